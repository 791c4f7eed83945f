/*
 * Shows a two-level shopping category browser: a list of first-level categories, and for the
 * selected one a grid of second-level groups that stays fully expanded. initData first tries the
 * first-level list cached in preferences. When there is no cache, or the cache is older than one
 * day, it asks EcHomePresenter, which answers through the shared handler. On a non-empty reply the
 * handler stores the list, selects index 0 and requests that item's children through a per-request
 * childHandler. Children are cached per first-level index, and getCacheSecond reads them back
 * before any server call. The fragment also switches between local and nationwide buying, picks a
 * city through ChooseAreaActivity and updates location fields on ApplicationHelper from
 * SearchAddress events.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsec.adapter.ExpandableGridAdapter;
import com.gy.amobile.person.refactor.hsec.adapter.GeneralitiesAdapter;
import com.gy.amobile.person.refactor.hsec.model.CityArea;
import com.gy.amobile.person.refactor.hsec.model.ECHomeBean;
import com.gy.amobile.person.refactor.hsec.model.ECHomeChildBean;
import com.gy.amobile.person.refactor.hsec.model.ProvinceArea;
import com.gy.amobile.person.refactor.hsec.port.LocationPoiMap;
import com.gy.amobile.person.refactor.hsec.presenter.EcHomePresenter;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.MoreMenuPopupWindow;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 简介：轻松购首页 fragment
 */
