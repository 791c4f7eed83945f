/*
 * Draws one calendar month as an Android View: a title band with the month and year, then rows of
 * day numbers with fills for the selected begin day, the selected last day and the days between
 * them. setMonthParams must run before layout and drawing, because it sets the month, finds
 * whether today falls in it, counts the cells and the rows, and onMeasure sizes the view from
 * those rows. When the month contains today, the grid starts at today's cell instead of day 1, and
 * the drawing code, the row helpers and the hit test all use that same rule. A touch is turned
 * back into a CalendarDay by getDayFromLocation and passed to the registered OnDayClickListener.
 * The text sizes and mIsShowDefaultSelect are static, so every instance shares them and the most
 * recent constructor or tap sets them.
 */
package com.gy.amobile.person.lib.calendarlistview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

import com.gy.amobile.person.R;

import java.security.InvalidParameterException;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;

/**
 * A calendar-like view displaying a specified month and the appropriate selectable day numbers
 * within the specified month.
 */
public class SimpleMonthView extends View {

    /**
     * Keys of the Integer map read by setMonthParams; only month and year are required, and any
     * other key left out keeps the view's current value.
     */
    public static final String VIEW_PARAMS_HEIGHT = "height";
    public static final String VIEW_PARAMS_MONTH = "month";
    public static final String VIEW_PARAMS_YEAR = "year";
    public static final String VIEW_PARAMS_SELECTED_BEGIN_DAY = "selected_begin_day";
    public static final String VIEW_PARAMS_SELECTED_LAST_DAY = "selected_last_day";
    public static final String VIEW_PARAMS_SELECTED_BEGIN_MONTH = "selected_begin_month";
    public static final String VIEW_PARAMS_SELECTED_LAST_MONTH = "selected_last_month";
    public static final String VIEW_PARAMS_SELECTED_BEGIN_YEAR = "selected_begin_year";
    public static final String VIEW_PARAMS_SELECTED_LAST_YEAR = "selected_last_year";
    public static final String VIEW_PARAMS_WEEK_START = "week_start";
    public static final String VIEW_PARAMS_LAST_MONTH_DAY = "last_month_day";

    /**
     * Starting row height, used only until the constructor computes mRowHeight from the calendar
     * height.
     */
    protected static int DEFAULT_HEIGHT = 32;
    protected static int DAY_SEPARATOR_WIDTH = 1;
    /**
     * These sizes are static yet assigned by every constructor, so all month views take the values
     * of the most recently built one; DAY_SELECTED_CIRCLE_SIZE is also reset on each draw to half
     * a column width.
     */
    protected static int MINI_DAY_NUMBER_TEXT_SIZE;
    protected static int MONTH_LABEL_TEXT_SIZE;
    protected static int MONTH_DAY_LABEL_TEXT_SIZE;
    protected static int MONTH_HEADER_SIZE;
    protected static int DAY_SELECTED_CIRCLE_SIZE;

    //最小高度
    protected static int MIN_HEIGHT = 10;
    /**
     * Vertical gap between day rows and inset of the title band; rows are laid out with a stride
     * of mRowHeight plus this value.
     */
    protected static int SPITE_LINE_HEIGHT = 2;
    //当前日期是否默认选择
    public static boolean mIsShowDefaultSelect = true;
    /**
     * Row count that reuse restores before setMonthParams computes the real value.
     */
    protected static final int DEFAULT_NUM_ROWS = 6;
    private static final int SELECTED_CIRCLE_ALPHA = 128;

    /**
     * Horizontal inset subtracted on both sides in the column math; nothing shown changes it from
     * 0.
     */
    protected int mPadding = 0;

    /**
     * Labels drawn inside the begin and last selected cells when the selection is a range rather
     * than a single date.
     */
    protected String mCheckInText = "";
    protected String mCheckOutText = "";
    //本月是否包含今天
    protected boolean mHasToday = false;
    /**
     * True only when setMonthParams received a last-month-day cap; the capped day is then drawn in
     * the tip color and can refuse taps.
     */
    protected boolean mHasLastDay = false;
    /**
     * After setMonthParams it holds prevDay's result for the final cell only, because the loop
     * overwrites it on every pass.
     */
    protected boolean mIsPrev = false;
    //是否单选日期
    protected boolean isChooseSingleDate = false;
    //当前选中开始这一天
    protected int mSelectedBeginDay = -1;
    //当前选中结束这一天
    protected int mSelectedLastDay = -1;
    //当前选中开始月
    protected int mSelectedBeginMonth = -1;
    //当前选中结束月
    protected int mSelectedLastMonth = -1;
    //当前选中开始年
    protected int mSelectedBeginYear = -1;
    //当前选中结束年
    protected int mSelectedLastYear = -1;
    /**
     * Day of the month where the grid stops; -1 means the whole month is shown.
     */
    protected int mLastMonthDay = -1;
    //今天在本月中的日期，不在本月为 -1
    protected int mToday = -1;
    /**
     * Calendar day-of-week constant (1 is Sunday) of the first column.
     */
    protected int mWeekStart = 1;
    protected int mNumDays = 7;
    /**
     * Number of day cells drawn: the month length, or mLastMonthDay when a cap is given.
     */
    protected int mNumCells = mNumDays;
    /**
     * Calendar weekday (1 to 7) of the 1st of the shown month.
     */
    private int mDayOfWeekStart = 0;
    protected int mRowHeight = DEFAULT_HEIGHT;
    protected int mWidth;
    /**
     * Rows needed for the cells actually drawn, which counts from today's row when the month
     * contains today; onMeasure uses it for the height.
     */
    private int mNumRows = DEFAULT_NUM_ROWS;

