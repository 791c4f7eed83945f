/*
 * Models a shopping cart grouped by shop: each ShoppingCartBean names one shop and holds a list of
 * ItemInfosBean lines. Each line names an item and SKU with its price, quantity, status, postage
 * and coupon data. A line can point to one CouponInfo, naming the applied coupon, and to a list of
 * PicsBean entries, holding image links by size. All values are strings or nested beans with plain
 * accessors; no price or quantity is parsed or summed here.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartBean implements Serializable {

    private String vshopId;
    private String vshopName;
    /**
     * Null until set. A shop with no lines can hold either null or an empty list, so code reading
     * it has to handle both.
     */
    private List<ItemInfosBean> itemInfos;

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

    public List<ItemInfosBean> getItemInfos() {
        return itemInfos;
    }

    public void setItemInfos(List<ItemInfosBean> itemInfos) {
        this.itemInfos = itemInfos;
    }

    /**
     * Extends ShoppingCartBean, so every item line also carries the inherited vshopName and
     * itemInfos fields and their accessors, which stay null unless set. An item could therefore
     * hold nested lines of its own, though nothing in this class uses that.
     */
    public static class ItemInfosBean extends ShoppingCartBean implements Serializable {

        private String itemId;
        private String name;
        private String skuId;
        private String skuPrice;
        private String skuPv;
        private String num;
        /**
         * Redeclares vshopId and hides the private field of ShoppingCartBean. The overriding
         * getVshopId and setVshopId below use this field, so on an item the inherited field is
         * never touched through those methods.
         */
        private String vshopId;
        private String skuContent;//规格描述
        private String postage;
        private String skuStatus;
        private String itemStatus;
        /**
         * useAmount, useNumber and faceValue are kept as unparsed strings, alongside couponAmount.
         * Any numeric use must parse them first and cope with null or non-numeric text.
         */
        private String useAmount;
        private String useNumber;
        private String faceValue;
        private String couponAmount;//商品使用优惠券的额度
        /**
         * Holds only the coupon reference. The amount actually applied to this line lives
         * separately in couponAmount, and changing one does not update the other.
         */
        private CouponInfo couponInfo;//记载着优惠券id name
        private List<PicsBean> pics;
        private String couponRuleId;

        //优惠券规则id
        public String getCouponRuleId() {
            return couponRuleId;
        }

        public void setCouponRuleId(String couponRuleId) {
            this.couponRuleId = couponRuleId;
        }

        public String getItemStatus() {
            return itemStatus;
        }

        public String getSkuStatus() {
            return skuStatus;
        }

        public void setItemStatus(String itemStatus) {
            this.itemStatus = itemStatus;
        }

        public void setSkuStatus(String skuStatus) {
            this.skuStatus = skuStatus;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public CouponInfo getCouponInfo() {
            return couponInfo;
        }

        public void setCouponInfo(CouponInfo couponInfo) {
            this.couponInfo = couponInfo;
        }

        public String getPostage() {
            return postage;
        }

        public String getUseAmount() {
            return useAmount;
        }

        public String getUseNumber() {
            return useNumber;
        }

        public String getFaceValue() {
            return faceValue;
        }

        public void setFaceValue(String faceValue) {
            this.faceValue = faceValue;
        }

        public void setUseAmount(String useAmount) {
            this.useAmount = useAmount;
        }

        public void setUseNumber(String useNumber) {
            this.useNumber = useNumber;
        }

        public void setPostage(String postage) {
            this.postage = postage;
        }

        public String getSkuContent() {
            return skuContent;
        }

        public void setSkuContent(String skuContent) {
            this.skuContent = skuContent;
        }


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

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuPrice() {
            return skuPrice;
        }

        public void setSkuPrice(String skuPrice) {
            this.skuPrice = skuPrice;
        }

        public String getSkuPv() {
            return skuPv;
        }

        public void setSkuPv(String skuPv) {
            this.skuPv = skuPv;
        }

        /**
         * Overrides the parent getter to return the item's own vshopId field. Calling getVshopId
         * on an item through a ShoppingCartBean reference therefore yields the item's value, not
         * the hidden parent field.
         */
        @Override
        public String getVshopId() {
            return vshopId;
        }

        @Override
        public void setVshopId(String vshopId) {
            this.vshopId = vshopId;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        public void setPics(List<PicsBean> pics) {
            this.pics = pics;
        }

        /**
         * Declared static inside ItemInfosBean, so it can be created without an item instance. Its
         * num and faceValue strings are independent of the item's own num and faceValue fields.
         */
        public static class CouponInfo implements Serializable { //商品使用的优惠券信息
            private String id;
            private String name;
            private String num;
            private String faceValue;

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

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getFaceValue() {
                return faceValue;
            }

            public void setFaceValue(String faceValue) {
                this.faceValue = faceValue;
            }
        }

        /**
         * Each field holds one link, from p110x110 up to p700x700, plus sourceSize. Any of them
         * may be null, so a caller picking one size needs a fallback. Unlike SundryPicSize, this
         * type also has p700x700.
         */
        public static class PicsBean implements Serializable { //商品图片链接

            private String p110x110;
            private String sourceSize;
            private String p300x300;
            private String p340x340;
            private String p200x200;
            private String p400x400;
            private String p700x700;

            public String getP110x110() {
                return p110x110;
            }

            public void setP110x110(String p110x110) {
                this.p110x110 = p110x110;
            }

            public String getP200x200() {
                return p200x200;
            }

            public void setP200x200(String p200x200) {
                this.p200x200 = p200x200;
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

            public String getP700x700() {
                return p700x700;
            }

            public void setP700x700(String p700x700) {
                this.p700x700 = p700x700;
            }

            public String getSourceSize() {
                return sourceSize;
            }

            public void setSourceSize(String sourceSize) {
                this.sourceSize = sourceSize;
            }
        }
    }
}
