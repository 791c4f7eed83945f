/*
 * An Android screen for picking a place on a Baidu map and handing its name, address, coordinates
 * and zoom level back to the calling screen as the activity result. A device fix centres the map,
 * adds a "my location" entry under the first title, and starts a request for category titles. The
 * titles reply then asks for the first page of nearby shops. Shops are paged per title into map,
 * with indexs holding each title's page state. Dragging the map reverse-geocodes the new centre,
 * empties every title's list and reloads. A keyword search panel pages its own results into
 * searchList, and picking a result moves the map and reloads the first title. All network replies
 * come back through handler.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.gy.amobile.person.AnalyzeUtils;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.model.SBHomeBean;
import com.gy.amobile.person.refactor.hsec.model.ShopListBean;
import com.gy.amobile.person.refactor.hsec.presenter.ShopListsPresenter;
import com.gy.amobile.person.refactor.hsxt.model.BaseBean;
import com.gy.amobile.person.refactor.im.adapter.ImLocListAdapter;
import com.gy.amobile.person.refactor.im.adapter.ImLocSearchAdapter;
import com.gy.amobile.person.refactor.im.adapter.ImLocTitleAdapter;
import com.gy.amobile.person.refactor.im.widget.HorizontalListView;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.AnnotateUtil;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 百度地图
 */
public class ImLocationSendAty extends BaseActivity implements TextWatcher {
    /**
     * 地图定位
     */
    @BindView(id = R.id.bmapView)
    private MapView mMapView;
    /**
     * 地点列表
     */
    @BindView(id = R.id.im_location_send_lv)
    private PullToRefreshListView mLocListView;
    /**
     * Entry list for the first title, built on the first device fix and stored in map under key 0.
     */
    private List<ShopListBean> loc;
    private ImLocListAdapter locListAdapter;
    private BaiduMap mBaiduMap;
    /**
     * Centre used for shop requests (see getLocationLandMark) and for the location marker; zero
     * means not yet known.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Registered with the location client in initLocation and unregistered in onDestroy.
     */
    public BDLocationListener myListener = new MyLocationListener();
    public LocationClient mLocationClient = null;
    private GeoCoder mGeoCoder;
    /**
     * True until the first device fix has been handled; later fixes only move the marker.
     */
    private boolean isFristLoc = true;
    @BindView(id = R.id.title_bar)
    private ImTitleBar titleBar;
    /**
     * mName, mAddress, mLat and mLgt are the selection the send button returns; it does nothing
     * while the name or the address is empty.
     */
    private String mName;
    private String mAddress;
    private double mLat;
    private double mLgt;
    //是否滑动刷新
    private boolean isRefush = false;
    @BindView(id = R.id.im_no_data_tip)
    private TextView noContentTip;// 没有请求到数据
    /**
     * 标题
     */
    @BindView(id = R.id.im_horizontal_listview)
    private HorizontalListView mHorListView;
    private ImLocTitleAdapter titleAdapter;
    /*精确定位搜索列表*/
    @BindView(id = R.id.im_location_search_lv)
    private PullToRefreshListView mSearchListView;
    @BindView(click = true, id = R.id.im_search_ll)
    private LinearLayout llSearch;
    @BindView(id = R.id.im_location_search_ll)
    private LinearLayout mSearchLl;
    @BindView(click = true, id = R.id.im_search_clean)
    private ImageView mClean;
    @BindView(click = true, id = R.id.im_search_cancle)
    private TextView mCancle;
    @BindView(id = R.id.im_search_et)
    private EditText mSearch;
    @BindView(id = R.id.im_location_ll)
    private LinearLayout mLocationLl;
    /**
     * Filled from the device fix only when ApplicationHelper had no city.
     */
    private String city = ApplicationHelper.locationCity;
    private String defaultCity = city;
    private ShopListsPresenter shopListsPresenter;
    private InputMethodManager imm;
    private String keyword = "";
    private List<ShopListBean> searchList = new ArrayList<ShopListBean>();
    private ImLocSearchAdapter searchAdapter;
    /**
     * Recomputed by getLocationLandMark before every request; this is only the starting value.
     */
    private String locationStr = ApplicationHelper.helper.getLatitude() + "," + ApplicationHelper.helper.getLongitude();
    /**
     * Id of the selected title, sent with each shop-list request.
     */
    private String categoryId;
    /**
     * Index of the selected title, used as the key into both map and indexs.
     */
    private int currentPosition = 0;
    /*上次选中地点所在的标题位置*/
    private int tempPosition = 0;
    /**
     * Number of title slots created by initIndexAndMap for indexs and map.
     */
    private static final int SHOP_LIST_SIZE = 8;
    /**
     * Values of msg.arg1 that handler uses to tell the titles reply from a shop page reply.
     */
    private static final int TOPICSSORTLIST = 1002;// 导航栏标题
    private static final int SHOP_LIST = 2000;// 电商店铺列表
    //跟下面map关联，每一个item数据
    private int[] indexs;
    /**
     * Per title, the shops gathered so far across pages; every key from 0 to SHOP_LIST_SIZE - 1
     * holds a list.
     */
    private Map<Integer, List<ShopListBean>> map;

