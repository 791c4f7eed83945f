/*
 * Shows a paged, pull-to-refresh list of investment dividend records for the stored customer,
 * inside a window sized from the screen. initData reads the customer id and requests page 1 for
 * the one-year range. The date popup menu and the pull gestures then change the shared page
 * counter and date flag and call getBusinessDatas again. Each successful response either replaces
 * the list (page 1) or appends to it, stores the total page count and refreshes the adapter. The
 * screen closes from its close button or when a close-dialog event arrives through EventBus.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.InvestmentBonusDetails;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 股东账余额 —>投资分红查询
 * 
 */
public class InvestShareQueryActivity extends BaseActivity {
	
	@BindView(id = R.id.tv_title_id)
	private TextView tvTitle;
	
	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;
	@BindView(id = R.id.ll_type, click = true)
	private LinearLayout llType;
	@BindView(id = R.id.iv_dropdown_type)
	private ImageView ivType;

	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;
	@BindView(id = R.id.ll_date, click = true)
	private LinearLayout llDate;
	@BindView(id = R.id.iv_dropdown_date, click = true)
	private ImageView ivDate;

	@BindView(id = R.id.tv_tips)
	private TextView tvTips;
	@BindView(id = R.id.ll_close_dialog_id, click = true)
	private View close_dialog;
	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;

	/**
	 * Rows read directly by the adapter, so updateData must run after every change. The list is
	 * emptied when the date range changes or page 1 is reloaded, and later pages are appended to
	 * it.
	 */
	private List<InvestmentBonusDetails> advantages;

	private PopupMenu menuDate;
	private String[] dates; // 时间区间

