/*
 * Shows the user's phone contacts who are matched to accounts on the server, in a list grouped and
 * sorted by the first letter of each name. Each time the fragment is set up or shown again,
 * getPhoneContacts reads the device's phone numbers and passes them to getUserByPhoneContacts.
 * That method posts them to the server and rebuilds beanList from the reply. filledData then
 * assigns a sort letter to each row and sorts the list before the adapter is refreshed. The side
 * bar, the row headers and the item clicks all read the same beanList, using the sort letters that
 * filledData assigned.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.Contacts;
import com.gy.amobile.person.refactor.im.model.ContactsUser;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.tool.CharacterParser;
import com.gy.amobile.person.refactor.im.tool.PinyinComparatorImUser;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.widget.ImSideBar;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录
 */
public class ImContactsFragment extends HSBaseFragment {
    @BindView(id = R.id.lv_listview)
    private ListView listView;
    @BindView(id = R.id.title_bar)
    private ImTitleBar titleBar;
    @BindView(id = R.id.sidrbar)
    private ImSideBar sideBar;
    @BindView(id = R.id.dialog)
    private TextView dialog;
    /**
     * Created in initData; until then it is null, which the side bar listener checks for.
     */
    private ListviewAdapter adapter;
    private CharacterParser characterParser;
    private PinyinComparatorImUser pinyinComparator;
    @BindView(id = R.id.im_search_title_ll,click = true)
    private LinearLayout searchLl;
    /**
     * Stored in onAttach and used both for the content resolver query and for inflating rows, so
     * contacts cannot be read before the fragment is attached.
     */
    private Context context;
    private User userInfo;
    private ArrayList<String> mContactsName = new ArrayList<>();
    /**
     * Used to drop repeated numbers within one contacts scan; getPhoneContacts empties it after
     * each scan, so every call starts the duplicate check afresh.
     */
    private ArrayList<String> mContactsNumber = new ArrayList<>();
    // 联系人显示名称的列索引
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    // 联系人的电话号码
    private static final int PHONES_NUMBER_INDEX = 1;

