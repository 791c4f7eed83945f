/*
 * Lets a consumer exchange local currency for HSB. It loads the currency name and exchange rate
 * from stored preferences and builds a five-row table whose first row takes the amount. It fetches
 * the user's exchange limits on every resume. As the amount is typed, a watcher tidies the text
 * and divides it by the rate to show the payable amount in rows 3 and 4. On submit, the entry is
 * checked against the fetched limits and posted; on a 200 reply a result fragment is added over
 * this one. The shared NumberFormat has its fraction digits reset by each user before formatting.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.ChangeHsbInfoBean;
import com.gy.amobile.person.refactor.hsxt.model.Global;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

/**
 * <p>兑换互生币</p>
 */
@SuppressLint("ResourceAsColor")
public class HsxtExchangeHsbRecFragment extends HSBaseFragment {
    /**
     * Read from the arguments and passed on unchanged to the result fragment after a successful
     * exchange.
     */
    private boolean fromOrderPay;
    /**
     * Real-name flag copied from the stored user at submit time; the empty default lets the
     * equals("1") checks run when no user is stored, which falls through to the other limit set.
     */
    private String isReg = "";
    /**
     * One formatter shared by the watcher, the table setup, the limit tips and submit; each sets
     * its own fraction digits (0, 2 or 4), so a caller must not rely on the digits left by
     * another.
     */
    private NumberFormat nf;
    /**
     * 支付方式
     */
    private String[] payMethod;
    /**
     * Read from the arguments and forwarded to the result fragment together with fromOrderPay.
     */
    private boolean HsCardReissuePayFragment;
    /**
     * Parent fragment passed to the second constructor; when null (default constructor), the close
     * icon and the scroll-back gesture do nothing.
     */
    private HsxtHomeRecFragment fragment;
    /**
     * Limits returned by the info request; stays null until that request succeeds, and submit
     * refuses to proceed while it is null.
     */
    private ChangeHsbInfoBean bean;
    /**
     * The editor of table row 0, taken from the table in initWidget; both text watchers and submit
     * read it.
     */
    private EditText etAmtIpt;
    //币种
    private String curreny = "";
    /**
     * Kept from onAttach so submit can check the network.
     */
    private Context context;

    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableview;

    /**
     * Marked click = true so taps reach widgetClick, which starts submitV3.
     */
    @BindView(click = true, id = R.id.bt_ubmit)
    private Button btSubmit;

    /**
     * Self reference set only by the parent-taking constructor, so the anonymous listeners can ask
     * the parent to remove this fragment.
     */
    private HsxtExchangeHsbRecFragment hsxtExchangeHsbRecFragment;

    @BindView(id = R.id.sc_content)
    private HSScrollView hsScrollView;
    @BindView(id = R.id.tv_tips)
    private TextView tvTips;
    //	金额输入框后面的按钮
    private ImageView rightImageView;

    /**
     * Close icon; tapping it removes this child from the parent. It is hidden when the title bar
     * is shown.
     */
    @BindView(click = true, id = R.id.double_icon)
    private ImageView double_icon;


    @BindView(id = R.id.tv_tips1)
    private TextView tvTips1;

    @BindView(id = R.id.tv_tips2)
    private TextView tvTips2;


    @BindView(click = true, id = R.id.ll_bottom)
    private LinearLayout ll_bottom;
    /**
     * Payable amount last computed by the watcher, formatted with two decimals and possibly
     * grouping separators; sent to the result fragment as "amount".
     */
    private String realPayCurrency = ""; //实际支付金额
    /**
     * Currency-to-HSB rate as a string from the stored Global; while empty, the payable rows stay
     * "0.00" and the rate row keeps its blank value.
     */
    private String currencyToHsbRate = "";//汇率
    /**
     * Stored user loaded in initData; the info request adds custId and userType only when it is
     * present.
     */
    private User user;

    @BindView(click = true, id = R.id.iv_back)
    private ImageView iv_back;

    @BindView(id = R.id.tv_title)
    private TextView tv_title;

    @BindView(id = R.id.hsfb_title_bar)
    private RelativeLayout hsfb_title_bar;


