package com.gy.amobile.person.lib.gridpasswordview;

import android.content.Context;
import android.util.TypedValue;

/**
 * Size conversions for the password grid and the screens that size their views in dp.
 */
public class Util {

    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
