/*
 * Lets the user type an amount to exchange, shows the converted payment amount as they type, and
 * submits the exchange to the server. Limits are fetched again on every resume into bean and shown
 * as tips. Submit checks the amount against the per-transaction and daily limits, which differ by
 * whether the user has a real name, then posts the order. On success it pushes a confirmation
 * fragment carrying the order number and realPayCurrency. The nf formatter is shared, and each
 * caller sets its own fraction digits before formatting.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.ChangeHsbInfoBean;
import com.gy.amobile.person.refactor.hsxt.model.Global;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

@SuppressLint("ResourceAsColor")
public class HsxtExchangeNocardHsbRecFragment extends HSBaseFragment {

	@BindView(click = true, id = R.id.bt_ubmit)
	private Button btSubmit;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableview;
	@BindView(id = R.id.tv_tips)
	private TextView tvTips;
	@BindView(id = R.id.tv_tips1)
	private TextView tvTips1;
	@BindView(id = R.id.tv_tips2)
	private TextView tvTips2;
	@BindView(click = true, id = R.id.ll_bottom)
	private LinearLayout ll_bottom;
	@BindView(id = R.id.sc_content)
	private HSScrollView hsScrollView;
	private  FragmentTransaction transaction;
	/**
	 * Set only by the one-argument constructor and passed to the parent so it can remove this
	 * child.
	 */
	private HsxtExchangeNocardHsbRecFragment hsxtExchangeHsbRecFragment;
	private String isReg = "";
	/**
	 * Last payment amount formatted by the text watcher; sent as "amount" to the confirmation
	 * fragment.
	 */
	private String realPayCurrency = "";
	/**
	 * Stays empty unless a stored Global supplies it, and while empty the converted rows stay at
	 * 0.00.
	 */
	private String currencyToHsbRate = "";
	private String curreny = "";
	private FragmentManager fragmentManager;
	private EditText etAmtIpt;
	private String[] payMethod;
	private ChangeHsbInfoBean bean;
	/**
	 * Switched between 0, 2 and 4 fraction digits by different callers, so every format call is
	 * preceded by its own digit settings.
	 */
	private NumberFormat nf;
	private HsxtHomeRecFragment fragment;

	private User user;

	public HsxtExchangeNocardHsbRecFragment() {

	}

	/**
	 * Binds the parent so a swipe back or a tap on the bottom bar can remove this fragment; with
	 * the no-argument constructor both actions do nothing.
	 */
	public HsxtExchangeNocardHsbRecFragment(HsxtHomeRecFragment fragment) {
		this.fragment = fragment;
		hsxtExchangeHsbRecFragment = this;
	};

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
								Bundle bundle) {
		return inflater.inflate(R.layout.hsxt_exchange_hsb_rec, null);
	}

	@Override
	protected void initData() {
		super.initData();
		// Falls back to the CNY string when no Global is stored in preferences.
		curreny = getResources().getString(R.string.CNY);
		Global global = (Global) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL);
		if(global != null){
			curreny = global.getCurrencyName();
			currencyToHsbRate = global.getCurrencyToHsbRate();
		}

		 user = (User)Utils.getObjectFromPreferences();
		fragmentManager = getActivity().getSupportFragmentManager();
		// Scrolling back past the top removes this fragment from the parent, in the same way as
		// the bottom bar.
		hsScrollView.setHsScrollListener(new HSScrollView.HsScrollListener() {
			@Override
			public void backRefrush() {
				if (fragment != null) {
					fragment.removeChildFragment(hsxtExchangeHsbRecFragment);
				}
			}
		}, this.height);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets nf to two digits, because initWidget may leave it at four after formatting the
		// rate.
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		// Refetched on each resume so the daily remaining amount and bean reflect the latest
		// usage.
		getChangeHsbInfoV3();
	}

	@Override
	public void initWidget(View parentView) {
		super.initWidget(parentView);

		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
	    nf.setMaximumFractionDigits(2);

		payMethod = getResources().getStringArray(R.array.hsxt_card_apply_pay_method);

		// Row 0 is the only editable row; rows 2 to 4 are addressed by index later (rate,
		// converted amount, payment amount).
		hsTableview.addTableItem(0, -1,getResources().getString(R.string.apply_trans_consume_hsb ),
				getResources().getString( R.string.input_hsxt_account),true,
				InputType.TYPE_CLASS_NUMBER);
		hsTableview.addTableItem(1,getResources().getString(R.string.local_settlement_currency),curreny, R.color.receiver_name, false);
		hsTableview.addTableItem(2,getResources().getString(R.string.point_to_cash_rate), "" , R.color.red_select,
				false);
		hsTableview.addTableItem(3,getResources().getString(R.string.rmb_amout),"0.00", R.color.red_select, false);
		hsTableview.addTableItem(4,getResources().getString( R.string.pay_amout),"0.00", R.color.red_select, false);
		hsTableview.commit();

		// The rate is shown with four decimals, e.g. "2" displays as 2.0000.
		if (!StringUtils.isEmpty(currencyToHsbRate)) {
			nf.setMinimumFractionDigits(4);
		    nf.setMaximumFractionDigits(4);
			hsTableview.setText(R.id.tv_middle, 2, nf.format(Double.parseDouble(currencyToHsbRate) ) );
		}

		Utils.setViewWeight(hsTableview.getEditObject(0), 1.6f);
		for (int i = 0; i < hsTableview.getCount(); i++) {
			Utils.setViewWeight(hsTableview.getTextViewObject(R.id.tv_left, i), 1);
			Utils.setViewWeight(hsTableview.getTextViewObject(R.id.tv_middle, i), 1.5f);

		}
		etAmtIpt = hsTableview.getEditObject(0);
		// Caps the input at 8 characters.
		etAmtIpt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		etAmtIpt.setTextColor(ApplicationHelper.getInstatnce().getResources().getColor(R.color.black));
		etAmtIpt.addTextChangedListener(textWatcher);
	}


	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.ll_bottom:
				if (fragment != null) {
					fragment.removeChildFragment(hsxtExchangeHsbRecFragment);
				}
				break;
			case R.id.bt_ubmit:
				submitV3();
				break;
			default:
				break;
		}
	}

	/**
	 * Calling setText inside onTextChanged fires this watcher again; each rewrite produces text
	 * that passes these checks, so the nested call runs straight to the amount update.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.toString().contains(".")) {
				// Keeps at most two decimals, e.g. "12.345" becomes "12.34".
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					etAmtIpt.setText(s);
					etAmtIpt.setSelection(s.length());
				}
			}
			// A lone "." becomes "0." with the cursor after it.
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				etAmtIpt.setText(s);
				etAmtIpt.setSelection(2);
			}

			// A leading zero not followed by "." collapses to "0", e.g. "05" becomes "0"; the
			// return skips the update because the nested call from setText has already done it.
			if (s.toString().startsWith("0")
					&& s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					etAmtIpt.setText(s.subSequence(0, 1));
					etAmtIpt.setSelection(1);
					return;
				}
			}
			// Reads the field rather than s, since s may predate the rewrites above.
			String amount = etAmtIpt.getText().toString().trim();
			if (StringUtils.isEmpty(amount) || StringUtils.isEmpty(currencyToHsbRate)) {
				hsTableview.setText(R.id.tv_middle, 3,  "0.00");
				hsTableview.setText(R.id.tv_middle, 4,  "0.00");
			} else {
				nf.setMinimumFractionDigits(2);
			    nf.setMaximumFractionDigits(2);
				try {
					// Payment is amount divided by the rate at two decimals, e.g. 100 at rate "2"
					// gives 50.00, written to rows 3 and 4.
					realPayCurrency = nf.format(Double.parseDouble(amount) / Double.parseDouble(currencyToHsbRate));
					hsTableview.setText(R.id.tv_middle, 3,  realPayCurrency);
					hsTableview.setText(R.id.tv_middle, 4,  realPayCurrency);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 提交
	 */
	private void submitV3() {
		// Checks run in order: limits loaded, amount entered, daily quota left, per-transaction
		// range, amount within remaining quota; each failure shows a toast and returns before the
		// request.
		JSONObject obj = new JSONObject();

		try {
			User user = (User)Utils.getObjectFromPreferences();
			String amtInput = etAmtIpt.getText().toString();
			hsTableview.getText(R.id.tv_middle, 3);
			if(bean==null){
				ViewInject.toast(getResources().getString(R.string.account_is_null));
				return ;
			}
			if (StringUtils.isEmpty(amtInput)) {
				ViewInject.toast(getResources().getString(R.string.please_input_hsxt_account));
				return;
			} else if (StringUtils.isEmpty(user.getRealName())) {
				// Users without a real name use the not-registered daily cap, e.g. cap 1000 with
				// 1000 already bought leaves 0, and the submit stops.
				double sub = Double.parseDouble(bean.getNotRegDayBuyHsbMax()) - Double.parseDouble(bean.getDayHadBuyHsb());
				if(sub<=0){
					ViewInject.toast(getResources().getString(R.string.max_reinput));
					return;
				}
			}else {
				double sub = Double.parseDouble(bean.getRegDayBuyHsbMax()) - Double.parseDouble(bean.getDayHadBuyHsb());
				if(sub<=0){
					ViewInject.toast(getResources().getString(R.string.max_reinput));
					return;
				}
			}
			// Zero digits make the limits in the messages whole numbers, e.g. 100.0 prints as 100.
			nf.setMinimumFractionDigits(0);
			nf.setMaximumFractionDigits(0);
			if (StringUtils.isEmpty(user.getRealName())) {//未实名
				// The range is inclusive, so an amount equal to the minimum or the maximum is
				// accepted.
				if ((Double.parseDouble(bean.getNotRegBuyHsbMin()) > Double.parseDouble(amtInput) )  || (Double.parseDouble(amtInput) >Double.parseDouble(bean.getNotRegBuyHsbMax()) )) {
					String noCardMessage =  getResources().getString(R.string.nocard_unreal_number);
					ViewInject.toast(String.format(noCardMessage, nf.format(Double.parseDouble(bean.getNotRegBuyHsbMin()))+"-"+
							nf.format(Double.parseDouble(bean.getNotRegBuyHsbMax()))));
					return;
				}
			} else {//已实名
				if ((Double.parseDouble(bean.getRegBuyHsbMin()) > Double.parseDouble(amtInput) )  || (Double.parseDouble(amtInput)  > Double.parseDouble(bean.getRegBuyHsbMax()) ) ) {
					String realMessage =  getResources().getString(R.string.real_number);
					ViewInject.toast(String.format(realMessage, nf.format(Double.parseDouble(bean.getRegBuyHsbMin()))+"-"+
							nf.format(Double.parseDouble(bean.getRegBuyHsbMax()))));
					return;
				}
			}
			double sub;
			String maxNum = "";
			if (StringUtils.isEmpty(user.getRealName())) {
				sub = Double.parseDouble(bean.getNotRegDayBuyHsbMax()) - Double.parseDouble(bean.getDayHadBuyHsb());
				 maxNum = bean.getNotRegDayBuyHsbMax();
			}else{
				sub = Double.parseDouble(bean.getRegDayBuyHsbMax()) - Double.parseDouble(bean.getDayHadBuyHsb());
				maxNum = bean.getRegDayBuyHsbMax();
			}
			// E.g. daily cap 5000 with 4800 bought leaves 200, so an input of 300 is rejected and
			// the cap is appended to the message.
			if (Double.parseDouble(amtInput) > sub) {
				ViewInject.toast(getResources().getString(R.string.max_reinput_new)+maxNum);
				return;
			}

			if (user != null) {
				obj.put("userType", "1".trim());
				obj.put("hsResNo", user.getUserName());
				obj.put("custName", StringUtils.isEmpty(user.getRealName())
						? user.getUserName() : user.getRealName());
				obj.put("custId", user.getCustId());
				// Card holders are sent as customer type 1 and others as 51; custName falls back
				// to the user name when there is no real name.
				obj.put("custType", user.getCardHolder()?1:51);
				obj.put("channel", "40");
				obj.put("buyHsbAmt", etAmtIpt.getText().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_HSBACCOUNT_EXCHANGEHSB);
		UrlRequestUtils.post(MainActivity.main, url, obj, new ServiceCallback() {

			@Override
			public void onSuccess(String json) {
				HSHud.dismiss();
				JSONObject jso = JSON.parseObject(json);
				try {
					if (jso != null) {
						// Only retCode 200 counts as success; "502005" shows the empty-account
						// toast, and any other code shows nothing.
						if (!StringUtils.isEmpty(jso.toString()) && jso.getIntValue("retCode")==200 ) {
							HsxtExchangeHsbSumbitRecFragment hsxtExchangeHsbSumbitRecFragment = new HsxtExchangeHsbSumbitRecFragment();
							Bundle bundle = new Bundle();
							bundle.putString("transNo", jso.getString("data"));//订单号
							bundle.putString("amount", realPayCurrency);//金额
							hsxtExchangeHsbSumbitRecFragment.setArguments(bundle);
							// The confirmation is added over R.id.content on the back stack so
							// Back returns here; commitAllowingStateLoss lets it commit even after
							// state has been saved.
							transaction = fragmentManager.beginTransaction();
							transaction.setCustomAnimations(R.anim.fragment_slide_left_enter,R.anim.fragment_slide_left_exit,
									R.anim.fragment_slide_right_enter,R.anim.fragment_slide_right_exit);
							transaction.add(R.id.content, hsxtExchangeHsbSumbitRecFragment);
							transaction.addToBackStack(null);
							transaction.commitAllowingStateLoss();
						} else if("502005".equals(jso.getString("retCode"))){
							ViewInject.toast(getResources().getString(R.string.the_account_sum_is_null));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String strMsg) {
				super.onFailure(strMsg);
				// Shows the server or network message as an error.
				HSHud.showErrorMessage(getActivity(), strMsg);
			}

		});
	}

	@Override
	public void lazyLoad() {
		super.lazyLoad();
	}

	/**
	 * 获取兑换互生币限额信息并更新提示
	 */
	public void getChangeHsbInfoV3() {
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CHANGE_HSB_INFO);
		StringParams params = new StringParams();
		if(user != null) {
			params.put("custId", user.getCustId());//CustId
			// Card holders query with userType "2" and others with "1".
			params.put("userType", user.getCardHolder() ? "2" : "1");
		}
		UrlRequestUtils.get(MainActivity.main, url, params, new ServiceCallback() {
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				JSONObject jsonObject = JSON.parseObject(json);
				try {
					// Replaces the limits that submitV3 validates against; until this succeeds,
					// bean stays null and submit is refused.
					bean = FastJsonUtils.getSingleBean(jsonObject.getString("data"), ChangeHsbInfoBean.class);
					nf.setMinimumFractionDigits(0);
					nf.setMaximumFractionDigits(0);
					//给tip赋值
					String regTipTemplate = getResources().getString(R.string.nocard_warm_tips_next);
					String notRegTipTemplate = getResources().getString(R.string.nocard_warm_tips_next1);
					String dayTipTemplate  = getResources().getString(R.string.warm_tips_next2);

					// The raw templates are shown first, so they stay visible if parsing the
					// limits below throws.
					tvTips.setText(regTipTemplate);
					tvTips1.setText(notRegTipTemplate);
					tvTips2.setText(Html.fromHtml(dayTipTemplate));
					String regTip = String.format(regTipTemplate, nf.format(Double.parseDouble(bean.getRegBuyHsbMin()))+"-"+
							nf.format(Double.parseDouble(bean.getRegBuyHsbMax())));
					String notRegTip = String.format(notRegTipTemplate, nf.format(Double.parseDouble(bean.getNotRegBuyHsbMin()))+"-"+
							nf.format(Double.parseDouble(bean.getNotRegBuyHsbMax())));



					String dayTip ="";
					// A separate formatter keeps two decimals for the remaining amount while nf
					// shows the limits as whole numbers.
					NumberFormat nf1 = NumberFormat.getInstance();
					nf1.setMinimumFractionDigits(2);
					nf1.setMaximumFractionDigits(2);
					if (StringUtils.isEmpty(user.getRealName())) {//未实名
					     // The daily tip gets the cap and the remaining quota in a red font tag,
					     // rendered by Html.fromHtml, e.g. cap 5000 with 1200 bought shows
					     // 3,800.00 in red under a grouping locale.
					     dayTip = String.format(dayTipTemplate,""+nf.format(Double.parseDouble(bean.getNotRegDayBuyHsbMax())),"<font color=\"#ff0000\">"+
					    		 nf1.format(Double.parseDouble(bean.getNotRegDayBuyHsbMax()) - Double.parseDouble(bean.getDayHadBuyHsb()))+"</font>" );

					}else{
					     dayTip = String.format(dayTipTemplate,nf.format(Double.parseDouble(bean.getRegDayBuyHsbMax())),"<font color=\"#ff0000\">"+
					    		 nf1.format(Double.parseDouble(bean.getRegDayBuyHsbMax()) - Double.parseDouble(bean.getDayHadBuyHsb()))+"</font>" );

					}
					tvTips.setText(regTip);
					tvTips1.setText(Html.fromHtml(notRegTip));
					tvTips2.setText(Html.fromHtml(dayTip));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String msg) {
				// Nothing beyond the base handling, so the tips and bean keep their previous
				// values.
				super.onFailure(msg);
			}
		});
	}

}
