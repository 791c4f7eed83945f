/*
 * Stand-in for the app's pull-to-refresh wrapper of its HSWebView, part of the pull-to-refresh library
 * (com.handmark.pulltorefresh.library) that no registry serves: pull down at the page's top, or up at its end.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.gy.mobile.gyaf.ui.widget.HSWebView;

public class PullToRefreshHSWebView extends PullToRefreshBase<HSWebView> {

    public PullToRefreshHSWebView(Context context) {
        super(context);
    }

    public PullToRefreshHSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HSWebView createRefreshableView(Context context, AttributeSet attrs) {
        HSWebView webView = new HSWebView(context, attrs);
        webView.setId(generateViewId());
        return webView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }
}
