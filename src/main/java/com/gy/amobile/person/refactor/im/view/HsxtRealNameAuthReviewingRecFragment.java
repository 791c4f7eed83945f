/*
 * Shows the page for a real-name request that is still under review, in one of two modes. The
 * isRealName argument picks the mode. True shows the authentication section with the
 * authentication title. False, or no arguments at all, shows the registration section with the
 * combined registration-and-authentication title. The fragment registers itself in the
 * application's fragment list. Back queues a pop for each back-stack entry.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

/****
 * 实名认证审核中
 *
 */
@SuppressLint("ResourceAsColor")
public class HsxtRealNameAuthReviewingRecFragment extends HSBaseFragment {
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;
    @BindView(id = R.id.ll_reg)
    private LinearLayout llReg;
    @BindView(id = R.id.ll_auth)
    private LinearLayout llAuth;

    private FragmentManager fragmentManager;
    /**
     * Stays false when no arguments are given; getBoolean also returns false for a missing key.
     */
    private boolean isRealName = false;

    @Override
    protected View inflaterView(LayoutInflater paramLayoutInflater,
                                ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(
                R.layout.hsxt_real_name_auth_fragment_reviewing_rec, null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isRealName = bundle.getBoolean("isRealName");
        }
        // Kept so the back handler can empty the activity's back stack.
        fragmentManager = getActivity().getSupportFragmentManager();
        BaseApplication.instance.getListFragments().add(this);
    }

    public void initWidget(View paramView) {
        super.initWidget(paramView);
        // Resources are used only while attached; if not added, the section visibility and title
        // keep their layout defaults.
        if (isAdded()) {
            if (isRealName) {
                llAuth.setVisibility(View.VISIBLE);
                llReg.setVisibility(View.GONE);
                tvTitle.setText(resources.getString(R.string.real_name_authentication));
            } else {
                tvTitle.setText(resources.getString(R.string.person_real_name_reg_and_att));
                llAuth.setVisibility(View.GONE);
                llReg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void widgetClick(View paramView) {
        super.widgetClick(paramView);
        switch (paramView.getId()) {
            case R.id.iv_back: {
                // popBackStack is asynchronous, so the count stays fixed during the loop and one
                // pop is queued per entry.
                for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                    fragmentManager.popBackStack();
                }
                break;
            }

            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();

    }

}
