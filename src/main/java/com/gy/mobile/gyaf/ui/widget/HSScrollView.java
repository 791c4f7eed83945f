/*
 * ScrollView that lets its first child be dragged past the top or bottom edge and springs it back
 * afterwards. On DOWN, dispatchTouchEvent records whether the view is at an edge. On MOVE it
 * shifts the child's layout, normally by half the finger travel. On UP, CANCEL or a touch reaching
 * the view's edge, boundBack returns the child to the rect saved in onLayout. While the user pulls
 * up at the bottom, it records the drag and calls backRefrush on each move beyond a third of the
 * configured height. setIsIntercept(false) skips all of this and stops the view from intercepting
 * child touches.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.gy.mobile.gyaf.HSLoger;

/**
 * 自定义的支持下拉刷新的ScrollView.
 *
 */
public class HSScrollView extends ScrollView {

	// 拖动的距离* MOVE_FACTOR，给人一种拉力的感觉
	private static final float MOVE_FACTOR = 0.5f;
	/**
	 * Spring-back animation length in milliseconds.
	 */
	private static final int ANIM_TIME = 300;

	/**
	 * Child bounds from the last layout pass; drags are offsets from it and boundBack returns to
	 * it.
	 */
	private Rect originalRect = new Rect();

	private View contentView;
	/**
	 * Edge states taken on DOWN, or on a later MOVE once both are false; boundBack clears them.
	 */
	private boolean canPullDown = false;
	private boolean canPullUp = false;
	private boolean isMoved = false;
	private float startY;
	/**
	 * Finger travel since startY in pixels, positive downward; boundBack also reads it.
	 */
	int deltaY;
	private int moveY;
	private boolean isIntercept = true;
	/**
	 * When false, upward drags follow the finger one to one and the child is not laid out again on
	 * release.
	 */
	private boolean isBoundBack = true;
	private HsScrollListener hsScrollListener;
	private int dimensHeight;//滚动高度
	private HsScrollClickListener hsScrollClickListener;
	

	private void setOnRefreshListener(HSRefreshListener listener) {
	}
	

	public HSScrollView(Context context) {
		super(context);
		init(context);
	}

	public HSScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HSScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			// Only the first child is moved; with no child contentView stays null and touches go
			// straight to ScrollView.
			contentView = getChildAt(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (contentView != null) {
			originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (contentView == null || !isIntercept) {
			boolean intercepted = false;
			// An exception from normal dispatch is swallowed and reported as not handled.
			try {
				intercepted = super.dispatchTouchEvent(ev);
			} catch (Exception e) {

			}
			return intercepted;
		}

		// A touch at or past the top or bottom edge ends the drag: the child springs back and the
		// event is consumed without reaching ScrollView.
		boolean isTouchOutOfScrollView = ev.getY() >= this.getHeight() || ev.getY() <= 0;
		if (isTouchOutOfScrollView) {
			if (isMoved) {
				boundBack();
			}
			return true;
		}
		
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			canPullDown = isCanPullDown();
			canPullUp = isCanPullUp();
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boundBack();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!canPullDown && !canPullUp) {
				// The start point follows the finger until an edge is reached, so the pull is
				// measured from that edge.
				startY = ev.getY();
				canPullDown = isCanPullDown();
				canPullUp = isCanPullUp();
				break;
			}
			float nowY = ev.getY();
			deltaY = (int) (nowY - startY);
			// Travel under 10 px counts as a tap. It is checked on every MOVE at an edge, so one
			// touch can call click several times.
			if(Math.abs(deltaY) < 10){
				if(hsScrollClickListener != null){
					hsScrollClickListener.click();
				}
				break;
			}
			boolean shouldMove = (canPullDown && deltaY > 0)// 可以下拉，并且手指向下移动
					|| (canPullUp && deltaY < 0)// 可以上拉，并且手指向上移动
					|| (canPullUp && canPullDown);// 既可以上拉也可以下拉（这种情况出现在ScrollView包裹的控件比ScrollView还小）
			if (shouldMove) {
				int offset = 0;
				// Example: deltaY = 80 gives an offset of 40. With isBoundBack false, an upward
				// deltaY of -80 moves the child the full -80.
				if(isBoundBack||(!isBoundBack && deltaY > 0)){
					offset = (int) (deltaY * MOVE_FACTOR);
				}else{
					offset = deltaY;
				}
				contentView.layout(originalRect.left, originalRect.top + offset, originalRect.right, originalRect.bottom + offset);
				isMoved = true;
			}
			// The threshold uses integer division; with dimensHeight 300, backRefrush fires once
			// the drag is past 100 px, and with 0 it fires on any such move.
			boolean isrefrush = canPullUp && deltaY<0;
			if(isrefrush){
				HSLoger.debug("deltaY-----"+deltaY);
				this.setDeltaY(deltaY);
				if(Math.abs(deltaY)>dimensHeight/3){
					if(hsScrollListener != null){
						hsScrollListener.backRefrush();
					}
				}
			}
			break;
		default:
			break;
		}

