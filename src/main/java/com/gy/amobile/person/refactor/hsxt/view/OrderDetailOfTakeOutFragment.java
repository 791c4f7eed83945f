/*
 * Shows one take-out order's details: receiver, delivery time, goods list, amounts, status steps
 * and bottom action buttons. The order id and an isSelect flag come from the fragment arguments in
 * initData. reqNet posts a query with that id and the stored user's custId, and the reply comes
 * back through the shared handler under code 10001, where it is stored in bean and drawn by
 * refreshView. The bottom buttons hand bean, handler, countList and storeInf to
 * OrderStatusOptions, whose results return to the same handler under other codes and trigger a
 * reload. The page also reloads on each resume, on a retry tap and on each HsecConfig event
 * received while registered with EventBus.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.AnalyzeUtils;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.ui.widget.RoundImageView;
import com.gy.amobile.person.common.TitleBar;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSDialog;
import com.gy.amobile.person.refactor.hsec.adapter.AllOrderOfDetailAdapter;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.StoreInf;
import com.gy.amobile.person.refactor.hsec.presenter.ShopMainFragmentPresenter;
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
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 外卖订单详情
 */
public class OrderDetailOfTakeOutFragment extends HSBaseFragment implements ShopMainFragmentPresenter.IShopMainView, AdapterView.OnItemClickListener,View.OnTouchListener{

    @BindView(id = R.id.view_line)
    private View viewLine;

    /**
     * Marked click = true, so taps on the shop header reach widgetClick under R.id.shop_title; the
     * other click = true fields are routed the same way.
     */
    @BindView(click = true, id = R.id.shop_title)
    private RelativeLayout shop_title;// 店铺title

    /**
     * Inflates the order detail layout and makes this fragment the root's touch listener. onTouch
     * always returns true, so touches on empty parts of the page are consumed here instead of
     * reaching views underneath.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.hsxt_new_order_detail, null);
        view.setOnTouchListener(this);
        return view;
    }

    @BindView(id = R.id.lv_listview)
    private ListView lv_listview;// 商品列表

    @BindView(id = R.id.tv_order_state)
    private TextView tv_order_state;// 响应动作按钮1

    @BindView(id = R.id.tv_order_state1)
    private TextView tv_order_state1;// 响应动作按钮2

    @BindView(id = R.id.tv_order_state2)
    private TextView tv_order_state2;// 响应动作按钮3

    @BindView(id = R.id.iv_order_point)
    private ImageView iv_order_point;// 响应状态1

    @BindView(id = R.id.iv_order_point1)
    private ImageView iv_order_point1;// 响应状态2

    @BindView(id = R.id.iv_order_point2)
    private ImageView iv_order_point2;// 响应状态3

    @BindView(id = R.id.tv_order_confirm)
    private TextView tv_order_confirm;// 订单状态1

    @BindView(id = R.id.tv_order_confirm1)
    private TextView tv_order_confirm1;// 订单状态2

    @BindView(id = R.id.tv_order_confirm2)
    private TextView tv_order_confirm2;// 订单状态3

    @BindView(id = R.id.tv_contact_tel)
    private TextView tv_contact_tel;// 手机号

    @BindView(id = R.id.tv_contact_addr)
    private TextView tv_contact_addr;// 地址

    @BindView(id = R.id.tv_appointment_time)
    private TextView tv_appointment_time;// 配送时间

    @BindView(id = R.id.tv_order_confirm)
    private TextView tvOrderConfirm;// 订单状态1

    @BindView(id = R.id.tv_order_state)
    private TextView tvOrderState;

    @BindView(click = true, id = R.id.im_contract)
    private ImageView imContract;// 联系客服

    @BindView(id = R.id.tv_sum)
    private TextView tv_sum;// 总计

    @BindView(id = R.id.tv_pv)
    private TextView tv_pv;// pv值

    @BindView(id = R.id.tv_freight)
    private TextView tv_freight;// 配送费

    @BindView(id = R.id.tv_shop_name)
    private TextView tv_shop_name;// 商家名

    @BindView(id = R.id.tv_actual_pay)
    private TextView tv_actual_pay;// 实付

    @BindView(id = R.id.scrollView)
    private HSScrollView scrollView;

    @BindView(id = R.id.ll_btm)
    private LinearLayout ll_btm;// 底部

    @BindView(id = R.id.ll_goods_infor)
    private LinearLayout llGoodsInfo;

    @BindView(id = R.id.tv_real_pv_sum_icon)
    private TextView tv_real_pv_sum_icon;// 红券抵扣

    /**
     * Set in onAttach and passed to OrderStatusOptions.AddSubView, which builds the status steps.
     */
    private Context context;

