/*
 * Single-method callback run after an HSHud prompt has been dismissed.
 */
package com.gy.mobile.gyaf.ui.widget;

/**
 * HSHud 提示框关闭后的回调
 */
public interface HSHudDismissCallback {
	void onDismiss();
}
