/*
 * Serializable data holder for one region in the province and city pickers: its code, name, parent
 * code, sort order and a list of child regions. The type of the children is left to the caller
 * through the parameter C.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 地区（省、市选择页的列表元素）：服务器给出的行政区（地区表 cArea 的一级），代码、名称、上级代码、排序和类型为 C 的下级行政区。
 */
public class Area<C> implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Codes here are ints, while ShippingAddress keeps its region codes as strings, so comparing
     * the two needs a conversion.
     */
    private int areaCode;
    private String areaName;
    private int parentCode;
    private int sortOrder;
    /**
     * Stays null until setChilds is called; getChilds returns this same list, not a copy.
     */
    private List<C> childs;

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

    public List<C> getChilds() {
        return childs;
    }

    public void setChilds(List<C> childs) {
        this.childs = childs;
    }
}
