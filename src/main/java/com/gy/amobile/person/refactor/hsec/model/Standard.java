/*
 * Serializable model of one SKU: its attribute list, a price and a pv held as BigDecimal, and a
 * stock count held as text.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 商品规格（一个 SKU）：规格属性、价格、积分和库存。库存为空表示不限。
 */
public class Standard implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private List<Sku> sku;
    /**
     * BigDecimal keeps the amount exact, with none of the binary rounding a double would bring.
     */
    private BigDecimal price;
    private BigDecimal pv;
    /**
     * Held as text rather than a number, so an empty or null value can stand for no limit. Check
     * for that before parsing it as a number.
     */
    private String stock;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Sku> getSku() {
        return sku;
    }

    public void setSku(List<Sku> sku) {
        this.sku = sku;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getPv() {
        return pv;
    }

    public void setPv(BigDecimal pv) {
        this.pv = pv;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
