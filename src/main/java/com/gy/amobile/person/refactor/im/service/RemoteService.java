/*
 * Runs a background service that binds to the IM service with BIND_IMPORTANT, and starts and
 * rebinds it whenever that connection is lost. Its binder implements ProcessService, whose shown
 * method only logs, and is returned to any client that binds here. The bind is made from onStart,
 * reached through the default onStartCommand, and it is released in onDestroy.
 */
package com.gy.amobile.person.refactor.im.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.gy.amobile.person.ProcessService;
import com.gy.mobile.gyaf.HSLoger;

public class RemoteService extends Service {


    private MyBinder binder;
    private MyConn conn;
    private String TAG = RemoteService.class.getSimpleName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        HSLoger.debug(TAG, "------onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HSLoger.debug(TAG, "------onCreate");
        binder = new MyBinder();
        // Created once per instance and reused for every bind and rebind, so unbindService in
        // onDestroy refers to the same connection.
        if (conn == null) {
            conn = new MyConn();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        HSLoger.debug(TAG, "------onStart");

        bindService(new Intent(this, GyIMService.class), conn, BIND_IMPORTANT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HSLoger.debug(TAG, "------onStartCommand");

        try {
            // With a null intent this call throws; the catch logs the error, and the start still
            // goes through the super call below.
            String action = intent.getStringExtra("protobuf_action");
            if ("protobuf_action_login_in".equals(action) || "protobuf_action_login_restart".equals(action)) {

            } else if ("protobuf_action_login_out".equals(action)) {

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The default implementation calls onStart, which performs the bind.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HSLoger.debug(TAG, "------onDestroy");
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound, for
            // example if onStart never ran; that case is only logged.
            unbindService(conn);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    class MyBinder extends ProcessService.Stub {
        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
            HSLoger.debug(TAG, "------ProcessService.Stub");
        }
    }


    class MyConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            HSLoger.debug(TAG, "------onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            HSLoger.debug(TAG, "------onServiceDisconnected");
            // restart and rebind the IM service when it goes away
            startService(new Intent(RemoteService.this, GyIMService.class));
            // Reuses the same connection, so this callback keeps firing on later disconnects.
            bindService(new Intent(RemoteService.this, GyIMService.class), conn, BIND_IMPORTANT);
        }
    }
}
