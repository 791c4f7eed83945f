/*
 * Describes an order to be submitted: amounts and points, coupon and activity discounts, delivery
 * and payment choices, reservation settings and a list of line items. The list's element type is
 * the inner class OrderStr.OrderDetail, not the top-level OrderDetail in the same package, because
 * inside this class the inner name shadows the outer one. The accessors are plain field reads and
 * writes with no checks, so totals and discounts are not reconciled here.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OrderStr implements Serializable{

	private BigDecimal activityAmount;
	private BigDecimal actuallyAmount;
	private String arriveDate;
	private String companyCustId; //客户号,当微店订单时,companyCustId值为微店客户号 成功
	
	private BigDecimal couponAmount;
	private String couponInfo; //优惠券信息,使用逗号分割券编码与城市资源号 
	private BigDecimal distAmount;
	/**
	 * Held as a String here, while the top-level OrderDetail keeps its field of the same name as a
	 * long.
	 */
	private String extpectServiceDate; //期望到货时间. 
	private BigDecimal firstPostage;  //首件运费
	private String isApplyHsCard; //是否申请互生卡. 0：不申请；1:申请
	private String isImmediately; // 成功.   1 为即时预约订单, 0 为非即时预约订单.
	/**
	 * isPayOnDelivery and orderBusType are primitive ints, so an unset one reads 0, the same as
	 * the documented online-payment and mall-order values.
	 */
	private int isPayOnDelivery; // 成功. 0-"在线支付", 1-"货到付款"
	private int orderBusType; //成功.订单类型: 1:水吧订单; 0:商城订单;
	/**
	 * Holds OrderStr.OrderDetail items. Code outside this class must name the inner type
	 * explicitly, and needs an OrderStr instance, to build elements for this list.
	 */
	private List<OrderDetail> orderDetailList;
	private String reservationDate;  //成功. 预约时间
	private String reservationType; // 成功. 0：未预约 1：保留不经过商城 2：经过商城预约.
	private BigDecimal totalAmount;
	private BigDecimal totalPoints;
	

	public BigDecimal getActuallyAmount() {
		return actuallyAmount;
	}

	public void setActuallyAmount(BigDecimal actuallyAmount) {
		this.actuallyAmount = actuallyAmount;
	}

	public BigDecimal getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(BigDecimal totalPoints) {
		this.totalPoints = totalPoints;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getCompanyCustId() {
		return companyCustId;
	}

	public void setCompanyCustId(String companyCustId) {
		this.companyCustId = companyCustId;
	}

	public int getOrderBusType() {
		return orderBusType;
	}

	public void setOrderBusType(int orderBusType) {
		this.orderBusType = orderBusType;
	}

	public String getIsImmediately() {
		return isImmediately;
	}

	public void setIsImmediately(String isImmediately) {
		this.isImmediately = isImmediately;
	}

	public String getExtpectServiceDate() {
		return extpectServiceDate;
	}

	public void setExtpectServiceDate(String extpectServiceDate) {
		this.extpectServiceDate = extpectServiceDate;
	}

	
	public BigDecimal getDistAmount() {
		return distAmount;
	}

	public void setDistAmount(BigDecimal distAmount) {
		this.distAmount = distAmount;
	}

	public int getIsPayOnDelivery() {
		return isPayOnDelivery;
	}

	public void setIsPayOnDelivery(int isPayOnDelivery) {
		this.isPayOnDelivery = isPayOnDelivery;
	}

	public BigDecimal getFirstPostage() {
		return firstPostage;
	}

	public void setFirstPostage(BigDecimal firstPostage) {
		this.firstPostage = firstPostage;
	}

	public BigDecimal getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(BigDecimal couponAmount) {
		this.couponAmount = couponAmount;
	}

	public BigDecimal getActivityAmount() {
		return activityAmount;
	}

	public void setActivityAmount(BigDecimal activityAmount) {
		this.activityAmount = activityAmount;
	}

	public String getCouponInfo() {
		return couponInfo;
	}

	public void setCouponInfo(String couponInfo) {
		this.couponInfo = couponInfo;
	}

	public String getIsApplyHsCard() {
		return isApplyHsCard;
	}

	public void setIsApplyHsCard(String isApplyHsCard) {
		this.isApplyHsCard = isApplyHsCard;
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

	public List<OrderDetail> getOrderDetailList() {
		return orderDetailList;
	}

	public void setOrderDetailList(List<OrderDetail> orderDetailList) {
		this.orderDetailList = orderDetailList;
	}

	/**
	 * Non-static inner class, so each instance holds a hidden reference to the OrderStr that
	 * created it and must be built as outer.new OrderDetail(). Serializing an instance also pulls
	 * in that enclosing OrderStr. Only snapShopUrl has accessors; the other private fields are
	 * reachable only from this class and its enclosing OrderStr.
	 */
	class OrderDetail implements Serializable{
		private String activityId;
		private BigDecimal activityAmount;
		private String categoryId;
		private String categoryName;
		private String itemId;
		private String itemName;
		private String snapShopUrl;
		/**
		 * point and subPoints, and price and subTotal, are separate BigDecimal fields. Nothing
		 * here computes a subtotal from price and quantity.
		 */
		private BigDecimal point;
		private BigDecimal price;
		private int quantity;
		private String remark;
		private String skuId;
		private String skus;
		private BigDecimal subPoints;
		private BigDecimal subTotal;
		public String getSnapShopUrl() {
			return snapShopUrl;
		}
		public void setSnapShopUrl(String snapShopUrl) {
			this.snapShopUrl = snapShopUrl;
		}
	}
	
	
}
