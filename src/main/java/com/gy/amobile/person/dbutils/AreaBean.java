package com.gy.amobile.person.dbutils;

import com.gy.amobile.person.refactor.hsxt.model.Area;

/**
 * 服务器给出的行政区：代码、名称、上级代码、排序和下级行政区。
 */
public class AreaBean extends Area<AreaBean> {
}
