/*
 * Shows a screen for reporting a points card as lost and sends that report to the server. initData
 * reads the stored user (customer id, resource number) and the card status passed in the
 * arguments; initWidget needs these already set to fill two tables: card number and status on top,
 * a six-digit login password entry below. A reason of up to 100 characters is typed into a
 * separate field with a live remaining-character counter. On submit, the input is checked and a
 * PUT request asks for card status "2". The reply's retCode picks a success or failure dialog, and
 * only a success dialog closes the screen.
 */
package com.gy.amobile.person.refactor.im.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.PhapiAes;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.util.StatusBar;

import de.greenrobot.event.EventBus;

/**
 * 消费积分卡挂失
 */
public class ImReportTheLossOfFragment extends HSBaseFragment {
    /**
     * Shows how many of the 100 reason characters are left, written by the reason watcher in
     * initWidget.
     */
    @BindView(id = R.id.tvInputCount)
    private TextView tvInputCount;
    // 返回
    @BindView(id = R.id.rlBack, click = true)
    private RelativeLayout rlBack;
    //标题
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    @BindView(id = R.id.hstableview)
    private HSTableView hsTableview;
    @BindView(id = R.id.hstableview_bottom)
    private HSTableView hsTableview_bottom;
    // 验证手机号
    @BindView(id = R.id.tv_loss_mobile)
    private TextView tvVerifyMobile;
    // 挂失理由
    @BindView(id = R.id.tv_loss_reason)
    private TextView tvLossReason;
    // 输入挂失原因
    @BindView(id = R.id.et_loss_reason)
    private EditText etLossReason;
    // 提交按键
    @BindView(id = R.id.bt_submit, click = true)
    private Button btSubmit;
    /**
     * Stays empty unless a stored user is found in initData; initWidget formats it into the card
     * number row.
     */
    private String resNo = "";
    String[] status;//基础数据中的状态code描述

    /**
     * Text for the status row, chosen from cardStatus by getHsCardStatusInfo.
     */
    private String baseStatus = "";

