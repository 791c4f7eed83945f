/*
 * Carries one member's purchase limits as plain strings: a per-purchase minimum and maximum and a
 * daily maximum for verified members, the same three for unverified members, and the amount
 * already bought today. Nothing here compares them. Checks such as min ≤ max, or today's total
 * plus a new amount staying under the daily cap, are left to whoever reads the bean.
 */
package com.gy.amobile.person.refactor.hsxt.model;

/**
 * Unlike the other models beside it, this class does not implement Serializable, so it cannot go
 * through Java serialization as it stands.
 */
public class ChangeHsbInfoBean {

    private String regBuyHsbMin;//单笔购买下限金额
    private String regBuyHsbMax;//单笔购买上限金额
    private String regDayBuyHsbMax;//每日购买上限金额
    private String notRegBuyHsbMin;//未认证会员单笔申购互生币下限金额
    private String notRegBuyHsbMax;//未认证会员单笔申购互生币上限金额
    private String notRegDayBuyHsbMax;//未认证会员单日申购互生币上限金额
    /**
     * Like the limits, today's bought amount is text, so adding a new purchase to it needs both
     * values parsed first. For example, "100" + "50" as strings gives "10050", not 150.
     */
    private String dayHadBuyHsb;//当日已购买互生币

    public String getDayHadBuyHsb() {
        return dayHadBuyHsb;
    }

    public void setDayHadBuyHsb(String dayHadBuyHsb) {
        this.dayHadBuyHsb = dayHadBuyHsb;
    }

    public String getRegBuyHsbMax() {
        return regBuyHsbMax;
    }

    public void setRegBuyHsbMax(String regBuyHsbMax) {
        this.regBuyHsbMax = regBuyHsbMax;
    }

    public String getRegBuyHsbMin() {
        return regBuyHsbMin;
    }

    public void setRegBuyHsbMin(String regBuyHsbMin) {
        this.regBuyHsbMin = regBuyHsbMin;
    }

    public String getRegDayBuyHsbMax() {
        return regDayBuyHsbMax;
    }

    public void setRegDayBuyHsbMax(String regDayBuyHsbMax) {
        this.regDayBuyHsbMax = regDayBuyHsbMax;
    }

    public String getNotRegBuyHsbMax() {
        return notRegBuyHsbMax;
    }

    public void setNotRegBuyHsbMax(String notRegBuyHsbMax) {
        this.notRegBuyHsbMax = notRegBuyHsbMax;
    }

    public String getNotRegBuyHsbMin() {
        return notRegBuyHsbMin;
    }

    public void setNotRegBuyHsbMin(String notRegBuyHsbMin) {
        this.notRegBuyHsbMin = notRegBuyHsbMin;
    }

    public String getNotRegDayBuyHsbMax() {
        return notRegDayBuyHsbMax;
    }

    public void setNotRegDayBuyHsbMax(String notRegDayBuyHsbMax) {
        this.notRegDayBuyHsbMax = notRegDayBuyHsbMax;
    }
}
