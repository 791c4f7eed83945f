/*
 * Describes one shop row in a searchable shop list, extending SearchBean with address, distance,
 * names, logo, service flags, takeout coupon and landmark. Besides the shop data it keeps two
 * display fields: sortLetters for ordering rows, and isCheck for the row's selected state. All
 * accessors only get or set their field, so nothing is derived, and any unset reference field
 * reads as null.
 */
package com.gy.amobile.person.refactor.hsec.model;

import com.gy.amobile.person.refactor.im.model.SearchBean;

import java.io.Serializable;

public class ShopListBean extends SearchBean implements Serializable {

    private String custId;
    private String addr;//地址
    private String dist;//距离
    private String locationName;
    private String vshopId;
    private String vshopName; //店铺名称
    private LogoBean logo;
    private SupportService servicesInfo; //支持服务信息
    private String vshopPage;  //店铺主页
    private String mpNames;
    private String resourceNo;
    private String landmark;

    /**
     * Stays null until setSortLetters is called. Nothing in this class fills it from vshopName, so
     * whatever sorts the rows must set it first.
     */
    private String sortLetters; //用于排序的字段
    /**
     * Because it is a primitive, every new row starts unselected (false). The accessors isCheck
     * and setCheck expose it as the bean property check.
     */
    private boolean isCheck;//标记是否被选中，选中就显示黄色勾，不选中就显示空白
    /**
     * This is the same TakeoutCouponInfo type that StoreInf holds, so coupon id, face value and
     * usage limits have one shape in both models.
     */
    private TakeoutCouponInfo takeoutCouponInfo; //外卖优惠券信息

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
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

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getMpNames() {
        return mpNames;
    }

    public void setMpNames(String mpNames) {
        this.mpNames = mpNames;
    }

    public String getResourceNo() {
        return resourceNo;
    }

    public void setResourceNo(String resourceNo) {
        this.resourceNo = resourceNo;
    }

    public String getVshopId() {
        return vshopId;
    }

    public void setVshopId(String vshopId) {
        this.vshopId = vshopId;
    }

    public String getVshopName() {
        return vshopName;
    }

    public void setVshopName(String vshopName) {
        this.vshopName = vshopName;
    }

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

    public String getVshopPage() {
        return vshopPage;
    }

    public void setVshopPage(String vshopPage) {
        this.vshopPage = vshopPage;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public TakeoutCouponInfo getTakeoutCouponInfo() {
        return takeoutCouponInfo;
    }

    public void setTakeoutCouponInfo(TakeoutCouponInfo takeoutCouponInfo) {
        this.takeoutCouponInfo = takeoutCouponInfo;
    }
}
