/*
 * Backs an ExpandableListView of second-level categories. Each group is one ECHomeChildBean and
 * shows its name. Every group has exactly one child row, which holds a full-height grid of that
 * group's sub-categories. The grid is bound on every getChildView call with a new
 * EcGridViewContentAdapter. That adapter gets the full category lists, the fragment, oneIndex and
 * the group position. oneIndex is set only in the constructor, so showing another first-level
 * category needs a new instance of this adapter.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.customview.GridViewForScrollView;
import com.gy.amobile.person.refactor.hsec.model.ECHomeBean;
import com.gy.amobile.person.refactor.hsec.model.ECHomeChildBean;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 轻松购首页右侧：每个二级分类是一组，组标题是分类名，组里只有一个子项，即该分类的三级分类宫格
 * （EcGridViewContentAdapter）。
 */
public class ExpandableGridAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The groups, one per entry; a null list means no groups.
     */
    private List<ECHomeChildBean> ecHomeChildBeanList;
    /**
     * Not used here except to pass on to each grid adapter.
     */
    private HSBaseFragment fragment;
    /**
     * Passed through unchanged to every grid adapter; this class does not read it.
     */
    private ArrayList<ECHomeBean> ecHomeBeanList;
    /**
     * Fixed for the adapter's lifetime; it is only forwarded to the grid adapters.
     */
    private int oneIndex;

    /**
     * @param oneIndex 当前选中的一级分类位置
     */
    public ExpandableGridAdapter(Context context, List<ECHomeChildBean> ecHomeChildBeanList, HSBaseFragment fragment,
                                 ArrayList<ECHomeBean> ecHomeBeanList, int oneIndex) {
        this.context = context;
        this.ecHomeChildBeanList = ecHomeChildBeanList;
        this.fragment = fragment;
        this.ecHomeBeanList = ecHomeBeanList;
        this.oneIndex = oneIndex;
    }

    @Override
    public int getGroupCount() {
        return ecHomeChildBeanList == null ? 0 : ecHomeChildBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child row, the grid, whatever the number of sub-categories.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return ecHomeChildBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object is the group's whole sub-category list, not a single entry, matching
        // the one-row design.
        return ecHomeChildBeanList.get(groupPosition).getSonCates();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 in practice, since each group has only child 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions and change when the list changes, so they are not reported as
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ec_item_expandable_group, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_group_name);
        // Recycled group rows are rebound here, so the name always matches the position.
        tvName.setText(ecHomeChildBeanList.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ec_item_expandable_child, parent, false);
        }
        // GridViewForScrollView measures all its rows, so the whole grid shows inside the list row
        // without scrolling of its own.
        GridViewForScrollView gridView = (GridViewForScrollView) convertView.findViewById(R.id.gv_child);
        // A new adapter is created on every bind, including for recycled rows, so the grid always
        // reflects this groupPosition.
        gridView.setAdapter(new EcGridViewContentAdapter(context, ecHomeChildBeanList, ecHomeBeanList, fragment, oneIndex, groupPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves as selectable; the grid inside handles its own item taps.
        return true;
    }
}
