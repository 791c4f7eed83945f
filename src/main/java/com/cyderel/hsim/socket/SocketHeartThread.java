package com.cyderel.hsim.socket;

import com.cyderel.hsim.socket.util.PakeageHeadHelper;

/**
 * Queues a heartbeat (command 0x1001, a header alone) on the plain-NIO path every 10 s until
 * stopThread.
 */
public class SocketHeartThread extends Thread {
    private volatile boolean isStart = true;

    public void stopThread() {
        isStart = false;
        interrupt();
    }

    @Override
    public void run() {
        try {
            while (isStart) {
                Thread.sleep(10 * 1000);
                SocketThreadManager.getInstance().sendMsg(PakeageHeadHelper.buildHeader(null, 0x1001, 0));
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
