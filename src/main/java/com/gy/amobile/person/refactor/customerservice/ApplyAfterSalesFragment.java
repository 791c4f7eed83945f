/*
 * Lets a customer file an after-sales request for one order: choose goods, pick refund-with-return
 * (refundType 1), refund only (2) or exchange (3), describe the problem and attach photos, then
 * POST the request. initData starts two requests whose replies arrive on the handler: the order
 * detail, which fills the header through refreshView, and the point balance, which goes into
 * surplusPoint. The goods adapter reports each selection through isEnoughPoint. That keeps
 * beanList current, greys out types the chosen goods don't allow (read from the list given to
 * setArgumentsBean), and recomputes the refund amount and points to return. Photos come from the
 * camera or gallery, pass through UploadImageUtils, and land in two parallel lists behind the
 * grid. commint reads the displayed amounts back and submits them.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.AnalyzeUtils;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.mobile.gyaf.ui.widget.RoundImageView;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.customview.ListViewForScrollView;
import com.gy.amobile.person.refactor.hsxt.model.OrderDetail;
import com.gy.amobile.person.refactor.hsxt.model.OrderGoodsDetail;
import com.gy.amobile.person.refactor.hsxt.model.OrderLine;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.view.ImChatMessageFragment;
import com.gy.amobile.person.refactor.utils.CloneUtils;
import com.gy.amobile.person.refactor.utils.OrderStatusOptions;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.amobile.person.refactor.utils.UploadImageUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpCodeCallBack;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the photo grid's click and long-click listener, the upload callback, and the watcher
 * on the description box.
 */
public class ApplyAfterSalesFragment extends HSBaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, UploadImageUtils.UploadImageCallback, TextWatcher {
    @BindView(id = R.id.lv_listview)
    ListViewForScrollView listViewForScrollView;
    @BindView(id = R.id.iv_icon_title)
    private RoundImageView iv_icon_title;
    @BindView(id = R.id.tv_shop_name)
    private TextView tv_shop_name;
    @BindView(id = R.id.tv_shop_husheng_number)
    private TextView tv_shop_husheng_number;
    @BindView(id = R.id.tv_order_id)
    private TextView tv_order_id;
    @BindView(id = R.id.tv_deal_time)
    private TextView tv_deal_time;
    @BindView(id = R.id.tv_money)
    private TextView tv_money;
    @BindView(id = R.id.tv_deductible_juan)
    private TextView tv_deductible_juan;
    @BindView(id = R.id.tv_integral)
    private TextView tv_integral;
    @BindView(id = R.id.tv_return_integral)
    private TextView tv_return_integral;

    @BindView(click = true, id = R.id.btn_money_refund)
    Button btnMoneyRefund;
    @BindView(click = true, id = R.id.btn_only_refund)
    Button btnOnlyRefund;
    @BindView(click = true, id = R.id.btn_barter)
    Button btn_barter;

    @BindView(click = true, id = R.id.rl_customer_service)
    private RelativeLayout rl_customer_service;

    @BindView(id = R.id.tv_seller_refund_amount)
    private TextView tv_seller_refund_amount;
    @BindView(id = R.id.refund_deductible_juan)
    private TextView refund_deductible_juan;

    /**
     * Shows the customer's point balance once the balance request returns.
     */
    @BindView(id = R.id.surplus_point)
    TextView surplus_point;

    @BindView(id = R.id.et_words)
    EditText et_words;
    @BindView(id = R.id.tv_words_count)
    private TextView TvWordsCount;
    @BindView(click = true, id = R.id.bt_submit)
    private Button bt_submit;
    @BindView(id = R.id.title_back)
    RelativeLayout title;
    @BindView(click = true, id = R.id.ll_back)
    RelativeLayout ll_back;
    @BindView(id = R.id.tv_title)
    TextView tvTitle;

    @BindView(id = R.id.ll_info)
    LinearLayout llInfo;
    @BindView(id = R.id.tv_info)
    TextView tvInfo;

    @BindView(id = R.id.ll_return)
    LinearLayout llReturn;
    private Context context;
    /**
     * Goods the customer has selected, in selection order; duplicates are kept out by
     * isEnoughPoint. The detail IDs sent on submit come from here.
     */
    private List<OrderGoodsDetail> beanList = new ArrayList<OrderGoodsDetail>();
    private ApplyAfterSalesGoodsAdapter adapter;
    /**
     * True only while exchange is the chosen type; exchange skips the return panel and the point
     * check.
     */
    private boolean isBarter = false;
    /**
     * Set when any type button is pressed, and cleared when the chosen type is disabled for the
     * selected goods. The public isChecked() method is a separate form check.
     */
    private boolean isChecked = false;
    /**
     * Point balance parsed from the balance reply; stays 0 until that reply arrives, so early
     * selections can show the not-enough warning.
     */
    private double surplusPoint = 0;

