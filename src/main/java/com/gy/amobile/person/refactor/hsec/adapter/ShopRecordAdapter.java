/*
 * Renders shop rows for a shop list. It uses the same row layout and views as the bought-shops
 * list, plus a discount line for one category. getItemView reuses a tagged ViewHolder and reads
 * the ShopListBean at the position. It sets the logo, shortened name, area, distance, categories,
 * address and service icons, and clears each text whose source is empty so recycled rows keep
 * nothing stale. categoryId comes from the constructor or from refresh(String); when it equals
 * "2202", the coupon icon is hidden and tvDiscount can show the takeout coupon text instead. The
 * whole bind runs inside one try block.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.ShopListBean;
import com.gy.amobile.person.refactor.hsec.model.TakeoutCouponInfo;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;

import java.util.List;

public class ShopRecordAdapter extends AppBaseAdapter<ShopListBean> {
    /**
     * Empty by default, which leaves the coupon icon driven by the shop's services and the
     * discount line hidden.
     */
    private String categoryId = "";

    /**
     * Sets no category, so rows never show the discount line.
     */
    public ShopRecordAdapter(Context context,List<ShopListBean> shopInfoList) {
        super(context, shopInfoList);
        this.context = context;
    }

    public ShopRecordAdapter(Context context,List<ShopListBean> shopInfoList,String categoryId) {
        super(context, shopInfoList);
        this.context = context;
        this.categoryId = categoryId;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Hides the context inherited from AppBaseAdapter, which is why both constructors assign it;
     * getItemView inflates rows and reads resources through this field.
     */
    private Context context;

    /**
     * Switches the category for all rows and rebinds them, so the coupon icon and discount line
     * follow the new id.
     */
    public void refresh(String categoryIdRec) {
        categoryId = categoryIdRec;
        notifyDataSetChanged();
    }
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A non-numeric dist clears the distance text. Any other exception while binding is
        // printed and the row is returned with only part of it bound.
        try {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.list_view_for_scroll_view_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ShopListBean shop = null;
            // A null list or a null entry leaves shop null, and the row is returned as inflated or
            // as last bound.
            if (shopInfoList != null && shopInfoList.get(position) != null && shopInfoList.get(position) instanceof ShopListBean) {
                shop = shopInfoList.get(position);
            }
            if (null != shop) {
                // A missing logo clears the image, so a recycled row shows no previous picture.
                if (null != shop.getLogo()) {
                    HSImageLoadManager.getInstance(context).load(viewHolder.iv, shop.getLogo().getP300x300());
                } else {
                    viewHolder.iv.setImageDrawable(null);
                }
                // Names over 20 characters keep their first 20 and get "...".
                if (!StringUtils.isEmpty(shop.getVshopName()) && shop.getVshopName().length() > 20) {
                    String shopName = shop.getVshopName().substring(0 , 20) + "...";
                    viewHolder.tvStoreName.setText(shopName);
                }else {
                    viewHolder.tvStoreName.setText(shop.getVshopName());
                }
                // The area text is set even when the view is hidden, so it is current if a later
                // bind shows it.
                if (StringUtils.isEmpty(shop.getLocationName())) {
                    viewHolder.tvSection.setVisibility(View.GONE);
                }else {
                    viewHolder.tvSection.setVisibility(View.VISIBLE);
                }
                viewHolder.tvSection.setText(shop.getLocationName());
                if (!TextUtils.isEmpty(shop.getDist())) {
                    try {
                        double dist = Double.parseDouble(shop.getDist());
                        // dist is read as kilometres. "0.5" becomes 500.0 and is shown in metres
                        // through Utils.retainDecimals with 1. "1.234" passes its original string
                        // to Utils.retainDecimals with 2 and ends in "km".
                        if (dist < 1) {
                            dist = dist * 1000;
                            viewHolder.tvDistance.setText(Utils.retainDecimals(1, dist + "")+"m");
                        } else {
                            viewHolder.tvDistance.setText(Utils.retainDecimals(2, shop.getDist())+"km");
                        }
                    } catch (NumberFormatException e) {
                        viewHolder.tvDistance.setText("");
                    }
                } else {
                    viewHolder.tvDistance.setText("");
                }
                // The category text comes from getMpNames; it is cut to 22 characters plus "..."
                // when longer, and cleared when empty.
                String categoryNames = shop.getMpNames();
                if (!StringUtils.isEmpty(categoryNames)) {
                    if (categoryNames.length() > 22) {
                        categoryNames = categoryNames.substring(0 , 22) + "...";
                    }
                    viewHolder.tvType.setText(categoryNames);
                } else {
                    viewHolder.tvType.setText("");
                }
                // Above 22 characters the address is cut to 20 and gets "...". An empty address
                // clears tvAddress.
                String splitAddress = shop.getAddr();
                if (!StringUtils.isEmpty(splitAddress)){
                    if (splitAddress.length() > 22) {
                        viewHolder.tvAddress.setText(splitAddress.substring(0 , 20) + "...");
                    }else {
                        viewHolder.tvAddress.setText(splitAddress);
                    }
                } else {
                    viewHolder.tvAddress.setText("");
                }
                // Each service flag drives one icon; with no services info all six icons are
                // hidden.
                if (null != shop.getServicesInfo()) {
                    viewHolder.ivShangMen.setVisibility(shop.getServicesInfo().isHasSerGetDoor() ? View.VISIBLE : View.GONE);
                    viewHolder.ivYuDing.setVisibility(shop.getServicesInfo().isHasSerDeposit() ? View.VISIBLE : View.GONE);
                    viewHolder.ivMianFu.setVisibility(shop.getServicesInfo().isHasSerNoPay() ? View.VISIBLE : View.GONE);
                    viewHolder.ivWaiMai.setVisibility(shop.getServicesInfo().isHasSerTakeout() ? View.VISIBLE : View.GONE);
                    viewHolder.ivLingYunFei.setVisibility(shop.getServicesInfo().isHasSerFreeSend() ? View.VISIBLE : View.GONE);
                    // For category "2202" the coupon icon stays hidden whatever the services say;
                    // the coupon is described in tvDiscount instead when the shop has takeout
                    // coupon info.
                    if (!StringUtil.empty(categoryId) && categoryId.equals("2202")) {
                        viewHolder.ivQuan.setVisibility(View.GONE);
                    } else {
                        viewHolder.ivQuan.setVisibility(shop.getServicesInfo().isHasSerCoupon() ? View.VISIBLE : View.GONE);
                    }
                } else {
                    viewHolder.ivWaiMai.setVisibility(View.GONE);
                    viewHolder.ivYuDing.setVisibility(View.GONE);
                    viewHolder.ivMianFu.setVisibility(View.GONE);
                    viewHolder.ivShangMen.setVisibility(View.GONE);
                    viewHolder.ivQuan.setVisibility(View.GONE);
                    viewHolder.ivLingYunFei.setVisibility(View.GONE);
                }
                TakeoutCouponInfo takeoutCouponInfo = shop.getTakeoutCouponInfo();
                // The discount line needs both category "2202" and takeout coupon info. Otherwise
                // it is hidden, including on a recycled row that showed it before.
                if (!StringUtil.empty(categoryId) && categoryId.equals("2202") && null != takeoutCouponInfo) {
                    viewHolder.tvDiscount.setVisibility(View.VISIBLE);
                    // The use amount goes through Utils.retainDecimals with 0. The three values
                    // then fill the real_number_juan format in the order use amount, face value,
                    // use number.
                    String useAmount = Utils.retainDecimals(0, takeoutCouponInfo.getUseAmount());
                    String faceValue = takeoutCouponInfo.getFaceValue();
                    String useNumber = takeoutCouponInfo.getUseNumber();
                    String voucherFormat = context.getResources().getString(R.string.real_number_juan);
                    String voucherInfo = String.format(voucherFormat , useAmount ,faceValue ,useNumber );
                    viewHolder.tvDiscount.setText(voucherInfo);
                } else {
                    viewHolder.tvDiscount.setVisibility(View.GONE);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds each row's views, looked up once when the row is inflated, stored in the row's tag and
     * read back on reuse.
     */
    private class ViewHolder {
        private ImageView iv;
        private TextView tvSection;
        private android.widget.ImageView ivWaiMai;
        private ImageView ivYuDing, ivShangMen, ivMianFu ,ivQuan ,ivLingYunFei;
        private TextView tvStoreName,tvType,tvDistance,tvAddress,tvDiscount;

        public ViewHolder(View convertView) {
            iv = (ImageView) convertView.findViewById(R.id.iv);
            tvSection = (TextView) convertView.findViewById(R.id.tv_section);
            ivWaiMai = (ImageView) convertView.findViewById(R.id.iv_waimai);
            ivYuDing = (ImageView) convertView.findViewById(R.id.iv_yuding);
            ivShangMen = (ImageView) convertView.findViewById(R.id.iv_shangmen);
            ivMianFu = (ImageView) convertView.findViewById(R.id.iv_mianfu);
            ivQuan = (ImageView) convertView.findViewById(R.id.iv_quan);
            ivLingYunFei = (ImageView) convertView.findViewById(R.id.iv_yunfei);
            tvStoreName = (TextView) convertView.findViewById(R.id.tv_store_name);
            tvType = (TextView) convertView.findViewById(R.id.tv_type);
            tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);
        }
    }
}
