/*
 * Static helpers that send requests to a JSON HTTP API through HSHttp or RequestUtils and return
 * results either to a ServiceCallback or as android.os.Message objects posted to a Handler. Most
 * entry points return silently on a null Context, toast and stop when SystemTool.checkNet fails,
 * may show an HSHud loading indicator, and then send the request. Responses are parsed with
 * fastjson: retCode is read from the body, msg may be swapped for locally stored text from
 * SqlUtils.selectErrorMsg with the server text kept under realReturnMsg, and retCodes 215 and
 * 22004 lead to Utils.noLogin in most paths. Shared state written includes
 * ApplicationHelper.kickedOffline, BaseApplication.isNet and the User saved to preferences.
 */
package com.gy.amobile.person;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.HsecConfig;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.dbutils.SqlUtils;
import com.gy.amobile.person.refactor.hsxt.model.HsBaseBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.NoticeManager;
import com.gy.amobile.person.refactor.utils.PhapiAes;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.code.http.HttpCodeCallBack;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.Logger;
import com.gy.mobile.gyaf.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 该类提供请求服务器Http接口的通用方法，其中接口参数使用json格式
 */
public class UrlRequestUtils {

    public static final String TAG = "UrlRequestUtils";
    /**
     * Compared against the retCode field of the response body, not the HTTP status, and reused as
     * Message.what or arg1 to signal success to handlers.
     */
    public static final int SUCCESS = 200;
    /**
     * A response retCode that dealResultJson turns into the generic server-busy text when no local
     * message exists; also the failure value placed in Message.what or arg1 for Handler-based
     * callers.
     */
    public static final int FAILURE = 201;
    public static final int USERFAILE = 601;
    /**
     * Sent as channelType by login and logout.
     */
    public static final String MOBILE = "40";
    /**
     * 账户已被锁
     **/
    public static final int ACC_LOCK = 217;
    // 商品已下架
    public static final int COMMODITYHASBEENUNDERTHESHELF = 204;
    // 订单已提交客服
    public static final int ORDERALREADYCUSTOMERSERVICE = 205;
    // 密码错误次数
    public static final int LOGIN_PWD_INPUT_NUM = 160108;
    /** 登录密码已锁定 **/
    public static final int LOGIN_PWD_LOCKED = 160467;
    /** 交易密码已锁定 **/
    public static final int TRANS_PWD_LOCKED = 160411;

