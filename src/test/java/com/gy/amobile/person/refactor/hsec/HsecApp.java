package com.gy.amobile.person.refactor.hsec;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.ChooseDropInFragment;
import com.gy.amobile.person.refactor.hsec.view.SBRetailOrderPaymentFragment;
import com.gy.amobile.person.refactor.hsec.view.ShopMainFragment;
import com.gy.amobile.person.refactor.hsec.view.ShoppingCartFragment;
import com.gy.amobile.person.refactor.hsec.view.ShoppingConfirmOrderFragment;
import com.gy.amobile.person.refactor.hsxt.view.AddressManageFragment;

import org.robolectric.RuntimeEnvironment;

/** The hsec screens' tests: the ways to the shops, goods and orders that several of them take. */
public abstract class HsecApp extends AppDriver {

    /** Starts the app, logs in as the card holder and opens the nearby-business tab. */
    MainActivity loggedIn() {
        login(R.id.hsxt_bottombar_profile, R.id.ll_address_management);
        tap(main, R.id.hsxt_bottombar_business);
        settle(500);
        return main;
    }

    /** Taps the n-th entry of the "more" menu that the screen's more button opened. */
    static void tapMoreMenu(int position) {
        ListView menu = (ListView) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(row(menu, position), position, position);
        idle(500);
    }

    /** Logged in, with the given goods already in the favourites: opens the favourite goods, then that item's page. */
    MainActivity itemFromFavourites(String itemId, String name, Class<?> page) {
        store().add("hsecFavGoods", JSON.parseObject(
                "{\"custId\":\"" + HOLDER_CUST_ID + "\",\"itemId\":\"" + itemId + "\"}"));
        loggedIn();
        tap(main, R.id.iv_more_menu);
        tapMoreMenu(2);
        until(() -> shows(main, name), "favourite goods");
        tapRow(rows(view(main, R.id.lv_shop_record)), name);
        until(() -> page.isInstance(top(main)) && view(main, R.id.rl_content).isShown()
                && name.equals(text(view(main, R.id.tv_shop_name_id))), "item page");
        return main;
    }

    /** From the nearby-business home: opens a category, then the shop page of the named shop. */
    void openShop(String category, String shop) {
        GridView up = (GridView) main.findViewById(R.id.gridview_csup);
        tapRow(up, category);
        until(() -> shows(main, shop), "shop in the list");
        tapRow(rows(view(main, R.id.lv_listview)), shop);
        until(() -> top(main) instanceof ShopMainFragment && shop.equals(text(view(main, R.id.tv_name))), "shop page");
    }

    /** Logged in, with two phone cases (58.00) in the cart: opens the cart from the nearby-business tab. */
    MainActivity cart() {
        store().add("hsecCart", JSON.parseObject("{\"custId\":\"" + HOLDER_CUST_ID
                + "\",\"itemId\":\"g1002\",\"skuId\":\"s1002r\",\"vshopId\":\"v1001\",\"num\":2}"));
        loggedIn();
        tap(main, R.id.iv_shopcart);
        until(() -> top(main) instanceof ShoppingCartFragment && shows(main, "手机壳"), "cart");
        return main;
    }

    /** The cart checked out to the default address, up to the payment screen. */
    MainActivity toPayment() {
        cart();
        tap(main, R.id.ll_checkbox);
        tap(main, R.id.bt_settle);
        until(() -> top(main) instanceof ShoppingConfirmOrderFragment && shows(main, "深南大道1001号"), "order confirm");
        tap(main, R.id.bt_sumbit);
        until(() -> top(main) instanceof SBRetailOrderPaymentFragment, "payment");
        return main;
    }

    /** On a booking or service order form: picks the first free time (tomorrow's when today's are over). */
    void pickTime(int timeRow, Class<?> form) {
        tap(main, timeRow);
        until(() -> top(main) instanceof ChooseDropInFragment, "times");
        GridView times = view(main, R.id.gv_time);
        until(() -> times.getAdapter() != null, "time grid");
        if (times.getAdapter().getCount() == 0) {
            ((ViewPager) view(main, R.id.vgDate)).setCurrentItem(1);
        }
        until(() -> times.getAdapter().getCount() > 0, "time slots");
        times.performItemClick(row(times, 0), 0, 0);
        tap(main, R.id.btnConfirm);
        until(() -> form.isInstance(top(main)), "form with the time");
    }

    /** On an order form: opens the addresses from the given row and takes the first; back on the form once it shows the text. */
    void pickFirstAddress(int addressRow, Class<?> form, String formShows) {
        tap(main, addressRow);
        until(() -> top(main) instanceof AddressManageFragment, "addresses");
        ListView addresses = rows(view(main, R.id.lv_hsxt_address_manage));
        until(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() > 0, "address row");
        tap(row(addresses, 0)); // the row itself takes the tap
        until(() -> form.isInstance(top(main)) && shows(main, formShows), "form with the address");
    }

    /** Whether the picture shows what the image loader got from the stand-in: its plain 48×48 picture. */
    static boolean showsPlainPicture(ImageView picture) {
        return picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 48;
    }

    /** Scrolls the screen (as a swipe would) until the view's top part is on screen. */
    static void scrollTo(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle(300);
    }
}
