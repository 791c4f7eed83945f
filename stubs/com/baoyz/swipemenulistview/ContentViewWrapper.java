/*
 * Stand-in for the swipe-menu list library's ContentViewWrapper (com.baoyz.swipemenulistview), which no registry
 * serves: a row's content view, and whether it is the recycled view that the adapter was handed (so its
 * swipe-menu row can be reused too).
 */
package com.baoyz.swipemenulistview;

import android.view.View;

public class ContentViewWrapper {

    private final View view;
    private final boolean reUsable;

    public ContentViewWrapper(View view, boolean reUsable) {
        this.view = view;
        this.reUsable = reUsable;
    }

    public View getView() {
        return view;
    }

    public boolean isReUsable() {
        return reUsable;
    }
}
