/*
 * Shows a borderless, transparent dialog with a company introduction and a web view for a page URL
 * taken from the fragment arguments. onCreateView adds user details from preferences to the URL,
 * loads it and registers an HTML callback. When the fetched HTML has no "img", the callback posts
 * to the handler, which swaps the web view for a default image.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.widget.HSWebView;
import com.gy.mobile.gyaf.ui.widget.HSWebView.HtmlCodeGet;

/**
 * 行业信息Dialog
 * 
 */
public class IndustrialDialog extends DialogFragment {

	private HSWebView hsWebView;
	private ImageView imageView;
	/**
	 * Ignores the message contents, so any message hides the web view and shows the default image.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			imageView.setVisibility(View.VISIBLE);
			hsWebView.setVisibility(View.GONE);
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		View root = inflater.inflate(R.layout.ec_industrial_dialog, null);
		hsWebView = (HSWebView) root.findViewById(R.id.wbIndustrial);
		imageView = (ImageView) root.findViewById(R.id.iv_default);
		TextView tv = (TextView) root.findViewById(R.id.tvIndustrial);
		Bundle args = getArguments();
		if (null != args) {
			String url = args.getString("imageUrl");
			User user = (User) Utils.getObjectFromPreferences();
			// Without a stored user the URL is used as given; with one, "page" becomes
			// "page?token=…&resNo=…&userId=…&channel=40".
			if (user != null) {
				url += "?token=" + user.getToken() + "&resNo="
						+ user.getResNo() + "&userId=" + user.getCustId()
						+ "&channel=40";
			}
			String text = args.getString("text");
			text = "<font color=\"#000000\">企业介绍：</font>" + text;
			tv.setText(Html.fromHtml(text));
			hsWebView.gethtmlcode(url);
			hsWebView.setHtmlCode(new HtmlCodeGet() {

				@Override
				public void getHtmlSource(String html) {
					// Empty HTML, or HTML containing "img" anywhere, leaves the web view shown.
					if (!StringUtils.isEmpty(html) && !html.contains("img")) {
						handler.sendEmptyMessage(0);
					}
				}
			});
		}
		return root;
	}
}
