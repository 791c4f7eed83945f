/*
 * Shows the page for a finished real-name authentication review, with a back button. When initData
 * runs, it requests the cardholder's authentication info from the V3 endpoint. The customer is
 * identified by the user stored in preferences. From a successful response it keeps the
 * apprContent text in verifyAppReason. initWidget shows the authentication section of the shared
 * layout and sets the title, and back leaves through Utils.popBackStack.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class HsxtRealNameAuthReviewFinishRecFragment extends HSBaseFragment {
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(click = true, id = R.id.iv_back)
	private ImageView ivBack;
	@BindView(id = R.id.ll_reg)
	private LinearLayout llReg;
	@BindView(id = R.id.ll_auth)
	private LinearLayout llAuth;

	/**
	 * Filled asynchronously from the response's apprContent; it stays null until a successful
	 * reply arrives, or for good if the request fails.
	 */
	private String verifyAppReason;

	@Override
	protected View inflaterView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		return paramLayoutInflater.inflate(
				R.layout.hsxt_real_name_auth_fragment_review_finish_rec, null, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		super.initData();
		getPerRealnameAuthInfoV3();
	}

	public void initWidget(View paramView) {
		super.initWidget(paramView);
		llAuth.setVisibility(View.VISIBLE);
		llReg.setVisibility(View.GONE);
		if(isAdded())
			tvTitle.setText(resources.getString(R.string.real_name_authentication));
	}

	@Override
	public void widgetClick(View paramView) {
		super.widgetClick(paramView);
		switch (paramView.getId()) {
		case R.id.iv_back: {
			Utils.popBackStack(getActivity());
			break;
		}

		default:
			break;
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void lazyLoad() {
		super.lazyLoad();

	}
	/**
	 * 获取实名认证的认证信息描述
	 */
	private void getPerRealnameAuthInfoV3 (){
		StringParams params = new StringParams();
		// If no user is stored, the request is sent without perCustId.
		User user = (User) Utils.getObjectFromPreferences();
		if (user!=null){
			params.put("perCustId",  user.getCustId());
		}
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_PROFILE_CARDHOLDERCONTROLLER_PERREALNAMEAUTHINFO);
		UrlRequestUtils.get(getActivity(), url, params, new ServiceCallback() {
			@Override
			public void onFailure(String result) {
				// The loading indicator is dismissed on both outcomes; a failure does nothing
				// else.
				HSHud.dismiss();
			}

			@Override
			public void onSuccess(String result) {
				HSHud.dismiss();
				try {
					JSONObject jso = JSONUtil.getJsonObject(result);
					// Only retCode 200 is read; the JSONObject.NULL check keeps an explicit null
					// data value from reaching getJSONObject, which would throw.
					if (jso.getInt("retCode") == 200) {
						if (JSONObject.NULL != jso.get("data") && jso.getJSONObject("data") != null) {
							JSONObject jsonData = jso.getJSONObject("data");
							if (jsonData != null) {
								// org.json getString throws when apprContent is missing, which
								// lands in the catch below.
								verifyAppReason = jsonData.getString("apprContent");
							}
						}
					}
				} catch (JSONException e) {
					// On a parse error only the stack trace is printed, and verifyAppReason keeps
					// its previous value.
					e.printStackTrace();
				}
			}
		});
	}
}
