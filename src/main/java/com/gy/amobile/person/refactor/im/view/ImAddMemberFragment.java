/*
 * Lets the user pick members to add to a group from a list of users passed in the arguments. The
 * main list groups users under first-letter headers that a side bar can jump to, and a search box
 * filters it by remark or nickname. Tapping a row toggles its check flag and adds the user to
 * friends or removes it. The avatars of friends fill a horizontal strip, and tapping an avatar
 * unselects that user. count follows the selection and drives the confirm button, which hands
 * friends to the registered CallBack and pops the fragment; users already in teamId show a fixed
 * mark and cannot be toggled.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.widget.HorizontalListView;
import com.gy.amobile.person.refactor.im.widget.ImSideBar;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加群组成员
 */
public class ImAddMemberFragment extends HSBaseFragment {
    @BindView(id = R.id.listview)
    private ListView listView;
    @BindView(id = R.id.sidrbar)
    private ImSideBar sideBar;
    @BindView(id = R.id.dialog)
    private TextView dialog;
    @BindView(id = R.id.im_add_member_et)
    private EditText etSearch;
    @BindView(id = R.id.im_horizontal_listview)
    private HorizontalListView horizontalListView;
    @BindView(id = R.id.im_tv_cancle)
    private TextView tvCancle;
    @BindView(id = R.id.im_tv_move)
    private TextView tvMove;
    @BindView(id = R.id.im_add_member_search)
    private ImageView ivSearch;

