/*
 * Resets a non-cardholder's login password by checking a new six-character password and its
 * confirmation, then posting it with the mobile number and SMS code held in a ResetPwdInf. That
 * ResetPwdInf comes from the "ResetPwd" argument, read in initData and read again on every
 * onResume, or from setResetPwdInf. The confirm button's click flows through widgetClick into
 * resetLoginPwd. On a success response the host activity is finished.
 */
package com.gy.amobile.person.refactor.login.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.login.model.ResetPwdInf;
import com.gy.amobile.person.refactor.utils.PhapiAes;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.code.common.util.LogUtil;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

/**
 * 找回登录密码-设置密码-非持卡人
 */
public class HsxtNoCardRetrievePasswordFragment extends HSBaseFragment {

    @BindView(id = R.id.etPwd)
    private EditText etPwd;
    @BindView(id = R.id.etSurePwd)
    private EditText etSurePwd;
    @BindView(id = R.id.btnConfirm, click = true)
    private Button btnConfirm;
    /**
     * Must be set before confirm is pressed, because resetLoginPwd reads getMobile and getSmsCode
     * from it. When arguments exist, onResume replaces any value given to setResetPwdInf with the
     * argument.
     */
    private ResetPwdInf inf;
    /**
     * Read from the "color" argument. It only picks the confirm button's background; any value
     * other than "orange" or "red" keeps the layout's default.
     */
    private String color;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.hsxt_login_retrieve_pwd, null);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            color = bundle.getString("color");
            if ("orange".equals(color)) {//曜橙
                btnConfirm.setBackgroundResource(R.drawable.ec_login_btn_orange_selector);
            } else if ("red".equals(color)) {
                btnConfirm.setBackgroundResource(R.drawable.yuan_btn_red_select);
            }
            inf = (ResetPwdInf) bundle.get("ResetPwd");
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btnConfirm: {//重置登录密码
                resetLoginPwd();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i("HsxtRetrievePasswordFragment------onHiddenChanged----->");
        // Hiding and showing the fragment is routed to onPause and onResume, so showing it again
        // reloads inf from the arguments.
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    public void setResetPwdInf(ResetPwdInf inf) {
        this.inf = inf;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("HsxtRetrievePasswordFragment------onResume----->");
        Bundle bundle = getArguments();
        if (bundle != null) {
            inf = (ResetPwdInf) bundle.get("ResetPwd");
        }
    }

    /**
     * 重置登录密码
     */
    private void resetLoginPwd() {
        // The checks run in order and only the first failure shows a toast. For example, "12345"
        // fails the length check before isSame or isOrder runs, and a valid password with a
        // differing confirmation fails only the last check.
        String strPwdNew = etPwd.getText().toString();
        String strPwdNewConfirm = etSurePwd.getText().toString();
        //密码格式验证
        if (strPwdNew.length() != 6) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.login_pwd_tips));
        } else if (Utils.isSame(strPwdNew)) {
            if (isAdded())
                ViewInject.toast(getActivity(), resources.getString(R.string.login_pwd_check_same_tips));
        } else if (Utils.isOrder(strPwdNew)) {
            if (isAdded())
                ViewInject.toast(getActivity(), resources.getString(R.string.login_pwd_check_order_tips));
        } else if (!strPwdNew.equals(strPwdNewConfirm)) {
            if (isAdded())
                ViewInject.longToast(resources.getString(R.string.two_input_is_differ));
        } else {
            // The request reuses the mobile number twice: as "hsResNo", and as the key argument of
            // PhapiAes.encode for the new password. The confirmation text is encoded, which equals
            // the new password at this point.
            String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_FINDPWDCONTROLLER_RESETLOGINPWDBYMOBILE);
            JSONObject json = new JSONObject();
            json.put("hsResNo", inf.getMobile());
            json.put("newLoginPwd", PhapiAes.encode(strPwdNewConfirm, inf.getMobile()));
            json.put("userType", "1");
            json.put("smsCode", inf.getSmsCode());
            json.put("mobile", inf.getMobile());
            UrlRequestUtils.post(getActivity(), url, json, new ServiceCallback() {
                @Override
                public void onSuccessJson(String json) {
                    // The HUD is dismissed before parsing, so it is dismissed whatever the
                    // response holds.
                    HSHud.dismiss();
                    try {
                        JSONObject obj = JSON.parseObject(json);
                        // If "retCode" is missing, getString returns null and the equals call
                        // throws. The catch below only prints the error, so no toast is shown.
                        if (obj != null && obj.getString("retCode").equals("200")) {
                            // The success toast is shown even when the fragment is detached, but
                            // the activity is finished only while it is added.
                            ViewInject.longToast(resources.getString(R.string.change_pwd_success));
                            if (isAdded()) {
                                getActivity().finish();
                            }
                        } else {
                            ViewInject.longToast(resources.getString(R.string.change_pwd_failed));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                }
            });
        }

    }

}
