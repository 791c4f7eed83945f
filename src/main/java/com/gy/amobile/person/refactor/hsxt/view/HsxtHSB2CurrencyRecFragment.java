/*
 * Lets the user enter an HSB amount to move into the cash account. It shows the available balance,
 * the fee and the amount received. initData loads the fee rate, conversion rate and minimum from
 * the stored Global object, applying defaults, and requests the balance. initWidget builds a
 * five-row table, and its text watcher recomputes the three amount fields on each edit. The submit
 * button checks the amount against the balance and the minimum, then opens
 * HsxtHSB2CurrencySubmitRecFragment with those amounts. A RefreshHsAccount event re-requests the
 * balance. When built with a home fragment, it also switches that fragment's scroll interception
 * and view size.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsxt.model.Global;
import com.gy.amobile.person.refactor.hsxt.model.User;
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
import com.gy.mobile.gyaf.util.StatusBar;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HSB互转现金
 */
public class HsxtHSB2CurrencyRecFragment extends HSBaseFragment {

    /**
     * Stored by onAttach(Context); used for the network check and the no-network toast.
     */
    private Context context;
    //确定按钮
    @BindView(id = R.id.bt_ubmit, click = true)
    private Button btSubmit;
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;

    // 下拉箭头
    @BindView(id = R.id.iv_bottom, click = true)
    private ImageView iv_bottom;
    // 下拉外层布局
    @BindView(id = R.id.ll_bottom, click = false)
    private LinearLayout ll_bottom;
    @BindView(id = R.id.scrollView)
    private HSScrollView scrollView;
    private double hsbRealTransferAmount;//实转的现金金额
    private double hsbTransferfee;//手续费
    private double hsbTransferAmount;//输入的hsb转出金额

    /**
     * Starts at "0", so before the balance reply arrives any positive amount fails the balance
     * check on submit.
     */
    private String ltbBalance = "0";//可用分配额现金币余额
    private String hsbToHbRate = "";//Hsb到互生币的手续费率
    private String currencyToHsbRate = "";//现金到Hsb的转换率
    private String hsbToHbMin = "";//Hsb转现金最小金
    private EditText etAmtIpt;//Hsb转现金金额输入框
    /**
     * Two-decimal display format in the default locale, used for the balance, fee and
     * received-amount rows.
     */
    private NumberFormat nf;
    @BindView(id = R.id.tv_tips)
    private TextView tvTips;
    private FragmentTransaction transaction;
    private Activity activity;
    private FragmentManager fragmentManager;
    /**
     * Home fragment whose scroll view and layout this screen controls; null when the no-argument
     * constructor is used, and then every block that touches it is skipped.
     */
    private HsxtHomeRecFragment fragment;

    public HsxtHSB2CurrencyRecFragment() {
    }

