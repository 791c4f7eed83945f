/*
 * Shows the first-application form for a medical subsidy and checks it before handing it on.
 * initData reads the stored user. Unless the certificate type is "3", it asks the server whether
 * the user qualifies, and the answer sets butieQualification, the tip texts and the date range the
 * two pickers allow. initWidget builds the five-row table (card number, start date, end date,
 * city, hospital), the two date dialogs, and watchers on the city and hospital fields that undo
 * emoji input. On submit, widgetClick runs the stored user flags and the form values through a
 * fixed chain of checks and stops at the first failing one with a toast; when every check passes,
 * it passes the values in a Bundle to HsxtMedicalSubsidySubRecFragment.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.MedicalSubsidyBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 类描述：
 * <p>
 * 专享-专享申请-福利-公医补-首次申请
 * <p>
 */
public class HsxtMedicalSubsidyRecFragment extends HSBaseFragment {

    public static final String HSXTMEDICALSUBSIDYRECFRAGMENT = "HSXTMEDICALSUBSIDYRECFRAGMENT";

    @BindView(id = R.id.ll_tips)
    private LinearLayout llTips;//首次申请提示语

    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(click = true, id = R.id.tv_explain)
    private TextView tvExplan;//说明

    @BindView(id = R.id.tv_noApply)
    private TextView tvTips;

    @BindView(click = true, id = R.id.bt_submit_now)
    private Button btSubmit;//立即申请按钮

    @BindView(id = R.id.tv_noApply02)
    private TextView tv_noApply02;

    @BindView(id = R.id.ll_noApply02)
    private LinearLayout ll_noApply02;

    @BindView(id = R.id.tv_noApply03)
    private TextView tv_noApply03;

    @BindView(id = R.id.ll_noApply03)
    private LinearLayout ll_noApply03;

    @BindView(id = R.id.tv_noApply04)
    private TextView tv_noApply04;

    @BindView(id = R.id.ll_noApply04)
    private LinearLayout ll_noApply04;

    @BindView(id = R.id.tv_noApply05)
    private TextView tv_noApply05;

    @BindView(id = R.id.ll_noApply05)
    private LinearLayout ll_noApply05;

    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    /**
     * Selection end recorded by whichever of the two watchers last saw a change while not
     * resetting.
     */
    private int cursorPos;//光标开始位置
    /**
     * Full field text captured just before a change. The city and hospital watchers share it and
     * restore their field from it when the inserted text holds an emoji.
     */
    private String inputAfterText;//输入表情之前的文本
    /**
     * One-shot guard for the city field. It is set just before the watcher writes the old text
     * back, so the change caused by that write is skipped once, and then it is cleared.
     */
    private boolean resetText_city;
    /**
     * The same one-shot guard for the hospital field, kept apart so one field's reset cannot
     * swallow a check on the other.
     */
    private boolean resetText_hospital;

    /**
     * Fetched again before each dialog is built, so both dialogs open on the current day.
     */
    private Calendar c = null;
    private DatePickerDialog diaStart;//开始时间
    private DatePickerDialog diaEnd;//结束时间

    String code = "";

    /**
     * Looked up from the host activity in initData. Both screen transitions in widgetClick use it,
     * so initData must have run before any tap.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    private HsxtHomeRecFragment fragment;

    public HsxtMedicalSubsidyRecFragment() {
    }

    public HsxtMedicalSubsidyRecFragment(HsxtHomeRecFragment fragment) {
        // Keeps the given home fragment. The no-argument constructor leaves this field null.
        this.fragment = fragment;
    }

    private String phoneBind = "";
    private String isAuth = "";

    private String typeNo = "";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hsxt_welfare_medicalsubsidy, null);
    }

    private String sTime = "";

    @Override
    protected void initData() {
        super.initData();

        // When no user is stored, only the fragment manager lookup below runs. The flags stay
        // empty strings, no query is sent and butieQualification stays false, so submit stops at
        // the qualification check.
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            phoneBind = user.getIsAuthMobile();
            isAuth = user.getIsRealnameAuth();
            typeNo = user.getCreType();
            // Certificate type "3" skips the server query altogether. Only the main tip is shown,
            // rows 2 to 5 of the tips are hidden, and submit rejects this type before any other
            // check.
            if (!StringUtils.isEmpty(typeNo) && typeNo.equals("3")) {
                tvTips.setText(resources.getString(R.string.medicalsubsidy_tips));
                ll_noApply05.setVisibility(View.GONE);
                ll_noApply04.setVisibility(View.GONE);
                ll_noApply03.setVisibility(View.GONE);
                ll_noApply02.setVisibility(View.GONE);
            } else {
                // Passing "1" makes isQualification send applyType 1.
                isQualification(user.getResNo(), "1");
            }
        }

        fragmentManager = getActivity().getSupportFragmentManager();
    }

    /**
     * Set only by the qualification callback. Submit refuses to continue until it is true.
     */
    private boolean butieQualification = false;//是否有补贴资格
    private MedicalSubsidyBean msBean = null;

