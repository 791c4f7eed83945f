/*
 * Serializable data holder for one favorited product: shop id, name, type, decimal price and
 * points, postage text, a postage flag held as an int, pictures, service info and coupon. It has
 * only getters and setters.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 收藏的商品。
 */
public class FavoriteGoodBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String vShopId;
    private String name;
    private String type;
    /**
     * Price and points are BigDecimal, so they keep exact decimal values and read null when unset.
     */
    private BigDecimal price;
    private BigDecimal pv;
    private String postage;
    /**
     * isFreePostage is an int, not a boolean, and reads 0 when never set.
     */
    private int isFreePostage;
    /**
     * The picture list and nested objects are null until set and are handed back as stored.
     */
    private List<LogoBean> pics;
    private SupportService supportService;
    private Coupon coupon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Accessor names keep the field's lowercase v after get and set, as getvShopId and setvShopId.
     */
    public String getvShopId() {
        return vShopId;
    }

    public void setvShopId(String vShopId) {
        this.vShopId = vShopId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public int getIsFreePostage() {
        return isFreePostage;
    }

    public void setIsFreePostage(int isFreePostage) {
        this.isFreePostage = isFreePostage;
    }

    public List<LogoBean> getPics() {
        return pics;
    }

    public void setPics(List<LogoBean> pics) {
        this.pics = pics;
    }

    public SupportService getSupportService() {
        return supportService;
    }

    public void setSupportService(SupportService supportService) {
        this.supportService = supportService;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
