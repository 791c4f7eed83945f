/*
 * Runs a checkout screen that pays one or more orders from the user's balance account, using the
 * orderIds, amount and paymentType arguments, and also offers card, quick-bank and broadcast-based
 * third-party payment. initData starts three independent requests: a payment token, the account
 * balance and the quick-bank list. The balance reply leads to a limit query and then a free-pay
 * query, and their answers use setLayoutVisibility to pick a no-password submit button, a
 * fingerprint panel or the password keypad. Every balance payment ends in submitV3, which relies
 * on token and crashBalance from the earlier replies. On success, the result dialog or the payment
 * broadcast pops this screen and then either opens an order list or asks MainActivity to list
 * orders by paymentType.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.dbutils.SqlUtils;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.gridpasswordview.GridPasswordView;
import com.gy.amobile.person.lib.pay.YiLianpayUtils;
import com.gy.amobile.person.lib.pay.YilianPayData;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.lib.widget.HSSingleDialog;
import com.gy.amobile.person.refactor.customview.TransactionPasswordNumKeyPad;
import com.gy.amobile.person.refactor.hsec.model.QuickBank;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.HsxtExchangeHsbRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderListOfServiceFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderListOfShoppingFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderListOfTakeOutFragment;
import com.gy.amobile.person.refactor.utils.FingerUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.encrypt.StringEncrypt;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 零售单二维码订单支付
 */
@SuppressLint("ResourceAsColor")
public class SBRetailOrderPaymentFragment extends HSBaseFragment implements FingerUtils.FingerPrintCallBack {
    /**
     * Views below are bound from the layout by the BindView annotation, and those marked click =
     * true deliver their taps to widgetClick.
     */
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(id = R.id.tv_payment_amount_id)
    private TextView tvPaymentAmount;
    @BindView(id = R.id.tv_pre_amount_id)
    private TextView tvPreAmount;
    @BindView(id = R.id.tv_hsb_surplus_amount_id)
    private TextView tvSurplusAmount;
    @BindView(click = true, id = R.id.tv_exchange_hsb)
    private TextView tv_exchange_hsb;
    @BindView(click = true, id = R.id.tv_yilian_pay)
    private TextView tv_yilian_pay;
    @BindView(id = R.id.tv_fast_card_payment)
    private TextView tv_fast_card_payment;
    @BindView(click = true, id = R.id.tv_fast_card_payment2)
    private TextView tv_fast_card_payment2;
    @BindView(id = R.id.hsb_cash_order_no_id)
    private TextView tvOrderNo;
    @BindView(id = R.id.rl_pay_amount)
    private RelativeLayout rl_pay_amount;
    @BindView(id = R.id.rl_hsb_payment)
    private RelativeLayout rl_hsb_payment;
    /**
     * Shown only when setLayoutVisibility is told the balance is not enough, and hidden whenever
     * the balance is enough.
     */
    @BindView(id = R.id.ll_hsb_no_enogh)
    private LinearLayout ll_hsb_no_enogh;
    /**
     * Together with tv_fast_card_payment2, this opens card payment, and it is hidden while the
     * shortage panel is shown.
     */
    @BindView(click = true, id = R.id.ll_change_others_pay)
    private LinearLayout ll_change_others_pay;
    @BindView(click = true, id = R.id.ll_change_others_pay2)
    private LinearLayout ll_change_others_pay2;
    @BindView(click = true, id = R.id.btn_pwd_pay)
    private Button btn_pwd_pay;
    @BindView(click = true, id = R.id.ll_click_pay)
    private LinearLayout ll_click_pay;

    @BindView(click = true, id = R.id.btSubmit)
    private Button btSubmit;
    /**
     * Holds passWordBox and numKeyPad, and is shown whenever a transaction password is required,
     * in turn with ll_finger_pay.
     */
    @BindView(id = R.id.password_keyboard)
    private LinearLayout passwordKeyboard;
    @BindView(click = true, id = R.id.relative_cancel)
    private RelativeLayout relativeCancel;
    /**
     * Display-only password grid; initData strips its focus and input so that digits arrive only
     * through numKeyPad.
     */
    @BindView(id = R.id.pwdPopupWindow_passWord_view)
    private GridPasswordView passWordBox;
    @BindView(id = R.id.pwdPopupWindow_numKeyPad)
    private TransactionPasswordNumKeyPad numKeyPad;
    /**
     * Fingerprint panel; the code keeps it and passwordKeyboard in turn, so showing one hides the
     * other.
     */
    @BindView(id = R.id.ll_finger_pay)
    private LinearLayout ll_finger_pay;
    @BindView(click = true, id = R.id.click_to_fp_pay)
    private LinearLayout click_to_fp_pay;
    @BindView(click = true, id = R.id.ll_exchange_hsb_sumbit)
    private LinearLayout ll_exchange_hsb_sumbit;
    /**
     * Hint shown in the no-password layout set by setLayoutVisibility(true, true).
     */
    @BindView(id = R.id.ll_hsxt_payment_consumption_less_amount_free)
    private LinearLayout ll_consumption_less_amount_free;
    /**
     * Hint shown only when the free-pay query answers freePayType "1".
     */
    @BindView(id = R.id.ll_hsxt_payment_consumption_greater_amount_free)
    private LinearLayout ll_consumption_greater_amount_free;


