/*
 * Hosts a DayPickerView as a date-picking screen and acts as its DatePickerController. The
 * starting selection comes from the fragment arguments under CALENDAR_SELECT_DATE. When the picker
 * reports a day or a range, the result goes to any listener registered through
 * setOnDateRangeSelectedListener, and the fragment then pops itself off the back stack. In hotel
 * mode, taken from the passed selection, a custom toast prompts first for check-in and then for
 * check-out; it is shown on resume and on a day tap, and torn down on stop and on view
 * destruction.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.calendarlistview.CustomToast;
import com.gy.amobile.person.lib.calendarlistview.DatePickerController;
import com.gy.amobile.person.lib.calendarlistview.DayPickerView;
import com.gy.amobile.person.lib.calendarlistview.SimpleMonthAdapter.CalendarDay;
import com.gy.amobile.person.lib.calendarlistview.SimpleMonthAdapter.SelectedDays;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import java.util.Calendar;

/**
 * Description  : 日期选择-日历视图
 */

public class CalendarListViewFragment extends HSBaseFragment implements DatePickerController {

    /**
     * 日历选中日期信息
     */
    public static final String CALENDAR_SELECT_DATE = "selectDate";

    @BindView(id = R.id.pickerView)
    private DayPickerView dayPickerView;

    @BindView(id = R.id.ec_title_bar)
    private RelativeLayout ecTitleBar; // 标题栏

    @BindView(id = R.id.tv_title)
    private TextView tvTitle; // 标题

    /**
     * These fields are bound by id through BindView; click = true routes back-button taps to
     * widgetClick.
     */
    @BindView(id = R.id.iv_back, click = true)
    private ImageView ivBack; // 返回按钮

