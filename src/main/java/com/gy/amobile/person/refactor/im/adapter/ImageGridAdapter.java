/*
 * Selection lives in two places: each ImageItem's selected flag and selectMap, which is keyed by
 * grid position. The nine-picture limit reads selectTotal, which only setSelectTotalNum updates;
 * the click handler calls it with the map's size. The owner reads or replaces the map through
 * getSelectMap and setSelectMap.
 */
package com.gy.amobile.person.refactor.im.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.model.ImageItem;
import com.gy.amobile.person.refactor.im.view.ImPicFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The gallery grid of the picture panel: a tap on a picture's mark selects it or clears it, at
 * most nine at a time (a tenth sends what 0 to the handler). The TextCallback hears the number
 * selected. lock() pauses loading pictures while the grid flings, unlock() goes on.
 */
public class ImageGridAdapter extends BaseAdapter {
	/**
	 * Checked against selectTotal, not against the map's size.
	 */
	public static final int MAX_SELECT = 9;

	/** Told the number of pictures selected. */
	public interface TextCallback {
		void onListen(int count);
	}

	private final Activity activity;
	private final List<ImageItem> dataList;
	private final Handler handler;
	private final ImPicFragment fragment;
	private TextCallback textCallback;
	/**
	 * Keys are positions in dataList, so they match the right pictures only while dataList keeps
	 * its order.
	 */
	private LinkedHashMap<Integer, ImageItem> selectMap = new LinkedHashMap<Integer, ImageItem>();
	/**
	 * Changed only through setSelectTotalNum.
	 */
	private int selectTotal = 0;

	public ImageGridAdapter(Activity activity, List<ImageItem> dataList, Handler handler, ImPicFragment fragment) {
		this.activity = activity;
		this.dataList = dataList;
		this.handler = handler;
		this.fragment = fragment;
	}

	public void setTextCallback(TextCallback textCallback) {
		this.textCallback = textCallback;
	}

	public LinkedHashMap<Integer, ImageItem> getSelectMap() {
		return selectMap;
	}

	/** Replaces the selection; null clears it. */
	public void setSelectMap(LinkedHashMap<Integer, ImageItem> map) {
		// The given map is kept as it is, not copied, so later changes made by either side are
		// shared.
		selectMap = map == null ? new LinkedHashMap<Integer, ImageItem>() : map;
	}

	/**
	 * Callers that replace the map should also call this, because the limit check reads
	 * selectTotal, not the map.
	 */
	public void setSelectTotalNum(int total) {
		selectTotal = total;
		if (textCallback != null) {
			textCallback.onListen(selectTotal);
		}
	}

	/**
	 * Changes only the item's flag; selectMap and selectTotal stay as they are. Out-of-range
	 * positions are ignored.
	 */
	public void updateSelectedStatus(int position, boolean selected) {
		if (position >= 0 && position < dataList.size()) {
			dataList.get(position).setSelected(selected);
		}
	}

	public void lock() {
		// The pause is skipped if the image loader hasn't been initialised; unlock does the same.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().pause();
		}
	}

	public void unlock() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().resume();
		}
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.im_image_grid_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.im_grid_image);
		final ImageView select = (ImageView) convertView.findViewById(R.id.im_grid_select);
		final ImageItem item = dataList.get(position);
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), image);
		}
		select.setImageResource(item.isSelected() ? R.drawable.im_pic_selected : R.drawable.im_pic_unselected);
		// Touches on each cell go to the fragment, which implements OnTouchListener.
		convertView.setOnTouchListener(fragment);
		select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting a tenth picture is refused and sends message 0 to the handler;
				// clearing a picture is always allowed, even at the limit.
				if (!item.isSelected() && selectTotal >= MAX_SELECT) {
					handler.sendEmptyMessage(0);
					return;
				}
				item.setSelected(!item.isSelected());
				if (item.isSelected()) {
					// Keyed by this position, so a second tap on the same cell removes the same
					// entry.
					selectMap.put(position, item);
				} else {
					selectMap.remove(position);
				}
				select.setImageResource(item.isSelected() ? R.drawable.im_pic_selected : R.drawable.im_pic_unselected);
				setSelectTotalNum(selectMap.size());
			}
		});
		return convertView;
	}
}
