package com.gy.io.periphera;

/**
 * Callback notified with the new state when the cloud connection changes.
 */
public abstract class cloudConnectStateListener 
{
	public abstract void ConnectStateChanged(boolean IsConnected);
}
