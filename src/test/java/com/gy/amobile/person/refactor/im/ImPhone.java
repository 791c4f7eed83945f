package com.gy.amobile.person.refactor.im;

import static org.junit.Assert.assertEquals;

import com.cyderel.hsim.socket.entity.SDataHeader;
import com.cyderel.hsim.socket.util.ByteUtils;
import com.cyderel.hsim.socket.util.PakeageHeadHelper;
import com.google.protobuf.MessageLite;

import im.ImHxcommon.ResultCode;
import im.ImHxconn;
import im.ImHxfriend;
import im.ImHxmessage;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

import standin.StandIns;
import standin.Store;

/** Another user's phone on the IM stand-in: a plain socket speaking the app's frames. */
public final class ImPhone implements Closeable {
    public static final String OTHER_CUST_ID = "9100000000220160101";
    public static final String OTHER = "m_nc_" + OTHER_CUST_ID;
    public static final String HOLDER = "m_c_" + com.gy.amobile.person.AppDriver.HOLDER_CUST_ID;

    private final Socket socket;
    private final DataInputStream in;

    /** The seeded no-card user, logged in on the IM stand-in. */
    public static ImPhone other() throws Exception {
        Store store = StandIns.start().store();
        return new ImPhone("nc_" + OTHER_CUST_ID, store.login(store.user(OTHER_CUST_ID)));
    }

    private final String loginId;

    public ImPhone(String loginId, String token) throws Exception {
        this.loginId = loginId;
        String[] at = StandIns.start().imAddress().split(":");
        socket = new Socket(at[0], Integer.parseInt(at[1]));
        socket.setSoTimeout(10000);
        in = new DataInputStream(socket.getInputStream());
        send(0x2001, ImHxconn.LoginReq.newBuilder().setSCustID(loginId).setSLoginToken(token).setBForceLogin(true).build());
        assertEquals(ResultCode.NO_ERROR, ImHxconn.LoginAck.parseFrom(expect(0x2002)).getNRet());
        socket.setSoTimeout(0);
        reader = new Thread(() -> {
            try {
                while (true) {
                    frames.add(read());
                }
            } catch (IOException e) {
                // closed
            }
        }, "ImPhone " + loginId);
        reader.setDaemon(true);
        reader.start();
    }

    void send(int cmd, MessageLite body) throws Exception {
        byte[] b = body.toByteArray();
        socket.getOutputStream().write(ByteUtils.arraycat(PakeageHeadHelper.buildHeader(null, cmd, b.length), b));
    }

    /** The next frame off the socket: its command and body. */
    private Object[] read() throws IOException {
        byte[] head = new byte[27];
        in.readFully(head);
        SDataHeader h = PakeageHeadHelper.readHead(head);
        byte[] body = new byte[h.getSize()];
        in.readFully(body);
        return new Object[]{h.getCmd(), body};
    }

    /** Frames read by the reader thread (after the login). */
    private final java.util.concurrent.LinkedBlockingQueue<Object[]> frames = new java.util.concurrent.LinkedBlockingQueue<Object[]>();
    private Thread reader;

    /**
     * The body of the next frame of this command (others are skipped); waits up to 10 s while the
     * app's main looper runs (the app sends from its handlers).
     */
    byte[] expect(int cmd) throws Exception {
        if (reader == null) {
            while (true) {
                Object[] f = read();
                if (((Number) f[0]).intValue() == cmd) {
                    return (byte[]) f[1];
                }
            }
        }
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Object[] f = frames.poll();
            if (f == null) {
                com.gy.amobile.person.AppDriver.settle(20);
            } else if (((Number) f[0]).intValue() == cmd) {
                return (byte[]) f[1];
            }
        }
        throw new java.net.SocketTimeoutException("no frame 0x" + Integer.toHexString(cmd));
    }

    static final String THIRD_CUST_ID = "0600211000220160101";

    /** The third seeded user (a card holder who is no one's friend yet), logged in on the IM stand-in. */
    static ImPhone third() throws Exception {
        Store store = StandIns.start().store();
        return new ImPhone("c_" + THIRD_CUST_ID, store.login(store.user(THIRD_CUST_ID)));
    }

    private String me() {
        return "m_" + loginId;
    }

    /** Asks the card holder for friendship, as the app's verification screen does. */
    void askHolder(String note) throws Exception {
        send(0x4001, ImHxfriend.AddFriendReq.newBuilder().setUserId(me()).setFriendId(HOLDER)
                .setContent("{\"msg_icon\":\"\",\"msg_note\":\"" + note + "\",\"reqInfo\":\"我是" + note + "\"}")
                .setVerify("我是" + note).build());
        assertEquals(ResultCode.NO_ERROR, ImHxfriend.AddFriendRsp.parseFrom(expect(0x4002)).getResultCode());
    }

    /** The next friend notice (request, agreement, …) the stand-in hands this phone. */
    ImHxmessage.ChatMsg friendNotice() throws Exception {
        while (true) {
            ImHxmessage.ChatMsg m = ImHxmessage.ChatMsg.parseFrom(expect(0x3008));
            if ("friend".equals(m.getSessiontype())) {
                return m;
            }
        }
    }

    /** Sends the card holder a text, as the app's chat screen does. */
    public void say(String text) throws Exception {
        send(0x3001, ImHxmessage.ChatMsg.newBuilder().setFromid(OTHER).setToid(HOLDER).setSessiontype("p2p")
                .setMsgtype("nc2c").setGuid("" + System.nanoTime()).setContenttype("00")
                .setContent("{\"msg_content\":\"" + text + "\",\"msg_code\":\"00\",\"msg_type\":\"2\",\"sub_msg_code\":\"10101\","
                        + "\"msg_note\":\"消费者乙\"}")
                .build());
        assertEquals(ResultCode.NO_ERROR, ImHxmessage.ChatMsgRsp.parseFrom(expect(0x3002)).getCode());
    }

    /** Sends the card holder a picture (the stand-in's file id, as the upload gives it). */
    void sendPicture(String fileId) throws Exception {
        send("10", "\"msg_content\":\"" + fileId + "\",\"msg_imageNailsUrl\":\"" + fileId + "\"");
    }

    /** Sends the card holder a message of this code, its content's own fields given (JSON members), as the app's chat screen does. */
    void send(String code, String fields) throws Exception {
        send(0x3001, ImHxmessage.ChatMsg.newBuilder().setFromid(OTHER).setToid(HOLDER).setSessiontype("p2p")
                .setMsgtype("nc2c").setGuid("" + System.nanoTime()).setContenttype(code)
                .setContent("{" + fields + ",\"msg_code\":\"" + code + "\","
                        + "\"msg_type\":\"2\",\"sub_msg_code\":\"10101\",\"msg_note\":\"消费者乙\"}")
                .build());
        assertEquals(ResultCode.NO_ERROR, ImHxmessage.ChatMsgRsp.parseFrom(expect(0x3002)).getCode());
    }

    /** The next chat message the holder sends this phone. */
    public ImHxmessage.ChatMsg received() throws Exception {
        return ImHxmessage.ChatMsg.parseFrom(expect(0x3008));
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
