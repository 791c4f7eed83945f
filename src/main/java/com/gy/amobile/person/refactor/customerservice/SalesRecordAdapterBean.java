/*
 * Holds a refund record together with the order lines it covers, as plain serializable data with
 * no logic. The outer bean pairs one RefundBean with a list of OrderDetailsBean. Nothing here
 * links the two, so any match between the refund's orderId or orderDetailIds and each line's
 * orderId or orderDetailId is left to the code that fills them. Every field is read and written
 * only through its getter and setter, which store and return values as given, with no checks,
 * copies or conversions. Numeric primitives read 0 and references read null until a setter runs.
 */
package com.gy.amobile.person.refactor.customerservice;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Serializing this bean also writes refund and orderDetails, which is why both nested beans
 * implement Serializable; the list object itself must be serializable too, or writing throws
 * NotSerializableException. No serialVersionUID is declared, so the runtime derives one from the
 * class shape, and adding, removing or retyping a field can make bytes written earlier unreadable.
 */
public class SalesRecordAdapterBean implements Serializable {

    /**
     * Null until setRefund runs; getRefund returns the same instance, so edits made through the
     * getter change this bean's refund.
     */
    private  RefundBean refund;

    /**
     * Kept by reference: setOrderDetails does not copy the list and getOrderDetails hands back the
     * same one, so adding or removing elements through either reference changes what this bean
     * holds. The list may be null or empty, and nothing here guards against null elements.
     */
    private List<OrderDetailsBean> orderDetails;

    public RefundBean getRefund() {
        return refund;
    }

    public void setRefund(RefundBean refund) {
        this.refund = refund;
    }

    public List<OrderDetailsBean> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(List<OrderDetailsBean> orderDetails) {
        this.orderDetails = orderDetails;
    }

    /**
     * One order line held as independent values. It overrides neither equals nor hashCode, so two
     * instances with identical fields still compare unequal and act as distinct keys in hash
     * collections.
     */
    public static class OrderDetailsBean implements Serializable{

        private String orderDetailId;
        private String orderId;
        private String itemId;
        private String categoryId;
        private String categoryName;
        private String itemName;
        private String picUrl;
        private String skus;
        private String skuId;
        /**
         * price, quantity, subPoints and subTotal are each stored as set, and nothing here derives
         * one from another: with price 2.50 and quantity 3, subTotal stays null (or its last set
         * value) rather than becoming 7.50. Money is BigDecimal while point and deductPv are
         * double, so mixing them needs an explicit conversion such as BigDecimal.valueOf.
         */
        private BigDecimal price;
        private int quantity;
        private BigDecimal subPoints;
        private BigDecimal subTotal;
        /**
         * Plain int with no range check; an unset value reads 0, the same as an explicit 0.
         */
        private int refundStatus;
        private String snapShopUrl;
        private String custId;
        /**
         * point and deductPv are binary doubles, so decimal values such as 0.1 are not held
         * exactly; compare them with a tolerance rather than ==.
         */
        private double point;
        private double deductPv;
        private int pvRate;

        /**
         * couponInfo is free text and couponAmount an int; they are set separately, nothing keeps
         * them consistent, and an unset couponAmount reads 0.
         */
        private String couponInfo;
        private int couponAmount;

        private String vshopId;
        public String getOrderDetailId() {
            return orderDetailId;
        }

