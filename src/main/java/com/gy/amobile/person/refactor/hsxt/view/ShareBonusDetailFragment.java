/*
 * Shows one share bonus record passed in the fragment arguments: its ratio, acquisition label,
 * resource number and dividend year. initData copies the fields out of the serializable bean under
 * "trusteeShipStock", and initWidget writes them to the views. The year selector row is hidden in
 * favour of a fixed year text. The detail link opens HushengCardGrantQueryActivity for acquisition
 * method 5 and SeeStockRightInfoActivity otherwise, passing the extras that screen reads.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.TrusteeShipStockWFConfigParam;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShareBonusDetailFragment extends HSBaseFragment implements AdapterView.OnItemSelectedListener {

	/** 标题 */
	@BindView(id = R.id.tv_title)
	private TextView tv_title;
	/**返回*/
	@BindView(id = R.id.iv_back,click = true)
	private ImageView iv_back;
	/**查看详情*/
	@BindView(id = R.id.tv_look_info,click = true)
	private TextView tv_look_info;
	/**股权比例*/
	@BindView(id = R.id.tv_share_ratio)
	private TextView tv_share_ratio;
	/**获取方式*/
	@BindView(id = R.id.tv_acquisitionMethod)
	private TextView tv_acquisitionMethod;
	/**互生号的编号*/
	@BindView(id = R.id.tv_husheng_number)
	private TextView tv_husheng_number;
	/**下拉滚动投资积分和分红年份*/
	@BindView(id = R.id.ll_project_invest_points_acount)
	private LinearLayout ll_project_invest_points_acount;
	/**下拉滚动分红年份*/
	@BindView(id = R.id.rl_select_bonus_year)
	private RelativeLayout rl_select_bonus_year;
	/**下拉滚动选择*/
    @BindView(id = R.id.sp_spinner)
    private Spinner sp_spinner;
    /**分红*/
    @BindView(id = R.id.tv_invest_share_bonus_money)
    private TextView tv_invest_share_bonus_money;
    /**投资者可分得的份数*/
    @BindView(id = R.id.tv_invest_point_number)
    private TextView tv_invest_point_number;
    /**显示的分红年份*/
    @BindView(id = R.id.tv_share_bonus_year)
    private TextView tv_share_bonus_year;
    
    private ArrayAdapter<String> adapter;
	
	private List<String> list;
	/**整个bundle*/
	private Bundle bundle;
	private TrusteeShipStockWFConfigParam bean;
	/**是否分红的标识*/
	private int isProfit;
	/**获取来源的名字*/
	private String acquisitionMethodStr;
	/**获取的方式*/
	private int acquisitionMethod;
	private String detailId;
	
	/**股权比例*/
	private double stockProportion;
	private String entResNo;
	private BigDecimal profitPrice;
	private String profitAmount;
	private String dividendYear;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.share_bonus_detail_fragment, null);
	}

	@Override
	protected void initData() {
		super.initData();
        // Arguments must be present. A missing bean leaves every copied field at its default (0 or
        // null), and the detail click below then dereferences bean.
        bundle = getArguments();
        bean = (TrusteeShipStockWFConfigParam) bundle.getSerializable("trusteeShipStock");
        if (bean!=null) {
        	isProfit = bean.getIsProfit();
			acquisitionMethodStr = bean.getsetAcquisitionMethodStr();
			acquisitionMethod = bean.getAcquisitionMethod();
			stockProportion = bean.getStockProportion();
			entResNo = bean.getEntResNo();
			dividendYear = bean.getDividendYear();
			profitPrice = bean.getProfitPrice();
		}
        
        // Two fixed year entries.
        list = new ArrayList<String>();
        list.add("2017");
        list.add("2016");
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		tv_title.setText(resources.getString(R.string.share_bonus_detail_query));
		// Stored as a fraction and shown as a percent. For example, 0.125 becomes
		// Utils.formatPrice(12.5) followed by %.
		tv_share_ratio.setText(Utils.formatPrice(stockProportion*100)+"%");
		tv_acquisitionMethod.setText(acquisitionMethodStr);
		tv_husheng_number.setText(Utils.subsectionsHsReNo(entResNo));
		// Hides the selectable year row and shows the record's own year instead.
		rl_select_bonus_year.setVisibility(View.GONE);
		tv_share_bonus_year.setVisibility(View.VISIBLE);
		tv_share_bonus_year.setText(dividendYear);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		//返回
		case R.id.iv_back:
			Utils.popBackStack(getActivity());
			break;
		//查看详情
		case R.id.tv_look_info:
			// Method 5 sends the bean's detailId, method and ratio to the card grant query.
			if (acquisitionMethod == 5) {
				String detailId = bean.getDetailId();
				Intent intent = new Intent(getActivity(),HushengCardGrantQueryActivity.class);
				intent.putExtra("detailId", detailId);
				intent.putExtra("acquisitionMethod", acquisitionMethod);
				intent.putExtra("stockProportion", stockProportion);
				getActivity().startActivity(intent);
			} else {
				// Every other method opens the stock right screen. Its initWidget parses
				// acquisitionBasis as an integer and uses cardApplyId only for method 4.
				Intent intent = new Intent(getActivity(),SeeStockRightInfoActivity.class);
				intent.putExtra("acquisitionMethod", acquisitionMethod);
				// detailId comes from the arguments bundle under its own key, not from the bean.
				intent.putExtra("detailId", bundle.getString("detailId"));
				intent.putExtra("acquisitionBasis", bean.getAcquisitionBasis());
				intent.putExtra("cardApplyId", bean.getCardApplyId());
				intent.putExtra("entResNo", entResNo);
				getActivity().startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Only shows a toast with the callback's name.
		ViewInject.toast("onNothingSelected");
	}
}
