package com.gy.amobile.person.refactor.im.model;

import java.io.Serializable;

/**
 * A bound email address of the email list.
 */
public class EmailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
