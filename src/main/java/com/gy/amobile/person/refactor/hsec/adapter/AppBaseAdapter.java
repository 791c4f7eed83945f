/*
 * A base list adapter that keeps the context, a LayoutInflater built from it and the data list in
 * public fields for subclasses. It counts items as the list size, or zero when the list is null,
 * and forwards getView to the subclass's getItemView.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AppBaseAdapter<T> extends BaseAdapter {

	public Context context;
	public List<T> shopInfoList;
	public LayoutInflater inflater;

	public AppBaseAdapter(Context context, List<T> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.shopInfoList = list;
	}

	@Override
	public int getCount() {

		return shopInfoList != null && shopInfoList.size() > 0 ? shopInfoList
				.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions raise IllegalArgumentException. A null list throws on size()
		// instead.
		if (position < 0 || position >= this.shopInfoList.size())
			throw new IllegalArgumentException(
					"position<0||position>=this.shopInfoList.size()");
		return this.shopInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}

	public abstract View getItemView(int position, View convertView,
			ViewGroup parent);

}
