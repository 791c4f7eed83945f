/*
 * Supports a home screen: it fetches the home data, opens the category and shop list fragments
 * with the bundle keys they read, resolves the located province, city and counties from the local
 * area table, and shows positioning-failure toasts. getCityCode() walks the province rows, then
 * the city rows under the matched province, then the county rows under the chosen city, and
 * finally stores the chosen city and province in preferences. When the located city name differs
 * from the chosen city's name, it also posts a location report to the app filter service. The home
 * data reply goes to the caller's Handler under msgWhat, and the report's outcome is only logged.
 */
package com.gy.amobile.person.refactor.hsec.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.dbutils.SqlUtils;
import com.gy.amobile.person.refactor.hsec.model.CityArea;
import com.gy.amobile.person.refactor.hsec.model.CountyArea;
import com.gy.amobile.person.refactor.hsec.model.ProvinceArea;
import com.gy.amobile.person.refactor.hsec.model.SBHomeBean;
import com.gy.amobile.person.refactor.hsec.view.ShopsTopicListFragment;
import com.gy.amobile.person.refactor.hsec.view.TakeOutFoodsTopicListFragment;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.code.db.table.DbModel;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields. Each method works from its arguments, preferences, the area database and
 * ApplicationHelper's static values.
 */
public class SbHomePresenter {

