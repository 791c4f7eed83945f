/*
 * Presents a two-step area picker: a list of provinces loaded from the local area table, then a
 * list of the chosen province's cities. setRootView reads the saved province and city names,
 * initData loads the provinces and picks the row to preselect, and initWidget builds the adapters
 * and click listeners. Choosing a province flagged by Utils.isZhixiashi, or choosing any city,
 * fills ProvinceArea and CityArea objects and returns them to the caller with RESULTCODE. The
 * fields provinceList, cityList, provinceAreaChoosed, cityAreaChoosed and cityFlag carry state
 * between these steps.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.dbutils.SqlUtils;
import com.gy.amobile.person.refactor.hsec.adapter.ChooseAreaAdapter;
import com.gy.amobile.person.refactor.hsec.model.CityArea;
import com.gy.amobile.person.refactor.hsec.model.CountyArea;
import com.gy.amobile.person.refactor.hsec.model.ProvinceArea;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.db.table.DbModel;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseAreaActivity extends BaseActivity {
	@BindView(id = R.id.lv_choose_province)
	private ListView lv_choose_province;
	@BindView(id = R.id.lv_choose_city)
	private ListView lv_choose_city;
	@BindView(click = true, id = R.id.ll_area_layout)
	private LinearLayout llAreaLayout;
	@BindView(click = true, id = R.id.btn_choose_area_back)
	private Button btn_choose_area_back;

	/**
	 * Row i of the province list shows the name from provinceList.get(i), so list positions map
	 * directly to provinceList indexes.
	 */
	private List<String> chooseProvince = new ArrayList<String>();

	private List<DbModel> provinceList;
	private List<DbModel> cityList;
	private ChooseAreaAdapter chooseProvinceAdapter;
	/**
	 * Stays 0 when no province name matches the saved province, so the first row is preselected.
	 */
	private int selectProvincePosition = 0;
	private String provinceArea;
	private String cityArea;
	/**
	 * Row index of the city to preselect. A province click sets it to 100 first, and initCityData
	 * changes it only when a city name matches, so 100 is what reaches the city adapter when
	 * nothing matches.
	 */
	private int cityFlag = 0;
	private ProvinceArea provinceAreaChoosed;// 选中的省份信息
	private CityArea cityAreaChoosed;// 选中的市区信息
	/**
	 * RESULTCODE is what setResult receives with every returned selection.
	 */
	public static final int REQUESTCODE = 150;
	public static final int RESULTCODE = 160;

	@Override
	public void setRootView() {
		setContentView(R.layout.ec_activity_choose_area);
		getIntent();
		// These saved names drive preselection. A row matches when the saved name contains the
		// row's name, so a saved "Guangdong Province" matches a row named "Guangdong".
		provinceArea = ApplicationHelper.locationProvince;
		cityArea = ApplicationHelper.markCity;
	}

	@Override
	protected void initData() {
		super.initData();
		initProvinceData();
	}

	/**
	 * @category 初始化省份数据
	 */
	private void initProvinceData() {
		try {
			chooseProvince.clear();
			// getAreaData takes a parent code as text. "0" loads the rows shown as provinces, and
			// each row's areaCode later loads that row's children.
			provinceList = SqlUtils.getAreaData("0");
			for (int i = 0; i < provinceList.size(); i++) {
				chooseProvince.add(provinceList.get(i).getString("areaName"));
				// When several rows match, the last match wins because the loop keeps overwriting
				// the index.
				if (provinceArea.contains(provinceList.get(i).getString(
						"areaName"))) {
					selectProvincePosition = i;
				}
			}
		} catch (Exception e) {
			// On any exception the lists may be partly filled or provinceList may stay null, which
			// is why initView checks provinceList before using it.
			e.printStackTrace();

		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		chooseProvinceAdapter = new ChooseAreaAdapter(this, chooseProvince,
				true);
		// Highlights the preselected row, and setSelection below scrolls the list to it.
		chooseProvinceAdapter.setSelectItem(selectProvincePosition);
		lv_choose_province.setAdapter(chooseProvinceAdapter);
		lv_choose_province.setSelection(selectProvincePosition);
		lv_choose_province.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// 控制是否显示城市列表
		try {
			if (provinceList != null && provinceList.size() > 0) {
				DbModel dbModel = provinceList.get(selectProvincePosition);
				String ProvinceareaName = dbModel.getString("areaName");
				provinceAreaChoosed = new ProvinceArea();
				provinceAreaChoosed.setAreaCode(dbModel.getInt("areaCode"));
				provinceAreaChoosed.setAreaName(dbModel.getString("areaName"));
				provinceAreaChoosed.setParentCode(dbModel.getInt("parentCode"));
				provinceAreaChoosed.setSortOrder(dbModel.getInt("sortOrder"));
				// A flagged province shows no city list at startup, but the city list view stays
				// in the layout.
				if (Utils.isZhixiashi(ProvinceareaName)) {
					lv_choose_city.setVisibility(View.INVISIBLE);
				} else {
					initCityAdapter(initCityData());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		lv_choose_province
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						selectProvincePosition = position;
						// Resets cityFlag before initCityData recomputes it for the newly chosen
						// province.
						cityFlag = 100;
						DbModel dbModel = provinceList
								.get(selectProvincePosition);
						String areaName = dbModel.getString("areaName");
						int areaCode = dbModel.getInt("areaCode");
						provinceAreaChoosed = new ProvinceArea();
						provinceAreaChoosed.setAreaCode(areaCode);
						provinceAreaChoosed.setAreaName(dbModel
								.getString("areaName"));
						provinceAreaChoosed.setParentCode(dbModel
								.getInt("parentCode"));
						provinceAreaChoosed.setSortOrder(dbModel
								.getInt("sortOrder"));

						// A flagged province skips the city step. Its first child becomes the
						// chosen city, and all of its children are attached to the province.
						if (Utils.isZhixiashi(areaName)) {
							// 直辖市:直接返回选中结果
							cityAreaChoosed = new CityArea();
							cityList = SqlUtils.getAreaData(areaCode + "");
							// Assumes the province has at least one child row.
							DbModel cityModel = cityList.get(0);
							cityAreaChoosed.setAreaCode(cityModel
									.getInt("areaCode"));
							cityAreaChoosed.setAreaName(cityModel
									.getString("areaName"));
							cityAreaChoosed.setParentCode(cityModel
									.getInt("parentCode"));
							cityAreaChoosed.setSortOrder(cityModel
									.getInt("sortOrder"));
							List<CityArea> cityAreas = new ArrayList<CityArea>();
							for (DbModel dbModel1 : cityList) {
								CityArea city = new CityArea();
								city.setAreaCode(dbModel1.getInt("areaCode"));
								city.setAreaName(dbModel1.getString("areaName"));
								city.setParentCode(dbModel1.getInt("parentCode"));
								city.setSortOrder(dbModel1.getInt("sortOrder"));
								cityAreas.add(city);
							}
							provinceAreaChoosed.setChilds(cityAreas);
							lv_choose_city.setVisibility(View.GONE);
							lv_choose_city.setVisibility(View.INVISIBLE);
							Intent intent = new Intent();// 创建Intent对象
							intent.putExtra("provinceArea", provinceAreaChoosed);
							intent.putExtra("city", cityAreaChoosed);
							// Here markCity gets the province name, while a city click stores the
							// city name.
							ApplicationHelper.markCity = areaName;
							setResult(RESULTCODE, intent);
							finish();

						} else {
							lv_choose_city.setVisibility(View.VISIBLE);
							initCityAdapter(initCityData());
							// The highlight only moves in this branch, because the flagged branch
							// finishes the screen instead.
							chooseProvinceAdapter.setSelectItem(position);
							chooseProvinceAdapter.notifyDataSetChanged();
						}
					}
				});
		lv_choose_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The network state is read before building the result. Only when online is
				// setResult called; offline the screen shows a toast and finishes without setting
				// a result.
				boolean netState = SystemTool.checkNet(getBaseContext());
				cityAreaChoosed = new CityArea();
				DbModel cityModel = cityList.get(position);
				cityAreaChoosed.setAreaCode(cityModel.getInt("areaCode"));
				cityAreaChoosed.setAreaName(cityModel.getString("areaName"));
				cityAreaChoosed.setParentCode(cityModel.getInt("parentCode"));
				cityAreaChoosed.setSortOrder(cityModel.getInt("sortOrder"));
				ArrayList<CountyArea> countyAreas = new ArrayList<CountyArea>();
				// Counties are loaded by the chosen city's code, and the child list is set only
				// when at least one row comes back.
				List<DbModel> areas = SqlUtils.getAreaData(cityAreaChoosed
						.getAreaCode() + "");
				if (areas != null && areas.size() > 0) {
					for (DbModel dbModel : areas) {
						CountyArea countyArea = new CountyArea();
						countyArea.setAreaCode(dbModel.getInt("areaCode"));
						countyArea.setAreaName(dbModel.getString("areaName"));
						countyArea.setParentCode(dbModel.getInt("parentCode"));
						countyArea.setSortOrder(dbModel.getInt("sortOrder"));
						countyAreas.add(countyArea);
					}
					cityAreaChoosed.setChilds(countyAreas);
				}
				if (netState) {
					Intent intent = new Intent();// 创建Intent对象
					intent.putExtra("provinceArea", provinceAreaChoosed);
					intent.putExtra("city", cityAreaChoosed);
					setResult(RESULTCODE, intent);
					ApplicationHelper.markCity = cityModel.getString("areaName");
					finish();
				} else {
					ViewInject.toast(getResources().getString(R.string.not_net));
					finish();
				}

			}
		});

	}

	/**
	 * @category 初始化城市数据
	 */
	private List<String> initCityData() {
		// Needs provinceAreaChoosed to be set first. It also defaults cityAreaChoosed to the first
		// city, which requires that city list to be non-empty.
		int parentCode = provinceAreaChoosed.getAreaCode();
		cityList = SqlUtils.getAreaData(parentCode + "");
		cityAreaChoosed = new CityArea();
		DbModel cityModel = cityList.get(0);
		cityAreaChoosed.setAreaCode(cityModel.getInt("areaCode"));
		cityAreaChoosed.setAreaName(cityModel.getString("areaName"));
		cityAreaChoosed.setParentCode(cityModel.getInt("parentCode"));
		cityAreaChoosed.setSortOrder(cityModel.getInt("sortOrder"));
		List<String> chooseCity = new ArrayList<String>();
		for (int i = 0; i < cityList.size(); i++) {
			chooseCity.add(cityList.get(i).getString("areaName"));
			// Uses the same contains rule as the province match, and the last matching city wins.
			if (cityArea.contains(cityList.get(i).getString("areaName"))) {
				cityFlag = i;
				HSLoger.systemOutLog(cityFlag + "::当前的坐标::" + cityArea);
			}
		}
		return chooseCity;
	}

	// 填充城市列表adapter
	private void initCityAdapter(List<String> chooseCity) {
		// A new adapter replaces the old one on each call, so the previous city list and its
		// selection are dropped.
		ChooseAreaAdapter chooseCityAdapter = new ChooseAreaAdapter(this,
				chooseCity, false, cityFlag);
		chooseCityAdapter.setSelectItem(cityFlag);
		lv_choose_city.setVisibility(View.VISIBLE);
		lv_choose_city.setAdapter(chooseCityAdapter);
		lv_choose_city.setSelection(cityFlag);
		chooseCityAdapter.notifyDataSetChanged();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Tapping the outer layout or the back button closes the picker without setting a result.
		switch (v.getId()) {
		case R.id.ll_area_layout:
		case R.id.btn_choose_area_back:
			finish();
			break;
		default:
			break;
		}
	}

}