    /**
     * At most one instance of each prompt exists at a time; restToast stops both and nulls them.
     */
    private CustomToast mCheckInToast;
    private CustomToast mCheckOutToast;
    /**
     * Set to true by the first day tap in hotel mode and never cleared here, so every later resume
     * shows the check-out prompt instead of check-in.
     */
    private boolean isCheckOneDate = false;//是否只选择了开始日期
    private boolean isHotel = false;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.ec_activity_calendar_listview, viewGroup, false);
    }

    @Override
    protected void initData() {
        super.initData();
        tvTitle.setText(resources.getString(R.string.ec_calendar_title));

        tvTitle.setTextColor(resources.getColor(R.color.black));
        ecTitleBar.setBackgroundColor(resources.getColor(R.color.white));
        ivBack.setImageResource(R.drawable.ic_calendar_back);

        // With no arguments or no SelectedDays value, the controller is never set, so the picker
        // callbacks below are not wired and isHotel stays false.
        if (null != getArguments()) {
            selectedDays = (SelectedDays) getArguments().getSerializable(CALENDAR_SELECT_DATE);

            if (selectedDays != null) {
                isHotel = selectedDays.isHotel();
                dayPickerView.setInitCalendarDay(selectedDays);
                dayPickerView.setController(this);

            }
        }
    }


    /**
     * Holds the selection passed in the arguments; the cast from getSerializable is unchecked.
     */
    private SelectedDays<CalendarDay> selectedDays;

    /**
     * Gives the caller the chosen dates, either as a full range or as a single-day selection.
     */
    public static interface OnDateRangeSelectedListener {
        void onDateRangeSelected(SelectedDays<CalendarDay> selectedDays);

        void onDateOneDaySelected(SelectedDays<CalendarDay> selectedDays);
    }

    private OnDateRangeSelectedListener mOnDateRangeSelectedListener;

    /**
     * Sums the lengths of this month and the next (Calendar month index +1 and +2, with 13 read as
     * January by checkMonthDays) and maps that total to a day count. March gives 31+30=61 and
     * returns 61. July gives 62 and returns 59. December gives 31+31=62 and returns 58. Non-leap
     * January gives 59 and returns 63. Leap February gives 60 and falls through to return 60.
     */
    @Override
    public int getMaxDay() {
        Calendar temporalNow = Calendar.getInstance();

        //根据当前月与下个月的天数之和确定可选天数
        if (checkMonthDays(temporalNow.get(Calendar.YEAR), temporalNow.get(Calendar.MONTH) + 1) +
                checkMonthDays(temporalNow.get(Calendar.YEAR), temporalNow.get(Calendar.MONTH) + 2) == 62) {
            if (temporalNow.get(Calendar.MONTH) + 1 == 7) {
                return 59;
            }
            return 59 - 1;
        } else if (checkMonthDays(temporalNow.get(Calendar.YEAR), temporalNow.get(Calendar.MONTH) + 1) +
                checkMonthDays(temporalNow.get(Calendar.YEAR), temporalNow.get(Calendar.MONTH) + 2) == 61) {
            return 59 + 2;
        } else if (checkMonthDays(temporalNow.get(Calendar.YEAR), temporalNow.get(Calendar.MONTH) + 1) +
                checkMonthDays(temporalNow.get(Calendar.YEAR), temporalNow.get(Calendar.MONTH) + 2) == 59) {
            // A total of 59 comes from February plus March (28+31) or from January plus February
            // (31+28); only the February case returns 59.
            if (temporalNow.get(Calendar.MONTH) + 1 == 2) {
                return 59;
            } else {
                return 59 + 4;
            }
        } else if (checkMonthDays(temporalNow.get(Calendar.YEAR), temporalNow.get(Calendar.MONTH) + 1) +
                checkMonthDays(temporalNow.get(Calendar.YEAR), temporalNow.get(Calendar.MONTH) + 2) == 58) {
            return 59 + 3;
        }
        return 59 + 1;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {

        HSLoger.systemOutLog("Day Selected", day + " / " + month + " / " + year);
        if (isHotel) {
            setMoreDayOutToast();
        }
    }

    private void setMoreDayOutToast() {
        isCheckOneDate = true;
        if (mCheckInToast != null) {
            mCheckInToast.stopToast();
        }
        // A new toast is built only when none exists, so repeated taps do not stack prompts.
        if (mCheckOutToast == null) {
            mCheckOutToast = new CustomToast(getActivity());
            mCheckOutToast.setText(resources.getString(R.string.please_choose_check_out_time));
            mCheckOutToast.showToast();
        }
    }

    /**
     * 返回此月份总天数
     *
     * @param year  年份
     * @param month 月份
     * @return
     */
    private int checkMonthDays(int year, int month) {
        int days = 0;
        if (month > 12) {
            month = 1;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                days = ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0) ? 29 : 28;
                break;
        }
        return days;
    }

    @Override
    public void onDateRangeSelected(SelectedDays<CalendarDay> selectedDays) {
        HSLoger.systemOutLog("Date range selected", selectedDays.getFirst().toString() + " --> " + selectedDays.getLast().toString());

        // The range is complete, so the check-out prompt is stopped and dropped before leaving.
        if (null != mCheckOutToast) {
            mCheckOutToast.stopToast();
            mCheckOutToast = null;
        }

        if (null != mOnDateRangeSelectedListener) {
            mOnDateRangeSelectedListener.onDateRangeSelected(selectedDays);
        }
        // The Handler is bound to the calling thread's looper and pops the screen 50 ms later,
        // after the listener has already received the selection.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.popBackStack(getActivity());
            }
        }, 50);

    }

    /**
     * Forwards a single-day selection and closes the screen the same way as the range callback.
     */
    @Override
    public void onDateOneDaySelected(SelectedDays<CalendarDay> selectedDays) {
        if (null != mOnDateRangeSelectedListener) {
            mOnDateRangeSelectedListener.onDateOneDaySelected(selectedDays);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.popBackStack(getActivity());
            }
        }, 50);

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Toasts are cleared here as well as in onStop, so none remains once the view is gone.
        super.onDestroyView();
        restToast();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume in hotel mode re-shows the prompt that matches the current selection stage.
        if (isHotel) {
            setMoreDayInToast();
        }
    }

    /**
     * Runs on every hotel-mode resume and always builds a new toast. Any earlier ones are stopped
     * and cleared by restToast first.
     */
    private void setMoreDayInToast() {
        restToast();
        // The check-out prompt is used once a check-in day has been tapped; otherwise the check-in
        // prompt is used.
        if (isCheckOneDate) {
            mCheckOutToast = new CustomToast(getActivity());
            mCheckOutToast.setText(resources.getString(R.string.please_choose_check_out_time));
            mCheckOutToast.showToast();
        } else {
            mCheckInToast = new CustomToast(getActivity());
            mCheckInToast.setText(resources.getString(R.string.please_choose_check_in_time));
            mCheckInToast.showToast();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        restToast();
    }

    /**
     * Calling this repeatedly is harmless: each toast is nulled after it is stopped, so a second
     * call does nothing.
     */
    public void restToast() {
        if (mCheckInToast != null) {
            mCheckInToast.stopToast();
            mCheckInToast = null;
        }
        if (mCheckOutToast != null) {
            mCheckOutToast.stopToast();
            mCheckOutToast = null;
        }
    }

    public void setOnDateRangeSelectedListener(
            OnDateRangeSelectedListener onDateRangeSelectedListener) {
        mOnDateRangeSelectedListener = onDateRangeSelectedListener;
    }

}
