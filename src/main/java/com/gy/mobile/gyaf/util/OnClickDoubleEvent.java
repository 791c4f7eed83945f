/*
 * Throttles clicks by SystemClock.uptimeMillis; timing state is kept per listener instance.
 */
package com.gy.mobile.gyaf.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防连击的点击监听：与上一次被接受的点击相隔不足 MIN_CLICK_DELAY_TIME 毫秒的点击被丢弃，
 * 其余点击交给 singleClick
 */
public abstract class OnClickDoubleEvent implements View.OnClickListener {

	public static final int MIN_CLICK_DELAY_TIME = 1000;

	private long lastClickTime;
	private boolean clicked;

	@Override
	public final void onClick(View v) {
		long now = SystemClock.uptimeMillis();
		// clicked lets the first click through. After that, clicks at 0, 500 and 1200ms pass, drop
		// and pass, since time is measured from the last accepted click.
		if (clicked && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
			return;
		}
		clicked = true;
		lastClickTime = now;
		singleClick(v);
	}

	public abstract void singleClick(View v);
}
