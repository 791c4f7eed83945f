/*
 * Carries one payment push as three strings. The content stays as raw JSON text and is never
 * parsed here, so a reader must decode it itself.
 */
package com.gy.amobile.person.refactor.im.model;

import java.io.Serializable;

/**
 * A third-party payment push: its time, type, and content as JSON text.
 */
public class ThirdPartyPay_PushContent implements Serializable {
	private static final long serialVersionUID = 1L;
	private String time;
	private String type;
	private String content;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
