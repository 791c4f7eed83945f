/*
 * Describes one takeout coupon offered by a shop: id, name, face value, usage amount and number,
 * and rule id, all as strings with plain accessors.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

public class TakeoutCouponInfo implements Serializable {

    private String couponId;
    private String couponName;
    /**
     * faceValue, useAmount and useNumber are text, not numbers, so any arithmetic on them needs
     * parsing and a null check. The same names appear on ShoppingCartBean.ItemInfosBean, but
     * nothing here copies values between the two.
     */
    private String faceValue;
    private String useAmount;
    private String useNumber;
    private String couponRuleId;


    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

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

    public String getUseAmount() {
        return useAmount;
    }

    public void setUseAmount(String useAmount) {
        this.useAmount = useAmount;
    }

    public String getUseNumber() {
        return useNumber;
    }

    public void setUseNumber(String useNumber) {
        this.useNumber = useNumber;
    }

    public String getCouponRuleId() {
        return couponRuleId;
    }

    public void setCouponRuleId(String couponRuleId) {
        this.couponRuleId = couponRuleId;
    }
}
