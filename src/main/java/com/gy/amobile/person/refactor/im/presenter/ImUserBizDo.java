/*
 * Posts profile changes to the updateNetworkInfo endpoint on the cached user's hdbiz domain and
 * forwards either the parsed reply or a failure signal to the caller's listener.
 */
package com.gy.amobile.person.refactor.im.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;

public class ImUserBizDo implements ImUserBiz {
    private final Activity activity;
    public ImUserBizDo(Activity activity){
        this.activity = activity;
    }
    @Override
    public void saveUser(final int position,JSONObject data,final  OnSaveUserListener listener) {
        // A saved user is required; reading custId from a null user throws before any request is
        // made.
        User user = (User) Utils.getObjectFromPreferences();
        // Same envelope as the presenter's profile query: channelType 40, custId and loginToken,
        // with the caller's data nested under data.
        JSONObject jo = new JSONObject();
        jo.put("channelType", "40");//渠道接入编号
        jo.put("custId", user.getCustId());
        jo.put("loginToken", user.getToken());
        jo.put("data", data);
        String url = user.getHdbizDomain() +"/hsim-bservice/userCenter/updateNetworkInfo";
        UrlRequestUtils.post(activity, url, jo, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // saveSuccess receives the parsed reply whatever its retCode, so the listener has
                // to check the code itself.
                JSONObject jso = JSON.parseObject(json);
                listener.saveSuccess(jso);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                listener.saveFailed();
            }
        });
    }
}
