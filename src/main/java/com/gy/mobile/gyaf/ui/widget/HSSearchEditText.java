/*
 * Text field that keeps input on one line and shows a search action on the keyboard's enter key.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * 搜索输入框：单行，输入法的回车键为"搜索"
 */
public class HSSearchEditText extends EditText {

	public HSSearchEditText(Context context) {
		super(context);
		init();
	}

	public HSSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HSSearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * All three constructors call this, so the settings apply whether the view is made in code or
	 * inflated from a layout.
	 */
	private void init() {
		setSingleLine(true);
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
	}
}
