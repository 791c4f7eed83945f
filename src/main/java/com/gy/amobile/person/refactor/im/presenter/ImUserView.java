/*
 * Contract the profile presenter uses to read form values (age, sex label, province and city
 * numbers, full city name, nickname, hobby) and to report save results and the loaded city tree.
 */
package com.gy.amobile.person.refactor.im.presenter;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.refactor.hsxt.model.CityBean;
import com.gy.amobile.person.refactor.hsxt.model.ProvincesBean;

import java.util.List;

public interface ImUserView {
    void showSaveSuccess(int position, JSONObject jso, String headShot);

    void showSaveFailed();

    String getAge();

    String getSex();

    String getProvinceNo();

    String getCityNo();

    String getCityFullName();

    String getEtNickName();

    String getEtHobby();

    void loadingCity(List<CityBean> citys, List<ProvincesBean> provinces);
}