    /**
     * Backs the main list; it starts on users and is switched to searchFriends while a search
     * string is present.
     */
    private SortAdapter adapter;
    private Context context;
    /**
     * All candidates from the "friends" argument; each entry's check flag is set and cleared here,
     * and the list stays empty when no arguments are given.
     */
    private List<ImUser> users = new ArrayList<>();
    /**
     * Selected users in tap order; it is both the data of HorizontalAdapter and the list handed to
     * callBack on confirm.
     */
    private List<ImUser> friends = new ArrayList<>();
    /**
     * Reused buffer for search hits, cleared on every text change, so it only holds valid results
     * while the adapter shows it.
     */
    private List<ImUser> searchFriends = new ArrayList<>();
    private String teamId;
    private CallBack callBack;
    private HorizontalAdapter   horAdapter;
    /**
     * Number of selected users, raised and lowered together with changes to friends; any value
     * above zero enables confirm.
     */
    private int count = 0;
    /**
     * Pixel width of one avatar slot in the strip, read from R.dimen.x46dp in initData.
     */
    private float dimension;
    private InputMethodManager inputManager;
    /**
     * Most avatar slots the strip widens to; the default 5 holds only if the fragment is not added
     * when initData runs.
     */
    private int MAXPICCOUNT = 5;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_move_friend, null);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void initData() {
        super.initData();
        sideBar.setTextView(dialog);

        Bundle bundle = getArguments();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
            // Replaces the empty default list, so whenever arguments are set the caller must
            // supply this key with a List of ImUser.
            users = (List<ImUser>) bundle.getSerializable("friends");
        }
        tvMove.setText(resources.getString(R.string.confirm));

        if (isAdded()) {
            DisplayMetrics metric = resources.getDisplayMetrics();
            int width = metric.widthPixels;
            dimension = resources.getDimension(R.dimen.x46dp);
            // Fits as many slots as the screen width allows, less one; e.g. 1080 px wide with 138
            // px slots gives 1080 / 138 = 7.8, truncated to 7, minus 1 = 6.
            MAXPICCOUNT = (int) (width / dimension) - 1;
        }
        // Starts the strip at zero width since nothing is selected yet.
        setHorListViewWidth(0);
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        tvCancle.setOnClickListener(this);
        tvMove.setOnClickListener(this);

        // The adapter keeps a reference to the list users holds at this moment, so check flags set
        // through it are seen in users.
        adapter = new SortAdapter(context, users);
        horAdapter = new HorizontalAdapter();
        listView.setAdapter(adapter);
        horizontalListView.setAdapter(horAdapter);
        horizontalListView.setOnItemClickListener(new OnItemClickDoubleEvent() {
            @Override
            public void singleClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Focusability is dropped first so a focused search box loses focus and the
                    // focus listener hides the keyboard.
                    etSearch.setFocusable(false);
                    for (ImUser user : users) {
                        // Matches by custId rather than by reference; each user with that custId
                        // is unchecked and lowers count.
                        if (user.getCustId().equals(friends.get(position).getCustId())) {
                            user.setCheck(false);
                            count--;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Removal comes after the loop, which still reads friends.get(position);
                    // removing first would shift the index onto the next avatar.
                    friends.remove(friends.get(position));
                    horAdapter.notifyDataSetChanged();
                    setSelectNum();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new ImSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String str) {
                // The first char of the touched letter is used as the section code, e.g. "B"
                // becomes 66, and the list jumps to the first user whose sort letter starts with
                // B; nothing happens when none is found.
                int position = adapter.getPositionForSection(str.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        etSearch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus is granted only on touch down, undoing the setFocusable(false) calls made
                // on list taps; returning false lets the EditText still handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etSearch.setFocusable(true);
                    etSearch.setFocusableInTouchMode(true);
                    etSearch.requestFocus();
                }
                return false;
            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard follows focus: shown when the box gains it, hidden when it loses
                // it.
                if (hasFocus) {
                    inputManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
                } else {
                    inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int length) {
                try {
                    // Each change rebuilds the hit list from scratch against the full users list,
                    // so deleting characters widens the result again.
                    searchFriends.clear();
                    if (text.length() > 0) {
                        for (ImUser user : users) {
                            String name;
                            // A user's remark takes priority over the nickname, matching the name
                            // shown in the row, and users with neither never match. The test is a
                            // case-sensitive substring check, e.g. "an" finds "Dan" but not "DAN".
                            name = user.getRemark();
                            if (StringUtils.isEmpty(name)) {
                                name = user.getNickName();
                            }
                            if (!StringUtils.isEmpty(name)) {
                                if (name.contains(text)) {
                                    searchFriends.add(user);
                                }
                            }
                        }
                        adapter.updateListView(searchFriends);
                    } else {
                        // Empty text restores the full list; changeView clears the text after each
                        // toggle, which lands here.
                        adapter.updateListView(users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start,
                                          int removed, int added) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Sizes the avatar strip to the selection, clamped to MAXPICCOUNT slots; e.g. with 138 px
     * slots and a cap of 6, 3 selections give 414 px and 8 give 828 px, and zero collapses the
     * strip.
     */
    private void setHorListViewWidth(int size) {
        if (size > MAXPICCOUNT) {
            size = MAXPICCOUNT;
        }
        int imageWidth = (int) (dimension * size);
        LinearLayout.LayoutParams lpHorzilist = new LinearLayout.LayoutParams(imageWidth, LinearLayout.LayoutParams.FILL_PARENT);
        horizontalListView.setLayoutParams(lpHorzilist);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.im_tv_cancle:
                inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                Utils.popBackStack(getActivity());
                break;
            case R.id.im_tv_move:
                // count, not friends, decides; with nothing chosen the user is told to pick a
                // friend and the fragment stays open.
                if (count > 0) {
                    if (callBack != null) {
                        // Passes the live friends list, not a copy; without a registered callBack
                        // the selection is dropped and the fragment still closes.
                        callBack.setUsers(friends);
                    }
                    inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    Utils.popBackStack(getActivity());
                } else {
                    ViewInject.toast(resources.getString(R.string.im_please_select_friend));
                }
                break;
        }
    }

    /**
     * Row adapter for the candidate list and the index used by the side bar; its sections are
     * first-character codes of sortLetters, not entries of getSections.
     */
    class SortAdapter extends BaseAdapter implements SectionIndexer {
        private List<ImUser> list = new ArrayList<>();
        private Context mContext;

        public SortAdapter(Context mContext, List<ImUser> list) {
            this.mContext = mContext;
            this.list = list;
        }

        /**
         * 当ListView数据发生变化时,调用此方法来更新ListView
         *
         * @param list
         */
        public void updateListView(List<ImUser> list) {
            // Swaps the backing list by reference, so later edits to users or searchFriends show
            // after the next refresh.
            this.list = list;
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.im_move_friends_item, null);
                viewHolder.ivSelect = (ImageView) view.findViewById(R.id.im_move_friend_iv);
                viewHolder.ivPic = (ImageView) view.findViewById(R.id.im_move_friend_head);
                viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
                viewHolder.tvName = (TextView) view.findViewById(R.id.im_move_friend_name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final ImUser user = list.get(position);
            // Members of the current group get the fixed non-check icon whatever their check flag;
            // changeView also ignores taps on them.
            if (user.getTeamId().equals(teamId)) {
                viewHolder.ivSelect.setImageResource(R.drawable.im_friend_select_noncheck);
                view.setClickable(false);
            } else {
                if (user.isCheck()) {
                    viewHolder.ivSelect.setImageResource(R.drawable.im_friend_select_check);
                } else {
                    viewHolder.ivSelect.setImageResource(R.drawable.im_friend_select_uncheck);
                }
                view.setClickable(true);
            }

            //显示图片
            if (StringUtils.isEmpty(user.getHeadImage())) {
                viewHolder.ivPic.setImageResource(R.drawable.im_adr_list_default);
            } else {
                String url = user.getHeadImage();
                // Relative image paths are prefixed with the picture base URL of the user stored
                // in preferences; with no stored user the path is passed on as is.
                if (!StringUtil.isStartWithHttp(url)) {
                    User fuser = (User) Utils.getObjectFromPreferences();
                    if (fuser != null) {
                        url = fuser.getPicUrl() + url;
                    }
                }
                HSImageLoadManager.getInstance(context).loadRoundTransform(viewHolder.ivPic, url,
                        R.drawable.im_adr_list_default, R.drawable.im_adr_list_default,10);
            }

            //根据position获取首字母的Char asc码
            final ViewHolder finalViewHolder = viewHolder;
            // A header shows only on the first row of its letter group; e.g. for sort letters A,
            // A, B, row 2 has section 66 and getPositionForSection(66) also returns 2, so B's
            // header shows, while row 1 is not the first A and hides its header.
            int section = getSectionForPosition(position);
            //如果当前位置等于该分类首字母的Char的位置 则认为是第一次出现
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(user.getSortLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(user.getRemark())) {
                viewHolder.tvName.setText(user.getNickName());
            } else {
                viewHolder.tvName.setText(user.getRemark());
            }

            // position is fixed when the row is bound, while list is read when the tap happens, so
            // the user is looked up in whichever list, full or filtered, the adapter holds then.
            view.setOnClickListener(new OnClickDoubleEvent() {
                @Override
                public void singleClick(View v) {
                    etSearch.setFocusable(false);
                    changeView(finalViewHolder, position, list);
                }
            });
            return view;
        }

        /**
         * 改变单项的view
         *
         * @param viewHolder
         * @param list
         */
        private void changeView(ViewHolder viewHolder, int position, List<ImUser> list) {
            ImUser user = list.get(position);
            // Toggling flips the shared ImUser's check flag, so a choice made in a filtered view
            // stays when the full list returns.
            if (!user.getTeamId().equals(teamId)) {
                if (user.isCheck()) {
                    user.setCheck(false);
                    viewHolder.ivSelect.setImageResource(R.drawable.im_friend_select_uncheck);
                    // remove relies on ImUser equality to find the entry in friends.
                    friends.remove(user);
                    count--;
                } else {
                    user.setCheck(true);
                    viewHolder.ivSelect.setImageResource(R.drawable.im_friend_select_check);
                    friends.add(user);
                    count++;
                }
                horAdapter.notifyDataSetChanged();
                setSelectNum();
                // Any search string is cleared after a toggle, which through the text watcher puts
                // the full list back.
                if (etSearch.getText().length() > 0) {
                    etSearch.setText("");
                }
            }
        }

        @Override
        public Object[] getSections() {
            // No section labels are provided; lookups go through char codes instead.
            return null;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the raw first character code of sortLetters, e.g. 'C' gives 67, or -1 when
            // the user has none.
            if (StringUtils.isEmpty(list.get(position).getSortLetters())) {
                return -1;
            } else {
                return list.get(position).getSortLetters().charAt(0);
            }
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            try {
                // Linear scan for the first row whose upper-cased sort letter equals sectionIndex;
                // an empty sort letter ends the scan with -1, as does reaching the end.
                for (int i = 0; i < getCount(); i++) {
                    String sortStr = list.get(i).getSortLetters();
                    if (StringUtils.isEmpty(sortStr)) {
                        return -1;
                    }
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == sectionIndex) {
                        return i;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    static class ViewHolder {
        ImageView ivSelect;
        ImageView ivPic;
        TextView tvLetter;
        TextView tvName;
    }

    /**
     * Strip of avatars for the selected users; it reads friends directly, so it must be notified
     * after each change to that list.
     */
    class HorizontalAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public ImUser getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PicHolder holder = null;
            if (convertView == null) {
                holder = new PicHolder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.im_add_member_pic, parent, false);
                holder.pic = (ImageView) convertView.findViewById(R.id.pic);
                convertView.setTag(holder);
            } else {
                holder = (PicHolder) convertView.getTag();
            }
            // Same URL rule as the main rows: relative paths get the stored user's picture base
            // URL.
            String url = friends.get(position).getHeadImage();
            //显示图片
            if (StringUtils.isEmpty(url)) {
                holder.pic.setImageDrawable(resources.getDrawable(R.drawable.im_adr_list_default));
            } else {
                if (!StringUtil.isStartWithHttp(url)) {
                    User fuser = (User) Utils.getObjectFromPreferences();
                    if (fuser != null) {
                        url = fuser.getPicUrl() + url;
                    }
                }
                HSImageLoadManager.getInstance(context).loadRoundTransform(holder.pic, url,
                        R.drawable.im_adr_list_default, R.drawable.im_adr_list_default,10);
            }
            return convertView;
        }
    }

    static class PicHolder {
        ImageView pic;
    }

    /**
     * Receives the selected users when confirm is pressed with at least one selection.
     */
    interface CallBack {
        void setUsers(List<ImUser> friends);
    }

    /**
     * Must be set before confirm for the selection to reach the caller.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Refreshes strip width and confirm button from count; it is called after every change to the
     * selection.
     */
    private void setSelectNum() {
        setHorListViewWidth(count);
        horizontalListView.setSelectIndex(friends.size());
        // With no selection the search icon returns and confirm shows its plain text in the header
        // colour and is not clickable; otherwise it shows the confirm text followed by e.g. "(3)"
        // in red.
        if (count <= 0) {
            ivSearch.setVisibility(View.VISIBLE);
            tvMove.setText(resources.getString(R.string.confirm));
            tvMove.setTextColor(resources.getColor(R.color.headbg));
            tvMove.setClickable(false);
        } else {
            ivSearch.setVisibility(View.GONE);
            tvMove.setText(resources.getString(R.string.confirm) + "(" + count + ")");
            tvMove.setTextColor(resources.getColor(R.color.red_text));
            tvMove.setClickable(true);
        }
    }
}
