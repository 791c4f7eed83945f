/*
 * Carries one shop entry of a purchase record list: its name, address, business scope, location
 * and identifiers as plain strings, plus a LogoBean image holder and a SupportService flag set.
 * Every accessor only reads or writes its own field with no checks, so any value reads null until
 * it is set.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * 功  能: 店铺购买记录
 */

public class ShopBoughtRecordsBean implements Serializable{

    private LogoBean logo;
    /**
     * Uses the same SupportService type as ShopListBean, so the seven service flags defined there
     * apply to purchase records too.
     */
    private SupportService servicesInfo;
    private String vShopName;
    private String adds;
    private String bizscopeName;
    private String custId;


    private String dist;
    private String id;
    private String locationName;
    private String resourceNo;

    public LogoBean getLogo() {
        return logo;
    }

    public void setLogo(LogoBean logo) {
        this.logo = logo;
    }

    public SupportService getServicesInfo() {
        return servicesInfo;
    }

    public void setServicesInfo(SupportService servicesInfo) {
        this.servicesInfo = servicesInfo;
    }

    /**
     * getvShopName/setvShopName and getVShopName/setVShopName both read and write the one
     * vShopName field. A value set through either spelling is returned by both getters, and
     * removing one pair leaves the other working.
     */
    public String getvShopName() {
        return vShopName;
    }

    public void setvShopName(String vShopName) {
        this.vShopName = vShopName;
    }

    public String getAdds() {
        return adds;
    }

    public void setAdds(String adds) {
        this.adds = adds;
    }

    public String getBizscopeName() {
        return bizscopeName;
    }

    public void setBizscopeName(String bizscopeName) {
        this.bizscopeName = bizscopeName;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getResourceNo() {
        return resourceNo;
    }

    public void setResourceNo(String resourceNo) {
        this.resourceNo = resourceNo;
    }

    public String getVShopName() {
        return vShopName;
    }

    public void setVShopName(String vShopName) {
        this.vShopName = vShopName;
    }


}
