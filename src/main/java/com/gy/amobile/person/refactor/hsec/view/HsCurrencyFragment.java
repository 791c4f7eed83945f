/*
 * Shows a page titled "互生币" whose web view loads PersonHsxtConfig.getHsUrl() plus
 * "/hsbExplain.html". Tapping the back icon pops the back stack through Utils.popBackStack.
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

public class HsCurrencyFragment  extends HSBaseFragment{
    
    @BindView(id = R.id.iv_back, click = true)
    private ImageView iv_back;
    
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    
    /**
     * The web view is also registered for clicks, but widgetClick handles only iv_back, so taps on
     * it fall to the empty default branch.
     */
    @BindView(id = R.id.wv_webview,click=true)
    private HSWebView wv_webview;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle bundle) {
        return inflater.inflate(R.layout.hssb_hscurrency, null, false);
    }
    
    @Override
    protected void initData() {
        super.initData();
        tv_title.setText("互生币");
           
    }
    
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        
        // The explanation page path is appended to the configured base address, which is read
        // again on each widget initialisation.
        String url = PersonHsxtConfig.getHsUrl() + "/hsbExplain.html";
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
