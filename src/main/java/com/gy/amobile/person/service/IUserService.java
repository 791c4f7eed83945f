/*
 * Declares four network operations that each take a Context, a URL and a ServiceCallback and
 * deliver the response body through the callback instead of returning it. In UserService the
 * boolean result reports only whether a request was started.
 */
package com.gy.amobile.person.service;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.http.StringParams;

public abstract interface IUserService
{   // 根据url请求数据，并返回单个实体类
    public abstract boolean getSingleBean(Context ctx, String url, ServiceCallback serviceCallback);

    // 根据url请求数据，并返回单个实体类
    public abstract boolean getSingleBeanByPostJson(Context ctx, String url, JSONObject json, ServiceCallback serviceCallback);

    // 根据url请求数据，并返回单个实体类
    public abstract boolean getSingleBeanNoDialog(Context ctx, String url, ServiceCallback serviceCallback);

    // 根据url与接口的所给参数，返回Json
    public abstract boolean getJsonFromPostConfig(Context ctx, String url, StringParams params, ServiceCallback serviceCallback);

}
