/*
 * Pays a new order on the quick-pay screen with the holder's bound card. quickPay goes through
 * toPayment, waits for the bound-bank request and the other-payments row, and opens
 * QuickPaymentForOnlineRetailersActivity. The first test checks that submitting needs a requested
 * SMS code of the right length and value, then waits for the confirm call and the delayed order
 * check. The second test leaves the screen before that check and asserts that no further
 * order-details request is made.
 */
package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.QuickPaymentForOnlineRetailersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandIn;
import standin.StandIns;

/** Paying a new order with the bound quick-pay card: an SMS code must be requested and be 6 digits; the right one pays the order. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest extends HsecApp {

    @Test
    public void quickPayNeedsTheSmsCodeThenPays() {
        final StandIn s = StandIns.start();
        final QuickPaymentForOnlineRetailersActivity pay = quickPay(s);

        // Submitting before any code has been requested is refused with the get-a-code toast.
        tap(pay.findViewById(R.id.btSubmit));
        assertEquals(pay.getString(R.string.please_get_a_verification_code), lastToast());

        tap(pay.findViewById(R.id.tv_security_code_id));
        toastIs(pay.getString(R.string.verification_code_sent_successfully));
        EditText code = pay.findViewById(R.id.et_sms_verification_code_id);
        // This code has five digits, so the submit fails with the code-failed toast even though a
        // code was sent.
        code.setText("12345");
        tap(pay.findViewById(R.id.btSubmit));
        assertEquals(pay.getString(R.string.verification_code_fail), lastToast());

        List<JSONObject> sent = s.store().where("hsecSmsCodes", "custId", HOLDER_CUST_ID);
        // The right code is read back from the SMS codes stored for the holder; the latest row is
        // the one just sent.
        code.setText(sent.get(sent.size() - 1).getString("code"));
        tap(pay.findViewById(R.id.btSubmit));
        // answered() makes sure the confirm reply has arrived, and not only the request.
        until(() -> s.calls().contains("POST /hs/common/confirmQuickPay") && answered(), "payment answered");
        idle(5000); // the app asks for the order's state 5 s later
        until(() -> dialogShows(pay.getString(R.string.pay_order_sucess)), "paid");
        List<JSONObject> orders = s.store().where("hsecOrders", "custId", HOLDER_CUST_ID);
        // Quick pay leaves the newest order with the same statusCode 1002 as the HS-coin payment
        // does.
        assertEquals(1002, orders.get(orders.size() - 1).getIntValue("statusCode"));
    }

    @Test
    public void leftBeforeTheOrderCheck() {
        final StandIn s = StandIns.start();
        final QuickPaymentForOnlineRetailersActivity pay = quickPay(s);
        tap(pay.findViewById(R.id.tv_security_code_id));
        toastIs(pay.getString(R.string.verification_code_sent_successfully));
        List<JSONObject> sent = s.store().where("hsecSmsCodes", "custId", HOLDER_CUST_ID);
        ((EditText) pay.findViewById(R.id.et_sms_verification_code_id)).setText(sent.get(sent.size() - 1).getString("code"));
        tap(pay.findViewById(R.id.btSubmit));
        until(() -> s.calls().contains("POST /hs/common/confirmQuickPay") && answered(), "payment answered");
        // Counts the order-details requests made so far, so that the assert below can show none
        // came after leaving.
        long asked = s.calls().stream().filter(c -> c.endsWith("/orderController/findOrderDetails")).count();
        pay.onBackPressed(); // left before the app's order check 5 s later; the system then ends the screen
        // Pause, stop and destroy act out the system ending the screen, before the clock moves
        // past the scheduled check.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(pay);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(pay);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(pay);
        idle(5000);
        until(() -> answered(), "nothing more asked");
        // The count must be unchanged: the delayed check made no request after the screen was
        // destroyed.
        assertEquals(asked, s.calls().stream().filter(c -> c.endsWith("/orderController/findOrderDetails")).count());
    }

    /** The order's payment page, its other ways to pay, then quick pay with the bound card shown. */
    private QuickPaymentForOnlineRetailersActivity quickPay(final StandIn s) {
        final MainActivity main = toPayment();
        // The other-payments row is waited for together with the bound-bank request and its
        // answer, so the next screen has the card to show.
        until(() -> s.calls().contains("GET /hs/bankAccount/listQkBanksByBindingChannel")
                && view(main, R.id.ll_change_others_pay).isShown() && answered(), "other ways to pay");
        tap(main, R.id.ll_change_others_pay);
        final QuickPaymentForOnlineRetailersActivity pay = opened(QuickPaymentForOnlineRetailersActivity.class);
        // The screen is ready once the bound card's bank name is shown.
        until(() -> shows(pay, "招商银行"), "the bound card");
        return pay;
    }
}
