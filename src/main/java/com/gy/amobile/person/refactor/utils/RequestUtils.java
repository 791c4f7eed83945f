/*
 * Sends the app's network calls through the shared HTTP client. requestData checks connectivity,
 * optionally shows a loading HUD, sends a JSON-content request with session headers, and passes
 * each outcome to the caller's callback, closing the HUD in onFinished. upLoadFile sends a
 * multipart POST with the same headers. downLoadFile saves a GET response to a path. Both return
 * the client's Cancelable and skip the connectivity check and the HUD.
 */
package com.gy.amobile.person.refactor.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.code.common.Callback;
import com.gy.code.http.HttpCodeCallBack;
import com.gy.code.http.HttpManagerImpl;
import com.gy.code.http.HttpMethod;
import com.gy.code.http.RequestParams;
import com.gy.code.x;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.util.Map;

public class RequestUtils {

    /**
     * 网络请求
     *
     * @param method        请求方式
     * @param requParams    请求参数
     * @param uri           uri
     * @param isShowDialog  是否进行等待
     */

    public static void requestData(Context mContext, HttpMethod method, String uri,
                                   Map<String, Object> requParams, boolean isShowDialog, final HttpCodeCallBack<String> httpCallBack) {
        // Without a context nothing can be checked or shown, so the call ends silently and the
        // caller's callback is never invoked.
        if (mContext == null) {
            return;
        }
        HSLoger.systemOutLog("url = " + uri);
        // When the connectivity check fails, the global isNet flag is cleared and the caller gets
        // onError with an empty Throwable and isOnCallback false. onFinished is not called on this
        // path, and no HUD has been shown yet.
        if (!SystemTool.checkNet(mContext) && mContext != null) {
            ViewInject.toast(mContext, mContext.getResources().getString(R.string.not_net));
            BaseApplication.isNet = false;
            httpCallBack.onError(new Throwable(), false);
            return;
        } else {
            // isNet is set back to true on every request that passes the check, so the flag
            // reflects the most recent check.
            BaseApplication.isNet = true;
        }

        if (isShowDialog) {
            HSHud.showLoadingMessage(mContext, "", true);
        }

        RequestParams params = new RequestParams(uri);
        params.setAsJsonContent(true);
        // Each session header is read through PreferenceHelper from the "token" group, using the
        // header's own name as the key; upLoadFile attaches the same five headers.
        params.addHeader("token", PreferenceHelper.readString(BaseApplication.instance, "token", "token"));
        params.addHeader("resNo", PreferenceHelper.readString(BaseApplication.instance, "token", "resNo"));
        params.addHeader("custId", PreferenceHelper.readString(BaseApplication.instance, "token", "custId"));
        params.addHeader("channelType", PreferenceHelper.readString(BaseApplication.instance, "token", "channelType"));
        params.addHeader("mac", SystemTool.getMac());
        if (requParams != null) {
            //设置超时时间
            if (requParams.get("outTime") != null) {
                // The cast requires outTime to be stored as an Integer, or a ClassCastException is
                // thrown. Zero or negative values keep the client's default timeout, and the entry
                // is still sent as an ordinary parameter by the loop below.
                int outTime = (int) requParams.get("outTime");
                if (outTime > 0) {
                    params.setConnectTimeout(outTime);
                }
            }

            //设置参数
            for (Map.Entry<String, Object> key : requParams.entrySet()) {
                params.addParameter(key.getKey(), key.getValue());
            }
        }

        if (requParams != null) {
            // The map is serialised only for this log line; the request itself is built from
            // params.
            JSONObject json = new JSONObject(requParams);
            HSLoger.systemOutLog("请求参数 = " + json.toString());
        }

        // The wrapper logs and forwards each callback, so the caller receives the same arguments
        // the client delivers.
        HttpManagerImpl.getInstance().request(method, params, new HttpCodeCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                HSLoger.systemOutLog("result = " + t);
                httpCallBack.onSuccess(t);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                HSLoger.systemOutLog(ex.getMessage());
                httpCallBack.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // The HUD is closed here rather than in onSuccess or onError, so it closes on
                // either outcome.
                httpCallBack.onFinished();
                if (isShowDialog) {
                    HSHud.dismiss();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                httpCallBack.onCancelled(cex);
            }
        });
    }


    /**
     * 上传文件
     *
     * @param uri            请求地址
     * @param requParams     参数
     * @param commonCallback 请求回调
     */
    public static <T> Callback.Cancelable upLoadFile(String uri, Map<String, Object> requParams, final Callback.CommonCallback<T> commonCallback) {
        RequestParams params = new RequestParams(uri);
        // Multipart form encoding replaces the JSON content used by requestData, and the returned
        // Cancelable lets the caller abort the upload.
        params.setMultipart(true);
        params.addHeader("token", PreferenceHelper.readString(BaseApplication.instance, "token", "token"));
        params.addHeader("resNo", PreferenceHelper.readString(BaseApplication.instance, "token", "resNo"));
        params.addHeader("custId", PreferenceHelper.readString(BaseApplication.instance, "token", "custId"));
        params.addHeader("channelType", PreferenceHelper.readString(BaseApplication.instance, "token", "channelType"));
        params.addHeader("mac", SystemTool.getMac());
        if (requParams != null) {
            //设置参数
            for (Map.Entry<String, Object> key : requParams.entrySet()) {
                params.addParameter(key.getKey(), key.getValue());
            }
        }
        HSLoger.debug("-----上传文件url---->" + uri);
        return x.http().post(params, commonCallback);
    }

    /**
     * 文件下载
     *
     * @param uri            请求地址
     * @param filepath       存储路径
     * @param commonCallback 请求回调
     */
    public static <T> Callback.Cancelable downLoadFile(String uri, String filepath, final Callback.CommonCallback<T> commonCallback) {
        RequestParams params = new RequestParams(uri);
        // Only the save path is set; downloads carry no session headers or parameters.
        params.setSaveFilePath(filepath);
        return x.http().get(params, commonCallback);
    }
}
