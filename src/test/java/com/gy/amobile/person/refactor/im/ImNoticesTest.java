/*
 * Pushes platform notices to the card holder through the IM server that StandIns starts, then
 * follows each from the message home into its list screen and on to its action. Every notice
 * travels as a JSON envelope of time, type and content, with content serialized to a string inside
 * it. The inner msg_content is itself a string that may hold more JSON. The invitation and refund
 * tests then check the store for the records their confirmations write and how the answered rows
 * change.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The platform's notices: order notices, a card-binding invitation, a points-refund authorisation. */
@RunWith(RobolectricTestRunner.class)
public class ImNoticesTest extends ImApp {
    /**
     * The holder's IM address, in the same m_c_ form ImPhone uses for the holder.
     */
    static final String TO = "m_c_" + HOLDER_CUST_ID;

    /** The platform pushes a notice to the card holder (content as the push service words it). */
    static void push(String msgtype, JSONObject content) {
        // Uses one fixed time string, so notices pushed this way share a timestamp.
        push(msgtype, "20240101120005", content);
    }

    static void push(String msgtype, String time, JSONObject content) {
        // new JSONObject(true) keeps insertion order, so the envelope serializes as time, type,
        // content.
        StandIns.start().im().push(TO, msgtype, new JSONObject(true).fluentPut("time", time)
                .fluentPut("type", "1").fluentPut("content", content).toJSONString());
    }

    /** A card-binding invitation from a business, as the platform words it; returns the text that tells of it. */
    static String invite(String time, String entResNo, String name) {
        // The invitation's msg_content is a JSON string carrying entResNo and name, nested inside
        // the content's own JSON string.
        push("01009", time, new JSONObject(true).fluentPut("msg_subject", "绑卡邀请")
                .fluentPut("msg_content", new JSONObject(true).fluentPut("entResNo", entResNo).fluentPut("name", name).toJSONString()));
        // The expected text places entResNo and name between three string resources, the sentence
        // the screens are checked for.
        return str(R.string.im_msg_bind_card_fir) + entResNo + str(R.string.im_msg_bind_card_mid) + name + str(R.string.im_msg_bind_card_end);
    }

