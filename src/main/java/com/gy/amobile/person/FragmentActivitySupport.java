/*
 * FragmentActivity base that logs onStart, onResume, onResumeFragments, onStop and onDestroy under
 * the subclass's simple name, and gives empty bodies for the IActivity callbacks so subclasses
 * override only what they use.
 */
package com.gy.amobile.person;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gy.mobile.gyaf.ui.activity.IActivity;
import com.gy.mobile.gyaf.util.Logger;

public class FragmentActivitySupport extends FragmentActivity implements IActivity {
	/**
	 * Computed per instance from getClass, so it names the concrete subclass rather than this
	 * base.
	 */
	public String TAG = getClass().getSimpleName();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.i("", TAG + " ----------------------- onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		Logger.i("", TAG + " ----------------------- onResumeFragments");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.i("", TAG + " ----------------------- onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.i("", TAG + " ----------------------- onStop");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.i("", TAG + " ----------------------- onResume");
	}

	@Override
	public void initialize() {

	}

	@Override
	public void setRootView() {

	}

	@Override
	public void widgetClick(View v) {

	}
}
