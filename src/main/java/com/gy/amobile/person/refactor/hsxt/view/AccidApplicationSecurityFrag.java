/*
 * Runs a form that applies for a protection payout, either for the signed-in user ("self"
 * checkbox) or on behalf of another person's 11-character number, with a name and two dates.
 * initData reads the stored User profile and builds the tip arrays, and initWidget then sets up
 * the checkboxes and the date pickers; setEligibleTips reads those arrays, so initData must run
 * first. GyAccidStateChange events set the shared status fields (state, isValid, failureReason,
 * hasYlbt and the dates). Typing or receiving an 11-character number calls isQualification, which
 * stores daiBaozhangQualification, daiBaozhangNo and daiBaozhangName. widgetClick checks all these
 * fields on submit before adding AccidMedicalFragment or HelmetePlusFragment to the activity's
 * content container.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cundong.utils.WramMyListView;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.AccidBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.util.AddTextUtils;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 意外伤害申请保障金界面
 */
public class AccidApplicationSecurityFrag extends HSBaseFragment {

    /**
     * Checked means the "self" branch of submit; myOnCheckedChangeListener keeps it the opposite
     * of cbDeathBenefit.
     */
    @BindView(id = R.id.cb_secturity_type1)
    private CheckBox cbAccidentCover;
    @BindView(id = R.id.cb_secturity_type2)
    private CheckBox cbDeathBenefit;
    /**
     * Reaching exactly 11 characters here, by typing or by setText, starts a qualification query
     * through the TextWatcher in initData.
     */
    @BindView(id = R.id.et_husheng_number)
    private EditText et_husheng_number;
    @BindView(id = R.id.et_husheng_name)
    private EditText et_husheng_name;
    /**
     * initWidget sets a new click listener that opens diaStart; text it receives is always in
     * yyyy-MM-dd form, which submit parses.
     */
    @BindView(id = R.id.tv_startDate, click = true)
    private TextView tv_startDate;
    @BindView(id = R.id.tv_endDate, click = true)
    private TextView tv_endDate;

    @BindView(id = R.id.bt_submit, click = true)
    private Button btSubmit;
    @BindView(id = R.id.tv_look_info, click = true)
    private TextView tvLookInfo;
    @BindView(id = R.id.ll_accid_info)
    private LinearLayout llAccidInfo;
    @BindView(id = R.id.ll_accid_medical)
    private LinearLayout llAccidMedical;
    @BindView(id = R.id.lv_root_wram)
    private WramMyListView lv_root_wram;
    @BindView(id = R.id.ll_root_wram)
    private LinearLayout ll_root_wram;
    @BindView(id = R.id.ll_wrap_tips)
    private LinearLayout ll_wrap_tips;
    @BindView(id = R.id.ll_die)
    private LinearLayout llDie;
    @BindView(id = R.id.ll_noApply)
    private LinearLayout llNoApply;
    /**
     * Reused by every transaction in widgetClick; fragmentManager is the activity's manager, so
     * new pages go into the activity's R.id.content, not into this fragment.
     */
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    //0不能申领，1是能申领
    int state = 0;

    /**
     * Tip arrays, built once in initData and chosen by setEligibleTips; element 0 of
     * warm_eligible_overdue2 is overwritten there with a formatted line each time it is picked.
     */
    private String[] warm_tips_not_eligible;
    private String[] warm_tips_have_eligible;
    private String[] warm_eligible_overdue;
    private String[] warm_eligible_overdue1;
    private String[] warm_eligible_overdue2;
    private String[] warm_eligible_overdue3;
    private String[] warm_tips_not_eligible_company;
    /**
     * From the event; in setEligibleTips, 2 selects the expired text, while 1 with hasYlbt (valid
     * cover) and 0 with hasYlbt (no cover) select other arrays.
     */
    private int failureReason;
    private boolean hasYlbt;
    private User user;
    private String phoneBind;
    /**
     * Stay null when no User is stored; typeNo "3" blocks submit, and isAuth values "1" and "2"
     * block it with different messages.
     */
    private String typeNo, reso_no, isAuth;//type3企业账户////用户注册资源号///是否实名注册
    /**
     * Error text from the last non-200 qualification response; submit shows it when the typed
     * number is not qualified.
     */
    private String msg;
    /**
     * effectDate, failureDate and isValid come from GyAccidStateChange and are passed on to
     * AccidMedicalFragment.
     */
    private String effectDate;
    private String failureDate;
    private boolean isValid;
    /**
     * Set by isQualification: true only after a 200 response whose first bean has a welfareType
     * other than 1, and cleared by any exception there.
     */
    private boolean daiBaozhangQualification = false;
    /**
     * Captured from the inputs at submit time and passed to HelmetePlusFragment.
     */
    private String dieNo = "";
    private String dieName = "";
    private EditText editText;
    /**
     * Value 1 from the event swaps the info panel for the medical panel; other values leave both
     * panels as they are.
     */
    private int welfareType = 0;//保障金类型，配合onEventMainThread使用
    private Calendar c = null;
    /**
     * Number and cardholder name recorded by the last qualifying response; submit proceeds only if
     * both match the current inputs.
     */
    private String daiBaozhangName = "";
    private String daiBaozhangNo = "";
    /**
     * First bean of the last successful qualification response.
     */
    private AccidBean accidBean;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.hsxt_application_security, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Taken from the host activity so the pages added later share its back stack and
        // container.
        fragmentManager = getActivity().getSupportFragmentManager();
        user = (User) Utils.getObjectFromPreferences();

