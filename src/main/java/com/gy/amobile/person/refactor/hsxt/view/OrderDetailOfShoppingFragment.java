/*
 * Shows the detail screen for one retail order and keeps it current. Each resume posts orderId and
 * the stored user's custId to the order-details endpoint, and the shared handler gets the reply
 * under request code 10001, stores it in bean and fills the views through refreshView. Cancel and
 * pay clicks pass the order to OrderStatusOptions along with the same handler, and most success
 * branches show a toast and then request the details again, so the screen reflects the new state.
 * EventBus registration in initData, paired with unregistration in onDestroyView, lets a
 * HsecConfig event trigger a reload too.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.AnalyzeUtils;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.ui.widget.RoundImageView;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsec.adapter.AllOrderOfDetailAdapter;
import com.gy.amobile.person.refactor.hsec.view.SBGoodDetailFragment;
import com.gy.amobile.person.refactor.hsec.view.ShopMainFragment;
import com.gy.amobile.person.refactor.hsxt.model.OrderDetail;
import com.gy.amobile.person.refactor.hsxt.model.OrderGoodsDetail;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.view.ImChatMessageFragment;
import com.gy.amobile.person.refactor.utils.CloneUtils;
import com.gy.amobile.person.refactor.utils.OrderStatusOptions;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;

import de.greenrobot.event.EventBus;

/**
 * Also serves as the touch listener of its own root view and the item-click listener of the goods
 * list, so both kinds of input are handled here.
 */
public  class OrderDetailOfShoppingFragment extends HSBaseFragment implements   AdapterView.OnItemClickListener,  View.OnTouchListener {

	@BindView(id = R.id.no_data_icon, click = true)
	private ImageView no_data_icon;
	@BindView(id = R.id.rl_order_detail_bottom)
	private RelativeLayout rl_order_detail_bottom;
	@BindView(id = R.id.rl_no_data)
	private RelativeLayout rl_no_data;
	private int status;// 订单状态
	/**
	 * Latest order detail from a successful 10001 reply; it stays null until the first one
	 * arrives, which is why most click branches check it before use.
	 */
	private OrderDetail bean;

	@BindView(id = R.id.view_line)
	private View viewLine;

	private Context context;
	private String msgType = "";

	@BindView(id = R.id.title_back)
	private RelativeLayout title;
	@BindView(id = R.id.tv_receiver_name)
	private TextView tv_receiver;
	@BindView(id = R.id.tv_addr)
	private TextView tv_addr;
	@BindView(id = R.id.tv_addr)
	private TextView tvShopAddr;
	@BindView(id = R.id.tvShopTel)
	private TextView tvShopTel;
	@BindView(id = R.id.tv_contact, click = true)
	private TextView tvConsultation;
	@BindView(id = R.id.lv_listview)
	private ListView lv_listview;
	@BindView(id = R.id.ll_btm)
	private LinearLayout ll_btm;
	@BindView(id = R.id.tv_source)
	private TextView tvSource;
	@BindView(id = R.id.bt_cancel_order, click = true)
	private Button btnCancelOrder;
	@BindView(id = R.id.btn_pay, click = true)
	private Button btnPay;
	@BindView(id = R.id.tv_count_down)
	private TextView tv_count_down;
	@BindView(id = R.id.tv_pv)
	private TextView tv_pv;
	@BindView(id = R.id.tv_sum)
	private TextView tv_sum;
	@BindView(id = R.id.tv_freight)
	private TextView tv_freight;
	@BindView(id = R.id.ll_goods_infor)
	private LinearLayout llGoodsInfo;
	@BindView(id = R.id.iv_left, click = true)
	private ImageView ivBack;
	private Bundle bundle;// 从Activity或上一级Fragment传过来的值
	@BindView(id = R.id.tv_real_pv_sum_icon)
	private TextView tv_real_pv_sum_icon;

