package com.gy.mobile.gyaf.http;

import org.apache.http.HttpEntity;

/**
 * getEntity uses Apache HttpClient's HttpEntity type as the request body.
 */
public interface IHttpParams {
	/**
	 * 将参数对象转换为msgPack的json接口
	 * @return
	 */
	String toJosnString();
	/**
	 * 功能 : 请求协议 
	 * @return
	 */
	public HttpEntity getEntity();
}
