/*
 * Shows the grant detail of one card batch in a dialog-sized window. initData reads the intent
 * extras, then requestData chooses one of two endpoints and issues a GET. On a retCode of 200 the
 * "data" object is mapped to CardGrantIngDedail and written into the views by setTextViewData. The
 * stock-right line shows the stockProportion extra when it is positive; otherwise it shows a fixed
 * text that depends on acquisitionMethod.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.CardGrantIngDedail;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.math.BigDecimal;

/**
 * 互生卡发放明细查询
 */
public class HushengCardGrantQueryActivity extends BaseActivity {

    @BindView(id = R.id.ll_close_dialog_id, click = true)
    private View close_dialog;

    @BindView(id = R.id.tv_title_id)
    private TextView tvTitle;

    @BindView(id = R.id.tv_receive_section_no)
    private TextView tv_receive_section_no;     // 领取卡片段号

    @BindView(id = R.id.tv_receive_husheng_card_date)
    private TextView tv_receive_husheng_card_date;   // 领取互生卡日期

    @BindView(id = R.id.tv_receive_husheng_card_number)
    private TextView tv_receive_husheng_card_number;    // 领取张数

    @BindView(id = R.id.reaal_name_register_number)
    private TextView reaal_name_register_number;    // 实名注册数

    @BindView(id = R.id.tv_real_name_register_rate)
    private TextView tv_real_name_register_rate;    // 实名注册率

    @BindView(id = R.id.tv_stock_right)
    private TextView tv_stock_right;    // 对应持有股权

    /**
     * Shown as 0.00% when the response carries no rate; it is only overwritten when a rate is
     * present.
     */
    private String registerRate = "0.00";

    private String cardApplyId;

    /**
     * Defaults to 1000 when the extra is absent, which selects the detailId query and the non-4
     * stock text.
     */
    private int acquisitionMethod;

    private String acquisitionBasis;

    private String url;

    /**
     * A fraction that is multiplied by 100 before display; 0 (the default) means no stock is
     * shown.
     */
    private double stockProportion;


    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_share_bonus_detail_query);

        // Sizes the window from the screen: on a 1080x1920 display the height becomes
        // (int)(1920*0.8)=1536 and the width (int)(1080*0.9)=972; the casts truncate fractional
        // pixels.
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.8);   //高度设置为屏幕的0.8
        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
        getWindow().setAttributes(p);     //设置生效

        // Sets the fullscreen flag on this window so the status bar is hidden while the dialog is
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        String detailId = intent.getStringExtra("detailId");
        acquisitionMethod = intent.getIntExtra("acquisitionMethod", 1000);
        acquisitionBasis = intent.getStringExtra("acquisitionBasis");
        cardApplyId = intent.getStringExtra("cardApplyId");
        stockProportion = intent.getDoubleExtra("stockProportion", 0);
        requestData(detailId);
    }

    private void requestData(String detailId) {
        StringParams params = new StringParams();
        // 获取方式为4且有cardApplyId时按cardApplyId查询
        if (acquisitionMethod == 4 && !StringUtils.isEmpty(cardApplyId)) {
            url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.TRUSTEESHIP_SELECTCARDGRANTINGDEDAILBYCARDAPPLYID);
            params.put("cardApplyId", cardApplyId);
        } else {// 按detailId查询
            url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.TRUSTEESHIP_SELECTCARDGRANTINGDEDAILBYDEDAILID);
            params.put("detailId", detailId);
        }
        UrlRequestUtils.get(aty, url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jSONObject = JSON.parseObject(response);
                    // getIntValue yields 0 for a missing retCode, so such a response is treated
                    // like any non-200 one and leaves the views untouched.
                    if (jSONObject != null && jSONObject.getIntValue("retCode") == 200) {
                        JSONObject dataObject = jSONObject.getJSONObject("data");
                        if (dataObject != null) {
                            // The data object is re-serialized to a string because
                            // FastJsonUtils.getSingleBean takes JSON text.
                            CardGrantIngDedail cardGrantIngDedail = FastJsonUtils.getSingleBean(dataObject.toJSONString(), CardGrantIngDedail.class);
                            setTextViewData(cardGrantIngDedail);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error_msg) {
                // Only delegates to the base callback, so the views keep their layout defaults
                // after a failed request.
                super.onFailure(error_msg);
            }
        });

    }

    private void setTextViewData(CardGrantIngDedail cardGrantIngDedail) {

        if (cardGrantIngDedail != null) {
            tv_receive_section_no.setText(cardGrantIngDedail.getReceiveSectionNo());
            tv_receive_husheng_card_date.setText(Utils.formatDate("yyyy-MM-dd", cardGrantIngDedail.getReceiveDate()));
            tv_receive_husheng_card_number.setText(cardGrantIngDedail.getCollarCardCount());
            reaal_name_register_number.setText(cardGrantIngDedail.getRealnameRegisterCount());
            BigDecimal realnameRegisterRate = cardGrantIngDedail.getRealnameRegisterRate();
            if (realnameRegisterRate != null) {
                // The rate arrives as a fraction: 0.8 becomes 80.0 before Utils.formatPrice, then
                // "%" is appended below.
                registerRate = Utils.formatPrice(realnameRegisterRate.doubleValue() * 100);
            }
            tv_real_name_register_rate.setText(registerRate + "%");
            // The grey colour is set only in this branch; the two "unassigned" texts keep the
            // colour from the layout.
            if (stockProportion>0) {
                tv_stock_right.setTextColor(getResources().getColor(R.color.sb_666666));
                tv_stock_right.setText(Utils.formatPrice(stockProportion * 100)+"%");
            } else if (acquisitionMethod == 4) {
                tv_stock_right.setText("未分配(实名注册率达80%享0.1%的股权)");
            } else {
                tv_stock_right.setText("未分配(实名注册率达80%享0.6%的股权)");
            }


        }
    }


    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(getString(R.string.husheng_card_grant_query));
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {

            // Only the close area is registered for clicks, so this is the single way out besides
            // the system back action.
            case R.id.ll_close_dialog_id:
                finish();
                break;


        }


    }
}
