/*
 * Feeds an alphabetically indexed friend list that mixes letter header rows with user rows.
 * refreshUsers flattens the incoming users into list, inserting a header ImUser tagged ITEM_TYPE
 * before each letter's first user and tagging each user ITEM_USER. getItemViewType and getView
 * then pick the head or body layout by that tag. The SectionIndexer methods map between letters
 * and rows of the flattened list. updateListView rebuilds the whole list from a new source.
 */
package com.gy.amobile.person.refactor.im.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ImAddLabelAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * These tags also serve as the view type numbers returned to the list, so they must stay below
     * getViewTypeCount.
     */
    private static final int ITEM_TYPE = 1;
    private static final int ITEM_USER = 2;
    private final Context mContext;
    private final LayoutInflater inflater;

    private List<ImUser> list = new ArrayList<>();

    public ImAddLabelAdapter(Context context, List<ImUser> friendList) {
        this.mContext = context;
        // friendList must be non-null, since refreshUsers calls size on it.
        list = refreshUsers(friendList);
        inflater = LayoutInflater.from(context);
    }

    /**
     * 根据source判断是否需要显示分类字母
     */
    private List<ImUser> refreshUsers(List<ImUser> source) {
        // Example: Ann and Amy (letter A) and Bob (letter B) become header A, Ann, Amy, header B,
        // Bob. Amy gets no header because the lookup for 'A' returns 0, not 1. Bob's lookup for
        // 'B' returns 2, which equals i.
        List<ImUser> result = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            ImUser user = source.get(i);
            // The first user always opens a section, so no lookup is needed.
            if (i == 0) {
                //一级分类字母
                ImUser header = new ImUser();
                header.setSearchType(ITEM_TYPE);
                header.setSortLetters(user.getSortLetters());
                result.add(header);
            } else {
                //判断是否为该字母的第一个条目
                int mCurrentSection = StringUtils.isEmpty(user.getSortLetters()) ? -1 : user.getSortLetters().charAt(0);
                // Searches the raw source rather than result, so the returned index can be
                // compared with i.
                int position = getPositionForSection(mCurrentSection, source);
                if (position == i) {
                    //属于  字母 栏类型
                    ImUser header = new ImUser();
                    header.setSearchType(ITEM_TYPE);
                    header.setSortLetters(user.getSortLetters());
                    result.add(header);
                }
            }
            // Tags the source object itself, so the caller's ImUser instances are changed.
            user.setSearchType(ITEM_USER);
            result.add(user);
        }
        return result;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ImUser getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter's default of 1 plus 2 gives 3, so the type values 1 and 2 both lie below the
        // count, as the list requires.
        return super.getViewTypeCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        //字母枚举1，人员枚举2
        return ITEM_TYPE == list.get(position).getSearchType() ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获得当前类型
        int itemViewType = getItemViewType(position);
        TextViewHolder mHolder = null;
        //判断是否有缓存
        if (convertView == null) {
            if (itemViewType == ITEM_USER) {
                mHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.im_move_friends_body_item, parent, false);
                handlerUserViewHolder((ViewHolder) mHolder, convertView);
            } else if (itemViewType == ITEM_TYPE) {
                mHolder = new TextViewHolder();
                convertView = inflater.inflate(R.layout.im_move_friends_head_item, parent, false);
                handlerTextViewHolder(mHolder, convertView);
            }
        } else {
            // A recycled view carries the holder set by handlerUserViewHolder or
            // handlerTextViewHolder. ViewHolder extends TextViewHolder, so either one casts here,
            // and the list hands back only views of the same type.
            mHolder = (TextViewHolder) convertView.getTag();
        }

        ImUser user = list.get(position);
        int searchType = user.getSearchType();
        if (searchType == ITEM_USER) {
            // The row tag matches the itemViewType used at inflation, so the cast to ViewHolder is
            // reached only for body rows.
            handlerUser((ViewHolder) mHolder, position);
        } else {
            handlerType(mHolder, position);
        }


        return convertView;
    }

    /**
     * 处理类型Holder
     *
     * @param viewHolder holder
     * @param position   位置
     */
    private void handlerType(TextViewHolder viewHolder, int position) {
        ImUser user = list.get(position);
        viewHolder.tvName.setText(user.getSortLetters());
    }

    /**
     * 处理用户Holder
     *
     * @param viewHolder holder
     * @param position   位置
     */
    @NonNull
    private void handlerUser(ViewHolder viewHolder, int position) {
        ImUser user = list.get(position);
        if (StringUtils.isEmpty(user.getHeadImage())) {
            //如果记录没有
            viewHolder.ivPic.setImageResource(R.drawable.im_adr_list_default);
        } else {
            // Paths not starting with http are prefixed with the picture base URL of the user
            // stored in preferences. If no user is stored, the path is passed on unchanged.
            String headImage = user.getHeadImage();
            if (!StringUtil.isStartWithHttp(headImage)) {
                User mUser = (User) Utils.getObjectFromPreferences();
                if (mUser != null) {
                    headImage = mUser.getPicUrl() + headImage;
                }
            }
            HSImageLoadManager.getInstance(mContext)
                    .loadRoundTransform(viewHolder.ivPic, headImage, R.drawable.im_adr_list_default, R.drawable.im_adr_list_default, 10);
        }
        // A remark, when set, is shown in place of the nickname.
        if (StringUtils.isEmpty(user.getRemark())) {
            viewHolder.tvName.setText(user.getNickName());
        } else {
            viewHolder.tvName.setText(user.getRemark());
        }
    }


    public void updateListView(List<ImUser> userDataList) {
        // Rebuilds the list and its headers from the new source rather than appending, so earlier
        // rows are dropped.
        list = refreshUsers(userDataList);
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter, or -1 when the letters are empty.
        return StringUtils.isEmpty(list.get(position).getSortLetters()) ? -1 : list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans the flattened list, which includes headers, so a letter maps to the header row
        // placed before its users. For example, 'B' gives 3 in header A, Ann, Amy, header B, Bob.
        // The scan stops with -1 at the first row whose sort letters are empty, even if a match
        // lies later.
        int position = -1;
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            if (StringUtils.isEmpty(sortStr)) {
                position = -1;
                break;
            }
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                //匹配成功
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 通过数据源获得位置
     *
     * @param section 字母
     */
    @SuppressLint("DefaultLocale")
    public int getPositionForSection(int section, List<ImUser> result) {
        // Same search over a given list. On the raw source used by refreshUsers, the match is the
        // first user with that letter.
        int position = -1;
        for (int i = 0; i < result.size(); i++) {
            String sortStr = result.get(i).getSortLetters();
            if (StringUtils.isEmpty(sortStr)) {
                position = -1;
                break;
            }
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                //匹配成功
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public Object[] getSections() {
        // Offers no section labels; only the position lookups are filled in.
        return new Object[0];
    }

    static class ViewHolder extends TextViewHolder {
        ImageView ivPic;
    }

    static class TextViewHolder {
        TextView tvName;
    }

    /**
     * 处理用户Holder
     *
     * @param holder holder
     * @param view   view
     */
    private void handlerUserViewHolder(ViewHolder holder, View view) {

        holder.ivPic = (ImageView) view.findViewById(R.id.im_move_friend_head);
        holder.tvName = (TextView) view.findViewById(R.id.im_move_friend_name);
        // getView casts this tag back when the view is recycled.
        view.setTag(holder);
    }

    /**
     * 处理字母分类Holder
     *
     * @param holder holder
     * @param view   view
     */
    private void handlerTextViewHolder(TextViewHolder holder, View view) {
        holder.tvName = (TextView) view.findViewById(R.id.catalog);
        view.setTag(holder);
    }
}
