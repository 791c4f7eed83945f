/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), whose served builds need native
 * libraries that don't load here. Once started it reports the place given by the "standin.location" setting
 * (see com.baidu.mapapi.StandIn) to its listeners on the main thread: once, or every scan span ms until stop().
 * Without the setting each report is a failed fix (TypeServerError).
 */
package com.baidu.location;

import android.content.Context;

import com.baidu.mapapi.StandIn;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                StandIn.post(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            StandIn.post(report);
        }
    }

    public void stop() {
        started = false;
        StandIn.cancel(report);
    }

    private BDLocation locate() {
        StandIn.Place place = StandIn.located();
        if (place == null) {
            return new BDLocation(BDLocation.TypeServerError, 4.9E-324, 4.9E-324, 0, null, null, null, null);
        }
        boolean address = option.isNeedAddress;
        return new BDLocation(BDLocation.TypeNetWorkLocation, place.location.latitude, place.location.longitude, 30f,
                address ? place.province : null, address ? place.city : null, address ? place.district : null,
                address || option.isNeedLocationDescribe ? place.street : null);
    }
}
