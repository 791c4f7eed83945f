/*
 * Extends ListView with pull-to-refresh, a tap-to-load footer and a swipe menu on each row.
 * onTouchEvent classifies each gesture once it passes the touch slop. A horizontal gesture moves
 * the touched MenuRow, and a vertical gesture at the top grows the zero-height header; release
 * either snaps the row or starts or cancels a refresh. setAdapter wraps the caller's adapter in
 * MenuAdapter, which puts each row view inside a MenuRow with a SwipeMenuView. refreshing and
 * loading stay set until stopRefresh or stopLoadMore, which blocks a second onRefresh or
 * onLoadMore.
 */
package com.gy.amobile.person.lib.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.swipemenu.pulltorefresh.interfaces.IXListViewListener;
import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenu;
import com.gy.amobile.person.lib.swipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.gy.amobile.person.lib.swipemenu.swipemenu.interfaces.OnSwipeItemClickListener;
import com.gy.amobile.person.lib.swipemenu.swipemenu.interfaces.SwipeMenuCreator;
import com.gy.amobile.person.lib.swipemenu.swipemenu.view.SwipeMenuView;

/**
 * 列表：下拉刷新、点底部加载更多，每行左滑露出菜单（由 SwipeMenuCreator 建出）。
 * 顶部的刷新头占第 0 行，所以 OnItemClickListener 收到的位置比数据位置大 1；
 * 菜单点击给出的是数据位置。
 */
