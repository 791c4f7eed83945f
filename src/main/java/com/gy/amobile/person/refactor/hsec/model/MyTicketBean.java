/*
 * Holds one record of mixed String and int fields with plain accessors, except that the useTime
 * getter passes the stored value through Utils.getStringDate instead of returning it directly.
 * Instances serialize with Java's default mechanism under a fixed version id. Count-like values
 * come in two forms: num and numUsed are Strings, while number, useNum, usedNumber and
 * surplusNumber are ints.
 */
package com.gy.amobile.person.refactor.hsec.model;

import com.gy.amobile.person.refactor.utils.Utils;

import java.io.Serializable;

public class MyTicketBean implements Serializable {
    /**
     * int fields start at 0 and String fields at null; nothing here ties the counters together, so
     * usedNumber and surplusNumber are not recomputed from number.
     */
    private int status;
    private String num;
    private String faceValue;
    private String numUsed;
    private String id;
    private int number;
    private String couponName;
    private int useNum;
    private String couponUseTime;
    private int usedNumber;
    private String orderNo;
    private int surplusNumber;
    private String expEnd;
    private String useTime;
    private String couponId;

    /**
     * Fixed so serialized forms stay readable across compatible class edits; changing it breaks
     * loading of older data.
     */
    private static final long serialVersionUID = 1L;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public String getNumUsed() {
        return numUsed;
    }

    public void setNumUsed(String numUsed) {
        this.numUsed = numUsed;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    /**
     * The only getter that transforms its field: it returns whatever Utils.getStringDate yields
     * for the raw useTime, so the value read back can differ from the one passed to setUseTime.
     */
    public String getUseTime() {
        return Utils.getStringDate(useTime);
    }

    /**
     * Stores the raw value; conversion happens on each read, not here.
     */
    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponUseTime() {
        return couponUseTime;
    }

    public String getExpEnd() {
        return expEnd;
    }

    public String getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getSurplusNumber() {
        return surplusNumber;
    }

    public int getUsedNumber() {
        return usedNumber;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponUseTime(String couponUseTime) {
        this.couponUseTime = couponUseTime;
    }

    public void setExpEnd(String expEnd) {
        this.expEnd = expEnd;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSurplusNumber(int surplusNumber) {
        this.surplusNumber = surplusNumber;
    }

    public void setUsedNumber(int usedNumber) {
        this.usedNumber = usedNumber;
    }
}
