/*
 * Lays a SwipeMenu's items out left to right as TextViews sized by each item's width. A tap on one
 * is passed to the listener together with the stored row position and the item's index.
 */
package com.gy.amobile.person.lib.swipemenu.swipemenu.view;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenu;
import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenuItem;
import com.gy.amobile.person.lib.swipemenu.swipemenu.interfaces.OnSwipeItemClickListener;

import java.util.List;

/**
 * 滑动菜单的视图：菜单项从左到右排成一行，点一项告诉监听器是哪一行的第几项。
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    private SwipeMenu menu;
    private OnSwipeItemClickListener onItemClickListener;
    /**
     * The row this menu belongs to at the moment; MenuAdapter sets it on every bind because a menu
     * view is reused across rows.
     */
    private int position;

    public SwipeMenuView(SwipeMenu menu) {
        super(menu.getContext());
        this.menu = menu;
        setOrientation(HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView tv = new TextView(getContext());
            // The view id is the item's index, which onClick reports as the clicked index.
            tv.setId(i);
            tv.setGravity(Gravity.CENTER);
            tv.setText(item.getTitle());
            // A size of 0, the default, keeps the TextView's own size.
            if (item.getTitleSize() > 0) {
                tv.setTextSize(item.getTitleSize());
            }
            tv.setTextColor(item.getTitleColor());
            tv.setBackgroundDrawable(item.getBackground());
            tv.setOnClickListener(this);
            addView(tv, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
    }

    /** 全部菜单项的宽度 */
    public int getMenuWidth() {
        // Sums the declared widths rather than measuring them, so the value is ready before
        // layout, as MenuRow needs when it closes itself in its constructor.
        int width = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, menu, v.getId());
        }
    }
}
