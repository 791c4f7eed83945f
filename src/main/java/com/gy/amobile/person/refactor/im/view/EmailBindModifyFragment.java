/*
 * Screen for changing the bound email. Rows collect the new address, its confirmation and a
 * six-digit login password, and the confirm button checks them. The address is then sent with the
 * PhapiAes-encoded password to one of two endpoints, chosen by whether the stored user is a card
 * holder. A 200 reply closes EmailBindDetailFragment through HSActivityManager, starts a
 * 180-second countdown on the confirm button and shows a success dialog. Code 201, any other code,
 * exceptions and request failures show toasts instead. The inner TimeCount shares remainingMillis
 * with onPause and onResume, so a paused countdown restarts where its last tick left it.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.gy.amobile.person.refactor.utils.PhapiAes;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 修改绑定邮箱Fragment
 */
public class EmailBindModifyFragment extends HSBaseFragment {

	@BindView(id = R.id.tv_title)
	private TextView tvTitle;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableveiw;

	/**
	 * Confirm button; after a successful change it also shows the countdown and stays unclickable
	 * until the timer finishes.
	 */
	@BindView(click = true, id = R.id.bt_sure)
	private Button btNext;

	@BindView(click = true, id = R.id.iv_back)
	private ImageView ivBack;

	/**
	 * Hidden in initWidget and not used otherwise on this screen.
	 */
	@BindView(id = R.id.tv_loss_mobile)
	private TextView tvTips;

	/**
	 * 计时器
	 */
	private TimeCount time;

	/**
	 * Remaining milliseconds as of the last tick, or 0 once finished; onResume restarts the timer
	 * from this value.
	 */
	private long remainingMillis;

	private String hasCard = "1";
	private String notCart = "51";

	/**
	 * Re-read from preferences in widgetClick and again at the start of each submit method, so the
	 * callbacks act on the copy read at submit time.
	 */
	private User user;

	/**
	 * Null when the default constructor is used; the success dialog then skips the user status
	 * refresh.
	 */
	private ImHomeMsgPresenter homeMsgPresenter;

	public EmailBindModifyFragment(ImHomeMsgPresenter homeMsgPresenter) {
		this.homeMsgPresenter = homeMsgPresenter;
	}

	public EmailBindModifyFragment() {
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		if (isAdded()) {
			btNext.setText(resources.getString(R.string.change_now));
		}
		tvTips.setVisibility(View.GONE);
		if (isAdded()) {
			tvTitle.setText(resources.getString(R.string.modify_bind_email));
			// Uses TYPE_CLASS_TEXT rather than an email variation, so a general text keyboard
			// appears. Rows 0, 1 and 2 are read back by index in widgetClick.
			hsTableveiw.addTableItem(0, -1, resources.getString(R.string.new_email), resources.getString(R.string.input_new_email), true, InputType.TYPE_CLASS_TEXT, 1, -1);
			hsTableveiw.addTableItem(1, -1, resources.getString(R.string.bind_email_confirm), resources.getString(R.string.input_new_email_again), true, InputType.TYPE_CLASS_TEXT, 1, -1);
			hsTableveiw.addTableItem(2, -1, resources.getString(R.string.pwd_verify), resources.getString(R.string.input_login_password_sex), true, InputType.TYPE_CLASS_NUMBER, 15, -1);
		}
		hsTableveiw.commit();

		// Applied after commit to the row-2 field: at most 6 characters can be typed and they are
		// shown masked, while widgetClick requires exactly 6.
		hsTableveiw.getEditObject(2).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		hsTableveiw.getEditObject(2).setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hsxt_profile_email_bind_modify, null);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			Utils.popBackStack(getActivity());
			break;
		case R.id.bt_sure:
			// Reads each row's R.id.et_right text by index: 0 is the new address, 1 the
			// confirmation, 2 the password.
			final String email = hsTableveiw.getText(R.id.et_right, 0);
			String conEmail = hsTableveiw.getText(R.id.et_right, 1);
			String pwd = hsTableveiw.getText(R.id.et_right, 2);

