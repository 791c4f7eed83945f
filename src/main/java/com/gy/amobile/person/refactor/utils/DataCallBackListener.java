package com.gy.amobile.person.refactor.utils;

/**
 * One callback for business data, tagged with integer type, method and status codes whose meanings
 * the callers define.
 */
public interface DataCallBackListener {
	/***
	 *
	 * @param data：业务数据
	 * @param type:业务类型
	 * @param methodCode：业务方法
	 * @param status：状态
	 */
	public void callBack(Object data, int type, int methodCode, int status);
}
