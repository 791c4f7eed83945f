package com.gy.amobile.person.refactor.im;

import com.alibaba.fastjson.JSONObject;
import com.gy.encrypt.StringEncrypt;

/** Reads the stand-in's records the way its routes do. */
final class ImRoutesView {
    static String md5(String text) {
        return StringEncrypt.string2MD5(text);
    }

    /** Whether the user's trade password is now pwd (kept as its MD5 after a change). */
    static boolean tradePwdIs(JSONObject user, String pwd) {
        String md5 = user.getString("tradePwdMd5");
        return md5 != null ? md5.equalsIgnoreCase(md5(pwd)) : pwd.equals(user.getString("tradePwd"));
    }
}
