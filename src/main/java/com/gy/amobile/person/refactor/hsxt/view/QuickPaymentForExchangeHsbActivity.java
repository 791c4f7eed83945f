/*
 * Runs a quick-pay top-up screen for an order whose number and amount arrive in the launching
 * Intent. The screen lists the user's bound quick-payment cards, lets the user pick one, requests
 * an SMS code for that card and submits the payment with that code. The card list is fetched again
 * on every resume and edited in place after a swipe-delete unbind. The highlighted row
 * (selectBankTag) and its sign number (bindBankNo) are kept in step, and both the code request and
 * the payment read bindBankNo. A Timer posts once-a-second ticks to a main-thread Handler, which
 * counts the code button down and re-enables it. The same Handler runs a delayed result query when
 * the server reports the payment as still processing.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.common.TitleBar;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.gridpasswordview.Util;
import com.gy.amobile.person.lib.swipemenu.PullToRefreshSwipeMenuListView;
import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenu;
import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenuItem;
import com.gy.amobile.person.lib.swipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.gy.amobile.person.lib.swipemenu.swipemenu.interfaces.SwipeMenuCreator;
import com.gy.amobile.person.lib.widget.HSDialog;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsec.model.QuickBank;
import com.gy.amobile.person.refactor.hsec.view.FastCardPayWebviewFragment;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.code.http.HttpCodeCallBack;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSHudDialog;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 互生币即时到账充值：绑定，充值，完成。
 */
public class QuickPaymentForExchangeHsbActivity extends BaseActivity implements OnMenuItemClickListener {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(click = true, id = R.id.btSubmit)
    private Button btSubmit;
    @BindView(id = R.id.bank_listview_id)
    private PullToRefreshSwipeMenuListView bankListview;
    @BindView(id = R.id.et_mobile_id)
    private EditText etMobile;
    @BindView(id = R.id.et_mobile_id)
    private EditText mobileEditText;
    @BindView(id = R.id.hsfb_tv_order_amount_pwd_input)
    private EditText passEditText;
    @BindView(id = R.id.et_sms_verification_code_id)
    private EditText smsEditText;
    @BindView(id = R.id.hsb_cash_order_no_id)
    private TextView tvOrderNo;
    @BindView(id = R.id.hsfb_tv_pre_amount_id)
    private TextView tvPreAmount;
    @BindView(click = true, id = R.id.tv_security_code_id)
    private TextView tvSecurityCode;
    @BindView(click = true, id = R.id.hsfb_tv_bind_bank_key)
    private TextView openBankTextView;
    @BindView(click = true, id = R.id.tv_hsxt_open_other_payment_id)
    private TextView tvOpenOtherPay;
    @BindView(click = true, id = R.id.tv_hsxt_chonse_payment_id)
    private TextView tvchonsePay;
    /**
     * Holds the server's msg from the last non-200 payment answer; orderPayFailedMessage reuses it
     * and substitutes an in-process text only when it is empty.
     */
    private String failedmsg;//失败信息
    @BindView(id = R.id.tv_hsxt_band_qkcard)
    private TextView tvBandQkCard;

    /**
     * Replaced in initData by the "amount" extra and shown, formatted, in tvPreAmount.
     */
    private String amount = "0";
    /**
     * Backing list of BankListAdapter; it is cleared and refilled in place rather than reassigned,
     * so the adapter keeps reading the same list object.
     */
    private List<QuickBank> quickBanks = new ArrayList<QuickBank>();
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Countdown value for the code button: 60 means idle and ready to start, each tick shows it
     * and then decrements it, and 0 means the countdown has ended. Timer tasks only post ticks
     * while it lies in 0..60.
     */
    private int second = 60;
    /**
     * Index in quickBanks of the highlighted card; it is reset to 0 when a reload or an unbind
     * leaves it out of range.
     */
    private int selectBankTag = 0;
    private boolean recordRequestAccount = true;
    /**
     * Result code set before this screen finishes after a success, or after a failure raised by
     * the delayed status query.
     */
    private static final int FINSHACTIVITY = 500;
    private NumberFormat nf;

