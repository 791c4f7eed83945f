/*
 * Serializable holder for a coupon's id, a double amount, an integer face value and an integer
 * count. Unset numbers read as 0.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * 商品的抵扣券：满 amount 元可用 num 张面额 faceValue 的券。
 */
public class Coupon implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * amount is a double while faceValue and num are ints, so a fractional face value or count
     * cannot be stored.
     */
    private double amount;
    private int faceValue;
    private int num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(int faceValue) {
        this.faceValue = faceValue;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
