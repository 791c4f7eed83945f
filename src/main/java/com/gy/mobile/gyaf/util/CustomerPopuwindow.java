/*
 * PopupWindow whose drop-down shows, on API 24 and above, turn a MATCH_PARENT height into the
 * space between the anchor's bottom and the bottom of the screen.
 */
package com.gy.mobile.gyaf.util;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow：满高的弹窗在 Android 7 以上用 showAsDropDown 时只占锚点以下的空间
 */
public class CustomerPopuwindow extends PopupWindow {

	public CustomerPopuwindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public CustomerPopuwindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	@Override
	public void showAsDropDown(View anchor) {
		fitBelow(anchor);
		super.showAsDropDown(anchor);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		fitBelow(anchor);
		super.showAsDropDown(anchor, xoff, yoff);
	}

	private void fitBelow(View anchor) {
		if (Build.VERSION.SDK_INT >= 24 && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			// E.g. a 1920px-tall screen with the anchor ending at 300px gives 1620px; if the
			// anchor reaches the bottom of the screen, the height is left alone.
			int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
			if (h > 0) {
				setHeight(h);
			}
		}
	}
}
