/*
 * Serializable record for one area entry, with codes, names in several forms, a parent code, a
 * deletion flag, a sort order and a version. Each field is read and written only through its plain
 * accessor. Nothing here looks up parentCode, filters on delFlag or sorts by sortOrder.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;

public class ProvinceBean implements Serializable {

	/**
	 * Explicit serialization version. As long as this value is kept, adding fields still lets
	 * older serialized forms be read.
	 */
	private static final long serialVersionUID = 1L;
	private String areaCode;
	private String areaName;
	private String countryNo;
	/**
	 * delFlag, directedCity, sortOrder and version are primitive ints, so they read 0 when the
	 * source leaves them out.
	 */
	private int delFlag;
	private int directedCity;
	private String enName;
	private String parentCode;
	private String pingyinName;
	/**
	 * provinceName and provinceNameCn are independent fields, and neither is filled from the
	 * other.
	 */
	private String provinceName;
	private String provinceNameCn;
	private String provinceNo;
	private String pyName;
	private int sortOrder;
	private int version;
	
	/**
	 * Named level values. No field or method in this class refers to them, and the class has no
	 * level field to compare them with.
	 */
	public static final int PROVINCE = 2;
	public static final int CITY = 3;
	public static final int DISTRICT = 4;

	public String getAreaCode() {
		return areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getCountryNo() {
		return countryNo;
	}

	public int getDelFlag() {
		return delFlag;
	}

	public int getDirectedCity() {
		return directedCity;
	}

	public String getEnName() {
		return enName;
	}

	public String getParentCode() {
		return parentCode;
	}

	public String getPingyinName() {
		return pingyinName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getProvinceNameCn() {
		return provinceNameCn;
	}

	public String getProvinceNo() {
		return provinceNo;
	}

	public String getPyName() {
		return pyName;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public int getVersion() {
		return version;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setCountryNo(String countryNo) {
		this.countryNo = countryNo;
	}

	public void setDelFlag(int delFlag) {
		this.delFlag = delFlag;
	}

	public void setDirectedCity(int directedCity) {
		this.directedCity = directedCity;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public void setPingyinName(String pingyinName) {
		this.pingyinName = pingyinName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setProvinceNameCn(String provinceNameCn) {
		this.provinceNameCn = provinceNameCn;
	}

	public void setProvinceNo(String provinceNo) {
		this.provinceNo = provinceNo;
	}

	public void setPyName(String pyName) {
		this.pyName = pyName;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setVersion(int version) {
		this.version = version;
	}
	
}
