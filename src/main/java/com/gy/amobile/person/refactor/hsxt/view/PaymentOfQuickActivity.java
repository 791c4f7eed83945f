/*
 * Confirms an online quick payment, for an amount and transaction number passed in the intent,
 * with one of the user's bound quick-pay cards. initData takes the card list held in
 * ApplicationHelper, preselects the first card's sign number, and prepares a Timer with a
 * countdown task. The user picks a card, requests an SMS code, and then submits. Requesting the
 * code starts a 60-second countdown on the code label and calls the SMS endpoint. Submitting posts
 * the user type, custId, SMS code, transNo and bindingNo, and shows a success or failure dialog.
 * second, timerTask, bindBankNo and isGetCodeClick are shared across the click handlers, the timer
 * thread and the main-thread handler.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.common.TitleBar;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSDialog;
import com.gy.amobile.person.refactor.hsec.model.QuickBank;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.StatusBar;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述：在线支付（快捷支付）
 */
public class PaymentOfQuickActivity extends BaseActivity {
    @BindView(click = true , id = R.id.btSubmit)
    private Button                              btSubmit;
    @BindView(id = R.id.bank_listview_id)
    private ListView                            bankListview;

    @BindView(id = R.id.hsfb_tv_pre_amount_id)
    private TextView                            tvPreAmount;
    @BindView(id = R.id.hsb_cash_order_no_id)
    private TextView                            tvOrderNo;
    @BindView(click = true , id = R.id.tv_hsxt_open_other_payment_id)
    private TextView                            tvOpenOtherPay;
    @BindView(click = true , id = R.id.tv_hsxt_chonse_payment_id)
    private TextView                            tvchonsePay;
    @BindView(click = true , id = R.id.tv_security_code_id)
    private TextView                            tvSecurityCode;

    @BindView(id = R.id.et_mobile_id)
    private EditText                            mobileEditText;
    @BindView(id = R.id.et_mobile_id)
    private EditText                            etMobile;
    @BindView(id = R.id.hsfb_tv_order_amount_pwd_input)
    private EditText                            passEditText;
    @BindView(id = R.id.et_sms_verification_code_id)
    private EditText                            smsEditText;
    @BindView(id = R.id.title_bar)
    private TitleBar                            titleBar;
    @BindView(id = R.id.tv_hsxt_band_qkcard)
    private TextView                            tvBandQkCard;

    /**
     * Replaced in initData by the intent's "amount" extra. It is shown as-is and reused to build
     * the success and failure dialog text.
     */
    private String                              amount          = "0";
    private BankListAdapter                     adapter;
    private NumberFormat                        nf;
    /**
     * initData points this at the list in ApplicationHelper when that list is non-null. The
     * adapter and the click handlers all read it by position.
     */
    private List<QuickBank>                     quickBanks      = new ArrayList<QuickBank>();

    private String                              bankCardNo;
    private String                              bankCardType;
    private String                              OrderId;
    private String                              bankId;
    private String                              paydate;
    private String                              openId;
    private String                              bindBankNo;

    /**
     * Being static, it is shared by every instance, and each launch overwrites it from its intent.
     * It is sent with both the SMS request and the payment.
     */
    public static String                        transNo;
    private String                              batchNo;
    private Timer                               timer;

