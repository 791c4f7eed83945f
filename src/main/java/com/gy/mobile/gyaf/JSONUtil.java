package com.gy.mobile.gyaf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具
 */
public final class JSONUtil {

	private JSONUtil() {
	}

	/**
	 * 把json文本转为JSONObject，文本为空或不是json对象时返回null
	 */
	public static JSONObject getJsonObject(String json) {
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			HSLoger.debug("JSONUtil", "not a json object: " + json);
			return null;
		}
	}
}
