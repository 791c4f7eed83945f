/*
 * Lets the user pay a scanned point transaction with a bound quick-pay bank card. initWidget reads
 * the transaction from the intent's "data" JSON, onResume loads the bound cards into the list, a
 * row click stores the chosen card's signNo, and getMobileSecurityCode asks for an SMS code while
 * a Timer and the handler count 60 seconds down on the code label. submitV3 then posts the card,
 * the code and transNo; a "still processing" reply schedules cardAgainPayReaderPoint to ask
 * whether the order was paid, and showDialoga reports the outcome. The card list is shared with
 * ApplicationHelper.quickBanks, and second, timerTask and isGetCodeClick carry the code state from
 * one call to the next.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.common.TitleBar;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSDialog;
import com.gy.amobile.person.refactor.hsec.model.QuickBank;
import com.gy.amobile.person.refactor.hsec.view.FastCardPayWebviewFragment;
import com.gy.amobile.person.refactor.hsxt.model.Global;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSHudDialog;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.util.StatusBar;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通过二维码形式支付积分--快捷支付<br>
 */
public class PaymentTwoDimensionalOfQuickActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	/**
	 * Its text also holds the countdown state: a click asks for a code only while the label shows
	 * the default get-code string, so taps during the "nS" countdown are ignored.
	 */
	@BindView(click = true, id = R.id.tv_security_code_id)
	private TextView tvSecurityCode;

	@BindView(click = true, id = R.id.hsfb_tv_bind_bank_key)
	private TextView openBank;

	/**
	 * Shows transAmount when twoDimensionalPay is set, otherwise tradeAmount, as chosen at the end
	 * of initWidget.
	 */
	@BindView(click = true, id = R.id.tv_pre_amount_id)
	private TextView amountsPayableMount;
	@BindView(id = R.id.hsfb_tv_order_amount_pwd_input)
	private EditText passEditText;
	@BindView(id = R.id.et_sms_verification_code_id)
	private EditText smsEditText;
	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit;

	/**
	 * Created in initData and cancelled in onDestroy; every countdown TimerTask is scheduled on
	 * this one timer.
	 */
	private Timer timer;
	private String OrderId;
	private String paydate;
	private String amount = "0";

	/**
	 * Often the same list object as ApplicationHelper.quickBanks (see initData and the 200 branch
	 * of getQuickBankListV3), so clearing either one empties what the adapter shows.
	 */
	private List<QuickBank> quickBanks = new ArrayList<QuickBank>();

	@BindView(id = R.id.et_mobile_id)
	private EditText mobileEditText;
	@BindView(click = true, id = R.id.tv_hsxt_chonse_payment_id)
	private TextView tvchonsePay;
	@BindView(id = R.id.et_mobile_id)
	private EditText etMobile;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;

	private String entResNo;
	private String entName;
	private String date;
	private String tradeAmount;
	private String pointRate;
	private String acceptScore;
	private String hsbAmount;
	private String currencyCode;
	private String batchNo;
	private String voucherNo;
	private String posDeviceNo;
	private String entCustId;
	private String sourceTransNo;
	/**
	 * Read from the intent in initData and sent with both the SMS-code request and the payment
	 * request.
	 */
	public String transNo;
	private String couponNum;
	private String couponValue;

	@BindView(click = true, id = R.id.tv_hsxt_open_other_payment_id)
	private TextView tvOpenOtherPay;

	private String totalAmount;

	@BindView(id = R.id.bank_listview_id)
	private ListView bankListview;

	/**
	 * The signNo of the row the user tapped; it stays null until a card is chosen, and the submit
	 * and get-code paths both refuse to go on while it is null.
	 */
	private String bindBankNo;

	private BankListAdapter adapter;
	/**
	 * Chooses which amount fills amountsPayableMount and which row layout initTableview builds.
	 */
	boolean twoDimensionalPay;
	/**
	 * Taken from the intent with -1 as the default and only forwarded to the bind-card page.
	 */
	int flag;
	private String jsonData;
	private String bindBankUrl;
	private String returnUrl;
	private String transAmount;

	String currencyToHsbRate;

	private NumberFormat nf;

	private String bankCardNo;
	private String bankCardType;
	private String bankId;
	private String openId;

	/**
	 * Seconds left on the code countdown; 60 means idle or freshly reset, and the ticks only post
	 * messages while it is between 0 and 60.
	 */
	private int second = 60;

	@BindView(id = R.id.tv_hsxt_band_qkcard)
	private TextView tvBandQkCard;

	/**
	 * What 1 means: one countdown tick. DISMISS_DIALOG_AUTO: the delayed order-status check after a
	 * processing reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:// 计时
				// The countdown ends after the tick that shows "1S": the next tick finds 0, stops
				// the task and restores the get-code label, which makes clicks on the label work
				// again.
				if (second == 0) {
					timerTask.cancel();
					tvSecurityCode.setEnabled(true);
					tvSecurityCode.setText(getString(R.string.get_verification_code));
				} else {
					// Shows the value first and then decrements it, so the first tick shows "60S".
					tvSecurityCode.setText((second--) + "S");
				}
				break;
			case DISMISS_DIALOG_AUTO:
				HSHud.dismiss();
				cardAgainPayReaderPoint(entResNo, sourceTransNo);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Java's TimerTask can be scheduled only once, and scheduling a cancelled one throws
	 * IllegalStateException, so onStart and getMobileSecurityCode replace this field before it is
	 * reused.
	 */
	private TimerTask timerTask;
	/**
	 * 获取手机验证码是否点击过(true:点击过,false:未点击过)
	 */
	private boolean isGetCodeClick = false;

	/**
	 * The delayed message in submitV3 that closes the loading hud and checks the order again.
	 */
	protected final int DISMISS_DIALOG_AUTO = 222;

	@Override
	public void setRootView() {
		this.setContentView(R.layout.hsxt_account_two_dimensional_quick_pay);
		StatusBar.windowBar(this, R.color.title_bar_bg);
	}

	/**
	 * 根据渠道查询绑定银行卡列表 V3.0
	 */
	private void getQuickBankListV3() {

		// userType is "2" for a card holder and "1" otherwise; with no stored user, only the
		// channel and the timestamp are sent.
		StringParams params = new StringParams();
		User user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			// 用户类型：持卡人为2，否则为1
			if (user.getCardHolder()) {
				params.put("userType", "2".trim());
			} else {
				params.put("userType", "1".trim());
			}
			// 持卡人客户号
			params.put("custId", user.getCustId());
		}
		// 绑定渠道
		params.put("bindingChannel", "P");
		// 当前时间
		params.put("time", "" + System.currentTimeMillis());

		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMERACCOUNT_LISTQKBANKSBYBINDINGCHANNEL);
		UrlRequestUtils.get(aty, url, params, new ServiceCallback() {

			@Override
			public void onFailure(String strMsg) {
				HSHud.showErrorMessage(aty, strMsg);
				HSHud.dismiss();
			}

			@Override
			public void onSuccess(String json) {
				HSHud.dismiss();
				try {
					JSONObject jso = JSON.parseObject(json);
					// A reply without retCode makes getString return null and equals throw; the
					// catch below absorbs it and the list stays as it was.
					if (jso != null && jso.getString("retCode").equals("200")) {
						JSONArray jsonArray = jso.getJSONArray("data");
						if (jsonArray != null) {
							// The contents are replaced rather than the list object, so the
							// adapter and ApplicationHelper keep pointing at the same list.
							quickBanks.clear();
							quickBanks.addAll(JSON.parseArray(jsonArray.toString(), QuickBank.class));
							ApplicationHelper.quickBanks = quickBanks;
							adapter.notifyDataSetChanged();
							// 根据条目高度调整列表高度
							int totalHeight = 0;
							// The list sits in a scroll layout, so its height is set from the
							// measured rows: for example, 3 rows of 120 px with a 2 px divider
							// give 360 + 2 × 2 = 364.
							for (int i = 0; i < adapter.getCount(); i++) {
								View listItem = adapter.getView(i, null, bankListview);
								listItem.measure(0, 0);
								totalHeight += listItem.getMeasuredHeight();
							}
							ViewGroup.LayoutParams params = bankListview.getLayoutParams();
							params.height = totalHeight + (bankListview.getDividerHeight() * (adapter.getCount() - 1));
							((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
							bankListview.setLayoutParams(params);
						}
					} else if (jso != null && jso.getString("retCode").equals("204")) {
						// A 204 reply means no bound cards; clearing the shared list also empties
						// quickBanks when both refer to the same object.
						if (ApplicationHelper.quickBanks != null) {
							ApplicationHelper.quickBanks.clear();
							adapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		// Reuses the last loaded card list so that rows can show before onResume's request
		// returns.
		if (ApplicationHelper.quickBanks != null) {
			quickBanks = ApplicationHelper.quickBanks;
		}
		if (intent != null) {
			transNo = intent.getStringExtra("transNo");
			flag = intent.getIntExtra("flag", -1);
		}
		// 查询常量配置信息
		Global global = (Global) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL);
		if (global != null) {
			currencyToHsbRate = global.getCurrencyToHsbRate();
		}

		// 验证码倒计时
		timer = new Timer();
		// This first task has not been scheduled yet; getMobileSecurityCode schedules it on the
		// first request, because second is still 60 then.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if (second <= 60 && second >= 0) {
					handler.sendEmptyMessage(1);
				}
			}
		};
	}

	private void initTableview() {

		// The two-dimensional layout has eight rows and the other layout has seven; setText below
		// fills rows 4 and 7 by index after commit, so the row order must stay as it is.
		if (twoDimensionalPay) {
			hsTableview.addTableItem(0, getResources().getString(R.string.two_enterprises_alternate_number), entResNo, R.color.hstable_font_color, true);
			hsTableview.addTableItem(1, getResources().getString(R.string.two_company_name), StringUtils.isEmpty(entName) ? "" : entName, R.color.hstable_font_color, true);
			hsTableview.addTableItem(2, getResources().getString(R.string.two_transaction_hour), date, R.color.hstable_font_color, true);
			hsTableview.addTableItem(3, getResources().getString(R.string.two_amount_of_consumption), Utils.formatPrice(tradeAmount), R.color.hstable_font_color, true);
			hsTableview.addTableItem(4, getResources().getString(R.string.two_points_deductible_coupons), "", R.color.hstable_font_color, true);
			hsTableview.addTableItem(5, getResources().getString(R.string.two_points_actually_paid), Utils.formatPrice(Double.parseDouble(transAmount)), R.color.red_select, true);
			hsTableview.addTableItem(6, getResources().getString(R.string.two_points_proportion), Utils.retainDecimals(4, pointRate), R.color.hstable_font_color, true);
			hsTableview.addTableItem(7, getResources().getString(R.string.two_cope_with_assigned_number_points), "", R.color.hstable_font_color, true);
			hsTableview.commit();
			if (!StringUtils.isEmpty(acceptScore)) {
				// The payable-points row shows half of acceptScore; for example, "30" shows as 15
				// after formatPrice.
				hsTableview.setText(R.id.tv_right, 7, Utils.formatPrice(Double.parseDouble(acceptScore) / 2));
			}

			if (!StringUtils.isEmpty(couponNum) && !StringUtils.isEmpty(couponValue)) {
				// Coupon deduction = count × face value; for example, 2 coupons of 5 show as minus
				// 10 formatted. When either value is missing, the row shows "0.00".
				double coupon = Double.parseDouble(couponNum) * Double.parseDouble(couponValue);
				hsTableview.setText(R.id.tv_right, 4, "-" + Utils.formatPrice(coupon));
			} else {
				hsTableview.setText(R.id.tv_right, 4, "0.00");
			}

		} else {
			hsTableview.addTableItem(0, getResources().getString(R.string.two_enterprises_alternate_number), entResNo, R.color.hstable_font_color, true);
			hsTableview.addTableItem(1, getResources().getString(R.string.two_company_name), StringUtils.isEmpty(entName) ? "" : entName, R.color.hstable_font_color, true);
			hsTableview.addTableItem(2, getResources().getString(R.string.two_transaction_hour), date, R.color.hstable_font_color, true);
			hsTableview.addTableItem(3, getResources().getString(R.string.two_amount_of_consumption), Utils.formatPrice(tradeAmount), R.color.red_select, true);
			hsTableview.addTableItem(4, getResources().getString(R.string.two_points_proportion), Utils.retainDecimals(4, pointRate), R.color.hstable_font_color, true);
			hsTableview.addTableItem(5, getResources().getString(R.string.two_points_amount), Utils.formatPrice(acceptScore), R.color.hstable_font_color, true);
			hsTableview.addTableItem(6, getResources().getString(R.string.two_cope_with_alternate_currency), Utils.formatPrice(hsbAmount), R.color.red_select, true);
			hsTableview.commit();
		}

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// Formats with exactly two fraction digits; for example, 3.5 becomes "3.50".
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		titleBar.setTitleText(getResources().getString(R.string.HSB_two_dimensional_pay_title));

		adapter = new BankListAdapter();
		bankListview.setAdapter(adapter);
		bankListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				QuickBank bank = quickBanks.get(position);
				// The selected index only drives the row highlight; the payment uses bindBankNo,
				// which is set from the same position.
				adapter.setSelected(position);
				bindBankNo = bank.getSignNo();
				adapter.notifyDataSetChanged();
			}
		});

		jsonData = getIntent().getStringExtra("data");
		twoDimensionalPay = getIntent().getBooleanExtra("twoDimensionalPay", false);
		sourceTransNo = getIntent().getStringExtra("sourceTransNo");
		if (!StringUtils.isEmpty(jsonData)) {

			// If any step throws, the fields after it stay null, and the exception is only
			// printed.
			try {
				JSONObject jsonObject = JSON.parseObject(jsonData);

				entResNo = jsonObject.getString("entResNo"); // 企业互生号
				entName = jsonObject.getString("entName"); // 企业名称
				date = jsonObject.getString("date"); // 交易时间
				date = String.valueOf(date);
				tradeAmount = jsonObject.getString("tradeAmount");// 消费金额
				pointRate = jsonObject.getString("pointRate"); // 积分比例
				acceptScore = jsonObject.getString("acceptScore"); // 受理积分
				hsbAmount = jsonObject.getString("hsbAmount");
				currencyCode = jsonObject.getString("currencyCode"); // 货币代码
				batchNo = jsonObject.getString("batchNo"); // 批次号
				// 消费卷号
				voucherNo = jsonObject.getString("voucherNo");
				// When voucherNo is absent or empty, the terminal run code fills it;
				// cardAgainPayReaderPoint later sends this value as termRunCode.
				if (StringUtils.isEmpty(voucherNo)) {
					// 流水号
					voucherNo = jsonObject.getString("termRunCode");
				}
				posDeviceNo = jsonObject.getString("posDeviceNo"); // POS终端号
				entCustId = jsonObject.getString("entCustId");

				// 优惠卷数量
				if (jsonObject.containsKey("couponNum")) {
					couponNum = jsonObject.getString("couponNum");
				}

				// 优惠卷的面值
				if (jsonObject.containsKey("couponValue")) {
					couponValue = jsonObject.getString("couponValue");
				}

				// 实际支付的积分
				if (jsonObject.containsKey("transAmount")) {
					transAmount = jsonObject.getString("transAmount");
				}

				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Turns the compact yyyyMMddHHmmss form into yyyy-MM-dd HH:mm:ss for display;
				// cardAgainPayReaderPoint sends this reformatted text as sourcePosDate.
				if (!StringUtils.isEmpty(date)) {
					date = df.format(formatter.parse(date));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Double.parseDouble throws on a null or non-numeric transAmount; the catch leaves the
		// label unchanged.
		try {
			if (twoDimensionalPay) {
				amountsPayableMount.setText(Utils.formatPrice(Double.parseDouble(transAmount)));// 实际支付
			} else {
				amountsPayableMount.setText(Utils.formatPrice(tradeAmount));// 消费金额
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Coming back to the page (for example, from the bind-card page) resets a running
		// countdown to 60 and swaps in a fresh task, since the cancelled one cannot be scheduled
		// again.
		if (second != 60 && timer != null) {
			tvSecurityCode.setText(getString(R.string.get_verification_code));
			tvSecurityCode.setEnabled(true);
			second = 60;
			timerTask.cancel();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					if (second <= 60 && second >= 0) {
						handler.sendEmptyMessage(1);
					}
				}
			};
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the button that submitV3 disables while a payment request is in flight.
		btSubmit.setClickable(true);
		// Runs on every resume, so a card bound on the bind-card page shows up when the user comes
		// back.
		getQuickBankListV3(); // 通过二维码支付积分-快捷支付:获取绑定渠道银行卡列表
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timerTask.cancel();
			timer.cancel();
		}
		// Drops pending countdown ticks and any delayed order check, so none of them runs after
		// the page is gone.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		// 提交快捷支付
		case R.id.btSubmit: {
			passEditText.getText().toString();
			// Checks run in this order: there is a card, one is chosen, a code was requested, the
			// code is not empty. Only then does submitV3 run, and it repeats the first two checks
			// and adds a length check.
			if (quickBanks != null && quickBanks.size() > 0) {
				if (bindBankNo == null) {
					ViewInject.toast(getString(R.string.please_choose_quick_pay_card));
				} else {
					if (!isGetCodeClick) {
						ViewInject.toast(getString(R.string.please_get_a_verification_code));
						btSubmit.setClickable(true);
					} else {
						String sms = smsEditText.getText().toString();
						if (StringUtils.isEmpty(sms)) {
							ViewInject.toast(getString(R.string.please_enter_the_sms_verification_code));
						} else {
							submitV3(bindBankNo, sms);
						}
					}
				}
			} else {
				ViewInject.toast(getString(R.string.not_bind_quick_payment_tips));
			}
			break;
		}
		case R.id.tv_hsxt_chonse_payment_id: {
			// Finishing this page returns the user to the previous screen to pick another payment
			// method.
			HSActivityManager actManager = HSActivityManager.create();
			actManager.finishActivity(this);
			break;
		}
		// 获取短信验证码
		case R.id.tv_security_code_id: {
			if (quickBanks != null && quickBanks.size() > 0) {
				// Compares the label text, so a request goes out only when no countdown is
				// showing.
				if (tvSecurityCode.getText().equals(getResources().getString(R.string.get_verification_code))) {
					getMobileSecurityCode();
				}
			} else {
				ViewInject.toast(getString(R.string.not_bind_quick_payment_tips));
			}
			break;
		}
		// 绑定快捷银行卡
		case R.id.hsfb_tv_bind_bank_key: {
			openPingBank();
			break;
		}

		default:
			break;
		}
	}

	/**
	 * 获取快捷绑卡地址并打开绑卡页面
	 */
	private void openPingBank() {
		StringParams params = new StringParams();
		User user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			if (user.getCardHolder()) {
				params.put("userType", "2".trim());
			} else {
				params.put("userType", "1".trim());
			}
			params.put("custId", user.getCustId());
		}

		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BANKACCOUNT_GETPINGANQUICKBINDBANKURL);
		UrlRequestUtils.get(aty, url, params, new ServiceCallback() {

			@Override
			public void onFailure(String strMsg) {
				HSHud.showErrorMessage(aty, strMsg);
			}

			@Override
			public void onSuccess(String json) {
				HSHud.dismiss();
				try {
					JSONObject jso = JSON.parseObject(json);
					// The data object must hold bindBankUrl and returnUrl; both are passed to the
					// web page together with flag.
					if (jso != null && jso.getString("retCode").equals("200")) {
						// data{bindBankUrl="",returnUrl=""}
						JSONObject jsonObject = jso.getJSONObject("data");
						// 绑定银行卡地址
						bindBankUrl = jsonObject.getString("bindBankUrl");
						returnUrl = jsonObject.getString("returnUrl");
						Intent intent = new Intent();
						intent.setClass(aty, FastCardPayWebviewFragment.class);
						intent.putExtra("bindBankUrl", bindBankUrl);
						intent.putExtra("returnUrl", returnUrl);
						intent.putExtra("flag", flag);
						showActivity(aty, intent);
					} else {
						// Any other retCode shows a cancelable no-network dialog instead of
						// opening the page.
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
			}
		});
	}

	/**
	 * 二维码积分支付：提交快捷支付 V3.0
	 * 
	 * @param bindingNo
	 *            支付路由编号
	 * @param smsCode
	 *            短信验证码
	 */
	private void submitV3(String bindingNo, String smsCode) {
		// Invalid input re-enables the submit button and returns before any request is made.
		if (StringUtils.isEmpty(bindingNo)) {
			ViewInject.toast(getString(R.string.please_choose_quick_pay_card));
			btSubmit.setClickable(true);
			return;
		} else if (!isGetCodeClick) {
			ViewInject.toast(getString(R.string.please_get_a_verification_code));
			btSubmit.setClickable(true);
			return;
		} else if (!StringUtils.isEmpty(smsCode) && smsCode.trim().length() != 6) {
			ViewInject.toast(getString(R.string.verification_code_fail));
			btSubmit.setClickable(true);
			return;
		}
		// The button is disabled only when a network is present; both callbacks re-enable it.
		if (SystemTool.checkNet(aty)) {
			btSubmit.setClickable(false);
		}
		JSONObject obj = new JSONObject();
		User user = (User) Utils.getObjectFromPreferences();
		try {
			if (user != null) {
				if (user.getCardHolder()) {
					obj.put("userType", "2".trim()); // 用户类型：持卡人
				} else {
					obj.put("userType", "1".trim()); // 用户类型：非持卡人
				}
				obj.put("custId", user.getCustId());
			}

			obj.put("smsCode", smsCode); // 短信验证码
			obj.put("transNo", transNo); // 交易单号
			obj.put("bindingNo", bindingNo); // 支付路由编号
			obj.put("bindingChannel", "P");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMER_POINTQUICKPAYURL);
		UrlRequestUtils.post(aty, url, obj, new ServiceCallback() {
			@Override
			public void onSuccess(String json) {
				btSubmit.setClickable(true);
				HSHud.dismiss();
				JSONObject jso = JSON.parseObject(json);
				try {
					if (jso != null && !StringUtils.isEmpty(jso.toString()) && jso.getIntValue("retCode") == 200) {
						showDialoga(true, null);
					} else {
						// 支付失败清除计时
						second = 0;
						timerTask.cancel();
						tvSecurityCode.setEnabled(true);
						tvSecurityCode.setText(getString(R.string.get_verification_code));
						if (jso != null && jso.getIntValue("retCode") == 201) {
							// 处理中，10秒后查询订单是否已支付
							HSHud.showLoadingMessage(aty, "", true);
							// A retCode of 201 means the payment is still processing. After 10000
							// ms, DISMISS_DIALOG_AUTO closes the loading hud and asks
							// cardAgainPayReaderPoint whether the order was paid.
							handler.sendEmptyMessageDelayed(DISMISS_DIALOG_AUTO, 10000L);
						} else {
							showDialoga(false, null);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showDialoga(false, null);
				}
			}

			@Override
			public void onFailure(String strMsg) {
				btSubmit.setClickable(true);
				HSHud.dismiss();
				showDialoga(false, null);
			}
		});
	}

	/**
	 * 显示对话框
	 * 
	 * @param isSuccess
	 *            是否成功标记
	 * @param msg
	 *            显示的信息，为空时显示默认信息
	 */
	protected void showDialoga(final boolean isSuccess, final String msg) {

		// On success, the OK button finishes the page. On failure, OK finishes it only when msg
		// equals the pay_quick_order_fail text; a null msg shows that same text by default but
		// keeps the page open for another try.
		final HSDialog dialog = new HSDialog(aty).BuildNewDialog(false);
		if (isSuccess) {
			if (msg == null) {
				dialog.setSubMessage(getResources().getString(R.string.pay_order_sucess));
			} else {
				dialog.setSubMessage(msg);
			}
			dialog.setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dissmiss();
					HSActivityManager actManager = HSActivityManager.create();
					actManager.finishActivity(PaymentTwoDimensionalOfQuickActivity.this);
				}
			});
		} else {
			if (msg == null) {
				dialog.setSubMessage(getResources().getString(R.string.pay_quick_order_fail));
			} else {
				dialog.setSubMessage(msg);
			}

			dialog.setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dissmiss();
					if (msg != null && msg.equals(getResources().getString(R.string.pay_quick_order_fail))) {
						aty.finish();
					}
				}
			});
		}
		dialog.show();
	}

	/**
	 * 获取短信验证码 V3.0<br/>
	 */
	private void getMobileSecurityCode() {

		if (bindBankNo == null) {
			ViewInject.toast(getString(R.string.please_choose_quick_pay_card));
		} else {
			// A finished or aborted countdown leaves second at 0 and timerTask cancelled, so both
			// are renewed here; the idle value 60 reuses the unscheduled task made in initData or
			// onStart.
			if (second <= 0) {
				// 计时
				second = 60;
				timerTask = new TimerTask() {
					@Override
					public void run() {
						if (second <= 60 && second >= 0) {
							handler.sendEmptyMessage(1);
						}
					}
				};
			}
			// Starts at once and ticks every second, so "60S" appears right after the click,
			// before the request returns.
			timer.schedule(timerTask, 0L, 1000L);

			StringParams params = new StringParams();
			User user = (User) Utils.getObjectFromPreferences();
			if (user != null) {
				params.put("custId", user.getCustId());
			}
			params.put("transNo", transNo); // 交易单号
			// The signNo of the chosen card is sent as bindingNo.
			params.put("bindingNo", bindBankNo); // 路由编号--获取快捷支付银行卡号时signNo
			params.put("bindingChannel", "P");
			String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMER_POINTFINISHBANKING);
			UrlRequestUtils.get(this, url, params, new ServiceCallback() {

				@Override
				public void onFailure(String msg) {
					super.onFailure(msg);
					HSHud.showErrorMessage(aty, msg);
				}

				@Override
				public void onSuccess(String json) {
					// Set on every reply that reaches onSuccess, before retCode is read; it lets
					// the submit path move past the "get a code first" check.
					isGetCodeClick = true;
					HSHud.dismiss();
					JSONObject jso = JSON.parseObject(json);
					if (jso != null) {
						try {
							if (!StringUtils.isEmpty(jso.toString())) {
								if (jso.getString("retCode") != null && jso.getString("retCode").equals("200")) {
									ViewInject.toast(getString(R.string.verification_code_sent_successfully));
								} else {
									// 获取验证码失败清除计时
									second = 0;
									timerTask.cancel();
									tvSecurityCode.setEnabled(true);
									tvSecurityCode.setText(getString(R.string.get_verification_code));
									ViewInject.toast(getString(R.string.verification_code_sent_failed));
								}
							}
						} catch (JSONException e) {
							ViewInject.toast(getString(R.string.verification_code_sent_failed));
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	private class BankListAdapter extends BaseAdapter {

		/**
		 * -1 means no row is highlighted; setSelected stores the tapped position.
		 */
		private int selectIndex = -1;

		@Override
		public int getCount() {
			return quickBanks.size();
		}

		@Override
		public Object getItem(int position) {
			return quickBanks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflated rows are reused through the ViewHolder tag, so each call must set every
			// view again, including the selection background.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(aty).inflate(R.layout.hsxt_profile_quick_bank_list_item, null);
				holder.tvNo = (TextView) convertView.findViewById(R.id.tv_no_id);
				holder.tvBankName = (TextView) convertView.findViewById(R.id.bank_tv_name);
				holder.groupImage = (ImageView) convertView.findViewById(R.id.group_image_id);
				holder.creditCard = (ImageView) convertView.findViewById(R.id.iv_credit_card_id);
				holder.ivQuickPayment = (ImageView) convertView.findViewById(R.id.iv_quick_payment_id);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String cardNo = quickBanks.get(position).getBankCardNo();

			// ReplaceUtils.replaceString works on the card number with the argument 6, and its
			// result is shown after a fixed "****" prefix.
			holder.tvNo.setText("****" + ReplaceUtils.replaceString(cardNo, 6));
			if (!StringUtils.isEmpty(quickBanks.get(position).getBankName())) {

				holder.tvBankName.setText(quickBanks.get(position).getBankName());
			} else {
				holder.tvBankName.setText("");
			}

			// Card type 2 gets the credit-card background, and every other value gets the
			// debit-card background.
			if (quickBanks.get(position).getBankCardType() == 2) {
				holder.creditCard.setBackgroundResource(R.drawable.credit_card_bg);
			} else {
				holder.creditCard.setBackgroundResource(R.drawable.debit_card_bg);

			}

			if (position == selectIndex) {
				holder.groupImage.setBackgroundResource(R.drawable.bank_select_bg);
			} else {
				holder.groupImage.setBackgroundResource(R.drawable.bank_unselect_bg);
			}
			return convertView;
		}

		private void setSelected(int selected) {
			selectIndex = selected;
		}
	}

	class ViewHolder {
		private TextView tvNo;
		private ImageView groupImage;
		private TextView tvBankName;
		private ImageView creditCard;
		private ImageView ivQuickPayment;
	}

	/**
	 * 二维码支付积分-重新支付(查询订单是否已支付) V3.0
	 * 
	 * @param entResNo
	 *            互生号
	 * @param sourceTransNo
	 *            平台流水交易号
	 */
	private void cardAgainPayReaderPoint(String entResNo, String sourceTransNo) {

		// The request body joins the stored user with the transaction fields parsed in initWidget;
		// equipmentType, channelType, transType and payChannel are fixed values.
		JSONObject obj = new JSONObject();
		User user = (User) Utils.getObjectFromPreferences();
		try {
			if (user != null) {
				obj.put("perResNo", user.getResNo()); // 个人注册互生号
				obj.put("perCustId", user.getCustId()); // 个人客户号
				obj.put("custId", user.getCustId()); // 持卡人客户号
				// 用户类型：持卡人为2，否则为1
				if (user.getCardHolder()) {
					obj.put("userType", "2");
				} else {
					obj.put("userType", "1");
				}
			} else {
				// With no stored user, a not-logged-in toast is shown and no request is made.
				try {
					ViewInject.toast(ApplicationHelper.getInstatnce().getResources().getString(R.string.not_login));
					HSActivityManager.create();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return;
			}
			obj.put("sourcePosDate", date); // 原交易POS日期
			obj.put("entResNo", entResNo); // 企业互生号
			obj.put("equipmentNo", posDeviceNo); // POS终端号
			obj.put("termRunCode", voucherNo); // 流水号
			obj.put("sourceTransNo", sourceTransNo); // 平台流水交易号
			obj.put("entCustId", entCustId); // 企业客户号
			obj.put("sourceTransAmount", tradeAmount); // 交易金额
			obj.put("transAmount", hsbAmount); // 实际交易金额
			obj.put("sourceCurrencyCode", currencyCode); // 交易币别
			obj.put("sourceBatchNo", batchNo); // POS交易批次号
			obj.put("equipmentType", "1"); // 设备类型
			obj.put("channelType", "40"); // 交易渠道
			obj.put("transType", "22000"); // 交易事务标识
			obj.put("pointSum", acceptScore); // 受理积分
			obj.put("entName", entName); // 企业名称
			obj.put("pointRate", pointRate); // 积分比例
			obj.put("payChannel", "102"); // 支付渠道
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMER_CHECKORDERISPAY);
		UrlRequestUtils.post(aty, url, obj, new ServiceCallback() {
			@Override
			public void onSuccess(String json) {
				HSHud.dismiss();
				HSLoger.systemOutLog(json);
				JSONObject jso = JSON.parseObject(json);
				try {
					// Only retCode 200 with data "1" counts as paid; every other reply or parse
					// error shows the failure dialog with the pay-again message.
					if (jso != null && jso.getString("retCode").equals("200")) {
						String data = jso.getString("data");
						if (!StringUtils.isEmpty(data)) {
							if (data.equals("1")) {
								showDialoga(true, null);
							} else if (data.equals("0")) {
								showDialoga(false, getResources().getString(R.string.two_congratulations_fail_payment_transaction_again));
							} else {
								showDialoga(false, getResources().getString(R.string.two_congratulations_fail_payment_transaction_again));
							}
						} else {
							showDialoga(false, getResources().getString(R.string.two_congratulations_fail_payment_transaction_again));
						}
					} else {
						showDialoga(false, getResources().getString(R.string.two_congratulations_fail_payment_transaction_again));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showDialoga(false, getResources().getString(R.string.two_congratulations_fail_payment_transaction_again));
				}
			}

			@Override
			public void onFailure(String strMsg) {
				// A request failure shows only the error message; no result dialog is opened.
				HSHud.showErrorMessage(aty, strMsg);
			}
		});
	}
}
