package com.gy.amobile.person.refactor.im.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a password field to digits and to its length (6 for the login password, 8 for the trade
 * password): other characters and extra digits are dropped as they are typed.
 */
public class PwdTextWatcher implements TextWatcher {
	private final int maxLength;
	private final EditText editText;

	public PwdTextWatcher(int maxLength, EditText editText) {
		this.maxLength = maxLength;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		String digits = text.replaceAll("[^0-9]", "");
		if (digits.length() > maxLength) {
			digits = digits.substring(0, maxLength);
		}
		if (!digits.equals(text)) {
			editText.setText(digits);
			editText.setSelection(digits.length());
		}
	}
}