public class PullToRefreshSwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_X = 1;
    private static final int TOUCH_Y = 2;

    /**
     * Distance in pixels a finger must travel before the gesture counts as horizontal or vertical.
     */
    private final int touchSlop;
    /**
     * 60dp in pixels, which is 120 at density 2. The header must be dragged past this to refresh
     * and stays this tall while refreshing; the footer text is three quarters of it, 90.
     */
    private final int refreshHeight;

    private LinearLayout headerView;
    private TextView headerText;
    private LinearLayout footerView;
    private TextView footerText;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;

    private IXListViewListener xListViewListener;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnScrollListener scrollListener;

    private float downX;
    private float downY;
    private float lastY;
    /**
     * Stays TOUCH_NONE until the move passes touchSlop, then holds TOUCH_X or TOUCH_Y for the rest
     * of the gesture.
     */
    private int touchState;
    /**
     * The row under the finger at ACTION_DOWN; only a non-null row can be swiped.
     */
    private MenuRow touchRow;
    private MenuRow openRow;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerText = new TextView(context);
        headerText.setText(R.string.swipe_list_pull_to_refresh);
        headerView.addView(headerText);
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setText(R.string.swipe_list_load_more);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerView.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight * 3 / 4));
        addFooterView(footerView, null, false);
        // setOnScrollListener is overridden to store the caller's listener, so super is used to
        // make this list its own listener; onScroll and onScrollStateChanged then pass each event
        // on.
        super.setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        xListViewListener = listener;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /** 刷新结束：收起刷新头 */
    public void stopRefresh() {
        refreshing = false;
        headerText.setText(R.string.swipe_list_pull_to_refresh);
        setHeaderHeight(0);
    }

    /** 加载结束：底部恢复为「查看更多」 */
    public void stopLoadMore() {
        loading = false;
        footerText.setText(R.string.swipe_list_load_more);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private void startLoadMore() {
        // The loading flag stays set until stopLoadMore, so repeated taps on the footer call
        // onLoadMore only once.
        if (pullLoadEnable && !loading && xListViewListener != null) {
            loading = true;
            footerText.setText(R.string.swipe_list_loading);
            xListViewListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                touchState = TOUCH_NONE;
                // pointToPosition gives -1 over no row, and getChildAt gives null for an index
                // outside the visible children. touchRow is therefore null there, as well as over
                // the header and footer, which are not MenuRows.
                int position = pointToPosition((int) downX, (int) downY);
                View child = getChildAt(position - getFirstVisiblePosition());
                touchRow = child instanceof MenuRow ? (MenuRow) child : null;
                // Touching anywhere but the open row closes it at once. Touching the open row
                // keeps it open, so the drag continues from its open offset.
                if (openRow != null && openRow != touchRow) {
                    openRow.setOffset(0);
                    openRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, the direction that opens a menu; dy
                // is positive downward.
                float dx = downX - ev.getX();
                float dy = ev.getY() - downY;
                if (touchState == TOUCH_NONE) {
                    // A gesture goes horizontal only over a row, past the slop and more sideways
                    // than vertical; with a slop of 16, moving 30 left and 5 down qualifies. A
                    // vertical gesture needs only dy past the slop.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && touchRow != null) {
                        touchState = TOUCH_X;
                        touchRow.startSwipe();
                    } else if (Math.abs(dy) > touchSlop) {
                        touchState = TOUCH_Y;
                    }
                }
                if (touchState == TOUCH_X) {
                    touchRow.swipe(dx);
                    return true;
                }
                // Pulling works only while the header row is the first visible position and no
                // refresh is running.
                if (touchState == TOUCH_Y && pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
                    // Adds the finger's movement since the last event divided by 1.8, so a 90px
                    // drag grows the header by 50px.
                    int height = headerView.getLayoutParams().height + (int) ((ev.getY() - lastY) / 1.8f);
                    if (height > 0 || headerView.getLayoutParams().height > 0) {
                        setHeaderHeight(height);
                        headerText.setText(height > refreshHeight
                                ? R.string.swipe_list_release_to_refresh : R.string.swipe_list_pull_to_refresh);
                    }
                }
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_X) {
                    // Returned as consumed, so lifting the finger after a swipe does not reach the
                    // list as a click on the row.
                    openRow = touchRow.finishSwipe() ? touchRow : null;
                    return true;
                }
                if (!refreshing && headerView.getLayoutParams().height > 0) {
                    // If released past refreshHeight with a listener set, the header is held at
                    // refreshHeight until stopRefresh. Otherwise it collapses, including when no
                    // listener is set.
                    if (headerView.getLayoutParams().height > refreshHeight && xListViewListener != null) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        headerText.setText(R.string.swipe_list_refreshing);
                        xListViewListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** 一行：内容在上，菜单藏在右边，左滑时二者一起左移 */
    private class MenuRow extends FrameLayout {
        private View content;
        private final SwipeMenuView menuView;
        /**
         * How far the content and menu are shifted left, kept between 0 and the menu width.
         */
        private int offset;
        /**
         * Offset at the start of the current drag, so a drag on an open row continues from open:
         * 200 open, then 50px to the right, gives 150.
         */
        private int startOffset;

        MenuRow(View content, SwipeMenuView menuView) {
            super(PullToRefreshSwipeMenuListView.this.getContext());
            this.menuView = menuView;
            setContent(content);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            setOffset(0);
        }

        void setContent(View newContent) {
            if (content == newContent) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = newContent;
            // Index 0 keeps the content under the menu, since a FrameLayout draws its children in
            // order.
            addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void setOffset(int value) {
            int width = menuView.getMenuWidth();
            offset = Math.max(0, Math.min(width, value));
            content.setTranslationX(-offset);
            // With width 200 and offset 80, the content sits at -80 and the menu is pushed 120
            // right of its place at the right edge, showing its left 80px.
            menuView.setTranslationX(width - offset);
        }

        void startSwipe() {
            startOffset = offset;
        }

        void swipe(float dx) {
            setOffset(startOffset + (int) dx);
        }

        /** 滑过菜单一半即打开，否则合上；返回是否打开 */
        boolean finishSwipe() {
            // Opening needs strictly more than half: with width 200, offset 101 opens and 100
            // closes.
            boolean open = offset * 2 > menuView.getMenuWidth();
            setOffset(open ? menuView.getMenuWidth() : 0);
            return open;
        }
    }

    /** 把使用者的适配器包起来，每行加上滑动菜单 */
    private class MenuAdapter implements WrapperListAdapter, OnSwipeItemClickListener {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                // The row's current content goes back to the wrapped adapter as its convertView so
                // that adapter can recycle it. The offset is reset so a row that was open does not
                // show open at a new position.
                row.setContent(adapter.getView(position, row.content, parent));
                row.setOffset(0);
            } else {
                // Only a new row gets a menu from the creator; recycled rows keep theirs, so the
                // creator runs once per row view. Without a creator the menu is empty and the row
                // cannot open.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                SwipeMenuView menuView = new SwipeMenuView(menu);
                menuView.setOnSwipeItemClickListener(this);
                row = new MenuRow(adapter.getView(position, null, parent), menuView);
            }
            // Set on every bind; the list hands this adapter positions without the header, and the
            // menu click reports this value.
            row.menuView.setPosition(position);
            return row;
        }

        @Override
        public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
            if (openRow != null) {
                openRow.setOffset(0);
                openRow = null;
            }
            if (onMenuItemClickListener != null) {
                onMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
