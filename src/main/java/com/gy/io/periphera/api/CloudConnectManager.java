/*
 * Keeps three public listener slots for cloud box connection events. Connection queries and
 * requests are forwarded to the DeviceManager singleton. getCloudList and ConnectToCloud return
 * void and only trigger DeviceManager, while IsCloudConnected answers at once. UnInit clears all
 * three slots.
 */
package com.gy.io.periphera.api;

import com.gy.io.periphera.DeviceManager;
import com.gy.io.periphera.cloudConnectListListener;
import com.gy.io.periphera.cloudConnectStateListener;
import com.gy.io.periphera.connectToCloudIdStateListener;

public class CloudConnectManager {
	
	public cloudConnectStateListener mListener=null;
	public cloudConnectListListener mCloudListListener = null;
	public connectToCloudIdStateListener mCloudConnectIdListener = null;
    public void setCloudConnectStateListener(cloudConnectStateListener listen)
    {   	    
    	mListener = listen;
    }
    public void setCloudConnectListListener(cloudConnectListListener listen)
    {   	    
    	mCloudListListener = listen;
    }
    public void setConnectToCloudIdStateListener(connectToCloudIdStateListener listen)
    {
    	mCloudConnectIdListener = listen;
    }
    /**
     * 云盒是否已连接上
     */
    public boolean IsCloudConnected()
    {
    	// The answer comes back directly from DeviceManager, unlike the list and connect requests,
    	// which return nothing.
    	return DeviceManager.getInstance().IsCloudConnected();
    }
    /**
     * 获取已连接的云盒列表 
     */
    public void getCloudList()
    {    	
    	DeviceManager.getInstance().getBoxConnectList();
    }
    
    public void ConnectToCloud(String id)
    {
    	// The id is passed on unchanged, with no null or empty check here.
    	DeviceManager.getInstance().ConnectBoxID(id);
    }
    
    public void UnInit()
	{
    	mListener=null;
    	mCloudListListener = null;
    	mCloudConnectIdListener = null;
	}
}
