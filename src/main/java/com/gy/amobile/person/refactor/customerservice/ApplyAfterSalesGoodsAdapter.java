/*
 * Shows each goods line of an OrderDetail's detail list as a row with its name, optional SKU text,
 * image, and price and point totals multiplied by quantity. Per-position selection is kept in a
 * SparseBooleanArray and reapplied on every bind, so recycled rows show the right state. When a
 * fragment is supplied, tapping a row toggles its selection and reports it through isEnoughPoint,
 * passing 1 for select and 2 for deselect. Without a fragment, the checkbox is hidden and rows
 * take no clicks.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.OrderDetail;
import com.gy.amobile.person.refactor.hsxt.model.OrderGoodsDetail;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;

import java.math.BigDecimal;

/**
 * 申请售后商品列表的适配器
 */
public class ApplyAfterSalesGoodsAdapter extends BaseAdapter {

    /**
     * The row source: getCount and getItem both index into its detail list.
     */
    OrderDetail bean;
    Context context;
    ApplyAfterSalesFragment applyAfterSalesFragment;
    /**
     * Maps a position to its selected state, and positions not stored read as false. Because it is
     * keyed by position, it stays right only while the list order does not change.
     */
    private final SparseBooleanArray selectedPositions = new SparseBooleanArray();

    public ApplyAfterSalesGoodsAdapter(OrderDetail bean, Context context, ApplyAfterSalesFragment applyAfterSalesFragment) {
        this.bean = bean;
        this.context = context;
        this.applyAfterSalesFragment = applyAfterSalesFragment;
    }

    @Override
    public int getCount() {
        return bean.getDetailMaps().size();
    }

    @Override
    public Object getItem(int position) {
        return bean.getDetailMaps().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when no recycled view is passed in; otherwise the cached
        // ViewHolder from the tag is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.after_sales_item, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvPv = (TextView) convertView.findViewById(R.id.tv_pv);
            holder.tv_sku_info = (TextView) convertView.findViewById(R.id.tv_sku_info);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderGoodsDetail goodsBean = bean.getDetailMaps().get(position);
        final int quantity = goodsBean.getQuantity();
        String mobileUrl = goodsBean.getMobileUrl();

        BigDecimal quantityDecimal = new BigDecimal(quantity);
        BigDecimal price = goodsBean.getPrice();
        BigDecimal point = goodsBean.getPoint();

        // Line totals: a price of 12.50 with quantity 3 gives 37.50, and 1.2 points with quantity
        // 3 gives 3.6.
        BigDecimal totalPrice = price.multiply(quantityDecimal);
        BigDecimal totalpointPv = point.multiply(quantityDecimal);

        holder.tvName.setText(goodsBean.getItemName());
        String skus = goodsBean.getSkus();
        if(!StringUtils.isEmpty(skus)){
            holder.tv_sku_info.setVisibility(View.VISIBLE);
            holder.tv_sku_info.setText(skus);
        }else {
            holder.tv_sku_info.setVisibility(View.GONE);
        }


        holder.tvPrice.setText(Utils.stringFormat(totalPrice.toString(),Utils.getNumberFormat()));
        holder.tvPv.setText(Utils.stringFormat(totalpointPv.toString(),Utils.getNumberFormat()));

        HSImageLoadManager.getInstance(context).load(holder.imageView,mobileUrl);
        // The state is kept with the selected flag, not the checked flag, and the click handler
        // reads the same flag.
        holder.checkBox.setSelected(selectedPositions.get(position));
        if (applyAfterSalesFragment != null) {
            // A new listener is attached on every bind, replacing the one on a recycled view, so
            // the captured position and goodsBean always match the row shown.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    if (holder.checkBox.isSelected()) {
                        holder.checkBox.setSelected(false);
                        selectedPositions.put(position, false);
                        // The fragment learns of the deselection only after the local state has
                        // already changed.
                        applyAfterSalesFragment.isEnoughPoint(position, 2, goodsBean);
                    } else {
                        holder.checkBox.setSelected(true);
                        selectedPositions.put(position, true);
                        applyAfterSalesFragment.isEnoughPoint(position, 1, goodsBean);
                    }
                }
            });
        } else {
            // Only the checkbox is hidden and no click listener is set.
            holder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvPrice;
        TextView tvPv;
        TextView tv_sku_info;
        CheckBox checkBox;
        ImageView imageView;
    }
}