    /**
     * Fragment 管理器
     */
    private FragmentManager fragmentManager;
    /**
     * Reused for each navigation to the result fragment; a new transaction is begun every time.
     */
    private FragmentTransaction transaction;

    /**
     * 数字判断:
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Limits the text to two decimals: for "12.345" the length is 6 and the dot is at 2,
            // so 3 digits follow, and the text is cut to index + 3, giving "12.34".
            if (charSequence.toString().contains(".")) {
                if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                    charSequence = charSequence.toString()
                            .subSequence(0,
                                    charSequence.toString().indexOf(".") + 3);
                    // setText fires this watcher again with the shortened text, which then passes
                    // this check, so the rewrite does not repeat.
                    etAmtIpt.setText(charSequence);
                    etAmtIpt.setSelection(charSequence.length());
                }
            }
            // A lone "." becomes "0." with the cursor after the dot, at position 2.
            if (charSequence.toString().trim().substring(0).equals(".")) {
                charSequence = "0" + charSequence;
                etAmtIpt.setText(charSequence);
                etAmtIpt.setSelection(2);
            }

            // A leading zero may only be followed by a dot: "05" collapses to "0", while "0.5" is
            // kept.
            if (charSequence.toString().startsWith("0")
                    && charSequence.toString().trim().length() > 1) {
                if (!charSequence.toString().substring(1, 2).equals(".")) {
                    etAmtIpt.setText(charSequence.subSequence(0, 1));
                    etAmtIpt.setSelection(1);
                    // Returns here because setText has already re-run the watcher with "0", and
                    // that pass refreshes the payable rows.
                    return;
                }
            }
            // Reads the editor rather than charSequence so the value reflects any rewrite made
            // above.
            String str = etAmtIpt.getText().toString().trim();
            if (!(StringUtils.isEmpty(str) || StringUtils.isEmpty(currencyToHsbRate))) {
                nf.setMinimumFractionDigits(2);
                nf.setMaximumFractionDigits(2);
                try {
                    // Payable amount is input divided by the rate, e.g. "100" at rate "2" gives
                    // "50.00"; a bad number leaves the rows as they were.
                    realPayCurrency = (nf.format(Double.parseDouble(str) / Double.parseDouble(currencyToHsbRate)));
                    // Rows 3 and 4 both display the same payable amount.
                    hsTableview.setText(R.id.tv_middle, 3, realPayCurrency);
                    hsTableview.setText(R.id.tv_middle, 4, realPayCurrency);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                // With no input or no rate known, both payable rows are reset to zero.
                hsTableview.setText(R.id.tv_middle, 3, "0.00");
                hsTableview.setText(R.id.tv_middle, 4, "0.00");
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    public HsxtExchangeHsbRecFragment() {
    }

    /**
     * Parent-aware constructor used when this screen is shown as a child of the home fragment; it
     * records the parent and the self reference the listeners need.
     */
    public HsxtExchangeHsbRecFragment(HsxtHomeRecFragment fragment) {
        this.fragment = fragment;
        this.hsxtExchangeHsbRecFragment = this;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // Inflated without a parent view group, so the layout's root parameters are not applied
        // from a container.
        return inflater.inflate(R.layout.hsxt_exchange_hsb_rec, null);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys read as false, so without arguments both flags stay false and the title
            // bar keeps its layout visibility.
            fromOrderPay = bundle.getBoolean("fromOrderPay");
            HsCardReissuePayFragment = bundle.getBoolean("HsCardReissuePayFragment");
            if (bundle.getBoolean("isVisiableTitle")) {
                // When the caller asks for a title bar, it is shown and the close icon is hidden,
                // so the screen is left by the back arrow instead.
                hsfb_title_bar.setVisibility(View.VISIBLE);
                double_icon.setVisibility(View.GONE);
            }
        }

