/*
 * Hosts the password-recovery and non-cardholder registration flow in one content container,
 * swapping fragments with replace transactions. onCreate binds views and registers with EventBus.
 * initData then reads the intent and builds four fragments that share one arguments bundle, and
 * logic shows either the registration fragment or the recovery fragment. The two tabs switch
 * between those two fragments. Events posted on the bus replace the content with a fresh
 * reset-password fragment that carries the event's data, and a static field exposes the live
 * instance until it is destroyed.
 */
package com.gy.amobile.person.refactor.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.FragmentActivitySupport;
import com.gy.amobile.person.R;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.mobile.gyaf.ui.AnnotateUtil;
import com.gy.mobile.gyaf.ui.BindView;

import de.greenrobot.event.EventBus;

/**
 * Description : 找回登录密码及非持卡人注册入口页
 */
public class HsxtFindPwdAndRegisterActivity extends FragmentActivitySupport implements View.OnClickListener {
    @BindView(id = R.id.tvRetrievePwd)
    private TextView tvRetrievePwd;
    @BindView(id = R.id.vRetrievePwd)
    private View vRetrievePwd;
    @BindView(id = R.id.tvNoCardholderReg)
    private TextView tvNoCardholderReg;
    @BindView(id = R.id.vNoCardholderReg)
    private View vNoCardholderReg;
    @BindView(id = R.id.tvFindPwd)
    private TextView tvFindPwd;

    private FragmentManager supportFragmentManager;
    /**
     * Built once in initData and reused whenever its tab is selected; the two reset-password
     * fragments are instead rebuilt by the event handlers.
     */
    private HsxtFindFragment hsxtFindFragment;
    private HsxtNoCardholderUserRegistrationFragment noCardholderUserRegistrationFragment;
    private HsxtRetrievePasswordFragment retrievePasswordFragment;
    private HsxtNoCardRetrievePasswordFragment hsxtNoCardRetrievePasswordFragment;

    @BindView(id = R.id.llNoCardTitle)
    private LinearLayout llNoCardTitle;

    private boolean isCardholder;
    private String color;
    @BindView(click = true, id = R.id.rlNoCardholder)
    private RelativeLayout rlNoCardholder;
    @BindView(click = true, id = R.id.rlRetrievePwd)
    private RelativeLayout rlRetrievePwd;
    @BindView(click = true, id = R.id.ivClosed)
    private ImageView ivClosed;

    /**
     * From the "flag" extra; true opens on the registration fragment instead of the recovery entry
     * page.
     */
    private boolean flag;

