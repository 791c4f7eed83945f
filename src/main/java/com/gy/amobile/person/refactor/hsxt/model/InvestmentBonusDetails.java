/*
 * Holds one year's investment dividend record as four strings. Nothing is parsed or checked here.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;

/**
 * 年度投资分红
 */
public class InvestmentBonusDetails implements Serializable {
	private String dividendNo; // 分红流水号
	private String dividendYear; // 分红年份
	/**
	 * Both dividend amounts are strings, so a caller must parse them before doing any arithmetic;
	 * they are null until set.
	 */
	private String directionalDividend; // 定向分红
	private String normalDividend; // 普通分红

	public String getDividendNo() {
		return dividendNo;
	}

	public void setDividendNo(String dividendNo) {
		this.dividendNo = dividendNo;
	}

	public String getDividendYear() {
		return dividendYear;
	}

	public void setDividendYear(String dividendYear) {
		this.dividendYear = dividendYear;
	}

	public String getDirectionalDividend() {
		return directionalDividend;
	}

	public void setDirectionalDividend(String directionalDividend) {
		this.directionalDividend = directionalDividend;
	}

	public String getNormalDividend() {
		return normalDividend;
	}

	public void setNormalDividend(String normalDividend) {
		this.normalDividend = normalDividend;
	}
}
