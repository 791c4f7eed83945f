/*
 * Holds one goods line of an order: identifiers, display text, picture and unit money values, with
 * the count kept separately. No totals are computed here.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单中的一件商品
 */
public class OrderGoodsDetail implements Serializable {
	private String detailId; // 订单明细ID
	private String itemId; // 商品ID
	private String itemName; // 商品名称
	private String mobileUrl; // 商品图片
	private String skus; // 规格
	/**
	 * Money values use BigDecimal so amounts keep exact decimals, but each stays null until set,
	 * so callers must check before calculating.
	 */
	private BigDecimal price; // 单价
	private BigDecimal point; // 单件积分
	private BigDecimal couponAmount; // 抵扣券金额
	/**
	 * A primitive int, so it reads 0 when never set, unlike the BigDecimal fields, which read
	 * null.
	 */
	private int quantity; // 数量

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getMobileUrl() {
		return mobileUrl;
	}

	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}

	public String getSkus() {
		return skus;
	}

	public void setSkus(String skus) {
		this.skus = skus;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getPoint() {
		return point;
	}

	public void setPoint(BigDecimal point) {
		this.point = point;
	}

	public BigDecimal getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(BigDecimal couponAmount) {
		this.couponAmount = couponAmount;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