    private DateFormatSymbols mDateFormatSymbols = new DateFormatSymbols();

    //当前第几月
    protected int mMonth;
    protected int mYear;

    protected Paint mMonthNumPaint;
    protected Paint mMonthTextPaint;
    protected Paint mMonthTitlePaint;
    protected Paint mMonthTitleBGPaint;
    protected Paint mSelectedCirclePaint;
    protected Paint mMonthNumBgPaint;
    protected Paint mSelectedRangePaint;
    //选中时间区间颜色
    protected int mSelectedRangesColor;
    protected int mTipColor;

    protected Paint mMonthDayLabelPaint;
    private final Calendar mDayLabelCalendar;
    private final Calendar mCalendar;

    /**
     * Captured once at construction, so a view that stays alive past midnight keeps the old date.
     */
    final Time today;

    private String mDayOfWeekTypeface;
    private String mMonthTitleTypeface;

    protected int mCurrentDayTextColor;
    protected int mMonthTextColor;
    protected int mDayTextColor;
    protected int mDayNumColor;
    protected int mPreviousDayColor;
    protected int mSelectedDaysColor;
    protected int mSelectedDayTextColor;
    protected int mMonthBGColor;

    /**
     * When true, selected begin and last days get full-cell rectangles with check-in/out labels;
     * when false, a circle only.
     */
    protected Boolean mDrawRect;
    private final StringBuilder mStringBuilder;
    /**
     * When false, taps on days before today in today's month are not forwarded, and such days are
     * drawn grey and italic.
     */
    private final Boolean isPrevDayEnabled;
    private OnDayClickListener mOnDayClickListener;
    /**
     * Read only in the constructor to pick hotel mode.
     */
    private SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays;

    /**
     * Reads styling from typedArray by fixed index (0 to 19), each with a resource fallback, then
     * builds the paints. Paints copy colors and sizes when created, so initView has to run after
     * all of these reads.
     */
    public SimpleMonthView(Context context, TypedArray typedArray,
            SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        super(context);
        Resources resources = context.getResources();
        this.selectedDays = selectedDays;

        mSelectedRangesColor = resources.getColor(R.color.selected_day_range_background);
        mTipColor = resources.getColor(R.color.tips_font_color);
        mDayLabelCalendar = Calendar.getInstance();
        mCalendar = Calendar.getInstance();
        today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        mDayOfWeekTypeface = resources.getString(R.string.sans_serif);
        mMonthTitleTypeface = resources.getString(R.string.sans_serif);

        mCurrentDayTextColor = typedArray.getColor(0,
                resources.getColor(R.color.normal_day));
        mMonthTextColor = typedArray.getColor(5,
                resources.getColor(R.color.month_text_color));
        mDayTextColor = typedArray.getColor(6,
                resources.getColor(R.color.red));
        mDayNumColor = typedArray.getColor(4,
                resources.getColor(R.color.black));
        mPreviousDayColor = typedArray.getColor(3,
                resources.getColor(R.color.normal_day));

        mSelectedDaysColor = typedArray.getColor(1,
                resources.getColor(R.color.selected_day_background));
        mSelectedDayTextColor = typedArray.getColor(2,
                resources.getColor(R.color.selected_day_text));
        mMonthBGColor = typedArray.getColor(7,
                resources.getColor(R.color.default_bk));

        mDrawRect = typedArray.getBoolean(17, false);

        mStringBuilder = new StringBuilder(50);

        MINI_DAY_NUMBER_TEXT_SIZE = typedArray.getDimensionPixelSize(8,
                resources.getDimensionPixelSize(R.dimen.text_size_day));
        MONTH_LABEL_TEXT_SIZE = typedArray.getDimensionPixelSize(9,
                resources.getDimensionPixelSize(R.dimen.text_size_month));
        MONTH_DAY_LABEL_TEXT_SIZE = typedArray.getDimensionPixelSize(10,
                resources.getDimensionPixelSize(R.dimen.text_size_day_name));

        MONTH_HEADER_SIZE = typedArray.getDimensionPixelOffset(11,
                resources.getDimensionPixelOffset(R.dimen.header_month_height));
        DAY_SELECTED_CIRCLE_SIZE = typedArray.getDimensionPixelSize(12,
                resources.getDimensionPixelOffset(R.dimen.selected_day_radius));

        // The calendar height minus the header is split into six equal rows; for example 400 px
        // minus a 40 px header gives rows of 60 px.
        mRowHeight = (typedArray.getDimensionPixelSize(13,
                resources.getDimensionPixelOffset(R.dimen.calendar_height)) - MONTH_HEADER_SIZE)
                / 6;

        mCheckInText = typedArray.getString(18);
        mCheckOutText = typedArray.getString(19);

        isPrevDayEnabled = typedArray.getBoolean(14,
                true);

        // Hotel mode shows check-in/check-out labels and defaults to range selection; otherwise it
        // defaults to single-date selection and blanks the check-in label.
        if (selectedDays.isHotel()) {
            mCheckInText = resources.getString(R.string.check_in);
            mCheckOutText = resources.getString(R.string.check_out);

            isChooseSingleDate = typedArray.getBoolean(
                    16, false);
        } else {
            isChooseSingleDate = typedArray.getBoolean(
                    16, true);
            mCheckInText = "";
        }
        initView();
    }

    /**
     * Rows needed when counting from day 1: ceil((cells + first-day offset) / 7). For 31 days with
     * offset 5, 36 / 7 is 5 remainder 1, so 6 rows.
     */
    private int calculateNumRows() {
        int offset = findDayOffset();
        int dividend = (mNumCells + offset) / mNumDays;
        int remainder = (mNumCells + offset) % mNumDays;
        return (dividend + (remainder > 0 ? 1 : 0));
    }

