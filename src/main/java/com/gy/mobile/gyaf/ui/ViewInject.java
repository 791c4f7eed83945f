/*
 * Shows short or long toasts from any thread. Calls made off the main thread are posted to a
 * main-looper Handler. Calls without a Context use BaseApplication.instance first, then the top of
 * HSActivityManager.
 */
package com.gy.mobile.gyaf.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gy.mobile.gyaf.BaseApplication;

/**
 * 提示：吐司。可在任何线程调用，显示在主线程；不带 Context 时用应用或栈顶的 Activity。
 */
public final class ViewInject {

	private ViewInject() {
	}

	public static void toast(String msg) {
		toast(defaultContext(), msg);
	}

	public static void longToast(String msg) {
		longToast(defaultContext(), msg);
	}

	public static void toast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void longToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	private static Context defaultContext() {
		if (BaseApplication.instance != null) {
			return BaseApplication.instance;
		}
		// This can be null when no activity is on the stack, and show then drops the toast.
		return HSActivityManager.create().topActivity();
	}

	private static void show(final Context context, final String msg, final int duration) {
		// A null context or message shows nothing and raises no error.
		if (context == null || msg == null) {
			return;
		}
		// Comparing loopers tells whether the caller is already on the main thread, where the
		// toast can be shown directly.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, duration).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, duration).show();
				}
			});
		}
	}
}
