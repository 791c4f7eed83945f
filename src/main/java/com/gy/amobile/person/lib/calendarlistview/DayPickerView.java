/*
 * A ListView of month rows that reads its DayPickerView attributes once in the constructor and
 * passes them to the adapter built by setController. setInitCalendarDay must come first to take
 * effect.
 */
package com.gy.amobile.person.lib.calendarlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.gy.amobile.person.R;

/**
 * 可滚动的日历：每行一个月（SimpleMonthAdapter）。样式取自布局里的 DayPickerView 属性。
 */
public class DayPickerView extends ListView {

    private final TypedArray typedArray;
    private SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> initDays;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.DayPickerView);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
    }

    /** 打开时已选中的日子（在 setController 之前给出） */
    public void setInitCalendarDay(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        this.initDays = selectedDays;
    }

    public void setController(DatePickerController controller) {
        // The adapter edits the SelectedDays it is given, so calling this again with the same
        // initDays keeps the current selection; with null initDays each adapter starts empty.
        setAdapter(new SimpleMonthAdapter(getContext(), controller, typedArray, initDays));
    }
}
