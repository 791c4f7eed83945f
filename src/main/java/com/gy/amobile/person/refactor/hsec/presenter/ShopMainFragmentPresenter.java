/*
 * Drives a shop's main screen: it loads the store information, follows or unfollows the shop, and
 * opens a map fragment or a chat fragment for it. Requests go through AnalyzeUtils with this
 * presenter's own Handler. The Handler dispatches on msg.what (200 for success, 201 for failure)
 * and then on msg.arg1, the request code. It stores the returned StoreInf and calls the matching
 * IShopMainView method. showMap and contactCustomerService need the storeInf that a successful
 * reqShopMainInfo stores, so that request must finish first. The user is read from preferences
 * once, in the constructor, and the follow calls do nothing when it is null.
 */
package com.gy.amobile.person.refactor.hsec.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.gy.amobile.person.AnalyzeUtils;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.model.StoreInf;
import com.gy.amobile.person.refactor.hsec.model.SundryPicSize;
import com.gy.amobile.person.refactor.hsec.view.BaiduMapFragment;
import com.gy.amobile.person.refactor.hsec.view.ShopMainFragment;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.view.ImChatMessageFragment;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import java.util.HashMap;
import java.util.Map;

public class ShopMainFragmentPresenter {

    public static final int GETSHOPINFO = 1000;// 获取商圈商铺信息
    public static final int CONCERNSHOP = 1001;
    private static final int HOTITEM = 10015;// 热销商品
    private static final int CANCELCOLLECTIONGOODS = 1004;

    private FragmentActivity mContext;
    private IShopMainView mIShopMainView;
    /**
     * Stays null until a successful GETSHOPINFO reply arrives. A reply with a null object does not
     * reset it.
     */
    private StoreInf storeInf; // 商圈信息
    private String shopId;
    private int pageSize = 10; //每页数据请求条数
    private int currentPageIndex = 1; //当前请求页
    private User user; //用户信息

    public ShopMainFragmentPresenter(IShopMainView iShopMainView, String shopId, FragmentActivity context) {
        this.mContext = context;
        this.mIShopMainView = iShopMainView;
        this.shopId = shopId;
        // The user is read only here, so a login that happens after construction is not seen by
        // this instance.
        this.user = (User) Utils.getObjectFromPreferences();
    }


