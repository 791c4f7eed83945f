/*
 * Runs the cardholder login screen. A card number, a six-digit password and a verification-code
 * image drawn by SecurityCode are typed through an on-screen digit pad, and confirm() passes the
 * number and password to UrlRequestUtils.login, whose outcome comes back as a Message on handler.
 * When the SharedPreferences file named after the formatted number has fingerLogin set,
 * FingerUtils can prompt for a fingerprint instead, and onAuthenticateSuccess logs in with the
 * device UUID in place of a password. On success the handler stores token data and the account
 * history, then starts three background requests: global parameters, server URLs and fingerprint
 * flags. Finally it finishes the activity or posts an event to hide the login view, depending on
 * the color argument. etEnabled, set by the focus listeners, is the one field that every digit key
 * writes into.
 */
package com.gy.amobile.person.refactor.login.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fingerprints.service.FingerprintManager;
import com.gy.amobile.person.AnalyzeUtils;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.lib.widget.HSSingleDialog;
import com.gy.amobile.person.refactor.customview.HsxtTextWatcher;
import com.gy.amobile.person.refactor.customview.SecurityCode;
import com.gy.amobile.person.refactor.db.AccountDBManager;
import com.gy.amobile.person.refactor.hsxt.model.Global;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.service.GyIMService;
import com.gy.amobile.person.refactor.im.util.FingerprintCore;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.FingerUtils;
import com.gy.amobile.person.refactor.utils.TextTools;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSConfig;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.RoundImageView;
import com.gy.mobile.gyaf.util.Logger;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Also acts as the TextWatcher of etNum, attached in findView, so afterTextChanged re-evaluates
 * the fingerprint entry whenever the card number changes. It also serves as the
 * FingerPrintCallBack handed to each FingerUtils it creates.
 */
