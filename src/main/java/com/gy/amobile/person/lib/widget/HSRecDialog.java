/*
 * Presents a payment-method chooser dialog with two routes: one through the Payeco plugin (EP row)
 * and one through quick bank-card payment (QU row). BuildPayMentsMethodDialogRec must run first.
 * It inflates the views, creates the Dialog and registers a result broadcast receiver. It also
 * fires two asynchronous requests, one deciding which rows are visible and one loading the user's
 * bound quick-pay cards into ApplicationHelper.quickBanks. initViewData then fills in the amount
 * and scenario flag, and show displays the dialog. Tapping a row calls sureClick at once, and the
 * plugin's result comes back through the receiver, which toasts a status and may close the
 * caller's fragment.
 */
package com.gy.amobile.person.lib.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsec.model.QuickBank;
import com.gy.amobile.person.refactor.hsec.view.PayOpenPinganBankActivity;
import com.gy.amobile.person.refactor.hsec.view.PaySailFoodOpenPinganBankActivity;
import com.gy.amobile.person.refactor.hsec.view.QuickPaymentForOnlineRetailersActivity;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.QuickPaymentForBuyHSCardActivity;
import com.gy.amobile.person.refactor.hsxt.view.QuickPaymentForExchangeHsbActivity;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * 自定义Dialog
 */
public class HSRecDialog implements View.OnClickListener {
    //易联支付结果广播
    public static final String BROADCAST_PAY_END = "com.gy.amobile.person.lib.widget.HSDialog";
    private Context ctx;
    private Dialog dialog;
    /**
     * Default display of the window manager, read only to size the dialog's background layout to a
     * fraction of the screen width.
     */
    private Display display;
    private ImageView ivCUPPayment,ivQuickHsbPayment,ivDialogDismiss;
    private LinearLayout llCUPPayment, llQuickHsbPayment;
    private TextView tvCurrencyConversionRatio,tvCurrencyConversionRatioQuick, tvConvertedCurrencyAmoun,tvConvertedCurrencyAmounQuick, tvCash, tvCashQuick,
            tvNoQuick;
    static final private String URL_PAY_NOTIFY = "http://192.168.41.4:8080/payeco/Notify.do";
    private BroadcastReceiver payecoPayBroadcastReceiver;
    /**
     * Formatted amount sent to payment requests and screens; it stays "0" when initViewData gets
     * an empty amount, because the formatter is skipped then.
     */
    private String amount = "0";
    // 支付场景标识
    private int flag;
    /**
     * Operate code sent with the plugin payment request; when it equals HSXT_PS_0001 an extra
     * encoded jsonObject parameter is added.
     */
    private String payType;
    private String transNo = "";
    /**
     * Last Status value from the plugin result, passed on to closeFragment.
     */
    private String orderPayResult;
    // 交易单号
    private String orderId;
    //订单类型
    private String orderType;
    //原生支付总额
    private String preAmount;
    //是否提供自提服务
    private boolean isDelivery;
    //是否积分购卡
    private boolean ispointCard;
    /**
     * Locale.US formatter with no grouping and exactly two fraction digits, created in
     * initViewData.
     */
    private NumberFormat nf;
    private RelativeLayout rlQuick;
    private FragmentBackStack fragmentBackStack;
    /**
     * Bank list from this dialog's last successful card query; only the flag 11 and 22 branches
     * read it, while the others read ApplicationHelper.quickBanks directly.
     */
    private List<QuickBank> quickBanks;
    /**
     * 1 selects the EP route and 2 the QU route; setImageviewBg takes the same values, with 0
     * clearing both highlights.
     */
    private int selectIndex = 1;
    /**
     * Codes matched against each string in the server's list of available payment types: EP
     * reveals the plugin row and QU the quick row.
     */
    private final String EP = "EP";
    private final String QU = "QU";

