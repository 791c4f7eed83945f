/*
 * Holds one SKU attribute as five strings with plain accessors, and toString prints all five.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * <sku属性信息>
 */

public class Sku implements Serializable{

    private String isColor;
    private String pId;
    private String pName;
    private String pVId;
    private String pVName;

    public String getIsColor() {
        return isColor;
    }

    public void setIsColor(String isColor) {
        this.isColor = isColor;
    }

    /**
     * The accessors are spelled Pid, Pname, PvId and PvName while the fields are pId, pName, pVId
     * and pVName. Bean tools therefore see properties pid, pname, pvId and pvName, and field-based
     * serializers see the field spelling.
     */
    public String getPid() {
        return pId;
    }

    public void setPid(String pId) {
        this.pId = pId;
    }

    public String getPname() {
        return pName;
    }

    public void setPname(String pName) {
        this.pName = pName;
    }

    public String getPvId() {
        return pVId;
    }

    public void setPvId(String pVId) {
        this.pVId = pVId;
    }

    public String getPvName() {
        return pVName;
    }

    public void setPvName(String pVName) {
        this.pVName = pVName;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes and prints null values as the text null. For example,
        // a Sku with only pName set to Size gives Sku{isColor='null', pId='null', pName='Size',
        // pVId='null', pVName='null'}.
        return "Sku{" +
                "isColor='" + isColor + '\'' +
                ", pId='" + pId + '\'' +
                ", pName='" + pName + '\'' +
                ", pVId='" + pVId + '\'' +
                ", pVName='" + pVName + '\'' +
                '}';
    }
}
