/*
 * Shows the signed-in user's two currency balances. getHSBCashAcc sends the stored user's custId
 * and accCategory "2" to the balance-detail endpoint, then formats ltbBalance and xfbBalance into
 * two tappable amounts. initWidget reads the stored User; when getCardHolder() is false it hides
 * the consume-account row and relabels the balance. initData creates the two-decimal formatter
 * before the first request, links this page's scrolling to the parent home fragment, and
 * subscribes to RefreshHsAccount events, which repeat the query until onDestroyView unsubscribes.
 * Tapping an amount opens its query screen and blocks that amount for two seconds.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：壶盛币现金账页面
 * 
 */
public class HsxtHSBCashAccountRecFragment extends HSBaseFragment {
	@BindView(click = true, id = R.id.ll_bottom)
	private LinearLayout ll_bottom;

	@BindView(id = R.id.scrollView)
	private HSScrollView scrollView;// 滚动打通关键 不要删除

	// 返回的币数据
	@BindView(click = true, id = R.id.tvAccBalAmt)
	private TextView tvAccAvlAmt;
	@BindView(click = true, id = R.id.tvConsumeBalAmt)
	private TextView tvConlAmt;
	@BindView(id = R.id.tvAccBal)
	private TextView tvAccBal; // 壶盛币现金（商城币）
	@BindView(id = R.id.tvConsumeBal)
	private TextView tvConsumeBal; // 商城币
	@BindView(id = R.id.view_1)
	private View vies_1;

	@BindView(click = true, id = R.id.double_icon)
	private ImageView double_icon;

	/**
	 * Parent home fragment. It stays null when the no-argument constructor is used, and every use
	 * below checks for null first.
	 */
	private HsxtHomeRecFragment fragment;

	private Context context;
	private Activity activity;

	private String cash = "0";
	private String consume = "0";
	private NumberFormat nf;
	private User user;
	/**
	 * Holds user.getCardHolder() as read in initWidget, and stays false when no user is stored.
	 */
	private boolean noCart;
	/**
	 * Runs the delayed re-enable tasks that widgetClick posts.
	 */
	private Handler handler = new Handler();

	public HsxtHSBCashAccountRecFragment(HsxtHomeRecFragment fragment) {
		this.fragment = fragment;
	}

	public HsxtHSBCashAccountRecFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {
		case R.id.tvAccBalAmt:
			Intent intent = new Intent(getActivity(),
					HSBCashAccountQueryActivity.class);
			// Forwards the stored cardholder flag under the key "noCard".
			intent.putExtra("noCard", noCart);
			getActivity().startActivity(intent);

			// 先禁止按钮响应2秒钟
			tvAccAvlAmt.setClickable(false); // 按钮设置为不能点击
			// Makes the amount clickable again after 2000 ms, so quick repeated taps cannot open
			// the query screen twice.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					tvAccAvlAmt.setClickable(true); // 设置为可点击
				}
			}, 2000); // 设置延时时间为2秒

			break;
		case R.id.double_icon:
			// 点击后还原
			if (fragment != null) {
				// Passes true to restore the parent; the points page passes false.
				fragment.reductionView(true);
				fragment.hsScrollView.setIsIntercept(true);
			}
			break;
		case R.id.tvConsumeBalAmt: // 商城币查询
			getActivity()
					.startActivity(
							new Intent(getActivity(),
									HSBConsumeAccountQueryActivity.class));

			// 先禁止按钮响应2秒钟
			tvConlAmt.setClickable(false); // 按钮设置为不能点击
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					tvConlAmt.setClickable(true); // 设置为可点击
				}
			}, 2000); // 设置延时时间为2秒
			break;

		default:
			break;

		}
	}

	// 查询接口
	private void getHSBCashAcc() {
		String url = PersonHsxtConfig
				.getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_ACCOUNTBALANCEDETAIL);
		StringParams params = new StringParams();
		try {

			// This local shadows the field. When no user is stored, custId is left out of the
			// request.
			User user = (User) Utils.getObjectFromPreferences();
			if (user != null) {
				// 客户号
				params.put("custId", ((User) user).getCustId());
			}
			// Same endpoint as the points page, which sends accCategory "1" and reads canUsePoints
			// instead.
			params.put("accCategory", "2");
			params.put("systemType", "consumer");
			params.put("time", "consumer");
			params.put("timestamp", System.currentTimeMillis() + "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// onSuccess dismisses the HUD first, so it closes even when the response fails the checks
		// below.
		UrlRequestUtils.getNoDialog(activity, url, params,
				new ServiceCallback() {
					@Override
					public void onSuccess(String json) {
						HSHud.dismiss();

						JSONObject jso = JSONUtil.getJsonObject(json);
						try {
							// Balances change only when retCode is "200". A missing "data" object
							// shows the failure toast; a missing ltbBalance or xfbBalance key
							// throws JSONException, which is logged, and the earlier text stays
							// on screen.
							if (jso != null && !StringUtils.isEmpty(jso.toString())) {
								JSONObject result = jso.optJSONObject("data");
								if (result != null
										&& jso.getString("retCode").equals("200")) {
									// 现金账户
									cash = result.getString("ltbBalance");
									if (!StringUtils.isEmpty(cash)) {
										// nf always shows at least two decimals. For example,
										// ltbBalance "5" shows as "5.00" and "1234.5" as
										// "1,234.50" in a locale that groups with commas.
										tvAccAvlAmt.setText(nf.format(Double
												.parseDouble(cash)));
									}
									// 消费账户
									consume = result.getString("xfbBalance");
									if (!StringUtils.isEmpty(consume)) {
										tvConlAmt.setText(nf.format(Double
												.parseDouble(consume)));
									}
								} else {
									// The resources lookup is skipped when the fragment is no
									// longer attached.
									if (isAdded())
										ViewInject
												.toast(resources.getString(R.string.accountsearch_failed));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String strMsg) {
						// Shows the server message, then dismisses the HUD.
						HSHud.showErrorMessage(activity, strMsg);
						HSHud.dismiss();
					}

				});

	}

	@Override
	protected void initWidget(View view) {
		user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			noCart = user.getCardHolder();

			// 判断是否持卡用户
			if (user != null && !noCart) { // 非持卡用户，隐藏消费账户
				tvConlAmt.setVisibility(View.GONE);
				tvConsumeBal.setVisibility(View.GONE);
				vies_1.setVisibility(View.GONE);

				// 修改壶盛币账户余额显示文字
				if (isAdded())
					tvAccBal.setText(resources
							.getString(R.string.husheng_gold_balance));

			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	protected void initData() {
		super.initData();

		// Built here, before getHSBCashAcc, because the success callback formats with nf.
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		getHSBCashAcc();
		if (fragment != null) {
			fragment.hsScrollView.setIsIntercept(false);
			// Turns off the parent's scroll interception. When this scroll view reports
			// backRefrush through the base class height, the parent view is restored and
			// interception is turned back on.
			scrollView.setHsScrollListener(new HSScrollView.HsScrollListener() {
				@Override
				public void backRefrush() {
					if (fragment != null) {
						// 点击后还原
						fragment.reductionView(true);
						fragment.hsScrollView.setIsIntercept(true);
					}
				}
			}, height);
		}

		// The isRegistered check keeps a repeat initData from registering a second time, because
		// EventBus rejects a subscriber that is already registered.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this); // 刷新数据

	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.hsxt_account_hsb_cash_acc_rec, null);
	}

	/**
	 * EventBus calls this on the main thread because of the method's name prefix, so the query and
	 * the view updates start there.
	 */
	public void onEventMainThread(GyPersonEvent.RefreshHsAccount event) {
		getHSBCashAcc();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in initData, so events stop arriving once the views are
		// gone.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

}
