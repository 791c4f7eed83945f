/*
 * Stand-in for the Baidu search SDK's CityInfo (com.baidu.mapapi.search.core): a city that an ambiguous keyword
 * was found in. The stand-in's searches never answer AMBIGUOUS_KEYWORD, so none is made.
 */
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
    public int num;
}