        public void setOrderDetailId(String orderDetailId) {
            this.orderDetailId = orderDetailId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getSkus() {
            return skus;
        }

        public void setSkus(String skus) {
            this.skus = skus;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public BigDecimal getSubPoints() {
            return subPoints;
        }

        public void setSubPoints(BigDecimal subPoints) {
            this.subPoints = subPoints;
        }

        public BigDecimal getSubTotal() {
            return subTotal;
        }

        public void setSubTotal(BigDecimal subTotal) {
            this.subTotal = subTotal;
        }

        public int getRefundStatus() {
            return refundStatus;
        }

        public void setRefundStatus(int refundStatus) {
            this.refundStatus = refundStatus;
        }

        public String getSnapShopUrl() {
            return snapShopUrl;
        }

        public void setSnapShopUrl(String snapShopUrl) {
            this.snapShopUrl = snapShopUrl;
        }

        public String getCustId() {
            return custId;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public double getPoint() {
            return point;
        }

        public void setPoint(double point) {
            this.point = point;
        }

        public double getDeductPv() {
            return deductPv;
        }

        public void setDeductPv(double deductPv) {
            this.deductPv = deductPv;
        }

        public int getPvRate() {
            return pvRate;
        }

        public void setPvRate(int pvRate) {
            this.pvRate = pvRate;
        }

        public String getCouponInfo() {
            return couponInfo;
        }

        public void setCouponInfo(String couponInfo) {
            this.couponInfo = couponInfo;
        }

        public int getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(int couponAmount) {
            this.couponAmount = couponAmount;
        }

        public String getVshopId() {
            return vshopId;
        }

        public void setVshopId(String vshopId) {
            this.vshopId = vshopId;
        }
    }

    /**
     * Flat refund fields mirrored by SalesRecordDeatilBean, except that this class lacks
     * salerPostCode, orderCreateTime, endTime, calcelTime, vshopLogo and refLineList, has
     * againApply which the other lacks, and stores points as double rather than BigDecimal.
     * Copying between the two must therefore convert points and leaves the unmatched fields unset.
     */
    public static class RefundBean implements Serializable{

        private String refId;
        private String companyName;
        private String serviceResourceNo;
        private String companyResourceNo;
        private String companyCustId;
        private String custId;
        private String buyerAccountNo;
        private String nickName;
        private int isCardCustomer;
        private String orderId;
        /**
         * orderDetailIds and picUrls are single Strings that this class never splits; callers
         * needing individual ids or urls must parse the text themselves.
         */
        private String orderDetailIds;
        private String picUrls;
        private String reasonDesc;
        private int refundType;
        /**
         * createTime is kept as text and never parsed here, so its format is whatever the setter
         * received.
         */
        private String createTime;
        /**
         * status and statusName are set independently; changing one does not update the other, so
         * code that changes status must also set statusName if the two are shown together.
         */
        private int status;
        private String statusName;
        private BigDecimal price;
        /**
         * A double here but BigDecimal in SalesRecordDeatilBean and in OrderDetailsBean.subPoints;
         * convert explicitly when moving values between them.
         */
        private double points;
        private int userDelStatus;
        private String vshopId;
        private String vshopName;
        private String salerAddress;
        private String salerContact;
        private String salerContactor;
        /**
         * A String, not a number, so arithmetic on it needs parsing first, and the caller must
         * handle null or empty text.
         */
        private String amountRefundCoupon;
        private int againApply;

        /**
         * againApply, isCardCustomer and userDelStatus are plain ints with no validation; unset
         * they read 0, which cannot be told apart from an explicit 0.
         */
        public int getAgainApply() {
            return againApply;
        }

        public void setAgainApply(int againApply) {
            this.againApply = againApply;
        }

        public String getSalerContact() {
            return salerContact;
        }

        public void setSalerContact(String salerContact) {
            this.salerContact = salerContact;
        }

        public String getSalerContactor() {
            return salerContactor;
        }

        public void setSalerContactor(String salerContactor) {
            this.salerContactor = salerContactor;
        }

        public String getSalerAddress() {
            return salerAddress;
        }

        public void setSalerAddress(String salerAddress) {
            this.salerAddress = salerAddress;
        }

        public String getRefId() {
            return refId;
        }

        public void setRefId(String refId) {
            this.refId = refId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getServiceResourceNo() {
            return serviceResourceNo;
        }

        public void setServiceResourceNo(String serviceResourceNo) {
            this.serviceResourceNo = serviceResourceNo;
        }

        public String getCompanyResourceNo() {
            return companyResourceNo;
        }

        public void setCompanyResourceNo(String companyResourceNo) {
            this.companyResourceNo = companyResourceNo;
        }

        public String getCompanyCustId() {
            return companyCustId;
        }

        public void setCompanyCustId(String companyCustId) {
            this.companyCustId = companyCustId;
        }

        public String getCustId() {
            return custId;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public String getBuyerAccountNo() {
            return buyerAccountNo;
        }

        public void setBuyerAccountNo(String buyerAccountNo) {
            this.buyerAccountNo = buyerAccountNo;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getIsCardCustomer() {
            return isCardCustomer;
        }

        public void setIsCardCustomer(int isCardCustomer) {
            this.isCardCustomer = isCardCustomer;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderDetailIds() {
            return orderDetailIds;
        }

        public void setOrderDetailIds(String orderDetailIds) {
            this.orderDetailIds = orderDetailIds;
        }

        public String getPicUrls() {
            return picUrls;
        }

        public void setPicUrls(String picUrls) {
            this.picUrls = picUrls;
        }

        public String getReasonDesc() {
            return reasonDesc;
        }

        public void setReasonDesc(String reasonDesc) {
            this.reasonDesc = reasonDesc;
        }

        public int getRefundType() {
            return refundType;
        }

        public void setRefundType(int refundType) {
            this.refundType = refundType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

        public double getPoints() {
            return points;
        }

        public void setPoints(double points) {
            this.points = points;
        }

        public int getUserDelStatus() {
            return userDelStatus;
        }

        public void setUserDelStatus(int userDelStatus) {
            this.userDelStatus = userDelStatus;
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

        public String getAmountRefundCoupon() {
            return amountRefundCoupon;
        }

        public void setAmountRefundCoupon(String amountRefundCoupon) {
            this.amountRefundCoupon = amountRefundCoupon;
        }
    }
}
