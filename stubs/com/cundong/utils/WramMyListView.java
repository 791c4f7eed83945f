/*
 * Stand-in for WramMyListView (com.cundong.utils), a list view from an outside library that no registry serves:
 * a ListView that takes the height of all its rows, so that it can sit inside a ScrollView.
 */
package com.cundong.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class WramMyListView extends ListView {

    public WramMyListView(Context context) {
        super(context);
    }

    public WramMyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WramMyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As high as all rows need: the largest size a measure spec can carry.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
