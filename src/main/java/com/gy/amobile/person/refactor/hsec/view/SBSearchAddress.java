/*
 * Finds address suggestions as the user types and lists them against their addresses. Each text
 * change asks the suggestion service for matches in the current city. Each result resets the
 * shared map and asks one of ten POI searchers for details of every suggestion uid. Every detail
 * result that comes back is matched to a suggestion keyword by a running index and rebuilds the
 * list. The search button instead runs a nearby search around a fixed centre, and its results
 * replace the map with place names and addresses.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索添加地址
 */
public class SBSearchAddress extends HSBaseFragment implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener, AdapterView.OnItemClickListener {

    /**
     * Looks up address suggestions as the user types, then fetches POI details for each suggestion
     * uid and lists each suggestion against its address; the search button lists the nearby
     * places found instead.
     */
    @BindView(id = R.id.lv_ret_data)
    private ListView lv_ret_data;
    @BindView(id = R.id.searchkey)
    private AutoCompleteTextView keyWorldsView;
    @BindView(click = true,id = R.id.tv_to_search)
    private TextView tv_to_search;
    @BindView(id = R.id.tv_search_result)
    private TextView tv_search_result;

    /**
     * After initWidget this is the last of the ten searchers created; searchNearbyProcess uses it,
     * and its results also go to onGetPoiResult.
     */
    private PoiSearch mPoiSearch;
    private SuggestionSearch mSuggestionSearch;
    private SuggestionResult res;
    /**
     * Suggestion keywords in arrival order; detail results are paired with them by position
     * through index.
     */
    private ArrayList<String> suggest;
    private ArrayAdapter sugAdapter;
    private LatLng center;
    private String city;              // 城市
    /**
     * Never changed in this class, so only the first page of nearby results is requested.
     */
    private int loadIndex = 0;        // 页码
    private int radius = 100;         // 离中心的radius距离
    private View view;
    private HashMap<String, String> adapter;
    private List<PoiSearch> poiList;
    private List<String> uuidlist;
    @BindView(id = R.id.iv_back,click = true)
    private ImageView iv_back;
    private PopupWindow popupWindow;
    private List<PoiInfo> allPoi;
    /**
     * Position in suggest that the next detail result is paired with; it is reset per suggestion
     * result and wraps at the end.
     */
    private int index = 0;
    /**
     * Keyword or place name mapped to an address, shared by the suggestion-detail and
     * nearby-search paths; equal keys overwrite, so duplicates show once.
     */
    private Map<String, String> map = new HashMap<String, String>();


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.receiver_address_item, null);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        city = getArguments().getString("city");
        // The list must exist before initWidget fills it.
        poiList = new ArrayList<PoiSearch>();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // 初始化搜索模块，注册事件监听
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        // Ten searchers all report to this fragment, so detail and nearby results from any of them
        // land in the same callbacks.
        for (int i = 0; i < 10; i++) {
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(this);
            poiList.add(mPoiSearch);
        }
        // Fixed centre for the nearby search; no code here moves it.
        center = new LatLng(22.54923, 114.07748); // 默认搜索中心
        // Suggestions use this city and replace the value read from the arguments if initData ran
        // first.
        city = ApplicationHelper.locationCity;
        lv_ret_data.setOnItemClickListener(this);

        // Suggestions start from the first typed character.
        keyWorldsView.setThreshold(1);
        keyWorldsView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // Clearing the text sends no request, so the last list stays on screen.
                if (cs.length() <= 0) {
                    return;
                }
                /**
                 * 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult() 中更新
                 */
                mSuggestionSearch
                        .requestSuggestion((new SuggestionSearchOption())
                                .keyword(cs.toString()).city(city));
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the suggestion searcher and every POI searcher, then empties the list.
        mSuggestionSearch.destroy();
        for (PoiSearch poiSearch : poiList) {
            poiSearch.destroy();
        }
        poiList.clear();
        super.onDestroy();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            case R.id.tv_to_search:
                String s = keyWorldsView.getText().toString();
                // Blank input does nothing; otherwise the nearby search results arrive in
                // onGetPoiResult.
                if (!StringUtil.empty(s)) {
                    searchNearbyProcess(s);
                }

                break;
            case R.id.tv_location_city:
                Utils.popBackStack(getActivity());
                break;
            default:
                break;
        }
    }
    /**
     * 获取POI搜索结果，包括searchInCity，searchNearby，searchInBound返回的搜索结果
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        // Null or not-found results show a toast; any other error code falls through and changes
        // nothing.
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(getActivity(), "未找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {

            // The found places replace the listed suggestions, each name against its address.
            allPoi = result.getAllPoi();

            // An empty result shows the "no result" text and keeps the current list.
            if (allPoi.size() <= 0) {
                tv_search_result.setVisibility(View.VISIBLE);
            } else {
                tv_search_result.setVisibility(View.GONE);
                // The map is cleared first, so nearby places replace the suggestion rows instead
                // of adding to them.
                map.clear();
                for (PoiInfo info : allPoi) {
                    map.put(info.name, info.address);
                }
                setAdapter(map);
            }
        }
    }

    /**
     * 获取POI详情搜索结果，得到searchPoiDetail返回的搜索结果
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Results are matched by arrival order, not by uid. Example: with suggestions [a, b], the
        // first detail result is stored under a and the second under b. A failed lookup maps the
        // keyword to itself.
        String KeyValue = suggest.get(index);
        String initValue = KeyValue;
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
        } else {
            initValue = result.getAddress();
        }
        map.put(KeyValue, initValue);

        if (map.size() <= 0) {
            tv_search_result.setVisibility(View.VISIBLE);
        } else {
            tv_search_result.setVisibility(View.GONE);
            setAdapter(map);
        }
        // Wraps to 0 after the last keyword, so extra results start pairing from the first keyword
        // again.
        index++;
        if (index >= suggest.size()) {
            index = 0;
        }
    }


    /**
     * 获取在线建议搜索结果，得到requestSuggestion返回的搜索结果
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        this.res = res;
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }

        // A new suggestion result starts pairing from the first keyword and drops every earlier
        // row.
        index = 0;
        map.clear();
        suggest = new ArrayList<String>();
        for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
            // Keys and uids are filtered separately, so keyword positions match detail results
            // only when every suggestion has both a key and a uid.
            if (info.key != null)
                suggest.add(info.key);

            // 获取poi详情
            getSearPoiDetail(res);
        }
    }

    public void getSearPoiDetail(SuggestionResult suggest) {
        uuidlist = new ArrayList<String>();
        for (SuggestionResult.SuggestionInfo info : suggest.getAllSuggestions()) {
            if (info != null) {
                String uid = info.uid;
                if (uid != null)
                    uuidlist.add(uid);
            }
        }

        // Uid i goes to searcher i, and poiList holds ten, so this relies on at most ten uids per
        // suggestion result.
        if (uuidlist.size() > 0)
            for (int i = 0; i < uuidlist.size(); i++)
                poiList.get(i).searchPoiDetail(
                        (new PoiDetailSearchOption()).poiUid(uuidlist.get(i)));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * Builds two parallel lists from the map in HashMap order, not in suggestion order, and
     * attaches a new adapter each time.
     */
    public void setAdapter(Map<String, String> map) {
        List<String> keyList = new ArrayList<String>();
        List<String> valueList = new ArrayList<String>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();

            keyList.add(key);
            valueList.add(value);
        }

        lv_ret_data.setAdapter(new AddressAdapter(keyList, valueList));
    }


    /**
     * searchNearbyProcess
     *
     * @param str 检索关键字
     */
    public void searchNearbyProcess(String str) {
        // Searches around center within radius, nearest first, on page loadIndex; results arrive
        // in onGetPoiResult.
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption()
                .keyword(str).sortType(PoiSortType.distance_from_near_to_far)
                .location(center).radius(radius).pageNum(loadIndex);
        mPoiSearch.searchNearby(nearbySearchOption);
    }

    /**
     * Shows keyList[i] over valueList[i]; the two lists are parallel and must have the same
     * length.
     */
    private class AddressAdapter extends BaseAdapter {

        private List<String> keyList;
        private List<String> valueList;

        public AddressAdapter(List<String> keyList, List<String> valueList) {
            this.keyList = keyList;
            this.valueList = valueList;
        }

        public void refresh() {
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {
            return keyList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Only the layout is reused; both text views are looked up again on every call.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.address_item_adapter, null);
            }

            TextView tv_address_city = (TextView) convertView.findViewById(R.id.tv_address_city);
            TextView tv_address_detail = (TextView) convertView.findViewById(R.id.tv_address_detail);

            tv_address_city.setText(keyList.get(position));
            tv_address_detail.setText(valueList.get(position));

            return convertView;
        }
    }

}