    /**
     * -1 means no type is chosen; 1, 2 and 3 are set by the three type buttons and sent as
     * refundType.
     */
    private int refundType = -1;
    private String orderId;
    private String salesRecordType;
    private User user;
    private OrderDetail bean;
    /**
     * Set only when the order's coupon amount is above zero; stays null otherwise, and submit then
     * leaves out amountRefundCoupon.
     */
    private BigDecimal totalCouponAmount;
    @BindView(id = R.id.points_no_enough)
    TextView points_no_enough;
    private List<CustomerServiceAfterBean> serializableList;
    /**
     * Per-goods allowed type lists, set through setArgumentsBean; getrRetainAll parses them.
     */
    private List<CustomerServiceAfterBean> serializableMap;

    @BindView(id = R.id.gv_reportgridView)
    private GridView gridView;
    private UploadImageUtils uploadUtils;
    /**
     * Bitmaps shown in the grid. Index i matches the uploaded URL at index i in imageUrllist.
     */
    private List<Bitmap> imageUrl;
    private List<String> imageUrllist;
    private GridViewAdapter gridadapter;
    /**
     * Grid tile last tapped; the upload callback uses it to replace that tile or append a new one.
     */
    private int position;

    /**
     * Allowed-type lists of the currently selected goods, rebuilt on every selection change.
     */
    private List<List<String>> addList = new ArrayList<>();
    /**
     * Reused scratch set; refilled with "1", "2", "3" for each goods before that goods' allowed
     * types are removed.
     */
    private Set<String> allStatusList = new HashSet<>();
    /**
     * Unsupported types collected across all selected goods; may hold repeats.
     */
    private List<String> reduceList;

    /**
     * Points the selection would return, as last computed by showPonitView; isChecked compares it
     * with the balance.
     */
    private double matchPv = 0.0;
    double price = 0.0;
    double pv = 0.0;
    double couponAmount = 0.0;
    /**
     * MediaStore entry the camera writes into; it is handed to UploadImageUtils when the result
     * comes back.
     */
    private Uri photoUri;
    /**
     * True for a camera shot and false for a gallery pick; passed on to onActivityResultCamera.
     */
    private boolean isDegree = true;
    /**
     * Tag passed to the balance request so its reply can be told apart on the handler.
     */
    private static final int INTEGRALACCCATEGORY = 0xAF;

