/*
 * Implements the user service on top of HSHttp: each method checks connectivity, shows a toast and
 * returns false when offline, and otherwise starts an asynchronous GET or JSON POST and returns
 * true at once. Each response body is parsed for retCode; 215 or 22004 leads to Utils.noLogin and
 * skips the callback. Every other body, even one that fails to parse, goes to onSuccessJson,
 * except in getJsonFromPostConfig, where a parse failure drops it. Transport failures go to
 * onFailure with the message text. Three methods show a loading HUD that their handlers dismiss,
 * while getSingleBeanNoDialog shows none, and a null Context makes any method return false without
 * a request.
 */
package com.gy.amobile.person.service.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.IUserService;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;

public class UserService implements IUserService
{

    @Override
    public boolean getSingleBean(final Context ctx, String url, final ServiceCallback serviceCallback)
    {
        // True only once a request has been started; the outcome arrives later through
        // serviceCallback.
        boolean isNet = false;
        if (ctx != null)
        {
            // Connectivity is checked against the application context, and the global
            // ApplicationHelper.isNet flag mirrors the result.
            if (!SystemTool.checkNet(ApplicationHelper.getInstatnce()))
            {
                ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources().getString(R.string.not_net));
                ApplicationHelper.isNet = false;
            }
            else
            {
                isNet = true;
                ApplicationHelper.isNet = true;
                HSHud.showLoadingMessage(ctx, "", true);
                HSHttp hsh = HSHttp.getInstance();
                hsh.urlGet(url, new StringCallback()
                {
                    @Override
                    public void onSuccess(final String json)
                    {
                        HSHud.dismiss();
                        HSLoger.systemOutLog("getSingleBean json--------->" + json);

                        try
                        {
                            // A body that is not JSON or lacks retCode throws here; the catch
                            // below swallows it and the body still reaches onSuccessJson.
                            int retCode = JSON.parseObject(json).getInteger("retCode");

                            // On these session codes serviceCallback hears nothing, neither
                            // success nor failure.
                            if (retCode == 215 || retCode == 22004)
                            {
                                Utils.noLogin(ctx, "orange");
                                return;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        serviceCallback.onSuccessJson(json);

                    }

                    // The callback runs before the HUD is dismissed and receives only the message
                    // text.
                    public void onFailure(Throwable t, int errorNo, String strMsg)
                    {
                        super.onFailure(t, errorNo, strMsg);
                        HSLoger.systemOutLog("getSingleBean strMsg--------->" + strMsg);
                        serviceCallback.onFailure(strMsg);
                        HSHud.dismiss();
                    }
                });
            }
        }
        return isNet;
    }
    
    /**
     * Unlike getSingleBean, ApplicationHelper.isNet is written only when offline.
     */
    public boolean getSingleBeanByPostJson(final Context ctx, String url,final JSONObject json, final ServiceCallback serviceCallback)
    {
        boolean isNet = false;
        if (ctx != null)
        {
            if (!SystemTool.checkNet(ApplicationHelper.getInstatnce()))
            {
                ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources().getString(R.string.not_net));
                ApplicationHelper.isNet = false;
            }
            else
            {
                isNet = true;
                // The whole JSON object is put under an empty key and posted with content type
                // application/json.
                StringParams params = new StringParams();
                params.put("", json.toJSONString());
                HSHud.showLoadingMessage(ctx, "", true);
                params.put("", json.toJSONString());
                HttpConfig config = new HttpConfig();
                config.setContentType("application/json");
                HSHttp hsh = HSHttp.getInstance(config);
                hsh.urlPost(url, params, new StringCallback()
                {
                    @Override
                    public void onSuccess(final String json)
                    {
                    	// Reset on every response and set true only for 215 or 22004, so it
                    	// reflects the latest JSON POST response.
                    	ApplicationHelper.kickedOffline=false;
                        HSHud.dismiss();
                        HSLoger.systemOutLog("getSingleBeanByPostJson json--------->" + json);
                        try
                        {
                            Object retCodeValue = JSON.parseObject(json).get("retCode");
                            // retCode is parsed from its string form, so a numeric or a string
                            // value such as "200" both work; a missing retCode throws and falls
                            // through to onSuccessJson.
                            int retCode = Integer.parseInt(retCodeValue.toString());

                            if (retCode == 215 || retCode == 22004)
                            {
                            	ApplicationHelper.kickedOffline=true;
                                // Requires ctx to be a MainActivity; any other Context makes the
                                // cast throw, the catch below swallows it, noLogin is skipped and
                                // the body goes to onSuccessJson.
                                Utils.popBackStack((MainActivity)ctx);
                                Utils.noLogin(ctx, "orange");
                                return;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        serviceCallback.onSuccessJson(json);

                    }

                    public void onFailure(Throwable t, int errorNo, String strMsg)
                    {
                        super.onFailure(t, errorNo, strMsg);
                        HSLoger.systemOutLog("getSingleBean strMsg--------->" + strMsg);
                        serviceCallback.onFailure(strMsg);
                        HSHud.dismiss();
                    }

                });

            }
        }
        return isNet;

    }

    /**
     * Same flow as getSingleBean, but no HUD is shown or dismissed.
     */
    @Override
    public boolean getSingleBeanNoDialog(final Context ctx, String url, final ServiceCallback serviceCallback)
    {
        boolean isNet = false;
        if (ctx != null)
        {
            if (!SystemTool.checkNet(ApplicationHelper.getInstatnce()))
            {
                ViewInject.toast(ctx, ApplicationHelper.getInstatnce().getResources().getString(R.string.not_net));
                ApplicationHelper.isNet = false;
            }
            else
            {
                isNet = true;
                ApplicationHelper.isNet = true;
                HSHttp hsh = HSHttp.getInstance();
                hsh.urlGet(url, new StringCallback()
                {
                    @Override
                    public void onSuccess(final String json)
                    {

                        HSLoger.systemOutLog("getSingleBeanNoDialog json--------->" + json);
                        try
                        {
                            final int retCode = JSON.parseObject(json).getInteger("retCode");

                            if (retCode == 215 || retCode == 22004)
                            {
                                Utils.noLogin(ctx, "orange");
                                return;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        serviceCallback.onSuccessJson(json);

                    }

                    public void onFailure(Throwable t, int errorNo, String strMsg)
                    {
                        super.onFailure(t, errorNo, strMsg);
                        HSLoger.systemOutLog("getSingleBeanNoDialog strMsg--------->" + strMsg);
                        serviceCallback.onFailure(strMsg);
                    }

                });

            }
        }
        return isNet;

    }

    @Override
    public boolean getJsonFromPostConfig(final Context ctx, String url, StringParams params,
            final ServiceCallback serviceCallback)
    {
        boolean isNet = false;
        if (ctx != null)
        {
            // Checks connectivity with the caller's context, uses a fixed message and leaves
            // ApplicationHelper.isNet unchanged.
            if (!SystemTool.checkNet(ctx))
            {
                ViewInject.toast(ctx, "网络连接有问题，请检查你的网络");
            }
            else
            {
                isNet = true;
                HttpConfig hc = new HttpConfig();
                hc.setContentType("application/json");
                HSHud.showLoadingMessage(ctx, "", true);
                // A new client per call with JSON content type; params are posted as the caller
                // built them.
                HSHttp hsh = new HSHttp(hc);
                hsh.urlPost(url, params, new StringCallback()
                {
                    @Override
                    public void onSuccess(final String json)
                    {
                        HSHud.dismiss();
                        HSLoger.systemOutLog("getJsonFromPostConfig json--------->" + json);

                        try
                        {
                            int retCode = JSON.parseObject(json).getInteger("retCode");

                            if (retCode == 215 || retCode == 22004)
                            {
                                Utils.noLogin(ctx, "orange");
                                return;
                            }
                            // Inside the try, so a body that fails to parse is dropped without
                            // notice, and an exception thrown by onSuccessJson itself is swallowed
                            // too.
                            serviceCallback.onSuccessJson(json);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }

                    public void onFailure(Throwable t, int errorNo, String strMsg)
                    {
                        super.onFailure(t, errorNo, strMsg);
                        // The failure callback runs before the HUD is dismissed.
                        serviceCallback.onFailure(strMsg);
                        HSHud.dismiss();
                        HSLoger.systemOutLog("getJsonFromPostConfig json--------->" + strMsg);
                    }

                });

            }
        }
        return isNet;
    }

}
