/*
 * First step of converting points into currency. initData loads the stored Global (currency name,
 * minimum points) and User (custId), then fetches the usable points with accCategory "1" and shows
 * them. On submit, widgetClick checks the network, empty input, the fetched usable points and
 * pointMin, in that order. It then adds a submit fragment over R.id.content with the entered text
 * and the account label, hides the parent home fragment, and puts the change on the back stack. A
 * RefreshHsAccount event refetches the points between onCreate and onDestroy.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsxt.model.Global;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;
import com.gy.mobile.gyaf.util.StatusBar;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;

import org.json.JSONObject;

/***
 * 积分兑换壶盛币
 * 
 */
public class HsxtIntegral2HSBRecFragment extends HSBaseFragment {

	@BindView(click = true, id = R.id.ll_bottom)
	private LinearLayout ll_bottom;
	@BindView(id = R.id.scrollView)
	private HSScrollView scrollView;// 滚动打通关键 不要删除

	/**
	 * Parent home fragment. It is null with the no-argument constructor, and each use is
	 * null-checked.
	 */
	private HsxtHomeRecFragment fragment;
	private EditText etAmtIpt; // 输入积分
	@BindView(id = R.id.tv_tip2)
	private TextView tvTips;
	private Context context;
	private Activity activity;
	@BindView(click = true, id = R.id.double_icon)
	private ImageView double_icon;

	@BindView(id = R.id.tv_hs_integral_account)
	private TextView tv_hs_integral_account;

	/**
	 * Starts at 0.0, so until a fetch succeeds, any input above zero is rejected as too big.
	 */
	private Double canUseIntegral = 0.0; // 可用积分
	private NumberFormat nf;
	private String currenyName = "";
	/**
	 * Defaults stay empty strings when no Global is stored.
	 */
	private String rate = "";
	private String pointMin = "";
	private String custId = "";


	// 提交
	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit; // 提交
	/**
	 * A new transaction is begun for each submit.
	 */
	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;

	// 构造函数
	public HsxtIntegral2HSBRecFragment(HsxtHomeRecFragment fragment) {
		this.fragment = fragment;
	}

