/*
 * Binds each ConsumerOrder of a service order list into a recycled row and wires the row's taps to
 * navigation or to an outside listener. getView inflates ec_order_list_item only when no view is
 * recycled, and caches its child views in a ViewHolder kept as the view's tag. It then fills one
 * of two panels: the reservation panel when the reservation type is "3", the general panel
 * otherwise. After that it sets the shared header, status and buttons. Taps on the content area,
 * product image and shop title open fragments in R.id.content through FragmentUtils, while the two
 * action buttons forward to the OrderButtonListener given to setOnItemClickListener.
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
import com.gy.amobile.person.refactor.hsec.view.SBServerGoodDetailFragment;
import com.gy.amobile.person.refactor.hsec.view.ShopMainFragment;
import com.gy.amobile.person.refactor.hsxt.model.ConsumerOrder;
import com.gy.amobile.person.refactor.hsxt.view.OrderDetailOfServiceFragment;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.utils.CloneUtils;
import com.gy.amobile.person.refactor.utils.OrderStatusOptions;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import java.util.List;

/**
 * 订单列表界面的Adapter
 */
public class OrderListOfServiceAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the owner makes to this list show up after refresh
     * is called.
     */
    private List<ConsumerOrder> methodList;
    private MainActivity activity;
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private HSBaseFragment fragment;
    /**
     * Stays null until setOnItemClickListener is called; until then, taps on the two action
     * buttons do nothing.
     */
    private OrderButtonListener buttonListener;

    /**
     * Only the operator and cancel buttons use this listener. It is read when a tap happens, so
     * setting it after rows are bound still takes effect.
     */
    public void setOnItemClickListener(
            OrderButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /**
     * The activity is used later to inflate rows, read string resources and host new fragments.
     * The fragment is passed to FragmentUtils as the current screen whenever a detail or shop page
     * is opened.
     */
    public OrderListOfServiceAdapter(MainActivity activity,
                                     List<ConsumerOrder> methodList, HSBaseFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.methodList = methodList;
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        }
    }

    /**
     * Call this after the list content changes so the list view rebinds its visible rows.
     */
    public void refresh() {
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list shows empty instead of failing.
        return methodList == null ? 0 : methodList.size();
    }

    @Override
    public Object getItem(int position) {
        return methodList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the order, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Any exception while binding is caught and printed, and the view is returned anyway. A
        // missing amount, points or time is guarded, so such an order is still bound in full.
        try {
            ViewHolder holder;
            // A null convertView means a new row: inflate it with no parent and look up each child
            // once. Otherwise reuse the holder stored in the tag. Either way, every field below is
            // bound again, because a recycled row still shows the previous order.
            if (convertView == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.ec_order_list_item, null);
                holder = new ViewHolder();
                holder.imgShopPic = (RoundImageView) view.findViewById(R.id.img_shop_pic);
                holder.tvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
                holder.tvOrderStatus = (TextView) view.findViewById(R.id.tv_order_status);
                holder.imgProdPic = (ImageView) view.findViewById(R.id.img_prod_pic);
                holder.tvProduceName = (TextView) view.findViewById(R.id.tv_produce_name);
                holder.tvOrderId = (TextView) view.findViewById(R.id.tv_order_id);
                holder.tvOrderTime = (TextView) view.findViewById(R.id.tv_order_time);
                holder.tvReserveTime = (TextView) view.findViewById(R.id.tv_reserve_time);
                holder.tvOrderMoney = (TextView) view.findViewById(R.id.tv_order_money);
                holder.tvOrderPv = (TextView) view.findViewById(R.id.tv_order_pv);

                holder.tvOperator = (Button) view.findViewById(R.id.tv_operator);
                holder.shop_title = (RelativeLayout) view.findViewById(R.id.shop_title);
                holder.btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                holder.tv_hushengNumber = (TextView) view.findViewById(R.id.tv_hushengNumber);

                //私有
                holder.ll_genener_service_order = (LinearLayout) view.findViewById(R.id.ll_genener_service_order);
                holder.ll_reserve_order = (LinearLayout) view.findViewById(R.id.ll_reserve_order);
                holder.reserve_dinner_time_rec = (TextView) view.findViewById(R.id.reserve_dinner_time_rec);
                holder.tv_contacts_phone = (TextView) view.findViewById(R.id.tv_contacts_phone);
                holder.tv_appointment_count = (TextView) view.findViewById(R.id.tv_appointment_count);
                holder.tv_contacts_name = (TextView) view.findViewById(R.id.tv_contacts_name);
                holder.ll_service_order_content = (LinearLayout) view.findViewById(R.id.ll_service_order_content);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final ConsumerOrder bean = methodList.get(position);

            // Type "3" shows the reservation panel, and any other value, including empty, shows
            // the general panel. Both visibilities are set each time because a recycled row may
            // come from the other kind.
            if (bean != null && !StringUtils.isEmpty(bean.getReservationType()) && bean.getReservationType().equals("3")) { //特色预约
                holder.ll_reserve_order.setVisibility(View.VISIBLE);
                holder.ll_genener_service_order.setVisibility(View.GONE);
                //预约人数
                holder.tv_appointment_count.setText(bean.getReservationNum() + "人 | " + isPrivateRoom(bean.getBookType()));
                // Each dash becomes a slash, so "a-b-c" shows as "a/b/c"; a null time shows as
                // empty text.
                holder.reserve_dinner_time_rec.setText(bean.getReservationTime() == null ? "" : bean.getReservationTime().replaceAll("-", "/"));
                holder.tv_contacts_name.setText(bean.getReceiver());
                holder.tv_contacts_phone.setText(bean.getReceiverContact());
                CloneUtils.ImgProdPic(activity, holder.imgProdPic, bean);

            } else {   //通用
                holder.ll_reserve_order.setVisibility(View.GONE);
                holder.ll_genener_service_order.setVisibility(View.VISIBLE);
                String reservationType = bean.getReservationType();
                // Type "1" picks the reserve-time label and any other type picks the to-home
                // label. The reservation time is appended as it is.
                if (!StringUtils.isEmpty(reservationType) && reservationType.equals("1")) {
                    holder.tvReserveTime.setText(activity.getResources().getString(R.string.ec_reserve_time_reservceType) + bean.getReservationTime());
                } else {
                    holder.tvReserveTime.setText(activity.getResources().getString(R.string.ec_reserve_time_tohome) + bean.getReservationTime());
                }

                // Amount and points are formatted with the shared number format from Utils; a null
                // value leaves the field empty.
                holder.tvOrderMoney.setText(bean.getActuallyAmount() == null ? "" : Utils.stringFormat(bean.getActuallyAmount().toString(), Utils.getNumberFormat()));  //订单实付金额
                holder.tvOrderPv.setText(bean.getTotalPoints() == null ? "" : Utils.stringFormat(bean.getTotalPoints().toString(), Utils.getNumberFormat()));         //获得积分
                //标题
                holder.tvProduceName.setText(bean.getOrderTitle());
                CloneUtils.ImgProdPic(activity, holder.imgProdPic, bean);
            }
            holder.tvOrderId.setText(activity.getResources().getString(R.string.billnumer_order) + bean.getOrderCode());
            // A null create time is passed to the converter as 0.
            holder.tvOrderTime.setText(activity.getResources().getString(R.string.order_create_time) + Utils.convertLong2String(bean.getCreateTime() == null ? 0 : bean.getCreateTime()));

            holder.tvShopName.setText(bean.getShopName());

            // The enterprise resource number is formatted by StringUtil and shown inside
            // parentheses.
            holder.tv_hushengNumber.setText("(" + StringUtil.formatResNo(bean.getEntResNo()) + ")");
            CloneUtils.showImgShopPic(activity, holder.imgShopPic, bean);
            holder.tvOrderStatus.setText(OrderStatusOptions.getStatusValue(bean.getStatusCode()));

            //设置按钮显示状态
            String[] statusRetailBtn = OrderStatusOptions.getStatusRetailBtn(bean.getStatusCode(), true, bean.isApplyedAfterSale());
            // The status code, the flag true and the after-sale state choose the button labels,
            // and setButtonStatus applies them to the cancel and operator buttons.
            OrderStatusOptions.setButtonStatus(statusRetailBtn, holder.btn_cancel, holder.tvOperator, null);

            // Listeners are replaced on every bind so each one captures this position's bean;
            // otherwise a recycled row would open the order it showed before.
            holder.ll_service_order_content.setOnClickListener(new View.OnClickListener() {
                // Ignores repeat taps until the delayed reset below clears it 2000 ms later. A new
                // listener is made on every bind, so rebinding also clears the guard.
                private boolean isClick = false; //定义属性，则不用在内部类中设置属性

                @Override
                public void onClick(View view) {
                    if (!isClick) {
                        isClick = true;
                        if (bean != null) {
                            Bundle bundle = new Bundle();
                            // The detail screen gets the order code under "orderId" and isSelect
                            // set to true.
                            bundle.putSerializable("orderId", bean.getOrderCode());
                            bundle.putBoolean("isSelect", true);
                            FragmentUtils.addNoDrawingFragment(activity, new OrderDetailOfServiceFragment(), fragment, bundle, R.id.content);
                        }
                        // new Handler() uses the looper of the calling thread, which for a click
                        // is the UI thread, so the reset runs there.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                isClick = false;
                            }
                        }, 2000);

                    }

                }
            });


            // OnClickDoubleEvent routes taps to singleClick. The operator button passes action
            // code 1 with the bean, and the cancel button below passes 0; what each code does is
            // left to the listener.
            holder.tvOperator.setOnClickListener(new OnClickDoubleEvent() {
                @Override
                public void singleClick(View v) {
                    if (buttonListener != null) {
                        buttonListener.OrderButtonListener(v, bean, 1);
                    }
                }
            });
            holder.btn_cancel.setOnClickListener(new OnClickDoubleEvent() {

                @Override
                public void singleClick(View v) {
                    if (buttonListener != null) {
                        buttonListener.OrderButtonListener(v, bean, 0);
                    }

                }
            });

            holder.shop_title.setOnClickListener(new OnClickDoubleEvent() {

                @Override
                public void singleClick(View v) {
                    // The shop page opens only when the shop status is 2, with ShopType "513". Any
                    // other status shows a toast saying the store does not exist.
                    if (bean != null && bean.getShopStatus() == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("vShopId", bean.getShopId());
                        bundle.putString("ShopType", "513");
                        FragmentUtils.addNoDrawingFragment(activity, new ShopMainFragment(), fragment, bundle, R.id.content);
                    } else {
                        ViewInject.toast(activity.getString(R.string.hsec_store_does_not_exist_message));
                    }

                }
            });

            //进入商品详情  通用
            holder.imgProdPic.setOnClickListener(new View.OnClickListener() {
                private boolean isClick = false; //定义属性，则不用在内部类中设置属性

                @Override
                public void onClick(View v) {
                    if (!isClick) {
                        isClick = true;
                        Bundle arguments = new Bundle();
                        // The first ItemInfo entry supplies the item id; if that id is empty, the
                        // detail screen still opens but with no itemId. With no item info, the
                        // first id in the comma list is used, so "a,b" gives "a". With neither,
                        // the tap opens the shop page instead.
                        if (bean.getItemInfo() != null && bean.getItemInfo().size() > 0) {
                            if (!StringUtils.isEmpty(bean.getItemInfo().get(0).getItemId())) {
                                arguments.putString("itemId", bean.getItemInfo().get(0).getItemId());
                            }
                            FragmentUtils.addNoDrawingFragment(activity, new SBServerGoodDetailFragment(), fragment, arguments, R.id.content);
                        } else {
                            //获取id
                            if (!StringUtils.isEmpty(bean.getItemIds())) {
                                String itemIds = bean.getItemIds();
                                String itemId = itemIds.split(",")[0];
                                arguments.putString("itemId", itemId);
                                FragmentUtils.addNoDrawingFragment(activity, new SBServerGoodDetailFragment(), fragment, arguments, R.id.content);
                            } else if (bean != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("vShopId", bean.getShopId());
                                bundle.putString("ShopType", "513");
                                FragmentUtils.addNoDrawingFragment(activity, new ShopMainFragment(), fragment, bundle, R.id.content);
                            }
                        }
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                isClick = false;
                            }
                        }, 2000);

                    }

                }
            });

        } catch (Exception e) {
            // The exception is only printed, so the row can be left partly bound, showing values
            // from its previous use.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Returns a label, not a boolean: bookType "2" maps to the isoutroom string, and any other
     * value, including empty, maps to isprivateroom.
     */
    private String isPrivateRoom(String bookType) {
        String isRoomType;
        if (!StringUtils.isEmpty(bookType) && bookType.equals("2")) {
            isRoomType = activity.getResources().getString(R.string.isoutroom);
        } else {
            isRoomType = activity.getResources().getString(R.string.isprivateroom);
        }
        return isRoomType;
    }

    /**
     * Holds the child views found once when the row is inflated, so rebinding skips findViewById.
     * The private fields can still be read by the enclosing adapter.
     */
    public static final class ViewHolder {
        public LinearLayout ll_service_order_content;
        private TextView tvShopName;
        private TextView tvOrderStatus;
        private ImageView imgProdPic;
        private TextView tvProduceName;
        private TextView tvOrderId;
        private TextView tvOrderTime;
        private TextView tvReserveTime;
        private TextView tvOrderMoney;
        private TextView tvOrderPv;

        private RoundImageView imgShopPic;
        private Button tvOperator;
        private Button btn_cancel;
        private RelativeLayout shop_title;
        private TextView tv_hushengNumber;

        //会所私有
        private TextView reserve_dinner_time_rec;
        private TextView tv_contacts_phone;
        private TextView tv_appointment_count;
        private TextView tv_contacts_name;
        private LinearLayout ll_genener_service_order;
        private LinearLayout ll_reserve_order;

    }


}