    private String custId = "";
    /**
     * "1" means normal and "2" lost, and any other value is treated as stopped. It keeps "1" when
     * the fragment has no arguments. If arguments exist without the key, Bundle.getString gives
     * null, which falls into the stopped branch and blocks submission.
     */
    private String cardStatus = "1";
    /**
     * submitPCLost calls user.getCustId() directly, so a submit needs a stored user.
     */
    private User user;
    // TextWatcher 监听挂失原因 EditText 是否输入值
    TextWatcher tw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // A non-empty reason makes the submit button clickable with white text. An empty
            // reason makes it unclickable with hint-colored text.
            if (!StringUtils.isEmpty(etLossReason.getText())) {
                btSubmit.setClickable(true);
                btSubmit.setTextColor(resources
                        .getColor(R.color.white));

            } else {
                btSubmit.setClickable(false);
                btSubmit.setTextColor(resources
                        .getColor(R.color.hint_font_color));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_report_the_loss_of_fragment, null);
    }

    @Override
    protected void initData() {
        super.initData();
        StatusBar.windowBar(getActivity(),R.color.title_bar_bg);
        baseStatus = resources.getString(R.string.hsxt_normal);
        // When no user object is stored, custId and resNo keep their empty defaults.
        user = (User) Utils.getObjectFromPreferences();
        if(user!=null){
            custId = user.getCustId();
            resNo = user.getResNo();
        }
        Bundle b = getArguments();
        if(b!=null){
            // For example, arguments holding cardStatus "2" make the status row show the lost text
            // and make widgetClick refuse to submit.
            cardStatus = b.getString("cardStatus");
        }
        status = resources.getStringArray(R.array.hs_card_base_status);
    }

    /**
     * 积分卡状态
     */
    private void getHsCardStatusInfo(String resNo) {
        // Example: "1" gives hsxt_normal, "2" gives hsxt_lossed, and "3" or null gives hsxt_stop.
        if ("1".equals(cardStatus)) {//已正常
            baseStatus = resources.getString(R.string.hsxt_normal);
        }else if("2".equals(cardStatus)){//已挂失
            baseStatus = resources.getString(R.string.hsxt_lossed);
        }else {//已停止使用
            baseStatus = resources.getString(R.string.hsxt_stop);
        }
        // Writes into the middle text view of row 1, the empty status row added in initWidget.
        this.hsTableview.setText(R.id.tv_middle,1,baseStatus);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tv_title.setText(this.resources.getString(R.string.report_the_loss_of_points_card));

        // 键盘的输入状态
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Row 0 holds the card number formatted by Utils.subsectionsHsReNo. Row 1 starts blank and
        // is filled by getHsCardStatusInfo at the end of this method.
        hsTableview.addTableItem(0, this.resources.getString(R.string.points_card_number), Utils.subsectionsHsReNo(resNo), -1, false);
        hsTableview.addTableItem(1, this.resources.getString(R.string.hs_card_state), "", -1, false);
        hsTableview.commit();

        TextView tv_left = hsTableview.getTextViewObject(R.id.tv_left, 0);
        TextView tv_left1 = hsTableview.getTextViewObject(R.id.tv_left, 1);
        TextView tv_middle = hsTableview.getTextViewObject(R.id.tv_middle, 0);
        TextView tv_middle1 = hsTableview.getTextViewObject(R.id.tv_middle, 1);

        setTextViewPram(tv_left, resources
                .getColor(R.color.around_goods_renqi_font_color), 18);
        setTextViewPram(tv_left1, resources
                .getColor(R.color.around_goods_renqi_font_color), 18);
        setTextViewPram(tv_middle, resources.getColor(R.color.around_goods_renqi_font_color), 18);
        setTextViewPram(tv_middle1, resources.getColor(R.color.around_goods_renqi_font_color), 18);


        // The bottom table has a single editable row whose right-hand EditText takes the login
        // password.
        this.hsTableview_bottom.addTableItem(0, -1, this.resources.getString(R.string.pwd_verify), this.resources.getString(R.string.hint_input_login_pwd), true, 2);
        this.hsTableview_bottom.commit();

        EditText ed = hsTableview_bottom.getEditObject(0);
        // Masking and a six-character filter match the exact-length check in widgetClick.
        ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        ed.setHintTextColor(resources
                .getColor(R.color.hint_font_color));
        ed.setTextSize(18);
        // The 100-character filter and the watcher's maxLength use the same limit, so the counter
        // never goes negative.
        etLossReason.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        etLossReason.addTextChangedListener(new TextWatcher() {
            private int maxLength = 100;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Example: 30 typed characters show "70". At the 100-character limit the else
                // branch shows "0".
                if(s.length()<100){
                    tvInputCount.setText((maxLength-s.length())+"");
                }else {
                    tvInputCount.setText("0");
                }
            }
        });

        TextView tv_left2 = hsTableview_bottom.getTextViewObject(R.id.tv_left, 0);
        setTextViewPram(tv_left2, resources
                .getColor(R.color.around_goods_renqi_font_color), 18);

        // Called last, after the top table is committed, so row 1's middle view exists to receive
        // the status text.
        getHsCardStatusInfo(resNo);
    }

    /**
     * Text size is passed to TextView.setTextSize in scaled pixels; color is a resolved color int,
     * not a resource id.
     */
    public void setTextViewPram(TextView tv, int color, float size) {
        tv.setTextSize(size);
        tv.setTextColor(color);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_submit:
                // The reason passes through Utils.changeComma before the empty check, so the
                // checked text is the same text that gets sent.
                String reason = Utils.changeComma(etLossReason.getText().toString());
                // The password is read from the et_right view of the bottom table's row 0.
                String token = this.hsTableview_bottom.getText(R.id.et_right, 0);
                // Checks run in order: reason present, password present, password exactly six
                // characters, card normal. The first failing check shows its toast and stops. For
                // example, a five-digit password gets the same six-digit toast as an empty one.
                if (StringUtils.isEmpty(reason)) {
                    ViewInject.toast(resources.getString(R.string.input_report_loss_of_reason));
                } else {
                    if (StringUtils.isEmpty(token)) {
                        ViewInject.toast(resources.getString(R.string.pwd_is_six_number));
                        return;
                    }
                    if (token.length() != 6) {
                        ViewInject.toast(resources.getString(R.string.pwd_is_six_number));
                        return;
                    } else {
                        // Only a card in normal status ("1") may be reported lost. Lost or stopped
                        // cards get the cannot-operate toast.
                        if("1".equals(cardStatus)){
                            HSLoger.systemOutLog("---------------------");
                            submitPCLost(token, reason);
                        }else {
                            ViewInject.toast(resources.getString(R.string.the_status_did_not_operate));
                        }

                    }
                }

                break;
            case R.id.rlBack:
                // Popping the back stack needs the activity, so the back press is ignored once the
                // fragment is detached.
                if (isAdded()) {
                    Utils.popBackStack(getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交挂失
     *
     * @param token
     * @param reason
     */
    private void submitPCLost(final String token, String reason) {
        // The payload carries the customer id, the password encoded by PhapiAes.encode with the
        // customer id, the requested status "2", and the reason.
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_PC_LOSS_API_URL);
        JSONObject jo = new JSONObject();
        jo.put("custId", custId);
        jo.put("loginPwd", PhapiAes.encode(token, user.getCustId()));
        // "2" is the same code getHsCardStatusInfo maps to the lost text.
        jo.put("cardStatus", "2");
        jo.put("lossReason", reason);
        // The request uses MainActivity.main as its context, and the callback below handles the
        // reply.
        UrlRequestUtils.put(MainActivity.main, url, jo, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // Dismisses the progress HUD once any successful reply arrives, before its body is
                // read.
                HSHud.dismiss();
                JSONObject ob = JSON.parseObject(json);
                if(ob!=null){
                    try {
                        // retCode "200" gives the success dialog and "206" gives the
                        // reported-again message. Any other code shows the server's msg in a
                        // failure dialog.
                        if(ob.getString("retCode").equals("200")){
                            showDialoga(true,resources.getString(R.string.report_the_loss_of_points_card_success));
                        }else if (ob.getString("retCode").equals("206")){
                            showDialoga(false,resources.getString(R.string.report_the_loss_of_points_card_again));
                        }else {
                            showDialoga(false,ob.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // A transport failure is only logged; no dialog or toast is shown.
                HSLoger.systemOutLog("Json--------------->"+msg);
            }
        });

    }

    protected void showDialoga(boolean isSuccess,String data) {
        // All reply dialogs share HSNewDialog, built with buildDialog(false), and differ only in
        // icon, title and button action.
        HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
        if(isSuccess){
            dialog.setMessageIcon(resources.getDrawable(R.drawable.succeed));
            dialog.setTitle(data);
            // Confirming success pops this fragment and then posts GyHsCardStatus with an empty
            // string on the default EventBus for its subscribers.
            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.popBackStack(getActivity());
                    EventBus.getDefault().post(new GyPersonEvent.GyHsCardStatus(""));
                }
            });
        }else {
            dialog.setMessageIcon(resources.getDrawable(R.drawable.fail));
            dialog.setTitle(data);
            // On failure the button adds no action, so the screen stays open and the user can edit
            // the input and submit again.
            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        dialog.show();
    }
}