    /**
     * Fills the header band, inset by SPITE_LINE_HEIGHT at top and bottom, in the month background
     * color, then centers the title text over it.
     */
    private void drawMonthTitle(Canvas canvas) {
        RectF rectF = new RectF(0, SPITE_LINE_HEIGHT, mWidth, MONTH_HEADER_SIZE - SPITE_LINE_HEIGHT);
        canvas.drawRoundRect(rectF, 0, 0, mMonthTitleBGPaint);

        // Horizontal center; while mPadding is 0 this is half the width.
        int x = (mWidth + 2 * mPadding) / 2;
        int y = (MONTH_HEADER_SIZE - MONTH_DAY_LABEL_TEXT_SIZE) / 2
                + (MONTH_LABEL_TEXT_SIZE * 2 / 3);

        // Lower-cases the formatted month and year, then capitalizes only the first character.
        StringBuilder stringBuilder = new StringBuilder(getMonthAndYearString().toLowerCase());
        stringBuilder.setCharAt(0, Character.toUpperCase(stringBuilder.charAt(0)));

        canvas.drawText(stringBuilder.toString(), x, y, mMonthTitlePaint);
    }

    //本月第一天相对一周开始日的偏移量
    private int findDayOffset() {
        //0-6
        return (mDayOfWeekStart < mWeekStart ? (mDayOfWeekStart + mNumDays) : mDayOfWeekStart)
                - mWeekStart;
    }

    /**
     * Formats mCalendar's instant as month and year with no day of the month, using the device
     * locale through DateUtils.
     */
    private String getMonthAndYearString() {
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY
                | DateUtils.FORMAT_SHOW_YEAR;
        mStringBuilder.setLength(0);
        long millis = mCalendar.getTimeInMillis();
        return DateUtils.formatDateRange(getContext(), millis, millis, flags);
    }

    /**
     * Forwards the tap only if a listener is set and either past days are enabled or the day is
     * not earlier than today within today's month and year; days in earlier months are not caught
     * by this check.
     */
    private void onDayClick(SimpleMonthAdapter.CalendarDay calendarDay) {
        if (null != mOnDayClickListener && (isPrevDayEnabled || calendarDay.month != today.month
                || calendarDay.year != today.year || calendarDay.day >= today.monthDay)) {
            mOnDayClickListener.onDayClick(this, calendarDay);
        }
    }

    /**
     * True when day in this view's month and year is the date held in today.
     */
    private boolean sameDay(int day, Time today) {
        return (mYear == today.year) && (mMonth == today.month) && (day == today.monthDay);
    }

    /**
     * True when this view's year is earlier, or the same year with an earlier month, or when the
     * month number equals today's and day is earlier; the last clause does not compare years.
     */
    private boolean prevDay(int day, Time today) {
        return (mYear < today.year) ||
                (mYear == today.year
                        && mMonth < today.month)
                || (mMonth == today.month && day < today.monthDay);
    }

    /**
     * Column (0 to 6) of the first cell drawn. With no today it returns offset unchanged, since in
     * Java (-1 + offset) % 7 + 1 equals offset for 0..6. With today it returns (today - 1 +
     * offset) mod 7: today 10 and offset 3 give 13 % 7 = 6, minus 1, so column 5.
     */
    private int findStartDayOffset(int offset) {
        if (mToday == -1) {
            return ((mToday + offset) % 7) + 1;
        } else {
            return ((mToday + offset) % 7) == 0 ? 6 : ((mToday + offset) % 7) - 1;
        }
    }

    /**
     * Rows needed from the first drawn cell: ceil((cells left + start column) / 7). For 30 days,
     * today 10 and column 5: 30 - 9 + 5 = 26, so 3 full rows plus 1, which is 4 (days 10 and 11,
     * then 7, 7 and 5).
     */
    private int findMonthRow(int rowNum, int offset, int toDay) {
        int firstMonthCurrentDay = 0;
        if (toDay != -1) {
            firstMonthCurrentDay = toDay - 1;
        }
        return ((rowNum - firstMonthCurrentDay + offset) / 7) + ((rowNum - firstMonthCurrentDay + offset) % 7 == 0 ? 0 : 1);
    }

    /**
     * Zero-based row of day within the drawn grid. Without today it is ceil((day + offset) / 7) -
     * 1, so day 7 at offset 0 is row 0 and day 8 is row 1. With today it counts from today's row:
     * today at column 5 puts today + 2 at (2 + 5) / 7 = row 1.
     */
    private int findDayCurrentRowNum(int day, int offset, int today) {
        int rowNum = day;

        if (today == -1) {
            rowNum = ((rowNum - 0 + offset) / 7) + ((rowNum - 0 + offset) % 7 == 0 ? 0 : 1) - 1;
        } else {
            rowNum = (rowNum - today + offset) / 7;
        }

        return rowNum;
    }

