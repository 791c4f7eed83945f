/*
 * Shows the agreement layout and finishes on any widget click; ivClosed is the only view
 * registered for clicks here, so tapping it closes the screen.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.view.View;
import android.widget.ImageView;

import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 互生协议页面，点击关闭按钮即结束
 */
public class HushengAgreementActivity extends BaseActivity {

    @BindView(id = R.id.ivClosed,click = true)
    private ImageView ivClosed;

    @Override
    public void setRootView() {
        setContentView(R.layout.husheng_agreement_content);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        finish();
    }

}
