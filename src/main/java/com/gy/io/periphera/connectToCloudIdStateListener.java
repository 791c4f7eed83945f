package com.gy.io.periphera;

/**
 * Callback receiving whether setting the connection box ID succeeded.
 */
public abstract class connectToCloudIdStateListener {
    public abstract void GetResultOfSetConnectToCloudId(boolean Isok);
}
