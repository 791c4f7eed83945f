/*
 * Shows a confirmation screen for converting an hsb amount to cash, then submits it by trade
 * password or by fingerprint. initData reads the amounts passed in as arguments, derives toCashAmt
 * from the stored exchange rate, wires the custom keypad to the password box and reads the user's
 * fingerprint-pay setting. initWidget fills a three-row summary table and, when fingerprint pay is
 * enabled and usable, opens the fingerprint dialog in place of the keypad. Both the keypad commit
 * and the fingerprint success callback end in submit, which posts the request and routes the reply
 * to a success fragment, a toast or a failure dialog.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.gridpasswordview.GridPasswordView;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.lib.widget.HSSingleDialog;
import com.gy.amobile.person.refactor.customview.TransactionPasswordNumKeyPad;
import com.gy.amobile.person.refactor.hsxt.model.Global;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.FingerUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.encrypt.StringEncrypt;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * 描述: 确认提交（互生币转兑现金）
 * 
 * @Package com.gy.amobile.person.refactor.hsxt.view
 * @ClassName: HsxtHSB2CurrencySubmitRecFragment
 */
public class HsxtHSB2CurrencySubmitRecFragment extends HSBaseFragment implements FingerUtils.FingerPrintCallBack {

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(click = true, id = R.id.btn_pwd_pay)
	private Button btn_pwd_pay;
	@BindView(id = R.id.ll_finger_pay)
	private LinearLayout ll_finger_pay;
	@BindView(click = true, id = R.id.click_to_fp_pay)
	private LinearLayout click_to_fp_pay;
	/**
	 * Fee, requested amount and amount actually converted, all read from the fragment arguments in
	 * initData; each defaults to 0 when its key is absent.
	 */
	private double hsbTransferfee;
	private double hsbTransferAmount;
	private double hsbRealTransferAmount;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	private NumberFormat nf;
	@BindView(id = R.id.password_keyboard)
	private LinearLayout password_keyboard;
	/**
	 * Cash amount sent to the server; it stays empty if there is no stored rate or the formatted
	 * rate fails to parse.
	 */
	private String toCashAmt = "";
	private FingerUtils fingerUtils;
	/**
	 * Read from the user's own SharedPreferences in initData; initWidget only offers fingerprint
	 * pay when this is true.
	 */
	private boolean fingerPay;
	/**
	 * Last count reported by the fingerprint callbacks; the click_to_fp_pay handler compares it
	 * with 7 to decide whether recognition is locked.
	 */
	private int errorCount;
	@BindView(click = true, id = R.id.iv_back)
	private ImageView ivBack;
	@BindView(click = true, id = R.id.relative_cancel)
	private RelativeLayout relativeCancel;
	/**
	 * Replaced in initData by the stored rate, reformatted to exactly four decimals.
	 */
	private String currencyToHsbRate = "0";
	private String currencyName = "";
	@BindView(id = R.id.pwdPopupWindow_passWord_view)
	private GridPasswordView passWordBox;
	@BindView(id = R.id.pwdPopupWindow_numKeyPad)
	private TransactionPasswordNumKeyPad numKeyPad;
	@BindView(click = true, id = R.id.ll_click_pay)
	private LinearLayout ll_click_pay;
	private InputMethodManager imm;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hsxt_account_hsb_cash_consume_submit_rec, null);
	}

	/**
	 * 绑定交易密码键盘监听
	 */
	private void setNumKeyPadListener() {
		// The keypad holds the typed digits itself; every input or delete copies its whole buffer
		// into passWordBox, so the box only mirrors it.
		if (numKeyPad != null) {
			numKeyPad.setNumKeyPadClickListener(new TransactionPasswordNumKeyPad.NumKeyPadClickListener() {

				@Override
				public void InputPwd(View view, StringBuffer pwd) {
					if (passWordBox != null) {
						passWordBox.setPassword(pwd.toString());
					}
				}

				@Override
				public void DeletePwd(View view, StringBuffer pwd) {
					if (passWordBox != null) {
						passWordBox.setPassword(pwd.toString());
					}
				}

				@Override
				public void commit(View view, StringBuffer pwd) {

					// Passwords shorter than eight characters are refused with a toast and never
					// reach submit.
					if (pwd.toString().length() < 8) {
						Toast.makeText(getActivity(), resources.getString(R.string.please_input_trade_pwd), Toast.LENGTH_LONG).show();
					} else {
						submit(pwd.toString());
					}
				}
			});
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// 取上一页传过来的值
		Bundle bundle = getArguments();
		hsbRealTransferAmount = bundle.getDouble("hsbRealTransferAmount", 0D);
		hsbTransferAmount = bundle.getDouble("hsbTransferAmount", 0D);
		hsbTransferfee = bundle.getDouble("hsbTransferfee", 0D);

		// 取币种名和转换率
		Global global = (Global)Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL);
		if (global != null) {
			currencyName = global.getCurrencyName();
			currencyToHsbRate = global.getCurrencyToHsbRate();

			if (!StringUtils.isEmpty(currencyToHsbRate)) {
				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMinimumFractionDigits(4);
				numberFormat.setMaximumFractionDigits(4);
				// The rate is rounded to four decimals before use; for example 0.123456 becomes
				// "0.1235".
				currencyToHsbRate = numberFormat.format(Double.parseDouble(currencyToHsbRate));
				// 式子：计算出兑现后的总金额；
				try {
					// Parsing with the same formatter that produced the string reverses any locale
					// grouping or decimal symbols. Example: a rate of 1.5 is formatted as
					// "1.5000", parsed back to 1.5, and an hsbRealTransferAmount of 99 gives
					// toCashAmt "66.0".
					toCashAmt = "" + hsbRealTransferAmount / numberFormat.parse(currencyToHsbRate).doubleValue();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

		}

		setNumKeyPadListener();

		// 监听密码框
		passWordBox.setClickable(false);

		// The first child of the password box is its EditText; the system soft keyboard is hidden
		// now and on every tap of that field or of the box, so digits come only from numKeyPad.
		final EditText etNum = (EditText)passWordBox.getChildAt(0);

		imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(etNum.getWindowToken(), 0);
		}
		etNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imm != null) {
					imm.hideSoftInputFromWindow(etNum.getWindowToken(), 0);
				}
			}
		});

		passWordBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imm != null) {
					imm.hideSoftInputFromWindow(etNum.getWindowToken(), 0);
				}
			}
		});

		User user = (User)Utils.getObjectFromPreferences();
		if (user != null) {
			String hsResNo = user.getResNo();
			// 本地保存的指印支付是否已开启
			SharedPreferences sp = getContext().getSharedPreferences(hsResNo, Context.MODE_PRIVATE);
			fingerPay = sp.getBoolean("fingerpay", false);
		}
	}

	@Override
	protected void initWidget(View parentView) {
		// Two-decimal formatter for the table, so that 100 shows as "100.00".
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);

		tvTitle.setText(resources.getString(R.string.HSB_to_cash));

		// 填充显示数据
		hsTableview.addTableItem(0, resources.getString(R.string.hsxt_alternate_currency_credit_transfer_number), "" + nf.format(hsbTransferAmount), R.color.red_select, true);
		hsTableview.addTableItem(1,
				Html.fromHtml(resources.getString(R.string.to_free) + "(<font color=\"#ff0000\">1%</font>)").toString(),
				"" + nf.format(hsbTransferfee), R.color.red_select, true);
		hsTableview
				.addTableItem(2, resources.getString(R.string.hsxt_currency_account_into_account), Utils.retainDecimals(2, "" + hsbRealTransferAmount), R.color.red2,
						true);
		hsTableview.commit();

		// Enlarges the right-hand text of the three rows added above, at indices 0 to 2; adding or
		// removing a row means changing this bound.
		for (int i = 0; i < 3; i++) {
			hsTableview.getTextViewObject(R.id.tv_right, i).setTextSize(20);
		}

		// 是否开启了指印,并且手机支持dialog指印
		if (fingerPay && FingerUtils.startFingerprintRecognitionUnlockScreen(getContext())) {
			fingerUtils = new FingerUtils(getContext());
			// 是否有指印注册
			if (fingerUtils.isHasEnrolledFingerprints()) {
				fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
				// The callback is registered after the dialog is shown, so results reach
				// onAuthenticateSuccess and the error handlers here.
				fingerUtils.setFingerPrintCallBack(this);
				// 隐藏键盘
				password_keyboard.setVisibility(View.GONE);
				ll_finger_pay.setVisibility(View.VISIBLE);
				click_to_fp_pay.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setViewSizeColor(View view, int Size, int color) {
		((TextView)view).setTextColor(getResources().getColor(color));
	}

	/**
	 * 点击事件处理
	 */
	@SuppressLint("NewApi")
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			// 返回
			Utils.popBackStack(getActivity());
			break;
		case R.id.ll_click_pay:
			// fingerUtils is created lazily because initWidget creates it only on the fingerprint
			// path.
			if (fingerUtils == null) {
				fingerUtils = new FingerUtils(getContext());
				fingerUtils.setFingerPrintCallBack(this);
			}
			// 变化背景与提示语
			fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
			// 开始指印验证
			fingerUtils.startFingerprintRecognition();
			break;
		case R.id.btn_pwd_pay:
			// 切换到密码输入
			password_keyboard.setVisibility(View.VISIBLE);
			ll_finger_pay.setVisibility(View.GONE);
			break;
		case R.id.click_to_fp_pay:
			// A newly created FingerUtils is not started here; an existing one restarts
			// recognition before the lock check below.
			if (fingerUtils == null) {
				fingerUtils = new FingerUtils(getContext());
				fingerUtils.setFingerPrintCallBack(this);
			} else {
				fingerUtils.startFingerprintRecognition();
			}
			// When the last reported count equals 7, recognition is cancelled and the keypad stays
			// visible instead of showing the fingerprint dialog.
			if (errorCount == 7) {
				ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
				fingerUtils.cancelFingerprintRecognition();
			} else {
				ll_finger_pay.setVisibility(View.VISIBLE);
				password_keyboard.setVisibility(View.GONE);
				// 变化背景与提示语
				fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
			}
			break;
		case R.id.relative_cancel:
			Utils.popBackStack(getActivity());
			break;
		default:
			break;
		}
	}

	/**
	 * 显示提交申请互生币兑现 提示语
	 * 
	 * @param payPwd
	 */
	@SuppressWarnings("deprecation")
	private void showHsb2CurrencyTipDiaglog(final String payPwd) {
		// The right button submits with the given password and the left button only closes the
		// dialog.
		final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(true);
		dialog.setMessageIcon(resources.getDrawable(R.drawable.query));
		dialog.setTitle(resources.getString(R.string.sure_you_want_to_apply_for_alternate_hsb_to_currency));
		dialog.setRightButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 提交申请
				submit(payPwd);
			}
		});
		dialog.setLeftButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dissmiss();
			}
		});
		dialog.show();
	}

	/**
	 * 交易密码/指印提交申请互生币兑现
	 */
	private void submit(String payPwd) {

		// Nothing is sent when no user is stored.
		User user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			JSONObject jsonobj = new JSONObject();
			String url = null;
			try {
				// An empty password selects the fingerprint endpoint and sends the phone UUID as
				// transPwd. Otherwise the password is hashed with StringEncrypt.string2MD5 and
				// sent to the password endpoint.
				if (StringUtils.isEmpty(payPwd)) {
					// 指印传交易密码
					jsonobj.put("transPwd", Utils.getPhoneUUID(getActivity()));
					url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_ACCOUNT_HS_TO_CASH_SBUMIT_FP);// 指印
				} else {
					// 交易密码统一加密
					jsonobj.put("transPwd", StringEncrypt.string2MD5(payPwd));
					url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_ACCOUNT_HS_TO_CASH_SBUMIT);// 交易密码
				}
				// 渠道
				jsonobj.put("channel", "40");
				// 当前用户客户Id
				jsonobj.put("custId", user.getCustId());
				// 当前用户互生号
				if (user.getCardHolder()) {// 持卡人
					jsonobj.put("hsResNo", user.getResNo());
					jsonobj.put("userType", "2");
					jsonobj.put("custName", user.getCustName());
				} else {// 非持卡人
					jsonobj.put("hsResNo", user.getUserName());
					jsonobj.put("userType", "1");
					jsonobj.put("custName", StringUtils.isEmpty(user.getCustName()) ? user.getUserName() : user.getCustName());
				}
				// 用户类型
				jsonobj.put("custType", user.getCardHolder() ? 1 : 51);

				// 本次兑现互生币数量
				jsonobj.put("fromHsbAmt", hsbTransferAmount);
				// 目标币种金额
				jsonobj.put("toCashAmt", toCashAmt);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			UrlRequestUtils.post(MainActivity.main, url, jsonobj, new ServiceCallback() {

				@Override
				public void onSuccess(String t) {
					// The progress hud is dismissed first so that it closes whatever the reply
					// contains.
					HSHud.dismiss();
					HSLoger.systemOutLog(t);
					com.alibaba.fastjson.JSONObject jso;
					try {
						jso = JSON.parseObject(t);
						String code = jso.getString("retCode");
						// "200" opens the generic success fragment over this one, passing the
						// requested hsbTransferAmount as payMoney.
						if (code.equals("200")) {
							Bundle args = new Bundle();
							args.putString("successInfo", resources.getString(R.string.hsb2crash_success));
							args.putString("payMoney", "" + hsbTransferAmount);
							args.putInt("payType", 0);
							args.putString("wramInfo", "互生币账户转出数量");
							HsxtGenericPaySuccessFragment hsxtGenericPaySuccessFragment = new HsxtGenericPaySuccessFragment();
							FragmentUtils.addNoDrawingFragment(getActivity(), hsxtGenericPaySuccessFragment, HsxtHSB2CurrencySubmitRecFragment.this, args,
									R.id.content);
						} else if ("43268".equals(code)) {
							// The isAdded check avoids reading resources after the fragment has
							// been detached while the request was running.
							if (isAdded()) {
								ViewInject.toast(resources.getString(R.string.reason_for) + jso.getString("realReturnMsg"));// 失败
							}
						} else {
							// Any other code shows the failure dialog with the server's msg text,
							// which also clears the keypad.
							showDialog(false, jso.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String msg) {
					// Transport failures show the message through the hud and do not touch the
					// keypad.
					super.onFailure(msg);
					HSHud.showErrorMessage(getActivity(), msg);
				};
			});
		}
	}

	/**
	 * 描述：显示对话框.
	 **/
	protected void showDialog(boolean isSuccess, String error) {
		final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
		// On success, closing pops this screen and posts a closeFragment event for other
		// listeners. On failure, closing calls DelNumber once for each of eight password
		// characters so the user can enter the password again.
		if (isSuccess) {
			dialog.setMessageIcon(resources.getDrawable(R.drawable.succeed));
			dialog.setTitle(resources.getString(R.string.hsb2crash_success));
			dialog.setSingleButtonClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.popBackStack(getActivity());
					EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("closeFragment"));
				}
			});
		} else {
			dialog.setMessageIcon(resources.getDrawable(R.drawable.fail));
			dialog.setTitle(error);
			dialog.setSingleButtonClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < 8; i++) {
						numKeyPad.DelNumber();
					}
				}
			});
		}
		dialog.show();
	}

	@Override
	public void onAuthenticateSuccess() {
		// No password is passed; submit picks its endpoint and transPwd by whether payPwd is
		// empty.
		submit(null);
	}

	@Override
	public void errorAcountmax(HSSingleDialog SingleDialog, int errMsgId) {
		ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
		// Stores the count reported with the lockout and falls back to the password keypad.
		errorCount = errMsgId;
		password_keyboard.setVisibility(View.VISIBLE);
		ll_finger_pay.setVisibility(View.GONE);
	}

	@Override
	public void clickFingerLogoCall(int errMsgId) {
		errorCount = errMsgId;
	}

	@Override
	public void transactionPassword(View view, int errorCount) {
		// 显示密码界面
		password_keyboard.setVisibility(View.VISIBLE);
		ll_finger_pay.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The dialog is dismissed on stop and the helper is released when the view is destroyed;
		// both are skipped if fingerprint pay was never set up.
		if (fingerUtils != null) {
			fingerUtils.release();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (fingerUtils != null) {
			fingerUtils.dismissDialog();
		}
	}

}
