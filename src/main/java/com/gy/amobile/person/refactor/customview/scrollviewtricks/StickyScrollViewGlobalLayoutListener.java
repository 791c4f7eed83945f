/*
 * Registered as a global layout listener, it forwards each layout pass to the callbacks'
 * onScrollChanged, the same entry a scroll triggers. It does so only when the sticky view,
 * placeholder and scroll view it was given are all non-null.
 */
package com.gy.amobile.person.refactor.customview.scrollviewtricks;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 每次布局后按占位视图的新位置重新摆放悬停视图。
 */
public class StickyScrollViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final View mStickyView;
	private final View mPlaceholderView;
	private final ObservableScrollView mObservableScrollView;
	private final StickyScrollViewCallbacks mCallbacks;

	public StickyScrollViewGlobalLayoutListener(View stickyView, View placeholderView,
			ObservableScrollView observableScrollView, StickyScrollViewCallbacks callbacks) {
		mStickyView = stickyView;
		mPlaceholderView = placeholderView;
		mObservableScrollView = observableScrollView;
		mCallbacks = callbacks;
	}

	@Override
	public void onGlobalLayout() {
		// The three views are only checked for null here and are not otherwise used in this class.
		if (mStickyView != null && mPlaceholderView != null && mObservableScrollView != null) {
			mCallbacks.onScrollChanged();
		}
	}
}
