/*
 * Wraps a Baidu LocationClient so that a caller gets the first location fix after each arming.
 * start() builds the client, registers a listener, and sets GPS, bd09ll coordinates, a 1000 ms
 * scan span and address and description data before starting. A non-null fix reaches the
 * BDLocationListenerInterface only while isFirstLoc is true, and that first delivery clears the
 * flag; setFirstLoc re-arms it. A null fix is passed on every time. The interface must be set
 * through seListenerInterface first, or fixes are dropped.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BDLocationClass {

    LocationClient mLocClient;
    boolean isFirstLoc = true;
    private Context context;
    private BDLocation mBDLocation = null;

    private BDLocationClass.BDLocationListenerInterface listener;

    public BDLocationClass(Context context){
        this.context = context;
    }

    public void start(){
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(final BDLocation location) {

                if (null!=listener){
                    if (null == location){
                        listener.dealwith(location);
                    }else if (isFirstLoc){
                        isFirstLoc = false;
                        mBDLocation = location;
                        listener.dealwith(location);
                    }
                }

            }

        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * The client itself is kept, and isFirstLoc is not reset here, so a later start() without
     * setFirstLoc(true) delivers no non-null fix.
     */
    public void stop(){
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    public void setFirstLoc(boolean isFirstLoc) {
        this.isFirstLoc = isFirstLoc;
    }

    public void seListenerInterface(BDLocationClass.BDLocationListenerInterface listener){
        this.listener = listener;
    }

    public interface BDLocationListenerInterface
    {
        void dealwith(BDLocation location);
    }

}
