/*
 * Lets the user pick an address. On start it loads the user's saved shipping addresses from the
 * server and asks the shared Baidu LocationService for one location fix, which then drives a
 * nearby POI search that fills the nearby list. Tapping a saved address geocodes it through a city
 * POI search, and tapping a nearby POI or the current-location row posts a SearchAddress event
 * when isSelect is true. A dialog offers a keyword city search. Every POI result comes back to
 * onGetPoiResult, where the flags isMyAddressSelect and isSearch, and whether the dialog's views
 * exist, decide which list the result feeds.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.cundong.utils.WramMyListView;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsec.adapter.MyAddressAdapter;
import com.gy.amobile.person.refactor.hsec.adapter.NeaverAdapter;
import com.gy.amobile.person.refactor.hsec.adapter.SearchAddressAdapter;
import com.gy.amobile.person.refactor.hsxt.model.ShippingAddress;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.AddressManageFragment;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.amobile.person.wxapi.LocationService;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the POI search result listener, as the text watcher of the dialog's search box, and as
 * the click listener of the saved-address list.
 */
public class ChooseAddressFragment extends HSBaseFragment implements OnGetPoiSearchResultListener, TextWatcher, AdapterView.OnItemClickListener {
    @BindView(id = R.id.ll_root)
    private LinearLayout ll_root;
    private Context context;
    private LatLng center;
    private String city;
    private String currentAddress;
    private PoiSearch mPoiSearch;
    private SuggestionSearch mSuggestionSearch;
    private List<SuggestionResult.SuggestionInfo> allSuggestions;
    /**
     * Holds the most recent POI list delivered to onGetPoiResult. The dialog's search button reads
     * it.
     */
    private List<PoiInfo> allPoi;
    private MyAddressAdapter adapter;
    @BindView(id = R.id.tv_my_address)
    private TextView tv_my_address;
    @BindView(id = R.id.tv_location_current)
    private TextView tv_location_current;
    @BindView(id = R.id.iv_location_icon)
    private ImageView iv_location_icon;
    private List<String> uuidlist;
    /**
     * Maps each suggestion keyword to the address found for it, or to the keyword itself when no
     * detail was found. Filled in onGetPoiDetailResult.
     */
    private Map<String, String> map = new HashMap<String, String>();
    private List<LatLng> locationList = new ArrayList<LatLng>();
    /**
     * Backs the nearby list. The nearby click handler indexes it by the clicked position, so it
     * must stay the same list that the NeaverAdapter was built from.
     */
    private List<PoiInfo> NearbyList;
    private AutoCompleteTextView earchkey;
    private ListView lv_choose_address;
    private TextView tv_search_result;
    private WramMyListView lv_my_address;
    private WramMyListView lv_nearby_address;
    private List<ShippingAddress> addressList;
    private List<String> suggest;
    /**
     * Cursor into suggest used by onGetPoiDetailResult. It wraps to 0 once it runs past the end
     * and advances after each detail result.
     */
    private int index = 0;
    private MyAddressDialog dialog;
    private FragmentManager fragmentManager;
    @BindView(click = true, id = R.id.tv_add_new_address)
    private TextView tv_add_new_address;
    /**
     * A single transaction is begun once in initWidget, and the add-address click commits it.
     */
    private FragmentTransaction transaction;
    /**
     * Passed as arg1 on handler messages to tag the saved-address request.
     */
    private final int GETDELIVERYADDRESS = 1000;
    /**
     * Every PoiSearch created for a nearby search is appended here.
     */
    private List<PoiSearch> poiSearchList;

