/*
 * Stand-in for the Baidu map SDK's UiSettings (com.baidu.mapapi.map). The stand-in map draws no compass.
 */
package com.baidu.mapapi.map;

public class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }
}
