package com.gy.amobile.person.refactor.hsec.model;

import com.gy.amobile.person.refactor.hsxt.model.Area;

/**
 * 省份（地区表 cArea 的第一级）。
 */
public class ProvinceArea extends Area<CityArea> {
}
