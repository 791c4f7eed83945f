package com.gy.amobile.person.refactor.im.widget;

import android.view.View;

/**
 * 当tag被点击时回调
 *
 */
public interface OnTagClickListener {
	/**
	 * Tag被点击时回调
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 */
	void onItemClick(FlowTagLayout parent, View view, int position);
}
