/*
 * Shows a dialog that lets a logged-in user turn fingerprint login and fingerprint payment on or
 * off for this device. The switch states are kept in a SharedPreferences file named after the
 * user's resource number. The constructor loads the stored user, opens that store, builds the
 * views and asks the server for the current states, which then replace both the icons and the
 * stored flags. The caller must next call buildEncryptedBuild and then show. Turning a feature on
 * runs a toggle click, password entry, a token fetch and an encrypted open request; turning it off
 * runs a confirmation dialog and a close request that carries only the customer and device ids.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.customview.HsxtTextWatcher;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.login.view.HsxtFindPwdAndRegisterActivity;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.encrypt.StringEncrypt;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import de.greenrobot.event.EventBus;

/**
 * Acts as its own click and checkbox listener, so every clickable view in the inflated layout is
 * routed through onClick by view id.
 */
public class OpenFingerLoginDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private View view;
    private Dialog dialog;
    private Activity activity;
    private EditText ettransPwd;
    private EditText etLoginPwd;
    private Button btnConfirm;
    private ImageView ivClosed;
    /**
     * Cached switch states, read from preferences in initView and read again on each toggle click,
     * because the request callbacks update the stored flags rather than these fields.
     */
    private boolean fingerLogin;
    private boolean fingerpay;
    private ImageView iv_open_or_close_login;
    private ImageView iv_open_or_close_payment;
    /**
     * Loaded once in the constructor; when it is null no views or preferences are created.
     */
    private User user;
    /**
     * Sent as deviceId in every request, so the server keeps the switches per device as well as
     * per customer.
     */
    private String phoneUUID;
    private LinearLayout ll_finger_open_settings;
    private TextView tv_setting_finger_title;
    private LinearLayout ll_open_finger_function;
    /**
     * Login password text captured by isChecked and encrypted with the server token in
     * openFingerPrint.
     */
    private String password;
    /**
     * Chooses the flow the confirm button runs: true for payment with the trade password, false
     * for login. Toggle clicks set it, and it starts false, so a confirm before any toggle click
     * takes the login path.
     */
    private boolean isOpenPay;
    /**
     * Captured as typed by isChecked; openPaymentFingerPrint replaces it with its MD5 hash, but
     * the next isChecked reads the raw text again, so the hash is never applied twice.
     */
    private String transactionpwd;
    /**
     * Kept in a field so the close request's success callback can dismiss the confirmation dialog
     * it belongs to.
     */
    private HSNewDialog dialogClose;
    private DrawerLayout drawerLayout;
    private View leftDrawer;
    private CheckBox cb_agree_agreement;
    private TextView tv_read_finger_agreement;
    private TextView tv_password;
    private TextView tv_forget_login_password;

    @SuppressWarnings("deprecation")
    @TargetApi(16)
    private void initView() {
        // Inflated without a parent because it becomes the dialog's content later, in
        // buildEncryptedBuild.
        view = LayoutInflater.from(activity).inflate(R.layout.open_finger_login_dialog, null);
        etLoginPwd = (EditText) this.view.findViewById(R.id.etLoginPwd);
        ettransPwd = (EditText) this.view.findViewById(R.id.ettransPwd);
        // Shrinks only the hint to 15 dp (the true flag in setHintTextSize means dip units) and
        // leaves the typed text size unchanged.
        setHintTextSize(etLoginPwd, 15);
        setHintTextSize(ettransPwd, 15);
        btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        ivClosed = (ImageView) view.findViewById(R.id.ivClosed);
        this.iv_open_or_close_login = (ImageView) view.findViewById(R.id.iv_open_or_close_login);
        this.iv_open_or_close_payment = (ImageView) view.findViewById(R.id.iv_open_or_close_payment);
        this.cb_agree_agreement = (CheckBox) view.findViewById(R.id.cb_agree_agreement);
        this.tv_read_finger_agreement = (TextView) view.findViewById(R.id.tv_read_finger_agreement);
        this.ll_finger_open_settings = (LinearLayout) view.findViewById(R.id.ll_finger_open_settings);
        this.ll_open_finger_function = (LinearLayout) view.findViewById(R.id.ll_open_finger_function);
        this.tv_password = (TextView) view.findViewById(R.id.tv_password);
        this.tv_setting_finger_title = (TextView) view.findViewById(R.id.tv_setting_finger_title);
        this.tv_forget_login_password = (TextView) view.findViewById(R.id.tv_forget_login_password);
        LinearLayout ll_open_finger_aggreement = (LinearLayout) view.findViewById(R.id.ll_open_finger_aggreement);
        // Relies on preferences already being set; the constructor assigns it before calling
        // initView.
        fingerLogin = preferences.getBoolean("fingerLogin", false);
        fingerpay = preferences.getBoolean("fingerpay", false);
        Drawable logindrawable;
        // These icons show the locally stored states only until the server query started in the
        // constructor replaces them.
        if (fingerLogin) {
            logindrawable = activity.getResources().getDrawable(R.drawable.im_setting_on);
        } else {
            logindrawable = activity.getResources().getDrawable(R.drawable.im_setting_off);
        }

        Drawable drawable = null;
        if (fingerpay) {
            drawable = activity.getResources().getDrawable(R.drawable.im_setting_on);
        } else {
            drawable = activity.getResources().getDrawable(R.drawable.im_setting_off);
        }
        iv_open_or_close_login.setImageDrawable(logindrawable);
        iv_open_or_close_payment.setImageDrawable(drawable);

        this.etLoginPwd.addTextChangedListener(new HsxtTextWatcher(null, this.etLoginPwd));
        this.ettransPwd.addTextChangedListener(new HsxtTextWatcher(null, this.ettransPwd));
        this.btnConfirm.setOnClickListener(this);
        this.ivClosed.setOnClickListener(this);
        this.iv_open_or_close_login.setOnClickListener(this);
        this.iv_open_or_close_payment.setOnClickListener(this);
        this.tv_read_finger_agreement.setOnClickListener(this);
        this.tv_forget_login_password.setOnClickListener(this);
        this.cb_agree_agreement.setOnCheckedChangeListener(this);
        ll_open_finger_aggreement.setOnClickListener(this);

        // Hides the agreement checkbox box when either feature is already on.
        showCheckBoxVisable(fingerLogin, fingerpay);
    }

    /**
     * The order matters: preferences and editor must exist before initView reads them, and
     * initView must run before queryFingerIsOpen so that its callback has icons to update. With no
     * stored user it only shows a toast, and view, preferences and editor stay null.
     */
    public OpenFingerLoginDialog(Activity activity, DrawerLayout drawerLayout, View leftDrawer) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.leftDrawer = leftDrawer;
        user = (User) Utils.getObjectFromPreferences();
        if (null == user) {
            ViewInject.toast(activity.getResources().getString(R.string.not_login));
        } else {
            phoneUUID = Utils.getPhoneUUID(activity);
            preferences = activity.getSharedPreferences(user.getResNo(), Context.MODE_PRIVATE);
            editor = preferences.edit();
            initView();
            queryFingerIsOpen(activity);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClosed:
                if (dialog != null) {
                    dialog.cancel();
                }
                break;
            case R.id.btnConfirm:
                // isChecked validates whichever password field is visible and stores both texts;
                // only after that is a token fetched for the flow isOpenPay selects.
                if (isChecked()) {
                    getRoomdom(isOpenPay);
                }
                break;
            case R.id.tv_read_finger_agreement:
            case R.id.ll_open_finger_aggreement:
                changeFragment();
                break;
            case R.id.tv_forget_login_password:
                // The link text follows the mode. In payment mode it closes this dialog and posts
                // an event for the transaction-password screen; otherwise it opens the
                // find-password activity with the cardholder and colour extras.
                if (isOpenPay) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                    EventBus.getDefault().post(new GyPersonEvent.OpenTransactionPassword(true));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, HsxtFindPwdAndRegisterActivity.class);
                    intent.putExtra("isCardholder", true);
                    intent.putExtra("color", "red");
                    activity.startActivity(intent);
                }
                break;
            case R.id.iv_open_or_close_login:
                // Read again from preferences because a finished open or close request updates the
                // stored flag and icon but not this field.
                fingerLogin = preferences.getBoolean("fingerLogin", false);
                if (fingerLogin) {
                    if (user != null) {
                        // When login is already on, a confirmation dialog is shown, and the panel
                        // below is still relabelled for login afterwards.
                        showCloseFingerLoginDialog(preferences, user.getResNo(),
                                activity.getString(R.string.choose_close_finger_login), true);
                    }
                } else {
                    // Opening requires the agreement to be ticked; the settings list is then
                    // swapped for the password panel.
                    if (cb_agree_agreement.isChecked()) {
                        ll_finger_open_settings.setVisibility(View.GONE);
                        ll_open_finger_function.setVisibility(View.VISIBLE);
                    } else {// 当前未打勾
                        ViewInject.toast(activity.getResources().getString(R.string.use_finger_print_agree_agreement));
                        // Leaves the switch before the relabelling, so the panel stays as it was.
                        break;
                    }
                }
                // Relabels the shared panel for the login password and shows only the login field,
                // so isChecked validates that field, and marks confirm as the login flow.
                tv_setting_finger_title.setText(activity.getResources().getString(R.string.check_login_password_to_finger));
                tv_password.setText(activity.getResources().getString(R.string.login_pwd));
                tv_forget_login_password.setText(activity.getResources().getString(R.string.forget_login_password));
                ettransPwd.setVisibility(View.GONE);
                etLoginPwd.setVisibility(View.VISIBLE);
                isOpenPay = false;
                break;
            // Mirrors the login case for payment: trade-password labels, only the trade field
            // visible, and isOpenPay set to true.
            case R.id.iv_open_or_close_payment:
                fingerpay = preferences.getBoolean("fingerpay", false);
                if (fingerpay) {
                    showCloseFingerLoginDialog(preferences, user.getResNo(), activity.getString(R.string.choose_close_finger_pay),
                            false);
                } else {
                    if (cb_agree_agreement.isChecked()) {
                        ll_finger_open_settings.setVisibility(View.GONE);
                        ll_open_finger_function.setVisibility(View.VISIBLE);
                    } else {// 当前未打勾
                        ViewInject.toast(activity.getResources().getString(R.string.use_finger_print_agree_agreement));
                        break;
                    }
                }
                tv_setting_finger_title.setText(activity.getResources().getString(R.string.check_tranaction_password_to_finger));
                tv_password.setText(activity.getResources().getString(R.string.trade_pwd));
                tv_forget_login_password.setText(activity.getResources().getString(R.string.forget_transaction_password));
                ettransPwd.setVisibility(View.VISIBLE);
                etLoginPwd.setVisibility(View.GONE);
                isOpenPay = true;
                break;
            default:
                break;
        }
    }

    /** 开启关闭登录指纹功能 */
    private void openFingerPrint(String randomToken, final boolean flag) {
        JSONObject json = new JSONObject();
        String url = "";
        if (flag) {
            url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.RECUSTOMER_OPENFINGERPRINT);
            json.put("loginPwd", StringEncrypt.encrypt(password, randomToken));
            json.put("token", randomToken);
        } else {
            url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.RECUSTOMER_CLOSEFINGERPRINT);
        }
        json.put("perCustId", user.getCustId());
        json.put("deviceId", phoneUUID);
        UrlRequestUtils.post(activity, url, json, new ServiceCallback() {

            @Override
            public void isLogin(boolean isLogin) {
                super.isLogin(isLogin);
                // Shows the not-logged-in toast whatever value it receives.
                ViewInject.toast(activity.getString(R.string.unlogin));
            }

            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(json);
                    String retCode = jsonObject.getString("retCode");
                    String msg = jsonObject.getString("msg");
                    // On 200 the flag is stored and committed synchronously, the login icon is
                    // redrawn, and a message dialog opens whose button also closes the main
                    // dialog.
                    if (retCode.equals("200")) {
                        editor.putBoolean("fingerLogin", flag);
                        editor.putBoolean("isfristopen", true);
                        editor.commit();
                        Drawable logindrawable = null;
                        if (flag) {
                            logindrawable = activity.getResources().getDrawable(R.drawable.im_setting_on);
                        } else {
                            logindrawable = activity.getResources().getDrawable(R.drawable.im_setting_off);
                        }
                        iv_open_or_close_login.setImageDrawable(logindrawable);
                        showMessageDialog(activity, msg);
                        // The checkbox is hidden if either stored flag is now on; the argument
                        // order has no effect because the check is an OR.
                        showCheckBoxVisable(preferences.getBoolean("fingerpay", false),
                                preferences.getBoolean("fingerLogin", false));

                        // After opening, the panel goes back to the settings list; after closing,
                        // the confirmation dialog is dismissed.
                        if (flag) {// 开启功能
                            ll_finger_open_settings.setVisibility(View.VISIBLE);
                            ll_open_finger_function.setVisibility(View.GONE);
                        } else {// 关闭功能
                            if (dialogClose != null) {
                                dialogClose.dissmiss();
                            }
                        }
                    } else {
                        showMessageDialog(activity, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(String msg) {
                super.onFailure(msg);
                ViewInject.toast(msg);
            }

        });
    }

    /**
     * Validates only the visible field, though both texts are read into the fields on each call.
     * For example, a visible trade field holding "1234567" has 7 characters, so the 8-digit toast
     * shows and false is returned. The login field needs exactly 6 characters.
     */
    private boolean isChecked() {
        boolean isChecked = false;
        password = this.etLoginPwd.getText().toString().trim();
        transactionpwd = this.ettransPwd.getText().toString().trim();
        if (this.ettransPwd.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(transactionpwd)) {
                ViewInject.toast(activity.getString(R.string.input_business_pwd));
                return isChecked;
            }
            if (transactionpwd.length() != 8) {
                ViewInject.toast(activity.getString(R.string.hsxt_input_new_trancation_password_8));
                return isChecked;
            }
        } else {
            if (StringUtils.isEmpty(password)) {
                ViewInject.toast(activity.getString(R.string.pwd_is_null));
                return isChecked;
            }
            if (password.length() != 6) {
                ViewInject.toast(activity.getString(R.string.pwd_is_six_number));
                return isChecked;
            }
        }
        return true;
    }

    /**
     * 构建弹窗
     */
    public OpenFingerLoginDialog buildEncryptedBuild() {
        // Uses the view built in initView. Touches outside do not close it, so it closes only
        // through ivClosed or through the button of a result dialog.
        dialog = new Dialog(activity, R.style.LongClickDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        return this;
    }

    /**
     * 弹窗
     */
    public void show() {
        // Does nothing until buildEncryptedBuild has created the dialog.
        if (dialog != null) {
            dialog.show();
        }
    }

    /** 获取token */
    private void getRoomdom(final boolean isPayStatus) {
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_ORDER_ORDERCONTROLLER_GETTOKEN);
        StringParams params = new StringParams();
        params.put("time", "" + System.currentTimeMillis());
        if (null != user)
            params.put("custId", user.getCustId());
        UrlRequestUtils.getNoDialog(activity, url, params, new ServiceCallback() {

            @Override
            public void onFailure(String msg) {
                HSHud.showErrorMessage(activity, msg);
                ViewInject.toast(msg);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject != null && !StringUtils.isEmpty(jsonObject.getString("retCode"))
                            && "200".equals(jsonObject.getString("retCode"))) {
                        String rodomtoken = jsonObject.getString("data");
                        if (isPayStatus) {
                            openPaymentFingerPrint(rodomtoken, true);
                        } else {
                            openFingerPrint(rodomtoken, true);
                        }
                    } else {
                        ViewInject.toast(activity.getString(R.string.check_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking shows the agreement toast at once and switches to the disabled box drawable;
        // ticking restores the enabled one.
        if (!isChecked) {
            ViewInject.toast(activity.getResources().getString(R.string.use_finger_print_agree_agreement));
            cb_agree_agreement.setButtonDrawable(activity.getResources().getDrawable(R.drawable.checkbox_unenable));
        } else {
            cb_agree_agreement.setButtonDrawable(activity.getResources().getDrawable(R.drawable.checkbox_enable));
        }
    }

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /** 是否关闭指纹功能的弹窗 */
    private void showCloseFingerLoginDialog(SharedPreferences preferences, String resNo, String title, boolean isLoginOrPay) {
        // Returns without showing anything when there is no store or the resource number is empty.
        if (preferences == null || StringUtils.isEmpty(resNo))
            return;
        dialogClose = new HSNewDialog(activity).buildDialog(true);
        dialogClose.setTitle(title);
        dialogClose.setRightButtonClick(new OnClickDoubleEvent() {

            @Override
            public void singleClick(View v) {
                if (isLoginOrPay) {
                    openFingerPrint("", false);
                } else {
                    String token = "";
                    openPaymentFingerPrint(token, false);
                }
            }
        });
        dialogClose.setLeftButtonClick(new OnClickDoubleEvent() {

            @Override
            public void singleClick(View v) {
                dialogClose.dissmiss();

            }
        });
        dialogClose.show();

    }

    /** 开启关闭支付指纹功能 */
    private void openPaymentFingerPrint(String randomToken, final boolean flag) {
        JSONObject json = new JSONObject();
        String url = "";
        if (flag) {
            url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.RECUSTOMER_OPENFRTRANSAUTH);
            // The trade password is MD5-hashed before being encrypted with the token, while the
            // login password is encrypted as typed.
            transactionpwd = StringEncrypt.string2MD5(transactionpwd);
            json.put("tradePwd", StringEncrypt.encrypt(transactionpwd, randomToken));
            json.put("token", randomToken);
        } else {
            url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.RECUSTOMER_CLOSEFRTRANSAUTH);
        }
        json.put("perCustId", user.getCustId());
        json.put("deviceId", phoneUUID);
        UrlRequestUtils.post(activity, url, json, new ServiceCallback() {

            @Override
            public void isLogin(boolean isLogin) {

                super.isLogin(isLogin);
                ViewInject.toast(activity.getString(R.string.unlogin));
            }

            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(json);
                    String retCode = jsonObject.getString("retCode");
                    String msg = jsonObject.getString("msg");
                    if (retCode.equals("200")) {
                        // Same success handling as the login request, but with the fingerpay key
                        // and the payment icon.
                        editor.putBoolean("fingerpay", flag);
                        editor.putBoolean("isfristopen", true);
                        editor.commit();
                        Drawable logindrawable = null;
                        if (flag) {
                            logindrawable = activity.getResources().getDrawable(R.drawable.im_setting_on);
                        } else {
                            logindrawable = activity.getResources().getDrawable(R.drawable.im_setting_off);
                        }
                        iv_open_or_close_payment.setImageDrawable(logindrawable);
                        showMessageDialog(activity, msg);
                        showCheckBoxVisable(preferences.getBoolean("fingerpay", false),
                                preferences.getBoolean("fingerLogin", false));
                        if (flag) {// 开启功能
                            ll_finger_open_settings.setVisibility(View.VISIBLE);
                            ll_open_finger_function.setVisibility(View.GONE);
                        } else {// 关闭功能
                            if (dialogClose != null) {
                                dialogClose.dissmiss();
                            }
                        }
                    } else {
                        showMessageDialog(activity, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(String msg) {
                super.onFailure(msg);
                ViewInject.toast(msg);
            }

        });
    }

    /** 显示结果弹框 */
    private void showMessageDialog(Activity activity, String msg) {
        final HSNewDialog innerdialog = new HSNewDialog(activity).buildDialog(false);
        innerdialog.setTitle("" + msg);
        innerdialog.setSingleButtonClick(new OnClickDoubleEvent() {

            @Override
            public void singleClick(View v) {

                innerdialog.dissmiss();
                if (OpenFingerLoginDialog.this.dialog != null)
                    OpenFingerLoginDialog.this.dialog.cancel();
            }
        });
        innerdialog.show();
    }

    /**
     * Once any feature is on, the agreement counts as accepted and the checkbox shows no box;
     * otherwise the enabled box drawable is restored.
     */
    private void showCheckBoxVisable(boolean fingerLogin, boolean fingerpay) {
        if (fingerLogin || fingerpay) {
            cb_agree_agreement.setButtonDrawable(null);
        } else {
            cb_agree_agreement.setButtonDrawable(activity.getResources().getDrawable(R.drawable.checkbox_enable));
        }
    }

    /**
     * Shows the fingerprint agreement through HSNewDialog, sized with the activity's window
     * manager; both the link text and its row call this.
     */
    public void changeFragment() {
        WindowManager wm = activity.getWindowManager();
        new HSNewDialog(activity).buildFingerAgreement(wm);
    }

    /**
     * The size span covers the whole hint, from index 0 to its length.
     */
    public void setHintTextSize(EditText editText, int textSize) {
        SpannableString ss = new SpannableString(editText.getHint());
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss)); // 一定要进行转换,否则属性会消失
    }

    /**
     * Reads the stored user again and posts its customer id and device id. On 200 it updates both
     * icons and writes both flags, but leaves the checkbox and the first-open flag unchanged. The
     * surrounding try covers only building the request, because the callback runs later, outside
     * it.
     */
    public void queryFingerIsOpen(final Activity activity) {
        try {

            final User user = (User) Utils.getObjectFromPreferences();
            if (null != user) {
                String phoneUUID = Utils.getPhoneUUID(activity);
                JSONObject json = new JSONObject();
                String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.RECUSTOMER_ISFRLOGINTRANSOPEN);
                json.put("perCustId", user.getCustId());
                json.put("deviceId", phoneUUID);
                UrlRequestUtils.post(activity, url, json, new ServiceCallback() {

                    @Override
                    public void isLogin(boolean isLogin) {
                        super.isLogin(isLogin);
                        ViewInject.toast(activity.getResources().getString(R.string.unlogin));
                    }

                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        String retCode = jsonObject.getString("retCode");
                        String msg = jsonObject.getString("msg");
                        if (retCode.equals("200")) {
                            // 用服务端返回的开关状态刷新界面并保存
                            JSONObject data = jsonObject.getJSONObject("data");
                            // Server flags for login and payment, which replace whatever was
                            // stored locally.
                            boolean fingerLogin = data.getBoolean("loginOpenFlag");
                            boolean fingerpay = data.getBoolean("transOpenFlag");
                            HSLoger.systemOutLog(fingerLogin + "::" + fingerpay);
                            Drawable logindrawable = null;
                            if (fingerLogin) {
                                logindrawable = OpenFingerLoginDialog.this.activity.getResources().getDrawable(R.drawable.im_setting_on);
                            } else {
                                logindrawable = OpenFingerLoginDialog.this.activity.getResources().getDrawable(R.drawable.im_setting_off);
                            }

                            Drawable drawable = null;
                            if (fingerpay) {
                                drawable = OpenFingerLoginDialog.this.activity.getResources().getDrawable(R.drawable.im_setting_on);
                            } else {
                                drawable = OpenFingerLoginDialog.this.activity.getResources().getDrawable(R.drawable.im_setting_off);
                            }
                            iv_open_or_close_login.setImageDrawable(logindrawable);
                            iv_open_or_close_payment.setImageDrawable(drawable);
                            // Opens the file with the same name as the constructor's store, so
                            // later toggle clicks read the server's values.
                            SharedPreferences preferences = activity.getSharedPreferences(user.getResNo(), Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putBoolean("fingerLogin", fingerLogin);
                            edit.putBoolean("fingerpay", fingerpay);
                            edit.commit();
                        } else {
                            ViewInject.toast(msg);
                        }
                    }

                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        ViewInject.toast(msg);
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
