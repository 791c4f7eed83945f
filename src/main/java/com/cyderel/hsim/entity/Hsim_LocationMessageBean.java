/*
 * Adds six text fields for a location message to what Hsim_MessageBean holds. Each field is stored
 * exactly as set, with no parsing or validation.
 */
package com.cyderel.hsim.entity;

/**
 * Location message (content type "13"): place name, address, coordinates and map level, as text.
 */
public class Hsim_LocationMessageBean extends Hsim_MessageBean {
    private String map_name;
    private String map_address;
    /**
     * Longitude and latitude stay strings and are never parsed or range-checked here. A caller
     * that needs numbers must convert them itself and handle malformed or null text.
     */
    private String map_lng;
    private String map_lat;
    private String map_poi;
    private String map_level;

    public String getMap_name() {
        return map_name;
    }

    public void setMap_name(String map_name) {
        this.map_name = map_name;
    }

    public String getMap_address() {
        return map_address;
    }

    public void setMap_address(String map_address) {
        this.map_address = map_address;
    }

    public String getMap_lng() {
        return map_lng;
    }

    public void setMap_lng(String map_lng) {
        this.map_lng = map_lng;
    }

    public String getMap_lat() {
        return map_lat;
    }

    public void setMap_lat(String map_lat) {
        this.map_lat = map_lat;
    }

    public String getMap_poi() {
        return map_poi;
    }

    public void setMap_poi(String map_poi) {
        this.map_poi = map_poi;
    }

    public String getMap_level() {
        return map_level;
    }

    public void setMap_level(String map_level) {
        this.map_level = map_level;
    }
}
