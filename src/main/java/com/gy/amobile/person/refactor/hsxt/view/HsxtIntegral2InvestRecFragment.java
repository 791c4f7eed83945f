/*
 * Shows how many consumer points the user can still use and lets them enter an amount of points to
 * invest, then opens the confirmation screen with that amount. `getPointAcc` asks the server for
 * the balance and stores it in `canUseIntegral`; the submit click reads that field, so the check
 * uses whatever balance arrived last. The minimum amount comes from the cached global settings,
 * and `custId` comes from the cached user, both in `initData`. While this fragment is registered
 * with EventBus, a `RefreshHsAccount` event fetches the balance again. When a parent home fragment
 * is given, this screen turns off the parent's scroll interception and turns it back on when the
 * view is dismissed.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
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
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;
import com.gy.mobile.gyaf.util.StatusBar;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;

import org.json.JSONObject;

/**
 * 不可提现积分 申请投资积分
 */
public class HsxtIntegral2InvestRecFragment extends HSBaseFragment {

    private Context context;
    private Activity activity;
    /**
     * Parent home fragment, set only by the second constructor; it stays null with the no-argument
     * constructor, so every use is guarded by a null check.
     */
    private HsxtHomeRecFragment fragment;

    @BindView(id = R.id.tv_transfer_into_account_integral_account)
    private TextView tv_transfer_into_account;

    @BindView(id = R.id.scrollView, click = false)
    private HSScrollView scrollView;
    @BindView(id = R.id.ll_bottom, click = true)
    private LinearLayout ll_bottom;
    @BindView(id = R.id.double_icon, click = true)
    private ImageView double_icon;

    private EditText etAmtIpt;
    @BindView(id = R.id.btSubmit, click = true)
    private Button btNext;

    //实际可用消费积分数
    private double canUseIntegral = 0;
    /**
     * Two-decimal formatter created in `initWidget`; the balance callback formats with it, so it
     * has to exist before a response arrives.
     */
    private NumberFormat nf;

    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;

    /**
     * 最小转入数
     */
    private String investPointMin = "0";
    /**
     * Stays empty if no cached user is found, and is then sent as an empty `custId` in the balance
     * query.
     */
    private String custId = "";

    public HsxtIntegral2InvestRecFragment() {
    }

