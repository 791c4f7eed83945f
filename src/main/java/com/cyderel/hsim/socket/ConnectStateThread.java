/*
 * Background loop that, every two seconds, works out the connection state and pushes it into
 * SocketMinaThreadManager. If more than 30 seconds have passed since
 * SocketConstant.socket_lastreceivetime, the state is disconnected. Otherwise it is connecting
 * until isLoginOK is true, then connected with the error cleared.
 */
package com.cyderel.hsim.socket;

import com.cyderel.hsim.socket.config.SocketConstant;
import com.cyderel.hsim.socket.mina.SocketMinaThreadManager;

public class ConnectStateThread extends Thread {
    public static boolean isLoginOK=false;
    private int custom_connectstate=0;
    public ConnectStateThread() {
    }

    public void run() {
        try {
            while (true) {
                // Example: data last received at time t and checked at t+31 s gives 31000 > 30000,
                // so disconnected; checked at t+29 s, the login flag decides.
                if (System.currentTimeMillis() - SocketConstant.socket_lastreceivetime > 30 * 1000) {
                    SocketMinaThreadManager.getInstance().setState(SocketMinaThreadManager.State.disconnected);
                } else {
                    if(!isLoginOK ){
                        SocketMinaThreadManager.getInstance().setState(SocketMinaThreadManager.State.connecting);
                    }else{
                        SocketMinaThreadManager.getInstance().setError(null);
                        SocketMinaThreadManager.getInstance().setState(SocketMinaThreadManager.State.connected);
                    }
                }
                synchronized (ConnectStateThread.class) {
                    Thread.sleep(2000);
                }
            }
        } catch (Exception ioex) {
            ioex.printStackTrace();
        }
    }
}
