package standin;

import static standin.StandIn.*;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: the paths that the login-cs part's jobs call (this file belongs to the login-cs part):
 * password recovery (SMS code, security question, email), registration without a card.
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

        // 密保问题：答案以 MD5 提交；对了回 custId 与一次性的 result，凭它重置密码
        s.open(HS + "/findPwdController/checkPwdQuestion", r -> {
            JSONObject u = st.user(r.param("resNo"));
            JSONObject set = u == null ? null : st.find("pwdQuestions", "custId", u.getString("custId"));
            if (set == null || !set.getString("question").equals(r.param("question"))
                    || !md5(set.getString("answer")).equals(r.param("answer"))) {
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

    static String md5(String text) throws Exception {
        return CoreRoutes.hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
    }
}
