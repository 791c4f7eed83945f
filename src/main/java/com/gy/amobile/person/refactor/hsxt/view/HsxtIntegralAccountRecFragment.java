/*
 * Shows the user's points account figures and opens the points detail and points spending query
 * screens. initData loads the stored Global and User, builds the number formatter and calls
 * getPointAcc, whose callback stores three strings and calls freshenView to write them into three
 * TextViews. The fragment registers with EventBus in initData and unregisters in onDestroyView, so
 * a RefreshHsAccount event repeats the request while the view exists. When a parent
 * HsxtHomeRecFragment was passed in, the double icon and the scroll-back callback both ask the
 * parent to restore its view and switch its scroll interception back on.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;

import org.json.JSONObject;

/**
 * 描述：积分账户
 */

public class HsxtIntegralAccountRecFragment extends HSBaseFragment {

    /**
     * Saved in onAttach and used as the context for the request and for the error HUD, so
     * getPointAcc must not run before attachment.
     */
    private Activity activity;

    @BindView(id = R.id.tv_available)
    private TextView tvAccBal;
    @BindView(id = R.id.tv_today)
    private TextView tvAccAvlAmt;
    @BindView(click = true, id = R.id.tvAcc_remainder)
    private TextView tvRemainder;
    @BindView(id = R.id.split)
    private View split;
    @BindView(id = R.id.tvInstructions1)
    private TextView tvInstructions1;
    @BindView(click = true, id = R.id.iv_hsxt_ci_search_id)
    private ImageView iv_hsxt_ci_search;
    @BindView(click = true, id = R.id.iv_hsxt_rec_icon_search_id)
    private ImageView iv_hsxt_rec_icon_search;
    @BindView(id = R.id.scrollView)
    private HSScrollView scrollView;

    @BindView(click = true, id =R.id.double_icon )
    private ImageView double_icon;
    @BindView(click = true, id = R.id.ll_bottom)
    private LinearLayout ll_bottom;

    private User user;

    /**
     * Raw strings from the server, defaulting to "0"; freshenView parses each one with
     * Double.parseDouble.
     */
    private String accBal = "0";
    private String accAvl = "0";
    private String accToday = "0";
    /**
     * Stays 10 unless initData finds a stored Global, in which case the stored value replaces it.
     */
    private String pointSave = "10";//留存比例
    /**
     * Empty unless the stored user has a customer id; it is sent as the custId request parameter.
     */
    private String custId = "";

    /**
     * Created with the fragment, so the delayed runnables that re-enable clicks run on that
     * thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Null when the no-argument constructor is used; every use below checks for null first.
     */
    private HsxtHomeRecFragment fragment;

    /**
     * Created in initData before getPointAcc is called, so it exists by the time the callback runs
     * freshenView.
     */
    private NumberFormat nf;
    public HsxtIntegralAccountRecFragment() {
    }

    /**
     * The parent is kept so that the back actions can call reductionView and reach its
     * hsScrollView.
     */
    public HsxtIntegralAccountRecFragment(HsxtHomeRecFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // tvRemainder and the record search icon share one branch, and both open the same detail
        // screen.
        switch (v.getId()){
            case R.id.double_icon:
                if (fragment!=null){
                    fragment.reductionView(true);
                    fragment.hsScrollView.setIsIntercept(true);
                }
                break;
            case R.id.tvAcc_remainder:
            case R.id.iv_hsxt_rec_icon_search_id:
                //查询积分明细
                startActivity(new Intent(getActivity(), IntegralAccountQueryActivity.class));

                // Blocks a second tap for 2000 ms so the detail activity is not started twice;
                // both cases of this branch disable tvRemainder.
                tvRemainder.setClickable(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvRemainder.setClickable(true);
                    }
                }, 2000);

                break;
            case R.id.iv_hsxt_ci_search_id:
                //查询积分消费
                startActivity(new Intent(getActivity(), IntegralConsumptionQueryActivity.class));

                // Blocks a second tap on the consumption icon for 2000 ms, restored by the posted
                // runnable.
                iv_hsxt_ci_search.setClickable(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_hsxt_ci_search.setClickable(true);
                    }
                }, 2000);

                break;
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.hsxt_account_point_acc_rec, null);
    }


    @Override
    protected void initData() {
        super.initData();
        // When nothing is stored, pointSave keeps its default of 10.
        Global global = (Global) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL);
        if (global != null) {
            pointSave = global.getPointSave();
        }

        user = (User) Utils.getObjectFromPreferences();
        // A missing user or a null id leaves custId as the empty string.
        if (user != null && user.getCustId() != null) {
            custId = user.getCustId();
        }
        // With at least two fraction digits, 1234.5 becomes "1,234.50" under a locale that groups
        // by commas, and 12 becomes "12.00".
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);

        getPointAcc();
        if (fragment!=null){
            // Turns the parent's interception off while this page is shown; both back actions turn
            // it on again.
            fragment.hsScrollView.setIsIntercept(false);
            scrollView.setHsScrollListener(new HSScrollView.HsScrollListener() {
                @Override
                public void backRefrush() {
                    if (fragment!=null){
                        fragment.reductionView(true);
                        fragment.hsScrollView.setIsIntercept(true);
                    }
                }
            },height);
        }

        // The check stops a second register call if initData runs again, because EventBus rejects
        // a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void getPointAcc() {
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_ACCOUNTBALANCEDETAIL);
        StringParams params = new StringParams();
        params.put("custId", custId);
        // accCategory is sent as the fixed value "1".
        params.put("accCategory","1");
        //加上登陆平台参数
        params.put("systemType", "consumer");
        //加上参数防止缓存
        params.put("time", "" + System.currentTimeMillis());
        // getNoDialog shows no progress dialog of its own; both callbacks still dismiss HSHud.
        UrlRequestUtils.getNoDialog(activity, url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                HSLoger.systemOutLog("json---------------------->"+json);
                JSONObject jsonObject = JSONUtil.getJsonObject(json);
                // A missing "data" object or key, or a non-numeric value thrown from freshenView,
                // ends up in this catch, and the previous figures stay on screen.
                try{
                    JSONObject result = jsonObject.getJSONObject("data");
                    accBal = result.getString("canUsePoints");
                    accAvl = result.getString("accountBalance");
                    accToday= result.getString("todayPoints");
                    freshenView();
                }catch (Exception e){
                }
            }

            @Override
            public void onFailure(String strMsg) {
                HSLoger.systemOutLog(strMsg);
                HSHud.showErrorMessage(activity, strMsg);
                HSHud.dismiss();
            }
        });
    }

    /**
     * Each empty string is skipped, so its TextView keeps its old text; a non-empty, non-numeric
     * string throws NumberFormatException back to the caller.
     */
    private void freshenView() {
        if (!StringUtils.isEmpty(accAvl)) {
            // tvRemainder shows accountBalance, tvAccBal shows canUsePoints and tvAccAvlAmt shows
            // todayPoints.
            tvRemainder.setText(nf.format(Double.parseDouble(accAvl)));//当前积分
        }
        if (!StringUtils.isEmpty(accBal)) {
            tvAccBal.setText(nf.format(Double.parseDouble(accBal)));//可用积分
        }
        if (!StringUtils.isEmpty(accToday)) {
            tvAccAvlAmt.setText(nf.format(Double.parseDouble(accToday)));///今日获得积分
        }
    }

    // 刷新
    public void onEventMainThread(GyPersonEvent.RefreshHsAccount event) {
        // EventBus 2 calls methods named onEventMainThread on the main thread, so the new request
        // starts from the UI thread.
        getPointAcc();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initData, so a destroyed view no longer receives refresh
        // events.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
