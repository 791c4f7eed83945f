/*
 * Registers HTTP paths for account and payment screens on the given StandIn server; each handler
 * reads and writes JSON records in the Store that register saves in st, so register must run
 * before any handler does. Most paths go through on(), which answers EXPIRED unless me() finds a
 * user: first by Req.user(), then by a resNo whose session is live, and, only when the request
 * names no token or custId, by the single user online. Money moves (transfers, HSB order payments,
 * POS payments) change two-decimal string balances on the user's hsxtAccounts record and book
 * statement rows that details() later lists newest first. Paths that need a trade password check
 * it with tradePwdOk before any balance changes; posPoint skips that check when payFree allows the
 * amount and no tradePwd is sent.
 */
package standin;

import static standin.StandIn.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in: the paths of the account and payment screens (hsxt): balances and
 * statements, points/HSB/cash transfers, bank cards, buying HSB, scan-to-pay, the payment code's key and
 * limits, investment and share-bonus queries, coupons, welfare, addresses. Balances live in the table
 * hsxtAccounts (one record per custId) and every transfer books rows in hsxtAccountDetails, so a later
 * balance or statement shows it. Trade passwords are checked against the user's tradePwd (the app sends
 * its MD5) or, for fingerprint payments, against the user's fingerPay devices.
 */
class HsxtRoutes implements StandIn.Routes {

    /** Wrong trade password; the app shows "还有 n 次机会" from "tried,allowed,…". */
    static final int TRADE_PWD_WRONG = 160360;

    private Store st;

    /**
     * A path for a logged-in user: known by token or custId (Req.user()), else by the HS number the
     * request names (resNo, hsResNo, perResNo), as long as that user's session is live.
     */
    private void on(StandIn s, String path, StandIn.Handler h) {
        s.open(path, r -> me(r) == null ? fail(EXPIRED, "登录已失效，请重新登录") : h.handle(r));
    }

    private JSONObject me(Req r) {
        JSONObject u = r.user();
        if (u == null) {
            JSONObject byResNo = st.user(r.any("resNo", "hsResNo", "perResNo"));
            if (byResNo != null && st.online(byResNo.getString("custId"))) {
                u = byResNo;
            } else if (r.any("token", "loginToken", "custId", "custID", "perCustId") == null) {
                // a request that names no logged-in user (the app's session): the one user logged in
                u = online();
            }
        }
        return u;
    }

    /** The user with a live session, when there is exactly one. */
    private JSONObject online() {
        JSONObject found = null;
        for (JSONObject user : st.list("users")) {
            if (st.online(user.getString("custId"))) {
                if (found != null) {
                    return null;
                }
                found = user;
            }
        }
        return found;
    }

