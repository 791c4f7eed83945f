/*
 * Lays out one child per adapter item in left-to-right rows, starting a new row when the next
 * child's margin box would pass the inner width. setAdapter registers an observer, so every data
 * change rebuilds all children through reloadData, which also sets each child's first selected
 * state and wires taps to onTagClick. Subclasses override isTagPosition and onTagClick to limit or
 * extend the taps. onTagClick updates selection by the checked mode, mirrors it into a TagAdapter,
 * then tells the listeners. onMeasure and onLayout apply the same wrap rule, so the measured rows
 * match the placed rows.
 */
package com.gy.amobile.person.refactor.im.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.gy.amobile.person.refactor.im.adapter.TagAdapter;

/**
 * Tags laid out in rows that wrap, one view per adapter item. In checked mode 1 a tap selects one
 * tag, in mode 2 it toggles the tag (several may be selected), in mode 0 tags aren't selected.
 * The start state comes from the adapter (OnInitSelectedPosition).
 */
public class FlowTagLayout extends ViewGroup {
	/**
	 * Only modes 1 and 2 change selection in onTagClick.
	 */
	public static final int FLOW_TAG_CHECKED_NONE = 0;
	public static final int FLOW_TAG_CHECKED_SINGLE = 1;
	public static final int FLOW_TAG_CHECKED_MULTI = 2;

	protected ListAdapter mAdapter;
	private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
	private OnTagSelectListener mOnTagSelectListener;
	private OnTagClickListener mOnTagClickListener;
	/**
	 * Rebuilds all children on notifyDataSetChanged; invalidation isn't observed.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadData();
		}
	};

	public FlowTagLayout(Context context) {
		super(context);
	}

	public FlowTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowTagLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTagCheckedMode(int mode) {
		mTagCheckMode = mode;
	}

	public void setOnTagSelectListener(OnTagSelectListener listener) {
		mOnTagSelectListener = listener;
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter first keeps its later changes from rebuilding this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reloadData();
	}

	/** Whether the view at position takes taps (all do here). */
	protected boolean isTagPosition(int position) {
		return true;
	}

	protected void reloadData() {
		// Every child is thrown away and made again with a null convertView, so no views are
		// reused. Selection comes back only from OnInitSelectedPosition.
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Final copies let each click listener capture its own index and view.
			final int position = i;
			final View child = mAdapter.getView(i, null, this);
			addView(child, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			if (mAdapter instanceof OnInitSelectedPosition) {
				child.setSelected(((OnInitSelectedPosition) mAdapter).isSelectedPosition(i));
			}
			if (isTagPosition(i)) {
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onTagClick(child, position);
					}
				});
			}
		}
	}

	protected void onTagClick(View child, int position) {
		if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
			// In single mode every child is set, the tapped one to true and all others to false,
			// so only the tapped tag stays selected.
			for (int i = 0; i < getChildCount(); i++) {
				setChecked(getChildAt(i), i, i == position);
			}
		} else if (mTagCheckMode == FLOW_TAG_CHECKED_MULTI) {
			// Multi mode flips only the tapped tag, reading its current state from the view.
			setChecked(child, position, !child.isSelected());
		}
		if (mOnTagClickListener != null) {
			mOnTagClickListener.onItemClick(this, child, position);
		}
		// The select listener fires only in a checking mode, and only after the state is already
		// updated.
		if (mTagCheckMode != FLOW_TAG_CHECKED_NONE && mOnTagSelectListener != null) {
			mOnTagSelectListener.onItemSelect(this, position);
		}
	}

	private void setChecked(View child, int position, boolean checked) {
		child.setSelected(checked);
		// A TagAdapter is kept in step so it can report the choice; any other adapter sees only
		// the views' state.
		if (mAdapter instanceof TagAdapter) {
			((TagAdapter<?>) mAdapter).setChecked(position, checked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// An unspecified width lets a row grow without ever wrapping.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int innerWidth = maxWidth - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int width = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 test keeps a child wider than the row on a row of its own, without
			// an empty row before it. For example, with inner width 200 and children 120 and 100
			// wide, 120 + 100 > 200, so the second child starts row two and height takes the first
			// row's height.
			if (lineWidth + w > innerWidth && lineWidth > 0) {
				width = Math.max(width, lineWidth);
				height += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += w;
			lineHeight = Math.max(lineHeight, h);
		}
		// The last row isn't closed inside the loop, so its width and height are added here.
		width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		// With EXACTLY the given width is used; otherwise the widest row plus padding is used,
		// capped at the available width.
		setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxWidth : Math.min(width, maxWidth),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int innerRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The same wrap test as in onMeasure, written as an x position counted from the left
			// padding.
			if (x + w > innerRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
					y + lp.topMargin + child.getMeasuredHeight());
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// These overrides give every child MarginLayoutParams, which onMeasure and onLayout cast
		// without checking.
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
