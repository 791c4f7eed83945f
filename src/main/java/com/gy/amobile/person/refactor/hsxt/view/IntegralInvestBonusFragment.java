/*
 * Shows the signed-in user's investment points account. initData prepares the number format, then
 * getInvestAcc sends the user's registration number. On a reply with retCode 200 and a data
 * object, it hands that object to parseJson, which writes each label only for the fields that are
 * present. When built with a parent HsxtHomeRecFragment, the fragment also turns that parent's
 * scroll interception off while it is shown, and back on when the user scrolls back or taps
 * double_icon. The detail labels open query activities and are locked for two seconds after each
 * tap.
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

public class IntegralInvestBonusFragment extends HSBaseFragment {
	@BindView(click = true, id = R.id.ll_bottom)
	private LinearLayout ll_bottom;
	@BindView(click = true, id = R.id.tv_year_investment_details)
    private TextView profit_year_details;
	@BindView(click = true, id = R.id.tv_invest_detail)
	private TextView tv_invest_detail;
	@BindView(click = true, id = R.id.tv_share_amount_detail)
	private TextView tv_share_amount_detail;
	@BindView(click = true, id = R.id.tv_grant_detail)
	private TextView tv_grant_detail;
	@BindView(id = R.id.tvAccBal)
	private TextView tvAccBal;
	@BindView(id = R.id.tv_invest_share)
	private TextView tvInSh;
	@BindView(id = R.id.tv_cash_to_hsb)
	private TextView tvCash2Hsb;
	@BindView(id = R.id.tv_consume_hsb)
	private TextView tvConHsb;
	@BindView(id = R.id.tv_year)
	private TextView tvYear;
	@BindView(id = R.id.tv_ratio)
	private TextView tvRatio;
	@BindView(id = R.id.tv_year_bonus_hsb)
	private TextView tv_year_bonus_hsb;
	/**
	 * Built in initData with at least two fraction digits, and every amount label is formatted
	 * through it; e.g. 1234.5 shows as 1,234.50 in a locale with comma grouping.
	 */
	private NumberFormat nf;
	private Activity activity;
	/**
	 * Last values parsed from the account reply; they start at zero and keep their previous value
	 * when a field comes back empty.
	 */
	private double accBal = 0.00D;
	private double accCash2Hsb = 0.00D;
	private double accConHsb = 0.00D;
	/**
	 * Used only to make the detail labels clickable again after their two-second lock.
	 */
	private Handler handler = new Handler();
	/**
	 * Parent home fragment whose scroll view is coupled to this one; it stays null with the
	 * no-argument constructor, and then all coupling is skipped.
	 */
	private HsxtHomeRecFragment fragment;
	@BindView(id = R.id.scrollView)
	private HSScrollView scrollView;
	@BindView(click = true, id = R.id.double_icon)
	private ImageView double_icon;
	
	public IntegralInvestBonusFragment() {
	}

	/**
	 * Passing the parent here enables the scroll hand-off set up in initData and the restore done
	 * on a double_icon tap.
	 */
	public IntegralInvestBonusFragment(HsxtHomeRecFragment hsxtHomeRecFragment) {
		this.fragment = hsxtHomeRecFragment;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.hsxt_intergal_bonus_account_fragment,
				null);
	}

	@Override
	protected void initData() {
		super.initData();
		// The format must exist before getInvestAcc runs, because the reply callback formats
		// amounts with it.
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		// 获取当前用户的投资积分账户信息
		getInvestAcc();
		if(fragment != null){
			// While this page is shown the parent stops intercepting touches, so the inner scroll
			// view receives them; backRefrush, registered with the inherited height value, hands
			// control back to the parent and restores its layout.
			fragment.hsScrollView.setIsIntercept(false);
			scrollView.setHsScrollListener(new HSScrollView.HsScrollListener() {
				@Override
				public void backRefrush() {
					if(fragment != null){
						fragment.reductionView(true);
						fragment.hsScrollView.setIsIntercept(true);//上面听下面
					}
				}
			}, height);
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for getInvestAcc, which passes it to the request helper as its context.
		this.activity = activity;
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.double_icon:
			// Same restore as backRefrush, reached by a tap instead of a scroll.
			if(fragment != null){
				fragment.reductionView(true);
				fragment.hsScrollView.setIsIntercept(true);//还原 上面听下面
			}
			break;

		case R.id.tv_year_investment_details: {// 历年投资分享
			Intent intent = new Intent(getActivity(),
					OverTheYearShareOutActivity.class);
			getActivity().startActivity(intent);
			// Each detail label is made unclickable for 2000 ms after starting its activity, so a
			// quick second tap cannot open the same screen twice.
			profit_year_details.setClickable(false);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					profit_year_details.setClickable(true);
				}
			}, 2000);
			break;
		}
		case R.id.tv_invest_detail:{//投资分享查询
			Intent intent=new Intent(getActivity(),InvestAccountQueryActivity.class);
			getActivity().startActivity(intent);
			tv_invest_detail.setClickable(false);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					tv_invest_detail.setClickable(true);
				}
			}, 2000);
			break;
		}
		case R.id.tv_share_amount_detail:{//投资金额查询			
			Intent intent=new Intent(getActivity(),InvestShareQueryActivity.class);
			getActivity().startActivity(intent);
			tv_share_amount_detail.setClickable(false);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					tv_share_amount_detail.setClickable(true);
				}
			}, 2000);
			break;
		}
		case R.id.tv_grant_detail:{//投资分享发放明细
		    Intent intent=new Intent(getActivity(),InvestShareBonusDetailActivity.class);
	        getActivity().startActivity(intent);
	        tv_grant_detail.setClickable(false);
	        handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                tv_grant_detail.setClickable(true);
	            }
	        }, 2000);
	        break;
		}
		default:
			break;
		}
	}
	
	/**
	 * 投资积分账户
	 */
	private void getInvestAcc(){
		StringParams params = new StringParams();
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_ACCOUNT_GET_INVEST_ACCOUNT);
		//发送参数为注册号
		String resNo = "";
		// With no stored user the registration number stays an empty string and the request is
		// still sent.
		User user = ((User) Utils.getObjectFromPreferences());
		if (user != null) {
			resNo = user.getResNo();
		}
		params.put("hsResNo", resNo);
		// The current time in milliseconds makes the parameters of each request differ.
		params.put("time", System.currentTimeMillis() + "");
        UrlRequestUtils.getNoDialog(activity, url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
            	// The HUD is dismissed first, whatever the reply contains.
            	HSHud.dismiss();
				com.alibaba.fastjson.JSONObject jso;
				try {
					jso = com.alibaba.fastjson.JSON.parseObject(json);
					if (jso != null) {
						HSLoger.systemOutLog("json---------------->" + json);
						com.alibaba.fastjson.JSONObject result = jso.getJSONObject("data");
						// Both a non-null data object and retCode 200 are required; anything else,
						// including a malformed reply caught below, ends in the request-failed
						// toast.
						if (result != null && jso.getString("retCode").equals("200")) {
							parseJson(result);
						} else {
							// The toast reads the fragment's resources, so it is only shown while
							// the fragment is still added.
							if (isAdded()) {
								ViewInject.toast(resources.getString(R.string.request_failed));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (isAdded()) {
						ViewInject.toast(resources.getString(R.string.request_failed));
					}
				}
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
	}
	
	/*accumulativeInvestCount : 累计投资金额
	totalDividend : 累计分享金额
	directionalDividend : 累计分享定向兑换消费积分
	normalDividend : 累计分享兑换现金积分
	dividendYear : 今年分享年份
	yearDividendRate : 今年投资分享比例*/
	protected void parseJson(com.alibaba.fastjson.JSONObject result) {
		// Each field is parsed and shown on its own, so a missing field leaves its label and
		// stored value unchanged.
		try {
			String accumulativeInvestCount = result.getString("accumulativeInvestCount");
			result.getString("totalDividend");
			String directionalDividend = result.getString("directionalDividend");
			String normalDividend = result.getString("normalDividend");
			String dividendYear = result.getString("dividendYear");
			String yearDividendRate = result.getString("yearDividendRate");
			if (!StringUtils.isEmpty(accumulativeInvestCount)) {
				accBal = Double.parseDouble(accumulativeInvestCount);
				tvAccBal.setText(nf.format(accBal));
			}
			
			// The shared total is the sum of both parts and is written only when both are present;
			// e.g. directional 12.5 and normal 7.5 show as 20.00.
			if (!StringUtils.isEmpty(directionalDividend) && !StringUtils.isEmpty(normalDividend)) {
				double directional = Double.parseDouble(directionalDividend);
				double normal = Double.parseDouble(normalDividend);
				tvInSh.setText(nf.format(directional + normal));//累计分享金额
			}
			if (!StringUtils.isEmpty(normalDividend)) {
				accCash2Hsb = Double.parseDouble(normalDividend);
				tvCash2Hsb.setText(resources.getString(R.string.to_cash_hsb)+ " " + nf.format(accCash2Hsb));
			}
			if (!StringUtils.isEmpty(directionalDividend)) {
				accConHsb = Double.parseDouble(directionalDividend);
				tvConHsb.setText(resources.getString(R.string.consume_hsb)+ " " + nf.format(accConHsb));
			}
			if (!StringUtils.isEmpty(dividendYear)) { //今年分享年份
				// The year value prefixes two captions, this year's share ratio and this year's
				// share total.
				tvYear.setText(dividendYear + resources.getString(R.string.year_share_radio));
				tv_year_bonus_hsb.setText(dividendYear+resources.getString(R.string.invest_share_hsb_total_this_year));
			}
			if (!StringUtils.isEmpty(yearDividendRate)) {//今年投资分享比例
				// The rate arrives as a fraction and is scaled to a percentage. The product is
				// concatenated as a Java double string, so 0.035 reaches Utils.retainDecimals(2,
				// ...) as 3.5000000000000004 before the % sign is appended.
				tvRatio.setText((Utils.retainDecimals(2, Double.parseDouble(yearDividendRate) * 100 + "")) + "%");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
