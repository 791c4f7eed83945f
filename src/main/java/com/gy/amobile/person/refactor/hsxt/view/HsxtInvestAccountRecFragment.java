/*
 * Shows the investment account as two pages, integral investment bonus and project share bonus, in
 * a ViewPager kept in step with a two-button RadioGroup. onActivityCreated builds both child
 * fragments, passes them the parent home fragment and gives them to a FragAdapter on the child
 * fragment manager. Checking a button recolours the labels and moves the pager, and swiping calls
 * setChecked, which sends the change back through onCheckedChanged, so the colours follow either
 * control.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.adapter.FragAdapter;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import java.util.ArrayList;

/**
 * 描述：投资账户
 */

public class HsxtInvestAccountRecFragment extends HSBaseFragment implements RadioGroup.OnCheckedChangeListener{
    @BindView(click = true, id = R.id.rg_invest_acount_select)
    private RadioGroup rg_invest_acount_select;
    @BindView(click = true, id = R.id.rb_integral_invest_bonus)
    private RadioButton rb_integral_invest_bonus;
    @BindView(click = true, id = R.id.rb_project_share_bonus)
    private RadioButton rb_project_share_bonus;

    @BindView(id = R.id.vp_bonus_content)
    private ViewPager vp_bonus_content;
    /**
     * Pages are added at index 0 and index 1; onCheckedChanged and onPageSelected both depend on
     * that order.
     */
    private IntegralInvestBonusFragment investbonusFragment;
    private ShareBonusFragment shareBonusFragment;
    private ArrayList<Fragment> views;

    /**
     * Passed on to both page fragments; null when the no-argument constructor is used.
     */
    private HsxtHomeRecFragment fragment;
    public HsxtInvestAccountRecFragment() {

    }
    public HsxtInvestAccountRecFragment(HsxtHomeRecFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the adapter exists, and onCheckedChanged only calls setCurrentItem, which
        // does not need pages.
        rg_invest_acount_select.setOnCheckedChangeListener(this);
        views = new ArrayList<Fragment>();
        investbonusFragment = new IntegralInvestBonusFragment(fragment);
        shareBonusFragment = new ShareBonusFragment(fragment);
        views.add(investbonusFragment);
        views.add(shareBonusFragment);
        // The child fragment manager nests the pages under this fragment, so they follow its
        // lifecycle.
        vp_bonus_content.setAdapter(new FragAdapter(getChildFragmentManager() , views));
        vp_bonus_content.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 页卡切换监听器
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Index 0 checks the first button; any other index checks the second.
            if (arg0 == 0) {
                // Checking a button fires onCheckedChanged, which recolours the labels and calls
                // setCurrentItem on the page already shown.
                rb_integral_invest_bonus.setChecked(true);
                rb_project_share_bonus.setChecked(false);
            } else {
                rb_integral_invest_bonus.setChecked(false);
                rb_project_share_bonus.setChecked(true);
            }
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.hsxt_account_invest_acc_rec, null);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The selected label turns white and the other turns sb_333333, and then the pager moves
        // to the matching index.
        switch (checkedId) {
            case R.id.rb_integral_invest_bonus:
                //积分投资奖励
                rb_integral_invest_bonus.setTextColor(resources.getColor(R.color.white));
                rb_project_share_bonus.setTextColor(resources.getColor(R.color.sb_333333));
                vp_bonus_content.setCurrentItem(0);
                break;
            case R.id.rb_project_share_bonus:
                rb_project_share_bonus.setTextColor(resources.getColor(R.color.white));
                rb_integral_invest_bonus.setTextColor(resources.getColor(R.color.sb_333333));
                vp_bonus_content.setCurrentItem(1);
                break;
        }
    }
}
