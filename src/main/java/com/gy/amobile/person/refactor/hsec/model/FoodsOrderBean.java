/*
 * Holds no data; its only member is the serial id.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * 外卖订单（取消订单的回调参数）。
 */
public class FoodsOrderBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
