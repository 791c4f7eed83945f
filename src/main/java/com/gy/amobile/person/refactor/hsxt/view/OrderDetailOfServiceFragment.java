/*
 * Shows one service order's details. On each resume, reqNet posts the argument orderId and the
 * stored user's custId to the order-details endpoint. The parsed OrderDetail comes back to handler
 * under request code 10001, and refreshView then fills either the reservation layout or the
 * general service layout, then the status lights and action buttons. The action buttons hand
 * orderDetail and the same handler to OrderStatusOptions, and most success codes toast and call
 * reqNet, so the screen reloads after each action. An HsecConfig EventBus event also triggers
 * reqNet while the fragment is registered, from initData until onDestroyView.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.AnalyzeUtils;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.ui.widget.RoundImageView;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsec.adapter.AllOrderOfDetailAdapter;
import com.gy.amobile.person.refactor.hsec.view.SBServerGoodDetailFragment;
import com.gy.amobile.person.refactor.hsec.view.ShopMainFragment;
import com.gy.amobile.person.refactor.hsxt.model.OrderDetail;
import com.gy.amobile.person.refactor.hsxt.model.OrderGoodsDetail;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.view.ImChatMessageFragment;
import com.gy.amobile.person.refactor.utils.CloneUtils;
import com.gy.amobile.person.refactor.utils.OrderStatusOptions;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import de.greenrobot.event.EventBus;

/***
 * 订单详情（服务订单）
 */
public class OrderDetailOfServiceFragment extends HSBaseFragment implements AdapterView.OnItemClickListener, View.OnTouchListener {
    /***订单详情*/
    private static final int GETDETAIL = 12011;
    @BindView(id = R.id.tv_order_state, click = false)
    private TextView tvOrderState;
    @BindView(id = R.id.tv_order_confirm, click = false)
    private TextView tvOrderConfirm;
    @BindView(id = R.id.tv_shop_name, click = false)
    private TextView tvShopName;
    /**
     * Bound to the same view id as tvOrderConfirm, so both fields hold one TextView; this field is
     * the one passed to AddSubView.
     */
    @BindView(id = R.id.tv_order_confirm, click = false)
    private  TextView tv_order_confirm;

    /***顶部订单状态点信息*/
    @BindView(id = R.id.iv_order_point, click = false)
    private ImageView iv_order_point;
    @BindView(id = R.id.iv_order_point1, click = false)
    private ImageView iv_order_point1;
    @BindView(id = R.id.iv_order_point2, click = false)
    private ImageView iv_order_point2;
    /**
     * Same view id as tvOrderState; AddSubView receives this field as the first status label.
     */
    @BindView(id = R.id.tv_order_state, click = false)
    private TextView tv_order_state;
    @BindView(id = R.id.tv_order_state1, click = false)
    private  TextView tv_order_state1;
    @BindView(id = R.id.tv_order_state2, click = false)
    private  TextView tv_order_state2;
    @BindView(id = R.id.tv_order_confirm1, click = false)
    private  TextView tv_order_confirm1;
    @BindView(id = R.id.tv_order_confirm2, click = false)
    private  TextView tv_order_confirm2;

    @BindView(id = R.id.ll_goods_infor, click = false)
    private LinearLayout llGoodsInfor;/**暂未使用*/
    @BindView(id = R.id.tv_contact_name, click = false)
    private TextView tvContactName;
    @BindView(id = R.id.tv_contact_tel, click = false)
    private TextView tvContactTel;
    @BindView(id = R.id.tv_appointment_time, click = false)
    private  TextView tvAppointmentTime;
    @BindView(id = R.id.tv_contact_addr, click = false)
    private   TextView tvContactAddr;

    /***暂时将到店服务服务信息复用现有*/
    @BindView(id = R.id.tv_service_receiverType, click = false)
    private TextView tv_service_receiverType;
    @BindView(id = R.id.tv_sum, click = false)
    private  TextView tvSum;/**商品总价(优惠前)*/
    @BindView(id = R.id.tv_pv, click = false)
    private TextView tvPv;
    @BindView(id = R.id.tv_service_consumption, click = false)
    private  TextView tv_service_consumption;
    @BindView(id = R.id.tv_goods_number, click = false)
    private  TextView tv_goods_number;/**商品数量*/
    /**
     * Bound with click enabled, so taps reach widgetClick and open the merchant chat.
     */
    @BindView(id = R.id.tv_contact_service, click = true)
    private  TextView tv_contact_service;/**联系商家*/

