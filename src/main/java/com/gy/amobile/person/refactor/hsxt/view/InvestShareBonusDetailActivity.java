/*
 * Shows one customer's share-bonus grant records in a dialog-sized window as a pull-to-refresh
 * list, fetched page by page for a chosen period. initData reads the customer id, setRootView
 * sizes the window, and initWidget wires the year menu and list, then requests page 1.
 * getBusinessDatas sends a GET, merges the parsed rows into advantages, and calls updateData,
 * which stops the pull indicator and redraws the adapter. The fields size, totalPage, dateFlag and
 * advantages are shared between the menu, the refresh listener and the network callback.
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
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.InvestShareBonusDetailBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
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

/**
 * 分享生息奖金查询明细
 *
 */
public class InvestShareBonusDetailActivity extends BaseActivity {

	@BindView(id = R.id.tv_title_id)
	private TextView tvTitle;

	@BindView(id = R.id.tv_hsxt_business_qkey_type, click = false)
    private TextView tvType;

	@BindView(id = R.id.iv_dropdown_type, click = false)
    private ImageView ivType;

	@BindView(id = R.id.tv_hsxt_business_qkey_date, click = false)
	private TextView tvDate;

	/**
	 * Only this arrow, llDate and close_dialog are bound with click = true, so widgetClick
	 * receives them; the type label and its arrow are bound without click handling.
	 */
	@BindView(id = R.id.iv_dropdown_date, click = true)
	private ImageView ivDate;

	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;

	@BindView(id = R.id.ll_close_dialog_id, click = true)
	private View close_dialog;

	@BindView(id = R.id.ll_date, click = true)
	private LinearLayout llDate;

	@BindView(id = R.id.tv_tips)
	private TextView tvTips;

	/**
	 * Year picker built in initWidget from dates; its item clicks change dateFlag and restart
	 * paging.
	 */
	private PopupMenu menuDate;
	private ListviewAdapter adapter = new ListviewAdapter();

	/**
	 * Current page, 1-based. It is reset to 1 by a header pull or a year change, and the network
	 * callback compares it to 1 to decide whether to replace or append rows.
	 */
	private int size = 1;
	/**
	 * Page count from the last response with retCode "200"; it stays 0 until such a response
	 * arrives, so a footer pull before then goes straight to the "no data" toast.
	 */
	private int totalPage;
	/**
	 * Default matches menu index 0, which initWidget preselects.
	 */
	private String dateFlag = "oneYear";
	private String custId = "";

	private String[] dates;

	/**
	 * Backing list of the adapter; pages after the first are appended to it.
	 */
	private List<InvestShareBonusDetailBean> advantages;

	@Override
	protected void initData() {
		super.initData();
		advantages = new ArrayList<InvestShareBonusDetailBean>();
		dates = new String[] { "2016" };

		// With no stored user, custId stays "" and is still sent as the request parameter.
		User user = ((User) Utils.getObjectFromPreferences());
		if (user != null) {
			custId = user.getCustId();
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.invest_share_bonus_detail_dialog_activity);

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// For a 1080×1920 display the window becomes 972 wide and 1536 tall.
		p.height = (int) (d.getHeight() * 0.8);
		p.width = (int) (d.getWidth() * 0.9);
		getWindow().setAttributes(p);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		tvTitle.setText(getString(R.string.invest_share_bonus_detail_query));
		ivType.setVisibility(View.GONE);
		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);
		tvDate.setText("2016年");
		tvType.setText(getResources().getString(R.string.grant_detail));

