/*
 * Shows the rejection result of a real-name authentication request and lets the user apply again.
 * initData reads the applicant's details and the rejection reason from the fragment arguments. It
 * turns the certificate type code into a display label and puts the reason on screen. It also
 * registers the fragment in the application's fragment list. initWidget shows only the
 * authentication section of the shared layout. Back queues a pop for every back-stack entry, while
 * reapply passes the saved details on to HsxtRealNameAuthRecFragment.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

/****
 *  审核不通过
 */
@SuppressLint("ResourceAsColor")
public class HsxtRealNameAuthNoPassRecFragment extends HSBaseFragment {
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(click = true, id = R.id.iv_back)
	private ImageView ivBack;

	@BindView(click = true, id = R.id.re_apply_auth)
	private Button reApplyAuth;
	@BindView(id = R.id.tv_reject_reason)
	private TextView tvRejectReason;
	@BindView(id = R.id.ll_reg)
	private LinearLayout llReg;
	@BindView(id = R.id.ll_auth)
	private LinearLayout llAuth;

	/**
	 * The default "1" is overwritten in initData by the argument value, which is null when the
	 * argument is missing.
	 */
	private String cerType="1";
	private String verifyAppReason;
	private String realName;
	private String entName;
	private String cerNo;
	private String cerTypeName;

	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;

	@Override
	protected View inflaterView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		return paramLayoutInflater.inflate(
				R.layout.hsxt_real_name_auth_fragment_no_pass_rec, null, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		super.initData();
		BaseApplication.instance.getListFragments().add(this);
		Bundle bundle = getArguments();
		// Arguments are required: the bundle is read without a null check, so the fragment must be
		// created with them.
		verifyAppReason = bundle.getString("verifyAppReason");
		realName = bundle.getString("realName");
		entName = bundle.getString("entName");
		cerNo = bundle.getString("cerNo");
		cerType = bundle.getString("cerType");

		fragmentManager = getActivity().getSupportFragmentManager();
		// The label is looked up only while attached, because resources is used; any code other
		// than "1", "2" or "3" leaves cerTypeName null, and that null is forwarded on reapply.
		if(isAdded()) {
			if (cerType.equals("1")) {
				cerTypeName = resources.getString(R.string.Id_card);
			} else if (cerType.equals("2")) {
				cerTypeName = resources.getString(R.string.passport);
			} else if (cerType.equals("3")) {
				cerTypeName = resources.getString(R.string.businesslicence);
			}
		}

		// An empty or missing reason leaves whatever text the layout defines.
		if(!StringUtils.isEmpty(verifyAppReason)){
			tvRejectReason.setText(verifyAppReason);
		}
	}

	public void initWidget(View paramView) {
		super.initWidget(paramView);
		// The layout holds both a registration and an authentication section; this page shows only
		// the authentication one.
		llAuth.setVisibility(View.VISIBLE);
		llReg.setVisibility(View.GONE);
		if(isAdded())
			tvTitle.setText(resources.getString(R.string.real_name_authentication));
	}

	@Override
	public void widgetClick(View paramView) {
		super.widgetClick(paramView);
		switch (paramView.getId()) {
		case R.id.iv_back: {
			// popBackStack is asynchronous, so the count does not drop inside the loop and one pop
			// is queued per entry counted at the start.
			for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
				fragmentManager.popBackStack();
			}
			break;
		}

		case R.id.re_apply_auth: {

			// The form receives the same fields this page was given, plus the mapped label and
			// isRealName set to true.
			Bundle mBundle = new Bundle();// 创建Bundle对象  
			mBundle.putString("entName", entName);
			mBundle.putString("realName", realName);
			mBundle.putString("cerType", cerType);
			mBundle.putString("cerNo", cerNo);
			mBundle.putString("cerTypeName", cerTypeName);
			mBundle.putBoolean("isRealName", true);
			HsxtRealNameAuthRecFragment fragment = new HsxtRealNameAuthRecFragment();
			// The form is added over R.id.content, and this fragment is passed along with the
			// bundle.
			FragmentUtils.addFragment(getActivity(), fragment, this, mBundle, R.id.content);
			break;
		}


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
