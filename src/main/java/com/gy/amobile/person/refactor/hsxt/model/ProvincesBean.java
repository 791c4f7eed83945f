/*
 * Serializable node holding one province's number, country number and two name forms, plus an
 * optional list of nested ProvincesBean nodes. The same type therefore serves both as a single
 * entry and as a container of entries.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;
import java.util.List;

public class ProvincesBean implements Serializable{
	
    private static final long serialVersionUID = -7019321441922113292L;
    private String provinceNo;
	private String countryNo;
	private String provinceName;
	private String provinceNameCn;
	
	/**
	 * Null until set. The setter stores the caller's list itself, and Java serialization writes
	 * nested nodes recursively along with their parent.
	 */
	private List<ProvincesBean> provinces;
	public String getProvinceNo() {
		return provinceNo;
	}
	public void setProvinceNo(String provinceNo) {
		this.provinceNo = provinceNo;
	}
	public String getCountryNo() {
		return countryNo;
	}
	public void setCountryNo(String countryNo) {
		this.countryNo = countryNo;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public String getProvinceNameCn() {
		return provinceNameCn;
	}
	public void setProvinceNameCn(String provinceNameCn) {
		this.provinceNameCn = provinceNameCn;
	}
	public List<ProvincesBean> getProvinces() {
		return provinces;
	}
	public void setProvinces(List<ProvincesBean> provinces) {
		this.provinces = provinces;
	}
	
	
	

}
