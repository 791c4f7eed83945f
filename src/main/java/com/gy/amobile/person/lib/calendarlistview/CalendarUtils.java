/*
 * Answers month-length questions through a cleared Calendar, so leap years are handled: February
 * (month 1) of a leap year gives 29.
 */
package com.gy.amobile.person.lib.calendarlistview;

import java.util.Calendar;

/**
 * 日历计算。
 */
public class CalendarUtils {

    /** 某月的天数；month 从 0 起（Calendar.JANUARY） */
    public static int getDaysInMonth(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
