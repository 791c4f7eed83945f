/*
 * Stores an activity, a message adapter and a shop flag given at construction; the class has no
 * methods and reads none of these fields.
 */
package com.gy.amobile.person.refactor.im.widget;

import android.support.v4.app.FragmentActivity;

import com.gy.amobile.person.refactor.im.adapter.MessageAdapter;

/**处理消息
 */
public class HandleMsg
{

	private final FragmentActivity context;
	private MessageAdapter adapter;
	private boolean isShop;

	public HandleMsg(FragmentActivity context, MessageAdapter adapter,
			boolean isShop) {
		this.context = context;
		this.adapter = adapter;
		this.isShop = isShop;

	}


}
