/*
 * Shows the accident medical insurance clause as a web page: initWidget sets the title and loads
 * the page into the bound HSWebView, and the back arrow pops the activity's back stack.
 */
package com.gy.amobile.person.refactor.hsxt.view;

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

/** 保费医疗保险条款*/
public class AccidMedicalClauseFragment extends HSBaseFragment {

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(id = R.id.iv_back, click = true)
    private ImageView ivBack;

    @BindView(id = R.id.wv_webview)
    private HSWebView wv_webview;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hsxt_welfare_accidmedical_clause, null);
    }

    @Override
    protected void initWidget(View parentView) {
        tvTitle.setText(resources.getString(R.string.accid_medical_clause_title));
        // The page address is the base URL from PersonHsxtConfig.getHsUrl() followed by a fixed
        // page name, so the clause text shown is served by that host and not held in the app.
        String url = PersonHsxtConfig.getHsUrl() + "/hsxtaccidagreement.html";
        wv_webview.loadUrl(url);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Any clicked id other than the back arrow is ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                /*-- 返回前一个界面  --*/
                Utils.popBackStack(getActivity());
                break;
            default:
                break;
        }
    }
}
