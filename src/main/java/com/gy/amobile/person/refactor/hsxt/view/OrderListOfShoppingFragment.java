/*
 * Shows the user's shopping orders as a paged list that can be filtered by status, with pull-down
 * to reload from page one and pull-up to fetch the next page. reqList asks
 * OrderStatusOptions.getOrderList for one page; its callback stores the paging counters, merges or
 * replaces rows in orderList, and switches between the list, the empty view and the loading view.
 * Row buttons go through OrderStatusOptions.OrderButtonStatusOptions, whose outcomes come back as
 * messages to the handler, which shows toasts and often reloads page one. A status popup and an
 * EventBus event also restart loading at page one.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.ListScroller;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.adapter.OrderListOfShoppingAdapter;
import com.gy.amobile.person.refactor.hsxt.model.ConsumerOrder;
import com.gy.amobile.person.refactor.hsxt.model.OrderListBean;
import com.gy.amobile.person.refactor.utils.DataCallBackListener;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.amobile.person.refactor.utils.OrderStatusOptions;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.CustomerPopuwindow;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 特惠购物订单页面
 */
public class OrderListOfShoppingFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnTouchListener {

	// 待付款
	private static final int PENDING_PAYMENT_ORDER = 1;
	// 待发货
	private static final int BE_DELIVERED_ORDER = 3;
	// 待收货
	private static final int BE_RECEIVED_ORDER = 4;
	// 全部订单
	private static final int ALL_ORDER = -1;
	
	/**
	 * Rows shown by the adapter; the reqList callback replaces them on page one and appends to
	 * them on later pages.
	 */
	private List<ConsumerOrder> orderList = new ArrayList<ConsumerOrder>();
	private OrderListBean orderListBean;
	private Context context;
	private int rows = 0;
	/**
	 * totalPage, rows and currentPageIndex are overwritten by every reqList callback with the
	 * values the loader reports, so the page number in use afterwards is the one the reply names,
	 * not the one that was asked for.
	 */
	private int totalPage = 0;
	private int currentPageIndex = 1;
	private int pageSize = 10;
	private int index;
	private String orderId;
	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;

	private int orderStatus = -2;
	/**
	 * The default ALL_ORDER leaves the first load unfiltered.
	 */
	private int myOrderStatus = ALL_ORDER;// 订单筛选状态
	private OrderListOfShoppingAdapter adapter;
	/**
	 * The raw row list from the latest non-string reply, kept after it has been copied into
	 * orderList.
	 */
	public List<ConsumerOrder> tempTopics;
	@BindView(click = true, id = R.id.iv_left)
	private ImageView ivBack;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(id = R.id.icon)
	private ImageView icon;
	@BindView(id = R.id.noTips)
	private TextView tvNoTips;
	/**
	 * Bound to the same view id as icon, so setting an image through either field changes the same
	 * widget.
	 */
	@BindView(click = true, id = R.id.icon)
	private ImageView icNoIcon;
	/**
	 * Same view id as tvNoTips; both names point at one text view.
	 */
	@BindView(id = R.id.noTips)
	private TextView noTips;
	@BindView(id = R.id.tv_right)
	private ImageView iv_right;
	@BindView(id = R.id.no_Layout)
	private RelativeLayout noContentView;
	@BindView(id = R.id.lv_listview)
	private PullToRefreshListView listView;
	@BindView(click = true, id = R.id.rl_right)
	private RelativeLayout rl_right;
	@BindView(id = R.id.title_back)
	private RelativeLayout title;
	/**
	 * 加载效果
	 */
	@BindView(id = R.id.rl_loading)
	private RelativeLayout rlLoading;

	// 申请售后信息
	public static final int REFUNDTYPEFORITEM = 175;

	public static final String TRANS_ORDER_DETAIL_BEAN = "order_detail_bean";
	// 服务请求
	private static final int REQUESTORDERSUCCESS = 200;


