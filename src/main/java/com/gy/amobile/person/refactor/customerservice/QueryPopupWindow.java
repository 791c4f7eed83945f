/*
 * Shows a full-screen popup whose content is a grid of text items taken from a string array. The
 * item at the `selected` index is highlighted. The caller supplies items through setPopuwindData,
 * sets a click listener, then calls show with an anchor. The inner adapter reads the outer `items`
 * and `selected` fields directly, so notifyDataSetChanged after changing them is what refreshes
 * the grid. Tapping the shade view outside the grid dismisses the window.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.person.R;

/**
 * 售后列表的筛选窗：条目平铺在标题栏下方，当前条目高亮，点一项回调监听。
 */
public class QueryPopupWindow extends PopupWindow {

	private final Context context;
	private final GridView gridView;
	/**
	 * Starts empty and is never null, so the adapter can report a count before any data is set.
	 */
	private String[] items = new String[0];
	/**
	 * An index into items; a value outside 0..length-1 highlights nothing.
	 */
	private int selected;
	private final QueryAdapter adapter = new QueryAdapter();

	public QueryPopupWindow(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.query_popup_window, null);
		gridView = (GridView) view.findViewById(R.id.gv_query);
		gridView.setAdapter(adapter);
		// The shade fills the rest of the full-screen content, so a tap anywhere off the grid
		// closes the window.
		view.findViewById(R.id.v_query_shade).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		// Match-parent on both sides lets the popup cover everything below the anchor, with the
		// shade visible there.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// PopupWindow uses its background drawable for outside-touch and back-key handling. A
		// fully transparent colour keeps the layout's own look.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void setPopupwindowItemOnClickListener(AdapterView.OnItemClickListener listener) {
		// The listener gets the grid position, which is the index into the current items array.
		gridView.setOnItemClickListener(listener);
	}

	/** 设置条目与高亮的条目。 */
	public void setPopuwindData(String[] items, int selected) {
		// Null becomes an empty array, keeping the field non-null for getCount.
		this.items = items == null ? new String[0] : items;
		this.selected = selected;
		// Needed because the adapter reads the fields rather than holding its own copy.
		adapter.notifyDataSetChanged();
	}

	/** 显示在 anchor 下方。 */
	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	private class QueryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.query_popup_item, parent, false);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.tv_item_textview);
			tv.setText(items[position]);
			// Selected state drives the item's highlighted look; rebinding a recycled row resets
			// it for the new position.
			tv.setSelected(position == selected);
			return convertView;
		}
	}
}
