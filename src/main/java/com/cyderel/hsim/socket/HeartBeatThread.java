/*
 * Loop that wakes every ten seconds and, if more than 25 seconds have passed since
 * SocketConstant.socket_freetime, sends a heartbeat through protobufCenterManager and logs whether
 * the send returned true.
 */
package com.cyderel.hsim.socket;

import android.util.Log;

import com.cyderel.hsim.protobufCenterManager;
import com.cyderel.hsim.socket.config.SocketConstant;

public class HeartBeatThread extends Thread {

    public HeartBeatThread() {
    }

    public void run() {
        try {
            while (true) {
                    if (System.currentTimeMillis() - SocketConstant.socket_freetime > 25 * 1000) {
                        boolean retOK = protobufCenterManager.heartBeat();
                        Log.d("HSLoger", "线程发送心跳包"+"--【"+retOK+"】");
                    }
                    synchronized (HeartBeatThread.class) {
                        Thread.sleep(1000 * 10);
                    }
            }
        } catch (Exception ie) {
            ie.printStackTrace();
        }
    }
}
