/*
 * A ScrollView turned into a three-row picker. One blank row is padded above and below the items,
 * so scrolling by k row heights puts item k in the middle. onScrollChanged keeps selectedIndex in
 * step with the scroll. After a release, snapTask waits for the fling to stop and then scrolls to
 * the exact row.
 */
package com.gy.amobile.person.refactor.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：一次显示三行，中间一行为选中项，松手后对齐到最近的一行。
 */
public class WheelView extends ScrollView {

	/** 首尾各留的空行数，使第一项与最后一项也能滚到中间。 */
	private static final int OFFSET = 1;
	private static final int ITEM_HEIGHT_DP = 40;

	private final LinearLayout views;
	private final List<String> items = new ArrayList<String>();
	private final int itemHeight;
	/**
	 * Always within [0, items.size() - 1] while there are items. It is 0 when the list is empty.
	 */
	private int selectedIndex;

	/**
	 * Runs every 50 ms until two samples in a row see the same scroll position. Only then does it
	 * snap. lastY starts at -1, so the first run always waits one more round.
	 */
	private final Runnable snapTask = new Runnable() {
		private int lastY = -1;

		@Override
		public void run() {
			int y = getScrollY();
			if (y != lastY) {
				lastY = y;
				postDelayed(this, 50);
				return;
			}
			// This resets lastY for the next release. Without it, a release at the same position
			// would snap at once, before the fling moves.
			lastY = -1;
			smoothScrollTo(0, selectedIndex * itemHeight);
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setVerticalScrollBarEnabled(false);
		itemHeight = DisplayUtil.dip2px(context, ITEM_HEIGHT_DP);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is forced to exactly three rows, whatever the parent offers.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(itemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
	}

	/** 设置选项，选中第一项。 */
	public void setItems(List<String> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		views.removeAllViews();
		// The padding rows have no text. They let the first and last items reach the middle row.
		for (int i = 0; i < OFFSET; i++) {
			views.addView(createItem(""));
		}
		for (String item : items) {
			views.addView(createItem(item));
		}
		for (int i = 0; i < OFFSET; i++) {
			views.addView(createItem(""));
		}
		selectedIndex = 0;
		// Scroll 0 puts item 0 in the middle, matching selectedIndex 0.
		scrollTo(0, 0);
		refreshItems();
	}

	/** 选中第 position 项（从 0 起，越界时取最近的一项）。 */
	public void setSeletion(int position) {
		if (items.isEmpty()) {
			return;
		}
		selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
		refreshItems();
		// The scroll is deferred to the message queue. ScrollView clamps scrollTo to its child's
		// size, so calling it before the new rows are laid out could land short.
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, selectedIndex * itemHeight);
			}
		});
	}

	/** 选中项的文字；没有选项时返回空串。 */
	public String getSeletedItem() {
		if (items.isEmpty()) {
			return "";
		}
		return items.get(selectedIndex);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (items.isEmpty() || itemHeight == 0) {
			return;
		}
		// The middle row is the item whose top is nearest the scroll position. For example, with
		// itemHeight 120, t=130 rounds to item 1, and a scroll of 120 would follow when the wheel
		// stops.
		int index = Math.round((float) t / itemHeight);
		index = Math.max(0, Math.min(index, items.size() - 1));
		if (index != selectedIndex) {
			selectedIndex = index;
			refreshItems();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Snapping is scheduled on release or cancel. Any pending snap is removed first, so only
		// one snap is ever queued.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			removeCallbacks(snapTask);
			postDelayed(snapTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	private TextView createItem(String text) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setText(text);
		return tv;
	}

	private void refreshItems() {
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView tv = (TextView) views.getChildAt(i);
			// Child i shows item i - OFFSET, so the padding rows are never drawn dark. Only the
			// selected item is.
			tv.setTextColor(i - OFFSET == selectedIndex ? Color.parseColor("#FF333333") : Color.parseColor("#FFBBBBBB"));
		}
	}
}
