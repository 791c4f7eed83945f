/*
 * Shows one full-screen guide image and closes on a tap, returning REQUESTCODE as the result code.
 * The doubleclick intent extra picks the image and decides whether closing also writes false into
 * the app_info preferences, under a key equal to the stored user's resNo.
 */
package com.gy.amobile.person;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 新功能 引导页
 * 
 */
public class ShowGuideViewActivity extends BaseActivity {
	private boolean doubleclick;
	private int clickAcount = 0;
	private ImageView iv_smiple_pic;
	public static final int REQUESTCODE = 120;

	@Override
	public void setRootView() {
		// 全屏显示
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		// The fullscreen flag is OR-ed in so existing window flags survive; NO_LIMITS lets the
		// layout extend past the screen decorations.
		localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_FULLSCREEN | localLayoutParams.flags);
		getWindow().setAttributes(localLayoutParams);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		setContentView(R.layout.layout_gradle_activity);
		// Must be read before initView, which uses it to choose the image.
		doubleclick = getIntent().getBooleanExtra("doubleclick", false);
		initView();
	}

	private void initView() {
		iv_smiple_pic = (ImageView) findViewById(R.id.iv_smiple_pic);
		iv_smiple_pic.setOnClickListener(this);
		if (doubleclick) {
			iv_smiple_pic.setImageResource(R.drawable.img_new_task_guide_raw_first);
		} else {
			iv_smiple_pic.setImageResource(R.drawable.img_new_task_guide_raw_second);
		}
	};

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Stays null when no User object is stored in preferences.
		String resNo = null;
		User user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			resNo = user.getResNo();
		}
		if (doubleclick) {
			// REQUESTCODE is sent as the result code, so the caller compares it in
			// onActivityResult.
			setResult(REQUESTCODE);
			finish();
		} else {
			PreferenceHelper.write(MainActivity.main, "app_info", resNo, false);
			setResult(REQUESTCODE);
			finish();
		}
	}

}
