/*
 * Singleton over a private SharedPreferences file; init must run before getInstance, which
 * otherwise throws IllegalStateException.
 */
package com.gy.mobile.gyaf.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gy.mobile.gyaf.HSConfig;

/**
 * 框架自己的偏好设置(文件 HSConfig.SETTING_FILE)，先 init 再 getInstance
 */
public final class PreferenceUtil {

	private static PreferenceUtil instance;
	private final SharedPreferences sp;

	private PreferenceUtil(Context context) {
		sp = context.getSharedPreferences(HSConfig.SETTING_FILE, Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		if (context != null) {
			// Each call replaces the instance; a null context is ignored and any earlier instance
			// is kept.
			instance = new PreferenceUtil(context);
		}
	}

	public static PreferenceUtil getInstance() {
		if (instance == null) {
			throw new IllegalStateException("PreferenceUtil.init(context) was not called");
		}
		return instance;
	}

	public void write(String key, String value) {
		// commit writes synchronously on the calling thread.
		sp.edit().putString(key, value).commit();
	}
}
