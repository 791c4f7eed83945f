/*
 * Lets the user pick a delivery or service time: a horizontal strip of upcoming dates plus a grid
 * of 20-minute time slots, or, in food mode, an option to send immediately. The chosen value goes
 * out as a GyChooseDate event on EventBus, and the fragment then pops itself off the back stack.
 * initData reads the arguments and calls parseTime, which builds the date list and two slot lists
 * from the opening hours. Index 0 of those slot lists is today, starting from the current time,
 * and index 1 is used for every later day. initWidget then wires the pager, grid and listeners,
 * which copy the right slot list into singleDayList and record the chosen date and time.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.calendarlistview.DatePickerController;
import com.gy.amobile.person.lib.calendarlistview.DayPickerView;
import com.gy.amobile.person.lib.calendarlistview.SimpleMonthAdapter;
import com.gy.amobile.person.refactor.hsec.adapter.AbstractViewPagerAdapter;
import com.gy.amobile.person.refactor.hsec.adapter.TimeGridViewAdapter;
import com.gy.amobile.person.refactor.hsec.model.OpenTime;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the DatePickerController for the popup calendar, so the calendar asks getMaxDay how many
 * days it may offer and reports a tapped day back through onDayOfMonthSelected.
 */
public class ChooseDropInFragment extends HSBaseFragment implements DatePickerController {

    public static final int DATE_SELECTION = 101;

    @BindView(id = R.id.radioGroupService)
    private RadioGroup radioGroupService;
    @BindView(id = R.id.rbSendNow)
    private RadioButton rbSendNow;
    @BindView(id = R.id.rbNoSendNow)
    private RadioButton rbNoSendNow;
    @BindView(id = R.id.rlSendNow)
    private RelativeLayout rlSendNow;
    @BindView(click = true, id = R.id.ivBack)
    private ImageView ivBack;
    @BindView(id = R.id.tvTitle)
    private TextView tvTitle;
    @BindView(id = R.id.ll_sv)
    private LinearLayout llSv;
    @BindView(id = R.id.ll_gv_time)
    private LinearLayout llGvTime;
    @BindView(click = true, id = R.id.view)
    private LinearLayout noCheckDate;
    @BindView(id = R.id.vgDate)
    private ViewPager vgDate;
    @BindView(id = R.id.gv_time)
    private GridView mGridViewTime;
    @BindView(click = true, id = R.id.btnConfirm)
    private TextView mBtnConfirm;
    @BindView(click = true, id = R.id.view_bg)
    private View viewBg;
    @BindView(id = R.id.ll_more)
    private LinearLayout llMore;
    @BindView(click = true, id = R.id.tv_more)
    private TextView tvMore;
    /**
     * Built over singleDayList, so refilling that list and calling refresh() is how the grid
     * changes content.
     */
    private TimeGridViewAdapter timeGridViewAdapter;
    private AbstractViewPagerAdapter<String> mAbstractViewPagerAdapter;
    /**
     * Holds exactly two entries once parseTime has run: index 0 holds today's remaining slots and
     * index 1 holds a full day's slots.
     */
    private List<List<String>> timeList = new ArrayList<>();
    /**
     * Shared list that backs the grid adapter; it is cleared and refilled from timeList whenever
     * the selected date changes, and grid positions index into it.
     */
    private List<String> singleDayList = new ArrayList<>();
    /**
     * Chosen slot as "HH:mm"; it is reset to empty on every date change so a slot from another day
     * is never submitted.
     */
    private String time;

    /**
     * Dates as "yyyy-MM-dd", starting today; pager positions, calendar lookups and the weekday
     * labels all index into this list.
     */
    private ArrayList<String> dateList = new ArrayList<>();
    /**
     * Weekday labels kept index-aligned with dateList, because getWeek appends one entry in the
     * same loop iteration that appends each date.
     */
    private ArrayList<String> weekList = new ArrayList<>();
    private String date;//初始化展示的是当前系统时间
    /**
     * Last selectable date as "yyyy-MM-dd"; pages after it show the noCheckDate cover and disable
     * the grid, and an empty value disables the check.
     */
    private String firstday;

    private CalendarPopupWindow calendarPopupWindow;
    private DayPickerView dayPickerView;

