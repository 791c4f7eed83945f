package com.gy.amobile.person.refactor.hsec.model;

import com.gy.amobile.person.refactor.hsxt.model.Area;

/**
 * 城市（地区表 cArea 的第二级）。
 */
public class CityArea extends Area<CountyArea> {
}
