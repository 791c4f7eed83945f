/*
 * Opens and closes the magnetic card reader through the DeviceManager singleton. It also turns
 * card reading by the tablet or by the cloud box on or off. Each source is switched by its own
 * method. A single public listener slot is kept here, and both FreeScanMananger and UnInit clear
 * it.
 */
package com.gy.io.periphera.api;

import android.content.Context;

import com.gy.io.periphera.DeviceManager;
import com.gy.io.periphera.magneticCardResultListener;

public class MagneticCardManager {
	/**
	 * 磁卡读取的类型 平板读取
	 */
	public static final int READTYPE_TABLET = 1;
	/**
	 * 磁卡读取的类型 云盒读取
	 */
	public static final int READTYPE_CLOUD = 2;
	
	public magneticCardResultListener mListener = null;
	/**
	 * Never assigned in this class, so it stays null.
	 */
	Context mContext = null;
	
	/**
     * 设置磁卡回调
     * @param listener 磁卡回调接口
     */
	public void SetMagneticCardResultListener(magneticCardResultListener listener) {
		mListener = listener;
	}
	/**
	 * 释放请求监听
	 */
    public void FreeScanMananger()
	{
		mListener = null;
	}
   /**
    * 打开磁卡
    */
    public void openMagneticCardDevice()
	{
		DeviceManager.getInstance().openMagneticCardDevice();
	}
    /**
     * 关闭磁卡
     */
    public void closeMagneticCardDevice()
	{
		DeviceManager.getInstance().closeMagneticCardDevice();
	}
	/**
	 * 云盒读取磁卡数据
	 * @param type 
	 */
	public void setReadMagneticCardByCloud(boolean type)
    {  
	    // true passes READTYPE_CLOUD to setMagneticCardReadType. false passes the same constant to
	    // setMagneticCardReadTypeFalse rather than a different type value.
	    if(type)
		    DeviceManager.getInstance().setMagneticCardReadType(READTYPE_CLOUD);
	    else
		    DeviceManager.getInstance().setMagneticCardReadTypeFalse(READTYPE_CLOUD);
    }
	/**
	 * 平板读取磁卡数据
	 * @param type
	 */	
	public void setReadMagneticCardByTablet(boolean type)
    {
    	// Same pattern as the cloud switch, using READTYPE_TABLET.
    	if(type)
    		DeviceManager.getInstance().setMagneticCardReadType(READTYPE_TABLET);
    	else
    		DeviceManager.getInstance().setMagneticCardReadTypeFalse(READTYPE_TABLET);
    }
    
    public void UnInit()
	{
		mListener=null;
	}
}
