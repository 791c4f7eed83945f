/*
 * Wraps a PopupWindow that shows a caller-supplied calendar layout from the top of the screen. The
 * constructor styles the title bar inside that view and builds the window once. Both show and
 * dismiss set the shared static SimpleMonthView.mIsShowDefaultSelect flag to true. Dismiss also
 * drops the window, so initCalendarPopupWindow must run again before the next show.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.calendarlistview.SimpleMonthView;
import com.gy.amobile.person.refactor.utils.DisplayUtil;

/**
 * 日历选择PopupWindow
 */
public class CalendarPopupWindow {

    private PopupWindow calendarPopupWindow = null;

    public CalendarPopupWindow(Context context, View view, int height) {
        initCalendarPopupWindow(context, view, height);
    }

    /**
     * 初始化日历PopupWindow
     */
    public void initCalendarPopupWindow(final Context context,
                                        View view, int height) {
        // Builds the window only when none exists; later calls leave the current window and its
        // styling unchanged.
        if (calendarPopupWindow == null) {
            TextView tvTitle;
            RelativeLayout ecTitleBar;
            ImageView ivBack;
            // The supplied view must contain tv_title, ec_title_bar and iv_back. findViewById
            // returns null for a missing id, and the setter calls below would then throw.
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            ecTitleBar = (RelativeLayout) view.findViewById(R.id.ec_title_bar);
            ivBack = (ImageView) view.findViewById(R.id.iv_back);

            tvTitle.setText(context.getString(R.string.ec_choose_calendar));
            tvTitle.setTextColor(context.getResources().getColor(R.color.black));
            ecTitleBar.setBackgroundColor(context.getResources().getColor(R.color.white));
            ivBack.setImageResource(R.drawable.ic_ec_rec_close);

            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close button goes through dismiss, so it also resets the shared flag and
                    // drops the window.
                    dismiss();

                }
            });

            // Height is the given pixel height minus 50 dp converted to pixels by DisplayUtil. For
            // example, with 1000 px and a dip2px result of 150, the window is 850 px tall.
            calendarPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                    height - DisplayUtil.dip2px(context, 50), true);
            calendarPopupWindow.setTouchable(true);
            calendarPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            calendarPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 点其他地方消失
            calendarPopupWindow.setOutsideTouchable(true);
            calendarPopupWindow.setFocusable(true);
            calendarPopupWindow.update();
        }
    }

    /**
     * Places the window at the top of the window that holds the given view, with no offset; this
     * requires that the window has not been dropped by dismiss.
     */
    public void show(View textView) {
        SimpleMonthView.mIsShowDefaultSelect = true;
        calendarPopupWindow.showAtLocation(textView, Gravity.TOP, 0, 0);
    }

    public void dismiss() {
        SimpleMonthView.mIsShowDefaultSelect = true;
        // Runs only while the window is showing, so a dismiss on a hidden or dropped window only
        // resets the flag.
        if (calendarPopupWindow != null && calendarPopupWindow.isShowing()) {
            calendarPopupWindow.dismiss();
            calendarPopupWindow = null;
        }
    }


}
