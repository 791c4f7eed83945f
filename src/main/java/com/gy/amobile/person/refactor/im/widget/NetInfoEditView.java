package com.gy.amobile.person.refactor.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An edit field of the network profile (nickname, sign, hobby). Its tip names what is typed in:
 * it shows as the hint while the field is empty.
 */
public class NetInfoEditView extends EditText {
	public NetInfoEditView(Context context) {
		super(context);
	}

	public NetInfoEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetInfoEditView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setTip(String tip) {
		setHint(tip);
	}
}