	final ListviewAdapter adapter = new ListviewAdapter();
	/**
	 * 1-based page number of the latest request. The response callback reads this field, not its
	 * page argument, to choose between replacing and appending.
	 */
	private int size = 1; // 当前页数
	/**
	 * Set from each successful response and compared against size on pull-up. It is 0 until the
	 * first response arrives, so a pull-up before then only shows the no-data toast.
	 */
	private int totalPage; // 总页数
	/**
	 * Sent as the dateFlag request parameter. Menu positions 0, 1 and 2 map to the three values.
	 */
	private String dateFlag = "oneYear"; // 时间标志 oneYear 近1年以内 threeYear 近3年以内
											// fiveYear 近5年以内
	private String custId = ""; // 客户号

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query_rec); // 弹出窗口样式
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Example: a 1080x1920 display gives a height of 1536 (1920*0.8) and a width of 972
		// (1080*0.9).
		p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		getWindow().setAttributes(p); // 设置生效
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void initData() {
		super.initData();
		advantages = new ArrayList<InvestmentBonusDetails>();
		dates = getResources().getStringArray(R.array.hsxt_invest_dividends_query_date);

		// With no stored user, custId keeps its initial value and the request is still sent.
		User user = (User) Utils.getObjectFromPreferences();
		if (user != null)
			custId = user.getCustId();
		getBusinessDatas(size, dateFlag);
		// The check keeps the same instance from being registered twice if initData runs again.
		if(!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	/**
	 * EventBus finds this method by its name and calls it on the main thread for each posted
	 * GyCloseDialogEvent.
	 */
	public void onEventMainThread(GyEvent.GyCloseDialogEvent event){
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops EventBus from keeping and calling this finished activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		tvTitle.setText(getString(R.string.share_check_account_detail));
		llType.setGravity(Gravity.CENTER);
		ivType.setVisibility(View.GONE);

		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);
		tvDate.setText(getResources().getString(R.string.last_1_year));
		tvType.setText(getResources().getString(R.string.investbonus));
		// Selecting item 0 matches the default oneYear flag and the last_1_year label set above.
		menuDate.setSelectorItem(0);
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvDate.setText(dates[position]);
				menuDate.setSelectorItem(position);

				PopupMenu.dropRotation(ivDate, 180f, 0f); // 箭头向下
				menuDate.dismiss();
				// Resetting to page 1 before the request makes the callback replace the rows, so
				// rows from the old range are not mixed with the new ones.
				advantages.clear(); // 切换条件时，清空原有列表数据
				size = 1; // 初始化当前页为第一页
				// Example: position 1 sets "threeYear" and page 1 is requested. A position above 2
				// leaves dateFlag unchanged.
				switch (position) {
				case 0:
					dateFlag = "oneYear";
					break;
				case 1:
					dateFlag = "threeYear";
					break;
				case 2:
					dateFlag = "fiveYear";
					break;
				}
				getBusinessDatas(size, dateFlag);
			}
		});
		menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				PopupMenu.dropRotation(ivDate, 180f, 0f); // 箭头向下
			}
		});

		listView.setAdapter(adapter);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(tvTips);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.isHeaderShown()) {
					size = 1;
					getBusinessDatas(size, dateFlag);
				} else {
					// 当前显示条目超过了详细获取的条目数
					size++;
					// Example: with totalPage 3 and size 3, pull-up makes size 4. Since 4 > 3,
					// nothing is requested, the indicator is closed and a toast is shown.
					if (size <= totalPage) {
						getBusinessDatas(size, dateFlag);
					} else {
						refreshView.onRefreshComplete();
						ViewInject.toast(getString(R.string.no_date));
					}
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_close_dialog_id:
			// 退出
			finish();
			break;
		case R.id.ll_date:
		case R.id.iv_dropdown_date:
			// Opening the menu turns the arrow up. The dismiss listener turns it back down.
			menuDate.showAsDropDown(llDate);
			PopupMenu.dropRotation(ivDate, 0f, 180f); // 箭头向上
			break;
		}
	}

	/**
	 * Sends a GET request with custId, dateFlag and curPage, where curPage is the page written as
	 * a decimal string. Both success and failure end by closing the progress hud and the refresh
	 * indicator.
	 */
	private void getBusinessDatas(int page, String dateFlag) {
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_ACCOUNT_QUERY_INVEST_DICIDENDS_LIST);
		StringParams params = new StringParams();
		params.put("custId", custId);
		params.put("dateFlag", dateFlag);
		params.put("curPage", page + "");

		UrlRequestUtils.get(aty, url, params, new ServiceCallback() {

			@Override
			public void onSuccess(String json) {
				try {
					JSONObject jso = JSON.parseObject(json);
					if (jso != null) {
						// Only retCode "200" touches the list. Any other code shows a toast and
						// keeps the current rows.
						if (jso.getString("retCode").equals("200")) {

							JSONObject data = jso.getJSONObject("data");

							JSONArray result = null;
							if (data != null)
								result = data.getJSONArray("result");// 获取到明细条目

							if (result != null) {
								try {
									if (size == 1)
										advantages.clear();

									advantages.addAll(FastJsonUtils.getBeanList(result.toString(),
											InvestmentBonusDetails.class));
									updateData();
								} catch (Exception e) {
									e.printStackTrace();
									HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
								}
							} else {
								// A response without a result array still empties the list when
								// page 1 was requested.
								if (size == 1)
									advantages.clear();
								updateData();
							}

							// The page count is read from the top level of the response, not from
							// data.
							totalPage = jso.getIntValue("totalPage");

						} else {
							ViewInject.toast(getString(R.string.request_failed));
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// This also runs after a JSONException, so the hud and the refresh spinner never
				// stay open after a response.
				HSHud.dismiss();
				listView.onRefreshComplete();

				HSLoger.systemOutLog("json---------------->" + json);
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				HSHud.showErrorMessage(aty, msg);
				HSHud.dismiss();
				// Rolls the page back so the next pull-up asks for the same page. Example: a
				// failed page 3 sets size to 2, and the next pull-up requests page 3 again.
				if (size > 1)
					size--;
				updateData();
			}
		});
	}

	protected void updateData() {
		listView.onRefreshComplete();
		adapter.refresh();
	}

	static class ViewHolder {
		HSTableView hsTableView;
		TextView tv_check_detail;
	}

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return advantages.size();
		}

		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return advantages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {

			ViewHolder holder;
			// A new row builds its three-line table once and caches it in the holder. A recycled
			// row only gets new right-side texts.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_account_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				holder.tv_check_detail = (TextView) v.findViewById(R.id.tv_details);

				holder.hsTableView.addTableItem(0,
						getString(R.string.serial_number_of_business), "");
				holder.hsTableView.addTableItem(1,
						getString(R.string.dividendy_year_of_business), "");
				holder.hsTableView.addTableItem(2, -1, R.color.red_select,
						getString(R.string.invest_share_sum), "");
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			InvestmentBonusDetails details = advantages.get(position);
			
			holder.hsTableView.setText(R.id.tv_right, 0, details.getDividendNo());
			holder.hsTableView.setText(R.id.tv_right, 1, details.getDividendYear());
			// Example: a directional dividend of "12.5" plus a normal dividend of "3.25" gives
			// 15.75, which is turned into a string before Utils.retainDecimals(2, …) is applied.
			holder.hsTableView.setText(R.id.tv_right, 2,
					Utils.retainDecimals(2, (Double.parseDouble(details.getDirectionalDividend()) 
							+ Double.parseDouble(details.getNormalDividend())) + ""));  //定向分红+公司分红

			details.getDividendNo();
			
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			return v;
		}
	}
}
