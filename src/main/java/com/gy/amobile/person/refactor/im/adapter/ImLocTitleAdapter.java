/*
 * Supplies a row of location category tabs, each showing a CsUpBean name and styled by its check
 * flag. Checked tabs use larger text in the selected color; the rest use smaller text in the line
 * color. refresh swaps in the tab list, and refreshData resets the selection so only the first tab
 * is checked.
 */
package com.gy.amobile.person.refactor.im.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.SBHomeBean;

import java.util.ArrayList;
import java.util.List;

public class ImLocTitleAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Starts empty, so getCount returns 0 before the first refresh.
     */
    private List<SBHomeBean.CsUpBean> topicsSortList = new ArrayList<>();

    public ImLocTitleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void refresh(List<SBHomeBean.CsUpBean> csUp) {
        // Holds the given list itself, so refreshData later edits the caller's beans.
        this.topicsSortList = csUp;
        notifyDataSetChanged();
    }

    public void refreshData() {
        // With three tabs, index 0 becomes checked and indexes 1 and 2 unchecked. An empty list
        // changes nothing but still redraws.
        for (int i = 0; i < topicsSortList.size(); i++) {
            if (i == 0) {
                topicsSortList.get(i).setCheck(true);
            } else {
                topicsSortList.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topicsSortList.size();
    }

    @Override
    public SBHomeBean.CsUpBean getItem(int position) {
        return topicsSortList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TabViewHolder holder = null;
        if (convertView == null) {
            holder = new TabViewHolder();
            convertView = inflater.inflate(R.layout.im_location_tab, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.im_location_tab);
            convertView.setTag(holder);
        } else {
            holder = (TabViewHolder) convertView.getTag();
        }
        SBHomeBean.CsUpBean csUpBean = topicsSortList.get(position);
        // getDimension returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid scaling it a
        // second time. Both branches restyle because a recycled tab may carry the other state.
        if (csUpBean.isCheck()) {
            holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.x15));
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.red_select));
        } else {
            holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.x13));
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.im_menu_line));
        }
        holder.tvTitle.setText(csUpBean.getName());
        return convertView;
    }

    static class TabViewHolder {
        TextView tvTitle;
    }
}