			// Checks run in order: empty address, empty confirmation, mismatch after trimming,
			// email format plus the isChinese check, then password length. Only the first failing
			// step shows a toast.
			if (StringUtils.isEmpty(email)) {
				if (isAdded()) {
					ViewInject.toast(resources.getString(R.string.input_new_email));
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

				// Exactly six characters are required; the length filter blocks more, so an entry
				// like 12345 gets the six-digit toast.
				if (pwd.length() == 6) {
					user = (User) Utils.getObjectFromPreferences();
					// The user is re-read here to choose the endpoint; with a null user nothing is
					// sent and nothing is shown.
					if (null != user && user.getCardHolder()) {// 持卡人
						submitEmailBind(email, pwd);
					} else if (null != user && !user.getCardHolder()) {
						submitNocardEmailBind(email, pwd);
					}
				} else {
					if (isAdded()) {
						ViewInject.toast(resources.getString(R.string.pwd_is_six_number));
					}
				}
			} else {
				if (isAdded()) {
					ViewInject.toast(resources.getString(R.string.wrong_email));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Countdown on the confirm button. Each tick locks the button and shows the whole seconds
	 * left, so 95400 ms shows 95s. onFinish clears remainingMillis and unlocks the button.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			remainingMillis = 0;
			if (isAdded()) {
				btNext.setText(resources.getString(R.string.again_send));
			}
			btNext.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			remainingMillis = millisUntilFinished;
			btNext.setClickable(false);
			if (isAdded()) {
				btNext.setText(resources.getString(R.string.again_send) + "(" + millisUntilFinished / 1000 + "s)");
			}
		}
	}

	/**
	 * Card-holder path: sends loginPwd as PhapiAes.encode of the password with custId, plus email
	 * and custId. Unlike the no-card path, it does not change or save the stored user on success.
	 */
	public void submitEmailBind(final String email, final String pwd) {
		user = (User) Utils.getObjectFromPreferences();
		if (null != user) {
			String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXTRECONSITUTION__PROFILE_MODIFY_BIND_EMAIL);
			JSONObject object = new JSONObject();
			object.put("loginPwd", PhapiAes.encode(pwd, user.getCustId()));
			object.put("email", email);
			object.put("custId", user.getCustId());
			UrlRequestUtils.put(MainActivity.main, url, object, new ServiceCallback() {

				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jso = JSON.parseObject(result);
						// retCode is compared as a string. If it is absent, getString gives null
						// and the equals call throws, which the catch turns into the generic
						// failure toast.
						if (null != jso && jso.getString("retCode").equals("200")) {
							HSActivityManager.create().finishActivity(EmailBindDetailFragment.class);
							startCount();
							if (isAdded()) {
								SpannableStringBuilder style = Utils.setTextViewDifferentColor(Color.RED, resources.getString(R.string.email_bind), ReplaceUtils.replaceByNew(email, "@"));
								showDialoga(true, "", style);
							}
						} else if (null != jso && jso.getString("retCode").equals("201")) {
							Toast.makeText(MainActivity.main, resources.getString(R.string.hsxt_modify_binding_email_failure), Toast.LENGTH_LONG).show();
						} else if (null != jso) {
							Toast.makeText(MainActivity.main, jso.getString("msg"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(MainActivity.main, resources.getString(R.string.hsxt_modify_binding_email_failure), Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onFailure(String msg) {
					HSLoger.systemOutLog("msg------------------》" + msg);
					Toast.makeText(MainActivity.main, resources.getString(R.string.hsxt_modify_binding_email_failure), Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * No-card path: sends loginPassword and perCustId instead of loginPwd and custId. On 200 it
	 * also stores the new address with IsAuthEmail "0" in preferences before the shared success
	 * steps.
	 */
	public void submitNocardEmailBind(final String email, final String pwd) {
		user = (User) Utils.getObjectFromPreferences();
		if (null != user) {
			String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_NOCARDCONTROLLER_CHANGEBINDEMAIL);

			JSONObject object = new JSONObject();
			object.put("loginPassword", PhapiAes.encode(pwd, user.getCustId()));
			object.put("email", email);
			object.put("perCustId", user.getCustId());

			UrlRequestUtils.put(MainActivity.main, url, object, new ServiceCallback() {

				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jso = JSON.parseObject(result);
						if (null != jso && jso.getString("retCode").equals("200")) {
							user.setEmail(email);
							user.setIsAuthEmail("0");
							Utils.saveObjectToPreferences(user);
							HSActivityManager.create().finishActivity(EmailBindDetailFragment.class);
							startCount();
							if (isAdded()) {
								SpannableStringBuilder style = Utils.setTextViewDifferentColor(Color.RED, resources.getString(R.string.email_bind), ReplaceUtils.replaceByNew(email, "@"));
								showDialoga(true, "", style);
							}
						} else if (null != jso && jso.getString("retCode").equals("201")) {
							Toast.makeText(MainActivity.main, resources.getString(R.string.hsxt_modify_binding_email_failure), Toast.LENGTH_LONG).show();
						} else if (null != jso) {
							Toast.makeText(MainActivity.main, jso.getString("msg"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(MainActivity.main, resources.getString(R.string.hsxt_modify_binding_email_failure), Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onFailure(String msg) {
					HSLoger.systemOutLog("msg------------------》" + msg);
					Toast.makeText(MainActivity.main, resources.getString(R.string.hsxt_modify_binding_email_failure), Toast.LENGTH_LONG).show();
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
		// the user status when a presenter was given, then pops the back stack. The failure form
		// shows errorMsg with the fail icon and only dismisses.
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
					// Here the entry count is re-read on each pass through getActivity()'s
					// fragment manager, and Utils.popBackStack is called once per pass.
					for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++) {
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

	@Override
	public void onResume() {
		super.onResume();
		// Restarts only a countdown that onPause interrupted; the null check keeps a second timer
		// from starting.
		if (null == time && remainingMillis > 0) {
			time = new TimeCount(remainingMillis, 1000);
			time.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// cancel() skips onFinish, so the button keeps the state the last tick left until onResume
		// continues the countdown.
		if (null != time) {
			time.cancel();
		}
		time = null;
	}

	public void startCount() {
		// Three-minute resend lock with one-second ticks, shown on btNext.
		time = new TimeCount(180000, 1000);
		time.start();
	}

}
