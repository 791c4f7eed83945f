/*
 * Carries one push as a time string, a type string and a structured content object. The time is
 * kept as text and nothing here parses it. The content is null until setContent is called.
 */
package com.gy.amobile.person.refactor.im.model;

import java.io.Serializable;

/**
 * A platform push message: time (yyyyMMddHHmmss), type and content.
 */
public class protoBean_PushContent implements Serializable {
	private static final long serialVersionUID = 1L;
	private String time;
	private String type;
	/**
	 * Unlike the third-party push, the content here is held as an object rather than as JSON text.
	 */
	private protoBean_PushContent_Content content;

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

	public protoBean_PushContent_Content getContent() {
		return content;
	}

	public void setContent(protoBean_PushContent_Content content) {
		this.content = content;
	}
}
