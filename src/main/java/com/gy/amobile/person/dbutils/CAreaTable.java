/*
 * Describes one row for DButil. id becomes the auto-increment key, areaName and version become
 * TEXT columns, and the other int fields become INTEGER columns.
 */
package com.gy.amobile.person.dbutils;

/**
 * 全国行政区（省、市、区县）：表 cArea。
 */
public class CAreaTable {

    public static final String TABLE_NAME = "cArea";

    private int id;
    private int areaCode;
    private String areaName;
    private int parentCode;
    private int sortOrder;
    private String version;

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setParentCode(int parentCode) {
        this.parentCode = parentCode;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
