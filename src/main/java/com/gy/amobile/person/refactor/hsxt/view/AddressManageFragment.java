/*
 * Shows a list that is either shipping addresses or reservation contacts, chosen by the
 * "isReserveOrder" argument, and lets the user open a screen to add a new entry. initData picks
 * the adapter and the "type" query value, and registers a broadcast receiver. onResume and that
 * receiver both call reqDeliveryAddrV3, which sends its request through get(). get() checks the
 * network, rewrites the server's "msg" text and logs the user out on codes 215 or 22004. Parsed
 * results go to the handler, which refills the shared addressList in place and switches between
 * the list, the empty view and the add button.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.HsecConfig;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.dbutils.SqlUtils;
import com.gy.amobile.person.refactor.hsxt.adapter.AddressManageAdapter;
import com.gy.amobile.person.refactor.hsxt.adapter.ReserveOrderAdapter;
import com.gy.amobile.person.refactor.hsxt.model.ShippingAddress;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.util.ArrayList;
import java.util.List;

public class AddressManageFragment extends HSBaseFragment {
	private Context context;
	private AddressManageAdapter addressManageAdapter;
	private ReserveOrderAdapter reserveOrderAdapter;
	/**
	 * Read from the "isReserveOrder" argument, so it stays false when the fragment has no
	 * arguments; true selects contact mode, false selects address mode.
	 */
	private boolean isReserveOrder;
	/**
	 * Sent as the "type" query parameter; initData sets it to "1" in address mode and to an empty
	 * string in contact mode.
	 */
	private String type;

	@BindView(id = R.id.ll_root_addressmanager)
	private LinearLayout ll_root_addressmanager;
	@BindView(id = R.id.title)
	private RelativeLayout title;
	@BindView(id = R.id.iv_back)
	private ImageView iv_back;
	@BindView(id = R.id.lv_hsxt_address_manage)
	private ListView listView;
	@BindView(id = R.id.no_Layout)
	private RelativeLayout noContentView;
	@BindView(id = R.id.noTips)
	private TextView tvNoTips;
	@BindView(id = R.id.icon)
	private ImageView icNoIcon;
	@BindView(id = R.id.rlBack)
	private RelativeLayout rlBack;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(id = R.id.btn_right, click = true)
	private Button btnRight;
	/**
	 * The same instance is handed to whichever adapter is built, so the handler must clear and
	 * refill it rather than assign a new list, or the adapter would keep showing stale rows.
	 */
	List<ShippingAddress> addressList;
	private RefrushDataReceiver refrushDataReceiver;
	private Bundle arguments;
	/**
	 * Read from the "is_select" argument and passed unchanged to the adapter.
	 */
	boolean isSelect = false;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.im_address_manager_fragment, null);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	protected void initData() {
		super.initData();
		// Created before the adapters because both adapter constructors take this list.
		addressList = new ArrayList<ShippingAddress>();
		arguments = getArguments();
		if (arguments != null) {
			isSelect = arguments.getBoolean("is_select");
			isReserveOrder = arguments.getBoolean("isReserveOrder");
		}
		if (isReserveOrder) {
			type = "";
			// The cast requires the hosting context to be MainActivity; any other host throws
			// ClassCastException here.
			reserveOrderAdapter = new ReserveOrderAdapter(addressList, (MainActivity) getContext(), this, isSelect);
			listView.setAdapter(reserveOrderAdapter);
		} else {
			type = "1";
			addressManageAdapter = new AddressManageAdapter(addressList, (MainActivity) getContext(), this, isSelect);
			listView.setAdapter(addressManageAdapter);
		}
		// Clears the logged-out flag so that the next onResume fetches again.
		ApplicationHelper.kickedOffline = false;
		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(RefrushDataReceiver.BROADCAST_ACTION);
		refrushDataReceiver = new RefrushDataReceiver();
		// Paired with unregisterReceiver in onDestroyView; registering twice without that call
		// would leak the receiver.
		getActivity().registerReceiver(refrushDataReceiver, intentFilter);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// Looks the views up again by id, so every view call below uses the instances findView
		// found.
		findView(parentView);
		icNoIcon.setImageResource(R.drawable.resrive_no_cantact_monkey_icon);
		if (isReserveOrder) {
			tvTitle.setText(resources.getString(R.string.choose_cantact_person));
			tvNoTips.setText(resources.getString(R.string.no_reserive_cantact));
		} else {
			tvTitle.setText(resources.getString(R.string.address_management));
			btnRight.setTextColor(Color.parseColor("#000000"));
			tvNoTips.setText(resources.getString(R.string.no_addr_data));
		}
		btnRight.setText(resources.getString(R.string.add));
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setTextSize(16);
		btnRight.setBackgroundDrawable(null);
		btnRight.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Debounce: a second tap within 2000 ms is ignored, because isClick is cleared
				// only by the delayed runnable below.
				if (!isClick) {
					isClick = true;
					if (isReserveOrder) {
						AddReseriveCantactFragment cantactFragment = new AddReseriveCantactFragment();
						FragmentUtils.addFragment(MainActivity.main, cantactFragment, AddressManageFragment.this, null,
								R.id.content);
					} else {
						Bundle bundle = new Bundle();
						// The bundle holds null under "address", so the detail screen receives no
						// existing entry.
						bundle.putSerializable("address", null);
						AddressDetailFragment addressDetailFragment = new AddressDetailFragment();
						FragmentUtils.addFragment(MainActivity.main, addressDetailFragment, AddressManageFragment.this,
								bundle, R.id.content);
					}
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isClick = false;
						}
					}, 2000);
				}
			}
		});

	}

	/**
	 * Tag placed in arg1 so the handler can tell which request a 200 (data) or 201 (empty/failed)
	 * message belongs to.
	 */
	private final int GETDELIVERYADDRESS = 1000;

	private void findView(View parentView) {
		listView = (ListView) parentView.findViewById(R.id.lv_hsxt_address_manage);
		noContentView = (RelativeLayout) parentView.findViewById(R.id.no_Layout);
		tvNoTips = (TextView) parentView.findViewById(R.id.noTips);
		icNoIcon = (ImageView) parentView.findViewById(R.id.icon);
		rlBack = (RelativeLayout) parentView.findViewById(R.id.rlBack);
		// Routes back taps to this fragment, where widgetClick pops the back stack.
		rlBack.setOnClickListener(this);
		tvTitle = (TextView) parentView.findViewById(R.id.tv_title);
		btnRight = (Button) parentView.findViewById(R.id.btn_right);
	}

	@Override
	public void onResume() {
		super.onResume();
		// get() sets kickedOffline after codes 215 or 22004 and sends the user to login, so
		// resuming afterwards does not request again.
		if (!ApplicationHelper.kickedOffline) {
			reqDeliveryAddrV3();
		}
	}

	private void reqDeliveryAddrV3() {
		// Without a stored user, no request is made and the list keeps its current contents.
		User user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.HSXT_ADDRESSMANAGEMENTCONTROLLER_FINDAHIPPINGADDRESS);
			StringParams params = new StringParams();
			params.put("userId", user.getCustId());
			// The current time in milliseconds makes each request's parameters differ from the
			// last one.
			params.put("time", System.currentTimeMillis() + "");
			params.put("type", type);
			// Skips the request when the fragment is detached, because the callbacks below use
			// resources and the handler.
			if (isAdded()) {
				get(MainActivity.main, url, params, new ServiceCallback() {
					@Override
					public void onSuccess(String Json) {
						try {
							JSONObject jso = JSON.parseObject(Json);
							// A response without "retCode" posts no message, so the views stay
							// unchanged; only the hud is dismissed.
							if (jso != null && jso.containsKey("retCode")) {
								Object retCode = jso.get("retCode");
								int code = Integer.parseInt(String.valueOf(retCode));
								if (jso != null && !StringUtils.isEmpty(jso.toString())
										&& 200 == code) {
									JSONArray result = jso.getJSONArray("data");
									if (result != null) {
										// what=200 with the parsed list as obj; the handler copies
										// it into addressList.
										handler.obtainMessage(200, GETDELIVERYADDRESS, 0,
												JSON.parseArray(result.toString(), ShippingAddress.class))
												.sendToTarget();
									} else {
										// A success code without a "data" array is treated like a
										// failure and shows the empty view.
										handler.obtainMessage(201, GETDELIVERYADDRESS, 0).sendToTarget();
									}
								} else {
									if (!isAdded()) {
										return;
									}
									if (22004 == jso.getInteger("retCode")) {
										if (isAdded()) {
											ViewInject.toast(resources
													.getString(R.string.ec_token_verification_failed));
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A parse failure also posts 201, so the user sees the empty view
							// instead of a stale list.
							handler.obtainMessage(201, GETDELIVERYADDRESS, 0).sendToTarget();
						}
						HSHud.dismiss();
					}

					@Override
					public void onFailure(String strMsg) {
						if (isAdded()) {
							HSHud.showErrorMessage(MainActivity.main, strMsg);
						}
						HSHud.dismiss();
						// A network failure shows the error text only while attached, but always
						// posts 201 for the empty view.
						handler.obtainMessage(201, GETDELIVERYADDRESS, 0).sendToTarget();
					}
				});
			}
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.rlBack:
			Utils.popBackStack(getActivity());
			break;
		default:
			break;
		}
	}

	/**
	 * what=200 replaces the list contents and refreshes the adapter; what=201 only reveals the
	 * empty view. Both cases act only when arg1 is GETDELIVERYADDRESS.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				switch (msg.arg1) {
				case GETDELIVERYADDRESS:
					if (null != msg.obj) {
						if (addressList != null) {
							addressList.clear();
							@SuppressWarnings("unchecked")
							ArrayList<ShippingAddress> address = (ArrayList<ShippingAddress>) msg.obj;
							addressList.addAll(address);
							if (isReserveOrder) {
								reserveOrderAdapter.refresh();
							} else {
								addressManageAdapter.refresh();
								// Only address mode limits the add button: with a size equal to
								// MAX_ADDRESS the check fails and the button is hidden, while one
								// entry fewer shows it.
								if (addressList.size() < HsecConfig.MAX_ADDRESS) {
									btnRight.setVisibility(View.VISIBLE);
								} else {
									btnRight.setVisibility(View.GONE);
								}
							}
							// Exactly one of the list and the empty view is visible, e.g. zero
							// rows shows noContentView and hides listView.
							if (addressList.size() > 0) {
								noContentView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
							} else {
								noContentView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						}
					} else {
						noContentView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
					break;
				}
				break;
			case 201:
				switch (msg.arg1) {
				case GETDELIVERYADDRESS:
					// The ListView then shows noContentView on its own while its adapter is empty;
					// the ListView's own visibility is left unchanged here.
					listView.setEmptyView(noContentView);
					noContentView.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	};

	// Guards the add button against repeated taps
	private boolean isClick = false;

	/**
	 * GET wrapper around HSHttp: a null ctx does nothing, no network shows a toast and sends
	 * nothing, and otherwise a loading hud stays up until a callback dismisses it.
	 */
	public void get(Context ctx, String url, StringParams params, final ServiceCallback serviceCallback) {
		if (ctx != null) {
			if (ctx != null && !SystemTool.checkNet(ctx)) {
				ViewInject.toast(ctx, resources.getString(R.string.not_net));
			} else {
				HSHud.showLoadingMessage(ctx, "", true);
				HSHttp http = HSHttp.getInstance();

				http.urlGet(url, params, new StringCallback() {
					@Override
					public void onSuccess(String Json) {
						ApplicationHelper.kickedOffline = false;
						try {
							JSONObject jobj = JSON.parseObject(Json);
							// If "retCode" is missing, this throws, and the catch below lets the
							// unmodified Json reach serviceCallback.
							String retObj = jobj.get("retCode").toString();
							// An empty code is treated as 201, so an empty string never reaches
							// parseInt.
							if (StringUtils.isEmpty(retObj)) {
								retObj = "201";
							}
							int retCode = Integer.parseInt(retObj);
							// Looks up locally stored message text for this code; null means none
							// is stored.
							String msgTips = SqlUtils.selectErrorMsg(String.valueOf(retCode));
							// The two locked-password codes skip rewriting and keep the server's
							// own "msg".
							if (LOGIN_PWD_LOCKED != retCode && TRANS_PWD_LOCKED != retCode) {
								// With a local message, the server text is kept as "realReturnMsg"
								// and "msg" is replaced by the local text.
								if (null != msgTips) {
									if (jobj.containsKey("msg")) {
										jobj.put("realReturnMsg", jobj.getString("msg"));
										jobj.put("msg", msgTips);
										Json = jobj.toJSONString();
									}
								} else {
									if (jobj.containsKey("msg")) {
										jobj.put("realReturnMsg", jobj.getString("msg"));
										// With no local message, any code other than 200, 201 or
										// the timeout code gets the generic server-busy text, e.g.
										// 500 does but 201 does not.
										if (retCode != 200 && retCode != 201 && retCode != HSHttp.HTTP_STATUS_TIMEOUT_CODES) {
											jobj.put("msg", resources.getString(R.string.server_is_busy_please_again_later));
										}
										Json = jobj.toJSONString();
									}
								}
							}
							// A logged-out code returns before serviceCallback runs, so
							// reqDeliveryAddrV3 posts nothing and the list keeps its old contents.
							if (retCode == 215 || retCode == 22004) {
								ApplicationHelper.kickedOffline = true;
								try {
									Utils.noLogin(ctx, "orange");
									Utils.popBackStack(getActivity());
									HSHud.dismiss();
									return;
								} catch (Exception e) {
									e.printStackTrace();
									HSHud.dismiss();
									return;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Both callbacks receive the same text, which may be the rewritten JSON.
						serviceCallback.onSuccess(Json);
						serviceCallback.onSuccessJson(Json);
						HSHud.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Only the message text is passed on; the Throwable and the error number
						// stop here.
						serviceCallback.onFailure(strMsg);
						HSHud.dismiss();
					}

				});

			}

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registration made in initData; the receiver must still be registered when
		// this runs.
		getActivity().unregisterReceiver(refrushDataReceiver);
	}

	/**
	 * Inner class, so each broadcast reloads this fragment's own list through reqDeliveryAddrV3.
	 */
	class RefrushDataReceiver extends BroadcastReceiver {
		public static final String BROADCAST_ACTION = "com.gy.amobile.person.hsxt.ui.profile.RefrushDataReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads only for its own action, even though registration already filters on it.
			if (intent.getAction().equals(BROADCAST_ACTION)) {
				reqDeliveryAddrV3();
			}
		}
	}

	/**
	 * Lets callers show or hide the add button directly; in address mode the handler sets
	 * visibility again from the MAX_ADDRESS check on the next load.
	 */
	public void setAddBttonState(boolean isVisible) {
		btnRight.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Codes for which get() leaves the server's "msg" untouched.
	 */
	public static final int LOGIN_PWD_LOCKED = 160467;// 登陆密码冻结
	public static final int TRANS_PWD_LOCKED = 160411;// 交易密码冻结

}