    /**
     * Starts empty and is replaced from the arguments; it is shown in the order number line and
     * sent unchanged to the server and to the card payment activities.
     */
    private String orderIds = "";
    /**
     * Can carry comma grouping, so every numeric use strips commas first; for example "1,200.50"
     * is compared and sent as 1200.50.
     */
    private String amount = "";
    /**
     * "1", "2" or "3" picks the order list in jumpOrderListView, and it is also parsed as an int
     * for MainActivity.listSailOrder.
     */
    private String paymentType;
    /**
     * Filled asynchronously by getPaymentToken from a "200" reply; submitV3 uses it as the key for
     * encrypting the password and also sends it in the payment body.
     */
    private String token;
    /**
     * Last Status value from the payment broadcast, read by the delayed closeFragment call.
     */
    private String orderPayResult;
    private Context ctx;
    private BroadcastReceiver payecoPayBroadcastReceiver;
    private boolean isRemove = false;
    private FingerUtils fingerUtils;
    /**
     * Per-user preference read in initData; setLayoutVisibility offers fingerprint payment only
     * when it is true.
     */
    private boolean isSetFingerprintPay = false;
    /**
     * Set by getQuickBankListV3 when at least one bound quick bank comes back, and it decides
     * which activity the card payment taps open.
     */
    private boolean hasQuickBanks = false;
    /**
     * Display text for the broadcast Status code; codes outside the matched set leave it
     * unchanged.
     */
    String status = "";
    /**
     * Stored from the fingerprint callbacks; when it equals 7, the fingerprint entry tap shows the
     * lock toast and does not open the dialog.
     */
    private int errorCount;
    /**
     * Balance parsed from the account query, and 0 until a reply succeeds; submitV3 refuses any
     * amount above it.
     */
    private double crashBalance = 0;
    /**
     * Sent as the accCategory query parameter of the balance request.
     */
    private int accCategory = 2;
    /**
     * Both switches come from the limit query, and a value of "N" in either one forces the
     * password layout.
     */
    private String payFreeMaxSwitch;
    private String payOnlineSwitch;
    private FragmentTransaction transaction;
    FragmentManager fragmentManager;
    /**
     * "0" means no password is needed and "1" means a password is needed, matching the two
     * constants below.
     */
    private String freePayType;
    private final String FREE_PAYMENT_STATUS_NEED = "1"; //需要交易密码
    private final String FREE_PAYMENT_STATUS_NOT_NEED = "0"; //免密支付
    /**
     * When false, success paths call MainActivity.listSailOrder instead of opening an order list
     * fragment.
     */
    boolean isNotBackHomeRecView;  //true 时跳转订单列表页

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // Inflating with a null parent means the root layout params of the layout file are not
        // applied by the inflater.
        return inflater.inflate(R.layout.hssb_retail_order_payment_rec, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Checked first because greenrobot EventBus throws if the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            orderIds = bundle.getString("orderIds");
            amount = bundle.getString("amount");
            // Normalised here once, so the display lines in initWidget and every later
            // comma-stripping parse see the same text.
            amount = Utils.stringParse(amount);
            paymentType = bundle.getString("paymentType");
        }
        ctx = getActivity();
        // Kept for closeFragment, which pops the back stack after a successful broadcast payment.
        fragmentManager = getActivity().getSupportFragmentManager();
        // Starts fetching the token that submitV3 sends; the reply arrives later through a
        // callback.
        getPaymentToken();

        // Starts the request chain that ends in setLayoutVisibility and decides which payment
        // panel appears.
        getHSBCashAccV3();
        //禁用键盘
        passWordBox.setClickable(false);
        // Focus and clickability are removed from both the grid and its inner EditText, and input
        // type 0 keeps the system keyboard closed.
        passWordBox.clearFocus();
        passWordBox.setFocusable(false);
        EditText etNum = (EditText) passWordBox.getChildAt(0);
        etNum.setClickable(false);
        etNum.setFocusable(false);
        etNum.clearFocus();
        etNum.setInputType(0);
        // Read only when the key is present, so the field otherwise keeps its default of false.
        if (bundle != null && bundle.containsKey("isNotBackHomeRecView")) {
            isNotBackHomeRecView = bundle.getBoolean("isNotBackHomeRecView", false);
        }

