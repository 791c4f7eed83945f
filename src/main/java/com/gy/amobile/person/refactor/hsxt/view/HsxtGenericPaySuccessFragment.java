/*
 * Shows a payment success screen: initData copies the message, amount, currency type, label text
 * and three routing flags out of the fragment arguments, and initWidget writes them into the
 * views. initWidget also grows the success image's width and registers a callback on
 * MainActivity.main. The finish button (through backFragment) and that callback both leave the
 * screen by popping the back stack a number of times chosen by the flags. On some paths they post
 * EventBus events for other screens. The shared callbackListener is set to null on both exit
 * routes.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

/**
 * 快捷支付成功或零售订单支付页面
 */
public class HsxtGenericPaySuccessFragment extends HSBaseFragment {
    @BindView(id = R.id.iv_back)
    private ImageView iv_back;
    @BindView(id = R.id.iv_generic_pay_succes)
    private ImageView iv_generic_pay_succes;
    // 支付金额
    @BindView(id = R.id.tv_pay_money)
    private TextView tv_pay_money;
    // 提交成功
    @BindView(id = R.id.tv_success_info)
    private TextView tv_success_info;
    // 支付方式
    @BindView(id = R.id.tv_pay_wram_info)
    private TextView tv_pay_wram_info;
    // 完成按钮
    @BindView(id = R.id.btn_finish, click = true)
    private Button btn_finish;
    /**
     * Text for the success line; null when the arguments lack it, and a TextView shows null as
     * empty text.
     */
    private String successInfo;
    private String payMoney;
    // 支付币种：1表示Pv币支付，0表示普通货币支付
    private int payType;
    private View view;
    private String wramInfo;
    // 零售订单支付
    private boolean fromOrderPay;
    // 订单补卡页面进来的
    private boolean HsCardReissuePayFragment;
    /**
     * When true, both exit routes ignore fromOrderPay and HsCardReissuePayFragment and take their
     * own branch.
     */
    private boolean HsCardOrderReissuePayFragment;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        view = inflater.inflate(R.layout.hsxt_generic_pay_success_fragment,
                null, false);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments every string stays null, payType stays 0 and each flag stays false, so
        // both exit routes take their plainest branch.
        if (bundle != null) {
            successInfo = bundle.getString("successInfo");
            payMoney = bundle.getString("payMoney");
            payType = bundle.getInt("payType", 0);
            fromOrderPay = bundle.getBoolean("fromOrderPay");
            HsCardReissuePayFragment = bundle.getBoolean("HsCardReissuePayFragment");
            HsCardOrderReissuePayFragment = bundle.getBoolean("HsCardOrderReissuePayFragment");
            wramInfo = bundle.getString("wramInfo");
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // With the back icon hidden, this screen is left through the finish button or the activity
        // callback.
        iv_back.setVisibility(View.GONE);
        tv_success_info.setText(successInfo);
        if (!StringUtils.isEmpty(wramInfo)) {
            // The label gets a full-width colon appended; when wramInfo is empty the layout's own
            // label text is kept.
            tv_pay_wram_info.setText(wramInfo + "：");
        }
        tv_pay_money.setText(Utils.stringFormat(payMoney,
                Utils.getNumberFormat()));
        // 如果是积分币的加去积分币符号
        if (payType == 1) {
            // Only payType 1 gets the icon; 0 or any other value shows the bare formatted amount.
            Drawable drawable = getResources().getDrawable(
                    R.drawable.ec_img_pv);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tv_pay_money
                    .setCompoundDrawables(drawable, null, null, null);
        }
        performAnim2();
        // Reacts only when the activity passes this class's name. The pop counts are 2 with
        // HsCardOrderReissuePayFragment, 3 plus one event when fromOrderPay is set, and 2
        // otherwise.
        MainActivity.main.setFragmentCallBackListener(new MainActivity.FragmentCallBackListener() {

            @Override
            public void FragmentCallBack(String arg) {
                if (arg.equals("HsxtGenericPaySuccessFragment")) {
                    if (HsCardOrderReissuePayFragment) {
                        Utils.popBackStack(getActivity());
                        Utils.popBackStack(getActivity());
                    } else {
                        Utils.popBackStack(getActivity());
                        if (fromOrderPay) {
                            if (HsCardReissuePayFragment) {
                                Utils.popBackStack(getActivity());
                                EventBus.getDefault().post(new GyPersonEvent.ExChangeHSB("HsCardReissuePayFragment"));
                            } else {
                                Utils.popBackStack(getActivity());
                                EventBus.getDefault().post(new GyPersonEvent.QuickPay("SBRetailOrderPaymentFragment"));
                            }
                            Utils.popBackStack(getActivity());
                        } else {
                            Utils.popBackStack(getActivity());
                        }
                    }
                    // Clearing the listener after handling stops later activity callbacks from
                    // reaching this fragment again.
                    MainActivity.main.callbackListener = null;
                }
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_finish:
                // The listener is cleared before leaving so the activity can no longer call back
                // into this fragment.
                MainActivity.main.callbackListener = null;
                backFragment();
                break;

            default:
                break;
        }
    }

    /**
     * Same branches as the activity callback except two. The order-reissue branch loops over the
     * back stack count. The plain branch pops once and then posts GyHiddenView("closeFragment")
     * instead of popping a second time.
     */
    private void backFragment() {
        if (HsCardOrderReissuePayFragment) {
            // The loop bound is re-read from the fragment manager on every check.
            for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++) {
                Utils.popBackStack(getActivity());
            }
        } else {
            Utils.popBackStack(getActivity());
            if (fromOrderPay) {
                if (HsCardReissuePayFragment) {
                    Utils.popBackStack(getActivity());
                    EventBus.getDefault().post(new GyPersonEvent.ExChangeHSB("HsCardReissuePayFragment"));
                } else {
                    Utils.popBackStack(getActivity());
                    EventBus.getDefault().post(new GyPersonEvent.QuickPay("SBRetailOrderPaymentFragment"));
                }
                Utils.popBackStack(getActivity());
            } else {
                EventBus.getDefault().post(new GyPersonEvent.GyHiddenView("closeFragment"));
            }
        }
    }

    private void performAnim2() {
        // Grows the success image from width 0 to the value of width over 1000 ms. Each frame sets
        // the image's layout width to the animated value and requests a new layout.
        ValueAnimator va = ValueAnimator.ofInt(0, width);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int w = (Integer) valueAnimator.getAnimatedValue();
                iv_generic_pay_succes.getLayoutParams().width = w;
                iv_generic_pay_succes.requestLayout();
            }
        });
        va.setDuration(1000);
        va.start();
    }
}
