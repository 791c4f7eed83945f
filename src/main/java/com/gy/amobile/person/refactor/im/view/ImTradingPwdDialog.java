/*
 * Dialog form for setting the trading password that also asks for the 6-character login password,
 * encrypts it with a one-time token from the payment platform, and sends it with the new
 * password's MD5 digest. The constructor reads the cached user, starts fetching the token when a
 * user exists, inflates the layout and wires clicks; buildTradingPwdBuild must be called next,
 * because show does nothing until it has created the Dialog. setPwd validates the fields in order
 * and calls setSubmit, which refuses to post while token is still empty. The outcome reaches the
 * host through SetPwdCallBack, which setCallBack must supply before a success dialog is confirmed.
 */
package com.gy.amobile.person.refactor.im.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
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
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;

/**
 *
 *@desc：设置交易密码
 */
public class ImTradingPwdDialog implements View.OnClickListener{
    private Activity activity;                  //上下文
    private User user;
    /**
     * Set true after a 200 reply and passed to callBack.setTradingPwd.
     */
    private boolean isSetPwd = false;
    private boolean isPay = false;

    /**
     * Null until buildTradingPwdBuild runs; show and hide both do nothing while it is null.
     */
    private Dialog dialog;
    private View view;
    private EditText etPwd;
    private EditText etSurePwd;
    private EditText etloginPwd;
    private Button btnConfirm;
    private ImageView ivClosed;
    private SetPwdCallBack callBack;
    /**
     * Filled asynchronously by getPaymentToken and stays null if that fetch fails or returns a
     * non-200 code.
     */
    private String token;                              //6位登陆密码加密后的随机数

    /**
     * The token request is started before the views exist; its callback only writes the token
     * field, so this order is harmless.
     */
    public ImTradingPwdDialog(Activity activity,boolean isPay) {
        this.activity = activity;
        this.isPay=isPay;
        this.user = (User)Utils.getObjectFromPreferences();
        if (user != null){
            getPaymentToken(user.getCustId());
        }
        initView();
        initData();
    }

    /**
     *  @desc : 弹出框的最后制作
     *  @param : []
     *  @return : com.gy.amobile.person.refactor.im.view.ImTradingPwdDialog
     */
    public ImTradingPwdDialog buildTradingPwdBuild() {
        // Wraps the view inflated in the constructor and returns this for chaining, e.g. new
        // ImTradingPwdDialog(activity, true).buildTradingPwdBuild().show().
        dialog = new Dialog(activity, R.style.LongClickDialogStyle);
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕dialog不小时
        dialog.setContentView(view);
        return this;
    }

    private void initView() {
        // Inflated with a null parent, so the root's layout parameters are not applied; the layout
        // must contain etloginPwd as well as the other four views.
        view = LayoutInflater.from(activity).inflate(R.layout.im_trading_password, null);

        etPwd = (EditText) view.findViewById(R.id.etPwd);
        etSurePwd = (EditText) view.findViewById(R.id.etSurePwd);
        btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        ivClosed = (ImageView) view.findViewById(R.id.ivClosed);
        etloginPwd = (EditText) view.findViewById(R.id.etloginPwd);
    }

    protected void initData() {
        btnConfirm.setOnClickListener(this);
        ivClosed.setOnClickListener(this);
        //是否为支付时候弹出
        if(isPay){
            btnConfirm.setBackgroundResource(R.drawable.yuan_blue_all);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClosed:
                // Closing only dismisses the dialog; the callback is not called.
                hide();
                break;
            case R.id.btnConfirm:
                setPwd();
                break;
            default:
                break;
        }
    }

    /**
     *  @desc : 设置交易密码
     *  @return : void
     */
    private void setPwd(){
        // All three inputs are trimmed, so surrounding spaces neither count toward the lengths nor
        // reach the server.
        String loginpaw=etloginPwd.getText().toString().trim();
        String pwd=etPwd.getText().toString().trim();
        String pwdcomfit=etSurePwd.getText().toString().trim();
        // The login password is checked first, so login input 12345 gets the 6-character message
        // before the trading fields are looked at; an empty or non-8-character trading field is
        // reported with that field's hint.
        if(StringUtils.isEmpty(loginpaw)){
            ViewInject.toast(activity, etloginPwd.getHint().toString().trim());
        }else if(loginpaw.length()!=6){
            ViewInject.toast(activity, activity.getResources().getString(R.string.please_input_new_6_password));
        }else if(StringUtils.isEmpty(pwd)|| pwd.length()!=8){
            ViewInject.toast(activity, etPwd.getHint().toString().trim());
        }else if(StringUtils.isEmpty(pwdcomfit)|| pwdcomfit.length()!=8){
            ViewInject.toast(activity, etSurePwd.getHint().toString().trim());
        }else if(!pwd.equals(pwdcomfit)){
            ViewInject.toast(activity, activity.getResources().getString(R.string.no_new_confirm_pwd));
        }else if(Utils.isSame(pwd)){
            ViewInject.toast(activity, activity.getResources().getString(R.string.login_pwd_check_same_tips));
        }else if(Utils.isOrder(pwd)){
            ViewInject.toast(activity, activity.getResources().getString(R.string.login_pwd_check_order_tips));
        }else{
            setSubmit(pwd,loginpaw);
        }

    }

