/*
 * Hosts the after-sales home screen: a two-page ViewPager (sales records, then refund records)
 * with two tab labels and a cursor image under them. Tab taps and swipes both go through the
 * pager, whose page listener moves the cursor, recolors the tabs, records currentPageIndex and
 * shows the filter icon only on page 0. The filter icon opens a QueryPopupWindow whose row taps
 * come back to onItemClick. That method turns the row into a status code, posts an
 * UpdateCustomerServiceData event on EventBus and remembers the row in selectItem so the popup
 * marks it next time.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.ViewPagerScroller;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的售后首页
 */
public class CustomerServiceFragment extends HSBaseFragment implements AdapterView.OnItemClickListener {

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    // 返回
    @BindView(id = R.id.iv_back, click = true)
    private ImageView ivBack = null;
    // 筛选
    @BindView(id = R.id.iv_search_list, click = true)
    private ImageView iv_search_list = null;

    /**
     * Found by id in initWidget instead of through BindView.
     */
    private ViewPager vpHsxtContent;// 页卡内容

    private Animation animation = null;// 动画图片

    /**
     * X offset meant to center the cursor inside one tab; computed in initCursor.
     */
    private int offset = 0;// 动画图片偏移量

    @BindView(id = R.id.tv_my_qualifications, click = true)
    private TextView tvMyQualifications;

    @BindView(id = R.id.tv_application_security, click = true)
    private TextView tvApplicationSecurity;

    /**
     * Tab labels in page order; the array index equals the pager position used by
     * transactionAnimation.
     */
    private TextView[] tvTabs;

    // 动画图片
    private ImageView cursor;

    /**
     * Page the cursor currently sits under; transactionAnimation animates from it and then updates
     * it.
     */
    private int originalIndex = 0;

    private FragmentTransaction transaction;

    /**
     * 当前页编号
     */
    private int currentPageIndex = 0;
    private SalesRecordFragment salesRecordFragment;
    private RufundRecordFragment rufundRecordFragment;
    private List<Fragment> views;
    private QueryPopupWindow queryPopupWindow;

