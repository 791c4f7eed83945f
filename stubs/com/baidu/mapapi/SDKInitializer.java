/*
 * Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): the SDK's served builds need native
 * libraries that don't load here. The stand-in has nothing to load; it keeps the application context, from which
 * BitmapDescriptorFactory reads resources, as the SDK does.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to initialize(), or null before it. */
    public static Context getContext() {
        return sContext;
    }
}
