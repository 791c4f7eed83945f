/*
 * Feeds a home-page grid from one of two bean lists, CsUpBean or CsDownBean; the constructor used
 * fixes which one for the adapter's lifetime. Both modes share the sb_home_csup_item layout and a
 * ViewHolder kept as the cell's tag, and each cell shows the bean's picture and name. getCount,
 * getItem and getView all branch on isCsUp, so only the list matching the mode is read and the
 * other stays null.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.SBHomeBean;
import com.gy.mobile.gyaf.StringUtils;

import java.io.Serializable;
import java.util.List;

public class SbHomeGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<SBHomeBean.CsDownBean> csDownBeanList;
    private List<SBHomeBean.CsUpBean> csUpBeanList;
    /**
     * Set only by the constructors: true makes csUpBeanList the data source, false makes it
     * csDownBeanList.
     */
    private boolean isCsUp = false;

    public SbHomeGridViewAdapter(Context context, List<SBHomeBean.CsDownBean> csDownBeanList) {
        this.context = context;
        this.csDownBeanList = csDownBeanList;
        isCsUp = false;
    }

    /**
     * Choosing this constructor by itself turns on up mode; isCsUp becomes true whatever boolean
     * is passed.
     */
    public SbHomeGridViewAdapter(Context context, List<SBHomeBean.CsUpBean> csUpBeanList, boolean isCsUp) {
        this.context = context;
        this.csUpBeanList = csUpBeanList;
        this.isCsUp = true;
    }

    @Override
    public int getCount() {
        // Size of the active list, which must be non-null for the chosen mode.
        return isCsUp ? csUpBeanList.size() : csDownBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return isCsUp ? (Serializable) csUpBeanList.get(position) : (Serializable) csDownBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sb_home_csup_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (isCsUp) {
            SBHomeBean.CsUpBean csUpBean = csUpBeanList.get(position);
            // An empty picture clears the cell's image; an empty name leaves its text as it was.
            if (!StringUtils.isEmpty(csUpBean.getPic())) {
                HSImageLoadManager.getInstance(context).load(viewHolder.ivSbHome, csUpBean.getPic());
            } else {
                viewHolder.ivSbHome.setImageDrawable(null);
            }
            if (!StringUtils.isEmpty(csUpBean.getName())) {
                viewHolder.tvSbHome.setText(csUpBean.getName());
            }
        } else {
            // Down mode binds the same way as up mode, from the CsDownBean at the same position.
            SBHomeBean.CsDownBean csDownBean = csDownBeanList.get(position);
            if (!StringUtils.isEmpty(csDownBean.getPic())) {
                HSImageLoadManager.getInstance(context).load(viewHolder.ivSbHome, csDownBean.getPic());
            } else {
                viewHolder.ivSbHome.setImageDrawable(null);
            }
            if (!StringUtils.isEmpty(csDownBean.getName())) {
                viewHolder.tvSbHome.setText(csDownBean.getName());
            }
        }

        return convertView;
    }

    /**
     * Only notifies observers; the adapter keeps the list passed to its constructor, so changes
     * made to that list show after this call.
     */
    public void refalsh() {
        notifyDataSetChanged();
    }

    /**
     * Caches the cell's container, image and text views, looked up once per inflated cell.
     */
    private class ViewHolder {

        LinearLayout llSbHome;
        ImageView ivSbHome;
        TextView tvSbHome;

        public ViewHolder(View view) {
            llSbHome = (LinearLayout) view.findViewById(R.id.ll_sb_home);
            ivSbHome = (ImageView) view.findViewById(R.id.iv_sb_home);
            tvSbHome = (TextView) view.findViewById(R.id.tv_sb_home);
        }
    }
}
