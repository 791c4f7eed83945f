/*
 * Tests three jobs that start from the same shop page, each in a fresh logged-out app. The first
 * searches within the shop, after an empty query is refused. The second opens the map from the
 * shop's address and asks for a bus route. The third scrolls to the goods list and opens one
 * item's details. Each step waits with until for the next fragment to be on top, because the
 * screens load their data asynchronously.
 */
package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.BaiduMapFragment;
import com.gy.amobile.person.refactor.hsec.view.SBGoodDetailFragment;
import com.gy.amobile.person.refactor.hsec.view.ShopSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From a shop's page: search in the shop, the route to it, an item's details. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest extends HsecApp {

    @Test
    public void searchInTheShopFindsItsGoods() {
        final MainActivity main = start();
        openShop("美食", "深圳美食坊");
        tap(main, R.id.tvSearch);
        until(() -> top(main) instanceof ShopSearchFragment, "search in shop");
        // Searching with an empty box shows a toast and stays on the same screen.
        tap(main, R.id.btn_search);
        assertEquals(main.getString(R.string.please_input_search_content), lastToast());

        ((EditText) view(main, R.id.et_search)).setText("柠檬");
        tap(main, R.id.btn_search);
        until(() -> shows(main, "冰镇柠檬茶"), "goods found in the shop");
    }

    @Test
    public void addressShowsTheRouteToTheShop() {
        final MainActivity main = start();
        openShop("美食", "深圳美食坊");
        tap(main, R.id.llAddress);
        until(() -> top(main) instanceof BaiduMapFragment, "map");
        assertTrue(shows(main, "地图"));
        tap(main, R.id.mapbus);
        // The route has loaded once a length in the metre unit string is on screen.
        until(() -> shows(main, main.getString(R.string.metre)), "route with its length");
    }

    @Test
    public void goodsRowOpensTheItemDetails() {
        final MainActivity main = start();
        openShop("美食", "深圳美食坊");
        // The goods list sits below the shop header inside vpContent, so it is scrolled into view
        // before the rows are read.
        scrollTo(view(main, R.id.vpContent));
        until(() -> shows(main, "冰镇柠檬茶"), "the shop's goods");
        tapRow(rows(view(main, R.id.lvShop)), "冰镇柠檬茶");
        // The name check makes sure the details page belongs to the row that was tapped, not just
        // that some details page opened.
        until(() -> top(main) instanceof SBGoodDetailFragment && "冰镇柠檬茶".equals(text(view(main, R.id.tv_shop_name_id))),
                "item details");
        assertEquals("12.50", text(view(main, R.id.tv_price)));
    }
}
