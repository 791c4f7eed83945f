/*
 * Registers a non-cardholder from a real name, an ID number, a mobile number, an SMS code and a
 * selected agreement box. The tvGetCode click validates the mobile number and requests a code. A
 * 200 reply sets codeFlag and starts a 180-second TimeCount that relabels tvGetCode and makes it
 * clickable again when it finishes. next() validates every field in a fixed order, and submit()
 * posts them. A 200 reply opens LoginDialogActivity with the returned number and initial password
 * and finishes the host activity. codeFlag is shared between the SMS reply, the timer and next().
 */
package com.gy.amobile.person.refactor.login.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.customview.HsxtTextWatcher;
import com.gy.amobile.person.refactor.hsxt.view.HushengAgreementActivity;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.IdcardUtils;

public class HsxtNoCardholderUserRegistrationFragment extends HSBaseFragment {

    @BindView(id = R.id.name)
    private EditText name;//真实姓名
    @BindView(id = R.id.idCard)
    private EditText idCard;//证件号
    @BindView(id = R.id.etPhoneNum)
    private EditText etPhoneNum;//手机号
    @BindView(id = R.id.etVeriCoder)
    private EditText etVeriCoder;//验证码
    @BindView(click = true, id = R.id.tvGetCode)
    private TextView tvGetCode;//获取验证码
    @BindView(click = true, id = R.id.platfrom_contact_address)
    private CheckBox platfrom_contact_address;//服务协议
    @BindView(id = R.id.tv_noApply03)
    private TextView tv_noApply03;//已有互生号
    @BindView(click = true, id = R.id.btnNext)
    private Button btnNext;//提交注册信息
    /**
     * Read from arguments in initData. It styles btnNext and is passed on to LoginDialogActivity
     * as the "color" extra.
     */
    private String color;
    @BindView(click = true, id = R.id.imageClear)
    private ImageView imageClear;
    @BindView(click = true, id = R.id.imageusername)
    private ImageView imageusername;
    @BindView(click = true, id = R.id.imageidCard)
    private ImageView imageidCard;

