/*
 * Opens and closes key entry on the cloud box through the DeviceManager singleton, in password
 * mode or plain number mode. It also holds the listener slot for typed input.
 */
package com.gy.io.periphera.api;

import com.gy.io.periphera.DeviceManager;
import com.gy.io.periphera.passwordInputListener;

public class PasswordWdManager {
	/**
	 * Not final, so changing these bytes at runtime changes what openPasswordInput and
	 * openNumInput send.
	 */
	public static  byte TPYE_PASSWORD = 1;
	public static  byte TPYE_NUM_INPUT = 2;
	
	public passwordInputListener mListener = null;
	
	/**
	 * 设置密码或者按键回调 
	 * @param listen 
	 */
	public void setCloudPasswordInputListen(passwordInputListener listen)
    {   	    
		mListener = listen;
    }
	
	/**
	 * 打开密码输入
	 * @param Order 发送给云盒的命令数据
	 */
	public void openPasswordInput(String Order)
	{
		DeviceManager.getInstance().openPassword(TPYE_PASSWORD,Order);
	}
	public void openNumInput()
	{
		// Number mode always sends an empty order string.
		DeviceManager.getInstance().openPassword(TPYE_NUM_INPUT,"");
	}
	public void closeKeyInput()
	{
		DeviceManager.getInstance().closePassWord();
	}
	public void UnInit()
	{
		mListener = null;
	}
}
