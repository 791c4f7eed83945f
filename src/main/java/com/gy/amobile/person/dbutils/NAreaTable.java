/*
 * Row shape for nArea: each landmark and location name sits under an integer area code.
 */
package com.gy.amobile.person.dbutils;

/**
 * 商圈：表 nArea，按区县代码 areaCode 查。
 */
public class NAreaTable {

    public static final String TABLE_NAME = "nArea";

    private int id;
    private int areaCode;
    private String landmark;
    private String locationName;
}
