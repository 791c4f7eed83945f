/*
 * Shows a paged, filterable list of account detail entries in a window sized smaller than the
 * display. initData starts the first query. The date and type menus and pull-to-refresh set or
 * advance the page counter `size` and call getBusinessDatas. That method posts the filters and, on
 * reply, appends the parsed rows to businessList and calls updateData to repaint the list.
 * requestSeq drops replies to superseded requests, and totalPage from the latest parsed reply
 * limits pull-up paging. The activity registers with EventBus in initData and unregisters in
 * onDestroy; a close event or the close view finishes it.
 */
package com.gy.amobile.person.refactor.hsxt.view;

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

public class CurrencyAccountQueryActivity extends BaseActivity {

	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;

	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;

	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;

	@BindView(id = R.id.tv_title_id)
	private TextView tvTitle;

	@BindView(click = true, id = R.id.iv_dropdown_type)
	private ImageView ivType;

	@BindView(click = true, id = R.id.iv_dropdown_date)
	private ImageView ivDate;

	@BindView(click = true, id = R.id.ll_type)
	private LinearLayout llType;

	@BindView(click = true, id = R.id.ll_date)
	private LinearLayout llDate;
	
	@BindView(click=true,id=R.id.ll_close_dialog_id)
	private View close_dialog;


	/**
	 * Rows the adapter shows, in arrival order; cleared on a filter change or pull-down, and
	 * extended by one page per successful reply.
	 */
	private List<AccountInfo> businessList;
	/**
	 * Replaced on every request and every parsed reply, so it only ever holds the most recent
	 * page.
	 */
	private List<AccountInfo> tempList;

	private String[] dates;
	private PopupMenu menuDate;
	private PopupMenu menuType;
	private String[] types;
	private ArrayList<String> businessTypeList;
	
	private String[] transTypes;

	@BindView(id = R.id.tv_tips)
	private TextView tvTips;

	/**
	 * Stays 0 until a reply is parsed, so a pull-up before then makes size 2, which fails `size <=
	 * totalPage` and shows the no-data toast.
	 */
	private int totalPage;

	// Incremented per request so that only the reply to the latest request is applied.
	private int requestSeq;

	/**
	 * Sent as pageSize with every request.
	 */
	private static final int PAGE_COUNT = 10;

	/**
	 * Built when the activity is constructed, but it reads businessList, so it must not be queried
	 * before initData creates that list.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query_rec);

		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Sizes the window to 80% of the display height and 90% of its width; on a 1080x1920
		// display that gives 972 wide by 1536 high.
		p.height = (int) (d.getHeight() * 0.8);
		p.width = (int) (d.getWidth() * 0.9);
		getWindow().setAttributes(p);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	/**
	 * One-based number of the page last requested; it is reset to 1 whenever the list is cleared.
	 */
	private int size = 1;
	/**
	 * One of "today", "week" or "month", set from date menu positions 0 to 2.
	 */
	private String dateFlag = "today";
	/**
	 * One of "0", "1" or "2", set from type menu positions 0 to 2.
	 */
	private String businessType = "0";

