/*
 * Hosts a two-tab login screen: a ViewPager takes its pages from fragmentList through
 * HsxtFragmentAdapter, and two header rows switch the page and its highlight. initData reads the
 * arguments and builds the cardholder login page. initWidget then binds the pager to that list.
 * widgetClick moves between pages and swaps the text colours and underline visibility of the two
 * rows.
 */
package com.gy.amobile.person.refactor.login.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.adapter.HsxtFragmentAdapter;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HsxtLoginAndRegisterFragment extends HSBaseFragment{
	private String color = "";
	@BindView(id = R.id.vpContent_viewPage)
	private ViewPager vpContent;
	@BindView(id = R.id.tvCardholder)
	private TextView tvCardholder;
	@BindView(id = R.id.vCardholder)
	private View vCardholder;
	@BindView(id = R.id.tvNoCardholder)
	private TextView tvNoCardholder;
	@BindView(id = R.id.vNoCardholder)
	private View vNoCardholder;
	@BindView(id = R.id.rlCardholder, click = true)
	private RelativeLayout rlCardholder;
	@BindView(id = R.id.rlNoCardholder, click = true)
	private RelativeLayout rlNoCardholder;
	/**
	 * Pages for the pager, in tab order. It is cleared in initData so that a repeat call does not
	 * add a second copy of the login page.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private Fragment cardholderLoginFragment;
	private FragmentManager childFragmentManager; 
	@Override
	protected View inflaterView(LayoutInflater paramLayoutInflater,ViewGroup paramViewGroup, Bundle paramBundle) {
		return paramLayoutInflater.inflate(R.layout.hsxt_login_rec,null);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getArguments();
		if (bundle != null) {
			color = bundle.getString("color");
		}
		if(fragmentList!=null&&fragmentList.size()>0){
			fragmentList.clear();
		}
		// The pages are nested inside this fragment, so the adapter gets the child fragment
		// manager rather than the activity's.
		childFragmentManager = getChildFragmentManager(); 
		cardholderLoginFragment = new HsxtCardholderLoginFragment(MainActivity.main);
		// The login page gets the same arguments, including any "color" entry.
		cardholderLoginFragment.setArguments(bundle);
		fragmentList.add(cardholderLoginFragment);
		
	}
	@Override
	protected void initWidget(View paramView) {
		super.initWidget(paramView);
		// Only the second tab's underline is hidden here; the first tab's underline keeps the
		// visibility the layout gives it.
		vNoCardholder.setVisibility(View.INVISIBLE);
		// This uses childFragmentManager and fragmentList, so initData must have run before this.
		vpContent.setAdapter(new HsxtFragmentAdapter(childFragmentManager, fragmentList));
	}

	@Override
	protected void widgetClick(View paramView) {
		super.widgetClick(paramView);
		switch (paramView.getId()) {
			// Each case turns its own row red with a visible underline, turns the other row black
			// with a hidden underline, and selects page 1 or page 0.
			case R.id.rlNoCardholder:
				tvCardholder.setTextColor(resources.getColor(R.color.black_text));
				vCardholder.setVisibility(View.INVISIBLE);
				tvNoCardholder.setTextColor(resources.getColor(R.color.red_text));
				vNoCardholder.setVisibility(View.VISIBLE);
				vpContent.setCurrentItem(1);
				break;
			case R.id.rlCardholder:
				tvCardholder.setTextColor(resources.getColor(R.color.red_text));
				vCardholder.setVisibility(View.VISIBLE);
				tvNoCardholder.setTextColor(resources.getColor(R.color.black_text));
				vNoCardholder.setVisibility(View.INVISIBLE);
				vpContent.setCurrentItem(0);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, including each return to this screen.
		Utils.loginOutStopServer(MainActivity.main);
	}

}
