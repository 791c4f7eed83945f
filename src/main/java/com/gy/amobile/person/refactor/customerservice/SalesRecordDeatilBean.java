/*
 * Holds the detail of one refund together with a list of RefLineListBean entries, as serializable
 * data with no logic. The top-level fields mirror SalesRecordAdapterBean.RefundBean, adding
 * salerPostCode, orderCreateTime, endTime, calcelTime and vshopLogo, dropping againApply, and
 * storing points as BigDecimal. Each RefLineListBean repeats orderId, custId and refId from the
 * parent, and nothing here checks that they match. Getters and setters store and return values as
 * given, with no validation or copying.
 */
package com.gy.amobile.person.refactor.customerservice;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Serialization includes refLineList, so that list object must itself be serializable. With no
 * serialVersionUID declared, the runtime computes one from the class shape, so changing fields can
 * make previously written bytes unreadable. Neither equals nor hashCode is overridden, so
 * instances compare by identity.
 */
public class SalesRecordDeatilBean implements Serializable{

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
    private String orderDetailIds;
    private String picUrls;
    private String reasonDesc;
    private int refundType;
    private String createTime;
    private int status;
    private String statusName;
    private BigDecimal price;
    /**
     * BigDecimal, unlike the double points of RefundBean; BigDecimal.valueOf(double) converts one
     * way and doubleValue() the other, and the latter can lose precision.
     */
    private BigDecimal points;
    private int userDelStatus;
    private String vshopId;
    private String vshopName;
    private String salerAddress;
    private String salerContact;
    private String salerPostCode;
    private String salerContactor;
    /**
     * orderCreateTime, endTime and calcelTime are stored as text and never parsed or compared
     * here, so nothing enforces that one precedes another; an unset time is null.
     */
    private String orderCreateTime;
    private String endTime;
    private String calcelTime;
    /**
     * Text, so callers must parse it before any arithmetic and handle null.
     */
    private String amountRefundCoupon;
    private String vshopLogo;
    /**
     * Kept by reference: the setter does not copy and the getter returns the same list, so changes
     * through either reference show up in this bean. It may be null or empty, and element order is
     * whatever the producer supplied.
     */
    private List<RefLineListBean> refLineList;

    public String getVshopLogo() {
        return vshopLogo;
    }

    public void setVshopLogo(String vshopLogo) {
        this.vshopLogo = vshopLogo;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSalerContactor() {
        return salerContactor;
    }

    public void setSalerContactor(String salerContactor) {
        this.salerContactor = salerContactor;
    }

    public String getSalerPostCode() {
        return salerPostCode;
    }

    public void setSalerPostCode(String salerPostCode) {
        this.salerPostCode = salerPostCode;
    }

    public String getSalerContact() {
        return salerContact;
    }

    public void setSalerContact(String salerContact) {
        this.salerContact = salerContact;
    }

    public String getSalerAddress() {
        return salerAddress;
    }

    public void setSalerAddress(String salerAddress) {
        this.salerAddress = salerAddress;
    }

    public String getBuyerAccountNo() {
        return buyerAccountNo;
    }

    public void setBuyerAccountNo(String buyerAccountNo) {
        this.buyerAccountNo = buyerAccountNo;
    }

    public String getCalcelTime() {
        return calcelTime;
    }

    public void setCalcelTime(String calcelTime) {
        this.calcelTime = calcelTime;
    }

    public String getCompanyCustId() {
        return companyCustId;
    }

    public void setCompanyCustId(String companyCustId) {
        this.companyCustId = companyCustId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyResourceNo() {
        return companyResourceNo;
    }

    public void setCompanyResourceNo(String companyResourceNo) {
        this.companyResourceNo = companyResourceNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public int getIsCardCustomer() {
        return isCardCustomer;
    }

    public void setIsCardCustomer(int isCardCustomer) {
        this.isCardCustomer = isCardCustomer;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOrderDetailIds() {
        return orderDetailIds;
    }

    public void setOrderDetailIds(String orderDetailIds) {
        this.orderDetailIds = orderDetailIds;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public BigDecimal getPoints() {
        return points;
    }

    public void setPoints(BigDecimal points) {
        this.points = points;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getReasonDesc() {
        return reasonDesc;
    }

    public void setReasonDesc(String reasonDesc) {
        this.reasonDesc = reasonDesc;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public String getServiceResourceNo() {
        return serviceResourceNo;
    }

    public void setServiceResourceNo(String serviceResourceNo) {
        this.serviceResourceNo = serviceResourceNo;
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

    public List<RefLineListBean> getRefLineList() {
        return refLineList;
    }

    public void setRefLineList(List<RefLineListBean> refLineList) {
        this.refLineList = refLineList;
    }

    public String getAmountRefundCoupon() {
        return amountRefundCoupon;
    }

    public void setAmountRefundCoupon(String amountRefundCoupon) {
        this.amountRefundCoupon = amountRefundCoupon;
    }

    /**
     * One entry of refLineList. Its orderId, custId and refId duplicate parent fields without any
     * reference back to the parent object, so an entry can disagree with its parent unless the
     * filling code keeps them aligned.
     */
    public static class RefLineListBean implements Serializable {

        private String orderId;
        private String custId;
        private String refId;
        private String refDtId;
        private String checkerId;
        private String checker;
        /**
         * checkDateTime is text and never parsed; the list is not sorted here, so ordering entries
         * by time requires the caller to parse this value.
         */
        private String checkDateTime;
        /**
         * statusBefore and statusAfter are independent ints; nothing requires them to differ or to
         * match the parent's status, and both read 0 when unset.
         */
        private int statusBefore;
        private int statusAfter;
        private String stepName;
        /**
         * checkType is an int set separately from the free-text stepDetailInfo and checkResult,
         * with no check that the three agree.
         */
        private int checkType;
        private String stepDetailInfo;
        private String checkResult;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getCustId() {
            return custId;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public String getRefId() {
            return refId;
        }

        public void setRefId(String refId) {
            this.refId = refId;
        }

        public String getRefDtId() {
            return refDtId;
        }

        public void setRefDtId(String refDtId) {
            this.refDtId = refDtId;
        }

        public String getCheckerId() {
            return checkerId;
        }

        public void setCheckerId(String checkerId) {
            this.checkerId = checkerId;
        }

        public String getChecker() {
            return checker;
        }

        public void setChecker(String checker) {
            this.checker = checker;
        }

        public String getCheckDateTime() {
            return checkDateTime;
        }

        public void setCheckDateTime(String checkDateTime) {
            this.checkDateTime = checkDateTime;
        }

        public int getStatusBefore() {
            return statusBefore;
        }

        public void setStatusBefore(int statusBefore) {
            this.statusBefore = statusBefore;
        }

        public int getStatusAfter() {
            return statusAfter;
        }

        public void setStatusAfter(int statusAfter) {
            this.statusAfter = statusAfter;
        }

        public String getStepName() {
            return stepName;
        }

        public void setStepName(String stepName) {
            this.stepName = stepName;
        }

        public int getCheckType() {
            return checkType;
        }

        public void setCheckType(int checkType) {
            this.checkType = checkType;
        }

        public String getStepDetailInfo() {
            return stepDetailInfo;
        }

        public void setStepDetailInfo(String stepDetailInfo) {
            this.stepDetailInfo = stepDetailInfo;
        }

        public String getCheckResult() {
            return checkResult;
        }

        /**
         * Like every setter here, this overwrites the value with no validation, so null and empty
         * text are accepted as given.
         */
        public void setCheckResult(String checkResult) {
            this.checkResult = checkResult;
        }
    }
}
