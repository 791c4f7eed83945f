/*
 * Stand-in for the Baidu search SDK's PoiDetailSearchOption (com.baidu.mapapi.search.poi): the details of a
 * place that an earlier answer gave.
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {

    String uid;

    public PoiDetailSearchOption poiUid(String uid) {
        this.uid = uid;
        return this;
    }
}
