/*
 * A list adapter that shows one row per entry of an OrderDetail's detail list, casting each entry
 * to OrderGoodsDetail. Each row shows the title, the formatted price and points, an "x"-prefixed
 * quantity and an optional SKU line. The constructor also runs setCommodity, which appends a
 * Commodity for every detail entry to the caller's countList. Building the adapter twice with the
 * same list therefore adds the items twice.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsxt.model.OrderDetail;
import com.gy.amobile.person.refactor.hsxt.model.OrderGoodsDetail;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.utils.Utils;

import java.util.List;

public class AllOrderOfDetailAdapter extends BaseAdapter {
	private OrderDetail bean;
	private FragmentActivity activity;
	private List<Commodity> countList;
	private String shopId;

	public AllOrderOfDetailAdapter(FragmentActivity activity,
			OrderDetail bean, List<Commodity> countList, String shopId){
		this.activity = activity;
		this.bean = bean;
		this.countList = countList;
		this.shopId = shopId;
		setCommodity(bean);
	}

	@Override
	public int getCount() {
		// The count is zero when the bean or its detail list is null, so an empty order renders no
		// rows.
		return bean == null || bean.getDetailMaps() == null ? 0 : bean.getDetailMaps().size();
	}

	public void refresh() {
		this.notifyDataSetChanged();
		this.notifyDataSetInvalidated();
	}

	@Override
	public Object getItem(int position) {
		// getItem reads the list directly, so it expects a non-null bean and an index below
		// getCount.
		return bean.getDetailMaps().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A new row inflates include_title_pv and caches its five TextViews in a ViewHolder on its
		// tag. A recycled row reuses them without calling findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.include_title_pv, null);
			viewHolder.tv_goods_title = (TextView) convertView.findViewById(R.id.tv_goods_title);
			viewHolder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
			viewHolder.tv_order_pv = (TextView) convertView.findViewById(R.id.tv_order_pv);
			viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			viewHolder.tv_goods_skus=(TextView) convertView.findViewById(R.id.tv_goods_skus);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null price or point is shown empty. Any other failure here is only logged. A recycled
		// row then keeps the values of the row it showed before.
		try {
			OrderGoodsDetail orderGoodsDetail = (OrderGoodsDetail) bean.getDetailMaps().get(position);
			viewHolder.tv_goods_title.setText(orderGoodsDetail.getItemName());
			viewHolder.tv_goods_price.setText(orderGoodsDetail.getPrice() == null ? "" : Utils.stringFormat(orderGoodsDetail.getPrice().toString(), Utils.getNumberFormat()));
			viewHolder.tv_order_pv.setText(orderGoodsDetail.getPoint() == null ? "" : Utils.stringFormat(orderGoodsDetail.getPoint().toString(), Utils.getNumberFormat()));
			// For example, a quantity of 3 is shown as "x3".
			viewHolder.tv_amount.setText("x" + orderGoodsDetail.getQuantity());
			String skus = orderGoodsDetail.getSkus();
			// The SKU line is hidden when the text is empty, so a recycled row does not show
			// another item's attributes.
			if(!StringUtil.empty(skus)){
				viewHolder.tv_goods_skus.setVisibility(View.VISIBLE);
				viewHolder.tv_goods_skus.setText(skus);
			}else{
				viewHolder.tv_goods_skus.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	} 

	class ViewHolder {
		TextView tv_amount; // 订单数量
		TextView tv_goods_title; // 产品信息标题
		TextView tv_goods_price; // 商品价格
		TextView tv_order_pv; // 积分
		TextView tv_goods_skus; //商品属性
	}

	/**
	 * Runs only when countList is non-null. In that case detailBean and its list must be non-null,
	 * and every entry must have a price and a point. Unlike getView, a null value here throws on
	 * toString, and text that is not numeric makes Double.parseDouble throw. The quantity fills
	 * both count and skuCount, and countList is appended to without being cleared.
	 */
	public void setCommodity(OrderDetail detailBean) {
			if (countList != null) {
				int detailsize = detailBean.getDetailMaps().size();
				for (int i = 0; i < detailsize; i++) {
					Commodity commodity = new Commodity();
					OrderGoodsDetail orderGoodsDetail = (OrderGoodsDetail) detailBean.getDetailMaps().get(i);
					commodity.setName(orderGoodsDetail.getItemName());
					// For example, a price whose text is "12.50" is stored as 12.5.
					commodity.setPrice(Double.parseDouble(orderGoodsDetail.getPrice().toString()));
					commodity.setPv(Double.parseDouble(orderGoodsDetail.getPoint().toString()));
					commodity.setCount(orderGoodsDetail.getQuantity());
					commodity.setSkuCount(orderGoodsDetail.getQuantity());
					countList.add(commodity);
				}
			}
	}
}
