/*
 * Lets the signed-in user change either the login password or, when the launching intent sets
 * isSetPwd, the trade password, choosing the kind from a drop-down popup. The isLoginPwd flag
 * records the mode, and the popup rewires the same three input fields by swapping their hints,
 * labels, tip text and PwdTextWatcher set (built with length 6 for login, 8 for trade). Confirm
 * runs the current mode's local checks, asks again in a dialog, then sends the request: login
 * passwords go through PhapiAes with custId in a PUT, trade passwords as MD5 in a POST. A retCode
 * of 200 means success, one code per mode means a wrong old password, and any other code shows the
 * server's msg.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.adapter.PwdTextWatcher;
import com.gy.amobile.person.refactor.utils.PhapiAes;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.encrypt.StringEncrypt;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import de.greenrobot.event.EventBus;

/**
 * The views bound with click = true (llPwd, ivClosed, btnConfirm) are the ones that widgetClick
 * handles. The screen starts in login mode with the login watchers attached.
 */
public class ImChangePwdActivity extends BaseActivity{

    /** icon(跟新密码/跟新交易密码) */
    @BindView(id = R.id.ivPwdType)
    private ImageView ivPwdType;
    /** 类型(跟新密码/跟新交易密码) */
    @BindView(id = R.id.tvPwdType)
    private TextView tvPwdType;
    /** 选择(跟新密码/跟新交易密码) */
    @BindView(id = R.id.llPwdType)
    private LinearLayout llPwdType;
    /** 点击类型 */
    @BindView(id = R.id.llPwd,click = true)
    private LinearLayout llPwd;
    /** 弹出菜单的锚点 */
    @BindView(id = R.id.vPwdType)
    private View vPwdType;
    /** 输入原登录密码 */
    @BindView(id=R.id.old_login_password)
    private TextView old_login_password;
    /** 原登录密码输入框 */
    @BindView(id=R.id.etOldPwd)
    private EditText etOldPwd;
    /** 新登录密码名称 */
    @BindView(id=R.id.new_login_password)
    private TextView new_login_password;
    /** 新登录密码输入框 */
    @BindView(id=R.id.etPwd)
    private EditText etPwd;
    /** 新登录密码确定输入框 */
    @BindView(id=R.id.etSurePwd)
    private EditText etSurePwd;
    /** 取消按键 */
    @BindView(id=R.id.ivClosed,click = true)
    private ImageView ivClosed;
    /** 提交按键 */
    @BindView(id=R.id.btnConfirm,click = true)
    private Button btnConfirm;
    /** 提示消息---修改登录密码 */
    @BindView(id = R.id.warn_tips)
    private TextView warnTips;

    /** 是否为修改登录密码 true:登录密码 false:交易密码 */
    private boolean isLoginPwd =true;
    /**
     * Read from the intent extra "isSetPwd" and false when absent. While false, the popup hides
     * the trade item and mdifyTransPwd only shows a toast.
     */
    private boolean isSetPwd=false;
    /**
     * Holds the text of the last popup item chosen and starts as the login_pwd_change string. A
     * click clears the fields and swaps watchers only when its item text differs from this value.
     */
    private String lastChoice = "";
    /**
     * Rebuilt on each open, because showPopupWindow creates a new PopupWindow whenever none is
     * currently showing.
     */
    private PopupWindow pw;
    /** 登录密码(6位)--监听输入改变 */
    private PwdTextWatcher loginOldPwdTextWatcher;
    /**
     * These three are built with length 6 and attached in initTextWatcher, because login mode is
     * the starting mode.
     */
    private PwdTextWatcher loginPwdTextWatcher;
    private PwdTextWatcher loginSurePwdTextWatcher;

    /** 交易密码(8位)--监听输入改变 */
    private PwdTextWatcher tradeOldPwdTextWatcher;
    /**
     * These are built with length 8 but are attached only after the trade item is picked in the
     * popup.
     */
    private PwdTextWatcher tradePwdTextWatcher;
    private PwdTextWatcher tradeSurePwdTextWatcher;
    /**
     * Loaded from preferences in initData. When it is null, changeLoginPwd sends nothing and
     * modifySubmit shows a toast that the user info failed to load.
     */
    private User user;

    @Override
    public void setRootView() {
        setContentView(R.layout.im_change_pwd_activity);
    }