	public HsxtIntegral2HSBRecFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// 通知栏颜色
		StatusBar.windowBar(activity, R.color.title_bar_bg);
		return inflater.inflate(R.layout.hsxt_account_point2cash_rec, null);
	}

	@Override
	protected void initData() {
		super.initData();
		Global global = (Global) Utils
				.getObjectFromPreferences(PersonHsxtConfig.GLOBAL);
		User user = (User) Utils.getObjectFromPreferences();
		fragmentManager = getActivity().getSupportFragmentManager();
		if (user != null) {
			custId = user.getCustId();
		}
		if (global != null) {
			currenyName = global.getCurrencyName(); // 币名
			pointMin = global.getPointMin(); // 兑换最小值
		}
		getPointAcc();// 获取积分
		if (fragment != null) {
			fragment.hsScrollView.setIsIntercept(false);
			scrollView.setHsScrollListener(new HSScrollView.HsScrollListener() {
				@Override
				public void backRefrush() {
					if (fragment != null) {
						// 点击后还原
						fragment.reductionView(false);
						fragment.hsScrollView.setIsIntercept(true);
					}
				}
			}, height);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册刷新数据通知
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget(View view) {
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2); // 保留两位小数
		etAmtIpt = (EditText) view.findViewById(R.id.input_integral);

		String str = resources.getString(R.string.extra_tip2);
		// Fills the tip template with pointMin after passing it through Utils.retainDecimals(0,
		// ...).
		String result = String.format(str, Utils.retainDecimals(0, pointMin));
		tvTips.setText(result);

		etAmtIpt.setTextColor(resources.getColor(R.color.receiver_name));
		// Non-empty input shows at 20sp, bold and 1.3× wide. Clearing the field returns it to
		// 18sp, plain and 1.0×.
		etAmtIpt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (StringUtils.isEmpty(s.toString())) {
					etAmtIpt.setTextScaleX(1.0f);
					etAmtIpt.getPaint().setFakeBoldText(false);
					etAmtIpt.setTextSize(18);
				} else {
					etAmtIpt.setTextScaleX(1.3f);
					etAmtIpt.getPaint().setFakeBoldText(true);
					etAmtIpt.setTextSize(20);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		 // 积分账户
		tv_hs_integral_account.setTextSize(20);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		case R.id.btSubmit:

			// 检查网络
			if (!SystemTool.checkNet(context)) {
				ViewInject.toast(context, resources.getString(R.string.not_net));
				return;
			}

			String acc = resources.getString(R.string.hs_cash_account);

			String input = etAmtIpt.getText().toString();
			// 积分不能为空，且不能超过可用积分
			if (StringUtils.isEmpty(input)) {
				if (isAdded())
					ViewInject.toast(resources
							.getString(R.string.rool_out_account_nono_null));
				return;
			}
			// The maximum is checked before the minimum, so input that fails both only shows the
			// too-big toast. For example, with 800 usable and pointMin "100", "500" passes both
			// checks, while "900" is stopped here.
			Double points = Double.parseDouble(input);
			if (points > canUseIntegral) {
				if (isAdded())
					ViewInject
							.toast(resources
									.getString(R.string.the_number_is_too_big_point));
				return;
			}

			// pointMin is re-parsed on every submit from the value loaded out of Global in
			// initData.
			if (points < Double.parseDouble(pointMin)) {
				if (isAdded())
					ViewInject.toast(resources
							.getString(R.string.input_point_tips));
				return;
			}

			HsxtIntegral2HSBSubmitRecFragment hsxtIntegral2HSBSubmitRecFragment = new HsxtIntegral2HSBSubmitRecFragment();

			Bundle bundle = new Bundle();
			// The raw text the user typed is passed on, not the parsed number.
			bundle.putString("Points", input);
			bundle.putString("acc", acc);
			hsxtIntegral2HSBSubmitRecFragment.setArguments(bundle);

			transaction = fragmentManager.beginTransaction();

			// The four animations apply to enter, exit, pop-enter and pop-exit, in that order.
			transaction.setCustomAnimations(
					/* 我进入 */R.anim.fragment_slide_left_enter, // enter
					/* 我出去 */R.anim.fragment_slide_left_exit, // exit
					/* 我回来 */R.anim.fragment_slide_right_enter, // popEnter
					/* 我回去了 */R.anim.fragment_slide_right_exit); // popExit
			// 关键部分begin
			transaction.add(R.id.content, hsxtIntegral2HSBSubmitRecFragment);
			// 关键部分end
			if (fragment != null) {
				// The parent is hidden rather than removed, so popping the back stack reverses the
				// hide and shows it again.
				transaction.hide(fragment);
			}
			// Back-stack entry, so Back returns here. The commit allows state loss, so it does not
			// throw when made after the activity has saved its state.
			transaction.addToBackStack(null);
			// 提交事务
			transaction.commitAllowingStateLoss();

			break;
		case R.id.double_icon:
			// 点击后还原
			if (fragment != null) {
				// Restores the parent with false, where the cash page passes true, and turns
				// interception back on.
				fragment.reductionView(false);
				fragment.hsScrollView.setIsIntercept(true);
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Returns true only for a non-empty string made of ASCII digits: "12" gives true, while "1.5",
	 * "-3" and "" give false.
	 */
	public static boolean isNumeric(String str) {
		if (str == null || str.equals(""))
			return false;
		return str.matches("^[0-9]*$");
	}

	// 获取积分
	private void getPointAcc() {
		StringParams params = new StringParams();
		params.put("custId", custId);
		// Here "time" carries the timestamp, while the cash page sends "time" as "consumer" and
		// the timestamp under "timestamp".
		params.put("accCategory", "1");
		params.put("systemType", "consumer");
		params.put("time", System.currentTimeMillis() + "");

		String url = PersonHsxtConfig
				.getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_ACCOUNTBALANCEDETAIL);

		UrlRequestUtils.getNoDialog(activity, url, params,
				new ServiceCallback() {
					@Override
					public void onSuccess(String json) {
						HSHud.dismiss();
						HSLoger.systemOutLog("json---------------------->"
								+ json);
						// Any failure in this block is swallowed, including a null object, a
						// missing data or canUsePoints key, or unparsable text. canUseIntegral and
						// the shown value then keep their earlier state.
						JSONObject jsonObject = JSONUtil.getJsonObject(json);
						try {
							String usableIntegral = jsonObject.getJSONObject(
									"data").getString("canUsePoints");
							if (!StringUtils.isEmpty(usableIntegral)) {
								// For example, "1500" sets the limit to 1500.0 and shows
								// "1,500.00" in a locale that groups with commas.
								canUseIntegral = Double
										.parseDouble(usableIntegral);
								tv_hs_integral_account.setText(nf
										.format(canUseIntegral));
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(String strMsg) {
						// Logs the message, shows it in the HUD, then dismisses the HUD.
						HSLoger.systemOutLog(strMsg);
						HSHud.showErrorMessage(activity, strMsg);
						HSHud.dismiss();
					}

				});
	}

	// 监听刷新
	public void onEventMainThread(GyPersonEvent.RefreshHsAccount event) {
		// Reloads the usable points, which also updates the submit limit.
		getPointAcc(); // 加载数据
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, ending refresh events for this instance.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
