/*
 * Confirms an investment of points and authorizes it with either an 8-digit trade password typed
 * on a custom keypad or a fingerprint, then posts the application to the server. `initData` reads
 * the amount from the fragment arguments and the user's identity and fingerprint-pay preference
 * from storage; `initWidget` reads `amtIpt` and `fingerpay`, so it relies on `initData` having set
 * them first. Both ways of authorizing end in `submit`: a typed password selects the password
 * endpoint, and `null` from the fingerprint success callback selects the fingerprint endpoint. The
 * server's `retCode` decides what follows: a success screen, a toast, or a failure dialog that
 * clears the keypad. The `FingerUtils` callbacks report the failure count into `errorAcount` and
 * switch the screen between the keypad and the fingerprint panel.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.gy.amobile.person.refactor.im.util.FingerprintCore;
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

public class HsxtIntegral2InvestSubmitRecFragment extends HSBaseFragment implements FingerUtils.FingerPrintCallBack {
    private FingerprintCore mFingerprintCore;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;

    @BindView(id = R.id.pwdPopupWindow_passWord_view)
    private GridPasswordView passWordBox;
    @BindView(id = R.id.pwdPopupWindow_numKeyPad)
    private TransactionPasswordNumKeyPad numKeyPad;
    @BindView(click = true, id = R.id.relative_cancel)
    private RelativeLayout relativeCancel;
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;

    @BindView(click = true, id = R.id.ll_click_pay)
    private LinearLayout ll_click_pay;
    @BindView(click = true, id = R.id.btn_pwd_pay)
    private Button btn_pwd_pay;
    @BindView(click = true, id = R.id.click_to_fp_pay)
    private LinearLayout click_to_fp_pay;
    @BindView(id = R.id.password_keyboard)
    private LinearLayout password_keyboard;
    @BindView(id = R.id.ll_finger_pay)
    private LinearLayout ll_finger_pay;
    private User user;
    private FingerUtils fingerUtils;
    private String custId = "";
    private String hsResNo = "";
    private String custName = "";
    /**
     * Comes from the "amtIpt" argument set by the previous screen, defaulting to 0 when the key is
     * absent.
     */
    private double amtIpt;
    private boolean fingerpay;
    /**
     * Fingerprint failure count taken from `FingerUtils` callbacks; when it reaches 7, tapping the
     * fingerprint option shows the lock toast instead of the dialog.
     */
    private int errorAcount = 0;


    @Override
    protected void initData() {
        super.initData();
        amtIpt = getArguments().getDouble("amtIpt", 0);
        User u = (User) Utils.getObjectFromPreferences();
        if (u != null) {
            custId = u.getCustId();
            hsResNo = u.getResNo();
            custName = u.getCustName();
			String phone=u.getResNo();
			// The preference file is named after the user's resource number, and "fingerpay"
			// defaults to false when it has never been set.
			fingerpay = getContext().getSharedPreferences(phone,Context.MODE_PRIVATE).getBoolean("fingerpay",false);
        }
    }
    /**
     * Each key press or delete passes the keypad's whole buffer, and the grid view is redrawn from
     * that buffer.
     */
    private void setNumKeyPadListener() {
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
                    // 提交交易密码
                    String payPass = number.toString();
                    // Fewer than 8 digits, for example 6, only shows a prompt and nothing is sent.
                    if (payPass.length() < 8) {
                        Toast.makeText(getActivity(), resources.getString(R.string.please_input_trade_pwd), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A non-empty password makes `submit` use the password endpoint with the MD5
                    // of this text.
                    submit(number.toString());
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
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.hsxt_account_point_invest_verify_rec, null);
    }

    @Override
    protected void initWidget(View view) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);

        // Both rows show the same amount with two decimals, for example 1000 shown as "1,000.00"
        // in a locale with comma grouping.
        hsTableview.addTableItem(0, resources.getString(R.string.invest_points), "" + nf.format(amtIpt), R.color.red_select, true);
        hsTableview.addTableItem(1, resources.getString(R.string.hsxt_investment_account_arrival_time), nf.format(amtIpt), R.color.red2, true);
        hsTableview.commit();

        // The loop bound of 2 matches the two rows added above; each row's right-hand text is
        // enlarged to 20sp.
        for (int i = 0; i < 2; i++) {
            hsTableview.getTextViewObject(R.id.tv_right, i).setTextSize(20);
        }
        setNumKeyPadListener();
        tvTitle.setText(resources.getString(R.string.points_of_investment));
        user = (User) Utils.getObjectFromPreferences();

        // Fingerprint mode needs both the stored preference and a passing device check. If no
        // fingerprints are enrolled, neither branch runs, and the panels keep the visibility set
        // in the layout.
        if (fingerpay && FingerUtils.startFingerprintRecognitionUnlockScreen(getContext())) {
            fingerUtils = new FingerUtils(getContext());
            if (fingerUtils.isHasEnrolledFingerprints()) {
                password_keyboard.setVisibility(View.GONE);
                ll_finger_pay.setVisibility(View.VISIBLE);
                fingerUtils.setFingerPrintCallBack(this);
                fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
                click_to_fp_pay.setVisibility(View.VISIBLE);
            }
        } else {
            password_keyboard.setVisibility(View.VISIBLE);
            ll_finger_pay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            // Re-opens the fingerprint dialog and restarts recognition, but only if a
            // `FingerUtils` already exists.
            case R.id.ll_click_pay:
                openFingerPayment();
                break;
            // Switches to the keypad but keeps the fingerprint option visible so the user can
            // switch back.
            case R.id.btn_pwd_pay:
                password_keyboard.setVisibility(View.VISIBLE);
                ll_finger_pay.setVisibility(View.GONE);
                click_to_fp_pay.setVisibility(View.VISIBLE);
                break;
            case R.id.click_to_fp_pay:
                // The first tap creates `FingerUtils` and registers this screen for callbacks
                // without calling `startFingerprintRecognition`; later taps restart recognition on
                // the existing instance.
                if (fingerUtils == null) {
                    fingerUtils = new FingerUtils(getContext());
                    fingerUtils.setFingerPrintCallBack(this);
                } else {
                    fingerUtils.startFingerprintRecognition();
                }
                // 7 is the count that `errorAcountmax` reports when fingerprint pay locks; in that
                // case recognition is cancelled and the keypad stays.
                if (errorAcount == 7) {
                    ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
                    fingerUtils.cancelFingerprintRecognition();
                    return;
                } else {
                    ll_finger_pay.setVisibility(View.VISIBLE);
                    password_keyboard.setVisibility(View.GONE);
                    fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
                }
                break;
            case R.id.relative_cancel:
                Utils.popBackStack(getActivity());
                break;
        }

    }

    /**
     * 提交请求
     */
    private void submit(String transPwd) {
        JSONObject obj = new JSONObject();
        String httpUrl = null;
        try {
            // A null or empty password selects the fingerprint endpoint, which sends the device
            // UUID as `transPwd`; otherwise the MD5 hash of the typed digits is sent.
            if (StringUtils.isEmpty(transPwd)) {
                httpUrl = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_ACCOUNT_POINT_VAL_SUBMIT_FP);
                obj.put("transPwd", Utils.getPhoneUUID(getActivity()));
            } else {
                httpUrl = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_ACCOUNT_POINT_VAL_SUBMIT);
                obj.put("transPwd", StringEncrypt.string2MD5(transPwd));
            }
            // The amount is sent through double-to-string concatenation, so 1000 goes out as
            // "1000.0".
            obj.put("investAmount", amtIpt + "");
            obj.put("custId", custId);
            obj.put("hsResNo", hsResNo);
            obj.put("custName", custName);
            obj.put("custType", 1);
            obj.put("userType", "2");
            obj.put("channel", "40");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UrlRequestUtils.post(MainActivity.main, httpUrl, obj, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();//隐藏
                HSLoger.systemOutLog(json);
                JSONObject jso = JSON.parseObject(json);
                try {
                    String retCode = jso.getString("retCode");
                    // "200" opens the generic success screen, "12476" shows a toast with
                    // `realReturnMsg`, and any other code opens the failure dialog with `msg`.
                    if (retCode.equals("200")) {//申请成功
                        Bundle bundle = new Bundle();
                        bundle.putString("successInfo", resources.getString(R.string.point_account_point_invest_success));
                        bundle.putString("payMoney", amtIpt + "");
                        bundle.putInt("payType", 1);
                        bundle.putString("wramInfo", "申请投资积分数");
                        HsxtGenericPaySuccessFragment hsxtGenericPaySuccessFragment = new HsxtGenericPaySuccessFragment();
                        // The success fragment is added into `R.id.content` with the bundle above,
                        // and this fragment is passed along with it.
                        FragmentUtils.addNoDrawingFragment(getActivity(), hsxtGenericPaySuccessFragment, HsxtIntegral2InvestSubmitRecFragment.this, bundle, R.id.content);
                    } else {
                        if ("12476".equals(retCode)) {
                            if (isAdded())
                                ViewInject.toast(resources.getString(R.string.reason_for) + jso.getString("realReturnMsg"));
                        } else {
                            showRequestResultDialog(false, jso.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                HSLoger.systemOutLog(strMsg);//显示错误的信息
                HSHud.showErrorMessage(getActivity(), strMsg);
            }
        });
    }

    /**
     * `submit` only ever passes `false`; the success branch pops the back stack and posts a
     * `GyHiddenView("closeFragment")` event.
     */
    protected void showRequestResultDialog(boolean isSuccess, String message) {
        HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
        if (isSuccess) {
            dialog.setTitle(resources.getString(R.string.point_account_point_invest_success));
            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.popBackStack(getActivity());
                    EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("closeFragment"));
                }
            });
        } else {
            dialog.setMessageIcon(resources.getDrawable(R.drawable.fail));
            // An empty server message falls back to the generic failure title.
            if (TextUtils.isEmpty(message)) {
                dialog.setTitle(resources.getString(R.string.point_account_point_invest_failed));
            } else {
                dialog.setTitle(message);
            }

            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = 0;
                    // Calls delete eight times, once per digit of the longest password, so the
                    // keypad is empty for a new try.
                    while (i < 8) {//清空8位交易密码
                        numKeyPad.DelNumber();
                        i++;
                    }
                }
            });
        }

        dialog.show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the fingerprint helper together with the view, because the helper is created
        // while building or clicking in the view.
        if (fingerUtils != null) {
            fingerUtils.release();
        }

    }

    /**
     * 验证通过回调
     */
    @Override
    public void onAuthenticateSuccess() {
        // `null` makes `submit` use the fingerprint endpoint and send the device UUID in place of
        // a password.
        submit(null);
    }

    @Override
    public void errorAcountmax(HSSingleDialog singleDialog, int errorAcmount) {//最大数为7
        // Records the count that caused the lock and switches back to the keypad so payment can
        // still continue by password.
        ViewInject.toast(resources.getString(R.string.finger_pay_on_lock));
        errorAcount = errorAcmount;
        password_keyboard.setVisibility(View.VISIBLE);
        ll_finger_pay.setVisibility(View.GONE);

    }

    /**
     * 点击指纹图标的回调（错误次数）
     */

    @Override
    public void clickFingerLogoCall(int errorCount) {
        errorAcount = errorCount;
    }

    @Override
    public void transactionPassword(View view, int retNumber) {
        // Called from the fingerprint flow to switch to password entry; `retNumber` is not used.
        password_keyboard.setVisibility(View.VISIBLE);
        ll_finger_pay.setVisibility(View.GONE);
    }

    private void openFingerPayment() {
        if (fingerUtils != null) {
            fingerUtils.showFingerDialog(getContext(), resources.getString(R.string.verification_finger_payment));
            fingerUtils.startFingerprintRecognition();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (fingerUtils != null) {
            // Closes the fingerprint dialog when the screen stops; `onDestroyView` releases the
            // helper later.
            fingerUtils.dismissDialog();
        }
    }
}
