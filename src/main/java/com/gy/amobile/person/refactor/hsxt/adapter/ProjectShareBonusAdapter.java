/*
 * Shows one row per trusteeship stock configuration entry, with its resource number, share ratio,
 * acquisition method, profit text and acquisition basis. getView reuses the holder from a recycled
 * view's tag, looks up the five TextViews on each bind, and fills them from the entry at that
 * position.
 */
package com.gy.amobile.person.refactor.hsxt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.TrusteeShipStockWFConfigParam;
import com.gy.amobile.person.refactor.utils.Utils;

import java.util.List;

public class ProjectShareBonusAdapter extends BaseAdapter{
	private List<TrusteeShipStockWFConfigParam> bonusBean;
    private Context context;
    
    
    
	public ProjectShareBonusAdapter(Context context,List<TrusteeShipStockWFConfigParam> bonusBean) {
		super();
		this.context = context;
	    this.bonusBean = bonusBean;
	}
	//刷新
	public void refresh() {
		this.notifyDataSetChanged();
		this.notifyDataSetInvalidated();
	}
	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so the list view shows nothing instead of
		// failing.
		return bonusBean!=null&&bonusBean.size()>0?bonusBean.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0 to size()-1 throw IllegalArgumentException; the list must not be
		// null here, since size() is called on it.
		if (position < 0 || position >= bonusBean.size()) {
			throw new IllegalArgumentException("position<=0||position>=this.shopInfoList.size()");
		}
		return bonusBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView == null){
			holder =  new ViewHolder();
			convertView=View.inflate(context, R.layout.project_share_bonus_adapter, null);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();				
		};
		TrusteeShipStockWFConfigParam bonusBean=this.bonusBean.get(position);
		holder.tv_husheng_number=(TextView) convertView.findViewById(R.id.tv_husheng_number);//--互生号
		holder.tv_share_ratio=(TextView) convertView.findViewById(R.id.tv_share_ratio);//--占比
		holder.tv_obtain_method=(TextView) convertView.findViewById(R.id.tv_obtain_method);//--获取方式
		holder.tv_total_project_revenue=(TextView) convertView.findViewById(R.id.tv_total_project_revenue);//--资本收益
	    holder.tv_share_bonus_husheng_money=(TextView)convertView.findViewById(R.id.tv_share_bonus_husheng_money);//--资产获取
	    holder.tv_husheng_number.setText(Utils.subsectionsHsReNo(bonusBean.getEntResNo()));
	    // When the acquisition basis text equals the literal compared here, the ratio cell shows
	    // "--"; otherwise the proportion is scaled to a percent, e.g. 0.125 becomes
	    // formatPrice(12.5) followed by "%".
	    if("发卡中".equals(bonusBean.getacquisitionBasisStr())){
	    	 holder.tv_share_ratio.setText("--");
	    }else{
		    //股权占比
		    holder.tv_share_ratio.setText(Utils.formatPrice(bonusBean.getStockProportion()*100.0)+"%");
	    }
	    //分红任务  STR
	    holder.tv_obtain_method.setText(bonusBean.getsetAcquisitionMethodStr());
	    //工程总收益
	    holder.tv_total_project_revenue.setText(bonusBean.getIsProfitStr());
	    //未分红原因
	    holder.tv_share_bonus_husheng_money.setText(bonusBean.getacquisitionBasisStr());
		return convertView;
	}
	class ViewHolder {
	private TextView tv_husheng_number;//--互生编号
	private TextView tv_share_ratio;//--占比
	private TextView tv_obtain_method;//--获取方式
	private TextView tv_total_project_revenue;//--工程总收益
	private TextView tv_share_bonus_husheng_money;//--分红额
   }
}
