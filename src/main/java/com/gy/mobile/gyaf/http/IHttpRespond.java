/*
 * A callback with one method, onSuccess, which is handed the result string of an asynchronous
 * task.
 */
package com.gy.mobile.gyaf.http;

/**
 * 异步任务取得数据后的回调
 */
public interface IHttpRespond {
	void onSuccess(String result);
}
