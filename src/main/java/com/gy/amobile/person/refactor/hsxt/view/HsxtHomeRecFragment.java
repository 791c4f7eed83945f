/*
 * Builds the personal home screen as two stacked layers and switches between them. The second
 * layer (hs_second_home_views) shows one payment tool at a time: scan-to-pay, payment code,
 * integral code or exchange. The third layer lists the exchange tabs, the account queries, orders,
 * welfare and service entries. Click handlers read the stored User from preferences, and when
 * there is none they put the login fragment into the second layer instead of the target. Two
 * ViewPagers, each fed by a FragAdapter over a list built in initWidget, slide a cursor image by a
 * fixed per-tab offset. isFirstPager and operBusiness, set by the listeners, tell the back-key
 * handler whether to collapse the pager views or remove the current payment fragment. EventBus
 * events and an "integrating.code" broadcast drive the same fragment swaps from outside.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.common.TitleBar;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.ViewPagerScroller;
import com.gy.amobile.person.refactor.customerservice.CustomerServiceFragment;
import com.gy.amobile.person.refactor.customerservice.HsxtListReportFragment;
import com.gy.amobile.person.refactor.customerservice.HsxtMyComplaintsFragment;
import com.gy.amobile.person.refactor.customerservice.HsxtMyComplaintsSubmitFragment;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.login.view.HsxtLoginAndRegisterFragment;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Most child fragments are built with this instance so they can call back into its public helpers,
 * such as changeFragment, changeFragmentCurrencyAdd, restoreView, removeChildFragment and
 * reductionView.
 */
@SuppressLint("ResourceAsColor")
public class HsxtHomeRecFragment extends HSBaseFragment implements Serializable {

    /**
     * Public so other classes can reach it. initData creates a fresh instance each time it runs.
     * The closeFragment and fragScanCodePay events remove it and add it back through the activity
     * fragment manager.
     */
    public HSBaseFragment fragScanCodePay;//扫码支付
    private HSBaseFragment fragPaymentCode;//收款码
    private HSBaseFragment fragIntegralCode;//积分码
    private HSBaseFragment fragExchangeHsb;//兑换惠商币
    private HSBaseFragment fragIntegral2Invest;
    private HSBaseFragment fragIntegral2HSBRec;
    private HSBaseFragment fragmentHSB2Currency;
    private HSBaseFragment fragmentCurrency2Bank;
    private HSBaseFragment fragmentHSBCashAccount;
    private HSBaseFragment fragmentIntegralAccount;
    private HSBaseFragment fragmentCurrencyAccount;
    private HSBaseFragment fragmentInvestAccount;
    private HSBaseFragment fragmentDeductibleCoupons;
    private HsxtExchangeNocardHsbRecFragment hsxtExchangeNocardHsbRecFragment;//未办卡兑换惠商币

    private HSBaseFragment fragLoginAndReg;//登录
    /**
     * The payment-layer fragment most recently opened from a click or from exchangeHSB. The back
     * key hands it to removeChildFragment when operBusiness is false. It is null until the first
     * payment entry is clicked.
     */
    private HSBaseFragment fragment;
    public static final int SCANCODEPAY = 1;//扫码支付
    public static final int PAYMENTCODE = 2;//收款码
    public static final int INTEGRALCODE = 3;//积分码
    public static final int EXCHANGEHSB = 4;//兑换惠商币
    /**
     * Local clock minus the server's t value, written by getServerTime. It is static, so all
     * instances share one value. For example, a local reading of 1,000,500 against a server t of
     * 1,000,000 stores 500.
     */
    public static long timestamp;//服务器时间

    /**
     * Shared by every commit in this class. Each path calls beginTransaction before using it, so
     * it only ever refers to the most recent transaction.
     */
    private FragmentTransaction transaction;
    /**
     * The activity's support fragment manager, set in initFragment, not getChildFragmentManager.
     * Payment, login and content-level fragments are placed through it, while the pager pages use
     * the child manager.
     */
    private FragmentManager fragmentManager;
    private static final int HSXTMEDICALSUBSIDY = 500;//医疗补贴
    private AddressManageFragment addressManageFragment;//物流地址
    private AccidFragment accidFragment;
    private HSBaseFragment fragmentShoppingOrder;
    /**
     * 自定义控件
     */
    @BindView(id = R.id.tv_scan_code_pay)
    private TextView tvScanCodePay;              //扫码支付
    @BindView(id = R.id.tv_payment_code)
    private TextView tvPaymentCode;              //收款码
    @BindView(id = R.id.tv_integral_code)
    private TextView tvIntegralCode;             //积分码
    @BindView(id = R.id.tv_exchange_hsb)
    private TextView tvExchangeHsb;               //兑换惠商币
    @BindView(id = R.id.saojiao1)
    private ImageView ivSanjiao1;
    @BindView(id = R.id.saojiao2)
    private ImageView ivSanjiao2;
    @BindView(id = R.id.saojiao3)
    private ImageView ivSanjiao3;
    @BindView(id = R.id.saojiao4)
    private ImageView ivSanjiao4;
    @BindView(id = R.id.hs_second_home_views)
    private FrameLayout hsSecondViews;
    @BindView(id = R.id.hs_third_views)
    private LinearLayout hsThirdViews;
    @BindView(id = R.id.ll_main)
    private LinearLayout llMain;
    @BindView(id = R.id.hsxt_home_scrollView)
    public HSScrollView hsScrollView;

    @BindView(click = true, id = R.id.ll_address_management)
    private LinearLayout ll_address_management;//地址管理
    @BindView(id = R.id.ll_hs_integral_welfare_views)
    private LinearLayout ll_hs_integral_welfare_views;//社会福利部分
    @BindView(id = R.id.ll_hs_purchase_order_views)
    private LinearLayout ll_hs_purchase_order_views;//AMS 购物，积分订单，智能收银台订单
    @BindView(id = R.id.ll_hs_others)
    private LinearLayout ll_hs_others;//地址管理、意见反馈
    @BindView(id = R.id.ll_shopping_order, click = true)
    private LinearLayout llShoppingOrder;//购物订单
    @BindView(id = R.id.ll_ec_service_order, click = true)
    private LinearLayout llEcServiceOrder;//服务订单
    @BindView(id = R.id.ll_scan_code_pay, click = true)
    private LinearLayout llScanCodePay;//扫码支付
    @BindView(id = R.id.ll_payment_code, click = true)
    private LinearLayout llPaymentCode;//收款码
    @BindView(id = R.id.ll_integral_code, click = true)
    private LinearLayout llIntegralCode;//积分码
    @BindView(id = R.id.ll_exchange_hsb, click = true)
    private LinearLayout llExchangeHsb;//兑换惠商币
    @BindView(click = true, id = R.id.li_medical_subsidy_program)
    private LinearLayout li_medical_subsidy_program;//医疗补贴
    @BindView(click = true, id = R.id.li_accident_protection)
    private LinearLayout li_accident_protection;//意外险
    @BindView(click = true, id = R.id.ll_icon_left_arrow)
    private LinearLayout ll_icon_left_arrow;//积分 购物，积分福利查询，物流地址，意见反馈》收起页面

    @BindView(click = true, id = R.id.ll_my_sale_shopping)
    private LinearLayout ll_my_sale_shopping;//意见反馈跳转

    @BindView(click = true, id = R.id.ll_hsxt_rec_alternate_account)
    private LinearLayout ll_hsxt_rec_alternate_account;//切换账号，从第三屏跳转到第二屏
    @BindView(click = true, id = R.id.li_integral_welfare_inquiries)
    private LinearLayout li_integral_welfare_inquiries;//社会福利查询
    @BindView(click = true, id = R.id.ll_my_complaint)
    private LinearLayout ll_my_complaint;//我要投诉跳转
    @BindView(click = true, id = R.id.ll_take_out_order_views)
    private LinearLayout ll_take_out_order_views;//智能收银台订单
    @BindView(click = true, id = R.id.ll_my_report)
    private LinearLayout ll_my_report;//我的举报
    @BindView(id = R.id.fl_hsxt_alternate_modules)
    public FrameLayout fl_hsxt_alternate_modules;// 代兑货币模块FrameLayout

