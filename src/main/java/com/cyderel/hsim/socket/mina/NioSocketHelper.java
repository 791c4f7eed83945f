/*
 * Keeps one NioSocketConnector for the process. It is created on the first call and returned on
 * every later call.
 */
package com.cyderel.hsim.socket.mina;

import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class NioSocketHelper {
    private static NioSocketConnector connector = null;

    public static NioSocketConnector getInstance() {
        if (connector == null) {
            connector = new NioSocketConnector();
        }

        return connector;
    }
}
