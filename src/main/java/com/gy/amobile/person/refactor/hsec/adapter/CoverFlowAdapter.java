/*
 * Supplies one ImageView per ImageBean for the cover flow gallery. New views are half the screen
 * width and match the parent's height; recycled views keep their earlier size. Each bind loads the
 * bean's image URL through HSImageLoadManager, with the same default drawable passed for both
 * fallback arguments.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.ImageBean;

import java.util.List;

/**
 * 店铺主页的图片轮播（CoverFlow）：每项一张图片。
 */
public class CoverFlowAdapter extends BaseAdapter {

    private Context context;
    private List<ImageBean> imageList;

    public CoverFlowAdapter(Context context, List<ImageBean> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the gallery shows nothing instead of failing.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views passed back by the gallery are always ImageViews created here.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A positive width is taken exactly by CoverFlow's measure. Example: a 1080 px screen
            // gives 540 px items.
            int width = context.getResources().getDisplayMetrics().widthPixels / 2;
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Runs on every bind, so a reused view gets the URL for its new position.
        HSImageLoadManager.getInstance(context).load(imageView, imageList.get(position).getImageUrl(),
                R.drawable.ec_img_goods_list_item_default, R.drawable.ec_img_goods_list_item_default);
        return imageView;
    }
}
