/*
 * Carries the fields of one payment result as text. Amounts, points and the trading time are all
 * strings, and nothing here parses, checks or formats them.
 */
package com.gy.amobile.person.refactor.im.model;

import java.io.Serializable;

/**
 * The result of a payment by HS code, as the push message carries it (msg_content JSON).
 */
public class HSCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private String orderNumber; // 订单号
	private String tradingTime; // 交易时间
	private String HSB; // 互生币
	private String points; // 积分
	private String enterpriseName; // 消费企业
	/**
	 * The order amount and the amount paid are stored separately; nothing here computes either
	 * from the other or compares them.
	 */
	private String monetary; // 订单金额
	private String paid; // 实付金额

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getTradingTime() {
		return tradingTime;
	}

	public void setTradingTime(String tradingTime) {
		this.tradingTime = tradingTime;
	}

	public String getHSB() {
		return HSB;
	}

	public void setHSB(String HSB) {
		this.HSB = HSB;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public String getMonetary() {
		return monetary;
	}

	public void setMonetary(String monetary) {
		this.monetary = monetary;
	}

	public String getPaid() {
		return paid;
	}

	public void setPaid(String paid) {
		this.paid = paid;
	}
}
