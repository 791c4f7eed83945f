package com.gy.amobile.person.refactor.im.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A time title between the chat messages.
 */
public class TimeTileMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private Date time;

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}
}
