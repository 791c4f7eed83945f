/*
 * Binds commodity search results to list rows, one Commodity per row, inflating the new goods list
 * item layout and caching its child views in a ViewHolder kept as the row's tag. getItemView, the
 * base adapter's per-row hook, uses the inherited context and shopInfoList. It fills name, city, a
 * shortened shop name, price and pv, loads the first picture, shows a coupon line from the item's
 * Coupon and toggles five service badges from its SupportService. All binding runs inside one try
 * block: any exception is printed and the row is returned as far as it was filled. refresh only
 * calls notifyDataSetChanged.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.Coupon;
import com.gy.amobile.person.refactor.hsec.model.SundryPicSize;
import com.gy.amobile.person.refactor.hsec.model.SupportService;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;

import java.util.List;

/**
 * 商品搜索适配器类
 */
public class NewGoodsListAdapter extends AppBaseAdapter<Commodity> {

    public NewGoodsListAdapter(Context context, List<Commodity> shopInfoList) {
        super(context, shopInfoList);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        // An exception stops binding at the failing field; fields set before it keep their new
        // values, and later ones keep whatever the recycled row last showed.
        try {
            ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.hssb_goods_list_item_new, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            Commodity searchList = null;
            // A null list or a null entry leaves searchList null; then nothing is bound and the
            // view is returned as it was.
            if (shopInfoList != null && shopInfoList.get(position) != null
                    && shopInfoList.get(position) instanceof Commodity) {
                searchList = shopInfoList.get(position);
            }

            if (searchList != null) {
                // 商品名字
                vh.tvTitle.setText(searchList.getName());
                // 商家城市
                vh.tvCity.setText(searchList.getCity());
                // 店铺名称
                String shopName = searchList.getVshopName();
                if (!StringUtils.isEmpty(shopName)) {
                    // Names longer than 25 characters are cut to their first 23 plus "...", so a
                    // 30-character name shows as 26 characters, while a 25-character name is shown
                    // whole. Empty names clear the text.
                    if (shopName.length() > 25) {
                        vh.tv_shopName.setText(shopName.substring(0, 23) + "...");
                    } else {
                        vh.tv_shopName.setText(shopName);
                    }
                } else {
                    vh.tv_shopName.setText("");
                }
                // 消费额和pv
                if (searchList.getPrice() != null) {
                    // Price and pv are turned into strings with String.valueOf before formatting;
                    // a null value clears the text instead.
                    vh.tvPrice.setText(Utils.formatPriceNew(String.valueOf(searchList.getPrice())));
                } else {
                    vh.tvPrice.setText("");
                }

                if (searchList.getPv() != null) {
                    vh.tvPv.setText(Utils.formatPriceNew(String.valueOf(searchList.getPv())));
                } else {
                    vh.tvPv.setText("");
                }

                // image地址
                List<SundryPicSize> logoBean = searchList.getPics();
                // Only the first picture's 200x200 variant is used; with no pictures the image is
                // cleared so a recycled row does not keep an old one.
                if (logoBean != null && logoBean.size() > 0) {
                    HSImageLoadManager.getInstance(context).
                            load(vh.ivIcon, logoBean.get(0).getP200x200());
                } else {
                    vh.ivIcon.setImageDrawable(null);
                }

                // 支持的服务
                SupportService servicesInfoBean = searchList.getSupportService();
                if (servicesInfoBean != null) {
                    // 优惠券
                    if (servicesInfoBean.isHasSerCoupon()) {
                        // The coupon line needs the coupon service flag, a non-null Coupon and a
                        // count above zero; a count of 0 hides it even when the flag is set. The
                        // amount is cast to int, dropping any fraction, and the three values are
                        // filled into the coupon_info format as strings.
                        Coupon coupon = searchList.getCoupon();
                        if (coupon != null && coupon.getNum() > 0) {
                            vh.tvDiscount.setVisibility(View.VISIBLE);
                            vh.tvDiscount.setText(String.format(
                                    context.getString(R.string.coupon_info),
                                    (int) coupon.getAmount() + "", coupon.getFaceValue() + "", coupon.getNum() + ""));
                        } else {
                            vh.tvDiscount.setVisibility(View.GONE);
                        }
                    } else {
                        vh.tvDiscount.setVisibility(View.GONE);
                    }

                    // 上门
                    vh.ivShangMen.setVisibility(servicesInfoBean.isHasSerGetDoor() ? View.VISIBLE : View.GONE);
                    // 预订
                    vh.ivYuDing.setVisibility(servicesInfoBean.isHasSerDeposit() ? View.VISIBLE : View.GONE);
                    // 免付
                    vh.ivMianFu.setVisibility(servicesInfoBean.isHasSerNoPay() ? View.VISIBLE : View.GONE);
                    // 外卖
                    vh.ivWaiMai.setVisibility(servicesInfoBean.isHasSerTakeout() ? View.VISIBLE : View.GONE);
                    // 零运费
                    vh.ivLingYunFei.setVisibility(servicesInfoBean.isHasSerFreeSend() ? View.VISIBLE : View.GONE);
                } else {
                    // 优惠券
                    vh.tvDiscount.setVisibility(View.GONE);

                    // With no service info the coupon line and all five badges are hidden, so each
                    // branch sets every one of these views and recycled rows stay consistent.
                    vh.ivWaiMai.setVisibility(View.GONE);
                    vh.ivYuDing.setVisibility(View.GONE);
                    vh.ivMianFu.setVisibility(View.GONE);
                    vh.ivShangMen.setVisibility(View.GONE);
                    vh.ivLingYunFei.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    public void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * Caches the row's child views, looked up once by id when the row is inflated.
     */
    private class ViewHolder {
        TextView tvTitle;// 商品名字
        TextView tv_shopName;// 店铺名字
        TextView tvPv;
        TextView tvPrice;
        ImageView ivIcon;
        ImageView ivWaiMai;
        ImageView ivYuDing;
        ImageView ivShangMen;
        ImageView ivMianFu;
        ImageView ivLingYunFei;
        TextView tvCity;
        TextView tvDiscount;


        public ViewHolder(View convertView) {
            this.tvTitle = (TextView) convertView.findViewById(R.id.tv_conent_title);
            this.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
            this.tvPv = (TextView) convertView.findViewById(R.id.tv_pv);
            this.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            this.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            this.ivWaiMai = (ImageView) convertView.findViewById(R.id.iv_waimai);
            this.ivYuDing = (ImageView) convertView.findViewById(R.id.iv_yuding);
            this.ivShangMen = (ImageView) convertView.findViewById(R.id.iv_shangmen);
            this.ivMianFu = (ImageView) convertView.findViewById(R.id.iv_mianfu);
            this.ivLingYunFei = (ImageView) convertView.findViewById(R.id.iv_yunfei);
            this.tvCity = (TextView) convertView.findViewById(R.id.tv_address_city);
            this.tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);
        }
    }
}
