/*
 * Shows the user's takeout orders in a pull-to-refresh list, with paging and a status filter
 * chosen from a drop-down popup. initWidget builds the list and adapter, and initData loads page 1
 * through reqList. reqList asks OrderStatusOptions.getOrderList for myOrderStatus and
 * currentPageIndex. Its callback either replaces or appends to the shared list, then switches
 * between the list and the empty-state view. Pull-down, a filter choice, a config event and some
 * order-action results reset to page 1 and reload; pull-up advances a page while isNext allows.
 * Order buttons from the adapter are forwarded to OrderStatusOptions with the handler, whose
 * messages choose toasts and sometimes reload; the EventBus registration in initData is paired
 * with the unregister in onDestroyView.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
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
import com.gy.amobile.person.refactor.hsec.model.FoodsOrderBean;
import com.gy.amobile.person.refactor.hsec.port.OrderButtonListener;
import com.gy.amobile.person.refactor.hsxt.adapter.NewFoodOrderListAdapter;
import com.gy.amobile.person.refactor.hsxt.model.ConsumerOrder;
import com.gy.amobile.person.refactor.hsxt.model.OrderListBean;
import com.gy.amobile.person.refactor.utils.DataCallBackListener;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.amobile.person.refactor.utils.OrderStatusOptions;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.CustomerPopuwindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @description 外卖
 *
 */

public class OrderListOfTakeOutFragment extends HSBaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>, OrderButtonListener, View.OnTouchListener {
    /**
     * Set to Mode.BOTH in initWidget, so pull-down (reload page 1) and pull-up (next page) both
     * reach the listener methods below.
     */
    @BindView(id = R.id.listview, click = false)
    private PullToRefreshListView ptrListview;
    private PullToRefreshBase<ListView> refreshView;

    public NewFoodOrderListAdapter newFoodOrderListAdapter;
    /**
     * Orders currently shown, accumulated across pages: page 1 results replace it and later pages
     * are appended. It is created in initWidget and handed to the adapter, so it must exist before
     * initAdapter runs.
     */
    private ArrayList<ConsumerOrder> list;
    private OrderListBean orderListBean;

    /**
     * Holds the last page cast from the callback object before it is appended to list.
     */
    private List<ConsumerOrder> foodsOrderBeans;
    /**
     * tvNoTips and noTips both bind R.id.noTips; initData sets the general text through tvNoTips,
     * while the load paths set the takeout text through noTips.
     */
    @BindView(id = R.id.noTips)
    private TextView tvNoTips;
    /**
     * Passed unchanged to the adapter constructor; nothing in this class changes it.
     */
    private boolean isDelivery = false;
    @BindView(id = R.id.no_Layout)
    private RelativeLayout noContentView;
    @BindView(id = R.id.noTips)
    private TextView noTips;
    @BindView(id = R.id.tv_tips)
    private TextView tvTips;
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    /**
     * Empty-state image: a click calls reqList again (see widgetClick), and the load paths set its
     * bitmap whenever no orders are shown.
     */
    @BindView(click = true, id = R.id.icon)
    private ImageView icon;
    @BindView(click = true, id = R.id.iv_back)
    private ImageView iv_back;
    @BindView(id = R.id.hsfb_title_bar)
    private View hsfb_title_bar;
    @BindView(click = true, id = R.id.rl_right)
    private RelativeLayout rl_right;
    @BindView(id = R.id.tv_right)
    private ImageView iv_right;
    /**
     * Paging state written by the getOrderList callback from its tPage and cPageIndex arguments;
     * isNext compares the two to decide whether pull-up may load another page.
     */
    private int totalPage = 0;
    private int currentPageIndex = 1;
    private int orderType = 2;
    private int rows = 0;
    private int pageSize = 10;
    /**
     * 接口状态码--代付款
     */
    private static final int PENDING_PAYMENT_ORDER = 1;
    /**
     * 接口状态码--配送中
     */
    private static final int DISTRIBUTION_ORDER = 4;
    /**
     * 接口状态码--全部
     */
    private static final int ALL_ORDER = -1;

