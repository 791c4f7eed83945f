/*
 * Binds GoodsBean entries to rows with title, PV, price, picture, shop name and five feature
 * icons. Each icon is shown only when its flag is true. The adapter relies on AppBaseAdapter for
 * context and shopInfoList and supplies only getItemView, its holder and a refresh helper. Every
 * view is set on every bind, so recycled rows carry nothing over.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.GoodsBean;
import com.gy.amobile.person.refactor.utils.Utils;

import java.util.List;

public class GoodsListAdapter extends AppBaseAdapter<GoodsBean> {

    public GoodsListAdapter(Context context, List<GoodsBean> shopInfoList) {
        super(context, shopInfoList);
    }

    /**
     * Both notifications are sent. The invalidation first tells the attached view that the previous
     * data set is no longer valid; the change that follows makes it show the current one.
     */
    public void refresh() {
        this.notifyDataSetInvalidated();
        this.notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.hssb_goods_list_item_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsBean goods = shopInfoList.get(position);
        goods.getTel();
        holder.tvTitle.setText(goods.getItemName());
        // PV is passed straight to Utils.formatPrice. The price is converted with doubleValue
        // first, so getPrice must not return null.
        holder.tvPv.setText(Utils.formatPrice(goods.getPv()));
        holder.tvPrice.setText(Utils.formatPrice(goods.getPrice().doubleValue()));
        // Every flag has both branches, GONE or VISIBLE, so a recycled row always shows its own
        // entry's icons.
        if (!goods.isBeTicket()) {
            holder.ivTicket.setVisibility(View.GONE);
        } else {
            holder.ivTicket.setVisibility(View.VISIBLE);
        }

        if (!goods.isBeReach()) {
            holder.ivReach.setVisibility(View.GONE);
        } else {
            holder.ivReach.setVisibility(View.VISIBLE);
        }

        if (!goods.isBeSell()) {
            holder.ivSell.setVisibility(View.GONE);
        } else {
            holder.ivSell.setVisibility(View.VISIBLE);
        }

        if (!goods.isBeCash()) {
            holder.ivCash.setVisibility(View.GONE);
        } else {
            holder.ivCash.setVisibility(View.VISIBLE);
        }

        if (!goods.isBeTake()) {
            holder.ivTake.setVisibility(View.GONE);
        } else {
            holder.ivTake.setVisibility(View.VISIBLE);
        }

        // The picture is loaded from the entry's url on every bind, replacing any image left from
        // recycling.
        HSImageLoadManager.getInstance(context).load(holder.ivIcon, goods.getUrl());
        // A null factory name clears the shop text rather than leaving the previous row's value.
        if (goods.getFactoryName() == null) {
            holder.tvShopName.setText("");
        } else {
            holder.tvShopName.setText(goods.getFactoryName());
        }
        return convertView;
    }

    /**
     * Holds each row's ten views, looked up once at inflation.
     */
    private class ViewHolder {
        TextView tvTitle, tvPv, tvPrice, tvShopName;
        ImageView ivIcon, ivTicket, ivReach, ivSell, ivCash, ivTake;

        public ViewHolder(View convertView) {
            tvTitle = ((TextView) convertView
                    .findViewById(R.id.tv_conent_title));
            tvPv = ((TextView) convertView.findViewById(R.id.tv_pv));
            tvPrice = ((TextView) convertView.findViewById(R.id.tv_price));
            ivIcon = ((ImageView) convertView.findViewById(R.id.iv_icon));
            ivTicket = ((ImageView) convertView.findViewById(R.id.iv_ticket));
            ivReach = ((ImageView) convertView.findViewById(R.id.iv_reach));
            ivSell = ((ImageView) convertView.findViewById(R.id.iv_sell));
            ivCash = (ImageView) convertView.findViewById(R.id.iv_cash);
            ivTake = ((ImageView) convertView.findViewById(R.id.iv_take));
            tvShopName = (TextView) convertView.findViewById(R.id.tv_shopName);
        }
    }

}
