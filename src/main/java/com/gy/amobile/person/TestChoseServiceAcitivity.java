/*
 * Developer screen that lists four server environments. Tapping one assigns the matching HSConfig
 * constant to the static HSConfig.isTest and closes the screen, so code that reads that field
 * afterwards sees the new environment.
 */
package com.gy.amobile.person;

import android.view.View;
import android.widget.TextView;

import com.gy.amobile.person.common.TitleBar;
import com.gy.mobile.gyaf.HSConfig;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 切换服务器环境的开发测试界面
 */
public class TestChoseServiceAcitivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	/**
	 * These click-enabled bindings are the views whose ids widgetClick switches on.
	 */
	@BindView(id = R.id.tv_develop, click = true)
	private TextView tvDevelop;

	@BindView(id = R.id.tv_test, click = true)
	private TextView tvTest;

	@BindView(id = R.id.tv_demo, click = true)
	private TextView tvDemo;

	@BindView(id = R.id.tv_produce, click = true)
	private TextView tvProduce;

	@Override
	public void setRootView() {
		setContentView(R.layout.test_chose_service);
	}

	@Override
	protected void initData() {
		super.initData();
		titleBar.setTitleText(getString(R.string.hsxt_choose_environment));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		// Each environment id sets isTest before finishing; any other id falls to default and
		// leaves the setting as it was.
		switch (v.getId()) {
			case R.id.tv_develop:
				HSConfig.isTest = HSConfig.DEVELOP;
				finish();
				break;
			case R.id.tv_test:
				HSConfig.isTest = HSConfig.UAT;
				finish();
				break;
			case R.id.tv_demo:
				HSConfig.isTest = HSConfig.DEMO;
				finish();
				break;
			case R.id.tv_produce:
				HSConfig.isTest = HSConfig.PRODUCE;
				finish();
				break;
			default:
				break;

		}
	}
}
