/*
 * Supplies an emoji grid from an array of drawable ids, building each cell in code as a fixed-size
 * LinearLayout that holds one ImageView. The last two positions get a wider, shorter image than
 * the rest. Each holder records its kind in wide, so getView can tell whether a recycled cell fits
 * the current position. An exception or a null context makes getView return null instead of a
 * cell.
 */
package com.gy.amobile.person.refactor.im.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gy.amobile.person.R;

public class EmoGridViewAdapter extends BaseAdapter {
	private Context context = null;
	private int[] emoResIds = null;

	public EmoGridViewAdapter(Context cxt, int[] ids) {
		context = cxt;
		emoResIds = ids;

	}

	@Override
	public int getCount() {

		return emoResIds.length;
	}

	@Override
	public Object getItem(int position) {
		return emoResIds[position];
	}

	@Override
	public long getItemId(int position) {
		// Uses the drawable id itself as the item id.
		return emoResIds[position];
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder gridViewHolder = null;
		try {
			if (convertView == null) {
				if (context != null) {
					gridViewHolder = new GridViewHolder(position);
					convertView = gridViewHolder.layoutView;
					if (convertView != null) {
						convertView.setTag(gridViewHolder);
					}
				}
			} else {
				if (convertView != null) {
					gridViewHolder = (GridViewHolder) convertView.getTag();
					// A recycled cell built for the other width is replaced. For example, with 20
					// ids, a standard cell reused for position 18 or 19 fails the wide check, and
					// a new wide cell is built.
					if (gridViewHolder != null
							&& gridViewHolder.wide != (position == getCount() - 1 || position == getCount() - 2)) {
						gridViewHolder = new GridViewHolder(position);
						convertView = gridViewHolder.layoutView;
						convertView.setTag(gridViewHolder);
					}
				}
			}

			// 避免空数据崩溃
			if (gridViewHolder != null && convertView != null) {
				gridViewHolder.faceIv.setImageResource(emoResIds[position]);
				return convertView;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Non-static so it can read the adapter's context and getCount when sizing its views.
	 */
	public class GridViewHolder {
		public ImageView faceIv;
		public LinearLayout layoutView;
		public boolean wide;

		public GridViewHolder(int position) {

			AbsListView.LayoutParams layoutParmas = new AbsListView.LayoutParams(
					(int) context.getResources().getDimension(R.dimen._47dp), (int) context
							.getResources().getDimension(R.dimen._35dp));

			layoutView = new LinearLayout(context);
			faceIv = new ImageView(context);

			layoutView.setLayoutParams(layoutParmas);
			layoutView.setOrientation(LinearLayout.VERTICAL);
			layoutView.setGravity(Gravity.CENTER);

			LinearLayout.LayoutParams imageParams = null;
			// Wide cells are the final two positions. The position passed to the constructor fixes
			// the image size once, so a holder must be rebuilt when a cell moves between kinds.
			if (position == getCount() - 1 || position == getCount() - 2) {
				wide = true;
				imageParams = new LinearLayout.LayoutParams((int) context
						.getResources().getDimension(R.dimen._40dp),
						(int) context.getResources()
								.getDimension(R.dimen._21dp));

			} else {
				imageParams = new LinearLayout.LayoutParams(
						(int) context.getResources().getDimension(R.dimen._25dp),
						(int) context.getResources().getDimension(R.dimen._25dp));

			}
			imageParams.gravity = Gravity.CENTER;
			layoutView.addView(faceIv, imageParams);

		}
	}
}
