package standin;

import static standin.StandIn.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: the paths that the im part's jobs call (this file belongs to the im part): the IM
 * profile and friends service (hdbiz "/hsim-bservice": profiles, friends, labels, search, phone
 * book), and the account-security paths of the message home's panel and the drawer (card status,
 * real name, mobile/email binding, passwords, security question, fingerprint, card loss and
 * reissue, important-information change, card application). Users' IM fields live on their user
 * records; friendships in table imFriends (also kept by the IM stand-in), labels in imTeams.
 */
class ImRoutes implements StandIn.Routes {

    private Store st;

    @Override
    public void register(StandIn s) {
        st = s.store();
        profiles(s);
        friends(s);
        account(s);
        passwords(s);
    }

    // ---- helpers ----

    /** The "data" object of an hdbiz request ({channelType, custId, loginToken, data}). */
    static JSONObject data(Req r) {
        JSONObject d = r.params.getJSONObject("data");
        return d == null ? new JSONObject() : d;
    }

    /** An hdbiz list reply: retCode 200 with the records in "rows". */
    static JSONObject rows(List<?> rows) {
        JSONObject o = reply(OK, "成功", null);
        o.put("rows", rows);
        o.put("totalRows", rows.size());
        return o;
    }

    /** The IM account id of a user: "c_" + custId for a card holder, else "nc_" + custId. */
    static String accountId(JSONObject user) {
        return (user.getBooleanValue("cardHolder") ? "c_" : "nc_") + user.getString("custId");
    }

    /** The user of an IM account id ("m_c_123", "c_123", "nc_123" or a bare custId). */
    JSONObject userOfAccount(String id) {
        if (id == null) {
            return null;
        }
        String key = id.replace("m_", "");
        return st.user(key.substring(key.indexOf('_') + 1));
    }

    /** A user's IM profile, as userCenter replies give it. */
    static JSONObject profile(JSONObject u) {
        JSONObject p = new JSONObject(true);
        p.put("custId", u.getString("custId"));
        p.put("resNo", u.getString("resNo"));
        p.put("accountId", accountId(u));
        p.put("userType", u.getBooleanValue("cardHolder") ? 1 : 0);
        p.put("nickName", u.getString("nickName"));
        p.put("headImage", u.getString("headPic"));
        p.put("headPic", u.getString("headPic"));
        p.put("mobile", u.getString("mobile"));
        p.put("sex", u.getString("sex"));
        p.put("age", u.getString("age"));
        p.put("area", u.getString("area"));
        p.put("province", u.getString("province"));
        p.put("city", u.getString("city"));
        p.put("hobby", u.getString("hobby"));
        p.put("sign", u.getString("sign"));
        return p;
    }

    // ---- IM profiles (job: my network info, the home screen's user, a friend's profile) ----

    private void profiles(StandIn s) {
        s.on(BIZ + "/hsim-bservice/userCenter/queryUserInfoBycustId", r -> {
            JSONObject u = st.user(data(r).getString("custId"));
            if (u == null) {
                return fail(FAIL, "用户不存在");
            }
            JSONObject row = new JSONObject();
            row.put("searchUserInfo", profile(u));
            List<JSONObject> list = new ArrayList<JSONObject>();
            list.add(row);
            return rows(list);
        });
        s.on(BIZ + "/hsim-bservice/userCenter/updateNetworkInfo", r -> {
            JSONObject d = data(r);
            JSONObject u = r.user();
            String nickname = d.getString("nickname");
            if (nickname != null && nickname.trim().isEmpty()) {
                return fail(211, "昵称不能为空");
            }
            if (nickname != null) {
                u.put("nickName", nickname);
            }
            copy(d, "age", u, "age");
            copy(d, "sex", u, "sex");
            copy(d, "area", u, "area");
            copy(d, "provinceNo", u, "province");
            copy(d, "cityNo", u, "city");
            copy(d, "headShot", u, "headPic");
            copy(d, "hobby", u, "hobby");
            copy(d, "individualSign", u, "sign");
            return reply(OK, "保存成功", null);
        });
        // the server's clock (DateUtil.getBeijinTime, the chat's message times)
        s.open(UTS + "/getTime", r -> {
            JSONObject o = reply(OK, "成功", null);
            o.put("t", System.currentTimeMillis());
            return o;
        });
        s.open(HS + "/lcs/queryProvinceTree", r -> {
            List<JSONObject> tree = new ArrayList<JSONObject>();
            for (JSONObject p : st.where("hsxtProvinces", "countryNo", r.param("countryNo"))) {
                JSONArray citys = new JSONArray();
                for (JSONObject c : st.where("hsxtCities", "provinceNo", p.getString("provinceNo"))) {
                    JSONObject city = (JSONObject) c.clone();
                    city.put("cityFullName", c.getString("cityName"));
                    city.put("cityNameCn", c.getString("cityName"));
                    citys.add(city);
                }
                JSONObject node = new JSONObject(true);
                node.put("province", p);
                node.put("citys", citys);
                tree.add(node);
            }
            return ok(tree);
        });
    }

