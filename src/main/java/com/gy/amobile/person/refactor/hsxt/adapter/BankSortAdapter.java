/*
 * Adapter over SortModel rows that shows a letter header only on the first row of each letter
 * group. getView gets the row's section, the char code of its first sort letter, and asks
 * getPositionForSection where that code first appears. The header shows when that position is the
 * row itself. Rows with the same letter must sit next to each other, and sort letters must not be
 * empty.
 */
package com.gy.amobile.person.refactor.hsxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.SortModel;

import java.util.List;

/**
 * 开户银行列表：按首字母分组，每组第一行显示字母
 */
public class BankSortAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel> list;
    private final Context context;

    public BankSortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 数据变化时刷新列表
     */
    public void updateListView(List<SortModel> list) {
        // Keeps the passed list itself rather than a copy, then redraws.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hsxt_bank_sort_item, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_catalog);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_bank_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel model = list.get(position);
        // 该组第一行显示首字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(model.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(model.getName());
        return convertView;
    }

    /**
     * 某一行所在分组的首字母（char 值）
     */
    @Override
    public int getSectionForPosition(int position) {
        // For example, "B" gives 66. An empty sort string makes charAt(0) throw here.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 首字母第一次出现的位置，没有则为 -1
     */
    @Override
    public int getPositionForSection(int section) {
        // Linear scan, so each header check in getView can cost one pass over the list.
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        // -1 when no row starts with that character.
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    private static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
    }
}