    /**
     * Filled in refreshView, only for non-reservation orders; its item clicks come to onItemClick.
     */
    @BindView(id = R.id.lv_listview, click = false)
    private ListView lv_listview;
    @BindView(id = R.id.iv_back, click = true)
    private ImageView ivBack;
    @BindView(id = R.id.shop_title, click = true)
    private RelativeLayout shop_title;
    @BindView(id = R.id.tv_title, click = false)
    private TextView tvTitle;
    @BindView(id = R.id.ll_order_status, click = false)
    private LinearLayout ll_order_status;
    /**
     * Middle and right buttons get their text and visibility from
     * OrderStatusOptions.setButtonStatus and send their clicks back through widgetClick.
     */
    @BindView(id = R.id.btn_order_info_middle, click = true)
    private Button btnOrderInfoMiddle;
    @BindView(id = R.id.btn_order_info_right, click = true)
    private Button btnOrderInfoRight;
    @BindView(id = R.id.btn_order_info_left, click = true)
    private Button btnOrderInfoLeft;
    @BindView(id = R.id.img_shop_pic, click = false)
    private RoundImageView imgShopPic;
    /**
     * Null until the first successful detail response, then replaced by each later response;
     * widgetClick and refreshView read it.
     */
    private OrderDetail orderDetail;
    /**
     * Read from the "orderId" argument in initData and sent with every detail request.
     */
    private  String orderId;
    /**
     * From the "isSelect" argument; when true, a successful cancel or accept also posts
     * HsecConfig, which this fragment itself receives, so it requests details once more.
     */
    private boolean isSelect;
    @BindView(id = R.id.tv_actually_paid, click = false)
    private  TextView tv_actually_paid;
    @BindView(id = R.id.tv_voucher, click = false)
    private  TextView tv_voucher;/***优惠券优惠金额*/

    /***服务订单*/
    @BindView(id = R.id.ll_general_service_order, click = false)
    private LinearLayout ll_general_service_order;/**普通服务订单*/
    @BindView(id = R.id.ll_food_order_settlement_info, click = false)
    private LinearLayout ll_food_order_settlement_info;/**订单结算信息*/
    @BindView(id = R.id.ll_root_linearlayout, click = false)
    private LinearLayout ll_root_linearlayout;
    @BindView(id = R.id.ll_contact_customer_ervice, click = false)
    private LinearLayout ll_contact_customer_ervice;/**联系客服*/
    @BindView(id = R.id.tv_service_order_remarks, click = false)
    private TextView tv_service_order_remarks;
    @BindView(id = R.id.rl_bottom_background, click = false)
    private RelativeLayout rl_bottom_background;

    @BindView(id = R.id.tv_appointmtment_number, click = false)
    private  TextView tv_appointmtment_number;/**到店预约人数*/
    @BindView(id = R.id.tv_appointment_time_rec, click = false)
    private  TextView tv_appointment_time_rec;
    @BindView(id = R.id.tv_contact_person_name, click = false)
    private  TextView tv_contact_person_name;
    @BindView(id = R.id.tv_contact_person_phone, click = false)
    private TextView tv_contact_person_phone;
    @BindView(id = R.id.tv_business_message, click = false)
    private TextView tv_business_message; /***商家留言*/
    @BindView(id = R.id.ll_bottom_appointmtment_info, click = false)
    private LinearLayout ll_bottom_appointmtment_info;/***预约信息*/

    /***无网络显示*/
    @BindView(id = R.id.rl_no_data, click = false)
    private RelativeLayout rl_no_data;
    /**
     * Clickable while the no-data panel is shown; a tap retries reqNet.
     */
    @BindView(id = R.id.no_data_icon, click = true)
    private ImageView no_data_icon;

    /****** 到店核销 **********/
    @BindView(id = R.id.ll_isarrive_service, click = false)
    private  LinearLayout ll_isarrive_service;
    @BindView(id = R.id.iv_cantact, click = false)
    private ImageView iv_cantact;/****拨打电话图标*/
    @BindView(id = R.id.iv_cantact_and_address, click = false)
    private  ImageView iv_cantact_and_address; /***显示电话图标同时显示地址图标*/
    @BindView(id = R.id.ll_arrive_date, click = false)
    private LinearLayout ll_arrive_date; /**预计到店时间*/
    @BindView(id = R.id.tv_arrive_time, click = false)
    private  TextView tv_arrive_time;/**预计到店预计服务时间*/

