/*
 * Binds each after-sale record to a row showing the application number, refund type tag, status
 * text, shop, order number, creation time and a nested list of goods. Refund type 3 hides the
 * money, PV and coupon lines. All other types show and fill them. Each row's two buttons share
 * AdapterOnClickListener. "See" opens CustomerServiceDetailFragment with the orderId and refId.
 * "Cancel" hands the RefundBean to the SalesRecordCallBack set through setSalesRecordCallBack. If
 * binding throws, every field is blanked and the listeners are removed, so a recycled row shows no
 * stale data or stale actions.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cundong.utils.WramMyListView;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.customerservice.SalesRecordAdapterBean.OrderDetailsBean;
import com.gy.amobile.person.refactor.customerservice.SalesRecordAdapterBean.RefundBean;
import com.gy.amobile.person.refactor.utils.OrderStatusOptions;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import java.util.List;

/**
 * 我的页面----销售记录页面 ListView列表适配器
 * 
 */
public class SalesRecordAdapter extends BaseAdapter {
	private FragmentActivity context;
	/**
	 * Passed to FragmentUtils as the fragment that the detail page is added over.
	 */
	private CustomerServiceFragment salesRecordFragment;

	public void setSalesRecordCallBack(SalesRecordCallBack callBack) {
		this.callBack = callBack;
	}

	private List<SalesRecordAdapterBean> salesRecordList;
	/**
	 * One holder field is shared by all calls. It is assigned before the try, so the catch blanks
	 * the row that is currently being bound.
	 */
	private ViewHolder viewHolder;
	private SalesRecordAdapter.SalesRecordCallBack callBack;

	public SalesRecordAdapter(FragmentActivity context,
			CustomerServiceFragment salesRecordFragment,
			List<SalesRecordAdapterBean> salesRecordList) {
		this.context = context;
		this.salesRecordFragment = salesRecordFragment;
		this.salesRecordList = salesRecordList;
	}

