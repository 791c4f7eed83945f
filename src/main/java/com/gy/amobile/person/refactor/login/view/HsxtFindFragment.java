/*
 * Builds the password-recovery entry screen, a row of radio-button tabs kept in step with a
 * ViewPager of recovery pages. initData reads the cardholder flag and color from the arguments. It
 * then fills fragmentList with three pages for cardholders and two for others. initWidget relies
 * on that list and on the child fragment manager being set already: it hides the unused tab and
 * wires the pager and the radio group to each other. Page index and tab order must agree, because
 * both listeners translate between them only by position.
 */
package com.gy.amobile.person.refactor.login.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.adapter.HsxtFragmentAdapter;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 找回密码入口页
 */
public class HsxtFindFragment extends HSBaseFragment {
    private FragmentManager childFragmentManager;
    /**
     * Pager pages in tab order; the index of each entry is the position the listeners below map to
     * and from a radio button.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    @BindView(id = R.id.rbPhoneNumBack)
    private RadioButton rbPhoneNumBack;
    @BindView(id = R.id.rbProblemFind)
    private RadioButton rbProblemFind;
    @BindView(id = R.id.rbEmailBack)
    private RadioButton rbEmailBack;
    @BindView(id = R.id.vpDetails)
    private ViewPager vpDetails;
    @BindView(id = R.id.rgFind)
    private RadioGroup rgFind;
    @BindView(id = R.id.vDivider)
    private View vDivider;
    /**
     * Comes from the "isCardholder" argument; it stays false when no arguments were given, which
     * selects the two-page layout.
     */
    private boolean isCardholder;

    private String color;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hsxt_login_find_fragment, null);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isCardholder = bundle.getBoolean("isCardholder");
            color = bundle.getString("color");
        }
        // Cleared first so that running initData again does not append a second set of pages after
        // the first.
        fragmentList.clear();
        if (isCardholder) {
            HsxtPhoneNumberBackFragment phoneNumberBackFragment = new HsxtPhoneNumberBackFragment();
            HsxtEncryptedBackProblemFragment encryptedBackProblemFragment = new HsxtEncryptedBackProblemFragment();
            HsxtEmailBackFragment emailBackFragment = new HsxtEmailBackFragment();
            // Every page receives the same arguments bundle as this fragment, so each sees the
            // same isCardholder and color values, or no arguments at all when the bundle is null.
            phoneNumberBackFragment.setArguments(bundle);
            encryptedBackProblemFragment.setArguments(bundle);
            emailBackFragment.setArguments(bundle);
            fragmentList.add(phoneNumberBackFragment);
            fragmentList.add(encryptedBackProblemFragment);
            fragmentList.add(emailBackFragment);
        } else {
            HsxtNoCardPhoneNumberBackFragment phoneNumberBackFragment = new HsxtNoCardPhoneNumberBackFragment();
            HsxtNoCardEmailBackFragment emailBackFragment = new HsxtNoCardEmailBackFragment();
            phoneNumberBackFragment.setArguments(bundle);
            emailBackFragment.setArguments(bundle);
            fragmentList.add(phoneNumberBackFragment);
            fragmentList.add(emailBackFragment);
        }
        childFragmentManager = getChildFragmentManager();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Without the security-question page there are only two pages, so its tab and the divider
        // beside it are hidden to keep the visible tabs aligned with pages 0 and 1.
        if (!isCardholder) {
            rbProblemFind.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        }
        // Pages are hosted by the child fragment manager, so they live inside this fragment rather
        // than directly in the activity.
        vpDetails.setAdapter(new HsxtFragmentAdapter(childFragmentManager, fragmentList));
        vpDetails.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (isCardholder) {
                    switch (position) {
                        case 0:
                            rbPhoneNumBack.setChecked(true);
                            break;
                        case 1:
                            rbProblemFind.setChecked(true);
                            break;
                        case 2:
                            rbEmailBack.setChecked(true);
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            rbPhoneNumBack.setChecked(true);
                            break;
                        case 1:
                            rbEmailBack.setChecked(true);
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rgFind.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (isCardholder) {

                    switch (checkedId) {
                        case R.id.rbPhoneNumBack:
                            vpDetails.setCurrentItem(0);
                            break;
                        case R.id.rbProblemFind:
                            vpDetails.setCurrentItem(1);
                            break;
                        case R.id.rbEmailBack:
                            vpDetails.setCurrentItem(2);
                            break;
                    }
                } else {
                    switch (checkedId) {
                        case R.id.rbPhoneNumBack:
                            vpDetails.setCurrentItem(0);
                            break;
                        case R.id.rbEmailBack:
                            vpDetails.setCurrentItem(1);
                            break;
                    }
                }
            }
        });
        // Starts on the phone tab; if this changes the checked button, the listener above moves
        // the pager to page 0.
        rbPhoneNumBack.setChecked(true);
    }
}
