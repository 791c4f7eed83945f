package com.gy.amobile.person.refactor.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.view.OrderDetailOfShoppingFragment;
import com.gy.amobile.person.refactor.im.view.ImOrderMsgListFragment;
import com.gy.amobile.person.refactor.im.view.ImPointHSBMsgListFragment;
import com.gy.amobile.person.refactor.im.view.ImSystemMsgListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.Store;

/** The platform's notices: order notices, a card-binding invitation, a points-refund authorisation. */
@RunWith(RobolectricTestRunner.class)
public class ImNoticesTest {
    static final String TO = "m_c_" + ImApp.HOLDER_CUST_ID;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void seed() {
        ImApp.fresh();
    }

    @After
    public void leave() {
        ImApp.leave();
    }

    static Store store() {
        return StandIns.start().store();
    }

    /** The platform pushes a notice to the card holder (content as the push service words it). */
    static void push(String msgtype, JSONObject content) {
        StandIns.start().im().push(TO, msgtype, new JSONObject(true).fluentPut("time", "20240101120005")
                .fluentPut("type", "1").fluentPut("content", content).toJSONString());
    }

    /** Waits for the message home's row of that sender name and taps it. */
    static void openHomeRow(ImApp app, String name) {
        ListView home = (ListView) app.main.findViewById(R.id.im_new_msg_lv);
        int[] at = {-1};
        assertTrue(name + " row", ImApp.until(() -> {
            for (int i = 0; home.getAdapter() != null && i < home.getAdapter().getCount(); i++) {
                View row = home.getAdapter().getView(i, null, home);
                if (ImApp.withText(row, name) != null) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        }));
        home.performItemClick(home.getAdapter().getView(at[0], null, home), at[0], at[0]);
        com.gy.amobile.person.AppDriver.idle(1000);
    }

    static String collect(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof android.widget.TextView) {
            b.append(((android.widget.TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                b.append(collect(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    static ListView rows(View list) {
        return ImContactsTest.rows(list);
    }

    @Test
    public void anOrderNoticeIsListedAndOpensTheOrder() {
        ImApp app = new ImApp().loggedIn().online();
        push("02001", new JSONObject(true).fluentPut("msg_subject", "订单已发货")
                .fluentPut("msg_content", "您的订单1001已发货").fluentPut("orderId", "1001"));
        openHomeRow(app, ImApp.str(R.string.ordermsg));
        View v = app.topIs(ImOrderMsgListFragment.class).getView();
        ListView lv = rows(v.findViewById(R.id.im_order_list_lv));
        assertTrue(ImApp.until(() -> ImApp.withText(lv, "订单已发货") != null));
        // the row itself takes the tap
        ImApp.tap(lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv));
        app.topIs(OrderDetailOfShoppingFragment.class);
    }

    @Test
    public void aCardBindingInvitationIsAccepted() {
        ImApp app = new ImApp().loggedIn().online();
        push("01009", new JSONObject(true).fluentPut("msg_subject", "绑卡邀请")
                .fluentPut("msg_content", "{\"entResNo\":\"06002110000\",\"name\":\"深圳互生科技\"}"));
        openHomeRow(app, ImApp.str(R.string.im_system_msg));
        View v = app.topIs(ImSystemMsgListFragment.class).getView();
        ListView lv = rows(v.findViewById(R.id.im_order_list_lv));
        assertTrue(ImApp.until(() -> lv.findViewById(R.id.bt_confirm) != null));
        ImApp.tap(lv.findViewById(R.id.bt_confirm));
        ImApp.tap(ImApp.dialog().findViewById(R.id.btn_pos));
        assertTrue(ImApp.toastShown("绑定成功"));
        JSONObject binding = store().find("imCardBindings", "resNo", ImApp.HOLDER);
        assertNotNull(binding);
        assertEquals("06002110000", binding.getString("entResNo"));
        assertEquals("bound", binding.getString("status"));
    }

    @Test
    public void aPointsRefundIsAuthorised() {
        ImApp app = new ImApp().loggedIn().online();
        JSONObject detail = new JSONObject(true).fluentPut("refunId", "R1001").fluentPut("serialNumber", "T2001")
                .fluentPut("refundAmount", "20.00").fluentPut("points", "2.00").fluentPut("tradingTime", "2024-01-01 11:00:00")
                .fluentPut("entName", "深圳美食坊");
        StandIns.start().im().push(TO, "0802", new JSONObject(true).fluentPut("time", "20240101120005").fluentPut("type", "1")
                .fluentPut("content", new JSONObject(true).fluentPut("msg_subject", "退积分确认")
                        .fluentPut("msg_content", detail.toJSONString()).toJSONString())
                .toJSONString());
        openHomeRow(app, ImApp.str(R.string.hs_point));
        View v = app.topIs(ImPointHSBMsgListFragment.class).getView();
        ListView lv = rows(v.findViewById(R.id.im_order_list_lv));
        assertTrue(ImApp.until(() -> lv.findViewById(R.id.btn_regression_point) != null
                && lv.findViewById(R.id.btn_regression_point).isShown()));
        ImApp.tap(lv.findViewById(R.id.btn_regression_point));
        assertTrue(ImApp.withText(ImApp.dialog(), "确定退积分？") != null);
        ImApp.tap(ImApp.dialog().findViewById(R.id.btn_pos));
        assertTrue(ImApp.until(() -> store().find("imPointRefunds", "refundId", "R1001") != null));
        assertEquals("T2001", store().find("imPointRefunds", "refundId", "R1001").getString("tradeId"));
        assertTrue(ImApp.until(() -> ImApp.withText(ImApp.dialog(), "确认退积分成功！") != null));
        // confirmed: the row's button is done
        ImApp.tap(ImApp.dialog().findViewById(R.id.btn_pos2));
        assertTrue(ImApp.until(() -> !lv.findViewById(R.id.btn_regression_point).isClickable()));
    }
}
