package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.FavoriteShopFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Job 9: following a shop from its page, after a confirmation; the favourite-shop list then shows it. */
@RunWith(RobolectricTestRunner.class)
public class ShopFavouriteTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void followedShopIsListed() {
        StandIns.reset();
        final MainActivity main = HsecApp.loggedIn(R.id.hsxt_bottombar_business);
        HsecApp.openShop(main, "丽人", "福田丽人馆");
        HsecApp.tap(main, R.id.btnAttention);
        HsecApp.tap(HsecApp.dialogView(R.id.btnConfirm));
        HsecApp.until(() -> main.getString(R.string.focus_shop_success).equals(HsecApp.lastToast()), "followed");
        assertNotNull(StandIns.start().store().find("hsecFavShops", "vshopId", "v1002"));

        HsecApp.tap(main, R.id.rlBack);
        HsecApp.tap(main, R.id.iv_more_menu);
        HsecApp.tapMoreMenu(1);
        HsecApp.until(() -> HsecApp.top(main) instanceof FavoriteShopFragment && HsecApp.shows(main, "福田丽人馆"), "favourite shops");
    }

    @Test
    public void followingNeedsALogin() {
        StandIns.reset();
        final MainActivity main = HsecApp.start();
        HsecApp.openShop(main, "丽人", "福田丽人馆");
        HsecApp.tap(main, R.id.btnAttention);
        assertEquals(main.getString(R.string.not_login), HsecApp.lastToast());
    }
}
