/*
 * Confirms a transfer from the currency account to a bank account and submits it. The fragment
 * arguments supply the bank, the amount and the currency. It requests the transfer fee from the
 * server and shows the amount and fee in a table. The user authorises with an eight-digit trade
 * password typed on a custom number pad, or with a fingerprint when fingerprint pay is switched on
 * for the stored user and the device has an enrolled fingerprint. Either path ends in submitV3,
 * which posts the request and routes the server's retCode to a success fragment, a failure dialog
 * or a toast. initWidget uses amtIpt and fingerPay, which initData sets.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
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
import com.gy.amobile.person.refactor.hsxt.model.Bank;
import com.gy.amobile.person.refactor.hsxt.model.CityBean;
import com.gy.amobile.person.refactor.hsxt.model.Global;
import com.gy.amobile.person.refactor.hsxt.model.User;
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
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.List;

/**
 * 货币账户余额转账提交页面
 */
public class HsxtCurrency2BankSubmitRecFragment extends HSBaseFragment implements FingerUtils.FingerPrintCallBack {
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;
    /**
     * Receiving bank account from the "bank" argument; its codes feed both the fee request and the
     * transfer body.
     */
    private Bank bank;
    /**
     * Amount exactly as passed in the arguments; this string, not the parsed double, is sent to
     * the server in both requests.
     */
    private String toBankNum;
    /**
     * Parsed copy of toBankNum, used only for the formatted table rows.
     */
    private double amtIpt;
    private String currency;
    private String accName = "";
    private String bankNo = "";
    private String bankName;
    private String city = "";
    /**
     * Full city name matched from the cached city list by city code; stays "" when nothing
     * matches.
     */
    private String fullName = "";
    private String provinceCode;
    private String cityCode;
    /**
     * Display formatter with at least two fraction digits, e.g. 100 becomes "100.00" and 1234.5
     * becomes "1,234.50" in an English locale.
     */
    private NumberFormat nf;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    private EditText etPwd;// 交易密码
    private InputMethodManager imm;
    @BindView(id = R.id.pwdPopupWindow_numKeyPad)
    private TransactionPasswordNumKeyPad numKeyPad;
    @BindView(id = R.id.pwdPopupWindow_passWord_view)
    private GridPasswordView passWordBox;
    @BindView(id = R.id.password_keyboard)
    private LinearLayout password_keyboard;
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;
    @BindView(click = true, id = R.id.click_to_fp_pay)
    private LinearLayout click_to_fp_pay;
    @BindView(click = true, id = R.id.ll_click_pay)
    private LinearLayout ll_click_pay;
    @BindView(click = true, id = R.id.relative_cancel)
    private RelativeLayout relativeCancel;
    @BindView(click = true, id = R.id.btn_pwd_pay)
    private Button btn_pwd_pay;
    @BindView(id = R.id.ll_finger_pay)
    private LinearLayout ll_finger_pay;
    private FingerUtils fingerUtils;
    /**
     * Fee from getFreeV3; it is 0 until that reply arrives, and submitV3 sends whatever value it
     * holds at that moment.
     */
    private double fee;
    /**
     * Read in initData from a preferences file named by the user's resNo, key "fingerpay", default
     * false.
     */
    private boolean fingerPay;//是否开启指纹支付
    /**
     * Last error id reported by the fingerprint callbacks; the click_to_fp_pay branch compares it
     * with 7.
     */
    private int errorCount;

