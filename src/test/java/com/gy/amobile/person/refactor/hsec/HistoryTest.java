package com.gy.amobile.person.refactor.hsec;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.ShopBrowsingRecordsFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Job 21: the "more" menu's browsing history lists the shops the user looked at. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void browsingHistoryListsVisitedShops() {
        StandIns.reset();
        StandIns.start().store().add("hsecBrowse",
                JSON.parseObject("{\"custId\":\"0600211000120160101\",\"kind\":\"shop\",\"targetId\":\"v1002\"}"));
        final MainActivity main = HsecApp.loggedIn(R.id.hsxt_bottombar_business);
        HsecApp.tap(main, R.id.iv_more_menu);
        HsecApp.tapMoreMenu(3);
        HsecApp.until(() -> HsecApp.top(main) instanceof ShopBrowsingRecordsFragment
                && HsecApp.shows(main, "福田丽人馆"), "browsing history");
    }
}
