/*
 * Builds and sends the requests behind shop-list screens: second-level category lists,
 * seller-service or payment-mode filter options, a fixed sort option, and paged shop searches.
 * Each request method takes a URL from PersonHsxtConfig and ApiUrlV3, adds a parameter map, query
 * string or JSON body, and passes it to UrlRequestUtils or AnalyzeUtils together with the caller's
 * Handler and a what code. All three getShopList overloads use the what code 2000. The two static
 * methods fill a SellerServiceRecPopupWindow through setCheckBox instead of using a Handler. No
 * instance state is kept, so calls can be made in any order.
 */
package com.gy.amobile.person.refactor.hsec.presenter;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.AnalyzeUtils;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.model.CityArea;
import com.gy.amobile.person.refactor.hsec.model.ECHomeBean;
import com.gy.amobile.person.refactor.hsec.model.ShopListBean;
import com.gy.amobile.person.refactor.hsec.model.TakeOutCategoryBean;
import com.gy.amobile.person.refactor.hsec.view.SellerServiceRecPopupWindow;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.HSLoger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShopListsPresenter {
    
    public static final int TWOCLASSIFICATION = 2001;
    
    /** 
     * @Description: 获取2级分类     
     * @param @param context
     * @param @param nextOutCateCode ：如果是三级分类的nextoutcatecode为 二级分类的outcatecode
     */ 
    public void getTwoClassification(Context context, String nextOutCateCode, Handler handler, int what){
        // A null context sends nothing, so the handler gets no message from this call.
        if (null != context) {
            String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SBSHOPLISTDATA);
            Map<String,Object> params = new HashMap<String,Object>();
            // The caller's nextOutCateCode is sent unchanged as parentId.
            params.put("parentId", nextOutCateCode);//传入参数为，一级父分类id
            UrlRequestUtils.requestForList(context, url, params, HttpMethod.GET, false, handler, ECHomeBean.class, what);
        }
    }
    
           
    /** 
     * @Description: 获取外卖二级分类列表     
     * @param @param nextOutCateCode ：如果是三级分类的nextoutcatecode为 二级分类的outcatecode    
     */ 
    public void getWaiMaiTwoClassification(Context context, String nextOutCateCode, Handler handler, int what){
        // The parentId is appended to the query string as given, not passed through a params map,
        // and the context is not checked for null here.
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.HSSB_PAGE_CATE_BY_MODE)+"?parentId="+nextOutCateCode;
        // The response is parsed as a list of TakeOutCategoryBean and reported to the handler
        // under the caller's what code.
        AnalyzeUtils.getCacheBeanListNoDialog(context, url, handler, what, TakeOutCategoryBean.class);

    }
    
    /** 
     * @Description: 添加商圈合作类型筛选查询     
     */ 
    public static void getSellerServiceItem(final SellerServiceRecPopupWindow sellerServiceRecPopupWindow,String cateId,boolean isShowlabel,boolean isPayMode){
       // A LinkedHashMap keeps entries in the order the server returns them, so the popup's
       // checkboxes follow that order. The map is final because the anonymous callback captures
       // it.
       final LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
       String sellerServiceUrl = "";
       // isPayMode picks the order-type endpoint instead of the seller-service-item endpoint. Both
       // endpoints get the same JSON body.
       if(isPayMode){
           sellerServiceUrl = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.HSSB_ORDER_TYPE);
       }else{
           sellerServiceUrl = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.HSSB_SELLER_SERVICE_ITEM);
       }
       JSONObject jsonObject = new JSONObject();
       // The same value is sent as cateId when isShowlabel is true, and as cateCode otherwise.
       if(isShowlabel){
    	   jsonObject.put("cateId", cateId);
       }else{
    	   jsonObject.put("cateCode", cateId);
       }
       // The static MainActivity.main is used as the request context, not a context from the
       // caller.
       UrlRequestUtils.postNoDialog(MainActivity.main, sellerServiceUrl, jsonObject, new ServiceCallback() {
           @Override
           public void onSuccess(String resultValue) {
               super.onSuccess(resultValue);
               try {
                   JSONObject obj = JSON.parseObject(resultValue);
                   JSONArray jsonArray = null;
                   // retCode starts at -1, so a null body fails the 200 check below.
                   Integer retCode = -1;
                   if (null != obj) {
                       jsonArray = obj.getJSONArray("data");
                       retCode = obj.getInteger("retCode");//成功返回200
                   }
                   // The null check on retCode keeps a missing retCode from failing when the
                   // Integer is unboxed.
                   if (null != jsonArray && null != retCode && retCode == 200) {
                       for (int i = 0; i < jsonArray.size(); i++) {
                           JSONObject object = jsonArray.getJSONObject(i);
                           //保持顺序
                           if (null != object) {
                               // Every element's keys are merged into one map. A key that appears
                               // in more than one element keeps its first position but takes the
                               // last value. For example, [{"1":"A"},{"2":"B"},{"1":"C"}] gives
                               // {1=C, 2=B}.
                               for(String key:object.keySet()){
                                   hashMap.put(key, object.getString(key));
                               }
                           }
                       }
                       // The popup is updated only when at least one entry arrived. Empty data
                       // leaves its current checkboxes as they are.
                       if(null != hashMap && hashMap.size() > 0){
                           sellerServiceRecPopupWindow.setCheckBox(hashMap);
                       }
                   }
               } catch (Exception e) {
                   // Parse errors are only printed, and the popup is left unchanged.
                   e.printStackTrace();
               }
            };
            @Override
            public void onFailure(String resultValue){
                // On failure only the superclass handler runs, and the popup is not touched.
                super.onFailure(resultValue);
            };
       });
    }
    
    /**
     * No request is made here. The map holds one fixed entry under key "1", and it is passed
     * straight to the popup.
     */
    public static void getOrderingItem(final SellerServiceRecPopupWindow sellerServiceRecPopupWindow){
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
        hashMap.put("1","离我最近");
        if(null != hashMap && hashMap.size() > 0){
            sellerServiceRecPopupWindow.setCheckBox(hashMap);
        }
     }

    /**
     * In this overload the city is sent only when isReqCityCode is true, and "2201" in manProIds
     * is cleared before sending.
     */
    public void getShopList(String keyWord, Context context, int currentPageIndex, int pageSize, Handler handler
            , String manProIds, String serCodes, CityArea cityArea, String locationCode, String orderType, boolean isReq, int type, boolean isReqCityCode) {
        if (null != context) {
            // landmark is "latitude,longitude" from ApplicationHelper.helper, for example
            // "22.5,114.0".
            String landmark = ApplicationHelper.helper.getLatitude()+","+ApplicationHelper.helper.getLongitude();
            String tempUrl = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SHOPVSHOPS);
            Map<String, Object> params = new HashMap<String, Object>();
            // The page index and page size are sent as strings.
            params.put("currentPageIndex", currentPageIndex+"");
            params.put("pageSize",pageSize+"");
            params.put("landmark", landmark);
            params.put("vshopName", keyWord);
            params.put("manProIds", manProIds);
            // When manProIds is exactly "2201", the earlier put is overwritten and an empty string
            // is sent instead.
            if("2201".equals(manProIds)){
                params.put("manProIds", "");
            }
            params.put("serCodes", serCodes);
            // A type of 2 sends locationCode under the key townCode, and 3 sends it under
            // locationCode. Any other type sends neither key.
            switch (type) {
            case 2:
                //二级分类时用到的字段
                params.put("townCode", locationCode);
                break;
            case 3:
                //或传locationCode
                params.put("locationCode", locationCode);
                break;
            default:
                break;
            }
            params.put("orderType", orderType);
            if (isReqCityCode && cityArea != null) {
                params.put("cityCode", cityArea.getAreaCode());
                // cityCode always comes from cityArea. cityName is
                // ApplicationHelper.locationProvince when Utils.isHongkongMacaoAndTaiwan accepts
                // that province, and the area name otherwise.
                if (Utils.isHongkongMacaoAndTaiwan(ApplicationHelper.locationProvince)) {
                    params.put("cityName", ApplicationHelper.locationProvince);
                }else {
                    params.put("cityName", cityArea.getAreaName());
                }
            }
            HSLoger.debug("入参====="+ FastJsonUtils.getJsonString(params));
            // time is added after the debug log, so the logged parameters leave it out. It gives
            // each request its own timestamp value.
            params.put("time", System.currentTimeMillis());
            // Results always come back under the fixed what code 2000, whatever the caller is
            // handling. isReq is passed through unchanged.
            UrlRequestUtils.requestForList(context, tempUrl, params, HttpMethod.GET, isReq, handler, ShopListBean.class, 2000);
        }
    }
    
    /**
     * This overload matches the one above, except that manProIds is sent as given and the city is
     * sent whenever cityArea is non-null, always using the area name.
     */
    public void getShopList(String keyWord, Context context, int currentPageIndex, int pageSize, Handler handler
            , String manProIds, String serCodes, CityArea cityArea, String locationCode, String orderType, boolean isReq, int type) {
        if (null != context) {
            String landmark = ApplicationHelper.helper.getLatitude()+","+ApplicationHelper.helper.getLongitude();
            String tempUrl = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SHOPVSHOPS);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("currentPageIndex", currentPageIndex+"");
            params.put("pageSize",pageSize+"");
            params.put("landmark", landmark);
            params.put("vshopName", keyWord);
            params.put("manProIds", manProIds);
            params.put("serCodes", serCodes);
            switch (type) {
            case 2:
            	//二级分类时用到的字段
            	params.put("townCode", locationCode);
            	break;
            case 3:
            	//或传locationCode
            	params.put("locationCode", locationCode);
            	break;
            default:
            	break;
            }
            params.put("orderType", orderType);
            if (cityArea != null) {
                params.put("cityCode", cityArea.getAreaCode());
                params.put("cityName", cityArea.getAreaName());
            }
            HSLoger.debug("入参====="+ FastJsonUtils.getJsonString(params));
            params.put("time", System.currentTimeMillis());
            UrlRequestUtils.requestForList(context, tempUrl, params, HttpMethod.GET, isReq, handler, ShopListBean.class, 2000);
        }
    }
    
    /**
     * This overload takes the landmark string from the caller instead of the device coordinates.
     * It sends locationCode on every call, with no type switch.
     */
    public void getShopList(String keyWord, Context context, int currentPageIndex, int pageSize, Handler handler
            , String manProIds, String serCodes, CityArea cityArea, String locationCode, String orderType, boolean isReq, String localtion) {
        if (null != context) {
            String tempUrl = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SHOPVSHOPS);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("currentPageIndex", currentPageIndex+"");
            params.put("pageSize",pageSize+"");
            params.put("landmark", localtion);
            params.put("vshopName", keyWord);
            params.put("manProIds", manProIds);
            params.put("serCodes", serCodes);
            //或传locationCode
            params.put("locationCode", locationCode);
            params.put("orderType", orderType);
            if (cityArea != null) {
                params.put("cityCode", cityArea.getAreaCode());
                params.put("cityName", cityArea.getAreaName());
            }
            HSLoger.debug("入参====="+ FastJsonUtils.getJsonString(params));
            params.put("time", System.currentTimeMillis());
            UrlRequestUtils.requestForList(context, tempUrl, params, HttpMethod.GET, isReq, handler, ShopListBean.class, 2000);
        }
    }
}
