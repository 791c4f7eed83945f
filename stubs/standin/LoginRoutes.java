package standin;

import static standin.StandIn.*;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Stand-in: the paths of the login and customer-service screens:
 * password recovery (SMS code, security question, email), registration without a card, after-sales
 * (table refunds), refund records (payRefunds), couriers (logistics), reports (complains), and the
 * cancel / confirm-receipt of orders (hsec's table hsecOrders).
 * SMS codes are made here and kept in table "smsCodes" (mobile, code, purpose), where a test reads them.
 */
class LoginRoutes implements StandIn.Routes {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(final StandIn s) {
        final Store st = s.store();

        // 找回密码发短信验证码：持卡人(custType 1)按互生号找人，手机号须是他的预留手机号；无卡用户(51)按手机号
        s.open(HS + "/findPwdController/sendCode", r -> {
            JSONObject u = st.user(r.param("userName"));
            String mobile = r.param("mobile");
            if (u == null || mobile == null || !mobile.equals(u.getString("mobile"))) {
                JSONObject o = fail(160102, "手机号码与账号不匹配");
                o.put("realReturnMsg", "您输入的手机号码不是该账号的预留手机号码");
                return o;
            }
            newCode(st, mobile, "findPwd");
            return ok(null);
        });

        s.open(HS + "/findPwdController/checkSmsCode", r ->
                codeMatches(st, r.param("mobile"), r.param("smsCode"), "findPwd") ? ok(null) : fail(FAIL, "验证码错误"));

        s.open(HS + "/findPwdController/resetLoginPwdByMobile", r -> {
            String mobile = r.param("mobile");
            JSONObject u = st.user(mobile);
            if (u == null || !codeMatches(st, mobile, r.param("smsCode"), "findPwd")) {
                return fail(160408, "验证已失效，请重新验证");
            }
            String pwd = CoreRoutes.aesDecode(r.param("newLoginPwd"), mobile);
            if (pwd == null || pwd.length() != 6) {
                return fail(FAIL, "新密码格式不正确");
            }
            u.put("loginPwd", pwd);
            st.remove("smsCodes", "mobile", mobile);
            return ok(null);
        });

        s.open(HS + "/findPwdController/listPwdQuestion", r -> {
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject q : st.list("pwdQuestionList")) {
                out.add(without(q));
            }
            return ok(out);
        });

        // 密保问题：答案以 MD5 提交(记录里有 answerMd5 时与它比，否则与 answer 的 MD5 比)；对了回 custId 与一次性的 result，凭它重置密码
        s.open(HS + "/findPwdController/checkPwdQuestion", r -> {
            JSONObject u = st.user(r.param("resNo"));
            JSONObject set = u == null ? null : st.find("pwdQuestions", "custId", u.getString("custId"));
            String answerMd5 = set == null ? null
                    : set.getString("answerMd5") != null ? set.getString("answerMd5") : md5(set.getString("answer"));
            if (set == null || !set.getString("question").equals(r.param("question"))
                    || !answerMd5.equalsIgnoreCase(String.valueOf(r.param("answer")))) {
                JSONObject o = fail(FAIL, "密保问题或答案不正确");
                o.put("realReturnMsg", "密保问题或答案不正确");
                return o;
            }
            String result = Long.toHexString(RANDOM.nextLong());
            set.put("result", result);
            JSONObject data = new JSONObject(true);
            data.put("custId", u.getString("custId"));
            data.put("result", result);
            return ok(data);
        });

        s.open(HS + "/findPwdController/resetLoginPwdBySecurity", r -> {
            String custId = r.param("custId");
            JSONObject set = st.find("pwdQuestions", "custId", custId);
            JSONObject u = st.user(custId);
            if (u == null || set == null || set.getString("result") == null || !set.getString("result").equals(r.param("result"))) {
                return fail(160408, "验证已失效，请重新验证");
            }
            String pwd = CoreRoutes.aesDecode(r.param("newLoginPwd"), custId);
            if (pwd == null || pwd.length() != 6) {
                return fail(FAIL, "新密码格式不正确");
            }
            u.put("loginPwd", pwd);
            set.remove("result");
            return ok(null);
        });

        // 邮箱找回：邮箱须是该账号绑定的邮箱，否则 654；邮件记在表 sentEmails
        s.open(HS + "/findPwdController/sendEmail", r -> {
            JSONObject u = st.user(r.param("userName"));
            String email = r.param("email");
            if (u == null || email == null || email.isEmpty() || !email.equalsIgnoreCase(u.getString("email"))) {
                return fail(654, "邮箱与账号不匹配");
            }
            JSONObject mail = new JSONObject(true);
            mail.put("custId", u.getString("custId"));
            mail.put("email", email);
            st.add("sentEmails", mail);
            return ok(null);
        });

        // 无卡注册：手机号未注册才发验证码(804 已注册)；注册成功给新互生号与 6 位初始密码
        s.open(HS + "/customer/sendSmsRegist", r -> {
            String mobile = r.param("mobile");
            if (st.user(mobile) != null) {
                return fail(804, "手机号已注册");
            }
            newCode(st, mobile, "register");
            return ok(null);
        });

        s.open(HS + "/customer/regResNo", r -> {
            String mobile = r.param("mobile");
            if (!codeMatches(st, mobile, r.param("smsCode"), "register")) {
                return fail(160133, "短信验证码不正确");
            }
            if (st.find("users", "cerNo", r.param("cerNo")) != null) {
                return fail(160220, "证件号码已注册");
            }
            if (st.user(mobile) != null) {
                return fail(804, "手机号已注册");
            }
            String resNo;
            do {
                resNo = "06002" + (12 + RANDOM.nextInt(80)) + (1001 + RANDOM.nextInt(8999));
            } while (st.user(resNo) != null);
            String pwd = String.valueOf(100000 + RANDOM.nextInt(900000));
            JSONObject u = new JSONObject(true);
            u.put("custId", resNo + "20240101");
            u.put("resNo", resNo);
            u.put("mobile", mobile);
            u.put("loginPwd", pwd);
            u.put("cardHolder", false);
            u.put("realName", r.param("realName"));
            u.put("custName", r.param("realName"));
            u.put("nickName", r.param("realName"));
            u.put("cerType", r.param("cerType"));
            u.put("cerNo", r.param("cerNo"));
            u.put("isAuthMobile", "1");
            u.put("isRealnameAuth", "0");
            u.put("fingerLogin", new ArrayList<Object>());
            u.put("fingerPay", new ArrayList<Object>());
            st.add("users", u);
            st.remove("smsCodes", "mobile", mobile);
            JSONObject data = new JSONObject(true);
            data.put("perResNo", resNo);
            data.put("initPwd", pwd);
            return ok(data);
        });

        // ---- 售后（表 refunds：一条申请的字段，加 orderDetails 商品与 refLineList 处理记录）----
        s.on(EC + "/afterService/queryRefundList", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            String statuses = r.param("statuses");
            for (JSONObject rf : st.where("refunds", "custId", r.any("userId", "custId"))) {
                if (statuses == null || statuses.isEmpty() || Arrays.asList(statuses.split(",")).contains(rf.getString("status"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("refund", without(rf, "orderDetails", "refLineList"));
                    row.put("orderDetails", rf.get("orderDetails"));
                    rows.add(row);
                }
            }
            return page(rows, r);
        });
        s.on(EC + "/afterService/getRefundDetail", r -> {
            JSONObject rf = st.find("refunds", "refId", r.param("refId"));
            return rf == null ? fail(FAIL, "售后申请不存在") : ok(without(rf, "orderDetails"));
        });
        s.on(EC + "/afterService/cancelRefund", r -> refundStep(st, r, r.param("refId"), new int[]{0}, -1, "买家取消申请"));
        s.on(EC + "/afterService/confirmReceipt", r -> refundStep(st, r, r.param("refId"), new int[]{9, 10}, 6, "买家确认收货"));
        s.on(EC + "/afterService/shipments", r -> {
            if (empty(r.param("logisticName")) || empty(r.param("logisticCode"))) {
                return fail(FAIL, "请填写物流公司和运单号");
            }
            JSONObject out = refundStep(st, r, r.param("refId"), new int[]{3}, 4,
                    "买家已发货：" + r.param("logisticName") + " " + r.param("logisticCode"));
            if (out.getIntValue("retCode") == OK) {
                JSONObject rf = st.find("refunds", "refId", r.param("refId"));
                rf.put("logisticName", r.param("logisticName"));
                rf.put("logisticCode", r.param("logisticCode"));
                rf.put("userNote", r.param("userNote"));
            }
            return out;
        });
        s.open(EC + "/commonController/getLogisticList", r -> ok(st.list("logistics")));
        s.on(EC + "/afterService/queryPayRefundList", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            List<String> statuses = Arrays.asList(String.valueOf(r.param("statuses")).split(","));
            for (JSONObject p : st.where("payRefunds", "userId", r.any("userId", "custId"))) {
                if (statuses.contains(p.getString("status"))) {
                    rows.add(without(p));
                }
            }
            return page(rows, r);
        });
        // 可申请的售后类型：按订单的每件商品(明细号)给 "1" 退货退款、"2" 仅退款、"3" 换货；已在售后中的商品不再给
        s.on(EC + "/afterService/getRefundTypeForItem", r -> {
            JSONObject order = st.find("hsecOrders", "orderId", r.param("orderId"));
            if (order == null || !order.getString("custId").equals(r.user().getString("custId"))) {
                return fail(FAIL, "订单不存在");
            }
            JSONObject types = new JSONObject(true);
            for (Object o : goodsOf(order)) {
                String detailId = ((JSONObject) o).getString("detailId");
                types.put(detailId, inRefund(st, detailId) ? new ArrayList<String>() : Arrays.asList("1", "2", "3"));
            }
            return ok(types);
        });
        s.on(EC + "/afterService/submitRefund", r -> {
            JSONObject order = st.find("hsecOrders", "orderId", r.param("orderId"));
            String ids = r.param("orderDetailIds");
            int type = intOf(r.param("refundType"), 0);
            if (order == null || empty(ids) || type < 1 || type > 3 || empty(r.param("reasonDesc"))) {
                return fail(FAIL, "售后申请信息不完整");
            }
            List<Object> lines = new ArrayList<Object>();
            for (Object o : goodsOf(order)) {
                JSONObject line = (JSONObject) o;
                if (Arrays.asList(ids.split(",")).contains(line.getString("detailId"))) {
                    if (inRefund(st, line.getString("detailId"))) {
                        return fail(205, "订单已提交售后");
                    }
                    JSONObject d = new JSONObject(true);
                    d.put("orderDetailId", line.getString("detailId"));
                    d.put("orderId", order.getString("orderId"));
                    d.put("itemName", line.getString("itemName"));
                    d.put("picUrl", line.getString("mobileUrl"));
                    d.put("skus", line.getString("skus"));
                    d.put("price", line.get("price"));
                    d.put("quantity", line.get("quantity"));
                    d.put("subTotal", line.getBigDecimal("price").multiply(line.getBigDecimal("quantity")));
                    d.put("subPoints", line.getBigDecimal("point") == null ? 0 : line.getBigDecimal("point").multiply(line.getBigDecimal("quantity")));
                    lines.add(d);
                }
            }
            if (lines.isEmpty()) {
                return fail(FAIL, "请选择售后商品");
            }
            JSONObject rf = new JSONObject(true);
            rf.put("refId", "RF" + st.newId());
            rf.put("custId", r.user().getString("custId"));
            rf.put("orderId", order.getString("orderId"));
            rf.put("orderDetailIds", ids);
            rf.put("refundType", type);
            rf.put("reasonDesc", r.param("reasonDesc"));
            rf.put("picUrls", r.param("picUrls"));
            rf.put("price", type == 3 ? null : r.param("price"));
            rf.put("points", type == 3 ? null : r.param("points"));
            rf.put("amountRefundCoupon", r.param("amountRefundCoupon"));
            rf.put("vshopId", order.getString("vshopId"));
            rf.put("vshopName", order.getString("vshopName"));
            rf.put("status", 0);
            rf.put("statusName", "申请售后");
            rf.put("againApply", 0);
            rf.put("createTime", now());
            rf.put("orderDetails", lines);
            rf.put("refLineList", new ArrayList<Object>());
            st.add("refunds", rf);
            return ok(rf.getString("refId"));
        });

        // ---- 订单：取消与确认收货（hsec 的表 hsecOrders）----
        s.open(EC + "/commonController/getDictionarysByType", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject d : st.where("dictionaries", "dictionaryType", r.param("dictionaryType"))) {
                rows.add(without(d));
            }
            return ok(rows);
        });
        // 我的订单（hsec 的表 hsecOrders，按 ConsumerOrder 的字段给）：orderBusTypeStr 是业务类型列表；
        // myOrderStatus -1 全部、1 待付款、3 待发货、4 待收货，其它按状态码
        s.on(EC + "/orderController/findOrders", r -> {
            List<String> types = empty(r.param("orderBusTypeStr")) ? null : Arrays.asList(r.param("orderBusTypeStr").split(","));
            int wanted = intOf(r.param("myOrderStatus"), -1);
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject o : st.where("hsecOrders", "custId", r.user().getString("custId"))) {
                if (types != null && o.getString("orderBusType") != null && !types.contains(o.getString("orderBusType"))) {
                    continue;
                }
                int code = o.getIntValue("statusCode");
                boolean match = wanted == -1
                        || wanted == 1 && (code == 0 || code == 1 || code == 1000)
                        || wanted == 3 && (code == 1002 || code == 1006 || code == 1007)
                        || wanted == 4 && (code == 1003 || code == 1013 || code == 1021 || code == 1022)
                        || wanted == code;
                if (match) {
                    rows.add(0, consumerOrder(st, o));
                }
            }
            return page(rows, r);
        });
        s.on(EC + "/orderController/cancelOrder", r -> {
            JSONObject order = st.find("hsecOrders", "orderId", r.param("orderId"));
            if (order == null || !order.getString("custId").equals(r.user().getString("custId"))) {
                return fail(FAIL, "订单不存在");
            }
            int status = order.getIntValue("statusCode");
            if (status == ORDER_CANCELLED || status == ORDER_DONE || status == ORDER_CLOSED) {
                return fail(FAIL, "订单当前状态不能取消");
            }
            order.put("statusCode", ORDER_CANCELLED);
            order.put("cancelReason", r.param("cancelReason"));
            return reply(OK, "订单已取消", null);
        });
        s.on(EC + "/orderController/confirmOrder", r -> {
            for (String id : String.valueOf(r.param("orderIds")).split(",")) {
                JSONObject order = st.find("hsecOrders", "orderId", id.trim());
                if (order == null || !order.getString("custId").equals(r.user().getString("custId"))) {
                    return fail(FAIL, "订单不存在");
                }
                if (!Arrays.asList(1003, 1013, 1014, 1021, 1022).contains(order.getIntValue("statusCode"))) {
                    return fail(FAIL, "订单当前状态不能确认收货");
                }
            }
            for (String id : String.valueOf(r.param("orderIds")).split(",")) {
                st.find("hsecOrders", "orderId", id.trim()).put("statusCode", ORDER_DONE);
            }
            return reply(OK, "确认收货成功", null);
        });

        // ---- 举报（表 complains；类型表 complainTypes）----
        s.open(EC + "/complain/getComplainType", r -> ok(st.list("complainTypes")));
        s.on(EC + "/complain/checkComplain", r -> {
            for (JSONObject c : st.where("complains", "itemId", r.param("itemId"))) {
                boolean mine = r.any("userId").equals(c.getString("userId"));
                boolean handled = c.getIntValue("status") != 1;
                return fail(mine ? (handled ? 316 : 306) : (handled ? 317 : 307), "商品已被举报");
            }
            return ok(null);
        });
        s.on(EC + "/complain/addComplain", r -> {
            if (empty(r.param("complainType")) || empty(r.param("content")) || empty(r.param("itemID"))) {
                return fail(FAIL, "举报信息不完整");
            }
            JSONObject c = new JSONObject(true);
            c.put("userId", r.param("userID"));
            c.put("itemId", r.param("itemID"));
            c.put("itemName", r.param("itemName"));
            c.put("itemUrls", r.param("itemUrls"));
            c.put("picUrls", r.param("picUrls"));
            c.put("virtualShopId", r.param("virtualShopId"));
            c.put("virtualShopName", r.param("virtualShopName"));
            c.put("complainType", r.param("complainType"));
            c.put("content", r.param("content"));
            c.put("createTime", now());
            c.put("status", 1);
            st.add("complains", c);
            return ok(null);
        });
        s.on(EC + "/complain/getComplain", r -> {
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject c : st.where("complains", "userId", r.any("userId"))) {
                mine.add(0, without(c));
            }
            JSONObject pageOf = page(mine, r);
            JSONObject data = new JSONObject(true);
            data.put("result", pageOf.get("data"));
            data.put("totalPage", pageOf.get("totalPage"));
            return ok(data);
        });
    }

    private static void newCode(Store st, String mobile, String purpose) {
        st.remove("smsCodes", "mobile", mobile);
        JSONObject c = new JSONObject(true);
        c.put("mobile", mobile);
        c.put("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
        c.put("purpose", purpose);
        st.add("smsCodes", c);
    }

    private static boolean codeMatches(Store st, String mobile, String code, String purpose) {
        JSONObject c = mobile == null ? null : st.find("smsCodes", "mobile", mobile);
        return c != null && purpose.equals(c.getString("purpose")) && c.getString("code").equals(code);
    }

    private static final int ORDER_DONE = 1200, ORDER_CANCELLED = 1300, ORDER_CLOSED = 1400;

    /** Moves a refund of the caller from one of the given statuses to the next, with a step record. */
    private static JSONObject refundStep(Store st, Req r, String refId, int[] from, int to, String step) {
        JSONObject rf = st.find("refunds", "refId", refId);
        if (rf == null || !rf.getString("custId").equals(r.user().getString("custId"))) {
            return fail(FAIL, "售后申请不存在");
        }
        boolean allowed = false;
        for (int f : from) {
            allowed |= rf.getIntValue("status") == f;
        }
        if (!allowed) {
            return fail(FAIL, "售后申请当前状态不能办理");
        }
        JSONObject line = new JSONObject(true);
        line.put("refId", refId);
        line.put("statusBefore", rf.getIntValue("status"));
        line.put("statusAfter", to);
        line.put("stepName", step);
        line.put("stepDetailInfo", step);
        line.put("checkDateTime", now());
        rf.put("status", to);
        rf.put("statusName", step);
        rf.put("endTime", line.getString("checkDateTime"));
        List<Object> lines = rf.getJSONArray("refLineList") == null ? new ArrayList<Object>() : rf.getJSONArray("refLineList");
        lines.add(line);
        rf.put("refLineList", lines);
        return ok(null);
    }

    /** The goods of an order of the table hsecOrders, as the order detail gives them. */
    private static List<Object> goodsOf(JSONObject order) {
        List<Object> goods = order.getJSONArray("detailMaps");
        return goods == null ? new ArrayList<Object>() : goods;
    }

    private static boolean inRefund(Store st, String detailId) {
        for (JSONObject rf : st.list("refunds")) {
            int status = rf.getIntValue("status");
            if (status != -1 && status != 1 && rf.getString("orderDetailIds") != null
                    && Arrays.asList(rf.getString("orderDetailIds").split(",")).contains(detailId)) {
                return true;
            }
        }
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
    /** An order of hsecOrders as a row of the order list (ConsumerOrder). */
    private static JSONObject consumerOrder(Store st, JSONObject o) {
        JSONObject c = new JSONObject(true);
        List<Object> goods = goodsOf(o);
        JSONObject first = goods.isEmpty() ? new JSONObject() : (JSONObject) goods.get(0);
        List<Object> items = new ArrayList<Object>();
        StringBuilder ids = new StringBuilder();
        for (Object g : goods) {
            JSONObject item = new JSONObject(true);
            item.put("itemId", ((JSONObject) g).getString("itemId"));
            items.add(item);
            ids.append(ids.length() == 0 ? "" : ",").append(((JSONObject) g).getString("itemId"));
        }
        c.put("orderCode", o.getString("orderId"));
        c.put("orderTitle", first.getString("itemName"));
        c.put("skus", first.getString("skus"));
        c.put("shopId", o.getString("vshopId"));
        c.put("shopName", o.getString("vshopName"));
        c.put("entResNo", o.getString("companyResourceNo"));
        c.put("statusCode", o.getString("statusCode"));
        c.put("num", o.get("totalQuantity"));
        c.put("logo", o.get("logo"));
        c.put("actuallyAmount", o.get("actuallyAmount"));
        c.put("totalPoints", o.get("totalPoints"));
        c.put("createTime", o.get("createTime"));
        c.put("receiver", o.getString("receiver"));
        c.put("receiverContact", o.getString("receiverContact"));
        c.put("userNote", o.getString("userNote"));
        c.put("isPayOnDelivery", o.get("isPayOnDelivery"));
        c.put("shopStatus", o.get("shopStatus"));
        c.put("itemIds", ids.toString());
        c.put("itemInfo", items);
        // the list offers "申请售后" on a completed order only while it has no after-sales request
        c.put("applyedAfterSale", !st.where("refunds", "orderId", o.getString("orderId")).isEmpty());
        return c;
    }
}
