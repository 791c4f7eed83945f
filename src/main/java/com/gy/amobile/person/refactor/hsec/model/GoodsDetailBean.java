/*
 * Serializable data holder for a full product detail view, covering shop and company identity,
 * text and HTML descriptions, price and points, postage, stock, food and room options, favorite
 * and order flags, two coupons, service info, opening times, pictures, SKUs, standards and
 * properties. Four static nested classes model SKUs with their attribute pairs, picture address
 * strings by size, the company logo and key-value properties. Amounts use BigDecimal, counts that
 * may be absent use Integer, and the rest are strings, ints and booleans. No method does more than
 * read or write one field.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 商品详情（零售商品或服务）：图片、价格、规格、参数、店铺和服务信息。
 */
public class GoodsDetailBean implements Serializable {

    /**
     * Fixed serial id. Each nested class declares its own, since each is serialized as a separate
     * class.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String vshopId;
    private String vshopName;
    /**
     * The company customer id and resource number are plain strings with no format checks.
     */
    private String companyCustId;
    private String companyResourceNo;
    private CompanyLogo companyLogo;
    private String itemSummary;
    private String itemPreviewUrl;
    /**
     * Descriptions come in several forms (a summary, a preview address, an HTML body and
     * picture-word text), all stored as plain strings without checking.
     */
    private String itemDetailsHtml;
    private String picWordDetails;
    /**
     * BigDecimal keeps money exact: 0.10 plus 0.20 is exactly 0.30, while double gives
     * 0.30000000000000004.
     */
    private BigDecimal price;
    private BigDecimal pv;
    private String postage;
    /**
     * Postage text sits beside an int isFreePostage flag that reads 0 when never set.
     */
    private int isFreePostage;
    /**
     * Integer rather than int, so a missing value stays null and can be told apart from 0.
     * Unboxing a null here throws NullPointerException.
     */
    private Integer satisfyPrice;
    private Integer totalSkuStock;
    /**
     * Plain int, so it reads 0 when never set and cannot show absence.
     */
    private int maxFoodPerson;
    /**
     * The room text and the roomSupport flag are independent fields, and nothing ties the remark
     * to the flag.
     */
    private String roomRemark;
    private boolean roomSupport;
    private boolean hasOrder;
    /**
     * These booleans default to false. isHotel and isFoodCompany have getters named after the
     * field and setters prefixed setIs.
     */
    private boolean isHotel;
    private boolean isFoodCompany;
    private boolean hasFavorite;
    private Coupon coupon;
    /**
     * A second Coupon, kept separately from coupon, with identical structure.
     */
    private Coupon coupon2;
    private SupportService supportService;
    private List<OpenTime> openTime;
    private List<PicsBean> pics;
    /**
     * skus lists concrete variants, each with its own price, points and stock, while standard
     * holds Standard entries. Both lists are null until set.
     */
    private List<SkusBean> skus;
    private List<Standard> standard;
    /**
     * props holds ordered key-value parameter rows, and like the other lists it is null until set.
     */
    private List<PropsBean> props;

    /**
     * 一个 SKU：规格值、价格、积分、库存和规格图片。
     */
    public static class SkusBean implements Serializable {

        /**
         * Because it is static, SkusBean holds no reference to a GoodsDetailBean and can be built
         * or serialized alone.
         */
        private static final long serialVersionUID = 1L;
        private String id;
        private BigDecimal price;
        private BigDecimal pv;
        /**
         * Per-variant stock as Integer, so null means no figure was set, which is distinct from 0
         * in stock.
         */
        private Integer stock;
        /**
         * The variant picture reuses PicsBean, so it offers the same size fields as the product
         * pictures.
         */
        private PicsBean sukPicSize;
        /**
         * Each entry pairs an attribute id and name with a value id and name. A variant with two
         * attributes, say color and size, carries two entries.
         */
        private List<SkuBean> sku;

        /**
         * 规格的一项：属性名和属性值。
         */
        public static class SkuBean implements Serializable {

            private static final long serialVersionUID = 1L;
            /**
             * Field names start with a lowercase p followed by a capital, and the accessors are
             * written getPId, getPName, getPVId and getPVName.
             */
            private String pId;
            private String pName;
            private String pVId;
            private String pVName;

            public String getPId() {
                return pId;
            }

            public void setPId(String pId) {
                this.pId = pId;
            }

            public String getPName() {
                return pName;
            }

            public void setPName(String pName) {
                this.pName = pName;
            }

            public String getPVId() {
                return pVId;
            }

            public void setPVId(String pVId) {
                this.pVId = pVId;
            }

            public String getPVName() {
                return pVName;
            }

            public void setPVName(String pVName) {
                this.pVName = pVName;
            }
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public Integer getStock() {
            return stock;
        }

        /**
         * Accepts null, which clears the stock figure.
         */
        public void setStock(Integer stock) {
            this.stock = stock;
        }

        public PicsBean getSukPicSize() {
            return sukPicSize;
        }

        public void setSukPicSize(PicsBean sukPicSize) {
            this.sukPicSize = sukPicSize;
        }

        public List<SkuBean> getSku() {
            return sku;
        }

        public void setSku(List<SkuBean> sku) {
            this.sku = sku;
        }
    }

