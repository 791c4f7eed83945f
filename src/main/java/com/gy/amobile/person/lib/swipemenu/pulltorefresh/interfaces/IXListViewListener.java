package com.gy.amobile.person.lib.swipemenu.pulltorefresh.interfaces;

/**
 * 上下拉刷新数据接口.
 * ClassName: IXListViewListener
 */
public interface IXListViewListener {

	/** 刷新数据 */
	public void onRefresh();
	
	/** 加载更多数据. */
	public void onLoadMore();
}
