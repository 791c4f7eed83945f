/*
 * Shows a full-screen popup for choosing a category on up to four levels: a grid shows the
 * first-level list and three list views show the second, third and fourth levels. The menu only
 * draws data. Callers register the item listeners and, on each click, push the next level's list
 * through the matching add method and mark the chosen row through the matching setSelector method;
 * each of these refreshes only the view that shows that list. The four list fields and four
 * selected positions are the state shared by the public setters and the two adapter classes. The
 * classification type decides how third-list rows are drawn, so it has to be set before those rows
 * are shown.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.SBHomeBean;
import com.gy.amobile.person.refactor.hsec.model.TakeOutCategoryBean;
import com.gy.mobile.gyaf.ui.UICallback;
import com.gy.mobile.gyaf.util.CustomerPopuwindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖分类菜单
 */
public class RefTakeOutClassificationPopupMenu {

    /**
     * Used to inflate row layouts and to read colours, strings and dimensions in both adapters.
     */
    private Context            context;
    private CustomerPopuwindow         popupWindow;

    /**
     * Tapping this layout closes the menu; taps consumed by the child lists or the grid do not
     * reach its listener.
     */
    LinearLayout               llParent;
    LinearLayout llClassification;
    private ListView            listView;
    private ListView            listViewSecond;
    private ListView            listViewThird;
    private GridView            gridView;
    /**
     * The adapter names are one level behind the data: adapter fills listView from
     * classificationSecondList, adapterSecond fills listViewSecond from the third-level list, and
     * adapterThird fills listViewThird from the fourth. gvAdapter fills the grid from the
     * first-level list.
     */
    private PopAdapter adapter;
    private PopAdapter adapterSecond;
    private PopAdapter adapterThird;
    private GvClassification gvAdapter;

    /**
     * Passed to PopAdapter to pick which list it reads; any other value gives zero rows.
     */
    private static final int TAG_FIRST = 0;
    private static final int TAG_SECOND = 1;
    private static final int TAG_THIRD = 2;

    /**
     * Values for classificationType; only these two are handled when drawing the third-list rows.
     */
    public static final int TAKEOUT = 1;   //外卖订单
    public static final int COMEHOME = 2;  //到家订单

    /**
     * Selected row positions per view; -1 matches no position, so nothing is highlighted until a
     * setter runs. Replacing a list does not reset these, so an old index highlights whatever row
     * now sits at that position.
     */
    private int selectFirstItem = -1;
    private int selectSecondItem = -1;
    private int selectThirdItem = -1;
    private int gridViewselectItem = -1;

    /**
     * Start empty so every adapter reports zero rows before data arrives. The add methods keep the
     * caller's list object itself, so later changes the caller makes to it show up on the next
     * notify.
     */
    List<SBHomeBean.CsDownBean> classificationFirstList = new ArrayList<>(); //一级分类
    List<TakeOutCategoryBean> classificationSecondList = new ArrayList<>();  //二级分类
    List<TakeOutCategoryBean.ChildNodesBean> classificationThridList = new ArrayList<>();  //三级分类
    List<TakeOutCategoryBean.ChildNodesBean.ChildNodes> classificationFourList = new ArrayList<>();  //四级分类

    /**
     * Starts at 0, which is neither TAKEOUT nor COMEHOME.
     */
    private int classificationType = 0;    //外卖：TAKEOUT；到家：COMEHOME
    /** 构造器 */
    public RefTakeOutClassificationPopupMenu(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(
                R.layout.takeout_classification, null);

        // The adapters read the outer list fields each time they are asked, so they can be
        // attached before any data is set.
        adapter = new PopAdapter(TAG_FIRST);
        gvAdapter = new GvClassification();
        adapterSecond = new PopAdapter(TAG_SECOND);
        adapterThird = new PopAdapter(TAG_THIRD);

        listView = (ListView) view.findViewById(R.id.listView);
        listViewSecond = (ListView) view.findViewById(R.id.listView_second);
        listViewThird = (ListView) view.findViewById(R.id.listView_third);
        gridView = (GridView) view.findViewById(R.id.gv_classification);

        gridView.setAdapter(gvAdapter);
        listView.setAdapter(adapter);
        listViewSecond.setAdapter(adapterSecond);
        listViewThird.setAdapter(adapterThird);

        llParent = (LinearLayout) view.findViewById(R.id.llParent);
        llClassification = (LinearLayout) view.findViewById(R.id.ll_classification);
        // 下方黑色半透明背景
        llParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The window fills the screen both ways, so the layout's own parent catches taps outside
        // the category area.
        popupWindow = new CustomerPopuwindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // ARGB with alpha 0x70, which is 112 of 255 or about 44% opaque black, drawn behind the
        // content.
        ColorDrawable dw = new ColorDrawable(0x70000000);
        popupWindow.setBackgroundDrawable(dw);
    }

