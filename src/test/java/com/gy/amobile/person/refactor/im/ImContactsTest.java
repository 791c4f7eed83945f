package com.gy.amobile.person.refactor.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.view.inputmethod.EditorInfo;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.view.ImAddFriendVerificationFg;
import com.gy.amobile.person.refactor.im.view.ImAddLabelFragment;
import com.gy.amobile.person.refactor.im.view.ImAddMemberFragment;
import com.gy.amobile.person.refactor.im.view.ImAddNewFriendFragment;
import com.gy.amobile.person.refactor.im.view.ImAddressListFragment;
import com.gy.amobile.person.refactor.im.view.ImChatMessageFragment;
import com.gy.amobile.person.refactor.im.view.ImConcernCompanyFg;
import com.gy.amobile.person.refactor.im.view.ImHistoryMsgDetailFg;
import com.gy.amobile.person.refactor.im.view.ImHistoryMsgFragment;
import com.gy.amobile.person.refactor.im.view.ImFriendInfoFragment;
import com.gy.amobile.person.refactor.im.view.ImLabelFragment;
import com.gy.amobile.person.refactor.im.view.ImMyNewFriendFragment;
import com.gy.amobile.person.refactor.im.view.ImSearchFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import im.ImHxmessage;
import standin.StandIns;
import standin.Store;

/** The contacts: friend list, finding and adding friends, requests, profile and remark, labels. */
@RunWith(RobolectricTestRunner.class)
public class ImContactsTest {
    static final String HOLDER_ACCOUNT = "c_" + ImApp.HOLDER_CUST_ID;
    static final String OTHER_ACCOUNT = "nc_" + ImPhone.OTHER_CUST_ID;
    static final String THIRD_ACCOUNT = "c_" + ImPhone.THIRD_CUST_ID;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void seed() {
        ImApp.fresh();
    }

    @After
    public void leave() {
        ImApp.leave();
    }

    static Store store() {
        return StandIns.start().store();
    }

    /** The stand-in's friendship record from one account to another, or null. */
    static JSONObject friendship(String from, String to) {
        for (JSONObject f : store().where("imFriends", "userId", from)) {
            if (to.equals(f.getString("friendId"))) {
                return f;
            }
        }
        return null;
    }

    /** The rows of a pull-to-refresh list (its loading header is position 0). */
    static ListView rows(View list) {
        return list instanceof ListView ? (ListView) list : ((PullToRefreshListView) list).getRefreshableView();
    }

    /** Taps row i (0 = first row under the list's header views). */
    static void tapRow(ListView lv, int i) {
        int position = lv.getHeaderViewsCount() + i;
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        com.gy.amobile.person.AppDriver.idle(1000);
    }

    /** Logs in as the card holder (online on the IM stand-in) and opens the contacts. */
    static ImApp contacts() {
        ImApp app = new ImApp().loggedIn().online();
        ImApp.tap(app.main.findViewById(R.id.im_address_list));
        app.topIs(ImAddressListFragment.class);
        return app;
    }

    @Test
    public void theFriendListShowsFriendsAndOpensTheirChat() {
        ImApp app = contacts();
        View v = app.top().getView();
        ListView lv = rows(v.findViewById(R.id.lv_listview));
        assertTrue(ImApp.until(() -> ImApp.withText(lv, "消费者乙") != null));
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("消费者乙", ImApp.text(row.findViewById(R.id.name)));
        ImApp.tap(row.findViewById(R.id.im_address_list_chat));
        app.topIs(ImChatMessageFragment.class);
    }