    private BankListAdapter adapter;
    private String OrderId;

    private String batchNo;
    private String openId;
    private String paydate;
    /**
     * Static, so every instance of this class shares one value; set from the "transNo" extra and
     * sent as the transaction serial number with the code request, the payment and the status
     * query.
     */
    public static String transNo;

    private boolean title;
    /**
     * Filled from the binding-URL response in openPingBank and passed on, together with returnUrl,
     * to the binding web screen.
     */
    private String bindBankUrl;
    private String returnUrl;
    /**
     * The "flag" extra, or -1 when it is absent; it is only passed on unchanged to the binding web
     * screen.
     */
    private int flag;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_hsb_cash_quick_pay_consume_submit);
    }

    /**
     * Loads the user's quick-payment cards. userType is 2 for a cardholder and 1 otherwise, and
     * custId is added only when a stored user exists. On retCode 200 with a data array the list is
     * replaced. On 204 both the local list and the ApplicationHelper copy are emptied. Any other
     * code leaves the list unchanged, and any exception while parsing is printed and swallowed.
     */
    private void getQuickBankListV3() {
        StringParams params = new StringParams();
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            if (user.getCardHolder()) {
                params.put("userType", "2".trim());//持卡人
            } else {
                params.put("userType", "1".trim());//非持卡人
            }
            params.put("custId", user.getCustId());//客户号
        }
        params.put("bindingChannel", "P");//绑定渠道
        // Current milliseconds, so the query string of each call differs.
        params.put("time", "" + System.currentTimeMillis());
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMERACCOUNT_LISTQKBANKSBYBINDINGCHANNEL);
        UrlRequestUtils.get(aty, url, params, new ServiceCallback() {
            @Override
            public void onFailure(String strMsg) {
                HSHud.showErrorMessage(aty, strMsg);
                HSHud.dismiss();
            }

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                try {
                    JSONObject jso = JSON.parseObject(json);
                    if (jso != null && jso.getString("retCode").equals("200")) {
                        JSONArray jsonArray = jso.getJSONArray("data");
                        if (jsonArray != null) {
                            quickBanks.clear();
                            quickBanks.addAll(JSON.parseArray(jsonArray.toString(), QuickBank.class));
                            // Parsed a second time, so the shared ApplicationHelper list is a
                            // separate list object from quickBanks.
                            ApplicationHelper.quickBanks = JSON.parseArray(jsonArray.toString(), QuickBank.class);

                            if (!quickBanks.isEmpty()) {
                                // After a reload, the highlighted card's sign number (or the first
                                // card's when that row is gone) becomes the binding number for the
                                // code request and the payment.
                                if (selectBankTag >= quickBanks.size()) {
                                    selectBankTag = 0;
                                }
                                bindBankNo = quickBanks.get(selectBankTag).getSignNo();
                                adapter.setSelected(selectBankTag);
                            }
                            adapter.notifyDataSetChanged();
                            // Sizes the list view to show every row at once: each row is measured
                            // unconstrained, and the heights are summed plus one divider between
                            // each pair of rows. For example, 3 rows of 120 px with 2 px dividers
                            // give 360 + 2*2 = 364 px.
                            int totalHeight = 0;
                            for (int i = 0; i < adapter.getCount(); i++) {
                                View listItem = adapter.getView(i, null, bankListview);
                                listItem.measure(0, 0);
                                totalHeight += listItem.getMeasuredHeight();
                            }
                            ViewGroup.LayoutParams params = bankListview.getLayoutParams();
                            params.height = totalHeight + bankListview.getDividerHeight() * (adapter.getCount() - 1);
                            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
                            bankListview.setLayoutParams(params);
                        }
                    } else if (jso != null && jso.getString("retCode").equals("204")) {
                        if (ApplicationHelper.quickBanks != null) {
                            ApplicationHelper.quickBanks.clear();
                        }
                        quickBanks.clear();
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        title = intent.getBooleanExtra("title", false);
        flag = getIntent().getIntExtra("flag", -1);
        if (intent != null) {
            amount = intent.getStringExtra("amount");
            transNo = intent.getStringExtra("transNo");
        }

        timer = new Timer();
        timerTask = new TimerTask() {

            // The task never changes second itself; it only posts message 1, so the count is
            // changed only on the main thread inside the handler.
            @Override
            public void run() {
                if (second <= 60 && second >= 0) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        titleBar.setTitleText(getResources().getString(R.string.HSB_two_dimensional_pay_title));

        tvOrderNo.setText(String.format(getResources().getString(R.string.hsb_cash_order_no), transNo));

        tvPreAmount.setText(Utils.stringFormat(amount, Utils.getNumberFormat()));
        adapter = new BankListAdapter();
        bankListview.setAdapter(adapter);
        adapter.setSelected(selectBankTag);
        // The click position is shifted down by one before it indexes quickBanks, so position 1
        // selects the first card. Highlight, bindBankNo and selectBankTag are all updated
        // together.
        bankListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                QuickBank bank = quickBanks.get(arg2 - 1);
                adapter.setSelected(arg2 - 1);
                bindBankNo = bank.getSignNo();
                adapter.notifyDataSetChanged();
                // The tick is queued first and second is set to 0 right after, on the same thread.
                // When the handler runs it therefore sees 0, cancels the running task and restores
                // the "get code" label, so a new code must be requested for the newly chosen card.
                if (selectBankTag != (arg2 - 1)) {
                    handler.sendEmptyMessage(1);
                    second = 0;
                }
                selectBankTag = arg2 - 1;
            }
        });
        bankListview.setPullRefreshEnable(false);
        bankListview.setVerticalScrollBarEnabled(true);
        // One red delete item, 80 dp wide, for each row; taps on it reach onMenuItemClick because
        // this activity is registered as the listener.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                openItem.setBackground(R.color.red);
                openItem.setWidth(Util.dp2px(getBaseContext(), 80));
                openItem.setTitle(getString(R.string.chat_delete));
                openItem.setTitleSize(18);
                openItem.setTitleColor(getResources().getColor(R.color.white));
                menu.addMenuItem(openItem);
            }
        };

        bankListview.setMenuCreator(creator);
        bankListview.setOnMenuItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (second != 60 && timer != null) {
            tvSecurityCode.setText(getString(R.string.get_verification_code));
            tvSecurityCode.setEnabled(true);
            second = 60;
            timerTask.cancel();
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    if (second <= 60 && second >= 0) {
                        handler.sendEmptyMessage(1);
                    }
                }
            };
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        btSubmit.setClickable(true);
        getQuickBankListV3();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timerTask.cancel();
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                passEditText.getText().toString();
                if (quickBanks != null && quickBanks.size() > 0) {//已经绑定快捷银行
                    if (bindBankNo == null) {
                        ViewInject.toast(getString(R.string.please_choose_quick_pay_card));
                        return;
                    }
                    if (!isGetCodeClick) {
                        ViewInject.toast(getString(R.string.please_get_a_verification_code));
                        btSubmit.setClickable(true);
                        return;
                    }
                    String sms = smsEditText.getText().toString();
                    if (StringUtils.isEmpty(sms)) {
                        ViewInject.toast(getString(R.string.please_enter_the_sms_verification_code));
                        return;
                    }
                    submitV3(bindBankNo, sms);
                } else {//尚未绑定。
                    ViewInject.toast(getString(R.string.not_bind_quick_payment_tips));
                }
                break;
            case R.id.tv_security_code_id:
                if (quickBanks != null && quickBanks.size() > 0) {//已经绑定快捷银行
                    // Only requests a code while the label reads "get code"; taps while it shows a
                    // count such as "42S" do nothing.
                    if (tvSecurityCode.getText().equals(getResources().getString(R.string.get_verification_code))) {
                        getMobileSecurityCode();
                    }
                } else {//尚未绑定
                    ViewInject.toast(getString(R.string.not_bind_quick_payment_tips));
                    return;
                }
                break;
            case R.id.hsfb_tv_bind_bank_key:
                openPingBank();
                break;
            default:
                break;
        }
    }

    private String bankCardNo;
    private String bankId;
    private String bankCardType;
    private String bindBankNo;

    /**
     * Rejects an empty binding number and any non-empty code whose trimmed length is not 6; for
     * example, "12345" is refused. The submit button is disabled only when the network check
     * passes, and both callbacks enable it again.
     */
    private void submitV3(String bindingNo, String smsCode) {
        if (StringUtils.isEmpty(bindingNo)) {
            ViewInject.toast(getString(R.string.please_choose_quick_pay_card));
            btSubmit.setClickable(true);
            return;
        } else if (!StringUtils.isEmpty(smsCode) && smsCode.trim().length() != 6) {
            ViewInject.toast(getString(R.string.verification_code_fail));
            btSubmit.setClickable(true);
            return;
        }
        if (SystemTool.checkNet(aty)) {
            btSubmit.setClickable(false);
        }
        JSONObject obj = new JSONObject();
        User user = (User) Utils.getObjectFromPreferences();
        try {
            if (user != null) {
                if (user.getCardHolder()) {
                    obj.put("userType", "2".trim());//持卡人
                } else {
                    obj.put("userType", "1".trim());//非持卡人
                }
                obj.put("custId", user.getCustId());//客户号
            }
            obj.put("smsCode", smsCode);

            obj.put("transNo", transNo);//交易流水号
            obj.put("bindingNo", bindingNo);//绑定号
            obj.put("bindingChannel", "P");

            // The body is posted as JSON; custId and userType are included only when a stored user
            // exists.
            String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_HSBACCOUNT_PAYMENTBYQUICKPAY);
            UrlRequestUtils.postRequest(aty, url, obj, new ServiceCallback() {
                @Override
                public void onSuccess(String json) {
                    btSubmit.setClickable(true);
                    JSONObject jso = JSON.parseObject(json);
                    // Success is an integer retCode of 200. Any other answer stops the countdown
                    // and resets the code button, so a fresh code can be requested before
                    // retrying.
                    if (jso != null && !StringUtils.isEmpty(jso.toString()) && jso.getIntValue("retCode") == 200) {
                        showDialoga(true, null, 200);
                    } else {
                        second = 0;
                        timerTask.cancel();
                        tvSecurityCode.setEnabled(true);
                        tvSecurityCode.setText(getString(R.string.get_verification_code));
                        if (jso != null) {
                            failedmsg = jso.getString("msg");
                            // 102 means the payment is still processing: the result is queried
                            // 5000 ms later through the handler. Other codes show a failure dialog
                            // that stays on this screen.
                            if (jso.getIntValue("retCode") == 102) {
                                // 处理中，稍后查询交易结果
                                handler.sendEmptyMessageDelayed(REQUESTBALANCE, 5 * 1000);
                            } else {
                                showDialoga(false, failedmsg, 201);
                            }

                        }
                    }
                }

                @Override
                public void onFailure(String strMsg) {
                    btSubmit.setClickable(true);
                    HSHud.showErrorMessage(aty, strMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //支付成功，失败提示框
    protected void showDialoga(final boolean isSuccess, final String msg, final int orderStatus) {
        // On success, the button sets result 500, finishes the screen and posts a QuickPay
        // "closeFragment" event. On failure it shows msg or a default text; only orderStatus 102,
        // passed by orderPayFailedMessage, also finishes the screen and posts the event carrying
        // msg. 201 just closes the dialog.
        if (HSHud.isShowDialog()) {
            HSHud.dismiss();
        }
        final HSDialog dialog = new HSDialog(aty).BuildNewDialogRec(false);
        if (isSuccess) {
            dialog.setSubMessage(getResources().getString(R.string.pay_order_sucess));
            dialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dissmiss();
                    setResult(FINSHACTIVITY);
                    aty.finish();
                    EventBus.getDefault().post(new GyPersonEvent.QuickPay("closeFragment"));
                }
            });
        } else {
            if (msg == null) {
                dialog.setSubMessage(getResources().getString(R.string.pay_quick_order_fail));
            } else {
                dialog.setSubMessage(msg);
            }
            dialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dissmiss();
                    if (orderStatus == 102) {
                        setResult(FINSHACTIVITY);
                        aty.finish();
                        EventBus.getDefault().post(new GyPersonEvent.QuickPay("closeFragment", msg));
                    }
                }
            });
        }
        dialog.show();
    }


    /**
     * Set true by the first answered code request, whatever its retCode, and never reset in this
     * class; the submit path checks it.
     */
    private boolean isGetCodeClick = false;

    /**
     * The countdown starts as soon as the request is sent, before the server answers. A task that
     * has already run down (second <= 0) is replaced by a new one and second is reset to 60,
     * because a cancelled task cannot be scheduled again. From 60 the ticks show 60S down to 1S,
     * and the next tick finds 0 and restores the label.
     */
    private void getMobileSecurityCode() {
        if (bindBankNo == null) {
            ViewInject.toast(getString(R.string.please_choose_quick_pay_card));
            return;
        }

        if (second <= 0) {
            second = 60;
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    if (second <= 60 && second >= 0) {
                        handler.sendEmptyMessage(1);
                    }
                }
            };
        }
        timer.schedule(timerTask, 0, 1000);
        StringParams params = new StringParams();
        params.put("transNo", transNo);//交易流水号
        params.put("bindingNo", bindBankNo);//绑定号
        params.put("bindingChannel", "P");
        params.put("time", "" + System.currentTimeMillis());
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_HSBACCOUNT_GETQUICKPAYSMSCODE);
        UrlRequestUtils.get(this, url, params, new ServiceCallback() {

            // A transport failure only runs the default handling, so the countdown keeps running.
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                isGetCodeClick = true;
                JSONObject jso = JSON.parseObject(json);
                try {
                    if (jso != null && !StringUtils.isEmpty(jso.toString())) {
                        if (jso.getString("retCode") != null && jso.getString("retCode").equals("200")) {
                            ViewInject.toast(getString(R.string.verification_code_sent_successfully));
                        } else {
                            second = 0;
                            timerTask.cancel();
                            tvSecurityCode.setEnabled(true);
                            tvSecurityCode.setText(getString(R.string.get_verification_code));
                            String failedMsg = jso.getString("msg");
                            failedMsg = StringUtils.isEmpty(failedMsg) ? getString(R.string.verification_code_sent_failed) : failedMsg;
                            ViewInject.toast(failedMsg);
                        }
                    }
                } catch (JSONException e) {
                    ViewInject.toast(getString(R.string.verification_code_sent_failed));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created during field initialisation on the main thread, so every tick and query runs on the
     * UI thread. Message 1 drives the countdown and REQUESTBALANCE runs the delayed result query.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 验证码倒计时
                    if (second == 0) {
                        timerTask.cancel();
                        tvSecurityCode.setEnabled(true);
                        tvSecurityCode.setText(getString(R.string.get_verification_code));
                    } else {
                        tvSecurityCode
                                .setText(second-- + "S");
                    }
                    break;
                case REQUESTBALANCE:
                    requestBalance();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Asks the server for the binding page URL and return URL and opens FastCardPayWebviewFragment
     * with them and the flag. A non-200 answer shows a "no network" dialog that closes on an
     * outside touch.
     */
    private void openPingBank() {
        StringParams params = new StringParams();
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            if (user.getCardHolder()) {
                params.put("userType", "2".trim());//持卡人
            } else {
                params.put("userType", "1".trim());//非持卡人
            }
            params.put("custId", user.getCustId());//客户号
        }
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BANKACCOUNT_GETPINGANQUICKBINDBANKURL);
        UrlRequestUtils.get(aty, url, params, new ServiceCallback() {
            @Override
            public void onFailure(String strMsg) {
                HSHud.showErrorMessage(aty, strMsg);
            }

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                try {
                    JSONObject jso = JSON.parseObject(json);
                    HSLoger.debug("jso----------" + jso.toJSONString());
                    if (jso != null && jso.getString("retCode").equals("200")) {
                        JSONObject jsonObject = jso.getJSONObject("data");
                        bindBankUrl = jsonObject.getString("bindBankUrl");
                        returnUrl = jsonObject.getString("returnUrl");
                        Intent intent = new Intent();
                        intent.setClass(aty, FastCardPayWebviewFragment.class);
                        intent.putExtra("bindBankUrl", bindBankUrl);
                        intent.putExtra("returnUrl", returnUrl);
                        intent.putExtra("flag", flag);
                        showActivity(aty, intent);
                    } else {
                        HSHudDialog dialog = HSHudDialog.createDialog(aty);
                        dialog.setMessage(getResources().getString(R.string.no_net_tips));
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                        dialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    HSHud.showErrorMessage(aty, getResources().getString(R.string.no_net_tips));
                }
            }
        });
    }

    @Override
    public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
        final HSNewDialog dialog = new HSNewDialog(aty).buildDialog(true);
        dialog.setTitle("确定要删除该绑定账号吗？");
        dialog.setRightButtonClick(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                dialog.dissmiss();
                requestOrderPayStatus(position);
            }
        });
        dialog.setLeftButtonClick(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                dialog.dissmiss();
            }
        });
        dialog.show();
    }

    /**
     * Unbinds the card at position by sending a DELETE with its account id, binding channel and
     * sign number; these, with userType and custId, are added only when a stored user exists.
     */
    private void requestOrderPayStatus(final int position) {
        if (quickBanks.size() >= position) {
            QuickBank quickBank = quickBanks.get(position);
            if (quickBank != null) {
                String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMERACCOUNT_UNBINDQKBANK);
                StringParams params = new StringParams();
                User user = (User) Utils.getObjectFromPreferences();
                if (user != null) {
                    if (user.getCardHolder()) {
                        params.put("userType", "2".trim());//持卡人
                    } else {
                        params.put("userType", "1".trim());//非持卡人
                    }
                    params.put("custId", user.getCustId());//客户号
                    params.put("accId", quickBank.getAccId());
                    params.put("bindingChannel", quickBank.getBindingChannel());
                    params.put("bindingNo", quickBank.getSignNo());
                }

                UrlRequestUtils.delete(aty, url, params, new ServiceCallback() {

                    @Override
                    public void onFailure(String strMsg) {

                        HSHud.showErrorMessage(aty, strMsg);
                    }

                    @Override
                    public void onSuccess(String json) {
                        HSHud.dismiss();
                        try {
                            JSONObject jso = JSON.parseObject(json);
                            if (jso != null && jso.getString("retCode").equals("200")) {
                                ViewInject.toast(aty.getString(R.string.delete_bank_card_success));
                                // On success the row is removed locally instead of reloading. The
                                // first remaining card becomes the selection and the list height
                                // is recomputed the same way as after a load.
                                quickBanks.remove(position);
                                if (!quickBanks.isEmpty()) {
                                    bindBankNo = quickBanks.get(0).getSignNo();
                                    selectBankTag = 0;
                                    adapter.setSelected(0);
                                }
                                adapter.notifyDataSetChanged();
                                int totalHeight = 0;
                                for (int i = 0; i < adapter.getCount(); i++) {
                                    View listItem = adapter.getView(i, null, bankListview);
                                    listItem.measure(0, 0);
                                    totalHeight += listItem.getMeasuredHeight();
                                }
                                ViewGroup.LayoutParams params = bankListview.getLayoutParams();
                                params.height = totalHeight + bankListview.getDividerHeight() * (adapter.getCount() - 1);
                                ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
                                bankListview.setLayoutParams(params);
                            } else {
                                // A server msg is shown when there is one; otherwise a default
                                // "delete failed" text is shown.
                                String msg = jso.getString("msg");
                                if (StringUtils.isEmpty(msg)) {
                                    msg = aty.getString(R.string.delete_bank_card_failed);
                                }
                                ViewInject.toast(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ViewInject.toast(aty.getString(R.string.delete_bank_card_failed));
                            HSHud.showErrorMessage(aty, getResources().getString(R.string.no_net_tips));
                        }
                    }
                });

            }
        }
    }

    /**
     * Caches the row's views on the row itself so recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView tvNo;
        private TextView tvBankName;
        private ImageView creditCard;
        private ImageView groupImage;
        private ImageView ivQuickPayment;
    }

    /**
     * Reads quickBanks directly, so callers must call notifyDataSetChanged after changing the
     * list. selectIndex -1 highlights no row until setSelected is called.
     */
    private class BankListAdapter extends BaseAdapter {
        private int selectIndex = -1;

        public int getCount() {
            return quickBanks.size();
        }

        public Object getItem(int position) {
            return quickBanks.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(aty).inflate(R.layout.hsxt_profile_quick_bank_list_item, null);
                holder.tvNo = (TextView) convertView.findViewById(R.id.tv_no_id);
                holder.tvBankName = (TextView) convertView.findViewById(R.id.bank_tv_name);
                holder.groupImage = (ImageView) convertView.findViewById(R.id.group_image_id);
                holder.creditCard = (ImageView) convertView.findViewById(R.id.iv_credit_card_id);
                holder.ivQuickPayment = (ImageView) convertView.findViewById(R.id.iv_quick_payment_id);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String cardNo = quickBanks.get(position).getBankCardNo();
            holder.tvNo.setText("****" + ReplaceUtils.replaceString(cardNo, 6));
            if (!StringUtils.isEmpty(quickBanks.get(position).getBankName())) {
                holder.tvBankName.setText(quickBanks.get(position).getBankName());
            } else {
                holder.tvBankName.setText("");
            }

            // Card type 2 gets the credit-card background; any other value gets the debit one.
            if (quickBanks.get(position).getBankCardType() == 2) {
                holder.creditCard.setBackgroundResource(R.drawable.credit_card_bg);
            } else {
                holder.creditCard.setBackgroundResource(R.drawable.debit_card_bg);
            }
            if (position == selectIndex) {
                holder.groupImage.setBackgroundResource(R.drawable.bank_select_bg);
            } else {
                holder.groupImage.setBackgroundResource(R.drawable.bank_unselect_bg);
            }
            return convertView;
        }

        /**
         * Only stores the index; the rows are redrawn on the next notifyDataSetChanged.
         */
        private void setSelected(int selected) {
            selectIndex = selected;
        }

        @SuppressWarnings("unused")
        private int getSelected() {
            return selectIndex;
        }
    }


    /**
     * Message code for the delayed payment-result query, sent in the 102 branch of submitV3.
     */
    private final static int REQUESTBALANCE = 5000;

    /**
     * Queries the result of this transaction as type K14000 in system AO. It reports success only
     * when retCode is 200 and data.transResult is 1. Any other answer, missing data, an error or
     * an exception goes to orderPayFailedMessage. A cancelled request only hides the progress
     * indicator and shows no dialog.
     */
    private void requestBalance() {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("transNo", transNo);//交易流水号
            params.put("transType", "K14000");//交易类型 充值
            params.put("transSys", "AO");
            String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_ACCOUNT_QUERY_HSB_ACCOUNT_LTB_DETAIL);
            RequestUtils.requestData(aty, HttpMethod.GET, url, params, false, new HttpCodeCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject != null) {
                        int retCode = jsonObject.getIntValue("retCode");
                        JSONObject data = jsonObject.getJSONObject("data");
                        if(data != null){
                            int transResult = data.getIntValue("transResult");
                            if (retCode == 200 && transResult == 1) {//支付成功了
                                showDialoga(true, null, 200);
                            } else {
                                orderPayFailedMessage();
                            }
                        } else {
                            orderPayFailedMessage();
                        }

                    } else {
                        orderPayFailedMessage();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    HSHud.dismiss();
                    orderPayFailedMessage();
                }

                @Override
                public void onCancelled(com.gy.code.common.Callback.CancelledException cex) {
                    super.onCancelled(cex);
                    HSHud.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            orderPayFailedMessage();
        }
    }

    /**
     * Shows the failure dialog with status 102, so tapping its button finishes the screen. For
     * example, after a 102 payment answer whose msg was stored, a query returning transResult 0
     * shows that stored msg, and the tap ends the screen with result 500.
     */
    public void orderPayFailedMessage() {
        if (StringUtils.isEmpty(failedmsg)) {
            failedmsg = getString(R.string.exchange_hsb_in_process);
        }
        showDialoga(false, failedmsg, 102);
    }
}
