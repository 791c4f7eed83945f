/*
 * Drives the cart checkout end to end against the StandIn server. With the default flag cleared on
 * address 7001, the confirm screen refuses to submit and shows the choose-address toast. After the
 * first address is picked, the submit reaches the payment screen. The holder's last stored order
 * is then checked for its total, receiver and quantity, and the holder's cart rows must be gone.
 */
package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.SBRetailOrderPaymentFragment;
import com.gy.amobile.person.refactor.hsec.view.ShoppingConfirmOrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandIns;

/** Checking out the cart's goods: without a delivery address the order is refused; with one it is created and goes to payment. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends HsecApp {

    @Test
    public void checkoutNeedsAnAddressThenCreatesTheOrder() {
        StandIn s = StandIns.start();
        s.store().find("addresses", "id", "7001").put("isDefault", 0); // no default address to start with
        final MainActivity main = cart();
        tap(main, R.id.ll_checkbox); // all goods
        // The label reflects the cart's quantity of 2 only once the all-goods box is ticked.
        assertEquals("结算(2)", text(view(main, R.id.bt_settle)));
        tap(main, R.id.bt_settle);
        // The wait also covers the default-address request, so the first submit below runs only
        // after the app has learned there is no default.
        until(() -> top(main) instanceof ShoppingConfirmOrderFragment && shows(main, "共2件商品")
                && s.calls().contains("GET /ec/addressManagementController/getDefaultUserAddress"), "order confirm");

        tap(main, R.id.bt_sumbit);
        assertEquals(main.getString(R.string.chose_addr_tips), lastToast());

        pickFirstAddress(R.id.layout_address, ShoppingConfirmOrderFragment.class, "深南大道1001号");

        tap(main, R.id.bt_sumbit);
        until(() -> top(main) instanceof SBRetailOrderPaymentFragment, "payment");
        java.util.List<JSONObject> orders = s.store().where("hsecOrders", "custId", HOLDER_CUST_ID);
        JSONObject order = orders.get(orders.size() - 1); // the new one
        // compareTo is used instead of equals so that 58 and 58.00 match: two items at 29.00 each
        // give 58.
        assertEquals(0, new java.math.BigDecimal("58").compareTo(order.getBigDecimal("totalAmount")));
        assertEquals("张三", order.getString("receiver"));
        assertEquals(2, order.getJSONArray("detailMaps").getJSONObject(0).getIntValue("quantity"));
        // Creating the order removes the holder's rows from the stored cart.
        assertTrue(s.store().where("hsecCart", "custId", HOLDER_CUST_ID).isEmpty());
    }
}