public class EcRecHomeFragment extends HSBaseFragment {
    // 轻松购一级目录 缓存key值
    public static final String EC_REC_HOME_FRAGMENT_DATA = "EcRecHomeFragmentData";
    // 轻松购二级目录 缓存key值
    public static final String EC_REC_HOME_FRAGMENT_DATA_SECOND = "EcRecHomeFragmentDataSecond";
    /* 一级id */
    public static final int ECHOMEPARENTS = 2001;
    /* 二级id */
    public static final int ECHOMECHILDS = 2002;
    @BindView(id = R.id.goods_list)
    private ExpandableListView expandableListView;
    @BindView(id = R.id.lv_good_type)
    private ListView generalitiesLv;
    // 悬浮窗
    @BindView(id = R.id.iv_more_menu, click = true)
    private ImageView ivMoreMenu;
    private MoreMenuPopupWindow moreMenuPopupWindow;
    // 购物车 和 城市
    @BindView(id = R.id.iv_shopcart, click = true)
    private ImageView ivShopCart;
    @BindView(id = R.id.tv_city, click = true)
    private TextView tvCity;
    // 本地购 全国购
    @BindView(id = R.id.tv_local_buy, click = true)
    private TextView tvLocalBuy;
    @BindView(id = R.id.tv_whole_country_buy, click = true)
    private TextView tvWholeCountryBuy;
    @BindView(id = R.id.tv_loacl_buy2, click = true)
    private TextView tv_loacl_buy2;// 当前本地购的位置
    @BindView(id = R.id.rl_whole_country_buy)
    private RelativeLayout rlWholeCountryBuy;
    @BindView(id = R.id.rl_local_buy)
    private RelativeLayout rlLocalBuy;
    // 搜索框
    @BindView(id = R.id.ll_search, click = true)
    private LinearLayout llSearch;
    @BindView(id = R.id.line_ec)
    private View line;
    @BindView(id = R.id.noTips)
    private TextView noTips; // 搜寻不到任何信息的提示语
    @BindView(id = R.id.no_Layout)
    private RelativeLayout emptyView; // 空视图
    @BindView(id = R.id.llContent)
    private LinearLayout llContent;
    private Context context;
    private CityArea cityArea;
    private ProvinceArea provinceArea;
    private GeneralitiesAdapter generalitiesAdapter;
    private ExpandableGridAdapter expandableGridAdapter;
    /**
     * The popup menu is built from these four icons, and its singleClick handler acts on positions
     * 0 to 3 only.
     */
    private int[] images = {R.drawable.patronize_shop, R.drawable.collection_shop,
            R.drawable.follow_shop, R.drawable.history_record};
    /**
     * Shared with generalitiesAdapter and handed to each ExpandableGridAdapter and to
     * SearchFragment. It is cleared and refilled in place, never reassigned, so every holder keeps
     * seeing the current data.
     */
    private ArrayList<ECHomeBean> ecHomeBeanList = new ArrayList<>();
    /**
     * Holds the children of the selected first-level item only. It is replaced in place whenever a
     * cache read or a server reply for currIndex succeeds.
     */
    private ArrayList<ECHomeChildBean> ecHomeChildBeanList = new ArrayList<>();
    private EcHomePresenter ecHomePresenter = new EcHomePresenter();
    /**
     * Stays -1 until a non-empty first-level list is loaded, then becomes 0. The row click
     * listener ignores taps on the index already selected.
     */
    private int currIndex = -1;// 一级分类当前选中的位置
    private LocationPoiMap locationpoi;
    // 缓存数据超时后，重新从服务器获取数据，默认一天为超时符。
    private final long offtime = 1000 * 60 * 60 * 24;
    /**
     * Computed once in initData from the first-level save time. getSecondListData also reads it,
     * so second-level cache freshness follows the first-level timestamp.
     */
    private boolean isCacheTimeout; // 缓存是否超时

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Kept for the adapters, presenter calls, popup menu and loading hud used later.
        context = activity;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view when the fragment is not attached to an activity.
        if (!this.isAdded())// 告诉不要再添加任何ui操作
            return null;
        return inflater.inflate(R.layout.hsec_home_fragment, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Created over the still-empty ecHomeBeanList. Cached or fetched items reach it later
        // through notifyDataSetChanged on the same list object.
        generalitiesAdapter = new GeneralitiesAdapter(ecHomeBeanList, context);
        // The guard prevents a second registration if initData runs again. Registration lets
        // onEventMainThread receive SearchAddress events; onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // 获取缓存数据
        boolean isCache = getCacheData();

        final SharedPreferences sf = ApplicationHelper.getInstatnce().getSharedPreferences(EC_REC_HOME_FRAGMENT_DATA, Context.MODE_PRIVATE);
        final long saveTime = sf.getLong("saveTime", 0);
        // new Date(offtime).getTime() is simply offtime. Example: saved at T and read at T +
        // 90,000,000 ms gives 90,000,000 > 86,400,000, so the cache has timed out. With no
        // saveTime stored, the default 0 makes the difference the whole current epoch time, which
        // always counts as timed out.
        isCacheTimeout = (new Date().getTime() - saveTime) > (new Date(offtime)).getTime();

        // If a cache hit has timed out, the cached list stays on screen while the request runs,
        // and the handler replaces it with the reply.
        if (isCacheTimeout || !isCache) {//  如果没有缓存，或者超过时间，则去同设服务器获取
            //获轻松购一级列表
            ecHomePresenter.getEcHomeParents(context, handler, ECHOMEPARENTS);
        }
    }

    // 获取缓存的一级数据
    public boolean getCacheData() {
        boolean isCache = false;
        // Shown up front; only a successful second-level load hides it, so it stays visible when
        // nothing usable is cached.
        emptyView.setVisibility(View.VISIBLE);
        String responseData = (String) Utils
                .getObjectFromPreferences(EC_REC_HOME_FRAGMENT_DATA);
        if (!StringUtils.isEmpty(responseData)) {
            // Parses the JSON array that the handler writes under EC_REC_HOME_FRAGMENT_DATA.
            List<ECHomeBean> list = JSON.parseArray(responseData, ECHomeBean.class);
            if (list != null && !list.isEmpty() && list.size() > 0) {
                // 清空元数据
                if (ecHomeBeanList != null) {
                    ecHomeBeanList.clear();
                }
                ecHomeBeanList.addAll(list);
                // Selection resets to the first item. getSecondListData(0) then loads its children
                // from cache, or from the server when missing or timed out.
                currIndex = 0;
                generalitiesLv.setVisibility(View.VISIBLE);
                if (generalitiesAdapter != null) {
                    generalitiesAdapter.setCurrentSelectedItem(0);
                    generalitiesAdapter.notifyDataSetChanged();
                }
                getSecondListData(currIndex);
                HSLoger.debug("——>>>轻松购一级目录——缓存数据");
                isCache = true;

            }

        }
        // True only when a non-empty list was parsed. Missing, empty or empty-array data returns
        // false, so initData goes to the server.
        return isCache;
    }