    /** 关闭popupWindow的OnDismissListener */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        // The listener is handed straight to the popup, so whether it fires also on dismiss()
        // depends on that popup class.
        popupWindow.setOnDismissListener(listener);
    }

    /** 设置item事件监听 */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Positions reported here index classificationSecondList, the list shown in listView.
        listView.setOnItemClickListener(listener);
    }

    public void setOnSecondItemClickListener(AdapterView.OnItemClickListener listener) {
        listViewSecond.setOnItemClickListener(listener);
    }

    public void setOnThridItemClickListener(AdapterView.OnItemClickListener listener) {
        listViewThird.setOnItemClickListener(listener);
    }

    public void setOnGvItemListener(AdapterView.OnItemClickListener listener) {

        gridView.setOnItemClickListener(listener);

    }

    /**
     * A null list keeps the previous first-level list, but the grid is still refreshed.
     */
    public void addItems(List<SBHomeBean.CsDownBean> items) {
        if (items != null) {
            classificationFirstList = items;
        }
        gvAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes listView, which is the view that shows the second-level list.
     */
    public void addSecondItems(List<TakeOutCategoryBean> items) {
        if (items != null) {
            classificationSecondList = items;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes listViewSecond, which shows the third-level list; a null argument keeps the old
     * list.
     */
    public void addThridItems(List<TakeOutCategoryBean.ChildNodesBean> items) {
        if (items != null) {
            classificationThridList = items;
        }
        adapterSecond.notifyDataSetChanged();
    }

    /**
     * Refreshes listViewThird, which shows the fourth-level list; a null argument keeps the old
     * list.
     */
    public void addFouItems(List<TakeOutCategoryBean.ChildNodesBean.ChildNodes> items) {
        if (items != null) {
            classificationFourList = items;
        }
        adapterThird.notifyDataSetChanged();
    }

    /**
     * Exposes the inner category layout so callers can change it, for example its visibility or
     * size.
     */
    public LinearLayout getLlClassification() {
        return llClassification;
    }

    /** 依附控件显示 */
    public void showAsDropDown(View parent) {
        // Anchors the popup below parent, shifted 1 px right and down by the popmenu_yoff
        // dimension.
        popupWindow.showAsDropDown(parent, 1, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        // Focus and outside-touch are set after showing, and update() then applies them to the
        // window already on screen.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /** 取消 */
    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Closes the popup, then runs the callback. callback must not be null.
     */
    public void dismiss(UICallback callback) {
        popupWindow.dismiss();
        callback.onCallback();
    }

    /** 设置选中item */
    public void setSelectorItem(int selectItem) {
        // The index is stored first and the list is then redrawn, so the old row loses its
        // highlight and the new one gains it in one pass.
        selectFirstItem = selectItem;
        adapter.notifyDataSetChanged();
    }

    public void setSelectorSecondItem(int selectItem) {
        selectSecondItem = selectItem;
        adapterSecond.notifyDataSetChanged();
    }

    public void setSelectorThirdItem(int selectItem) {
        selectThirdItem = selectItem;
        adapterThird.notifyDataSetChanged();
    }

    public void setGridViewSelector(int selectItem) {
        gridViewselectItem = selectItem;
        gvAdapter.notifyDataSetChanged();
    }

    /**
     * Nothing is refreshed here; the new type shows only when listViewSecond next redraws its
     * rows, for example after addThridItems.
     */
    public void setClassificationType(int classificationType) {
        this.classificationType = classificationType;
    }

    public int getClassificationType() {
        return classificationType;
    }

    /**
     * Draws the first-level list in the grid, highlighting the row at gridViewselectItem.
     */
    private final class GvClassification extends BaseAdapter {

        @Override
        public int getCount() {
            return classificationFirstList.size();
        }

        @Override
        public Object getItem(int position) {
            return classificationFirstList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Standard holder reuse: a new row is inflated and tagged only when no recycled view
            // is given; otherwise the stored holder is read back.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ec_take_out_classification_item, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.tv_classification);
                // 将组件对象放入到convertView中，为了下次读
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SBHomeBean.CsDownBean csDownBean = classificationFirstList.get(position);
            // A null element leaves the row exactly as it was inflated or recycled.
            if (csDownBean != null) {
                // The selected cell gets the yuan2 background with the title colour; every other
                // cell is reset to yuan1 and grey, which also clears highlight left on a recycled
                // view.
                if (position == gridViewselectItem) {
                    holder.textView.setBackgroundResource(R.drawable.seller_service_btn_yuan2);
                    holder.textView.setTextColor(context.getResources().getColor(R.color.sb_title));
                } else {
                    holder.textView.setBackgroundResource(R.drawable.seller_service_btn_yuan1);
                    holder.textView.setTextColor(context.getResources().getColor(R.color.color666));
                }

                // Position 0 always shows the localized "all" text and ignores the element's name,
                // so callers need to put a placeholder for "all" first in the list.
                if(0 == position) {
                    holder.textView.setText(context.getResources().getString(R.string.all));
                }else {
                    holder.textView.setText(csDownBean.getName());
                }
            }
            return convertView;
        }

        private final class ViewHolder {

            TextView textView;
        }
    }

    /**
     * 菜单自定义适配器
     */
    private final class PopAdapter extends BaseAdapter {
        /**
         * Fixed at construction; it picks both the backing list and the branch in getView.
         */
        private int tag;

        public PopAdapter(int tag) {
            this.tag = tag;
        }

        @Override
        public int getCount() {

            int size = 0;
            // The count follows the list chosen by tag: for example, with tag TAG_SECOND and three
            // third-level nodes, listViewSecond shows 3 rows.
            switch (tag) {
                case TAG_FIRST:
                    size = classificationSecondList.size();
                    break;
                case TAG_SECOND:
                    size = classificationThridList.size();
                    break;
                case TAG_THIRD:
                    size = classificationFourList.size();
                    break;
                default:
                    break;

            }

            return size;
        }

        @Override
        public Object getItem(int position) {
            // For an unknown tag it returns null, matching the zero count returned for that tag.
            Object object = null;
            switch (tag) {
                case TAG_FIRST:
                    object = classificationSecondList.get(position);
                    break;
                case TAG_SECOND:
                    object = classificationThridList.get(position);
                    break;
                case TAG_THIRD:
                    object = classificationFourList.get(position);
                    break;
                default:
                    break;

            }
            return object;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Every PopAdapter inflates the same row layout; each tag then shows either groupItem
            // or contentItem and hides the other parts as needed.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ec_topic_popup_menu_item, null);
                holder = new ViewHolder();
                holder.groupItem = (TextView) convertView.findViewById(R.id.tv_popup_menu);
                holder.contentItem = (TextView) convertView.findViewById(R.id.tv_location);
                holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
                // 将组件对象放入到convertView中，为了下次读
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every branch sets text, colour and visibility again, because recycled rows carry the
            // state of whatever row used them last.
            switch (tag) {
                case TAG_FIRST: //一级
                    TakeOutCategoryBean ecHomeBean = classificationSecondList.get(position);
                    holder.contentItem.setVisibility(View.GONE);
                    holder.groupItem.setText(ecHomeBean.getName());
                    // The selected row gets a different background, an orange arrow and the title
                    // colour; the others are reset to the sub-list background, a grey arrow and
                    // the normal font colour.
                    if (position == selectFirstItem) {
                        convertView.setBackgroundResource(R.color.sort_list_bg);
                        holder.arrow.setBackgroundResource(R.drawable.orange_arrow);
                        holder.groupItem.setTextColor(context.getResources().getColor(R.color.sb_title));
                    } else {
                        convertView.setBackgroundResource(R.color.sort_sub_list_bg);
                        holder.arrow.setBackgroundResource(R.drawable.grey_arrow);
                        holder.groupItem.setTextColor(context.getResources().getColor(R.color.content_font_color));
                    }

                    // The first row gets no arrow, since the first entry stands for a choice with
                    // no sub-levels; every other row shows one.
                    if(position == 0){
                        holder.arrow.setVisibility(View.GONE);
                    } else {
                        holder.arrow.setVisibility(View.VISIBLE);
                    }
                    break;
                case TAG_SECOND:    //第二级
                    // Drawing depends on classificationType; only TAKEOUT and COMEHOME fill the
                    // row, and any other value, including the default 0, leaves it as inflated or
                    // recycled.
                    TakeOutCategoryBean.ChildNodesBean outCategoryBean = classificationThridList.get(position);

                    switch (classificationType){
                        case TAKEOUT:
                            holder.contentItem.setVisibility(View.GONE);
                            holder.groupItem.setText(outCategoryBean.getName());
                            // An arrow is shown only when the node has children; with children,
                            // selection colours both the arrow and the text, and without children
                            // only the text.
                            List<TakeOutCategoryBean.ChildNodesBean.ChildNodes> fourClassification = outCategoryBean.getChildNodes();
                            if (fourClassification != null && fourClassification.size() > 0) {
                                holder.arrow.setVisibility(View.VISIBLE);

                                if (position == selectSecondItem) {
                                    holder.arrow.setBackgroundResource(R.drawable.orange_arrow);
                                    holder.groupItem.setTextColor(context.getResources().getColor(R.color.sb_title));

                                } else {
                                    holder.arrow.setBackgroundResource(R.drawable.grey_arrow);
                                    holder.groupItem.setTextColor(context.getResources().getColor(R.color.content_font_color));
                                }
                            } else {
                                holder.arrow.setVisibility(View.GONE);

                                if (position == selectSecondItem) {
                                    holder.groupItem.setTextColor(context.getResources().getColor(R.color.sb_title));
                                } else {
                                    holder.groupItem.setTextColor(context.getResources().getColor(R.color.content_font_color));
                                }
                            }

                            break;
                        case COMEHOME:
                            // Home orders show the name in contentItem with no arrow, the same
                            // layout as the fourth level.
                            holder.contentItem.setVisibility(View.VISIBLE);
                            holder.arrow.setVisibility(View.GONE);
                            holder.contentItem.setText(outCategoryBean.getName());

                            if (position == selectSecondItem) {
                                holder.contentItem.setTextColor(context.getResources().getColor(R.color.sb_title));
                            } else {
                                holder.contentItem.setTextColor(context.getResources().getColor(R.color.content_font_color));
                            }
                            break;
                    }

                    break;
                case TAG_THIRD:     //第三级
                    // Rows in the deepest list show the name in contentItem with no arrow; only
                    // the text colour marks selection.
                    TakeOutCategoryBean.ChildNodesBean.ChildNodes childNodesBean = classificationFourList.get(position);
                    holder.contentItem.setVisibility(View.VISIBLE);
                    holder.arrow.setVisibility(View.GONE);
                    holder.contentItem.setText(childNodesBean.getName());

                    if (position == selectThirdItem) {
                        holder.contentItem.setTextColor(context.getResources().getColor(R.color.sb_title));
                    } else {
                        holder.contentItem.setTextColor(context.getResources().getColor(R.color.content_font_color));
                    }
                    break;
                default:
                    break;

            }
            return convertView;
        }

        private final class ViewHolder {
            TextView groupItem;
            TextView contentItem;
            ImageView arrow;
        }
    }
}