    private OrderListOfServiceFragment orderListFragment;
    private OrderListOfTakeOutFragment takeOutOrder;
    private CustomerServiceFragment customerServiceFragment;
    private HsxtMyComplaintsFragment hsxtMyComplaintsFragment;
    private HsxtListReportFragment hsxtListReportFragment;
    private HsxtMedicalSubsidyRecFragment hsxtMedicalSubsidyRecFragment;
    // 账户查询
    @BindView(id = R.id.ll_views_alternate_account_inquiry)
    private LinearLayout ll_views_alternate_account_inquiry;// 账户查询主layout
    @BindView(click = true, id = R.id.ll_hsxt_rec_deduction_certificate_account)
    private RelativeLayout ll_hsxt_rec_deduction_certificate_account;// 抵扣券账户
    @BindView(id = R.id.ll_viewpager)
    private LinearLayout ll_viewpager;// 代兑LinearLayout
    @BindView(id = R.id.ll_account_query_viewpager)
    private LinearLayout ll_account_query_viewpager;// 账户查询Layout
    @BindView(click = true, id = R.id.ll_hs_cash_account)
    private LinearLayout ll_hs_cash_account;// 代兑货币账户
    @BindView(click = true, id = R.id.ll_points_account)
    private LinearLayout ll_points_account;// 积分账户
    @BindView(click = true, id = R.id.ll_cash_account)
    private LinearLayout ll_cash_account;// 现金
    @BindView(click = true, id = R.id.ll_investment_account)
    private LinearLayout ll_investment_account;// 投资账户
    //--------------------------------------------
    @BindView(id = R.id.tv_integral_investment)
    private TextView tv_integral__investment;// 惠积转投资
    @BindView(id = R.id.tv_points_to_hsb)
    private TextView tv_points_to_hsb;// 积分兑换
    @BindView(id = R.id.tv_hsb_to_cash)
    private TextView tv_hsb_to_cash;// 代兑
    @BindView(id = R.id.tv_cash_transfer)
    private TextView tv_cash_transfer;// 汇款到银行

    @BindView(id = R.id.ll_integral_investment)
    private LinearLayout ll_integral_investment;// 惠积转投资
    @BindView(id = R.id.ll_points_to_hsb)
    private LinearLayout ll_points_to_hsb;// 积分兑换
    @BindView(id = R.id.ll_hsb_to_cash)
    private LinearLayout ll_hsb_to_cash;// 代兑
    @BindView(id = R.id.ll_cash_transfer)
    private LinearLayout ll_cash_transfer;// 汇款到银行

    //--------------------------------------------
    @BindView(id = R.id.tv_hsxt_rec_alternate_account)
    private TextView tv_hsxt_rec_alternate_account;// 切换代兑账户（跳转到第二屏）
    @BindView(id = R.id.tv_hs_cash_account)
    private TextView tv_hs_cash_account;// 代兑货币账户查询
    @BindView(id = R.id.tv_points_account)
    private TextView tv_points_account;// 积分账户查询
    @BindView(id = R.id.tv_cash_account)
    private TextView tv_cash_account;// 现金
    @BindView(id = R.id.tv_investment_account)
    private TextView tv_investment_account;// 汇积转投账户查询
    @BindView(id = R.id.tv_hsxt_rec_deduction_certificate_account)
    private TextView tv_hsxt_rec_deduction_certificate_account;// 抵扣劵账户

    // 导图
    @BindView(id = R.id.ivCursor)
    private ImageView cursor;// 动画图片
    /**
     * Width in pixels of one exchange tab, computed by initCursor. Tab p starts at p * offset
     * before any shift.
     */
    private int offset;// 动画图片偏移量
    private int preWidth;// 前一位pageView宽
    /**
     * Index of the exchange tab that is highlighted now. It is the start of the next cursor
     * animation and the text view that gets reset to black.
     */
    private int originalIndex = 0;// 开始位置
    @BindView(id = R.id.vpHsxtContent)
    private ViewPager vpHsxtContent;// 内容容器,代兑
    @BindView(id = R.id.vpHsxtContent_account_query)
    private ViewPager vpHsxtContent_account_query;// 内容容器，账户查询
    // Fragment
    private List<LinearLayout> hsxtList = new ArrayList<LinearLayout>();
    /**
     * Pages of the exchange pager. Position i matches tvTabs[i] and the txListener created with
     * index i.
     */
    private List<Fragment> views;// fragment代兑放入的集合
    /**
     * Pages of the account-query pager. Position i matches the AccounttxListener created with
     * index i.
     */
    private List<Fragment> viewsAccount;//账户查询放入的集合
    /**
     * Set by the one-int constructor and read in initData. 3 opens the shopping order list, 2 the
     * service order list and 1 the take-out order list. It resets to 0 only after a list has
     * actually opened.
     */
    private int orderSail = 0;
    /**
     * Labels coloured by MyOnPageChangeListener. The array length must equal views.size(), because
     * the page position is used as the index.
     */
    private TextView[] tvTabs;// 代兑切换
    private TextView[] tvTabsAcountQuery;// 账户查询

    /**
     * Index of the highlighted account-query tab. It plays the same role as originalIndex, but for
     * the second pager.
     */
    private int originalIndexAccount = 0;//账户切换
    private int offsetAccount;// 动画图片偏移量
    @BindView(id = R.id.ivCursor_account_query)
    private ImageView ivCursor_account_query;// 账户查询动画图片
    /**
     * When true, the back key is left to the activity. When false, the key listener consumes it
     * and collapses the current view.
     */
    private boolean isFirstPager = true;//代兑和账户查询页跳转判断

    /**
     * Chooses what a consumed back press does. true calls reductionView; false removes the
     * fragment held in fragment.
     */
    private boolean operBusiness = true;//当前模块，true=代兑业务，false=交易支付
    private int errorCode;

    private static int hsxt_alternate_modules;//代兑货币模块
    private User user;
    private View mainView;

    private Context context;
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    private static int hs_second_home_views;

    /**
     * The framework uses the no-argument constructor to re-create the fragment. With it, orderSail
     * is 0 and both flags are false.
     */
    public HsxtHomeRecFragment() {

    }

    /**
     * Stores a pending order-list request that initData acts on once the fragment is created.
     */
    public HsxtHomeRecFragment(int orderSail) {
        this.orderSail = orderSail;
    }

    private boolean isPaySuccess;
    private boolean isKickedOut;

