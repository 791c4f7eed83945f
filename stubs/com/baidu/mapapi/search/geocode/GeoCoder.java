/*
 * Stand-in for the Baidu search SDK's GeoCoder (com.baidu.mapapi.search.geocode), whose served builds need
 * native libraries that don't load here. It answers from the query within the place of the "standin.location"
 * setting (see com.baidu.mapapi.StandIn): an address in the set city gets a point there (the same one a city
 * search for it gives), a point within 50 km of the set place gets the set address. Anything else is
 * RESULT_NOT_FOUND. Answers reach the listener on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.StandIn;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Collections;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (option == null) {
            return false;
        }
        StandIn.Place place = StandIn.placeInCity(option.city);
        LatLng location = null;
        if (place != null && option.address != null && option.address.trim().length() > 0) {
            location = StandIn.near(place.location, place.city + option.address.trim(), 3000);
        }
        final GeoCodeResult result = new GeoCodeResult(option.address, location);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        LatLng location = option.location;
        StandIn.Place place = StandIn.placeNear(location);
        final ReverseGeoCodeResult result;
        if (place == null) {
            result = new ReverseGeoCodeResult(location, null, null, null);
        } else {
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.province = place.province;
            detail.city = place.city;
            detail.district = place.district;
            detail.street = place.street;
            PoiInfo poi = StandIn.poi(place.city + place.district + place.street, place.address(), place.city, location);
            result = new ReverseGeoCodeResult(location, place.address(), detail, Collections.singletonList(poi));
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
