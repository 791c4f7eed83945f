package com.gy.amobile.person.refactor.im.model;

import java.io.Serializable;
import java.util.List;

/**
 * The phone book that is sent to find which contacts use HS (userCenter/getUserByPhoneContacts).
 */
public class Contacts implements Serializable {
	private static final long serialVersionUID = 1L;
	private String custId;
	private List<ContactsUser> phoneContactList;

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public List<ContactsUser> getPhoneContactList() {
		return phoneContactList;
	}

	public void setPhoneContactList(List<ContactsUser> phoneContactList) {
		this.phoneContactList = phoneContactList;
	}
}