    //画每天日期数字
    protected void drawMonthNums(Canvas canvas) {
        // Baseline of the first row of numbers; with a 60 px row and 30 px text, (90 * 2 / 5) - 1
        // is 35 px below the header.
        int y = (((mRowHeight + MINI_DAY_NUMBER_TEXT_SIZE) * 2 / 5) - DAY_SEPARATOR_WIDTH) + MONTH_HEADER_SIZE;
        int currentRow = 0;
        // Half a column width, so the highlight rectangles span the whole cell and the circle
        // touches its sides.
        DAY_SELECTED_CIRCLE_SIZE = mWidth / 7 / 2;

        // Half a column width; (1 + 2 * column) * paddingDay is a column's center, for example
        // column 3 at width 700 gives 7 * 50 = 350.
        int paddingDay = ((mWidth - 2 * mPadding) / (mNumDays * 2));

        //第一行开始日的偏移量
        int firstDayOffset = findDayOffset();

        // Days before today are never drawn when the month contains today, because the loop starts
        // at today.
        int day = 1;

        if (mToday != -1) {
            day = mToday;
        }

        //第一个日期所在的列
        int startDayOffset = findStartDayOffset(firstDayOffset);

        //找出有几行
        int monthRows = findMonthRow(mNumCells, startDayOffset, mToday);

        //画日期的条纹
        for (int monthRow = 0; monthRow < monthRows; monthRow++) {

            // Each row gets a white band of mRowHeight, spaced by mRowHeight + SPITE_LINE_HEIGHT,
            // so the 2 px gaps between bands show what lies behind the view.
            RectF rectFDateBg = new RectF(0, MONTH_HEADER_SIZE + (mRowHeight + SPITE_LINE_HEIGHT) * monthRow
                    , mWidth, (MONTH_HEADER_SIZE + mRowHeight + (mRowHeight + SPITE_LINE_HEIGHT) * monthRow));

            canvas.drawRoundRect(rectFDateBg, 0, 0, mMonthNumBgPaint);
        }

        // Each pass draws one cell: the endpoint fill, then the range fills, and the number last
        // so it stays on top.
        while (day <= mNumCells) {
            int dayTextY = y + mRowHeight * 3 / 8;

            currentRow = findDayCurrentRowNum(day, findStartDayOffset(firstDayOffset), mToday);

            // startDayOffset is the running column of the current day.
            int x = ((1 + startDayOffset * 2) * paddingDay) + mPadding;

            // The current day is the selected begin day or last day, matched by day, month and
            // year.
            if ((mMonth == mSelectedBeginMonth && mSelectedBeginDay == day
                    && mSelectedBeginYear == mYear) || (mMonth == mSelectedLastMonth
                    && mSelectedLastDay == day && mSelectedLastYear == mYear)) {

                // Only the begin day gets the check-in label; a last day gets check-out, and
                // single-date mode shows neither.
                if (mDrawRect) {
                    RectF rectF = new RectF(x - DAY_SELECTED_CIRCLE_SIZE,
                            MONTH_HEADER_SIZE + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow,
                            DAY_SELECTED_CIRCLE_SIZE + x,
                            (MONTH_HEADER_SIZE + mRowHeight + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow));

                    canvas.drawRoundRect(rectF, 0, 0, mSelectedCirclePaint);

                    if (mSelectedBeginDay == day && mSelectedBeginMonth == mMonth
                            && mSelectedBeginYear == mYear
                            && !isChooseSingleDate) {
                        canvas.drawText(mCheckInText, x, dayTextY, mMonthTextPaint);
                    } else if (!isChooseSingleDate) {
                        canvas.drawText(mCheckOutText, x, dayTextY, mMonthTextPaint);
                    }
                } else {
                    //画圆形日期背景
                    canvas.drawCircle(x, y - (MINI_DAY_NUMBER_TEXT_SIZE / 3),
                            DAY_SELECTED_CIRCLE_SIZE, mSelectedCirclePaint);
                }
            }

            // While the default selection is still on, today and the day after are painted as a
            // check-in/check-out pair; after the first tap (static flag false) they get the plain
            // number color.
            if (mHasToday && (mToday == day || mToday == (day - 1))) {
                if (!mIsShowDefaultSelect) {
                    mMonthNumPaint.setColor(mDayNumColor);
                } else if (mToday == day) {

                    mMonthNumPaint.setColor(mSelectedDayTextColor);
                    RectF rectF = new RectF(x - DAY_SELECTED_CIRCLE_SIZE,
                            MONTH_HEADER_SIZE + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow,
                            DAY_SELECTED_CIRCLE_SIZE + x,
                            (MONTH_HEADER_SIZE + mRowHeight + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow));

                    canvas.drawRoundRect(rectF, 0, 0, mSelectedCirclePaint);
                    canvas.drawText(mCheckInText, x, dayTextY, mMonthTextPaint);
                } else if (mToday == (day - 1)
                        && !isChooseSingleDate) {

                    mMonthNumPaint.setColor(mSelectedDayTextColor);

                    RectF rectF = new RectF(x - DAY_SELECTED_CIRCLE_SIZE,
                            MONTH_HEADER_SIZE + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow,
                            DAY_SELECTED_CIRCLE_SIZE + x,
                            (MONTH_HEADER_SIZE + mRowHeight + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow));

                    canvas.drawRoundRect(rectF, 0, 0, mSelectedCirclePaint);
                    canvas.drawText(mCheckOutText, x, dayTextY, mMonthTextPaint);
                } else {

                    mMonthNumPaint.setColor(mDayNumColor);
                }
            } else if (mHasLastDay &&
                    mLastMonthDay == day && !isChooseSingleDate) {
                // The capped last day is drawn in the tip color unless single-date mode is on.
                mMonthNumPaint.setColor(mTipColor);
            } else {
                mMonthNumPaint.setColor(mDayNumColor);
            }

            // Endpoint numbers always use the selected text color, whatever the today and last-day
            // branches chose.
            if ((mMonth == mSelectedBeginMonth && mSelectedBeginDay == day
                    && mSelectedBeginYear == mYear) || (mMonth == mSelectedLastMonth
                    && mSelectedLastDay == day && mSelectedLastYear == mYear)) {
                mMonthNumPaint.setColor(mSelectedDayTextColor);
            }

            // Covers a begin and last date that are the same day.
            if (mSelectedBeginDay != -1 && mSelectedLastDay != -1) {
                if (mSelectedBeginYear == mSelectedLastYear && mSelectedBeginMonth == mSelectedLastMonth && mSelectedBeginDay == mSelectedLastDay
                        && day == mSelectedBeginDay && mMonth == mSelectedBeginMonth && mYear == mSelectedBeginYear) {
                    mMonthNumPaint.setColor(mSelectedDayTextColor);
                }
            }

            // Range fill when begin and last share this view's year; the endpoints themselves are
            // excluded by the strict comparisons, and either order of begin and last is handled.
            if (mSelectedBeginDay != -1 && mSelectedLastDay != -1
                    && mSelectedBeginYear == mSelectedLastYear && mSelectedBeginYear == mYear) {
                // In the begin month: if last is in the same month, fill the days strictly
                // between; if last is in a later month, fill the days after begin; if earlier,
                // fill the days before begin.
                if (mMonth == mSelectedBeginMonth) {
                    if (mSelectedLastMonth == mSelectedBeginMonth) {
                        //开始日小于结束日
                        if ((mSelectedBeginDay < mSelectedLastDay && day > mSelectedBeginDay && day < mSelectedLastDay)
                                //开始日大于结束日
                                || (mSelectedBeginDay > mSelectedLastDay && day < mSelectedBeginDay && day > mSelectedLastDay)) {

                            RectF rectF = new RectF(x - DAY_SELECTED_CIRCLE_SIZE,
                                    MONTH_HEADER_SIZE +
                                            (mRowHeight + SPITE_LINE_HEIGHT) * currentRow,
                                    DAY_SELECTED_CIRCLE_SIZE + x,
                                    (MONTH_HEADER_SIZE + mRowHeight + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow));

                            canvas.drawRoundRect(rectF, 0, 0, mSelectedRangePaint);
                        }
                    } else if (mSelectedBeginMonth < mSelectedLastMonth && day > mSelectedBeginDay) {

                        RectF rectF = new RectF(x - DAY_SELECTED_CIRCLE_SIZE,
                                MONTH_HEADER_SIZE + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow,
                                (x + DAY_SELECTED_CIRCLE_SIZE),
                                (MONTH_HEADER_SIZE + mRowHeight + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow));

                        canvas.drawRoundRect(rectF, 0, 0, mSelectedRangePaint);
                    } else if ((mSelectedBeginMonth > mSelectedLastMonth) && day < mSelectedBeginDay) {

                        RectF rectF = new RectF(x - DAY_SELECTED_CIRCLE_SIZE,
                                MONTH_HEADER_SIZE + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow,
                                DAY_SELECTED_CIRCLE_SIZE + x,
                                MONTH_HEADER_SIZE + mRowHeight + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow);

                        canvas.drawRoundRect(rectF, 0, 0, mSelectedRangePaint);
                    }
                } else if (mMonth == mSelectedLastMonth) {
                    // In the last month (and not the begin month), fill toward begin: days before
                    // last if begin's month is earlier, days after last if it is later.
                    if ((mSelectedBeginMonth < mSelectedLastMonth) && day < mSelectedLastDay) {

                        RectF rectF = new RectF(x - DAY_SELECTED_CIRCLE_SIZE,
                                MONTH_HEADER_SIZE + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow,
                                DAY_SELECTED_CIRCLE_SIZE + x,
                                MONTH_HEADER_SIZE + mRowHeight + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow);

                        canvas.drawRoundRect(rectF, 0, 0, mSelectedRangePaint);
                    } else if ((mSelectedBeginMonth > mSelectedLastMonth) && day > mSelectedLastDay) {
                        RectF rectF = new RectF(x - DAY_SELECTED_CIRCLE_SIZE,
                                MONTH_HEADER_SIZE + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow,
                                DAY_SELECTED_CIRCLE_SIZE + x,
                                MONTH_HEADER_SIZE + mRowHeight + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow);

                        canvas.drawRoundRect(rectF, 0, 0, mSelectedRangePaint);
                    }
                }
            }

            // Range fill across a year boundary, comparing month numbers only. For begin Dec 20
            // and last Jan 5 of the next year, beginMonth 11 > lastMonth 0, so December fills days
            // after 20 and January fills days before 5.
            if (mSelectedBeginDay != -1 && mSelectedLastDay != -1
                    && mSelectedBeginYear != mSelectedLastYear) {
                //当前月是开始月或结束月
                if (((mSelectedBeginYear == mYear) && mMonth == mSelectedBeginMonth)
                        || ((mSelectedLastYear == mYear) && mMonth == mSelectedLastMonth)) {

                    if (mSelectedBeginMonth < mSelectedLastMonth && mMonth == mSelectedBeginMonth && day < mSelectedBeginDay) {

                        RectF rectF = new RectF(x - DAY_SELECTED_CIRCLE_SIZE,
                                MONTH_HEADER_SIZE + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow,
                                DAY_SELECTED_CIRCLE_SIZE + x,
                                MONTH_HEADER_SIZE + mRowHeight + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow);

                        canvas.drawRoundRect(rectF, 0, 0, mSelectedRangePaint);

                    } else if (mSelectedBeginMonth < mSelectedLastMonth && mMonth == mSelectedLastMonth && day > mSelectedLastDay) {

                        RectF rectF = new RectF(x - DAY_SELECTED_CIRCLE_SIZE,
                                MONTH_HEADER_SIZE + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow,
                                (x + DAY_SELECTED_CIRCLE_SIZE),
                                (MONTH_HEADER_SIZE + mRowHeight + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow));

                        canvas.drawRoundRect(rectF, 0, 0, mSelectedRangePaint);
                    } else if (mSelectedBeginMonth > mSelectedLastMonth && mMonth == mSelectedBeginMonth && day > mSelectedBeginDay) {
                        RectF rectF = new RectF(x - DAY_SELECTED_CIRCLE_SIZE,
                                MONTH_HEADER_SIZE + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow,
                                DAY_SELECTED_CIRCLE_SIZE + x,
                                MONTH_HEADER_SIZE + mRowHeight + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow);

                        canvas.drawRoundRect(rectF, 0, 0, mSelectedRangePaint);

                    } else if (mSelectedBeginMonth > mSelectedLastMonth && mMonth == mSelectedLastMonth && day < mSelectedLastDay) {
                        RectF rectF = new RectF(x - DAY_SELECTED_CIRCLE_SIZE,
                                MONTH_HEADER_SIZE + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow,
                                DAY_SELECTED_CIRCLE_SIZE + x,
                                MONTH_HEADER_SIZE + mRowHeight + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow);

                        canvas.drawRoundRect(rectF, 0, 0, mSelectedRangePaint);
                    }
                }
            }


            // Months strictly between begin and last in the same year are filled for every drawn
            // day.
            if (mSelectedBeginDay != -1 && mSelectedLastDay != -1
                    && mSelectedBeginYear == mSelectedLastYear && mYear == mSelectedBeginYear) {
                //当前月在开始月与结束月之间
                if ((mMonth > mSelectedBeginMonth && mMonth < mSelectedLastMonth && mSelectedBeginMonth < mSelectedLastMonth)
                        || (mMonth < mSelectedBeginMonth && mMonth > mSelectedLastMonth && mSelectedBeginMonth > mSelectedLastMonth)) {

                    RectF rectF = new RectF(x - DAY_SELECTED_CIRCLE_SIZE,
                            MONTH_HEADER_SIZE + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow,
                            DAY_SELECTED_CIRCLE_SIZE + x,
                            MONTH_HEADER_SIZE + mRowHeight + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow);

                    canvas.drawRoundRect(rectF, 0, 0, mSelectedRangePaint);
                }
            }

            // Across years, whole months after the begin month in the begin year, and before the
            // last month in the last year, are filled; the reverse order is mirrored.
            if (mSelectedBeginDay != -1 && mSelectedLastDay != -1
                    && mSelectedBeginYear != mSelectedLastYear) {
                if ((mSelectedBeginYear < mSelectedLastYear && ((mMonth > mSelectedBeginMonth && mYear == mSelectedBeginYear)
                        || (mMonth < mSelectedLastMonth && mYear == mSelectedLastYear)))
                        || (mSelectedBeginYear > mSelectedLastYear && ((mMonth < mSelectedBeginMonth && mYear == mSelectedBeginYear)
                        || (mMonth > mSelectedLastMonth && mYear == mSelectedLastYear)))

                        ) {

                    RectF rectF = new RectF(x - DAY_SELECTED_CIRCLE_SIZE,
                            MONTH_HEADER_SIZE + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow,
                            DAY_SELECTED_CIRCLE_SIZE + x,
                            MONTH_HEADER_SIZE + mRowHeight + (mRowHeight + SPITE_LINE_HEIGHT) * currentRow);

                    canvas.drawRoundRect(rectF, 0, 0, mSelectedRangePaint);
                }
            }

            //过去的时间不能点击
            if (!isPrevDayEnabled) {
                // Italic is set on the shared number paint and is not reset in the lines shown.
                boolean prevDay = prevDay(day, today);
                if (prevDay && today.month == mMonth && today.year == mYear) {
                    mMonthNumPaint.setColor(mPreviousDayColor);
                    mMonthNumPaint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                }
            }

            // Drawn after every background so the number is not covered.
            canvas.drawText(String.valueOf(day), x, y, mMonthNumPaint);

            // Moving past the last column wraps to column 0 and moves the baseline down one row.
            startDayOffset++;
            if (startDayOffset == mNumDays) {
                startDayOffset = 0;

                y += mRowHeight;
            }

            day++;
        }
    }

