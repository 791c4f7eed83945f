/*
 * Lets a user prove ownership of a card number by SMS before resetting the login password. getCode
 * checks the card number and mobile and calls getVeriCode, which asks the server to send a code; a
 * "200" reply sets isGetVerifyCode and starts a 180-second countdown on the get-code label. check
 * repeats the same checks, requires that a code was sent and typed, then calls checkCode, which
 * asks the server to verify it. On success it posts a jump event carrying a ResetPwdInf with the
 * three values; any server message is shown in a one-button dialog.
 */
package com.gy.amobile.person.refactor.login.view;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.customview.HsxtFormatNumberTextWatcher;
import com.gy.amobile.person.refactor.login.model.ResetPwdInf;
import com.gy.amobile.person.refactor.utils.Utils;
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

/**
 * 通过手机号找回登录密码
 */
public class HsxtPhoneNumberBackFragment extends HSBaseFragment {

	@BindView(id = R.id.etPointsCardNumber)
	private EditText etPointsCardNumber;// 互生卡号
	@BindView(id = R.id.ivClear, click = true)
	private ImageView ivClear;// 清除互生卡中文本框按钮
	@BindView(id = R.id.ivphoneClear, click = true)
	private ImageView ivphoneClear;// 清除手机号中文本框按钮
	@BindView(id = R.id.etPhoneNumber)
	private EditText etPhoneNumber;// 用户手机号码
	@BindView(id = R.id.etSecurityCode)
	private EditText etSecurityCode;// 验证码
	@BindView(id = R.id.tvClickOnGet, click = true)
	private TextView tvClickOnGet;// 获取验证码按钮
	@BindView(id = R.id.btnNext, click = true)
	private Button btnNext;// 下一步按钮

	/**
	 * Countdown created afresh by startCount on every successful send.
	 */
	private TimeCount time;

	/**
	 * Set true only when the send-code reply has retCode "200" and never set back to false here,
	 * so after one successful send check lets later presses through this gate.
	 */
	private boolean isGetVerifyCode = false;