    /**
     * Page state of the keyword search. numTotalPage is taken from each search reply.
     */
    private int currentNumPageIndex = 1;
    private int numTotalPage = 1;

    @Override
    public void setRootView() {
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.im_location_send);
        AnnotateUtil.initBindView(this);

    }

    /**
     * Runs after the views are bound. The listener is registered here but location is only started
     * in onResume, and map and indexs are built before any callback can reach them.
     */
    @Override
    protected void initData() {
        super.initData();
        mBaiduMap = mMapView.getMap();
        mLocationClient = new LocationClient(getApplicationContext());
        initLocation();
        initBaiduLocation();
        initIndexAndMap(SHOP_LIST_SIZE);
        shopListsPresenter = new ShopListsPresenter();
        /*标题*/
        titleAdapter = new ImLocTitleAdapter(this);
        mHorListView.setAdapter(titleAdapter);
        /*地点列表*/
        locListAdapter = new ImLocListAdapter(this);
        mLocListView.setAdapter(locListAdapter);
        // Pulling at the bottom of either list asks for its next page.
        mLocListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        searchAdapter = new ImLocSearchAdapter(this);
        /*搜索列表*/
        mSearchListView.setAdapter(searchAdapter);
        mSearchListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Wires every listener. The pull, map and list listeners read the state set up in initData.
     */
    @Override
    protected void initWidget() {
        mSearch.addTextChangedListener(this);
        // The editor listener below reacts to this action.
        mSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearch.setHint(getString(R.string.search));
        mCancle.setTextColor(getResources().getColor(R.color.black));
        titleBar.setTitleText(getString(R.string.im_location));
        titleBar.setBackClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View view) {
                finish();
            }
        });
        // Example: a pick of "Shop A" at 22.5,114.0 while the map is at level 18 returns a Bundle
        // under "map" with mapName "Shop A", mapLat 22.5, mapLng 114.0 and mapLevel "18".
        titleBar.setTextListen(getString(R.string.send), R.id.im_title_confirm, new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                if (!StringUtils.isEmpty(mName)
                        && !StringUtils.isEmpty(mAddress)) {
                    //带参数返回
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("mapName", mName);
                    bundle.putString("mapAddress", mAddress);
                    //经度
                    bundle.putDouble("mapLng", mLgt);
                    bundle.putDouble("mapLat", mLat);
                    bundle.putString("mapLevel", mMapView.getMapLevel() + "");//地图的缩放层级
                    intent.putExtra("map", bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {//手指离开屏幕判断是否操作了地图
                    isRefush = true;
                }
            }
        });
        //地图的状态监听，当地图移动时候调用百度地图逆地址解析模块
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             * @param status 地图当前的状态信息
             */
            public void onMapStatusChangeStart(MapStatus status) {

            }

            /**
             * 地图状态变化中
             * @param status 当前地图状态
             */
            public void onMapStatusChange(MapStatus status) {

            }

            /**
             * 地图状态改变结束
             * @param status 地图状态改变结束后的地图状态
             */
            public void onMapStatusChangeFinish(MapStatus status) {
                /*手动设置经纬度*/
                if (isRefush) {
                    // Finger lifted, then the move ended: the new centre becomes both the request
                    // centre and the selection. Every title list is emptied, and the geocoder
                    // reply refills the first title.
                    LatLng latLng = status.target;
                    mLat = mLatitude = latLng.latitude;
                    mLgt = mLongitude = latLng.longitude;
                    isRefush = false;
                    cleanLocationData();
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(new LatLng(latLng.latitude, latLng.longitude)));
                }
            }

        });
        // After a 500 ms delay the next page of the current title is requested; getMoreShop does
        // nothing once that title is marked -1.
        mLocListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMoreShop();
                        refreshView.onRefreshComplete();
                    }
                }, 500);

            }
        });
        // The search list pages only while a keyword is set. Example: numTotalPage 3 at page 3,
        // one more pull makes the index 4, which is above 3, so no request is made.
        mSearchListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        if (StringUtils.isEmpty(keyword)) {
                            return;
                        }
                        currentNumPageIndex++;
                        if (currentNumPageIndex <= numTotalPage) {
                            getShopListByNum();
                        }

                    }
                }, 500);

            }
        });
        // A search action always restarts at page 1 with an empty result list, so results of an
        // earlier keyword are dropped.
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
                    keyword = v.getText().toString();
                    searchList.clear();
                    currentNumPageIndex = 1;
                    getShopListByNum();
                    handled = true;
                }
                return handled;
            }
        });
        mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
                }
            }
        });

        // selectTitle runs first, so currentPosition and categoryId already name this title when
        // getShopList captures them. A cached list is shown without a new request.
        mHorListView.setOnItemClickListener(new OnItemClickDoubleEvent() {
            @Override
            public void singleClick(AdapterView<?> parent, View view, int position, long id) {
                selectTitle(position);
                List<ShopListBean> loc = map.get(position);
                // The first title holding only the "my location" entry (size 1), or nothing, still
                // needs its shop page 1.
                if (position == 0) {//查看是否加载我的位置，防止百度定位速度慢，本地未加载出
                    if (loc.size() == 0 || loc.size() == 1) {
                        indexs[0] = 1;
                        getShopList(1);
                    } else {
                        locListAdapter.refresh(loc);
                    }
                } else if (loc == null || loc.size() == 0) {
                    if (loc != null) {
                        indexs[position] = 1;
                    }
                    getShopList(1);
                } else {
                    locListAdapter.refresh(loc);
                }
            }
        });
        // The list's header row takes adapter position 0, hence pos - 1. The landmark holds
        // "latitude,longitude". The map is moved by code, so isRefush stays false and no reverse
        // geocode runs.
        mLocListView.setOnItemClickListener(new OnItemClickDoubleEvent() {
            @Override
            public void singleClick(AdapterView<?> parent, View view, int pos, long id) {
                //选项座标+地图放大
                try {
                    int position = pos - 1;
                    ShopListBean poiInfo = locListAdapter.getItem(position);
                    String[] locations = poiInfo.getLandmark().split(",");
                    mLat = Double.parseDouble(locations[0]);
                    mLgt = Double.parseDouble(locations[1]);
                    mName = poiInfo.getVshopName();
                    mAddress = poiInfo.getAddr();
                    for (int i = 0; i < locListAdapter.getCount(); i++) {
                        if (i == position) {//选中
                            locListAdapter.getItem(i).setCheck(true);
                        } else {
                            locListAdapter.getItem(i).setCheck(false);
                        }
                    }
                    HSLoger.debug("poiInfo.getLat()" + mLat);
                    HSLoger.debug("poiInfo.getLongitude()" + mLgt);

                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
                            new LatLng(mLat, mLgt), 18.0f);
                    mBaiduMap.animateMapStatus(u);
                    locListAdapter.notifyDataSetChanged();
                    // Example: the last pick was under title 0 and this one is under title 2, so
                    // title 0's entries are unchecked and tempPosition becomes 2.
                    if (tempPosition != currentPosition) {
                        cleanSelect(tempPosition);
                        tempPosition = currentPosition;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The header row again shifts the position by one. The picked place becomes both selection
        // and request centre, and the panel closes back to the map.
        mSearchListView.setOnItemClickListener(new OnItemClickDoubleEvent() {
            @Override
            public void singleClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ShopListBean poiInfo = searchAdapter.getItem(position - 1);
                    /*改变视图*/
                    mSearchLl.setVisibility(View.GONE);
                    mLocationLl.setVisibility(View.VISIBLE);
                    cleanLocationData();
                    mSearch.setText("");
                    searchList.clear();
                    mName = poiInfo.getVshopName();
                    mAddress = poiInfo.getAddr();

                    if (!StringUtils.isEmpty(poiInfo.getLandmark())) {
                        String[] locations = poiInfo.getLandmark().split(",");
                        if (locations.length >= 2) {
                            mLat = mLatitude = Double.parseDouble(locations[0]);
                            mLgt = mLongitude = Double.parseDouble(locations[1]);

                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
                                    new LatLng(Double.parseDouble(locations[0]), Double.parseDouble(locations[1])), 18.0f);
                            mBaiduMap.animateMapStatus(u);
                        }
                    }

                    // cleanLocationData left indexs[0] at 0, so getMoreShop raises it to 1 and
                    // asks for page 1 of the first title around the new centre. If no titles are
                    // loaded, getItem fails and the exception is caught.
                    categoryId = titleAdapter.getItem(0).getId();
                    currentPosition = 0;
                    getMoreShop();
                    mHorListView.setSelection(0);
                    titleAdapter.refreshData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 选中指定标题
     */
    private void selectTitle(int position) {
        currentPosition = position;
        for (int i = 0; i < titleAdapter.getCount(); i++) {
            if (i == position) {//选中
                titleAdapter.getItem(i).setCheck(true);
            } else {
                titleAdapter.getItem(i).setCheck(false);
            }
        }
        titleAdapter.notifyDataSetChanged();
        categoryId = titleAdapter.getItem(position).getId();
    }

    /**
     * Every slot starts with an empty list and page 1.
     */
    private void initIndexAndMap(int size) {
        indexs = new int[size];
        map = new HashMap<Integer, List<ShopListBean>>();
        for (int i = 0; i < size; i++) {
            map.put(i, new ArrayList<ShopListBean>());
            indexs[i] = 1;
        }
    }

    /**
     * Opening the search panel clears old text and results. Clearing the text also hides the clear
     * icon through onTextChanged. Cancel returns to the map view.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.im_search_ll:
                mSearchLl.setVisibility(View.VISIBLE);
                mLocationLl.setVisibility(View.GONE);
                mSearch.requestFocus();
                mSearch.setText("");
                searchList.clear();
                break;
            case R.id.im_search_clean:
                mSearch.setText("");
                break;
            case R.id.im_search_cancle:
                mSearchLl.setVisibility(View.GONE);
                mLocationLl.setVisibility(View.VISIBLE);
                mSearch.setText("");
                searchList.clear();
                break;
            default:
                break;
        }
    }

    /**
     * 开启定位图层，隐藏地图控件并初始化逆地址解析
     */
    private void initBaiduLocation() {
        //开启地图的定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // Hides the map's child at index 1 when it is an ImageView or ZoomControls.
        View child = mMapView.getChildAt(1);
        if (child != null
                && (child instanceof ImageView || child instanceof ZoomControls)) {
            //设置该view不可见，来达到去掉自带的放大缩小按钮
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showScaleControl(false);//设置不显示比例尺
        mMapView.showZoomControls(false);//设置不显示放大缩小的按钮
        // Created here and destroyed in onDestroy; its replies go to listener.
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(listener);
    }

    /**
     * Handles the reverse geocode started after a drag. It replaces the first title's list with
     * one checked entry for the new centre, selects that title and asks for shop page 1.
     */
    private OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

        /**
         *逆地址解析
         * @param result 反地址编码
         */
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            try {
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {//如果数据正常

                    mName = getString(R.string.im_my_location);
                    // A leading "中国" is two characters, so substring(2) drops it. For example
                    // "中国广东省…" becomes "广东省…".
                    mAddress = result.getAddress().startsWith("中国") ? result.getAddress().substring(2) : result.getAddress();
                    HSLoger.debug("当前位置：" + result.getAddress());
                    List<ShopListBean> loc = new ArrayList<ShopListBean>();
                    ShopListBean tempBean = new ShopListBean();
                    tempBean.setVshopName(mName);
                    tempBean.setAddr(mAddress);
                    tempBean.setLandmark(result.getLocation().latitude + "," + result.getLocation().longitude);
                    tempBean.setCheck(true);
                    //这里添加额外的地址
                    loc.add(tempBean);
                    map.put(0, loc);

                    selectTitle(0);
                    indexs[0] = 1;
                    getShopList(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 地理编码结果回调
         * @param result 地理编码结果
         */
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                //没有检索到结果
            }
        }
    };


    /**
     * A fix is asked for on every resume. Since initLocation set a scan span of 0, each start
     * gives a single fix.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //启动定位
        mLocationClient.start();
        mMapView.onResume();

    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // mMapView is set to null so a location callback arriving late returns early at its null
        // check.
        super.onDestroy();
        mLocationClient.stop();
        //退出时销毁定位
        mLocationClient.unRegisterLocationListener(myListener);
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        mGeoCoder.destroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * The clear icon shows only while the search box has text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!StringUtils.isEmpty(s)) {
            mClean.setVisibility(View.VISIBLE);
        } else {
            mClean.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 定位事件回调
     * 实现BDLocationListener接口,这个接口只有一个方法：
     * <p/>
     * onReceiveLocation(BDLocation location)
     * <p/>
     * location为定位结果的封装图
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Each fix updates the marker. Only the first one also sets the selection, centres the map
         * at zoom 18, seeds the first title with a "my location" entry and requests the titles.
         */
        @Override
        /**
         * 作用：
         *  保存获取的位置信息
         *	发起范围检索，获取周边位置
         */
        public void onReceiveLocation(BDLocation location) {
            try {
                if (location == null || mBaiduMap == null || mMapView == null) {
                    return;
                }
                // Zero means "not set yet". A centre chosen by dragging or from search is kept,
                // and the name, address and mLat/mLgt, the values sent back, are taken from the
                // device fix only on the first fix.
                if (mLatitude == 0) {
                    mLatitude = location.getLatitude();
                }
                if (mLongitude == 0) {
                    mLongitude = location.getLongitude();
                }
                if (StringUtils.isEmpty(city)) {
                    city = location.getCity();
                }
                if (isFristLoc) {
                    mName = getString(R.string.im_my_location);
                    mAddress = location.getAddrStr().startsWith("中国") ? location.getAddrStr().substring(2) : location.getAddrStr();
                    mLat = location.getLatitude();
                    mLgt = location.getLongitude();
                }
                // The marker uses mLatitude and mLongitude, so after a drag or a search pick it
                // stays on the chosen centre rather than the device fix.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(mLatitude).longitude(mLongitude).build();
                mBaiduMap.setMyLocationData(locData);


                // 得到的用户的经纬度信息
                if (isFristLoc) {
                    isFristLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());

                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 18.0f);
                    mBaiduMap.animateMapStatus(u);
                    loc = new ArrayList<ShopListBean>();
                    ShopListBean tempBean = new ShopListBean();
                    tempBean.setVshopName(mName);
                    tempBean.setAddr(mAddress);
                    tempBean.setLandmark(location.getLatitude() + "," + location.getLongitude());
                    tempBean.setCheck(true);
                    //这里添加额外的地址
                    loc.add(tempBean);
                    map.put(0, loc);
                    //获取顶部导航栏标题
                    String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SBHOMEDATA);
                    // The reply comes back to handler with arg1 TOPICSSORTLIST; that case then
                    // loads page 1 of the first title.
                    UrlRequestUtils.requestForSingle(aty, url, null, HttpMethod.GET, false, handler, SBHomeBean.class, TOPICSSORTLIST);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 处理网络请求返回结果
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // what 200 carries shop pages or titles, told apart by arg1. what 10013 carries keyword
        // search pages, which are used only when arg1 is 200. Exceptions from any reply are caught
        // and printed.
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:// 返回成功
                    try {
                        switch (msg.arg1) {
                            case SHOP_LIST:
                                // The reply is filed under the title it was requested for
                                // (getShopList puts it in the message's data), and shown only
                                // while that title is still the current one. The earlier items
                                // are copied first, so new results are appended after them.
                                int position = msg.getData().getInt("position");
                                List<ShopListBean> tempList = (ArrayList<ShopListBean>) msg.obj;
                                if (tempList != null && tempList.size() > 0) {
                                    List<ShopListBean> list = new ArrayList<ShopListBean>();
                                    list.addAll(map.get(position));
                                    // Example: title 0 was emptied by a drag and its shops arrive
                                    // before the geocoder reply, so the first shop is checked and
                                    // the list still shows a selection.
                                    if (position == 0 && list.size() == 0) {//我的地点(当开始加载我的地点后，滑动还是显示一个item，因为数据加载慢)
                                        tempList.get(0).setCheck(true);
                                    }
                                    list.addAll(tempList);
                                    map.put(position, list);
                                    // msg.arg2 is compared with the stored page index for the
                                    // requested title. When they match, the title is marked -1, and
                                    // getMoreShop stops asking for it. An empty or null reply also
                                    // marks it -1.
                                    if (indexs[position] == msg.arg2) {//如果还同index索引，用-1标志已没有更多数据
                                        indexs[position] = -1;
                                    }
                                } else {
                                    indexs[position] = -1;
                                }
                                // Replies for a title the user has left are stored but not shown;
                                // they appear when that title is clicked again.
                                if (position == currentPosition) {
                                    List<ShopListBean> temp = map.get(position);
                                    locListAdapter.refresh(temp);
                                }
                                break;
                            case TOPICSSORTLIST://导航栏标题
                                // New titles replace the old ones. The first is checked and its id
                                // is used for page 1 of the current title.
                                SBHomeBean sbAndEcHomeBean = (SBHomeBean) msg.obj;
                                if (sbAndEcHomeBean != null) {
                                    titleAdapter.refresh(sbAndEcHomeBean.getCsUp());
                                    List<SBHomeBean.CsUpBean> sortList = sbAndEcHomeBean.getCsUp();
                                    if (sortList.size() > 0) {
                                        sortList.get(0).setCheck(true);
                                        categoryId = sortList.get(0).getId();
                                        getShopList(1);
                                    }
                                    titleAdapter.notifyDataSetChanged();
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10013:
                    // Each page is appended to searchList, and numTotalPage is refreshed from the
                    // reply. The adapter is refreshed whenever retCode is 200, even when data is
                    // null.
                    BaseBean mBaseBean = null;
                    try {
                        mBaseBean = (BaseBean) msg.obj;
                        switch (msg.arg1) {
                            case 200:
                                if (mBaseBean != null) {
                                    int resultCode = mBaseBean.retCode;
                                    numTotalPage = mBaseBean.totalPage;
                                    if (resultCode == 200) {
                                        if (mBaseBean.data != null) {
                                            searchList.addAll((List<ShopListBean>) mBaseBean.data);
                                            //隐藏和显示没有数据时提示
                                            if (searchList != null && searchList.size() > 0) {
                                                mSearchListView.setVisibility(View.VISIBLE);
                                                noContentTip.setVisibility(View.GONE);
                                            } else {
                                                mSearchListView.setVisibility(View.GONE);
                                                noContentTip.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        searchAdapter.refresh(searchList);

                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Coordinates come back as bd09ll, the same system the map uses. A scan span of 0 means a
     * one-off fix per start, and the address option fills getAddrStr, which the first fix reads.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式Hight_Accuracy高精度Device_Sensors仅设备
        option.setCoorType("bd09ll");// 返回定位结果中的经纬度（百度经纬度）
        option.setScanSpan(0);// 设置发起定位请求的间隔时间
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 打开GPS
        // 设置是否当GPS有效时按照1S/1次的频率输出GPS结果
        option.setLocationNotify(true);
        // 可选，设置是否需要位置语义化结果
        option.setIsNeedLocationDescribe(true);
        // 可选，设置是否需要POI结果
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        option.setPriority(10);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(myListener);
    }

    /**
     * 清數據
     */
    private void cleanLocationData() {
        // Page state is set to 0, not 1, because getMoreShop adds 1 before requesting. Title
        // clicks set 1 themselves before calling getShopList directly.
        for (int i = 0; i < indexs.length; i++) {//重置其他界面的数据
            indexs[i] = 0;
            map.get(i).clear();
        }
    }

    /**
     * 清除选中
     */
    private void cleanSelect(int position) {
        // Only removes the checks; the list itself is left in map.
        List<ShopListBean> tempLoc = map.get(position);
        for (ShopListBean loc : tempLoc) {
            loc.setCheck(false);
        }
    }

    /**
     * 关键字搜索分页
     */
    public void getShopListByNum() {
        getLocationLandMark();
        String url = AnalyzeUtils.getShopTopicListUrl3(PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SHOPVSHOPS),
                currentNumPageIndex, 10, locationStr, keyword);
        AnalyzeUtils.getBeanListNoDialog(aty, url, handler, 10013, ShopListBean.class, null, mSearchListView, noContentTip, false);

    }

    /**
     * Page size is 10. The wrapping Handler adds the title index to the reply's data and passes
     * the reply straight to handler.handleMessage on the same thread.
     */
    private void getShopList(int index) {
        getLocationLandMark();
        // The reply carries the title it is for: another title may be picked before it comes.
        final int position = currentPosition;
        shopListsPresenter.getShopList("", aty, index, 10, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                msg.getData().putInt("position", position);
                handler.handleMessage(msg);
            }
        }, categoryId, "", null, "", "", true, locationStr);
    }

    /**
     * 加载当前标题下一页地点
     */
    private void getMoreShop() {
        // Example: indexs[2] is 1, so it becomes 2 and page 2 is requested; at -1 nothing is
        // requested.
        if (indexs[currentPosition] != -1) {//当前页是否有数据
            indexs[currentPosition] += 1;
            getShopList(indexs[currentPosition]);
        }
    }

    /**
     * 获取当前位置的经度和纬度
     */
    private void getLocationLandMark() {
        // If either coordinate is still 0, the app-wide last position is used; otherwise the text
        // is "latitude,longitude", for example "22.5,114.0".
        if (mLatitude == 0 || mLongitude == 0) {
            locationStr = ApplicationHelper.helper.getLatitude() + "," + ApplicationHelper.helper.getLongitude();//用户当前纬度、经度
        } else {
            locationStr = mLatitude + "," + mLongitude;
        }
    }
}
