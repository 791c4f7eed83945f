package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * 区县（地区表 cArea 的第三级）。
 */
public class CountyArea implements Serializable {

    private static final long serialVersionUID = 1L;
    private int areaCode;
    private String areaName;
    private int parentCode;
    private int sortOrder;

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
}
