/*
 * Holds per-request settings for HSHttp: body content type, connect and read timeouts in
 * milliseconds, and a cache flag. The defaults are form encoding, 15000 ms for both timeouts, and
 * no cache. Only the connect timeout has no setter.
 */
package com.gy.mobile.gyaf.http;

/**
 * HSHttp 的请求设置：请求体类型、超时(毫秒)、是否用缓存
 */
public class HttpConfig {

	public static final String FORM = "application/x-www-form-urlencoded";

	private String contentType = FORM;
	private int connectTimeout = 15000;
	private int readTimeout = 15000;
	private boolean useCache = false;

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public boolean isUseCache() {
		return useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}
}
