/*
 * Loads the signed-in user's investment account summary and shows the balance, the total shared
 * amount and its two parts, the dividend year and the dividend rate. initData sets up the number
 * format and then sends the request, and the success callback passes the response's "data" object
 * to parseJson, which fills the views. When built with a HsxtHomeRecFragment, the fragment stops
 * the parent scroll view from intercepting touches and gives control back through its scroll
 * listener or the double_icon click. Each detail link opens another activity and stays unclickable
 * for 2000 ms so a quick second tap cannot open it twice.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;

import java.text.NumberFormat;

public class HsxtInvestAccountRecFragmentOld extends HSBaseFragment {

	@BindView(click = true, id = R.id.ll_bottom)
	private LinearLayout ll_bottom;

	@BindView(click = true, id = R.id.double_icon)
	private ImageView double_icon;
	
	@BindView(click = true, id = R.id.tvAccBalAmt)
	private TextView tvAccBalAmt;// 投资账户余额
	@BindView(click = true, id = R.id.tv_invest_share_amount)
	private TextView tvInShAm;// 投资分享金额
	@BindView(id = R.id.tv_invest_share)
	private TextView tvInSh;// 投资分享  XXXX年总共分享股权 个互生币
	private double accBal = 0.00;// 投资账户余额

	@BindView(id = R.id.tv_cash_to_hsb)
	private TextView tvCash2Hsb;// 现金折互生币：
	private double accInSh = 0.00;// 投资分享
	
	@BindView(id = R.id.tv_consume_hsb)
	private TextView tvConHsb;// 定向消费互生币：
	
	private double accCash2Hsb = 0.00;// 现金折互生币
	
	@BindView(click = true, id = R.id.tv_year_investment_details)
	private TextView profit_year_details;// 年度分红明细
	
	@BindView(id = R.id.tv_year)
	private TextView tvYear;// 今年分红
	
	private double accConHsb = 0.00;// 定向消费互生币
	
	@BindView(id = R.id.tv_ratio)
	private TextView tvRatio;// 互生股权分红比率
	

	/**
	 * Runs the delayed runnables that make the tapped link clickable again, on the looper of the
	 * thread that builds the fragment.
	 */
	private Handler handler = new Handler();
	private Activity activity;
	/**
	 * Set in initData before the request goes out, so parseJson always has a formatter when a
	 * response arrives.
	 */
	private NumberFormat nf;
	@BindView(id = R.id.scrollView)
	private HSScrollView scrollView;
	/**
	 * Null when the no-argument constructor is used; then the parent scroll view is never touched.
	 */
	private HsxtHomeRecFragment fragment;

	public HsxtInvestAccountRecFragmentOld() {

	}

	public HsxtInvestAccountRecFragmentOld(HsxtHomeRecFragment fragment) {
		this.fragment = fragment;
	}

	protected void initData() {
		super.initData();
		
		nf = NumberFormat.getInstance();
		// Forces at least two decimals, so 1234.5 shows as "1,234.50" in a locale that groups by
		// thousands; the default maximum of three decimals still applies.
		nf.setMinimumFractionDigits(2);
		// Comes after nf is ready, because the callback formats amounts with it.
		getInvestAcc();
		if (fragment != null) {
			// The parent stops intercepting so this fragment's scrollView gets the touches;
			// backRefrush below turns interception back on and calls reductionView(true).
			fragment.hsScrollView.setIsIntercept(false);
			scrollView.setHsScrollListener(new HSScrollView.HsScrollListener() {

				@Override
				public void backRefrush() {
					if (fragment != null) {
						fragment.reductionView(true);
						fragment.hsScrollView.setIsIntercept(true);
					}

				}
			}, height);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tvAccBalAmt:
			Intent intent = new Intent(getActivity(),
					InvestAccountQueryActivity.class);
			getActivity().startActivity(intent);
			// Turned off until the runnable posted 2000 ms later turns it back on, so a second tap
			// in that window does nothing.
			tvAccBalAmt.setClickable(false);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					tvAccBalAmt.setClickable(true);
				}
			}, 2000);
			break;

		case R.id.double_icon:
			if (fragment != null) {
				// Same hand-back as the scroll listener's backRefrush.
				fragment.reductionView(true);
				fragment.hsScrollView.setIsIntercept(true);
			}

			break;


		case R.id.tv_year_investment_details:
			getActivity().startActivity(new Intent(getActivity(),OverTheYearShareOutActivity.class));
			profit_year_details.setClickable(false);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					profit_year_details.setClickable(true);
				}
			}, 2000);
			break;
		case R.id.tv_invest_share_amount:
			getActivity().startActivity(new Intent(getActivity(),InvestShareQueryActivity.class));
		
			tvInShAm.setClickable(false);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					tvInShAm.setClickable(true);
				}
			}, 2000);
			break;
		default:
			break;
		}
	}

	private void getInvestAcc(){
		StringParams params = new StringParams();
		String url = PersonHsxtConfig.getHSHttpUrlV3( ApiUrlV3.HSXT_RECONSITUTION_ACCOUNT_GET_INVEST_ACCOUNT);
		// Stays empty when no User is stored, and the request is still sent with that value.
		String ResNo = "";
		User user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			ResNo = user.getResNo();
		}
		params.put("hsResNo", ResNo);
		// Adds the current epoch milliseconds as a string, so each request carries a different
		// value.
		params.put("time", System.currentTimeMillis()+"");
		UrlRequestUtils.getNoDialog(activity,url, params,new ServiceCallback() {
			@Override
			public void onSuccess(String json) {
				HSHud.dismiss();
				try {
					JSONObject jso = JSON.parseObject(json);
					if (jso != null) {
						HSLoger.systemOutLog("json---------------->"+json);
						JSONObject result = jso.getJSONObject("data");
						// parseJson runs only when "data" is an object and retCode is "200";
						// otherwise a failure toast is shown, but only while the fragment is
						// attached, because resources is read for the text.
						if(result != null && jso.getString("retCode").equals("200")){
							parseJson(result);
						}else{
							if(isAdded())
								ViewInject.toast(resources.getString(R.string.request_failed));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if(isAdded())
					ViewInject.toast(resources.getString(R.string.request_failed));
				}
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
			}
		});
	}
	
	/**
	 * Each field is optional: a missing or empty value leaves its view as it was. The share total
	 * needs both parts, e.g. directionalDividend "100.5" and normalDividend "20" show "120.50".
	 */
	protected void parseJson(JSONObject result) {
		try {
			String accumulativeInvestCount = result.getString("accumulativeInvestCount");
			result.getString("totalDividend");
			String directionalDividend = result.getString("directionalDividend");
			String normalDividend= result.getString("normalDividend");
			String dividendYear = result.getString("dividendYear");
			String yearDividendRate= result.getString("yearDividendRate");
			
			if(!StringUtils.isEmpty(accumulativeInvestCount)){
				accBal = Double.parseDouble(accumulativeInvestCount);
				tvAccBalAmt.setText(nf.format(accBal));
			}
			if (!StringUtils.isEmpty(directionalDividend) && !StringUtils.isEmpty(normalDividend)) {
				double d = Double.parseDouble(directionalDividend);
				double n = Double.parseDouble(normalDividend);
				tvInShAm.setText(nf.format(d + n));
			}
			if(!StringUtils.isEmpty(normalDividend)){
				accCash2Hsb = Double.parseDouble(normalDividend);
				tvCash2Hsb.setText(nf.format(accCash2Hsb));
			}
			
			if(!StringUtils.isEmpty(directionalDividend)){
				accConHsb = Double.parseDouble(directionalDividend);
				tvConHsb.setText(nf.format(accConHsb));
			}
			if(!StringUtils.isEmpty(dividendYear)){
				tvYear.setText(dividendYear);
				if (isAdded()) {
					// Appends a string resource to the year; guarded by isAdded because resources
					// is read.
					tvInSh.setText(dividendYear + resources.getString(R.string.invest_share_hsb_total_this_year));
				}
			}
			
			if(!StringUtils.isEmpty(yearDividendRate)){
				
				// The rate is multiplied by 100, passed to Utils.retainDecimals with 2, and then
				// "%" is appended; a rate of "0.12" gives a value of about 12 before the
				// two-decimal step.
				tvRatio.setText(Utils.retainDecimals(2,Double.parseDouble(yearDividendRate)*100+"")+"%");
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's XML layout parameters are not resolved
		// against a container.
		return inflater.inflate(R.layout.hsxt_account_invest_acc_old, null);
	}

}