    // 查询的列：显示名称、电话号码
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};
    /**
     * The rows on screen, shared by the adapter, the item click listener and the server callback;
     * it is rebuilt only from a reply whose retCode is "200".
     */
    private ArrayList<ImUser> beanList = new ArrayList<>();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_contacts_fg, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because the adapter and getPhoneContacts need a Context outside lifecycle
        // callbacks.
        this.context = context;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads contacts each time the fragment becomes visible again, but only if a logged-in
        // user object is stored in preferences.
        if (!hidden){
            if (Utils.getObjectFromPreferences() != null) {
                getPhoneContacts();
            }
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the contacts scan and server request before the side bar, title bar and adapter
        // are set up below.
        getPhoneContacts();
        sideBar.setTextView(dialog);
        // This field is read by getView to build full image URLs; getUserByPhoneContacts reads its
        // own copy from preferences instead.
        userInfo = (User) Utils.getObjectFromPreferences();
        //注册头部控件
        titleBar.setTitleText(resources.getString(R.string.im_address_list_friends));
        titleBar.setBackClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                Utils.popBackStack(getActivity());
            }
        });
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparatorImUser();
        adapter = new ListviewAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * This override and onRequestPermissionsResult only log their arguments and then defer to the
     * base class, so they leave permission handling unchanged.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        HSLoger.debug("查看权限permission=="+permission);
        return super.shouldShowRequestPermissionRationale(permission);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        HSLoger.debug("查看权限requestCode=="+requestCode);
        if (permissions.length > 0) {
            HSLoger.debug("查看权限permissions=="+permissions[0]);
        }
        if (grantResults.length > 0) {
            HSLoger.debug("查看权限grantResults=="+grantResults[0]);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        sideBar.setOnTouchingLetterChangedListener(new ImSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Stays -1 when the adapter is missing or the letter is null, and also when no row
                // has that letter; the resulting setSelection call sits inside the try.
                int position = -1;
                //该字母首次出现的位置
                try {
                    if (adapter != null && s != null) {
                        // The touched letter's first char is used as the section code. For "B"
                        // that is 66, which is compared with each row's upper-cased sort letter.
                        position = adapter.getPositionForSection(s.charAt(0));
                    }
                    listView.setSelection(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        listView.setOnItemClickListener(new OnItemClickDoubleEvent() {
            @Override
            public void singleClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ImUser item = beanList.get(position);
                    // Only statuses "-1", "0", "1" and "2" open the friend info page; rows with
                    // any other status, such as "8", do nothing when tapped.
                    if ("-1".equals(item.getFriendStatus())||"0".equals(item.getFriendStatus())||"1".equals(item.getFriendStatus())||"2".equals(item.getFriendStatus())){
                        Bundle b = new Bundle();
                        b.putBoolean("isNewFriend", true);
                        b.putString("friendState", item.getFriendStatus());
                        // The friend id is the part after the first underscore of the account id,
                        // so "abc_123" gives "123"; an id with no underscore throws, and the catch
                        // below swallows it.
                        String[] accountId = item.getAccountId().split("_");
                        String custId = accountId[1];
                        b.putString("friendId", custId);
                        FragmentUtils.addFragment(getActivity(), new ImFriendInfoFragment(), ImContactsFragment.this, b, R.id.content);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.im_search_title_ll:
                // Opens the search page on top of this fragment in the same container with no
                // arguments.
                FragmentUtils.addFragment(getActivity(),new ImSearchFragment(), ImContactsFragment.this,null, R.id.content);
                break;

        }
    }

    /**
     * Statuses "8" and "9" show the same text. Any other status, including null, clears the label
     * and its background.
     */
    private void setFriendState(TextView tvSstate, String state) {
        // Statuses "1", "0" and "-1" get the button background. Statuses "2", "8" and "9" have
        // their background removed and use the lighter text colour.
        HSLoger.debug("好友状态---------"+state);
        if ("2".equals(state)) { //已添加
            tvSstate.setBackgroundResource(0);
            tvSstate.setText(resources.getString(R.string.im_already_add));
            tvSstate.setTextColor(resources.getColor(R.color.im_item_lastmsg_cl));
        } else if ("1".equals(state)) { //等待验证
            tvSstate.setBackgroundResource(R.drawable.im_add_friend_state);
            tvSstate.setEnabled(true);
            tvSstate.setText(resources.getString(R.string.validating));
            tvSstate.setTextColor(resources.getColor(R.color.ec_dialog_gray_color_normal));
        }else if ("8".equals(state)) {
            tvSstate.setBackgroundResource(0);
            tvSstate.setText(resources.getString(R.string.im_friend_already_full));
            tvSstate.setTextColor(resources.getColor(R.color.im_item_lastmsg_cl));
        }else if ("9".equals(state)) {
            tvSstate.setBackgroundResource(0);
            tvSstate.setText(resources.getString(R.string.im_friend_already_full));
            tvSstate.setTextColor(resources.getColor(R.color.im_item_lastmsg_cl));
        } else if ("0".equals(state)) { //添加
            tvSstate.setBackgroundResource(R.drawable.im_add_friend_state);
            tvSstate.setText(resources.getString(R.string.im_add));
            tvSstate.setTextColor(resources.getColor(R.color.ec_dialog_gray_color_normal));
        } else if ("-1".equals(state)) { //接受
            tvSstate.setBackgroundResource(R.drawable.im_add_friend_state);
            tvSstate.setText(resources.getString(R.string.im_friend_accept));
            tvSstate.setTextColor(resources.getColor(R.color.ec_dialog_gray_color_normal));
        } else {
            tvSstate.setBackgroundResource(0);
            tvSstate.setText("");
        }



    }


    /**
     * Lists beanList rows and uses each row's sort letter as its section number.
     * getSectionForPosition and getPositionForSection let the side bar jump to a letter and let
     * each row decide whether to show a letter header.
     */
    private class ListviewAdapter extends BaseAdapter implements SectionIndexer {
        @Override
        public int getCount() {
            return beanList.size();
        }

        /**
         * Signals both a data change and an invalidation so the ListView redraws every row from
         * the rebuilt beanList.
         */
        public void refresh() {
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }


        @Override
        public Object getItem(int position) {
            return beanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when no recycled view is given; its child views are
            // cached in a ViewHolder on the tag, so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.im_contacts_item, null);
                holder.letter = (TextView) convertView.findViewById(R.id.catalog);
                holder.pic = (ImageView) convertView.findViewById(R.id.pic);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.lastMsg = (TextView) convertView.findViewById(R.id.tv_lastmsg);
                holder.state = (TextView) convertView.findViewById(R.id.btn_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ImUser model = beanList.get(position);


            //头像 img_head
            if (StringUtils.isEmpty(model.getHeadImage())) {
                holder.pic.setImageResource(R.drawable.im_adr_list_default);
            } else {
                String img_url = model.getHeadImage();
                // A head image path that does not start with http is treated as relative and
                // prefixed with the user's picture base URL. If no user is loaded, the path is
                // used unchanged.
                if (!StringUtil.isStartWithHttp(img_url)) {
                    if (userInfo != null) {
                        img_url = userInfo.getPicUrl() + img_url;
                    }
                }

                // The default avatar is passed as both drawable arguments, so it shows while
                // loading and when loading fails.
                HSImageLoadManager.getInstance(context).loadRoundTransform(holder.pic, img_url,
                        R.drawable.im_adr_list_default, R.drawable.im_adr_list_default, 10);
            }
            holder.name.setText(model.getRealName());
            holder.lastMsg.setText(model.getNickName());


            // A row shows its letter header only if it is the first row in its section. For sorted
            // letters A, A, B, rows 0 and 2 show headers and row 1 hides it.
            final int section = getSectionForPosition(position);

            //该分类首次出现的位置显示首字母
            if (position == getPositionForSection(section)) {
                holder.letter.setVisibility(View.VISIBLE);
                holder.letter.setText(model.getSortLetters());
            } else {
                holder.letter.setVisibility(View.GONE);
            }

            //设置好友状态
            setFriendState(holder.state, model.getFriendStatus());

            return convertView;
        }


        /**
         * Returns no section labels; the side bar passes letters whose char codes are used
         * directly as section numbers.
         */
        @Override
        public Object[] getSections() {
            return null;
        }

        //根据ListView的当前位置获取分类的首字母的Char ascii值
        @Override
        public int getSectionForPosition(int position) {
            // Returns the char code of the row's sort letter, for example 65 for "A", or -1 when
            // the row has no sort letter.
            return StringUtils.isEmpty(beanList.get(position).getSortLetters()) ? -1 : beanList.get(position).getSortLetters().charAt(0); //返回当前这个相对应的字母的ascii码
        }


        //根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
        @Override
        public int getPositionForSection(int section) {
            // Scans from the top and returns the first row whose upper-cased sort letter equals
            // the section code. The scan stops with -1 at the first row with an empty sort letter,
            // and also returns -1 if no row matches.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = beanList.get(i).getSortLetters();
                if (StringUtils.isEmpty(sortStr)) return -1;

                char firstChar = sortStr.toUpperCase().charAt(0);//这里对应的首字母进行了转码，大小写等
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Rows must be sorted here before the adapter is refreshed, because section headers and side
     * bar jumps find the first row of each letter by scanning from the top.
     */
    private void filledData(ArrayList<ImUser> beanList) {
        for (int i = 0; i < beanList.size(); i++) {
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(beanList.get(i).getRealName());
            // An empty result from getSelling is grouped under "#". Any first character outside
            // A to Z, such as a digit, is grouped under "#" as well.
            String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                beanList.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                beanList.get(i).setSortLetters("#");
            }

        }
        // 根据a-z进行排序源数据
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        // The system property set just above asks the JDK to use legacy merge sort. If sorting
        // throws anyway, the exception is caught and the list keeps whatever order it has at that
        // point.
        try {
            Collections.sort(beanList, pinyinComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches one row's child views so getView can reuse them when the ListView recycles rows.
     */
    static class ViewHolder {
        TextView letter;
        ImageView pic;
        TextView name;
        TextView lastMsg;
        TextView state;
    }

    public void get() {
    }

    /**
     * Sends the scanned phone contacts to the server and turns the matched accounts into list
     * rows. The list and side bar are hidden if no user is stored or the contact list is empty.
     */
    private void getUserByPhoneContacts(final List<ContactsUser> phoneContactList) {
        User userInfo = (User) Utils.getObjectFromPreferences();
        if (userInfo !=null&&phoneContactList.size()!=0){
            for (int i=0;i<phoneContactList.size();i++){
                ContactsUser contactsUser = phoneContactList.get(i);
                HSLoger.debug("请求接口---通讯录名字-"+contactsUser.getBookName());
                HSLoger.debug("请求接口---通讯录号码-"+contactsUser.getMobile());
            }
            // The request body holds the channel type, login token and customer id, plus a
            // Contacts object under "data" that carries the customer id and every scanned name and
            // number.
            JSONObject jo = new JSONObject();
            jo.put("channelType", "40");
            jo.put("loginToken", userInfo.getToken());
            jo.put("custId", userInfo.getCustId());
            Contacts contacts = new Contacts();
            contacts.setCustId(userInfo.getCustId());
            contacts.setPhoneContactList(phoneContactList);

            jo.put("data", contacts);
            String url = userInfo.getHdbizDomain() + "/hsim-bservice/userCenter/getUserByPhoneContacts";

            // The list and side bar are updated only in onSuccess; for a reply with any other
            // retCode, they keep their current state.
            UrlRequestUtils.post(context, url, jo, new ServiceCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        JSONObject jso = JSON.parseObject(result);
                        String retCode = jso.getString("retCode");
                        if ("200".equals(retCode)) {
                            // beanList is cleared only when retCode is "200"; other codes keep the
                            // previous rows. The clear happens before "rows" is read, so a failure
                            // after this point refreshes the adapter in the catch below.
                            beanList.clear();
                            JSONArray row = jso.getJSONArray("rows");
                            if (row != null && row.size()>0){
                                for (int i = 0; i < row.size(); i++) {
                                    ImUser imUser = new ImUser();
                                    JSONObject jsonObject = row.getJSONObject(i);
                                    // The entry whose resNo equals the user's own resNo is
                                    // skipped, so the user never appears among their own contacts.
                                    String resNo = jsonObject.getString("resNo");
                                    if (userInfo != null) {
                                        if (!userInfo.getResNo().equals(resNo)) {
                                            String headPic = jsonObject.getString("headPic");
                                            String friendStatus = jsonObject.getString("friendStatus");
                                            String friendId = jsonObject.getString("friendId");
                                            String nickname = jsonObject.getString("nickname");
                                            String bookName = jsonObject.getString("bookName");

                                            imUser.setNickName(nickname);
                                            imUser.setHeadImage(headPic);
                                            imUser.setFriendStatus(friendStatus);
                                            // The server's friendId becomes the account id, which
                                            // the item click listener later splits on an
                                            // underscore.
                                            imUser.setAccountId(friendId);
                                            imUser.setRealName(bookName);
                                            beanList.add(imUser);
                                        }
                                    }

                                }
                            }

                            // An empty result hides the list and side bar rather than showing an
                            // empty list; a non-empty one is lettered and sorted before the
                            // refresh.
                            if (beanList.size()>0){
                                sideBar.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.VISIBLE);
                                filledData(beanList);
                                adapter.refresh();
                            }else {
                                sideBar.setVisibility(View.GONE);
                                listView.setVisibility(View.GONE);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        adapter.refresh();
                    }
                }
            });
        }else {
            //没有数据
            sideBar.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }


    }

    private void getPhoneContacts() {
        // Queries only the display name and number columns, in the order matching the two index
        // constants.
        ContentResolver resolver = context.getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        // If the query returns no cursor, nothing is sent and the list stays as it is.
        if (phoneCursor != null) {
            List<ContactsUser> phoneContactList = new ArrayList<>();
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空或者为空字段 跳过当前循环
                if (StringUtils.isEmpty(phoneNumber)){
                    continue;
                }
                HSLoger.debug("手机本地---通讯录号码-"+phoneNumber);
                // Dashes and spaces are removed, and only numbers with exactly 11 characters are
                // kept. For example, "123-4567 8901" becomes "12345678901" and passes, while a
                // 10-digit number is skipped.
                String phone = phoneNumber.replace("-","").replace(" ","");
                if (phone.length()!=11){
                    continue;
                }
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                // A number already seen in this scan is skipped, so the first name found for that
                // number is the one sent.
                if (!mContactsNumber.contains(phone)){
                    mContactsName.add(contactName);
                    mContactsNumber.add(phone);
                    ContactsUser user = new ContactsUser();
                    user.setMobile(phone);
                    user.setBookName(contactName);
                    phoneContactList.add(user);

                }
            }
            mContactsNumber.clear();
            phoneCursor.close();
            // The list is sent even when it is empty; getUserByPhoneContacts then hides the list
            // and side bar without making a request.
            getUserByPhoneContacts(phoneContactList);
        }
    }

    private void getSIMContacts() {
        ContentResolver resolver = context.getContentResolver();
        // 获取Sims卡联系人
        Uri uri = Uri.parse("content://icc/adn");
        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null,
                null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {

                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                // Names and numbers are appended in pairs, so the same index in both lists refers
                // to the same SIM entry.
                mContactsName.add(contactName);
                mContactsNumber.add(phoneNumber);
            }
            phoneCursor.close();
        }
    }
}
