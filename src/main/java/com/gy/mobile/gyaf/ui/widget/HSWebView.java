/*
 * WebView that applies JavaScript, UTF-8 default encoding and wide-viewport settings in every
 * constructor, and keeps followed links inside itself. It can show an HTML string, a single image
 * scaled to full width, or load a URL while fetching the same URL's source separately through
 * HSHttp for a HtmlCodeGet callback.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.StringCallback;

/**
 * 应用内网页：页面在本控件内打开，支持js；可显示html文本、单张图片，或取得网页的源码
 */
public class HSWebView extends WebView {

	/** 取得网页源码后的回调(主线程) */
	public interface HtmlCodeGet {
		void getHtmlSource(String html);
	}

	private HtmlCodeGet htmlCodeGet;

	public HSWebView(Context context) {
		super(context);
		init();
	}

	public HSWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HSWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this view.
				view.loadUrl(url);
				return true;
			}
		});
	}

	/** 显示一段html文本 */
	public void loadlocalHtml(String html) {
		loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	/** 以屏宽显示一张网络图片 */
	public void loadImUrl(String imageUrl) {
		loadlocalHtml("<html><body style=\"margin:0\"><img src=\"" + imageUrl
				+ "\" style=\"width:100%\"/></body></html>");
	}

	/** 设置取得源码后的回调 */
	public void setHtmlCode(HtmlCodeGet htmlCodeGet) {
		this.htmlCodeGet = htmlCodeGet;
	}

	/** 打开网页，并在后台取得它的源码交给 HtmlCodeGet */
	public void gethtmlcode(String url) {
		loadUrl(url);
		// The page is requested twice, once by the view and once by HSHttp. The callback field is
		// read when the response arrives, so a listener set after this call is still used, and a
		// null one is skipped.
		HSHttp.getInstance().urlGet(url, null, new StringCallback() {
			@Override
			public void onSuccess(String html) {
				if (htmlCodeGet != null) {
					htmlCodeGet.getHtmlSource(html);
				}
			}
		});
	}
}
