package com.gy.amobile.person.lib.swipemenu.swipemenu.interfaces;

import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenu;

/**
 * 菜单项单击事件监听器.
 * ClassName: OnMenuItemClickListener
 */
public interface OnMenuItemClickListener {
	
	/**
	 * 单击菜单项事件处理.
	 * @param position	:position
	 * @param menu  	:menu
	 * @param index 	:index.
	 */
	public void onMenuItemClick(int position, SwipeMenu menu, int index);
}