	@BindView(id = R.id.iv_icon)
	private RoundImageView iv_icon;
	@BindView(id = R.id.tv_order_confirm)
	private TextView tvOrderConfirm;
	@BindView(id = R.id.tv_order_confirm)
	private TextView tv_order_confirm;
	@BindView(id = R.id.tv_order_confirm1)
	private TextView tv_order_confirm1;
	@BindView(id = R.id.tv_order_confirm2)
	private TextView tv_order_confirm2;
	@BindView(id = R.id.tv_order_state)
	private TextView tv_order_state;
	@BindView(id = R.id.tv_order_state1)
	private TextView tv_order_state1;
	@BindView(id = R.id.tv_order_state2)
	private TextView tv_order_state2;
	@BindView(id = R.id.iv_order_point)
	private ImageView iv_order_point;
	@BindView(id = R.id.iv_order_point1)
	private ImageView iv_order_point1;
	@BindView(id = R.id.iv_order_point2)
	private ImageView iv_order_point2;
	@BindView(id = R.id.tv_shop_total_sum)
	private TextView tv_shop_total_sum;
	@BindView(id = R.id.ll_order_status)
	private LinearLayout ll_order_status;
	@BindView(id = R.id.tv_actual_pay)
	private TextView tv_actual_pay;
	@BindView(id = R.id.shop_title, click = true)
	private RelativeLayout shop_title;
	@BindView(id = R.id.scrollView)
	private HSScrollView scrollView;

	/**
	 * Read from the fragment arguments in initData and sent with every details request; a
	 * successful 175 reply replaces it with the id carried in that message's data.
	 */
	private String orderId;

	private String hotTel = "";
	private FragmentActivity aty;
	/**
	 * When true, successful confirm and cancel replies post a HsecConfig event after updating this
	 * screen.
	 */
	private boolean isSelect;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = View.inflate(getActivity(),
				R.layout.ec_rec_order_detail, null);

		// The root consumes every touch that reaches it (onTouch returns true), so taps that no
		// child handles stop here instead of reaching views behind this fragment.
		view.setOnTouchListener(this);

