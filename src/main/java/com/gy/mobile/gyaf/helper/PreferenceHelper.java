package com.gy.mobile.gyaf.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的读写：第二个参数是偏好文件名，第三个是键
 */
public final class PreferenceHelper {

	private PreferenceHelper() {
	}

	private static SharedPreferences sp(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static void write(Context context, String fileName, String k, String v) {
		sp(context, fileName).edit().putString(k, v).commit();
	}

	public static void write(Context context, String fileName, String k, int v) {
		sp(context, fileName).edit().putInt(k, v).commit();
	}

	public static void write(Context context, String fileName, String k, boolean v) {
		sp(context, fileName).edit().putBoolean(k, v).commit();
	}

	/** 没有该键时为null */
	public static String readString(Context context, String fileName, String k) {
		return sp(context, fileName).getString(k, null);
	}

	public static String readString(Context context, String fileName, String k, String defv) {
		return sp(context, fileName).getString(k, defv);
	}

	/** 没有该键时为false */
	public static boolean readBoolean(Context context, String fileName, String k) {
		return sp(context, fileName).getBoolean(k, false);
	}

	public static boolean readBoolean(Context context, String fileName, String k, boolean defBool) {
		return sp(context, fileName).getBoolean(k, defBool);
	}

}
