/*
 * Adds a hidden, full-width view to the top of the window's decor view, as tall as
 * DensityUtils.getStatusBarHeight reports. Later calls show it or recolor it, which tints the area
 * behind a translucent status bar.
 */
package com.gy.mobile.gyaf.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gy.mobile.gyaf.DensityUtils;

/**
 * 透明状态栏下的状态栏着色：在窗口顶部放一条与状态栏等高的色条
 */
public class SystemBarTintManager {

	private final View statusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		statusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getStatusBarHeight(activity));
		params.gravity = Gravity.TOP;
		statusBarTintView.setLayoutParams(params);
		// The view starts hidden, so nothing shows until setStatusBarTintEnabled(true) is called.
		statusBarTintView.setVisibility(View.GONE);
		// Each new manager adds another strip to the same decor view.
		decor.addView(statusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintColor(int color) {
		statusBarTintView.setBackgroundColor(color);
	}
}
