/*
 * Calls an optional Callbacks listener after every scroll change, once the ScrollView itself has
 * handled it.
 */
package com.gy.amobile.person.refactor.customview.scrollviewtricks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时通知 Callbacks 的 ScrollView。
 */
public class ObservableScrollView extends ScrollView {

	public interface Callbacks {
		/**
		 * Takes no arguments, so the receiver must read scroll positions from the views itself.
		 */
		void onScrollChanged();
	}

	private Callbacks mCallbacks;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Super runs first, so the scroll position is already updated when the callback reads it.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mCallbacks != null) {
			mCallbacks.onScrollChanged();
		}
	}
}
