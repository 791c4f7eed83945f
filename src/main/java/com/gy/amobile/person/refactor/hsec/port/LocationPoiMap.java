/*
 * Resolves a location for a province and city and reports it through LocationResultAddress. The
 * constructor takes one of two paths. If the city equals the last located city, it starts device
 * location. Otherwise it searches the city for a keyword built from a place name and a resource
 * suffix, and the first POI hit is reverse-geocoded. onGetReverseGeoCodeResult then picks a POI
 * and stores its coordinates in public fields. When a listener is set, it also writes
 * ApplicationHelper globals and calls back. Results arrive asynchronously, and DestoryBaiduMap
 * releases the search objects and the location listener.
 */
package com.gy.amobile.person.refactor.hsec.port;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.wxapi.LocationService;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;

import java.util.List;

/**
 * 定位与搜索
 * 城市检索
 * 
 */
public class LocationPoiMap implements OnGetPoiSearchResultListener,
		OnGetGeoCoderResultListener {
	/**
	 * Input city; the device-location listener overwrites it with the located city, which changes
	 * later POI name matching.
	 */
	private String city;// 传送的城市
	private String province;// 传送省份
	private PoiSearch mPoiSearch;// 搜索实例
	private GeoCoder mSearch;// 反向地理编码
	public double latitude;// 反向搜索结果纬度
	public double longitude;// 反向搜索结果经度
	public String address;// poi的地址
	public String cityname;// poi的名称
	/**
	 * Kept between reverse-geocode results and only replaced when a POI name contains the city.
	 */
	private PoiInfo poiInfo;
	private String currentAddress;// 当前地址
	private Context context;
	/**
	 * City used for the POI search and reported as markCity; it equals city unless the province
	 * matches one of the four resource names checked in the constructor.
	 */
	private String recCity;

	/*************************** 百度定位 ****************************/
	private LocationService locationService;
	/**
	 * Read only when a result arrives; while null, results still update the public fields but no
	 * globals are written and no callback fires.
	 */
	private LocationResultAddress resultAddress;

	public void setLocationResultAddress(
			LocationResultAddress resultAddress) {
		this.resultAddress = resultAddress;
	}

	/**
	 * Creates no search objects, so from here only initNearbyAddress and DestoryBaiduMap do
	 * anything.
	 */
	public LocationPoiMap() {
		super();
	}

	public LocationPoiMap(Context context, String province, String city) {
		this.context = context;
		this.city = city;
		this.province = province;
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		recCity = city;
		String name = context.getResources().getString(R.string.hssb_government);
		// When the province contains one of these four resource strings, the province itself
		// becomes the search city, so the keyword is the province plus the suffix.
		if (!StringUtils.isEmpty(province)
				&& (province.contains(context.getResources().getString(
						R.string.hsxt_bei_jing))
				|| province.contains(context.getResources().getString(
						R.string.hsxt_tian_jin))
				|| province.contains(context.getResources().getString(
						R.string.hsxt_shang_hai))
				|| province.contains(context.getResources().getString(
						R.string.hsxt_chong_qing)))) {
			recCity = province;
			name = recCity + name;
		} else {
			name = recCity + name;
		}
		// When recCity contains the hssb_hong_kong or hssb_macau string, the keyword is replaced
		// by that string plus a separate suffix resource; this check runs after the province
		// substitution.
		if (!StringUtils.isEmpty(recCity)
				&& recCity.contains(context.getResources().getString(
						R.string.hssb_hong_kong))) {
			name = context.getResources().getString(R.string.hssb_hong_kong)
					+ context.getResources().getString(
							R.string.hssb_special_administrative_region_government);
		} else if (!StringUtils.isEmpty(recCity)
				&& recCity.contains(context.getResources().getString(
						R.string.hssb_macau))) {
			name = context.getResources().getString(R.string.hssb_macau)
					+ context.getResources().getString(
							R.string.hssb_special_administrative_region_government);
		}
		// Nothing is searched or located when the passed city is empty, and the object then never
		// reports a result.
		if (!StringUtils.isEmpty(city) && !StringUtils.isEmpty(name)) {

			// Strips one trailing 市 from the shared recorded city in place, so a recorded "X市"
			// compares equal to a passed "X".
			if (!StringUtils.isEmpty(ApplicationHelper.recordLocationCity)
					&& ApplicationHelper.recordLocationCity.endsWith("市")) {
				ApplicationHelper.recordLocationCity = ApplicationHelper.recordLocationCity
						.substring(0,
								ApplicationHelper.recordLocationCity.length() - 1);
			}
			// Same city as the last fix: use the device location instead of a keyword search.
			if (city.equals(ApplicationHelper.recordLocationCity)) {
				initNearbyAddress();
			} else {
				// pageNum(0) requests the first result page, and onGetPoiResult only uses its
				// first POI.
				if (mPoiSearch != null)
					mPoiSearch.searchInCity((new PoiCitySearchOption())
							.city(recCity).keyword(name).pageNum(0));
			}
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {

		// Only a null result or RESULT_NOT_FOUND shows the toast; other error codes fall through,
		// and an empty or null POI list ends silently.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			ViewInject.toast("未找到搜索结果");

			return;
		}
		List<PoiInfo> poiList = result.getAllPoi();
		if (poiList != null && !poiList.isEmpty()) {
			PoiInfo poi = poiList.get(0);
			LatLng latLng = new LatLng(poi.location.latitude,
					poi.location.longitude);
			// Reverse geocoding the first hit's coordinates yields the nearby POI list and the
			// formatted address handled in onGetReverseGeoCodeResult.
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		HSLoger.systemOutLog(result.getAddress());
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		HSLoger.systemOutLog(result.getAddress() + "获取的地址geoCodeResult");
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		// Any error code ends the lookup silently, with no callback.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {

			return;
		}

		List<PoiInfo> poiList = result.getPoiList();
		if (poiList == null || poiList.isEmpty()) {
			return;
		}

		// The first POI whose name contains the current city wins; an empty city skips matching.
		for (int i = 0; i < poiList.size(); i++) {

			String name = poiList.get(i).name;
			if (!StringUtils.isEmpty(city) && name.contains(city)) {
				poiInfo = poiList.get(i);
				break;
			}
		}
		// Falls back to the first POI only when no match was found and none was kept from an
		// earlier result.
		if (poiInfo == null) {
			poiInfo = poiList.get(0);
		}

		LatLng position = poiInfo.location;
		latitude = position.latitude;
		longitude = position.longitude;
		cityname = poiInfo.name;

		// The reported address is the geocoder's formatted address, while the coordinates come
		// from the chosen POI.
		String address = result.getAddress();

		// Globals are written only together with the callback, and markCity gets recCity rather
		// than the POI name.
		if (resultAddress != null) {
			ApplicationHelper.markCity = recCity;
			ApplicationHelper.locationProvince = province;
			ApplicationHelper.markAddress = address;
			ApplicationHelper.locationDescribe = address;
			resultAddress.getResultAddress(address, latitude, longitude);
		}
	}

	/**
	 * 防止百度定位 内存泄露
	 * 
	 */
	public void DestoryBaiduMap() {
		// Releases the POI search and geocoder instances and the location listener; call it when the owner goes away.
		if (mPoiSearch != null)
			mPoiSearch.destroy();
		if (mSearch != null)
			mSearch.destroy();
		if (locationService != null)
			locationService.unregisterListener(mListenerResult);
	}

	/**
	 * Uses the application-wide location service with the option it already holds.
	 */
	public void initNearbyAddress() {
		// -----------location config ------------
		locationService = ApplicationHelper.locationService;
		// 注册监听
		locationService.registerListener(mListenerResult);
		locationService.setLocationOption(locationService.getOption());
		locationService.start();// 启动定位
	}

	private BDLocationListener mListenerResult = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 地图获取位置
			if (location != null
					&& location.getLocType() != BDLocation.TypeServerError) {
				// Stores coordinates in the shared helper before any callback, even when no
				// listener is set.
				ApplicationHelper.helper.setLatitude(location.getLatitude());
				ApplicationHelper.helper.setLongitude(location.getLongitude());
				// Overwrites the instance city and the recorded province and city globals with
				// this fix.
				city = location.getCity();
				currentAddress = location.getAddrStr();
				ApplicationHelper.recordLocationProvince = location
						.getProvince();
				ApplicationHelper.recordLocationCity = location.getCity();
				if (resultAddress != null) {
					ApplicationHelper.markCity = recCity;
					ApplicationHelper.locationProvince = location.getProvince();
					ApplicationHelper.markAddress = currentAddress;
					// Unlike the reverse-geocode path, locationDescribe gets the location
					// description rather than the address.
					ApplicationHelper.locationDescribe = location.getLocationDescribe();
					resultAddress.getResultAddress(currentAddress,
							location.getLatitude(), location.getLongitude());
				}
			} else {
				// Reached for a null location or a server-error type; other location types take
				// the success branch.
				ViewInject.toast("定位失败");
			}
			// The service stops after the first report, success or failure, and this lookup leaves
			// the shared service, so each call yields a single fix.
			locationService.unregisterListener(this);
			locationService.stop();
		}
	};

	/**
	 * Receives the chosen address, latitude and longitude, in that order.
	 */
	public interface LocationResultAddress {
		public void getResultAddress(String address, double latitude,
				double longtude);

	}

}
