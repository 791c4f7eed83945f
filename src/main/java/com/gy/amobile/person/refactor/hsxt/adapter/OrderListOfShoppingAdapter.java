/*
 * Binds a list of consumer orders to list rows and turns taps on those rows into callbacks or
 * navigation. getView inflates the row layout only for a new row, keeps its widgets in a
 * ViewHolder, then fills text, images and the two footer buttons from the order at that position.
 * The footer buttons hand the order to the registered OrderItemClickListener with a code. Taps on
 * the row body, shop header or images add a detail or shop fragment above the owning list
 * fragment. Each navigation tap sets a flag that a Handler clears 2000 ms later, so repeat taps in
 * that window are ignored.
 */
package com.gy.amobile.person.refactor.hsxt.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.ui.widget.RoundImageView;
import com.gy.amobile.person.refactor.hsec.view.SBGoodDetailFragment;
import com.gy.amobile.person.refactor.hsec.view.ShopMainFragment;
import com.gy.amobile.person.refactor.hsxt.model.ConsumerOrder;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.OrderDetailOfShoppingFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderListOfShoppingFragment;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.utils.CloneUtils;
import com.gy.amobile.person.refactor.utils.OrderStatusOptions;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import java.util.List;

public class OrderListOfShoppingAdapter extends BaseAdapter {
	/**
	 * Backing list, held by reference and never copied here, so changes the caller makes to it
	 * show after refresh().
	 */
	private List<ConsumerOrder> orderList = null;
	private FragmentActivity context;
	private String custId;
	private final User user;
	private OrderItemClickListener itemListener;
	private OrderListOfShoppingFragment orderListOfShoppingFragment;
	/**
	 * Used by toShoppingMain for every row, so a shop tap on one row blocks shop taps on all rows
	 * until the 2000 ms reset.
	 */
	boolean isClick = false;