    private Bundle bundle;

    /**
     * Stays null until showShopInfos is called, and is passed as it is to every bottom-button
     * action.
     */
    private StoreInf storeInf;

    @BindView(id = R.id.img_shop_pic)
    private RoundImageView img_shop_pic;// 商家图标

    @BindView(id = R.id.rl_no_data)
    private RelativeLayout rl_no_data;// 无数据布局

    @BindView(click = true, id = R.id.no_data_icon)
    private ImageView no_data_icon;// 无数据图标，点击重新加载

    @BindView(click = true, id = R.id.btn_order_info_left)
    private Button btn_order_info_left;

    @BindView(click = true, id = R.id.btn_order_info_middle)
    private Button btn_order_info_middle;

    @BindView(click = true, id = R.id.btn_order_info_right)
    private Button btn_order_info_right;

    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(click = true, id = R.id.tv_contact_service)
    private TextView tvConsultation;

    @BindView(id = R.id.rl_bottom_background)
    private RelativeLayout rl_bottom_background;

    @BindView(id = R.id.ll_order_status)
    private LinearLayout ll_order_status;// 状态：待支付等

    @BindView(click = true, id = R.id.bt_cancel_order)
    private Button btnCancelOrder;// 取消订单

    @BindView(id = R.id.rl_sumTicket)
    private RelativeLayout rlSumTicket;// 总价

    @BindView(id = R.id.tv_shop_total_sum)
    private TextView tv_shop_total_sum;// 商品总数

    @BindView(id = R.id.ll_cTicket)
    private LinearLayout llCTicket;

    @BindView(id = R.id.tv_ticket_sum)
    private TextView tvTicketSum;// 券抵扣

    @BindView(click = true, id = R.id.btn_pay)
    private Button btnPay;// 付款

    @BindView(id = R.id.tv_addr)
    private TextView tvShopAddr;// 商家地址

    @BindView(id = R.id.detail_contact)
    private TextView detail_contact;

    @BindView(id = R.id.logistics_layout)
    private LinearLayout logisticsLayout;

    /**
     * Captured in initData and used for requests, toasts and the call dialog, so those paths need
     * initData to have run first.
     */
    private FragmentActivity aty;

    /**
     * Null until the first successful detail reply; several click branches check it before use.
     */
    private OrderDetail bean;

    private String orderId;
    private String msgType = "";

    private String hotTel = "";

    private String shopId;
    /**
     * Read from the arguments. When true, successful cancel and confirm-receipt results also post
     * a HsecConfig event.
     */
    private boolean isSelect;

    /**
     * Shared by reference between the goods adapter and the bottom-button actions; this class
     * never adds to it itself.
     */
    ArrayList<Commodity> countList = new ArrayList<>();//存放商品数量

