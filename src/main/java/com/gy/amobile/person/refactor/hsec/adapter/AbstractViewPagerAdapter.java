/*
 * A ViewPager adapter that builds each page once through the subclass's newView and caches it by
 * position, so later instantiateItem calls reattach the same View. Each page is styled by
 * comparing its position with the selected index: the selected page shows its cursor and orange
 * date and week text, and the others hide the cursor and use the category color. Because
 * getItemPosition returns POSITION_NONE, the notifyDataSetChanged call in setSelected makes the
 * pager rebuild and restyle every page. A click on a page goes to the registered listener and then
 * toggles cursors directly.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gy.amobile.person.R;

import java.util.List;

public abstract class AbstractViewPagerAdapter<T> extends PagerAdapter {

    protected List<T> mData;
    private Context mContext;
    /**
     * Entries are only ever added, so destroyItem just detaches a page and instantiateItem
     * reattaches the cached instance.
     */
    private SparseArray<View> mViews;
    private int selected = 0;

    public AbstractViewPagerAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
        mViews = new SparseArray<>(data.size());
        
        orangeColor = mContext.getResources().getColor(R.color.ec_red_orange_text);
        categoryColor = mContext.getResources().getColor(R.color.contact_category_text_color);
    }

    private final int orangeColor;
    private final int categoryColor;
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    
    public void setSelected(int position){
        this.selected = position;
        notifyDataSetChanged();
    }
    
    //新建view
    public abstract View newView(int position);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = mViews.get(position);
        if (view == null) {
            view = newView(position);
            mViews.put(position, view);
        }
        // A fresh listener is attached each time the page is instantiated and captures that
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnItemClickListener must run
                // before the first click.
                mOnItemClickListener.OnItemClickListener(v, position);
                int n = mViews.size();
                for (int i = 0; i < n; i++) {
                    // The clicked page's cursor is shown through v and every other cached page's
                    // cursor is hidden. Text colors are not touched here and follow selected only
                    // on the next rebuild.
                    if (mViews.keyAt(i) == position) {
                        v.findViewById(R.id.ivCursor).setVisibility(View.VISIBLE);
                    } else {
                        if (mViews.valueAt(i) != null)
                            mViews.valueAt(i).findViewById(R.id.ivCursor).setVisibility(View.GONE);
                    }
                }

            }
        });
        // Every page layout from newView must contain tvDate, tvWeek and ivCursor, or the calls
        // below throw.
        TextView date = (TextView) view.findViewById(R.id.tvDate);
        TextView week = (TextView) view.findViewById(R.id.tvWeek);
        if (position == selected) {
            view.findViewById(R.id.ivCursor).setVisibility(View.VISIBLE);
            date.setTextColor(orangeColor);
            week.setTextColor(orangeColor);
            

        } else {
            view.findViewById(R.id.ivCursor).setVisibility(View.GONE);
            date.setTextColor(categoryColor);
            week.setTextColor(categoryColor);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViews.get(position));
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public interface OnItemClickListener {
        void OnItemClickListener(View v, int position);
    }
}
