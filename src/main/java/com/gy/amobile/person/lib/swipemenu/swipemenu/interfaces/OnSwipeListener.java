package com.gy.amobile.person.lib.swipemenu.swipemenu.interfaces;

/**
 * 滑动事件监听器.
 * ClassName: OnSwipeListener
 */
public interface OnSwipeListener {
	
	/**
	 * 开始滑动.
	 * @param position	:position.
	 */
	public void onSwipeStart(int position);
	
	/**
	 * 滑动结束.
	 * @param position	:position.
	 */
	public void onSwipeEnd(int position);
}
