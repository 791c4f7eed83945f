package com.gy.code.common.util;

import android.content.res.Resources;

import com.gy.code.x;

/**
 * 尺寸换算
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(float dpValue) {
        Resources res = x.app() != null ? x.app().getResources() : Resources.getSystem();
        return (int) (dpValue * res.getDisplayMetrics().density + 0.5f);
    }
}