    /**
     * Receives the results of network calls: what is 200 on success and 201 on failure, and arg1
     * names the request, such as 10001 for the detail query sent by reqNet. The other request
     * codes come from actions started through OrderStatusOptions, which is given this handler. It
     * is built without a Looper argument, so it runs on the thread that creates the fragment,
     * normally the main thread, which lets it update views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    switch (msg.arg1) { // 接口标识
                        // A failed detail query shows the no-data layout; tapping its icon calls
                        // reqNet again.
                        case 10001: // 请求获取订单详情
                            rl_no_data.setVisibility(View.VISIBLE);
                            break;
                        case 10003:
                            // isAdded guards the toast against a reply that arrives after the
                            // fragment has left its activity.
                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.cancel_failed));
                            }
                            break;
                        case 10004: // 立即支付
                            ViewInject.toast(resources.getString(R.string.pay_now_failed));
                            break;
                        case 10006: // 再次购买
                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.addcart_failed));
                            }
                            break;
                        case 10005: // 订单确认收货
                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.comfirm_failed));
                            }
                            break;
                        case 10007:
                            if (isAdded()) {
                                ViewInject.toast(aty ,resources.getString(R.string.receipt_delay_failed));
                            }
                            break;
                        case 10011:
                            if (isAdded()) {
                                ViewInject.toast(aty ,resources.getString(R.string.remind_saller_failed));
                            }
                            break;
                        default:
                            break;
                    } // 错误回调
                    break;
                case 200: // 成功回调
                    switch (msg.arg1) {
                        case 10003:
                            // An arg2 of 1021 or 1022 selects the merchant-side cancellation
                            // message; any other value shows the plain success text.
                            if (msg.arg2 == 1021 || msg.arg2 == 1022) {
                                if (isAdded()) {
                                    ViewInject.toast(getActivity(), resources.getString(R.string.cancel_success_for_merchant));
                                }

                            } else {
                                if (isAdded()) {
                                    ViewInject.toast(getActivity(), resources.getString(R.string.order_cancel_success));
                                }
                            }
                            // Reloads the detail so the new status and buttons are shown.
                            reqNet();
                            // While this fragment is registered, the posted event also reaches its
                            // own onEventMainThread, which calls reqNet a second time.
                            if (isSelect) {
                                EventBus.getDefault().post(new GyPersonEvent.HsecConfig());
                            }
                            break;
                        case 10001: // 请求获取订单详情
                            // A success without a body leaves the current view as it is.
                            if (msg.obj != null) {
                                bean = (OrderDetail) msg.obj;
                                refreshView();
                            }
                            break;
                        case 10006: // 再次购买
                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.addcart_success));
                            }
                            reqNet();
                            break;
                        case 10005: // 订单确认收货

                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.confirmreceipt));
                            }
                            reqNet();
                            if (isSelect) {
                                EventBus.getDefault().post(new GyPersonEvent.HsecConfig());
                            }
                            break;
                        case 10007:
                            // A successful delayed-receipt request shows a custom long toast,
                            // centred vertically, that holds only the delay icon and no text.
                            View view = LayoutInflater.from(aty).inflate(R.layout.order_delay_deliver_icon, null);
                            ImageView imageView = (ImageView) view.findViewById(R.id.toast_im);
                            imageView.setBackgroundResource(R.drawable.delay_deliver_icon);
                            Toast delay_deliver = new Toast(aty);
                            delay_deliver.setGravity(Gravity.CENTER_VERTICAL,0,0);
                            delay_deliver.setDuration(Toast.LENGTH_LONG);
                            delay_deliver.setView(view);
                            delay_deliver.show();
                            reqNet();
                            break;
                        case 10011:
                            if (isAdded()) {
                                ViewInject.toast(aty, resources.getString(R.string.reminddeliver_success));
                            }
                            reqNet();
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

    /**
     * Reads orderId and isSelect from the arguments, which must be set, because a null Bundle
     * makes getString throw. Registration is guarded because EventBus rejects registering the same
     * subscriber twice; onDestroyView undoes it.
     */
    @Override
    protected void initData() {
        super.initData();
        this.aty = getActivity();
        bundle = getArguments();
        orderId = bundle.getString("orderId");
        isSelect = bundle.getBoolean("isSelect");

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 加载网络数据
     */
    private void reqNet() {
        // Without a stored user no request is made, so the screen keeps its last state.
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            try {
                // Builds the order-detail endpoint and posts orderId with the user's custId as
                // JSON; the parsed OrderDetail comes back to handler with arg1 10001.
                String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_QUERY_ORDERS_DETAILS);
                JSONObject params = new JSONObject();
                params.put("orderId", orderId);
                params.put("custId", user.getCustId());
                AnalyzeUtils.getSingleBeanByPostJson(aty, url, handler, 10001, OrderDetail.class,
                        params);

            } catch (Exception e) {
                // Failures while preparing the request are only logged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Fills every section from bean, so it must run only after bean is set; handler case 10001 is
     * its only caller. It hides the no-data layout first, so a later successful reload clears an
     * earlier failure.
     */
    private void refreshView() {
        rl_no_data.setVisibility(View.GONE);
        /**
         * 响应的商品适配器
         */
        AllOrderOfDetailAdapter detailAdapter = new AllOrderOfDetailAdapter(aty, bean, countList, shopId);

        detail_contact.setText(bean.getReceiver());
        tv_contact_tel.setText(bean.getReceiverContact());
        tv_contact_addr.setText(resources.getString(R.string.address) + bean.getReceiverAddress());

        if (isAdded()) {
            // Only an explicit "N" shows the expected service time; null or any other value shows
            // the immediate-delivery text.
            if (bean.getIsImmediately() != null && bean.getIsImmediately().equals("N")) {
                tv_appointment_time.setText(Utils.convertLong2String(bean.getExtpectServiceDate()));
            } else {
                tv_appointment_time.setText(resources.getString(R.string.ec_immediately_sent_out));
            }
        }

        tv_shop_name.setText(bean.getVshopName());

        // A new adapter is built on each refresh from bean, countList and shopId; onItemClick maps
        // a row position back to bean.getDetailMaps().
        lv_listview.setAdapter(detailAdapter);
        lv_listview.setOnItemClickListener(this);

        // 总计
        if (bean.getTotalAmount() != null)
            tv_sum.setText(Utils.stringFormat(bean.getTotalAmount().toString(), Utils.getNumberFormat()));
        // As with the total above, a null value leaves the field's previous text unchanged instead
        // of clearing it.
        if (bean.getTotalPoints() != null)
            tv_pv.setText(Utils.stringFormat(bean.getTotalPoints().toString(), Utils.getNumberFormat()));

        //配送费用
        tv_freight.setText(Utils.stringFormat(bean.getDistAmount() == null ? "" : bean.getDistAmount().toString(), Utils.getNumberFormat()));

        // The coupon deduction line is filled only when the amount is above zero, and
        // then with a leading minus sign, e.g. 5 shows as "-5".
        if (bean.getCouponAmount() != null && bean.getCouponAmount().signum() > 0) {
            tv_real_pv_sum_icon.setText(Utils.stringFormat(
                    "-" + bean.getCouponAmount().toString(), Utils.getNumberFormat()));// 红券抵扣
        }

        if (bean.getActuallyAmount() != null)
            tv_actual_pay.setText(Utils.stringFormat(bean.getActuallyAmount().toString(), Utils.getNumberFormat()));

        // Shows the item count in the form "共N件商品", where N is what
        // OrderStatusOptions.getQuantityCount returns for the order.
        tv_shop_total_sum.setText("共" + OrderStatusOptions.getQuantityCount(bean) + "件商品");

        // 加载店铺图标
        CloneUtils.showShopLogo(getActivity(), img_shop_pic , bean);

        // AddSubView fills the three state labels, confirm labels and point icons, and needs the
        // context set in onAttach.
        if (isAdded()) {
            OrderStatusOptions.AddSubView(context, bean, tv_order_state, tv_order_state1, tv_order_state2,
                    tv_order_confirm, tv_order_confirm1, tv_order_confirm2,
                    iv_order_point, iv_order_point1, iv_order_point2);
        }

        //显示底部按钮
        String[] status = OrderStatusOptions.getStatusRetailBtn(bean.getStatusCode(), true, false);
        // getStatusRetailBtn picks the button set for the status code, with flags true and false.
        // Only the middle and right buttons and the bottom background are configured from it.
        OrderStatusOptions.setButtonStatus(status, btn_order_info_middle, btn_order_info_right, rl_bottom_background);
    }
    /**
     * Debounce flag, set on the first item tap and cleared 2000 ms later, so taps in between are
     * ignored.
     */
    boolean isClick=false;// 防止重复点击
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Opens the shop main page for the tapped item, passing its itemId, ShopType "512" and the
        // order's vShopId.
        if (!isClick) {
            isClick = true;
            if (bean!=null) {
                //获取商品详情
                OrderGoodsDetail detail = bean.getDetailMaps().get(position);
                String itemId= detail.getItemId();
                Bundle bundle = new Bundle();
                bundle.putString("itemId" , itemId);
                bundle.putString("ShopType", "512");
                bundle.putString("vShopId" , bean.getVshopId());
                FragmentUtils.addNoDrawingFragment(getActivity(), new ShopMainFragment(), this, bundle, R.id.content);
            }
            // The reset is scheduled even when bean is null, so the flag does not stay set.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    isClick=false;
                }
            }, 2000);
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Sets the title bar background and the page title; hsfb_title_bar is looked up directly
        // rather than through a bound field.
        RelativeLayout titleParent = (RelativeLayout) parentView.findViewById(R.id.hsfb_title_bar);
        titleParent.setBackgroundResource(R.color.title_color);
        tvTitle.setText(resources.getString(R.string.order_detail));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Receives taps from the fields bound with click = true and routes them by view id.
        switch (v.getId()) {

            // 返回
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            // 查看物流
            case R.id.logistics_detail:
                // Only a missing bean leads to a toast here; once bean is loaded this case does
                // nothing.
                if (bean == null) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.loading_failed));
                    }
                }
                break;

            // 联系客服
            case R.id.im_contract:
                if (bean == null) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.loading_failed));
                    }
                    break;
                }
                // Without a stored user, HSActivityManager.create() is called; with a stored user,
                // nothing further happens in this case.
                User user = (User) Utils.getObjectFromPreferences();
                if (user == null) {
                    HSActivityManager.create();
                }
                break;
            case R.id.bt_cancel_order: {//取消订单
                // Only shows a long toast; no request is sent from this case.
                ViewInject.longToast("订单取消");
                break;
            }

            case R.id.shop_title:

                // The shop page opens only when vshopId is non-empty and shopStatus equals 2; any
                // other state shows the store-missing message.
                if (bean != null && !StringUtil.empty(bean.getVshopId()) && bean.getShopStatus() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("vShopId", bean.getVshopId());
                    bundle.putString("ShopType", "512");
                    FragmentUtils.addNoDrawingFragment(getActivity(), new ShopMainFragment(), this, bundle, R.id.content);
                } else {
                    ViewInject.toast(resources.getString(R.string.hsec_store_does_not_exist_message));
                }
                break;
            case R.id.tv_contact_service:
                try {
                    // Uses the same shopStatus 2 rule as the shop header, and return leaves
                    // widgetClick entirely.
                    if (bean == null || bean.getShopStatus() != 2) {
                        ViewInject.toast(resources.getString(R.string.hsec_store_does_not_exist_message));
                        return;
                    }
                    Bundle bundle = new Bundle();

                    OrderDetail.PicsBean logo = bean.getLogo();
                    String icon = "";
                    if (logo != null) {
                        // Prefers the p300x300 logo value and falls back to the source size; with
                        // no logo the icon stays an empty string.
                        if (StringUtils.isEmpty(logo.getP300x300())) {
                            icon = logo.getSourceSize();
                        } else {
                            icon = logo.getP300x300();
                        }
                    }

                    bundle.putString("to_msg_icon", icon);
                    bundle.putString("merchantId", bean.getVshopId());
                    bundle.putString("nick_name", bean.getShopName());
                    bundle.putString("resNo", bean.getCompanyResourceNo());
                    bundle.putBoolean("isShopMsg", true);

                    bundle.putBoolean("isOrderMsg", true);// 判断是否是在订单界面和商家点击进来的。
                    bundle.putString("orderId", orderId);

                    // orderType is added only while isAdded is true.
                    if (isAdded()) {
                        bundle.putString("orderType", resources.getString(R.string.order_take_away));// 外卖订单
                    }

                    // Creation time is formatted as yyyy-MM-dd HH:mm:ss, and amounts go through
                    // Utils.formatPrice, before being handed to the chat page as the order
                    // summary.
                    String time = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss", bean.getCreateTime());
                    bundle.putString("orderTime", time);
                    bundle.putString("orderPrice", Utils.formatPrice(bean.getActuallyAmount())); // 实付
                    // HSPV
                    bundle.putString("orderPv", Utils.formatPrice(bean.getTotalPoints()));
                    bundle.putString("orderState", OrderStatusOptions.getStatusValue(bean.getStatusCode()));
                    bundle.putString("companyCustId", bean.getCompanyCustId());
                    // The chat target is the company customer id, given both as companyCustId and
                    // as to.
                    bundle.putString("to", bean.getCompanyCustId());

                    FragmentUtils.addNoDrawingFragment(getActivity(), new ImChatMessageFragment(), this, bundle, R.id.content);


                } catch (Exception e) {
                    // Any exception while building the chat arguments is logged, and the page
                    // stays as it is.
                    e.printStackTrace();
                }
                break;

            // All three bottom buttons share one entry point and are told apart by index: 2 for
            // left, 0 for middle, 1 for right, with "1" as the first argument each time. Results
            // return to handler under the request codes handled above.
            case R.id.btn_order_info_left://底部左侧按钮
                OrderStatusOptions.OrderButtonStatusOptions
                        ("1", 2, null, bean, getActivity(), this, handler, countList, storeInf);
                break;

            case R.id.btn_order_info_middle://底部中间按钮

                OrderStatusOptions.OrderButtonStatusOptions("1", 0, null, bean, getActivity(), this, handler, countList, storeInf);
                break;

            case R.id.btn_order_info_right://底部右侧按钮
                // The right button checks bean first and shows the loading-failed toast when it is
                // absent.
                if (bean == null) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.loading_failed));
                    }
                    break;
                }
                OrderStatusOptions.OrderButtonStatusOptions
                        ("1", 1, null, bean, getActivity(), this, handler, countList, storeInf);
                break;
            // Retry from the no-data layout shown after a failed detail query.
            case R.id.no_data_icon:
                reqNet();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the first load happens here rather than in initData.
        reqNet();
    }


    /**
     * Asks the user to confirm a call to phone. The positive button starts an ACTION_CALL intent
     * only when Utils.checkPermission reports CALL_PHONE as granted; otherwise nothing happens. An
     * exception on that path shows the permission-settings toast, and the negative button only
     * dismisses the dialog.
     */
    public void showCommonDialog(final String phone) {
        final HSDialog dialog = new HSDialog(aty).BuildNewDialog(true);
        dialog.setSubMessage(phone);
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    final Intent intent = new Intent("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:" + phone));
                    boolean  audioPermission = Utils.checkPermission(aty,Manifest.permission.CALL_PHONE);
                    if(audioPermission){
                        aty.startActivity(intent);
                    }
                } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(aty, resources.getString(R.string.ope_application_settingsp_privileges),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }, resources.getString(R.string.call));
        dialog.setNegativeButton(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dissmiss();
        }
    });
        dialog.show();
}

    /**
     * Presenter callback. The stored StoreInf is forwarded to each bottom-button action and stays
     * null until this runs.
     */
    @Override
    public void showShopInfos(StoreInf storeInf) {
        this.storeInf = storeInf;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initData so events stop once the view is gone; the guard
        // skips unregistering a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//取消订阅
        }

    }

    /**
     * This and the following presenter callbacks are required by IShopMainView and are left empty
     * here.
     */
    @Override
    public void cancelShop() {

    }

    @Override
    public void concernShop() {

    }

    @Override
    public void showViewPagerGood(String json) {

    }

    @Override
    public void hiddenHead() {

    }

    /**
     * Called by EventBus on the main thread for each HsecConfig event while registered, including
     * events this fragment posts itself, and reloads the detail.
     */
    public void onEventMainThread(GyPersonEvent.HsecConfig event) {
        reqNet();
    }

    /**
     * Consumes every touch that reaches the root view, as set up in inflaterView.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
