/*
 * Lists the goods of one shop. Each row shows the first picture, name, price, PV, postage, a
 * takeout icon and an optional coupon line. The full constructor reads the label strings from
 * resources once and keeps the image loader, so getView only concatenates cached text. getView
 * binds the Commodity at the given index into a HolderView kept in the row's tag, and the last
 * holder bound is also stored in the holderView field. The constructor stores vShopId and storeInf
 * with the adapter.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.Coupon;
import com.gy.amobile.person.refactor.hsec.model.StoreInf;
import com.gy.amobile.person.refactor.hsec.model.SupportService;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;

import java.util.List;

/**
 * 商铺列表adapter
 */
public class ShopListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Commodity> commoditys;
	private HolderView holderView;
	private StoreInf storeInf;
	private String vShopId;
	private String open;
	private HSImageLoadManager instance;
	private String full;
	private String use;
	private String deductionVolume;
	private String coupons;
	private String freeShipping;

	/**
	 * With this constructor the list stays null, so getCount reports 0 rows.
	 */
	public ShopListAdapter() {
		super();
	}

	public ShopListAdapter(List<Commodity> commoditys, Context mContext,
			String vShopId, StoreInf storeInf) {
		super();
		this.commoditys = commoditys;
		this.mContext = mContext;
		this.vShopId = vShopId;
		this.storeInf = storeInf;
		open = mContext.getString(R.string.open);
		instance = HSImageLoadManager.getInstance(mContext);
		full = mContext.getString(R.string.full);
		use = mContext.getString(R.string.use);
		deductionVolume = mContext.getString(R.string.deduction_volume);
		// The coupons field holds the order-freight label that goes in front of a non-zero
		// postage.
		coupons = mContext.getString(R.string.hext_order_freight);
		freeShipping = mContext.getString(R.string.ec_free_shipping);
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return commoditys == null ? 0 : commoditys.size();
	}

	@Override
	public Object getItem(int position) {
		return commoditys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.shop_list_adapter_item, null);
			holderView = new HolderView(view);
			view.setTag(holderView);
		} else {
			holderView = (HolderView) view.getTag();
		}
		Commodity commodity = commoditys.get(index);
		// A null entry leaves the row's views as inflated or as last bound.
		if (commodity != null) {
			 //商品图片
			if (commodity.getPics() != null && commodity.getPics().size() > 0) {
				// Only the first picture is shown, at its source size.
				instance.load(holderView.ivIcon, commodity.getPics().get(0).getSourceSize());
			} else {
				holderView.ivIcon.setImageDrawable(null);
			}
			//商品名称
			holderView.tvName.setText(commodity.getName() == null ? "" : commodity.getName());
			//商品金额
			holderView.tvMoney.setText(commodity.getPrice() == null ? "" : Utils.formatNumber(commodity.getPrice().doubleValue()));
			//商品PV
			holderView.tvPv.setText(commodity.getPv() == null ? "" : Utils.formatNumber(commodity.getPv().doubleValue()));
			//商品邮费
			if (commodity.getPostage() == null) {
				// Postage that is null, or that parses to zero such as "0" or "0.00", shows the
				// free-shipping text. Any other value shows the freight label followed by
				// Utils.fomatPostage of that value.
				holderView.tvCarriage.setText(freeShipping);
			} else {
				if (0.0==Double.parseDouble(commodity.getPostage())) {
					holderView.tvCarriage.setText(freeShipping);
				}else{
					holderView.tvCarriage.setText(commodity.getPostage() == null ? "" : coupons + Utils.fomatPostage(commodity.getPostage()));
				}
			}
			//商品是否有外卖
			SupportService servicesInfoBean = commodity.getSupportService();
			// Only the takeout flag of the support services is shown here; with no services info
			// the icon is hidden.
			if (null != servicesInfoBean) {
				if(servicesInfoBean.isHasSerTakeout()){
					holderView.iv_waimai.setVisibility(View.VISIBLE);
				}else{
					holderView.iv_waimai.setVisibility(View.GONE);
				}
			}else{
				holderView.iv_waimai.setVisibility(View.GONE);
			}
			Coupon coupon = commodity.getCoupon();
			// A coupon shows only when it has a non-empty id. The line is built as full + amount +
			// use + face value + deduction label + count + open. The amount is cast to int, so
			// 99.9 shows as 99.
			if (coupon != null && !StringUtils.isEmpty(coupon.getId())) {
				holderView.llCoupons.setVisibility(View.VISIBLE);
				holderView.tvCoupons.setText(full + (int)coupon.getAmount()+use +coupon.getFaceValue() +deductionVolume+coupon.getNum() +open);
			} else {
				holderView.llCoupons.setVisibility(View.GONE);
			}
			
		}
  		return view;
	}


	class HolderView {
		android.widget.ImageView ivIcon,iv_waimai;
		TextView tvName;
		TextView tvSalesCount,tvMoney,tvPv;
		TextView tvCoupons;
		TextView tvCarriage;//邮费
		LinearLayout llCoupons;

		public HolderView(View v) {
			ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
			iv_waimai = (ImageView) v.findViewById(R.id.iv_waimai);
			tvName = (TextView) v.findViewById(R.id.tvName);
			tvSalesCount = (TextView) v.findViewById(R.id.tvSalesCount);
			tvMoney = (TextView) v.findViewById(R.id.tvMoney);
			tvPv = (TextView) v.findViewById(R.id.tvPv);
			tvCoupons= (TextView) v.findViewById(R.id.tvCoupons);
			tvCarriage= (TextView) v.findViewById(R.id.tvCarriage);
			llCoupons = (LinearLayout) v.findViewById(R.id.llCoupons);

		}

	}
}
