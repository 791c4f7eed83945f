/*
 * A list adapter for a shop's commodities that binds each one to a server_list_adapter_item row
 * with its first picture, name, price, points, an order button and a coupon line. On a single
 * click through OnClickDoubleEvent, the order button sends a user with no stored login to
 * Utils.noLogin. For a logged-in user it instead adds an SBServiceOrderSubmitFragment over
 * shopMainFragment in R.id.content, carrying the commodity and vShopId. The button shows only when
 * the support service has deposit enabled, and free deposit chooses its image.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.Coupon;
import com.gy.amobile.person.refactor.hsec.model.StoreInf;
import com.gy.amobile.person.refactor.hsec.model.SupportService;
import com.gy.amobile.person.refactor.hsec.view.SBServiceOrderSubmitFragment;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import java.util.List;

public class CommodityListAdapter extends BaseAdapter{
	private List<Commodity> commoditys;
	private Context mContext;
	private HSImageLoadManager instance;
	/**
	 * Reassigned on every getView call, so the field always refers to the row bound last.
	 */
	private HolderView holderView;
	private String vShopId;
	private StoreInf storeInf;
	private Fragment shopMainFragment;
	
	public CommodityListAdapter(){}
	
	public CommodityListAdapter(List<Commodity> commoditys,Context context,String vShopId,StoreInf storeInf,Fragment fragment){
		this.commoditys=commoditys;
		this.mContext=context;
		this.vShopId=vShopId;
		this.storeInf = storeInf;
		this.shopMainFragment = fragment;
		this.instance=HSImageLoadManager.getInstance(context);
		
		
		// The coupon label pieces are read from resources once, not per row.
		open=mContext.getString(R.string.open);
		full=mContext.getString(R.string.full);
		use=mContext.getString(R.string.use);
		deductionVolume=mContext.getString(R.string.deduction_volume);
	}
	
    public void refresh() {
        notifyDataSetChanged();
    }
	private String open;
	private String full;
	private String use;
	private String deductionVolume;
	@Override
	public int getCount() {
		// Needs the list from the five-argument constructor, because the no-argument constructor
		// leaves it null.
		return commoditys.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(mContext, R.layout.server_list_adapter_item, null);
			holderView=new HolderView(convertView);
			convertView.setTag(holderView);
		}else{
			holderView=(HolderView) convertView.getTag();
		}
		Commodity commodity=commoditys.get(position);
		// A null entry skips all binding, so a recycled row keeps the previous commodity's
		// content.
		if(commodity != null) {
			//物品图片
			if(commodity.getPics() != null && commodity.getPics().size() > 0) {
				// Only the first picture is loaded, at its source size. Without pictures the icon
				// is cleared so no stale image remains.
				instance.load(holderView.ivIcon, commodity.getPics().get(0).getSourceSize());
			} else {
				holderView.ivIcon.setImageDrawable(null);
			}
			holderView.tvName.setText(commodity.getName()==null?"":commodity.getName());
			holderView.tvMoney.setText(commodity.getPrice()==null?"":Utils.formatNumber(commodity.getPrice()));
			holderView.tvPv.setText(commodity.getPv()==null?"":Utils.formatNumber(commodity.getPv()));
			
			// The click reads the commodity back from this tag, which each bind overwrites, so a
			// recycled button orders the commodity currently shown.
			holderView.ivOrderNow.setTag(commodity);
			holderView.ivOrderNow.setOnClickListener(new OnClickDoubleEvent(){
				@Override
				public void singleClick(View v) {
					User user=(User)Utils.getObjectFromPreferences();
                    //未登录
                    if(user==null){
                        try {
                            Utils.noLogin(mContext, "orange");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        Commodity commo= (Commodity)v.getTag();
                        //服务订单提交
                        SBServiceOrderSubmitFragment serviceOrderSubmitFragment=new SBServiceOrderSubmitFragment();
                        Bundle bundle=new Bundle();
                        
                        // The opening time is written into the list's own Commodity before it is
                        // put into the bundle. storeInf must be non-null here.
                        commo.setOpenTime(storeInf.getOpenTime());
                        bundle.putSerializable("commodity",commo);
                        bundle.putString("vShopId",vShopId);
                        
                        // mContext must be a FragmentActivity for this cast to succeed.
                        FragmentUtils.addNoDrawingFragment((FragmentActivity)(mContext),serviceOrderSubmitFragment,shopMainFragment,bundle,R.id.content);
                    }
				
				}
			});
			
			SupportService supportService=commodity.getSupportService();
			
			if(supportService!=null&&supportService.isHasSerDeposit()){
				holderView.ivOrderNow.setVisibility(View.VISIBLE);
				if(supportService.isFreeDeposit()){
					holderView.ivOrderNow.setImageResource(R.drawable.order_now);
				}else{
					holderView.ivOrderNow.setImageResource(R.drawable.ec_appointment);
				}
			}else{
				holderView.ivOrderNow.setVisibility(View.GONE);
			}
			
			Coupon coupon=commodity.getCoupon();
			
			if(coupon!=null&&!StringUtils.isEmpty(coupon.getId())){
				holderView.llCoupons.setVisibility(View.VISIBLE);
				// The label is built as full, amount, use, face value, deductionVolume, count,
				// open. The amount is cast to int, so 50.9 prints as 50.
				holderView.tvCoupons.setText(full+(int)coupon.getAmount()
						+use+coupon.getFaceValue()+deductionVolume+coupon.getNum()+open);
			}else{
				holderView.llCoupons.setVisibility(View.GONE);
			}
		
		}
		return convertView;
	}
	class HolderView{
		ImageView ivIcon;
		TextView tvName;
		TextView tvSalesCount;
		TextView tvMoney;
		TextView tvPv;
		ImageView ivOrderNow;
		TextView tvCoupons;
		LinearLayout llCoupons;

		public HolderView(View v){
			 ivIcon=(ImageView) v.findViewById(R.id.ivIcon);
			 tvName=(TextView) v.findViewById(R.id.tvName);
			 tvSalesCount=(TextView) v.findViewById(R.id.tvSalesCount);
			 tvMoney=(TextView) v.findViewById(R.id.tvMoney);
			 tvPv=(TextView) v.findViewById(R.id.tvPv);
			 ivOrderNow=(ImageView) v.findViewById(R.id.ivOrderNow);
			 tvCoupons=(TextView) v.findViewById(R.id.tvCoupons);
			 llCoupons=(LinearLayout) v.findViewById(R.id.llCoupons);
		}
	}
}