    /**
     * Both flags are read once in the next onResume and then cleared, so each one triggers only a
     * single screen change.
     */
    public HsxtHomeRecFragment(boolean isPaySuccess, boolean isKickedOut) {
        this.isPaySuccess = isPaySuccess;
        this.isKickedOut = isKickedOut;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {

        // Runs before the layout is inflated, so the child fragments already exist when initWidget
        // puts them into the pager lists. It also needs getActivity() to be non-null.
        initFragment();

        // Inflated with no parent and no attach. The base class adds the returned view itself.
        mainView =
                inflater.inflate(R.layout.hsxt_home_rec, null,
                        false);
        return mainView;
    }

    /**
     * 创建代兑等子fragment
     */
    private void initFragment() {
        // These exchange and account fragments receive this host. They become the pages of the two
        // pagers, not standalone screens.
        fragIntegral2Invest = new HsxtIntegral2InvestRecFragment(this);
        fragIntegral2HSBRec = new HsxtIntegral2HSBRecFragment(this);
        fragmentHSB2Currency = new HsxtHSB2CurrencyRecFragment(this);
        fragmentCurrency2Bank = new HsxtCurrency2BankRecFragment(this);
        fragmentHSBCashAccount = new HsxtHSBCashAccountRecFragment(this);
        fragmentIntegralAccount = new HsxtIntegralAccountRecFragment(this);
        fragmentCurrencyAccount = new HsxtCurrencyAccountRecFragment(this);
        fragmentInvestAccount = new HsxtInvestAccountRecFragment(this);
        fragmentDeductibleCoupons = new HsxtDeductibleCouponsRecFragment(this);
        hsxtMedicalSubsidyRecFragment = new HsxtMedicalSubsidyRecFragment(this);
        // accidFragment is a single instance that is reused. The accident-protection callback sets
        // its arguments and replaces R.id.content with it.
        accidFragment = new AccidFragment();// 意外险首页
        //订单
        fragmentShoppingOrder = new OrderListOfShoppingFragment();//购物订单
        orderListFragment = new OrderListOfServiceFragment();//服务订单
        takeOutOrder = new OrderListOfTakeOutFragment();//智能收银台订单

        // customerServiceFragment and hsxtListReportFragment are reused on every click. The
        // address, order and complaint entries build a new fragment per click.
        addressManageFragment = new AddressManageFragment();//收获地址
        customerServiceFragment = new CustomerServiceFragment();//意见反馈
        hsxtMyComplaintsFragment = new HsxtMyComplaintsFragment();//我要投诉
        hsxtListReportFragment = new HsxtListReportFragment();//我的举报

        // Requires the fragment to be attached; getActivity() is null before onAttach.
        fragmentManager = this.getActivity().getSupportFragmentManager();
    }

    @Override
    protected void initData() {
        // Clearing isShowPayScanCode makes the four payment-entry clicks swap fragments here
        // instead of posting a GyEmptyEvent.
        super.initData();
        ((MainActivity) getActivity()).isShowPayScanCode = false;
        // This fragment gets no host in its constructor. changeFragmentTry injects it through
        // setHsxtHomeRecFragment just before each replace.
        fragScanCodePay = new HsxtScanCodePayRecFragment();//扫码支付
        fragPaymentCode = new HsxtPaymentCodeRecFragment(this);//收款码
        fragIntegralCode = new HsxtIntegralCodeRecFragment(this);//积分码
        fragExchangeHsb = new HsxtExchangeHsbRecFragment(this);//兑换惠商币
        hsxtExchangeNocardHsbRecFragment = new HsxtExchangeNocardHsbRecFragment(
                this);// 未办卡兑换惠商币界面
        fragLoginAndReg = new HsxtLoginAndRegisterFragment();//登录
        // 积分码推送
        IntentFilter filter = new IntentFilter();
        filter.addAction("integrating.code");
        try {
            getActivity().registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The server-time offset is fetched only when a stored user exists. The hiddenSecondView
        // event fetches it again later.
        user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            getServerTime();
        }
        // Without a stored user, each branch shows login and leaves orderSail unchanged. A later
        // initData run, after login, can then open the requested list.
        if (orderSail == 3) {
            if (user == null) {
                changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(), true);
            } else {
                // The list fragment is added over R.id.content through FragmentUtils, with this
                // fragment passed as the one it covers.
                FragmentUtils.addNoDrawingFragment(HsxtHomeRecFragment.this.getActivity(), new OrderListOfShoppingFragment(), HsxtHomeRecFragment.this, null, R.id.content);
                orderSail = 0;
            }
        } else if (orderSail == 2) {
            if (user == null) {
                changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(), true);
            } else {
                FragmentUtils.addNoDrawingFragment(HsxtHomeRecFragment.this.getActivity(), new OrderListOfServiceFragment(), HsxtHomeRecFragment.this, null, R.id.content);
                orderSail = 0;
            }
        } else if (orderSail == 1) {
            if (user == null) {
                changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(), true);
            } else {
                FragmentUtils.addNoDrawingFragment(HsxtHomeRecFragment.this.getActivity(), new OrderListOfTakeOutFragment(), HsxtHomeRecFragment.this, null, R.id.content);
                orderSail = 0;
            }
        }
    }

    @Override
    public void initWidget(View parentView) {
        // Only the static container id is recorded here. changeFragmentCurrencyAdd gets its target
        // id from its caller.
        hsxt_alternate_modules = R.id.fl_hsxt_alternate_modules;
        // The user is re-read so the cardholder checks in this method and in initCursor use the
        // current login state.
        user = (User) Utils.getObjectFromPreferences();
        // Both branches hide the second layer and show the third. Logging in changes only which
        // cardholder-only rows are removed.
        if (user == null) {
            //login false
            hsSecondViews.setVisibility(View.GONE);
            hsThirdViews.setVisibility(View.VISIBLE);
        } else {
            //login true
            if (user != null && !user.getCardHolder()) {
                // 纯会员
                llIntegralCode.setVisibility(View.GONE);//积分码
                ll_integral_investment.setVisibility(View.GONE);//惠积转投资
                ll_points_to_hsb.setVisibility(View.GONE);// 积分兑换
                ll_points_account.setVisibility(View.GONE);
                ll_investment_account.setVisibility(View.GONE);// 惠积转投资
                ll_hsxt_rec_deduction_certificate_account.setVisibility(View.GONE);//抵扣劵
                ll_hs_integral_welfare_views.setVisibility(View.GONE);//社会福利
            }
            hsSecondViews.setVisibility(View.GONE);
            hsThirdViews.setVisibility(View.VISIBLE);
        }

        // The account-query layer starts hidden. AccounttxListener or the alternate-account click
        // reveals it.
        ll_views_alternate_account_inquiry.setVisibility(View.GONE);// 切换账户屏
        // 内容页面
        views = new ArrayList<Fragment>();
        viewsAccount = new ArrayList<Fragment>();// 账户查询
        // A non-cardholder gets 2 exchange pages and 2 account pages; everyone else gets 4 and 5.
        // The same row maps to a different index. For example, tapping ll_hsb_to_cash calls
        // txListener(2) for a cardholder, and txListener(0) for a non-cardholder. Both select
        // fragmentHSB2Currency.
        if (user != null && !user.getCardHolder()) {
            // 纯会员
            tvTabs = new TextView[]{tv_hsb_to_cash, tv_cash_transfer};
            tvTabsAcountQuery = new TextView[]{tv_points_account,
                    tv_cash_account};
            ll_hsb_to_cash.setOnClickListener(new txListener(0));
            ll_cash_transfer.setOnClickListener(new txListener(1));
            ll_hs_cash_account.setOnClickListener(new AccounttxListener(0));
            ll_cash_account.setOnClickListener(new AccounttxListener(1));
            views.add(fragmentHSB2Currency);// 惠市宝代兑
            views.add(fragmentCurrency2Bank);// 汇款到银行
            viewsAccount.add(fragmentHSBCashAccount); // is 代兑货币
            viewsAccount.add(fragmentCurrencyAccount);// is 现金
        } else {
            tvTabs = new TextView[]{tv_integral__investment, tv_points_to_hsb,
                    tv_hsb_to_cash, tv_cash_transfer};
            tvTabsAcountQuery = new TextView[]{tv_hs_cash_account,
                    tv_points_account, tv_cash_account, tv_investment_account,
                    tv_hsxt_rec_deduction_certificate_account};
            ll_integral_investment.setOnClickListener(new txListener(0));
            ll_points_to_hsb.setOnClickListener(new txListener(1));
            ll_hsb_to_cash.setOnClickListener(new txListener(2));
            ll_cash_transfer.setOnClickListener(new txListener(3));
            ll_hs_cash_account.setOnClickListener(new AccounttxListener(0));
            ll_points_account.setOnClickListener(new AccounttxListener(1));
            ll_cash_account.setOnClickListener(new AccounttxListener(2));
            ll_investment_account.setOnClickListener(new AccounttxListener(3));
            ll_hsxt_rec_deduction_certificate_account
                    .setOnClickListener(new AccounttxListener(4));
            views.add(fragIntegral2Invest); // 惠积转投资
            views.add(fragIntegral2HSBRec);// 积分兑惠市宝
            views.add(fragmentHSB2Currency);// 惠市宝代兑
            views.add(fragmentCurrency2Bank);// 汇款到银行
            // --------------------------
            viewsAccount.add(fragmentHSBCashAccount); // is 代兑货币
            viewsAccount.add(fragmentIntegralAccount);// is 积分账户
            viewsAccount.add(fragmentCurrencyAccount);// is 现金
            viewsAccount.add(fragmentInvestAccount);// is 汇积转投
            viewsAccount.add(fragmentDeductibleCoupons);// is 抵扣劵
        }
        // The list is cleared first because it is a field initialised once. A second initWidget
        // call on the same instance would otherwise append four more rows.
        hsxtList.clear();
        hsxtList.add(ll_integral_investment);
        hsxtList.add(ll_points_to_hsb);
        hsxtList.add(ll_hsb_to_cash);
        hsxtList.add(ll_cash_transfer);

        // 初始化
        initCursor(views.size());
        initCursorAccountQuery(viewsAccount.size());// 动画
        // Hides both pagers, resets every highlight, shows the third layer and sets isFirstPager
        // to true. The screen therefore starts with the menu and not with a pager.
        reductionView(false);// 恢复代兑货币
        // 代兑
        vpHsxtContent.setOffscreenPageLimit(1);
        // 内容绑定
        vpHsxtContent.setAdapter(new FragAdapter(getChildFragmentManager(),
                views));
        vpHsxtContent.addOnPageChangeListener(new MyOnPageChangeListener());
        // 账户查询
        vpHsxtContent_account_query.setOffscreenPageLimit(1);// 设置缓冲区域数量为1
        vpHsxtContent_account_query.setAdapter(new FragAdapter(
                getChildFragmentManager(), viewsAccount));
        vpHsxtContent_account_query
                .addOnPageChangeListener(new MyOnPageChangeAccountListener());
        // Both pagers get the replaced scroller only after their adapters are set. If the
        // reflection fails, the default scroller stays.
        initViewPagerScroll();// 缓慢切换
        initViewPagerScrollAccountQuery();
    }

    /**
     * Bound to the looper of the thread that creates the fragment. Here it only posts the delayed
     * re-enable of the welfare entry.
     */
    private Handler handler = new Handler() {
    };

    /**
     * 获取服务器时间
     */
    public void getServerTime() {
        //获取系统时间
        final long time = System.currentTimeMillis();
        String url = PersonHsxtConfig.getServerTime();
        // Uses the static MainActivity.main as the request context, not this fragment's activity,
        // and shows no progress dialog.
        UrlRequestUtils.getNoDialog(MainActivity.main, url, null,new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    // If t is missing, getLong returns null and unboxing throws. The catch below
                    // absorbs this, and timestamp keeps its previous value.
                    long serverTime = jsonObject.getLong("t");
                    timestamp = time - serverTime;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                HSLoger.debug(msg);
            }
        });
    }

    /**
     * The global isShowLogin follows visibility: true while this fragment is shown, false while
     * hidden or paused. Whichever fragment wrote it last decides its value.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ApplicationHelper.helper.isShowLogin = true;
        } else {
            ApplicationHelper.helper.isShowLogin = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ApplicationHelper.helper.isShowLogin = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ApplicationHelper.helper.isShowLogin = true;
        // This runs after a payment returns. The result fragment replaces the second layer and the
        // scan-pay entry is highlighted.
        if (isPaySuccess) {//支付成功返回打开支付成功fragment
            HsxtPayTransactionCertificateResultFragment fragment = new HsxtPayTransactionCertificateResultFragment();
            changeFragment(fragment, R.id.hs_second_home_views, true);
            setViewVisivle(ivSanjiao1, tvScanCodePay);
            isPaySuccess = false;
        }
        // Replacing without animation means the login form appears at once on resume.
        if (isKickedOut) {//个人信息被提出，返回打开登录fragment
            changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(), false);
            isKickedOut = false;
        }

        // The root view must be focusable and focused, or the key listener never receives the back
        // key. The listener is installed again on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean rs = false;
                // Reacting only to ACTION_UP handles one physical press once, not twice.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // Returning true consumes the back press; when isFirstPager is true the press
                    // falls through to the activity. Collapsing a pager calls reductionView.
                    // Leaving a payment tool removes the recorded fragment.
                    if (!isFirstPager) {//当切换账户、切换刷卡界面、创建广告属于第一层
                        rs = true;
                        if (operBusiness) {//代兑业务模块
                            reductionView(false);
                        } else {//交易支付模块
                            removeChildFragment(fragment);
                        }
                    }
                }
                return rs;
            }
        });
    }

    /**
     * 导图初始化
     *
     * @param tagNum
     */
    public void initCursor(int tagNum) {
        // The width is screen width minus 85dp, divided by the tab count, using integer division.
        // For example, 1080 px minus 255 px at density 3 is 825, and 825 / 4 = 206 per tab. With 2
        // tabs the result is 412.
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();// 获得屏幕宽
        offset = (width - DisplayUtil.dip2px(getActivity(), 85)) / tagNum;
        // Only non-cardholders get a 35dp image shift inside the cursor. In both branches the
        // cursor is one tab wide.
        if (user != null && !user.getCardHolder()) {
            // 纯会员动画步长
            Matrix matrix = new Matrix();
            matrix.setTranslate(DisplayUtil.dip2px(getActivity(), 35), 0);
            cursor.setImageMatrix(matrix);// 设置动画初始位置
            cursor.setLayoutParams(new LinearLayout.LayoutParams(offset,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            // 其他会员动画步长
            Matrix matrix = new Matrix();
            matrix.setTranslate(0, 0);// 平移动画
            cursor.setLayoutParams(new LinearLayout.LayoutParams(offset,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 账户查询导图
     *
     * @param tagNum
     */
    public void initCursorAccountQuery(int tagNum) {
        // The same scheme as initCursor, but with a 30dp margin. For example, (1080 - 90) / 5 =
        // 198 px per tab, or 495 px with the 2 tabs a non-cardholder sees.
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();// 获得屏幕宽
        offsetAccount = (width - DisplayUtil.dip2px(getActivity(), 30))
                / tagNum;
        // Non-cardholders get a 45dp initial image shift. In both branches the cursor is one tab
        // wide.
        if (user != null && !user.getCardHolder()) {
            // 纯会员动画步长
            Matrix matrix = new Matrix();
            matrix.setTranslate(DisplayUtil.dip2px(getActivity(), 45), 0);
            ivCursor_account_query.setImageMatrix(matrix);// 设置动画初始位置
            ivCursor_account_query.setLayoutParams(new LinearLayout.LayoutParams(
                    offsetAccount,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            // 其他会员动画步长
            Matrix matrix = new Matrix();
            matrix.setTranslate(0, 0);
            ivCursor_account_query.setLayoutParams(new LinearLayout.LayoutParams(
                    offsetAccount,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 代兑缓慢切换
     */
    private void initViewPagerScroll() {
        // Writes the private mScroller field of ViewPager through reflection, so it depends on
        // that field name existing in the support library. Any failure is caught and only printed.
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(
                    vpHsxtContent.getContext());
            mScroller.set(vpHsxtContent, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 账户查询缓慢切换
     */
    private void initViewPagerScrollAccountQuery() {
        // Same replacement as initViewPagerScroll, applied to the account-query pager.
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(
                    vpHsxtContent_account_query.getContext());
            mScroller.set(vpHsxtContent_account_query, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 账户查询
     */
    public class AccounttxListener implements View.OnClickListener {
        private int index = 0;

        public AccounttxListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // The shared user field is overwritten here, which also changes the login state seen
            // by widgetClick and exchangeHSB.
            user = (User) Utils.getObjectFromPreferences();
            if (user == null) {
                changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(), true);
            } else {
                // Shows the account-query layer and hides the third layer and sections.
                // isFirstPager is set to false so the next back press collapses the layer.
                ll_account_query_viewpager.setVisibility(View.VISIBLE);
                ll_views_alternate_account_inquiry.setVisibility(View.VISIBLE);
                vpHsxtContent_account_query.setCurrentItem(index);
                hsThirdViews.setVisibility(View.GONE);
                ll_hs_integral_welfare_views.setVisibility(View.GONE);
                ll_hs_purchase_order_views.setVisibility(View.GONE);
                isFirstPager = false;
                operBusiness = true;
                // Every pager path passes false here. Only the left-arrow click passes true, and
                // only when the exchange pager is hidden.
                hsScrollView.setIsIntercept(false);
            }
        }
    }

    /**
     * 代兑切换
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            fl_hsxt_alternate_modules.setVisibility(View.GONE);
            user = (User) Utils.getObjectFromPreferences();
            if (user == null) {
                changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(), true);
            } else {
                ll_viewpager.setVisibility(View.VISIBLE);
                // Unlike the account listener, this keeps the third layer visible and shows the
                // exchange pager inside it.
                hsThirdViews.setVisibility(View.VISIBLE);
                vpHsxtContent.setCurrentItem(index);// 切换当前显示的图片
                ll_views_alternate_account_inquiry.setVisibility(View.GONE);
                ll_hs_integral_welfare_views.setVisibility(View.GONE);
                ll_hs_purchase_order_views.setVisibility(View.GONE);
                // Index 3 exists only in the four-tab cardholder list. There the back press is not
                // consumed. Non-cardholders use only indexes 0 and 1, so their back press always
                // collapses the pager.
                if (index == 3) {
                    isFirstPager = true;
                } else {
                    isFirstPager = false;
                }
                operBusiness = true;
                hsScrollView.setIsIntercept(false);
            }
        }
    }

    /**
     * 账户查询的我的导图切换监听
     */
    class MyOnPageChangeAccountListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            tvTabsAcountQuery[originalIndexAccount].setTextColor(resources
                    .getColor(R.color.black));
            tvTabsAcountQuery[position].setTextColor(resources
                    .getColor(R.color.red_select));
            Animation animation = new TranslateAnimation(
                    originalIndexAccount * offsetAccount, offsetAccount
                    * position, 0, 0);
            // originalIndexAccount is updated before the animation starts, so the next selection
            // starts from this position.
            originalIndexAccount = position;
            // setFillAfter keeps only the drawn position; the view's layout bounds do not move.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            ivCursor_account_query.startAnimation(animation);
            hsScrollView.setIsIntercept(false);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
    }

    /**
     * 代兑我的导图切换监听
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Adds a per-position pixel shift to the cursor's end point, based on the tab row widths.
         * The start point is originalIndex * offset with no shift.
         */
        @Override
        public void onPageSelected(int position) {
            hsxtList.get(0).getWidth();
            int WidthNote2 = hsxtList.get(1).getWidth();
            int WidthNote3 = hsxtList.get(2).getWidth();
            int WidthNote4 = hsxtList.get(3).getWidth();
            int shift = 0;
            // Position 0 gets a fixed -23 px. The other positions use differences between the row
            // widths.
            if (position == 0) {
                shift = -23;
            }
            if (position == 1) {
                // For example, with offset 206, position 2, WidthNote2 200 and WidthNote3 260, the
                // shift is 60 and the cursor ends at 412 + 60 = 472 px.
                shift = -(WidthNote3 - WidthNote4);
            } else if (position == 2) {
                shift = (WidthNote3 - WidthNote2);
            } else if (position == 3) {
                shift = (WidthNote3 - WidthNote4);
            }
            tvTabs[originalIndex].setTextColor(resources
                    .getColor(R.color.black));
            tvTabs[position]
                    .setTextColor(resources.getColor(R.color.red_select));
            Animation animation = new TranslateAnimation(originalIndex * offset,
                    offset * position + shift, 0, 0);
            originalIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);

            // This matches txListener: selecting the last page by swipe also gives the back press
            // to the activity.
            if (position == 3) {
                isFirstPager = true;
            } else {
                isFirstPager = false;
            }

            hsScrollView.setIsIntercept(false);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
    }

    /**
     * 定义适配器
     */
    public class FragAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The list is stored as given, so it must be filled before the pager asks for getCount.
         */
        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 点击监听事件
     */
    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        if (user == null) {
            user = (User) Utils.getObjectFromPreferences();
        }
        switch (view.getId()) {
            // Returns from the account-query layer to the third layer, then slides the third layer
            // in from the left.
            case R.id.ll_icon_left_arrow:// 积分 购物，积分福利查询，收货地址，意见反馈》收起页面
                if (user == null) {
                    //为登录跳转到登录界面
                    changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(),
                            true);
                } else {
                    ll_views_alternate_account_inquiry.setVisibility(View.GONE);
                    hsThirdViews.setVisibility(View.VISIBLE);
                    // 判断代兑模块是否显示
                    if (user != null && user.getCardHolder()) {

                        if (fl_hsxt_alternate_modules.getVisibility() == View.GONE) {
                            // 若代兑模块不显

                            if (ll_hs_integral_welfare_views.getVisibility() == View.GONE) {

                                ll_hs_integral_welfare_views
                                        .setVisibility(View.VISIBLE);
                            }
                            if (ll_hs_purchase_order_views.getVisibility() == View.GONE) {
                                ll_hs_purchase_order_views
                                        .setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        //纯会员
                        ll_hs_integral_welfare_views
                                .setVisibility(View.GONE);
                        ll_hs_purchase_order_views
                                .setVisibility(View.VISIBLE);
                    }
                    Animation loadAnimation_left = AnimationUtils
                            .loadAnimation(getActivity(), R.anim.push_left_in);
                    loadAnimation_left.setFillAfter(true);// 图片停在动画结束位置
                    loadAnimation_left.setFillEnabled(true);
                    loadAnimation_left.startNow();
                    loadAnimation_left
                            .setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // In onAnimationEnd, clearAnimation drops the fill-after
                                    // transform and layout pins the view at its current laid-out
                                    // bounds, so what is drawn matches where touches land.
                                    int left = hsThirdViews.getLeft();
                                    int top = hsThirdViews.getTop();
                                    int width = hsThirdViews.getWidth();
                                    int height = hsThirdViews.getHeight();
                                    hsThirdViews.clearAnimation();
                                    // 重新设置控件的位置
                                    hsThirdViews.layout(left, top, left + width,
                                            top + height);

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationStart(Animation animation) {

                                }
                            });
                    hsThirdViews.startAnimation(loadAnimation_left);

                    // Intercept is turned on only when the exchange pager is hidden. It stays off
                    // while the pager shows.
                    if (ll_viewpager.getVisibility() == View.VISIBLE) {
                        hsScrollView.setIsIntercept(false);
                    } else {
                        hsScrollView.setIsIntercept(true);
                    }
                }
                break;

            // Swaps the third layer for the account-query layer and slides it in from the right.
            // The pager stays on the page it last showed.
            case R.id.ll_hsxt_rec_alternate_account:// 切换代兑账户（跳转到第二屏
                if (user == null) {
                    //为登录跳转到登录界面
                    changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(),
                            true);
                } else {
                    hsThirdViews.setVisibility(View.GONE);
                    ll_views_alternate_account_inquiry.setVisibility(View.VISIBLE);
                    ll_account_query_viewpager.setVisibility(View.VISIBLE);
                    Animation loadAnimation = AnimationUtils.loadAnimation(
                            getActivity(), R.anim.push_right_in);

                    WindowManager systemService = (WindowManager) this
                            .getContext().getSystemService(Context.WINDOW_SERVICE);

                    loadAnimation.setFillAfter(true);
                    loadAnimation.setFillEnabled(true);
                    loadAnimation.startNow();

                    loadAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            int left = ll_views_alternate_account_inquiry
                                    .getLeft();
                            int top = ll_views_alternate_account_inquiry
                                    .getTop();
                            int width = ll_views_alternate_account_inquiry
                                    .getWidth();
                            int height = ll_views_alternate_account_inquiry
                                    .getHeight();

                            ll_views_alternate_account_inquiry
                                    .clearAnimation();

                            // 重新设置控件的位置
                            ll_views_alternate_account_inquiry.layout(left,
                                    top, left + width, top + height);

                        }
                    });

                    ll_views_alternate_account_inquiry
                            .startAnimation(loadAnimation);
                    // 代兑货币账户查询
                    isFirstPager = false;
                    hsScrollView.setIsIntercept(false);
                }
                break;

            case R.id.li_integral_welfare_inquiries:// 社会福利查询
                if (user == null) {
                    //为登录跳转到登录界面
                    changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(),
                            true);
                } else {
                    // The welfare screen is a separate activity. The entry is disabled for 2000 ms
                    // so a quick second tap does not start it twice.
                    Intent intent = new Intent(getActivity(),
                            WelfareQueryActivity.class);
                    getActivity().startActivity(intent);
                    li_integral_welfare_inquiries.setClickable(false);

                    // 防止重复点击，2秒后恢复
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            li_integral_welfare_inquiries.setClickable(true);
                        }
                    }, 2000);
                }
                break;

            case R.id.ll_address_management:// 物流地址
                if (user == null) {
                    //为登录跳转到登录界面
                    changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(),
                            true);
                } else {
                    // A new address fragment is created per click and added over R.id.content. The
                    // shopping, service and take-out order entries below use the same pattern.
                    FragmentUtils.addNoDrawingFragment(this.getActivity(), new AddressManageFragment(), this, null, R.id.content);
                }
                break;

            case R.id.ll_shopping_order:// 购物订单
                if (user == null) {
                    //为登录跳转到登录界面
                    changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(),
                            true);
                } else {
                    FragmentUtils.addNoDrawingFragment(this.getActivity(), new OrderListOfShoppingFragment(), this, null, R.id.content);
                }
                break;

            case R.id.ll_ec_service_order:// 服务订单
                if (user == null) {
                    //为登录跳转到登录界面
                    changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(),
                            true);
                } else {
                    FragmentUtils.addNoDrawingFragment(this.getActivity(), new OrderListOfServiceFragment(), this, null, R.id.content);
                }
                break;

            case R.id.ll_take_out_order_views:// 智能收银台订单
                if (user == null) {
                    //为登录跳转到登录界面
                    changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(),
                            true);
                } else {
                    FragmentUtils.addNoDrawingFragment(this.getActivity(), new OrderListOfTakeOutFragment(), this, null, R.id.content);
                }
                break;

            case R.id.ll_my_sale_shopping:// 意见反馈跳转
                if (user == null) {
                    //为登录跳转到登录界面
                    changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(),
                            true);
                } else {
                    // The same feedback and report instances are added again on each click.
                    FragmentUtils.addNoDrawingFragment(this.getActivity(), customerServiceFragment, this, null, R.id.content);
                }
                break;

            case R.id.ll_my_report:// 我的举报
                if (user == null) {
                    //为登录跳转到登录界面
                    changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(),
                            true);
                } else {
                    FragmentUtils.addNoDrawingFragment(this.getActivity(), hsxtListReportFragment, this, null, R.id.content);
                }
                break;

            case R.id.ll_my_complaint:// 我要投诉
                if (user == null) {
                    //为登录跳转到登录界面
                    changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(),
                            true);
                } else {
                    FragmentUtils.addNoDrawingFragment(this.getActivity(), new HsxtMyComplaintsSubmitFragment(), this, null, R.id.content);
                }
                break;

            case R.id.li_accident_protection:// 意外险
                if (user == null) {
                    //为登录跳转到登录界面
                    changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(),
                            true);
                } else {
                    // When there is no network, a toast is shown and the whole click handler
                    // returns before any request.
                    if (!(SystemTool.checkNet(MainActivity.main))) {
                        ViewInject.toast(MainActivity.main, MainActivity.main
                                .getString(R.string.not_net));
                        return;
                    }
                    // The welfare qualification check sends the resNo, applyType "1" and the
                    // current time in milliseconds.
                    StringParams accidentparams = new StringParams();
                    accidentparams.put("resNo", user.getResNo());
                    accidentparams.put("applyType", "1");
                    accidentparams.put("time", System.currentTimeMillis() + "");
                    UrlRequestUtils.get(
                            context,
                            PersonHsxtConfig
                                    .getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_CHECK_WELFAREQUALIFY),
                            accidentparams, new ServiceCallback() {
                                @Override
                                public void onSuccess(String json) {
                                    try {
                                        JSONObject jsonObject = JSON
                                                .parseObject(json);
                                        if (jsonObject != null) {
                                            // Success needs retCode to equal the string "200". Any
                                            // other value shows the server's msg as a toast.
                                            if (!StringUtils.isEmpty(jsonObject
                                                    .getString("retCode"))
                                                    && "200".equals(jsonObject
                                                    .getString("retCode"))) {
                                                // hasYlbt is true only when data.welfareType is 1. A
                                                // missing data object leaves it false.
                                                boolean hasYlbt = false;
                                                // 判断有无医疗补贴
                                                if (jsonObject
                                                        .getJSONObject("data") != null) {
                                                    int welfareType = jsonObject
                                                            .getJSONObject(
                                                                    "data")
                                                            .getIntValue(
                                                                    "welfareType");
                                                    if (welfareType == 1) {
                                                        hasYlbt = true;
                                                    } else {
                                                        hasYlbt = false;
                                                    }
                                                }

                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("hasYlbt",
                                                        hasYlbt);
                                                // The flag reaches accidFragment through its
                                                // arguments. The same instance is reused, so each
                                                // check overwrites the previous bundle.
                                                accidFragment
                                                        .setArguments(bundle);

                                                // Replacing R.id.content and adding the change to
                                                // the back stack lets the system back key return
                                                // here. commitAllowingStateLoss lets the commit run
                                                // even if the callback arrives after the activity
                                                // saved its state.
                                                transaction = fragmentManager
                                                        .beginTransaction();
                                                transaction
                                                        .setCustomAnimations(
                                                                R.anim.fragment_slide_left_enter,
                                                                R.anim.fragment_slide_left_exit,
                                                                R.anim.fragment_slide_right_enter,
                                                                R.anim.fragment_slide_right_exit);
                                                transaction
                                                        .replace(
                                                                R.id.content,
                                                                accidFragment);
                                                transaction
                                                        .addToBackStack(null);
                                                transaction
                                                        .commitAllowingStateLoss();
                                            } else {
                                                ViewInject.toast(jsonObject
                                                        .getString("msg"));
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {
                                    super.onFailure(msg);
                                    ViewInject.toast(msg);
                                }

                            });
                }
                break;
            case R.id.li_medical_subsidy_program:// 医疗补贴
                if (user == null) {
                    //为登录跳转到登录界面
                    changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(),
                            true);
                } else {
                    // Calls the same qualification endpoint as accident protection, with the same
                    // three parameters. It does not check the network first.
                    StringParams params = new StringParams();
                    params.put("resNo", user.getResNo());
                    params.put("time", System.currentTimeMillis()+"");
                    params.put("applyType", 1 + "");
                    UrlRequestUtils
                            .get(MainActivity.main,
                                    PersonHsxtConfig
                                            .getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_CHECK_WELFAREQUALIFY),
                                    params, new ServiceCallback() {
                                        @Override
                                        public void onSuccess(String json) {
                                            try {
                                                JSONObject jsonObject = JSON
                                                        .parseObject(json);
                                                if (jsonObject != null) {
                                                    if (jsonObject
                                                            .containsKey("retCode")) {
                                                        Object code = jsonObject
                                                                .get("retCode");
                                                        // String.valueOf makes a numeric 200 and a string
                                                        // "200" both pass. A null retCode becomes "null" and
                                                        // fails.
                                                        if (!StringUtils
                                                                .isEmpty(String
                                                                        .valueOf(code))
                                                                && "200".equals(String
                                                                .valueOf(code))) {
                                                            transaction = fragmentManager
                                                                    .beginTransaction();
                                                            transaction
                                                                    .setCustomAnimations(
                                                                            R.anim.fragment_slide_left_enter,
                                                                            R.anim.fragment_slide_left_exit,
                                                                            R.anim.fragment_slide_right_enter,
                                                                            R.anim.fragment_slide_right_exit);
                                                            transaction
                                                                    .replace(
                                                                            R.id.content,
                                                                            hsxtMedicalSubsidyRecFragment);
                                                            transaction
                                                                    .addToBackStack(null);
                                                            transaction
                                                                    .commitAllowingStateLoss();
                                                        } else {
                                                            // The toast shows the server's msg followed by a
                                                            // fixed suffix.
                                                            ViewInject
                                                                    .toast(jsonObject
                                                                            .getString("msg") + "失败");
                                                        }

                                                    }
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        @Override
                                        public void onFailure(String msg) {
                                            super.onFailure(msg);
                                            ViewInject.toast(msg);
                                        }
                                    });

                }
                break;

            case R.id.ll_scan_code_pay:// 扫码支付
                hideSoftInput(view);//关闭软键盘
                // While MainActivity.isShowPayScanCode is true, the click only posts a
                // GyEmptyEvent carrying this row. No fragment or flag changes here.
                if (((MainActivity) getActivity()).isShowPayScanCode) {
                    EventBus.getDefault().post(
                            new GyPersonEvent.GyEmptyEvent(llScanCodePay));
                } else {
                    if (user == null) {
                        //为登录跳转到登录界面
                        changeFragment(fragLoginAndReg,
                                getHsSecondHomeViewsId(), true);
                        initNavigation(false);
                    } else {
                        // The scan-pay fragment is replaced in with animation. Payment code and
                        // integral code below replace without animation.
                        changeFragment(fragScanCodePay,
                                getHsSecondHomeViewsId(), true);
                        setViewVisivle(ivSanjiao1, tvScanCodePay);
                    }
                    isFirstPager = false;
                    operBusiness = false;
                    // fragment is recorded even on the login path. removeChildFragment ignores it
                    // until it is actually added.
                    fragment = fragScanCodePay;
                }
                break;
            case R.id.ll_payment_code:// 收款码
                hideSoftInput(view);//关闭软键盘
                if (((MainActivity) getActivity()).isShowPayScanCode) {
                    EventBus.getDefault().post(
                            new GyPersonEvent.GyEmptyEvent(llPaymentCode));
                } else {
                    if (user == null) {
                        //为登录跳转到登录界面
                        changeFragment(fragLoginAndReg,
                                getHsSecondHomeViewsId(), true);
                        initNavigation(false);
                    } else {
                        changeFragment(fragPaymentCode,
                                getHsSecondHomeViewsId(), false);
                        setViewVisivle(ivSanjiao2, tvPaymentCode);
                    }
                    isFirstPager = false;
                    operBusiness = false;
                    fragment = fragPaymentCode;
                }
                break;
            case R.id.ll_integral_code:// 积分码
                hideSoftInput(view);//关闭软键盘
                if (((MainActivity) getActivity()).isShowPayScanCode) {
                    EventBus.getDefault().post(
                            new GyPersonEvent.GyEmptyEvent(llIntegralCode));
                } else {
                    // Without a user, the integral code screen still opens when the cached code
                    // image exists under Utils.getFileRoot. Otherwise login is shown.
                    if (user == null) {
                        String filePath = Utils.getFileRoot(getActivity()) + File.separator + "hs_integral_two_dimensional_code.jpg";
                        File file = new File(filePath);
                        if (file.exists()) {
                            changeFragment(fragIntegralCode,
                                    getHsSecondHomeViewsId(), false);
                            setViewVisivle(ivSanjiao3, tvIntegralCode);
                        } else {
                            //为登录跳转到登录界面
                            changeFragment(fragLoginAndReg,
                                    getHsSecondHomeViewsId(), true);
                            initNavigation(false);
                        }
                    } else {
                        changeFragment(fragIntegralCode,
                                getHsSecondHomeViewsId(), false);
                        setViewVisivle(ivSanjiao3, tvIntegralCode);
                    }
                    isFirstPager = false;
                    operBusiness = false;
                    fragment = fragIntegralCode;
                }
                break;
            case R.id.ll_exchange_hsb:// 兑换惠商币
                hideSoftInput(view);//关闭软键盘
                if (((MainActivity) getActivity()).isShowPayScanCode) {
                    EventBus.getDefault().post(
                            new GyPersonEvent.GyEmptyEvent(llExchangeHsb));
                } else {
                    // exchangeHSB picks the fragment and sets fragment only for a logged-in user.
                    // The flags below are set on every path.
                    exchangeHSB();
                    isFirstPager = false;
                    operBusiness = false;
                }
                break;


            default:
                break;
        }
    }

    // 关闭软键盘
    private void hideSoftInput(View view) {
        // Hides the keyboard using the clicked view's window token, before any fragment swap.
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the accident-protection request, which passes this context instead of
        // MainActivity.main.
        this.context = context;

    }

    /**
     * Uses the user field as it stands, without reading preferences. Cardholders get the card
     * exchange screen; other users get the no-card one.
     */
    public void exchangeHSB() {
        if (user == null) {
            //为登录跳转到登录界面
            changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(), true);
            initNavigation(false);
        } else if (user.getCardHolder()) {
            changeFragment(fragExchangeHsb, getHsSecondHomeViewsId(), true);
            setViewVisivle(ivSanjiao4, tvExchangeHsb);
            fragment = fragExchangeHsb;
        } else {
            changeFragment(hsxtExchangeNocardHsbRecFragment, getHsSecondHomeViewsId(), true);
            setViewVisivle(ivSanjiao4, tvExchangeHsb);
            fragment = hsxtExchangeNocardHsbRecFragment;
        }
    }

    /**
     * Switches to the second layer only if it is not already visible. The highlight must follow
     * initNavigation, because initNavigation first sets every label back to its plain colour.
     */
    private void setViewVisivle(ImageView view, TextView textView) {
        if (hsSecondViews.getVisibility() != View.VISIBLE) {
            hsSecondViews.setVisibility(View.VISIBLE);
            hsThirdViews.setVisibility(View.GONE);
            ll_views_alternate_account_inquiry.setVisibility(View.GONE);
        }
        initNavigation(false);
        textView.setTextColor(resources.getColor(R.color.hsxt_title_yellow_text));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化导图
     */
    public void initNavigation(boolean isSecondScreen) {

        //图片框
        ivSanjiao1.setVisibility(View.INVISIBLE);
        ivSanjiao2.setVisibility(View.INVISIBLE);
        ivSanjiao3.setVisibility(View.INVISIBLE);
        ivSanjiao4.setVisibility(View.INVISIBLE);

        //文字清空
        tvScanCodePay.setTextColor(resources.getColor(R.color.white));
        tvPaymentCode.setTextColor(resources.getColor(R.color.white));
        tvIntegralCode.setTextColor(resources.getColor(R.color.white));
        tvExchangeHsb.setTextColor(resources.getColor(R.color.white));

        //文字
        tv_integral__investment.setTextColor(resources.getColor(R.color.black));            //惠积转投资
        tv_points_to_hsb.setTextColor(resources.getColor(R.color.black));                //积分兑换
        tv_hsb_to_cash.setTextColor(resources.getColor(R.color.black));                    //代兑
        tv_cash_transfer.setTextColor(resources.getColor(R.color.black));            //汇款到银行
        tv_hsxt_rec_alternate_account.setTextColor(resources.getColor(R.color.black)); //切换账号（跳转到第二屏）
        tv_hs_cash_account.setTextColor(resources.getColor(R.color.black));            //代兑货币账户查询
        tv_points_account.setTextColor(resources.getColor(R.color.black));            //积分账户查询
        tv_cash_account.setTextColor(resources.getColor(R.color.black));            //现金账户查询
        tv_investment_account.setTextColor(resources.getColor(R.color.black));
        tv_hsxt_rec_deduction_certificate_account.setTextColor(resources.getColor(R.color.black));//抵扣劵账户

        // true shows the account-query layer, and false shows the third layer. Both callers in
        // this class pass false, except through reductionView's argument.
        if (isSecondScreen) {
            hsThirdViews.setVisibility(View.GONE);
            ll_views_alternate_account_inquiry.setVisibility(View.VISIBLE);
        } else {
            hsThirdViews.setVisibility(View.VISIBLE);
            ll_views_alternate_account_inquiry.setVisibility(View.GONE);
        }
        // The three sections are shown first. The cardholder check below then hides the welfare
        // section again for non-cardholders.
        ll_hs_integral_welfare_views.setVisibility(View.VISIBLE);//社会福利
        ll_hs_purchase_order_views.setVisibility(View.VISIBLE);//AMS 购物，积分订单，智能收银台订单
        ll_hs_others.setVisibility(View.VISIBLE);//地址管理、意见反馈
        if (user != null && !user.getCardHolder()) {
            // 纯会员惠积转投=View.GONE
            llIntegralCode.setVisibility(View.GONE);//积分码
            ll_integral_investment.setVisibility(View.GONE);
            ll_points_to_hsb.setVisibility(View.GONE);// 积分兑换
            ll_points_account.setVisibility(View.GONE);
            ll_investment_account.setVisibility(View.GONE);// 惠积转投资
            ll_hsxt_rec_deduction_certificate_account.setVisibility(View.GONE);//抵扣劵
            ll_hs_integral_welfare_views.setVisibility(View.GONE);//社会福利
        }
    }

    /**
     * If changeFragmentTry throws, the same fragment is tried again with R.id.content as the
     * container.
     */
    public void changeFragment(final Fragment targetFragment, int id,
                               boolean animtion) {
        try {
            changeFragmentTry(targetFragment, id, animtion);
        } catch (Exception e) {
            changeFragmentTry(targetFragment, R.id.content, animtion);
        }

    }

    public void changeFragmentTry(final Fragment targetFragment, int id, boolean animtion) {
        try {
            // A fragment that is already added is skipped. The event handlers therefore remove a
            // fragment first when they need it rebuilt.
            if (targetFragment != null && !targetFragment.isAdded()) {
                // Login swaps the layers, so the second-layer container it goes into is visible.
                if (fragLoginAndReg == targetFragment) {
                    hsSecondViews.setVisibility(View.VISIBLE);
                    hsThirdViews.setVisibility(View.GONE);
                    ll_views_alternate_account_inquiry.setVisibility(View.GONE);
                } else if (targetFragment instanceof HsxtScanCodePayRecFragment) {
                    ((HsxtScanCodePayRecFragment) targetFragment)
                            .setHsxtHomeRecFragment(this);
                }

                // replace is not added to the back stack. Leaving these screens is handled by the
                // key listener and removeChildFragment.
                transaction = fragmentManager.beginTransaction();
                if (animtion) {
                    transaction
                            .setCustomAnimations(
                                    R.anim.fragment_slide_left_enter,
                                    R.anim.fragment_slide_left_exit,
                                    R.anim.fragment_slide_right_enter,
                                    R.anim.fragment_slide_right_exit);
                }
                // 将fragment容器中的内容，替换为新的Fragment
                transaction.replace(id, targetFragment);
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加代兑货币模块
     *
     * @param targetFragment
     * @param id
     * @param tag
     */
    public void changeFragmentCurrencyAdd(Fragment targetFragment, int id,
                                          String tag) {
        // Adds the module on top of the container with a tag and a back-stack entry, so the system
        // back can pop it. Exchange, welfare, order and other sections are hidden while the module
        // is shown.
        if (targetFragment != null && !targetFragment.isAdded()) {
            fl_hsxt_alternate_modules.setVisibility(View.VISIBLE);//代兑货币模块添加
            ll_hs_integral_welfare_views.setVisibility(View.GONE);
            ll_hs_purchase_order_views.setVisibility(View.GONE);
            ll_viewpager.setVisibility(View.GONE);
            ll_hs_others.setVisibility(View.GONE);
            transaction = fragmentManager.beginTransaction();
            transaction.add(id, targetFragment, tag);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 恢复代兑货币模块
     */
    public void restoreView() {
        // Hides the module frame and shows the exchange pager again. The welfare and order
        // sections stay hidden.
        fl_hsxt_alternate_modules.setVisibility(View.GONE);
        ll_hs_integral_welfare_views.setVisibility(View.GONE);
        ll_hs_purchase_order_views.setVisibility(View.GONE);
        ll_viewpager.setVisibility(View.VISIBLE);
    }

    public void removeChildFragment(HSBaseFragment targetFragment) {
        // Does nothing for a null fragment or one that is not added, so flags and layers stay as
        // they are.
        if (targetFragment != null && targetFragment.isAdded()) {
            // With no user, login goes into the second layer before the removal commits. With a
            // user, the third layer comes back.
            if (user == null) {
                hsSecondViews.setVisibility(View.VISIBLE);
                hsThirdViews.setVisibility(View.GONE);
                changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(), false);
            } else {
                hsSecondViews.setVisibility(View.GONE);
                hsThirdViews.setVisibility(View.VISIBLE);
            }
            transaction = fragmentManager.beginTransaction();
            transaction.remove(targetFragment);
            transaction.commitAllowingStateLoss();
            fl_hsxt_alternate_modules.setVisibility(View.GONE);
            ll_viewpager.setVisibility(View.GONE);
            ll_account_query_viewpager.setVisibility(View.GONE);
            // The highlights and sections are reset, and the back key is released to the activity
            // again.
            initNavigation(false);
            isFirstPager = true;
        }
    }

    public void reductionView(boolean isSecondScreen) {
        // Collapses both pagers and marks the screen as first-level. The back-key listener calls
        // this when operBusiness is true.
        initNavigation(isSecondScreen);
        ll_viewpager.setVisibility(View.GONE);
        ll_account_query_viewpager.setVisibility(View.GONE);
        isFirstPager = true;
    }

    public int getHsSecondHomeViewsId() {
        return R.id.hs_second_home_views;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus 2 finds the onEventMainThread methods by name and calls them on the main
        // thread. Registration lasts until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            // Paired with the registration in initData. The try/catch covers the case where no
            // receiver was registered.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hiddenSecondView() {
        if (hsSecondViews.getVisibility() == View.VISIBLE) {
            hsSecondViews.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GyEvent.GyConnectEvent event) {
        // Only state 8198 clears the stored user and its data. Nothing on screen changes here,
        // unlike the StrongLandingEvent handler.
        if (8198 == event.isState()) {
            user = null;
            Utils.saveObjectToPreferences(user);
            Utils.clearUserData(getActivity());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GyPersonEvent.StrongLandingEvent event) {
        // Shows login at once and resets the navigation before wiping the saved user, so the
        // screen no longer shows the old account.
        user = null;
        changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(), false);
        initNavigation(false);
        Utils.saveObjectToPreferences(user);
        Utils.clearUserData(getActivity());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GyPersonEvent.GyHiddenView event) {
        try {
            // Each branch matches one message string. Only Resources.NotFoundException is caught
            // for the whole chain.
            if (event != null && event.getMsg() != null
                    && "hiddenSecondView".equals(event.getMsg())) {
                Activity activity = getActivity();
                // The activity switch and guide are used only when the host is MainActivity. The
                // server-time offset is then refreshed for a logged-in user.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragmentHsxt();
                    ((MainActivity) activity).showGuideView();
                }
                if (user != null) {
                    getServerTime();
                }
            } else if (event != null && event.getMsg() != null
                    && "closeFragment".equals(event.getMsg())) {
                MainActivity mainActivity = (MainActivity) getActivity();
                // Without the flag, only the activity switch happens. With it, the scan-pay
                // fragment is removed first and the two-argument switch is used.
                if (!event.isFlag()) {
                    mainActivity.changeFragmentHsxt();
                } else if (event.isFlag()) {
                    transaction = fragmentManager.beginTransaction();
                    if (fragScanCodePay != null
                            && fragScanCodePay.isAdded()) {
                        transaction.remove(fragScanCodePay);
                    }
                    transaction.commitAllowingStateLoss();
                    mainActivity.changeFragmentHsxt(true, false);
                }
            } else if (event != null && event.getMsg() != null
                    && "exchangeHSB".equals(event.getMsg())) {
                exchangeHSB();
            } else if (event != null && event.getMsg() != null
                    && "fragScanCodePay".equals(event.getMsg())) {
                if (user == null) {
                    changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(),
                            false);
                } else {
                    // Removing first and then replacing in a separate transaction gets around
                    // changeFragmentTry's isAdded check, so the same instance is shown again with
                    // a fresh view.
                    transaction = fragmentManager.beginTransaction();
                    if (fragScanCodePay != null && fragScanCodePay.isAdded()) {
                        transaction.remove(fragScanCodePay);
                    }
                    transaction.commitAllowingStateLoss();
                    changeFragment(fragScanCodePay, getHsSecondHomeViewsId(),
                            true);
                    setViewVisivle(ivSanjiao1, tvScanCodePay);
                }
            } else if (event != null && event.getMsg() != null
                    && "hsxtPayIntegralCodeResultFragment"
                    .equals(event.getMsg())) {
                if (user == null) {
                    changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(),
                            true);
                } else {
                    // Same remove-then-replace pattern for the integral code fragment, followed by
                    // its highlight.
                    transaction = fragmentManager.beginTransaction();
                    if (fragIntegralCode!= null
                            && fragIntegralCode.isAdded()) {
                        transaction.remove(fragIntegralCode);
                    }
                    transaction.commitAllowingStateLoss();
                    changeFragment(fragIntegralCode,
                            getHsSecondHomeViewsId(), true);
                    setViewVisivle(ivSanjiao3, tvIntegralCode);
                }
            } else if (event != null && event.getMsg() != null
                    && "hsxtPaymentCodeResultFragment".equals(event.getMsg())) {
                if (user == null) {
                    changeFragment(fragLoginAndReg, getHsSecondHomeViewsId(),
                            true);
                } else {
                    // Same pattern for the payment code fragment.
                    transaction = fragmentManager.beginTransaction();
                    if (fragPaymentCode != null
                            && fragPaymentCode.isAdded()) {
                        transaction.remove(fragPaymentCode);
                    }
                    transaction.commitAllowingStateLoss();
                    changeFragment(fragPaymentCode,
                            getHsSecondHomeViewsId(), true);
                    setViewVisivle(ivSanjiao2, tvPaymentCode);
                }
            } else if (event != null && event.getMsg() != null && "payOrderSuccess".equals(event.getMsg())) {
                // Goes through widgetClick as a real tap would, so the shopping-order list opens,
                // or login if no user is stored.
                llShoppingOrder.performClick();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Created with the fragment so registerReceiver and unregisterReceiver get the same instance.
     */
    private ContacterReceiver receiver = new ContacterReceiver();

    private class ContacterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                HSLoger.debug("收到积分码推送消息");
                String action = intent.getAction();
                // Types 01030 and 01031 open the integral-code result; 01032 to 01034 open the
                // payment-code result. A null msgType makes the string switch throw. An unknown
                // type leaves fragment null, so setArguments throws. The catch absorbs both cases
                // and nothing is shown.
                if ("integrating.code".equals(action)) {
                    String msg_content = intent.getStringExtra("msg_content");
                    String msgType = intent.getStringExtra("msgType");
                    HSBaseFragment fragment = null;
                    switch (msgType) {
                        case "01030":// 积分码支付成功
                        case "01031":// 积分码支付失败
                            fragment = new HsxtPayIntegralCodeResultFragment();
                            setViewVisivle(ivSanjiao3, tvIntegralCode);
                            break;
                        case "01032":// 收款码创建成功
                        case "01033":// 收款码支付成功
                        case "01034":// 收款码支付失败
                            fragment = new HsxtPaymentCodeResultFragment();
                            setViewVisivle(ivSanjiao2, tvPaymentCode);
                            break;
                        default:
                            break;
                    }
                    // A new result fragment is built on every push, so the isAdded check in
                    // changeFragmentTry never blocks it. It receives the raw msg_content and
                    // msgType strings.
                    Bundle bundle = new Bundle();
                    bundle.putString("msg_content", msg_content);
                    bundle.putString("msgType", msgType);
                    fragment.setArguments(bundle);
                    changeFragment(fragment,
                            getHsSecondHomeViewsId(), true);
                }
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
