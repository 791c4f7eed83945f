/*
 * Fetches category lists and paged commodity lists, delivering results to a handler under a tag,
 * and builds the area choices for a selected province or city.
 */
package com.gy.amobile.person.refactor.hsec.presenter;

import android.content.Context;
import android.os.Handler;

import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.model.CityArea;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.CountyArea;
import com.gy.amobile.person.refactor.hsec.model.ECHomeBean;
import com.gy.amobile.person.refactor.hsec.model.ProvinceArea;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @see 获取消费行为分类对应的商品列表
 */
public class EcListPresenter {

	/**
	 * Sends the id under the parentId key and parses items as ECHomeBean.
	 */
	public void getEcClassifcationList(Context context, Handler handler,
			int tag, String id) {
		String url = PersonHsxtConfig
				.getECHttpUrlV3(ApiUrlV3.EC_SBSHOPLISTDATA);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("parentId", id);
		UrlRequestUtils.requestForList(context, url, map, HttpMethod.GET,
				false, handler, ECHomeBean.class, tag);
	}

	/**
	 * Clears the passed list, then fills it with the city's counties; when the city has none, it
	 * uses the province's cities copied into CountyArea objects, and with neither the list stays
	 * empty.
	 */
	public void setLocation(List<CountyArea> areas, ProvinceArea provinceArea,
			CityArea cityArea) {
		areas.clear();
		if (cityArea != null && cityArea.getChilds() != null
				&& cityArea.getChilds().size() > 0) {
			areas.addAll(cityArea.getChilds());
		} else {
			if (provinceArea != null && provinceArea.getChilds() != null
					&& provinceArea.getChilds().size() > 0) {
				for (CityArea cityAreas : provinceArea.getChilds()) {
					CountyArea area = new CountyArea();
					area.setAreaName(cityAreas.getAreaName());
					area.setAreaCode(cityAreas.getAreaCode());
					area.setParentCode(cityAreas.getParentCode());
					area.setSortOrder(cityAreas.getSortOrder());
					areas.add(area);
				}
			}
		}
	}

	/**
	 * 商品列表
	 */
	public void getGoodsList(int currentPageIndex, String keyword,
			Context context, Handler handler, String categoryId, String supportServices,
			ProvinceArea provinceArea, CityArea cityArea, int tag,
			boolean islocal) {
		// Returns silently without a context; otherwise posts a search for ten items per page at
		// the given page index.
		if (null == context) {
			return;
		}
		String url = PersonHsxtConfig
				.getECHttpUrlV3(ApiUrlV3.EC_ITEMCONTROLLERFINDITEMS);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", 1);
		map.put("pageSize", 10);
		// 设置当前的页数
		map.put("currentPageIndex", currentPageIndex);
		map.put("supportServices", supportServices);
		map.put("categoryId", categoryId);
		// A fresh timestamp string on every call makes repeated requests carry different
		// parameters.
		map.put("time", System.currentTimeMillis() + "");

		// Area filters are sent only when islocal is true, and only for a non-null province or
		// city.
		if (islocal) {
			if (provinceArea != null) {
				map.put("provinceName", provinceArea.getAreaName());
				map.put("provinceCode", provinceArea.getAreaCode());
			}
			if (cityArea != null) {
				map.put("cityName", cityArea.getAreaName());
				map.put("cityCode", cityArea.getAreaCode());
			}
		}
		// An empty keyword is left out rather than sent blank.
		if (!StringUtils.isEmpty(keyword))
			map.put("keyword", keyword);
		UrlRequestUtils.requestForList(context, url, map, HttpMethod.POST,
				true, handler, Commodity.class, tag);
	}

}
