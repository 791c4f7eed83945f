/*
 * Shows a static "important change under review" screen with its title set, and adds itself to the
 * application's shared fragment list. The back button pops the activity's fragment back stack.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

@SuppressLint("ResourceAsColor")
public class HsxtImportantReviewingRecFragment extends HSBaseFragment {

	private FragmentManager fragmentManager;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(click = true, id = R.id.iv_back)
	private ImageView ivBack;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(
				R.layout.hsxt_important_fragment_reviewing_rec, null, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		super.initData();
		fragmentManager = getActivity().getSupportFragmentManager();
		// Adds this screen to the application's shared list of fragments.
		BaseApplication.instance.getListFragments().add(
				HsxtImportantReviewingRecFragment.this);
	}

	@Override
	public void initWidget(View view) {
		super.initWidget(view);
		tvTitle.setText(resources.getString(R.string.important_change));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			// Pops the top entry of the activity's back stack.
			fragmentManager.popBackStack();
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
