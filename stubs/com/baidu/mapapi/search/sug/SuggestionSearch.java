/*
 * Stand-in for the Baidu search SDK's SuggestionSearch (com.baidu.mapapi.search.sug), whose served builds need
 * native libraries that don't load here. It suggests the typed words as one place in the city of the
 * "standin.location" setting (see com.baidu.mapapi.StandIn), the same place a city search for them finds;
 * other cities get none. Answers reach the listener on the main thread.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.StandIn;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null) {
            return false;
        }
        List<SuggestionResult.SuggestionInfo> suggestions = null;
        StandIn.Place place = StandIn.placeInCity(option.city);
        if (place != null && option.keyword != null && option.keyword.trim().length() > 0) {
            String keyword = option.keyword.trim();
            PoiInfo poi = StandIn.poi(keyword, place.city + place.district + keyword, place.city,
                    StandIn.near(place.location, place.city + keyword, 3000));
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = keyword;
            info.city = place.city;
            info.district = place.district;
            info.uid = poi.uid;
            info.pt = poi.location;
            suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
            suggestions.add(info);
        }
        final SuggestionResult result = new SuggestionResult(suggestions);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