		menuDate.setSelectorItem(0);
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tvDate.setText(dates[position]);
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate, 180F, 0F);
				menuDate.dismiss();

				// The old rows are dropped and paging restarts at page 1, so rows from the
				// previous period are not mixed with the new period's.
				advantages.clear();
				size = 1;

				// Positions 0–2 map to the three period flags; any other position keeps the
				// previous dateFlag.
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
				PopupMenu.dropRotation(ivDate, 180F, 0F);
			}
		});

		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		// tvTips is shown whenever the adapter reports zero rows.
		listView.setEmptyView(tvTips);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// A header pull reloads page 1; a footer pull advances one page.
				if (refreshView.isHeaderShown()) {
					size = 1;
					getBusinessDatas(size, dateFlag);
				} else {
					size++;
					// With totalPage = 3 and size at 3, a footer pull makes size 4, which exceeds
					// 3, so no request is sent and the indicator is closed with a toast.
					if (size <= totalPage) {
						getBusinessDatas(size, dateFlag);
					} else {
						refreshView.onRefreshComplete();
						ViewInject.toast(getString(R.string.no_date));
					}
				}
			}
		});

		getBusinessDatas(size, dateFlag);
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
			// The arrow turns to 180° while the menu is open; the dismiss listener turns it back.
			menuDate.showAsDropDown(llDate);
			PopupMenu.dropRotation(ivDate, 0F, 180F);
			break;
		}
	}

	/**
	 * 明细查询
	 */
	private void getBusinessDatas(int size, String dataFlag) {

		// The query carries the customer id, the period flag and the page number as a string.
		String url = PersonHsxtConfig
				.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_ACCOUNT_QUERY_INVEST_DICIDENDS_LIST);
		StringParams params = new StringParams();
		params.put("custId", custId);
		params.put("dateFlag", dataFlag);
		params.put("curPage", "" + size);

		// Inside the callback the page is read from the field size, not from this method's
		// parameter.
		UrlRequestUtils.get(aty, url, params, new ServiceCallback() {
			@Override
			public void onSuccess(String json) {
				try {
					JSONObject jso = JSON.parseObject(json);
					if (jso != null) {

						if (jso.getString("retCode").equals("200")) {
							JSONObject data = jso.getJSONObject("data");
							JSONArray result = null;
							if (data != null) {
								result = data.getJSONArray("result");
							}
							if (result != null) {
								List<InvestShareBonusDetailBean> listData;
								try {
									// Page 1 replaces the list; any later page is appended below
									// the rows already loaded.
									if (InvestShareBonusDetailActivity.this.size == 1) {
										advantages.clear();
									}

									listData = FastJsonUtils.getBeanList(
											result.toString(),
											InvestShareBonusDetailBean.class);
									advantages.addAll(listData);

									updateData();
								} catch (Exception e) {
									e.printStackTrace();
									HSHud.showErrorMessage(aty, getResources()
											.getString(R.string.loading_failed));
									updateData();
								}
							} else {
								if (InvestShareBonusDetailActivity.this.size == 1) {
									advantages.clear();
								}
								updateData();
							}
							// totalPage is taken from the top-level object, not from data, and
							// only on the "200" path.
							totalPage = jso.getIntValue("totalPage");
						} else {
							ViewInject
									.toast(getString(R.string.request_failed));
							updateData();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					HSHud.showErrorMessage(aty, getResources()
							.getString(R.string.loading_failed));
					updateData();
				}

				// The hud is dismissed on every path through onSuccess, including parse failures.
				HSHud.dismiss();

				HSLoger.systemOutLog("json---------------->" + json);
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				HSHud.showErrorMessage(aty, msg);
				HSHud.dismiss();
				// This undoes the footer pull's increment: if a request for page 3 fails, size
				// drops back to 2, so the next pull asks for page 3 again.
				if (InvestShareBonusDetailActivity.this.size > 1)
					InvestShareBonusDetailActivity.this.size--;
				// This ends the pull indicator and redraws; rows already loaded are kept.
				updateData();
			}
		});
	}

	protected void updateData() {
		// Every callback path ends here so the pull indicator never stays open.
		listView.onRefreshComplete();
		adapter.refresh();
	}


	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return advantages.size();
		}

		/**
		 * Both notifications are sent, so the list redraws from the current contents of
		 * advantages.
		 */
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

		/**
		 * The holder is reused with its row view, but its four text views are looked up again on
		 * each call before the bean's date, grant number and two amounts are filled in.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(aty, R.layout.invest_share_bonus_adapter, null);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			InvestShareBonusDetailBean bonusBean = advantages.get(position);
			holder.tv_grant_date = (TextView) convertView.findViewById(R.id.tv_grant_date);
			holder.tv_grant_husheng_money = (TextView) convertView.findViewById(R.id.tv_grant_husheng_money);
			holder.tv_to_cash_hsb= (TextView) convertView.findViewById(R.id.tv_to_cash_hsb);
			holder.tv_consume_hsb = (TextView) convertView.findViewById(R.id.tv_consume_hsb);

			holder.tv_grant_date.setText(bonusBean.getGrantDate());
			holder.tv_grant_husheng_money.setText(bonusBean.getGrantNumber());
			holder.tv_to_cash_hsb.setText(bonusBean.getCashhsb());
			holder.tv_consume_hsb.setText(bonusBean.getConsumehsb());

			return convertView;
		}

		class ViewHolder {
			private TextView tv_grant_date;
			private TextView tv_grant_husheng_money;
			private TextView tv_to_cash_hsb;
			private TextView tv_consume_hsb;
		}
	}

}
