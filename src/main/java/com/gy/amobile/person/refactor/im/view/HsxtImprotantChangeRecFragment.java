/*
 * Builds an editable form for asking to change a customer's real-name certificate details, in one
 * of three row layouts chosen from the stored user's certificate type: "1" for an ID card, "3" for
 * a business licence, and any other value for the passport layout. initData loads the stored user
 * and starts two GET requests. refreshDetailV3 fills authInfoBean and validDate; requestPersonInfo
 * copies the original values into fields, resolves the country name from the local area table and
 * lets setView write them into the rows. On submit, showNextAty reads the rows back by index and
 * checks them by the server's certype. It compares them with the original fields to spot an
 * unchanged form, then pushes HsxtImportantChangeSubmitRecFragment with an ImportInfo,
 * authInfoBean and a flag of 1, 2 or 3. Layout rows come from typeNo while setView and showNextAty
 * index rows by certype, so the row numbers only line up when both name the same certificate type.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.dbutils.DButil;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.AuthInfoBean;
import com.gy.amobile.person.refactor.im.model.ImportInfo;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.code.db.table.DbModel;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;
import com.gy.mobile.gyaf.util.IdcardUtils;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 重要信息变更申请页面.
 */
@SuppressLint("ResourceAsColor")
public class HsxtImprotantChangeRecFragment extends HSBaseFragment {
    /**
     * click = true sends taps on this view to widgetClick, which pops the back stack.
     */
    @BindView(id = R.id.iv_back, click = true)
    private ImageView ivBack;

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    /**
     * Submit button; widgetClick sends its taps to showNextAty, which runs all checks before
     * moving on.
     */
    @BindView(id = R.id.bt_reg, click = true)
    private Button btReg;

    @BindView(id = R.id.ll_importan_main)
    private LinearLayout llImportantMain;

    /**
     * Table whose rows are built by initView; every other method reads and writes its cells by row
     * index, so changing a row's position means changing each index that refers to it.
     */
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;

    /**
     * Sex picker popup, built in initWidget at half the screen width; selecting an item sets sex
     * and sexTmp.
     */
    private PopupMenu menuSexType;

    ImageView rightImageView;
    /**
     * Shows how many of the 300 reason characters are left, updated by the watcher added in
     * initWidget.
     */
    @BindView(id = R.id.tv_words_count)
    private TextView TvWordsCount;

    /**
     * Screen size in pixels from initData; width is halved to size the sex popup.
     */
    public int width;
    public int height;
    /**
     * Starts as the stored user's name and is replaced by the server's userName; it is the
     * baseline for the no-change check and is used in place of a name field that still shows
     * masked text with '*'.
     */
    private String realName;
    /**
     * Sex labels from the resource array; index 0 maps to sexTmp 1 and any other index to 0,
     * matching setView where 1 shows the male label.
     */
    private String[] sextype;
    /**
     * Display label of the certificate type derived from typeNo; stays null when typeNo is empty.
     */
    private String type;
    private EditText etNo;
    @BindView(id = R.id.et_words)
    private EditText etReason;

    /**
     * Sex from the server, or -1 when the response had none (or certype is 3); -1 leaves the sex
     * cell blank in setView.
     */
    private int sexInt = -1;
    /**
     * Currently chosen sex as 1 or 0; starts equal to sexInt and the two are compared to tell
     * whether sex was changed.
     */
    private int sexTmp = -1;
    private String licenceIssuing = "";
    /**
     * Country code in use: the server value at first, replaced when a nationality is picked, and
     * forced to "156" on submit when empty.
     */
    private String countryCode = "";
    /**
     * Copy of the server's country code that no pick overwrites, so showNextAty can compare it
     * with countryCode to see if the nationality changed.
     */
    private String countryCodeTme = "";
    /**
     * Country name shown and compared; set from the server, then from the local area table, then
     * by a nationality pick.
     */
    private String countryName = "";
    /**
     * Baseline validity text, written by both request callbacks and possibly reformatted to
     * yyyy-MM-dd in setView so it matches what the date cell shows.
     */
    private String validDate = "";
    /**
     * Holds the last transaction started in showNextAty; it is only used inside that method.
     */
    private FragmentTransaction transaction;
    private String[] paperType;

    /**
     * Enterprise baseline values from the server; showNextAty's certype 3 branch compares the
     * edited rows with them to detect no change.
     */
    private String entName = "";
    private String entType;
    private String cerNo = "";
    private String creCode;
    private String entRegAddr;
    private String entBuildDate;
    /**
     * Server's cerType; 0 until requestPersonInfo succeeds, and showNextAty has no branch for 0,
     * so submitting earlier does nothing.
     */
    private int certype = 0; // 证件类型
    /**
     * Certificate type code from the stored user; picks the row layout in initView and the row
     * that the sex and nationality pickers write to.
     */
    private String typeNo = "1"; // 证件类型
    private User user;
    private String sex;
    /**
     * Activity's support fragment manager, used to push the submit fragment over R.id.content.
     */
    private FragmentManager fragmentManager;
    /**
     * True when the long-term box is ticked; validity is then sent as the long_term string and the
     * expiry and required-date checks are skipped.
     */
    private boolean isLongTerm = false;
    /**
     * Issuing and birth baselines from the server, compared with the edited rows in showNextAty;
     * birthAddress is the ID-card permanent address.
     */
    private String issuingOrg;
    private String birthAddress;
    private String issuePlace;
    private String birthPlace;
    private String realNameStatus;
    private String realnameAuthDate;
    private String job;
    /**
     * Parsed auth info from refreshDetailV3, passed unchanged to the submit fragment; it stays
     * null if that request has not finished or its parse failed.
     */
    private AuthInfoBean authInfoBean;
    
    /**
     * Container made visible each time initView rebuilds the rows.
     */
    @BindView(id = R.id.ll_linear_id)
    private LinearLayout linearLayout;
    
