/*
 * Shows the logged-in user's refund records in a pull-to-refresh list that loads 10 records per
 * page. initData registers with EventBus, reads the user from preferences, creates the
 * accumulating list and the adapter, and requests page 1. Each request carries currentPage. Its
 * reply comes back through handler: msg.what 200 means success and 201 means failure, arg1 holds
 * the request code 175, and arg2 holds the total page count. Pulling down resets to page 1.
 * Pulling up moves to the next page only while pages remain, and a failed reply moves currentPage
 * back.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.ListScroller;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *	我的页面----客户服务页面  ---- 退款记录页面  
 */
public class RufundRecordFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

	/**
	 * Saved in onAttach. Both the requests and the adapter use it.
	 */
	private Context context;
	@BindView(id = R.id.icon)
	private ImageView icon;
	@BindView(id = R.id.noTips)
	private TextView noTips;
	@BindView(id = R.id.no_Layout)
	private RelativeLayout no_Layout;
	@BindView(id = R.id.lv_listview)
	private PullToRefreshListView listView;
	private RufundRecordAdapter adapter;
	private User user;
	/**
	 * Holds only the most recently received page.
	 */
	private List<QueryPayRefundListBean> payRefundList;
	/**
	 * Holds every loaded page in order. The adapter shows this same list object.
	 */
	private List<QueryPayRefundListBean> payRefundListAll;
	/**
	 * Request code that handler matches against msg.arg1 to pick out replies to this query.
	 */
	private final int QUERYPAYREFUNDLIST =175;//退款记录
	/**
	 * Pages start at 1. This number is sent as curPage.
	 */
	private int currentPage=1;//当前的页数
    /**
     * Stays 0 until a non-empty success arrives, so isNext() is false before then.
     */
    private int totalPage=0;//总页数
    
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.hsxt_rufund_record_fragment, null);
	}

	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context=context;
	}


	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		noTips.setText(resources.getString(R.string.no_refund_money_order));
	}


	@Override
	protected void initData() {
		super.initData();
		// The guard prevents a second registration if initData runs again. onDestroyView undoes
		// it.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		user = (User) Utils.getObjectFromPreferences();
		payRefundList=new ArrayList<QueryPayRefundListBean>();
		payRefundListAll=new ArrayList<QueryPayRefundListBean>();
		requestData();
		adapter = new RufundRecordAdapter(context, payRefundListAll);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(new ListScroller(getActivity()));
		listView.setAdapter(adapter);
		// BOTH enables pull-down and pull-up, which map to the two OnRefreshListener2 callbacks.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	/**
	 * 网络请求数据
	 */
	private void requestData() {
		// Without a stored user, no request is sent and the list stays empty.
		if (user != null) {
			String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.AFTERSERVICE_QUERYPAYREFUNDLIST);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", user.getCustId());
			map.put("eachPageSize", 10);
			// The status filter is sent as a single comma-separated string.
			map.put("statuses", "0,1,-1");
			map.put("curPage",currentPage);
			UrlRequestUtils.requestForList(context, url, map, HttpMethod.POST, true, handler,QueryPayRefundListBean.class, QUERYPAYREFUNDLIST);
		
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage=1;
		requestData();
		// The refresh indicator is ended right after the request is issued, not when its reply is
		// handled.
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isNext()) {
			// The page number is advanced before the request. If the request fails, the 201 branch
			// steps it back.
			currentPage++;
			requestData();
		} else {
			ViewInject.toast(resources.getString(R.string.no_date));
		}
		refreshView.onRefreshComplete();
		
	}
	
	/**
	 * 判断是否还有下一页
	 * 
	 * @return
	 */
	private boolean isNext() {
		// For example, with totalPage 3: currentPage 2 gives true, so page 3 loads; currentPage 3
		// gives false, so the no-data toast appears.
		return totalPage > currentPage;
	}
	
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 200:
					switch (msg.arg1) {
					case QUERYPAYREFUNDLIST://175
						payRefundList=(List<QueryPayRefundListBean>) msg.obj;
						// An empty page clears every loaded row whatever the page number, and
						// shows no_Layout as the empty view.
						if (payRefundList.size() <= 0) {
							if(payRefundListAll!=null){
								payRefundListAll.clear();
							    adapter.refresh(payRefundListAll);
							}
						   listView.setEmptyView(no_Layout);
						} else{
							// The total page count comes from arg2 and is used by isNext().
							totalPage =msg.arg2;
						   // Page 1 replaces the old rows, which keeps a pull-down from
						   // duplicating them. Later pages are appended.
						   if (currentPage == 1) {
							 payRefundListAll.clear();
							 payRefundListAll.addAll(payRefundList);
							} else {
							 payRefundListAll.addAll(payRefundList);
							}
						   adapter.refresh(payRefundListAll);
						}
						break;
					default:
						break;
				}
					break;
			    case 201:
					switch (msg.arg1) {
					case QUERYPAYREFUNDLIST:
						// Undoes the increment from onPullUpToRefresh so the next pull-up asks for
						// the same page again. For example, if page 3 fails, currentPage returns
						// to 2.
						if (currentPage > 1) {
							currentPage--;
						}
						listView.setEmptyView(no_Layout);
						// Switches the empty tip to the network message. Only initWidget sets the
						// no-record text.
						noTips.setText(resources.getString(R.string.no_network_data));
						break;
					default:
						break;
			    	}
					break;
				default:
					break;
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	

	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	/**
	 * EventBus delivers onEventMainThread on the main thread. Flag 1 only shows a toast and does
	 * not reload the list.
	 */
	public void onEventMainThread(GyPersonEvent.UpdateCustomerServiceData Event) {
		if(Event!=null&&Event.getFlag()==1){
			ViewInject.toast("退款记录");
		}
			
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the registration in initData, so a destroyed view stops receiving events.
		if(EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		
	}

	
}
