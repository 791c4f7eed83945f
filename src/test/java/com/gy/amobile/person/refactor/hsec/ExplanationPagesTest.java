/*
 * Checks that tapping the first banner page on the home opens HsCurrencyFragment with its title
 * and loads the explanation page from the StandIn server's URL.
 */
package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.HsCurrencyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandIns;

/** The home banner's first page opens the HS-coin explanation page from the server. */
@RunWith(RobolectricTestRunner.class)
public class ExplanationPagesTest extends HsecApp {

    @Test
    public void bannerOpensTheCoinExplanation() {
        final MainActivity main = start();
        final ViewPager banner = (ViewPager) main.findViewById(R.id.vp_advertising);
        // The pager has no pages until the banner data arrives, so it is waited for before
        // setCurrentItem.
        until(() -> banner.isShown() && banner.getChildCount() > 0, "banner");
        banner.setCurrentItem(0);
        tap(banner.getChildAt(0));

        until(() -> top(main) instanceof HsCurrencyFragment, "explanation page");
        assertEquals("互生币", text(view(main, R.id.tv_title)));
        WebView web = view(main, R.id.wv_webview);
        // The expected URL is built from the running StandIn's base URL plus its HS path, so the
        // host is not written into the test.
        assertEquals(StandIns.start().url() + StandIn.HS + "/hsbExplain.html", shadowOf(web).getLastLoadedUrl());
    }
}
