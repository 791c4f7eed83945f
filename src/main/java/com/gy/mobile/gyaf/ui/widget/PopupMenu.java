/*
 * Popup list of text items, plus static helpers for a filter bar's label and arrow. addItems
 * copies the names into its own list and refreshes the adapter. setSelectorItem stores one index
 * that getView compares with each position, colouring that row SELECTED_COLOR and every other row
 * NORMAL_COLOR. setTextShow shortens a label to fit half the screen, and dropRotation turns an
 * arrow icon.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.mobile.gyaf.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 筛选下拉菜单：一列文字项，选中项(setSelectorItem)以红字显示
 */
public class PopupMenu extends PopupWindow {

	private static final int SELECTED_COLOR = Color.parseColor("#FD4A2E");
	private static final int NORMAL_COLOR = Color.parseColor("#333333");

	private final Context context;
	private final ListView listView;
	private final List<String> items = new ArrayList<String>();
	/**
	 * -1 matches no position, so no row is highlighted until setSelectorItem is called.
	 */
	private int selectItem = -1;
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is fully reset here, colour included, so a reused view never keeps an
			// old highlight.
			TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			int pad = DensityUtils.dip2px(context, 12);
			tv.setPadding(pad, pad, pad, pad);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextSize(15);
			tv.setText(items.get(position));
			tv.setTextColor(position == selectItem ? SELECTED_COLOR : NORMAL_COLOR);
			return tv;
		}
	};

	/** 与屏幕同宽 */
	public PopupMenu(Context context) {
		this(context, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** width 为宽度(px) */
	public PopupMenu(Context context, int width) {
		super(context);
		this.context = context;
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(adapter);
		setContentView(listView);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void addItems(String[] names) {
		// Wrapped with Arrays.asList, then copied by the list overload.
		addItems(names == null ? null : Arrays.asList(names));
	}

	public void addItems(List<String> names) {
		// Replaces rather than appends: old items are cleared first, and a null list leaves the
		// menu empty.
		items.clear();
		if (names != null) {
			items.addAll(names);
		}
		adapter.notifyDataSetChanged();
	}

	/** 选中第 index 项，-1 为不选 */
	public void setSelectorItem(int index) {
		selectItem = index;
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * 在两栏筛选条的一栏里显示所选文字：文字宽过半屏减去两个箭头宽(各24dp)时截为前4个字加"..."
	 */
	public static void setTextShow(Activity ctx, TextView view, String text) {
		Rect bounds = new Rect();
		view.getPaint().getTextBounds(text, 0, text.length(), bounds);
		// Example: on a 1080px-wide screen at density 3, 24dp is 72px, so room is 540 - 144 =
		// 396px. A label wider than that with more than 4 characters becomes its first 4
		// characters plus "...".
		int room = ctx.getResources().getDisplayMetrics().widthPixels / 2 - 2 * DensityUtils.dip2px(ctx, 24);
		if (bounds.width() > room && text.length() > 4) {
			view.setText(text.substring(0, 4) + "...");
		} else {
			view.setText(text);
		}
	}

	/** 箭头图标从 fromDegrees 转到 toDegrees 并停住 */
	public static void dropRotation(View icon, float fromDegrees, float toDegrees) {
		// The pivot is the icon's centre in pixels, and setFillAfter keeps the final angle after
		// the 200ms run, so 0 to 180 leaves the arrow flipped.
		RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees, icon.getWidth() / 2f,
				icon.getHeight() / 2f);
		anim.setDuration(200);
		anim.setFillAfter(true);
		icon.startAnimation(anim);
	}
}
