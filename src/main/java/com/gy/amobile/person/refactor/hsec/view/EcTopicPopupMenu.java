/*
 * Shows a dimmed, full-screen PopupWindow that holds two ListViews: a first-level list and a
 * content list. The mode is fixed at construction. It shows either Topic rows with their Category
 * contents, or, when isSb is true, NewCategory rows with their Type contents. Each mode has its
 * own pair of PopAdapter instances, all reading the outer class's list fields, so callers swap
 * data with addItems/addContentItems, highlight a content row with setSelectorContentItem and read
 * it back with getContentItem or getSBContentItem. Row clicks go to listeners the caller attaches,
 * and the menu only closes itself when its root layout is tapped. The static setTextShow helpers
 * separately shorten a label so it fits a share of MainActivity's width.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.NewCategory;
import com.gy.amobile.person.refactor.hsec.model.Topic;
import com.gy.amobile.person.refactor.hsec.model.Topic.Category;
import com.gy.amobile.person.refactor.hsec.model.Type;
import com.gy.mobile.gyaf.ui.UICallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EcTopicPopupMenu {

    private Context context;
    private PopupWindow popupWindow;
    private ListView listView;
    private ListView listViewSecond;
    /**
     * All four adapters are always created, but the constructor attaches either
     * adapter/adapterContent or sbAdapter/sbAdapterContent to the two lists; the other pair stays
     * detached.
     */
    private PopAdapter adapter;
    private PopAdapter adapterContent;
    private PopAdapter sbAdapter;
    private PopAdapter sbAdapterContent;
    /**
     * Replaced by reference in addItems/addContentItems, so the adapters read the caller's own
     * list objects rather than a copy.
     */
    private List<Topic> itemList;
    private List<Topic.Category> itemContentList;

    /**
     * Backing lists for sb mode. Only the three-argument constructor creates them; after the
     * one-argument constructor they stay null until the sb overloads of addItems/addContentItems
     * set them.
     */
    private List<Type> classifyList = null;
    private List<NewCategory> categoryList = null;

    /**
     * The tag picks which list a PopAdapter reads and how its rows are styled: FIRST Topic, SECOND
     * Category, THIRD NewCategory, FOURTH Type.
     */
    private static final int TAG_FIRST = 0;
    private static final int TAG_SECOND = 1;
    private static final int TAG_THIRD = 2;             // 大类标签
    private static final int TAG_FOURTH = 3;            // 子类标签

    /**
     * Set by setSelectorItem; -1 means no selection.
     */
    private int selectItem = -1;

    /**
     * Index of the content row painted red; -1 means none. Both addContentItems overloads reset it
     * to -1, so an old index cannot highlight a row of a new list.
     */
    private int selectContentItem = -1;

    /**
     * Only the three-argument constructor sets it; the one-argument constructor leaves it false.
     * It decides which adapter pair setSelectorItem and setSelectorContentItem refresh.
     */
    private boolean isSb;

    LinearLayout llParent;

    /**
     * Non-sb menu: binds the Topic and Category adapters and leaves the sb lists null.
     */
    public EcTopicPopupMenu(Context context) {
        this.context = context;
        this.itemList = new ArrayList<Topic>();
        this.itemContentList = new ArrayList<Category>();
        // Inflated without a parent; the PopupWindow created below gives the view its full-screen
        // size.
        View view = LayoutInflater.from(context).inflate(R.layout.ec_topic_popup_menu, null);
        this.adapter = new PopAdapter(TAG_FIRST);
        this.adapterContent = new PopAdapter(TAG_SECOND);
        this.sbAdapter = new PopAdapter(TAG_THIRD);
        this.sbAdapterContent = new PopAdapter(TAG_FOURTH);
        this.listView = (ListView) view.findViewById(R.id.listView);
        this.listViewSecond = (ListView) view.findViewById(R.id.listView_second);
        this.listView.setAdapter(adapter);
        this.listViewSecond.setAdapter(adapterContent);
        llParent = (LinearLayout) view.findViewById(R.id.llParent);
        // A tap on the root layout itself, rather than on a list row, closes the menu.
        llParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The window fills the screen. 0x70000000 is black with alpha 0x70 of 0xFF, so the content
        // behind shows through dimmed.
        this.popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0x70000000);
        this.popupWindow.setBackgroundDrawable(dw);
    }

    /**
     * Uses the same layout as the one-argument constructor, but also creates empty sb lists, hides
     * the content list's dividers and binds the adapter pair chosen by isSb.
     */
    public EcTopicPopupMenu(Context context, int xOffset, boolean isSb) {
        this.context = context;
        this.itemList = new ArrayList<Topic>();
        this.itemContentList = new ArrayList<Category>();
        this.categoryList = new ArrayList<>();
        this.classifyList = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.ec_topic_popup_menu, null);
        this.adapter = new PopAdapter(TAG_FIRST);
        this.adapterContent = new PopAdapter(TAG_SECOND);
        this.sbAdapter = new PopAdapter(TAG_THIRD);
        this.sbAdapterContent = new PopAdapter(TAG_FOURTH);
        this.listView = (ListView) view.findViewById(R.id.listView);
        this.listViewSecond = (ListView) view.findViewById(R.id.listView_second);
        // With a zero divider, setheight's divider term for the content list is also zero.
        this.listViewSecond.setDividerHeight(0);
        this.isSb = isSb;
        if (isSb) {
            this.listView.setAdapter(sbAdapter);
            this.listViewSecond.setAdapter(sbAdapterContent);
        }else {
            this.listView.setAdapter(adapter);
            this.listViewSecond.setAdapter(adapterContent);
        }
         llParent = (LinearLayout) view.findViewById(R.id.llParent);
        llParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.popupWindow = new PopupWindow(view,  LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0x70000000);
        this.popupWindow.setBackgroundDrawable(dw);
    }


    /**
     * Forces both lists to the same pixel height. Zero or negative values are ignored and the
     * current layout is kept.
     */
    public void setHeight(int height){
            if(height > 0){
                LayoutParams params = listView.getLayoutParams();
                params.height = height;
                this.listView.setLayoutParams(params);

                params = listViewSecond.getLayoutParams();
                params.height = height;
                this.listViewSecond.setLayoutParams(params);
            }
    }
    /**
     * Measures every row of the two non-sb adapters, sums each list, and gives both lists the
     * larger sum plus their own dividers. Example: 3 rows of 48px and 5 rows of 40px give 144 and
     * 200, so maxHeight is 200. With a 1px first divider, the first list gets 202, and a content
     * list with divider 0 gets 200. It reads adapter and adapterContent even in sb mode.
     */
    public void setheight(){
        int maxHeight = 0;
        int maxContentHeight = 0;
        int itemNum = adapter.getCount();
        int itemNumContent = adapterContent.getCount();
        for(int i=0; i<itemNum; i++){
            // A null convertView makes getView inflate a fresh row for each position. measure(0,
            // 0) asks for an unspecified size in both directions, so each row reports its natural
            // height.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            int thisHeight = listItem.getMeasuredHeight();
            maxHeight = maxHeight + thisHeight;
        }
        for(int i=0; i<itemNumContent; i++){
            View listItem = adapterContent.getView(i, null, listViewSecond);
            listItem.measure(0, 0);
            int thisHeight = listItem.getMeasuredHeight();
            maxContentHeight = maxContentHeight + thisHeight;
        }
        if (maxHeight <= maxContentHeight)
            maxHeight = maxContentHeight;
        LayoutParams params = listView.getLayoutParams();
        params.height = maxHeight + listView.getDividerHeight() * (itemNum - 1);
        this.listView.setLayoutParams(params);

        LayoutParams secondParams = listViewSecond.getLayoutParams();
        secondParams.height = maxHeight + listViewSecond.getDividerHeight() * (itemNumContent - 1);
        this.listViewSecond.setLayoutParams(secondParams);

    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.popupWindow.setOnDismissListener(onDismissListener);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void setOnContentItemClickListener(OnItemClickListener onItemClickListener) {
        this.listViewSecond.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Keeps the caller's list and redraws the Topic list. items must not be null, because getCount
     * calls size() on it.
     */
    public void addItems(List<Topic> items) {
        this.itemList = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * The boolean only selects this sb overload and is never read. Stores NewCategory rows for the
     * first list.
     */
    public void addItems(List<NewCategory> items,boolean is) {
        this.categoryList = items;
        sbAdapter.notifyDataSetChanged();
    }

    public void addContentItems(List<Category> items) {
        selectContentItem = -1;
        this.itemContentList = items;
        adapterContent.notifyDataSetChanged();
    }

    /**
     * Here isSb is a parameter that only selects the overload. It shadows the field and does not
     * change it.
     */
    public void addContentItems( List<Type> items,boolean isSb) {
        selectContentItem = -1;
        this.classifyList = items;
        sbAdapterContent.notifyDataSetChanged();
    }

    /**
     * Shows the menu below parent, shifted 1px right and down by the popmenu_yoff dimension.
     * Focusable and outside-touchable are set after showing, so update() is what applies them to
     * the window already on screen.
     */
    public void showAsDropDown(View parent) {
        popupWindow.showAsDropDown(parent,1,context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 刷新状态
        popupWindow.update();

    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Closes the window first, then runs callback on the calling thread; callback must not be
     * null.
     */
    public void dismiss(UICallback callback) {
        popupWindow.dismiss();
        callback.onCallback();
    }

    /**
     * Only records the index and redraws the first-level list of the current mode.
     */
    public void setSelectorItem(int selectItem) {
        this.selectItem = selectItem;
        if(isSb){
            sbAdapter.notifyDataSetChanged();
        }else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * On its next getView, the content adapter of the current mode paints the row at this index
     * red.
     */
    public void setSelectorContentItem(int selectItem) {
        this.selectContentItem = selectItem;
        if(isSb){
            sbAdapterContent.notifyDataSetChanged();
        }else {
            adapterContent.notifyDataSetChanged();
        }
    }

    /**
     * Returns null for a null or empty list, otherwise the row at the index. So -1 or an index
     * past the end throws IndexOutOfBoundsException. Example: with 3 categories, 2 returns the
     * last one and 3 throws.
     */
    public Category getContentItem(int selectItem) {
        Category item = null;
        if(null != this.itemContentList && this.itemContentList.size() > 0)
            item =  this.itemContentList.get(selectItem);
        return item;
    }

    /**
     * Same rule as getContentItem, but reads the Type list.
     */
    public Type getSBContentItem(int selectItem) {
         Type type = null;
        if(null != this.classifyList && this.classifyList.size() > 0)
            type =  this.classifyList.get(selectItem);
        return type;
    }
    /**
     * One class serves all four lists. The tag, fixed at creation, selects the list and the
     * styling in every callback.
     */
    private final class PopAdapter extends BaseAdapter {
          private int tag;

        public PopAdapter(int tag){
            this.tag = tag;
        }

        @Override
        public int getCount() {
            // Any tag outside the four constants yields 0 rows.
            int size = 0;
            switch (tag) {
                case TAG_FIRST:
                    size = itemList.size();
                    break;

                case TAG_SECOND:
                    size = itemContentList.size();
                    break;
                case TAG_THIRD:
                    size = categoryList.size();
                    break;
                case TAG_FOURTH:
                    size = classifyList.size();
                    break;
            }

            return size;
        }

        @Override
        public Object getItem(int position) {

            return tag == TAG_FIRST ? (Serializable) itemList.get(position) : (Serializable) itemContentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The ListView recycles row views. A new view is inflated with its TextView cached in
            // a ViewHolder tag, and a recycled view hands that holder back.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ec_topic_popup_menu_item, null);
                holder = new ViewHolder();
                holder.groupItem = (TextView) convertView.findViewById(R.id.tv_popup_menu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

           Topic topic = null;
            Category category = null;
            NewCategory newCategory = null;
            Type type = null;
            // Every case sets text, colour and size each time, because a recycled view still
            // carries the previous row's styling.
            switch (tag) {
                case TAG_FIRST:
                    topic = itemList.get(position);
                    holder.groupItem.setText(topic.getName());
                    holder.groupItem.setTextColor(context.getResources().getColor(R.color.around_goods_renqi_font_color));
                    // setTextSize(float) uses sp, so first-level rows are 16sp and content rows
                    // 14sp.
                    holder.groupItem.setTextSize(16.0F);
                    break;

                case TAG_SECOND:
                    category = itemContentList.get(position);
                    holder.groupItem.setText(category.getName());
                    holder.groupItem.setTextColor(context.getResources().getColor(R.color.text_cream_coloured));
                    holder.groupItem.setTextSize(14.0F);
                    // This check runs after the default colour, so the selected row ends up opaque
                    // red and all others take content_font_color. The earlier text_cream_coloured
                    // setting is always overwritten.
                    if (position == selectContentItem) {
                        holder.groupItem.setTextColor(0xffff0000);
                    } else {
                        holder.groupItem.setTextColor(context.getResources().getColor(R.color.content_font_color));
                    }
                    break;
                case TAG_THIRD:
                    newCategory = categoryList.get(position);
                    holder.groupItem.setText(newCategory.getCategoryName());
                    holder.groupItem.setTextColor(context.getResources().getColor(R.color.around_goods_renqi_font_color));
                    holder.groupItem.setTextSize(16.0F);
                    break;
                case TAG_FOURTH:
                    type = classifyList.get(position);
                    holder.groupItem.setText(type.getCategoryName());
                    holder.groupItem.setTextColor(context.getResources().getColor(R.color.text_cream_coloured));
                    holder.groupItem.setTextSize(14.0F);
                    if (position == selectContentItem) {
                        holder.groupItem.setTextColor(0xffff0000);
                    } else {
                        holder.groupItem.setTextColor(context.getResources().getColor(R.color.content_font_color));
                    }

                    break;
            }
            return convertView;
        }

        private final class ViewHolder {
            TextView groupItem;
        }
    }

    /**
     * The space allowed is a third of MainActivity's width minus two dropdown-icon widths. ctx
     * must be a MainActivity or the cast throws. Text wider than that is cut to 3 characters plus
     * "...". Example: width 1080 and an icon of 72px give 360 − 144 = 216px.
     */
    private static void calcTextShow(Activity ctx, TextView view, String text, int width) {
        Drawable drawable = ctx.getResources().getDrawable(R.drawable.ic_query_dropdown);
        DisplayMetrics dm = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = drawable.getIntrinsicWidth();
        int temp = ((MainActivity)ctx).width / 3 - w * 2;
        // width is the measured pixel width of the whole text, compared with the allowed space in
        // temp.
        if (width > temp) {
            String s = text;
            // A text of 3 or fewer characters keeps every character but still gets the ellipsis
            // when it is too wide.
            if (text.length() > 3) {
                s = text.substring(0, 3);
            }
            view.setText(s + "...");
        } else {
            view.setText(text);
        }
    }

    /**
     * Splits MainActivity's width into count parts and subtracts one and a half icon widths.
     * Too-wide text keeps at most 4 characters plus "...". Example: width 1080, count 4 and a 72px
     * icon give 270 − 108 = 162px. count must not be 0, since the integer division throws, and ctx
     * must be a MainActivity.
     */
    private static void calcTextShow(Activity ctx, TextView view, String text, int width , int count) {
        Drawable drawable = ctx.getResources().getDrawable(R.drawable.ic_query_dropdown);
        DisplayMetrics dm = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = drawable.getIntrinsicWidth();
        // (int)(1.5*w) truncates; for example, a 45px icon gives 67.
        int temp = ((MainActivity)ctx).width / count - (int)(1.5*w);
        if (width > temp) {
            String s = text;
            if (text.length() > 4) {
                s = text.substring(0, 4);
            }
            view.setText(s + "...");
        } else {
            view.setText(text);
        }
    }

    /**
     * 文本长度自适应
     *
     * @param view
     * @param text
     */
    public static void setTextShow(Activity ctx, TextView view, String text) {
        // Measures the text's pixel bounds with the view's own paint, so the TextView's font size
        // and typeface count. The matching calcTextShow then sets the text. text must not be null.
        Rect bounds = new Rect();
        TextPaint paint = view.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.width();
        calcTextShow(ctx, view, text, width);
    }
    /**
     * Same as the three-argument version, but the width limit comes from splitting the screen into
     * count parts.
     */
    public static void setTextShow(Activity ctx, TextView view, String text , int count) {
        Rect bounds = new Rect();
        TextPaint paint = view.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.width();
        calcTextShow(ctx, view, text, width , count);
    }
}
