/*
 * Runs a quick bank-card payment for one order: the user picks a bound card, requests an SMS code
 * for it, enters the code and confirms. onResume loads the bound cards into quickBanks, which the
 * list adapter reads directly, and the first card's sign number, card number, type and account id
 * become the payment card; a tap or an unbind changes that choice. getMobileSecurityCode stores a
 * batch number and starts a 60-second countdown, driven by a Timer that only posts ticks to the
 * main-thread handler. submitV3 sends the code, the batch number and the card, and a result that
 * is not final is checked once through reqNet five seconds later. Each outcome ends in
 * showDialoga, which may finish the screen and post a QuickPay event.
 */
package com.gy.amobile.person.refactor.hsec.view;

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
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.code.http.HttpCodeCallBack;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSHudDialog;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.gy.mobile.gyaf.util.StatusBar;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnMenuItemClickListener so that the swipe-to-delete action on each card row calls
 * back into onMenuItemClick.
 */
public class QuickPaymentForOnlineRetailersActivity extends BaseActivity implements OnMenuItemClickListener {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.bank_listview_id)
    private PullToRefreshSwipeMenuListView bankListview;
    @BindView(id = R.id.hsfb_tv_pre_amount_id)
    private TextView tvPreAmount;
    @BindView(id = R.id.hsb_cash_order_no_id)
    private TextView tvOrderNo;
    @BindView(id = R.id.hsfb_tv_order_amount_pwd_input)
    private EditText passEditText;
    @BindView(id = R.id.et_mobile_id)
    private EditText etMobile;

    @BindView(id = R.id.tv_hsxt_band_qkcard)
    private TextView tvBandQkCard;
    @BindView(id = R.id.et_mobile_id)
    private EditText mobileEditText;
    @BindView(id = R.id.et_sms_verification_code_id)
    private EditText smsEditText;

    @BindView(click = true, id = R.id.tv_security_code_id)
    private TextView tvSecurityCode;

    @BindView(click = true, id = R.id.btSubmit)
    private Button btSubmit;

    @BindView(click = true, id = R.id.hsfb_tv_bind_bank_key)
    private TextView openBank;

    @BindView(click = true, id = R.id.tv_hsxt_open_other_payment_id)
    private TextView tvOpenOtherPay;

    /**
     * Message code for the delayed order-status query. onDestroy removes it so that reqNet cannot
     * run after the screen is gone.
     */
    private static final int REQUESTORDERSTATUS = 5000;

    /**
     * These defaults survive only when there is no intent, because getStringExtra returns null for
     * an absent key and overwrites them.
     */
    private String amount = "0.00";
    private NumberFormat nf;
    private String preAmount = "0.00";
    /**
     * The value "1" selects amount as the sum that is shown and charged, and any other value
     * selects preAmount. initWidget, submitV3 and getMobileSecurityCode each repeat this choice,
     * so they must stay in step.
     */
    private String orderType;
    private boolean isDelivery;
    /**
     * Read from the intent and only forwarded to the bank-binding page, as isDelivery is.
     */
    private int flag;
    public String orderId;
    private String returnUrl;
    private String bindBankUrl;
    private String openId;
    private String paydate;
    /**
     * Holds the msg of the last confirm response. orderPayFailedMessage reuses it and falls back
     * to a string resource when it is empty.
     */
    private String failedmsg;

    /**
     * Is the same object as ApplicationHelper.quickBanks when the cache is set at start. The
     * adapter reads this list directly, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<QuickBank> quickBanks = new ArrayList<>();
    private BankListAdapter adapter;
    /**
     * Set from the data of a successful SMS request and sent back with the confirm request.
     */
    private String batchNo;
    private String bankCardNo;
    /**
     * Fields of the card chosen for payment, filled from the first card after a load or unbind, or
     * from the tapped row. A null bindingNo means no card is chosen, and it blocks both the SMS
     * request and submit.
     */
    private String bindingNo;
    private int bankCardType;
    private String bankId;

    /**
     * The TimerTask ticks once a second on the Timer's own thread and only posts message 1 to
     * handler, which changes the label on the main thread. A cancelled TimerTask cannot be
     * scheduled again, so every restart builds a new one.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left on the SMS countdown. 60 means idle and ready to start, and 0 means the
     * countdown has ended or was stopped.
     */
    private int second = 60;

    /**
     * Becomes true as soon as an SMS request returns, before its retCode is checked, and nothing
     * here sets it back. Submit is refused until it is true.
     */
    private boolean isSendCode = false;
    /**
     * Index in quickBanks of the last tapped card, starting at the first card.
     */
    private int selectBankTag = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_quick_pay);
        StatusBar.windowBar(this, R.color.title_bar_bg);
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        // Starts from the cached card list so that rows can show before getQuickBankListV3
        // returns.
        if (ApplicationHelper.quickBanks != null) {
            quickBanks = ApplicationHelper.quickBanks;
        }

        if (intent != null) {
            amount = intent.getStringExtra("amount");
            flag = intent.getIntExtra("flag", -1);
            preAmount = intent.getStringExtra("preAmount");
            orderId = intent.getStringExtra("orderId");
            orderType = intent.getStringExtra("orderType");
            isDelivery = intent.getBooleanExtra("isDelivery", false);
        }

        // This first task is created but not scheduled; getMobileSecurityCode schedules it once a
        // code has been sent.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks post only while second is within 0..60. The handler decrements it while it
                // is above 0 and stops the task at 0.
                if (second <= 60 && second >= 0) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
    }

    /**
     * Asks the server for a bank-binding page and its return address, then opens
     * FastCardPayWebviewFragment with both and with the order fields read in initData. userType is
     * "2" for a card holder and "1" otherwise, the same rule every request here uses; without a
     * stored user, neither userType nor custId is sent.
     */
    private void openPingBank() {
        StringParams params = new StringParams();
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            if (user.getCardHolder()) {
                params.put("userType", ("" + 2).trim());
            } else {
                params.put("userType", ("" + 1).trim());
            }
            params.put("custId", user.getCustId());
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
                    // A missing body or any retCode other than "200" shows a dismissable
                    // no-network dialog instead of opening the page.
                    if (jso == null || !jso.getString("retCode").equals("200")) {
                        HSHudDialog dialog = HSHudDialog.createDialog(aty);
                        dialog.setMessage(getResources().getString(R.string.no_net_tips));
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                        dialog.show();
                    } else {
                        JSONObject jsonObject = jso.getJSONObject("data");
                        bindBankUrl = jsonObject.getString("bindBankUrl");
                        returnUrl = jsonObject.getString("returnUrl");
                        Intent intent = new Intent();
                        intent.setClass(aty, FastCardPayWebviewFragment.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        intent.putExtra("preAmount", preAmount);
                        intent.putExtra("isDelivery", isDelivery);
                        intent.putExtra("amount", amount);
                        intent.putExtra("bindBankUrl", bindBankUrl);
                        intent.putExtra("returnUrl", returnUrl);
                        intent.putExtra("flag", flag);

                        showActivity(aty, intent);
                    }

                } catch (Exception e) {
                    // Parse errors, including a missing data object, end in the same no-network
                    // message.
                    e.printStackTrace();
                    HSHud.showErrorMessage(aty, getResources().getString(R.string.no_net_tips));
                }
            }
        });
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);

        titleBar.setTitleText(getResources().getString(R.string.HSB_two_dimensional_pay_title));
        // The order-number label is a format resource filled with orderId.
        tvOrderNo.setText(String.format(getResources().getString(R.string.hsb_cash_order_no), orderId));

        if (orderType.equals("1")) {
            tvPreAmount.setText(Utils.stringFormat(amount, Utils.getNumberFormat()));
        } else {
            tvPreAmount.setText(Utils.stringFormat(preAmount, Utils.getNumberFormat()));
        }

        adapter = new BankListAdapter();
        bankListview.setAdapter(adapter);
        bankListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats clicked positions as one ahead of quickBanks indices, so
                // position - 1 gives the card. The highlighted row, the payment-card fields and
                // selectBankTag all use that index.
                QuickBank bank = quickBanks.get(position - 1);
                adapter.setSelected(position - 1);
                bindingNo = bank.getSignNo();
                bankCardNo = bank.getBankCardNo();
                bankCardType = bank.getBankCardType();
                bankId = bank.getAccId();
                adapter.notifyDataSetChanged();

                // Choosing a different card stops any running countdown. Message 1 is handled only
                // after this method returns, when second is already 0, so the handler cancels the
                // task and restores the label. Example: with 42 seconds left, tapping another card
                // queues message 1 and sets second to 0, and the handler then resets the label so
                // that a code can be requested for the new card.
                if (selectBankTag != position - 1) {
                    handler.sendEmptyMessage(1);
                    second = 0;
                }
                selectBankTag = position - 1;
            }
        });
        // Pulling to refresh is off; the list reloads in onResume instead.
        bankListview.setPullRefreshEnable(false); // 刷新，加载
        bankListview.setVerticalScrollBarEnabled(true);

        // Each row gets one red swipe action titled with the delete string, and its clicks reach
        // onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(R.color.red);
                // The width is set in pixels, so 80 dp is converted for the screen density.
                openItem.setWidth(Util.dp2px(getBaseContext(), 80));
                openItem.setTitle(getString(R.string.chat_delete));
                openItem.setTitleSize(18);
                openItem.setTitleColor(getResources().getColor(R.color.white));

                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        bankListview.setMenuCreator(creator);
        bankListview.setOnMenuItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Returning to the screen during or after a countdown resets it to idle. The old task is
        // cancelled and replaced by an unscheduled one with second at 60, which
        // getMobileSecurityCode then schedules without rebuilding it. On the first start second is
        // still 60, so nothing happens.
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
        // Re-enables submit in case a confirm left it disabled, and reloads the cards on every
        // resume so the list matches the server after other screens close.
        btSubmit.setClickable(true);
        getQuickBankListV3();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the task stops the ticks, and removing REQUESTORDERSTATUS drops a pending
        // order query.
        if (timer != null) timerTask.cancel();
        handler.removeMessages(REQUESTORDERSTATUS);
    }

    /**
     * Created with the activity on the main thread, so its messages run there. Message 1 is one
     * countdown tick: the label shows the current second and then decrements it, so a fresh
     * countdown shows 60S down to 1S. At 0 the task is cancelled and the request text returns, and
     * that text is what lets widgetClick accept a new request.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (second == 0) {
                        timerTask.cancel();
                        tvSecurityCode.setEnabled(true);
                        tvSecurityCode.setText(getString(R.string.get_verification_code));
                    } else {
                        tvSecurityCode.setText((second--) + "S");
                    }
                    break;
                case REQUESTORDERSTATUS:
                    reqNet();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                // Submit checks in order that cards exist, a card is chosen, an SMS code was
                // requested, the code is non-empty and the code trims to exactly six characters.
                // The first check that fails shows its toast. Example: " 12345 " trims to five
                // characters and is rejected. When the checks pass, the untrimmed text is what
                // submitV3 receives.
                if (quickBanks != null && quickBanks.size() > 0) {
                    if (bindingNo == null) {
                        ViewInject.toast(getString(R.string.please_choose_quick_pay_card));
                    } else if (!isSendCode) {
                        ViewInject.toast(getString(R.string.please_get_a_verification_code));
                    } else {
                        String sms = smsEditText.getText().toString();

                        if (StringUtils.isEmpty(sms)) {
                            ViewInject.toast(getString(R.string.please_enter_the_sms_verification_code));
                            return;
                        }

                        if (!StringUtils.isEmpty(sms) && sms.trim().length() != 6) {
                            ViewInject.toast(getString(R.string.verification_code_fail));
                            return;
                        }

                        submitV3(bindingNo, sms);
                    }
                } else {
                    ViewInject.toast(getString(R.string.not_bind_quick_payment_tips));
                }
                break;
            case R.id.tv_security_code_id:
                if (quickBanks != null && quickBanks.size() > 0) {
                    // The label text doubles as the countdown state. While it shows seconds, taps
                    // do nothing, so a new code can be requested only once the handler or a reset
                    // has restored the request text.
                    if (tvSecurityCode.getText().equals(getResources().getString(R.string.get_verification_code))) {
                        getMobileSecurityCode();
                    }
                } else {
                    ViewInject.toast(getString(R.string.not_bind_quick_payment_tips));
                }
                break;
            case R.id.hsfb_tv_bind_bank_key: // 绑定其他银行卡支付
                openPingBank();
                break;
            default:
                break;
        }
    }

    /**
     * Confirms the payment with the chosen card's bindingNo and bankCardNo, the batchNo from the
     * SMS step and the typed code. Submit is disabled only when a network is reported, and both
     * callbacks re-enable it, so it stays blocked while the request is out.
     */
    private void submitV3(String bindingNo, String smsCode) {
        if (SystemTool.checkNet(aty)) btSubmit.setClickable(false);

        JSONObject obj = new JSONObject();
        User user = (User) Utils.getObjectFromPreferences();
        try {
            if (user != null) {
                if (user.getCardHolder()) {
                    obj.put("userType", ("" + 2).trim());
                } else {
                    obj.put("userType", ("" + 1).trim());
                }
                obj.put("custId", user.getCustId());
            }

            obj.put("token", PreferenceHelper.readString(aty, "token", "token"));
            obj.put("smsCode", smsCode);
            obj.put("orderType", orderType);
            if (orderType.equals("1")) {
                obj.put("tradecAmount", amount);
            } else {
                obj.put("tradecAmount", preAmount);
            }
            obj.put("bankCardNo", bankCardNo);
            obj.put("orderIds", orderId);
            obj.put("batchNo", batchNo);
            obj.put("bindingNo", bindingNo);
            obj.put("bindingChannel", "P");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.COMMON_CONFIRMQUICKPAY);
        UrlRequestUtils.postRequest(aty, url, obj, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                btSubmit.setClickable(true);
                try {
                    JSONObject jso = JSON.parseObject(json);
                    JSONObject data = jso != null ? jso.getJSONObject("data") : null;
                    // failedmsg keeps the server msg both for the dialog here and for a later
                    // failure in reqNet.
                    failedmsg = jso != null ? jso.getString("msg") : null;
                    if (jso != null && jso.getIntValue("retCode") == 200) {
                        // transStatus 102 means the result is not final yet. The order is queried
                        // once after 5 seconds through REQUESTORDERSTATUS, which calls reqNet, unless
                        // onDestroy removed it first. Any other status on retCode 200 is treated as
                        // paid.
                        if (data != null && data.getIntValue("transStatus") == 102) {
                            handler.sendEmptyMessageDelayed(REQUESTORDERSTATUS, 5000);
                        } else {
                            showDialoga(true, failedmsg, 200);
                        }
                    } else {
                        // On a rejected confirm, the countdown is stopped and the label restored
                        // so that a new code can be requested. The dialog uses status 201, whose
                        // button only closes the dialog and keeps the screen open.
                        second = 0;
                        timerTask.cancel();
                        tvSecurityCode.setEnabled(true);
                        tvSecurityCode.setText(getString(R.string.get_verification_code));
                        showDialoga(false, failedmsg, 201);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that fastjson cannot parse is reported as a failure with the last
                    // stored message.
                    showDialoga(false, failedmsg, 201);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                btSubmit.setClickable(true);
                HSHud.showErrorMessage(aty, strMsg);
            }
        });
    }

    /**
     * Loads the cards bound through channel "P" for the stored user. The time parameter carries
     * the current milliseconds, so no two calls send the same query.
     */
    private void getQuickBankListV3() {
        StringParams params = new StringParams();
        User user = (User) Utils.getObjectFromPreferences();

        if (user != null) {
            if (user.getCardHolder()) {
                params.put("userType", "2".trim());
            } else {
                params.put("userType", "" + 1);
            }
            params.put("custId", user.getCustId());
        }
        params.put("bindingChannel", "P");
        params.put("time", "" + System.currentTimeMillis());
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMERACCOUNT_LISTQKBANKSBYBINDINGCHANNEL);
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
                    if (jso == null || !jso.getString("retCode").equals("200")) {
                        // Code 204 clears the shared cached list. Until a load has succeeded here,
                        // that is also the list shown on this screen, so the adapter is told.
                        if (jso != null && jso.getString("retCode").equals("204") && ApplicationHelper.quickBanks != null) {
                            ApplicationHelper.quickBanks.clear();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // data is parsed twice, so this screen's list and the cached list end up
                        // as separate objects with the same content. If data is missing, nothing
                        // changes.
                        JSONArray jsonArray = jso.getJSONArray("data");
                        if (jsonArray != null) {
                            quickBanks.clear();
                            quickBanks.addAll(JSON.parseArray(jsonArray.toString(), QuickBank.class));
                            ApplicationHelper.quickBanks = JSON.parseArray(jsonArray.toString(), QuickBank.class);
                            if (!quickBanks.isEmpty()) {
                                // The first card becomes the payment card.
                                bindingNo = quickBanks.get(0).getSignNo();
                                bankCardNo = quickBanks.get(0).getBankCardNo();
                                bankCardType = quickBanks.get(0).getBankCardType();
                                bankId = quickBanks.get(0).getAccId();
                            }
                            adapter.notifyDataSetChanged();
                            // The list is sized to show every row at once: the measured row
                            // heights plus one divider between each pair of rows. Example: three
                            // rows of 120 px with 2 px dividers give 360 + 2 × 2 = 364 px. The
                            // cast assumes the parent layout uses margin parameters, and the
                            // margins are 10 px on each side.
                            int totalHeight = 0;
                            for (int i = 0; i < adapter.getCount(); i++) {
                                View listItem = adapter.getView(i, null, bankListview);
                                listItem.measure(0, 0);
                                totalHeight += listItem.getMeasuredHeight();
                            }
                            ViewGroup.LayoutParams params = bankListview.getLayoutParams();
                            params.height = (bankListview.getDividerHeight() * (adapter.getCount() - 1)) + totalHeight;
                            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
                            bankListview.setLayoutParams(params);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or layout error here is only logged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keeps one row's views in the row's tag so that recycled rows skip the findViewById calls.
     */
    class ViewHolder {
        private TextView tvNo;
        private ImageView groupImage, creditCard;
        private ImageView ivQuickPayment;
        private TextView tvBankName;
    }

    /**
     * Rows come straight from quickBanks. selectIndex marks the highlighted row and starts at 0,
     * matching the first card that is chosen after a load.
     */
    private class BankListAdapter extends BaseAdapter {

        private int selectIndex = 0;

        @Override
        public int getCount() {
            return quickBanks.size();
        }

        @Override
        public Object getItem(int position) {
            return quickBanks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null parent drops the layout attributes on the row XML's root.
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

            // A blank bank name clears the text, because a recycled row would otherwise keep an
            // earlier card's name.
            if (!StringUtils.isEmpty(quickBanks.get(position).getBankName())) {
                holder.tvBankName.setText(quickBanks.get(position).getBankName());
            } else {
                holder.tvBankName.setText("");
            }

            // Card type 2 gets the credit-card background, and every other type gets the debit
            // one.
            if (quickBanks.get(position).getBankCardType() == 2) {
                holder.creditCard.setBackgroundResource(R.drawable.credit_card_bg);
            } else {
                holder.creditCard.setBackgroundResource(R.drawable.debit_card_bg);
            }

            // Highlighting follows selectIndex only, which item taps and unbinds change through
            // setSelected.
            if (position == selectIndex) {
                holder.groupImage.setBackgroundResource(R.drawable.bank_select_bg);
            } else {
                holder.groupImage.setBackgroundResource(R.drawable.bank_unselect_bg);
            }

            return convertView;
        }

        private void setSelected(int selected) {
            selectIndex = selected;
        }
    }

    /**
     * Shows the outcome in a dialog. On success, the button closes the screen and posts QuickPay
     * without a message. On failure, the button does the same with the message only when
     * orderStatus is 102, the status orderPayFailedMessage passes; with 201 it just closes the
     * dialog so the user can retry. An empty msg falls back to a success or failure string
     * resource.
     */
    protected void showDialoga(boolean isSuccess, final String msg, final int orderStatus) {
        HSHud.dismiss();
        final HSDialog dialog = new HSDialog(aty).BuildNewDialogRec(false);
        if (isSuccess) {
            if (StringUtils.isEmpty(msg)) {
                dialog.setSubMessage(getResources().getString(R.string.pay_order_sucess));
            } else {
                dialog.setSubMessage(msg);
            }

            dialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dissmiss();
                    aty.finish();
                    EventBus.getDefault().post(new GyPersonEvent.QuickPay("OrderQuickPayStatus"));
                }
            });
        } else {
            if (StringUtils.isEmpty(msg)) {
                dialog.setSubMessage(getResources().getString(R.string.pay_quick_order_fail));
            } else {
                dialog.setSubMessage(msg);
            }

            dialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dissmiss();
                    if (orderStatus == 102) {
                        aty.finish();
                        EventBus.getDefault().post(new GyPersonEvent.QuickPay("OrderQuickPayStatus", msg));
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Requests an SMS code for the chosen card and the order amount, with channelType "40" and
     * bindingChannel "P". widgetClick calls it only when cards exist and the label shows the
     * request text.
     */
    private void getMobileSecurityCode() {
        if (bindingNo == null) {
            ViewInject.toast(getString(R.string.please_choose_quick_pay_card));
        } else {
            JSONObject obj = new JSONObject();
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                if (user.getCardHolder()) {
                    obj.put("userType", "2".trim());
                } else {
                    obj.put("userType", "1".trim());
                }
                obj.put("custId", user.getCustId());
            }

            obj.put("token", PreferenceHelper.readString(aty, "token", "token"));
            obj.put("orderType", orderType);
            if (orderType.equals("1")) {
                obj.put("tradecAmount", amount);
            } else {
                obj.put("tradecAmount", preAmount);
            }
            obj.put("orderIds", orderId);
            obj.put("bankCardNo", bankCardNo);
            obj.put("bankCardType", bankCardType);
            obj.put("bankId", bankId);
            obj.put("bindingNo", bindingNo);
            obj.put("bindingChannel", "P");
            obj.put("channelType", "40");

            String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.COMMON_SENDQUICKPAYSMSCODE);
            UrlRequestUtils.post(this, url, obj, new ServiceCallback() {
                @Override
                public void onFailure(String msg) {
                    // Failures are left to ServiceCallback's own handling, and no countdown
                    // starts.
                    super.onFailure(msg);
                }

                @Override
                public void onSuccess(String json) {
                    isSendCode = true;
                    HSHud.dismiss();
                    try {
                        JSONObject jso = JSON.parseObject(json);
                        if (jso != null && !StringUtils.isEmpty(jso.toString())) {
                            if (jso.getString("retCode") != null && jso.getString("retCode").equals("200")) {
                                ViewInject.toast(getString(R.string.verification_code_sent_successfully));
                                // data holds the batch number that submitV3 must send back
                                // together with the code.
                                batchNo = jso.getString("data");
                                // A countdown that ended or was stopped leaves second at 0 and a
                                // cancelled task, so both are rebuilt here. After onStart's reset,
                                // second is already 60 with a fresh task. Scheduling with no delay
                                // and a 1000 ms period shows 60S at once.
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
                            } else {
                                // A refused request restores the request text so the user can ask
                                // again.
                                second = 0;
                                timerTask.cancel();
                                tvSecurityCode.setEnabled(true);
                                tvSecurityCode.setText(getString(R.string.get_verification_code));
                                ViewInject.toast(getString(R.string.verification_code_sent_failed));
                            }
                        }
                    } catch (JSONException e) {
                        ViewInject.toast(getString(R.string.verification_code_sent_failed));
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Runs once, from the REQUESTORDERSTATUS message that follows a confirm whose transStatus was
     * 102. The order counts as paid only when retCode is 200 and data.statusCode is above 1000. A
     * missing body or data, any other code, an error or an exception ends in
     * orderPayFailedMessage. Without a stored user, nothing is sent and no dialog appears.
     */
    private void reqNet() {
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            try {
                String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_QUERY_ORDERS_DETAILS);
                Map<String, Object> params = new HashMap<>();
                params.put("orderId", orderId);
                params.put("custId", user.getCustId());
                RequestUtils.requestData(aty, HttpMethod.POST, url, params, false, new HttpCodeCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject != null) {
                            int retCode = jsonObject.getIntValue("retCode");
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null) {
                                int statusCode = data.getIntValue("statusCode");
                                if (retCode == 200 && statusCode > 1000) {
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
                        orderPayFailedMessage();
                        HSHud.dismiss();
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
    }

    /**
     * Shows the result that is still not final with status 102, so the dialog's button closes the
     * screen and passes the message on through QuickPay.
     */
    public void orderPayFailedMessage() {
        if (StringUtils.isEmpty(failedmsg)) {
            failedmsg = getString(R.string.exchange_hsb_in_process);
        }

        showDialoga(false, failedmsg, 102);
    }

    /**
     * The dialog title asks the user to confirm deleting the bound account. The swipe position
     * goes to requestOrderPayStatus unchanged, while item taps subtract one.
     */
    @Override
    public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
        final HSNewDialog dialog = new HSNewDialog(aty).buildDialog(true);
        dialog.setTitle("确定要删除该绑定账号吗？");
        dialog.setRightButtonClick(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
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
     * Unbinds the card at position with a DELETE request carrying its account id, binding channel
     * and sign number. These card fields, like the user fields, are added only when a stored user
     * exists.
     */
    private void requestOrderPayStatus(final int position) {
        if (quickBanks.size() >= position) {
            final QuickBank quickBank = quickBanks.get(position);
            if (quickBank != null) {
                String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMERACCOUNT_UNBINDQKBANK);
                StringParams params = new StringParams();
                User user = (User) Utils.getObjectFromPreferences();
                if (user != null) {
                    if (user.getCardHolder()) {
                        params.put("userType", "2".trim());
                    } else {
                        params.put("userType", "1".trim());
                    }
                    params.put("custId", user.getCustId());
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
                            // A failed unbind shows the server's msg, or a string resource when
                            // that is empty, and leaves the list unchanged.
                            if (jso == null || !jso.getString("retCode").equals("200")) {
                                String msg = jso.getString("msg");
                                if (StringUtils.isEmpty(msg)) {
                                    msg = aty.getString(R.string.delete_bank_card_failed);
                                }
                                ViewInject.toast(msg);
                            } else {
                                ViewInject.toast(aty.getString(R.string.delete_bank_card_success));
                                // After removal, the new first card is selected, as after a list
                                // load.
                                quickBanks.remove(position);
                                if (!quickBanks.isEmpty()) {
                                    bindingNo = quickBanks.get(0).getSignNo();
                                    bankCardNo = quickBanks.get(0).getBankCardNo();
                                    bankCardType = quickBanks.get(0).getBankCardType();
                                    bankId = quickBanks.get(0).getAccId();
                                    adapter.setSelected(0);
                                }
                                adapter.notifyDataSetChanged();
                                // The list height is recomputed the same way as in
                                // getQuickBankListV3, so the removed row's space is released.
                                int totalHeight = 0;
                                for (int i = 0; i < adapter.getCount(); i++) {
                                    View listItem = adapter.getView(i, null, bankListview);
                                    listItem.measure(0, 0);
                                    totalHeight += listItem.getMeasuredHeight();
                                }
                                ViewGroup.LayoutParams params = bankListview.getLayoutParams();
                                params.height = (bankListview.getDividerHeight() * (adapter.getCount() - 1)) + totalHeight;
                                ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
                                bankListview.setLayoutParams(params);
                            }
                        } catch (Exception e) {
                            // A parse error shows both a delete-failed toast and the no-network
                            // message.
                            e.printStackTrace();
                            ViewInject.toast(aty.getString(R.string.delete_bank_card_failed));
                            HSHud.showErrorMessage(aty, getResources().getString(R.string.no_net_tips));
                        }

                    }
                });
            }
        }
    }
}
