/*
 * Shows a paged list of after-sales records that grows on pull-up and starts over on pull-down,
 * filtered by the type string in SalesRecordType. Every list request goes through
 * OrderStatusOptions with the shared handler and the tag REPORTBEANTAG. The handler merges each
 * page into SalesRecordlistAll, which is the list the adapter shows. currentIndex, totalPage and
 * SalesRecordType are shared by the pull callbacks, the EventBus handlers and the handler. Each
 * request sets currentIndex before it is sent, and the reply reads it to choose between replacing
 * the list and appending to it.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.annotation.SuppressLint;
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

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.ListScroller;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.OrderStatusOptions;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHudDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后记录
 *
 */

public class SalesRecordFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,SalesRecordAdapter.SalesRecordCallBack{
	@BindView(id = R.id.noTips)
	private TextView noTips;
    @BindView(id = R.id.no_Layout)
    private RelativeLayout no_Layout;
	@BindView(id = R.id.icon)
	private ImageView icon;
    private HSNewDialog dialog;
	@BindView(id = R.id.lv_listview)
	private PullToRefreshListView listView;
	/**
	 * Holds only the last page received, while SalesRecordlistAll collects every page loaded so
	 * far for display.
	 */
	private List<SalesRecordAdapterBean> SalesRecordlist;
	private List<SalesRecordAdapterBean> SalesRecordlistAll = new ArrayList<SalesRecordAdapterBean>();
	private SalesRecordAdapter adapter;
	/**
	 * 1-based page number of the most recent list request.
	 */
	private int currentIndex = 1;
	private boolean isShowing = false;
	/**
	 * Set from arg2 of the last non-null reply. Until then it stays 1, so isNext returns false and
	 * pull-up loads nothing.
	 */
	int totalPage = 1;
    private Context context;
    private HSHudDialog progressDialog;
	private final static int REPORTBEANTAG = 176;
	private String text;
	private User user;
	/**
	 * Sent with every list request and kept across pages, so pull-up stays within the same type.
	 */
	private String SalesRecordType = ""; // 记录传过来的售后列表
	private CustomerServiceFragment customerServiceFragment;

	public SalesRecordFragment() {
	}

