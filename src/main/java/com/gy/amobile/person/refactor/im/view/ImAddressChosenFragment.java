/*
 * Shows one level of an address picker (provinces, cities or districts), chosen by the int
 * argument "METHOD", in a single list. initData reads the level, creates only that level's list
 * and fills it: provinces and cities come from HTTP GET requests, while districts are filtered
 * from lists already held in ApplicationHelper. The adapter reads whichever list flag selects. A
 * tap highlights the row, posts the chosen bean with its level flag on EventBus and pops the back
 * stack, so the opening screen gets the choice as an event.
 */
package com.gy.amobile.person.refactor.im.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsxt.model.CityBean;
import com.gy.amobile.person.refactor.hsxt.model.ProvinceBean;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;
import com.gy.mobile.gyaf.util.StatusBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面 ：省 、城市 、 区 分类布展
 *
 *
 * First:  getProvinceV3  FLAG_PROVICE
 * Second: getCityV3  FLAG_CITY
 * Third: splitData FLAG_DISTRICT
 *
 */
public class ImAddressChosenFragment extends HSBaseFragment {

	@BindView(click = true, id = R.id.ll_back)
	private RelativeLayout ll_back;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(id = R.id.lv_listview)
	private ListView listView;

	/**
	 * District rows are kept as ProvinceBean objects and are filled only for FLAG_DISTRICT.
	 */
	List<ProvinceBean> areas = null;
	final ListviewAdapter adapter = new ListviewAdapter();
	/**
	 * -1 means no row is highlighted; a tap sets it and getView paints that row red.
	 */
	private int selectItem = -1; // 選擇
	/**
	 * Only the list for the current flag is created, so the other two stay null; every adapter
	 * method switches on flag, so it never touches them.
	 */
	private List<ProvinceBean> provinceBeans;// 数据源
	private List<CityBean> cityBeans;
	private String cityNo;
	private String provinceNo;
	private String cityName;