    /**
     * Maps a touch to the day under it using the same grid rule as drawing, and returns null for
     * the header, the side padding, cells before today and days outside the month.
     */
    public SimpleMonthAdapter.CalendarDay getDayFromLocation(float x, float y) {
        int padding = mPadding;
        if ((x < padding) || (x > mWidth - mPadding) || (y < MONTH_HEADER_SIZE)) {
            return null;
        }
        int rowItemCount = mNumDays;
        // Row index from the top of the grid, using mRowHeight alone as the row step.
        int yDay = (int) (y - MONTH_HEADER_SIZE) / mRowHeight;

        int day = 1;
        if (mToday == -1) {
            // Column is (x - padding) * 7 / usable width, truncated; day = column - first-day
            // offset + 1 + 7 * row. At width 700, x = 360 gives column 3, and with offset 3 that
            // is day 1 in row 0.
            day = (int) ((x - padding) * rowItemCount / (mWidth - padding - mPadding))
                    - findDayOffset() + 1;
            day += rowItemCount * yDay;
        } else {
            // When the month contains today the grid starts at today's column, so day = column -
            // today's column + today + 7 * row.
            int currentDayOffset = (int) ((x - padding) * rowItemCount / (mWidth - padding - mPadding))
                    - findStartDayOffset(findDayOffset()) + mToday;
            day = currentDayOffset + rowItemCount * yDay;

            //今天之前的日期不能点击
            if (day < mToday) {
                return null;
            }
        }
        // The capped last day is refused while the default selection is still shown or both
        // endpoints are set, unless single-date mode is on; every result must also fall between 1
        // and the month length, with the month in 0..11.
        if ((mLastMonthDay == -1 || !mHasLastDay || day != mLastMonthDay
                || (!mIsShowDefaultSelect && (mSelectedBeginDay == -1 || mSelectedLastDay == -1))
                || isChooseSingleDate)
                && (mMonth <= 11) && (mMonth >= 0) && (CalendarUtils.getDaysInMonth(mMonth, mYear) >= day)
                && (day >= 1)) {
            return new SimpleMonthAdapter.CalendarDay(mYear, mMonth, day);
        }
        return null;
    }