    @Override
    protected void initData() {
        super.initData();

        // The cached user supplies custId and the card-holder flag for both requests.
        user = (User) Utils.getObjectFromPreferences();

        // 获取是否是设置交易密码
        Intent intent = getIntent();
        // A null intent leaves isSetPwd false, which keeps trade-password changes unavailable.
        if (null!=intent){
            isSetPwd=intent.getBooleanExtra("isSetPwd",false);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The watchers wrap the bound EditTexts, so they are created here after super.initWidget
        // and not in a field initializer.
        initTextWatcher();

        // Seeds lastChoice with the login label so that picking login first, while already in
        // login mode, does not clear or re-register anything.
        lastChoice = getString(R.string.login_pwd_change);
    }

    /**
     * 初始化输入监听
     */
    private void initTextWatcher() {

        // 修改登录密码
        loginOldPwdTextWatcher = new PwdTextWatcher(6, etOldPwd);
        etOldPwd.addTextChangedListener(loginOldPwdTextWatcher);
        loginPwdTextWatcher = new PwdTextWatcher(6, etPwd);
        etPwd.addTextChangedListener(loginPwdTextWatcher);
        loginSurePwdTextWatcher = new PwdTextWatcher(6, etSurePwd);
        etSurePwd.addTextChangedListener(loginSurePwdTextWatcher);

        // 修改交易密码
        tradeOldPwdTextWatcher = new PwdTextWatcher(8, etOldPwd);
        tradePwdTextWatcher = new PwdTextWatcher(8, etPwd);
        tradeSurePwdTextWatcher = new PwdTextWatcher(8, etSurePwd);

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ivClosed:
                finish();
                break;

            case R.id.btnConfirm:
                // comfirm sends the click to the login or trade flow according to isLoginPwd.
                comfirm();  // 提交
                break;

            case R.id.llPwd:

                /** 弹出菜单 */
                showPopupWindow(tvPwdType.getText().toString());
                break;
        }
    }

