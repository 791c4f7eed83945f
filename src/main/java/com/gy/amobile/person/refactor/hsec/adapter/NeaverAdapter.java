/*
 * Binds a list of Baidu map points of interest to list rows, one row per point. The adapter keeps
 * the caller's list by reference, so after changing that list the caller calls refresh to redraw
 * the rows.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.gy.amobile.person.R;

import java.util.List;

/**
 * 选择地址页的附近地址列表：每行是一个兴趣点的名称和地址。
 */
public class NeaverAdapter extends BaseAdapter {

    private Context context;
    private List<PoiInfo> poiList;

    public NeaverAdapter() {
    }

    public NeaverAdapter(Context context, List<PoiInfo> poiList) {
        this.context = context;
        this.poiList = poiList;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as the no-argument constructor leaves it, gives an empty list view.
        return poiList == null ? 0 : poiList.size();
    }

    @Override
    public Object getItem(int position) {
        return poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is offered. Both text fields are set on every
        // call, so a reused row never shows an earlier point.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.address_item_adapter, null);
        }
        PoiInfo poiInfo = poiList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_address_city)).setText(poiInfo.name);
        ((TextView) convertView.findViewById(R.id.tv_address_detail)).setText(poiInfo.address);
        return convertView;
    }
}
