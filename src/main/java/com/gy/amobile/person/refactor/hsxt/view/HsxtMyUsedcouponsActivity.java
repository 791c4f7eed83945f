/*
 * Shows a dialog-sized, paged list of coupon usage records. onResume resets to page 1 and calls
 * reqList, which posts the page index and page size, replaces or extends the goods list with the
 * parsed beans, and then takes currentPageIndex and totalPage from the response. A pull-down
 * reloads page 1, and a pull-up asks for the next page only while totalPage is greater than
 * currentPageIndex. The adapter reads goods directly and is told to redraw after every successful
 * response. The close button or a GyCloseDialogEvent from EventBus finishes the activity.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.model.MyTicketBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HsxtMyUsedcouponsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	@BindView(id = R.id.lv_listview)
	private PullToRefreshListView listView;

	@BindView(click = true, id = R.id.ll_close_dialog_id)
	private View close_dialog;

	@BindView(id = R.id.tv_title_id)
	private TextView tvTitle;

	@BindView(id = R.id.no_Layout)
	private RelativeLayout noContentView;

	@BindView(id = R.id.noTips)
	private TextView tvNoTips;

	public static final String SUCCESS = "200";

	private User user;
	private int rows = 0;
	/**
	 * Both come from each successful response and are compared by isNext.
	 */
	private int totalPage = 0;
	private int currentPageIndex = 1;
	private int pageSize = 10;
	/**
	 * Backing list for the adapter; it is null until initData or a successful response creates it,
	 * and the adapter counts null as empty.
	 */
	private List<MyTicketBean> goods;
	private List<MyTicketBean> tempTopics;

	@Override
	public void setRootView() {
		setContentView(R.layout.ec_care_store_goods_rec);
	}

	/**
	 * Made when the activity is constructed so initWidget can attach it to the list.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();

	@SuppressLint("NewApi")
	@Override
	protected void initWidget() {
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		// BOTH turns on the pull-down and pull-up gestures handled below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		tvTitle.setText(getResources().getString(R.string.usage_record));
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高

		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// The int casts truncate; a 1080x1920 display gives a window 972 wide and 1536 high.
		p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		getWindow().setAttributes(p);     //设置生效
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void initData() {
		super.initData();
		if (aty == null) {
			return;
		}
		// With no network the method returns before goods is created and before EventBus
		// registration, so close events are not received.
		if (!SystemTool.checkNet(this.aty)) {
			ViewInject.toast(aty, aty.getResources().getString(R.string.not_net));
			return;
		}
		goods = new ArrayList<MyTicketBean>();
		listView.setVisibility(View.GONE);
		noContentView.setVisibility(View.GONE);
		tvNoTips.setText(ApplicationHelper.getInstatnce().getResources().getString(R.string.no_data) + "!");
		// The check avoids registering twice, which greenrobot EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * EventBus finds this method by its name and calls it on the main thread.
	 */
	public void onEventMainThread(GyEvent.GyCloseDialogEvent event) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		user = (User) Utils.getObjectFromPreferences();
		// With no stored user, or when the user's real-name flag is "1", the no-content view shows
		// the no_reg_data text and no request is sent.
		if (user == null || user.getIsRealnameAuth().equals("1")) {
			noContentView.setVisibility(View.VISIBLE);
			tvNoTips.setText(getResources().getString(R.string.no_reg_data));
			return;
		}
		// Every resume starts again from page 1 with an empty list.
		currentPageIndex = 1;
		if(goods != null && goods.size() >0){
			goods.clear();
		}
		reqList();
	}

	private void reqList() {
		String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_GET_COUPON_ACCOUNT_USER_RUNNING);
		System.out.println("已用数量="+ url);
		JSONObject obj = new JSONObject();
		obj.put("currentPageIndex", currentPageIndex);
		obj.put("pageSize", pageSize);
		UrlRequestUtils.post(aty, url, obj, new ServiceCallback() {

			@Override
			public void onSuccess(String json) {
				try {
					JSONObject jso = JSON.parseObject(json);
					System.out.println("返回参数"+jso);
					JSONObject jobj = JSON.parseObject(json);
					JSONArray obj = jobj.getJSONArray("data");
					String retCode = jobj.getString("retCode");
					// Starts in the no-content state; the list is shown only when this page parses
					// to at least one bean.
					noContentView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					if (retCode.equals(SUCCESS)) {
						if (goods == null) {
							goods = new ArrayList<MyTicketBean>();
						}
						// A page-1 (or page-0) response replaces the list; a later page is
						// appended.
						if (currentPageIndex == 1 || currentPageIndex == 0) {
							goods.clear();
						}
						if (obj != null && !StringUtils.isEmpty(obj.toString())) {
							tempTopics = FastJsonUtils.getBeanList(obj.toString(), MyTicketBean.class);
							if (tempTopics != null && tempTopics.size() > 0) {
								noContentView.setVisibility(View.GONE);
								goods.addAll(tempTopics);

								listView.setVisibility(View.VISIBLE);
							}
						}

						// The server's page values take over when present; otherwise the local
						// ones stay.
						if (jobj.getInteger("currentPageIndex") != null) {
							currentPageIndex = jobj.getInteger("currentPageIndex");
						}
						if (jobj.getInteger("totalPage") != null) {
							totalPage = jobj.getInteger("totalPage");
						}
					}
					// Runs on any parsed response, even when retCode is not SUCCESS.
					adapter.refresh();
				} catch (Exception e) {
					noContentView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					e.printStackTrace();
					ViewInject.toast(getResources().getString(R.string.apply_net_data_failed));
				}
			}

			@Override
			public void onFailure(String strMsg) {
				HSHud.dismiss();
				// When the message equals this literal, the method returns quietly and leaves the
				// views as they are.
				if (strMsg.equals("重复访问"))
					return;
				ViewInject.toast(ApplicationHelper.getInstatnce().getResources().getString(R.string.apply_net_data_failed));
				noContentView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Sets rows 0 to count-1 in both columns to one colour; getView passes 3, one per table row.
	 */
	private void setTextColor(HSTableView hsTableView, int tv_right, int tv_left, int count) {
		for (int i = 0; i < count; i++) {
			hsTableView.setTextColor(tv_right, i, R.color.sb_333333);
			hsTableView.setTextColor(tv_left, i, R.color.sb_333333);
		}
	}

	private class ListviewAdapter extends BaseAdapter {

		public int getCount() {
			return goods != null && goods.size() > 0 ? goods.size() : 0;
		}

		public void refresh() {
			this.notifyDataSetChanged();
			// Both notifications are sent, so the list view rebinds its rows and also treats its
			// old data as invalid.
			this.notifyDataSetInvalidated();
		}

		public Object getItem(int position) {
			return goods.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder = null;
			String result = "";
			// Rows are built and bound only when goods has items.
			if (goods != null && goods.size() > 0) {
				MyTicketBean bean = goods.get(position);
				if (v == null) {
					holder = new ViewHolder();
					v = View.inflate(aty, R.layout.ec_my_ticket_listitem, null);
					holder.tvTitle = (TextView) v.findViewById(R.id.tv_name);
					holder.tvPrice = (TextView) v.findViewById(R.id.tv_price);
					holder.tv_type = (TextView) v.findViewById(R.id.tv_type);
					holder.viewLine = (View) v.findViewById(R.id.view_line);
					holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
					// Row labels are added when the view is first created. The first label is
					// set again from each bean's status when the row is bound.
					if(bean != null && bean.getStatus() == 1){
						holder.hsTableView.addTableItem(0, -1, R.color.hstable_font_color, getResources().getString(R.string.used_amount_text),result);
					}else{
						holder.hsTableView.addTableItem(0, -1, R.color.hstable_font_color, getResources().getString(R.string.return_hushengnumber),result);
					}
					holder.hsTableView.addTableItem(1, -1, R.color.hstable_font_color, getResources().getString(R.string.used_time), result);
					holder.hsTableView.addTableItem(2, -1, R.color.hstable_font_color, getResources().getString(R.string.order_number), result);
					holder.hsTableView.setIsListItem(true);
					holder.hsTableView.commit();
					v.setTag(holder);

				} else {
					holder = (ViewHolder) v.getTag();
				}
				// Status 1 marks a consumption record; any other status shows the return label and
				// text.
				if(bean != null && bean.getStatus() == 1){
					holder.tv_type.setText(getResources().getString(R.string.consumption)); //消费
					holder.hsTableView.setText(R.id.tv_left, 0, getResources().getString(R.string.used_amount_text));
				}else{
					holder.tv_type.setText(getResources().getString(R.string.return_str));
					holder.hsTableView.setText(R.id.tv_left, 0, getResources().getString(R.string.return_hushengnumber));
				}
				// The name is hidden, though its text is still set.
				holder.tvTitle.setVisibility(View.GONE);
				holder.tvTitle.setText(bean.getCouponName());
				holder.tvPrice.setText(Utils.formatPrice(bean.getFaceValue()));
				// Right column: use count in row 0, use time in row 1, order number in row 2.
				holder.hsTableView.setText(
						R.id.tv_right, 0, String.valueOf(bean.getUseNum())
						);
				holder.hsTableView.setText(R.id.tv_right, 1, bean.getUseTime());
				holder.hsTableView.setText(R.id.tv_right, 2, bean.getOrderNo());
				HsxtMyUsedcouponsActivity.this.setTextColor(holder.hsTableView, R.id.tv_right, R.id.tv_left, 3);
			}
			// The divider is hidden only under the last row.
			if (goods != null && position == goods.size() - 1) {
				holder.viewLine.setVisibility(View.GONE);
			} else {
				holder.viewLine.setVisibility(View.VISIBLE);
			}
			return v;
		}
	}

	static class ViewHolder {
		TextView tvTitle;
		TextView tvPrice;
		View viewLine;
		HSTableView hsTableView;
		TextView tv_type;
	}

	/**
	 * With totalPage 3, page 2 gives true and page 3 gives false.
	 */
	private boolean isNext() {
		return totalPage > currentPageIndex;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The reply to this page-1 request clears the old items; the refresh indicator is closed
		// as soon as the request is sent, not when the reply arrives.
		currentPageIndex = 1;
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		reqList();
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isNext()) {
			// Advanced before the request; the reply may replace it with the server's value.
			currentPageIndex++;
			reqList();
		} else {
			// The "no more" toast appears only when some items are already listed.
			if (goods != null && !goods.isEmpty() && currentPageIndex >= 1) {
				ViewInject.toast(getString(R.string.no_date));
			}
		}
		refreshView.onRefreshComplete();
	}

	@Override
	public void widgetClick(View v) {
		// Only the close button is handled, and the base class's widgetClick is not called.
		switch (v.getId()) {
		case R.id.ll_close_dialog_id:
			finish();
			break;
		}
	}

}
