package com.gy.amobile.person.refactor.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that leaves sideways moves to its children (the label rows inside it), taking
 * only moves that are mostly vertical.
 */
public class HXScrollView extends ScrollView {
	private float downX;
	private float downY;

	public HXScrollView(Context context) {
		super(context);
	}

	public HXScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HXScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
					return false;
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
