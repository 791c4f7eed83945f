/*
 * Drives the payment step that follows a scanned merchant QR code: it reads the scan result from
 * the fragment arguments, shows the merchant, amount, coin and point figures, and lets the user
 * pay by free payment, 8-digit transaction password or fingerprint. After parsing, initWidget()
 * starts a chain of calls: getHSBPaymentLimitData, then requestIsFreePay, then getHSBCashAccNew,
 * then setFingerPrintPay. That chain decides which pay controls are visible. Every pay action goes
 * getSourceTransNo, then gotoPayOrder, then doRequest, which writes the static result fields and
 * removes the fragment when the payment succeeds. EventBus is registered in initData and
 * unregistered in onDestroy.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.gridpasswordview.GridPasswordView;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.lib.widget.HSSingleDialog;
import com.gy.amobile.person.refactor.customview.KeyboardEditText;
import com.gy.amobile.person.refactor.customview.TransactionPasswordNumKeyPad;
import com.gy.amobile.person.refactor.hsxt.model.Global;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.FingerUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.encrypt.StringEncrypt;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 支付界面
 */
@SuppressWarnings("all")
public class HsxtPayScanCodeResultFragment extends HSBaseFragment implements FingerUtils.FingerPrintCallBack {

    /**
     * Amount field. For fixed QR codes it is filled from the scan data and made non-focusable. For
     * type "32" codes the user types the amount, and a TextWatcher plus
     * MyOnFinishComposingListener react to it.
     */
    @BindView(id = R.id.et_using_number)
    private KeyboardEditText et_using_number;
    @BindView(id = R.id.tv_hsxt_pay_consumer_businesses)
    private TextView tv_consumer_businesses;
    @BindView(id = R.id.hsxt_payment_of_reciprocal_coins)
    private TextView reciprocal_coins;
    @BindView(id = R.id.tv_hsxt_payment_point)
    private TextView tv_payment_point;
    /**
     * Shows the coupon deduction as "-" plus couponNum times couponValue, or "0.00" when either
     * value is missing. It is visible only in the coupon version.
     */
    @BindView(click = true, id = R.id.tv_hsfb_rebate)
    private TextView tv_hsfb_rebate;
    @BindView(click = true, id = R.id.btSubmit)
    private Button btSubmit;
    @BindView(click = true, id = R.id.relative_cancel)
    private RelativeLayout relativeCancel;
    @BindView(click = true, id = R.id.tv_hsxt_payment_can_be_set_free_quota)
    private TextView tv_hsxt_payment_can_be_set_free_quota;
    @BindView(click = true, id = R.id.ll_hsfb_rebate)
    private LinearLayout ll_hsfb_rebate;

    @BindView(click = true, id = R.id.ll_click_pay)
    private LinearLayout ll_click_pay;
    @BindView(click = true, id = R.id.click_to_fp_pay)
    private LinearLayout click_to_fp_pay;


    @BindView(id = R.id.ll_hsxt_payment_consumption_less_amount_free)
    private LinearLayout ll_consumption_less_amount_free;

    @BindView(id = R.id.ll_hsxt_payment_can_be_set_free_quota)
    private LinearLayout ll_payment_can_be_set_free;
    @BindView(id = R.id.ll_payscan_root_view)
    private LinearLayout ll_payscan_root_view;
    @BindView(id = R.id.ll_hsxt_payment_consumption_greater_amount_free)
    private LinearLayout ll_consumption_greater_amount_free;

    @BindView(id = R.id.ll_hsxt_payment_point)
    private LinearLayout ll_hsxt_payment_point;
    @BindView(click = true, id = R.id.btn_pwd_pay)
    private Button btn_pwd_pay;

    @BindView(click = true, id = R.id.ll_hsxt_payment_exchange_balance)
    private LinearLayout ll_payment_exchange_balance;

    @BindView(id = R.id.tv_hsxt_payment_exchange_balance)
    private TextView tv_payment_exchange_balance;

    @BindView(click = true, id = R.id.tv_hs_coins_to_consumer)
    private TextView tv_coins_to_consumer;

    @BindView(id = R.id.ll_finger_pay)
    private LinearLayout ll_finger_pay;

    // 支付结果
    public static String paymentPoint;
    /**
     * These statics, with paymentPoint above, are set only on the success path of doRequest. They
     * copy the displayed texts and the server's transNo and accountantDate. Being static, they
     * hold the last payment for the whole process, not per fragment instance.
     */
    public static String reciprocalCoins;
    public static String consumerBusinesses;
    public static String usingNumber;
    public static String transNo; // 交易流水号
    public static String accountantDate; // 会计日期

    /**
     * Custom keypad that is the only source of password digits. The system keyboard is disabled
     * for passWordBox in initWidget(View), and the keypad callbacks mirror its buffer into
     * passWordBox.
     */
    @BindView(id = R.id.pwdPopupWindow_numKeyPad)
    private TransactionPasswordNumKeyPad numKeyPad;
    @BindView(id = R.id.pwdPopupWindow_passWord_view)
    private GridPasswordView passWordBox;
    /**
     * Container of the password box and keypad. setFingerPrintPay, the fingerprint callbacks and
     * the btn_pwd_pay click toggle it against ll_finger_pay.
     */
    @BindView(id = R.id.ll_hsxt_transaction_password_pay_pwd)
    private View ll_transaction_password;
    private String jsonData;
    private String posDeviceNo;
    private String data;
    private User user;
    private Global global;
    private String entName;
    private String freePayType;
    private String password;
    private String qrCodeType;
    private String entCustId;
    private String codeId;
    private String codeName;
    private String payFreeMaxSwitch;
    private String ltbBalance;
    private String operNo;
    private String date;
    private String batchNo;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private String couponNum;
    private String couponValue;
    private String entResNo;
    private String pointRate;
    /**
     * Bounds parsed from the non-coupon scan data. calculatePVNum picks a point rate between them;
     * the coupon version never sets them, so they stay 0.0 there.
     */
    private double maxPointRate;
    private double minPointRate;
    private String pointOfConsumersGet;
    private String pointOfCompanyPay;
    /**
     * Divisor that turns the trade amount into coins. It defaults to "1" and is replaced by
     * Global's value in initData. With "1", 100 stays 100.00; with "2" it becomes 50.00.
     */
    private String currencyToHsbRate = "1";
    private Context mContext;
    private boolean isTwoDimensionalSupportCoupon;
    /**
     * True for every qrCodeType except "32". Fixed codes carry their amount in the scan data; "32"
     * codes take the amount from et_using_number.
     */
    private boolean isFixedQRCode = true;
    private NumberFormat nf;
    /**
     * When true, gotoPayOrder sends deductionVoucher, which is couponNum or "0" when couponNum is
     * empty.
     */
    private boolean isCanUseCoupon;
    private String transAmount;
    private String tradeAmount;//交易总额
    private String hsbAmount;//消费返还额
    private String currencyCode;//货币代码
    /**
     * Built in getSourceTransNo from the server value and sent by gotoPayOrder. It must be set
     * before gotoPayOrder runs, which is why every pay action goes through getSourceTransNo first.
     */
    private String sourceTransNo;
    private int codeTypeIntValue;
    private InputMethodManager imm;
    /**
     * Values of freePayType from the isFreePay response: "1" requires a password and "0" allows
     * payment without one.
     */
    private final String FREE_PAYMENT_STATUS_NEED = "1";//需要密码支付
    private final String FREE_PAYMENT_STATUS_NOT_NEED = "0";//不需要密码支付
    private int pressKeyword = -1;
    private boolean fingerPay;
    /**
     * Holds 0 when the coin balance is below the amount, and View.GONE (8) when it covers it. Its
     * start value of 0 makes setFingerPrintPay hide both password and fingerprint panes until
     * getHSBCashAccNew reports a balance.
     */
    private int payment_exchange_balance = 0;
    private FingerUtils fingerUtils;
    /**
     * Holds View.VISIBLE (0) when a password is needed and View.GONE (8) when not.
     * setFingerPrintPay uses it to show or hide the password pane.
     */
    private int soft_keyboard_is_Visiable = 0;
    private String termRunCode;
    private String acceptScore;
    /**
     * Set true only when requestIsFreePay gets freePayType "0". gotoPayOrder then uses the plain
     * POS-point endpoint and sends no tradePwd.
     */
    private boolean isNonConfidentialPayment = false;
    /**
     * Used only to re-enable the free-quota link two seconds after it is clicked.
     */
    private Handler handler = new Handler();