    private void comfirm() {
        if (isLoginPwd) {  // 若是修改登录密码
            modifyLoginPwd();
        } else {        // 否则修改交易密码
            mdifyTransPwd();
        }
    }
    /**
     * 修改登录密码
     */
    private void modifyLoginPwd() {
        // Only the old password is trimmed. Spaces in the new and confirm values count toward the
        // length and equality checks.
        final String oldPwd = etOldPwd.getText().toString().trim();
        final String newPwd = etPwd.getText().toString();
        String strPwdNewConfirm = etSurePwd.getText().toString();

        // Checks run in a fixed order and the first failure shows a toast and returns: empty
        // fields (toasting each field's hint), both lengths equal 6, old differs from new, new
        // equals confirm, then Utils.isSame and Utils.isOrder on the new value.
        if (TextUtils.isEmpty(oldPwd)) {
            ViewInject.toast(etOldPwd.getHint().toString().trim());
            return;
        } else if (TextUtils.isEmpty(newPwd)) {
            ViewInject.toast(etPwd.getHint().toString().trim());
            return;
        } else if (TextUtils.isEmpty(strPwdNewConfirm)) {
            ViewInject.toast(etSurePwd.getHint().toString().trim());
            return;
        } else {
            // The confirm value's length is not tested here. It is covered by the later equality
            // check with newPwd.
            if (oldPwd.length() != 6 || newPwd.length() != 6) {
                ViewInject.toast(getResources().getString(R.string.pwd_is_six_number));
                return;
            }
            // For example, old "135790" with new "135790" stops here with the two_input_is_same2
            // message before the confirm field is compared.
            if(oldPwd.equals(newPwd)){
                ViewInject.toast(getResources().getString(R.string.two_input_is_same2));
                return;
            }
            if (!newPwd.equals(strPwdNewConfirm)) {
                ViewInject.toast(getResources().getString(R.string.two_input_password_are_different));

                return;
            }
            if (Utils.isSame(newPwd)) {    //6位数相同，启动警告
                ViewInject.toast(aty, getResources().getString(R.string.login_pwd_check_same_tips));
                return;
            }

            if (Utils.isOrder(newPwd)) {    //顺序，启动警告
                ViewInject.toast(aty, getResources().getString(R.string.login_pwd_check_order_tips));
                return;
            }
            // Nothing is sent until the user confirms. The positive button passes the captured
            // final oldPwd and newPwd to changeLoginPwd.
            HSDialog dialog = new HSDialog(aty).BuildNewDialogRecImStyle(true);
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.query));
            dialog.setSubMessage(getString(R.string.hsxt_sure_want_to_change_password));
            dialog.setPositiveButton(new OnClickDoubleEvent() {
                @Override
                public void singleClick(View v) {
                    changeLoginPwd(oldPwd,newPwd);

                }
            });
            dialog.setNegativeButton(new OnClickDoubleEvent() {
                @Override
                public void singleClick(View v) {

                }
            });
            dialog.show();
        }
    }

    /**
     * 更新登陆密码
     */
    private void changeLoginPwd(String oldPwd,String newPwd){
        if (user != null) {
            // The request goes to the V3 login-password update endpoint built by PersonHsxtConfig.
            String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_FINDPWDCONTROLLER_UPDATELOGINPWD);
            String custId = user.getCustId();
            JSONObject params = new JSONObject();
            params.put("custId", custId);
            // userType is "2" for a card holder and "1" otherwise. The trade request sends the
            // same field.
            params.put("userType", user.getCardHolder() ? "2" : "1");
            // Both passwords go through PhapiAes.encode with the customer's custId as the second
            // argument.
            params.put("oldLoginPwd", PhapiAes.encode(oldPwd,custId));
            params.put("newLoginPwd", PhapiAes.encode(newPwd,custId));

            // Sent with PUT, and the reply is read in onSuccessJson. The trade flow uses POST and
            // onSuccess.
            UrlRequestUtils.put(aty, url, params, new ServiceCallback() {
                @Override
                public void onSuccessJson(String result) {
                    // The HUD is dismissed before parsing, so it closes even when the reply cannot
                    // be read.
                    HSHud.dismiss();

                    // A reply that parses to null is ignored without any message to the user.
                    JSONObject resuleJson = JSON.parseObject(result);
                    if (null != resuleJson) {
                        try {
                            resuleJson.getString("msg");
                            // The numeric retCode chooses among success, wrong old password, and
                            // any other outcome.
                            int retCode = resuleJson.getInteger("retCode");
                            HSActivityManager.create();

                            //修改密码成功，返回登录Code=200
                            if (200 == retCode) {
                                // On success the user chooses between signing in again (yes) and
                                // staying signed in (no). Both choices close this screen.
                                final HSDialog dialog = new HSDialog(aty).BuildNewDialogRecImStyle(true);
                                dialog.setMessageIcon(getResources().getDrawable(R.drawable.query));
                                dialog.setSubMessage(getString(R.string.hsxt_change_password_success_islogin));
                                dialog.getBtnPos().setText(R.string.yes);
                                dialog.getBtnNeg().setText(R.string.no);
                                dialog.setPositiveButton(new OnClickDoubleEvent() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Clears the stored "userinfo" entry and posts
                                        // GyShowView("login") on EventBus before finishing, so
                                        // that login is shown in place of this screen.
                                        PreferenceHelper.write(aty, "userinfo", "userinfo", "");
                                        EventBus.getDefault().post(new GyPersonEvent.GyShowView("login"));
                                        finish();
                                    }

                                });
                                dialog.setNegativeButton(new OnClickDoubleEvent() {
                                    @Override
                                    public void singleClick(View v) {
                                        finish();
                                    }
                                });
                                dialog.show();
                            } else if (160108 == retCode)   //旧密码错误
                            {
                                //输入密码错误，请正确输入
                                final HSDialog dialog = new HSDialog(aty);
                                // retCode 160108 means the old login password was wrong. Its
                                // button empties the old-password field and moves focus back to
                                // it.
                                dialog.BuildConfirmDialog();
                                dialog.setSubMessage(getString(R.string.old_user_login_password_mistake));
                                dialog.setCommitButton(new OnClickDoubleEvent() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Focus is cleared from all three fields, and the old
                                        // field is made focusable before requestFocus, so the
                                        // cursor lands at position 0 of the emptied old field.
                                        etOldPwd.setText("");
                                        etOldPwd.clearFocus();
                                        etPwd.clearFocus();
                                        etSurePwd.clearFocus();
                                        etOldPwd.setFocusable(true);
                                        etOldPwd.setFocusableInTouchMode(true);
                                        etOldPwd.requestFocus();
                                        etOldPwd.setSelection(0);
                                    }
                                });
                                dialog.show();
                            } else {
                                // Any other code shows the server's msg through showDialog with
                                // success false, so the screen stays open.
                                ImChangePwdActivity.this.showDialog(resuleJson.getString("msg"), false);
                            }
                        } catch (JSONException ex) {
                            // A JSONException is only printed, and the user sees no message.
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    // A transport failure shows its message in the HUD and then dismisses the HUD.
                    HSHud.showErrorMessage(aty, msg);
                    HSHud.dismiss();
                }
            });
        }
    }

    /**
     * 修改交易密码 *
     */
    private void mdifyTransPwd() {
        //未设置密码
        if (!isSetPwd) {
            // When no trade password has been set, this toast is all that happens.
            ViewInject.toast(this, getResources().getString(R.string.please_set_the_password));
        } else {
            // Unlike the login flow, none of the trade inputs is trimmed.
            final String pwdOld = etOldPwd.getText().toString();
            final String pwd = etPwd.getText().toString();
            String pwdcomfit = etSurePwd.getText().toString();

            // Same order as the login checks, but both lengths must equal 8 and a mismatch uses
            // the no_new_confirm_pwd message.
            if (StringUtils.isEmpty(pwdOld)) {
                ViewInject.toast(etOldPwd.getHint().toString().trim());
                return;
            } else if (StringUtils.isEmpty(pwd)) {
                ViewInject.toast(etPwd.getHint().toString().trim());
                return;
            } else if (StringUtils.isEmpty(pwdcomfit)) {
                ViewInject.toast(etSurePwd.getHint().toString().trim());
                return;
            } else {
                // For example, "1234567" (7 characters) fails here, while any 8-character value
                // moves on to the equality checks.
                if (pwdOld.length() != 8 || pwd.length() != 8) {
                    ViewInject.toast(this, getResources().getString(R.string.input_8_transaction_pwd));
                    return;
                }
                if(pwd.equals(pwdOld)){
                    ViewInject.toast(this, getResources().getString(R.string.two_input_is_same2));
                    return;
                }

                if (!pwd.equals(pwdcomfit)) {
                    ViewInject.toast(this, getResources().getString(R.string.no_new_confirm_pwd));
                    return;
                }

                if (Utils.isSame(pwd)) {    //数字全部相同，启动警告
                    ViewInject.toast(this, getResources().getString(R.string.login_pwd_check_same_tips));
                    return;
                }

                if (Utils.isOrder(pwd)) {    //顺序，启动警告
                    ViewInject.toast(this, getResources().getString(R.string.login_pwd_check_order_tips));
                    return;
                }
                // Confirming the dialog calls modifySubmit with the new password first and the old
                // one second, which matches that method's parameter order.
                final HSDialog dialog = new HSDialog(aty).BuildNewDialogRecImStyle(true);
                dialog.setMessageIcon(getResources().getDrawable(R.drawable.query));
                dialog.setSubMessage(getString(R.string.hsxt_sure_want_to_change_trading_password));
                dialog.setPositiveButton(new OnClickDoubleEvent() {
                    @Override
                    public void singleClick(View v) {
                        modifySubmit(pwd, pwdOld);
                    }
                });
                dialog.setNegativeButton(new OnClickDoubleEvent() {
                    @Override
                    public void singleClick(View v) {

                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * *修改交易密码网络请求
     */
    private void modifySubmit(String newPwd, String oldPwd) {
        // The request goes to the V3 trade-password change endpoint.
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION__CHANGE_TRANSACTION_PWD);
        JSONObject object = new JSONObject();
        // Without a cached user the request is skipped and a toast is shown.
        if (user == null) {
            ViewInject.toast(this, getString(R.string.failed_to_get_user_inf));
        } else {
        object.put("custId", user.getCustId());
        // Both trade passwords are sent as StringEncrypt.string2MD5 digests. operCustId repeats
        // custId, so the user acts on their own account.
        object.put("oldTradePwd", StringEncrypt.string2MD5(oldPwd));
        object.put("newTradePwd", StringEncrypt.string2MD5(newPwd));
        object.put("userType", user.getCardHolder() ? "2" : "1");
        object.put("operCustId", user.getCustId());

        // Sent with POST. The reply is read in onSuccess, and no HUD is dismissed here.
        UrlRequestUtils.post(this, url, object, new ServiceCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject object = JSON.parseObject(result);
                if (object != null) {
                    // retCode 200 opens a dialog that closes the screen. 160360 reports a wrong
                    // old trade password. Any other code shows the server's msg.
                    if (object.getInteger("retCode") == 200) {
                        showDialog(getResources().getString(R.string.change_transaction_pwd_success), true);
                    } else if (160360 == object.getInteger("retCode")) {
                        showDialog(getString(R.string.old_trans_pwd_wrong_and_re_input), false);
                    } else {
                        showDialog(object.getString("msg"), false);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure is only passed to the base callback, and this screen shows nothing of
                // its own.
                super.onFailure(msg);
            }
        });
        }
    }

    /**
     * 修改完成交易密码后弹窗
     *
     * @param msg
     */
    public void showDialog(String msg, final boolean success) {
        // One button. With success true it finishes the activity, and with false it only closes
        // the dialog so the user can retry.
        final HSDialog dialog = new HSDialog(this).BuildNewDialogRecImStyle(false);
        dialog.setSubMessage(msg);
        dialog.setPositiveButton(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                if (success) {
                    ImChangePwdActivity.this.finish();
                } else {
                    dialog.dissmiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 弹出菜单
     */
    private void showPopupWindow(final String inf) {
        // A popup is built and shown only when none is showing, so a second tap on llPwd while it
        // is open does nothing.
        if (pw == null || !pw.isShowing()) {

            final View view = View.inflate(this, R.layout.im_change_pwd_popwin, null);
            final TextView tvLoginPwd = (TextView) view.findViewById(R.id.tvLoginPwd);
            final TextView tvTransPwd = (TextView) view.findViewById(R.id.tvTransPwd);
            RelativeLayout rlUpArrow = (RelativeLayout) view.findViewById(R.id.rlUpArrow);

            // Size is 222 by 96 dp. At density 2.0 that is 444 by 192 px after dp2px.
            pw = new PopupWindow(view, dp2px(this, 222), dp2px(this, 96));
            // Outside touches plus a transparent background let a tap outside the popup close it.
            pw.setOutsideTouchable(true);
            pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The trade-password item is offered only when isSetPwd is true.
            if (isSetPwd) {
                tvTransPwd.setVisibility(View.VISIBLE);
            } else {
                tvTransPwd.setVisibility(View.GONE);
            }
            // ***判断当前菜单显示哪一个，另外一个text默认黑色，点击后变红色****//
            if(inf.equals(tvLoginPwd.getText().toString().trim())){
                tvLoginPwd.setTextColor(getResources().getColor(R.color.red_text));
                tvTransPwd.setTextColor(getResources().getColor(R.color.black_text));
            }
            if(inf.equals(tvTransPwd.getText().toString().trim())){
                tvLoginPwd.setTextColor(getResources().getColor(R.color.black_text));
                tvTransPwd.setTextColor(getResources().getColor(R.color.red_text));
            }

            tvLoginPwd.setOnClickListener(new OnClickDoubleEvent() {
                @Override
                public void singleClick(View v) {
                    // Switches the fields to login mode by setting their hints, labels and blue
                    // tip text, and sets isLoginPwd to true.
                    etOldPwd.setHint(getResources().getString(R.string.input_old_pwd));
                    etPwd.setHint(getResources().getString(R.string.input_new_trancation_password));
                    etSurePwd.setHint(getResources().getString(R.string.agina_enter_new_pwd_again));

                    old_login_password.setText(getResources().getString(R.string.old_pwd));
                    new_login_password.setText(getResources().getString(R.string.new_pwd));

                    //修改登录密码 提示功能
                    warnTips.setTextColor(getResources().getColor(R.color.blue_text));
                    warnTips.setText(getResources().getString(R.string.special_login_pwd_change_tips));
                    // ***是否为修改登录密码 true为是****//
                    isLoginPwd =true;
                    String txt = ((TextView) v).getText().toString().trim();
                    tvPwdType.setText(txt);
                    tvLoginPwd.setTextColor(getResources().getColor(R.color.red_text));
                    tvTransPwd.setTextColor(getResources().getColor(R.color.black_text));

                    // Only on an actual change of mode are the fields emptied, lastChoice updated
                    // and the trade (8) watchers replaced by the login (6) watchers. Picking the
                    // same item again keeps the typed text.
                    if (!lastChoice.equals(txt)) {
                        etOldPwd.getText().clear();
                        etPwd.getText().clear();
                        etSurePwd.getText().clear();
                        lastChoice = txt;
                        etOldPwd.removeTextChangedListener(tradeOldPwdTextWatcher);
                        etPwd.removeTextChangedListener(tradePwdTextWatcher);
                        etSurePwd.removeTextChangedListener(tradeSurePwdTextWatcher);

                        etOldPwd.addTextChangedListener(loginOldPwdTextWatcher);
                        etPwd.addTextChangedListener(loginPwdTextWatcher);
                        etSurePwd.addTextChangedListener(loginSurePwdTextWatcher);
                    }
                    // The popup closes after every pick, whether or not the mode changed.
                    pw.dismiss();
                }
            });

            tvTransPwd.setOnClickListener(new OnClickDoubleEvent() {
                @Override
                public void singleClick(View v) {
                    // Switches the fields to trade mode with trade hints, labels and the reset
                    // tip, and sets isLoginPwd to false.
                    etOldPwd.setHint(getResources().getString(R.string.hsxt_input_trancation_password));
                    etPwd.setHint(getResources().getString(R.string.hsxt_input_new_trancation_password));
                    etSurePwd.setHint(getResources().getString(R.string.to_enter_new_pwd_again));

                    old_login_password.setText(getResources().getString(R.string.hsxt_trancation_password));
                    new_login_password.setText(getResources().getString(R.string.hsxt_new_trancation_password));

                    //修改交易密码 提示功能
                    warnTips.setTextColor(getResources().getColor(R.color.blue_text));
                    warnTips.setText(getResources().getString(R.string.forget_transaction_paw_reset));
                    // ***是否为修改登录密码 false为否****//
                    isLoginPwd = false;

                    String txt = ((TextView) v).getText().toString().trim();
                    tvPwdType.setText(txt);
                    tvLoginPwd.setTextColor(getResources().getColor(R.color.black_text));
                    tvTransPwd.setTextColor(getResources().getColor(R.color.red_text));

                    // Mirrors the login branch. Text typed under login rules is cleared, and the
                    // login (6) watchers are replaced by the trade (8) watchers.
                    if (!lastChoice.equals(txt)) {
                        // ***清空输入框*****//
                        etOldPwd.getText().clear();
                        etPwd.getText().clear();
                        etSurePwd.getText().clear();
                        lastChoice = txt;
                        etOldPwd.removeTextChangedListener(loginOldPwdTextWatcher);
                        etPwd.removeTextChangedListener(loginPwdTextWatcher);
                        etSurePwd.removeTextChangedListener(loginSurePwdTextWatcher);

                        etOldPwd.addTextChangedListener(tradeOldPwdTextWatcher);
                        etPwd.addTextChangedListener(tradePwdTextWatcher);
                        etSurePwd.addTextChangedListener(tradeSurePwdTextWatcher);
                    }
                    pw.dismiss();
                }
            });

            // The arrow area inside the popup closes it when it is showing.
            rlUpArrow.setOnClickListener(new OnClickDoubleEvent() {
                @Override
                public void singleClick(View v) {
                    v.getId();
                    if(pw != null && pw.isShowing()) {
                        pw.dismiss();
                    }
                }
            });

            // Shown below vPwdType, with an x offset of llPwd width minus popup width that lines
            // its right edge up with llPwd's. For example, 1080 − 444 = 636 px.
            pw.showAsDropDown(vPwdType, llPwd.getWidth() - pw.getWidth(), 0);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dp2px(Context context, float dpValue) {
        // Multiplies by the display density and adds 0.5 before the int cast so the result rounds
        // to the nearest pixel. For example, 222 dp at 2.75 gives 610.5 + 0.5 = 611 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dp(Context context, float pxValue) {
        // Does the reverse with the same rounding. For example, 611 px at 2.75 gives 222.18 + 0.5,
        // which truncates to 222 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
