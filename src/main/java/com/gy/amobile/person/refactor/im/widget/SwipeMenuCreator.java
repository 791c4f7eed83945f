/*
 * Callback handed a SwipeMenu to fill in when one is built.
 */
package com.gy.amobile.person.refactor.im.widget;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
