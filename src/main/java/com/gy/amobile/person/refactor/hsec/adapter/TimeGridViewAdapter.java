/*
 * Supplies grid cells for a list of time-slot strings, building each cell in code as a centered
 * TextView and marking at most one cell as chosen. A caller sets the choice with setSelected and
 * then calls refresh, since setSelected alone does not redraw.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.amobile.person.R;

import java.util.List;

/**
 * 送达或服务时间的宫格：每格一个时间段，选中的一格用红色显示。
 */
public class TimeGridViewAdapter extends BaseAdapter {

    private List<String> timeList;
    private Context context;
    /**
     * Starts at -1, which matches no position, so no cell is highlighted until one is chosen.
     */
    private int selected = -1;

    public TimeGridViewAdapter(List<String> timeList, Context context) {
        this.timeList = timeList;
        this.context = context;
    }

    /** 选中第 position 格，-1 表示不选。 */
    public void setSelected(int position) {
        this.selected = position;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return timeList == null ? 0 : timeList.size();
    }

    @Override
    public Object getItem(int position) {
        return timeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // Converts 36 dp to pixels: at density 2.0 that is 72 px, and at 2.625 it is 94.5,
            // truncated to 94.
            int height = (int) (36 * context.getResources().getDisplayMetrics().density);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        textView.setText(timeList.get(position));
        // Selection state and color are reset on every bind, because a recycled cell may still
        // carry the previous cell's highlight.
        textView.setSelected(position == selected);
        textView.setTextColor(context.getResources().getColor(position == selected ? R.color.red : R.color.black));
        return textView;
    }
}
