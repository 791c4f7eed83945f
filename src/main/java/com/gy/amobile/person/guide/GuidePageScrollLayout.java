/*
 * Lays its children side by side, each a full container width wide, and scrolls so that one page
 * fills the view. onInterceptTouchEvent claims the gesture once horizontal travel passes the touch
 * slop or while a snap is still animating. onTouchEvent then drags scrollX within the page range,
 * and on release snapTo picks a page from the fling velocity or the nearest half page and animates
 * there through the Scroller and computeScroll. mCurScreen is shared by layout, dragging and
 * snapping, and the listener fires only on release, when the page has changed.
 */
package com.gy.amobile.person.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 引导页的横向分页容器：子视图一页一个，左右滑动翻页，停在某页时告诉监听器。
 */
public class GuidePageScrollLayout extends ViewGroup {

    /** 翻到某一页 */
    public interface OnViewChangeListener {
        void OnViewChange(int view);
    }

    /**
     * Fling threshold in pixels per second, matching computeCurrentVelocity(1000); a release
     * faster than 600 px/s turns one page even if less than half of it was dragged.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private OnViewChangeListener mOnViewChangeListener;
    private int mCurScreen;
    /**
     * Overrides the real child count when positive; pageCount falls back to getChildCount when it
     * is 0.
     */
    private int mChildCount;
    private float mLastMotionX;
    private float mDownX;
    private boolean mDragging;

    public GuidePageScrollLayout(Context context) {
        this(context, null);
    }

    public GuidePageScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void SetOnViewChangeListener(OnViewChangeListener listener) {
        mOnViewChangeListener = listener;
    }

    /** 页数 */
    public void setChildCount(int count) {
        mChildCount = count;
    }

    /** 滚到某页（不再通知监听器） */
    public void setPosition(int index) {
        snapTo(index, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets the container's own specs, so every page measures to the container's
            // full size.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Child i spans i*width to (i+1)*width; with width 1080, page 2 sits at 2160–3240.
                // GONE children leave their slot empty instead of shifting later pages.
                child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
            }
        }
        // Re-aligns to the current page after each layout, so a width change keeps the same page
        // in view.
        scrollTo(mCurScreen * width, 0);
    }

    private int pageCount() {
        return mChildCount > 0 ? mChildCount : getChildCount();
    }

    private void snapTo(int whichScreen, boolean notify) {
        // Clamps to 0..pageCount-1; with no pages the upper bound is -1 and max brings it back to
        // 0.
        whichScreen = Math.max(0, Math.min(whichScreen, pageCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        if (delta != 0) {
            // Duration equals the distance in pixels, read as milliseconds; a page 540 px away
            // takes 540 ms.
            mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
            invalidate();
        }
        // Computed before mCurScreen is overwritten, so the listener sees only real page changes.
        boolean changed = mCurScreen != whichScreen;
        mCurScreen = whichScreen;
        if (notify && changed && mOnViewChangeListener != null) {
            mOnViewChangeListener.OnViewChange(whichScreen);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mLastMotionX = mDownX;
                // A touch during a running snap is claimed at once, so the user can catch the
                // moving page.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point rather than the last move, so a slow drag still
                // crosses the slop; vertical travel is ignored.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive delta, scrolling toward later pages; the
                // clamp below keeps scrollX in 0..(pages-1)*width, so there is no overscroll.
                int deltaX = (int) (mLastMotionX - x);
                int max = (pageCount() - 1) * getWidth();
                int target = Math.max(0, Math.min(max, getScrollX() + deltaX));
                scrollTo(target, 0);
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                int page;
                // A fling only moves one page from mCurScreen; positive velocity is a rightward
                // fling, back to the previous page.
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                    page = mCurScreen - 1;
                } else if (velocityX < -SNAP_VELOCITY && mCurScreen < pageCount() - 1) {
                    page = mCurScreen + 1;
                } else {
                    // Rounds to the nearest page: with width 1000, scrollX 1600 gives
                    // (1600+500)/1000 = 2, and 1400 gives 1. A width of 0 keeps the current page
                    // and avoids dividing by zero.
                    page = getWidth() == 0 ? mCurScreen : (getScrollX() + getWidth() / 2) / getWidth();
                }
                snapTo(page, true);
                // The tracker is released each gesture and obtained again on the next event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