    /**
     *  @desc : 提交设置交易密码请求
     *  @param : [pwd, loninpasswod]
     *  @return : void
     */
    private void setSubmit(String pwd,String loninpasswod){
        String  url= PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION__SET_TRANSACTION_PWD);
        JSONObject object = new JSONObject();
        if(user == null){
            ViewInject.toast(activity,"获取用户资料失败");
        }else{
            // With no token yet the user gets a retry toast, a new fetch starts and this attempt
            // is dropped; pressing confirm again after the fetch succeeds sends the request.
            if (StringUtils.isEmpty(token)) {
                ViewInject.toast(activity,"正在获取加密信息，请稍后重试");
                getPaymentToken(user.getCustId());
                return;
            }
            object.put("custId", user.getCustId());
            object.put("tradePwd", StringEncrypt.string2MD5(pwd));
            object.put("userType", user.getCardHolder() ?  "2" : "1");
            object.put("operCustId", user.getCustId());
            // The login password is encrypted with the token, and the same token is sent beside it
            // as randomToken.
            object.put("loginPwd", StringEncrypt.encrypt(loninpasswod,token));
            object.put("randomToken", token);
            UrlRequestUtils.post(activity, url, object, new ServiceCallback() {
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    JSONObject obj = JSON.parseObject(data);
                    if (obj != null) {
                        // Only retCode 200 counts as success; a null parse result shows nothing.
                        if (obj.getInteger("retCode") == 200) {
                            isSetPwd = true;
                            showDialog(activity.getResources().getString(R.string.set_transaction_pwd_success), true);
                            activity.sendBroadcast(new Intent("com.gy.amobile.person.hsxt.ui.profile.RefrushDataReceiver"));
                        } else {
                            showDialog(obj.getString("msg"), false);
                        }
                    }
                }
                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    // Network failures are shown as a toast with the error text.
                    ViewInject.toast(error);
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
        // This local HSDialog shadows the dialog field; on success its button reports to callBack
        // and closes the outer Dialog through hide, on failure it closes only this message so the
        // form stays open.
        final HSDialog dialog = new HSDialog(activity).BuildNewDialog(false);
        //是否为支付时候弹出
        if(isPay){
            dialog.getpos2().setBackgroundResource(R.drawable.yuan_blue_all);
        }
        dialog.setSubMessage(message);
        dialog.setPositiveButton( new View.OnClickListener() {
            public void onClick(View v) {
                if(success){
                    callBack.setTradingPwd(isSetPwd);
                    hide();
                }else {
                    dialog.dissmiss();
                }
            }
        });
        dialog.show();
    }

    /**
     *  @desc : 显示dialog
     *  @param : []
     *  @return : void
     */
    public void show() {
        if(dialog!=null)
            dialog.show();
    }

    /**
     *  @desc : 隐藏dialog
     *  @param : []
     *  @return : void
     */
    private void hide() {
        // Dismisses only a built dialog that is currently on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * 设置交易成功回调函数
     */
    public interface SetPwdCallBack {
        /**
         * Receives isSetPwd, which is already true whenever this is reached, because it is called
         * only from a success dialog.
         */
        void setTradingPwd(boolean isSuccess);
    }

    /** 设置交易密码回调接口 */
    public void setCallBack(SetPwdCallBack callBack){
        this.callBack=callBack;
    }


    /**
     *  @desc : 获取支付平台的密码加密随机数
     *  @param : [custId]
     *  @return : void
     */
    public void getPaymentToken(String custId){
        // Uses the EC host, not the HS host that setSubmit posts to.
        String  url                         = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_ORDER_ORDERCONTROLLER_GETTOKEN);
        // custId is added only when a fresh read of the cached user succeeds; the time parameter
        // carries the current time in milliseconds.
        User user = (User) Utils.getObjectFromPreferences();

        StringParams param                  = new StringParams();
        param.put("time",System.currentTimeMillis()+"");
        if (user != null){
            param.put("custId",custId);
        }
        // Sent without a progress dialog; failures show an HSHud error message.
        UrlRequestUtils.getNoDialog(activity,url,param,new ServiceCallback(){
            @Override
            public void onFailure(String error){
                HSHud.showErrorMessage(activity,error);
            }
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    if (jsonObject != null) {
                        // Here retCode is compared as a string, and only "200" stores data as the
                        // token; parse errors are printed and leave the token unchanged.
                        if( !StringUtils.isEmpty(jsonObject.getString("retCode")) && "200".equals(jsonObject.getString("retCode"))){
                            token = jsonObject.getString("data");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

}
