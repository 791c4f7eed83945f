/*
 * Static helpers behind the consumer order and after-sales screens. They turn numeric order and
 * after-sales status codes into label text, button labels and the three-dot progress track, and
 * they run the cancel-order, confirm-receipt, order-list and after-sales requests. The request
 * helpers read the logged-in User from preferences and post to URLs built by PersonHsxtConfig.
 * They report back by toast or dialog, by a Message on the caller's Handler (arg1 10003 after a
 * cancel, 10005 after a confirm receipt), by a DataCallBackListener, or by a list request tagged
 * with the caller's tag. OrderButtonStatusOptions and CustomerServiceOrder dispatch button taps
 * into these dialogs and requests. The class has no fields, so every value travels through
 * parameters, preferences or listener closures.
 */
package com.gy.amobile.person.refactor.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSCancelDialog;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.customerservice.AfterSalesDeliverGoodsFragment;
import com.gy.amobile.person.refactor.customerservice.ApplyAfterSalesFragment;
import com.gy.amobile.person.refactor.customerservice.CustomerServiceAfterBean;
import com.gy.amobile.person.refactor.customerservice.CustomerServiceFragment;
import com.gy.amobile.person.refactor.customerservice.SalesRecordAdapterBean;
import com.gy.amobile.person.refactor.customerservice.SalesRecordDeatilBean;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.StoreInf;
import com.gy.amobile.person.refactor.hsec.view.SBRetailOrderPaymentFragment;
import com.gy.amobile.person.refactor.hsxt.model.ConsumerOrder;
import com.gy.amobile.person.refactor.hsxt.model.OrderDetail;
import com.gy.amobile.person.refactor.hsxt.model.OrderGoodsDetail;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.service.IUserService;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.amobile.person.service.impl.UserService;
import com.gy.code.http.HttpCodeCallBack;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.DensityUtils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utility holder with only static methods; callers never need an instance.
 */
public class OrderStatusOptions {