    /**
     * Keeps the context for inflation, broadcasts and activity launches, and reads the default
     * display once for the width sizing done at build time.
     */
    public HSRecDialog(Context context) {
        ctx = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before initViewData and show, since both use the views and Dialog created
     * here; returns this so calls can be chained. Both network requests are asynchronous, so row
     * visibility and the bank list can change after the dialog is already shown.
     */
    public HSRecDialog BuildPayMentsMethodDialogRec() {
        View view = LayoutInflater.from(ctx).inflate(
                R.layout.choice_payments_methods_, null);
        ivCUPPayment = (ImageView) view.findViewById(R.id.iv_cup_payment_id);
        ivQuickHsbPayment = (ImageView) view.findViewById(R.id.iv_quick_payment_id);
        ivDialogDismiss = (ImageView) view.findViewById(R.id.iv_dialog_dismiss);
        tvCurrencyConversionRatio = (TextView) view.findViewById(R.id.hsb_currency_conversion_ratio);
        tvCurrencyConversionRatioQuick = (TextView) view.findViewById(R.id.hsb_currency_conversion_ratio_quick);
        tvConvertedCurrencyAmoun = (TextView) view.findViewById(R.id.hsb_converted_currency_amoun);
        tvConvertedCurrencyAmounQuick = (TextView) view.findViewById(R.id.hsb_converted_currency_amoun_quick);
        tvCash = (TextView) view.findViewById(R.id.hsb_cash);
        tvCashQuick = (TextView) view.findViewById(R.id.hsb_cash_quick);
        tvNoQuick = (TextView) view.findViewById(R.id.no_quick);
        rlQuick = (RelativeLayout) view.findViewById(R.id.rl_quick);
        llCUPPayment = (LinearLayout) view.findViewById(R.id.ll_cup_payment_id);
        llQuickHsbPayment = (LinearLayout) view.findViewById(R.id.ll_quick_payment_id);
        // The Dialog exists before getAvailablePayMethod is called because that request's callback
        // may dismiss it when no method is available.
        dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
        getAvailablePayMethod();
        dialog.setContentView(view);
        ivCUPPayment.setOnClickListener(this);
        llCUPPayment.setOnClickListener(this);
        llQuickHsbPayment.setOnClickListener(this);
        ivQuickHsbPayment.setOnClickListener(this);
        ivDialogDismiss.setOnClickListener(this);
        LinearLayout lLayout_bg = (LinearLayout) view
                .findViewById(R.id.lLayout_bg);
        // Width is 93% of the display width, truncated by the int cast; a 1080-pixel display gives
        // 1004.4, so 1004 pixels.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.93), FrameLayout.LayoutParams.WRAP_CONTENT));
        // The receiver must be built before registering, because registration passes the field
        // that initPayecoPayBroadcastReceiver fills in.
        initPayecoPayBroadcastReceiver();
        registerPayecoPayBroadcastReceiver();
        // Refreshes the shared quick-bank list, which sureClick uses to choose between a
        // quick-payment screen and a card-binding screen.
        getQuickBankListV3();
        return this;
    }

    /**
     * 设置支付金额的币种和比例信息
     *
     * @param currenyName        币种
     * @param currencyToHsbRate  比例
     * @param showAmount         金额
     * @param flag               支付场景标识
     * @param payType            支付类型
     * @param transNo            交易/订单编号
     */
    public void initViewData(String currenyName, String currencyToHsbRate, String showAmount, int flag, String payType, String transNo) {
        // transNo doubles as orderId, the key sent by the online-retailer branches of sureClick.
        this.flag = flag;
        this.payType = payType;
        this.transNo = transNo;
        this.orderId = transNo;
        // Example: showAmount "12.5" becomes "12.50", and "1234567.891" becomes "1234567.89" with
        // a dot and no grouping commas, whatever the device locale. A non-empty value that is not
        // numeric makes Double.parseDouble throw NumberFormatException.
        nf = NumberFormat.getInstance(Locale.US);
        nf.setGroupingUsed(false);
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        if (!StringUtils.isEmpty(showAmount)) {
            amount = nf.format(Double.parseDouble(showAmount));
        }
        // preAmount snapshots the formatted amount for the flag 55 branches, which send both
        // values.
        preAmount = amount;
        // Each resource string is a format pattern filled with the currency, rate or amount and
        // then parsed as HTML, so markup in it is rendered; null or empty values are shown as
        // blank.
        tvCash.setText(Html.fromHtml(String.format(ctx.getResources().getString(
                R.string.hsb_cash), StringUtils.isEmpty(currenyName) ? "" : currenyName)));
        tvCashQuick.setText(Html.fromHtml(String.format(ctx.getResources().getString(
                R.string.hsb_cash), StringUtils.isEmpty(currenyName) ? "" : currenyName)));
        tvCurrencyConversionRatio.setText(Html.fromHtml(String.format(ctx.getResources().getString(
                R.string.hsb_currency_conversion_ratio), StringUtils.isEmpty(currencyToHsbRate) ? "" : currencyToHsbRate)));
        tvCurrencyConversionRatioQuick.setText(Html.fromHtml(String.format(ctx.getResources().getString(
                R.string.hsb_currency_conversion_ratio), StringUtils.isEmpty(currencyToHsbRate) ? "" : currencyToHsbRate)));
        tvConvertedCurrencyAmoun.setText(Html.fromHtml(String.format(ctx.getResources().getString(
                R.string.hsb_converted_currency_amoun), StringUtils.isEmpty(amount) ? "" : amount)));
        tvConvertedCurrencyAmounQuick.setText(Html.fromHtml(String.format(ctx.getResources().getString(
                R.string.hsb_converted_currency_amoun), StringUtils.isEmpty(amount) ? "" : amount)));
    }

    /**
     * Stores the callback that closeFragment invokes after a successful plugin payment under flag
     * 11; callers using flag 11 must set it before a result arrives, since closeFragment calls it
     * directly.
     */
    public void removeFrag(FragmentBackStack fragmentBackStack) {
        this.fragmentBackStack = fragmentBackStack;
    }

    /**
     * Returns false until BuildPayMentsMethodDialogRec has created the dialog.
     */
    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }


