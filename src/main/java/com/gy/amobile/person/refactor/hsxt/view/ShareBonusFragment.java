/*
 * Shows the logged-in user's share dividend summary and a paged list of dividend records, loaded
 * from a server endpoint one page at a time. initData wires the pull-to-refresh list and makes the
 * first request. requestData sends curPage and pageSize, fills the header with the dividend year
 * and total, and merges each page into listBean, which backs the adapter. Pull-down resets to page
 * 1 and pull-up moves to the next page, while curPage and totalPage are shared across these calls.
 * Item and text clicks open detail screens and pass along the dividendYear from the last
 * successful response.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.adapter.ProjectShareBonusAdapter;
import com.gy.amobile.person.refactor.hsxt.model.TrusteeShipStockWFConfigParam;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.view.LingkaHomeFragment;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 股本分红
 * 
 */
public class ShareBonusFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{

	@BindView(id = R.id.lv_share_bonus_list)
	private PullToRefreshListView lv_share_bonus_list;
	
	@BindView(id = R.id.ll_stock_bouns_acount)
	private LinearLayout ll_stock_bouns_acount;
	
	@BindView(id = R.id.no_Layout)
	private RelativeLayout no_Layout;
	
	@BindView(id = R.id.noTips)
	private TextView noTips;
	
	@BindView(id = R.id.tv_no_bonus_date, click = true )
	private TextView tv_no_bonus_date;
	
	@BindView(id = R.id.tv_share_amount_detail, click = true)
	private TextView tv_share_amount_detail;
	
	@BindView(id = R.id.tv_dividendYear)
	private TextView tv_dividendYear;
	
	@BindView(id = R.id.tv_wram_share_bonus_info)
	private TextView tv_wram_share_bonus_info;
	
	@BindView(id = R.id.tv_invest_share_bonus_total_money)
	private TextView tv_invest_share_bonus_total_money;
	
	@BindView(click = true, id = R.id.double_icon)
	private ImageView double_icon;
	
	/**
	 * Page numbers start at 1. A failed request on a later page steps this back, so the next
	 * pull-up asks for the same page again.
	 */
	private int curPage = 1;
	
	/**
	 * Taken from each parsed response, even one whose retCode is not 200, and compared with
	 * curPage by isNext.
	 */
	private int totalPage;
	
	private int pageSize = 10;
	
	/**
	 * Holds every page loaded so far in display order. onItemClick indexes into it, so it must
	 * match the rows shown by the adapter.
	 */
	private List<TrusteeShipStockWFConfigParam> listBean;
	
	private List<TrusteeShipStockWFConfigParam> shareBonusList;
	
	private String dividendYear;
	
	private String getStockHsb;
	
	/**
	 * Null when the no-argument constructor is used. Clicks that need it either skip the call or
	 * pass null on to FragmentUtils.
	 */
	private final HsxtHomeRecFragment fragment;
	
	private Context context;
	
	/**
	 * Used to turn the detail link back on two seconds after it is disabled.
	 */
	private Handler handler = new Handler();
	
	public ShareBonusFragment() {
		this(null);
	}

	public ShareBonusFragment(HsxtHomeRecFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// Inflated with no parent, so nothing is attached to the container here.
		return inflater.inflate(R.layout.hsxt_share_bonus_fragment, null);
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		no_Layout.setBackgroundColor(Color.WHITE);
		// no_Layout only appears through setEmptyView on the list, which happens on a failed or
		// unusable response.
		noTips.setText(resources.getString(R.string.no_data));
	}
	
	@Override
	protected void initData() {
		super.initData();
		tv_no_bonus_date.setText(Html.fromHtml(resources.getString(R.string.no_bonus_date_prompt))); 
		// Must exist before requestData runs, because the success path clears and adds to this
		// list.
		listBean = new ArrayList<TrusteeShipStockWFConfigParam>();
		
		lv_share_bonus_list.setOnRefreshListener(this);
		// BOTH turns on pull-down reload and pull-up paging, which go to the two
		// OnRefreshListener2 callbacks.
		lv_share_bonus_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_share_bonus_list.setOnItemClickListener(this);
		
		requestData();
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for Utils.noLogin, which requestData calls when no user is stored.
		this.context = context;
	}

