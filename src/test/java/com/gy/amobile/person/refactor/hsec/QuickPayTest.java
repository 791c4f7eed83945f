package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.QuickPaymentForOnlineRetailersActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandIn;
import standin.StandIns;

/** Job 20: paying a new order with the bound quick-pay card: an SMS code must be requested and be 6 digits; the right one pays the order. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void quickPayNeedsTheSmsCodeThenPays() {
        StandIns.reset();
        final StandIn s = StandIns.start();
        final MainActivity main = PayTest.toPayment(s);
        HsecApp.until(() -> s.calls().contains("GET /hs/bankAccount/listQkBanksByBindingChannel")
                && HsecApp.view(main, R.id.ll_change_others_pay).isShown(), "other ways to pay");
        AppDriver.settle(300);
        HsecApp.tap(main, R.id.ll_change_others_pay);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(QuickPaymentForOnlineRetailersActivity.class.getName(), started.getComponent().getClassName());
        final QuickPaymentForOnlineRetailersActivity pay = Robolectric.buildActivity(QuickPaymentForOnlineRetailersActivity.class, started).setup().get();
        HsecApp.until(() -> HsecApp.shows(pay, "招商银行"), "the bound card");

        HsecApp.tap(pay.findViewById(R.id.btSubmit));
        assertEquals(pay.getString(R.string.please_get_a_verification_code), HsecApp.lastToast());

        HsecApp.tap(pay.findViewById(R.id.tv_security_code_id));
        HsecApp.until(() -> pay.getString(R.string.verification_code_sent_successfully).equals(HsecApp.lastToast()), "code sent");
        EditText code = pay.findViewById(R.id.et_sms_verification_code_id);
        code.setText("12345");
        HsecApp.tap(pay.findViewById(R.id.btSubmit));
        assertEquals(pay.getString(R.string.verification_code_fail), HsecApp.lastToast());

        List<JSONObject> sent = s.store().where("hsecSmsCodes", "custId", "0600211000120160101");
        code.setText(sent.get(sent.size() - 1).getString("code"));
        HsecApp.tap(pay.findViewById(R.id.btSubmit));
        HsecApp.until(() -> s.calls().contains("POST /hs/common/confirmQuickPay"), "payment sent");
        AppDriver.settle(500);
        AppDriver.idle(5000); // the app asks for the order's state 5 s later
        HsecApp.until(() -> PayTest.dialogShows(pay.getString(R.string.pay_order_sucess)), "paid");
        List<JSONObject> orders = s.store().where("hsecOrders", "custId", "0600211000120160101");
        assertEquals(1002, orders.get(orders.size() - 1).getIntValue("statusCode"));
    }
}