		return view;
	}

	@Override
	protected void initWidget(View parentView) {

		super.initWidget(parentView);

		// Looks the title bar up directly from the parent view; this local hides the bound field
		// of the same name.
		RelativeLayout title = (RelativeLayout) parentView
				.findViewById(R.id.title_back);
		TextView tvTitle = (TextView) parentView.findViewById(R.id.tv_title);
		title.setBackgroundResource(R.color.title_color);
		title.setBackgroundResource(R.color.title_color);
		tvTitle.setText(resources.getString(R.string.order_detail));
	}

	@Override
	protected void initData() {

		super.initData();

		aty = getActivity();
		// Arguments are required here: getString on them supplies orderId, and isSelect is false
		// when the key is absent.
		bundle = getArguments();

		orderId = bundle.getString("orderId");
		isSelect = bundle.getBoolean("isSelect");

		// Guarded because EventBus throws when the same subscriber is registered twice, and
		// initData may run again while this instance is still registered.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

	}

	@Override
	public void onResume() {

		super.onResume();

		// Reloading on every resume means that coming back from the pay, chat, shop or goods
		// screens shows the order's current status.
		reqNet();

	}

	/**
	 * 订单详情接口
	 * 
	 */
	private void reqNet() {

		try {
			// No request is made when no user is stored, so the screen keeps whatever it showed
			// before.
			User user = (User) Utils.getObjectFromPreferences();
			if (user != null) {
				String url = PersonHsxtConfig
						.getECHttpUrlV3(ApiUrlV3.EC_QUERY_ORDERS_DETAILS);
				JSONObject obj = new JSONObject();
				obj.put("orderId", orderId);
				obj.put("custId", user.getCustId());
				// The handler treats what 200 as success and 201 as failure, and this request is
				// recognised by arg1 being 10001.
				AnalyzeUtils.getSingleBeanByPostJson(aty, url, handler,
						10001,
						OrderDetail.class, obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 刷新界面
	 */
	private void refreshView() {

		// Hides the no-data overlay that a failed 10001 reply shows.
		rl_no_data.setVisibility(View.GONE);
		AllOrderOfDetailAdapter adapter = new AllOrderOfDetailAdapter(aty,
				bean, null, null);

		tv_receiver.setText("联系人:" + bean.getReceiver());
		tvShopTel.setText(bean.getReceiverContact());

		// Reading resources needs the fragment to be attached, so the address line is skipped once
		// it is detached.
		if (isAdded()) {
			tv_addr.setText(resources.getString(R.string.address)
					+ bean.getReceiverAddress());
		}

		tv_count_down.setText(Utils.convertLong2String(bean.getCreateTime()));
		tvSource.setText(bean.getVshopName());

		lv_listview.setAdapter(adapter);
		lv_listview.setOnItemClickListener(this);
		// Any null amount leaves that text view unchanged rather than showing an empty or zero
		// value.
		if (bean.getTotalAmount() != null)
			tv_sum.setText(Utils.stringFormat(bean.getTotalAmount().toString(),
					Utils.getNumberFormat()));
		if (bean.getTotalPoints() != null)
			tv_pv.setText(Utils.stringFormat(bean.getTotalPoints().toString(),
					Utils.getNumberFormat()));
		if (bean.getPostAge() != null)
			tv_freight.setText(Utils.stringFormat(bean.getPostAge().toString(),
					Utils.getNumberFormat()));
		CloneUtils.showShopLogo(getActivity(), iv_icon, bean);

		// Any amount above zero is shown, 0.50 included; otherwise the field keeps its layout
		// text.
		if (bean.getCouponAmount() != null && bean.getCouponAmount().signum() > 0) {
			tv_real_pv_sum_icon.setText("-"
					+ Utils.stringFormat(bean.getCouponAmount().toString(),
							Utils.getNumberFormat()));
		}
		// The count comes from OrderStatusOptions.getQuantityCount; a count of 3 gives "共3件商品".
		tv_shop_total_sum.setText("共"
				+ com.gy.amobile.person.refactor.utils.OrderStatusOptions
						.getQuantityCount(bean) + "件商品");
		if (bean.getActuallyAmount() != null)
			tv_actual_pay.setText(Utils.stringFormat(bean.getActuallyAmount()
					.toString(), Utils.getNumberFormat()));

		// AddSubView fills the three state labels, confirm labels and point icons of the status
		// row, and only runs while attached.
		if (isAdded()) {
			OrderStatusOptions.AddSubView(
					context,
					bean,
					tv_order_state,
					tv_order_state1,
					tv_order_state2,
					tv_order_confirm,
					tv_order_confirm1,
					tv_order_confirm2,
					iv_order_point,
					iv_order_point1,
					iv_order_point2);
		}

		// The status code picks the button labels that getStatusRetailBtn returns, and
		// setButtonStatusDetail applies them to the cancel and pay buttons and the bottom bar.
		int statusCode = bean.getStatusCode();

		String[] datas = OrderStatusOptions.getStatusRetailBtn(statusCode,
				false, bean.isAppledAfterSale());

		OrderStatusOptions.setButtonStatusDetail(context, datas,
				btnCancelOrder, btnPay, rl_order_detail_bottom);

	}

	// 获取fragment绑定的activity
	@Override
	public void onAttach(Context context) {

		super.onAttach(context);

		// Kept for the OrderStatusOptions calls in refreshView and the handler, which take this
		// context instead of the activity.
		this.context = context;

	}

	@Override
	public void widgetClick(View v) {

		super.widgetClick(v);

		switch (v.getId()) {
		case R.id.logistics_detail:

			if (bean == null) {
				if (isAdded()) {
					ViewInject.toast(resources.getString(R.string.loading_failed));
				}
				return;
			}
			break;

		// 联系我
		case R.id.im_contract:

			if (bean == null) {

				if (isAdded()) {
					ViewInject.toast(resources.getString(R.string.loading_failed));
				}
				return;
			}

			if (Utils.getObjectFromPreferences() == null) {
				HSActivityManager.create();
			}

			break;
		// 取消订单
		case R.id.bt_cancel_order:

			// Action "3" with 0 here and 1 in the pay branch selects what OrderStatusOptions does;
			// its result comes back through handler.
			com.gy.amobile.person.refactor.utils.OrderStatusOptions
					.OrderButtonStatusOptions("3", 0,
							null, bean, MainActivity.main,
							this, handler, null, null);

			break;
		// 立即支付
		case R.id.btn_pay:

			if (bean == null) {
				if (isAdded()) {
					ViewInject.toast(resources.getString(R.string.loading_failed));
				}
				return;
			}

			com.gy.amobile.person.refactor.utils.OrderStatusOptions
					.OrderButtonStatusOptions("3", 1,
							null, bean, MainActivity.main,
							this, handler, null, null);

			break;

		case R.id.iv_left:
			Utils.popBackStack(getActivity());
			break;
		// 店铺跳转
		case R.id.shop_title:
			// The shop opens only when it has an id and shop status 2; any other status, for
			// example 1, shows the store-missing toast instead.
			if (bean == null || StringUtils.isEmpty(bean.getVshopId())
					|| bean.getShopStatus() != 2) {
				ViewInject
						.toast(resources
								.getString(R.string.hsec_store_does_not_exist_message));
				return;
			}

			Bundle bundle = new Bundle();
			bundle.putString("vShopId", bean.getVshopId());
			bundle.putString("ShopType", "511");
			FragmentUtils.addNoDrawingFragment(getActivity(),
					new ShopMainFragment(), this, bundle, R.id.content);

			break;
				// 客服（联系商家）
		case R.id.tv_contact:
					
					try {
						// Chat with the merchant uses the same shop-status rule as opening the
						// shop.
						if(bean == null || bean.getShopStatus() != 2){
							ViewInject.toast(resources
									.getString(R.string.hsec_store_does_not_exist_message));
							return;
						}
						
						Bundle chatBundle = new Bundle();
						OrderDetail.PicsBean mLogo = bean.getLogo();
						
						String to_msg_icon = "";
						// Prefers the 300x300 logo URL and falls back to the source-size one when
						// that is empty; with no logo at all the icon stays an empty string.
						if(mLogo != null){
							if(StringUtils.isEmpty(mLogo.getP300x300())){
								to_msg_icon = mLogo.getSourceSize();
							}else{
								to_msg_icon = mLogo.getP300x300();
							}
						}
						chatBundle.putString("to_msg_icon", to_msg_icon);
						chatBundle.putString("merchantId", bean.getVshopId());
						chatBundle.putString("nick_name", bean.getShopName());
						chatBundle.putString("resNo", bean.getCompanyResourceNo());
						
						chatBundle.putBoolean("isShopMsg", true);
						chatBundle.putBoolean("isOrderMsg", true);
						
						chatBundle.putString("orderId", orderId);
						chatBundle.putString("orderType", resources.getString(R.string.hs_retail_order));
						
						// Creation time is formatted as full date and time, so the chat screen
						// gets a text value instead of the raw long.
						String yyyymmDD = com.gy.amobile.person.refactor.utils.Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss",  bean.getCreateTime());
						
						chatBundle.putString("orderTime",  yyyymmDD);
						chatBundle.putString("orderPrice",  Utils.formatPrice(bean.getActuallyAmount()));
						chatBundle.putString("orderPv",  Utils.formatPrice(bean.getTotalPoints()));

						// 状态描述
						chatBundle.putString("orderState", OrderStatusOptions.getStatusValue(bean.getStatusCode()) );
						
						chatBundle.putString("companyCustId", bean.getCompanyCustId() );
						chatBundle.putString("to", bean.getCompanyCustId());
						
						FragmentUtils.addNoDrawingFragment(getActivity(), new ImChatMessageFragment(), this, chatBundle, R.id.content);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
		
		
		// 如果加载数据为空时，点击重新加载重试
		case R.id.no_data_icon:

			// Tapping the no-data icon retries the details request that failed.
			reqNet();

			break;

		}
	}

	/**
	 * 请求网络处理逻辑
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// what separates failure (201) from success (200), and arg1 says which request
			// finished.
			switch (msg.what) {
			// 请求失败
			case 201:

				switch (msg.arg1) {

				// 订单详情
				case 10001:

					// Shows the overlay whose icon retries the request through widgetClick.
					rl_no_data.setVisibility(View.VISIBLE);

					break;

				// 确认订单
				case 10005:

					if (isAdded()) {
						ViewInject.toast(resources
								.getString(R.string.comfirm_failed));
					}

					break;

				// 取消订单
				case 10003:

					if (isAdded()) {
						ViewInject.toast(resources
								.getString(R.string.cancel_failed));
					}

					break;

				// 立即支付
				case 10004:

					if (isAdded()) {
						ViewInject.toast(resources
								.getString(R.string.pay_now_failed));
					}

					break;

				// 延迟收货
				case 10007:

					if (isAdded()) {
						ViewInject.toast(aty,
								resources
										.getString(R.string.receipt_delay_failed));
					}

					break;

				// 提醒发货订单
				case 10011:

					if (isAdded()) {
						ViewInject
								.toast(aty,
										resources
												.getString(R.string.remind_saller_failed));
					}
					break;
				// 申请售后
				case 175:
					// The server's message from msg.obj is used when non-empty, otherwise a
					// default after-sale failure text.
					String errorMsg = msg.obj.toString();

					if (StringUtils.isEmpty(errorMsg)) {
						errorMsg = "申请售后失败";
					}

					ViewInject.toast( errorMsg );
					break;

				// 加入购物车
				case 10006:
					if (isAdded()) {
						ViewInject.toast(resources
								.getString(R.string.addcart_failed));
					}
					break;

				}

				break;
			// 请求成功
			case 200:

				switch (msg.arg1) {

				// 订单详情
				case 10001:

					// A null payload leaves the previous bean and views untouched.
					if (msg.obj != null) {

						bean = (OrderDetail) msg.obj;

						refreshView();
					}

					break;

				// 确认订单
				case 10005:

					if (isAdded()) {
						ViewInject.toast(resources.getString(R.string.confirmreceipt));
					}

					// 确认成功后，重新请求订单详情
					reqNet();

					// This fragment is itself subscribed to HsecConfig, so this post also runs
					// onEventMainThread here and issues one more details request.
					if(isSelect){
						EventBus.getDefault().post(new GyPersonEvent.HsecConfig());
					}

					break;

				// 取消订单
				case 10003:
					// arg2 为 1007 时使用商家取消成功的提示
					if (msg.arg2 == 1007) {
						if (isAdded()) {
							ViewInject
									.toast(resources
											.getString(R.string.cancel_success_for_merchant));
						}

					} else {
						if (isAdded()) {
							ViewInject.toast(resources
									.getString(R.string.order_cancel_success));
						}
					}
					
					
					// Posted before the reload below; as with confirm, this fragment also receives
					// the event and requests again.
					if(isSelect){
						EventBus.getDefault().post(new GyPersonEvent.HsecConfig());
					}
					
					reqNet();

					break;

				// 延迟收货
				case 10007:

					// Delay-of-receipt success uses a custom centred toast that shows only an
					// icon, not the plain text toast of the other branches.
					View v = LayoutInflater.from(aty).inflate(R.layout.order_delay_deliver_icon, null);
					ImageView im_top_icon = (ImageView) v
							.findViewById(R.id.toast_im);

					im_top_icon
							.setBackgroundResource(R.drawable.delay_deliver_icon);

					Toast toast = new Toast(aty);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(v);
					toast.show();

					reqNet();
					break;

				// 提醒发货订单
				case 10011:

					if (isAdded()) {
						ViewInject
								.toast(aty,
										resources
												.getString(R.string.reminddeliver_success));
					}

					reqNet();
					break;

				// 申请售后
				case 175:
					// For after-sale, the status travels in obj and the order id in the message
					// bundle; both are handed on to GotoApplyCustomerService.
					Object statusCode = msg.obj;
					Bundle b = msg.getData();
					orderId = b.getString("orderId");
					OrderStatusOptions.GotoApplyCustomerService(context,
							statusCode, orderId, OrderDetailOfShoppingFragment.this, "");
					break;

				// 加入购物车
				case 10006:
					if (isAdded()) {
						ViewInject.toast(resources.getString(R.string.addcart_success));
					}
					reqNet();
					break;

				}

				break;

			}

		};

	};

	/**
	 * Set while a goods detail is opening; cleared 2000 ms later by a posted runnable.
	 */
	boolean isClick = false;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Taps arriving within 2000 ms of the last accepted one are ignored, so a double tap opens
		// one goods detail instead of two.
		if (!isClick) {

			isClick = true;

			// position indexes detailMaps directly, so the adapter's rows must match that list
			// one-to-one and in the same order.
			OrderGoodsDetail data = (OrderGoodsDetail) bean.getDetailMaps()
					.get(position);
			String itemId = data.getItemId();

			Bundle bundle = new Bundle();
			bundle.putString("itemId", itemId);
			FragmentUtils.addNoDrawingFragment(getActivity(),
					new SBGoodDetailFragment(), this, bundle, R.id.content);

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					isClick = false;
				}
			}, 2000);

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in initData, so events stop reaching this fragment once its
		// view is gone.
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	
	}
	
	/**
	 * EventBus delivers each posted HsecConfig here on the main thread, including the ones this
	 * fragment posts itself, and each one reloads the order.
	 */
	public void onEventMainThread(GyPersonEvent.HsecConfig event) {
		
		reqNet();
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the event, which is what stops touches on the root view from
		// passing through.
		return true;
	}
}