    @BindView(click = true, id = R.id.tv_husheng_agreement)
    private TextView tv_husheng_agreement;//互生卡章程

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.hsxt_login_no_cardholder_user_reg, null);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            color = bundle.getString("color");
            if ("orange".equals(color)) {//曜橙
                btnNext.setBackgroundResource(R.drawable.ec_login_btn_orange_selector);
            } else if ("red".equals(color)) {
                btnNext.setBackgroundResource(R.drawable.yuan_btn_red_select);
            }
        }

    }

    /**
     * Replaced by a new TimeCount on each successful SMS send; onDestroy cancels the current one
     * under the condition noted there.
     */
    private TimeCount time;
    private String account;
    /**
     * True from a 200 SMS reply until the countdown finishes. next() uses it only to choose which
     * toast appears when the code field is empty.
     */
    private boolean codeFlag = false;
    private String code;


    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Each watcher is given the clear icon of its field; clicking that icon empties the field
        // in widgetClick.
        etPhoneNum.addTextChangedListener(new HsxtTextWatcher(imageClear));
        idCard.addTextChangedListener(new HsxtTextWatcher(imageidCard));
        name.addTextChangedListener(new HsxtTextWatcher(imageusername));


        // The string resource holds HTML markup, so it is converted to styled text before display.
        tv_noApply03.setText(Html.fromHtml(resources.getString(R.string.tv_statement3)));

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.btnNext: {//下一步
                next();
                break;
            }
            case R.id.imageusername: {//清空真实姓名
                name.setText("");
                break;
            }
            case R.id.imageidCard: {//清空证件号
                idCard.setText("");
                break;
            }
            case R.id.imageClear: {//清空手机号
                etPhoneNum.setText("");
                break;
            }
            case R.id.tvGetCode: {//获取验证码
                String mobile = etPhoneNum.getText().toString().trim();
                if (StringUtils.isEmpty(mobile)) {
                    if (isAdded())
                        ViewInject.toast(resources.getString(R.string.input_mobile_number));
                    return;
                }
                if (!StringUtils.isPhone(mobile)) {
                    if (isAdded())
                        ViewInject.toast(resources.getString(R.string.input_phone_number_worry));
                    return;
                }

                getVericode(mobile);
                break;
            }

            case R.id.platfrom_contact_address: {//服务协议
                // Agreement consent is tracked through the view's selected state, toggled here by
                // hand. next() reads isSelected, not the checkbox's checked state.
                if (platfrom_contact_address.isSelected()) {
                    platfrom_contact_address.setSelected(false);
                } else {
                    platfrom_contact_address.setSelected(true);
                }
                break;
            }


            case R.id.tv_husheng_agreement: {//互生卡章程
                Intent intent = new Intent(getContext(), HushengAgreementActivity.class);
                startActivity(intent);

                break;
            }


            default:
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void getVericode(String mobile) {
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_CUSTOMER_SENDSMSREGIST);
        StringParams params = new StringParams();
        params.put("mobile", mobile);
        UrlRequestUtils.get(getContext(), url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                HSLoger.debug("getVericode", json);
                JSONObject result = JSON.parseObject(json);
                if (result != null) {
                    try {
                        // Only 200 starts the countdown. Codes 201 and 804 show fixed resource
                        // toasts. Any other code shows the server's "msg" without the isAdded
                        // guard used by the other branches.
                        if ("200".equals(result.getString("retCode"))) { // 提示短信验证发送成功
                            codeFlag = true;
                            if (isAdded())
                                ViewInject.toast(resources.getString(R.string.hsxt_message_authentication_code_send));// 请注意接收短信
                            startCount();
                        } else if ("201".equals(result.getString("retCode"))) {
                            if (isAdded())
                                ViewInject.toast(resources.getString(R.string.send_failed));
                        } else if ("804".equals(result.getString("retCode"))) {// 手机号已注册
                            if (isAdded())
                                ViewInject.toast(resources.getString(R.string.hsxt_phone_number_has_been_registered));// 手机号已注册
                        } else {
                            ViewInject.toast(result.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    public void startCount() {
        // 180000 ms counted in 1000 ms steps gives about 180 ticks. Because onTick makes tvGetCode
        // unclickable, further requests are blocked while the countdown runs.
        time = new TimeCount(180000, 1000);// 构造CountDownTimer对象
        time.start();
    }

    @Override
    public void onDestroy() {
        // A removed fragment may be added again by its activity, and the countdown goes on then.
        if (time != null && !isRemoving()) {
            time.cancel();
        }
        super.onDestroy();
    }

    /*
     * 获取验证码180秒倒计时
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            try {
                // context is set in onAttach. The label is reset only while attached, but
                // clickability and codeFlag are reset in every case, so a later visit can request
                // a new code.
                if (context != null && isAdded()) {
                    tvGetCode.setText(resources.getString(R.string.get_code_regain));
                }
                tvGetCode.setClickable(true);
                codeFlag = false;
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tvGetCode.setClickable(false);
            if (isAdded())
                tvGetCode.setText(millisUntilFinished / 1000 + resources.getString(R.string.second_obtaion));
        }
    }

    /**
     * Set in onAttach and checked by TimeCount.onFinish before it reads a resource.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Kept as fields so that toLoginActivity can pass the entered name and ID number as extras
     * after the request returns.
     */
    private String tv_idcard;
    private String username;

    private void next() {

        // All inputs are trimmed first, so a name of "  A " has length 1 and fails the 2–20 length
        // check.
        account = etPhoneNum.getText().toString().trim();
        code = etVeriCoder.getText().toString().trim();
        username = name.getText().toString().trim();

        tv_idcard = idCard.getText().toString().trim();

        if (StringUtils.isEmpty(username)) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.input_real_username));
        } else if (username.length() < 2 || username.length() > 20) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.name_length));
        } else if (!Utils.CheckInputContent(username)) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.wrong_name));
        } else if (StringUtils.isEmpty(tv_idcard)) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.idcrad_isEmpty));
        } else if (tv_idcard.length() < 18) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.please_input_real_idnumber));
        } else if ((tv_idcard.length() == 18) && (!IdcardUtils.validateCard(tv_idcard))) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.right_idcard));
        } else if (StringUtils.isEmpty(account)) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.input_mobile_number));
        } else if (!StringUtils.isPhone(account)) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.input_phone_number_worry));
        } else if (StringUtils.isEmpty(code)) {
            // An empty code gets a different prompt depending on whether a code has been sent and
            // its countdown is still running.
            if (codeFlag) {
                if (isAdded())
                    ViewInject.toast(resources.getString(R.string.input_validation_code));
            } else {
                if (isAdded())
                    ViewInject.toast(resources.getString(R.string.please_get_a_verification_code));
            }
        } else if (!platfrom_contact_address.isSelected()) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.tv_read_husheng_agreement));
        } else {
            submit(username, tv_idcard, account, code);
        }
    }

    /**
     * 提交用户注册信息
     */
    private void submit(String username, String tv_idcard, String phone, String code) {
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_CUSTOMER_REGRESNO);

        JSONObject json = new JSONObject();
        json.put("mobile", phone);
        // cerType is always sent as "1" with the ID number, whatever ID was entered.
        json.put("cerType", "1");
        json.put("cerNo", tv_idcard);
        json.put("realName", username);
        json.put("smsCode", code);
        UrlRequestUtils.post(getContext(), url, json, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                JSONObject obj = JSON.parseObject(json);
                if (obj != null) {
                    String retCode = obj.getString("retCode");
                    if ("200".equals(retCode)) {
                        // On 200 the "data" object must hold "initPwd" and "perResNo". These
                        // become the login extras.
                        JSONObject userInfo = obj.getJSONObject("data");
                        String initPwd = userInfo.getString("initPwd");
                        String perResNo = userInfo.getString("perResNo");
                        toLoginActivity(perResNo, initPwd);
                    } else if ("201".equals(retCode)) {
                        showErrorMessage(obj.getString("msg"));
                    } else if ("611".equals(retCode)) {
                        showErrorMessage(obj.getString("msg"));
                    } else if ("160133".equals(retCode)) {
                        showErrorMessage("短信验证码不正确");
                    } else if ("160134".equals(retCode)) {
                        showErrorMessage("短信验证码失效，请重新获取");
                    } else if ("160220".equals(retCode)) {
                        if (isAdded()) {
                            String ret_resourse = resources.getString(R.string.tv_ID_number_register);//您的#已被注册
                            // The resource string is a format whose placeholder takes the entered
                            // ID number. The result is rendered as HTML in the dialog body, and
                            // the failure title goes in a separate title view.
                            String format = String.format(ret_resourse, tv_idcard);
                            final HSNewDialog dialog = new HSNewDialog(getContext()).buildDialog(false);
                            TextView tvdialogTitle = dialog.getTvdialogTitle();
                            tvdialogTitle.setVisibility(View.VISIBLE);
                            if (isAdded()) {
                                tvdialogTitle.setText(resources.getString(R.string.user_register_faild));
                            }
                            dialog.setTitleText(Html.fromHtml(format));
                            dialog.setSingleButtonClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dissmiss();
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        showErrorMessage(obj.getString("msg"));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }


    //到登录页面
    private void toLoginActivity(String perResNo, String initPwd) {
        // Passes the returned number and password, together with the entered name, ID number,
        // phone and the color argument, to the login screen.
        Intent intent = new Intent(getContext(), LoginDialogActivity.class);
        intent.putExtra("hushengNumber", perResNo);
        intent.putExtra("pwd", initPwd);
        intent.putExtra("name", username);
        intent.putExtra("idCard", tv_idcard);
        intent.putExtra("phone", account);
        intent.putExtra("color", color);
        startActivity(intent);
        // The activity is finished only while the fragment is added, so it is not finished if the
        // reply arrives after the fragment is detached.
        if (isAdded()) {
            getActivity().finish();
        }
    }

    /**
     * A single-button dialog that only dismisses itself. It is built from getContext() and is
     * shown only while the fragment is added.
     */
    private void showErrorMessage(String msg) {
        if (!isAdded()) {
            return;
        }
        final HSNewDialog dialog = new HSNewDialog(getContext()).buildDialog(false);
        // Unlike the 160220 dialog, the message is set through setTitle, and no separate title
        // view is shown here.
        dialog.setTitle(msg);
        dialog.setSingleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });
        dialog.show();
    }
}
