/*
 * Turns every adapter item into a child at once and lays them out around the selected index. Each
 * neighbour sits 0.6 of its width further out and is scaled to 0.8, and items nearer the selection
 * are drawn on top. Adapter changes reach reloadItems through the DataSetObserver, which rebuilds
 * all children. setSelection, flings and taps only change mSelectedPosition and request a new
 * layout. Taps are hit-tested in reverse drawing order, so the item drawn on top gets the tap.
 */
package com.gy.amobile.person.refactor.customview.twowaygallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面流画廊：选中项居中、原大，两侧条目缩小并部分被遮住；左右滑动换选中项，
 * 点选中项回调 OnItemClickListener，点旁边的条目把它选中。
 */
public class CoverFlow extends TwoWayAdapterView<SpinnerAdapter> {

	/** 两侧条目的缩放比例。 */
	private static final float SIDE_SCALE = 0.8f;
	/** 相邻条目中心的间距，占条目宽度的比例。 */
	private static final float SPACING = 0.6f;

	private SpinnerAdapter mAdapter;
	private int mSelectedPosition;
	/**
	 * Children in adapter order: index i is adapter position i. onLayout, drawingOrder and onTap
	 * all rely on that.
	 */
	private final List<View> mItems = new ArrayList<View>();
	private final GestureDetector mGestureDetector;

	/**
	 * A data change and an invalidation are handled the same way: every child is rebuilt from the
	 * adapter.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadItems();
		}

		@Override
		public void onInvalidated() {
			reloadItems();
		}
	};

	public CoverFlow(Context context) {
		this(context, null);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Without this, getChildDrawingOrder is never called and children draw in index order.
		setChildrenDrawingOrderEnabled(true);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				onTap(e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only mostly-horizontal flings count. Negative velocityX (finger moving left)
				// selects the next item and positive the previous. setSelection clamps at either
				// end.
				if (Math.abs(velocityX) > Math.abs(velocityY)) {
					setSelection(mSelectedPosition + (velocityX < 0 ? 1 : -1));
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		// The old adapter is detached, so its later changes no longer rebuild this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter always starts at item 0.
		mSelectedPosition = 0;
		reloadItems();
	}

	@Override
	public void setSelection(int position) {
		int count = mItems.size();
		if (count == 0) {
			mSelectedPosition = 0;
			return;
		}
		// Clamps into range. Example: with 5 items, 7 becomes 4 and -1 becomes 0.
		mSelectedPosition = Math.max(0, Math.min(position, count - 1));
		requestLayout();
		invalidate();
	}

	@Override
	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	private void reloadItems() {
		// Removes children without triggering a layout per removal; one requestLayout follows at
		// the end.
		removeAllViewsInLayout();
		List<View> old = new ArrayList<View>(mItems);
		mItems.clear();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// The previous child at the same index is offered as convertView, so the adapter can
			// rebind it instead of inflating.
			View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = generateDefaultLayoutParams();
			}
			addViewInLayout(child, i, lp, true);
			mItems.add(child);
		}
		// Keeps the selection valid when the data shrinks. Example: 5 items with 4 selected, then
		// 3 items, gives 2.
		if (mSelectedPosition >= count) {
			mSelectedPosition = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// WRAP_CONTENT width is not a positive size, so onMeasure gives such children half the
		// available width.
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int maxChildHeight = 0;
		for (View child : mItems) {
			LayoutParams lp = child.getLayoutParams();
			// A positive lp.width is used exactly, otherwise half the width. Example: on a 720 px
			// wide view a default child is 360 px wide.
			int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY);
			// Height follows the child's own lp.height within this view's spec, minus vertical
			// padding.
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
			child.measure(childWidthSpec, childHeightSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		// Height is the tallest child plus padding, limited by the parent's spec.
		int height = resolveSize(maxChildHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int centerX = (r - l) / 2;
		int top = getPaddingTop();
		for (int i = 0; i < mItems.size(); i++) {
			View child = mItems.get(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int offset = i - mSelectedPosition;
			// Centre of child i sits offset * w * 0.6 from the middle. Example: width 720, w 360,
			// offset 1 gives cx 576 and left 396. Offset -1 gives cx 144 and left -36.
			int cx = centerX + (int) (offset * w * SPACING);
			child.layout(cx - w / 2, top, cx - w / 2 + w, top + h);
			// Scaling happens around the view's pivot, by default its centre, so side items shrink
			// in place.
			float scale = offset == 0 ? 1f : SIDE_SCALE;
			child.setScaleX(scale);
			child.setScaleY(scale);
		}
	}

	/** 离选中项越近的条目画得越晚（在上层）。 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// The order is rebuilt on every call for the current selection.
		List<Integer> order = drawingOrder(childCount);
		return order.get(i);
	}

	private List<Integer> drawingOrder(int childCount) {
		List<Integer> order = new ArrayList<Integer>(childCount);
		for (int i = 0; i < childCount; i++) {
			order.add(i);
		}
		final int sel = mSelectedPosition;
		java.util.Collections.sort(order, new java.util.Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				// Sorts by descending distance from the selection, so farther items come first and
				// are drawn behind. Collections.sort is stable, so ties keep index order. Example:
				// 5 children, selection 2 gives 0, 4, 1, 3, 2.
				return Math.abs(b - sel) - Math.abs(a - sel);
			}
		});
		return order;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first; super handles only what it does not consume.
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	private void onTap(float x, float y) {
		List<Integer> order = drawingOrder(mItems.size());
		// Walks from the last-drawn child backwards, so overlapping items resolve to the one on
		// top. Hit tests use layout bounds, which ignore the 0.8 scale.
		for (int k = order.size() - 1; k >= 0; k--) {
			int i = order.get(k);
			View child = mItems.get(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				if (i == mSelectedPosition) {
					// Only a tap on the selected item reports a click, with the adapter's id for
					// that position.
					performItemClick(child, i, mAdapter.getItemId(i));
				} else {
					// A tap on a side item only moves the selection to it.
					setSelection(i);
				}
				return;
			}
		}
	}
}
