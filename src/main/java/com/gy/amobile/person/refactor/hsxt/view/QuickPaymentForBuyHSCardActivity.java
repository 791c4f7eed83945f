/*
 * Runs a quick-payment checkout for one order. It lists the user's bound quick-pay bank cards,
 * lets the user pick a card or unbind one by swiping, and requests an SMS code for the chosen card
 * with a 60-second countdown before submitting the payment. onResume reloads the card list every
 * time, so the selection held in bindBankNo, selectBankTag and the adapter's selectIndex is
 * rebuilt after each return to the screen. The countdown shares the field second between a
 * java.util.Timer thread, which reads it and posts tick messages, and the main-thread handler,
 * which updates the label and decrements it. A payment answer with retCode 102 schedules one
 * order-status query five seconds later, and that query's result decides which dialog is shown.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.common.TitleBar;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.gridpasswordview.Util;
import com.gy.amobile.person.lib.swipemenu.PullToRefreshSwipeMenuListView;
import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenu;
import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenuItem;
import com.gy.amobile.person.lib.swipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.gy.amobile.person.lib.swipemenu.swipemenu.interfaces.SwipeMenuCreator;
import com.gy.amobile.person.lib.widget.HSDialog;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsec.model.QuickBank;
import com.gy.amobile.person.refactor.hsec.view.FastCardPayWebviewFragment;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.code.common.Callback;
import com.gy.code.http.HttpCodeCallBack;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSHudDialog;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 文件描述：快捷支付页
 */
