/*
 * Drives the IM contacts screens under Robolectric, each test starting from the card holder logged
 * in and opened on the contact list. Each test checks both what the screens show and what lands in
 * the store afterwards. A second or third user takes part through an ImPhone opened in
 * try-with-resources, so its socket is closed when the block ends. Its askHolder and friendNotice
 * calls let a test send or read friend frames from the other side. Friendship records are read
 * back with friendship, and rows are clicked through adapter views built on demand rather than
 * laid-out children.
 */
package com.gy.amobile.person.refactor.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import im.ImHxmessage;

/** The contacts: friend list, finding and adding friends, requests, profile and remark, labels. */
@RunWith(RobolectricTestRunner.class)
public class ImContactsTest extends ImApp {
    /**
     * Account ids as the friendship records name them: the card holders take the c_ prefix and the
     * no-card user nc_, matching the login ids ImPhone uses.
     */
    static final String HOLDER_ACCOUNT = "c_" + HOLDER_CUST_ID;
    static final String OTHER_ACCOUNT = "nc_" + ImPhone.OTHER_CUST_ID;
    static final String THIRD_ACCOUNT = "c_" + ImPhone.THIRD_CUST_ID;

    /** The stand-in's friendship record from one account to another, or null. */
    static JSONObject friendship(String from, String to) {
        // Scans only the imFriends records whose userId is from and returns the first whose
        // friendId equals to. The relation is directed, so friendship(a, b) and friendship(b, a)
        // are separate records.
        for (JSONObject f : store().where("imFriends", "userId", from)) {
            if (to.equals(f.getString("friendId"))) {
                return f;
            }
        }
        // Null when from has no record pointing at to, including when from has no records at all.
        return null;
    }

    /** Taps row i (0 = first row under the list's header views). */
    static void tapRow(ListView lv, int i) {
        // Adapter positions count the header views first: with one header, i = 0 becomes position
        // 1.
        int position = lv.getHeaderViewsCount() + i;
        // The row view is built fresh from the adapter with no convertView, so the click works
        // even when the row is not laid out, and position is passed as both position and id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        // Gives the click's navigation a second to settle before the caller looks at the top
        // fragment.
        idle(1000);
    }

    /** Logs in as the card holder (online on the IM stand-in) and opens the contacts. */
    void contacts() {
        // Order matters: online comes after login, and the address-list tab is tapped only once
        // both are done.
        login();
        online();
        tap(main.findViewById(R.id.im_address_list));
        topIs(ImAddressListFragment.class);
    }

    @Test
    public void theFriendListShowsFriendsAndOpensTheirChat() {
        contacts();
        View v = top(main).getView();
        ListView lv = rows(v.findViewById(R.id.lv_listview));
        // The list is filled after the screen opens, so the friend's row is awaited before any row
        // is read.
        assertTrue(until(() -> withText(lv, "消费者乙") != null));
        // The first row after the headers is expected to be that friend.
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("消费者乙", text(row.findViewById(R.id.name)));
        // The row's chat button, not the row itself, opens the chat.
        tap(row.findViewById(R.id.im_address_list_chat));
        topIs(ImChatMessageFragment.class);
    }

    @Test
    public void aStrangerIsFoundByCardNumberAndAskedForFriendship() throws Exception {
        contacts();
        try (ImPhone third = ImPhone.third()) {
            // The title's more button leads to the add-new-friend screen, whose search entry opens
            // the search screen.
            tap(top(main).getView().findViewById(R.id.im_title_more));
            tap(topIs(ImAddNewFriendFragment.class).getView().findViewById(R.id.im_add_new_friend_search));
            View v = topIs(ImSearchFragment.class).getView();
            EditText search = (EditText) v.findViewById(R.id.im_search_title_et);
            // A seven-digit entry is refused with the im_only_num toast.
            type(search, "0600211");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(toastShown(str(R.string.im_only_num)));
            // Searching the holder's own number is refused as well.
            type(search, HOLDER);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(toastShown(str(R.string.im_can_not_add_yourself)));
            // The full eleven-digit number finds the third user, whose profile then offers
            // add_friend because the two are not friends yet.
            type(search, "06002110002");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ListView lv = rows(v.findViewById(R.id.im_search_list));
            assertTrue(until(() -> withText(lv, "持卡人丙") != null));
            tapRow(lv, 0);
            View info = topIs(ImFriendInfoFragment.class).getView();
            assertEquals(str(R.string.add_friend), text(info.findViewById(R.id.im_friend_info_send_msg)));
            tap(info.findViewById(R.id.im_friend_info_send_msg));
            View verify = topIs(ImAddFriendVerificationFg.class).getView();
            // The note typed here must reach the third phone inside the request's content.
            type(verify.findViewById(R.id.im_confirm_friend_et), "我是持卡人甲");
            tap(verify.findViewById(R.id.im_title_confirm));
            assertTrue(toastShown(str(R.string.wait_validate_addfriend)));
            // Read on the third phone's socket: the next friend-session message, whose msgtype add
            // marks a request.
            ImHxmessage.ChatMsg asked = third.friendNotice();
            assertEquals("add", asked.getMsgtype());
            assertTrue(asked.getContent().contains("我是持卡人甲"));
        }
    }

