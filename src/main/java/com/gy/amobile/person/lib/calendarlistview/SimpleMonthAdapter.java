/*
 * Builds one SimpleMonthView per row. getView derives each row's year and month by adding the
 * position to firstMonth and packs them with the current selection into a parameter map for the
 * view. onDayClick updates the SelectedDays and calls notifyDataSetChanged so every visible row
 * repaints its highlight. That one SelectedDays object is shared by the adapter, every month view
 * it creates and, when passed in as initDays, the caller, so an edit is seen by all of them. The
 * controller hears every click, plus a one-day or range callback once a selection is complete.
 */
package com.gy.amobile.person.lib.calendarlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 日历列表的适配器：从本月起，每行一个月，直到今天起第 controller.getMaxDay() 天所在的月
 * （最后一个月只画到那一天）。点一天：单选时即选定；入住/离店模式先选开始日，再选结束日。
 */
public class SimpleMonthAdapter extends BaseAdapter implements SimpleMonthView.OnDayClickListener {

    private final Context mContext;
    private final DatePickerController mController;
    private final TypedArray typedArray;
    private final Calendar firstMonth;
    private final Calendar lastDay;
    private final SelectedDays<CalendarDay> selectedDays;

    public SimpleMonthAdapter(Context context, DatePickerController datePickerController,
            TypedArray typedArray, SelectedDays<CalendarDay> initDays) {
        this.mContext = context;
        this.mController = datePickerController;
        this.typedArray = typedArray;
        // Without an initial selection, a fresh object starts in single-day mode because hotel
        // defaults to false.
        this.selectedDays = initDays != null ? initDays : new SelectedDays<CalendarDay>();
        firstMonth = Calendar.getInstance();
        // Only the day is reset; the time of day stays, which is harmless since only year and
        // month are read from it.
        firstMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastDay = Calendar.getInstance();
        // maxDay counts today as day 1: maxDay 30 adds 29 days, and 0 or less means today only.
        lastDay.add(Calendar.DAY_OF_MONTH, Math.max(0, datePickerController.getMaxDay() - 1));
    }

    @Override
    public int getCount() {
        // Inclusive month span: from November (10) to the next February (1) is 1*12 + 1 - 10 + 1 =
        // 4 rows.
        return (lastDay.get(Calendar.YEAR) - firstMonth.get(Calendar.YEAR)) * 12
                + lastDay.get(Calendar.MONTH) - firstMonth.get(Calendar.MONTH) + 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows are computed from the position, so no item object is kept.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleMonthView monthView;
        // Recycled rows already carry this listener and the shared selection from when they were
        // created, so only reuse() and new params are applied.
        if (convertView instanceof SimpleMonthView) {
            monthView = (SimpleMonthView) convertView;
            monthView.reuse();
        } else {
            monthView = new SimpleMonthView(mContext, typedArray, selectedDays);
            monthView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            monthView.setClickable(true);
            monthView.setOnDayClickListener(this);
        }
        // Cloning leaves firstMonth intact; adding months rolls over years, so position 3 from
        // November gives the next February.
        Calendar month = (Calendar) firstMonth.clone();
        month.add(Calendar.MONTH, position);
        HashMap<String, Integer> params = new HashMap<String, Integer>();
        params.put(SimpleMonthView.VIEW_PARAMS_YEAR, month.get(Calendar.YEAR));
        params.put(SimpleMonthView.VIEW_PARAMS_MONTH, month.get(Calendar.MONTH));
        params.put(SimpleMonthView.VIEW_PARAMS_WEEK_START, month.getFirstDayOfWeek());
        // Only the final row gets a cap, so earlier months draw all of their days.
        if (position == getCount() - 1) {
            params.put(SimpleMonthView.VIEW_PARAMS_LAST_MONTH_DAY, lastDay.get(Calendar.DAY_OF_MONTH));
        }
        CalendarDay first = selectedDays.getFirst();
        CalendarDay last = selectedDays.getLast();
        // -1 in each part marks that no start or end is selected.
        params.put(SimpleMonthView.VIEW_PARAMS_SELECTED_BEGIN_YEAR, first != null ? first.year : -1);
        params.put(SimpleMonthView.VIEW_PARAMS_SELECTED_BEGIN_MONTH, first != null ? first.month : -1);
        params.put(SimpleMonthView.VIEW_PARAMS_SELECTED_BEGIN_DAY, first != null ? first.day : -1);
        params.put(SimpleMonthView.VIEW_PARAMS_SELECTED_LAST_YEAR, last != null ? last.year : -1);
        params.put(SimpleMonthView.VIEW_PARAMS_SELECTED_LAST_MONTH, last != null ? last.month : -1);
        params.put(SimpleMonthView.VIEW_PARAMS_SELECTED_LAST_DAY, last != null ? last.day : -1);
        monthView.setMonthParams(params);
        monthView.invalidate();
        return monthView;
    }

    @Override
    public void onDayClick(SimpleMonthView simpleMonthView, CalendarDay calendarDay) {
        if (calendarDay == null) {
            return;
        }
        // Runs for every click, including clicks that only restart a range.
        mController.onDayOfMonthSelected(calendarDay.year, calendarDay.month, calendarDay.day);
        if (!selectedDays.isHotel()) {
            selectedDays.setFirst(calendarDay);
            selectedDays.setLast(null);
            notifyDataSetChanged();
            mController.onDateOneDaySelected(selectedDays);
            return;
        }
        CalendarDay first = selectedDays.getFirst();
        // A click closes the range only when it falls strictly after the start and no end is set
        // yet. A click on or before the start, or any click after a range is complete, starts over
        // from that day: with the start on the 5th, clicking the 3rd makes the 3rd the new start.
        if (first != null && selectedDays.getLast() == null && calendarDay.getDate().after(first.getDate())) {
            selectedDays.setLast(calendarDay);
            notifyDataSetChanged();
            // The range callback fires only here; a restart reports nothing beyond
            // onDayOfMonthSelected.
            mController.onDateRangeSelected(selectedDays);
        } else {
            selectedDays.setFirst(calendarDay);
            selectedDays.setLast(null);
            notifyDataSetChanged();
        }
    }

    /** 一天；month 从 0 起 */
    public static class CalendarDay implements Serializable {
        private static final long serialVersionUID = 1L;

        public int year;
        public int month;
        public int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /**
         * clear() zeroes the time fields, so this is midnight of that day in the default time zone
         * and after() compares whole days.
         */
        public Date getDate() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, day);
            return calendar.getTime();
        }

        @Override
        public String toString() {
            // Adds 1 for display, so January 5 prints with month 1 and day 5.
            return year + "-" + (month + 1) + "-" + day;
        }
    }

    /** 选中的开始日和结束日；hotel 为入住/离店（区间）模式 */
    public static class SelectedDays<K> implements Serializable {
        private static final long serialVersionUID = 1L;

        private K first;
        private K last;
        /**
         * false unless setHotel(true) is called, so single-day mode is the default.
         */
        private boolean hotel;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }

        public boolean isHotel() {
            return hotel;
        }

        public void setHotel(boolean hotel) {
            this.hotel = hotel;
        }
    }
}
