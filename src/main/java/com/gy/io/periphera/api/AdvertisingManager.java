/*
 * A thin facade for picture advertising on the cloud box. Its send and loop-time calls go straight
 * to the DeviceManager singleton. The result codes and the public listener field are kept here for
 * callers to read.
 */
package com.gy.io.periphera.api;

import com.gy.io.periphera.DeviceManager;
import com.gy.io.periphera.advertisingResultListener;

public class AdvertisingManager {
	//图片传输结果
	public static final int PIC_SEND_OK = 0;
	public static final int PIC_SEND_ERROR = -1;
	public static final int PIC_SEND_TIMEOUT = 1;
	public static final int FILE_NOT_EXISTS = 2;
	public static final int PIC_STYE_ERROR= 3;
	public static final int PIC_SIZI_ERROR= 4;
	
	/**
	 * A public field. UnInit sets it back to null.
	 */
	public advertisingResultListener mListener = null;
	
	/**
	 * 设置图片发送结果监听器 
	 * @param listen 
	 */
	public void setAdvertisingResultListener(advertisingResultListener listen)
    {   	    
		mListener = listen;
    }
	
	
	
	/**
	 * 发送图片到云盒
	 * @param pieceNum 覆盖原有第几张图片
	 * @param PicfilePath //图片路径
	 */
	public void sendPictureToCloud(int pieceNum,String PicfilePath)
	{
		DeviceManager.getInstance().SendPictureToCloud(pieceNum, PicfilePath);
	}
	/**
	 * 设置播放图片轮询时间
	 * @param second
	 */
	public void setCloudAdvertisingPlayingLoopTime(int second)
	{
		// The cast keeps only the low 8 bits, so 300 seconds is passed as 300 - 256 = 44.
		DeviceManager.getInstance().setCloudAdvertisingPlayingLoopTime((byte)second);
	}
	public void UnInit()
	{
		mListener = null;
	}
}