	/**
	 * 请求公司查询股本分红接口
	 */
	private void requestData() {
		// With no stored user no request is made, and only the login prompt runs.
		final User user = (User) Utils.getObjectFromPreferences();
		if (user == null) {
			Utils.noLogin(context, "blue");
		} else {
			String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.TRUSTEESHIP_QUERYWFTRUSTEESHIPSTOCKCONFIGLISTPAGE);
			StringParams params = new StringParams();
			params.put("custId", user.getCustId());
			params.put("curPage", curPage + "");
			params.put("pageSize", pageSize + "");
			// The response handling below assumes a JSON object with retCode, totalPage and data,
			// where data holds trusteeShipList and trusteeShipInfo.
			UrlRequestUtils.getNoDialog(getActivity(), url, params, new ServiceCallback() {
				@Override
				public void onSuccess(String json) {
					HSHud.dismiss();
					try {
						JSONObject jso = JSON.parseObject(json);
						if (jso != null) {
							totalPage = jso.getIntValue("totalPage");
							if (jso.getString("retCode").equals("200")) {
								ll_stock_bouns_acount.setVisibility(View.VISIBLE);
								tv_wram_share_bonus_info.setVisibility(View.VISIBLE);
								
								JSONObject data = jso.getJSONObject("data");
								JSONArray retCartJsonArray = data.getJSONArray("trusteeShipList"); 
								JSONObject trusteeShipInfo = data.getJSONObject("trusteeShipInfo");
								dividendYear = trusteeShipInfo.getString("dividendYear");
								getStockHsb = trusteeShipInfo.getString("getStockHsb");
								tv_dividendYear.setText(dividendYear);
								tv_invest_share_bonus_total_money.setText(Utils.stringFormat(getStockHsb, Utils.getNumberFormat()));
								
								// An empty array keeps listBean unchanged and hides the list
								// behind the no-bonus prompt.
								if(retCartJsonArray.size() > 0) {
									shareBonusList = FastJsonUtils.getBeanList(retCartJsonArray.toString(), TrusteeShipStockWFConfigParam.class);
									// Page 1 replaces the content, which covers pull-down reloads.
									// Later pages append. For example, pages 1 and 2 of 10 rows
									// each give 20 entries, and a new adapter is set over that
									// same list.
									if (curPage == 1) {
										listBean.clear();
										listBean.addAll(shareBonusList);
									} else {
										listBean.addAll(shareBonusList);
									}
									lv_share_bonus_list.setVisibility(View.VISIBLE);
									lv_share_bonus_list.setAdapter(new ProjectShareBonusAdapter(getContext(), listBean));
								} else {
									tv_no_bonus_date.setVisibility(View.VISIBLE);
									no_Layout.setVisibility(View.GONE);
									lv_share_bonus_list.setVisibility(View.GONE);
								}
							} else {
								// Rolls back the increment made in onPullUpToRefresh. For example,
								// a failed page 3 returns curPage to 2.
								if (curPage > 1) {
									curPage -= 1;
								}
								ll_stock_bouns_acount.setVisibility(View.GONE);
								lv_share_bonus_list.setEmptyView(no_Layout);
							}
						} else {
							ll_stock_bouns_acount.setVisibility(View.GONE);
							lv_share_bonus_list.setEmptyView(no_Layout);
						}
					} catch (Exception e) {
						e.printStackTrace();
						lv_share_bonus_list.setEmptyView(no_Layout);
						ll_stock_bouns_acount.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void onFailure(String msg) {
					super.onFailure(msg);
					// 数据获取失败时，显示报错的界面
					if (curPage > 1) {
						curPage--;
					}
					lv_share_bonus_list.setEmptyView(no_Layout);
					ll_stock_bouns_acount.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		
		switch (v.getId()){
		// 返回还原
				case R.id.double_icon:
					if( fragment != null){
						fragment.reductionView(true);
					}
					break;
				//股本账户查询
				case R.id.tv_share_amount_detail:
					
					Intent intent = new Intent(getActivity(), ShareBonusDetailActivity.class);
					intent.putExtra("dividendYear", dividendYear);
					// Uses dividendYear from the last successful response. It is null if no
					// response has arrived yet.
					getActivity().startActivity(intent);
					
					// Disabled for two seconds so quick repeated taps do not open several detail
					// activities.
					tv_share_amount_detail.setClickable(false);
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							tv_share_amount_detail.setClickable(true);
						}
					}, 2000);
					break;
				case R.id.tv_no_bonus_date:
					FragmentUtils.addFragment(getActivity(), new LingkaHomeFragment(), fragment, null , R.id.content);
					break;
		}
	}
	
	/**
	 * 下拉
	 */
	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// Going back to page 1 makes the next success clear listBean rather than append to it.
		curPage = 1;
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				requestData();
				// Closes the refresh indicator in the same runnable that starts the request, after
				// a 500 ms delay.
				refreshView.onRefreshComplete();
			}
		}, 500);
	}
	/**
	 * 上拉
	 */
	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {

		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// For example, with totalPage 3 and curPage 2 this moves to page 3. At page 3 no
				// request is made.
				if (isNext()) {
					curPage += 1;
					requestData();
				} else if (!listBean.isEmpty() && curPage >= 1 &&isAdded()) {
					ViewInject.toast(resources.getString(R.string.no_date));
				}
				refreshView.onRefreshComplete();
			}
		}, 500);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Bundle bundle = new Bundle();
		// 查询数据
		TrusteeShipStockWFConfigParam trusteeShipStockWFConfigParam = listBean.get(position - 1);
		
		int bonusStatus = trusteeShipStockWFConfigParam.getacquisitionBasisStatus();
		// Status 0 opens the card grant query with the item's ids and acquisition method. Any
		// other status opens the dividend detail fragment.
		if(bonusStatus == 0){

			String detailId = trusteeShipStockWFConfigParam.getDetailId();
			//获取方式
			int AcquisitionMethod =  trusteeShipStockWFConfigParam.getAcquisitionMethod();
			String cardApplyId = trusteeShipStockWFConfigParam.getCardApplyId();
			
      		Intent intent = new Intent(getActivity(), HushengCardGrantQueryActivity.class);
      		intent.putExtra("detailId", detailId);
      		intent.putExtra("cardApplyId", cardApplyId);
      		intent.putExtra("acquisitionMethod", AcquisitionMethod);
      		getActivity().startActivity(intent);
			
			
			// Also disables the header detail link for two seconds, the same as a direct tap on
			// it.
			tv_share_amount_detail.setClickable(false);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					tv_share_amount_detail.setClickable(true);
				}
			}, 2000);
		}else {
			// Sets the year on the list element itself before it is serialized into the bundle.
			trusteeShipStockWFConfigParam.setDividendYear(dividendYear);
			bundle.putSerializable("trusteeShipStock", trusteeShipStockWFConfigParam);
			
			String detailId =  trusteeShipStockWFConfigParam.getDetailId();
			bundle.putString("detailId", detailId);
			
			FragmentUtils.addFragment(getActivity(), new ShareBonusDetailFragment(), fragment ,  bundle, R.id.content);
		}
		
	}
	
	/**
	 * 是否有下一页
	 */
	private boolean isNext() {
		// For example, totalPage 0, from a failed parse or missing field, is never greater than
		// curPage, so pull-up does not load more.
		return totalPage > curPage;
	}
}
