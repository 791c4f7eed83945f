/*
 * Callback asked whether a given position starts out selected.
 */
package com.gy.amobile.person.refactor.im.widget;

/**
 * 初始默认选中接口
 *
 */
public interface OnInitSelectedPosition {
	boolean isSelectedPosition(int position);
}
