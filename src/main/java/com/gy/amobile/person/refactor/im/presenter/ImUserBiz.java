/*
 * Saves user data to the server and reports the outcome through an OnSaveUserListener.
 */
package com.gy.amobile.person.refactor.im.presenter;

import com.alibaba.fastjson.JSONObject;

public interface ImUserBiz {
    void saveUser(int flag, JSONObject data, OnSaveUserListener listener);
}
