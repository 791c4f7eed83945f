package com.gy.amobile.person.refactor.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp 与 px 的换算。
 */
public class DisplayUtil {

	/** 按 context 所在屏幕的密度把 dp 换成 px（四舍五入）。 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** 按系统屏幕的密度把 dp 换成 px（四舍五入）。 */
	public static int dp2px(float dpValue) {
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
