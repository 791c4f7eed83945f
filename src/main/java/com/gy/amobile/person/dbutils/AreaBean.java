package com.gy.amobile.person.dbutils;

import java.util.List;

/**
 * 服务器给出的行政区：代码、名称、上级代码、排序和下级行政区。
 */
public class AreaBean {

    private int areaCode;
    private String areaName;
    private int parentCode;
    private int sortOrder;
    private List<AreaBean> childs;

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

    public List<AreaBean> getChilds() {
        return childs;
    }

    public void setChilds(List<AreaBean> childs) {
        this.childs = childs;
    }
}
