/*
 * Switches the scanner on and off through the DeviceManager singleton. It keeps one public scan
 * listener slot, which FreeScanMananger and UnInit both clear.
 */
package com.gy.io.periphera.api;

import com.gy.io.periphera.DeviceManager;
import com.gy.io.periphera.scanDataResulListener;

public class ScanManager {
	public scanDataResulListener scanResultlisten = null;
	
    /**
     * 设置扫码回调
     * @param listener 扫码回调接口
     */
	public void SetScanResultListener(scanDataResulListener listener) {
		scanResultlisten = listener;
	}
	/**
	 * 释放扫码回调
	 */
	public void FreeScanMananger()
	{
		scanResultlisten = null;
	}
    /**
     * 打开扫码
     */
    public void openScanDevice()
	{
		DeviceManager.getInstance().openScanDevice();
	}
    /**
     * 关闭扫码
     */
    public void closeScanDevice()
	{
		// Forwarded directly to DeviceManager, and the listener is left in place.
		DeviceManager.getInstance().closeScanDevice();
	}
    
    public void UnInit()
	{
    	scanResultlisten = null;
	}
	
}
