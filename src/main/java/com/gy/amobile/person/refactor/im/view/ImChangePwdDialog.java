/*
 * Shows a modal dialog for changing either the login password (6 characters) or the trading
 * password (8 characters), picked from a dropdown popup. The constructor inflates the layout and
 * wires listeners, and buildChangePwdBuild must be called before show() to create the window. The
 * isLoginPwd flag is shared between the popup handlers and the confirm path: the popup sets it,
 * and comfirm uses it to route to a validator. The validator shows a second confirmation dialog,
 * then sends the request, reads retCode and reports the result. After a successful change it turns
 * off the matching fingerprint flag in SharedPreferences.
 */
package com.gy.amobile.person.refactor.im.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.gy.amobile.person.MainActivity;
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
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import de.greenrobot.event.EventBus;

/**
 * Extends OnClickDoubleEvent so the three clicks in singleClick are handled through its
 * single-click callback rather than a plain OnClickListener.
 */
public class ImChangePwdDialog extends OnClickDoubleEvent {
    @BindView(id = R.id.etPwd)
    private EditText etPwd;
    private TextView tvPwdType;
    @BindView(id = R.id.etSurePwd)
    private EditText etSurePwd;
    @BindView(id = R.id.warn_tips)
    private TextView warnTips;
    private TextView old_login_password,warn_finger_pay,new_login_password;
    private EditText etOldPwd;
    private View view;
    private ImageView ivClosed;
    private Dialog dialog;
    private LinearLayout llPwd;
    private Button btnConfirm;
    private Context activity;
    /**
     * Selects the flow comfirm runs: true routes to modifyLoginPwd, false to mdifyTransPwd. It
     * starts true and only the popup item handlers change it.
     */
    private boolean isLoginPwd = true;
    private View vPwdType;
    private PopupWindow pw;
    //平台是否设置交易密码
    private boolean isSetPwd = false;

    /**
     * Text of the last popup item chosen, initialised to the login label in initWidget. The item
     * handlers compare against it so the fields are cleared and watchers swapped only when the
     * selection actually changes.
     */
    private String lastChoice = "";
    /**
     * Two sets of watchers over the same three EditTexts. The login set is built with 6 and the
     * trade set with 8, the same lengths the two validators demand; only one set is meant to be
     * attached at a time.
     */
    private PwdTextWatcher loginOldPwdTextWatcher, loginPwdTextWatcher, loginSurePwdTextWatcher,
            tradeOldPwdTextWatcher, tradePwdTextWatcher, tradeSurePwdTextWatcher;
    /**
     * Read once from preferences at construction and may be null. changeLoginPwd then sends
     * nothing, and modifySubmit shows a toast instead of posting.
     */
    private User user;

    /**
     * 修改密码弹框
     *
     * @param activity
     * @param isSetPwd //true:平台已经设置过交易密码,否则未设置
     */
    public ImChangePwdDialog(Activity activity, boolean isSetPwd) {
        this.activity = activity;
        this.isSetPwd = isSetPwd;
        // The user must be loaded before initView/initWidget run, and isSetPwd must be assigned
        // before initView, which reads it to show or hide the type arrow.
        user = (User) Utils.getObjectFromPreferences();
        initView();
        initWidget();
    }

