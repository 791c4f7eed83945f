/*
 * Stand-in for the Baidu search SDK's TransitRouteResult (com.baidu.mapapi.search.route): the routes found.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {

    private final List<TransitRouteLine> lines;

    TransitRouteResult(ERRORNO error, List<TransitRouteLine> lines) {
        super(error);
        this.lines = lines;
    }

    public List<TransitRouteLine> getRouteLines() {
        return lines;
    }
}
