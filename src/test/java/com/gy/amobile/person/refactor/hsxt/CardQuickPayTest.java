/*
 * Tests a card reissue order paid by bank quick pay. The holder's record and address are set in
 * the store before login. The pay screen is checked with enough HSB and then with too little.
 * Quick pay is checked with no bound card and then with the cards put back. cardLists counts the
 * app's requests for the bound cards, and each count is taken against a baseline read before
 * login. That count tells when each screen has finished loading. The final checks look at the
 * order's status and the unchanged HSB balance.
 */
package com.gy.amobile.person.refactor.hsxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.view.QuickPaymentForBuyHSCardActivity;
import com.gy.amobile.person.refactor.im.view.HsCardReissueFragment;
import com.gy.amobile.person.refactor.im.view.HsCardReissuePayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandIns;
import standin.Store;

/** An HS-card reissue order paid by bank quick pay. */
@RunWith(RobolectricTestRunner.class)
public class CardQuickPayTest extends HsxtApp {

    /** How many times the app has asked for the bound quick-pay cards. */
    static long cardLists() {
        // Matching on the path's end counts the request no matter which host or prefix it was sent
        // with.
        return StandIns.start().calls().stream().filter(c -> c.endsWith("/bankAccount/listQkBanksByBindingChannel")).count();
    }

    @Test
    public void reissueOrderPaidByQuickPay() {
        Store st = store();
        JSONObject u = st.user(HOLDER);
        u.put("cardStatus", "2");
        u.put("makeSymbol", 1);
        u.put("isRealnameAuth", "2");
        // The holder's address becomes the platform default, so the reissue form can fill in the
        // address.
        st.find("addresses", "userId", HOLDER_CUST_ID).put("isPlatformDefault", "Y");
        // The baseline is taken before login, so each later count of lists + n means exactly n new
        // card-list requests.
        long lists = cardLists();

        // the message home's account panel → card reissue → its pay screen
        loggedIn();
        tap(main, R.id.hsxt_bottombar_myaccount);
        tap(main, R.id.handle);
        assertTrue(until(() -> main.findViewById(R.id.tvCardReissue).isShown()));
        tap(main, R.id.tvCardReissue);
        View form = shown(main, HsCardReissueFragment.class).getView();
        assertTrue(until(() -> text(form.findViewById(R.id.tvAddress)).length() > 0));
        type(form.findViewById(R.id.et_postreg_reason), "卡片遗失");
        tap(form.findViewById(R.id.bt_next_step));
        View enough = shown(main, HsCardReissuePayFragment.class).getView();
        // 5,000.00 HSB pays the 10.00 order: no tip that the HSB is short
        assertTrue(until(() -> text(enough.findViewById(R.id.tv_hsb_surplus_amount_id)).startsWith("5,000")));
        assertFalse(enough.findViewById(R.id.tv_not_enough_hsb_tips).isShown());
        // Opening the pay screen makes one card-list request, so lists + 1 here.
        assertTrue(until(() -> cardLists() == lists + 1));
        tap(enough.findViewById(R.id.ll_back));

        // with 5.00 HSB the pay screen says the HSB is short
        st.find("hsxtAccounts", "custId", HOLDER_CUST_ID).put("ltbBalance", "5.00");
        // The HSB balance is read after it drops to 5.00, so the final check compares against
        // 5.00.
        String hsb = balance("ltbBalance");
        tap(form.findViewById(R.id.bt_next_step));
        // A different view instance than enough shows that a new pay fragment replaced the one
        // that was closed.
        until(() -> shown(main, HsCardReissuePayFragment.class).getView() != enough, "the pay screen again");
        View pay = shown(main, HsCardReissuePayFragment.class).getView();
        assertTrue(until(() -> pay.findViewById(R.id.tv_not_enough_hsb_tips).isShown()));
        assertTrue(until(() -> cardLists() == lists + 2 && answered()));
        // The last reissue order in the store's list is the one this pay screen shows.
        List<JSONObject> orders = st.where("imCardOrders", "custId", HOLDER_CUST_ID);
        JSONObject order = orders.get(orders.size() - 1);

        // no card bound any more when the quick-pay screen opens
        List<JSONObject> cards = st.where("hsxtQuickCards", "custId", HOLDER_CUST_ID);
        st.remove("hsxtQuickCards", "custId", HOLDER_CUST_ID);
        tap(pay.findViewById(R.id.tv_fast_card_payment));
        QuickPaymentForBuyHSCardActivity quick = opened(QuickPaymentForBuyHSCardActivity.class);
        // The quick-pay screen makes its own card-list request, so lists + 3 shows it loaded an
        // empty list.
        assertTrue(until(() -> cardLists() == lists + 3 && answered()));
        tap(quick.findViewById(R.id.btSubmit));
        assertTrue(toastShown(main.getString(R.string.not_bind_quick_payment_tips)));
        // The activity is finished directly so the next tap opens a new instance that loads the
        // restored cards.
        quick.finish();

        for (JSONObject card : cards) {
            st.add("hsxtQuickCards", card);
        }
        tap(pay.findViewById(R.id.tv_fast_card_payment));
        QuickPaymentForBuyHSCardActivity screen = opened(QuickPaymentForBuyHSCardActivity.class);
        assertTrue(text(screen.findViewById(R.id.hsb_cash_order_no_id)).contains(order.getString("orderNo")));
        android.widget.ListView bankList = (android.widget.ListView) screen.findViewById(R.id.bank_listview_id);
        // At least one data row beyond headers and footers means a bound card is listed.
        assertTrue(until(() -> bankList.getAdapter().getCount() > bankList.getHeaderViewsCount() + bankList.getFooterViewsCount()));
        tap(screen.findViewById(R.id.btSubmit));
        // Submitting before asking for a code is refused first; after the code is requested,
        // submitting with the box empty gets a different toast.
        assertTrue(toastShown(main.getString(R.string.please_get_a_verification_code)));
        tap(screen.findViewById(R.id.tv_security_code_id));
        // the app takes the code as asked for once the server's answer is back
        assertTrue(toastShown(main.getString(R.string.verification_code_sent_successfully)));
        tap(screen.findViewById(R.id.btSubmit));
        assertTrue(toastShown(main.getString(R.string.please_enter_the_sms_verification_code)));

        // The store records the SMS code on the order, and the test types that same code.
        type(screen.findViewById(R.id.et_sms_verification_code_id), order.getString("smsCode"));
        tap(screen.findViewById(R.id.btSubmit));
        assertTrue(until(() -> dialogText().contains(main.getString(R.string.pay_order_sucess))));
        assertEquals("paid", order.getString("status"));
        // paid by the bank card: the HSB balance stays
        assertEquals(hsb, balance("ltbBalance"));
    }
}
