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
import com.cyderel.hsim.socket.entity.SDataHeader;
import com.cyderel.hsim.socket.util.ByteUtils;
import com.cyderel.hsim.socket.util.PakeageHeadHelper;
import com.google.protobuf.MessageLite;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.service.GyIMService;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.login.view.HsxtLoginAndRegisterActivity;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;

import im.ImHxcommon.ResultCode;
import im.ImHxconn;
import im.ImHxmessage;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;
import standin.Store;

/**
 * Chat over the IM stand-in: the card holder logs in on the login screen, and the app's GyIMService
 * connects to the address the login reply gave; the other user is a second phone, here a plain
 * socket (the app's IM library is one per process).
 */
@RunWith(RobolectricTestRunner.class)
public class ImStandInChatTest {
    private static final String HOLDER = "m_c_0600211000120160101", OTHER = "m_nc_9100000000220160101";

    /** The other phone: frames built and read with the library's header code. */
    static final class Phone implements Closeable {
        final Socket socket;
        final DataInputStream in;

        Phone(String loginId, String token) throws Exception {
            String[] at = StandIns.start().imAddress().split(":");
            socket = new Socket(at[0], Integer.parseInt(at[1]));
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            send(0x2001, ImHxconn.LoginReq.newBuilder().setSCustID(loginId).setSLoginToken(token).setBForceLogin(true).build());
            assertEquals(ResultCode.NO_ERROR, ImHxconn.LoginAck.parseFrom(expect(0x2002)).getNRet());
        }

        void send(int cmd, MessageLite body) throws Exception {
            byte[] b = body.toByteArray();
            socket.getOutputStream().write(ByteUtils.arraycat(PakeageHeadHelper.buildHeader(null, cmd, b.length), b));
        }

        byte[] expect(int cmd) throws Exception {
            while (true) {
                byte[] head = new byte[27];
                in.readFully(head);
                SDataHeader h = PakeageHeadHelper.readHead(head);
                byte[] body = new byte[h.getSize()];
                in.readFully(body);
                if (h.getCmd() == cmd) {
                    return body;
                }
            }
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }

        void say(String text) throws Exception {
            send(0x3001, ImHxmessage.ChatMsg.newBuilder().setFromid(OTHER).setToid(HOLDER).setSessiontype("p2p")
                    .setMsgtype("nc2c").setGuid("" + System.nanoTime()).setContenttype("00")
                    .setContent("{\"msg_content\":\"" + text + "\",\"msg_code\":\"00\",\"msg_type\":\"2\",\"sub_msg_code\":\"10101\"}")
                    .build());
            assertEquals(ResultCode.NO_ERROR, ImHxmessage.ChatMsgRsp.parseFrom(expect(0x3002)).getCode());
        }
    }

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    private static List<String> holderGot() {
        List<String> texts = new ArrayList<>();
        List<IMMessage> list = MessageManager.getInstance(RuntimeEnvironment.getApplication()).getMessageListByFrom(OTHER, 1, 20);
        for (IMMessage m : list == null ? new ArrayList<IMMessage>() : list) {
            texts.add(m.getContent());
        }
        return texts;
    }

    @Test
    public void chatBothWaysGetWhatCameWhileOfflineAndAreKickedOutByASecondLogin() throws Exception {
        Store store = StandIns.start().store();
        Phone other = new Phone("nc_9100000000220160101", store.login(store.user("9100000000220160101")));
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
        assertTrue(StandIns.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && GyIMService.class.getName().equals(started[0].getComponent().getClassName()), 10000));
        MessageManager.clearMessageManager(); // the holder's own message store
        Robolectric.buildService(GyIMService.class, started[0]).create().startCommand(0, 1);

        // what the other user sent while the holder was offline arrives
        assertTrue(StandIns.idleUntil(() -> holderGot().contains("你不在的时候发的"), 10000));

        // the holder writes, as the chat screen sends a text
        Hsim_TextMessageBean bean = new Hsim_TextMessageBean();
        bean.setMsgType("00");
        bean.setGuid("" + System.currentTimeMillis());
        bean.setFromUrl(HOLDER);
        bean.setToUrl(OTHER);
        bean.setMsgContent("收到了");
        assertTrue(protobufCenterManager.CommonSendMessage(bean, Utils.buildJson(bean)));
        ImHxmessage.ChatMsg got = ImHxmessage.ChatMsg.parseFrom(other.expect(0x3008));
        assertEquals(HOLDER, got.getFromid());
        assertTrue(got.getContent().contains("\"msg_content\":\"收到了\""));

        // and gets the other's answer at once
        other.say("好的");
        assertTrue(StandIns.idleUntil(() -> holderGot().contains("好的"), 10000));

        // the holder's account logs in on another phone: this one is kicked out and logged out
        User user = (User) Utils.getObjectFromPreferences();
        assertNotNull(user);
        Phone second = new Phone("c_0600211000120160101", user.getToken());
        assertTrue(StandIns.idleUntil(() -> Utils.getObjectFromPreferences() == null, 10000));
        assertFalse(protobufCenterManager.getInstance().isConnect());
        second.close();
        other.close();
        // the holder's message store outlives this test (its DBManager is static): leave no chat behind
        MessageManager.getInstance(app).delChatHisWithSb(OTHER);
    }
}
