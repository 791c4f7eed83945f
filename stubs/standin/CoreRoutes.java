/*
 * register binds each path to a handler on the StandIn server, and every handler reads and writes
 * the one Store that s.store() returns, so what a login or upload leaves there is what later calls
 * see. Login finds the user by resNo or mobile and accepts either the password, decrypted by
 * aesDecode with the account name as key, or a uuid listed in fingerLogin; it then drops the
 * secret fields and adds a token from st.login and the addresses() map. Uploads go through keep,
 * which stores each file and returns only the last id, and the FILES, TFS and dlf paths hand the
 * bytes back by that id. The update check answers with the release whose version_code is greatest
 * among those above the request's, comparing them as strings, so "9" ranks above "10". Chat audio
 * length is the larger of amrSeconds and wavSeconds, since each gives 0 for a recording it can't
 * read.
 */
package standin;

import static standin.StandIn.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in: the backend's own paths: login and logout, the per-user addresses, the start path
 * (update check, patches, area file, cart limit, global parameters), fingerprint flags, uploads and
 * downloads.
 */
class CoreRoutes implements StandIn.Routes {

    @Override
    public void register(final StandIn s) {
        final Store st = s.store();

        // 登录：持卡人按互生号、无卡用户按手机号；密码用 PhapiAes(密码, 账号) 加密，指纹登录带 uuid
        s.open(HS + "/recustomer/v1/customerLogin", r -> {
            String name = r.any("resNo", "mobile");
            JSONObject u = st.user(name);
            if (u == null) {
                return fail(WRONG_PWD, "用户名或密码错误");
            }
            String pwd = r.param("loginPwd");
            if (pwd == null || pwd.isEmpty()) {
                JSONArray devices = u.getJSONArray("fingerLogin");
                if (r.param("uuid") == null || devices == null || !devices.contains(r.param("uuid"))) {
                    return fail(160486, "指纹登录未开通");
                }
            } else if (!u.getString("loginPwd").equals(aesDecode(pwd, name))) {
                return fail(WRONG_PWD, "用户名或密码错误");
            }
            JSONObject data = without(u, "loginPwd", "tradePwd", "fingerLogin", "fingerPay");
            data.put("token", st.login(u));
            data.putAll(addresses(s));
            data.put("hdDomain", s.url() + BIZ);
            data.put("hdimPsiServer", s.url() + PSI);
            data.put("TtMsgServer", s.imAddress());
            return ok(data);
        });

        s.open(HS + "/recustomer/customerLogout", r -> {
            JSONObject u = r.user();
            st.logout(u == null ? r.any("custId") : u.getString("custId"));
            return ok(null);
        });

        // 登录后按用户下发的各服务地址：都是本替身(及 IM 替身)的地址
        s.open(HS + "/common/getAppWebSiteURL", r -> ok(addresses(s)));

        s.open(HS + "/common/custGlobalData", r -> {
            List<JSONObject> rows = st.list("global");
            JSONObject g = rows.isEmpty() ? new JSONObject() : without(rows.get(0));
            g.put("fileHttpUrl", s.url() + FILES + "/");
            return ok(g);
        });

        // 升级检查：有比请求版本新的发布(表 releases)才回它，否则回请求的版本(不弹升级框)
        s.open(UPDATE, r -> {
            String current = r.any("version_code");
            JSONObject newest = null;
            for (JSONObject rel : st.list("releases")) {
                if (rel.getString("version_code").compareTo(current) > 0
                        && (newest == null || rel.getString("version_code").compareTo(newest.getString("version_code")) > 0)) {
                    newest = rel;
                }
            }
            JSONObject o = new JSONObject(true);
            if (newest == null) {
                o.put("version_code", current);
                return o;
            }
            byte[] apk = st.file(newest.getString("fileId"));
            o.putAll(newest);
            o.put("up_info", Base64.getEncoder().encodeToString(newest.getString("up_info").getBytes(StandardCharsets.UTF_8)));
            o.put("url", s.url() + FILES + "/" + newest.getString("fileId"));
            o.put("md5", apk == null ? "" : hex(MessageDigest.getInstance("MD5").digest(apk)));
            return o;
        });

        // 热修复补丁：表 patches 中属于该版本的最新补丁
        s.open(FILTER + "/android/update/queryCurrentPatches", r -> {
            List<String> paths = new ArrayList<String>();
            String version = "0";
            for (JSONObject p : st.where("patches", "appVersion", r.param("versionCode"))) {
                paths.add(0, p.getString("path"));
                version = p.getString("patchVersion");
            }
            if (paths.isEmpty()) {
                return ok(null);
            }
            JSONObject data = new JSONObject(true);
            data.put("currentPatchVersion", version);
            data.put("currentPatchList", paths);
            return ok(data);
        });

        // 地区文件：表 areas 的版本(settings.areaVersion)比请求的新时回整棵树，msg 是版本
        s.open(EC + "/areaAndLocation/getMobileAreaFile", r -> {
            String version = String.valueOf(st.setting("areaVersion"));
            List<JSONObject> areas = st.list("areas");
            if (areas.isEmpty() || version.compareTo(String.valueOf(r.param("version"))) <= 0) {
                return reply(OK, String.valueOf(r.param("version")), null);
            }
            return reply(OK, version, children(areas, "0"));
        });

        // 服务器时间(毫秒)
        s.open(UTS + "/getTime", r -> {
            JSONObject o = new JSONObject(true);
            o.put("t", System.currentTimeMillis());
            return o;
        });

        s.open(EC + "/cartController/getCartItemNumMax", r -> ok(st.setting("cartItemNumMax")));

        // 登录后合并购物车：请求带登录用户的 token；购物车只按登录用户保存(hsecCart)，无未登录的车可并，回他车里的商品行数
        s.on(EC + "/cartController/mergeCart", r -> ok(st.where("hsecCart", "custId", r.user().getString("custId")).size()));

        s.on(HS + "/recustomer/isFrLoginTransOpen", r -> {
            JSONObject u = r.user();
            JSONObject data = new JSONObject(true);
            data.put("loginOpenFlag", has(u, "fingerLogin", r.param("deviceId")));
            data.put("transOpenFlag", has(u, "fingerPay", r.param("deviceId")));
            return ok(data);
        });

        // 上传：文件存下，回文件号；下载路径按文件号回文件
        StandIn.Handler upload = r -> {
            if (tooBig(r)) {
                return fail(209, "图片不能大于10M");
            }
            String id = keep(st, r);
            return id == null ? fail(FAIL, "没有文件") : ok(id);
        };
        s.on(HS + "/fileController/fileUpload", upload);
        s.on(HS + "/fileController/fileUploadNotCheck", upload);
        s.open(EC + "/commonController/upload", r -> {
            String id = keep(st, r);
            JSONObject data = new JSONObject(true);
            data.put("fileName", id);
            return id == null ? fail(FAIL, "没有文件") : ok(data);
        });
        // 聊天的图片、语音、视频：state 为 "200"，地址是文件号(显示时接在 imService 之后)
        for (final String kind : new String[]{"image", "audio", "video"}) {
            s.on(BIZ + "/hsim-imgc/upload/" + kind + "Upload", r -> {
                byte[] content = r.files.isEmpty() ? null : r.files.values().iterator().next().getValue();
                String id = keep(st, r);
                JSONObject o = new JSONObject(true);
                o.put("state", id == null ? "201" : "200");
                o.put("tfsServerUrl", s.url() + TFS + "/");
                o.put(kind + "Url", id);
                if ("image".equals(kind)) {
                    o.put("bigImgUrl", id);
                    o.put("smallImgUrl", id);
                } else if ("audio".equals(kind)) {
                    o.put("timelen", String.valueOf(Math.max(amrSeconds(content), wavSeconds(content))));
                } else {
                    o.put("firstFrameUrl", "");
                }
                return o;
            });
        }
        s.open(FILES + "/*", r -> st.file(r.rest.replaceFirst("^/+", "")));
        s.open(TFS + "/*", r -> st.file(r.rest.replaceFirst("^/+", "")));
        s.open(BIZ + "/hsim-imgc/dl/dlf", r -> st.file(r.param("rp")));
    }

