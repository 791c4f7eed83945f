/*
 * Stand-in for the Baidu search SDK's PoiDetailResult (com.baidu.mapapi.search.poi): one place's details.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    private final PoiInfo poi;

    PoiDetailResult(PoiInfo poi) {
        // Error here follows only whether a place was stored, where Baidu's comes from its
        // server's answer.
        super(poi == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
        this.poi = poi;
    }

    public String getName() {
        return poi == null ? null : poi.name;
    }

    public String getAddress() {
        return poi == null ? null : poi.address;
    }

    public LatLng getLocation() {
        return poi == null ? null : poi.location;
    }

    public String getUid() {
        return poi == null ? null : poi.uid;
    }
}
