/*
 * Throttles list item clicks with one timer per listener, so a tap on any row within 1000ms of the
 * last accepted tap is dropped, even on a different row.
 */
package com.gy.mobile.gyaf.util;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * 防连击的列表项点击监听：与上一次被接受的点击相隔不足 MIN_CLICK_DELAY_TIME 毫秒的点击被丢弃
 */
public abstract class OnItemClickDoubleEvent implements AdapterView.OnItemClickListener {

	public static final int MIN_CLICK_DELAY_TIME = 1000;

	private long lastClickTime;
	private boolean clicked;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		long now = SystemClock.uptimeMillis();
		// The first click always passes because clicked starts false.
		if (clicked && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
			return;
		}
		clicked = true;
		lastClickTime = now;
		singleClick(parent, view, position, id);
	}

	public abstract void singleClick(AdapterView<?> parent, View view, int position, long id);
}
