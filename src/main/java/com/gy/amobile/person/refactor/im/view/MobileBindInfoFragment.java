/*
 * Shows the currently bound phone number from the cached User through ReplaceUtils.replaceString:
 * the mobile for card holders, the user name otherwise. Confirm opens MobileBindFragment with
 * color "red" and this number as arguments, handing on the same presenter. The transaction hides
 * and replaces this screen and is added to the back stack, so back returns here.
 */
package com.gy.amobile.person.refactor.im.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.presenter.ImHomeMsgPresenter;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

public class MobileBindInfoFragment extends HSBaseFragment {

    @BindView(click = true, id = R.id.bt_confirm)
    private Button button;
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;

    @BindView(id = R.id.tv_bind_phone)
    private TextView tvBindPhone;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    /**
     * Stays null when no user is cached; initWidget still passes it to ReplaceUtils.replaceString.
     */
    private String phone;
    private ImHomeMsgPresenter msgPresenter;

    public MobileBindInfoFragment() {
    }

    public MobileBindInfoFragment(ImHomeMsgPresenter msgPresenter) {
        this.msgPresenter = msgPresenter;
    }
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        return inflater.inflate(R.layout.hsxt_profile_phone_bind_result, null);
    }

    @Override
    protected void initData() {
        super.initData();
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null){
            // Card holders show their mobile field; other users show their user name as the bound
            // number.
            if (user.getCardHolder()){
                phone = user.getMobile();
            }else {
                phone = user.getUserName();
            }
        }
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        if (isAdded()){
            tvTitle.setText(resources.getString(R.string.cell_phone_binding));
        }
        tvBindPhone.setText(ReplaceUtils.replaceString(phone, 5));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            case R.id.bt_confirm:
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Argument order is enter, exit, pop enter, pop exit, so opening slides left and
                // going back slides right.
                transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit,R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
                MobileBindFragment mobileBindFragment = new MobileBindFragment(msgPresenter);
                Bundle bundle = new Bundle();
                // "red" selects im_confirm_bg_selector there, and a non-empty phone switches it to
                // the change-number wording.
                bundle.putString("color","red");
                bundle.putString("phone",phone);
                mobileBindFragment.setArguments(bundle);
                transaction.hide(this);
                transaction.replace(R.id.content, mobileBindFragment);
                transaction.addToBackStack(null);
                // commitAllowingStateLoss still commits when the activity has already saved its
                // state, in which case the change may be lost on restore.
                transaction.commitAllowingStateLoss();
                break;
        }
    }
}
