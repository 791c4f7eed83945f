/*
 * Shows a paged list of share bonus rows for the stored customer in a dialog-sized window, with a
 * year menu above it. initData sets the year, customer id and backing list, and initWidget wires
 * the menu and pull-to-refresh and loads page 1. getBusinessDatas requests one page. Its callback
 * clears advantages when the field size is 1, appends the rows, and redraws through updateData.
 * size is the page counter shared by the refresh listener, the menu and the callback, and
 * totalPage from the last reply bounds paging up. The window closes on its close row or when a
 * GyCloseDialogEvent arrives over EventBus.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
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
import com.gy.amobile.person.refactor.hsxt.model.TrusteeShipStockWFConfigParam;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShareBonusDetailActivity extends BaseActivity {

	
	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;

	/**
	 * 查询时间
	 */
	@BindView(id = R.id.ll_date, click = true)
	private LinearLayout llDate;
	
	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;
	@BindView(id = R.id.iv_dropdown_date, click = true)
	private ImageView ivDate;
	private PopupMenu menuDate;

	@BindView(id = R.id.iv_dropdown_type)
	private ImageView ivType;
	
	/**
	 * 标题
	 */
    @BindView(id = R.id.tv_title_id)
    private TextView tvTitle;
	
	/**
	 * listview
	 */
	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;
	/**
	 * Reads advantages directly, so every change to that list must be followed by a notify call.
	 */
	private ListviewAdapter adapter = new ListviewAdapter();

	/**
	 * 列表为空时显示的提示
	 */
	@BindView(id = R.id.tv_tips)
	private TextView tvTips;
	

    /**
     * 返回
     */
    @BindView(id = R.id.ll_close_dialog_id, click = true)
    private View close_dialog;
	/**
	 * Rows of every loaded page, in request order.
	 */
	private List<TrusteeShipStockWFConfigParam> advantages;
	/**
	 * Holds only dividendYear, and it is the array passed to the menu.
	 */
	private String[] dates;
	/**
	 * Page count from the last successful reply. It is 0 until then.
	 */
	private int totalPage;
	/**
	 * Current 1-based page. The success callback reads this field, not its curPage argument, so it
	 * must be set before each request.
	 */
	private int size = 1;
	/**
	 * Sent as dateFlag on each request. The menu rewrites it from the picked position.
	 */
	private String dateFlag = "oneYear";
	/**
	 * Sent as custId. It stays empty when no User is stored in preferences.
	 */
	private String custId = "";
	private String dividendYear;

	@Override
	public void setRootView() {
		setContentView(R.layout.hosting_project_share_bonus_detail_dialog_activity);
		
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        LayoutParams p = getWindow().getAttributes();
        // Same sizing as the other dialog screens but 80% of the height. For example, 1920 pixels
        // tall gives 1536.
        p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        getWindow().setAttributes(p);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// Falls back to the fixed year when no non-empty dividendYear extra is passed. Either way
		// the year suffix is appended for display.
		dividendYear="2016"+"年";
		if (getIntent()!=null && !StringUtils.isEmpty(getIntent().getStringExtra("dividendYear"))) {
			dividendYear = getIntent().getStringExtra("dividendYear")+"年";
		}
		advantages = new ArrayList<TrusteeShipStockWFConfigParam>();
		dates = new String[] {
				dividendYear
		};
		User objectFromPreferences = (User) Utils.getObjectFromPreferences();
		if (objectFromPreferences!=null) {
			custId = objectFromPreferences.getCustId();
		}
		// 注册事件通知广播
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	
	// Event处理事件
	public void onEventMainThread(GyEvent.GyCloseDialogEvent Event) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData, so a finished screen no longer receives close
		// events.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		tvTitle.setText(getString(R.string.hosting_project_share_bonus_detail));
		ivType.setVisibility(View.GONE);
		// The popup is half of the inherited width value.
		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);
		tvDate.setText(dividendYear);
		tvType.setText(getResources().getString(R.string.share_bonus));
		menuDate.setSelectorItem(0);
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvDate.setText(dates[position]);
				menuDate.setSelectorItem(position);
				// Turns the arrow back to its closed angle. onDismiss does the same when the popup
				// is closed without a pick.
				PopupMenu.dropRotation(ivDate, 180f, 0f);
				menuDate.dismiss();
				// Drops the previous range's rows and redraws the list at once.
				advantages.clear();
				adapter.notifyDataSetChanged();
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

				default:
					break;
				}
				size = 1;
				// Reloads from page 1 for the picked range.
				getBusinessDatas(size,dateFlag);
			}
		});
		
		menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				PopupMenu.dropRotation(ivDate, 180f, 0f);
			}
		});
		
		listView.setAdapter(adapter);
		// BOTH enables pull-down to reload and pull-up to load the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(tvTips);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down resets to page 1, and the callback then replaces the list. Pull-up
				// advances the page. For example, with totalPage 3 and size 3, size becomes 4 and
				// exceeds 3, so only the spinner stops and a toast shows, with no request.
				if (refreshView.isHeaderShown()) {
					size = 1;
				} else {
					size++;
					if (size > totalPage) {
						refreshView.onRefreshComplete();
						ViewInject.toast(getString(R.string.no_date));
						return;
					}
				}
				getBusinessDatas(size, dateFlag);
			}
		});
		// First load uses page 1 and the one-year flag.
		getBusinessDatas(size, dateFlag);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_date:
		case R.id.iv_dropdown_date:
			menuDate.showAsDropDown(llDate);
			PopupMenu.dropRotation(ivDate, 0f, 180f);
			break;
		case R.id.ll_close_dialog_id:
			finish();
			break;
		}
	}

	// 获取数据
	private void getBusinessDatas(int curPage, String dateFlag) {
		String url = PersonHsxtConfig
				.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_ACCOUNT_QUERY_INVEST_DICIDENDS_LIST);
		StringParams p = new StringParams();
		p.put("custId",custId);
		p.put("dateFlag", dateFlag);
		p.put("curPage", curPage + "");
		UrlRequestUtils.get(aty, url, p, new ServiceCallback() {

			@Override
			public void onSuccess(String json) {
				JSONObject jso;
				try {
					jso = JSON.parseObject(json);
					if (jso != null) {
						String retCode = jso.getString("retCode");
						if (retCode.equals("200")) {
							JSONObject data = jso.getJSONObject("data");
							JSONArray jsonArray = null;
							if (data != null) {
								jsonArray = data.getJSONArray("result");
							}
							if (jsonArray != null) {
								try {
									// Page 1 replaces the list, while later pages append to it.
									if (size == 1) {
										advantages.clear();
									}
									advantages.addAll(FastJsonUtils.getBeanList(
											jsonArray.toString(), TrusteeShipStockWFConfigParam.class));
									updateData();
								} catch (Exception e) {
									e.printStackTrace();
									HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
								}
							} else {
								// A reply without a result array still empties the list on page 1,
								// so the empty tips view shows.
								if (size == 1) {
									advantages.clear();
								}
								updateData();
							}
							// totalPage is read from the top-level object, not from data.
							totalPage = jso.getIntValue("totalPage");
						} else {
							ViewInject.toast(getString(R.string.request_failed));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after any 200 or non-200 reply and after a parse error, so the refresh
				// spinner always stops.
				HSHud.dismiss();
				listView.onRefreshComplete();
				HSLoger.systemOutLog("json---------------->" + json);
			}

			@Override
			public void onFailure(String strMsg) {
				super.onFailure(strMsg);
				HSHud.showErrorMessage(aty, strMsg);
				HSHud.dismiss();
				// Rolls the page back so the next pull-up asks for the same page again. For
				// example, a failed page 3 leaves size at 2, and the next pull-up requests 3.
				if (size > 1)
					size--;
				updateData();
			}
		});
	}

	/**
	 * Stops the pull indicator and redraws the rows. The callbacks call it after changing
	 * advantages.
	 */
	protected void updateData() {
		listView.onRefreshComplete();
		adapter.refresh();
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
			// Ids are positions, so they are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses a row's holder when Android passes back a recycled view. The five TextViews
			// are still looked up on each call.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(aty, R.layout.project_share_bonus_adapter, null);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			TrusteeShipStockWFConfigParam trusteeShipStockWFConfigParam = advantages.get(position);
			holder.tv_husheng_number = (TextView) convertView.findViewById(R.id.tv_husheng_number);
			holder.tv_share_ratio = (TextView) convertView.findViewById(R.id.tv_share_ratio);
			holder.tv_obtain_method = (TextView) convertView.findViewById(R.id.tv_obtain_method);
			holder.tv_total_project_revenue = (TextView) convertView.findViewById(R.id.tv_total_project_revenue);
			holder.tv_share_bonus_husheng_money = (TextView) convertView.findViewById(R.id.tv_share_bonus_husheng_money);
			// The same texts as the share bonus list's rows (ProjectShareBonusAdapter).
			holder.tv_husheng_number.setText(Utils.subsectionsHsReNo(trusteeShipStockWFConfigParam.getEntResNo()));
			// When acquisitionBasisStr equals the fixed label, the ratio shows --. Otherwise the
			// proportion is scaled to percent, so 0.05 becomes Utils.formatPrice(5.0) followed by
			// %.
			holder.tv_share_ratio.setText("发卡中".equals(trusteeShipStockWFConfigParam.getacquisitionBasisStr()) ? "--"
					: Utils.formatPrice(trusteeShipStockWFConfigParam.getStockProportion() * 100.0) + "%");
			holder.tv_obtain_method.setText(trusteeShipStockWFConfigParam.getsetAcquisitionMethodStr());
			holder.tv_total_project_revenue.setText(trusteeShipStockWFConfigParam.getIsProfitStr());
			holder.tv_share_bonus_husheng_money.setText(trusteeShipStockWFConfigParam.getacquisitionBasisStr());
			return convertView;
		}
		
		class ViewHolder {
			private TextView tv_husheng_number;
			private TextView tv_share_ratio;
			private TextView tv_obtain_method;
			private TextView tv_total_project_revenue;
			private TextView tv_share_bonus_husheng_money;
		}
	}
}
