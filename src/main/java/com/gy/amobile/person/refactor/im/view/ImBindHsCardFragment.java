/*
 * Shows a card-binding request carried by an IM message and lets the user confirm a bind or an
 * unbind. initData takes the message from the "message" argument, parses its msg_content JSON for
 * entResNo and name, and fills the title and text; if the message status already records a bind or
 * unbind, the buttons are replaced by a disabled label. Each button opens a confirmation dialog
 * whose right button calls the bind endpoint (POST with a JSON body) or the unbind endpoint (GET
 * with parameters) under the user's hsUrl. On a success code the fragment switches to the disabled
 * state, sets the message status and stores it through MessageManager, so reopening the message
 * shows the same result.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

public class ImBindHsCardFragment extends HSBaseFragment{
	@BindView(id=R.id.title_bar)
	private ImTitleBar title;
	@BindView(id=R.id.title)
	private TextView tvTitle;
	@BindView(id=R.id.content)
	private TextView tvSubject;
	
	@BindView(id=R.id.bt_cancel, click = true)
	private Button btCancel;
	@BindView(id=R.id.bt_confirm, click = true)
	private Button btConfirm;
	
	private IMMessage immessage;
	private String entResNo;
	private String name;
	private final int BIND_SUCCESS = 10086;//已绑
	private final int UN_BIND_SUCCESS = 10087;//解绑
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// The layout is inflated without a parent, so no container layout params apply.
		return inflater.inflate(R.layout.im_business_msg_result, null);
	}
	@Override
	protected void initData() {
		super.initData();
		Bundle arg = getArguments();
		if (arg != null) {
			immessage= (IMMessage) arg.getSerializable("message");
		}
		title.setTitleText(resources.getString(R.string.bindcard));
		title.setBackClickListener(new OnClickDoubleEvent() {
			@Override
			public void singleClick(View view) {
				Utils.popBackStack(getActivity());
			}
		});
		// Any failure while parsing is only printed, leaving the default texts and both buttons
		// active.
		try {
			if (immessage != null) {
				MsgContent msgContent = immessage.getMsgContent();
				// msg_content must be a JSON object; fastjson's getString returns null for a
				// missing entResNo or name key, and that null is then placed into the text and
				// request.
				JSONObject jso = JSON.parseObject(msgContent.getMsg_content());
				tvTitle.setText(msgContent.getMsg_subject());
				entResNo = jso.getString("entResNo");
				name = jso.getString("name");
				tvSubject.setText(resources.getString(R.string.im_msg_bind_card_fir)+entResNo+resources.getString(R.string.im_msg_bind_card_mid)+name+resources.getString(R.string.im_msg_bind_card_end));
				HSLoger.debug("h"+immessage.getStatus());
				// A stored status restores the finished view without any network call.
				if (immessage.getStatus() == BIND_SUCCESS) {
					btnClick();
				} else if (immessage.getStatus() == UN_BIND_SUCCESS) {
					unBind();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_confirm:
			try {
				// 绑定
				if (immessage == null || (immessage.getStatus() != BIND_SUCCESS && immessage.getStatus() != UN_BIND_SUCCESS)) {
					final HSNewDialog lDialog = new HSNewDialog(getActivity()).buildDialog(true);
					lDialog.setTitleText(resources.getString(R.string.im_hs_card_band_confirm_again));
					lDialog.setRightButtonClick(new OnClickDoubleEvent() {

						@Override
						public void singleClick(View view) {
							lDialog.dissmiss();
							// 绑定汇商卡
							bindHSCard();
						}
					});
					lDialog.setLeftButtonClick(new OnClickDoubleEvent() {

						@Override
						public void singleClick(View view) {
							lDialog.dissmiss();
						}
					});
					lDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.bt_cancel:
			try {
				// 解绑
				if (immessage == null || immessage.getStatus() != BIND_SUCCESS) {
					final HSNewDialog lDialog = new HSNewDialog(getActivity()).buildDialog(true);
					lDialog.setTitleText(resources.getString(R.string.im_hs_card_band_confirm_un_again));
					lDialog.setRightButtonClick(new OnClickDoubleEvent() {

						@Override
						public void singleClick(View view) {
							lDialog.dissmiss();
							// 解绑汇商卡
							unBindHSCard();
						}
					});
					lDialog.setLeftButtonClick(new OnClickDoubleEvent() {

						@Override
						public void singleClick(View view) {
							lDialog.dissmiss();
						}
					});
					lDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	@SuppressLint("NewApi")
	public void btnClick(){
		btCancel.setVisibility(View.GONE);
		btConfirm.setText(resources.getString(R.string.albind));
		btConfirm.setTextSize(16);
		btConfirm.setClickable(false);
		btConfirm.setEnabled(false);
		Drawable drawable =resources.getDrawable(R.drawable.bt_gray_round_press);
		btConfirm.setBackground(drawable);
	}
	@SuppressLint("NewApi")
	public void unBind(){
		btCancel.setVisibility(View.GONE);
		btConfirm.setText(resources.getString(R.string.im_hs_card_band_cancel_bind));
		btConfirm.setTextSize(16);
		btConfirm.setEnabled(false);
		btConfirm.setClickable(false);
		Drawable drawable =resources.getDrawable(R.drawable.bt_gray_round_press);
		btConfirm.setBackground(drawable);
	}
	/*
	 * 绑定接口
	 */
	protected void bindHSCard(){
		// The logged-in user object is read back from preferences and supplies both the base URL
		// and the user's resource number.
		User userInfo = (User)Utils.getObjectFromPreferences();
		String url = userInfo.getHsUrl() + "/customerAccount/confirmBindCard";
		String resourceNo = userInfo.getResNo();
		JSONObject data = new JSONObject();
		data.put("resourceNo", resourceNo);
		data.put("entResNo", entResNo);
		data.put("userName", name);
		
		HSLoger.debug("请求参数----" + data.toString());
		UrlRequestUtils.post(MainActivity.main, url, data, new ServiceCallback(){
           
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					HSLoger.debug("person---detail"+result.toString());
					JSONObject jso = JSON.parseObject(result);
					String retCode = jso.getString("retCode");
					String msg = jso.getString("realReturnMsg");
					// Codes "200" and "858" both lead to the bound state, but only "200" shows the
					// server message. Any other code shows the message if present and keeps the
					// buttons.
					if ("200".equals(retCode)) {
						if (!StringUtils.isEmpty(msg)) {
							ViewInject.toast(msg);
						}
						btnClick();
						immessage.setStatus(BIND_SUCCESS);
						// isAdded guards the getActivity call, since the response can arrive after
						// the fragment is detached; the view and status updates above still run.
						if (isAdded()) {
							MessageManager.getInstance(getActivity()).updateStatus(immessage.getMsgId(), BIND_SUCCESS);
						}
					}else if ("858".equals(retCode)) {//已绑汇商卡
						btnClick();
						immessage.setStatus(BIND_SUCCESS);
						if (isAdded()) {
							MessageManager.getInstance(getActivity()).updateStatus(immessage.getMsgId(), BIND_SUCCESS);
						}
					}else {
						if (!StringUtils.isEmpty(msg)) {
							ViewInject.toast(msg);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			
				
			}
			@Override
			public void onFailure(String error) {
				super.onFailure(error);
			}
				
			
		});
		
	}
	/**
	 * 解绑汇商卡
	 */
	@SuppressLint("NewApi")
	private void unBindHSCard(){
		User userInfo = (User)Utils.getObjectFromPreferences();
		String url = userInfo.getHsUrl() + "/customerAccount/unBindCard";
		
		// Unbind sends the user's number under resNo, while bind sends it as resourceNo.
		StringParams params = new StringParams();
		params.put("resNo", userInfo.getResNo());
		params.put("entResNo", entResNo);
		params.put("userName", name);
		HSLoger.debug("请求参数----" + params.toString());
		UrlRequestUtils.get(MainActivity.main, url, params, new ServiceCallback(){
           
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					HSLoger.debug("person---detail"+result.toString());
					JSONObject jso = JSON.parseObject(result);
					String retCode = jso.getString("retCode");
					String msg = jso.getString("realReturnMsg");
					// Only "200" counts as success here; unlike binding, no other code changes the
					// state.
					if ("200".equals(retCode)) {
						if (!StringUtils.isEmpty(msg)) {
							ViewInject.toast(msg);
						}
						unBind();
						immessage.setStatus(UN_BIND_SUCCESS);
						if (isAdded()) {
							MessageManager.getInstance(getActivity()).updateStatus(immessage.getMsgId(), UN_BIND_SUCCESS);
						}
					}else {
						if (!StringUtils.isEmpty(msg)) {
							ViewInject.toast(msg);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			
				
			}
			@Override
			public void onFailure(String error) {
				super.onFailure(error);

			}
				
			
		});
		
	}
}