    /** The addresses of the stand-ins, under the names of the getAppWebSiteURL reply and the User bean. */
    static JSONObject addresses(StandIn s) {
        String base = s.url();
        JSONObject o = new JSONObject(true);
        o.put("picUrl", base + FILES + "/");
        o.put("phapiUrl", base + EC);
        o.put("phapiConsmerUrl", base + EC);
        o.put("checkTime", base + UTS + "/getTime");
        o.put("tfsDomain", base + TFS + "/");
        o.put("imService", base + BIZ + "/hsim-imgc/dl/dlf?rp=");
        o.put("ttMsgServer", s.imAddress());
        o.put("hdbizDomain", base + BIZ);
        o.put("hdimImgcAddr", base + BIZ);
        o.put("hsxtMobilePoint", base + POINT);
        o.put("hsUrl", base + HS);
        o.put("thiredPsUrl", base + TPS_PS);
        o.put("thiredHsPayUrl", base + TPS_PAY);
        return o;
    }

    /** PhapiAes / StringEncrypt: AES/ECB/PKCS5, key = MD5 of the key text, Base64. Null if it fails. */
    static String aesDecode(String base64, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] k = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean tooBig(Req r) {
        for (Map.Entry<String, byte[]> f : r.files.values()) {
            if (f.getValue().length > 10 * 1024 * 1024) {
                return true;
            }
        }
        return false;
    }

