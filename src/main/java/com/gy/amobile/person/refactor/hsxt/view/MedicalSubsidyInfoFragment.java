/*
 * Shows a fixed medical subsidy information page. The inflated layout's about text is made
 * scrollable and the title is set, and the back icon pops the host activity's back stack through
 * Utils.popBackStack.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

public class MedicalSubsidyInfoFragment extends HSBaseFragment{

	@BindView(id = R.id.tv_about)
	private TextView tvInfo;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(id = R.id.iv_back, click = true)
	private ImageView ivBack;
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.hsxt_welfare_medicalsubsidyinfo, null);
	}
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	protected void initWidget(View view) {
		// A scrolling movement method lets a long about text scroll inside its TextView instead of
		// being cut off at the view's height.
		tvInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvTitle.setText(resources.getString(R.string.medicalSubsidy));
	}
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			Utils.popBackStack(getActivity());
			break;
		default:
			break;
		}
	}

}
