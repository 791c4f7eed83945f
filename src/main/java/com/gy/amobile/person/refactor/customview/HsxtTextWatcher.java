/*
 * Reacts on every change to whether the field is empty. When it is empty, the optional companion
 * view is hidden and the optional EditText drops to size 20 without fake bold. Otherwise the view
 * is shown and the EditText grows to size 30 with fake bold.
 */
package com.gy.amobile.person.refactor.customview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.gy.mobile.gyaf.StringUtils;

public class HsxtTextWatcher implements TextWatcher {
	
	private View view;
	private EditText editText;
	
	public HsxtTextWatcher(View view) {
		this.view = view;
	}
	
	public HsxtTextWatcher(View view,EditText editText) {
		this.view = view;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Either target may be null, depending on the constructor used, and null targets are
		// skipped.
		if (StringUtils.isEmpty(s)) {
			if (view != null) {
				view.setVisibility(View.GONE);
			}
			if (editText != null) {
				editText.setTextSize(20f);
				editText.getPaint().setFakeBoldText(false);
			}
		}else {
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
			if (editText != null) {
				editText.setTextSize(30f);
				editText.getPaint().setFakeBoldText(true);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
