/*
 * Shows the result of a points-code deduction that arrives as a push message. initData reads the
 * push type and raw JSON from the fragment arguments and unwraps the JSON into an HSCode bean. It
 * then picks row labels by push type, fills the amounts and trade time, wires the exit and asks
 * for an account refresh. The scroll-back listener and the bottom-row click exit the same way:
 * they pop the back stack and post a GyHiddenView event tagged hsxtPayIntegralCodeResultFragment.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 积分码扣款成功界面
 */
public class HsxtPayIntegralCodeResultFragment extends HSBaseFragment {

	@BindView(id = R.id.tv_hsxt_pay_order_number)
	private TextView tv_pay_order_number;
	@BindView(id = R.id.tv_hsxt_pay_order_amount)
	private TextView tv_pay_order_amount;
	@BindView(id = R.id.tv_hsxt_pay_integral_code_time)
	private TextView tv_pay_integral_code_time;
	@BindView(id = R.id.tv_hsxt_pay_credits)
	private TextView tv_pay_credits;
	@BindView(id = R.id.tv_hsxt_payment_of_reciprocal_coins)
	private TextView tv_payment_of_reciprocal_coins;
	@BindView(id = R.id.tv_hsxt_payment_point)
	private TextView tv_payment_point;
	@BindView(id = R.id.hsxt_pay_consumer_businesses)
	private TextView pay_consumer_businesses;
	@BindView(id = R.id.sc_content)
	private HSScrollView hsScrollView;// 滚动条
	@BindView(id = R.id.ll_hsxt_pay_amount_paid_out)
	private LinearLayout llAmountPaidOut;// 已支付系统
	@BindView(id = R.id.tv_hsxt_pay_amount_paid_out)
	private TextView amountPaidOut;// 已支付系统值
	@BindView(click = true, id = R.id.ll_bottom)
	private LinearLayout ll_bottom;// 点击返回
	@BindView(id = R.id.tv_using_number)
	private TextView tv_using_number;
	@BindView(id = R.id.tv_business_number_)
	private TextView tv_business_number_;
	private Context mContext;
	private NumberFormat nf;
	private String msgType;// 消息推送类型

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return View.inflate(getActivity(), R.layout.hsxt_pay_integral_code_credits, null);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept so initData can read the credits label string through the attached context.
		this.mContext = context;
	}

	@Override
	protected void initData() {
		super.initData();

		Bundle bundle = this.getArguments();
		msgType = bundle.getString("msgType");//消息推送类型
		String msg_content = bundle.getString("msg_content");//推送json内容

		HSLoger.debug("积分码推送消息----" + msg_content);
		// Fraction digits are fixed at two both ways, so 12.5 becomes 12.50 and 3.456 is rounded
		// to two places before Utils.stringFormat uses the format.
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);

		try {
			// 解析推送json内容
			String content = JSONObject.parseObject(msg_content).getString("content");
			String hsCodeJson = JSONObject.parseObject(content).getString("msg_content");
			HSCode hsCode = FastJsonUtils.getSingleBean(hsCodeJson, HSCode.class);
			// 区分消息推送类型
			if (msgType != null && (msgType.equals("01030") || msgType.equals("01031"))) {
				tv_pay_credits.setText(mContext.getResources().getString(R.string.hsxt_pay_credits));

			}
			// 区分消息推送类型
			if (msgType != null && msgType.equals("01030")) {
				tv_using_number.setText(resources.getString(R.string.hsxt_pay_order_amount));
				tv_business_number_.setText(resources.getString(R.string.hsxt_pay_order_number));
				llAmountPaidOut.setVisibility(View.VISIBLE);
			} else if (msgType != null && msgType.equals("01031")) {
				tv_using_number.setText(resources.getString(R.string.using_number));
				tv_business_number_.setText(resources.getString(R.string.business_number_));
				llAmountPaidOut.setVisibility(View.GONE);
			}
			// 数据设置
			if (hsCode != null) {
				tv_pay_order_number.setText(hsCode.getOrderNumber());
				// Reformats the trade time from hyphen to slash date separators; a string that
				// fails to parse is shown as received.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat df_ = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				try {
					tv_pay_integral_code_time.setText(df_.format(df.parse(hsCode.getTradingTime())));
				} catch (ParseException e) {
					e.printStackTrace();
					tv_pay_integral_code_time.setText(hsCode.getTradingTime());
				}
				// The HSB amount gets a minus sign and the points amount a plus sign, both
				// formatted through nf.
				tv_payment_of_reciprocal_coins.setText("-" + Utils.stringFormat(hsCode.getHSB(), nf));
				tv_payment_point.setText("+" + Utils.stringFormat(hsCode.getPoints(), nf));
				pay_consumer_businesses.setText(hsCode.getEnterpriseName());
				tv_pay_order_amount.setText(Utils.stringFormat(hsCode.getMonetary(), nf));
                //已支付系统金额
				if (!StringUtils.isEmpty(hsCode.getPaid())) {
					amountPaidOut.setText(Utils.stringFormat(hsCode.getPaid(), nf));
					llAmountPaidOut.setVisibility(View.VISIBLE);
				} else {
					llAmountPaidOut.setVisibility(View.GONE);
				}
			}
			// 滚动条设置
			hsScrollView.setHsScrollListener(new HSScrollView.HsScrollListener() {
				@Override
				public void backRefrush() {
					Utils.popBackStack(getActivity());
					EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("hsxtPayIntegralCodeResultFragment"));
				}
			}, height);
			// 刷新账户
			EventBus.getDefault().post(new GyPersonEvent.RefreshHsAccount(true));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_bottom:
			Utils.popBackStack(getActivity());
			EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("hsxtPayIntegralCodeResultFragment"));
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
