/*
 * Carries the changed personal and enterprise details as eighteen strings with plain getters and
 * setters. Nothing here validates, converts or cross-checks them. Being Serializable, the object
 * can go through Java serialization whole.
 */
package com.gy.amobile.person.refactor.im.model;

import java.io.Serializable;

/**
 * The changed important information that the change form hands to the submit screen.
 */
public class ImportInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name; // 姓名
	private String sex; // 性别
	private String nation; // 民族
	/**
	 * Spelled countyCode, and the accessors keep that spelling (getCountyCode), unlike countryCode
	 * in AuthInfoBean; code that copies between the two classes must map the names by hand.
	 */
	private String countyCode; // 国籍代码
	/**
	 * The document type is named type here but certype in AuthInfoBean.
	 */
	private String type; // 证件类型
	/**
	 * Matches credentialsNo in AuthInfoBean under a different name.
	 */
	private String number; // 证件号码
	/**
	 * Matches validDate in AuthInfoBean under a different name; it is kept as text with no date
	 * check.
	 */
	private String validity; // 证件有效期
	private String address; // 户籍地址
	private String birthPlace; // 出生地
	private String issuePlace; // 签发地
	/**
	 * issuingOrg and organ are two separate fields with the same noted meaning and their own
	 * accessors; setting one leaves the other null, so a writer must fill the one its reader uses.
	 */
	private String issuingOrg; // 发证机关
	private String organ; // 发证机关
	/**
	 * Matches job in AuthInfoBean under a different name.
	 */
	private String professional; // 职业
	private String entName; // 企业名称
	private String entRegAddr; // 企业注册地址
	private String entType; // 企业类型
	private String entBuildDate; // 成立日期
	/**
	 * Has no counterpart in AuthInfoBean.
	 */
	private String reason; // 变更原因

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getCountyCode() {
		return countyCode;
	}

	public void setCountyCode(String countyCode) {
		this.countyCode = countyCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthPlace() {
		return birthPlace;
	}

	public void setBirthPlace(String birthPlace) {
		this.birthPlace = birthPlace;
	}

	public String getIssuePlace() {
		return issuePlace;
	}

	public void setIssuePlace(String issuePlace) {
		this.issuePlace = issuePlace;
	}

	public String getIssuingOrg() {
		return issuingOrg;
	}

	public void setIssuingOrg(String issuingOrg) {
		this.issuingOrg = issuingOrg;
	}

	public String getOrgan() {
		return organ;
	}

	public void setOrgan(String organ) {
		this.organ = organ;
	}

	public String getProfessional() {
		return professional;
	}

	public void setProfessional(String professional) {
		this.professional = professional;
	}

	public String getEntName() {
		return entName;
	}

	public void setEntName(String entName) {
		this.entName = entName;
	}

	public String getEntRegAddr() {
		return entRegAddr;
	}

	public void setEntRegAddr(String entRegAddr) {
		this.entRegAddr = entRegAddr;
	}

	public String getEntType() {
		return entType;
	}

	public void setEntType(String entType) {
		this.entType = entType;
	}

	public String getEntBuildDate() {
		return entBuildDate;
	}

	public void setEntBuildDate(String entBuildDate) {
		this.entBuildDate = entBuildDate;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
