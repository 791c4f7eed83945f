/*
 * Builds a vertical table of form rows: callers register TableItem row descriptions under integer
 * keys with addTableItem, then commit() inflates one row view per item and inserts the rows into
 * mListContainer in ascending key order. Each row is filled by setupBasicItem or, after
 * setIsListItem(true), by setupListItem from a different layout, and the filler shows only the
 * controls the item supplies data for (texts, spinner, edit field, buttons, image, checkbox). The
 * flags isWeight, isRight, isWrapContent, isMiddleWrapContent and isListItem are read only while
 * commit() builds rows, so they must be set before it. After commit(), the methods that reach rows
 * address them by child position in mListContainer, and each returns an empty or null result, or
 * does nothing, while no items are registered.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.gy.mobile.gyaf.R;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.model.TableItem;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A LinearLayout that hosts the inflated container, which in turn holds one child view per
 * committed row.
 */
public class HSTableView extends LinearLayout {

    /**
     * Keys are chosen by the caller; after commit() a row's position is its key's rank among all
     * keys, not the key itself.
     */
    private TreeMap<Integer, TableItem> mItems;     // 保存数据的容器

    private LayoutInflater mInflater;
    private LinearLayout mListContainer;       // 保存视图的容器
    private LinearLayout mMainContainer;
    private Context context;
    /**
     * Position at which commit() inserts the next row; reset to 0 at the start of each commit()
     * and also stored as each row's tag.
     */
    private int mIndexController = 0;      // 索引控制器
    /**
     * Chooses the row layout and filler: false uses hstable_item_top, setupBasicItem and the
     * item's height; true uses hstable_listitem, setupListItem and wrap-content height.
     */
    private boolean isListItem = false;
    /**
     * When true, shown edit fields are right-aligned and vertically centred in every row built by
     * setupBasicItem; set through setGravity(boolean).
     */
    private boolean isRight = false;

    /**
     * Read in commit(); when true, each row's left and right TextViews get weighted widths from
     * setWeightView.
     */
    private boolean isWeight = false; // 是否按比例显示
    /**
     * When true, setupBasicItem gives tv_left wrap-content width and height, replacing any
     * weighted params set on it.
     */
    private boolean isWrapContent;//是否自适应宽度
    /**
     * Applies only to rows whose item has middle text, since tv_middle is touched only then.
     */
    private boolean isMiddleWrapContent;//中间的textview是否自适应宽度

