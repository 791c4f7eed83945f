/*
 * Carries what a completed identity check hands to the password-reset step. Every field is set and
 * read through plain accessors, with no checks.
 */
package com.gy.amobile.person.refactor.login.model;

import java.io.Serializable;

/**
 * 找回登录密码时，验证通过后交给重置密码页的信息：
 * 手机验证（isMobile 为 true）带互生号、手机号与短信验证码；密保问题验证带 custId 与校验结果。
 */
public class ResetPwdInf implements Serializable {

	/**
	 * A serialized instance can be read back only by a class with this same value.
	 */
	private static final long serialVersionUID = 1L;

	private String resNo;
	private String mobile;
	private String smsCode;
	private String custId;
	private String result;
	/**
	 * The isMobile flag is set through setMobile(boolean) and read through isMobile(). The phone
	 * number uses the String overloads of the same names.
	 */
	private boolean isMobile;

	public String getResNo() {
		return resNo;
	}

	public void setResNo(String resNo) {
		this.resNo = resNo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public boolean isMobile() {
		return isMobile;
	}

	/**
	 * Overloads setMobile(String). Passing a boolean sets the verification-path flag, not the
	 * phone number.
	 */
	public void setMobile(boolean isMobile) {
		this.isMobile = isMobile;
	}
}
