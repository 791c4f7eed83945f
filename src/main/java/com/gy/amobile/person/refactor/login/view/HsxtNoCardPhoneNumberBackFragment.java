/*
 * Lets a user without a card recover a password by SMS. getCode validates the mobile number and
 * asks the server to send a code; check validates the number and the code before checkCode asks
 * the server to verify them. A verified pair is wrapped in ResetPwdInf and posted on the EventBus
 * as a jump to the reset-password page. The isGetVerifyCode flag requires a successful send before
 * any verification. A TimeCount timer locks the get-code link for three minutes after each
 * successful send.
 */
package com.gy.amobile.person.refactor.login.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.login.model.ResetPwdInf;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class HsxtNoCardPhoneNumberBackFragment extends HSBaseFragment{
	
	@BindView(id = R.id.etPhoneNumber)
	private EditText etPhoneNumber;
	@BindView(id = R.id.etSecurityCode)
	private EditText etSecurityCode;
	@BindView(click = true,id = R.id.btnNext)
	private Button btnNext;
	@BindView(click = true,id = R.id.tvClickOnGet)
	private TextView tvClickOnGet;
	/**
	 * This becomes true only after the send-code call returns "200". Nothing shown resets it, so
	 * one successful send allows verification for the rest of this instance's life.
	 */
	private boolean isGetVerifyCode = false;
	
	/**
	 * Kept in a field so that onDestroyView can cancel the running countdown.
	 */
	private TimeCount time;
	@Override
	protected View inflaterView(LayoutInflater paramLayoutInflater,ViewGroup paramViewGroup, Bundle paramBundle) {
		return paramLayoutInflater.inflate(R.layout.hsxt_no_card_login_phone_number_back,null);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getArguments();
		if(bundle!=null){
			String color = bundle.getString("color");
			if ("orange".equals(color)){
				btnNext.setBackgroundResource(R.drawable.ec_login_btn_orange_selector);
			}else if ("red".equals(color)){
				btnNext.setBackgroundResource(R.drawable.yuan_btn_red_select);
			}
		}
	}
	
	@Override
	protected void widgetClick(View paramView) {
		super.widgetClick(paramView);
		switch (paramView.getId()) {
	        case R.id.btnNext:
	        	check();
	        	break;
	        case R.id.tvClickOnGet:
	        	getCode();
	        	break;
			default:
				break;
		}
	}

	private void check() {
		String phoneNumber = etPhoneNumber.getText().toString().trim();
		String code = etSecurityCode.getText().toString().trim();
		if(StringUtils.isEmpty(phoneNumber)){
			if(isAdded()){
				ViewInject.toast(this.resources.getString(R.string.input_mobile_number));
			}
		}else if(!StringUtils.isPhone(phoneNumber)){
			if(isAdded()){
				ViewInject.toast(this.resources.getString(R.string.input_phone_number_worry));
			}
		}else if(!isGetVerifyCode){
			if(isAdded()){
				ViewInject.toast(this.resources.getString(R.string.please_get_a_verification_code));
			}
		}else if(StringUtils.isEmpty(code)){
			if(isAdded()){
				ViewInject.toast(this.resources.getString(R.string.input_validation_code));
			}
		}else{
			checkCode(phoneNumber,code);
		}
	}
	
	private void getCode() {
		String mobile = etPhoneNumber.getText().toString().trim();
		if(StringUtils.isEmpty(mobile)){
			if(isAdded()){
				ViewInject.toast(this.resources.getString(R.string.input_mobile_number));
			}
		}else if(!StringUtils.isPhone(mobile)){
			if(isAdded()){
				ViewInject.toast(this.resources.getString(R.string.input_phone_number_worry));
			}
		}else{
			getVeriCode(mobile);
		}
	}
	
	protected void getVeriCode(String phoneNumber) {
		String loginPasswordUrl = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_FINDPWDCONTROLLER_SENDCODE);
		StringParams params = new StringParams();
		params.put("userType", "1");
		params.put("custType", "51");
		params.put("userName", phoneNumber);
		// userName and mobile both carry the same number.
		params.put("mobile", phoneNumber);
		
		UrlRequestUtils.get(getActivity(), loginPasswordUrl, params, new ServiceCallback(){

			@Override
			public void onSuccessJson(String result) {
				super.onSuccessJson(result);
				JSONObject json = JSONUtil.getJsonObject(result);
				try {
					// On "200" the flag is set before the countdown starts. Any other code shows
					// the server's msg and leaves the link clickable, with no countdown.
					if("200".equals(json.getString("retCode"))){
						isGetVerifyCode = true;
						if(isAdded()){
							ViewInject.toast(resources.getString(R.string.send_success));
						}
						startCount();
					}else{
						ViewInject.toast(json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
			}
		});
	}

	private void checkCode(final String phoneNumber,final String code) {
		String loginPasswordUrl = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_FINDPWDCONTROLLER_CHECKSMSCODE);
		StringParams params = new StringParams();
		params.put("mobile", phoneNumber);
		params.put("smsCode", code);
		
		UrlRequestUtils.get(getActivity(), loginPasswordUrl, params, new ServiceCallback(){

			@Override
			public void onSuccessJson(String result) {
				try {
					// The body is parsed with new JSONObject, so an unparseable body goes to the
					// catch block and shows the wrong-code toast.
					JSONObject json = new JSONObject(result);
					if (json.getString("retCode").equals("200")){
						//跳转到--重置密码页面
						ResetPwdInf resetPwdInf = new ResetPwdInf();
						resetPwdInf.setMobile(phoneNumber);
						resetPwdInf.setSmsCode(code);
						// The event carries both the mobile number and the verified SMS code to
						// whatever handles the jump to the reset page.
						EventBus.getDefault().post(new GyPersonEvent.GyJumpToNoCardResetPwdPage(resetPwdInf));
					}else{
						// Code "201", or any other code with an empty msg, shows the generic
						// wrong-code text; otherwise the server's msg is shown.
						if (json.getString("retCode").equals("201")){
							Toast.makeText(getActivity(), resources.getString(R.string.wrong_code), Toast.LENGTH_SHORT).show();
						}else{
							if(StringUtils.isEmpty(json.getString("msg"))){
								Toast.makeText(getActivity(), resources.getString(R.string.wrong_code), Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), resources.getString(R.string.wrong_code), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				// A request failure is reported with the same wrong-code text as a rejected code.
				Toast.makeText(getActivity(), resources.getString(R.string.wrong_code), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public void startCount() {
		// 3 * 60 * 1000 = 180000 ms in total, with a tick every 1000 ms, so the link counts down
		// for about 180 seconds.
		time = new TimeCount(3 * 60 * 1000, 1000);// 构造CountDownTimer对象
		time.start();// 开始计时
	}

	@Override
	public void onDestroyView() {
		// Cancelling stops the timer's callbacks from writing to tvClickOnGet after the view is
		// gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroyView();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			if(isAdded()){
				tvClickOnGet.setText(resources.getString(R.string.get_code_regain));
			}
			tvClickOnGet.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabling the link on every tick keeps it locked for the whole countdown. The label
			// shows whole seconds left: for example, 65400 ms gives 65 followed by the seconds
			// text.
			tvClickOnGet.setClickable(false);
			tvClickOnGet.setText(millisUntilFinished / 1000+ ApplicationHelper.helper.getString(R.string.second));
		}
	}

}
