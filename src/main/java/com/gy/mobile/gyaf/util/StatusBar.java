/*
 * Recolours an activity's status bar from a colour resource on API 21 and above; older versions
 * and a null activity are left unchanged.
 */
package com.gy.mobile.gyaf.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色：把状态栏设成标题栏的颜色
 */
public final class StatusBar {

	private StatusBar() {
	}

	/**
	 * @param colorRes 颜色资源id
	 */
	public static void windowBar(Activity activity, int colorRes) {
		if (activity == null || Build.VERSION.SDK_INT < 21) {
			return;
		}
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// The status bar must not be translucent, and the window must draw system bar backgrounds,
		// for setStatusBarColor to show.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(activity.getResources().getColor(colorRes));
	}
}
