/*
 * Shows a swipeable series of guide pages with one dot indicator per page, and leaves for the main
 * screen when skip or go is tapped. Opening it marks the app's first run as done and clears three
 * cached preference objects. initWidget pairs each child page of the scroll layout with the dot at
 * the same index in llDots, so the dot container needs at least as many children as there are
 * pages. Page changes arrive from the scroll layout through OnViewChange, which moves the enabled
 * dot and shows the go button only while the last page is current.
 */
package com.gy.amobile.person.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

public class GuidePageActivity extends BaseActivity implements GuidePageScrollLayout.OnViewChangeListener, View.OnClickListener
{
    @BindView(id = R.id.ScrollLayout)
    private GuidePageScrollLayout mScrollLayout;
    @BindView(id = R.id.ll_dots)
    private LinearLayout llDots;
    @BindView(id = R.id.img_skip, click = true)
    private ImageView imgSkip;
    @BindView(id = R.id.img_go, click = true)
    private ImageView imgGo;

    private ImageView[] mImageViews;
    private int mViewCount;
    private int mCurSel = 0;

    @Override
    public void setRootView()
    {
        setContentView(R.layout.guide_page_activity);
    }

    @Override
    protected void initData()
    {
        super.initData();
        PreferenceHelper.write(aty, "app_info", "is_first_run", false);
        Utils.clearObjectToPreferences("surroundBusinessData");
        Utils.clearObjectToPreferences("EcRecHomeFragmentData");
        Utils.clearObjectToPreferences("EcRecHomeFragmentDataSecond");
    }

    @Override
    protected void initWidget()
    {
        super.initWidget();
        mViewCount = mScrollLayout.getChildCount();
        //设置分页点
        mImageViews = new ImageView[mViewCount];
        for (int i = 0; i < mViewCount; i++)
        {
            mImageViews[i] = (ImageView) llDots.getChildAt(i);
            mImageViews[i].setEnabled(false);
            mImageViews[i].setOnClickListener(this);
            mImageViews[i].setTag(i);
        }
        //设置滑动页
        mScrollLayout.setChildCount(mViewCount);
        mImageViews[mCurSel].setEnabled(true);
        mScrollLayout.SetOnViewChangeListener(this);
    }

    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId())
        {
            case R.id.img_skip:
            case R.id.img_go:
                skipActivity(aty, MainActivity.class);
                break;
        }
    }

    @Override
    public void OnViewChange(int view)
    {
        setCurPoint(view);
    }

    /**
     * 分页点
     *
     * @param index void
     */
    private void setCurPoint(int index)
    {
        // Out-of-range indexes and the current index return without changes; for example, with 3
        // pages, index 3 or a repeat of the current index leaves the dots and the go button as
        // they are.
        if (index < 0 || index > mViewCount - 1 || mCurSel == index)
        {
            return;
        }
        if (index == mViewCount - 1)
        {
            imgGo.setVisibility(View.VISIBLE);
        } else
        {
            imgGo.setVisibility(View.GONE);
        }
        mImageViews[index].setEnabled(true);
        // mCurSel still holds the previous page here, so the old dot is disabled before mCurSel is
        // updated on the last line.
        mImageViews[mCurSel].setEnabled(false);
        mScrollLayout.setPosition(index);
        mCurSel = index;
    }
}
