/*
 * Shows a real-name verification form whose fields depend on the certificate type returned by the
 * server, checks what the user enters and hands the values to the submit page. initWidget picks
 * one of two layouts by isRealName and starts getRealNameInfo, whose success callback calls
 * setInfo. setInfo stores the name, type and number, fills the read-only registration table and
 * builds the editable table through one of three initView methods. Those methods wire rows to the
 * gender popup, the nationality chooser and showDatePickerDialog; the chosen nationality comes
 * back through EventBus into onEventMainThread. On the next button, startNextFragment reads the
 * rows by fixed index, validates them in order, packs a Bundle and adds the submit fragment, so
 * the row indices in each initView method and in startNextFragment must stay in step.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 实名认证中间界面:验证实名信息
 */
@SuppressLint("ResourceAsColor")
public class HsxtRealNameAuthRecFragment extends HSBaseFragment {


    private String[] sextype;
    /**
     * Screen width in pixels, read in initData; showPopupWindow sizes and offsets the gender popup
     * from it.
     */
    public int width;
    public int height;
    @BindView(id = R.id.et_words)
    private EditText etWords;

    @BindView(id = R.id.tv_words_count)
    private TextView TvWordsCount;

    /**
     * Text of row 0 of the editable table, read each time showPopupWindow runs and used to
     * highlight the gender already chosen.
     */
    private String text;

    /**
     * Built anew by every showPopupWindow call that gets past its showing check; the option rows,
     * the arrow area and onPause dismiss it.
     */
    private PopupWindow pw;// PopupWindow 对象
    @BindView(id = R.id.hs_reg_tableview)
    private HSTableView hsRegTableview;

    @BindView(id = R.id.hs_auth_tableview)
    private HSTableView hsAuthTableview;//中间弹性表格控件
    /**
     * Certificate type labels from resources; setInfo maps type "1", type "2" and any other
     * non-empty type to entries 0, 1 and 2.
     */
    private String[] papertype;
    //保存页面信息使用到的字段
    private String realName;
    /**
     * These fields are filled by setInfo from the server reply (name, entity name, number, type
     * and type label) or by startNextFragment from the form (validity, address, message, issuer),
     * and all of them feed the Bundle for the submit page.
     */
    private String entName;
    private String cerNo;
    private String cerType;
    private String cerTypeName;
    private String sex;
    private String validDate;
    private String birthAddr;
    private String words;
    private String licenceIssuing;
    /**
     * countryNo and countryName are set only by onEventMainThread; a non-empty countryNo shows
     * that a nationality has been picked, and the nationality row then passes the shown name on to
     * the chooser.
     */
    private String countryNo;
    private String countryName;


    @BindView(id = R.id.hsscrollview)
    private HSScrollView hsScrollView;      //最外层ScrollView

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;


    @BindView(id = R.id.gender_tv_right)
    private TextView gender_tv_right;
    @BindView(id = R.id.ll_auth)
    private LinearLayout llAuth;
    @BindView(id = R.id.ll_reg)
    private LinearLayout llReg;

    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;                   //返回按钮

    /**
     * ivBack and btNext are bound with click enabled, so taps on them arrive in widgetClick.
     */
    @BindView(click = true, id = R.id.bt_next)
    private Button btNext;                      //下一步
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * 用于接受页面传递过来的数据的判断
     */
    private boolean isRealName = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against a
        // container.
        return inflater.inflate(R.layout.hsxt_real_name_auth_fragment_rec,
                null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        super.initData();

        //把当前页面放入到栈中进行管理
        BaseApplication.instance.getListFragments().add(this);
        // This stored user is read here and again in getRealNameInfo, which is the only place that
        // uses it.
        user = (User) Utils.getObjectFromPreferences();
        //获取窗口管理类
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // 将软键盘设置成为adjustPan
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        fragmentManager = getActivity().getSupportFragmentManager();
        //获取页面传递过来的数据
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments, or arguments without the flag, leave isRealName false, and
            // initWidget then shows the registration-and-authentication layout.
            isRealName = bundle.getBoolean("isRealName");
        }

