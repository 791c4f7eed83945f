/*
 * Serializable bean for one logistics company with a string id and name and an int status, whose
 * values the code here gives no meaning; an unset status reads 0.
 */
package com.gy.amobile.person.refactor.customerservice;

import java.io.Serializable;

/**
 * 物流公司（/commonController/getLogisticList 的一项）。
 */
public class CommoneController implements Serializable {

	private String id;
	private String name;
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
