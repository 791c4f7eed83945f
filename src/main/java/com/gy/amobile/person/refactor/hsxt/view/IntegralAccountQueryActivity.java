/*
 * Shows a dialog-sized screen listing point-account transactions that the server returns page by
 * page, filtered by a date range and an income/expense type. A date or type choice from the two
 * popup menus, or a pull-down on the list, clears `businessList`, resets `size` to 1 and requests
 * the first page again. A pull-up asks for page `size + 1` until `totalPage` is reached. Each
 * response appends rows to `businessList`. `ListviewAdapter` draws those rows, and `updateData`
 * ends the refresh animation. Closing goes through `finish`, either from the close button or from
 * a `GyCloseDialogEvent` posted on `EventBus`.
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
import com.alibaba.fastjson.JSONException;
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

public class IntegralAccountQueryActivity extends BaseActivity {
	@BindView(id = R.id.tv_title_id)
	private TextView tvTitle;
	@BindView(click = true, id = R.id.ll_close_dialog_id)
	private View close_dialog;
	@BindView(click = true, id = R.id.ll_date)
	private LinearLayout llDate;
	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;
	@BindView(click = true, id = R.id.iv_dropdown_date)
	private ImageView ivDate;
	@BindView(click = true, id = R.id.ll_type)
	private LinearLayout llType;
	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;
	@BindView(click = true, id = R.id.iv_dropdown_type)
	private ImageView ivType;
	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;
	@BindView(id = R.id.tv_tips)
	private TextView tvTips;
	private PopupMenu menuDate;
	private PopupMenu menuType;
	/**
	 * Every row loaded so far; the adapter reads it directly, so it must only change on the main
	 * thread and be followed by a notify call.
	 */
	private List<AccountInfo> businessList = new ArrayList<AccountInfo>();
	/**
	 * Holds only the rows parsed from the most recent successful response before they are
	 * appended.
	 */
	private List<AccountInfo> tempList;
	final ListviewAdapter adapter = new ListviewAdapter();
	/**
	 * Loaded in initData before initWidget, because the menus and getTransTypeName index into
	 * these arrays.
	 */
	private String[] dates, types,transTypes;
	/**
	 * Server-side date filter sent as `dateFlag`; it is one of "today", "week" or "month"
	 * according to the menu position.
	 */
	private String dateFlag = "today";
	private String businessType = "0";
	/**
	 * Page counter used for paging: the last page requested by the list's pull actions, starting
	 * at 1.
	 */
	private int size = 1;
	/**
	 * Never reassigned here, so requests fired from initData and from the menus always ask for
	 * page "1".
	 */
	private String currentPage = "1";
	/**
	 * Taken from the latest successful response; pull-up stops requesting once `size` goes past
	 * it.
	 */
	private int totalPage;
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query_rec);
		WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		// The window takes 80% of the screen height and 90% of its width, so a 1080x1920 display
		// gives a 972x1536 window.
		p.height = (int) (d.getHeight() * 0.8);   //高度设置为屏幕的0.8
		p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
		getWindow().setAttributes(p);     //设置生效
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);    //隐藏状态栏
	}
	@Override
	protected void initData() {
		super.initData();
		dates = getResources().getStringArray(R.array.hsxt_qkey_date2);
		types = getResources().getStringArray(R.array.hsxt_qkey_shouzhi);//收支类型
		transTypes = getResources().getStringArray(R.array.hsxt_point_account_query_type);//积分账户交易类型
		// The first page is requested with the defaults "0" and "today", matching item 0 that
		// initWidget preselects in both menus.
		getBusinessDatas(currentPage, businessType, dateFlag);
		// Registers once only, because initData may run again and a second register call on the
		// same subscriber would fail.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Any GyCloseDialogEvent posted on the default bus closes this screen; EventBus delivers it on
	 * the main thread.
	 */
	public void onEventMainThread(GyEvent.GyCloseDialogEvent event) {
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@SuppressLint("SimpleDateFormat")
	@Override
	public void initWidget() {
		super.initWidget();
		tvTitle.setText(getResources().getString(R.string.point_account_detail_query));
		// `width` and `aty` come from BaseActivity; the date menu is half that width.
		menuDate = new PopupMenu(aty, width/2);
		menuDate.addItems(dates);
		tvDate.setText(dates[0]);
		menuType = new PopupMenu(aty);
		menuType.addItems(types);
		menuType.setSelectorItem(0);
		menuDate.setSelectorItem(0);
		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tvType.setText(types[position]);
				menuType.setSelectorItem(position);
				PopupMenu.dropRotation(ivType, 180, 0);
				// The list is emptied before the new request, so rows from the old filter never
				// mix with the new one.
				businessList.clear();
				adapter.notifyDataSetChanged();
				menuType.dismiss();
				size = 1;
				// Positions 0 to 2 map to type codes "0", "1" and "2"; any other position keeps
				// the previous code.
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
				}
				getBusinessDatas(currentPage, businessType, dateFlag);
			}
		});
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tvDate.setText(dates[position]);
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate, 180, 0);
				businessList.clear();
				adapter.notifyDataSetChanged();
				menuDate.dismiss();
				size = 1;
				// Positions 0, 1 and 2 pick "today", "week" and "month"; any other position keeps
				// the previous flag.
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
				}
				getBusinessDatas(currentPage, businessType, dateFlag);
			}
		});

		// Rotates the arrow back when the popup closes by an outside touch, not only after an item
		// click.
		menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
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
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(tvTips);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling from the top reloads page 1 from an empty list, while pulling from the
				// bottom asks for the next page.
				if (refreshView.isHeaderShown()) {
					size = 1;
					businessList.clear();
					adapter.notifyDataSetChanged();
					getBusinessDatas(size + "", businessType, dateFlag);
				} else {
					size++;
					// With totalPage 3 and size 3, a pull-up makes size 4, which is greater than
					// 3, so no request is sent and only the refresh is finished with a toast.
					if(size <= totalPage){
						getBusinessDatas(size + "", businessType, dateFlag);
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
			finish();
			break;
		case R.id.ll_date:
		case R.id.iv_dropdown_date:
			menuDate.showAsDropDown(llDate);
			PopupMenu.dropRotation(ivDate, 0, 180);
			break;
		case R.id.ll_type:
		case R.id.iv_dropdown_type:
			menuType.showAsDropDown(llType);
			PopupMenu.dropRotation(ivType, 0, 180);
			break;
		}
	}

	private class ListviewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return businessList.size();
		}

		/**
		 * Called after each response, so the list redraws even when the page added no rows.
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
			ViewHolder holder;
			// New row views are built once with five fixed table rows; recycled views reuse them
			// through the ViewHolder tag.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_account_query_listitem,
						null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);

				holder.hsTableView.addTableItem(0, getString(R.string.serial_number_of_business), ""); // 业务交易号	0
				holder.hsTableView.addTableItem(1, getString(R.string.business_date), ""); // 交易日期	1
				holder.hsTableView.addTableItem(2, getString(R.string.trans_type), ""); // 交易类型	2
				holder.hsTableView.addTableItem(3, getString(R.string.points), ""); // 交易金额(收入/支出)	3
				holder.hsTableView.addTableItem(4, getString(R.string.after_deal_sum), ""); // 交易后余额	4

				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();

				// Row 0 still gets the source transaction number below but stays hidden.
				holder.hsTableView.hideTableItem(0);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			
			AccountInfo business = businessList.get(position);
			
			// The `transTypePs` code takes priority; the plain trans type is used only when it is
			// empty.
			String transType = business.getTransTypePs();
			if(StringUtils.isEmpty(transType)){
				transType = business.getTransType();
			}
			
			String transName = getTransTypeName(transType);
			
			String sourceTransNo = business.getSourceTransNo();
			String transDate = business.getTransDate();
			holder.hsTableView.setText(R.id.tv_right, 0, sourceTransNo);
			holder.hsTableView.setText(R.id.tv_right, 1, transDate);
			holder.hsTableView.setText(R.id.tv_right, 2, transName);
			holder.hsTableView.setText(R.id.tv_right, 3, Utils.retainDecimals(2, business.getAmount()));
			// Business type "1" means income; every other value is labelled and coloured as
			// expenditure here, though setTextViewSizeAndColor below sets the final colour.
			holder.hsTableView.setTextColor(R.id.tv_right, 3, business.getBusinessType().equals("1") ? R.color.income_red : R.color.pay_green);
			// 金额显示下标3的显示
			holder.hsTableView.setText(R.id.tv_left, 3, business.getBusinessType().equals("1") ? getString(R.string.income) : getString(R.string.expenditure));
			holder.hsTableView.setText(R.id.tv_right, 4, Utils.retainDecimals(2, business.getAccBalanceNew()));
			setTextViewSizeAndColor(holder.hsTableView, business.getBusinessType());
			return v;
		}
	}

	/**
	 * Runs after the texts are set and overrides their colours: every left label becomes 14sp, and
	 * row 3's value becomes 16sp red for "1" or green for "2". All other values, including row 3
	 * for any other type, become 14sp in the neutral colour.
	 */
	public void setTextViewSizeAndColor(HSTableView hsTableView,
			String busunessType) {
		for (int i = 0; i < hsTableView.getCount(); i++) {
			TextView tvLeft = hsTableView.getTextViewObject(R.id.tv_left, i);
			TextView tvRight = hsTableView.getTextViewObject(R.id.tv_right, i);
			tvLeft.setTextSize(14);
			tvLeft.setTextColor(getResources().getColor(R.color.receiver_name));
			if (busunessType.equals("1") && i == 3) {// 金额收入
				tvRight.setTextColor(getResources().getColor(
						R.color.income_red));
				tvRight.setTextSize(16);
			} else if (busunessType.equals("2") && i == 3) {// 金额支出
				tvRight.setTextColor(getResources()
						.getColor(R.color.pay_green));
				tvRight.setTextSize(16);
			} else {
				tvRight.setTextColor(getResources().getColor(
						R.color.alert_btn_left_normal));
				tvRight.setTextSize(14);
			}
		}
	}

	// 交易类型名称
	public String getTransTypeName(String transType) {
		// Codes that no branch matches come back unchanged, so an unknown code such as "99" is
		// shown as "99".
		String transName=transType;
		// Several codes share one label; for example "10", "14", "20", "27" and "28" all map to
		// entry 0 of the transaction type array.
		if ("10".equals(transType)||"14".equals(transType)
				||"20".equals(transType)||"27".equals(transType)
				||"28".equals(transType)) {
			transName = transTypes[0];
		} else if (transType.equals("21")||transType.equals("11")||transType.equals("29")) {
			transName = transTypes[1];
		} else if (transType.equals("M11000")) {
			transName = transTypes[2];
		} else if (transType.equals("T11000")) {
			transName = transTypes[3];
		} else if ("S72000".equals(transType)) {
			transName = transTypes[4];
		} else if ("X10530".equals(transType)) {
			transName = transTypes[5];
		} else if ("X10630".equals(transType)) {
			transName = transTypes[6];
		} else if ("M61000".equals(transType)) {
			transName = transTypes[7];
		} else if ("X11000".equals(transType) || "X14000".equals(transType)) {
			transName = transTypes[8];
		} else if (transType.equals("22")||transType.equals("12")||transType.equals("16")) {
			transName = transTypes[9];
		} else if (transType.equals("D01000")) {
			transName = transTypes[10];
		} else if (transType.equals("D01200")) {
			transName = transTypes[11];
		} else if (transType.equals("D03000")) {
			transName = transTypes[12];
		} else if (transType.equals("D03200")) {
			transName = transTypes[13];
		}
		return transName;
	}

	/**
	 * 获得业务明细
	 * 
	 * @param page
	 */
	private void getBusinessDatas(String page, String businessType,
			String dateFlag) {
		// Sends one page request for account type "10110" with 10 rows per page. The customer
		// number is left out when no user is stored in preferences.
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_GETACCOUNTDETAILLIST);
		JSONObject obj = new JSONObject();
		User user = (User) Utils.getObjectFromPreferences();
		try {
			obj.put("businessType", businessType);// 业务类型
			obj.put("accType", "10110");// 账户类型
			if (user != null) {
				obj.put("custID", user.getCustId());// 客户号
			}
			obj.put("dateFlag", dateFlag);
			obj.put("currentPage", page);
			obj.put("pageSize", "10");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UrlRequestUtils.post(aty, url, obj, new ServiceCallback() {
			@Override
			public void onSuccess(String json) {
				JSONObject jso;
				HSHud.dismiss();
				jso = JSON.parseObject(json);
				try {
					// On any other retCode the page is treated as not loaded: size drops back so
					// the next pull-up asks for the same page again.
					if (jso.getString("retCode").equals("200")) {
						JSONArray array = jso.getJSONArray("data");
						// A missing or empty data array gives an empty list, so totalPage is still
						// updated and nothing is appended.
						if (array != null&& !StringUtils.isEmpty(array.toString())) {
							tempList = FastJsonUtils.getBeanList(array.toString(), AccountInfo.class);
						} else {
							tempList = new ArrayList<AccountInfo>();
						}
						// A missing or non-numeric totalPage throws here and lands in the catch,
						// which shows the loading-failed message.
						totalPage = Integer.parseInt(jso.getString("totalPage"));
						if(!tempList.isEmpty())
							businessList.addAll(tempList);
						adapter.refresh();
					} else if (size > 1) {
						size--;
					}
				} catch (Exception e) {
					HSLoger.debug(e.getMessage());
					HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
				}
				updateData();
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				HSHud.showErrorMessage(aty, msg);
				HSHud.dismiss();
				// Undoing the increment from onRefresh keeps size on the last page that loaded, so
				// a retry requests the failed page.
				if (size > 1) {
					size--;
				}
				updateData();
			}
		});
	}

	protected void updateData() {
		// Ends the header or footer animation that the pull started; without it the list would
		// stay in refreshing state.
		listView.onRefreshComplete();
		this.adapter.refresh();
	}

	/**
	 * Caches the row's table view in the view tag so getView does not rebuild the table on every
	 * scroll.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
	}

}