    /** Keeps the request's files; returns the id of the last, or null when it has none. */
    private static String keep(Store st, Req r) {
        String id = null;
        for (Map.Entry<String, byte[]> f : r.files.values()) {
            id = st.putFile(f.getKey(), f.getValue());
        }
        return id;
    }

    /** Length of an AMR-NB recording in whole seconds (20 ms a frame), 0 when it isn't one. */
    static int amrSeconds(byte[] amr) {
        int[] frameBytes = {13, 14, 16, 18, 20, 21, 27, 32, 6, 0, 0, 0, 0, 0, 0, 1};
        String head = "#!AMR\n";
        if (amr == null || !new String(amr, StandardCharsets.ISO_8859_1).startsWith(head)) {
            return 0;
        }
        int frames = 0;
        for (int i = head.length(), size; i < amr.length; i += size) {
            size = frameBytes[(amr[i] >> 3) & 0x0f];
            if (size == 0) {
                return 0;
            }
            frames++;
        }
        return Math.round(frames * 0.02f);
    }

    /** Length of a WAV (RIFF) recording in whole seconds (data bytes / bytes a second), 0 when it isn't one. */
    static int wavSeconds(byte[] wav) {
        if (wav == null || wav.length < 12 || !new String(wav, 0, 12, StandardCharsets.ISO_8859_1).matches("(?s)RIFF....WAVE")) {
            return 0;
        }
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        int byteRate = 0;
        for (int at = 12, size; at + 8 <= wav.length && (size = b.getInt(at + 4)) >= 0; at += 8 + size + (size & 1)) {
            String chunk = new String(wav, at, 4, StandardCharsets.ISO_8859_1);
            if (chunk.equals("fmt ") && at + 20 <= wav.length) {
                byteRate = b.getInt(at + 16);
            } else if (chunk.equals("data")) {
                return byteRate <= 0 ? 0 : Math.round(Math.min(size, wav.length - at - 8) / (float) byteRate);
            }
        }
        return 0;
    }

    private static boolean has(JSONObject record, String listField, String value) {
        JSONArray list = record.getJSONArray(listField);
        return list != null && value != null && list.contains(value);
    }

    private static List<JSONObject> children(List<JSONObject> areas, String parent) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject a : areas) {
            if (parent.equals(a.getString("parentCode"))) {
                JSONObject node = without(a);
                node.put("childs", children(areas, a.getString("areaCode")));
                out.add(node);
            }
        }
        return out;
    }
}