    /**
     * Status filter sent with every list request; starts as ALL_ORDER and changes only through
     * selectOrderByStatus.
     */
    private int myOrderStatus = ALL_ORDER;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflating with a null parent means the layout root's own layout params are not applied.
        View view = inflater.inflate(R.layout.hsxt_new__order_take_list, null);
        // Touches on the root go to onTouch, which reports them as consumed.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initWidget(View parentView) {
        // The title is set only while the fragment is attached, since it reads resources.
        if (isAdded()){
            tv_title.setText(resources.getString(R.string.takeout_order));
        }
        ptrListview.setMode(PullToRefreshBase.Mode.BOTH);
        // list is created before initAdapter because the adapter receives this instance; initData
        // calls initAdapter again and builds a new adapter over the same list.
        list = new ArrayList<ConsumerOrder>();
        ptrListview.setOnScrollListener(new ListScroller(getActivity()));
        ptrListview.setOnRefreshListener(this);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setBackgroundResource(R.drawable.order_selelct_bg);
        initAdapter();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.icon:
                // The icon belongs to the empty-state view, so tapping it retries the load with
                // the current page and filter.
                reqList();
                break;
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            case R.id.rl_right:
                showOrderSelectView();
                break;
        }
    }

    public void showOrderSelectView() {

        View popupWindowView = LayoutInflater.from(MainActivity.main).inflate(
                R.layout.hsxt_order_select_takeout_layout, null);
        // Popup height is the base class height less dip2px of 48; for example, a height of 1920
        // with dip2px returning 144 gives 1776.
        int h = height - DisplayUtil.dip2px(MainActivity.main, 48);
        CustomerPopuwindow popupWindow = new CustomerPopuwindow(popupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT, h);
        // A ColorDrawable of 0 is fully transparent; a background is set so that the outside-touch
        // setting below can take effect.
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(hsfb_title_bar);
        // These flags are set after showAsDropDown, so update() is needed to apply them to the
        // window already on screen.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.update();
        // Any touch that reaches the popup's root view dismisses it; returning false lets the
        // event carry on to child views.
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();

                }
                return false;
            }
        });

        View tv_all = popupWindowView.findViewById(R.id.tv_all);
        View tv_pending_payment = popupWindowView.findViewById(R.id.tv_pending_payment);
        View tv_distribution = popupWindowView.findViewById(R.id.tv_distribution);

        // Marks the option matching the current filter as selected; a status outside the three
        // constants leaves none selected.
        if (myOrderStatus == ALL_ORDER) {
            tv_all.setSelected(true);
        } else if (myOrderStatus == PENDING_PAYMENT_ORDER) {
            tv_pending_payment.setSelected(true);
        } else if (myOrderStatus == DISTRIBUTION_ORDER) {
            tv_distribution.setSelected(true);
        }

        // Local listener class shared by the three options; inside this method it shadows
        // View.OnClickListener, and it keeps the popup so each choice can close it.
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
                // Each option applies its status and then closes the popup; clicks on any other id
                // do nothing.
                switch (v.getId()) {
                    case R.id.tv_all:
                        selectOrderByStatus(ALL_ORDER);
                        dismiss();
                        break;
                    case R.id.tv_pending_payment:
                        selectOrderByStatus(PENDING_PAYMENT_ORDER);
                        dismiss();
                        break;
                    case R.id.tv_distribution:
                        selectOrderByStatus(DISTRIBUTION_ORDER);
                        dismiss();
                        break;
                }
            }
        }

        OnClickListener onClick = new OnClickListener(popupWindow);
        tv_all.setOnClickListener(onClick);
        tv_pending_payment.setOnClickListener(onClick);
        tv_distribution.setOnClickListener(onClick);


    }

    /**
     * 点击查询
     *
     * @param Status
     */
    private void selectOrderByStatus(int Status) {
        // Resets to page 1 so the callback clears list and fills it with the first page of the new
        // filter instead of appending.
        currentPageIndex = 1;
        myOrderStatus = Status;
        reqList();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch delivered to the root view, so it is not handled
        // further.
        return true;
    }


    @Override
    protected void initData() {
        super.initData();
        tvNoTips.setText(resources.getString(R.string.no_order_data));
        reqList();
        // Registration is guarded because EventBus rejects registering the same subscriber twice,
        // which could happen if initData runs again; onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Builds a second adapter over the same list, replacing the one set in initWidget.
        initAdapter();
    }

    /**
     * 配置更改的回调
     */
    public void onEventMainThread(GyPersonEvent.HsecConfig event) {
        // EventBus 2 delivers onEventMainThread events on the UI thread, so views may be touched
        // here; the reload starts over from page 1 with the current filter.
        currentPageIndex = 1;
        reqList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 网络请求数据列表中
     *
     */
    private void reqList() {
        // result stays false when getOrderList throws, so in that case both the catch block and
        // the !result block below show the empty state.
        boolean result = false;
        try {
            result = OrderStatusOptions.getOrderList(getActivity(), "1",
                    myOrderStatus, new DataCallBackListener() {
                        @Override
                        public void callBack(Object object, int row, int cPageIndex, int tPage) {
                            // currentPageIndex is overwritten with the page number the callback
                            // reports, so later paging follows that value rather than the one
                            // requested.
                            totalPage = tPage;
                            rows = row;
                            currentPageIndex = cPageIndex;
                            // An empty later page comes as null and keeps the orders already listed.
                            if (object == null && (currentPageIndex <= 1 || list.isEmpty())) {
                                noContentView.setVisibility(View.VISIBLE);
                                ptrListview.setVisibility(View.GONE);
                                noTips.setText(R.string.sb_no_takeout_order_tips);
                                if (isAdded()){
                                    icon.setImageBitmap(BitmapFactory.decodeResource(resources,
                                            R.drawable.hsxt_no_order_bg));
                                }

                            } else if (!(object instanceof String)) {
                                if (object != null
                                        && !StringUtils.isEmpty(object.toString())) {
                                    // Page 1 replaces the orders and any other page is appended;
                                    // for example, page 1 then page 2 with 10 rows each leave 20
                                    // rows.
                                    if (currentPageIndex == 1 && list != null) {
                                        list.clear();
                                    }
                                    try {
                                        // Unchecked cast: a non-null result that is not a List
                                        // throws ClassCastException, which is caught below and
                                        // leaves the views as they were.
                                        foodsOrderBeans = (List<ConsumerOrder>) object;
                                        list.addAll(foodsOrderBeans);
                                        // Visibility follows the accumulated list, not just this
                                        // page, so an empty page appended to earlier rows keeps
                                        // the list shown.
                                        if (list != null && list.size() <= 0) {
                                            noContentView.setVisibility(View.VISIBLE);
                                            noTips.setText(R.string.sb_no_takeout_order_tips);
                                            if (isAdded()){
                                                icon.setImageBitmap(BitmapFactory.decodeResource(resources,
                                                        R.drawable.hsxt_no_order_bg));
                                            }

                                            ptrListview.setVisibility(View.GONE);
                                        } else if (list != null && list.size() > 0) {
                                            noContentView.setVisibility(View.GONE);
                                            ptrListview.setVisibility(View.VISIBLE);
                                        }
                                        newFoodOrderListAdapter.notifyDataSetChanged();
                                        HSHud.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // A String result keeps the list visible and sets noContentView as
                                // its empty view, so the list widget shows that view while it has
                                // no rows.
                                icon.setImageBitmap(BitmapFactory.decodeResource(resources,
                                        R.drawable.hsxt_no_order_bg));
                                noTips.setText(R.string.sb_no_takeout_order_tips);
                                ptrListview.setVisibility(View.VISIBLE);
                                ptrListview.setEmptyView(noContentView);
                            }
                        }
                    }, 10, currentPageIndex);
        } catch (Exception e) {
            e.printStackTrace();
            noContentView.setVisibility(View.VISIBLE);
            noTips.setText(R.string.sb_no_takeout_order_tips);
            if (isAdded()){
                icon.setImageBitmap(BitmapFactory.decodeResource(resources,
                        R.drawable.hsxt_no_order_bg));
            }
            ptrListview.setVisibility(View.GONE);
        }
        // Also covers getOrderList returning false without throwing.
        if (!result) {
            noContentView.setVisibility(View.VISIBLE);
            noTips.setText(R.string.sb_no_takeout_order_tips);
            if (isAdded()) {
                icon.setImageBitmap(BitmapFactory.decodeResource(resources,
                        R.drawable.hsxt_no_order_bg));
            }
            ptrListview.setVisibility(View.GONE);
        }

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 is set before the delayed reload so the callback replaces list instead of
        // appending to it.
        currentPageIndex = 1;
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // The reload runs after 500 ms; onRefreshComplete is called as soon as reqList returns,
        // not from the data callback.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                reqList();
                refreshView.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With totalPage 3: on page 2 isNext is true and page 3 is requested; on page 3 it
                // is false, and if rows are shown the no_date toast appears.
                if (isNext()) {
                    // The index is advanced before the request; the callback then overwrites it
                    // with the page number it reports.
                    currentPageIndex++;
                    reqList();
                } else {
                    if (!list.isEmpty() && currentPageIndex >= 1 && isAdded()) {
                        ViewInject.toast(resources.getString(R.string.no_date));
                    }

                }
                refreshView.onRefreshComplete();
            }
        }, 500);

    }

    private boolean isNext() {//是否有下一页
        // Strictly greater: while totalPage is still 0 before any reply, this is false on page 1.
        return totalPage > currentPageIndex;
    }

    private void initAdapter() {
        // The host must be MainActivity because the context is cast to it; this fragment is passed
        // both as a constructor argument and as the button listener.
        newFoodOrderListAdapter = new NewFoodOrderListAdapter((MainActivity) getContext(), list, isDelivery, this, null);
        ptrListview.setAdapter(newFoodOrderListAdapter);
        newFoodOrderListAdapter.setButtonListener(this);
    }

    /**
     * Callback contract for cancelling a FoodsOrderBean with a type string; this class does not
     * implement it.
     */
    public interface CancelOrderInterface {
        void cancel(String type, FoodsOrderBean foodsOrderBean);
    }

    /**
     * Callback contract taking a type and an order string; this class does not implement it.
     */
    public interface ConfirmOrderReceivedInterface {
        void confirmOrderReceived(String type, String order);
    }

    /**
     * Same shape as ConfirmOrderReceivedInterface under another method name; this class does not
     * implement it.
     */
    public interface ConfirmOrderBusinessInterface {
        void confirmOrderBusiness(String type, String order);
    }

    @Override
    public void OrderButtonListener(View v, ConsumerOrder order, int type) {
        FragmentActivity activity = getActivity();
        OrderStatusOptions.OrderButtonStatusOptions("1", type, order, null, activity, this, handler, null, null);
    }

    /**
     * handleMessage branches first on msg.what (the 200 branch shows success texts, the 201 branch
     * failure texts) and then on msg.arg1, which selects the action named by each resource string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 200:
                    switch (msg.arg1) {
                        case 10002:
                            if (isAdded()) {
                                ViewInject.toast(getActivity(), resources.getString(R.string.delete_success));
                            }
                            // Only refreshes the adapter; no reload follows a delete.
                            newFoodOrderListAdapter.notifyDataSetChanged();
                            break;
                        case 10003:
                            // An arg2 of 1021 or 1022 shows the cancel_success_for_merchant text;
                            // any other value shows order_cancel_success.
                            if (msg.arg2 == 1021 || msg.arg2 == 1022) {
                                if (isAdded()) {
                                    ViewInject.toast(getActivity(), resources.getString(R.string.cancel_success_for_merchant));
                                }
                            } else {
                                if (isAdded()) {
                                    ViewInject.toast(getActivity(), resources.getString(R.string.order_cancel_success));
                                }
                            }
                            // Clearing list here drops the old rows at once and makes the
                            // callback's null check see an empty list; the reload then starts from
                            // page 1.
                            list.clear();
                            currentPageIndex = 1;
                            Utils.setBothListView(ptrListview);
                            reqList();
                            break;
                        case 10006:
                            if (isAdded()) {
                                ViewInject.toast(getActivity(), resources.getString(R.string.addshopcart_success));
                            }
                            break;
                        case 10005:
                            if (isAdded()) {
                                ViewInject.toast(getActivity(), resources.getString(R.string.confirmreceipt));
                            }
                            // Same reload sequence as a successful cancel.
                            list.clear();
                            currentPageIndex = 1;
                            Utils.setBothListView(ptrListview);
                            reqList();
                            break;
                        case 10007:
                            // A custom centered toast with an image is shown. The list is then
                            // reloaded from page 1.
                            if (isAdded()) {
                                View layout = LayoutInflater.from(getActivity()).inflate(
                                        R.layout.order_delay_deliver_icon, null);
                                ImageView im = (ImageView) layout.findViewById(R.id.toast_im);
                                im.setBackgroundResource(R.drawable.delay_deliver_icon);
                                Toast toast = new Toast(getActivity());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                            }
                            // Unlike the cancel and receipt branches, list is not cleared first;
                            // the callback clears it only when page 1 returns data.
                            currentPageIndex = 1;
                            reqList();
                            break;
                        case 10011:
                            if (isAdded()) {
                                ViewInject.toast(getActivity(), resources.getString(R.string.reminddeliver_success));
                            }
                            break;
                        default:
                            break;

                    }
                    break;
                case 201:
                    switch (msg.arg1) {
                        case 10002:
                            if (isAdded()) {
                                ViewInject.toast(getActivity(), resources.getString(R.string.delete_failed));
                            }
                            break;
                        case 10003:
                            if (isAdded()) {
                                ViewInject.toast(getActivity(), resources.getString(R.string.cancel_failed));
                            }

                            break;
                        case 10006:
                            if (isAdded()) {
                                ViewInject.toast(getActivity(), resources.getString(R.string.addcart_failed));
                            }
                            break;
                        case 10005:
                            if (isAdded()) {
                                ViewInject.toast(getActivity(), resources.getString(R.string.comfirm_failed));
                            }
                            break;
                        case 10004:
                            if (isAdded()) {
                                ViewInject.toast(getActivity(), resources.getString(R.string.pay_now_failed));
                            }
                            break;
                        case 10011:
                            if (isAdded()) {
                                ViewInject.toast(getActivity(), resources.getString(R.string.remind_saller_failed));
                            }
                            break;
                        case 10001:
                            // Shows the empty-state view but, unlike the load paths, leaves the
                            // list's visibility unchanged.
                            noContentView.setVisibility(View.VISIBLE);
                            noTips.setText(R.string.sb_no_takeout_order_tips);
                            if (isAdded()) {
                                icon.setImageBitmap(BitmapFactory.decodeResource(
                                        resources, R.drawable.hsxt_no_order_bg));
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
}
