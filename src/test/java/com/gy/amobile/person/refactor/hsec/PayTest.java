/*
 * Pays, with HS coins, the order that toPayment creates. With the password-free switch off, the
 * keypad appears and a seven-digit entry is refused. With the account's default setting, one tap
 * on the pay button pays. Both tests check the balance left in the account afterwards.
 */
package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandIn;
import standin.StandIns;

/** Paying a new order with HS coins: the trade password must have 8 digits; the right one pays the order from the balance. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends HsecApp {

    @Test
    public void paymentTakesTheTradePasswordAndDebitsTheBalance() {
        StandIn s = StandIns.start();
        s.store().find("hsxtAccounts", "custId", HOLDER_CUST_ID).put("payFreeMaxSwitch", "N"); // always ask for the password
        final MainActivity main = toPayment();
        View pay = top(main).getView();
        until(() -> pay.findViewById(R.id.keypad_btn_commit).isShown(), "password keypad");

        // Seven digits is one short of the required eight, so the keypad refuses the entry with
        // the enter-password toast.
        keypad(pay, "2468013");
        assertEquals(main.getString(R.string.please_input_trade_pwd), lastToast());

        keypad(pay, HOLDER_TRADE_PWD);
        until(() -> dialogShows(main.getString(R.string.HSB_pay_success)), "paid");
        // The balance falls by the 58 order total, leaving 4942.00, so it was 5000.00 before.
        assertEquals("4942.00", s.store().find("hsxtAccounts", "custId", HOLDER_CUST_ID).getString("ltbBalance"));
        assertEquals(1002, newOrder(s).getIntValue("statusCode"));
    }

    @Test
    public void withinThePasswordFreeLimitOneTapPays() {
        StandIn s = StandIns.start(); // the holder may pay up to 500 without the password
        final MainActivity main = toPayment();
        until(() -> view(main, R.id.btSubmit).isShown(), "pay button");
        // The order total of 58 is under the 500 limit, so btSubmit pays without the keypad.
        tap(main, R.id.btSubmit);
        until(() -> dialogShows(main.getString(R.string.HSB_pay_success)), "paid");
        assertEquals("4942.00", s.store().find("hsxtAccounts", "custId", HOLDER_CUST_ID).getString("ltbBalance"));
    }

    private static JSONObject newOrder(StandIn s) {
        List<JSONObject> orders = s.store().where("hsecOrders", "custId", HOLDER_CUST_ID);
        // Takes the last of the holder's stored orders, the one toPayment has just created.
        return orders.get(orders.size() - 1);
    }
}
