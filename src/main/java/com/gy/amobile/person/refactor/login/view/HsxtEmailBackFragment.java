/*
 * Password-recovery step that takes a points card number and an email address, checks them
 * locally, and asks the server to send a recovery email. A click on the next button runs next(),
 * which validates and calls submit(); the request callback then shows either the sent-confirmation
 * panel through showInf() or an error dialog. After a successful send, changeFingerStatus() turns
 * off the stored fingerLogin flag for that card and posts the card number on the EventBus. The
 * optional color argument only changes the next button's background.
 */
package com.gy.amobile.person.refactor.login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.customview.HsxtFormatNumberTextWatcher;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HsxtEmailBackFragment extends HSBaseFragment {
	@BindView(id = R.id.etPointsCardNumber)
	private EditText etPointsCardNumber;

	@BindView(id = R.id.etEmail)
	private EditText etEmail;

	@BindView(id = R.id.tvEmail)
	private TextView tvEmail;

	@BindView(id = R.id.llContent)
	private LinearLayout llContent;

	@BindView(id = R.id.llResult)
	private LinearLayout llResult;

	@BindView(id = R.id.btnNext, click = true)
	private Button btnNext;

	@BindView(id = R.id.ivClear, click = false)
	private ImageView ivClear;

	@BindView(id = R.id.tvLoginEmail, click = false)
	private TextView tvLoginEmail;

	/**
	 * Trimmed email from the last next() call; loginEmail() reads it.
	 */
	private String email;

	/**
	 * Card number the server accepted; set only on a 200 reply and preferred over the field text
	 * in changeFingerStatus().
	 */
	private String sentCardNo;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.
				hsxt_login_email_back_fragment, null);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle=getArguments();
		// Only the values orange and red change the button; a missing bundle or any other color
		// keeps the layout's default background.
		if(bundle!=null){
			String color=bundle.getString("color");
			if("orange".equals(color)){
				btnNext.setBackgroundResource(R.drawable.ec_login_btn_orange_selector);
			}else if("red".equals(color)){
				btnNext.setBackgroundResource(R.drawable.yuan_btn_red_select);
			}
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		etPointsCardNumber.addTextChangedListener(new
				HsxtFormatNumberTextWatcher(ivClear, etPointsCardNumber));
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.ivClear:
				etPointsCardNumber.setText("");
				break;

			case R.id.btnNext:
				next();
				break;

			default:
				break;
		}
	}

	private void loginEmail() {
		if (TextUtils.isEmpty(email)) {
			// Toasts only while the fragment is attached.
			if (isAdded()) {
				ViewInject.toast(resources
						.getString(R.string.email_cannot_be_empty));
			}
		} else {
			Intent intent = new Intent();
			// The trimmed text after the first @ becomes the host suffix after email., so a domain
			// part mail.example opens the host email.mail.example; input without @ opens the fixed
			// portal page instead.
			if (email.contains("@")) {
				String address = email.substring(
						email.indexOf("@") + 1, email.length()).trim();
				String url = "http://email." + address;
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);

			} else {
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://www.portal.example/");
				intent.setData(content_url);
			}
			startActivity(intent);
		}
	}

	/**
	 * 点击下一步
	 */
	private void next() {
		String card_no = etPointsCardNumber.getText().toString().trim();
		// Length is checked after Utils.formatHsNumber, so the formatted value must be exactly 11
		// characters.
		card_no = Utils.formatHsNumber(card_no);

		email = etEmail.getText().toString().trim();
		// Checks run in order (card, then empty email, then pattern) and stop at the first failure
		// with one toast.
		if (StringUtils.isEmpty(card_no) || card_no.length() != 11) {
			if (isAdded()) {
				ViewInject.toast(resources.getString(R.string.input_rightlength));
			}
		} else if (StringUtils.isEmpty(email)) {
			if (isAdded()) {
				ViewInject.toast(resources
						.getString(R.string.email_cannot_be_empty));
			}
		} else {

			// Allows surrounding whitespace, a word-character local part with optional
			// dot-separated segments, and a domain of alphanumeric labels joined by - or . ending
			// in a letters-only suffix; the local part a.b with domain mail.example.com matches.
			Pattern p = Pattern.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
			Matcher m = p.matcher(email);

			if (!m.matches()) {
				if (isAdded()) {
					ViewInject.toast(resources.getString(R.string.hsxt_input_the_correct_email));
				}
			} else {
				submit(card_no, email);
			}
		}
	}

	/**
	 * 发送找回密码邮件
	 *
	 * @param userName 用户名
	 * @param email    邮箱
	 */
	@SuppressLint("NewApi")
	protected void submit(final String userName, final String email) {
		// Sends a GET with fixed userType 2 and custType 1, with the card number as userName; the
		// reply's retCode picks the outcome.
		final String url = PersonHsxtConfig
				.getHSHttpUrlV3(ApiUrlV3.HSXT_FINDPWDCONTROLLER_SENDEMAIL);
		StringParams params = new StringParams();
		params.put("userType", "2");
		params.put("custType", "1");
		params.put("userName", userName);
		params.put("email", email);

		UrlRequestUtils.get(MainActivity.main, url, params, new ServiceCallback() {
			@Override
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);
				// The progress HUD is dismissed before any panel or dialog appears.
				HSHud.dismiss();
				JSONObject result = JSONUtil.getJsonObject(json);
				if (result != null) {
					try {
						// 200 records the card and shows the sent panel; 654 shows the
						// unknown-email text; any other code shows realReturnMsg, falling back to
						// msg when that is empty.
						if ("200".equals(result.getString("retCode"))) {
							sentCardNo = userName;
							showInf(email);
						} else if ("654".equals(result.getString("retCode")))//未知邮件
						{
							showErrorDialog(HsxtEmailBackFragment.this.resources.getString(R.string.unknow_email));
						} else {
							String str = result.getString("realReturnMsg");
							if (StringUtils.isEmpty(str)) {
								str = result.getString("msg");
							}
							showErrorDialog(str);
						}
					} catch (JSONException e) {
						// A reply missing retCode or a message key throws here and shows the
						// generic send-failed dialog.
						e.printStackTrace();
						showErrorDialog(HsxtEmailBackFragment.this.resources.getString(R.string.sendemail_failed));
					}
				} else {
					// Reached when JSONUtil yields no object for the reply.
					showErrorDialog(HsxtEmailBackFragment.this.resources.getString(R.string.sendemail_failed));
				}
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				showErrorDialog(HsxtEmailBackFragment.this.resources.getString(R.string.sendemail_failed));
				HSHud.dismiss();
			}
		});
	}

	/**
	 * 已发送邮件界面
	 */
	private void showInf(String email) {
		// Swaps the input form for the result panel that names the target address.
		llContent.setVisibility(View.GONE);
		llResult.setVisibility(View.VISIBLE);
		String inf = HsxtEmailBackFragment.this.resources
				.getString(R.string.verification_email_has_been_sent_to) + email;
		tvEmail.setText(inf);
		// Runs only after a successful send, when sentCardNo is already set.
		changeFingerStatus();
	}



	private void showErrorDialog(String msg) {
		// Built on the static HsxtFindPwdAndRegisterActivity instance rather than this fragment's
		// context; the button listener adds no action of its own.
		HSNewDialog dialog = new HSNewDialog(
				HsxtFindPwdAndRegisterActivity.hsxtFindPwdAndRegister)
				.buildDialog(false)
				.setTitle(msg);
		dialog.setSingleButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		dialog.show();
	}

	@SuppressLint({"NewApi", "ResourceAsColor"})
	protected void showDialog(String msg) {
		// Success-style dialog: icon, title built by Utils.setTextViewDifferentColor from
		// email_find_pwd and msg, left-aligned at size 16; its button closes the host activity
		// when still attached.
		HSNewDialog dialog = new HSNewDialog(
				HsxtFindPwdAndRegisterActivity.hsxtFindPwdAndRegister)
				.buildDialog(false);
		dialog.setMessageIcon(resources.getDrawable(R.drawable.succeed));
		dialog.getTvTitle().setText(
				Utils.setTextViewDifferentColor(R.color.red, resources
								.getString(R.string.email_find_pwd),
						msg));
		dialog.getTvTitle().setTextSize(16);
		dialog.getTvTitle().setGravity(Gravity.LEFT);
		dialog.setSingleButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		});
		dialog.show();

	}

	public void changeFingerStatus() {
		// Uses the confirmed sentCardNo when present, otherwise the formatted field text; with
		// both empty nothing is written or posted.
		String card_no = etPointsCardNumber.getText().toString().trim();
		card_no = Utils.formatHsNumber(card_no);
		if (sentCardNo != null) {
			card_no = sentCardNo;
		}
		if (!StringUtils.isEmpty(card_no)) {
			// The preferences file is named after the card number, so each card keeps its own
			// fingerLogin flag; commit() writes synchronously before the event is posted.
			SharedPreferences preferences = getContext().getSharedPreferences(card_no, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("fingerLogin", false);
			editor.commit();
			EventBus.getDefault().post(new GyPersonEvent.GyObtainResNo(card_no));
		}
	}
}
