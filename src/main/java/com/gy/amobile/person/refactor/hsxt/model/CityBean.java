/*
 * Holds one city's record as loosely typed fields. It can also act as a grouping node:
 * provinceName together with the citys list lets one bean stand for a province whose children are
 * further CityBean objects. Fields are stored with no checks, the Y/N flags and codes stay exactly
 * as given, and getters hand back what was set.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 城市信息
 */
public class CityBean implements Serializable {

    private String city;//城市名称
    private String cityFullName;//城市全称名称
    private String cityName;//城市名称(英文)
    private String cityNameCn;// 城市名称(中文)
    private String cityNo;//城市编号
    private String countryNo;//国家编码
    /**
     * delFlag, population and version are int, so an unset value reads as 0 rather than null and
     * cannot be told apart from a real 0.
     */
    private int delFlag;//删除标记
    private String hotCity;//是否是热点城市 Y-是; N-否
    private String hotpostCodeCity;//是否是热门邮编城市 Y-是; N-否
    private String phonePrefix;//电话区号
    private int population;//人口数
    private String provinceNo; //省份编号
    private int version;//版本号

    private String provinceName;//省份名称或者城市名称
    /**
     * The list is stored and returned by reference: getCitys gives back the same List passed to
     * setCitys, so edits through either side show in this bean. For Java serialization to succeed,
     * the concrete List and every CityBean in it must be serializable. A nested bean can hold its
     * own citys, so the tree can run several levels deep.
     */
    private List<CityBean> citys;

    /**
     * A fixed value lets bytes written earlier still deserialize after compatible changes such as
     * adding a field.
     */
    private static final long serialVersionUID = -7019321441922113292L;

    public String getCity() {
        return city;
    }

    public String getCityFullName() {
        return cityFullName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityNameCn() {
        return cityNameCn;
    }

    public String getCityNo() {
        return cityNo;
    }

    public List<CityBean> getCitys() {
        return citys;
    }

    public String getCountryNo() {
        return countryNo;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getHotCity() {
        return hotCity;
    }

    public String getHotpostCodeCity() {
        return hotpostCodeCity;
    }

    public String getPhonePrefix() {
        return phonePrefix;
    }

    public int getPopulation() {
        return population;
    }

    public String getProvinceNo() {
        return provinceNo;
    }

    public int getVersion() {
        return version;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityFullName(String cityFullName) {
        this.cityFullName = cityFullName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityNameCn(String cityNameCn) {
        this.cityNameCn = cityNameCn;
    }

    public void setCityNo(String cityNo) {
        this.cityNo = cityNo;
    }

    public void setCitys(List<CityBean> citys) {
        this.citys = citys;
    }

    public void setCountryNo(String countryNo) {
        this.countryNo = countryNo;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setHotCity(String hotCity) {
        this.hotCity = hotCity;
    }

    public void setHotpostCodeCity(String hotpostCodeCity) {
        this.hotpostCodeCity = hotpostCodeCity;
    }

    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    public void setPopulation(int population) {
        this.population = population;
    }

    public void setProvinceNo(String provinceNo) {
        this.provinceNo = provinceNo;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
