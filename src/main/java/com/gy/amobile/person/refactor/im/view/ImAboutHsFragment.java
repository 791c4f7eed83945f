/*
 * Shows an "about" web page, loaded from the getHsUrl base plus "/abouths.html", under a title
 * taken from resources. The status bar is tinted before the page loads. Back is not routed through
 * widgetClick: llBack has no click binding, so a listener is attached directly.
 */
package com.gy.amobile.person.refactor.im.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSWebView;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.gy.mobile.gyaf.util.StatusBar;

public class ImAboutHsFragment extends HSBaseFragment{

    @BindView(id=R.id.about_hs)
    private HSWebView hsView;
    @BindView(id=R.id.ll_back)
    private RelativeLayout llBack;
    @BindView(id=R.id.tv_title)
    private TextView tv_title;
    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.im_about_hs, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tv_title.setText(resources.getString(R.string.about_HS));
        // The status bar is tinted with the title bar colour each time initWidget runs.
        StatusBar.windowBar(getActivity(), R.color.title_bar_bg);
        String url = PersonHsxtConfig.getHsUrl()+"/abouths.html";
        hsView.loadUrl(url);
        // Only singleClick is overridden, so back is handled through that callback alone.
        llBack.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                // Popping only while attached keeps getActivity from being used after the fragment
                // has been detached.
                if(isAdded()) {
                    Utils.popBackStack(getActivity());
                }
            }
        });
    }
}
