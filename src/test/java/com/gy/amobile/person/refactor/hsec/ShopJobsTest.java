package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.BaiduMapFragment;
import com.gy.amobile.person.refactor.hsec.view.SBGoodDetailFragment;
import com.gy.amobile.person.refactor.hsec.view.ShopSearchFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Jobs 7, 8 and 10, from a shop's page: search in the shop, the route to it, an item's details. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /** Job 7. */
    @Test
    public void searchInTheShopFindsItsGoods() {
        StandIns.reset();
        final MainActivity main = HsecApp.start();
        HsecApp.openShop(main, "美食", "深圳美食坊");
        HsecApp.tap(main, R.id.tvSearch);
        HsecApp.until(() -> HsecApp.top(main) instanceof ShopSearchFragment, "search in shop");
        HsecApp.tap(main, R.id.btn_search);
        assertEquals(main.getString(R.string.please_input_search_content), HsecApp.lastToast());

        ((EditText) HsecApp.view(main, R.id.et_search)).setText("柠檬");
        HsecApp.tap(main, R.id.btn_search);
        HsecApp.until(() -> HsecApp.shows(main, "冰镇柠檬茶"), "goods found in the shop");
    }

    /** Job 8. */
    @Test
    public void addressShowsTheRouteToTheShop() {
        StandIns.reset();
        final MainActivity main = HsecApp.start();
        HsecApp.openShop(main, "美食", "深圳美食坊");
        HsecApp.tap(main, R.id.llAddress);
        HsecApp.until(() -> HsecApp.top(main) instanceof BaiduMapFragment, "map");
        assertTrue(HsecApp.shows(main, "地图"));
        HsecApp.tap(main, R.id.mapbus);
        HsecApp.until(() -> HsecApp.shows(main, main.getString(R.string.metre)), "route with its length");
    }

    /** Job 10. */
    @Test
    public void goodsRowOpensTheItemDetails() {
        StandIns.reset();
        final MainActivity main = HsecApp.start();
        HsecApp.openShop(main, "美食", "深圳美食坊");
        HsecApp.scrollTo(HsecApp.view(main, R.id.vpContent));
        HsecApp.until(() -> HsecApp.shows(main, "冰镇柠檬茶"), "the shop's goods");
        HsecApp.tapRow(HsecApp.list(main, R.id.lvShop), "冰镇柠檬茶");
        HsecApp.until(() -> HsecApp.top(main) instanceof SBGoodDetailFragment && "冰镇柠檬茶".equals(HsecApp.text(main, R.id.tv_shop_name_id)),
                "item details");
        assertEquals("12.50", HsecApp.text(main, R.id.tv_price));
    }
}
