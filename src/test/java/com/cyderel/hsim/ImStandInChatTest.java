package com.cyderel.hsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.cyderel.hsim.entity.Hsim_TextMessageBean;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.ImPhone;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.service.GyIMService;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.login.view.HsxtLoginAndRegisterActivity;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;

import im.ImHxmessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/**
 * Chat over the IM stand-in: the card holder logs in on the login screen, and the app's GyIMService
 * connects to the address the login reply gave; the other user is a second phone, here a plain
 * socket (the app's IM library is one per process).
 */
@RunWith(RobolectricTestRunner.class)
public class ImStandInChatTest {
    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    private static List<String> holderGot() {
        List<String> texts = new ArrayList<>();
        List<IMMessage> list = MessageManager.getInstance(RuntimeEnvironment.getApplication()).getMessageListByFrom(ImPhone.OTHER, 1, 20);
        for (IMMessage m : list == null ? new ArrayList<IMMessage>() : list) {
            texts.add(m.getContent());
        }
        return texts;
    }

    @Test
    public void chatBothWaysGetWhatCameWhileOfflineAndAreKickedOutByASecondLogin() throws Exception {
        ImPhone other = ImPhone.other();
        other.say("你不在的时候发的");

        // the card holder opens the app and logs in
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.write(app, "app_info", "is_first_run", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        HsxtLoginAndRegisterActivity login = Robolectric.buildActivity(HsxtLoginAndRegisterActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etcardnum)).setText("06002110001");
        ((EditText) login.findViewById(R.id.etPwd)).setText("135790");
        login.findViewById(R.id.tvSubmit).performClick();
        Intent[] started = new Intent[1];
        assertTrue(AppDriver.until(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && GyIMService.class.getName().equals(started[0].getComponent().getClassName())));
        MessageManager.clearMessageManager(); // the holder's own message store
        Robolectric.buildService(GyIMService.class, started[0]).create().startCommand(0, 1);

        // what the other user sent while the holder was offline arrives
        assertTrue(AppDriver.until(() -> holderGot().contains("你不在的时候发的")));

        // the holder writes, as the chat screen sends a text
        Hsim_TextMessageBean bean = new Hsim_TextMessageBean();
        bean.setMsgType("00");
        bean.setGuid("" + System.currentTimeMillis());
        bean.setFromUrl(ImPhone.HOLDER);
        bean.setToUrl(ImPhone.OTHER);
        bean.setMsgContent("收到了");
        assertTrue(protobufCenterManager.CommonSendMessage(bean, Utils.buildJson(bean)));
        ImHxmessage.ChatMsg got = other.received();
        assertEquals(ImPhone.HOLDER, got.getFromid());
        assertTrue(got.getContent().contains("\"msg_content\":\"收到了\""));

        // and gets the other's answer at once
        other.say("好的");
        assertTrue(AppDriver.until(() -> holderGot().contains("好的")));

        // the holder's account logs in on another phone: this one is kicked out and logged out
        User user = (User) Utils.getObjectFromPreferences();
        assertNotNull(user);
        ImPhone second = new ImPhone("c_" + user.getCustId(), user.getToken());
        assertTrue(AppDriver.until(() -> Utils.getObjectFromPreferences() == null));
        assertFalse(protobufCenterManager.getInstance().isConnect());
        second.close();
        other.close();
        // the holder's message store outlives this test (its DBManager is static): leave no chat behind
        MessageManager.getInstance(app).delChatHisWithSb(ImPhone.OTHER);
    }
}
