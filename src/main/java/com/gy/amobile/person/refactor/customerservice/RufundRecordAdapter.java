/*
 * Turns each refund record in a list into one row showing the order number, refund number,
 * refunded amount, PV, coupon, finish time, company number and shop name. RufundRecordFragment
 * passes in its payRefundListAll list through the constructor and again through refresh() after
 * each page loads. getView reuses a recycled row when the list offers one, fills it from the
 * record at that position, and formats money values with Utils.stringFormat. If any step of
 * binding throws, the error is printed and the row is returned with whatever text it already had.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 我的页面----客户服务页面  ---- 退款记录适配器
 */
public class RufundRecordAdapter extends BaseAdapter{
	
	private List<QueryPayRefundListBean> payRefundListAll;
	private Context context;
	/**
	 * Replaces the list reference and redraws. The fragment passes the same list object it edits
	 * in place, so in practice this call only triggers the redraw.
	 */
	public void refresh(List<QueryPayRefundListBean> payRefundListAll){
		this.payRefundListAll=payRefundListAll;
		notifyDataSetChanged();
	}
	public RufundRecordAdapter(Context context, List<QueryPayRefundListBean> payRefundListAll) {
		this.payRefundListAll = payRefundListAll;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must not be null. The fragment creates it before it builds this adapter.
		return payRefundListAll.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows expose no item and no stable id, so records are read only by position inside
		// getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
	    // A new row gets a ViewHolder stored in its tag. A recycled row gets its holder back from
	    // that tag.
	    if(convertView==null){
	    	viewholder = new ViewHolder();
	    	convertView=View.inflate(context, R.layout.rufund_record_adapter, null);	  
	    	convertView.setTag(viewholder);
	    }else{
	    	viewholder = (ViewHolder) convertView.getTag();
	    }
	    // The views are looked up on every bind, even for recycled rows, so the holder saves no
	    // lookups. tv_order_money is found here but never set.
	    viewholder.tv_order_number = (TextView)convertView.findViewById(R.id.tv_order_number);
	    viewholder.tv_order_money = (TextView)convertView.findViewById(R.id.tv_order_money);
	    viewholder.tv_rufund_number = (TextView)convertView.findViewById(R.id.tv_rufund_number);
	    viewholder.tv_refund_pv = (TextView)convertView.findViewById(R.id.tv_refund_pv);
	    viewholder.tv_commpany_husheng_number = (TextView)convertView.findViewById(R.id.tv_commpany_husheng_number);
	    viewholder.tv_shopping_name = (TextView)convertView.findViewById(R.id.tv_shopping_name);
	    viewholder.tv_refund_time = (TextView)convertView.findViewById(R.id.tv_refund_time);
	    viewholder.tv_refund_money_single = (TextView)convertView.findViewById(R.id.tv_refund_money_single);
	    viewholder.tv_refund_juan= (TextView)convertView.findViewById(R.id.tv_refund_juan);
		// A null amount or PV reaches toString() below and throws. The catch then leaves the
		// remaining fields as they were.
		try {
			QueryPayRefundListBean PayRefundListBean =payRefundListAll.get(position);
			// A null record leaves the whole row unchanged.
			if(PayRefundListBean!=null){
			viewholder.tv_order_number.setText(PayRefundListBean.getOrderNo());
			// 退款单编号
			viewholder.tv_rufund_number.setText(PayRefundListBean.getId());
			//退款金额
			String order_money = Utils.stringFormat(PayRefundListBean.getAmountRefunded().toString(),Utils.getNumberFormat()).toString();
			//退PV
			String refund_pv= Utils.stringFormat(PayRefundListBean.getPvRefunded().toString(),Utils.getNumberFormat()).toString();
			viewholder.tv_refund_money_single.setText(order_money);
			viewholder.tv_refund_pv.setText(refund_pv);
			//退款时间
			String finishTime=Utils.convertString2String(PayRefundListBean.getFinishTime());
			// An empty conversion result is shown as an empty string.
			if(StringUtils.isEmpty(finishTime)){
				finishTime="";
			}
			viewholder.tv_refund_time.setText(finishTime);
			//企业互生号
			viewholder.tv_commpany_husheng_number.setText("企业互生号："+StringUtil.formatResNo(PayRefundListBean.getCompanyResourceNo()));
			//店铺名称
			viewholder.tv_shopping_name.setText("店铺名称："+PayRefundListBean.getVirtualShopName());
			//返回的参数是BigDecimal类型，可能为null
			BigDecimal AmountRefundCoupon=PayRefundListBean.getAmountRefundCoupon();
			// Only the coupon value gets a null check. Null is shown as "0.00" instead of being
			// formatted.
			if(AmountRefundCoupon==null){
				viewholder.tv_refund_juan.setText("0.00");
			}else{
				//退购物券
				String refund_juan= Utils.stringFormat(AmountRefundCoupon.toString(),Utils.getNumberFormat()).toString();
				viewholder.tv_refund_juan.setText(refund_juan);
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			  
		}
		return convertView;
	}
	
	   class ViewHolder{
		   TextView tv_order_number;
		   TextView tv_order_money;
		   TextView tv_rufund_number;
		   TextView tv_refund_pv;
		   TextView tv_commpany_husheng_number;
		   TextView tv_shopping_name;
		   TextView tv_refund_time;
		   TextView tv_refund_money_single;
		   TextView tv_refund_juan;
	   }
}