    /**
     * Handles replies from the two requests started in initData. Only messages whose what is 200
     * are acted on, and arg1 tells which request replied. A null obj leaves the current state as
     * it is.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    switch (msg.arg1) {
                        case INTEGRALACCCATEGORY:
                            if (null != msg.obj) {
                                // The balance is kept as a double so showPonitView and isChecked
                                // can compare it with the summed points.
                                surplusPoint = Double.parseDouble(msg.obj.toString());
                                surplus_point.setText(Utils.stringFormat(surplusPoint, Utils.getNumberFormat()));
                            }
                            break;
                        // 10001 is the tag passed to the order-detail request in requestOrderData.
                        case 10001:
                            //获取订单信息成功
                            if (null != msg.obj) {
                                bean = (OrderDetail) msg.obj;
                                refreshView();
                            }
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    @SuppressLint("NewApi")
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflates with MainActivity.main as context and no parent.
        return View.inflate(MainActivity.main, R.layout.apply_after_sales, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the requests, dialogs and adapter; refreshView builds no goods adapter while
        // this is still null.
        this.context = context;
    }

    @Override
    @SuppressLint("NewApi")
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        title.setBackgroundResource(R.color.title_color);
        // Guards the resources lookup, which needs the fragment to be attached.
        if (isAdded()) {
            tvTitle.setText(resources.getString(R.string.apply_sale));
        }

        et_words.addTextChangedListener(this);

        Drawable addDrawable = resources.getDrawable(R.drawable.hsxt_home_complainant_upload_certificate_add_bg);
        // Starts with no image list, so getCount shows just the single add tile.
        gridadapter = new GridViewAdapter(getActivity(), addDrawable);
        gridView.setAdapter(gridadapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Pans the window instead of resizing it when the keyboard opens over the description box.
        if (isAdded())
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        uploadUtils = new UploadImageUtils();
        imageUrl = new ArrayList<>();
        imageUrllist = new ArrayList<>();

        // Expects arguments carrying orderId and salesRecordType; with no arguments bundle, the
        // calls below throw.
        Bundle bundle = getArguments();

        orderId = bundle.getString("orderId");
        salesRecordType = bundle.getString("salesRecordType");
        // Returns whatever setArgumentsBean stored, so the list must be set before this runs to be
        // picked up here.
        serializableList = getArgumentsBean();

        // The two requests run independently; their replies can arrive in either order on the
        // handler.
        requestOrderData(orderId);

        user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            UrlRequestUtils.getAccountBalance(user.getCustId(), "1", context, handler, INTEGRALACCCATEGORY);
        }
    }

    /**
     * Posts orderId and the stored customer's ID as JSON. The parsed OrderDetail comes back on the
     * handler tagged 10001. Does nothing when no user is stored.
     */
    private void requestOrderData(String orderId) {
        try {
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_QUERY_ORDERS_DETAILS);
                JSONObject object = new JSONObject();
                object.put("orderId", orderId);
                object.put("custId", user.getCustId());
                AnalyzeUtils.getSingleBeanByPostJson(context, url, handler, 10001, OrderDetail.class, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Each type button records its type, highlights itself and refreshes the submit look.
        // Submit runs commint only after the form check passes.
        switch (v.getId()) {
            case R.id.rl_customer_service:  // 联系客服
                cantactCustomerService();
                break;
            case R.id.btn_money_refund:
                isBarter = false;
                isChecked = true;
                refundType = 1;
                salesRequirement(btnMoneyRefund, resources.getString(R.string.refund_return_goods));
                onChangeListener();
                break;
            case R.id.btn_only_refund:
                refundType = 2;
                isChecked = true;
                isBarter = false;
                salesRequirement(btnOnlyRefund, resources.getString(R.string.only_refund_requirement));
                onChangeListener();
                break;
            case R.id.btn_barter:
                refundType = 3;
                isChecked = true;
                isBarter = true;
                salesRequirement(btn_barter, resources.getString(R.string.barter_requirement));
                onChangeListener();
                break;
            case R.id.bt_submit:  //提交
                if (isChecked()) {
                    commint();
                }
                break;
            case R.id.ll_back:
                if (isAdded())
                    Utils.popBackStack(getActivity());
                break;
        }
    }


    /**
     * Kept in a field so the result dialog's click handler can read it after RequestResultData has
     * returned.
     */
    private int retCode = 0;

    /**
     * 联系商家客服
     */
    private void cantactCustomerService() {
        try {
            // Opens chat only when the order is loaded and its shop status is 2; otherwise it
            // shows the store-missing toast.
            if (bean != null && bean.getShopStatus() == 2) {
                Bundle bundle = new Bundle();

                String icon = "";
                OrderDetail.PicsBean logo = bean.getLogo();
                // Uses the 300x300 logo when present, else the source-size logo; with no logo the
                // chat gets an empty icon.
                if (logo != null) {
                    if (StringUtils.isEmpty(logo.getP300x300())) {
                        icon = logo.getSourceSize();
                    } else {
                        icon = logo.getP300x300();
                    }
                }

                bundle.putString("to_msg_icon", icon);
                bundle.putString("merchantId", bean.getVshopId());
                bundle.putString("nick_name", bean.getVshopName());
                bundle.putString("resNo", bean.getCompanyResourceNo());
                bundle.putBoolean("isShopMsg", true);
                bundle.putBoolean("isOrderMsg", true);
                bundle.putString("orderId", orderId);
                bundle.putString("orderType", resources.getString(R.string.hs_retail_order));
                String time = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss", bean.getCreateTime());
                bundle.putString("orderTime", time);
                bundle.putString("orderPrice", Utils.formatPrice(bean.getActuallyAmount()));
                bundle.putString("orderPv", Utils.formatPrice(bean.getTotalPoints()));
                bundle.putString("orderState", OrderStatusOptions.getStatusValue(bean.getStatusCode()));
                bundle.putString("companyCustId", bean.getCompanyCustId());
                // The company customer ID is passed twice, as companyCustId and as the chat target
                // "to".
                bundle.putString("to", bean.getCompanyCustId());

                FragmentUtils.addNoDrawingFragment(getActivity(), new ImChatMessageFragment(), this, bundle, R.id.content);
            } else {
                ViewInject.toast(resources.getString(R.string.hsec_store_does_not_exist_message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交
     */
    private void commint() {
        // Price and points are read back from the text views, so they are whatever showPonitView
        // last displayed, run through Utils.stringParse.
        String reasonDesc = Utils.stringParse(et_words.getText().toString().trim());
        String points = Utils.stringParse(tv_return_integral.getText().toString().trim());
        String orderDetailIds = "";
        String goodsprice = Utils.stringParse(tv_seller_refund_amount.getText().toString().trim());

        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.AFTERSERVICE_SUBMITREFUND);
        Map<String, Object> params = new HashMap<>();
        params.put("refundType", refundType);
        params.put("reasonDesc", reasonDesc);//原因描述
        params.put("orderId", orderId);
        // Joins the selected detail IDs with commas and no trailing comma, e.g. goods a, b, c give
        // "a,b,c".
        if (beanList != null && beanList.size() > 0) {
            for (int i = 0; i < beanList.size(); i++) {
                if (beanList.size() == i + 1) {
                    orderDetailIds += beanList.get(i).getDetailId();
                } else {
                    orderDetailIds += beanList.get(i).getDetailId() + ",";
                }
            }
        }
        params.put("orderDetailIds", orderDetailIds);

        String requestImagearray = "";

        // picUrls is sent only when at least one photo has been uploaded, joined the same way as
        // the detail IDs.
        if (imageUrllist.size() > 0) {
            for (int i = 0; i < imageUrllist.size(); i++) {
                if (imageUrllist.size() == i + 1) {
                    requestImagearray += imageUrllist.get(i);
                } else {
                    requestImagearray += imageUrllist.get(i) + ",";
                }
            }
            params.put("picUrls", requestImagearray);
        }

        params.put("price", goodsprice);//商家退款金额
        if (totalCouponAmount != null) {
            params.put("amountRefundCoupon", totalCouponAmount.doubleValue());//退回券金额
        }
        params.put("points", points);//退回积分

        RequestUtils.requestData(context, HttpMethod.POST, url, params, true, new HttpCodeCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                RequestResultData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Picks the dialog title: the success text on retCode 200, else the server's msg, else the
     * busy text. Any parse failure, such as a missing retCode, also gives the busy text.
     */
    private void RequestResultData(String result) {
        String title;
        try {
            JSONObject jsonObject = JSONObject.parseObject(result);
            retCode = jsonObject.getInteger("retCode");
            String msg = jsonObject.getString("msg");
            if (retCode == 200) {
                title = resources.getString(R.string.ApplyAfterSuccess);
            } else if (!StringUtils.isEmpty(msg)) {
                title = msg;
            } else {
                title = resources.getString(R.string.server_is_busy_please_again_later);  //服务器正忙，请稍后再试
            }
        } catch (Exception e) {
            title = resources.getString(R.string.server_is_busy_please_again_later);      //服务器正忙，请稍后再试
        }

        final HSNewDialog dialog = new HSNewDialog(context).buildDialog(false);
        dialog.setTitle(title);
        dialog.setSingleButtonClick(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                // On success, posts an event carrying salesRecordType and leaves the screen; the
                // dialog is dismissed in every case.
                if (retCode == 200) {
                    EventBus.getDefault().post(new GyPersonEvent.HsecConfig(salesRecordType));
                    Utils.popBackStack(getActivity());
                }
                dialog.dissmiss();
            }
        });
        dialog.show();
    }

    /**
     * 拦截换货dialog
     */
    public void showBarterDialog() {
        // The barter content is filled only when the order is loaded; the dialog is shown either
        // way.
        HSNewDialog hsNewDialog = new HSNewDialog(context);
        if (bean != null) {
            hsNewDialog.createBarterDialog(bean);
        }
        hsNewDialog.show();
    }

    /**
     * 售后要求
     */
    public void salesRequirement(Button button, String info) {
        // Resets only enabled buttons to the unselected look, so buttons greyed out for
        // unsupported goods keep their grey.
        if (btnMoneyRefund.isEnabled()) {
            btnMoneyRefund.setTextColor(resources.getColor(R.color.sb_666666));
            btnMoneyRefund.setBackgroundResource(R.drawable.white_bg);
        }
        if (btnOnlyRefund.isEnabled()) {
            btnOnlyRefund.setTextColor(resources.getColor(R.color.sb_666666));
            btnOnlyRefund.setBackgroundResource(R.drawable.white_bg);
        }
        if (btn_barter.isEnabled()) {
            btn_barter.setTextColor(resources.getColor(R.color.sb_666666));
            btn_barter.setBackgroundResource(R.drawable.white_bg);
        }
        llInfo.setVisibility(View.VISIBLE);
        tvInfo.setText(info);
        button.setTextColor(resources.getColor(R.color.white));
        button.setBackgroundResource(R.drawable.btn_after_sales);

        // The refund/points panel is shown only with goods selected and a type other than
        // exchange. Otherwise both it and the point warning are hidden.
        if (beanList.size() > 0 && !isBarter) {
            llReturn.setVisibility(View.VISIBLE);
            showPonitView();
        } else {
            points_no_enough.setVisibility(View.GONE);
            llReturn.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fills the header from the loaded order. Any exception, such as a missing field, is caught
     * and reported with a single failure toast.
     */
    private void refreshView() {
        try {
            if (context != null) {
                adapter = new ApplyAfterSalesGoodsAdapter(bean, context, this);
                listViewForScrollView.setAdapter(adapter);
            }
            CloneUtils.showShopLogo(getActivity(), iv_icon_title, bean);

            tv_order_id.setText(orderId);

            // The deal time comes from the last order-line entry's registration time; nothing is
            // shown when there are no lines or it has no time.
            List<OrderLine> orderLine = bean.getOrderLine();
            if (orderLine != null && orderLine.size() > 0) {
                OrderLine orderbean = orderLine.get(orderLine.size() - 1);
                Date registTime = orderbean.getRegistTime();
                if (registTime != null) {
                    Long finshTime = registTime.getTime();
                    tv_deal_time.setText(Utils.convertLong2Second("", finshTime));
                }
            }

            // Displays goods total plus postage, e.g. 100 + 8 shows 108. Nothing is shown if
            // either is null.
            BigDecimal totalAmount = bean.getTotalAmount();
            BigDecimal postAge = bean.getPostAge();
            if (totalAmount != null && postAge != null) {
                BigDecimal goodsAmount = totalAmount.add(postAge);
                tv_money.setText(Utils.stringFormat(goodsAmount.toString(), Utils.getNumberFormat()));
            }

            if (bean != null && bean.getCouponAmount() != null) {
                // Only a coupon above zero is stored, so a coupon of 0.50 is kept. Otherwise
                // totalCouponAmount stays null and amountRefundCoupon is left out of the
                // submission.
                if (bean.getCouponAmount() != null && bean.getCouponAmount().compareTo(BigDecimal.ZERO) > 0) {
                    totalCouponAmount = bean.getCouponAmount();
                    tv_deductible_juan.setText(Utils.stringFormat(totalCouponAmount.toString(), Utils.getNumberFormat()));
                }
            }

            tv_integral.setText(Utils.stringFormat(bean.getTotalPoints().toString(), Utils.getNumberFormat()));

            // The shop resource number is shown in parentheses next to the shop name.
            String ResourceNo = "(" + StringUtil.formatResNo(bean.getCompanyResourceNo()) + ")";
            tv_shop_name.setText(bean.getVshopName());
            tv_shop_husheng_number.setText(ResourceNo);
        } catch (Exception e) {
            ViewInject.toast("获取售后信息失败");
            e.printStackTrace();
        }
    }

    /**
     * 通过角标计算积分是否满足要求
     */
    public void isEnoughPoint(int position, int type, OrderGoodsDetail bean) {
        // Type 1 adds the goods if absent and always re-checks the allowed types. Any other type
        // removes the goods, and re-checks only if the goods was actually selected.
        if (1 == type) {

            if (!beanList.contains(bean)) {
                beanList.add(bean);
            }
            checkOrderEnable(beanList, true, position);
        } else {
            if (beanList.contains(bean)) {
                beanList.remove(bean);
                checkOrderEnable(beanList, false, position);
            }

        }

        // Same panel rule as in salesRequirement, re-applied because the selection changed.
        if (beanList.size() > 0 && !isBarter) {
            llReturn.setVisibility(View.VISIBLE);
            showPonitView();
        } else {
            llReturn.setVisibility(View.GONE);
            points_no_enough.setVisibility(View.GONE);
        }

        // Refreshes the submit button last, after the point warning has been updated.
        onChangeListener();

    }

    /**
     * Collects the allowed-type lists of the selected goods by detail ID and disables unsupported
     * types. When nothing is selected, it enables all three buttons again and styles them by
     * refundType. Goods with no list contribute nothing; if none has one, the buttons are left
     * unchanged.
     */
    private void checkOrderEnable(List<OrderGoodsDetail> beanList, boolean type, int position) {
        List<Map> maps = getrRetainAll();

        if (addList != null) {
            addList.clear();
        }

        if (beanList.size() > 0) {
            for (int i = 0; i < beanList.size(); i++) {
                OrderGoodsDetail orderGoodsDetail = beanList.get(i);
                String detailId = orderGoodsDetail.getDetailId();
                for (Map<String, List<String>> map : maps) {
                    List<String> ietemlist = map.get(detailId);
                    if (ietemlist != null && ietemlist.size() > 0) {
                        addList.add(ietemlist);
                    }
                }
            }
            // With selected goods but no type lists found, the buttons are left as they were.
            if (addList.size() > 0) {
                setButtonBackgtound(addList, type);
            }
        } else {
            if (refundType == 1) {
                btnMoneyRefund.setBackgroundResource(R.drawable.btn_after_sales);
                btnMoneyRefund.setEnabled(true);
                btnMoneyRefund.setTextColor(resources.getColor(R.color.white));
            } else {
                btnMoneyRefund.setBackgroundResource(R.drawable.white_bg);
                btnMoneyRefund.setEnabled(true);
                btnMoneyRefund.setTextColor(resources.getColor(R.color.sb_666666));
            }
            if (refundType == 2) {
                btnOnlyRefund.setBackgroundResource(R.drawable.btn_after_sales);
                btnOnlyRefund.setEnabled(true);
                btnOnlyRefund.setTextColor(resources.getColor(R.color.white));
            } else {
                btnOnlyRefund.setBackgroundResource(R.drawable.white_bg);
                btnOnlyRefund.setEnabled(true);
                btnOnlyRefund.setTextColor(resources.getColor(R.color.sb_666666));
            }
            if (refundType == 3) {
                btn_barter.setBackgroundResource(R.drawable.btn_after_sales);
                btn_barter.setEnabled(true);
                btn_barter.setTextColor(resources.getColor(R.color.white));
            } else {
                btn_barter.setBackgroundResource(R.drawable.white_bg);
                btn_barter.setEnabled(true);
                btn_barter.setTextColor(resources.getColor(R.color.sb_666666));
            }
        }
    }

    /**
     * type true (goods added) disables every unsupported type. type false (goods removed)
     * re-enables types that no remaining goods rules out.
     */
    private void setButtonBackgtound(List<List<String>> innerList, boolean type) {

        if (reduceList == null) {
            reduceList = new ArrayList<>();
        } else {
            reduceList.clear();
        }

        // For each goods, the full set minus its allowed types gives its unsupported types.
        // Example: A allows [1,2] and B allows [1,3], so reduceList becomes [3,2]. After the loop,
        // allStatusList holds only what the last goods left, and the block below runs only when
        // that is non-empty.
        for (int i = 0; i < innerList.size(); i++) {
            allStatusList.add("1");
            allStatusList.add("2");
            allStatusList.add("3");
            allStatusList.removeAll(innerList.get(i));
            reduceList.addAll(allStatusList);
        }
        if (allStatusList.size() > 0) {
            if (type) {
                for (int i = 0; i < reduceList.size(); i++) {
                    String status = reduceList.get(i);
                    if (status.equals("1")) {
                        // Greys the text only while the button is still enabled, then disables it.
                        if (btnMoneyRefund.isEnabled()) {
                            btnMoneyRefund.setTextColor(resources.getColor(R.color.sb_666666));
                        }
                        btnMoneyRefund.setBackgroundResource(R.drawable.gray_customer_service);
                        btnMoneyRefund.setEnabled(false);
                        // If the now-disabled type was the chosen one, the choice is cleared so
                        // the form check asks for a type again.
                        if (refundType == 1) {
                            isChecked = false;
                            refundType = -1;
                            ViewInject.toast("该商品不支持退款退货");
                        }
                    } else if (status.equals("2")) {
                        if (btnOnlyRefund.isEnabled()) {
                            btnOnlyRefund.setTextColor(resources.getColor(R.color.sb_666666));
                        }
                        btnOnlyRefund.setBackgroundResource(R.drawable.gray_customer_service);
                        btnOnlyRefund.setEnabled(false);
                        if (refundType == 2) {
                            isChecked = false;
                            refundType = -1;
                            ViewInject.toast("该商品不支持退款");
                        }
                    } else if (status.equals("3")) {
                        if (btn_barter.isEnabled()) {
                            btn_barter.setTextColor(resources.getColor(R.color.sb_666666));
                        }
                        btn_barter.setBackgroundResource(R.drawable.gray_customer_service);
                        btn_barter.setEnabled(false);
                        if (refundType == 3) {
                            isChecked = false;
                            refundType = -1;
                            ViewInject.toast("该商品不支持换货");
                        }
                    }

                }
            } else {
                // Only background and enabled state are restored here; the text colour is left as
                // it was.
                if (!reduceList.contains("1")) {
                    btnMoneyRefund.setBackgroundResource(R.drawable.white_bg);
                    btnMoneyRefund.setEnabled(true);
                }
                if (!reduceList.contains("2")) {
                    btnOnlyRefund.setBackgroundResource(R.drawable.white_bg);
                    btnOnlyRefund.setEnabled(true);
                }
                if (!reduceList.contains("3")) {
                    btn_barter.setBackgroundResource(R.drawable.white_bg);
                    btn_barter.setEnabled(true);
                }
            }

        }
    }

    /**
     * Sums the selected lines. Points are point times quantity, with null points counted as 0. The
     * refund is price times quantity, less each line's coupon added once regardless of quantity.
     * Example: price 50 x2 with point 5 and coupon 10, plus price 30 x1 with no point or coupon,
     * gives refund 120 and points 10.
     */
    private void showPonitView() {
        price = 0.0;
        pv = 0.0;
        couponAmount = 0.0;

        if (beanList.size() > 0) {
            for (int i = 0; i < beanList.size(); i++) {
                if (beanList.get(i).getPoint() != null) {
                    pv += beanList.get(i).getPoint().doubleValue() * beanList.get(i).getQuantity();
                }
                price += beanList.get(i).getPrice().doubleValue() * beanList.get(i).getQuantity();
                BigDecimal couponDingle = beanList.get(i).getCouponAmount();
                if (null != couponDingle) {
                    couponAmount += couponDingle.doubleValue();
                }
            }
        }
        // The warning is shown when the balance is below the points to return; onChangeListener
        // reads this visibility.
        if (surplusPoint < pv) {
            points_no_enough.setVisibility(View.VISIBLE);
        } else {
            points_no_enough.setVisibility(View.GONE);
        }
        matchPv = pv;

        if (couponAmount > 0) {
            price = price - couponAmount;
        }

        tv_seller_refund_amount.setText(Utils.stringFormat(price, Utils.getNumberFormat()));
        tv_return_integral.setText(Utils.stringFormat(pv, Utils.getNumberFormat()));
        // The coupon line shows the order-wide coupon total, not the per-line sum used above.
        if (totalCouponAmount != null) {
            refund_deductible_juan.setText(Utils.stringFormat(totalCouponAmount.doubleValue(), Utils.getNumberFormat()));
        }
    }


    /**
     * Holds the per-goods allowed-type list; should be called before initData and before any goods
     * is selected.
     */
    public void setArgumentsBean(List<CustomerServiceAfterBean> serializable) {
        this.serializableMap = serializable;
    }

    private List<CustomerServiceAfterBean> getArgumentsBean() {
        return serializableMap;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records which tile was tapped so the upload result can replace it or be appended.
        this.position = position;
        showDialoga(REQUEST_CHOOSE_POSITIVE);
    }

    private static final int REQUEST_CHOOSE_POSITIVE = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final FragmentActivity activity = getActivity();
        // Only successful results are passed on, with the camera Uri and the camera/gallery flag.
        // The callback is registered so the uploaded image reaches setImageBitmapCallback.
        if (resultCode == FragmentActivity.RESULT_OK) {
            uploadUtils.onActivityResultCamera(context, requestCode, data, photoUri, isDegree);
            uploadUtils.setOnItemClickListener(this);
        }
    }

    /**
     * Sets only the submit button's look: enabled-looking when there is text, a chosen type,
     * selected goods and no point warning. The click itself still goes through isChecked.
     */
    private void onChangeListener() {
        String report_reason = et_words.getText().toString();
        if (!StringUtils.isEmpty(report_reason) && isChecked && beanList != null && beanList.size() > 0 && (points_no_enough.getVisibility() != View.VISIBLE)) {
            bt_submit.setBackgroundResource(R.drawable.hsxt_welfare_btn_background_enable);
        } else {
            bt_submit.setBackgroundResource(R.drawable.hsxt_report_btn_background_unenable);
        }
    }

    @Override
    public void setImageBitmapCallback(Bitmap bmp, String resultimgurl) {
        // Replaces the tapped tile when it already holds an image; otherwise appends. Example:
        // with 2 images, tapping tile 1 replaces it and tapping the add tile (2) appends. Both
        // lists are changed together to keep indexes aligned.
        if (imageUrl.size() > position && imageUrl.get(position) != null) {
            imageUrl.set(position, bmp);
            imageUrllist.set(position, resultimgurl);
        } else {
            imageUrl.add(bmp);
            imageUrllist.add(resultimgurl);
        }

        gridadapter.setImageUrl(imageUrl);
        gridadapter.onRefresh();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The delete icon appears only on tiles that hold an image; the add tile hides it.
        final ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        if (imageUrl.size() == 0 || imageUrl.size() < position + 1) {
            iv_delete.setVisibility(View.GONE);
        } else {
            iv_delete.setVisibility(View.VISIBLE);
        }

        iv_delete.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                try {
                    // Removes from both lists at the same index so bitmaps and URLs stay paired;
                    // if removal fails, only the icon is hidden.
                    imageUrl.remove(position);
                    imageUrllist.remove(position);
                    iv_delete.setVisibility(View.GONE);
                    onChangeListener();
                    gridadapter.onRefresh();
                } catch (Exception e) {
                    iv_delete.setVisibility(View.GONE);
                }
            }
        });

        // Returning true consumes the long click.
        return true;
    }


    /**
     * Draws one tile per held bitmap, plus the add tile while fewer than five are held.
     */
    private class GridViewAdapter extends BaseAdapter {
        private FragmentActivity activity;
        private Drawable drawable;
        private List<Bitmap> imageurl;

        public GridViewAdapter(FragmentActivity activity, Drawable drawable) {
            this.activity = activity;
            this.drawable = drawable;
        }

        public void onRefresh() {
            notifyDataSetChanged();
        }

        public void setImageUrl(List<Bitmap> imageurl) {
            this.imageurl = imageurl;
        }


        @Override
        public int getCount() {
            // null list gives 1 (just the add tile), fewer than 5 images give size + 1, and 5 or
            // more give size. Example: 3 images show 4 tiles, 5 show 5.
            return imageurl != null && imageurl.size() < 5 ? imageurl.size() + 1 : imageurl != null ? imageurl.size() : 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.upload_image_adapter, null);
            }
            ImageView imgview = (ImageView) convertView.findViewById(R.id.iv_upload);
            ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);

            // Hidden on every bind, so a delete icon revealed by a long press disappears when the
            // grid refreshes.
            iv_delete.setVisibility(View.GONE);

            // Positions past the last bitmap show the add drawable.
            if (imageurl != null && imageurl.size() > position) {
                imgview.setAdjustViewBounds(true);
                imgview.setImageBitmap(imageurl.get(position));
            } else {
                imgview.setAdjustViewBounds(true);
                imgview.setImageDrawable(drawable);
            }
            return convertView;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saves the text and cursor before each edit so an emoji insertion can be rolled back.
        // This is skipped during the rollback's own setText.
        if (!resetText) {
            cursorPos = et_words.getSelectionEnd();
            inputAfterText = s.toString();
        }
    }

    String inputAfterText;
    private int cursorPos;
    private boolean resetText;
    int textConut = 0;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Recorded for the counter that afterTextChanged shows.
        textConut = s.toString().length();
        try {
            if (!resetText) {
                // Only insertions of two or more characters at once are checked, since an emoji is
                // at least two chars. The inserted span is read from the start of the change.
                if (count >= 2)//表情符号的字符长度最小为2
                {
                    CharSequence input = s.subSequence(start, start + count);
                    if (Utils.containsEmoji(input.toString())) {
                        resetText = true;
                        Toast.makeText(getActivity(), resources.getString(R.string.not_input_emoji_symbol),
                                Toast.LENGTH_SHORT).show();
                        // Restores the text as it was before this edit, with the cursor at the
                        // end. This setText re-enters the watcher, and resetText makes that nested
                        // pass skip the check.
                        et_words.setText(inputAfterText);
                        CharSequence text = et_words.getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                    }
                }
            } else {
                // Clears the flag on the nested pass, so the next real edit is checked again.
                resetText = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the length as "n/200" and refreshes the submit look on every edit.
        TvWordsCount.setText(textConut + "/200");
        onChangeListener();
    }

    /**
     * Offers camera or gallery, using id as the request code. The camera path first creates a
     * MediaStore entry titled with a timestamp and asks the camera to write there. photoUri is
     * kept for onActivityResult.
     */
    private void showDialoga(final int id) {
        new ActionSheetDialog(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem(resources.getString(R.string.camera), ActionSheetDialog.SheetItemColor.BLack, new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        isDegree = true;

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                                "yyyy_MM_dd_HH_mm_ss");
                        String filename = timeStampFormat.format(new Date());
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, filename);
                        MainActivity.ImageUploadType = "HsxtImportantChangeSubmitRecFragment";
                        intent.putExtra("HsxtImportantChangeSubmitRecFragment", "HsxtImportantChangeSubmitRecFragment");
                        photoUri = getActivity().getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(intent, id);
                    }
                }).addSheetItem(resources.getString(R.string.from_the_image_library_rec), ActionSheetDialog.SheetItemColor.BLack, new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                // Gallery picks leave photoUri as it was; isDegree false tells the upload step
                // which path was used.
                isDegree = false;

                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                MainActivity.ImageUploadType = "HsxtImportantChangeSubmitRecFragment";
                intent.putExtra("HsxtImportantChangeSubmitRecFragment", "HsxtImportantChangeSubmitRecFragment");
                startActivityForResult(intent, id);
            }
        }).show();
    }

    /**
     * 表单验证
     */
    public boolean isChecked() {
        // Checks in order: a type chosen, goods selected, a description entered, then enough
        // points (skipped for exchange). Only the first failure is toasted.
        boolean checkSuccess = false;
        String report_reason = et_words.getText().toString();
        if (!isChecked) {
            ViewInject.toast(resources.getString(R.string.customer_srvice_requirement));  //请选择售后要求
        } else if (beanList == null || beanList.size() <= 0) {
            ViewInject.toast(resources.getString(R.string.choice_customer_srvice_goods));
        } else if (StringUtils.isEmpty(report_reason)) {
            ViewInject.toast(resources.getString(R.string.please_input_problem_describle));  //请输入问题描述
        } else if (!isBarter && (surplusPoint < matchPv)) {
            ViewInject.toast(resources.getString(R.string.points_no_enough));  //积分不足
        } else {
            checkSuccess = true;
        }
        return checkSuccess;
    }

    /**
     * 按明细ID解析各商品支持的售后类型
     */
    public List<Map> getrRetainAll() {
        // Returns one single-entry map per bean, from detail ID to allowed type strings; returns
        // an empty list when no beans were set.
        List<Map> baseList = new ArrayList<>();
        if (serializableMap != null) {
            int serializablesize = serializableMap.size();
            for (int i = 0; i < serializablesize; i++) {
                CustomerServiceAfterBean customerServiceAfterBean = serializableMap.get(i);
                String mapValueArray = customerServiceAfterBean.getMapValueArray().toString();
                String mapkeyOrderId = customerServiceAfterBean.getMapkeyOrderId();

                // Strips brackets from the stringified array and splits on commas, so "[1,2]"
                // becomes ["1","2"]. "]" is stripped only when "[" was present. An empty string
                // yields a single empty entry.
                if (mapValueArray.contains("[")) {
                    mapValueArray = mapValueArray.replace("[", "");
                    if (mapValueArray.contains("]")) {
                        mapValueArray = mapValueArray.replace("]", "");
                    }
                }
                String[] split = mapValueArray.split(",");
                List<String> statusList = new ArrayList<>();
                Map<String, List<String>> map = new HashMap<>();
                if (split != null && split.length > 0) {
                    for (int j = 0; j < split.length; j++) {
                        statusList.add(split[j]);
                    }
                }
                map.put(mapkeyOrderId, statusList);
                baseList.add(map);
            }
        }
        return baseList;
    }
}
