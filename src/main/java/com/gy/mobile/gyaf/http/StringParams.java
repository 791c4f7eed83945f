/*
 * Collects string parameters in insertion order and turns them into a request body. When the only
 * key is the empty string, getEntity and toJosnString both return that value unchanged. Otherwise
 * getEntity UTF-8 form-encodes every pair, and toJosnString returns a JSON object of all pairs.
 */
package com.gy.mobile.gyaf.http;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 文本参数(按加入的顺序)。GET 时拼在地址后；POST/PUT 时作请求体：只有一个键为空串的参数时，
 * 它的值原样作为请求体(如整段json)，否则按表单编码 k1=v1&k2=v2。
 */
public class StringParams implements IHttpParams {

	protected final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	public StringParams() {
	}

	/**
	 * A null key or value is dropped silently. Putting an existing key again replaces its value
	 * but keeps its first position in the order.
	 */
	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public Map<String, String> getUrlParams() {
		return urlParams;
	}

	/** 是否是一个空键的原样请求体 */
	boolean isRawBody() {
		// Adding any second key next to the empty one switches the body back to form encoding.
		return urlParams.size() == 1 && urlParams.containsKey("");
	}

	/** 表单编码的参数，无参数时为空串 */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Example: a=1 and b="x y" give a=1&b=x+y, because URLEncoder turns a space into a
				// plus.
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	@Override
	public String toJosnString() {
		if (isRawBody()) {
			return urlParams.get("");
		}
		return new JSONObject(new LinkedHashMap<String, Object>(urlParams)).toJSONString();
	}

	@Override
	public HttpEntity getEntity() {
		String body = isRawBody() ? urlParams.get("") : getParamString();
		try {
			return new ByteArrayEntity(body.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
