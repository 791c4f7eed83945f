package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.SBGoodDetailFragment;
import com.gy.amobile.person.refactor.im.view.ImChatMessageFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** Jobs 10, 11 and 12 on an item's page (opened from the favourite goods): details, contact the seller, share. */
@RunWith(RobolectricTestRunner.class)
public class ItemJobsTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /** Job 10. */
    @Test
    public void itemPageShowsTheServersDetails() {
        StandIns.reset();
        MainActivity main = HsecApp.itemFromFavourites("g1001", "冰镇柠檬茶", SBGoodDetailFragment.class);
        assertEquals("12.50", HsecApp.text(main, R.id.tv_price));
        assertEquals("深圳美食坊", HsecApp.text(main, R.id.shop_tv_title));
    }

    /** Job 11. */
    @Test
    public void contactOpensTheChatWithTheShop() {
        StandIns.reset();
        final MainActivity main = HsecApp.itemFromFavourites("g1001", "冰镇柠檬茶", SBGoodDetailFragment.class);
        HsecApp.tap(main, R.id.iv_hssb_good_detail_talk_bg);
        HsecApp.until(() -> HsecApp.top(main) instanceof ImChatMessageFragment, "chat");
        assertEquals("深圳美食坊", HsecApp.top(main).getArguments().getString("nick_name"));
        assertEquals("v1001", HsecApp.top(main).getArguments().getString("merchantId"));
        assertEquals("冰镇柠檬茶", HsecApp.top(main).getArguments().getString("goodsTitle"));
    }

    /** Job 12. */
    @Test
    public void shareOffersTheItemsLink() {
        StandIns.reset();
        MainActivity main = HsecApp.itemFromFavourites("g1001", "冰镇柠檬茶", SBGoodDetailFragment.class);
        HsecApp.tap(main, R.id.ll_ec_share);
        HsecApp.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.texts(main).size() > 0, "share sheet");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(HsecApp.withText(sheet.getWindow().getDecorView(), "http://img.hs.local/hsec/g1001.html   冰镇柠檬茶") != null);
    }
}