    /**
     * Creates the Dialog around the view inflated in the constructor. Until this runs, dialog is
     * null, so show() and hide() do nothing. It returns this so it can be chained before show().
     */
    public ImChangePwdDialog buildChangePwdBuild(WindowManager wmManager){
        dialog = new Dialog(activity, R.style.LongClickDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        Display d = wmManager.getDefaultDisplay(); // 为获取屏幕宽、高

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width is 95% of the default display width truncated to int, e.g. a 1080 px wide screen
        // gives 1026 px; the height is left as the style defines it.
        p.width = (int)(d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
        dialog.getWindow().setAttributes(p); // 设置生效
        return this;
    }
    /**
     * Looks up every widget from the freshly inflated view; all later methods assume these fields
     * are non-null.
     */
    private void initView() {
        view = LayoutInflater.from(activity).inflate(R.layout.im_change_pwd_activity, null);
        tvPwdType = (TextView) view.findViewById(R.id.tvPwdType);
        vPwdType = view.findViewById(R.id.vPwdType);
        llPwd = (LinearLayout) view.findViewById(R.id.llPwd);
        etOldPwd = (EditText) view.findViewById(R.id.etOldPwd);
        etPwd = (EditText) view.findViewById(R.id.etPwd);
        etSurePwd = (EditText) view.findViewById(R.id.etSurePwd);
        btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        ivClosed = (ImageView) view.findViewById(R.id.ivClosed);
        warnTips = (TextView) view.findViewById(R.id.warn_tips);
        old_login_password = (TextView) view.findViewById(R.id.old_login_password);
        new_login_password = (TextView) view.findViewById(R.id.new_login_password);
        warn_finger_pay = (TextView) view.findViewById(R.id.warn_finger_pay);
        ImageView ivPwdType = (ImageView) view.findViewById(R.id.ivPwdType);
        // The arrow hinting at a type choice is shown only when a trading password exists,
        // matching singleClick, which opens the popup only in that case.
        if (isSetPwd) {
            ivPwdType.setVisibility(View.VISIBLE);
        } else {
            ivPwdType.setVisibility(View.GONE);
        }

    }


    /**
     * Runs after initView because it attaches listeners to the views found there.
     */
    protected void initWidget() {
        initTextWatcher();
        // Seeds lastChoice with the login label, the same type the dialog starts in (isLoginPwd is
        // true).
        lastChoice = activity.getString(R.string.login_pwd_change);
        // All three clicks route to singleClick below.
        llPwd.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        ivClosed.setOnClickListener(this);

        //hint设置小字号
        setHintTextSize(etOldPwd, 12);
        // Each field's hint is rebuilt as a 12 dp span; see setHintTextSize.
        setHintTextSize(etPwd, 12);
        setHintTextSize(etSurePwd, 12);
    }


    /**
     * 输入控件控制
     */
    private void initTextWatcher() {
        //原登录密码
        loginOldPwdTextWatcher = new PwdTextWatcher(6, etOldPwd);
        // Only the login watchers are attached at start. The trade watchers below are only built
        // here and get attached when the user switches to the trading password in the popup.
        etOldPwd.addTextChangedListener(loginOldPwdTextWatcher);
        //新登录密码
        loginPwdTextWatcher = new PwdTextWatcher(6, etPwd);
        etPwd.addTextChangedListener(loginPwdTextWatcher);
        //再次输入新登录密码
        loginSurePwdTextWatcher = new PwdTextWatcher(6, etSurePwd);
        etSurePwd.addTextChangedListener(loginSurePwdTextWatcher);

        //原交易密码
        tradeOldPwdTextWatcher = new PwdTextWatcher(8, etOldPwd);
        //新交易密码
        tradePwdTextWatcher = new PwdTextWatcher(8, etPwd);
        //再次输入新交易密码
        tradeSurePwdTextWatcher = new PwdTextWatcher(8, etSurePwd);
    }

    @Override
    public void singleClick(View v) {
        // Dispatches on view id: close hides the dialog, confirm validates and submits, and the
        // type row opens the chooser.
        switch (v.getId()) {
            case R.id.ivClosed:
                hide();
                break;
            case R.id.btnConfirm:
                comfirm();
                break;
            case R.id.llPwd:
                // Without a trading password there is nothing to switch to, so tapping the row
                // does nothing and the dialog stays in login mode.
                if(isSetPwd){
                    showPopupWindow(tvPwdType.getText().toString());
                }
                break;
        }
    }

    /**
     * 确认按钮点击
     */
    private void comfirm() {
        // The mode set by the popup decides which set of rules and which endpoint are used for the
        // same three fields.
        if (isLoginPwd) {
            modifyLoginPwd();
        } else {
            mdifyTransPwd();
        }
    }

    /**
     * 修改新登录密码
     */
    private void modifyLoginPwd() {
        // Only the old password is trimmed, so spaces around it don't count toward its 6
        // characters. Spaces in the new and confirm fields are kept and counted.
        final String oldPwd = etOldPwd.getText().toString().trim();
        final String newPwd = etPwd.getText().toString();
        final String strPwdNewConfirm = etSurePwd.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            ViewInject.toast(activity.getResources().getString(R.string.old_login_password_isempty));
            return;
        }
        // Checks run in a fixed order and the first failure shows its toast and returns. For
        // example, old "123456", new "12345" stops at the new-length check before any comparison.
        if (oldPwd.length() != 6) {
            ViewInject.toast(activity.getResources().getString(R.string.old_login_password_length_less));
            return;

        }
        if (TextUtils.isEmpty(newPwd)) {
            ViewInject.toast(activity.getResources().getString(R.string.new_login_password_isempty));
            return;

        }
        if (newPwd.length() != 6) {
            ViewInject.toast(activity.getResources().getString(R.string.new_login_password_length_less));
            return;
        }
        if (TextUtils.isEmpty(strPwdNewConfirm)) {
            ViewInject.toast(activity.getResources().getString(R.string.new_login_password_isempty_again));
            return;

        }
        if (strPwdNewConfirm.length() != 6) {
            ViewInject.toast(activity.getResources().getString(R.string.new_login_password_length_less));
            return;
        }
        // Same-as-old is checked before the confirm match, so old "135790", new "135790", confirm
        // "135791" reports the same-as-old message rather than a mismatch.
        if (oldPwd.equals(newPwd)) {
            ViewInject.toast(activity.getResources().getString(R.string.two_input_is_same2));
            return;
        }
        if (!newPwd.equals(strPwdNewConfirm)) {
            ViewInject.toast(activity.getResources().getString(R.string.two_login_different_password));
            return;
        }
        // Only a new password that passed every format check reaches these two pattern checks,
        // done by Utils.isSame and Utils.isOrder.
        if (Utils.isSame(newPwd)) {
            ViewInject.toast(activity, activity.getResources().getString(R.string.login_pwd_check_same_tips));
            return;
        }
        if (Utils.isOrder(newPwd)) {
            ViewInject.toast(activity, activity.getResources().getString(R.string.login_pwd_check_order_tips));
            return;
        }
        // A second confirmation dialog stands between validation and the network call; only its
        // positive button sends anything, and the negative one just closes it.
        HSDialog dialog = new HSDialog(activity).BuildNewDialogRecImStyle(true);
        dialog.setMessageIcon(activity.getResources().getDrawable(R.drawable.query));
        dialog.setSubMessage(activity.getString(R.string.hsxt_sure_want_to_change_password));
        // oldPwd and newPwd are final so this callback sends exactly the values that were
        // validated, even if the fields change afterwards.
        dialog.setPositiveButton(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View arg0) {
                changeLoginPwd(oldPwd, newPwd);
            }
        });
        dialog.setNegativeButton(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View arg0) {
            }
        });
        dialog.show();
    }

    /**
     * 修改登录密码
     *
     * @param oldPwd
     * @param newPwd
     */
    private void changeLoginPwd(String oldPwd, String newPwd) {
        // With no stored user there is no custId for the request or the encryption key, so nothing
        // is sent and no message is shown.
        if (null != user) {
            String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_FINDPWDCONTROLLER_UPDATELOGINPWD);
            String custId = user.getCustId();
            JSONObject params = new JSONObject();
            params.put("custId", custId);
            // userType is "2" for a card holder and "1" otherwise; the trading request uses the
            // same rule.
            params.put("userType", user.getCardHolder() ? "2" : "1");
            // Both passwords are encrypted with PhapiAes using custId as the key argument, so the
            // same custId must be sent in the body.
            params.put("oldLoginPwd", PhapiAes.encode(oldPwd, custId));
            params.put("newLoginPwd", PhapiAes.encode(newPwd, custId));
            // Login changes go out as a PUT through UrlRequestUtils; the trading change below uses
            // POST.
            UrlRequestUtils.put(activity, url, params, new ServiceCallback() {
                @Override
                public void onSuccessJson(String json) {
                    // The progress HUD is dismissed before parsing, so it closes even if the JSON
                    // turns out to be invalid.
                    HSHud.dismiss();
                    try {
                        final HSDialog dialog = new HSDialog(activity);
                        JSONObject jo = JSON.parseObject(json);
                        if (jo != null) {
                            String strmsg = jo.getString("msg");
                            // retCode picks one of three branches: 200 for success, 160108 for its
                            // own message with the old field refocused, and anything else shows
                            // the server's msg or a default text.
                            int resultCode = jo.getInteger("retCode");
                            HSActivityManager.create();
                            // On success the fingerprint-login flag is turned off before the user
                            // is asked whether to log in again.
                            if (200 == resultCode) {
                                if(user!=null){
                                    //密码修改成功，关闭指纹登录
                                    changeFingerStatus(user, "fingerLogin");
                                }
                                dialog.BuildNewDialogRecImStyle(true);
                                dialog.setMessageIcon(activity.getResources()
                                        .getDrawable(R.drawable.query));
                                dialog.setSubMessage(activity.getString(R.string.hsxt_change_password_success_islogin));

                                dialog.getBtnPos().setText(R.string.yes);
                                dialog.getBtnNeg().setText(R.string.no);
                                // Yes calls logoutV3, which requires the Activity given to the
                                // constructor to be a MainActivity, or the cast fails. Both
                                // answers close the password dialog.
                                dialog.setPositiveButton(new OnClickDoubleEvent() {
                                    @Override
                                    public void singleClick(View arg0) {
                                        ((MainActivity) activity).logoutV3();

                                        hide();
                                    }
                                });
                                dialog.setNegativeButton(new OnClickDoubleEvent() {
                                    @Override
                                    public void singleClick(View arg0) {
                                        hide();
                                    }
                                });
                                dialog.show();
                            } else if (160108 == resultCode) {
                                dialog.BuildConfirmDialog();
                                dialog.setSubMessage(activity.getString(R.string.old_user_login_password_mistake));
                                dialog.setCommitButton(new OnClickDoubleEvent() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Clears the old password and moves focus back to it so
                                        // the user can retype only that field; the new and confirm
                                        // entries are kept.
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
                                // Falls back to the local failure text when the server sends an
                                // empty msg.
                                dialog.BuildConfirmDialog();
                                dialog.setSubMessage(StringUtils.isEmpty(strmsg)
                                        ? activity.getString(R.string.login_pwd_change_failed) : strmsg);
                                dialog.setCommitButton(new OnClickDoubleEvent() {
                                    @Override
                                    public void singleClick(View arg0) {
                                    }

                                });
                                dialog.show();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // On a transport failure the error is shown with HSHud and the HUD dismissed;
                    // the password dialog stays open with its input.
                    super.onFailure(msg);
                    HSHud.showErrorMessage(activity, msg);
                    HSHud.dismiss();
                }
            });
        }
    }

    /**
     * 修改交易密码
     */
    private void mdifyTransPwd() {
        // In trading mode without a platform trading password, confirming only shows a toast
        // asking to set one first.
        if(!isSetPwd){
            ViewInject.toast(activity, activity.getResources()
                    .getString(R.string.please_set_the_password));
            return;
        }
        // Unlike the login flow, none of the trading fields are trimmed, so every character counts
        // toward the required 8.
        final String pwdOld = etOldPwd.getText().toString();
        final String pwd = etPwd.getText().toString();
        final String pwdcomfit = etSurePwd.getText().toString();
        if (StringUtils.isEmpty(pwdOld)) {
            ViewInject.toast(activity, activity.getResources()
                    .getString(R.string.hsxt_input_old_trancation_password_8rec));
            return;
        }
        // Same order as the login checks: emptiness and length per field, then same-as-old,
        // confirm match, and the two pattern checks, stopping at the first failure.
        if (pwdOld.length() != 8) {
            ViewInject.toast(activity, activity.getResources()
                    .getString(R.string.old_transpassword_length_less));
            return;
        }
        if (StringUtils.isEmpty(pwd)) {
            ViewInject.toast(activity, activity.getResources()
                    .getString(R.string.hsxt_please_input_new_trancation_password_8));
            return;
        }
        if (pwd.length() != 8) {
            ViewInject.toast(activity, activity.getResources()
                    .getString(R.string.hsxt_input_new_trancation_password_rec8));
            return;
        }
        if (StringUtils.isEmpty(pwdcomfit)) {
            ViewInject.toast(activity, activity.getResources()
                    .getString(R.string.hsxt_please_input_new_trancation_password_againe8_rec));
            return;
        }
        if (pwdcomfit.length() != 8) {
            ViewInject.toast(activity, activity.getResources()
                    .getString(R.string.hsxt_please_input_new_trancation_password_8));
            return;
        }
        // A new password equal to the old one is rejected before the confirm match is checked.
        if (pwd.equals(pwdOld)) {
            ViewInject.toast(activity, activity.getResources()
                    .getString(R.string.two_input_is_same2));
            return;
        }
        if (!pwd.equals(pwdcomfit)) {
            ViewInject.toast(activity, activity.getResources()
                    .getString(R.string.no_new_confirm_pwd));
            return;
        }
        if (Utils.isSame(pwd)) {
            ViewInject.toast(activity, activity.getResources()
                    .getString(R.string.login_pwd_check_same_tips));
            return;
        }
        if (Utils.isOrder(pwd)) {
            ViewInject.toast(activity, activity.getResources()
                    .getString(R.string.login_pwd_check_order_tips));
            return;
        }
        // Confirmation step like the login flow's; only the positive button submits.
        HSDialog dialog = new HSDialog(activity).BuildNewDialogRecImStyle(true);
        dialog.setMessageIcon(activity.getResources().getDrawable(R.drawable.query));
        dialog.setSubMessage(activity.getString(R.string.hsxt_sure_want_to_change_trading_password));
        dialog.setPositiveButton(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View arg0) {
                // Argument order is (new, old), matching modifySubmit's parameters.
                modifySubmit(pwd, pwdOld);
            }
        });
        dialog.setNegativeButton(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View arg0) {
            }
        });
        dialog.show();
    }

    /**
     * 修改交易密码提交
     */
    private void modifySubmit(String newPwd, String oldPwd) {
        // The URL is resolved first, but nothing is sent when user is null.
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION__CHANGE_TRANSACTION_PWD);
        JSONObject object = new JSONObject();
        if (user == null) {
            ViewInject.toast(activity, activity.getString(R.string.failed_to_get_user_inf));
            return;
        }
        object.put("custId", user.getCustId());
        // The trading passwords are passed through StringEncrypt.string2MD5, not the PhapiAes
        // scheme used for login passwords.
        object.put("oldTradePwd", StringEncrypt.string2MD5(oldPwd));
        object.put("newTradePwd", StringEncrypt.string2MD5(newPwd));
        object.put("userType", user.getCardHolder() ? "2" : "1");
        object.put("operCustId", user.getCustId());
        // custId is sent both as the customer and as operCustId, so the user acts on their own
        // account.
        UrlRequestUtils.post(activity, url, object, new ServiceCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject object = JSON.parseObject(result);
                if (object != null) {
                    // On 200 the fingerprint-pay flag is turned off, and a success dialog is shown
                    // whose button closes the whole password dialog.
                    if (object.getInteger("retCode") == 200) {
                        if(user!=null){
                            //密码修改成功，关闭指纹支付
                            changeFingerStatus(user, "fingerpay");
                        }
                        showDialog(activity.getResources().getString(R.string.change_transaction_pwd_success), true);
                    } else if (160360 == object.getInteger("retCode")) {
                        showDialog(activity.getString(R.string.old_trans_pwd_wrong_and_re_input), false);
                    } else {
                        showDialog(object.getString("msg"), false);
                    }
                }
            }

            @Override
            public void onFailure(String desc) {
                // A transport failure is passed only to the base callback; this class shows
                // nothing of its own.
                super.onFailure(desc);

            }
        });
    }

    /**
     * Shows a single-button result dialog. Its button behaviour depends on success, so a failure
     * leaves the entered fields available for another try.
     */
    public void showDialog(String msg, final boolean success) {
        final HSDialog hsDialog = new HSDialog(activity).BuildNewDialogRecImStyle(false);
        hsDialog.setSubMessage(msg);
        hsDialog.setPositiveButton(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                // Success closes the password dialog through hide(); failure dismisses only this
                // message dialog.
                if (success) {
                    hide();
                } else {
                    hsDialog.dissmiss();
                }
            }
        });
        hsDialog.show();
    }

    //修改密码内部的popupwindow
    private void showPopupWindow(String inf) {
        // A new popup is built on every tap unless one is already showing, so repeated taps never
        // stack two popups.
        if (pw == null || !pw.isShowing()) {
            View view = View.inflate(activity, R.layout.im_change_pwd_popwin, null);
            final TextView tvLoginPwd = (TextView) view.findViewById(R.id.tvLoginPwd);
            final TextView tvTransPwd = (TextView) view.findViewById(R.id.tvTransPwd);
            RelativeLayout rlUpArrow = (RelativeLayout) view.findViewById(R.id.rlUpArrow);
            // The popup is 222 x 96 dp converted by dp2px, e.g. at density 2.0 it is 444 x 192 px.
            // The transparent background pairs with setOutsideTouchable so a tap outside dismisses
            // it.
            pw = new PopupWindow(view, dp2px(activity, 222), dp2px(activity, 96));
            pw.setOutsideTouchable(true);
            pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (isSetPwd) {
                tvTransPwd.setVisibility(View.VISIBLE);
            } else {
                tvTransPwd.setVisibility(View.GONE);
            }

            // Whichever item's text equals the current tvPwdType label is coloured red and the
            // other black, marking the active type.
            if (inf.equals(tvLoginPwd.getText().toString().trim())) {
                tvLoginPwd.setTextColor(activity.getResources().getColor(R.color.red_text));
                tvTransPwd.setTextColor(activity.getResources().getColor(R.color.black_text));
            }
            if (inf.equals(tvTransPwd.getText().toString().trim())) {
                tvLoginPwd.setTextColor(activity.getResources().getColor(R.color.black_text));
                tvTransPwd.setTextColor(activity.getResources().getColor(R.color.red_text));
            }
            tvLoginPwd.setOnClickListener(new OnClickDoubleEvent() {
                @Override
                public void singleClick(View v) {
                    // Switching to login mode resets the hints, labels and tips to the login texts
                    // and hides the fingerprint-pay link.
                    etOldPwd.setHint(activity.getResources().getString(R.string.input_init_login_password));
                    etPwd.setHint(activity.getResources().getString(R.string.input_new_login_password));
                    etSurePwd.setHint(activity.getResources().getString(R.string.input_new_login_password_agin));
                    old_login_password.setText(activity.getResources().getString(R.string.old_pwd));
                    new_login_password.setText(activity.getResources().getString(R.string.new_login_password));
                    warnTips.setTextColor(activity.getResources().getColor(R.color.gray_text2));
                    warnTips.setText(activity.getResources().getString(R.string.login_special_suggestion));
                    warn_finger_pay.setVisibility(View.GONE);
                    isLoginPwd = true;
                    String text = ((TextView) v).getText().toString().trim();
                    tvPwdType.setText(text);
                    tvLoginPwd.setTextColor(activity.getResources().getColor(R.color.red_text));
                    tvTransPwd.setTextColor(activity.getResources().getColor(R.color.black_text));
                    // Only a real change of type clears the three fields and moves them from the
                    // trade watchers to the login watchers; choosing the current type again keeps
                    // what was typed.
                    if (!lastChoice.equals(text)) {
                        etOldPwd.getText().clear();
                        etPwd.getText().clear();
                        etSurePwd.getText().clear();
                        lastChoice = text;    //记忆你上次选择的text
                        //更换密码监听
                        etOldPwd.removeTextChangedListener(tradeOldPwdTextWatcher);
                        etPwd.removeTextChangedListener(tradePwdTextWatcher);
                        etSurePwd.removeTextChangedListener(tradeSurePwdTextWatcher);
                        etOldPwd.addTextChangedListener(loginOldPwdTextWatcher);
                        etPwd.addTextChangedListener(loginPwdTextWatcher);
                        etSurePwd.addTextChangedListener(loginSurePwdTextWatcher);
                    }
                    pw.dismiss();
                    // setHint above replaced each hint with plain text, so the 12 dp size has to
                    // be applied again.
                    setHintTextSize(etOldPwd, 12);
                    setHintTextSize(etPwd, 12);
                    setHintTextSize(etSurePwd, 12);
                }
            });
            tvTransPwd.setOnClickListener(new OnClickDoubleEvent() {
                @Override
                public void singleClick(View v) {
                    // Trading mode mirrors the login handler: trading hints and labels, the
                    // fingerprint tip, and the fingerprint-pay link shown.
                    etOldPwd.setHint(activity.getResources().getString(R.string.hsxt_input_old_trancation_password_8));
                    etPwd.setHint(activity.getResources().getString(R.string.hsxt_input_new_trancation_password_rec8));
                    etSurePwd.setHint(activity.getResources().getString(R.string.hsxt_input_new_trancation_password_againe8_rec));
                    old_login_password.setText(activity.getResources().getString(R.string.hsxt_trancation_password));
                    new_login_password.setText(activity.getResources().getString(R.string.hsxt_new_trancation_password));
                    warnTips.setText(activity.getResources().getString(R.string.finger_special_suggestion));
                    warn_finger_pay.setVisibility(View.VISIBLE);
                    // From now on comfirm runs the 8-character trading validation.
                    isLoginPwd = false;
                    String text = ((TextView) v).getText().toString().trim();
                    tvPwdType.setText(text);
                    tvLoginPwd.setTextColor(activity.getResources().getColor(R.color.black_text));
                    tvTransPwd.setTextColor(activity.getResources().getColor(R.color.red_text));
                    // On a real change the fields are cleared and the login watchers replaced by
                    // the trade watchers, so each field has the watcher for its current length.
                    if (!lastChoice.equals(text)) {
                        etOldPwd.getText().clear();
                        etPwd.getText().clear();
                        etSurePwd.getText().clear();
                        lastChoice = text;    //记忆你上次选择的text

                        //设置交易密码监听
                        etOldPwd.removeTextChangedListener(loginOldPwdTextWatcher);
                        etPwd.removeTextChangedListener(loginPwdTextWatcher);
                        etSurePwd.removeTextChangedListener(loginSurePwdTextWatcher);
                        etOldPwd.addTextChangedListener(tradeOldPwdTextWatcher);
                        etPwd.addTextChangedListener(tradePwdTextWatcher);
                        etSurePwd.addTextChangedListener(tradeSurePwdTextWatcher);
                    }
                    setHintTextSize(etOldPwd, 12);
                    setHintTextSize(etPwd, 12);
                    setHintTextSize(etSurePwd, 12);
                    pw.dismiss();
                }
            });

            // Tapping the arrow area of the popup just closes it when it is showing.
            rlUpArrow.setOnClickListener(new OnClickDoubleEvent() {
                @Override
                public void singleClick(View v) {
                    switch (v.getId()) {
                    }
                    if (pw != null) {
                        if (pw.isShowing()) {
                            pw.dismiss();
                        }
                    }
                }
            });

            // showAsDropDown places the popup below vPwdType, shifted right by llPwd's width minus
            // the popup's. For example, a 600 px row and a 444 px popup give a 156 px offset,
            // lining up the two right edges when vPwdType starts at llPwd's left.
            pw.showAsDropDown(vPwdType, llPwd.getWidth() - pw.getWidth(), 0);
            // This listener is attached only when the popup is opened. It posts
            // OpenTransactionPassword(true) on the default EventBus and closes the dialog.
            warn_finger_pay.setOnClickListener(new OnClickDoubleEvent() {
                @Override
                public void singleClick(View v) {
                    EventBus.getDefault().post(new GyPersonEvent.OpenTransactionPassword(true));
                    hide();
                }
            });

        }
    }

    //dp转px
    public int dp2px(Context context, float dpValue) {
        // Uses the display density, so at 3.0, 96 dp becomes 96 * 3.0 + 0.5 = 288.5 and truncates
        // to 288 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel instead of
        // always down.
        return (int) (dpValue * scale + 0.5f);
    }

    public int px2dp(Context context, float pxValue) {
        // Inverse of dp2px with the same rounding, e.g. 301 px at density 3.0 gives 100.33 + 0.5 =
        // 100.83, which truncates to 100 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Does nothing if buildChangePwdBuild has not been called, since dialog is still null.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Null and isShowing checks make it safe to call from any result dialog, even after the window
     * has already closed.
     */
    private void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * 密码修改成功，将指定的指纹开关设置为false
     */
    public void changeFingerStatus(User user, String fingrtype) {
        // Preferences are stored in a file named by the user's resNo. fingrtype is the key to
        // clear: "fingerLogin" after a login change, "fingerpay" after a trading change.
        if (user != null) {
            String name = user.getResNo();
            final SharedPreferences preferences = activity.getSharedPreferences(name, Context.MODE_PRIVATE);
            final SharedPreferences.Editor edit = preferences.edit();
            // Writes false under that key; commit writes synchronously, so the flag is stored
            // before the result dialog appears.
            edit.putBoolean(fingrtype, false);
            edit.commit();
        }
    }

    /**
     * 修改hint字体
     *
     * @param textView
     * @param size
     */
    public void setHintTextSize(EditText textView, int size) {
        // Wraps the current hint so the size span can cover all of it; it must be called after
        // every setHint, because setHint replaces the spanned hint.
        SpannableString ss = new SpannableString(textView.getHint());//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);//设置字体大小 true表示单位是dp
        // The span covers 0 to the hint length, so every character of the hint gets the size.
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span object is rebuilt on each call, with size in dp as chosen by AbsoluteSizeSpan's
        // true flag; the field's own text size is untouched.
        textView.setHint(new SpannedString(ss));
    }

}
