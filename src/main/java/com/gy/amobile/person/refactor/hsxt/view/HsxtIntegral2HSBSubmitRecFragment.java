/*
 * Confirms a points transfer into the HSB account and submits it, authorised by an eight-digit
 * trade password or by fingerprint. initData reads the point amount and the stored user, and
 * installs the keypad listener; initWidget shows the amount twice with two decimals and, if the
 * user enabled fingerprint pay, swaps the keyboard for the fingerprint panel. Both authorisation
 * paths end in point2HSBApply: keypad commit passes the typed password, and the FingerUtils
 * success callback passes null. The server reply either opens the success fragment, toasts a
 * reason, or shows a failure dialog that clears the keypad.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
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
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.FingerUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.encrypt.StringEncrypt;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;

/**
 * 类描述：积分转换汇商宝提交信息
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HsxtIntegral2HSBSubmitRecFragment extends HSBaseFragment implements FingerUtils.FingerPrintCallBack {

    @BindView(id = R.id.hs_tableview, click = false)
    private HSTableView hsTableview;

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    /**
     * Views bound with click = true are the ones whose ids widgetClick switches on; the others are
     * only read or shown.
     */
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;

    @BindView(click = true, id = R.id.ll_click_pay)
    private LinearLayout ll_click_pay;

    @BindView(id = R.id.pwdPopupWindow_numKeyPad)
    private TransactionPasswordNumKeyPad numKeyPad;

    @BindView(id = R.id.pwdPopupWindow_passWord_view)
    private GridPasswordView passWordBox;

    @BindView(id = R.id.password_keyboard)
    private LinearLayout password_keyboard;

    @BindView(id = R.id.ll_finger_pay)
    private LinearLayout ll_finger_pay;

    @BindView(click = true, id = R.id.btn_pwd_pay)
    private Button btn_pwd_pay;

    @BindView(click = true, id = R.id.click_to_fp_pay)
    private LinearLayout click_to_fp_pay;

    @BindView(click = true, id = R.id.relative_cancel)
    private RelativeLayout relative_cancel;

    /**
     * Point amount from the "Points" argument; initWidget parses it with Integer.parseInt, so it
     * must be a whole-number string, and it is sent unchanged as the request amount.
     */
    private String points;

    private String acc = "";

    private User user;
    private String custId = "";
    private String hsResNo = "";
    private String custName = "";

    /**
     * Read from the per-user preferences in initData; false when no user is stored, which keeps
     * the password keyboard as the only way to pay.
     */
    private boolean fingerPay;
    private FingerUtils fingerUtils;

    private FingerprintManagerCompat manager;
    private static final String TAG = "finger_log";

    private KeyguardManager mKeyManager;
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 0;

    /**
     * Last error id reported by the fingerprint callbacks; widgetClick refuses a fingerprint retry
     * while it equals 7.
     */
    private int errorAcount;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle bundle) {
        // Inflated with no parent, so the layout's root attributes are applied by the fragment
        // container rather than here.
        return inflater.inflate(R.layout.hsxt_account_point2cash_verify_rec, null);
    }

    private void setNumKeyPadListener() {
        if (numKeyPad != null) {
            numKeyPad.setNumKeyPadClickListener(new TransactionPasswordNumKeyPad.NumKeyPadClickListener() {
                @Override
                public void InputPwd(View v, StringBuffer str) {
                    // Each key press hands over the whole keypad buffer, so the grid view is
                    // redrawn from it rather than appended to.
                    if (passWordBox != null) passWordBox.setPassword(str.toString());
                }

                @Override
                public void DeletePwd(View v, StringBuffer str) {
                    if (passWordBox != null) passWordBox.setPassword(str.toString());
                }

                @Override
                public void commit(View v, StringBuffer str) {
                    String number = str.toString();
                    // Submission needs at least eight characters: "1234567" shows the toast, while
                    // "12345678" goes to point2HSBApply.
                    if (number.length() < 8) {
                        Toast.makeText(getActivity(), resources.getString(R.string.please_input_trade_pwd), Toast.LENGTH_LONG).show();
                    } else {
                        point2HSBApply(str.toString());
                    }
                }
            });
        }
    }

    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            points = bundle.getString("Points");
            acc = bundle.getString("acc");
        }
        // If no user is stored, custId, hsResNo and custName stay empty and fingerPay stays false.
        user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            custId = user.getCustId();
            hsResNo = user.getResNo();
            custName = user.getCustName();
            // Fingerprint preference is kept in a preferences file named by the user's resource
            // number, so each account has its own "fingerpay" flag.
            SharedPreferences sp = getContext().getSharedPreferences(hsResNo, Context.MODE_PRIVATE);
            fingerPay = sp.getBoolean("fingerpay", false);
        }
        setNumKeyPadListener();
    }

    @Override
    protected void initWidget(View parentView) {
        tvTitle.setText(resources.getString(R.string.points_to_hsb));
        // Both rows show the same amount with exactly two decimals; for example "1500" becomes
        // "1,500.00" in an English locale.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);

        hsTableview.addTableItem(0, resources.getString(R.string.hsxt_credits_alternate_number), nf.format(Integer.parseInt(points)), R.color.red2, true);
        hsTableview.addTableItem(1, resources.getString(R.string.hsxt_currency_account_credited), nf.format(Integer.parseInt(points)), R.color.red_select, true);
        hsTableview.commit();
        // Enlarges the right-hand text of the two rows just added, indices 0 and 1.
        for (int i = 0; i < 2; i++) {
            hsTableview.getTextViewObject(R.id.tv_right, i).setTextSize(20);
        }

        // Fingerprint panel replaces the keyboard only when the user enabled it, the lock-screen
        // check passes and at least one fingerprint is enrolled; in every other case the password
        // keyboard stays visible.
        if (fingerPay){
            boolean fingerTurnOn = FingerUtils.startFingerprintRecognitionUnlockScreen(getContext());
            if (fingerTurnOn) {
                fingerUtils = new FingerUtils(getContext());
                if (!fingerUtils.isHasEnrolledFingerprints()) {
                    //手机中还没有录入指纹
                } else {
                    password_keyboard.setVisibility(View.GONE);
                    ll_finger_pay.setVisibility(View.VISIBLE);
                    click_to_fp_pay.setVisibility(View.VISIBLE);
                    //弹出的指纹dialog
                    fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
                    // Registers this fragment so authentication success and errors come back
                    // through the FingerPrintCallBack methods below.
                    fingerUtils.setFingerPrintCallBack(this);
                }
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            case R.id.ll_click_pay:
                openFingerPayment();
                break;
            case R.id.btn_pwd_pay:
                // Switches from fingerprint to password entry without cancelling the fingerprint
                // helper.
                password_keyboard.setVisibility(View.VISIBLE);
                ll_finger_pay.setVisibility(View.GONE);
                break;
            case R.id.click_to_fp_pay:
                // A fresh helper is only created and given the callback; an existing one is
                // restarted with startFingerprintRecognition.
                if (fingerUtils == null) {
                    fingerUtils = new FingerUtils(getContext());
                    fingerUtils.setFingerPrintCallBack(this);
                } else {
                    fingerUtils.startFingerprintRecognition();
                }
                // When the recorded error id is 7 the retry is refused and recognition cancelled;
                // otherwise the fingerprint panel and dialog are shown again.
                if (errorAcount == 7) {
                    ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
                    fingerUtils.cancelFingerprintRecognition();
                } else {
                    ll_finger_pay.setVisibility(View.VISIBLE);
                    password_keyboard.setVisibility(View.GONE);
                    //弹出的指纹dialog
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

    // 积分转汇商宝
    // 显示积分转汇商宝提交的信息及八位数密码
    private void showIntegral2HsbTipDialog() {
        String pwd = hsTableview.getText(R.id.et_right, 4);

        // Validates the password read from the table: empty and wrong-length inputs each get their
        // own toast, and only an eight-character value reaches the dialog. isAdded guards the
        // toasts so resources are not used after the fragment is detached.
        if (StringUtils.isEmpty(pwd)) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.pwd_is_null));
            }
        } else if (pwd.length() != 8) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.pwd_is_eight_number));
            }
        } else {

            // 显示自定义的Dialog
            final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(true);
            dialog.setMessageIcon(resources.getDrawable(R.drawable.query));
            dialog.setTitle(resources.getString(R.string.apply_point2hsb_dialog_title));
            dialog.setRightButtonClick(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            dialog.setLeftButtonClick(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            dialog.show();
        }
    }

    /**
     * 请求积分转换汇商宝
     *
     * @param payPwd
     */
    private void point2HSBApply(String payPwd) {
        JSONObject object = new JSONObject();
        String url = "";
        try {
            // An empty payPwd selects the fingerprint endpoint and sends the device UUID as
            // transPwd; otherwise the password endpoint gets the MD5 of the typed password.
            if (StringUtils.isEmpty(payPwd)) {
                url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_ACCOUNT_POINT_TO_HSB_FP);
                object.put("transPwd", Utils.getPhoneUUID(getActivity()));
            }else {
                url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_ACCOUNT_POINT_TO_HSB);
                object.put("transPwd", StringEncrypt.string2MD5(payPwd));
            }
            object.put("custId", custId); // 美粒归属用户ID
            object.put("hsResNo", hsResNo); // 美粒归属互生号
            object.put("custName", custName);
            object.put("amount", points); // 美粒金额
            // Account type sent depends on the stored user's card-holder flag: 1 for card holders,
            // 51 otherwise.
            object.put("custType", user.getCardHolder() ? 1 : 51); // 用户帐户类型
            object.put("channel", "40"); // 渠道类型
            object.put("userType", "2"); // 用户类型

        } catch (final Exception e1) {
            e1.printStackTrace();
            return;
        }
        UrlRequestUtils.post(MainActivity.main, url, object,
                new ServiceCallback() {
                    @Override
                    public void onSuccess(String json) {
                        HSLoger.systemOutLog("json------->" + json);
                        // Dismisses the progress hud before the reply is inspected, so it closes
                        // on every successful response whatever its retCode.
                        HSHud.dismiss();
                        JSONObject jso = JSON.parseObject(json);
                        try {
                            String retCode = jso.getString("retCode");
                            // Only retCode "200" counts as success; the bundle carries the amount
                            // and label that the generic success fragment displays.
                            if (retCode.equals("200")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("successInfo", resources.getString(R.string.points2hsb_success));
                                bundle.putString("payMoney", "" + points);
                                bundle.putInt("payType", 1);
                                bundle.putString("wramInfo", "转出积分数");

                                HsxtGenericPaySuccessFragment hsxtGenericPaySuccessFragment = new HsxtGenericPaySuccessFragment();
                                // Success screen is added into R.id.content with this fragment
                                // passed along, rather than this fragment being popped.
                                FragmentUtils.addNoDrawingFragment(getActivity(), hsxtGenericPaySuccessFragment, HsxtIntegral2HSBSubmitRecFragment.this, bundle, R.id.content);
                            } else if ("43268".equals(retCode)) {
                                if (isAdded()) {
                                    ViewInject.toast(resources.getString(R.string.reason_for) + jso.getString("realReturnMsg"));
                                }
                            } else {
                                showRequestResultDialog(false, jso.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        // Transport failures only show the error message; the entered password and
                        // the screen stay as they were.
                        HSHud.showErrorMessage(getActivity(), strMsg);
                    }

                });

    }

    // 弹出提示框显示积分转汇商宝申请是否成功
    protected void showRequestResultDialog(boolean isSuccess, String msg) {
        final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
        // Success shows a plain dialog whose button pops this fragment and posts a closeFragment
        // event; failure adds a fail icon and its button clears the keypad.
        if (isSuccess) {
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
                    // Eight deletions match the eight-digit password length, emptying the keypad
                    // buffer so the user can type again.
                    for (int i = 0; i < 8; i++) {
                        numKeyPad.DelNumber();
                    }
                }
            });

        }

        dialog.show();
    }

    private void openFingerPayment() {

        // Requires fingerUtils to be set already, which happens in initWidget when fingerprint pay
        // is active or in the click_to_fp_pay branch.
        fingerUtils.startFingerprintRecognition();
        //弹出的指纹dialog
        fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));

    }

    @Override
    public void onAuthenticateSuccess() {
        //开始请求汇商宝
        point2HSBApply(null);
    }

    @Override
    public void errorAcountmax(HSSingleDialog SingleDialog, int errMsgId) {
        ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
        // Stores the reported id so the next fingerprint tap can be refused, then falls back to
        // the password keyboard.
        errorAcount = errMsgId;
        password_keyboard.setVisibility(View.VISIBLE);
        ll_finger_pay.setVisibility(View.GONE);
    }

    @Override
    public void clickFingerLogoCall(int errMsgId) {
        // Only records the id; the visible panel is left unchanged.
        errorAcount = errMsgId;
    }

    @Override
    public void transactionPassword(View mView, int errMsgId) {
        // Switches to password entry at the helper's request without touching errorAcount.
        password_keyboard.setVisibility(View.VISIBLE);
        ll_finger_pay.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the fingerprint dialog whenever the fragment stops, so it does not stay on
        // screen over other pages; skipped if fingerprint was never set up.
        if (fingerUtils != null) {
            fingerUtils.dismissDialog();
        }
    }
}
