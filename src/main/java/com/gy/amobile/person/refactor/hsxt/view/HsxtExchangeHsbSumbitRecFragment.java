/*
 * Runs the payment screen for exchanging currency into HSB. It takes the transfer number and
 * amount from its arguments, then loads the account balance and the user's quick-pay bank cards.
 * The user then pays either from the currency account, with the trade password or a fingerprint,
 * or through a bank card flow in another activity. A currency payment ends in submitV3, whose
 * server reply opens a success fragment or a result dialog. Bank card results come back through
 * onActivityResult or through the pay broadcast caught by payecoPayBroadcastReceiver. On success,
 * fromOrderPay and HsCardReissuePayFragment pick which EventBus event is posted so that other
 * screens close.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.gy.amobile.person.ApplicationHelper;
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
import com.gy.amobile.person.refactor.hsec.model.QuickBank;
import com.gy.amobile.person.refactor.hsec.view.PayOpenPinganBankActivity;
import com.gy.amobile.person.refactor.hsxt.model.Global;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.FingerUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.encrypt.StringEncrypt;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc 兑换互生币提交订单和支付
 */
@SuppressLint("ResourceAsColor")
public class HsxtExchangeHsbSumbitRecFragment extends HSBaseFragment implements FingerUtils.FingerPrintCallBack {

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(id = R.id.hsb_cash_order_no_id)
    private TextView tvOrderNo;// 订单号

    @BindView(id = R.id.tv_hsb_surplus_amount_id)
    private TextView tvSurplusAmount;// 账户余额

    @BindView(id = R.id.tv_pre_amount_id)
    private TextView tvPreAmount;// 转账金额

    @BindView(id = R.id.tv_payment_amount_id)
    private TextView tvPaymentAmount;// 实际支付

    @BindView(id = R.id.ll_finger_pay)
    private LinearLayout ll_finger_pay; //用指纹支付的显示
    @BindView(id = R.id.rl_currency_payment)
    private RelativeLayout rl_currency_payment; //用货币支付的主视图
    @BindView(id = R.id.rl_yilian_payment)
    private RelativeLayout rl_yilian_payment; //用银联支付的主视图
    @BindView(click = true, id = R.id.tv_fast_card_payment)
    private TextView tv_fast_card_payment; //快捷卡支付
    @BindView(click = true, id = R.id.tv_yilian_pay)
    private TextView tv_yilian_pay; //银联支付
    @BindView(click = true, id = R.id.tv_currency_pay)
    private TextView tv_currency_pay; //货币支付
    @BindView(click = true, id = R.id.click_to_fp_pay)
    private LinearLayout click_to_fp_pay; //点击使用指纹支付

    @BindView(click = true, id = R.id.ll_click_pay)
    private LinearLayout ll_click_pay; //指纹支付
    @BindView(click = true, id = R.id.btn_pwd_pay)
    private Button btn_pwd_pay; //密码支付
    /**
     * Created on the first currency-pay or fingerprint-button click and null until then, which is
     * why showPwdOrFingerLayout and onStop both check for null.
     */
    private FingerUtils fingerUtils;

    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;// 返回按钮

    @BindView(click = true, id = R.id.relative_cancel)
    private RelativeLayout relativeCancel;

    @BindView(id = R.id.pwdPopupWindow_passWord_view)
    private GridPasswordView passWordBox;//交易密码
    @BindView(id = R.id.pwdPopupWindow_numKeyPad)
    private TransactionPasswordNumKeyPad numKeyPad;//交易密码键盘

    @BindView(click = true, id = R.id.sumbit)
    private Button btnSumbit; //提交

    private String transNo = ""; // 订单号
    private String amount = ""; // 转账金额
    private String currenyName; // 货币名称
    private String currencyToHsbRate; // 兑换互生币的汇率

    private Context ctx;
    private User user;

