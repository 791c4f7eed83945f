/*
 * Shows the points card number passed in the intent's "hsResNo" extra as a single table row under
 * a titled bar. initData reads the extra before initWidget adds the row, so the value is in place
 * when the table is committed.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import com.gy.amobile.person.R;
import com.gy.amobile.person.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.util.StatusBar;

/**
 * 我的会生汇能源积分卡界面
 * 
 */
public class MyHsxtResNoCodeActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hstableview)
	private HSTableView hsTableView;

	private String hsResNo;

	@Override
	public void setRootView() {
		setContentView(R.layout.my_hsxt_res_no);
	}

	@Override
	protected void initData() {
		super.initData();
		hsResNo = getIntent().getStringExtra("hsResNo");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.points_card_no_msg));
		// Colors the system status bar to match the title bar background.
		StatusBar.windowBar(this, R.color.title_bar_bg);  //统一titlebar相关属性
		hsTableView.addTableItem(0,
				getResources().getString(R.string.points_card_number),
				hsResNo, R.color.red_select, true);
		hsTableView.commit();
	}

}
