/*
 * Shows a static death-benefits page: it inflates a fixed layout, sets the title from a string
 * resource, and the back icon pops the activity's back stack through Utils.popBackStack.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

/**
 * 互生福利+身故抚恤
 */
public class HelmetePlusInfoFragment extends HSBaseFragment {
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(click = true, id = R.id.iv_back)
	private ImageView ivBack;

	@Override
	protected void initWidget(View root) {
		tvTitle.setText(resources.getString(R.string.death_benefits));

	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the container does not supply layout parameters for the
		// root view.
		return inflater.inflate(R.layout.hsxt_welfare_helmeteplus_info, null);
	}

	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// Back icon was bound with click enabled, which routes its taps here.
		case R.id.iv_back:
			Utils.popBackStack(getActivity());
			break;

		default:
			break;
		}
	}
	
}
