package com.gy.amobile.person.refactor.im.model;

import java.io.Serializable;

/**
 * The content of a third-party payment push: subject, and msg_content as JSON text.
 */
public class ThirdPartyPay_PushContent_Content implements Serializable {
	private static final long serialVersionUID = 1L;
	private String msg_subject;
	private String msg_content;

	public String getMsg_subject() {
		return msg_subject;
	}

	public void setMsg_subject(String msg_subject) {
		this.msg_subject = msg_subject;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}
}
