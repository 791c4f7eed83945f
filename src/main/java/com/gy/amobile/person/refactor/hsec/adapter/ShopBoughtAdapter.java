/*
 * Renders a list of shop records, one row per ShopBoughtRecordsBean. Each row shows the logo, a
 * shortened shop name, the area, distance, business scope and address, and one icon for each
 * supported service. getItemView reuses a ViewHolder stored in the row's tag, so a row's views are
 * looked up only once, then sets every field from the bean at that position. Because rows are
 * recycled, each branch that hides or clears a view has a matching branch that shows or fills it.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.ShopBoughtRecordsBean;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;

import java.util.List;

public class ShopBoughtAdapter extends AppBaseAdapter<ShopBoughtRecordsBean> {

	public ShopBoughtAdapter(Context context,
			List<ShopBoughtRecordsBean> shopInfoList) {
		super(context, shopInfoList);

	}
	
	/**
	 * Only notifies observers; callers change the list passed to the constructor before calling
	 * it.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_view_for_scroll_view_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ShopBoughtRecordsBean data = shopInfoList.get(position);
		// A missing logo clears the image, so a recycled row does not keep the previous shop's
		// picture.
		if (null != data.getLogo()) {
			HSImageLoadManager.getInstance(context).load(viewHolder.iv, data.getLogo().getP300x300());
		} else {
			viewHolder.iv.setImageDrawable(null);
		}
		// Names over 20 characters keep their first 20 and get "...", so a 25-character name shows
		// as 23 characters.
		if (!StringUtils.isEmpty(data.getVShopName()) && data.getVShopName().length() > 20) {
			 String shopName = data.getVShopName().substring(0 , 20) + "...";
			 viewHolder.tvStoreName.setText(shopName);
		}else {
			viewHolder.tvStoreName.setText(data.getVShopName());
		}
		// The area view is hidden when the name is empty, but its text is still set, so it is
		// current if a later bind shows it.
		if (StringUtils.isEmpty(data.getLocationName())) {
			viewHolder.tvSection.setVisibility(View.GONE);
		}else {
			viewHolder.tvSection.setVisibility(View.VISIBLE);
		}
		viewHolder.tvSection.setText(data.getLocationName());

		// dist is read as kilometres. Below 1 it is multiplied by 1000 and shown in metres, so
		// "0.5" gives 500.0 and ends in "m". "2.5" is passed on unchanged and ends in "km"; both
		// go through Utils.retainDecimals with 1.
		if (!TextUtils.isEmpty(data.getDist())) {
			double dist = Double.parseDouble(data.getDist());
			if (dist < 1) {
				dist = dist * 1000;
				viewHolder.tvDistance.setText(Utils.retainDecimals(1, dist + "")+"m");
			} else {
				viewHolder.tvDistance.setText(Utils.retainDecimals(1, data.getDist())+"km");
			}
		}
		String categoryNames = data.getBizscopeName();
		if (!StringUtils.isEmpty(categoryNames)) {
			// Business scope over 22 characters keeps 22 and gets "...".
			if (categoryNames.length() > 22) {
				categoryNames = categoryNames.substring(0 , 22) + "...";
			}
			viewHolder.tvType.setText(categoryNames);
		}
		// Only addresses longer than 22 characters are cut, to 20 plus "...", so an address of 21
		// or 22 characters still shows in full.
		if (!StringUtils.isEmpty(data.getAdds()) && data.getAdds().length() > 22) {
			viewHolder.tvAddress.setText(data.getAdds().substring(0 , 20) + "...");
		}else {
			viewHolder.tvAddress.setText(data.getAdds());
		}
		// Each service flag drives one icon; with no services info all six icons are hidden.
		if (null != data.getServicesInfo()) {
			viewHolder.ivShangMen.setVisibility(data.getServicesInfo().isHasSerGetDoor() ? View.VISIBLE : View.GONE);
			viewHolder.ivYuDing.setVisibility(data.getServicesInfo().isHasSerDeposit() ? View.VISIBLE : View.GONE);
			viewHolder.ivMianFu.setVisibility(data.getServicesInfo().isHasSerNoPay() ? View.VISIBLE : View.GONE);
			viewHolder.ivWaiMai.setVisibility(data.getServicesInfo().isHasSerTakeout() ? View.VISIBLE : View.GONE);
			viewHolder.ivQuan.setVisibility(data.getServicesInfo().isHasSerCoupon() ? View.VISIBLE : View.GONE);
			viewHolder.ivLingYunFei.setVisibility(data.getServicesInfo().isHasSerFreeSend() ? View.VISIBLE : View.GONE);
		} else {
			viewHolder.ivWaiMai.setVisibility(View.GONE);
			viewHolder.ivYuDing.setVisibility(View.GONE);
			viewHolder.ivMianFu.setVisibility(View.GONE);
			viewHolder.ivShangMen.setVisibility(View.GONE);
			viewHolder.ivQuan.setVisibility(View.GONE);
			viewHolder.ivLingYunFei.setVisibility(View.GONE);
		}
      return convertView;
	}
	
	/**
	 * Holds each row's views, looked up once when the row is inflated and read back from the tag
	 * on reuse.
	 */
	private class ViewHolder { 
		private ImageView iv;
		private TextView tvSection;
		private android.widget.ImageView ivWaiMai;
		private ImageView ivYuDing, ivShangMen, ivMianFu ,ivQuan ,ivLingYunFei;
		private RelativeLayout rlPhone;
		private TextView tvStoreName,tvType,tvDistance,tvAddress,tvDiscount;

		public ViewHolder(View convertView) {
			iv = (ImageView) convertView.findViewById(R.id.iv);
			tvSection = (TextView) convertView.findViewById(R.id.tv_section);
			ivWaiMai = (ImageView) convertView.findViewById(R.id.iv_waimai);
			ivYuDing = (ImageView) convertView.findViewById(R.id.iv_yuding);
			ivShangMen = (ImageView) convertView.findViewById(R.id.iv_shangmen);
			ivMianFu = (ImageView) convertView.findViewById(R.id.iv_mianfu);
			ivQuan = (ImageView) convertView.findViewById(R.id.iv_quan);
			ivLingYunFei = (ImageView) convertView.findViewById(R.id.iv_yunfei);
			rlPhone = (RelativeLayout) convertView.findViewById(R.id.rl_phone);
			tvStoreName = (TextView) convertView.findViewById(R.id.tv_store_name);
			tvType = (TextView) convertView.findViewById(R.id.tv_type);
			tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
			tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);
		}
	}
}
