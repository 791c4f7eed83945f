/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one fix, made by the stand-in
 * LocationClient from the "standin.location" setting (see com.baidu.mapapi.StandIn).
 */
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude, longitude;
    private final float radius;
    private final String province, city, district, street;

    BDLocation(int locType, double latitude, double longitude, float radius, String province, String city,
               String district, String street) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The accuracy radius, in metres. */
    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /** The whole address, or null for a failed fix. */
    public String getAddrStr() {
        return city == null ? null : province + city + district + street;
    }

    /** A short description of where the fix lies, or null for a failed fix. */
    public String getLocationDescribe() {
        return street == null ? null : "在" + street + "附近";
    }
}
