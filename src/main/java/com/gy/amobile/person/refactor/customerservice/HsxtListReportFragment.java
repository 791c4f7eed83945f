/*
 * Shows the signed-in user's report list as a paged pull-to-refresh list. initData loads the
 * stored user and asks for page 1; requestComplain posts the user id, page index and a page size
 * of 10, and the handler takes the replies. A reply with what 200 and this fragment's tag carries
 * a page in obj and the page count in arg2; page 1 replaces the accumulated rows and later pages
 * are appended. Pull-down resets to page 1, pull-up moves forward only while isNext holds, and a
 * failed reply undoes a page advance.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.content.Context;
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

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.ListScroller;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的举报列表
 *
 */
public class HsxtListReportFragment extends HSBaseFragment implements OnRefreshListener2<ListView> {
	@BindView(id = R.id.lv_report_listview)
	private PullToRefreshListView listview;
	
	@BindView(id = R.id.no_Layout)
	private RelativeLayout no_Layout;
	
	@BindView(id = R.id.noTips)
	private TextView noTips;
	
	@BindView(id = R.id.tv_title, click = false )
	private TextView tv_title;
	
	@BindView(id = R.id.iv_back, click = true)
	private ImageView iv_back;
	
	private MyReportListAdapter myReportListAdapter;
	/**
	 * Sent with each request and matched against msg.arg1 in the handler, so only replies for this
	 * list are applied.
	 */
	private static final int REPORTBEANTAG = 175;
	/**
	 * Holds the most recent page from the handler; onPullUpToRefresh checks it to decide whether
	 * to show the no-more-data toast.
	 */
	private List<ReportBean> reportList;
	private User user;
	/**
	 * Rows from every page loaded so far; the adapter is always refreshed with this list, not with
	 * the latest page.
	 */
	private List<ReportBean> reportListAll = new ArrayList<ReportBean>();
	/**
	 * 1-based index of the last requested page: pull-up increments it before requesting, a failure
	 * reply decrements it.
	 */
	private int currentIndex = 1;
	/**
	 * Page count from arg2 of the last non-empty success; it stays 0 until then, so isNext is
	 * false and pull-up requests nothing.
	 */
	private int totalPage = 0;
	private Context context;
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.hsxt_list_report_fragment, null);
	}
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		tv_title.setText(resources.getString(R.string.hsxt_home_my_report));
		noTips.setText(resources.getString(R.string.not_report_order));
		
		reportList = new ArrayList<ReportBean>();
		myReportListAdapter = new MyReportListAdapter(getActivity(),reportList);
		
		listview.setOnRefreshListener(this);
		listview.setOnScrollListener(new ListScroller(getActivity()));
		listview.setAdapter(myReportListAdapter);
		listview.setMode(Mode.BOTH);
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}
	@Override
	protected void initData() {
		super.initData();
		// Without a stored user no request is sent and the list stays empty.
		user = (User) Utils.getObjectFromPreferences();
		
		if(user!=null){
			requestComplain(currentIndex);
		}
	}
	
	/**
	 * Expects what 200 for a successful list reply and 201 for a failure, with arg1 holding either
	 * the request tag or a result code.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 200:
					switch(msg.arg1){
					case REPORTBEANTAG:
						reportList =  (List<ReportBean>) msg.obj;
						if(reportList!=null && reportList.size()>0){
							// totalPage changes only on a non-empty page, so an empty page keeps
							// the earlier count.
							totalPage =  msg.arg2;
							// Page 1 replaces everything: after pulling down with three pages
							// loaded, reportListAll holds only the new first page.
							if(currentIndex == 1){
								reportListAll.clear();
								reportListAll.addAll(reportList);
							}else{
								reportListAll.addAll(reportList);
							}
							myReportListAdapter.onReferesh(reportListAll);
						}else{
							// An empty page keeps the rows already loaded; the empty view appears
							// only when the adapter has nothing to show.
							myReportListAdapter.onReferesh(reportListAll);
							listview.setEmptyView(no_Layout);
						}
					}
					break;
				case 201:
					switch(msg.arg1){
					case REPORTBEANTAG:
						listview.setEmptyView(no_Layout);
						noTips.setText(resources.getString(R.string.no_data_message));
						// Undoes the increment made in onPullUpToRefresh so the next pull-up asks
						// for the same page again; a failed page 3 leaves currentIndex at 2.
						if(currentIndex > 1){
							currentIndex--;
						}
						break;
					// Result code 22004 marks the user as kicked offline, opens the login prompt
					// and closes this screen.
					case 22004:
						// 被踢下线
						ApplicationHelper.kickedOffline = true;
						Utils.noLogin(context, "orange");
						Utils.popBackStack(getActivity());
						break;
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void requestComplain(int currentIndextmp){
		if(user==null){
			ViewInject.toast(context.getResources().getString(R.string.not_login));
		}else{
			String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.COMPLAIN_GETCOMPLAIN);
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("userId", user.getCustId());
			map.put("currentPageIndex", currentIndextmp);
			map.put("eachPageSize", 10);
			UrlRequestUtils.requestForListResut(context,
					url, 
					map, 
					HttpMethod.POST, 
					true, 
					handler, 
					ReportBean.class, 
					REPORTBEANTAG, 
					"result");
		}
	}
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			Utils.popBackStack(getActivity());
			break;

		default:
			break;
		}
	}
	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// Back to page 1 so the handler replaces rows instead of appending.
		currentIndex = 1;
		refreshView.setMode(Mode.BOTH);
		refreshView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				requestComplain(currentIndex);
				// Runs as soon as requestComplain returns, without waiting for the handler's
				// reply.
				refreshView.onRefreshComplete();
			}
		},500l);
	}
	
	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
			refreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// With totalPage 3 and currentIndex 2, page 3 is requested; once currentIndex
					// reaches 3 the toast is shown instead.
					if (isNext()) {
						currentIndex++;
						requestComplain(currentIndex);
					} else {
						if (reportList != null && reportList.size() > 0) {
							// isAdded guards the resources lookup, since this runs 500 ms later
							// and the fragment may have been detached.
							if (currentIndex >= 1&&isAdded()) {
								ViewInject.toast(resources
										.getString(R.string.no_date));
							}
						}
					}
					refreshView.onRefreshComplete();
				}
			}, 500l);
		
	}

	private boolean isNext() {
		// Strictly greater, because currentIndex is a page already requested.
		return totalPage > currentIndex;
	}
}
