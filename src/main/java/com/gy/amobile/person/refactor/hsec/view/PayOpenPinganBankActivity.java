/*
 * Lets the user begin binding a new bank card for quick payment while in a payment flow. initData
 * copies the payment details passed in by the caller into fields and removes commas from the
 * amount. Tapping the open button asks the server for a bind URL. On a retCode of 200, the
 * returned bindBankUrl and returnUrl are sent on to FastCardPayWebviewFragment together with every
 * saved payment detail. Any other retCode shows a dismissible dialog with the network tip, and a
 * thrown exception shows the same tip as an error hud.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.common.TitleBar;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSHudDialog;
import com.gy.mobile.gyaf.util.StatusBar;

public class PayOpenPinganBankActivity extends BaseActivity{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id = R.id.bn_open_bank_id, click = true)
	private Button bindBank;
	
	private String bindBankUrl;

	private String returnUrl;

	private boolean fromOrderPay;
	
	/**
	 * Stays "0" when the caller passes no amount extra; otherwise holds the caller's value with
	 * its commas removed.
	 */
	private String amount = "0";
	
	/**
	 * Overwritten in initData by the transNo extra, which is null when the caller did not supply
	 * one.
	 */
	private String transNo = "";

	private String sourceTransNo;

	private String data;

	private boolean twoDimensionalPay;

	private int flag;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_open_bank);
		StatusBar.windowBar(this, R.color.title_bar_bg);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// -1 means the caller set no flag; the value is passed to the next screen unchanged.
		flag = this.getIntent().getIntExtra("flag", -1);
		Intent intent = getIntent();
		if(intent!=null){
			fromOrderPay = intent.getBooleanExtra("fromOrderPay", false);
			transNo = intent.getStringExtra("transNo");
			sourceTransNo =intent.getStringExtra("sourceTransNo");
			data =intent.getStringExtra("data");
			twoDimensionalPay =intent.getBooleanExtra("twoDimensionalPay", false);
			if(intent.getStringExtra("amount")!=null){
				// Commas are stripped, so "1,234.50" becomes "1234.50"; a value without commas,
				// including an empty string, is kept as it is.
				if(!StringUtils.isEmpty(intent.getStringExtra("amount")) && intent.getStringExtra("amount").contains(",")){
					amount = intent.getStringExtra("amount").replace(",", "");
				}else{
					amount = intent.getStringExtra("amount");
				}
			}
		}
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.HSB_two_dimensional_pay_title));
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()) {
			case R.id.bn_open_bank_id:// 启用新卡支付
				openPingBank();
				break;
		}
	}
	
	//开通平安银行（获得第一步绑定银行的url）
	private void openPingBank(){
		StringParams params = new StringParams();
		// The user is loaded from preferences; when none is stored, neither userType nor custId is
		// added and the request goes out with no parameters.
		User user = (User) Utils.getObjectFromPreferences();
		if(null != user){
			// Card holders are sent as userType 2 and everyone else as 1.
			if(user.getCardHolder()){
					params.put("userType", "2".trim());
			} else {
					params.put("userType", "1".trim());
			}
			params.put("custId", user.getCustId());
		}
		
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BANKACCOUNT_GETPINGANQUICKBINDBANKURL);
		// Request failures show the server's message directly in an error hud.
		UrlRequestUtils.get(aty, url, params, new ServiceCallback(){
			@Override
			public void onFailure(String strMsg) {
				HSHud.showErrorMessage(aty, strMsg);
			}
			@Override
			public void onSuccess(String json) {
	            HSHud.dismiss();
	            try {
	            	JSONObject jso = JSON.parseObject(json);
	    			// If the response has no retCode, getString returns null and equals throws, so
	    			// control reaches the catch, which shows the network tip.
	    			if(jso!=null && jso.getString("retCode").equals("200")){
	    				JSONObject jsonObject =jso.getJSONObject("data");
						bindBankUrl = jsonObject.getString("bindBankUrl");
						returnUrl = jsonObject.getString("returnUrl");
						// Everything gathered in initData is handed on here; an extra newly read
						// there must also be added to this intent before the next screen can see
						// it.
						Intent intent = new Intent();
						intent.setClass(aty, FastCardPayWebviewFragment.class);
						intent.putExtra("amount", amount);
						intent.putExtra("transNo", transNo);
						intent.putExtra("bindBankUrl", bindBankUrl);
						intent.putExtra("returnUrl", returnUrl);
						intent.putExtra("flag", flag);
						intent.putExtra("fromOrderPay", fromOrderPay);
						intent.putExtra("sourceTransNo", sourceTransNo);
						intent.putExtra("twoDimensionalPay", twoDimensionalPay);
						intent.putExtra("data",data);
						showActivity(aty, intent);
	    			}else{
	    				// Non-200 codes show the generic network tip in a dialog that the user can
	    				// close by tapping outside it or pressing back.
	    				HSHudDialog dialog = HSHudDialog.createDialog(aty);
		       			 dialog.setMessage(getResources().getString(R.string.no_net_tips));
		       			dialog.setCanceledOnTouchOutside(true);
		       			 dialog.setCancelable(true);
		       			 dialog.show();
	    			}
				} catch (Exception e) {
					e.printStackTrace();
					HSHud.showErrorMessage(aty, getResources().getString(R.string.no_net_tips));
				}
			}});
	}
}
