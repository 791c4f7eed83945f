package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;

/**
 * 地区（省、市选择页的列表元素）
 */
public class Area implements Serializable {
}
