/*
 * Resets the card trade password from an authorization code, the 6-character login password and a
 * new 8-character trade password entered twice. On commit, checked() validates the inputs and
 * copies them into fields, then getRoomdom() fetches a one-time token and passes it to request(),
 * which posts the reset. That order matters because request() reads the fields that checked()
 * filled. The send-code link asks the server to send a code for the user's resource number, and a
 * successful reply starts a two-minute TimeCount that keeps the link disabled and shows the
 * seconds left. After a successful reset, the fingerprint-pay flag in the user's preferences is
 * cleared and the confirmation dialog closes the screen.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.encrypt.StringEncrypt;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

public class ResetCardTradePwdFragment extends HSBaseFragment {
    /**
     * Fields marked click = true are the views whose ids widgetClick switches on.
     */
    @BindView(id = R.id.iv_back, click = true)
    private ImageView iv_back;
    @BindView(id = R.id.bt_commit, click = true)
    private Button bt_commit;
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    @BindView(id = R.id.tv_send_auth_code, click = true)
    private TextView tv_send_auth_code;
    /**
     * This is a snapshot of the stored user, taken in initData. When it is null, request() and
     * requestAuthCode() send nothing at all.
     */
    private User user;
    private int status;
    /**
     * This holds the countdown currently running, if there is one. startCount replaces it and
     * onDestroyView cancels it.
     */
    private TimeCount time;
    // 输入的授权码
    private String send_auth_code;
    // 输入的登录密码
    private String loginpassword;
    // 输入的交易密码
    private String new_transaction_paw;
    // 重复输入的交易密码
    private String confim_transaction_paw;
    /**
     * This keeps the last token from getRoomdom, but request() takes the token as a parameter
     * instead.
     */
    private String paymentToken;
    private String remark;
    @BindView(id = R.id.tv_to_examine_status)
    private TextView tv_to_examine_status;
    @BindView(id = R.id.ll_audit_through)
    private LinearLayout ll_audit_through;

    // 授权码
    @BindView(id = R.id.et_reset_paw_auth_code)
    private EditText et_reset_paw_auth_code;
    // 登录密码
    @BindView(id = R.id.et_loginpassword)
    private EditText et_loginpassword;
    // 新交易密码
    @BindView(id = R.id.et_new_transaction_paw)
    private EditText et_new_transaction_paw;
    // 确认交易密码
    @BindView(id = R.id.et_confim_transaction_paw)
    private EditText et_confim_transaction_paw;

    /**
     * This is set in onAttach. TimeCount.onFinish checks it before reading string resources.
     */
    private Context context;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // The layout is inflated without a parent, so HSBaseFragment is left to place the returned
        // view.
        return inflater.inflate(R.layout.hsxt_reset_cardtradepwd_fragment,
                null, false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Pan mode moves the window instead of resizing it when the keyboard opens. The isAdded()
        // guard avoids calling getActivity() while detached.
        if (isAdded()) getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        user = (User) Utils.getObjectFromPreferences();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tv_title.setText(resources.getString(R.string.reset_deal_pwd));

    }

    /**
     * This reads and trims all four inputs into the fields and then applies the rules in order,
     * showing one toast and returning false at the first rule that fails. The rules are: code
     * present, login password exactly 6 characters, new password exactly 8, confirmation exactly 8
     * and equal to it, and the password neither rejected by Utils.isSame nor by Utils.isOrder.
     */
    private boolean checked() {
        send_auth_code = et_reset_paw_auth_code.getText().toString().trim();
        loginpassword = et_loginpassword.getText().toString().trim();
        new_transaction_paw = et_new_transaction_paw.getText().toString()
                .trim();
        confim_transaction_paw = et_confim_transaction_paw.getText()
                .toString().trim();
        if (StringUtils.isEmpty(send_auth_code)) {
            ViewInject.toast("请输入授权码");
            return false;
        }
        if (StringUtils.isEmpty(loginpassword)) {
            ViewInject.toast(resources.getString(R.string.input_login_password));
            return false;
        }
        // Length is measured after trimming, so a typed "12345 " becomes "12345" and fails here.
        if (loginpassword.length() != 6) {
            ViewInject.toast(resources.getString(R.string.input_login_password_sex));
            return false;
        }
        if (StringUtils.isEmpty(new_transaction_paw)) {
            ViewInject.toast("请输入新交易密码");
            return false;
        }
        if (new_transaction_paw.length() != 8) {
            // The toast reuses the field's hint text, so that hint describes the required format.
            ViewInject.toast(et_new_transaction_paw.getHint().toString());
            return false;
        }
        if (StringUtils.isEmpty(confim_transaction_paw)) {
            ViewInject.toast("请再次输入新交易密码");
            return false;
        }
        if (confim_transaction_paw.length() != 8) {
            ViewInject.toast(et_confim_transaction_paw.getHint().toString());
            return false;
        }
        // Equality is only reached once both values have passed the 8-character check.
        if (!new_transaction_paw.equals(confim_transaction_paw)) {
            ViewInject.toast("新交易密码与确认密码不一致");
            return false;
        }

        // The same-character and ordered-sequence tests run only on the new password, since the
        // confirmation has already been shown to equal it.
        if (Utils.isSame(new_transaction_paw)) {
            ViewInject.toast(resources.getString(R.string.login_pwd_check_same_tips));
            return false;
        }
        if (Utils.isOrder(new_transaction_paw)) {
            ViewInject.toast(resources.getString(R.string.login_pwd_check_order_tips));
            return false;
        }
        return true;
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.bt_commit:
                // Validation gates the whole chain: the token fetch in getRoomdom only starts
                // after every check passes.
                if (checked()) {
                    getRoomdom();
                }
                break;
            case R.id.tv_send_auth_code:
                requestAuthCode();
                break;

            default:
                break;
        }
    }

    /**
     * This builds the JSON body from the fields that checked() set. The new password is sent as
     * its MD5 digest and the login password is encrypted with the token as key. The same token
     * also goes out in plain form as randomToken, and the auth code is sent as voucher. Any
     * exception while building or sending is only printed.
     */
    private void request(String paymentToken) {
        try {
            if (user != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("custId", user.getCustId());
                jsonObject.put("newTradePwd", StringEncrypt.string2MD5(
                        new_transaction_paw));
                jsonObject.put("voucher", send_auth_code);

                jsonObject.put("loginPwd", StringEncrypt.encrypt(loginpassword, paymentToken));
                jsonObject.put("randomToken", paymentToken);
                String requestUrl = PersonHsxtConfig
                        .getHSHttpUrlV3(ApiUrlV3.TRADEPWD_RESETCARDTRADEPWD);

                UrlRequestUtils
                        .post(MainActivity.main, requestUrl, jsonObject, new
                                ServiceCallback() {
                                    @Override
                                    public void onSuccess(String
                                                                  result) {
                                        JSONObject object = JSON
                                                .parseObject(result);
                                        // msg is read before the status check so the failure
                                        // dialog can show the server's text. It stays null when
                                        // the body does not parse.
                                        String msg = object != null ? object.getString("msg") : null;
                                        // Success requires retCode to be exactly the string "200".
                                        // Any other value, or a missing one, takes the else
                                        // branch.
                                        if (object != null
                                                && "200".equals(object.getString(
                                                "retCode"))) {
                                            // 解除指纹支付
                                            if (user != null)
                                                changeFingerStatus(
                                                        user, "fingerpay");
                                            // Passing true makes the dialog's button pop this
                                            // fragment after the reset.
                                            showDialog(
                                                    resources.getString(R.string.resect_password_success),
                                                    true);
                                        } else
                                            showDialog(
                                                    msg, false);
                                    }

                                    @Override
                                    public void onFailure(String
                                                                  result) {
                                        // A transport failure shows the callback's text as a
                                        // toast, with no dialog.
                                        ViewInject.toast(result);
                                    }
                                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This shows a single-button dialog with the message as its title. When flag is true the
     * button also leaves the screen by popping the back stack before dismissing.
     */
    private void showDialog(String message, final boolean flag) {
        final HSNewDialog dialog = new HSNewDialog(getContext()).buildDialog(false);
        dialog.setTitle(message);
        dialog.setSingleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    getFragmentManager().popBackStack();
                }
                dialog.dissmiss();
            }
        });
        dialog.show();
    }

    /**
     * This sends a GET carrying only the user's resource number. The reply message is shown either
     * way, but the countdown only starts when retCode is "200".
     */
    private void requestAuthCode() {
        try {

            if (user != null) {
                StringParams jsonObject = new StringParams();
                jsonObject.put("perResNo", user.getResNo());
                String requestUrl = PersonHsxtConfig
                        .getHSHttpUrlV3(ApiUrlV3.TRADEPWD_SENDAUTHCODE);

                UrlRequestUtils
                        .get(MainActivity.main, requestUrl, jsonObject,
                                new ServiceCallback() {
                                    @Override
                                    public void onSuccess(String json) {
                                        JSONObject object = JSON
                                                .parseObject(json);
                                        String msg = object != null ? object.getString("msg") : null;
                                        if (object != null
                                                && "200".equals(object.getString("retCode"))) {
                                            // The countdown starts before the dialog, so the link
                                            // is already locked while the message is on screen.
                                            startCount();
                                            showDialog(
                                                    msg, false);
                                        } else
                                            showDialog(
                                                    msg, false);
                                    }

                                    @Override
                                    public void onFailure(String
                                                                  result) {
                                        ViewInject.toast(result);
                                    }
                                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This fetches the token for request() without a loading dialog. The time parameter is the
     * current epoch milliseconds as text, and custId is added only when a stored user exists. The
     * user is re-read from preferences here into a local variable that shadows the field.
     */
    private void getRoomdom() {
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_ORDER_ORDERCONTROLLER_GETTOKEN);
        User user = (User) Utils.getObjectFromPreferences();
        StringParams params = new StringParams();
        params.put("time", System.currentTimeMillis() + "");
        if (user != null) {
            params.put("custId", user.getCustId());
        }
        UrlRequestUtils.getNoDialog(getContext(), url, params, new ServiceCallback() {

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    // A null body, an empty retCode or a retCode other than "200" all end with the
                    // connection toast, and request() is never called.
                    if (jsonObject == null || StringUtils.isEmpty(jsonObject.getString("retCode")) || !"200".equals(jsonObject.getString("retCode"))) {
                        ViewInject.toast(resources.getString(R.string.check_connection));
                        return;
                    } else {
                        String paymentToken = jsonObject.getString("data");
                        // The qualified this is needed because the local paymentToken hides the
                        // field of the same name.
                        ResetCardTradePwdFragment.this.paymentToken = paymentToken;
                        request(paymentToken);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                // A failed token fetch is reported twice, by the HUD error and by a toast.
                HSHud.showErrorMessage(getContext(), msg);
                ViewInject.toast(msg);

            }
        });
    }

    /**
     * 修改交易密码时，更改指纹支付的状态
     *
     * @param user
     */
    public void changeFingerStatus(User user, String fingrtype) {
        // The preferences file is named after the user's resource number, so each card has its own
        // flags. The key given, "fingerpay" from request(), is set to false. commit() writes
        // synchronously and returns its result, which is ignored.
        if (user != null) {
            SharedPreferences preferen = getContext().getSharedPreferences(
                    user.getResNo(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferen.edit();
            editor.putBoolean(fingrtype, false);
            editor.commit();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops later ticks from touching tv_send_auth_code after the view is
        // gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroyView();
    }

    /**
     * 启动定时器
     */
    public void startCount() {
        // Any earlier countdown is cancelled first, so two timers never write to the link at once.
        if (time != null) {
            time.cancel();
        }
        // The timer runs for 2 × 60 × 1000 = 120000 ms with a tick every 1000 ms.
        time = new TimeCount(2 * 60 * 1000, 1000);
        time.start();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

        }

        @Override
        public void onFinish() {// 计时完毕时触发
            try {
                // The label is restored only while attached, but the link is made clickable again
                // in every case.
                if (context != null && isAdded()) {
                    tv_send_auth_code.setText(resources
                            .getString(R.string.send_auth_code_agmin));
                }
                tv_send_auth_code.setClickable(true);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick re-disables the link and shows whole seconds left, truncated; for example
            // 119500 ms shows 119.
            tv_send_auth_code.setClickable(false);
            if (isAdded())
                tv_send_auth_code.setText("剩余("
                        + millisUntilFinished / 1000 + ")秒");
        }
    }


}