public class HsxtCardholderLoginFragment extends HSBaseFragment implements
		FingerUtils.FingerPrintCallBack,TextWatcher {
	/**
	 * Views are injected from the BindView ids. The ids marked click = true are the ones
	 * widgetClick switches on.
	 */
	@BindView(id = R.id.tv_husheng_number)
	private TextView tv_husheng_number;
	@BindView(id = R.id.ll_password_login)
	private LinearLayout ll_password_login;
	@BindView(id = R.id.ll_finger_login)
	private LinearLayout ll_finger_login;
	@BindView(id = R.id.iv_icon_title)
	private RoundImageView iv_icon_title;
	@BindView(id = R.id.tv_finger_login)
	private TextView tv_finger_login;
	@BindView(id = R.id.iv_finger_login_logo)
	private ImageView iv_finger_login_logo;
	@BindView(id = R.id.iv_login_logo)
	private RoundImageView iv_login_logo;
	@BindView(click = true, id = R.id.etcardnum)
	private EditText etNum;
	@BindView(click = true, id = R.id.img_more)
	private ImageView imgMore;
	@BindView(click = true, id = R.id.ivClear)
	private ImageView ivClear;
	@BindView(click = true, id = R.id.ivPwdClear)
	private ImageView ivPwdClear;
	@BindView(click = true, id = R.id.ivVeriCodeClear)
	private ImageView ivVeriCodeClear;
	@BindView(id = R.id.ivVeriCode)
	private ImageView ivVeriCode;
	@BindView(click = true, id = R.id.etVeriCode)
	private EditText etVeriCode;
	@BindView(click = true, id = R.id.etPwd)
	private EditText etPwd;
	@BindView(id = R.id.llKeyboard)
	private LinearLayout llKeyboard;
	@BindView(click = true, id = R.id.tvForgotPwd)
	private TextView tvForgotPwd;
	@BindView(click = true, id = R.id.tv_no_hushengcard_reigster)
	private TextView tv_no_hushengcard_reigster;
	@BindView(click = true, id = R.id.click_to_fp_pay)
	private LinearLayout click_to_fp_pay;
	@BindView(click = true, id = R.id.iv_finger_login)
	private ImageView iv_finger_login;
	@BindView(click = true, id = R.id.tv_change_login_way)
	private TextView tv_change_login_way;
	@BindView(click = true, id = R.id.tv_click_login)
	private TextView tv_click_login;

	/**
	 * Besides its own button, tvRefresh.performClick() is called after submits and after several
	 * failure codes to draw a fresh verification code.
	 */
	@BindView(click = true, id = R.id.tvRefresh)
	private TextView tvRefresh;
	/**
	 * The ten digit keys and llDel all share one NumberClickListen instance, set up in
	 * initNumberListen.
	 */
	@BindView(id = R.id.tvOne)
	private TextView tvOne;
	@BindView(id = R.id.tvTwo)
	private TextView tvTwo;
	@BindView(id = R.id.tvThree)
	private TextView tvThree;
	@BindView(id = R.id.tvFour)
	private TextView tvFour;
	@BindView(id = R.id.tvFive)
	private TextView tvFive;
	@BindView(id = R.id.tvSix)
	private TextView tvSix;
	@BindView(id = R.id.tvSeven)
	private TextView tvSeven;
	@BindView(id = R.id.tvEight)
	private TextView tvEight;
	@BindView(id = R.id.tvNine)
	private TextView tvNine;
	@BindView(id = R.id.tvZero)
	private TextView tvZero;
	@BindView(id = R.id.llDel)
	private LinearLayout llDel;
	/**
	 * Holds the saved-account list. It is built in initWidget from listData and given new data
	 * after deletions and after a UsernameAndPwd event that does not log in.
	 */
	private LoginHistoryPopupWindow hisPopWindow;
	@BindView(click = true, id = R.id.tvSubmit)
	private TextView tvSubmit;
	@BindView(click = true, id = R.id.tvChoseService)
	private TextView tvChoseService;

	/**
	 * The input that the digit pad currently feeds. Each focus listener replaces it and also sets
	 * an Integer tag on it: 14 for the card number, 6 for the password and 4 for the code.
	 */
	private EditText etEnabled;
	/**
	 * Text of the current verification bitmap. It is replaced every time tvRefresh runs, so it
	 * always matches the image on screen.
	 */
	private String veriCode;
	/**
	 * uName and uPwd are scratch values overwritten by showCursor, confirm, afterTextChanged and
	 * onAuthenticateSuccess. showFingerLoginFailed reads uName to choose which preferences file to
	 * reset, so that file belongs to whichever number was processed last.
	 */
	private String uName;
	private String uPwd;
	private static final String ACTION_SETTING = "android.settings.SETTINGS";
	/**
	 * Receives login results from UrlRequestUtils.login, which is given this handler in confirm,
	 * onAuthenticateSuccess and the UsernameAndPwd event. msg.what selects the branch, and success
	 * codes carry a User in msg.obj.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 200:
					// Each toast is guarded by isAdded because resources and getActivity need the
					// fragment to be attached. A result that arrives after detachment skips the
					// toast but still runs the remaining steps of its branch.
					if(isAdded()){
						ViewInject.toast(resources.getString(R.string.login_complete));
					}
					User user = (User) msg.obj;
					if (user != null) {
						// getPublicParameter and queryFingerIsOpen run asynchronously. The
						// fingerprint flags they store are therefore read only on a later
						// showLoginDialog or afterTextChanged, not during this branch.
						getPublicParameter();
						queryFingerIsOpen(user);
						AnalyzeUtils.token = user.getToken();
					}
					// The "token" preferences file gets token, custId, resNo and channelType.
					// lastResNo is set to the same resNo, so it keeps the most recent login after
					// later changes to resNo.
					if(isAdded()){
						PreferenceHelper.write(getActivity(), "token", "token",
								user.getToken());
						PreferenceHelper.write(getActivity(), "token", "custId",
								user.getCustId());
						PreferenceHelper.write(getActivity(), "token", "resNo",
								user.getResNo());
						PreferenceHelper.write(getActivity(), "token", "lastResNo",
								user.getResNo());
						PreferenceHelper.write(getActivity(), "token", "channelType",
								"40");
						PreferenceHelper.write(getActivity(), "userHeadPic",
								"userHeadPicKey", user.getPicUrl());
					}
					// Adds or updates the account row in the local history that fills the
					// drop-down list and is used for avatar lookups in getImgUrl.
					dbManager.saveAccount(user.getResNo(), user.getHeadPic());

					// 刷新用户信息
					ApplicationHelper.isRefreshUser = true;
					HSHud.dismiss();

					// Fills the server URLs on the same User object, saves it and starts the IM
					// service. If the request fails or returns no data, it falls back to local
					// defaults.
					getAppWebSiteURL(user);
					StringUtil.refreshList();
					StringUtil.refreshCompany(context);

					// The color argument picks where the screen goes after login. "orange"
					// finishes the host activity, "red" posts GyHiddenView("llLogin"), and any
					// other value, including the default "blue", posts
					// GyHiddenView("hiddenSecondView").
					if ("orange".equals(color)) {
						if(getActivity() != null) {
							getActivity().finish();
						}
					} else if ("red".equals(color)) {
						EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("llLogin"));
					} else {
						EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("hiddenSecondView"));
					}

					//登录成功后，合并购物车
					UrlRequestUtils.post(getActivity(), PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_CARTCONTROLLER_MERGECART), new JSONObject(), new ServiceCallback() {
					});
					break;
				// For 201 the progress HUD is hidden and a retry toast is shown. Unlike 217 and
				// 807, the verification image is left as it is.
				case 201:
					HSHud.dismiss();
					if(isAdded()){
						ViewInject.toast(resources.getString(R.string.longin_fail_restart));
					}
					Logger.i("login", "登录失败,请重新登录");
					break;
				// 217 and 807 show the same toast as 201 and also regenerate the verification code
				// through tvRefresh.
				case 217:
					HSHud.dismiss();
					if(isAdded()){
						ViewInject.toast(resources.getString(R.string.longin_fail_restart));
					}
					Logger.i("login", "登录失败,请重新登录");
					tvRefresh.performClick();

					break;
				case 601:
					// 用户名或密码错误
					HSHud.dismiss();
					if(isAdded()){
						ViewInject.toast(resources.getString(R.string.longin_fail_name_or_pwd_fail));
					}
					Logger.i("login", "登录失败,用户名或密码错误");

					break;
				case 807:
					HSHud.dismiss();
					if(isAdded()){
						ViewInject.toast(resources.getString(R.string.longin_fail_restart));
					}
					Logger.i("login", "登录失败,请重新登录");
					tvRefresh.performClick();

					break;
				// 808 is a second success path. It saves the User and token and routes by color in
				// the same way as 200, but it skips the token preferences, the account history,
				// the global parameters, the URL lookup and the fingerprint query, and it does not
				// dismiss the HUD.
				case 808:
					if(isAdded()){
						ViewInject.toast(resources.getString(R.string.login_complete));
					}
					User mUser = (User) msg.obj;
					Utils.saveObjectToPreferences(mUser);
					AnalyzeUtils.token = mUser.getToken();
					if ("orange".equals(color)) {
						if(getActivity() != null) {
							getActivity().finish();
						}
					} else if ("red".equals(color)) {
						EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("llLogin"));
					} else {
						EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("hiddenSecondView"));
					}
					break;
				// These two codes go to showFingerLoginFailed. Besides reporting the error, that
				// method switches off fingerLogin and fingerpay in the stored preferences for
				// uName.
				case 160486:
				case 160489:
					showFingerLoginFailed(msg);
					break;
				// Any other code redraws the verification image first. It then shows the server's
				// "msg" in a dialog if the Message bundle carries a non-empty "json" string, and
				// otherwise shows a generic retry toast.
				default:
					tvRefresh.performClick();
					HSHud.dismiss();
					if (msg.getData() != null){
						String json = msg.getData().getString("json");
						if (!StringUtils.isEmpty(json)) {
							com.alibaba.fastjson.JSONObject jobj = JSON.parseObject(json);
							shoLoginDialog(jobj.getString("msg"));
						} else {
							if(isAdded()){
								ViewInject.toast(resources.getString(R.string.longin_fail_restart));
							}
						}
					} else {
						if(isAdded()){
							ViewInject.toast(resources.getString(R.string.longin_fail_restart));
						}
						Logger.i("login", "登录失败,请重新登录");
					}
					break;
			}
		}
	};

	/**
	 * Set in onAttach(Context) and used for image loading, network calls and the fingerprint
	 * checks.
	 */
	private Context context;
	private AccountDBManager dbManager;
	/**
	 * true only after setFingerLayout applies the red theme. It is passed to every
	 * showFingerDialog call so that the dialog matches that theme.
	 */
	private boolean fingerLogoColor = false;
	/**
	 * The number from the history database in display form, as produced by subsectionsHsReNo.
	 */
	private String account;
	private InputMethodManager imm;
	/**
	 * Read once in initWidget. It replaces the password in fingerprint login and is sent as
	 * deviceId in queryFingerIsOpen.
	 */
	private String phoneUUID;
	/**
	 * Created lazily by showLoginDialog or by a fingerprint click, and released and set to null in
	 * onDestroyView. Code that tests it for null therefore behaves differently before and after
	 * the first fingerprint use.
	 */
	private FingerUtils fingerUtils;

	/**
	 * Rows from AccountDBManager. The shown code reads them by the keys "account" and "url", and
	 * getImgUrl and deleteItem replace the list.
	 */
	private List<HashMap<String, String>> listData = new ArrayList<>();
	/**
	 * Avatar path for the account on screen. showLogoImage writes the full URL back into it when
	 * it adds the picture host.
	 */
	private String headUrl;
	/**
	 * Theme key taken from the "color" argument in initWidget. It selects button backgrounds,
	 * fingerprint icons, navigation after login and the extras sent to the password and register
	 * screens.
	 */
	private String color = "blue";
	/**
	 * Used when Android recreates the fragment. In that case onAttach(Activity) fills
	 * fragmentActivity.
	 */
	public HsxtCardholderLoginFragment(){

	}
	/**
	 * Activity handed to FingerUtils and showFingerDialog in showLoginDialog. The click handlers
	 * use MainActivity.main instead.
	 */
	private FragmentActivity fragmentActivity;
	private FingerprintManager.IdentifyCallback mIdentifyCallback;
	/**
	 * Android recreates fragments through the no-argument constructor, in which case
	 * fragmentActivity is set in onAttach.
	 */
	public HsxtCardholderLoginFragment(FragmentActivity fragmentActivity){
		this.fragmentActivity = fragmentActivity;

	}

	/**
	 * The layout is inflated without a parent, so its root layout parameters are not resolved
	 * against the container.
	 */
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.hsxt_login_card_holder_login_fragment,
				null);
	}

	/**
	 * The soft keyboard is kept hidden because all input goes through the digit pad. The
	 * isRegistered check prevents the exception EventBus throws on a second register if initData
	 * runs again, and onDestroyView undoes the registration.
	 */
	@Override
	protected void initData() {
		super.initData();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// Built only once per instance, so it is kept when the view is recreated.
		if(fingerprintCore == null){
			fingerprintCore = new FingerprintCore(getContext(),false);
		}
		// findView must run before anything sets etNum's text. It attaches this fragment as the
		// TextWatcher, so prefilling the last account below already runs afterTextChanged.
		phoneUUID = Utils.getPhoneUUID(getActivity());
		findView(parentView);
		// A non-empty "color" argument replaces the default. Only "orange" and "red" change the
		// submit button background here.
		Bundle arguments = getArguments();
		if (arguments != null) {
			if (!StringUtils.isEmpty(arguments.getString("color"))) {
				color = arguments.getString("color");
				if (color.equals("orange")) {
					tvSubmit.setBackgroundResource(R.drawable.ec_confirm_bg_selector);
				} else if (color.equals("red")) {
					tvSubmit.setBackgroundResource(R.drawable.im_confirm_bg_selector);
				}
			}
		}
		// Needs the digit-key views, which findView has just looked up again.
		initNumberListen();
		imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(etNum.getWindowToken(),0);
		}
		// Tapping the number field closes any system keyboard instead of opening one, leaving
		// input to the digit pad.
		etNum.setOnClickListener(new OnClickDoubleEvent() {

			@Override
			public void singleClick(View v) {
				hideKeyboard(etNum);
			}
		});

		// All three focus listeners follow the same pattern: make the focused field etEnabled,
		// show the digit pad, and show that field's clear icon only if it already holds text. The
		// number field passes 11 to setImageViewState, not its tag value 14.
		etNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etEnabled = etNum;
					etEnabled.setTag(Integer.valueOf(14));
					if (llKeyboard.getVisibility() == View.GONE)
						llKeyboard.setVisibility(View.VISIBLE);
					if (((EditText) v).getText().length() > 0) {
						setImageViewState(11, true);
					} else {
						setImageViewState(11, false);
					}
				}
			}
		});
		etNum.setRawInputType(131072);
		etNum.setTextIsSelectable(true);
		etNum.addTextChangedListener(new HsxtTextWatcher(ivClear));
		// The password listener passes 6 both as the tag and as the setImageViewState key.
		etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etEnabled = etPwd;
					etEnabled.setTag(Integer.valueOf(6));
					if (llKeyboard.getVisibility() == View.GONE)
						llKeyboard.setVisibility(View.VISIBLE);
					if (((EditText) v).getText().length() > 0) {
						setImageViewState(6, true);
					} else {
						setImageViewState(6, false);
					}
				}
			}
		});
		etPwd.setRawInputType(131072);
		etPwd.setTextIsSelectable(true);
		etPwd.addTextChangedListener(new HsxtTextWatcher(ivPwdClear, etPwd));
		etVeriCode.addTextChangedListener(new HsxtTextWatcher(ivVeriCodeClear));

		etVeriCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etEnabled = etVeriCode;
					// 添加tag，标示是四位
					etEnabled.setTag(Integer.valueOf(4));
					if (llKeyboard.getVisibility() == View.GONE)
						llKeyboard.setVisibility(View.VISIBLE);
					if (((EditText) v).getText().length() > 0) {
						setImageViewState(4, true);
					} else {
						setImageViewState(4, false);
					}
				}
			}
		});
		etVeriCode.setRawInputType(131072);
		etVeriCode.setTextIsSelectable(true);

		//初始化账号数据库
		if(isAdded()){
			dbManager = new AccountDBManager(getActivity());
		}
		// The last-used account is prefilled together with its avatar. The drop-down arrow appears
		// only when at least one saved account exists; otherwise both it and the fingerprint entry
		// are hidden.
		listData = dbManager.getAccountList();
		if (listData != null && listData.size() > 0) {
			HashMap<String, String> lastMap = dbManager.getAccountByLast();
			if (lastMap != null && !lastMap.isEmpty()) {
				account = Utils.subsectionsHsReNo(lastMap.get("account"));
				headUrl = lastMap.get("url");
				showLogoImage(iv_login_logo);
				etNum.setText(account);
			}
			imgMore.setVisibility(View.VISIBLE);
		}else{
			imgMore.setVisibility(View.GONE);
			click_to_fp_pay.setVisibility(View.GONE);
		}

		hisPopWindow = new LoginHistoryPopupWindow(getActivity(), listData);
		hisPopWindow
				.setOnItemClickListener(new LoginHistoryPopupWindow.ItemClickListener() {

					@Override
					public void setItemClick(Object obj) {
						// Choosing a saved account fills the field and loads its avatar. It also
						// increments logoutindex, which makes the value non-zero before
						// showLoginDialog runs, because showLoginDialog opens the fingerprint
						// dialog only when logoutindex is non-zero.
						HashMap<String, String> map = (HashMap<String, String>) obj;
						account = Utils.subsectionsHsReNo(map.get("account"));
						etNum.setText(account);
						headUrl = map.get("url");
						showLogoImage(iv_login_logo);
						ApplicationHelper.logoutindex++;
						showLoginDialog(account);
					}

					@Override
					public void deleteItem(Object obj) {
						HashMap<String, String> map = (HashMap<String, String>) obj;
						// Deletion returns -1 on failure, in which case the list and the field are
						// left unchanged. The field is cleared only when its text, spaces
						// removed, equals the stored account.
						long flag = dbManager.deleteAccount(map.get("account"));
						if (flag > -1) {
							listData.clear();
							listData = dbManager.getAccountList();
							hisPopWindow.setData(listData);
							if (map.get("account").equals(
									Utils.formatHsNumber(etNum.getText().toString()))) {
								etNum.setText("");
							}

							if (listData == null || listData.isEmpty()) {
								imgMore.setVisibility(View.GONE);
								hisPopWindow.dismiss();
							} else {
								imgMore.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void dimiss() {
						// Turns the arrow back from 180 to 0 degrees when the list closes. The
						// img_more click turned it from 0 to 180.
						hisPopWindow.rotationView(imgMore, 180, 0);
					}
				});
		// The first verification image is drawn here, and veriCode records its text.
		initEnvironment();
		ivVeriCode.setImageBitmap(SecurityCode.getInstance().createBitmap());
		veriCode = SecurityCode.getInstance().getCode();
		//根据版本号获取指纹状态
		if(Build.VERSION.SDK_INT < 23){
			ll_password_login.setVisibility(View.VISIBLE);
			ll_finger_login.setVisibility(View.GONE);
		}else{
			if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED){
				if(fingerUtils != null){
					if(!fingerUtils.isHardwareDetected()){
						ll_password_login.setVisibility(View.VISIBLE);
						ll_finger_login.setVisibility(View.GONE);
					}else {
						if(fingerUtils != null) {
							if(!fingerUtils.isHasEnrolledFingerprints()){
								ll_password_login.setVisibility(View.VISIBLE);
								ll_finger_login.setVisibility(View.GONE);
							}
						}
					}
				}

			}

		}
	}
	/**
	 * 设置指纹图标样式
	 */
	private void setFingerLayout() {
		// "red" selects the red icons and text color and sets fingerLogoColor to true. Every other
		// color uses the blue set and false.
		if(color.equals("red")){
			tv_finger_login.setTextColor(resources.getColor(R.color.red_text));
			iv_finger_login_logo.setImageResource(R.drawable.red_ic_finger);
			tv_click_login.setTextColor(resources.getColor(R.color.red_text));
			iv_finger_login.setImageResource(R.drawable.red_ic_finger);
			fingerLogoColor = true;
		}else{
			tv_finger_login.setTextColor(resources.getColor(R.color.blue_text));
			iv_finger_login_logo.setImageResource(R.drawable.blue_ic_finger);
			tv_click_login.setTextColor(resources.getColor(R.color.blue_text));
			iv_finger_login.setImageResource(R.drawable.blue_ic_finger);
			fingerLogoColor = false;
		}
	}

	/**
	 * 进行弹框显示
	 */
	private void showLoginDialog(String username) {
		// The preferences file is named after the formatted number, so each account has its own
		// fingerLogin flag. When the flag is set and the unlock check passes, the number and
		// avatar are shown and FingerUtils is created with its theme on first use, or restarted on
		// later calls. The dialog itself opens only when logoutindex is non-zero and fingers are
		// enrolled.
		String hushengNumber = Utils.formatHsNumber(username);
		SharedPreferences shared = getContext().getSharedPreferences(hushengNumber, Context.MODE_PRIVATE);
		 boolean fingerLogin =shared.getBoolean("fingerLogin", false);
		if(fingerLogin){
			if(FingerUtils.startFingerprintRecognitionUnlockScreen(context)) {
				tv_husheng_number.setTextColor(resources.getColor(R.color.sb_999999));
				showLogoImage(iv_icon_title);
				tv_husheng_number.setText(username);
				if(fingerUtils == null) { fingerUtils = new FingerUtils(fragmentActivity);
					fingerUtils.setFingerPrintCallBack(this);
					setFingerLayout();
				}else {
					fingerUtils.startFingerprintRecognition();
				}
				if (ApplicationHelper.logoutindex != 0) {
					if(fingerUtils.isHasEnrolledFingerprints()){
						fingerUtils.showFingerDialog(fragmentActivity,resources.getString(R.string.verification_finger_login) ,fingerLogoColor,true);
					}
				}

			}
			}
			setFingerLayoutVisiableSatus(fingerLogin);


	}


	/**
	 * 设置登录框的样式(指纹布局与密码布局之间进行切换)
	 */
	private void setFingerLayoutVisiableSatus(boolean fingerLogin) {

		// There are three outcomes. If the flag is off, or the unlock check fails, the password
		// layout is shown. If the flag is on and fingers are enrolled, the fingerprint layout is
		// shown. Otherwise, including when fingerUtils is null, only the fingerprint entry is
		// hidden and the visible layout is left unchanged.
		if(fingerLogin){
			if(FingerUtils.startFingerprintRecognitionUnlockScreen(context)) {
				if(fingerUtils != null){
					if(fingerUtils.isHasEnrolledFingerprints()){
						ll_password_login.setVisibility(View.GONE);
						ll_finger_login.setVisibility(View.VISIBLE);
						click_to_fp_pay.setVisibility(View.VISIBLE);
					}else {
						click_to_fp_pay.setVisibility(View.GONE);
					}
				}else {
					click_to_fp_pay.setVisibility(View.GONE);
				}


			}else {
				ll_password_login.setVisibility(View.VISIBLE);
				ll_finger_login.setVisibility(View.GONE);
				click_to_fp_pay.setVisibility(View.GONE);
			}
		}else{
			ll_password_login.setVisibility(View.VISIBLE);
			ll_finger_login.setVisibility(View.GONE);
			click_to_fp_pay.setVisibility(View.GONE);
		}


	}

	/**
	 * The parameter hides the field of the same name, so each caller chooses which image view to
	 * fill. A relative headUrl gets PersonHsxtConfig.getPicUrl() prepended. For example, "a.jpg"
	 * becomes getPicUrl() + "a.jpg", and that value is stored back into headUrl.
	 */
	private void showLogoImage(RoundImageView iv_icon_title) {
		if (!StringUtils.isEmpty(headUrl)) {
			if (!StringUtil.isStartWithHttp(headUrl)) {
				headUrl = PersonHsxtConfig.getPicUrl() + headUrl;
			}
		}
		HSImageLoadManager.getInstance(context).loadRoundTransform(
				iv_icon_title, headUrl,
				R.drawable.im_adr_list_default,
				R.drawable.im_adr_list_default, 25);

	}

	/**
	 * Labels tvChoseService from HSConfig.isTest. The real-pay label appears only when isTest is 2
	 * with TEST_PRODUCE_PAY set; isTest 5 always shows the B label. For values 3 and 4 the
	 * selector is hidden, and any other value leaves the text unchanged.
	 */
	private void initEnvironment() {
		switch (HSConfig.isTest) {
			case 1:
				tvChoseService.setText(resources.getString(R.string.development_environment));
				break;
			case 2:
				if (HSConfig.TEST_PRODUCE_PAY)// 测试联调真实支付
				{
					tvChoseService.setText(resources.getString(R.string.test_environment_real_pay));
				}else{
					tvChoseService.setText(resources.getString(R.string.test_environment));
				}
				break;
			case 3:
				tvChoseService.setText(resources.getString(R.string.demo_environment));
				break;
			case 4:
				tvChoseService.setText(resources.getString(R.string.production_environment));
				break;
			case 5:
				tvChoseService.setText(resources.getString(R.string.test_environment_b));
				break;
			default:
				break;
		}
		if (HSConfig.isTest == 4 || HSConfig.isTest == 3) {
			tvChoseService.setVisibility(View.GONE);
		}

	}

	/**
	 * Looks up again views that the annotations have already bound. It hides the fingerprint entry
	 * while the number is blank and registers this fragment as etNum's TextWatcher.
	 */
	private void findView(View parentView) {
		etVeriCode = (EditText) parentView.findViewById(R.id.etVeriCode);
		llKeyboard = (LinearLayout) parentView.findViewById(R.id.llKeyboard);
		tvForgotPwd = (TextView) parentView.findViewById(R.id.tvForgotPwd);
		tvRefresh = (TextView) parentView.findViewById(R.id.tvRefresh);
		ivClear = (ImageView) parentView.findViewById(R.id.ivClear);
		ivVeriCode = (ImageView) parentView.findViewById(R.id.ivVeriCode);
		ivPwdClear = (ImageView) parentView.findViewById(R.id.ivPwdClear);
		ivVeriCodeClear = (ImageView) parentView
				.findViewById(R.id.ivVeriCodeClear);
		tvOne = (TextView) parentView.findViewById(R.id.tvOne);
		tvTwo = (TextView) parentView.findViewById(R.id.tvTwo);
		tvThree = (TextView) parentView.findViewById(R.id.tvThree);
		tvFour = (TextView) parentView.findViewById(R.id.tvFour);
		tvFive = (TextView) parentView.findViewById(R.id.tvFive);
		tvSix = (TextView) parentView.findViewById(R.id.tvSix);
		tvSeven = (TextView) parentView.findViewById(R.id.tvSeven);
		tvEight = (TextView) parentView.findViewById(R.id.tvEight);
		tvNine = (TextView) parentView.findViewById(R.id.tvNine);
		tvZero = (TextView) parentView.findViewById(R.id.tvZero);
		llDel = (LinearLayout) parentView.findViewById(R.id.llDel);
		tvSubmit = (TextView) parentView.findViewById(R.id.tvSubmit);
		tvChoseService = (TextView) parentView.findViewById(R.id.tvChoseService);
		if(StringUtils.isEmpty(etNum.getText().toString().trim())){
			click_to_fp_pay.setVisibility(View.GONE);
		}
		etNum.addTextChangedListener(this);
	}

	/**
	 * intent is created for every click, but only the forgot-password and register branches fill
	 * it and start it.
	 */
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.img_more:

				hisPopWindow.showAsDropDown(etNum);
				hisPopWindow.rotationView(imgMore, 0, 180);
				break;
			case R.id.tvChoseService:
				chooseLoginEnvironment();
				break;
			case R.id.etcardnum:
				hideKeyboard(etNum);
				break;

			case R.id.etPwd:
				hideKeyboard(etPwd);
				break;
			case R.id.ivClear:
				etNum.setText("");
				break;
			case R.id.etVeriCode:
				hideKeyboard(etVeriCode);
				break;
			case R.id.ivPwdClear:
				etPwd.setText("");
				break;

			// Opens the shared find-password and register screen in cardholder mode, with the
			// current theme color.
			case R.id.tvForgotPwd: // 忘记密码监听事件
				intent.setClass(getContext(),
						HsxtFindPwdAndRegisterActivity.class);
				intent.putExtra("isCardholder", true);
				intent.putExtra("color", color);
				startActivity(intent);
				break;
			case R.id.ivVeriCodeClear:
				etVeriCode.setText("");
				break;
			case R.id.tvRefresh: // 刷新验证码
				ivVeriCode.setImageBitmap(SecurityCode.getInstance()
						.createBitmap());
				veriCode = SecurityCode.getInstance().getCode();
				break;
			// Opens the same screen with isCardholder false and flag true, which selects the path
			// for users without a card.
			case R.id.tv_no_hushengcard_reigster: //无互生卡注册
				intent.setClass(getContext(),HsxtFindPwdAndRegisterActivity.class);
				intent.putExtra("isCardholder", false);
				intent.putExtra("color", color);
				intent.putExtra("flag",true);
				startActivity(intent);
				break;
			case R.id.click_to_fp_pay: //指纹登录入口点击事件
				// logoutindex is incremented here as in the other fingerprint entry points. When
				// errorAcount equals 7, as last set by errorAcountmax or clickFingerLogoCall, the
				// code shows a lock toast, cancels recognition and leaves the login layout
				// unchanged.
				ApplicationHelper.logoutindex++;
				if(fingerUtils == null) { fingerUtils = new FingerUtils(MainActivity.main);
					fingerUtils.setFingerPrintCallBack(this);
				}else {
					fingerUtils.startFingerprintRecognition();
				}
				if(errorAcount==7){
					ViewInject.toast(resources.getString(R.string.login_on_luck));
					fingerUtils.cancelFingerprintRecognition();
					break;
				}
				// The avatar is looked up from the raw field text. getImgUrl formats it before
				// comparing it with the stored numbers.
				String ResumeName = etNum.getText().toString();
				tv_husheng_number.setText(ResumeName);
				getImgUrl(ResumeName);
				showLogoImage(iv_icon_title);
				ll_password_login.setVisibility(View.GONE);
				ll_finger_login.setVisibility(View.VISIBLE);
				fingerUtils.showFingerDialog(MainActivity.main,resources.getString(R.string.verification_finger_login),fingerLogoColor,true);

				break;
			case R.id.iv_finger_login://指纹点击事件
			// The fingerprint icon and its label do the same thing: they start or restart
			// recognition, switch to the fingerprint layout and open the dialog. There is no check
			// of errorAcount in this path.
			case R.id.tv_click_login:
				ApplicationHelper.logoutindex++;
				if(fingerUtils == null) { fingerUtils = new FingerUtils(MainActivity.main);
					fingerUtils.setFingerPrintCallBack(this);
				}else {
					fingerUtils.startFingerprintRecognition();
				}

				ll_password_login.setVisibility(View.GONE);
				ll_finger_login.setVisibility(View.VISIBLE);
				fingerUtils.showFingerDialog(MainActivity.main,resources.getString(R.string.verification_finger_login),fingerLogoColor,true);
				break;
			case R.id.tv_change_login_way: //更换登陆方式
				ll_password_login.setVisibility(View.VISIBLE);
				ll_finger_login.setVisibility(View.GONE);
				break;

			case R.id.tvSubmit:
				confirm();
				break;
			default:
				break;
		}
	}

	/**
	 * Returns true only if the input method was active for the given view. Focus moves to
	 * tvForgotPwd first, so the window token is taken from that view rather than from the edit
	 * field.
	 */
	private boolean hideKeyboard(View searchEditText) {
		boolean result = false;
		if (imm.isActive(searchEditText)) {
			tvForgotPwd.requestFocus();
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			result = true;
		}
		return result;

	}

	/**
	 * 选择登录环境
	 */
	public void chooseLoginEnvironment() {
		// Each choice writes the static HSConfig.isTest and TEST_PRODUCE_PAY and updates the
		// label. Development is 1, test is 2, demo is 3, production is 4, and test B is 5.
		// Production and the real-pay test both set TEST_PRODUCE_PAY to true, and real-pay test
		// also uses 5.
		new ActionSheetDialog(getContext())
				.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem(
						resources.getString(R.string.development_environment),
						ActionSheetDialog.SheetItemColor.BLack, false,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								HSConfig.isTest = 1;
								HSConfig.TEST_PRODUCE_PAY = false;
								tvChoseService.setText(resources.getString(R.string.development_environment));

							}
						})
				.addSheetItem(
						resources.getString(R.string.test_environment),
						ActionSheetDialog.SheetItemColor.BLack, false,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								HSConfig.isTest = 2;
								HSConfig.TEST_PRODUCE_PAY = false;
								tvChoseService.setText(resources.getString(R.string.test_environment));

							}
						})
				.addSheetItem(resources.getString(R.string.test_environment_b),
						ActionSheetDialog.SheetItemColor.BLack, false,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								HSConfig.isTest = 5;
								HSConfig.TEST_PRODUCE_PAY = false;
								tvChoseService.setText(resources.getString(R.string.test_environment_b));

							}
						})
				.addSheetItem(
						resources.getString(R.string.demo_environment),
						ActionSheetDialog.SheetItemColor.BLack, false,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								HSConfig.isTest = 3;
								HSConfig.TEST_PRODUCE_PAY = false;
								tvChoseService.setText(resources.getString(R.string.demo_environment));

							}
						})
				.addSheetItem(
						resources.getString(R.string.production_environment),
						ActionSheetDialog.SheetItemColor.BLack, false,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								HSConfig.isTest = 4;
								HSConfig.TEST_PRODUCE_PAY = true;
								tvChoseService.setText(resources.getString(R.string.production_environment));

							}
						})
				.addSheetItem(
						resources.getString(R.string.test_environment_real_pay),
						ActionSheetDialog.SheetItemColor.BLack, false,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								HSConfig.isTest = 5;
								HSConfig.TEST_PRODUCE_PAY = true;
								tvChoseService.setText(resources.getString(R.string.test_environment_real_pay));

							}
						}).show();
	}

	/**
	 * tvChoseService is null until the view has been built. The check skips this work when
	 * visibility changes before initWidget.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (tvChoseService != null) {
				initEnvironment();
				showCursor();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// If no User is saved, the avatar and fingerprint UI are prepared for the number in the
		// field. logoutindex is incremented afterwards, so this call to showLoginDialog sees the
		// value from before the resume.
		showCursor();
		User user = (User) Utils.getObjectFromPreferences();
		//未登录时，根据输入的卡号获取头像并判断是否显示指纹登录
		String ResumeName=Utils.formatHsNumber(etNum.getText().toString().toString());
		if (user == null) {
			getImgUrl(ResumeName);
			showLoginDialog(etNum.getText().toString().toString());
		}
		ApplicationHelper.logoutindex++;
	}

	private void showCursor() {
		HSLoger.debug("----->showCursor()");
		uName = etNum.getText().toString().toString();
		uPwd = etPwd.getText().toString().toString();
		etNum.clearFocus();
		etPwd.clearFocus();
		// Places the cursor. A blank number gets it at position 0, and a number shorter than 11
		// gets it at the end of the number.
		if (TextUtils.isEmpty(uName)) {
			etNum.setFocusable(true);
			etNum.setFocusableInTouchMode(true);
			etNum.requestFocus();
			etNum.setSelection(0);
		} else if (!TextUtils.isEmpty(uName) && uName.length() < 11) {
			etNum.setFocusable(true);
			etNum.setFocusableInTouchMode(true);
			etNum.requestFocus();
			etNum.setSelection(uName.length());
		} else if ((!TextUtils.isEmpty(uName) && uName.length() == 11)
				&& TextUtils.isEmpty(uPwd) || uPwd.length() < 6) {
			// Because && binds tighter than ||, this branch is taken whenever the password is
			// shorter than six, once the number has at least 11 characters. For example,
			// "12345678901" with password "12" puts the cursor at position 2 of etPwd. A full
			// number with a six-digit password leaves focus as it is.
			etPwd.setFocusable(true);
			etPwd.setFocusableInTouchMode(true);
			etPwd.requestFocus();
			if (TextUtils.isEmpty(uPwd)) {
				etPwd.setSelection(0);
			} else {
				etPwd.setSelection(uPwd.length());
			}
		} else if (uName.length() == 11 && uPwd.length() == 6) {

		}
	}

	private void confirm() {
		if(isAdded()){
			// The network check runs only while the fragment is attached; a detached fragment
			// skips it and continues.
			if (!SystemTool.checkNet(getActivity())) {
				ViewInject.toast(resources.getString(R.string.the_net_connect_is_fail));
				return;
			}
		}

		// The number is formatted before it is validated, stored and sent, so the display form
		// from subsectionsHsReNo is converted back first.
		uName = Utils.formatHsNumber(etNum.getText().toString().toString());
		uPwd = etPwd.getText().toString().toString();

		// 验证用户名输入
		if (!Utils.checkCardNumber(uName)) {
			if(isAdded()){
				ViewInject.toast(resources.getString(R.string.input_in_your_right_number));
			}
			return;
		}

		// For a valid 11-character number with an empty password, focus moves to the password
		// field before the toast. Any other password length, such as "12345", only shows the
		// toast. In both cases no request is sent.
		if (TextUtils.isEmpty(uPwd) && uName.length() == 11) {
			etNum.clearFocus();
			etPwd.setFocusable(true);
			etPwd.setFocusableInTouchMode(true);
			etPwd.requestFocus();
			etPwd.setSelection(0);
			showToast(resources.getString(R.string.pwd_is_six_number));
			return;
		} else if (uPwd.length() != 6) {
			showToast(resources.getString(R.string.pwd_is_six_number));
			return;
		}
		// Stores the number as "resource_no" in "card_login" before sending. The image is redrawn
		// after every attempt that gets this far, whether or not the request was sent.
		if(isAdded()){
			PreferenceHelper.write(getContext(), "card_login", "resource_no",
					uName);
			UrlRequestUtils.login(getActivity(), null, uName, uPwd, true, handler, User.class);
		}
		tvRefresh.performClick();
	}

	private void showToast(String inf) {
		Toast.makeText(getContext(), inf, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The support Fragment's onAttach(Context) calls onAttach(Activity) when the host is an
	 * activity, so both context and activity are set by the time the views are used.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	/**
	 * 获取服务端的动态公共参数
	 */
	private void getPublicParameter() {
		// Only retCode "200" with a data object leads to a saved Global under
		// PersonHsxtConfig.GLOBAL. Parse errors are printed and otherwise ignored. The HUD is
		// dismissed on both success and failure.
		final String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_COMMON_CUSTGLOBALDATA);
		UrlRequestUtils.get(context, url, null, new ServiceCallback() {
			//公共参数
			@Override
			public void onSuccessJson(String json) {
				HSHud.dismiss();
				try {
					org.json.JSONObject jso = JSONUtil.getJsonObject(json);
					String code = jso.getString("retCode");
					if (code.equals("200")) {
						org.json.JSONObject result = jso.getJSONObject("data");
						if (result != null) {
							Global global = FastJsonUtils.getSingleBean(result.toString(), Global.class);
							Utils.saveObjectToPreferences(
									PersonHsxtConfig.GLOBAL, global);
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String msg) {
				HSHud.dismiss();
			}

		});

	}

	/**
	 * Each of the twelve keys falls back to its PersonHsxtConfig default when it is missing or
	 * empty. For example, an empty "tfsDomain" gives getTfsUrl(). The completed User is saved and
	 * the IM service is started. A response without "data", or a failed request, uses
	 * loadLocalUrlConfig for all twelve keys instead.
	 */
	private void getAppWebSiteURL(final User user) {
		final String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_COMMON_GETAPPWEBSITEURL);
		UrlRequestUtils.get(context, url, null, new ServiceCallback() {
			@Override
			public void onSuccessJson(String json) {
				super.onSuccess(json);
				HSLoger.debug("getAppWebSiteURL---->" + json);
				JSONObject data = JSON.parseObject(json).getJSONObject("data");
				if (data != null) {
					if (StringUtils.isEmpty(data.getString("picUrl"))) {
						user.setPicUrl(PersonHsxtConfig.getPicUrl());

					} else {
						user.setPicUrl(data.getString("picUrl"));
					}
					if (StringUtils.isEmpty(data.getString("phapiConsmerUrl"))) {
						user.setPhapiUrl(PersonHsxtConfig.getEcUrl());
					} else {
						user.setPhapiUrl(data.getString("phapiConsmerUrl"));
					}
					if (StringUtils.isEmpty(data.getString("checkTime"))) {
						user.setCheckTime(PersonHsxtConfig.getServerTime());
					} else {
						user.setCheckTime(data.getString("checkTime"));
					}
					if (StringUtils.isEmpty(data.getString("tfsDomain"))) {
						user.setTfsDomain(PersonHsxtConfig.getTfsUrl());
					} else {
						user.setTfsDomain(data.getString("tfsDomain"));
					}

					if (StringUtils.isEmpty(data.getString("imService"))) {
						user.setImService(PersonHsxtConfig.getImservice());
					} else {
						user.setImService(data.getString("imService"));
					}
					if (StringUtils.isEmpty(data.getString("ttMsgServer"))) {
						user.setTtMsgServer(PersonHsxtConfig.getTtmsgserver());
					} else {
						user.setTtMsgServer(data.getString("ttMsgServer"));
					}
					if (StringUtils.isEmpty(data.getString("hdbizDomain"))) {
						user.setHdbizDomain(PersonHsxtConfig.getHdbizdomain());
					} else {
						user.setHdbizDomain(data.getString("hdbizDomain"));
					}
					if (StringUtils.isEmpty(data.getString("hdimImgcAddr"))) {
						user.setHdimImgcAddr(PersonHsxtConfig.getHdimimgcaddr());
					} else {
						user.setHdimImgcAddr(data.getString("hdimImgcAddr"));
					}
					if (StringUtils.isEmpty(data.getString("hsxtMobilePoint"))) {
						user.setHsxtMobilePoint(PersonHsxtConfig.getPointUrl());
					}else {
						user.setHsxtMobilePoint(data.getString("hsxtMobilePoint"));
					}
					if(StringUtils.isEmpty(data.getString("hsUrl"))){
						user.setHsUrl(PersonHsxtConfig.getHsUrl());
					}else {
						user.setHsUrl(data.getString("hsUrl"));
					}
					if(StringUtils.isEmpty(data.getString("thiredPsUrl"))){
						user.setThiredPsUrl(PersonHsxtConfig.getThiredPsUrl());
					}else {
						user.setThiredPsUrl(data.getString("thiredPsUrl"));
					}
					if(StringUtils.isEmpty(data.getString("thiredHsPayUrl"))){
						user.setThiredHsPayUrl(PersonHsxtConfig.getThiredHsPayUrl());
					}else {
						user.setThiredHsPayUrl(data.getString("thiredHsPayUrl"));
					}

					Utils.saveObjectToPreferences(user);
					//登录IM服务
					AnalyzeUtils.loginServer(HsxtCardholderLoginFragment.this.context, GyIMService.class);
				} else {
					// 配置默认的
					loadLocalUrlConfig(user);
				}

			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				// 配置默认的
				loadLocalUrlConfig(user);
			}
		});

	}

	/**
	 * Sets the same twelve fields that getAppWebSiteURL fills, all from local configuration, then
	 * saves the User and starts the IM service in the same way as the server path.
	 */
	private void loadLocalUrlConfig(User user) {
		user.setPicUrl(PersonHsxtConfig.getPicUrl());
		user.setPhapiUrl(PersonHsxtConfig.getEcUrl());
		user.setCheckTime(PersonHsxtConfig.getServerTime());
		user.setTfsDomain(PersonHsxtConfig.getTfsUrl());
		user.setImService(PersonHsxtConfig.getImservice());
		user.setTtMsgServer(PersonHsxtConfig.getTtmsgserver());
		user.setHdbizDomain(PersonHsxtConfig.getHdbizdomain());
		user.setHdimImgcAddr(PersonHsxtConfig.getHdimimgcaddr());
		user.setHsxtMobilePoint(PersonHsxtConfig.getPointUrl());
		user.setHsUrl(PersonHsxtConfig.getHsUrl());
		user.setThiredPsUrl(PersonHsxtConfig.getThiredPsUrl());
		user.setThiredHsPayUrl(PersonHsxtConfig.getThiredHsPayUrl());
		Utils.saveObjectToPreferences(user);
		//登录IM服务
		AnalyzeUtils.loginServer(context, GyIMService.class);

	}

	/**
	 * One listener instance serves all eleven keys, and it tells them apart by view id.
	 */
	private void initNumberListen() {
		NumberClickListen numberClickListen = new NumberClickListen();
		tvOne.setOnClickListener(numberClickListen);
		tvTwo.setOnClickListener(numberClickListen);
		tvThree.setOnClickListener(numberClickListen);
		tvFour.setOnClickListener(numberClickListen);
		tvFive.setOnClickListener(numberClickListen);
		tvSix.setOnClickListener(numberClickListen);
		tvSeven.setOnClickListener(numberClickListen);
		tvEight.setOnClickListener(numberClickListen);
		tvNine.setOnClickListener(numberClickListen);
		tvZero.setOnClickListener(numberClickListen);
		llDel.setOnClickListener(numberClickListen);

	}

	/**
	 * 注销事件并销毁指纹相关组件
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		// Setting the field to null makes the next showLoginDialog or fingerprint click build a
		// new FingerUtils and register this callback again.
		if(fingerUtils!=null){
			fingerUtils.release();
			fingerUtils=null;
		}
	}

	/**
	 * Each key sends its digit string to TextTools.enter for etEnabled; llDel sends "delete". The
	 * ids are arranged like a phone keypad, so the case order does not follow the digits.
	 */
	public class NumberClickListen implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tvOne:
					TextTools.enter("1", etEnabled);
					break;
				case R.id.tvTwo:
					TextTools.enter("2", etEnabled);
					break;
				case R.id.tvThree:
					TextTools.enter("3", etEnabled);
					break;
				case R.id.llDel:
					TextTools.enter("delete", etEnabled);
					break;
				case R.id.tvFour:
					TextTools.enter("4", etEnabled);
					break;
				case R.id.tvFive:
					TextTools.enter("5", etEnabled);
					break;
				case R.id.tvSix:
					TextTools.enter("6", etEnabled);
					break;
				case R.id.tvZero:
					TextTools.enter("0", etEnabled);
					break;
				case R.id.tvSeven:
					TextTools.enter("7", etEnabled);
					break;
				case R.id.tvEight:
					TextTools.enter("8", etEnabled);
					break;
				case R.id.tvNine:
					TextTools.enter("9", etEnabled);
					break;
				default:
					break;

			}

		}
	}

	/**
	 * Fills both fields from the event, showing the number in display form but sending the raw
	 * username. If isLogin is set, it logs in straight away through handler. Otherwise it saves
	 * the account with an empty picture, opens a new AccountDBManager and refreshes the drop-down
	 * list.
	 */
	public void onEventMainThread(GyPersonEvent.UsernameAndPwd event) {
		String username = Utils.subsectionsHsReNo(event.getUsername());
		etNum.setText(username);
		etPwd.setText(event.getPassWord());
		if(isAdded()){
			if (event.isLogin()) {
				PreferenceHelper.write(getContext(), "card_login",
						"resource_no", event.getUsername());
				UrlRequestUtils.login(getActivity(), null, event.getUsername(),
						event.getPassWord(), true, handler, User.class);
			} else {
				dbManager.saveAccount(event.getUsername(), "");
				dbManager = new AccountDBManager(getActivity());
				listData = dbManager.getAccountList();
				hisPopWindow.setData(listData);
			}
		}

	}

	/**
	 * Shows at most one clear icon. The key names the focused field (4 for the code, 6 for the
	 * password, 11 for the number), and isShow decides whether that field's icon is visible. Any
	 * other key leaves all three icons as they are.
	 */
	private void setImageViewState(int tag, boolean isShow) {
		switch (tag) {
			case 4:
				ivClear.setVisibility(View.GONE);
				ivPwdClear.setVisibility(View.GONE);
				ivVeriCodeClear.setVisibility(isShow ? View.VISIBLE : View.GONE);
				break;
			case 6:
				ivClear.setVisibility(View.GONE);
				ivPwdClear.setVisibility(isShow ? View.VISIBLE : View.GONE);
				ivVeriCodeClear.setVisibility(View.GONE);
				break;
			case 11:
				ivClear.setVisibility(isShow ? View.VISIBLE : View.GONE);
				ivPwdClear.setVisibility(View.GONE);
				ivVeriCodeClear.setVisibility(View.GONE);
				break;
			default:
				break;

		}
	}
	private static final int RECESET_FINGER_TITLE = 102;
	/**
	 * The latest value from errorAcountmax or clickFingerLogoCall. The click_to_fp_pay branch
	 * compares it with 7.
	 */
	private int errorAcount;
	/**
	 * Set in onAttach(Activity). It is used for the message dialog and for the fingerprint-flag
	 * request.
	 */
	private Activity activity;

	/**
	 * Shows a server message as the title of a single-button dialog that the button closes.
	 */
	private void shoLoginDialog(String msg) {
		final HSNewDialog dialog = new HSNewDialog(activity).buildDialog(false);
		dialog.setTitle(msg);
		dialog.setSingleButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dissmiss();
			}
		});
		dialog.show();
	}

	/**
	 * When the fragment is recreated through the no-argument constructor, this fills
	 * fragmentActivity from the host, as long as the host is a FragmentActivity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		if (fragmentActivity == null && activity instanceof FragmentActivity) {
			fragmentActivity = (FragmentActivity) activity;
		}
	}
	//启动系统指纹密码界面返回的结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		// Only request code 0 is handled. The path of the returned URI is shown first, then a
		// success or failure toast based on resultCode.
		if (requestCode == 0) {
			data.getAction();
			Uri uri = data.getData();
			Toast.makeText(getContext(),uri.getPath(),Toast.LENGTH_LONG).show();
			if (resultCode == Activity.RESULT_OK) {
				ViewInject.toast(resources.getString(R.string.sys_pwd_recognition_success));
			} else {
				ViewInject.toast(resources.getString(R.string.sys_pwd_recognition_failed));
			}
		}
	}

	//指纹识别成功就回调此方法,进行免登陆操作
	@Override
	public void onAuthenticateSuccess() {
		// Sends the formatted number with the device UUID and a null password. The result arrives
		// on the same handler as a password login.
		uName = Utils.formatHsNumber(etNum.getText().toString().toString());
		UrlRequestUtils.login(getActivity(), phoneUUID, uName, null, true, handler, User.class);
	}
	//指纹尝试次数达到上限后回调
	@Override
	public void errorAcountmax(HSSingleDialog SingleDialog, int errorAcount) {
		System.currentTimeMillis();
		// The reported count is stored both globally and locally, and the screen falls back to the
		// password layout.
		ViewInject.toast(resources.getString(R.string.login_on_luck));
		ApplicationHelper.fingerErrorCount=errorAcount;
		this.errorAcount=errorAcount;
		ll_password_login.setVisibility(View.VISIBLE);
		ll_finger_login.setVisibility(View.GONE);
	}

	@Override
	public void clickFingerLogoCall(int errMsgId) {
		this.errorAcount=errMsgId;
		ApplicationHelper.fingerErrorCount=errMsgId;
	}

	@Override
	public void transactionPassword(View view, int errorCount) {
		ll_password_login.setVisibility(View.VISIBLE);
		ll_finger_login.setVisibility(View.GONE);
	}

	/**
	 * Reads the fingerLogin flag from the preferences file named by the event's resNo. When the
	 * flag is off it hides every fingerprint view; when it is on it leaves the layout unchanged.
	 */
	public void onEventMainThread(GyPersonEvent.GyObtainResNo event) {
		String resNo = event.getResNo();
		SharedPreferences preferences = getContext().getSharedPreferences(resNo, Context.MODE_PRIVATE);
		boolean fingerLogin = preferences.getBoolean("fingerLogin", false);
		if(!fingerLogin){
			ll_password_login.setVisibility(View.VISIBLE);
			ll_finger_login.setVisibility(View.GONE);
			click_to_fp_pay.setVisibility(View.GONE);
		}

	}

	/**
	 * beforeTextChanged and onTextChanged are required by TextWatcher. Only afterTextChanged does
	 * any work.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// With an 11-character formatted number whose stored flag is on and whose unlock check
		// passes, the fingerprint entry is shown, the avatar is looked up and showLoginDialog
		// runs. Any other length, or a flag that is off, hides the entry.
		uName = Utils.formatHsNumber(etNum.getText().toString().toString());
		if(uName.length() == 11){
				boolean fingerLogin = Utils.getSharedpreference(getContext(), uName, "fingerLogin");
			if(fingerLogin && FingerUtils.startFingerprintRecognitionUnlockScreen(context)){
				click_to_fp_pay.setVisibility(View.VISIBLE);
				getImgUrl(uName);
				showLoginDialog(etNum.getText().toString().toString());
			}else {
				click_to_fp_pay.setVisibility(View.GONE);
			}
		}else {
			click_to_fp_pay.setVisibility(View.GONE);
		}


	}

	/**
	 * 根据文本框中的用户名，从数据库获取到头像
	 */
	private void getImgUrl(String hushengNumber) {
		//输入的用户名不为空
		if(!StringUtils.isEmpty(hushengNumber)){
			// Opens a new database manager and reloads listData. Every value of every row is
			// compared with the formatted number, and each match sets headUrl to that row's "url",
			// so the last matching row wins. If nothing matches, headUrl keeps its previous value.
			dbManager = new AccountDBManager(getActivity());
			listData = dbManager.getAccountList();
			if (listData != null&&listData.size()>0) {
				for (int i=0;i<listData.size();i++) {
					HashMap<String, String> map = listData.get(i);
					if(map!=null&&map.size()>0){
						Collection<String> values = map.values();
						for (String hushengnum : values) {
							if(!StringUtils.isEmpty(hushengnum)){
								if(hushengnum.equals(Utils.formatHsNumber(hushengNumber))){
									headUrl = map.get("url");
								}
							}

						}
					}

				}
			}
		}


	}

	/**
	 * 提示指纹登陆错误信息
	 */
	private void showFingerLoginFailed(Message msg) {
		// Reports the error in the same way as the handler's default branch, switches to the
		// password layout and redraws the code. It then sets fingerLogin and fingerpay to false in
		// the file named by uName, so the fingerprint entry stays hidden for that number. Any
		// exception is printed and ignored.
		try {
			HSHud.dismiss();
			if (msg.getData() != null){
				String json = msg.getData().getString("json");
				if (!StringUtils.isEmpty(json)) {
					com.alibaba.fastjson.JSONObject jobj = JSON.parseObject(json);
					shoLoginDialog(jobj.getString("msg"));
				} else {
					if(isAdded()){
						ViewInject.toast(resources.getString(R.string.longin_fail_restart));
					}
				}
			} else {
				if(isAdded()){
					ViewInject.toast(resources.getString(R.string.longin_fail_restart));
				}
			}
			ll_password_login.setVisibility(View.VISIBLE);
			ll_finger_login.setVisibility(View.GONE);
			click_to_fp_pay.setVisibility(View.GONE);
			tvRefresh.performClick();
			SharedPreferences preferences = getContext().getSharedPreferences(uName, Context.MODE_PRIVATE);
			/**
			 * 将sharedPreferences对象转换为可写的类型
			 */
			SharedPreferences.Editor edit = preferences.edit();
			//指纹登录失败，覆盖SharedPreferences中存储的指纹开关
			edit.putBoolean("fingerLogin", false);
			edit.putBoolean("fingerpay", false);
			edit.commit();
		}catch (Exception e){
			e.printStackTrace();
		}


	}
	//查询此卡是否打开指纹登录
	public void queryFingerIsOpen(final User user) {
		// Posts perCustId and deviceId. On retCode "200" it stores loginOpenFlag and transOpenFlag
		// under fingerLogin and fingerpay in the file named by resNo, which showLoginDialog and
		// afterTextChanged later read. Any other code, a failure or a logged-out response shows a
		// toast. A null user sends nothing.
		if (user != null) {
			try {
				JSONObject json = new JSONObject();
				String url =PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.RECUSTOMER_ISFRLOGINTRANSOPEN);
				json.put("perCustId", user.getCustId());
				json.put("deviceId", phoneUUID);
				UrlRequestUtils.post(activity,url,json,new ServiceCallback() {
					@Override
					public void isLogin(boolean isLogin) {
						super.isLogin(isLogin);
						ViewInject.toast(activity.getString(R.string.unlogin));
					}
					@Override
					public void onSuccess(String json) {
						super.onSuccess(json);
						JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(json);
						String retCode = jsonObject.getString("retCode");
						String msg = jsonObject.getString("msg");
						if(retCode.equals("200")){
							JSONObject data = jsonObject.getJSONObject("data");
							boolean fingerLogin = data.getBoolean("loginOpenFlag");
							boolean fingerpay = data.getBoolean("transOpenFlag");
							SharedPreferences preferences = context.getSharedPreferences(user.getResNo(), Context.MODE_PRIVATE);
							/**
							 * 将sharedPreferences对象转换为可写的类型
							 */
							SharedPreferences.Editor edit = preferences.edit();
							edit.putBoolean("fingerLogin",fingerLogin);
							edit.putBoolean("fingerpay", fingerpay);
							edit.commit();
						}else{
							ViewInject.toast(msg);
						}
					}

					@Override
					public void onFailure(String msg) {
						super.onFailure(msg);
						ViewInject.toast(msg);
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Created once in initWidget with false as its second argument, and kept for the life of the
	 * fragment instance.
	 */
	FingerprintCore fingerprintCore = null;
}