    public HsxtCurrency2BankSubmitRecFragment() {
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hsxt_account_cash_transfer_submit, null);
    }

    /**
     * The keypad owns the typed digits in its StringBuffer. On every digit and delete, the whole
     * buffer is copied into passWordBox, which only displays it.
     */
    private void setNumKeyPadListener() {
        if (numKeyPad != null) {
            numKeyPad.setNumKeyPadClickListener(new TransactionPasswordNumKeyPad.NumKeyPadClickListener() {

                /**
                 * 删除操作
                 */
                @Override
                public void DeletePwd(View v, StringBuffer number) {
                    if (passWordBox != null) {
                        passWordBox.setPassword(number.toString());
                    }
                }

                /**
                 * 提交操作
                 */
                @Override
                public void commit(View v, StringBuffer number) {
                    String pwd = number.toString();
                    // Fewer than 8 characters only shows a toast. Eight or more goes straight to
                    // submitV3 without the confirmation dialog.
                    if (pwd.length() < 8) {
                        Toast.makeText(getActivity(), resources.getString(R.string.please_input_trade_pwd), Toast.LENGTH_LONG).show();
                    } else {
                        //调用提交的方法
                        submitV3(number.toString());
                    }
                }

                /**
                 * 点击数字后的操作
                 */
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
    protected void initData() {
        super.initData();
		/* 数据 */
        Bundle bundle = getArguments();
        // getArguments must be non-null and carry "bank", "amtIpt" and "currency".
        bank = (Bank) bundle.get("bank");
        toBankNum = bundle.getString("amtIpt");
        // The amount must be a numeric string such as "100.5"; otherwise parseDouble throws and
        // initialisation stops here.
        amtIpt = Double.parseDouble(toBankNum);
        currency = bundle.getString("currency");
        // The fee request starts before the table exists and reads the bank's code and city code.
        getFreeV3();
        if (bank != null) {
            bankName = bank.getBankName();
            accName = bank.getBankAccName();
            bankNo = bank.getBankAccNo();
            cityCode = bank.getCityCode();
            provinceCode = bank.getProvinceCode();
            /*城市*/
            if (!StringUtils.isEmpty(bank.getCityCode())) {
                // Linear scan of the cached city list. The first entry whose cityNo equals the
                // bank's city code supplies fullName.
                CityBean citys = (CityBean) Utils.getObjectFromPreferences(PersonHsxtConfig.CITYS_INFO);
                List<CityBean> cityList = (null == citys) ? null : citys.getCitys();
                if (!StringUtils.isEmpty(bank.getCityCode()) && cityList != null && cityList.size() > 0) {
                    for (int i = 0; i < cityList.size(); i++) {
                        String cityNo = cityList.get(i).getCityNo();
                        if (cityNo.equals(bank.getCityCode())) {
                            fullName = cityList.get(i).getCityFullName();
                            break;
                        }
                    }
                }
            }
        }
        setNumKeyPadListener();
        // Input comes only from the custom number pad, so the grid itself does not react to
        // clicks.
        passWordBox.setClickable(false);
        // The grid's first child is used as its EditText. The system keyboard is hidden now and
        // again on every click of the field or the grid, so it never covers the number pad.
        final EditText etNum = (EditText) passWordBox.getChildAt(0);
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etNum.getWindowToken(), 0);
        }
        etNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(etNum.getWindowToken(), 0);
                }
            }
        });

        passWordBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(etNum.getWindowToken(), 0);
                }
            }
        });
        // With no stored user, fingerPay keeps its default of false and only password payment is
        // offered.
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            String hsResNo = user.getResNo();
            SharedPreferences fingerSE = getContext().getSharedPreferences(hsResNo, Context.MODE_PRIVATE);
            fingerPay = fingerSE.getBoolean("fingerpay", false);
        }

    }

    @Override
    protected void initWidget(View view) {
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        tvTitle.setText(resources.getString(R.string.cash_transfer));

		/* 显示信息 */
        hsTableview.addTableItem(0, resources.getString(R.string.hsxt_number_of_bank_money_transfer), "" + nf.format(amtIpt), R.color.red_select, true);
        hsTableview.addTableItem(1, resources.getString(R.string.hsxt_bank_account_credited), "" + nf.format(amtIpt),
                R.color.red_select, true);
        hsTableview.addTableItem(2, resources.getString(R.string.bank_fees_deducted), "", R.color.red_select, true);
        hsTableview.setWrapContent(true);
        hsTableview.commit();
        // Enlarges the right-hand text of all three rows just added.
        for (int i = 0; i < 3; i++) {
            hsTableview.getTextViewObject(R.id.tv_right, i).setTextSize(20);
        }
        // Fingerprint mode needs three checks to pass in turn: the user preference, the device
        // check, and an enrolled fingerprint. If any check fails, the password keyboard layout
        // stays as inflated.
        if (fingerPay) {
            //已开启指纹支付
            boolean isFingOpen = FingerUtils.startFingerprintRecognitionUnlockScreen(getContext());
            if (isFingOpen) {
                fingerUtils = new FingerUtils(getContext());
                if (fingerUtils.isHasEnrolledFingerprints()) {
                    //已录入指纹时隐藏密码支付，尝试指纹支付
                    password_keyboard.setVisibility(View.GONE);
                    ll_finger_pay.setVisibility(View.VISIBLE);
                    click_to_fp_pay.setVisibility(View.VISIBLE);
                    fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
                    fingerUtils.setFingerPrintCallBack(this);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Receives clicks for the views bound with click = true.
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            case R.id.btSubmit:
                // The password must be non-empty and exactly 8 characters before the confirmation
                // dialog opens. Toasts appear only while the fragment is attached.
                String pwd = hsTableview.getText(R.id.et_right, 8);
                if (StringUtils.isEmpty(pwd)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.input_business_pwd));
                    }
                    return;
                }
                if (pwd.length() != 8) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.pwd_is_eight_number));
                    }
                    return;
                }
                showDiaglog(pwd);
                break;
            case R.id.ll_click_pay:
                // Creates FingerUtils on first use and registers this fragment for its callbacks,
                // then shows the dialog and starts recognition.
                if (fingerUtils == null) {
                    fingerUtils = new FingerUtils(getContext());
                    fingerUtils.setFingerPrintCallBack(this);
                }
                fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
                fingerUtils.startFingerprintRecognition();
                break;
            case R.id.btn_pwd_pay:
                //指纹支付不了切换到密码支付
                password_keyboard.setVisibility(View.VISIBLE);
                ll_finger_pay.setVisibility(View.GONE);
                break;
            case R.id.click_to_fp_pay:
                //尝试重新切换回指纹支付
                if (fingerUtils == null) {
                    fingerUtils = new FingerUtils(getContext());
                    fingerUtils.setFingerPrintCallBack(this);
                } else {
                    fingerUtils.startFingerprintRecognition();
                }
                // When the stored error id equals 7, the lock toast is shown and recognition is
                // cancelled instead of returning to the fingerprint layout.
                if (errorCount == 7) {
                    ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
                    fingerUtils.cancelFingerprintRecognition();
                } else {
                    ll_finger_pay.setVisibility(View.VISIBLE);
                    password_keyboard.setVisibility(View.GONE);
                    fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
                }
                break;
            case R.id.relative_cancel:
                Utils.popBackStack(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Confirmation dialog for the password path. The right button submits with the captured pwd;
     * the left button only dismisses.
     */
    private void showDiaglog(final String pwd) {
        final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(true);
        dialog.setMessageIcon(resources.getDrawable(R.drawable.query));
        dialog.setTitle(resources.getString(R.string.sure_you_want_to_apply_for_alternate_currency_to_bank));
        dialog.setRightButtonClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitV3(pwd);
            }
        });
        dialog.setLeftButtonClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示转账结果对话框
     */
    protected void showDialoga(boolean isSuccess, String msg) {
        // The dialog is built with false here and true in showDiaglog. On success, the single
        // button pops this fragment and posts a "closeFragment" GyHiddenView event on the default
        // EventBus.
        final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
        if (isSuccess) {
            dialog.setMessageIcon(resources.getDrawable(R.drawable.succeed));
            dialog.setTitle(msg);
            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.popBackStack(getActivity());
                    EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("closeFragment"));
                }
            });
        } else {
            dialog.setMessageIcon(resources.getDrawable(R.drawable.fail));
            dialog.setTitle(msg);
            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls DelNumber eight times, one per digit of the eight-digit password, so
                    // the keypad buffer can be cleared for another try.
                    for (int i = 0; i < 8; i++)
                        numKeyPad.DelNumber();
                }
            });
        }
        dialog.show();
    }

    // 获取转账手续费
    private void getFreeV3() {
        // GET request carrying the amount string, the bank code, the city code and sysFlag "N".
        StringParams params = new StringParams();
        params.put("transAmount", toBankNum);
        params.put("inAccBankNode", bank.getBankCode());
        params.put("inAccCityCode", bank.getCityCode());
        params.put("sysFlag", "N");
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_CASHACCOUNT_COMMON_GETBANKTRANSFEE);
        UrlRequestUtils.get(MainActivity.main, url, params, new ServiceCallback() {

            @Override
            public void onSuccess(String json) {

                // The loading hud is dismissed before the reply is parsed.
                HSHud.dismiss();
                JSONObject jso = JSON.parseObject(json);
                if (jso != null) {
                    try {
                        if (!StringUtils.isEmpty(jso.toString())) {
                            // Only retCode "200" is treated as success. Its "data" string is
                            // parsed as the fee, stored in fee and shown in row 2 via
                            // Utils.formatNumber. Any other code toasts the server's "msg".
                            if (jso.getString("retCode").equals("200")) {
                                fee = Double.parseDouble(jso.getString("data"));
                                hsTableview.setText(R.id.tv_right, 2, "" + Utils.formatNumber(fee));
                            } else {
                                String str = jso.getString("msg");
                                ViewInject.toast(str);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // On network or request failure the fee stays 0 and row 2 stays empty.
                HSHud.showErrorMessage(MainActivity.main, msg);

            }
        });
    }

    /**
     * Builds the JSON body and picks the endpoint from pwd; the field set depends on whether the
     * stored user is a card holder.
     */
    private void submitV3(String pwd) {
        JSONObject json = new JSONObject();
        String url = null;
        try {
            User user = (User) Utils.getObjectFromPreferences();

            if (user != null) {
                // Card holders send resNo and custName with userType "2". Other users send
                // userName and realName with userType "1".
                if (user.getCardHolder()) {
                    json.put("hsResNo", user.getResNo());// (消费者系统资源号)
                    json.put("userType", "2");
                    json.put("custName", user.getCustName());// (用户名)
                    json.put("reqOptId", user.getResNo());
                    json.put("reqOptName", user.getCustName());
                } else {
                    json.put("hsResNo", user.getUserName());// (消费者系统资源号)
                    json.put("userType", "1");
                    json.put("custName", user.getRealName());// (用户名)
                    json.put("reqOptId", user.getUserName());
                    json.put("reqOptName", user.getRealName());
                }

                Global global = (Global) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL);
                if (global != null) {
                    json.put("currencyCode", global.getCurrencyCode());// (国家货币标识)
                }
                json.put("custId", user.getCustId());// (消费者客户号)
                // custType mirrors the same split: 1 for card holders and 51 otherwise.
                json.put("custType", user.getCardHolder() ? 1 : 51); // (用户类型)
                json.put("channel", "40");// (渠道 ,APP值为40)

                json.put("bankBranch", bank.getBankBranch());// (开户行)
                json.put("accId", bank.getAccId());// (账户ID)
                json.put("isVerify", bank.getIsValidAccount());// (账户是否已验证)
                json.put("bankNo", bank.getBankCode());// (发卡行代码)
                json.put("bankAcctName", bank.getBankAccName());// (收款银行账户名称)
                json.put("bankCityNo", bank.getCityCode());// (城市编码)
                json.put("bankProvinceNo", bank.getProvinceCode());// (省编码)
                json.put("amount", toBankNum);// (提交金额)
                json.put("bankAcctNo", bank.getBankAccNo());// (收款银行账号)

                json.put("feeAmt", fee);// (转账手续费)

                // A null or empty pwd marks the fingerprint path, which calls the _FP endpoint. A
                // typed password is MD5-hashed with StringEncrypt and sent to the plain endpoint.
                if (StringUtils.isEmpty(pwd)) {
                    // 指纹支付时以设备标识代替交易密码
                    json.put("transPwd", Utils.getPhoneUUID(getActivity()));
                    url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_CASHACCOUNT_CURRENCYACCOUNT_SAVETRANSOUT_FP);
                } else {
                    json.put("transPwd", StringEncrypt.string2MD5(pwd));// (消费者密码)
                    url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_CASHACCOUNT_CURRENCYACCOUNT_SAVETRANSOUT);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reply's retCode decides the outcome. "200" opens the success screen. "205" shows the
        // server's msg in a failure dialog. "43295" shows a fixed localized message. "43268"
        // toasts realReturnMsg while attached. Any other code shows msg, or a generic failure text
        // when msg is empty.
        UrlRequestUtils.post(MainActivity.main, url, json, new ServiceCallback() {

            @Override
            public void onSuccess(String json) {
                HSLoger.debug("CashAccountTransferSubmitActivity", json);
                JSONObject jso = JSON.parseObject(json);
                try {
                    String retCode = jso.getString("retCode");
                    if (retCode.equals("200")) {
                        // The success screen receives the submitted amount string, a success text
                        // and payType 0.
                        Bundle bundle = new Bundle();
                        bundle.putString("successInfo", resources.getString(R.string.cash_transfer_success));
                        bundle.putString("payMoney", "" + toBankNum);
                        bundle.putString("wramInfo", "货币账户转出金额");
                        bundle.putInt("payType", 0);
                        HsxtGenericPaySuccessFragment hsxtGenericPaySuccessFragment = new HsxtGenericPaySuccessFragment();
                        // The success fragment is added into R.id.content, with this fragment
                        // passed alongside it.
                        FragmentUtils.addNoDrawingFragment(getActivity(), hsxtGenericPaySuccessFragment, HsxtCurrency2BankSubmitRecFragment.this, bundle, R.id.content);
                    } else if (retCode.equals("205")) {
                        showDialoga(false, jso.getString("msg"));
                    } else if (retCode.equals("43295")) {
                        showDialoga(false, resources.getString(R.string.hsxt_dialog_message_currency2bank));
                    } else if ("43268".equals(retCode)){
                        if (isAdded()){
                            ViewInject.toast(resources.getString(R.string.reason_for)+jso.getString("realReturnMsg"));
                        }
                    }else {
                        if (TextUtils.isEmpty(jso.getString("msg")))
                            showDialoga(false, resources.getString(R.string.cash_transfer_fail));
                        else
                            showDialoga(false, jso.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is shown as a generic transfer failure.
                    e.printStackTrace();
                    showDialoga(false, resources.getString(R.string.cash_transfer_fail));
                }
                // The hud is dismissed after every parsed reply, whichever branch ran.
                HSHud.dismiss();
            }

            @Override
            public void onFailure(String strMsg) {
                // Transport failures go to the hud's error message and not to the result dialog.
                HSHud.showErrorMessage(MainActivity.main, strMsg);
            }
        });
    }

    /**
     * Passing null selects the fingerprint branch in submitV3, where the device UUID replaces the
     * password.
     */
    @Override
    public void onAuthenticateSuccess() {
        //指纹验证成功
        submitV3(null);
    }

    /**
     * Reached when the fingerprint attempt limit is hit. The id is stored for the click_to_fp_pay
     * check and the layout falls back to the password keyboard.
     */
    @Override
    public void errorAcountmax(HSSingleDialog SingleDialog, int errMsgId) {
        //达到最大次数
        ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
        errorCount = errMsgId;
        password_keyboard.setVisibility(View.VISIBLE);
        ll_finger_pay.setVisibility(View.GONE);
    }

    /**
     * Only records the id; the layout is left unchanged.
     */
    @Override
    public void clickFingerLogoCall(int errMsgId) {
        errorCount = errMsgId;
        //再次点击指纹图标
    }

    /**
     * The user chose the password from the fingerprint dialog; the keyboard is shown and the
     * fingerprint area hidden.
     */
    @Override
    public void transactionPassword(View view, int errorCount) {
        //点击交易密码
        password_keyboard.setVisibility(View.VISIBLE);
        ll_finger_pay.setVisibility(View.GONE);
    }

    /**
     * Fingerprint resources are released together with the view, if FingerUtils was ever created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fingerUtils != null) {
            fingerUtils.release();
        }
    }

    /**
     * The fingerprint dialog is dismissed whenever the fragment stops; FingerUtils itself is
     * released only in onDestroyView.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (fingerUtils != null) {
            fingerUtils.dismissDialog();
        }
    }
}
