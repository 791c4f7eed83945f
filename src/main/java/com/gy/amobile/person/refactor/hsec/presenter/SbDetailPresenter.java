/*
 * Builds the bundles and network requests behind a goods or service detail screen: a chat with a
 * goods card, the share dialog, the item detail load, adding or removing an item favorite,
 * favoriting a shop, and the booking form. share() downloads the first picture on a worker thread,
 * then posts to the share SDK's UI handler, which calls showShare() with the local path or with
 * null. The item favorite methods read the logged-in User from preferences and send nothing when
 * it is absent. The static shop favorite prompts for login instead. Network replies reach the
 * caller's Handler under a message code, which is passed in except for the shop favorite's fixed
 * 1001.
 */
package com.gy.amobile.person.refactor.hsec.presenter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.GoodsDetailBean;
import com.gy.amobile.person.refactor.hsec.view.SBServiceOrderSubmitFragment;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.view.ImChatMessageFragment;
import com.gy.amobile.person.refactor.im.view.ImSelectContactsFragment;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the goods and service detail screen. It builds the chat, share, favorite and
 * booking requests and passes each downloaded share image path from its download thread to its
 * share dialog.
 */
public class SbDetailPresenter {
    private String shareImagePath;

    /**
     * 跳转到会话窗口
     */
    public void intentForward(final GoodsDetailBean bean, FragmentActivity context, Fragment targetFragment) {
        try {
            // If any of the three is missing, the method returns quietly and no fragment is added.
            if (bean == null || context == null || targetFragment == null)
                return;

            Bundle bundle = new Bundle();
            // The logo is optional, so without it the chat header icon is stored as null.
            bundle.putString("to_msg_icon", bean.getCompanyLogo() != null ? bean.getCompanyLogo().getP300x300() : null);
            bundle.putString("nick_name", bean.getVshopName());
            bundle.putString("resNo", bean.getCompanyResourceNo());
            // A null or empty shop id is stored as an empty string, so the merchantId key is
            // always present in the bundle.
            if (StringUtils.isEmpty(bean.getVshopId())) {
                bundle.putString("merchantId", "");
            } else {
                bundle.putString("merchantId", bean.getVshopId());
            }
            // Both flags are set together, so the conversation is a shop chat that carries the
            // goods card built from the fields below.
            bundle.putBoolean("isShopMsg", true);
            bundle.putBoolean("isGoodsMsg", true);

            List<GoodsDetailBean.PicsBean> pics = bean.getPics();
            // Only the first picture's 340x340 URL is used, and with no pictures the goodsUrl key
            // is left out.
            if (pics != null && pics.size() > 0) {
                String url = pics.get(0).getP340x340();
                bundle.putString("goodsUrl", url);
            }
            bundle.putString("goodsTitle", bean.getName());
            bundle.putString("goodsMsg", bean.getItemSummary());
            // Price and PV are stored as the text Utils.formatPrice returns, not as numbers.
            bundle.putString("goodsPrice", Utils.formatPrice(bean.getPrice()));
            bundle.putString("goodsPv", Utils.formatPrice(bean.getPv()));
            bundle.putString("companyCustId", bean.getCompanyCustId());
            // The company customer id is put twice: as companyCustId and as the chat recipient
            // under the key to.
            bundle.putString("to", bean.getCompanyCustId());
            FragmentUtils.addNoDrawingFragment(context, new ImChatMessageFragment(), targetFragment, bundle, R.id.content);
        } catch (Exception e) {
            // Any exception while building the bundle is only printed, and no chat screen opens.
            e.printStackTrace();
        }
    }

