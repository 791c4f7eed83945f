/*
 * Switches between its first and second child. An upward drag longer than a fixed distance, made
 * while the first child cannot scroll further down, hides the first child and shows the second. A
 * click on the go-back view does the reverse. dispatchTouchEvent watches the gesture before the
 * children see it, and showPage makes the switch and informs the TitleShow listener.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 商品详情的上下两页：第一个子视图是商品简介，第二个是图文详情。
 * 简介滚到底后继续上拉就切到详情页；点 getGobackView() 返回简介。切换时用 TitleShow 通知标题栏。
 */
public class ScrollViewContainer extends RelativeLayout {

    /**
     * 标题栏切换：isShow 为 true 表示正在显示详情页。
     */
    public interface TitleShow {
        void Show(boolean isShow);
    }

    /** 上拉超过这个距离（dp）才切到详情页 */
    private static final int PULL_DISTANCE_DP = 80;

    private TitleShow titleShow;
    private View gobackView;
    /**
     * True while the second child is shown. It stops a further drag from switching again.
     */
    private boolean showingDetail;
    private float downY;

    public ScrollViewContainer(Context context) {
        this(context, null);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain View created here and never added to this layout. The caller places it, and a
        // click on it returns to the first child.
        gobackView = new View(context);
        gobackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(false);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The second child starts hidden. With fewer than two children nothing is hidden, and
        // showPage does nothing.
        if (getChildCount() > 1) {
            getChildAt(1).setVisibility(GONE);
        }
    }

    public void setTitleShow(TitleShow titleShow) {
        this.titleShow = titleShow;
    }

    /**
     * 点击它回到商品简介。
     */
    public View getGobackView() {
        return gobackView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Start of the gesture. The pull is measured from here for every move that
                // follows.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float pull = downY - ev.getY();
                // Converts dp to pixels; for example, 80 dp at density 3.0 gives 240 px.
                float limit = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                // Switches only when canScrollVertically(1) is false for the first child, that is,
                // when it is at its bottom. Ordinary scrolling inside it is left alone.
                if (!showingDetail && getChildCount() > 1 && pull > limit
                        && !getChildAt(0).canScrollVertically(1)) {
                    showPage(true);
                    // Consuming the move keeps it away from the first child, which is now hidden.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showPage(boolean detail) {
        // Without a second child there is nothing to switch to, and the listener is not told.
        if (getChildCount() < 2) {
            return;
        }
        showingDetail = detail;
        getChildAt(0).setVisibility(detail ? GONE : VISIBLE);
        getChildAt(1).setVisibility(detail ? VISIBLE : GONE);
        if (titleShow != null) {
            titleShow.Show(detail);
        }
    }
}
