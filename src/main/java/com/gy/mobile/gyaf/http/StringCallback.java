package com.gy.mobile.gyaf.http;

import com.gy.mobile.gyaf.HSLoger;

/**
 * HSHttp 请求的回调，在主线程调用：成功时 onSuccess(响应文本)；失败时
 * onFailure(异常, 错误码, 提示)，错误码为服务器的HTTP状态码，连不上服务器时为 HSHttp.HTTP_STATUS_NO_NETWORK，
 * 超时为 HSHttp.HTTP_STATUS_TIMEOUT_CODES。
 */
public abstract class StringCallback {

	public void onSuccess(String t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
		HSLoger.debug("StringCallback", "request failed " + errorNo + ": " + strMsg);
	}
}
