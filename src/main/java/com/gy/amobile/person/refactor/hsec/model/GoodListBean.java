/*
 * Serializable holder for one browsing-history product: id, name, type, lowest price and points,
 * postage, the useAmount, faceValue and useNumber values, pictures and service info. Every amount
 * is kept as a string, and there is no logic beyond getters and setters.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品浏览记录的一项。
 */
public class GoodListBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The product id is named itemId here rather than id.
     */
    private String itemId;
    private String name;
    private String type;
    /**
     * Prices, points and coupon values are text here, unlike the BigDecimal fields of Commodity
     * and FavoriteGoodBean. They must be parsed before arithmetic, and null means unset.
     */
    private String priceLow;
    private String pvLow;
    private String postage;
    private String useAmount;
    private String faceValue;
    private String useNumber;
    private List<LogoBean> pics;
    /**
     * Service info uses the same SupportService type that the other product holders store as
     * supportService. Here the field and its accessors are named servicesInfo.
     */
    private SupportService servicesInfo;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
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

    public String getPriceLow() {
        return priceLow;
    }

    public void setPriceLow(String priceLow) {
        this.priceLow = priceLow;
    }

    public String getPvLow() {
        return pvLow;
    }

    public void setPvLow(String pvLow) {
        this.pvLow = pvLow;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getUseAmount() {
        return useAmount;
    }

    public void setUseAmount(String useAmount) {
        this.useAmount = useAmount;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public String getUseNumber() {
        return useNumber;
    }

    public void setUseNumber(String useNumber) {
        this.useNumber = useNumber;
    }

    public List<LogoBean> getPics() {
        return pics;
    }

    public void setPics(List<LogoBean> pics) {
        this.pics = pics;
    }

    public SupportService getServicesInfo() {
        return servicesInfo;
    }

    public void setServicesInfo(SupportService servicesInfo) {
        this.servicesInfo = servicesInfo;
    }
}
