/*
 * Binds or rebinds the customer's mobile number in two steps: the user requests an SMS code for a
 * number that passes StringUtils.isPhone, then submits that code with a six-digit login password.
 * Digits come from an on-screen keypad. Whichever of the three fields last gained focus becomes
 * etEnabled, and each key press is passed to TextTools.enter together with that field. A
 * successful code request sets isGetVerifyCode and starts a 180-second TimeCount that keeps the
 * resend button unclickable; onPause drops the timer and onResume rebuilds it from
 * remainingMillis. A successful bind updates the cached User, asks the presenter to refresh status
 * and pops the back stack.
 */
package com.gy.amobile.person.refactor.im.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.presenter.ImHomeMsgPresenter;
import com.gy.amobile.person.refactor.utils.PhapiAes;
import com.gy.amobile.person.refactor.utils.TextTools;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 换绑手机号界面
 */
public class MobileBindFragment extends HSBaseFragment {

    /**
     * Holds the SMS verification code whatever its view id says; submit sends its text as smsCode.
     */
    @BindView(id = R.id.et_loss_mobile)
    private EditText etVerifyCode;
    /**
     * Login password, capped at 6 characters in initWidget and encrypted with the customer id
     * before it is sent.
     */
    @BindView(id = R.id.et_pwd)
    private EditText etPwd;
    /**
     * Number to bind, capped at 11 characters; both the code request and the submit check it with
     * StringUtils.isPhone first.
     */
    @BindView(id = R.id.et_number)
    private EditText etNumber;
    /**
     * Requests the SMS code; TimeCount shows the remaining seconds here and keeps it unclickable
     * until the countdown ends.
     */
    @BindView(click = true, id = R.id.bt_loss_verify_code)
    private TextView btGetVerifyCode;
    @BindView(click = true, id = R.id.bt_confirm)
    private Button btSubmit;
    @BindView(id = R.id.sp_mobile_bind)
    private Spinner spMobileBind;

    /**
     * The control that actually runs the validation chain and submit; its background depends on
     * the "color" argument.
     */
    @BindView(click = true, id = R.id.tvSubmit)
    private TextView tvSubmit;

    /**
     * Spinner entries; initData makes it a fixed-size view backed by array.
     */
    private List<String> list;

    /**
     * Cached user from preferences; submit does nothing when it is null, and both requests take
     * custId and the card-holder flag from it.
     */
    private User user;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    //键盘部分---------------------------------------
    @BindView(id = R.id.tvOne)
    private TextView tvOne;
    @BindView(id = R.id.tvTwo)
    private TextView tvTwo;
    @BindView(id = R.id.tvThree)
    private TextView tvThree;
    @BindView(id = R.id.tvFour)
    private TextView tvFour;
    @BindView(id = R.id.tvFive)
    private TextView tvFive;
    @BindView(id = R.id.tvSix)
    private TextView tvSix;
    @BindView(id = R.id.llDel)
    private LinearLayout llDel;
    @BindView(id = R.id.tvSeven)
    private TextView tvSeven;
    @BindView(id = R.id.tvEight)
    private TextView tvEight;
    @BindView(id = R.id.tvNine)
    private TextView tvNine;
    @BindView(id = R.id.tvZero)
    private TextView tvZero;
    @BindView(id = R.id.llKeyboard)
    private LinearLayout llKeyboard;
    /**
     * The only country entry; the spinner is disabled, so it always shows this one.
     */
    private String[] array = {"中国大陆(86)"};
    /**
     * Field that keypad presses go to, set by the focus listeners; its tag holds that field's
     * length (11 for the number, 6 otherwise).
     */
    private EditText etEnabled;
    /**
     * Set only by the one-argument constructor; when present it is asked to refresh user status
     * after a successful bind.
     */
    private ImHomeMsgPresenter msgPresenter;
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;

    @BindView(click = true, id = R.id.tv_evg_prices)
    private TextView tvEvgPricess;
    /**
     * "orange" or "red" from the arguments chooses the submit background; any other value leaves
     * the layout's own.
     */
    private String color;

    /**
     * Leaves msgPresenter null, so a successful bind skips the status refresh.
     */
    public MobileBindFragment() {
    }

    public MobileBindFragment(ImHomeMsgPresenter msgPresenter) {
        this.msgPresenter = msgPresenter;
    }
    /**
     * Currently bound number from the arguments; a non-empty value switches title, label and hint
     * to the change-number wording.
     */
    private String phone;

