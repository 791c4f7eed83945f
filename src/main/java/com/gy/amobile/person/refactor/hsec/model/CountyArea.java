package com.gy.amobile.person.refactor.hsec.model;

import com.gy.amobile.person.dbutils.AreaBean;

/**
 * 区县（地区表 cArea 的第三级）。
 */
public class CountyArea extends AreaBean {
}
