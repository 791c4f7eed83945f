/*
 * Part of the stand-in for the swipe-menu expandable list library (com.allen.expandablelistview), which no
 * registry serves: one row of the list, its content with the swipe menu (the project's SwipeMenuView) to its
 * right, shown as far as the content is moved left.
 */
package com.allen.expandablelistview;

import android.view.View;
import android.view.ViewGroup;

import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenu;
import com.gy.amobile.person.lib.swipemenu.swipemenu.interfaces.OnSwipeItemClickListener;
import com.gy.amobile.person.lib.swipemenu.swipemenu.view.SwipeMenuView;

class SwipeMenuRow extends ViewGroup {

    private final View content;
    private final SwipeMenu menu;
    private final SwipeMenuView menuView;
    private int groupPosition, childPosition;
    private int offset;

    SwipeMenuRow(View content, SwipeMenu menu, final SwipeMenuExpandableListView list) {
        super(content.getContext());
        this.content = content;
        this.menu = menu;
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        addView(content);
        if (menu != null) {
            menuView = new SwipeMenuView(menu);
            menuView.setOnSwipeItemClickListener(new OnSwipeItemClickListener() {
                @Override
                public void onItemClick(SwipeMenuView view, SwipeMenu swipeMenu, int index) {
                    if (list != null) {
                        list.onMenuItemClick(SwipeMenuRow.this, index);
                    }
                }
            });
            addView(menuView);
        } else {
            menuView = null;
        }
    }

    View getContentView() {
        return content;
    }

    boolean hasMenu() {
        return menuView != null;
    }

    SwipeMenu getMenu() {
        return menu;
    }

    void setPosition(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    int getGroupPosition() {
        return groupPosition;
    }

    /** The child's position in its group, or -1 for a group row. */
    int getChildPosition() {
        return childPosition;
    }

    int getMenuWidth() {
        return menuView == null ? 0 : menuView.getMenuWidth();
    }

    boolean isOpen() {
        return menuView != null && offset == -getMenuWidth();
    }

    /** Moves the content left by distance (0 .. the menu's width). */
    void setOpenDistance(int distance) {
        // The offset jumps straight to the clamped distance, and open() and close() reuse this, so
        // a row snaps open or shut in one layout pass, whereas the library's rows slide there with
        // a scroller.
        int newOffset = -Math.max(0, Math.min(getMenuWidth(), distance));
        if (newOffset != offset) {
            offset = newOffset;
            requestLayout();
        }
    }

    void open() {
        setOpenDistance(getMenuWidth());
    }

    void close() {
        setOpenDistance(0);
    }

    int getOpenDistance() {
        return -offset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams lp = content.getLayoutParams();
        int heightSpec = lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int height = content.getMeasuredHeight();
        if (menuView != null) {
            menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        content.layout(offset, 0, offset + width, height);
        if (menuView != null) {
            menuView.layout(width + offset, 0, width + offset + getMenuWidth(), height);
        }
    }
}