    // 区分是 省份  城市 区域
	private int flag;
	/**
	 * These values are both the "METHOD" argument and the second field of the posted GyObject, so
	 * receivers tell the levels apart by them.
	 */
	public static final int FLAG_PROVICE = 1;
	public static final int FLAG_CITY = 2;
	public static final int FLAG_DISTRICT = 3;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.im_listview_home, null);
	}

	@Override
	protected void initData() {
		super.initData();
		if (isAdded()) {
			StatusBar.windowBar(getActivity(), R.color.title_bar_bg);
		}

		Bundle arguments = getArguments();
		if (arguments != null) {
			// With no arguments, or no "METHOD" key, flag stays 0; no case below matches, and
			// getCount returns 0, giving an empty list.
			flag = arguments.getInt("METHOD");
		}
		switch (flag) {
		case FLAG_PROVICE:
			provinceBeans = new ArrayList<ProvinceBean>();
			if (isAdded()) {
				tvTitle.setText(resources.getString(R.string.chosen_provinces));
			}
			// The list starts empty, so the ListView shows nothing until the response replaces it.
			getProvinceV3();
			break;
		case FLAG_CITY:
			cityBeans = new ArrayList<>();
			// arguments is non-null here, because flag can only be FLAG_CITY after it was read
			// from them.
			provinceNo = arguments.getString("provinceNo");
			if (isAdded()) {
				tvTitle.setText(resources.getString(R.string.chosen_city));
			}
			getCityV3();
			break;
		case FLAG_DISTRICT:
			areas = new ArrayList<ProvinceBean>();
			cityNo = arguments.getString("cityNo");
			cityName = arguments.getString("city");
			if (isAdded()) {
				tvTitle.setText(resources.getString(R.string.chosen_county));
			}
			// Districts are filled synchronously, before initWidget sets the adapter, so no notify
			// call is needed.
			splitData();
			break;

		default:
			break;
		}

	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickDoubleEvent() {
			@Override
			public void singleClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem = position;
				// Refreshing before posting repaints the tapped row red.
				adapter.refresh();
				switch (flag) {
				case FLAG_PROVICE:
					EventBus.getDefault().post(new GyPersonEvent.GyObject(provinceBeans.get(position), FLAG_PROVICE));
					break;
				case FLAG_CITY:
					EventBus.getDefault().post(new GyPersonEvent.GyObject(cityBeans.get(position), FLAG_CITY));
					break;
				case FLAG_DISTRICT:
					EventBus.getDefault().post(new GyPersonEvent.GyObject(areas.get(position), FLAG_DISTRICT));
					break;
				default:
					break;
				}
					// The fragment leaves after every tap, so each instance yields at most one
					// choice.
					Utils.popBackStack(getActivity());

			}
		});

	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_back:
			Utils.popBackStack(getActivity());
			break;
		default:
			break;
		}
	}

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int size = 0;
			switch (flag) {
			case FLAG_PROVICE:
				size = provinceBeans.size();
				break;
			case FLAG_CITY:
				size = cityBeans.size();
				break;
			case FLAG_DISTRICT:
				size = areas.size();
				break;

			default:
				break;
			}

			return size;
		}

		/**
		 * notifyDataSetInvalidated is called on top of notifyDataSetChanged, which makes the
		 * ListView rebuild its rows rather than only refresh them.
		 */
		public void refresh() {
			this.notifyDataSetChanged();
			this.notifyDataSetInvalidated();
		}

		/**
		 * Get the data item associated with the specified position in the data
		 * set.
		 *
		 * @param position
		 *            Position of the item whose data we want within the adapter
		 *            's data set.
		 * @return The data at the specified position.
		 */
		@Override
		public Object getItem(int position) {
			Object obj = null;
			switch (flag) {
			case FLAG_PROVICE:
				obj = provinceBeans.get(position);
				break;
			case FLAG_CITY:
				obj = cityBeans.get(position);
				break;
			case FLAG_DISTRICT:
				obj = areas.get(position);
				break;

			default:
				break;
			}

			return obj;
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, because the beans carry no numeric id used here.
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {

			ViewHolder h;
			if (v == null) {
				h = new ViewHolder();
				if (isAdded()) {
					v = View.inflate(getActivity(), R.layout.ec_payment_method_item, null);
				}

				// The row layout's left text view holds the name, centred horizontally.
				h.tvTitle = (TextView) v.findViewById(R.id.tv_left);
				h.tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);

				v.setTag(h);
			} else {
				h = (ViewHolder) v.getTag();
			}

			// Stays empty for an unknown flag.
			String areaName = "";
			switch (flag) {
			case FLAG_PROVICE:
				areaName = provinceBeans.get(position).getProvinceName();
				break;
			case FLAG_CITY:
				areaName = cityBeans.get(position).getCityName();
				break;
			case FLAG_DISTRICT:
				areaName = areas.get(position).getAreaName();
				break;

			default:
				break;
			}

			h.tvTitle.setText(areaName);

			// Rows are recycled, so the else branch must reset the colour; without it, a reused
			// row would keep the red of the selected one.
			if (position == selectItem) {
				h.tvTitle.setTextColor(Color.RED);
			} else {
				if (isAdded()) {
					h.tvTitle.setTextColor(resources.getColor(R.color.content_font_color));
				}

			}

			return v;
		}

	}

	/**
	 * Finds the city code by scanning cityList for any name containing cityName, then collects
	 * every district whose parent code equals it. The last match wins: with cityName "A" and
	 * entries "AB" (code 10) and "CA" (code 20), areaNo ends as 20. If no name matches, areaNo
	 * stays empty.
	 */
	private void splitData() {
		// A null city name leaves areas empty.
		if(cityName != null){
			// These casts require ApplicationHelper to hold ArrayList instances.
			ArrayList<ProvinceBean> cityList = (ArrayList<ProvinceBean>) ApplicationHelper.cityList;
			ArrayList<ProvinceBean> districtList = (ArrayList<ProvinceBean>) ApplicationHelper.districtList;
			String areaNo = "";
				
			for (int j = 0; j < cityList.size(); j++) {
				ProvinceBean addr = cityList.get(j);
				if (addr.getAreaName().contains(cityName)){
					areaNo = addr.getAreaCode();
				}
			}
			
			if(districtList != null){
				if(districtList.size() >0){
					for (int i = 0; i < districtList.size(); i++) {
						ProvinceBean addr = districtList.get(i);
						if (addr.getParentCode().equals(areaNo)) {
							areas.add(addr);
						}
					}
				}
					
			}
		}
		
	}

	/**
	 * Caches the row's TextView in the view tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tvTitle;
	}
	
	//获取省份列表
	private void getProvinceV3(){
		final String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_LCS_QUERYPROVINCE);
		StringParams params = new StringParams();
		// The current milliseconds make each request's query string differ.
		params.put("countryNo", ApplicationHelper.countryNo);
		params.put("time", System.currentTimeMillis()+"");
		if(isAdded()){
			// The request is only sent while the fragment is attached; otherwise the list stays
			// empty.
			UrlRequestUtils.get(getActivity(), url, params, new ServiceCallback() {

				@Override
				public void onSuccessJson(String json) {
					JSONObject jso = JSONUtil.getJsonObject(json);

					if(jso != null){
						try {
							// getJSONArray throws if "data" is missing or not an array; the catch
							// below then skips the update and leaves the old list in place.
							JSONArray result = jso.getJSONArray("data");
							// Only retCode "200" replaces the list; any other code leaves the
							// empty list shown.
							if(jso.getString("retCode").equals("200")){
								if(result != null){
									// The field is replaced rather than appended to; the adapter
									// reads the field on each call, so the notify below shows the
									// new list.
									provinceBeans = JSON.parseArray(result.toString(),ProvinceBean.class);
								}
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The hud is dismissed whether parsing succeeded or failed.
					HSHud.dismiss();

				}

				@Override
				public void onFailure(String exceptionType) {
					// Errors are shown only while attached, because getActivity() would be null
					// after detaching.
					if(isAdded()){
						HSHud.showErrorMessage(getActivity(), exceptionType);
						HSHud.dismiss();
					}
				}

			});
		}
		
		
	}
	//获取城市列表		
	private void getCityV3(){
		StringParams params = new StringParams();
		params.put("countryNo", ApplicationHelper.countryNo);
		params.put("provinceNo", provinceNo);
		params.put("time", System.currentTimeMillis()+"");
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_LCS_QUERYCITY);
        if(isAdded()){
        	// The request uses MainActivity.main as its context, where the province request uses
        	// getActivity().
        	UrlRequestUtils.get(MainActivity.main, url, params, new ServiceCallback() {
        		
        		@Override
        		public void onSuccessJson(String json) {
        			
        			try {
        				// Parsing sits inside the try here, so a malformed response follows the
        				// same catch path.
        				JSONObject jso = JSONUtil.getJsonObject(json);
        				if(jso != null){
        					JSONArray result = jso.getJSONArray("data");
        					if(jso.getString("retCode").equals("200")){
        						if(result != null){
        							// City rows are parsed as CityBean, and getView reads
        							// getCityName from them.
        							cityBeans = JSON.parseArray(result.toString(),CityBean.class);
        						}
        						adapter.notifyDataSetChanged();
        					}
        				}
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        			HSHud.dismiss();
        		}
        		
        		
        		@Override
        		public void onFailure(String exceptionCode) {
        			// Like the province request, a failure leaves the empty list shown.
        			if(isAdded()){
        				HSHud.showErrorMessage(getActivity(), exceptionCode);
        				HSHud.dismiss();
        			}
        		}
        	});
        }
		
		
	}
	
	
}