    /**
     * Creates all paints from the colors and sizes read in the constructor; the number paint's
     * color is left for drawMonthNums to set per day.
     */
    protected void initView() {

        mMonthTitlePaint = new Paint();
        mMonthTitlePaint.setFakeBoldText(false);
        mMonthTitlePaint.setAntiAlias(true);
        mMonthTitlePaint.setTextSize(MONTH_LABEL_TEXT_SIZE);
        mMonthTitlePaint.setColor(mMonthTextColor);
        mMonthTitlePaint.setTextAlign(Paint.Align.CENTER);
        mMonthTitlePaint.setStyle(Paint.Style.FILL);

        mMonthTitleBGPaint = new Paint();
        mMonthTitleBGPaint.setFakeBoldText(true);
        mMonthTitleBGPaint.setAntiAlias(true);
        mMonthTitleBGPaint.setColor(mMonthBGColor);
        mMonthTitleBGPaint.setTextAlign(Paint.Align.CENTER);
        mMonthTitleBGPaint.setStyle(Paint.Style.FILL);

        mSelectedCirclePaint = new Paint();
        mSelectedCirclePaint.setFakeBoldText(true);
        mSelectedCirclePaint.setAntiAlias(true);
        mSelectedCirclePaint.setColor(mSelectedDaysColor);
        mSelectedCirclePaint.setTextAlign(Paint.Align.CENTER);
        mSelectedCirclePaint.setStyle(Paint.Style.FILL);

        mMonthNumBgPaint = new Paint();
        mMonthNumBgPaint.setFakeBoldText(true);
        mMonthNumBgPaint.setAntiAlias(true);
        mMonthNumBgPaint.setColor(Color.WHITE);
        mMonthNumBgPaint.setTextAlign(Paint.Align.CENTER);
        mMonthNumBgPaint.setStyle(Paint.Style.FILL);

        mSelectedRangePaint = new Paint();
        mSelectedRangePaint.setFakeBoldText(true);
        mSelectedRangePaint.setAntiAlias(true);
        mSelectedRangePaint.setColor(mSelectedRangesColor);
        mSelectedRangePaint.setTextAlign(Paint.Align.CENTER);
        mSelectedRangePaint.setStyle(Paint.Style.FILL);

        mMonthDayLabelPaint = new Paint();
        mMonthDayLabelPaint.setAntiAlias(true);
        mMonthDayLabelPaint.setTextSize(MONTH_DAY_LABEL_TEXT_SIZE);
        mMonthDayLabelPaint.setColor(mDayTextColor);
        mMonthDayLabelPaint.setTypeface(Typeface.create(mDayOfWeekTypeface, Typeface.NORMAL));
        mMonthDayLabelPaint.setStyle(Paint.Style.FILL);
        mMonthDayLabelPaint.setTextAlign(Paint.Align.CENTER);
        mMonthDayLabelPaint.setFakeBoldText(true);

        // Its color and typeface are changed on every day drawn, so the values left over from one
        // day carry into the next draw unless they are set again.
        mMonthNumPaint = new Paint();
        mMonthNumPaint.setAntiAlias(true);
        mMonthNumPaint.setTextSize(MINI_DAY_NUMBER_TEXT_SIZE);
        mMonthNumPaint.setStyle(Paint.Style.FILL);
        mMonthNumPaint.setTextAlign(Paint.Align.CENTER);
        mMonthNumPaint.setFakeBoldText(false);

        mMonthTextPaint = new Paint();
        mMonthTextPaint.setAntiAlias(true);
        mMonthTextPaint.setTextSize(MONTH_LABEL_TEXT_SIZE);
        mMonthTextPaint.setColor(mSelectedDayTextColor);
        mMonthTextPaint.setStyle(Paint.Style.FILL);
        mMonthTextPaint.setTextAlign(Paint.Align.CENTER);
        mMonthTextPaint.setFakeBoldText(false);
    }

