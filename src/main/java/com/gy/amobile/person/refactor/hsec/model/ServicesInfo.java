/*
 * Holds six independent hasSer booleans with is and set accessors, serializable by Java's default
 * mechanism.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

public class ServicesInfo implements Serializable{
	/**
	 * Each flag starts false, so a record whose flags were never set reads as false rather than
	 * unknown; this class cannot tell unset apart from false.
	 */
	private boolean hasSerCoupon ;
	private boolean hasSerDeposit ; 
	private boolean hasSerTakeout ; 
	private boolean hasSerNoPay ; 
	private boolean hasSerGetDoor ; 
	private boolean hasSerFreeSend ; 
	/**
	 * Getters use the is prefix that JavaBeans expects for boolean properties, so the property
	 * names resolve to hasSerCoupon and the like.
	 */
	public boolean isHasSerCoupon() {
		return hasSerCoupon;
	}
	public void setHasSerCoupon(boolean hasSerCoupon) {
		this.hasSerCoupon = hasSerCoupon;
	}
	public boolean isHasSerDeposit() {
		return hasSerDeposit;
	}
	public void setHasSerDeposit(boolean hasSerDeposit) {
		this.hasSerDeposit = hasSerDeposit;
	}
	public boolean isHasSerTakeout() {
		return hasSerTakeout;
	}
	public void setHasSerTakeout(boolean hasSerTakeout) {
		this.hasSerTakeout = hasSerTakeout;
	}
	public boolean isHasSerNoPay() {
		return hasSerNoPay;
	}
	public void setHasSerNoPay(boolean hasSerNoPay) {
		this.hasSerNoPay = hasSerNoPay;
	}
	public boolean isHasSerGetDoor() {
		return hasSerGetDoor;
	}
	public void setHasSerGetDoor(boolean hasSerGetDoor) {
		this.hasSerGetDoor = hasSerGetDoor;
	}
	public boolean isHasSerFreeSend() {
		return hasSerFreeSend;
	}
	public void setHasSerFreeSend(boolean hasSerFreeSend) {
		this.hasSerFreeSend = hasSerFreeSend;
	}
	
	
}
