/*
 * Holds one year and its dividend rate as two strings. The rate is kept as given and not parsed
 * here.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;

/**
 * 某年的投资分红比率
 */
public class YearDividend implements Serializable {
	private String dividendYear; // 年份
	private String dividendRate; // 分红比率

	public String getDividendYear() {
		return dividendYear;
	}

	public void setDividendYear(String dividendYear) {
		this.dividendYear = dividendYear;
	}

	public String getDividendRate() {
		return dividendRate;
	}

	public void setDividendRate(String dividendRate) {
		this.dividendRate = dividendRate;
	}
}
