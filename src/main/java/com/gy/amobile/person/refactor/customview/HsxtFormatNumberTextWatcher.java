/*
 * Shows the clear view while the input has text and hides it when the input is empty. If an
 * EditText was passed in, the watcher also deletes every non-digit character after each change.
 */
package com.gy.amobile.person.refactor.customview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 号码输入框：有内容时显示清除图标，无内容时隐藏；给了输入框时只留下数字。
 */
public class HsxtFormatNumberTextWatcher implements TextWatcher {

	private final View clearView;
	/**
	 * Used only as a switch for digit filtering; its own text is never read, as the Editable
	 * passed in is edited directly.
	 */
	private final EditText editText;

	public HsxtFormatNumberTextWatcher(View clearView) {
		this(clearView, null);
	}

	public HsxtFormatNumberTextWatcher(View clearView, EditText editText) {
		this.clearView = clearView;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (clearView != null) {
			// Checks length after the change, so clearing the last character hides the view.
			clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (editText == null) {
			return;
		}
		// Walking from the end means a deletion only shifts characters that have already been
		// checked. Example: "12a3" loses index 2 and becomes "123".
		for (int i = s.length() - 1; i >= 0; i--) {
			// Each delete re-enters this watcher and may strip the text further. The length check
			// keeps i valid if the text shrank below it.
			if (i < s.length() && !Character.isDigit(s.charAt(i))) {
				s.delete(i, i + 1);
			}
		}
	}
}
