/*
 * Holds the authentication record as fourteen text fields, each with a plain getter and setter.
 * Nothing here checks, trims or converts a value, so each one reads back exactly as it was set,
 * null included. Being Serializable, the whole object can go through Java serialization as one
 * piece.
 */
package com.gy.amobile.person.refactor.im.model;

import java.io.Serializable;

/**
 * The real-name authentication on record (HS /customerAccount/customerInfo, data.authInfo).
 */
public class AuthInfoBean implements Serializable {
	/**
	 * Fixed at 1, so serialized copies still read back after compatible changes such as added
	 * fields; changing the number makes objects serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String userName; // 姓名
	private String sex;
	/**
	 * The country is kept twice, as a code and as a display name; setting one leaves the other
	 * unchanged, so a caller must set both to keep them in step.
	 */
	private String countryCode;
	private String countryName;
	private String certype; // 证件类型
	private String credentialsNo; // 证件号码
	/**
	 * A plain string; no date format is parsed or checked here.
	 */
	private String validDate; // 证件有效期
	private String birthAddress; // 户籍地址
	private String licenceIssuing; // 发证机关
	private String job; // 职业
	/**
	 * The enterprise fields sit beside the personal ones in the same object and nothing links
	 * them, so each may be null independently and must be checked on its own.
	 */
	private String entName; // 企业名称
	private String entRegAddr; // 企业注册地址
	private String entType; // 企业类型
	/**
	 * Kept as text like the validity date; no parsing happens here.
	 */
	private String entBuildDate; // 成立日期

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCertype() {
		return certype;
	}

	public void setCertype(String certype) {
		this.certype = certype;
	}

	public String getCredentialsNo() {
		return credentialsNo;
	}

	public void setCredentialsNo(String credentialsNo) {
		this.credentialsNo = credentialsNo;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getBirthAddress() {
		return birthAddress;
	}

	public void setBirthAddress(String birthAddress) {
		this.birthAddress = birthAddress;
	}

	public String getLicenceIssuing() {
		return licenceIssuing;
	}

	public void setLicenceIssuing(String licenceIssuing) {
		this.licenceIssuing = licenceIssuing;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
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
}
