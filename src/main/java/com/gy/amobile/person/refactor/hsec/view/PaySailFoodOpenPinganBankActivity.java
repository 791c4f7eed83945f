/*
 * Starts binding a new bank card partway through paying for an order. initData stores the order
 * id, order type, pre-amount, delivery choice, flag and a comma-free amount from the launching
 * intent. The open button then asks the server for a bind URL. On a retCode of 200, the returned
 * bindBankUrl and returnUrl are sent on to FastCardPayWebviewFragment together with those order
 * fields. Other codes open a dismissible dialog with the network tip text, and exceptions show
 * that text in an error hud.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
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

public class PaySailFoodOpenPinganBankActivity extends BaseActivity{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id = R.id.bn_open_bank_id, click = true)
	private Button bindBank;
	
	private String bindBankUrl;

	private String returnUrl;

	/**
	 * Stays "0" unless the intent carries an amount extra.
	 */
	private String amount = "0";
	
	private String orderId;

	private String orderType;

	/**
	 * Passed through as received; unlike amount, its commas are not removed.
	 */
	private String preAmount;

	private boolean isDelivery;

	/**
	 * -1 when the launching intent sets no flag; sent on unchanged.
	 */
	private int flag;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_open_bank);
		StatusBar.windowBar(this, R.color.title_bar_bg);
	}
	
	@Override
	protected void initData() {
		super.initData();
		flag = this.getIntent().getIntExtra("flag", -1);
		Intent intent = getIntent();
		if(intent!=null){
			orderId = intent.getStringExtra("orderId");
			orderType =intent.getStringExtra("orderType");
			preAmount =intent.getStringExtra("preAmount");
			isDelivery = intent.getBooleanExtra("isDelivery", false);
			if(intent.getStringExtra("amount")!=null){
				// Grouping commas are removed, so "12,800" becomes "12800"; values without commas,
				// empty ones included, are kept as they are.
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
		// With no stored user, the request is sent with neither userType nor custId.
		User user = (User) Utils.getObjectFromPreferences();
		if(null != user){
			// userType 2 marks a card holder and 1 any other user.
			if(user.getCardHolder()){
				params.put("userType", "2".trim());
			} else {
				params.put("userType", "1".trim());
			}
			params.put("custId", user.getCustId());
		}
		
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BANKACCOUNT_GETPINGANQUICKBINDBANKURL);
		UrlRequestUtils.get(aty, url, params, new ServiceCallback(){
			@Override
			public void onFailure(String strMsg) {
				// Network or server failures show the message they carry in an error hud.
				HSHud.showErrorMessage(aty, strMsg);
			}
			@Override
			public void onSuccess(String json) {
	            HSHud.dismiss();
	            try {
	            	JSONObject jso = JSON.parseObject(json);
	    			// A response lacking retCode makes getString return null, so equals throws and
	    			// the catch below shows the network tip.
	    			if(jso!=null && jso.getString("retCode").equals("200")){
	    				JSONObject jsonObject =jso.getJSONObject("data");
	    				bindBankUrl = jsonObject.getString("bindBankUrl");
	    				returnUrl = jsonObject.getString("returnUrl");
	    				// Only amount, the order fields, the two URLs and flag travel on, under
	    				// these exact extra names, which the next screen has to read.
	    				Intent intent = new Intent();
	    				intent.setClass(aty, FastCardPayWebviewFragment.class);
	    				intent.putExtra("amount", amount);
	    				intent.putExtra("orderId", orderId);
	    				intent.putExtra("orderType", orderType);
	    				intent.putExtra("preAmount", preAmount);
						intent.putExtra("isDelivery", isDelivery);
	    				intent.putExtra("bindBankUrl", bindBankUrl);
	    				intent.putExtra("returnUrl", returnUrl);
						intent.putExtra("flag", flag);
						showActivity(aty, intent);
	    			}else{
	    				// This dialog is created on this activity.
	    				HSHudDialog dialog = HSHudDialog.createDialog(aty);
	    				dialog.setMessage(getResources().getString(R.string.no_net_tips));
	    				dialog.setCanceledOnTouchOutside(true);
	    				dialog.setCancelable(true);
	    				dialog.show();
	    			}
	            } catch (Exception e) {
					// Here an exception is printed, and the user sees an error message.
					e.printStackTrace();
					HSHud.showErrorMessage(aty, getResources().getString(R.string.no_net_tips));
			}
			}});
	}
}
