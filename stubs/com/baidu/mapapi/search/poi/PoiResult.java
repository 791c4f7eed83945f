/*
 * Stand-in for the Baidu search SDK's PoiResult (com.baidu.mapapi.search.poi): the places a search found.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> pois;

    PoiResult(ERRORNO error, List<PoiInfo> pois) {
        super(error);
        this.pois = pois;
    }

    /** The places found, or null when none was. */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    /** The other cities an ambiguous keyword was found in: never any in the stand-in. */
    public List<CityInfo> getSuggestCityList() {
        return new ArrayList<CityInfo>();
    }
}
