/*
 * App-wide constants and mutable static settings. They include environment identifiers with
 * PRODUCE selected, update-type codes, payment-mode codes, and the isDebug switch that HSLoger
 * checks. The broadcast action strings are formed by joining this class's name directly to a
 * suffix, with no separator.
 */
package com.gy.mobile.gyaf;

public class HSConfig {
	
	/**
	 * Unlike the update-type fields below, this value is final.
	 */
	public static final int VERSION = 1;
	
	public static final String QUICK_PAY_MODE_PRODUCT = "102";
	public static final String QUICK_CARD_PAY_MODE_PRODUCT = "110";
	public static final String YILIAN_PAY_MODE_DEMO = "00";
	public static final String YILIAN_PAY_MODE_PRODUCT = "01";
	
	 
	/**
	 * 开发环境
	 */
	public static final int DEVELOP = 1;
	
	/**
	 * UAT生产
	 */
	public static final int UAT = 2;
	
	/**
	 * DEMO生产
	 */
	public static final int DEMO = 3;
	
	/**
	 * 产品环境 
	 */
	public static final int PRODUCE = 4;
	
	/**
	 * 测试环境b
	 */
	public static final int TEST_B = 5;
	
	
	/**
	 * 强制更新 (非兼容性)
	 */
	public static int UPDATE_TYPE_FORCE = 1;
	
	
	/**
	 * 补丁更新(兼容性更新)
	 */
	public static int UPDATE_TYPE_PACH = 2;
	
	
	/**
	 * 全量更新
	 */
	public static int UPDATE_TYPE_FULL = 3;
	
	/**
	 * 版本编号
	 */
	public static int IS_BASE_VERSION = 1;
	
	/**
	 * 标识是否用来测试生产
	 * true   -> 生产测试
	 * false  -> 生产实际
	 * */
	public static boolean TEST_PRODUCE_PAY = false;
	
	/**
	 * 当前环境(产品环境)
	 */
	public static int isTest = HSConfig.PRODUCE;
	/***是不是在调试！(影响打印log)*/
	public static boolean isDebug = false;
	
	public static String APP_PACKAGE_NAME = "com.gy.amobile.person";//正式
	
	
	
	
	/**
	 * The preference file name and the only-wifi key are kept as shared constants so that readers
	 * and writers use the same strings.
	 */
	public static final String SETTING_FILE = "gy_hs_preference";
	
	public static final String ONLY_WIFI = "only_wifi";
	
	  /**注册失败*/
	public static final String RECEIVER_ERROR = HSConfig.class.getName() + "com.gy.mobile.person.error";
	/**网络异常*/
	public static final String RECEIVER_NOT_NET_WARN = HSConfig.class.getName() + "com.gy.mobile.person.notnet";
	
	
}
