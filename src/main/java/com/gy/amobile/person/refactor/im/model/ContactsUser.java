package com.gy.amobile.person.refactor.im.model;

import java.io.Serializable;

/**
 * A phone-book entry: the name in the phone book and the mobile number.
 */
public class ContactsUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private String bookName;
	private String mobile;

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
