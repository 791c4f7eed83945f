/*
 * Registers routes open without the router's login check: one pay-order handler under two
 * prefixes, which checks the key token itself and returns order fields as JSON text, and a
 * wildcard path returning stored files.
 */
package standin;

import static standin.StandIn.*;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in: the paths that the app shell calls (the YiLian pay order, hot-fix patch files).
 * Register each with s.on(prefix + path, handler) (login needed) or s.open(…).
 */
class ShellRoutes implements StandIn.Routes {

    @Override
    public void register(StandIn s) {
        final Store st = s.store();

        // 易联支付下单(lib/pay/YiLianpayUtils)：key 是登录令牌；回给支付插件的请求报文(data)，
        // 订单号为空或金额不是正数时回 35102
        StandIn.Handler ylPay = r -> {
            JSONObject u = st.userByToken(r.param("key"));
            if (u == null) {
                return fail(EXPIRED, "登录已失效，请重新登录");
            }
            String orderNo = r.param("orderNo");
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.param("transAmount").trim());
            } catch (RuntimeException e) {
                amount = null;
            }
            if (orderNo == null || orderNo.isEmpty() || amount == null || amount.signum() <= 0) {
                return fail(35102, "支付申请失败");
            }
            JSONObject req = new JSONObject(true);
            req.put("Version", "2.0.0");
            req.put("MerchOrderId", orderNo);
            req.put("Amount", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            req.put("OperateCode", r.param("operateCode"));
            req.put("CustId", u.getString("custId"));
            req.put("TradeTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            return ok(req.toJSONString());
        };
        s.open(HS + "/payOperate/ylCommonPayment", ylPay);
        // 热修复补丁文件：表 patches 的 path 是 "/patch/<文件号>"，在应用过滤服务下载
        s.open(FILTER + "/patch/*", r -> st.file(r.rest));
        s.open(EC + "/payOperate/ylCommonPayment", ylPay);
    }
}
