/*
 * Binds goods records to list rows, one GoodListBean per row, by inflating the collection goods
 * item layout and caching its child views in a ViewHolder stored as the row's tag. getItemView is
 * the per-row hook of the base adapter, which supplies the context and shopInfoList fields used
 * here. It fills name, price and pv text, picks a postage label, loads the first picture, and
 * toggles a coupon line and five service badges from the item's SupportService. Rows are recycled,
 * so every field is written on each call and no value from an earlier item survives.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.GoodListBean;
import com.gy.amobile.person.refactor.hsec.model.LogoBean;
import com.gy.amobile.person.refactor.hsec.model.SupportService;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;

import java.util.List;

public class GoodsRecordAdapter extends AppBaseAdapter<GoodListBean> {

    public GoodsRecordAdapter(Context context, List<GoodListBean> shopInfoList) {
        super(context, shopInfoList);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means there is no row to reuse, so the layout is inflated once and
        // the holder is attached as its tag; otherwise the tag already holds the holder built at
        // inflation, and findViewById runs only once per row view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ec_collection_goods_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        GoodListBean goodListBean = shopInfoList.get(position);

        //商品名字
        vh.tvTitle.setText(goodListBean.getName());

        //价格
        vh.tvPrice.setText(Utils.formatPriceNew(goodListBean.getPriceLow()));

        //pv
        vh.tvPv.setText(Utils.formatPriceNew(goodListBean.getPvLow()));

        //邮费，type为B时不显示
        if (goodListBean != null && !StringUtils.isEmpty(goodListBean.getType()) && goodListBean.getType().equals("B")) {
            // Postage has three outcomes: a type of exactly "B" blanks it; a non-empty postage
            // that parses to a nonzero number is formatted into the postage_price string; an empty
            // or zero value such as "0" or "0.00" shows the free-shipping text.
            vh.tvPostage.setText("");
        } else if (!StringUtils.isEmpty(goodListBean.getPostage()) && (!(Double.parseDouble(goodListBean.getPostage()) == 0))) {
            vh.tvPostage.setText(String.format(context.getString(R.string.postage_price), Utils.fomatPostage(goodListBean.getPostage())));
        } else {
            vh.tvPostage.setText(context.getString(R.string.freeshipping));
        }

        //image地址
        List<LogoBean> logoBean = goodListBean.getPics();
        // Only the first picture's 200x200 variant is loaded; with no pictures the image is
        // cleared so a recycled row does not keep a previous item's picture.
        if (logoBean != null && logoBean.size() > 0) {
            HSImageLoadManager.getInstance(context).
                    load(vh.ivIcon, logoBean.get(0).getP200x200());
        } else {
            vh.ivIcon.setImageDrawable(null);
        }

        SupportService servicesInfoBean = goodListBean.getServicesInfo();
        if (servicesInfoBean != null) {
            // 优惠券
            if (servicesInfoBean.isHasSerCoupon() && !StringUtils.isEmpty(goodListBean.getUseAmount())) {
                // The coupon line needs both the coupon service flag and a non-empty use amount.
                // The amount is parsed and cast to int, so "99.5" shows as 99, and a non-numeric
                // value throws NumberFormatException.
                vh.tvDiscount.setVisibility(View.VISIBLE);
                vh.tvDiscount.setText(String.format(
                        context.getString(R.string.coupon_info),
                        (int) Double.parseDouble(goodListBean.getUseAmount()) + "", goodListBean.getFaceValue(),
                        goodListBean.getUseNumber()));
            } else {
                vh.tvDiscount.setVisibility(View.GONE);
            }

            // 上门
            vh.ivShangMen
                    .setVisibility(servicesInfoBean.isHasSerGetDoor() ? View.VISIBLE : View.GONE);
            // 预订
            vh.ivYuDing.setVisibility(servicesInfoBean.isHasSerDeposit() ? View.VISIBLE : View.GONE);
            // 免付
            vh.ivMianFu.setVisibility(servicesInfoBean.isHasSerNoPay() ? View.VISIBLE : View.GONE);
            // 外卖
            vh.ivWaiMai.setVisibility(servicesInfoBean.isHasSerTakeout() ? View.VISIBLE : View.GONE);
            // 零运费
            vh.ivLingYunFei.setVisibility(servicesInfoBean.isHasSerFreeSend() ? View.VISIBLE
                    : View.GONE);

        } else {
            // 优惠券
            vh.tvDiscount.setVisibility(View.GONE);

            // Without service info the coupon line and all five badges are hidden explicitly,
            // mirroring the branch above, so a recycled row never shows badges from another item.
            vh.ivWaiMai.setVisibility(View.GONE);
            vh.ivYuDing.setVisibility(View.GONE);
            vh.ivShangMen.setVisibility(View.GONE);
            vh.ivMianFu.setVisibility(View.GONE);
            vh.ivLingYunFei.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Holds the row's child views, each looked up once by id in the constructor.
     */
    private class ViewHolder {

        private TextView tvTitle;
        private TextView tvPv;
        private TextView tvPrice;
        private TextView tvPostage;
        private ImageView ivIcon;
        private ImageView ivWaiMai;
        private ImageView ivYuDing;
        private ImageView ivShangMen;
        private ImageView ivMianFu;
        private ImageView ivLingYunFei;
        private TextView tvDiscount;

        public ViewHolder(View convertView) {
            this.tvTitle = (TextView) convertView.findViewById(R.id.tv_content_title);
            this.tvPv = (TextView) convertView.findViewById(R.id.tv_pv);
            this.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            this.tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);
            this.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            this.ivWaiMai = (ImageView) convertView.findViewById(R.id.iv_waimai);
            this.ivYuDing = (ImageView) convertView.findViewById(R.id.iv_yuding);
            this.ivShangMen = (ImageView) convertView.findViewById(R.id.iv_shangmen);
            this.ivMianFu = (ImageView) convertView.findViewById(R.id.iv_mianfu);
            this.ivLingYunFei = (ImageView) convertView.findViewById(R.id.iv_yunfei);
            this.tvPostage = (TextView) convertView.findViewById(R.id.tv_postage);
        }
    }
}
