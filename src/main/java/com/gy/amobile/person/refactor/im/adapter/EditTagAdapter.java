/*
 * Backs a tag list in which every entry from the data source is shown as a read-only tag row,
 * followed by one blank entry shown as an editable input row. refresh and onlyAddAll both leave an
 * empty FriendTeam at the end of mDataList, and getItemViewType treats that last position as the
 * edit row. The EditText listeners from the setters are attached only when getView inflates the
 * edit row, so they must be set before the list is laid out or refreshed. getEditText then returns
 * the input field that was inflated most recently.
 */
package com.gy.amobile.person.refactor.im.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.model.FriendTeam;
import com.gy.amobile.person.refactor.im.widget.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加标签适配器
 */
public class EditTagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {
    private final Context mContext;
    private List<FriendTeam> mDataList;  //自定义适配器数据源
    /**
     * Reassigned each time the edit row is inflated, so it refers to the newest input field. It
     * stays null until getView has built that row.
     */
    private EditText etTag;
    private TextWatcher textWatcher;
    private TextView.OnEditorActionListener onEditorAction;
    private View.OnFocusChangeListener onFocusChangeListener;
    private View.OnKeyListener onKeyListener;

    public EditTagAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public FriendTeam getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces all tags and appends a blank FriendTeam as the edit row. With an empty list the
     * adapter holds just that one entry, so getCount is 1 and position 0 is the input.
     */
    public void refresh(List<FriendTeam> checkFriendTeam) {
        mDataList.clear();
        mDataList.addAll(checkFriendTeam);
        FriendTeam friendTeam = new FriendTeam();
        mDataList.add(friendTeam);
        notifyDataSetChanged();
    }

    public void setEditChangeListener(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        this.onEditorAction = onEditorActionListener;
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChange) {
        this.onFocusChangeListener = onFocusChange;
    }

    public void setOnKeyListener(View.OnKeyListener listener) {
        this.onKeyListener = listener;
    }

    //创建View方法
    public View getView(int position, View convertView, ViewGroup parent) {
        // 多条目类型
        int itemViewType = getItemViewType(position);
        // convertView is not reused here. Both row types are inflated fresh on every call, so the
        // listeners are attached to a new EditText each time rather than added again to an old
        // one.
        if (itemViewType == MESSAGE_TYPE_SEE) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.im_tag_item, null);
            TextView tvFriendTeam = (TextView) convertView.findViewById(R.id.tv_tag);
            FriendTeam friendTeam = mDataList.get(position);
            tvFriendTeam.setText(friendTeam.getTeamName());
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.im_tag_edit_item, null);
            etTag = (EditText) convertView.findViewById(R.id.tv_tag);
            // Caps typed tag names at 8 characters.
            etTag.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            etTag.setOnEditorActionListener(onEditorAction);
            etTag.addTextChangedListener(textWatcher);
            etTag.setOnKeyListener(onKeyListener);
            etTag.setOnFocusChangeListener(onFocusChangeListener);
        }
        return convertView;
    }


    public static final int MESSAGE_TYPE_SEE = 0;
    public static final int MESSAGE_TYPE_EDIT = 1;

    // 获得当前的条目类型
    public int getItemViewType(int position) {
        // Only the last position is the edit row. With three tags plus the blank entry, position 3
        // gives MESSAGE_TYPE_EDIT and positions 0 to 2 give MESSAGE_TYPE_SEE.
        return position == mDataList.size() - 1 ? MESSAGE_TYPE_EDIT : MESSAGE_TYPE_SEE;
    }

    /**
     * BaseAdapter reports one type by default, so this yields 2, one for each value
     * getItemViewType returns.
     */
    @Override
    public int getViewTypeCount() {
        // 条目类型总数
        return super.getViewTypeCount() + 1;
    }

    /**
     * 添加所有数据并刷新
     *
     * @param datas 新数据
     */
    public void onlyAddAll(List<FriendTeam> datas) {
        // Inserts ahead of the empty entry that refresh adds, so the edit row stays last.
        if (mDataList.isEmpty()) {
            mDataList.add(new FriendTeam());
        }
        mDataList.addAll(mDataList.size() - 1, datas);
        notifyDataSetChanged();
    }

    /**
     * 清空所有数据,如果有新的数据则添加
     *
     * @param datas 新数据，可以为空
     */
    public void clearAndAddAll(List<FriendTeam> datas) {
        // Clearing first makes onlyAddAll add a fresh blank entry before inserting, so the result
        // is datas followed by the edit row.
        mDataList.clear();
        onlyAddAll(datas);
    }

    /**
     * 判断给定下标的条目是否被点击
     *
     * @param position 条目下标
     */
    public boolean isSelectedPosition(int position) {
        // Reads the item's click flag. position must be below getCount, or get throws.
        FriendTeam item = mDataList.get(position);
        return item.isClick();
    }

    public EditText getEditText() {
        return etTag;
    }

}
