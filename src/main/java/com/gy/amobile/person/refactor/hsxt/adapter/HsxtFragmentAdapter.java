/*
 * Serves a fixed list of fragments as ViewPager pages, one per list position. Only the
 * two-argument constructor sets the list; the one-argument form leaves it null, so getItem and
 * getCount need the two-argument form.
 */
package com.gy.amobile.person.refactor.hsxt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.gy.code.common.util.LogUtil;

import java.util.List;

public class HsxtFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public HsxtFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public HsxtFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        LogUtil.i("HsxtFragmentAdapter---->getItem---->position");
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