	@Override
	protected void initData() {
		super.initData();
		businessTypeList = new ArrayList<String>();
		businessList = new ArrayList<AccountInfo>();
		getBusinessDatas(size, dateFlag, businessType);

		// The guard keeps initData from registering this subscriber twice with the default
		// EventBus.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}
	
	/**
	 * Matched by name by EventBus and delivered on the main thread, so finish() runs on the UI
	 * thread.
	 */
	public void onEventMainThread(GyEvent.GyCloseDialogEvent event){
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		tvTitle.setText(getResources().getString(R.string.acc_account_detail_query));
		dates = getResources().getStringArray(R.array.hsxt_qkey_date2);
		// 把数组赋给集合
		types = getResources().getStringArray(R.array.hsxt_qkey_shouzhi);
		transTypes = getResources().getStringArray(R.array.hsxt_cash_account_query_type);
		// The list copy is what menuType displays and what its click handler reads by position, so
		// both use the same order.
		for (int i = 0; i < types.length; i++) {
			businessTypeList.add(types[i]);
		}
		tvDate.setText(dates[0]);

		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);

		menuType = new PopupMenu(aty);
		menuType.addItems(businessTypeList);

		// 设置菜单默认选中第一项
		menuType.setSelectorItem(0);
		menuDate.setSelectorItem(0);

		// 点击收支类型menu
		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PopupMenu.setTextShow(aty, tvType, businessTypeList.get(position));
				menuType.setSelectorItem(position);
				PopupMenu.dropRotation(ivType, 180, 0);
				menuType.dismiss();
				// The list is cleared and page reset before requesting, so rows from the old
				// filter are not mixed with the new ones.
				businessList.clear();
				adapter.notifyDataSetChanged();
				size = 1;
				// A position above 2 leaves businessType unchanged, but the list is still cleared
				// and reloaded.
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
				getBusinessDatas(size, dateFlag, businessType);

			}
		});

		// 点击时间menu
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvDate.setText(dates[position]);
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate, 180, 0);
				menuDate.dismiss();
				businessList.clear();
				adapter.notifyDataSetChanged();
				size = 1;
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
				getBusinessDatas(size, dateFlag, businessType);

			}
		});

		menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {

			public void onDismiss() {
				PopupMenu.dropRotation(ivType, 180, 0);
			}
		});

		menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {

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

				// Pulling down reloads from page 1; pulling up asks for the next page.
				if (refreshView.isHeaderShown()) {
					size = 1;
					businessList.clear();
					adapter.notifyDataSetChanged();
					getBusinessDatas(size, dateFlag, businessType);
				} else {
					size++;
					if (size <= totalPage) {
						getBusinessDatas(size, dateFlag, businessType);

					} else {
						// No request is made here, so updateData never runs, and the footer
						// indicator must be closed directly.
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
		// Each arrow and its surrounding row open the same menu; the arrow turns 0 to 180 on open
		// and back in the dismiss listener.
		switch (v.getId()) {
			case R.id.ll_close_dialog_id:
				finish();
				break;
		case R.id.iv_dropdown_date:
		case R.id.ll_date:
			menuDate.showAsDropDown(llDate);
			PopupMenu.dropRotation(ivDate, 0, 180);
			break;
		case R.id.iv_dropdown_type:
		case R.id.ll_type:
			menuType.showAsDropDown(llType);
			PopupMenu.dropRotation(ivType, 0, 180);
			break;
		}
	}

	/**
	 * 
	 * @Title: getBusinessDatas
	 * @Description: 获取业务查询数据
	 */
	private void getBusinessDatas(final int page, String dateFlag, final String businessType) {
		// Builds the JSON body from the filters, a fixed account type code, the stored user's
		// custId when one exists, and the page and page size as strings, then posts it
		// asynchronously.
		String URL = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_GETACCOUNTDETAILLIST);
		JSONObject obj = new JSONObject();
		tempList = new ArrayList<AccountInfo>();
		// For example, if a filter change sends request 2 while request 1 is pending, request 1's
		// reply sees seq 1 against requestSeq 2 and is ignored, so old rows never land in the
		// cleared list.
		final int seq = ++requestSeq;
		try {
			obj.put("businessType", businessType);// 收支类型
			obj.put("accType", "30110");// 账户类型
			User user = (User) Utils.getObjectFromPreferences();
			if (user != null) {
				obj.put("custId", user.getCustId());
			}
			obj.put("dateFlag", dateFlag);
			obj.put("currentPage", String.valueOf(page));
			obj.put("pageSize", String.valueOf(PAGE_COUNT));
		} catch (Exception e) {
			e.printStackTrace();
		}

		UrlRequestUtils.post(aty, URL, obj, new ServiceCallback() {

			@Override
			public void onSuccess(String strMsg) {
				// The stale check comes before HSHud.dismiss, so a pending newer request keeps its
				// hud.
				if (seq != requestSeq) {
					return;
				}
				HSHud.dismiss();
				try {
					JSONObject jso = JSON.parseObject(strMsg);

					// A retCode other than 200 or a missing data array leaves the list unchanged,
					// but updateData still ends the refresh.
					if (jso != null && !StringUtils.isEmpty(jso.toString())) {
						int retCode = jso.getIntValue("retCode");
						if (retCode == 200) {
							JSONArray jsa = jso.getJSONArray("data");
							if (jsa != null) {
								tempList = FastJsonUtils.getBeanList(jsa.toString(), AccountInfo.class);
								// This parse runs before addAll, so a missing or non-numeric
								// totalPage throws into the catch and the page's rows are not
								// appended.
								totalPage = Integer.parseInt(jso.getString("totalPage"));
								businessList.addAll(tempList);
							}
						}
					}
				} catch (Exception e) {
					HSLoger.debug(e.getMessage());
					// Rolls the counter back after a failed later page; if page 3 fails, size
					// becomes 2 and the next pull-up asks for page 3 again.
					if (page > 1) {
						size = page - 1;
					}
					HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
				}
				updateData();
			}

			@Override
			public void onFailure(String msg) {
				HSLoger.systemOutLog(msg);
				// Stale failures are still logged, because logging happens before the check.
				if (seq != requestSeq) {
					return;
				}
				if (page > 1) {
					size = page - 1;
				}
				HSHud.dismiss();
				updateData();
			}
		});
	}

	/**
	 * Ends the pull-to-refresh animation and repaints the list from businessList.
	 */
	protected void updateData() {
		listView.onRefreshComplete();
		adapter.refresh();
	}

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return businessList.size();
		}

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
			// The position doubles as the id, so ids are not stable when the list is cleared.
			return position;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// Table rows are built only when a view is first inflated; reused views keep their
			// rows and only have values reset below.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_account_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);

				holder.hsTableView.addTableItem(0, getString(R.string.serial_number_of_business), "");
				holder.hsTableView.addTableItem(1, getString(R.string.business_date), "");
				holder.hsTableView.addTableItem(2, getString(R.string.trans_type), "");
				holder.hsTableView.addTableItem(3, getString(R.string.using_sum), "");
				holder.hsTableView.addTableItem(4, getString(R.string.after_deal_sum), "");
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				// Row 0 is hidden right after commit, though it still gets the source transaction
				// number below.
				holder.hsTableView.hideTableItem(0);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			// UI赋值开始
			AccountInfo business = businessList.get(position);
			// Maps each known transaction code to a fixed index in transTypes, which therefore
			// needs at least 11 entries; X14000 and X11000 share index 10, and any other code
			// leaves type null.
			String transType = business.getTransType();
			String sourceTransNo = business.getSourceTransNo();
			String type = null;

			if (transType.equals("M61000")) {
				type = transTypes[0];
			} else if (transType.equals("M32000")) {
				type = transTypes[1];
			} else if (transType.equals("L13000")) {
				type = transTypes[2];
			} else if (transType.equals("L13200")) {
				type = transTypes[3];
			} else if (transType.equals("K13000")) {
				type = transTypes[4];
			} else if (transType.equals("L13100")) {
				type = transTypes[5];
			} else if (transType.equals("S72000")) {
				type = transTypes[6];
			} else if (transType.equals("X10530")) {
				type = transTypes[7];
			} else if (transType.equals("X10630")) {
				type = transTypes[8];
			} else if (transType.equals("L33000")) {
				type = transTypes[9];
			} else if (transType.equals("X14000") || transType.equals("X11000")) {
				type = transTypes[10];
			}

			holder.hsTableView.setText(R.id.tv_right, 0, sourceTransNo);
			holder.hsTableView.setText(R.id.tv_right, 1, business.getTransDate());
			holder.hsTableView.setText(R.id.tv_right, 2, type);
			holder.hsTableView.setText(R.id.tv_right, 3, Utils.retainDecimals(2, business.getAmount()));
			// A businessType of "1" is shown as income in income_red; any other value is shown as
			// expenditure in pay_green.
			holder.hsTableView.setText(R.id.tv_left, 3, business.getBusinessType().equals("1") ? getString(R.string.income) : getString(R.string.expenditure));
			holder.hsTableView.setTextColor(R.id.tv_right, 3, business.getBusinessType().equals("1") ? R.color.income_red : R.color.pay_green);
			holder.hsTableView.setText(R.id.tv_right, 4, Utils.retainDecimals(2, business.getAccBalanceNew()));
			// UI赋值结束
			return v;
		}
	};

	/**
	 * Caches the inflated table so getView does not look it up again on reuse.
	 */
	static class ViewHolder {
		HSTableView hsTableView;

	}

}
