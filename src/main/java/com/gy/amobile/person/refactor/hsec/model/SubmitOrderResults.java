/*
 * Holds the result of submitting an ordinary order: the actual amount and the order ids, both as
 * unparsed strings with plain accessors.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * 功  能:提交普通订单的结果
 */

public class SubmitOrderResults implements Serializable {
    private String actuallyAmount;
    private String orderIds;

    public String getActuallyAmount() {
        return actuallyAmount;
    }

    public void setActuallyAmount(String actuallyAmount) {
        this.actuallyAmount = actuallyAmount;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }
}
