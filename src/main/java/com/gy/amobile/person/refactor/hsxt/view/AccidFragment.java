/*
 * Hosts a two-page ViewPager for the accident insurance screen, a qualifications page and an
 * application page, each picked by a tab TextView. initWidget builds the tabs, the page list and
 * the adapter, sizes the cursor image, puts in a custom scroller by reflection and highlights the
 * first tab. Selecting a page, by swipe or by tab click, runs MyOnPageChangeListener, which swaps
 * the tab colours and slides the cursor. originalIndex is the state that links each selection to
 * the one before it. The back arrow pops the activity's back stack.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.ViewPagerScroller;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** 意外险总界面----我的意外险 & 科加申请*/
public class AccidFragment extends HSBaseFragment {
    
    @BindView(id = R.id.iv_back, click = true)
    private ImageView ivBack;
    
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.tv_my_qualifications, click = true)
    private TextView tvMyQualifications;
    @BindView(id = R.id.tv_application_security, click = true)
    private TextView tvApplicationSecurity;
    /**
     * Tab views indexed by page position, so their order must match the order the pages are added
     * to views; onPageSelected uses one index for both.
     */
    private TextView[] tvTabs; 
    private ViewPager vpHsxtContent;
    private ImageView cursor;// 动画图片
    /** 界面集合*/
    private List<Fragment> views;
    /** 偏移量*/
    private int offset;
    /** 动画图片宽度*/
    private int cursorWidth;
    private Animation animation = null;
    /**
     * Index of the last selected page; onPageSelected reads it to reset the old tab's colour and
     * as the cursor animation's start, then overwrites it.
     */
    private int originalIndex = 0;//viewPager当前下标
    public HSBaseFragment myQualificationsFrag;
    public AccidApplicationSecurityFrag applicationSecurityFrag;
    
    @Override
    protected void initWidget(View view) {
        // Clears the PersonHsxtConfig.PICTURE preference each time the view is set up, so a value
        // stored on an earlier visit is not carried over.
        Utils.saveObjectToPreferences(PersonHsxtConfig.PICTURE, null);
        Utils.getSamplePicture(getActivity());
        vpHsxtContent = (ViewPager) view.findViewById(R.id.vpHsxtContent);
        // 标题
        tvMyQualifications = (TextView) view.findViewById(R.id.tv_my_qualifications);
        tvApplicationSecurity = (TextView) view.findViewById(R.id.tv_application_security);
        tvTabs = new TextView[] { tvMyQualifications, tvApplicationSecurity };
        tvTitle.setText(resources.getString(R.string.accid));
        // Each listener holds its page index, and a click only changes the pager's page; the
        // colour and cursor updates then come from the page change listener.
        tvMyQualifications.setOnClickListener(new txListener(0));
        tvApplicationSecurity.setOnClickListener(new txListener(1));
        views = new ArrayList<Fragment>();
        // 初始化页卡  
        myQualificationsFrag = new AccidMyQualificationsFrag(this);
        applicationSecurityFrag = new AccidApplicationSecurityFrag();
        // 设置传来的参数
        myQualificationsFrag.setArguments(getArguments());
        views.add(myQualificationsFrag);
        views.add(applicationSecurityFrag);
        // 初始化动画游标
        initCursor(views.size(),view);
        // With two pages and a limit of 1, the page that is off screen is kept alive rather than
        // destroyed when the user switches.
        vpHsxtContent.setOffscreenPageLimit(1);
        // The child fragment manager is used because the pages live inside this fragment.
        vpHsxtContent.setAdapter(new FragAdapter(getChildFragmentManager(), views));
        vpHsxtContent.setOnPageChangeListener(new MyOnPageChangeListener());
        initViewPagerScroll();
        // Highlights the starting tab, index 0, because no page selection event has happened yet.
        tvTabs[originalIndex].setTextColor(resources.getColor(R.color.title_bar_bg));
    }
    
    /**
     * 标题栏切换动画
     * @param tagNum
     */
    public void initCursor(int tagNum,View view) {
        cursor = (ImageView) view.findViewById(R.id.ivCursor);
        cursorWidth = BitmapFactory.decodeResource(resources, R.drawable.cursor_my_care).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Centres the cursor in one tab's slot by halving what is left of the slot after the
        // cursor's current width. For example, a 1080-pixel display with two tabs and a 100-pixel
        // cursor gives (540 - 100) / 2 = 220.
        offset = ((dm.widthPixels / tagNum) - cursor.getWidth()) / 2;
        Matrix matrix = new Matrix();
        matrix.setTranslate(offset, 0);
        // The cursor is made width / 2 wide, where width is not declared in this class and so
        // comes from HSBaseFragment; onPageSelected moves the cursor in steps of the same size.
        android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width/2, LinearLayout.LayoutParams.WRAP_CONTENT);
        cursor.setLayoutParams(layoutParams);
    }
    
    /**
     * 标题栏切换监听
     */
    public class txListener implements View.OnClickListener {
        
        private int index = 0;
        
        public txListener(int i) {
            index = i;
        }
        
        @Override
        public void onClick(View v) {
            vpHsxtContent.setCurrentItem(index);
        }
    };
    
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hsxt_welfare_accid_new_home, null);
    }
    
    /*-- 设置动画   --*/
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        
        @Override
        public void onPageScrollStateChanged(int v) {
            
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
        }
        
        @Override
        public void onPageSelected(int index) {
            int one = width / 2;// 半个屏幕宽度
            tvTabs[originalIndex].setTextColor(resources.getColor(R.color.im_msg_text_color));
            tvTabs[index].setTextColor(resources.getColor(R.color.title_bar_bg));
            // Slides the cursor from the old slot to the new one: with one = 540, going from page
            // 0 to page 1 moves it from x = 0 to x = 540. originalIndex must still hold the old
            // page here and in the colour reset above, so it is updated only afterwards.
            Animation animation = new TranslateAnimation(one * originalIndex, one * index, 0, 0);
            originalIndex = index;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }
    }
    
    public class FragAdapter extends FragmentPagerAdapter {
        
        private List<Fragment> fragments;
        
        public FragAdapter(FragmentManager fm) {
            super(fm);
        }
        
        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }
        
        @Override
        public Fragment getItem(int position) {
            // Pages come from the list by position, so 0 and 1 map to the qualifications and
            // application pages in the order initWidget added them.
            return fragments.get(position);
        }
        
        @Override
        public int getCount() {
            return fragments.size();
        }
    }
    
    /*-- 设置标题颜色  --*/
    private void setTextSelectColor(TextView tvSelect, int color) {
        tvSelect.setTextColor(getResources().getColor(color));
    }
    
    /**
     * 利用Java反射机制，加入延时
     */
    private void initViewPagerScroll() {
        
        try {
            // Swaps ViewPager's private mScroller for a ViewPagerScroller so page switches use
            // that scroller's timing; this depends on the support library keeping that private
            // field name.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(vpHsxtContent.getContext());
            mScroller.set(vpHsxtContent, scroller);
            
        } catch (Exception e) {
            // If the field is not found or cannot be set, the error is printed and the pager keeps
            // its default scroller.
            e.printStackTrace();
        }
    }
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Only the back arrow is handled; any other id falls through with no action.
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            default:
                break;
        }
    }
}
