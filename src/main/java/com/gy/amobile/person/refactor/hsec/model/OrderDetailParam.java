/*
 * Holds the per-line values that OrderListParam collects in its orderDetailParam list: two ids, a
 * quantity, two subtotal strings and a skus string, all set and read through plain accessors with
 * default Java serialization.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

public class OrderDetailParam implements Serializable {
    private String itemInfoId;
    private String itemSkuId;
    /**
     * quantity is a boxed Integer, so it stays null until set, and unboxing it to int before that
     * throws NullPointerException.
     */
    private Integer quantity;
    /**
     * Subtotals are kept as text; nothing here checks them against quantity.
     */
    private String subPoints;
    private String subTotal;
    private String skus;

    public String getItemInfoId() {
        return itemInfoId;
    }

    public void setItemInfoId(String itemInfoId) {
        this.itemInfoId = itemInfoId;
    }

    public String getItemSkuId() {
        return itemSkuId;
    }

    public void setItemSkuId(String itemSkuId) {
        this.itemSkuId = itemSkuId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getSubPoints() {
        return subPoints;
    }

    public void setSubPoints(String subPoints) {
        this.subPoints = subPoints;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getSkus() {
        return skus;
    }

    public void setSkus(String skus) {
        this.skus = skus;
    }
}
