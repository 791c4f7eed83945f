package com.gy.amobile.person.refactor.im.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.gy.amobile.person.refactor.hsxt.view.SideBar;

/** The A-Z (and #) bar beside the im part's sorted lists: the account part's SideBar. */
public class ImSideBar extends SideBar {

	public ImSideBar(Context context) {
		super(context);
	}

	public ImSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
