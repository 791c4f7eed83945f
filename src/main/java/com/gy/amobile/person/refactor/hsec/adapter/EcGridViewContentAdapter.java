/*
 * Shows the sub-categories of one second-level category as a grid of cells with a name and a
 * picture, and opens a goods topic list when a cell is tapped. The constructor picks the
 * sub-category list at twoIndex, and getCount, getView and the click handler all read only that
 * list. A tap packs the chosen id and name, both full category lists and three indices into a
 * Bundle: oneIndex, twoIndex, and the cell position as threeIndex. It then adds
 * GoodsTopicListFragment over the hosting fragment. The isClick flag is shared by every cell and
 * blocks further taps for 1.5 seconds after one is handled.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.ECHomeBean;
import com.gy.amobile.person.refactor.hsec.model.ECHomeChildBean;
import com.gy.amobile.person.refactor.hsec.view.EcRecHomeFragment;
import com.gy.amobile.person.refactor.hsec.view.GoodsTopicListFragment;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class EcGridViewContentAdapter extends BaseAdapter {
    /**
     * Comes from casting the constructor's context, so the adapter can only be built with a
     * MainActivity. It is used for inflation, image loading and the fragment transaction.
     */
    MainActivity mainActivity;
    /**
     * The initial empty list is replaced in the constructor by the son categories at twoIndex,
     * which may be null. getCount then reports zero.
     */
    private List<ECHomeChildBean.SonCatesBean> child_text_array = new ArrayList<>();
    private ArrayList<ECHomeBean> ecHomeBeanList;
    private ArrayList<ECHomeChildBean> ecHomeChildBeanList;
    /**
     * oneIndex and twoIndex are not used for display. They are passed unchanged to the next
     * fragment.
     */
    private int oneIndex;
    private int twoIndex;
    private EcRecHomeFragment fragment;

    /**
     * Set when a tap is handled and cleared by a delayed runnable. A second tap on any cell within
     * 1500 ms therefore opens nothing.
     */
    boolean isClick = false;


    /**
     * fragment must be an EcRecHomeFragment and ecHomeChildBeanList an ArrayList, or the casts
     * throw ClassCastException. twoIndex must be a valid index into ecHomeChildBeanList.
     */
    public EcGridViewContentAdapter(Context context, List<ECHomeChildBean> ecHomeChildBeanList, ArrayList<ECHomeBean> ecHomeBeanList, HSBaseFragment fragment, int oneIndex, int twoIndex) {
        mainActivity = (MainActivity) context;
        this.child_text_array = ecHomeChildBeanList.get(twoIndex).getSonCates();
        this.ecHomeBeanList = ecHomeBeanList;
        // Holding the list as an ArrayList keeps it Serializable for putSerializable in the click
        // handler.
        this.ecHomeChildBeanList = (ArrayList<ECHomeChildBean>) ecHomeChildBeanList;
        this.fragment = (EcRecHomeFragment) fragment;
        this.oneIndex = oneIndex;
        this.twoIndex = twoIndex;
    }

    @Override
    public int getCount() {
        // Covers a category that has no son list.
        return child_text_array == null ? 0 : child_text_array.size();
    }

    @Override
    public Object getItem(int position) {
        return child_text_array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mainActivity).inflate(R.layout.ec_item_gridview_content, null);
            viewHodler = new ViewHodler();
            viewHodler.mTvType = (TextView) convertView.findViewById(R.id.tv_item_goods_type);
            viewHodler.imageView = (ImageView) convertView.findViewById(R.id.im_item_goods_pic);
            viewHodler.llChild = (LinearLayout) convertView.findViewById(R.id.ll_child);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        String name = child_text_array.get(position).getName();
        // Names longer than four characters are cut to four plus an ellipsis, so "ABCDEF" is shown
        // as "ABCD...". The name must not be null.
        if (name.length() > 4) {
            name = name.substring(0, 4) + "...";
            viewHodler.mTvType.setText(name);

        } else {
            viewHodler.mTvType.setText(name);
        }

        // The listener is set again on every bind so that it captures this position. A recycled
        // cell would otherwise open the category it showed before.
        viewHodler.llChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!isClick) {
                        isClick = true;
                        Bundle bundle = new Bundle();
                        bundle.putString("categoryId", child_text_array.get(position).getId());
                        bundle.putString("categoryName", child_text_array.get(position).getName());
                        bundle.putSerializable("list", ecHomeBeanList);
                        bundle.putSerializable("ecHomeChildBeanList", ecHomeChildBeanList);
                        bundle.putInt("oneIndex", oneIndex);
                        bundle.putInt("twoIndex", twoIndex);
                        // The cell's position is the index of the tapped entry within
                        // child_text_array.
                        bundle.putInt("threeIndex", position);
                        // Opens the topic list in the R.id.content container with the bundle,
                        // passing the hosting fragment along.
                        FragmentUtils.addNoDrawingFragment(mainActivity, new GoodsTopicListFragment(), fragment, bundle, R.id.content);            //跳转
                        // The Handler is created on the thread running onClick, so the reset runs
                        // there 1500 ms later.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                isClick = false;
                            }
                        }, 1500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        String pic = child_text_array.get(position).getPic();
        // The picture is loaded on every bind, so a recycled cell's image is replaced.
        HSImageLoadManager.getInstance(mainActivity).load(viewHodler.imageView, StringUtils.isEmpty(pic) ? "" : pic);
        return convertView;
    }

    /**
     * Caches the three child views found at inflation so recycled cells skip findViewById.
     */
    private class ViewHodler {
        private TextView mTvType;
        private ImageView imageView;
        private LinearLayout llChild;

    }
}