    /**
     * The two-argument constructor is the one the layout inflater calls when this view is declared
     * in XML.
     */
    @SuppressLint("UseSparseArrays")
    public HSTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mItems = new TreeMap<Integer, TableItem>();       // 将key自动从小到大排序
        // 获得LayoutInflater对象
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's own layout attributes are ignored; the explicit
        // params below give the container its size.
        mMainContainer = (LinearLayout) mInflater.inflate(
                R.layout.hstable_item_container, null);
        // FILL_PARENT is the older name for MATCH_PARENT.
        LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addView(mMainContainer, params);
        // Rows go into this inner container, so the child positions used by the accessors count
        // only table rows.
        mListContainer = (LinearLayout) mMainContainer.findViewById(R.id.buttonsContainer);
    }

    /**
     * 添加菜单项
     *
     * @param key
     * @param left
     * @param summary
     */
    public void addTableItem(int key, String left, String summary) {
        // Map.put replaces any item already stored under the same key; nothing is drawn until
        // commit().
        mItems.put(key, new TableItem(left, summary));
    }

    /**
     * 添加一行多列内容
     *
     * @param key
     * @param leftColor
     * @param rightColor
     * @param left
     * @param summary
     */
    public void addTableItem(int key, int leftColor, int rightColor, String left, String summary) {
        mItems.put(key, new TableItem(leftColor, rightColor, left, summary));
    }

    /**
     * 添加一行多列内容
     *
     * @param key
     * @param leftColor
     * @param rightColor
     * @param left
     * @param summary
     * @param isRight
     */
    public void addTableItem(int key, int leftColor, int rightColor, String left, String summary, boolean isRight) {
        mItems.put(key, new TableItem(leftColor, rightColor, left, summary, isRight));
    }

    /**
     * 添加一行多列内容
     *
     * @param key
     * @param leftColor
     * @param rightColor
     * @param left
     * @param summary
     * @param isRight
     * @param marginTop
     */
    public void addTableItem(int key, int leftColor, int rightColor, String left, String summary, boolean isRight, int marginTop) {
        // commit() uses the item's getMarginTop() value as the row's top margin in pixels, in both
        // layouts.
        mItems.put(key, new TableItem(leftColor, rightColor, left, summary, isRight, marginTop));
    }

    /**
     * 添加一行多列内容
     *
     * @param key
     * @param left
     * @param summary
     * @param color
     * @param isRight
     */
    public void addTableItem(int key, String left, String summary, int color, boolean isRight) {
        mItems.put(key, new TableItem(left, summary, color, isRight));
    }

    /**
     * 添加一行多列内容
     *
     * @param key
     * @param left
     * @param summary
     * @param color
     * @param isRight
     * @param marginTop
     * @param height
     */
    public void addTableItem(int key, String left, String summary, int color, boolean isRight, int marginTop, int height) {
        // The height affects only the basic layout; list rows built with setIsListItem(true)
        // always wrap their content.
        mItems.put(key, new TableItem(left, summary, color, isRight, marginTop, height));
    }

    /**
     * 添加一行多列内容
     *
     * @param key
     * @param left
     * @param summary
     * @param color
     * @param isRight
     * @param marginTop
     */
    public void addTableItem(int key, String left, String summary, int color, boolean isRight, int marginTop) {
        mItems.put(key, new TableItem(left, summary, color, isRight, marginTop));
    }

    /**
     * 添加一行多列内容
     *
     * @param key
     * @param item
     */
    public void addTableItem(int key, TableItem item) {
        // Stores the caller's own TableItem object, so changes made to it before commit() show up
        // when the row is built.
        mItems.put(key, item);
    }

    /**
     * 添加菜单项（输入框）
     *
     * @param key
     * @param color
     * @param left
     * @param hint
     * @param isEditText
     */
    public void addTableItem(int key, int color, String left, String hint, boolean isEditText) {
        mItems.put(key, new TableItem(color, left, hint, isEditText));
    }

    /**
     * 添加菜单项（输入框）
     *
     * @param key
     * @param color
     * @param left
     * @param hint
     * @param isEditText
     * @param inputType
     */
    public void addTableItem(int key, int color, String left, String hint, boolean isEditText, int inputType) {
        mItems.put(key, new TableItem(color, left, hint, isEditText, inputType));
    }

    /**
     * 添加带小功能按钮菜单项(输入框)
     *
     * @param key
     * @param drawable
     * @param left
     * @param hint
     * @param isEditText
     * @param inputType
     * @param showImageBtn
     */
    public void addTableItem(int key, int drawable, String left, String hint, boolean isEditText, int inputType, boolean showImageBtn) {
        // Differs from the marginTop overload only by a boolean last argument, so passing true or
        // false rather than an int selects this one.
        mItems.put(key, new TableItem(drawable, left, hint, isEditText, inputType, showImageBtn));
    }

    /**
     * 添加带CheckBox的菜单项 (输入框)
     *
     * @param key
     * @param isShowCheckBox
     * @param drawable
     * @param left
     * @param hint
     * @param isEditText
     * @param inputType
     */
    public void addTableItem(int key, boolean isShowCheckBox, int drawable, String left, String hint, boolean isEditText, int inputType) {
        mItems.put(key, new TableItem(isShowCheckBox, drawable, left, hint, isEditText, inputType));
    }

    /**
     * @param key
     * @param color
     * @param left
     * @param hint
     * @param isEditText
     * @param inputType
     * @param marginTop
     */
    public void addTableItem(int key, int color, String left, String hint, boolean isEditText, int inputType, int marginTop) {
        // The last int makes this the marginTop overload; a boolean in that place would select the
        // showImageBtn overload instead.
        mItems.put(key, new TableItem(color, left, hint, isEditText, inputType, marginTop));
    }

    /**
     * @param key
     * @param color
     * @param left
     * @param hint
     * @param isEditText
     * @param inputType
     * @param marginTop
     * @param height
     */
    public void addTableItem(int key, int color, String left, String hint, boolean isEditText, int inputType, int marginTop, int height) {
        mItems.put(key, new TableItem(color, left, hint, isEditText, inputType, marginTop, height));
    }

    /**
     * 添加SPINNER
     *
     * @param key
     * @param drawable
     * @param color
     * @param left
     * @param prompt
     * @param list
     */
    public void addTableItem(int key, int drawable, int color, String left, String prompt, List<String> list) {
        // Spinners are handled only by setupBasicItem, so this row shows no spinner in list-item
        // mode; getSpinnerSelectedItemValue later reads the selected entry from this same list.
        mItems.put(key, new TableItem(drawable, color, left, prompt, list));
    }

    /**
     * 添加SPINNER
     *
     * @param key
     * @param drawable
     * @param color
     * @param left
     * @param prompt
     * @param list
     * @param marginTop
     */
    public void addTableItem(int key, int drawable, int color, String left, String prompt, List<String> list, int marginTop) {
        mItems.put(key, new TableItem(drawable, color, left, prompt, list, marginTop));
    }

    /**
     * 添加左边是TextView、可带小功能按钮的条目
     *
     * @param key
     * @param left
     * @param summary
     * @param color
     * @param isRight
     * @param drawable
     * @param showImageBtn
     */
    public void addTableItem(int key, String left, String summary, int color, boolean isRight, int drawable, boolean showImageBtn) {
        // The same drawable value is used for every optional control the row shows, as
        // setupBasicItem applies it to the spinner, ib_btn, iv_right and cb_box alike.
        mItems.put(key, new TableItem(left, summary, color, isRight, drawable, showImageBtn));
    }

    /**
     * 添加左边是TextView、可带小功能按钮和右侧图标的条目
     *
     * @param key
     * @param left
     * @param summary
     * @param color
     * @param isRight
     * @param drawable
     * @param showImageBtn
     * @param showRightImageView
     */
    public void addTableItem(int key, String left, String summary, int color, boolean isRight, int drawable, boolean showImageBtn, boolean showRightImageView) {
        mItems.put(key, new TableItem(left, summary, color, isRight, drawable, showImageBtn, showRightImageView));
    }


    /**
     * 添加左边是TextView
     *
     * @param key
     * @param left
     * @param summary
     * @param color
     * @param isRight
     * @param drawable
     * @param showImageBtn
     * @param height
     */
    public void addTableItem(int key, String left, String summary, int color, boolean isRight, int drawable, boolean showImageBtn, int height) {
        mItems.put(key, new TableItem(left, summary, color, isRight, drawable, showImageBtn, height));
    }

    /**
     * 添加单元格（左右都有按钮）
     *
     * @param key
     * @param left
     * @param summary
     * @param color
     * @param isRight
     * @param drawable
     * @param showLeftImageBtn
     * @param rightDrawable
     * @param showRightImageBtn
     */
    public void addTableItem(int key, String left, String summary, int color, boolean isRight, int drawable, boolean showLeftImageBtn, int rightDrawable, boolean showRightImageBtn) {
        // Only setupListItem shows ib_btn_right, so the right-hand button of this row appears only
        // after setIsListItem(true).
        mItems.put(key, new TableItem(left, summary, color, isRight, drawable, showLeftImageBtn, rightDrawable, showRightImageBtn));
    }

    /**
     * 添加右边按钮带文字的单元格
     *
     * @param key
     * @param rightButtonContent
     * @param left
     * @param hint
     * @param isEditText
     * @param inputType
     * @param showImageBtn
     */
    public void addTableItem(int key, String rightButtonContent, String left, String hint, boolean isEditText, int inputType, boolean showImageBtn) {
        // When ib_btn is shown and this text is non-empty, setupBasicItem puts the text on the
        // button with black lettering on white; setupListItem ignores the text.
        mItems.put(key, new TableItem(rightButtonContent, left, hint, isEditText, inputType, showImageBtn));
    }

    public int getCount() {
        // Counts registered items, not drawn rows; the two differ before commit() or after
        // commit() has run more than once.
        return mItems.size();
    }

    /**
     * 提交信息
     */
    public void commit() {

        // Only the insert position is reset; rows from an earlier commit() stay in mListContainer,
        // and the new rows are inserted ahead of them at positions 0 upward.
        mIndexController = 0;
        if (!mItems.isEmpty()) {
            Set<?> set = mItems.entrySet();
            Iterator<?> iter = set.iterator();
            // Entries come out in ascending key order, e.g. keys added as 5, 1, 9 become rows 0,
            // 1, 2 holding keys 1, 5, 9.
            while (iter.hasNext()) {

                @SuppressWarnings("unchecked")
                Map.Entry<Integer, TableItem> mapEntry = (Map.Entry<Integer, TableItem>) iter.next();

                int index = mapEntry.getKey();
                TableItem item = mapEntry.getValue();

                View view = null;
                // Default row height: the frame_height dimension in pixels, truncated by the cast,
                // plus one pixel; e.g. 44.6 px gives 44, then 45.
                int tempHeight = (int) context.getResources().getDimension(R.dimen.frame_height) + 1;
                LayoutParams params = null;

                // Basic rows take their height from the item; list rows below always wrap content.
                if (!isListItem) {
                    view = mInflater.inflate(R.layout.hstable_item_top, null);

                    // A positive height is the row's height in pixels; 0 keeps the frame_height
                    // size computed above.
                    if (item.getHeight() == -1) {// 高度为-1时自适应
                        // A height of -1 also makes setupBasicItem give et_right fill-width,
                        // wrap-content params.
                        tempHeight = LayoutParams.WRAP_CONTENT;
                    } else if (item.getHeight() > 0) {
                        tempHeight = item.getHeight();
                    }

                    params = new LayoutParams
                            (LayoutParams.FILL_PARENT,
                                    tempHeight);
                    // Only the top margin is set; left, right and bottom stay 0.
                    params.setMargins(0, item.getMarginTop(), 0, 0);
                } else {
                    view = mInflater.inflate(R.layout.hstable_listitem, null);
                    params = new LayoutParams
                            (LayoutParams.FILL_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, item.getMarginTop(), 0, 0);
                }

                // Weights are applied before setupItem, so isWrapContent in setupBasicItem can
                // still replace tv_left's weighted params afterwards.
                if (isWeight) {
                    setWeightView(view);
                }

                // The row is filled before it is attached, and its tag becomes mIndexController,
                // the position it is about to take.
                setupItem(view, item, mIndexController);

                // 添加一个条目
                mListContainer.addView(view, mIndexController, params);
                // Inserting at 0, 1, 2 in turn places each row after the previous one, keeping key
                // order on screen.
                mIndexController++;
            }
        }
    }

    /**
     * Takes effect only for rows built by a later commit(); rows already drawn keep their widths.
     */
    public void setWeight(boolean weight) {
        this.isWeight = weight;
    }

    /**
     * Sets both widths to 0 with weights 0.8 and 2.0; if these are the row's only weighted
     * children, the spare width splits 0.8/2.8 ≈ 29% to the left and 2.0/2.8 ≈ 71% to the right.
     * Both ids must exist in whichever row layout is in use.
     */
    public void setWeightView(View view) {

        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.8f);
        tvLeft.setLayoutParams(leftParams);

        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
        tvRight.setLayoutParams(rightParams);
    }

    /**
     * 加载item数据
     */
    @SuppressWarnings("unused")
    private void setupItem(View view, TableItem obj, int index) {
        if (obj instanceof TableItem) {
            TableItem item = obj;
            if (!isListItem) {
                // Both fillers receive mIndexController, the row's insert position, and store it
                // as the view tag.
                setupBasicItem(view, item, mIndexController);
            } else {
                setupListItem(view, item, mIndexController);
            }
        }
    }

    /**
     * 加入条目
     */
    private void setupBasicItem(View view, TableItem item, int index) {

        // 加载文字
        if (item.getLeft() != null) {
            ((TextView) view.findViewById(R.id.tv_left))
                    .setText(item.getLeft());
            //设置宽度自适应
            if (isWrapContent) {
                ((TextView) view.findViewById(R.id.tv_left)).setLayoutParams(new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        // Optional controls are made visible only when the item supplies their data; otherwise the
        // layout's own default visibility stays.
        if (item.getRight() != null) {
            ((TextView) view.findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_right)).setText(item.getRight());
        }

        if (item.getMiddle() != null) {
            ((TextView) view.findViewById(R.id.tv_middle)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_middle)).setText(item.getMiddle());

            //中间的textview自适应宽度
            if (isMiddleWrapContent) {
                ((TextView) view.findViewById(R.id.tv_middle)).setLayoutParams(new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        // A negative value means no color; otherwise it is a color resource id resolved through
        // getColor, not a packed ARGB value. isRightTextColor sends it to tv_right, otherwise to
        // tv_middle.
        if (item.getColor() > -1) {
            if (item.isRightTextColor()) {         // 需要修改右边的TextView
                ((TextView) view.findViewById(R.id.tv_right))
                        .setTextColor(context.getResources().getColor(item.getColor()));
            } else {
                ((TextView) view.findViewById(R.id.tv_middle))      // 修改中间的TextView
                        .setTextColor(context.getResources().getColor(item.getColor()));
            }
        }

        if (item.getLeftColor() > -1) {
            ((TextView) view.findViewById(R.id.tv_left))         // 修改左边的TextView
                    .setTextColor(context.getResources().getColor(item.getLeftColor()));
        }

        // Runs after the color step, so when both target tv_right, rightColor is the one that
        // stays.
        if (item.getRightColor() > -1) {
            ((TextView) view.findViewById(R.id.tv_right))
                    .setTextColor(context.getResources().getColor(item.getRightColor()));
        }

        // The drawable value also styles ib_btn, iv_right and cb_box below, so an item showing
        // several of them gives them all the same resource.
        if (item.getList() != null) {
            Spinner sp = (Spinner) view.findViewById(R.id.sp_content);
            sp.setVisibility(View.VISIBLE);
            setSpinnerShow(item.getList(), sp);
            if (item.getDrawable() > -1) {
                sp.setBackgroundResource(item.getDrawable());
            }
        }

        // Applied whenever a prompt exists, even when no list made the spinner visible.
        if (item.getPrompt() != null) {
            ((Spinner) view.findViewById(R.id.sp_content)).setPrompt(item.getPrompt());
        }

        if (item.isEditText()) {// 加载文本框
            ((EditText) view.findViewById(R.id.et_right)).setVisibility(View.VISIBLE);
            // Uses the view-wide isRight set through setGravity(boolean), not the item's own
            // right-text flag.
            if (isRight)
                ((EditText) view.findViewById(R.id.et_right)).setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        // The input type changes only when it differs from plain TYPE_CLASS_TEXT; the hint below
        // is set whether or not the field was made visible.
        if (item.getInputType() != InputType.TYPE_CLASS_TEXT) {// 加载文本框
            ((EditText) view.findViewById(R.id.et_right)).setInputType
                    (item.getInputType());
        }
        if (item.getHint() != null) {// 加载文本框
            ((EditText) view.findViewById(R.id.et_right)).setHint
                    (item.getHint());
        }

        // Lets the edit field grow with a wrap-content row instead of keeping the layout's own
        // size.
        if (item.getHeight() == -1) {
            // 加载文本框后，设置FILL_PARENT自适应
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LayoutParams.FILL_PARENT,
                            LayoutParams.WRAP_CONTENT);
            ((EditText) view.findViewById(R.id.et_right))
                    .setLayoutParams(params);
        }

        if (item.isShowImageButton()) {
            ((Button) view.findViewById(R.id.ib_btn)).setVisibility(View.VISIBLE);
            if (item.getDrawable() > -1) {
                ((Button) view.findViewById(R.id.ib_btn)).setBackgroundResource
                        (item.getDrawable());
            }
        }

        // Runs right after the block above on the same flag: when rightButtonContent is non-empty
        // it replaces the drawable background just applied with a white one and black text.
        if (item.isShowImageButton()) {
            ((Button) view.findViewById(R.id.ib_btn)).setVisibility(View.VISIBLE); // 加载小功能按钮

            if (!StringUtils.isEmpty(item.getRightButtonContent())) {// 有按钮文字时以白底黑字显示
                ((Button) view.findViewById(R.id.ib_btn)).setText(item.getRightButtonContent());
                ((Button) view.findViewById(R.id.ib_btn)).setBackgroundColor(context.getResources().getColor(R.color.white));
                ((Button) view.findViewById(R.id.ib_btn)).setTextColor(context.getResources().getColor(R.color.black));
            }
        }
        if (item.isShowRightImageView()) {
            ((ImageView) view.findViewById(R.id.iv_right)).setVisibility(View.VISIBLE); // 加载小功能图标
            if (item.getDrawable() > -1) {
                ImageView iv = (ImageView) view.findViewById(R.id.iv_right);
                iv.setBackgroundResource(item.getDrawable());
            }
        }

        // The checkbox's button image also comes from the shared drawable value when one is set.
        if (item.isShowCheckBox()) {
            ((CheckBox) view.findViewById(R.id.cb_box)).setVisibility(View.VISIBLE);
            if (item.getDrawable() > -1) {
                ((CheckBox) view.findViewById(R.id.cb_box)).setButtonDrawable(item.getDrawable());
            }
        }

        // getTag on a row returns this Integer position, which the index-based accessors accept.
        view.setTag(index);
    }

    /**
     * 加入条目2，list_item
     */
    public void setupListItem(View view, TableItem item, int index) {
        // 加载文字
        if (item.getLeft() != null) {
            ((TextView) view.findViewById(R.id.tv_left))
                    .setText(item.getLeft());
        }
        if (item.getLeftColor() > -1) {
            ((TextView) view.findViewById(R.id.tv_left))
                    .setTextColor(context.getResources().getColor(item.getLeftColor()));
        }
        if (item.getRight() != null) {
            ((TextView) view.findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_right)).setText(item.getRight());
        }
        if (item.getRightColor() > -1) {
            ((TextView) view.findViewById(R.id.tv_right)).setTextColor(context.getResources().getColor(item.getRightColor()));
        }

        if (item.getMiddle() != null) {
            ((TextView) view.findViewById(R.id.tv_middle)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_middle)).setText(item.getMiddle());
        }

        // Unlike setupBasicItem, color always goes to tv_middle without consulting
        // isRightTextColor, and list rows get no spinner, edit field or checkbox handling.
        if (item.getColor() > -1) {
            ((TextView) view.findViewById(R.id.tv_middle))
                    .setTextColor(context.getResources().getColor(item.getColor()));
        }
        if (item.isShowImageButton()) {
            ((Button) view.findViewById(R.id.ib_btn)).setVisibility(View.VISIBLE);
            if (item.getDrawable() > -1) {
                ((Button) view.findViewById(R.id.ib_btn)).setBackgroundResource(item.getDrawable());
            }
        }

        if (item.isShowRightImageView()) {
            ((ImageView) view.findViewById(R.id.iv_right)).setVisibility(View.VISIBLE); // 加载小功能图标
            if (item.getDrawable() > -1) {
                ImageView iv = (ImageView) view.findViewById(R.id.iv_right);
                iv.setBackgroundResource(item.getDrawable());
            }
        }

        // The right button uses its own rightDrawable, separate from the drawable shared by ib_btn
        // and iv_right.
        if (item.isShowRightImageBtn()) {
            ((Button) view.findViewById(R.id.ib_btn_right)).setVisibility(View.VISIBLE); // 右侧小功能按钮

            if (item.getRightDrawable() > -1) {
                ((Button) view.findViewById(R.id.ib_btn_right)).setBackgroundResource(item.getRightDrawable());
            }
        }
        // The tag is the row's child position, the same as in basic rows.
        view.setTag(index);
    }

    /**
     * 为spinner绑定数据源和数据
     */
    private void setSpinnerShow(List<String> list, Spinner sp) {
        // Binds the list to the platform's simple spinner item layout for the closed spinner.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, list);// 将数据源绑定到适配器

        sp.setAdapter(adapter);// 将适配器加载到控件

        // Setting the drop-down layout after setAdapter still works, because the adapter reads it
        // when drop-down views are created.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);// 为下拉列表定义样式
    }

    /**
     * index is used both as a child position for the Spinner and as a key into mItems for the
     * list, so this agrees only when keys run 0, 1, 2 … with no gaps; e.g. with keys 0 and 2,
     * index 1 finds row 1 (key 2) but mItems.get(1) returns null.
     */
    public String getSpinnerSelectedItemValue(int index) {
        String returnValue = "";
        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            Spinner sp = (Spinner) view.findViewById(R.id.sp_content);
            TableItem tableItem = mItems.get(index);
            List<String> list = tableItem.getList();
            // An empty list yields ""; otherwise the list is indexed by the spinner's selected
            // position.
            if (list.size() > 0)
                returnValue = list.get(sp.getSelectedItemPosition());//得到选中值
            else
                returnValue = "";
        }
        return returnValue;
    }

    /**
     * Returns et_right's current text whether the field is visible or not; index is a child
     * position and must be below the number of drawn rows.
     */
    public String getEditText(int index) {
        String returnValue = "";
        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            EditText et = (EditText) view.findViewById(R.id.et_right);
            returnValue = et.getText().toString();
        }
        return returnValue;
    }

    /**
     * Returns null only while no items are registered; the Spinner is returned even when it is
     * hidden.
     */
    public Spinner getSpinner(int index) {
        Spinner sp = null;

        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            sp = (Spinner) view.findViewById(R.id.sp_content);
        }
        return sp;
    }

    public EditText getEditObject(int index) {
        EditText et = null;

        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            et = (EditText) view.findViewById(R.id.et_right);
        }
        return et;
    }

    /**
     * id may be any view id inside the row; the view found is cast to TextView, so it must be one.
     */
    public TextView getTextViewObject(int id, int index) {
        TextView tv = null;

        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            tv = (TextView) view.findViewById(id);
        }
        return tv;
    }

    public Button getButtonObject(int id, int index) {
        Button btn = null;

        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            btn = (Button) view.findViewById(id);
        }
        return btn;
    }

    /**
     * id must name a CheckBox in the row, e.g. cb_box.
     */
    public CheckBox getCheckBoxObject(int id, int index) {
        CheckBox btn = null;

        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            btn = (CheckBox) view.findViewById(id);
        }
        return btn;
    }

    /**
     * Returns the whole row view, e.g. for reading its Integer tag.
     */
    public View getView(int i) {
        View view = null;

        if (!mItems.isEmpty()) {
            view = mListContainer.getChildAt(i);
        }

        return view;
    }

    /**
     * Shortcut for the row's ib_btn; use the two-argument form for ib_btn_right.
     */
    public Button getButtonObject(int index) {
        Button btn = null;

        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            btn = (Button) view.findViewById(R.id.ib_btn);
        }
        return btn;
    }

    /**
     * Returns iv_right even when the row never made it visible.
     */
    public ImageView getRightImageView(int index) {
        ImageView view = null;

        if (!mItems.isEmpty()) {
            View row = mListContainer.getChildAt(index);
            view = (ImageView) row.findViewById(R.id.iv_right);
        }
        return view;
    }

    public void setText(int id, int index, String text) {
        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            TextView tv = (TextView) view.findViewById(id);
            // This setter skips rows that lack the given id; the others in this class call the
            // found view directly.
            if (tv != null) {
                tv.setText(text);
            }
        }
    }

    /**
     * setTextSize(float) takes scaled-pixel units; every drawn row must contain the id.
     */
    public void setTextSize(int id, float size) {
        if (!mItems.isEmpty()) {
            for (int i = 0; i < mListContainer.getChildCount(); i++) {
                View view = mListContainer.getChildAt(i);
                TextView tv = (TextView) view.findViewById(id);
                tv.setTextSize(size);
            }
        }
    }

    public void setTextSize(int id, int index, float size) {
        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            TextView tv = (TextView) view.findViewById(id);
            tv.setTextSize(size);
        }
    }

    /**
     * color is a color resource id resolved through getColor, the same convention as the item
     * colors.
     */
    public void setTextColor(int id, int index, int color) {
        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            TextView tv = (TextView) view.findViewById(id);
            tv.setTextColor(context.getResources().getColor(color));
        }
    }

    /**
     * Applies the same color resource to the id in every drawn row.
     */
    public void setTextColor(int id, int color) {
        if (!mItems.isEmpty()) {
            for (int i = 0; i < mListContainer.getChildCount(); i++) {
                View view = mListContainer.getChildAt(i);
                TextView tv = (TextView) view.findViewById(id);
                tv.setTextColor(context.getResources().getColor(color));
            }
        }
    }

    /**
     * Reads the text of any TextView in the row, including tv_left, tv_middle and tv_right.
     */
    public String getText(int id, int index) {
        String returnValue = "";

        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            TextView tv = (TextView) view.findViewById(id);
            returnValue = tv.getText().toString();
        }
        return returnValue;
    }

    /**
     * width is in pixels; the new params replace the TextView's old ones, dropping any weight from
     * setWeightView and any margins, and centre it vertically.
     */
    public void setTextViewWidth(int id, int width) {
        if (!mItems.isEmpty()) {
            for (int i = 0; i < mListContainer.getChildCount(); i++) {
                View view = mListContainer.getChildAt(i);
                TextView tv = (TextView) view.findViewById(id);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                tv.setLayoutParams(params);
            }
        }
    }

    public void setTextViewWidth(int id, int index, int width) {
        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            TextView tv = (TextView) view.findViewById(id);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            tv.setLayoutParams(params);
        }
    }

    /**
     * The width becomes wrap-content, so any weight or fixed width set earlier is replaced.
     */
    public void setTextViewHeight(int id, int index, int height) {
        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            TextView tv = (TextView) view.findViewById(id);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
            params.gravity = Gravity.CENTER_VERTICAL;
            tv.setLayoutParams(params);
        }
    }

    /**
     * Switches only the row's et_right, leaving its buttons, spinner and checkbox as they were.
     */
    public void setEnabled(int index, boolean enabled) {
        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            EditText et = (EditText) view.findViewById(R.id.et_right);
            et.setEnabled(enabled);
        }
    }

    /**
     * Changes only each row's et_right; this layout's own enabled state and the other row controls
     * are left as they were.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (!mItems.isEmpty()) {
            for (int i = 0; i < mListContainer.getChildCount(); i++) {
                View view = mListContainer.getChildAt(i);
                EditText et = (EditText) view.findViewById(R.id.et_right);
                et.setEnabled(enabled);
            }
        }
    }

    /**
     * Also switches each row view itself; setEnabled on a ViewGroup does not cascade to children,
     * so et_right is the only child changed.
     */
    public void setViewEnabled(boolean enabled) {
        if (!mItems.isEmpty()) {
            for (int i = 0; i < mListContainer.getChildCount(); i++) {
                View view = mListContainer.getChildAt(i);
                view.setEnabled(enabled);
                EditText et = (EditText) view.findViewById(R.id.et_right);
                et.setEnabled(enabled);
            }
        }
    }

    /**
     * 隐藏指定条目
     */
    public void hideTableItem(int index) {
        // A GONE row keeps its child position, so later index-based calls still address the same
        // rows.
        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            view.setVisibility(View.GONE);
        }
    }

    public void showTableItem(int index) {
        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each drawn row must contain hstable_line; GONE removes its space as well as hiding it.
     */
    public void hideLineView() {
        if (!mItems.isEmpty()) {
            for (int i = 0; i < mListContainer.getChildCount(); i++) {
                View view = mListContainer.getChildAt(i);
                view.findViewById(R.id.hstable_line).setVisibility(GONE);
            }
        }
    }

    /**
     * 设置指定条目的高度，0 表示自适应
     */
    public void setViewHeight(int height, int index) {
        // 0 maps to WRAP_CONTENT, other values are pixels, and -1 equals FILL_PARENT's value so it
        // fills the parent. The fresh params carry no top margin, so a margin set in commit() is
        // dropped.
        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);

            int temp = height;
            if (height == 0)
                temp = LayoutParams.WRAP_CONTENT;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, temp);
            view.setLayoutParams(params);
        }
    }

    /**
     * Same height rule as the single-row form, applied to every drawn row.
     */
    public void setViewHeight(int height) {
        if (!mItems.isEmpty()) {
            for (int i = 0; i < mListContainer.getChildCount(); i++) {
                View view = mListContainer.getChildAt(i);

                int temp = height;
                if (height == 0)
                    temp = LayoutParams.WRAP_CONTENT;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, temp);
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * Must be called before commit(); it picks the layout and filler for every row built
     * afterwards.
     */
    public void setIsListItem(boolean isListItem) {
        this.isListItem = isListItem;
    }

    /**
     * Sets isRight, read by setupBasicItem for edit fields in rows built by later commit() calls.
     */
    public void setGravity(boolean isRight) {
        this.isRight = isRight;
    }
    /**
     * 为指定条目中的控件设置点击监听
     * @param id 控件的Id
     * @param index 当前条目索引项
     * @param l 监听事件
     */
    public void setClickListener(int id, final int index, OnClickListener l) {
        // index picks the row by child position and id the view inside it; OnClickListener here is
        // View.OnClickListener, inherited through LinearLayout.
        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            View v = view.findViewById(id);
            v.setOnClickListener(l);
        }
    }

    /**
     * Callback taking a row index, stored by setClickListener(ClickListener) and cleared by
     * removeClickListener().
     */
    public interface ClickListener {
        void onClick(int index);
    }

    private ClickListener mClickListener;

    public void addTableItem(int key, int drawable, String left, String hint, boolean isEditText, int inputType, boolean showImageBtn, boolean showRightImageView) {
        mItems.put(key, new TableItem(drawable, left, hint, isEditText, inputType, showImageBtn, showRightImageView));
    }

    /**
     * Empties both the registered items and the drawn rows, so the table can be rebuilt with new
     * addTableItem calls and a fresh commit().
     */
    public void clear() {
        mItems.clear();
        mListContainer.removeAllViews();
    }

    /**
     * Only stores the callback in mClickListener; it attaches nothing to any row.
     */
    public void setClickListener(ClickListener l) {
        mClickListener = l;
    }

    /**
     * The listener goes on the whole row, found by child position.
     */
    public void setClickListener(final int index, OnClickListener l) {
        if (!mItems.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            view.setOnClickListener(l);
        }
    }

    public void removeClickListener() {
        mClickListener = null;
    }

    public boolean isWrapContent() {
        return isWrapContent;
    }

    /**
     * Read only while commit() fills rows, so it must be set beforehand.
     */
    public void setWrapContent(boolean wrapContent) {
        isWrapContent = wrapContent;
    }

    public boolean isMiddleWrapContent() {
        return isMiddleWrapContent;
    }

    /**
     * Read only while commit() fills rows, and only for rows whose item has middle text.
     */
    public void setMiddleWrapContent(boolean middleWrapContent) {
        isMiddleWrapContent = middleWrapContent;
    }
}
