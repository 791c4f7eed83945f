package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * 用户的抵扣券账户（下单页按券名找到可用的张数）。
 */
public class CouponInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String couponName;
    private String faceValue;
    private String num;
    private String expEnd;

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getExpEnd() {
        return expEnd;
    }

    public void setExpEnd(String expEnd) {
        this.expEnd = expEnd;
    }
}
