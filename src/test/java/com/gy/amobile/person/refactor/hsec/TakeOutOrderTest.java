/*
 * Tests take-out ordering end to end. A single dish below the shop's minimum is refused at
 * checkout, and adding a second dish passes it. The confirm screen then shows cash on delivery and
 * requires a delivery address, because the holder has none by default. The submitted order is
 * checked in the store, and the final dialog leads to the take-out order list, where the order
 * waits for the seller. The helper plus finds a dish's "+" button by walking up from its name.
 */
package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewParent;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.FoodOrderConfirmFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderListOfTakeOutFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.StandIns;

/** Ordering take-out: below the shop's minimum (20) it is refused; above it, a cash-on-delivery order waits for the seller. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a tall phone: the menu shows both dishes
public class TakeOutOrderTest extends HsecApp {

    @Test
    public void takeOutNeedsTheMinimumThenOrdersCashOnDelivery() {
        final MainActivity main = loggedIn();
        openShop("美食", "深圳美食坊");
        tap(main, R.id.tvFood);
        scrollTo(view(main, R.id.vpContent));
        // the pager slides to the take-out page: time passes frame by frame, the screen drawn each frame
        View root = main.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        // 63 steps of 16 ms, t = 0, 16, …, 992, give about one second of frames so that the pager
        // animation can finish.
        for (int t = 0; t < 1000; t += 16) {
            idle(16);
            root.draw(canvas);
        }
        until(() -> shows(main, "卤蛋") && shows(main, "牛肉盖浇饭"), "take-out menu");
        View settle = view(main, R.id.rlTakeAwayBottom).findViewById(R.id.rlSettleAccounts);

        tap(plus(main, "卤蛋"));
        tap(settle);
        // "卤蛋" alone is below the minimum, so checkout is refused with the un_start toast.
        assertEquals(main.getString(R.string.un_start), lastToast());

        tap(plus(main, "牛肉盖浇饭"));
        tap(settle);
        until(() -> top(main) instanceof FoodOrderConfirmFragment
                && StandIns.start().calls().contains("GET /ec/addressManagementController/getDefaultUserAddress"), "order confirm");
        assertEquals(main.getString(R.string.ec_cash_on_delivery), text(view(main, R.id.tvOnlinePayment)));
        tap(main, R.id.tv_order_submit); // the holder has no default delivery address for take-out
        assertEquals(main.getString(R.string.chose_addr_tips), lastToast());

        // An address is picked from the first row of the list opened by rl_choois_address; the
        // pick returns to FoodOrderConfirmFragment.
        pickFirstAddress(R.id.rl_choois_address, FoodOrderConfirmFragment.class, "深南大道1001号");

        tap(main, R.id.tv_order_submit);
        String waiting = main.getString(R.string.ec_submitted_successfully_waiting_for_the_seller);
        until(() -> dialogShows(waiting), "waiting for the seller");
        List<JSONObject> orders = store().where("hsecOrders", "custId", HOLDER_CUST_ID);
        // The order is taken as the last of the holder's orders in the store's list. Two
        // detailMaps entries match the two dishes in the cart.
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals("v1001", order.getString("vshopId"));
        assertEquals(2, order.getJSONArray("detailMaps").size());

        tap(dialog().findViewById(R.id.btn_pos2));
        // The list must show this order's id together with the "待接单" status.
        until(() -> top(main) instanceof OrderListOfTakeOutFragment && shows(main, "订单号：" + order.getString("orderId")) && shows(main, "待接单"), "take-out orders");
    }

    /** The "+" of the menu row that shows the dish. */
    private static View plus(MainActivity main, String dish) {
        // The search is limited to vpContent, so text elsewhere on screen with the same dish name
        // cannot match.
        View v = withText(view(main, R.id.vpContent), dish);
        // Each step goes one ancestor higher, and findViewById searches that ancestor's whole
        // subtree. So the first hit is the "+" inside the smallest container that holds the dish
        // name.
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            View add = ((View) p).findViewById(R.id.ivAdd);
            if (add != null) {
                return add;
            }
        }
        // Reached only when no ancestor up to the window root holds an ivAdd.
        throw new AssertionError("no + for " + dish);
    }
}