    public HsxtHSB2CurrencyRecFragment(HsxtHomeRecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the balance request and its error HUD.
        this.activity = activity;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        StatusBar.windowBar(getActivity(), R.color.title_bar_bg);
        return inflater.inflate(R.layout.hsxt_account_hsb_to_cash_rec, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // 获取小数点后位数(最大位数,最小位数)
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setMinimumFractionDigits(4);
        format.setMaximumFractionDigits(4);
        //获取公共参数
        Global global = (Global) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL);
        // With no stored Global, both rates stay empty and the fee stays at its last value.
        // Parsing the empty conversion rate in the watcher then throws, and the amounts are
        // zeroed.
        if (global != null) {
            currencyToHsbRate = global.getCurrencyToHsbRate();
            hsbToHbRate = global.getHsbToHbRate();
            // An empty rate becomes "0.00", which makes the fee zero.
            if (StringUtils.isEmpty(hsbToHbRate)) {
                hsbToHbRate = "0.00";
            } else {
                hsbToHbRate = format.format(Double.parseDouble(hsbToHbRate));
            }
            hsbToHbMin = global.getHsbToHbMin();
        }
        // Also applies when Global is missing, giving a minimum of 100.
        if (StringUtils.isEmpty(hsbToHbMin)) {
            hsbToHbMin = "100";
        }
        getHSBCashAccNew();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Stops the home scroll view from intercepting touches so this screen's scroll view gets
        // them. When the user scrolls back, backRefrush restores the home view and turns
        // interception back on. height is passed to the listener along with it.
        if (fragment != null) {
            fragment.hsScrollView.setIsIntercept(false);
            scrollView.setHsScrollListener(new HSScrollView.HsScrollListener() {
                @Override
                public void backRefrush() {
                    if (fragment != null) {
                        // 滑动ScrollView时候，还原控件尺寸
                        fragment.reductionView(false);
                        fragment.hsScrollView.setIsIntercept(true);
                    }
                }
            }, height);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initWidget(View view) {
        // 获取小数点后位数(最大位数,最小位数)
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);

        // Row indices matter elsewhere: 0 is the balance (set by the balance reply), 1 the amount
        // input, 2 the target account, 3 the fee and 4 the received amount. Rows 3 and 4 are
        // written by the watcher.
        hsTableview.addTableItem(0, resources
                .getString(R.string.can_trans_sum), "", R.color.red2, false);
        hsTableview.addTableItem(1, -1, resources
                .getString(R.string.post_transfer_cash_amount), resources
                .getString(R.string.input_output_amount), true, 2);// 输入金额
        hsTableview.addTableItem(2, resources
                .getString(R.string.transfer_into_account),
                resources.getString(R.string.cash_account), R.color.red2,
                false);

        // toString() on the Html result drops the red span, so this first label is plain text; the
        // label is set again further down with the styled text.
        hsTableview.addTableItem(3, Html.fromHtml(
                resources.getString(R.string.to_free) + "(<font color=\"#ff0000\">1%</font>)")
                .toString(), "0.00", -1, false);
        hsTableview.addTableItem(4, resources
                .getString(R.string.number_of_turn_in), "0.00",
                R.color.red2, false);
        hsTableview.commit();

        // Caps the input at 8 characters, so "12345.67" fits but a ninth character is rejected.
        hsTableview.getEditObject(1).setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(8)});

        // 设置权重
        Utils.setViewWeight(hsTableview.getEditObject(1), 1.6f);
        for (int i = 0; i < hsTableview.getCount(); i++) {
            Utils.setViewWeight(hsTableview.getTextViewObject(R.id.tv_left, i),
                    1f);
            Utils.setViewWeight(
                    hsTableview.getTextViewObject(R.id.tv_middle, i), 1.5f);
            setViewSizeColor(hsTableview.getTextViewObject(R.id.tv_left, i), 14,
                    R.color.receiver_name);
            setViewSizeColor(
                    hsTableview.getTextViewObject(R.id.tv_middle, i), 14,
                    R.color.receiver_name);

        }
        // Runs after the loop so row 2's value ends up red instead of the loop's colour.
        setViewSizeColor(hsTableview.getTextViewObject(R.id.tv_middle, 2), 14,
                R.color.red2);
        // Re-sets the fee label with the Spanned value itself so the "1%" keeps its red colour.
        TextView feeLabel = hsTableview.getTextViewObject(R.id.tv_left, 3);
        // 手续费
        feeLabel.setText(Html.fromHtml(resources.getString(R.string.to_free)
                + "(<font color=\"#ff0000\">1%</font>)"));

        hsTableview.getTextViewObject(R.id.tv_middle, 0).setTextSize(20.0f);
        hsTableview.getTextViewObject(R.id.tv_middle, 3).setTextSize(20.0f);
        hsTableview.getTextViewObject(R.id.tv_middle, 4).setTextSize(20.0f);

