/*
 * Shows a bottom-sheet style cancellation dialog in which the user picks a reason from a dropdown
 * whose entries are loaded from the server. Callers construct it, call buildDialog() before any
 * other method, attach the confirm handler with setSingleButtonClick, then call show().
 * buildDialog stores the list returned by getDictionarysByType(), which comes back empty and is
 * filled when the HTTP request succeeds, so the popup and the request callback share that list.
 * tvProblem is handed to OrderCancelPopuwindow, and getContent() reads its text back as the chosen
 * reason.
 */
package com.gy.amobile.person.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.login.view.OrderCancelPopuwindow;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.code.http.HttpCodeCallBack;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.ui.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [底部弹出框]
 */
public class HSCancelDialog implements View.OnClickListener {
	/**
	 * Values sent as dictionaryType to pick which set of reasons the server returns.
	 */
	private final String BOOKING_CANCEL_REASON = "BOOKING_CANCEL_REASON";
	private final String CANCEL_ORDER_REASON = "CANCEL_ORDER_REASON";
	private Context ctx;

	private View ll_cancel_title;
	private Dialog dialog;
	// 显示设备屏幕大小
	private Display display;
	// 取消订单问题
	private TextView tvProblem;
	// 展开与关闭
	private ImageView ivPwdType, ivClosed;
	// 确认取消
	private Button btnConfirm;
	// 字典数据
	private List<String> dictionarysByType;
	// 取消编码
	private String reseriveparams = "";
	// 自定义点击弹窗
	private OrderCancelPopuwindow hisPopWindow;

	public HSCancelDialog(Context context) {
		ctx = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * reseriveparams "3" selects booking cancel reasons; any other value, including the default
	 * empty string, selects order cancel reasons.
	 */
	public HSCancelDialog(Context context, String reseriveparams) {
		ctx = context;
		this.reseriveparams = reseriveparams;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Sets the view fields and dialog that show(), getContent() and setSingleButtonClick() use, so
	 * it must run first; it also starts the reason request.
	 */
	public HSCancelDialog buildDialog() {
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.order_cancel_activity, null);

		tvProblem = (TextView) view.findViewById(R.id.tvProblem);
		ivPwdType = (ImageView) view.findViewById(R.id.ivPwdType);
		ivClosed = (ImageView) view.findViewById(R.id.ivClosed);

		ll_cancel_title = view.findViewById(R.id.vProblem);

		LinearLayout llPwd = (LinearLayout) view.findViewById(R.id.llPwd);
		llPwd.setOnClickListener(this);
		ivClosed.setOnClickListener(this);

		btnConfirm = (Button) view.findViewById(R.id.btnConfirm);

		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		// With cancel disabled, the back key does not close it; only ivClosed or dissmiss() does.
		dialog.setCancelable(false);
		LinearLayout lLayout_bg = (LinearLayout) view
				.findViewById(R.id.lLayout_bg);
		// The panel is 85% of the screen width, e.g. 918 px on a 1080 px display.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.MATCH_PARENT));

		// 获取取消条件数据
		dictionarysByType = getDictionarysByType();

		return this;
	}

	public void setSingleButtonClick(final View.OnClickListener listener) {
		// Replaces any earlier handler on btnConfirm and does not dismiss the dialog itself.
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivClosed:
			dialog.dismiss(); // 关闭
			break;
		case R.id.llPwd:
			// A new popup is built on each tap from the shared reason list, which may still be
			// empty if the request has not returned yet.
			hisPopWindow = new OrderCancelPopuwindow(ctx, tvProblem, ivPwdType,
					dictionarysByType, dialog);
			// 显示窗口
			hisPopWindow.showAsDropDown(ll_cancel_title);
			// Passes the arrow icon with angles 0 and 360 to the popup's rotationView.
			hisPopWindow.rotationView(ivPwdType, 0.0f, 360.0f);
			break;
		default:
			break;
		}
	}

	public String getContent() {
		// Returns whatever text tvProblem currently shows, including its layout default if no
		// reason was picked.
		return tvProblem.getText().toString();
	}

	public boolean isShowing() {
		return (dialog != null) && dialog.isShowing();
	}

	public void show() {
		dialog.show();
	}

	public void dissmiss() {
		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 根据选择状态获取返回列表
	 *
	 * @return 取消原因列表
	 */
	public List<String> getDictionarysByType() {
		String url = PersonHsxtConfig
				.getECHttpUrlV3(ApiUrlV3.EC_getDictionarysByType);
		Map<String, Object> map = new HashMap<String, Object>();
		// Returned to the caller before the request completes; the success callback fills this
		// same object later, so holders of the reference see the names appear.
		final List<String> list = new ArrayList<String>();
		String dictionaryType = reseriveparams.equals("3") ? BOOKING_CANCEL_REASON
				: CANCEL_ORDER_REASON;
		map.put("dictionaryType", dictionaryType);

		RequestUtils.requestData(ctx, HttpMethod.GET, url, map, true,
				new HttpCodeCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						HSLoger.systemOutLog(result);
						try {
							JSONObject jsonObject = JSONObject
									.parseObject(result);
							Integer retCode = jsonObject.getInteger("retCode");
							String msg = jsonObject.getString("msg");
							// A missing retCode makes this unboxing throw, and the catch below
							// prints it and tells the user.
							if (retCode == 200) {
								JSONArray data = jsonObject
										.getJSONArray("data");
								// Each element's "name" is appended in the order the server sent
								// it.
								for (int i = 0; i < data.size(); i++) {
									JSONObject json = data.getJSONObject(i);
									String name = json.getString("name");
									list.add(name);
								}
								// dictionarysByType is the field buildDialog set to this same
								// list, so after names were added it is non-empty and a popup is
								// prebuilt.
								if (dictionarysByType != null
										&& dictionarysByType.size() > 0) {
									hisPopWindow = new OrderCancelPopuwindow(
											ctx, tvProblem, ivPwdType,
											dictionarysByType, dialog);
								}
							} else {
								// A non-200 retCode shows the server's msg and leaves the list
								// empty.
								ViewInject.toast(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							ViewInject.toast(ctx.getResources().getString(
									R.string.no_network_data));
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Request failures leave the list empty, so the dropdown opens with no
						// entries.
						ViewInject.toast(ctx.getResources().getString(
								R.string.no_network_data));
					}
				});
		return list;
	}
}
