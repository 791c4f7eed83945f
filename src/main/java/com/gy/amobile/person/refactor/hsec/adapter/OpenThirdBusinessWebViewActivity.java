/*
 * Shows a web page in an embedded WebView with JavaScript turned on. It takes the address from the
 * launching intent and finishes the activity when the back control is tapped.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 特约商圈的第三方商家网页：打开 Intent 里 "web_url" 给出的地址，返回键关闭。
 */
public class OpenThirdBusinessWebViewActivity extends BaseActivity {

    @BindView(id = R.id.wv_topic)
    private WebView webView;

    @BindView(id = R.id.ll_back, click = true)
    private RelativeLayout back;

    @Override
    public void setRootView() {
        setContentView(R.layout.ec_webview);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes clicked links load inside this WebView instead of handing
        // them to an external browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("web_url");
        // Without a web_url extra nothing loads, and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
