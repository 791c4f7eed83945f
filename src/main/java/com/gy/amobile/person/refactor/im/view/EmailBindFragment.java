/*
 * Screen for binding a security email. Two table rows collect the address and its confirmation,
 * and the confirm button checks them before sending the address to the server. On a 200 reply the
 * stored user is updated, a 180-second resend countdown starts on the confirm button, and a
 * success dialog is shown. The inner TimeCount shares remainingMillis with onPause and onResume:
 * the timer is cancelled on pause and later restarted from the last tick's value. The user is read
 * from preferences in initData, and sendEmail does nothing while it is null.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.presenter.ImHomeMsgPresenter;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class EmailBindFragment extends HSBaseFragment {

	/**
	 * Loaded from preferences in initData; the success callback writes the new address back
	 * through this same object and saves it.
	 */
	private User user;

	@BindView(id = R.id.tv_title)
	private TextView tvTitle;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;

	@BindView(click = true, id = R.id.iv_back)
	private ImageView ivBack;

	@BindView(click = true, id = R.id.bt_confirm)
	private Button btConfirm;

	/**
	 * 计时器
	 */
	private TimeCount time;

	/**
	 * Milliseconds left on the resend countdown as of the last tick, or 0 after onFinish; a
	 * countdown paused at 95000 resumes in onResume with 95 seconds left.
	 */
	private long remainingMillis;

	/**
	 * Stays null when the default constructor is used, and the success dialog then skips the user
	 * status refresh.
	 */
	private ImHomeMsgPresenter homeMsgPresenter;

	public EmailBindFragment(ImHomeMsgPresenter homeMsgPresenter) {
		this.homeMsgPresenter = homeMsgPresenter;
	}

	public EmailBindFragment() {
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hsxt_profile_email_bind, null);
	}

	@Override
	protected void initData() {
		super.initData();
		// Whatever object preferences hold is cast to User here; a null result is tolerated later
		// by sendEmail.
		user = (User) Utils.getObjectFromPreferences();
	}

	@Override
	protected void initWidget(View parentView) {
		if (isAdded()) {
			tvTitle.setText(resources.getString(R.string.secure_email));
		}
		if (isAdded()) {
			// Row indexes 0 and 1 are what widgetClick reads back with getEditText, so this order
			// fixes which field is the address and which the confirmation.
			hsTableView.addTableItem(0, -1, resources.getString(R.string.binded_email), resources.getString(R.string.input_binding_email), true, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 1, -1);
			hsTableView.addTableItem(1, -1, resources.getString(R.string.bind_email_confirm), resources.getString(R.string.input_bind_email_confirm), true, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 1, -1);
		}
		hsTableView.commit();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			Utils.popBackStack(getActivity());
			break;
		case R.id.bt_confirm:
			final String email = hsTableView.getEditText(0);
			String conEmail = hsTableView.getEditText(1);

			if (StringUtils.isEmpty(email)) {
				if (isAdded()) {
					ViewInject.toast(resources.getString(R.string.email_no_emp));
				}
			} else if (StringUtils.isEmpty(conEmail)) {
				if (isAdded()) {
					ViewInject.toast(resources.getString(R.string.comfit_email_no_emp));
				}
			} else if (!email.trim().equals(conEmail.trim())) {
				if (isAdded()) {
					ViewInject.toast(resources.getString(R.string.email_tips));
				}
			} else if (StringUtils.isEmail(email) && StringUtils.isEmail(conEmail) && !StringUtils.isChinese(email)) {
				sendEmail(email);
			} else {
				if (isAdded()) {
					ViewInject.toast(resources.getString(R.string.wrong_email));
				}
			}
			break;
		}
	}

	/**
	 * Drives the resend countdown on the confirm button: each tick locks the button and shows the
	 * seconds left, and onFinish unlocks it.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			remainingMillis = 0;
			if (isAdded()) {
				btConfirm.setText(resources.getString(R.string.again_send));
			}
			btConfirm.setClickable(true);
		}

		@SuppressLint("NewApi")
		@Override
		public void onTick(long millisUntilFinished) {
			remainingMillis = millisUntilFinished;
			btConfirm.setClickable(false);
			if (isAdded()) {
				// Integer division drops the fraction, so 179500 ms shows as 179s.
				btConfirm.setText(resources.getString(R.string.again_send) + "(" + millisUntilFinished / 1000 + "s)");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts only a countdown that onPause interrupted; the null check keeps a second timer
		// from starting while one is running.
		if (null == time && remainingMillis > 0) {
			time = new TimeCount(remainingMillis, 1000);
			time.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops ticks from touching the button once the screen is paused. cancel() does not run
		// onFinish, so the button keeps the state the last tick left until onResume continues it.
		if (null != time) {
			time.cancel();
		}
		time = null;
	}

	/**
	 * Card holders send userType "2", custType "1" and their getResNo value as userName; everyone
	 * else sends userType "1", custType "51" and getUserName. The reply arrives later through the
	 * callback.
	 */
	private void sendEmail(final String email) {
		if (null != user) {
			String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION__CUSTOMERACCOUNT_SENDEMAILLINK);

			JSONObject jsonParams = new JSONObject();
			jsonParams.put("userType", user.getCardHolder() ? "2" : "1");
			jsonParams.put("email", email);
			if (user.getCardHolder()) {// 持卡人
				jsonParams.put("userName", user.getResNo());
			} else {
				jsonParams.put("userName", user.getUserName());
			}

			if (user.getCardHolder()) {
				jsonParams.put("custType", "1");
			} else {
				jsonParams.put("custType", "51");
			}
			UrlRequestUtils.put(MainActivity.main, url, jsonParams, new ServiceCallback() {

				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					JSONObject jso = JSON.parseObject(result);
					// Only retCode 200 counts as sent. The user gets the new address and
					// IsAuthEmail "0" and is saved to preferences, then the countdown starts
					// before the dialog is shown.
					if (null != jso && jso.getInteger("retCode") == 200) {
						user.setIsAuthEmail("0");
						user.setEmail(email);
						Utils.saveObjectToPreferences(user);
						startCount();
						if (isAdded()) {
							// The message combines the email_bind text with the address as passed
							// through ReplaceUtils.replaceByNew at "@", coloured red by
							// Utils.setTextViewDifferentColor.
							SpannableStringBuilder style = Utils.setTextViewDifferentColor(Color.RED, resources.getString(R.string.email_bind), ReplaceUtils.replaceByNew(email, "@"));
							showDialoga(true, "", style);
						}
					} else {
						// Any other retCode, or a reply that parses to null, shows the failure
						// dialog with the send-link failure text.
						showDialoga(false, resources.getString(R.string.hsxt_send_email_link_failure), null);
					}
				}

				@Override
				public void onFailure(String ex) {
					super.onFailure(ex);
				}
			});
		}
	}

	/**
	 * 弹出框
	 * 
	 * @param isSuccess
	 * @param errorMsg
	 * @param builder
	 */
	@SuppressLint("ResourceAsColor")
	protected void showDialoga(boolean isSuccess, String errorMsg, SpannableStringBuilder builder) {
		// The success form shows the styled message with the success icon; its button refreshes
		// the user status and pops the back stack. The failure form shows errorMsg as the title
		// with the fail icon, and its button only dismisses the dialog.
		final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
		if (isSuccess) {// 发送成功弹出框
			if (isAdded()) {
				dialog.setMessageIcon(resources.getDrawable(R.drawable.succeed));
			}
			dialog.getTvTitle().setText(builder);
			dialog.getTvTitle().setGravity(Gravity.LEFT); // 左对齐方式
			dialog.getTvTitle().setTextSize(15);
			dialog.setSingleButtonClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dissmiss();
					if (null != homeMsgPresenter) {
						homeMsgPresenter.searchUserStatus();
					}
					// The entry count is re-read from MainActivity.main's fragment manager on
					// every pass, and each pass calls Utils.popBackStack once.
					for (int i = 0; i < MainActivity.main.getSupportFragmentManager().getBackStackEntryCount(); i++) {
						Utils.popBackStack(getActivity());
					}
				}
			});
		} else {
			if (isAdded()) {
				dialog.setMessageIcon(resources.getDrawable(R.drawable.fail));
			}
			dialog.setTitle(errorMsg);
			dialog.setSingleButtonClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dissmiss();
				}
			});
		}
		dialog.show();
	}

	public void startCount() {
		// 180000 ms with 1000 ms ticks gives a three-minute resend lock, counted down once a
		// second.
		time = new TimeCount(180000, 1000);
		time.start();
	}

}
