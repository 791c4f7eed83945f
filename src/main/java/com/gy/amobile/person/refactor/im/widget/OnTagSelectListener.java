package com.gy.amobile.person.refactor.im.widget;

/**
 * tag被选中的回调监听器
 *
 */
public interface OnTagSelectListener {
	/**
	 * tag被选中时回调
	 * 
	 * @param parent
	 * @param position
	 */
	void onItemSelect(FlowTagLayout parent, int position);
}
