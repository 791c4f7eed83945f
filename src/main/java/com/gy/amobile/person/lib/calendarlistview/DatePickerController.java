/*
 * Callback interface for a calendar picker: it reports a single chosen day, a one-day selection or
 * a date range, and supplies the selection limit.
 */
package com.gy.amobile.person.lib.calendarlistview;

public interface DatePickerController {

    void onDayOfMonthSelected(int year, int month, int day);

    /**
     * 一天模式下点击后的回调
     */
    void onDateOneDaySelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

    /**
     * 获取一共有多少月（选择时间过程 从今天算起）
     */
    int getMaxDay();
}
