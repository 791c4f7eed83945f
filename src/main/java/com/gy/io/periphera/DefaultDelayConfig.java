package com.gy.io.periphera;

/**
 * 等待终端系统回复的超时（毫秒）
 */
public class DefaultDelayConfig {
	/** 宣传图发送到云盒：图片最大 400KB，和打印一样等 20 秒 */
	public final static int SEND_PICTURE_TIMEOUT = 20000;
}
