/*
 * Stand-in for the Baidu search SDK's PoiSearch (com.baidu.mapapi.search.poi), whose served builds need native
 * libraries that don't load here. It answers from the query: a city search finds the keyword as one place in the
 * city of the "standin.location" setting (see com.baidu.mapapi.StandIn; other cities: RESULT_NOT_FOUND), a
 * nearby search finds it within the radius of the point, and a detail search returns a place an earlier answer
 * gave. Each search has one page. Answers reach the listener on the main thread.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.StandIn;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null) {
            return false;
        }
        PoiInfo poi = null;
        StandIn.Place place = StandIn.placeInCity(option.city);
        if (place != null && !isBlank(option.keyword) && option.pageNum == 0) {
            String keyword = option.keyword.trim();
            poi = StandIn.poi(keyword, place.city + place.district + keyword, place.city,
                    StandIn.near(place.location, place.city + keyword, 3000));
        }
        deliver(poi);
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        PoiInfo poi = null;
        if (!isBlank(option.keyword) && option.pageNum == 0) {
            String keyword = option.keyword.trim();
            StandIn.Place place = StandIn.placeNear(option.location);
            LatLng location = StandIn.near(option.location, keyword, Math.max(10, option.radius));
            poi = place == null ? StandIn.poi(keyword, keyword, null, location)
                    : StandIn.poi(keyword, place.city + place.district + keyword, place.city, location);
        }
        deliver(poi);
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        if (option == null) {
            return false;
        }
        final PoiDetailResult result = new PoiDetailResult(StandIn.findPoi(option.uid));
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private void deliver(PoiInfo poi) {
        List<PoiInfo> pois = null;
        if (poi != null) {
            pois = new ArrayList<PoiInfo>();
            pois.add(poi);
        }
        final PoiResult result = new PoiResult(
                poi == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR, pois);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
