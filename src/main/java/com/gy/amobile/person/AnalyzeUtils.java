/*
 * Wraps UserService requests and turns each JSON reply into Android Handler messages. Each request
 * method builds a UserService and sends the request with a ServiceCallback. Its onSuccessJson
 * parses the reply with fastjson, reads retCode and the data field, and maps codes to a login
 * redirect, a toast, a dialog or finishing the Activity. On SUCCESS it converts data through
 * FastJsonUtils into a bean or list and sends it as msg.obj; callers read msg.what, arg1 and obj,
 * whose layout differs between methods. Static helpers also build query URLs with the shared
 * static token and start or restart the GyIMService push service with an action extra.
 */
package com.gy.amobile.person;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.config.HsecConfig;
import com.gy.amobile.person.dbutils.SqlUtils;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.BaseBean;
import com.gy.amobile.person.refactor.im.service.GyIMService;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.IUserService;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.amobile.person.service.impl.UserService;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members, and each request method returns before doing anything when its
 * Context is null.
 */
public class AnalyzeUtils {
    /**
     * Server retCode for success; the request methods also reuse it as msg.what when handing data
     * to the handler.
     */
    public static final int SUCCESS = 200;
    /**
     * Local code put in msg.what (or, in getCacheBeanListNoDialog, in arg1) for parse exceptions,
     * transport failures and some non-success replies.
     */
    public static final int FAILURE = 201;
    public static final int LOGOUT_SUCCESS = 805;
    public static final int LOGOUT_FAILURE = 806;
    public static final int CHECK_OK = 808;
    public static final int CHECK_NG = 807;
    public static final int USERFAILE = 601;

    /**
     * In each method that checks login, either this code or NOTLOGIN_22004 sends the user through
     * Utils.noLogin and stops the callback.
     */
    public static final int NOTLOGIN = 215;
    public static final int ACC_LOCK = 217;
    public static final int HAS_SAME = 802;
    public static final int SOURCEID = 2;// sourceId 固定为2
    public static final int NOTLOGIN_22004 = 22004;

    /**
     * 204 makes the POST variant show a long centered toast and finish ctx as an Activity, while
     * the FragmentActivity variants show a dialog whose text is chosen by tag.
     */
    public static final int COMMODITYHASBEENUNDERTHESHELF = 204;

    public static final int IMAGESIZETOOBIGFLAG = 209;
    /**
     * Appended as the key parameter by getShopInfoUrl3; it starts empty and is a shared mutable
     * static, so whatever sets it affects every URL built afterwards.
     */
    public static String token = "";
    /**
     * These private codes are handled only by the three detailed single-bean methods: 590, 791 and
     * 792 each with a fixed toast, 855 with a dialog that finishes the Activity.
     */
    private static final int NOT_ENOUGH_MONEY = 590;
    private static final int TRADE_HAS_PAIED = 791;
    private static final int TRADE_CODE_WRONG = 792;
    private static final int SALERSHOPNOEXIST = 855;

