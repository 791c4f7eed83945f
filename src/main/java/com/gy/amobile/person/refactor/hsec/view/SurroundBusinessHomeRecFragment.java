/*
 * Drives the nearby-merchants home screen. It fills two category grids from a cached or freshly
 * requested home-data bean, runs a three-page image carousel advanced by a background thread,
 * fetches up to three partner merchants over HTTP, and keeps a city label in step with the device
 * location or a chosen area. initData wires the adapters, shows the cached bean, requests fresh
 * data when the cache is older than 24 hours, registers for EventBus events, starts the carousel
 * thread, and starts location only when no city is marked yet. Results come back through the
 * handler: what values 0 to 2 advance the carousel, and what 200 tagged SBHOMETAG replaces and
 * re-caches the grid data. Location state lives in static ApplicationHelper fields shared with
 * other screens, and onDestroyView undoes the registrations, location client and carousel thread
 * set up earlier.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.customview.GridViewForScrollView;
import com.gy.amobile.person.refactor.hsec.adapter.AdvertisingPagerAdapter;
import com.gy.amobile.person.refactor.hsec.adapter.SbHomeGridViewAdapter;
import com.gy.amobile.person.refactor.hsec.adapter.SbHomeThirdBusinessGridViewAdapter;
import com.gy.amobile.person.refactor.hsec.model.CityArea;
import com.gy.amobile.person.refactor.hsec.model.ProvinceArea;
import com.gy.amobile.person.refactor.hsec.model.SBHomeBean;
import com.gy.amobile.person.refactor.hsec.model.ThirdEntryBusinessBean;
import com.gy.amobile.person.refactor.hsec.port.LocationPoiMap;
import com.gy.amobile.person.refactor.hsec.presenter.SbHomePresenter;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.MoreMenuPopupWindow;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 周边商家首页：分类入口、轮播图、定位
 */
public class SurroundBusinessHomeRecFragment extends HSBaseFragment {

    /**
     * Views bound with click = true are the ones whose ids widgetClick switches on.
     */
    @BindView(click = true, id = R.id.ll_search)
    private LinearLayout ll_search;// 搜索
    @BindView(id = R.id.vp_advertising)
    private ViewPager vpAdvertising;// viewPager轮播控件
    @BindView(id = R.id.iv_one_dot)
    private ImageView ivOneDot;// 点1
    @BindView(id = R.id.iv_two_dot)
    private ImageView ivTwoDot;// 点2
    @BindView(id = R.id.iv_three_dot)
    private ImageView iv_three_dot;// 点3
    @BindView(click = true, id = R.id.tv_location_rec)
    private TextView tvLocationRec;//显示具体城市
    @BindView(click = true, id = R.id.iv_more_menu)
    private ImageView ivMoreMenu; //右上角的下拉更多按钮
    /**
     * Bound without click = true; initWidget registers the fragment as its click listener so that
     * widgetClick still receives R.id.iv_location.
     */
    @BindView(id = R.id.iv_location)
    private ImageView iVlocation;
    @BindView(click = true, id = R.id.tv_takeout_food)
    private TextView tvTakeOutFood;//外卖点餐
    @BindView(click = true, id = R.id.iv_shopcart)
    private ImageView ivShopcart;//购物车
    @BindView(id = R.id.gridview_csup)
    private GridViewForScrollView csUpGridView;//上部分分类
    @BindView(id = R.id.gridview_csdown)
    private GridViewForScrollView csDownGridView;//下部分分类
    /**
     * 没有缓存数据时显示的布局
     */
    @BindView(click = true, id = R.id.ll_empty_view)
    private LinearLayout ll_empty_view;
    @BindView(id = R.id.rl_viewPage)
    private RelativeLayout rl_viewPage;//包含轮播图及指示点的主界面
    @BindView(id = R.id.noTips)
    private TextView noTips;
    @BindView(id = R.id.icon)
    private ImageView icon;
    /**
     * Anchor under which widgetClick drops the more-menu popup.
     */
    @BindView(click = true, id = R.id.line)
    private View line;
    @BindView(click = true, id = R.id.tv_more_third_business)
    private TextView tv_more_third_business;//更多第三方商家
    @BindView(id = R.id.ll_third_entry_business)
    private LinearLayout ll_third_entry_business;//更多第三方商家下拉
    /**
     * Filled by requestThirdBusinessData; it shares the grid click listener but has no case of its
     * own in it.
     */
    @BindView(id = R.id.gv_third_business)
    private GridViewForScrollView gv_third_business;//特约商圈

