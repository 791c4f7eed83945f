/*
 * Holds one address record used both for goods delivery and for takeaway orders. Each use has its
 * own name and phone fields, and nothing copies values between the two pairs. Region names and
 * codes are all strings. The record has three separate default flags with two encodings: an int
 * 0/1 flag and two Y/N strings.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;

/**
 * 收货地址 / 预约联系人（地址管理接口返回的一条记录）
 */
public class ShippingAddress implements Serializable {
	private String id; // 地址ID
	private String receiverName; // 收货人
	/**
	 * Each setter writes only its own field, so a record filled through receiverName and phone
	 * leaves receiver and mobile null, and the reverse is also true.
	 */
	private String receiver; // 收货人（外卖订单）
	private String phone; // 手机号
	private String mobile; // 手机号（外卖订单）
	private String fixedTelephone; // 固定电话
	private String province; // 省
	private String provinceCode; // 省代码
	private String city; // 市
	private String cityCode; // 市代码
	private String area; // 区
	/**
	 * Province, city and area codes are strings here, unlike the int codes in Area.
	 */
	private String areaCode; // 区代码
	private String address; // 详细地址
	private String landmark; // 经纬度
	private String postCode; // 邮编
	/**
	 * An int, unlike the two Y/N string flags below: test it against 1, not "Y". It reads 0 when
	 * never set.
	 */
	private int isDefault; // 是否默认地址 0-否 1-是
	/**
	 * These Y/N flags are strings and are null when absent, so compare with "Y".equals(...) rather
	 * than calling equals on the field.
	 */
	private String isServiceDefault; // 是否默认外卖地址 Y/N
	private String isPlatformDefault; // 是否默认平台联系地址 Y/N

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFixedTelephone() {
		return fixedTelephone;
	}

	public void setFixedTelephone(String fixedTelephone) {
		this.fixedTelephone = fixedTelephone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLandmark() {
		return landmark;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public String getIsServiceDefault() {
		return isServiceDefault;
	}

	public void setIsServiceDefault(String isServiceDefault) {
		this.isServiceDefault = isServiceDefault;
	}

	public String getIsPlatformDefault() {
		return isPlatformDefault;
	}

	public void setIsPlatformDefault(String isPlatformDefault) {
		this.isPlatformDefault = isPlatformDefault;
	}

	/** 同 getIsDefault()：1 为默认地址 */
	public int isDefault() {
		return isDefault;
	}
}
