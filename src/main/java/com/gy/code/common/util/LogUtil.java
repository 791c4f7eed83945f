package com.gy.code.common.util;

import android.util.Log;

/**
 * 日志
 */
public final class LogUtil {

    private static final String TAG = "gycode";

    private LogUtil() {
    }

    public static void i(String content) {
        Log.i(TAG, content);
    }
}
