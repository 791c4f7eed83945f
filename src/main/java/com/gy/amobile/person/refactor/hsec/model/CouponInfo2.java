/*
 * Serializable holder for an order's coupon with id, name, face value and count, all strings and
 * all null until set.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * 订单所用的抵扣券：编号、名称、面额和张数。
 */
public class CouponInfo2 implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    /**
     * Face value and count are text rather than numbers, so callers must parse them before any
     * arithmetic.
     */
    private String faceValue;
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