    /**
     * 销售记录or退款记录
     */
    private String[] strs;
    private int cursorWidth;
    private FragmentManager fragmentManager;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.hsxt_customer_service_home, null);
    }

    @Override
    protected void initWidget(View parentView) {
        // 清除本地保存的图片缓存
        Utils.saveObjectToPreferences(PersonHsxtConfig.PICTURE, null);
        Utils.getSamplePicture(getActivity());// 获取会员专区样图

        vpHsxtContent = (ViewPager) parentView.findViewById(R.id.vpHsxtContent);

        tvMyQualifications = (TextView) parentView.findViewById(R.id.tv_my_qualifications);
        tvApplicationSecurity = (TextView) parentView.findViewById(R.id.tv_application_security);

        tvTabs = new TextView[]{tvMyQualifications, tvApplicationSecurity};

        // Each tab gets a txListener holding its page index, so tapping a tab selects that page.
        tvMyQualifications.setOnClickListener(new txListener(0));
        tvApplicationSecurity.setOnClickListener(new txListener(1));

        views = new ArrayList<Fragment>();
        // The sales record page receives this host fragment.
        salesRecordFragment = new SalesRecordFragment(this);
        rufundRecordFragment = new RufundRecordFragment();

        // Add order fixes the page order, 0 for sales records and 1 for refund records; every
        // currentPageIndex == 0 check depends on it.
        views.add(salesRecordFragment);
        views.add(rufundRecordFragment);

        // 初始化pageview
        initCursor(views.size(), parentView);
        // With only two pages, a limit of 1 keeps the page not on screen alive as well.
        vpHsxtContent.setOffscreenPageLimit(1);
        // The child fragment manager is used because the pages are nested inside this fragment.
        vpHsxtContent.setAdapter(new FragAdapter(getChildFragmentManager(), views));
        vpHsxtContent.addOnPageChangeListener(new MyOnPageChangeListener());
        /**
         * 控制viewpager滑动时间
         * **/
        initViewPagerScroll();

        fragmentManager = getActivity().getSupportFragmentManager();

        // 默认为0
        tvTabs[originalIndex].setTextColor(resources.getColor(R.color.title_bar_bg));
        queryPopupWindow = new QueryPopupWindow(getContext());
        queryPopupWindow.setPopupwindowItemOnClickListener(this);
        // Row 0, the "all" filter, is marked as chosen when the popup first opens.
        selectItem = 0;
    }

    /**
     * 初始化动画图片
     */
    public void initCursor(int tagNum, View parentView) {
        cursor = (ImageView) parentView.findViewById(R.id.ivCursor);
        // Width of the cursor drawable, decoded from resources.
        cursorWidth = BitmapFactory.decodeResource(resources, R.drawable.cursor_my_care).getWidth();// 获取图片宽度

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 窗口宽度
        int displayWidth = dm.widthPixels;
        // 计算ViewPager每页偏移量
        offset = (displayWidth / tagNum - cursor.getWidth()) / 2;

        Matrix matrix = new Matrix();
        matrix.setTranslate(offset, 0);// 将图片位置平移至offset处
        // Sets the cursor width to half of the base-class width field, one tab wide for two tabs.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        cursor.setLayoutParams(lp);
    }

    /**
     * 控制viewpager切换效果
     */
    private void initViewPagerScroll() {
        try {
            // Reflection replaces ViewPager's private mScroller with a ViewPagerScroller, which
            // controls how long a page switch takes. If the field lookup or assignment fails, the
            // error is printed and the default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(vpHsxtContent.getContext());
            mScroller.set(vpHsxtContent, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            case R.id.iv_search_list:
                // The nine labels are built only on page 0, and their order must match the
                // row-to-code mapping in onItemClick.
                if (currentPageIndex == 0) {
                    strs = new String[]{resources.getString(R.string.all), resources.getString(R.string.application),
                            resources.getString(R.string.hsec_deliver_or_return_goods),
                            resources.getString(R.string.company_disagree), resources.getString(R.string.companyensure),
                            resources.getString(R.string.companysendgoods), resources.getString(R.string.buyergetgoods),
                            resources.getString(R.string.servicecomplete), resources.getString(R.string.early_cancle),};
                }
                // selectItem is passed so the row chosen last time is marked.
                queryPopupWindow.setPopuwindData(strs, selectItem);
                //平铺显示窗口
                queryPopupWindow.show(iv_search_list);
                break;
        }
    }


    /**
     * 页卡切换监听
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // 改变底部红色区域的位移
            transactionAnimation(position);
            // Updated after the animation; widgetClick and onItemClick read it to tell which page
            // the filter applies to.
            currentPageIndex = position;
            if (currentPageIndex == 0) {
                iv_search_list.setVisibility(View.VISIBLE);
            } else {
                iv_search_list.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }


    /**
     * 底部游标变换时动画处理
     *
     * @param position
     */
    private void transactionAnimation(int position) {
        // 平分窗口宽度
        int tabWidth = width / 2;
        // 改变两个标题字体颜色
        tvTabs[originalIndex].setTextColor(resources.getColor(R.color.im_msg_text_color));
        tvTabs[position].setTextColor(resources.getColor(R.color.title_bar_bg));
        // 位移动画
        Animation cursorAnimation = new TranslateAnimation(originalIndex * tabWidth, position * tabWidth, 0, 0);
        // 将此属性设置为true，可以使得图片停在动画结束时的位置
        originalIndex = position;
        // Fill-after keeps the cursor where the animation ends instead of snapping back.
        cursorAnimation.setFillAfter(true);
        cursorAnimation.setDuration(300);
        cursor.startAnimation(cursorAnimation);
    }


    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Changing the current item fires onPageSelected, which moves the cursor and recolors
            // the tabs.
            vpHsxtContent.setCurrentItem(index);
        }
    }

    /**
     * Returns the given fragment instances by position; the page count is the list size.
     */
    public class FragAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments; // 每个Fragment对应一个Page

        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private int selectItem = 0;
    /**
     * Status code sent with the filter event; it starts at 802, the value sent for the "all" row.
     */
    private int index = 802;

    /**
     * 点击确定平铺显示窗口事件：销售订单状态筛选、或者退款订单信息
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the popup row to a status code; for example, row 3 (company refuses) sends 1 and
        // row 8 (early cancel) sends -1. Positions above 8 keep the previous code.
        if (currentPageIndex == 0) {
            if (position == 0) {//全部
                index = 802;
            } else if (position == 1) {//申请退款
                index = 0;
            } else if (position == 2) {//发货或退货
                index = 3;
            } else if (position == 3) {//商家拒绝
                index = 1;
            } else if (position == 4) {//商家确认
                index = 4;
            } else if (position == 5) {//商家发货
                index = 8;
            } else if (position == 6) {//买家收货
                index = 9;
            } else if (position == 7) {//服务完成
                index = 6;
            } else if (position == 8) {//提前取消
                index = -1;
            }
            // Page 0 sends the mapped status code; page 1 sends the raw row position without
            // mapping.
            EventBus.getDefault().post(new GyPersonEvent.UpdateCustomerServiceData(0, index));
        } else {
            EventBus.getDefault().post(new GyPersonEvent.UpdateCustomerServiceData(1, position));
        }

        // Marks the tapped row's text as selected, stores the row for the next popup, and closes
        // the popup.
        TextView itemTextView = (TextView)view.findViewById(R.id.tv_item_textview);
        itemTextView.setSelected(true);
        selectItem = position;
        queryPopupWindow.dismiss();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


}