	/**
	 * Optional; while it is null, taps on the footer buttons do nothing.
	 */
	public void setOnItemClickListener(OrderItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	public OrderListOfShoppingAdapter(FragmentActivity context, OrderListOfShoppingFragment orderListOfShoppingFragment,List<ConsumerOrder> orderList) {
		this.context = context;
		this.orderList = orderList;
		this.orderListOfShoppingFragment=orderListOfShoppingFragment;
		// Read once at construction, so a user saved to preferences later is not seen by this
		// adapter.
		user = (User) Utils.getObjectFromPreferences();
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must not be null, because size() is called on it
		// directly; pass an empty list for no rows.
		return orderList.size();
	}

	public void refresh() {
		this.notifyDataSetChanged();
		this.notifyDataSetInvalidated();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({"NewApi", "ViewHolder"})
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row exists, so the layout is inflated and its
		// widgets are looked up once; recycled rows reuse the holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,R.layout.ec_rec_mine_sales_service_list_item, null);
			holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);//订单状态
			holder.tvShop = (TextView) convertView.findViewById(R.id.tv_shop);//商店名称
			holder.goods_count  =(TextView)convertView.findViewById(R.id.tv_buy_goods_count);
			holder.btnRight = (Button) convertView.findViewById(R.id.bt_buy);//按钮-马上支付
			holder.tv_order_price  =(TextView)convertView.findViewById(R.id.tv_order_price);//实付款
			holder.tvPvTotal = (TextView) convertView.findViewById(R.id.tv_pv_total);//pv点
			holder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);//图片2
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
			holder.tv_goods_title = (TextView) convertView.findViewById(R.id.tv_goods_title);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.iv_icon_title=(RoundImageView)convertView.findViewById(R.id.iv_icon_title);//图片1
			holder.shop_title=(RelativeLayout)convertView.findViewById(R.id.shop_title);//店铺名称（整个）
			holder.btn_cancel = (Button)convertView.findViewById(R.id.btn_cancel);
			holder.tv_hushengNumber = (TextView) convertView.findViewById(R.id.tv_hushengNumber);
			holder.llClick=(LinearLayout) convertView.findViewById(R.id.ll_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ConsumerOrder order = orderList.get(position);
		holder.tv_number.setText(context.getResources().getString(R.string.billnumer_order)+order.getOrderCode());
		int num=order.getNum();
		// A count above 1 picks order_deng, otherwise order_deng_rec; for example num 3 formats
		// "3" into order_deng, while 1 or 0 go into order_deng_rec.
		if(num>1){
			holder.goods_count.setText(Utils.setTextViewDifferentColor(Color.BLACK,context.getResources().getString(R.string.order_deng,num+"")));
		}else{
			holder.goods_count.setText(Utils.setTextViewDifferentColor(Color.BLACK,context.getResources().getString(R.string.order_deng_rec,num+"")));
		}
		// getActuallyAmount() and getTotalPoints() must be non-null, since toString() is called on
		// them directly.
		holder.tv_order_price.setText(Utils.stringFormat(order.getActuallyAmount().toString(), Utils.getNumberFormat()));
		holder.tv_create_time.setText(context.getResources().getString(R.string.order_create_time)+Utils.convertLong2String(order.getCreateTime()));
		holder.tv_goods_title.setText(order.getOrderTitle());
		// Empty or missing SKU text clears the field, so a recycled row never keeps the previous
		// order's SKUs.
		if(!StringUtil.empty(order.getSkus())){
			holder.tv_desc.setText(order.getSkus());
		}else{
			holder.tv_desc.setText("");
		}
		holder.tvPvTotal.setText(Utils.stringFormat(order.getTotalPoints().toString(), Utils.getNumberFormat()));
		holder.tv_hushengNumber.setText("("+StringUtil.formatResNo(order.getEntResNo())+")");
		holder.tvState.setText(OrderStatusOptions.getStatusValue(order.getStatusCode())); // 状态
		if (user != null) {
			custId = user.getCustId();
		}
		// Button labels for btn_cancel and btnRight are derived from the status code and whether
		// an after-sale was applied, then applied to both buttons by setButtonStatus.
		String[] statusRetailBtn = OrderStatusOptions.getStatusRetailBtn(order.getStatusCode(), false,order.isApplyedAfterSale());
		OrderStatusOptions.setButtonStatus(statusRetailBtn, holder.btn_cancel,
				holder.btnRight, null);
		// The image loaders need the context as a MainActivity; any other FragmentActivity here
		// throws ClassCastException.
		CloneUtils.ImgProdPic((MainActivity) context, holder.iv_icon, order);
		holder.tvShop.setText(order.getShopName());//店铺名称
		holder.tvShop.setTag(order.getShopId());
		CloneUtils.ImgProdPic((MainActivity) context, holder.iv_icon, order);//商铺图片2
		CloneUtils.showImgShopPic((MainActivity) context, holder.iv_icon_title, order);//商铺图片1
		// Listeners are replaced on every bind, so a recycled row always acts on the order it now
		// shows; code 1 here and 0 for btn_cancel let one listener tell the buttons apart.
		holder.btnRight.setOnClickListener(new OnClickDoubleEvent() {// 底部button点击事件
			@Override
			public void singleClick(View v) {
				if (itemListener != null) {
					itemListener.setOnItemClickListener(v, order, 1);
				}
			}
		});
		holder.btn_cancel.setOnClickListener(new OnClickDoubleEvent() {// 底部button点击事件
					@Override
					public void singleClick(View v) {
						if (itemListener != null) {
							itemListener.setOnItemClickListener(v, order, 0);
						}
					}
				});
		holder.tv_order_price.setTag(position);//数量
		
		holder.llClick.setOnClickListener(new View.OnClickListener() {
			// Each bind makes a fresh listener with its own flag, so the 2000 ms lock only covers
			// taps on the row as bound here.
			private boolean isClick=false;
			@Override
			public void onClick(View arg0) {
				if(!isClick){
					isClick=true;
					// The bundle handed to addNoDrawingFragment carries the order code under
					// "orderId" and isSelect set to true.
					Bundle bundle = new Bundle();
					bundle.putBoolean("isSelect", true);
					bundle.putSerializable("orderId", order.getOrderCode());
					OrderDetailOfShoppingFragment orderdetailOfShoppingFragment = new OrderDetailOfShoppingFragment();
					orderdetailOfShoppingFragment.setArguments(bundle);
					FragmentUtils.addNoDrawingFragment(context, new OrderDetailOfShoppingFragment(), orderListOfShoppingFragment,bundle, R.id.content);
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							isClick = false;
						}
					}, 2000);
				}
			}
		});
				
	
		// A separate listener is created for each view and holds the order; its onClick picks the
		// action from the id of the tapped view.
		holder.shop_title.setOnClickListener(new MyOnClickListener(order));
		holder.tvShop.setOnClickListener(new MyOnClickListener(order));
		holder.iv_icon_title.setOnClickListener(new MyOnClickListener(order));
		holder.iv_icon.setOnClickListener(new MyOnClickListener(order));
	

		return convertView;
	}
	/**
	 *商铺点击事件
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private ConsumerOrder order;
		/**
		 * Per-listener flag; only the iv_icon branch reads or sets it.
		 */
		boolean isClick = false;
		public MyOnClickListener(ConsumerOrder order) {
			this.order = order;
		}
		@Override
		public void onClick(View v) {
			// iv_icon_title, tv_shop and shop_title all go to the shop page, while iv_icon opens
			// the goods detail.
			switch (v.getId()) {
				case R.id.iv_icon_title://跳转商铺主页
					toShoppingMain(order);
					break;
				case R.id.iv_icon:
					try {
						if(!isClick){
							isClick = true;
							if(order!=null){
								// Only the first item of the order is opened; an order with no
								// items still sets the flag, navigates nowhere, and the flag
								// clears after 2000 ms.
								if(order.getItemInfo()!=null && order.getItemInfo().size()>0){
									Bundle bundle = new Bundle();
									bundle.putString("itemId", order.getItemInfo().get(0).getItemId());
									FragmentUtils.addNoDrawingFragment(context, new SBGoodDetailFragment(), orderListOfShoppingFragment,bundle, R.id.content);
								}
							}
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									isClick = false;
								}
							}, 2000);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case R.id.tv_shop:
				    toShoppingMain(order);
					break;
				case R.id.shop_title:
					toShoppingMain(order);
					break;
			}
		}
	}
	/**
	 * Opens the shop page only when getShopStatus() returns 2; a null order or any other status
	 * clears the flag at once and shows a toast, so only a successful open holds the 2000 ms lock.
	 */
	public void toShoppingMain(ConsumerOrder order){
		if(!isClick){
			isClick = true;
			if(order!=null && order.getShopStatus()==2){
				Bundle bundle = new Bundle();
				bundle.putString("vShopId", order.getShopId());
				bundle.putString("ShopType", "511");
				FragmentUtils.addNoDrawingFragment(context, new ShopMainFragment(), orderListOfShoppingFragment,bundle ,R.id.content);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isClick=false;
					}
				}, 2000);
			}else {
				isClick = false;
				ViewInject.toast(context.getString(R.string.hsec_store_does_not_exist_message));
			}
		}
	
	}
	/**
	 * Callback for the footer buttons; getView passes code 1 for btnRight and 0 for btn_cancel.
	 */
	public interface OrderItemClickListener {
		/**
		 * 方法说明：
		 * 
		 * @param view
		 *            点击的控件
		 * @param order
		 *            订单
		 * @param code
		 *            功能码
		 */
		void setOnItemClickListener(View view, ConsumerOrder order, int code);

	}
	// 缓存的布局避免重复计算。
	class ViewHolder {
		TextView tvState;//订单状态
		TextView tvPvTotal;//pv点
		TextView tvShop;//商店名称
		TextView tv_create_time;//订单日期
		Button btnRight;//按钮-马上支付
		ImageView iv_icon;//图片
		TextView tv_number;//订单编号
		LinearLayout llGoodsInfo;
		Button btn_cancel;
		TextView tv_desc;//说明
		RoundImageView iv_icon_title;//订单商铺图片
		TextView tv_goods_title;//商品名称
		TextView tv_order_price;
		RelativeLayout shop_title;//店铺名称
		TextView goods_count;//商品个数
		TextView tv_hushengNumber;
		LinearLayout llClick;
	}

}
