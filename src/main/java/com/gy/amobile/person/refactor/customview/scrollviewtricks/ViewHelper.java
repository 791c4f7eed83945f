/*
 * Sets translationY on the given view by calling View directly.
 */
package com.gy.amobile.person.refactor.customview.scrollviewtricks;

import android.view.View;

/**
 * 视图属性的设置。
 */
public class ViewHelper {

	public static void setTranslationY(View view, float translationY) {
		view.setTranslationY(translationY);
	}
}
