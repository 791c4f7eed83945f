/*
 * Lets a ListView sit inside an HSScrollView and decides, during each gesture, which of the two
 * scrolls. On every move it compares the finger's vertical travel since ACTION_DOWN with a
 * 10-pixel slop and checks whether the list shows its first or last row. It then tells the parent
 * whether it may take the events. setParentScrollView must be called before the first touch event,
 * because dispatchTouchEvent uses the parent directly.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.gy.mobile.gyaf.ui.widget.HSScrollView;

public class ListViewInScrollView extends ListView {
	private HSScrollView parentScrollView;
	float downY;
	float y;
	float mTouchSlop = 10;

	public void setParentScrollView(HSScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	@TargetApi(21)
	public ListViewInScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public ListViewInScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewInScrollView(Context context) {
		super(context);
	}

	

	/**
	 * A true flag lets the parent intercept again; false asks it to leave the events to this list.
	 */
	private void setParentScrollAble(boolean flag) {
		if (parentScrollView != null) {
			parentScrollView.requestDisallowInterceptTouchEvent(!flag);
		}
	}

	public boolean scrollToBottom() {
		int firstVisibleItemPosition = getFirstVisiblePosition();
		int lastVisibleItemPosition = getLastVisiblePosition();
		int visibleItemCount = getChildCount();
		int totalItemCount = getCount();
		// True when the last adapter row is at least partly visible, for example a first visible
		// position of 6 plus 4 children equals a count of 10.
		if (firstVisibleItemPosition + visibleItemCount == totalItemCount) {
			return true;
		} else {
			return false;
		}
	}

	public boolean scrollToTop() {
		int firstVisibleItemPosition = getFirstVisiblePosition();
		int lastVisibleItemPosition = getLastVisiblePosition();
		int visibleItemCount = getChildCount();
		int totalItemCount = getCount();
		// Only the first visible position is tested, so a row 0 that is partly scrolled off still
		// counts as the top.
		if (firstVisibleItemPosition == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			y = downY;
			parentScrollView.setIsIntercept(false);
			setParentScrollAble(false);
			break;
		case MotionEvent.ACTION_UP:
			parentScrollView.setIsIntercept(true);
			setParentScrollAble(true);
			break;
		case MotionEvent.ACTION_MOVE:
			y = ev.getRawY();
			// When the list shows both its first and last rows, this top branch wins and the
			// bottom rules are skipped. When it shows neither, the last decision stands.
			if (scrollToTop()) {
				// Travel is measured from the DOWN point, not from the last MOVE: with downY 300
				// and y 315, the 15-pixel drag passes the slop.
				if ((y - downY) > mTouchSlop) {// 滚到顶端往下滑，把事件交给scrollview
					parentScrollView.setIsIntercept(true);
					setParentScrollAble(true);
				} else if ((y - downY) < -mTouchSlop) {// 往上滑，由listview自己消化
					parentScrollView.setIsIntercept(false);
					setParentScrollAble(false);
				}
			} else if (scrollToBottom()) {
				if ((y - downY) < -mTouchSlop) {// 滑到底部，继续往上滑交给外层ScrollView滚动
					setParentScrollAble(true);
					parentScrollView.setIsIntercept(true);
				} else if ((y - downY) > mTouchSlop) {// 从底部继续往下滑，由listview内部消化滑动事件
													
					setParentScrollAble(false);
					parentScrollView.setIsIntercept(false);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			parentScrollView.setIsIntercept(true);
			setParentScrollAble(true);
			break;
		default:
			parentScrollView.setIsIntercept(true);
			setParentScrollAble(true);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
