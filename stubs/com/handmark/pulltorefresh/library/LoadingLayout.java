/*
 * Stand-in for the pull-to-refresh library's header/footer view (com.handmark.pulltorefresh.library), which no
 * registry serves: an image and a label that tell "pull", "let go" and "refreshing" apart. Its inner frame has
 * the id fl_inner, which the app looks up to hide it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;

public class LoadingLayout extends FrameLayout {

    private final ImageView mImage;
    private final TextView mLabel;
    private CharSequence mPullLabel;
    private CharSequence mReleaseLabel;
    private CharSequence mRefreshingLabel;

    LoadingLayout(Context context, boolean header) {
        super(context);
        mPullLabel = header ? "下拉刷新" : "上拉加载更多";
        mReleaseLabel = header ? "松开刷新" : "松开加载更多";
        mRefreshingLabel = "正在加载…";

        FrameLayout inner = new FrameLayout(context);
        inner.setId(R.id.fl_inner);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        mImage = new ImageView(context);
        mLabel = new TextView(context);
        mLabel.setText(mPullLabel);
        row.addView(mImage);
        row.addView(mLabel);
        inner.addView(row, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(inner, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPullLabel(CharSequence label) {
        mPullLabel = label;
    }

    public void setReleaseLabel(CharSequence label) {
        mReleaseLabel = label;
    }

    public void setRefreshingLabel(CharSequence label) {
        mRefreshingLabel = label;
    }

    public void setLoadingDrawable(Drawable drawable) {
        mImage.setImageDrawable(drawable);
    }

    /** The label while pulling: "let go" once the pull is past the threshold. */
    void showPulled(boolean pastThreshold) {
        mLabel.setText(pastThreshold ? mReleaseLabel : mPullLabel);
    }

    void showRefreshing() {
        mLabel.setText(mRefreshingLabel);
    }
}