        // The text watcher below reads and restyles this field.
        etAmtIpt = hsTableview.getEditObject(1);
        etAmtIpt.setHintTextColor(resources.getColor(R.color.hint_font_color));
        etAmtIpt.setTextColor(resources.getColor(R.color.receiver_name));
        etAmtIpt.addTextChangedListener(textWatcher);
        // greenrobot EventBus throws if an already registered subscriber registers again, so the
        // check covers the case where onCreate has already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The tip string's placeholder is filled with the minimum passed through
        // Utils.retainDecimals with 0.
        String str = resources.getString(R.string.trans_tips1);
        String result = String.format(str, Utils.retainDecimals(0, hsbToHbMin));
        tvTips.setText(result);
    }

    public void setViewSizeColor(View view, int size, int color) {
        TextView textView = (TextView) view;
        textView.setTextSize(size);
        textView.setTextColor(getResources().getColor(color));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_bottom:
                // The arrow only restores the home fragment's view and its scroll interception.
                if (fragment != null) {
                    // 还原控件尺寸
                    fragment.reductionView(false);
                    fragment.hsScrollView.setIsIntercept(true);
                }
                break;
            case R.id.bt_ubmit:
                // Checks run in order and the first failure shows a toast and ends the click. They
                // are: network, empty text, empty balance, amount above balance, amount below
                // minimum. For example, with balance "500" and minimum 100, 600 fails the balance
                // check and 50 fails the minimum check. Toasts need resources, so they are only
                // shown while the fragment is added.
                if (SystemTool.checkNet(context)) {
                    String amtInput = etAmtIpt.getText().toString();
                    if (StringUtils.isEmpty(amtInput)) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.input_output_amount));
                        }
                        break;
                    }
                    if (StringUtils.isEmpty(ltbBalance)) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.the_account_sum_is_null));
                        }
                        break;
                    }
                    // Compares the field set by the watcher, not the text. After a parse failure
                    // the field is 0, so the minimum check rejects it.
                    if (Double.parseDouble(ltbBalance) < hsbTransferAmount) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.the_number_is_too_big_hsb));
                        }
                        break;
                    }
                    if (hsbTransferAmount < Double.parseDouble(hsbToHbMin)) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.input_number_not_under_101));
                        }
                        break;
                    }
                    // The three values passed on are the ones the watcher last computed.
                    HsxtHSB2CurrencySubmitRecFragment folder = new HsxtHSB2CurrencySubmitRecFragment();
                    Bundle bundle = new Bundle();
                    bundle.putDouble("hsbTransferAmount", hsbTransferAmount);
                    bundle.putDouble("hsbTransferfee", hsbTransferfee);
                    bundle.putDouble("hsbRealTransferAmount", hsbRealTransferAmount);
                    folder.setArguments(bundle);
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.fragment_slide_left_enter,
                            R.anim.fragment_slide_left_exit,
                            R.anim.fragment_slide_right_enter,
                            R.anim.fragment_slide_right_exit);
                    // The submit screen is added on top in R.id.content rather than replacing it,
                    // and goes on the back stack so Back returns here. The home fragment is hidden
                    // while it shows.
                    transaction.add(R.id.content, folder);
                    transaction.addToBackStack(null);
                    if (fragment != null) {
                        transaction.hide(fragment);
                    }
                    // Allows the commit even after the activity has saved its state, at the cost
                    // of losing it if that state is restored.
                    transaction.commitAllowingStateLoss();
                } else {
                    ViewInject.toast(context, resources.getString(R.string.not_net));
                }
                break;
            default:
                break;
        }
    }

    //获取HSB现金账户信息
    private void getHSBCashAccNew() {
        StringParams params = new StringParams();
        try {
            // Without a stored user, the request goes out without custId.
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                params.put("custId", user.getCustId());
            }
            params.put("accCategory", "2");
            params.put("systemType", "consumer");
            // Adds the current time in milliseconds to the request parameters.
            params.put("time", System.currentTimeMillis() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_ACCOUNTBALANCEDETAIL);
        // The reply updates ltbBalance and table row 0. On failure, an error is shown in the HUD
        // and then dismissed.
        UrlRequestUtils.getNoDialog(activity,
                url, params, new ServiceCallback() {
                    public void onSuccess(String json) {
                        HSHud.dismiss();
                        JSONObject jso = JSONUtil.getJsonObject(json);
                        if (jso != null) {
                            try {
                                if (!StringUtils.isEmpty(jso.toString())) {
                                    JSONObject result = jso.optJSONObject("data");
                                    // A reply is used only when it has a data object and retCode
                                    // "200". A missing retCode throws JSONException, which is
                                    // printed below.
                                    if (result != null && jso.getString("retCode").equals("200")) {
                                        // Stored even when empty; submit then shows the
                                        // empty-balance toast. For example "1234.5" shows as
                                        // 1,234.50 in an English locale.
                                        ltbBalance = result.getString("ltbBalance");
                                        if (!StringUtils.isEmpty(ltbBalance)) {
                                            hsTableview.setText(R.id.tv_middle, 0, nf.format(Double.parseDouble(ltbBalance)));
                                        }
                                    } else {
                                        // 失败
                                        if (isAdded())
                                            ViewInject.toast(
                                                    resources.getString(R.string.accountsearch_failed));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // 请求访问失败
                    public void onFailure(String strMsg) {
                        HSHud.showErrorMessage(activity, strMsg);
                        HSHud.dismiss();
                    }
                }
        );
    }

    /**
     * Re-queries the balance. It is registered in onCreate and when the view is built, and
     * unregistered in onDestroyView.
     */
    public void onEventMainThread(GyPersonEvent.RefreshHsAccount event) {
        getHSBCashAccNew();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here lets balance refreshes arrive before the view is built. initWidget
        // registers again only if onDestroyView has unregistered.
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * onTextChanged runs on every edit and fills the amount, fee and received fields that submit
     * reads.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            try {
                String amt = s.toString().trim();
                if (!StringUtils.isEmpty(amt)) {
                    // Text such as "." alone throws here and falls to the catch.
                    hsbTransferAmount = Double.parseDouble(amt);
                    if (!StringUtils.isEmpty(hsbToHbRate)) {
                        // Example: 1000 with rate "0.0100" gives a fee of 10. With an empty rate
                        // the previous fee is kept.
                        hsbTransferfee = hsbTransferAmount * Double.parseDouble(hsbToHbRate);
                    }
                    // Amount actually received: (amount - fee) / currencyToHsbRate. For example,
                    // 1000 with a rate of 0.0100 gives a fee of 10, and with currencyToHsbRate 1
                    // that is 990. An empty or unparsable rate or amount throws. The catch below
                    // then zeroes the three fields; the labels keep their last values.
                    hsbRealTransferAmount = (hsbTransferAmount - hsbTransferfee) / Double.parseDouble(currencyToHsbRate);
                    hsTableview.setText(R.id.tv_middle, 3, nf.format(hsbTransferfee));
                    hsTableview.setText(R.id.tv_middle, 4, nf.format(hsbRealTransferAmount));
                    // Non-empty input is drawn larger, wider and bold; clearing the field restores
                    // the 18 size and normal style.
                    etAmtIpt.setTextScaleX(1.3f);
                    etAmtIpt.getPaint().setFakeBoldText(true);
                    etAmtIpt.setTextSize(20.0f);
                } else {
                    // Only the labels are reset; the amount fields keep their old values, but
                    // submit checks the empty text before using them.
                    hsTableview.setText(R.id.tv_middle, 3, "0.00");
                    hsTableview.setText(R.id.tv_middle, 4, "0.00");
                    etAmtIpt.setTextScaleX(1.0f);
                    etAmtIpt.getPaint().setFakeBoldText(false);
                    etAmtIpt.setTextSize(18.0f);
                }
            } catch (Exception e) {
                hsbTransferAmount = 0;
                hsbTransferfee = 0;
                hsbRealTransferAmount = 0;
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }
    };
}
