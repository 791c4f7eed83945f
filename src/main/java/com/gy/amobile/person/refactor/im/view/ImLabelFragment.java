/*
 * Shows the user's friend labels (teams) in a swipe list. Its header row opens ImAddLabelFragment
 * to add a label, a tapped row opens it to edit that label, and a swipe-delete removes the label
 * on the server. initData loads the cached friends and teams from MessageManager, and setMemberNum
 * fills in each team's member names and count. When the add/edit screen calls refreshLabel,
 * refreshList fetches friends, keeps those with status "2", sorts and saves them, and then
 * refreshFriendTeam fetches the teams, recomputes their members and saves them. The adapter and
 * all network callbacks share the friendTeams list.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.FriendTeam;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.tool.CharacterParser;
import com.gy.amobile.person.refactor.im.tool.PinyinComparatorImUser;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.im.widget.SwipeMenu;
import com.gy.amobile.person.refactor.im.widget.SwipeMenuCreator;
import com.gy.amobile.person.refactor.im.widget.SwipeMenuItem;
import com.gy.amobile.person.refactor.im.widget.SwipeMenuListView;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 即时通讯标签页面
 *
 */
public class ImLabelFragment extends HSBaseFragment implements ImAddLabelFragment.SaveLabelCallBack {

    @BindView(id = R.id.im_title_bar)
    private ImTitleBar titleBar;// 顶部标题栏

    @BindView(id = R.id.im_label_lv)
    private SwipeMenuListView listView;// 标签列表