	/**
	 * userName, phone and code are written by check and read by checkCode and its callback, so the
	 * request uses the values from the last press of the next button.
	 */
	private String userName;// 用户名
	private String phone;// 电话
	private String code;// 验证码

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hsxt_login_phone_number_back, null);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getArguments();
		if (bundle != null) {
			String color = bundle.getString("color");
			// Comparing with the constant first keeps a missing "color" argument from throwing;
			// any other value leaves the layout's own background.
			if ("orange".equals(color)) {
				btnNext.setBackgroundResource(R.drawable.ec_login_btn_orange_selector);
			} else if ("red".equals(color)) {
				btnNext.setBackgroundResource(R.drawable.yuan_btn_red_select);
			}
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			// 清空文本框
			case R.id.ivClear:
				etPointsCardNumber.setText("");
				break;
			// 确认按钮
			case R.id.btnNext:
				check();
				break;
			// 清除手机号
			case R.id.ivphoneClear:
				etPhoneNumber.setText("");
				break;
			// 获得验证码|| 重新获得的按钮
			case R.id.tvClickOnGet:
				getCode();
				break;
		}
	}

	/**
	 * Checks run in a fixed order: card number, empty phone, phone format, code sent, empty code.
	 * The first failure shows one toast and stops. Toasts appear only while the fragment is added,
	 * because they read strings from resources.
	 */
	private void check() {
		userName = etPointsCardNumber.getText().toString().trim();
		// The length rule of exactly 11 applies to the formatted value, not to the raw text typed
		// into the field.
		userName = Utils.formatHsNumber(userName);
		phone = etPhoneNumber.getText().toString().trim();
		code = etSecurityCode.getText().toString().trim();

		if (StringUtils.isEmpty(userName) || userName.length() != 11) {
			if (isAdded()){
				ViewInject.toast(resources.getString(R.string.input_in_your_right_number));
			}
		} else {
			if (StringUtils.isEmpty(phone)) {
				if (isAdded()){
					ViewInject.toast( resources.getString(R.string.input_mobile_number));
				}
			} else {
				if (!StringUtils.isPhone(phone)) {
					if (isAdded()){
						ViewInject.toast(resources.getString(R.string.input_phone_number_worry));
					}
				} else {
					// Blocks verification until getVeriCode has received a "200" reply.
					if (!isGetVerifyCode) {
						if (isAdded()){
							ViewInject.toast(resources.getString(R.string.please_get_a_verification_code));
						}
					} else {
						if (StringUtils.isEmpty(code)) {
							if (isAdded()){
								ViewInject.toast(resources.getString(R.string.input_validation_code));
							}
						} else {
							checkCode();
						}
					}
				}
			}
		}
	}

	/**
	 * Uses local variables, so the userName and phone fields stay unchanged until check runs.
	 */
	private void getCode() {
		String userName = etPointsCardNumber.getText().toString().trim();
		userName = Utils.formatHsNumber(userName);
		String mobile = etPhoneNumber.getText().toString().trim();
		if (StringUtils.isEmpty(userName) || userName.length() != 11) {
			if (isAdded()){
				// Uses a different length message from the one in check, although the rule is the
				// same.
				ViewInject.toast(resources.getString(R.string.input_rightlength));
			}
		} else {
			if (StringUtils.isEmpty(mobile)) {
				if (isAdded()){
					ViewInject.toast(resources.getString(R.string.input_mobile_number ));
				}
			} else {
				if (!StringUtils.isPhone(mobile)) {
					if (isAdded()){
						ViewInject.toast( resources.getString(R.string.input_phone_number_worry));
					}
				} else {
					getVeriCode(userName, mobile);
				}
			}
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// The card-number watcher gets the EditText as well as its clear icon, while the phone
		// watcher gets only the icon.
		HsxtFormatNumberTextWatcher cardNumberWatcher = new HsxtFormatNumberTextWatcher(
				ivClear, etPointsCardNumber);
		etPointsCardNumber.addTextChangedListener(cardNumberWatcher);

		HsxtFormatNumberTextWatcher phoneNumberWatcher = new HsxtFormatNumberTextWatcher(
				ivphoneClear);
		etPhoneNumber.addTextChangedListener(phoneNumberWatcher);
	}

	/** 验证验证码 */
	private void checkCode() {
		// Sends mobile, smsCode and hsResNo as a GET request to the SMS check endpoint.
		String url = PersonHsxtConfig
				.getHSHttpUrlV3(ApiUrlV3.HSXT_FINDPWDCONTROLLER_CHECKSMSCODE);
		StringParams params = new StringParams();
		params.put("mobile", phone);
		params.put("smsCode", code);
		params.put("hsResNo", userName);
		UrlRequestUtils.get(getActivity(), url, params, new ServiceCallback() {

			@Override
			public void onSuccess(String jsonObject) {
				super.onSuccessJson(jsonObject);
				JSONObject object = JSONUtil.getJsonObject(jsonObject);
				try {
					// Only retCode "200" counts as passed. Other codes show the server's "msg", a
					// null parse result does nothing, and a JSONException, for example a missing
					// key, is only printed.
					if (object != null && "200".equals(object.getString("retCode"))) {
						ResetPwdInf inf = new ResetPwdInf();
						inf.setResNo(userName);
						inf.setMobile(phone);
						inf.setSmsCode(code);
						// The boolean flag marks this as the mobile path;
						// HsxtRetrievePasswordFragment reads isMobile to pick the reset-by-mobile
						// endpoint and its fields.
						inf.setMobile(true);
						// 跳转到重置密码页面
						EventBus.getDefault().post(
								new GyPersonEvent.GyJumpToResetPwdPage(inf));
					} else if (object != null) {
						showDialog(object.getString("msg"));
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String errCode) {
				super.onFailure(errCode);

			}
		});
	}

	/**
	 * 获取验证码接口
	 * 
	 * @param userName
	 *            用户名（消费者：互生号；非互生用户：手机号）
	 * @param phone
	 *            手机号
	 */
	protected void getVeriCode(String userName, String phone) {
		// userType "2" and custType "1" are fixed for every request sent from this screen.
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_FINDPWDCONTROLLER_SENDCODE);
		StringParams params = new StringParams();
		// 调用API参数
		params.put("userType", "2");
		params.put("custType", "1");
		params.put("userName", userName);
		params.put("mobile", phone);

		UrlRequestUtils.get(getActivity(), url, params, new ServiceCallback() {

			@Override
			public void onSuccessJson(String jsonObject) {
				super.onSuccessJson(jsonObject);
				try {
					JSONObject object = JSONUtil.getJsonObject(jsonObject);
					if (object != null && "200".equals(object.getString("retCode"))) {
						isGetVerifyCode = true;
						if (isAdded()){
							ViewInject.toast(resources.getString(R.string.hsxt_message_authentication_code_send));
						}
						startCount();
					} else if (object != null) {
						// For retCode "160102" the dialog shows "realReturnMsg" instead of "msg".
						if ("160102".equals(object.getString("retCode"))) {
							showDialog(object.getString("realReturnMsg"));
						} else {
							showDialog(object.getString("msg"));
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String errCode) {
				super.onFailure(errCode);
			}
		});
	}

	// 验证码计时
	public void startCount() {
		// 180000 ms with ticks every 1000 ms gives a 180-second lock that counts down about once
		// per second.
		time = new TimeCount(180000, 1000);
		time.start();
	}

	/**
	 * Inner class so that its callbacks can reach the fragment's label; each callback checks
	 * isAdded before touching the view or resources.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕
			if (isAdded()){
				// Restores the retry text and makes the label clickable again once the countdown
				// ends.
				tvClickOnGet.setText(resources.getString(R.string.get_code_regain));
				tvClickOnGet.setClickable(true);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程
			if (isAdded()){
				// Keeps the label unclickable on every tick. For example, millisUntilFinished
				// 179500 / 1000 shows 179 in front of the seconds suffix.
				tvClickOnGet.setClickable(false);
				tvClickOnGet.setText(millisUntilFinished / 1000 + ApplicationHelper.helper.getString(R.string.second_obtaion));
			}
		}
	}

	/** 显示dialog弹窗 */
	private void showDialog(String text) {
		// Builds the dialog on the static activity reference in HsxtFindPwdAndRegisterActivity,
		// not on getActivity(), so that field must be set while this fragment is in use.
		HSNewDialog dialog = new HSNewDialog(HsxtFindPwdAndRegisterActivity.hsxtFindPwdAndRegister)
				.buildDialog(false).setTitle(text);
		dialog.setSingleButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		dialog.show();
	}

}
