/*
 * Binds a list of ConsumerOrder entries to list rows, showing for each order its shop, title, item
 * count, SKU text, order code, creation time, amount, points and status. getView inflates the row
 * layout only when no recycled view is given, caches the child views in a ViewHolder stored as the
 * view's tag, then fills them from the order at that position and attaches fresh click listeners.
 * The two row buttons pass the order to the OrderButtonListener set through setButtonListener,
 * with code 1 for the action button and 0 for the cancel button. Tapping the product image or the
 * shop header opens the shop page when the shop status is 2, and tapping the goods area pushes an
 * order-detail fragment onto the back stack. The list is shared with the caller rather than
 * copied, so callers change it and then call refresh.
 */
package com.gy.amobile.person.refactor.hsxt.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.ui.widget.RoundImageView;
import com.gy.amobile.person.refactor.hsec.port.OrderButtonListener;
import com.gy.amobile.person.refactor.hsec.view.ShopMainFragment;
import com.gy.amobile.person.refactor.hsxt.model.ConsumerOrder;
import com.gy.amobile.person.refactor.hsxt.view.OrderDetailOfTakeOutFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderListOfTakeOutFragment;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.utils.CloneUtils;
import com.gy.amobile.person.refactor.utils.OrderStatusOptions;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import java.util.ArrayList;

public class NewFoodOrderListAdapter extends BaseAdapter {
    /**
     * Fetched from the activity in the constructor; only the goods-area click uses it, to push the
     * detail fragment.
     */
    private FragmentManager fragmentManager;
    /**
     * Overwritten on every goods-area click, so it only ever holds the most recently begun
     * transaction.
     */
    private FragmentTransaction transaction;/* 事务 */
    private MainActivity activity;/* 主Activity */
    private HSBaseFragment fragment; /* 所在fragment */
    private String tfs;
    private OrderListOfTakeOutFragment.CancelOrderInterface cancelOrderInterface;
    private OrderListOfTakeOutFragment.ConfirmOrderReceivedInterface confirmOrderReceivedInterface;
    private OrderListOfTakeOutFragment.ConfirmOrderBusinessInterface confirmOrderBusinessInterface;
    /**
     * getCount treats null as an empty list, but getItem and getView index into it directly.
     */
    private ArrayList<ConsumerOrder> list;
    /**
     * When this is null, taps on the two row buttons do nothing.
     */
    private OrderButtonListener buttonListener;