        // Only width is read elsewhere, by showPopupWindow; both values are raw display pixels.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        if (isAdded()) {
            sextype = resources.getStringArray(R.array.hsxt_person_sex);
            papertype = resources.getStringArray(R.array.hsxt_person_paper_type);
        }
        Utils.saveObjectToPreferences(PersonHsxtConfig.PICTURE, null);
        Utils.getSamplePicture(getActivity());
        // The isRegistered guard keeps a repeated initData from registering a second time, which
        // EventBus refuses with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void initWidget(View parentView) {
        super.initWidget(parentView);
        // 点击页面其他位置时让ScrollView获取焦点并隐藏软键盘
        hsScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Making the scroll view focusable and giving it focus pulls focus out of the
                // message field before the keyboard is hidden.
                hsScrollView.setFocusable(true);
                hsScrollView.setFocusableInTouchMode(true);
                hsScrollView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etWords.getWindowToken(), 0);
                // Returning false leaves the event unconsumed, so the scroll view's own touch
                // handling, including scrolling, still runs.
                return false;
            }
        });
        // The authentication flag shows llAuth and hides llReg; without it the reverse layout is
        // shown, under a different title.
        if (isRealName) {
            llAuth.setVisibility(View.VISIBLE);
            llReg.setVisibility(View.GONE);
            if (isAdded()) {
                tvTitle.setText(resources.getString(R.string.real_name_authentication));
            }
        } else {
            if (isAdded()) {
                tvTitle.setText(resources.getString(R.string.person_real_name_reg_and_att));
            }
            llAuth.setVisibility(View.GONE);
            llReg.setVisibility(View.VISIBLE);
        }
        // The editable table stays empty until this request succeeds and setInfo builds it.
        getRealNameInfo();
    }

    ImageView rightImageView;

    /**
     * 设置选择性别的弹出框
     */
    private void showPopupWindow() {
        // Returns early while the popup is on screen, so repeated taps do not stack a second
        // popup.
        if (pw != null) {
            if (pw.isShowing()) {
                return;
            }
        }
        // Captured before the popup is built so the option matching the row can be coloured as
        // selected.
        text = hsAuthTableview.getText(R.id.tv_middle, 0);
        if (isAdded()) {
            View view = View.inflate(getActivity(),
                    R.layout.im_gender_selected, null);
            TextView gender_male = (TextView) view.findViewById(R.id.gender_male);
            TextView gender_girl = (TextView) view.findViewById(R.id.gender_girl);
            RelativeLayout rlUpArrow = (RelativeLayout) view.findViewById(R.id.rlUpArrow);


            // Width is two thirds of the screen using integer division: on a 1080 px screen 1080 /
            // 3 * 2 = 720 px.
            pw = new PopupWindow(view, width / 3 * 2,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background together with outside touch lets a tap outside the popup
            // dismiss it.
            pw.setOutsideTouchable(true);
            pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // When the row still shows its hint, neither branch runs and both options keep their
            // layout colours.
            if (text.equals(gender_male.getText().toString().trim())) {
                gender_male.setTextColor(resources.getColor(R.color.red_select));
                gender_girl.setTextColor(resources.getColor(R.color.tips));
            } else if (text.equals(gender_girl.getText().toString().trim())) {
                gender_male.setTextColor(resources.getColor(R.color.tips));
                gender_girl.setTextColor(resources.getColor(R.color.red_select));
            }
            gender_male.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the label into row 0, which startNextFragment later compares with the
                    // male and female strings.
                    hsAuthTableview.setText(R.id.tv_middle, 0, gender_male.getText().toString().trim());
                    hsAuthTableview.setTextColor(R.id.tv_middle, 0, R.color.my_hushang_color);
                    pw.dismiss();
                }
            });

            gender_girl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hsAuthTableview.setText(R.id.tv_middle, 0, gender_girl.getText().toString().trim());
                    hsAuthTableview.setTextColor(R.id.tv_middle, 0, R.color.my_hushang_color);
                    pw.dismiss();
                }
            });
            rlUpArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pw != null && pw.isShowing()) {
                        pw.dismiss();
                    }
                }
            });
            // The x offset pushes the popup to the right edge: 1080 - 720 = 360 px on a 1080 px
            // screen; the y offset is 2 dp, which is 6 px at density 3.
            pw.showAsDropDown(gender_tv_right, width - pw.getWidth(), dp2px(getActivity(), 2));
        }

    }

    /**
     * 身份证
     */
    private void initViewIdCard() {
        //性别
        hsAuthTableview.addTableItem(0, resources.getString(R.string.person_sex), resources.getString(R.string.please_input_person_sex), R.color.group_manager_group_title, false, R.drawable.next, false, true);
        //国籍
        hsAuthTableview.addTableItem(1, resources.getString(R.string.nationality), resources.getString(R.string.choose_nationality), R.color.group_manager_group_title, false, R.drawable.next, false, true);
        //户籍
        hsAuthTableview.addTableItem(2, -1, resources.getString(R.string.permanent_address), resources.getString(R.string.input_permanent_address), true, 1, 1, -1);
        //职业
        hsAuthTableview.addTableItem(3, -1, resources.getString(R.string.professional), resources.getString(R.string.input_professional), true, 1, 1, -1);
        //证件有效期
        hsAuthTableview.addTableItem(4, true, R.drawable.hsec_box_selector, resources.getString(R.string.person_paper_validity), resources.getString(R.string.input_person_paper_validity), false, 1);
        //签发机关
        hsAuthTableview.addTableItem(5, -1, resources.getString(R.string.issuing_organ), resources.getString(R.string.input_issuing_organ), true, 1, 1, -1);
        // ID card rows: 0 gender, 1 nationality, 2 residence, 3 occupation, 4 validity date, 5
        // issuing authority; startNextFragment reads the same indices for type 1.
        hsAuthTableview.commit();
        rightImageView = hsAuthTableview.getRightImageView(0);
        //设置性别的点击事件
        hsAuthTableview.setClickListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();

            }
        });
        //国籍选中监听点击事件
        hsAuthTableview.setClickListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen country does not come back as an activity result; it arrives through
                // onEventMainThread.
                Intent intent = new Intent(getActivity(), ChooseNationalityRecDialogActivity.class);
                // The current name is passed only after a country has been picked, so the chooser
                // is never sent the hint text.
                if (!StringUtils.isEmpty(countryNo)) {
                    intent.putExtra("nationalName", hsAuthTableview.getText(R.id.tv_middle, 1));
                }
                startActivity(intent);
            }
        });

        // 设置限制的长度
        hsAuthTableview.getEditObject(2).setFilters(new InputFilter[]{new InputFilter.LengthFilter(128)});
        // These caps of 20, with the 128 cap on row 2, match the maximum lengths startNextFragment
        // checks for residence, occupation and issuer.
        hsAuthTableview.getEditObject(3).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        hsAuthTableview.getEditObject(5).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // 选择时间效验
        TextView etEnd = hsAuthTableview.getTextViewObject(R.id.tv_middle, 4);
        CheckBox cb = hsAuthTableview.getCheckBoxObject(R.id.cb_box, 4);
        if (isAdded()) {
            // The date cell starts in the hint colour; an accepted pick in showDatePickerDialog
            // switches it to the content colour.
            etEnd.setTextColor(resources.getColor(R.color.hint_font_color));
        }
        // Row 4 is the only date row in this layout, so the page-wide isLongTerm flag belongs to
        // it.
        showDatePickerDialog(etEnd, cb);
    }

    /**
     * 护照
     */
    private void initViewPassport() {
        //性别
        hsAuthTableview.addTableItem(0, resources.getString(R.string.person_sex), resources.getString(R.string.input_person_sex), R.color.default_line_color, false, R.drawable.next, false, true);
        //国籍
        hsAuthTableview.addTableItem(1, resources.getString(R.string.nationality), resources.getString(R.string.please_choose_nationality), R.color.default_line_color, false, R.drawable.next, false, true);
        //证件有效期
        hsAuthTableview.addTableItem(2, true, R.drawable.hsec_box_selector, resources.getString(R.string.person_paper_validity), resources.getString(R.string.input_person_paper_validity), false, 1);
        //出生地
        hsAuthTableview.addTableItem(3, -1, resources.getString(R.string.birth_addr), resources.getString(R.string.please_input_birth_addr), true, 1, 1, -1);
        //签发地
        hsAuthTableview.addTableItem(4, -1, resources.getString(R.string.issuing_addr), resources.getString(R.string.input_issuing_addr), true, 1, 1, -1);
        //签发机关
        hsAuthTableview.addTableItem(5, -1, resources.getString(R.string.issuing_org_name), resources.getString(R.string.input_issuing_org_name), true, 1, 1, -1);
        // Passport rows: 0 gender, 1 nationality, 2 validity date, 3 birthplace, 4 issuing place,
        // 5 issuing authority, matching the indices startNextFragment reads for type 2.
        hsAuthTableview.commit();
        rightImageView = hsAuthTableview.getRightImageView(0);

        // 性别的点击事件
        hsAuthTableview.setClickListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        //国籍选中监听点击事件
        hsAuthTableview.setClickListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到选择国家界面
                Intent intent = new Intent(getActivity(), ChooseNationalityRecDialogActivity.class);
                if (!StringUtils.isEmpty(countryNo)) {
                    intent.putExtra("nationalName", hsAuthTableview.getText(R.id.tv_middle, 1));
                }
                startActivity(intent);
            }
        });
        // 设置限制的长度
        hsAuthTableview.getEditObject(3).setFilters(new InputFilter[]{new InputFilter.LengthFilter(128)});
        // The caps of 40 and 20 on rows 4 and 5 are tighter than the 128 maximum startNextFragment
        // checks for these rows.
        hsAuthTableview.getEditObject(4).setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        hsAuthTableview.getEditObject(5).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // 选择时间效验
        TextView etEnd = hsAuthTableview.getTextViewObject(R.id.tv_middle, 2);
        if (isAdded()) {
            etEnd.setTextColor(resources.getColor(R.color.hint_font_color));
        }
        CheckBox cb = hsAuthTableview.getCheckBoxObject(R.id.cb_box, 2);
        // For type 2 showDatePickerDialog hides the long-term checkbox, so isLongTerm stays false
        // and a date has to be picked.
        showDatePickerDialog(etEnd, cb);
    }

    /**
     * 营业执照
     */
    private void initViewIdLicense() {
        // 企业注册地址
        hsAuthTableview.addTableItem(0, -1, resources.getString(R.string.company_register_addr), resources.getString(R.string.input_company_register_addr), true, 1, -1, -1);
        // 企业分类
        hsAuthTableview.addTableItem(1, -1, resources.getString(R.string.company_classify), resources.getString(R.string.input_company_classify), true, 1, -1, -1);
        // 营业执行成立日期/有效期
        hsAuthTableview.addTableItem(2, true, R.drawable.hsec_box_selector, resources.getString(R.string.company_build_date_validity), resources.getString(R.string.input_company_new_date), false, 1);
        // Licence rows: 0 registered address, 1 classification, 2 establishment date;
        // showDatePickerDialog hides the long-term checkbox on row 2 for type 3.
        hsAuthTableview.commit();

        // 设置限制的长度
        hsAuthTableview.getEditObject(0).setFilters(new InputFilter[]{new InputFilter.LengthFilter(128)});
        // The caps of 128 and 30 match the maximum lengths startNextFragment checks for address
        // and classification.
        hsAuthTableview.getEditObject(1).setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        // 选择时间效验
        TextView etEnd = hsAuthTableview.getTextViewObject(R.id.tv_middle, 2);
        CheckBox cb = hsAuthTableview.getCheckBoxObject(R.id.cb_box, 2);
        if (isAdded()) {
            etEnd.setTextColor(resources.getColor(R.color.hint_font_color));
        }
        showDatePickerDialog(etEnd, cb);
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            case R.id.bt_next:// 点击下一步到  验证实名信息页面
                startNextFragment();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initData; once the views are gone no event reaches
        // onEventMainThread, which writes into hsAuthTableview.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private User user;

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }


    // 在实名认证界面 点击国籍弹出国籍的选择信息的处理事件

    public void onEventMainThread(GyPersonEvent.GyChooseNationliyRec event) {
        // Runs on the main thread for each nationality event; startNextFragment reads the name
        // back from row 1, while countryNo goes into the Bundle from this field.
        countryName = event.getCountryName();
        countryNo = event.getCountryNo();
        hsAuthTableview.setText(R.id.tv_middle, 1, countryName);
        hsAuthTableview.setTextColor(R.id.tv_middle, 1, R.color.my_hushang_color);

    }

    /**
     * 时间控件
     */
    private boolean isLongTerm = false;

    /**
     * Wires one date row: the checkbox toggles the page-wide isLongTerm flag and hides the date
     * text, and a tap on the text opens a DatePickerDialog whose result is checked against the
     * current time. A single flag works only because each layout has exactly one date row.
     */
    private void showDatePickerDialog(TextView tvDate, CheckBox cbDate) {
        cbDate.setText(resources.getString(R.string.long_term));
        cbDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {// 如果点击的是长期有效
                    isLongTerm = true;
                    // INVISIBLE keeps the row's space; any earlier date text stays but is ignored,
                    // because startNextFragment sends the long-term literal while the flag is set.
                    tvDate.setVisibility(View.INVISIBLE);
                } else {// 如果点击的是自选有效
                    isLongTerm = false;
                    tvDate.setVisibility(View.VISIBLE);
                }
            }
        });
        //有效期隐藏长期有效
        if (cerType != null && (cerType.equals("3") || cerType.equals("2"))) {
            cbDate.setVisibility(View.GONE);
        }
        // The dialog opens on the date it was built with, not on the date of each later tap.
        Calendar calendar = Calendar.getInstance();
        final DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onDateSet(DatePicker view,
                                          int year,
                                          int monthOfYear,
                                          int dayOfMonth) {
                        // monthOfYear is zero based; with padding, year 2030, month 0 and day 5
                        // become 2030-01-05.
                        String month = String.format("%02d",
                                monthOfYear + 1);
                        String day = String.format("%02d", dayOfMonth);
                        String date = year + "-" + month + "-" + day;
                        // Parsing and formatting with the same pattern returns a valid string
                        // unchanged; a parse failure yields an empty string, which getLongTime
                        // turns into 0.
                        String startDate = FormatDate(date);
                        long now = System.currentTimeMillis();
                        long chooseTime = getLongTime(startDate);
                        // A licence holds an establishment date, which must not lie in the future;
                        // other types hold an expiry date, which must not lie in the past. The
                        // parsed value is local midnight, so picking today passes for a licence
                        // but fails for the others, because midnight is earlier than now.
                        if (cerType != null && cerType.equals("3")) {
                            if (chooseTime > now) {
                                if (isAdded()) {
                                    ViewInject.toast(resources.getString(R.string.input_right_time));
                                }
                                return;
                            }
                        } else {
                            if (chooseTime < now) {
                                if (isAdded()) {
                                    ViewInject.toast(resources.getString(R.string.input_right_time));
                                }
                                return;
                            }
                        }
                        // Only a date that passed the check is written into the row, and
                        // startNextFragment compares this text with the hint to see whether one
                        // was picked.
                        tvDate.setText(date);
                        if (isAdded()) {
                            tvDate.setTextColor(resources.getColor(R.color.content_font_color));
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH));
        tvDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
    }

    /**
     * 字符串转化成日期类型的格式转化
     *
     * @param dateText
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private String FormatDate(String dateText) {
        // 格式化日期
        SimpleDateFormat sdf
                = new SimpleDateFormat("yyyy-MM-dd");
        // On ParseException the empty initial string is returned.
        Date date = null;
        String str = "";
        try {
            date = sdf.parse(dateText);
            str = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 获取当前选择时间的毫秒值,用于判断选择的时间是否正确
     *
     * @param startDate
     * @return 返回一个毫秒值
     */
    @SuppressLint("SimpleDateFormat")
    public long getLongTime(String startDate) {
        // Stays 0 when parsing fails, which the date check treats as a moment long past.
        long millis = 0;
        SimpleDateFormat sdf
                = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            // SimpleDateFormat uses the default time zone, so the result is local midnight of the
            // given day.
            date = sdf.parse(startDate);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 验证证件类型,然后进行下一步操作
     */
    private void startNextFragment() {

        // A new submit fragment is built on each tap but added only when every check for the
        // current type passes.
        HsxtRealNameAuthSubmitRecFragment hsxtRealNameAuthSubmitRecFragment = new HsxtRealNameAuthSubmitRecFragment();
        Bundle bundle = new Bundle();
        // Type 1 (ID card): the locals text and countryName hide the fields of the same names and
        // hold the texts of rows 0 and 1.
        if (cerType != null && cerType.equals("1")) {
            String text = hsAuthTableview.getText(R.id.tv_middle, 0);
            String countryName = hsAuthTableview.getText(R.id.tv_middle, 1);
            // changeComma is applied to the free-text rows before they are checked and sent, so
            // the length checks below measure its result.
            birthAddr = Utils.changeComma(hsAuthTableview.getText(R.id.et_right, 2));
            String profession = Utils.changeComma(hsAuthTableview.getText(R.id.et_right, 3));
            validDate = hsAuthTableview.getText(R.id.tv_middle, 4);
            licenceIssuing = Utils.changeComma(hsAuthTableview.getText(R.id.et_right, 5));
            // The checks below stop at the first failure with a toast: gender, nationality,
            // residence empty and 2 to 128, occupation empty, 2 to 20 and allowed characters,
            // validity date, issuer 2 to 20, then message length.
            words = Utils.changeComma(etWords.getText().toString());
            //验证性别
            if (isAdded() && !resources.getString(R.string.male).equals(text)
                    && !resources.getString(R.string.female).equals(text)) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.input_person_sex));
                }
                return;
            } else if (countryName.equals("请选择国籍")) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.please_choose_nationality));
                }
                return;
                //验证户籍时候为空
            } else if (StringUtils.isEmpty(birthAddr)) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.census_length));
                }
                return;
                //验证户籍的长度
            } else if (birthAddr.length() < 2 || birthAddr.length() > 128) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.census_length_tip));
                }
                return;
            } else if (StringUtils.isEmpty(profession)) {
                ViewInject.toast(resources.getString(R.string.occupation_is_empty));
                return;
            }
            //验证职业的长度
            else if (profession.length() < 2 || profession.length() > 20) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.job_length));
                }
                return;
            } else if (!Utils.isChinessOrEnglishWord(profession)) {
                if (isAdded()) {
                    ViewInject.toast(getString(R.string.wrong_job));
                }
                return;
                //验证证件时间
            } else if (validDate.equals(resources.getString(R.string.input_person_paper_validity)) && !isLongTerm) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.credentials_time));
                }
                return;
                //验证签发机关的长度
            } else if (licenceIssuing.length() < 2 || licenceIssuing.length() > 20) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.auth_issuing_name));
                }
                return;
                //验证留言是否超过三百字
            } else if (!StringUtils.isEmpty(words) && words.length() > 300) {
                if (isAdded()) {
                    ViewInject.toast(getString(R.string.max_text_length));
                }
                return;
            }
            bundle.putString("realName", realName);
            bundle.putString("entName", entName);
            bundle.putString("countryNo", countryNo);
            bundle.putString("countryName", countryName);
            bundle.putString("cerNo", cerNo);
            bundle.putString("cerType", cerType);
            bundle.putString("cerTypeName", cerTypeName);
            bundle.putString("sex", text);
            // While long-term is checked, the fixed long-term literal is sent instead of the row
            // text.
            bundle.putString("validDate", isLongTerm ? "长期" : validDate);
            bundle.putString("birthAddr", birthAddr);
            bundle.putString("words", words);
            bundle.putString("licenceIssuing", licenceIssuing);
            bundle.putString("profession", profession);
            bundle.putBoolean("isRealName", isRealName);

        } else if (cerType != null && cerType.equals("2")) {
            String text = hsAuthTableview.getText(R.id.tv_middle, 0);
            String countryName = hsAuthTableview.getText(R.id.tv_middle, 1);
            validDate = Utils.changeComma(hsAuthTableview.getText(R.id.tv_middle, 2));
            String birthplace = hsAuthTableview.getText(R.id.et_right, 3);
            String issuingAddr = Utils.changeComma(hsAuthTableview.getText(R.id.et_right, 4));
            licenceIssuing = Utils.changeComma(hsAuthTableview.getText(R.id.et_right, 5));
            words = Utils.changeComma(etWords.getText().toString());
            //性别
            if (isAdded() && !resources.getString(R.string.male).equals(text)
                    && !resources.getString(R.string.female).equals(text)) {
                if (isAdded()) {
                    ViewInject.toast(getString(R.string.input_person_sex));
                }
                return;
                //国籍
            } else if (countryName.equals("请选择国籍")) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.please_choose_nationality));
                }
                return;
                //证件有效期  isLongTerm 长期是true
            } else if (validDate.equals(resources.getString(R.string.input_person_paper_validity)) && !isLongTerm) {
                if (isAdded()) {
                    ViewInject.toast(getString(R.string.credentials_time));
                }
                return;
                //出生地
            } else if (StringUtils.isEmpty(birthplace)) {
                if (isAdded()) {
                    ViewInject.toast(getString(R.string.please_input_birth_addr));
                }
                return;
            } else if (birthplace.length() < 2 || birthplace.length() > 128) {
                if (isAdded()) {
                    ViewInject.toast(getString(R.string.birth_addr_length_tip));
                }
                return;
            } else if (StringUtils.isEmpty(issuingAddr)) {
                if (isAdded()) {
                    ViewInject.toast(getString(R.string.input_issuing_addr));
                }
                return;
            } else if (issuingAddr.length() < 2 || issuingAddr.length() > 128) {
                if (isAdded()) {
                    ViewInject.toast(getString(R.string.issuing_addr_length_tip));
                }
                return;
            } else if (StringUtils.isEmpty(licenceIssuing)) {
                if (isAdded()) {
                    ViewInject.toast(getString(R.string.input_issuing_org_name));
                }
                return;
            } else if (licenceIssuing.length() < 2 || licenceIssuing.length() > 128) {
                if (isAdded()) {
                    ViewInject.toast(getString(R.string.issuing_org_name_length_tip));
                }
                return;
            }
            bundle.putString("realName", realName);
            bundle.putString("issuingAddr", issuingAddr);
            bundle.putString("countryNo", countryNo);
            bundle.putString("countryName", countryName);
            bundle.putString("cerNo", cerNo);
            bundle.putString("cerType", cerType);
            bundle.putString("cerTypeName", cerTypeName);
            bundle.putString("sex", text);
            bundle.putString("validDate", isLongTerm ? "长期" : validDate);
            bundle.putString("birthplace", birthplace);
            bundle.putString("words", words);
            bundle.putString("licenceIssuing", licenceIssuing);
            bundle.putBoolean("isRealName", isRealName);
        } else if (cerType != null && cerType.equals("3")) {
            String companyAddr = hsAuthTableview.getText(R.id.et_right, 0);
            String companyClassify = hsAuthTableview.getText(R.id.et_right, 1);
            String companyValidity = Utils.changeComma(hsAuthTableview.getText(R.id.tv_middle, 2));
            words = Utils.changeComma(etWords.getText().toString());
            if (StringUtils.isEmpty(companyAddr)) {
                if (isAdded()) {
                    ViewInject.toast(getString(R.string.input_company_register_addr));
                }
                return;
            } else if (StringUtils.isEmpty(companyClassify)) {
                if (isAdded()) {
                    ViewInject.toast(getString(R.string.input_company_classify));
                }
                return;
            } else if (companyValidity.equals(resources.getString(R.string.input_company_new_date)) && !isLongTerm) {
                if (isAdded()) {
                    ViewInject.toast(getString(R.string.input_company_new_date));
                }
                return;
            }
            //企业分类长度限制
            else if (companyClassify.length() < 2 || companyClassify.length() > 30) {
                if (isAdded()) {
                    ViewInject.toast(getString(R.string.company_classify_2_30));
                }
                return;
            } else if (companyAddr.length() < 2 || companyAddr.length() > 128) {
                if (isAdded()) {
                    ViewInject.toast(getString(R.string.company_register_addr_length_tip));
                }
                return;
            }


            bundle.putString("realName", realName);
            bundle.putString("entName", entName);
            bundle.putString("cerNo", cerNo);
            bundle.putString("cerType", cerType);
            bundle.putString("cerTypeName", cerTypeName);
            // The licence date travels under the key companyValidity; validDate is not set for
            // this type.
            bundle.putString("companyValidity", companyValidity);
            bundle.putString("companyAddr", companyAddr);
            bundle.putString("companyClassify", companyClassify);
            bundle.putString("words", words);
            bundle.putBoolean("isRealName", isRealName);
        } else {
            // Any other cerType, including null, ends here with no toast and no page change.
            return;
        }
        // The submit page goes into R.id.content with this fragment passed alongside, and receives
        // the Bundle built above.
        FragmentUtils.addFragment(getActivity(),
                hsxtRealNameAuthSubmitRecFragment, this, bundle, R.id.content);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the gender popup when the page leaves the foreground so it does not remain
        // over whatever is shown next.
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

    /**
     * dp转换为px
     */
    public int dp2px(Context context, float dp) {
        // density is pixels per dp, and adding 0.5 before the cast rounds to nearest: 2 dp at
        // density 1.5 gives 3.0 + 0.5 = 3.5, cut to 3. The context argument is not read.
        float scale = resources.getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 根据网络返回的实名信息保存字段并初始化页面
     *
     * @param name
     * @param cerType
     * @param cerNo
     * @param entName
     */
    private void setInfo(String name, String cerType, String cerNo, String entName) {
        // Starts empty, so a null or empty cerType leaves an empty type label in the field and the
        // Bundle.
        String cerTypeName = "";
        this.entName = entName;
        realName = name;
        this.cerType = cerType;
        this.cerNo = cerNo;
        // Any non-empty type other than "1" and "2" is given the third label.
        if (!StringUtils.isEmpty(cerType)) {
            if ("1".equals(cerType)) {
                cerTypeName = papertype[0];
            } else if ("2".equals(cerType)) {
                cerTypeName = papertype[1];
            } else {
                cerTypeName = papertype[2];
            }
        }
        this.cerTypeName = cerTypeName;
        //根据证件类型显示注册信息
        if (cerType != null && cerType.equals("3")) {
            hsRegTableview.addTableItem(0, resources.getString(R.string.company_name), entName, -1, true, -1, -1);
            hsRegTableview.addTableItem(1, resources.getString(R.string.papers_type), cerTypeName, -1, true, -1, -1);
            hsRegTableview.addTableItem(2, resources.getString(R.string.papers_number), ReplaceUtils.replaceString(cerNo, 3), -1, true, -1, -1);
        } else if (cerType != null && cerType.equals("2")) {
            hsRegTableview.addTableItem(0, resources.getString(R.string.important_name), ReplaceUtils.replaceSubString(realName, 1), -1, true, -1, -1);
            hsRegTableview.addTableItem(1, resources.getString(R.string.papers_type), cerTypeName, -1, true, -1, -1);
            hsRegTableview.addTableItem(2, resources.getString(R.string.papers_number), ReplaceUtils.replaceString(cerNo, 2), -1, true, -1, -1);
        } else {
            hsRegTableview.addTableItem(0, resources.getString(R.string.important_name), ReplaceUtils.replaceSubString(realName, 1), -1, true, -1, -1);
            hsRegTableview.addTableItem(1, resources.getString(R.string.papers_type), cerTypeName, -1, true, -1, -1);
            hsRegTableview.addTableItem(2, resources.getString(R.string.papers_number), ReplaceUtils.replaceString(cerNo, 1), -1, true, -1, -1);
        }
        hsRegTableview.commit();
        // A null, empty or unknown cerType falls to the licence layout here. startNextFragment
        // matches none of its branches for such a value and does not open the next page.
        if (cerType != null && cerType.equals("1")) {
            initViewIdCard();
        } else if (cerType != null && cerType.equals("2")) {
            initViewPassport();
        } else {
            initViewIdLicense();
        }
        /*
             * 初始化输入内容长度显示View
             */
        etWords.addTextChangedListener(new TextWatcher() {
            // Holds the length reported by the latest onTextChanged, and afterTextChanged shows
            // 300 minus it: 12 characters typed show 288, and past 300 the count goes negative.
            int textConut = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textConut = s.toString().length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                TvWordsCount.setText((300 - textConut) + "");
            }
        });
    }

    /**
     * 获取实名注册信息接口
     */
    private void getRealNameInfo() {
        // Reads the stored user again; without one no request is sent and both tables stay empty.
        user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_FIND_USER_REAL_INFO);
            StringParams params = new StringParams();
            params.put("custId", user.getCustId());
            // The time parameter is the current time in milliseconds, so each request carries a
            // different value.
            params.put("time", System.currentTimeMillis() + "");
            UrlRequestUtils.get(getActivity(), url, params, new ServiceCallback() {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(json);
                        if (jsonObject != null) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            // Only retCode 200 with a data object leads to setInfo; the type is
                            // read under the key certype. A reply without retCode throws inside
                            // the try and is only logged.
                            if (jsonObject.getString("retCode").equals("200") && object != null && !StringUtils.isEmpty(object.toString())) {
                                setInfo(object.getString("realName"), object.getString("certype")
                                        , object.getString("cerNo"), object.getString("entName"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        HSLoger.debug("Exception", e);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // Failures are only logged; the tables stay empty and the next button does
                    // nothing, since cerType is still null.
                    HSLoger.systemOutLog("msg------------>" + msg);
                }
            });
        }
    }
}
