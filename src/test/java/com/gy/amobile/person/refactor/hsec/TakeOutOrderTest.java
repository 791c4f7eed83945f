package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.FoodOrderConfirmFragment;
import com.gy.amobile.person.refactor.hsxt.view.AddressManageFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderListOfTakeOutFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandIns;

/** Job 16: ordering take-out: below the shop's minimum (20) it is refused; above it, a cash-on-delivery order waits for the seller. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a tall phone: the menu shows both dishes
public class TakeOutOrderTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void takeOutNeedsTheMinimumThenOrdersCashOnDelivery() {
        StandIns.reset();
        final MainActivity main = HsecApp.loggedIn(R.id.hsxt_bottombar_business);
        HsecApp.openShop(main, "美食", "深圳美食坊");
        HsecApp.tap(main, R.id.tvFood);
        HsecApp.scrollTo(HsecApp.view(main, R.id.vpContent));
        HsecApp.frames(main, 1000); // the pager slides to the take-out page
        HsecApp.until(() -> HsecApp.shows(main, "卤蛋") && HsecApp.shows(main, "牛肉盖浇饭"), "take-out menu");
        View settle = HsecApp.<View>view(main, R.id.rlTakeAwayBottom).findViewById(R.id.rlSettleAccounts);

        HsecApp.tap(plus(main, "卤蛋"));
        HsecApp.tap(settle);
        assertEquals(main.getString(R.string.un_start), HsecApp.lastToast());

        HsecApp.tap(plus(main, "牛肉盖浇饭"));
        HsecApp.tap(settle);
        HsecApp.until(() -> HsecApp.top(main) instanceof FoodOrderConfirmFragment
                && StandIns.start().calls().contains("GET /ec/addressManagementController/getDefaultUserAddress"), "order confirm");
        assertEquals(main.getString(R.string.ec_cash_on_delivery), HsecApp.text(main, R.id.tvOnlinePayment));
        HsecApp.tap(main, R.id.tv_order_submit); // the holder has no default delivery address for take-out
        assertEquals(main.getString(R.string.chose_addr_tips), HsecApp.lastToast());

        HsecApp.tap(main, R.id.rl_choois_address);
        HsecApp.until(() -> HsecApp.top(main) instanceof AddressManageFragment, "addresses");
        ListView addresses = HsecApp.list(main, R.id.lv_hsxt_address_manage);
        HsecApp.until(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() > 0, "address row");
        HsecApp.tap(addresses.getAdapter().getView(0, null, addresses)); // the row itself takes the tap
        HsecApp.until(() -> HsecApp.top(main) instanceof FoodOrderConfirmFragment && HsecApp.shows(main, "深南大道1001号"),
                "order confirm with the address");

        HsecApp.tap(main, R.id.tv_order_submit);
        String waiting = main.getString(R.string.ec_submitted_successfully_waiting_for_the_seller);
        HsecApp.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && HsecApp.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), waiting) != null, "waiting for the seller");
        List<JSONObject> orders = StandIns.start().store().where("hsecOrders", "custId", "0600211000120160101");
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals("v1001", order.getString("vshopId"));
        assertEquals(2, order.getJSONArray("detailMaps").size());

        Dialog done = ShadowDialog.getLatestDialog();
        HsecApp.tap(done.findViewById(R.id.btn_pos2));
        HsecApp.until(() -> HsecApp.top(main) instanceof OrderListOfTakeOutFragment && HsecApp.shows(main, "订单号：" + order.getString("orderId")) && HsecApp.shows(main, "待接单"), "take-out orders");

    }

    /** The "+" of the menu row that shows the dish. */
    private static View plus(MainActivity main, String dish) {
        View v = HsecApp.withText(HsecApp.view(main, R.id.vpContent), dish);
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            View add = ((View) p).findViewById(R.id.ivAdd);
            if (add != null) {
                return add;
            }
        }
        throw new AssertionError("no + for " + dish);
    }
}