    /**
     * The title is drawn before the numbers.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawMonthTitle(canvas);
        drawMonthNums(canvas);
    }

    /**
     * Takes the offered width and sets height to mNumRows rows plus the header, so mNumRows must
     * be set by setMonthParams before layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                mRowHeight * mNumRows + MONTH_HEADER_SIZE);
    }

    /**
     * mWidth drives the column math in drawing and hit testing, and stays 0 until the first
     * layout.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
    }

    /**
     * Returns true for every event so the view receives the later ACTION_UP, which is the only
     * action that selects a day.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            SimpleMonthAdapter.CalendarDay calendarDay = getDayFromLocation(ev.getX(), ev.getY());
            if (null != calendarDay) {
                // Clears the static flag for all instances before notifying the listener.
                mIsShowDefaultSelect = false;
                onDayClick(calendarDay);
            }
        }
        return true;
    }

    /**
     * True if day falls in a later month or year than this view, or in this month on or after
     * today; when this month lacks today (mToday -1), every day of the month passes.
     */
    public boolean isSelectAfterDate(SimpleMonthAdapter.CalendarDay day) {
        return (mYear < day.year) ||
                (mYear == day.year
                        && mMonth < day.month)
                || (mYear == day.year && mMonth == day.month && mToday <= day.day);
    }

