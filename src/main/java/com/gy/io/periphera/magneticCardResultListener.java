package com.gy.io.periphera;

/**
 * Callbacks for reader open and close status and for decrypted swiped card numbers.
 */
public interface magneticCardResultListener
{
	public void open(int Isok);
	public void close(int Isok);
	  /**
	     * 获取刷卡返回的卡号
	     *
	     * @param cardNum
	     */
	public void GetMagneticCard(String cardNum);
}