    /**
     * Icons for the more-menu popup. Their order fixes positions 0 to 3, which the popup's item
     * listener maps to purchase history, favourite shops, favourite goods and browsing records.
     */
    private int[] images = new int[]{R.drawable.patronize_shop, R.drawable.collection_shop,
            R.drawable.follow_shop, R.drawable.history_record};

    /**
     * 上部分gridView
     */
    private SbHomeGridViewAdapter csUpAdapter;
    /**
     * refreshData clears and refills this same instance rather than replacing it. It is cast to
     * ArrayList when passed on, which holds because initData creates it as one.
     */
    private List<SBHomeBean.CsUpBean> csUpBeanList;
    /**
     * 下部分gridView
     */
    private SbHomeGridViewAdapter csDownAdapter;
    /**
     * Lower-grid counterpart of csUpBeanList, created in initData and refilled in place by
     * refreshData.
     */
    private List<SBHomeBean.CsDownBean> csDownBeanList;

    /**
     * The three carousel pages, in the order that PAGE_ONE to PAGE_THREE index them.
     */
    private List<View> viewList;
    private MoreMenuPopupWindow moreMenuPopupWindow;
    private ImageView ivAlternateCurrency;
    private ImageView ivAlternateCard;
    private ImageView ivAlternateintegral;
    /**
     * 缓存周边首页数据的key
     */
    public static final String SURROUND_BUSINESS_DATA = "surroundBusinessData";

    /**
     * Request tag passed to the presenter and checked against msg.arg1 when a message with what
     * 200 arrives.
     */
    private final static int SBHOMETAG = 2001;
    private final String TAG = "SurroundBusinessHomeRecFragment";
    /**
     * Last home data shown, from the cache or the server; refreshData copies its non-empty
     * sections into the grid lists.
     */
    private SBHomeBean sbHomeBean;
    /**
     * Created only when no city is marked at startup and null otherwise, hence the null check in
     * onDestroyView.
     */
    private BDLocationClass bdClass;
    private String selectCity;
    private String recordLocationCity;
    private SbHomePresenter sbHomePresenter = new SbHomePresenter();

    /**
     * 轮播图页码
     */
    private static final int PAGE_ONE = 0;
    private static final int PAGE_TWO = 1;
    private static final int PAGE_THREE = 2;

    /**
     * Carousel loop body, rebuilt each time initData runs.
     */
    Runnable sendable; //线程
    /**
     * Set in onAttach(Activity); used for the location client, the GPS dialog and LocationPoiMap,
     * each behind a null check or after one.
     */
    private Activity activity = null;

