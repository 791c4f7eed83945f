/*
 * Shows each address in the list as a 70 dp square thumbnail, cropped to fill the square. Cells
 * reuse the recycled ImageView when the grid passes one in. Otherwise a new one is created with
 * fixed layout parameters. Image loading goes to HSImageLoadManager, with the same default
 * drawable passed as both fallback arguments.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.utils.DisplayUtil;

import java.util.List;

/**
 * 图片网格：每格一张按地址加载的缩略图（售后详情、我的举报）。
 */
public class GridViewAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Held by reference, not copied; a null list yields an empty grid.
	 */
	private final List<String> urls;

	public GridViewAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid can be built before the addresses arrive.
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is always an ImageView built below, so the cast holds.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// 70 dp is converted once per new cell; a recycled cell keeps the size it was created
			// with.
			int size = DisplayUtil.dip2px(context, 70);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Called on every bind, including recycled cells, so a reused view is pointed at the
		// address for its new position.
		HSImageLoadManager.getInstance(context).load(imageView, urls.get(position),
				R.drawable.ec_img_goods_list_item_default, R.drawable.ec_img_goods_list_item_default);
		return imageView;
	}
}
