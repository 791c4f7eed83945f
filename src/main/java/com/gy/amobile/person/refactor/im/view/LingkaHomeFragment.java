/*
 * Shows an intro web page and, on confirm, opens the information form on top of it in the content
 * container; the back button pops the back stack.
 */
package com.gy.amobile.person.refactor.im.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSWebView;

/**
 * 个人免费发卡领取申请->说明界面
 * @module 大众创业持股计划
 */
public class LingkaHomeFragment extends HSBaseFragment {
    /**
     * Shows the intro page that initWidget loads.
     */
    @BindView(id = R.id.wb_receive_card_word)
    private HSWebView wb_receive_card_word;
    @BindView(id = R.id.btn_confirm, click = true)
    private Button button;
    @BindView(id = R.id.im_ll_back, click = true)
    private LinearLayout im_ll_back;
    @BindView(id = R.id.im_tv_title)
    private TextView im_tv_tille;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lingka_home_layout, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        im_tv_tille.setText("大众创业持股计划");
        // The address is the configured base URL, requested with no path key, followed by the page
        // name.
        String Url = PersonHsxtConfig.getHSHttpUrlV3(null)+"/firstPage.html";
        wb_receive_card_word.loadUrl(Url);
        im_tv_tille.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The current fragment is passed along with the new form; the form's own back
                // button pops it and returns here.
                FragmentUtils.addFragment(getActivity(),
                        new LingkaFillPersonalInformation(), this, null, R.id.content);
                break;
            case R.id.im_ll_back:
                getFragmentManager().popBackStack();
                break;
        }
    }

}
