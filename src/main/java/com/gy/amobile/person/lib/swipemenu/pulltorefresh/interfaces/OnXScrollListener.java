/*
 * Scroll listener for list views that adds one extra callback receiving the view being scrolled.
 */
package com.gy.amobile.person.lib.swipemenu.pulltorefresh.interfaces;

import android.view.View;
import android.widget.AbsListView;

public interface OnXScrollListener extends AbsListView.OnScrollListener
{
	/**
	 * 滑动.
	 * @param view	滑动控件
	 */
    public void onXScrolling(View view);

}
