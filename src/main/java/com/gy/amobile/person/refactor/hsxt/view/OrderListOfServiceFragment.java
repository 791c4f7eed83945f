/*
 * Shows a paged, pull-to-refresh list of the user's service orders, with a popup that filters it
 * by status and buttons that run order actions. Loading always goes through reqList, which asks
 * OrderStatusOptions for one page using the shared myOrderStatus, pageSize and currentPageIndex.
 * Its callback replaces orderList on page 1, appends on later pages, and switches between the list
 * and the empty view. Order buttons forward to OrderStatusOptions together with the Handler, whose
 * result codes show toasts and often reload from page 1. EventBus is registered in initData and
 * unregistered in onDestroyView.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.ListScroller;
import com.gy.amobile.person.refactor.hsec.port.OrderButtonListener;
import com.gy.amobile.person.refactor.hsxt.adapter.OrderListOfServiceAdapter;
import com.gy.amobile.person.refactor.hsxt.model.ConsumerOrder;
import com.gy.amobile.person.refactor.hsxt.model.OrderListBean;
import com.gy.amobile.person.refactor.utils.DataCallBackListener;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.amobile.person.refactor.utils.OrderStatusOptions;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.CustomerPopuwindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * *******************************************************************
 *
 * @ClassName: OrderListOfServiceFragment
 * @Description: 服务订单列表界面
 * *******************************************************************
 */
public class OrderListOfServiceFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, OrderButtonListener, View.OnTouchListener {

    /**
     * Status value passed to the order query when no filter is chosen; it is also the starting
     * value of myOrderStatus.
     */
    private static final int ALL_ORDER = -1; //全部订单

    private static final int PENDING_PAYMENT_ORDER = 1; // 待付款

    private static final int BE_SERVED_ORDER = 4;     // 待服务

    /**
     * Public key string; nothing in this class reads it.
     */
    public static final String TRANS_ORDER_DETAIL_BEAN_SERVICE = "order_detail_bean_SERVICE";

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(id = R.id.lv_listview)
    private PullToRefreshListView listView;

    @BindView(id = R.id.no_Layout)
    private RelativeLayout noContentView;

    @BindView(id = R.id.noTips)
    private TextView noTips;

    @BindView(click = true, id = R.id.icon)
    private ImageView icNoIcon;

    /**
     * Binds the same view id as noTips, so both fields refer to one TextView.
     */
    @BindView(id = R.id.noTips)
    private TextView tvNoTips;

    @BindView(id = R.id.rl_loading)
    private RelativeLayout rlLoading;

    @BindView(id = R.id.title_back)
    private RelativeLayout title;

    @BindView(id = R.id.tv_right)
    private ImageView iv_right;

    @BindView(click = true, id = R.id.rl_right)
    private RelativeLayout rl_right;//弹出菜单


    @BindView(click = true, id = R.id.iv_left)
    private ImageView ivBack;//返回

