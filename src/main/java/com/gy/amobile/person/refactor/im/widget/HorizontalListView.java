/*
 * Places every adapter item's view in one row, shifted left by the scroll offset mScrollX, and
 * moves that offset as a GestureDetector reports drags. Children are created in onMeasure whenever
 * the child count differs from the adapter's count. Data changes therefore go through reset, which
 * drops the children, sets the offset to zero and asks for a new layout. scrollToX clamps the
 * offset and requests layout, and onLayout places the children from that offset. A tap is matched
 * to a child by its x and reported through performItemClick.
 */
package com.gy.amobile.person.refactor.im.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that runs sideways (the chosen members, the place categories): one view per adapter item
 * side by side, moved with a finger; a tap on an item is an item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private int mScrollX;
	private final GestureDetector mGesture;
	/**
	 * Both a change and an invalidation rebuild from scratch and jump back to the start.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector go on to report scrolls and taps.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous x minus the current x, so adding it moves the content
				// along with the finger.
				scrollToX(mScrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Children are laid out already shifted by the scroll, so the tap's raw x
					// compares directly with their edges, and child index i matches adapter
					// position i.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reset();
	}

	private void reset() {
		removeAllViewsInLayout();
		mScrollX = 0;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Scrolls so that the item at position is the first shown. */
	@Override
	public void setSelection(int position) {
		if (getChildCount() == 0 || position <= 0) {
			scrollToX(0);
			return;
		}
		View child = getChildAt(Math.min(position, getChildCount() - 1));
		// getLeft is relative to the current scroll, so adding mScrollX gives the item's offset in
		// the whole row. For example, mScrollX 50 and a left of 70 scroll to 120.
		scrollToX(child.getLeft() + mScrollX);
	}

	/** Brings the item at index into view once laid out; past the last item, scrolls to the end. */
	public void setSelectIndex(final int index) {
		// Posting waits for the pending layout to create the children, so the counts and positions
		// read here are current.
		post(new Runnable() {
			@Override
			public void run() {
				if (index >= getChildCount()) {
					// scrollToX clamps Integer.MAX_VALUE to the last offset that can be scrolled
					// to.
					scrollToX(Integer.MAX_VALUE);
				} else {
					setSelection(index);
				}
			}
		});
	}

	private int contentWidth() {
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return width;
	}

	private void scrollToX(int x) {
		// The furthest offset is the summed child widths minus the view's width, or 0 when the
		// content is narrower. For example, 500 px of content in a 300 px view allows offsets from
		// 0 to 200.
		int max = Math.max(0, contentWidth() - getWidth());
		mScrollX = Math.max(0, Math.min(max, x));
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mAdapter == null) {
			return;
		}
		// Children are rebuilt only when the counts differ; for an adapter change with the same
		// count, this relies on reset having emptied the children.
		if (getChildCount() != mAdapter.getCount()) {
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		// Each child gets any width it asks for and at most this view's height.
		int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Children start at minus the offset, so scrolling is done by laying them out again rather
		// than by View scrolling.
		int x = -mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports that it handled an event, super isn't called and the children
		// don't receive that event.
		return mGesture.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
	}
}
