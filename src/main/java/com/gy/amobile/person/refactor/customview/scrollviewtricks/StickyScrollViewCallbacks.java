/*
 * Pins a sticky view to follow a placeholder inside an ObservableScrollView by translating it on
 * every scroll change, and tells an optional listener whether the sticky view has reached the top.
 * The constructor takes the three views, and the listener can be set or replaced at any time.
 */
package com.gy.amobile.person.refactor.customview.scrollviewtricks;

import android.view.View;

public class StickyScrollViewCallbacks implements ObservableScrollView.Callbacks {
	View mStickyView;
	View mPlaceholderView;
	ObservableScrollView mObservableScrollView;

	public void setMonitorSlideListen(MonitorSlideListen monitorSlideListen) {
		this.monitorSlideListen = monitorSlideListen;
	}

	private MonitorSlideListen monitorSlideListen;

	public StickyScrollViewCallbacks(View stickyView, View placeholderView,
			ObservableScrollView observableScrollView) {
		mStickyView = stickyView;
		mPlaceholderView = placeholderView;
		mObservableScrollView = observableScrollView;
	}

	@Override
	public void onScrollChanged() {
		int top = mPlaceholderView.getTop();
		int scrollY = mObservableScrollView.getScrollY();
		// The offset is the placeholder's top minus the scroll amount, clamped at zero: top 300
		// and scrollY 120 give 180, while scrollY 400 gives -100, which becomes 0, so the view
		// stays at the top.
		float translationY = Math.max(0, top - scrollY);
		ViewHelper.setTranslationY(mStickyView, translationY);
		// True is reported only once the offset is 21 or less and the view has been scrolled; at
		// scrollY 0 it is false however small the offset is.
		if (translationY <= 21 && scrollY != 0) {
			if (monitorSlideListen != null) {
				monitorSlideListen.isSlideTop(true);
			}
		} else {
			if (monitorSlideListen != null) {
				monitorSlideListen.isSlideTop(false);
			}
		}
	}

	public interface MonitorSlideListen {
		public void isSlideTop(boolean isTop);

	}

}
