package com.gy.amobile.person.lib.swipemenu.swipemenu.interfaces;

import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenu;

/**
 * 滑动菜单创建类.
 * ClassName: SwipeMenuCreator<br/>
 */
public interface SwipeMenuCreator {

	/**
	 * 创建滑动菜单.
	 * @param menu	:SwipeMenu
	 */
	public void create(SwipeMenu menu);
}
