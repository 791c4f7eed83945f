/*
 * Lets a user without a card recover a password by email. The user enters a mobile number and an
 * email address; next checks them locally and submit sends them to the send-email endpoint. A
 * success code hides the input panel and shows a result panel that names the address. From that
 * panel, loginEmail opens a web mail page built from the address's domain. The email field links
 * the two steps, because next stores the address that loginEmail later uses.
 */
package com.gy.amobile.person.refactor.login.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import org.json.JSONException;
import org.json.JSONObject;

public class HsxtNoCardEmailBackFragment extends HSBaseFragment{

	@BindView(click = true,id = R.id.tvLoginEmail)
	private TextView tvLoginEmail;
	@BindView(click = true,id = R.id.btnNext)
	private Button btnNext;
	@BindView(id = R.id.llContent)
	private LinearLayout llContent;
	@BindView(id = R.id.llResult)
	private LinearLayout llResult;
	@BindView(id = R.id.tvEmail)
	private TextView tvEmail;
	@BindView(id = R.id.etPhoneNumber)
	private EditText etPhoneNumber;
	@BindView(id = R.id.etEmail)
	private EditText etEmail;
	
	/**
	 * Only next sets this, so it stays null until Next has been pressed at least once.
	 */
	private String email;
	
	@Override
	protected View inflaterView(LayoutInflater paramLayoutInflater,ViewGroup paramViewGroup, Bundle paramBundle) {
		return paramLayoutInflater.inflate(R.layout.hsxt_no_card_login_email_back_fragment,null);
	}

	@Override
	protected void initData() {
		super.initData();
		
		Bundle bundle = getArguments();
		if(bundle!=null){
			String color = bundle.getString("color");
			// Any other color value, or none, leaves the layout's default button background.
			if ("orange".equals(color)){
				btnNext.setBackgroundResource(R.drawable.ec_login_btn_orange_selector);
			}else if ("red".equals(color)){
				btnNext.setBackgroundResource(R.drawable.yuan_btn_red_select);
			}
		}
		
	}
	
	@Override
	protected void initWidget(View paramView) {
		super.initWidget(paramView);
	}
	@Override
	protected void widgetClick(View paramView) {
		super.widgetClick(paramView);
		switch (paramView.getId()) {
	        case R.id.tvLoginEmail:
	        	loginEmail();
	        	break;
	        case R.id.btnNext:
	        	next();
	        	break;
			default:
				break;
		}
	}

	private void loginEmail() {
		// TextUtils.isEmpty is also true for null, which covers a tap on this link before next has
		// run.
		if(TextUtils.isEmpty(email)){
			if(isAdded()){
				ViewInject.toast(this.resources.getString(R.string.email_cannot_be_empty));
			}
		}else{
			// 跳转到邮箱
			Intent intent = new Intent();
			if (email.contains("@")) {
				String nemail = email.substring((email.indexOf("@") + 1),email.length()).trim();
				String url = "http://email." + nemail;
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
			} else {
				// An address without "@" falls back to a fixed home page instead.
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://www.company.example/");
				intent.setData(content_url);
			}
			startActivity(intent);
		}
	}

	private void next() {
		String phoneNumber = etPhoneNumber.getText().toString().trim();
		email = etEmail.getText().toString().trim();
		// Both fields must be filled before any format check; if either is empty, the method stops
		// here with a single complete-info toast.
		if(StringUtils.isEmpty(phoneNumber)||StringUtils.isEmpty(email)){
			if(isAdded()){
				ViewInject.toast(this.resources.getString(R.string.complete_info));
			}
			return;
		}
		if(StringUtils.isEmpty(phoneNumber)){
			if(isAdded()){
				ViewInject.toast(this.resources.getString(R.string.input_mobile_number));
			}
		}else if(!StringUtils.isPhone(phoneNumber)){
			if(isAdded()){
				ViewInject.toast(this.resources.getString(R.string.input_phone_number_worry));
			}
		}else if(!StringUtils.isEmail(email)||StringUtils.isChinese(email)){
			if(isAdded()){
				ViewInject.toast(this.resources.getString(R.string.hsxt_input_the_correct_email));
			}
		}else{
			submit(phoneNumber,email);
		}
	}
	
	@SuppressLint("NewApi")
	protected void submit(String phoneNumber,final String email) {
		// The request sends userType "1" and custType "51", and userName carries the mobile
		// number.
		String loginPasswordUrl = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_FINDPWDCONTROLLER_SENDEMAIL);
		StringParams params = new StringParams();
		params.put("userType", "1");
		params.put("custType", "51");
		params.put("userName", phoneNumber);
		params.put("email", email);
		
		UrlRequestUtils.get(getActivity(), loginPasswordUrl, params, new ServiceCallback(){

			@Override
			public void onSuccessJson(String result) {
				super.onSuccessJson(result);
				// The hud is dismissed before the response is handled, on the success path and on
				// the failure path alike.
				HSHud.dismiss();
				JSONObject json = JSONUtil.getJsonObject(result);
				// A null JSON object falls to the else branch and shows the send-failed toast.
				if(json!=null){
					try {
						// A retCode of "200" shows the result view, "654" means the email is not
						// known, and any other code shows the server's msg.
						if("200".equals(json.getString("retCode"))){
							showInf(email);
						}else if("654".equals(json.getString("retCode"))){
							if(isAdded()){
								ViewInject.toast(resources.getString(R.string.unknow_email));
							}
						}else{
							// This toast uses the server's text directly, so, unlike the others,
							// it does not read resources and has no isAdded guard.
							ViewInject.toast(json.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// resources is read only while the fragment is attached, so every toast
						// that reads it is wrapped in isAdded.
						if(isAdded()){
							ViewInject.toast(resources.getString(R.string.sendemail_failed));
						}
					}
				}else if(isAdded()){
					ViewInject.toast(resources.getString(R.string.sendemail_failed));
				}
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				HSHud.dismiss();
				if(isAdded()){
					ViewInject.toast(resources.getString(R.string.sendemail_failed));
				}
			}
		});
	}
    
    private void showInf(String email){
    	llContent.setVisibility(View.GONE);
    	llResult.setVisibility(View.VISIBLE);
    	// The result text is the resource string with the address appended straight after it.
    	String inf = this.resources.getString(R.string.verification_code_email_has_been_sent_to) + email;
    	tvEmail.setText(inf);
    }
	
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	protected void showDialog(String message) {
		final HSNewDialog dialog = new HSNewDialog(getActivity()).buildDialog(false);
		dialog.setMessageIcon(this.resources.getDrawable(R.drawable.succeed));
		dialog.getTvTitle().setText(Utils.setTextViewDifferentColor(R.color.red, this.resources.getString(R.string.email_find_pwd), message));
		dialog.getTvTitle().setTextSize(16f);
		dialog.getTvTitle().setGravity(Gravity.LEFT);
		dialog.setSingleButtonClick(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(getActivity()!=null){
							getActivity().finish();
						}
					}
				});
		dialog.show();
	}
}
