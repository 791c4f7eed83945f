package com.gy.code.http;

import com.gy.code.common.Callback;

/**
 * 请求回调的空实现，调用方只覆盖需要的方法
 */
public class HttpCodeCallBack<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