    /**
     * Arrow icon on the sex row (row 1 for ID cards, row 4 for passports); rotated to 90 degrees
     * while the sex menu is open and back to 0 when it closes.
     */
    private ImageView rightIdView;
    
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to a parent; the base fragment attaches the returned view.
        return inflater.inflate(R.layout.hsxt_improtant_change_rec, null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Order matters: the stored user must be read before typeNo and type are derived, and the
     * requests run last so their callbacks find the table and fields set up.
     */
    @Override
    protected void initData() {
        super.initData();
        // Adds this fragment to the application's shared fragment list.
        BaseApplication.instance.getListFragments().add(this);
        user = (User)Utils.getObjectFromPreferences();
        // 获取屏幕宽高
        WindowManager wm = (WindowManager)getActivity().getSystemService("window");
        // Pan mode moves the window up rather than resizing it when the keyboard opens; it is only
        // set while attached, since getActivity() is needed.
        if (isAdded()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Loaded here because initWidget fills the sex popup from this array.
        sextype = resources.getStringArray(R.array.hsxt_person_sex);
        // typeNo "2" gives the passport label, "3" the business licence label and any other
        // non-empty code the ID card label; an empty code leaves type null.
        if (user != null) {
            typeNo = user.getCreType();
            realName = user.getCustName();
            if (!StringUtils.isEmpty(typeNo)) {
                if ("2".equals(typeNo)) {
                    type = resources.getString(R.string.passport);
                } else if ("3".equals(typeNo)) {
                    type = resources.getString(R.string.businesslicence);
                } else {
                    type = resources.getString(R.string.Id_card);
                }
            }
        }
        // Guarded because registering the same subscriber twice makes EventBus throw; this pairs
        // with the unregister in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Resets the stored picture entry to null before getSamplePicture runs for this screen.
        Utils.saveObjectToPreferences(PersonHsxtConfig.PICTURE, null);
        Utils.getSamplePicture(getActivity());
        // Both requests are asynchronous and their callbacks may arrive in either order; both
        // write validDate, so the one that lands last sets it.
        refreshDetailV3();

        requestPersonInfo();
    }

    /**
     * Builds the sex popup, rows and listeners; initView has to run before the popup listeners
     * because they write into rows it creates.
     */
    @Override
    public void initWidget(View content) {
        super.initWidget(content);
        tvTitle.setText(resources.getString(R.string.important_change));
        menuSexType = new PopupMenu(this.getActivity(), (int)(width / 2));
        menuSexType.addItems(sextype);
        // Starts with the first label highlighted in the popup.
        menuSexType.setSelectorItem(0);
        // Touching the table takes focus away from the reason box and closes the keyboard;
        // returning false lets the table still handle the touch.
        hsTableview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hsTableview.setFocusable(true);
                hsTableview.setFocusableInTouchMode(true);
                hsTableview.requestFocus();
                
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                        getActivity().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etReason.getWindowToken(), 0);
                return false;
            }
        });
        initView();
        // Picking position 0 sets sexTmp to 1, any other to 0; e.g. the second label sets sexTmp
        // 0. The label goes to row 1 in the ID layout or row 4 in the passport layout, and nothing
        // is written for typeNo "3", which has no sex row.
        menuSexType.setOnItemClickListener(new OnItemClickDoubleEvent() {

            @Override
            public void singleClick(AdapterView<?> parent, View view, int position, long id) {
                sex = sextype[position];
                if (position == 0) {
                    sexTmp = 1;
                } else {
                    sexTmp = 0;
                }
                if (typeNo.equals("1")) {
                    hsTableview.setText(R.id.tv_middle, 1, sex);
                    hsTableview.setTextColor(R.id.tv_middle, 1, R.color.content_font_color);
                } else if (typeNo.equals("2")) {
                    hsTableview.setText(R.id.tv_middle, 4, sex);
                    hsTableview.setTextColor(R.id.tv_middle, 4, R.color.content_font_color);
                }
                menuSexType.dismiss();
            }
        });
        // Turns the sex row arrow back from 90 to 0 degrees however the popup is closed.
        menuSexType.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(rightIdView, 90f, 0f);
            }
        });
        
        // Remaining count is 300 minus the current length; e.g. 12 typed characters shows 288.
        // onTextChanged stores the length before afterTextChanged reads it.
        etReason.addTextChangedListener(new TextWatcher() {
            int textConut=0;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
                textConut=s.toString().length();
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                TvWordsCount.setText("" + (300-textConut));
                
            }
        });
    }

    /**
     * Back pops the back stack; the submit button runs all checks and, if they pass, opens the
     * submit page.
     */
    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
        case R.id.iv_back:
            Utils.popBackStack(getActivity());
            break;
        
        case R.id.bt_reg:
            showNextAty();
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
    public void onDestroyView() {
        // Unregisters here to match the guarded register in initData, so no nationality event
        // reaches a destroyed view.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Clears and rebuilds the rows for typeNo, then caps field lengths; setView and showNextAty
     * use the same row numbers, so any reordering here must be repeated there.
     */
    @SuppressLint("ResourceAsColor")
    private void initView() {
        hsTableview.clear();
        linearLayout.setVisibility(View.VISIBLE);
        // Business licence rows: 0 name (60), 1 fixed type, 2 number (30), 3 registered address, 4
        // classification (30), 5 build date picker.
        if (typeNo.equals("3")) {
            hsTableview.addTableItem(0, -1, resources.getString(R.string.company_name), "", true,
                    1, 1, -1);
            hsTableview.addTableItem(1, resources.getString(R.string.papers_type), type, -1, false);
            hsTableview.addTableItem(2, -1, resources.getString(R.string.papers_number),
                    resources.getString(R.string.input_papers_number), true, 1,
                    1, -1);
            hsTableview.addTableItem(3, -1, resources.getString(R.string.company_register_addr), entRegAddr, true,
                    1, 1, -1);
            hsTableview.addTableItem(4, -1, resources.getString(R.string.company_classify_new),
                    resources.getString(R.string.input_company_classify), true, 1,
                    30, -1);
            // Date row with a check box; the box is hidden below because a build date has no
            // long-term option.
            hsTableview.addTableItem(5, true, R.drawable.hsec_box_selector,
                    resources.getString(R.string.company_build_date_validity),
                    resources.getString(R.string.input_company_new_date), false, 1);
            hsTableview.commit();
            hsTableview.getEditObject(0).setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(60)
            });
            hsTableview.getEditObject(2).setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(30)
            });
            hsTableview.getEditObject(4).setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(30)
            });
            
            TextView etEnd = hsTableview.getTextViewObject(R.id.tv_middle, 5);
            CheckBox cb = hsTableview.getCheckBoxObject(R.id.cb_box, 5);
            cb.setVisibility(View.GONE);
            // Runs while certype is still 0, so only the hiding above keeps the long-term box
            // away; tapping the date opens the picker.
            showDatePickerDialog(etEnd, cb);
            
        } else if (typeNo.equals("1")) {
            hsTableview.addTableItem(0, -1, resources.getString(R.string.important_name),
                    resources.getString(R.string.who_am_i), true, 1, 1, -1);
            // Selector row with an arrow; setView adds its click listener once data has arrived.
            hsTableview.addTableItem(1, resources.getString(R.string.person_sex), "", -1, false,
                    R.drawable.next, false, true);
            hsTableview.addTableItem(2, resources.getString(R.string.nationality), "", -1, false,
                    R.drawable.next, false, true);
            hsTableview.addTableItem(3, resources.getString(R.string.papers_type), type, -1, false);
            hsTableview.addTableItem(4, -1, resources.getString(R.string.papers_number),
                    resources.getString(R.string.input_papers_number), true, 1,
                    1, -1);
            hsTableview.addTableItem(5, -1, resources.getString(R.string.professional),
                    resources.getString(R.string.input_professional), true, 1,
                    1, -1);
            // Validity row; setView binds its date picker and long-term box.
            hsTableview.addTableItem(6, true, R.drawable.hsec_box_selector,
                    resources.getString(R.string.person_paper_validity), "", false, 1);
            hsTableview.addTableItem(7, -1, resources.getString(R.string.issuing_org_name),
                    resources.getString(R.string.input_issuing_org_name), true, 1,
                    1, -1);
            hsTableview.addTableItem(8, -1, resources.getString(R.string.permanent_address),
                    resources.getString(R.string.input_permanent_address), true, 1,
                    1, -1);
            hsTableview.commit();
            
            //获取右边imageview的id
            rightIdView = hsTableview.getRightImageView(1);

            hsTableview.getEditObject(0).setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(20)
            });
            hsTableview.getEditObject(4).setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(18)
            });
            hsTableview.getEditObject(5).setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(20)
            });
            hsTableview.getEditObject(7).setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(20)
            });
            hsTableview.getEditObject(8).setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(128)
            });
        } else {
            hsTableview.addTableItem(0, -1, resources.getString(R.string.important_name),
                    resources.getString(R.string.who_am_i), true, 1, 1, -1);
            hsTableview.addTableItem(1, resources.getString(R.string.nationality), "", -1, false,
                    R.drawable.next, false, true);
            hsTableview.addTableItem(2, resources.getString(R.string.papers_type),
                    resources.getString(R.string.passport), -1, false);
            hsTableview.addTableItem(3, -1, resources.getString(R.string.papers_number),
                    resources.getString(R.string.input_papers_number), true, 1,
                    1, -1);
            hsTableview.addTableItem(4, resources.getString(R.string.person_sex), "", -1, false,
                    R.drawable.next, false, true);
            hsTableview.addTableItem(5, true, R.drawable.hsec_box_selector,
                    resources.getString(R.string.person_paper_validity), "", false, 1);
            hsTableview.addTableItem(6, -1, resources.getString(R.string.birth_addr),
                    resources.getString(R.string.please_input_birth_addr), true, 1,
                    1, -1);
            hsTableview.addTableItem(7, -1, resources.getString(R.string.issuing_addr),
                    resources.getString(R.string.input_issuing_addr), true, 1,
                    1, -1);
            hsTableview.addTableItem(8, -1, resources.getString(R.string.issuing_org_name),
                    resources.getString(R.string.input_issuing_org_name), true, 1,
                    1, -1);
            hsTableview.commit();
            
            //获取右边imageview的id
            rightIdView = hsTableview.getRightImageView(4);

            hsTableview.getEditObject(0).setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(20)
            });
            hsTableview.getEditObject(6).setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(128)
            });
            hsTableview.getEditObject(7).setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(40)
            });
            hsTableview.getEditObject(8).setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(20)
            });
            hsTableview.getEditObject(3).setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(9)
            });
        }
    }

    /**
     * Binds the long-term box and a date picker to a date cell; setView calls it again after data
     * arrives, and each call builds a new dialog and replaces the earlier listeners.
     */
    private void showDatePickerDialog(final TextView tvDate, CheckBox cbDate) {
        cbDate.setText(resources.getString(R.string.long_term));
        cbDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking hides and clears the date text so an old date is not read back;
                // unticking only shows the cell again, which is then empty.
                if (isChecked) {
                    isLongTerm = true;
                    tvDate.setVisibility(View.INVISIBLE);
                    tvDate.setText("");
                } else {
                    isLongTerm = false;
                    tvDate.setVisibility(View.VISIBLE);
                }
            }
        });
        
        // For certype 2 the box is unticked and hidden; setChecked(false) fires the listener only
        // if the box was ticked, which clears isLongTerm and shows the date.
        if(certype == 2) {
            cbDate.setChecked(false);
            cbDate.setVisibility(View.GONE);
        }
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();// 创建Calendar对象
        final DatePickerDialog dialog = new DatePickerDialog(this.getActivity(),
                AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so index 0 becomes "01"; day 5 becomes
                        // "05", giving text such as yyyy-01-05 in the yyyy-MM-dd form getLongTime
                        // parses.
                        String month = String.format("%02d", monthOfYear + 1);
                        String day = String.format("%02d", dayOfMonth);
                        String date = year + "-" + month + "-" + day;
                        tvDate.setText(date);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
    }

    /**
     * Skipped when no user is stored. On a retCode of "200" with data, it copies every original
     * value into fields, then resolves the country name and writes the rows; any exception on the
     * way is printed and leaves the rows as initView left them.
     */
    protected void requestPersonInfo() {
        final User userModel = (User)Utils.getObjectFromPreferences();
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMER_SEARCHREALNAMEAUTHINFO);
        StringParams params = new StringParams();
        if (userModel != null) {
            params.put("custId", userModel.getCustId());

            UrlRequestUtils.get(MainActivity.main, url, params, new ServiceCallback() {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(json);
                        if (!StringUtils.isEmpty(jsonObject.getString("retCode")) &&
                                "200".equals(jsonObject.getString("retCode"))) {
                            JSONObject result = jsonObject.getJSONObject("data");
                            if (result != null) {
                                issuePlace = result.getString("issuePlace");
                                issuingOrg = result.getString("issuingOrg");
                                birthPlace = result.getString("birthPlace");
                                birthAddress = result.getString("birthAddress");
                                licenceIssuing = result.getString("licenceIssuing");
                                countryCode = result.getString("countryCode");
                                // Second copy of the code kept as the baseline, since countryCode
                                // itself is replaced by a nationality pick.
                                countryCodeTme = result.getString("countryCode");
                                countryName = result.getString("countryName");
                                validDate = result.getString("validDate");
                                cerNo = result.getString("cerNo");
                                realNameStatus = result.getString("realNameStatus");
                                realnameAuthDate = result.getString("realnameAuthDate");
                                // Read before the sex check because enterprises (cerType 3) skip
                                // sex entirely.
                                certype = result.getInteger("cerType");
                                if (certype != 3) {
                                    // Sex is only read when present and non-empty, otherwise
                                    // sexInt keeps -1 and sexTmp is left alone.
                                    if (result.get("sex") != null && !StringUtils.isEmpty((String) result.get("sex"))) {
                                        sexInt = result.getInteger("sex");
                                        sexTmp = sexInt;
                                    }
                                }
                                realName = result.getString("userName");
                                job = result.getString("job");
                                entName = result.getString("entName");
                                entType = result.getString("entType");
                                entRegAddr = result.getString("entRegAddr");
                                entBuildDate = result.getString("entBuildDate");
                                // Name resolution runs first so setView shows the looked-up
                                // country name.
                                showRealNameInfos();
                                setView();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // Failure is only logged; the form keeps its empty rows.
                    HSLoger.systemOutLog("msg----->" + msg);
                }
            });
        }

    }

    /**
     * 地区码查询对应的国家/地区
     */
    private void showRealNameInfos() {
        // Looks up the country by number when the code is all digits and by code otherwise; e.g.
        // "156" queries countryNo, "AB" queries countryCode. When no row matches, countryName
        // keeps the server's value.
        if (!StringUtils.isEmpty(countryCode)) {
            // 转义单引号, 防止拼接 SQL 被注入
            String safeCode = countryCode.replace("'", "''");
            String sql = "select * from T_PUB_AREA where countryNo = '" + safeCode + "'";
            if (!isNumeric(countryCode)) {
                sql = "select * from T_PUB_AREA where countryCode = '" + safeCode + "'";
            }
            DbModel dbModel = DButil.queryMDFirst(sql);
            if (dbModel != null) {
                try {
                    countryName = dbModel.getString("countryName");
                } catch (Exception e) {
                    e.printStackTrace();
                    countryName = resources.getString(R.string.china);
                }
            }
        }
    }

    /**
     * matches() needs the whole string to be digits; "12a" fails, and an empty string passes,
     * though the only caller never passes one.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Writes the server values into the rows for certype, adds the masking watchers and, for
     * certype 1 and 2, binds the date picker and the 300-character reason cap.
     */
    private void setView() {
        if (certype == 3) {
            hsTableview.setText(R.id.et_right, 0, entName);
            hsTableview.setText(R.id.tv_middle, 1, type);
            // Number shown masked through replaceString; the watcher is added after the text is
            // set, so the masked value is not cleared on display, only when the user edits it.
            hsTableview.setText(R.id.et_right, 2, ReplaceUtils.replaceString(cerNo, 3));
            hsTableview.setText(R.id.et_right, 3, entRegAddr);
            hsTableview.setText(R.id.et_right, 4, entType);
            hsTableview.setText(R.id.tv_middle, 5, entBuildDate);
            hsTableview.getEditObject(2).addTextChangedListener(new TextWacherListener(hsTableview.getEditObject(2)));
        } else if (certype == 1) {
            // Name shown partly masked; showNextAty puts realName back if the text still contains
            // '*'.
            hsTableview.setText(R.id.et_right, 0, ReplaceUtils.replaceSubString(realName, 1));
            if (sexInt != -1) {
                hsTableview.setText(R.id.tv_middle, 1,
                        sexInt == 1 ? resources.getString(R.string.male) : resources.getString(R.string.female));
            }
            // Code "156" shows the china string; any other code shows the looked-up country name.
            hsTableview.setText(R.id.tv_middle, 2, (countryCode != null && countryCode.equals("156")) ? resources
                    .getString(R.string.china) : countryName);
            hsTableview.setText(R.id.et_right, 5, job);
            // Domestic numbers are masked using certype, others with the mask used for code 3.
            if ("156".equals(countryCode)) {
                hsTableview.setText(R.id.et_right, 4, ReplaceUtils.replaceString(cerNo, certype));
            } else {
                hsTableview.setText(R.id.et_right, 4, ReplaceUtils.replaceString(cerNo, 3));
            }
            hsTableview.setText(R.id.tv_middle, 3, type);
            hsTableview.setText(R.id.et_right, 7, issuingOrg);
            hsTableview.setText(R.id.et_right, 8, birthAddress);
            // Replaces the row 4 length cap from initView by typeNo: "2" allows 9, "3" 30, any
            // other 18.
            if (!StringUtils.isEmpty(typeNo)) {
                if ("2".equals(typeNo)) {
                    hsTableview.getEditObject(4).setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(9)
                    });
                } else if ("3".equals(typeNo)) {
                    hsTableview.getEditObject(4).setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(30)
                    });
                } else {
                    hsTableview.getEditObject(4).setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(18)
                    });
                }
            }
            // Editing a masked name or number empties the field, so a new value must be typed in
            // full.
            hsTableview.getEditObject(0).addTextChangedListener(new TextWacherListener(hsTableview.getEditObject(0)));
            hsTableview.getEditObject(4).addTextChangedListener(new TextWacherListener(hsTableview.getEditObject(4)));
            // Opens the sex popup under row 1 and turns its arrow to 90 degrees.
            hsTableview.setClickListener(1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuSexType.showAsDropDown(hsTableview.getView(1));
                    PopupMenu.dropRotation(rightIdView, 0f, 90f);
                }
            });
            // Opens the nationality chooser; the current name is passed only when a code is set.
            // The pick comes back as an event to onEventMainThread.
            hsTableview.setClickListener(2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ChooseNationalityRecDialogActivity.class);
                    if (!StringUtils.isEmpty(countryCode)) {
                        intent.putExtra("nationalName", hsTableview.getText(R.id.tv_middle, 2));
                    }
                    startActivity(intent);
                }
            });

            TextView tvDate = hsTableview.getTextViewObject(R.id.tv_middle, 6);
            CheckBox cbDate = hsTableview.getCheckBoxObject(R.id.cb_box, 6);
            // The long_term string ticks the box and hides the date; otherwise a dashed date is
            // shown as is, and a compact yyyyMMdd value is parsed and rewritten to yyyy-MM-dd in
            // both validDate and the cell.
            if (resources.getString(R.string.long_term).equals(validDate)) {
                cbDate.setChecked(true);
                tvDate.setVisibility(View.INVISIBLE);
                isLongTerm = true;
            } else {
                tvDate.setVisibility(View.VISIBLE);
                isLongTerm = false;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMdd");
                // split never returns null; a length of 3 means two dashes, taken as already in
                // yyyy-MM-dd form.
                if (validDate != null && validDate.split("-") != null && validDate.split("-").length == 3) {
                    hsTableview.setText(R.id.tv_middle, 6, validDate);
                } else {
                    try {
                        if (!StringUtils.isEmpty(validDate)) {
                            // If parsing fails the cell stays empty and validDate keeps its raw
                            // form.
                            Date date = compactFormat.parse(validDate);
                            validDate = format.format(date);
                            hsTableview.setText(R.id.tv_middle, 6, validDate);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            showDatePickerDialog(tvDate, cbDate);
            etReason.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(300)
            });
        } else {
            // Passport layout: sex goes to row 4 and nationality to row 1, the reverse of the ID
            // layout.
            hsTableview.setText(R.id.et_right, 0, ReplaceUtils.replaceSubString(realName, 1));
            if (sexInt != -1) {
                hsTableview.setText(R.id.tv_middle, 4,
                        sexInt == 1 ? resources.getString(R.string.male) : resources.getString(R.string.female));
            }
            hsTableview.setText(R.id.tv_middle, 1, (countryCode != null && countryCode.equals("156")) ? resources
                    .getString(R.string.china) : countryName);
            hsTableview.setText(R.id.et_right, 3, ReplaceUtils.replaceString(cerNo, certype));
            hsTableview.setText(R.id.et_right, 5, validDate);
            // Birth place falls back to birthAddress when the server gave no birthPlace.
            hsTableview.setText(R.id.et_right, 6, StringUtils.isEmpty(birthPlace) ? birthAddress : birthPlace);
            hsTableview.setText(R.id.et_right, 7, issuePlace);
            hsTableview.setText(R.id.et_right, 8, issuingOrg);
            // Replaces the row 3 length cap by typeNo, with the same 9/30/18 rule as the ID
            // branch.
            if (!StringUtils.isEmpty(typeNo)) {
                if ("2".equals(typeNo)) {
                    hsTableview.getEditObject(3).setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(9)
                    });
                } else if ("3".equals(typeNo)) {
                    hsTableview.getEditObject(3).setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(30)
                    });
                } else {
                    hsTableview.getEditObject(3).setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(18)
                    });
                }
            }
            hsTableview.getEditObject(0).addTextChangedListener(new TextWacherListener(hsTableview.getEditObject(0)));
            hsTableview.getEditObject(3).addTextChangedListener(new TextWacherListener(hsTableview.getEditObject(3)));
            hsTableview.setClickListener(4, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Popup is anchored to the row's right text view rather than the whole row.
                    menuSexType.showAsDropDown(hsTableview.getTextViewObject(R.id.tv_right, 4));
                    PopupMenu.dropRotation(rightIdView, 0f, 90f);

                }
            });
            hsTableview.setClickListener(1, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ChooseNationalityRecDialogActivity.class);
                    if (!StringUtils.isEmpty(countryCode)) {
                        intent.putExtra("nationalName", hsTableview.getText(R.id.tv_middle, 1));
                    }
                    startActivity(intent);
                }
            });
            TextView tvDate = hsTableview.getTextViewObject(R.id.tv_middle, 5);
            CheckBox cbDate = hsTableview.getCheckBoxObject(R.id.cb_box, 5);
            // Long-term ticks the box; dates are shown or reformatted as in the ID branch, and a
            // failed parse still clears isLongTerm.
            if (resources.getString(R.string.long_term).equals(validDate)) {
                cbDate.setChecked(true);
                isLongTerm = true;
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMdd");
                if (validDate != null && validDate.split("-") != null && validDate.split("-").length == 3) {
                    hsTableview.setText(R.id.tv_middle, 5, validDate);
                    isLongTerm = false;
                } else {
                    try {
                        if (!StringUtils.isEmpty(validDate)) {
                            Date date = compactFormat.parse(validDate);
                            validDate = format.format(date);
                            hsTableview.setText(R.id.tv_middle, 5, validDate);
                            isLongTerm = false;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        isLongTerm = false;
                    }
                }
            }
            // certype is known at this point. For certype 2 this call unticks and hides the
            // long-term box, even if it was ticked above, which also clears isLongTerm.
            showDatePickerDialog(tvDate, cbDate);
            etReason.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(300)
            });
        }
    }

    /**
     * Reads back the rows for certype, shows the first failing check as a toast and stops, then
     * compares with the original values. Only a changed, complete form with a reason pushes the
     * submit page. Toasts show only while attached.
     */
    protected void showNextAty() {
        if (certype == 1) {
            // Commas are normalised through changeComma; the number is read raw because it is
            // checked with '*' and by length.
            String name = Utils.changeComma(hsTableview.getText(R.id.et_right, 0));
            // A name still masked with '*' is untouched, so the real name stands in for it.
            if (name.contains("*")) {
                name = realName;
            }
            String sex = Utils.changeComma(hsTableview.getText(R.id.tv_middle, 1));
            String nation = Utils.changeComma(hsTableview.getText(R.id.tv_middle, 2));
            String type = Utils.changeComma(hsTableview.getText(R.id.tv_middle, 3));
            String number = hsTableview.getText(R.id.et_right, 4);
            String professional = Utils.changeComma(hsTableview.getText(R.id.et_right, 5));
            String validity = Utils.changeComma(hsTableview.getText(R.id.tv_middle, 6));
            String organ = Utils.changeComma(hsTableview.getText(R.id.et_right, 7));
            String address = Utils.changeComma(hsTableview.getText(R.id.et_right, 8));
            String reason = Utils.changeComma(etReason.getText().toString());
            // 姓名
            if (!StringUtils.isEmpty(name) && ((name.length() < 2) || name.length() > 20) && !name.equals(realName)) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.name_length));
                }
            } else if (!StringUtils.isEmpty(name) && Utils.checkSpecialChar2(name) && !name.equals(realName)) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.wrong_name));
                }
            // 性别
            } else if (!StringUtils.isEmpty(sex) && !resources.getString(R.string.male).equals(sex)
                    && !resources.getString(R.string.female).equals(sex)) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.wrong_sex));
                }
            // 证件类型
            } else if (StringUtils.isEmpty(type)) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.type_no_null));
                }
            // 职业
            } else if (!StringUtils.isEmpty(professional) && ((professional.length() < 2) || professional.length() > 20)) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.job_length_important));
                }
            } else {
                // 证件类型身份证
                if (!StringUtils.isEmpty(number) && !number.contains("*")) {
                    if (!(number.length() == 10 || number.length() == 15 || number.length() == 18)) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.right_idcard));
                        }
                        return;
                    }
                    // 有效性
                    if (!IdcardUtils.validateCard(number)) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.right_idcard));
                        }
                        return;
                    }
                }
                // 有效期
                if(StringUtils.isEmpty(validity) && !isLongTerm) {
                    if(isAdded()) {
                        ViewInject.toast(resources.getString(R.string.input_change_cert_info));
                    }
                }else {
                    long now = System.currentTimeMillis();
                    // getLongTime gives local midnight of the date, or 0 when unparseable, so such
                    // text also counts as expired.
                    if (!StringUtils.isEmpty(validity) && !isLongTerm) {
                        long time = getLongTime(validity);
                        if (!StringUtils.isEmpty(validity) && time < now) {
                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.credentials_overtime));
                            }
                            return;
                        }
                    }
                    // 签发机关
                    if (!StringUtils.isEmpty(organ) && ((organ.length() < 2) || organ.length() > 20)) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.issuing_name));
                        }
                    //户籍地址
                    } else if (!StringUtils.isEmpty(address) && ((address.length() < 2) || address.length() > 128)) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.census_length));
                        }
                    } else if (StringUtils.isEmpty(name) || StringUtils.isEmpty(sex) || StringUtils.isEmpty(nation)
                            || StringUtils.isEmpty(number) || StringUtils.isEmpty(professional)
                            || StringUtils.isEmpty(organ) || StringUtils.isEmpty(address)) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.input_change_info));
                        }
                    } else if (StringUtils.isEmpty(reason)) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.input_change_reason));
                        }
                    } else {
                        // A masked number means no change, so the original number is sent.
                        if (number.contains("*")) {
                            number = cerNo;
                        }
                        String validateTmp;
                        // Compared as the long_term string when ticked so it matches a long-term
                        // validDate.
                        if (isLongTerm) {
                            validateTmp = resources.getString(R.string.long_term);
                        } else {
                            validateTmp = validity;
                        }
                        // Every edited value must equal its baseline for no change; sex compares
                        // codes and nationality compares both code and name, with the code check
                        // null-safe.
                        if (name.equals(realName) && sexInt == sexTmp
                                && (countryCode == null ? countryCodeTme == null : countryCode.equals(countryCodeTme))
                                && nation.equals(countryName) && professional.equals(job) && number.equals(cerNo)
                                && validateTmp.equals(validDate) && organ.equals(issuingOrg)
                                && address.equals(birthAddress)) {
                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.info_no_change_tip));
                            }
                        } else {
                            ImportInfo info = new ImportInfo();
                            info.setName(name);
                            info.setSex(sex);
                            info.setNation(nation);
                            info.setType(type);
                            info.setNumber(number);
                            if (isLongTerm) {
                                validity = resources.getString(R.string.long_term);
                            }
                            info.setValidity(validity);
                            info.setOrgan(organ);
                            info.setAddress(address);
                            info.setReason(reason);
                            info.setProfessional(professional);
                            // Also stores "156" back into the field, so later submits see it too.
                            if (StringUtils.isEmpty(countryCode)) {
                                countryCode = "156";
                            }
                            info.setCountyCode(countryCode);

                            HsxtImportantChangeSubmitRecFragment hsxtImportantChangeSubmitRecFragment =
                                    new HsxtImportantChangeSubmitRecFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("info", info);
                            bundle.putSerializable("authInfoBean", authInfoBean);
                            // flag tells the submit page which certificate type the info holds: 1
                            // ID card, 2 passport, 3 business licence.
                            bundle.putInt("flag", 1);
                            hsxtImportantChangeSubmitRecFragment.setArguments(bundle);
                            transaction = fragmentManager.beginTransaction();
                            // Slide animations for entering, leaving and the reverse back-stack
                            // pop.
                            transaction.setCustomAnimations(R.anim.fragment_slide_left_enter,
                                    R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter,
                                    R.anim.fragment_slide_right_exit);
                            transaction.add(R.id.content, hsxtImportantChangeSubmitRecFragment,
                                    "HsxtImportantChangeSubmitRecFragment");
                            // Back-stack entry lets Back remove the submit page and show this form
                            // again with its edits.
                            transaction.addToBackStack(null);
                            transaction.hide(HsxtImprotantChangeRecFragment.this);
                            // Allows committing after the activity state is saved, at the cost of
                            // losing this step if that state is restored.
                            transaction.commitAllowingStateLoss();
                        }
                    }
                }
            }
        } else if (certype == 2) {

            // 姓名
            String name = Utils.changeComma(hsTableview.getText(R.id.et_right, 0));
            // Passport checks run in this order: required fields, birth and issue place 2 to 128,
            // name, expiry, issuing org 2 to 20, type, sex, then the passport number format.
            // Validity is not required here.
            if (name.contains("*")) {
                name = realName;
            }
            String nation = Utils.changeComma(hsTableview.getText(R.id.tv_middle, 1));
            String type = Utils.changeComma(hsTableview.getText(R.id.tv_middle, 2));
            String number = hsTableview.getText(R.id.et_right, 3);
            String sex = Utils.changeComma(hsTableview.getText(R.id.tv_middle, 4));
            String validity = Utils.changeComma(hsTableview.getText(R.id.tv_middle, 5));
            String birthPlace = Utils.changeComma(hsTableview.getText(R.id.et_right, 6));
            String issuePlace = Utils.changeComma(hsTableview.getText(R.id.et_right, 7));
            String issuingOrg = Utils.changeComma(hsTableview.getText(R.id.et_right, 8));
            String reason = Utils.changeComma(etReason.getText().toString());
            if (StringUtils.isEmpty(name) || StringUtils.isEmpty(sex) || StringUtils.isEmpty(nation)
                    || StringUtils.isEmpty(number)) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.input_change_info));
                }
            } else if (!StringUtils.isEmpty(birthPlace) && ((birthPlace.length() < 2) || birthPlace.length() > 128)) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.birth_place_length));
                }
            } else if (!StringUtils.isEmpty(issuePlace) && ((issuePlace.length() < 2) || issuePlace.length() > 128)) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.issue_place_length));
                }
            } else if (!StringUtils.isEmpty(name) && ((name.length() < 2) || name.length() > 20) && !name.equals(realName)) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.name_length));
                }
            } else if (!StringUtils.isEmpty(name) && Utils.checkSpecialChar2(name) && !name.equals(realName)) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.wrong_name));
                }
            } else {
                long now = System.currentTimeMillis();
                // Past dates are rejected as for ID cards; 0 from an unparseable date also counts
                // as past.
                if (!StringUtils.isEmpty(validity) && !isLongTerm) {
                    long time = getLongTime(validity);
                    if (!StringUtils.isEmpty(validity) && time < now) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.credentials_overtime));
                        }
                        return;
                    }
                }
                if (!StringUtils.isEmpty(issuingOrg) && ((issuingOrg.length() < 2) || issuingOrg.length() > 20)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.issuing_name));
                    }
                } else if (StringUtils.isEmpty(type)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.type_no_null));
                    }
                } else if (!StringUtils.isEmpty(sex) && !resources.getString(R.string.male).equals(sex)
                        && !resources.getString(R.string.female).equals(sex)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.wrong_sex));
                    }
                } else if (!StringUtils.isEmpty(number) && !number.contains("*") && type != null
                        && type.equals(resources.getString(R.string.passport)) && !Utils.checkNumber(number, 2)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.credentials_type));
                    }
                } else {
                    if (number.contains("*")) {
                        number = cerNo;
                    }
                    String validateTmp;
                    if (isLongTerm) {
                        validateTmp = resources.getString(R.string.long_term);
                    } else {
                        validateTmp = validity;
                    }
                    // Locals shadow the fields, so this. is needed for the baselines; unlike the
                    // ID branch, the no-change check comes before the reason check.
                    if (name.equals(realName)
                            && (countryCode == null ? countryCodeTme == null : countryCode.equals(countryCodeTme))
                            && nation.equals(countryName)
                            && number.equals(cerNo) && sexInt == sexTmp && validateTmp.equals(validDate)
                            && birthPlace.equals(this.birthPlace) && issuePlace.equals(this.issuePlace)
                            && issuingOrg.equals(this.issuingOrg)) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.info_no_change_tip));
                        }
                    } else if (StringUtils.isEmpty(reason)) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.input_change_reason));
                        }
                    } else {
                        ImportInfo info = new ImportInfo();
                        info.setName(name);
                        info.setSex(sex);
                        info.setNation(nation);
                        info.setType(type);
                        info.setNumber(number);
                        if (isLongTerm) {
                            validity = resources.getString(R.string.long_term);
                        }
                        info.setValidity(validity);
                        info.setBirthPlace(birthPlace);
                        info.setIssuePlace(issuePlace);
                        // Issuing org goes into both slots of the info.
                        info.setIssuingOrg(issuingOrg);
                        info.setOrgan(issuingOrg);
                        info.setReason(reason);
                        if (StringUtils.isEmpty(countryCode)) {
                            countryCode = "156";
                        }
                        info.setCountyCode(countryCode);
                        HsxtImportantChangeSubmitRecFragment hsxtImportantChangeSubmitRecFragment =
                                new HsxtImportantChangeSubmitRecFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", info);
                        bundle.putSerializable("authInfoBean", authInfoBean);
                        bundle.putInt("flag", 2);
                        hsxtImportantChangeSubmitRecFragment.setArguments(bundle);
                        transaction = fragmentManager.beginTransaction();
                        transaction.setCustomAnimations(R.anim.fragment_slide_left_enter,
                                R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter,
                                R.anim.fragment_slide_right_exit);
                        transaction.hide(HsxtImprotantChangeRecFragment.this);
                        transaction.add(R.id.content, hsxtImportantChangeSubmitRecFragment,
                                "HsxtImportantChangeSubmitRecFragment");
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
        } else if (certype == 3) {
            // Enterprise checks: all five fields required, name 2 to 60, classification 2 to 30,
            // licence number format unless masked, address 2 to 128.
            String name = Utils.changeComma(hsTableview.getText(R.id.et_right, 0));
            String type = Utils.changeComma(hsTableview.getText(R.id.tv_middle, 1));
            String number = hsTableview.getText(R.id.et_right, 2);
            String entRegAddr = Utils.changeComma(hsTableview.getText(R.id.et_right, 3));
            String entType = Utils.changeComma(hsTableview.getText(R.id.et_right, 4));
            String entBuildDate = Utils.changeComma(hsTableview.getText(R.id.tv_middle, 5));
            String reason = Utils.changeComma(etReason.getText().toString());
            if (StringUtils.isEmpty(number) || StringUtils.isEmpty(name) || StringUtils.isEmpty(entRegAddr)
                    || StringUtils.isEmpty(entType) || StringUtils.isEmpty(entBuildDate)) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.input_change_info));
                }
            } else if (((name.length() < 2) || name.length() > 60)) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.hsxt_enter_a_2_60_names));
                }
            } else if (((entType.length() < 2) || entType.length() > 30)) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.company_classify_2_30));
                }
            } else if (!Utils.checkNumber(number, 3) && !number.contains("*")) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.right_license));
                }
            } else if (((entRegAddr.length() < 2) || entRegAddr.length() > 128)) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.company_register_addr_length_tip));
                }
            } else {
                if (number.contains("*")) {
                    number = cerNo;
                }
                long now = System.currentTimeMillis();
                // The build date may not be in the future; an unparseable date yields 0, which is
                // never after now, so it passes.
                if (!StringUtils.isEmpty(entBuildDate) && !isLongTerm) {
                    long time = getLongTime(entBuildDate);
                    if (!StringUtils.isEmpty(entBuildDate) && time > now) {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.credentials_starttime));
                        }
                        return;
                    }
                }
                // Compared with the enterprise baselines from requestPersonInfo; the number has
                // already been swapped back to cerNo if it was masked.
                if (name.equals(entName) && number.equals(cerNo) && entRegAddr.equals(this.entRegAddr)
                        && entType.equals(this.entType) && entBuildDate.equals(this.entBuildDate)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.info_no_change_tip));
                    }
                } else if (StringUtils.isEmpty(reason)) {
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.input_change_reason));
                    }
                } else {
                    ImportInfo info = new ImportInfo();
                    info.setType(type);
                    info.setNumber(number);
                    info.setEntName(name);
                    info.setEntRegAddr(entRegAddr);
                    info.setEntType(entType);
                    info.setEntBuildDate(entBuildDate);
                    info.setReason(reason);
                    if (StringUtils.isEmpty(countryCode)) {
                        countryCode = "156";
                    }
                    info.setCountyCode(countryCode);
                    HsxtImportantChangeSubmitRecFragment hsxtImportantChangeSubmitRecFragment =
                            new HsxtImportantChangeSubmitRecFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", info);
                    bundle.putSerializable("authInfoBean", authInfoBean);
                    bundle.putInt("flag", 3);
                    hsxtImportantChangeSubmitRecFragment.setArguments(bundle);
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit,
                            R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
                    transaction.hide(HsxtImprotantChangeRecFragment.this);
                    transaction.add(R.id.content, hsxtImportantChangeSubmitRecFragment,
                            "HsxtImportantChangeSubmitRecFragment");
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Parses yyyy-MM-dd in the default time zone and returns epoch milliseconds at local midnight;
     * returns 0 when the text does not parse.
     */
    @SuppressLint("SimpleDateFormat")
    public long getLongTime(String startDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long time = 0;
        try {
            Date date = format.parse(startDate);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Sends custId only when a user is stored. On retCode "200" it parses data.authInfo into
     * authInfoBean and takes validDate from it; if authInfo is missing, the exception is caught
     * and both keep their old values.
     */
    protected void refreshDetailV3() {
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_PERSON_INFO);
        StringParams params = new StringParams();
        if (user != null) {
            params.put("custId", user.getCustId());
        }
        UrlRequestUtils.get(MainActivity.main, url, params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                if (!StringUtils.isEmpty(jsonObject.getString("retCode")) &&
                        "200".equals(jsonObject.getString("retCode"))) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        JSONObject authInfo = data.getJSONObject("authInfo");
                        try {
                            authInfoBean = FastJsonUtils.getSingleBean(authInfo.toString(),
                                    AuthInfoBean.class);
                            validDate = authInfoBean.getValidDate();
                            System.out.println(authInfoBean.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        HSLoger.systemOutLog("---PersonInfo--->" + data.toString());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                HSLoger.systemOutLog("msg----->" + msg);
            }
        });
    }

    /**
     * 选择国籍/地区 成功回调
     */
    public void onEventMainThread(GyPersonEvent.GyChooseNationliyRec event) {
        countryName = event.getCountryName();
        countryCode = event.getCountryNo();
        if (typeNo.equals("1")) {
            hsTableview.setText(R.id.tv_middle, 2, countryName);
        } else if (typeNo.equals("2")) {
            hsTableview.setText(R.id.tv_middle, 1, countryName);
        }
    }

    /**
     * Watcher put on masked cells so that editing a value with '*' clears the whole field.
     */
    private class TextWacherListener implements TextWatcher {
        private EditText editText;

        public TextWacherListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing fires onTextChanged again with empty text, which has no '*', so it stops
            // there; any text with '*', typed or pasted, is wiped.
            if (s != null && s.toString().contains("*")) {
                editText.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }
}
