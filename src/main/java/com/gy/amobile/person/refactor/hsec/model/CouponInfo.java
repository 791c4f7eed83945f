package com.gy.amobile.person.refactor.hsec.model;

/**
 * 用户的抵扣券账户（下单页按券名找到可用的张数）。
 */
public class CouponInfo extends CouponBean {
}
