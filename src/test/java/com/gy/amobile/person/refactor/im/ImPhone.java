package com.gy.amobile.person.refactor.im;

import static org.junit.Assert.assertEquals;

import com.cyderel.hsim.socket.entity.SDataHeader;
import com.cyderel.hsim.socket.util.ByteUtils;
import com.cyderel.hsim.socket.util.PakeageHeadHelper;
import com.google.protobuf.MessageLite;

import im.ImHxcommon.ResultCode;
import im.ImHxconn;
import im.ImHxmessage;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

import standin.StandIns;
import standin.Store;

/** Another user's phone on the IM stand-in: a plain socket speaking the app's frames. */
final class ImPhone implements Closeable {
    static final String OTHER_CUST_ID = "9100000000220160101";
    static final String OTHER = "m_nc_" + OTHER_CUST_ID;
    static final String HOLDER = "m_c_" + ImApp.HOLDER_CUST_ID;

    private final Socket socket;
    private final DataInputStream in;

    /** The seeded no-card user, logged in on the IM stand-in. */
    static ImPhone other() throws Exception {
        Store store = StandIns.start().store();
        return new ImPhone("nc_" + OTHER_CUST_ID, store.login(store.user(OTHER_CUST_ID)));
    }

    ImPhone(String loginId, String token) throws Exception {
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

    /** The body of the next frame of this command (others are skipped). */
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

    /** Sends the card holder a text, as the app's chat screen does. */
    void say(String text) throws Exception {
        send(0x3001, ImHxmessage.ChatMsg.newBuilder().setFromid(OTHER).setToid(HOLDER).setSessiontype("p2p")
                .setMsgtype("nc2c").setGuid("" + System.nanoTime()).setContenttype("00")
                .setContent("{\"msg_content\":\"" + text + "\",\"msg_code\":\"00\",\"msg_type\":\"2\",\"sub_msg_code\":\"10101\","
                        + "\"msg_note\":\"消费者乙\"}")
                .build());
        assertEquals(ResultCode.NO_ERROR, ImHxmessage.ChatMsgRsp.parseFrom(expect(0x3002)).getCode());
    }

    /** The next chat message the holder sends this phone. */
    ImHxmessage.ChatMsg received() throws Exception {
        return ImHxmessage.ChatMsg.parseFrom(expect(0x3008));
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