    /**
     * The shopId argument is used, not the field, so the two can differ.
     */
    public void reqShopMainInfo(String shopId) {
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.HSSB_SHOPS_STORE_INFORMATION);
        HSLoger.debug("vShopId is " + shopId);
        String landmark = ApplicationHelper.helper.getLatitude()+","+ApplicationHelper.helper.getLongitude();
        url = AnalyzeUtils.getShopInfoUrl3(url, shopId, landmark);
        // The reply reaches the handler with arg1 set to GETSHOPINFO, and the handler then stores
        // it in storeInf.
        AnalyzeUtils.getSingleBeanNoDialog(mContext, url, handler, GETSHOPINFO, StoreInf.class, MainActivity.main);
    }

    public void showMap(HSBaseFragment hsBaseFragment) {
         // Without loaded store information, a failure toast is shown and no map opens.
         if (storeInf == null) {
        	 ViewInject.toast(mContext.getString(R.string.point_account_get_msg_failed));
             return;
         }
         // On x86 devices the map is refused with a toast.
         if (ApplicationHelper.isX86) {
        	 ViewInject.toast(mContext.getString(R.string.unsupport_baidu));
        	 return;
         }
         
		 storeInf.getLandMark();
         Bundle args = new Bundle();
         args.putSerializable("storeInf", storeInf);
         args.putSerializable("ShopId", shopId);
         // The city comes from ApplicationHelper.markCity, not from storeInf.
         args.putSerializable("City", ApplicationHelper.markCity);
         args.putSerializable("Addr", storeInf.getAddr());
         BaiduMapFragment mapFragment = new BaiduMapFragment();
         FragmentUtils.addFragment(mContext, mapFragment, hsBaseFragment, args, R.id.content);

    }

    /**
     * With no stored user, this returns silently with no toast.
     */
    public void reqConcernshop() {
        if (null == user) {
            return;
        }
        String contactUrl = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SHOP_CONTROLLER_SAVE_FAVORITE_SHOP);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", user.getCustId());
        params.put("virtualShopId", shopId);
        params.put("resNo", user.getResNo());
        params.put("token", user.getToken());
        params.put("channelType", "40");
        // isCard is "c" for card holders and "nc" for everyone else. The cancel request below uses
        // the same rule.
        if(user.getCardHolder()){
            params.put("isCard", "c");
        }else{
            params.put("isCard", "nc");
        }
        // All parameters are folded into the URL by makeURL.
        contactUrl = AnalyzeUtils.makeURL(contactUrl, params);
        // A null bean class is passed. The handler looks only at arg1 for this request and never
        // reads obj.
        AnalyzeUtils.getSingleBean(mContext, contactUrl, handler, CONCERNSHOP, null, MainActivity.main);
    }

    public void reqCancelConcernshop() {
        if (null == user) {
            return;
        }

        String contactUrl = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_DELETE_FAVORITE_SHOP);
        Map<String, Object> params = new HashMap<String, Object>();
        // The single shopId is sent under virtualShopIdList. Unlike the follow request, no userId,
        // resNo or token is added.
        params.put("virtualShopIdList", shopId);
        if(user.getCardHolder()){
        	params.put("isCard", "c");
        }else{
        	params.put("isCard", "nc");
        }
        contactUrl = AnalyzeUtils.makeURL(contactUrl, params);
        AnalyzeUtils.getSingleBean(mContext, contactUrl, handler, CANCELCOLLECTIONGOODS, null, MainActivity.main);
    }

    public void contactCustomerService(ShopMainFragment shopMainFragment) {
        if (storeInf == null) {
        	ViewInject.toast(mContext.getString(R.string.apply_net_data_failed));    			
            return;
        }
        // When Utils.checkIsLoginIn returns false, this method shows nothing further and returns.
        boolean isLogin = Utils.checkIsLoginIn(mContext);
        if (!isLogin) {
            return;
        } else {
            // A shop with an empty resource number gets a toast instead of a chat.
            if (StringUtils.isEmpty(storeInf.getResourceNo())) {
                ViewInject.toast(mContext.getString(R.string.contract_seller_tips));
            } else {
                try {
                    Bundle bundle = new Bundle();
                    SundryPicSize logo = storeInf.getLogo();
                    if (logo != null) {
                        // The 300x300 logo variant is used for the chat icon, but only when a logo
                        // exists.
                        bundle.putString("to_msg_icon", storeInf.getLogo().getP300x300());
                    }
                    bundle.putString("merchantId", shopId);
                    bundle.putString("nick_name", storeInf.getVshopName());
                    bundle.putString("resNo", storeInf.getResourceNo());
                    bundle.putBoolean("isShopMsg", true);
                    // The shop's custId is sent both as companyCustId and as the message recipient
                    // "to".
                    bundle.putString("companyCustId", storeInf.getCustId());
                    bundle.putString("to", storeInf.getCustId());
                    final ImChatMessageFragment messageFragment = new ImChatMessageFragment();
                    FragmentUtils.addNoDrawingFragment(mContext, messageFragment, shopMainFragment, bundle, R.id.content);
                } catch (Exception e) {
                    // Any exception while building or adding the fragment is only printed.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The Handler is created while the presenter is being constructed, so it uses that thread's
     * Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes other than 200 and 201, and unknown arg1 values, are ignored.
            switch (msg.what) {
                case 200:
                    switch (msg.arg1) {
                        case GETSHOPINFO:// 商圈信息
                            // A success with a null object leaves storeInf and the view unchanged.
                            if (msg.obj != null) {
                                storeInf = (StoreInf) msg.obj;
                                mIShopMainView.showShopInfos(storeInf);
                            }
                            break;
                        case CONCERNSHOP:// 关注商铺
                            mIShopMainView.concernShop();
                            break;
                        case CANCELCOLLECTIONGOODS:// 取消关注商铺
                            mIShopMainView.cancelShop();
                            break;
                    }
                    break;
                case 201:
                    switch (msg.arg1) {
                        case GETSHOPINFO:
                            ViewInject.toast(mContext.getString(R.string.apply_shop_info_failed));
                            // When loading the shop information fails, a toast is shown and the
                            // view hides its header.
                            mIShopMainView.hiddenHead();
                            break;
                        case CONCERNSHOP:// 关注商铺失败
                            ViewInject.toast(mContext.getString(R.string.focus_failed));
                            break;
                        case CANCELCOLLECTIONGOODS:// 取消关注失败
                            ViewInject.toast(mContext.getString(R.string.cancel_focus_failed));
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * The view implements these callbacks. This presenter calls all of them except
     * showViewPagerGood.
     */
    public interface IShopMainView {
        void showShopInfos(StoreInf storeInf);
        void concernShop();
        void cancelShop();
        void hiddenHead();
        void showViewPagerGood(String shopId);
    }
}
