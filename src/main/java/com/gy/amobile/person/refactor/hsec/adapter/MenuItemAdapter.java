/*
 * Backs a category menu list whose first row is a fixed "全部" (all) entry, followed by one row per
 * Cates entry, so adapter position p maps to cates index p - 1. The row at selectItem is drawn in
 * red-orange text on white, and every other row in gray text on the left-item background. The
 * caller sets the index with setSelectItem and then refreshes.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.Cates;

import java.util.List;

/**
 * 菜单
 *
 */
public class MenuItemAdapter extends BaseAdapter {

    private List<Cates> cates;
    private Context mContext;
    /**
     * Adapter position of the highlighted row; -1 matches no row, so nothing is highlighted until
     * setSelectItem is called. Position 0 is the all entry.
     */
    private int selectItem = -1;
    private int redOrangeText;
    private int grayText;

    public MenuItemAdapter(List<Cates> cates, Context context) {
        super();
        this.cates = cates;
        mContext = context;
        // Both colors are resolved once here, so getView only applies cached ints.
        redOrangeText = context.getResources().getColor(R.color.ec_red_orange_text);
        grayText = context.getResources().getColor(R.color.gray_text);
    }

    @Override
    public int getCount() {
        // A null list yields no rows at all, while an empty list still yields the single all row.
        return cates == null ? 0 : cates.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 has no Cates behind it, so null is returned for the all row.
        return position == 0 ? null : cates.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refresh() {
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItemHolder viewItemHolder;
        if (convertView == null) {
            viewItemHolder = new ViewItemHolder();
            convertView = View.inflate(mContext, R.layout.hsfb_menu_list, null);
            viewItemHolder.tvItemName = (TextView) convertView.findViewById(R.id.textItem);
            convertView.setTag(viewItemHolder);
        } else {
            viewItemHolder = (ViewItemHolder) convertView.getTag();
        }
        if (position == 0) {
            viewItemHolder.tvItemName.setText("全部");
        } else {
            viewItemHolder.tvItemName.setText(cates.get(position - 1).getName());
        }

        if (position == selectItem) {
            viewItemHolder.tvItemName.setTextColor(redOrangeText);
            convertView.setBackgroundResource(R.color.white);
        } else {
            viewItemHolder.tvItemName.setTextColor(grayText);
            convertView.setBackgroundResource(R.color.left_item_color);
        }
        return convertView;
    }

    class ViewItemHolder {
        TextView tvItemName;
    }

    /**
     * Only stores the index; the highlight appears once refresh or another notify redraws the
     * rows.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

}
