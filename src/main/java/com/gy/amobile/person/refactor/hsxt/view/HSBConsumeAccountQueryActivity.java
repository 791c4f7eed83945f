/*
 * Shows a paged, filterable list of consume-account transaction records in a window sized smaller
 * than the screen. initData loads the string arrays and requests page 1. getBusinessDatasV3 then
 * posts the current filter and page, appends the parsed records to businessList and refreshes the
 * adapter. The two popup menus and the pull-to-refresh list reset or advance the page counter and
 * request again; requestSeq makes only the newest response count. initWidget reads dates and
 * types, so initData must have filled them first. The window registers with EventBus in
 * setRootView and unregisters in onDestroy.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Display;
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
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.AccountInfo;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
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
 * 互生币消费账户查询
 *
 */
public class HSBConsumeAccountQueryActivity extends BaseActivity {

	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;
	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;
	@BindView(id = R.id.tv_tips)
	private TextView tvTips;
	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;
	@BindView(click = true, id = R.id.iv_dropdown_type)
	private ImageView ivType;
	@BindView(click = true, id = R.id.iv_dropdown_date)
	private ImageView ivDate;
	@BindView(click = true, id = R.id.ll_date)
	private LinearLayout llDate;
	@BindView(click = true, id = R.id.ll_type)
	private LinearLayout llType;
	@BindView(click = true, id = R.id.ll_close_dialog_id)
	private View close_dialog;
	@BindView(id = R.id.tv_title_id)
	private TextView tvTitle;
	/**
	 * Backing data of the adapter: each loaded page is appended here, and it is cleared whenever a
	 * filter changes or the list is pulled down.
	 */
	private List<AccountInfo> businessList = new ArrayList<AccountInfo>();//交易集合
	/**
	 * Holds only the page parsed from the latest response; it is replaced at the start of every
	 * request.
	 */
	private List<AccountInfo> tempList = new ArrayList<AccountInfo>();//临时交易集合
	private PopupMenu menuDate, menuType;//选择框，
	private ListviewAdapter adapter = new ListviewAdapter();
	/**
	 * dates, types and transTypes are filled from resources in initData; getTransTypeName indexes
	 * transTypes up to 18, so that array needs at least 19 entries.
	 */
	private String[] dates = null;
	private String[] types = null;
	private String[] transTypes = null;
	/**
	 * Current date filter and income/expense filter sent with every request; the defaults match
	 * item 0 of each menu.
	 */
	private String dateFlag = "today";
	private String businessType = "0";
	/**
	 * Parsed from the last successful response; pull-up loading stops once the page counter passes
	 * it.
	 */
	private int totalPage;//总页数
	/**
	 * One-based page number of the most recently requested page.
	 */
	private int size = 1;//用于分页请求，第size页
	/**
	 * Incremented per request; a callback whose captured number differs is ignored, so a slow
	 * reply for an old filter cannot append into a list already cleared for a new one.
	 */
	private int requestSeq;//最新请求序号

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query_rec);
		//设置对话框的宽高
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Window takes 80% of the display height and 90% of its width, e.g. a 1920x1080 display
		// gives 1536 by 972.
		p.height = (int) (d.getHeight() * 0.8);
		p.width = (int) (d.getWidth() * 0.9);
		getWindow().setAttributes(p);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Guarded so that a second setRootView call does not register this activity twice.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	/**
	 * Any GyCloseDialogEvent posted on the default bus closes this window, delivered on the main
	 * thread.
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
	protected void initData() {
		super.initData();
		dates = getResources().getStringArray(R.array.hsxt_qkey_date2);
		types = getResources().getStringArray(R.array.hsxt_qkey_shouzhi);
		transTypes = getResources().getStringArray(R.array.hsxt_consume_account_query_type);
		// First load uses page 1, "today" and business type "0".
		getBusinessDatasV3(size, dateFlag, businessType);
	}

	/**
	 * 获取互生币消费账户交易记录(V3接口)
	 *
	 * @param size      页码
	 * @param dateFlag  日期范围
	 * @param tradeType 收入支出类型
	 */
	private void getBusinessDatasV3(int size, String dateFlag, String tradeType) {
		// Request body carries businessType, a fixed account type, custId only when a stored user
		// exists, dateFlag, the page number as a string and a page size of 10.
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_GETACCOUNTDETAILLIST);
		JSONObject obj = new JSONObject();
		tempList = new ArrayList<AccountInfo>();
		// Captured per call so each callback can tell whether it still belongs to the newest
		// request.
		final int seq = ++requestSeq;
		try {
			User user = (User) Utils.getObjectFromPreferences();
			obj.put("businessType", tradeType);
			obj.put("accType", "20120");
			if (user != null) obj.put("custId", user.getCustId());
			obj.put("dateFlag", dateFlag);
			obj.put("currentPage", String.valueOf(size));
			obj.put("pageSize", "10");
		} catch (Exception e) {
			e.printStackTrace();
		}
		UrlRequestUtils.post(aty, url, obj, new ServiceCallback() {
			@Override
			public void onSuccess(String json) {
				HSHud.dismiss();
				// The HUD is dismissed even for stale replies, but those return before touching
				// the list, page counter or adapter.
				if (seq != requestSeq) return;
				try {
					JSONObject jso = JSON.parseObject(json);
					if (null != jso && !StringUtils.isEmpty(jso.toString())) {
						// Only retCode 200 adds records; a non-numeric totalPage throws into the
						// catch before addAll, leaving the list unchanged.
						if (jso.getIntValue("retCode") == 200) {
							JSONArray jsa = jso.getJSONArray("data");
							tempList = FastJsonUtils.getBeanList(
									jsa.toString(), AccountInfo.class);
							totalPage = Integer
									.parseInt(jso.getString("totalPage"));
							businessList.addAll(tempList);
						} else if (HSBConsumeAccountQueryActivity.this.size > 1) {
							HSBConsumeAccountQueryActivity.this.size--;
						}
					}
				}catch (Exception e){
					HSLoger.debug(e.getMessage());
					HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
				}
				// Runs for every current reply, success or error, so the refresh indicator always
				// stops.
				updateData();
			}

			@Override
			public void onFailure(String strMsg) {
				HSHud.dismiss();
				if (seq != requestSeq) return;
				// Same step-back as a non-200 reply, so a failed load-more can be retried.
				if (HSBConsumeAccountQueryActivity.this.size > 1) {
					HSBConsumeAccountQueryActivity.this.size--;
				}
				updateData();
			}
		});
	}

	protected void updateData() {
		listView.onRefreshComplete();
		adapter.refresh();
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void initWidget() {
		super.initWidget();
		tvTitle.setText(getResources().getString(R.string.hs_consume_account_query));
		tvDate.setText(dates[0]);
		// Date menu is half of width wide; the type menu uses PopupMenu's default width.
		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);
		menuType = new PopupMenu(aty);
		menuType.addItems(types);
		menuType.setSelectorItem(0);
		menuDate.setSelectorItem(0);
		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvType.setText(types[position]);
				menuType.setSelectorItem(position);
				PopupMenu.dropRotation(ivType, 180, 0);
				// A new type clears the list and restarts at page 1 while keeping the current date
				// filter.
				businessList.clear();
				adapter.notifyDataSetChanged();
				menuType.dismiss();
				size = 1;
				// Menu positions 0, 1 and 2 map to "0", "1" and "2"; any other position falls back
				// to "0".
				switch (position) {
					case 0:
						businessType = "0";
						break;
					case 1:
						businessType = "1";
						break;
					case 2:
						businessType = "2";
						break;
					default:
						businessType = "0";
						break;
				}
				getBusinessDatasV3(size, dateFlag, businessType);
			}
		});
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				tvDate.setText(dates[position]);
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate, 180, 0);
				businessList.clear();
				adapter.notifyDataSetChanged();
				menuDate.dismiss();
				size = 1;
				// Positions 0 to 2 map to today, week and month; any other position falls back to
				// today.
				switch (position) {
					case 0:
						dateFlag = "today";
						break;
					case 1:
						dateFlag = "week";
						break;
					case 2:
						dateFlag = "month";
						break;
					default:
						dateFlag = "today";
						break;
				}
				getBusinessDatasV3(size, dateFlag, businessType);
			}
		});

		menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Turns the arrow back on every dismissal, including taps outside the menu.
				PopupMenu.dropRotation(ivType, 180, 0);
			}
		});
		menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				PopupMenu.dropRotation(ivDate, 180, 0);
			}
		});
		listView.setAdapter(adapter);
		// BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(tvTips);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.isHeaderShown()) {
					size = 1;
					businessList.clear();
					adapter.notifyDataSetChanged();
					getBusinessDatasV3(size, dateFlag, businessType);
				} else {
					// Counter is raised before the check, e.g. with totalPage 3 and size 3 it
					// becomes 4, no request is sent and only the indicator is stopped.
					size++;
					if (size <= totalPage) {
						getBusinessDatasV3(size, dateFlag, businessType);
					} else {
						refreshView.onRefreshComplete();
					}
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Both the row and its arrow icon open the same menu and rotate the arrow to 180.
		switch (v.getId()) {
			case R.id.ll_date:// 时间
			case R.id.iv_dropdown_date:
				menuDate.showAsDropDown(llDate);
				PopupMenu.dropRotation(ivDate, 0, 180);
				break;
			case R.id.iv_dropdown_type:// 类型
			case R.id.ll_type:
				menuType.showAsDropDown(llType);
				PopupMenu.dropRotation(ivType, 0, 180);
				break;
			case R.id.ll_close_dialog_id:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 获取交易名字
	 *
	 * @param transType    消费类型
	 * @param businessType 收支类型
	 * @return 返回交易名字
	 */
	private String getTransTypeName(String transType, String businessType) {
		// Maps a transaction code to an entry of transTypes and returns an unknown code as it is.
		// Code "28" depends on businessType: "2" gives entry 1, "1" gives entry 11, anything else
		// entry 12. Those two combined checks must stay before the plain "28" branch. transType
		// must be non-null.
		String transTypeCN = "";
		if (transType.equals("T36000")) {
			transTypeCN = transTypes[0];
		} else if (transType.equals("20") || (transType.equals("28") && businessType.equals("2"))) {
			transTypeCN = transTypes[1];
		} else if (transType.equals("21")) {
			transTypeCN = transTypes[2];
		} else if (transType.equals("22") || transType.equals("26")) {
			transTypeCN = transTypes[3];
		} else if (transType.equals("10") || transType.equals("13")) {
			transTypeCN = transTypes[4];
		} else if (transType.equals("11")) {
			transTypeCN = transTypes[5];
		} else if (transType.equals("12") || transType.equals("16")) {
			transTypeCN = transTypes[6];
		} else if (transType.equals("15")) {
			transTypeCN = transTypes[7];
		} else if (transType.equals("X10530")) {
			transTypeCN = transTypes[8];
		} else if (transType.equals("X10630")) {
			transTypeCN = transTypes[9];
		} else if (transType.equals("27")) {
			transTypeCN = transTypes[10];
		} else if (transType.equals("29") || (transType.equals("28") && businessType.equals("1"))) {
			transTypeCN = transTypes[11];
		} else if (transType.equals("28")) {
			transTypeCN = transTypes[12];
		} else if (transType.equals("X14000") || transType.equals("X11000")) {
			transTypeCN = transTypes[13];
		} else if (transType.equals("25")) {
			transTypeCN = transTypes[14];
		} else if (transType.equals("D01000")) {
			transTypeCN = transTypes[15];
		} else if (transType.equals("D01200")) {
			transTypeCN = transTypes[16];
		} else if (transType.equals("D03000")) {
			transTypeCN = transTypes[17];
		} else if (transType.equals("D03200")) {
			transTypeCN = transTypes[18];
		} else {
			transTypeCN = transType;
		}
		return transTypeCN;
	}

	/**
	 * Caches the views of a recycled row so getView avoids repeated lookups.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
		TextView tvDetail;
	}

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return businessList.size();
		}

		/**
		 * Calls both notifications, so observers first get a data change and then an invalidation.
		 */
		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return businessList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder = null;
			// Table rows are built once per inflated view; a recycled view keeps them and only its
			// texts and colour are rewritten.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_account_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				holder.tvDetail = (TextView) v.findViewById(R.id.tv_details);
				holder.hsTableView.addTableItem(0, getString(R.string.serial_number_of_business), "");
				holder.hsTableView.addTableItem(1, getString(R.string.business_date), "");
				holder.hsTableView.addTableItem(2, getString(R.string.trans_type), "");
				holder.hsTableView.addTableItem(3, getString(R.string.using_amount), "");
				holder.hsTableView.addTableItem(4, getString(R.string.after_deal_sum), "");
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();

				// Serial-number row is hidden, though its text is still set for each record.
				holder.hsTableView.hideTableItem(0);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			AccountInfo business = businessList.get(position);
			String transCode = "";
			// Prefers transTypePs as the code and falls back to transType when it is empty.
			String transTypePs = business.getTransTypePs();
			if (!StringUtils.isEmpty(transTypePs)) {
				transCode = business.getTransTypePs();
			} else {
				transCode = business.getTransType();
			}
			String businessType = business.getBusinessType();// 业务类别 1收入，其他支出
			String sourceTransNo = business.getSourceTransNo();// 流水号
			String transName = getTransTypeName(transCode, businessType);

			holder.hsTableView.setText(R.id.tv_right, 0, sourceTransNo);// 流水号
			holder.hsTableView.setText(R.id.tv_right, 1, business.getTransDate());// 日期
			holder.hsTableView.setText(R.id.tv_right, 2, transName);// 业务类型
			holder.hsTableView.setText(R.id.tv_right, 3, Utils.retainDecimals(2, business.getAmount()));//交易额
			// businessType "1" shows the income label in red; any other value shows expenditure in
			// green.
			holder.hsTableView.setText(R.id.tv_left, 3, businessType.equals("1") ? getString(R.string.income) : getString(R.string.expenditure));
			holder.hsTableView.setTextColor(R.id.tv_right, 3, businessType.equals("1") ? R.color.income_red : R.color.pay_green);

			holder.hsTableView.setText(R.id.tv_right, 4, Utils.retainDecimals(2, business.getAccBalanceNew()));// 交易后金额

			return v;
		}
	}
}
