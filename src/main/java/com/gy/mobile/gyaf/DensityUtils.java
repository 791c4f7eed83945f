package com.gy.mobile.gyaf;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public final class DensityUtils {

	private DensityUtils() {
	}

	/** dip转px */
	public static int dip2px(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	/** 同dip2px */
	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	/** sp值换算为dp值 */
	public static int sp2dp(Context context, float sp) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (sp * dm.scaledDensity / dm.density + 0.5f);
	}

	/** 屏幕宽度(px) */
	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度(px) */
	public static int getScreenH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 状态栏高度(px)，取不到时为25dp */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			return context.getResources().getDimensionPixelSize(id);
		}
		return dip2px(context, 25);
	}

	/**
	 * 按屏幕宽度给出裁剪图片的输出边长：屏宽的一半，在150到640之间
	 */
	public static int getCropPhotoWH(int screenWidth) {
		int wh = screenWidth / 2;
		if (wh < 150) {
			wh = 150;
		}
		if (wh > 640) {
			wh = 640;
		}
		return wh;
	}
}
