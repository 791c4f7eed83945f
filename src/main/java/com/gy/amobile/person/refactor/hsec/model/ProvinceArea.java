package com.gy.amobile.person.refactor.hsec.model;

import java.util.List;
import java.io.Serializable;

/**
 * 省份（地区表 cArea 的第一级）。
 */
public class ProvinceArea implements Serializable {

    private static final long serialVersionUID = 1L;
    private int areaCode;
    private String areaName;
    private int parentCode;
    private int sortOrder;
    private List<CityArea> childs;

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getParentCode() {
        return parentCode;
    }

    public void setParentCode(int parentCode) {
        this.parentCode = parentCode;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public List<CityArea> getChilds() {
        return childs;
    }

    public void setChilds(List<CityArea> childs) {
        this.childs = childs;
    }
}