	@Override
	@SuppressLint("NewApi")
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = View.inflate(MainActivity.main, R.layout.ec_care_store_goods, null);
		// Paired with onTouch below, which returns true, so touches on this root view are consumed
		// there.
		view.setOnTouchListener(this);
		return view;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Kept for the handler and showFailedDialog, which use it as the context for after-sale
		// navigation and the dialog.
		context = activity;
	}

	@Override
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	protected void initWidget(View view) {
		super.initWidget(view);
		title.setBackgroundResource(R.color.title_color);
		// resources is only read while the fragment is attached.
		if (isAdded()) {
			tvTitle.setText(resources.getString(R.string.hs_retail_order));
		}
		icNoIcon.setImageResource(R.drawable.no_data);
		rlLoading.setVisibility(View.GONE);
		// Built over orderList, which the reqList callback fills before calling adapter.refresh.
		adapter = new OrderListOfShoppingAdapter(getActivity(), this, orderList);
		listView.setOnScrollListener(new ListScroller(getActivity()));
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		// BOTH turns on pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh) together.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// A row button reports the order and an action type, and both are passed unchanged to
		// OrderStatusClick.
		adapter.setOnItemClickListener(new OrderListOfShoppingAdapter.OrderItemClickListener() {
			@Override
			public void setOnItemClickListener(View view, ConsumerOrder consumerOrder, int type) {
				OrderStatusClick(consumerOrder, type);
			}
		});
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setBackgroundResource(R.drawable.order_selelct_bg);
	}

	@Override
	protected void initData() {
		super.initData();
		// Cleared here so that onResume loads again.
		ApplicationHelper.kickedOffline = false;
		// The list and the empty view both stay hidden until the first reply decides which one to
		// show.
		listView.setVisibility(View.GONE);
		noContentView.setVisibility(View.GONE);
		if (isAdded()) {
			tvNoTips.setText(resources.getString(R.string.no_order_data));
		}
		// The guard stops a second registration when the view is rebuilt and initData runs again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Delivered on the main thread by EventBus; it starts over at page one under the current
	 * status filter.
	 */
	public void onEventMainThread(GyPersonEvent.HsecConfig re) {
		currentPageIndex = 1;
		reqList();
	}


	@Override
	protected void widgetClick(View view) {
		super.widgetClick(view);
		switch (view.getId()) {
		case R.id.icon:
			// Tapping the empty-state image retries with the current page index and filter,
			// without resetting the page to one.
			reqList();
			break;
		case R.id.iv_left:
			Utils.popBackStack(getActivity());
			break;
		case R.id.rl_right:
			showOrderSelectView();
			break;
		}
	}

	/**
	 * 订单状态选择框
	 */
	@SuppressWarnings("deprecation")
	public void showOrderSelectView() {
		View popupWindowView = LayoutInflater.from(MainActivity.main).inflate(R.layout.hsxt_order_select_shopping_layout, null);
		// The popup is the base-class height minus 48dp converted to pixels; for example, 1920 px
		// with a 3x density gives 1920 - 144 = 1776 px.
		int popupHeight = height - DisplayUtil.dip2px(MainActivity.main, 48.0F);
		final CustomerPopuwindow popupWindow = new CustomerPopuwindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
		ColorDrawable dw = new ColorDrawable(0x000000);
		popupWindow.setBackgroundDrawable(dw);
		// Anchored below the title bar, so the popup covers the area under it.
		popupWindow.showAsDropDown(title);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// Any touch that reaches the popup's root dismisses it. Returning false leaves the event
		// unconsumed.
		popupWindowView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}

		});
		// 全部
		View tv_all = popupWindowView.findViewById(R.id.tv_all);
		// 待付款
		View tv_pending_payment = popupWindowView.findViewById(R.id.tv_pending_payment);
		// 待发货
		View tv_be_delivered = popupWindowView.findViewById(R.id.tv_be_delivered);
		// 待收货
		View tv_be_received = popupWindowView.findViewById(R.id.tv_be_received);

		// Marks the option that matches the active filter as selected. A status outside these four
		// leaves every option unselected.
		if (myOrderStatus == ALL_ORDER) {
			tv_all.setSelected(true);
		} else if (myOrderStatus == PENDING_PAYMENT_ORDER) {// 待付款
			tv_pending_payment.setSelected(true);
		} else if (myOrderStatus == BE_DELIVERED_ORDER) {// 待发货
			tv_be_delivered.setSelected(true);
		} else if (myOrderStatus == BE_RECEIVED_ORDER) {// 待收货
			tv_be_received.setSelected(true);
		}

		// One listener instance serves all four options. Each applies its status and then closes
		// the popup it was given.
		class OnClickListener implements View.OnClickListener {

			private PopupWindow popupWindow;

			public OnClickListener(PopupWindow popupWindow) {
				super();
				this.popupWindow = popupWindow;
			}

			private void dismiss() {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_all:
					selectOrderByStatus(ALL_ORDER);
					dismiss();
					break;
				case R.id.tv_pending_payment:
					selectOrderByStatus(PENDING_PAYMENT_ORDER);
					dismiss();
					break;
				case R.id.tv_be_delivered:
					selectOrderByStatus(BE_DELIVERED_ORDER);
					dismiss();
					break;
				case R.id.tv_be_received:
					selectOrderByStatus(BE_RECEIVED_ORDER);
					dismiss();
					break;
				default:
					break;
				}
			}

		}
		OnClickListener onClick = new OnClickListener(popupWindow);
		tv_all.setOnClickListener(onClick);
		tv_pending_payment.setOnClickListener(onClick);
		tv_be_delivered.setOnClickListener(onClick);
		tv_be_received.setOnClickListener(onClick);
	}

	private void selectOrderByStatus(int Status) {
		// Resetting to page one makes the callback clear orderList instead of appending the
		// filtered rows to the old ones.
		currentPageIndex = 1;
		myOrderStatus = Status;
		reqList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page and the pull modes are reset only when the fragment is user-visible. The reload
		// below runs whenever the user has not been kicked offline.
		if (getUserVisibleHint()) {
			currentPageIndex = 1;
			Utils.setBothListView(listView);
		}
		//更新订单列表
		if (!ApplicationHelper.kickedOffline) {
			reqList();
		}
	}

	/**
	 * 请求订单列表
	 */
	private void reqList() {
		// Stays false if getOrderList throws, so after the catch block the check at the end also
		// runs and shows the empty view again.
		boolean result = false;
		try {
			result = OrderStatusOptions.getOrderList(getActivity(), "3", myOrderStatus, new DataCallBackListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void callBack(Object object, int row, int CPageIndex, int TPage) {
					// The paging fields are stored before any branch, so isNext and the page-one
					// test below use the reply's values.
					totalPage = TPage;
					rows = row;
					currentPageIndex = CPageIndex;
					if (object != null) {
						if (object instanceof String) {
							String result = (String) object;
							// The loader sends this fixed string back instead of rows (see the
							// existing comment). With no rows yet the empty view shows; otherwise
							// the current rows stay visible.
							if (result.equals("\u91cd\u590d\u8bbf\u95ee")) {// 为了判断加载更多重复访问问题
								if (orderList.isEmpty()) {// 没有数据也没有更多
									rlLoading.setVisibility(View.GONE);
									noContentView.setVisibility(View.VISIBLE);
									noTips.setText(R.string.sb_no_sail_order_tips);
									if (isAdded()) {
										icon.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.hsxt_no_order_bg));
									}
								} else {// 不去加载更多
									rlLoading.setVisibility(View.GONE);
									noContentView.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
								}
							} else if ("\u52a0\u8f7d\u5931\u8d25".equals(result)) {
								rlLoading.setVisibility(View.GONE);
								noContentView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
								noTips.setText(R.string.sb_no_sail_order_tips);
								if (isAdded()) {
									icon.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.hsxt_no_order_bg));
								}
							}
						} else {
							// Any non-string reply is treated as a page of ConsumerOrder.
							tempTopics = (List<ConsumerOrder>) object;
							// An empty page shows the empty view and hides the list.
							if (tempTopics.size() > 0) {
								rlLoading.setVisibility(View.GONE);
								noContentView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								// A reply for page one replaces the list, as after a pull-down or
								// a filter change; a later page is appended. For example, pulling
								// up from page 2 of 3 gives page 3, whose rows follow the first
								// 20.
								if (currentPageIndex == 1) {// 刷新
									orderList.clear();
									orderList.addAll(tempTopics);
								} else {// 加载
									orderList.addAll(tempTopics);
								}
								adapter.refresh();
							} else {
								rlLoading.setVisibility(View.GONE);
								noContentView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
								noTips.setText(R.string.sb_no_sail_order_tips);
								if (isAdded()) {
									icon.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.hsxt_no_order_bg));
								}
							}
						}
					} else if (currentPageIndex > 1 && !orderList.isEmpty()) {
						// An empty later page comes as null and keeps the orders already listed.
						rlLoading.setVisibility(View.GONE);
					} else {
						// A null reply on page one, or with nothing listed yet, shows the empty
						// view.
						rlLoading.setVisibility(View.GONE);
						noContentView.setVisibility(View.VISIBLE);
						noTips.setText(R.string.sb_no_sail_order_tips);
						if (isAdded()) {
							icon.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.hsxt_no_order_bg));
						}
						listView.setVisibility(View.GONE);
					}
				}
			}, pageSize, currentPageIndex);
		} catch (Exception e) {
			// A thrown exception shows the same empty state as a failed or empty load.
			e.printStackTrace();
			rlLoading.setVisibility(View.GONE);
			noContentView.setVisibility(View.VISIBLE);
			noTips.setText(R.string.sb_no_sail_order_tips);
			if (isAdded()) {
				icon.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.hsxt_no_order_bg));
			}
			listView.setVisibility(View.GONE);
		}
		// A false return from getOrderList shows the empty view. This check does not hide
		// rlLoading.
		if (!result) {
			noTips.setText(R.string.sb_no_sail_order_tips);
			noContentView.setVisibility(View.VISIBLE);
			if (isAdded()) {
				icon.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.hsxt_no_order_bg));
			}
			listView.setVisibility(View.GONE);
		}

	}

	/* 获取是否有下一页的数据 */
	private boolean isNext() {
		// There is a next page only while the reply's page index is below the total; with
		// totalPage 3 and currentPageIndex 3 this is false and a pull-up only shows a toast.
		return totalPage > currentPageIndex;
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		onPullDown(refreshView);
	}

	private void onPullDown(final PullToRefreshBase<ListView> refreshView) {
		// Reset before the delayed request, so the callback treats the reply as a refresh.
		currentPageIndex = 1;
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				reqList();
				// Runs right after reqList returns, not from its callback.
				refreshView.onRefreshComplete();
			}
		}, 500);
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// currentPageIndex is increased here before the request. The callback then
				// overwrites it with the page the reply names.
				if (isNext()) {
					currentPageIndex++;
					reqList();
				} else {
					// The no-more-data toast appears only when some rows are already listed.
					if (!orderList.isEmpty() && currentPageIndex >= 1) {
						if (isAdded()) {
							ViewInject.toast(resources.getString(R.string.no_date));
						}
					}
				}
				refreshView.onRefreshComplete();
			}
		}, 500);
	}

	/**
	 * 订单状态点击
	 * 
	 * @param consumerOrder
	 *            订单
	 * @param type
	 *            哪种状态
	 */
	private void OrderStatusClick(ConsumerOrder consumerOrder, int type) {
		// The shopping order type and the action are passed to OrderStatusOptions, which reports
		// the outcome to handler.
		OrderStatusOptions.OrderButtonStatusOptions("3", type, consumerOrder, null, getActivity(), this, handler, null, null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch on the root view, so it is not passed to anything
		// beneath it.
		return true;
	}
	
	// ============================HANDLER===============================
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what tells success (200) from failure (201); arg1 names the action, using the codes
			// in the existing comments and REFUNDTYPEFORITEM.
			switch (msg.what) {
			case REQUESTORDERSUCCESS:
				switch (msg.arg1) {
				case REFUNDTYPEFORITEM:// 商品售后
					// 进入申请售后界面
					Object obj = msg.obj;
					Bundle bundle = msg.getData();
					// The after-sale screen is opened with the order id taken from the message
					// bundle and the payload in msg.obj.
					orderId = bundle.getString("orderId");
					OrderStatusOptions.GotoApplyCustomerService(context, obj, orderId, OrderListOfShoppingFragment.this, "");
					break;
				case REQUESTORDERSUCCESS:
					reqList();
					break;
				case 10003:// 取消订单成功
					if (isAdded()) {
						if (msg.arg2 == 1007) {// 服务返回1007，修改文案
							if (isAdded()) {
								ViewInject.toast(resources.getString(R.string.cancel_success_for_merchant));
							}
						} else {
							if (isAdded()) {
								ViewInject.toast(resources.getString(R.string.order_cancel_success));
							}

						}
					}
					// Clearing first means a sentinel reply or a null reply on page one leads to
					// the empty view, not to the old rows.
					orderList.clear();
					currentPageIndex = 1;// 成功更新i列表
					Utils.setBothListView(listView);
					reqList();
					break;
				case 10002:// 删除订单成功
					if (isAdded()) {
						ViewInject.toast(getActivity(), resources.getString(R.string.delete_success));
					}
					// Delete success does not reload. It only redraws whatever orderList holds
					// now.
					adapter.notifyDataSetChanged();
					break;
				case 10006:// 加入购物车成功
					if (isAdded()) {
						ViewInject.toast(getActivity(), resources.getString(R.string.addshopcart_success));
					}

					break;
				// 确认收货成功，刷新重新加载当前页面数据
				case 10005:
					if (isAdded()) {
						ViewInject.toast(getActivity(), resources.getString(R.string.confirmreceipt));
					}
					orderList.clear();
					currentPageIndex = 1;// 成功更新i列表
					Utils.setBothListView(listView);
					reqList();
					break;
				case 10011:// 催发货成功
					if (isAdded()) {
						ViewInject.toast(getActivity(), resources.getString(R.string.reminddeliver_success));
					}
					break;
				case 10007:
					if (isAdded()) {
						// Shows an image-only toast in the middle of the screen, then reloads page
						// one. Unlike cancel and confirm, it does not clear orderList first.
						View layout = LayoutInflater.from(getActivity()).inflate(R.layout.order_delay_deliver_icon, null);
						ImageView image = (ImageView) layout.findViewById(R.id.toast_im);
						image.setBackgroundResource(R.drawable.delay_deliver_icon);
						Toast toast = new Toast(getActivity());
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.setDuration(Toast.LENGTH_LONG);
						toast.setView(layout);
						toast.show();
					}
					currentPageIndex = 1;
					reqList();
					break;
				default:
					break;
				}
				break;
			case 201:// 请求失败
				switch (msg.arg1) {
				case 10003:// 取消订单失败
					if (isAdded()) {
						ViewInject.toast(getActivity(), resources.getString(R.string.cancel_failed));
					}

					break;
				case 10002:// 删除订单失败
					if (isAdded()) {
						ViewInject.toast(getActivity(), resources.getString(R.string.delete_failed));
					}
					break;
				case 10004:// 支付失败
					if (isAdded()) {
						ViewInject.toast(getActivity(), resources.getString(R.string.pay_now_failed));
					}
					break;
				case 10006:// 加入购物车失败
					if (isAdded()) {
						ViewInject.toast(getActivity(), resources.getString(R.string.addcart_failed));
					}
					break;
				// 确认收货失败
				case 10005:
					if (isAdded()) {
						ViewInject.toast(getActivity(), resources.getString(R.string.comfirm_failed));
					}
					break;
				case 10011:// 催发货失败
					if (isAdded()) {
						ViewInject.toast(getActivity(), resources.getString(R.string.remind_saller_failed));
					}
					break;
				case REFUNDTYPEFORITEM:// 申请失败
					// For after-sale failures msg.obj holds the text for the dialog, and toString
					// is called on it.
					String message = msg.obj.toString();
					showFailedDialog(message);
					break;
				case 10001:
					// This failure shows the empty view but does not hide the list.
					noContentView.setVisibility(View.VISIBLE);
					noTips.setText(R.string.sb_no_sail_order_tips);
					if (isAdded()) {
						icon.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.hsxt_no_order_bg));
					}
					break;
				default:
					break;
				}
				break;
			}
		}

	};

	/**
	 * 失败时对话框
	 * @param message
	 */
	private void showFailedDialog(String message){
		final HSNewDialog dialog = new HSNewDialog(context).buildDialog(false);
		// An empty message falls back to a fixed title string. The single button only closes the
		// dialog.
		dialog.setTitle(StringUtils.isEmpty(message)?"\u7533\u8bf7\u552e\u540e\u5931\u8d25":message);
		dialog.setSingleButtonClick(new OnClickDoubleEvent() {
			@Override
			public void singleClick(View v) {
				dialog.dissmiss();
			}
		});
		dialog.show();
	}
}
