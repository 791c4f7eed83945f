/*
 * Keeps one process-wide SocketChannel, created lazily and reopened whenever instance(0) finds it
 * down. Writes go through sendMsg, and a reader waits for OP_READ on the Selector from
 * getSelector.
 */
package com.cyderel.hsim.socket;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/**
 * The plain-NIO connection to Const.SOCKET_SERVER:SOCKET_PORT that SocketInputThread reads and
 * SocketOutputThread writes. instance(0) gives the connection, opening it when there is none;
 * instance(1) closes it.
 */
public class TCPClient {
    private static TCPClient client;
    private SocketChannel channel;
    private Selector selector;

    /**
     * Any flag other than 1 means "get". With no client it builds one and connects; with a dropped
     * channel it closes the old channel and connects again. If connect fails, the returned client
     * is still unconnected.
     */
    public static synchronized TCPClient instance(int flag) {
        if (flag == 1) {
            if (client != null) {
                client.close();
                client = null;
            }
            return null;
        }
        if (client == null) {
            client = new TCPClient();
        }
        if (!client.isConnect()) {
            client.close();
            client.connect();
        }
        return client;
    }

    private void connect() {
        try {
            channel = SocketChannel.open();
            // Connects while the channel is still blocking, so this can wait up to
            // Const.SOCKET_TIMOUT. The channel is made non-blocking only afterwards, because
            // register with a selector requires it.
            channel.socket().connect(new InetSocketAddress(Const.SOCKET_SERVER, Const.SOCKET_PORT), Const.SOCKET_TIMOUT);
            channel.configureBlocking(false);
            selector = Selector.open();
            channel.register(selector, SelectionKey.OP_READ);
        } catch (IOException e) {
            Log.e("socket", "TCPClient connect failed: " + e);
            // Sets channel and selector to null, so isConnect returns false and the next
            // instance(0) tries to connect again.
            close();
        }
    }

    public boolean isConnect() {
        return channel != null && channel.isConnected();
    }

    public Selector getSelector() {
        return selector;
    }

    /** Writes all the bytes; false when not connected or the write fails. */
    public boolean sendMsg(byte[] bytes) {
        if (!isConnect()) {
            return false;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            // A non-blocking write may take only part of the buffer, or nothing, so this repeats
            // until every byte is out.
            while (buffer.hasRemaining()) {
                channel.write(buffer);
            }
            return true;
        } catch (IOException e) {
            Log.e("socket", "TCPClient send failed: " + e);
            return false;
        }
    }

    private void close() {
        try {
            if (selector != null) selector.close();
            if (channel != null) channel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Set to null even if closing threw, so the next connect starts from new objects.
        selector = null;
        channel = null;
    }
}
