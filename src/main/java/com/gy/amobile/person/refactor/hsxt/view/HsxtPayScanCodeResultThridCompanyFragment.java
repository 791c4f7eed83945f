/*
 * Shows a scanned-code order passed in as a JSON "data" argument, decides how the user may
 * authorize it, and submits it to the third-party pay endpoint. Parsing the order starts a chain
 * of three queries (free-quota switch, password-free check, account balance). Their results land
 * in shared fields that setFingerPrintPay turns into panel visibility. Each payment attempt,
 * whether from the submit button, the 8-digit keypad or a fingerprint match, first fetches a
 * random token, because that token encrypts the password and is sent with the request. On success
 * the paid values are copied into static fields of HsxtPayScanCodeResultFragment and this fragment
 * removes itself.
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
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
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
import com.gy.amobile.person.refactor.customview.TransactionPasswordNumKeyPad;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.FingerUtils;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.code.http.HttpCodeCallBack;
import com.gy.code.http.HttpMethod;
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

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

// 扫码支付结果页,处理第三方支付
public class HsxtPayScanCodeResultThridCompanyFragment extends HSBaseFragment implements FingerUtils.FingerPrintCallBack {

    /**
     * Server retCode values matched in the failure switch of doRequest.
     * SETTING_TRANSACTION_PASSWORD and TRANSACTION_PASSWORD_IS_NOT_SET fall into the same case and
     * show the same not-set dialog.
     */
    public static final int SETTING_TRANSACTION_PASSWORD = 30161;
    public static final int TRANSACTION_PASSWORD_ERROR = 160360;
    public static final int TRANSACTION_PASSWORD_LOCK = 160411;
    public static final int TRANSACTION_PASSWORD_IS_NOT_SET = 160415;
    /**
     * freePayType values returned by the password-free query. "1" keeps the password or
     * fingerprint route and "0" shows the submit button and selects the free-pay method; any other
     * value leaves the panels as they were.
     */
    private final String FREE_PAYMENT_STATUS_NEED = "1";//需要免密支付
    private final String FREE_PAYMENT_STATUS_NOT_NEED = "0";//不需要免密支付
    /**
     * Gets totalAmount with a 元 suffix. The next two views get bare formatted numbers because
     * doRequest reads their text back and reformats it with nf.
     */
    @BindView(id = R.id.tv_hsxt_pay_money)
    private TextView tv_hsxt_pay_money;//现金支付
    @BindView(id = R.id.tv_payment_of_reciprocal_coins)
    private TextView tv_payment_of_reciprocal_coins;//购买互生币
    @BindView(id = R.id.tv_pay_integral_code_credits)
    private TextView tv_pay_integral_code_credits;//互生币积分
    @BindView(id = R.id.tv_payee)
    private TextView tv_payee;//收款商家
    @BindView(id = R.id.tv_transaction_date)
    private TextView tv_transaction_date;//交易日期
    @BindView(id = R.id.tv_hsxt_orderId)
    private TextView tv_hsxt_orderId;//订单号
    /**
     * Shown on the password-free path; a click fetches a token with isFingerPay false, so
     * gotoPayOrder picks its method from isNonConfidentialPayment.
     */
    @BindView(click = true, id = R.id.btSubmit)
    private Button btSubmit;//提交
    //互生币设置免密额度的状态
    @BindView(id = R.id.ll_hsxt_payment_consumption_less_amount_free)
    private LinearLayout ll_consumption_less_amount_free;
    @BindView(id = R.id.ll_hsxt_payment_consumption_greater_amount_free)
    private LinearLayout ll_consumption_greater_amount_free;
    //设置互生币免密额度
    @BindView(id = R.id.tv_hsxt_payment_can_be_set_free_quota, click = true)
    private TextView tv_hsxt_payment_can_be_set_free_quota;
    //互生币和消费者积分 兑换变消费者积分
    @BindView(click = true, id = R.id.tv_hs_coins_to_consumer)
    private TextView tv_coins_to_consumer;
    //兑换入口
    @BindView(id = R.id.ll_hsxt_payment_exchange_balance, click = true)
    private LinearLayout ll_payment_exchange_balance;
    /**
     * Fingerprint panel, toggled against ll_transaction_password by the click handlers and the
     * FingerUtils callbacks.
     */
    @BindView(id = R.id.ll_finger_pay)
    private LinearLayout ll_finger_pay;
    /**
     * Entry for switching from the password panel back to fingerprint. initData shows it when the
     * per-account switch is on and the FingerUtils device check passes.
     */
    @BindView(click = true, id = R.id.click_to_fp_pay)
    private LinearLayout click_to_fp_pay;//点击调用指纹支付
    @BindView(click = true, id = R.id.ll_click_pay)
    private LinearLayout ll_click_pay;
    @BindView(id = R.id.ll_hsxt_payment_point)
    private LinearLayout ll_hsxt_payment_point;
    /**
     * Closes the page through the back stack and a "fragScanCodePay" hide event.
     */
    @BindView(click = true, id = R.id.relative_cancel)
    private RelativeLayout relativeCancel;
    @BindView(id = R.id.ll_payscan_root_view)
    private LinearLayout ll_payscan_root_view;//整体布局,根据Android状态改变

    @BindView(click = true, id = R.id.btn_pwd_pay)
    private Button btn_pwd_pay;

    @BindView(id = R.id.ll_hsxt_payment_can_be_set_free_quota)
    private LinearLayout ll_payment_can_be_set_free;
    /**
     * The order fields below are copied from the JSON argument. totalAmount stays a string in yuan
     * and is parsed as a double only in the balance comparison.
     */
    private String body;//支付信息 非必传
    private String subject;//商品名称  必传
    //公共基础数据
    private String merchOrderId;//支付订单号
    private String totalAmount;//支付金额(单位为元)
    private String tradeId;//互生交易流水号
    private String entCustId;

    //交易密码
    @BindView(id = R.id.pwdPopupWindow_numKeyPad)
    private TransactionPasswordNumKeyPad numKeyPad;
    @BindView(id = R.id.ll_hsxt_transaction_password_pay_pwd)
    private View ll_transaction_password;
    @BindView(id = R.id.pwdPopupWindow_passWord_view)
    private GridPasswordView passWordBox;
    private InputMethodManager imm;
    private String tradeStatus;
    private String perPoint;//可获赠的互生币
    private String orderTime;
    private String sourceTransNo;
    /**
     * Keypad entry accepted by commit. It is set to null when shorter than 8 characters, and
     * gotoPayOrder hashes and encrypts it with randtoken.
     */
    private String password;
    private String entCustName;
    /**
     * Replaced on every payment attempt by getRandomToken right before gotoPayOrder runs.
     */
    private String randtoken;
    private String data;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Per-account fingerprint switch read from preferences in initData; setFingerPrintPay only
     * enters its fingerprint branch when it is true.
     */
    private boolean fingerPay;
    private FingerUtils fingerUtils;
    private HSNewDialog dialog;
    /**
     * Last error code reported by the FingerUtils callbacks; the fingerprint click treats the
     * value 7 as locked.
     */
    private int errorAcount;
    private String ltbBalance;
    private User user;
    /**
     * Copied from the quota query. The value "N" makes requestIsFreePay force the password request
     * and hide the submit button, whatever freePayType said.
     */
    private String payFreeMaxSwitch;
    //货币转化率
    private String currencyToHsbRate = "1";
    private String freePayType;//freePayType类型取值
    private Context mContext;
    /**
     * Two-state marker read by setFingerPrintPay: 0 means the balance is short of totalAmount,
     * View.GONE means it covers it. It starts at 0, so setFingerPrintPay hides the password and
     * fingerprint panels until the balance query answers.
     */
    private int payment_exchange_balance = 0;//兑换入口
    /**
     * Holds a View visibility constant that setFingerPrintPay may apply to the password panel.
     * VISIBLE also marks the case in which fingerprint pay can replace the password.
     */
    private int soft_keyboard_is_Visiable = 0;//软键盘是否显示

    //是否是免密支付
    private boolean isNonConfidentialPayment = false;
    /**
     * Set in initData to exactly two fraction digits, so a value such as 12.5 formats as 12.50
     * when the result page fields are filled.
     */
    private NumberFormat nf;

    // 用于延时恢复点击
    private Handler handler = new Handler();
    /**
     * Lets setFingerPrintPay pop the fingerprint dialog automatically only once per fragment
     * instance; later refreshes leave it to the user.
     */
    private boolean singleTag = true;

    public HsxtPayScanCodeResultThridCompanyFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for the later casts to MainActivity, so the host must be a MainActivity. HUDs,
        // toasts and requests all use this context.
        mContext = context;
    }

    /**
     * Raises the host's isShowPayScanCode flag while this page exists; onDestroyView and the
     * leave-confirm dialog lower it again.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        ((MainActivity) mContext).isShowPayScanCode = true;
        return inflater.inflate(R.layout.hsxt_pay_scan_pay_result, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Without a stored user nothing is parsed. The login screen is opened instead and, if that
        // throws, the page closes itself.
        user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            // The preferences file is named by the user's resNo, so the fingerprint switch is kept
            // separately per account.
            SharedPreferences share = getContext().getSharedPreferences(user.getResNo(), MainActivity.MODE_PRIVATE);
            fingerPay = share.getBoolean("fingerpay", false);

            // Registration is checked first so that running initData again does not register
            // twice; onDestroy removes the registration.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            if (fingerPay) {
                if (FingerUtils.startFingerprintRecognitionUnlockScreen(getContext())) {
                    click_to_fp_pay.setVisibility(View.VISIBLE);
                }
            }
            nf = NumberFormat.getInstance();
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            // Without arguments no field is filled and the query chain never starts, so the page
            // keeps its layout defaults.
            Bundle bundle = getArguments();
            if (bundle != null) {
                data = bundle.getString("data");
                praseJsonData(data);
            }
        }else {
            ViewInject.toast(resources.getString(R.string.obtain_global_params_failed));
            try {
                Utils.noLogin(getContext(),"blue");
            } catch (Exception e) {
                e.printStackTrace();
                Utils.popBackStack(getActivity());
                EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("fragScanCodePay"));
            }

        }

    }


    /**
     * Reads the order fields with fastjson, where a missing key gives null; freePayType is
     * overwritten only when present. Any exception skips initWidget(), and with it the whole query
     * chain.
     */
    private void praseJsonData(String json) {
        JSONObject data = JSON.parseObject(json);
        if (data != null) {
            try {
                tradeStatus = data.getString("tradeStatus");
                totalAmount = data.getString("totalAmount");
                merchOrderId = data.getString("merchOrderId");
                entCustId = data.getString("entCustId");
                body = data.getString("body");
                orderTime = data.getString("orderTime");
                tradeId = data.getString("tradeId");
                perPoint = data.getString("perPoint");
                subject = data.getString("subject");
                entCustName = data.getString("entCustName");
                if (data.containsKey("freePayType")) {
                    freePayType = data.getString("freePayType");
                }
                // The no-argument overload, distinct from the lifecycle initWidget(View); it needs
                // the fields above to be filled first.
                initWidget();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Reruns the quota, password-free and balance chain so every panel is recomputed from fresh
     * server answers.
     */
    public void onEventMainThread(GyPersonEvent.GyReflushPayScanCode event) {
        getHSBPaymentLimitData();
    }

    /**
     * Toggle on the shared dialog field. With no dialog open, an event carrying a view asks for
     * confirmation; with one open, the same event closes it.
     */
    public void onEventMainThread(GyPersonEvent.GyEmptyEvent event) {
        View view = event.getView();
        if (dialog == null) {
            if (view != null)
                showDiaglog(view);
        } else {
            dialog.dissmiss();
            dialog = null;
        }
    }

    /**
     * Confirming lowers isShowPayScanCode first and then replays the click on the view from the
     * event. Both buttons null the field, so the next event starts from the closed state.
     */
    private void showDiaglog(final View view) {
        dialog = new HSNewDialog(MainActivity.main).buildDialog(true);
        dialog.setMessageIcon(resources.getDrawable(R.drawable.query));
        dialog.setTitle(resources.getString(R.string.sure_you_want_to_quit_for_alternate_currency_to_payment));
        dialog.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).isShowPayScanCode = false;
                view.performClick();
                dialog = null;
            }
        });

        dialog.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
                dialog = null;
            }
        });
        dialog.show();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {


            // Password-free submit; the token callback then calls gotoPayOrder(false).
            case R.id.btSubmit:
                getRandomToken(false);
                break;
            // Creates FingerUtils on first use and registers this fragment for its callbacks
            // before showing the dialog and starting recognition.
            case R.id.ll_click_pay:
                if (fingerUtils == null) {
                    fingerUtils = new FingerUtils(getContext());
                    fingerUtils.setFingerPrintCallBack(this);
                }
                fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
                fingerUtils.startFingerprintRecognition();

                break;
            // Switches to the password panel but keeps the fingerprint entry visible so the user
            // can switch back.
            case R.id.btn_pwd_pay:
                ll_transaction_password.setVisibility(View.VISIBLE);
                ll_finger_pay.setVisibility(View.GONE);
                click_to_fp_pay.setVisibility(View.VISIBLE);
                break;
            case R.id.click_to_fp_pay:

                // An existing FingerUtils restarts recognition here; a new one is only created and
                // registered.
                if (fingerUtils == null) {
                    fingerUtils = new FingerUtils(getContext());
                    fingerUtils.setFingerPrintCallBack(this);
                }
                else {
                    fingerUtils.startFingerprintRecognition();
                }
                    //判断是否锁定
                    if (errorAcount == 7) {
                        // errorAcount equal to 7 is treated as the lock state: recognition is
                        // cancelled and the panels are left unchanged.
                        ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
                        fingerUtils.cancelFingerprintRecognition();
                        return;
                    }
                    ll_finger_pay.setVisibility(View.VISIBLE);
                    ll_transaction_password.setVisibility(View.GONE);

                    fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));

                break;
            case R.id.tv_hsxt_payment_can_be_set_free_quota:
                //跳转互生币免密额度
                HSActivityManager actManager = HSActivityManager.create();
                // Finishing a running HsxtPayAmountSettingActivity first keeps a single instance
                // of that screen; the new one gets isFrom = true.
                Activity activity = actManager.findActivity(HsxtPayAmountSettingActivity.class);
                if (activity != null) {
                    actManager.finishActivity(activity);
                }
                Intent intent = new Intent(mContext, HsxtPayAmountSettingActivity.class);
                intent.putExtra("isFrom", true);
                mContext.startActivity(intent);

                // Disabled for 2000 ms through handler, so a double tap cannot start the screen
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


                // --hsb兑消费者积分
                GyPersonEvent.GyHiddenView event = new GyPersonEvent.GyHiddenView("exchangeHSB");
                // Only posts the "exchangeHSB" event; the exchange itself is up to whoever
                // subscribes.
                EventBus.getDefault().post(event);

                break;

            case R.id.relative_cancel:
                Utils.popBackStack(getActivity());
                EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("fragScanCodePay"));
                break;
            default:
                break;


        }

    }

    //调用会生支付
    private void gotoPayOrder(boolean isFingerPay) {
        // Builds the pay envelope (method, appId, bizContent, timestamp, version), with the order
        // fields and randtoken inside bizContent. It runs from the getRandomToken success
        // callback, so randtoken comes from the fetch made for this attempt.
        try {
            JSONObject obj = new JSONObject();
            JSONObject zipContent = new JSONObject();
            String url;
            // Reloads the user instead of using the field, so a logout after initData sends the
            // user to login instead of paying.
            User user = (User) Utils.getObjectFromPreferences();// 当前用户
            if (user == null) {
                Utils.noLogin(mContext, "blue");
            } else {
                // Non-card-holders get a toast and no request is sent.
                if (!user.getCardHolder()) {
                    Toast.makeText(mContext, resources.getString(R.string.hs_card_code_pay), Toast.LENGTH_LONG).show();
                } else {

                    url = PersonHsxtConfig.getThiredHsPayUrl(ApiUrlV3.THRIED_COMPANY_PAY);//第三方的会生统一支付
                    // Method precedence is password-free first, then fingerprint when requested
                    // and the device check passes, then the typed password. On the password path
                    // the 8-digit entry is MD5-hashed and encrypted with randtoken, the same token
                    // sent as randomToken below.
                    if (isNonConfidentialPayment) {
                        //免密支付
                        obj.put("method", "hspay.trade.free.pay");//免密支付路由方法
                    } else if (isFingerPay && FingerUtils.startFingerprintRecognitionUnlockScreen(getContext())) {
                        // The fingerprint path sends the device UUID in place of a password.
                        zipContent.put("fingerPrint", Utils.getPhoneUUID(getActivity()));
                        obj.put("method", "hspay.trade.finger.print.pay");
                    } else if (!StringUtils.isEmpty(password)) {
                        //填入用户输入密码
                        zipContent.put("tradePwd", StringEncrypt.encrypt(StringEncrypt.string2MD5(password), randtoken));
                        //支付路由方法
                        obj.put("method", "hspay.trade.scan.pay");
                    }
                    // Common fields sent on every path.
                    zipContent.put("totalAmount", totalAmount);
                    zipContent.put("perResNo", user.getResNo());
                    zipContent.put("hsTradeId", tradeId);
                    zipContent.put("merchOrderId", merchOrderId);
                    zipContent.put("randomToken", randtoken);
                    zipContent.put("entCustId", entCustId);

                    obj.put("appId", "HS_APP");
                    obj.put("bizContent", zipContent);
                    obj.put("timestamp", Utils.getSystemTime());
                    obj.put("version", "1.0");
                    doRequest(obj, url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Lifecycle setup that locks the password box so only the custom keypad can fill it: neither
     * the box nor its inner field takes focus, clicks or system input.
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        fragmentManager = getActivity().getSupportFragmentManager();
        // 数字键盘
        setNumKeyPadListener();
        passWordBox.setClickable(false);
        passWordBox.clearFocus();
        passWordBox.setFocusable(false);
        // The cast requires the GridPasswordView's first child to be an EditText; anything else
        // throws ClassCastException here.
        final EditText et = (EditText) passWordBox.getChildAt(0);
        et.setClickable(false);
        et.setFocusable(false);
        et.clearFocus();
        // TYPE_NULL stops the system keyboard from opening for this field.
        et.setInputType(InputType.TYPE_NULL);

        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }

        //控制软键盘的弹出
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(et.getWindowToken(), 0);//强制隐藏键盘
                }
            }
        });
        // Both click listeners hide the keyboard again in case a tap still opened it.
        passWordBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(et.getWindowToken(), 0);//强制隐藏键盘
                }
            }
        });
    }

    /**
     * Fills the order views, then hides the password panel by default. Because
     * payment_exchange_balance is still 0, setFingerPrintPay takes its short-balance branch and
     * hides both payment panels until the balance query answers.
     */
    protected void initWidget() {
        tv_hsxt_pay_money.setText(Utils.stringFormat(totalAmount, Utils.getNumberFormat()) + "元");
        tv_payment_of_reciprocal_coins.setText(Utils.stringFormat(totalAmount, Utils.getNumberFormat()));
        tv_pay_integral_code_credits.setText(Utils.stringFormat(perPoint, Utils.getNumberFormat()));
        tv_payee.setText(entCustName);
        tv_transaction_date.setText(Utils.getStringDate(orderTime));
        tv_hsxt_orderId.setText(merchOrderId);
        soft_keyboard_is_Visiable = View.GONE;//默认不显示交易密码

        setFingerPrintPay(soft_keyboard_is_Visiable, payment_exchange_balance);

        //默认情况下  免密支付区域设置为不显示
        ll_consumption_less_amount_free.setVisibility(View.GONE);
        // Both free-pay notices stay hidden until requestIsFreePay picks one.
        ll_consumption_greater_amount_free.setVisibility(View.GONE);
        btSubmit.setSelected(false);
        // Starts the chain quota → password-free → balance.
        getHSBPaymentLimitData();

    }

    /**
     * 查询是否可以开启支付面板
     */
    private void getHSBPaymentLimitData() {
        // Queries the free-quota switch. "N" hides both free-pay notices and shows the link for
        // setting a quota; any other value hides the link. Whenever the reply parses,
        // requestIsFreePay follows, even when retCode is not 200; a network failure ends the chain
        // here.
        StringParams params = new StringParams();
        try {
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                params.put("custId", user.getCustId());
                params.put("time", System.currentTimeMillis() + "");
                params.put("systemType", "consumer");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The loading HUD opened here is closed by getHSBCashAccNew or by a failure callback.
        HSHud.showLoadingMessage(mContext, "", true, true);
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_COMMON_QUERYHSBPAYLIMIT);
        UrlRequestUtils.getNoDialog(mContext, url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jso = JSON.parseObject(json);
                    if (jso != null && !StringUtils.isEmpty(jso.toString())) {
                        JSONObject result = jso.getJSONObject("data");
                        if (result != null && jso.getString("retCode").equals("200")) {


                            // Stored before the key check. requestIsFreePay reads it after
                            // handling its own result, so "N" overrides the password-free answer.
                            payFreeMaxSwitch = result.getString("payFreeMaxSwitch");
                            if (result.containsKey("payFreeMaxSwitch")
                                    && result.getString("payFreeMaxSwitch").equals("N")) {
                                ll_consumption_less_amount_free.setVisibility(View.GONE);
                                ll_consumption_greater_amount_free.setVisibility(View.GONE);
                                ll_payment_can_be_set_free.setVisibility(View.VISIBLE);

                            } else {
                                ll_payment_can_be_set_free.setVisibility(View.GONE);
                            }
                        }
                        requestIsFreePay();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String strMsg) {
                HSHud.showErrorMessage(mContext, strMsg);
                HSHud.dismiss();
            }
        });

    }

    /**
     * 查询当前支付金额是否可以免密支付
     */
    public void requestIsFreePay() {
        // Asks whether totalAmount can be paid without a password for this user. custId, channel
        // "0" (phone, per the comment) and a millisecond time stamp go with it.
        User user = (User) Utils.getObjectFromPreferences();
        JSONObject obj = new JSONObject();

        try {
            // With no user, login is opened and the method returns without sending the query.
            if (user == null) {
                try {
                    Utils.noLogin(mContext, "blue");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            obj.put("amount", totalAmount);//当前输入购买互生币金额
            obj.put("custId", user.getCustId());//持卡人互生号
            obj.put("channel", "0");//0:手机 1:POS
            obj.put("time", System.currentTimeMillis() + "");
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
                    // freePayType "1" means a password is needed: isNonConfidentialPayment false,
                    // password visibility VISIBLE, submit hidden, over-limit notice shown. "0"
                    // means free pay: isNonConfidentialPayment true, submit shown, under-limit
                    // notice shown.
                    if (jso != null && jso.getString("retCode").equals("200")) {

                        if (data != null) {
                            //分析返回结果
                            freePayType = data.getString("freePayType");
                            if (!StringUtils.isEmpty(freePayType) && freePayType.equals(FREE_PAYMENT_STATUS_NEED)) {
                                isNonConfidentialPayment = false;
                                //需要支付密码
                                soft_keyboard_is_Visiable = View.VISIBLE;
                                btSubmit.setVisibility(View.GONE);
                                ll_consumption_less_amount_free.setVisibility(View.GONE);
                                ll_consumption_greater_amount_free.setVisibility(View.VISIBLE);
                            } else if (!StringUtils.isEmpty(freePayType) && freePayType.equals(FREE_PAYMENT_STATUS_NOT_NEED)) {
                                //不需要支付密码
                                isNonConfidentialPayment = true;
                                soft_keyboard_is_Visiable = View.GONE;
                                btSubmit.setVisibility(View.VISIBLE);
                                ll_consumption_less_amount_free.setVisibility(View.VISIBLE);
                                ll_consumption_greater_amount_free.setVisibility(View.GONE);
                                btSubmit.setSelected(false);
                            }
                        }
                    } else {
                        // Any non-200 reply hides the submit button and both notices and toasts
                        // data.msg, or the top-level msg when data is missing.
                        soft_keyboard_is_Visiable = View.GONE;//默认不显示交易密码
                        btSubmit.setVisibility(View.GONE);
                        ll_consumption_less_amount_free.setVisibility(View.GONE);
                        ll_consumption_greater_amount_free.setVisibility(View.GONE);
                        if (jso != null)
                            ViewInject.toast(data != null ? data.getString("msg") : jso.getString("msg"));
                    }

                    // The balance query starts in every parsed case. Its callback reads
                    // soft_keyboard_is_Visiable when it runs, not the value at this call.
                    getHSBCashAccNew();
                    // The quota switch beats the server answer: with "N", even freePayType "0"
                    // ends with the submit button hidden and the password panel requested.
                    if (!StringUtils.isEmpty(payFreeMaxSwitch)) {
                        if (payFreeMaxSwitch.equals("N")) {
                            ll_consumption_greater_amount_free.setVisibility(View.GONE);
                            ll_consumption_less_amount_free.setVisibility(View.GONE);
                            btSubmit.setVisibility(View.GONE);
                            soft_keyboard_is_Visiable = View.VISIBLE;//显示交易密码
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // On failure the balance query is not started and the panels keep what they had.
            @Override
            public void onFailure(String strMsg) {

                HSHud.showErrorMessage(mContext, strMsg);

            }
        });

    }

    /**
     * 第三方支付网络请求
     */
    private void doRequest(JSONObject obj, String url) {
        // Sends the pay envelope as a GET. Code 200 with data finishes the payment, any other code
        // maps to a dialog, and a reply that cannot be read gives the default failure dialog.
        RequestUtils.requestData(mContext, HttpMethod.GET, url, obj, true, new HttpCodeCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                // btSubmit is enabled again on every reply, and in onError too.
                btSubmit.setEnabled(true);
                HSHud.dismiss();
                HSLoger.systemOutLog(json);
                JSONObject jso = JSON.parseObject(json);
                try {
                    if (jso.getString("retCode").equals("200")) {
                        JSONObject data = jso.getJSONObject("data");
                        if (data != null) {

                            // accountantDate and transNo from the reply are stored first but
                            // replaced below by orderTime and tradeId, so the result page shows a
                            // single serial number. tradeId itself is first refreshed from the
                            // reply when present.
                            if (data.containsKey("accountantDate")) {
                                //(记账日期)
                                HsxtPayScanCodeResultFragment.accountantDate = data.getString("accountantDate");
                            }
                            if (data.containsKey("transNo")) {
                                //(交易流水号)
                                HsxtPayScanCodeResultFragment.transNo = data.getString("transNo");
                            }
                            if (data.containsKey("tradeId")) {
                                //(交易流水号)
                                tradeId = data.getString("tradeId");
                            }
                            // Reads back the two numeric views and reformats them with nf;
                            // usingNumber keeps the raw totalAmount string.
                            HsxtPayScanCodeResultFragment.paymentPoint = Utils.stringFormat(tv_pay_integral_code_credits.getText().toString(), nf);//(消费积分)
                            HsxtPayScanCodeResultFragment.reciprocalCoins = Utils.stringFormat(tv_payment_of_reciprocal_coins.getText().toString(), nf);//(互生币)
                            HsxtPayScanCodeResultFragment.consumerBusinesses = tv_payee.getText().toString();//(收款商家)
                            HsxtPayScanCodeResultFragment.usingNumber = totalAmount;//(折合花费:)
                            // 统一为一个交易流水号
                            HsxtPayScanCodeResultFragment.transNo = tradeId;
                            HsxtPayScanCodeResultFragment.accountantDate = orderTime;
                            // Pops the back stack and, while still attached, also removes this
                            // fragment. commitAllowingStateLoss avoids an exception when state was
                            // already saved.
                            Utils.popBackStack(getActivity());
                            if (isAdded()) {
                                transaction = fragmentManager.beginTransaction();
                                transaction.remove(HsxtPayScanCodeResultThridCompanyFragment.this);
                                transaction.commitAllowingStateLoss();
                            }
                            // closeFragment with true is the same event the success dialog posts
                            // when it has no custom message.
                            GyPersonEvent.GyHiddenView event = new GyPersonEvent.GyHiddenView("closeFragment", true);
                            EventBus.getDefault().post(event);
                        }

                    } else {
                        // A non-numeric retCode throws here and ends in the default failure
                        // dialog.
                        int key = jso.getInteger("retCode");
                        switch (key) {
                            case TRANSACTION_PASSWORD_ERROR://交易密码错误
                                if (isAdded()) {
                                    showDialoga(false, resources.getString(R.string.trade_code_wrong));
                                    // Eight deletes clear the full 8-digit entry so the user can
                                    // type it again.
                                    for (int i = 0; i < 8; i++) {
                                        numKeyPad.DelNumber();
                                    }
                                }
                                break;
                            case TRANSACTION_PASSWORD_LOCK://交易密码地锁定
                                if (isAdded())
                                    showDialoga(false, resources.getString(R.string.transaction_password_is_lock));
                                break;
                            // Codes 207 and 220 use the success-style dialog, whose button closes
                            // the page instead of only dismissing.
                            case 207://停止积分活动
                                showDialoga(true, resources.getString(R.string.stop_point_activity));
                                break;
                            case SETTING_TRANSACTION_PASSWORD://未设置交易密码
                            case TRANSACTION_PASSWORD_IS_NOT_SET:
                                if (isAdded())
                                    showDialoga(false, resources.getString(R.string.transaction_password_is_not_set));
                                break;
                            case 220://该交易已支付
                                if (isAdded())
                                    showDialoga(true, resources.getString(R.string.this_transaction_has_been_paid));
                                break;

                            // Unknown codes show msg, or realReturnMsg when msg is empty.
                            default:
                                //未知错误信息
                                if (StringUtils.isEmpty(jso.getString("msg")))
                                    showDialoga(false, jso.getString("realReturnMsg"));
                                else {
                                    showDialoga(false, jso.getString("msg"));
                                }


                                break;
                        }


                    }
                } catch (Exception e) {
                    // Any exception, including a reply that fastjson parses to null, shows the
                    // default failure title.
                    e.printStackTrace();
                    showDialoga(false, null);
                }


            }

            // A network error re-enables submit and shows a toast, with no dialog.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                btSubmit.setEnabled(true);
                ViewInject.toast(resources.getString(R.string.pay_order_fail));

            }
        });
    }

    /**
     * With isSuccess, the button also closes the page and posts closeFragment, adding true only
     * when msg is null; otherwise it just dismisses. A null msg falls back to a string resource,
     * which is read only while attached.
     */
    protected void showDialoga(boolean isSuccess, final String msg) {
        final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);

        if (isSuccess) {
            if (msg == null) {
                if (isAdded())
                    dialog.setTitle(resources.getString(R.string.pay_order_sucess));
            } else {
                dialog.setTitle(msg);
            }
            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dissmiss();
                    Utils.popBackStack(getActivity());
                    if (isAdded()) {
                        transaction = fragmentManager.beginTransaction();
                        transaction.remove(HsxtPayScanCodeResultThridCompanyFragment.this);
                        transaction.commitAllowingStateLoss();
                    }
                    if (msg == null) {
                        GyPersonEvent.GyHiddenView event = new GyPersonEvent.GyHiddenView("closeFragment", true);
                        EventBus.getDefault().post(event);
                    } else {
                        GyPersonEvent.GyHiddenView event2 = new GyPersonEvent.GyHiddenView("closeFragment");
                        EventBus.getDefault().post(event2);
                    }
                }
            });
        } else {
            if (msg == null) {
                if (isAdded())
                    dialog.setTitle(resources.getString(R.string.pay_quick_order_fail));
            } else {
                dialog.setTitle(msg);
            }


            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.dissmiss();
                }
            });
        }
        dialog.show();
    }


    /**
     * 可用互生币余额 查询
     */
    private void getHSBCashAccNew() {
        // Reads the spendable balance and compares it with totalAmount. A short balance shows the
        // exchange entry, sets payment_exchange_balance to 0 and hides every pay control; enough
        // balance hides the entry and sets it to View.GONE. setFingerPrintPay then applies the
        // result. The reply is read with org.json through JSONUtil, which is why
        // org.json.JSONException is caught.
        final StringParams params = new StringParams();
        try {
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                params.put("custId", user.getCustId());
            }
            params.put("accCategory", "2");
            params.put("systemType", "consumer");
            params.put("time", System.currentTimeMillis() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_ACCOUNTBALANCEDETAIL);
        UrlRequestUtils.getNoDialog(mContext, url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                // Closes the HUD opened by the quota query and makes submit clickable again.
                HSHud.dismiss();
                btSubmit.setClickable(true);
                org.json.JSONObject jso = JSONUtil.getJsonObject(json);

                try {
                    if (jso != null && !StringUtils.isEmpty(jso.toString())) {
                        org.json.JSONObject result = jso.getJSONObject("data");
                        if (result != null && jso.getString("retCode").equals("200")) {
                            //获取互生币账户余额
                            ltbBalance = result.getString("ltbBalance");
                            // 本地货币金额
                            if (!StringUtils.isEmpty(ltbBalance)) {
                                // Both ltbBalance and totalAmount must parse as decimals here.
                                // Equal amounts count as enough: a balance of 80 against 80 gives
                                // 80 < 80 false, so the exchange entry stays hidden, while 50
                                // against 80 shows it.
                                double localCurrencyAmount = Double.parseDouble(ltbBalance);
                                //支付金额 > 账户金额
                                if (localCurrencyAmount < Double.parseDouble(totalAmount)) {
                                    ll_payment_exchange_balance.setVisibility(View.VISIBLE);
                                    payment_exchange_balance = 0;
                                    soft_keyboard_is_Visiable = View.GONE;
                                    btSubmit.setVisibility(View.GONE);
                                    ll_consumption_less_amount_free.setVisibility(View.GONE);
                                    ll_consumption_greater_amount_free.setVisibility(View.GONE);
                                    ll_payment_can_be_set_free.setVisibility(View.GONE);
                                } else {
                                    ll_payment_exchange_balance.setVisibility(View.GONE);
                                    payment_exchange_balance = View.GONE;
                                }
                                setFingerPrintPay(soft_keyboard_is_Visiable, payment_exchange_balance);
                            }
                        } else {
                            // A failed or non-200 reply leaves the panels as set so far and only
                            // toasts while attached.
                            if (isAdded())
                                ViewInject.toast(resources.getString(R.string.accountsearch_failed));
                        }
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                HSHud.showErrorMessage(mContext, strMsg);
                HSHud.dismiss();
            }
        });
    }


    // 数字键盘
    private void setNumKeyPadListener() {

        // Mirrors the keypad buffer into the password box on each input or delete; commit checks
        // the length.
        if (numKeyPad != null) {

            numKeyPad.setNumKeyPadClickListener(new TransactionPasswordNumKeyPad.NumKeyPadClickListener() {

                @Override
                public void DeletePwd(View v, StringBuffer number) {
                    if (passWordBox != null) {

                        passWordBox.setPassword(number.toString());
                    }
                }

                @Override
                public void commit(View v, StringBuffer number) {

                    password = number.toString();
                    // Fewer than 8 characters is rejected: "1234567" clears password and toasts,
                    // while "12345678" fetches a token and pays with isFingerPay false.
                    if (password.length() < 8) {
                        password = null;
                        if (isAdded())
                            Toast.makeText(mContext, resources.getString(R.string.please_input_trade_pwd), Toast.LENGTH_LONG)
                                    .show();
                        return;
                    } else
                        //发送请求随机码
                        getRandomToken(false);

                }

                @Override
                public void InputPwd(View v, StringBuffer number) {
                    if (passWordBox != null) {
                        passWordBox.setPassword(number.toString());
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the keyboard through numKeyPad's window token, lowers the host flag and releases
     * FingerUtils; getActivity() must still be non-null here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(numKeyPad.getWindowToken(), 0);
        ((MainActivity) mContext).isShowPayScanCode = false;
        if (fingerUtils != null) {
            fingerUtils.release();
        }
    }

    /**
     * 当前支付是否支持指纹支付
     *
     * @param soft_keyboard_is_Visiable
     * @param payment_exchange_balance
     */
    private void setFingerPrintPay(int soft_keyboard_is_Visiable, int payment_exchange_balance) {
        // Turns the shared state into panel visibility. The fingerprint branch needs fingerPay,
        // enough balance (View.GONE) and the device check. Inside it, missing hardware or no
        // enrolled fingerprint falls back to the password panel, a VISIBLE request with enrolled
        // fingerprints shows the fingerprint panel, and any other request tears FingerUtils down.
        // The parameters shadow the same-named fields, and callers pass those fields.
        try {
            if (fingerPay && payment_exchange_balance == View.GONE && FingerUtils.startFingerprintRecognitionUnlockScreen(getContext())) {
                if (fingerUtils == null) {
                    fingerUtils = new FingerUtils(getContext());
                    fingerUtils.setFingerPrintCallBack(this);
                }
                if (!fingerUtils.isHardwareDetected()) {//检查硬件
                    ll_transaction_password.setVisibility(View.VISIBLE);
                    click_to_fp_pay.setVisibility(View.GONE);
                } else {
                    if (fingerPay && soft_keyboard_is_Visiable == View.VISIBLE && FingerUtils.startFingerprintRecognitionUnlockScreen(getContext())) {
                        if (!fingerUtils.isHasEnrolledFingerprints()) {//权限
                            ll_transaction_password.setVisibility(View.VISIBLE);
                            click_to_fp_pay.setVisibility(View.GONE);
                        } else {
                            ll_transaction_password.setVisibility(View.GONE);
                            ll_finger_pay.setVisibility(View.VISIBLE);
                            // 指纹支付弹框提醒
                            if (singleTag) {
                                // Guarded by singleTag, so the automatic dialog appears only the
                                // first time this branch is reached.
                                fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
                                singleTag = false;
                            }
                        }
                    } else {
                        // Password-free ("0") hides the password panel; the fingerprint panel is
                        // hidden for any non-VISIBLE request.
                        if ("0".equals(freePayType)) {
                            ll_transaction_password.setVisibility(View.GONE);
                        }

                        // Releasing and nulling FingerUtils makes the next fingerprint click
                        // create a fresh one.
                        if (fingerUtils != null) {
                            fingerUtils.dismissDialog();
                            fingerUtils.cancelFingerprintRecognition();
                            fingerUtils.release();
                            fingerUtils = null;
                        }
                        ll_finger_pay.setVisibility(View.GONE);
                    }
                }
                //指纹支付结束
            } else {
                // 余额不足时隐藏支付区域
                if (payment_exchange_balance == 0) {
                    // A short balance hides both panels. Otherwise the password panel takes the
                    // requested visibility: for example, freePayType "1" with enough balance and
                    // no fingerprint gives VISIBLE.
                    ll_transaction_password.setVisibility(View.GONE);
                    if (ll_finger_pay.getVisibility() == View.VISIBLE) {
                        ll_finger_pay.setVisibility(View.GONE);
                    }
                } else
                    ll_transaction_password.setVisibility(soft_keyboard_is_Visiable);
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
     * A matched fingerprint starts payment with isFingerPay true; gotoPayOrder still prefers the
     * password-free method when isNonConfidentialPayment is set.
     */
    @Override
    public void onAuthenticateSuccess() {
        getRandomToken(true);
    }


    /**
     * Stores the reported code for the lock check in the fingerprint click and switches to the
     * password panel.
     */
    @Override
    public void errorAcountmax(HSSingleDialog SingleDialog, int errMsgId) {
        ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
        errorAcount = errMsgId;
        ll_transaction_password.setVisibility(View.VISIBLE);
        ll_finger_pay.setVisibility(View.GONE);
    }

    @Override
    public void clickFingerLogoCall(int errMsgId) {
        errorAcount = errMsgId;
    }

    /**
     * Fallback to the password panel, requested from the fingerprint dialog.
     */
    @Override
    public void transactionPassword(View view, int errorCount) {
        ll_transaction_password.setVisibility(View.VISIBLE);
        ll_finger_pay.setVisibility(View.GONE);
    }

    /**
     * 获取随机数
     *
     * @param isFingerPay
     */
    private void getRandomToken(final boolean isFingerPay) {
        // Fetches a one-time token through getThiredPsUrl with an empty bizContent. Only a 200
        // reply with data stores it and calls gotoPayOrder with the same isFingerPay, so every pay
        // request follows a token fetch. Other replies toast msg, or a busy notice when the reply
        // cannot be parsed.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("method", "hspay.trade.token.random.get");
        params.put("appId", "HS_APP");
        params.put("timestamp", Utils.getSystemTime());
        params.put("version", "1.0");
        params.put("bizContent", "{}");

        String url = PersonHsxtConfig.getThiredPsUrl(ApiUrlV3.THRIED_COMPANY_PS);
        RequestUtils.requestData(mContext, HttpMethod.GET, url, params, true, new HttpCodeCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                HSLoger.systemOutLog(json);
                try {
                    JSONObject jso = JSON.parseObject(json);
                    if (jso != null && jso.getString("retCode").equals("200")) {
                        JSONObject data = jso.getJSONObject("data");
                        if (data != null) {
                            if (!StringUtils.isEmpty(data.toJSONString())) {
                                randtoken = data.getString("randomToken");
                                gotoPayOrder(isFingerPay);
                            }

                        } else {
                            if (jso != null) {
                                String msg = jso.getString("msg");
                                ViewInject.toast(msg);
                            }
                        }
                    } else {
                        if (jso != null) {
                            String msg = jso.getString("msg");
                            ViewInject.toast(msg);
                        } else {
                            Toast.makeText(mContext, resources.getString(R.string.server_is_busy_please_again_later), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network error closes the HUD and shows the busy toast; no payment request is made.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                HSHud.dismiss();
                Toast.makeText(mContext, resources.getString(R.string.server_is_busy_please_again_later), Toast.LENGTH_LONG).show();
            }

        });
    }

}
