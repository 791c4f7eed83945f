/*
 * Lets the user pick a place on a Baidu map and send it back as an address. The fragment arguments
 * give a city and an address, and the address is searched in that city; if nothing is found, one
 * fallback search runs with a keyword built from the city name. Keyword results, taps on the map
 * or on a map POI, and picks from the result dropdown each drop one marker and start a reverse
 * geocode. That geocode's callback fills the info window and the shared address, city, province
 * and coordinate fields. back() posts those fields on the EventBus and pops the fragment, while
 * the name field carries a place name from the tap or search into the geocode callback.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsec.model.PoiInf;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图标注兴趣点 搜索框oppoWindows
 */

public class MapPoiSearchFragment extends HSBaseFragment implements OnGetPoiSearchResultListener, View.OnClickListener,
        OnGetGeoCoderResultListener, View.OnTouchListener {

    private static final int AROUND_GOODS_SORTTYPE = 1;

    public static final int REQUESTCODE = 0x96;
    private static String TAG = MapPoiSearchFragment.class.getSimpleName();
    /**
     * 地图控件
     */
    private MapView mMapView;
    /**
     * 百度地图对象
     */
    private BaiduMap mBaiduMap;
    /**
     * PoiSearch
     */
    private PoiSearch mPoiSearch;
    /**
     * 联想搜索
     */
    private SuggestionSearch mSuggestionSearch;
    /**
     * 获取地址回调
     */
    private SearchResultAddress                resultAddress;
    /**
     * Context
     */
    private Context                            context;
    /**
     * Activity
     */
    private FragmentActivity                   activity;
    /**
     * Poi数据
     */
    private ArrayList<PoiInfo>                 allPoi;
    /**
     * 分页
     */
    private int                                load_Index      = 0;
    private ArrayAdapter<String>               sugAdapter      = null;
    private LinearLayout                       llPoiInfo       = null;
    /**
     * 覆盖层Poi 信息对象
     */
    private PoiInf                             mPoiInf         = null;
    /**
     * 逆地理编码
     */
    private GeoCoder                           mSearch         = null;
    private InfoWindow                         mInfoWindow;
    private View                               parentView;
    private List<String>                       nameList;
    private String                             address;
    private EditText                           keyWorldsView;
    private LinearLayout                       llBack, llSearch_ok, llSearch;
    private ImageView                          iv_left;
    /**
     * 城市名
     */
    private String                             city;
    private Button                             btn_right;
    private RelativeLayout                     title_back;
    private TextView                           tv_title;
    /**
     * 纬度
     */
    private double                             latitude;
    /**
     * latitude and longitude hold the location of the last successful reverse geocode; back()
     * copies them into ApplicationHelper.
     */
    private double                             longitude;
    private TextView                           tvShopName, tvAddress;
    /**
     * Place name shared by the tap handlers, the dropdown, onGetPoiResult and
     * onGetReverseGeoCodeResult; an empty value means the next search result may supply one.
     */
    private String                             name;
    /**
     * Allows exactly one fallback search per started search; onGetPoiResult clears it when it runs
     * the fallback.
     */
    private boolean                            isFirstSearch;
    /**
     * Taken from the arguments; back() does nothing unless it is true.
     */
    private boolean                            isSelect;
    private boolean                            isMapClick;
    private boolean                            isinit;
    private String                             province;
    private String                             url;
    /**
     * Fallback keyword for a not-found search, rebuilt from the city in initMap.
     */
    private String                             searchWord      = "政府";
    /**
     * Province from the last reverse geocode; back() sends it in place of the argument province.
     */
    private String                             reverseprovince;
    /**
     * 标注
     */
    private String                             landmark;
    private SearchPoiPopupMenu                 searchPopupMenu;
    /**
     * 是否在地图POI上单击
     */
    private boolean                            isMapPoiClick;
    private String                             markaddress;
    private String                             district;
    private String                             street;
    /**
     * Keyword of the first search, derived in initData from the address arguments.
     */
    private String                             dssn;
    /**
     * Text that follows district plus street in the address argument, or null when there is none.
     */
    private String                             StreetNumber;
    private SupportMapFragment mapFragment;
    private List<SupportMapFragment>           mapFragmentList;
    private LinearLayout ll_poi_info;
    public void setSearchResultAddress(SearchResultAddress resultAddress) {
        this.resultAddress = resultAddress;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // initData runs before the layout is inflated, so the arguments and the first search
        // keyword are ready before onResume uses them.
        initData();
        parentView = View.inflate(getActivity(), R.layout.activity_map_poi_search, null);
        return parentView;
    }

    @Override
    protected void initData() {
        HSLoger.debug("MapPoiSearchActivity", "onCreate()");
        // The arguments must be set, because a null bundle makes the first getString call throw.
        Bundle bundle = getArguments();
        city = bundle.getString("city");
        province = bundle.getString("province");
        isSelect = bundle.getBoolean("isSelect");
        markaddress=bundle.getString("address");
        district=bundle.getString("district");
        street=bundle.getString("street");

        // Takes the text after district plus street as the street number. For example, address
        // "AB12" with district "A" and street "B" splits into ["", "12"], so StreetNumber is "12".
        // When the address ends with "AB", split drops the trailing empty string, the length is 1
        // and no number is kept. split reads district plus street as a regular expression.
        if(!StringUtil.empty(markaddress)&&!StringUtil.empty(district+street)){
            if(markaddress.contains(district+street)){
                String[] split = markaddress.split(district + street);
                if(split!=null&&split.length>1){
                    StreetNumber=split[split.length-1];
                }
            }
        }
        // With a number, the keyword is district, street and number; otherwise it is the full
        // address argument.
        if(!StringUtil.empty(StreetNumber)){
            dssn=district+street+StreetNumber;
        }else{
            dssn=markaddress;
        }
        // An empty city argument falls back to the last city stored in ApplicationHelper.markCity,
        // and a given city replaces that stored value.
        if (TextUtils.isEmpty(city)) {
            city = ApplicationHelper.markCity;
        } else {
            ApplicationHelper.markCity = city;
        }
        HSLoger.debug(TAG, "city is " + city);
        allPoi = new ArrayList<PoiInfo>();
        nameList = new ArrayList<String>();
        isFirstSearch = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().clearFlags(2);
        // The info-window view is inflated again on every resume, and onGetReverseGeoCodeResult
        // writes its two text views.
        llPoiInfo = (LinearLayout) View.inflate(getActivity(), R.layout.hssb_shops_poi_inf, null);
        llPoiInfo.setOnClickListener(this);
        tvShopName = (TextView) llPoiInfo.findViewById(R.id.tvShopName);
        tvAddress = (TextView) llPoiInfo.findViewById(R.id.tvAddress);
        llBack = (LinearLayout) parentView.findViewById(R.id.llBack);
        keyWorldsView = (EditText) parentView.findViewById(R.id.searchKey);
        llSearch_ok = (LinearLayout) parentView.findViewById(R.id.llSearch_ok);
        llBack.setOnClickListener(this);
        llSearch_ok.setOnClickListener(this);
        llSearch = (LinearLayout) parentView.findViewById(R.id.llSearch);
        llSearch.setOnClickListener(this);

        //初始化poi搜索对象
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        // Any PoiSearch left from an earlier resume is destroyed first, so one instance with this
        // fragment as listener stays active.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // The map fragment is found through the activity's fragment manager, and initMap needs it
        // to be non-null.
        mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map);

        initMap();

    }

    /**
     * Binds the map from mapFragment and builds the result dropdown and a fresh GeoCoder. It then
     * installs the map, POI and marker tap handlers, picks the fallback keyword and starts the
     * first search with dssn. Each tap path clears the map, adds one marker and ends in a reverse
     * geocode.
     */
    public void initMap() {
        mMapView = mapFragment.getMapView();
        mBaiduMap = mapFragment.getBaiduMap();
        // The width is read from the search box at this point; search() sets the box width and 200
        // dp again each time the dropdown opens.
        searchPopupMenu = new SearchPoiPopupMenu(MainActivity.main, keyWorldsView.getWidth());
        searchPopupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                searchPopupMenu.dismiss();
                // Every row, the first too, indexes allPoi directly (the list has no header), so
                // the popup rows must stay in the same order as allPoi.
                if (position < allPoi.size()) {
                    mBaiduMap.clear();
                    String name = allPoi.get(position).name;
                    keyWorldsView.setText(name);
                    keyWorldsView.setSelection(name.length());
                    PoiInfo info = allPoi.get(position);
                    // Storing the picked name lets the reverse-geocode callback show it above the
                    // address.
                    MapPoiSearchFragment.this.name = info.name;
                    LatLng point = new LatLng(info.location.latitude, info.location.longitude);

                    //构建Marker图标
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
                    //构建MarkerOption，用于在地图上添加Marker
                    OverlayOptions option = new MarkerOptions().position(point).zIndex(9).icon(bitmap).draggable(true);

                    //在地图上添加Marker，并显示
                    mBaiduMap.addOverlay(option);
                    MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(15).build();
                    //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    //改变地图状态
                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                    // This geocode result sets the address, city and coordinates that back() later
                    // sends.
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));

                }
            }
        });
        if (mSearch != null) {
            mSearch.destroy();
        }
        // The popup listener above reaches mSearch only when clicked, which comes after this
        // assignment.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        // Child 1 of the MapView is hidden only when it is an ImageView or ZoomControls; any other
        // view in that slot is left alone.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        //隐藏比例尺
        mMapView.showScaleControl(false);

        mMapView.showZoomControls(true);
        //地图点击事件处理
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            /**
             * 地图内 Poi 单击事件回调函数
             * @param mapPoi 点击的 poi 信息
             */
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Because isMapPoiClick is set to true below, onGetReverseGeoCodeResult keeps this
                // name instead of clearing it.
                name = mapPoi.getName();
                LatLng poiLocation = mapPoi.getPosition();
                mBaiduMap.clear();
                LatLng point = new LatLng(poiLocation.latitude, poiLocation.longitude);

                //构建Marker图标
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
                //构建MarkerOption，用于在地图上添加Marker
                OverlayOptions option = new MarkerOptions().position(point).zIndex(9).icon(bitmap).draggable(true);
                //在地图上添加Marker，并显示
                mBaiduMap.addOverlay(option);

                // The tapped coordinates are stored on ApplicationHelper before the geocode
                // returns.
                ApplicationHelper.helper.setMarkLatitude(poiLocation.latitude);
                ApplicationHelper.helper.setMarkLongitude(poiLocation.longitude);

                isMapPoiClick = true;
                isMapClick = true;
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
                HSLoger.debug(TAG, "onMapPoiClick()");
                return true;
            }

            /**
             * 地图单击事件回调函数
             * @param latLng 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng latLng) {
                if (isAdded())
                    ViewInject.toast("标记的地方不是兴趣点，");
                mBaiduMap.clear();
                LatLng point = new LatLng(latLng.latitude, latLng.longitude);

                //构建Marker图标
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
                //构建MarkerOption，用于在地图上添加Marker
                OverlayOptions option = new MarkerOptions().position(point).zIndex(9).icon(bitmap).draggable(true);
                //在地图上添加Marker，并显示
                mBaiduMap.addOverlay(option);

                ApplicationHelper.helper.setMarkLatitude(latLng.latitude);
                ApplicationHelper.helper.setMarkLongitude(latLng.longitude);
                // landmark holds the tap as latitude and longitude joined by a comma; for example,
                // 22.5 and 114.0 give "22.5,114.0".
                landmark = latLng.latitude + "," + latLng.longitude;
                isMapPoiClick = false;
                isMapClick = true;
                // A plain tap has no place name, so the info window shows only the address and the
                // next search result may set the name.
                name = "";
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
            }

        });

        //覆盖物点击事件处理;
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                if (isAdded())
                    ViewInject.toast("覆盖物点击事件");
                LatLng ll = marker.getPosition();
                // Reverse geocodes the marker's position without changing name or isMapPoiClick,
                // so the info window uses whatever name is left.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
                isMapClick = false;
                return true;
            }

        });

        //判断是否为香港或澳门
        try {

            // A null city makes contains throw, and the catch then skips the first search. Hong
            // Kong and Macau use the region name plus the government suffix from resources; any
            // other city uses its name followed by 政府.
            if (city.contains(resources.getString(R.string.hssb_hong_kong))) {
                searchWord = resources.getString(R.string.hssb_hong_kong) + resources.getString(R.string.hssb_special_administrative_region_government);
            } else if (city.contains(resources.getString(R.string.hssb_macau))) {
                searchWord = resources.getString(R.string.hssb_macau) + resources.getString(R.string.hssb_special_administrative_region_government);
            } else {
                searchWord = city + "政府";
            }
            // Re-arms the single fallback before the first search.
            isFirstSearch = true;
            // Both paths search dssn in the city, and the result arrives in onGetPoiResult.
            if(!StringUtil.empty(StreetNumber)){
                mPoiSearch.searchInCity((new PoiCitySearchOption())
                        .city(city)
                        .keyword(dssn)
                        .pageNum(load_Index));
            }else{
                mPoiSearch.searchInCity((new PoiCitySearchOption())
                        .city(city)
                        .keyword(dssn)
                        .pageNum(load_Index));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs a keyword search in the current city and opens the dropdown under the search box. A
     * blank keyword returns at once. The dropdown is shown before results arrive, and
     * onGetPoiResult adds its items.
     */
    private void search() {
        if (TextUtils.isEmpty(keyWorldsView.getText().toString().trim()))
            return;

        if (!StringUtils.isEmpty(city) && !StringUtils.isEmpty(keyWorldsView.getText().toString())
                && mPoiSearch != null && city != null && keyWorldsView.getText().toString() != null) {
            isFirstSearch = true;
            // load_Index is never changed in this class, so each search asks for page 0.
            mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city)
                    .keyword(keyWorldsView.getText().toString()).pageNum(load_Index));

        }
        searchPopupMenu.showAsDropDown(keyWorldsView);
        // Sizes the dropdown to the search box width and to 200 dp converted to pixels.
        searchPopupMenu.update(keyWorldsView.getWidth(), DisplayUtil.dip2px(MainActivity.main, 200));

    }

    /**
     * Confirms the place and leaves, but only when the info window shows an address and isSelect
     * is true. It stores the last geocoded coordinates and address in ApplicationHelper and posts
     * a SearchAddress event with the joined text, city, province, 1 and an empty string. It then
     * pops the back stack.
     */
    private void back() {
        String tv_address = tvAddress.getText().toString();
        if (!StringUtil.empty(tv_address)) {
            if (isSelect) {
                // The province comes from the last reverse geocode, so it matches the city and
                // coordinates that are sent with it.
                province = reverseprovince;
                String tv_city = city;
                FragmentManager fragmentManager = getFragmentManager();
                ApplicationHelper.markLongitude = longitude;
                ApplicationHelper.markLatitude = latitude;
                ApplicationHelper.locationDescribe = tv_address;
                ApplicationHelper.markAddress = tv_address;
                // For address "X", latitude 22.5 and longitude 114.0, the first event value is
                // "X,22.5,114.0".
                EventBus.getDefault().post(new GyPersonEvent.SearchAddress(tv_address + "," + ApplicationHelper.markLatitude + "," + ApplicationHelper.markLongitude, tv_city, province, 1,""));
                fragmentManager.popBackStack();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Below API 17, isDestroyed is not available, so destroyed stays false and removal is
        // attempted whenever mapFragment is set.
        boolean destroyed = false;
        try {
        //在Fragment销毁之前移除地图
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            destroyed = getActivity().isDestroyed();
        }
        if (mapFragment != null && !destroyed) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            getActivity().getSupportFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
        }
            mPoiSearch.destroy();
        } catch (Exception e) {
            // When something above throws, the PoiSearch is still destroyed here before the field
            // is cleared.
            if (mPoiSearch != null){
                mPoiSearch.destroy();
            }

        }
        mPoiSearch = null;
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
    }

    /**
     * Shows the detail's name and address in a toast, or a not-found toast for any error code.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            ViewInject.toast("未找到搜索结果");
        } else {
            Toast.makeText(MainActivity.main, result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT).show();
        }

    }

    //Poi 搜索的回调函数
    @Override
    public void onGetPoiResult(PoiResult result) {
        try {
            // A not-found result of a non-fallback search re-searches the same city with searchWord
            // once at the same page, so a
            // failed address lookup still centres on a landmark.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                if (isAdded())
                    ViewInject.toast("未找到搜索结果");
                if (!StringUtils.isEmpty(city) && !StringUtils.isEmpty(searchWord) && mPoiSearch != null
                        && city != null && searchWord != null && isFirstSearch) {
                    // Clearing the flag first means a not-found result from the fallback only
                    // shows a toast. For example, a dssn search that finds nothing leads to a
                    // searchWord search, and if that also finds nothing, the chain stops.
                    isFirstSearch = false;
                    mPoiSearch.searchInCity((new PoiCitySearchOption())
                            .city(city)
                            .keyword(searchWord)
                            .pageNum(load_Index));
                }
                return;
            }
            // A NO_ERROR result with no POIs returns without touching the map or the dropdown.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.getAllPoi() == null || result.getAllPoi().isEmpty()) {
                    return;
                }


                // The map and allPoi are cleared before the new results are copied in. Any
                // exception after this leaves the map empty.
                mBaiduMap.clear();
                allPoi.clear();
                allPoi.addAll(result.getAllPoi());
                // A search started while the box is blank leaves the dropdown items as they were.
                if (!TextUtils.isEmpty(keyWorldsView.getText().toString().trim())) {
                    searchPopupMenu.addTopicItems(allPoi);
                }
                // Only the first POI is marked and centred on the map.
                PoiInfo info = allPoi.get(0);
                if(info != null){
                // The first result's name and city are taken only when no name is set, as after a
                // plain tap or a reverse geocode that did not come from a POI tap; a name from a
                // POI tap or a dropdown pick is kept.
                if(TextUtils.isEmpty(name)){
                    name = info.name;
                    city = info.city;
                    ApplicationHelper.markCity = city;

                    ApplicationHelper.markLatitude = info.location.latitude;
                    ApplicationHelper.markLongitude = info.location.longitude;
                }


                LatLng point = new LatLng(info.location.latitude, info.location.longitude);
                //构建Marker图标
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
                //构建MarkerOption，用于在地图上添加Marker
                OverlayOptions option = new MarkerOptions().position(point).zIndex(9).icon(bitmap).draggable(true);

                //在地图上添加Marker，并显示
                mBaiduMap.addOverlay(option);
                MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(15).build();
                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                //改变地图状态
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                // The reverse geocode refreshes the info window and the fields that back() sends.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
                ApplicationHelper.helper.setMarkLatitude(point.latitude);
                ApplicationHelper.helper.setMarkLongitude(point.longitude);
                }

            } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                //当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
                String strInfo = resources.getString(R.string.hssb_on);
                // Each suggested city is appended with a trailing comma between the two resource
                // strings, so cities P and Q give a middle part of "P,Q,". Any other error code
                // passes without a message.
                for (CityInfo cityInfo : result.getSuggestCityList()) {
                    strInfo += cityInfo.city;
                    strInfo += ",";
                }
                strInfo += resources.getString(R.string.hssb_find_results);

                if (isAdded())
                    ViewInject.toast(strInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for a chosen name and coordinates, set by the host through setSearchResultAddress.
     */
    public interface SearchResultAddress {

        void getAddress(String name, double latitude, double longitude);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Back pops through Utils, while the confirm view and the view with id ll_poi_info both go
        // through back(), and the search view runs search().
        switch (v.getId()) {
            case R.id.llBack:
                if (isAdded())
                    Utils.popBackStack(getActivity());
                break;

            case R.id.llSearch_ok:
                back();
                break;

            case R.id.llSearch:
                search();
                break;

            case R.id.ll_poi_info:
                if (isAdded()) {
                    back();
                }
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Clears the map, marks and centres the geocoded location, and shows its latitude and
        // longitude in a toast using %f with six decimals.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ViewInject.toast("未找到搜索结果");
            return;
        }
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        String strInfo = String.format("纬度：%f " + resources.getString(R.string.hssb_longitude) + "：%f", result.getLocation().latitude,
                result.getLocation().longitude);
        Toast.makeText(MainActivity.main, strInfo, Toast.LENGTH_LONG).show();
    }

    /**
     * Final step of every pick. It shows the name, if one is set, and the address in an info
     * window at the result, then saves the address, city, province and coordinates for back(). An
     * error result only shows a toast and keeps the earlier values.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            if (isAdded())
                ViewInject.toast("未找到搜索结果");
            return;
        }
        if (!TextUtils.isEmpty(name)) {
            tvShopName.setVisibility(View.VISIBLE);
            tvShopName.setText(name);
        } else {
            tvShopName.setVisibility(View.GONE);

        }
        tvAddress.setText(result.getAddress());
        // The info window holds llPoiInfo at the result point and is offset by -118 on the y axis.
        mInfoWindow = new InfoWindow(llPoiInfo, result.getLocation(), -118);
        mBaiduMap.showInfoWindow(mInfoWindow);
        // The name is kept only after a POI tap, so a later search result can supply a new one;
        // isMapPoiClick keeps its value until the next map tap.
        if (!isMapPoiClick) {
            name = "";
        }
        address = result.getAddress();
        // The city is replaced by the geocoded city, so later keyword and fallback searches run
        // there.
        city = result.getAddressDetail().city;
        reverseprovince = result.getAddressDetail().province;
        latitude = result.getLocation().latitude;
        longitude = result.getLocation().longitude;
    }

    /**
     * Asks the parent of ll_poi_info not to intercept the gesture, then on ACTION_DOWN logs the
     * view's x and y and shows them in a toast. Returning true consumes every event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ll_poi_info.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                float x = v.getX();

                float y = v.getY();


                HSLoger.systemOutLog(x + ":" + y);

                if (isAdded())
                    ViewInject.toast(x + "被点击了");

                break;

        }

        return true;
    }
}