    /**
     * 请求单个对象，成功时把解析结果发给 handler
     * @param ctx
     * @param url
     * @param handler
     * @param clazz
     * @param <T>
     */
    public static <T> void getSingleBean(final Context ctx, String url, final Handler handler, final Class<T> clazz) {

        // A null ctx returns before any request. Only SUCCESS, an exception and onFailure reach the
        // handler; other codes just toast, and the HUD is dismissed on any response.
        if (null == ctx) return;
        // A fresh UserService per call; the callback closes over ctx and handler, so both stay
        // referenced until the reply arrives.
        IUserService service = new UserService();
        service.getSingleBean(ctx, url, new ServiceCallback() {

            @Override
            public void onSuccessJson(String arg0) {
                super.onSuccessJson(arg0);
                // Dismisses the HUD before parsing, so even a reply that fails to parse leaves no
                // spinner showing.
                HSHud.dismiss();
                try {
                    // A reply that cannot be parsed lands in the catch below and reaches the
                    // handler as FAILURE.
                    JSONObject jobj = JSON.parseObject(arg0);

                    // May be null when the reply has no data; only the SUCCESS branch reads it.
                    JSONObject obj = jobj.getJSONObject("data");

                    // A missing retCode throws on unboxing and lands in the catch, which reports
                    // FAILURE to the handler.
                    int retCode = jobj.getInteger("retCode");
                    // If Utils.noLogin throws, the exception is printed and control falls through;
                    // the code is not SUCCESS, so the user sees only the generic toast and the
                    // handler hears nothing.
                    if (retCode == NOTLOGIN || retCode == NOTLOGIN_22004) {
                        try {
                            Utils.noLogin(ctx, "orange");
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (retCode == SUCCESS) {

                        // Stays null when data is absent or prints as empty, and the handler still
                        // gets SUCCESS with a null obj, so callers must accept null.
                        Object o = null;
                        if (null != obj && !StringUtils.isEmpty(obj.toString())) {
                            o = FastJsonUtils.getSingleBean(obj.toString(), clazz);
                        }

                        // The message carries what = SUCCESS (200) and obj = the parsed bean; arg1
                        // is not set in this variant.
                        Message msg = handler.obtainMessage();
                        msg.what = retCode;
                        msg.obj = o;
                        handler.sendMessage(msg);
                    } else {
                        // Any other code ends here with a generic toast and no handler message, so
                        // a caller waiting on the handler receives nothing.
                        ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources()
                                .getString(R.string.apply_failed_tips));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = FAILURE;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(String arg0) {
                super.onFailure(arg0);
                // Transport failure: obj carries the failure string passed in by the service.
                Message msg = handler.obtainMessage();
                msg.what = FAILURE;
                msg.obj = arg0;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * 发送 post 请求并处理返回结果
     * @param ctx
     * @param url
     * @param handler
     * @param tag
     * @param clazz
     * @param jSONObject
     * @param <T>
     */
    public static <T> void getSingleBeanByPostJson(final Context ctx, String url, final Handler handler, final int tag, final
    Class<T> clazz,JSONObject jSONObject) {
        // Returns silently on a null ctx, so neither the request nor the requestData fallback
        // message happens.
        if (null == ctx) return;
        IUserService service = new UserService();


        // The boolean tells whether the service accepted the request; false is turned into a
        // FAILURE message after this call.
        boolean requestData = service.getSingleBeanByPostJson(ctx,url,jSONObject, new ServiceCallback() {

            @Override
            public void onSuccessJson(String arg0) {
                super.onSuccessJson(arg0);
                HSLoger.systemOutLog("ApplicationHelper.isdialog:"+ApplicationHelper.isdialog);
                // ApplicationHelper.isdialog is a shared flag; while it is true the HUD is left up
                // here, so whatever set the flag must dismiss the HUD itself.
                if(!ApplicationHelper.isdialog) {
                    HSHud.dismiss();
                }
                try {
                    JSONObject jobj = JSON.parseObject(arg0);
                    JSONObject obj = jobj.getJSONObject("data");
                    int retCode = jobj.getInteger("retCode");
                    String msgStr = jobj.getString("msg");
                    // Local lookup of a stored message for this code, done before branching; it is
                    // shown only when no specific branch below matched.
                    String msgTips = SqlUtils.selectErrorMsg(String.valueOf(retCode));
                    // If noLogin throws, control continues into the chain below with the same
                    // code.
                    if (retCode == NOTLOGIN || retCode == NOTLOGIN_22004) {
                        try {
                            Utils.noLogin(ctx, "orange");
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Order matters: the specific codes are tested before SUCCESS and before the
                    // stored or server message, so a stored text for, say, 590 is never shown.
                    // Only the SUCCESS branch and the getAddCart fallback send anything to the
                    // handler.
                    if(retCode == NOT_ENOUGH_MONEY) {
                        ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources().getString(R.string.not_enough_money));
                    } else if(retCode == COMMODITYHASBEENUNDERTHESHELF) {
                        // Shows a long centered toast, then finishes ctx, which must be an
                        // Activity; otherwise the cast throws and the catch reports FAILURE with
                        // the tag.
                        Toast toast =  Toast.makeText(ctx, ctx.getString(R.string
                                .hsec_commodity_has_been_pulled_from_the_shelves), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        ((Activity) ctx).finish();
                    } else if(retCode == SALERSHOPNOEXIST) {
                        // The single button of this dialog finishes ctx as an Activity; the
                        // handler receives nothing for this code.
                        final HSNewDialog dialog = new HSNewDialog(ctx).buildDialog(false).setTitle(ApplicationHelper.getInstatnce().getResources().getString(R.string.hsec_store_does_not_exist));
                        dialog.setSingleButtonClick(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ((Activity) ctx).finish();
                            }
                        });
                        dialog.show();
                    } else if (retCode == TRADE_CODE_WRONG||retCode == HsecConfig.TRANSACTION_PASSWORD_ERROR) {
                        // 792 and the HsecConfig password-error code share one toast.
                        ViewInject.toast(ctx,ApplicationHelper.getInstatnce().getResources()
                                .getString(R.string.trade_code_wrong));
                    } else if(retCode == HsecConfig.SETTING_TRANSACTION_PASSWORD||retCode==HsecConfig.TRANSACTION_PASSWORD_IS_NOT_SET){
                        // Two HsecConfig codes share this not-set toast.
                        ViewInject.toast(ctx,ApplicationHelper.getInstatnce().getResources()
                                .getString(R.string.transaction_password_is_not_set));

                    }else if (retCode == HsecConfig.TRANSACTION_PASSWORD_LOCK) {
                        ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources()
                                .getString(R.string.transaction_password_is_lock));
                    }else if( retCode == TRADE_HAS_PAIED) {
                        ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources()
                                .getString(R.string.trade_has_paied));
                    }else if (retCode == SUCCESS) {

                        // Same null-object rule as the other variants; arg1 carries the caller's
                        // tag so one handler can tell several requests apart.
                        Object o = null;
                        if (null != obj && !StringUtils.isEmpty(obj.toString())) {
                            o = FastJsonUtils.getSingleBean(obj.toString(), clazz);
                        }

                        Message msg = handler.obtainMessage();
                        msg.what = retCode;
                        msg.obj = o;
                        msg.arg1 = tag;
                        handler.sendMessage(msg);
                    } else if(!StringUtils.isEmpty(msgTips)) {
                        // Reached only for codes no branch above handles: a locally stored message
                        // wins over the server's msg field.
                        ViewInject.toast(ctx, msgTips);
                    }else if (!StringUtils.isEmpty(msgStr)) {
                        ViewInject.toast(ctx, msgStr);
                    } else {
                        // Fallback when neither text exists. For the cart URL the handler gets
                        // FAILURE with the tag, then a toast; for example retCode 502 with empty
                        // msg and no stored text gives the maximum-exceeded text, while any other
                        // code gives the generic add-to-cart failure. Other URLs get only the
                        // generic toast.
                        if (url.contains("easybuy/getAddCart")) {
                            Message msg = handler.obtainMessage();
                            msg.what = FAILURE;
                            msg.arg1 = tag;
                            handler.sendMessage(msg);
                            if(retCode == 502) {
                                ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources().getString(R.string.add_sail_shopcart_goods_exceeded_maximum_offailed));
                            } else {
                                ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources().getString(R.string.addshopcart_failed));
                            }
                        } else {
                            ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources()
                                    .getString(R.string.apply_failed_tips));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Besides parse errors this also receives a missing retCode and the cast
                    // failure from finishing a non-Activity ctx; obj stays empty.
                    Message msg = handler.obtainMessage();
                    msg.what = FAILURE;
                    msg.arg1 = tag;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(String arg0) {
                super.onFailure(arg0);
                // obj carries the failure string; arg1 holds the tag as on the success path.
                Message msg = handler.obtainMessage();
                msg.what = FAILURE;
                msg.arg1 = tag;
                msg.obj = arg0;
                handler.sendMessage(msg);
            }
        });
        // When the service returns false this sends FAILURE with the tag and no obj, apart from
        // anything the callback may send.
        if(!requestData) {
            Message msg = handler.obtainMessage();
            msg.what = FAILURE;
            msg.arg1 = tag;
            handler.sendMessage(msg);
        }

    }

    /**
     * 请求单个对象，按返回码提示错误，成功时把解析结果发给 handler
     * @param ctx
     * @param url
     * @param handler
     * @param clazz
     * @param <T>
     */
    public static <T> void getSingleBean(final Context ctx, String url, final Handler handler, final int tag, final Class<T> clazz,final FragmentActivity activity) {
        // Same return-code handling as the POST variant, but requested through getSingleBean, with
        // tag-based texts for 204 and for tag 1000.
        if (null == ctx) return;
        IUserService service = new UserService();
        service.getSingleBean(ctx, url, new ServiceCallback() {

            @Override
            public void onSuccessJson(String arg0) {
                super.onSuccessJson(arg0);
                HSLoger.systemOutLog("ApplicationHelper.isdialog:"+ApplicationHelper.isdialog);
                if(!ApplicationHelper.isdialog) {
                    HSHud.dismiss();
                }
                try {
                    JSONObject jobj = JSON.parseObject(arg0);
                    JSONObject obj = jobj.getJSONObject("data");
                    int retCode = jobj.getInteger("retCode");
                    String msgStr = jobj.getString("msg");
                    String msgTips = SqlUtils.selectErrorMsg(String.valueOf(retCode));
                    if (retCode == NOTLOGIN || retCode == NOTLOGIN_22004) {
                        try {
                            Utils.noLogin(ctx, "orange");
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    if(retCode == NOT_ENOUGH_MONEY) {
                        ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources().getString(R.string.not_enough_money));
                    } else if(retCode == COMMODITYHASBEENUNDERTHESHELF) {//商品下架了
                        // Tag 111 picks the item-removed text and any other tag the
                        // shop-info-missing text; both are shown through Utils.showDialoga on
                        // activity rather than ctx, and the handler gets nothing.
                        if(tag == 111) {//判断是否是商品信息
                            Utils.showDialoga(activity, "此商品已下架");
                        } else {
                            Utils.showDialoga(activity, "此商铺信息不存在");
                        }
                    } else if(retCode == SALERSHOPNOEXIST) {//卖家店铺不存在
                        // Its button finishes ctx as an Activity, so ctx must be an Activity here.
                        final HSNewDialog dialog = new HSNewDialog(ctx).buildDialog(false).setTitle(ApplicationHelper.getInstatnce().getResources().getString(R.string.hsec_store_does_not_exist));
                        dialog.setSingleButtonClick(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ((Activity) ctx).finish();
                            }
                        });
                        dialog.show();
                    } else if (retCode == TRADE_CODE_WRONG||retCode == HsecConfig.TRANSACTION_PASSWORD_ERROR) {
                        ViewInject.toast(ctx,ApplicationHelper.getInstatnce().getResources()
                                .getString(R.string.trade_code_wrong));
                    } else if(retCode == HsecConfig.SETTING_TRANSACTION_PASSWORD||retCode==HsecConfig.TRANSACTION_PASSWORD_IS_NOT_SET){
                        ViewInject.toast(ctx,ApplicationHelper.getInstatnce().getResources()
                                .getString(R.string.transaction_password_is_not_set));

                    }else if (retCode == HsecConfig.TRANSACTION_PASSWORD_LOCK) {
                        ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources()
                                .getString(R.string.transaction_password_is_lock));
                    }else if( retCode == TRADE_HAS_PAIED) {
                        ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources()
                                .getString(R.string.trade_has_paied));
                    }else if (retCode == SUCCESS) {
                        Object o = null;
                        // Also skips parsing when clazz is null, so a caller that needs only the
                        // code can pass null and get SUCCESS with a null obj.
                        if (null != obj && !StringUtils.isEmpty(obj.toString()) && clazz != null) {
                            o = FastJsonUtils.getSingleBean(obj.toString(), clazz);
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = retCode;
                        msg.obj = o;
                        msg.arg1 = tag;
                        handler.sendMessage(msg);
                    } else if(!StringUtils.isEmpty(msgTips)) {
                        ViewInject.toast(ctx, msgTips);
                    }else if (!StringUtils.isEmpty(msgStr)) {
                        ViewInject.toast(ctx, msgStr);
                    }  else {
                        if (url.contains("easybuy/getAddCart")) {
                            Message msg = handler.obtainMessage();
                            msg.what = FAILURE;
                            msg.arg1 = tag;
                            handler.sendMessage(msg);
                            if(retCode == 502) {
                                ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources().getString(R.string.add_sail_shopcart_goods_exceeded_maximum_offailed));
                            } else {
                                ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources().getString(R.string.addshopcart_failed));
                            }
                        } else {
                            // By this point msgTips and msgStr are both empty, so the tag alone
                            // decides: 1000 gets the shop-info failure toast and other tags the
                            // generic one. Neither sends a handler message.
                            if ((tag == 1000) && (StringUtils.isEmpty(msgTips) && StringUtils.isEmpty(msgStr))) {
                                ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources().getString(R.string.apply_shop_info_failed));
                            } else {
                                ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources().getString(R.string.apply_failed_tips));
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception here prints the stack trace and is reported as FAILURE with
                    // the tag.
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = FAILURE;
                    msg.arg1 = tag;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(String arg0) {
                super.onFailure(arg0);
                // Transport failure: FAILURE with the tag in arg1 and the service's string in obj.
                Message msg = handler.obtainMessage();
                msg.what = FAILURE;
                msg.arg1 = tag;
                msg.obj = arg0;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Same code handling and branch order as the tagged getSingleBean, but the request goes
     * through getSingleBeanNoDialog and the HUD is never dismissed here.
     */
    public static <T> void getSingleBeanNoDialog(final Context ctx, String url, final Handler handler, final int tag, final Class<T> clazz,final FragmentActivity activity) {
        if (null == ctx) return;
        IUserService service = new UserService();
        // Unlike the POST variant, no handler message is sent if this call returns false.
        service.getSingleBeanNoDialog(ctx, url, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                HSLoger.systemOutLog("ApplicationHelper.isdialog:"+ApplicationHelper.isdialog);
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    JSONObject obj = jobj.getJSONObject("data");
                    // A missing retCode throws on unboxing and is reported as FAILURE with the
                    // tag.
                    int retCode = jobj.getInteger("retCode");
                    String msgStr = jobj.getString("msg");
                    String msgTips = SqlUtils.selectErrorMsg(String.valueOf(retCode));
                    if (retCode == NOTLOGIN || retCode == NOTLOGIN_22004) {
                        try {
                            Utils.noLogin(ctx, "orange");
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Order: specific codes, then SUCCESS, then stored text, server msg, and the
                    // cart and tag-1000 fallbacks, exactly as in the tagged getSingleBean.
                    if(retCode == NOT_ENOUGH_MONEY) {
                        ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources().getString(R.string.not_enough_money));
                    } else if(retCode == COMMODITYHASBEENUNDERTHESHELF) {//商品下架了
                        if(tag == 111) {//判断是否是商品信息
                            Utils.showDialoga(activity, "此商品已下架");
                        } else {
                            Utils.showDialoga(activity, "此商铺信息不存在");
                        }
                    } else if(retCode == SALERSHOPNOEXIST) {//卖家店铺不存在
                        final HSNewDialog dialog = new HSNewDialog(ctx).buildDialog(false).setTitle(ApplicationHelper.getInstatnce().getResources().getString(R.string.hsec_store_does_not_exist));
                        dialog.setSingleButtonClick(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ((Activity) ctx).finish();
                            }
                        });
                        dialog.show();
                    } else if (retCode == TRADE_CODE_WRONG||retCode == HsecConfig.TRANSACTION_PASSWORD_ERROR) {
                        ViewInject.toast(ctx,ApplicationHelper.getInstatnce().getResources()
                                .getString(R.string.trade_code_wrong));
                    } else if(retCode == HsecConfig.SETTING_TRANSACTION_PASSWORD||retCode==HsecConfig.TRANSACTION_PASSWORD_IS_NOT_SET){
                        ViewInject.toast(ctx,ApplicationHelper.getInstatnce().getResources()
                                .getString(R.string.transaction_password_is_not_set));

                    }else if (retCode == HsecConfig.TRANSACTION_PASSWORD_LOCK) {
                        ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources()
                                .getString(R.string.transaction_password_is_lock));
                    }else if( retCode == TRADE_HAS_PAIED) {
                        ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources()
                                .getString(R.string.trade_has_paied));
                    }else if (retCode == SUCCESS) {
                        Object o = null;
                        // A null clazz skips parsing, as in the tagged getSingleBean.
                        if (null != obj && !StringUtils.isEmpty(obj.toString()) && clazz != null) {
                            o = FastJsonUtils.getSingleBean(obj.toString(), clazz);
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = retCode;
                        msg.obj = o;
                        msg.arg1 = tag;
                        handler.sendMessage(msg);
                    } else if(!StringUtils.isEmpty(msgTips)) {
                        ViewInject.toast(ctx, msgTips);
                    }else if (!StringUtils.isEmpty(msgStr)) {
                        ViewInject.toast(ctx, msgStr);
                    }  else {
                        if (url.contains("easybuy/getAddCart")) {
                            Message msg = handler.obtainMessage();
                            msg.what = FAILURE;
                            msg.arg1 = tag;
                            handler.sendMessage(msg);
                            if(retCode == 502) {
                                ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources().getString(R.string.add_sail_shopcart_goods_exceeded_maximum_offailed));
                            } else {
                                ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources().getString(R.string.addshopcart_failed));
                            }
                        } else {
                            // Both texts are already known empty here, so only tag 1000 changes
                            // the toast.
                            if ((tag == 1000) && (StringUtils.isEmpty(msgTips) && StringUtils.isEmpty(msgStr))) {
                                ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources().getString(R.string.apply_shop_info_failed));
                            } else {
                                ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources().getString(R.string.apply_failed_tips));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = FAILURE;
                    msg.arg1 = tag;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(String err) {
                super.onFailure(err);
                // obj holds the error string from the service.
                Message msg = handler.obtainMessage();
                msg.what = FAILURE;
                msg.arg1 = tag;
                msg.obj = err;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取返回的结果
     * @param context
     * @param url
     * @param params
     * @param handler
     * @param tag
     */
    public static void getJsonFromPostConfig(final Context context, String url, StringParams params, final Handler handler, final int tag) {
        if (null == context) return;
        IUserService service = new UserService();
        // Posts form params and looks only at retCode: on SUCCESS the handler gets the msg string
        // as obj, not a bean, and data is never read.
        service.getJsonFromPostConfig(context, url, params, new ServiceCallback() {

            @Override
            public void onSuccessJson(String arg0) {
                super.onSuccessJson(arg0);
                HSHud.dismiss();
                try {
                    JSONObject jobj = JSON.parseObject(arg0);
                    // No login check here: 215 and 22004 fall into the toast branch like any other
                    // code.
                    int retCode = jobj.getInteger("retCode");
                    String msgStr = jobj.getString("msg");
                    if (retCode == SUCCESS) {
                        Message msg = handler.obtainMessage();
                        msg.what = retCode;
                        msg.obj = msgStr;
                        msg.arg1 = tag;
                        handler.sendMessage(msg);
                    } else {
                        // Non-success shows the server msg, or the generic text when it is empty,
                        // and sends nothing to the handler.
                        if (!StringUtils.isEmpty(msgStr)) {
                            ViewInject.toast(context, msgStr);
                        } else {
                            ViewInject.toast(context, context.getString(R.string.apply_failed_tips));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = FAILURE;
                    msg.arg1 = tag;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(String arg0) {
                super.onFailure(arg0);
                // The HUD is dismissed on failure too; obj stays empty.
                HSHud.dismiss();
                Message msg = handler.obtainMessage();
                msg.what = FAILURE;
                msg.arg1 = tag;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * List variant: data is read as an array and parsed into a List of clazz, and every outcome
     * except a login redirect reaches the handler with the tag in arg1.
     */
    public static <T> void getBeanList(final Context ctx, final String url, final Handler handler, final int tag, final Class<T> clazz) {
        if (null == ctx) return;
        IUserService service = new UserService();
        service.getSingleBean(ctx, url, new ServiceCallback() {

            @Override
            public void onSuccessJson(String arg0) {
                super.onSuccessJson(arg0);
                HSHud.dismiss();
                try {
                    JSONObject jobj = JSON.parseObject(arg0);

                    JSONArray obj = jobj.getJSONArray("data");

                    int retCode = jobj.getInteger("retCode");
                    if (retCode == NOTLOGIN || retCode == NOTLOGIN_22004) {
                        try {
                            Utils.noLogin(ctx, "orange");
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Unlike the single-bean methods, a non-success code is not toasted; the
                    // handler gets FAILURE with the tag and decides what to show.
                    if (retCode == SUCCESS) {
                        // Raw List: stays null when data is absent, and the handler still gets
                        // SUCCESS.
                        List list = null;
                        if (null != obj && !StringUtils.isEmpty(obj.toString())) {
                            list = FastJsonUtils.getBeanList(obj.toString(), clazz);
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = retCode;
                        msg.obj = list;
                        msg.arg1 = tag;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = FAILURE;
                        msg.arg1 = tag;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = FAILURE;
                    msg.arg1 = tag;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String arg0) {
                super.onFailure(arg0);
                // The failure string is not forwarded; obj stays empty.
                Message msg = handler.obtainMessage();
                msg.what = FAILURE;
                msg.arg1 = tag;
                handler.sendMessage(msg);
            }

        });
    }

    /**
     * Paged list load that also switches among three views: loading, data and empty. With
     * isShowLayout false the views are never touched and may be null; with true all three must be
     * non-null.
     */
    public static <T> void getBeanListNoDialog(final Context ctx, final String url, final Handler handler, final int tag, final Class<T> clazz,
                                               final View loadingLayout, final View showDataLayout, final View noDataLayout, final boolean isShowLayout) {
        if (null == ctx) return;
        HSLoger.debug("usrl is ---->", url);
        IUserService service = new UserService();
        // Shows only the loading view before the request is sent.
        if (isShowLayout) {
            loadingLayout.setVisibility(View.VISIBLE);
            showDataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        }
        // The NoDialog request involves no HUD; its boolean result is checked after the call.
        boolean result = service.getSingleBeanNoDialog(ctx, url, new ServiceCallback() {
            // Holder kept on this one callback object; the success and failure callbacks each
            // replace it with a new BaseBean before sending.
            private BaseBean mBaseBean = null;

            @Override
            public void onSuccessJson(String arg0) {
                super.onSuccessJson(arg0);
                try {
                    JSONObject jobj = JSON.parseObject(arg0);

                    JSONArray obj = jobj.getJSONArray("data");

                    int retCode = jobj.getInteger("retCode");
                    mBaseBean = new BaseBean();
                    // Each paging field falls back to 0, and msg to an empty string, when missing;
                    // retCode has no fallback, so a missing code throws and the catch sends
                    // FAILURE with a null obj.
                    mBaseBean.currentPageIndex = jobj.getInteger("currentPageIndex") == null ? 0 : jobj.getInteger("currentPageIndex");
                    mBaseBean.msg = jobj.getString("msg") == null ? "" : jobj.getString("msg");
                    mBaseBean.rows = jobj.getInteger("rows") == null ? 0 : jobj.getInteger("rows");
                    mBaseBean.totalPage = jobj.getInteger("totalPage") == null ? 0 : jobj.getInteger("totalPage");
                    mBaseBean.retCode = retCode;
                    // Message layouts differ by outcome: success sends what = tag and arg1 =
                    // retCode, while every failure sends what = FAILURE and arg1 = tag, so
                    // handlers must check both.
                    if (retCode == SUCCESS) {
                        List list = null;
                        // A null or empty-printing data still counts as success but shows the
                        // empty view and leaves data null; an empty array prints as [] and so
                        // takes the data-view path with an empty list. For example retCode 200,
                        // totalPage 3 and no data gives obj.totalPage 3, obj.data null and the
                        // empty view.
                        if (null != obj && !StringUtils.isEmpty(obj.toString())) {
                            list = FastJsonUtils.getBeanList(obj.toString(), clazz);
                            if (isShowLayout) {
                                loadingLayout.setVisibility(View.GONE);
                                showDataLayout.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (isShowLayout) {
                                loadingLayout.setVisibility(View.GONE);
                                showDataLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        mBaseBean.data = list;
                        Message msg = handler.obtainMessage();
                        msg.what = tag;
                        msg.obj = mBaseBean;
                        msg.arg1 = retCode;
                        handler.sendMessage(msg);
                    } else {
                        if (isShowLayout) {
                            loadingLayout.setVisibility(View.GONE);
                            showDataLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                        mBaseBean.data = null;
                        Message msg = handler.obtainMessage();
                        msg.what = FAILURE;
                        msg.arg1 = tag;
                        msg.obj = mBaseBean;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // obj is null on this path, unlike the non-success path, so handlers must
                    // null-check before reading BaseBean fields.
                    if (isShowLayout) {
                        loadingLayout.setVisibility(View.GONE);
                        showDataLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = FAILURE;
                    msg.arg1 = tag;
                    msg.obj = null;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String arg0) {
                super.onFailure(arg0);
                if (isShowLayout) {
                    loadingLayout.setVisibility(View.GONE);
                    showDataLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                Message msg = handler.obtainMessage();
                msg.what = FAILURE;
                msg.arg1 = tag;
                // Transport failure wraps the error string in a new BaseBean's msg, with the other
                // fields left at the bean's defaults.
                mBaseBean = new BaseBean();
                mBaseBean.msg = arg0;
                msg.obj = mBaseBean;
                handler.sendMessage(msg);
            }
        });
        // A refused request only switches to the empty view and logs the thread name; no handler
        // message is sent.
        if (!result) {
            if (isShowLayout) {
                loadingLayout.setVisibility(View.GONE);
                showDataLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
            HSLoger.systemOutLog("Thread is " + Thread.currentThread().getName());
        }
    }

    /**
     * Untagged list variant that also forwards paging: arg1 gets currentPageIndex and arg2 gets
     * totalPage.
     */
    public static <T> void getBeanList(final Context ctx, final String url, final Handler handler, final Class<T> clazz) {
        if (null == ctx) return;
        IUserService service = new UserService();
        service.getSingleBean(ctx, url, new ServiceCallback() {

            @Override
            public void onSuccessJson(String arg0) {
                super.onSuccessJson(arg0);
                HSHud.dismiss();
                try {
                    JSONObject jobj = JSON.parseObject(arg0);

                    JSONArray obj = jobj.getJSONArray("data");

                    int retCode = jobj.getInteger("retCode");
                    if (retCode == NOTLOGIN || retCode == NOTLOGIN_22004) {
                        try {
                            Utils.noLogin(ctx, "orange");
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (retCode == SUCCESS) {
                        List list = null;
                        if (null != obj && !StringUtils.isEmpty(obj.toString())) {
                            list = FastJsonUtils.getBeanList(obj.toString(), clazz);
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = retCode;
                        // Both fields are unboxed without a null check, so a SUCCESS reply lacking
                        // either goes to the catch and the handler sees FAILURE instead of the
                        // list.
                        msg.arg1 = jobj.getInteger("currentPageIndex");
                        msg.arg2 = jobj.getInteger("totalPage");
                        msg.obj = list;
                        handler.sendMessage(msg);
                    } else {
                        // Non-success sends FAILURE with no obj and no toast.
                        Message msg = handler.obtainMessage();
                        msg.what = FAILURE;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = FAILURE;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String arg0) {
                super.onFailure(arg0);
                Message msg = handler.obtainMessage();
                msg.what = FAILURE;
                // Only the failure path fills obj, with the service's string.
                msg.obj = arg0;
                handler.sendMessage(msg);
            }

        });
    }

    /**
     * Yet another message layout: success uses what = SUCCESS and arg1 = tag, while every failure
     * uses what = tag and arg1 = FAILURE.
     */
    @Deprecated
    public static <T> void getCacheBeanListNoDialog(final Context ctx, final String url, final Handler handler, final int tag, final Class<T> clazz) {
        if (null == ctx) return;
        IUserService service = new UserService();
        // No onFailure override here, so this method sends no handler message of its own for a
        // transport failure.
        boolean result = service.getSingleBeanNoDialog(ctx, url, new ServiceCallback() {

            @Override
            public void onSuccessJson(String arg0) {
                super.onSuccessJson(arg0);
                HSLoger.debug("getCacheBeanListNoDialog", "----->" + arg0);
                try {
                    JSONObject jobj = JSON.parseObject(arg0);

                    JSONArray obj = jobj.getJSONArray("data");

                    int retCode = jobj.getInteger("retCode");
                    // No login check: 215 and 22004 take the failure branch with its toast.
                    if (retCode == SUCCESS) {

                        List list = null;
                        if (null != obj && !StringUtils.isEmpty(obj.toString())) {
                            list = FastJsonUtils.getBeanList(obj.toString(), clazz);
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = SUCCESS;
                        msg.obj = list;
                        msg.arg1 = tag;
                        handler.sendMessage(msg);
                    } else {
                        // The failure message is sent before the toast, with obj null.
                        Message msg = handler.obtainMessage();
                        msg.what = tag;
                        msg.obj = null;
                        msg.arg1 = FAILURE;
                        handler.sendMessage(msg);
                        ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources().getString(R.string.apply_failed_tips));
                    }
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = tag;
                    msg.arg1 = FAILURE;
                    // Only an exception whose message is exactly this text is passed on as obj;
                    // any other exception gives obj null.
                    if ("重复访问".equals(e.getMessage())) {
                        msg.obj = e.getMessage();
                    } else {
                        msg.obj = null;
                    }
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }

        });
        // A refused request gets the same failure layout, with obj null.
        if (!result) {
            Message msg = handler.obtainMessage();
            msg.what = tag;
            msg.obj = null;
            msg.arg1 = FAILURE;
            handler.sendMessage(msg);
        }
    }

    /**
     * Appends each map entry as name=value, encoding only the value, as UTF-8 text from
     * String.valueOf, so a null value becomes the text null. Example: /list with {page=1} becomes
     * /list?&page=1, and the final replace turns it into /list?page=1; /list?x=1 becomes
     * /list?x=1&page=1; an empty map turns /list into /list?.
     */
    public static String makeURL(String p_url, Map<String, Object> params) {
        StringBuilder url = new StringBuilder(p_url);
        // Adds ? only when absent, so an existing query string is extended rather than restarted.
        if (url.indexOf("?") < 0)
            url.append('?');
        for (String name : params.keySet()) {
            // Every pair starts with &, even the first; the ?& left after a freshly added ? is
            // removed at the end.
            url.append('&');
            url.append(name);
            url.append('=');
            try {
                // Names are appended raw; values are form-encoded, so a space becomes + and an &
                // inside a value becomes %26.
                url.append(URLEncoder.encode(String.valueOf(params.get(name)), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                //this exception should  never  occur.
                e.printStackTrace();
            }
        }
        // replace changes every ?& in the string, including one already present in p_url.
        return url.toString().replace("?&", "?");
    }

    /**
     * Builds a paged shop-list URL through makeURL; HashMap gives no fixed parameter order, and a
     * null landmark or vshopName is sent as the text null.
     */
    public static String getShopTopicListUrl3(String url, int currentPageIndex,
                                              int pageSize, String landmark, String vshopName) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("currentPageIndex", currentPageIndex);
        params.put("pageSize", pageSize);
        params.put("landmark", landmark);
        params.put("vshopName", vshopName);

        url = makeURL(url, params);
        return url;
    }

    /**
     * Uses the shared static token as key, so the URL reflects whatever token holds at call time.
     */
    public static String getShopInfoUrl3(String url, String vShopId, String landmark) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("key", token);
        params.put("vShopId", vShopId);
        params.put("landmark", landmark);

        url = makeURL(url, params);
        return url;
    }

    /**
     * Starts clazz as a service with the login action extra; ctx is used without a null check, so
     * callers must pass a non-null Context.
     */
    public static <T> void loginServer(Context ctx, Class<T> clazz) {
        Intent loginPushService = new Intent(ctx, clazz);
        loginPushService.putExtra("protobuf_action", "protobuf_action_login_in");
        ctx.startService(loginPushService);
    }

    /**
     * Same Intent shape as loginServer but with the restart action; a null ctx is ignored.
     */
    protected static <T> void ReLoginServer(Context ctx, Class<T> clazz) {
        if (ctx != null) {
            Intent loginPushService = new Intent(ctx, clazz);
            loginPushService.putExtra("protobuf_action", "protobuf_action_login_restart");
            ctx.startService(loginPushService);
        }
    }

    /**
     * Restarts the push service when its class is not in the running-services list. Only the first
     * 30 entries returned by getRunningServices are searched, so a running service beyond them is
     * treated as stopped and restarted.
     */
    protected static void magagerService(Context c) {
        if (c != null) {
            ActivityManager myManager = (ActivityManager) c
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> runningService = myManager
                    .getRunningServices(30);

            // getClassName() returns the fully qualified name
            boolean isStart = ServiceIsStart(runningService, GyIMService.class.getName());
            if (!isStart) {
                HSLoger.debug("重新启动protobuf服务");
                ReLoginServer(c, GyIMService.class);
            }
        }
    }

    /**
     * Linear scan comparing class names exactly; returns true at the first match and false for an
     * empty list.
     */
    private static boolean ServiceIsStart(
            List<ActivityManager.RunningServiceInfo> mServiceList, String className) {
        boolean isStart = false;
        for (int i = 0; i < mServiceList.size(); i++) {
            if (className.equals(mServiceList.get(i).service.getClassName())) {
                isStart = true;
                break;
            }
        }
        return isStart;
    }

    /**
     * Raw variant: hands the whole reply string to the handler as obj with what = SUCCESS without
     * reading retCode, so even an error reply arrives as SUCCESS. Failures only call the base
     * callback and send nothing.
     */
    public static void getSingleBean(final Context ctx, String url, final Handler handler) {
        if(ctx != null){
            UserService service = new UserService();
            service.getSingleBean(ctx, url, new ServiceCallback() {
                @Override
                public void onSuccessJson(String json) {
                    super.onSuccessJson(json);
                    // Message.obtain() leaves the target unset until handler.sendMessage assigns
                    // it.
                    Message msg = Message.obtain();
                    msg.what = SUCCESS;
                    msg.obj = json;
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                }
            });
        }
    }

    /**
     * Same as the raw variant above, plus the tag in arg1.
     */
    public static void getSingleBean(final Context ctx, String url, final Handler handler, final int tag) {
        if(ctx != null){
            UserService service = new UserService();
            service.getSingleBean(ctx, url, new ServiceCallback() {
                @Override
                public void onSuccessJson(String json) {
                    super.onSuccessJson(json);
                    Message msg = Message.obtain();
                    msg.what = SUCCESS;
                    msg.obj = json;
                    msg.arg1 = tag;
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(String msg) {
                    // Nothing reaches the handler on failure.
                    super.onFailure(msg);
                }
            });
        }
    }
}
