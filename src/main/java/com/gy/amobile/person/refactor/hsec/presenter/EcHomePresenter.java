/*
 * Requests the home page's parent entries and, for a chosen parent, its child entries; each list
 * goes to the given handler under the caller's tag.
 */
package com.gy.amobile.person.refactor.hsec.presenter;

import android.content.Context;
import android.os.Handler;

import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.model.ECHomeBean;
import com.gy.amobile.person.refactor.hsec.model.ECHomeChildBean;
import com.gy.code.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * @see 首页展示相关
 */
public class EcHomePresenter {

	/**
	 * Sends no parameters and parses items as ECHomeBean; the flag passed to requestForList is
	 * false here but true for children.
	 */
	public void getEcHomeParents(Context context, Handler handler, int tag) {
		String url = PersonHsxtConfig
				.getECHttpUrlV3(ApiUrlV3.EC_ECHOMEPARENTS);
		UrlRequestUtils.requestForList(context, url, null, HttpMethod.GET,
				false, handler, ECHomeBean.class, tag);
	}

	/**
	 * Sends parentId unchanged and parses items as ECHomeChildBean.
	 */
	public void getEcHomeChilds(Context context, Handler handler, int tag,
			String parentId) {
		String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_ECHOMECHILDS);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("parentId", parentId);
		UrlRequestUtils.requestForList(context, url, map, HttpMethod.GET,
				true, handler, ECHomeChildBean.class, tag);
	}
}