    private TimerTask                           timerTask;
    /**
     * Countdown seconds for the SMS button. 60 means idle or freshly reset. The task only posts
     * ticks while the value is between 0 and 60.
     */
    private int                                 second          = 60;
    private Handler                             handler         = new Handler() {
                                                                    @Override
                                                                    public void dispatchMessage(Message msg) {
                                                                        // Runs on the main thread for every tick posted by
                                                                        // the timer task, so the label can be updated safely
                                                                        // from the timer's background thread.
                                                                        switch (msg.what) {
                                                                            case 1:
                                                                                // Once the count reaches 0, the task is cancelled
                                                                                // and the label text is restored. Since
                                                                                // getMobileSecurityCode compares against that text,
                                                                                // restoring it re-arms the button.
                                                                                if (second == 0) {
                                                                                    timerTask.cancel();
                                                                                    tvSecurityCode.setEnabled(true);
                                                                                    tvSecurityCode.setText(getString(R.string.get_verification_code));
                                                                                } else {
                                                                                    // Shows the value first and decrements afterwards.
                                                                                    // The first tick shows "60S" and leaves 59; the tick
                                                                                    // showing "1S" leaves 0, and the following tick ends
                                                                                    // the countdown.
                                                                                    tvSecurityCode.setText(second-- + "S");
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                };
    /**
     * isGetCodeClick  短信验证码是否已获取，默认为未获取
     */
    private boolean                             isGetCodeClick  = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_hsb_cash_quick_pay_consume_submit);
        StatusBar.windowBar(this , R.color.title_bar_bg);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (ApplicationHelper.quickBanks != null) {
            quickBanks = ApplicationHelper.quickBanks;
            if (quickBanks != null && !quickBanks.isEmpty()) {
                // Preselects the first card, matching adapter.setSelected(0) in initWidget, so
                // submitting works without tapping the list.
                bindBankNo = (quickBanks.get(0)).getSignNo();
            }
        }
        if (intent != null) {
            amount = intent.getStringExtra("amount");
            transNo = intent.getStringExtra("transNo");
        }
        timer = new Timer();
        // Only created here, not scheduled. getMobileSecurityCode schedules it to run every second
        // when the user asks for a code.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (second > 60 || second < 0) {
                    return;
                } else {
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

        titleBar.setTitleText(getResources().getString(R.string.HS_coins_to_consumer_confirm));
        tvOrderNo.setText(String.format(getResources().getString(R.string.hsb_cash_order_no), transNo));
        tvPreAmount.setText(amount);
        adapter = new BankListAdapter();
        bankListview.setAdapter(adapter);
        // Highlights row 0, so the list and bindBankNo start in agreement.
        adapter.setSelected(0);

        bankListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                // Keeps the highlighted row and the card used for the SMS request and the payment
                // in sync.
                final QuickBank bank = quickBanks.get(position);
                adapter.setSelected(position);
                bindBankNo = bank.getSignNo();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A count other than 60 means a countdown ran or is still running. Coming back to the
        // screen resets the label and the count. Because a cancelled TimerTask cannot be scheduled
        // again, a fresh, unscheduled one replaces it for the next request.
        if (second != 60 && timer != null) {
            tvSecurityCode.setText(getString(R.string.get_verification_code));
            tvSecurityCode.setEnabled(true);
            second = 60;
            timerTask.cancel();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (second > 60 || second < 0) {
                        return;
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            };
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables submit in case it was disabled by a request in flight when the user left the
        // screen.
        btSubmit.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown task and the timer thread, so no ticks reach the handler after the
        // activity is destroyed.
        if (timer != null) {
            timerTask.cancel();
            timer.cancel();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:// 提交进行支付
                passEditText.getText().toString();
                // Submitting requires, in order: a non-empty card list, a selected card, a
                // successful SMS request in this session, and a non-empty code. Each failed check
                // shows a toast and returns without sending anything.
                if (null != quickBanks && quickBanks.size() > 0) {
                    if (null == bindBankNo) {
                        ViewInject.toast(getString(R.string.please_choose_quick_pay_card));
                        return;
                    }
                    if (!isGetCodeClick) {// 必须先获取短信验证码
                        ViewInject.toast(getString(R.string.please_get_a_verification_code));
                        btSubmit.setClickable(true);
                        return;
                    }
                    String sms = smsEditText.getText().toString();
                    if (StringUtils.isEmpty(sms)) {
                        ViewInject.toast(getString(R.string.please_enter_the_sms_verification_code));
                        return;
                    }
                    submitV3(bindBankNo , sms);
                } else {
                    ViewInject.toast(getString(R.string.not_bind_quick_payment_tips));
                }
                break;
            case R.id.tv_security_code_id:// 点击获取手机验证码
                if (null != quickBanks && quickBanks.size() > 0) {
                    // The click only starts a request when the label shows its idle text. While
                    // counting down it reads "NS", so repeated taps are ignored.
                    if (tvSecurityCode.getText().equals(getResources().getString(R.string.get_verification_code))) {
                        getMobileSecurityCode();
                    }
                } else {
                    ViewInject.toast(getString(R.string.not_bind_quick_payment_tips));
                }
                break;
        }
    }

    /* 下面的方法为V3版本 */

    /**
     * @Description: 提交支付
     * @param bindingNo : 绑定卡NO
     * @param smsCode : 短信验证码
     */
    private void submitV3(String bindingNo , String smsCode) {
        if (StringUtils.isEmpty(bindingNo)) {
            // 提示请选择银行卡
            ViewInject.toast(getString(R.string.please_choose_quick_pay_card));
            btSubmit.setClickable(true);
            return;
        } else {
            // Submit is disabled only when the network check passes. onSuccess, onFailure and
            // onResume enable it again.
            if (SystemTool.checkNet(aty)) {
                // 防多次点击
                btSubmit.setClickable(false);
            }
            JSONObject obj = new JSONObject();
            User user = (User) Utils.getObjectFromPreferences();
            try {
                // A cardholder is sent as userType "2" and anyone else as "1". With no stored
                // user, userType and custId are left out of the request.
                if (user != null) { // 互生卡用户信息
                    if (user.getCardHolder()) { // 如果是持卡人，则设置 userType（用户类型）=2
                        obj.put("userType" , "2".trim());
                    } else { // 如果非持卡人，则设置 userType（用户类型）=1
                        obj.put("userType" , "1".trim());
                    }
                    obj.put("custId" , user.getCustId());
                }
                obj.put("smsCode" , smsCode);
                obj.put("transNo" , transNo);
                obj.put("bindingNo" , bindingNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_HSBACCOUNT_PAYMENTBYQUICKPAY);
            UrlRequestUtils.post(aty , url , obj , new ServiceCallback() {

                @Override
                public void onSuccess(String json) {
                    btSubmit.setClickable(true);
                    HSHud.dismiss();
                    JSONObject jso = JSON.parseObject(json);

                    try {
                        // Success needs a numeric retCode of 200. Any other parsed reply is shown
                        // as a failure with the server's "msg".
                        if (null != jso && !StringUtils.isEmpty(jso.toString()) && jso.getIntValue("retCode") == 200) {
                            SpannableStringBuilder style = Utils.setTextViewDifferentColor(Color.RED ,
                                    aty.getResources().getString(R.string.hsb_cash_pay_success) ,
                                    amount ,
                                    transNo);
                            showDialoga(true , aty.getResources().getString(R.string.hsb_cash_pay_success) , style);
                        } else if (null != jso) {
                            showFail(jso.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Builds the failure text as the formatted fail message, a newline, and the server
                // message. It then colours the first occurrence of the amount red: for amount
                // "50.00" found at index 10, characters 10 to 15 are coloured.
                private void showFail(String msg) {
                    String text = String.format(getResources().getString(R.string.hsb_cash_pay_fail) , amount);
                    text = text + "\n" + msg;
                    int[] index = new int[] { text.indexOf(amount) };
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    int color = Color.RED;
                    style.setSpan(new ForegroundColorSpan(color) ,
                            index[0] ,
                            index[0] + amount.length() ,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    showDialoga(false , text , style);
                }

                @Override
                public void onFailure(String strMsg) {
                    btSubmit.setClickable(true);
                    HSHud.showErrorMessage(aty , strMsg);
                }

            });
        }
    }

    /**
     * isSuccess selects the icon and the button behaviour. Success uses the success icon, 15sp
     * text and a button with an empty click handler. Failure uses the fail icon and a button that
     * dismisses the dialog. In both cases the spanned text goes into the message view and msg into
     * the sub-message.
     */
    protected void showDialoga(boolean isSuccess , String msg , SpannableStringBuilder style) {
        final HSDialog dialog = new HSDialog(aty).BuildNewDialog(false);
        if (isSuccess) {
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.succeed));
            dialog.setSubMessage(msg);
            dialog.getTvMessage().setGravity(Gravity.LEFT);
            dialog.getTvMessage().setText(style);
            dialog.getTvMessage().setTextSize(15F);
            dialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.fail));
            dialog.setSubMessage(msg);
            dialog.getTvMessage().setGravity(Gravity.LEFT);
            dialog.getTvMessage().setText(style);
            dialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dissmiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * @Description: 获取手机验证码
     */
    private void getMobileSecurityCode() {
        // bindBankNo is set from the first card in initData and from list taps, so it is null only
        // when no card has been chosen.
        if (null == bindBankNo) {
            ViewInject.toast(getString(R.string.please_choose_quick_pay_card));
            return;
        } else {
            // A countdown that ran to zero has its task cancelled, so it is rebuilt here with the
            // count back at 60. Timer.schedule throws for a task that has been cancelled or
            // scheduled before.
            if (second <= 0) {
                second = 60;
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (second > 60 || second < 0) {
                            return;
                        } else {
                            handler.sendEmptyMessage(1);// 剩余秒数发送给UI线程
                        }
                    }
                };
            }
            // The countdown starts at once with a 1000 ms period, before the SMS reply arrives. It
            // therefore runs even if sending the code fails.
            timer.schedule(timerTask , 0 , 1000);
            StringParams params = new StringParams();
            params.put("transNo" , transNo);
            params.put("bindingNo" , bindBankNo);
            final String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_HSBACCOUNT_GETQUICKPAYSMSCODE);
            UrlRequestUtils.get(this , url , params , new ServiceCallback() {
                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                }

                @Override
                public void onSuccess(String json) {
                    HSHud.dismiss();
                    JSONObject jso = JSON.parseObject(json);
                    if (jso == null) {
                        return;
                    }
                    try {
                        if (!StringUtils.isEmpty(jso.toString())) {
                            // Here retCode is compared as the string "200". Only this path sets
                            // isGetCodeClick, which submitting requires.
                            if (jso.getString("retCode") != null && jso.getString("retCode").equals("200")) {
                                ViewInject.toast(PaymentOfQuickActivity.this.getString(R.string.verification_code_sent_successfully));
                                // 设置验证码已经获取到
                                isGetCodeClick = true;
                            } else {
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

    // 绑定银行列表适配器
    private class BankListAdapter extends BaseAdapter {
        /**
         * -1 means no row is highlighted. initWidget and list taps set it, and getView compares
         * each position against it.
         */
        private int selectIndex = -1;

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
        public View getView(int position , View convertView , ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view and holder are inflated only when convertView is null.
            // Otherwise the holder stored in the view's tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(aty).inflate(R.layout.hsxt_profile_quick_bank_list_item , null);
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
            holder.tvNo.setText(ReplaceUtils.replaceString(cardNo , 6));

            if (!StringUtils.isEmpty(quickBanks.get(position).getBankName())) {
                holder.tvBankName.setText(quickBanks.get(position).getBankName());
            } else {
                holder.tvBankName.setText("");
            }
            // A card type of 2 gets the credit-card background. Every other value gets the
            // debit-card background.
            if (quickBanks.get(position).getBankCardType() == 2) {
                holder.creditCard.setBackgroundResource(R.drawable.credit_card_bg);
            } else {
                holder.creditCard.setBackgroundResource(R.drawable.debit_card_bg);
            }
            // Both branches set a background, so a recycled row never keeps the highlight from its
            // previous position.
            if (position == selectIndex) {
                holder.groupImage.setBackgroundResource(R.drawable.bank_select_bg);
            } else {
                holder.groupImage.setBackgroundResource(R.drawable.bank_unselect_bg);
            }
            return convertView;
        }

        private void setSelected(int selected) {
            this.selectIndex = selected;
        }

    }

    class ViewHolder {
        private TextView  tvNo;
        private TextView  tvBankName;
        private ImageView groupImage;
        private ImageView creditCard;
        private ImageView ivQuickPayment;
    }
}
