/*
 * Activity screen that collects a new 8-character trading password twice, checks it locally, and
 * posts its MD5 digest to the set-transaction-password endpoint for the user cached in
 * preferences. A confirm click runs setPwd, which toasts the first failing rule and only otherwise
 * calls setSubmit. A retCode of 200 sets isSetPwd, sends a refresh broadcast and opens a success
 * dialog; any other code opens a dialog with the server's msg. Confirming the success dialog
 * returns result code 1000 with an isSetPwd extra and closes the screen, while the isPay extra
 * only switches button backgrounds to the blue drawable.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.encrypt.StringEncrypt;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 *修改/设置交易密码
 */
public class ImTradingPassword extends BaseActivity{
    /**
     * Views injected by BindView from the layout set in setRootView; entries with click=true
     * deliver their clicks to widgetClick.
     */
    @BindView(id=R.id.etPwd)				private EditText etPwd;
    @BindView(id=R.id.etSurePwd)            private EditText etSurePwd;
    @BindView(id=R.id.btnConfirm,click=true)      private Button btnConfirm;
    @BindView(id=R.id.ivClosed,click=true)        private ImageView ivClosed;

    /**
     * Read once in initData; when null, setSubmit shows a toast instead of sending anything.
     */
    private User user;
    /**
     * Becomes true only after a 200 response and is handed back to the caller in the result
     * intent.
     */
    private boolean isSetPwd = false;
    /**
     * Taken from the isPay intent extra, default false; it only changes button styling here and in
     * showDialog.
     */
    private boolean isPay = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.im_trading_password);
    }

    @Override
    protected void initData() {
        super.initData();
        // Loads the cached user, which may be null; setSubmit checks it before building the
        // request.
        user =(User)Utils.getObjectFromPreferences();
        isPay = getIntent().getBooleanExtra("isPay",false);
        //是否为支付时候弹出
        if(isPay){
            btnConfirm.setBackgroundResource(R.drawable.yuan_blue_all);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ivClosed:
                finish();
                break;
            case R.id.btnConfirm:
                setPwd();
                break;
            default:
                break;
        }
    }

    /**
     * 设置交易密码
     */
    private void setPwd(){
        // Checks run in order and stop at the first failure; the length rule applies to pwd only,
        // so for example pwd 12345678 with confirmation 1234567 passes the length check and is
        // rejected by the equality check instead.
        String pwd=etPwd.getText().toString();
        String pwdcomfit=etSurePwd.getText().toString();
        if(StringUtils.isEmpty(pwd)){
            // Empty-field messages reuse the field's own hint text as the toast.
            ViewInject.toast(this, etPwd.getHint().toString().trim());
        }else if(StringUtils.isEmpty(pwdcomfit)){
            ViewInject.toast(this, etSurePwd.getHint().toString().trim());
        }else if(pwd.length()!=8){
            ViewInject.toast(this, getResources().getString(R.string.input_8_new_transaction_pwd));
        }else if(!pwd.equals(pwdcomfit)){
            ViewInject.toast(this, getResources().getString(R.string.no_new_confirm_pwd));
        }else if(Utils.isSame(pwd)){
            ViewInject.toast(this, getResources().getString(R.string.login_pwd_check_same_tips));
        }else if(Utils.isOrder(pwd)){
            ViewInject.toast(this, getResources().getString(R.string.login_pwd_check_order_tips));
        }else{
            setSubmit(pwd);
        }

    }

    private void setSubmit(String pwd){
        String  url= PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION__SET_TRANSACTION_PWD);
        JSONObject object = new JSONObject();
        if(user == null){
            ViewInject.toast(this,"获取用户资料失败");
        }else{
            object.put("custId", user.getCustId());
            // The password is sent only as its MD5 digest from StringEncrypt.
            object.put("tradePwd", StringEncrypt.string2MD5(pwd));
            // Card holders are sent as userType 2, everyone else as 1.
            object.put("userType", user.getCardHolder() ?  "2" : "1");
            // operCustId repeats custId: the user is acting on their own account.
            object.put("operCustId", user.getCustId());

            UrlRequestUtils.post(this, url, object, new ServiceCallback() {
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    JSONObject obj = JSON.parseObject(data);
                    if (obj != null) {
                        // Only retCode 200 counts as success; a null parse result shows no dialog
                        // at all.
                        if (obj.getInteger("retCode") == 200) {
                            isSetPwd = true;
                            showDialog(getResources().getString(R.string.set_transaction_pwd_success), true);
                            // Sends a broadcast with a profile refresh action string so any
                            // receiver registered for it can reload data.
                            sendBroadcast(new Intent("com.gy.amobile.person.hsxt.ui.profile.RefrushDataReceiver"));
                        } else {
                            showDialog(obj.getString("msg"), false);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                }
            });
        }
    }

    /**
     *  @desc : 操作成功或失败弹出框
     *  @param : [message, success]
     *  @return : void
     */

    public void showDialog(String message, final boolean success){
        // On success the positive button ends the activity with result 1000; on failure it only
        // dismisses the message so the user can correct the input and retry.
        final HSDialog dialog = new HSDialog(this).BuildNewDialog(false);
        //是否为支付时候弹出
        if(isPay){
            dialog.getpos2().setBackgroundResource(R.drawable.yuan_blue_all);
        }
        dialog.setSubMessage(message);
        dialog.setPositiveButton( new View.OnClickListener() {
            public void onClick(View v) {
                if(success){
                    Intent intent = new Intent();
                    intent.putExtra("isSetPwd", isSetPwd);
                    setResult(1000, intent);
                    finish();
                }else {
                    dialog.dissmiss();
                }
            }
        });
        dialog.show();
    }

}