    @Override
    public void register(StandIn s) {
        st = s.store();

        // ---- 余额与明细 ----
        on(s, HS + "/common/accountBalanceDetail", r -> ok(balance(account(r), r.param("accCategory"))));
        on(s, HS + "/common/getAccountDetailList", r -> page(details(r.any("custId", "custID"), r.param("accType"),
                r.param("businessType"), r.param("dateFlag")), r));
        // the points of the holder's purchases at businesses (hsxtConsumerPoints), from startDate to endDate, newest first
        on(s, POINT + "/app/point/queryConsumerPointNbc", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (JSONObject p : st.where("hsxtConsumerPoints", "perResNo", me(r).getString("resNo"))) {
                JSONObject row = without(p, "daysAgo");
                row.put("transDate", f.format(new Date(System.currentTimeMillis() - p.getIntValue("daysAgo") * 86400000L)));
                String day = row.getString("transDate").substring(0, 10);
                if ((empty(r.param("startDate")) || day.compareTo(r.param("startDate")) >= 0)
                        && (empty(r.param("endDate")) || day.compareTo(r.param("endDate")) <= 0)) {
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> b.getString("transDate").compareTo(a.getString("transDate")));
            JSONObject o = page(rows, r);
            o.put("curPage", intOf(r.param("curPage"), 1));
            return o;
        });

        // ---- 积分投资、积分转互生币、互生币转现金、现金转银行 ----
        on(s, HS + "/customerPoints/createPointInvest", r -> transfer(r, "investAmount", "canUsePoints", "investTotal", "10110", "10410", "T11000"));
        on(s, HS + "/customerPoints/createPointInvestFingerprint", r -> transfer(r, "investAmount", "canUsePoints", "investTotal", "10110", "10410", "T11000"));
        on(s, HS + "/customerPoints/createPvToHsb", r -> transfer(r, "amount", "canUsePoints", "ltbBalance", "10110", "20110", "M11000"));
        on(s, HS + "/customerPoints/createPvToHsbFingerprint", r -> transfer(r, "amount", "canUsePoints", "ltbBalance", "10110", "20110", "M11000"));
        on(s, HS + "/hsbAccount/hsbToCash", r -> transfer(r, "fromHsbAmt", "ltbBalance", "cashBalance", "20110", "30110", "K13000"));
        on(s, HS + "/hsbAccount/hsbToCashFingerprint", r -> transfer(r, "fromHsbAmt", "ltbBalance", "cashBalance", "20110", "30110", "K13000"));
        on(s, HS + "/common/getBankTransFee", r -> {
            BigDecimal amount = num(r.any("transAmount", "amount"));
            // 手续费：转账金额的 0.1%，最低 2 元
            return ok(amount.multiply(new BigDecimal("0.001")).max(new BigDecimal("2")).setScale(2, RoundingMode.HALF_UP).toPlainString());
        });
        on(s, HS + "/currencyAccount/saveTransOut", r -> transfer(r, "amount", "cashBalance", null, "30110", null, "M61000"));
        on(s, HS + "/currencyAccount/saveTransOutFingerprint", r -> transfer(r, "amount", "cashBalance", null, "30110", null, "M61000"));

        // ---- 银行卡 ----
        on(s, HS + "/bankAccount/listBindBank", r -> {
            List<JSONObject> cards = st.where("hsxtBankCards", "custId", me(r).getString("custId"));
            return cards.isEmpty() ? fail(204, "没有绑定的银行卡") : ok(cards);
        });
        on(s, HS + "/bankAccount/setDefaultBindBank", r -> {
            for (JSONObject c : st.where("hsxtBankCards", "custId", me(r).getString("custId"))) {
                c.put("isDefault", c.getString("accId").equals(r.param("accId")) ? "1" : "0");
            }
            return ok(null);
        });
        on(s, HS + "/bankAccount/unBindBank", r -> st.remove("hsxtBankCards", "accId", r.param("accId")) > 0
                ? ok(null) : fail(FAIL, "银行卡不存在"));
        on(s, HS + "/bankAccount/bindBank", r -> {
            String custId = me(r).getString("custId");
            for (JSONObject c : st.where("hsxtBankCards", "custId", custId)) {
                if (c.getString("bankAccNo").equals(r.param("bankAcctNo"))) {
                    return fail(FAIL, "该银行卡已绑定");
                }
                if ("1".equals(r.param("isDefault"))) {
                    c.put("isDefault", "0");
                }
            }
            JSONObject card = new JSONObject(true);
            card.put("accId", st.newId());
            card.put("custId", custId);
            card.put("bankAccName", r.any("bankAccName", "realName"));
            card.put("bankAccNo", r.param("bankAcctNo"));
            card.put("bankCode", r.param("bankCode"));
            card.put("bankName", r.param("bankName"));
            card.put("provinceCode", r.param("provinceCode"));
            card.put("cityCode", r.param("cityCode"));
            card.put("countryCode", r.param("countryCode"));
            card.put("isDefault", "1".equals(r.param("isDefault")) ? "1" : "0");
            card.put("isValidAccount", "0");
            st.add("hsxtBankCards", card);
            return ok(null);
        });
        s.open(HS + "/lcs/queryBank", r -> ok(st.list("hsxtBanks")));
        s.open(HS + "/lcs/getLocalInfo", r -> {
            JSONObject c = new JSONObject(true);
            c.put("countryNo", "156");
            c.put("countryName", "China");
            c.put("countryNameCn", "中国");
            return ok(c);
        });
        s.open(HS + "/lcs/queryProvince", r -> ok(st.where("hsxtProvinces", "countryNo", r.param("countryNo"))));
        s.open(HS + "/lcs/queryCity", r -> ok(st.where("hsxtCities", "provinceNo", r.param("provinceNo"))));

        // ---- 兑换互生币 ----
        on(s, HS + "/common/queryCusTips", r -> {
            JSONObject tips = without(st.list("hsxtCusTips").get(0));
            tips.put("dayHadBuyHsb", account(r).getString("dayHadBuyHsb"));
            return ok(tips);
        });
        on(s, HS + "/hsbAccount/exchangeHsb", r -> {
            JSONObject order = new JSONObject(true);
            order.put("transNo", "B" + st.newId());
            order.put("custId", me(r).getString("custId"));
            order.put("amount", num(r.param("buyHsbAmt")).toPlainString());
            order.put("payStatus", "0");
            st.add("hsxtHsbOrders", order);
            return ok(order.getString("transNo"));
        });
        on(s, HS + "/hsbAccount/paymentByCurrency", r -> payHsbOrder(r, r.param("pwd")));
        on(s, HS + "/hsbAccount/paymentByCurrencyFingerprint", r -> payHsbOrder(r, r.param("pwd")));
        on(s, HS + "/bankAccount/listQkBanksByBindingChannel", r -> {
            List<JSONObject> cards = st.where("hsxtQuickCards", "custId", me(r).getString("custId"));
            return cards.isEmpty() ? fail(204, "没有绑定的快捷卡") : ok(cards);
        });
        on(s, HS + "/bankAccount/unBindQkBank", r -> st.remove("hsxtQuickCards", "accId", r.param("accId")) > 0
                ? ok(null) : fail(FAIL, "快捷卡不存在"));
        on(s, HS + "/bankAccount/getPinganQuickBindBankUrl", r -> {
            JSONObject o = new JSONObject(true);
            o.put("bindBankUrl", s.url() + HS + "/bankAccount/quickBindPage");
            o.put("returnUrl", s.url() + HS + "/bankAccount/quickBindReturn");
            return ok(o);
        });
        on(s, HS + "/hsbAccount/getQuickPaySmsCode", r -> smsCode(r));
        on(s, HS + "/common/getQuickPaySmsCode", r -> smsCode(r));
        on(s, HS + "/hsbAccount/paymentByQuickPay", r -> {
            JSONObject order = st.find("hsxtHsbOrders", "transNo", r.param("transNo"));
            if (order == null) {
                return fail(FAIL, "订单不存在");
            }
            if (empty(order.getString("smsCode")) || !order.getString("smsCode").equals(r.param("smsCode"))) {
                return fail(FAIL, "短信验证码错误");
            }
            JSONObject acc = st.find("hsxtAccounts", "custId", order.getString("custId"));
            acc.put("ltbBalance", plus(acc, "ltbBalance", num(order.getString("amount"))));
            book(order.getString("custId"), "20110", "1", "T36000", num(order.getString("amount")), acc.getString("ltbBalance"));
            order.put("payStatus", "1");
            return ok(null);
        });
        on(s, HS + "/hsbAccount/queryHsbAccountDetailForLtb", r -> {
            JSONObject order = st.find("hsxtHsbOrders", "transNo", r.param("transNo"));
            JSONObject o = new JSONObject(true);
            o.put("transResult", order != null && "1".equals(order.getString("payStatus")) ? "1" : "0");
            return ok(o);
        });

        // 互生卡工具订单（im 部分的表 imCardOrders）的支付状态：2 已支付，1 未支付
        on(s, HS + "/common/getToolOrderDetail", r -> {
            JSONObject o = st.find("imCardOrders", "orderNo", r.param("orderNo"));
            if (o == null) {
                return fail(FAIL, "订单不存在");
            }
            JSONObject d = new JSONObject(true);
            d.put("orderNo", o.getString("orderNo"));
            d.put("payStatus", "paid".equals(o.getString("status")) ? 2 : 1);
            return ok(d);
        });

        // ---- 扫码支付、付款码、免密限额 ----
        on(s, HS + "/common/qrCodePay", r -> {
            JSONObject code = st.find("hsxtMerchantCodes", "qrCode", r.param("qrCode"));
            return code == null ? fail(FAIL, "无法识别的二维码") : ok(without(code));
        });
        on(s, HS + "/common/queryHsbPayLimit", r -> {
            JSONObject acc = account(r);
            JSONObject o = new JSONObject(true);
            for (String f : new String[]{"payMax", "payMaxSwitch", "payDayMax", "payDayMaxSwitch", "payFreeMax", "payFreeMaxSwitch", "payOnlineSwitch"}) {
                o.put(f, acc.getString(f));
            }
            o.put("sysPayMax", "9999999999");
            o.put("sysPayDayMax", "999999");
            o.put("sysPayFreeMax", "999999");
            o.put("consumerFreePaymentMax", "999999");
            return ok(o);
        });
        on(s, HS + "/common/setHsbPayLimit", r -> {
            JSONObject u = me(r);
            if (!tradePwdOk(u, r.param("transPwd"))) {
                return fail(TRADE_PWD_WRONG, "1,5,交易密码错误");
            }
            JSONObject acc = st.find("hsxtAccounts", "custId", u.getString("custId"));
            for (String f : new String[]{"payMax", "payMaxSwitch", "payDayMax", "payDayMaxSwitch", "payFreeMax", "payFreeMaxSwitch", "payOnlineSwitch"}) {
                if (r.param(f) != null) {
                    acc.put(f, r.param(f));
                }
            }
            return ok(null);
        });
        on(s, HS + "/common/isFreePay", r -> {
            JSONObject acc = account(r);
            BigDecimal amount = num(r.param("amount"));
            boolean free = payFree(acc, amount);
            JSONObject o = new JSONObject(true);
            o.put("freePayType", free ? "0" : "1");
            return ok(o);
        });
        on(s, HS + "/cardReader/sourceTransNo", r -> ok(new SimpleDateFormat("yyyyMMdd").format(new Date()) + st.newId()));
        StandIn.Handler posPoint = r -> {
            JSONObject u = me(r);
            JSONObject acc = st.find("hsxtAccounts", "custId", u.getString("custId"));
            BigDecimal amount = num(r.param("transAmount"));
            boolean free = payFree(acc, amount);
            if (!free || r.param("tradePwd") != null) {
                if (!tradePwdOk(u, r.param("tradePwd"))) {
                    return fail(TRADE_PWD_WRONG, "1,5,交易密码错误");
                }
            }
            if (num(acc.getString("ltbBalance")).compareTo(amount) < 0) {
                return fail(FAIL, "互生币余额不足");
            }
            acc.put("ltbBalance", plus(acc, "ltbBalance", amount.negate()));
            book(u.getString("custId"), "20110", "2", "20", amount, acc.getString("ltbBalance"));
            BigDecimal points = num(r.param("pointSum")).divide(new BigDecimal("2"), 2, RoundingMode.DOWN);
            acc.put("canUsePoints", plus(acc, "canUsePoints", points));
            acc.put("pointBalance", plus(acc, "pointBalance", points));
            book(u.getString("custId"), "10110", "1", "20", points, acc.getString("pointBalance"));
            JSONObject o = new JSONObject(true);
            o.put("transNo", r.param("sourceTransNo"));
            o.put("accountantDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return ok(o);
        };
        on(s, HS + "/customer/posPoint", posPoint);
        on(s, HS + "/customer/posPointFingerprint", posPoint);
        on(s, HS + "/common/getSecretKey", r -> {
            JSONObject acc = account(r);
            if (acc.getString("secretKey") == null || acc.getString("secretKey").isEmpty()) {
                acc.put("secretKey", Long.toHexString(Double.doubleToLongBits(Math.random())));
            }
            return ok(acc.getString("secretKey"));
        });
        on(s, HS + "/customer/checkInfoStatus", r -> {
            JSONObject u = me(r);
            JSONObject o = new JSONObject(true);
            o.put("isSetTradePwd", Boolean.TRUE.equals(u.getBoolean("isSetTradePwd")) ? "1" : "0");
            o.put("secret", account(r).getString("secretKey"));
            // the holder's platform contact address, else his default address
            JSONObject a = null;
            for (JSONObject each : st.where("addresses", "userId", u.getString("custId"))) {
                if ("Y".equals(each.getString("isPlatformDefault")) || a == null && each.getIntValue("isDefault") == 1) {
                    a = each;
                }
            }
            o.put("address", a == null ? "" : a.getString("province") + a.getString("city") + a.getString("area") + a.getString("address"));
            return ok(o);
        });

        // ---- 投资账户、托管项目股份分红 ----
        on(s, HS + "/common/investBalanceDetail", r -> {
            JSONObject acc = account(r);
            JSONObject o = new JSONObject(true);
            o.put("accumulativeInvestCount", acc.getString("investTotal"));
            o.put("directionalDividend", acc.getString("directionalDividend"));
            o.put("normalDividend", acc.getString("normalDividend"));
            o.put("totalDividend", num(acc.getString("directionalDividend")).add(num(acc.getString("normalDividend"))).toPlainString());
            o.put("dividendYear", acc.getString("dividendYear"));
            o.put("yearDividendRate", acc.getString("yearDividendRate"));
            return ok(o);
        });
        on(s, HS + "/invest/queryPointDividendList", r -> {
            JSONObject o = page(st.where("hsxtDividends", "custId", me(r).getString("custId")), r);
            JSONObject data = new JSONObject(true);
            data.put("result", o.get("data"));
            o.put("data", data);
            return o;
        });
        on(s, HS + "/invest/getDividendRateList", r -> ok(st.list("hsxtDividendRates")));
        on(s, HS + "/trusteeship/queryWFTrusteeShipStockConfigListPage", r -> {
            List<JSONObject> rows = st.where("hsxtTrusteeships", "custId", me(r).getString("custId"));
            JSONObject o = page(rows, r);
            JSONObject data = new JSONObject(true);
            JSONObject info = new JSONObject(true);
            info.put("dividendYear", rows.isEmpty() ? "" : rows.get(0).getString("dividendYear"));
            info.put("getStockHsb", rows.isEmpty() ? "0.00" : rows.get(0).getString("getStockHsb"));
            data.put("trusteeShipInfo", info);
            data.put("trusteeShipList", o.get("data"));
            o.put("data", data);
            return o;
        });
        StandIn.Handler cardGrant = r -> {
            JSONObject g = r.param("detailId") != null ? st.find("hsxtCardGrants", "detailId", r.param("detailId"))
                    : st.find("hsxtCardGrants", "cardApplyId", r.param("cardApplyId"));
            return g == null ? fail(FAIL, "没有记录") : ok(g);
        };
        on(s, HS + "/trusteeship/selectCardGrantIngDedailByCardApplyId", cardGrant);
        on(s, HS + "/trusteeship/selectCardGrantIngDedailByDedailId", cardGrant);

        // ---- 抵扣券 ----
        s.open(EC + "/userController/getCouponAccountInfo", r -> ok(st.where("hsxtCoupons", "custId", caller(r))));
        s.open(EC + "/userController/getCouponUseLine", r -> page(st.where("hsxtCouponUses", "custId", caller(r)), r));

        // ---- 积分福利 ----
        on(s, HS + "/integral/findWelfareQualify", r -> {
            JSONObject q = st.find("hsxtWelfareQualify", "resNo", r.param("resNo"));
            if (q == null) {
                return fail(FAIL, "暂无积分福利资格");
            }
            // this one gives the dates as days; the list below gives them as milliseconds
            JSONObject o = without(q);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            o.put("effectDate", day.format(new Date(q.getLongValue("effectDate"))));
            o.put("failureDate", day.format(new Date(q.getLongValue("failureDate"))));
            return ok(o);
        });
        on(s, HS + "/integral/findWelfareQualifyList", r -> {
            JSONObject q = st.find("hsxtWelfareQualify", "resNo", r.param("resNo"));
            List<JSONObject> rows = new ArrayList<JSONObject>();
            if (q != null) {
                rows.add(without(q));
            }
            return ok(rows);
        });
        on(s, HS + "/integral/applyMedicalSubsidies", r -> apply(r, "1"));
        on(s, HS + "/integral/applyAccidentSecurity", r -> apply(r, "0"));
        on(s, HS + "/integral/applyDieSecurity", r -> apply(r, "2"));
        on(s, HS + "/integral/listWelfareApply", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject a : st.where("hsxtWelfareApplies", "custId", me(r).getString("custId"))) {
                if ((empty(r.param("welfareType")) || r.param("welfareType").equals(a.getString("welfareType")))
                        && (empty(r.param("approvalStatus")) || r.param("approvalStatus").equals(a.getString("approvalStatus")))) {
                    rows.add(a);
                }
            }
            return page(rows, r);
        });
        on(s, HS + "/integral/queryWelfareApplyDetail", r -> {
            JSONObject a = st.find("hsxtWelfareApplies", "applyWelfareNo", r.any("applyWelfareNo", "applyId", "welfareNo"));
            return a == null ? fail(FAIL, "申请不存在") : ok(a);
        });

