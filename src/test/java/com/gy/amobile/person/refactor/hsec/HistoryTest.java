/*
 * Seeds one shop visit for the holder, then checks that the browsing history opened from the more
 * menu lists that shop.
 */
package com.gy.amobile.person.refactor.hsec;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.ShopBrowsingRecordsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "more" menu's browsing history lists the shops the user looked at. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends HsecApp {

    @Test
    public void browsingHistoryListsVisitedShops() {
        // The browse record is stored before login, so the history request already finds it.
        store().add("hsecBrowse",
                JSON.parseObject("{\"custId\":\"" + HOLDER_CUST_ID + "\",\"kind\":\"shop\",\"targetId\":\"v1002\"}"));
        final MainActivity main = loggedIn();
        tap(main, R.id.iv_more_menu);
        // Entry 3 of the more menu opens the browsing history.
        tapMoreMenu(3);
        until(() -> top(main) instanceof ShopBrowsingRecordsFragment
                && shows(main, "福田丽人馆"), "browsing history");
    }
}