    /**
     * Registers this fragment as the root view's touch listener; onTouch consumes every touch that
     * reaches the root.
     */
    @SuppressLint("NewApi")
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = View.inflate(getActivity(), R.layout.ec_order_list, null);// 绑定布局
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Prepares the list before any data arrives: Mode.BOTH enables pull-down refresh and pull-up
     * paging, and the fragment receives the adapter's order-button callbacks. The cast needs the
     * host context to be MainActivity, or it throws ClassCastException.
     */
    @SuppressLint({"InflateParams", "NewApi"})
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        title.setBackgroundResource(R.color.title_color);
        if (isAdded()) tvTitle.setText(resources.getString(R.string.im_service_order));
        // The adapter is built over orderList, and reqList's callback changes orderList before it
        // calls adapter.refresh.
        adapter = new OrderListOfServiceAdapter((MainActivity) getContext(), orderList, this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnScrollListener(new ListScroller(getActivity()));
        icNoIcon.setImageResource(R.drawable.hsxt_no_order_bg);
        rlLoading.setVisibility(View.GONE);
        adapter.setOnItemClickListener(this);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setBackgroundResource(R.drawable.order_selelct_bg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initData, and the guard keeps register and unregister
        // balanced if the view is destroyed more than once.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Both the list and the empty view stay hidden until the first callback decides which one
        // to show.
        fragmentManager = getActivity().getSupportFragmentManager();
        listView.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        if (isAdded()) tvNoTips.setText(resources.getString(R.string.no_order_data));
        reqList();
        // Registered after the first request starts, so config events only trigger later reloads.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus calls this on the main thread for each HsecConfig event, and it reloads from page 1
     * so the callback replaces the list.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(GyPersonEvent.HsecConfig event) {
        currentPageIndex = 1;
        reqList();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_left:
                Utils.popBackStack(getActivity());
                break;
            case R.id.rl_right:
                showOrderSelectView();
                break;
            // The empty-state icon is clickable and acts as a retry; it keeps the current page
            // index.
            case R.id.icon:
                reqList();
                break;
            default:
                break;
        }

    }

    /**
     * Builds a fresh popup on every call, so only the option that matches myOrderStatus is shown
     * as selected. Choosing an option reloads through selectOrderByStatus.
     */
    public void showOrderSelectView() {
        View popupWindowView = LayoutInflater.from(MainActivity.main).inflate(R.layout.hsxt_order_select_service_layout, null);

        //PopupWindow的高度
        int h = height - DisplayUtil.dip2px(MainActivity.main, 48);

        //宽度撑满全屏
        CustomerPopuwindow popupWindow = new CustomerPopuwindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, h);
        // Alpha is zero, so the background is fully transparent and the list stays visible behind
        // the popup.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        //在指定控件正下方显示
        popupWindow.showAsDropDown(title);
        popupWindow.setFocusable(true);
        //true 可点击，false不可点击
        popupWindow.setTouchable(true);
        //设置点击弹出框以外的区域可否取消弹出框，注意用此方法必须给弹出框设置背景
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        //popupWindow取消
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        View tv_all = popupWindowView.findViewById(R.id.tv_all);
        View tv_pending_payment = popupWindowView.findViewById(R.id.tv_pending_payment);
        View tv_be_served = popupWindowView.findViewById(R.id.tv_be_served);

        if (myOrderStatus == ALL_ORDER) {
            tv_all.setSelected(true);
        } else if (myOrderStatus == PENDING_PAYMENT_ORDER) {
            tv_pending_payment.setSelected(true);
        } else if (myOrderStatus == BE_SERVED_ORDER) {
            tv_be_served.setSelected(true);
        }
        // One instance serves all three option views. It tells them apart by view id and keeps the
        // popup so it can close it after a choice.
        class OnClickListener implements View.OnClickListener {

            private PopupWindow popupWindow;

            public OnClickListener(PopupWindow popupWindow) {
                this.popupWindow = popupWindow;
            }

            private void dismiss() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_all:
                        selectOrderByStatus(ALL_ORDER);
                        dismiss();
                        break;
                    case R.id.tv_pending_payment:
                        selectOrderByStatus(PENDING_PAYMENT_ORDER);
                        dismiss();
                        break;
                    case R.id.tv_be_served:
                        selectOrderByStatus(BE_SERVED_ORDER);
                        dismiss();
                        break;

                    default:
                        break;
                }
            }

        }

        OnClickListener onClick = new OnClickListener(popupWindow);

        tv_all.setOnClickListener(onClick);
        tv_pending_payment.setOnClickListener(onClick);
        tv_be_served.setOnClickListener(onClick);


    }


    /**
     * getUserVisibleHint limits the reload to the fragment the user can see.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Only the visible fragment resets paging and pull mode, and then reloads from page 1.
        if (getUserVisibleHint()) {
            currentPageIndex = 1;
            Utils.setBothListView(listView);
            reqList();
        }
    }

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private OrderListOfServiceAdapter adapter;
    /**
     * The displayed orders: cleared and refilled for page 1, extended for later pages.
     */
    private List<ConsumerOrder> orderList = new ArrayList<ConsumerOrder>();
    public List<ConsumerOrder> tempTopics;
    private OrderListBean orderListBean;
    /**
     * Filled from the callback's row argument; nothing shown here reads it.
     */
    private int rows = 0;// 总共多少条数据
    /**
     * Set from each callback and compared with currentPageIndex in isNext.
     */
    private int totalPage = 0;// 总页数
    /**
     * Starts at 1. Every reset to 1 makes the next result replace the list, and the callback
     * overwrites it with the page the server reports.
     */
    private int currentPageIndex = 1;// 当前页
    private int pageSize = 10;
    private int index = 0;// 当前位置
    private int orderStatus = -2;

    /**
     * The filter that each reqList call sends; only selectOrderByStatus changes it.
     */
    private int myOrderStatus = ALL_ORDER; //默认选择全部订单

    /**
     * msg.what 200 handles successes and 201 failures, and msg.arg1 picks the action. Codes not
     * listed fall through with no effect.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:// 请求成功
                    switch (msg.arg1) {
                        case 10002:// 删除订单成功
                            if (isAdded()) ViewInject.toast(getActivity(), resources.getString(R.string.delete_success));
                            // After a delete the list is only redrawn, with no new request.
                            adapter.notifyDataSetChanged();
                            break;
                        case 10003:// 取消订单成功回调
                            if(isAdded()){
                                // An arg2 of 1014 or 1004 chooses the cancel_success_for_merchant
                                // text instead of the general cancel message.
                                if (msg.arg2 == 1014 || msg.arg2 == 1004) {
                                    if (isAdded()) ViewInject.toast(resources.getString(R.string.cancel_success_for_merchant));
                                } else {
                                    if (isAdded()) ViewInject.toast(resources.getString(R.string.order_cancel_success));
                                }
                            }
                            // The list is cleared, paging goes back to page 1 and both pull modes
                            // are restored, so the reload starts from a fresh first page.
                            orderList.clear();
                            currentPageIndex = 1;
                            Utils.setBothListView(listView);
                            reqList();
                            break;
                        case 10011:// 提醒成功
                            if (isAdded()) ViewInject.toast(getActivity(), resources.getString(R.string.reminddeliver_success));
                            break;
                        case 10005:// 确认收貨
                            if (isAdded()) ViewInject.toast(getActivity(), resources.getString(R.string.confirmreceipt));
                            orderList.clear();
                            currentPageIndex = 1;
                            Utils.setBothListView(listView);
                            reqList();
                            break;
                        case 10007:// 延迟发货
                            if (isAdded()) {
                                // Shows a long, vertically centred toast built from a custom
                                // layout with one image instead of plain text.
                                LayoutInflater inflater = LayoutInflater.from(getActivity());
                                View layout = inflater.inflate(R.layout.order_delay_deliver_icon, null);
                                ImageView im = (ImageView) layout.findViewById(R.id.toast_im);
                                im.setBackgroundResource(R.drawable.delay_deliver_icon);
                                Toast toast = new Toast(getActivity());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                            }
                            // Unlike cancel and confirm, the list is not cleared first; page 1
                            // still makes the callback replace it.
                            currentPageIndex = 1;
                            reqList();
                            break;
                        case 10006:// 添加购物车
                            if (isAdded()) ViewInject.toast(getActivity(), resources.getString(R.string.addshopcart_success));
                            break;
                    }
                    break;
                case 201:// 请求失败
                    switch (msg.arg1) {
                        case 10002:// 删除订单失败
                            if (isAdded()) ViewInject.toast(getActivity(), resources.getString(R.string.delete_failed));
                            break;
                        case 10003:// 取消订单失败
                            if (isAdded()) ViewInject.toast(getActivity(), resources.getString(R.string.cancel_failed));
                            break;
                        case 10011:// 提醒失败
                            if (isAdded()) ViewInject.toast(getActivity(), resources.getString(R.string.remind_saller_failed));
                            break;
                        case 10001:// 无数据
                            // Shows the empty view but leaves the list's visibility unchanged.
                            noContentView.setVisibility(View.VISIBLE);
                            noTips.setText(R.string.sb_no_service_order_tips);
                            if (isAdded()) icNoIcon.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.hsxt_no_order_bg));
                            break;
                        case 10004:// 立即支付失败
                            if (isAdded()) ViewInject.toast(getActivity(), resources.getString(R.string.pay_now_failed));
                            break;
                        case 10005:// 确认收貨失败
                            if (isAdded()) ViewInject.toast(getActivity(), resources.getString(R.string.comfirm_failed));
                            break;
                        case 10006:// 添加购物车
                            if (isAdded()) ViewInject.toast(getActivity(), resources.getString(R.string.addcart_failed));
                            break;
                    }
                    break;

            }
        }
    };

    /**
     * @Title: reqList
     * @Description: 查询订单列表
     */
    private void reqList() {

        // Stays false if getOrderList throws, so the !result block below also runs after the catch
        // block.
        boolean result = false;
        try {
            // Sends the fixed string "2,4", the current status filter, the page size (10) and the
            // page number. The results arrive through callBack.
            result = OrderStatusOptions.getOrderList(getActivity(), "2,4", myOrderStatus,
                    new DataCallBackListener() {

                        @Override
                        public void callBack(Object object, int row, int cPageIndex, int tPage) {
                            // The paging fields are stored before any branch, so the page-1 check
                            // below uses the page number the callback reports.
                            totalPage = tPage;
                            rows = row;
                            currentPageIndex = cPageIndex;
                            if (object != null) {
                                if (object instanceof String) {
                                    String result = (String) object;
                                    // For this string, orders already listed are kept visible; an
                                    // empty list gets the empty view instead.
                                    if (result.equals("重复访问")) {
                                        if (orderList.isEmpty()) {
                                            rlLoading.setVisibility(View.GONE);
                                            noContentView.setVisibility(View.VISIBLE);
                                            noTips.setText(R.string.sb_no_service_order_tips);
                                            if (isAdded()) icNoIcon.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.hsxt_no_order_bg));
                                        } else {
                                            rlLoading.setVisibility(View.GONE);
                                            noContentView.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                        }
                                    } else if ("加载失败".equals(result)) {
                                        rlLoading.setVisibility(View.GONE);
                                        noContentView.setVisibility(View.VISIBLE);
                                        noTips.setText(R.string.sb_no_service_order_tips);
                                        if (isAdded()) icNoIcon.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.hsxt_no_order_bg));
                                        listView.setVisibility(View.GONE);
                                    }
                                } else {
                                    tempTopics = (List<ConsumerOrder>) object;
                                    if (tempTopics.size() > 0) {
                                        rlLoading.setVisibility(View.GONE);
                                        noContentView.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                        // For example, page 1 with 10 orders replaces the list,
                                        // and page 2 with 4 orders makes it 14.
                                        if (currentPageIndex == 1) {
                                            orderList.clear();
                                            orderList.addAll(tempTopics);
                                        } else {
                                            orderList.addAll(tempTopics);
                                        }
                                        adapter.refresh();
                                    } else {
                                        rlLoading.setVisibility(View.GONE);
                                        noContentView.setVisibility(View.VISIBLE);
                                        noTips.setText(R.string.sb_no_service_order_tips);
                                        if (isAdded()) icNoIcon.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.hsxt_no_order_bg));
                                        listView.setVisibility(View.GONE);
                                    }
                                }
                            } else if (currentPageIndex > 1 && !orderList.isEmpty()) {
                                // An empty later page comes as null and keeps the orders already listed.
                                rlLoading.setVisibility(View.GONE);
                            } else {
                                rlLoading.setVisibility(View.GONE);
                                noContentView.setVisibility(View.VISIBLE);
                                noTips.setText(R.string.sb_no_service_order_tips);
                                if (isAdded()) icNoIcon.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.hsxt_no_order_bg));
                                listView.setVisibility(View.GONE);
                            }
                        }

                    }, pageSize, currentPageIndex);
        } catch (Exception e) {
            // Any exception from the request falls back to the empty view.
            e.printStackTrace();
            rlLoading.setVisibility(View.GONE);
            noContentView.setVisibility(View.VISIBLE);
            noTips.setText(R.string.sb_no_service_order_tips);
            if (isAdded()) icNoIcon.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.hsxt_no_order_bg));
            listView.setVisibility(View.GONE);
        }
        // A false return from getOrderList also counts as no data. The empty icon is not reset
        // here, unlike the other fallbacks.
        if (!result) {
            rlLoading.setVisibility(View.GONE);
            noTips.setText(R.string.sb_no_service_order_tips);
            noContentView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }

    /**
     * Resetting to page 1 makes the filtered result replace the current list instead of being
     * appended to it.
     */
    private void selectOrderByStatus(int Status) {
        currentPageIndex = 1;
        myOrderStatus = Status;
        reqList();
    }

    /**
     * @Title: isNext
     * @Description: 是否还有下一页
     */
    private boolean isNext() {
        // With totalPage 3, pages 1 and 2 give true and page 3 gives false; when no callback has
        // arrived yet, totalPage 0 gives false.
        return totalPage > currentPageIndex;
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        currentPageIndex = 1;
        // Restores both pull directions, which may have been changed before.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // After 500 ms the request is started and the refresh indicator is released as soon as
        // reqList returns, without waiting for the callback.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                reqList();
                refreshView.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advances only while pages remain. At the last page it shows the no-more-data
                // toast, but only if orders are already listed.
                if (isNext()) {
                    currentPageIndex++;
                    reqList();
                } else {
                    if (!orderList.isEmpty() && currentPageIndex >= 1  && isAdded()) ViewInject.toast(resources.getString(R.string.no_date));
                }

                refreshView.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void OrderButtonListener(View v, ConsumerOrder consumerOrder, int type) {
        // Passes the order, the action type and the Handler, so the action's outcome can come back
        // as the 200/201 messages handled above.
        OrderStatusOptions.OrderButtonStatusOptions("2", type, consumerOrder, null, getActivity(), this, handler, null, null);
    }

    /**
     * Returning true consumes every touch that reaches the root view, so those touches stop here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
