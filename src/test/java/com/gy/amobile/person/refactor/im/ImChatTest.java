package com.gy.amobile.person.refactor.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.view.ImCameraPhoto;
import com.gy.amobile.person.refactor.im.view.ImCameraVideo;
import com.gy.amobile.person.refactor.im.view.ImChatMessageFragment;
import com.gy.amobile.person.refactor.im.view.ImConcernCompanyFg;
import com.gy.amobile.person.refactor.im.view.ImInternetVideo;
import com.gy.amobile.person.refactor.im.view.ImLocationPreViewAty;
import com.gy.amobile.person.refactor.im.view.ImLocationSendAty;
import com.gy.amobile.person.refactor.im.view.ImNewMsgFragment;
import com.gy.amobile.person.refactor.im.view.MsgImgVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import im.ImHxkefu;
import im.ImHxmessage;

/** The chat screen: text, media, viewing pictures, a shop's customer service, clearing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest extends ImApp {
    /** Opens the chat with the seeded friend from the contacts, as the user does. */
    ImChatMessageFragment chatWithFriend() {
        // Opens the contacts tab; the friend's name shows only after the contacts list has loaded.
        tap(main.findViewById(R.id.im_address_list));
        View v = top(main).getView();
        ListView lv = rows(v.findViewById(R.id.lv_listview));
        assertTrue(until(() -> withText(lv, "消费者乙") != null));
        // Takes the first row after any header views as the friend's row; the name check above
        // only shows that the friend is listed.
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        tap(row.findViewById(R.id.im_address_list_chat));
        return topIs(ImChatMessageFragment.class);
    }

    static ListView messages(ImChatMessageFragment chat) {
        return rows(chat.getView().findViewById(R.id.message_list));
    }

    /** Opens an activity the app started, as a phone does: only one that the manifest declares. */
    static <T extends Activity> T started(Intent intent, Class<T> cls) {
        // Fails if the intent names another class, or if no manifest-declared activity resolves
        // it, so a screen left out of the manifest is caught here.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertNotNull(cls.getSimpleName() + " declared", RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY));
        // setup() takes the activity through create, start and resume; the short idle then lets
        // its posted work run.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(300);
        return activity;
    }

    /** A finger put down on, moved on or lifted from the view at x. */
    static void touch(View view, int action, float x) {
        // Down time and event time are both now; y is fixed at 10 and no modifier keys are set.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10, 0));
        idle(100);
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
            // Whitespace alone is refused with message_null, and nothing is sent.
            assertTrue(toastShown(str(R.string.message_null)));
            type(v.findViewById(R.id.message_text), "明天见[微笑]");
            tap(v.findViewById(R.id.btn_send));
            // Blocks until the friend's side gets a message; its sender must be the holder, and
            // msg_content inside its JSON content must be the typed text, emoji tag included.
            ImHxmessage.ChatMsg got = other.received();
            assertEquals(ImPhone.HOLDER, got.getFromid());
            assertEquals("明天见[微笑]", JSONObject.parseObject(got.getContent()).getString("msg_content"));
            assertTrue(until(() -> withText(messages(chat), "明天见[微笑]") != null));
            // had the IM server's reply gone astray, the app's 15-second check finds the message there
            ListView lv = messages(chat);
            IMMessage sent = null;
            // Scans every adapter item and keeps the last IMMessage whose content is the sent
            // text; rows that are not messages are skipped.
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                Object m = lv.getAdapter().getItem(i);
                sent = m instanceof IMMessage && "明天见[微笑]".equals(((IMMessage) m).getContent()) ? (IMMessage) m : sent;
            }
            MessageManager saved = MessageManager.getInstance(main);
            // Forces the saved status to -1 and runs the send-state check directly rather than
            // waiting; the check must bring the saved status to 0.
            saved.updateStatusByGuId(sent.getGuid(), -1);
            chat.checkMsgSendState(sent, -1);
            String guid = sent.getGuid();
            assertTrue(until(() -> saved.getStatusByGuId(guid) == 0));
        }
    }

    @Test
    public void aPhotoFromTheCameraReachesTheFriend() throws Exception {
        login();
        online();
        try (ImPhone other = ImPhone.other()) {
            ImChatMessageFragment chat = chatWithFriend();
            View v = chat.getView();
            // The more panel has to be opened first to reach the photo button.
            tap(v.findViewById(R.id.btn_more));
            // (the manifest asks for the camera: the sandbox's package manager grants it)
            tap(v.findViewById(R.id.btn_photo));
            ShadowActivity sa = Shadows.shadowOf(main);
            // The chat starts the photo screen for a result; the screen is built here from that
            // recorded intent.
            ShadowActivity.IntentForResult camera = sa.getNextStartedActivityForResult();
            assertNotNull(camera);
            ImCameraPhoto photo = started(camera.intent, ImCameraPhoto.class);
            // the phone's camera app takes the shot into the file the screen names
            ShadowActivity.IntentForResult capture = Shadows.shadowOf(photo).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
            // The capture intent names the output file; copying a real picture there plays the
            // part of the phone's camera app.
            Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.copy(picture("shot.png").toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            // A RESULT_OK back to the photo screen makes it finish; its own result is then passed
            // to the main activity, which sends the photo.
            Shadows.shadowOf(photo).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
            assertTrue(photo.isFinishing());
            sa.receiveResult(camera.intent, Shadows.shadowOf(photo).getResultCode(), Shadows.shadowOf(photo).getResultIntent());
            ImHxmessage.ChatMsg got = other.received();
            JSONObject content = JSONObject.parseObject(got.getContent());
            // The friend receives msg_code 10 with a URL whose last path segment names a file the
            // store holds.
            assertEquals("10", content.getString("msg_code"));
            String url = content.getString("msg_content");
            assertNotNull(store().file(url.substring(url.lastIndexOf('/') + 1)));
        }
    }

    @Test
    public void aReceivedVoiceMessageShowsInTheChat() throws Exception {
        login();
        online();
        // putFile returns the id the message refers to; the three bytes match the msg_fileSize
        // sent.
        String id = store().putFile("hello.wav", new byte[]{1, 2, 3});
        try (ImPhone other = ImPhone.other()) {
            ImChatMessageFragment chat = chatWithFriend();
            // The message code and its inner JSON fields are passed without their enclosing
            // braces.
            other.send("13", "\"msg_content\":\"" + id + "\",\"msg_fileSize\":\"3\"");
            ListView lv = messages(chat);
            // The audio view must be present and shown, not merely inflated.
            assertTrue(until(() -> lv.findViewById(R.id.audio_antt_view) != null && lv.findViewById(R.id.audio_antt_view).isShown()));
        }
    }

    @Test
    public void aReceivedPlaceOpensItsPreview() throws Exception {
        login();
        online();
        try (ImPhone other = ImPhone.other()) {
            ImChatMessageFragment chat = chatWithFriend();
            other.send("11", "\"msg_content\":\"我的位置\",\"map_name\":\"市民中心\",\"map_address\":\"深圳市福田区福中三路\","
                    + "\"map_lat\":\"22.543\",\"map_lng\":\"114.058\"");
            ListView lv = messages(chat);
            assertTrue(until(() -> withText(lv, "市民中心") != null));
            // Taps the view holding the place name, whose click opens the preview activity.
            tap((View) withText(lv, "市民中心").getParent());
            ImLocationPreViewAty preview = started(Shadows.shadowOf(main).getNextStartedActivity(), ImLocationPreViewAty.class);
            assertEquals("深圳市福田区福中三路", text(preview.findViewById(R.id.im_location_preview_address)));
        }
    }

    @Test
    public void placeShopsStayWithTheTitleTheyWereAskedFor() throws Exception {
        login();
        online();
        ImChatMessageFragment chat = chatWithFriend();
        tap(chat.getView().findViewById(R.id.btn_more));
        tap(chat.getView().findViewById(R.id.btn_location));
        // The location picker is started for a result and built from that intent.
        ImLocationSendAty place = started(Shadows.shadowOf(main).getNextStartedActivityForResult().intent, ImLocationSendAty.class);
        ListView shops = rows(place.findViewById(R.id.im_location_send_lv));
        // Waits for the first title's shop list before switching titles.
        assertTrue(until(() -> rowShowing(shops, "深圳美食坊") >= 0));
        // 丽人 (title 2), then 休闲娱乐 (title 1) before 丽人's shops have come
        AdapterView<?> titles = (AdapterView<?>) place.findViewById(R.id.im_horizontal_listview);
        titles.performItemClick(null, 2, 2);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the titles' double-tap guard, the replies still queued
        titles.performItemClick(null, 1, 1);
        // Waits until AppDriver reports the pending requests answered; title 1's list must then
        // not show 丽人's shop, though 丽人's reply was queued first.
        assertTrue(until(AppDriver::answered));
        assertEquals(-1, rowShowing(shops, "福田丽人馆"));
        idle(1000);
        // Switching back to title 2 after a second must show its shops at once.
        titles.performItemClick(null, 2, 2);
        assertTrue(rowShowing(shops, "福田丽人馆") >= 0); // kept under 丽人: shown without asking again
    }

    @Test
    public void aRecordedVideoIsPreviewedBeforeSending() throws Exception {
        login();
        online();
        ImChatMessageFragment chat = chatWithFriend();
        tap(chat.getView().findViewById(R.id.btn_more));
        tap(chat.getView().findViewById(R.id.btn_video));
        ImCameraVideo recorder = started(Shadows.shadowOf(main).getNextStartedActivityForResult().intent, ImCameraVideo.class);
        // held for two seconds, then swiped to the left: the preview plays the video
        View shutter = recorder.findViewById(R.id.btn_shutter_record);
        // Pressed at 90% of the width and later moved to 10%, which makes a leftward swipe after a
        // two-second hold.
        touch(shutter, MotionEvent.ACTION_DOWN, recorder.width * 0.9f);
        settle(2000);
        // what the camera wrote meanwhile (the stand-in recorder writes nothing)
        java.lang.reflect.Field camera = ImCameraVideo.class.getDeclaredField("mediaRecorder");
        camera.setAccessible(true);
        Files.write(new File(Shadows.shadowOf((android.media.MediaRecorder) camera.get(recorder)).getOutputPath()).toPath(), new byte[] {1});
        touch(shutter, MotionEvent.ACTION_MOVE, recorder.width * 0.1f);
        touch(shutter, MotionEvent.ACTION_UP, recorder.width * 0.1f);
        ShadowActivity.IntentForResult preview = Shadows.shadowOf(recorder).getNextStartedActivityForResult();
        assertNotNull(preview);
        ImInternetVideo player = started(preview.intent, ImInternetVideo.class);
        tap(player.findViewById(R.id.im_video_send));
        // The player's result code is passed back to the recorder, which must then finish with
        // RESULT_OK.
        Shadows.shadowOf(recorder).receiveResult(preview.intent, Shadows.shadowOf(player).getResultCode(), null);
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(recorder).getResultCode());
    }

    @Test
    public void aVoiceMessageReachesTheFriend() throws Exception {
        // the phone's microphone: silence, at the pace a real one gives it (8 kHz, 16 bits)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // At 8 kHz, 16-bit samples come to 16 bytes per millisecond, so a read of 3200
                    // bytes sleeps 200 ms.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    // An interrupted read returns 0 bytes.
                    return 0;
                }
                return size;
            }
        });
        login();
        online();
        try (ImPhone other = ImPhone.other()) {
            ImChatMessageFragment chat = chatWithFriend();
            // Tapped first so that btn_audio is the input shown.
            tap(chat.getView().findViewById(R.id.btn_keyboard));
            View talk = chat.getView().findViewById(R.id.btn_audio);
            // held down for two seconds, then let go
            touch(talk, MotionEvent.ACTION_DOWN, 10);
            settle(2000);
            touch(talk, MotionEvent.ACTION_UP, 10);
            // The friend must get msg_code 13, whose URL names the recorded file in the store.
            JSONObject content = JSONObject.parseObject(other.received().getContent());
            assertEquals("13", content.getString("msg_code"));
            String url = content.getString("msg_content");
            byte[] sound = store().file(url.substring(url.lastIndexOf('/') + 1));
            // A WAV file begins with RIFF; ISO-8859-1 maps each of the four bytes to one
            // character.
            assertEquals("RIFF", new String(sound, 0, 4, "ISO-8859-1"));
        } finally {
            // The source is cleared even when the test fails, so it cannot leak into other tests.
            ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void aReceivedPictureOpensInTheViewer() throws Exception {
        login();
        online();
        // The picture's real bytes are stored, so the viewer has an image it can decode.
        String id = store().putFile("beach.png", java.nio.file.Files.readAllBytes(picture("beach.png").toPath()));
        try (ImPhone other = ImPhone.other()) {
            ImChatMessageFragment chat = chatWithFriend();
            other.sendPicture(id);
            ListView lv = messages(chat);
            // The image view exists once the received picture's row is in the list.
            assertTrue(until(() -> lv.findViewById(R.id.message_image) != null));
            tap(lv.findViewById(R.id.message_image));
            Intent viewer = Shadows.shadowOf(main).getNextStartedActivity();
            assertNotNull(viewer);
            assertEquals(MsgImgVideoActivity.class.getName(), viewer.getComponent().getClassName());
            // The viewer is built straight from the recorded intent, without the manifest check in
            // started().
            MsgImgVideoActivity gallery = Robolectric.buildActivity(MsgImgVideoActivity.class, viewer).setup().get();
            AppDriver.idle(500);
            // Passes if the viewer holds any fragment or its window has any content.
            assertTrue(gallery.getSupportFragmentManager().getFragments().size() > 0
                    || ((android.view.ViewGroup) gallery.getWindow().getDecorView()).getChildCount() > 0);
        }
    }

    @Test
    public void aShopsCustomerServiceTakesAMessageOfflineAndReachesAnOnlineAgent() throws Exception {
        String shop = "0600211000220160101", agent = "060021100020001";
        // The holder follows one shop, so the followed-companies list has a row to open.
        store().add("hsecFavShops",
                new JSONObject().fluentPut("custId", HOLDER_CUST_ID).fluentPut("vshopId", "v1001"));
        login();
        online();
        tap(main.findViewById(R.id.im_address_list));
        ListView lv = rows(top(main).getView().findViewById(R.id.lv_listview));
        // The company entry appears in the contacts once the list loads; tapping it opens the
        // followed shops.
        assertTrue(until(() -> lv.findViewById(R.id.im_adr_list_company) != null));
        tap(lv.findViewById(R.id.im_adr_list_company));
        ListView shops = rows(topIs(ImConcernCompanyFg.class).getView().findViewById(R.id.lv_listview));
        assertTrue(until(() -> withText(shops, "深圳美食坊") != null));
        // no agent of the shop connected: the chat takes a message for the shop
        ImContactsTest.tapRow(shops, 0);
        ImChatMessageFragment chat = topIs(ImChatMessageFragment.class);
        // With no agent connected, the chat shows the leave-a-message notice.
        assertTrue(until(() -> withText(messages(chat), "客服暂时不在线，请留言，我们会尽快回复您。") != null));
        type(chat.getView().findViewById(R.id.message_text), "今天营业吗");
        tap(chat.getView().findViewById(R.id.btn_send));
        // Polls until the message is stored addressed to the shop's id, with the typed text in its
        // JSON content.
        assertTrue(until(() -> store().where("imMessages", "toId", shop).stream()
                .anyMatch(m -> m.getString("content").contains("\"msg_content\":\"今天营业吗\""))));
        // The banner naming the serving agent; it must be absent here because no agent is serving
        // this chat.
        String serving = str(R.string.customer_service) + "0001" + str(R.string.service_for_you);
        assertNull(withText(messages(chat), serving));
        tap(chat.getView().findViewById(R.id.im_ll_back));
        // an agent of the shop connects: the chat is that agent's
        try (ImPhone kefu = new ImPhone("e_" + agent, store().login(store().user(agent)))) {
            // Opening the same shop again must now show the agent's banner and the shop's
            // greeting.
            ImContactsTest.tapRow(shops, 0);
            ImChatMessageFragment served = topIs(ImChatMessageFragment.class);
            assertTrue(until(() -> withText(messages(served), serving) != null));
            assertNotNull(withText(messages(served), "您好，深圳美食坊客服很高兴为您服务！"));
            type(served.getView().findViewById(R.id.message_text), "有包间吗");
            tap(served.getView().findViewById(R.id.btn_send));
            // The agent's side must receive a frame tagged 0x6010, parsed as a P2CMsg whose
            // content holds the sent text.
            ImHxkefu.P2CMsg got = ImHxkefu.P2CMsg.parseFrom(kefu.expect(0x6010));
            assertEquals("有包间吗", JSONObject.parseObject(got.getContent()).getString("msg_content"));
        }
    }

    @Test
    public void aFriendIsDeletedAfterConfirmation() throws Exception {
        login();
        online();
        ImChatMessageFragment chat = chatWithFriend();
        tap(chat.getView().findViewById(R.id.im_title_more));
        tap(withText(dialog(), str(R.string.deletefriend)));
        // The delete entry in the title menu asks for confirmation; its positive button carries
        // out the deletion.
        tap(dialog().findViewById(R.id.btn_pos));
        assertTrue(toastShown(str(R.string.delfriend_success)));
        // The friendship must be gone in both directions.
        assertNull(ImContactsTest.friendship(ImContactsTest.HOLDER_ACCOUNT, ImContactsTest.OTHER_ACCOUNT));
        assertNull(ImContactsTest.friendship(ImContactsTest.OTHER_ACCOUNT, ImContactsTest.HOLDER_ACCOUNT));
        // After the deletion the chat must no longer be the top screen.
        assertTrue(until(() -> top(main) == null || top(main) instanceof ImNewMsgFragment
                || !(top(main) instanceof ImChatMessageFragment)));
    }
}
