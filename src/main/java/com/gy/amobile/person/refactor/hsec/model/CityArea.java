package com.gy.amobile.person.refactor.hsec.model;

import java.util.List;
import java.io.Serializable;

/**
 * 城市（地区表 cArea 的第二级）。
 */
public class CityArea implements Serializable {

    private static final long serialVersionUID = 1L;
    private int areaCode;
    private String areaName;
    private int parentCode;
    private int sortOrder;
    private List<CountyArea> childs;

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

    public List<CountyArea> getChilds() {
        return childs;
    }

    public void setChilds(List<CountyArea> childs) {
        this.childs = childs;
    }
}
