/*
 * Takes a new six-character login password twice and sends it to one of two reset endpoints,
 * chosen by the ResetPwdInf received under the "ResetPwd" argument. The mobile path sends hsResNo,
 * smsCode and mobile; the other path sends custId and result. In both cases the password is
 * encoded by PhapiAes, keyed with the mobile or the custId. A "200" reply shows a dialog that
 * finishes the activity when its button is clicked, clears the account's fingerLogin preference
 * and posts GyObtainResNo.
 */
package com.gy.amobile.person.refactor.login.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.login.model.ResetPwdInf;
import com.gy.amobile.person.refactor.utils.PhapiAes;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.code.common.util.LogUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import de.greenrobot.event.EventBus;

/**
 * 重置登录密码
 */
public class HsxtRetrievePasswordFragment extends HSBaseFragment {

	
	@BindView(id = R.id.etPwd)
	private EditText etPwd;// 登录密码
	@BindView(id = R.id.etSurePwd)
	private EditText etSurePwd;// 确认密码
	@BindView(id=R.id.btnConfirm,click=true)
	private Button btnConfirm;// 确定按钮

	/**
	 * Saved in onAttach and used as the toast context for the same-digit and order checks.
	 */
	private Context context;
	private String color;
	/**
	 * Filled from the arguments in initData and again in every onResume, or by setResetPwdInf.
	 * When arguments exist, onResume replaces any value passed to the setter.
	 */
	private ResetPwdInf inf;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hsxt_login_retrieve_pwd, null);
	}


	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getArguments();
		if (bundle != null) {
			color = bundle.getString("color");
			if ("orange".equals(color)) {
				btnConfirm.setBackgroundResource(R.drawable.ec_login_btn_orange_selector);
			} else if ("red".equals(color)) {
				btnConfirm.setBackgroundResource(R.drawable.yuan_btn_red_select);
			}
			inf = (ResetPwdInf) bundle.get("ResetPwd");
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			// 确定按钮
			case R.id.btnConfirm:
				resetLoginPwd();
				break;
		}
	}
	
	@Override 
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtil.i("HsxtRetrievePasswordFragment------onHiddenChanged----->");
		// Turns hide and show into onPause and onResume, so showing the fragment again reloads inf
		// from its arguments.
		if (hidden) {
			onPause();
		} else {
			onResume();
		}
	}

	/**
	 * 设置重置密码所需的信息
	 */
	public void setResetPwdInf(ResetPwdInf inf) {
		this.inf = inf;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i("HsxtRetrievePasswordFragment------onResume----->");
		Bundle bundle = getArguments();
		if (bundle != null) {
			inf = (ResetPwdInf) bundle.get("ResetPwd");
		}
	}

	private void resetLoginPwd() {
		// The passwords are not trimmed, so spaces count toward the length and toward the match.
		String strPwdNew = etPwd.getText().toString();
		String strPwdNewConfirm = etSurePwd.getText().toString();
		
		// When a field is empty, its hint text is used as the toast message.
		if(StringUtils.isEmpty(strPwdNew)){
			ViewInject.toast(etPwd.getHint().toString().trim());
		}else if(StringUtils.isEmpty(strPwdNewConfirm)){
			ViewInject.toast(etSurePwd.getHint().toString().trim());
		}else if (strPwdNew.length() != 6) {
			if (isAdded()){
				ViewInject.toast(resources.getString(R.string.login_pwd_tips));
			}
		} else if (Utils.isSame(strPwdNew)) {
			if (isAdded()){
				ViewInject.toast(context, resources.getString(R.string.login_pwd_check_same_tips));
			}
		} else if (Utils.isOrder(strPwdNew)) {
			if (isAdded()){
				ViewInject.toast(context, resources.getString(R.string.login_pwd_check_order_tips));
			}
		} else if (!strPwdNew.equals(strPwdNewConfirm)) {
			ViewInject.longToast(resources.getString(R
					.string.two_input_is_differ));
		} else {
			// fastjson JSONObject sent in the POST body, with userType always "2".
			JSONObject json = new JSONObject();
			json.put("userType", "2");

			String url = null;
			// inf must be non-null at this point, supplied through the arguments or the setter,
			// because it is dereferenced without a check.
			if (inf.isMobile()) {
				String mobile = inf.getMobile();
				url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_FINDPWDCONTROLLER_RESETLOGINPWDBYMOBILE);
				json.put("hsResNo", inf.getResNo());
				json.put("smsCode", inf.getSmsCode());
				json.put("mobile", mobile);
				// Encodes the confirmation text, which equals strPwdNew once the check above has
				// passed, using the mobile number as the key.
				json.put("newLoginPwd", PhapiAes.encode(strPwdNewConfirm, mobile));
			} else {
				String custId = inf.getCustId();
				url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_FINDPWDCONTROLLER_RESETLOGINPWDBYSECURITY);
				json.put("custId", custId);
				json.put("result", inf.getResult());
				json.put("newLoginPwd", PhapiAes.encode(strPwdNewConfirm, custId));
			}

			UrlRequestUtils.post(getContext(), url, json, new ServiceCallback() {

				@Override
				public void onSuccessJson(String json) {
					HSHud.dismiss();
					JSONObject object;
					try {
						object = JSON.parseObject(json);
						if (object != null) {
							String retCode = object.getString("retCode");
							// A missing retCode gives null and throws here; the catch below then
							// shows the generic failure dialog.
							if (retCode.equals("200")) {
								showDialog(resources.getString(R.string.reseting_pwd_success),true);
								changeFingerStatus();
							} else if (retCode.equals("160408")) {
								if (isAdded())
									showDialog(resources
											.getString(R.string.the_current_page_reply_status_failed), false);
							} else {
								showDialog(object.getString("msg"),false);
							}
						} else {
							showDialog(resources.getString(R.string.reseting_pwd_failed),false);
						}
					} catch (Exception e) {
						e.printStackTrace();
						showDialog(resources.getString(R.string.reseting_pwd_failed),false);
					}
				}

				@Override
				public void onFailure(String errCode) {
					super.onFailure(errCode);
					showDialog(resources.getString(R.string.reseting_pwd_failed),false);
				}
			});
			
		}
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}
	
	
	/**
	 * 显示重置登录密码结果的弹窗
	 * @param str 弹窗标题
	 * @param isClose 点击按钮后是否关闭页面
	 */
	private void showDialog(String str,final boolean isClose) {
		// Only a dialog built with isClose true finishes the host activity; the others close
		// without further action.
		HSNewDialog dialog = new HSNewDialog(getActivity()).buildDialog(false).setTitle(str);
		dialog.setSingleButtonClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isClose) {
					if (isAdded()) {
						getActivity().finish();
					}
				} 
			}
		});
		dialog.show();
	}

	public void changeFingerStatus() {
		if (inf != null) {
			// Each account has its own preferences file, named by resNo. commit writes
			// synchronously before the event is posted.
			SharedPreferences mPerference = getContext().getSharedPreferences(inf.getResNo(),Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mPerference.edit();
			editor.putBoolean("fingerLogin", false);
			editor.commit();
			EventBus.getDefault().post(new GyPersonEvent.GyObtainResNo(inf.getResNo()));
		}
	}

}
