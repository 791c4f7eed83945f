/*
 * Holds the details of one consumer order as a plain serializable value object: identity and shop
 * fields, reservation settings, receiver data, money and point amounts, timestamps, the goods list
 * and the status-history list. Each accessor reads or writes one field directly, with no
 * validation, conversion or derived value. Any arithmetic among the amounts, such as total,
 * postage, coupon and amount actually paid, is left to the code that fills the object. The logo is
 * a nested PicsBean with one string per image size, and goods and status records are held by
 * reference.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class members.
 * Changing fields or methods changes that value, and forms written before the change will not read
 * back.
 */
public class OrderDetail implements Serializable{
	private String vshopName; // 店铺名称
	/**
	 * Primitive boolean, so it reads false until setIsAppledAfterSale is called.
	 */
	private boolean isAppledAfterSale;
	/**
	 * Primitive int, so when the source gives no value it stays 0, the same as the value the
	 * comment gives for "not closed".
	 */
	private int shopStatus; // 商家是否关闭 0：否 1：是
	private String isImmediately; // 成功. 1 为即时预约订单, 0 为非即时预约订单.
	private String reservationType; // 成功. 0：未预约 1：保留不经过商城 2：经过商城预约
	private String orderId; // 成功. 订单ID
	private String vshopId; // 成功. 微店订单
	private String step1; // 成功. 时间1.
	private String step2; // 成功. 时间2.
	private String step3; // 成功. 时间3.
	private String arriveDate; // 成功. 经过商城时，越来时间
	private String receiver; // 用户名称、收货人名称
	/**
	 * Kept as a raw int code with no mapping to named states in this class, and an unset order
	 * reads 0.
	 */
	private int statusCode;// 成功. 订单状态.
	private String companyCustId; // 成功. 客户号,当微店订单时,该值为微店客户号
	private String companyResourceNo; // 成功. 企业互生号, 当微店订单时, 该值为微店互生号
	private String shopName; // 成功. 微店名称
	private PicsBean logo; // 成功. 微店logo
	/**
	 * The BigDecimal amounts stay null until set, unlike the primitive fields, which default to 0.
	 * Code that adds them together must check for null first.
	 */
	private BigDecimal actuallyAmount; // 成功. 实付款
	private BigDecimal couponAmount; // 成功. 优惠券抵扣
	/**
	 * createTime and extpectServiceDate are longs, while step1 to step3, arriveDate and
	 * reservationDate are Strings. The two kinds of time value therefore need different handling
	 * when shown or compared.
	 */
	private long createTime; // 成功. 订单创建时间
	/**
	 * The setter stores the caller's list itself rather than a copy, so later changes to that list
	 * show through getDetailMaps. The field is null until set.
	 */
	private List<OrderGoodsDetail> detailMaps; // 成功. 订单包含的商品
	private BigDecimal distAmount; // 成功. 可获得消费积分
	private long extpectServiceDate; // 成功. 期望到货时间
	private String nickName; // 成功. 下单者互生名称. 当微店时, 该值为微店名称
	/**
	 * Status-change records for this order, held by reference in the same way as detailMaps.
	 */
	private List<OrderLine> orderLine;
	private BigDecimal postAge; // 成功. 运费
	private String receiverAddress; // 成功. 收货人地址
	private String receiverContact; // 成功. 收货人电话号码
	private String reservationDate; // 成功. 预约时间
	private BigDecimal totalAmount; // 成功. 商品总价
	private BigDecimal totalPoints; // 成功. 支付积分
	private int totalQuantity; // 成功. 商品总数量
	private String userNote; // 成功. 留言信息
	private String sellerNote; // 成功. 卖家备注
	private int reservationNum; // 成功. 预约单号
	/**
	 * When unset this reads 0, which the comment above gives as the micro-shop order case, so a
	 * missing value cannot be told apart from a real 0.
	 */
	private int bookType; // 成功.0微店订单 1非微店订单

	public String getVshopName() {
		return vshopName;
	}

	public void setVshopName(String vshopName) {
		this.vshopName = vshopName;
	}

	public boolean isAppledAfterSale() {
		return isAppledAfterSale;
	}

	public void setIsAppledAfterSale(boolean isAppledAfterSale) {
		this.isAppledAfterSale = isAppledAfterSale;
	}