        // ---- 收货地址、预约联系人 ----
        s.open(EC + "/addressManagementController/findAhippingAddress", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject a : st.where("addresses", "userId", r.param("userId"))) {
                if (empty(r.param("type")) || r.param("type").equals(a.getString("type"))) {
                    rows.add(a);
                }
            }
            return ok(rows);
        });
        s.open(EC + "/addressManagementController/addUserAddress", r -> {
            JSONObject a = address(r, new JSONObject(true));
            defaults(a);
            st.add("addresses", a);
            return ok(a.getString("id"));
        });
        s.open(EC + "/addressManagementController/updateUserAddress", r -> {
            JSONObject a = st.find("addresses", "id", r.param("id"));
            if (a == null) {
                return fail(FAIL, "地址不存在");
            }
            address(r, a);
            defaults(a);
            return ok(null);
        });
        s.open(EC + "/addressManagementController/setDefaultUserAddress", r -> {
            JSONObject a = st.find("addresses", "id", r.param("id"));
            if (a == null) {
                return fail(FAIL, "地址不存在");
            }
            for (String f : new String[]{"isDefault", "isServiceDefault", "isPlatformDefault"}) {
                if (r.param(f) != null) {
                    a.put(f, "isDefault".equals(f) ? (Object) intOf(r.param(f), 0) : r.param(f));
                }
            }
            defaults(a);
            return ok(null);
        });
        StandIn.Handler deleteAddress = r -> st.remove("addresses", "id", r.any("id", "addrId")) > 0
                ? ok(null) : fail(FAIL, "地址不存在");
        s.open(EC + "/addressManagementController/deleteUserAddress", deleteAddress);
        s.open(HS + "/addressManagementController/deleteUserAddress", deleteAddress);
    }

    // ---- accounts ----

    /** The balances record of the request's user (custId, else the logged-in user). */
    private JSONObject account(Req r) {
        String custId = r.any("custId", "custID", "perCustId");
        JSONObject u = me(r);
        if (custId == null && u != null) {
            custId = u.getString("custId");
        }
        if (custId == null) {
            JSONObject byResNo = st.user(r.any("hsResNo", "resNo", "perResNo"));
            custId = byResNo == null ? null : byResNo.getString("custId");
        }
        JSONObject acc = st.find("hsxtAccounts", "custId", custId);
        if (acc == null) {
            acc = new JSONObject(true);
            acc.put("custId", custId);
            for (String f : new String[]{"canUsePoints", "pointBalance", "todayPoints", "ltbBalance", "xfbBalance", "cashBalance", "investTotal",
                    "directionalDividend", "normalDividend", "yearDividendRate", "payFreeMax", "dayHadBuyHsb"}) {
                acc.put(f, "0.00");
            }
            acc.put("payFreeMaxSwitch", "N");
            acc.put("secretKey", "");
            st.add("hsxtAccounts", acc);
        }
        return acc;
    }

    /** accCategory 1: points, 2: HSB (circulating and consumer), 3: cash. */
    private static JSONObject balance(JSONObject acc, String category) {
        JSONObject o = new JSONObject(true);
        if ("1".equals(category)) {
            o.put("canUsePoints", acc.getString("canUsePoints"));
            o.put("accountBalance", acc.getString("pointBalance"));
            o.put("todayPoints", acc.getString("todayPoints"));
        } else if ("2".equals(category)) {
            o.put("ltbBalance", acc.getString("ltbBalance"));
            o.put("xfbBalance", acc.getString("xfbBalance"));
            o.put("accountBalance", num(acc.getString("ltbBalance")).add(num(acc.getString("xfbBalance"))).toPlainString());
        } else {
            o.put("accountBalance", acc.getString("cashBalance"));
        }
        return o;
    }

    /** Statement rows of an account, newest first; businessType 1 income, 2 expense, else all; dateFlag today/week/month. */
    private List<JSONObject> details(String custId, String accType, String businessType, String dateFlag) {
        long now = System.currentTimeMillis();
        int days = "today".equals(dateFlag) ? 0 : "week".equals(dateFlag) ? 7 : "month".equals(dateFlag) ? 30 : Integer.MAX_VALUE;
        List<JSONObject> out = new ArrayList<JSONObject>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JSONObject d : st.where("hsxtAccountDetails", "custId", custId)) {
            int ago = d.getIntValue("daysAgo");
            if (!d.getString("accType").equals(accType) || ago > days
                    || ("1".equals(businessType) || "2".equals(businessType)) && !businessType.equals(d.getString("businessType"))) {
                continue;
            }
            JSONObject row = without(d, "daysAgo");
            long at = d.containsKey("at") ? d.getLongValue("at") : now - ago * 86400000L;
            row.put("transDate", f.format(new Date(at)));
            row.put("transNo", d.getString("sourceTransNo"));
            row.put("transTypePs", d.getString("transType"));
            row.put("transAmount", d.getString("amount"));
            row.put("custId", custId);
            out.add(0, row);
        }
        out.sort((a, b) -> b.getString("transDate").compareTo(a.getString("transDate")));
        return out;
    }

    private void book(String custId, String accType, String businessType, String transType, BigDecimal amount, String balanceAfter) {
        JSONObject d = new JSONObject(true);
        d.put("custId", custId);
        d.put("accType", accType);
        d.put("businessType", businessType);
        d.put("transType", transType);
        d.put("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        d.put("accBalanceNew", balanceAfter);
        d.put("daysAgo", 0);
        d.put("at", System.currentTimeMillis());
        d.put("sourceTransNo", "T" + st.newId());
        st.add("hsxtAccountDetails", d);
    }

    /**
     * Moves amountParam from one balance to another (to may be null: out to a bank), after the trade
     * password (transPwd) check; books both sides.
     */
    private JSONObject transfer(Req r, String amountParam, String from, String to, String fromAcc, String toAcc, String transType) {
        JSONObject u = me(r);
        if (!tradePwdOk(u, r.any("transPwd", "tradePwd"))) {
            return fail(TRADE_PWD_WRONG, "1,5,交易密码错误");
        }
        BigDecimal amount = num(r.param(amountParam));
        JSONObject acc = st.find("hsxtAccounts", "custId", u.getString("custId"));
        if (amount.signum() <= 0) {
            return fail(FAIL, "金额不正确");
        }
        if (acc == null || num(acc.getString(from)).compareTo(amount) < 0) {
            return fail(FAIL, "余额不足");
        }
        acc.put(from, plus(acc, from, amount.negate()));
        if ("canUsePoints".equals(from)) {
            acc.put("pointBalance", plus(acc, "pointBalance", amount.negate()));
        }
        book(u.getString("custId"), fromAcc, "2", transType, amount, acc.getString("canUsePoints".equals(from) ? "pointBalance" : from));
        if (to != null) {
            BigDecimal in = r.param("toCashAmt") != null ? num(r.param("toCashAmt")) : amount;
            acc.put(to, plus(acc, to, in));
            book(u.getString("custId"), toAcc, "1", transType, in, acc.getString(to));
        }
        return ok(null);
    }

    private JSONObject payHsbOrder(Req r, String pwd) {
        JSONObject u = me(r);
        if (!tradePwdOk(u, pwd)) {
            return fail(TRADE_PWD_WRONG, "1,5,交易密码错误");
        }
        JSONObject order = st.find("hsxtHsbOrders", "transNo", r.param("transNo"));
        if (order == null) {
            return fail(FAIL, "订单不存在");
        }
        if ("1".equals(order.getString("payStatus"))) {
            return fail(220, "该笔交易已支付");
        }
        JSONObject acc = st.find("hsxtAccounts", "custId", u.getString("custId"));
        BigDecimal amount = num(order.getString("amount"));
        if (num(acc.getString("cashBalance")).compareTo(amount) < 0) {
            return fail(FAIL, "现金账户余额不足");
        }
        acc.put("cashBalance", plus(acc, "cashBalance", amount.negate()));
        book(u.getString("custId"), "30110", "2", "M32000", amount, acc.getString("cashBalance"));
        acc.put("ltbBalance", plus(acc, "ltbBalance", amount));
        book(u.getString("custId"), "20110", "1", "T36000", amount, acc.getString("ltbBalance"));
        acc.put("dayHadBuyHsb", plus(acc, "dayHadBuyHsb", amount));
        order.put("payStatus", "1");
        return ok(null);
    }

    /**
     * Sends (prints) a 6-digit code for the order's quick payment and keeps it on the order: an HSB
     * order (hsxtHsbOrders) or an HS-card order of the im part (imCardOrders, by orderNo).
     */
    private JSONObject smsCode(Req r) {
        JSONObject order = st.find("hsxtHsbOrders", "transNo", r.any("transNo", "orderNo"));
        if (order == null) {
            order = st.find("imCardOrders", "orderNo", r.any("orderNo", "transNo"));
        }
        if (order == null) {
            return fail(FAIL, "订单不存在");
        }
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        order.put("smsCode", code);
        System.out.println("[standin] quick-pay SMS code for " + r.any("transNo", "orderNo") + ": " + code);
        return ok(null);
    }

    /** The documents that each kind of welfare application needs (by welfareType: 0 accident, 1 medical subsidy, 2 death). */
    private static final String[][] DOCUMENTS = {
            {"hscPositivePath", "hscReversePath", "cerPositivePath", "cerReversePath", "ofrPath", "cdlPath", "ddcPath", "imrPath", "medicalProvePath"},
            {"hscPositivePath", "hscReversePath", "cerPositivePath", "cerReversePath", "ofrPath", "cdlPath", "omrPath", "ddcPath"},
            {"deathProvePath", "ifpPath", "hrcPath", "aipPath"}};

    /**
     * A welfare application (1 medical subsidy, 0 accident, 2 death), kept as accepted-in-process: it
     * has its dates and the documents its kind needs (those of the social insurance too, when it names
     * a health card), each an uploaded file.
     */
    private JSONObject apply(Req r, String welfareType) {
        JSONObject u = me(r);
        if (empty(r.param("startDate")) || empty(r.param("endDate"))) {
            return fail(FAIL, "请选择日期");
        }
        List<String> needed = new ArrayList<String>(java.util.Arrays.asList(DOCUMENTS[Integer.parseInt(welfareType)]));
        if (!"2".equals(welfareType) && !empty(r.param("healthCardNo"))) {
            needed.addAll(java.util.Arrays.asList("sscPath", "medicalAcceptPath", "costCountPath"));
        }
        for (String field : needed) {
            if (!(r.params.get(field) instanceof JSONArray) || r.params.getJSONArray(field).isEmpty()) {
                return fail(FAIL, "请上传全部证明材料");
            }
        }
        for (String field : r.params.keySet()) {
            for (int i = 0; field.endsWith("Path") && r.params.get(field) instanceof JSONArray && i < r.params.getJSONArray(field).size(); i++) {
                if (st.file(r.params.getJSONArray(field).getString(i)) == null) {
                    return fail(FAIL, "证明材料未上传");
                }
            }
        }
        JSONObject a = new JSONObject(true);
        a.putAll(r.params);
        a.put("applyWelfareNo", "W" + st.newId());
        a.put("custId", u.getString("custId"));
        a.put("welfareType", welfareType);
        a.put("approvalStatus", "0");
        a.put("applyDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        a.put("proposerName", u.getString("custName"));
        a.put("approvalAmount", "0");
        st.add("hsxtWelfareApplies", a);
        return ok(a.getString("applyWelfareNo"));
    }

    // ---- addresses ----

    private static JSONObject address(Req r, JSONObject a) {
        for (String f : new String[]{"userId", "type", "receiverName", "phone", "fixedTelephone", "province", "provinceCode", "city",
                "cityCode", "area", "areaCode", "address", "landmark", "postCode", "isServiceDefault", "isPlatformDefault"}) {
            if (r.param(f) != null) {
                a.put(f, r.params.get(f));
            }
        }
        if (r.param("isDefault") != null) {
            a.put("isDefault", intOf(r.param("isDefault"), 0));
        }
        if (!a.containsKey("isDefault")) {
            a.put("isDefault", 0);
        }
        return a;
    }

    /** Only one address of a user is the default of each kind. */
    private void defaults(JSONObject a) {
        for (JSONObject other : st.where("addresses", "userId", a.getString("userId"))) {
            if (other == a || !String.valueOf(other.get("type")).equals(String.valueOf(a.get("type")))) {
                continue;
            }
            if (a.getIntValue("isDefault") == 1) {
                other.put("isDefault", 0);
            }
            if ("Y".equals(a.getString("isServiceDefault"))) {
                other.put("isServiceDefault", "N");
            }
            if ("Y".equals(a.getString("isPlatformDefault"))) {
                other.put("isPlatformDefault", "N");
            }
        }
    }

    // ---- helpers ----

    /** The logged-in user's custId (for EC paths that send no user): the request's, else the one online. */
    private String caller(Req r) {
        JSONObject u = me(r);
        return u == null ? null : u.getString("custId");
    }

    /** The trade password the app sent: the MD5 of tradePwd (or tradePwdMd5), or a device of the user's fingerprint payment. */
    private static boolean tradePwdOk(JSONObject user, String sent) {
        if (user == null || sent == null || sent.isEmpty()) {
            return false;
        }
        JSONArray devices = user.getJSONArray("fingerPay");
        return devices != null && devices.contains(sent) || ImRoutes.tradeMd5Ok(user, sent);
    }

    /** Whether the account pays this amount without the trade password (its password-free limit, switched on). */
    static boolean payFree(JSONObject acc, BigDecimal amount) {
        return acc != null && "Y".equals(acc.getString("payFreeMaxSwitch")) && amount.compareTo(num(acc.getString("payFreeMax"))) <= 0;
    }

    private static String plus(JSONObject acc, String field, BigDecimal delta) {
        return num(acc.getString(field)).add(delta).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
