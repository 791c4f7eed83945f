/*
 * Wraps a response code and a list of province entries. As an int, retCode reads 0 when never set,
 * and data stays null until assigned.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;
import java.util.List;

/**
 * 全国地区数据的应答：retCode 和省市区树。
 */
public class ChinaArea implements Serializable {

    private static final long serialVersionUID = 1L;
    private int retCode;
    private List<ProvinceArea> data;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public List<ProvinceArea> getData() {
        return data;
    }

    public void setData(List<ProvinceArea> data) {
        this.data = data;
    }
}