    /**
     * Restores the default row count and asks for a new layout, for a recycled view that will get
     * new params.
     */
    public void reuse() {
        mNumRows = DEFAULT_NUM_ROWS;
        requestLayout();
    }

    /**
     * Loads a month into the view: stores the selection, sets month and year, finds today and the
     * cap, then counts cells and rows. Throws InvalidParameterException without month and year.
     */
    public void setMonthParams(HashMap<String, Integer> params) {
        if (!params.containsKey(VIEW_PARAMS_MONTH)
                || !params.containsKey(VIEW_PARAMS_YEAR)) {
            throw new InvalidParameterException(
                    "You must specify month and year for this view");
        }
        // The map itself is kept as the view's tag.
        setTag(params);

        // We keep the current value for any params not present
        if (params.containsKey(VIEW_PARAMS_HEIGHT)) {
            // Row height comes from the map when given and is raised to at least MIN_HEIGHT.
            mRowHeight = params.get(VIEW_PARAMS_HEIGHT);
            if (mRowHeight < MIN_HEIGHT) {
                mRowHeight = MIN_HEIGHT;
            }
        }
        if (params.containsKey(VIEW_PARAMS_SELECTED_BEGIN_DAY)) {
            mSelectedBeginDay = params
                    .get(SimpleMonthView.VIEW_PARAMS_SELECTED_BEGIN_DAY);
        }
        if (params.containsKey(VIEW_PARAMS_SELECTED_LAST_DAY)) {
            mSelectedLastDay = params
                    .get(SimpleMonthView.VIEW_PARAMS_SELECTED_LAST_DAY);
        }
        if (params.containsKey(VIEW_PARAMS_SELECTED_BEGIN_MONTH)) {
            mSelectedBeginMonth = params.get(VIEW_PARAMS_SELECTED_BEGIN_MONTH);
        }
        if (params.containsKey(VIEW_PARAMS_SELECTED_LAST_MONTH)) {
            mSelectedLastMonth = params.get(VIEW_PARAMS_SELECTED_LAST_MONTH);
        }
        if (params.containsKey(VIEW_PARAMS_SELECTED_BEGIN_YEAR)) {
            mSelectedBeginYear = params.get(VIEW_PARAMS_SELECTED_BEGIN_YEAR);
        }
        if (params.containsKey(VIEW_PARAMS_SELECTED_LAST_YEAR)) {
            mSelectedLastYear = params.get(VIEW_PARAMS_SELECTED_LAST_YEAR);
        }

        mMonth = params.get(VIEW_PARAMS_MONTH);
        mYear = params.get(VIEW_PARAMS_YEAR);

        // Today and cap markers are reset each call so values from a previous month do not carry
        // over.
        mHasToday = false;
        mHasLastDay = false;
        mToday = -1;
        mLastMonthDay = -1;

        // Setting day 1 lets DAY_OF_WEEK give the weekday the month starts on.
        mCalendar.set(Calendar.MONTH, mMonth);
        mCalendar.set(Calendar.YEAR, mYear);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);

        //星期  1-7
        mDayOfWeekStart = mCalendar.get(Calendar.DAY_OF_WEEK);

        // Without a week-start key the locale's first day of week is used. findDayOffset then
        // gives the first-day column, for example a Wednesday (4) start with a Monday (2) week
        // gives 2, and a Sunday (1) start gives 1 + 7 - 2 = 6.
        if (params.containsKey(VIEW_PARAMS_WEEK_START)) {
            mWeekStart = params.get(VIEW_PARAMS_WEEK_START);
        } else {
            mWeekStart = mCalendar.getFirstDayOfWeek();
        }

        if (params.containsKey(SimpleMonthView.VIEW_PARAMS_LAST_MONTH_DAY)) {
            mLastMonthDay = params.get(SimpleMonthView.VIEW_PARAMS_LAST_MONTH_DAY);
        }

        // A cap shortens the grid so days after mLastMonthDay are not drawn.
        if (mLastMonthDay != -1) {
            mNumCells = mLastMonthDay;
            mHasLastDay = true;
        } else {
            //当前月有几天
            mNumCells = CalendarUtils.getDaysInMonth(mMonth, mYear);
        }

        // Scans the drawn cells to find today; mToday stays -1 if today is not among them.
        for (int i = 0; i < mNumCells; i++) {
            final int day = i + 1;
            if (sameDay(day, today)) {
                mHasToday = true;
                mToday = day;
            }

            // Overwritten each pass, so only the final cell's result remains.
            mIsPrev = prevDay(day, today);
        }

        //有多少行
        mNumRows = findMonthRow(mNumCells, findStartDayOffset(findDayOffset()), mToday);
    }

    /**
     * Only one listener is kept; a new call replaces the old one.
     */
    public void setOnDayClickListener(
            SimpleMonthView.OnDayClickListener onDayClickListener) {
        this.mOnDayClickListener = onDayClickListener;
    }

    /**
     * Receives the tapped view and the day resolved from the touch, after onDayClick's past-day
     * check.
     */
    public static interface OnDayClickListener {
        public void onDayClick(SimpleMonthView simpleMonthView,
                               SimpleMonthAdapter.CalendarDay calendarDay);
    }
}