    @Test
    public void aFriendRequestIsAgreedInTheNewFriendsList() throws Exception {
        contacts();
        try (ImPhone third = ImPhone.third()) {
            // The third phone sends the request before the holder opens anything, so the
            // new-friends list must pick it up over IM.
            third.askHolder("持卡人丙");
            View head = top(main).getView();
            ListView lv = rows(head.findViewById(R.id.lv_listview));
            // The new-friends entry is a header view of the contact list, so it is found inside
            // the ListView.
            View newFriends = lv.findViewById(R.id.im_adr_list_new_friend);
            assertNotNull(newFriends);
            // the request arrives over IM and is kept for the new-friends list
            until(() -> !com.gy.amobile.person.refactor.im.util.MessageManager.getInstance(main).getFriendRequest().isEmpty(), "the request kept");
            tap(newFriends);
            View v = topIs(ImMyNewFriendFragment.class).getView();
            ListView requests = rows(v.findViewById(R.id.lv_listview));
            assertTrue(until(() -> withText(requests, "我是持卡人丙") != null));
            View row = requests.getAdapter().getView(requests.getHeaderViewsCount(), null, requests);
            // The first request row offers im_accept on its state button.
            View accept = row.findViewById(R.id.btn_state);
            assertEquals(str(R.string.im_accept), text(accept));
            tap(accept);
            // Agreeing must write both directions of the friendship, holder to third and third to
            // holder.
            assertTrue(until(() -> friendship(HOLDER_ACCOUNT, THIRD_ACCOUNT) != null
                    && friendship(THIRD_ACCOUNT, HOLDER_ACCOUNT) != null));
            // The third phone then receives a friend notice of type agree.
            assertEquals("agree", third.friendNotice().getMsgtype());
        }
    }

    @Test
    public void aFriendsRemarkIsSavedFromTheProfile() {
        contacts();
        View v = top(main).getView();
        ListView lv = rows(v.findViewById(R.id.lv_listview));
        assertTrue(until(() -> withText(lv, "消费者乙") != null));
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        // The row's head image, unlike its chat button, opens the friend's profile.
        tap(row.findViewById(R.id.im_address_list_head));
        View info = topIs(ImFriendInfoFragment.class).getView();
        // The profile name is awaited because it is filled after the screen shows.
        assertTrue(until(() -> "消费者乙".equals(text(info.findViewById(R.id.im_friend_info_name)))));
        EditText remark = (EditText) info.findViewById(R.id.im_friend_info_remark_et);
        remark.setText("乙同学");
        // the remark goes when the field loses focus
        remark.getOnFocusChangeListener().onFocusChange(remark, false);
        assertTrue(toastShown(str(R.string.add_remark_success)));
        // The remark lands on the holder-to-friend record.
        assertEquals("乙同学", friendship(HOLDER_ACCOUNT, OTHER_ACCOUNT).getString("remark"));
    }

    @Test
    public void aLabelIsCreatedWithAMember() {
        contacts();
        View v = top(main).getView();
        ListView lv = rows(v.findViewById(R.id.lv_listview));
        assertTrue(until(() -> withText(lv, "消费者乙") != null));
        // The labels entry is another header view of the contact list.
        tap(lv.findViewById(R.id.im_adr_list_label));
        View labels = topIs(ImLabelFragment.class).getView();
        ListView labelList = (ListView) labels.findViewById(R.id.im_label_lv);
        // Adapter position 0 of the label list, taken without a header offset, must open the
        // add-label screen.
        tap(labelList.getAdapter().getView(0, null, labelList));
        View add = topIs(ImAddLabelFragment.class).getView();
        // no name: nothing is saved
        tap(withText(add, str(R.string.save)));
        assertEquals(1, store().list("imTeams").size());
        tap(add.findViewById(R.id.im_label_add_member));
        View members = topIs(ImAddMemberFragment.class).getView();
        // Confirming with no friend chosen gives im_please_select_friend and stays on the member
        // screen.
        tap(members.findViewById(R.id.im_tv_move));
        assertTrue(toastShown(str(R.string.im_please_select_friend)));
        ListView friends = (ListView) members.findViewById(R.id.listview);
        // Choosing the first friend and confirming returns to the add-label screen.
        tap(friends.getAdapter().getView(0, null, friends));
        tap(members.findViewById(R.id.im_tv_move));
        View back = topIs(ImAddLabelFragment.class).getView();
        // The name of the team already in the store is refused as a duplicate.
        type(back.findViewById(R.id.im_add_label_et), "同事");
        tap(withText(back, str(R.string.save)));
        assertTrue(toastShown("标签名称重复"));
        type(back.findViewById(R.id.im_add_label_et), "球友");
        tap(withText(back, str(R.string.save)));
        // The new team appears in imTeams, and its teamId is then read back.
        assertTrue(until(() -> store().find("imTeams", "teamName", "球友") != null));
        String teamId = store().find("imTeams", "teamName", "球友").getString("teamId");
        // The friend's record must carry that id; contains rather than equals keeps the check true
        // whatever else the teamId field holds.
        assertTrue(until(() -> friendship(HOLDER_ACCOUNT, OTHER_ACCOUNT).getString("teamId").contains(teamId)));
    }

