/*
 * Two-pane drop-down popup with county areas in the left list and the selected area's business
 * areas in the right list. Both lists use one adapter class, switched by tag. addItems feeds the
 * left list. addContentItems(areaCode) reads the right list from the local nArea table. setheight
 * or setHeight sizes both lists, and showAsDropDown shows the popup. Row clicks go to listeners
 * that the caller registers. The right list always starts with a synthetic "全部" row, so its data
 * rows sit one position after their list index. The static setTextShow helpers cut text that is
 * too wide for a fraction of the activity width.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.dbutils.DButil;
import com.gy.amobile.person.refactor.hsec.model.BusinessArea;
import com.gy.amobile.person.refactor.hsec.model.CountyArea;
import com.gy.code.db.table.DbModel;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.ui.UICallback;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.util.CustomerPopuwindow;

import java.util.ArrayList;
import java.util.List;

public class RefBusinessAreaPopupMenu {
	/**
	 * Tags tell each PopAdapter which list it serves: TAG_FIRST is the area list, TAG_SECOND the
	 * business-area list.
	 */
	private static final int TAG_FIRST = 0;
	private static final int TAG_SECOND = 1;
	private List<CountyArea> itemList = new ArrayList<CountyArea>();
	// 商圈列表
	private List<BusinessArea> itemContentList = new ArrayList<BusinessArea>();

	/**
	 * -1 means no row is highlighted, because adapter positions start at 0.
	 */
	private int selectItem = -1;
	private int selectContentItem = -1;

	private PopAdapter adapter;
	private PopAdapter adapterContent;

	private CustomerPopuwindow popupWindow;
	private Context context;
	private ListView listView;
	private ListView listViewSecond;
	/**
	 * When true and the business-area list is empty, the right list shows only the "全部" row.
	 * addContentItems only ever sets it to true.
	 */
	private boolean isNullitemContentList = false;
	LinearLayout llParent;

	/**
	 * Inflates the layout and gives each list its own adapter. The popup fills the parent over a
	 * semi-transparent black backdrop, and tapping llParent dismisses it.
	 */
	public RefBusinessAreaPopupMenu(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.ec_topic_popup_menu, null);

		adapter = new PopAdapter(TAG_FIRST);
		adapterContent = new PopAdapter(TAG_SECOND);
		listView = (ListView) view.findViewById(R.id.listView);
		listViewSecond = (ListView) view.findViewById(R.id.listView_second);
		listView.setAdapter(adapter);
		listViewSecond.setAdapter(adapterContent);
		llParent = (LinearLayout) view.findViewById(R.id.llParent);
		llParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		popupWindow = new CustomerPopuwindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		ColorDrawable dw = new ColorDrawable(0x70000000);
		popupWindow.setBackgroundDrawable(dw);
	}

	/**
	 * Builds the same popup as the one-argument constructor.
	 */
	public RefBusinessAreaPopupMenu(Context context, int xOffset) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.ec_topic_popup_menu, null);
		adapter = new PopAdapter(TAG_FIRST);
		adapterContent = new PopAdapter(TAG_SECOND);
		listView = (ListView) view.findViewById(R.id.listView);
		listViewSecond = (ListView) view.findViewById(R.id.listView_second);
		listView.setAdapter(adapter);
		listViewSecond.setAdapter(adapterContent);

		llParent = (LinearLayout) view.findViewById(R.id.llParent);
		llParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		popupWindow = new CustomerPopuwindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		ColorDrawable dw = new ColorDrawable(0x70000000);
		popupWindow.setBackgroundDrawable(dw);
	}

	public void setNullitemContentList(boolean isNullitemContentList) {
		this.isNullitemContentList = isNullitemContentList;
	}

	/**
	 * Measures every row of both adapters, takes the larger of the two totals and gives both lists
	 * that height plus dividers. Example: left 4 rows of 40px is 160, right 6 rows of 40px is 240,
	 * so both get 240 + 1 * 3 = 243 with a 1px divider.
	 */
	public void setheight() {
		int maxHeight = 0;
		int maxContentHeight = 0;
		int itemNum = adapter.getCount();
		int itemNumContent = adapterContent.getCount();
		// 遍历父类的item
		for (int i = 0; i < itemNum; i++) {
			View listItem = adapter.getView(i, null, listView);
			// MeasureSpec value 0 is UNSPECIFIED, so each freshly inflated row reports its natural
			// height.
			listItem.measure(0, 0);
			int thisHeight = listItem.getMeasuredHeight(); // 计算子项View
			// 的宽高
			maxHeight += thisHeight;
		}
		// 遍历子类的item
		for (int i = 0; i < itemNumContent; i++) {
			View listItem = adapterContent.getView(i, null, listViewSecond);
			listItem.measure(0, 0);
			int thisHeight = listItem.getMeasuredHeight(); // 计算子项View
			// 的宽高
			maxContentHeight += thisHeight;
		}

		maxHeight = (maxHeight > maxContentHeight ? maxHeight : maxContentHeight);
		// 将父list和子list的高度进行统一
		int height;
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		height = itemNum;
		params.height = maxHeight + listView.getDividerHeight() * (height - 1);
		listView.setLayoutParams(params);

		ViewGroup.LayoutParams secondParams = listViewSecond.getLayoutParams();
		// The divider count for both lists comes from the left list's item count.
		height = itemNum;
		secondParams.height = maxHeight + listViewSecond.getDividerHeight() * (height - 1);
		listViewSecond.setLayoutParams(secondParams);
	}

	/**
	 * A zero or negative height is ignored, and the lists keep their current layout height.
	 */
	public void setHeight(int height) {
		if (height > 0) {
			// 将父list和子list的高度进行统一

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = height;
			listView.setLayoutParams(params);
			ViewGroup.LayoutParams secondParams = listViewSecond.getLayoutParams();
			secondParams.height = height;
			listViewSecond.setLayoutParams(secondParams);
		}
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener pdPopuDismiss) {
		popupWindow.setOnDismissListener(pdPopuDismiss);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener lvPopListener) {
		listView.setOnItemClickListener(lvPopListener);
	}

	public void setOnContentItemClickListener(AdapterView.OnItemClickListener lvPopListener) {
		listViewSecond.setOnItemClickListener(lvPopListener);
	}

	/**
	 * A null argument keeps the previous list. The given list is stored by reference, so later
	 * changes to it show up after the next notify.
	 */
	public void addItems(List<CountyArea> items) {
		if (items != null) {
			itemList = items;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 根据区域Code获取商圈
	 * 
	 * @param areaCode
	 */
	public void addContentItems(String areaCode) {
		// Rebuilds the right list from the nArea rows whose areaCode matches. Exceptions are
		// printed and swallowed. If the query throws, the old content stays and the adapter is not
		// notified.
		try {
			String sql = "select * from nArea where areaCode= " + areaCode;
			List<DbModel> modelList = DButil.queryMDAll(sql);
			itemContentList.clear();
			if (modelList != null) {
				for (int i = 0; i < modelList.size(); i++) {
					DbModel model = modelList.get(i);
					if (model != null) {
						BusinessArea businessArea = new BusinessArea();
						businessArea.setId(model.getString("id"));
						businessArea.setAreaCode(String.valueOf(model.getInt("areaCode")));
						businessArea.setLandmark(model.getString("landmark"));
						businessArea.setLocationName(model.getString("locationName"));
						itemContentList.add(businessArea);
					}
				}
			}

			// With no matching rows, the right list falls back to showing only the "全部" row.
			if (itemContentList == null || itemContentList.size() == 0) {
				setNullitemContentList(true);
			}
			adapterContent.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showAsDropDown(View parent) {
		// The popup is offset 1px right and popmenu_yoff pixels down. Focus and outside-touch
		// dismissal are set after showing, and update() applies them to the visible window.
		popupWindow.showAsDropDown(parent, 1, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		// 使其聚集         
        popupWindow.setFocusable(true);        
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);         
        // 刷新状态          
        popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * The callback runs after dismissal and must not be null.
	 */
	public void dismiss(UICallback callback) {
		popupWindow.dismiss();
		callback.onCallback();
	}

	public void setSelectorItem(int index) {
		selectItem = index;
		adapter.notifyDataSetChanged();
	}

	/**
	 * The index is a row position, so 0 selects the "全部" row.
	 */
	public void setSelectorContentItem(int index) {
		selectContentItem = index;
		adapterContent.notifyDataSetChanged();
	}

	/**
	 * 设置文字显示信息
	 * 
	 * @param view
	 *            显示所需view
	 * @param text
	 *            显示文本
	 */
	private static void calcTextShow(Activity ctx, TextView view, String text, int width) {

		// 计算view最多显示字符数
		Drawable drawable = ctx.getResources().getDrawable(R.drawable.ic_query_dropdown);
		DisplayMetrics dm = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int w = drawable.getIntrinsicWidth();

		// Allowed width is one third of the activity width minus two icon widths, already in
		// pixels. Example: width 1080, a 48px icon gives 360 - 96 = 264. Wider text is cut to at
		// most its first three characters plus "...".
		int temp = ((BaseActivity) ctx).width / 3 - w * 2;

		if (width > temp) {
			String s = text.substring(0, Math.min(3, text.length()));
			view.setText(s + "...");
		} else {
			view.setText(text);
		}
	}

	/**
	 * The index is used directly on itemContentList, so it is a list index, not a right-list row
	 * position. An empty list yields null, and an out-of-range index throws.
	 */
	public BusinessArea getContentItem(int index) {
		BusinessArea item = null;
		if (itemContentList != null && itemContentList.size() > 0) {
			HSLoger.systemOutLog("size = " + itemContentList.size() + ", " + index);
			item = itemContentList.get(index);
		}
		return item;
	}

	/**
	 * 设置文字显示信息
	 * 
	 * @param view
	 *            显示所需view
	 * @param text
	 *            显示文本
	 */
	private static void calcTextShow(Activity ctx, TextView view, String text, int width, int count) {

		// 计算view最多显示字符数
		Drawable drawable = ctx.getResources().getDrawable(R.drawable.ic_query_dropdown);
		DisplayMetrics dm = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int w = drawable.getIntrinsicWidth();

		// Allowed width is the activity width divided by count, minus one and a half icon widths,
		// truncated. Example: 1080 wide, count 2, a 48px icon gives 540 - 72 = 468.
		int temp = ((BaseActivity) ctx).width / count - (int) (w * 1.5);

		if (width > temp) {
			String s = text.substring(0, Math.min(3, text.length()));
			view.setText(s + "...");
		} else {
			view.setText(text);
		}
	}

	/**
	 * @param ctx
	 *            上下文
	 * @param view
	 *            需要显示的TextView
	 * @param text
	 *            显示文本
	 * 
	 *            页面主列表选择时对list宽度的控制
	 */
	public static void setTextShow(Activity ctx, TextView view, String text) {
		// Measures the text's pixel width with the view's own paint, then lets calcTextShow decide
		// whether to cut it.
		Rect bounds = new Rect();
		TextPaint paint = view.getPaint();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int width = bounds.width();
		calcTextShow(ctx, view, text, width);
	}

	/**
	 * @param ctx
	 *            上下文
	 * @param view
	 *            需要显示的TextView
	 * @param text
	 *            显示文本 page 商圈内容
	 */
	public static void setTextShow(Activity ctx, TextView view, String text, int count) {
		Rect bounds = new Rect();
		TextPaint paint = view.getPaint();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int width = bounds.width();
		calcTextShow(ctx, view, text, width, count);
	}

	private final class PopAdapter extends BaseAdapter {
		private int tag;

		public PopAdapter(int tag) {
			this.tag = tag;
		}

		@Override
		public int getCount() {

			// The left list always has itemList.size() rows. The right list has 0 rows when empty
			// without the flag, 1 when empty with the flag, otherwise size + 1. Example: 5
			// business areas give 6 rows.
			if (itemContentList.size() == 0) {
				if (isNullitemContentList) {
					return tag == TAG_FIRST ? itemList.size() : 1;
				} else {
					return tag == TAG_FIRST ? itemList.size() : 0;
				}
			}

			return tag == TAG_FIRST ? itemList.size() : itemContentList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return tag == TAG_FIRST ? itemList.get(position) : itemContentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its holder in the tag, so views are only looked up when a row
			// is first inflated.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.ec_topic_popup_menu_item, null);
				viewHolder = new ViewHolder();
				viewHolder.groupItem = (TextView) convertView.findViewById(R.id.tv_popup_menu);
				viewHolder.contentItem = (TextView) convertView.findViewById(R.id.tv_location);
				viewHolder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 区域列表
			switch (tag) {

				case TAG_FIRST :
					CountyArea countyArea = itemList.get(position);
					viewHolder.contentItem.setVisibility(View.GONE);
					viewHolder.groupItem.setText(countyArea.getAreaName());

					// 选中，区域列表变色
					if (position == selectItem) {
						convertView.setBackgroundResource(R.color.sort_list_bg);
						viewHolder.groupItem.setTextColor(context.getResources().getColor(R.color.sb_title));
						viewHolder.arrow.setBackgroundResource(R.drawable.orange_arrow);
					} else {
						convertView.setBackgroundResource(R.color.sort_sub_list_bg);
						viewHolder.groupItem.setTextColor(context.getResources().getColor(R.color.content_font_color));
						viewHolder.arrow.setBackgroundResource(R.drawable.grey_arrow);
					}

					break;

				case TAG_SECOND :
					viewHolder.contentItem.setVisibility(View.VISIBLE);
					// Right rows hide the arrow and left rows never re-show it. This holds because
					// each adapter recycles only rows from its own ListView.
					viewHolder.arrow.setVisibility(View.GONE);
					// Position 0 is the "全部" row, and data rows read position - 1. Example: row 3
					// shows itemContentList.get(2).
					if (position == 0) {
						viewHolder.contentItem.setText("全部");
					} else {
						BusinessArea businessArea = itemContentList.get(position - 1);
						viewHolder.contentItem.setText(businessArea.getLocationName());
					}

					// Selection is compared against row positions, which include the "全部" row.
					if (position == selectContentItem) {
						viewHolder.contentItem.setTextColor(context.getResources().getColor(R.color.sb_title));
					} else {
						viewHolder.contentItem.setTextColor(context.getResources().getColor(R.color.content_font_color));
					}

					break;
			}

			return convertView;
		}

		private final class ViewHolder {
			TextView groupItem;
			TextView contentItem;
			ImageView arrow;
		}
	}
}
