/*
 * Holds the details of one card pickup for cards whose authorization is in progress or has
 * succeeded. It records who received the cards, their contact details and ID document, the card
 * batch and pickup date, and real-name registration statistics. The class is a plain serializable
 * bean of independent fields with no logic of its own.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 卡授权中和授权成功，领卡详情
 */
public class CardGrantIngDedail implements Serializable {
	private String receiveName;//领卡人
	private String receiveMobile;//联系方式
	private String receiveResNo;//领卡成员
	private String licenseType;//证件类型
	private String licenseNo;//证件号码
	private String receiveSectionNo;//制卡批次
	private String receiveDate;//领卡日期
	/**
	 * The only numeric field. It is set directly and not computed from the counts below, so the
	 * caller must keep it consistent with realnameRegisterCount and collarCardCount.
	 */
	private BigDecimal realnameRegisterRate;//实名注册率
	/**
	 * The three counts are stored as strings and need parsing before arithmetic. Nothing here
	 * checks that realnameRegisterCount plus unRealnameRegisterCount equals collarCardCount.
	 */
	private String collarCardCount;//领卡数
	private String realnameRegisterCount;//实名注册数
	private String unRealnameRegisterCount;//未实名注册数
	
	public String getReceiveName() {
		return receiveName;
	}
	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}
	public String getReceiveMobile() {
		return receiveMobile;
	}
	public void setReceiveMobile(String receiveMobile) {
		this.receiveMobile = receiveMobile;
	}
	public String getReceiveResNo() {
		return receiveResNo;
	}
	public void setReceiveResNo(String receiveResNo) {
		this.receiveResNo = receiveResNo;
	}
	public String getLicenseType() {
		return licenseType;
	}
	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}
	public String getLicenseNo() {
		return licenseNo;
	}
	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}
	public String getReceiveSectionNo() {
		return receiveSectionNo;
	}
	public void setReceiveSectionNo(String receiveSectionNo) {
		this.receiveSectionNo = receiveSectionNo;
	}
	public String getReceiveDate() {
		return receiveDate;
	}
	public void setReceiveDate(String receiveDate) {
		this.receiveDate = receiveDate;
	}
	public BigDecimal getRealnameRegisterRate() {
		return realnameRegisterRate;
	}
	public void setRealnameRegisterRate(BigDecimal realnameRegisterRate) {
		this.realnameRegisterRate = realnameRegisterRate;
	}
	public String getCollarCardCount() {
		return collarCardCount;
	}
	public void setCollarCardCount(String collarCardCount) {
		this.collarCardCount = collarCardCount;
	}
	public String getRealnameRegisterCount() {
		return realnameRegisterCount;
	}
	public void setRealnameRegisterCount(String realnameRegisterCount) {
		this.realnameRegisterCount = realnameRegisterCount;
	}
	public String getUnRealnameRegisterCount() {
		return unRealnameRegisterCount;
	}
	public void setUnRealnameRegisterCount(String unRealnameRegisterCount) {
		this.unRealnameRegisterCount = unRealnameRegisterCount;
	}
	

}
