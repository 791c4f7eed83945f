/*
 * Common response envelope: return code and message, paging counters and an untyped data payload.
 * All fields are public and mutable, and callers must cast data themselves.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;

public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 返回码
	 */
	public int retCode ;
	
	/**
	 * 错误信息
	 */
	public String msg ;
	
	/**
	 * 当前页
	 */
	public int currentPageIndex ;
	
	/**
	 * 当前查询总页数
	 */
	public int totalPage;
	
	/**
	 * 当前查询页记录总数
	 */
	public int rows ;
	
	/**
	 * 查询到的数据结果
	 */
	public Object data; 
	
}
