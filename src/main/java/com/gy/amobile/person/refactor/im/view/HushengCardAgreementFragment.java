/*
 * Shows an agreement page in a web view under a fixed title. The page address is the V3 base URL,
 * obtained with a null key, with "/secondPage.html" appended. Back pops one entry from the
 * fragment manager that holds this fragment.
 */
package com.gy.amobile.person.refactor.im.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSWebView;

public class HushengCardAgreementFragment extends HSBaseFragment {

    @BindView(id = R.id.wb_receive_card_word)
    private HSWebView wb_receive_card_word;

    @BindView(id = R.id.im_tv_title)
    private  TextView im_tv_tille;
    @BindView(id = R.id.im_ll_back,click = true)
    private  LinearLayout im_ll_back;
    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflating with no parent means the root view's layout parameters from the XML are not
        // applied until the view is attached.
        return layoutInflater.inflate(R.layout.receive_husheng_card_agreement_fragment,null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        im_tv_tille.setText("大众创业持股计划说明");
        // The null argument yields the bare V3 base, to which the page path is appended.
        String Url = PersonHsxtConfig.getHSHttpUrlV3(null) + "/secondPage.html";
        wb_receive_card_word.loadUrl(Url);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.im_ll_back:
                // getFragmentManager returns the manager that holds this fragment, so only one
                // entry of that stack is popped.
                getFragmentManager().popBackStack();
                break;

            default:
                break;
        }
    }
}
