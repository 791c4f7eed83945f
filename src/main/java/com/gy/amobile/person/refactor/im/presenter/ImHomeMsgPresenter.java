/*
 * Loads the cached User from preferences, sends one backend request per public method, and turns
 * each reply into one of three outcomes: the cached user is updated and saved again, a result is
 * passed to the ImHomeMsgView, or a result fragment is added into R.id.content above the given
 * fragment. The activity, fragment and view come from the constructor and are shared by every
 * callback. The user field is replaced by refreshDetailV3 and searchUserStatus on each call. A
 * saved user is a precondition: without one, most methods return early, and searchUserStatus and
 * getHsCardStatusInfo call showKickedOffline instead.
 */
package com.gy.amobile.person.refactor.im.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.CityBean;
import com.gy.amobile.person.refactor.hsxt.model.ProvincesBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.model.PersonStateBean;
import com.gy.amobile.person.refactor.im.view.HsxtImportantChangeNoPassRecFragment;
import com.gy.amobile.person.refactor.im.view.HsxtImportantFinishRecFragment;
import com.gy.amobile.person.refactor.im.view.HsxtImportantReviewingRecFragment;
import com.gy.amobile.person.refactor.im.view.HsxtImprotantChangeRecFragment;
import com.gy.amobile.person.refactor.im.view.HsxtRealNameAuthNoPassRecFragment;
import com.gy.amobile.person.refactor.im.view.HsxtRealNameAuthRecFragment;
import com.gy.amobile.person.refactor.im.view.HsxtRealNameAuthReviewFinishRecFragment;
import com.gy.amobile.person.refactor.im.view.HsxtRealNameAuthReviewingRecFragment;
import com.gy.amobile.person.refactor.im.view.ImNewMsgFragment;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ImHomeMsgPresenter {
    private FragmentActivity activity;
    /**
     * Reassigned by refreshDetailV3 and searchUserStatus, and read inside the searchUserStatus
     * callback, so a later call to either method swaps the object that the pending callback
     * updates and saves.
     */
    private User user;
    private ImNewMsgFragment fragment;

    /**
     * Put into Message.what by requestPersonInfo so the caller's Handler can tell the real-name
     * result apart from its other messages.
     */
    public static final int REALNAMESTATUS = 1001;//实名认证状态
    private ImHomeMsgView homeView;

    public ImHomeMsgPresenter(FragmentActivity activity, ImNewMsgFragment fragment, ImHomeMsgView homeView) {
        this.activity = activity;
        this.fragment = fragment;
        this.homeView = homeView;
    }

    /**
     * Posts a JSON body holding channelType 40, custId and loginToken, with custId nested again
     * under data. On retCode 200 it copies the profile fields of the first rows entry into the
     * stored user, saves it and calls refreshUserDetail.
     */
    public void refreshDetailV3(){
        user = (User) Utils.getObjectFromPreferences();
        if (user == null) {
            return;
        }
        JSONObject jo = new JSONObject();
        jo.put("channelType", "40");//渠道接入编号
        jo.put("custId", user.getCustId());
        jo.put("loginToken", user.getToken());

        JSONObject data = new JSONObject();
        data.put("custId", user.getCustId());
        jo.put("data", data);


        String strUrl;
        // The user's own hdbiz domain wins; the config default is used only when that domain is
        // empty.
        if (StringUtils.isEmpty(user.getHdbizDomain())) {
            strUrl = PersonHsxtConfig.getHdbizdomain();
        } else {
            strUrl = user.getHdbizDomain();
        }
        String url = strUrl + "/hsim-bservice/userCenter/queryUserInfoBycustId";
        UrlRequestUtils.post(activity, url, jo, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject jso = JSON.parseObject(json);
                    String retCode = jso.getString("retCode");
                    if("200".equals(retCode)){
                        JSONArray array = jso.getJSONArray("rows");
                        // Only the first row is read. An empty rows array throws here, the outer
                        // catch logs it, and nothing is saved.
                        JSONObject rows = array.getJSONObject(0);
                        //基本信息
                        JSONObject searchUserInfo = rows.getJSONObject("searchUserInfo");
                        ImUser imUser = JSON.parseObject(searchUserInfo.toJSONString(),ImUser.class);
                        // Reads the user from preferences again so the update builds on whatever
                        // is stored when the reply arrives, not on the copy taken when the request
                        // was sent.
                        User user = (User) Utils.getObjectFromPreferences();
                        user.setHeadPic(imUser.getHeadImage());
                        user.setNickName(imUser.getNickName());
                        user.setAge(imUser.getAge());
                        user.setSex(imUser.getSex());
                        user.setArea(imUser.getArea());
                        user.setHobby(imUser.getHobby());
                        user.setSign(imUser.getSign());
                        user.setProvince(imUser.getProvince());
                        user.setCity(imUser.getCity());
                        // The server mobile fills the field only when no local number exists, so a
                        // mobile already stored is kept.
                        if(StringUtils.isEmpty(user.getMobile())){
                            user.setMobile(imUser.getMobile());
                        }
                        Utils.saveObjectToPreferences(user);
                        homeView.refreshUserDetail(user);
                    }else if("208".equals(retCode)){
                        try {
                            Utils.noLogin(activity, "orange");
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached for 200 and for any other code except 208; an exception thrown above
                    // also skips it.
                    HSHud.dismiss();
                } catch (Exception e) {
                    if (e != null) {
                        HSLoger.debug(e.getMessage(), e);
                    }
                }
            }
        });
    }
    /**
     * 获取地区
     */
    public void getCityV3(){
        // Requests the province tree for country number 156 without a progress dialog. Every
        // province's city list is flattened into one list, each city tagged with its province
        // name, and the provinces are collected separately. Both lists are saved under CITYS_INFO
        // and PROVINCES_INFO. A failure leaves the cached lists as they were.
        StringParams params = new StringParams();
        params.put("countryNo", "156");
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_LCS_QUERYPROVINCETREE);
        UrlRequestUtils.getNoDialog(activity, url, params, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                try {
                    JSONObject jso = JSON.parseObject(json);
                    // A reply without retCode makes equals throw; the catch below prints it and
                    // nothing is saved.
                    if(jso != null && jso.getString("retCode").equals("200")){
                        JSONArray data = jso.getJSONArray("data");
                        if (data != null) {
                            List<CityBean> citys = new ArrayList<>();
                            List<ProvincesBean> provinceBean = new ArrayList<>();
                            for(int i=0;i<data.size();i++){
                                JSONObject obj = data.getJSONObject(i);
                                JSONArray jCitys = obj.getJSONArray("citys");
                                JSONObject province = obj.getJSONObject("province");
                                String provinceName = province.getString("provinceName");

                                // Example: two provinces with 3 and 5 cities give a citys list of
                                // 8 entries and a provinceBean list of 2 entries.
                                List<CityBean> cityBeen = JSON.parseArray(jCitys.toString(),CityBean.class);
                                for(CityBean bean : cityBeen){
                                    bean.setProvinceName(provinceName);
                                }
                                citys.addAll(cityBeen);
                                provinceBean.add(JSON.parseObject(province.toString(),ProvincesBean.class));
                            }
                            // Saved only when the data array exists; an empty array saves two
                            // empty lists.
                            CityBean cityBean = new CityBean();
                            cityBean.setCitys(citys);
                            Utils.saveObjectToPreferences(PersonHsxtConfig.CITYS_INFO,cityBean);

                            ProvincesBean bean = new ProvincesBean();
                            bean.setProvinces(provinceBean);
                            Utils.saveObjectToPreferences(PersonHsxtConfig.PROVINCES_INFO,bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
    /**重要信息查询变更周期信息*/
    public void getCheckChangePeriodV3(){
        // Queries the important-information change period for the cached custId. The request runs
        // with MainActivity.main as context, while result fragments go through the presenter's
        // activity. On network failure the finish fragment opens with no bundle.
        final User user = (User)Utils.getObjectFromPreferences();
        if (user == null) {
            return;
        }
        StringParams params = new StringParams();
        params.put("custId",user.getCustId());

        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_PROFILE_CARDHOLDERCONTROLLER_CHECKCHANGEPERIODV3);

        UrlRequestUtils.get(MainActivity.main, url, params, new ServiceCallback() {
            @Override
            public void onFailure(String msg) {
                HSHud.dismiss();
                FragmentUtils.addFragment(activity,new HsxtImportantFinishRecFragment(),fragment,null, R.id.content);
            }

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                try {
                    org.json.JSONObject jso = JSONUtil.getJsonObject(json);
                    String retCode = jso.getString("retCode");
                    Log.i("retCode is ", retCode);
                    if("215".equals(retCode)){

                    }
                    // Routing for a 200 reply: isChange "1" opens the reviewing fragment. isChange
                    // "0" with status, apprDate and apprRemark all empty opens the change form.
                    // isChange "0" with status "2" opens the finish fragment with apprDate and
                    // changeItem. isChange "0" with any other non-empty status opens the
                    // not-passed fragment with apprDate and apprRemark.
                    if(!StringUtils.isEmpty(retCode) && "200".equals(retCode) ){
                        org.json.JSONObject data = jso.getJSONObject("data");
                        if(data != null && data.getString("isChange").equals("0")){
                            // Marked "0" only on the isChange "0" path; the save after the
                            // branches stores it.
                            user.setImportantInfoStatus("0");
                            String apprRemark2 = data.optString("apprRemark");
                            // True only when no change record exists yet. org.json getString
                            // throws for a missing key, and the catch then skips the save.
                            boolean isChange = StringUtils.isEmpty(data.getString("status")) && StringUtils.isEmpty(data.getString("apprDate")) && StringUtils.isEmpty(apprRemark2);

                            // When status is empty but apprDate or apprRemark is set, neither
                            // inner branch runs and no fragment is opened.
                            if(!isChange){
                                String status = data.getString("status");
                                if(!StringUtils.isEmpty(status) && status.equals("2")){// 2表示已修改
                                    Bundle bundle =new Bundle();
                                    bundle.putString("apprDate", data.getString("apprDate"));//申请时间
                                    bundle.putString("changeItem", StringUtils.isEmpty(data.getString("changeItem"))?"":data.getString("changeItem"));//修改内容
                                    FragmentUtils.addFragment(activity, new HsxtImportantFinishRecFragment(), fragment, bundle, R.id.content);
                                }else if(!StringUtils.isEmpty(status)){
                                    Bundle bundle =new Bundle();
                                    bundle.putString("apprDate", data.getString("apprDate"));//申请时间
                                    String apprRemark = data.optString("apprRemark");
                                    if(!StringUtils.isEmpty(apprRemark)){
                                        bundle.putString("apprRemark",apprRemark);
                                    }else{
                                        bundle.putString("apprRemark","");
                                    }
                                    FragmentUtils.addFragment(activity, new HsxtImportantChangeNoPassRecFragment(), fragment, bundle, R.id.content);
                                }
                            }else{
                                FragmentUtils.addFragment(activity, new HsxtImprotantChangeRecFragment(), fragment,null, R.id.content);
                            }

                        }else if(data.getString("isChange").equals("1")){
                            FragmentUtils.addFragment(activity, new HsxtImportantReviewingRecFragment(), fragment,null, R.id.content);
                        }
                        // Runs for every 200 reply that parsed without exception, including the
                        // isChange "1" case, where the user object is unchanged.
                        Utils.saveObjectToPreferences(user);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**查询用户状态*/
    public void searchUserStatus(){
        // With no cached user, or with the kicked-offline flag set, the view shows the offline
        // state and no request is sent.
        user = (User) Utils.getObjectFromPreferences();
        if (user == null || ApplicationHelper.helper.kickedOffline) {
            homeView.showKickedOffline();
            return;
        }
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_PERSON_CARD_STATE);
        StringParams params = new StringParams();
        params.put("custId", user.getCustId());
        params.put("time", System.currentTimeMillis() + "");
        if(!user.getCardHolder()){
            params.put("userType", "1");//usertype 1:非持卡用户 2:持卡用户
        }else{
            params.put("userType", "2");
        }
        UrlRequestUtils.getNoDialog(activity, url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject object = JSON.parseObject(json);
                    Object retCode = object.get("retCode");
                    // retCode is turned into a string so that a numeric 200 and a string "200"
                    // both match.
                    String ret = retCode + "";
                    if (!StringUtils.isEmpty(ret) && "200".equals(ret)) {
                        if (!StringUtils.isEmpty(object.getString("data"))) {
                            try {
                                PersonStateBean personStateBean = FastJsonUtils.getSingleBean(object.getString("data"), PersonStateBean.class);
                                // Flags are stored as trimmed text of the bean values, e.g. an int
                                // 1 becomes "1".
                                user.setIsAuthEmail((personStateBean.getAuthEmail() + "").trim());//是否邮箱绑定
                                user.setIsAuthMobile((personStateBean.getAuthMobile() + "").trim());//是否手机绑定
                                user.setIsBindBank((personStateBean.getBindbank() + "").trim());//是否银行绑定
                                // Email and mobile are copied only when the server value is
                                // non-empty and the matching auth flag equals 1.
                                if(!StringUtils.isEmpty(personStateBean.getEmail()) && personStateBean.getAuthEmail() == 1){//邮箱绑定成功之后，赋值到本地user
                                    user.setEmail(personStateBean.getEmail());
                                }
                                if(!StringUtils.isEmpty(personStateBean.getMobile()) && personStateBean.getAuthMobile() == 1){//手机绑定成功之后，赋值到本地user
                                    user.setMobile(personStateBean.getMobile());
                                }
                                Utils.saveObjectToPreferences(user);
                                // The view is told only after the save. If bean parsing throws,
                                // the save is skipped and the view is not told.
                                homeView.searchStatusSuccess(personStateBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ("215".equals(retCode)) {
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });

    }

    /**获取个人注册实名认证信息 */
    public void getPerRealnameAuthInfoV3(){
        // Fetches the personal real-name authentication record and opens the fragment that matches
        // its state; a network failure only dismisses the hud.
        final User user = (User)Utils.getObjectFromPreferences();
        if (user == null) {
            return;
        }
        StringParams params = new StringParams();
        params.put("perCustId",user.getCustId());

        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_PROFILE_CARDHOLDERCONTROLLER_PERREALNAMEAUTHINFO);

        UrlRequestUtils.get(activity, url, params, new ServiceCallback() {
            @Override
            public void onFailure(String msg) {
                HSHud.dismiss();
            }

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                try {
                    org.json.JSONObject jso = JSONUtil.getJsonObject(json);
                    int retCode = jso.getInt("retCode") ;
                    if (retCode == 200) {
                        // A JSON null, or no data object at all, means no record exists, so the
                        // authentication form opens with isRealName true.
                        if((org.json.JSONObject.NULL == jso.get("data"))||(jso.getJSONObject("data") == null)){
                            //需要跳转到实名认证页面
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isRealName", true);
                            FragmentUtils.addFragment(activity, new HsxtRealNameAuthRecFragment(), fragment, bundle, R.id.content);
                        }else{
                            org.json.JSONObject result = jso.getJSONObject("data");
                            if(result!=null){
                                String verifyStatusAuth = result.getString("status");
                                String verifyAppReasonAuth = result.getString("apprContent");
                                // Status "0" or "1" opens the reviewing fragment. Status "3" or
                                // "4" opens the not-passed fragment with the reason, name and
                                // entName from the reply, plus the certificate number and type
                                // from the cached user. Any other status opens the finished
                                // fragment with no bundle.
                                if("1".equals(verifyStatusAuth) || "0".equals(verifyStatusAuth)){
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isRealName", true);
                                    FragmentUtils.addFragment(activity, new HsxtRealNameAuthReviewingRecFragment(), fragment, bundle, R.id.content);
                                }else if("3".equals(verifyStatusAuth) || "4".equals(verifyStatusAuth)){
                                    Bundle bundle = new Bundle();
                                    bundle.putString("verifyAppReason", verifyAppReasonAuth);
                                    bundle.putString("realName", result.getString("name"));
                                    bundle.putString("entName", result.getString("entName"));
                                    bundle.putString("cerNo", user.getCreNo());
                                    bundle.putString("cerType", user.getCreType());
                                    FragmentUtils.addFragment(activity, new HsxtRealNameAuthNoPassRecFragment(), fragment, bundle, R.id.content);
                                }else{
                                    FragmentUtils.addFragment(activity, new HsxtRealNameAuthReviewFinishRecFragment(), fragment,null, R.id.content);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException, such as a missing retCode, status, apprContent or name
                    // field, falls back to the same authentication form as a missing record.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isRealName", true);
                    FragmentUtils.addFragment(activity, new HsxtRealNameAuthRecFragment(), fragment, bundle, R.id.content);
                }
            }
        });
    }

    public void getHsCardStatusInfo(String resNo){
        final User user = (User) Utils.getObjectFromPreferences();
        if (user == null || ApplicationHelper.helper.kickedOffline) {
            homeView.showKickedOffline();
            return;
        }
        // cardStatus defaults to "1" and is replaced by the data string only for retCode 200 with
        // non-null data. For example, retCode 500 still passes "1" to showCardStatus. A network
        // failure only logs the message.
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_SEARCH_CARD_STATUS);
        StringParams params = new StringParams();
        params.put("resNo", resNo);
        params.put("time", System.currentTimeMillis() + "");
        UrlRequestUtils.get(activity, url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                org.json.JSONObject jso = JSONUtil.getJsonObject(json);
                try {
                    int retCode = jso.getInt("retCode") ;
                    String cardStatus = "1";
                    if(retCode == 200){
                        if(org.json.JSONObject.NULL != jso.get("data")){
                            cardStatus = jso.getString("data");
                        }
                    }
                    homeView.showCardStatus(cardStatus);
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                HSLoger.systemOutLog("msg-------->"+msg);
            }
        });
    }

    /** 查询实名认证信息 请求个人基本信息 更新视图 */
    public void requestPersonInfo(Context context,final Handler handler) {
        // Fetches the real-name info and reports through the handler rather than the view; with no
        // cached user it returns before any request.
        final User userModel = (User) Utils.getObjectFromPreferences();
        String  url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMER_SEARCHREALNAMEAUTHINFO);
        StringParams params = new StringParams();
        if (userModel == null) {
            return;
        }
        params.put("custId", userModel.getCustId());
        params.put("time", System.currentTimeMillis() + "");
        UrlRequestUtils.getNoDialog(context, url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    if (!StringUtils.isEmpty(jsonObject.getString("retCode")) && "200".equals(jsonObject.getString("retCode"))) {
                        JSONObject result = jsonObject.getJSONObject("data");
                        if(result!=null){
                            User user = (User) Utils.getObjectFromPreferences();
                            // realName is first set from userName and then overwritten by entName
                            // when cerType is 3, so cerType 1 keeps userName. A missing cerType
                            // fails to unbox and throws, and the catch then skips both the save
                            // and the message.
                            user.setIsRealnameAuth(result.getString("realNameStatus"));
                            user.setRealName(result.getString("userName"));
                            if(result.getInteger("cerType") != 3){
                                user.setRealName(result.getString("userName"));
                            }else{
                                user.setRealName(result.getString("entName"));
                            }
                            Utils.saveObjectToPreferences(user);
                            // The message is sent only after the save, so the handler's receiver
                            // reads the updated user from preferences.
                            Message message = handler.obtainMessage();
                            message.what = REALNAMESTATUS;
                            handler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                HSLoger.systemOutLog("msg----->" + msg);
            }
        });
    }

}
