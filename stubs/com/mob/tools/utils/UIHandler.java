/*
 * Stand-in for the Mob SDK's UIHandler (com.mob.tools.utils): hands a message to a callback on the main thread.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

    private static Handler sHandler;

    /** Calls the callback on the main thread with a message of this what, after delayMillis. */
    public static synchronized boolean sendEmptyMessageDelayed(int what, long delayMillis, final Handler.Callback callback) {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Handler.Callback target = (Handler.Callback) msg.obj;
                    msg.obj = null;
                    return target != null && target.handleMessage(msg);
                }
            });
        }
        return sHandler.sendMessageDelayed(sHandler.obtainMessage(what, callback), delayMillis);
    }
}