    /**
     * 商品图片的各尺寸地址。
     */
    public static class PicsBean implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Each size is a separate address string, and any of them is null until set.
         */
        private String sourceSize;
        private String p110x110;
        private String p300x300;
        private String p340x340;
        private String p400x400;

        public String getSourceSize() {
            return sourceSize;
        }

        public void setSourceSize(String sourceSize) {
            this.sourceSize = sourceSize;
        }

        public String getP110x110() {
            return p110x110;
        }

        public void setP110x110(String p110x110) {
            this.p110x110 = p110x110;
        }

        public String getP300x300() {
            return p300x300;
        }

        public void setP300x300(String p300x300) {
            this.p300x300 = p300x300;
        }

        public String getP340x340() {
            return p340x340;
        }

        public void setP340x340(String p340x340) {
            this.p340x340 = p340x340;
        }

        public String getP400x400() {
            return p400x400;
        }

        public void setP400x400(String p400x400) {
            this.p400x400 = p400x400;
        }
    }

    /**
     * 企业标志的地址。
     */
    public static class CompanyLogo implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Logo addresses stored as strings: the source picture and a 300x300 variant.
         */
        private String picSource;
        private String p300x300;

        public String getPicSource() {
            return picSource;
        }

        public void setPicSource(String picSource) {
            this.picSource = picSource;
        }

        public String getP300x300() {
            return p300x300;
        }

        public void setP300x300(String p300x300) {
            this.p300x300 = p300x300;
        }
    }

    /**
     * 商品参数：名称和值。
     */
    public static class PropsBean implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * One key-value property line; both parts are free text.
         */
        private String propKey;
        private String propValue;

        public String getPropKey() {
            return propKey;
        }

        public void setPropKey(String propKey) {
            this.propKey = propKey;
        }

        public String getPropValue() {
            return propValue;
        }

        public void setPropValue(String propValue) {
            this.propValue = propValue;
        }
    }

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

    public String getCompanyCustId() {
        return companyCustId;
    }

    public void setCompanyCustId(String companyCustId) {
        this.companyCustId = companyCustId;
    }

    public String getCompanyResourceNo() {
        return companyResourceNo;
    }

    public void setCompanyResourceNo(String companyResourceNo) {
        this.companyResourceNo = companyResourceNo;
    }

    public CompanyLogo getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(CompanyLogo companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getItemSummary() {
        return itemSummary;
    }

    public void setItemSummary(String itemSummary) {
        this.itemSummary = itemSummary;
    }

    public String getItemPreviewUrl() {
        return itemPreviewUrl;
    }

    public void setItemPreviewUrl(String itemPreviewUrl) {
        this.itemPreviewUrl = itemPreviewUrl;
    }

    public String getItemDetailsHtml() {
        return itemDetailsHtml;
    }

    public void setItemDetailsHtml(String itemDetailsHtml) {
        this.itemDetailsHtml = itemDetailsHtml;
    }

    public String getPicWordDetails() {
        return picWordDetails;
    }

    public void setPicWordDetails(String picWordDetails) {
        this.picWordDetails = picWordDetails;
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

    /**
     * Returns null when unset, so check for null before unboxing.
     */
    public Integer getSatisfyPrice() {
        return satisfyPrice;
    }

    public void setSatisfyPrice(Integer satisfyPrice) {
        this.satisfyPrice = satisfyPrice;
    }

    /**
     * Follows the same null rule as satisfyPrice: a null total means no stock figure was set.
     */
    public Integer getTotalSkuStock() {
        return totalSkuStock;
    }

    public void setTotalSkuStock(Integer totalSkuStock) {
        this.totalSkuStock = totalSkuStock;
    }

    public int getMaxFoodPerson() {
        return maxFoodPerson;
    }

    public void setMaxFoodPerson(int maxFoodPerson) {
        this.maxFoodPerson = maxFoodPerson;
    }

    public String getRoomRemark() {
        return roomRemark;
    }

    public void setRoomRemark(String roomRemark) {
        this.roomRemark = roomRemark;
    }

    public boolean isRoomSupport() {
        return roomSupport;
    }

    public void setRoomSupport(boolean roomSupport) {
        this.roomSupport = roomSupport;
    }

    public boolean isHasOrder() {
        return hasOrder;
    }

    public void setHasOrder(boolean hasOrder) {
        this.hasOrder = hasOrder;
    }

    /**
     * Boolean getter named exactly like the field; the matching setter is setIsHotel.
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

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public Coupon getCoupon2() {
        return coupon2;
    }

    public void setCoupon2(Coupon coupon2) {
        this.coupon2 = coupon2;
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

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<SkusBean> getSkus() {
        return skus;
    }

    public void setSkus(List<SkusBean> skus) {
        this.skus = skus;
    }

    public List<Standard> getStandard() {
        return standard;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through
     * getStandard.
     */
    public void setStandard(List<Standard> standard) {
        this.standard = standard;
    }

    public List<PropsBean> getProps() {
        return props;
    }

    /**
     * Replaces the property list as a whole; passing null clears it.
     */
    public void setProps(List<PropsBean> props) {
        this.props = props;
    }
}
