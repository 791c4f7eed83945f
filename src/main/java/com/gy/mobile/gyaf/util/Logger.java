/*
 * Writes info logs only while HSConfig.isDebug is true; a null message is logged as the text
 * "null".
 */
package com.gy.mobile.gyaf.util;

import android.util.Log;

import com.gy.mobile.gyaf.HSConfig;
import com.gy.mobile.gyaf.HSLoger;

/**
 * 调试日志，HSConfig.isDebug 为开关；空tag时用 HSLoger.TAG
 */
public final class Logger {

	private Logger() {
	}

	public static void i(String tag, String msg) {
		if (HSConfig.isDebug) {
			Log.i(tag == null || tag.length() == 0 ? HSLoger.TAG : tag, String.valueOf(msg));
		}
	}
}
