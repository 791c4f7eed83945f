/*
 * Shows a list of strings in a popup that fills the screen and reports the chosen string to one
 * ItemClickListener. The constructor inflates the layout, binds the inner PwAdapter to listData,
 * and sets up three handlers. A tap on llParent closes the popup, and a row tap closes it and
 * passes on that row's string. Every close calls the listener's dimiss(). Callers register the
 * listener with setOnItemClickListener, open the popup with showAsDropDown, and may swap the rows
 * later with setData.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.code.image.ImageOptions;
import com.gy.mobile.gyaf.util.CustomerPopuwindow;

import java.util.List;

public class HsxtReportPopuwindow {
	private Context context;
	private PwAdapter adapter;
	private ListView mListView;
	private LinearLayout llParent;
	private ImageOptions options;
	private List<String> listData;
	private CustomerPopuwindow mPopupWindow;
	private ItemClickListener itemClickListener;

	public HsxtReportPopuwindow(Context context, List<String> data) {
		this.context = context;
		this.listData = data;
		View view = View.inflate(context, R.layout.ec_price_popup_menu, null);
		adapter = new PwAdapter();
		mListView = (ListView) view.findViewById(R.id.listView);
		mListView.setAdapter(adapter);
		llParent = (LinearLayout) view.findViewById(R.id.llParent);
		// Width and height of -1 equal ViewGroup.LayoutParams.MATCH_PARENT, so the popup covers
		// the whole window rather than sizing itself to the list.
		mPopupWindow = new CustomerPopuwindow(view, -1, -1);
		ColorDrawable dw = new ColorDrawable(0x70000000);
		mPopupWindow.setBackgroundDrawable(dw);
		llParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing first runs the dismiss listener below, so the listener's dimiss() is
				// called before setItemClick receives the chosen string.
				mPopupWindow.dismiss();
				itemClickListener.setItemClick(listData.get(position));
			}
		});
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// The null check lets the popup close with no listener registered; every close
				// reaches this, whether from a row tap, llParent or an outside touch.
				if (itemClickListener != null) {
					itemClickListener.dimiss();
				}
			}
		});
	}

	public void showAsDropDown(View v) {
		mPopupWindow.showAsDropDown(v, 1, 1);
		// Focus and outside-touch settings are applied after the window is shown, and update()
		// pushes them to the window already on screen.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	public interface ItemClickListener {
		void setItemClick(String item);
		
		public void dimiss();
	}

	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private class PwAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder = null;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.change_account_item, null);
				viewholder.ivIcon = (ImageView) convertView.findViewById(R.id.imagePic);
				viewholder.tvHsNo = (TextView) convertView.findViewById(R.id.textName);
				viewholder.ivClear = (ImageView) convertView.findViewById(R.id.img_clear);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			// The icon is hidden on every bind, recycled rows included, so each row shows only its
			// text.
			viewholder.ivIcon.setVisibility(View.GONE);

			viewholder.tvHsNo.setText(listData.get(position));
			return convertView;
		}
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvHsNo;
		ImageView ivClear;
	}

	public void setData(List<String> data) {
		// The adapter reads the listData field on each call, so the new list is what it shows once
		// notifyDataSetChanged runs.
		this.listData = data;
		adapter.notifyDataSetChanged();
	}

	public void rotationView(ImageView view, float start, float end) {
		// The pivot is the view's center, so a 40 by 20 view turns around (20, 10); setFillAfter
		// keeps the end angle once the 500 ms animation is over.
		float x = view.getWidth() / 2.0F;
		float y = view.getHeight() / 2.0F;
		RotateAnimation rotate = new RotateAnimation(start, end, x, y);
		rotate.setDuration(500);
		rotate.setFillAfter(true);
		rotate.setInterpolator(new AccelerateInterpolator());
		view.startAnimation(rotate);
	}

}
