/*
 * Serializable wrapper for a list of ConsumerOrder items plus a tfs string. The accessors pass
 * both through unchanged, and both are null until set.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable{
	private String tfs;
	private List<ConsumerOrder> orderList;

	public List<ConsumerOrder> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<ConsumerOrder> orderList) {
		this.orderList = orderList;
	}

	public String getTfs() {
		return tfs;
	}

	public void setTfs(String tfs) {
		this.tfs = tfs;
	}

	
}
