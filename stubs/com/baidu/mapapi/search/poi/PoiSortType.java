/*
 * Stand-in for the Baidu search SDK's PoiSortType (com.baidu.mapapi.search.poi). The stand-in's nearby search
 * answers one place, so the order changes nothing.
 */
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    comprehensive, distance_from_near_to_far
}
