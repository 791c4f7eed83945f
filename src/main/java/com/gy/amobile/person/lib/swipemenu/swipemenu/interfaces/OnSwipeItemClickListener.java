package com.gy.amobile.person.lib.swipemenu.swipemenu.interfaces;

import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenu;
import com.gy.amobile.person.lib.swipemenu.swipemenu.view.SwipeMenuView;

/**
 * 滑动删除和打开菜单后单击事件监听器.
 * ClassName: OnSwipeItemClickListener
 */
public interface OnSwipeItemClickListener {
	
	/**
	 * 单击事件处理.
	 * @param view	:view
	 * @param menu	:menu
	 * @param index	:index
	 */
	public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);

}