    /**
     * mContext is cast to MainActivity in inflaterView and onDestroyView, so this fragment must be
     * attached to a MainActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        ((MainActivity) mContext).isShowPayScanCode = true;//判断是否从隐藏的Fragement中弹窗
        return inflater.inflate(R.layout.hsxt_pay_scan_to_pay, container, false);
    }

    /**
     * Reads the user and Global from preferences and the scan result from the arguments, then
     * sends it to one of two parsers; both parsers end in initWidget(). Without Global no rate or
     * currency is known, so the user is sent to login. If that throws, the page is popped and
     * hidden instead.
     */
    @Override
    protected void initData() {
        super.initData();
        user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            // The fingerprint-pay opt-in is stored per user in a preferences file named by the
            // user's resNo. With no user, fingerPay stays false.
            SharedPreferences preferences = getContext().getSharedPreferences(user.getResNo(), Context.MODE_PRIVATE);
            fingerPay = preferences.getBoolean("fingerpay", false);
        }
        // The check avoids registering twice when initData runs again. The matching unregister is
        // in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The switch to fingerprint is offered only when the user opted in and FingerUtils reports
        // the fingerprint lock-screen check as true.
        if (fingerPay && FingerUtils.startFingerprintRecognitionUnlockScreen(getContext())) {
            click_to_fp_pay.setVisibility(View.VISIBLE);
        }
        // Two fixed fraction digits for every amount shown here; for example 5 is shown as 5.00
        // and 1.234 as 1.23.
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        global = (Global) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL);
        if (global != null) {
            currencyToHsbRate = global.getCurrencyToHsbRate();
            currencyCode = global.getCurrencyCode();
            qrCodeType = getArguments().getString("qrCodeType");

            isCanUseCoupon = getArguments().getBoolean("isCanUseCoupon", false);
            isTwoDimensionalSupportCoupon = getArguments().getBoolean("isTwoDimensionalSupportCoupon", false);
            // The string "32" is the only qrCodeType treated as a user-entered amount code.
            if ("32".equals(qrCodeType)) {
                isFixedQRCode = false;
            } else {
                isFixedQRCode = true;
            }

            if (isTwoDimensionalSupportCoupon) {
                //优惠券版本
                praseCoupon();
                ll_hsfb_rebate.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(couponNum) || StringUtils.isEmpty(couponValue)) {
                    tv_hsfb_rebate.setText("0.00");
                } else {
                    // For example, couponNum "2" and couponValue "5.5" give 11.0, shown as
                    // "-11.00" through nf.
                    double coupon = Double.parseDouble(couponNum) * Double.parseDouble(couponValue);
                    tv_hsfb_rebate.setText("-" + Utils.stringFormat(coupon, nf));
                }
            } else {
                //非优惠券
                ll_hsfb_rebate.setVisibility(View.GONE);
                data = getArguments().getString("data");
                praseJsonData(data);
            }
        } else {
            // Without Global the payment cannot be priced, so the code shows a toast and routes to
            // login.
            ViewInject.toast(resources.getString(R.string.obtain_global_params_failed));
            try {
                Utils.noLogin(getContext(), "blue");
            } catch (Exception e) {
                e.printStackTrace();
                Utils.popBackStack(getActivity());
                EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("fragScanCodePay"));
            }
        }
    }

    /**
     * Fired by other screens. It restarts the whole limit, free-pay and balance chain so the pay
     * controls match the current account state.
     */
    public void onEventMainThread(GyPersonEvent.GyReflushPayScanCode event) {
        getHSBPaymentLimitData();//当其他Fragment显示时，需要刷新二维码支付判断
    }

    /**
     * Works as a toggle. With no dialog open and a view supplied, it asks for confirmation. With a
     * dialog open it only dismisses it, so a second event closes the first prompt.
     */
    public void onEventMainThread(GyPersonEvent.GyEmptyEvent event) {
        View view = event.getView();
        if (dialog == null) {
            if (view != null) {
                showDiaglog(view);
            }
        } else {
            dialog.dissmiss();
            dialog = null;
        }
    }

    /**
     * Exit confirmation opened by showDiaglog. It is cleared to null on every close path, so the
     * GyEmptyEvent handler can tell whether a dialog is open.
     */
    HSNewDialog dialog;

    /**
     * Confirm-to-leave dialog. Its right button runs the click of the view that asked for the
     * exit, and its left button only closes the dialog.
     */
    private void showDiaglog(final View view) {
        dialog = new HSNewDialog(MainActivity.main).buildDialog(true);
        dialog.setMessageIcon(resources.getDrawable(R.drawable.query));
        dialog.setTitle(resources.getString(R.string.sure_you_want_to_quit_for_alternate_currency_to_payment));
        dialog.setRightButtonClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).isShowPayScanCode = false;//退出时，状态置为false
                // Replays the original click, so the action the user started goes ahead once they
                // confirm leaving this payment.
                view.performClick();
                dialog = null;
            }
        });
        dialog.setLeftButtonClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
                dialog = null;
            }
        });
        dialog.show();
    }

    /**
     * 解析返回的json 数据
     *
     * @param json_data
     */
    private void praseJsonData(String json_data) {
        // Non-coupon parser. It reads the merchant, amount, code and rate bounds, computes
        // pointRate with calculatePVNum, then builds the UI. Any missing or bad field throws; the
        // exception is printed and initWidget() is not reached.
        JSONObject data = JSON.parseObject(json_data);
        if (data != null) {
            try {
                entName = data.getString("entName");
                //freePayType 支付的类型 1 需要密码，0 免密
                if (data.containsKey("freePayType")) {
                    freePayType = data.getString("freePayType");
                }
                transAmount = data.getString("amount");
                codeId = data.getString("codeId");
                codeName = data.getString("codeName");
                minPointRate = data.getDouble("minPointRate");
                maxPointRate = data.getDouble("maxPointRate");
                codeTypeIntValue = data.getIntValue("codeType");
                entResNo = data.getString("entResNo");
                entCustId = data.getString("entCustId");
                // The rate is drawn at random between minPointRate and maxPointRate, so each parse
                // of the same scan can give a different rate. The chosen rate is kept for display
                // and for the order.
                pointRate = calculatePVNum();
                initWidget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 优惠卷版本解析数据
     */
    public void praseCoupon() {
        // Coupon-version parser. It reads POS-style fields such as batch, voucher, device,
        // operator and coupon values, which gotoPayOrder later sends. The coupon and operator keys
        // are read only when present, so missing keys leave earlier values in place.
        jsonData = getArguments().getString("data");
        if (!StringUtils.isEmpty(jsonData)) {
            try {
                JSONObject jsonObject = JSON.parseObject(jsonData);
                entResNo = jsonObject.getString("entResNo");
                entName = jsonObject.getString("entName");
                date = jsonObject.getString("date");
                date = date == null ? null : String.valueOf(date);
                tradeAmount = jsonObject.getString("tradeAmount");
                pointRate = jsonObject.getString("pointRate");
                acceptScore = jsonObject.getString("acceptScore");
                hsbAmount = jsonObject.getString("hsbAmount");
                currencyCode = jsonObject.getString("currencyCode");
                batchNo = jsonObject.getString("batchNo");
                termRunCode = jsonObject.getString("voucherNo");
                posDeviceNo = jsonObject.getString("posDeviceNo");
                entCustId = jsonObject.getString("entCustId");
                if (jsonObject.containsKey("couponNum"))
                    couponNum = jsonObject.getString("couponNum");
                if (jsonObject.containsKey("couponValue"))
                    couponValue = jsonObject.getString("couponValue");
                if (jsonObject.containsKey("transAmount"))
                    transAmount = jsonObject.getString("transAmount");
                if (jsonObject.containsKey("operNo"))
                    operNo = jsonObject.getString("operNo");
                // Converts the POS date from the compact yyyyMMddHHmmss form to yyyy-MM-dd
                // HH:mm:ss before it is sent as sourcePosDate. A parse failure skips initWidget().
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if (!StringUtils.isEmpty(date)) {
                    date = sdf1.format(sdf.parse(date));
                }
                // The UI is filled only after every field above parses; initWidget() reads
                // transAmount, tradeAmount and acceptScore.
                initWidget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Routes clicks on views bound with click = true. The three pay entries, submit, fingerprint
     * and keypad commit, all lead to getSourceTransNo.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                // The amount listener is detached while a payment is in progress, so a
                // composing-finished callback cannot recompute points or re-query limits
                // mid-request. It is reattached on empty input and when a failure dialog is
                // closed.
                et_using_number.setOnFinishComposingListener(null);
                if (StringUtils.isEmpty(et_using_number.getText().toString()) && isAdded()) {
                    ViewInject.toast(mContext.getResources().getString(R.string.pls_input_cash_con));
                    et_using_number.setOnFinishComposingListener(new MyOnFinishComposingListener());
                } else {
                    // false means a password or free-payment order, not a fingerprint one.
                    getSourceTransNo(false);
                }
                break;
            case R.id.ll_click_pay:
                // The FingerUtils instance is created lazily and shared with setFingerPrintPay and
                // the callbacks below, so the dialog and recognition use one object.
                if (fingerUtils == null) {
                    fingerUtils = new FingerUtils(getContext());
                    fingerUtils.setFingerPrintCallBack(this);
                }
                fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
                fingerUtils.startFingerprintRecognition();
                break;
            // Switches from the fingerprint pane to the password pane and keeps the way back to
            // fingerprint visible.
            case R.id.btn_pwd_pay:
                ll_transaction_password.setVisibility(View.VISIBLE);
                ll_finger_pay.setVisibility(View.GONE);
                click_to_fp_pay.setVisibility(View.VISIBLE);
                break;
            case R.id.click_to_fp_pay:
                // A new instance is only created here. Recognition is restarted only when an
                // instance already existed, because setFingerPrintPay may have released and nulled
                // it.
                if (fingerUtils == null) {
                    fingerUtils = new FingerUtils(getContext());
                    fingerUtils.setFingerPrintCallBack(this);
                } else {
                    fingerUtils.startFingerprintRecognition();
                }
                // errorAcount holds the id last passed to errorAcountmax or clickFingerLogoCall.
                // When it is 7 the fingerprint path is refused and recognition is cancelled.
                if (errorAcount == 7) {
                    ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
                    fingerUtils.cancelFingerprintRecognition();
                } else {
                    ll_finger_pay.setVisibility(View.VISIBLE);
                    ll_transaction_password.setVisibility(View.GONE);
                    fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
                }
                break;
            case R.id.tv_hsxt_payment_can_be_set_free_quota:
                // Any existing settings screen is finished first, so only one instance is on top
                // after the new start.
                HSActivityManager actManager = HSActivityManager.create();
                Activity a_t_y = actManager.findActivity(HsxtPayAmountSettingActivity.class);
                if (a_t_y != null) {
                    actManager.finishActivity(a_t_y);
                }
                // 免密支付设置
                Intent intent = new Intent(mContext, HsxtPayAmountSettingActivity.class);
                intent.putExtra("isFrom", true);
                mContext.startActivity(intent);
                // Click is blocked for 2000 ms so a double tap cannot start the settings screen
                // twice.
                tv_hsxt_payment_can_be_set_free_quota.setClickable(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_hsxt_payment_can_be_set_free_quota.setClickable(true);
                    }
                }, 2000);
                break;
            case R.id.tv_hs_coins_to_consumer:
                //兑换互生币
                EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("exchangeHSB"));
                break;
            case R.id.relative_cancel:
                // Cancel pops the back stack and posts an event so the host hides this page.
                Utils.popBackStack(getActivity());
                EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("fragScanCodePay"));
                break;
        }
    }

    /**
     * Builds and sends the payment order. isPassWord is true only on the fingerprint path. The
     * endpoint and tradePwd depend on isNonConfidentialPayment, the fingerprint flag and the
     * password; the rest of the body depends on the QR kind and the coupon flags. A
     * non-card-holder gets a toast and no request; a missing user or Global routes to login.
     */
    private void gotoPayOrder(boolean isPassWord) {
        try {
            JSONObject obj = new JSONObject();
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null && global != null) {
                // Only card holders may pay by code here.
                if (!user.getCardHolder()) {
                    Toast.makeText(mContext, resources.getString(R.string.hs_card_code_pay), Toast.LENGTH_LONG).show();
                } else {
                    String url = null;
                    // Free payment takes priority: with isNonConfidentialPayment true, no tradePwd
                    // is sent even if a password or fingerprint was given.
                    if (isNonConfidentialPayment) {
                        url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMER_POSPOINT);
                    } else {
                        // A fingerprint order sends the device UUID as tradePwd to the _FP
                        // endpoint. This needs the same FingerUtils check that offered fingerprint
                        // pay.
                        if (isPassWord && FingerUtils.startFingerprintRecognitionUnlockScreen(getContext())) {
                            obj.put("tradePwd", Utils.getPhoneUUID(getActivity()));
                            url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMER_POSPOINT_FP);
                        } else {
                            // A keypad password is sent only as its MD5 string.
                            if (!StringUtils.isEmpty(password)) {
                                obj.put("tradePwd", StringEncrypt.string2MD5(password));
                                url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMER_POSPOINT);
                            }
                        }
                    }
                    obj.put("perResNo", user.getResNo());
                    obj.put("perCustId", user.getCustId());
                    obj.put("userType", "2");
                    obj.put("sourceCurrencyCode", currencyCode);
                    obj.put("sourceTransNo", sourceTransNo);
                    obj.put("equipmentType", "40");
                    obj.put("channelType", "40");
                    obj.put("transType", "21000");
                    obj.put("entCustId", entCustId);
                    obj.put("entResNo", entResNo);
                    obj.put("entName", entName);
                    obj.put("qrCodeType", qrCodeType);
                    obj.put("time", "" + System.currentTimeMillis());
                    // toPlainString prevents scientific notation. calculatePVNum can return
                    // ""+minPointRate, for example "1.0E-4", which this turns into "0.00010".
                    obj.put("pointRate", new BigDecimal(pointRate).toPlainString());
                    if (isFixedQRCode) {
                        obj.put("transAmount", transAmount);
                        // Amount converted to source currency. For example, transAmount "100" with
                        // rate "2" sends 50.0.
                        obj.put("sourceTransAmount", Double.parseDouble(transAmount) / Double.parseDouble(currencyToHsbRate));
                        obj.put("pointSum", pointOfCompanyPay);
                    } else {
                        obj.put("transAmount", Utils.stringParse(et_using_number.getText().toString().trim()));
                        obj.put("sourceTransAmount", Double.parseDouble(Utils.stringParse(et_using_number.getText().toString())) / Double.parseDouble(currencyToHsbRate));
                        obj.put("pointSum", pointOfCompanyPay);
                        // 积分金额小于0.1时为空，不提交
                        if (StringUtils.isEmpty(pointOfCompanyPay)) {
                            // Reattaching the listener lets the next amount edit recompute
                            // pointOfCompanyPay, so the user can raise the amount and retry.
                            et_using_number.setOnFinishComposingListener(new MyOnFinishComposingListener());
                            ViewInject.toast("积分金额小于0.1，不支持积分交易");
                            return;
                        }
                    }
                    // The coupon version overwrites pointSum with the POS acceptScore and sends
                    // the POS batch, voucher, device and date.
                    if (isTwoDimensionalSupportCoupon) {
                        obj.put("orderAmount", tradeAmount);
                        obj.put("sourceBatchNo", batchNo);
                        obj.put("termRunCode", termRunCode);
                        obj.put("equipmentNo", posDeviceNo);
                        obj.put("pointSum", acceptScore);
                        obj.put("sourcePosDate", date);
                    } else {
                        // Without a POS batch, today's date in yyyyMMdd form stands in as
                        // sourceBatchNo, and the device UUID serves as equipmentNo.
                        obj.put("sourceBatchNo", new SimpleDateFormat("yyyyMMdd").format(new Date()));
                        obj.put("equipmentNo", Utils.getPhoneUUID(getActivity()));
                        obj.put("qrCode", codeId);
                        obj.put("qrCodeName", codeName);
                    }
                    if (isCanUseCoupon) {
                        // An empty couponNum is sent as "0" rather than left out.
                        obj.put("deductionVoucher", StringUtils.isEmpty(couponNum) ? "0" : couponNum);
                    }
                    if (!StringUtils.isEmpty(operNo)) {
                        obj.put("operNo", operNo);
                    }
                    // The request goes out even on the free-payment path, where obj has no
                    // tradePwd.
                    doRequest(obj, url);
                }
            } else {
                Utils.noLogin(mContext, "blue");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the order, including number parsing, shows the generic
            // failure dialog.
            showDialoga(false, null);
        }

    }

    /**
     * Sets up the password box once views are bound. Its inner EditText gets TYPE_NULL and no
     * focus, and every tap on it hides the soft keyboard, so digits come only from numKeyPad.
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        fragmentManager = getActivity().getSupportFragmentManager();
        setNumKeyPadListener();
        passWordBox.setClickable(false);
        passWordBox.clearFocus();
        passWordBox.setFocusable(false);
        // GridPasswordView's first child is used as its input field; the code assumes it is an
        // EditText.
        final EditText etNum = (EditText) passWordBox.getChildAt(0);
        // 禁止系统软键盘输入密码
        etNum.setClickable(false);
        etNum.setFocusable(false);
        etNum.clearFocus();
        etNum.setInputType(InputType.TYPE_NULL);
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(etNum.getWindowToken(), 0);
        etNum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm != null)
                    imm.hideSoftInputFromWindow(etNum.getWindowToken(), 0);
            }
        });
        passWordBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm != null)
                    imm.hideSoftInputFromWindow(etNum.getWindowToken(), 0);
            }
        });
    }

    /**
     * Fills the page from the parsed fields and sets the first state of the pay buttons. It then
     * starts the server chain and, for entered amounts, adds input limits. It is called from both
     * parsers, so transAmount must already be numeric for fixed codes.
     */
    protected void initWidget() {
        if (isFixedQRCode) {
            // Points are computed first because the views below show pointOfConsumersGet. The
            // coupon version passes minPointRate; the other path passes the parsed pointRate.
            getPointRate(Double.parseDouble(transAmount), isTwoDimensionalSupportCoupon ? minPointRate : Double.parseDouble(pointRate));
            if (!isTwoDimensionalSupportCoupon) {
                tv_consumer_businesses.setText(entName);
                et_using_number.setText(Utils.stringFormat(transAmount, nf));
                reciprocal_coins.setText(Utils.stringFormat(Utils.formatPrice(Double.parseDouble(transAmount) / Double.parseDouble(currencyToHsbRate)), nf));
                tv_payment_point.setText(Utils.stringFormat(pointOfConsumersGet, nf));
                et_using_number.setFocusable(false);
            } else {
                tv_consumer_businesses.setText(entName);
                et_using_number.setText(Utils.stringFormat(tradeAmount, nf));
                if (!StringUtils.isEmpty(acceptScore)) {
                    DecimalFormat formater = new DecimalFormat();
                    formater.setMaximumFractionDigits(2);
                    formater.setGroupingSize(0);
                    formater.setRoundingMode(RoundingMode.FLOOR);
                    // Shows half of acceptScore; for example "3.50" becomes 1.75 before
                    // formatting.
                    tv_payment_point.setText(Utils.stringFormat(Utils.getNumberStringFormatno_45(2, (Double.parseDouble(acceptScore) / 2.0)), nf));
                }
                reciprocal_coins.setText(Utils.stringFormat(Utils.formatPrice(Double.parseDouble(transAmount)), nf));
                et_using_number.setFocusable(false);
            }

            if (user != null) {
                if (!user.getCardHolder()) {
                    ll_hsxt_payment_point.setVisibility(View.GONE);
                }
            }
        } else {
            if (user != null) {
                if (!user.getCardHolder()) {
                    ll_hsxt_payment_point.setVisibility(View.GONE);
                }
            }

            // For entered-amount codes the page starts blank with submit shown. Points and coins
            // are filled only when MyOnFinishComposingListener fires.
            et_using_number.setOnFinishComposingListener(new MyOnFinishComposingListener());
            tv_consumer_businesses.setText(entName);
            et_using_number.setText("");
            reciprocal_coins.setText("");
            tv_payment_point.setText("");
            soft_keyboard_is_Visiable = View.GONE;
            setFingerPrintPay(soft_keyboard_is_Visiable, payment_exchange_balance);
            btSubmit.setVisibility(View.VISIBLE);
            ll_consumption_less_amount_free.setVisibility(View.GONE);
            ll_consumption_greater_amount_free.setVisibility(View.GONE);
            btSubmit.setSelected(true);
        }
        // The freePayType from the scan data decides the fixed-code layout at first.
        // requestIsFreePay later replaces it with the server's answer.
        if (!StringUtils.isEmpty(freePayType)) {
            if (isFixedQRCode && freePayType.equals("1")) {
                soft_keyboard_is_Visiable = View.VISIBLE;
                setFingerPrintPay(soft_keyboard_is_Visiable, payment_exchange_balance);
                btSubmit.setVisibility(View.GONE);
                ll_consumption_less_amount_free.setVisibility(View.GONE);
                ll_consumption_greater_amount_free.setVisibility(View.VISIBLE);
            } else if (isFixedQRCode && freePayType.equals("0")) {
                soft_keyboard_is_Visiable = View.GONE;
                setFingerPrintPay(soft_keyboard_is_Visiable, payment_exchange_balance);
                btSubmit.setVisibility(View.VISIBLE);
                ll_consumption_less_amount_free.setVisibility(View.VISIBLE);
                ll_consumption_greater_amount_free.setVisibility(View.GONE);
            }
        }

        // Starts the server chain that corrects these first visibility choices.
        getHSBPaymentLimitData();
        if (!isFixedQRCode) {
            // Only entered amounts get input rules, and they are applied on every change.
            et_using_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().contains(".")) {
                        // Cuts input to two decimals; for example "12.345" becomes "12.34" and the
                        // cursor moves to the end.
                        if ((s.length() - 1 - s.toString().indexOf(".")) > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            et_using_number.setText(s);
                            et_using_number.setSelection(s.length());
                        }
                    }
                    // A lone "." becomes "0." with the cursor after it.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        et_using_number.setText(s);
                        et_using_number.setSelection(2);
                    }
                    // A leading zero not followed by "." is reduced to "0"; for example "05"
                    // becomes "0".
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            et_using_number.setText(s.subSequence(0, 1));
                            et_using_number.setSelection(1);

                            return;
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * First link in the chain: it fetches the user's coin payment limit. A switch value of "N"
     * shows the set-free-quota prompt and hides both free-payment rows. Any parsed non-empty reply
     * then continues to requestIsFreePay.
     */
    private void getHSBPaymentLimitData() {
        HSLoger.systemOutLog("查询互生币支付限额2");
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
        UrlRequestUtils.getNoDialog(mContext, url, params, new ServiceCallback() {

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jso = JSON.parseObject(json);
                    if (jso != null) {
                        String msg = jso.toString();
                        if (!StringUtils.isEmpty(msg)) {
                            JSONObject result = jso.getJSONObject("data");
                            // The switch is only applied on retCode "200". payFreeMaxSwitch is
                            // stored either way for requestIsFreePay to read later.
                            if (result != null && jso.getString("retCode").equals("200")) {
                                payFreeMaxSwitch = result.getString("payFreeMaxSwitch");//N ： 免密支付开关关闭
                                // Only "N" counts as off; a missing key or any other value hides
                                // the prompt.
                                if (result.containsKey("payFreeMaxSwitch") && result.getString("payFreeMaxSwitch").equals("N")) {
                                    ll_consumption_less_amount_free.setVisibility(View.GONE);
                                    ll_consumption_greater_amount_free.setVisibility(View.GONE);
                                    ll_payment_can_be_set_free.setVisibility(View.VISIBLE);
                                } else {
                                    ll_payment_can_be_set_free.setVisibility(View.GONE);
                                }
                            }
                            // Runs even when retCode is not "200", so the free-pay and balance
                            // checks still take place.
                            requestIsFreePay();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                HSHud.showErrorMessage(mContext, msg);
                HSHud.dismiss();
            }
        });
    }

    /**
     * Asks whether the current amount can be paid without a password. From freePayType it sets
     * isNonConfidentialPayment, the keyboard flag and the button rows, then fetches the balance.
     * With no user it routes to login and sends nothing.
     */
    public void requestIsFreePay() {
        User user = (User) Utils.getObjectFromPreferences();
        JSONObject obj = new JSONObject();
        try {
            if (user == null) {
                try {
                    Utils.noLogin(mContext, "blue");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // For entered-amount codes, an empty field ends the chain here, so no free-pay or
            // balance query is made until an amount exists.
            if (isFixedQRCode) {
                obj.put("amount", transAmount);
            } else {
                // Utils.stringParse is applied to the field text before it is sent as amount, as
                // elsewhere in this class.
                if (StringUtils.isEmpty(et_using_number.getText().toString())) {
                    return;
                } else {
                    obj.put("amount", Utils.stringParse(et_using_number.getText().toString()));
                }
            }
            obj.put("custId", user.getCustId());
            obj.put("channel", "0");
            obj.put("time", "" + System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_COMMON_ISFREEPAY);
        UrlRequestUtils.postNoDialog(mContext, url, obj, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                HSLoger.systemOutLog(json);
                JSONObject jso = JSON.parseObject(json);
                try {

                    JSONObject data = jso != null ? jso.getJSONObject("data") : null;
                    // A "200" reply with freePayType "1" requires a password and hides submit. "0"
                    // enables free payment with submit shown. Any other value leaves the layout
                    // unchanged.
                    if (jso != null && jso.getString("retCode").equals("200")) {
                        if (data != null) {
                            freePayType = data.getString("freePayType"); //1 需要密码支付  0 不需要密码支付
                            //判断二维支付是否可使用免密支付，进行页面布局，还有根据不同情况弹出指纹或密码框
                            if (!StringUtils.isEmpty(freePayType) && freePayType.equals(FREE_PAYMENT_STATUS_NEED)) {
                                isNonConfidentialPayment = false;
                                soft_keyboard_is_Visiable = View.VISIBLE;
                                btSubmit.setVisibility(View.GONE);
                                ll_consumption_less_amount_free.setVisibility(View.GONE);
                                ll_consumption_greater_amount_free.setVisibility(View.VISIBLE);
                            } else if (!StringUtils.isEmpty(freePayType) && freePayType.equals(FREE_PAYMENT_STATUS_NOT_NEED)) {
                                // btSubmit.setSelected(false) is applied only here; the
                                // entered-amount setup in initWidget() selects it.
                                isNonConfidentialPayment = true;
                                soft_keyboard_is_Visiable = View.GONE;
                                btSubmit.setVisibility(View.VISIBLE);
                                ll_consumption_less_amount_free.setVisibility(View.VISIBLE);
                                ll_consumption_greater_amount_free.setVisibility(View.GONE);
                                btSubmit.setSelected(false);
                            }
                        }
                    } else {
                        //错误码返回数据的时候也要布局显示
                        soft_keyboard_is_Visiable = View.GONE;
                        btSubmit.setVisibility(View.GONE);
                        ll_consumption_less_amount_free.setVisibility(View.GONE);
                        ll_consumption_greater_amount_free.setVisibility(View.GONE);
                        if (jso != null)
                            ViewInject.toast(jso.getString("msg"));
                    }
                    // The balance query runs after every reply, including error codes, and its
                    // result may hide everything again when funds are short.
                    getHSBCashAccNew();
                    // A limit switch of "N" always forces the password path: submit and both free
                    // rows are hidden and the keyboard flag is set to VISIBLE. getHSBCashAccNew
                    // reads that flag when its own reply is handled.
                    if (!StringUtils.isEmpty(payFreeMaxSwitch) && payFreeMaxSwitch.equals("N")) {
                        ll_consumption_greater_amount_free.setVisibility(View.GONE);
                        ll_consumption_less_amount_free.setVisibility(View.GONE);
                        btSubmit.setVisibility(View.GONE);
                        soft_keyboard_is_Visiable = View.VISIBLE;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                HSHud.showErrorMessage(mContext, msg);
            }
        });

    }

//  ***********************************扫描二维码******************************************

    /**
     * 下面2个方法是调用网络通信
     */
    private void doRequest(JSONObject obj, String url) {
        // Sends the order. On retCode "200" it saves the results, pops the stack, removes this
        // fragment and posts closeFragment. Other codes map to specific dialogs, with the server
        // message as fallback. Both outcomes re-enable btSubmit.
        UrlRequestUtils.post(mContext, url, obj, new ServiceCallback() {

            @SuppressWarnings("static-access")
            @Override
            public void onSuccess(String json) {
                // Re-enabled before parsing, so a malformed reply still leaves submit usable.
                btSubmit.setEnabled(true);
                HSHud.dismiss();
                HSLoger.systemOutLog(json);
                JSONObject jso = JSON.parseObject(json);
                try {
                    if (jso.getString("retCode").equals("200")) {
                        JSONObject data = jso.getJSONObject("data");
                        if (data != null) {
                            if (data.containsKey("accountantDate")) {
                                accountantDate = data.getString("accountantDate");
                            }
                            if (data.containsKey("transNo")) {
                                transNo = data.getString("transNo");
                            }
                        }
                        // The shown texts are copied into the statics before the fragment is
                        // removed, since the views go away with it.
                        paymentPoint = Utils.stringFormat(tv_payment_point.getText().toString(), nf);
                        reciprocalCoins = Utils.stringFormat(reciprocal_coins.getText().toString(), nf);
                        consumerBusinesses = tv_consumer_businesses.getText().toString();
                        usingNumber = Utils.stringFormat(et_using_number.getText().toString(), nf);

                        // The fragment is removed explicitly as well as popped.
                        // commitAllowingStateLoss lets this run even after the activity has saved
                        // its state.
                        Utils.popBackStack(getActivity());
                        if (isAdded()) {
                            transaction = fragmentManager.beginTransaction();
                            transaction.remove(HsxtPayScanCodeResultFragment.this);
                            transaction.commitAllowingStateLoss();
                        }
                        EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("closeFragment", true));
                    } else {
                        // getInteger on retCode fails for a non-numeric code. That exception goes
                        // to the catch below and shows the generic failure dialog.
                        int key = jso.getInteger("retCode");
                        switch (key) {
                            case 207:
                                showDialoga(true, resources.getString(R.string.stop_point_activity));
                                //停标关闭积分活动
                                break;
                            case 220:
                                if (isAdded())
                                    showDialoga(true, resources.getString(R.string.this_transaction_has_been_paid));
                                //交易重复,防止重复下单
                                break;
                            // Both password-not-set codes share one message.
                            case HsxtPayScanCodeResultFragment.SETTING_TRANSACTION_PASSWORD:
                            case HsxtPayScanCodeResultFragment.TRANSACTION_PASSWORD_IS_NOT_SET:
                                if (isAdded())
                                    showDialoga(false, resources.getString(R.string.transaction_password_is_not_set));
                                break;
                            case HsxtPayScanCodeResultFragment.TRANSACTION_PASSWORD_ERROR:
                                if (isAdded()) {
                                    showDialoga(false, resources.getString(R.string.trade_code_wrong));
                                    //交易密码错误删除8个密码
                                    for (int i = 0; i < 8; i++) {
                                        // Eight deletions clear a full password, the same 8-digit
                                        // length that commit requires, so the user can retype from
                                        // empty.
                                        numKeyPad.DelNumber();
                                    }
                                }
                                break;
                            case HsxtPayScanCodeResultFragment.TRANSACTION_PASSWORD_LOCK:
                                if (isAdded())
                                    showDialoga(false, resources.getString(R.string.transaction_password_is_lock));
                                break;
                            // Prefers msg and falls back to realReturnMsg when msg is empty.
                            default:
                                if (StringUtils.isEmpty(jso.getString("msg")))
                                    showDialoga(false, jso.getString("realReturnMsg"));
                                else
                                    showDialoga(false, jso.getString("msg"));
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDialoga(false, null);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                btSubmit.setEnabled(true);
                HSHud.showErrorMessage(mContext, strMsg);
            }

        });
    }

    /**
     * Fetches a fresh transaction number for entResNo, adds "3" to it, then calls gotoPayOrder
     * with the same fingerprint flag. An empty data field stops the flow silently; a non-"200"
     * reply only shows its msg as a toast.
     */
    private void getSourceTransNo(final boolean isFromFingerPay) {
        StringParams params = new StringParams();
        params.put("entResNo", entResNo);
        params.put("time", System.currentTimeMillis() + "");
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CARDREADER_SOURCETRANSNO);
        UrlRequestUtils.get(mContext, url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                HSLoger.systemOutLog(json);

                JSONObject jso = JSON.parseObject(json);
                try {
                    if (jso != null && jso.getString("retCode").equals("200")) {
                        String data = jso.getString("data");
                        if (!StringUtils.isEmpty(data)) {
                            // A number starting with "9" gets "3" appended, for example "9123"
                            // becomes "91233". Any other gets it prepended, for example "123"
                            // becomes "3123".
                            if (data.startsWith("9")) {
                                sourceTransNo = data + "3";
                            } else {
                                sourceTransNo = "3" + data;
                            }
                            gotoPayOrder(isFromFingerPay);
                        }
                    } else {
                        if (jso != null && !StringUtils.isEmpty(jso.getString("msg")))
                            Toast.makeText(mContext, jso.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (jso != null && !StringUtils.isEmpty(jso.getString("msg")))
                        Toast.makeText(mContext, jso.getString("msg"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                HSHud.showErrorMessage(mContext, msg);
            }
        });
    }

    /**
     * Result dialog. Success closes this page: the stack is popped, the fragment removed and
     * closeFragment posted, with the extra true flag only for the default message. Failure keeps
     * the page and reattaches the amount listener so the user can retry. A null msg selects a
     * default title, which needs the fragment to be added.
     */
    protected void showDialoga(boolean isSuccess, String msg) {
        final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);

        if (isSuccess) {
            if (msg == null) {
                if (isAdded())
                    dialog.setTitle(resources.getString(R.string.hsxt_payment_bonus_points_success));
            } else {
                dialog.setTitle(msg);
            }
            // Closing happens only when the user taps the button, not when the dialog is first
            // shown.
            dialog.setSingleButtonClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dissmiss();
                    Utils.popBackStack(getActivity());
                    if (isAdded()) {
                        transaction = fragmentManager.beginTransaction();
                        transaction.remove(HsxtPayScanCodeResultFragment.this);
                        transaction.commitAllowingStateLoss();
                    }
                    // msg is null only on the default success case; explicit messages such as
                    // codes 207 and 220 post closeFragment without the flag.
                    if (msg == null) {
                        EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("closeFragment", true));
                    } else {
                        EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("closeFragment"));
                    }
                }
            });
        } else {
            if (msg == null) {
                if (isAdded())
                    dialog.setTitle(resources.getString(R.string.hsxt_payment_bonus_points_fail));
            } else {
                dialog.setTitle(msg);
            }
            // dialog is final and always set here, so the null check never skips the dismiss.
            dialog.setSingleButtonClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dissmiss();
                    }
                    if (et_using_number != null)
                        et_using_number.setOnFinishComposingListener(new MyOnFinishComposingListener());
                }
            });
        }
        dialog.show();
    }

    /**
     * Picks a point rate between minPointRate and maxPointRate, weighted by a random x from 0 to
     * 99. A spread of at least 0.0002 gives a value inside the range. A spread of at least 0.0001
     * gives min or max. Anything smaller returns minPointRate unformatted.
     */
    private String calculatePVNum() {
        double x;
        double rate;
        // Math.random()*100 is below 100, so the % 101 leaves it unchanged and x is 0..99. x<50
        // covers up to 49/75 of the spread; x>=50 gives (x+50)/150, which is 100/150 up to
        // 149/150. Example: min 0.001, max 0.005, x 30 gives 0.001 + 30*0.004/75 = 0.0026.
        if (maxPointRate - minPointRate >= 0.0002) {
            x = (int) ((Math.random() * 100) % 101);
            if (x < 50) {
                rate = minPointRate + (x * (maxPointRate - minPointRate)) / 75;
            } else {
                rate = minPointRate + ((x + 50) * (maxPointRate - minPointRate)) / 150;
            }
        } else if (maxPointRate - minPointRate >= 0.0001) {
            // Here x<30 happens for 30 of the 100 values, so min is chosen with that share and max
            // otherwise.
            x = (int) ((Math.random() * 100) % 100);
            if (x < 30) {
                rate = minPointRate;
            } else {
                rate = maxPointRate;
            }
        } else {
            // This string may come out in scientific form, which is why gotoPayOrder passes it
            // through BigDecimal.
            return "" + minPointRate;
        }
        // The random rate is passed through Utils.formatPointRate; the narrow-spread return above
        // skips this.
        return Utils.formatPointRate(String.valueOf(rate));
    }

    /**
     * 列表界面，商家积分，可推荐人得积分
     * 商家积分=向上取值2位（交易金额*积分比例），可推荐人得积分=向下取值2位（商家积分*50%）
     *
     * @param transAmount
     * @param pointRate
     */
    public void getPointRate(double transAmount, double pointRate) {
        // Company points round up to cents and consumer points round half of that down. For
        // example, 33.3 at 0.01 gives about 33.3 cents, ceil gives 0.34, and the consumer gets
        // floor(17)/100 = 0.17.
        double total = Math.ceil(transAmount * pointRate * 100) / 100;
        pointOfCompanyPay = Utils.formatPrice(String.valueOf(total));
        double consumer = Math.floor(total * 0.5 * 100) / 100;
        pointOfConsumersGet = Utils.formatPrice(String.valueOf(consumer));
        // For entered amounts a total below 0.1 clears pointOfCompanyPay. For example, 5 at 0.01
        // gives 0.05, and gotoPayOrder then refuses the order with a toast.
        if (!isFixedQRCode && total < 0.1) {
            pointOfCompanyPay = "";
        }
    }

    /**
     * 获取互生币详细
     **/
    private void getHSBCashAccNew() {
        // Last link in the chain: it reads the coin balance and compares it with the amount field.
        // When funds are short it hides every pay control; otherwise it marks the balance
        // sufficient. It then calls setFingerPrintPay with the keyboard flag set by
        // requestIsFreePay. It also re-enables submit clicks that MyOnFinishComposingListener
        // disabled.
        StringParams params = new StringParams();
        try {
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                params.put("custId", user.getCustId());
            }
            params.put("accCategory", "2");
            params.put("systemType", "consumer");
            params.put("time", "" + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_ACCOUNTBALANCEDETAIL);
        UrlRequestUtils.getNoDialog(mContext, url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                // Runs before parsing, so submit becomes clickable again whatever the reply holds.
                btSubmit.setClickable(true);
                org.json.JSONObject jso = JSONUtil.getJsonObject(json);
                try {
                    if (jso != null) {
                        String msg = jso.toString();
                        if (!StringUtils.isEmpty(msg)) {
                            org.json.JSONObject result = jso.getJSONObject("data");
                            if (result != null && jso.getString("retCode").equals("200")) {
                                ltbBalance = result.getString("ltbBalance");
                                if (!StringUtils.isEmpty(ltbBalance)) {
                                    String tip = String.format(mContext.getResources().getString(R.string.hsxt_payment_exchange_balance),
                                            Utils.stringFormat(ltbBalance, Utils.getNumberFormat()));
                                    tv_payment_exchange_balance.setText(tip);
                                    // The comparison uses the amount as typed. For example,
                                    // balance "50.00" against "80" is short, and the balance tip
                                    // row is shown.
                                    double balance = Double.parseDouble(ltbBalance);
                                    if (balance < Double.parseDouble(Utils.stringParse(et_using_number.getText().toString()))) {
                                        ll_payment_exchange_balance.setVisibility(View.VISIBLE);
                                        // 0 is what setFingerPrintPay reads as short funds; it
                                        // hides both the password and fingerprint panes.
                                        payment_exchange_balance = 0;//余额不足
                                        soft_keyboard_is_Visiable = View.GONE;
                                        btSubmit.setVisibility(View.GONE);
                                        ll_consumption_less_amount_free.setVisibility(View.GONE);
                                        ll_consumption_greater_amount_free.setVisibility(View.GONE);
                                        ll_payment_can_be_set_free.setVisibility(View.GONE);
                                    } else {
                                        ll_payment_exchange_balance.setVisibility(View.GONE);
                                        // View.GONE (8) is what setFingerPrintPay reads as
                                        // sufficient funds.
                                        payment_exchange_balance = View.GONE;
                                    }
                                    // Only reached when ltbBalance is non-empty, so an empty
                                    // balance leaves the pay controls as the earlier steps set
                                    // them.
                                    setFingerPrintPay(soft_keyboard_is_Visiable, payment_exchange_balance);
                                }
                            } else {
                                if (isAdded())
                                    ViewInject.toast(resources.getString(R.string.accountsearch_failed));
                            }
                        }
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                HSHud.showErrorMessage(mContext, msg);
                HSHud.dismiss();
            }
        });
    }

    /**
     * Connects the keypad to the password box. Input and delete keep the visible dots equal to the
     * buffer. Commit checks the amount and an 8-character password before starting the pay flow.
     */
    private void setNumKeyPadListener() {
        if (numKeyPad != null) {
            numKeyPad.setNumKeyPadClickListener(new TransactionPasswordNumKeyPad.NumKeyPadClickListener() {
                @Override
                public void InputPwd(View v, StringBuffer number) {
                    // The passWordBox null check keeps keypad input from failing when the box is
                    // absent.
                    if (passWordBox != null) {
                        passWordBox.setPassword(number.toString());
                    }
                }

                @Override
                public void commit(View v, StringBuffer number) {
                    // An empty amount blocks payment before the password is even read.
                    if (StringUtils.isEmpty(et_using_number.getText().toString())) {
                        if (isAdded())
                            ViewInject.toast(mContext.getResources().getString(R.string.pls_input_cash_con));
                    } else {
                        password = number.toString();
                        // Shorter input is discarded, so gotoPayOrder never sees a partial
                        // password.
                        if (password.length() < 8) {
                            password = null;
                            if (isAdded())
                                Toast.makeText(mContext, resources.getString(R.string.please_input_trade_pwd), Toast.LENGTH_LONG).show();
                        } else {
                            et_using_number.setOnFinishComposingListener(null);
                            getSourceTransNo(false);
                        }
                    }
                }

                @Override
                public void DeletePwd(View v, StringBuffer number) {
                    if (passWordBox != null) {
                        passWordBox.setPassword(number.toString());
                    }
                }
            });
        }
    }

    /**
     * Matches the register in initData; without it EventBus would keep a reference to this
     * fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Hides the keyboard and clears the MainActivity flag set in inflaterView. It releases the
     * fingerprint helper so recognition stops with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(numKeyPad.getWindowToken(), 0);
        ((MainActivity) mContext).isShowPayScanCode = false;
        if (fingerUtils != null) fingerUtils.release();
    }

    /**
     * 设置指纹支付
     *
     * @param softKeyBoardIsShow    安全键盘是否显示
     * @param paymentExchangeBalace 是否余额不足
     */
    private void setFingerPrintPay(int softKeyBoardIsShow, int paymentExchangeBalace) {
        // Chooses between the password and fingerprint panes. paymentExchangeBalace is 8
        // (View.GONE) for enough funds and 0 for short funds. softKeyBoardIsShow is View.VISIBLE
        // (0) when a password is needed.
        try {
            // The fingerprint branch needs the opt-in, sufficient funds and the FingerUtils check
            // to all hold.
            if (fingerPay && paymentExchangeBalace == 8 && FingerUtils.startFingerprintRecognitionUnlockScreen(getContext())) {
                if (fingerUtils == null) {
                    fingerUtils = new FingerUtils(getContext());
                    fingerUtils.setFingerPrintCallBack(this);
                }
                // Without fingerprint hardware it falls back to the password pane and hides the
                // switch to fingerprint.
                if (!fingerUtils.isHardwareDetected()) {
                    ll_transaction_password.setVisibility(View.VISIBLE);
                    click_to_fp_pay.setVisibility(View.GONE);
                } else {
                    // A password is needed here, so it shows fingerprint if fingers are enrolled,
                    // or the password pane if none are.
                    if (fingerPay && softKeyBoardIsShow == 0 && FingerUtils.startFingerprintRecognitionUnlockScreen(getContext())) {
                        if (!fingerUtils.isHasEnrolledFingerprints()) {
                            ll_transaction_password.setVisibility(View.VISIBLE);
                            click_to_fp_pay.setVisibility(View.GONE);
                        } else {
                            ll_transaction_password.setVisibility(View.GONE);
                            ll_finger_pay.setVisibility(View.VISIBLE);
                            // singleTag makes the dialog open by itself only the first time; later
                            // calls just show the pane.
                            if (singleTag) {
                                fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
                                singleTag = false;
                            }
                        }
                    } else {
                        // No password needed. With free payment ("0") the password pane is hidden
                        // too. The fingerprint helper is then dismissed, cancelled, released and
                        // set to null, so later clicks build a new one.
                        if ("0".equals(freePayType)) {
                            ll_transaction_password.setVisibility(View.GONE);
                        }
                        if (fingerUtils != null) {
                            fingerUtils.dismissDialog();
                            fingerUtils.cancelFingerprintRecognition();
                            fingerUtils.release();
                            fingerUtils = null;
                        }
                        ll_finger_pay.setVisibility(View.GONE);
                    }
                }
            } else if (paymentExchangeBalace == 0) {
                // Short funds: both panes are hidden so no payment can start.
                ll_transaction_password.setVisibility(View.GONE);
                if (ll_finger_pay.getVisibility() == View.VISIBLE)
                    ll_finger_pay.setVisibility(View.GONE);
            } else {
                // Sufficient funds without fingerprint: the password pane simply follows the
                // keyboard flag.
                ll_transaction_password.setVisibility(softKeyBoardIsShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A matched fingerprint starts the pay flow with isPassWord true, which selects the _FP
     * endpoint in gotoPayOrder.
     */
    @Override
    public void onAuthenticateSuccess() {
        getSourceTransNo(true);
    }

    /**
     * Last id passed in by FingerUtils; the click_to_fp_pay handler checks it against 7.
     */
    private int errorAcount;

    /**
     * Called by FingerUtils when fingerprint attempts hit their limit; payment falls back to the
     * password pane.
     */
    @Override
    public void errorAcountmax(HSSingleDialog SingleDialog, int errMsgId) {
        ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
        errorAcount = errMsgId;
        ll_transaction_password.setVisibility(View.VISIBLE);
        ll_finger_pay.setVisibility(View.GONE);
    }

    /**
     * Only records the id; the next click_to_fp_pay uses it to decide whether fingerprint is still
     * allowed.
     */
    @Override
    public void clickFingerLogoCall(int errMsgId) {
        errorAcount = errMsgId;
    }


    /**
     * Clearing focus from the amount field keeps the soft keyboard from covering the keypad.
     */
    @Override
    public void transactionPassword(View view, int errMsgId) {
        ll_transaction_password.setVisibility(View.VISIBLE);
        ll_finger_pay.setVisibility(View.GONE);
        et_using_number.clearFocus();
    }

    /**
     * The fingerprint dialog is closed when the page stops, but the helper stays alive until
     * onDestroyView.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (fingerUtils != null) fingerUtils.dismissDialog();
    }
    /**
     * Starts true and is set false after the first automatic fingerprint dialog in
     * setFingerPrintPay.
     */
    private boolean singleTag = true;
    /**
     * doRequest compares retCode values against these four codes to choose its dialog messages.
     */
    public static final int SETTING_TRANSACTION_PASSWORD = 30161;
    public static final int TRANSACTION_PASSWORD_IS_NOT_SET = 160415;
    public static final int TRANSACTION_PASSWORD_ERROR = 160360;
    public static final int TRANSACTION_PASSWORD_LOCK = 160411;

    /**
     * Runs when editing of the amount field finishes. For entered-amount codes it recomputes
     * points and coins from the new amount and restarts the limit, free-pay and balance chain.
     */
    private class MyOnFinishComposingListener implements KeyboardEditText.OnFinishComposingListener {
        @Override
        public void finishComposing() {
            try {
                // Fixed codes ignore it, since their amount cannot change.
                if (!isFixedQRCode) {
                    if (!StringUtils.isEmpty(et_using_number.getText().toString())) {
                        getPointRate(Double.parseDouble(Utils.stringParse(et_using_number.getText().toString())), Double.parseDouble(pointRate));
                        reciprocal_coins.setText(Utils.stringFormat(Utils.formatPrice(Double.parseDouble(Utils.stringParse(et_using_number.getText().toString())) / Double.parseDouble(currencyToHsbRate)), nf));
                        tv_payment_point.setText(Utils.stringFormat(pointOfConsumersGet, nf));
                        // Submit stays unclickable until getHSBCashAccNew succeeds, so an order
                        // cannot go out against a balance check that is still pending.
                        btSubmit.setClickable(false);
                        // The chain runs again because free-payment eligibility and the balance
                        // check both depend on the amount.
                        getHSBPaymentLimitData();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
