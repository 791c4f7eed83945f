package com.gy.io.periphera;

/**
 * Callbacks for keypad open and close status, typed numbers and completed password entry.
 */
public interface passwordInputListener
{
	public void open(int Isok);
	public void close(int Isok);
	public void getInputNum(String Num);
	public void getInputPassword(String code);//输完密码后密码成功从10键盘获取到


}
