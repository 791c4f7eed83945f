/*
 * Callback for the picture-send and loop-time results, taking int status codes.
 */
package com.gy.io.periphera;

public abstract class advertisingResultListener
{
	
	public abstract void GetResultOfSendPicture(int Isok);
	public abstract void GetResultOfSetAdvertisingLoopTime(int Isok);
}
