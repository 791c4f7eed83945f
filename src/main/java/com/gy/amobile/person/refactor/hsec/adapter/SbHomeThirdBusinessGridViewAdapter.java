/*
 * Fills a grid of third-party business entries, one ThirdEntryBusinessBean per cell, showing the
 * client name and an icon built from the configured picture URL. The isMoreBusiness flag, fixed at
 * construction, picks between two modes. The full grid shows every entry, with a rounded-transform
 * image and a grid background. The compact grid shows exactly three cells using a RoundImageView.
 * Cells reuse a ViewHolder kept as the view tag.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.mobile.gyaf.ui.widget.RoundImageView;
import com.gy.amobile.person.refactor.hsec.model.ThirdEntryBusinessBean;

import java.io.File;
import java.util.List;

/**
 * 第三方业务入口
 */

public class SbHomeThirdBusinessGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<ThirdEntryBusinessBean> csUpBeanList;
    /**
     * Set only in the constructor, so every cell an adapter instance recycles was bound in the
     * same mode.
     */
    private boolean isMoreBusiness;

    public SbHomeThirdBusinessGridViewAdapter(Context context, List<ThirdEntryBusinessBean> csDownBeanList,
                                              boolean isMoreBusiness) {
        this.context = context;
        this.csUpBeanList = csDownBeanList;
        this.isMoreBusiness = isMoreBusiness;
    }

    @Override
    public int getCount() {
        // Compact mode always reports three cells, so the list must hold at least three entries,
        // or getView's list lookup throws IndexOutOfBoundsException for the missing positions.
        return isMoreBusiness ? csUpBeanList.size() : 3;
    }

    @Override
    public Object getItem(int position) {
        return csUpBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sb_home_third_business_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ThirdEntryBusinessBean thirdEntryBusinessBean = csUpBeanList.get(position);
        String clientName = thirdEntryBusinessBean.getClientName();
        String clientIconUri = thirdEntryBusinessBean.getClientIconUri();
        // The icon URL is the configured file-server download path followed by the client icon URI.
        String picUrl = PersonHsxtConfig.getPicUrl() + clientIconUri;
        // The two modes use different image views; each branch hides the other view and shows its
        // own, so only one icon is visible per cell.
        if (isMoreBusiness) {
            viewHolder.ivSbHome.setVisibility(View.GONE);
            viewHolder.iv_no_round_sb_home.setVisibility(View.VISIBLE);
            // The full grid loads through the loader's rounded transform and sets the cell
            // background, which the compact branch leaves untouched.
            HSImageLoadManager.getInstance(context).loadRoundTransform(viewHolder.iv_no_round_sb_home, picUrl,20);
            viewHolder.llSbHome.setBackgroundResource(R.drawable.gridview_bg);
        } else {
            viewHolder.iv_no_round_sb_home.setVisibility(View.GONE);
            viewHolder.ivSbHome.setVisibility(View.VISIBLE);
            HSImageLoadManager.getInstance(context).load(viewHolder.ivSbHome, picUrl);
        }

        // The name is written on every call, so a recycled cell always shows the current entry's
        // name.
        viewHolder.tvSbHome.setText(clientName);


        return convertView;
    }

    /**
     * Only notifies observers; the adapter reads the list passed to its constructor directly, so
     * changes to that list show after this call.
     */
    public void refalsh() {
        notifyDataSetChanged();
    }

    /**
     * Caches the container, both image views and the name view; ivSbHome is a RoundImageView while
     * iv_no_round_sb_home is a plain ImageView.
     */
    private class ViewHolder {

        LinearLayout llSbHome;
        RoundImageView ivSbHome;
        TextView tvSbHome;
        ImageView iv_no_round_sb_home;

        public ViewHolder(View view) {
            llSbHome = (LinearLayout) view.findViewById(R.id.ll_sb_home);
            ivSbHome = (RoundImageView) view.findViewById(R.id.iv_sb_home);
            tvSbHome = (TextView) view.findViewById(R.id.tv_sb_home);
            iv_no_round_sb_home = (ImageView) view.findViewById(R.id.iv_no_round_sb_home);
        }
    }


    private boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * APP跳转，未安装时打开网页
     */
    private void launchApp(String packageName, String webUrl) {
        try {
            if (isInstallByread(packageName)) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, OpenThirdBusinessWebViewActivity.class);
                intent.putExtra("web_url", webUrl);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
