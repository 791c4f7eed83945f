package com.cyderel.hsim.socket;

/**
 * Callbacks for connect, disconnect, a received command body, and failure.
 */
public interface GyPushHandler {
    void onConnect(String message);
    void disConnect(String message);
    void onSuccess(short nEctype, byte[] body);
    void onFailed(boolean connected);
}
