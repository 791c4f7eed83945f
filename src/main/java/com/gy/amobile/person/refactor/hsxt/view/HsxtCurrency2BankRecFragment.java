/*
 * Runs a screen that withdraws currency from the user's account to a bound bank account. During
 * setup it reads the currency name and the minimum and maximum withdrawal amounts from the stored
 * Global preferences. It then builds a four-row table and starts two GET requests: one fills the
 * balance row and accBalance, the other loads the bound banks and selects the default one. The
 * selected bank can later change through a GyBankChooseEvent, and a CLEAN_BANK_NO broadcast can
 * reset its row. Submit checks the amount against the balance and the limits, then pushes a
 * confirmation fragment that receives the amount, the currency and the bank.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsxt.model.Bank;
import com.gy.amobile.person.refactor.hsxt.model.Global;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货币汇存提款到绑定银行账户
 */
public class HsxtCurrency2BankRecFragment extends HSBaseFragment {
    /**
     * Broadcast action handled by RefrushDataReceiver. An intent whose "bankNo" extra equals the
     * selected bank's account number resets table row 2 to the "choose bank" hint.
     */
    public static String CLEAN_BANK_NO = "com.gy.amobile.person.hsxt.ui.account.HsxtCurrency2BankRecFragment.clean";

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;

    @BindView(id = R.id.tv_tips)
    private TextView tvTips;

    @BindView(id = R.id.scrollView)
    private HSScrollView scrollView;
    @BindView(id = R.id.double_icon, click = true)
    private ImageView double_icon;
    @BindView(id = R.id.btSubmit, click = true)
    private Button btNext;

    private Activity activity;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    /**
     * Cleared at the start of getBankListV3 and replaced by the parsed list when that request
     * succeeds.
     */
    private List<Bank> banks = new ArrayList<Bank>();

    /**
     * Starts as "0", so the submit check always has a number to parse. Until the balance request
     * succeeds, any positive amount fails the "too big" check.
     */
    private String accBalance = "0";
    @BindView(id = R.id.ll_bottom,click = true)
    private LinearLayout ll_bottom;
    private RefrushDataReceiver refrushDataReceiver;
    private EditText etAmtIpt;
    private Bank bank;
    /**
     * Set only from the stored Global in initData. Submit uses them as bounds and the tip text
     * shows the minimum.
     */
    private String hbToBankMin;
    private String hbToBankMax;

    private NumberFormat nf;
    /**
     * Parent home fragment. When it is set, this screen switches its scroll interception,
     * collapses it through reductionView, and hides it when the submit fragment is shown.
     */
    private HsxtHomeRecFragment fragment;
    private String currencyName = "";

    public HsxtCurrency2BankRecFragment() {

    }

    public HsxtCurrency2BankRecFragment(HsxtHomeRecFragment fragment) {
        this.fragment = fragment;
    }

