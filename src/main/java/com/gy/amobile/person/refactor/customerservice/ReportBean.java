/*
 * Holds one complaint entry with plain getters and setters and no logic of its own. It implements
 * Serializable, so an instance can travel as a whole object, for example in an Intent extra.
 */
package com.gy.amobile.person.refactor.customerservice;

import java.io.Serializable;

/**
 * 我的举报（/complain/getComplain 的一项）。status 为 1 时未处理，其它为已处理。
 */
public class ReportBean implements Serializable {

	/** 商品图片路径 */
	private String itemUrls;
	/** 举报时上传的图片路径，逗号分隔 */
	private String picUrls;
	private String itemName;
	private String complainType;
	private String content;
	/**
	 * Kept as a String; nothing here parses or formats it.
	 */
	private String createTime;
	/**
	 * An int defaulting to 0 until set. Under the class rule only 1 means unhandled, so 0 reads as
	 * handled.
	 */
	private int status;

	public String getItemUrls() {
		return itemUrls;
	}

	public void setItemUrls(String itemUrls) {
		this.itemUrls = itemUrls;
	}

	public String getPicUrls() {
		return picUrls;
	}

	public void setPicUrls(String picUrls) {
		this.picUrls = picUrls;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getComplainType() {
		return complainType;
	}

	public void setComplainType(String complainType) {
		this.complainType = complainType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