    private OpenTime openTime;//10:00-21:00
    private Date doorOfTime;
    /**
     * Pattern matches both the dateList entries and the firstday argument, which the page
     * listeners split on "-" to compare.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private String TAG = ChooseDropInFragment.class.getSimpleName();
    /**
     * Also switches the date range to 30 days instead of 60 and the calendar limit to 30.
     */
    private boolean isFromFood;//false：代表服务预约 true: 点餐业务点餐时间的立即送出
    private boolean isImmediately;//true: 立即送出
    private String reseriveOrder;
    /**
     * When true, the send-now row is hidden even in food mode.
     */
    private boolean vSendNow;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so root layout params from the XML are not
        // applied against the container.
        return inflater.inflate(R.layout.ec_choose_drop_in_fragment, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Any failure while reading the arguments is only printed; parseTime then never runs, so
        // dateList and timeList stay empty.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey("openTime"))
                    openTime = (OpenTime) bundle.getSerializable("openTime");
                isFromFood = bundle.getBoolean("isFromFood");
                vSendNow = bundle.getBoolean("vSendNow");
                firstday = bundle.getString("firstday");
                isImmediately = bundle.getBoolean("isImmediately");
                reseriveOrder = bundle.getString("reseriveOrder");
                // Runs only when arguments exist, and it needs openTime; without it no dates or
                // slots are built.
                parseTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the current clock time and the opening hours into integer hour and minute fields,
     * fills the date list, then builds today's and a normal day's slot lists. Example: open
     * 10:00-21:00 at 13:07 gives today 13:20, 13:40, 14:00 … 20:40, 21:00, while other days run
     * 10:00 … 21:00.
     */
    private void parseTime() {
        if (openTime != null) {
            long currentTime = System.currentTimeMillis();//当前系统的时间
            Date d = new Date(currentTime);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String dateString = sdf.format(d);
            // The "HH:mm" pattern always yields two parts, so times[1] is the minute field.
            String[] times = dateString.split(":");
            if (times != null && times.length > 0) {
                Integer serverhour = new Integer(times[0]);
                Integer serverminutes = new Integer(times[1]);
                Integer startHour = new Integer(openTime.getTimeList0());
                Integer startMinutes = new Integer(openTime.getTimeList1());
                Integer endHour = new Integer(openTime.getTimeList2());
                Integer endMinutes = new Integer(openTime.getTimeList3());
                // Turns a midnight close into hour 24 so it counts as later than any opening hour;
                // the last slot is then written as "24:00".
                if (endHour == 0) {//00:00 按24点处理
                    endHour = 24;
                }
                //startHour:起始时间=10:00 /endHour:结束时间=0:00 /serverhour:当前时间=13:07
                getAfterMonthData(false);//生成可选日期列表
                // Only for same-day opening hours; overnight hours such as 18:00-02:00 skip this
                // and go through the overnight branch of getDayList.
                if (startHour < endHour) {//营业时间起始时间 小于结束时间 ex：10:00 － 21:00
                    if (serverhour > endHour) {//当前时间>结束时间
                        timeList.add(getDayList(startHour, endHour, startMinutes, endMinutes, serverhour, serverminutes, true, startMinutes));
                        timeList.add(getDayList(startHour, endHour, startMinutes, endMinutes, serverhour, serverminutes, false, startMinutes));
                        // After closing time, getDayList receives a start hour past (or equal to)
                        // the closing hour and returns an empty list, so the grid starts empty for
                        // today.
                        singleDayList.addAll(timeList.get(0));
                        return;
                    } else if (serverhour.intValue() == endHour.intValue() && serverminutes >= endMinutes) {//当前时间>=结束时间
                        timeList.add(getDayList(startHour, endHour, startMinutes, endMinutes, serverhour, serverminutes, true, startMinutes));
                        timeList.add(getDayList(startHour, endHour, startMinutes, endMinutes, serverhour, serverminutes, false, startMinutes));
                        singleDayList.addAll(timeList.get(0));
                        return;
                    }
                }
                //今天从当前时间与开始时间中较晚者开始
                int firstHour;
                int firstMinutes;
                // Today begins at whichever is later, now or opening time; at 09:40 with a 10:15
                // opening, firstHour/firstMinutes become 10 and 15.
                if (serverhour > startHour) {//当前时间大于开始时间
                    firstHour = serverhour;
                    firstMinutes = serverminutes;
                } else if (serverhour.intValue() == startHour.intValue()) {//当前时间等于开始时间
                    firstHour = startHour;
                    if (serverminutes >= startMinutes)
                        firstMinutes = serverminutes;
                    else
                        firstMinutes = startMinutes;
                } else {//否则当前时间小于开始时间，就取原始的openTime.getTimeList1()开始
                    firstHour = startHour;
                    firstMinutes = startMinutes;
                }
                // The last argument always stays the real opening minute, so today and other days
                // use the same slot grid even when the first minute has moved.
                timeList.add(getDayList(firstHour, endHour, firstMinutes, endMinutes, serverhour, serverminutes, true,startMinutes));
                timeList.add(getDayList(startHour, endHour, startMinutes, endMinutes, serverhour, serverminutes, false,startMinutes));
                singleDayList.addAll(timeList.get(0));
            } else {
                ViewInject.toast("获取系统时间失败");
            }
        }
    }

    /**
     * Returns "HH:mm" slot strings for one day. The first hour starts from the given minute,
     * middle hours get all three slots, and the end hour gets slots up to endMinutes. When
     * startHour > endHour the hours cross midnight, and the list holds an early-morning part from
     * 0:00 (or now) up to closing, followed by startHour through 23.
     */
    private List<String> getDayList(Integer startHour, Integer endHour, Integer startMinutes, Integer endMinutes, Integer serverhour, Integer serverminutes, boolean isToday,Integer OpentimestartMinutes) {
        List<String> dayList = new ArrayList<>();
        boolean isEvenIntegralNumbers;
        //开始分钟决定时间点档位：10/30/50 或 00/20/40
        if (( OpentimestartMinutes>0&&OpentimestartMinutes<=10)||(20<OpentimestartMinutes&&OpentimestartMinutes<=30)||(40<OpentimestartMinutes&&OpentimestartMinutes<=50)) {//(0,10]|(20,30]|(40,50]
            isEvenIntegralNumbers = false;
        }else{//00/20/40
            isEvenIntegralNumbers = true;
        }
        StringBuffer sb = new StringBuffer();

        // Same-day case, also taken when the start hour equals the end hour, in which case only
        // end-hour slots are produced.
        if (startHour <= endHour) {
            int startHourTag = startHour;
            int startMinTag = startMinutes;
            if (isToday) {
                if (serverhour >= startHour) {
                    startHourTag = serverhour;
                    // getStartTag on the odd grid adds nothing for minute 0, so at exactly HH:00
                    // the start minute is raised to the opening minute (at least 1). Example: at
                    // 12:00 with a 30-minute opening minute, the first slot is 12:30.
                    startMinTag = (serverminutes == 0 && !isEvenIntegralNumbers) ? Math.max(startMinutes, 1) : serverminutes;
                }
            }
            int endHourTag = endHour;
            // Inclusive of endHour, so with endHour 24 an hour string "24" is produced.
            for (int i = startHourTag; i <= endHourTag; i++) {//小时 10：00-21：00 隔20分钟
                sb.delete(0, sb.length());
                String hourStr = "";
                if (i < 10) {
                    hourStr = "0" + i;
                } else
                    hourStr += i;

                sb.append(hourStr);
                sb.append(":");
                // In the start hour, getStartTag is called repeatedly until it returns a value of
                // 60 or more, adding each slot after the current minute. When the start hour is
                // also the end hour, the start hour is skipped and no slots come from this line.
                if (i == startHourTag) {//小时起始点主要完成-->分的操作
                    if (startHourTag != endHour) {
                        while (startMinTag < 60) {
                            if (isEvenIntegralNumbers) {
                                startMinTag = getStartTag(dayList, true, sb, hourStr, startMinTag);
                            } else {
                                startMinTag = getStartTag(dayList, false, sb, hourStr, startMinTag);
                            }
                        }
                    }
                } else if (i == endHour) {//小时结束点主要完成-->分的操作
                    int endMinTag = 0;
                    // Starts from minute 0 and walks up to endMinutes. Example: on the even grid
                    // with endMinutes 30 this adds :00 then :20, and stops because the returned 41
                    // exceeds 30.
                    while (endMinTag <= endMinutes) {//取0点开始到结束点前的所有时间点
                        endMinTag = getEndHourStartTag(dayList, isEvenIntegralNumbers, sb, hourStr, endMinTag);
                    }
                } else {//中间小时的时间点
                    nHour(dayList, isEvenIntegralNumbers, sb, hourStr);
                }
            }
        } else {
            // Early-morning part: every later day starts from 0:00, while today gets this part
            // only if the current hour is still before closing.
            if (!isToday || (isToday && serverhour < endHour)) {//0点（或当前时间）到结束时间
                int startHourTag;
                int startMin1;
                if (isToday) {
                    startHourTag = serverhour;
                    startMin1 = serverminutes;
                } else {// 0：00 开始
                    startHourTag=0;
                    startMin1= startMinutes;
                }
                for (int i = startHourTag; i <= endHour; i++) {
                    sb.delete(0, sb.length());
                    String hourStr = "";
                    if (i < 10) {
                        hourStr = "0" + i;
                    } else {
                        hourStr += i;
                    }
                    sb.append(hourStr);
                    sb.append(":");
                    if (i == startHourTag ) {//小时起始点主要完成-->分的操作
                        int startMinTag ;
                        // Only the even grid starts from the current minute; the odd grid starts
                        // from the opening minute instead.
                        if (isEvenIntegralNumbers) {
                            startMinTag = startMin1;
                        } else {
                            startMinTag = startMinutes;
                        }
                        if (isEvenIntegralNumbers) {
                            while (startMinTag < 60) {
                                startMinTag = getStartTag(dayList, true, sb, hourStr, startMinTag);
                            }
                        } else {
                            while (startMinTag < 60) {
                                startMinTag = getStartTag(dayList, false, sb, hourStr, startMinTag);
                            }
                        }
                    } else if (i == endHour ) {//小时结束点主要完成-->分的操作
                        int endMinTag = 0;
                        while (endMinTag <= endMinutes) {//取0点开始到结束点前的所有时间点
                            endMinTag = getEndHourStartTag(dayList, isEvenIntegralNumbers, sb, hourStr, endMinTag);
                        }
                    } else {//中间小时的时间点
                        nHour(dayList, isEvenIntegralNumbers, sb, hourStr);
                    }
                }
            }
            // Evening part from the opening hour to 23:xx; it is appended after the morning part,
            // so the list runs in clock order from midnight. Example for 18:00-02:00 on a later
            // day: 00:00 … 02:00, then 18:00 … 23:40.
            for (int i = startHour; i < 24; i++) {//开始时间到24点
                sb.delete(0, sb.length());
                String hourStr = "";
                if (i < 10) {
                    hourStr = "0" + i;
                } else {
                    hourStr += i;
                }
                int startMinTag1;
                // Today, once past the opening hour, the first hour starts at the current minute.
                // parseTime passes the current hour as startHour in that case, so at 20:15 today's
                // list is 20:20, 20:40, then 21:00 … 23:40.
                if (isToday) {
                    if (serverhour >= startHour) {
                        startMinTag1 = serverminutes;
                    } else {
                        startMinTag1 = startMinutes;
                    }
                } else {
                    startMinTag1 = startMinutes;
                }
                sb.append(hourStr);
                sb.append(":");
                if (i == startHour) {//小时起始点主要完成-->分的操作
                        if (!isEvenIntegralNumbers) {
                            startMinTag1 = startMinutes;
                        }
                        if (isEvenIntegralNumbers) {
                            while (startMinTag1 < 60) {
                                startMinTag1 = getStartTag(dayList, true, sb, hourStr, startMinTag1);
                            }
                        } else {
                            while (startMinTag1 < 60) {
                                startMinTag1 = getStartTag(dayList, false, sb, hourStr, startMinTag1);
                            }
                        }
                } else {//中间小时的时间点
                    nHour(dayList, isEvenIntegralNumbers, sb, hourStr);
                }
            }
        }
        return dayList;
    }

    /**
     * Appends all three slots of a full hour to dayList, using the :00/:20/:40 or :10/:30/:50
     * grid. sb must already hold "HH:" and is reset to "HH:" after each slot.
     */
    private void nHour(List dayList, boolean isEvenIntegralNumbers, StringBuffer sb, String hourStr) {
        if (isEvenIntegralNumbers){
            for (int j = 0; j < 3; j++) {
                switch (j) {
                    case 0:
                        sb.append("00");
                        break;
                    case 1:
                        sb.append("20");
                        break;
                    case 2:
                        sb.append("40");
                        break;
                }
                dayList.add(sb.toString());
                sb.delete(0, sb.length());
                sb.append(hourStr);
                sb.append(":");
            }
        }else {
            for (int j = 0; j < 3; j++) {
                switch (j) {
                    case 0:
                        sb.append("10");
                        break;
                    case 1:
                        sb.append("30");
                        break;
                    case 2:
                        sb.append("50");
                        break;
                }
                dayList.add(sb.toString());
                sb.delete(0, sb.length());
                sb.append(hourStr);
                sb.append(":");
            }
        }

    }

    /**
     * Adds one end-hour slot and returns the next minute to test, which the caller compares
     * against endMinutes. Even grid: 0–20 adds :00 and returns 21, 21–39 adds :20 and returns 41,
     * otherwise adds :40 and returns 60.
     */
    private int getEndHourStartTag(List dayList, boolean isEvenIntegralNumbers, StringBuffer sb, String hourStr, int EndMinTag) {
        if (isEvenIntegralNumbers) {
            if (EndMinTag >= 0 && EndMinTag <= 20) {
                sb.append("00");
                EndMinTag = 21;
            } else if (EndMinTag >= 20 && EndMinTag < 40) {
                sb.append("20");
                EndMinTag = 41;
            } else {
                sb.append("40");
                EndMinTag = 60;
            }
            dayList.add(sb.toString());
            sb.delete(0, sb.length());
            sb.append(hourStr);
            sb.append(":");
        } else {
            // Odd grid: 10–29 adds :10 and returns 30, 30–49 adds :30 and returns 50, 50 and up
            // adds :50 and returns 70.
            if (EndMinTag >= 10) {
                if (EndMinTag >= 10 && EndMinTag < 30) {
                    sb.append("10");
                    EndMinTag = 30;
                } else if (EndMinTag >= 30 && EndMinTag < 50) {
                    sb.append("30");
                    EndMinTag = 50;
                } else if (EndMinTag >= 50) {
                    sb.append("50");
                    EndMinTag = 70;
                }
                dayList.add(sb.toString());
                sb.delete(0, sb.length());
                sb.append(hourStr);
                sb.append(":");
            } else {
                // Below 10 nothing is added and 10 is returned, so the next pass emits :10 if
                // endMinutes is at least 10.
                EndMinTag = 10;
            }
        }
        return EndMinTag;
    }

    /**
     * Adds the first slot at or after minutesTagF and returns a value just past it; a return of 61
     * tells the caller's loop the hour is done. Example on the even grid starting at 7: adds :20
     * and returns 21, adds :40 and returns 41, then returns 61.
     */
    private int getStartTag(List dayList, boolean isEven, StringBuffer sb, String hourStr, int minutesTagF) {
        if (isEven) {
            // Minute 0 exactly is the only value that produces :00; afterwards 1 is returned so
            // the next call yields :20.
            if (minutesTagF == 0) {
                sb.append("00");
                dayList.add(sb.toString());
                sb.delete(0, sb.length());
                sb.append(hourStr);
                sb.append(":");
                minutesTagF = 1;
            } else if (minutesTagF > 0 && minutesTagF <= 20) {
                sb.append("20");
                dayList.add(sb.toString());
                sb.delete(0, sb.length());
                sb.append(hourStr);
                sb.append(":");
                minutesTagF = 21;
            } else if (minutesTagF > 20 && minutesTagF <= 40) {
                sb.append("40");
                dayList.add(sb.toString());
                sb.delete(0, sb.length());
                sb.append(hourStr);
                sb.append(":");
                minutesTagF = 41;
            } else {
                // Past the last slot of the hour, sb is cleared entirely, and the next hour
                // rebuilds its "HH:" prefix.
                sb.delete(0, sb.length());
                minutesTagF = 61;
            }
        } else {
            if (minutesTagF > 0 && minutesTagF <= 10) {
                sb.append("10");
                dayList.add(sb.toString());
                sb.delete(0, sb.length());
                sb.append(hourStr);
                sb.append(":");
                minutesTagF = 11;
            } else if (minutesTagF > 10 && minutesTagF <= 30) {
                sb.append("30");
                dayList.add(sb.toString());
                sb.delete(0, sb.length());
                sb.append(hourStr);
                sb.append(":");
                minutesTagF = 31;
            } else if (minutesTagF > 30 && minutesTagF <= 50) {
                sb.append("50");
                dayList.add(sb.toString());
                sb.delete(0, sb.length());
                sb.append(hourStr);
                sb.append(":");
                minutesTagF = 51;
            } else {
                sb.delete(0, sb.length());
                minutesTagF = 61;
            }
        }

        return minutesTagF;
    }

    /**
     * Fills dateList and weekList with consecutive days starting today and sets date to the first
     * entry, which is the date submitted if the user never changes the page.
     */
    private void getAfterMonthData(boolean del) {
        Calendar calendar = Calendar.getInstance();
        int day;
        if (isFromFood) {
            day=30; // 外卖按30天显示
        }else {
            day=60;
        }
        // Calendar.add rolls month and year boundaries, so the 30 or 60 entries stay consecutive
        // across month ends.
        for (int i = 0; i < day; i++) {
            String monthS = format.format(new Date((calendar.getTimeInMillis())));
            HSLoger.debug("Date:", "" + monthS);
            dateList.add(monthS);
            getWeek(calendar);//当前日期所属的星期
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Removing the first entry shifts dateList by one, while weekList keeps its first entry.
        if (del) {
            dateList.remove(0);
        }
        date = dateList.get(0);
    }

    /**
     * Configures the title and send-now controls by mode, then wires the date pager, its click and
     * page listeners, and the time grid. The listeners depend on dateList, weekList and timeList
     * already being filled by initData.
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Returns before any view wiring if the fragment is not attached, because resources and
        // getActivity() are needed below.
        if (!isAdded()) {
            return;
        }
        // Food mode shows the send-now radio pair, preset from the isImmediately argument, and
        // toggles the slot controls as the radio changes.
        if (isFromFood) {
            tvTitle.setText(resources.getString(R.string.delivery_time));
            initSendNowView(isImmediately);
            rlSendNow.setVisibility(View.VISIBLE);
            rbSendNow.setChecked(isImmediately);
            rbNoSendNow.setChecked(!isImmediately);
            radioGroupService.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rbSendNow:
                            initSendNowView(true);
                            break;
                        case R.id.rbNoSendNow:
                            initSendNowView(false);
                            break;
                    }
                }
            });
        } else {
            tvTitle.setText(resources.getString(R.string.service_order_service_time));
            rlSendNow.setVisibility(View.GONE);
        }
        // Applied after the mode check so it also hides the row in food mode.
        if (vSendNow) {
            rlSendNow.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(reseriveOrder)) {
            tvTitle.setText(reseriveOrder);
        }
        // Each page takes a quarter of the width, so about four dates are visible at once; an
        // offscreen limit of 4 keeps neighbours built for smooth scrolling.
        vgDate.setOffscreenPageLimit(4);
        vgDate.setPageMargin(4);
        // Touches on the surrounding container are forwarded to the pager, so swiping outside the
        // narrow page area still scrolls the dates.
        llSv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return vgDate.dispatchTouchEvent(event);
            }
        });
        vgDate.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                date = dateList.get(position);
                // Compares the selected date with firstday field by field: a later year, later
                // month in the same year, or later day in the same month shows the cover and
                // disables the grid. Example: same year and month, day 11 against 10, is blocked.
                // Parse errors only print.
                if (!StringUtils.isEmpty(firstday)) {
                    String data[] = date.split("-");
                    String data1[] = firstday.split("-");
                    if (data != null) {
                        try {
                            if (data.length == 3 && data1 != null && data1.length == 3) {
                                int laterYears = Integer.parseInt(data[0]) - Integer.parseInt(data1[0]);
                                if (laterYears > 0 || (laterYears == 0 && Integer.parseInt(data[1]) > Integer.parseInt(data1[1]))) {
                                    noCheckDate.setVisibility(View.VISIBLE);
                                    mGridViewTime.setEnabled(false);
                                } else if (laterYears == 0 && Integer.parseInt(data[1]) == Integer.parseInt(data1[1])) {
                                    if (Integer.parseInt(data[2]) > Integer.parseInt(data1[2])) {
                                        noCheckDate.setVisibility(View.VISIBLE);
                                        mGridViewTime.setEnabled(false);
                                    } else {
                                        noCheckDate.setVisibility(View.GONE);
                                        mGridViewTime.setEnabled(true);
                                    }
                                } else {
                                    noCheckDate.setVisibility(View.GONE);
                                    mGridViewTime.setEnabled(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                mAbstractViewPagerAdapter.setSelected(position);
                HSLoger.debug(TAG, "position is " + position);
                // Position 0 is today, so it gets the trimmed list; every other date shares the
                // full-day list at index 1.
                singleDayList.clear();
                if (position == 0) {
                    singleDayList.addAll(timeList.get(0));
                } else {
                    singleDayList.addAll(timeList.get(1));
                }
                // Clears the time and the grid highlight, so confirm() reports a missing time
                // until a slot is chosen for the new date.
                time = "";//选择时间跟随恢复
                timeGridViewAdapter.setSelected(-1);
                timeGridViewAdapter.refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mAbstractViewPagerAdapter = new AbstractViewPagerAdapter<String>(getActivity(), dateList) {
            @Override
            public View newView(int position) {
                View viewPagerContentView = LayoutInflater.from(getActivity()).inflate(R.layout.hsfb_food_date_selection_item, null);
                // Cuts the "yyyy-" prefix, so each page shows "MM-dd".
                String date = dateList.get(position).toString().trim().substring(5);
                String weekday = weekList.get(position).toString().trim();
                ((TextView) viewPagerContentView.findViewById(R.id.tvDate)).setText(date);
                // The first three pages get relative labels (today, tomorrow, day after); later
                // pages show the weekday from weekList at the same index.
                if (position == 0)
                    ((TextView) viewPagerContentView.findViewById(R.id.tvWeek)).setText(resources.getString(R.string.today));
                else if (position == 1)
                    ((TextView) viewPagerContentView.findViewById(R.id.tvWeek)).setText(resources.getString(R.string.tomorrow));
                else if (position == 2)
                    ((TextView) viewPagerContentView.findViewById(R.id.tvWeek)).setText(resources.getString(R.string.the_day_after_tomorrow));
                else
                    ((TextView) viewPagerContentView.findViewById(R.id.tvWeek)).setText(weekday);
                return viewPagerContentView;
            }

            @Override
            public float getPageWidth(int id) {
                return 0.25f;

            }
        };
        vgDate.setAdapter(mAbstractViewPagerAdapter);
        // A tapped date updates the selection directly; it repeats the onPageSelected logic
        // without moving the pager to that page.
        mAbstractViewPagerAdapter.setOnItemClickListener(new AbstractViewPagerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position) {
                date = dateList.get(position);
                if (!StringUtils.isEmpty(firstday)) {
                    String data[] = date.split("-");
                    String data1[] = firstday.split("-");
                    if (data != null) {
                        try {
                            if (data.length == 3 && data1 != null && data1.length == 3) {
                                int laterYears = Integer.parseInt(data[0]) - Integer.parseInt(data1[0]);
                                if (laterYears > 0 || (laterYears == 0 && Integer.parseInt(data[1]) > Integer.parseInt(data1[1]))) {
                                    noCheckDate.setVisibility(View.VISIBLE);
                                    mGridViewTime.setEnabled(false);
                                } else if (laterYears == 0 && Integer.parseInt(data[1]) == Integer.parseInt(data1[1])) {
                                    if (Integer.parseInt(data[2]) > Integer.parseInt(data1[2])) {
                                        noCheckDate.setVisibility(View.VISIBLE);
                                        mGridViewTime.setEnabled(false);
                                    } else {
                                        noCheckDate.setVisibility(View.GONE);
                                        mGridViewTime.setEnabled(true);
                                    }
                                } else {
                                    noCheckDate.setVisibility(View.GONE);
                                    mGridViewTime.setEnabled(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                HSLoger.debug(TAG, "position is " + position);
                mAbstractViewPagerAdapter.setSelected(position);
                singleDayList.clear();
                if (position == 0) {
                    singleDayList.addAll(timeList.get(0));
                } else {
                    singleDayList.addAll(timeList.get(1));
                }
                time = "";//选择时间跟随恢复
                timeGridViewAdapter.setSelected(-1);
                timeGridViewAdapter.refresh();
            }
        });
        // The adapter wraps singleDayList itself, so later clear/addAll on that list plus
        // refresh() update the grid.
        if (isAdded())
            timeGridViewAdapter = new TimeGridViewAdapter(singleDayList, getContext());
        mGridViewTime.setAdapter(timeGridViewAdapter);
        // The position indexes singleDayList, which the date listeners keep in sync with the
        // adapter's data.
        mGridViewTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                time = singleDayList.get(position);
                timeGridViewAdapter.setSelected(position);
                timeGridViewAdapter.refresh();
            }
        });
    }

    /**
     * In send-now mode the viewBg cover is shown and made clickable so it takes taps over the slot
     * area; widgetClick has no case for it, so those taps do nothing. The grid, the more-dates
     * link and the pager are disabled or made unclickable.
     */
    private void initSendNowView(boolean isImmediately) {
        viewBg.setVisibility(isImmediately ? View.VISIBLE : View.GONE);
        viewBg.setClickable(isImmediately);
        mGridViewTime.setEnabled(!isImmediately);
        tvMore.setClickable(!isImmediately);
        vgDate.setClickable(!isImmediately);
    }

    /**
     * A new popup and DayPickerView are built on every call, with this fragment as controller;
     * tapping outsideView dismisses it.
     */
    private void initCalendar() {
        View popCalenderView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_calendar_view, null);
        dayPickerView = (DayPickerView) popCalenderView.findViewById(R.id.pickerView);
        dayPickerView.setController(this);
        calendarPopupWindow = new CalendarPopupWindow(getActivity(), popCalenderView, height);
        popCalenderView.findViewById(R.id.outsideView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarPopupWindow.dismiss();
            }
        });
    }

    /**
     * Back pops the fragment, confirm submits, and tv_more opens the calendar; other bound clicks
     * such as viewBg and noCheckDate fall through with no action.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                Utils.popBackStack(getActivity());
                break;
            case R.id.btnConfirm:
                confirm();
                break;
            case R.id.tv_more:
                // initCalendar must run first because it assigns calendarPopupWindow.
                initCalendar();
                calendarPopupWindow.show(v);
                break;
        }
    }

    /**
     * In food mode with send-now checked, it posts an immediate event with an empty time and
     * leaves. Otherwise both date and time must be set, and a toast is shown for whichever is
     * missing.
     */
    private void confirm() {
        if (isFromFood)
            if (rbSendNow.isChecked()) {
                EventBus.getDefault().post(new GyPersonEvent.GyChooseDate("", true));
                Utils.popBackStack(getActivity());
                return;
            }
        // date is set from dateList[0] by getAfterMonthData, so it is empty only if parsing never
        // ran.
        if (TextUtils.isEmpty(date)) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.hsfb_select_date));
            return;
        }
        if (TextUtils.isEmpty(time)) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.hsfb_select_time));
            return;
        }

        String times1[] = date.split("-");
        // The result has the form "yyyy/MM/dd HH:mm", built from the selected date with "/"
        // separators and the chosen slot.
        String datetest = date.replace("-", "/");
        EventBus.getDefault().post(new GyPersonEvent.GyChooseDate(datetest + " " + time));
        Utils.popBackStack(getActivity());
    }

    /**
     * Builds the label from the week prefix plus the day name, using Calendar's DAY_OF_WEEK
     * numbering (1 = Sunday … 7 = Saturday), and appends it to weekList.
     */
    private String getWeek(Calendar calendar) {
        String week = resources.getString(R.string.week);
        if (calendar.get(Calendar.DAY_OF_WEEK) == 1)
            week += resources.getString(R.string.hsfb_sun);
        if (calendar.get(Calendar.DAY_OF_WEEK) == 2)
            week += resources.getString(R.string.hsfb_monday);
        if (calendar.get(Calendar.DAY_OF_WEEK) == 3)
            week += resources.getString(R.string.hsfb_tuesday);
        if (calendar.get(Calendar.DAY_OF_WEEK) == 4)
            week += resources.getString(R.string.hsfb_wednesday);
        if (calendar.get(Calendar.DAY_OF_WEEK) == 5)
            week += resources.getString(R.string.hsfb_thursday);
        if (calendar.get(Calendar.DAY_OF_WEEK) == 6)
            week += resources.getString(R.string.hsfb_friday);
        if (calendar.get(Calendar.DAY_OF_WEEK) == 7)
            week += resources.getString(R.string.hsfb_saturday);
        weekList.add(week);
        return week;

    }

    /**
     * Limits how many days the popup calendar offers: 30 in food mode, otherwise a value chosen
     * from the day count of the current month plus the next.
     */
    @Override
    public int getMaxDay() {
        int d = 59;
        if (isFromFood) {
            /**外卖最大可选 暂定一个月**/
            d = 30;
        } else {
            /**服务预约天数 可选 当前月份+ 下个月份**/
            Calendar calendar = Calendar.getInstance();
            // A 62-day sum (two 31-day months) gives 59 when the current month is July and 58
            // otherwise, for example December with January.
            if ((checkMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1) + checkMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 2) == 62)) {
                if (calendar.get(Calendar.MONTH) + 1 == 7)
                    d = 59;
                else
                    d = 58;
            } else if ((checkMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1) + checkMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 2) == 61)) {
                // A 61-day sum, such as March plus April, gives 61 in both branches.
                if (calendar.get(Calendar.MONTH) + 1 == 2)
                    d = 61;
                else
                    d = 61;
            } else if ((checkMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1) + checkMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 2) == 59)) {
                // A 59-day sum gives 59 for February (28 + March 31) and 63 otherwise, for example
                // a non-leap January (31 + 28). A leap February sums to 60 and falls to the final
                // 60.
                if (calendar.get(Calendar.MONTH) + 1 == 2)
                    d = 59;
                else
                    d = 63;
            } else if (checkMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1) + checkMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 2) == 58)
                d = 62;
            else
                d = 60;
        }
        return d;
    }

    /**
     * Takes a 1-based month and returns its length, applying the Gregorian leap-year rule for
     * February.
     */
    private int checkMonthDays(int year, int month) {
        int days = 0;
        // Month 13 comes from December + 1 and wraps to January; the year is not advanced, which
        // only matters for February.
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
                if ((year % 4 == 0 && year % 100 != 0)
                        || (year % 400 == 0)) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
        }
        return days;
    }

    /**
     * Maps the tapped calendar day to a pager page: it builds a zero-padded "yyyy-MM-dd" string,
     * treating month as 0-based by adding 1, and looks it up in dateList.
     */
    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        HSLoger.systemOutLog("Day Selected", day + " / " + month + " / " + year);
        int tMonth = month + 1;
        String select = year + "-";
        if (tMonth < 10)
            select += "0" + tMonth;
        else
            select += tMonth;
        if (day < 10)
            select += "-0" + day;
        else
            select += "-" + day;
        // On a match, setCurrentItem fires onPageSelected, which updates date and the slot grid. A
        // day not in dateList leaves the pager where it is.
        for (int i = 0, n = dateList.size(); i < n; i++) {
            String tmp = dateList.get(i);
            if (select.equals(tmp)) {
                vgDate.setCurrentItem(i, true);
                break;
            }
        }
        // The popup is dismissed 50 ms later via a Handler on the current thread rather than
        // immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                calendarPopupWindow.dismiss();
            }
        }, 50);
    }

    /**
     * Has no body; range selection from the calendar does not affect this screen.
     */
    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

    }

    /**
     * Has no body; only onDayOfMonthSelected moves the date pager.
     */
    @Override
    public void onDateOneDaySelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
    }
}
