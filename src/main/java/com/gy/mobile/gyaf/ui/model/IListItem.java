/*
 * Data for one list row: the gap above it and whether it can be clicked.
 */
package com.gy.mobile.gyaf.ui.model;

/**
 * 列表行的数据：与上一行的间距，能否点击
 */
public interface IListItem {

	int getMarginTop();

	boolean isClickable();

	void setClickable(boolean clickable);
}