    /**
     * Picks and shows the cancel dialog for an order, and on confirmation hands the order id, the
     * reason and the status to RequestCancelReason. The id, status and reservation type come from
     * bean when it is non-null and otherwise from order, so at least one must be non-null. isPay
     * receives the order status from OrderButtonStatusOptions and selects the dialog kind.
     * paymentType must be non-null because equals is called on it.
     */
    public static void cancelOrder(final Context ctx, final ConsumerOrder bean, final OrderDetail order, final Handler handler, String content, int isPay, String paymentType) {
        final String orderCode;
        final int status;
        // Defaults to "" so the equals("3") checks below never dereference null when bean is null
        // or carries no reservation type.
        String retReservationType = "";
        if (bean != null) {
            orderCode = bean.getOrderCode();             // 获取订单id
        } else {
            orderCode = order.getOrderId();
        }
        if (bean != null) {
            status = bean.getStatusCode();        // 获取订单点击的状态
        } else {
            status = order.getStatusCode();
        }
        if (bean != null && !StringUtils.isEmpty(bean.getReservationType())) {
            retReservationType = bean.getReservationType();        // 获取预约类型
        }


        // Business types "1" and "2", or reservation type "3", get a status-dependent dialog.
        // Every other combination falls to the reason dialog in the outer else. For example,
        // paymentType "3" with no reservation type and status 1000 goes straight to the
        // reason-entry HSCancelDialog.
        if (paymentType.equals("1") || paymentType.equals("2") || retReservationType.equals("3")) {
            // Statuses 1014, 1004, 1022 and 1021 ask for a typed reason. Any other status, such as
            // 1000 or 1001, gets a plain yes/no dialog with no reason.
            if (isPay == 1014 || isPay == 1004 || isPay == 1004 || isPay == 1022 || isPay == 1021) {
                // The reservation type is passed into the dialog, so the dialog itself can vary
                // its content by it.
                final HSCancelDialog dialog = new HSCancelDialog(ctx, retReservationType).buildDialog();
                dialog.setSingleButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing the dialog makes RequestCancelReason insist on a non-empty
                        // reason. It also lets the success callback dismiss the dialog. The dialog
                        // is not dismissed here, so it stays open for correction when the reason
                        // is empty or the server rejects the request.
                        RequestCancelReason(ctx, dialog.getContent(), orderCode, handler, dialog, status);
                    }
                });
                dialog.show();
            } else {
                final HSNewDialog dialog = new HSNewDialog(ctx).buildDialog(true);
                // Reservation type "3" gets the fixed confirmation string resource as its title.
                // Otherwise the caller's content text is used.
                if (!StringUtils.isEmpty(retReservationType) && retReservationType.equals("3")) {
                    dialog.setTitle(ctx.getResources().getString(R.string.is_sure_cancle_order));
                } else {
                    dialog.setTitle(content);
                }
                dialog.setRightButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null dialog tells RequestCancelReason to skip the reason check, so the
                        // request is posted with an empty cancelReason.
                        RequestCancelReason(ctx, "", orderCode, handler, null, status);
                        // Dismissed as soon as the request is handed off, whatever the server
                        // later answers; errors then surface as a toast or a separate dialog.
                        dialog.dissmiss();
                    }
                });
                dialog.setLeftButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left button only closes the dialog; no request is made.
                        dialog.dissmiss();

                    }
                });
                dialog.show();
            }
        } else {
            // Same reason-entry flow as above, but built without a reservation type.
            final HSCancelDialog dialog = new HSCancelDialog(ctx).buildDialog();
            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestCancelReason(ctx, dialog.getContent(), orderCode, handler, dialog, status);
                }
            });
            dialog.show();
        }


    }

    /**
     * Builds and sends the cancel request. When no User is stored in preferences the method
     * returns without any request or message.
     */
    public static void RequestCancelReason(Context context, String content, String orderId, Handler handler, HSCancelDialog dialog, int status) {
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            // The reason is required only when a reason dialog was passed in. The yes/no path
            // passes null and may send an empty reason.
            if (dialog != null && StringUtil.empty(content)) {
                ViewInject.toast(context.getResources().getString(R.string.input_cancel_reason));
            } else {
                // The JSON body carries custId, orderId and cancelReason, and getConsumerOrderBean
                // posts it.
                String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_CANCELORDER);
                JSONObject params = new JSONObject();
                params.put("custId", user.getCustId());
                params.put("orderId", orderId);
                params.put("cancelReason", content);
                getConsumerOrderBean(context, handler, url, params, dialog, status);
            }


        }
    }

    /**
     * 获取取消订单返回的BEAN
     *
     * @param url
     * @param params
     * @param dialog
     */
    private static void getConsumerOrderBean(final Context ctx, final Handler handler, String url, JSONObject params, final HSCancelDialog dialog, final int status) {
        // Posts the cancel request and interprets its retCode. On 200 it dismisses the reason
        // dialog, if any, and sends the caller's handler a Message with what 200, arg1 10003, obj
        // the server msg and arg2 the order status taken when the cancel began. On any other code
        // the user sees the server message, or a busy text when there is none. An empty response
        // body is ignored.
        IUserService service = new UserService();
        service.getSingleBeanByPostJson(ctx, url, params, new ServiceCallback() {

            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                try {
                    if (!StringUtil.empty(json)) {
                        JSONObject retJson = JSON.parseObject(json);
                        final Integer retCode = retJson.getInteger("retCode");//返回码
                        final String retMsg = retJson.getString("msg");//错误提示信息
                        // Unboxing retCode means a response without it throws here and lands in
                        // the catch below, which only prints the stack trace.
                        if (retCode == 200) {
                            if (dialog != null) {
                                dialog.dissmiss();
                            }
                            // The Message comes from handler.obtainMessage, so the Handler passed
                            // down from cancelOrder must be non-null.
                            Message message = handler.obtainMessage();
                            message.arg1 = 10003;
                            message.what = retCode;
                            message.obj = retMsg;
                            // arg2 lets the receiving handler tell which status the cancelled
                            // order was in, for example 1000 versus 1014.
                            message.arg2 = status;
                            handler.sendMessage(message);
                        } else {
                            if (!StringUtils.isEmpty(retMsg)) {
                                // Code 201 with a message is shown as a transient toast. Every
                                // other non-200 code with a message gets a modal single-button
                                // dialog instead.
                                if (retCode != 201) {
                                    HSNewDialog messageDialog = new HSNewDialog(ctx).buildDialog(false);
                                    messageDialog.setTitle(retMsg);
                                    messageDialog.setSingleButtonClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    });
                                    // The single-button listener above has an empty body, so any
                                    // closing on tap depends on HSNewDialog itself.
                                    messageDialog.show();
                                } else ViewInject.toast(retMsg);
                            } else
                                ViewInject.toast(ctx.getString(R.string.server_is_busy_please_again_later));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                ViewInject.toast(msg);
            }
        });
    }

    /**
     * Shows a yes/no dialog titled with text. Only the right button acts, and it calls
     * confirmReceiptOrder with the same order objects and handler. Either Order or orderDetail
     * must be non-null, because confirmReceiptOrder reads the id from whichever is available.
     */
    public static void buildConfirmDialog1Order(final Context ctx, final ConsumerOrder Order, final OrderDetail orderDetail, final Handler handler, String text) {

        final HSNewDialog dialoga = new HSNewDialog(ctx).buildDialog(true);

        dialoga.setTitle(text);

        dialoga.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmReceiptOrder(ctx, Order, orderDetail, handler);
            }
        });
        dialoga.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialoga.show();
    }


    /**
     * 电商确认收货
     */
    public static void confirmReceiptOrder(Context ctx, ConsumerOrder Order, OrderDetail orderDetail, Handler handler) {
        final String orderId;
        if (Order != null) {
            orderId = Order.getOrderCode();                // 获取订单id
        } else {
            orderId = orderDetail.getOrderId();
        }
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            // 确认收货接口
            String tmpUrl = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_CONFIRMORDER);
            JSONObject params = new JSONObject();
            params.put("custId", user.getCustId());
            // The key is the plural orderIds, but the value is the single id string of this order.
            params.put("orderIds", orderId);
            getOderBeanList(ctx, tmpUrl, params, handler);
        }
    }


    /**
     * 获取确认收货提交的数据
     */
    public static boolean getOderBeanList(final Context ctx, String url, JSONObject params, final Handler handler) {
        IUserService service = new UserService();
        return service.getSingleBeanByPostJson(ctx, url, params, new ServiceCallback() {

            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                try {
                    JSONObject retJson = JSON.parseObject(json);
                    final Integer retCode = retJson.getInteger("retCode");//返回码
                    final String retMsg = retJson.getString("msg");//错误提示信息
                    // The Message is obtained before the retCode check but is sent only in the 200
                    // branch. The handler must therefore be non-null even when the request fails.
                    Message msg = handler.obtainMessage();
                    if (retCode == 200) {
                        msg.what = retCode;
                        msg.arg1 = 10005;
                        msg.obj = retMsg;
                        handler.sendMessage(msg);
                    } else {
                        if (!StringUtils.isEmpty(retMsg)) {
                            ViewInject.toast(retMsg);
                        } else if (ctx != null) {
                            ViewInject.toast(ctx.getResources().getString(R.string.server_is_busy_please_again_later));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                ViewInject.toast(msg);
            }
        });
    }

    /**
     * @param ctx
     * @param orderType   订单大类型
     * @param orderStatus
     * @param count
     * @param currentPage
     * @return
     */
    public static boolean getOrderList(Context ctx, String orderType, int orderStatus, DataCallBackListener callBack, int count, int currentPage) {

        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_QUERY_ORDERS);

        User user = (User) Utils.getObjectFromPreferences();
        if (user == null) {
            return false;
        } else {
            // 电商查询订单列表接口
            JSONObject params = new JSONObject();
            params.put("orderBusTypeStr", orderType);
            params.put("myOrderStatus", orderStatus);
            params.put("custId", user.getCustId());
            params.put("eachPageSize", count);
            params.put("currentPageIndex", currentPage);
            params.put("channelType", "40");
            return getBeanList(ctx, url, params, callBack);
        }
    }

    /**
     * Posts a list request and reports every outcome through callBack with four arguments: the
     * list, the total row count, the current page and the total pages. Success passes the parsed
     * ConsumerOrder list. A non-200 code or a parse error passes null and zeros. A network failure
     * passes the failure message string as the first argument, so the listener must check the type
     * of that argument. result stays false when the service call throws.
     */
    public static boolean getBeanList(Context ctx, String url, JSONObject params, final DataCallBackListener callBack) {
        IUserService service = new UserService();
        boolean result = false;
        try {
            result = service.getSingleBeanByPostJson(ctx, url, params, new ServiceCallback() {

                @Override
                public void onSuccessJson(final String json) {
                    super.onSuccessJson(json);
                    try {
                        JSONObject jobj = JSON.parseObject(json);
                        int retCode = jobj.getInteger("retCode");
                        // Codes 215 and 22004 show the not-logged-in toast and call
                        // HSActivityManager.create(). Processing then continues, and because the
                        // code is not 200 the callback still receives null and zeros.
                        if (retCode == 215 || retCode == 22004)// 未登陆
                        {
                            try {
                                ViewInject.toast(ApplicationHelper.getInstatnce().getResources().getString(R.string.not_login));
                                HSActivityManager.create();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (retCode == 200) {
                            JSONArray retCartJsonArray = jobj.getJSONArray("data");
                            // list stays null for an empty data array, so an empty page reaches
                            // the callback as null rather than an empty list. A missing data array
                            // makes size() throw, and the catch reports null and zeros.
                            List list = null;
                            int count;
                            if (retCartJsonArray.size() > 0) {
                                list = FastJsonUtils.getBeanList(retCartJsonArray.toString(), ConsumerOrder.class);
                            }
                            // rows defaults to 0 when absent, while currentPageIndex and totalPage
                            // are unboxed directly; a response missing either lands in the catch.
                            // Example:
                            // {"retCode":200,"data":[],"rows":0,"currentPageIndex":1,"totalPage":1}
                            // ends in callBack(null, 0, 1, 1).
                            count = jobj.getInteger("rows") == null ? 0 : jobj.getInteger("rows");
                            final int currentPage = jobj.getInteger("currentPageIndex");
                            final int totalPage = jobj.getInteger("totalPage");
                            callBack.callBack(list, count, currentPage, totalPage);

                        } else {
                            callBack.callBack(null, 0, 0, 0);
                        }
                    } catch (Exception e) {
                        callBack.callBack(null, 0, 0, 0);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    // A failure whose message equals the literal checked here skips the
                    // network-failure toast. The callback still receives that message.
                    if (!msg.equals("重复访问")) {
                        ViewInject.toast(ApplicationHelper.getInstatnce().getResources().getString(R.string.apply_net_data_failed));
                    }
                    callBack.callBack(msg, 0, 0, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 订单状态
     *
     * @return
     */

    public static String getStatusValue(int status) {
        String StatusContent;
        switch (status) {
            case 1000:
            case 0:
                StatusContent = "待付款";
                break;
            case 1001:
                StatusContent = "待接单";
                break;
            case 1002:
                StatusContent = "已付款";
                break;
            case 1003:
                StatusContent = "待收货";
                break;
            case 1013:
                StatusContent = "待收货";
                break;
            case 1004:
                StatusContent = "待服务";
                break;
            case 1014:
                StatusContent = "待服务";
                break;
            case 1200:
                StatusContent = "交易完成";
                break;
            case 1005:
                StatusContent = "已完成";
                break;
            case 1006:
                StatusContent = "待备货";
                break;
            case 1007:
                StatusContent = "待发货";
                break;
            case 1008:
                StatusContent = "待消费";
                break;
            case 1009:
                StatusContent = "服务中";
                break;
            case 1010:
                StatusContent = "取消/企业未确认";
                break;
            case 1021:
                StatusContent = "配送中";
                break;
            case 1300:
                StatusContent = "已取消";
                break;
            case 1022:
                StatusContent = "配送中";
                break;
            case 1400:
                StatusContent = "已关闭";
                break;
            default:
                StatusContent = "无效订单";
        }

        return StatusContent;
    }

    /**
     * Maps an order status to zero, one or two button labels for setButtonStatus. When two labels
     * are returned the cancel label comes first, and setButtonStatus places index 0 on the left
     * and index 1 on the right. For example, 1000 returns cancel and pay, shown as left cancel and
     * right pay. For 1200 the result is empty when NoPlateformDelivery is true or an after-sales
     * application already exists; otherwise it is the single after-sales label. An unknown code
     * returns the invalid-order label as one button.
     */
    public static String[] getStatusRetailBtn(int status, boolean NoPlateformDelivery, boolean isHasApplySale) {

        String[] strbth;
        switch (status) {
            case 1000:
                strbth = new String[]{"取消订单", "付款"};
                break;
            case 1001:
                strbth = new String[]{"取消订单"};
                break;
            case 1002:
                strbth = new String[]{"取消订单"};
                break;
            case 1003:
                strbth = new String[]{"取消订单", "付款"};
                break;
            case 1013:
                strbth = new String[]{"确认收货"};
                break;
            case 1004:
                strbth = new String[]{"取消订单", "付款"};
                break;
            case 1014:
                strbth = new String[]{"取消订单"};
                break;
            case 1200:
                if (NoPlateformDelivery) {
                    strbth = new String[0];
                } else if (isHasApplySale) {
                    strbth = new String[0];
                } else strbth = new String[]{"申请售后"};
                break;
            case 1005:
                strbth = new String[0];
                break;
            case 1006:
                strbth = new String[]{"取消订单"};
                break;
            case 1007:
                strbth = new String[]{"取消订单"};
                break;
            case 1008:
                strbth = new String[0];
                break;
            case 1009:
                strbth = new String[0];
                break;
            case 1010:
                strbth = new String[0];
                break;
            case 1021:
                strbth = new String[]{"取消订单", "付款"};
                break;
            case 1022:
                strbth = new String[]{"取消订单"};
                break;
            case 1300:
                strbth = new String[0];
                break;
            case 1400:
                strbth = new String[0];
                break;
            default:
                strbth = new String[]{"无效订单"};

        }
        return strbth;
    }


    /**
     * Runs the action for a tapped order button. status, buttonType and businessType together
     * choose among opening the payment fragment, the cancel dialog, the confirm-receipt dialog, an
     * after-sales request or a toast. buttonType 1 selects pay for 1000, 1003, 1004 and 1021, and
     * confirm receipt for 1013, 1014 and 1022. Other button values mostly lead to cancelOrder.
     */
    public static void OrderButtonStatusOptions(String businessType, int buttonType, ConsumerOrder retBean, OrderDetail order, FragmentActivity ctx, HSBaseFragment hsBaseFragment, Handler handler, ArrayList<Commodity> commoditys, StoreInf storeInf) {
        int status;
        String orderCode;
        double actuallyAmount;
        // status prefers order, but the id and amount below prefer retBean. When both objects are
        // passed, the two values can therefore come from different objects.
        if (order != null) {
            status = order.getStatusCode();
        } else {
            status = retBean.getStatusCode();        // 获取订单点击的状态
        }
        if (retBean != null) {
            orderCode = retBean.getOrderCode();             // 获取订单id
            // The amount becomes a double here and a string in the Bundle via String.valueOf, so
            // 10 is sent as "10.0" and 12.5 as "12.5".
            actuallyAmount = retBean.getActuallyAmount().doubleValue();
        } else {
            orderCode = order.getOrderId();
            actuallyAmount = order.getActuallyAmount().doubleValue();

        }
        Bundle bd;
        switch (status) {
            case 1000:
                bd = new Bundle();
                if (buttonType == 1) {            //付款

                    // The payment fragment receives the order id under orderIds, the business type
                    // under paymentType and the amount as text. It is added into R.id.content over
                    // hsBaseFragment.
                    bd.putString("orderIds", orderCode);
                    bd.putString("paymentType", businessType);
                    bd.putString("amount", String.valueOf(actuallyAmount));
                    FragmentUtils.addNoDrawingFragment(ctx, new SBRetailOrderPaymentFragment(), hsBaseFragment, bd, R.id.content);

                } else {
                    // status is passed as cancelOrder's isPay argument. For 1000 it leads to the
                    // yes/no dialog under business types "1" and "2", and to the reason dialog
                    // otherwise.
                    cancelOrder(ctx, retBean, order, handler, ctx.getResources().getString(R.string.cancelorder), status, businessType);
                }

                break;
            case 1001:
                cancelOrder(ctx, retBean, order, handler, ctx.getResources().getString(R.string.cancelorder), status, businessType);
                break;
            case 1002:
                cancelOrder(ctx, retBean, order, handler, ctx.getResources().getString(R.string.cancelorder), status, businessType);
                break;
            case 1003:
                if (buttonType == 1) {  //付款
                    bd = new Bundle();
                    bd.putString("orderIds", orderCode);
                    bd.putString("paymentType", businessType);
                    bd.putString("amount", String.valueOf(actuallyAmount));
                    FragmentUtils.addNoDrawingFragment(ctx, new SBRetailOrderPaymentFragment(), hsBaseFragment, bd, R.id.content);


                } else {  //取消订单

                    cancelOrder(ctx, retBean, order, handler, ctx.getResources().getString(R.string.cancelorder), status, businessType);

                }
                break;
            case 1004:
                if (buttonType == 1) {  //付款
                    bd = new Bundle();
                    bd.putString("orderIds", orderCode);
                    bd.putString("paymentType", businessType);
                    bd.putString("amount", String.valueOf(actuallyAmount));
                    FragmentUtils.addNoDrawingFragment(ctx, new SBRetailOrderPaymentFragment(), hsBaseFragment, bd, R.id.content);


                } else {  //取消订单

                    cancelOrder(ctx, retBean, order, handler, ctx.getResources().getString(R.string.cancelorder), status, businessType);

                }

                break;
            case 1014:
                if (buttonType == 1) {  //确认收货

                    // Business type "2" uses the service-confirmation text for the dialog; every
                    // other type uses the goods-arrival text.
                    if (businessType.equals("2")) {

                        buildConfirmDialog1Order(ctx, retBean, order, handler, ctx.getResources().getString(R.string.is_sure_service));
                    } else {
                        buildConfirmDialog1Order(ctx, retBean, order, handler, ctx.getResources().getString(R.string.hsec_confirm_arrival_of_goods));
                    }
                } else {
                    // For status 1014 under business types "1" or "2", cancelOrder asks for a
                    // typed reason.
                    cancelOrder(ctx, retBean, order, handler, ctx.getResources().getString(R.string.cancelorder), status, businessType);
                }
                break;
            case 1013:
                if (buttonType == 1) {  //确认收货

                    if (businessType.equals("2")) {

                        buildConfirmDialog1Order(ctx, retBean, order, handler, ctx.getResources().getString(R.string.is_sure_service));
                    } else {
                        buildConfirmDialog1Order(ctx, retBean, order, handler, ctx.getResources().getString(R.string.hsec_confirm_arrival_of_goods));

                    }
                } else {
                    cancelOrder(ctx, retBean, order, handler, ctx.getResources().getString(R.string.cancelorder), status, businessType);
                }

                break;
            // 1005 and 1300 only show a toast; no request is made.
            case 1005:
                // 再订
                ViewInject.toast("再订");
                break;
            case 1006:
                cancelOrder(ctx, retBean, order, handler, ctx.getResources().getString(R.string.cancelorder), status, businessType);
                break;
            case 1007:
                cancelOrder(ctx, retBean, order, handler, ctx.getResources().getString(R.string.cancelorder), status, businessType);
                break;
            // Statuses 1008, 1009 and 1010 deliberately do nothing, matching the empty button
            // arrays getStatusRetailBtn returns for them.
            case 1008:
                break;
            case 1009:
                break;
            case 1010:
                break;
            case 1300:
                // 再买
                ViewInject.toast("再买");
                break;
            case 1021:
                // 1021 is the only status with three button values: 1 pays, 2 confirms receipt and
                // any other value cancels.
                if (buttonType == 1) {//支付
                    bd = new Bundle();
                    bd.putString("orderIds", orderCode);
                    bd.putString("paymentType", businessType);
                    bd.putString("amount", String.valueOf(actuallyAmount));
                    FragmentUtils.addNoDrawingFragment(ctx, new SBRetailOrderPaymentFragment(), hsBaseFragment, bd, R.id.content);

                } else if (buttonType == 2) { //确认收货

                    if (businessType.equals("2")) {

                        buildConfirmDialog1Order(ctx, retBean, order, handler, ctx.getResources().getString(R.string.is_sure_service));
                    } else {
                        buildConfirmDialog1Order(ctx, retBean, order, handler, ctx.getResources().getString(R.string.hsec_confirm_arrival_of_goods));

                    }
                } else {  //取消订单
                    cancelOrder(ctx, retBean, order, handler, ctx.getResources().getString(R.string.cancelorder), status, businessType);
                }

                break;
            case 1022:
                if (buttonType == 1) { //确认收货
                    if (businessType.equals("2")) {

                        buildConfirmDialog1Order(ctx, retBean, order, handler, ctx.getResources().getString(R.string.is_sure_service));
                    } else {
                        buildConfirmDialog1Order(ctx, retBean, order, handler, ctx.getResources().getString(R.string.hsec_confirm_arrival_of_goods));

                    }
                } else {  //取消订单
                    cancelOrder(ctx, retBean, order, handler, ctx.getResources().getString(R.string.cancelorder), status, businessType);

                }

                break;
            case 1200:
                // Completed orders react only under business type "3". Button 1 asks
                // UrlRequestUtils for after-sales service, any other button shows a toast, and
                // every other business type does nothing.
                if (businessType.equals("3")) {  //申请售后

                    if (buttonType == 1) {

                        UrlRequestUtils.requestAfterService(ctx, orderCode, handler);

                    } else {
                        ViewInject.toast("投诉卖家");

                    }


                }


                break;
            case 1400:
                ViewInject.toast("已关闭");
                break;

            default:
                // An unknown status only shows the invalid-order toast.
                ViewInject.toast("无效订单");
        }


    }


    /**
     * Fills the three-step progress track of an order from step strings shaped "label,flag" or
     * "label,flag,prefix", where flag "1" means the step is done. The steps are applied in order,
     * and later steps overwrite the state texts and dot selections that earlier steps set.
     * Example: step1 "Placed,1,T1", step2 "Paid,1", step3 "Done,0" give state2 "T1Placed", state
     * "Done", and dots 1 and 2 selected with dot 3 unselected.
     */
    public static void AddSubView(Context context, OrderDetail bean, TextView tv_order_state, TextView tv_order_state1, TextView tv_order_state2, TextView tv_order_confirm, TextView tv_order_confirm1, TextView tv_order_confirm2, ImageView iv_order_point, ImageView iv_order_point1, ImageView iv_order_point2) {

        String retValue1 = bean.getStep1();//状态位0表示未完成，1表示已完成
        String retValue2 = bean.getStep2();//状态位0表示未完成，1表示已完成
        String retValue3 = bean.getStep3();//状态位0表示未完成，1表示已完成
        // Empty arrays let a null or empty step string skip its block, because the length checks
        // below fail.
        String[] step1 = new String[0];
        String[] step2 = new String[0];
        String[] step3 = new String[0];
        if (!StringUtil.empty(retValue1)) {
            step1 = retValue1.split(",");
        }
        if (!StringUtil.empty(retValue2)) {
            step2 = retValue2.split(",");
        }
        if (!StringUtil.empty(retValue3)) {
            step3 = retValue3.split(",");
        }

        // The brace-less if wraps the whole if/else that follows. A step with fewer than two
        // parts, such as "Placed", leaves its views untouched.
        if (step1.length > 1)
            if (step1[1].equals("1")) {
                tv_order_confirm.setTextColor(context.getResources().getColor(R.color.title_color));
                tv_order_confirm.setText(step1[0]);
                iv_order_point.setSelected(true);
                iv_order_point1.setSelected(false);
                iv_order_point2.setSelected(false);
                if (step1.length >= 3) {
                    // The third part is prefixed to the label on tv_order_state2, so "Placed,1,T1"
                    // shows "T1Placed".
                    tv_order_state2.setText(step1[2] + step1[0]);
                }
            } else {
                tv_order_confirm.setTextColor(context.getResources().getColor(R.color.sb_666666));
                tv_order_confirm.setText(step1[0]);
                iv_order_point.setSelected(false);
                iv_order_point1.setSelected(false);
                iv_order_point2.setSelected(false);
            }
        if (step2.length > 1)
            if (step2[1].equals("1")) {
                tv_order_confirm1.setTextColor(context.getResources().getColor(R.color.title_color));
                tv_order_confirm1.setText(step2[0]);
                iv_order_point.setSelected(true);
                iv_order_point1.setSelected(true);
                iv_order_point2.setSelected(false);
                if (step2.length >= 3) {
                    tv_order_state.setText(step2[0]);
                    tv_order_state2.setText(step2[2] + step2[0]);
                } else {
                    tv_order_state.setText(step2[0]);
                    // When step 2 has no third part, tv_order_state2 is rewritten from step 1
                    // again so it reflects the latest prefixed step.
                    if (step1.length >= 3) {
                        tv_order_state2.setText(step1[2] + step1[0]);
                    }
                }
            } else {
                tv_order_confirm1.setTextColor(context.getResources().getColor(R.color.sb_666666));
                tv_order_confirm1.setText(step2[0]);
                // An unfinished step 2 still selects the first dot, regardless of what step 1
                // said.
                iv_order_point.setSelected(true);
                iv_order_point1.setSelected(false);
                iv_order_point2.setSelected(false);
                tv_order_state.setText(step2[0]);

            }
        if (step3.length > 1)
            if (step3[1].equals("1")) {
                tv_order_confirm2.setTextColor(context.getResources().getColor(R.color.title_color));
                tv_order_confirm2.setText(step3[0]);
                iv_order_point.setSelected(true);
                iv_order_point1.setSelected(true);
                iv_order_point2.setSelected(true);
                if (step3.length >= 3) {
                    tv_order_state.setText(step3[0]);
                    tv_order_state2.setText(step3[2] + step3[0]);
                } else {

                    tv_order_state.setText(step3[0]);
                }

            } else {
                tv_order_confirm2.setTextColor(context.getResources().getColor(R.color.sb_666666));
                tv_order_confirm2.setText(step3[0]);
                // The state text first takes step 3's label. It falls back to step 2's label, and
                // dot 2 is cleared, only when step 2 exists and its flag is exactly "0".
                tv_order_state.setText(step3[0]);
                iv_order_point.setSelected(true);
                iv_order_point1.setSelected(true);
                iv_order_point2.setSelected(false);
                if (step2.length > 1 && step2[1].equals("0")) {
                    tv_order_state.setText(step2[0]);
                    iv_order_point1.setSelected(false);
                }

            }
    }

    /**
     * Shows order buttons from a label array. One label goes to the left button when it is the
     * cancel label and to the right button otherwise. Two labels fill left with index 0 and right
     * with index 1. Any other length hides both buttons and, when given, the bottom container.
     */
    public static void setButtonStatus(String[] statusRetailBtn, Button btn_left, Button btn_right, RelativeLayout rl_bottom_background) {
        if (statusRetailBtn.length == 1) {
            if (statusRetailBtn[0].equals("取消订单")) {
                btn_left.setVisibility(View.VISIBLE);
                btn_left.setText(statusRetailBtn[0]);
                btn_right.setVisibility(View.GONE);
            } else {
                btn_right.setVisibility(View.VISIBLE);
                btn_right.setText(statusRetailBtn[0]);
                btn_left.setVisibility(View.GONE);
            }
        } else if (statusRetailBtn.length == 2) {
            btn_right.setVisibility(View.VISIBLE);
            btn_left.setVisibility(View.VISIBLE);
            btn_right.setText(statusRetailBtn[1]);
            btn_left.setText(statusRetailBtn[0]);

        } else {
            btn_right.setVisibility(View.GONE);
            btn_left.setVisibility(View.GONE);
            if (rl_bottom_background != null) {
                rl_bottom_background.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Same layout rules as setButtonStatus, with one addition: a lone after-sales label gets a
     * gray border and gray text on the right button. Other single labels keep whatever background
     * and text color the right button already had.
     */
    public static void setButtonStatusDetail(Context context, String[] statusRetailBtn, Button btn_left, Button btn_right, RelativeLayout rl_bottom_background) {
        if (statusRetailBtn.length == 1) {
            if (statusRetailBtn[0].equals("取消订单")) {
                btn_left.setVisibility(View.VISIBLE);
                btn_left.setText(statusRetailBtn[0]);
                btn_right.setVisibility(View.GONE);
            } else if (statusRetailBtn[0].equals("申请售后")) {
                btn_right.setBackgroundResource(R.drawable.btn_gray_border);
                btn_right.setTextColor(context.getResources().getColor(R.color.sb_666666));
                btn_right.setVisibility(View.VISIBLE);
                btn_right.setText(statusRetailBtn[0]);
                btn_left.setVisibility(View.GONE);

            } else {
                btn_right.setVisibility(View.VISIBLE);
                btn_right.setText(statusRetailBtn[0]);
                btn_left.setVisibility(View.GONE);
            }
        } else if (statusRetailBtn.length == 2) {
            btn_right.setVisibility(View.VISIBLE);
            btn_left.setVisibility(View.VISIBLE);
            btn_right.setText(statusRetailBtn[1]);
            btn_left.setText(statusRetailBtn[0]);

        } else {
            btn_right.setVisibility(View.GONE);
            btn_left.setVisibility(View.GONE);
            if (rl_bottom_background != null) {
                rl_bottom_background.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sums getQuantity over all detail lines and returns the total as decimal text; an empty list
     * gives "0". getDetailMaps must return a non-null list.
     */
    public static String getQuantityCount(OrderDetail bean) {

        int quantityCount = 0;
        List<OrderGoodsDetail> detailMaps = bean.getDetailMaps();

        for (int i = 0; i < detailMaps.size(); i++) {
            quantityCount += detailMaps.get(i).getQuantity();
        }
        return quantityCount + "";
    }

    /**
     * Sets the shop title as name plus formatted resource number, and moves the number onto a
     * second line when the one-line text would not fit. Example: ScreenWidth 1080, measured name
     * 900, state 150 and a reserve of 60 give 1110, which is over 1080, so a line break is
     * inserted.
     */
    public static void setShopTitle(Context context, TextView textView, String shopName, String hsResNo, TextView tv_order_state) {
        // 54 converted by DensityUtils.sp2dp is reserved in the width check, on top of the two
        // measured text widths.
        int widthImage = DensityUtils.sp2dp(context, 54);


        // The one-line text is set before measuring, so the measured width is that of the
        // unwrapped title.
        textView.setText(shopName + "(" + StringUtil.formatResNo(hsResNo) + ")");
        // UNSPECIFIED specs with size 0 measure the title's natural width, free of any parent
        // constraint.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        textView.measure(w, h);

        // tv_order_state is not measured here. Its width is whatever its last measure pass left,
        // which is 0 before it has ever been measured.
        int tv_order_stateWidth = tv_order_state.getMeasuredWidth();

        int tv_shop_nameWidth = textView.getMeasuredWidth();
        int tv_shop_nameHeight = textView.getMeasuredHeight();

        // 店名加互生号放不下时换行显示
        if (ApplicationHelper.ScreenWidth < tv_shop_nameWidth + tv_order_stateWidth + widthImage) {
            textView.setText(shopName + "\n" + "(" + StringUtil.formatResNo(hsResNo) + ")");
        } else {
            textView.setText(shopName + "(" + StringUtil.formatResNo(hsResNo) + ")");
        }
        // Logs the measured title width next to the screen width.
        HSLoger.systemOutLog(tv_shop_nameWidth + ":::::" + ApplicationHelper.ScreenWidth);

    }

    /**
     * Maps an after-sales status to its label and, when a button is given, configures that button
     * for the status. A null button only returns the label. For 1 and -1 the re-apply button shows
     * only when isHasAgainApply is 1. Unlisted codes return the processing label and leave the
     * button exactly as it was.
     */
    public static String getStatusContent(Context context, int status, int isHasAgainApply, Button btn_cancel_customer_service) {
        String StatusContent;
        switch (status) {
            case 0:
                StatusContent = "待确认";
                if (btn_cancel_customer_service != null) {
                    // Status 0 shows a gray cancel-record button.
                    btn_cancel_customer_service.setBackgroundResource(R.drawable.btn_press_bacgground_gray);
                    btn_cancel_customer_service.setTextColor(context.getResources().getColor(R.color.sb_666666));
                    btn_cancel_customer_service.setVisibility(View.VISIBLE);
                    btn_cancel_customer_service.setText(context.getResources().getString(R.string.cancel_sales_record));
                }
                break;
            case 2:
                StatusContent = "待企业上门取货";
                if (btn_cancel_customer_service != null) {
                    btn_cancel_customer_service.setVisibility(View.GONE);

                }
                break;
            case 4:
                StatusContent = "待企业收货确认";
                if (btn_cancel_customer_service != null) {
                    btn_cancel_customer_service.setVisibility(View.GONE);

                }
                break;
            case 8:
                StatusContent = "待企业发货";
                if (btn_cancel_customer_service != null) {
                    btn_cancel_customer_service.setVisibility(View.GONE);

                }
                break;
            case 1:
                StatusContent = "企业不同意";
                if (btn_cancel_customer_service != null) {
                    if (isHasAgainApply == 1) {
                        btn_cancel_customer_service.setTextColor(context.getResources().getColor(R.color.title_color));
                        btn_cancel_customer_service.setBackgroundResource(R.drawable.btn_press_bacgground_blue);
                        btn_cancel_customer_service.setVisibility(View.VISIBLE);
                        btn_cancel_customer_service.setText(context.getResources().getString(R.string.important_change_apple_again));
                    } else {
                        btn_cancel_customer_service.setVisibility(View.GONE);
                    }

                }
                break;
            case 6:
                StatusContent = "已完成";
                if (btn_cancel_customer_service != null) {
                    btn_cancel_customer_service.setVisibility(View.GONE);
                }
                break;
            case -1:
                StatusContent = "已取消";
                if (btn_cancel_customer_service != null) {
                    if (isHasAgainApply == 1) {
                        btn_cancel_customer_service.setTextColor(context.getResources().getColor(R.color.title_color));
                        btn_cancel_customer_service.setBackgroundResource(R.drawable.btn_press_bacgground_blue);
                        btn_cancel_customer_service.setVisibility(View.VISIBLE);
                        btn_cancel_customer_service.setText(context.getResources().getString(R.string.important_change_apple_again));
                    } else {
                        btn_cancel_customer_service.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
                StatusContent = "退货发货";
                if (btn_cancel_customer_service != null) {
                    btn_cancel_customer_service.setTextColor(context.getResources().getColor(R.color.title_color));
                    btn_cancel_customer_service.setBackgroundResource(R.drawable.btn_press_bacgground_blue);
                    btn_cancel_customer_service.setVisibility(View.VISIBLE);
                    btn_cancel_customer_service.setText(context.getString(R.string.hsec_deliver_or_return_goods));
                }
                break;
            case 5:
                StatusContent = "退款中";
                if (btn_cancel_customer_service != null) {
                    btn_cancel_customer_service.setVisibility(View.GONE);
                }
                break;

            case 7:
                StatusContent = "退款失败";
                if (btn_cancel_customer_service != null) {
                    btn_cancel_customer_service.setVisibility(View.GONE);
                }
                break;
            case 9:
                StatusContent = "待确认收货";
                if (btn_cancel_customer_service != null) {
                    btn_cancel_customer_service.setTextColor(context.getResources().getColor(R.color.title_color));
                    btn_cancel_customer_service.setBackgroundResource(R.drawable.btn_press_bacgground_blue);
                    btn_cancel_customer_service.setVisibility(View.VISIBLE);
                    btn_cancel_customer_service.setText(context.getString(R.string.hsec_receive_goods));
                }
                break;
            case 10:
                StatusContent = "待企业送货上门-换货";
                if (btn_cancel_customer_service != null) {
                    btn_cancel_customer_service.setTextColor(context.getResources().getColor(R.color.title_color));
                    btn_cancel_customer_service.setBackgroundResource(R.drawable.btn_press_bacgground_blue);
                    btn_cancel_customer_service.setVisibility(View.VISIBLE);
                    // The background set two lines above is cleared here, so in case 10 the button
                    // ends with no background drawable while keeping the title text color.
                    btn_cancel_customer_service.setBackgroundResource(0);
                    btn_cancel_customer_service.setText(context.getString(R.string.hsec_receive_goods));
                }
                break;
            default:
                StatusContent = "处理中";
                break;
        }
        return StatusContent;
    }


    /**
     * Label-only mapping for the same after-sales codes, used by AddCustomerServiceSubView. It
     * differs from getStatusContent for 0, 3, 6, -1, 9 and 10, and unlisted codes fall back to the
     * processing label.
     */
    public static String getCustomerServiceStatusContent(int status) {
        String StatusContent;
        switch (status) {
            case 0:
                StatusContent = "申请中";
                break;
            case 2:
                StatusContent = "待企业上门取货";
                break;
            case 1:
                StatusContent = "企业不同意";
                break;
            case 3:
                StatusContent = "待买家发货";
                break;
            case 4:
                StatusContent = "待企业收货确认";
                break;
            case 5:
                StatusContent = "退款中";
                break;
            case 6:
                StatusContent = "退/换货结束";
                break;
            case -1:
                StatusContent = "取消售后";
                break;
            case 7:
                StatusContent = "退款失败";
                break;
            case 8:
                StatusContent = "待企业发货";
                break;
            case 9:
                StatusContent = "待买家确认收货";
                break;
            case 10:
                StatusContent = "待企业送货上门";
                break;
            default:
                StatusContent = "处理中";
                break;
        }
        return StatusContent;
    }


    /**
     * Requests one page of after-sales records of ten items for the stored user, filtered by the
     * statuses string. The result reaches the handler through UrlRequestUtils.requestForList,
     * tagged with REPORTBEANTAG and parsed as SalesRecordAdapterBean. Without a stored user it
     * only shows the login hint. requestReceive and the cancel dialog call it again, starting at
     * page 0, to refresh after they succeed.
     */
    public static void requestCustomerServiceData(final Context context, final int currentIndex, Handler handler, final int REPORTBEANTAG, String statusType) {
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            String refundListUrl = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.AFTERSERVICE_QUERYREFUNDLIST);
            Map<String, Object> map = new HashMap<>();
            map.put("userId", user.getCustId());
            map.put("curPage", currentIndex);
            map.put("eachPageSize", 10);
            map.put("statuses", statusType);
            UrlRequestUtils.requestForList(context, refundListUrl, map, HttpMethod.POST, false, handler, SalesRecordAdapterBean.class, REPORTBEANTAG);
        } else {
            ViewInject.toast(context.getString(R.string.login_hint));
        }

    }

    /**
     * Dispatches a tap on an after-sales record by its status. -1 and 1 request after-sales again
     * for the order. 0 asks whether to cancel the application. 9 and 10 confirm receipt. 3 opens
     * the deliver-goods fragment with the refund and record type. Any other status does nothing.
     * Case 3 casts context to FragmentActivity, so callers must pass one.
     */
    public static void CustomerServiceOrder(final Context context, final SalesRecordAdapterBean.RefundBean refund, Handler handler, final int REPORTBEANTAG, CustomerServiceFragment salesRecordFragment, String SalesRecordType) {
        int status = refund.getStatus();
        // The Bundle is created on every call but is filled and used only by case 3.
        Bundle bundle = new Bundle();
        switch (status) {
            case -1:
                String orderId = refund.getOrderId();
                UrlRequestUtils.requestAfterService(context, orderId, handler);
                break;
            case 0:
                showCancelCustomerServiceDialog(context, refund, handler, REPORTBEANTAG, SalesRecordType);

                break;
            case 9://待买家确认收货
            case 10://待企业送货上门-换货

                // The refresh after a confirmed receipt starts from page 0, not from the page
                // being viewed.
                int currentIndex = 0;
                requestReceive(context, currentIndex, handler, REPORTBEANTAG, refund, SalesRecordType);

                break;
            case 3:
                bundle.putSerializable("RefundBean", refund);
                bundle.putString("SalesRecordType", SalesRecordType);
                FragmentUtils.addNoDrawingFragment((FragmentActivity) context, new AfterSalesDeliverGoodsFragment(), salesRecordFragment, bundle, R.id.content);
                break;
            case 1://企业不同意
                String orderId1 = refund.getOrderId();
                UrlRequestUtils.requestAfterService(context, orderId1, handler);
                break;
            default:
                break;

        }

    }

    // 确认收货
    private static void requestReceive(final Context context, final int currentIndex, final Handler handler, final int reportbeantag, final SalesRecordAdapterBean.RefundBean refund, final String SalesRecordType) {
        String refId = refund.getRefId();
        String userId = refund.getCustId();
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.AFTERSERVICE_CONFIRMRECEIPT);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("refId", refId);
        RequestUtils.requestData(context, HttpMethod.POST, url, map, true, new HttpCodeCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject json = JSONObject.parseObject(result);

                final Integer retCode = json.getInteger("retCode");//返回码
                String resultMessage = "";
                if (retCode == 200) {
                    resultMessage = context.getString(R.string.hsec_confirm_goods_success);
                } else {
                    resultMessage = json.getString("msg");//错误提示信息
                    if (StringUtils.isEmpty(resultMessage)) {
                        resultMessage = context.getString(R.string.hsec_confirm_goods_failure);
                    }
                }
                final HSNewDialog dialog = new HSNewDialog(context).buildDialog(false);
                dialog.setTitle(resultMessage);
                dialog.setSingleButtonClick(new OnClickDoubleEvent() {
                    @Override
                    public void singleClick(View v) {
                        // The list refresh runs only on success and only after the user taps the
                        // result dialog.
                        if (retCode == 200) {
                            requestCustomerServiceData(context, currentIndex, handler, reportbeantag, SalesRecordType);
                        }
                        dialog.dissmiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Asks whether to cancel an after-sales application. The right button posts the cancel request
     * and dismisses the dialog at once. When the response arrives, the same dialog instance is
     * retitled with the result, switched to a single button by showDialogSingle and shown again.
     * On success the list is also refreshed from page 0 immediately, before the user taps.
     */
    private static void showCancelCustomerServiceDialog(final Context context, final SalesRecordAdapterBean.RefundBean refund, final Handler handler, final int REPORTBEANTAG, final String SalesRecordType) {
        final HSNewDialog dialog = new HSNewDialog(context).buildDialog(true).setTitle(context.getString(R.string.hsxt_cancel_apply));
        dialog.getBtnRight().setText(context.getString(R.string.cancel_apply));
        dialog.getBtnLeft().setText(context.getString(R.string.not_cancel));
        dialog.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.AFTERSERVICE_CANCELREFUND);
                Map<String, Object> params = new HashMap<>();
                params.put("custId", refund.getCustId());
                params.put("refId", refund.getRefId());

                RequestUtils.requestData(context, HttpMethod.POST, url, params, true, new HttpCodeCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        String resultMessage = "";
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        Integer retCode = jsonObject.getInteger("retCode");
                        if (retCode == 200) {
                            // 重新刷新
                            resultMessage = context.getString(R.string.cancel_sales_record_success);
                            // The success title is set on the dialog that was dismissed below;
                            // showDialogSingle brings it back.
                            dialog.setTitle(resultMessage);
                            int currentIndex = 0;
                            requestCustomerServiceData(context, currentIndex, handler, REPORTBEANTAG, SalesRecordType);
                        } else {
                            String msg = jsonObject.getString("msg");
                            resultMessage = msg;
                            dialog.setTitle(resultMessage);
                        }

                        showDialogSingle(dialog);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                });
                // Runs right after the request is queued, before the response, so the confirmation
                // prompt disappears while the request is in flight.
                dialog.dissmiss();
            }
        });
        dialog.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }

    /**
     * Turns a two-button dialog into a single-button one whose button dismisses it, then shows it
     * again.
     */
    private static void showDialogSingle(final HSNewDialog dialog) {
        dialog.setDoubleVisiable(false);
        dialog.setSingleButtonClick(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                dialog.dissmiss();
            }
        });
        dialog.show();
    }

    /**
     * Fills the three-step after-sales progress track. The first and last labels are fixed, the
     * middle step and the state text show the current status label, and the second state line is
     * the formatted end time followed by the server's status name. Status 6 selects the third dot.
     * Status 1 replaces the last label with the refusal text and hides the middle label and the
     * middle dot. Other statuses leave the third dot unselected. Any exception is printed and
     * leaves the views partly updated.
     */
    public static void AddCustomerServiceSubView(Context context, SalesRecordDeatilBean refLineListBean, TextView tv_order_state, TextView tv_order_state1, TextView tv_order_state2, TextView tv_order_confirm, TextView tv_order_confirm1, TextView tv_order_confirm2, ImageView iv_order_point, ImageView iv_order_point1, ImageView iv_order_point2) {
        try {
            tv_order_confirm.setText("申请售后");
            tv_order_confirm2.setText("售后完成");
            String endTime = null;
            int status = refLineListBean.getStatus();
            List<SalesRecordDeatilBean.RefLineListBean> refLineList = refLineListBean.getRefLineList();
            if (refLineList != null && refLineList.size() > 0) {
                // The time comes from the last entry of refLineList. When the list is null or
                // empty, or that entry has no check time, the record's own end time is used.
                SalesRecordDeatilBean.RefLineListBean refLineListItemBean = refLineList.get(refLineList.size() - 1);
                endTime = refLineListItemBean.getCheckDateTime();
            }

            if (StringUtils.isEmpty(endTime)) {
                endTime = refLineListBean.getEndTime();
            }
            String finalContent = refLineListBean.getStatusName();

            String currentStatusContent = getCustomerServiceStatusContent(status);
            // The first two dots are selected for every status; only the third dot and the middle
            // visibility vary below.
            iv_order_point.setSelected(true);
            iv_order_point1.setSelected(true);
            if (status == 6) {
                tv_order_confirm2.setTextColor(context.getResources().getColor(R.color.title_color));
                iv_order_point2.setSelected(true);
            } else if (status == 1) {
                iv_order_point1.setVisibility(View.INVISIBLE);
                tv_order_confirm2.setTextColor(context.getResources().getColor(R.color.title_color));
                iv_order_point2.setSelected(true);
                tv_order_confirm2.setText("企业拒绝");
                tv_order_confirm1.setVisibility(View.GONE);

            } else {
                tv_order_confirm2.setTextColor(context.getResources().getColor(R.color.sb_666666));
                iv_order_point2.setSelected(false);
            }

            // Reformats the chosen time to the "yyyy-MM-dd HH:mm" pattern through
            // Utils.getSimpleFormat before it is prefixed to the status name.
            endTime = Utils.getSimpleFormat("yyyy-MM-dd HH:mm", endTime);

            tv_order_confirm1.setText(currentStatusContent);
            tv_order_state.setText(currentStatusContent);
            tv_order_state2.setText(endTime + finalContent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Parses message.toString() as a JSON object whose keys are order line ids and whose values
     * are the items for each key. Each pair is wrapped in a CustomerServiceAfterBean. Pairs whose
     * value text is longer than 3 characters are kept, so "[]" is dropped while a non-empty array
     * is kept. With nothing kept an info dialog appears; otherwise ApplyAfterSalesFragment opens
     * with orderId, salesRecordType and the kept list. An empty JSON object does nothing at all,
     * and a parse failure or a null value shows the failure dialog from the catch.
     */
    public static void GotoApplyCustomerService(Context context, Object message, String orderId, HSBaseFragment ThisfragMent, String SalesRecordType) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(message.toString());

            Set<Map.Entry<String, Object>> entries = jsonObject.entrySet();
            if (entries != null && entries.size() > 0) {
                List<CustomerServiceAfterBean> list = new ArrayList<>();
                for (Map.Entry<String, Object> map : entries) {
                    CustomerServiceAfterBean serializableMap = new CustomerServiceAfterBean();
                    Object value = map.getValue();
                    String key = map.getKey();
                    serializableMap.setMapkeyOrderId((key));
                    serializableMap.setMapValueArray(value);

                    String retValue = value.toString();
                    if (!StringUtils.isEmpty(retValue)) {

                        if (retValue.length() > 3) {
                            list.add(serializableMap);
                        }
                    }

                }
                if (list.size() <= 0) {
                    showMessageDialog(context, context.getString(R.string.customer_service_pormat_info));
                } else {
                    ApplyAfterSalesFragment applyAfterSalesFragment = new ApplyAfterSalesFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    bundle.putString("salesRecordType", SalesRecordType);
                    applyAfterSalesFragment.setArgumentsBean(list);
                    // The context is cast to FragmentActivity, so a plain Context here ends in the
                    // catch and its failure dialog.
                    FragmentUtils.addNoDrawingFragment((FragmentActivity) context, applyAfterSalesFragment, ThisfragMent, bundle, R.id.content);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessageDialog(context, "申请售后失败");
        }

    }


    /**
     * Maps refund type 1, 2 or 3 to its label; any other value returns the processing label.
     */
    public static String getRefundTypeContent(int status) {
        String StatusContent;
        switch (status) {
            case 1:
                StatusContent = "退货退款";

                break;
            case 2:
                StatusContent = "仅退款";
                break;
            case 3:
                StatusContent = "换货";
                break;
            default:
                StatusContent = "处理中";
                break;
        }
        return StatusContent;
    }

    /**
     * Shows message in a single-button dialog whose button only dismisses it.
     */
    private static void showMessageDialog(Context context, final String message) {

        final HSNewDialog dialog = new HSNewDialog(context).buildDialog(false);
        dialog.setTitle(message);
        dialog.setSingleButtonClick(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                dialog.dissmiss();
            }
        });
        dialog.show();
    }
}
