/*
 * Presents the login screen: a two-tab header over a ViewPager of login fragments, plus a button
 * that switches the server environment held in HSConfig's static fields. onCreate binds views,
 * registers the activity with HSActivityManager, builds the fragment list and the pager, and
 * publishes itself through a static field. Each onResume hides the soft keyboard and refreshes the
 * environment label from HSConfig, while the action sheet writes new values into those fields. Tab
 * highlighting is kept in step with the pager both by the page listener and by the non-cardholder
 * tab click.
 */
package com.gy.amobile.person.refactor.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.FragmentActivitySupport;
import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.widget.ViewPagerScroller;
import com.gy.amobile.person.refactor.hsxt.adapter.HsxtFragmentAdapter;
import com.gy.mobile.gyaf.HSConfig;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.ui.AnnotateUtil;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录及注册界面
 */
public class HsxtLoginAndRegisterActivity extends FragmentActivitySupport
        implements View.OnClickListener {
    /**
     * Static handle to the current instance, set at the end of onCreate and cleared in onDestroy
     * only when it still refers to that instance.
     */
    public static HsxtLoginAndRegisterActivity hsxtLoginAndRegisterActivity;
    // 持卡人
    @BindView(id = R.id.rlCardholder)
    private RelativeLayout rlCardholder;
    @BindView(id = R.id.tvCardholder)
    private TextView tvCardholder;
    @BindView(id = R.id.vCardholder)
    private View vCardholder;
    // 非持卡人
    @BindView(click = true, id = R.id.rlNoCardholder)
    private RelativeLayout rlNoCardholder;
    @BindView(id = R.id.tvNoCardholder)
    private TextView tvNoCardholder;
    @BindView(id = R.id.vNoCardholder)
    private View vNoCardholder;
    // 内容
    @BindView(id = R.id.vpContent)
    private ViewPager vpContent;

    @BindView(id = R.id.llContext)
    private LinearLayout llContext;
    /**
     * Receives a single entry, the cardholder login fragment, in initData.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();// viewpager对应的集合
    private FragmentManager supportFragmentManager;

    // Fragment--持卡人账号登陆
    private Fragment cardholderLoginFragment;

    @BindView(click = true, id = R.id.tvChoseServices)
    private TextView tvChoseServices;// 环境切换按钮
    /**
     * Set to "orange" whenever the activity has an intent; otherwise it stays null when it is put
     * into the fragment's arguments.
     */
    private String color;// 橙色
    private ImageView iv_finsh_activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hsxt_login_and_reg_activity);
        AnnotateUtil.initBindView(this);
        // Registers this activity with the shared activity manager; onDestroy looks it up there
        // again by class.
        HSActivityManager.create().addActivity(this);
        findView();
        initData();
        initWidget();
        HSLoger.state(HsxtLoginAndRegisterActivity.class.getSimpleName(),
                "onCreate()");
        hsxtLoginAndRegisterActivity = this;
    }

    /**
     * Looks up the same views again with findViewById after initBindView. It also fetches the
     * close icon, which has no binding annotation and gets its click listener here.
     */
    private void findView() {
        rlCardholder = (RelativeLayout) findViewById(R.id.rlCardholder);
        tvCardholder = (TextView) findViewById(R.id.tvCardholder);
        vCardholder = (View) findViewById(R.id.vCardholder);
        rlNoCardholder = (RelativeLayout) findViewById(R.id.rlNoCardholder);
        tvNoCardholder = (TextView) findViewById(R.id.tvNoCardholder);
        vNoCardholder = (View) findViewById(R.id.vNoCardholder);
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        llContext = (LinearLayout) findViewById(R.id.llContext);
        tvChoseServices = (TextView) findViewById(R.id.tvChoseServices);
        iv_finsh_activity = (ImageView) findViewById(R.id.iv_finsh_activity);

        // Clicks on the close icon go to onClick, which finishes the activity.
        iv_finsh_activity.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            color = "orange";
        }
        supportFragmentManager = getSupportFragmentManager();
        // 创建持卡人登录Fragment
        cardholderLoginFragment = new HsxtCardholderLoginFragment(this);
        // 传入颜色并传给Fragment
        Bundle bundle = new Bundle();
        // The color is the only value passed to the login fragment.
        bundle.putString("color", color);
        cardholderLoginFragment.setArguments(bundle);
        fragmentList.add(cardholderLoginFragment);
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        // 界面参数初始化
        vNoCardholder.setVisibility(View.INVISIBLE);
        // The adapter is given the activity's own fragment manager, since these pages belong
        // directly to the activity.
        vpContent.setAdapter(new HsxtFragmentAdapter(supportFragmentManager, fragmentList));
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        tvCardholder.setTextColor(getResources().getColor(R.color.red_text));
                        vCardholder.setVisibility(View.VISIBLE);
                        tvNoCardholder.setTextColor(getResources().getColor(R.color.black_text));
                        vNoCardholder.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        tvCardholder.setTextColor(getResources().getColor(R.color.black_text));
                        vCardholder.setVisibility(View.INVISIBLE);
                        tvNoCardholder.setTextColor(getResources().getColor(R.color.red_text));
                        vNoCardholder.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the adapter is set; it swaps the pager's internal scroller to change the
        // page-switch animation speed.
        initViewPagerScroll();
    }

    /**
     * ViewPager 滑动速度 点击事件后ViewPager跳转动画时间
     */
    private void initViewPagerScroll() {
        try {
            // mScroller is a private ViewPager field, so it is reached by reflection and replaced
            // with a ViewPagerScroller built from the pager's context.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(vpContent.getContext());
            mScroller.set(vpContent, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the environment button's label from HSConfig.isTest: 1 development, 2 test, 3 demo, 4
     * production, 5 the second test environment; any other value leaves the label unchanged.
     */
    private void initEnvironment() {
        // 测试或开发环境
        switch (HSConfig.isTest) {
            case 1:
                tvChoseServices.setText(getString(R.string.development_environment));
                break;
            // For 2, TEST_PRODUCE_PAY picks between the plain test label and the real-payment
            // label; for example, isTest 2 with the flag true shows test_environment_real_pay.
            case 2:
                // 是否为测试环境真实支付
                if (HSConfig.TEST_PRODUCE_PAY) {
                    tvChoseServices.setText(getString(R.string.test_environment_real_pay));
                } else {
                    tvChoseServices.setText(getString(R.string.test_environment));
                }
                break;
            case 3:
                tvChoseServices.setText(getString(R.string.demo_environment));
                break;
            case 4:
                tvChoseServices.setText(getString(R.string.production_environment));
                break;
            case 5:
                tvChoseServices.setText(getString(R.string.test_environment_b));
                break;
            default:
                break;
        }
        // 隐藏选择服务器的按钮
        if (HSConfig.isTest == 4 || HSConfig.isTest == 3) {
            // For demo (3) or production (4) the button is hidden, so the environment can't be
            // changed from this screen.
            tvChoseServices.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the keyboard is dismissed and the label reflects
        // any HSConfig change made elsewhere.
        hideKeyboard();
        initEnvironment();
    }


    /**
     * 收起软键盘
     *
     * @return 软键盘是否处于激活状态
     */
    private boolean hideKeyboard() {
        // First hides the keyboard using tvCardholder's window token. If the input method still
        // reports tvCardholder as active, it moves focus there and hides again with
        // HIDE_NOT_ALWAYS against the focused view's window. The return value tells whether that
        // second step ran.
        boolean visible = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            IBinder binder = tvCardholder.getWindowToken();
            imm.hideSoftInputFromWindow(binder, 0);
        }
        if (imm != null && imm.isActive(tvCardholder)) {
            visible = true;
            tvCardholder.requestFocus();
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return visible;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlNoCardholder:
                tvCardholder.setTextColor(getResources().getColor(R.color.black_text));
                vCardholder.setVisibility(View.INVISIBLE);
                tvNoCardholder.setTextColor(getResources().getColor(R.color.red_text));
                vNoCardholder.setVisibility(View.VISIBLE);
                // Moves the pager to position 1; the tab styling is also set here directly,
                // matching what onPageSelected applies for that position.
                vpContent.setCurrentItem(1);
                break;
            case R.id.tvChoseServices:
                chooseLoginEnvironment();
                break;
            case R.id.iv_finsh_activity:
                this.finish();
                break;
        }
    }

    /**
     * Shows an action sheet with six environment choices. Each one writes HSConfig.isTest and
     * TEST_PRODUCE_PAY, which are static and so seen by the rest of the app, and updates the
     * button label at once.
     */
    public void chooseLoginEnvironment() {
        new ActionSheetDialog(this).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.development_environment),
                        ActionSheetDialog.SheetItemColor.BLack, false,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Every choice resets TEST_PRODUCE_PAY, so an earlier real-payment
                                // selection does not carry over.
                                HSConfig.isTest = 1;
                                HSConfig.TEST_PRODUCE_PAY = false;
                                tvChoseServices.setText(getString(R.string.development_environment));
                            }
                        }).addSheetItem(getResources().getString(R.string.test_environment),
                ActionSheetDialog.SheetItemColor.BLack, false,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        HSConfig.isTest = 2;
                        HSConfig.TEST_PRODUCE_PAY = false;
                        tvChoseServices.setText(getString(R.string.test_environment));
                    }
                }).addSheetItem(getResources().getString(R.string.test_environment_b),
                ActionSheetDialog.SheetItemColor.BLack, false,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        HSConfig.isTest = 5;
                        HSConfig.TEST_PRODUCE_PAY = false;
                        tvChoseServices.setText(getString(R.string.test_environment_b));
                    }
                }).addSheetItem(getResources().getString(R.string.demo_environment),
                ActionSheetDialog.SheetItemColor.BLack, false,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        HSConfig.isTest = 3;
                        HSConfig.TEST_PRODUCE_PAY = false;
                        tvChoseServices.setText(getString(R.string.demo_environment));
                    }
                }).addSheetItem(getResources().getString(R.string.production_environment),
                ActionSheetDialog.SheetItemColor.BLack, false,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The label changes at once, but the button stays visible until the next
                        // onResume runs initEnvironment and hides it for production.
                        HSConfig.isTest = 4;
                        HSConfig.TEST_PRODUCE_PAY = false;
                        tvChoseServices.setText(getString(R.string.production_environment));
                    }
                }).addSheetItem(getResources().getString(R.string.test_environment_real_pay),
                ActionSheetDialog.SheetItemColor.BLack, false,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The real-payment choice reuses isTest 2 and sets the flag, which
                        // initEnvironment later shows as the real-payment label rather than the
                        // plain test one.
                        HSConfig.isTest = 2;
                        HSConfig.TEST_PRODUCE_PAY = true;
                        tvChoseServices.setText(getString(R.string.test_environment_real_pay));
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if no newer instance has replaced it.
        if (hsxtLoginAndRegisterActivity == this) {
            hsxtLoginAndRegisterActivity = null;
        }
        HSActivityManager hsActivityManager = HSActivityManager.create();
        // After destruction, any activity of this class still held by the activity manager is
        // looked up and finished through it.
        Activity appActivity = hsActivityManager.findActivity(getClass());
        if (appActivity != null) {
            HSActivityManager.create().finishActivity(appActivity);
        }
    }

}