		boolean intercepted = false;
		try {
			// The event also reaches ScrollView, so normal scrolling continues while the child is
			// offset.
			intercepted = super.dispatchTouchEvent(ev);
		} catch (Exception e) {

		}
		return intercepted ;// 注意返回值，如果拖动事件向下传递，子View可能出现问题
	}

	/**
	 * 回弹
	 */
	private void boundBack() {
		// The animation gets the child's current and saved tops as its Y values. When isBoundBack
		// is false and the last drag was upward, the layout is not reset, so the child keeps its
		// offset.
		if (isMoved) {
			TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
			anim.setDuration(ANIM_TIME);
			contentView.startAnimation(anim);
			if(isBoundBack||(!isBoundBack && deltaY > 0)){
				contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);	
			}
			
			canPullDown = false;
			canPullUp = false;
			isMoved = false;
		}
	}
	
	public void setHsScrollListener(HsScrollListener hsScrollListener,int dimensHeight) {
		this.hsScrollListener = hsScrollListener;
		this.dimensHeight = dimensHeight;
	}
	
	public void setHsScrollClickListener(HsScrollClickListener hsScrollClickListener){
		this.hsScrollClickListener = hsScrollClickListener;
	}
	/**
	 * 是否应该到了父View,即ScrollView滑动到头,当滑动到底部或者当前高度小于控件高度时，不让滚动
	 * 
	 * @return
	 */
	private boolean isCanPullDown() {
		// True at the top, or when the content's bottom sits above the view's bottom, as with
		// content shorter than the view.
		return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
	}

	/**
	 * 判断是否滚动到底部
	 */
	private boolean isCanPullUp() {
		// A child exactly as tall as the view counts as at the bottom, so both flags can be true
		// and a drag in either direction moves it.
		return contentView.getHeight() <= getHeight() + getScrollY();
	}

	private void setHeadView() {
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean	intercepted = true;
		if (!isIntercept) {
			// Also asks the parents not to intercept, so the touch stays with this view's
			// children.
			requestDisallowInterceptTouchEvent(true);
			intercepted = false;
		}else{
			intercepted = super.onInterceptTouchEvent(ev);
		}
		
		return intercepted;

	}
	
	public void setIsIntercept(boolean isIntercept){
		this.isIntercept = isIntercept;
	}
	
	public void setIsBoundBack(boolean isBoundBack){
		this.isBoundBack = isBoundBack;
	}
	
	/**
	 * Writes moveY, not deltaY; getDeltaY reads the same field.
	 */
	public void setDeltaY(int moveY ){
		this.moveY = moveY;
	}
	
	public int getDeltaY(){
		return moveY;
	}
	
	public interface HsScrollListener{
		public void backRefrush();
	}
	
	
	public interface HsScrollClickListener{
		public void click();
	}
	
}
