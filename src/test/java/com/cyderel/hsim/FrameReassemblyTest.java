/*
 * Checks how the receiver rebuilds frames from a byte stream: each frame is a header from
 * PakeageHeadHelper followed by a protobuf body, and the stream is fed to DataAnalysisHelper in
 * arbitrary chunks. A dynamic proxy registered as the singleton receive handler's listener records
 * each callback it gets. feed cuts the byte array at the given offsets, passes each piece to
 * analysis, then runs the main looper. The assertions expect whole frames in their original order,
 * no callback for the heartbeat, and junk bytes or a header with a bad size dropped.
 */
package com.cyderel.hsim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyderel.hsim.callback.IReceiveCmdListener;
import com.cyderel.hsim.socket.entity.ProtobufRspBean;
import com.cyderel.hsim.socket.entity.protoBean_ChatMsgRsp;
import com.cyderel.hsim.socket.util.ByteUtils;
import com.cyderel.hsim.socket.util.PakeageHeadHelper;
import com.cyderel.hsim.utils.DataAnalysisHelper;

import im.ImHxcommon.ResultCode;
import im.ImHxconn;
import im.ImHxmessage;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The receive side's frame rules: frames split or joined by the stream, and bytes that are no frame. */
@RunWith(RobolectricTestRunner.class)
public class FrameReassemblyTest {
    private final List<String> heard = new ArrayList<>();
    private final DataAnalysisHelper helper = new DataAnalysisHelper();

    private static final byte[] LOGIN = frame(0x2002,
            ImHxconn.LoginAck.newBuilder().setNRet(ResultCode.NO_ERROR).setScustID("c_1").build().toByteArray());
    private static final byte[] HEARTBEAT = frame(0x1002, new byte[0]);
    private static final byte[] CHAT = frame(0x3008, ImHxmessage.ChatMsg.newBuilder().setMsgid("9").setFromid("m_c_2")
            .setToid("m_c_1").setSessiontype("p2p").setContent("{\"msg_content\":\"你好\"}").build().toByteArray());

    /**
     * Builds a wire frame: the header carries the command and the body's length, and the body
     * follows it directly.
     */
    static byte[] frame(int cmd, byte[] body) {
        return ByteUtils.arraycat(PakeageHeadHelper.buildHeader(null, cmd, body.length), body);
    }

    @Before
    public void listen() {
        protobufReceHandler.getInstance().setOnReceiveCmdListener((IReceiveCmdListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IReceiveCmdListener.class}, (proxy, method, args) -> {
                    Object bean = args[0];
                    // Records the callback name plus the user id for a response bean, or the
                    // content for a chat bean, so one string list holds both the order and the
                    // payload.
                    heard.add(method.getName() + " " + (bean instanceof ProtobufRspBean ? ((ProtobufRspBean) bean).getUseid()
                            : bean instanceof protoBean_ChatMsgRsp ? ((protoBean_ChatMsgRsp) bean).getContent() : ""));
                    return null;
                }));
    }

    private void feed(byte[] all, int... cuts) {
        int from = 0;
        for (int cut : cuts) {
            // Each chunk runs from the previous cut up to this one; for example, cuts 10 and 40
            // give the pieces [0,10) and [10,40), and the last piece runs to the end.
            helper.analysis(Arrays.copyOfRange(all, from, cut));
            from = cut;
        }
        helper.analysis(Arrays.copyOfRange(all, from, all.length));
        // Runs whatever is queued on the main looper before the test reads heard.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void framesSplitInsideHeaderAndBodyAndJoinedComeOutWholeInOrder() {
        byte[] all = ByteUtils.arraycat(ByteUtils.arraycat(LOGIN, HEARTBEAT), CHAT);
        // The first cut falls inside the login frame's header. The second falls 30 bytes into the
        // chat frame.
        feed(all, 10, LOGIN.length + HEARTBEAT.length + 30);
        assertEquals(Arrays.asList("onLoginAck c_1", "onMsgForward {\"msg_content\":\"你好\"}"), heard);
    }

    @Test
    public void bytesBeforeAHeaderAndAFalseHeaderAreSkipped() {
        byte[] falseHead = new byte[27];
        falseHead[0] = 'H';
        falseHead[1] = 'X';
        // These four bytes form the size field, and all 0xff reads as -1 when taken as a signed
        // int.
        Arrays.fill(falseHead, 23, 27, (byte) 0xff); // size -1
        // A stray 'X' and 'H' that don't form the 'H','X' start come before the false header.
        byte[] garbage = ByteUtils.arraycat(new byte[]{1, 'X', 'H', 7}, falseHead);
        // A lone 'H' followed by 0 comes before the login frame. It looks like the start of a
        // header but isn't one.
        byte[] all = ByteUtils.arraycat(ByteUtils.arraycat(garbage, CHAT), ByteUtils.arraycat(new byte[]{'H', 0}, LOGIN));
        // the first cut leaves the chat frame's 'H' alone at the end of a chunk
        feed(all, garbage.length + 1, all.length - LOGIN.length - 1);
        assertEquals(Arrays.asList("onMsgForward {\"msg_content\":\"你好\"}", "onLoginAck c_1"), heard);
    }
}