    /**
     * Points at the most recently created instance so other code can reach it; it is cleared in
     * onDestroy.
     */
    public static HsxtFindPwdAndRegisterActivity hsxtFindPwdAndRegister;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hsxt_find_pwd_and_register);
        AnnotateUtil.initBindView(this);
        // Registration lets the two onEventMainThread handlers receive events; it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initData();
        logic();
        // Assigned only after the first content transaction has been issued.
        hsxtFindPwdAndRegister = this;
    }

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra counts as cardholder; isCardholder stays false only if no intent is
            // present.
            isCardholder = intent.getBooleanExtra("isCardholder", true);
            color = intent.getStringExtra("color");
            flag = intent.getBooleanExtra("flag", false);
        }
        // Cardholders get only the find-password title, and others get the title row that holds
        // both tabs.
        if (isCardholder) {
            llNoCardTitle.setVisibility(View.GONE);
            tvFindPwd.setVisibility(View.VISIBLE);
        } else {
            llNoCardTitle.setVisibility(View.VISIBLE);
            tvFindPwd.setVisibility(View.GONE);
        }
        supportFragmentManager = getSupportFragmentManager();
        // One bundle instance is given to all four fragments, so they all read the same
        // isCardholder and color.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCardholder", isCardholder);
        bundle.putString("color", color);

        hsxtFindFragment = new HsxtFindFragment();
        noCardholderUserRegistrationFragment = new HsxtNoCardholderUserRegistrationFragment();
        retrievePasswordFragment = new HsxtRetrievePasswordFragment();
        hsxtNoCardRetrievePasswordFragment = new HsxtNoCardRetrievePasswordFragment();

        hsxtFindFragment.setArguments(bundle);
        noCardholderUserRegistrationFragment.setArguments(bundle);
        retrievePasswordFragment.setArguments(bundle);
        hsxtNoCardRetrievePasswordFragment.setArguments(bundle);
    }

    private void logic() {
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Picks the first content: the registration page when flag is set, otherwise the recovery
        // entry page.
        if (flag) {
            transaction.replace(R.id.flContent, noCardholderUserRegistrationFragment);
        } else {
            transaction.replace(R.id.flContent, hsxtFindFragment);
        }
        // Allows the commit even after state has been saved, accepting that this content change
        // may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClosed:
                HsxtFindPwdAndRegisterActivity.this.finish();
                break;
            case R.id.rlRetrievePwd:
                tvRetrievePwd.setTextColor(getResources().getColor(R.color.red_text));
                vRetrievePwd.setVisibility(View.VISIBLE);
                tvNoCardholderReg.setTextColor(getResources().getColor(R.color.black_text));
                vNoCardholderReg.setVisibility(View.GONE);
                // Skips the replace when the recovery page is already showing, so tapping the
                // current tab does not rebuild its views.
                if (!hsxtFindFragment.isVisible()) {
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.replace(R.id.flContent, hsxtFindFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
            case R.id.rlNoCardholder:
                tvRetrievePwd.setTextColor(getResources().getColor(R.color.black_text));
                vRetrievePwd.setVisibility(View.GONE);
                tvNoCardholderReg.setTextColor(getResources().getColor(R.color.red_text));
                vNoCardholderReg.setVisibility(View.VISIBLE);
                // Same guard for the registration tab, which also restyles both tabs before
                // switching.
                if (!noCardholderUserRegistrationFragment.isVisible()) {
                    FragmentTransaction transaction = supportFragmentManager
                            .beginTransaction();
                    transaction.replace(R.id.flContent, noCardholderUserRegistrationFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the static handle only if it still points here, so a newer instance that already
        // took it is left alone.
        if (hsxtFindPwdAndRegister == this) {
            hsxtFindPwdAndRegister = null;
        }
    }

    /**
     * 跳转到填写登录密码页
     */
    public void onEventMainThread(GyPersonEvent.GyJumpToResetPwdPage event) {
        // A new fragment is made for every event, so it takes fresh arguments rather than reusing
        // the instance built in initData.
        retrievePasswordFragment = new HsxtRetrievePasswordFragment();
        Bundle bundle = new Bundle();
        // The event's payload travels under "ResetPwd", alongside the same cardholder flag and
        // color the other pages receive.
        bundle.putSerializable("ResetPwd", event.getInf());
        bundle.putBoolean("isCardholder", isCardholder);
        bundle.putString("color", color);
        retrievePasswordFragment.setArguments(bundle);
        FragmentTransaction transaction = supportFragmentManager
                .beginTransaction();
        transaction.replace(R.id.flContent, retrievePasswordFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 非持卡人跳转到填写登录密码页
     */
    public void onEventMainThread(GyPersonEvent.GyJumpToNoCardResetPwdPage event) {
        // Same steps as the cardholder handler, but shows the non-cardholder reset page.
        hsxtNoCardRetrievePasswordFragment = new HsxtNoCardRetrievePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ResetPwd", event.getInf());
        bundle.putBoolean("isCardholder", isCardholder);
        bundle.putString("color", color);
        hsxtNoCardRetrievePasswordFragment.setArguments(bundle);
        FragmentTransaction transaction = supportFragmentManager
                .beginTransaction();
        transaction.replace(R.id.flContent, hsxtNoCardRetrievePasswordFragment);
        transaction.commitAllowingStateLoss();
    }
}