    /**
     * When true, onResume pops this fragment as soon as it becomes visible again.
     */
    private boolean isRemove = false;
    /**
     * Read by the bank-card broadcast handling: 11 lets closeFragment show the success dialog on
     * status 02, and 55 switches the success toast to pay_success_tip.
     */
    private int flag = 11;
    /**
     * Holds the last two-digit Status from a bank-card pay broadcast, as listed in the receiver.
     */
    private String orderPayResult;
    private BroadcastReceiver payecoPayBroadcastReceiver;

    /**
     * Raw balance string from the balance request, compared with amount to decide whether the
     * switch-payment row stays visible.
     */
    private String accountBalance;

    /**
     * Re-read from the per-user preferences on each currency-pay click, and checked again by the
     * fingerprint click and layout code.
     */
    boolean isSetFingerprintPay = false; // 货币支付是否有用指纹
    private HSNewDialog dialog;
    /**
     * Stores the last error id passed to errorAcountmax or clickFingerLogoCall; while it equals 7,
     * the fingerprint button shows the lock toast instead of the dialog.
     */
    private int errorCount; // 指纹识别错误码
    /**
     * Set to true only by a quick-bank reply with at least one card, and never reset here; the
     * submit button uses it to choose the activity it starts.
     */
    private boolean hasQuickBanks = false; // 是否绑定了快捷支付，默认没有绑定

    @BindView(id = R.id.password_keyboard)
    private LinearLayout passwordKeyboard;

    @BindView(click = true, id = R.id.ll_change_others_pay)
    private LinearLayout llChangeOthersPay;

    @BindView(click = true, id = R.id.change_others_pay)
    private TextView ChangeOthersPay;
    /**
     * Both flags come from the arguments and choose the close event after success: ExChangeHSB
     * when both are true, QuickPay when only fromOrderPay is true, and GyHiddenView otherwise.
     */
    private boolean fromOrderPay;
    private boolean HsCardReissuePayFragment;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The layout is inflated without a parent, so the root's layout_ attributes are not
        // resolved against the container.
        return inflater.inflate(R.layout.hsxt_exchange_hsb_submit_rec, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // The guard is needed because EventBus throws when a subscriber that is already registered
        // registers again, for example if initData runs twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // ctx is the host activity, and it is used for both registering and unregistering the
        // receiver, so the two calls go to the same context.
        this.ctx = getActivity();
        user = (User) Utils.getObjectFromPreferences();

        // 转账流水号
        Bundle bundle = getArguments();
        // The caller must supply arguments; transNo and amount are shown as they are and forwarded
        // to the payment activities and the server.
        transNo = bundle.getString("transNo");
        amount = bundle.getString("amount");
        fromOrderPay = bundle.getBoolean("fromOrderPay");
        HsCardReissuePayFragment = bundle.getBoolean("HsCardReissuePayFragment");

        // Currency name and rate are filled only when a Global object is stored in preferences;
        // otherwise both stay null.
        Global global = (Global) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL);
        if (global != null) {

            currenyName = global.getCurrencyName();
            currencyToHsbRate = global.getCurrencyToHsbRate();
        }