        // With no stored User, phoneBind, typeNo, reso_no and isAuth all stay null; a null
        // phoneBind makes submit stop at the phone-binding check.
        if (user != null) {
            phoneBind = user.getIsAuthMobile();

            typeNo = user.getCreType();
            reso_no = user.getResNo();
            isAuth = user.getIsRealnameAuth();
        }
        // 输入满11位互生号时查询该号的保障金资格
        et_husheng_number.addTextChangedListener(new TextWatcher() {
            // onTextChanged runs before afterTextChanged for the same edit, so this holds the new
            // content when the length is checked.
            private String text;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                text = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Queries fire on each change that leaves exactly 11 characters, e.g. typing the
                // 11th digit, or deleting one and retyping it; clearing the field in onResume
                // gives length 0 and sends nothing.
                if (text.length() == 11) {
                    isQualification(text, "0");
                }
            }
        });
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // initData call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //非保障金内容
        warm_tips_not_eligible = new String[]{resources.getString(R.string.warm_tips_not_eligible01),
                resources.getString(R.string.warm_tips_not_eligible02),
                resources.getString(R.string.warm_tips_not_eligible03),
                resources.getString(R.string.warm_tips_not_eligible04),
                resources.getString(R.string.warm_tips_not_eligible05)};
        //拥有保障金内容 
        warm_tips_have_eligible = new String[]{resources.getString(R.string.warm_tips_have_eligible01),
                resources.getString(R.string.warm_tips_have_eligible02),
                resources.getString(R.string.warm_tips_have_eligible03),
                resources.getString(R.string.warm_tips_have_eligible04)};

        //曾拥有有效保障金内容--有效期已过
        warm_eligible_overdue = new String[]{resources.getString(R.string.warm_tips_have_overdue_eligible01),
                resources.getString(R.string.warm_tips_have_eligible02),
                resources.getString(R.string.warm_tips_have_eligible03),
                resources.getString(R.string.warm_tips_have_eligible04)};

        //企业没有保障金内容
        warm_tips_not_eligible_company = new String[]{resources.getString(R.string.warm_tips_no_eligible_company)};

        //拥有-曾拥有-未拥有保障金
        warm_eligible_overdue1 = new String[]{resources.getString(R.string.hs_accid_security_frag01),
                resources.getString(R.string.hs_accid_security_frag02),
                resources.getString(R.string.hs_accid_security_frag03),
                resources.getString(R.string.hs_accid_security_frag04),
                resources.getString(R.string.warm_tips_have_eligible04)};

        //曾拥有有效保障金内容--补申请了，有效期已过
        warm_eligible_overdue2 = new String[]{resources.getString(R.string.hs_accidental_injury_invalid_time01),
                resources.getString(R.string.hs_accidental_injury_invalid_time02),
                resources.getString(R.string.hs_accid_security_frag02),
                resources.getString(R.string.hs_accid_security_frag03),
                resources.getString(R.string.hs_accid_security_frag04),
                resources.getString(R.string.warm_tips_have_eligible04)};

        //-曾拥有-未拥有保障金
        warm_eligible_overdue3 = new String[]{resources.getString(R.string.hs_medical_subsidy_1ualifications01),
                resources.getString(R.string.hs_accidental_injury_invalid_time02),
                resources.getString(R.string.hs_accid_security_frag02),
                resources.getString(R.string.hs_accid_security_frag03),
                resources.getString(R.string.hs_accid_security_frag04),
                resources.getString(R.string.warm_tips_have_eligible04)};

    }

    @Override
    protected void initWidget(View parentView) {
        // The default is the self option; the listener is attached afterwards, so this initial
        // state does not run its visibility switch.
        cbAccidentCover.setChecked(true);
        cbDeathBenefit.setChecked(false);
        cbAccidentCover.setOnCheckedChangeListener(myOnCheckedChangeListener);
        cbDeathBenefit.setOnCheckedChangeListener(myOnCheckedChangeListener);
        // Runs before any event arrives, so with state 0 and hasYlbt false it shows
        // warm_tips_not_eligible, or the company tip when typeNo is "3".
        setEligibleTips();
        c = Calendar.getInstance();

        // Opens at today's date and has no minimum; isQualification may later cap its maximum at
        // the failure date.
        diaStart = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int month,
                                          int dayOfMonth) {
                        String startDate, day;
                        String startMonth;
                        // month is zero-based, so month < 9 means m is 1 to 9 and needs a leading
                        // zero: month 8 gives "09", month 9 gives "10", and day 5 gives "05", so
                        // the text matches the "yyyy-MM-dd" pattern that submit parses.
                        int m = month + 1;

                        if (month < 9) {
                            startMonth = "0" + m;
                        } else {
                            startMonth = "" + m;
                        }

                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = "" + dayOfMonth;
                        }
                        startDate = year + "-" + startMonth + "-" + day;
                        tv_startDate.setText(startDate);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DATE));
        // Not cancelable, so the dialog closes only through its buttons.
        diaStart.setCancelable(false);

        // A new Calendar, because the same object is moved back 179 days below to compute the end
        // picker's minimum.
        c = Calendar.getInstance();
        diaEnd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int month,
                                          int dayOfMonth) {
                        String endDate, day;
                        String startMonth;
                        int m = month + 1;

                        if (month < 9) {
                            startMonth = "0" + m;
                        } else {
                            startMonth = "" + m;
                        }

                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = "" + dayOfMonth;
                        }
                        endDate = year + "-" + startMonth + "-" + day;
                        tv_endDate.setText(endDate);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DATE));

        // Today plus the 179 days before it make a 180-day window, matching the mathDays > 179
        // rejection in submit.
        c.add(Calendar.DAY_OF_MONTH, -179);
        Date monday = c.getTime();
        long mindtime = monday.getTime();
        diaEnd.getDatePicker().setMinDate(mindtime);//设定最小日期---180天限制
        // The death date cannot be after today.
        diaEnd.getDatePicker().setMaxDate(System.currentTimeMillis());//设置最大的日期--当前日期
        diaEnd.setCancelable(false);


        tv_startDate.setOnClickListener(new OnClickDoubleEvent() {

            @Override
            public void singleClick(View v) {
                diaStart.show();
            }
        });
        tv_endDate.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                diaEnd.show();
            }
        });
    }

    /**
     * 接收EventBus 参数
     */
    public void onEventMainThread(GyPersonEvent.GyAccidStateChange event) {
        // Copies the whole status and then redraws the tips, so setEligibleTips always sees a
        // consistent set of fields from one event.
        state = event.getState();
        welfareType = event.getType();
        effectDate = event.getEffectDate();
        failureDate = event.getFailureDate();
        isValid = event.isValid();
        failureReason = event.getFailureReason();
        hasYlbt = event.hasYlbt();
        setEligibleTips();
        if (welfareType == 1) {
            llAccidInfo.setVisibility(View.GONE);
            llAccidMedical.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setting an 11-character number here also fires the TextWatcher, which queries qualification
     * for it.
     */
    public void onEventMainThread(GyPersonEvent.GyShowDieNumberAndName event) {
        et_husheng_number.setText(event.getNumber());
        et_husheng_name.setText(event.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this fragment and calling its handlers after
        // destroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both inputs are cleared on every resume; the daiBaozhang fields are kept, but submit
        // re-checks the typed number against daiBaozhangNo.
        et_husheng_number.setText("");
        et_husheng_name.setText("");
    }


    /**
     * 选择保障金提示下标
     */
    public void setEligibleTips() {
        // Decision order: company type first, then state 1 split by isValid and failureReason,
        // then no cover split by hasYlbt. For example, state 0 with hasYlbt true and failureReason
        // 0 shows warm_eligible_overdue1, while state 1 with isValid false and failureReason 2
        // shows the expired list.
        if ("3".equals(typeNo)) {//企业类型
            AddTextUtils.setTextContent(lv_root_wram, warm_tips_not_eligible_company, getActivity());
        } else {
            if (state == 1) { //有保障金
                if (isValid) {//有效未领保障金提示2
                    AddTextUtils.setTextContent(lv_root_wram, warm_tips_have_eligible, getActivity());
                } else {//2过期3无
                    if (failureReason == 2) {//过期
                        String failureNextDay = Utils.getNextDays(failureDate);//失效日期加上1天时间
                        // The format receives the next day first and the failure date second;
                        // failureDate must be in a form Utils.getNextDays accepts.
                        String accid_failure_reason = String.format(resources.getString(R.string.accid_failure_reason), failureNextDay, failureDate);
                        warm_eligible_overdue2[0] = accid_failure_reason;
                        AddTextUtils.setTextContent(lv_root_wram, warm_eligible_overdue2, getActivity());
                    } else {
                        //补申请
                        if (hasYlbt && failureReason == 1) {
                            AddTextUtils.setTextContent(lv_root_wram, warm_eligible_overdue3, getActivity());
                        } else {
                            AddTextUtils.setTextContent(lv_root_wram, warm_eligible_overdue, getActivity());
                        }
                    }
                }
            } else {//无保障金
                if (hasYlbt && failureReason == 0) {
                    AddTextUtils.setTextContent(lv_root_wram, warm_eligible_overdue1, getActivity());
                } else {//没有保障金提示1
                    AddTextUtils.setTextContent(lv_root_wram, warm_tips_not_eligible, getActivity());
                }
            }
        }
    }

    private DatePickerDialog diaStart;
    private DatePickerDialog diaEnd;

    /**
     * 具体的一些点击动作
     */
    @Override
    protected void widgetClick(View v) {
        // Order of checks: company type, then phone binding ("1" required), then real-name status,
        // and only then the branch for self or another person.
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.bt_submit: //提交事件
                String idcard;

                if ("3".equals(typeNo)) {//企业类型不能进入
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.medicalsubsidy_tips));
                    }
                } else {
                    if (!"1".equals(phoneBind)) {//先判断是否绑定手机
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.bind_phone_frist));
                        }
                        return;//先绑定手机
                    }
                    // isAuth "1" and "2" both stop here with different messages, and "2" picks its
                    // text from the selected checkbox; any other value goes on to the application
                    // branches.
                    if (isAuth.equals("1")) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.not_reg_not_apply));
                        }
                        return;
                    } else if (isAuth.equals("2")) {
                        if (cbAccidentCover.isChecked()) {// 未实名认证
                            ViewInject.toast(resources.getString(R.string.not_auth_not_apply));
                        } else {
                            ViewInject.toast(resources.getString(R.string.not_reg_not_apply_rec));
                        }
                        return;
                    }


                    // Self branch: it does not depend on the number or date inputs, only on the
                    // state and dates from the last GyAccidStateChange event.
                    if (cbAccidentCover.isChecked()) {//自己
                        if (state == 1) {//有保障金
                            AccidMedicalFragment accidMedicalFragment = new AccidMedicalFragment();
                            transaction = fragmentManager.beginTransaction();
                            Bundle bundle = new Bundle();
                            bundle.putString("effectDate", effectDate);
                            bundle.putString("failureDate", failureDate);
                            bundle.putBoolean("isvalid", isValid);
                            transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
                            accidMedicalFragment.setArguments(bundle);
                            // add (not replace) keeps this page beneath the new one,
                            // addToBackStack lets back return here, and commitAllowingStateLoss
                            // lets the commit run even after the activity saved its state.
                            transaction.add(R.id.content, accidMedicalFragment, "ACCIDMEDICALACTIVITY");
                            transaction.addToBackStack(null);
                            transaction.commitAllowingStateLoss();
                        } else {//0没有
                            Toast.makeText(MainActivity.main, resources.getString(R.string.hsxt_user_does_not_have_accident_harm_to_guarantee_qualification), Toast.LENGTH_LONG).show();
                        }
                    } else {//不是自己
                        // Checks on the other-person inputs, each stopping at the first failure:
                        // number present, 11 characters and passing checkCardNumber, name present,
                        // not the user's own reso_no, both dates present, start not after end, end
                        // within 179 days, and finally the qualification match.
                        dieNo = et_husheng_number.getText().toString().trim();
                        dieName = et_husheng_name.getText().toString().trim();
                        String startDate = tv_startDate.getText().toString().trim();
                        String endDate = tv_endDate.getText().toString().trim();
                        if (StringUtils.isEmpty(dieNo)) {//判空
                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.input_dead_people_no));
                            }
                            return;
                        }
                        idcard = dieNo;
                        if (idcard.length() != 11 || !Utils.checkCardNumber(idcard)) {
                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.input_correct_hsid));
                            }
                            return;
                        }
                        if (StringUtils.isEmpty(dieName)) {//判空
                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.input_dead_people_name));
                            }
                            return;
                        }

                        // Skipped when reso_no is empty or null, so users without a stored
                        // resource number are never blocked here.
                        if (!StringUtils.isEmpty(reso_no) && reso_no.equals(dieNo)) {
                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.unapply_welfare));
                            }
                            return;//判断用户申领的是否是自己的资源号
                        }

                        if (StringUtils.isEmpty(startDate)) {//判空
                            ViewInject.toast(resources.getString(R.string.isEmpty_accident_happen_date));
                            return;
                        }
                        if (StringUtils.isEmpty(endDate)) {//判空
                            ViewInject.toast(resources.getString(R.string.isEmpty_client_die_date));
                            return;
                        }

                        // Both strings come from the pickers in yyyy-MM-dd form; equal times (same
                        // day) are allowed.
                        long accidentHapendTime = Utils.getLongTime("yyyy-MM-dd", startDate);
                        long clientDieTime = Utils.getLongTime("yyyy-MM-dd", endDate);
                        if (accidentHapendTime > clientDieTime) {
                            ViewInject.toast(resources.getString(R.string.applydatecompare));
                            return;
                        }
                        // The result is compared with 179, the same bound as diaEnd's minimum
                        // date, so the check applies the 180-day window to the death date.
                        long mathDays = Utils.mathDays(clientDieTime);

                        if (mathDays > 179) {
                            ViewInject.toast(resources.getString(R.string.guarantee_fund_overdue));
                            return;
                        }

                        // This flag reflects the latest successful qualification response for an
                        // 11-character number. Submission continues only if that number is the
                        // typed one and the typed name equals the cardholder name from that response.
                        if (daiBaozhangQualification && dieNo.equals(daiBaozhangNo)) {//有保障金
                            // The name must equal the custName stored from the response exactly,
                            // after trimming the input; an empty stored name always fails.
                            if (!StringUtils.isEmpty(daiBaozhangName) && daiBaozhangName.equals(et_husheng_name.getText().toString().trim())) {
                                HelmetePlusFragment helmetePlusFragment = new HelmetePlusFragment();
                                transaction = fragmentManager.beginTransaction();
                                Bundle bundle = new Bundle();
                                bundle.putString("dieNo", dieNo);
                                bundle.putString("dieName", dieName);
                                bundle.putString("startDate", startDate);
                                bundle.putString("endDate", endDate);
                                helmetePlusFragment.setArguments(bundle);
                                transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
                                transaction.add(R.id.content, helmetePlusFragment, "HELMETEPLUSACTIVITY");
                                transaction.addToBackStack(null);
                                transaction.commitAllowingStateLoss();
                            } else {
                                Toast.makeText(MainActivity.main, resources.getString(R.string.hsxt_name_input_and_cardholder_name_is_not_consistent), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // msg keeps its value from earlier queries, so it may describe an
                            // earlier number if the last query for this one produced no error.
                            if (!StringUtils.isEmpty(msg)) {
                                Toast.makeText(MainActivity.main, msg, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(MainActivity.main, resources.getString(R.string.hsxt_user_does_not_have_accident_harm_to_guarantee_qualification), Toast.LENGTH_LONG).show();//表示没有保障金
                            }
                        }
                    }
                }
                break;

            case R.id.tv_look_info: //查看信息点击事件

                // Opens the clause page above this one and hides the parent fragment; back undoes
                // both, since the transaction is on the back stack.
                AccidMedicalClauseFragment accidMedicalClauseFragment = new AccidMedicalClauseFragment();

                transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
                // Hides the AccidFragment hosting this page, so it does not show under the clause page.
                Fragment accidFragment = getParentFragment();
                transaction.add(R.id.content, accidMedicalClauseFragment);
                if (accidFragment != null) {
                    transaction.hide(accidFragment);
                }
                transaction.show(accidMedicalClauseFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                break;
            default:
                break;
        }

    }

    /**
     * Sends a GET with the resource number, the current milliseconds as "time" so each request
     * differs, and the apply type; results only update fields, and nothing is returned.
     */
    public void isQualification(String resNo, String type) {
        StringParams params = new StringParams();
        params.put("resNo", resNo);
        params.put("time", System.currentTimeMillis() + "");
        params.put("applyType", type);//0意外伤害保障金
        UrlRequestUtils.get(MainActivity.main, PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_INTEGRAL_INFO_LIST), params,
                new ServiceCallback() {
                    @Override
                    public void onSuccess(String json) {

                        try {
                            JSONObject jsonObject = JSON.parseObject(json);
                            if (jsonObject != null) {
                                JSONArray result = jsonObject.getJSONArray("data");
                                if (jsonObject != null && jsonObject.containsKey("retCode")) {
                                    Object codeObject = jsonObject.get("retCode");
                                    // The code is compared as text, so a numeric 200 or the string
                                    // "200" both count as success.
                                    if (!StringUtils.isEmpty(String.valueOf(codeObject))
                                            && "200".equals(String.valueOf(codeObject))) {//成功的返回码
                                        // A missing data array leaves all qualification fields at
                                        // their previous values.
                                        if (result != null && !StringUtils.isEmpty(result.toString())) {
                                            List<AccidBean> mList = FastJsonUtils.getBeanList(result.toString(), AccidBean.class);
                                            // Only the first bean of the data array is used. An
                                            // empty array makes get(0) throw, which the catch
                                            // below swallows after clearing the qualification
                                            // flag.
                                            accidBean = mList.get(0);
                                            if (accidBean != null) {
                                                // welfareType 1 clears the flag but leaves
                                                // daiBaozhangNo and daiBaozhangName from earlier;
                                                // submit still rejects because the flag is false.
                                                if (accidBean.getWelfareType().intValue() == 1) {
                                                    daiBaozhangQualification = false;
                                                } else {
                                                    daiBaozhangQualification = true;
                                                    daiBaozhangNo = resNo;
                                                    daiBaozhangName = accidBean.getCustName();
                                                }

                                                if (!StringUtils.isEmpty(accidBean.getFailureDate())) {
                                                    // The failure date is read as epoch milliseconds,
                                                    // and the start picker's maximum becomes the earlier
                                                    // of that time and now. A value that is not a number
                                                    // throws, and the catch then clears the flag that
                                                    // was just set.
                                                    long failureDateTime = Long.parseLong(accidBean.getFailureDate());
                                                    long currentTimeMillis = System.currentTimeMillis();
                                                    diaStart.getDatePicker().setMaxDate(failureDateTime >= currentTimeMillis ? currentTimeMillis : failureDateTime);
                                                }
                                            }

                                        }
                                    } else {//查询传参失败调用
                                        // Non-200 replies keep the previous qualification flag;
                                        // only msg is replaced and shown in a dialog.
                                        msg = jsonObject.getString("msg");
                                        showMessageDialog(msg);
                                    }
                                } else {
                                    // A reply without retCode only shows its msg as a toast.
                                    ViewInject.toast(jsonObject.getString("msg"));
                                }
                            }
                        } catch (Exception e) {
                            daiBaozhangQualification = false;
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Network failure is only logged; the qualification fields keep their
                        // previous values.
                        HSLoger.systemOutLog("msg--------------->" + msg);
                    }
                });
    }

    /**
     * One-button dialog showing msg as its title; the button only closes it.
     */
    private void showMessageDialog(String msg) {

        final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);  //启动轻量级提示框的创建
        dialog.setTitle(msg);
        dialog.setSingleButtonClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });
        dialog.show();
    }

    /**
     * Keeps exactly one box checked. CompoundButton notifies only on a real change, so the nested
     * calls stop after one step. For example, checking type2 while type1 is on: setting type2 true
     * changes nothing, setting type1 false calls this listener for type1, whose setters match the
     * current states, and then both calls update the visibility.
     */
    CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_secturity_type1:
                    cbAccidentCover.setChecked(isChecked);
                    cbDeathBenefit.setChecked(isChecked ? false : true);
                    break;

                case R.id.cb_secturity_type2:
                    cbDeathBenefit.setChecked(isChecked);
                    cbAccidentCover.setChecked(isChecked ? false : true);
                    break;
                default:
                    break;
            }

            // The death option shows the panel with the number, name and dates, and hides
            // llNoApply; the self option does the opposite.
            if (cbDeathBenefit.isChecked()) {
                llDie.setVisibility(View.VISIBLE);
                llNoApply.setVisibility(View.GONE);
            } else {
                llDie.setVisibility(View.GONE);
                llNoApply.setVisibility(View.VISIBLE);
            }

        }
    };

}