    /**
     * Current area-to-coordinates lookup; replaced and destroyed on each new area choice, and
     * destroyed again in onDestroyView.
     */
    private LocationPoiMap locationpoi;
    private CityArea cityArea;
    private ProvinceArea provinceArea;
    /**
     * Loop flag of the carousel thread. It is written on the UI thread and read on the background
     * thread, hence volatile.
     */
    private volatile boolean visible = true;
    /**
     * Cache lifetime in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, which fits in int
     * arithmetic before widening to long.
     */
    private final long offtime = 24 * 60 * 60 * 1000;//判断数据更新时间24小时
    /**
     * Captured in initData; several navigation paths do nothing while it is null.
     */
    FragmentActivity fragmentActivity;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ec_surround_bussiness_home, container, false);
    }

    /**
     * Host context captured in onAttach(Context); adapters and presenter calls use it.
     */
    Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Startup sequence. Cached data is shown before the network request is decided, so the grids
     * fill at once whenever a cache exists.
     */
    @Override
    protected void initData() {
        super.initData();
        requestThirdBusinessData();//请求第三方商家数据
        fragmentActivity = getActivity();
        // Last chosen area, restored from preferences; either value may be null when no area has
        // been chosen yet.
        cityArea = (CityArea) Utils.getObjectFromPreferences("cityArea");
        provinceArea = (ProvinceArea) Utils.getObjectFromPreferences("provinceArea");
        tvLocationRec.setText(Utils.setTvLocationRec(ApplicationHelper.markCity));
        csUpBeanList = new ArrayList<>();
        csDownBeanList = new ArrayList<>();
        csUpAdapter = new SbHomeGridViewAdapter(context, csUpBeanList, true);
        csDownAdapter = new SbHomeGridViewAdapter(context, csDownBeanList);
        csUpGridView.setAdapter(csUpAdapter);
        csDownGridView.setAdapter(csDownAdapter);
        // Must follow the adapter setup, because refreshData tells csUpAdapter and csDownAdapter
        // to redraw.
        getCacheData();
        // Read from the preferences file named after the cache key; the default of 0 means no
        // recorded save.
        long saveTime = ApplicationHelper.getInstatnce().getSharedPreferences(SURROUND_BUSINESS_DATA, Context.MODE_PRIVATE).getLong("saveTime", 0); // 获取上次缓存时间

        // new Date(offtime).getTime() is simply offtime. With saveTime 0 the difference is the
        // whole epoch time, far over 86,400,000 ms, so a first run requests; a save 10 hours ago
        // (36,000,000 ms) skips the request.
        if (new Date().getTime() - saveTime > new Date(offtime).getTime()) {// 距上次更新超过24小时后重新请求
            //向服务器请求数据
            sbHomePresenter.getSbHomeData(context, handler, SBHOMETAG);
        }
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Stops any earlier carousel thread before a new one starts; a thread already flagged as
        // interrupted is left as it is.
        if (thread != null && thread.isAlive()) {

            if (thread.isInterrupted()) {
            } else {
                visible = false;
                thread.interrupt();
                thread = null;
            }
        }
        sendable = new Runnable() {
            public void run() {
                // Runs every 3000 ms until visible is cleared. An interrupt is caught and logged,
                // and the loop then ends without sending another message.
                while (visible) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException error) {
                        error.printStackTrace();
                        return;
                    }
                    int what = vpAdvertising.getCurrentItem();
                    handler.sendEmptyMessage(what);
                }
            }
        };
        // visible is reset only after the old thread was told to stop; without this reset the new
        // loop would exit at once.
        visible = true;
        thread = new Thread(sendable);
        thread.start();
        // Location runs only when no city is marked. Otherwise the marked city is shown, and the
        // city code is fetched only when a restored province or city has an empty name; when both
        // are null, no request is made.
        if (TextUtils.isEmpty(ApplicationHelper.markCity)) {
            bdClass = new BDLocationClass(activity);
            initLocation();
        } else {
            tvLocationRec.setText(Utils.setTvLocationRec(ApplicationHelper.markCity));
            //判断地区是否为空
            if ((provinceArea != null && StringUtils.isEmpty(provinceArea.getAreaName())) || (cityArea != null && StringUtils.isEmpty(cityArea.getAreaName()))) {
                sbHomePresenter.getCityCode(context, ApplicationHelper.markCity, ApplicationHelper.locationProvince, provinceArea, cityArea);
            }
        }
    }

    /**
     * 请求第三方商家数据
     */
    private void requestThirdBusinessData() {
        HSLoger.systemOutLog("请求第三方入驻商家数据");
        String url = "http://192.168.229.167:8080/hsop-tps-access-bs/tps/app/listOauthClientDetails";
        StringParams params = new StringParams();
        params.put("appId", "YOUR_APP_ID");
        params.put("page", "1");
        params.put("rows", "3");

        // The call requests page 1 with up to 3 rows, the three that the grid shows.
        UrlRequestUtils.getNoDialog(getActivity(), url, params, new ServiceCallback() {
            // Dismisses any loading HUD, then swaps in a new adapter only when data is a non-empty
            // array. A missing or empty array leaves the grid as it was, and parse errors are
            // printed and swallowed.
            public void onSuccess(String body) {
                HSHud.dismiss();
                try {
                    JSONObject jso = JSON.parseObject(body);
                    if (jso != null) {
                        HSLoger.systemOutLog("第三方企业入驻商家：："+ jso.toJSONString());
                        JSONArray data = jso.getJSONArray("data");
                        if (data != null && data.size() > 0) {
                            // Converts the array to beans through its JSON text.
                            List<ThirdEntryBusinessBean> thirdBusinessBeanList = FastJsonUtils.getBeanList(data.toString(), ThirdEntryBusinessBean.class);
                            gv_third_business.setAdapter(new SbHomeThirdBusinessGridViewAdapter(context, thirdBusinessBeanList, false));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }

    /**
     * Keeps the Activity for location and dialogs; the code that uses it checks it for null first.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    /**
     * Other screens can change ApplicationHelper.markCity while this one is hidden, so the label
     * is reapplied when the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden && !StringUtils.isEmpty(ApplicationHelper.markCity)) {
            tvLocationRec.setText(Utils.setTvLocationRec(ApplicationHelper.markCity));
        }

    }

    /**
     * Registers a handler for location fixes, then starts the client. A fix with a city stops the
     * client; a fix without one leaves it running.
     */
    private void initLocation() {

        bdClass.seListenerInterface(new BDLocationClass.BDLocationListenerInterface() {

            @Override
            public void dealwith(BDLocation location) {

                // Fixes that arrive after the fragment is detached are dropped.
                if (location != null && isAdded()) {
                    //Activity对象不为空才执行dialog操作
                    if (activity != null) {
                        //如果无法获取城市名字 提示打开GPS定位服务
                        if (location.getCity() == null) {
                            sbHomePresenter.checkGpsStateDialog(activity, SurroundBusinessHomeRecFragment.this);
                            ApplicationHelper.isLocation = false;
                            HSLoger.debug(TAG, "定位城市失败！");
                            String m_text = "";
                            // Example: in 深圳市 the first 市 is the last character, giving 深圳. A
                            // four-character name such as 乌鲁木齐 becomes 乌鲁木.... Because indexOf
                            // finds the first 市, a name with an earlier 市 keeps its suffix.
                            if (!StringUtils.isEmpty(ApplicationHelper.markCity)) {
                                if (ApplicationHelper.markCity.indexOf("市") == (ApplicationHelper.markCity.length() - 1)) {
                                    m_text = ApplicationHelper.markCity.substring(0, ApplicationHelper.markCity.length() - 1);
                                } else {
                                    m_text = ApplicationHelper.markCity;
                                }
                                if (!StringUtils.isEmpty(m_text)) {
                                    if (m_text.length() > 3) {
                                        m_text = m_text.substring(0, 3) + "...";
                                    }
                                    tvLocationRec.setText(m_text);
                                }
                            } else {
                                // With no network, isNet is set to false. This method never sets
                                // it back to true, so later failures here skip the area chooser.
                                if (!SystemTool.checkNet(ApplicationHelper.getInstatnce())) {
                                    ViewInject.toast(context, resources.getString(R.string.not_net));
                                    ApplicationHelper.isNet = false;
                                }
                                if (ApplicationHelper.isNet&&fragmentActivity!=null) {
                                    // ChooseAreaActivity.REQUESTCODE is handled in onActivityResult, which acts
                                    // only on ChooseAreaActivity.RESULTCODE.
                                    startActivityForResult(new Intent(getActivity(), ChooseAreaActivity.class), ChooseAreaActivity.REQUESTCODE);
                                }
                            }
                        } else {

                            HSLoger.debug(TAG, "定位城市成功！");
                            ApplicationHelper.isLocation = true;
                            // Writes the fix into shared static state read by other screens. The
                            // located city, the marked city and the recorded copy all get the same
                            // values.
                            ApplicationHelper.locationCity = location.getCity();
                            ApplicationHelper.markCity = ApplicationHelper.locationCity;
                            ApplicationHelper.helper.setLatitude(location.getLatitude());
                            ApplicationHelper.helper.setLongitude(location.getLongitude());
                            ApplicationHelper.Startlatitude = location.getLatitude();
                            ApplicationHelper.Startlongitude = location.getLongitude();
                            ApplicationHelper.locationProvince = location.getProvince();
                            ApplicationHelper.helper.setMarkLatitude(location.getLatitude());
                            ApplicationHelper.helper.setMarkLongitude(location.getLongitude());
                            ApplicationHelper.markAddress = location.getAddrStr();
                            ApplicationHelper.recordLocationProvince = location.getProvince();
                            ApplicationHelper.recordLocationCity = location.getCity();
                            ApplicationHelper.recordMarkAddress = location.getAddrStr();
                            String locationDescribe = location.getLocationDescribe();
                            // Keeps the text between the leading 在 (1 char) and the trailing 附近 (2
                            // chars). For example, 在天安门附近 has length 6, so substring(1, 4) yields
                            // 天安门. Any other format leaves locationDescribe unchanged.
                            if (!StringUtils.isEmpty(locationDescribe) && locationDescribe.startsWith("在") && locationDescribe.endsWith("附近")) {
                                ApplicationHelper.locationDescribe = locationDescribe.substring(1, locationDescribe.length() - 2);

                            }
                            //市区编码
                            sbHomePresenter.getCityCode(context, ApplicationHelper.markCity, location.getProvince(), provinceArea, cityArea);
                            if (!StringUtils.isEmpty(ApplicationHelper.locationCity)) {
                                tvLocationRec.setText(Utils.setTvLocationRec(ApplicationHelper.locationCity));
                            }
                            // Stopping here makes the first fix that has a city the final one for
                            // this client.
                            bdClass.stop();

                        }
                    }
                }
            }
        });
        bdClass.start();

    }

    /**
     * Drops pending carousel and result messages so that none reach the handler after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Tears down what initData set up: EventBus, the location client, queued messages, the
     * carousel thread and the map lookup, all before the base class destroys the view.
     */
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (bdClass != null) {
            bdClass.stop();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (thread != null && thread.isAlive()) {

            if (thread.isInterrupted()) {
            } else {
                visible = false;
                thread.interrupt();
                thread = null;
            }
        }
        if (locationpoi != null) {
            locationpoi.DestoryBaiduMap();
        }
        super.onDestroyView();
    }

    /**
     * Builds the popup menu and the carousel pages and hooks up all click handling. The order of
     * the view list fixes which page leads to which target.
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        moreMenuPopupWindow = new MoreMenuPopupWindow(context);
        moreMenuPopupWindow.addItems(images);
        tvLocationRec.setOnClickListener(this);
        iVlocation.setOnClickListener(this);
        // The pages are created against ApplicationHelper.helper rather than the fragment's
        // context.
        ivAlternateCurrency = new ImageView(ApplicationHelper.helper);
        ivAlternateCard = new ImageView(ApplicationHelper.helper);
        ivAlternateintegral = new ImageView(ApplicationHelper.helper);
        viewList = new ArrayList<>();
        ivAlternateCard.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivAlternateCurrency.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivAlternateintegral.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivAlternateCurrency.setBackgroundResource(R.drawable.advertisement1);
        ivAlternateCard.setBackgroundResource(R.drawable.advertisement2);
        ivAlternateintegral.setBackgroundResource(R.drawable.advertisement3);
        viewList.add(ivAlternateCurrency);
        viewList.add(ivAlternateCard);
        viewList.add(ivAlternateintegral);
        // Menu taps need a logged-in user, read from preferences. Without one, or before
        // fragmentActivity is set, the presenter's noLogin flow runs instead. The popup is
        // dismissed in both cases.
        moreMenuPopupWindow.setOnItemClickListener(new OnItemClickDoubleEvent() {
            @Override
            public void singleClick(AdapterView<?> parent, View view, int position, long id) {

                User user = (User) Utils.getObjectFromPreferences();//判断是否已经登录
                if (!(user == null) && fragmentActivity!= null) {
                    if (position == 0) {
                        FragmentUtils.addNoDrawingFragment(fragmentActivity, new BoughtShopRecordsFragment(), SurroundBusinessHomeRecFragment.this, null, R.id.content);//购物历史
                    } else if (position == 1) {
                        FragmentUtils.addNoDrawingFragment(fragmentActivity, FavoriteShopFragment.newInstance("surround_business")
                                , SurroundBusinessHomeRecFragment.this, null, R.id.content);//收藏店铺
                    } else if (position == 2) {
                        FragmentUtils.addNoDrawingFragment(fragmentActivity, FavoriteGoodsFragment.newInstance("surround_business")
                                , SurroundBusinessHomeRecFragment.this, null, R.id.content);//收藏商品
                    } else if (position == 3) {
                        FragmentUtils.addNoDrawingFragment(fragmentActivity, new ShopBrowsingRecordsFragment()
                                , SurroundBusinessHomeRecFragment.this, null, R.id.content);//浏览记录
                    }
                } else {
                    sbHomePresenter.noLogin(MainActivity.main);
                }
                moreMenuPopupWindow.dismiss();
            }
        });
        // Restores the more-menu button that widgetClick hides while the popup is open.
        moreMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivMoreMenu.setVisibility(View.VISIBLE);
            }
        });

        vpAdvertising.setAdapter(new AdvertisingPagerAdapter(viewList));
        vpAdvertising.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Marks the selected page's dot red and the others yellow; indexes beyond 2 change
            // nothing.
            @Override
            public void onPageSelected(int indexPage) {

                switch (indexPage) {
                    case 0:
                        ivOneDot.setImageResource(R.drawable.red_dot);
                        ivTwoDot.setImageResource(R.drawable.yellow_dot);
                        iv_three_dot.setImageResource(R.drawable.yellow_dot);
                        break;
                    case 1:
                        ivOneDot.setImageResource(R.drawable.yellow_dot);
                        ivTwoDot.setImageResource(R.drawable.red_dot);
                        iv_three_dot.setImageResource(R.drawable.yellow_dot);

                        break;
                    case 2:
                        ivOneDot.setImageResource(R.drawable.yellow_dot);
                        ivTwoDot.setImageResource(R.drawable.yellow_dot);
                        iv_three_dot.setImageResource(R.drawable.red_dot);

                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Page clicks are attached only if fragmentActivity has already been set.
        setVpAdvertisingPagerOnClickOnClickListener(viewList);
        // The initial dots match page 0, because ViewPager does not report the first page through
        // onPageSelected.
        ivOneDot.setImageResource(R.drawable.red_dot);
        ivTwoDot.setImageResource(R.drawable.yellow_dot);
        iv_three_dot.setImageResource(R.drawable.yellow_dot);
        // One listener serves all three grids and dispatches on the id of the grid that was
        // tapped.
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

            // Debounce flag private to this listener and separate from the fragment's isClick;
            // taps are ignored while it is set.
            boolean isClick = false;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (!isClick) {
                    isClick = true;

                    switch (parent.getId()) {
                        case R.id.gridview_csup:
                            // Passes the whole list and the tapped position so that the next
                            // screen receives every category along with the selected one.
                            if (csUpBeanList != null && csUpBeanList.size() > 0) {
                                SBHomeBean.CsUpBean csUpBean = csUpBeanList.get(position);
                                sbHomePresenter.gotoShopList(csUpBean.getName(), csUpBean.getId(), MainActivity.main, SurroundBusinessHomeRecFragment.this, provinceArea, cityArea, (ArrayList<SBHomeBean.CsUpBean>) csUpBeanList, position);
                            }
                            break;
                        case R.id.gridview_csdown:
                            if (csDownBeanList != null && csDownBeanList.size() > 0) {
                                SBHomeBean.CsDownBean csDownBean = csDownBeanList.get(position);
                                String shopType;
                                // The third lower item (position 2) is sent with shop type 513;
                                // every other lower item is sent with 512.
                                if (position == 2) {
                                    shopType = "513";
                                } else {
                                    shopType = "512";
                                }
                                sbHomePresenter.gotoWMShopList(csDownBean.getName(), csDownBean.getId(), MainActivity.main, SurroundBusinessHomeRecFragment.this, (ArrayList<SBHomeBean.CsDownBean>) csDownBeanList, (ArrayList<SBHomeBean.CsUpBean>) csUpBeanList, shopType, position);

                            }
                            break;
                        default:
                            break;
                    }
                    // A Handler created here binds to the UI thread's looper and clears the flag
                    // 2000 ms later. Taps on gv_third_business also set the flag, even though no
                    // case handles them.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClick = false;
                        }
                    }, 2000);
                }

            }
        };
        csDownGridView.setOnItemClickListener(onItemClickListener);
        gv_third_business.setOnItemClickListener(onItemClickListener);
        csUpGridView.setOnItemClickListener(onItemClickListener);

    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_more_menu:
                // Hidden while the popup shows; the dismiss listener makes it visible again.
                ivMoreMenu.setVisibility(View.INVISIBLE);
                moreMenuPopupWindow.showAsDropDown(line);
                break;
            case R.id.tv_more_third_business://更多第三方商家
                FragmentUtils.addNoDrawingFragment(MainActivity.main, new MoreThirdEntryBusinessFragment(), SurroundBusinessHomeRecFragment.this, null, R.id.content);
                break;
            case R.id.iv_shopcart://购物车
                FragmentUtils.addNoDrawingFragment(MainActivity.main, new ShoppingCartFragment(), SurroundBusinessHomeRecFragment.this, null, R.id.content);
                break;
            case R.id.ll_search://进入搜索页面
                // Opens search with shop type 2101 and the upper categories, passing the current
                // province and city.
                FragmentUtils.addNoDrawingFragment(MainActivity.main, SearchFragment.newInstance("surround_business", provinceArea, cityArea
                        , "2101", (ArrayList<SBHomeBean.CsUpBean>) csUpBeanList, null, null, true, false)
                        , SurroundBusinessHomeRecFragment.this, null, R.id.content);
                break;
            case R.id.tv_takeout_food://外卖点餐
                // Opens the first lower category as takeout, at position 0 with type 512; does
                // nothing until the data has loaded.
                if (csDownBeanList != null && csDownBeanList.size() > 0) {
                    sbHomePresenter.gotoWMShopList("分类", csDownBeanList.get(0).getId(), MainActivity.main, SurroundBusinessHomeRecFragment.this, (ArrayList<SBHomeBean.CsDownBean>) csDownBeanList, (ArrayList<SBHomeBean.CsUpBean>) csUpBeanList, "512", 0);
                }
                break;
            case R.id.tv_location_rec:
            case R.id.iv_location:
                // Uses the fragment-level isClick, so label and icon taps share one 2000 ms
                // debounce.
                if (!isClick) {
                    isClick = true;
                    if (fragmentActivity != null) {
                        startActivityForResult(new Intent(fragmentActivity, ChooseAreaActivity.class), ChooseAreaActivity.REQUESTCODE);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClick = false;
                        }
                    }, 2000);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Debounce flag for the location label and icon only.
     */
    boolean isClick = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both case labels are constants, so this switch compiles only because
        // ChooseAreaActivity.REQUESTCODE is not 1.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // Only a non-null flag extra changes the label.
                    String backFlag = data.getExtras().getString("flag");
                    if (backFlag != null) {
                        tvLocationRec.setText(Utils.setTvLocationRec(backFlag));
                    }
                }
                break;
            case ChooseAreaActivity.REQUESTCODE:
                //附近位置选择 回传地址
                if (resultCode == ChooseAreaActivity.RESULTCODE) {
                    if (data != null) {
                        // Both extras are saved even when null, which overwrites the stored area.
                        cityArea = (CityArea) data.getSerializableExtra("city");

                        provinceArea = (ProvinceArea) data.getSerializableExtra("provinceArea");
                        Utils.saveObjectToPreferences("cityArea", cityArea);
                        Utils.saveObjectToPreferences("provinceArea", provinceArea);
                        if (cityArea != null && provinceArea != null) {
                            if (!StringUtils.isEmpty(provinceArea.getAreaName()) && !StringUtils.isEmpty(cityArea.getAreaName())) {
                                // The loading HUD stays up until LocationPoiMap reports an
                                // address.
                                HSHud.showLoadingMessage(context, "", true);
                                if (locationpoi != null) {
                                    locationpoi.DestoryBaiduMap();
                                }
                                locationpoi = new LocationPoiMap(activity, provinceArea.getAreaName(), cityArea.getAreaName());
                            }
                            // When either name is empty, no new lookup is made, and a lookup kept
                            // from an earlier choice receives the listener instead.
                            if (locationpoi != null) {
                                locationpoi.setLocationResultAddress(new LocationPoiMap.LocationResultAddress() {

                                    @Override
                                    public void getResultAddress(String Address,
                                                                 double latitude, double longtute) {
                                        // Stores the looked-up address and coordinates in shared
                                        // state. The label still shows markCity, which this path
                                        // does not change.
                                        ApplicationHelper.markAddress = Address;
                                        ApplicationHelper.helper.setLatitude(latitude);
                                        ApplicationHelper.helper.setLongitude(longtute);
                                        tvLocationRec.setText(Utils.setTvLocationRec(ApplicationHelper.markCity));
                                        HSHud.dismiss();
                                    }
                                });
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 轮播图监听事件
     *
     * @param viewList 轮播图视图层
     */
    private void setVpAdvertisingPagerOnClickOnClickListener(List<View> viewList) {
        // Without fragmentActivity, the pages get no click handlers at all. The list must hold at
        // least three views.
        if (fragmentActivity != null) {
            viewList.get(PAGE_ONE).setOnClickListener(new OnClickDoubleEvent() {
                @Override
                public void singleClick(View v) {//点击事件
                    FragmentUtils.addNoDrawingFragment(getActivity(), new HsCurrencyFragment(), SurroundBusinessHomeRecFragment.this, null, R.id.content);
                }
            });
            viewList.get(PAGE_TWO).setOnClickListener(new OnClickDoubleEvent() {
                @Override
                public void singleClick(View v) {//点击事件
                    FragmentUtils.addNoDrawingFragment(getActivity(), new HsCardFragment(), SurroundBusinessHomeRecFragment.this, null, R.id.content);
                }
            });
            viewList.get(PAGE_THREE).setOnClickListener(new OnClickDoubleEvent() {
                @Override
                public void singleClick(View view) {

                    FragmentUtils.addNoDrawingFragment(getActivity(), new HsIntegralWefareFragment(), SurroundBusinessHomeRecFragment.this, null, R.id.content);

                }
            });
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // A list's content is replaced only when the bean's matching section is non-empty; an
        // empty or missing section keeps the items shown before. Only sections that changed get a
        // redraw.
        if (sbHomeBean != null) {
            if ((sbHomeBean.getCsUp() != null && sbHomeBean.getCsUp().size() > 0)) {
                if (csUpBeanList != null) {
                    csUpBeanList.clear();
                }
                // The lists are non-null once initData has run, and both callers, getCacheData and
                // the handler, come after that.
                csUpBeanList.addAll(sbHomeBean.getCsUp());
                csUpAdapter.refalsh();
            }
            if ((sbHomeBean.getCsDown() != null && sbHomeBean.getCsDown().size() > 0)) {
                if (csDownBeanList != null) {
                    csDownBeanList.clear();
                }
                csDownBeanList.addAll(sbHomeBean.getCsDown());
                csDownAdapter.refalsh();
            }

        }
    }


    /**
     * 接收缓存
     */

    public void getCacheData() {
        // The empty view is shown first and hidden only if a cached bean exists. With no cache,
        // the other sections keep their visibility from the layout.
        ll_empty_view.setVisibility(View.VISIBLE);
        sbHomeBean = (SBHomeBean) Utils.getObjectFromPreferences(SURROUND_BUSINESS_DATA);
        if (sbHomeBean != null) {
            refreshData();
            ll_empty_view.setVisibility(View.GONE);
            tvTakeOutFood.setVisibility(View.VISIBLE);//显示外卖点餐
            rl_viewPage.setVisibility(View.VISIBLE);//显示轮播图
            csUpGridView.setVisibility(View.VISIBLE); //显示gridView
            csDownGridView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * EventBus calls this on the main thread for this event type; a success fetches the city code
     * for the current marked city.
     */
    public void onEventMainThread(GyPersonEvent.GyIsLocationSuccess isLocationSuccess) {//接受定位成功
        if (isLocationSuccess.isSuccess()) {
            sbHomePresenter.getCityCode(MainActivity.main, ApplicationHelper.markCity, ApplicationHelper.locationProvince, provinceArea, cityArea);
        }
    }

    public void onEventMainThread(GyPersonEvent.SearchAddress searchAddress) {
        HSLoger.systemOutLog("SearchAddress------------------------------------------------------------------");
        if (searchAddress != null && searchAddress.getAddress() != null) {
            int flag = searchAddress.getFlag();
            String messageStr = searchAddress.getAddress();
            // The expected format is address,latitude,longitude: for example, X,22.5,114.0 gives
            // markAddress X, latitude 22.5 and longitude 114.0. Non-numeric coordinates make
            // parseDouble throw NumberFormatException, which is not caught here.
            String[] mess = messageStr.split(",");
            // Only flag 1 with at least three parts updates the shared location.
            if (flag == 1) {
                if (mess != null && mess.length > 2) {
                    String markAddress = mess[0];
                    double latitude = Double.parseDouble(mess[1]);
                    double longitude = Double.parseDouble(mess[2]);
                    ApplicationHelper.markCity = searchAddress.getCity();
                    ApplicationHelper.locationProvince = searchAddress.getProvince();
                    ApplicationHelper.helper.setLatitude(latitude);
                    ApplicationHelper.helper.setLongitude(longitude);
                    ApplicationHelper.markAddress = markAddress;
                    // When Utils.isZhixiashi accepts the province, the label shows the province
                    // name in place of the city.
                    if (!StringUtils.isEmpty(searchAddress.getProvince()) && Utils.isZhixiashi(searchAddress.getProvince())) {
                        tvLocationRec.setText(Utils.setTvLocationRec(ApplicationHelper.locationProvince));
                    } else {
                        tvLocationRec.setText(Utils.setTvLocationRec(ApplicationHelper.markCity));
                    }

                }
            }
        }
    }

    /**
     * Current carousel thread; initData replaces it, and it is set to null once stopped.
     */
    Thread thread;

    /**
     * 轮播图自动切换及首页数据请求结果处理
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Runs on the UI thread's looper, so carousel ticks from the background thread and
        // presenter results are both handled here.
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Each tick carries the current page and moves to the next one: 0 to 1, 1 to 2,
                // and 2 back to 0.
                case PAGE_ONE:
                    vpAdvertising.setCurrentItem(PAGE_TWO);
                    break;
                case PAGE_TWO:
                    vpAdvertising.setCurrentItem(PAGE_THREE);
                    break;
                case PAGE_THREE:
                    vpAdvertising.setCurrentItem(PAGE_ONE);
                    break;
                // Presenter result. Only tag SBHOMETAG is handled; a non-null bean refreshes the
                // grids, is cached with the current Date and reveals the content sections.
                case 200:
                    int tag = msg.arg1;
                    if (tag == SBHOMETAG) {
                        sbHomeBean = (SBHomeBean) msg.obj;
                        if (sbHomeBean != null) {
                            refreshData();
                            Utils.saveObjectToPreferences(SURROUND_BUSINESS_DATA, new Date(), sbHomeBean);//缓存
                            ll_empty_view.setVisibility(View.GONE);
                            tvTakeOutFood.setVisibility(View.VISIBLE);//显示外卖点餐
                            rl_viewPage.setVisibility(View.VISIBLE);//显示轮播图
                            csUpGridView.setVisibility(View.VISIBLE); //显示gridView
                            csDownGridView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }

        }


    };


}
