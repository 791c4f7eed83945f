/*
 * Shows the payment screen for a reissued card order and settles it from the account balance by
 * trade password, one-tap free pay or fingerprint, or hands it to external card payment screens.
 * initData reads the order number and amount from the arguments, registers for bus events and the
 * payment-result broadcast, then requests the balance and the bound quick-pay banks. The balance
 * reply goes through the handler, which, when funds cover the order, queries the payment-limit
 * switches and then the password-free rule; together these decide which of the keypad, submit
 * button and fingerprint panel are visible. The password, free-pay and fingerprint paths call
 * postPCPostRegData, and the external payment result arrives by broadcast; both end in
 * commitSuccess. Fields such as payMount, accountBalance, crashBalance and the switch strings are
 * shared state written by network callbacks and read by the click handlers.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.gridpasswordview.GridPasswordView;
import com.gy.amobile.person.lib.pay.YiLianpayUtils;
import com.gy.amobile.person.lib.pay.YilianPayData;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.lib.widget.HSSingleDialog;
import com.gy.amobile.person.refactor.customview.TransactionPasswordNumKeyPad;
import com.gy.amobile.person.refactor.hsec.model.QuickBank;
import com.gy.amobile.person.refactor.hsec.view.PayOpenPinganBankActivity;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.HsxtExchangeHsbRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtGenericPaySuccessFragment;
import com.gy.amobile.person.refactor.hsxt.view.QuickPaymentForBuyHSCardActivity;
import com.gy.amobile.person.refactor.utils.FingerUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.encrypt.StringEncrypt;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.StatusBar;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * 会员卡补办支付
 */
public class HsCardReissuePayFragment extends HSBaseFragment implements FingerUtils.FingerPrintCallBack {
    /**
     * Lets showFingerPrintPay create FingerUtils and open the fingerprint dialog only on the first
     * call that finds fingerprint pay usable; later calls with fingerprint enabled leave the
     * panels as they are.
     */
    boolean isInit = true;
    @BindView(click = true, id = R.id.tv_yilian_pay)
    private TextView tv_yilian_pay;
    /**
     * Message code the balance callback uses to pass the parsed balance to the handler, which then
     * updates the balance text and picks the pay panels.
     */
    protected final int GET_HSB_CONSUMEACC = 111;
    /**
     * Balance as shown after formatting in the handler; it stays 0.0 until that message arrives,
     * so a submit before then is refused by the accountBalance < payMount check whenever payMount
     * is positive.
     */
    private double accountBalance;
    @BindView(id = R.id.tv_back)
    private TextView tvBack;
    //链接返回
    @BindView(click = true, id = R.id.ll_back)
    private RelativeLayout ll_back;
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    @BindView(id = R.id.tv_payment_amount_id)
    private TextView tvPaymentAmount;
    @BindView(id = R.id.tv_hsb_surplus_amount_id)
    private TextView tvSurplusAmount;

    @BindView(click = true, id = R.id.tv_exchange_hsb)
    private TextView tv_exchange_hsb;
    @BindView(click = true, id = R.id.tv_fast_card_payment)
    private TextView tv_fast_card_payment;
    @BindView(id = R.id.ll_hsb_no_enogh)
    private LinearLayout ll_hsb_no_enogh;
    @BindView(id = R.id.tv_not_enough_hsb_tips)
    private TextView tv_not_enough_hsb_tips;
    @BindView(click = true, id = R.id.tv_fast_card_payment2)
    private TextView tv_fast_card_payment2;
    @BindView(id = R.id.change_others_pay)
    private TextView changeOthersPay;
    @BindView(id = R.id.ll_change_others_pay)
    private LinearLayout ll_change_others_pay;
    @BindView(id = R.id.ll_change_others_pay2)
    private LinearLayout ll_change_others_pay2;
    @BindView(click = true, id = R.id.relative_cancel)
    private RelativeLayout relativeCancel;
    @BindView(id = R.id.pwdPopupWindow_passWord_view)
    private GridPasswordView passWordBox;
    @BindView(id = R.id.pwdPopupWindow_numKeyPad)
    private TransactionPasswordNumKeyPad numKeyPad;
    private boolean isRemove = false;

    /**
     * Formatted order amount sent to the password-free query and to the quick-pay activities;
     * initData sets it from the same value as price.
     */
    private String amount = "";
    //直接支付
    @BindView(id = R.id.ll_hsxt_payment_consumption_less_amount_free)
    private LinearLayout ll_consumption_less_amount_free;
    @BindView(id = R.id.ll_hsxt_payment_consumption_greater_amount_free)
    private LinearLayout ll_consumption_greater_amount_free;
    @BindView(click = true, id = R.id.btSubmit)
    private Button btSubmit;
    private boolean hasQuickBanks;
    //订单编号
    private String orderNo = "";
    /**
     * Order amount as a number, parsed from the formatted price; it stays 0.0 when the argument is
     * missing or empty.
     */
    private Double payMount = 0.0;
    /**
     * Two-decimal formatter set up in initWidget and used by the handler for the balance text.
     */
    private NumberFormat nf;
    private User user;
    /**
     * Raw balance from the server, or -1 after a failed or rejected balance query; the submit
     * paths show a toast when it is -1.
     */
    private double crashBalance = 0.0;
    /**
     * Status value taken from the last payment-result broadcast.
     */
    private String orderPayResult;
    private String price = "";
    /**
     * Sent as the accCategory parameter of the balance query.
     */
    private int accCategory = 2;
    @BindView(click = true, id = R.id.ll_click_pay)
    private LinearLayout ll_click_pay;

