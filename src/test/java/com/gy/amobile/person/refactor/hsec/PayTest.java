package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.SBRetailOrderPaymentFragment;
import com.gy.amobile.person.refactor.hsec.view.ShoppingCartFragment;
import com.gy.amobile.person.refactor.hsec.view.ShoppingConfirmOrderFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandIn;
import standin.StandIns;

/** Job 19: paying a new order with HS coins: the trade password must have 8 digits; the right one pays the order from the balance. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private static final String HOLDER = "0600211000120160101";

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void paymentTakesTheTradePasswordAndDebitsTheBalance() {
        StandIns.reset();
        StandIn s = StandIns.start();
        s.store().find("hsxtAccounts", "custId", HOLDER).put("payFreeMaxSwitch", "N"); // always ask for the password
        final MainActivity main = toPayment(s);
        View pay = HsecApp.top(main).getView();
        HsecApp.until(() -> pay.findViewById(R.id.keypad_btn_commit).isShown(), "password keypad");

        keypad(pay, "2468013");
        assertEquals(main.getString(R.string.please_input_trade_pwd), HsecApp.lastToast());

        keypad(pay, "24680135");
        HsecApp.until(() -> dialogShows(main.getString(R.string.HSB_pay_success)), "paid");
        assertEquals("4942.00", s.store().find("hsxtAccounts", "custId", HOLDER).getString("ltbBalance"));
        assertEquals(1002, newOrder(s).getIntValue("statusCode"));
    }

    @Test
    public void withinThePasswordFreeLimitOneTapPays() {
        StandIns.reset();
        StandIn s = StandIns.start(); // the holder may pay up to 500 without the password
        final MainActivity main = toPayment(s);
        HsecApp.until(() -> HsecApp.view(main, R.id.btSubmit).isShown(), "pay button");
        HsecApp.tap(main, R.id.btSubmit);
        HsecApp.until(() -> dialogShows(main.getString(R.string.HSB_pay_success)), "paid");
        assertEquals("4942.00", s.store().find("hsxtAccounts", "custId", HOLDER).getString("ltbBalance"));
    }

    /** Cart with two phone cases (58.00), checked out to the default address, up to the payment screen. */
    static MainActivity toPayment(StandIn s) {
        s.store().add("hsecCart", JSON.parseObject("{\"custId\":\"" + HOLDER + "\",\"itemId\":\"g1002\",\"skuId\":\"s1002r\",\"vshopId\":\"v1001\",\"num\":2}"));
        final MainActivity main = HsecApp.loggedIn(R.id.hsxt_bottombar_business);
        HsecApp.tap(main, R.id.iv_shopcart);
        HsecApp.until(() -> HsecApp.top(main) instanceof ShoppingCartFragment && HsecApp.shows(main, "手机壳"), "cart");
        HsecApp.tap(main, R.id.ll_checkbox);
        HsecApp.tap(main, R.id.bt_settle);
        HsecApp.until(() -> HsecApp.top(main) instanceof ShoppingConfirmOrderFragment && HsecApp.shows(main, "深南大道1001号"), "order confirm");
        HsecApp.tap(main, R.id.bt_sumbit);
        HsecApp.until(() -> HsecApp.top(main) instanceof SBRetailOrderPaymentFragment, "payment");
        return main;
    }

    private static JSONObject newOrder(StandIn s) {
        List<JSONObject> orders = s.store().where("hsecOrders", "custId", HOLDER);
        return orders.get(orders.size() - 1);
    }

    static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && HsecApp.withText(d.getWindow().getDecorView(), text) != null;
    }

    /** Clears the screen's trade-password keypad, presses the digits, then its commit key. */
    private static void keypad(View root, String digits) {
        int[] keys = {R.id.keypad_btn_zero, R.id.keypad_btn_one, R.id.keypad_btn_two, R.id.keypad_btn_three, R.id.keypad_btn_fore,
                R.id.keypad_btn_five, R.id.keypad_btn_six, R.id.keypad_btn_seven, R.id.keypad_btn_eight, R.id.keypad_btn_nine};
        for (int i = 0; i < 8; i++) {
            root.findViewById(R.id.keypad_btn_del).performClick();
        }
        for (char c : digits.toCharArray()) {
            root.findViewById(keys[c - '0']).performClick();
        }
        HsecApp.tap(root.findViewById(R.id.keypad_btn_commit));
    }
}
