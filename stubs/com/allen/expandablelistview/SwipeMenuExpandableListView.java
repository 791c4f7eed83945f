/*
 * Stand-in for the swipe-menu expandable list library's SwipeMenuExpandableListView (com.allen.expandablelistview),
 * which no registry serves: an ExpandableListView whose rows (made by a BaseSwipeMenuExpandableListAdapter) open
 * their swipe menu when swiped left past half the menu's width, and close when swiped back or when another row is
 * touched. A click on a menu item goes to the listener; unless it returns true the menu closes.
 */
package com.allen.expandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenu;

public class SwipeMenuExpandableListView extends ExpandableListView {

    public interface OnMenuItemClickListenerForExpandable {
        /** childPosition is -1 for a group row's menu. Returns whether the menu stays open. */
        boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuExpandableCreator menuCreator;
    private OnMenuItemClickListenerForExpandable onMenuItemClickListener;
    private SwipeMenuRow touchRow;
    private SwipeMenuRow openRow;
    private float downX, downY;
    private int startDistance;
    private boolean swiping;

    public SwipeMenuExpandableListView(Context context) {
        this(context, null);
    }

    public SwipeMenuExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuExpandableCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListenerForExpandable listener) {
        this.onMenuItemClickListener = listener;
    }

    /** A new row's menu from the creator, or null when it adds no item. */
    SwipeMenu createMenu(boolean group) {
        if (menuCreator == null) {
            return null;
        }
        SwipeMenu menu = new SwipeMenu(getContext());
        if (group) {
            menuCreator.createGroup(menu);
        } else {
            menuCreator.createChild(menu);
        }
        return menu.getMenuItems().isEmpty() ? null : menu;
    }

    void onMenuItemClick(SwipeMenuRow row, int index) {
        boolean keepOpen = onMenuItemClickListener != null && onMenuItemClickListener.onMenuItemClick(
                row.getGroupPosition(), row.getChildPosition(), row.getMenu(), index);
        if (!keepOpen) {
            row.close();
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchRow = rowAt(ev.getX(), ev.getY());
                if (openRow != null && openRow != touchRow) {
                    openRow.close();
                    openRow = null;
                }
                startDistance = touchRow == null ? 0 : touchRow.getOpenDistance();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchRow != null && !swiping) {
                    float dx = ev.getX() - downX, dy = ev.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        swiping = true;
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return swiping || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchRow.setOpenDistance(Math.round(startDistance + downX - ev.getX()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                // Only the distance moved decides here, not its speed: a quick fling shorter than
                // half the menu's width closes the row, whereas the library's list also opens a
                // row on a fling.
                if (touchRow.getOpenDistance() * 2 > touchRow.getMenuWidth()) {
                    touchRow.open();
                    openRow = touchRow;
                } else {
                    touchRow.close();
                    if (openRow == touchRow) {
                        openRow = null;
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private SwipeMenuRow rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuRow && ((SwipeMenuRow) child).hasMenu() ? (SwipeMenuRow) child : null;
    }
}
