/*
 * Holds a mobile number, an email address and four int status values as a mutable bean with no
 * validation.
 */
package com.gy.amobile.person.refactor.im.model;


public class PersonStateBean {
	private String mobile;
	/**
	 * int fields default to 0 until set, so a value that was never set can't be told apart from an
	 * explicit 0.
	 */
	private int authEmail;

	private int authMobile;

	private int bindbank;

	private int qkBank;

	private String email;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getAuthEmail() {
		return authEmail;
	}

	public void setAuthEmail(int authEmail) {
		this.authEmail = authEmail;
	}

	public int getAuthMobile() {
		return authMobile;
	}

	public void setAuthMobile(int authMobile) {
		this.authMobile = authMobile;
	}

	public int getBindbank() {
		return bindbank;
	}

	public void setBindbank(int bindbank) {
		this.bindbank = bindbank;
	}

	public int getQkBank() {
		return qkBank;
	}

	public void setQkBank(int qkBank) {
		this.qkBank = qkBank;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