    @Test
    public void aStrangerIsFoundByCardNumberAndAskedForFriendship() throws Exception {
        ImApp app = contacts();
        try (ImPhone third = ImPhone.third()) {
            ImApp.tap(app.top().getView().findViewById(R.id.im_title_more));
            ImApp.tap(app.topIs(ImAddNewFriendFragment.class).getView().findViewById(R.id.im_add_new_friend_search));
            View v = app.topIs(ImSearchFragment.class).getView();
            EditText search = (EditText) v.findViewById(R.id.im_search_title_et);
            ImApp.type(search, "0600211");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(ImApp.toastShown(R.string.im_only_num));
            ImApp.type(search, ImApp.HOLDER);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(ImApp.toastShown(R.string.im_can_not_add_yourself));
            ImApp.type(search, "06002110002");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ListView lv = rows(v.findViewById(R.id.im_search_list));
            assertTrue(ImApp.until(() -> ImApp.withText(lv, "持卡人丙") != null));
            tapRow(lv, 0);
            View info = app.topIs(ImFriendInfoFragment.class).getView();
            assertEquals(ImApp.str(R.string.add_friend), ImApp.text(info.findViewById(R.id.im_friend_info_send_msg)));
            ImApp.tap(info.findViewById(R.id.im_friend_info_send_msg));
            View verify = app.topIs(ImAddFriendVerificationFg.class).getView();
            ImApp.type(verify.findViewById(R.id.im_confirm_friend_et), "我是持卡人甲");
            ImApp.tap(verify.findViewById(R.id.im_title_confirm));
            assertTrue(ImApp.toastShown(R.string.wait_validate_addfriend));
            ImHxmessage.ChatMsg asked = third.friendNotice();
            assertEquals("add", asked.getMsgtype());
            assertTrue(asked.getContent().contains("我是持卡人甲"));
        }
    }

    @Test
    public void aFriendRequestIsAgreedInTheNewFriendsList() throws Exception {
        ImApp app = contacts();
        try (ImPhone third = ImPhone.third()) {
            third.askHolder("持卡人丙");
            View head = app.top().getView();
            ListView lv = rows(head.findViewById(R.id.lv_listview));
            View newFriends = lv.findViewById(R.id.im_adr_list_new_friend);
            assertNotNull(newFriends);
            // the request arrives over IM and is kept for the new-friends list
            com.gy.amobile.person.AppDriver.settle(1000);
            ImApp.tap(newFriends);
            View v = app.topIs(ImMyNewFriendFragment.class).getView();
            ListView requests = rows(v.findViewById(R.id.lv_listview));
            assertTrue(ImApp.until(() -> ImApp.withText(requests, "我是持卡人丙") != null));
            View row = requests.getAdapter().getView(requests.getHeaderViewsCount(), null, requests);
            View accept = row.findViewById(R.id.btn_state);
            assertEquals(ImApp.str(R.string.im_accept), ImApp.text(accept));
            ImApp.tap(accept);
            assertTrue(ImApp.until(() -> friendship(HOLDER_ACCOUNT, THIRD_ACCOUNT) != null
                    && friendship(THIRD_ACCOUNT, HOLDER_ACCOUNT) != null));
            assertEquals("agree", third.friendNotice().getMsgtype());
        }
    }

    @Test
    public void aFriendsRemarkIsSavedFromTheProfile() {
        ImApp app = contacts();
        View v = app.top().getView();
        ListView lv = rows(v.findViewById(R.id.lv_listview));
        assertTrue(ImApp.until(() -> ImApp.withText(lv, "消费者乙") != null));
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        ImApp.tap(row.findViewById(R.id.im_address_list_head));
        View info = app.topIs(ImFriendInfoFragment.class).getView();
        assertTrue(ImApp.until(() -> "消费者乙".equals(ImApp.text(info.findViewById(R.id.im_friend_info_name)))));
        EditText remark = (EditText) info.findViewById(R.id.im_friend_info_remark_et);
        remark.setText("乙同学");
        // the remark goes when the field loses focus
        remark.getOnFocusChangeListener().onFocusChange(remark, false);
        assertTrue(ImApp.toastShown(R.string.add_remark_success));
        assertEquals("乙同学", friendship(HOLDER_ACCOUNT, OTHER_ACCOUNT).getString("remark"));
    }