    public void show() {
        dialog.show();
    }

    /**
     * Unregisters the receiver only when the dialog was showing;
     * unRegisterPayecoPayBroadcastReceiver nulls its field, so a later call from another path does
     * nothing.
     */
    public void dissmiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            unRegisterPayecoPayBroadcastReceiver();
        }
    }

    /**
     * Index 0 clears both highlights, 1 highlights the EP icon and 2 the QU icon; any other value
     * leaves the backgrounds unchanged.
     */
    private void setImageviewBg(int index){
        switch (index){
            case 0:
                ivCUPPayment.setBackgroundResource(R.drawable.bank_unselect_bg2);
                ivQuickHsbPayment.setBackgroundResource(R.drawable.bank_unselect_bg2);
                break;
            case 1:
                ivCUPPayment.setBackgroundResource(R.drawable.bank_select_bg2);
                ivQuickHsbPayment.setBackgroundResource(R.drawable.bank_unselect_bg2);
                break;
            case 2:
                ivCUPPayment.setBackgroundResource(R.drawable.bank_unselect_bg2);
                ivQuickHsbPayment.setBackgroundResource(R.drawable.bank_select_bg2);
                break;
        }

    }

    /**
     * 获取可用支付方式
     */
    private void getAvailablePayMethod() {
        // Rows keep the visibility the layout gives them until this callback runs, and the
        // callback only ever makes rows visible, according to the returned codes.
        String url = PersonHsxtConfig.getAppFilterService(ApiUrlV3.HSXT_RECONSITUTION_FILTER_APPFILTER_GETPAYMENTTYPE);
        UrlRequestUtils.get(ctx, url, null, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                JSONObject jso = JSONUtil.getJsonObject(json);
                try {
                    // Only retCode 200 uses the list. Any other code, a null parse result, a
                    // missing retCode that makes getInt throw, or a request failure all end by
                    // making the EP row visible.
                    if (jso != null && !StringUtils.isEmpty(jso.toString()) && jso.getInt("retCode") == 200) {
                        JSONArray jsonArray = jso.getJSONArray("data");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String method = jsonArray.getString(i);
                                // Values other than QU and EP are ignored, and a duplicate only
                                // sets the same row visible again.
                                if (!StringUtils.isEmpty(method) && method.equals(QU)) {
                                    llQuickHsbPayment.setVisibility(View.VISIBLE);
                                } else if (!StringUtils.isEmpty(method) && method.equals(EP)) {
                                    llCUPPayment.setVisibility(View.VISIBLE);
                                }
                            }
                            // When neither row ended up visible, the user is told no method is
                            // available and the dialog is closed, unregistering the receiver just
                            // as dissmiss would. If both rows start gone, data ["XX"] reaches this
                            // branch.
                            if (llQuickHsbPayment.getVisibility() == View.GONE && llCUPPayment.getVisibility() == View.GONE) {
                                ViewInject.toast(ctx.getResources().getString(R.string.select_payment_no_method));
                                dialog.dismiss();
                                unRegisterPayecoPayBroadcastReceiver();
                            } else if (llQuickHsbPayment.getVisibility() == View.VISIBLE && llCUPPayment.getVisibility() == View.VISIBLE) {
                                //都显示银联和快捷
                            }
                        }
                    } else {
                        llCUPPayment.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    HSLoger.debug(e.getMessage());
                    llCUPPayment.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String msg) {
                HSHud.dismiss();
                HSHud.showErrorMessage(ctx, msg);
                llCUPPayment.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping either a row or its icon highlights and submits the choice in one step through
        // sureClick; there is no separate confirm step.
        switch (v.getId()) {
            case R.id.ll_cup_payment_id:
            case R.id.iv_cup_payment_id:
                selectIndex = 1;
                setImageviewBg(selectIndex);
                break;
            case R.id.ll_quick_payment_id:
            case R.id.iv_quick_payment_id:
                selectIndex = 2;
                setImageviewBg(selectIndex);
                break;
            // The close icon returns early so that sureClick is not reached.
            case R.id.iv_dialog_dismiss:
                if(dialog !=null){
                    dialog.dismiss();
                    unRegisterPayecoPayBroadcastReceiver();
                }
                return;
        }
            // Reached only for the EP and QU rows and icons, after selectIndex has been set.
            sureClick();
    }

    /**
     * 调用易联支付
     *
     * @param orderNo
     * @param amount
     */
    public void getYiLianPayData(String orderNo, String amount) {
        // Posts the order to the server to obtain the request data that the Payeco plugin needs;
        // the user stored in preferences supplies the token sent as key.
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_PAYOPERATE_YLCOMMONPAYMENT);
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        User user = (User) Utils.getObjectFromPreferences();
        // For this operate code an extra jsonObject parameter carries an empty JSON object,
        // URL-encoded as "%7B%7D".
        if (payType.equals("HSXT_PS_0001")) {
            try {
                params.put("jsonObject", URLEncoder.encode(new com.alibaba.fastjson.JSONObject().toJSONString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        params.put("operateCode", payType);
        params.put("orderNo", orderNo);
        params.put("key", user.getToken());
        params.put("orderDateStr", "");
        params.put("transAmount", amount);
        UrlRequestUtils.post(ctx, url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                HSLoger.debug("msg--->" + json);
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(json);
                    String retCode = jsonObject.getString("retCode");
                    String data = jsonObject.getString("data");
                    // Success needs retCode "200" and a non-empty data string. The data becomes
                    // the plugin's upPay.Req extra, and BROADCAST_PAY_END is passed as the action
                    // the result is broadcast on.
                    if (jsonObject != null && "200".equals(retCode) && !StringUtils.isEmpty(data)) {
                        Intent intent = new Intent(ctx, PayecoPluginLoadingActivity.class);
                        //需要支付的xml串
                        intent.putExtra("upPay.Req", data);
                        //广播接收器
                        intent.putExtra("Broadcast", BROADCAST_PAY_END);
                        //测试环境使用00,生产环境使用01
                        if (com.gy.mobile.gyaf.HSConfig.isTest == com.gy.mobile.gyaf.HSConfig.PRODUCE || com.gy.mobile.gyaf.HSConfig.TEST_PRODUCE_PAY) {
                            // The production mode value is used when HSConfig.isTest equals
                            // PRODUCE or when TEST_PRODUCE_PAY is true; every other case gets the
                            // demo mode value.
                            intent.putExtra("Environment", com.gy.mobile.gyaf.HSConfig.YILIAN_PAY_MODE_PRODUCT);
                        } else {
                            intent.putExtra("Environment", com.gy.mobile.gyaf.HSConfig.YILIAN_PAY_MODE_DEMO);
                        }
                        // The dialog is dismissed without unregistering the receiver, so the
                        // plugin's result broadcast can still reach it; the receiver unregisters
                        // itself on arrival.
                        dialog.dismiss();
                        ctx.startActivity(intent);
                    } else {
                        // retCode 35102 shows the generic apply-failed text instead of the server
                        // message, and a parsing exception shows the same text.
                        if (retCode.equals("35102")) {
                            ViewInject.toast(ctx.getResources().getString(R.string.apply_failed_tips));
                        } else {
                            ViewInject.toast(jsonObject.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewInject.toast(ctx.getResources().getString(R.string.apply_failed_tips));
                }
            }

            @Override
            public void onFailure(String msg) {
                HSLoger.debug("msg--->" + msg);
                ViewInject.toast(msg);
            }
        });
    }

    /**
     * 获取可用快捷到HSB的银行卡
     */
    private void getQuickBankListV3() {
        // Builds the card query: userType is "2" for a card holder and "1" otherwise, plus custId.
        // With no stored user, both are left out and only bindingChannel and time are sent.
        StringParams params = new StringParams();
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            if (user.getCardHolder() == true) {
                params.put("userType", "2".trim());
            } else {
                params.put("userType", "1".trim());
            }
            params.put("custId", user.getCustId());
        }
        // bindingChannel is fixed to P, and time is the current epoch milliseconds, so each query
        // string differs.
        params.put("bindingChannel", "P");
        params.put("time", System.currentTimeMillis() + "");
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMERACCOUNT_LISTQKBANKSBYBINDINGCHANNEL);
        UrlRequestUtils.get(ctx, url, params, new ServiceCallback() {
            @Override
            public void onFailure(String strMsg) {
                HSHud.showErrorMessage(ctx, strMsg);
                HSHud.dismiss();
            }

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                try {
                    com.alibaba.fastjson.JSONObject jso = com.alibaba.fastjson.JSON.parseObject(json);
                    // On 200 the data array is parsed into QuickBank objects and stored in the
                    // app-wide ApplicationHelper.quickBanks, with this dialog's field pointing at
                    // that same list.
                    if (jso != null && jso.getString("retCode").equals("200")) {
                        com.alibaba.fastjson.JSONArray jsonArray = jso.getJSONArray("data");
                        if (jsonArray != null) {
                            ApplicationHelper.quickBanks = com.alibaba.fastjson.JSON.parseArray(jsonArray.toString(), QuickBank.class);
                            quickBanks = ApplicationHelper.quickBanks;
                        }
                    } else if (jso != null && jso.getString("retCode").equals("204")) {
                        // 用于删除快捷绑卡返回的数据清空
                        if (ApplicationHelper.quickBanks != null) {
                            // A 204 empties the shared list in place. This instance's field sees
                            // it empty too if it was set from that same list; otherwise the field
                            // is left as it was.
                            ApplicationHelper.quickBanks.clear();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 确定点击
     */
    private void sureClick() {
        // Case 1 starts plugin payment with the stored order number and amount. Case 2 routes by
        // flag, and on each quick route a non-empty bank list opens a payment screen while an
        // empty or missing one opens a card-binding screen.
        switch (selectIndex) {
            case 1:
                getYiLianPayData(transNo, amount);
                break;
            case 2:
                // Flags 11, 22 and 55 launch their own screens and return; 33 and 44 break out to
                // the shared online-retailer branch below, and any other flag does nothing.
                switch (flag) {
                    // Flag 11 passes flag 1 to the payment screen and 11 to the binding screen;
                    // flag 22 likewise passes 2 or 22, and its payment screen also gets title
                    // true.
                    case 11:
                        if (quickBanks != null && !quickBanks.isEmpty()) {
                            Intent intent = new Intent(ctx, QuickPaymentForExchangeHsbActivity.class);
                            intent.putExtra("amount", amount);
                            intent.putExtra("transNo", transNo);
                            intent.putExtra("flag", 1);
                            showActivity(ctx, intent);
                        } else {
                            Intent intent = new Intent(ctx, PayOpenPinganBankActivity.class);
                            intent.putExtra("amount", amount);
                            intent.putExtra("transNo", transNo);
                            intent.putExtra("flag", 11);
                            showActivity(ctx, intent);
                        }
                        return;
                    case 22:
                        if (quickBanks != null && !quickBanks.isEmpty()) {
                            Intent intent = new Intent(ctx, QuickPaymentForBuyHSCardActivity.class);
                            intent.putExtra("amount", amount);
                            intent.putExtra("transNo", transNo);
                            intent.putExtra("title", true);
                            intent.putExtra("flag", 2);
                            showActivity(ctx, intent);
                        } else {
                            Intent intent = new Intent(ctx, PayOpenPinganBankActivity.class);
                            intent.putExtra("amount", amount);
                            intent.putExtra("transNo", transNo);
                            intent.putExtra("flag", 22);
                            showActivity(ctx, intent);
                        }
                        return;
                    case 33:
                        // Flag 33 shows a loading indicator and posts GyPaymentMethodChange on the
                        // default EventBus before continuing into the same branch as 44.
                        HSHud.showLoadingMessage(ctx, "", true);
                        EventBus.getDefault().post(new GyPersonEvent.GyPaymentMethodChange());
                        break;
                    case 44:
                        break;
                    case 55:
                        // Flag 55 checks the shared list rather than the field and sends orderType
                        // "2", preAmount and isDelivery; the payment screen gets flag 5 and the
                        // binding screen flag 55.
                        if (ApplicationHelper.quickBanks != null && !ApplicationHelper.quickBanks.isEmpty()) {
                            Intent _pinganQuick = new Intent();
                            _pinganQuick.setClass(ctx, QuickPaymentForOnlineRetailersActivity.class);
                            _pinganQuick.putExtra("orderId", orderId);
                            _pinganQuick.putExtra("orderType", "2");
                            _pinganQuick.putExtra("preAmount", preAmount);
                            _pinganQuick.putExtra("isDelivery", isDelivery);
                            _pinganQuick.putExtra("amount", amount);
                            _pinganQuick.putExtra("flag", 5);
                            showActivity(ctx, _pinganQuick);
                        } else {
                            Intent intent = new Intent(ctx, PaySailFoodOpenPinganBankActivity.class);
                            intent.putExtra("flag", 55);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("orderType", "2");
                            intent.putExtra("preAmount", preAmount);
                            intent.putExtra("isDelivery", isDelivery);
                            intent.putExtra("amount", amount);
                            showActivity(ctx, intent);
                        }
                        return;
                    default:
                        return;
                }
                //33和44继续走第三方网店快捷
                if (ApplicationHelper.quickBanks != null && !ApplicationHelper.quickBanks.isEmpty()) {
                    // Shared branch for flags 33 and 44: orderType "1" with no preAmount, and flag
                    // 4 to the payment screen or 44 to the binding screen. Calling
                    // ctx.startActivity here does the same as showActivity.
                    Intent intent = new Intent();
                    intent.setClass(ctx, QuickPaymentForOnlineRetailersActivity.class);
                    intent.putExtra("orderType", "1");
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("amount", amount);
                    intent.putExtra("flag", 4);
                    ctx.startActivity(intent);
                } else {
                    Intent intent = new Intent(ctx, PaySailFoodOpenPinganBankActivity.class);
                    intent.putExtra("flag", 44);
                    intent.putExtra("orderType", "1");
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("amount", amount);
                    showActivity(ctx, intent);
                }
                break;
        }
    }

    /**
     * Starts the given intent from the given context; sureClick sends most of its launches through
     * here.
     */
    public void showActivity(Context ctx, Intent it) {
        ctx.startActivity(it);
    }

    /**
     * 支付成功时关闭Fragment
     * @param status
     */
    private void closeFragment(String status) {
        // Only a Status of "02" under flag 11 removes the fragment, with animation; every other
        // combination leaves it in place.
        if (flag == 11 && status.equals("02")) {
            fragmentBackStack.remove(true);
        }
    }

    /**
     * 注册易联支付广播
     */
    private void registerPayecoPayBroadcastReceiver() {
        // Listens only for BROADCAST_PAY_END in the default category. Unregistering happens on
        // dissmiss, on the close icon, when no method is available, or when a result arrives.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_PAY_END);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ctx.registerReceiver(payecoPayBroadcastReceiver, filter);
    }

    /**
     * 注销易联支付广播
     */
    private void unRegisterPayecoPayBroadcastReceiver() {
        // Nulling the field makes repeat calls no-ops; Android throws IllegalArgumentException
        // when unregistering a receiver that is not registered, so a second call from another path
        // would otherwise fail.
        if (payecoPayBroadcastReceiver != null) {
            ctx.unregisterReceiver(payecoPayBroadcastReceiver);
            payecoPayBroadcastReceiver = null;
        }
    }

    /**
     * 易联支付回调信息
     */
    private void initPayecoPayBroadcastReceiver() {
        // The receiver handles a single result: it unregisters itself before parsing, so later
        // broadcasts do not reach this dialog.
        payecoPayBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Broadcasts with any other action are only logged.
                if (!BROADCAST_PAY_END.equals(action)) {
                    Log.e("test", "接收到广播，但与注册的名称不一致[" + action + "]");
                } else {
                    unRegisterPayecoPayBroadcastReceiver();
                    //获取返回信息
                    String result = intent.getExtras().getString("upPay.Rsp");
                    Log.i("test", "接收到广播内容：" + result);
                    try {
                        // The result arrives as a JSON string in the upPay.Rsp extra; a
                        // JSONException while parsing is printed, and no message is shown.
                        JSONObject json = new JSONObject(result);
                        // A respCode, when present, is checked first. W101 shows the order-cancel
                        // text and stops, and any value other than 0000 shows respDesc and stops.
                        // A 0000, or no respCode at all, moves on to the Status field.
                        if (json.has("respCode")) {
                            String respCode = json.getString("respCode");
                            if ("W101".equals(respCode)) {
                                ViewInject.toast(ctx.getResources().getString(R.string.yilian_pay_order_cancel));
                                return;
                            } else if (!"0000".equals(respCode)) {
                                String respDesc = json.getString("respDesc");
                                ViewInject.toast(respDesc);
                                return;
                            }
                        }
                        // Status is mapped to a toast text. "02" uses pay_success_tip under flag
                        // 55 and yilian_pay_order_sucess otherwise, and a code outside the listed
                        // ones leaves the text empty. For example, Status "01" shows the
                        // order-cancel text, and closeFragment then does nothing.
                        if (json.has("Status")) {
                            String status = "";
                            orderPayResult = json.getString("Status");
                            if ("01".equals(orderPayResult)) {
                                status = ctx.getResources().getString(R.string.yilian_pay_order_cancel);
                            }
                            if ("02".equals(orderPayResult)) {
                                if (flag == 55) {
                                    status = ctx.getResources().getString(R.string.pay_success_tip);
                                } else {
                                    status = ctx.getResources().getString(R.string.yilian_pay_order_sucess);
                                }
                            }
                            if ("03".equals(orderPayResult)) {
                                status = "已退款(全额撤销/冲正)";
                            }
                            if ("04".equals(orderPayResult)) {
                                status = "已过期";
                            }
                            if ("05".equals(orderPayResult)) {
                                status = "已作废";
                            }
                            if ("06".equals(orderPayResult)) {
                                status = "支付中";
                            }
                            if ("07".equals(orderPayResult)) {
                                status = "退款中";
                            }
                            if ("08".equals(orderPayResult)) {
                                status = "已被商户撤销";
                            }
                            if ("09".equals(orderPayResult)) {
                                status = "已被持卡人撤销";
                            }
                            if ("10".equals(orderPayResult)) {
                                status = "调账-支付成功";
                            }
                            if ("11".equals(orderPayResult)) {
                                status = "调账-退款成功";
                            }
                            if ("12".equals(orderPayResult)) {
                                status = "已退货";
                            }
                            // The toast runs whenever Status is present, before closeFragment
                            // decides whether to close the caller's fragment.
                            ViewInject.toast(status);
                            //调用支付方式回消Fragment方法
                            closeFragment(orderPayResult);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
    }

    /**
     * Callback supplied through removeFrag; remove(true) is called only after a successful plugin
     * payment under flag 11.
     */
    public interface FragmentBackStack {
        public void remove(boolean animated);

    }

}