    @Test
    public void anOrderNoticeIsListedAndOpensTheOrder() {
        login();
        online();
        push("02001", new JSONObject(true).fluentPut("msg_subject", "订单已发货")
                .fluentPut("msg_content", "您的订单1001已发货").fluentPut("orderId", "1001"));
        // This tapRow takes a row's text, unlike ImContactsTest's index-based one.
        tapRow((ListView) main.findViewById(R.id.im_new_msg_lv), str(R.string.ordermsg));
        View v = topIs(ImOrderMsgListFragment.class).getView();
        ListView lv = rows(v.findViewById(R.id.im_order_list_lv));
        assertTrue(until(() -> withText(lv, "订单已发货") != null));
        // the row itself takes the tap
        tap(lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv));
        topIs(OrderDetailOfShoppingFragment.class);
    }

    @Test
    public void anOrderNoticeWithoutAnOrderNumberShowsItsText() {
        login();
        online();
        push("02001", new JSONObject(true).fluentPut("msg_subject", "订单已发货").fluentPut("msg_content", "您的订单已发货"));
        tapRow((ListView) main.findViewById(R.id.im_new_msg_lv), str(R.string.ordermsg));
        ListView lv = rows(topIs(ImOrderMsgListFragment.class).getView().findViewById(R.id.im_order_list_lv));
        // Without an orderId the row still shows the notice's msg_content.
        assertTrue(until(() -> withText(lv, "您的订单已发货") != null));
    }

    @Test
    public void cardBindingInvitationsAreListedAndOneIsAccepted() {
        login();
        online();
        String first = invite("20240101120005", "06002110000", "深圳互生科技");
        // The second invitation carries the later time, so it is the one the home row tells of.
        String second = invite("20240101120010", "06002110003", "广州好运来");
        // the message home tells of the last one in words, as its list does
        tapRow((ListView) main.findViewById(R.id.im_new_msg_lv), second);
        View v = topIs(ImSystemMsgListFragment.class).getView();
        ListView lv = rows(v.findViewById(R.id.im_order_list_lv));
        // Each row is looked up by its text before use, so the checks do not depend on the order
        // the list shows them in.
        until(() -> rowShowing(lv, first) >= 0 && rowShowing(lv, second) >= 0, "both invitations listed");
        tap(row(lv, rowShowing(lv, first)).findViewById(R.id.bt_confirm));
        // btn_pos confirms the binding in the dialog.
        tap(dialog().findViewById(R.id.btn_pos));
        assertTrue(toastShown("绑定成功"));
        // The binding is found by the holder's resNo and must name the first invitation's business
        // number with status bound.
        JSONObject binding = store().find("imCardBindings", "resNo", HOLDER);
        assertNotNull(binding);
        assertEquals("06002110000", binding.getString("entResNo"));
        assertEquals("bound", binding.getString("status"));
        // the answered invitation keeps no buttons; the other one keeps its own
        assertTrue(until(() -> withText(row(lv, rowShowing(lv, first)), "确定") == null));
        assertNotNull(withText(row(lv, rowShowing(lv, second)), "确定"));
    }

    @Test
    public void aLetterReadsByItsSummary() {
        login();
        online();
        // Here msg_content nests a summary and a url as JSON, and the screens must show only the
        // summary.
        push("01001", new JSONObject(true).fluentPut("msg_subject", "互生来信").fluentPut("msg_content",
                new JSONObject(true).fluentPut("summary", "积分规则调整说明").fluentPut("url", "http://m.hs.local/letter/1").toJSONString()));
        // the message home and the system list both show the letter's summary, not its JSON
        tapRow((ListView) main.findViewById(R.id.im_new_msg_lv), "积分规则调整说明");
        ListView lv = rows(topIs(ImSystemMsgListFragment.class).getView().findViewById(R.id.im_order_list_lv));
        until(() -> rowShowing(lv, "积分规则调整说明") >= 0, "the letter listed by its summary");
    }

    @Test
    public void aPointsRefundIsAuthorised() {
        login();
        online();
        // The detail's fields, refunId among them, go into msg_content as a JSON string.
        JSONObject detail = new JSONObject(true).fluentPut("refunId", "R1001").fluentPut("serialNumber", "T2001")
                .fluentPut("refundAmount", "20.00").fluentPut("points", "2.00").fluentPut("tradingTime", "2024-01-01 11:00:00")
                .fluentPut("entName", "深圳美食坊");
        // Built by hand rather than through push, with the same envelope shape but notice type
        // 0802.
        StandIns.start().im().push(TO, "0802", new JSONObject(true).fluentPut("time", "20240101120005").fluentPut("type", "1")
                .fluentPut("content", new JSONObject(true).fluentPut("msg_subject", "退积分确认")
                        .fluentPut("msg_content", detail.toJSONString()).toJSONString())
                .toJSONString());
        tapRow((ListView) main.findViewById(R.id.im_new_msg_lv), str(R.string.hs_point));
        View v = topIs(ImPointHSBMsgListFragment.class).getView();
        ListView lv = rows(v.findViewById(R.id.im_order_list_lv));
        // Waits until the refund button both exists in the list and is shown.
        assertTrue(until(() -> lv.findViewById(R.id.btn_regression_point) != null
                && lv.findViewById(R.id.btn_regression_point).isShown()));
        tap(lv.findViewById(R.id.btn_regression_point));
        assertTrue(withText(dialog(), "确定退积分？") != null);
        tap(dialog().findViewById(R.id.btn_pos));
        // Confirming writes an imPointRefunds record under the refund id, whose tradeId is the
        // serialNumber sent.
        assertTrue(until(() -> store().find("imPointRefunds", "refundId", "R1001") != null));
        assertEquals("T2001", store().find("imPointRefunds", "refundId", "R1001").getString("tradeId"));
        assertTrue(until(() -> withText(dialog(), "确认退积分成功！") != null));
        // confirmed: the row's button is done
        tap(dialog().findViewById(R.id.btn_pos2));
        assertTrue(until(() -> !lv.findViewById(R.id.btn_regression_point).isClickable()));
    }
}