    /**
     * Used when the fragment is embedded in the home screen, so it can collapse that parent and
     * hand scrolling back to it.
     */
    public HsxtIntegral2InvestRecFragment(HsxtHomeRecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        StatusBar.windowBar(getActivity(), R.color.title_bar_bg);
        return inflater.inflate(R.layout.hsxt_account_point_invest_rec, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a repeated `onCreate` from registering twice; registration is what lets
        // `onEventMainThread` receive refresh events.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses the server-provided minimum when global settings are cached, otherwise "100";
        // either way the value is parsed as a double at submit time.
        Global g = (Global) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL);
        if (g != null) {
            investPointMin = g.getInvestPointMin();
        } else {
            investPointMin = "100";
        }
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            custId = user.getCustId();
        }
        fragmentManager = getActivity().getSupportFragmentManager();
        getPointAcc();
        if (fragment !=null ){
            // Stops the parent from intercepting scroll while this view is open; `backRefrush` and
            // the `double_icon` click both restore interception when they collapse the parent.
            fragment.hsScrollView.setIsIntercept(false);
            scrollView.setHsScrollListener(new HSScrollView.HsScrollListener(){
                @Override
                public void backRefrush() {
                    if (fragment != null){
                        fragment.reductionView(false);
                        fragment.hsScrollView.setIsIntercept(true);
                    }
                }
            }, height);
        }
    }

    @Override
    protected void initWidget(View view) {
        // With exactly two fraction digits, a balance of 1234.5 is shown as "1,234.50" in a locale
        // that groups with commas.
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        etAmtIpt = (EditText) view.findViewById(R.id.input_integral);
        etAmtIpt.setHintTextColor(resources.getColor(R.color.hint_font_color));
        etAmtIpt.setTextColor(resources.getColor(R.color.receiver_name));
        etAmtIpt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field keeps the hint at normal scale, weight and 18sp; any typed text
                // is stretched 1.3x, fake-bold and 20sp.
                if (StringUtils.isEmpty(s.toString())) {
                    etAmtIpt.setTextScaleX(1.0f);
                    etAmtIpt.getPaint().setFakeBoldText(false);
                    etAmtIpt.setTextSize(18);
                } else {
                    etAmtIpt.setTextScaleX(1.3f);
                    etAmtIpt.getPaint().setFakeBoldText(true);
                    etAmtIpt.setTextSize(20);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_transfer_into_account.setTextSize(20);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        HsxtIntegral2InvestSubmitRecFragment nextFragment = null;
        switch (v.getId()) {
            // 下一步
            case R.id.btSubmit:
                if (!SystemTool.checkNet(context)) {
                    ViewInject.toast(context, resources.getString(R.string.not_net));
                    return;
                }
                String input = etAmtIpt.getText().toString();
                if (StringUtils.isEmpty(input)) {
                    if (isAdded())
                        ViewInject.toast(getString(R.string.pls_input_number_of_points_to_invest));
                    return;
                }
                double applyInvestNum = Double.parseDouble(input);

                // Example: with a minimum of 100, an input of 50 is rejected with the same message
                // as the multiple-of-100 check.
                if (Double.parseDouble(investPointMin) > applyInvestNum) {
                    if (isAdded())
                        ViewInject.toast(getString(R.string.input_times));
                    return;
                }

                // Only whole hundreds pass: 300 % 100 is 0 and is accepted, while 250 gives 50 and
                // 100.5 gives 0.5, so both are rejected.
                if (applyInvestNum % 100 != 0) {
                    if (isAdded())
                        ViewInject.toast(getString(R.string.input_times));
                    return;
                }

                // `canUseIntegral` stays 0 until a balance response has been parsed, so before
                // that any positive amount is rejected here.
                if (applyInvestNum > canUseIntegral) {
                    if (isAdded())
                        ViewInject.toast(getString(R.string.the_number_is_too_big_point_invest));
                    return;
                }

                nextFragment = new HsxtIntegral2InvestSubmitRecFragment();

                Bundle b = new Bundle();
                // The submit fragment reads this under the same "amtIpt" key in its `initData`.
                b.putDouble("amtIpt", applyInvestNum);
                nextFragment.setArguments(b);

                transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.fragment_slide_left_enter,
                        R.anim.fragment_slide_left_exit,
                        R.anim.fragment_slide_right_enter,
                        R.anim.fragment_slide_right_exit);
                // The next screen is added over `R.id.content` and put on the back stack, so Back
                // removes it and shows the parent again. The parent is hidden, not removed.
                transaction.add(R.id.content, nextFragment);
                transaction.addToBackStack(null);
                if (fragment != null)
                    transaction.hide(fragment);
                transaction.commitAllowingStateLoss();
                break;
            // Collapses the parent's expanded view and lets the parent intercept scrolling again,
            // the same as `backRefrush`.
            case R.id.double_icon:
                if (fragment != null){
                    fragment.reductionView(false);
                    fragment.hsScrollView.setIsIntercept(true);
                }
                break;
        }
    }

    /**
     * 获取当前转入账户的余额
     */
    private void getPointAcc() {
        StringParams smParams = new StringParams();
        smParams.put("custId", custId);
        // Category "1" and system type "consumer" pick the point account whose `canUsePoints`
        // field is read below.
        smParams.put("accCategory", "1");
        smParams.put("systemType", "consumer");
        // The current time in milliseconds is sent as a string with each request.
        smParams.put("time", System.currentTimeMillis() + "");
        String httpUrl = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_ACCOUNTBALANCEDETAIL);
        // The request is sent without a progress dialog, yet both callbacks still call
        // `HSHud.dismiss()`.
        UrlRequestUtils.getNoDialog(activity, httpUrl, smParams, new ServiceCallback() {

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();// 隐藏
                HSLoger.systemOutLog("json---------------------->" + json);
                JSONObject jo = JSONUtil.getJsonObject(json);
                try {
                    JSONObject objectData = jo.getJSONObject("data");
                    String usableIntegral = objectData.getString("canUsePoints");

                    // The balance and its label change only when `canUsePoints` is non-empty;
                    // otherwise the previous value stays.
                    if (!StringUtils.isEmpty(usableIntegral)) {
                        canUseIntegral = Double.parseDouble(usableIntegral);
                        tv_transfer_into_account.setText(nf.format(canUseIntegral));
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String strMsg) {
                HSLoger.systemOutLog(strMsg);// 显示错误的信息
                // Shows the server or network message, then dismisses the hud.
                HSHud.showErrorMessage(activity, strMsg);
                HSHud.dismiss();
            }
        });
    }

    /**
     * EventBus calls this on the main thread because of the `onEventMainThread` method name; it
     * fetches the balance again.
     */
    public void onEventMainThread(GyPersonEvent.RefreshHsAccount refreshHsAccount) {
        getPointAcc();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters to match the registration in `onCreate`, so events no longer reach a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
