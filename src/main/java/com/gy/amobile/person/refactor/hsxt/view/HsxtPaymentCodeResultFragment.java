/*
 * Shows the result of a code payment delivered as a pushed message. initData unwraps the
 * "msg_content" argument through two JSON layers into an HSCode bean and fills the order, time,
 * coin, point, merchant and amount views. It then posts a RefreshHsAccount event, and the
 * "msgType" argument sets the row labels and whether the paid-out row shows. Tapping the bottom
 * image and the scroll view's backRefrush callback both close the page the same way: pop the back
 * stack, then post GyHiddenView with this fragment's tag string.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.im.model.HSCode;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 积分码支付结果页面
 */
public class HsxtPaymentCodeResultFragment extends HSBaseFragment {

	@BindView(id = R.id.tv_hsxt_pay_order_number)
	private TextView tv_pay_order_number;
	@BindView(id = R.id.tv_hsxt_pay_integral_code_time)
	private TextView tv_pay_integral_code_time;
	@BindView(id = R.id.tv_hsxt_pay_transaction_certificate)
	private TextView tv_pay_transaction_certificate;
	@BindView(id = R.id.tv_hsxt_payment_of_reciprocal_coins)
	private TextView tv_payment_of_reciprocal_coins;
	@BindView(id = R.id.tv_hsxt_payment_point)
	private TextView tv_payment_point;
	@BindView(id = R.id.hsxt_pay_consumer_businesses)
	private TextView pay_consumer_businesses;
	@BindView(id = R.id.tv_hsxt_pay_order_amount)
	private TextView tv_pay_order_amount;
	@BindView(id = R.id.tv_hsxt_pay_amount_paid_out)
	private TextView amountPaidOut;
	@BindView(id = R.id.iv_bottom, click = true)
	private ImageView iv_bottom;
	// 布局总控件
	@BindView(id = R.id.sc_content)
	private HSScrollView hsScrollView;


	@BindView(id = R.id.tv_using_number_name)
	private TextView tv_using_number_name;
	@BindView(id = R.id.tv_business_number_name)
	private TextView tv_business_number_name;
	@BindView(id = R.id.ll_hsxt_pay_amount_paid_out)
	private LinearLayout llAmountPaidOut;

	/**
	 * Read from the arguments in initData and compared against three fixed codes; any other value,
	 * including null, leaves the labels as the layout defines them.
	 */
	private String msgType;

	private Context mContext;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		// Inflates with a null root, so the container passed in (arg1) is not used as a parent.
		return View.inflate(getActivity(), R.layout.hsxt_payment_code_credits, null);
	}

	/**
	 * Built fresh in each initData call and handed to Utils.stringFormat for every amount on the
	 * page.
	 */
	private NumberFormat nf;

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getArguments();
		String msg_content = bundle.getString("msg_content");
		HSLoger.debug("支付码推送消息----" + msg_content);
		// Minimum and maximum are both two, so 12.5 becomes 12.50 and 3.456 rounds to 3.46, with
		// grouping from the default locale (1234.5 shows as 1,234.50 in an English locale).
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		try {
			// The payload is nested: the outer object's "content" field is itself a JSON string,
			// and its "msg_content" field holds the HSCode JSON. Any failure along this chain
			// falls into the outer catch, which skips filling the views and posting the refresh
			// event.
			JSONObject jsonobj = JSONObject.parseObject(msg_content);
			String content = jsonobj.getString("content");
			JSONObject contentobj = JSONObject.parseObject(content);
			String hsCodeJson = contentobj.getString("msg_content");
			HSCode obj = FastJsonUtils.getSingleBean(hsCodeJson, HSCode.class);
			if (obj != null) {
				tv_pay_order_number.setText(obj.getOrderNumber());
				// Converts the dash-separated trading time into slash-separated form; if parsing
				// fails, the raw string is shown instead.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				try {
					tv_pay_integral_code_time.setText(sdf2.format(sdf.parse(obj.getTradingTime())));
				} catch (ParseException e1) {
					e1.printStackTrace();
					tv_pay_integral_code_time.setText(obj.getTradingTime());
				}
				// Coins are shown with a leading minus and points with a leading plus, each
				// formatted to two decimals through nf.
				tv_payment_of_reciprocal_coins.setText("-" + Utils.stringFormat(obj.getHSB(), nf));
				tv_payment_point.setText("+" + Utils.stringFormat(obj.getPoints(), nf));
				pay_consumer_businesses.setText(obj.getEnterpriseName());
				tv_pay_order_amount.setText(Utils.stringFormat(obj.getMonetary(), nf));
				// This visibility choice can be overridden below: "01032" and "01034" force the
				// row visible and "01033" hides it, whatever the paid value.
				if(!StringUtils.isEmpty(obj.getPaid())) {
					amountPaidOut.setText(Utils.stringFormat(obj.getPaid(), nf));
					llAmountPaidOut.setVisibility(View.VISIBLE);
				} else {
					llAmountPaidOut.setVisibility(View.GONE);
				}

				// Posted only after a bean was parsed and bound, so a malformed message never
				// triggers the account refresh.
				EventBus.getDefault().post(new GyPersonEvent.RefreshHsAccount(true));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs whether or not the JSON step succeeded, so the labels are set even when the data
		// views stay empty.
		msgType = bundle.getString("msgType");
		if (msgType != null && msgType.equals("01032")) {
			tv_using_number_name.setText(resources.getString(R.string.using_number));
			tv_business_number_name.setText(resources.getString(R.string.business_number_));
			llAmountPaidOut.setVisibility(View.VISIBLE);
		} else if (msgType != null && msgType.equals("01033")) {
			tv_using_number_name.setText(resources.getString(R.string.hsxt_pay_order_amount));
			tv_business_number_name.setText(resources.getString(R.string.hsxt_pay_order_number));
			llAmountPaidOut.setVisibility(View.GONE);
		} else if (msgType != null && msgType.equals("01034")) {
			tv_using_number_name.setText(resources.getString(R.string.hsfb_down_payment));
			tv_business_number_name.setText(resources.getString(R.string.business_number_));
			llAmountPaidOut.setVisibility(View.VISIBLE);
		}
		// Only "01034" gets the alternative certificate label; every other value, null included,
		// gets the default one.
		if (msgType != null && msgType.equals("01034")) {
			tv_pay_transaction_certificate.setText(resources.getString(R.string.hsxt_pay_befor_credits));
		} else
		{
			tv_pay_transaction_certificate.setText(resources.getString(R.string.hsxt_pay_transaction_certificate));
		}
		hsScrollView.setHsScrollListener(new HSScrollView.HsScrollListener() {
			@Override
			public void backRefrush() {
				// Same close sequence as the iv_bottom click in widgetClick, so both exits behave
				// identically.
				Utils.popBackStack(getActivity());
				// 关闭dialog界面
				EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("hsxtPaymentCodeResultFragment"));
			}
		}, height);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_bottom:
			// Pops the back stack before posting the hide event; the tag string matches the one
			// used in the scroll callback.
			Utils.popBackStack(getActivity());
			// 关闭dialog界面
			EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("hsxtPaymentCodeResultFragment"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
	}

}