	/**
	 * Keeps the current list and sends both a change notice and an invalidation.
	 */
	public void refresh(){
		this.salesRecordList = salesRecordList;
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}
	public void refresh(List<SalesRecordAdapterBean> salesRecordList) {
		this.salesRecordList = salesRecordList;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return salesRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, which matches the data being read only by position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.sales_record_list_item, null);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			viewHolder.tv_apply_number = (TextView) convertView.findViewById(R.id.tv_apply_number);
			viewHolder.tv_refund_status = (TextView) convertView.findViewById(R.id.tv_refund_status);
			viewHolder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
			viewHolder.tv_seller_name = (TextView) convertView.findViewById(R.id.tv_seller_name);
			viewHolder.tv_refund_goods_money = (TextView) convertView.findViewById(R.id.tv_refund_goods_money);
			viewHolder.tv_refund_pv = (TextView) convertView.findViewById(R.id.tv_refund_pv);
			viewHolder.tv_refund_quan = (TextView) convertView.findViewById(R.id.tv_order_detail_apply_quan);
			viewHolder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
			viewHolder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
			viewHolder.btn_cancel_customer_service = (Button) convertView.findViewById(R.id.btn_cancel_customer_service);
			viewHolder.btn_see = (Button) convertView.findViewById(R.id.btn_see);
			viewHolder.lv_sales_item_goods = (WramMyListView) convertView.findViewById(R.id.lv_sales_item_goods);
			viewHolder.ll_refund_money = (LinearLayout) convertView.findViewById(R.id.ll_refund_money);
			viewHolder.ll_refund_pv = (LinearLayout) convertView.findViewById(R.id.ll_refund_pv);
			viewHolder.ll_refund_quan = (LinearLayout) convertView.findViewById(R.id.ll_order_detail_apply_quan);
			SalesRecordAdapterBean salesRecordAdapterBean = salesRecordList.get(position);
			SalesRecordAdapterBean.RefundBean refund = salesRecordAdapterBean.getRefund();
			viewHolder.tv_apply_number.setText(context.getResources().getString(
							R.string.apply_id_number)
							+ refund.getRefId());
			// Visibility is set in both branches because rows are recycled. Without the else
			// branch, a row previously used for type 3 would stay hidden.
			if (refund.getRefundType() == 3) {
				viewHolder.ll_refund_money.setVisibility(View.GONE);
				viewHolder.ll_refund_pv.setVisibility(View.GONE);
				viewHolder.ll_refund_quan.setVisibility(View.GONE);
			} else {
				viewHolder.ll_refund_money.setVisibility(View.VISIBLE);
				viewHolder.ll_refund_pv.setVisibility(View.VISIBLE);
				viewHolder.ll_refund_quan.setVisibility(View.VISIBLE);
				// A null price and an empty coupon string both show as empty. Points are formatted
				// without a check.
				if (refund.getPrice() != null) {
					viewHolder.tv_refund_goods_money.setText(Utils.stringFormat(refund.getPrice().toString(), Utils.getNumberFormat()));
				} else {
					viewHolder.tv_refund_goods_money.setText("");
				}
				if (!StringUtils.isEmpty(refund.getAmountRefundCoupon())) {
					viewHolder.tv_refund_quan.setText(Utils.stringFormat(
							refund.getAmountRefundCoupon(),
							Utils.getNumberFormat()));
				} else {
					viewHolder.tv_refund_quan.setText("");
				}
				viewHolder.tv_refund_pv.setText(Utils.stringFormat(
						refund.getPoints(), Utils.getNumberFormat()));
			}
			// OrderStatusOptions.getStatusContent receives the status, the againApply value and
			// the cancel button together, and returns the status text.
			int status = refund.getStatus();
			int againApply = refund.getAgainApply();
			viewHolder.tv_order_status
					.setText(OrderStatusOptions.getStatusContent(context, status,
							againApply, viewHolder.btn_cancel_customer_service));
			viewHolder.tv_refund_status.setText("【"
					+ OrderStatusOptions.getRefundTypeContent(refund
							.getRefundType()) + "】");
			viewHolder.tv_seller_name.setText(refund.getVshopName());
			viewHolder.tv_order_number.setText(refund.getOrderId());
			viewHolder.tv_create_time.setText(refund.getCreateTime());
			List<OrderDetailsBean> orderDetails = salesRecordAdapterBean.getOrderDetails();
			// Every bind attaches a new goods adapter built from this record's order details.
			viewHolder.lv_sales_item_goods.setAdapter(new SalesItemGoodsAdapter(context, orderDetails));
			// Both listeners capture this bind's position and refund, so a recycled row acts on
			// its current record.
			viewHolder.btn_see.setOnClickListener(new AdapterOnClickListener(position, refund));
			viewHolder.btn_cancel_customer_service.setOnClickListener(new AdapterOnClickListener(position, refund));

		} catch (Exception e) {
			e.printStackTrace();
			viewHolder.tv_apply_number.setText("");
			viewHolder.tv_refund_status.setText("");
			viewHolder.tv_order_status.setText("");
			viewHolder.tv_seller_name.setText("");
			viewHolder.tv_refund_goods_money.setText("");
			viewHolder.tv_refund_pv.setText("");
			viewHolder.tv_refund_quan.setText("");
			viewHolder.tv_order_number.setText("");
			viewHolder.tv_create_time.setText("");
			viewHolder.lv_sales_item_goods.setAdapter(null);
			viewHolder.btn_see.setOnClickListener(null);
			viewHolder.btn_cancel_customer_service.setOnClickListener(null);
		}
		return convertView;
	}

	class ViewHolder {
		// 申请单号
		TextView tv_apply_number;
		// 退款状态
		TextView tv_refund_status;
		// 状态文本
		TextView tv_order_status;
		// 子订单所属商家
		TextView tv_seller_name;
		// 退款金额
		TextView tv_refund_goods_money;
		// 退PV值
		TextView tv_refund_pv;
		// 退礼品券
		TextView tv_refund_quan;
		// 订单编号
		TextView tv_order_number;
		// 下单时间
		TextView tv_create_time;
		// 取消客服
		Button btn_cancel_customer_service;
		// 查看详情
		Button btn_see;
		WramMyListView lv_sales_item_goods;
		LinearLayout ll_refund_pv,ll_refund_quan,ll_refund_money;
	}

	/**
	 * Only singleClick is overridden. It dispatches on the clicked view's id, so one class serves
	 * both buttons.
	 */
	class AdapterOnClickListener extends OnClickDoubleEvent {
		private int position;
		private RefundBean refund;

		public AdapterOnClickListener(int position, RefundBean refund) {
			this.position = position;
			this.refund = refund;
		}

		@Override
		public void singleClick(View v) {
			switch (v.getId()) {
			case R.id.btn_see:
				// Without a refund there is nothing to open. With one, the detail page receives
				// its orderId and refId through a Bundle.
				if (refund != null) {
					Bundle bundle = new Bundle();
					bundle.putString("orderId", refund.getOrderId());
					bundle.putString("refId", refund.getRefId());
					// The detail fragment is placed in R.id.content of the hosting activity.
					FragmentUtils.addNoDrawingFragment(context,
							new CustomerServiceDetailFragment(),
							salesRecordFragment, bundle, R.id.content);
				}
				break;
			case R.id.btn_cancel_customer_service:
				// Until setSalesRecordCallBack is called, the cancel click does nothing.
				if (callBack != null) {
					callBack.setClickSalesRecordCallBack(refund);
				}
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Implemented by whoever registers through setSalesRecordCallBack. It receives the clicked
	 * row's RefundBean, which may be null.
	 */
	public interface SalesRecordCallBack {
		void setClickSalesRecordCallBack(RefundBean refund);
	}

}
