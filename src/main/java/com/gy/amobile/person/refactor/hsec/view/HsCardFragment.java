/*
 * Shows a titled page that explains the HS card. The web view loads the page at
 * PersonHsxtConfig.getHsUrl() plus "/hsCardExplain.html". The back icon is bound with click
 * handling, and tapping it pops the fragment's activity back stack through Utils.popBackStack.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSWebView;

public class HsCardFragment  extends HSBaseFragment{
    
    @BindView(id = R.id.iv_back, click = true)
    private ImageView iv_back;
    
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    
    @BindView(id = R.id.wv_webview)
    private HSWebView wv_webview;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle bundle) {
        return inflater.inflate(R.layout.hsfb_integral, null, false);
    }
    
    @Override
    protected void initData() {
        super.initData();
        // The title comes from the hs_card string resource rather than a literal.
        tv_title.setText(resources.getString(R.string.hs_card));
           
    }
    
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        
        // The URL is built from the configured base address each time the widget is initialised,
        // so it follows any change to that base.
        String url = PersonHsxtConfig.getHsUrl()+"/hsCardExplain.html";
        wv_webview.loadUrl(url);
    }
    
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.iv_back:
            Utils.popBackStack(getActivity());
            break;
        default:
            break;
        }
    }

}
