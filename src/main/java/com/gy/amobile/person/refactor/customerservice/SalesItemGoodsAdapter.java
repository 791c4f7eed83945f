/*
 * Lists the goods of one after-sale record inside a row of SalesRecordAdapter, showing name, SKU,
 * quantity, subtotal, points and a rounded product image. The user is read from preferences once,
 * when the adapter is built, and the image URL is made from that user's file domain, the product
 * path, the customer id and the token. When there is no user, no image is requested for the row.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.customerservice.SalesRecordAdapterBean.OrderDetailsBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;

import java.util.List;

public class SalesItemGoodsAdapter   extends BaseAdapter{
	private FragmentActivity context;
	private List<OrderDetailsBean> orderDetailsList;
	/**
	 * SalesRecordAdapter builds a new instance of this adapter on every row bind, so the
	 * preferences read here happens once per bind.
	 */
	private final User user;
	public SalesItemGoodsAdapter(FragmentActivity context, List<OrderDetailsBean> orderDetailsList) {
		this.context = context;
		this.orderDetailsList=orderDetailsList;
		 user = (User) Utils.getObjectFromPreferences();
		
	}

	@Override
	public int getCount() {
		return orderDetailsList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no holder: a recycled view is reused, but all views are looked up again on each
		// call.
		View view ;
		if(convertView==null){
			view=View.inflate(context, R.layout.sales_item_adapter,null);
		}else{
			view=convertView;
		}
		//商品名称
		TextView tv_commodity_name = (TextView) view.findViewById(R.id.tv_commodity_name);
		//价格
		TextView tv_order_price = (TextView) view.findViewById(R.id.tv_order_price);
		//pv值
		TextView tv_pv_total = (TextView) view.findViewById(R.id.tv_pv_total);
		//规格
		TextView tv_commodity_sku = (TextView) view.findViewById(R.id.tv_commodity_sku);
		//数量
		TextView tv_commodity_count=(TextView) view.findViewById(R.id.tv_commodity_count);
		//图片
		ImageView iv_commodity_image = (ImageView) view.findViewById(R.id.iv_commodity_image);
		OrderDetailsBean orderDetailsBean = orderDetailsList.get(position);
		tv_commodity_name.setText(orderDetailsBean.getItemName());
		tv_commodity_sku.setText(orderDetailsBean.getSkus());
		// The quantity is appended to the fixed label text.
		tv_commodity_count.setText("数量："+orderDetailsBean.getQuantity());
		// getSubTotal() and getSubPoints() are formatted without a null check. This getView has no
		// catch, so a null value here throws.
		tv_order_price.setText(Utils.stringFormat(orderDetailsBean.getSubTotal().toString(),Utils.getNumberFormat()));
		tv_pv_total.setText(Utils.stringFormat(orderDetailsBean.getSubPoints().toString(),Utils.getNumberFormat()));
		if(user != null){
			// For example, domain "d" and path "p.jpg" produce
			// "d/p.jpg?custId=…&token=…&isPub=1&channel=40".
			String picUrl = user.getTfsDomain() + "/" + orderDetailsBean.getPicUrl()+ "?custId=" + user.getCustId() + "&token=" + user.getToken() + "&isPub=1&channel=40";
			// The same default drawable is used while the image loads and when it fails, with a
			// corner radius of 25.
			HSImageLoadManager.getInstance(context)
					.loadRoundTransform(iv_commodity_image, picUrl, R.drawable.im_adr_list_default, R.drawable.im_adr_list_default, 25);
		}
		return view;
	}
	

}
