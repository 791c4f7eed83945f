/*
 * Extends EditText with a single optional listener. It fires when the back key is released before
 * the IME handles it, after the IME reports DONE or NEXT, and when the field loses focus. All
 * three paths go through one private method that skips a null listener. One user action can hit
 * more than one path. For example, NEXT may move focus inside super.onEditorAction, firing the
 * focus callback before the DONE/NEXT check.
 */
package com.gy.amobile.person.refactor.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * 输入结束时回调的输入框：按软键盘的完成键、用返回键收起软键盘或失去焦点时，
 * 调用 OnFinishComposingListener.finishComposing()。
 */
public class KeyboardEditText extends EditText {

	public interface OnFinishComposingListener {
		void finishComposing();
	}

	private OnFinishComposingListener onFinishComposingListener;

	public KeyboardEditText(Context context) {
		super(context);
	}

	public KeyboardEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** listener 为 null 时不再回调。 */
	public void setOnFinishComposingListener(OnFinishComposingListener listener) {
		this.onFinishComposingListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Reacts only to the release of the back key, so a single press triggers one callback.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			finishComposing();
		}
		// The event still goes to the default handling, so the back key keeps closing the soft
		// keyboard.
		return super.onKeyPreIme(keyCode, event);
	}

	@Override
	public void onEditorAction(int actionCode) {
		// Runs the default action first. With NEXT that can move focus and fire onFocusChanged
		// before the check below.
		super.onEditorAction(actionCode);
		if (actionCode == EditorInfo.IME_ACTION_DONE || actionCode == EditorInfo.IME_ACTION_NEXT) {
			finishComposing();
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Only focus loss counts; gaining focus does nothing.
		if (!focused) {
			finishComposing();
		}
	}

	/**
	 * Shared by all three triggers; with no listener set it does nothing.
	 */
	private void finishComposing() {
		if (onFinishComposingListener != null) {
			onFinishComposingListener.finishComposing();
		}
	}
}
