/*
 * Shows a transaction voucher from values read out of static fields of
 * HsxtPayScanCodeResultFragment, so those fields must be filled before this fragment's initData
 * runs. initData copies them and formats amounts with two fraction digits. It also rewrites the
 * accounting date and hides the points row for a saved user who is not a card holder. The
 * scroll-back listener and the bottom image click both pop the back stack and post a GyHiddenView
 * event tagged fragScanCodePay.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 交易凭证结果
 */
public class HsxtPayTransactionCertificateResultFragment extends HSBaseFragment {

	@BindView(id = R.id.tv_hsxt_pay_transaction_certificate_time)
	private TextView tv_pay_transaction_certificate_time;
	@BindView(id = R.id.tv_hsxt_payment_point)
	private TextView tv_payment_point;
	@BindView(id = R.id.tv_hsxt_payment_of_reciprocal_coins)
	private TextView tv_payment_of_reciprocal_coins;
	@BindView(id = R.id.tv_hsxt_pay_consumer_businesses)
	private TextView tv_pay_consumer_businesses;
	@BindView(id = R.id.sc_content)
	private HSScrollView hsScrollView;// 滚动条
	@BindView(id = R.id.ll_hsxt_payment_point)
	private LinearLayout ll_payment_point;
	@BindView(id = R.id.tv_using_number)
	private TextView tv_using_number;
	@BindView(id = R.id.tv_business_number_)
	private TextView tv_business_number_;
    @BindView(click = true, id = R.id.iv_bottom)
    private ImageView iv_bottom;
	private String transNo;
	private String usingNumber;
	private String consumerBusinesses;
	private String paymentPoint;
	private String reciprocalCoins;
	private String accountantDate;
	private NumberFormat nf;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return View.inflate(getActivity(), R.layout.hsxt_pay_code_transaction_certificate, null);
	}

	@Override
	protected void initData() {
		super.initData();
		try {
			nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);
			// These static fields are shared state, so this screen shows whatever was last stored
			// in them rather than values passed in its arguments.
			transNo = HsxtPayScanCodeResultFragment.transNo;
			usingNumber = HsxtPayScanCodeResultFragment.usingNumber;
			consumerBusinesses = HsxtPayScanCodeResultFragment.consumerBusinesses;
			paymentPoint = HsxtPayScanCodeResultFragment.paymentPoint;
			reciprocalCoins = HsxtPayScanCodeResultFragment.reciprocalCoins;
			accountantDate = HsxtPayScanCodeResultFragment.accountantDate;
			// The transaction number goes into the business-number view and the formatted using
			// amount into the using-number view.
			tv_business_number_.setText(transNo);
			tv_using_number.setText(Utils.stringFormat(usingNumber, nf));
			tv_pay_consumer_businesses.setText(consumerBusinesses);
			tv_payment_point.setText("+" + Utils.stringFormat(paymentPoint, nf));
			tv_payment_of_reciprocal_coins.setText("-" + Utils.stringFormat(reciprocalCoins, nf));
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat df_ = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			try {
				// Hyphen date separators become slashes; a date string that fails to parse is
				// shown unchanged.
				tv_pay_transaction_certificate_time.setText(df_.format(df.parse(accountantDate)));
			} catch (ParseException e) {
				e.printStackTrace();
				tv_pay_transaction_certificate_time.setText(accountantDate);
			}
			// 判断是否还是持卡人
			User user = (User) Utils.getObjectFromPreferences();
			if (user != null && !user.getCardHolder()) {
				ll_payment_point.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Registered outside the try, so the swipe-back exit works even when filling the fields
		// threw.
		hsScrollView.setHsScrollListener(new HSScrollView.HsScrollListener() {
			@Override
			public void backRefrush() {
				Utils.popBackStack(getActivity());
				EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("fragScanCodePay"));
			}
		}, height);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
            case R.id.iv_bottom:
                Utils.popBackStack(getActivity());
                EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("fragScanCodePay"));
                break;
		default:break;
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
	}
}