    private LinearLayout ll_address_dialog;
    private LinearLayout ll_search_address;
    /**
     * Read from the fragment arguments. When true, picking an address posts a
     * GyPersonEvent.SearchAddress and leaves this fragment.
     */
    private boolean isSelect;
    @BindView(click = true, id = R.id.ll_location_current_address)
    private LinearLayout ll_location_current_address;
    /**
     * Keyword used to geocode a chosen saved address. SearchMyAddress trims one character from its
     * end after each miss.
     */
    private String myAddressrec;
    /**
     * Location description from the first fix. onGetPoiResult drops its first character after each
     * miss of the nearby search.
     */
    private String myNearbyAddress;
    private String locationProvincerec;
    private int radius = 500;
    /**
     * Radius of the nearby search, in meters, as the Baidu nearby search option expects.
     */
    private int radius_100 = 500;
    /**
     * Page number passed to every search. Nothing shown here changes it from 0, so only the first
     * page is requested.
     */
    private int loadIndex = 0;
    private String shipprovince;
    private String shipcity;
    private String shiparea;
    private String shipaddress;
    private boolean keyInfoTag = false;
    /**
     * When true, the next detail result clears map and locationList before adding to them.
     */
    private boolean searchDetailAddress = false;
    /**
     * Set by a saved-address click so that onGetPoiResult takes the geocoding path. It is reset
     * after a result that carries POIs.
     */
    private boolean isMyAddressSelect = false;
    protected static final String TAG = "ChooseAddressFragment";
    /**
     * Set after a dialog keyword search so that the next POI result fills the dialog list. It is
     * cleared once that list has been filled.
     */
    private boolean isSearch = false;
    @BindView(click = true, id = R.id.im_msg_top_search)
    private LinearLayout im_msg_top_search;
    /**
     * Only messages with what 200 and arg1 GETDELIVERYADDRESS are handled. A non-null obj becomes
     * addressList and shows the saved-address section when it is non-empty, and a null obj hides
     * the section. Messages with what 201 match no case and do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    switch (msg.arg1) {
                        case GETDELIVERYADDRESS:
                            if (msg.obj != null) {
                                // obj is a second parse of the same JSON array, so its entries
                                // keep the same order as the adapter's list and click positions
                                // still line up.
                                addressList = (ArrayList<ShippingAddress>) msg.obj;
                                adapter.notifyDataSetChanged();
                                if (addressList.size() > 0) {
                                    lv_my_address.setVisibility(View.VISIBLE);
                                    tv_my_address.setVisibility(View.VISIBLE);
                                }
                            } else {
                                lv_my_address.setVisibility(View.GONE);
                                tv_my_address.setVisibility(View.GONE);
                            }
                            break;
                    }
                    break;

            }
        }
    };
    @BindView(click = true, id = R.id.ll_back)
    private LinearLayout ll_back;
    private LocationService locationService;
    private Activity activity;


    @Override
    protected View inflaterView(LayoutInflater inflater,
                                ViewGroup container, Bundle bundle) {
        // Inflating with a null root means the container's layout params are not applied to the
        // root view.
        return inflater.inflate(R.layout.select_address_view, null);
    }

    @Override
    protected void initData() {
        super.initData();
        isMyAddressSelect = false;
        // Needs a non-null arguments Bundle. A missing "isSelect" key reads as false.
        isSelect = getArguments().getBoolean("isSelect");
        reqDeliveryAddrV3();
        addressList = new ArrayList<ShippingAddress>();
        poiSearchList = new ArrayList<PoiSearch>();
        // Passing false registers mListener, whose fix fills the nearby list.
        initNearbyAddress(false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        lv_nearby_address = (WramMyListView) parentView.findViewById(R.id.lv_nearby_address);
        lv_my_address = (WramMyListView) parentView.findViewById(R.id.lv_my_address);
        NearbyList = new ArrayList<PoiInfo>();
        // This first instance gets no result listener. The listener is attached when
        // clickNearbyAddress(String), or the retry in clickNearbyAddress(), replaces it.
        mPoiSearch = PoiSearch.newInstance();
        mSuggestionSearch = SuggestionSearch.newInstance();
        fragmentManager = getActivity().getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        lv_my_address.setOnItemClickListener(this);
        lv_nearby_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isSelect) {
                    // The event text is "name,latitude,longitude" of the tapped POI. City and
                    // province come from the last fix made by mListener.
                    EventBus.getDefault().post(new GyPersonEvent.SearchAddress(NearbyList.get(position).name + "," + NearbyList.get(position).location.latitude + "," + NearbyList.get(position).location.longitude, city, locationProvincerec, 1, ""));
                    fragmentManager.popBackStack();
                }
            }
        }); //定位的列表点击

    }

    /**
     * 定位接口
     */
    private void initNearbyAddress(boolean isCurrent) {
        // Uses the app-wide LocationService. Both listeners are unregistered in onDestroyView,
        // whichever one was registered.
        locationService = ApplicationHelper.locationService;
        if (!isCurrent) {
            locationService.registerListener(mListener);
        } else {
            locationService.registerListener(mListenerResult);
        }
        // Applies the service's default option again before each start.
        locationService.setLocationOption(locationService.getOption());
        locationService.start();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.ll_back: {
                if (isAdded()) {
                    // Pops only while the fragment is attached, because getActivity() is needed
                    // for the pop.
                    Utils.popBackStack(getActivity());
                }
            }
            break;
            case R.id.tv_add_new_address:
                // Replaces the view in R.id.content with the address manager. Adding to the back
                // stack lets Back return here.
                AddressManageFragment ImAddress = new AddressManageFragment();
                transaction.replace(R.id.content, ImAddress);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                break;
            case R.id.im_msg_top_search:
                showDialog();
                break;
            case R.id.ll_location_current_address:
                tv_location_current.setText("正在定位....");
                // Passing true registers mListenerResult, which reports the current fix directly
                // instead of searching nearby POIs.
                initNearbyAddress(true);
                break;
        }
    }

    private void clickNearbyAddress() {
        // Needs the city and keyword taken from a chosen saved address. Without them there is
        // nothing to geocode.
        if (StringUtils.isEmpty(shipcity) || StringUtils.isEmpty(myAddressrec) || StringUtils.isEmpty(loadIndex + "")
                || mPoiSearch == null || shipcity == null || myAddressrec == null) {
            return;
        }

        try {
            // The result arrives in onGetPoiResult with isMyAddressSelect true, so it goes through
            // back() or SearchMyAddress.
            mPoiSearch.searchInCity(new PoiCitySearchOption().city(shipcity).keyword(myAddressrec).pageNum(loadIndex));
        } catch (java.lang.IllegalStateException e) {
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(this);
            mPoiSearch.searchInCity(new PoiCitySearchOption().city(shipcity).keyword(myAddressrec).pageNum(loadIndex));

        }

    }

    /**
     * Searches around center, which mListener sets, for the keyword within radius_100 meters,
     * sorted nearest first. An empty keyword stops the chain of retries.
     */
    private void clickNearbyAddress(String currentAddress) {
        if (StringUtils.isEmpty(currentAddress)) {
            return;
        }
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption().keyword(currentAddress).sortType(PoiSortType.distance_from_near_to_far).location(center).radius(radius_100).pageNum(loadIndex);
        // One PoiSearch instance is created with this listener and kept in poiSearchList. It is
        // left in mPoiSearch and runs the query. Later city searches and destroy() therefore act
        // on that instance.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        poiSearchList.add(mPoiSearch);
        mPoiSearch.searchNearby(nearbySearchOption);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // For a saved address, a miss goes to SearchMyAddress, which shortens the keyword from its
        // end. For the location path, the first character is dropped and the search is sent again,
        // for example "ABCD", then "BCD", then "CD", until the string is empty.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            if (isMyAddressSelect) {
                SearchMyAddress(poiResult);
            } else {
                if (isAdded() && !StringUtils.isEmpty(myNearbyAddress)) {
                    myNearbyAddress = myNearbyAddress.substring(1, myNearbyAddress.length());
                    clickNearbyAddress(myNearbyAddress);
                }
            }
            return;
        } else {
            // allPoi is overwritten by every result that is not a miss.
            allPoi = poiResult.getAllPoi();
            if (allPoi == null || allPoi.size() <= 0) {
                if (isMyAddressSelect) {
                    SearchMyAddress(poiResult);
                }
            } else {
                // A saved-address lookup with POIs uses the first POI's coordinates in back().
                if (isMyAddressSelect) {
                    back(poiResult);
                }
                if (isSearch) {//搜索
                    SearchAddressAdapter adapter = new SearchAddressAdapter(context, getActivity(), allPoi, dialog, isSelect, city, locationProvincerec);
                    lv_choose_address.setAdapter(adapter);
                    isSearch = false;
                }
            }
            // tv_search_result exists only once the dialog has been opened. From then on, results
            // no longer reach the nearby list, because of the else-if below.
            if (tv_search_result != null) {//搜索的地址
                if (allPoi != null && allPoi.size() > 0) {
                    tv_search_result.setVisibility(View.GONE);
                } else {
                    tv_search_result.setVisibility(View.VISIBLE);
                }

            } else if(allPoi!=null && allPoi.size() > 0 && isAdded()){//定位搜索
                NearbyList = allPoi;
                lv_nearby_address.setAdapter(new NeaverAdapter(getActivity(), NearbyList));
            }
            isMyAddressSelect = false;
        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Pairs each detail result with the next keyword in suggest, taken by index, and stores
        // the address found, or the keyword on a miss.
        keyInfoTag = true;
        if (searchDetailAddress) {
            map.clear();
            locationList.clear();
            searchDetailAddress = false;
        }
        if (suggest != null) { //联想搜索
            // Wraps the cursor. For example, with 3 keywords an index of 3 becomes 0.
            if (index >= suggest.size()) {
                index = 0;
            }
        }
        String KeyValue = suggest.get(index);
        String initValue;
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            //没找到检索结果
            initValue = KeyValue;
        } else {
            initValue = result.getAddress();
            LatLng location = result.getLocation();
            // Locations are added only for found details, so locationList can hold fewer entries
            // than map.
            locationList.add(location);
            //获取place详情页检索结果
        }
        // A repeated keyword overwrites its earlier entry in map.
        map.put(KeyValue, initValue);
        if (map.size() <= 0) {
            tv_search_result.setVisibility(View.VISIBLE);
        } else {
            tv_search_result.setVisibility(View.GONE);
            setAdapter(map, locationList);
        }
        index++;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the current search instance and stops location updates. Both listeners are
        // removed, since either may have been registered.
        mPoiSearch.destroy();
        locationService.stop();
        locationService.unregisterListener(mListener);
        locationService.unregisterListener(mListenerResult);
    }

    private void reqDeliveryAddrV3() {
        // The user comes from preferences. Without a user, the add button and the saved-address
        // title are hidden and no request is sent.
        final User user = (User) Utils.getObjectFromPreferences();
        if (user == null) {
            tv_add_new_address.setVisibility(View.GONE);
            tv_my_address.setVisibility(View.GONE);

        } else {
            String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.HSXT_ADDRESSMANAGEMENTCONTROLLER_FINDAHIPPINGADDRESS);
            StringParams params = new StringParams();
            params.put("userId", user.getCustId());
            params.put("time", System.currentTimeMillis() + "");
            params.put("type", "1");
            // The request is sent only while the fragment is attached.
            if(isAdded()) {
                UrlRequestUtils.get(MainActivity.main, url, params, new ServiceCallback() {

                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jso = JSON.parseObject(json);
                            if (jso == null || StringUtils.isEmpty(jso.toString())) {
                                return;
                            }
                            // Success requires retCode "200". The data array is parsed twice: once
                            // for addressList and the adapter, and once as the handler message
                            // payload.
                            if (jso != null && jso.getString("retCode").equals("200")) {
                                JSONArray result = jso.getJSONArray("data");
                                List<ShippingAddress> bean = JSON.parseArray(result.toString(), ShippingAddress.class);
                                addressList = bean;
                                handler.obtainMessage(200, GETDELIVERYADDRESS, 0, JSON.parseArray(result.toString(), ShippingAddress.class)).sendToTarget();
                                adapter = new MyAddressAdapter(context, addressList);
                                lv_my_address.setAdapter(adapter);
                            } else {
                                // What 201 matches no case in the handler, so only the direct
                                // setVisibility call hides the title.
                                handler.obtainMessage(201, GETDELIVERYADDRESS, 0).sendToTarget();
                                tv_my_address.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.obtainMessage(201, GETDELIVERYADDRESS, 0).sendToTarget();
                        }
                        // The progress HUD is dismissed after every outcome of onSuccess,
                        // including a parse exception.
                        HSHud.dismiss();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        if(isAdded()) {
                            HSHud.showErrorMessage(getActivity(), strMsg);
                        }
                        HSHud.dismiss();
                        handler.obtainMessage(201, GETDELIVERYADDRESS, 0).sendToTarget();
                    }
                });
            }
        }
    }

    /**
     * 我的地址列表点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The loading HUD shown here is dismissed in back() when isSelect is true.
        HSHud.showLoadingMessage(context,"",true);
        isMyAddressSelect = true;
        ShippingAddress shippingAddress = addressList.get(position);
        shipprovince = shippingAddress.getProvince();
        shipcity = shippingAddress.getCity();
        shiparea = shippingAddress.getArea();
        shipaddress = shippingAddress.getAddress();
        // The keyword joins area and address with no separator, for example "X District" and "5 Y
        // Road" give "X District5 Y Road".
        myAddressrec = shiparea + shipaddress;
        clickNearbyAddress();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text hides the result panel. Any other change sends a new city search for the
        // whole text.
        if (StringUtil.empty(s)) {
            ll_search_address.setVisibility(View.GONE);
        } else {
            ll_search_address.setVisibility(View.VISIBLE);
            searchAddress(s.toString());
            if (tv_search_result != null) {
                tv_search_result.setVisibility(View.GONE);
            }
        }
    }

    private void searchAddress(String cs) {
        // Needs the city from the first location fix and a non-empty keyword.
        if (StringUtils.isEmpty(city) || StringUtils.isEmpty(cs) || StringUtils.isEmpty(loadIndex + "")
                || mPoiSearch == null || city == null || cs == null) {
            return;
        }
        mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(cs).pageNum(loadIndex));
        // The flag is set only after the search is sent, so a guarded early return leaves it
        // unchanged.
        isSearch = true;
    }

    /**
     * Handles the startup fix. It stores the coordinates app-wide, keeps province, city, address
     * and center, then starts the nearby search from the location description. The service is
     * stopped after one callback, whether or not the fix succeeded.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                if (isAdded()) {
                    ViewInject.toast("定位失败");
                }
            } else {
                ApplicationHelper.helper.setLatitude(location.getLatitude());
                ApplicationHelper.helper.setLongitude(location.getLongitude());
                locationProvincerec = location.getProvince();
                city = location.getCity();
                currentAddress = location.getAddrStr();
                center = new LatLng(location.getLatitude(), location.getLongitude());
                myNearbyAddress = location.getLocationDescribe();
                clickNearbyAddress(myNearbyAddress);
            }
            locationService.stop();
        }
    };

    /**
     * Handles the current-location row. When isSelect is true and the fragment is attached, it
     * posts "address,latitude,longitude" with city, province and the location description, then
     * leaves the fragment.
     */
    private BDLocationListener mListenerResult = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                ViewInject.toast("定位失败");
            } else {
                ApplicationHelper.helper.setLatitude(location.getLatitude());
                ApplicationHelper.helper.setLongitude(location.getLongitude());
                city = location.getCity();
                currentAddress = location.getAddrStr();
                if (isSelect && isAdded()) {
                    EventBus.getDefault().post(new GyPersonEvent.SearchAddress(currentAddress + "," + location.getLatitude() + "," + location.getLongitude(), location.getCity(), location.getProvince(), 1, location.getLocationDescribe()));
                    Utils.popBackStack(getActivity());
                    isMyAddressSelect = false;
                    // The search instance is destroyed here. clickNearbyAddress() rebuilds one if
                    // a later search throws IllegalStateException.
                    mPoiSearch.destroy();
                }
            }
            locationService.stop();
            HSLoger.systemOutLog("mListener" + currentAddress);
        }
    };

    /**
     * Copies the map into parallel key and value lists, so that index i of both lists comes from
     * one entry. The order follows the HashMap's iteration order.
     */
    public void setAdapter(Map<String, String> map, List<LatLng> location) {
        List<String> keyList = new ArrayList<String>();
        List<String> valueList = new ArrayList<String>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            keyList.add(key);
            valueList.add(value);
        }
    }

    @TargetApi(21)
    public void showDialog() {
        if (isAdded()) ;
        // A new dialog is built on each call. Its list and result views replace the fields that
        // onGetPoiResult uses.
        dialog = new MyAddressDialog(getActivity());
        dialog.show();
        ll_address_dialog = (LinearLayout) dialog.findViewById(R.id.ll_address_dialog);
        earchkey = (AutoCompleteTextView) dialog.findViewById(R.id.searchkey);
        ll_search_address = (LinearLayout) dialog.findViewById(R.id.ll_search_address);
        lv_choose_address = (ListView) dialog.findViewById(R.id.lv_ret_data);
        tv_search_result = (TextView) dialog.findViewById(R.id.tv_search_result);
        TextView tvToSearch = (TextView) dialog.findViewById(R.id.tv_to_search);
        ImageView ivBack = (ImageView) dialog.findViewById(R.id.iv_back);
        LinearLayout ll_back = (LinearLayout) dialog.findViewById(R.id.ll_back);

        earchkey.addTextChangedListener(this);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tvToSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HSHud.showLoadingMessage(context);
                // The search runs asynchronously, so the allPoi checked below is the last result
                // already delivered, not the result of this search.
                searchAddress(earchkey.getText().toString());
                if (allPoi != null && allPoi.size() > 0) {
                    tv_search_result.setVisibility(View.GONE);
                    new NeaverAdapter().refresh();
                    HSHud.dismiss();
                } else {
                    String inputAddress = earchkey.getText().toString();
                    // Clearing the box makes afterTextChanged hide the result panel. The "not
                    // found" text is then shown and a single-button dialog names the input.
                    earchkey.setText("");
                    tv_search_result.setVisibility(View.VISIBLE);
                    final HSNewDialog dialog = new HSNewDialog(context).buildDialog(false).setTitle("未能找到:" + inputAddress);
                    dialog.setSingleButtonClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dissmiss();
                            HSHud.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Retries the saved-address lookup with the keyword shortened by one character from its end,
     * for example "ABC", then "AB", then "A". When the keyword becomes empty, the guard in
     * clickNearbyAddress() ends the chain.
     */
    private void SearchMyAddress(PoiResult poiResult) {
        int myAddressIndex = 0;
        if (!StringUtil.empty(myAddressrec)) {
            myAddressIndex = myAddressrec.length();
        }
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            myAddressIndex--;
            myAddressrec = myAddressrec.substring(0, myAddressIndex);
            clickNearbyAddress();
        } else if(allPoi == null){
            myAddressIndex--;
            myAddressrec = myAddressrec.substring(0, myAddressIndex);
            clickNearbyAddress();
        }
    }

    /**
     * Uses the first POI's coordinates. The event text is province, city, area and address joined
     * with no separator, followed by ",latitude,longitude,", which ends in a trailing comma.
     */
    private void back(PoiResult poiResult) {
        LatLng location = poiResult.getAllPoi().get(0).location;
        if (isSelect) {
            EventBus.getDefault().post(new GyPersonEvent.SearchAddress(shipprovince + shipcity + shiparea + shipaddress + "," + location.latitude + "," + location.longitude +",", shipcity, shipprovince, 1, ""));
            if(isAdded()) {
                Utils.popBackStack(getActivity());
            }
            HSHud.dismiss();
        }
    }

}
