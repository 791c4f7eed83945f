/*
 * Part of the stand-in for the Baidu map, location and search SDK (com.baidu.*), whose served builds need native
 * Android libraries that don't load here. This holds what the stand-in's location and search answers come from:
 * the place given by the system property "standin.location" (lat,lng,province,city,district,street; e.g.
 * -Dstandin.location=22.5431,114.0579,广东省,深圳市,福田区,深南大道), and places derived from each query's own
 * words and coordinates. Answers reach the listeners on the main thread, as the SDK's do.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.HashMap;
import java.util.Map;

public final class StandIn {

    /** The name of the setting that gives the device's place. */
    public static final String LOCATION_PROPERTY = "standin.location";

    /** Queries farther than this from the set place are outside what the stand-in knows of. */
    private static final double KNOWN_RADIUS_METERS = 50000;

    private static final Map<String, PoiInfo> POIS = new HashMap<String, PoiInfo>();
    private static Handler sHandler;

    /** The place given by the setting. */
    public static final class Place {
        public final LatLng location;
        public final String province, city, district, street;

        Place(LatLng location, String province, String city, String district, String street) {
            this.location = location;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
        }

        public String address() {
            return province + city + district + street;
        }
    }

    private StandIn() {
    }

    /** The place of the setting, or null when it is missing or malformed (no fix can be had). */
    public static Place located() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",", -1);
        if (parts.length != 6) {
            return null;
        }
        try {
            LatLng location = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            return new Place(location, parts[2].trim(), parts[3].trim(), parts[4].trim(), parts[5].trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The set place, when the point lies within the area the stand-in knows; else null. */
    public static Place placeNear(LatLng point) {
        Place place = located();
        if (place == null || point == null || DistanceUtil.getDistance(place.location, point) > KNOWN_RADIUS_METERS) {
            return null;
        }
        return place;
    }

    /** The set place when the city is the set city (with or without its trailing 市); else null. */
    public static Place placeInCity(String city) {
        Place place = located();
        if (place == null || city == null || trimCity(city).length() == 0
                || !trimCity(place.city).equals(trimCity(city))) {
            return null;
        }
        return place;
    }

    private static String trimCity(String city) {
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** A point within maxMeters of base, the same for the same key. */
    public static LatLng near(LatLng base, String key, double maxMeters) {
        int h = key == null ? 0 : key.hashCode();
        double angle = ((h & 0xffff) / 65536.0) * 2 * Math.PI;
        double distance = maxMeters * (0.2 + 0.8 * (((h >>> 16) & 0x7fff) / 32768.0));
        double dLat = distance * Math.cos(angle) / 111320.0;
        double dLng = distance * Math.sin(angle) / (111320.0 * Math.cos(Math.toRadians(base.latitude)));
        return new LatLng(base.latitude + dLat, base.longitude + dLng);
    }

    /** Makes a POI and keeps it under its uid, so that a detail search can find it. */
    public static PoiInfo poi(String name, String address, String city, LatLng location) {
        PoiInfo info = new PoiInfo();
        info.name = name;
        info.address = address;
        info.city = city;
        info.location = location;
        info.uid = Integer.toHexString((name + "|" + location.latitude + "|" + location.longitude).hashCode());
        synchronized (POIS) {
            POIS.put(info.uid, info);
        }
        return info;
    }

    /** The POI an earlier answer gave under this uid, or null. */
    public static PoiInfo findPoi(String uid) {
        synchronized (POIS) {
            return uid == null ? null : POIS.get(uid);
        }
    }

    /** Runs the delivery on the main thread, after the call that asked for it has returned. */
    public static void post(Runnable delivery) {
        post(delivery, 0);
    }

    public static synchronized void post(Runnable delivery, long delayMillis) {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.postDelayed(delivery, delayMillis);
    }

    public static synchronized void cancel(Runnable delivery) {
        if (sHandler != null) {
            sHandler.removeCallbacks(delivery);
        }
    }
}
