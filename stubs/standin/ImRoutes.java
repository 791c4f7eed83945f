package standin;

import static standin.StandIn.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: the paths of the chat, contacts and account-security screens (im): the IM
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
        labelsAndSearch(s);
        account(s);
        passwords(s);
        bindings(s);
        cards(s);
        notices(s);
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

    // ---- IM profiles (my network info, the home screen's user, a friend's profile) ----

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
                return refuse(211, "昵称不能为空");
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
                List<String> names = new ArrayList<String>();
                for (String id : labels(f)) {
                    JSONObject team = st.find("imTeams", "teamId", id);
                    if (team != null) {
                        names.add(team.getString("teamName"));
                    }
                }
                row.put("teamName", String.join(",", names));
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

    /** An hdbiz refusal: the app toasts its "message". */
    static JSONObject refuse(int code, String message) {
        JSONObject o = reply(code, message, null);
        o.put("message", message);
        return o;
    }

    /** The labels (teamId list, comma separated) of a friendship record. */
    static List<String> labels(JSONObject friendship) {
        List<String> ids = new ArrayList<String>();
        String v = friendship.getString("teamId");
        for (String id : v == null ? new String[0] : v.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static void setLabels(JSONObject friendship, List<String> ids) {
        friendship.put("teamId", String.join(",", ids));
    }

    /** The creator's label of that name other than except, or null. */
    JSONObject labelNamed(String creator, String name, String except) {
        for (JSONObject t : st.where("imTeams", "teamCreator", creator)) {
            if (t.getString("teamName").equals(name) && !t.getString("teamId").equals(except)) {
                return t;
            }
        }
        return null;
    }

    /** The friendship record userId → friendId, or null. */
    JSONObject friendship(String userId, String friendId) {
        String to = friendId == null ? "" : friendId.replace("m_", "");
        for (JSONObject f : friendsOf(userId == null ? "" : userId.replace("m_", ""))) {
            if (to.equals(f.getString("friendId"))) {
                return f;
            }
        }
        return null;
    }

    /** The friendStatus the search replies give: 2 friends, 0 strangers. */
    String friendStatus(String userId, JSONObject other) {
        return friendship(userId, accountId(other)) != null ? "2" : "0";
    }

    private void labelsAndSearch(StandIn s) {
        s.on(BIZ + "/hsim-bservice/team/addTeam", r -> {
            JSONObject d = data(r);
            String name = d.getString("teamName");
            String creator = d.getString("teamCreator");
            if (name == null || name.trim().isEmpty()) {
                return refuse(201, "标签名称不能为空");
            }
            if (labelNamed(creator, name, "") != null) {
                return refuse(702, "标签名称重复");
            }
            if (st.where("imTeams", "teamCreator", creator).size() >= 20) {
                return refuse(701, "标签已达上限");
            }
            JSONObject t = new JSONObject(true);
            t.put("teamId", "t" + st.newId());
            t.put("teamName", name);
            t.put("teamRemark", d.getString("teamRemark"));
            t.put("teamCreator", creator);
            st.add("imTeams", t);
            List<JSONObject> out = new ArrayList<JSONObject>();
            out.add(team(t));
            return rows(out);
        });
        s.on(BIZ + "/hsim-bservice/team/updateTeamInfo", r -> {
            JSONObject d = data(r);
            JSONObject t = st.find("imTeams", "teamId", d.getString("teamId"));
            if (t == null) {
                return refuse(201, "标签不存在");
            }
            String name = d.getString("teamName");
            if (name == null || name.trim().isEmpty()) {
                return refuse(201, "标签名称不能为空");
            }
            if (labelNamed(t.getString("teamCreator"), name, t.getString("teamId")) != null) {
                return refuse(702, "标签名称重复");
            }
            t.put("teamName", name);
            if (d.containsKey("teamRemark")) {
                t.put("teamRemark", d.getString("teamRemark"));
            }
            return rows(new ArrayList<Object>());
        });
        // the label's members become exactly the friends listed
        s.on(BIZ + "/hsim-bservice/team/addFriendIntoTeam", r -> {
            JSONObject d = data(r);
            String teamId = d.getString("teamId");
            if (st.find("imTeams", "teamId", teamId) == null) {
                return refuse(201, "标签不存在");
            }
            List<String> members = new ArrayList<String>();
            for (String id : String.valueOf(d.getString("friendId")).split(",")) {
                members.add(id.trim().replace("m_", ""));
            }
            for (JSONObject f : friendsOf(String.valueOf(d.getString("userId")).replace("m_", ""))) {
                List<String> ids = labels(f);
                ids.remove(teamId);
                if (members.contains(f.getString("friendId"))) {
                    ids.add(teamId);
                }
                setLabels(f, ids);
            }
            return rows(new ArrayList<Object>());
        });
        s.on(BIZ + "/hsim-bservice/team/deleteTeam", r -> {
            String teamId = data(r).getString("teamId");
            JSONObject t = st.find("imTeams", "teamId", teamId);
            if (t == null) {
                return refuse(201, "标签不存在");
            }
            st.remove("imTeams", t);
            for (JSONObject f : st.list("imFriends")) {
                List<String> ids = labels(f);
                if (ids.remove(teamId)) {
                    setLabels(f, ids);
                }
            }
            return rows(new ArrayList<Object>());
        });
        // a friend's labels become exactly the ones listed
        s.on(BIZ + "/hsim-bservice/team/setTeamToFriend", r -> {
            JSONObject d = data(r);
            JSONObject f = friendship(String.valueOf(d.getString("userId")), d.getString("friendId"));
            if (f == null) {
                return refuse(201, "对方不是您的好友");
            }
            List<String> ids = new ArrayList<String>();
            for (String id : String.valueOf(d.getString("teamId")).split(",")) {
                if (!id.trim().isEmpty() && st.find("imTeams", "teamId", id.trim()) != null) {
                    ids.add(id.trim());
                }
            }
            setLabels(f, ids);
            return rows(new ArrayList<Object>());
        });

        // search by HS card number or mobile (11 characters); an enterprise number answers "e"
        s.on(BIZ + "/hsim-bservice/userCenter/getConsumerOrCompanyInfo", r -> {
            JSONObject d = data(r);
            String keyword = d.getString("keyword");
            JSONObject me = st.user(d.getString("custId"));
            if (keyword == null || keyword.length() != 11) {
                return refuse(105, "请输入11位互生号或手机号");
            }
            List<JSONObject> list = new ArrayList<JSONObject>();
            if (keyword.endsWith("0000") && !keyword.startsWith("1")) {
                JSONObject e = new JSONObject(true);
                e.put("searchType", "e");
                e.put("resNo", keyword);
                list.add(e);
                return rows(list);
            }
            JSONObject u = st.user(keyword);
            if (u != null && me != null && !u.getString("custId").equals(me.getString("custId"))) {
                JSONObject row = profile(u);
                row.put("searchType", "c");
                row.put("nickname", u.getString("nickName"));
                row.put("friendId", accountId(u));
                JSONObject f = friendship(accountId(me), accountId(u));
                row.put("friendStatus", f != null ? "2" : "0");
                row.put("remark", f == null ? "" : f.getString("remark"));
                row.put("teamId", f == null ? "" : f.getString("teamId"));
                row.put("req_info", "");
                list.add(row);
            }
            return rows(list);
        });
        // which of the phone book's numbers belong to users, and whether they are friends
        s.on(BIZ + "/hsim-bservice/userCenter/getUserByPhoneContacts", r -> {
            JSONObject d = data(r);
            JSONObject me = st.user(d.getString("custId"));
            List<JSONObject> list = new ArrayList<JSONObject>();
            JSONArray book = d.getJSONArray("phoneContactList");
            for (int i = 0; book != null && me != null && i < book.size(); i++) {
                JSONObject c = book.getJSONObject(i);
                JSONObject u = st.user(c.getString("mobile"));
                if (u == null) {
                    continue;
                }
                JSONObject row = profile(u);
                row.put("nickname", u.getString("nickName"));
                row.put("friendId", accountId(u));
                row.put("friendStatus", friendStatus(accountId(me), u));
                row.put("bookName", c.getString("bookName"));
                list.add(row);
            }
            return rows(list);
        });
        // the 15-second check of a message the IM server did not confirm: the messages the IM
        // stand-in took (imMessages) from this sender to this receiver with this content
        s.on(BIZ + "/hsim-bservice/checkdata/checkMsgExist", r -> {
            JSONObject d = data(r);
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject m : st.where("imMessages", "content", d.getString("msgContent"))) {
                if (ImStandIn.key(d.getString("fromId")).equals(m.getString("fromId"))
                        && ImStandIn.key(d.getString("toId")).equals(m.getString("toId"))) {
                    found.add(m);
                }
            }
            return rows(found);
        });
    }

    /** A label with its members (friendId: the members' account ids, comma separated). */
    JSONObject team(JSONObject t) {
        JSONObject o = (JSONObject) t.clone();
        StringBuilder members = new StringBuilder();
        for (JSONObject f : st.list("imFriends")) {
            if (!labels(f).contains(t.getString("teamId"))) {
                continue;
            }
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
            d.put("qkBank", st.where("hsxtQuickCards", "custId", u.getString("custId")).isEmpty() ? 0 : 1);
            return ok(d);
        });
        s.on(HS + "/customerAccount/searchRealNameAuthInfo", r -> ok(realName(r.user())));
        // the drawer's About page: a plain page from imPages
        s.open(HS + "/abouths.html", r -> {
            JSONObject p = st.find("imPages", "name", "abouths");
            return p == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + p.getString("title")
                    + "</title></head><body><h3>" + p.getString("title") + "</h3><p>" + p.getString("text") + "</p></body></html>";
        });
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
        return u.getString("tradePwd") != null && md5(u.getString("tradePwd")).equalsIgnoreCase(sent);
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

    // ---- mobile and email binding, card loss ----

    /** Sends an SMS code to the mobile (kept in imSmsCodes: what the phone receives). */
    private JSONObject sms(String custId, String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail(FAIL, "手机号码格式不正确");
        }
        st.remove("imSmsCodes", "mobile", mobile);
        JSONObject code = new JSONObject(true);
        code.put("custId", custId);
        code.put("mobile", mobile);
        code.put("smsCode", String.format("%06d", (int) (Math.random() * 1000000)));
        code.put("time", System.currentTimeMillis());
        st.add("imSmsCodes", code);
        return reply(OK, "验证码已发送", null);
    }

    /** 0 when smsCode is the one last sent to mobile (valid 5 minutes), else the app's error code. */
    private int smsCheck(String mobile, String smsCode) {
        JSONObject sent = st.find("imSmsCodes", "mobile", mobile);
        if (sent == null || !sent.getString("smsCode").equals(smsCode)) {
            return 160133;
        }
        if (System.currentTimeMillis() - sent.getLongValue("time") > 5 * 60 * 1000) {
            return 160134;
        }
        st.remove("imSmsCodes", "mobile", mobile);
        return 0;
    }

    private void bindings(StandIn s) {
        s.on(HS + "/customerAccount/sendMobileSms", r -> sms(r.user().getString("custId"), r.param("mobile")));
        s.on(HS + "/customerAccount/bindMobile", r -> {
            JSONObject u = r.user();
            int code = smsCheck(r.param("mobile"), r.param("smsCode"));
            if (code != 0) {
                return fail(code, code == 160133 ? "短信验证码不正确" : "短信验证码已过期");
            }
            if (!loginOk(u, r.param("loginPwd"), u.getString("custId"))) {
                return fail(160108, "用户登录密码错误");
            }
            u.put("mobile", r.param("mobile"));
            u.put("isAuthMobile", "1");
            return reply(OK, "绑定成功", null);
        });
        // the link the mail carries binds the address once opened (table imEmailLinks)
        s.open(HS + "/email/sendEmailLink", r -> {
            JSONObject u = r.user() != null ? r.user() : st.user(r.param("userName"));
            if (u == null || !st.online(u.getString("custId"))) {
                return fail(EXPIRED, "登录已失效，请重新登录");
            }
            String email = r.param("email");
            if (email == null || !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                return fail(FAIL, "邮箱格式不正确");
            }
            JSONObject link = new JSONObject(true);
            link.put("custId", u.getString("custId"));
            link.put("email", email);
            link.put("code", st.newId());
            st.add("imEmailLinks", link);
            return reply(OK, "邮件已发送", null);
        });
        s.open(HS + "/email/confirm", r -> {
            JSONObject link = st.find("imEmailLinks", "code", r.param("code"));
            JSONObject u = link == null ? null : st.user(link.getString("custId"));
            if (u == null) {
                return fail(FAIL, "链接已失效");
            }
            u.put("email", link.getString("email"));
            u.put("isAuthEmail", "1");
            st.remove("imEmailLinks", "code", r.param("code"));
            return reply(OK, "邮箱绑定成功", null);
        });
        StandIn.Handler changeEmail = r -> {
            JSONObject u = r.user();
            if (!loginOk(u, r.any("loginPwd", "loginPassword"), u.getString("custId"))) {
                return fail(FAIL, "登录密码错误");
            }
            u.put("email", r.param("email"));
            u.put("isAuthEmail", "1");
            return reply(OK, "修改成功", null);
        };
        s.on(HS + "/customerAccount/changeBindEmail", changeEmail);
        s.on(HS + "/noCardController/changeBindEmail", changeEmail);
        // 挂失（cardStatus 2）与解挂（1）
        s.on(HS + "/cardHolderController/updateHsCardStatus", r -> {
            JSONObject u = r.user();
            if (!loginOk(u, r.param("loginPwd"), u.getString("custId"))) {
                return fail(FAIL, "登录密码错误");
            }
            String to = r.param("cardStatus");
            String now = u.containsKey("cardStatus") ? u.getString("cardStatus") : "1";
            if (to.equals(now)) {
                return fail(206, "2".equals(to) ? "互生卡已挂失" : "互生卡未挂失");
            }
            u.put("cardStatus", to);
            u.put("lossReason", r.param("lossReason"));
            return reply(OK, "成功", null);
        });
    }

    // ---- card reissue and payment, real name, important-information change, card application ----

    private void cards(StandIn s) {
        StandIn.Handler order = r -> {
            JSONObject u = r.user();
            boolean first = r.path.endsWith("/regCardOrder");
            if (!first && !"2".equals(u.getString("cardStatus"))) {
                return fail(FAIL, "互生卡未挂失，不能补办");
            }
            JSONObject o = new JSONObject(true);
            o.put("orderNo", "K" + st.newId());
            o.put("custId", u.getString("custId"));
            o.put("type", first ? "apply" : "mend");
            o.put("cashAmount", String.valueOf(st.setting("hsCardFee")));
            o.put("linkman", r.param("linkman"));
            o.put("mobile", r.param("mobile"));
            o.put("fullAddr", r.param("fullAddr"));
            o.put("orderRemark", r.param("orderRemark"));
            o.put("status", "unpaid");
            st.add("imCardOrders", o);
            return ok(o);
        };
        s.on(HS + "/cardHolderController/mendCardOrder", order);
        s.on(HS + "/customer/regCardOrder", order);
        StandIn.Handler pay = r -> {
            JSONObject u = r.user();
            JSONObject o = st.find("imCardOrders", "orderNo", r.param("orderNo"));
            if (o == null || !u.getString("custId").equals(o.getString("custId"))) {
                return fail(FAIL, "订单不存在");
            }
            if ("110".equals(r.param("payChannel"))) {
                // bank quick pay: the SMS code hsxt's getQuickPaySmsCode kept on the order
                String code = r.param("smsCode");
                if (code == null || !code.equals(o.getString("smsCode"))) {
                    return fail(160133, "短信验证码不正确");
                }
                if (!"unpaid".equals(o.getString("status"))) {
                    return fail(FAIL, "订单已支付");
                }
                o.put("status", "paid");
                o.put("payChannel", "110");
                if ("mend".equals(o.getString("type"))) {
                    u.put("cardStatus", "1");
                }
                return reply(OK, "支付成功", null);
            }
            boolean finger = r.path.endsWith("Fingerprint");
            JSONArray devices = u.getJSONArray("fingerPay");
            JSONObject acc = st.find("hsxtAccounts", "custId", u.getString("custId"));
            String sent = r.param("tradePwd");
            // 免密：未送密码、免密开关开且金额不超过免密限额
            boolean free = !finger && (sent == null || sent.isEmpty()) && HsxtRoutes.payFree(acc, num(o.getString("cashAmount")));
            if (!free && (finger ? devices == null || !devices.contains(sent) : !tradeMd5Ok(u, sent))) {
                return fail(HsxtRoutes.TRADE_PWD_WRONG, "1,5,交易密码错误");
            }
            if (!"unpaid".equals(o.getString("status"))) {
                return fail(FAIL, "订单已支付");
            }
            JSONObject account = st.find("hsxtAccounts", "custId", u.getString("custId"));
            if (account != null) {
                java.math.BigDecimal hsb = num(account.getString("ltbBalance"));
                java.math.BigDecimal amount = num(o.getString("cashAmount"));
                if (hsb.compareTo(amount) < 0) {
                    return fail(FAIL, "互生币余额不足");
                }
                account.put("ltbBalance", hsb.subtract(amount).setScale(2).toPlainString());
            }
            o.put("status", "paid");
            if ("mend".equals(o.getString("type"))) {
                u.put("cardStatus", "1");
            }
            return reply(OK, "支付成功", null);
        };
        s.on(HS + "/cardHolderController/payToolOrder", pay);
        s.on(HS + "/cardHolderController/payToolOrderFingerprint", pay);

        // 实名注册（realNameStatus 2；持卡人与无卡消费者各一路径）、实名认证（提交后 status 1 审核中；后台审核）
        StandIn.Handler regRealName = r -> {
            JSONObject u = r.user();
            int code = smsCheck(r.param("mobile"), r.param("smsCode"));
            if (code != 0) {
                return fail(code, code == 160133 ? "短信验证码不正确" : "短信验证码已过期");
            }
            String name = r.param("realName");
            if (name == null || name.trim().length() < 2) {
                return fail(FAIL, "姓名不正确");
            }
            u.put("realName", name);
            u.put("custName", name);
            u.put("entName", r.param("entName"));
            u.put("creType", intOf(r.param("certype"), 1));
            u.put("creNo", r.param("cerNo"));
            u.put("isRealnameAuth", "2");
            u.put("realNameStatus", "2");
            u.put("mobile", r.param("mobile"));
            u.put("isAuthMobile", "1");
            return reply(OK, "实名注册成功", null);
        };
        s.on(HS + "/customerAccount/regRealName", regRealName);
        s.on(HS + "/app/noCardHolder/realNameReg", regRealName);
        s.on(HS + "/customerAccount/searchRealNameRegInfo", r -> {
            JSONObject u = r.user();
            JSONObject d = new JSONObject(true);
            d.put("realName", u.getString("realName"));
            d.put("entName", u.getString("entName"));
            d.put("certype", u.containsKey("creType") ? u.getString("creType") : "1");
            d.put("cerNo", u.getString("creNo"));
            d.put("entRegAddr", u.getString("entRegAddr"));
            return ok(d);
        });
        s.on(HS + "/cardHolderController/perRealnameAuthInfo", r -> {
            List<JSONObject> applies = st.where("imRealNameAuths", "perCustId", r.user().getString("custId"));
            return ok(applies.isEmpty() ? null : applies.get(applies.size() - 1));
        });
        StandIn.Handler auth = r -> {
            JSONObject u = r.user();
            if (r.param("cerpica") == null || st.file(r.param("cerpica")) == null) {
                return fail(FAIL, "请上传证件照片");
            }
            JSONObject a = (JSONObject) r.params.clone();
            a.put("perCustId", u.getString("custId"));
            a.put("status", "1");
            a.put("apprContent", "");
            a.put("name", r.any("name", "entName"));
            st.add("imRealNameAuths", a);
            return reply(OK, "实名认证申请已提交", null);
        };
        s.on(HS + "/cardHolderController/perRealnameAuthWithIdCard", auth);
        s.on(HS + "/cardHolderController/perRealnameAuthWithPassport", auth);
        s.on(HS + "/cardHolderController/perRealnameAuthWithBusLicense", auth);

        // 重要信息变更：有待审的变更时 isChange 1；否则最近一次的结果（status 2 已变更，3 驳回）
        s.on(HS + "/cardHolderController/checkChangePeriodV3", r -> {
            List<JSONObject> changes = st.where("imInfoChanges", "custId", r.user().getString("custId"));
            JSONObject last = changes.isEmpty() ? null : changes.get(changes.size() - 1);
            JSONObject d = new JSONObject(true);
            d.put("isChange", last != null && "1".equals(last.getString("status")) ? "1" : "0");
            d.put("status", last == null || "1".equals(last.getString("status")) ? "" : last.getString("status"));
            d.put("apprDate", last == null ? "" : last.getString("apprDate"));
            d.put("apprRemark", last == null ? "" : last.getString("apprRemark"));
            d.put("changeItem", last == null ? "" : last.getString("changeItem"));
            return ok(d);
        });
        s.on(HS + "/cardHolderController/createPerChange", r -> {
            JSONObject u = r.user();
            for (String pic : new String[]{"credentialsFrontImg", "credentialsBackImg", "handHeldImg"}) {
                if (r.param(pic) == null || st.file(r.param(pic)) == null) {
                    return fail(FAIL, "请上传证件照片");
                }
            }
            if (r.param("changeReason") == null || r.param("changeReason").trim().isEmpty()) {
                return fail(FAIL, "请输入变更原因");
            }
            JSONObject c = (JSONObject) r.params.clone();
            c.put("custId", u.getString("custId"));
            c.put("status", "1");
            c.put("apprDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            st.add("imInfoChanges", c);
            return reply(OK, "变更申请已提交", null);
        });

        // 免费领卡：收卡地址（服务点）与申请
        s.on(HS + "/customer/cardApplyTakeAddress", r -> {
            List<String> places = new ArrayList<String>();
            for (JSONObject p : st.list("imCardTakeAddresses")) {
                places.add(p.getString("address"));
            }
            return ok(places);
        });
        s.on(HS + "/customer/cardApply", r -> {
            JSONObject a = (JSONObject) r.params.clone();
            for (String pic : new String[]{"receiveIdNumberPic", "receiveIdNumberBackPic", "receiveRequisitionPic"}) {
                if (a.getString(pic) == null || st.file(a.getString(pic)) == null) {
                    return fail(FAIL, "请上传申请资料照片");
                }
            }
            if (a.getString("receiveIdNumber") != null && a.getString("receiveIdNumber").equals(a.getString("recommendIdNumber"))) {
                return fail(FAIL, "推荐人不能是申请人本人");
            }
            a.put("custId", r.user().getString("custId"));
            a.put("status", "1");
            st.add("imCardApplies", a);
            return reply(OK, "提交成功", null);
        });
    }

    // ---- answers to the platform's notices ----

    private void notices(StandIn s) {
        // an enterprise's invitation to bind the card (table imCardBindings: resNo, entResNo, userName, status)
        s.on(HS + "/customerAccount/confirmBindCard", r -> {
            JSONObject u = r.user();
            String resNo = r.any("resourceNo", "resNo");
            if (!u.getString("resNo").equals(resNo)) {
                return fail(FAIL, "互生号与登录用户不符");
            }
            for (JSONObject b : st.where("imCardBindings", "resNo", resNo)) {
                if (b.getString("entResNo").equals(r.param("entResNo")) && "bound".equals(b.getString("status"))) {
                    return fail(858, "该账户已经绑卡成功");
                }
            }
            JSONObject b = new JSONObject(true);
            b.put("resNo", resNo);
            b.put("entResNo", r.param("entResNo"));
            b.put("userName", r.param("userName"));
            b.put("status", "bound");
            st.add("imCardBindings", b);
            return reply(OK, "绑定成功", null);
        });
        s.on(HS + "/customerAccount/unBindCard", r -> {
            JSONObject u = r.user();
            JSONObject b = new JSONObject(true);
            b.put("resNo", u.getString("resNo"));
            b.put("entResNo", r.param("entResNo"));
            b.put("userName", r.param("userName"));
            b.put("status", "declined");
            st.add("imCardBindings", b);
            return reply(OK, "已拒绝绑定", null);
        });
        // the third-party payment platform's internal gateway, by "method": a one-time token, and
        // the consumer's consent to a points refund (table imPointRefunds)
        s.on(TPS_PS + "/tps/app/internal/", r -> {
            JSONObject u = r.user();
            String method = r.param("method");
            if ("hspay.trade.token.random.get".equals(method)) {
                JSONObject t = new JSONObject(true);
                t.put("randomToken", "rt" + st.newId());
                t.put("custId", u.getString("custId"));
                st.add("imTpsTokens", t);
                JSONObject d = new JSONObject(true);
                d.put("randomToken", t.getString("randomToken"));
                return ok(d);
            }
            if ("hspay.trade.point.back.submit".equals(method)) {
                JSONObject biz = JSON.parseObject(r.param("bizContent"));
                JSONObject token = biz == null ? null : st.find("imTpsTokens", "randomToken", biz.getString("randomToken"));
                if (token == null || !u.getString("custId").equals(token.getString("custId"))) {
                    return fail(FAIL, "令牌无效");
                }
                st.remove("imTpsTokens", token);
                if (st.find("imPointRefunds", "refundId", biz.getString("refundId")) != null) {
                    return fail(FAIL, "该退积分已处理");
                }
                JSONObject refund = new JSONObject(true);
                refund.put("refundId", biz.getString("refundId"));
                refund.put("tradeId", biz.getString("tradeId"));
                refund.put("refundAmount", biz.getString("refundAmount"));
                refund.put("custId", u.getString("custId"));
                st.add("imPointRefunds", refund);
                return reply(OK, "退积分成功", null);
            }
            return fail(FAIL, "不支持的方法");
        });
    }

    /** What the user's real-name registration and authentication hold. */
    static JSONObject realName(JSONObject u) {
        JSONObject d = new JSONObject(true);
        d.put("realNameStatus", u.containsKey("realNameStatus") ? u.getString("realNameStatus") : "1");
        d.put("userName", u.getString("realName"));
        d.put("entName", u.getString("entName"));
        d.put("cerType", u.containsKey("creType") ? u.getInteger("creType") : 1);
        d.put("credentialsNo", u.getString("creNo"));
        d.put("cerNo", u.getString("creNo"));
        d.put("issuingOrg", u.getString("licenceIssuing"));
        d.put("issuePlace", u.getString("issuePlace"));
        d.put("birthPlace", u.getString("birthPlace"));
        d.put("realnameAuthDate", u.getString("realnameAuthDate"));
        d.put("entType", u.getString("entType"));
        d.put("entRegAddr", u.getString("entRegAddr"));
        d.put("entBuildDate", u.getString("entBuildDate"));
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
