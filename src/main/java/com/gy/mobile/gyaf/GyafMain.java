package com.gy.mobile.gyaf;

import android.content.Context;

import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.util.PreferenceUtil;

/**
 * 框架的启动与释放：启动时准备偏好设置，释放时关闭页面栈里的所有页面
 */
public final class GyafMain {

	private GyafMain() {
	}

	public static void initialize(Context context) {
		PreferenceUtil.init(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	public static void dispose() {
		HSActivityManager.create().finishAllActivity();
	}
}