    private boolean isVisiableCustomerService = true;
    /**
     * Set in onAttach and passed to OrderStatusOptions.AddSubView to build the status indicators.
     */
    private Context context;
    /**
     * Routes results first by msg.what (200 or 201), then by msg.arg1, the request code the caller
     * passed: 10001 for reqNet, the others from the OrderStatusOptions button actions.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Results under 200 store new data or toast and then reload; each toast is guarded
                // by isAdded, but each reload runs even if the fragment is detached.
                case 200:
                    switch (msg.arg1) {
                        case 10001: /***订单详情*/
                            // A null obj keeps the previous orderDetail and leaves the view as it
                            // was.
                            if(msg.obj!=null){
                                // 显示商品详情
                                orderDetail = (OrderDetail) msg.obj;
                                refreshView();
                            }
                            break;
                        case 10003: /***订单取消*/
                            if (isAdded()) {
                                // When arg2 is 1014 or 1004 the cancel_success_for_merchant text
                                // is shown; any other arg2 gets order_cancel_success.
                                if(msg.arg2==1014||msg.arg2==1004){
                                    ViewInject.toast(resources
                                            .getString(R.string.cancel_success_for_merchant));
                                }else{
                                    ViewInject.toast(resources
                                            .getString(R.string.order_cancel_success));
                                }
                            }
                            if (isSelect) {
                                EventBus.getDefault().post(new GyPersonEvent.HsecConfig());
                            }
                            // Reloads so the status lights and buttons show the order after
                            // cancellation.
                            reqNet();
                            break;
                        case 10006: /**加入购物车*/
                            if(isAdded()) {
                                ViewInject.toast(resources
                                        .getString(R.string.addcart_success));
                            }
                            // The cart action also reloads details, even though the order itself
                            // is unchanged.
                            reqNet();
                            break;
                        case 10005:/***受领*/
                            if (isAdded()) {
                                ViewInject.toast(resources
                                        .getString(R.string.confirmreceipt_service));
                            }
                            reqNet();
                            // Here the reload comes before the event post; in the cancel case the
                            // order is reversed. Either way both reach reqNet.
                            if(isSelect){
                                EventBus.getDefault().post(new GyPersonEvent.HsecConfig());
                            }
                            break;
                        case 10011:/***提醒发货*/
                            if (isAdded()) {
                                ViewInject.toast(getActivity(),
                                        resources.getString(R.string.reminddeliver_success));
                            }
                            reqNet();
                            break;
                        default:
                            break;
                    }
                    break;
                // Results under 201 only give feedback and never reload, except that the no-data
                // panel offers a manual retry.
                case 201:
                    switch (msg.arg1) {
                        case 10001:
                            // The detail request code shows the no-data panel; refreshView hides
                            // it again on the next successful load.
                            rl_no_data.setVisibility(View.VISIBLE);
                            break;
                        case 10003:/**取消失败*/
                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.cancel_failed));
                            }
                            break;
                        case 10004:/**立即付款*/
                            if(isAdded()){
                                ViewInject.toast(resources.getString(R.string.pay_now_failed));
                            }
                            break;
                        // Toasts network_failed only for request code GETDETAIL (12011); the
                        // reqNet request is answered under 10001 instead.
                        case GETDETAIL:/**订单详情*/
                            if (isAdded()) {
                                ViewInject.toast(resources
                                        .getString(R.string.network_failed));
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // Inflated with no parent, so the container argument is not used.
        View view = View.inflate(getActivity(), R.layout.ec_order_info, null);
        // onTouch always returns true, so touches on empty areas of this screen are consumed here
        // and not passed to views behind it.
        view.setOnTouchListener(this);
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText(resources.getString(R.string.ec_order_indo));
        // These three sections stay hidden until refreshView picks the ones that fit the order's
        // reservationType.
        ll_general_service_order.setVisibility(View.GONE);
        ll_food_order_settlement_info.setVisibility(View.GONE);
        ll_contact_customer_ervice.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void initData() {
        super.initData();
        // Needs arguments to be set; with a null bundle the next line throws. A missing "orderId"
        // key gives null, which is then sent in the request as is.
        Bundle bundle = getArguments();
        orderId = bundle.getString("orderId");
        isSelect=bundle.getBoolean("isSelect");
        // EventBus register throws when the subscriber is already registered, so the check keeps a
        // repeated initData from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests details every time the fragment resumes, including the first display, so the
        // order status is fetched fresh each time.
        reqNet();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            case R.id.shop_title: /***点击店铺*/
                // Opens the shop only when details have loaded, the vshop id is non-empty and
                // getShopStatus() returns 2; every other case shows the store-missing toast.
                if(null!=orderDetail&&!StringUtil.empty(orderDetail.getVshopId())&&orderDetail.getShopStatus()==2){
                    Bundle bundle = new Bundle();
                    bundle.putString("vShopId",orderDetail.getVshopId());
                    // The "ShopType" value is passed as the fixed string 513.
                    bundle.putString("ShopType","513");
                    FragmentUtils.addNoDrawingFragment(getActivity() ,new ShopMainFragment(),this,bundle,R.id.content);
                }else{
                    ViewInject.toast(resources.getString(R.string.hsec_store_does_not_exist_message));
                }
                break;
            case R.id.tv_contact_service:/***联系客服*/
                try {
                    /**直接跟商家聊天*/
                    if(null!=orderDetail&&orderDetail.getShopStatus()==2){
                        Bundle bundle = new Bundle();

                        /**商家信息*/
                        String icon = "";
                        OrderDetail.PicsBean logo = orderDetail.getLogo();
                        if (logo != null) {
                            // Uses the 300x300 logo, and falls back to the source-size image when
                            // that is empty; with no logo the icon stays an empty string.
                            if (StringUtils.isEmpty(logo.getP300x300())) {
                                icon = logo.getSourceSize();
                            } else {
                                icon = logo.getP300x300();
                            }
                        }
                        bundle.putString("to_msg_icon", icon);
                        bundle.putString("merchantId", orderDetail.getVshopId());
                        bundle.putString("nick_name",orderDetail.getShopName());
                        bundle.putString("resNo", orderDetail.getCompanyResourceNo());
                        bundle.putBoolean("isShopMsg", true);
                        bundle.putBoolean("isOrderMsg", true);

                        /**订单信息*/
                        bundle.putString("orderId", orderDetail.getOrderId());
                        /**订单类型*/
                        if(!StringUtils.isEmpty(orderDetail.getReservationType())&&orderDetail.getReservationType().equals("3")){
                            bundle.putString("orderType", resources.getString(R.string.booking_reservation));
                        }else {
                            bundle.putString("orderType", resources.getString(R.string.im_service_order));
                        }
                        /**订单时间*/
                        String time = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss", orderDetail.getCreateTime());
                        bundle.putString("orderTime", time);
                        // Price and points are formatted with Utils.formatPrice; state is the text
                        // OrderStatusOptions maps from the status code.
                        bundle.putString("orderPrice", Utils.formatPrice(orderDetail.getActuallyAmount()));
                        bundle.putString("orderPv",Utils.formatPrice(orderDetail.getTotalPoints()));
                        bundle.putString("orderState", OrderStatusOptions.getStatusValue(orderDetail.getStatusCode()));

                        bundle.putString("companyCustId", orderDetail.getCompanyCustId());
                        // "to" and "companyCustId" both carry the company customer id, which is
                        // the chat target.
                        bundle.putString("to", orderDetail.getCompanyCustId());
                        FragmentUtils.addNoDrawingFragment(getActivity(), new ImChatMessageFragment(), this, bundle, R.id.content);
                    }else {
                        ViewInject.toast(resources.getString(R.string.hsec_store_does_not_exist_message));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.btn_order_info_middle://第一个按钮
                // Both buttons call the same method with the order type "2"; the index picks the
                // slot (0 middle, 1 right). Results come back to handler and usually trigger a
                // reload.
                OrderStatusOptions.OrderButtonStatusOptions("2",0,null,orderDetail,getActivity(),OrderDetailOfServiceFragment.this,handler,null,null);
                break;
            case R.id.btn_order_info_right://第二个按钮
                OrderStatusOptions.OrderButtonStatusOptions("2",1,null,orderDetail,getActivity(),OrderDetailOfServiceFragment.this,handler,null,null);
                break;
            case R.id.no_data_icon:
                // Retry from the no-data panel.
                reqNet();
                break;
            default:
                break;
        }
    }

    /**
     * 加载网络
     */
    private void reqNet() {
        try {
                // The user object is read from preferences; with no stored user no request is made
                // and the screen stays as it is.
                User user = (User) Utils.getObjectFromPreferences();
                if (user != null) {
                    //订单详情
                    String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_QUERY_ORDERS_DETAILS);
                    JSONObject object = new JSONObject();
                    object.put("orderId", orderId);
                    object.put("custId", user.getCustId());
                    // Posts the JSON body. The parsed OrderDetail arrives in handler as msg.obj
                    // under arg1 10001, with msg.what 200 for success and 201 for failure.
                    AnalyzeUtils.getSingleBeanByPostJson(getActivity(), url, handler, 10001, OrderDetail.class, object);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 刷新视图
     */
    private  void refreshView(){
        // Any exception is caught here and skips the remaining updates, leaving the view partly
        // filled.
        try {
            rl_no_data.setVisibility(View.GONE);
            // reservationType picks the layout: "3" fills only the appointment section; any other
            // value fills the general service section, and "2" changes its labels further.
            String reservationType = orderDetail.getReservationType();
            ll_contact_customer_ervice.setVisibility(View.VISIBLE);
            if(!StringUtils.isEmpty(reservationType)&&reservationType.equals("3")){/**3 到店预订单*/
                // The reservation layout recolours the root, contact row and bottom bar; the
                // general branch leaves these colours as they are.
                ll_root_linearlayout.setBackgroundColor(resources.getColor(R.color.background));
                ll_contact_customer_ervice.setBackgroundColor(resources.getColor(R.color.white));
                rl_bottom_background.setBackgroundColor(resources.getColor(R.color.white));
                ll_bottom_appointmtment_info.setVisibility(View.VISIBLE);
                // Null or empty notes show only the label, without the text "null".
                tv_service_order_remarks.setText(resources.getString(R.string.remarks_text_rec)+(StringUtils.isEmpty(orderDetail.getUserNote())?"":orderDetail.getUserNote())); /**用户留言*/
                tv_business_message.setText(resources.getString(R.string.business_remarks)+(StringUtils.isEmpty(orderDetail.getSellerNote())?"":orderDetail.getSellerNote()));
                tv_contact_person_name.setText(resources.getString(R.string.contact_)+orderDetail.getReceiver());/**联系人*/
                if (orderDetail.getReservationDate() != null)
                    tv_appointment_time_rec.setText(orderDetail.getReservationDate().replaceAll("-","/"));
                // bookType 1 picks the isprivateroom text; any other value picks isoutroom.
                String roomText = orderDetail.getBookType() == 1 ? resources.getString(R.string.isprivateroom) : resources.getString(R.string.isoutroom);
                // For example, reservationNum 4 with bookType 1 shows "4人 | " followed by the
                // isprivateroom text.
                tv_appointmtment_number.setText(orderDetail.getReservationNum()+"人 | "+roomText);
                tv_contact_person_phone.setText(orderDetail.getReceiverContact());/**电话*/
            }else { /**普通服务订单*/
                ll_general_service_order.setVisibility(View.VISIBLE);
                ll_food_order_settlement_info.setVisibility(View.VISIBLE);
                // The adapter gets the whole detail and builds the goods rows from it; onItemClick
                // maps positions back to getDetailMaps.
                AllOrderOfDetailAdapter adapter = new AllOrderOfDetailAdapter(getActivity(), orderDetail, null, null);

                tvContactName.setText(resources.getString(R.string.contact_)+orderDetail.getReceiver());
                tvContactTel.setText(orderDetail.getReceiverContact());
                // Only the address line is guarded by isAdded here; the other setters use
                // resources without that check.
                if (isAdded())
                    tvContactAddr.setText(resources.getString(R.string.hext_order_address)+orderDetail.getReceiverAddress());

                tvAppointmentTime.setText(orderDetail.getReservationDate());
                lv_listview.setAdapter(adapter);
                lv_listview.setOnItemClickListener(this);

                // Each amount is formatted with Utils.getNumberFormat; a null field leaves that
                // text as it was, so a reload with missing values can keep older figures.
                if (orderDetail.getTotalAmount() != null)
                    tvSum.setText(Utils.stringFormat(orderDetail.getTotalAmount().toString(), Utils.getNumberFormat()));
                if (orderDetail.getTotalPoints() != null)
                    tvPv.setText(Utils.stringFormat(orderDetail.getTotalPoints().toString(), Utils.getNumberFormat()));
                /***优惠券含(店内、线上、社保超市)*/
                if (orderDetail.getCouponAmount() != null && orderDetail.getCouponAmount().signum() > 0)
                    tv_voucher.setText("-" + Utils.stringFormat(orderDetail.getCouponAmount().toString(), Utils.getNumberFormat()));
                if (orderDetail.getActuallyAmount() != null)
                    tv_actually_paid.setText(Utils.stringFormat(orderDetail.getActuallyAmount().toString(), Utils.getNumberFormat()));
                // For example, a total quantity of 3 shows "共3商品".
                tv_goods_number.setText("共" + orderDetail.getTotalQuantity() + "商品");
                String arriveDate = orderDetail.getArriveDate();

                // reservationType "2" shows only the phone icon and hides the address; every other
                // value shows the combined phone-and-address icon and the address line.
                if(!StringUtils.isEmpty(reservationType)&&reservationType.equals("2")) {/**到店核销*/
                    if(isAdded()){
                        tv_service_receiverType.setText(resources.getString(R.string.arrive_time));
                        tv_service_consumption.setText(resources.getString(R.string.arrive_shop_service));
                    }
                    iv_cantact.setVisibility(View.VISIBLE);/**显示电话*/
                    iv_cantact_and_address.setVisibility(View.GONE);
                    tvContactAddr.setVisibility(View.GONE);
                }else {
                    tv_service_receiverType.setText(resources.getString(R.string.order_service_time));
                    tv_service_consumption.setText(resources.getString(R.string.goto_service));
                    iv_cantact.setVisibility(View.GONE);
                    iv_cantact_and_address.setVisibility(View.VISIBLE);
                    tvContactAddr.setVisibility(View.VISIBLE);
                }
                // An empty arriveDate hides both the arrival-date row and the arrive-service
                // section; otherwise both show, with the date as given.
                if(StringUtil.empty(arriveDate)){
                    ll_arrive_date.setVisibility(View.GONE);
                    ll_isarrive_service.setVisibility(View.GONE);
                }else {
                    ll_arrive_date.setVisibility(View.VISIBLE);
                    ll_isarrive_service.setVisibility(View.VISIBLE);
                    tv_arrive_time.setText(arriveDate);
                }
            }

            // The status-light views are built only while attached, because AddSubView uses the
            // context kept from onAttach.
            if(isAdded()){
                //增加新的的状态灯布局
                OrderStatusOptions.AddSubView(context,orderDetail,tv_order_state,tv_order_state1,tv_order_state2,tv_order_confirm,
                        tv_order_confirm1,tv_order_confirm2,iv_order_point,iv_order_point1,iv_order_point2);
            }
            int statusCode = orderDetail.getStatusCode();//当前状态
            // The status code and the after-sale flag map to button labels, which setButtonStatus
            // applies to the middle and right buttons and the bottom bar.
            String[] order_status = OrderStatusOptions.getStatusRetailBtn(statusCode, true,orderDetail.isAppledAfterSale());
            OrderStatusOptions.setButtonStatus(order_status,btnOrderInfoMiddle,btnOrderInfoRight,rl_bottom_background);
            CloneUtils.showShopLogo(getActivity(), imgShopPic,orderDetail);
            // The header shows getVshopName, while the chat bundle uses getShopName.
            tvShopName.setText(orderDetail.getVshopName());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Tap-debounce flag for the goods list, cleared 2000 ms after each accepted tap.
     */
    boolean isClick = false;

    /**
     * 商品列表点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, a second tap 500 ms after the first is ignored; a tap after the Runnable
        // has reset the flag opens a detail again.
        if (!isClick){
            isClick = true;
            // Assumes list positions match getDetailMaps order and that each entry is an
            // OrderGoodsDetail; any other entry type throws ClassCastException.
            OrderGoodsDetail orderGoodsDetail = (OrderGoodsDetail) orderDetail.getDetailMaps().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("itemId", orderGoodsDetail.getItemId());
            FragmentUtils.addNoDrawingFragment(getActivity() ,new SBServerGoodDetailFragment(), this , bundle, R.id.content);
            /***强制使 点击操作延迟2S*/
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClick = false;
                }
            }, 2000);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initData; after this, HsecConfig events no longer reach
        // reqNet.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //==========================EventBus==========================

    public void onEventMainThread(GyPersonEvent.HsecConfig event) {
        // Runs on the main thread for each HsecConfig post, including this fragment's own posts
        // when isSelect is true, and reloads the details.
        reqNet();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch given to the root view, which keeps taps from reaching views behind
        // this screen.
        return true;
    }
}
