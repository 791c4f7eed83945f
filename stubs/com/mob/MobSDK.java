/*
 * Stand-in for the Mob SDK's MobSDK (com.mob), the sharing service's start-up. The sharing service is not rebuilt
 * (see cn.sharesdk.onekeyshare.OnekeyShare): there is nothing to register.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