        // Both requests are asynchronous. Until the quick-bank reply arrives, hasQuickBanks stays
        // false and the submit button routes to PayOpenPinganBankActivity.
        getCashAccV3();
        getQuickBankListV3();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRemove is checked on every resume, so setting it makes the next return to this screen
        // close it at once.
        if (isRemove) {
            Utils.popBackStack(getActivity());
        }
    }

    @Override
    public void initWidget(View parentView) {
        super.initWidget(parentView);
        // Title text is set only while the fragment is attached, since resources come from the
        // host.
        if (isAdded()) {
            tvTitle.setText(resources
                    .getString(R.string.HS_title_coins_to_consumer));
        }
        // 订单信息
        tvOrderNo.setText(String.format(resources
                .getString(R.string.hsb_cash_order_no), transNo));
        // The same amount fills both the transfer field and the actual-payment field; the success
        // fragment later reads payMoney back from tvPaymentAmount.
        tvPreAmount.setText(amount);
        tvPaymentAmount.setText(amount);

        // 注册支付成功的广播
        initPayecoPayBroadcastReceiver();
        // initPayecoPayBroadcastReceiver has to run first so that the receiver object exists when
        // it is registered here.
        registerPayecoPayBroadcastReceiver();

        // Wires the trade-password keypad; its commit callback is what starts a password payment.
        setNumKeyPadListener();
    }

    /*******************************************************************************************************
     * ********************************************************************
     * *************************************** 互生支付 付款 Begin
     * **********
     * ***************************************************
     *******************************************************************************************************
     * ********************************************************************
     */
    private void initPayecoPayBroadcastReceiver() {
        // Handles the bank-card pay result in two stages: a respCode check that can stop early,
        // then a Status code that drives the toasts and closeFragment.
        payecoPayBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Intents with any other action are logged and ignored, even though the filter
                // already limits delivery to this action.
                if (!"com.gy.amobile.person.lib.pay".equals(action)) {
                    Log.e("test",
                            "接收到广播，但与注册的名称不一致["
                                    + action + "]");
                    return;
                }

                // 接收银联支付回调
                String result = intent.getExtras().getString(
                        "upPay.Rsp");
                Log.i("test", "接收到广播内容："
                        + result + "");

                try {
                    // The payload in the upPay.Rsp extra must be a JSON object; if it does not
                    // parse, the catch logs the error and nothing else happens.
                    JSONObject json = new JSONObject(result);
                    // A missing respCode skips this check and goes straight to the Status
                    // handling.
                    if (json.has("respCode")) {
                        String respCode = json
                                .getString("respCode");
                        String respDesc = "";

                        // W101 shows the order-cancelled message and returns without closing
                        // anything.
                        if ("W101".equals(respCode)) {
                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.yilian_pay_order_cancel));
                            }
                            return;
                        } else if (!"0000".equals(respCode)) {
                            respDesc = json.getString("respDesc");
                            ViewInject.toast(respDesc);
                            return;
                        }
                    }

                    // status 01：取消 02:成功 03:失败
                    // 04:超时 05:状态未明 06：局部失败
                    // 07：不明
                    // 08：全部成功 09：全部失败
                    // 10:银行卡信息不匹配
                    // 11:拒绝交易
                    // 12:无响应返回
                    if (json.has("Status")) {
                        // Only a Status field leads to toasts and to closeFragment; a payload
                        // without it does nothing further.
                        orderPayResult = json.getString("Status");
                        if ("01".equals(orderPayResult)) {
                            ViewInject.toast(resources.getString(R.string.yilian_pay_order_cancel));
                        }
                        if ("02".equals(orderPayResult)) {
                            // Status 02 with flag 55 shows pay_success_tip; with any other flag,
                            // including the default 11, it shows yilian_pay_order_sucess.
                            if (flag == 55) {
                                ViewInject.toast(resources.getString(R.string.pay_success_tip));
                            } else {
                                // 成功，付款成功
                                ViewInject.toast(resources
                                        .getString(R.string.yilian_pay_order_sucess));
                            }
                        }
                        if ("03".equals(orderPayResult)) {
                            // 失败
                        }
                        if ("04".equals(orderPayResult)) {
                            // 超时
                        }
                        if ("05".equals(orderPayResult)) {
                            // 状态未明
                        }
                        if ("06".equals(orderPayResult)) {
                            // 局部失败
                        }
                        if ("07".equals(orderPayResult)) {
                            // 不明
                        }
                        if ("08".equals(orderPayResult)) {
                            // 全部成功
                        }
                        if ("09".equals(orderPayResult)) {
                            // 全部失败
                        }
                        if ("10".equals(orderPayResult)) {
                            // 银行卡信息不匹配
                        }
                        if ("11".equals(orderPayResult)) {
                            // 拒绝交易
                        }
                        if ("12".equals(orderPayResult)) {
                            // 无响应返回
                        }
                        // Called for every Status value, but closeFragment acts only on 02 while
                        // flag is 11.
                        closeFragment(orderPayResult);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Shows the success dialog, whose button closes the screen, only when flag is 11 and status is
     * 02. For example, status 02 opens the dialog and status 03 leaves the screen as it is.
     */
    private void closeFragment(String status) {
        if (flag == 11 && status.equals("02")) {
            showDialog(getActivity().getString(R.string.HS_title_coins_to_consumer_success),true);
        }
    }

    /**
     * Shows the success dialog with meg, falling back to the default success text when meg is
     * empty.
     */
    private void closeFragmentForHSFragment(String meg) {
            showDialog(StringUtils.isEmpty(meg) ?  getActivity().getString(R.string.HS_title_coins_to_consumer_success) : meg, true);
    }
    private void unRegisterPayecoPayBroadcastReceiver() {
        if (payecoPayBroadcastReceiver != null) {
            // Clearing the field after unregistering turns a repeated call into a no-op;
            // unregistering a receiver twice throws IllegalArgumentException.
            ctx.unregisterReceiver(payecoPayBroadcastReceiver);
            payecoPayBroadcastReceiver = null;
        }
    }

    private void registerPayecoPayBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gy.amobile.person.lib.pay");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // inside this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.registerReceiver(payecoPayBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ctx.registerReceiver(payecoPayBroadcastReceiver, filter);
        }
    }

    /*******************************************************************************************************
     * ********************************************************************
     * *************************************** 互生支付 付款 End
     * **********
     * *****************************************************
     *******************************************************************************************************
     * ********************************************************************
     */

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations from initData and initWidget; leaving them in place would keep
        // this fragment receiving events after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unRegisterPayecoPayBroadcastReceiver();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Clicks reach here only for views bound with click = true.
        switch (v.getId()) {
            // 返回按钮
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            // Passes amount and transNo to whichever payment activity applies, with flag 1 for
            // quick pay and 11 for opening a bank card.
            case R.id.sumbit:
                Intent intent = new Intent();
                if (hasQuickBanks) { //true 绑定快捷支付了
                    intent.setClass(ctx, QuickPaymentForExchangeHsbActivity.class);
                    intent.putExtra("amount",amount);
                    intent.putExtra("transNo",transNo);
                    intent.putExtra("flag",1);
                } else {
                    intent.setClass(ctx, PayOpenPinganBankActivity.class);
                    intent.putExtra("amount",amount);
                    intent.putExtra("transNo",transNo);
                    intent.putExtra("flag",11);
                }
                // Sent with request code 500; onActivityResult reacts to a result code of 500, not
                // to this request code.
                startActivityForResult(intent, 500);
                break;

            // Starts fingerprint recognition only if fingerprint pay is enabled and the device
            // supports it; fingerUtils must already exist, as it does after a currency-pay click.
            case R.id.ll_click_pay:
                if (isSetFingerprintPay && FingerUtils.startFingerprintRecognitionUnlockScreen(getContext())) {
                    openFingerPayment();
                }
                break;

            case R.id.btn_pwd_pay:
                // Switches from the fingerprint panel to the password keypad without cancelling
                // recognition.
                ll_finger_pay.setVisibility(View.GONE);
                passwordKeyboard.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_yilian_pay:
                // Shows the bank-card panel and the submit button, and hides both currency-payment
                // inputs, offering currency pay as the way back.
                tv_currency_pay.setVisibility(View.VISIBLE);
                tv_yilian_pay.setVisibility(View.GONE);
                btnSumbit.setVisibility(View.VISIBLE);
                passwordKeyboard.setVisibility(View.GONE);
                ll_finger_pay.setVisibility(View.GONE);
                rl_currency_payment.setVisibility(View.GONE);
                rl_yilian_payment.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_fast_card_payment:
                // Same layout as the bank-card option above, but it hides the fast-card button and
                // the fingerprint shortcut instead of the bank-card button.
                tv_currency_pay.setVisibility(View.VISIBLE);
                tv_fast_card_payment.setVisibility(View.GONE);
                btnSumbit.setVisibility(View.VISIBLE);
                rl_currency_payment.setVisibility(View.GONE);
                rl_yilian_payment.setVisibility(View.VISIBLE);

                ll_finger_pay.setVisibility(View.GONE);
                passwordKeyboard.setVisibility(View.GONE);
                click_to_fp_pay.setVisibility(View.GONE);
                break;

            case R.id.tv_currency_pay:
                if (user != null) {
                    // The preference file is named by the user's resNo and the flag key is
                    // fingerpay, with false as the default; no user means fingerprint pay stays as
                    // it was.
                    isSetFingerprintPay = ctx.getSharedPreferences(user.getResNo(), Context.MODE_PRIVATE).getBoolean("fingerpay", false);
                    if (isSetFingerprintPay) {
                        // The fingerprint dialog opens at once only when the setting is on and the
                        // device can start recognition; otherwise the user falls back to the
                        // password keypad below.
                        if (FingerUtils.startFingerprintRecognitionUnlockScreen(getContext())) { // 判断设备是否可以开启指纹识别
                            fingerUtils = new FingerUtils(ctx);
                            fingerUtils.setFingerPrintCallBack(this);
                            fingerUtils.showFingerDialog(ctx, resources.getString(R.string.verification_finger_payment));
                        }
                    }
                }
                tv_currency_pay.setVisibility(View.GONE);
                tv_fast_card_payment.setVisibility(View.VISIBLE);
                btnSumbit.setVisibility(View.GONE);
                rl_currency_payment.setVisibility(View.VISIBLE);
                rl_yilian_payment.setVisibility(View.GONE);
                // Chooses between the fingerprint panel and the keypad from the flag that was just
                // read.
                showPwdOrFingerLayout();
                break;
            case R.id.click_to_fp_pay:
                // A new FingerUtils is only created and given its callback here; recognition is
                // started explicitly only when the object already existed.
                if (fingerUtils == null) {
                    fingerUtils = new FingerUtils(getContext());
                    fingerUtils.setFingerPrintCallBack(this);
                } else {
                    fingerUtils.startFingerprintRecognition();
                }
                // 7 is the error id stored by the callbacks; while it holds, recognition is
                // cancelled and the password keypad stays in use.
                if (errorCount == 7) {
                    ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
                    fingerUtils.cancelFingerprintRecognition();
                } else {
                    ll_finger_pay.setVisibility(View.VISIBLE);
                    passwordKeyboard.setVisibility(View.GONE);
                    fingerUtils.showFingerDialog(ctx, resources.getString(R.string.verification_finger_payment));
                }
                break;

            // 取消
            case R.id.relative_cancel:
                Utils.popBackStack(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Shows the fingerprint panel when fingerprint pay is enabled and available, and the keypad
     * otherwise.
     */
    private void showPwdOrFingerLayout() {
        if (isSetFingerprintPay && FingerUtils.startFingerprintRecognitionUnlockScreen(getContext())) {
            // If fingerUtils exists but reports no enrolled fingerprints, neither branch changes
            // the layout, so whatever panels were visible stay as they are.
            if (fingerUtils == null || fingerUtils.isHasEnrolledFingerprints()) {
                ll_finger_pay.setVisibility(View.VISIBLE);
                passwordKeyboard.setVisibility(View.GONE);
                click_to_fp_pay.setVisibility(View.VISIBLE);
            }
        } else {
            ll_finger_pay.setVisibility(View.GONE);
            passwordKeyboard.setVisibility(View.VISIBLE);
            click_to_fp_pay.setVisibility(View.GONE);
        }
    }

    /**
     * Needs fingerUtils to be non-null; the only caller reaches it after a currency-pay click has
     * created it.
     */
    private void openFingerPayment() {
        fingerUtils.showFingerDialog(ctx, resources.getString(R.string.verification_finger_payment));
        fingerUtils.startFingerprintRecognition();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    //我的账户余额详情
    private void getCashAccV3() {
        // Builds a GET request for the balance detail; without a stored user, the request is sent
        // without custId.
        StringParams params = new StringParams();
        try {
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                params.put("custId", user.getCustId());
            }
            params.put("accCategory", "3");
            params.put("systemType", "consumer");
            params.put("timestamp", "" + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_ACCOUNTBALANCEDETAIL);
        UrlRequestUtils.get(MainActivity.main, url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                // Dismisses the shared progress HUD whatever the reply contains.
                HSHud.dismiss();
                //返回数据
                com.alibaba.fastjson.JSONObject jso = JSON.parseObject(json);
                try {
                    if (isAdded()) {
                        if (jso != null && !StringUtils.isEmpty(jso.toString())) {
                            com.alibaba.fastjson.JSONObject result = jso.getJSONObject("data");
                            // A reply without data, or with a retCode other than 200, hides the
                            // switch-payment row and leaves the balance text unset.
                            if (result != null && jso.getString("retCode").equals("200")) {
                                accountBalance = result.getString("accountBalance");
                                // The early return happens only when both strings are empty.
                                if (StringUtils.isEmpty(accountBalance) && StringUtils.isEmpty(amount)) {
                                    return;
                                }
                                // Commas are stripped from amount before comparing. For example,
                                // amount "1,200.00" against balance "500" gives 1200.0 > 500.0,
                                // which hides the switch-payment row.
                                if (Double.parseDouble(amount.replaceAll(",", "")) > Double.parseDouble(accountBalance)) {
                                    llChangeOthersPay.setVisibility(View.INVISIBLE);
                                }
                                String accountBalance2 = Utils.retainDecimals(2, accountBalance);
                                tvSurplusAmount.setText(accountBalance2);
                            } else {
                                // Hiding with INVISIBLE keeps the row's space in the layout.
                                llChangeOthersPay.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                HSHud.showErrorMessage(MainActivity.main, strMsg);
                HSHud.dismiss();
            }
        });
    }

    /**
     * Pays from the currency account. A typed password is sent as its MD5 to the password
     * endpoint; an empty pwd sends the device UUID to the fingerprint endpoint instead.
     */
    private void submitV3(String pwd) {

        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        try {
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                obj.put("custId", user.getCustId());
                // userType is "2" for a card holder and "1" otherwise, matching the query in
                // getQuickBankListV3; with no stored user, neither custId nor transNo is sent.
                obj.put("userType", user.getCardHolder() ? "2" : "1");
                obj.put("transNo", transNo);
            }
            String url;
            if (StringUtils.isEmpty(pwd)) {
                obj.put("pwd", Utils.getPhoneUUID(getActivity()));
                url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_HSBACCOUNT_PAYMENTBYCURRENCY_FP);
            } else {
                obj.put("pwd", StringEncrypt.string2MD5(pwd));
                url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_HSBACCOUNT_PAYMENTBYCURRENCY);
            }
            // Posted as a JSON body, unlike the two GET queries.
            UrlRequestUtils.post(MainActivity.main, url, obj, new ServiceCallback() {

                @Override
                public void onSuccess(String json) {
                    HSHud.dismiss();
                    com.alibaba.fastjson.JSONObject jso = JSON.parseObject(json);
                    if (jso != null && !StringUtils.isEmpty(jso.toString())) {
                        int retCode = jso.getIntValue("retCode");
                        // retCode 200 adds the generic success fragment on top of this one in
                        // R.id.content, passing the order flags so that fragment can close the
                        // right screens.
                        if (retCode == 200) {
                            HsxtGenericPaySuccessFragment hsxtGenericPaySuccessFragment = new HsxtGenericPaySuccessFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("successInfo",resources.getString(R.string.HS_title_coins_to_consumer_success));
                            bundle.putString("wramInfo","兑换互生币数量");
                            // payMoney is read from the displayed field, which initWidget filled
                            // with amount.
                            bundle.putString("payMoney",tvPaymentAmount.getText().toString());
                            bundle.putInt("payType",0);
                            bundle.putBoolean("fromOrderPay",fromOrderPay);
                            bundle.putBoolean("HsCardReissuePayFragment",HsCardReissuePayFragment);
                            hsxtGenericPaySuccessFragment.setArguments(bundle);
                            FragmentUtils.addFragment(getActivity(), hsxtGenericPaySuccessFragment, HsxtExchangeHsbSumbitRecFragment.this, bundle, R.id.content);
                        } else if (retCode == 201) {
                            // retCode 201 shows the fixed failure text; any other code shows the
                            // server's msg, for example the wrong-password message handled in
                            // showDialog.
                            showFail();
                        } else {
                            showDialog(jso.getString("msg"),false);
                        }
                    }
                }

                private void showFail() {
                    String text = resources.getString(R.string.HS_title_coins_to_consumer_failure);
                    showDialog(text,false);
                }

                @Override
                public void onFailure(String strMsg) {
                    // A network or server failure shows the error but does not clear the typed
                    // password.
                    HSHud.showErrorMessage(MainActivity.main, strMsg);
                }

            });
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-button dialog. A failure dialog gets the fail icon, and a success dialog closes
     * this screen when its button is pressed.
     */
    protected void showDialog(String msg, boolean isSuccess) {
        try {
            HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
            if (!isSuccess) {
                dialog.setMessageIcon(resources.getDrawable(R.drawable.fail));
            }
            dialog.setTitle(msg);
            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSuccess) {
                        // Always pops once. From an order payment it posts the order event and
                        // pops a second time; otherwise it posts GyHiddenView closeFragment and
                        // pops only this screen.
                        Utils.popBackStack(getActivity());
                        if (fromOrderPay) {
                            if (HsCardReissuePayFragment) {
                                EventBus.getDefault().post(new GyPersonEvent.ExChangeHSB("HsCardReissuePayFragment"));
                            } else {
                                EventBus.getDefault().post(new GyPersonEvent.QuickPay("SBRetailOrderPaymentFragment"));
                            }
                            Utils.popBackStack(getActivity());
                        } else {
                            EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("closeFragment"));
                        }
                    }
                }
            });
            // For the wrong-trade-password message, a second click listener is set after the
            // general one. It deletes eight digits from the keypad so the user can retype.
            if(msg.equals("交易密码错误")){
                dialog.setSingleButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int n = 0;
                        // Eight deletions match the eight-character minimum enforced in the
                        // keypad's commit callback.
                        while (n < 8) {
                            numKeyPad.DelNumber();
                            n++;
                        }
                    }
                });
            }

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthenticateSuccess() {
        // Calls submitV3 with null in place of a typed password, so the empty-password branch
        // sends the device UUID to the fingerprint endpoint.
        submitV3(null);
    }

    @Override
    public void errorAcountmax(HSSingleDialog SingleDialog, int errMsgId) {
        ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
        // Stores errMsgId so that later clicks on the fingerprint button compare it with 7, and
        // switches the user to the password keypad.
        errorCount = errMsgId;
        ll_finger_pay.setVisibility(View.GONE);
        passwordKeyboard.setVisibility(View.VISIBLE);
    }

    @Override
    public void clickFingerLogoCall(int errMsgId) {
        // Only records the error id; the layout is left unchanged.
        errorCount = errMsgId;
    }

    @Override
    public void transactionPassword(View view, int errorCount) {
        // Switches to the password keypad; the errorCount argument is not stored here.
        ll_finger_pay.setVisibility(View.GONE);
        passwordKeyboard.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the user's quick-pay bank cards, bindingChannel P, into the static
     * ApplicationHelper.quickBanks and sets hasQuickBanks when any card comes back.
     */
    private void getQuickBankListV3() {
        StringParams params = new StringParams();
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            // Card holders are queried as userType 2 and consumers as 1; the trim calls leave both
            // strings unchanged.
            if (user.getCardHolder()) { // user.getCardHolder()==true  持卡人
                params.put("userType", "2".trim()); // 用户类型
            } else { // 消费者
                params.put("userType", "1".trim()); // 用户类型
            }
            params.put("custId", user.getCustId());
        }
        params.put("bindingChannel", "P");// 快捷支付
        params.put("time", "" + System.currentTimeMillis());
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMERACCOUNT_LISTQKBANKSBYBINDINGCHANNEL);
        // Uses ctx rather than MainActivity.main as the request and error context.
        UrlRequestUtils.get(ctx, url, params, new ServiceCallback() {
            @Override
            public void onFailure(String strMsg) {
                HSHud.showErrorMessage(ctx, strMsg);
                HSHud.dismiss();
            }

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                try {
                    com.alibaba.fastjson.JSONObject jso = JSON.parseObject(json);
                    // retCode is compared as a string; a reply without retCode throws here and is
                    // logged by the catch.
                    if (jso != null && jso.getString("retCode").equals("200")) { // 200的意思是返回正常
                        JSONArray jsonArray = jso.getJSONArray("data");
                        if (jsonArray != null) {
                            // ApplicationHelper.quickBanks is static, so this list replaces the
                            // one any other screen sees.
                            ApplicationHelper.quickBanks = JSON.parseArray(jsonArray.toString(), QuickBank.class);
                            if (ApplicationHelper.quickBanks != null && ApplicationHelper.quickBanks.size() > 0) {
                                hasQuickBanks = true;
                            }
                        }
                    } else if (jso != null && jso.getString("retCode").equals("204")) {  // 204的意思是没有绑定的快捷卡
                        // 204 clears the shared list in place, and hasQuickBanks stays false so
                        // submit opens the bank-binding activity.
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
     * EventBus calls methods with this name on the main thread. It repeats showDialog's success
     * routing without popping this screen.
     */
    public void onEventMainThread(GyPersonEvent.QuickPay event) {
        if (event == null)
            return;
        // Only the closeFragment status acts. The QuickPay event with SBRetailOrderPaymentFragment
        // that this class posts also reaches this method, but it is ignored here.
        if (!StringUtils.isEmpty(event.getStatus()) && event.getStatus().equals("closeFragment")){
            if (fromOrderPay) {
                if (HsCardReissuePayFragment) {
                    EventBus.getDefault().post(new GyPersonEvent.ExChangeHSB("HsCardReissuePayFragment"));
                } else {
                    EventBus.getDefault().post(new GyPersonEvent.QuickPay("SBRetailOrderPaymentFragment"));
                }
            } else {
                EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("closeFragment"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Quick-pay and bank-binding activities signal completion with result code 500; other
        // results leave the screen open.
        if(resultCode == 500) {
            // GyHiddenView is posted only when neither order flag is set; for order payments, only
            // the pops below run.
            if (!fromOrderPay && !HsCardReissuePayFragment) {
                EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("closeFragment"));
            }
            // Two pops remove this screen together with the quick-payment screen below it.
            for(int i=0;i<2;i++){ //快捷支付完成后，连同快捷支付的界面一起关闭
                Utils.popBackStack(getActivity());
            }
            return;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the fingerprint dialog when the screen stops; fingerUtils is null if the user
        // never opened currency pay.
        if (fingerUtils != null) {
            fingerUtils.dismissDialog();
        }
    }

    /**
     * The keypad keeps the digits in its own StringBuffer; each callback copies that buffer into
     * passWordBox, so the two stay in step.
     */
    private void setNumKeyPadListener() {
        if (numKeyPad != null) {
            numKeyPad.setNumKeyPadClickListener(new TransactionPasswordNumKeyPad.NumKeyPadClickListener() {

                @Override
                public void InputPwd(View view, StringBuffer result) {
                    if (passWordBox != null) {
                        passWordBox.setPassword(result.toString());
                    }
                }

                @Override
                public void DeletePwd(View view, StringBuffer result) {
                    if (passWordBox != null) {
                        passWordBox.setPassword(result.toString());
                    }
                }

                @Override
                public void commit(View view, StringBuffer result) {
                    // 交易密码需满8位
                    String pwd = result.toString();
                    // Fewer than eight characters only shows a toast. For example, "1234567"
                    // (seven) is rejected, while "12345678" is submitted.
                    if (pwd.length() < 8) {
                        Toast.makeText(getActivity(),resources.getString(R.string.please_input_trade_pwd),Toast.LENGTH_LONG).show();
                    } else {
                        // A typed password goes down submitV3's MD5 branch to the password
                        // endpoint.
                        submitV3(result.toString());
                    }
                }
            });
        }
    }
}
