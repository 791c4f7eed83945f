/*
 * Shows a completed important change. The changed item and the approval date come from the
 * optional arguments, and both values are left-aligned in a two-row table. Back pops the stack.
 * The register button replaces the content area with the change form on the back stack.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

@SuppressLint("ResourceAsColor")
public class HsxtImportantFinishRecFragment extends HSBaseFragment {

	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(click = true, id = R.id.iv_back)
	private ImageView ivBack;
	@BindView(click = true, id = R.id.bt_reg)
	private Button btReg;
	/**
	 * Changed item read from the "changeItem" argument; it stays null when there are no arguments.
	 */
	String changeItem;
	/**
	 * Approval date read from the "apprDate" argument; it stays null when there are no arguments.
	 */
	String apprDate;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.hsxt_important_finish_rec, null, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		super.initData();
		fragmentManager = getActivity().getSupportFragmentManager();
	}

	@Override
	public void initWidget(View view) {
		super.initWidget(view);
		tvTitle.setText(resources.getString(R.string.important_change));
		Bundle args = getArguments();
		// Arguments are optional here. Without them, both rows show empty text instead of null.
		if(args!=null){
			changeItem = getArguments().getString("changeItem");
			apprDate = getArguments().getString("apprDate");
		}
		
		// Row 0 shows the change content and row 1 the review date. A null or empty value is
		// replaced by "".
		hsTableView.addTableItem(0, resources.getString(R.string.change_content), StringUtils.isEmpty(changeItem)?"":changeItem, -1, true, 1,-1);
		hsTableView.addTableItem(1, resources.getString(R.string.hsxt_review_data), StringUtils.isEmpty(apprDate)?"":apprDate, -1, true, 1, -1);
		hsTableView.commit();
		// Looks up the right-hand text view of rows 0 and 1 after the commit and aligns both to
		// the left.
		hsTableView.getTextViewObject(R.id.tv_right,0).setGravity(Gravity.LEFT);
		hsTableView.getTextViewObject(R.id.tv_right,1).setGravity(Gravity.LEFT);
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			Utils.popBackStack(getActivity());
			break;
		case R.id.bt_reg:
			transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit,
					R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
			HsxtImprotantChangeRecFragment hsxtImprotantChangeRecFragment = new HsxtImprotantChangeRecFragment();
			// Replace removes the current content fragment and shows the change form. Because it
			// is on the back stack, back restores this screen.
			transaction.replace(R.id.content, hsxtImprotantChangeRecFragment, "HsxtImprotantChangeRecFragment");
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void lazyLoad() {
		super.lazyLoad();
	}
}