    // 获取缓存的二级数据
    private boolean getCacheSecond(int position) {
        boolean isCache = false;
        emptyView.setVisibility(View.VISIBLE);
        String responseData = (String) Utils
                .getObjectFromPreferences(EC_REC_HOME_FRAGMENT_DATA_SECOND, position);
        if (!StringUtils.isEmpty(responseData)) {
            List<ECHomeChildBean> listChild = JSON.parseArray(responseData, ECHomeChildBean.class);
            if (listChild != null && !listChild.isEmpty() && listChild.size() > 0) {
                if (ecHomeChildBeanList != null) {
                    ecHomeChildBeanList.clear();
                }
                emptyView.setVisibility(View.GONE);
                ecHomeChildBeanList.addAll(listChild);
                // A new adapter is built on each load, carrying the parent list and currIndex
                // along with the children.
                expandableGridAdapter = new ExpandableGridAdapter(context, ecHomeChildBeanList, this, ecHomeBeanList, currIndex);
                expandableListView.setAdapter(expandableGridAdapter);
                refrushAdapter();
                // Every group is expanded. Because onGroupClick consumes taps, none of them can be
                // collapsed afterwards.
                for (int i = 0; i < ecHomeChildBeanList.size(); i++) {
                    expandableListView.expandGroup(i);
                }
                HSLoger.debug("——>>>轻松购二级目录——缓存数据");
                isCache = true;

            }
        }
        return isCache;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        /* 初始化悬浮窗 */
        moreMenuPopupWindow = new MoreMenuPopupWindow(context);
        moreMenuPopupWindow.addItems(images);
        // Attaches the adapter that initData created over ecHomeBeanList.
        generalitiesLv.setAdapter(generalitiesAdapter);
        // ListView Item 点击事件
        generalitiesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A tap on the row already selected does nothing, so the same cache read or
                // request is not repeated.
                if (currIndex != position) {
                    currIndex = position;
                    if (generalitiesAdapter != null) {
                        generalitiesAdapter
                                .setCurrentSelectedItem(position);
                        generalitiesAdapter.notifyDataSetChanged();
                    }
                    //通过ListView每一个item项的position索引得到对应的集合数据获取每个子集的ID
                    getSecondListData(position);

                }
            }
        });

        // 分组的不可点击事件
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so ExpandableListView never collapses a
                // group on tap.
                v.setClickable(true);
                return true;
            }
        });

        moreMenuPopupWindow.setOnItemClickListener(new OnItemClickDoubleEvent(){
            @Override
            public void singleClick(AdapterView<?> parent, View view, int position, long id) {
                // A missing stored User, or a fragment no longer added, leads to the login prompt
                // instead of any navigation.
                final User user = (User) Utils.getObjectFromPreferences();
                if (user == null || !isAdded()) {
                    Utils.noLogin(getActivity(), "blue");
                } else {
                    switch (position) {
                        // 买过的商品
                        case 0:
                            // Each case stacks the target screen into R.id.content through
                            // FragmentUtils, passing this fragment along.
                            FragmentUtils.addNoDrawingFragment(getActivity(), new BoughtGoodRecordsFragment(), EcRecHomeFragment.this, null, R.id.content);
                            break;
                        // 收藏店铺
                        case 1:
                            FragmentUtils.addNoDrawingFragment(getActivity(), FavoriteShopFragment.newInstance("easy_buy"), EcRecHomeFragment.this, null, R.id.content);
                            break;
                        // 收藏商品
                        case 2:
                            FragmentUtils.addNoDrawingFragment(getActivity(), FavoriteGoodsFragment.newInstance("easy_buy"), EcRecHomeFragment.this, null, R.id.content);
                            break;
                        // 浏览记录
                        case 3:
                            FragmentUtils.addNoDrawingFragment(getActivity(), new GoodBrowsingRecordsFragment(), EcRecHomeFragment.this, null, R.id.content);
                            break;
                        default:
                            break;

                    }
                }

                // Runs after every branch, including the login prompt. The dismiss fires
                // onDismiss, which brings ivMoreMenu back.
                moreMenuPopupWindow.dismiss();
            }
        });
        moreMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Counterpart of widgetClick hiding the icon while the menu is open.
                ivMoreMenu.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * 获取二级目录 数据
     *
     * @param position 当前一级目录选中的position
     */
    private void getSecondListData(int position) {
        // The cache is read for currIndex while the request uses position. Both callers pass
        // currIndex: getCacheData directly, and the row click after setting currIndex to the
        // tapped position.
        boolean isCache = getCacheSecond(currIndex);
        // When the cache hit has timed out, cached children are shown first. The reply replaces
        // them only if that item is still selected.
        if (isCacheTimeout || !isCache) { // 缓存超时，或者获取不到缓存数据，重新获取服务器数据

            // Needs a loaded first-level list with position inside its range. The request goes
            // through a new childHandler bound to this position.
            ecHomePresenter.getEcHomeChilds(context, childHandler(position), ECHOMECHILDS, ecHomeBeanList.get(position).getId());
        }
    }

    /**
     * The handler of one second-level request: it hands the reply on to handler with arg2 set to
     * the first-level index asked for, so a reply that arrives after another tap stays with its item.
     */
    private Handler childHandler(final int position) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Overwrites any arg2 the presenter may have set.
                msg.arg2 = position;
                handler.handleMessage(msg);
            }
        };
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show. It syncs the two tab layouts with the local-buy flag that
        // widgetClick stores on ApplicationHelper.
        if (((ApplicationHelper) ApplicationHelper.instance).isLocalBuy()) {
            rlWholeCountryBuy.setVisibility(View.INVISIBLE);
            rlLocalBuy.setVisibility(View.VISIBLE);
        } else {
            rlWholeCountryBuy.setVisibility(View.VISIBLE);
            rlLocalBuy.setVisibility(View.INVISIBLE);
        }
        // The city label is refreshed only when the fragment becomes visible and markCity is
        // non-empty.
        if (!hidden) {
            if (!StringUtils.isEmpty(ApplicationHelper.markCity)) {
                tvCity.setText(Utils.setTvLocationRec(ApplicationHelper.markCity));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // 获取所选择的二级地址
            cityArea = (CityArea) Utils.getObjectFromPreferences("cityArea");

            // 获得省份
            provinceArea = (ProvinceArea) Utils.getObjectFromPreferences("provinceArea");
            if (!StringUtils.isEmpty(ApplicationHelper.markCity)) {
                tvCity.setText(Utils.setTvLocationRec(ApplicationHelper.markCity));
            }
            // Re-expands every child group when resuming with children loaded. Any exception in
            // this block is only printed.
            if ((ecHomeChildBeanList != null) && !ecHomeChildBeanList.isEmpty()) {
                for (int i = 0; i < ecHomeChildBeanList.size(); i++) {
                    if (expandableListView != null) {
                        expandableListView.expandGroup(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * View 点击事件
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // 悬浮按钮
            case R.id.iv_more_menu:
                // The icon is hidden while the popup is open; the popup's onDismiss listener shows
                // it again.
                ivMoreMenu.setVisibility(View.GONE);
                moreMenuPopupWindow.showAsDropDown(line);
                break;
            // 本地购
            case R.id.tv_local_buy:
                // The hidden tab uses INVISIBLE rather than GONE, so it keeps its layout space.
                // The flag stored here is what onHiddenChanged reads later.
                rlWholeCountryBuy.setVisibility(View.INVISIBLE);
                rlLocalBuy.setVisibility(View.VISIBLE);
                ((ApplicationHelper) ApplicationHelper.instance).setLocalBuy(true);
                break;
            // 全国购
            case R.id.tv_whole_country_buy:
                rlWholeCountryBuy.setVisibility(View.VISIBLE);
                rlLocalBuy.setVisibility(View.INVISIBLE);
                ((ApplicationHelper) ApplicationHelper.instance).setLocalBuy(false);
                break;
            // 地址选择
            case R.id.tv_loacl_buy2:
            case R.id.tv_city:
                // isClick blocks further launches of ChooseAreaActivity for 2000 ms after a tap,
                // so a quick double tap opens the picker once.
                if (!isClick) {
                    isClick = true;
                    Intent intentLocation = new Intent(getActivity(), ChooseAreaActivity.class);
                    // ChooseAreaActivity.REQUESTCODE is matched in onActivityResult, where only ChooseAreaActivity.RESULTCODE
                    // is accepted.
                    startActivityForResult(intentLocation, ChooseAreaActivity.REQUESTCODE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClick = false;
                        }
                    }, 2000);
                }
                break;
            // 购物车
            case R.id.iv_shopcart:
                FragmentUtils.addNoDrawingFragment(getActivity(), new ShoppingCartFragment(), this, null, R.id.content);
                break;
            // 搜索
            case R.id.ll_search:
                // Search gets the current first-level list so it can offer the same categories.
                FragmentUtils.addNoDrawingFragment(getActivity(),
                        SearchFragment.newInstance("easy_buy", null,
                                null, "",
                                null, null, ecHomeBeanList, false, false
                        ), this, null, R.id.content);
                break;
            default:
                break;
        }
    }

    /**
     * Debounce flag for the city picker, set in widgetClick and cleared by the delayed runnable.
     */
    boolean isClick = false;

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ChooseAreaActivity.REQUESTCODE:
                // Any other result code, or a missing Intent, leaves the city, province and map
                // untouched.
                if (resultCode == ChooseAreaActivity.RESULTCODE && data != null) {
                    // The hud is dismissed only from the getResultAddress callback below.
                    HSHud.showLoadingMessage(context, "", true);
                    cityArea = (CityArea) data.getSerializableExtra("city");
                    provinceArea = (ProvinceArea) data.getSerializableExtra("provinceArea");
                    // Persisted so that onResume can restore the choice.
                    Utils.saveObjectToPreferences("cityArea", cityArea);
                    Utils.saveObjectToPreferences("provinceArea", provinceArea);
                    if (provinceArea != null && cityArea != null) {
                        // A map is built only when both province and city are present. Any earlier
                        // instance is torn down with DestoryBaiduMap before being replaced.
                        if (locationpoi != null) {
                            locationpoi.DestoryBaiduMap();
                        }
                        locationpoi = new LocationPoiMap(getContext(), provinceArea.getAreaName(), cityArea.getAreaName());
                    }
                    if (locationpoi != null) {
                        locationpoi.setLocationResultAddress(new LocationPoiMap.LocationResultAddress() {
                            @Override
                            public void getResultAddress(String Address, double latitude, double longtute) {
                                // Stores the resolved address and coordinates on
                                // ApplicationHelper. The label is rebuilt from markCity, which
                                // this callback does not change.
                                ApplicationHelper.markAddress = Address;
                                ApplicationHelper.helper.setLatitude(latitude);
                                ApplicationHelper.helper.setLongitude(longtute);
                                tvCity.setText(Utils.setTvLocationRec(ApplicationHelper.markCity));
                                HSHud.dismiss();
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
        // The superclass sees every request code after this switch.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refrushAdapter() {
        // Null check covers the case where no children have been loaded yet.
        if (expandableGridAdapter != null) {
            expandableGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * handler回调
     */
    private Handler handler = new Handler() {
        @Override

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Only messages whose what equals 200 are processed. Any exception while applying
                // a reply is printed rather than propagated.
                if (msg.what == 200) {
                    switch (msg.arg1) {
                        case ECHOMEPARENTS:// 获取一级目录
                            // Only List payloads are accepted; the element type is assumed by an
                            // unchecked cast.
                            if (msg.obj != null && (msg.obj instanceof List)) {
                                List<ECHomeBean> list = (List<ECHomeBean>) msg.obj;
                                if (list != null && !list.isEmpty() && list.size() > 0) {
                                    if (ecHomeBeanList != null) {
                                        ecHomeBeanList.clear();
                                    }
                                    // Every successful first-level reply resets the selection to
                                    // 0, including one that refreshes a list already shown from
                                    // cache.
                                    currIndex = 0;
                                    ecHomeBeanList.addAll(list);
                                    generalitiesLv.setVisibility(View.VISIBLE);
                                    if (generalitiesAdapter != null) {
                                        generalitiesAdapter.notifyDataSetChanged();
                                        generalitiesAdapter.setCurrentSelectedItem(0);
                                    }

                                    // 获取二级目录
                                    ecHomePresenter.getEcHomeChilds(context, childHandler(0), ECHOMECHILDS,
                                            ecHomeBeanList.get(0).getId());
                                    // The first-level cache is written only after a non-empty
                                    // server reply.
                                    Utils.saveObjectToPreferences(EC_REC_HOME_FRAGMENT_DATA, new Date(), JSON.toJSONString(list));

                                }
                            }
                            break;
                        case ECHOMECHILDS: // 获取二级目录
                            if (msg.obj != null && (msg.obj instanceof List)) {
                                List<ECHomeChildBean> listChild = (List<ECHomeChildBean>) msg.obj;
                                if (listChild != null && !listChild.isEmpty() && listChild.size() > 0) {
                                    // Children are cached in the slot of the first-level index they
                                    // were asked for (arg2, set by childHandler), and shown only while
                                    // that item is still the selected one.
                                    Utils.saveObjectToPreferences(EC_REC_HOME_FRAGMENT_DATA_SECOND, msg.arg2, new Date(), JSON.toJSONString(listChild));
                                    // A late reply for an item that is no longer selected stops
                                    // here, after caching, and leaves the visible grid alone.
                                    if (msg.arg2 != currIndex) {
                                        break;
                                    }
                                    if (ecHomeChildBeanList != null) {
                                        ecHomeChildBeanList.clear();
                                    }
                                    // Hiding emptyView here and in getCacheSecond are the only
                                    // places it is hidden.
                                    emptyView.setVisibility(View.GONE);
                                    ecHomeChildBeanList.addAll(listChild);
                                    expandableGridAdapter = new ExpandableGridAdapter(context, ecHomeChildBeanList, EcRecHomeFragment.this, ecHomeBeanList, currIndex);
                                    expandableListView.setAdapter(expandableGridAdapter);
                                    refrushAdapter();
                                    for (int i = 0; i < ecHomeChildBeanList.size(); i++) {
                                        expandableListView.expandGroup(i);
                                    }
                                }
                            }

                            break;

                        default:
                            break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initData and releases the current LocationPoiMap, if
        // any.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (locationpoi != null) {
            locationpoi.DestoryBaiduMap();
        }
    }

    /**
     * The address is split on commas: part 0 is the address text, part 1 the latitude, part 2 the
     * longitude. Example: "A,22.54,114.05" sets latitude 22.54 and longitude 114.05.
     */
    public void onEventMainThread(GyPersonEvent.SearchAddress event) {
        if (event != null && event.getAddress() != null) {
            int flag = event.getFlag();
            String[] split = event.getAddress().split(",");
            String address = "";
            if (split != null && split.length > 0) {
                address = split[0];
            }
            // Nothing changes with fewer than three parts or a flag other than 1. A non-numeric
            // coordinate throws NumberFormatException, which this method does not catch.
            if (split != null && split.length > 2) {
                if (flag == 1) {
                    ApplicationHelper.helper.setLatitude(Double.parseDouble(split[1]));
                    ApplicationHelper.helper.setLongitude(Double.parseDouble(split[2]));
                    ApplicationHelper.markCity = event.getCity();
                    ApplicationHelper.locationProvince = event.getProvince();
                    ApplicationHelper.markAddress = address;
                    if (!StringUtils.isEmpty(ApplicationHelper.markCity)) {
                        tvCity.setText(Utils.setTvLocationRec(ApplicationHelper.markCity));
                    }
                }

            }

        }
    }


}