    private InputMethodManager imm;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        return inflater.inflate(R.layout.hsxt_profile_mobile_bind, null);
    }

    @Override
    protected void initData() {
        super.initData();
        list = new ArrayList<String>();
        // Arrays.asList gives a fixed-size list, so entries cannot be added or removed through the
        // spinner adapter.
        list = Arrays.asList(array);
        user = (User) Utils.getObjectFromPreferences();
        Bundle arguments = getArguments();
        // Without arguments the title, label, hint and submit background stay as the layout
        // defines them.
        if (arguments!=null){
            color = arguments.getString("color");
            phone = arguments.getString("phone");
            // MobileBindInfoFragment passes its current number here together with "red", which
            // gives the change-number texts and im_confirm_bg_selector.
            if (!StringUtils.isEmpty(phone)){
                if (isAdded()){
                    tvTitle.setText(resources.getString(R.string.change_band_phone));
                    tvEvgPricess.setText(resources.getString(R.string.phone_new_number));
                    etNumber.setHint(resources.getString(R.string.input_new_mobile_number));
                }
            }else {
                if (isAdded()){
                    tvTitle.setText(resources.getString(R.string.cell_phone_binding));
                    tvEvgPricess.setText(resources.getString(R.string.cell_phone_number));
                    etNumber.setHint(resources.getString(R.string.input_mobile_number));
                }
            }
            if (color.equals("orange")){
                tvSubmit.setBackgroundResource(R.drawable.ec_confirm_bg_selector);
            }else if (color.equals("red")){
                tvSubmit.setBackgroundResource(R.drawable.im_confirm_bg_selector);
            }
        }
        // The keypad listeners are attached whether or not arguments were given.
        setNumButtonClickListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause cancels the countdown, and a cancelled timer never reaches onFinish. The countdown
        // continues here from what was left; with none left the button is made clickable again.
        if (time == null && remainingMillis > 0) {
            // Example: paused with 95,000 ms left, resuming builds TimeCount(95000, 1000), so the
            // button continues from about 95 seconds instead of restarting at 180.
            time = new TimeCount(remainingMillis, 1000);
            time.start();
        } else {
            // Also the path on the first resume, when no code has been requested and
            // remainingMillis is still 0.
            btGetVerifyCode.setClickable(true);
        }
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        setSpinnerShow();
        spMobileBind.setEnabled(false);

        // Each field, on gaining focus, becomes the keypad target and tags itself with its length,
        // matching the 11 and 6 filters set above.
        etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    etEnabled = etNumber;
                    etEnabled.setTag(11);
                }
            }
        });
        etNumber.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etNumber.setTextIsSelectable(true);
        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    etEnabled = etPwd;
                    etEnabled.setTag(6);
                }
            }
        });
        etPwd.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etPwd.setTextIsSelectable(true);

        etVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    etEnabled = etVerifyCode;
                    etEnabled.setTag(6);
                }
            }
        });
        etVerifyCode.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etVerifyCode.setTextIsSelectable(true);


    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            case R.id.tvSubmit:
                // Checks run in order: number present, number valid, code requested, code present,
                // password exactly 6 long; the first failure shows its message and stops. Example:
                // "138" fails isPhone and shows input_phone_number_worry.
                String code = etVerifyCode.getText().toString();
                String pwd = etPwd.getText().toString();
                String etNum = etNumber.getText().toString();
                if (StringUtils.isEmpty(etNum)) {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), resources.getString(R.string.input_mobile_number), Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                if (!StringUtils.isPhone(etNum)) {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), resources.getString(R.string.input_phone_number_worry), Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                // The flag is set only after a 200 reply from getCode and is never cleared, so
                // once a code was sent in this fragment later submits pass this check.
                if (!isGetVerifyCode) {
                    if (isAdded()){
                        ViewInject.toast(resources.getString(R.string.please_get_a_verification_code));
                    }
                    return;
                }

                if (StringUtils.isEmpty(code)) {
                if (isAdded()){
                    Toast.makeText(getActivity(), resources.getString(R.string.input_validation_code), Toast.LENGTH_LONG).show();
                }
                    return;
                }
                // The length filter caps the password at 6, so anything shorter is rejected here.
                if (pwd.length() != 6) {
                    if (isAdded()){
                        Toast.makeText(getActivity(), resources.getString(R.string.pwd_is_six_number), Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                // The password field is cleared as soon as the request is sent, whatever the
                // server answers, so a retry needs the password typed again.
                if (!StringUtils.isEmpty(code) && !StringUtils.isEmpty(pwd)) {
                    submit(code, pwd);
                    etPwd.setText("");
                }
                break;
            case R.id.bt_loss_verify_code:
                String number = etNumber.getText().toString();
                // Valid numbers request a code; an empty field asks for a number; anything else
                // gets the wrong-format message.
                if (StringUtils.isPhone(number)) {
                    getCode(number);
                }else if (StringUtils.isEmpty(number)){
                    if (isAdded()){
                        Toast.makeText(getActivity(), resources.getString(R.string.input_mobile_number), Toast.LENGTH_LONG).show();
                    }
                }else {
                if (isAdded()){
                    Toast.makeText(getActivity(), resources.getString(R.string.input_phone_number_worry), Toast.LENGTH_LONG).show();
                }
                }
                break;
        }
    }

    /**
     * True after a successful code request; submit refuses to run until it is set.
     */
    private boolean isGetVerifyCode = false;

    /**
     * Running countdown, or null while paused or before any code is requested.
     */
    private TimeCount time;

    /**
     * Last value seen by onTick, reset to 0 in onFinish; onResume continues the countdown from it.
     */
    private long remainingMillis;

    /**
     * Cancels any running timer before starting a fresh 180,000 ms (180 s) one, so a resend
     * restarts the count rather than leaving two timers writing to the button.
     */
    public void startCount() {
        if (time != null) {
            time.cancel();
        }
        time = new TimeCount(180000, 1000);
        time.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops the ticks from updating this fragment's button while it is paused;
        // onResume continues the countdown.
        if (time != null) {
            time.cancel();
        }
        time = null;
    }


    /**
     * 设置国籍spinner
     */
    private void setSpinnerShow() {
        // Adapter over list; the spinner is disabled in initWidget, so it only displays the entry.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        spMobileBind.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spMobileBind.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                // Keeps the spinner visible both when a selection is made and when it is cleared.
                arg0.setVisibility(View.VISIBLE);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
                arg0.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Sends a PUT with custId, mobile, smsCode, the encrypted password and userType ("2" for card
     * holders, "1" otherwise, unlike custType in getCode).
     */
    private void submit(String code, final String pwd) {
        if (user != null) {
            final String number = etNumber.getText().toString();
            String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_PROFILE_BIND_MOBILE);

            JSONObject jsonParams = new JSONObject();

            jsonParams.put("custId", user.getCustId());
            jsonParams.put("mobile", number);
            jsonParams.put("smsCode", code);
            // PhapiAes.encode takes the customer id alongside the password, so the same password
            // gives different values for different customers only if that id is part of the
            // encryption.
            jsonParams.put("loginPwd", PhapiAes.encode(pwd, user.getCustId()));
            jsonParams.put("userType", user.getCardHolder() ? "2" : "1");


            // The request and every dialog below use MainActivity.main rather than this fragment's
            // activity.
            UrlRequestUtils.put(MainActivity.main, url, jsonParams, new ServiceCallback() {
                @Override
                public void onSuccess(String json) {
                    JSONObject jso = JSON.parseObject(json);
                    // Four known failure codes map to fixed messages; any other reply shows the
                    // server's msg, or the generic failure text when msg is empty.
                    if (jso != null && jso.getString("retCode").equals("200")){
                        user.setMobile
                                (number);
                        user.setIsAuthMobile("1");
                        // Saving the updated user lets later reads of the preferences see the new
                        // mobile and the "1" authentication flag.
                        Utils.saveObjectToPreferences(user);
                        if (isAdded()){
                            showDialog(resources.getString(R.string.hsxt_binding_success));
                        }
                        if (msgPresenter != null) {
                            msgPresenter.searchUserStatus();
                        }
                        // The success dialog was already shown on MainActivity.main before this
                        // fragment is popped.
                        Utils.popBackStack(getActivity());
                    }else if (jso!=null && jso.getString("retCode").equals("160134")){
                        showDialog("短信验证码已过期,请重新获取");
                    }
                    else if (jso!=null && jso.getString("retCode").equals("160133")){
                        showDialog("短信验证码不正确");
                    }
                    else if (jso!=null && jso.getString("retCode").equals("160150")){
                        showDialog("用户类型非法");
                    }
                    else if (jso!=null && jso.getString("retCode").equals("160108")){
                        showDialog("用户登录密码错误");
                    }
                    else if (jso != null) {
                        if (!StringUtils.isEmpty(jso.getString("msg"))){
                            showDialog(jso.getString("msg"));
                        }else {
                            if (isAdded()){
                                showDialog(resources.getString(R.string.hsxt_binding_failure));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // Network failures go only to the base callback; this screen shows nothing of
                    // its own.
                    super.onFailure(msg);
                }
            });
        }
    }

    /**
     * 提示对话框
     *
     * @param msg
     */
    protected void showDialog(String msg) {
        // Single-button dialog titled with msg; its button only dismisses it.
        final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
        dialog.setTitle(msg);
        dialog.setSingleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });
        dialog.show();
    }

    /**
     * 获取验证码
     */
    private void getCode(String number) {
        // Sends a GET with custId, custType ("1" for card holders, "51" otherwise) and the mobile
        // number.
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_FIND_PASSWORD_GET_VERICODE);

        StringParams params = new StringParams();
        params.put("custId",
                user.getCustId());
        params.put("custType",
                user.getCardHolder() ? "1" : "51");
        params.put("mobile", number);

        UrlRequestUtils.get(MainActivity.main, url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                JSONObject jso = JSON.parseObject(json);
                if (jso != null) {
                    // On 200: toast, allow submit and start the 180-second countdown; otherwise
                    // the server's msg is shown and no countdown starts.
                    if (jso.getInteger("retCode") == 200) {
                        ViewInject.toast(resources.getString(R.string.verification_code_send_success));
                        isGetVerifyCode = true;
                        startCount();
                    } else {
                        String msg = jso.getString("msg");
                        showDialog(msg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failures are only logged: no countdown starts and isGetVerifyCode stays as it
                // was, so the button can be tapped again.
                HSLoger.systemOutLog("msg---------------------" + msg);
            }
        });
    }

    /**
     * 数字键盘按钮监听
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvOne:
                    TextTools.enter("1", etEnabled);
                    break;
                case R.id.tvTwo:
                    TextTools.enter("2", etEnabled);
                    break;
                case R.id.tvThree:
                    TextTools.enter("3", etEnabled);
                    break;
                case R.id.llDel:
                    TextTools.enter("delete", etEnabled);
                    break;
                case R.id.tvFour:
                    TextTools.enter("4", etEnabled);
                    break;
                case R.id.tvFive:
                    TextTools.enter("5", etEnabled);
                    break;
                case R.id.tvSix:
                    TextTools.enter("6", etEnabled);
                    break;
                case R.id.tvZero:
                    TextTools.enter("0", etEnabled);
                    break;
                case R.id.tvSeven:
                    TextTools.enter("7", etEnabled);
                    break;
                case R.id.tvEight:
                    TextTools.enter("8", etEnabled);
                    break;
                case R.id.tvNine:
                    TextTools.enter("9", etEnabled);
                    break;
            }
        }
    };

    /**
     * set the button listener
     */
    private void setNumButtonClickListener() {
        // Ten digit keys and the delete key share the one listener; called from initData.
        tvOne.setOnClickListener(listener);
        tvTwo.setOnClickListener(listener);
        tvThree.setOnClickListener(listener);
        tvFour.setOnClickListener(listener);
        tvFive.setOnClickListener(listener);
        tvSix.setOnClickListener(listener);
        tvSeven.setOnClickListener(listener);
        tvEight.setOnClickListener(listener);
        tvNine.setOnClickListener(listener);
        tvZero.setOnClickListener(listener);
        llDel.setOnClickListener(listener);
    }

    /**
     * Inner class so its callbacks can write remainingMillis and the button of the enclosing
     * fragment.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Zero tells onResume that nothing is left to continue.
            remainingMillis = 0;
            // Only the text needs resources and so the attached check; clickability is restored
            // either way.
            if (isAdded()) {
                btGetVerifyCode.setText(resources.getString(R.string.get_code_regain));
            }
            btGetVerifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Example: onTick(95400) stores 95400 and shows "95秒后重发", since 95400 / 1000 = 95 in
            // long division.
            remainingMillis = millisUntilFinished;
            btGetVerifyCode.setClickable(false);
            btGetVerifyCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