    /**
     * 得到首页数据
     *
     * @param context
     * @param handler
     * @param msgWhat
     */
    public void getSbHomeData(Context context, Handler handler, int msgWhat) {
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SBHOMEDATA);
        // Sends no parameters and passes false where reqNewDetail passes true. The reply is parsed
        // as an SBHomeBean and delivered under msgWhat.
        UrlRequestUtils.requestForSingle(context, url, null, HttpMethod.GET, false, handler, SBHomeBean.class, msgWhat);
    }

    /**
     * 是否登录
     *
     * @param context
     */
    public void noLogin(FragmentActivity context) {
        // Passes the same "orange" argument as the login prompts in the detail presenter.
        Utils.noLogin(context, "orange");
    }

    /**
     * 跳转到外卖，KTV子店列表
     *
     * @param categoryName      分类名称
     * @param cateId            分类编号
     * @param currentFragment   当前fragment对象
     * @param context           activity上下文
     * @param csDownBeanList    list1对象
     * @param csUpBeanArrayList list2对象
     * @param shopType          店铺类型
     * @param i
     */
    public void gotoWMShopList(String categoryName, String cateId, FragmentActivity context, Fragment currentFragment,
                               ArrayList<SBHomeBean.CsDownBean> csDownBeanList,
                               ArrayList<SBHomeBean.CsUpBean> csUpBeanArrayList,
                               String shopType, int i) {
        Bundle bundle = new Bundle();
        bundle.putString("cateId", cateId);
        // The surrounding label is swapped for the classify label before it is stored. equals is
        // called on categoryName, so it must not be null.
        if (categoryName.equals(context.getResources().getString(R.string.surrounding))) {
            categoryName = context.getResources().getString(R.string.classify);
        }
        // The index is passed through unchanged. The two category lists go in as Serializable
        // objects under list and list2.
        bundle.putInt("index", i);
        bundle.putString("categoryName", categoryName);
        bundle.putSerializable("list", csDownBeanList);
        bundle.putSerializable("list2", csUpBeanArrayList);
        bundle.putString("ShopType", shopType);
        FragmentUtils.addNoDrawingFragment(context, new TakeOutFoodsTopicListFragment(), currentFragment, bundle, R.id.content);
    }

    /**
     * 点击二级分类标签跳转到各专题页面
     *
     * @param categoryName       标签名称
     * @param cateId             标签编号
     * @param currentFragment    当前fragment对象
     * @param context            activity上下文
     * @param chooseProvinceArea 区域省份实体
     * @param chooseCityArea     区域市实体
     * @param csUpBeanList       分类数据列表
     * @param i                  分类索引，为2时ShopType取512，否则取511
     */
    public void gotoShopList(String categoryName, String cateId, FragmentActivity context, Fragment currentFragment, ProvinceArea chooseProvinceArea, CityArea chooseCityArea, ArrayList<SBHomeBean.CsUpBean> csUpBeanList, int i) {
        Bundle bundle = new Bundle();
        bundle.putString("cateId", cateId);
        bundle.putString("categoryName", categoryName);
        bundle.putSerializable("list", csUpBeanList);
        bundle.putInt("index", i);
        if (i == 2) {
            bundle.putString("ShopType", "512");
        } else {
            bundle.putString("ShopType", "511");
        }
        // isSelect is always true here, while the takeout list route never sets it.
        bundle.putBoolean("isSelect", true);
        FragmentUtils.addNoDrawingFragment(context, new ShopsTopicListFragment(), currentFragment, bundle, R.id.content);
    }

    /**
     * 获取省市区ID
     *
     * @param locationCity       定位所得城市
     * @param locationProvince   定位所得地理信息
     * @param chooseProvinceArea 省实体对象
     * @param chooseCityArea     市实体对象
     */
    public void getCityCode(Context context, String locationCity, String locationProvince, ProvinceArea chooseProvinceArea, CityArea chooseCityArea) {
        // Any failure, such as a location name shorter than two characters, a null name, or no
        // chosen city, is printed, and nothing is saved.
        try {
            //get province
            List<DbModel> dbModels = SqlUtils.getAreaData("0");
            String provinceKey;
            // Matching uses only the first two characters. The province name is used when one was
            // located; otherwise the located city name takes its place.
            if (StringUtils.isEmpty(locationProvince)) {
                provinceKey = locationCity.substring(0, 2);
            } else {
                provinceKey = locationProvince.substring(0, 2);
            }
            for (int i = 0; i < dbModels.size(); i++) {
                DbModel model = dbModels.get(i);
                String areaName = model.getString("areaName");
                int areaCode = model.getInt("areaCode");
                // When only a city is known and Utils.isZhixiashi rejects its key, the cities of
                // every province are searched. This branch has no break, so the last province with
                // a matching city wins.
                if (StringUtils.isEmpty(locationProvince) && !Utils.isZhixiashi(provinceKey)) {
                    // no province known: search the located city among the cities of each province
                    List<DbModel> cityDbList = SqlUtils.getAreaData(areaCode + "");
                    if (cityDbList != null && cityDbList.size() > 0) {
                        DbModel matchedCity = null;
                        for (DbModel dbModel : cityDbList) {
                            String cityAreaName = locationCity.substring(0, 2);
                            String areaNameCity = dbModel.getString("areaName");
                            // A city matches when its name contains the first two characters of
                            // the located city, and the first such row is taken.
                            if (areaNameCity.contains(cityAreaName)) {
                                matchedCity = dbModel;
                                break;
                            }
                        }
                        if (matchedCity != null) {
                            ProvinceArea provinceArea = new ProvinceArea();
                            provinceArea.setAreaCode(areaCode);
                            provinceArea.setAreaName(areaName);
                            provinceArea.setParentCode(model.getInt("parentCode"));
                            provinceArea.setSortOrder(model.getInt("sortOrder"));

                            CityArea city = new CityArea();
                            city.setAreaCode(matchedCity.getInt("areaCode"));
                            city.setAreaName(matchedCity.getString("areaName"));
                            city.setParentCode(matchedCity.getInt("parentCode"));
                            city.setSortOrder(matchedCity.getInt("sortOrder"));

                            chooseProvinceArea = provinceArea;
                            chooseCityArea = city;
                        }
                    }
                } else if (areaName.contains(provinceKey) || provinceKey.contains(areaName)) {
                    ProvinceArea provinceArea = new ProvinceArea();
                    provinceArea.setAreaCode(areaCode);
                    provinceArea.setAreaName(areaName);
                    provinceArea.setParentCode(model.getInt("parentCode"));
                    provinceArea.setSortOrder(model.getInt("sortOrder"));

                    List<DbModel> cityDbList = SqlUtils.getAreaData(areaCode + "");
                    DbModel cityModel = null;
                    if (cityDbList != null && cityDbList.size() > 0) {
                        // For a key that Utils.isZhixiashi accepts, no city search runs: the first
                        // child row becomes the city, and every child row is also attached to the
                        // province as its childs list.
                        if (!Utils.isZhixiashi(provinceKey)) {
                            for (DbModel dbModel : cityDbList) {
                                String cityAreaName = locationCity.substring(0, 2);

                                String areaNameCity = dbModel.getString("areaName");
                                if (areaNameCity.contains(cityAreaName)) {
                                    cityModel = dbModel;
                                    break;
                                }
                            }
                        } else {
                            cityModel = cityDbList.get(0);

                            List<CityArea> cityAreaList = new ArrayList<>();
                            for (DbModel dbModel : cityDbList) {
                                CityArea cityArea = new CityArea();
                                cityArea.setAreaCode(dbModel.getInt("areaCode"));
                                cityArea.setAreaName(dbModel.getString("areaName"));
                                cityArea.setParentCode(dbModel.getInt("parentCode"));
                                cityArea.setSortOrder(dbModel.getInt("sortOrder"));
                                cityAreaList.add(cityArea);
                            }
                            provinceArea.setChilds(cityAreaList);
                        }
                    }

                    // A CityArea is built even when no child row matched; in that case its fields
                    // are left unset.
                    CityArea city = new CityArea();
                    if (cityModel != null) {
                        city.setAreaCode(cityModel.getInt("areaCode"));
                        city.setAreaName(cityModel.getString("areaName"));
                        city.setParentCode(cityModel.getInt("parentCode"));
                        city.setSortOrder(cityModel.getInt("sortOrder"));
                    }

                    chooseProvinceArea = provinceArea;
                    chooseCityArea = city;
                    break;
                }

            }
            //get county
            ArrayList<CountyArea> countyList = new ArrayList<>();
            // If neither branch chose a city, chooseCityArea is whatever the caller passed in. A
            // null value makes this call throw, and saving is skipped.
            List<DbModel> countyDbList = SqlUtils.getAreaData(chooseCityArea.getAreaCode() + "");
            if (countyDbList != null && countyDbList.size() > 0) {
                for (DbModel dbModel : countyDbList) {
                    CountyArea countyArea = new CountyArea();
                    countyArea.setAreaCode(dbModel.getInt("areaCode"));
                    countyArea.setAreaName(dbModel.getString("areaName"));
                    countyArea.setParentCode(dbModel.getInt("parentCode"));
                    countyArea.setSortOrder(dbModel.getInt("sortOrder"));
                    countyList.add(countyArea);
                }
                // setChilds is called only when the city has county rows.
                chooseCityArea.setChilds(countyList);
            }
            if (!StringUtils.isEmpty(locationCity)) {
                // The raw located name is passed on before the comparison below.
                Utils.setTvLocationRec(locationCity);

                // The comparison is exact, so a city matched through its two-character prefix
                // still triggers a report when the full names differ.
                if (!locationCity.equals(chooseCityArea.getAreaName()))
                    appAreaReport(context, locationCity);
            }

            // These two preference entries are the method's only output, since it returns nothing.
            Utils.saveObjectToPreferences("cityArea", chooseCityArea);
            Utils.saveObjectToPreferences("provinceArea", chooseProvinceArea);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手机应用信息上报
     *
     * @param locatCity
     */
    private void appAreaReport(Context context, String locatCity) {
        // Declared final so the success callback can log the same JSON body.
        final JSONObject jsonParams;

        String url = PersonHsxtConfig.getAppFilterService(ApiUrlV3.APPFILTER_AREAREPORT);
        // landMark is longitude then latitude, joined by a comma and read from ApplicationHelper's
        // static fields at call time.
        String landMark = ApplicationHelper.longitude + "," + ApplicationHelper.latitude;
        // For example, model X1 on release 11 gives "X1 - Android 11".
        String userAgent = Build.MODEL + " - Android " + Build.VERSION.RELEASE;
        jsonParams = new JSONObject();
        jsonParams.put("cityName", locatCity);
        jsonParams.put("landMark", landMark);
        jsonParams.put("mac", SystemTool.getMac());
        jsonParams.put("netType", NetworkUtils.getNetWorkStatus(context));
        jsonParams.put("userAgent", userAgent);

        // The body is posted as JSON. Both outcomes are only logged, so a failed report is neither
        // retried nor shown to the user.
        UrlRequestUtils.post(context, url, jsonParams, new ServiceCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                HSLoger.debug("---上传定位收集信息成功-->" + jsonParams.toJSONString());
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                HSLoger.debug("上传定位收集信息失败");
            }
        });
    }

    /**
     * 弹出GPS状态
     *
     * @param currentFragment
     */
    public void checkGpsStateDialog(Activity context, final Fragment currentFragment) {
        // Nothing happens for a null activity or for a fragment that is no longer added.
        // currentFragment must be non-null whenever the activity is.
        if (context != null) {
            if (currentFragment.isAdded()) {
                // With GPS on, the check-network message is shown; with GPS off, the open-GPS
                // message is shown.
                if (NetworkUtils
                        .isGpsEnabled(context)) {
                    ViewInject.toast(
                            ApplicationHelper.getInstatnce().getResources().getString(R.string.positioning_failed_check_network));
                } else {
                    ViewInject.toast(
                            ApplicationHelper.getInstatnce().getResources().getString(R.string.positioning_failed_open_gps));
                }
            }

        }
    }
}
