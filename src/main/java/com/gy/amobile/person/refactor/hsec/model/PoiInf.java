/*
 * Holds four Strings, pics, dist, shopaddall and shopName, and one int shopNumber behind plain
 * accessors, serialized by Java's default mechanism under a fixed version id.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

public class PoiInf implements Serializable {
    private String pics;
    private String dist;
    private String shopaddall;
    private String shopName;
    /**
     * shopNumber is an int and reads 0 when never set, which cannot be told apart from a real 0.
     */
    private int shopNumber;

    /**
     * A fixed id keeps older serialized instances loadable after compatible edits.
     */
    private static final long serialVersionUID = 7067528970312489295L;

    public String getDist() {
        return dist;
    }

    public String getPics() {
        return pics;
    }

    public String getShopaddall() {
        return shopaddall;
    }

    public String getShopName() {
        return shopName;
    }

    public int getShopNumber() {
        return shopNumber;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setShopaddall(String shopaddall) {
        this.shopaddall = shopaddall;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopNumber(int shopNumber) {
        this.shopNumber = shopNumber;
    }
}
