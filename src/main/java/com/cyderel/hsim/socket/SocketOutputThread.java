/*
 * Any thread may queue a MsgEntity, but only this thread takes packets from the queue and writes
 * them, one at a time in arrival order, through TCPClient.instance(0).
 */
package com.cyderel.hsim.socket;

import com.cyderel.hsim.socket.entity.MsgEntity;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Sends the queued packets over TCPClient, in order, while started.
 */
public class SocketOutputThread extends Thread {
    private final LinkedBlockingQueue<MsgEntity> sendList = new LinkedBlockingQueue<MsgEntity>();
    private volatile boolean isStart = true;

    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }

    public void addMsgToSendList(MsgEntity msg) {
        sendList.offer(msg);
    }

    @Override
    public void run() {
        try {
            while (isStart) {
                // Polls with a one-second timeout instead of take, so after setStart(false) the
                // loop ends within about a second even when the queue is empty. Packets still
                // queued at that point are not sent.
                MsgEntity msg = sendList.poll(1, TimeUnit.SECONDS);
                if (msg != null) {
                    TCPClient.instance(0).sendMsg(msg.getBytes());
                }
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
