package com.gy.amobile.person.lib.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Paying by bank card through the PayEco plug-in: the server prepares the payment, the plug-in opens with it. */
@RunWith(RobolectricTestRunner.class)
public class YiLianpayUtilsTest {

    private static StandIn standIn;
    private MainActivity main;

    @BeforeClass
    public static void standIns() {
        standIn = AppDriver.standIns();
    }

    @Before
    public void loggedInOnMainScreen() throws Exception {
        standIn.store().reset();
        JSONObject record = standIn.store().user("06002110001");
        User user = new User();
        user.setCustId(record.getString("custId"));
        user.setResNo("06002110001");
        user.setCardHolder(true);
        user.setToken(standIn.store().login(record));
        Utils.saveObjectToPreferences(user);
        main = new AppDriver().returning(MainActivity.class);
        AppDriver.settle(300);
    }

    private static YilianPayData order(String orderNo, String amount) {
        YilianPayData data = new YilianPayData();
        data.setOrderNo(orderNo);
        data.setAmount(amount);
        return data;
    }

    @Test
    public void preparedPaymentOpensThePlugin() {
        YiLianpayUtils.getYiLianPayData(main, "HSXT_BS_0001", order("HK20160101001", "10"));
        Intent plugin = null;
        for (int i = 0; i < 100 && plugin == null; i++) {
            AppDriver.settle(50);
            plugin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(plugin);
        assertEquals(PayecoPluginLoadingActivity.class.getName(), plugin.getComponent().getClassName());
        assertEquals("01", plugin.getStringExtra("Environment"));
        assertEquals(YiLianpayUtils.BROADCAST_PAY_END, plugin.getStringExtra("Broadcast"));
        JSONObject req = JSON.parseObject(plugin.getStringExtra("upPay.Req"));
        assertEquals("HK20160101001", req.getString("MerchOrderId"));
        assertEquals("10.00", req.getString("Amount"));
    }

    @Test
    public void refusedApplicationShowsTheTip() {
        YiLianpayUtils.getYiLianPayData(main, "HSXT_BS_0001", order("HK20160101002", "0"));
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            AppDriver.settle(50);
        }
        assertEquals("申请失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }
}
