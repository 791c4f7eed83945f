/*
 * A list adapter over AppBaseAdapter's shared list that binds each bought-goods record to an
 * ec_collection_goods_item row. A row shows the name, the lowest price and lowest auction value, a
 * postage label, a 200x200 logo loaded through HSImageLoadManager, a coupon summary, and deposit
 * and takeout badges. Each view that getItemView sets is set on every branch, so a recycled row
 * does not keep the previous record's values.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.BoughtGoodRecordsBean;
import com.gy.amobile.person.refactor.hsec.model.LogoBean;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;

import java.util.List;

public class BoughtGoodRecordsAdapter extends AppBaseAdapter<BoughtGoodRecordsBean> {
    public BoughtGoodRecordsAdapter(Context context, List<BoughtGoodRecordsBean> shopInfoList) {
        super(context, shopInfoList);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ec_collection_goods_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The record is used right away, so list entries must be non-null.
        BoughtGoodRecordsBean boughtGoodBean = shopInfoList.get(position);
        holder.tvTitle.setText(boughtGoodBean.getName());
        holder.tvPrice.setText(Utils.formatPriceNew(boughtGoodBean.getLowPrice()));
        holder.tvPv.setText(Utils.formatPriceNew(boughtGoodBean.getLowAuction()));
        if (boughtGoodBean != null) {
            // Category type "B" shows no postage at all. Otherwise a non-empty postage that parses
            // to a nonzero number is formatted into postage_price, and an empty postage or "0" /
            // "0.00" shows freeshipping. Postage text that is not numeric makes parseDouble throw.
            if (!StringUtils.isEmpty(boughtGoodBean.getCategoryType()) && boughtGoodBean.getCategoryType().equals("B")) {
                holder.tvPostage.setText("");
            } else if (!StringUtils.isEmpty(boughtGoodBean.getPostage()) && Double.parseDouble(boughtGoodBean.getPostage()) != 0) {
                holder.tvPostage.setText(String.format(context.getString(R.string.postage_price),
                        Utils.fomatPostage(boughtGoodBean.getPostage())));
            } else {
                holder.tvPostage.setText(context.getString(R.string.freeshipping));
            }
        }

        LogoBean logoBean = boughtGoodBean.getPicURL();
        // Without a logo no image load is started and the icon is cleared.
        if (logoBean != null) {

            HSImageLoadManager.getInstance(context).load(holder.ivIcon, logoBean.getP200x200());
        } else {
            holder.ivIcon.setImageDrawable(null);
        }
        if (boughtGoodBean.isHasSerCoupon()) {
            // Only the first coupon in content is shown. Its amount is cast to int, so 100.5
            // prints as 100, while the face value and count use their plain string forms.
            if (boughtGoodBean.getContent() != null && boughtGoodBean.getContent().size() > 0) {
                holder.tvDiscount.setVisibility(View.VISIBLE);
                holder.tvDiscount.setText(String.format(context.getString(R.string.coupon_info), "" + (int) boughtGoodBean.getContent()
                        .get(0).getAmount(), "" + boughtGoodBean.getContent().get(0).getFaceValue(), ""
                        + boughtGoodBean.getContent().get(0).getNum()));
            } else {
                holder.tvDiscount.setVisibility(View.GONE);
            }
        } else {
            holder.tvDiscount.setVisibility(View.GONE);
        }
        // The deposit and takeout flags each toggle their own badge independently.
        if (boughtGoodBean.isHasSerDeposit()) {
            holder.ivYuDing.setVisibility(View.VISIBLE);
        } else {
            holder.ivYuDing.setVisibility(View.GONE);
        }
        if (boughtGoodBean.isHasSerTakeout()) {
            holder.ivWaiMai.setVisibility(View.VISIBLE);
        } else {
            holder.ivWaiMai.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Finds the row's views once, when the row is inflated, so recycled rows skip the lookups.
     */
    private class ViewHolder {
        private TextView tvTitle;
        private TextView tvPv;
        private TextView tvPrice;
        private TextView tvDiscount;
        private ImageView ivIcon;
        private ImageView ivWaiMai;
        private ImageView ivYuDing;
        private ImageView ivShangMen;
        private ImageView ivMianFu;
        private TextView tvPostage;

        public ViewHolder(View convertView) {
            tvTitle = (TextView) convertView.findViewById(R.id.tv_content_title);
            tvPv = (TextView) convertView.findViewById(R.id.tv_pv);
            tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);
            ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            ivWaiMai = (ImageView) convertView.findViewById(R.id.iv_waimai);
            ivYuDing = (ImageView) convertView.findViewById(R.id.iv_yuding);
            ivShangMen = (ImageView) convertView.findViewById(R.id.iv_shangmen);
            ivMianFu = (ImageView) convertView.findViewById(R.id.iv_mianfu);
            tvPostage = (TextView) convertView.findViewById(R.id.tv_postage);

        }

    }
}