    /**
     * 分享
     *
     * @param bean
     * @param imagePath 载入的图片路径
     * @param context
     */
    public void showShare(GoodsDetailBean bean, String imagePath, final Context context, final boolean isService) {
        // bean must be non-null because its getters are called without a check; share() performs
        // that check before it calls this.
        final GoodsDetailBean detailBean = bean;
        // The preview URL and name are joined with three spaces and cut to 140 characters. For
        // example, a 120-character URL plus 3 spaces plus a 30-character name gives 153, so only
        // the first 17 characters of the name survive.
        String text = detailBean.getItemPreviewUrl() + "   " + detailBean.getName();
        if (text.length() > 140)
            text = text.substring(0, 140);
        HSLoger.debug("bean.getItemUrl()--" + detailBean.getItemPreviewUrl());
        OnekeyShare oks = new OnekeyShare();
        // Single sign-on is turned off for platform authorization during this share.
        oks.disableSSOWhenAuthorize();

        oks.setTitle(detailBean.getName());
        oks.setText(text);
        // imagePath is null when share() could not download the picture.
        oks.setImagePath(imagePath);
        oks.setComment(detailBean.getItemSummary());
        oks.setSite(context.getString(R.string.app_name));
        // The three link fields are set only when a preview URL exists.
        if (!StringUtils.isEmpty(detailBean.getItemPreviewUrl())) {
            oks.setTitleUrl(detailBean.getItemPreviewUrl());
            oks.setUrl(detailBean.getItemPreviewUrl());
            oks.setSiteUrl(detailBean.getItemPreviewUrl());
        }
        // Adds a custom entry with the app logo to the share panel. Its click forwards the item
        // into the in-app contact picker rather than to an outside platform.
        oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_hs), context.getString(R.string.hs_contacts), new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                try {
                    // The user is read when the entry is clicked, not when the dialog opens.
                    User user = (User) Utils.getObjectFromPreferences();
                    if (user == null) {
                        Utils.noLogin(context, "orange");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("prod_name", detailBean.getName());
                        bundle.putString("ent_vshopid", detailBean.getVshopId());
                        bundle.putString("prod_id", detailBean.getId());
                        // With a null or empty picture list this line throws. The catch below
                        // prints the error and no picker opens.
                        bundle.putString("msg_imageNailsUrl", detailBean.getPics().get(0).getP340x340());
                        // prod_type is B when the caller flags a service and A otherwise.
                        if (isService)
                            bundle.putString("prod_type", "B");
                        else
                            bundle.putString("prod_type", "A");

                        // Replaces the content of R.id.content in the static MainActivity.main
                        // activity, not in the context the dialog was shown with.
                        FragmentUtils.replaceFragment(MainActivity.main, new ImSelectContactsFragment(), bundle, R.id.content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        oks.show(context);
    }

    /**
     * 得到商品详情数据
     *
     * @param itemId
     * @param context
     * @param handler
     * @param msgWhat
     */
    public void reqNewDetail(String itemId, Context context, Handler handler, int msgWhat) {
        // With a null context no request is sent, so the handler never receives msgWhat.
        if (context == null)
            return;
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_ITEMDETAIL);
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("itemId", itemId);
        // Sends a GET with itemId. The reply is parsed as a GoodsDetailBean and delivered to
        // handler under msgWhat.
        UrlRequestUtils.requestForSingle(context, url, mapParams,
                HttpMethod.GET, true, handler, GoodsDetailBean.class, msgWhat);
    }

    /**
     * 取消关注商品
     * <p>
     * 参数：商品编号itemId,商家编号virtualShopId,是否持卡hasCard
     */
    public void reqCancelConcernshop(String itemId, Context context, GoodsDetailBean bean, Handler handler, int what) {
        // Without a logged-in user nothing is sent and the handler gets no reply.
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_DELETE_FAVORITE_ITEMS);
            StringParams map = new StringParams();
            map.put("itemId", itemId);
            map.put("virtualShopId", bean.getVshopId());
            // hasCard is c for a card holder and nc otherwise. The save call sends the same flag,
            // but under the name isCard.
            if (user.getCardHolder())
                map.put("hasCard", "c");
            else
                map.put("hasCard", "nc");
            // The current time in milliseconds is sent as time, so the parameters differ on every
            // call.
            map.put("time", System.currentTimeMillis() + "");
            UrlRequestUtils.get(context, url, map, handler, what);
        }
    }

    /**
     * 关注商品
     * <p>
     * 参数：商品编号itemId,商家编号virtualShopId,资源号resourceNo,是否持卡isCard
     *
     * @param context
     */
    public void reqConcernshop(String itemId, Context context, GoodsDetailBean bean, Handler handler, int what) {
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SHOP_CONTROLLER_SAVE_FAVORITE_ITEM);
            StringParams map = new StringParams();
            map.put("itemId", itemId);
            map.put("virtualShopId", bean.getVshopId());
            // Unlike the remove call, saving also sends the user's resource number.
            map.put("resourceNo", user.getResNo());
            map.put("time", System.currentTimeMillis() + "");
            if (user.getCardHolder())
                map.put("isCard", "c");
            else
                map.put("isCard", "nc");
            UrlRequestUtils.get(context, url, map, handler, what);
        }
    }

    /**
     * 关注商家
     * <p>
     * 参数：用户编号userId,商家编号virtualShopId,资源号resNo,接入渠道channelType无线端40
     *
     * @param context
     */
    public static void reqConcernshop(FragmentActivity context, String vShopId, Handler handler) {
        final User user = (User) Utils.getObjectFromPreferences();
        // With no user, a not-logged-in toast and the login prompt are shown, and the method
        // returns before building the request.
        if (user == null) {
            try {
                ViewInject.toast(ApplicationHelper.getInstatnce().getResources().getString(R.string.not_login));
                Utils.noLogin(context, "orange");
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SHOP_CONTROLLER_SAVE_FAVORITE_SHOP);
        StringParams map = new StringParams();
        map.put("userId", user.getCustId());
        map.put("virtualShopId", vShopId);
        map.put("resNo", user.getResNo());
        map.put("token", user.getToken());
        // channelType 40 and isCard c are sent on every call, whatever the user's card status.
        map.put("channelType", "40");
        map.put("isCard", "c");
        // The reply always arrives under message code 1001, so the caller's handler must react to
        // that value.
        UrlRequestUtils.get(context, url, map, handler, 1001);

    }

    /**
     * 得到分享的图片
     */
    public void share(final Context context, final GoodsDetailBean detailBean, final boolean isService) {
        // A null bean only shows the load-failure toast, and no thread starts.
        if (detailBean == null) {
            ViewInject.toast(ApplicationHelper.getInstatnce().getResources().getString(R.string.apply_net_data_failed));
        } else {
            new Thread() {
                @Override
                public void run() {
                    String imagePath = null;
                    try {
                        String icon = "";
                        // Without pictures, icon stays empty and the download call still runs with
                        // it.
                        if (detailBean != null && detailBean.getPics() != null && detailBean.getPics().size() > 0) {
                            icon = detailBean.getPics().get(0).getP340x340();
                        }
                        NetworkHelper networkHelper = new NetworkHelper();
                        // The result is kept for this share only. If the download throws, no
                        // image path is used.
                        imagePath = networkHelper.downloadCache(context, icon, "videos", true, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    // The path is copied into a final local so the anonymous callback can capture
                    // it.
                    final String path = imagePath;
                    // showShare is posted through the SDK's UIHandler under message code 1 after a
                    // 100 ms delay, rather than called from this worker thread.
                    UIHandler.sendEmptyMessageDelayed(1, 100, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            showShare(detailBean, path, context, isService);
                            // Returning false reports the message as not handled; by then the
                            // share dialog has already been started.
                            return false;
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * 提交预约
     */
    public void commitOrdering(FragmentActivity context, Commodity sb, Fragment targetFragment, String vShopId) {
        // Opens the booking form over targetFragment, passing the commodity as a Serializable and
        // the shop id under vShopId.
        SBServiceOrderSubmitFragment serviceFrg = new SBServiceOrderSubmitFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("commodity", sb);
        bundle.putString("vShopId", vShopId);
        FragmentUtils.addNoDrawingFragment(context, serviceFrg, targetFragment, bundle, R.id.content);
    }
}