    /**
     * 检查用户的补贴资格
     */
    public void isQualification(String resNo, final String type) {
        StringParams params = new StringParams();
        params.put("resNo", resNo);
        params.put("time", System.currentTimeMillis() + "");
        // Only "0" sends applyType 0; any other type string sends 1.
        if (type.equals("0")) {
            params.put("applyType", "0");
        } else {
            params.put("applyType", "1");
        }
        UrlRequestUtils.get(getActivity(), PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_CHECK_WELFAREQUALIFY), params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    System.out.println("UrlRequestUtils json = " + json);
                    JSONObject jsonObject = JSON.parseObject(json);

                    if (jsonObject != null && jsonObject.containsKey("retCode")) {
                        Object codeObject = jsonObject.get("retCode");
                        // retCode is compared as text, so a numeric 200 and the string "200" both
                        // pass. Any other code leaves the tips and butieQualification as they
                        // were.
                        if (!StringUtils.isEmpty(String.valueOf(codeObject)) && "200".equals(String.valueOf(codeObject))) {
                            String resData = jsonObject.getString("data");
                            System.out.println("resData = " + resData);
                            // Empty data skips the parse and ends in the unqualified branch below.
                            if (!StringUtils.isEmpty(resData)) {
                                msBean = JSON.parseObject(resData, MedicalSubsidyBean.class);

                                // The user qualifies only when isvalid equals 1 and welfareType is
                                // "1". Then the tips switch to the qualified wording and the fifth
                                // tip row is hidden.
                                if (msBean != null && 1 == msBean.getIsvalid() && msBean.getWelfareType().equals("1")) {
                                    butieQualification = true;
                                    tvTips.setText(resources.getString(R.string.medicalSubsidy_tips_person01));
                                    tv_noApply02.setText(resources.getString(R.string.medicalSubsidy_tips_person02));
                                    tv_noApply03.setText(resources.getString(R.string.medicalSubsidy_tips_person03));
                                    tv_noApply04.setText(resources.getString(R.string.medicalSubsidy_tips_person04));
                                    ll_noApply05.setVisibility(View.GONE);

                                    // Only a qualified bean with a parsable effect date returns
                                    // early. If the effect date is empty or fails to parse,
                                    // control falls through to the unqualified branch below, which
                                    // sets the flag back to false.
                                    if (!StringUtils.isEmpty(msBean.getEffectDate())) {
                                        try {
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            Date date = sdf.parse(msBean.getEffectDate());
                                            // Uses the dialogs built in initWidget. Both pickers
                                            // are bounded from the effect date, parsed as local
                                            // midnight, up to the moment of the response.
                                            DatePicker datePicker = diaStart.getDatePicker();
                                            datePicker.setMinDate(date.getTime());
                                            datePicker.setMaxDate(System.currentTimeMillis());
                                            DatePicker dateEndPicker = diaEnd.getDatePicker();
                                            dateEndPicker.setMinDate(date.getTime());
                                            dateEndPicker.setMaxDate(System.currentTimeMillis());
                                            // Returning here is what keeps butieQualification true
                                            // and the qualified tips in place.
                                            return;
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            // Reached for empty data, an unqualified bean, or a qualified bean
                            // without a usable effect date.
                            butieQualification = false;
                            // The texts are written only while the fragment is still attached,
                            // since the response can arrive after it has left.
                            if (HsxtMedicalSubsidyRecFragment.this.isAdded()) {
                                tvTips.setText(resources.getString(R.string.no_medicalSubsidy_tips01));
                                tv_noApply02.setText(resources.getString(R.string.no_medicalSubsidy_tips02));
                                tv_noApply03.setText(resources.getString(R.string.no_medicalSubsidy_tips03));
                                tv_noApply04.setText(resources.getString(R.string.no_medicalSubsidy_tips04));
                                tv_noApply05.setText(resources.getString(R.string.no_medicalSubsidy_tips05));
                            }
                        }

                    } else {
                        // Reached when the body is not a JSON object or has no retCode. The
                        // unqualified tips are set without the attach check, and
                        // butieQualification keeps its previous value.
                        tvTips.setText(resources.getString(R.string.no_medicalSubsidy_tips01));
                        tv_noApply02.setText(resources.getString(R.string.no_medicalSubsidy_tips02));
                        tv_noApply03.setText(resources.getString(R.string.no_medicalSubsidy_tips03));
                        tv_noApply04.setText(resources.getString(R.string.no_medicalSubsidy_tips04));
                        tv_noApply05.setText(resources.getString(R.string.no_medicalSubsidy_tips05));
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed request is only logged. butieQualification keeps its value, which is
                // false unless an earlier response set it.
                HSLoger.systemOutLog("msg--------------->" + msg);
            }
        });
    }

    @Override
    protected void initWidget(View contentView) {
        tvTitle.setText(resources.getString(R.string.medicalSubsidy));//设置标题
        c = Calendar.getInstance();//初始化Calendar日历对象
        diaStart = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {

                // DatePicker months start at 0, so the month+1 value is padded when the raw month
                // is below 9. Raw month 8 gives "09", raw month 9 gives "10", and day 5 gives
                // "05".
                int m = month + 1;
                String startMonth = "";
                if (month < 9) {
                    startMonth = "0" + m;
                } else {
                    startMonth = "" + m;
                }
                String day = "";
                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                } else {
                    day = "" + dayOfMonth;
                }
                String strDate = year + "-"
                        + startMonth + "-" + day;
                // The chosen start date goes into row 1's middle text, which is where submit reads
                // it back.
                hsTableView.setText(R.id.tv_middle, 1, strDate);
            }
        },
                c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH) // 传入天数
        );
        // The back key cannot dismiss the dialog, so it closes only through its own buttons.
        diaStart.setCancelable(false);

        c = Calendar.getInstance();//初始化Calendar日历对象
        diaEnd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {

                int m = month + 1;
                String startMonth = "";
                if (month < 9) {
                    startMonth = "0" + m;
                } else {
                    startMonth = "" + m;
                }
                String day = "";
                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                } else {
                    day = "" + dayOfMonth;
                }
                String strDate = year + "-"
                        + startMonth + "-" + day;
                // The chosen end date goes into row 2's middle text, which is read as endD on
                // submit.
                hsTableView.setText(R.id.tv_middle, 2, strDate);
            }
        },
                c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH) // 传入天数
        );
        diaEnd.setCancelable(false);

        //公医补内容的列表
        hsTableView.addTableItem(0, -1, resources.getString(R.string.medicare_number),
                resources.getString(R.string.input_medical_card_number), true, InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // Row indexes 0 to 4 set here are the keys used by every later getText, getEditObject,
        // getTextViewObject and setClickListener call.
        hsTableView.addTableItem(1, resources.getString(R.string.medical_start_date2), "", R.color.content_font_color, false, R.drawable.drop_down_arrow, false, true);
        hsTableView.addTableItem(2, resources.getString(R.string.medical_end_date2), "", R.color.content_font_color, false, R.drawable.drop_down_arrow, false, true);
        hsTableView.addTableItem(3, -1, resources.getString(R.string.local_city),
                resources.getString(R.string.please_input_city), true, InputType.TYPE_CLASS_TEXT, 20);
        hsTableView.addTableItem(4, -1, resources.getString(R.string.local_hospital),
                resources.getString(R.string.input_local_hospital), true);
        // The row views are looked up only after commit.
        hsTableView.commit();

        //给对应的TextView赋值
        hsTableView.getTextViewObject(R.id.tv_left, 1).setText(Html.fromHtml(resources.getString(R.string.medical_start_date2)));
        // Together with the row-1 line above, this sets the labels of rows 1 to 4 again through
        // Html.fromHtml, so markup inside those string resources is rendered rather than shown as
        // raw text.
        hsTableView.getTextViewObject(R.id.tv_left, 2).setText(Html.fromHtml(resources.getString(R.string.medical_end_date2)));
        hsTableView.getTextViewObject(R.id.tv_left, 3).setText(Html.fromHtml(resources.getString(R.string.local_city)));
        hsTableView.getTextViewObject(R.id.tv_left, 4).setText(Html.fromHtml(resources.getString(R.string.local_hospital)));

        // setFilters replaces the field's existing filter array, so the city is capped at 5
        // characters here.
        hsTableView.getEditObject(3).setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(5)});       //城市

        // The hospital is capped at 40 characters. Submit also requires at least 2.
        hsTableView.getEditObject(4).setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(40)});      //医院

        // The watcher snapshots the text before each change, checks the inserted slice for emoji,
        // and writes the snapshot back on a hit. That write re-enters this watcher, and the
        // resetText_city flag absorbs it.
        hsTableView.getEditObject(3).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // The snapshot is skipped while a reset is running, so the text being restored is
                // not overwritten by the restore itself.
                if (!resetText_city) {
                    cursorPos = hsTableView.getEditObject(3).getSelectionEnd();
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {
                    if (!resetText_city) {
                        // Only insertions of two or more chars are checked. A character above
                        // 0xFFFF takes two chars, so it reaches the check. The inserted text is
                        // read from the start of the change. Any exception is
                        // swallowed, and the text then stays as typed.
                        if (count >= 2) {//表情符号的字符长度最小为2
                            // The slice holds only the new characters. For example, pasting two
                            // characters at index 3 checks the characters at indexes 3 and 4.
                            CharSequence input = s.subSequence(start, start + count);
                            if (containsEmoji(input.toString())) {
                                // The flag must be set before setText, because setText calls
                                // straight back into this watcher.
                                resetText_city = true;
                                Toast.makeText(getActivity(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                                //是表情符号就将文本还原为输入表情符号之前的内容
                                hsTableView.getEditObject(3).setText(inputAfterText);
                                // After the restore, the cursor is moved to the end of the
                                // restored text.
                                CharSequence text = hsTableView.getEditObject(3).getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    } else {
                        // The re-entrant call made by setText lands here and clears the flag, so
                        // the next real edit is checked again.
                        resetText_city = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirrors the city watcher for row 4 and uses its own resetText_hospital flag, while
        // sharing the same snapshot fields.
        hsTableView.getEditObject(4).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (!resetText_hospital) {
                    cursorPos = hsTableView.getEditObject(4).getSelectionEnd();
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {
                    if (!resetText_hospital) {
                        // As in the city watcher, single-character insertions are never checked.
                        if (count >= 2) {//表情符号的字符长度最小为2
                            CharSequence input = s.subSequence(start, start + count);
                            if (containsEmoji(input.toString())) {
                                resetText_hospital = true;
                                Toast.makeText(getActivity(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                                //是表情符号就将文本还原为输入表情符号之前的内容
                                hsTableView.getEditObject(4).setText(inputAfterText);
                                CharSequence text = hsTableView.getEditObject(4).getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    } else {
                        resetText_hospital = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The card number is capped at 20 characters. Submit rejects a non-empty value shorter
        // than 6.
        hsTableView.getEditObject(0).setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20)});

        // Tapping row 1 opens the start dialog, and the dialog's listener writes the picked date
        // back into the row.
        hsTableView.setClickListener(R.id.itemContainer, 1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                diaStart.show();

            }
        });

        hsTableView.setClickListener(R.id.itemContainer, 2, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                diaEnd.show();

            }
        });
    }

    /**
     * 检测Emoji表情
     *
     * @param source 待检测的文本
     * @return 是否包含emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Scans UTF-16 chars one at a time and returns true at the first char outside the allowed
        // set. An empty string returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断单个字符是否在普通字符范围内，不在范围内的视为Emoji表情
     *
     * @param codePoint 比较的单个字符
     * @return 是否是普通字符
     */
    private static boolean isEmojiCharacter(int codePoint) {
        // Returns true for allowed chars. A char can hold at most 0xFFFF, so the last range never
        // matches here. Surrogate halves (0xD800 to 0xDFFF), control chars such as 0x1 to 0x8, and
        // 0xFFFE and 0xFFFF all return false, so any character above 0xFFFF, which is stored as a
        // surrogate pair, counts as an emoji.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back://点击返回键关闭该界面
                // The back icon pops the activity's back stack through Utils.
                Utils.popBackStack(getActivity());
                break;
            case R.id.tv_explain://说明，点击跳转到说明界面
                // The info page is added on top without hiding this fragment and goes onto the
                // back stack, so back returns here.
                MedicalSubsidyInfoFragment medicalSubsidyInfoFragment = new MedicalSubsidyInfoFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
                transaction.add(R.id.content, medicalSubsidyInfoFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                break;
            case R.id.bt_submit_now://点击跳转到下一步
                //保存输入框中的内容到变量中
                String number = hsTableView.getText(R.id.et_right, 0);
                // All five values are read before any check. Rows 0, 3 and 4 come from their edit
                // texts and rows 1 and 2 from the middle text. City and hospital also pass through
                // Utils.changeComma.
                String startD = hsTableView.getText(R.id.tv_middle, 1);
                String endD = hsTableView.getText(R.id.tv_middle, 2);
                String city = Utils.changeComma((hsTableView.getText(R.id.et_right, 3)));
                String hospital = Utils.changeComma((hsTableView.getText(R.id.et_right, 4)));
                //证件类型为3的用户不能申请“公医补”
                if ("3".equals(typeNo)) {
                    // The checks run in this order: certificate type, qualification, phone
                    // binding, real-name status, card number, dates, city, then hospital. The
                    // first failure toasts and stops.
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.medicalsubsidy_tips));
                    }
                    return;
                }
                //判断用户是否有资格申请“公医补”
                if (!butieQualification) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.no_medicalSubsidy_tips01_rec));
                    }

                    return;
                }
                //判断用户是否绑定电话
                if (phoneBind.equals("0")) {
                    // An isAuthMobile value of "0" blocks submit. Any other value, including an
                    // empty one, passes.
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.bind_phone_frist));
                    }
                    return;
                }
                //判断用户实名认证状态
                if (isAuth.equals("1")) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.can_not_apply_medicalSubsidy2));
                    }
                    return;
                }
                // Real-name statuses "1" and "2" each block with their own message. Any other
                // value passes.
                if (isAuth.equals("2")) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.can_not_apply_medicalSubsidy3));
                    }
                    return;
                }

                // The card number is optional. An empty value passes, and lengths 1 to 5 are
                // rejected.
                if (!StringUtils.isEmpty(number)) {
                    if (number.length() < 6) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.error_number_heal));
                        }
                        return;
                    }
                }

                //判断用户是否选择了开始和结束时间
                if (!StringUtils.isEmpty(startD) && !StringUtils.isEmpty(endD)) {
                    // Each date is parsed and formatted again as yyyy-MM-dd. Text the dialogs
                    // wrote comes back unchanged. Unparsable text becomes an empty string, which
                    // getLongTime then turns into 0.
                    String startDate = FormatDate(startD);
                    String endDate = FormatDate(endD);

                    // now includes the time of day, while the dates parse to local midnight, so
                    // today's date is accepted as a start or end date.
                    long now = System.currentTimeMillis();
                    long startTime = getLongTime(startDate);
                    long endTime = getLongTime(endDate);

                    // An empty sTime is treated as "0", which makes the lower bound 0.
                    // Long.parseLong throws on any non-numeric text.
                    if (StringUtils.isEmpty(sTime)) {
                        sTime = "0";
                    }

                    long vTime = Long.parseLong(sTime);
                    // The rejection message shows the lower bound formatted back as yyyy-MM-dd.
                    if (startTime < vTime) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.subsidy_start_time) + sdf.format(new Date(vTime)) + "," + resources.getString(R.string.apply_morethan_time));
                        }
                        return;
                    }

                    //判断开始时间是否大于当前时间
                    if (startTime > now) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.start_time_overtoday));
                        }
                        return;
                    }
                    //判断结束时间是否大于当前时间
                    if (endTime > now) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.end_time_overtoday));
                        }
                        return;
                    }
                    //判断开始时间是否大于结束时间
                    if (startTime > endTime) {
                        // Only a start date strictly after the end date is rejected, so a
                        // single-day range passes.
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.st_over_et));
                        }
                        return;
                    }
                    //判断是否输入了城市
                    if (StringUtils.isEmpty(city)) {
                        if (isAdded()) {
                            ViewInject.toast(getString(R.string.hsxt_enter_your_city));
                        }
                        return;
                    }
                    //判断是否输入了医院
                    if (StringUtils.isEmpty(hospital)) {
                        if (isAdded()) {
                            // An empty hospital toasts and then reaches the break at the end of
                            // the case, so no transition happens.
                            ViewInject.toast(getString(R.string.input_hospital));
                        }
                    } else if (hospital.length() < 2) {
                        if (isAdded()) {
                            // A one-character hospital name is rejected.
                            ViewInject.toast(getString(R.string.hsxt_enter_your_own_hospital2));
                        }
                        return;
                    } else {
                        //将数据打包，跳转到下一个界面
                        HsxtMedicalSubsidySubRecFragment hsxtMedicalSubsidySubRecFragment = new HsxtMedicalSubsidySubRecFragment();
                        Bundle bundle = new Bundle();
                        // The next fragment receives the form under these keys. The dates are the
                        // normalised yyyy-MM-dd strings.
                        bundle.putString("number", number);
                        bundle.putString("startDate", startDate);
                        bundle.putString("endDate", endDate);
                        bundle.putString("city", city);
                        bundle.putString("hospital", hospital);
                        hsxtMedicalSubsidySubRecFragment.setArguments(bundle);
                        transaction = fragmentManager.beginTransaction();
                        transaction.setCustomAnimations(
                                R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
                        transaction.add(R.id.content, hsxtMedicalSubsidySubRecFragment, "HSXTMEDICALSUBSIDYSUBRECFRAGMENT");
                        // This fragment is hidden rather than removed, and the transaction goes
                        // onto the back stack, so back shows the form again with its entries.
                        transaction.hide(HsxtMedicalSubsidyRecFragment.this);
                        transaction.show(hsxtMedicalSubsidySubRecFragment);
                        transaction.addToBackStack(null);
                        // commitAllowingStateLoss lets the commit go through even after the
                        // activity has saved its state; in that case the transaction is not kept
                        // if the activity is restored.
                        transaction.commitAllowingStateLoss();
                    }
                } else {
                    //判断是否输入了开始时间
                    if (StringUtils.isEmpty(startD)) {
                        // Reached when at least one date is empty. The start date is checked
                        // first, so only one message is shown.
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.chose_heal_time));
                        }
                        return;
                    }
                    //判断是否输入了结束时间
                    if (StringUtils.isEmpty(endD)) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.chose_heal_end_time));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 将日期规范化为"yyyy-MM-dd"格式，解析失败时返回空串
     */
    @SuppressLint("SimpleDateFormat")
    private String FormatDate(String text) {
        // Lenient parsing lets unpadded text such as "…-9-5" come back as "…-09-05". On failure
        // the empty string is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String formatted = "";
        try {
            Date date = sdf.parse(text);
            formatted = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatted;
    }

    /**
     * 获取时间戳
     */
    @SuppressLint("SimpleDateFormat")
    public long getLongTime(String startDate) {

        // Returns the local-midnight epoch milliseconds of a yyyy-MM-dd date, or 0 when parsing
        // fails.
        long time = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(startDate);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
}