    class RefrushDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Requires a selected bank and a non-empty bankNo extra that matches it. Only the row
            // text and colour are reset and the bank field stays set, but submit compares this
            // row's text with the hint, so a reset still blocks submission.
            if (intent.getAction().equals(CLEAN_BANK_NO) && bank != null && !StringUtils.isEmpty(intent.getStringExtra
                    ("bankNo")) && intent.getStringExtra("bankNo").equals(bank.getBankAccNo())) {
                hsTableview.setText(R.id.tv_middle, 2, resources.getString(R.string.choose_bind_bank));
                hsTableview.setTextColor(R.id.tv_middle, 2, R.color.hint_font_color);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Releases the EventBus subscription and the receiver that initData registered. The later
     * isRegistered check unregisters only if a subscription is still active.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        activity.unregisterReceiver(refrushDataReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hsxt_account_cash_transfer_rec, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Pan mode makes the soft keyboard shift the window instead of resizing it, so the amount
        // field stays in view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Global global = (Global) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL);
        if (global != null) {
            currencyName = global.getCurrencyName();
            hbToBankMin = global.getHbToBankMin();
            hbToBankMax = global.getHbToBankMax();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CLEAN_BANK_NO);
        // Registers for GyBankChooseEvent delivery. Because this happens first, the isRegistered
        // check further down finds the fragment already registered and skips its own register
        // call.
        EventBus.getDefault().register(this);
        refrushDataReceiver = new RefrushDataReceiver();
        activity.registerReceiver(refrushDataReceiver, intentFilter);

        // Keeps at least two decimals on the balance row, so a balance of 12.5 shows as 12.50.
        // Grouping and separators follow the default locale.
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        fragmentManager = HsxtCurrency2BankRecFragment.this.getActivity()
                .getSupportFragmentManager();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // When embedded in the home fragment, its scroll interception is turned off so this
        // screen's scroll view gets the gestures. backRefrush collapses the home view and turns
        // interception back on, which is also what the double_icon click does.
        if (fragment != null) {
            fragment.hsScrollView.setIsIntercept(false);
            scrollView.setHsScrollListener(new HSScrollView.HsScrollListener() {
                @Override
                public void backRefrush() {
                    if (HsxtCurrency2BankRecFragment.this.fragment != null) {
                        HsxtCurrency2BankRecFragment.this.fragment.reductionView(false);
                        HsxtCurrency2BankRecFragment.this.fragment.hsScrollView.setIsIntercept(true);
                    }
                }
            }, height);
        }
    }

    /**
     * 获取账户余额
     */
    private void getCashAccV3() {
        // Balance request using the customer id when a user is stored, fixed accCategory and
        // systemType values, and a current-time parameter. The response is handled asynchronously
        // in the callback.
        final String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_ACCOUNTBALANCEDETAIL);
        StringParams params = new StringParams();
        try {
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                params.put("custId", user.getCustId());
            }
            params.put("accCategory", "3");
            params.put("systemType", "consumer");
            params.put("time", System.currentTimeMillis() + "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        UrlRequestUtils.get(activity, url, params, new ServiceCallback() {

            @Override
            public void onSuccess(String strMsgRet) {

                // The HUD is dismissed before parsing, so it closes whatever the response
                // contains.
                HSHud.dismiss();
                JSONObject jso = JSONUtil.getJsonObject(strMsgRet);
                JSONObject result;
                String accountBalance;
                if (jso != null) {
                    try {
                        if (!StringUtils.isEmpty(jso.toString())) {
                            result = jso.getJSONObject("data");
                            // retCode is compared as a string here. The balance is stored and
                            // shown only when the code is "200", "data" is present and
                            // accountBalance is non-empty; otherwise the old value stays.
                            if (jso.getString("retCode").equals("200") && result != null) {
                                accountBalance = result.getString("accountBalance");

                                if (!StringUtils.isEmpty(accountBalance)) {
                                    accBalance = accountBalance;
                                    hsTableview.setText(R.id.tv_middle, 0, nf.format(Double.parseDouble(accountBalance)));
                                }
                            } else {
                                // isAdded guards the toast because the response can arrive after
                                // the fragment has been detached.
                                if (isAdded())
                                    ViewInject.toast(resources.getString(R.string.accountsearch_failed));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String strMsgRet) {
                // On failure the error message is shown and accBalance keeps its previous value.
                HSHud.showErrorMessage(activity, strMsgRet);
                HSHud.dismiss();
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initWidget(View parentView) {
        // Row indices are relied on elsewhere: 0 is the balance, 1 is the amount input, 2 is the
        // bank and 3 is the currency. Row 2's middle text doubles as the "no bank chosen" marker.
        hsTableview.addTableItem(0, resources.getString(R.string.cash_remaining_sum), "",
                R.color.receiver_name, false);
        hsTableview.addTableItem(1, -1, resources.getString(R.string.post_transfer_amount),
                resources.getString(R.string.transfer_amount), true, 2);
        hsTableview.addTableItem(2, resources.getString(R.string.input_bank_account),
                resources.getString(R.string.choose_bind_bank), R.color.hint_font_color, false,
                R.drawable.person_account_card_binded_new, false, true);
        hsTableview.addTableItem(3, resources.getString(R.string.local_currency), currencyName,
                R.color.red_select, false);
        hsTableview.commit();
        // The edit field exists only after commit, so it is fetched here and not earlier.
        etAmtIpt = hsTableview.getEditObject(1);
        // Caps the amount text at eight characters, for example "99999.99".
        etAmtIpt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        setViewSizeColor(hsTableview.getTextViewObject(R.id.tv_left, 0), 14, R.color
                .receiver_name);
        setViewSizeColor(hsTableview.getTextViewObject(R.id.tv_left, 1), 14, R.color.receiver_name);
        setViewSizeColor(hsTableview.getTextViewObject(R.id.tv_left, 2), 14, R.color.receiver_name);
        setViewSizeColor(hsTableview.getTextViewObject(R.id.tv_left, 3), 14, R.color.receiver_name);
        setViewSizeColor(hsTableview.getTextViewObject(R.id.tv_middle, 3), 14, R.color.red_select);
        setViewSizeColor(hsTableview.getTextViewObject(R.id.tv_middle, 2), 14, R.color.hint_font_color);
        hsTableview.getTextViewObject(R.id.tv_middle, 0).setTextSize(20);
        etAmtIpt.setTextColor(resources
                .getColor(R.color.receiver_name));
        etAmtIpt.setHintTextColor(resources.getColor(R.color.hint_font_color));
        etAmtIpt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int
                    count) {
                // An empty field shows the hint in plain 18sp text. Once a character is typed the
                // text becomes 20sp, bold and horizontally stretched.
                if (StringUtils.isEmpty(s.toString())) {
                    etAmtIpt.setTextScaleX(1f);
                    etAmtIpt.getPaint().setFakeBoldText(false);
                    etAmtIpt.setTextSize(18);
                } else {
                    etAmtIpt.setTextScaleX(1.3f);
                    etAmtIpt.getPaint().setFakeBoldText(true);
                    etAmtIpt.setTextSize(20);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The icon on the bank row opens the bank list with "is_select" set to true, and only when
        // a parent fragment exists to host it. The chosen bank comes back through
        // GyBankChooseEvent.
        hsTableview.setClickListener(R.id.iv_right, 2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HsxtBankListRecFragment hsxtBankListRecFragment = new
                        HsxtBankListRecFragment(fragment);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_select", true);
                hsxtBankListRecFragment.setArguments(bundle);
                if (fragment != null)
                    fragment.changeFragmentCurrencyAdd(hsxtBankListRecFragment,R.id.fl_hsxt_alternate_modules,
                            "HsxtBankListRecFragment");
            }
        });
        // The tip is filled with the minimum withdrawal, passed through Utils.retainDecimals with
        // 0.
        String str = resources.getString(R.string.each_extraction_cash_need_to_pay_bank_charges1);
        String result = String.format(str, Utils.retainDecimals(0, hbToBankMin));
        tvTips.setText(result);
        // Both requests start after the table is committed, because their callbacks write into
        // rows 0 and 2.
        getBankListV3();
        getCashAccV3();
    }


    /**
     * An EditText is also a TextView, so it takes the first branch and gets its text colour set.
     * Only a view that is not a TextView reaches the else branch, which casts it and sets a hint
     * colour instead.
     */
    public void setViewSizeColor(View view, int size, int color) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(size);
            textView.setTextColor(resources.getColor(color));
        } else {
            EditText ed = (EditText) view;
            ed.setTextSize(size);
            ed.setHintTextColor(resources.getColor(color));
        }
    }

    /**
     * Set in onAttach(Context) and used by submit for the network check and the no-network toast.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.double_icon:
                if (fragment != null) {
                    fragment.reductionView(false);
                    fragment.hsScrollView.setIsIntercept(true);
                }
                break;
            case R.id.btSubmit:
                // Checks run in this order: network, non-empty amount, numeric amount, bank
                // chosen, then the balance and limit comparisons. The first failing check shows
                // its message and stops.
                if (!SystemTool.checkNet(context)) {
                    ViewInject.toast(context, resources.getString(R.string.not_net));
                } else {
                    String input = etAmtIpt.getText().toString();
                    if (StringUtils.isEmpty(input)) {
                        if (isAdded())
                            ViewInject.toast(resources.getString(R.string.input_cash_can_not_null));
                        return;
                    }
                    // The parse here only validates the input. A non-numeric value shows the
                    // transfer-amount string as its message.
                    try {
                        Double.parseDouble(input);
                    } catch (NumberFormatException e) {
                        if (isAdded())
                            ViewInject.toast(resources.getString(R.string.transfer_amount));
                        return;
                    }
                    // Both checks are needed: bank can be non-null while the row shows the hint
                    // after a CLEAN_BANK_NO reset.
                    if (bank != null && !hsTableview.getText(R.id.tv_middle, 2).equals(resources.getString(R.string
                            .choose_bind_bank))) {
                        // All values are parsed as doubles from their strings. With balance "500",
                        // minimum "100" and maximum "5000": 600 fails as too big, 50 fails the
                        // minimum, and 300 passes. The balance check comes first, so an amount
                        // above both the balance and the maximum shows the balance message.
                        if (Double.parseDouble(input) > Double.parseDouble(accBalance)) {
                            if (isAdded())
                                ViewInject.toast(resources.getString(R.string.the_number_is_too_big));
                            return;
                        } else if (Double.parseDouble(input) < Double.parseDouble(hbToBankMin)) {
                            String minTip = resources.getString(R.string.hb_to_bank_min_tip);
                            ViewInject.toast(String.format(minTip, hbToBankMin));
                            return;
                        } else if (Double.parseDouble(hbToBankMax) < Double.parseDouble(input)) {
                            String minTip = resources.getString(R.string.hb_to_bank_max_tip);
                            ViewInject.toast(String.format(minTip, hbToBankMax));
                            return;
                        } else {
                            // The confirmation fragment receives the raw input text, the currency
                            // name and the Serializable bank.
                            HsxtCurrency2BankSubmitRecFragment hsxtCurrency2BankSubmitRecFragment = new
                                    HsxtCurrency2BankSubmitRecFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("amtIpt", input);
                            bundle.putString("currency", currencyName);
                            bundle.putSerializable("bank", bank);
                            hsxtCurrency2BankSubmitRecFragment.setArguments(bundle);
                            transaction = fragmentManager.beginTransaction();
                            transaction.setCustomAnimations(R.anim
                                            .fragment_slide_left_enter, R.anim.fragment_slide_left_exit,
                                    R.anim.fragment_slide_right_enter, R.anim
                                            .fragment_slide_right_exit);
                            // Adds the fragment into R.id.content on top of the current screen and
                            // hides the home fragment. The back stack entry lets Back return here,
                            // and commitAllowingStateLoss avoids an exception if state was already
                            // saved.
                            transaction.add(R.id.content, hsxtCurrency2BankSubmitRecFragment);
                            if (fragment != null)
                                transaction.hide(fragment);
                            transaction.addToBackStack(null);
                            transaction.commitAllowingStateLoss();
                        }
                    } else {
                        if (isAdded())
                            ViewInject.toast(resources.getString(R.string.choose_bind_bank));
                        return;
                    }
                }
                break;
        }
    }

    /**
     * The EventBus 2 naming convention delivers this event on the main thread, so the table can be
     * updated directly. A null bank clears the selection but leaves the row text as it was.
     */
    @SuppressLint("ResourceAsColor")
    public void onEventMainThread(GyPersonEvent.GyBankChooseEvent event) {
        bank = event.getBank();

        if (bank != null) {
            // Shows the account number after ReplaceUtils.replaceString with 6, and switches the
            // colour from hint to content.
            hsTableview.setText(R.id.tv_middle, 2, ReplaceUtils.replaceString(bank.getBankAccNo(),
                    6));
            hsTableview.setTextColor(R.id.tv_middle, 2, R.color.content_font_color);
        }
    }

    /**
     * 获取绑定银行列表3.0
     */
    private void getBankListV3() {
        // Clears the list before the request. If the request fails, the list stays empty.
        banks.clear();
        StringParams params = new StringParams();
        try {
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                params.put("custId", user.getCustId());
                // userType is "2" for card holders and "1" otherwise. No user means only the fixed
                // parameters are sent, and the time parameter is left out as well.
                if (user.getCardHolder()) {
                    params.put("userType", "2".trim());
                } else {
                    params.put("userType", "1".trim());
                }
                params.put("time", System.currentTimeMillis() + "");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_BANKACCOUNT_LISTBINDBANK);
        UrlRequestUtils.get(activity, url, params, new ServiceCallback() {


            @Override
            public void onSuccess(String strMsgRet) {
                HSHud.dismiss();
                com.alibaba.fastjson.JSONObject jso = JSON.parseObject(strMsgRet);
                JSONArray result;
                if (jso != null) {
                    try {
                        result = jso.getJSONArray("data");
                        // Unlike the balance request, this one compares retCode as an integer and
                        // catches any Exception, so malformed data leaves the selection unchanged.
                        if (!StringUtils.isEmpty(jso.toString()) && jso.getInteger("retCode") == 200 && result != null) {
                            // Replaces the list with the parsed bean list. getDefaultBankNo runs
                            // only when parsing returns a list.
                            banks = FastJsonUtils.getBeanList(result.toJSONString(), Bank.class);
                            if (banks != null)
                                getDefaultBankNo(banks);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(String strMsgRet) {
                HSHud.showErrorMessage(activity, strMsgRet);
                HSHud.dismiss();
            }
        });
    }

    private String bankNo;

    /**
     * Every bank whose isDefault is "1" is written into bankNo, bank and row 2 in list order, so
     * with several defaults the last one wins. With none, the current selection and row text stay
     * as they were.
     */
    public void getDefaultBankNo(List<Bank> banks) {
        for (Bank bank : banks) {
            if (bank.getIsDefault().equals("1")) {
                bankNo = bank.getBankAccNo();
                this.bank = bank;
                hsTableview.setText(R.id.tv_middle, 2, ReplaceUtils.replaceString(bank.getBankAccNo(), 6));
                hsTableview.setTextColor(R.id.tv_middle, 2, R.color.content_font_color);
            }
        }
    }

}
