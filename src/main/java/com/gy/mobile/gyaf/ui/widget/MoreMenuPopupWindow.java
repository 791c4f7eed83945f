/*
 * Popup holding a white ListView whose rows are images taken from an array of drawable resource
 * ids. addItems swaps the array and refreshes the adapter. The listener passed to
 * setOnItemClickListener goes straight to the ListView, so it receives the row position.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gy.mobile.gyaf.DensityUtils;

/**
 * "更多"下拉菜单：一列图片项(每项一张带文字的图)，点击项交给 setOnItemClickListener 的监听
 */
public class MoreMenuPopupWindow extends PopupWindow {

	private final Context context;
	private final ListView listView;
	/**
	 * Starts empty so the adapter shows no rows before addItems; the array is kept as given, not
	 * copied.
	 */
	private int[] images = new int[0];
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object getItem(int position) {
			return images[position];
		}

		@Override
		public long getItemId(int position) {
			// The id passed to item clicks equals the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled ImageView when the list offers one.
			ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
			int pad = DensityUtils.dip2px(context, 8);
			iv.setPadding(pad, pad, pad, pad);
			iv.setImageResource(images[position]);
			return iv;
		}
	};

	public MoreMenuPopupWindow(Context context) {
		super(context);
		this.context = context;
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(adapter);
		setContentView(listView);
		// Fixed 150dp width; the height follows the rows.
		setWidth(DensityUtils.dip2px(context, 150));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/** 菜单项的图片资源 */
	public void addItems(int[] images) {
		// A null array becomes an empty one, so getCount never reads null.
		this.images = images == null ? new int[0] : images;
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
