/*
 * Shows the consumer's cash account balance inside a host home fragment and opens a balance query
 * screen when the amount is tapped. initData reads the stored User, sets up a number format with
 * at least two decimals and requests the balance with accCategory "3". A successful reply writes
 * the formatted accountBalance into the balance text and keeps the raw string in cash. When built
 * with a host HsxtHomeRecFragment, the fragment turns off the host scroll view's touch
 * interception while it is shown, and hands control back when the inner scroll view calls
 * backRefrush or the double icon is tapped.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class HsxtCurrencyAccountRecFragment extends HSBaseFragment {
	private Activity activity;
	@BindView(id = R.id.tvAccBalAmt, click = true)
	private TextView tvAccAvlAmt;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(id = R.id.ll_bottom,click = true)
	private LinearLayout ll_bottom;
	private NumberFormat nf;
	private User user;
	private double accBal = 0;
	@BindView(id=R.id.scrollView)
	private HSScrollView scrollView;			
	/**
	 * Host home fragment, null when the no-argument constructor is used; every host scroll
	 * hand-back is then skipped.
	 */
	private HsxtHomeRecFragment fragment;
	private String cash = "0";	

	@BindView(id=R.id.double_icon,click=true)
	private ImageView double_icon;
	
	//有参构造
	public HsxtCurrencyAccountRecFragment(HsxtHomeRecFragment fragment) {
		this.fragment=fragment;
	}

	/**
	 * Leaves fragment null, so the page works on its own without host scroll handling.
	 */
	public HsxtCurrencyAccountRecFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for getCashAccV3, which passes it to the request and to the error hud after attach.
		this.activity = activity;
	}

	@Override
	protected void initData() {
		super.initData();
		user = (User) Utils.getObjectFromPreferences();
		nf = NumberFormat.getInstance();
		// Sets the minimum to two decimals, so a balance string "1234.5" is shown as "1,234.50" in
		// an English locale.
		nf.setMinimumFractionDigits(2);
		// nf must already be set here, because the success callback formats the balance with it.
		getCashAccV3();
		if(fragment!=null){
			// While this page is open the host scroll view stops intercepting touches, so the
			// inner scroll view receives them; backRefrush turns interception back on.
			fragment.hsScrollView.setIsIntercept(false);
			scrollView.setHsScrollListener(new HSScrollView.HsScrollListener(){
				@Override
				public void backRefrush() {
					if(fragment!=null){
						fragment.reductionView(true);
						fragment.hsScrollView.setIsIntercept(true);	
					}
				}},height);			
		}
	}
	
	/**
	 * Runs the delayed re-enable of the balance text after two seconds.
	 */
	private Handler handler = new Handler();
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tvAccBalAmt:
			Intent intent = new Intent(getActivity(),CurrencyAccountQueryActivity.class);
			getActivity().startActivity(intent);
			// Disabling the text for 2000 ms stops quick repeated taps from opening several query
			// screens.
			tvAccAvlAmt.setClickable(false);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					tvAccAvlAmt.setClickable(true);
				}
			}, 2000);
			break;

		case R.id.double_icon:
			if(fragment!=null){
				// Same hand-back to the host as backRefrush: restore the host view, then let its
				// scroll view intercept again.
				fragment.reductionView(true);
				fragment.hsScrollView.setIsIntercept(true);					
			}
			break;

		default:
			break;
		}
	}

	private void getCashAccV3(){
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_ACCOUNTBALANCEDETAIL);//余额
		StringParams params = new StringParams();
		try {
			// Re-reads the stored user; with none stored, custId is left out of the request.
			user = (User) Utils.getObjectFromPreferences();
			if (user != null) {
				params.put("custId", user.getCustId());
			}
			params.put("accCategory", "3");
			params.put("systemType", "consumer");
			params.put("time", "" + System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		UrlRequestUtils.getNoDialog(activity, url, params,
				new ServiceCallback() {
					@Override
					public void onSuccess(String str) {
						HSHud.dismiss();
						JSONObject jso = JSONUtil.getJsonObject(str);
						if (jso != null) {
							try {
								if (!StringUtils.isEmpty(jso.toString())) {
									JSONObject result = jso.optJSONObject("data");
									// Only retCode "200" with a data object updates the balance.
									// Any other answer, one without "data" too, shows a toast, and
									// only while the fragment is attached, because resources needs
									// an attached fragment.
									if (jso.getString("retCode").equals("200") && result!=null) {
										final String accountBalance = result.getString("accountBalance");
										if (!StringUtils.isEmpty(accountBalance)) {
											cash = accountBalance;													
											// A balance that does not parse as a double throws
											// here before the text changes, although cash has
											// already been updated.
											tvAccAvlAmt.setText(nf.format(Double.parseDouble(accountBalance)));
										}
									} else {
										if (isAdded()) {
											ViewInject.toast(resources.getString(R.string.accountsearch_failed));
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					
					@Override
					public void onFailure(String arg0) {
						// Shows the failure text first, then dismisses the hud.
						HSHud.showErrorMessage(activity, arg0);
						HSHud.dismiss();
					}
		});
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.hsxt_account_cash_acc_rec, null);
	}

}
