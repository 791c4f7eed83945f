/*
 * Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map): a thing drawn on the map.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;
    int zIndex;

    /** Takes the overlay off its map. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
