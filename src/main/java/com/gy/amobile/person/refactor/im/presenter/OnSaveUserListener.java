/*
 * Callback pair receiving a profile save's server reply or failure.
 */
package com.gy.amobile.person.refactor.im.presenter;

import com.alibaba.fastjson.JSONObject;

/**
 * 数据更新监听
 */
public interface OnSaveUserListener {
    void saveSuccess(JSONObject jso);

    void saveFailed();
}
