/*
 * Row holder for T_PUB_AREA, each row keyed by countryNo and carrying a country code, a name and a
 * Chinese name. countryNo and countryName can be read back, while countryNameCn can only be set
 * here.
 */
package com.gy.amobile.person.dbutils;

/**
 * 国家和地区：表 T_PUB_AREA。
 */
public class TPubAreaTable {

    public static final String TABLE_NAME = "T_PUB_AREA";

    private int id;
    private String countryNo;
    private String countryCode;
    private String countryName;
    private String countryNameCn;

    public String getCountryNo() {
        return countryNo;
    }

    public void setCountryNo(String countryNo) {
        this.countryNo = countryNo;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryNameCn(String countryNameCn) {
        this.countryNameCn = countryNameCn;
    }
}