    public NewFoodOrderListAdapter(MainActivity activity,
                                   ArrayList<ConsumerOrder> list, boolean isDelivery, HSBaseFragment fragment, String tfs) {
        super();
        this.activity = activity;
        this.fragment = fragment;
        this.list = list;
        this.tfs = tfs;
        // The fragment manager is only fetched when an activity is given; otherwise it stays null.
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        }
    }

    /* 刷新数据 */
    public void refresh() {
        // Both notifications are sent: the first redraws rows from the current data, the second
        // marks the data as invalid, which makes an AdapterView discard its state and rebuild.
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only names the same order while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.hsxt_new_order_list, null);
            holder = new ViewHolder();
            holder.imgShopPic = (RoundImageView) convertView
                    .findViewById(R.id.img_shop_pic);
            holder.tvShopName = (TextView) convertView
                    .findViewById(R.id.hsfb_tv_shopname);
            holder.shopNum = (TextView) convertView
                    .findViewById(R.id.hsfb_tv_shopname_num);
            holder.tvOrderStatus = (TextView) convertView
                    .findViewById(R.id.hsfb_tv_order_state);
            holder.imgProdPic = (ImageView) convertView.findViewById(R.id.img_prod_pic);
            holder.tvOrderId = (TextView) convertView
                    .findViewById(R.id.hsfb_tv_order_no);
            holder.tvOrderTime = (TextView) convertView
                    .findViewById(R.id.tv_order_time);
            holder.tv_desc = (TextView) convertView
                    .findViewById(R.id.tv_desc);
            holder.tvOrderMoney = (TextView) convertView
                    .findViewById(R.id.hsfb_tv_order_amount);
            holder.tvOrderPv = (TextView) convertView
                    .findViewById(R.id.hsfb_tv_order_pv);
            holder.tvOperator = (Button) convertView
                    .findViewById(R.id.hsfb_order_bt_go_pay);
            holder.shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.shop_title = (RelativeLayout) convertView.findViewById(R.id.shop_title);
            holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
            holder.tv_hushengNumber = (TextView) convertView.findViewById(R.id.tv_hushengNumber);
            holder.ll_goods_info = (LinearLayout) convertView.findViewById(R.id.ll_goods_info);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups in
            // the branch below.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the listeners created below capture this row's order; because every
        // bind replaces them, a recycled row always acts on its current order.
        final ConsumerOrder bean = list.get(position);
        holder.shopName.setText(bean.getShopName());
        holder.tvShopName.setText(bean.getOrderTitle());
        final int num = bean.getNum();
        // A count above one uses the order_deng string and anything else uses order_deng_rec; for
        // example, num 3 formats order_deng with "3", while 1 or 0 uses the other string.
        if (num > 1) {
            String text = activity.getResources().getString(R.string.order_deng, "" + num);
            holder.shopNum.setText(Utils.setTextViewDifferentColor(0xff000000, text));
        } else {
            String text = activity.getResources().getString(R.string.order_deng_rec, "" + num);
            holder.shopNum.setText(Utils.setTextViewDifferentColor(0xff000000, text));
        }
        String skus = bean.getSkus();
        // The text is cleared explicitly because a recycled row would otherwise keep the SKU text
        // of the order it showed before.
        if (!StringUtil.empty(skus)) {
            holder.tv_desc.setText(skus);
        } else {
            holder.tv_desc.setText("");
        }
        holder.tvOrderId.setText(activity.getResources().getString(
                R.string.billnumer_order)
                + bean.getOrderCode());

        holder.tvOrderTime.setText(activity.getResources().getString(
                R.string.order_create_time)
                + Utils.convertLong2String(bean.getCreateTime()));
        // Both the amount and the points are converted with toString, so these getters must not
        // return null here.
        holder.tvOrderMoney.setText(Utils.stringFormat(bean.getActuallyAmount().toString(),
                Utils.getNumberFormat()));
        holder.tvOrderPv.setText(Utils.stringFormat(bean.getTotalPoints()
                .toString(), Utils.getNumberFormat()));
        holder.imgProdPic.setOnClickListener(new View.OnClickListener() {
            // This guard belongs to this listener instance, and each bind creates a new instance,
            // so rebinding a row resets it.
            private boolean isClick;

            @Override
            public void onClick(View v) {
                if (!isClick) {
                    isClick = true;
                    // Only a shop status of 2 opens the shop page; any other value, or a null
                    // order, shows the store-does-not-exist toast instead.
                    if (bean != null && bean.getShopStatus() == 2) {
                        Bundle b = new Bundle();
                        b.putString("vShopId", bean.getShopId());
                        b.putString("ShopType", "512");
                        FragmentUtils.addNoDrawingFragment(activity,
                                new ShopMainFragment(), fragment, b, R.id.content);
                    } else {
                        ViewInject.toast(activity.getString(R.string.hsec_store_does_not_exist_message));
                    }
                    /* 两秒之内只能点击一次 */
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            isClick = false;
                        }
                    }, 2000);
                }
            }
        });

        CloneUtils.ImgProdPic(activity, holder.imgProdPic, bean);
        /** 商家图片 */
        CloneUtils.showImgShopPic(activity, holder.imgShopPic, bean);
        // The formatted entResNo is shown wrapped in parentheses, for example "(" + formatted +
        // ")".
        holder.tv_hushengNumber.setText(
                "("
                        + StringUtil.formatResNo(bean.getEntResNo())
                        + ")");

        holder.tvOrderStatus.setText(OrderStatusOptions
                .getStatusValue(bean.getStatusCode()));
        String[] strings = null;

        // The button labels are derived from the status code, so what a tap with code 1 or 0 means
        // to the listener depends on the status shown in this row.
        strings = OrderStatusOptions.getStatusRetailBtn(bean.getStatusCode(), true, true);
        OrderStatusOptions.setButtonStatus(strings, holder.btn_cancel, holder.tvOperator, null);
        holder.tvOperator.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                if (buttonListener != null) {
                    // Code 1 identifies the action button; the listener also gets the tapped view
                    // and this row's order.
                    buttonListener.OrderButtonListener(v, bean, 1);
                }
            }
        });
        holder.btn_cancel.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                if (buttonListener != null) {
                    // Code 0 identifies the cancel button, so one listener can handle both
                    // buttons.
                    buttonListener.OrderButtonListener(v, bean, 0);
                }
            }
        });
        holder.ll_goods_info.setOnClickListener(new View.OnClickListener() {
            private boolean isClick;

            @Override
            public void onClick(View v) {
                if (!isClick) {
                    isClick = true;
                    if (bean != null) {
                        OrderDetailOfTakeOutFragment hsxtTakeOutOrderDetailFragment = new OrderDetailOfTakeOutFragment();
                        Bundle b = new Bundle();
                        // The detail fragment reads the order code under the key orderId and
                        // receives isSelect as true.
                        b.putSerializable("orderId", bean.getOrderCode());
                        b.putBoolean("isSelect", true);
                        hsxtTakeOutOrderDetailFragment.setArguments(b);
                        // Adding the detail over R.id.content and hiding the list fragment, rather
                        // than replacing it, keeps the list fragment and its scroll state alive.
                        transaction = fragmentManager.beginTransaction();
                        transaction.add(R.id.content, hsxtTakeOutOrderDetailFragment);
                        transaction.hide(fragment);
                        // Adding to the back stack lets Back undo the add and show the hidden list
                        // fragment again.
                        transaction.addToBackStack(null);
                        // commitAllowingStateLoss avoids the exception a plain commit throws after
                        // state is saved, at the cost of losing this transaction if the activity
                        // is later restored.
                        transaction.commitAllowingStateLoss();
                    }

                    /* 两秒之内只能点击一次 */
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            isClick = false;
                        }
                    }, 2000);

                }

            }
        });

        //	设置跳到商家界面
        holder.shop_title.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                // Same shop-status check as the product-image click, but without the two-second
                // guard; any repeat handling comes only from OnClickDoubleEvent.
                if (bean != null && bean.getShopStatus() == 2) {
                    Bundle b = new Bundle();
                    b.putString("vShopId", bean.getShopId());
                    b.putString("ShopType", "512");
                    FragmentUtils.addNoDrawingFragment(activity,
                            new ShopMainFragment(), fragment, b, R.id.content);

                } else {
                    ViewInject.toast(activity.getString(R.string.hsec_store_does_not_exist_message));
                }
            }
        });
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; getView reads the private fields
     * directly because nested-class private members are visible to the enclosing class.
     */
    public final static class ViewHolder {

        private RoundImageView imgShopPic;/* 店铺头像 */
        private ImageView imgProdPic;/* 产品头像 */
        private TextView tvShopName;/* 订单标题 */
        private TextView tvOrderId;/* 订单编号 */
        private TextView shopNum;/* 商品数量 */
        private TextView tvOrderTime;/* 订单时间 */
        private TextView tvOrderMoney;/* 订单金额 */
        private TextView tvOrderPv;/* 订单PV */
        private Button tvOperator;/* 操作 */
        private TextView tvOrderStatus;/* 订单状态 */
        private TextView shopName;/* 店铺名称 */
        private RelativeLayout shop_title;
        private Button btn_cancel;

        public TextView tv_hushengNumber;
        private TextView tv_desc;
        public LinearLayout ll_goods_info;
    }

    public void setCancelOrderInterface(OrderListOfTakeOutFragment.CancelOrderInterface cancelOrderInterface) {
        this.cancelOrderInterface = cancelOrderInterface;
    }

    public void setConfirmOrderReceivedInterface(OrderListOfTakeOutFragment.ConfirmOrderReceivedInterface confirmOrderReceivedInterface) {
        this.confirmOrderReceivedInterface = confirmOrderReceivedInterface;
    }

    public void setConfirmOrderBusinessInterface(OrderListOfTakeOutFragment.ConfirmOrderBusinessInterface confirmOrderBusinessInterface) {
        this.confirmOrderBusinessInterface = confirmOrderBusinessInterface;
    }

    /**
     * Can be set before or after rows are bound, because the row listeners read this field at tap
     * time rather than at bind time.
     */
    public void setButtonListener(OrderButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }
}
