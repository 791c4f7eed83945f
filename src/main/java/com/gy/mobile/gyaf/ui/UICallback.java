/*
 * A single no-argument callback, invoked when a UI operation completes.
 */
package com.gy.mobile.gyaf.ui;

/**
 * 界面操作完成后的回调
 */
public interface UICallback {
	void onCallback();
}
