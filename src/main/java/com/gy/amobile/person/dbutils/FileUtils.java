package com.gy.amobile.person.dbutils;

import android.os.Environment;

import com.gy.amobile.person.refactor.im.util.CommonUtil;

public class FileUtils {
    /**
     * 判断SD卡是否正常
     *
     * @return true可用 false不可用
     */
    public static boolean isSdCardAvailuable() {
        // Available only when the card is mounted and CommonUtil.getSDFreeSize(), cast to long, is
        // at least 5.
        boolean bRet = false;
        // 判断sdcard上的空间
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                && (long) CommonUtil.getSDFreeSize() >= 5) {
            // 如果内存大于5M
            bRet = true;
        } else {
            bRet = false;
        }
        return bRet;
    }

}
