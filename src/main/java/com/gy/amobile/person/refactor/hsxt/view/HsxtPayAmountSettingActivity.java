/*
 * Lets the user view and change three payment limits in a wrap-content fullscreen window: single
 * payment, daily total, and password-free single payment. It also carries an online-payment
 * switch. initData starts a query for the stored limits and server caps and fills the checkboxes
 * and fields from it; only after that does it attach the TextWatchers that hold each entry under
 * its cap. A second query decides whether the trade-password field or a link to set one is shown.
 * The confirm button runs setHsbPayLimit, which checks each enabled limit against its cap and
 * against the others, requires an 8-character trade password, and posts everything; showDialog
 * then reports the outcome. The cap fields written by the query are shared by the watchers and the
 * submit checks.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.view.ImTradingPassword;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.encrypt.StringEncrypt;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;

public class HsxtPayAmountSettingActivity extends BaseActivity {

    /**
     * Switch for the single-payment limit. Its listener swaps etAPay and tvAPay, and its state
     * decides whether setHsbPayLimit validates etAPay and sends payMaxSwitch Y or N.
     */
    @BindView(id = R.id.cb_a_pay_limitation)
    private CheckBox cbAPay;
    @BindView(id = R.id.cb_day_pay_limitation)
    private CheckBox cbDayPay;
    /**
     * Sent as payOnlineSwitch. Its listener refuses to stay checked while cbpayFreeMax is off, and
     * unchecking cbpayFreeMax also unchecks it.
     */
    @BindView(id = R.id.cb_apply_card)
    private CheckBox cbApplyCard;
    /**
     * Holds the single limit even while hidden, so a disabled limit still has a value to send.
     */
    @BindView(id = R.id.et_hsxt_payment_single)
    private EditText etAPay;
    @BindView(id = R.id.et_hsxt_payment_total_amount_single)
    private EditText etDayPay;
    /**
     * Switch for the password-free limit; it gates cbApplyCard and the two password-free pair
     * checks in setHsbPayLimit.
     */
    @BindView(id = R.id.cb_pay_free_maxs_witch)
    private CheckBox cbpayFreeMax;

    /**
     * Bound to the same view id as etPassword below. This reference is only used to show or hide
     * the field, while etPassword is the one read, focused and cleared.
     */
    @BindView(id = R.id.et_password_id, click = true)
    private EditText et_password_id;
    @BindView(id = R.id.et_hsxt_payment_single_free)
    private EditText payFreeMax;
    @BindView(id = R.id.ll_hsxt_payment_single_free, click = true)
    private LinearLayout ll_hsxt_payment_single_free;
    /**
     * Blank placeholder shown in place of etAPay while the limit is off; its text is cleared each
     * time it replaces the field.
     */
    @BindView(id = R.id.tv_close_limitation)
    private TextView tvAPay;
    @BindView(id = R.id.tv_close_day_limitation)
    private TextView tvDayPay;
    @BindView(id = R.id.tv_close_payment_single_free)
    private TextView tvPayFree;
    /**
     * Caps for the single and daily limits, copied from the query only when the response has the
     * key. An empty or null cap skips both the watcher check and the submit check for that limit.
     */
    private String sysPayMax;
    private String sysPayDayMax;
    private String sysPayFreeMax;
    /**
     * Cap for the password-free limit, used by its watcher and by setHsbPayLimit in the same way
     * as the other caps.
     */
    private String consumerFreePaymentMax;
    private String payFreeMaxStr;
    /**
     * Current limits as text. They are filled from the query response and overwritten by
     * setHsbPayLimit with the parsed entry, which the pair checks then compare.
     */
    private String payMax;
    private String payDayMax;
    private String payFreeMaxSwitch;
    /**
     * Intent extra; when true, a successful save posts GyReflushPayScanCode on EventBus before
     * closing.
     */
    private boolean isFrom;
    /**
     * Intent extra; when true, cancel and either result-dialog button set the static
     * HsxtPaymentCodeRecFragment.isFrush flag.
     */
    private boolean isFrush;
    @BindView(id = R.id.et_password_id)
    private EditText etPassword;
    /**
     * Whether a trade password exists. It is set by checkInfoStatus or by the password screen's
     * result, and it is passed to that screen when it is opened.
     */
    private boolean isSetPwd = false;
    @BindView(id = R.id.tv_no_set_trans_password, click = true)
    private TextView tvNoSetTrans_password;
    @BindView(id = R.id.tv_hsxt_payment_single_free)
    private TextView tv_hsxt_payment_single_free;
    @BindView(id = R.id.btn_neg, click = true)
    private Button btn_neg;
    @BindView(id = R.id.btn_pos, click = true)
    private Button btn_pos;
    /**
     * Passed to Utils.stringFormat to display enabled limits. It is set to exactly two fraction
     * digits, so in a locale with comma grouping 1500 becomes 1,500.00.
     */
    private NumberFormat nf;

    /**
     * Sizes the window to its content and runs it fullscreen. SOFT_INPUT_ADJUST_PAN pans the
     * window rather than resizing it when the keyboard opens, so the wrap-content layout keeps its
     * size.
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_pay_payment_amount_set);
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Called by EventBus on the main thread whenever a GyCloseDialogEvent is posted while this
     * activity is registered; it closes the screen in any state.
     */
    public void onEventMainThread(GyEvent.GyCloseDialogEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of initData, so the bus no longer delivers events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        super.initData();
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        // Both flags default to false when the caller did not put them in the intent.
        isFrom = getIntent().getBooleanExtra("isFrom", false);
        isFrush = getIntent().getBooleanExtra("isFrush", false);
        // Starts the limit query; the text watchers are attached inside its success path, not in
        // this method.
        getHSBPaymentLimitData();
        /*查询是否已设置交易密码*/
        checkInfoStatus();
        // Each limit checkbox swaps its EditText for a blank TextView. The EditText keeps its text
        // while hidden, so setHsbPayLimit still sends that text as the value with switch N.
        cbAPay.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etAPay.setVisibility(View.VISIBLE);
                    tvAPay.setVisibility(View.GONE);
                } else {
                    etAPay.setVisibility(View.GONE);
                    tvAPay.setVisibility(View.VISIBLE);
                    tvAPay.setText("");
                }
            }
        });
        cbDayPay.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etDayPay.setVisibility(View.VISIBLE);
                    tvDayPay.setVisibility(View.GONE);
                } else {
                    etDayPay.setVisibility(View.GONE);
                    tvDayPay.setVisibility(View.VISIBLE);
                    tvDayPay.setText("");
                }
            }
        });
        cbpayFreeMax.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payFreeMax.setVisibility(View.VISIBLE);
                    tvPayFree.setVisibility(View.GONE);
                } else {
                    payFreeMax.setVisibility(View.GONE);
                    tvPayFree.setVisibility(View.VISIBLE);
                    tvPayFree.setText("");
                    // Turning off the password-free limit also turns off online payment, matching
                    // the guard on cbApplyCard below.
                    cbApplyCard.setChecked(false);
                }
            }
        });
        cbApplyCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reverts a check made while the password-free limit is off and shows a toast
                // asking for that limit first. The setChecked(false) re-enters this listener with
                // isChecked false, which does nothing.
                if (!cbpayFreeMax.isChecked()) {
                    if (isChecked) {
                        cbApplyCard.setChecked(false);
                        ViewInject.toast("请先设置单笔免密支付额度");
                    }
                }
            }
        });
        // Guarded because greenrobot EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void initWidget() {
        super.initWidget();
        // A click on the password field makes it focusable, focuses it and opens the soft keyboard
        // for it explicitly.
        etPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPassword.setFocusable(true);
                etPassword.setFocusableInTouchMode(true);
                etPassword.requestFocus();
                InputMethodManager inputManager =
                        (InputMethodManager) etPassword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etPassword, 0);
            }
        });
    }

    @Override
    public void widgetClick(View v) {

        // Receives clicks for views bound with click = true; ids without a case fall through to
        // default and are ignored here.
        switch (v.getId()) {
            case R.id.btn_neg://取消
                // Raises the static flag read by HsxtPaymentCodeRecFragment before closing, only
                // when this screen was opened with isFrush.
                if (isFrush) {
                    HsxtPaymentCodeRecFragment.isFrush = true;
                }
                finish();
                break;
            case R.id.btn_pos://确定
                setHsbPayLimit();
                break;
            case R.id.tv_no_set_trans_password://设置交易密码
                // Opens the password screen with request code 1 and tells it whether a password
                // already exists; its answer comes back through onActivityResult.
                Intent intent = new Intent(this, ImTradingPassword.class);
                intent.putExtra("isSetPwd", isSetPwd);
                intent.putExtra("isPay", true);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code rather than the request code. A result of 1000 carries
        // isSetPwd, and a missing extra reads as false, which shows the set-password link again.
        switch (resultCode) {
            case 1000:
                isSetPwd = data.getBooleanExtra("isSetPwd", false);
                if (isSetPwd) {
                    tvNoSetTrans_password.setVisibility(View.GONE);
                    et_password_id.setVisibility(View.VISIBLE);
                } else {
                    tvNoSetTrans_password.setVisibility(View.VISIBLE);
                    et_password_id.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /*获取设置交易密码的状态*/
    private void checkInfoStatus() {
        // Asks the server whether a trade password is set, without a loading dialog; nothing is
        // sent when no user is stored. userType is 2 for card holders and 1 otherwise, the same
        // mapping setHsbPayLimit uses.
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            StringParams mParams = new StringParams();
            mParams.put("custId", user.getCustId());
            if (user.getCardHolder()) {
                mParams.put("userType", "2");
            } else {
                mParams.put("userType", "1");
            }
            mParams.put("perResNo", user.getResNo());
            mParams.put("time", "" + System.currentTimeMillis());
            String url_checkinfostatus = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMER_CHECKINFOSTATUS);
            UrlRequestUtils.getNoDialog(this, url_checkinfostatus, mParams, new ServiceCallback() {
                @Override
                public void onSuccessJson(String strJson) {
                    super.onSuccessJson(strJson);
                    try {
                        JSONObject jso = JSON.parseObject(strJson);
                        String retCode = jso.getString("retCode");
                        Log.i("retCode is ", retCode);
                        // Only retCode 200 changes the view. Any other code, or an exception
                        // caught below, leaves the password field and link as they were.
                        if ("200".equals(retCode)) {
                            JSONObject jsoData = jso.getJSONObject("data");
                            String address = jsoData.getString("address");
                            String secret = jsoData.getString("secret");
                            String isSetTradePwd = jsoData.getString("isSetTradePwd");
                            // An isSetTradePwd of 1 shows the password input. Any other value,
                            // including a missing one, hides it and shows the link to set a
                            // password.
                            if ("1".equals(isSetTradePwd)) {
                                isSetPwd = true;
                                tvNoSetTrans_password.setVisibility(View.GONE);
                                et_password_id.setVisibility(View.VISIBLE);
                            } else {
                                isSetPwd = false;
                                tvNoSetTrans_password.setVisibility(View.VISIBLE);
                                et_password_id.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Dismissed on success and on failure alike.
                    HSHud.dismiss();
                }

                @Override
                public void onFailure(String strMsg) {
                    super.onFailure(strMsg);
                    HSHud.dismiss();
                }

            });
        }
    }

    /**
     * 获取支付额度设置
     */
    private void getHSBPaymentLimitData() {
        // Loads the stored limits and the caps for the consumer system type. With no stored user,
        // the request is still sent, just without customer params.
        StringParams mParamsData = new StringParams();
        try {
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                mParamsData.put("custId", user.getCustId());
                mParamsData.put("time", "" + System.currentTimeMillis());
                mParamsData.put("systemType", "consumer");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_COMMON_QUERYHSBPAYLIMIT);
        UrlRequestUtils.get(aty, url, mParamsData,
                new ServiceCallback() {

                    @Override
                    public void onSuccess(String result) {
                        // Dismissed before parsing, so the hud closes even when the body is not
                        // valid JSON.
                        HSHud.dismiss();
                        JSONObject jso;
                        try {
                            jso = JSON.parseObject(result);
                            if (null != jso && !StringUtils.isEmpty(jso.toString())) {
                                JSONObject data = jso.getJSONObject("data");
                                // A response without data, or with a retCode other than 200, shows
                                // the query-failed toast and leaves every field untouched; the
                                // text watchers are then never attached.
                                if (null != data && jso.getString("retCode").equals("200")) {
                                    // Caps are copied only when present, while the three current
                                    // limits below are read unconditionally and may be null.
                                    if (data.containsKey("sysPayMax")) {
                                        sysPayMax = data.getString("sysPayMax");
                                    }
                                    if (data.containsKey("sysPayDayMax")) {
                                        sysPayDayMax = data.getString("sysPayDayMax");
                                    }
                                    if (data.containsKey("consumerFreePaymentMax")) {
                                        consumerFreePaymentMax = data.getString("consumerFreePaymentMax");
                                    }
                                    payMax = data.getString("payMax");
                                    payDayMax = data.getString("payDayMax");
                                    payFreeMaxStr = data.getString("payFreeMax");
                                    if (data.containsKey("sysPayFreeMax")) {
                                        sysPayFreeMax = data.getString("sysPayFreeMax");
                                    }

                                    // A switch of N unchecks the box and puts the raw value into
                                    // the hidden EditText so it can be sent back unchanged. Any
                                    // other value, including a missing switch, enables the limit
                                    // and shows the value with two decimals. The explicit
                                    // visibility calls repeat the listener's work for when
                                    // setChecked does not change the state and so fires no
                                    // listener.
                                    if (data.getString("payMaxSwitch") != null && data.getString("payMaxSwitch").equals("N")) {
                                        cbAPay.setChecked(false);
                                        etAPay.setText(payMax);
                                        tvAPay.setVisibility(View.VISIBLE);
                                        tvAPay.setText("");
                                        etAPay.setVisibility(View.GONE);
                                    } else {
                                        cbAPay.setChecked(true);
                                        etAPay.setText(Utils.stringFormat(payMax, nf));
                                        etAPay.setVisibility(View.VISIBLE);
                                        tvAPay.setVisibility(View.GONE);
                                    }
                                    if (data.getString("payDayMaxSwitch") != null && data.getString("payDayMaxSwitch").equals("N")) {
                                        cbDayPay.setChecked(false);
                                        etDayPay.setText(payDayMax);
                                        etDayPay.setVisibility(View.GONE);
                                        tvDayPay.setVisibility(View.VISIBLE);
                                        tvDayPay.setText("");
                                    } else {
                                        cbDayPay.setChecked(true);
                                        etDayPay.setText(Utils.stringFormat(payDayMax, nf));
                                        etDayPay.setVisibility(View.VISIBLE);
                                        tvDayPay.setVisibility(View.GONE);
                                    }
                                    // Same handling for the password-free limit; unchecking here
                                    // also unchecks cbApplyCard through the listener, before the
                                    // online switch is applied below.
                                    if (data.getString("payFreeMaxSwitch") != null && data.getString("payFreeMaxSwitch").equals("N")) {
                                        cbpayFreeMax.setChecked(false);
                                        payFreeMax.setText(payFreeMaxStr);
                                        payFreeMax.setVisibility(View.GONE);
                                        tvPayFree.setVisibility(View.VISIBLE);
                                        tvPayFree.setText("");
                                    } else {
                                        cbpayFreeMax.setChecked(true);
                                        payFreeMax.setText(Utils.stringFormat(payFreeMaxStr, nf));
                                        payFreeMax.setVisibility(View.VISIBLE);
                                        tvPayFree.setVisibility(View.GONE);
                                    }

                                    // Set after cbpayFreeMax so its listener sees the final
                                    // password-free state. With the password-free switch N, any
                                    // payOnlineSwitch other than N is reverted to unchecked with
                                    // the toast.
                                    if (data.getString("payOnlineSwitch") != null && data.getString("payOnlineSwitch").equals("N")) {
                                        cbApplyCard.setChecked(false);
                                    } else {
                                        cbApplyCard.setChecked(true);
                                    }
                                    // Attached only now, so writing the server values above is not
                                    // subject to the cap trimming and zero clearing.
                                    initTextChangedListener();
                                } else {
                                    ViewInject.toast(getResources().getString(R.string.accountsearch_failed));
                                }
                            }
                        } catch (JSONException e) {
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

    /**
     * Attaches one watcher per limit field, each running the same steps. Commas are stripped from
     * the new text, a decimal point triggers a rewrite through Utils.doubleToInt, and a lone 0 is
     * cleared while the limit is enabled. A value above the cap loses its last character and may
     * toast. Every setText inside a watcher re-enters that same watcher, so a corrected value
     * passes the same checks again.
     */
    private void initTextChangedListener() {
        etAPay.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //监听单笔消费额度
                Editable editable = etAPay.getText();
                // Commas are removed only from s, the copy used for comparison and conversion; the
                // field's own text is not changed by this step.
                if (s.toString().contains(",")) {
                    s = s.toString().replaceAll(",", "");
                }
                // Any edit while the text still holds a decimal point, such as the formatted
                // server value, rewrites the field with Utils.doubleToInt of the comma-free text.
                if (s.toString().contains(".")) {
                    etAPay.setText(Utils.doubleToInt(s.toString()));
                }
                // While the limit is enabled, a value of exactly 0 is erased and the method
                // returns, so a zero limit cannot be typed. The erase re-enters the watcher with
                // empty text, which passes every check.
                if (cbAPay.isChecked()) {
                    if (etAPay.getText().toString().equals("0")) {
                        etAPay.setText("");
                        return;
                    }
                }
                // With sysPayMax 5000, typing 50001 parses above the cap, so the field becomes
                // 5000. The final character is cut whatever the cursor position. The toast shows
                // only when the old cursor end lay past the new length.
                if (!StringUtils.isEmpty(s.toString()) && !StringUtils.isEmpty(sysPayMax)
                        && Double.parseDouble(s.toString()) > Double.parseDouble(sysPayMax)) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, str.length() - 1);
                    HsxtPayAmountSettingActivity.this.etAPay.setText(newStr);
                    editable = HsxtPayAmountSettingActivity.this.etAPay.getText();
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                        if (!StringUtils.isEmpty(sysPayMax)) {
                            ViewInject.toast(String.format(getResources().getString(R.string.a_pay_limitation_sys_max_pay), sysPayMax));
                        } else {
                            ViewInject.toast(String.format(getResources().getString(R.string.a_pay_limitation_sys_max_pay), "9999999999"));
                        }
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
                // After any edit that did not clear a zero, the cursor is moved to the end,
                // replacing the position chosen in the cap branch.
                Selection.setSelection(editable, etAPay.getText().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editText) {
            }
        });
        // Same sequence for the password-free field, checked against consumerFreePaymentMax. With
        // a cap of 2000, typing 20005 is cut back to 2000.
        payFreeMax.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //监听单笔免密消费额度
                Editable editable = payFreeMax.getText();
                if (s.toString().contains(",")) {
                    s = s.toString().replaceAll(",", "");
                }
                if (s.toString().contains(".")) {
                    payFreeMax.setText(Utils.doubleToInt(s.toString()));
                }
                if (cbpayFreeMax.isChecked()) {
                    if (payFreeMax.getText().toString().equals("0")) {
                        payFreeMax.setText("");
                        return;
                    }
                }
                if (!StringUtils.isEmpty(s.toString()) && !StringUtils.isEmpty(consumerFreePaymentMax)
                        && Double.parseDouble(s.toString()) > Double.parseDouble(consumerFreePaymentMax)) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, str.length() - 1);
                    payFreeMax.setText(newStr);
                    editable = payFreeMax.getText();
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                        if (!StringUtils.isEmpty(consumerFreePaymentMax)) {
                            ViewInject.toast(String.format(getResources().getString(R.string.a_pay_limitation_free_max_pay), consumerFreePaymentMax));
                        } else {
                            ViewInject.toast(String.format(getResources().getString(R.string.a_pay_limitation_free_max_pay), "999999"));
                        }
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
                Selection.setSelection(editable, payFreeMax.getText().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editText) {
            }
        });
        // Same sequence for the daily field, checked against sysPayDayMax.
        etDayPay.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = etDayPay.getText();
                if (s.toString().contains(",")) {
                    s = s.toString().replaceAll(",", "");
                }
                if (s.toString().contains(".")) {
                    etDayPay.setText(Utils.doubleToInt(s.toString()));
                }
                if (cbDayPay.isChecked()) {
                    if (etDayPay.getText().toString().equals("0")) {
                        etDayPay.setText("");
                        return;
                    }
                }
                if (!StringUtils.isEmpty(s.toString()) && !StringUtils.isEmpty(sysPayDayMax)
                        && Double.parseDouble(s.toString()) > Double.parseDouble(sysPayDayMax)) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, str.length() - 1);
                    etDayPay.setText(newStr);
                    editable = etDayPay.getText();
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                        if (!StringUtils.isEmpty(sysPayDayMax)) {
                            ViewInject.toast(String.format(getResources().getString(R.string.a_pay_limitation_sys_day_max_pay), sysPayDayMax));
                        } else {
                            ViewInject.toast(String.format(getResources().getString(R.string.a_pay_limitation_sys_day_max_pay), "999999"));
                        }
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
                Selection.setSelection(editable, etDayPay.getText().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editText) {
            }
        });

    }


    /**
     * 提交支付额度设置
     */
    private void setHsbPayLimit() {
        // Validates the form in a fixed order and posts it. Each enabled limit must be filled and
        // within its cap; enabled pairs are compared next, then the trade password. Only after
        // that are the online switch, system type and hashed password added. A failed check shows
        // a toast or popup and returns before the loading hud is shown.
        JSONObject params = new JSONObject();
        try {
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                // Card holders are sent by resource number. Other users send their user name as
                // hsResNo, and also as custName when no customer name is stored.
                if (user.getCardHolder()) {
                    params.put("hsResNo", user.getResNo());
                    params.put("custName", user.getCustName());
                } else {
                    params.put("hsResNo", user.getUserName());
                    params.put("custName", StringUtils.isEmpty(user.getCustName()) ? user.getUserName() : user.getCustName());
                }
                params.put("custId", user.getCustId());
                params.put("token", user.getToken());
                params.put("userType", user.getCardHolder() ? "2" : "1");
            }
            // An enabled limit is sent with switch Y once its entry is within the cap.
            // Utils.stringParse turns the displayed text into the value that is sent and kept in
            // payMax for the pair checks. An entry that cannot be parsed gets the same cap toast
            // and stops the submit.
            if (cbAPay.isChecked()) {
                if (StringUtils.isEmpty(etAPay.getText().toString())) {
                    ViewInject.toast(getString(R.string.a_pay_limitation_info));
                    return;
                }
                payMax = Utils.stringParse(etAPay.getText().toString());
                if (!StringUtils.isEmpty(sysPayMax)) {
                    try {
                        if (Double.parseDouble(payMax) > Double.parseDouble(sysPayMax)) {
                            ViewInject.toast(String.format(getResources().getString(R.string.a_pay_limitation_sys_max_pay), sysPayMax));
                            return;
                        }
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                        ViewInject.toast(String.format(getResources().getString(R.string.a_pay_limitation_sys_max_pay), sysPayMax));
                        return;
                    }
                }
                params.put("payMax", payMax);
                params.put("payMaxSwitch", "Y");
            } else {
                // A disabled limit still sends whatever the hidden field holds, or 0 when it is
                // empty, with switch N.
                if (!StringUtils.isEmpty(etAPay.getText().toString())) {
                    params.put("payMax", Utils.stringParse(etAPay.getText().toString()));
                } else {
                    params.put("payMax", "0");
                }
                params.put("payMaxSwitch", "N");
            }
            // Same rules for the daily limit against sysPayDayMax, storing the parsed entry in
            // payDayMax.
            if (cbDayPay.isChecked()) {
                if (StringUtils.isEmpty(etDayPay.getText().toString())) {
                    ViewInject.toast(getString(R.string.day_pay_limitation_info));
                    return;
                }
                payDayMax = Utils.stringParse(etDayPay.getText().toString());
                if (!StringUtils.isEmpty(sysPayDayMax)) {
                    try {
                        if (Double.parseDouble(payDayMax) > Double.parseDouble(sysPayDayMax)) {
                            ViewInject.toast(String.format(getResources().getString(R.string.a_pay_limitation_sys_day_max_pay), sysPayDayMax));
                            return;
                        }
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                        ViewInject.toast(String.format(getResources().getString(R.string.a_pay_limitation_sys_day_max_pay), sysPayDayMax));
                        return;
                    }
                }
                params.put("payDayMax", payDayMax);
                params.put("payDayMaxSwitch", "Y");
            } else {
                if (!StringUtils.isEmpty(etDayPay.getText().toString())) {
                    params.put("payDayMax", Utils.stringParse(etDayPay.getText().toString()));
                } else {
                    params.put("payDayMax", "0");
                }
                params.put("payDayMaxSwitch", "N");
            }
            // Same rules for the password-free limit against consumerFreePaymentMax, storing the
            // parsed entry in payFreeMaxStr.
            if (cbpayFreeMax.isChecked()) {
                if (StringUtils.isEmpty(payFreeMax.getText().toString())) {
                    ViewInject.toast(getString(R.string.a_pay_limitation_pass_info));
                    return;
                }
                payFreeMaxStr = Utils.stringParse(payFreeMax.getText().toString());
                if (!StringUtils.isEmpty(consumerFreePaymentMax)) {
                    try {
                        if (Double.parseDouble(payFreeMaxStr) > Double.parseDouble(consumerFreePaymentMax)) {
                            ViewInject.toast(String.format(getResources().getString(R.string.a_pay_limitation_free_max_pay), consumerFreePaymentMax));
                            return;
                        }
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                        ViewInject.toast(String.format(getResources().getString(R.string.a_pay_limitation_free_max_pay), consumerFreePaymentMax));
                        return;
                    }
                }
                params.put("payFreeMax", payFreeMaxStr);
                params.put("payFreeMaxSwitch", "Y");
            } else {
                if (!StringUtils.isEmpty(payFreeMax.getText().toString())) {
                    params.put("payFreeMax", Utils.stringParse(payFreeMax.getText().toString()));
                } else {
                    params.put("payFreeMax", "0");
                }
                params.put("payFreeMaxSwitch", "N");
            }
            // Pair checks apply only when both limits involved are enabled. A single limit of 3000
            // with a daily limit of 2000 is refused because the single one is larger.
            if (cbAPay.isChecked() && cbDayPay.isChecked() && !StringUtils.isEmpty(payMax) && !StringUtils.isEmpty(payDayMax)) {
                double payMaxDouble = Double.parseDouble(payMax);
                double payDayMaxDouble = Double.parseDouble(payDayMax);
                if (payMaxDouble > payDayMaxDouble) {
                    ViewInject.toast(getString(R.string.a_pay_limitation_info_more));
                    return;
                }
            }
            // The password-free limit may not exceed the daily limit either; 2500 against a daily
            // 2000 is refused.
            if (cbpayFreeMax.isChecked() && cbDayPay.isChecked() && !StringUtils.isEmpty(payFreeMaxStr) && !StringUtils.isEmpty(payDayMax)) {
                double payFreeMaxStrDouble = Double.parseDouble(payFreeMaxStr);
                double payDayMaxDouble = Double.parseDouble(payDayMax);
                if (payFreeMaxStrDouble > payDayMaxDouble) {
                    ViewInject.toast(getString(R.string.a_pay_limitation_info_more_));
                    return;
                }
            }
            // A password-free limit above the single limit, such as 500 against 300, gets a popup
            // under the password-free field instead of a toast. The field's text stays red until
            // the handler restores it.
            if (cbAPay.isChecked() && cbpayFreeMax.isChecked() && !StringUtils.isEmpty(payMax) && !StringUtils.isEmpty(payFreeMaxStr)) {
                double payMaxDouble = Double.parseDouble(payMax);
                double payFreeMaxDouble = Double.parseDouble(payFreeMaxStr);
                if (payMaxDouble < payFreeMaxDouble) {
                    /*====弹出免密额度大于单笔额度的提醒======*/
                    LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    //内容布局
                    View view = mLayoutInflater.inflate(R.layout.hsxt_pay_greater_than_the_single_payment_amount, null);
                    //1、实例化PopUpWindow
                    PopupWindow mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                    // The popup is focusable and has a transparent background drawable, so a touch
                    // outside it dismisses it; otherwise the delayed message below dismisses it
                    // after 2000 ms.
                    mPopupWindow.setFocusable(true);
                    // 设置点击其他地方消失
                    mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    mPopupWindow.setTouchable(true);
                    // 控制位置
                    mPopupWindow.showAsDropDown(payFreeMax);

                    mPopupWindow.update();
                    payFreeMax.setTextColor(getResources().getColor(R.color.red));
                    //2、handler 延时消失
                    Message message = hander.obtainMessage();
                    // The popup travels in msg.obj so handleMessage dismisses this exact instance.
                    message.what = HINDPOPUPW;
                    message.obj = mPopupWindow;
                    hander.sendMessageDelayed(message, 2000);
                    return;
                }
            }
            // The password is checked last and must be exactly 8 characters; it is sent only as
            // the MD5 of its text.
            if (StringUtils.isEmpty(etPassword.getText().toString())) {
                ViewInject.toast(getString(R.string.input_pay_business_pwd));
                return;
            }
            if (etPassword.getText().toString().length() != 8) {
                ViewInject.toast(getString(R.string.input_8_transaction_pwd));
                return;
            }
            if (cbApplyCard.isChecked()) {
                params.put("payOnlineSwitch", "Y");
            } else {
                params.put("payOnlineSwitch", "N");
            }
            params.put("systemType", "consumer");
            params.put("transPwd", StringEncrypt.string2MD5(etPassword.getText().toString()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Reached once the form has passed its checks; the hud is dismissed in both callbacks
        // below.
        HSHud.showLoadingMessage(aty, "", true);
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_COMMON_SETHSBPAYLIMIT);
        UrlRequestUtils.post(aty, url, params,
                new ServiceCallback() {

                    @Override
                    public void onSuccess(String result) {
                        HSHud.dismiss();
                        JSONObject jso;
                        try {
                            jso = JSON.parseObject(result);
                            // retCode 200 is success, titled with the server's msg. 201 is a
                            // failure with generic text. Any other response carrying a msg shows
                            // that msg, and code 160360 also clears the password so it must be
                            // typed again.
                            if (null != jso && !StringUtils.isEmpty(jso.toString()) && jso.getIntValue("retCode") == 200) {
                                showDialog(true, jso.getString("msg"));
                            } else if (null != jso && !StringUtils.isEmpty(jso.toString()) && jso.getIntValue("retCode") == 201) {
                                showDialog(false, getString(R.string.operation_failed));
                            } else if (null != jso && !StringUtils.isEmpty(jso.getString("msg"))) {
                                showDialog(false, jso.getString("msg"));
                                if (jso.getIntValue("retCode") == 160360) {
                                    etPassword.setText("");
                                }
                            } else {
                                showDialog(false, getString(R.string.operation_failed));
                            }
                        } catch (Exception e) {
                            // A body that cannot be read is reported like a failed request, with
                            // the generic failure text.
                            HSLoger.debug(e.getMessage());
                            showDialog(false, getString(R.string.operation_failed));
                        }
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        HSHud.dismiss();
                        showDialog(false, getString(R.string.operation_failed));
                    }
                });
    }

    /**
     * 显示设置结果对话框
     */
    protected void showDialog(boolean success, String message) {
        // Builds a single-button result dialog. On success the button posts the scan-code refresh
        // event when isFrom is set, raises the fragment flag when isFrush is set, and closes the
        // screen. On failure it only raises the flag, leaving the form open for another try.
        HSNewDialog builder = new HSNewDialog(aty).buildDialog(false);
        if (success) {
            builder.setMessageIcon(getResources().getDrawable(R.drawable.succeed));
            // An empty success message falls back to the hsxt_set_succeed string.
            if (StringUtils.isEmpty(message)) {
                builder.setTitle(getResources().getString(R.string.hsxt_set_succeed));
            } else {
                builder.setTitle(message);
            }
            builder.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFrom) {
                        EventBus.getDefault().post(new GyPersonEvent.GyReflushPayScanCode());
                    }
                    if (isFrush) {
                        HsxtPaymentCodeRecFragment.isFrush = true;
                    }
                    finish();
                }
            });

        } else {
            builder.setMessageIcon(getResources().getDrawable(R.drawable.fail));
            builder.setTitle(message);
            builder.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFrush) {
                        HsxtPaymentCodeRecFragment.isFrush = true;
                    }
                }
            });
        }
        builder.show();
    }


    /**
     * Caps an EditText at maxLen characters by truncating the excess and clamping the cursor. With
     * maxLen 8, pasting 10 characters keeps the first 8 and moves a cursor at 10 back to 8.
     */
    class MaxLengthWatcher implements TextWatcher {

        private int maxLen = 0;
        private EditText editText = null;

        public MaxLengthWatcher(int maxLen, EditText editText) {
            this.maxLen = maxLen;
            this.editText = editText;

        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            Editable editable = editText.getText();
            int len = editable.length();

            // The setText below re-enters this watcher with text exactly maxLen long, so the
            // second pass skips this branch and the recursion stops.
            if (len > maxLen) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, maxLen);
                editText.setText(newStr);
                editable = editText.getText();

                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);

            }
        }
    }


    /*=========免密额度超限提醒 相关=============*/
    //隐藏提醒弹窗
    private static final int HINDPOPUPW = 1;


    /**
     * Built with no Looper argument, so it is tied to the thread that creates the activity, the
     * main thread, where dismissing the popup and recoloring the field are allowed.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Restores the black text that setHsbPayLimit turned red when it showed the popup.
                case HINDPOPUPW://显示2秒后隐藏
                    PopupWindow popupWindow = (PopupWindow) msg.obj;
                    popupWindow.dismiss();
                    payFreeMax.setTextColor(getResources().getColor(R.color.black));
                    break;
            }
        }
    };


}
