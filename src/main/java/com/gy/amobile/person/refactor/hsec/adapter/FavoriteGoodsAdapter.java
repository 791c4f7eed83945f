/*
 * Binds each favorited goods entry to a row showing name, price, PV, postage text, first picture,
 * coupon text and five service icons. The adapter relies on AppBaseAdapter for context and
 * shopInfoList and supplies only getItemView plus its holder. Each branch sets every text, image
 * and visibility explicitly, so a recycled row never keeps values from the entry it showed before.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.Coupon;
import com.gy.amobile.person.refactor.hsec.model.FavoriteGoodBean;
import com.gy.amobile.person.refactor.hsec.model.LogoBean;
import com.gy.amobile.person.refactor.hsec.model.SupportService;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;

import java.util.List;

public class FavoriteGoodsAdapter extends AppBaseAdapter<FavoriteGoodBean> {

    public FavoriteGoodsAdapter(Context context, List<FavoriteGoodBean> shopInfoList) {
        super(context, shopInfoList);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ec_collection_goods_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FavoriteGoodBean favoriteGoodBean = shopInfoList.get(position);
        viewHolder.tvTitle.setText(favoriteGoodBean.getName());
        // Price and PV are written only when non-null. Otherwise the text is cleared.
        if (favoriteGoodBean.getPrice() != null) {
            // The value is turned into a string with String.valueOf before Utils.formatPriceNew
            // formats it. The PV below follows the same rule.
            viewHolder.tvPrice.setText(Utils.formatPriceNew(String.valueOf(favoriteGoodBean.getPrice())));
        } else {
            viewHolder.tvPrice.setText("");
        }
        if (favoriteGoodBean.getPv() != null) {
            viewHolder.tvPv.setText(Utils.formatPriceNew(String.valueOf(favoriteGoodBean.getPv())));
        } else {
            viewHolder.tvPv.setText("");
        }

        // Entries of type "B" get an empty postage text. Any other type, including a missing one,
        // goes on to the postage rules.
        if (favoriteGoodBean != null && !StringUtils.isEmpty(favoriteGoodBean.getType()) && favoriteGoodBean.getType().equals("B")) {
            viewHolder.tvPostage.setText("");
        } else {
            // An isFreePostage of 1 shows free shipping whatever the postage field holds.
            if (favoriteGoodBean.getIsFreePostage() == 1) {
                viewHolder.tvPostage.setText(context.getString(R.string.freeshipping));
            } else {
                // getPostage must hold a numeric string. Double.parseDouble throws
                // NumberFormatException for other text and NullPointerException for null. For
                // example, "8" gives 8.0, so the postage price is shown, while "0" falls through
                // to free shipping.
                Double postage = Double.parseDouble(favoriteGoodBean.getPostage());
                if (postage > 0) {
                    // The postage_price template receives the raw postage string after
                    // Utils.fomatPostage has formatted it, not the parsed double.
                    viewHolder.tvPostage.setText(String.format(context.getString(R.string.postage_price), Utils.fomatPostage(favoriteGoodBean.getPostage())));
                } else {
                    viewHolder.tvPostage.setText(context.getString(R.string.freeshipping));
                }

            }
        }

        // Only the first picture is used, at its 200x200 size.
        List<LogoBean> logoBean = favoriteGoodBean.getPics();

        if (logoBean != null && logoBean.size() > 0) {
            HSImageLoadManager.getInstance(context).load(viewHolder.ivIcon, logoBean.get(0).getP200x200());
        } else {
            // Clears the image so that a recycled row does not show the previous entry's picture.
            viewHolder.ivIcon.setImageDrawable(null);
        }

        SupportService servicesInfoBean = favoriteGoodBean.getSupportService();

        if (servicesInfoBean != null) {
            // The coupon line needs both the service flag and a coupon object. If either is
            // missing, the line is hidden.
            if (servicesInfoBean.isHasSerCoupon()) {
                Coupon coupon = favoriteGoodBean.getCoupon();
                if (coupon != null) {
                    viewHolder.tvDiscount.setVisibility(View.VISIBLE);
                    // The amount is cast to int, which drops any fractional part. Face value and
                    // count are inserted as their plain string forms.
                    viewHolder.tvDiscount.setText(String.format(context.getString(R.string.coupon_info), (int) coupon.getAmount() + "", coupon.getFaceValue() + "", coupon.getNum() + ""));
                } else {
                    viewHolder.tvDiscount.setVisibility(View.GONE);
                }


            } else {
                viewHolder.tvDiscount.setVisibility(View.GONE);
            }

            // Each service icon follows its own flag, independently of the others and of the
            // coupon line.
            viewHolder.ivShangMen.setVisibility(servicesInfoBean.isHasSerGetDoor() ? View.VISIBLE : View.GONE);
            viewHolder.ivYuDing.setVisibility(servicesInfoBean.isHasSerDeposit() ? View.VISIBLE : View.GONE);
            viewHolder.ivMianFu.setVisibility(servicesInfoBean.isHasSerNoPay() ? View.VISIBLE : View.GONE);
            viewHolder.ivWaiMai.setVisibility(servicesInfoBean.isHasSerTakeout() ? View.VISIBLE : View.GONE);
            viewHolder.ivLingYunFei.setVisibility(servicesInfoBean.isHasSerFreeSend() ? View.VISIBLE : View.GONE);

        } else {
            // Without service info, the coupon line and all five icons are hidden.
            viewHolder.tvDiscount.setVisibility(View.GONE);
            viewHolder.ivWaiMai.setVisibility(View.GONE);
            viewHolder.ivYuDing.setVisibility(View.GONE);
            viewHolder.ivMianFu.setVisibility(View.GONE);
            viewHolder.ivShangMen.setVisibility(View.GONE);
            viewHolder.ivLingYunFei.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Looks up every row view once at inflation so later binds reuse them.
     */
    private class ViewHolder {
        private TextView tvTitle, tvPv, tvPrice, tvDiscount, tvPostage;
        private ImageView ivWaiMai, ivYuDing, ivMianFu, ivShangMen, ivLingYunFei, ivIcon;

        public ViewHolder(View convertView) {
            tvTitle = ((TextView) convertView.findViewById(R.id.tv_content_title));
            tvPv = ((TextView) convertView.findViewById(R.id.tv_pv));
            tvPrice = ((TextView) convertView.findViewById(R.id.tv_price));
            tvDiscount = ((TextView) convertView.findViewById(R.id.tv_discount));
            ivIcon = ((ImageView) convertView.findViewById(R.id.iv_icon));
            ivWaiMai = (ImageView) convertView.findViewById(R.id.iv_waimai);
            ivLingYunFei = (ImageView) convertView.findViewById(R.id.iv_yunfei);
            ivYuDing = (ImageView) convertView.findViewById(R.id.iv_yuding);
            ivShangMen = (ImageView) convertView.findViewById(R.id.iv_shangmen);
            ivMianFu = (ImageView) convertView.findViewById(R.id.iv_mianfu);
            tvPostage = (TextView) convertView.findViewById(R.id.tv_postage);
        }
    }
}