    @Test
    public void aLabelIsDeletedBySwipingItsRowOpen() {
        contacts();
        ListView lv = rows(top(main).getView().findViewById(R.id.lv_listview));
        assertTrue(until(() -> lv.findViewById(R.id.im_adr_list_label) != null));
        tap(lv.findViewById(R.id.im_adr_list_label));
        ListView labels = (ListView) topIs(ImLabelFragment.class).getView().findViewById(R.id.im_label_lv);
        // The existing label shows with its member count, one.
        assertTrue(until(() -> withText(labels, "同事(1)") != null));
        // the finger slides the row to the left: its delete button comes into view
        View row = labels.getChildAt(labels.getHeaderViewsCount());
        // The gesture runs along the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        labels.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, labels.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 16 ms apart slide left by 7% of the width each: move i sits at 0.9 -
            // 0.07i, so move 10 reaches 20%, where the up event ends the swipe 200 ms after the
            // down.
            labels.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, labels.getWidth() * (0.9f - 0.07f * i), y, 0));
        }
        labels.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, labels.getWidth() * 0.2f, y, 0));
        // Lets the row finish opening before its delete button is looked up.
        idle(500);
        View delete = withText(row, str(R.string.del));
        // getGlobalVisibleRect returns true only when some part of the view is on screen, which
        // shows the swipe exposed the button.
        assertTrue("the delete button shows", delete.getGlobalVisibleRect(new Rect()));
        tap(delete);
        assertTrue(toastShown(str(R.string.im_del_label_success)));
        // Deleting the only team leaves imTeams empty.
        assertTrue(store().list("imTeams").isEmpty());
    }

    @Test
    public void aFollowedShopOpensItsChatAndIsUnfollowed() {
        // The followed shop is stored before the contacts open, so the list loads with it.
        store().add("hsecFavShops", new JSONObject().fluentPut("custId", HOLDER_CUST_ID).fluentPut("vshopId", "v1001"));
        contacts();
        ListView lv = rows(top(main).getView().findViewById(R.id.lv_listview));
        assertTrue(until(() -> lv.findViewById(R.id.im_adr_list_company) != null));
        tap(lv.findViewById(R.id.im_adr_list_company));
        View v = topIs(ImConcernCompanyFg.class).getView();
        ListView shops = rows(v.findViewById(R.id.lv_listview));
        assertTrue(until(() -> withText(shops, "深圳美食坊") != null));
        tapRow(shops, 0);
        ImChatMessageFragment chat = topIs(ImChatMessageFragment.class);
        // A shop row opens the chat in shop mode, with the shop's name passed as nick_name.
        assertTrue(chat.getArguments().getBoolean("isShopMsg"));
        assertEquals("深圳美食坊", chat.getArguments().getString("nick_name"));
        // Back from the chat must return to the followed-shops list, whose view is reused below.
        tap(chat.getView().findViewById(R.id.im_ll_back));
        topIs(ImConcernCompanyFg.class);
        int position = shops.getHeaderViewsCount();
        // The long-click listener is called directly with a freshly built first row, as tapRow
        // does for clicks.
        shops.getOnItemLongClickListener().onItemLongClick(shops, shops.getAdapter().getView(position, null, shops), position, position);
        tap(withText(dialog(), str(R.string.im_cancle_concern)));
        assertTrue(toastShown(str(R.string.cancel_success)));
        // Unfollowing removes the holder's only favorite-shop record.
        assertTrue(store().where("hsecFavShops", "custId", HOLDER_CUST_ID).isEmpty());
    }

    @Test
    public void chatHistoryIsSearchedByKeyword() throws Exception {
        // Starts from the message home rather than the contacts.
        login();
        online();
        // The other phone is closed once the message shows in the home list; the search needs only
        // what the app has kept.
        try (ImPhone other = ImPhone.other()) {
            other.say("晚上一起吃饭");
            ListView home = (ListView) main.findViewById(R.id.im_new_msg_lv);
            assertTrue(until(() -> withText(home, "晚上一起吃饭") != null));
        }
        tap(main.findViewById(R.id.im_search_title_ll));
        View v = topIs(ImHistoryMsgFragment.class).getView();
        ListView found = (ListView) v.findViewById(R.id.listView);
        // a blank keyword searches nothing
        type(v.findViewById(R.id.im_search_et), "   ");
        assertEquals(View.GONE, found.getVisibility());
        type(v.findViewById(R.id.im_search_et), "吃饭");
        // The results must hold at least two adapter rows, because position 1 is the one opened.
        assertTrue(until(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() >= 2));
        found.performItemClick(found.getAdapter().getView(1, null, found), 1, 1);
        idle(1000);
        View detail = topIs(ImHistoryMsgDetailFg.class).getView();
        assertTrue(until(() -> withText(detail, "晚上一起吃饭") != null));
    }
}
