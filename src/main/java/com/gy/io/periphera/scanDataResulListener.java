package com.gy.io.periphera;

/**
 * Callbacks for scanner open and close status and for scanned text.
 */
public interface scanDataResulListener 
{
	/*
	 * 打开成功或者失败
	 */
	public void open(int Isok);
	
	/*
	 * 关闭成功或者失败
	 */
	public  void close(int Isok);
	
	/*
	 * 获取打开后的扫码后返回的数据
	 */
	public  void onGetScanResult(String ret);
}
