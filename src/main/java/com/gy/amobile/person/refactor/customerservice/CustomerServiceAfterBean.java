/*
 * Serializable holder that pairs an order id key with an untyped value for that order.
 */
package com.gy.amobile.person.refactor.customerservice;

import java.io.Serializable;

/**
 * 售后集合
 */
public class CustomerServiceAfterBean implements Serializable{
	
	private String mapkeyOrderId;
	/**
	 * Typed as Object, so readers must cast it, and the stored value must itself be serializable
	 * for the bean to serialize.
	 */
	private Object mapValueArray;

	public String getMapkeyOrderId() {
		return mapkeyOrderId;
	}
	
	public void setMapkeyOrderId(String mapkeyOrderId) {
		this.mapkeyOrderId = mapkeyOrderId;
	}
	
	public Object getMapValueArray() {
		return mapValueArray;
	}
	
	public void setMapValueArray(Object mapValueArray) {
		this.mapValueArray = mapValueArray;
	}
}
