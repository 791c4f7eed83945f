/*
 * Serializable data holder for a product list entry, carrying identity, prices, postage, selected
 * quantities, variants, pictures, coupon, service info and opening times. Prices and points are
 * BigDecimal, with extra double setters that convert through BigDecimal.valueOf. Quantities and
 * flags are primitives, so unset values read as 0 or false. Apart from that conversion it holds no
 * logic.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 商品（零售商品、外卖菜品或服务）列表项。count 是外卖单规格的已选数量，skuCount 是多规格已选数量。
 */
public class Commodity implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String type;
    private String city;
    private String vshopName;
    /**
     * BigDecimal keeps decimal amounts exact: 0.10 plus 0.20 gives 0.30, where double arithmetic
     * gives 0.30000000000000004.
     */
    private BigDecimal price;
    private BigDecimal pv;
    private String postage;
    /**
     * Both quantities start at 0, and as ints they never read null.
     */
    private int count;
    private int skuCount;
    /**
     * List fields are null until set and are returned as stored, without copying.
     */
    private List<Standard> skus;
    private List<SundryPicSize> pics;
    private Coupon coupon;
    private SupportService supportService;
    private List<OpenTime> openTime;
    private String itemDetailsHtml;
    private boolean cod;
    private boolean isHotel;
    private boolean isFoodCompany;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVshopName() {
        return vshopName;
    }

    public void setVshopName(String vshopName) {
        this.vshopName = vshopName;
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

    /**
     * BigDecimal.valueOf goes through the double's shortest decimal text. So setPrice(19.9) stores
     * 19.9 with scale 1, not the long binary expansion that new BigDecimal(19.9) would give.
     */
    public void setPrice(double price) {
        this.price = BigDecimal.valueOf(price);
    }

    /**
     * Uses the same conversion as for price: setPv(0.5) stores 0.5.
     */
    public void setPv(double pv) {
        this.pv = BigDecimal.valueOf(pv);
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSkuCount() {
        return skuCount;
    }

    public void setSkuCount(int skuCount) {
        this.skuCount = skuCount;
    }

    public List<Standard> getSkus() {
        return skus;
    }

    public void setSkus(List<Standard> skus) {
        this.skus = skus;
    }

    public List<SundryPicSize> getPics() {
        return pics;
    }

    public void setPics(List<SundryPicSize> pics) {
        this.pics = pics;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public SupportService getSupportService() {
        return supportService;
    }

    public void setSupportService(SupportService supportService) {
        this.supportService = supportService;
    }

    public List<OpenTime> getOpenTime() {
        return openTime;
    }

    public void setOpenTime(List<OpenTime> openTime) {
        this.openTime = openTime;
    }

    public String getItemDetailsHtml() {
        return itemDetailsHtml;
    }

    public void setItemDetailsHtml(String itemDetailsHtml) {
        this.itemDetailsHtml = itemDetailsHtml;
    }

    /**
     * cod is a plain flag read through isCod, and it defaults to false.
     */
    public boolean isCod() {
        return cod;
    }

    public void setCod(boolean cod) {
        this.cod = cod;
    }

    /**
     * Getter and setter stems differ here (isHotel and setIsHotel), and the same holds for
     * isFoodCompany. A rename has to update each name on its own.
     */
    public boolean isHotel() {
        return isHotel;
    }

    public void setIsHotel(boolean isHotel) {
        this.isHotel = isHotel;
    }

    public boolean isFoodCompany() {
        return isFoodCompany;
    }

    public void setIsFoodCompany(boolean isFoodCompany) {
        this.isFoodCompany = isFoodCompany;
    }
}