    @Test
    public void aLabelIsCreatedWithAMember() {
        ImApp app = contacts();
        View v = app.top().getView();
        ListView lv = rows(v.findViewById(R.id.lv_listview));
        assertTrue(ImApp.until(() -> ImApp.withText(lv, "消费者乙") != null));
        ImApp.tap(lv.findViewById(R.id.im_adr_list_label));
        View labels = app.topIs(ImLabelFragment.class).getView();
        ListView labelList = (ListView) labels.findViewById(R.id.im_label_lv);
        ImApp.tap(labelList.getAdapter().getView(0, null, labelList));
        View add = app.topIs(ImAddLabelFragment.class).getView();
        // no name: nothing is saved
        ImApp.tap(ImApp.withText(add, ImApp.str(R.string.save)));
        assertEquals(1, store().list("imTeams").size());
        ImApp.tap(add.findViewById(R.id.im_label_add_member));
        View members = app.topIs(ImAddMemberFragment.class).getView();
        ImApp.tap(members.findViewById(R.id.im_tv_move));
        assertTrue(ImApp.toastShown(R.string.im_please_select_friend));
        ListView friends = (ListView) members.findViewById(R.id.listview);
        ImApp.tap(friends.getAdapter().getView(0, null, friends));
        ImApp.tap(members.findViewById(R.id.im_tv_move));
        View back = app.topIs(ImAddLabelFragment.class).getView();
        ImApp.type(back.findViewById(R.id.im_add_label_et), "同事");
        ImApp.tap(ImApp.withText(back, ImApp.str(R.string.save)));
        assertTrue(ImApp.toastShown("标签名称重复"));
        ImApp.type(back.findViewById(R.id.im_add_label_et), "球友");
        ImApp.tap(ImApp.withText(back, ImApp.str(R.string.save)));
        assertTrue(ImApp.until(() -> store().find("imTeams", "teamName", "球友") != null));
        String teamId = store().find("imTeams", "teamName", "球友").getString("teamId");
        assertTrue(ImApp.until(() -> friendship(HOLDER_ACCOUNT, OTHER_ACCOUNT).getString("teamId").contains(teamId)));
    }

    @Test
    public void aFollowedShopOpensItsChatAndIsUnfollowed() {
        store().add("hsecFavShops", new JSONObject().fluentPut("custId", ImApp.HOLDER_CUST_ID).fluentPut("vshopId", "v1001"));
        ImApp app = contacts();
        ListView lv = rows(app.top().getView().findViewById(R.id.lv_listview));
        assertTrue(ImApp.until(() -> lv.findViewById(R.id.im_adr_list_company) != null));
        ImApp.tap(lv.findViewById(R.id.im_adr_list_company));
        View v = app.topIs(ImConcernCompanyFg.class).getView();
        ListView shops = rows(v.findViewById(R.id.lv_listview));
        assertTrue(ImApp.until(() -> ImApp.withText(shops, "深圳美食坊") != null));
        tapRow(shops, 0);
        ImChatMessageFragment chat = app.topIs(ImChatMessageFragment.class);
        assertTrue(chat.getArguments().getBoolean("isShopMsg"));
        assertEquals("深圳美食坊", chat.getArguments().getString("nick_name"));
        ImApp.tap(chat.getView().findViewById(R.id.im_ll_back));
        app.topIs(ImConcernCompanyFg.class);
        int position = shops.getHeaderViewsCount();
        shops.getOnItemLongClickListener().onItemLongClick(shops, shops.getAdapter().getView(position, null, shops), position, position);
        ImApp.tap(ImApp.withText(ImApp.dialog(), ImApp.str(R.string.im_cancle_concern)));
        assertTrue(ImApp.toastShown(R.string.cancel_success));
        assertTrue(store().where("hsecFavShops", "custId", ImApp.HOLDER_CUST_ID).isEmpty());
    }

    @Test
    public void chatHistoryIsSearchedByKeyword() throws Exception {
        ImApp app = new ImApp().loggedIn().online();
        try (ImPhone other = ImPhone.other()) {
            other.say("晚上一起吃饭");
            ListView home = (ListView) app.main.findViewById(R.id.im_new_msg_lv);
            assertTrue(ImApp.until(() -> ImApp.withText(home, "晚上一起吃饭") != null));
        }
        ImApp.tap(app.main.findViewById(R.id.im_search_title_ll));
        View v = app.topIs(ImHistoryMsgFragment.class).getView();
        ListView found = (ListView) v.findViewById(R.id.listView);
        // a blank keyword searches nothing
        ImApp.type(v.findViewById(R.id.im_search_et), "   ");
        assertEquals(View.GONE, found.getVisibility());
        ImApp.type(v.findViewById(R.id.im_search_et), "吃饭");
        assertTrue(ImApp.until(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() >= 2));
        found.performItemClick(found.getAdapter().getView(1, null, found), 1, 1);
        com.gy.amobile.person.AppDriver.idle(1000);
        View detail = app.topIs(ImHistoryMsgDetailFg.class).getView();
        assertTrue(ImApp.until(() -> ImApp.withText(detail, "晚上一起吃饭") != null));
    }
}
