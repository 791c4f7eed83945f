/*
 * Shows one HS message detail, putting the title, formatted time and content passed in the
 * arguments into three text views under a fixed title bar.
 */
package com.gy.amobile.person.refactor.im.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.util.DateUtil;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

public class ImHsHistoryMsgDetailFragment extends HSBaseFragment {

	// 标题栏
	@BindView(id = R.id.title_bar)
	private ImTitleBar titleBar;
	@BindView(id = R.id.im_hs_title)
	private TextView mTitle;
	@BindView(id = R.id.im_hs_time)
	private TextView mTime;
	@BindView(id = R.id.im_hs_content)
	private TextView mContent;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.im_hs_history_msg_detail, null);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle arguments = getArguments();
		if (arguments != null) {
			String title = arguments.getString("title");
			String time = arguments.getString("time");
			String content = arguments.getString("content");
			mTitle.setText(title);
			// The raw time string is formatted by DateUtil.getTime before display.
			mTime.setText(DateUtil.getTime(time));
			mContent.setText(content);
		}
		// Set even without arguments, so the title bar always shows the fixed detail title.
		titleBar.setTitleText(resources.getString(R.string.im_msg_detail));

	}


}
