package com.gy.amobile.person.refactor.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.view.ImCameraPhoto;
import com.gy.amobile.person.refactor.im.view.ImChatMessageFragment;
import com.gy.amobile.person.refactor.im.view.ImConcernCompanyFg;
import com.gy.amobile.person.refactor.im.view.ImNewMsgFragment;
import com.gy.amobile.person.refactor.im.view.MsgImgVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import im.ImHxmessage;

/** The chat screen: text, media, viewing pictures, a shop's customer service, clearing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest extends ImApp {
    /** Opens the chat with the seeded friend from the contacts, as the user does. */
    ImChatMessageFragment chatWithFriend() {
        tap(main.findViewById(R.id.im_address_list));
        View v = top(main).getView();
        ListView lv = rows(v.findViewById(R.id.lv_listview));
        assertTrue(until(() -> withText(lv, "消费者乙") != null));
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        tap(row.findViewById(R.id.im_address_list_chat));
        return topIs(ImChatMessageFragment.class);
    }

    static ListView messages(ImChatMessageFragment chat) {
        return rows(chat.getView().findViewById(R.id.message_list));
    }

    @Test
    public void aTextReachesTheFriend() throws Exception {
        login();
        online();
        try (ImPhone other = ImPhone.other()) {
            ImChatMessageFragment chat = chatWithFriend();
            View v = chat.getView();
            type(v.findViewById(R.id.message_text), "  ");
            tap(v.findViewById(R.id.btn_send));
            assertTrue(toastShown(str(R.string.message_null)));
            type(v.findViewById(R.id.message_text), "明天见[微笑]");
            tap(v.findViewById(R.id.btn_send));
            ImHxmessage.ChatMsg got = other.received();
            assertEquals(ImPhone.HOLDER, got.getFromid());
            assertEquals("明天见[微笑]", JSONObject.parseObject(got.getContent()).getString("msg_content"));
            assertTrue(until(() -> withText(messages(chat), "明天见[微笑]") != null));
        }
    }

    @Test
    public void aPhotoFromTheCameraReachesTheFriend() throws Exception {
        login();
        online();
        try (ImPhone other = ImPhone.other()) {
            ImChatMessageFragment chat = chatWithFriend();
            View v = chat.getView();
            tap(v.findViewById(R.id.btn_more));
            // (the manifest asks for the camera: the sandbox's package manager grants it)
            tap(v.findViewById(R.id.btn_photo));
            ShadowActivity sa = Shadows.shadowOf(main);
            ShadowActivity.IntentForResult camera = sa.getNextStartedActivityForResult();
            assertNotNull(camera);
            assertEquals(ImCameraPhoto.class.getName(), camera.intent.getComponent().getClassName());
            String shot = picture("shot.png").getPath();
            sa.receiveResult(camera.intent, Activity.RESULT_OK,
                    new Intent().putExtra("photoPath", shot).putExtra("thumPath", shot));
            ImHxmessage.ChatMsg got = other.received();
            JSONObject content = JSONObject.parseObject(got.getContent());
            assertEquals("10", content.getString("msg_code"));
            String url = content.getString("msg_content");
            assertNotNull(store().file(url.substring(url.lastIndexOf('/') + 1)));
        }
    }

    @Test
    public void aReceivedPictureOpensInTheViewer() throws Exception {
        login();
        online();
        String id = store().putFile("beach.png", java.nio.file.Files.readAllBytes(picture("beach.png").toPath()));
        try (ImPhone other = ImPhone.other()) {
            ImChatMessageFragment chat = chatWithFriend();
            other.sendPicture(id);
            ListView lv = messages(chat);
            assertTrue(until(() -> lv.findViewById(R.id.message_image) != null));
            tap(lv.findViewById(R.id.message_image));
            Intent viewer = Shadows.shadowOf(main).getNextStartedActivity();
            assertNotNull(viewer);
            assertEquals(MsgImgVideoActivity.class.getName(), viewer.getComponent().getClassName());
            MsgImgVideoActivity gallery = Robolectric.buildActivity(MsgImgVideoActivity.class, viewer).setup().get();
            AppDriver.idle(500);
            assertTrue(gallery.getSupportFragmentManager().getFragments().size() > 0
                    || ((android.view.ViewGroup) gallery.getWindow().getDecorView()).getChildCount() > 0);
        }
    }

    @Test
    public void aShopsCustomerServiceWelcomesAndTakesTheQuestion() throws Exception {
        store().add("hsecFavShops",
                new JSONObject().fluentPut("custId", HOLDER_CUST_ID).fluentPut("vshopId", "v1001"));
        login();
        online();
        tap(main.findViewById(R.id.im_address_list));
        ListView lv = rows(top(main).getView().findViewById(R.id.lv_listview));
        assertTrue(until(() -> lv.findViewById(R.id.im_adr_list_company) != null));
        tap(lv.findViewById(R.id.im_adr_list_company));
        ListView shops = rows(topIs(ImConcernCompanyFg.class).getView().findViewById(R.id.lv_listview));
        assertTrue(until(() -> withText(shops, "深圳美食坊") != null));
        ImContactsTest.tapRow(shops, 0);
        ImChatMessageFragment chat = topIs(ImChatMessageFragment.class);
        assertTrue(until(() -> withText(messages(chat), "您好，请问有什么可以帮您？") != null));
        type(chat.getView().findViewById(R.id.message_text), "今天营业吗");
        tap(chat.getView().findViewById(R.id.btn_send));
        assertTrue(until(() -> withText(messages(chat), "今天营业吗") != null));
    }

    @Test
    public void aFriendIsDeletedAfterConfirmation() throws Exception {
        login();
        online();
        ImChatMessageFragment chat = chatWithFriend();
        tap(chat.getView().findViewById(R.id.im_title_more));
        tap(withText(dialog(), str(R.string.deletefriend)));
        tap(dialog().findViewById(R.id.btn_pos));
        assertTrue(toastShown(str(R.string.delfriend_success)));
        assertNull(ImContactsTest.friendship(ImContactsTest.HOLDER_ACCOUNT, ImContactsTest.OTHER_ACCOUNT));
        assertNull(ImContactsTest.friendship(ImContactsTest.OTHER_ACCOUNT, ImContactsTest.HOLDER_ACCOUNT));
        assertTrue(until(() -> top(main) == null || top(main) instanceof ImNewMsgFragment
                || !(top(main) instanceof ImChatMessageFragment)));
    }
}