	public int getShopStatus() {
		return shopStatus;
	}

	public void setShopStatus(int shopStatus) {
		this.shopStatus = shopStatus;
	}

	public String getIsImmediately() {
		return isImmediately;
	}

	public void setIsImmediately(String isImmediately) {
		this.isImmediately = isImmediately;
	}

	public String getReservationType() {
		return reservationType;
	}

	public void setReservationType(String reservationType) {
		this.reservationType = reservationType;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getVshopId() {
		return vshopId;
	}

	public void setVshopId(String vshopId) {
		this.vshopId = vshopId;
	}

	public String getStep1() {
		return step1;
	}

	public void setStep1(String step1) {
		this.step1 = step1;
	}

	public String getStep2() {
		return step2;
	}

	public void setStep2(String step2) {
		this.step2 = step2;
	}

	public String getStep3() {
		return step3;
	}

	public void setStep3(String step3) {
		this.step3 = step3;
	}

	public String getArriveDate() {
		return arriveDate;
	}

	public void setArriveDate(String arriveDate) {
		this.arriveDate = arriveDate;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiver() {
		return receiver;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * The parameter is named status but it writes statusCode; there is no separate status field.
	 */
	public void setStatusCode(int status) {
		this.statusCode = status;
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

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public PicsBean getLogo() {
		return logo;
	}

	public void setLogo(PicsBean logo) {
		this.logo = logo;
	}

	public BigDecimal getActuallyAmount() {
		return actuallyAmount;
	}

	public void setActuallyAmount(BigDecimal actuallyAmount) {
		this.actuallyAmount = actuallyAmount;
	}

	public BigDecimal getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(BigDecimal couponAmount) {
		this.couponAmount = couponAmount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public List<OrderGoodsDetail> getDetailMaps() {
		return detailMaps;
	}

	public void setDetailMaps(List<OrderGoodsDetail> detailMaps) {
		this.detailMaps = detailMaps;
	}

	public BigDecimal getDistAmount() {
		return distAmount;
	}

	public void setDistAmount(BigDecimal distAmount) {
		this.distAmount = distAmount;
	}

	public long getExtpectServiceDate() {
		return extpectServiceDate;
	}

	public void setExtpectServiceDate(long extpectServiceDate) {
		this.extpectServiceDate = extpectServiceDate;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public List<OrderLine> getOrderLine() {
		return orderLine;
	}

	public void setOrderLine(List<OrderLine> orderLine) {
		this.orderLine = orderLine;
	}

	public BigDecimal getPostAge() {
		return postAge;
	}

	public void setPostAge(BigDecimal postAge) {
		this.postAge = postAge;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public String getReceiverContact() {
		return receiverContact;
	}

	public void setReceiverContact(String receiverContact) {
		this.receiverContact = receiverContact;
	}

	public String getReservationDate() {
		return reservationDate;
	}

	public void setReservationDate(String reservationDate) {
		this.reservationDate = reservationDate;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	public BigDecimal getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(BigDecimal totalPoints) {
		this.totalPoints = totalPoints;
	}

	public int getTotalQuantity() {
		return totalQuantity;
	}

	public void setTotalQuantity(int totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	public String getUserNote() {
		return userNote;
	}

	public void setUserNote(String userNote) {
		this.userNote = userNote;
	}

	public void setReservationNum(int reservationNum) {
		this.reservationNum = reservationNum;
	}

	public int getReservationNum() {
		return reservationNum;
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

	public int getBookType() {
		return bookType;
	}

	public String getSellerNote() {
		return sellerNote;
	}

	public void setSellerNote(String sellerNote) {
		this.sellerNote = sellerNote;
	}

	/**
	 * Static nested, so it can be created and deserialized without an OrderDetail instance. It is
	 * Serializable so that an OrderDetail holding a logo can pass through Java serialization.
	 */
	public static class PicsBean implements Serializable{
		/**
		 * sourceSize and each pNxN field hold one string for one size. None falls back to another
		 * when absent, so a caller asking for a size must handle null itself.
		 */
		private String sourceSize;
		private String p400x400;
		private String p300x300;
		private String p200x200;
		private String p110x110;
		private String p700x700;
		private String p340x340;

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
