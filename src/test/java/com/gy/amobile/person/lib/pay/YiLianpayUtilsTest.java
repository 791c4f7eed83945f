/*
 * Logs the holder in before each test and asks YiLianpayUtils to prepare a payment from
 * MainActivity. A successful preparation shows up as the next activity started on the application,
 * and the test reads the request back from its extras. A refused one shows up as a toast, with
 * nothing started.
 */
package com.gy.amobile.person.lib.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.MainActivity;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Paying by bank card through the PayEco plug-in: the server prepares the payment, the plug-in opens with it. */
@RunWith(RobolectricTestRunner.class)
public class YiLianpayUtilsTest extends AppDriver {

    @Before
    public void loggedInOnMainScreen() {
        storedLogin(HOLDER);
        main = returning(MainActivity.class);
        settle(300);
    }

    private static YilianPayData order(String orderNo, String amount) {
        YilianPayData data = new YilianPayData();
        data.setOrderNo(orderNo);
        data.setAmount(amount);
        return data;
    }

    @Test
    public void preparedPaymentOpensThePlugin() {
        // The order's amount "10" arrives in the plug-in's request as "10.00". The request travels
        // as JSON text in the upPay.Req extra.
        YiLianpayUtils.getYiLianPayData(main, "HSXT_BS_0001", order("HK20160101001", "10"));
        // peek leaves the intent queued, so getNextStartedActivity on the next line can still take
        // it.
        assertTrue(until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent plugin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayecoPluginLoadingActivity.class.getName(), plugin.getComponent().getClassName());
        assertEquals("01", plugin.getStringExtra("Environment"));
        assertEquals(YiLianpayUtils.BROADCAST_PAY_END, plugin.getStringExtra("Broadcast"));
        JSONObject req = JSON.parseObject(plugin.getStringExtra("upPay.Req"));
        assertEquals("HK20160101001", req.getString("MerchOrderId"));
        assertEquals("10.00", req.getString("Amount"));
    }

    @Test
    public void refusedApplicationShowsTheTip() {
        // With amount "0" the preparation is refused: the failure toast must appear and no
        // activity may have been started.
        YiLianpayUtils.getYiLianPayData(main, "HSXT_BS_0001", order("HK20160101002", "0"));
        until(() -> lastToast() != null);
        assertEquals("申请失败，请稍后再试", lastToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }
}
