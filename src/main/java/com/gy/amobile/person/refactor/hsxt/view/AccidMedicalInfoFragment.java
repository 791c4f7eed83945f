/*
 * Shows the accident medical insurance notes as a numbered list. inflaterView inflates the screen
 * and keeps the inflater. initWidget then inflates one row per string resource in
 * contentStringIds, labels it with its position and appends it to the bound LinearLayout. The back
 * arrow pops the activity's back stack.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

/** 意外医疗保险说明*/
public class AccidMedicalInfoFragment extends HSBaseFragment {
    
    /**
     * The order of these ids sets both the order and the numbering of the rows shown.
     */
    private int[] contentStringIds = { R.string.helmete_info_content1, R.string.helmete_info_content2,
        R.string.helmete_info_content3, R.string.helmete_info_content4, R.string.helmete_info_content5 };
    
    private LayoutInflater inflater;
    @BindView(id = R.id.ll_content_accid_medical)
    private LinearLayout ll_content;
    
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    
    @BindView(id = R.id.iv_back, click = true)
    private ImageView ivBack;
    
    @BindView(id = R.id.tv_about)
    private TextView tvInfo;
    
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hsxt_welfare_accidmedical_info, null);
        // Kept so initWidget can inflate the rows; this relies on inflaterView running before
        // initWidget.
        this.inflater = inflater;
        return v;
    }
    
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText(resources.getString(R.string.accid_medical_info_title));
        // 遍历动态生成view
        int i = 1;
        for (int res : contentStringIds) {
            View v = inflater.inflate(R.layout.hsxt_welfare_info_show, null);
            TextView tv_title = (TextView) v.findViewById(R.id.tv_about_title);
            TextView tv_content = (TextView) v.findViewById(R.id.tv_about_content);
            tv_title.setText(i + ".");
            tv_content.setText(resources.getString(res));
            ll_content.addView(v);
            i++;
        }
    }
    
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Only the back arrow is handled; any other id does nothing.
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
