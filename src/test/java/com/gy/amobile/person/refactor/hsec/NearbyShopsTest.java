package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.ShopsTopicListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Jobs 1 and 23: the nearby-business home shows the server's categories; a category lists its shops near the user. */
@RunWith(RobolectricTestRunner.class)
public class NearbyShopsTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void categoryListsItsShopsByDistance() {
        StandIns.reset();
        final MainActivity main = HsecApp.start();
        final GridView up = (GridView) main.findViewById(R.id.gridview_csup);
        HsecApp.until(() -> up.isShown() && up.getAdapter().getCount() == 3, "home categories");
        assertTrue(HsecApp.shows(main, "外卖点餐"));
        // job 23 (unfinished in the app): the home asks the partner-business service, and only logs the answer
        assertTrue(StandIns.start().calls().contains("GET /hsop-tps-access-bs/tps/app/listOauthClientDetails"));

        HsecApp.tapRow(up, "美食");
        HsecApp.until(() -> HsecApp.top(main) instanceof ShopsTopicListFragment && HsecApp.shows(main, "深圳美食坊"), "shop list");
        assertTrue(HsecApp.shows(main, "美食"));
        assertTrue(HsecApp.shows(main, "270.0m"));
        assertTrue(!HsecApp.shows(main, "福田丽人馆"));
    }

    @Test
    public void mapSearchNeedsACity() {
        StandIns.reset();
        final MainActivity main = HsecApp.start();
        final GridView up = (GridView) main.findViewById(R.id.gridview_csup);
        HsecApp.until(() -> up.getAdapter().getCount() == 3, "home categories");
        HsecApp.tapRow(up, "丽人");
        HsecApp.until(() -> HsecApp.shows(main, "福田丽人馆"), "shop list");
        ((android.widget.TextView) HsecApp.view(main, R.id.tv_location_rec)).setText("");
        HsecApp.tap(main, R.id.tv_title);
        assertEquals("请选择地址！！", HsecApp.lastToast());
    }
}
