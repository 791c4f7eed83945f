/*
 * Carries the values of one consumption transaction as plain strings: enterprise identifiers,
 * voucher and batch numbers, terminal number, currency, amounts, rate, points, date, name and
 * transaction number. Nothing here parses or checks them, so any numeric work on the amounts or
 * rate is left to the caller.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;

/**
 * The fields are public and also have getters and setters. Both routes touch the same storage, so
 * a value written straight to a field is exactly what its getter returns.
 */
public class QRCodeBean implements Serializable{
	
	/**企业资源号*/
	public String entResNo;
	/**企业客户号*/
	public String entCustId;
	/**凭证流水号*/
	public String voucherNo;
	/**批次号*/
	public String batchNo;
	/**收银终端号*/
	public String posDeviceNo;
	/**货币代码*/
	public String currencyCode;
	/**consumption amount*/
	public String tradeAmount;
	/**积分消费比例*/
	public String pointRate;
	/**hsb amount*/
	public String hsbAmount;
	/**acceptance points*/
	public String acceptScore;
	/**
	 * date, entName and transNo are kept as strings with no format imposed here, and each is
	 * returned exactly as stored.
	 */
	public String date;
	public String entName;
	public String transNo;

	public String getDate() {
		return this.date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getEntResNo() {
		return entResNo;
	}

	public void setEntResNo(String entResNo) {
		this.entResNo = entResNo;
	}

	public String getEntCustId() {
		return entCustId;
	}

	public void setEntCustId(String entCustId) {
		this.entCustId = entCustId;
	}

	public String getVoucherNo() {
		return voucherNo;
	}

	public void setVoucherNo(String voucherNo) {
		this.voucherNo = voucherNo;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public String getPosDeviceNo() {
		return posDeviceNo;
	}

	public void setPosDeviceNo(String posDeviceNo) {
		this.posDeviceNo = posDeviceNo;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getTradeAmount() {
		return tradeAmount;
	}

	/**
	 * tradeAmount stays a String, so details such as decimal places are whatever the supplier of
	 * the value used.
	 */
	public void setTradeAmount(String tradeAmount) {
		this.tradeAmount = tradeAmount;
	}

	public String getPointRate() {
		return pointRate;
	}

	public void setPointRate(String pointRate) {
		this.pointRate = pointRate;
	}

	public String getAcceptScore() {
		return acceptScore;
	}

	public void setAcceptScore(String acceptScore) {
		this.acceptScore = acceptScore;
	}

	public String getHsbAmount() {
		return hsbAmount;
	}

	public void setHsbAmount(String hsbAmount) {
		this.hsbAmount = hsbAmount;
	}

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public String getEntName() {
		return entName;
	}

	public void setEntName(String entName) {
		this.entName = entName;
	}
}
