/*
 * Deep-copies serializable objects with a round trip through an in-memory byte stream, and loads
 * shop logos and product pictures for orders into image views through HSImageLoadManager. The
 * three image methods share one rule: try the 110, 200, 300, 340, 400 and 700 pixel URLs in that
 * order, load the first non-empty one, and otherwise request the default goods drawable. They
 * differ in which exceptions they catch and in what a null argument does. ImgProdPic keeps its
 * working picture in a static field rather than a local.
 */
package com.gy.amobile.person.refactor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.ui.widget.RoundImageView;
import com.gy.amobile.person.refactor.hsxt.model.ConsumerOrder;
import com.gy.amobile.person.refactor.hsxt.model.OrderDetail;
import com.gy.amobile.person.refactor.im.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CloneUtils {

    /**
     * Written by ImgProdPic for each non-null bean and read only inside that call; being static,
     * one value is shared by all callers and keeps the last picture after the call returns.
     */
    private static ConsumerOrder.PicsBean    mobile_pic;

    /**
     * 利用序列化机制深度克隆对象，失败时返回null
     */
    public static <T extends Serializable> T clone(T t) {
        // Stays null when any step throws, so null comes back both on failure and for a null
        // argument, which writeObject and readObject pass through as null.
        T Tobject = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                    byteArrayOutputStream);
            // Every object reachable from t must be Serializable; otherwise writeObject throws
            // NotSerializableException, which is caught below, and the result is null.
            objectOutputStream.writeObject(t);
            // Closing flushes the object stream, so toByteArray holds the complete serialized form
            // before it is read back.
            objectOutputStream.close();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                    byteArrayOutputStream.toByteArray());
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // Unchecked cast: readObject builds a new object graph of the same runtime class that
            // shares no objects with t, so changes to the copy do not reach the original.
            Tobject = (T) objectInputStream.readObject();
            objectInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Tobject;
    }
    
    /**
     * 显示商家logo，取第一个非空尺寸的图片，没有则显示默认图
     */
    public static void showShopLogo(Context context,RoundImageView imgShopPic,
            OrderDetail orderDetail) {

        try {
            // A null orderDetail loads nothing and leaves whatever the view already shows; a null
            // logo falls through to the default image.
            if (orderDetail != null) {
                //商家logo  PicsBean
                OrderDetail.PicsBean logo = orderDetail.getLogo();
                if (logo != null) {
                    // Sizes are tried from smallest to largest and the first non-empty URL wins;
                    // for example, with p110x110 empty and p200x200 set, only the 200x200 image is
                    // loaded.
                    if (!StringUtil.empty(logo.getP110x110())) {
                        HSImageLoadManager.getInstance(context).load(
                                imgShopPic, logo.getP110x110());
                    } else if (!StringUtil.empty(logo.getP200x200())) {
                        HSImageLoadManager.getInstance(context).load(
                                imgShopPic, logo.getP200x200());
                    } else if (!StringUtil.empty(logo.getP300x300())) {
                        HSImageLoadManager.getInstance(context).load(
                                imgShopPic, logo.getP300x300());
                    } else if (!StringUtil.empty(logo.getP340x340())) {
                        HSImageLoadManager.getInstance(context).load(
                                imgShopPic, logo.getP340x340());
                    } else if (!StringUtil.empty(logo.getP400x400())) {
                        HSImageLoadManager.getInstance(context).load(
                                imgShopPic, logo.getP400x400());
                    } else if (!StringUtil.empty(logo.getP700x700())) {
                        HSImageLoadManager.getInstance(context).load(
                                imgShopPic, logo.getP700x700());
                    } else {
                        // All six sizes are empty, so an empty URL is passed with the default
                        // drawable in both drawable slots.
                        HSImageLoadManager.getInstance(context).load(
                                imgShopPic, "",R.drawable.ec_img_goods_list_item_default,R.drawable.ec_img_goods_list_item_default);
                    }
                }else{
                    HSImageLoadManager.getInstance(context).load(
                            imgShopPic, "",R.drawable.ec_img_goods_list_item_default,R.drawable.ec_img_goods_list_item_default);
                }
            }
        } catch (Exception e) {
            // An exception from the getters or the loader still leaves the view showing the
            // default image.
            HSImageLoadManager.getInstance(context).load(
                    imgShopPic, "",R.drawable.ec_img_goods_list_item_default,R.drawable.ec_img_goods_list_item_default);
            e.printStackTrace();
        }

    }
    
    /**
     * Loads the product picture of a consumer order, using the same smallest-first size order as
     * showShopLogo, and uses the shop logo when the order has no mobile picture.
     */
    public static void ImgProdPic(MainActivity activity, ImageView imgProdPic,
            ConsumerOrder bean) {

        try {
            if (bean != null) {
                mobile_pic = bean.getMobile_pic();//商品图    
                //商家logo  PicsBean
                ConsumerOrder.PicsBean logo = bean.getLogo();
                // The product picture takes priority and the logo is used only when it is absent,
                // so mobile_pic is null after this only when both are null.
                if (mobile_pic == null && logo != null) {
                    mobile_pic = logo;
                }
                // A missing picture, view or activity takes the else branch, which requests the
                // default image.
                if (mobile_pic != null && imgProdPic != null && activity != null) {
                    if (!StringUtil.empty(mobile_pic.getP110x110())) {
                        HSImageLoadManager.getInstance(activity).load(
                                imgProdPic, mobile_pic.getP110x110());
                    } else if (!StringUtil.empty(mobile_pic.getP200x200())) {
                        HSImageLoadManager.getInstance(activity).load(
                                imgProdPic, mobile_pic.getP200x200());
                    } else if (!StringUtil.empty(mobile_pic.getP300x300())) {
                        HSImageLoadManager.getInstance(activity).load(
                                imgProdPic, mobile_pic.getP300x300());
                    } else if (!StringUtil.empty(mobile_pic.getP340x340())) {
                        HSImageLoadManager.getInstance(activity).load(
                                imgProdPic, mobile_pic.getP340x340());
                    } else if (!StringUtil.empty(mobile_pic.getP400x400())) {
                        HSImageLoadManager.getInstance(activity).load(
                                imgProdPic, mobile_pic.getP400x400());
                    } else if (!StringUtil.empty(mobile_pic.getP700x700())) {
                        HSImageLoadManager.getInstance(activity).load(
                                imgProdPic, mobile_pic.getP700x700());
                    } else {
                        HSImageLoadManager.getInstance(activity).load(
                                imgProdPic, "",R.drawable.ec_img_goods_list_item_default);
                    }
                }else{
                    HSImageLoadManager.getInstance(activity).load(
                            imgProdPic, "",R.drawable.ec_img_goods_list_item_default,R.drawable.ec_img_goods_list_item_default);
                }
            }else{
                HSImageLoadManager.getInstance(activity).load(
                        imgProdPic, "",R.drawable.ec_img_goods_list_item_default,R.drawable.ec_img_goods_list_item_default);
            }
        } catch (Exception e) {
            HSImageLoadManager.getInstance(activity).load(
                    imgProdPic, "",R.drawable.ec_img_goods_list_item_default,R.drawable.ec_img_goods_list_item_default);
            e.printStackTrace();
        }

    }
    
    /**
     * Has no try/catch, so exceptions reach the caller. A null bean loads nothing. A logo with no
     * non-empty size loads the default drawable.
     */
    public static void showImgShopPic(MainActivity activity,RoundImageView imgShopPic,
            ConsumerOrder bean) {
        if (bean != null) {
            //商家logo  PicsBean
            ConsumerOrder.PicsBean logo = bean.getLogo();
            // Unlike ImgProdPic, a null view or activity here also takes the else branch and calls
            // the loader with the default image.
            if (logo != null && imgShopPic != null && activity!=null) {
                if (!StringUtil.empty(logo.getP110x110())) {
                    HSImageLoadManager.getInstance(activity).load(
                            imgShopPic, logo.getP110x110());
                } else if (!StringUtil.empty(logo.getP200x200())) {
                    HSImageLoadManager.getInstance(activity).load(
                            imgShopPic, logo.getP200x200());
                } else if (!StringUtil.empty(logo.getP300x300())) {
                    HSImageLoadManager.getInstance(activity).load(
                            imgShopPic, logo.getP300x300());
                } else if (!StringUtil.empty(logo.getP340x340())) {
                    HSImageLoadManager.getInstance(activity).load(
                            imgShopPic, logo.getP340x340());
                } else if (!StringUtil.empty(logo.getP400x400())) {
                    HSImageLoadManager.getInstance(activity).load(
                            imgShopPic, logo.getP400x400());
                } else if (!StringUtil.empty(logo.getP700x700())) {
                    HSImageLoadManager.getInstance(activity).load(
                            imgShopPic, logo.getP700x700());
                } else {
                    HSImageLoadManager.getInstance(activity).load(
                            imgShopPic, "",R.drawable.ec_img_goods_list_item_default,R.drawable.ec_img_goods_list_item_default);
                }
            }else{
                HSImageLoadManager.getInstance(activity).load(
                        imgShopPic, "",R.drawable.ec_img_goods_list_item_default,R.drawable.ec_img_goods_list_item_default);
            }
        }
    }
}
