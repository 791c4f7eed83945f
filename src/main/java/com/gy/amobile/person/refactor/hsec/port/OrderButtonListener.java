/*
 * Callback for an order page button, passing the view, the order and an int value.
 */
package com.gy.amobile.person.refactor.hsec.port;

import android.view.View;

import com.gy.amobile.person.refactor.hsxt.model.ConsumerOrder;

/**
 * 订单页面按钮的监听
 * 
 */
public interface OrderButtonListener {
	public void OrderButtonListener(View view, ConsumerOrder order, int vaule);
}
