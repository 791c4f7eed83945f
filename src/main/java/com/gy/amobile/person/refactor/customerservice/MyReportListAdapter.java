/*
 * Shows the user's product reports, each with a product image, text fields, a handling label and a
 * grid of report pictures. getView resolves image paths against the tfsDomain of the User read
 * through Utils.getObjectFromPreferences. It gives the pictures a new GridViewAdapter and attaches
 * a click listener that opens PicViewActivity. onReferesh swaps in a new report list and asks the
 * list to rebind its rows.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.PicViewActivity;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyReportListAdapter extends BaseAdapter {
	private FragmentActivity context;
	private List<ReportBean> reportList;
	/**
	 * Overwritten on every getView with the pictures of the row just bound, so between binds it
	 * holds only that last row's list.
	 */
	private List<String> imageUrls = new ArrayList<String>();

	public MyReportListAdapter(FragmentActivity context, List<ReportBean> reportList) {
		this.context = context;
		this.reportList = reportList;
	}

	/**
	 * The list reference itself is stored; it is not copied.
	 */
	public void onReferesh(List<ReportBean> reportList) {
		this.reportList = reportList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reportList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = View.inflate(context, R.layout.my_report_list_adapter, null);
			convertView.setTag(viewholder);
		}else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// These lookups run on every bind, for new and recycled rows alike, so the holder fields
		// always match this convertView.
		viewholder.iv_goods_logo = (ImageView) convertView.findViewById(R.id.iv_goods_logo);
		viewholder.tv_goods_describe = (TextView) convertView.findViewById(R.id.tv_goods_describe);
		viewholder.tv_report_type = (TextView) convertView.findViewById(R.id.tv_report_type);
		viewholder.tv_report_reason = (TextView) convertView.findViewById(R.id.tv_report_reason);
		viewholder.tv_report_time = (TextView) convertView.findViewById(R.id.tv_report_time);
		viewholder.tv_report_handle_type = (TextView) convertView.findViewById(R.id.tv_report_handle_type);
		viewholder.report_gridView = (GridView) convertView.findViewById(R.id.report_gridView);
		ReportBean reportBean = reportList.get(position);
		String itemUrls = reportBean.getItemUrls();// 商品图片路径
		// A URL that contains https: is used as it is. Otherwise the stored user's tfsDomain is
		// put in front, so domain D and path img/1.jpg load D + img/1.jpg. With no stored user,
		// the raw path is tried.
		if (!StringUtils.isEmpty(itemUrls) && itemUrls.contains("https:")) {
			HSImageLoadManager.getInstance(context).load(viewholder.iv_goods_logo, itemUrls, R.drawable.ec_img_goods_list_item_default, R.drawable.ec_img_goods_list_item_default);
		} else {
			User user = (User) Utils.getObjectFromPreferences();
			if (user != null) {
				String tfsDomain = user.getTfsDomain();
				HSImageLoadManager.getInstance(context).load(viewholder.iv_goods_logo, tfsDomain + itemUrls, R.drawable.ec_img_goods_list_item_default, R.drawable.ec_img_goods_list_item_default);
			} else {
				HSImageLoadManager.getInstance(context).load(viewholder.iv_goods_logo, itemUrls, R.drawable.ec_img_goods_list_item_default, R.drawable.ec_img_goods_list_item_default);
			}
		}
		String picUrls = reportBean.getPicUrls();// 保存买家举报的图片
		imageUrls = getItemPics(picUrls);
		viewholder.tv_goods_describe.setText(reportBean.getItemName());
		viewholder.tv_report_type.setText(reportBean.getComplainType());
		viewholder.tv_report_reason.setText(reportBean.getContent());
		viewholder.tv_report_time.setText(reportBean.getCreateTime());
		String s = "已处理";
		// Only status 1 shows the unhandled label; every other value, 0 included, keeps the
		// handled label.
		if (reportBean.getStatus() == 1) {
			s = "未处理";
		}
		viewholder.tv_report_handle_type.setText(s);
		// getItemPics returns a list on every path, possibly an empty one, so each bind sets a new
		// adapter; an empty list leaves the grid empty.
		if (imageUrls != null) {
			GridViewAdapter gridViewAdapter = new GridViewAdapter(context, imageUrls);
			viewholder.report_gridView.setAdapter(gridViewAdapter);
		}
		// The listener keeps the row position rather than the URLs and looks the pictures up again
		// when a cell is tapped.
		viewholder.report_gridView.setOnItemClickListener(new OnItemClickGridviewListener(position, reportList));
		return convertView;
	}

	/**
	 * Splits comma-separated paths and prefixes each with the user's tfsDomain, so "a.jpg,b.jpg"
	 * becomes [domain+"a.jpg", domain+"b.jpg"]. With empty input or no stored user, an empty list
	 * is returned.
	 */
	private List<String> getItemPics(String picUrls) {
		List<String> pics = new ArrayList<String>();
		User userInfo = (User) Utils.getObjectFromPreferences();
		if (!StringUtils.isEmpty(picUrls) && userInfo != null) {
			String[] split = picUrls.split(",");
			// A new list is built on each call, so a tap leaves the shared field untouched.
			if (split != null && split.length > 0) {
				for (int i = 0; i < split.length; i++) {
					String picPath = split[i];
					// Paths are not trimmed, so a space after a comma stays in the URL.
					pics.add(userInfo.getTfsDomain() + picPath);
				}
			}
		}
		return pics;
	}

	private class OnItemClickGridviewListener implements AdapterView.OnItemClickListener {
		private int index;
		private List<ReportBean> reportList;

		public OnItemClickGridviewListener(int index, List<ReportBean> reportList) {
			this.index = index;
			this.reportList = reportList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ReportBean reportBean = reportList.get(index);
			String picUrls = reportBean.getPicUrls();
			List<String> imageUrls = getItemPics(picUrls);
			// No activity starts when the report has no pictures or there is no stored user.
			if (imageUrls != null && imageUrls.size() > 0) {
				Intent intent = new Intent(context, PicViewActivity.class);
				// Grid positions start at zero and the extra starts at one, so tapping the first
				// cell sends 1.
				intent.putExtra("image_position", position + 1);
				intent.putExtra("image_urls", imageUrls.toArray(new String[imageUrls.size() - 1]));
				context.startActivity(intent);
			}
		}

	}

	private class ViewHolder {
		private ImageView iv_goods_logo;
		private GridView report_gridView;
		private TextView tv_goods_describe;
		private TextView tv_report_type;
		private TextView tv_report_reason;
		private TextView tv_report_handle_type;
		private TextView tv_report_time;
	}
}