public class QuickPaymentForBuyHSCardActivity extends BaseActivity implements OnMenuItemClickListener{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.et_mobile_id)
	private EditText mobileEditText;
	/**
	 * Holds the SMS code; the submit click requires it to be non-empty, and submitV3 also rejects
	 * a non-empty value whose trimmed length is not 6.
	 */
	@BindView(id = R.id.et_sms_verification_code_id)
	private EditText smsEditText;
	/**
	 * Its height is set explicitly to the total height of its rows after each card-list load and
	 * each unbind.
	 */
	@BindView(id = R.id.bank_listview_id)
	private  PullToRefreshSwipeMenuListView bankListview;
	@BindView(id = R.id.et_mobile_id)
	private EditText etMobile;
	@BindView(id = R.id.hsfb_tv_pre_amount_id)
	private TextView tvPreAmount;
	/**
	 * Serves as both the get-code button and the countdown label; clicks only request a code while
	 * its text equals the get-code string.
	 */
	@BindView(click = true,id = R.id.tv_security_code_id)
	private TextView tvSecurityCode;
	@BindView(id = R.id.hsfb_tv_order_amount_pwd_input)
	private EditText passEditText;
	/**
	 * Made unclickable while a submit is in flight when a network is present; every submit
	 * response, as well as onResume, makes it clickable again.
	 */
	@BindView(click = true,id = R.id.btSubmit)
	private Button btSubmit;
	private String bankId;
	@BindView(id = R.id.tv_hsxt_band_qkcard)
	private TextView tvBandQkCard;
	@BindView(id = R.id.hsb_cash_order_no_id)
	private TextView tvOrderNo;
	/**
	 * Order number taken from the intent; sent as orderNo on submit and on the status query, and
	 * as transNo on the SMS-code request.
	 */
	public String transNo;
	/**
	 * Display amount; initData overwrites this default with the intent extra, which is null when
	 * that extra is absent.
	 */
	private String amount = "0";
	/**
	 * Bound cards in the same order as the list rows; replaced on a successful load, emptied on
	 * retCode 204, and shortened by one on a successful unbind.
	 */
	private List<QuickBank> quickBanks = new ArrayList<QuickBank>();
	/**
	 * Seconds left in the SMS countdown: 60 means not started or freshly reset, 0 means stopped.
	 */
	private int second = 60;
	/**
	 * Index in quickBanks of the selected card.
	 */
	private int selectBankTag = 0;
	private boolean recordRequestAccount = true;
	/**
	 * Used both as the handler message code for the order-status query and as that message's delay
	 * in milliseconds.
	 */
	private final int REQUESTBALANCE = 5000;
	private String bankCardType;
	/**
	 * Message from the last failed submit; orderPayFailedMessage substitutes a default string when
	 * it is empty.
	 */
	private String failedmsg;
	private NumberFormat nf;
	private boolean title;
	/**
	 * Sign number of the selected card, sent as bindingNo; stays null until a list load or a row
	 * click picks a card.
	 */
	private String bindBankNo;
	private BankListAdapter adapter;
	@BindView(click = true,id= R.id.hsfb_tv_bind_bank_key)
	private TextView openBankTextView;
	private String bankCardNo;
	private String batchNo;
	private String paydate;
	private String openId;
	private String OrderId;
	private String bindBankUrl;
	private String returnUrl;
	/**
	 * Intent extra with a default of -1, passed unchanged to the card-binding page opened by
	 * openPingBank.
	 */
	private int flag;
	@BindView(click = true,id= R.id.tv_hsxt_chonse_payment_id)
	private TextView tvchonsePay;
	@BindView(click = true,id= R.id.tv_hsxt_open_other_payment_id)
	private TextView tvOpenOtherPay;


	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_hsb_cash_quick_pay_consume_submit);
	}

	/******************* 快捷卡数据网络请求 **********************************************/
	/** 获取快捷绑卡数据 */
	private void getQuickBankListV3() {
		// userType is "2" for a card holder and "1" otherwise; without a stored user, neither
		// userType nor custId is sent.
		StringParams params = new StringParams();
		User	user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			if (user.getCardHolder()) {
				params.put("userType", "2".trim());
			} else {
				params.put("userType", "1".trim());
			}
			params.put("custId", user.getCustId());
		}
		params.put("bindingChannel", "P");
		// The current epoch milliseconds make the query string differ on every call.
		params.put("time", "" + System.currentTimeMillis());

		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMERACCOUNT_LISTQKBANKSBYBINDINGCHANNEL);
		UrlRequestUtils.get(aty, url, params, new ServiceCallback() {
			@Override
			public void onSuccess(String json) {
				HSHud.dismiss();
				try {
					JSONObject jso = JSON.parseObject(json);
					// retCode is compared as a string; a missing retCode makes equals throw, and
					// the catch below only logs it.
					if(jso!=null&&jso.getString("retCode").equals("200")){
						JSONArray jsonArray = jso.getJSONArray("data");
						if (jsonArray != null) {
							quickBanks.clear();
							quickBanks.addAll( JSON.parseArray(jsonArray.toString(), QuickBank.class));
							// The app-wide copy is parsed separately from the same array, so it
							// holds different QuickBank objects from quickBanks.
							ApplicationHelper.quickBanks = JSON.parseArray(jsonArray.toString(), QuickBank.class);
							if(!quickBanks.isEmpty()){

								// A refresh keeps the selected card; the first card is used when it is no longer listed.
								int selected = 0;
								// Keeps the last index whose sign number matches bindBankNo. For
								// example, if the card at index 2 of 4 matches, selected becomes
								// 2; a null or unmatched bindBankNo leaves it at 0.
								for (int i = 0; i < quickBanks.size(); i++) {
									if (bindBankNo != null && bindBankNo.equals(quickBanks.get(i).getSignNo())) {
										selected = i;
									}
								}
								bindBankNo = quickBanks.get(selected).getSignNo();
								selectBankTag = selected;
								adapter.setSelected(selected);
							}
							adapter.notifyDataSetChanged();
							// 动态调整ListView的高度
							int totalHeight = 0;
							// Each row is measured unconstrained and the heights are summed, with
							// one divider between each pair: three 120px rows and a 2px divider
							// give 360 + 2*2 = 364.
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
					}else if(jso!=null&&jso.getString("retCode").equals("204")){
						if(ApplicationHelper.quickBanks!=null){
							ApplicationHelper.quickBanks.clear();
						}
						quickBanks.clear();
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String strMsg) {
				HSHud.showErrorMessage(aty, strMsg);
				HSHud.dismiss();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		title = intent.getBooleanExtra("title", false);
		flag = getIntent().getIntExtra("flag",-1);
		if (intent != null) {
			amount = intent.getStringExtra("amount");
			transNo = intent.getStringExtra("transNo");
		}
		// 初始化定时器
		timer = new Timer();
		// This first task is scheduled only by getMobileSecurityCode; once a TimerTask is
		// cancelled it cannot be scheduled again, so the countdown code builds a new one after
		// each cancel.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// A tick is posted only while second lies between 0 and 60 inclusive.
				if (second <= 60 && second >= 0) {
					handler.sendEmptyMessage(1);
				}
			}
		};
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		titleBar.setTitleText(getResources().getString(R.string.HSB_two_dimensional_pay_title));

		// The order number is inserted into a localized format string; the amount is shown rounded
		// to two decimals.
		tvOrderNo.setText(String.format(getResources().getString(R.string.hsb_cash_order_no), transNo));
		tvPreAmount.setText(Utils.retainDecimals(2, amount));

		adapter = new BankListAdapter();
		bankListview.setAdapter(adapter);
		// selectBankTag is still 0 here, so the first row is marked selected before any data
		// arrives.
		adapter.setSelected(selectBankTag);
		bankListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The code treats the clicked position as one past its quickBanks index, so arg2-1
				// is used for the lookup, the adapter and selectBankTag.
				QuickBank bank = quickBanks.get(arg2-1);
				adapter.setSelected(arg2-1);
				bindBankNo = bank.getSignNo();
				adapter.notifyDataSetChanged();
				// Choosing a different card stops a running countdown. The tick message is handled
				// on the main thread after this listener returns, when second is already 0, so the
				// handler cancels the task and restores the get-code label; a new code must then
				// be requested for the new card.
				if(selectBankTag!=arg2-1){
					handler.sendEmptyMessage(1);
					second = 0;
				}
				selectBankTag =arg2-1;
			}
		});

		bankListview.setPullRefreshEnable(false);
		bankListview.setVerticalScrollBarEnabled(true);
		// Every row gets one delete item, 80dp wide; tapping it calls onMenuItemClick with that
		// row's position.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 创建一个item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// 设置menu的背景
				openItem.setBackground(R.color.red);
				// 设置menu宽度
				openItem.setWidth(Util.dp2px(getBaseContext(), 80));
				// 设置menutitle
				openItem.setTitle(getString(R.string.chat_delete));
				// 设置menu的title大小
				openItem.setTitleSize(18);
				// 设置menu的title颜色
				openItem.setTitleColor(getResources().getColor(R.color.white));
				// 添加一个item
				menu.addMenuItem(openItem);
			}
		};
		bankListview.setMenuCreator(creator);
		bankListview.setOnMenuItemClickListener(this);
	}



	@Override
	protected void onStart() {
		super.onStart();
		// Coming back to the screen mid-countdown (second not 60) abandons that countdown: the
		// label is reset and the cancelled task is replaced, because the timer cannot reschedule a
		// cancelled TimerTask.
		if(second !=60&&timer!=null){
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
		// Re-enables submit and reloads the cards each time the screen shows, for example after
		// returning from the card-binding page.
		btSubmit.setClickable(true);
		getQuickBankListV3();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer ends its thread; removing REQUESTBALANCE drops any pending status
		// query so it cannot fire after the activity is destroyed.
		if(timer!=null){
			timerTask.cancel();
			timer.cancel();
		}
		handler.removeMessages(REQUESTBALANCE);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			passEditText.getText().toString();
			// The checks run in order: a card is bound, a card is selected, a code has been
			// requested, and a code has been typed. The first failing check shows its toast and
			// stops.
			if (quickBanks == null || quickBanks.size()<=0) {
				ViewInject.toast(getString(R.string.not_bind_quick_payment_tips));
				return;
			}
			if(bindBankNo==null){
				ViewInject.toast(getString(R.string.please_choose_quick_pay_card));
				return;
			}
			// isGetCodeClick becomes true once any SMS-code request gets a successful response,
			// even one whose retCode is not 200.
			if(!isGetCodeClick){
				ViewInject.toast(getString(R.string.please_get_a_verification_code));
				btSubmit.setClickable(true);
				return;
			}
			String sms = smsEditText.getText().toString();
			if(StringUtils.isEmpty(sms)){
				ViewInject.toast(getString(R.string.please_enter_the_sms_verification_code));
				return;
			}
			submitV3(bindBankNo, sms);
			break;
		case R.id.tv_security_code_id://短信验证码
			if (quickBanks == null ||quickBanks.size()<=0) {
				ViewInject.toast(getString(R.string.not_bind_quick_payment_tips));
				return;
			}
			// During a countdown the label reads something like "42S", so clicks do nothing until
			// the label shows the get-code text again.
			if(tvSecurityCode.getText().equals(getResources().getString(R.string.get_verification_code))){
				getMobileSecurityCode();
			}
			break;
		case R.id.hsfb_tv_bind_bank_key:
			openPingBank();
			break;
		default:
			break;
		}
	}

	private void submitV3(String bindingNo, String smsCode) {
		// The code passes when it is empty or exactly six characters after trimming: " 123456 " is
		// accepted and "12345" is rejected.
		if (StringUtils.isEmpty(bindingNo)) {
			ViewInject.toast(getString(R.string.please_choose_quick_pay_card));
			btSubmit.setClickable(true);
		} else if (!(StringUtils.isEmpty(smsCode))&& smsCode.trim().length() != 6) {
			ViewInject.toast(getString(R.string.verification_code_fail));
			btSubmit.setClickable(true);
		} else {
			// The button is disabled only when a network connection is present, so a tap while
			// offline leaves it clickable.
			if(SystemTool.checkNet(aty)){
				btSubmit.setClickable(false);
			}
			JSONObject obj = new JSONObject();

			User	user = (User) Utils.getObjectFromPreferences();
			try {
				if (user != null) {
					if (user.getCardHolder()) {
						obj.put("userType", "2".trim());
					} else {
						obj.put("userType", "1".trim());
					}
					obj.put("custId", user.getCustId());
				}
				obj.put("smsCode", smsCode);
				obj.put("orderNo", transNo);
				obj.put("bindingNo", bindingNo);
				obj.put("payChannel", "110");//快捷支付填110
				obj.put("bindingChannel", "P");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_GET_RECARD_EBANK_PARAMS);

			UrlRequestUtils.postRequest(aty, url, obj, new ServiceCallback() {

				@Override
				public void onSuccess(String json) {
					// Re-enabled on every response so the user can retry or resubmit.
					btSubmit.setClickable(true);
					JSONObject jso = JSON.parseObject(json);
					try {
						if (jso != null
								&& !(StringUtils.isEmpty(jso.toString()))
								&& jso.getIntValue("retCode") == 200) {
							showDialoga(true, null,200);
						} else {
							// Any result other than 200 ends the countdown and restores the
							// get-code label, so a new code can be requested.
							second = 0;
							timerTask.cancel();
							tvSecurityCode.setEnabled(true);
							tvSecurityCode.setText(getString(R.string.get_verification_code));
							if(jso!=null){
								failedmsg = jso.getString("msg");
								// retCode 102 shows no dialog yet: the handler runs requestBalance
								// after 5000 ms, and the query's answer decides the dialog.
								if(jso.getIntValue("retCode")==102){
									handler.sendEmptyMessageDelayed(REQUESTBALANCE, REQUESTBALANCE);
								}else{
									// Other codes show the server's msg, or the default failure
									// text when msg is empty; with status 201 the button only
									// closes the dialog.
									showDialoga(false, failedmsg, 201);
								}

							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String strMsg) {
					btSubmit.setClickable(true);
					HSHud.showErrorMessage(aty, strMsg);
				}
			});
		}
	}

	/**
	 * Builds the failure text from the amount and the given message, colours the first occurrence
	 * of the amount red, and shows it through the spannable dialog overload.
	 */
	private void showFail(String msg) {
		String text = String.format(
				getResources().getString(R.string.hsb_cash_pay_fail), amount);
		text += "\n" + msg;
		int[] index = { text.indexOf(amount) };
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		style.setSpan(new ForegroundColorSpan(Color.RED), index[0],
				index[0] + amount.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		showDialoga(false, text, style);
	}

	protected void showDialoga(boolean isSuccess, String msg,final int OrderStatus) {
		// Closes any loading hud first so it does not stay on screen over the result dialog.
		if(HSHud.isShowDialog()){
			HSHud.dismiss();
		}
		final HSDialog dialog = new HSDialog(aty).BuildNewDialogRec(false);
		if (isSuccess) {
			dialog.setSubMessage(getResources().getString(R.string.pay_order_sucess));
			// Confirming success calls HSActivityManager.create() and posts a
			// GyRadioButtonChangeEvent carrying 65670 on the default EventBus for its subscribers.
			dialog.setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dissmiss();
					HSActivityManager.create();
					EventBus.getDefault().post(new GyPersonEvent.GyRadioButtonChangeEvent(65670));
				}
			});
		} else {
			if(StringUtils.isEmpty(msg)){
				dialog.setSubMessage(getResources().getString(R.string.pay_quick_order_fail));
			}else{
				dialog.setSubMessage(msg);
			}
			dialog.setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dissmiss();
					// Only status 102, which orderPayFailedMessage passes, posts the same event on
					// confirm; any other status just closes the dialog.
					if(OrderStatus==102){
						EventBus.getDefault().post(new GyPersonEvent.GyRadioButtonChangeEvent(65670));
					}
				}
			});
		}
		dialog.show();
	}


	/**
	 * 快捷方式支付
	 * 根据绑卡id
	 * @param amtInput 金额
	 * @param bindBankNo 绑卡id
	 * @param sms 短信验证码
	 * @param orderNo 订单号
	 * @param payChannel 支付渠道
	 * @param btSubmit 提交按钮
	 */
	public void getFastpayV3(String amtInput, String bindBankNo, String sms,String orderNo,
							 String payChannel, final Button btSubmit) {
		// Builds the same request body as submitV3 but sends it through its own HSHttp with a JSON
		// content type, taking the pay channel and the button to re-enable from the caller.
		if (StringUtils.isEmpty(bindBankNo)) {
			ViewInject.toast("请选择银行列表");
			return;
		}
		StringParams params = new StringParams();
		JSONObject obj = new JSONObject();
		HttpConfig config = new HttpConfig();
		HSHttp http = new HSHttp(config);
		config.setContentType("application/json");
		User	user = (User) Utils.getObjectFromPreferences();
		try {
			if (user != null) {
				if (user.getCardHolder()) {
					obj.put("userType", "2".trim());
				} else {
					obj.put("userType", "1".trim());
				}
				obj.put("custId", user.getCustId());
			}
			obj.put("smsCode", sms);
			obj.put("orderNo", orderNo);
			obj.put("bindingNo", bindBankNo);
			obj.put("payChannel", payChannel);
			obj.put("bindingChannel", "P");
			params.put("", obj.toString());
			// The loading hud shown here is dismissed in both the success and the failure
			// callbacks.
			HSHud.showLoadingMessage(aty, "", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_GET_RECARD_EBANK_PARAMS);
		http.urlPost(url, params, new StringCallback() {

			@Override
			public void onSuccess(String json) {
				btSubmit.setClickable(true);
				HSHud.dismiss();
				org.json.JSONObject jso = JSONUtil.getJsonObject(json);
				if (jso != null && !(StringUtils.isEmpty(jso.toString()))) {
					try {
						jso.getInt("retCode");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				btSubmit.setClickable(true);
				HSHud.showErrorMessage(aty, strMsg);
				HSHud.dismiss();
			}
		});
	}


	protected void showDialoga(boolean isSuccess, String msg, SpannableStringBuilder style ) {
		// On success the positive button finishes the activity; on failure it only dismisses the
		// dialog. In both cases the message view is left-aligned and shows the styled text.
		final HSDialog dialog = new HSDialog(aty).BuildNewDialog(false);
		if (isSuccess) {
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.succeed));
			dialog.setSubMessage(msg);
			dialog.getTvMessage().setGravity(Gravity.LEFT);
			dialog.getTvMessage().setText(style);
			dialog.getTvMessage().setTextSize(15);
			dialog.setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					QuickPaymentForBuyHSCardActivity.this.aty.finish();
				}
			});
		}
		else {
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.fail));
			dialog.setSubMessage(msg);
			dialog.getTvMessage().setGravity(Gravity.LEFT);
			dialog.getTvMessage().setText(style);
			dialog.setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dissmiss();
				}
			});
		}
		dialog.show();
	}



	/**
	 * 请求短信验证码
	 *
	 */
	private boolean isGetCodeClick=false;
	/**
	 * Starts the countdown before sending the request, so the label keeps counting even if the
	 * request fails.
	 */
	private void getMobileSecurityCode() {
		if(bindBankNo==null){
			ViewInject.toast(getString(R.string.please_choose_quick_pay_card));
			return;
		}

		// After a finished or interrupted countdown, second is 0 and the old task is cancelled, so
		// a fresh task is built; when second is 60, the task prepared in initData or onStart is
		// used.
		if (second <= 0) {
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
		// Ticks begin at once and repeat every 1000 ms: the label shows 60S, 59S down to 1S, and
		// the next tick, with second at 0, cancels the task and restores the get-code text.
		timer.schedule(timerTask, 0, 1000);
		StringParams params = new StringParams();
		params.put("transNo", transNo);
		params.put("bindingNo", bindBankNo);
		params.put("bindingChannel", "P");
		params.put("time", "" + System.currentTimeMillis());
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_COMMON_GETQUICKPAYSMSCODE);
		UrlRequestUtils.get(this, url, params, new ServiceCallback() {
			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
			}

			@Override
			public void onSuccess(String json) {
				// Set before the retCode is checked, so submitting is allowed after any successful
				// response to this request.
				isGetCodeClick = true;
				HSHud.dismiss();
				JSONObject jso = JSON.parseObject(json);
				if (jso != null && !(StringUtils.isEmpty(jso.toString()))) {
					try {
						// A retCode other than 200 resets the countdown and toasts the server's
						// msg, or a default text when msg is empty.
						if(jso.getString("retCode")!=null && jso.getString("retCode").equals("200")){
							ViewInject.toast(getString(R.string.verification_code_sent_successfully));
						}else{
							second = 0;
							timerTask.cancel();
							tvSecurityCode.setEnabled(true);
							tvSecurityCode.setText(getString(R.string.get_verification_code));
							String msg = jso.getString("msg");
							if(StringUtils.isEmpty(msg)){
								msg = getString(R.string.verification_code_sent_failed);
							}
							ViewInject.toast(msg);
						}
					} catch (com.alibaba.fastjson.JSONException e) {
						ViewInject.toast(getString(R.string.verification_code_sent_failed));
						e.printStackTrace();
					}
				}
			}
		});
	}

	/******************* 平安绑卡网络请求 **********************************************/
	private void openPingBank() {
		StringParams params = new StringParams();
		User	user = (User) Utils.getObjectFromPreferences();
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
			public void onSuccess(String json) {
				HSHud.dismiss();
				try {
					JSONObject jso = JSON.parseObject(json);
					// On 200 the returned bind and return URLs, plus flag, are sent in an Intent
					// that opens FastCardPayWebviewFragment through showActivity.
					if (jso != null && jso.getString("retCode").equals("200")) {
						JSONObject jsonObject = jso.getJSONObject("data");
						bindBankUrl = jsonObject.getString("bindBankUrl");
						returnUrl= jsonObject.getString("returnUrl");
						Intent intent = new Intent();
						intent.setClass(aty, FastCardPayWebviewFragment.class);
						intent.putExtra("bindBankUrl", bindBankUrl);
						intent.putExtra("returnUrl", returnUrl);
						intent.putExtra("flag", flag);
						showActivity(aty, intent);

					}else{
						// Any other retCode shows a cancelable dialog with the network tip text.
						HSHudDialog dialog = HSHudDialog.createDialog(aty);
						dialog.setMessage(getResources().getString(R.string.no_net_tips));
						dialog.setCanceledOnTouchOutside(true);
						dialog.setCancelable(true);
						dialog.show();
					}

				} catch (Exception e) {
					// Exceptions, such as a missing data object, are logged and shown with the
					// same network tip.
					e.printStackTrace();
					HSHud.showErrorMessage(aty, getResources().getString(R.string.no_net_tips));
				}
			}

			@Override
			public void onFailure(String strMsg) {
				HSHud.showErrorMessage(aty, strMsg);
			}
		});

	}
	/**
	 * 定时获取验证码
	 */
	private Timer timer;
	/**
	 * The current countdown task; replaced after each cancel, since a TimerTask can be scheduled
	 * only once.
	 */
	private TimerTask timerTask;
	/**
	 * Created on the main thread, so both message kinds run there and may update views: message 1
	 * is one countdown tick, and REQUESTBALANCE runs the order-status query.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// At 0 the task is cancelled and the label reset; otherwise the current value is
				// shown and then decremented.
				if (second == 0) {
					timerTask.cancel();
					tvSecurityCode.setEnabled(true);
					tvSecurityCode.setText(getString(R.string.get_verification_code));
				} else {
					tvSecurityCode.setText((second--)+"S");
				}
				break;
			case REQUESTBALANCE:
				requestBalance();
				break;
			}
		};

	};
	@Override
	public void onMenuItemClick(final int position, SwipeMenu menu, int index) {


		// Unbinding asks for confirmation first; only the right button sends the request.
		final HSNewDialog dialog = new HSNewDialog(aty).buildDialog(true);
		dialog.setTitle("确定要删除该绑定账号吗？");
		// 确定
		dialog.setRightButtonClick(new OnClickDoubleEvent() {
			@Override
			public void singleClick(View v) {
				dialog.dissmiss();
				requestOrderPayStatus(position);
			}
		});
		//取消
		dialog.setLeftButtonClick(new OnClickDoubleEvent() {
			@Override
			public void singleClick(View v) {
				dialog.dissmiss();
			}
		});
		dialog.show();
	}
	/**
	 * Sends a DELETE that unbinds the card at position in quickBanks.
	 */
	private void requestOrderPayStatus(final int position) {

		if(quickBanks.size()>=position){
			QuickBank quickBank = quickBanks.get(position);
			if(quickBank!=null){
				String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMERACCOUNT_UNBINDQKBANK);
				StringParams params = new StringParams();
				User	user = (User) Utils.getObjectFromPreferences();
				// The account, channel and sign number are added only inside the user check, so
				// without a stored user none of the card fields are sent.
				if (user != null) {
					if (user.getCardHolder()) {
						params.put("userType", "2".trim());
					} else {
						params.put("userType", "1".trim());
					}
					params.put("custId", user.getCustId());
					params.put("accId", quickBank.getAccId());
					params.put("bindingChannel", quickBank.getBindingChannel());
					params.put("bindingNo", quickBank.getSignNo());
				}
				UrlRequestUtils.delete(aty, url, params, new ServiceCallback() {

					@Override
					public void onFailure(String strMsg) {
						HSHud.showErrorMessage(aty, strMsg);
					}

					@Override
					public void onSuccess(String json) {
						HSHud.dismiss();
						try {
							JSONObject jso = JSON.parseObject(json);
							if (jso != null&& (jso.getString("retCode")+"").equals("200") ) {
								ViewInject.toast(aty.getString(R.string.delete_bank_card_success));
								// On success the card is removed locally, the first remaining card
								// becomes the selection, and the list height is recomputed the
								// same way as in getQuickBankListV3.
								quickBanks.remove(position);
								if(!quickBanks.isEmpty()){

									bindBankNo = quickBanks.get(0).getSignNo();
									adapter.setSelected(0);
								}
								adapter.notifyDataSetChanged();
								// 动态调整ListView的高度
								int totalHeight = 0;
								for (int i = 0; i < adapter.getCount(); i++) {
									View listItem = adapter.getView(i, null, bankListview);
									listItem.measure(0, 0);
									totalHeight += listItem.getMeasuredHeight();
								}
								ViewGroup.LayoutParams params = bankListview.getLayoutParams();
								params.height = totalHeight + (bankListview.getDividerHeight() * (adapter.getCount() - 1));
								((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
								bankListview.setLayoutParams(params);

							}else{
								// A non-200 answer toasts the server's msg, or the default
								// delete-failed text when msg is empty.
								String msg = jso.getString("msg");
								if(StringUtils.isEmpty(msg)){
								    msg = aty.getString(R.string.delete_bank_card_failed);
								}
								ViewInject.toast(msg);
							}
						} catch (Exception e) {
							// A parse failure shows both the delete-failed toast and the network
							// tip.
							e.printStackTrace();
							ViewInject.toast(aty.getString(R.string.delete_bank_card_failed));
							HSHud.showErrorMessage(aty,getResources().getString(R.string.no_net_tips));
						}
					}
				});
			}
		}
	}
	/**
	 * 查询订单支付状态
	 */
	private void requestBalance()  {
		// The order counts as paid only when retCode is 200 and data.payStatus is 2; every other
		// answer, as well as missing data, an error or an exception, ends in
		// orderPayFailedMessage.
		try {
			Map<String,Object> params = new HashMap<>();
			params.put("orderNo",transNo);
			String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.COMMON_GETTOOLORDERDETAIL);
			RequestUtils.requestData(aty, HttpMethod.GET, url, params, false, new HttpCodeCallBack<String>() {
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							JSONObject jsonObject = JSON.parseObject(result);
							if(jsonObject!=null){
								int retCode = jsonObject.getIntValue("retCode");
								JSONObject data = jsonObject.getJSONObject("data");
								if(data!=null){

									int transResult = data.getIntValue("payStatus");
									if(retCode==200&&transResult==2){
										showDialoga(true, null,200);
									}else {
										orderPayFailedMessage();
									}
								}else{
									orderPayFailedMessage();
									
								}
							}else{
								orderPayFailedMessage();
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
							orderPayFailedMessage();
							HSHud.dismiss();
						}

						// Cancellation only dismisses the hud; no result dialog is shown.
						@Override
						public void onCancelled(Callback.CancelledException cex) {
							super.onCancelled(cex);
							HSHud.dismiss();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			orderPayFailedMessage();
		}

	}

	/**
	 * Holds a row's views on its tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView tvNo;
		private TextView tvBankName;
		private ImageView groupImage;
		private ImageView creditCard;
		private ImageView ivQuickPayment;
	}

	private class BankListAdapter extends BaseAdapter{

		/**
		 * -1 means no row is selected; setSelected only stores the index, so the selection is
		 * drawn on the next notifyDataSetChanged.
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
			holder.tvNo.setText("****" + ReplaceUtils.replaceString(cardNo, 6));
			if (!StringUtils.isEmpty(quickBanks.get(position).getBankName())) {
				holder.tvBankName.setText(quickBanks.get(position).getBankName());
			} else {
				holder.tvBankName.setText("");
			}
			// Card type 2 gets the credit-card background; every other value gets the debit-card
			// one.
			if (quickBanks.get(position).getBankCardType() == 2) {
				holder.creditCard.setBackgroundResource(R.drawable.credit_card_bg);
			} else {
				holder.creditCard.setBackgroundResource(R.drawable.debit_card_bg);
			}

			// Only the row at selectIndex gets the selected background.
			if (position == selectIndex) {
				holder.groupImage.setBackgroundResource(R.drawable.bank_select_bg);
			} else {
				holder.groupImage.setBackgroundResource(R.drawable.bank_unselect_bg);
			}
			return  convertView;
		}

		private void setSelected(int selected) {
			this.selectIndex = selected;
		}

	}

	/**
	 * Called by the status query: shows the message saved from the failed submit, or the
	 * in-process text when there is none, with status 102 so that confirming posts the event.
	 */
	public void orderPayFailedMessage(){
		if(StringUtils.isEmpty(failedmsg)) {
			failedmsg = getString(R.string.exchange_hsb_in_process);
		}
		showDialoga(false, failedmsg,102);
	}
}
