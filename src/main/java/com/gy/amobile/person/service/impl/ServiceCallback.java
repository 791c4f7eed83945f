/*
 * Base class for service results whose hooks all do nothing by default, so callers override only
 * what they need; UserService calls just onSuccessJson and onFailure.
 */
package com.gy.amobile.person.service.impl;

public abstract class ServiceCallback
{   
	// 用于网络成功后，根据Json字符串实现转换成实体
    public void onSuccessJson(String jsonStr)
    {
    };

    // 用于网络成功后，根据retCode自行判定所要做的操作
    public void onSuccess(String retCode)
    {
    };

    // 用于网络成功后，无操作
    public void onSuccess()
    {
    };

    public void isLogin(boolean isLoading)
    {
    };

    // 用于请求网络失败后展示
    public void onFailure(String strMsg)
    {
    };
}
