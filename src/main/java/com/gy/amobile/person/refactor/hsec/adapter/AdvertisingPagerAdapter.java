/*
 * Serves a fixed list of ready-made page views to a ViewPager. Each page object is the view
 * itself, so instantiateItem adds that exact view to the container and destroyItem removes it
 * again.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页轮播图：每页是一个现成的 View。
 */
public class AdvertisingPagerAdapter extends PagerAdapter {

    private List<View> viewList;

    public AdvertisingPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // A view that still has another parent cannot be added again, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in the list for the next instantiateItem.
        container.removeView((View) object);
    }
}
