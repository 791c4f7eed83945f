/*
 * Stand-in for the pull-to-refresh library's PullToRefreshListView (com.handmark.pulltorefresh.library), which no
 * registry serves: a ListView with pull down / pull up to refresh. Like the library's list extras, the list holds
 * a hidden loading view as its first header and its last footer (not selectable), so its rows start at position 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        for (boolean header : new boolean[] {true, false}) {
            FrameLayout frame = new FrameLayout(context);
            LoadingLayout loading = new LoadingLayout(context, header);
            loading.setVisibility(View.GONE);
            frame.addView(loading);
            if (header) {
                listView.addHeaderView(frame, null, false);
            } else {
                listView.addFooterView(frame, null, false);
            }
        }
        return listView;
    }
}
