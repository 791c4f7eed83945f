/*
 * Shows the user's complaint list with pull-to-refresh paging. The pull handlers set
 * currentPageIndex and call reqList, which calls getData; getData posts the customer id, page
 * size, page index and channel type as JSON through UserService, then reports to a
 * DataCallBackListener with a bean list, a failure string or null. The callback stores the page
 * figures the reply reports and switches between the loading, list and empty views. Page 1
 * replaces the shared complaints list and later pages are appended to it before the adapter is
 * refreshed.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.DataCallBackListener;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.IUserService;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.amobile.person.service.impl.UserService;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HsxtMyComplaintsFragment extends HSBaseFragment implements OnRefreshListener2<ListView> {

	private Context context;
	/** 列表加载视图 */
	@BindView(id = R.id.lv_listview)
	private PullToRefreshListView listView;
	/** 无数据的显示 */
	@BindView(id = R.id.no_Layout)
	private RelativeLayout noContentView;
	@BindView(id = R.id.rl_loading)
	private RelativeLayout rlLoading;
	@BindView(id = R.id.title_back)
	private RelativeLayout title;
	@BindView(id = R.id.iv_left, click = true)
	private ImageView ivBack;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(id = R.id.icon)
	private ImageView icon;
	@BindView(id = R.id.noTips)
	private TextView noTips;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	/**
	 * Row count from the last callback; a failure reply sets it to 0.
	 */
	private int rows = 0;
	private int totalPage = 0;
	/**
	 * 1-based page to request. Pull-down sets it to 1 and pull-up increments it, then the callback
	 * overwrites it with the page the reply reports, or with 0 on any failure.
	 */
	private int currentPageIndex = 1;
	private int pageSize = 10;
	private int index = 0;

	private MyComplaintAdapter adapter;

	/** 存储网络数据解析出来的投诉记录 */
	private ArrayList complaints = new ArrayList();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedinstanceState) {
		return inflater.inflate(R.layout.hsxt_my_complaint, null);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		/** 初始化数据 **/
		complaints.clear();
		// Seeded with one blank ComplaintBean, so the adapter has a row and the not-empty checks
		// pass before any reply arrives.
		complaints.add(new ComplaintBean());
		listView.setVisibility(View.VISIBLE);
		title.setBackgroundResource(R.color.title_color);
		if (isAdded()) {
			tvTitle.setText(resources.getString(R.string.hsxt_home_my_complaints));
		}
		rlLoading.setVisibility(View.GONE);
		adapter = new MyComplaintAdapter(getActivity(), this, complaints);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(this);
		listView.setMode(Mode.BOTH);
	}

	@Override
	protected void initData() {
		super.initData();
		ApplicationHelper.helper.kickedOffline = false;
		// Hides the list that initWidget made visible, plus the empty view, until a request
		// reports back.
		listView.setVisibility(View.GONE);
		noContentView.setVisibility(View.GONE);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_left:
			Utils.popBackStack(getActivity());
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only when the fragment is visible to the user is the page reset to 1 before
		// Utils.setBothListView is applied to the list.
		if (getUserVisibleHint()) {
			currentPageIndex = 1;
			Utils.setBothListView(listView);
		}
		if (ApplicationHelper.kickedOffline) {
		}
	}

	/**
	 * 请求数据列表
	 */

	private void reqList() {
		// Both views start hidden; the callback, the catch block or the flag check below reveals
		// one of them.
		noContentView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		boolean flag = false;
		/** 调用网络请求 **/
		try {
			flag = getData(new DataCallBackListener() {
				@Override
				public void callBack(Object obj, int rows, int currentPage, int totalpage) {
					// Stored before obj is examined, so a failure reply leaves totalPage, rows and
					// currentPageIndex at 0.
					totalPage = totalpage;
					HsxtMyComplaintsFragment.this.rows = rows;
					currentPageIndex = currentPage;
					if (obj != null) {
						if (obj instanceof String) {
							String errorMsg = (String) obj;
							// The duplicate-access failure, which getData also keeps from
							// toasting, leaves loaded rows visible if there are any and otherwise
							// shows the empty view.
							if (errorMsg.equals("重复访问")) {
								if (complaints.isEmpty()) {
									rlLoading.setVisibility(View.GONE);
									noContentView.setVisibility(View.VISIBLE);
									noTips.setText(R.string.hsxt_home_my_nodata_complaints);
									if (isAdded()) {
										icon.setImageBitmap(BitmapFactory.decodeResource(resources,
												R.drawable.resrive_no_cantact_monkey_icon));
									}
								} else {
									rlLoading.setVisibility(View.GONE);
									noContentView.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
								}
							} else if ("加载失败".equals(errorMsg)) {
								rlLoading.setVisibility(View.GONE);
								noContentView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
								noTips.setText(R.string.hsxt_home_my_nodata_complaints);
								if (isAdded()) {
									icon.setImageBitmap(BitmapFactory.decodeResource(resources,
											R.drawable.resrive_no_cantact_monkey_icon));
								}
							}
						} else {
							// Any reply that is neither null nor a String is taken to be the bean
							// list that getData parsed.
							ArrayList<ComplaintBean> tempComplaints = (ArrayList<ComplaintBean>) obj;
							if (tempComplaints != null && tempComplaints.size() > 0) {
								rlLoading.setVisibility(View.GONE);
								noContentView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								// currentPageIndex is the page reported by the reply and set just
								// above, so page 1 replaces everything, the blank seed bean
								// included, and later pages append.
								if (currentPageIndex == 1) {
									complaints.clear();
									complaints.addAll(tempComplaints);
								} else {
									complaints.addAll(tempComplaints);
								}
								adapter.refresh();
							} else {
								rlLoading.setVisibility(View.GONE);
								noContentView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
								noTips.setText(R.string.hsxt_home_my_nodata_complaints);
								if (isAdded()) {
									icon.setImageBitmap(BitmapFactory.decodeResource(resources,
											R.drawable.resrive_no_cantact_monkey_icon));
								}
							}
						}
					} else {
						// A null obj means getData received a non-200 retCode, hit a parse error
						// or got an empty data array.
						rlLoading.setVisibility(View.GONE);
						noContentView.setVisibility(View.VISIBLE);
						noTips.setText(R.string.hsxt_home_my_nodata_complaints);
						if (isAdded()) {
							icon.setImageBitmap(BitmapFactory.decodeResource(resources,
									R.drawable.resrive_no_cantact_monkey_icon));
						}
						listView.setVisibility(View.GONE);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			rlLoading.setVisibility(View.GONE);
			noContentView.setVisibility(View.VISIBLE);
			noTips.setText(R.string.hsxt_home_my_nodata_complaints);
			if (isAdded()) {
				icon.setImageBitmap(BitmapFactory.decodeResource(resources,
						R.drawable.resrive_no_cantact_monkey_icon));
			}
			listView.setVisibility(View.GONE);
		}

		/** 包装网络异常的情况 **/
		if (!flag) {
			noTips.setText(R.string.hsxt_home_my_nodata_complaints);
			noContentView.setVisibility(View.VISIBLE);
			if (isAdded()) {
				icon.setImageBitmap(BitmapFactory.decodeResource(resources,
						R.drawable.resrive_no_cantact_monkey_icon));
			}
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * 向服务器获取投诉数据列表
	 * 
	 */
	public boolean getData(final DataCallBackListener callBack) {
		// The return value comes only from getSingleBeanByPostJson; it stays false if that call
		// throws.
		boolean result = false;
		String url = "";
		User user = (User) Utils.getObjectFromPreferences();

		// Returns before any callback can run, so reqList falls through to its !flag branch.
		if(user == null){
			return false;
		}
				
		JSONObject params = new JSONObject();
		params.put("custId", user.getCustId());
		params.put("eachPageSize", pageSize);
		params.put("currentPageIndex", currentPageIndex);
		params.put("channelType", 4);

		IUserService service = new UserService();
		// 获取服务器数据
		try {
			result = service.getSingleBeanByPostJson(MainActivity.main, url, params,
					new ServiceCallback() {
						@Override
						public void onSuccessJson(String retJson) {
							super.onSuccessJson(retJson);
							try {
								// 判断是否加载成功
								JSONObject jobj = JSON.parseObject(retJson);
								Integer code = jobj.getInteger("retCode");
								// retCode is unboxed; if it is absent the comparison throws and
								// the catch below reports null.
								if (code == 200) {
									// 获取数据集合
									JSONArray retCartJsonArray = jobj.getJSONArray("data");
									// Stays null for an empty data array, so reqList takes its
									// null branch and shows the empty view.
									List list = null;
									if (retCartJsonArray.size() > 0) {
										// 解析JSON
										list = FastJsonUtils.getBeanList(
												retCartJsonArray.toString(),
												ComplaintBean.class);
									}
									// 获取rows
									int rows = jobj.getInteger("rows") == null ? 0
											: jobj.getInteger("rows");
									// 获取currentPageIndex
									int currentPageIndx = jobj.getInteger("currentPageIndex");
									// 获取totalPage
									int totalPage = jobj.getInteger("totalPage");

									callBack.callBack(list, rows, currentPageIndx, totalPage);
								} else {
									// 服务端返回失败
									callBack.callBack(null, 0, 0, 0);
								}
							} catch (Exception e) {
								callBack.callBack(null, 0, 0, 0);
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String error) {
							super.onFailure(error);
							// Every other failure shows a toast, and every failure passes its text
							// to the callback so reqList can choose the views.
							if (!error.equals("重复访问")) {// 重复访问时不提示错误
								ViewInject.toast(ApplicationHelper.getInstatnce()
										.getResources()
										.getString(R.string.apply_net_data_failed));
							}
							callBack.callBack(error, 0, 0, 0);
						}
					});

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 是否下一页
	 */
	private boolean isNext() {
		// With totalPage 4 and currentPageIndex 4 this is false and pull-up only shows the toast.
		return totalPage > currentPageIndex;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		onPullDown(refreshView);
	}

	/**
	 * 下拉刷新
	 */
	private void onPullDown(final PullToRefreshBase<ListView> refreshView) {
		// Page 1 is requested, and the reply's page index of 1 then makes the callback replace the
		// list.
		currentPageIndex = 1;
		refreshView.setMode(Mode.BOTH);
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				reqList();
				// Called as soon as reqList returns, whether or not the callback has run.
				refreshView.onRefreshComplete();
			}
		}, 500l);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isNext()) {
					currentPageIndex++;
					reqList();
				} else {
					// The seed bean counts here, so the no-more-data toast can appear before any
					// real data has loaded.
					if (!complaints.isEmpty()) {
						// After a failure reply currentPageIndex is 0, so this check suppresses
						// the toast.
						if (currentPageIndex >= 1
								&& isAdded()) {
							ViewInject.toast(resources.getString(R.string.no_date));
						}
					}
				}
				refreshView.onRefreshComplete();
			}
		}, 500l);
	}
}