	/**
	 * Keeps the parent, which is passed to the adapter and to CustomerServiceOrder. The
	 * no-argument constructor leaves it null.
	 */
	@SuppressLint("ValidFragment")
	public SalesRecordFragment(CustomerServiceFragment customerServiceFragment) {
		this.customerServiceFragment = customerServiceFragment;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.hsxt_sales_record_fragment, null);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	protected void initData() {
		super.initData();
        user = (User) Utils.getObjectFromPreferences();
		// The isRegistered check keeps EventBus from throwing on a second register call for the
		// same instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Every resume shows the progress dialog, requests page 1 with the current type, and
			// rebuilds the adapter over a fresh empty list.
			progressDialog = HSHudDialog.createDialog(context);
			progressDialog.show();
			currentIndex = 1;
			OrderStatusOptions.requestCustomerServiceData(context, currentIndex, handler, REPORTBEANTAG, SalesRecordType);
			SalesRecordlist = new ArrayList<SalesRecordAdapterBean>();
			adapter = new SalesRecordAdapter(getActivity(), customerServiceFragment, SalesRecordlist);
			adapter.setSalesRecordCallBack(this);
			listView.setOnRefreshListener(this);
			listView.setOnScrollListener(new ListScroller(getActivity()));
			listView.setAdapter(adapter);
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Acts only on flag 0. Position 802 clears the type, and any other position becomes the type
	 * string, so position 3 gives "3". Both paths reset to page 1, so the reply replaces the list.
	 * No progress dialog is shown here.
	 */
	public void onEventMainThread(GyPersonEvent.UpdateCustomerServiceData event) {
		if (event != null && event.getFlag() == 0) {

			int position = event.getPosition();
			currentIndex = 1;

			if (position == 802) {
				SalesRecordType = "";
				OrderStatusOptions.requestCustomerServiceData(context, currentIndex, handler, REPORTBEANTAG, "");
			} else {
				SalesRecordType = position + "";
				OrderStatusOptions.requestCustomerServiceData(context, currentIndex, handler, REPORTBEANTAG, position + "");
			}
		}
	}

	/**
	 * msg.what chooses the outcome branch (200 or 201) and arg1 names the request. Both branches
	 * dismiss the progress dialog before they act on arg1.
	 */
	Handler handler = new Handler() {
		private String orderId;

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 200:
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog.clearHandlerMessage();
					}
					switch (msg.arg1) {
					case 175:
						Object obj = msg.obj;
						// The order id comes from the message's data bundle, not from obj, and
						// both are handed to GotoApplyCustomerService.
						orderId = msg.getData().getString("orderId");
						OrderStatusOptions.GotoApplyCustomerService(context, obj, orderId, SalesRecordFragment.this, SalesRecordType);
						break;
					case REPORTBEANTAG:
						listView.onRefreshComplete();
						SalesRecordlist = (List<SalesRecordAdapterBean>) msg.obj;

						// A null page empties the displayed list and shows the empty layout. It
						// returns before totalPage is read, so the previous page count stays.
						if (SalesRecordlist == null) {
							if (SalesRecordlistAll != null) {
								SalesRecordlistAll.clear();
								adapter.refresh(SalesRecordlistAll);
							}
							listView.setEmptyView(no_Layout);
							return;
						}
						totalPage = msg.arg2;

						// Page 1 replaces the list and later pages append to it. With 10 items per
						// page, the list holds 20 after the page 2 reply.
						if (currentIndex == 1) {
							SalesRecordlistAll.clear();
							SalesRecordlistAll.addAll(SalesRecordlist);
						} else {
							SalesRecordlistAll.addAll(SalesRecordlist);
						}

						adapter.refresh(SalesRecordlistAll);

						break;
					default:
						break;
					}
					break;
				case 201:
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog.clearHandlerMessage();
					}
					switch (msg.arg1) {
					case 22004: //异地登录，被挤下线
						ApplicationHelper.kickedOffline = true;
						Utils.noLogin(context, "orange");
						Utils.popBackStack(getActivity());
						break;
					case 175:

						String message = msg.obj.toString();
						if (StringUtils.isEmpty(message)) {
							message = "申请售后失败";
						}
						ViewInject.toast(message);
						break;
					case REPORTBEANTAG:
						// Undoes the pull-up increment so the next pull-up asks for the same page
						// again. A failed page 3 sets currentIndex back to 2.
						if (currentIndex > 1) {
							currentIndex--;
						}
						listView.onRefreshComplete();
						listView.setEmptyView(no_Layout);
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
		};
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always goes back to page 1 with the current type, so the reply replaces the list.
		currentIndex = 1;
		OrderStatusOptions.requestCustomerServiceData(context, currentIndex, handler, REPORTBEANTAG, SalesRecordType);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With totalPage 3 and currentIndex 2, page 3 is requested. At currentIndex 3 nothing is
		// sent.
		if (isNext()) {
			currentIndex = currentIndex + 1;
			OrderStatusOptions.requestCustomerServiceData(context, currentIndex, handler, REPORTBEANTAG, SalesRecordType);
		} else {
			// The toast appears only when the last received page had items and the fragment is
			// attached.
			if (SalesRecordlist != null && SalesRecordlist.size() > 0 && currentIndex >= 1 && isAdded()) {
				ViewInject.toast(resources.getString(R.string.no_date));
			}
		}
		// Ends the pull animation at once, without waiting for the reply, which calls
		// onRefreshComplete again.
		refreshView.onRefreshComplete();
	}

	private boolean isNext() {
		if (totalPage > currentIndex) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Called from the adapter. It resets to page 1 and passes the same handler and REPORTBEANTAG,
	 * so a list reply under that tag replaces the list.
	 */
	@Override
	public void setClickSalesRecordCallBack(SalesRecordAdapterBean.RefundBean refund) {
		currentIndex = 1;
		OrderStatusOptions.CustomerServiceOrder(context, refund, handler, REPORTBEANTAG, customerServiceFragment, SalesRecordType);
	}

	/**
	 * Unlike the position event, this keeps currentIndex. If page 3 was loaded, it asks for page 3
	 * of the new type, and the reply is appended.
	 */
	public void onEventMainThread(GyPersonEvent.HsecConfig event) {
		SalesRecordType = event.getType(); // 记录传过来的订单状态
		OrderStatusOptions.requestCustomerServiceData(context, currentIndex, handler, REPORTBEANTAG, SalesRecordType);
	}

}
