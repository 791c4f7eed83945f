/*
 * Dialog with two NumberPickers: a date column of days and a time column of HH:mm slots for the
 * selected day, built from a JSON array of "yyyy-MM-dd HH:mm" strings. setIsInStore and
 * setIsDelivery choose which of the three arrays given to the seven-argument constructor init
 * parses, so they must be called before the dialog is created, since init runs from onCreate
 * through initView. parseTime groups slots by day and fills both columns for the first day, and a
 * date change refills the time column through repetExcute. OK joins the chosen day and slot, and
 * isBigToNow rejects a past time or writes it out and dismisses.
 */
package com.gy.amobile.person.lib.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.DensityUtils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 外卖：预约时间:格式选择器
 * 
 **/
@SuppressLint("NewApi")
public class DateTimePickerDialog extends Dialog implements NumberPicker.OnValueChangeListener,
        NumberPicker.OnScrollListener,
        View.OnClickListener {

    private static long MONTH = -2134967296L;

    /** 对话框样式 */
    private static int dialogTheme = 5;

    /** 日期选择器 */
    private NumberPicker datePicker;
    /** 时间选择器 */
    private NumberPicker timePicker;
    private Button btnCancel;
    private Button btnOK;
    /** 影响当前选择器结果的数据显示 */
    private TextView tvTitle;

    /** 24小时视图选择 */
    private boolean is24HourView = true;

    /** 选择的时间结果 */
    private String selectDateTime = "";

    /** 是否外卖 **/
    private boolean isDelivery = false;

    /** 是否到店 **/
    private boolean isInStore = false;

    private Context ctx;
    private TextView tvDate;

    /**
     * Toast text shown when the chosen slot is earlier than now.
     */
    public static final String selectTips = "选择的时间不能早于当前时间，请重新选择"; // 提示

    /**
     * Parses the incoming slot strings in parseTime and the joined day-and-slot string in
     * isBigToNow, so both must follow this pattern.
     */
    private SimpleDateFormat formatPatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private long startDate;
    private long endDate;

    /**
     * 
     * @param context
     * @param pTvDate
     *            由该对象显示选取的结果
     * @param startTime
     *            限制开始日期
     * @param endTime
     *            限制结束日期
     */
    public DateTimePickerDialog(Context context, TextView pTvDate, long startTime, long endTime) {
        // This constructor leaves the three slot strings null, so init finds nothing to parse and
        // both columns keep their layout defaults.
        super(context, dialogTheme);
        ctx = context;
        tvDate = pTvDate;
        this.startDate = startTime;
        this.endDate = endTime;
        Window win = this.getWindow();
        int height = DensityUtils.dip2px(context, 200);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = height;
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
    }

    /**
     * Same window setup as the four-argument constructor; the three strings are JSON arrays of
     * slots, and init picks one of them by the isInStore and isDelivery flags.
     */
    public DateTimePickerDialog(Context context, TextView pTvDate, long startTime, long endTime,
            String timeresultShop, String timeresultSince, String timeresultTakeaway) {
        super(context, dialogTheme);
        ctx = context;
        tvDate = pTvDate;
        this.startDate = startTime;
        this.endDate = endTime;
        Window win = this.getWindow();
        int height = DensityUtils.dip2px(context, 200);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = height;
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        this.timeresultShop = timeresultShop;
        this.timeresultSince = timeresultSince;
        this.timeresultTakeaway = timeresultTakeaway;
    }

    private void init() {
        // isDelivery wins whenever it is set: isInStore true with isDelivery false uses
        // timeresultShop, both false uses timeresultSince, and isDelivery true uses
        // timeresultTakeaway and hides the date column. If the chosen string is empty no branch
        // matches and jsonArray keeps its prior value, null on first creation.
        if (isInStore && !isDelivery && !StringUtils.isEmpty(timeresultShop)) {// 预约
            jsonArray = JSON.parseArray(timeresultShop);
        }
        else if (!isInStore && !isDelivery && !StringUtils.isEmpty(timeresultSince)) {// 堂食
            jsonArray = JSON.parseArray(timeresultSince);
        }
        else if (isDelivery && !StringUtils.isEmpty(timeresultTakeaway)) {
            this.datePicker.setVisibility(View.GONE);
            jsonArray = JSON.parseArray(timeresultTakeaway);
        }
        try {
            // A slot string that fails to parse ends up here and leaves both columns unfilled.
            parseTime(jsonArray);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.date_time_dialog);
        initView();
    }

    private void initView() {
        datePicker = (NumberPicker) findViewById(R.id.datePicker);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnOK = (Button) findViewById(R.id.btn_ok);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnOK.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        datePicker.setOnValueChangedListener(this);
        datePicker.setOnScrollListener(this);
        // Blocks focus on the pickers' inner text fields, so values change by scrolling rather
        // than by typing.
        datePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker = (NumberPicker) findViewById(R.id.timePicker);
        timePicker.setOnValueChangedListener(this);
        timePicker.setOnScrollListener(this);
        timePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // init needs both pickers found first, since it may hide datePicker and parseTime fills
        // both columns.
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.dismiss();
                break;
            case R.id.btn_ok:
                try {
                    // The date value indexes dateStrings and the time value indexes that day's
                    // slot list: with days [D0, D1], date value 1 and time value 2 give D1, a
                    // space and the third slot of D1.
                    if (map != null && dateStrings != null && datePicker != null) {
                        List<String> timeList = map.get(dateStrings[datePicker.getValue()]);
                        isBigToNow(dateStrings[datePicker.getValue()] + " " + timeList.get(timePicker.getValue()));
                    }
                    // Runs even when nothing was selected or the choice was rejected.
                    tvDate.setTextColor(Color.parseColor("#757575"));
                }
                catch (Exception e) {
                    // Any exception while reading the columns ends here without touching the
                    // caller's view.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        if (view == null || view.getId() != R.id.datePicker) {
            return;
        }
        switch (scrollState) {
            case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
                break;

            default:
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker view, int oldVal, int newVal) {
        try {
            // A date change refills the time column; the timePicker branch below only reapplies
            // the labels and range last built by repetExcute.
            if (view != null && view.getId() == R.id.datePicker) {
                repetExcute(newVal);
            }
            if (view != null && view.getId() == R.id.timePicker) {
                // The fields timeList and timeArr stay null until the first date change, because
                // parseTime fills only locals of the same names, so before then this branch does
                // nothing.
                if (timeList != null) {
                    timePicker.setDisplayedValues(timeArr);
                    timePicker.setMaxValue(timeList.size() - 1);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SimpleDateFormat simpleDateFormatYear = new SimpleDateFormat("yyyy-MM-dd");

    JSONArray jsonArray;

    /**
     * Slots grouped by day string; TreeMap keeps keys ascending, which for yyyy-MM-dd is
     * chronological. Slots within a day keep their order from the JSON array.
     */
    Map<String, List<String>> map = new TreeMap<String, List<String>>();

    List<String> timeList;
    String[] timeArr = null;
    /**
     * dateStrings[i] is the day shown at date-picker value i, in map key order; timeArr mirrors
     * timeList for the selected day.
     */
    String[] dateStrings = null;

    private void parseTime(JSONArray jsonArray) throws ParseException {
        List<String> listTmp = null;
        String dateValToday = simpleDateFormatYear.format(new Date(System.currentTimeMillis()));
        if (null != jsonArray && !jsonArray.isEmpty()) {
            for (int i = 0; i < jsonArray.size(); i++) {
                // Every entry must match yyyy-MM-dd HH:mm, or a ParseException leaves the method;
                // each entry is split into its day key and its HH:mm slot.
                Date date = new Date(formatPatter.parse(jsonArray.getString(i)).getTime());
                String key = simpleDateFormatYear.format(date);
                // For delivery only today's slots are kept: entries for any other day are skipped
                // and never reach the map.
                if (isDelivery && !key.equals(dateValToday)) {

                }
                else if (!map.containsKey(key)) {
                    // The first slot of a day creates its list and later slots of that day are
                    // appended, so a repeated slot appears twice in the time column.
                    List<String> list = new ArrayList<String>();
                    list.add(simpleDateFormatTime.format(date));
                    map.put(key, list);
                }
                else {
                    listTmp = map.get(key);
                    listTmp.add(simpleDateFormatTime.format(date));
                }
            }
        }

        Iterator<Map.Entry<String, List<String>>> entries = map.entrySet().iterator();

        List<String> list = new ArrayList<String>(map.keySet());
        Collections.sort(list, new Comparator<Object>() {

            @Override
            public int compare(Object arg0, Object arg1) {

                return arg0.toString().toLowerCase().compareTo(arg1.toString().toLowerCase());
            }
        });
        // Iteration follows TreeMap order, so dateList and the date column start from the earliest
        // day.
        while (entries.hasNext()) {
            Map.Entry<String, List<String>> entry = entries.next();
            dateList.add(entry.getKey());
            HSLoger.systemOutLog("Key = " + entry.getKey() + ", Value = " + entry.getValue());
        }
        try {
            // With no days, as for an empty array or a delivery with no slots today, both columns
            // are left as they are.
            if (dateList.size() > 0) {
                // 日期设置
                dateStrings = new String[dateList.size()];
                for (int i = 0; i < dateList.size(); i++) {
                    dateStrings[i] = dateList.get(i);
                }

                // NumberPicker needs at least maxValue - minValue + 1 labels, so the range 0..n-1
                // is set around an array of exactly n labels.
                datePicker.setMaxValue(dateList.size() - 1);
                datePicker.setDisplayedValues(dateStrings);

                datePicker.setMinValue(0);
                datePicker.setValue(0);
                // Fills the time column for day 0 only; the other days are loaded on demand by
                // repetExcute.
                List<String> timeList = map.get(dateStrings[datePicker.getValue()]);
                if (timeList != null && timeList.size() > 0) {
                    String[] timeArr = new String[timeList.size()];
                    for (int i = 0; i < timeList.size(); i++) {
                        timeArr[i] = timeList.get(i);
                    }
                    timePicker.setMaxValue(timeList.size() - 1);
                    timePicker.setDisplayedValues(timeArr);
                    timePicker.setMinValue(0);
                    timePicker.setValue(0);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("HH:mm");
    List<String> dateList = new ArrayList<String>();

    /**
     * newVal is the date picker's new index into dateStrings; the time column is reset to value 0,
     * the first slot of that day, and timeList and timeArr keep that day for onValueChange.
     */
    private void repetExcute(int newVal) {
        try {
            if (dateStrings != null) {
                timeList = map.get(dateStrings[newVal]);
                if (timeList != null && timeList.size() > 0) {
                    timeArr = new String[timeList.size()];
                    for (int i = 0; i < timeList.size(); i++) {
                        timeArr[i] = timeList.get(i);
                    }
                    timePicker.setDisplayedValues(timeArr);
                    timePicker.setMaxValue(timeList.size() - 1);
                    timePicker.setMinValue(0);
                    timePicker.setValue(0);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            timePicker.setDisplayedValues(timeArr);
            timePicker.setMaxValue(timeList.size() - 1);
            timePicker.setMinValue(0);
            timePicker.setValue(0);
        }
    }

    public void setIsInStore(boolean isInStore) {
        this.isInStore = isInStore;
    }

    /**
     * Besides choosing the array in init, this flag makes parseTime keep only today's slots and
     * init hide the date column.
     */
    public void setIsDelivery(boolean isDelivery) {
        this.isDelivery = isDelivery;
    }

    /**
     * Parses the joined string with formatPatter and compares it with now to the millisecond, so a
     * slot at HH:mm counts as past once that minute has begun. Accepting sets the title and the
     * caller's view and dismisses; rejecting or a parse failure clears both and leaves the dialog
     * open.
     */
    private boolean isBigToNow(String date) {// 选择时间
        boolean flag = true;
        // 选择时间不能早于当前时间
        Date now = new Date();
        try {
            if (now.getTime() > formatPatter.parse(date).getTime()) {
                ViewInject.toast(selectTips);
                flag = false;
                selectDateTime = "";
                tvTitle.setText(selectDateTime);
                tvDate.setText(selectDateTime);

            }
            else {
                selectDateTime = date;
                // 赋值给当前影响选择器的标题
                tvTitle.setText(selectDateTime);
                tvDate.setText(selectDateTime);
                dismiss();
            }
        }
        catch (ParseException e) {
            e.printStackTrace();
            selectDateTime = "";
            tvTitle.setText(selectDateTime);
            tvDate.setText(selectDateTime);
        }
        return flag;
    }

    /**
     * JSON arrays of slot strings from the seven-argument constructor; init parses at most one of
     * them.
     */
    private String timeresultShop;
    private String timeresultSince;
    private String timeresultTakeaway;
}