    static void copy(JSONObject from, String field, JSONObject to, String as) {
        if (from.containsKey(field)) {
            to.put(as, String.valueOf(from.get(field)).trim());
        }
    }

    // ---- friends and labels ----

    /** The friendships of an IM account id ("c_…"/"nc_…"). */
    List<JSONObject> friendsOf(String accountId) {
        return st.where("imFriends", "userId", accountId);
    }

    private void friends(StandIn s) {
        s.on(BIZ + "/hsim-bservice/friend/queryFriendList", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject f : friendsOf(data(r).getString("accountId"))) {
                JSONObject friend = userOfAccount(f.getString("friendId"));
                if (friend == null) {
                    continue;
                }
                JSONObject row = profile(friend);
                row.put("friendStatus", "2");
                row.put("remark", f.getString("remark"));
                row.put("teamId", f.getString("teamId"));
                JSONObject team = st.find("imTeams", "teamId", f.getString("teamId"));
                row.put("teamName", team == null ? null : team.getString("teamName"));
                row.put("userNickname", friend.getString("nickName"));
                list.add(row);
            }
            return rows(list);
        });
        s.on(BIZ + "/hsim-bservice/team/queryTeamInfoByUserId", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject t : st.where("imTeams", "teamCreator", data(r).getString("teamCreator"))) {
                list.add(team(t));
            }
            return rows(list);
        });
    }

    /** A label with its members (friendId: the members' account ids, comma separated). */
    JSONObject team(JSONObject t) {
        JSONObject o = (JSONObject) t.clone();
        StringBuilder members = new StringBuilder();
        for (JSONObject f : st.where("imFriends", "teamId", t.getString("teamId"))) {
            if (members.length() > 0) {
                members.append(',');
            }
            members.append(f.getString("friendId"));
        }
        o.put("friendId", members.toString());
        return o;
    }

    // ---- the account panel and account security ----

    private void account(StandIn s) {
        s.open(HS + "/cardHolderController/searchHsCardInfoByResNo", r -> {
            JSONObject u = st.user(r.param("resNo"));
            return u == null ? fail(FAIL, "卡号不存在") : ok(u.containsKey("cardStatus") ? u.getString("cardStatus") : "1");
        });
        s.on(HS + "/customerAccount/queryCustomerStatus", r -> {
            JSONObject u = r.user();
            JSONObject d = new JSONObject(true);
            d.put("mobile", u.getString("mobile"));
            d.put("authMobile", "1".equals(u.getString("isAuthMobile")) ? 1 : 0);
            d.put("email", u.getString("email"));
            d.put("authEmail", "1".equals(u.getString("isAuthEmail")) ? 1 : 0);
            d.put("bindbank", "1".equals(u.getString("isBindBank")) ? 1 : 0);
            d.put("qkBank", 0);
            return ok(d);
        });
        s.on(HS + "/customerAccount/searchRealNameAuthInfo", r -> ok(realName(r.user())));
    }

    // ---- passwords, security question, fingerprint ----

    /** Whether sent is the MD5 of the user's trade password. */
    static boolean tradeMd5Ok(JSONObject u, String sent) {
        if (sent == null) {
            return false;
        }
        if (u.containsKey("tradePwdMd5")) {
            return u.getString("tradePwdMd5").equalsIgnoreCase(sent);
        }
        return u.getString("tradePwd") != null && HsxtRoutes.md5(u.getString("tradePwd")).equalsIgnoreCase(sent);
    }

    /** Sets a new trade password of which only the MD5 is known. */
    static void setTradeMd5(JSONObject u, String md5) {
        u.remove("tradePwd");
        u.put("tradePwdMd5", md5.toLowerCase());
        u.put("isSetTradePwd", true);
    }

    /** Whether the login password, sent as PhapiAes/StringEncrypt text under key, is the user's. */
    static boolean loginOk(JSONObject u, String sent, String key) {
        String pwd = CoreRoutes.aesDecode(sent, key);
        return pwd != null && pwd.equals(u.getString("loginPwd"));
    }

    private void passwords(StandIn s) {
        s.on(HS + "/findPwdController/updateLoginPwd", r -> {
            JSONObject u = r.user();
            String custId = u.getString("custId");
            if (!loginOk(u, r.param("oldLoginPwd"), custId)) {
                return fail(160108, "原登录密码错误");
            }
            String pwd = CoreRoutes.aesDecode(r.param("newLoginPwd"), custId);
            if (pwd == null || !pwd.matches("\\d{6}")) {
                return fail(FAIL, "新登录密码为6位数字");
            }
            u.put("loginPwd", pwd);
            return reply(OK, "修改成功", null);
        });
        s.on(HS + "/tradePwd/updateTradePwd", r -> {
            JSONObject u = r.user();
            if (!tradeMd5Ok(u, r.param("oldTradePwd"))) {
                return fail(HsxtRoutes.TRADE_PWD_WRONG, "原交易密码错误");
            }
            setTradeMd5(u, r.param("newTradePwd"));
            return reply(OK, "修改成功", null);
        });
        s.on(HS + "/tradePwd/setTradePwd", r -> {
            JSONObject u = r.user();
            if (!loginOk(u, r.param("loginPwd"), r.param("randomToken"))) {
                return fail(160108, "登录密码错误");
            }
            setTradeMd5(u, r.param("tradePwd"));
            return reply(OK, "设置成功", null);
        });
        s.on(HS + "/customerAccount/customerInfo", r -> {
            JSONObject u = r.user();
            JSONObject base = new JSONObject(true);
            base.put("isRealnameAuth", intOf(u.getString("realNameStatus"), 0));
            base.put("isAuthMobile", intOf(u.getString("isAuthMobile"), 0));
            base.put("isAuthEmail", intOf(u.getString("isAuthEmail"), 0));
            JSONObject auth = realName(u);
            auth.put("cerNo", u.getString("creNo"));
            JSONObject d = new JSONObject(true);
            d.put("baseInfo", base);
            d.put("authInfo", auth);
            return ok(d);
        });
        // 交易密码重置：申请（后台审核，status 0 待审 1 通过 2 驳回）、授权码、重置
        s.on(HS + "/tradePwd/queryLastApplyBean", r -> {
            List<JSONObject> applies = st.where("imTradePwdApplies", "custId", r.user().getString("custId"));
            return ok(applies.isEmpty() ? null : applies.get(applies.size() - 1));
        });
        s.on(HS + "/tradePwd/createResetTransPwdApply", r -> {
            JSONObject u = r.user();
            if (!loginOk(u, r.param("loginPwd"), r.param("randomToken"))) {
                return fail(160108, "登录密码错误");
            }
            JSONObject apply = new JSONObject(true);
            apply.put("custId", u.getString("custId"));
            apply.put("status", 0);
            apply.put("resetState", 0);
            apply.put("isExpired", 0);
            apply.put("idCardPath", r.param("idCardPath"));
            apply.put("handCredentialsPaht", r.param("handCredentialsPaht"));
            st.add("imTradePwdApplies", apply);
            return reply(OK, "申请已提交，请等待审核", null);
        });
        s.open(HS + "/tradePwd/sendAuthCode", r -> {
            JSONObject u = st.user(r.param("perResNo"));
            JSONObject apply = u == null ? null : approved(u);
            if (apply == null) {
                return fail(FAIL, "没有审核通过的重置申请");
            }
            apply.put("authCode", String.format("%06d", (int) (Math.random() * 1000000)));
            return reply(OK, "授权码已发送到绑定手机", null);
        });
        s.on(HS + "/tradePwd/resetCardTradePwd", r -> {
            JSONObject u = r.user();
            JSONObject apply = approved(u);
            if (apply == null || apply.getString("authCode") == null || !apply.getString("authCode").equals(r.param("voucher"))) {
                return fail(FAIL, "授权码错误");
            }
            if (!loginOk(u, r.param("loginPwd"), r.param("randomToken"))) {
                return fail(160108, "登录密码错误");
            }
            setTradeMd5(u, r.param("newTradePwd"));
            apply.put("resetState", 1);
            return reply(OK, "重置成功", null);
        });
        s.on(HS + "/findPwdController/updatePwdQuestionV2", r -> {
            JSONObject u = r.user();
            if (!loginOk(u, r.param("loginPwd"), u.getString("custId"))) {
                return fail(FAIL, "登录密码错误");
            }
            JSONObject set = st.find("pwdQuestions", "custId", u.getString("custId"));
            if (set == null) {
                set = st.add("pwdQuestions", new JSONObject(true));
                set.put("custId", u.getString("custId"));
            }
            set.put("question", r.param("question"));
            set.remove("answer");
            set.put("answerMd5", r.param("answer"));
            return reply(OK, "设置成功", null);
        });
        // these carry the one-time key in "token": the user is the one of perCustId, while logged in
        s.open(HS + "/recustomer/openFingerPrint", r -> {
            JSONObject u = online(r);
            return finger(r, u, "fingerLogin", true, u != null && loginOk(u, r.param("loginPwd"), r.param("token")));
        });
        s.open(HS + "/recustomer/closeFingerPrint", r -> finger(r, online(r), "fingerLogin", false, true));
        s.open(HS + "/recustomer/openFrTransAuth", r -> {
            JSONObject u = online(r);
            return finger(r, u, "fingerPay", true, u != null && tradeMd5Ok(u, CoreRoutes.aesDecode(r.param("tradePwd"), r.param("token"))));
        });
        s.open(HS + "/recustomer/closeFrTransAuth", r -> finger(r, online(r), "fingerPay", false, true));
    }

    /** The user's approved, unused trade-password reset application, or null. */
    private JSONObject approved(JSONObject u) {
        for (JSONObject a : st.where("imTradePwdApplies", "custId", u.getString("custId"))) {
            if (a.getIntValue("status") == 1 && a.getIntValue("resetState") == 0 && a.getIntValue("isExpired") == 0) {
                return a;
            }
        }
        return null;
    }

    /** The logged-in user of the request's perCustId, or null. */
    private JSONObject online(Req r) {
        String custId = r.param("perCustId");
        return custId != null && st.online(custId) ? st.user(custId) : null;
    }

    /** Adds (open) or removes the device of the request to the user's fingerprint list. */
    private static JSONObject finger(Req r, JSONObject u, String list, boolean open, boolean pwdOk) {
        if (u == null) {
            return fail(EXPIRED, "登录已失效，请重新登录");
        }
        if (!pwdOk) {
            return fail(FAIL, "密码错误");
        }
        JSONArray devices = u.getJSONArray(list);
        if (devices == null) {
            devices = new JSONArray();
            u.put(list, devices);
        }
        devices.remove(r.param("deviceId"));
        if (open) {
            devices.add(r.param("deviceId"));
        }
        return reply(OK, open ? "开通成功" : "关闭成功", null);
    }

    /** What the user's real-name registration and authentication hold. */
    static JSONObject realName(JSONObject u) {
        JSONObject d = new JSONObject(true);
        d.put("realNameStatus", u.getString("isRealnameAuth"));
        d.put("userName", u.getString("realName"));
        d.put("entName", u.getString("entName"));
        d.put("cerType", u.containsKey("creType") ? u.getInteger("creType") : 1);
        d.put("credentialsNo", u.getString("creNo"));
        d.put("sex", u.getString("sex"));
        d.put("countryCode", u.getString("countryCode"));
        d.put("countryName", u.getString("countryName"));
        d.put("validDate", u.getString("validDate"));
        d.put("birthAddress", u.getString("birthAddress"));
        d.put("licenceIssuing", u.getString("licenceIssuing"));
        d.put("job", u.getString("job"));
        return d;
    }
}
