/*
 * Lays adapter items side by side and scrolls them horizontally by touch. rebuild discards all
 * children and creates one view per item, with no reuse, whenever the adapter is set or reports a
 * change. onLayout measures each child at the full height and places them left to right, shifted
 * by offsetX. Dragging moves offsetX between 0 and the content width minus the view width, then
 * requests a layout, so scrolling repositions the children rather than scrolling the view.
 */
package com.gy.amobile.person.refactor.hsxt.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：按适配器顺序从左到右排列各项，可左右拖动
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Horizontal scroll in pixels, reset to 0 on every rebuild.
     */
    private int offsetX;
    /**
     * Total child width from the last layout. It bounds the scroll.
     */
    private int contentWidth;
    /**
     * X of the previous touch event; each move scrolls by the difference from it.
     */
    private float lastX;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregisters from the old adapter so its changes stop rebuilding this view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void rebuild() {
        removeAllViewsInLayout();
        offsetX = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Null is passed as the recycled view, so every item view is built afresh.
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // Children without params take their own width and the full height.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // Adds each child without a layout pass; the single requestLayout after the loop
                // covers them all.
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A positive width is used exactly. WRAP_CONTENT, MATCH_PARENT (negative values) and 0
            // let the child pick its own width.
            int wSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(wSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            int w = child.getMeasuredWidth();
            // For example, widths 100 and 150 with offsetX 120 put the children at -120 and -20.
            child.layout(x - offsetX, 0, x - offsetX + w, height);
            x += w;
        }
        contentWidth = x;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Returning true on down is what brings the following move events here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // For example, content 500 wide in a 300-wide view allows offsets from 0 to 200.
                // Content narrower than the view allows none.
                int max = Math.max(0, contentWidth - getWidth());
                // Moving the finger left makes lastX minus x positive, which raises the offset and
                // shows later items.
                offsetX = Math.max(0, Math.min(max, offsetX + (int) (lastX - event.getX())));
                lastX = event.getX();
                requestLayout();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
