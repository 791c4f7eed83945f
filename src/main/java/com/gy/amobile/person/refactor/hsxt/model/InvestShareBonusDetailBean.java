/*
 * Holds one row of an investment dividend payout as plain strings, with no parsing or validation.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;

/**
 * 投资分红发放明细
 */
public class InvestShareBonusDetailBean implements Serializable {
	private String grantDate; // 发放日期
	/**
	 * Nothing here ties grantNumber to cashhsb and consumehsb; each value is stored exactly as
	 * given.
	 */
	private String grantNumber; // 发放互生币
	private String cashhsb; // 流通币
	private String consumehsb; // 定向消费币

	public String getGrantDate() {
		return grantDate;
	}

	public void setGrantDate(String grantDate) {
		this.grantDate = grantDate;
	}

	public String getGrantNumber() {
		return grantNumber;
	}

	public void setGrantNumber(String grantNumber) {
		this.grantNumber = grantNumber;
	}

	public String getCashhsb() {
		return cashhsb;
	}

	public void setCashhsb(String cashhsb) {
		this.cashhsb = cashhsb;
	}

	public String getConsumehsb() {
		return consumehsb;
	}

	public void setConsumehsb(String consumehsb) {
		this.consumehsb = consumehsb;
	}
}
