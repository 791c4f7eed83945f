/*
 * Carries one item record as a flat set of mostly String fields, two int counters and a list of
 * Format objects, each reachable through a matching getter and setter with no checks or
 * conversion. It can be serialized with Java's default mechanism under a fixed version id and
 * copied through clone. Accessors come first and all fields are declared at the end of the class,
 * which does not affect behaviour. Values such as price, saleNum and pvRate are kept as the raw
 * strings they were set to.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;
import java.util.ArrayList;

public class InfoFood implements Serializable, Cloneable {

    /**
     * A fixed version id keeps serialized instances readable after compatible edits to the class;
     * changing the number makes older serialized data fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 5575137310115205570L;

    /**
     * Object.clone copies each field into a new instance, so Strings and ints are independent
     * afterwards, but the copy and the original share the same formatList object, and adding to or
     * removing from that list through one is seen by the other. Because Cloneable is implemented,
     * super.clone does not throw here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        return super.clone();
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyResourceNo() {
        return companyResourceNo;
    }

    /**
     * Returns the first int counter; ints start at 0, so an instance never given a value reports 0
     * rather than null.
     */
    public int getCont() {
        return cont;
    }

    /**
     * A second int counter kept separately from cont; the two are never linked, so setting one
     * leaves the other unchanged.
     */
    public int getCount() {
        return count;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getFoodUrl() {
        return foodUrl;
    }

    /**
     * Returns the stored list itself, not a copy, or null if none was set; changes made through
     * the returned list change this object.
     */
    public ArrayList<Format> getFormatList() {
        return formatList;
    }

    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getItemDetailInfo() {
        return itemDetailInfo;
    }

    /**
     * listShopIds, lstInItemId, lstItemStorage and lstNotItemId each hold one String; this class
     * does not split or join them.
     */
    public String getListShopIds() {
        return listShopIds;
    }

    public String getLstInItemId() {
        return lstInItemId;
    }

    public String getLstItemStorage() {
        return lstItemStorage;
    }

    public String getLstNotItemId() {
        return lstNotItemId;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public String getPicList() {
        return picList;
    }

    public String getPics() {
        return pics;
    }

    public String getPinyingCode() {
        return pinyingCode;
    }

    /**
     * Returns price exactly as set, with no parsing or formatting, so a caller doing arithmetic
     * must convert it and handle null or non-numeric text.
     */
    public String getPrice() {
        return price;
    }

    public String getPriceRegion() {
        return priceRegion;
    }

    public String getPv() {
        return pv;
    }

    public String getPvRate() {
        return pvRate;
    }

    public String getPvRegion() {
        return pvRegion;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getServiceResourceNo() {
        return serviceResourceNo;
    }

    public String getShopCategoryId() {
        return shopCategoryId;
    }

    /**
     * Returned as the raw String stored; unlike formatList it is not a collection.
     */
    public String getSkuList() {
        return skuList;
    }

    public String getStandard() {
        return standard;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getTaste() {
        return taste;
    }

    public String getVirtualShopId() {
        return virtualShopId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyResourceNo(String companyResourceNo) {
        this.companyResourceNo = companyResourceNo;
    }

    public void setCont(int cont) {
        this.cont = cont;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setFoodUrl(String foodUrl) {
        this.foodUrl = foodUrl;
    }

    /**
     * Keeps the given list reference as is; passing null clears the list, and later edits by the
     * caller to the same list show up here.
     */
    public void setFormatList(ArrayList<Format> formatList) {
        this.formatList = formatList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setItemDetailInfo(String itemDetailInfo) {
        this.itemDetailInfo = itemDetailInfo;
    }

    public void setListShopIds(String listShopIds) {
        this.listShopIds = listShopIds;
    }

    public void setLstInItemId(String lstInItemId) {
        this.lstInItemId = lstInItemId;
    }

    public void setLstItemStorage(String lstItemStorage) {
        this.lstItemStorage = lstItemStorage;
    }

    public void setLstNotItemId(String lstNotItemId) {
        this.lstNotItemId = lstNotItemId;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicList(String picList) {
        this.picList = picList;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setPinyingCode(String pinyingCode) {
        this.pinyingCode = pinyingCode;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceRegion(String priceRegion) {
        this.priceRegion = priceRegion;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setPvRate(String pvRate) {
        this.pvRate = pvRate;
    }

    public void setPvRegion(String pvRegion) {
        this.pvRegion = pvRegion;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public void setServiceResourceNo(String serviceResourceNo) {
        this.serviceResourceNo = serviceResourceNo;
    }

    public void setShopCategoryId(String shopCategoryId) {
        this.shopCategoryId = shopCategoryId;
    }

    public void setSkuList(String skuList) {
        this.skuList = skuList;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public void setVirtualShopId(String virtualShopId) {
        this.virtualShopId = virtualShopId;
    }

    /**
     * Fields are declared after the accessors; references start null and the two ints start at 0
     * until a setter runs.
     */
    private int cont;
    private String categoryId;
    private String categoryName;
    private String companyName;
    private String companyResourceNo;
    private String createTime;
    private String creator;
    private String id;
    private String introduce;
    private String listShopIds;
    private String lstInItemId;
    private String lstItemStorage;
    private String lstNotItemId;
    private String modifyTime;
    private String pics;
    private String picList;
    private String price;
    private String serviceResourceNo;
    private String shopCategoryId;
    private String standard;
    private String status;
    private String taste;
    private String modifier;
    private String name;
    private int count;
    /**
     * The only non-String reference field, and the one part of this object that clone leaves
     * shared between copies.
     */
    private ArrayList<Format> formatList;
    private String pinyingCode;
    private String priceRegion;
    private String virtualShopId;
    private String itemDetailInfo;
    private String pvRate;
    private String pv;
    private String pvRegion;
    private String saleNum;
    private String skuList;
    private String tag;
    private String foodUrl;

}