    /**
     * 使用post请求方式，请求json格式的接口服务
     *
     * @param url
     *            后缀接口
     * @param jsonParams
     *            以json格式封装的参数
     * @param serviceCallback
     *            返回参数接口
     */
    public static void post(final Context ctx, final String url,
                            final JSONObject jsonParams, final ServiceCallback serviceCallback) {
        // A null Context ends the call without invoking serviceCallback, so the caller gets no
        // reply at all.
        if(ctx == null){
            return;
        }

        // With no network only a toast is shown, before any HUD is opened; serviceCallback is not
        // called.
        if (!SystemTool.checkNet(ctx)) {
            ViewInject.toast(ctx, "网络连接有问题，请检查你的网络");
            return;
        }
        // The HUD shown here is dismissed first thing in dealResultJson on success, or in
        // onFailure below.
        HSHud.showLoadingMessage(ctx, "", true);
        // The whole serialized JSON object is stored as one value under an empty key rather than
        // as separate fields; jsonParams must be non-null or toJSONString throws before anything
        // is sent.
        StringParams params = new StringParams();
        params.put("", jsonParams.toJSONString());

        HttpConfig config = new HttpConfig();
        config.setContentType("application/json");
        // A new HSHttp with its own config is built per call so the JSON content type applies,
        // rather than using the HSHttp.getInstance() object the GET helpers use.
        HSHttp http = new HSHttp(config);
        http.urlPost(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                // All response post-processing, including HUD dismissal, message rewriting and the
                // re-login branch, happens in dealResultJson.
                dealResultJson(json, ctx, serviceCallback);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                HSLoger.debug(TAG, t.toString());
                // Transport failures skip dealResultJson entirely: strMsg from HSHttp goes
                // straight to onFailure with no retCode handling.
                HSHud.dismiss();
                serviceCallback.onFailure(strMsg);
            }
        });
    }

    /**
     * 通过GET方式，请求json格式的接口服务
     *
     * @param url
     *            后缀接口
     * @param params
     *            以json格式封装的参数
     * @param serviceCallback
     *            返回参数接口
     */
    public static void get(final Context ctx, String url,
                           final StringParams params, final ServiceCallback serviceCallback) {

        // A null Context returns without any callback; the nested check is the same guard the
        // other helpers write as an early return.
        if(ctx != null){
            if (!SystemTool.checkNet(ctx)) {
                ViewInject.toast(ctx, ctx.getResources().getString(R.string.not_net));
                return;
            }
        }else{
            return;
        }

        HSHud.showLoadingMessage(ctx, "", true);
        // Unlike post, the request goes through HSHttp.getInstance() with no JSON content type
        // set, and params are passed through unchanged.
        HSHttp http = HSHttp.getInstance();
        http.urlGet(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                // Any successful transport response clears the kicked-offline flag before the body
                // is examined, even when that body then carries 215 or 22004 and dealResultJson
                // sends the user to Utils.noLogin.
                ApplicationHelper.kickedOffline = false;
                dealResultJson(json, ctx, serviceCallback);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                HSLoger.debug(TAG, t.toString());
                // Here the callback runs before the HUD is dismissed, the reverse of the order in
                // post.
                serviceCallback.onFailure(strMsg);
                HSHud.dismiss();
            }
        });
    }

    /**
     * 通过GET方式，请求json格式的接口服务---该方式Get请求无dilog
     *
     * @param url
     *            后缀接口
     * @param params
     *            以json格式封装的参数
     * @param serviceCallback
     *            返回参数接口
     */
    public static void getNoDialog(final Context ctx, String url,
                                   StringParams params, final ServiceCallback serviceCallback) {
        if(ctx == null){
            return;
        }

        // Same flow as get but no HUD is opened; dealResultJson still calls HSHud.dismiss on
        // success, while onFailure below leaves the HUD alone.
        if (!SystemTool.checkNet(ctx)) {
            ViewInject.toast(ctx, ctx.getResources().getString(R.string.not_net));
            return;
        }
        HSHttp http = HSHttp.getInstance();
        http.urlGet(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                dealResultJson(json, ctx, serviceCallback);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                HSLoger.debug(TAG, t.toString());
                serviceCallback.onFailure(strMsg);
            }
        });

    }

    /**
     * 使用get请求，得到json格式的返回结果
     *
     * @param url
     *            后缀接口
     * @param params
     *            以json格式封装的参数
     * @param handler
     *            处理返回的json字符串
     * @param tag
     *            用于执行切换界面的标志
     */
    public static void get(final Context ctx,String url, StringParams params, final Handler handler, final int tag) {
        // Handler variant of GET: every parsed reply, including non-200 retCodes, arrives as
        // what=SUCCESS with arg1=tag, arg2=retCode and obj=the possibly rewritten JSON text; 215
        // and 22004 send nothing, and only parse errors and transport failures use what=FAILURE.
        if(ctx == null){
            return;
        }

        if (!SystemTool.checkNet(ctx)) {
            ViewInject.toast(ctx, ctx.getResources().getString(R.string.not_net));
            return;
        }
        HSHud.showLoadingMessage(ctx, "", true);

        HSHttp http = HSHttp.getInstance();
        http.urlGet(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                // retCode starts at SUCCESS but is overwritten from the body before use; a missing
                // retCode makes getInteger return null and the unboxing throws into the catch
                // below.
                int retCode = SUCCESS;
                try {
                    HSLoger.debug(TAG, json);
                    JSONObject jobj = JSON.parseObject(json);
                    retCode = jobj.getInteger("retCode");
                    // Looks up locally stored text for this retCode; null means there is no entry.
                    String msgTips = SqlUtils.selectErrorMsg(String
                            .valueOf(retCode));
                    // The two locked-password codes keep the server msg untouched and get no
                    // realReturnMsg key.
                    if ( LOGIN_PWD_LOCKED == retCode
                            || TRANS_PWD_LOCKED ==retCode) {

                    }else{
                        // A local entry replaces msg and keeps the server text in realReturnMsg;
                        // when the body has no msg key the JSON is left as received.
                        if (msgTips != null) {
                            if (jobj.containsKey("msg")) {
                                jobj.put("realReturnMsg", jobj.getString("msg"));
                                jobj.put("msg", msgTips);
                                json = jobj.toJSONString();
                            }
                        } else {
                            if (jobj.containsKey("msg")) {
                                jobj.put("realReturnMsg", jobj.getString("msg"));
                                // Codes in this list keep the server msg; any other code without a
                                // local entry shows the server-busy string. For example retCode
                                // 203 keeps its msg, while an unlisted code such as 500 gets the
                                // generic text, with the original still in realReturnMsg.
                                ArrayList<Integer> msgCode = new ArrayList<Integer>(Arrays.asList(SUCCESS, FAILURE, 203,
                                        COMMODITYHASBEENUNDERTHESHELF, ORDERALREADYCUSTOMERSERVICE, 220, 405, 406,
                                        HSHttp.HTTP_STATUS_TIMEOUT_CODES));
                                if (!msgCode.contains(retCode)) {
                                    jobj.put("msg", ctx.getResources().getString(R.string.server_is_busy_please_again_later));
                                }
                                json = jobj.toJSONString();
                            }
                        }
                    }

                    // For 215 and 22004 no Message is sent; HSHud.dismiss runs here only when
                    // Utils.noLogin throws.
                    if(retCode == 215 || retCode == 22004){
                        try {
                            Utils.noLogin(ctx, "orange");
                        } catch (Exception e) {
                            e.printStackTrace();
                            HSHud.dismiss();
                        }
                    }else{
                        // obtainMessage binds the Message to handler, so sendToTarget delivers it
                        // there.
                        Message msg = handler.obtainMessage();
                        msg.what = SUCCESS;
                        msg.arg1 = tag;
                        msg.arg2 = retCode;
                        msg.obj = json;
                        msg.sendToTarget();
                        HSHud.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    HSLoger.debug(TAG, e.toString());
                    // Parse failures report what=FAILURE with the exception text in obj; arg2 is
                    // not set.
                    Message msg = handler.obtainMessage();
                    msg.what = FAILURE;
                    msg.arg1 = tag;
                    msg.obj = e.toString();
                    msg.sendToTarget();
                    HSHud.dismiss();

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                HSLoger.debug(TAG, t.toString());
                // Transport failure: obj holds strMsg from HSHttp, arg1 the tag, and arg2 is not
                // set.
                Message msg = handler.obtainMessage();
                msg.what = FAILURE;
                msg.arg1 = tag;
                msg.obj = strMsg;
                msg.sendToTarget();
                HSHud.dismiss();
            }
        });

    }

    /**
     * 使用put请求方式，请求json格式的接口服务----修改数据
     *
     * @param url
     *            后缀接口
     * @param jsonParams
     *            以json格式封装的参数
     * @param serviceCallback
     *            返回参数接口
     */
    public static void put(final Context ctx, String url,
                           final JSONObject jsonParams, final ServiceCallback serviceCallback) {
        if(ctx == null){
            return;
        }
        if (!SystemTool.checkNet(ctx)) {
            ViewInject.toast(ctx, ctx.getResources().getString(R.string.not_net));
            return;
        }
        HSHud.showLoadingMessage(ctx, "", true);
        // Same flow as post but sent with urlPut; jsonParams is packed into one empty-key value
        // the same way and must be non-null.
        StringParams params = new StringParams();
        params.put("", jsonParams.toJSONString());

        HttpConfig config = new HttpConfig();
        config.setContentType("application/json");
        HSHttp http = new HSHttp(config);
        http.urlPut(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                dealResultJson(json, ctx, serviceCallback);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                HSLoger.debug(TAG, t.toString());
                HSHud.dismiss();
                serviceCallback.onFailure(strMsg);
            }
        });
    }

    /**
     * 使用delete请求方式，请求json格式的接口服务-----删除数据
     *
     * @param url
     *            后缀接口
     * @param jsonParams
     *            以json格式封装的参数
     * @param serviceCallback
     *            返回参数接口
     */
    public static void delete(final Context ctx, String url,
                              final StringParams jsonParams, final ServiceCallback serviceCallback) {
        if(ctx == null){
            return;
        }

        if (!SystemTool.checkNet(ctx)) {
            ViewInject.toast(ctx, "网络连接有问题，请检查你的网络");
            return;
        }
        HSHud.showLoadingMessage(ctx, "", true);

        // Unlike post and put, the parameters are already a StringParams and go to
        // urlDeleteKeyInParams as they are, though the JSON content type is still set.
        HttpConfig config = new HttpConfig();
        config.setContentType("application/json");
        HSHttp http = new HSHttp(config);
        http.urlDeleteKeyInParams(url, jsonParams, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                dealResultJson(json, ctx, serviceCallback);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                HSLoger.debug(TAG, t.toString());
                HSHud.dismiss();
                serviceCallback.onFailure(strMsg);
            }
        });
    }

    /**
     * 将json字符串进行必要的预处理，若json字符串中不包含retCode相关信息，则直接返回原json字符串
     */
    private static void dealResultJson(String json, Context ctx,
                                       ServiceCallback serviceCallback) {
        // The HUD is dismissed first, so every outcome below, including the re-login branch and
        // the failure path, runs with it closed.
        HSHud.dismiss();
        try {
            HSLoger.debug(TAG, json);
            JSONObject jobj = JSON.parseObject(json);
            // Bodies without a retCode key skip all rewriting and reach onSuccess exactly as
            // received.
            if (jobj.containsKey("retCode")) {
                // getInteger returns an Integer; a retCode key whose value is null unboxes to a
                // NullPointerException and ends in onFailure.
                int retCode = jobj.getInteger("retCode");
                String msgTips = SqlUtils.selectErrorMsg(String
                        .valueOf(retCode));
                if (LOGIN_PWD_LOCKED == retCode
                        || TRANS_PWD_LOCKED ==retCode) {

                }else{
                    // Local text takes priority over every later rule: once msgTips is found,
                    // neither the FAILURE rewrite nor the password-attempt count applies.
                    if (msgTips != null) {
                        if (jobj.containsKey("msg")) {
                            jobj.put("realReturnMsg", jobj.getString("msg"));
                            jobj.put("msg", msgTips);
                        }
                    } else {
                        if (jobj.containsKey("msg")) {
                            jobj.put("realReturnMsg", jobj.getString("msg"));

                            // Only FAILURE gets the generic busy text here; other codes without a
                            // local entry keep the server msg, unlike the Handler-based get, which
                            // replaces all unlisted codes.
                            if (retCode == FAILURE) {
                                jobj.put("msg", ctx.getResources().getString(R.string.server_is_busy_please_again_later));
                            }

                            // 密码输错时，登录密码和交易密码提示你还有几次机会
                            if( HsecConfig.TRANSACTION_PASSWORD_ERROR == retCode
                                || LOGIN_PWD_INPUT_NUM == retCode){
                                // The server msg is split on commas; the inline comments below
                                // mark the first field as the current failure count and the second
                                // as the allowed total.
                                String msg = jobj.getString("msg");
                                if(!StringUtils.isEmpty(msg)){
                                    String[] failedMsg = msg.split(",");
                                    // At least three fields are required though only the first two
                                    // are read. Example: msg "2,5,x" splits into ["2","5","x"],
                                    // both fields match the digit pattern, surplus is 5 - 2 = 3,
                                    // and msg becomes the matching password template formatted
                                    // with 3.
                                    if (failedMsg != null && failedMsg.length > 2) {
                                        // matches() must cover the whole field, so a field like
                                        // "2a" fails the test and msg keeps the server text, with
                                        // realReturnMsg already added.
                                        Pattern pattern = Pattern.compile("[0-9]*"); // 判断是否为数字字符串
                                        boolean isCurrentNum = pattern.matcher(failedMsg[0]).matches();
                                        boolean isTotalNum = pattern.matcher(failedMsg[1]).matches();

                                        if (isCurrentNum && isTotalNum) {
                                            int currentErrorCount = Integer
                                                    .parseInt(failedMsg[0]);// 当前错误数
                                            int totalErrorCount = Integer
                                                    .parseInt(failedMsg[1]);// 总的允许错误数
                                            int surplusErrorCount = totalErrorCount - currentErrorCount;

                                            // The template is chosen by which of the two codes
                                            // arrived; surplusErrorCount is passed to
                                            // String.format as an int argument.
                                            jobj.put("msg",
                                                    retCode == HsecConfig.TRANSACTION_PASSWORD_ERROR ? String.format(ctx.getResources().getString(R.string.transaction_password_error_msg), surplusErrorCount) :
                                                            String.format(ctx.getResources().getString(R.string.login_password_error_msg), surplusErrorCount));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The body is re-serialized on every retCode path, so the text handed to callbacks
                // may differ in key order or spacing from what the server sent.
                json = jobj.toJSONString();
                // 215 and 22004 end the request in Utils.noLogin: neither onSuccess nor onFailure
                // is called, even when noLogin throws.
                if((retCode == 215 || retCode == 22004)){
                    try {
                        Utils.noLogin(ctx, "orange");
                        return;           // 本次请求结束
                    } catch (Exception e) {
                        e.printStackTrace();
                        HSHud.dismiss();
                        return;
                    }
                }
            }
            // Any other retCode, including error codes, goes to onSuccess, so callers must inspect
            // retCode themselves. onSuccess and onSuccessJson receive the same string, in that
            // order.
            serviceCallback.onSuccess(json);
            serviceCallback.onSuccessJson(json);
        } catch (Exception e) {
            // Parse errors, non-integer retCode values and exceptions thrown by the callbacks
            // themselves all end here, so an onSuccess that throws also triggers onFailure.
            e.printStackTrace();
            HSLoger.debug(TAG, e.toString());
            HSHud.dismiss();
            serviceCallback.onFailure(e.toString());
        }
    }

    /**
     * 特殊处理-----不替换为通用的错误提示，也不关闭加载框
     * @param json
     * @param ctx
     * @param serviceCallback
     */
    private static void dealResultJsonRec(String json, final Context ctx, final ServiceCallback serviceCallback){
        // There is no HSHud.dismiss on the normal path; the HUD is closed here only on the
        // re-login exception and parse-failure paths, leaving it to the caller otherwise.
        try {
            HSLoger.debug(TAG, json);
            JSONObject jobj = JSON.parseObject(json);
            if (jobj.containsKey("retCode")) {
                int retCode = jobj.getInteger("retCode");
                String msgTips = SqlUtils.selectErrorMsg(String.valueOf(retCode));
                if (LOGIN_PWD_LOCKED == retCode  || TRANS_PWD_LOCKED ==retCode) {
                }else{
                    if (msgTips != null) {
                        if (jobj.containsKey("msg")) {
                            jobj.put("realReturnMsg", jobj.getString("msg"));
                            jobj.put("msg", msgTips);
                        }
                    } else {
                        // Unlike dealResultJson, codes without a local entry keep the server msg
                        // for every retCode, FAILURE included, and no password-attempt rewrite is
                        // done.
                        if (jobj.containsKey("msg")) {
                            jobj.put("realReturnMsg", jobj.getString("msg"));
                        }
                    }
                }

                json = jobj.toJSONString();
                // Same re-login exit as dealResultJson: no callback fires for 215 or 22004.
                if ((retCode == 215 || retCode == 22004)) {
                    try {
                        Utils.noLogin(ctx, "orange");
                        return;           // 本次请求结束
                    } catch (Exception e) {
                        e.printStackTrace();
                        HSHud.dismiss();
                        return;
                    }
                }
            }
            // Non-200 codes also arrive through onSuccess here.
            serviceCallback.onSuccess(json);
            serviceCallback.onSuccessJson(json);
        }catch (Exception e) {
            e.printStackTrace();
            HSLoger.debug(TAG, e.toString());
            HSHud.dismiss();
            serviceCallback.onFailure(e.toString());
        }

    }



    /**
     * 使用post请求方式，请求json格式的接口服务
     *
     * @param url
     *            后缀接口
     * @param jsonParams
     *            以json格式封装的参数
     * @param serviceCallback
     *            返回参数接口
     */
    public static void postRequest(final Context ctx, final String url,
                            final JSONObject jsonParams, final ServiceCallback serviceCallback) {
        if(ctx == null){
            return;
        }

        if (!SystemTool.checkNet(ctx)) {
            ViewInject.toast(ctx, "网络连接有问题，请检查你的网络");
            return;
        }
        // This HUD shows the in-process text with a background progress bar; dealResultJsonRec
        // does not dismiss it on success, so the ServiceCallback has to close it.
        HSHud.showLoadingMessage(ctx, ctx.getString(R.string.in_process_please_wait), false, true);
        HSHud.setBackgroundProgressBar(ctx);

        StringParams params = new StringParams();
        params.put("", jsonParams.toJSONString());

        HttpConfig config = new HttpConfig();
        config.setContentType("application/json");
        HSHttp http = new HSHttp(config);
        http.urlPost(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                dealResultJsonRec(json, ctx, serviceCallback);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                HSLoger.debug(TAG, t.toString());
                HSHud.dismiss();
                serviceCallback.onFailure(strMsg);
            }
        });
    }


    /**
     * 使用post请求方式 处理json数据通用方法----该方法请求无dialog
     *
     * @param url
     * @param jsonParams
     * @param serviceCallback
     */
    public static void postNoDialog(final Context ctx, String url, final JSONObject jsonParams,
                              final ServiceCallback serviceCallback) {
        if(ctx == null){
            return;
        }
        if (!SystemTool.checkNet(ctx)) {
            ViewInject.toast(ctx, ctx.getResources().getString(R.string.not_net));
            return;
        }
        // No HUD is opened here, yet dealResultJson and onFailure below still call HSHud.dismiss.
        StringParams params = new StringParams();
        params.put("", jsonParams.toJSONString());

        HttpConfig config = new HttpConfig();
        config.setContentType("application/json");
        HSHttp http = new HSHttp(config);
        http.urlPost(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                dealResultJson(json, ctx, serviceCallback);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                HSLoger.debug(TAG, t.toString());
                HSHud.dismiss();
                serviceCallback.onFailure(strMsg);
            }
        });
    }

    /**
     * 使用post请求方式，请求json格式的接口服务，返回数据为List<T>
     *
     * @param url
     *            后缀接口
     * @param jsonParams
     *            以json格式封装的参数
     * @param clazz
     *            指定返回数据类型
     * @param handler
     *            处理返回的json字符串
     * @param tag
     *            Message的标识
     */
    public static <T> void postBeanList(final Context ctx, String url,
                                        JSONObject jsonParams, final Handler handler, final int tag,
                                        final Class<T> clazz, final View loadingLayout,
                                        final View showDataLayout, final View noDataLayout,
                                        boolean isShowLayout) {
        HSLoger.debug("postBeanListNoDialog usrl is ---->", url);
        if(ctx == null){
            return;
        }

        if (!SystemTool.checkNet(ctx)) {
            ViewInject.toast(ctx, ctx.getResources().getString(R.string.not_net));
            return;
        }
        // isShowLayout is copied into a final local so the anonymous callback can read it; when it
        // is true, loadingLayout, showDataLayout and noDataLayout must all be non-null, and only
        // loadingLayout starts visible.
        final boolean isShowLayoutView = isShowLayout;
        if (isShowLayoutView) {
            loadingLayout.setVisibility(View.VISIBLE);
            showDataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        }

        HSHud.showLoadingMessage(ctx, "", true);
        StringParams params = new StringParams();
        params.put("", jsonParams.toJSONString());

        HttpConfig config = new HttpConfig();
        config.setContentType("application/json");
        HSHttp http = new HSHttp(config);
        http.urlPost(url, params, new StringCallback() {
            // mBaseBean is rebuilt for each response, so a message's obj never shares a bean with
            // an earlier message from this callback.
            private HsBaseBean mBaseBean = null;

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();// 关闭对话框
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    JSONArray obj = jobj.getJSONArray("data");
                    // A missing retCode unboxes to a NullPointerException, which lands in the
                    // catch and reports FAILURE with obj null.
                    int retCode = jobj.getInteger("retCode");
                    mBaseBean = new HsBaseBean();
                    // Paging fields default to 0, and retMsg to an empty string, when the body
                    // omits them.
                    mBaseBean.currentPageIndex = (jobj
                            .getInteger("currentPageIndex") == null ? 0
                            : jobj.getInteger("currentPageIndex"));
                    mBaseBean.retMsg = jobj.getString("retMsg") == null ? ""
                            : jobj.getString("retMsg");
                    mBaseBean.totalNum = (jobj.getInteger("totalNum") == null ? 0
                            : jobj.getInteger("totalNum"));
                    mBaseBean.totalPage = (jobj.getInteger("totalPage") == null ? 0
                            : jobj.getInteger("totalPage"));
                    mBaseBean.retCode = retCode;
                    // Success: what=tag, arg1=200, obj=the HsBaseBean whose data is the parsed
                    // list, or null when data is missing or its text is empty, in which case
                    // noDataLayout is shown instead of showDataLayout. For 215 and 22004 the
                    // handler gets no message and the layouts stay in their loading state.
                    if (retCode == SUCCESS) {
                        List<T> list = null;
                        if (obj == null || StringUtils.isEmpty(obj.toString())) {
                            if (isShowLayoutView) {
                                loadingLayout.setVisibility(View.GONE);
                                showDataLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            list = FastJsonUtils.getBeanList(obj.toString(),
                                    clazz);
                            if (isShowLayoutView) {
                                loadingLayout.setVisibility(View.GONE);
                                showDataLayout.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                            }
                        }
                        mBaseBean.data = list;
                        Message msg = handler.obtainMessage();
                        msg.what = tag;
                        msg.obj = mBaseBean;
                        msg.arg1 = retCode;
                        handler.sendMessage(msg);
                    } else if(retCode == 215 || retCode == 22004){
                        // 登录已失效，需重新登录
                        Utils.noLogin(ctx, "orange");
                    }else {
                        // Other codes report what=tag, arg1=FAILURE and the bean with data null,
                        // so retMsg and the paging fields are still readable by the handler.
                        if (isShowLayoutView) {
                            loadingLayout.setVisibility(View.GONE);
                            showDataLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                        mBaseBean.data = null;
                        Message msg = handler.obtainMessage();
                        msg.what = tag;
                        msg.arg1 = FAILURE;
                        msg.obj = mBaseBean;
                        handler.sendMessage(msg);// 其余错误提醒
                    }

                } catch (Exception e) {
                    if (isShowLayoutView) {
                        loadingLayout.setVisibility(View.GONE);
                        showDataLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = tag;
                    msg.arg1 = FAILURE;
                    msg.obj = null;
                    handler.sendMessage(msg);// 其余错误提醒
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Transport failure: arg1=FAILURE, arg2 carries HSHttp's errorNo, and the new bean
                // holds only retMsg=strMsg.
                HSHud.dismiss();
                if (isShowLayoutView) {
                    loadingLayout.setVisibility(View.GONE);
                    showDataLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                Message msg = handler.obtainMessage();
                msg.what = tag;
                msg.arg1 = FAILURE;
                msg.arg2 = errorNo;
                mBaseBean = new HsBaseBean();
                mBaseBean.retMsg = strMsg;
                msg.obj = mBaseBean;
                handler.sendMessage(msg);// 其余错误提醒
            }
        });
    }

    /**
     * 账号登陆
     * @param ctx
     */
    public static <T> void login(final Context ctx, String uuid, String uName, String uPwd, final boolean hasCard,
                                 final Handler handler, final Class<T> clazz){

        if(ctx == null){
            return;
        }

        // No checkNet call is made here, unlike the request helpers above; only the null Context
        // is guarded.
        String url = PersonHsxtConfig.getLoginOrLogoutUrl(true);
        Map<String, Object> params = new ArrayMap<String, Object>();
        // Card holders log in by resource number, others by mobile; the unused field is sent as an
        // empty string. Example: hasCard true with uName "abc" gives resNo="abc" and mobile="".
        params.put("resNo", hasCard? uName:"");
        params.put("mobile", hasCard? "":uName);
        params.put("loginIp", NetworkUtils.getLocalIpAddress(BaseApplication.instance));
        // An empty password switches to uuid-based login: uuid is sent and loginPwd is omitted;
        // otherwise the password is encoded with PhapiAes using uName as the second argument and
        // uuid is omitted.
        if(StringUtils.isEmpty(uPwd)){
            params.put("uuid", uuid);
        }else{
            params.put("loginPwd", PhapiAes.encode(uPwd, uName));
        }
        params.put("versionNumber", SystemTool.getAppVersionName(BaseApplication.instance));
        params.put("channelType", MOBILE);

        // The fifth argument true sits in the isShowDialog position that the list helpers below
        // fill from their own isShowDialog parameter.
        RequestUtils.requestData(ctx, HttpMethod.POST, url, params, true, new HttpCodeCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                HSLoger.debug(TAG, result);
                try {
                    JSONObject jobj = JSON.parseObject(result);
                    JSONObject data = jobj.getJSONObject("data");


                    int retCode = jobj.getInteger("retCode");
                    T bean = null;
                    // bean stays null when the body has no data object.
                    if (data != null && !StringUtils.isEmpty(data.toString())) {
                        bean = FastJsonUtils.getSingleBean(data.toString(), clazz);
                    }

                    // On SUCCESS bean is cast to User, so clazz must be User or a subclass; a null
                    // bean or a failed cast throws into the catch, where only the login-failed
                    // toast is shown and the handler receives nothing.
                    if (retCode == SUCCESS) {
                        User user = (User) bean;
                        user.setCardHolder(hasCard);
                        Logger.i("", "hddomain:" + user.getHdDomain());
                        // The user is saved to preferences before the handler hears of success, so
                        // a handler reading preferences sees the new login; the message and notice
                        // managers are cleared only after the message is sent.
                        Utils.saveObjectToPreferences(user);
                        Message msg = handler.obtainMessage();
                        msg.what = SUCCESS;
                        msg.obj = bean;
                        handler.sendMessage(msg);// 发送返回值

                        // 清空消息管理器
                        MessageManager.clearMessageManager();
                        // 清空公告管理器
                        NoticeManager.clearNoticeManager();
                    }else {
                        // Failure: what is the retCode itself, obj the parsed data bean or null,
                        // and the Bundle entry "json" holds the full body with msg replaced by
                        // local error text when one exists. handler.sendMessage sets the target,
                        // so a plain new Message() still reaches handler.
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        String realReturnMsg = SqlUtils.selectErrorMsg(String.valueOf(retCode));
                        if (!StringUtils.isEmpty(realReturnMsg)) {
                            jobj.put("msg", realReturnMsg);
                        }
                        bundle.putString("json", jobj.toJSONString());
                        msg.setData(bundle);
                        msg.what = retCode;
                        msg.obj = bean;
                        handler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    // Parse errors and cast failures only toast; the handler receives no message.
                    e.printStackTrace();
                    ViewInject.toast(ctx.getString(R.string.hsxt_login_failed));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors also toast without notifying the handler, so callers waiting on
                // it get no reply.
                HSLoger.debug(TAG, "Error: " + ex.toString());
                ViewInject.toast(ctx.getString(R.string.hsxt_login_failed));
            }
        });

    }



    /**
     * 退出登陆
     * @param ctx
     * @param user
     * @param handler
     */
    public static void logout(final Context ctx, final User user, final Handler handler){
        if(ctx == null){
            return;
        }

        String url = PersonHsxtConfig.getLoginOrLogoutUrl(false);
        Map<String, Object> params = new ArrayMap<String, Object>();
        // user must be non-null; userType is "2" for card holders and "1" otherwise, matching the
        // card-holder flag stored at login.
        params.put("custId", user.getCustId());
        params.put("channelType", MOBILE);
        params.put("token", user.getToken());
        params.put("userType", user.getCardHolder() ? "2" : "1");

        RequestUtils.requestData(ctx, HttpMethod.POST, url, params, true, new HttpCodeCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                HSLoger.debug(TAG, result);
                try {
                    JSONObject obj = JSON.parseObject(result);
                    Message msg = handler.obtainMessage();
                    // what carries the server retCode directly; a body without retCode throws on
                    // unboxing, the exception is swallowed below, and no message is sent.
                    msg.what = obj.getInteger("retCode");
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Message message = handler.obtainMessage();
                // Transport errors report what=FAILURE, so a handler cannot tell them apart from a
                // server retCode of 201.
                message.what = FAILURE;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 列表请求 处理方法
     * @param ctx
     * @param url
     * @param map
     * @param httpMethod
     * @param isShowDialog
     * @param handler
     * @param tag                Message的标识
     */
    public static <T> void requestForList(final Context ctx,
                                           String url ,Map<String,Object> map , HttpMethod httpMethod,
                                           boolean isShowDialog,final Handler handler,final Class<T> clazz,final int tag
                                           ){
        if(ctx == null){
            return;
        }

        // With no network this helper still notifies the handler: it sets BaseApplication.isNet to
        // false and sends what=FAILURE with arg1=tag.
        if (!SystemTool.checkNet(ctx) && ctx != null) {
            ViewInject.toast(ctx, ctx.getResources().getString(R.string.not_net));
            BaseApplication.isNet = false;
            sendMessage(handler, FAILURE, "", tag);
            return;
        }

        RequestUtils.requestData(ctx, httpMethod, url, map, isShowDialog, new HttpCodeCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject obj = JSON.parseObject(result);
                    Integer retCode = obj.getInteger("retCode");

                    // Message.obtain returns a pooled Message with its fields reset, so arg2 stays
                    // 0 when totalPage is absent.
                    Message msg = Message.obtain();

                    if (retCode != null && SUCCESS == retCode) {
                        String data = obj.getString("data");
                        List<T> rows = null;
                        // rows stays null when clazz is null or data is empty, so the handler must
                        // accept a null list.
                        if (clazz != null && !StringUtils.isEmpty(data)) {
                            rows = FastJsonUtils.getBeanList(data, clazz);
                        }
                        msg.what = SUCCESS;
                        msg.obj = rows;
                        msg.arg1 = tag;
                        // totalPage is read from the top level of the body; a non-numeric value
                        // throws NumberFormatException into the catch, which reports FAILURE
                        // instead. Example: "totalPage":"4" gives arg2=4.
                        String totalPage = obj.getString("totalPage");
                        if(!StringUtils.isEmpty(totalPage)){
                            msg.arg2 = Integer.parseInt(totalPage);
                        }
                        handler.sendMessage(msg);

                    } else if(retCode != null && FAILURE == retCode){
                        // A server FAILURE is reported as what=FAILURE, obj="" and arg1=tag.
                        sendMessage(handler, FAILURE, "", tag);
                    }else if(retCode != null && (22004 == retCode || 215 == retCode)){
                        // 登录已失效，标记被踢下线并重新登录
                        ApplicationHelper.kickedOffline = true;
                        Utils.noLogin(ctx, "orange");
                        // The expired-login message puts 22004 in arg1 in place of tag, whichever
                        // of 215 or 22004 arrived, so handlers must check arg1 for 22004 before
                        // treating it as their tag. retCodes matched by no branch send no message.
                        sendMessage(handler, FAILURE, "", 22004);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    sendMessage(handler, FAILURE, "", tag);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (ex != null) HSLoger.debug(ex.toString());
                // Transport errors report FAILURE with arg1=tag, the same shape as a server
                // FAILURE.
                sendMessage(handler, FAILURE, "", tag);
            }
        });
    }



    /**
     * 单个bean对象请求 处理方法
     * @param ctx
     * @param url
     * @param map
     * @param httpMethod
     * @param isShowDialog
     * @param handler
     * @param tag                Message的标识
     */
    public static <T> void requestForSingle(final Context ctx,
                                  String url ,Map<String,Object> map , HttpMethod httpMethod,
                                  boolean isShowDialog,final Handler handler,final Class<T> clazz,final int tag
    ){
        if(ctx == null){
            return;
        }

        // With no network only the toast and the isNet flag are set; unlike requestForList, no
        // message reaches the handler.
        if (!SystemTool.checkNet(ctx) && ctx != null) {
            ViewInject.toast(ctx, ctx.getResources().getString(R.string.not_net));
            BaseApplication.isNet = false;
            return;
        }

        RequestUtils.requestData(ctx, httpMethod, url, map, isShowDialog, new HttpCodeCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    Message msg = Message.obtain();

                    JSONObject obj = JSON.parseObject(result);
                    Integer retCode = obj.getInteger("retCode");
                    if (retCode != null && SUCCESS == retCode) {
                        String data = obj.getString("data");
                        T rows = null;
                        if (clazz != null && !StringUtils.isEmpty(data)) {
                            // A single bean of clazz is parsed from data; rows stays null when
                            // clazz or data is missing.
                            rows = FastJsonUtils.getSingleBean(data, clazz);
                        }

                        msg.what = SUCCESS;
                        msg.obj = rows;
                        msg.arg1 = tag;
                        String totalPage = obj.getString("totalPage");
                        if(!StringUtils.isEmpty(totalPage)){
                            msg.arg2 = Integer.parseInt(totalPage);
                        }
                        handler.sendMessage(msg);

                    } else if(retCode != null && FAILURE == retCode){
                        sendMessage(handler, FAILURE, "", tag);
                    }else if(retCode != null && ( COMMODITYHASBEENUNDERTHESHELF == retCode)){
                        // 204 is forwarded as what=204 with arg1=tag, so handlers can tell it
                        // apart from a general failure.
                        sendMessage(handler, COMMODITYHASBEENUNDERTHESHELF, "", tag);
                    }else if(retCode != null && (22004 == retCode)){
                        // 标记被踢下线
                        ApplicationHelper.kickedOffline = true;
                        // Only 22004 is matched here, and Utils.noLogin is not called; 215 and any
                        // other unmatched code send nothing.
                        sendMessage(handler, FAILURE, "", 22004);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    sendMessage(handler, FAILURE, "", tag);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (ex != null) HSLoger.debug(ex.toString());
                sendMessage(handler, FAILURE, "", tag);
            }
        });
    }

    /**
     * Builds a pooled Message with what=retCode, obj=msgStr and arg1=tag and posts it; handle must
     * be non-null, and arg2 stays at 0.
     */
    private static void sendMessage(Handler handle ,int retCode , String msgStr , int tag){
        Message message = Message.obtain();
        message.what = retCode;
        message.obj = msgStr;
        message.arg1 = tag;
        handle.sendMessage(message);
    }

    /**
     * 返回结果体 为data json对象 获取其中list处理逻辑
     * @param ctx
     * @param url
     * @param map
     * @param httpMethod
     * @param isShowDialog
     * @param handler
     * @param clazz
     * @param tag
     * @param <T>
     */
    public static <T> void requestForListResut(final Context ctx,
                                          String url ,Map<String,Object> map , HttpMethod httpMethod,
                                          boolean isShowDialog,final Handler handler,final Class<T> clazz,final int tag,final String key
    ){
        if(ctx == null){
            return;
        }

        if (!SystemTool.checkNet(ctx) && ctx != null) {
            ViewInject.toast(ctx, ctx.getResources().getString(R.string.not_net));
            BaseApplication.isNet = false;
            // As in requestForList, the no-network path sets isNet to false and still reports
            // FAILURE with arg1=tag.
            sendMessage(handler, FAILURE, "", tag);
            return;
        }
        RequestUtils.requestData(ctx, httpMethod, url, map, isShowDialog, new HttpCodeCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {

                    JSONObject obj = JSON.parseObject(result);
                    Integer retCode = obj.getInteger("retCode");

                    Message  msg = Message.obtain();
                    if (retCode != null && SUCCESS == retCode) {
                        // Here data is an object, not an array: the list lives under the
                        // caller-supplied key, and totalPage is read from inside data rather than
                        // from the top level. Example: data {"rows":[...],"totalPage":"3"} with
                        // key "rows" gives the list in obj and arg2=3.
                        JSONObject data = obj.getJSONObject("data");
                        List<T> rows = null;
                        if (clazz != null && data != null) {
                            String requestresult = data.getString(key);
                            rows = FastJsonUtils.getBeanList(requestresult, clazz);
                        }
                        msg.what = SUCCESS;
                        msg.obj = rows;
                        msg.arg1 = tag;
                        String totalPage = data.getString("totalPage");
                        if(!StringUtils.isEmpty(totalPage)){
                            msg.arg2 = Integer.parseInt(totalPage);
                        }
                        handler.sendMessage(msg);

                    }  else if(retCode != null && FAILURE == retCode){
                        sendMessage(handler, FAILURE, "", tag);
                    }else if(retCode != null &&  22004 == retCode){
                        // 标记被踢下线
                        ApplicationHelper.kickedOffline = true;
                        // 22004 marks kickedOffline and reports arg1=22004; 215 and other
                        // unmatched codes send nothing here.
                        sendMessage(handler, FAILURE, "", 22004);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    sendMessage(handler, FAILURE, "", tag);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (ex != null) HSLoger.debug(ex.toString());
                sendMessage(handler, FAILURE, "", tag);
            }
        });
    }

    /**
     * 售后服务
     * @param activity
     * @param orderCode
     * @param handler
     */
    public static void requestAfterService(final Context activity,final String orderCode,final Handler handler) {

        // The logged-in User is read from preferences; a null activity skips everything silently,
        // and a missing user only shows the login hint toast.
        User user = (User) Utils.getObjectFromPreferences();
        if (activity != null) {
            if (user == null) {
                ViewInject.toast(activity.getString(R.string.login_hint));
                return;
            }
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("orderId", orderCode);
            map.put("custId", user.getCustId());
            String url= PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.AFTERSERVICE_GETREFUNDTYPEFORITEM);
            RequestUtils.requestData(activity, HttpMethod.POST, url, map, true, new HttpCodeCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        Message msg = Message.obtain();

                        JSONObject obj = JSON.parseObject(result);
                        Integer retCode = obj.getInteger("retCode");
                        // Every message from this method uses 175 as arg1 instead of a
                        // caller-supplied tag.
                        if (retCode != null && SUCCESS == retCode) {
                            String data = obj.getString("data");

                            // Success sends the raw data string as obj and stores orderCode under
                            // "orderId" in the message's data Bundle; getData creates that Bundle
                            // when the Message has none.
                            msg.what = SUCCESS;
                            msg.obj = data;
                            Bundle bundle = msg.getData();
                            bundle.putString("orderId",orderCode);
                            msg.setData(bundle);
                            msg.arg1 = 175;
                            handler.sendMessage(msg);
                        } else if(retCode != null && FAILURE == retCode){
                            // FAILURE and 204 both report FAILURE with empty text, while 205 and
                            // unmatched codes pass the server msg as obj.
                            sendMessage(handler, FAILURE, "", 175);
                        }else if(retCode != null && (COMMODITYHASBEENUNDERTHESHELF == retCode)){
                            sendMessage(handler, FAILURE, "", 175);
                        }else if(retCode != null && (ORDERALREADYCUSTOMERSERVICE == retCode)){//订单已提交客服
                            String retmsg = obj.getString("msg");
                            sendMessage(handler, FAILURE, retmsg, 175);
                        }else if(retCode != null && 1008612 == retCode){//已超过网上申请售后期限
                            // For 1008612 the server msg is placed inside the day count; an empty
                            // msg falls back to "30", which gives the text 已超过网上申请售后期限(30天).
                            String retmsg = obj.getString("msg");
                            if(StringUtils.isEmpty(retmsg)){
                                retmsg="30";
                            }
                            sendMessage(handler, FAILURE, "已超过网上申请售后期限("+retmsg+"天)", 175);
                        }else {
                            String retmsg = obj.getString("msg");
                            sendMessage(handler, FAILURE, retmsg, 175);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        sendMessage(handler, FAILURE, "", 175);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    if (ex != null) HSLoger.debug(ex.toString());
                    sendMessage(handler, FAILURE, "", 175);
                }
            });
        }
    }

    /**
     * 获取积分账户余额-v3版本接口
     *
     * @param custId
     * @param accCategory
     * @param activity
     * @param handler
     * @param tag
     */
    public static void getPointAcc(String custId, String accCategory,
                                   final Context activity, final Handler handler, final int tag) {

        // No null-Context or network check is made here; getNoDialog below does both and returns
        // without any callback when either fails.
        StringParams params = new StringParams();
        params.put("custId", custId);
        params.put("accCategory", accCategory);
        params.put("systemType", "consumer");
        // The current time in milliseconds is sent as time, so the parameters differ on each call.
        params.put("time", "" + System.currentTimeMillis());
        String url = PersonHsxtConfig
                .getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_ACCOUNTBALANCEDETAIL);
        // getNoDialog opens no HUD, yet its dealResultJson dismisses one, and onSuccess here
        // dismisses again.
        getNoDialog(activity, url, params, new ServiceCallback() {

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                // The body is parsed a second time with org.json through JSONUtil; any retCode
                // that got past dealResultJson arrives here, so a body without a data object
                // throws and is swallowed below with no message.
                org.json.JSONObject jsonObject = JSONUtil.getJsonObject(json);
                try {
                    double canUseIntegral;
                    String usableIntegral = jsonObject.getJSONObject("data").getString("canUsePoints");
                    // An empty canUsePoints returns without notifying the handler.
                    if (StringUtils.isEmpty(usableIntegral)) return;
                    canUseIntegral = Double.parseDouble(usableIntegral);

                    // The value is sent as the text of a double: canUsePoints "150" parses to
                    // 150.0 and goes out as obj "150.0" with what=SUCCESS and arg1=tag.
                    sendMessage(handler, SUCCESS, canUseIntegral + "", tag);

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String strMsg) {
                // Failures surface only through the log and HSHud's error message; the handler
                // never hears of them.
                HSLoger.systemOutLog(strMsg);
                HSHud.showErrorMessage(activity, strMsg);
                HSHud.dismiss();
            }
        });
    }

    /**
     * 获取现金账户余额-v3版本接口
     *
     * @param custId
     * @param accCategory
     * @param activity
     * @param handler
     * @param tag
     */
    public static void getAccountBalance(String custId, String accCategory,
                                   final Context activity, final Handler handler, final int tag) {

        StringParams params = new StringParams();
        params.put("custId", custId);
        params.put("accCategory", accCategory);
        params.put("systemType", "consumer");
        params.put("time", "" + System.currentTimeMillis());
        String url = PersonHsxtConfig
                .getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_ACCOUNTBALANCEDETAIL);
        getNoDialog(activity, url, params, new ServiceCallback() {

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                org.json.JSONObject jsonObject = JSONUtil.getJsonObject(json);
                try {
                    double accountBalance;
                    // Same flow as getPointAcc, but reads accountBalance.
                    String balanceText = jsonObject.getJSONObject("data").getString("accountBalance");
                    if (StringUtils.isEmpty(balanceText)) return;
                    accountBalance = Double.parseDouble(balanceText);

                    // Example: accountBalance "12.5" is sent as obj "12.5", while "100" becomes
                    // "100.0".
                    sendMessage(handler, SUCCESS, accountBalance + "", tag);

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String strMsg) {
                // As in getPointAcc, failures are shown through HSHud and never reach the handler.
                HSLoger.systemOutLog(strMsg);
                HSHud.showErrorMessage(activity, strMsg);
                HSHud.dismiss();
            }
        });
    }




}
