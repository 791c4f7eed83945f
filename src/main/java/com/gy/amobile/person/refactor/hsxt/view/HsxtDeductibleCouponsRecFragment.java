/*
 * Shows the user's deductible coupon summary (face value, available count, used count and expiry)
 * inside the host home fragment. reqList checks the network, posts a query carrying only a
 * timestamp, and turns each reply into a Message for handler: what 200 carries the parsed
 * MyTicketBean list, what 201 marks a failure, and arg1 is GETDELIVERYADDRESS in both. handler
 * shows the warm tip text on failure, or passes the list to refrushView, which fills the views
 * from the first bean. Tapping tv_click_textView hides the tip, switches its text to
 * warm_tips_quan2 and sends the query again. Host scroll interception is given up in initData and
 * handed back on backRefrush or a tap on the double icon.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.model.MyTicketBean;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class HsxtDeductibleCouponsRecFragment  extends HSBaseFragment {			
	@BindView(id = R.id.tv_used_coupons,click=true)
	private TextView tv_used_coupons;
	/**
	 * Sent as arg1 in every message; handler acts only on this value inside cases 200 and 201.
	 */
	private final int GETDELIVERYADDRESS = 1000;// 异步请求编号									
	@BindView(id = R.id.tv_today)
	private TextView tvAccAvlAmt;			
	@BindView(id = R.id.tvAcc_remainder)
	private TextView tvRemainder;	
	private HsxtHomeRecFragment fragment;
	@BindView(id=R.id.tvInstructions1)
	private TextView tvInstructions1;
	@BindView(id=R.id.tv_available)
	private TextView tvAccBal;
	@BindView(id = R.id.tv_available_used_coupons)
	private TextView tv_available_used_coupons;	
	@BindView(id = R.id.split)
	private View split;	
	@BindView(id = R.id.ll_bottom,click = true)
	private LinearLayout ll_bottom;	
	@BindView(id=R.id.scrollView)
	private HSScrollView scrollView;						
	@BindView(id=R.id.double_icon,click=true)
	private ImageView double_icon;
	@BindView(id=R.id.tv_click_textView,click=true)
	private TextView tv_click_textView;
	@BindView(id=R.id.ll_warm_tips)
	private LinearLayout ll_warm_tips;
	@BindView(id=R.id.tv_warm_tips_quan)
	private TextView tv_warm_tips_quan;	
	@BindView(id = R.id.tv_long_term)
	private TextView tv_long_term;	
	/**
	 * Tip text shown when offline or when the request fails; it starts as warm_tips_quan and
	 * becomes warm_tips_quan2 after the retry tap.
	 */
	private String warm_tips_quan;
	/**
	 * Holds the last non-null list from handler, so a later success with a null obj keeps the
	 * earlier list.
	 */
	List<MyTicketBean> tempTopics = new ArrayList<MyTicketBean>();	
	private NumberFormat nf;
	
	//有参构造
	public HsxtDeductibleCouponsRecFragment(HsxtHomeRecFragment fragment) {
		this.fragment=fragment;
	}

	public HsxtDeductibleCouponsRecFragment() {
	}

	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.double_icon:		
			if(fragment!=null){
				fragment.reductionView(true);
				fragment.hsScrollView.setIsIntercept(true);					
			}
			break;
			
		case R.id.tv_used_coupons:
			Intent intent = new Intent(getActivity(),HsxtMyUsedcouponsActivity.class);
			getActivity().startActivity(intent);			
			tv_used_coupons.setClickable(false);
			// Re-enables the used coupons text after 2000 ms, so quick repeated taps do not open
			// several screens.
			handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                	tv_used_coupons.setClickable(true);
                }
            }, 2000);						
			break;
			
		case R.id.tv_click_textView:
			// Hides the retry text and the tip before asking again; the tip comes back only if the
			// new request fails or the device is offline.
			tv_click_textView.setVisibility(View.GONE);
			ll_warm_tips.setVisibility(View.GONE);
			warm_tips_quan = resources.getString(R.string.warm_tips_quan2);
			reqList();			
			break;

		default:
			break;
		}
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.hsxt_deductible_coupons_rec, null);
	}

	@Override
	protected void initData() {
		super.initData();				
		// Must be set before reqList, because the offline branch shows this text at once.
		warm_tips_quan = resources.getString(R.string.warm_tips_quan);
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		reqList();		
		
		if(fragment!=null){
			fragment.hsScrollView.setIsIntercept(false);
			scrollView.setHsScrollListener(new HSScrollView.HsScrollListener(){
				@Override
				public void backRefrush() {
					if(fragment!=null){
						fragment.reductionView(true);
						fragment.hsScrollView.setIsIntercept(true);	
					}
				}},height);			
		}
	}
	
	private void reqList() {
		// Offline case: shows the tip right away and sends no request.
		if (!SystemTool.checkNet(MainActivity.main)) {
			tv_warm_tips_quan.setText(warm_tips_quan);
			ll_warm_tips.setVisibility(View.VISIBLE);
			
		} else {
			String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_GET_COUPON_ACCOUNT_INFO);//优惠券查询
			System.out.println(url);
			JSONObject params = new JSONObject();
			params.put("time", "" + System.currentTimeMillis());
			// The request goes out only while the fragment is attached; otherwise nothing happens
			// and no tip is shown.
			if (isAdded()) {
				UrlRequestUtils.post(MainActivity.main, url, params, new ServiceCallback() {
					@Override
					public void onSuccess(String arg0) {
						JSONObject jso;
						try {
							jso = JSON.parseObject(arg0);
							// 测试参数
							System.out.println("返回参数"+jso);
							// A null or empty reply sends no message, so neither the tip nor the
							// data change; the hud is still dismissed after.
							if (jso != null&& !StringUtils.isEmpty(jso.toString())) {
								JSONArray result = jso.getJSONArray("data");
								if (result!=null && jso.getString("retCode").equals("200")) {
									// Converts the data array into MyTicketBean objects and passes
									// the list to handler as obj.
									handler.obtainMessage(200,GETDELIVERYADDRESS,0,JSON.parseArray(result.toString(), MyTicketBean.class)).sendToTarget();
								}else{
									handler.obtainMessage(201,GETDELIVERYADDRESS,0).sendToTarget();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that fails to parse is treated like a failed request, and
							// the tip is shown.
							handler.obtainMessage(201,GETDELIVERYADDRESS,0).sendToTarget();
						}						
						HSHud.dismiss();
					}
					
					@Override
					public void onFailure(String arg0) {
						// The error text needs an attached activity, but the failure message goes
						// to handler either way.
						if (isAdded())
							HSHud.showErrorMessage(getActivity(),arg0);
						HSHud.dismiss();
						handler.obtainMessage(201,GETDELIVERYADDRESS,0).sendToTarget();
					}
				});
			}
		}
	}

	/**
	 * Bound to the looper of the thread that creates the fragment; it also runs the delayed
	 * re-enable of tv_used_coupons.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 201:// 请求失败，显示提示
				switch (msg.arg1) {
				case GETDELIVERYADDRESS:
					tv_warm_tips_quan.setText(warm_tips_quan);
					ll_warm_tips.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				break;
			case 200:// 连接上网络请求数据正确
				switch (msg.arg1) {
				case GETDELIVERYADDRESS:
					if (null != msg.obj) {
						tempTopics = (List<MyTicketBean>) msg.obj;
					}
					// An empty list leaves the old values on screen, but the tip is still hidden
					// below.
					if (tempTopics!=null && tempTopics.size()>0){
						refrushView(tempTopics);
					}
					break;
				default:
					break;
				}
				// Any 200 message hides the tip, whatever its arg1.
				ll_warm_tips.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 刷新界面布局
	 */
	public void refrushView(List<MyTicketBean> tempTopics) {
		// Only the first bean is shown; handler calls this only with a non-empty list.
		MyTicketBean myTicketBean = tempTopics.get(0);				
		if (myTicketBean != null) {	
			ll_warm_tips.setVisibility(View.GONE);						
			tvRemainder.setText(Utils.formatPrice(myTicketBean.getFaceValue()));
			tv_available_used_coupons.setText(String.valueOf(myTicketBean.getNum()));
			tv_used_coupons.setText(String.valueOf(myTicketBean.getNumUsed()));
			
			// An empty expEnd means no expiry and shows the long-term text; otherwise expEnd is
			// read as epoch milliseconds and shown as yyyy-MM-dd, and a non-numeric value throws
			// NumberFormatException.
			if (StringUtils.isEmpty(myTicketBean.getExpEnd())) {
				tv_long_term.setText(resources.getString(R.string.long_term));					
			} else {									
				tv_long_term.setText(Utils.transferLongToDate(
						"yyyy-MM-dd", Long.parseLong(myTicketBean.getExpEnd())));
			}				
		}
	}

}
