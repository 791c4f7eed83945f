/*
 * Serializable record of one benefit-eligibility result: holder name, benefit type, validity flag,
 * start and end dates kept as strings, a reason code, and the list of earlier end dates.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;

/**
 * 意外伤害保障资格（积分福利资格查询返回的一条记录）
 */
public class AccidBean implements Serializable {
	private String custName; // 持卡人姓名
	/**
	 * Boxed Integer, unlike the int fields, so it can be null when absent.
	 */
	private Integer welfareType; // 福利类型
	/**
	 * Stays 0 when never set, which is not the valid code 1.
	 */
	private int isvalid; // 是否有效 1-有效
	/**
	 * Kept as received; no date format is checked here.
	 */
	private String effectDate; // 生效日期
	private String failureDate; // 失效日期
	private int failureReason; // 失效原因
	private String[] allFailureDateList; // 历次失效日期

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public Integer getWelfareType() {
		return welfareType;
	}

	public void setWelfareType(Integer welfareType) {
		this.welfareType = welfareType;
	}

	public int getIsvalid() {
		return isvalid;
	}

	public void setIsvalid(int isvalid) {
		this.isvalid = isvalid;
	}

	public String getEffectDate() {
		return effectDate;
	}

	public void setEffectDate(String effectDate) {
		this.effectDate = effectDate;
	}

	public String getFailureDate() {
		return failureDate;
	}

	public void setFailureDate(String failureDate) {
		this.failureDate = failureDate;
	}

	public int getFailureReason() {
		return failureReason;
	}

	public void setFailureReason(int failureReason) {
		this.failureReason = failureReason;
	}

	/**
	 * Returns the stored array itself, so changes made through it alter this bean.
	 */
	public String[] getAllFailureDateList() {
		return allFailureDateList;
	}

	public void setAllFailureDateList(String[] allFailureDateList) {
		this.allFailureDateList = allFailureDateList;
	}
}
