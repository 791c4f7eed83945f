/*
 * Shows why an important-change application was rejected. initData reads the remark and review
 * date from the arguments, and initWidget puts them in two table rows. Back pops the stack.
 * Re-apply opens the change form on top of this screen and hides this one.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

@SuppressLint("ResourceAsColor")
public class HsxtImportantChangeNoPassRecFragment extends HSBaseFragment {

	/**
	 * Set only when re-apply is tapped; each tap starts a new transaction.
	 */
	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(click = true, id = R.id.iv_back)
	private ImageView ivBack;
	@BindView(click = true, id = R.id.re_apply_auth)
	private Button reApplyAuth;
	private String noPassReson = "";
	private String rejectData = "";

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.hsxt_important_change_fragment_no_pass_rec, null, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		super.initData();
		// Adds this fragment to the application's shared fragment list.
		BaseApplication.instance.getListFragments().add(this);
		// Arguments are required here: "apprRemark" becomes the reason row and "apprDate" the date
		// row. A missing key leaves that row's value null.
		Bundle bundle = getArguments();
		noPassReson = bundle.getString("apprRemark");
		rejectData = bundle.getString("apprDate");
		tvTitle.setText(resources.getString(R.string.important_change));
		fragmentManager = getActivity().getSupportFragmentManager();
	}

	@Override
	public void initWidget(View view) {
		super.initWidget(view);
		// Row 0 holds the rejection reason and row 1 the review date. They are added in that order
		// and then committed together.
		hsTableview.addTableItem(0, resources.getString(R.string.reject_reason2), noPassReson, -1, false, -1,	-1);
		hsTableview.addTableItem(1, resources.getString(R.string.hsxt_review_data), rejectData, -1, false,-1, -1);
		hsTableview.commit();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			fragmentManager.popBackStack();
			break;
		case R.id.re_apply_auth:
			// The change form is added over this fragment, which is hidden rather than removed.
			// The back-stack entry has no name, so popping it removes the form and shows this
			// screen again.
			transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit,
												R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
			HsxtImprotantChangeRecFragment hsxtImprotantChangeRecFragment = new HsxtImprotantChangeRecFragment();
			transaction.add(R.id.content, hsxtImprotantChangeRecFragment, "HsxtImprotantChangeRecFragment");
			transaction.addToBackStack(null);
			transaction.hide(this);
			transaction.commitAllowingStateLoss();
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
