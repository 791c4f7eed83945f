/*
 * Stand-in for the swipe-menu expandable list library's BaseSwipeMenuExpandableListAdapter
 * (com.allen.expandablelistview), which no registry serves: an expandable list adapter whose rows the
 * SwipeMenuExpandableListView can swipe open. Subclasses give each row's content view; this wraps it in a row
 * that holds the swipe menu (for swipable rows), and reuses that row when the content view is reused.
 */
package com.allen.expandablelistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenu;

public abstract class BaseSwipeMenuExpandableListAdapter extends BaseExpandableListAdapter {

    public abstract boolean isGroupSwipable(int groupPosition);

    public abstract boolean isChildSwipable(int groupPosition, int childPosition);

    /** The group row's content; convertView is the content of a recycled row, or null. */
    public abstract ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded,
                                                               View convertView, ViewGroup parent);

    /** The child row's content; convertView is the content of a recycled row, or null. */
    public abstract ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition,
                                                               boolean isLastChild, View convertView, ViewGroup parent);

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SwipeMenuRow old = convertView instanceof SwipeMenuRow ? (SwipeMenuRow) convertView : null;
        ContentViewWrapper content = getGroupViewAndReUsable(groupPosition, isExpanded,
                old == null ? null : old.getContentView(), parent);
        return row(old, content, groupPosition, -1, isGroupSwipable(groupPosition), parent);
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                   ViewGroup parent) {
        SwipeMenuRow old = convertView instanceof SwipeMenuRow ? (SwipeMenuRow) convertView : null;
        ContentViewWrapper content = getChildViewAndReUsable(groupPosition, childPosition, isLastChild,
                old == null ? null : old.getContentView(), parent);
        return row(old, content, groupPosition, childPosition, isChildSwipable(groupPosition, childPosition), parent);
    }

    private static View row(SwipeMenuRow old, ContentViewWrapper content, int groupPosition, int childPosition,
                            boolean swipable, ViewGroup parent) {
        SwipeMenuRow row;
        if (old != null && content.isReUsable() && old.getContentView() == content.getView()
                && old.hasMenu() == swipable) {
            row = old;
            row.close();
        } else {
            SwipeMenu menu = null;
            SwipeMenuExpandableListView list = null;
            if (parent instanceof SwipeMenuExpandableListView) {
                list = (SwipeMenuExpandableListView) parent;
                if (swipable) {
                    menu = list.createMenu(childPosition < 0);
                }
            }
            row = new SwipeMenuRow(content.getView(), menu, list);
        }
        row.setPosition(groupPosition, childPosition);
        return row;
    }
}