        //判断是否设置指纹支付
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            // The flag lives in a SharedPreferences file named after the user's resNo under the
            // key "fingerpay", so each account keeps its own setting.
            isSetFingerprintPay = ctx.getSharedPreferences(user.getResNo(), 0).getBoolean("fingerpay", false);
        }
        //快捷银行
        getQuickBankListV3();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When isRemove is set, coming back to this screen pops it straight off the back stack.
        if (isRemove) {
            Utils.popBackStack(getActivity());
        }
    }

    @Override
    public void initWidget(View parentView) {
        super.initWidget(parentView);
        // Resources are read only while the fragment is attached.
        if (isAdded()) {
            tvTitle.setText(resources.getString(R.string.HSB_two_dimensional_pay_title));//二维码支付

        }

        // The order number line is formatted from a string resource with orderIds filled in.
        tvOrderNo.setText(String.format(resources.getString(R.string.hsb_cash_order_no), orderIds));

        // The same normalised amount is shown twice, as the order total and as the amount to pay.
        tvPreAmount.setText(Utils.stringFormat(amount, Utils.getNumberFormat()));
        tvPaymentAmount.setText(Utils.stringFormat(amount, Utils.getNumberFormat()));
        // The receiver object must be built before it is registered; onDestroy unregisters it
        // again.
        initPayecoPayBroadcastReceiver();
        registerPayecoPayBroadcastReceiver();
        setNumKeyPadListener();
    }

    // 初始化易联支付广播
    private void initPayecoPayBroadcastReceiver() {
        // Handles the result broadcast of the third-party payment: it reports the outcome as a
        // toast and, when a Status is present, closes the screen after a short delay.
        payecoPayBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.gy.amobile.person.lib.pay".equals(action)) {
                    // The payment result arrives as JSON text in the "upPay.Rsp" extra.
                    String result = intent.getExtras().getString("upPay.Rsp");
                    Log.i("test", "接收到广播内容：" + result);
                    try {
                        JSONObject json = new JSONObject(result);
                        // A respCode of "W101" shows the cancel toast and stops, and any other
                        // code except "0000" shows respDesc and stops; "0000", or no respCode at
                        // all, goes on to the Status check.
                        if (json.has("respCode")) {
                            String respCode = json
                                    .getString("respCode");
                            if ("W101".equals(respCode)) {
                                ViewInject
                                        .toast(resources
                                                .getString(R.string.yilian_pay_order_cancel));
                                return;
                            } else if (!"0000".equals(respCode)) {
                                String respDesc = json
                                        .getString("respDesc");
                                ViewInject.toast(respDesc);
                                return;
                            }
                        }
                        // Only a reply that carries Status reaches closeFragment; one without it
                        // produces no toast and no navigation.
                        if (json.has("Status")) {
                            orderPayResult = json
                                    .getString("Status");

                            // Each code from "01" to "12" is mapped to its own message text, and
                            // the later toast shows that text for every code except "02".
                            if ("01".equals(orderPayResult)) {
                                status = resources
                                        .getString(R.string.yilian_pay_order_cancel);
                            }

                            if ("02".equals(orderPayResult)) {
                                status = resources
                                        .getString(R.string.yilian_pay_order_sucess);
                            }

                            if ("03".equals(orderPayResult)) {
                                status = "已退款(全额撤销/冲正)";
                            }

                            if ("04".equals(orderPayResult)) {
                                status = "已过期";
                            }

                            if ("05".equals(orderPayResult)) {
                                status = "已作废";
                            }

                            if ("06".equals(orderPayResult)) {
                                status = "支付中";
                            }

                            // 退款中
                            if ("07".equals(orderPayResult)) {
                                status = "退款中";
                            }

                            if ("08".equals(orderPayResult)) {
                                status = "已被商户撤销";
                            }

                            if ("09".equals(orderPayResult)) {
                                status = "已被持卡人撤销";
                            }

                            if ("10".equals(orderPayResult)) {
                                status = "调账-支付成功";
                            }

                            if ("11".equals(orderPayResult)) {
                                status = "调账-退款成功";
                            }

                            if ("12".equals(orderPayResult)) {
                                status = "已退货";
                            }

                            // Code "02" shows the success string, and every other code shows the
                            // status text chosen above.
                            if (orderPayResult.equals("02")) {
                                if (isAdded()) {
                                    if (isAdded()) {
                                        ViewInject
                                                .toast(resources
                                                        .getString(R.string.yilian_pay_order_sucess));
                                    }
                                }

                            } else {
                                if (isAdded()) {
                                    ViewInject.toast(status);
                                }
                            }
                            // A loading HUD covers the 500 ms delay, and closeFragment dismisses
                            // it whatever the status.
                            HSHud.showLoadingMessage(ctx, "", true);
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    closeFragment(orderPayResult);
                                }
                            }, 500);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("test", "接收到广播，但与注册的名称不一致["
                            + action + "]");
                }
            }
        };
    }

    /**
     * Only status "02" leaves the screen: it pops, then either lists orders through MainActivity
     * with paymentType parsed, such as "3" to 3, or opens the matching order list fragment. Any
     * other status only dismisses the HUD.
     */
    private void closeFragment(String status_) {
        if (status_.equals("02")) {
            fragmentManager.popBackStack();
            int orderFlag = Integer.valueOf(paymentType);
            if (!isNotBackHomeRecView) {
                MainActivity.main.listSailOrder(orderFlag);
            } else {
                jumpOrderListView();
            }
            // Posts HsecConfig to any EventBus subscribers after the successful broadcast payment.
            EventBus.getDefault().post(new GyPersonEvent.HsecConfig());
        }
        HSHud.dismiss();
    }

    // 释放广播接收者
    private void unRegisterPayecoPayBroadcastReceiver() {
        // Set to null after unregistering, so a second call does nothing; unregistering the same
        // receiver twice would throw IllegalArgumentException.
        if (payecoPayBroadcastReceiver != null) {
            ctx.unregisterReceiver(payecoPayBroadcastReceiver);
            payecoPayBroadcastReceiver = null;
        }
    }

    // 注册广播
    private void registerPayecoPayBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        // This is the same action string that the receiver checks in onReceive.
        filter.addAction("com.gy.amobile.person.lib.pay");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ctx.registerReceiver(payecoPayBroadcastReceiver, filter);

    }

    /**
     * Links the custom keypad to the grid: every digit typed or deleted is mirrored into
     * passWordBox, and commit submits the buffer as the password.
     */
    private void setNumKeyPadListener() {
        if (numKeyPad != null) {
            numKeyPad
                    .setNumKeyPadClickListener(new TransactionPasswordNumKeyPad.NumKeyPadClickListener() {
                        @Override
                        public void DeletePwd(View paramView,
                                              StringBuffer paramStringBuffer) {
                            if (passWordBox != null) {
                                passWordBox.setPassword(paramStringBuffer
                                        .toString());
                            }
                        }

                        @Override
                        public void commit(View paramView,
                                           StringBuffer paramStringBuffer) {
                            String pwd = paramStringBuffer.toString();
                            // A password of fewer than 8 characters, such as the 7-digit
                            // "1234567", only shows a toast and sends nothing; 8 or more
                            // characters go to submitV3 as a password payment.
                            if (pwd.length() < 8) {
                                Toast.makeText(ctx, resources.getString(R.string.please_input_trade_pwd), Toast.LENGTH_LONG).show();
                                return;
                            }
                            submitV3(paramStringBuffer.toString(), false);
                        }

                        @Override
                        public void InputPwd(View paramView,
                                             StringBuffer paramStringBuffer) {
                            if (passWordBox != null) {
                                passWordBox.setPassword(paramStringBuffer
                                        .toString());
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver and the EventBus registration are both released here, matching their setup
        // in initWidget and initData.
        unRegisterPayecoPayBroadcastReceiver();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void widgetClick(final View v) {
        super.widgetClick(v);

        // Taps on the BindView views marked click = true arrive here and are routed by view id.
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            //提交
            case R.id.btSubmit:
                // Sends neither a password nor the fingerprint flag; this button is made visible
                // only by the no-password layout.
                submitV3(null, false);
                break;
            //指纹支付
            case R.id.ll_click_pay:
                // Does nothing until setLayoutVisibility or the fingerprint entry tap has created
                // fingerUtils.
                openFingerPayment();
                break;
            case R.id.btn_pwd_pay:
                // Switches from the fingerprint panel to the password keypad.
                ll_finger_pay.setVisibility(View.GONE);
                passwordKeyboard.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_change_others_pay:
            case R.id.tv_fast_card_payment2:
                Intent intent = new Intent();
                // With bound quick banks, it opens the quick payment activity with flag 4;
                // otherwise it opens the bank-opening activity with flag 44. Both get orderType
                // "1", orderId and amount.
                if (hasQuickBanks) {
                    intent.setClass(ctx, QuickPaymentForOnlineRetailersActivity.class);
                    intent.putExtra("orderType", "1");
                    intent.putExtra("orderId", orderIds);
                    intent.putExtra("amount", amount);
                    intent.putExtra("flag", 4);
                } else {
                    intent.setClass(ctx, PaySailFoodOpenPinganBankActivity.class);
                    intent.putExtra("flag", 44);
                    intent.putExtra("orderType", "1");
                    intent.putExtra("orderId", orderIds);
                    intent.putExtra("amount", amount);
                }
                ctx.startActivity(intent);
                break;
            // 易联支付
            case R.id.tv_yilian_pay:
                // The button is disabled for 2000 ms to absorb repeated taps, then re-enabled
                // whatever the outcome.
                tv_yilian_pay.setClickable(false);
                YilianPayData yilianPayData = new YilianPayData();
                // The amount is sent without grouping, so "1,200.00" becomes "1200.00".
                yilianPayData.setAmount(amount.replace(",", ""));
                yilianPayData.setOrderNo(orderIds);
                // paymentType "3" selects the first code string and every other type selects the
                // second.
                if ("3".equals(paymentType)) {
                    YiLianpayUtils.getSailYiLianPayData(MainActivity.main,
                            "HSEC_TMS_001", yilianPayData);
                } else {
                    YiLianpayUtils.getSailYiLianPayData(MainActivity.main,
                            "HSEC_TMS_002", yilianPayData);
                }

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        tv_yilian_pay.setClickable(true);
                    }
                }, 2000);
                break;
            case R.id.tv_exchange_hsb:
                // Opens the exchange screen on top of this one in R.id.content, marked as coming
                // from order payment.
                Bundle hsbRecBundle = new Bundle();
                hsbRecBundle.putBoolean("isVisiableTitle", true);
                hsbRecBundle.putBoolean("fromOrderPay", true);
                FragmentUtils.addNoDrawingFragment(getActivity(), new HsxtExchangeHsbRecFragment(), this, hsbRecBundle, R.id.content);
                break;
            case R.id.click_to_fp_pay:
                // The first tap only creates FingerUtils and registers this fragment as its
                // callback, while later taps restart recognition. In both cases the dialog is then
                // shown, unless the lock check below stops it.
                if (fingerUtils == null) {
                    fingerUtils = new FingerUtils(getContext());
                    fingerUtils.setFingerPrintCallBack((FingerUtils.FingerPrintCallBack) SBRetailOrderPaymentFragment.this);
                } else {
                    fingerUtils.startFingerprintRecognition();
                }
                // A count of 7 from the callbacks shows the lock toast, cancels recognition and
                // leaves the panels unchanged.
                if (errorCount == 7) {
                    ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
                    fingerUtils.cancelFingerprintRecognition();
                    break;
                }
                ll_finger_pay.setVisibility(View.VISIBLE);
                passwordKeyboard.setVisibility(View.GONE);
                fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
                break;
            case R.id.relative_cancel:
                // Cancel closes the whole payment screen instead of only hiding the keypad.
                Utils.popBackStack(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Shows the fingerprint dialog and then starts recognition; it does nothing while fingerUtils
     * is null.
     */
    private void openFingerPayment() {
        if (fingerUtils != null) {
            fingerUtils.showFingerDialog(ctx, resources.getString(R.string.verification_finger_payment));
            fingerUtils.startFingerprintRecognition();
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    // 获取惠商币账户余额
    private void getHSBCashAccV3() {
        // Requests the account balance, and its reply decides whether the screen shows the
        // shortage panel or continues to the limit query.
        StringParams paramsMap = new StringParams();
        User user = (User) Utils.getObjectFromPreferences();

        try {
            if (user != null) {
                paramsMap.put("custId", user.getCustId());
            }
            paramsMap.put("accCategory", accCategory + "".trim());
            paramsMap.put("systemType", "consumer");
            paramsMap.put("timestamp", System.currentTimeMillis() + "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_ACCOUNTBALANCEDETAIL);
        // Uses MainActivity.main as the request context, not this fragment's activity.
        UrlRequestUtils.get(MainActivity.main, url, paramsMap,
                new ServiceCallback() {

                    @Override
                    public void onSuccess(String json) {
                        try {
                            com.alibaba.fastjson.JSONObject jso = JSON.parseObject(json);
                            if (jso != null && !StringUtils.isEmpty(jso.toString())) {
                                com.alibaba.fastjson.JSONObject result = jso.getJSONObject("data");
                                // Needs both a "data" object and retCode "200"; the balance is
                                // read from the ltbBalance field.
                                if (result != null && jso.getString("retCode").equals("200")) {

                                    String cash = result.getString("ltbBalance");

                                    // A non-numeric balance throws here and lands in the catch
                                    // below, which shows "---", a toast and still runs the limit
                                    // query.
                                    crashBalance = Double.valueOf(cash);
                                    // Shown rounded to two decimals, for example a balance of
                                    // 1234.5 is shown as 1234.50.
                                    String accountBalance = Utils
                                            .retainDecimals(2, String.valueOf(crashBalance));
                                    tvSurplusAmount.setText(accountBalance);

                                    if (!StringUtils.isEmpty(amount)) {
                                        //余额不足时只显示其他支付方式
                                        if (Double.parseDouble(amount.replaceAll(",", "")) > crashBalance) {
                                            setLayoutVisibility(false, false);
                                        } else {
                                            getHSBPaymentLimitData();
                                        }
                                    }
                                } else {
                                    // crashBalance keeps its previous value, 0 on first load, so
                                    // submitV3 refuses any positive amount even though the limit
                                    // query still runs.
                                    tvSurplusAmount.setText("---");
                                    if (isAdded()) {
                                        ViewInject.toast(resources
                                                .getString(R.string.accountsearch_failed));
                                    }
                                    getHSBPaymentLimitData();
                                }
                            }
                        } catch (Exception e) {
                            tvSurplusAmount.setText("---");
                            if (isAdded()) {
                                ViewInject.toast(resources
                                        .getString(R.string.accountsearch_failed));
                            }
                            e.printStackTrace();
                            getHSBPaymentLimitData();
                        }
                        // The HUD is dismissed after every successful-transport path, including
                        // the exception path.
                        HSHud.dismiss();
                    }

                    @Override
                    public void onFailure(String strMsg) {

                        // A transport failure shows "---" and does not continue to the limit
                        // query, so the panels stay as inflated.
                        tvSurplusAmount.setText("---");
                        HSHud.showErrorMessage(getActivity(), strMsg);
                    }
                });
    }

    //惠商币支付限额查询
    private void getHSBPaymentLimitData() {
        // Queries the balance payment limits; custId, time and systemType are added only when a
        // user is stored.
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
        UrlRequestUtils.get(MainActivity.main, url, params,
                new ServiceCallback() {
                    @Override
                    public void onSuccess(String json) {
                        HSHud.dismiss();
                        try {
                            com.alibaba.fastjson.JSONObject jso = JSON.parseObject(json);
                            if (jso != null && !StringUtils.isEmpty(jso.toString())) {
                                com.alibaba.fastjson.JSONObject result = jso.getJSONObject("data");
                                // If either switch is "N", the screen shows the keypad with no
                                // hints and no submit button, then lets setLayoutVisibility offer
                                // fingerprint instead. A non-200 reply, or two switches other than
                                // "N", goes on to the free-pay query.
                                if (result != null && jso.getString("retCode").equals("200")) {
                                    payOnlineSwitch = result.getString("payOnlineSwitch");
                                    payFreeMaxSwitch = result.getString("payFreeMaxSwitch");

                                    // payFreeMaxSwitch is checked before payOnlineSwitch, but both
                                    // "N" cases produce the same layout.
                                    if (result.containsKey("payFreeMaxSwitch") && result.getString("payFreeMaxSwitch").equals("N")) {
                                        ll_consumption_less_amount_free.setVisibility(View.GONE);
                                        ll_consumption_greater_amount_free.setVisibility(View.GONE);
                                        passwordKeyboard.setVisibility(View.VISIBLE);
                                        btSubmit.setVisibility(View.GONE);
                                        setLayoutVisibility(true, false);

                                    } else if (result.getString("payOnlineSwitch") != null && result.getString("payOnlineSwitch").equals("N")) {
                                        ll_consumption_less_amount_free.setVisibility(View.GONE);
                                        ll_consumption_greater_amount_free.setVisibility(View.GONE);
                                        passwordKeyboard.setVisibility(View.VISIBLE);
                                        btSubmit.setVisibility(View.GONE);
                                        setLayoutVisibility(true, false);
                                    } else {
                                        requestIsFreePay();
                                    }
                                } else {
                                    requestIsFreePay();
                                }
                            }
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

    //控制显示隐藏
    private void setLayoutVisibility(boolean isEnoughBalance, boolean isFreePay) {

        if (!isEnoughBalance) {
            //余额不足
            ll_hsb_no_enogh.setVisibility(View.VISIBLE);
            ll_change_others_pay.setVisibility(View.GONE);
        } else {
            ll_hsb_no_enogh.setVisibility(View.GONE);
            ll_change_others_pay.setVisibility(View.VISIBLE);
            if (isFreePay) {
                //免密界面
                click_to_fp_pay.setVisibility(View.GONE);
                passwordKeyboard.setVisibility(View.GONE);
                ll_finger_pay.setVisibility(View.GONE);
                btSubmit.setVisibility(View.VISIBLE);
                ll_consumption_less_amount_free.setVisibility(View.VISIBLE);
                ll_consumption_greater_amount_free.setVisibility(View.GONE);
                btSubmit.setSelected(false);
            } else {
                // Fingerprint needs both the stored user preference and a true result from
                // FingerUtils.startFingerprintRecognitionUnlockScreen, and every such call
                // replaces any earlier fingerUtils.
                if (isSetFingerprintPay && FingerUtils.startFingerprintRecognitionUnlockScreen(getContext())) {
                    //指纹支付界面
                    fingerUtils = new FingerUtils(ctx);
                    fingerUtils.setFingerPrintCallBack(SBRetailOrderPaymentFragment.this);
                    // With no enrolled fingerprints, no panel is switched here and the views keep
                    // what the callers set, such as the keypad made visible by the limit or
                    // free-pay branches.
                    if (fingerUtils != null && fingerUtils.isHasEnrolledFingerprints()) {
                        ll_finger_pay.setVisibility(View.VISIBLE);
                        passwordKeyboard.setVisibility(View.GONE);
                        click_to_fp_pay.setVisibility(View.VISIBLE);
                        openFingerPayment();
                    }
                } else {
                    //未开启指纹支付 密码支付界面
                    ll_finger_pay.setVisibility(View.GONE);
                    passwordKeyboard.setVisibility(View.VISIBLE);
                    click_to_fp_pay.setVisibility(View.GONE);
                    // The exchange link is hidden only on this password path; the other layouts
                    // leave it as it was.
                    tv_exchange_hsb.setVisibility(View.GONE);
                }
            }
        }

    }

    //惠商币业务免交易密码
    public void requestIsFreePay() {
        User user = (User) Utils.getObjectFromPreferences();
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        try {
            if (user == null) {
                try {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.not_login));
                    }
                    Utils.noLogin(getActivity(), "blue");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            } else {
                // The amount is sent as normalised, and channel "0" is sent with every request.
                obj.put("amount", amount);
                obj.put("custId", user.getCustId());
                obj.put("channel", "0");//渠道
                obj.put("time", System.currentTimeMillis() + "");//时间戳
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_COMMON_ISFREEPAY);
        UrlRequestUtils.post(MainActivity.main, url, obj,
                new ServiceCallback() {

                    @Override
                    public void onSuccess(String json) {
                        HSLoger.systemOutLog(json);
                        try {
                            com.alibaba.fastjson.JSONObject jso = JSON.parseObject(json);
                            com.alibaba.fastjson.JSONObject data = jso.getJSONObject("data");
                            //免密状态 "0"免密 "1"需输入交易密码
                            if (jso != null && jso.getString("retCode").equals("200")) {
                                if (data != null) {
                                    freePayType = data.getString("freePayType");
                                    if (!StringUtils.isEmpty(freePayType) && freePayType.equals(FREE_PAYMENT_STATUS_NEED)) {
                                        passwordKeyboard.setVisibility(View.VISIBLE);
                                        btSubmit.setVisibility(View.GONE);
                                        ll_consumption_less_amount_free.setVisibility(View.GONE);
                                        ll_consumption_greater_amount_free.setVisibility(View.VISIBLE);
                                        setLayoutVisibility(true, false);
                                    } else if (!StringUtils.isEmpty(freePayType) && freePayType.equals(FREE_PAYMENT_STATUS_NOT_NEED)) {
                                        setLayoutVisibility(true, true);
                                    }
                                }
                            } else {
                                //未通过校验时使用密码支付
                                passwordKeyboard.setVisibility(View.GONE);
                                ll_finger_pay.setVisibility(View.GONE);
                                btSubmit.setVisibility(View.GONE);
                                ll_consumption_less_amount_free.setVisibility(View.GONE);
                                ll_consumption_greater_amount_free.setVisibility(View.GONE);
                                if (isAdded() && data != null) {
                                    ViewInject.toast(data.getString("msg"));
                                }
                                setLayoutVisibility(true, false);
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
     * 获取订单支付token
     */
    private void getPaymentToken() {
        // Fetched without a loading dialog; only a "200" reply sets token, so other replies leave
        // it null.
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_ORDER_ORDERCONTROLLER_GETTOKEN);
        HSLoger.systemOutLog("--------url------" + url);
        User user = (User) Utils.getObjectFromPreferences();
        StringParams params = new StringParams();
        params.put("time", System.currentTimeMillis() + "");
        if (user != null) {
            params.put("custId", user.getCustId());
        }
        UrlRequestUtils.getNoDialog(getActivity(), url, params, new ServiceCallback() {

            @Override
            public void onFailure(String msg) {
                HSHud.showErrorMessage(getActivity(), msg);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject != null
                            && !StringUtils.isEmpty(jsonObject.getString("retCode"))) {
                        if ("200".equals(jsonObject.getString("retCode"))) {
                            token = jsonObject.getString("data");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 订单支付(惠商币支付)
     *
     * @param pwd         交易密码
     * @param isFingerPay 是否是指纹支付 是：true 否：false
     */
    private void submitV3(String pwd, boolean isFingerPay) {
        // The balance is checked locally before any request: with a balance of 50.0 and amount
        // "120.00", 50.0 < 120.0, so it only shows a toast.
        if (crashBalance < Double.parseDouble(amount.replaceAll(",", ""))) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.please_choose_another_payment_method));
            }
            return;
        }
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        try {
            User user = (User) Utils.getObjectFromPreferences();
            // The payment fields are filled only for a stored user; without one, an empty JSON
            // object is posted.
            if (user != null) {
                obj.put("custId", user.getCustId());
                obj.put("payType", 3);//支付类型(3.惠商币支付)
                // A typed password is MD5-hashed and then encrypted with token as the key.
                // Fingerprint payment instead sends "Y" with the device UUID, and the
                // submit-button path sends neither.
                if (!StringUtils.isEmpty(pwd)) {
                    //普通交易密码
                    obj.put("tradecPwd", StringEncrypt.encrypt(
                            StringEncrypt.string2MD5(pwd), token));
                } else {
                    //指纹支付
                    if (isFingerPay) {
                        obj.put("isFingerPay", "Y");
                        obj.put("fingerId", Utils.getPhoneUUID((Activity) ctx));
                    }
                }
                // The amount is sent with commas removed, together with the order ids and the same
                // token.
                obj.put("tradecAmount", amount.replaceAll(",", ""));
                obj.put("orderIds", orderIds);
                obj.put("token", token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_ORDER_CONTROLLER_PAYORDER);
        UrlRequestUtils.post(MainActivity.main, url, obj,
                new ServiceCallback() {

                    @Override
                    public void onSuccess(String json) {
                        HSHud.dismiss();
                        try {
                            com.alibaba.fastjson.JSONObject jso = JSON.parseObject(json);
                            if (jso != null && !StringUtils.isEmpty(jso.toString())) {
                                // 200 means paid; 201 and unlisted codes give a failure dialog;
                                // 220 and 791 have fixed messages. For other codes, a local
                                // message from SqlUtils.selectErrorMsg wins over the server msg,
                                // which has every "根据" removed before it is shown.
                                int retCode = jso.getIntValue("retCode");

                                if (retCode == 200) {
                                    showDialog(resources
                                            .getString(R.string.HSB_pay_success), true);
                                } else if (retCode == 201) {
                                    showFail();
                                } else if (retCode == 220) {
                                    showDialog("该订单存在重复提交", false);
                                } else if (retCode == 791) {
                                    showDialog("订单已支付", false);
                                }else if (jso.containsKey("msg")) {
                                    String msgTips = SqlUtils.selectErrorMsg(retCode + "");
                                    if (!StringUtils.isEmpty(msgTips)) {
                                        showDialog(msgTips, false);
                                    } else {
                                        String msg = jso.getString("msg");
                                        if (!StringUtils.isEmpty(msg) && msg.contains("根据")) {
                                            msg = msg.replace("根据", "");
                                        }
                                        showDialog(msg, false);
                                    }

                                } else {

                                    String msgTips = SqlUtils.selectErrorMsg(retCode + "");
                                    if (!StringUtils.isEmpty(msgTips)) {
                                        showDialog(msgTips, false);
                                    } else {
                                        String text = resources.
                                                getString(R.string.HSB_pay_failure);
                                        showDialog(text, false);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that fastjson cannot parse is reported with the generic
                            // failure dialog.
                            e.printStackTrace();
                            String text = resources.
                                    getString(R.string.HSB_pay_failure);
                            showDialog(text, false);
                        }
                    }

                    private void showFail() {
                        String text = resources.
                                getString(R.string.HSB_pay_failure);
                        showDialog(text, false);
                    }

                    @Override
                    public void onFailure(String strMsg) {

                        // Transport failures show only an error HUD, with no dialog.
                        HSHud.showErrorMessage(getActivity(), strMsg);
                    }
                });
    }

    /**
     * Shows a single-button result dialog; only failures get the fail icon, and only the success
     * button leaves the screen and opens the order list or asks MainActivity to list orders.
     */
    protected void showDialog(String msg, final boolean isSuccess) {
        HSNewDialog dialog = new HSNewDialog(MainActivity.main)
                .buildDialog(false);
        if (!isSuccess) {
            dialog.setMessageIcon(resources.getDrawable(R.drawable.fail));
        }
        dialog.setTitle(msg);
        dialog.setSingleButtonClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSuccess) {
                    Utils.popBackStack(getActivity());

                    {
                        // paymentType is parsed as an int here, so "2" is passed to listSailOrder
                        // as 2.
                        int orderFlag = Integer.valueOf(paymentType);
                        if (!isNotBackHomeRecView) {
                            ((MainActivity) getActivity()).listSailOrder(orderFlag);
                        } else {
                            jumpOrderListView();
                        }
                        EventBus.getDefault().post(new GyPersonEvent.HsecConfig());
                    }
                }
            }
        });
        // For this exact message, the button listener is replaced so that tapping it clears the
        // keypad instead.
        if (msg.equals("交易密码错误")) {
            dialog.setSingleButtonClick(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //清空已输入的密码
                    for (int i = 0; i < 8; i++) {
                        // Eight deletions match the 8-character minimum that commit enforces.
                        numKeyPad.DelNumber();
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * 根据支付类型跳转订单列表
     */
    public void jumpOrderListView() {
        // "3" opens shopping orders, "2" service orders and "1" take-out orders, each added over
        // this screen in R.id.content; any other type does nothing.
        if ("3".equals(paymentType)) {
            OrderListOfShoppingFragment fragmentShoppingOrder = new OrderListOfShoppingFragment();
            FragmentUtils.addNoDrawingFragment(getActivity(), fragmentShoppingOrder, this, null, R.id.content);
        } else if ("2".equals(paymentType)) {
            OrderListOfServiceFragment orderListFragment = new OrderListOfServiceFragment();
            FragmentUtils.addNoDrawingFragment(getActivity(), orderListFragment, this, null, R.id.content);
        } else if ("1".equals(paymentType)) {
            OrderListOfTakeOutFragment takeOutOrder = new OrderListOfTakeOutFragment();
            FragmentUtils.addNoDrawingFragment(getActivity(), takeOutOrder, this, null, R.id.content);
        }
    }

    @Override
    public void onAuthenticateSuccess() {
        // A recognised fingerprint pays without a password, flagged as fingerprint payment.
        submitV3(null, true);
    }

    @Override
    public void errorAcountmax(HSSingleDialog SingleDialog, int errMsgId) {
        ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
        // Stores the count from the callback, shows the lock toast and switches to the keypad so
        // payment can go on with a password.
        errorCount = errMsgId;
        ll_finger_pay.setVisibility(View.GONE);
        passwordKeyboard.setVisibility(View.VISIBLE);
    }

    @Override
    public void clickFingerLogoCall(int errMsgId) {
        // Stores the count that the fingerprint entry tap compares against 7.
        errorCount = errMsgId;
    }

    @Override
    public void transactionPassword(View view, int errorCount) {
        // Only swaps the panels to the keypad; the callback's count argument is not stored.
        ll_finger_pay.setVisibility(View.GONE); //使用密码支付 此方式不可使用指纹支付
        passwordKeyboard.setVisibility(View.VISIBLE);
    }

    //快捷银行
    private void getQuickBankListV3() {
        // Lists bound quick banks; userType is "2" for card holders and "1" otherwise, and
        // bindingChannel is always "P".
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
        params.put("bindingChannel", "P");
        params.put("time", System.currentTimeMillis() + ""); // 当前时间戳

        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMERACCOUNT_LISTQKBANKSBYBINDINGCHANNEL);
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
                    if (jso != null && jso.getString("retCode").equals("200")) {
                        JSONArray jsonArray = jso.getJSONArray("data");
                        if (jsonArray != null) {
                            // The list is stored in the shared static
                            // ApplicationHelper.quickBanks; hasQuickBanks turns true only if it
                            // has at least one entry, so an empty array leaves it false.
                            ApplicationHelper.quickBanks = JSON.parseArray(
                                    jsonArray.toString(), QuickBank.class);
                            if (ApplicationHelper.quickBanks != null
                                    && ApplicationHelper.quickBanks.size() > 0) {
                                hasQuickBanks = true;
                            }
                        }
                    } else if (jso != null && jso.getString("retCode").equals("204")) {
                        // retCode "204" clears the shared list but leaves hasQuickBanks as it was.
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
     * EventBus delivers this on the main thread. The status "SBRetailOrderPaymentFragment" reloads
     * the balance and reruns the whole panel-selection chain, and "OrderQuickPayStatus" opens the
     * order list and posts HsecConfig.
     */
    public void onEventMainThread(GyPersonEvent.QuickPay event) {
        try {
            if (event != null && event.getStatus() != null) {
                if ("SBRetailOrderPaymentFragment".equals(event.getStatus())) {

                    getHSBCashAccV3();
                } else if ("OrderQuickPayStatus".equals(event.getStatus())) {

                    jumpOrderListView();
                    // 刷新HSEC数据

                    EventBus.getDefault().post(new GyPersonEvent.HsecConfig());
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onStop() {
        // The fingerprint dialog is dismissed whenever the screen stops, so it does not stay open
        // over another screen.
        super.onStop();
        if (fingerUtils != null) {
            fingerUtils.dismissDialog();
        }
    }
}
