/*
 * Bottom-anchored dialog with a DatePicker and a 24-hour TimePicker that writes a chosen
 * "yyyy-MM-dd HH:mm" value into a caller's TextView. The constructor stores the date bounds and
 * sizes the window. onCreate inflates the layout, and initView wires the buttons before initData
 * seeds both pickers with the current time and applies the bounds. Each picker change rebuilds the
 * shared calendar from both pickers and shows the result in the title. OK runs isBigToNow, which
 * rejects a time earlier than now or copies it to the caller's view and dismisses.
 */
package com.gy.amobile.person.lib.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.DensityUtils;
import com.gy.mobile.gyaf.ui.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择器
 **/
public class DateTimeNoPickerDialog extends Dialog implements DatePicker.OnDateChangedListener,
        TimePicker.OnTimeChangedListener, View.OnClickListener {

    /**
     * Passed as the theme argument to Dialog by the four-argument constructor.
     */
    private static int dialogTheme = 5;

    private DatePicker datePicker; // 日期选择器
    private TimePicker timePicker; // 时间选择器
    private Button btnCancel; // 取消
    private Button btnOK; // 确定
    private TextView tvTitle; // 影响当前选择器结果的数据显示

    /** 24小时视图选择 */
    private boolean is24HourView = true;
    /**
     * Holds the current selection; it is created in initData, afterwards changed only by the two
     * change listeners, and read by isBigToNow.
     */
    private Calendar calendar;

    private String selectDateTime = ""; // 已选时间结果
    /**
     * Caller-owned view that receives the accepted value, or is cleared when the choice lies in
     * the past.
     */
    private TextView tvDate;

    private String selectTips = "选择的时间不能早于当前时间，请重新选择"; // 提示

    private SimpleDateFormat formatPatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Bounds in epoch milliseconds; 0 means none was given, and initData then falls back to the
     * current time.
     */
    private long startDate;
    private long endDate;
    boolean isOnlyTimePicker;
    boolean isInStore;

    public DateTimeNoPickerDialog(Context context) {
        super(context);
    }

    public DateTimeNoPickerDialog(Context context, int theme) {
        super(context, theme);
    }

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
    public DateTimeNoPickerDialog(Context context, TextView pTvDate, long startTime, long endTime) {
        super(context, dialogTheme);
        this.startDate = startTime;
        this.endDate = endTime;
        this.tvDate = pTvDate;
        Window win = this.getWindow();
        // The window is pinned to the bottom, full width and 200dp tall; these attributes are set
        // here, before onCreate runs.
        int height = DensityUtils.dip2px(context, 200);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = height;
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_time_no_dialog);
        initView();
    }

    private void initView() {
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnOK = (Button) findViewById(R.id.btn_ok);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        btnOK.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        initData(datePicker, timePicker);

        if (isOnlyTimePicker) {
        }
    }

    /**
     * 初始化日期显示和初始时间
     * 
     * @param datePicker
     * @param timePicker
     */
    @SuppressLint("NewApi")
    private void initData(DatePicker datePicker, TimePicker timePicker) {
        calendar = Calendar.getInstance();

        // 初始化当前日期
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                this);
        // 初始化时间
        timePicker.setIs24HourView(is24HourView);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(this);

        try {

            Calendar calendar = Calendar.getInstance();
            calendar.set(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH) + 1,
                    this.calendar.get(Calendar.DAY_OF_MONTH));
            // With both bounds 0 the range is one second before now up to now, so only today's
            // date can be picked; with a startDate the minimum sits one second below that instant.
            datePicker.setMinDate(startDate == 0 ? this.calendar.getTimeInMillis() - 1000 : startDate - 1000);
            datePicker.setMaxDate(endDate == 0 ? this.calendar.getTimeInMillis() : endDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reaches two levels into the DatePicker's own child views and hides the first one, so it
        // depends on the platform layout of that widget and runs outside the try.
        LinearLayout layout = (LinearLayout) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0);
        layout.getChildAt(0).setVisibility(View.GONE);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Both listeners read all five fields back from the pickers rather than using the callback
        // arguments, so a date change keeps the chosen time and a time change keeps the chosen
        // date.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        selectDateTime = formatPatter.format(calendar.getTime());
        // 赋值给当前影响选择器的标题
        tvTitle.setText(selectDateTime);

    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Same rebuild as onDateChanged, triggered from the time side.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        selectDateTime = formatPatter.format(calendar.getTime());
        // 赋值给当前影响选择器的标题
        tvTitle.setText(selectDateTime);

    }

    public void setIsOnlyTimePicker(boolean isOnlyTime) {
        this.isOnlyTimePicker = isOnlyTime;
    }

    public void setIsInStore(boolean isInStore) {
        this.isInStore = isInStore;
    }

    /**
     * Compares now with calendar to the millisecond: choosing 09:00 when it is already 10:00 the
     * same day shows the toast, clears the title and the caller's view and leaves the dialog open;
     * otherwise the formatted selection is written to both and the dialog closes.
     */
    private boolean isBigToNow() {
        boolean flag = true;
        Date now = new Date();
        // 选择时间不能早于当前时间
        if (now.getTime() > calendar.getTimeInMillis()) {
            flag = false;
            ViewInject.toast(selectTips);
            selectDateTime = "";
            tvTitle.setText(selectDateTime);
            tvDate.setText(selectDateTime);
            tvDate.setTextColor(Color.parseColor("#757575"));
        } else {
            selectDateTime = formatPatter.format(calendar.getTime());
            // 赋值给当前影响选择器的标题
            tvTitle.setText(selectDateTime);
            tvDate.setText(selectDateTime);
            tvDate.setTextColor(Color.parseColor("#757575"));
            dismiss();
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses and leaves the caller's view as it was; OK dismisses only when the
        // selection is not in the past.
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.dismiss();
                break;

            case R.id.btn_ok:
                isBigToNow();
                break;
        }
    }

}
