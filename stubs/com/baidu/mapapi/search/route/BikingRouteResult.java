/*
 * Stand-in for the Baidu search SDK's BikingRouteResult (com.baidu.mapapi.search.route). The app asks for no
 * biking route, so the stand-in makes none.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
