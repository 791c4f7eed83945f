/*
 * Gathers the values for one order: amounts, points and fees as Strings, two Integer fields, a
 * CouponInfo2 object and a list of OrderDetailParam lines, each with a plain getter and setter.
 * Nothing is computed or checked here, so the amounts are not reconciled with each other or with
 * the lines; totalAmount, for example, is not derived from the subTotal values in the list.
 * Default Java serialization also needs every CouponInfo2 and OrderDetailParam reached through the
 * fields to be serializable, or writing fails with NotSerializableException.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;
import java.util.List;

public class OrderListParam implements Serializable {
    private String userNote;				//订单备注
    private String actuallyAmount ;	//实际支付金额
    private String totalPoints ;  			//订单实际消耗积分
    private String totalAmount ;
    private String firstPostAge ; 	//运费
    private String couponAmount ; 	//订单优惠券优惠的金额
    private String distAmount ;
    private String shopId ;
    /**
     * orderBusType and isPayOnDelivery are boxed Integers, so they are null when unset rather than
     * 0; comparing two of them with == compares references, so use equals or unbox after a null
     * check.
     */
    private Integer orderBusType;
    private Integer isPayOnDelivery ; 		//支付方式
    private CouponInfo2 couponInfo;  //订单优惠券信息
    private List<OrderDetailParam> orderDetailParam;
    /**
     * Fields from isImmediately onward are stored as Strings with no format enforced, so whatever
     * text the caller sets is what the getter returns.
     */
    private String isImmediately;
    private String extpectServiceDate;
    private String reservationType;
    /**
     * reservationDate and reservationDateEnd are independent fields; nothing checks that the end
     * comes after the start.
     */
    private String reservationDate;
    private String reservationDateEnd;
    private String arriveDate;
    private String isApplyHscard;

    public String getActuallyAmount() {
        return actuallyAmount;
    }

    public void setActuallyAmount(String actuallyAmount) {
        this.actuallyAmount = actuallyAmount;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getFirstPostAge() {
        return firstPostAge;
    }

    public void setFirstPostAge(String firstPostAge) {
        this.firstPostAge = firstPostAge;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public Integer getOrderBusType() {
        return orderBusType;
    }

    public void setOrderBusType(Integer orderBusType) {
        this.orderBusType = orderBusType;
    }

    public Integer getIsPayOnDelivery() {
        return isPayOnDelivery;
    }

    public void setIsPayOnDelivery(Integer isPayOnDelivery) {
        this.isPayOnDelivery = isPayOnDelivery;
    }

    public CouponInfo2 getCouponInfo() {
        return couponInfo;
    }

    /**
     * Keeps the given CouponInfo2 reference; a null here leaves the order with no coupon object
     * even if couponAmount is set.
     */
    public void setCouponInfo(CouponInfo2 couponInfo) {
        this.couponInfo = couponInfo;
    }

    public String getIsImmediately() {
        return isImmediately;
    }

    public void setIsImmediately(String isImmediately) {
        this.isImmediately = isImmediately;
    }

    public String getDistAmount() {
        return distAmount;
    }

    public void setDistAmount(String distAmount) {
        this.distAmount = distAmount;
    }

    public String getExtpectServiceDate() {
        return extpectServiceDate;
    }

    public void setExtpectServiceDate(String extpectServiceDate) {
        this.extpectServiceDate = extpectServiceDate;
    }

    public String getReservationType() {
        return reservationType;
    }

    public void setReservationType(String reservationType) {
        this.reservationType = reservationType;
    }

    public String getReservationDate() {
        return reservationDate;
    }

    public void setReservationDate(String reservationDate) {
        this.reservationDate = reservationDate;
    }

    public String getArriveDate() {
        return arriveDate;
    }

    public void setArriveDate(String arriveDate) {
        this.arriveDate = arriveDate;
    }

    public String getIsApplyHscard() {
        return isApplyHscard;
    }

    public void setIsApplyHscard(String isApplyHscard) {
        this.isApplyHscard = isApplyHscard;
    }

    public List<OrderDetailParam> getOrderDetailParam() {
        return orderDetailParam;
    }

    /**
     * Stores the list reference itself, so lines added to the caller's list afterwards become part
     * of this order too.
     */
    public void setOrderDetailParam(List<OrderDetailParam> orderDetailParam) {
        this.orderDetailParam = orderDetailParam;
    }

    public String getReservationDateEnd() {
        return reservationDateEnd;
    }

    public void setReservationDateEnd(String reservationDateEnd) {
        this.reservationDateEnd = reservationDateEnd;
    }
}