        // The localised CNY name is the default label; a stored Global replaces it and also
        // supplies the rate.
        curreny = resources.getString(R.string.CNY);// 钱标
        Global global = (Global) com.gy.amobile.person.refactor.utils.Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL);
        if (global != null) {
            curreny = global.getCurrencyName();
            currencyToHsbRate = global.getCurrencyToHsbRate();//汇率
        }

        user = (User) Utils.getObjectFromPreferences();

        fragmentManager = getActivity().getSupportFragmentManager();

        // Pulling back on the scroll view detaches this fragment from the parent and lets the
        // parent's scroll view intercept touches again, the same as tapping the close icon.
        hsScrollView.setHsScrollListener(new HSScrollView.HsScrollListener() {
            @Override
            public void backRefrush() {

                if (fragment != null) {
                    if (fragment != null) {
                        fragment.removeChildFragment(hsxtExchangeHsbRecFragment);
                        fragment.hsScrollView.setIsIntercept(true);
                    }
                }
            }
        }, height);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The formatter is set back to two decimals before the limits are fetched again, so each
        // return to the screen refreshes the limits and tips.
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        getChangeHsbInfoV3();
    }

    @Override
    public void initWidget(View parentView) {
        super.initWidget(parentView);
        tv_title.setText(resources.getString(R.string.HS_title_coins_to_consumer)); //兑换互生币
        // Table rows: 0 is the editable amount, 1 the currency name, 2 the rate, and 3 and 4 the
        // computed payable amount.
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        payMethod = resources.getStringArray(R.array.hsxt_card_apply_pay_method);
        hsTableview.addTableItem(0, R.drawable.clear, resources
                        .getString(R.string.apply_trans_consume_hsb),
                resources.getString(R.string.input_hsxt_account), true, 2, false, true);
        hsTableview.addTableItem(1,
                resources.getString(R.string.local_settlement_currency), curreny,
                R.color.receiver_name, false);
        hsTableview.addTableItem(2,
                resources.getString(R.string.point_to_cash_rate), "",
                R.color.red_select, false);
        hsTableview.addTableItem(3,
                resources.getString(R.string.rmb_amout), "0.00",
                R.color.red_select, false);
        hsTableview.addTableItem(4,
                resources.getString(R.string.pay_amout), "0.00",
                R.color.red_select, false);
        hsTableview.commit();
        // The rate is shown with four decimals, e.g. "0.5" becomes "0.5000"; the formatter keeps
        // four digits until another caller resets it.
        if (!StringUtils.isEmpty(currencyToHsbRate)) {
            nf.setMinimumFractionDigits(4);
            nf.setMaximumFractionDigits(4);
            hsTableview.setText(R.id.tv_middle, 2, nf.format(Double.parseDouble(currencyToHsbRate)));
        }
        Utils.setViewWeight(hsTableview.getEditObject(0), 1.6F);
        // Gives every row the same left/middle width split so the labels and values line up.
        for (int i = 0; i < hsTableview.getCount(); i++) {
            Utils.setViewWeight(hsTableview.getTextViewObject(
                    R.id.tv_left, i), 1.0F);
            Utils.setViewWeight(hsTableview.getTextViewObject(
                    R.id.tv_middle, i), 1.5F);
        }
        etAmtIpt = hsTableview.getEditObject(0);
        rightImageView = hsTableview.getRightImageView(0);
        rightImageView.setVisibility(View.GONE);
        etAmtIpt.setTextColor(resources.getColor(R.color.receiver_name));
        // At most eight characters can be typed, counting the dot, which bounds the amount the
        // watcher parses.
        etAmtIpt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        // Registered before the styling watcher, so value tidying is applied first on each change.
        etAmtIpt.addTextChangedListener(textWatcher);
        hsTableview.getTextViewObject(R.id.tv_middle, 2).setTextSize(20);
        hsTableview.getTextViewObject(R.id.tv_middle, 3).setTextSize(20);
        hsTableview.getTextViewObject(R.id.tv_middle, 4).setTextSize(20);


        // Second watcher that only styles the editor: empty text uses normal size and weight and
        // hides the clear icon; any text enlarges and bolds it and shows the icon.
        etAmtIpt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
                if (StringUtils.isEmpty(charSequence.toString())) {
                    etAmtIpt.setTextScaleX(1.0f);
                    etAmtIpt.getPaint().setFakeBoldText(false);
                    etAmtIpt.setTextSize(18);
                    rightImageView.setVisibility(View.GONE);
                } else {
                    etAmtIpt.setTextScaleX(1.30f);
                    etAmtIpt.getPaint().setFakeBoldText(true);
                    etAmtIpt.setTextSize(20);
                    rightImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires both watchers, which zero the payable rows and hide this
                // icon again.
                etAmtIpt.setText("");

            }
        });


    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        // Dispatches taps from views bound with click = true: back pops the activity's back stack,
        // the close icon detaches this child from the parent, and the submit button starts the
        // exchange.
        switch (view.getId()) {

            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            case R.id.double_icon:
                if (fragment != null) {
                    fragment.removeChildFragment(hsxtExchangeHsbRecFragment);
                    fragment.hsScrollView.setIsIntercept(true);
                }
                break;
            case R.id.bt_ubmit:
                submitV3();
                break;
            default:
                break;
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Checks the network, the loaded limits and the amount in turn, builds the request body and
     * posts it; each failed check shows a toast only while the fragment is attached and then
     * stops.
     */
    private void submitV3() {
        if (context != null) {
            if (!SystemTool.checkNet(context)) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.not_net));
                }
                return;
            } else {
                JSONObject obj = new JSONObject();
                try {
                    User user = (User) Utils.getObjectFromPreferences();

                    String amtInput = etAmtIpt.getText().toString();
                    // Result is not used; the payable value sent later comes from realPayCurrency.
                    hsTableview.getText(R.id.tv_middle, 3);
                    if (bean == null) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.account_exchange_info));
                        }
                        return;
                    }
                    if (StringUtils.isEmpty(amtInput)) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.please_input_hsxt_account));
                        }
                        return;
                    }
                    if (user != null) {
                        isReg = user.getIsRealnameAuth();
                    }
                    // The daily check uses the NotReg daily maximum when the real-name flag is "1"
                    // and the Reg daily maximum otherwise; nothing is left for the day once spent
                    // equals or exceeds that maximum.
                    if (isReg.equals("1")) {//已实名

                        if (Double.parseDouble(bean.getNotRegDayBuyHsbMax()) - Double.parseDouble(bean.getDayHadBuyHsb()) <= 0) {
                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.max_reinput));
                            }
                            return;
                        }
                    } else {//未实名

                        if (Double.parseDouble(bean.getRegDayBuyHsbMax()) - Double.parseDouble(bean.getDayHadBuyHsb()) <= 0) {
                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.max_reinput));

                            }

                            return;
                        }
                    }
                    // Zero fraction digits so the range in the message is shown as whole numbers.
                    nf.setMinimumFractionDigits(0);
                    nf.setMaximumFractionDigits(0);
                    // Per-exchange range: with min "100" and max "10000", an input of "50" fails
                    // and the message range "100-10,000" loses its commas to read "100-10000".
                    if ("1".equals(isReg)) {
                        if (Double.parseDouble(bean.getNotRegBuyHsbMin()) > Double.parseDouble(amtInput) || Double.parseDouble(amtInput) > Double.parseDouble(bean.getNotRegBuyHsbMax())) {
                            String template = resources.getString(R.string.unreal_number);
                            String range = nf.format(Double.parseDouble(bean.getNotRegBuyHsbMin())) + "-" + nf.format(Double.parseDouble(bean.getNotRegBuyHsbMax()));
                            String message = String.format(template, range);
                            ViewInject.toast(message.replace(",", ""));
                            return;
                        }
                    } else {
                        if (Double.parseDouble(bean.getRegBuyHsbMin()) > Double.parseDouble(amtInput) || Double.parseDouble(amtInput) > Double.parseDouble(bean.getRegBuyHsbMax())) {
                            String template = resources.getString(R.string.real_number);
                            String range = nf.format(Double.parseDouble(bean.getRegBuyHsbMin())) + "-" + nf.format(Double.parseDouble(bean.getRegBuyHsbMax()));
                            String message = String.format(template, range);
                            ViewInject.toast(message.replace(",", ""));
                            return;

                        }
                    }
                    double hasTrusteeship;
                    String ratedWorth;
                    if ("1".equals(isReg)) {//已实名
                        // Remaining daily allowance, e.g. a maximum of 5000 with 4800 spent leaves
                        // 200, so an input of 300 is refused and the toast ends with "5000".
                        hasTrusteeship = Double.parseDouble(bean.getNotRegDayBuyHsbMax()) - Double.parseDouble(bean.getDayHadBuyHsb());

                        ratedWorth = nf.format(Double.parseDouble(bean.getNotRegDayBuyHsbMax()));

                    } else {
                        hasTrusteeship = (Double.parseDouble(bean.getRegDayBuyHsbMax()) - Double.parseDouble(bean.getDayHadBuyHsb()));
                        ratedWorth = nf.format(Double.parseDouble(bean.getRegDayBuyHsbMax()));
                    }


                    if (Double.parseDouble(amtInput) > hasTrusteeship) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.max_reinput_new) + ratedWorth.replace(",", ""));
                        }
                        return;
                    }
                    // The body is filled only when a user is stored; userType is always "2",
                    // custType is 1 for card holders and 51 otherwise, and the name falls back to
                    // the resource number.
                    if (user != null) {
                        obj.put("userType", "2".trim());

                        obj.put("custId", user.getCustId());  //客户号
                        obj.put("hsResNo", user.getResNo());  //互生号

                        obj.put("custName", StringUtils.isEmpty(user.getCustName()) ? user.getResNo() : user.getCustName());// 用户名
                        obj.put("custType", user.getCardHolder() ? 1 : 51);  // 客户类型

                        obj.put("channel", "40");  // 渠道
                        obj.put("buyHsbAmt", etAmtIpt.getText().toString());  //兑换互生币金额
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
                String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_HSBACCOUNT_EXCHANGEHSB);

                // Posts the JSON body; the HUD is dismissed in onSuccess and the error message is
                // shown in onFailure.
                UrlRequestUtils.post(MainActivity.main, url, obj, new ServiceCallback() {

                    @Override
                    public void onSuccess(String json) {
                        HSHud.dismiss();
                        JSONObject jso = JSON.parseObject(json);
                        if (jso != null) {
                            try {
                                // A retCode of 200 means the exchange was accepted, and "data" is
                                // read as the transaction number for the result screen.
                                if (!StringUtils.isEmpty(jso.toString()) && jso.getIntValue("retCode") == 200) {
                                    HsxtExchangeHsbSumbitRecFragment hsxtExchangeHsbSumbitRecFragment = new HsxtExchangeHsbSumbitRecFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("transNo", jso.getString("data"));
                                    bundle.putString("amount", realPayCurrency);
                                    bundle.putBoolean("fromOrderPay", fromOrderPay);
                                    bundle.putBoolean("HsCardReissuePayFragment", HsCardReissuePayFragment);
                                    hsxtExchangeHsbSumbitRecFragment.setArguments(bundle);
                                    transaction = fragmentManager.beginTransaction();
                                    transaction.setCustomAnimations(R.anim.fragment_slide_left_enter,
                                            R.anim.fragment_slide_left_exit,
                                            R.anim.fragment_slide_right_enter,
                                            R.anim.fragment_slide_right_exit);
                                    // The result fragment is added over R.id.content and this one
                                    // is hidden rather than removed, so back returns to the
                                    // filled-in form; commitAllowingStateLoss commits even if the
                                    // activity state was already saved.
                                    transaction.add(R.id.content, hsxtExchangeHsbSumbitRecFragment);
                                    transaction.hide(HsxtExchangeHsbRecFragment.this);
                                    transaction.addToBackStack(null);
                                    transaction.commitAllowingStateLoss();
                                } else {
                                    String retCode = jso.getString("retCode");
                                    // Error codes are matched as strings; 502005 shows a fixed
                                    // message, and other unlisted codes show the server's "msg".
                                    if ("502005".equals(retCode)) {
                                        if (isAdded()) {
                                            ViewInject.toast(resources.getString(R.string.the_account_sum_is_null));
                                        }
                                    } else if ("43268".equals(retCode)) {
                                        if (jso.getString("realReturnMsg").contains(retCode)) {
                                            String msg = jso.getString("realReturnMsg");
                                            // Keeps the text after the first occurrence of the
                                            // code, e.g. "43268: limit" splits into "" and ":
                                            // limit", and the second part follows the reason
                                            // prefix.
                                            String[] slipt = msg.split(retCode, -1);
                                            if (isAdded()) {
                                                ViewInject.toast(resources.getString(R.string.reason_for) + slipt[1]);
                                            }
                                        } else {
                                            if (isAdded()) {
                                                ViewInject.toast(resources.getString(R.string.reason_for) + jso.getString("realReturnMsg"));
                                            }
                                        }

                                    } else {
                                        if (isAdded()) {
                                            ViewInject.toast(jso.getString("msg"));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (isAdded()) {
                                    ViewInject.toast(resources.getString(R.string.server_is_busy_please_again_later));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        super.onFailure(strMsg);
                        HSHud.showErrorMessage(MainActivity.main, strMsg);
                    }
                });
            }
        }
    }

    /**
     * 获取用户可用兑换信息
     */
    public void getChangeHsbInfoV3() {
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CHANGE_HSB_INFO);
        StringParams params = new StringParams();
        if (null != user) {
            params.put("custId", user.getCustId());
            // userType here is "2" for card holders and "1" otherwise.
            params.put("userType", user.getCardHolder() ? "2" : "1");
        }
        UrlRequestUtils.get(MainActivity.main, url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String object) {
                super.onSuccess(object);
                try {
                    JSONObject jsonObject = JSON.parseObject(object);
                    // bean is replaced only if parsing succeeds; later failures while building the
                    // tips leave the new bean in place.
                    bean = FastJsonUtils.getSingleBean(jsonObject.getString("data"), ChangeHsbInfoBean.class);
                    nf.setMinimumFractionDigits(0);
                    nf.setMaximumFractionDigits(0);
                    String regTipTemplate = resources.getString(R.string.warm_tips_next);
                    String notRegTipTemplate = resources.getString(R.string.warm_tips_next1);
                    String dayTipTemplate = resources.getString(R.string.warm_tips_next2);
                    // The raw templates are shown first, then replaced below once the limit values
                    // have been formatted.
                    tvTips.setText(regTipTemplate);
                    tvTips1.setText(notRegTipTemplate);
                    tvTips2.setText(Html.fromHtml(dayTipTemplate));

                    // The Reg range fills the first tip and the NotReg range the second, both as
                    // whole numbers with commas removed.
                    String regTip = String.format(regTipTemplate, (nf.format(Double.parseDouble(bean.getRegBuyHsbMin())) + "-" + nf.format(Double.parseDouble(bean.getRegBuyHsbMax()))).replace(",", ""));
                    String notRegTip = String.format(notRegTipTemplate, (nf.format(Double.parseDouble(bean.getNotRegBuyHsbMin())) + "-" + nf.format(Double.parseDouble(bean.getNotRegBuyHsbMax()))).replace(",", ""));

                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setMinimumFractionDigits(2);
                    nf.setMaximumFractionDigits(2);
                    String dayTip;
                    // The daily tip takes the daily maximum and the remaining allowance, the
                    // latter wrapped in a red font tag and rendered through Html.fromHtml; with
                    // the flag "1" the remaining value is truncated to an int first.
                    if (user != null && "1".equals(user.getIsRealnameAuth())) {  //已实名消费者限额
                        dayTip = String.format(dayTipTemplate,
                                "" + HsxtExchangeHsbRecFragment.this.nf.format(Double.parseDouble(bean.getNotRegDayBuyHsbMax())).replace(",", ""),
                                "<font color=\"#ff0000\">" + Utils.getNumberStringFormat(0, (int) (Double.parseDouble(bean.getNotRegDayBuyHsbMax()) - Double.parseDouble(bean.getDayHadBuyHsb()))).replace(",", "") + "</font>");
                    } else { //未实名消费者限额
                        dayTip = String.format(dayTipTemplate,
                                HsxtExchangeHsbRecFragment.this.nf.format(Double.parseDouble(bean.getRegDayBuyHsbMax())).replace(",", ""),
                                "<font color=\"#ff0000\">" + Utils.getNumberStringFormat(0, (Double.parseDouble(bean.getRegDayBuyHsbMax()) - Double.parseDouble(bean.getDayHadBuyHsb()))).replace(",", "") + "</font>");

                    }
                    tvTips.setText(regTip);
                    tvTips1.setText(notRegTip);
                    tvTips2.setText(Html.fromHtml(dayTip));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // A failed request shows its message through the HUD; bean keeps its earlier
                // value, or null if no request has yet succeeded.
                HSHud.showErrorMessage(MainActivity.main, msg);
            }
        });
    }

}
