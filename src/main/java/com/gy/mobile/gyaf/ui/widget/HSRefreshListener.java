/*
 * Single-method callback fired when a pull-to-refresh is triggered.
 */
package com.gy.mobile.gyaf.ui.widget;

/**
 * 下拉刷新的回调
 */
public interface HSRefreshListener {
	void onRefresh();
}
