/*
 * Lists shop search results with name and address, using the same row layout as the location list.
 * refresh swaps in the given list and redraws. getView caches the row's views in a LocViewHolder
 * tag so recycled rows skip the lookups.
 */
package com.gy.amobile.person.refactor.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.ShopListBean;

import java.util.ArrayList;
import java.util.List;

public class ImLocSearchAdapter extends BaseAdapter {
    private List<ShopListBean> locations = new ArrayList<>();
    private final LayoutInflater inflater;

    public ImLocSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    public void refresh(List<ShopListBean> locations) {
        // Keeps the passed list itself. Passing null would make getCount throw.
        this.locations = locations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public ShopListBean getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocViewHolder holder = null;
        if (convertView == null) {
            holder = new LocViewHolder();
            convertView = inflater.inflate(R.layout.im_location_lv, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.im_location_item_name);
            holder.tvAdr = (TextView) convertView.findViewById(R.id.im_location_item_adr);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.im_location_item_select);
            convertView.setTag(holder);
        } else {
            holder = (LocViewHolder) convertView.getTag();
        }

        // Positions index straight into the current list, so position must be below its size.
        ShopListBean location = locations.get(position);
        holder.tvName.setText(location.getVshopName());
        holder.tvAdr.setText(location.getAddr());
        return convertView;
    }

    /**
     * Stored as the row tag and read back when convertView is recycled.
     */
    static class LocViewHolder {
        TextView tvName;
        TextView tvAdr;
        ImageView ivSelect;
    }
}
