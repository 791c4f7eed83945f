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

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import im.ImHxmessage;
import standin.StandIns;

/** The chat screen: text, media, viewing pictures, a shop's customer service, clearing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {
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

    /** Opens the chat with the seeded friend from the contacts, as the user does. */
    static ImChatMessageFragment chatWithFriend(ImApp app) {
        ImApp.tap(app.main.findViewById(R.id.im_address_list));
        View v = app.top().getView();
        ListView lv = ImContactsTest.rows(v.findViewById(R.id.lv_listview));
        assertTrue(ImApp.until(() -> ImApp.withText(lv, "消费者乙") != null));
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        ImApp.tap(row.findViewById(R.id.im_address_list_chat));
        return app.topIs(ImChatMessageFragment.class);
    }

    static ListView messages(ImChatMessageFragment chat) {
        return ImContactsTest.rows(chat.getView().findViewById(R.id.message_list));
    }

    @Test
    public void aTextReachesTheFriend() throws Exception {
        ImApp app = new ImApp().loggedIn().online();
        try (ImPhone other = ImPhone.other()) {
            ImChatMessageFragment chat = chatWithFriend(app);
            View v = chat.getView();
            ImApp.type(v.findViewById(R.id.message_text), "  ");
            ImApp.tap(v.findViewById(R.id.btn_send));
            assertTrue(ImApp.toastShown(R.string.message_null));
            ImApp.type(v.findViewById(R.id.message_text), "明天见[微笑]");
            ImApp.tap(v.findViewById(R.id.btn_send));
            ImHxmessage.ChatMsg got = other.received();
            assertEquals(ImPhone.HOLDER, got.getFromid());
            assertEquals("明天见[微笑]", JSONObject.parseObject(got.getContent()).getString("msg_content"));
            assertTrue(ImApp.until(() -> ImApp.withText(messages(chat), "明天见[微笑]") != null));
        }
    }

    @Test
    public void aPhotoFromTheCameraReachesTheFriend() throws Exception {
        ImApp app = new ImApp().loggedIn().online();
        try (ImPhone other = ImPhone.other()) {
            ImChatMessageFragment chat = chatWithFriend(app);
            View v = chat.getView();
            ImApp.tap(v.findViewById(R.id.btn_more));
            // (the manifest asks for the camera: the sandbox's package manager grants it)
            ImApp.tap(v.findViewById(R.id.btn_photo));
            ShadowActivity sa = Shadows.shadowOf(app.main);
            ShadowActivity.IntentForResult camera = sa.getNextStartedActivityForResult();
            assertNotNull(camera);
            assertEquals(ImCameraPhoto.class.getName(), camera.intent.getComponent().getClassName());
            String shot = ImApp.picture("shot").getPath();
            sa.receiveResult(camera.intent, Activity.RESULT_OK,
                    new Intent().putExtra("photoPath", shot).putExtra("thumPath", shot));
            ImHxmessage.ChatMsg got = other.received();
            JSONObject content = JSONObject.parseObject(got.getContent());
            assertEquals("10", content.getString("msg_code"));
            String url = content.getString("msg_content");
            assertNotNull(StandIns.start().store().file(url.substring(url.lastIndexOf('/') + 1)));
        }
    }

    @Test
    public void aReceivedPictureOpensInTheViewer() throws Exception {
        ImApp app = new ImApp().loggedIn().online();
        String id = StandIns.start().store().putFile("beach.png", java.nio.file.Files.readAllBytes(ImApp.picture("beach").toPath()));
        try (ImPhone other = ImPhone.other()) {
            ImChatMessageFragment chat = chatWithFriend(app);
            other.sendPicture(id);
            ListView lv = messages(chat);
            assertTrue(ImApp.until(() -> lv.findViewById(R.id.message_image) != null));
            ImApp.tap(lv.findViewById(R.id.message_image));
            Intent viewer = Shadows.shadowOf(app.main).getNextStartedActivity();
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
        StandIns.start().store().add("hsecFavShops",
                new JSONObject().fluentPut("custId", ImApp.HOLDER_CUST_ID).fluentPut("vshopId", "v1001"));
        ImApp app = new ImApp().loggedIn().online();
        ImApp.tap(app.main.findViewById(R.id.im_address_list));
        ListView lv = ImContactsTest.rows(app.top().getView().findViewById(R.id.lv_listview));
        assertTrue(ImApp.until(() -> lv.findViewById(R.id.im_adr_list_company) != null));
        ImApp.tap(lv.findViewById(R.id.im_adr_list_company));
        ListView shops = ImContactsTest.rows(app.topIs(ImConcernCompanyFg.class).getView().findViewById(R.id.lv_listview));
        assertTrue(ImApp.until(() -> ImApp.withText(shops, "深圳美食坊") != null));
        ImContactsTest.tapRow(shops, 0);
        ImChatMessageFragment chat = app.topIs(ImChatMessageFragment.class);
        assertTrue(ImApp.until(() -> ImApp.withText(messages(chat), "您好，请问有什么可以帮您？") != null));
        ImApp.type(chat.getView().findViewById(R.id.message_text), "今天营业吗");
        ImApp.tap(chat.getView().findViewById(R.id.btn_send));
        assertTrue(ImApp.until(() -> ImApp.withText(messages(chat), "今天营业吗") != null));
    }

    @Test
    public void aFriendIsDeletedAfterConfirmation() throws Exception {
        ImApp app = new ImApp().loggedIn().online();
        ImChatMessageFragment chat = chatWithFriend(app);
        ImApp.tap(chat.getView().findViewById(R.id.im_title_more));
        ImApp.tap(ImApp.withText(ImApp.dialog(), ImApp.str(R.string.deletefriend)));
        ImApp.tap(ImApp.dialog().findViewById(R.id.btn_pos));
        assertTrue(ImApp.toastShown(R.string.delfriend_success));
        assertNull(ImContactsTest.friendship(ImContactsTest.HOLDER_ACCOUNT, ImContactsTest.OTHER_ACCOUNT));
        assertNull(ImContactsTest.friendship(ImContactsTest.OTHER_ACCOUNT, ImContactsTest.HOLDER_ACCOUNT));
        assertTrue(ImApp.until(() -> app.top() == null || app.top() instanceof ImNewMsgFragment
                || !(app.top() instanceof ImChatMessageFragment)));
    }
}
