/*
 * Forward geocodes one city and address with the Baidu GeoCoder as soon as the object is built. It
 * reports the result once, asynchronously, through LocationResultAddress as a "latitude,longitude"
 * string, or as an empty string on failure. The listener must be set through
 * setLocationResultAddress before the result arrives, or the result is dropped. onDestroy releases
 * the search object.
 */
package com.gy.amobile.person.refactor.utils;

import android.content.Context;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.gy.mobile.gyaf.StringUtils;

public class GeoCoderUtils implements OnGetGeoCoderResultListener {

    /**
     * Created in the constructor and kept so that onDestroy can release it.
     */
    GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
    private Context context;
    private String city;

    private String address, lenlate, location;

    public GeoCoderUtils(Context context, String city, String address) {
        this.context = context;
        this.city = city;
        this.address = address;

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        if (!StringUtils.isEmpty(city) && !StringUtils.isEmpty(address)) {
            mSearch.geocode(new GeoCodeOption().city(city).address(address));
        } else {
            // If the city or address is blank, a query is still sent with empty strings instead of
            // being skipped.
            mSearch.geocode(new GeoCodeOption().city("").address(""));
        }

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or any error code is reported as an empty string.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // 详细地址有误返回的结果
            if (resultAddress != null) {
                resultAddress.getResultAddress("");
            }
        } else {
            // Example: latitude 22.54 and longitude 114.05 are reported as "22.54,114.05",
            // latitude first.
            if (result != null && resultAddress != null) {
                // 详细地址正确返回的结果
                String location = result.getLocation().latitude + "," + result.getLocation().longitude;
                resultAddress.getResultAddress(location);
            }

        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        // Releases the Baidu search object. Results are no longer delivered after this call.
        if (mSearch != null) {
            mSearch.destroy();
        }
    }

    public interface LocationResultAddress {
        public void getResultAddress(String location);

    }

    /**
     * Written by setLocationResultAddress and read only when a geocode result comes back.
     */
    private LocationResultAddress resultAddress;

    public void setLocationResultAddress(LocationResultAddress resultAddress) {
        this.resultAddress = resultAddress;
    }

}
