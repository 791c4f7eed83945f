/*
 * Wraps android.util.Log so that every method writes only while HSConfig.isDebug is true; because
 * that flag starts false, all calls are no-ops by default. The debug and systemOutLog methods log
 * at info level, and state logs at debug level.
 */
package com.gy.mobile.gyaf;

import android.util.Log;

/**
 * Log工具，类似android.util.Log。
 * HSConfig.isDebug为日志全局开关。
 */
public final class HSLoger {
    /**
     * TAG is public and not final; overloads without a tag argument use its current value.
     */
    public static String TAG = "HSLoger";

    /**
     * 调试日志
     * @param log
     */
    public static final void debug(String log) {
        if (HSConfig.isDebug){
            Log.i(TAG, log);
        }
    }

    public static final void debug(String tag,String log) {
        if (HSConfig.isDebug){
            Log.i(tag, log);
        }
    }
    
    /**
     * 异常日志
     * @param log
     * @param tr
     */
    public static final void debug(String log, Throwable tr) {
    	if (HSConfig.isDebug){
            Log.i(TAG, log, tr);
        }
    }
    /**
     * 状态日志
     * @param methodName 状态日志所处的方法
     * @param state 状态字符串
     */
    public final static void state(String methodName,String state) {
    	if (HSConfig.isDebug){
            Log.d(TAG,methodName+"--->"+state);
        }
    }
	
	public static void systemOutLog(Object object){
		if (HSConfig.isDebug){
			// String.valueOf turns a null object into "null" instead of throwing.
			Log.i(TAG, String.valueOf(object));
        }
	}
	
	public static void systemOutLog(String tag,Object object){
		if (HSConfig.isDebug){
			Log.i(tag, String.valueOf(object));
        }
	}
}
