/*
 * Serializable data holder for one previously bought product, with price text, postage text, one
 * picture, three service flags and a list of coupons. It has no logic beyond getters and setters.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购买过的商品。
 */
public class BoughtGoodRecordsBean implements Serializable {

    /**
     * Keeps the serialization id fixed, so serialized instances still deserialize after compatible
     * field changes.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String categoryType;
    /**
     * Price, auction and postage amounts are held as text. Any arithmetic needs parsing first, and
     * a null value means the field was never set.
     */
    private String lowPrice;
    private String lowAuction;
    private String postage;
    private LogoBean picURL;
    /**
     * The three service flags default to false when never set.
     */
    private boolean hasSerCoupon;
    private boolean hasSerDeposit;
    private boolean hasSerTakeout;
    /**
     * The coupon list may be null when never set, and getContent returns the stored list itself,
     * not a copy.
     */
    private List<Coupon> content;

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

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public String getLowAuction() {
        return lowAuction;
    }

    public void setLowAuction(String lowAuction) {
        this.lowAuction = lowAuction;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public LogoBean getPicURL() {
        return picURL;
    }

    public void setPicURL(LogoBean picURL) {
        this.picURL = picURL;
    }

    public boolean isHasSerCoupon() {
        return hasSerCoupon;
    }

    public void setHasSerCoupon(boolean hasSerCoupon) {
        this.hasSerCoupon = hasSerCoupon;
    }

    public boolean isHasSerDeposit() {
        return hasSerDeposit;
    }

    public void setHasSerDeposit(boolean hasSerDeposit) {
        this.hasSerDeposit = hasSerDeposit;
    }

    public boolean isHasSerTakeout() {
        return hasSerTakeout;
    }

    public void setHasSerTakeout(boolean hasSerTakeout) {
        this.hasSerTakeout = hasSerTakeout;
    }

    public List<Coupon> getContent() {
        return content;
    }

    public void setContent(List<Coupon> content) {
        this.content = content;
    }
}