    @BindView(id = R.id.ll_finger_pay)
    private LinearLayout ll_finger_pay;

    @BindView(click = true, id = R.id.click_to_fp_pay)
    private LinearLayout click_to_fp_pay;

    @BindView(click = true, id = R.id.btn_pwd_pay)
    private Button btn_pwd_pay;

    /**
     * Holds the password grid and keypad; its visibility is swapped with ll_finger_pay and the
     * free-pay panels by the network replies and the fingerprint callbacks.
     */
    @BindView(id = R.id.password_keyboard)
    private LinearLayout passwordKeyboard;
    /**
     * Read in initData from the per-user preferences; false unless the user turned fingerprint pay
     * on.
     */
    private boolean fingerPay;//是否支持指纹支付

    private FingerUtils fingerUtils;//指纹类

    /**
     * Last count reported by the fingerprint callbacks; a tap on the fingerprint entry is refused
     * while it equals 7.
     */
    private int errorAcount; //失败次数
    /**
     * Switch values from the payment-limit query; "N" on either one hides both free-pay panels and
     * the submit button, both in the limit reply and again after the password-free reply.
     */
    private String payOnlineSwitch;
    private String payFreeMaxSwitch;
    /**
     * 易联支付结果广播
     */
    private BroadcastReceiver payecoPayBroadcastReceiver;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.hs_card_reissue_pay_fragment, null);
    }

    /**
     * Queries the payment-limit switches for the customer, then calls requestIsFreePay once a
     * non-empty reply parses, so the switch fields are already set when the password-free reply
     * reads them.
     */
    private void getHSBPaymentLimitData() {
        StringParams params = new StringParams();
        try {
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                params.put("custId", user.getCustId());
                params.put("time", "" + System.currentTimeMillis());
                params.put("systemType", "consumer");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_COMMON_QUERYHSBPAYLIMIT);
        UrlRequestUtils.getNoDialog(getActivity(), url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                try {
                    JSONObject jso = JSON.parseObject(json);
                    // A null or empty body ends here without calling requestIsFreePay, leaving the
                    // panels as the handler set them.
                    if (jso == null || StringUtils.isEmpty(jso.toString())) {
                        return;
                    }
                    JSONObject result = jso.getJSONObject("data");
                    // Switches are stored only on retCode 200 with a data object; otherwise they
                    // stay null and the switch checks in requestIsFreePay change nothing.
                    if (result != null && jso.getString("retCode").equals("200")) {
                        payOnlineSwitch = result.getString("payOnlineSwitch");
                        payFreeMaxSwitch = result.getString("payFreeMaxSwitch");
                        // Either switch at "N" forces password entry: the two free-pay panels and
                        // the submit button are hidden and the keypad shown. Both branches have
                        // the same effect.
                        if (result.containsKey("payFreeMaxSwitch") && result.getString("payFreeMaxSwitch").equals("N")) {
                            ll_consumption_less_amount_free.setVisibility(View.GONE);
                            ll_consumption_greater_amount_free.setVisibility(View.GONE);
                            passwordKeyboard.setVisibility(View.VISIBLE);
                            btSubmit.setVisibility(View.GONE);
                        } else if (result.getString("payOnlineSwitch") != null && result.getString("payOnlineSwitch").equals("N")) {
                            ll_consumption_less_amount_free.setVisibility(View.GONE);
                            ll_consumption_greater_amount_free.setVisibility(View.GONE);
                            passwordKeyboard.setVisibility(View.VISIBLE);
                            btSubmit.setVisibility(View.GONE);
                        }

                    }
                    // Runs even when retCode is not 200, so the password-free rule is asked for
                    // after every parsed, non-empty reply.
                    requestIsFreePay();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                HSHud.showErrorMessage(getActivity(), strMsg);
                HSHud.dismiss();
            }
        });


    }

    //免密查询接口
    public void requestIsFreePay() {
        // Without a stored user the login prompt is shown and no request is made.
        final User user = (User) Utils.getObjectFromPreferences();
        final JSONObject obj = new JSONObject();
        try {
            if (user == null) {
                try {
                    Utils.noLogin(getActivity(), "blue");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Posts the formatted amount with channel "0"; the freePayType in the reply decides
            // between the keypad and the one-tap submit button.
            obj.put("amount", amount);
            obj.put("custId", user.getCustId());
            obj.put("channel", "0");
            obj.put("time", "" + System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_COMMON_ISFREEPAY);
        UrlRequestUtils.postNoDialog(MainActivity.main, url, obj, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                HSLoger.systemOutLog(json);
                JSONObject jso = JSON.parseObject(json);
                JSONObject data = null;
                try {
                    data = jso.getJSONObject("data");
                    // A non-200 reply hides every pay control, keypad included, and toasts the
                    // server message, preferring the one inside data.
                    if (jso == null || !jso.getString("retCode").equals("200")) {
                        passwordKeyboard.setVisibility(View.GONE);
                        btSubmit.setVisibility(View.GONE);
                        ll_consumption_less_amount_free.setVisibility(View.GONE);
                        ll_consumption_greater_amount_free.setVisibility(View.GONE);
                        ViewInject.toast(data != null ? data.getString("msg") : jso.getString("msg"));
                    } else {
                        if (data != null) {
                            // freePayType "1" means verification is needed: the larger-amount
                            // panel is shown and showFingerPrintPay offers fingerprint or keypad.
                            // "0" shows the free-pay panel with the submit button and hides the
                            // keypad. Any other value changes nothing.
                            freePayType = data.getString("freePayType");
                            if (!StringUtils.isEmpty(freePayType) && freePayType.equals(FREE_PAYMENT_STATUS_NEED)) {
                                btSubmit.setVisibility(View.GONE);
                                ll_consumption_less_amount_free.setVisibility(View.GONE);
                                ll_consumption_greater_amount_free.setVisibility(View.VISIBLE);
                                showFingerPrintPay();
                            } else if (!StringUtils.isEmpty(freePayType) && freePayType.equals(FREE_PAYMENT_STATUS_NOT_NEED)) {
                                passwordKeyboard.setVisibility(View.GONE);
                                btSubmit.setVisibility(View.VISIBLE);
                                ll_consumption_less_amount_free.setVisibility(View.VISIBLE);
                                ll_consumption_greater_amount_free.setVisibility(View.GONE);
                                btSubmit.setSelected(false);
                            }
                        }
                    }

                    // The limit switches override the freePayType choice: with either at "N", both
                    // free-pay panels and the submit button end hidden and showFingerPrintPay
                    // picks fingerprint or keypad.
                    if (!StringUtils.isEmpty(payOnlineSwitch) && payOnlineSwitch.equals("N")) {
                        ll_consumption_greater_amount_free.setVisibility(View.GONE);
                        ll_consumption_less_amount_free.setVisibility(View.GONE);
                        showFingerPrintPay();
                        btSubmit.setVisibility(View.GONE);
                    }
                    // Same override for the second switch; with both at "N" showFingerPrintPay
                    // runs more than once, but isInit limits the dialog to the first usable run.
                    if (!StringUtils.isEmpty(payFreeMaxSwitch) && payFreeMaxSwitch.equals("N")) {
                        ll_consumption_greater_amount_free.setVisibility(View.GONE);
                        ll_consumption_less_amount_free.setVisibility(View.GONE);
                        showFingerPrintPay();
                        btSubmit.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                HSHud.showErrorMessage(getActivity(), strMsg);
            }
        });

    }

    /**
     * Uses fingerprint only when the user enabled it and the device check passes; otherwise it
     * shows the keypad and hides both fingerprint views. On the first usable call it builds
     * FingerUtils, and only when fingerprints are enrolled does it swap the keypad for the
     * fingerprint panel and open the dialog; with none enrolled nothing changes, and later calls
     * skip the block because isInit is already false.
     */
    private void showFingerPrintPay() {
        if (fingerPay && FingerUtils.startFingerprintRecognitionUnlockScreen(getContext())) {
            if (isInit) {
                isInit = false;
                fingerUtils = new FingerUtils(getContext());
                if (fingerUtils.isHasEnrolledFingerprints()) {
                    passwordKeyboard.setVisibility(View.GONE);
                    ll_finger_pay.setVisibility(View.VISIBLE);
                    click_to_fp_pay.setVisibility(View.VISIBLE);
                    fingerUtils.setFingerPrintCallBack(this);
                    fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
                }
            }
        } else {
            passwordKeyboard.setVisibility(View.VISIBLE);
            ll_finger_pay.setVisibility(View.GONE);
            click_to_fp_pay.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化支付总线广播
     */
    private void initPayecoPayBroadcastReceiver() {
        // Builds the receiver without registering it; registerPayecoPayBroadcastReceiver must run
        // after this, because it registers the field as it stands at that moment.
        payecoPayBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Broadcasts with any other action are only logged.
                if (!"com.gy.amobile.person.lib.pay".equals(action)) {
                    Log.e("test", "接收到广播，但与注册的名称不一致[" + action + "]");
                } else {
                    // The result arrives as a JSON string in the extras under "upPay.Rsp";
                    // malformed JSON is caught and logged, and no result is shown.
                    String result = intent.getExtras().getString("upPay.Rsp");
                    Log.i("test", "接收到广播内容：" + result);
                    org.json.JSONObject json;
                    try {
                        json = new org.json.JSONObject(result);

                        // A respCode, when present, is checked first: "W101" (closed by the user)
                        // only toasts the cancel text, any code other than "0000" toasts respDesc,
                        // and both return before Status is read.
                        if (json.has("respCode")) {
                            String respCode = json.getString("respCode");
                            if ("W101".equals(respCode)) { // 用户在下单界面关闭支付 无异常
                                if (isAdded()) {
                                    ViewInject.toast(resources.getString(R.string.yilian_pay_order_cancel));
                                }
                                return;
                            } else if (!"0000".equals(respCode)) {
                                String respDesc = json.getString("respDesc");
                                ViewInject.toast(respDesc);
                                return;
                            }
                        }

                        if (json.has("Status")) {
                            orderPayResult = json.getString("Status");

                            if ("01".equals(orderPayResult)) {

                                resources.getString(R.string.yilian_pay_order_cancel);
                            }
                            if ("02".equals(orderPayResult)) {
                                resources.getString(R.string.yilian_pay_order_sucess);
                            }
                            if ("03".equals(orderPayResult)) {
                            }
                            if ("04".equals(orderPayResult)) {
                            }
                            if ("05".equals(orderPayResult)) {
                            }
                            if ("06".equals(orderPayResult)) {
                            }
                            if ("07".equals(orderPayResult)) {
                            }
                            if ("08".equals(orderPayResult)) {
                            }
                            if ("09".equals(orderPayResult)) {
                            }
                            if ("10".equals(orderPayResult)) {
                            }
                            if ("11".equals(orderPayResult)) {
                            }
                            if ("12".equals(orderPayResult)) {
                            }

                            // Status "02" opens the success screen through commitSuccess; every
                            // other Status opens the failure dialog with the default text. A reply
                            // without Status shows nothing.
                            if ("02".equals(orderPayResult)) {
                                commitSuccess(true, null);
                            } else {
                                commitSuccess(false, null);
                            }
                        }

                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * 注销支付总线广播
     */
    private void unRegisterPayecoPayBroadcastReceiver() {
        // The null check makes a repeated call do nothing, and clearing the field keeps the
        // receiver from being unregistered twice.
        if (payecoPayBroadcastReceiver != null) {
            getActivity().unregisterReceiver(payecoPayBroadcastReceiver);
            payecoPayBroadcastReceiver = null;
        }
    }

    /**
     * Releases what initData and the fingerprint paths set up: the payment receiver, the event bus
     * subscription and the fingerprint helper.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterPayecoPayBroadcastReceiver();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (fingerUtils != null) {
            fingerUtils.release();
        }
    }

    /**
     * 注册支付总线广播
     */
    private void registerPayecoPayBroadcastReceiver() {
        // Listens for the app's payment action with the default category; from API 33 the receiver
        // is registered as not exported, so broadcasts from other apps are not delivered to it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gy.amobile.person.lib.pay");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(payecoPayBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(payecoPayBroadcastReceiver, filter);
        }

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        // The isRegistered guard matters because EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        user = (User) Utils.getObjectFromPreferences();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The arguments carry orderNo and orderAmount; the amount is formatted once and reused
            // as price, amount and payMount. For example, if formatting yields "12.50", payMount
            // becomes 12.5.
            orderNo = bundle.getString("orderNo");
            price = bundle.getString("orderAmount");
            price = Utils.formatPrice(price);
            amount = price;
            // An empty price leaves payMount at 0.0; a non-numeric one throws here.
            if (!StringUtils.isEmpty(price))
                payMount = Double.parseDouble(price);
        }

        // Order matters here: the receiver object must exist before it is registered, and payMount
        // must be filled before the balance request, whose handler compares the balance with it.
        initPayecoPayBroadcastReceiver();
        registerPayecoPayBroadcastReceiver();
        getHSBCashAccV3();
        //获取指纹功能设置信息
        if (user != null) {
            String hsResNo = user.getResNo();
            // Fingerprint pay is a per-user flag kept in a preferences file named by the user's
            // resource number, defaulting to false.
            fingerPay = getContext().getSharedPreferences(hsResNo, Context.MODE_PRIVATE).getBoolean("fingerpay", false);
        }
        // The bank list reply sets hasQuickBanks, which decides where the quick card payment
        // entries lead.
        getQuickBankListV3();
    }

    /**
     * 初始化页面
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tv_not_enough_hsb_tips.setText(resources.getString(R.string.not_enough_hsb_tips2));
        // The second change-payment row is made invisible but still takes its space in the layout.
        ll_change_others_pay2.setVisibility(View.INVISIBLE);

        setNumKeyPadListener();
        tvBack.setTextColor(resources.getColor(R.color.red_text));
        //button的背景色
        numKeyPad.findViewById(R.id.keypad_btn_commit).setBackgroundResource(R.drawable.im_confirm_bg_selector);
        StatusBar.windowBar(getActivity(), R.color.title_bar_bg);
        if (isAdded()) {
            // The title uses the apply-card text when makeSymbol is 0 and the reissue text
            // otherwise; user is the one initData read from preferences.
            if (user.getMakeSymbol() == 0) {
                tv_title.setText(resources.getString(R.string.tv_apply_card));
            } else {
                tv_title.setText(resources.getString(R.string.points_card_rehandle));
            }
        }
        //数字格式化
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        // The order amount is shown at two decimals from payMount, so a missing amount shows as
        // zero.
        String preAmountStr = Utils.getNumberStringFormatno_45(2, payMount);
        tvPaymentAmount.setText(Utils.formatPrice(preAmountStr));
    }

    /**
     * 弹出交易成功
     */
    protected void showDialoga(final boolean isSuccess) {
        // Used by handler message 200; the buttons of both variants pop the back stack and post a
        // GyHsCardStatus event with an empty status.
        if (isAdded()) {
            HSNewDialog dialog = new HSNewDialog(MainActivity.main)
                    .buildDialog(false);
            if (isSuccess) {
                dialog.setTitle(resources.getString(R.string.HSB_pay_success));

                dialog.getTvTitle().setTextSize(23);
                dialog.getTvTitle().setTextColor(
                        resources.getColor(R.color.receiver_name));
                dialog.setSingleButtonText(resources
                        .getString(R.string.HSB_pay_failure));
                dialog.setSingleButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.popBackStack(getActivity());
                        EventBus.getDefault().post(new GyPersonEvent.GyHsCardStatus(""));
                    }
                });

            } else {
                // The failure variant puts the fail icon to the left of the title; setBounds is
                // needed because setCompoundDrawables draws the drawable at its own bounds.
                Drawable d = resources.getDrawable(R.drawable.fail);
                Rect r = new Rect(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                d.setBounds(r);
                dialog.getTvTitle().setCompoundDrawables(d, null, null, null);
                dialog.setTitle(resources
                        .getString(R.string.HSB_pay_failure));
                dialog.setSingleButtonText(resources
                        .getString(R.string.HSB_pay_failure));
                dialog.setSingleButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.popBackStack(getActivity());
                        EventBus.getDefault().post(new GyPersonEvent.GyHsCardStatus(""));
                    }
                });
            }
            dialog.show();
        }

    }

    /**
     * 弹出交易成功
     */
    protected void showDialoga(final boolean isSuccess, final String msg) {
        // Reached from commitSuccess. On success it adds the generic success fragment over this
        // one, with the amount and a flag naming this order type. On failure it shows msg, or the
        // default failure text when msg is null or empty, in a dialog whose button only closes it.
        if (isAdded()) {
            if (isSuccess) {
                Bundle bundle = new Bundle();
                bundle.putString("successInfo", resources.getString(R.string.pay_order_sucess));
                // payMount goes through string concatenation, so 12.5 arrives as "12.5", not as a
                // two-decimal string.
                bundle.putString("payMoney", "" + payMount);
                bundle.putInt("payType", 0);
                bundle.putBoolean("HsCardOrderReissuePayFragment", true);
                HsxtGenericPaySuccessFragment hsxtGenericPaySuccessFragment = new HsxtGenericPaySuccessFragment();
                FragmentUtils.addNoDrawingFragment(getActivity(), hsxtGenericPaySuccessFragment, this, bundle, R.id.content);
            } else {
                final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
                if (StringUtils.isEmpty(msg)) {
                    dialog.setTitle(resources
                            .getString(R.string.pay_quick_order_fail));
                } else {
                    dialog.setTitle(msg);
                }
                dialog.setSingleButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dissmiss();
                    }
                });
                dialog.show();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the keypad commit key, which the commit handler disables while a payment
        // request is running.
        numKeyPad.findViewById(R.id.keypad_btn_commit).setClickable(true);

    }

    /**
     * 设置数字回调
     */
    private void setNumKeyPadListener() {
        // The keypad owns the typed digits; each input or delete mirrors the buffer into the grid
        // view, and commit checks the balance and password length before paying.
        if (numKeyPad != null) {
            numKeyPad
                    .setNumKeyPadClickListener(new TransactionPasswordNumKeyPad.NumKeyPadClickListener() {

                        @Override
                        public void DeletePwd(View V, StringBuffer number) {
                            if (passWordBox != null) {
                                passWordBox.setPassword(number.toString());
                            }
                        }

                        @Override
                        public void commit(View V, StringBuffer number) {
                            // A failed balance query only warns here; the balance check below
                            // still runs against accountBalance.
                            if (crashBalance == -1) {
                                ViewInject.toast(resources.getString(R.string.accountsearch_failed));
                            }
                            try {
                                // Refuses when the shown balance is below the order amount; for
                                // example, balance 10.00 and payMount 12.5 toasts the
                                // insufficient-balance text and returns.
                                if (accountBalance < payMount) {
                                    if (isAdded()) {
                                        ViewInject.toast(resources.getString(R.string.the_account_sum_is_null));
                                    }
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                            String pwd = number.toString();
                            // An empty password toasts here and then also fails the length test
                            // below, so no request is made.
                            if (StringUtils.isEmpty(pwd)) {
                                if (isAdded()) {
                                    ViewInject.toast(resources
                                            .getString(R.string.input_business_pwd));
                                }

                            }
                            // Only a password of exactly 8 characters is sent, on channel "200"
                            // with isflag true; the commit key is then disabled only when a
                            // network is available, and the request callback enables it again.
                            if (pwd.length() != 8) {
                                if (isAdded()) {
                                    ViewInject.toast(resources
                                            .getString(R.string.pwd_is_eight_number_rec));
                                }
                            } else {
                                String payChannel = "200";
                                postPCPostRegData(pwd, payChannel, orderNo,
                                        user, true);
                                if (isAdded() && SystemTool.checkNet(getContext()))
                                    V.setClickable(false);
                            }

                        }

                        @Override
                        public void InputPwd(View V, StringBuffer number) {
                            if (passWordBox != null) {
                                passWordBox.setPassword(number.toString());
                            }
                        }
                    });
        }
    }

    /**
     * 补办会员卡
     *
     * @param pwd      交易密码
     * @param isflag   是否是具有交易密码，true:有，false：无
     */
    public void postPCPostRegData(String pwd, String payChannel, String orderNo,
                                  User user, final boolean isflag) {
        // Both paths post to a recard endpoint with payChannel, orderNo, custId and userType "2";
        // they differ only in the credential and the URL.
        String url = "";
        JSONObject params = new JSONObject();
        // A non-empty password is sent as its MD5 hash; the one-tap submit passes "", so no
        // tradePwd field is added. The fingerprint path sends the device UUID instead and uses the
        // fingerprint endpoint.
        if (isflag) {
            if (!StringUtils.isEmpty(pwd)) {
                String MD5Pwd = StringEncrypt.string2MD5(pwd);
                params.put("tradePwd", MD5Pwd);
            }
            url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_GET_RECARD_EBANK_PARAMS);
        } else {
            params.put("tradePwd", Utils.getPhoneUUID(getActivity()));
            url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_GET_RECARD_EBANK_PARAMS_FP);
        }
        params.put("payChannel", payChannel);
        params.put("orderNo", orderNo);
        if (user != null) {
            params.put("custId", user.getCustId());
        }
        params.put("userType", "2");
        // Once the fragment is detached nothing is sent, no result is shown, and the commit key
        // stays as it was.
        if (isAdded()) {

            UrlRequestUtils.post(MainActivity.main, url, params, new ServiceCallback() {

                @Override
                public void onSuccess(String json) {
                    // The key is enabled again before parsing, so a retry is possible whatever the
                    // outcome.
                    numKeyPad.findViewById(
                            R.id.keypad_btn_commit).setClickable(true);
                    try {
                        JSONObject jsonObject = JSON.parseObject(json);
                        // retCode 200 counts as success; 201 and any other code show the server
                        // msg, and a parse error shows the default failure text.
                        boolean isSuccess = "200".equals(jsonObject
                                .getString("retCode"));
                        if (isSuccess) {
                            commitSuccess(true, null);
                        } else if ("201".equals(jsonObject.getString("retCode"))) {
                            commitSuccess(false, jsonObject.getString("msg"));
                        } else {
                            commitSuccess(false, jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        commitSuccess(false, null);

                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A network failure also enables the key again and shows the default failure
                    // text.
                    numKeyPad.findViewById(
                            R.id.keypad_btn_commit).setClickable(true);
                    HSLoger.systemOutLog("msg--->" + msg);
                    commitSuccess(false, null);

                }
            });
        }

    }

    /**
     * 设置订单状态提交
     */
    public void commitSuccess(boolean success, String msg) {

        // Common end point for results from postPCPostRegData and the broadcast receiver; msg is
        // only used on failure.
        if (success) {
            showDialoga(true, null);
        } else {
            showDialoga(false, msg);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            //返回按钮
            case R.id.ll_back:
                Utils.popBackStack(getActivity());
                break;
            case R.id.relative_cancel:
                Utils.popBackStack(getActivity());
                break;
            case R.id.btSubmit:
                // Same balance checks as the keypad commit; this one-tap path sends an empty
                // password, so only the order and the customer identify the payment.
                if (crashBalance == -1) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.accountsearch_failed));
                    }
                }
                try {
                    if (accountBalance < payMount) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.the_account_sum_is_null));
                        }
                        return;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                String payChannel = "200";
                postPCPostRegData("", payChannel, orderNo, user, true);
                if (isAdded() && SystemTool.checkNet(getContext()))
                    v.setClickable(false);
                break;
            // Reopens the dialog and restarts recognition when the helper exists; before
            // showFingerPrintPay or the fingerprint entry has created it, the tap does nothing.
            case R.id.ll_click_pay:
                if (fingerUtils != null) {
                    fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
                    fingerUtils.startFingerprintRecognition();
                }
                break;
            case R.id.btn_pwd_pay:
                // Switches from the fingerprint panel to password entry without cancelling
                // recognition.
                passwordKeyboard.setVisibility(View.VISIBLE);
                ll_finger_pay.setVisibility(View.GONE);
                break;
            case R.id.tv_yilian_pay:
                // Passes the formatted price and the order number to the external payment helper;
                // its outcome comes back through the registered broadcast.
                YilianPayData data = new YilianPayData();
                data.setAmount(price);
                data.setOrderNo(orderNo);
                YiLianpayUtils.getYiLianPayData(MainActivity.main,
                        "HSXT_BS_0001", data);
                break;
            // Both quick-pay entries open the quick payment activity with flag 2 when a bound bank
            // was found, and otherwise the bank-opening activity with flag 22. hasQuickBanks stays
            // false until the bank list reply arrives.
            case R.id.tv_fast_card_payment:
            case R.id.tv_fast_card_payment2:
                Intent intent = new Intent();
                if (hasQuickBanks) {
                    intent.setClass(MainActivity.main, QuickPaymentForBuyHSCardActivity.class);
                    intent.putExtra("amount", amount);
                    intent.putExtra("transNo", orderNo);
                    intent.putExtra("title", true);
                    intent.putExtra("flag", 2);
                } else {
                    intent.setClass(MainActivity.main, PayOpenPinganBankActivity.class);
                    intent.putExtra("amount", amount);
                    intent.putExtra("transNo", orderNo);
                    intent.putExtra("flag", 22);
                }
                MainActivity.main.startActivity(intent);
                break;
            case R.id.tv_exchange_hsb:
                // Opens the exchange screen with flags naming this fragment; an ExChangeHSB event
                // carrying status "HsCardReissuePayFragment" makes onEventMainThread reload the
                // balance.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVisiableTitle", true);
                bundle.putBoolean("fromOrderPay", true);
                bundle.putBoolean("HsCardReissuePayFragment", true);
                FragmentUtils.addNoDrawingFragment(getActivity(), new HsxtExchangeHsbRecFragment(), this, bundle, R.id.content);
                break;
            case R.id.click_to_fp_pay:
                // A missing helper is created and given this callback without starting
                // recognition; an existing one restarts recognition. A stored count of 7 toasts
                // the lock message and cancels recognition instead of showing the panel.
                if (fingerUtils == null) {
                    fingerUtils = new FingerUtils(getContext());
                    fingerUtils.setFingerPrintCallBack(this);
                } else {
                    fingerUtils.startFingerprintRecognition();
                }
                if (errorAcount == 7) {
                    ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
                    fingerUtils.cancelFingerprintRecognition();
                    break;
                }
                ll_finger_pay.setVisibility(View.VISIBLE);
                passwordKeyboard.setVisibility(View.GONE);
                fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
                break;
        }
    }

    /**
     * 获取互生币金额
     */
    private void getHSBCashAccV3() {
        // Requests the balance for account category 2. On retCode 200 the ltbBalance value is
        // parsed and passed to the handler; otherwise crashBalance becomes -1 and a toast is
        // shown.
        StringParams paramsMap = new StringParams();
        try {
            if (user != null) {
                paramsMap.put("custId", user.getCustId());
            }
            paramsMap.put("accCategory", ("" + accCategory).trim());
            paramsMap.put("systemType", "consumer");
            paramsMap.put("timestamp", ""+System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_ACCOUNTBALANCEDETAIL);
        if (isAdded()) {
            UrlRequestUtils.get(getActivity(), url, paramsMap, new ServiceCallback() {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject jso = JSON.parseObject(json);
                        if (jso != null && !StringUtils.isEmpty(jso.toString())) {
                            JSONObject result = jso.getJSONObject("data");
                            if (result != null && jso.getString("retCode").equals("200")) {
                                String cash = result.getString("ltbBalance");
                                // A missing or non-numeric ltbBalance throws here, and the catch
                                // marks the balance as failed with -1.
                                crashBalance = Double.valueOf(cash);
                                // The handler, not this callback, updates the views and chooses
                                // between the not-enough panel and the payment-limit query.
                                handler.obtainMessage(GET_HSB_CONSUMEACC, crashBalance).sendToTarget();
                            } else {
                                crashBalance = -1;
                                if (isAdded()) {
                                    ViewInject.toast(resources.getString(R.string.accountsearch_failed));
                                }
                            }
                        }
                    } catch (Exception e) {
                        crashBalance = -1;
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.accountsearch_failed));
                        }
                        e.printStackTrace();
                    }
                    HSHud.dismiss();
                }

                @Override
                public void onFailure(String strMsg) {
                    // A network failure marks the balance as failed without changing any pay
                    // panel.
                    crashBalance = -1;
                    if (isAdded()) {
                        HSHud.showErrorMessage(getActivity(), strMsg);
                    }
                }

            });
        }

    }

    /**
     * Shows msg with the fail icon; the button pops the back stack only when isSuccess is true and
     * the fragment is attached, and otherwise does nothing in this listener.
     */
    protected void showDialog(String msg, final boolean isSuccess) {
        HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
        dialog.setMessageIcon(resources.getDrawable(R.drawable.fail));
        dialog.setTitle(msg);
        dialog.setSingleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSuccess) {
                    if (isAdded()) {
                        Utils.popBackStack(getActivity());
                    }
                }
            }
        });
        dialog.show();

    }

    @Override
    public void onAuthenticateSuccess() {
        // A recognised fingerprint pays without a password: isflag false sends the device UUID to
        // the fingerprint endpoint on channel "200".
        postPCPostRegData(null, "200", orderNo,
                user, false);
    }

    @Override
    public void errorAcountmax(HSSingleDialog SingleDialog, int errMsgId) {
        // Called when fingerprint attempts run out: it stores the reported count and falls back to
        // the password keypad.
        ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
        errorAcount = errMsgId;
        passwordKeyboard.setVisibility(View.VISIBLE);
        ll_finger_pay.setVisibility(View.GONE);

    }

    @Override
    public void clickFingerLogoCall(int errMsgId) {
        // Only records the count; the fingerprint entry click compares it with 7.
        errorAcount = errMsgId;
    }

    @Override
    public void transactionPassword(View view, int errorCount) {
        // The user chose password entry from the fingerprint flow, so the keypad replaces the
        // fingerprint panel.
        passwordKeyboard.setVisibility(View.VISIBLE);
        ll_finger_pay.setVisibility(View.GONE);
    }

    /**
     * 获取用户的快捷银行卡
     */
    private void getQuickBankListV3() {
        // Lists bound quick-pay banks for binding channel "P", with userType "2" for a card holder
        // and "1" otherwise. A non-empty list is stored in the shared ApplicationHelper.quickBanks
        // and sets hasQuickBanks; retCode 204 clears the shared list but leaves hasQuickBanks
        // unchanged.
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
        //绑定渠道，“P”互生绑定渠道
        params.put("bindingChannel", "P");
        params.put("time", "" + System.currentTimeMillis());
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMERACCOUNT_LISTQKBANKSBYBINDINGCHANNEL);
        UrlRequestUtils.get(MainActivity.main, url, params, new ServiceCallback() {
            @Override
            public void onFailure(String strMsg) {
                HSHud.showErrorMessage(MainActivity.main, strMsg);
                HSHud.dismiss();
            }

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                try {
                    JSONObject jso = JSON.parseObject(json);
                    if (jso != null && jso.getString("retCode").equals("200")) {
                        JSONArray jsonArray = jso.getJSONArray("data");
                        if (jsonArray != null) {
                            // The shared list is replaced even when the new one is empty, and in
                            // that case hasQuickBanks keeps its previous value.
                            ApplicationHelper.quickBanks = JSON.parseArray(jsonArray.toString(), QuickBank.class);
                            if (ApplicationHelper.quickBanks != null && ApplicationHelper.quickBanks.size() > 0) {
                                hasQuickBanks = true;
                            }
                        }
                    } else if (jso != null && jso.getString("retCode").equals("204")) {
                        if (ApplicationHelper.quickBanks != null) {
                            ApplicationHelper.quickBanks.clear();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * EventBus calls this on the main thread because of the method name. Only events whose status
     * names this fragment trigger a balance reload, which runs the handler again and, if funds now
     * suffice, the limit and password-free queries.
     */
    public void onEventMainThread(GyPersonEvent.ExChangeHSB event) {
        try {
            if (event != null && event.getStatus() != null
                    && "HsCardReissuePayFragment".equals(event.getStatus())) {
                getHSBCashAccV3();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新获取互生币余额UI
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that created the handler, so the views can be updated safely from
            // the network replies.
            switch (msg.what) {
                case GET_HSB_CONSUMEACC:
                    // The balance is formatted, then turned back into a number through BigDecimal,
                    // so accountBalance holds the shown value; for example, if formatting gives
                    // 10.5, the view shows 10.50.
                    BigDecimal bg = new BigDecimal(String.valueOf( Utils.formatPrice((Double) msg.obj)));
                    accountBalance = bg.doubleValue();
                    tvSurplusAmount.setText(nf.format(accountBalance));

                    // When the balance is below the order amount, the keypad is hidden, the
                    // not-enough panel shown, and no limit query is made. Otherwise the limit
                    // query runs and leads on to requestIsFreePay, which picks the pay controls.
                    if (bg.doubleValue() < payMount) {
                        changeOthersPay.setText(resources.getString(R.string.hsb_sb_not_enough));
                        changeOthersPay.setTextColor(resources.getColor(R.color.red_text));
                        passwordKeyboard.setVisibility(View.GONE);
                        ll_hsb_no_enogh.setVisibility(View.VISIBLE);
                        ll_change_others_pay.setVisibility(View.GONE);
                    } else {
                        getHSBPaymentLimitData();
                        changeOthersPay.setText(resources.getString(R.string.choose_other_methods_payment));
                        changeOthersPay.setTextColor(resources.getColor(R.color.receiver_name));
                        ll_hsb_no_enogh.setVisibility(View.GONE);
                    }
                    HSHud.dismiss();
                    break;
                // Message 200 shows the dialog from showDialoga(boolean); 201 shows obj as error
                // text and enables the commit key again.
                case 200:
                    showDialoga(true);
                    break;
                case 201:
                    if (isAdded()) {
                        HSHud.showErrorMessage(getActivity(), (String) msg.obj);
                    }
                    numKeyPad.findViewById(R.id.keypad_btn_commit).setClickable(true);
                    break;
            }
        }
    };
    /**
     * Last freePayType from the password-free query: "1" means verification is needed and "0"
     * means it is not.
     */
    private String freePayType;
    //需要验证免密
    private final String FREE_PAYMENT_STATUS_NEED = "1";
    //不需要验证
    private final String FREE_PAYMENT_STATUS_NOT_NEED = "0";

    @Override
    public void onStop() {
        // Stops any running fingerprint recognition when the fragment stops; a later tap on the
        // fingerprint entry starts it again.
        super.onStop();
        if (fingerUtils != null)
            fingerUtils.cancelFingerprintRecognition();
    }
}