    /**
     * Reads friendTeams directly on every call, so any change to that list must be followed by
     * notifyDataSetChanged before the list view redraws.
     */
    private ListViewAdapter adapter;// 标签列表适配器
    /**
     * Set in onAttach and used for inflating views, building swipe items and reaching
     * MessageManager, so it must be set before initData and initWidget run.
     */
    private Context context;
    /**
     * Backs the adapter. initData replaces it with the cached teams, while refreshFriendTeam and
     * the delete callback change it in place, which keeps the adapter reading the same list.
     */
    private ArrayList<FriendTeam> friendTeams = new ArrayList<FriendTeam>();// 团队列表
    /**
     * initData replaces it with the cached friends, and refreshList clears and refills it.
     * setMemberNum matches teams against its current contents.
     */
    private List<ImUser> friends = new ArrayList<ImUser>();// 好友列表
    /**
     * Used only by filledData to turn display names into pinyin for the sort letters.
     */
    private CharacterParser characterParser;
    private PinyinComparatorImUser pinyinComparator;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the layout root's own layout params are not applied against
        // a container.
        return inflater.inflate(R.layout.im_label_fg, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void initData() {
        super.initData();

        // Created here, before any refresh can reach filledData, which needs both objects.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparatorImUser();

        // The header becomes list position 0, so every team row's list position is one more than
        // its index in friendTeams.
        View headView = LayoutInflater.from(context).inflate(R.layout.im_label_fg_head, null);
        headView.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                ImAddLabelFragment addLabelFg = new ImAddLabelFragment();
                Bundle b = new Bundle();
                // Add mode. Passing this fragment as the callback is what makes the editor call
                // refreshLabel after a save.
                b.putBoolean("isAdd", true);
                addLabelFg.setLabelCallBack(ImLabelFragment.this);
                FragmentUtils.addFragment(getActivity(), addLabelFg, ImLabelFragment.this, b, R.id.content);
            }
        });
        // The header is added before setAdapter, which older Android versions require.
        listView.addHeaderView(headView);

        adapter = new ListViewAdapter();
        listView.setAdapter(adapter);

        /* 刷新标签列表 */
        friends = MessageManager.getInstance(context).getFriends();// 获取好友列表
        // Both lists come from the local cache, so the screen shows stored data at once, before
        // any network refresh.
        friendTeams = (ArrayList<FriendTeam>) MessageManager.getInstance(context).getTeam();// 获取拥有团队列表

        // Must run after the adapter is set, because it ends with adapter.notifyDataSetChanged().
        setMemberNum();// 刷新列表的好友个数

        titleBar.setTitleText(resources.getString(R.string.label));

        titleBar.setLlClickListener(R.id.im_ll_back, new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                Utils.popBackStack(getActivity());
            }
        });
    }

    /**
     * 根据分辨率从dp的单位转成px(像素)
     */
    private int dp2px(int dp) {
        // Scales by screen density and truncates, e.g. 75 dp at density 2.0 gives 150 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }


    /**
     * 设置标签列表中标签的好友个数
     */
    private void setMemberNum() {
        // Makes one pass over all friends for each team. A friend belongs to a team when its
        // getTeamId() contains the team's id. For a team holding friend A (remark "Ann") and
        // friend B (no remark, nickname "Bob"), the member text becomes "Ann,Bob", the count
        // becomes 2, and users holds both.
        try {
            for (FriendTeam friendTeam : friendTeams) {
                List<ImUser> users = new ArrayList<ImUser>();
                int num = 0;
                String showNick = "";
                for (ImUser user : friends) {
                    if (user.getTeamId().contains(friendTeam.getTeamId())) {

                        // The first match starts the text with no leading comma. Later matches
                        // append ",name", using the remark when present and the nickname
                        // otherwise.
                        if (num == 0) {
                            if (StringUtils.isEmpty(user.getRemark())) {
                                showNick = user.getNickName();
                            } else {
                                showNick = user.getRemark();
                            }
                        } else {
                            showNick = showNick + "," + (StringUtils.isEmpty(user.getRemark()) ? user.getNickName() : user.getRemark());
                        }
                        friendTeam.setMember(showNick);
                        num++;
                        friendTeam.setCount(num);
                        users.add(user);
                    }
                }
                // A team with no matching friends gets empty member text, a count of 0 and an
                // empty user list.
                friendTeam.setUsers(users);
                friendTeam.setMember(showNick);
                friendTeam.setCount(num);
            }

            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // The creator builds the single delete item that each row shows when swiped.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // 创建侧滑删除
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                // 设置侧滑菜单背景
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));

                // 设置侧滑菜单宽度
                deleteItem.setWidth(dp2px(75));
                deleteItem.setTitle(resources.getString(R.string.del));
                // ARGB value: fully opaque white.
                deleteItem.setTitleColor(0XFFFFFFFF);
                deleteItem.setTitleSize(18);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                // 根据菜单项ID响应具体点击事件
                HSLoger.debug("侧滑删除位置" + position);
                // The chosen team goes to delFriendTeam, which removes it locally only after the
                // server confirms.
                FriendTeam team = adapter.getItem(position);
                delFriendTeam(team);
            }
        });

        listView.setOnItemClickListener(new OnItemClickDoubleEvent() {
            @Override
            public void singleClick(AdapterView<?> parent, View view, int position, long id) {
                // 点开标签子界面，编辑标签
                try {
                    HSLoger.debug("listview点击位置" + position);
                    ImAddLabelFragment editLabelFg = new ImAddLabelFragment();
                    Bundle b = new Bundle();
                    // Position 0 is the header, which has its own click listener. A tap reported
                    // there is mapped to the first team. Otherwise position 3, for example, opens
                    // friendTeams.get(2). An empty list throws here, and the catch below swallows
                    // it.
                    if (position == 0) {
                        position = 1;
                    }
                    // 列表带头部视图，位置需减一
                    b.putParcelable("friendTeam", (Parcelable) friendTeams.get(position - 1));
                    b.putBoolean("isAdd", false);
                    editLabelFg.setLabelCallBack(ImLabelFragment.this);
                    FragmentUtils.addFragment(getActivity(), editLabelFg, ImLabelFragment.this, b, R.id.content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void refreshLabel() {
        // refreshList only starts asynchronous requests. This notify redraws the current data now,
        // and the real update arrives when the callbacks finish.
        refreshList();
        adapter.notifyDataSetChanged();
    }

    private void delFriendTeam(final FriendTeam friendTeam) {

        // With no stored user, no request is sent and nothing is shown.
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            JSONObject jo = new JSONObject();
            // Request envelope shared by all three calls: channel type, login token and customer
            // id, plus a "data" object for the call's own fields.
            jo.put("channelType", "40");
            jo.put("loginToken", user.getToken());
            jo.put("custId", user.getCustId());

            JSONObject data = new JSONObject();
            data.put("teamId", friendTeam.getTeamId());

            jo.put("data", data);

            StringBuffer url = new StringBuffer();
            url.append(user.getHdbizDomain()).append("/hsim-bservice/team/deleteTeam");
            // Only the success callback is handled, so a transport failure leaves the list and
            // cache unchanged.
            UrlRequestUtils.post(context, url.toString(), jo, new ServiceCallback() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);

                    try {
                        JSONObject jso = JSON.parseObject(response);
                        if ("200".equals(jso.getString("retCode"))) {// 成功
                            // Removes by equals. The object came from getItem, so the same
                            // instance is found even if FriendTeam does not override equals.
                            friendTeams.remove(friendTeam);
                            adapter.notifyDataSetChanged();
                            // Sets the shared application flag after a successful delete. The team
                            // cache in MessageManager is not updated here.
                            ApplicationHelper.isRefreshFriend=true;

                            HSLoger.debug("hsim", resources.getString(R.string.im_del_label_success));
                            ViewInject.toast(resources.getString(R.string.im_del_label_success));
                        } else if ("201".equals(jso.getString("retCode"))) {// 失败
                            HSLoger.debug("hsim", resources.getString(R.string.im_del_label_fail));
                            ViewInject.toast(resources.getString(R.string.im_del_label_fail));
                        } else {// 未知原因
                            HSLoger.debug("hsim", resources.getString(R.string.im_del_label_fail));
                            ViewInject.toast(resources.getString(R.string.im_del_label_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 刷新listview
     */
    protected void refreshList() {
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            JSONObject jo = new JSONObject();
            jo.put("channelType", "40");
            jo.put("loginToken", user.getToken());
            jo.put("custId", user.getCustId());

            JSONObject data = new JSONObject();

            // Account id is "c_" or "nc_" followed by the customer id, chosen by the card-holder
            // flag. For example, customer id "123" without a card gives "nc_123".
            StringBuffer loginName = new StringBuffer();
            String rn = user.getCustId();
            if (user.getCardHolder()) {//c用户
                loginName.append("c_");
                loginName.append(rn);
            } else {//nc用户
                loginName.append("nc_");
                loginName.append(rn);
            }

            data.put("accountId", loginName.toString());

            jo.put("data", data);
            StringBuffer url = new StringBuffer();
            url.append(user.getHdbizDomain()).append("/hsim-bservice/friend/queryFriendList");

            UrlRequestUtils.post(context, url.toString(), jo, new ServiceCallback() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);

                    try {
                        JSONObject jso = JSON.parseObject(response);
                        if ("200".equals(jso.getString("retCode"))) {// 刷新好友列表成功
                            JSONArray jsa = jso.getJSONArray("rows");
                            if (jsa != null) {
                                // Local and in-memory friends are cleared only when "rows" is
                                // present, so a reply without rows keeps the old data.
                                MessageManager.getInstance(context).cleanFriends();// 清除本地好友
                                friends.clear();
                                for (int i = 0; i < jsa.size(); i++) {
                                    JSONObject jj = jsa.getJSONObject(i);
                                    // fastjson maps the matching fields. headPic and userNickname
                                    // are then copied by hand into headImage and username.
                                    ImUser user = JSON.parseObject(jj.toJSONString(), ImUser.class);
                                    user.setHeadImage(jj.getString("headPic"));
                                    user.setUsername(jj.getString("userNickname"));

                                    String accountId = user.getAccountId();
                                    // Applies only when the account id contains "nc" and the
                                    // nickname equals the mobile number, and then rewrites the
                                    // nickname through ReplaceUtils with 5.
                                    if(!StringUtils.isEmpty(accountId) && accountId.contains("nc")){
                                        String nickName = user.getNickName();
                                        String mobile = user.getMobile();
                                        if(!StringUtils.isEmpty(nickName) && nickName.equals(mobile)){// 昵称为手机号时隐藏部分号码
                                            nickName = ReplaceUtils.replaceString(nickName,5);
                                            user.setNickName(nickName);
                                        }
                                    }

                                    if ("2".equals(user.getFriendStatus())) {// 只保留好友状态为2的好友
                                        friends.add(user);
                                    }

                                }
                                // Order matters: filledData sorts and saves the new friends first,
                                // then refreshFriendTeam's setMemberNum matches teams against this
                                // updated list.
                                filledData(friends);
                                refreshFriendTeam();

                            }

                        } else if ("204".equals(jso.getString("retCode"))) {// 刷新好友列表失败 204
                            // Clears only the stored friends. The in-memory list and the screen
                            // keep their previous contents.
                            MessageManager.getInstance(context).cleanFriends();// 清除本地好友

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 刷新标签
     */
    private void refreshFriendTeam() {
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            JSONObject jo = new JSONObject();
            jo.put("channelType", "40");
            jo.put("loginToken", user.getToken());
            jo.put("custId", user.getCustId());

            JSONObject data = new JSONObject();

            // Queries the teams whose creator is the current customer id.
            data.put("teamCreator", user.getCustId());

            jo.put("data", data);
            StringBuffer url = new StringBuffer();
            url.append(user.getHdbizDomain()).append("/hsim-bservice/team/queryTeamInfoByUserId");

            UrlRequestUtils.post(context, url.toString(), jo, new ServiceCallback() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);

                    try {
                        JSONObject jso = JSON.parseObject(response);
                        if ("200".equals(jso.getString("retCode"))) {// 获取团队成功
                            JSONArray jsa = jso.getJSONArray("rows");
                            if (jsa != null) {
                                // The list is cleared in place and refilled, so the adapter keeps
                                // pointing at the same object.
                                friendTeams.clear();
                                for (int i = 0; i < jsa.size(); i++) {
                                    JSONObject jj = jsa.getJSONObject(i);
                                    FriendTeam friend = JSON.parseObject(jj.toJSONString(), FriendTeam.class);
                                    friendTeams.add(friend);
                                }

                                // Computes users, member text and count before saving, so the
                                // stored teams carry these values.
                                setMemberNum();

                                MessageManager.getInstance(context).saveTeam(friendTeams);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sets a sort letter on each friend, sorts the list in place and saves it. Any exception is
     * swallowed and leaves whatever was done so far.
     */
    private void filledData(List<ImUser> imUserList) {
        try {
            for (int i = 0; i < imUserList.size(); i++) {
                ImUser imUser = imUserList.get(i);

                // 汉字转换成拼音
                String name = StringUtils.isEmpty(imUser.getRemark())?imUser.getNickName():imUser.getRemark();
                // The display name is the remark, or the nickname when the remark is empty. An
                // empty name gives empty pinyin.
                String pinyin = StringUtils.isEmpty(name) ? "" : characterParser.getSelling(name);
                // The sort letter is the first pinyin letter, upper-cased; for example "zhangsan"
                // gives "Z". An empty pinyin gives "#".
                String sortString = StringUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    imUserList.get(i).setSortLetters(sortString.toUpperCase());
                } else {
                    imUserList.get(i).setSortLetters("#");
                }
            }

            // 根据a-z进行排序
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(imUserList, pinyinComparator);

            // Saves the sorted list, replacing the friends that refreshList cleared from the
            // cache.
            MessageManager.getInstance(context).saveFriends(imUserList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches a row's two text views in the view's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {// UI 处理类
        TextView title;
        TextView content;
    }

    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts teams only. The list view adds the header row on its own.
            return friendTeams.size();
        }

        @Override
        public FriendTeam getItem(int position) {
            return friendTeams.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the index into friendTeams.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no row is available to recycle, so a new one is inflated
            // with its holder. Otherwise the holder is read back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.im_label_lv_item, parent, false);// 关联布局
                holder.title = (TextView) convertView.findViewById(R.id.im_label_item_title);
                holder.content = (TextView) convertView.findViewById(R.id.im_label_item_content);
                // 设置Tag可以多次重复使用
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FriendTeam team = friendTeams.get(position);
            // Title shows the name and member count, e.g. "Family(3)".
            holder.title.setText(team.getTeamName() + "(" + team.getCount() + ")");
            // Comma-joined member names from setMemberNum, or empty for a team with no matching
            // friends.
            holder.content.setText(team.getMember());

            return convertView;
        }
    }
}
