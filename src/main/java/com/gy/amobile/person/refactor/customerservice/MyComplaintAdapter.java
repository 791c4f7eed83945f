/*
 * Binds complaint rows and fills each row's gallery with three thumbnails that can be tapped.
 * getView inflates a row or reuses one through a ViewHolder, then rebuilds the gallery on every
 * bind. Tapping a thumbnail starts PicViewActivity, passing an image list and a position in a
 * Bundle. getCount and getItem read the list passed to the constructor directly.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.PicViewActivity;
import com.gy.amobile.person.refactor.utils.DisplayUtil;

import java.util.List;

public class MyComplaintAdapter extends BaseAdapter {

	private Context context;
	private List<ComplaintBean> complaints;

	private HsxtMyComplaintsFragment hsxtMyComplaintsFragment;

	public MyComplaintAdapter(FragmentActivity context, HsxtMyComplaintsFragment hsxtMyComplaintsFragment, List list) {
		this.context = context;
		this.hsxtMyComplaintsFragment = hsxtMyComplaintsFragment;
		this.complaints = list;
	}

	@Override
	public int getCount() {
		return complaints.size();
	}

	@Override
	public Object getItem(int position) {
		return complaints.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.hsxt_my_complaint_item, null);
			viewHolder.tv_complaint_name = (TextView) convertView.findViewById(R.id.tv_complaint_name);
			viewHolder.iv_contact_pic = (ImageView) convertView.findViewById(R.id.iv_contact_pic);
			viewHolder.tv_complaint_reason = (TextView) convertView.findViewById(R.id.tv_complaint_reason);
			viewHolder.tv_complaint_time = (TextView) convertView.findViewById(R.id.tv_complaint_time);
			viewHolder.tv_complaint_status = (TextView) convertView.findViewById(R.id.tv_complaint_status);
			viewHolder.id_gallery = (LinearLayout) convertView.findViewById(R.id.id_gallery);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A recycled row still holds the thumbnails from its last bind, so clearing first keeps
		// the count at three instead of growing to six, nine and so on.
		viewHolder.id_gallery.removeAllViews();
		for (int i = 0; i < 3; i++) {
			// The click listener below needs a final copy of the loop counter to capture it.
			final int index = i;
			ImageView imageView = new ImageView(context);
			// Width, height and left margin are 50, 50 and 15 passed through DisplayUtil.dip2px
			// before LayoutParams uses them as pixel sizes.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 50),
					DisplayUtil.dip2px(context, 50));

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			param.leftMargin = DisplayUtil.dip2px(context, 15);
			imageView.setLayoutParams(param);
			imageView.setBackgroundResource(R.drawable.ec_img_goods_list_item_default);

			HSImageLoadManager.getInstance(context).load(imageView, "url");

			viewHolder.id_gallery.addView(imageView);

			
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, PicViewActivity.class);

					Bundle bundle = new Bundle();
					String[] imageUrlsParams = null;

					bundle.putStringArray("image_urls", imageUrlsParams);
					// The position sent is one-based: the first thumbnail, index 0, sends 1.
					bundle.putInt("image_position", index + 1);
					intent.putExtras(bundle);
					context.startActivity(intent);

				}
			});

		}
		return convertView;
	}

	/**
	 * Both notifications are sent in turn, so observers see a content change followed by an
	 * invalidation.
	 */
	public void refresh() {
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	class ViewHolder {
		ImageView iv_contact_pic;
		TextView tv_complaint_name;
		TextView tv_complaint_reason;
		TextView tv_complaint_time;
		TextView tv_complaint_status;
		LinearLayout id_gallery;
	}
}
