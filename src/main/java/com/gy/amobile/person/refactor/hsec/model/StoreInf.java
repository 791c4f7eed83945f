/*
 * Gathers everything shown about one store: identity and contact, logo and picture sets, address
 * and landmark, opening and takeout hours, delivery range, postage, coupon, custom categories and
 * table-sharing settings. It also holds four Boolean display flags and a fixed companyName for the
 * UI. Every method only reads or writes one field, so no values are checked and no two fields are
 * kept in step. Collections are stored and returned as the same references that were passed in.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class StoreInf implements Serializable {
    private String vshopName; //店铺名称
    //服务信息(非必填)
    private ServicesInfo servicesInfo;
    //自定义分类(非必填)
    private Map<String, CustomCate> customCateInfo;
    //起送价格
    private String priceSendStart;
    //store contact way
    private String contactWay;
    /**
     * Stored as the code string rather than the distance, so a reader must map "2" to 5 km itself.
     * Codes outside 1 to 3 are not rejected here.
     */
    private String sendScope;//配送范围: 1表示 3公里 2表示5公里  3表示7公里
    /**
     * This class gives postage no initial value, so it reads null until setPostage runs.
     */
    private String postage; //邮费: 默认 0


    private String dist; //城市
    private SundryPicSize logo; //logo
    private String resourceNo; //商铺resourceNo
    /**
     * Uses SundryPicSize like logo, so each picture offers the same sized links plus sourceSize.
     * The list is held by reference and returned as is by getVshopPics.
     */
    private List<SundryPicSize> vshopPics; //店铺图集合
    private String addr; //地址
    private String landMark;//地标
    private String licenseImg; //营业执照
    private String intrduction; //店铺简介
    /**
     * takeoutTime and openTime are two separate OpenTime lists that are set and read
     * independently, so updating one set of hours leaves the other unchanged.
     */
    private List<OpenTime> takeoutTime; //外卖营业时间
    private List<OpenTime> openTime; //店铺营业时间
    private TakeoutCouponInfo takeoutCouponInfo;//外卖优惠券信息

    private String vshopUrl;

    private String takeOutTimeExpire; //外卖倒计时
    private boolean hasOrder; //是否有订单（满足当前条件才能修改拼桌人数）
    //单桌桌位信息
    private int maxFoodPerson;
    private String custId; //store custId
    /**
     * Primitive booleans default to false, so a store that never had these set reports no table
     * sharing and no private room.
     */
    private boolean isFoodCompany; //是否需要拼桌
    private boolean isRoomSupport;  //是否支持包房
    private String roomRemark;

    //fields for ui use
    private String companyName; //店铺名称（固定）
    /**
     * These boxed Booleans start as false, but the setters accept null. A null value used in a
     * boolean condition then throws NullPointerException on unboxing.
     */
    private Boolean isFreeSendPostage = false;//免邮 （免费）
    private Boolean isCanHairpin = false; //全网
    private Boolean isCod = false;//货到
    private Boolean hasFavorite = false;  //是否收藏


    public boolean isHasOrder() {
        return hasOrder;
    }

    public void setHasOrder(boolean hasOrder) {
        this.hasOrder = hasOrder;
    }

    public int getMaxFoodPerson() {
        return maxFoodPerson;
    }

    public void setMaxFoodPerson(int maxFoodPerson) {
        this.maxFoodPerson = maxFoodPerson;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getSendScope() {
        return sendScope;
    }

    public void setSendScope(String sendScope) {
        this.sendScope = sendScope;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public ServicesInfo getServicesInfo() {
        return servicesInfo;
    }

    public void setServicesInfo(ServicesInfo servicesInfo) {
        this.servicesInfo = servicesInfo;
    }

    public String getPriceSendStart() {
        return priceSendStart;
    }

    public void setPriceSendStart(String priceSendStart) {
        this.priceSendStart = priceSendStart;
    }

    public Map<String, CustomCate> getCustomCateInfo() {
        return customCateInfo;
    }

    public void setCustomCateInfo(Map<String, CustomCate> customCateInfo) {
        this.customCateInfo = customCateInfo;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public SundryPicSize getLogo() {
        return logo;
    }

    public void setLogo(SundryPicSize logo) {
        this.logo = logo;
    }

    public String getResourceNo() {
        return resourceNo;
    }

    public void setResourceNo(String resourceNo) {
        this.resourceNo = resourceNo;
    }

    public List<SundryPicSize> getVshopPics() {
        return vshopPics;
    }

    public void setVshopPics(List<SundryPicSize> vshopPics) {
        this.vshopPics = vshopPics;
    }

    public String getVshopName() {
        return vshopName;
    }

    public void setVshopName(String vshopName) {
        this.vshopName = vshopName;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLicenseImg() {
        return licenseImg;
    }

    public void setLicenseImg(String licenseImg) {
        this.licenseImg = licenseImg;
    }

    public String getIntrduction() {
        return intrduction;
    }

    public void setIntrduction(String intrduction) {
        this.intrduction = intrduction;
    }

    public List<OpenTime> getTakeoutTime() {
        return takeoutTime;
    }

    public void setTakeoutTime(List<OpenTime> takeoutTime) {
        this.takeoutTime = takeoutTime;
    }


    public List<OpenTime> getOpenTime() {
        return openTime;
    }

    public void setOpenTime(List<OpenTime> openTime) {
        this.openTime = openTime;
    }

    public void setHasFavorite(Boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public TakeoutCouponInfo getTakeoutCouponInfo() {
        return takeoutCouponInfo;
    }

    public void setTakeoutCouponInfo(TakeoutCouponInfo takeoutCouponInfo) {
        this.takeoutCouponInfo = takeoutCouponInfo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Boolean getFreeSendPostage() {
        return isFreeSendPostage;
    }

    public void setIsFreeSendPostage(Boolean isFreeSendPostage) {
        this.isFreeSendPostage = isFreeSendPostage;
    }

    public Boolean getCanHairpin() {
        return isCanHairpin;
    }

    public void setIsCanHairpin(Boolean canHairpin) {
        isCanHairpin = canHairpin;
    }

    public Boolean getCod() {
        return isCod;
    }

    public void setIsCod(Boolean cod) {
        isCod = cod;
    }

    public Boolean getHasFavorite() {
        return hasFavorite;
    }


    public String getVshopUrl() {
        return vshopUrl;
    }

    public void setVshopUrl(String vshopUrl) {
        this.vshopUrl = vshopUrl;
    }


    public String getLandMark() {
        return landMark;
    }

    public void setLandMark(String landMark) {
        this.landMark = landMark;
    }

    public String getTakeOutTimeExpire() {
        return takeOutTimeExpire;
    }

    public void setTakeOutTimeExpire(String takeOutTimeExpire) {
        this.takeOutTimeExpire = takeOutTimeExpire;
    }


    public boolean isFoodCompany() {
        return isFoodCompany;
    }

    public void setIsFoodCompany(boolean foodCompany) {
        isFoodCompany = foodCompany;
    }

    public boolean isRoomSupport() {
        return isRoomSupport;
    }

    public void setIsRoomSupport(boolean roomSupport) {
        isRoomSupport = roomSupport;
    }

    public String getRoomRemark() {
        return roomRemark;
    }

    public void setRoomRemark(String roomRemark) {
        this.roomRemark = roomRemark;
    }
}
