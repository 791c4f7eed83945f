/*
 * Incoming bytes are buffered per connection under the "buf" attribute and scanned for each "HX"
 * header, and each complete frame is passed to handle with its command (offset 21) and body length
 * (offset 23); leftover bytes wait for the next read. Apart from the heartbeat (0x1001) and login
 * (0x2001), handle drops every command unless the session is the one recorded in online for its
 * "user" attribute. Handle, push, reset and sessionClosed synchronize on this object, so they
 * share online, kept, sessions, leaving and the seq counter under one lock. Times from now() rise
 * by at least 1 on each call.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.MessageLite;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import im.ImHxbpn;
import im.ImHxcommon.ResultCode;
import im.ImHxconn;
import im.ImHxfriend;
import im.ImHxkefu;
import im.ImHxmessage;

/**
 * Stand-in (not the real service) for the app's IM server, the socket that GyIMService and
 * com.cyderel.hsim talk to: MINA on 127.0.0.1, the same frames (27-byte "HX" header, big-endian,
 * then a protobuf body). It logs users in with the token the HTTP stand-in's Store gave them,
 * answers heartbeats, relays chat messages, friend notices and a shop's customer-service messages
 * between logged-in users, sends the platform's pushes (push), keeps what a user hasn't acknowledged
 * (offline summary and pages), keeps friendships in the Store's table imFriends, and
 * kicks out the older login when the same user logs in again. A shop's agents are its record's
 * kefuIds in hsecShops (users whose custId is the shop's resource number and a 4-digit agent
 * number); agent "m_e_" + id logs in as "e_" + id like a user. A consumer's session goes to a
 * connected agent of the shop; with none connected, the consumer leaves a message (0x6023) for the
 * shop. Every message taken is kept in the Store's table imMessages (checkMsgExist reads it).
 */
public class ImStandIn extends IoHandlerAdapter {

    /** A relayed message, kept until its receiver acknowledges it. */
    private static final class Kept {
        final String category, from, to, msgid;
        final long time;
        final MessageLite msg;

        Kept(String category, String from, String to, String msgid, long time, MessageLite msg) {
            this.category = category;
            this.from = from;
            this.to = to;
            this.msgid = msgid;
            this.time = time;
            this.msg = msg;
        }
    }

    private final Store store;
    private NioSocketAcceptor acceptor;
    private final Map<String, IoSession> online = new HashMap<String, IoSession>();
    private final List<Kept> kept = new ArrayList<Kept>();
    /** Open customer-service sessions by id. */
    private final Map<String, ImHxkefu.P2CSession> sessions = new LinkedHashMap<String, ImHxkefu.P2CSession>();
    /** Sessions for leaving a message while no agent is connected: id -> {consumer, shop's entid}. */
    private final Map<String, String[]> leaving = new HashMap<String, String[]>();
    private long lastTime, seq;

    public ImStandIn(Store store) {
        this.store = store;
    }

    /** Listens on 127.0.0.1 (port 0: any free one); returns the port. */
    public int start(int port) throws Exception {
        acceptor = new NioSocketAcceptor();
        acceptor.setHandler(this);
        acceptor.setReuseAddress(true);
        acceptor.bind(new InetSocketAddress("127.0.0.1", port));
        return ((InetSocketAddress) acceptor.getLocalAddress()).getPort();
    }

    /**
     * Back to the start (StandIns.reset): forgets kept messages, customer-service sessions and every
     * login. Connections stay open (closing them would start the client's reconnects) but count as
     * logged out until they log in again.
     */
    public synchronized void reset() {
        kept.clear();
        sessions.clear();
        leaving.clear();
        for (IoSession s : online.values()) {
            s.removeAttribute("user");
        }
        online.clear();
    }

    public void stop() {
        acceptor.unbind();
        acceptor.dispose(false);
    }

    // ---- frames ----

    @Override
    public void messageReceived(IoSession s, Object message) {
        IoBuffer in = (IoBuffer) message;
        byte[] got = new byte[in.remaining()];
        in.get(got);
        byte[] old = (byte[]) s.getAttribute("buf", new byte[0]);
        ByteBuffer buf = ByteBuffer.allocate(old.length + got.length).put(old).put(got);
        byte[] b = buf.array();
        int at = 0;
        while (true) {
            while (at + 1 < b.length && !(b[at] == 'H' && b[at + 1] == 'X')) {
                at++;
            }
            if (b.length - at < 27) {
                break;
            }
            int cmd = buf.getShort(at + 21) & 0xffff, size = buf.getInt(at + 23);
            if (size < 0) {
                at++;
                continue;
            }
            if (b.length - at < 27 + size) {
                break;
            }
            byte[] body = new byte[size];
            System.arraycopy(b, at + 27, body, 0, size);
            at += 27 + size;
            try {
                handle(s, cmd, body);
            } catch (Exception e) {
                System.err.println("[im stand-in] command 0x" + Integer.toHexString(cmd) + ": " + e);
            }
        }
        byte[] rest = new byte[b.length - at];
        System.arraycopy(b, at, rest, 0, rest.length);
        s.setAttribute("buf", rest);
    }

    private static void send(IoSession s, int cmd, MessageLite body) {
        byte[] bytes = body == null ? new byte[0] : body.toByteArray();
        ByteBuffer b = ByteBuffer.allocate(27 + bytes.length);
        b.put((byte) 'H').put((byte) 'X').put((byte) 4);
        b.position(17);
        b.putInt(512).putShort((short) cmd).putInt(bytes.length).put(bytes);
        s.write(IoBuffer.wrap(b.array()));
    }

    @Override
    public synchronized void sessionClosed(IoSession s) {
        Object user = s.getAttribute("user");
        if (user != null) {
            online.remove(user, s);
        }
    }

    @Override
    public void exceptionCaught(IoSession s, Throwable cause) {
        s.closeNow();
    }

    // ---- commands ----

    /** "m_c_123", "c_123" and (as the client pages) "c_123" with every "m_"/"p_"/"w_" cut: one key. */
    static String key(String id) {
        return id == null ? "" : id.replace("p_", "").replace("w_", "").replace("m_", "");
    }

    private long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    private synchronized void handle(IoSession s, int cmd, byte[] body) throws Exception {
        if (cmd == 0x1001) {
            send(s, 0x1002, null);
            return;
        }
        if (cmd == 0x2001) {
            login(s, ImHxconn.LoginReq.parseFrom(body));
            return;
        }
        String me = (String) s.getAttribute("user");
        if (me == null || online.get(me) != s) {
            return; // not logged in (or kicked out)
        }
        switch (cmd) {
        case 0x2003:
            online.remove(me);
            s.removeAttribute("user");
            send(s, 0x2004, ImHxconn.LogoutAck.newBuilder().setNRet(ResultCode.NO_ERROR).build());
            break;
        case 0x3001: {
            ImHxmessage.ChatMsg m = ImHxmessage.ChatMsg.parseFrom(body);
            long time = now();
            ImHxmessage.ChatMsg out = m.toBuilder().setMsgid("p2p" + (++seq)).setSendtime(time).build();
            send(s, 0x3002, ImHxmessage.ChatMsgRsp.newBuilder().setUserid(m.getFromid()).setCode(ResultCode.NO_ERROR)
                    .setSendtime(time).setGuid(m.getGuid()).build());
            relay("p2p", m.getFromid(), m.getToid(), out.getMsgid(), time, 0x3008, out);
            break;
        }
        case 0x3003:
        case 0x3005: { // ack and read requests (and their replies) have the same fields
            ImHxmessage.ChatMsgAckReq r = ImHxmessage.ChatMsgAckReq.parseFrom(body);
            if (cmd == 0x3003) {
                forget(me, Collections.singletonList(r.getMsgid()));
            }
            send(s, cmd + 1, ImHxmessage.ChatMsgAckRsp.newBuilder().setUserid(r.getUserid()).setCode(ResultCode.NO_ERROR).build());
            break;
        }
        case 0x3009:
            send(s, 0x3010, summary(me));
            break;
        case 0x3011:
        case 0x3023: {
            ImHxmessage.OfflineMsgReq r = ImHxmessage.OfflineMsgReq.parseFrom(body);
            ImHxmessage.OfflineMsgRsp.Builder out = ImHxmessage.OfflineMsgRsp.newBuilder().setUserid(r.getToid())
                    .setCode(ResultCode.NO_ERROR);
            for (Kept k : page(me, cmd == 0x3011 ? "p2p" : "friend", r.getFromid(), r.getCount(), r.getLastupdate())) {
                out.addMsglist((ImHxmessage.ChatMsg) k.msg);
            }
            send(s, cmd + 1, out.build());
            break;
        }
        case 0x3017: {
            ImHxmessage.PfOfflineMsgReq r = ImHxmessage.PfOfflineMsgReq.parseFrom(body);
            ImHxmessage.PfOfflineMsgRsp.Builder out = ImHxmessage.PfOfflineMsgRsp.newBuilder().setUserid(r.getUserid())
                    .setCode(ResultCode.NO_ERROR);
            for (String type : r.getMsgtypelistList()) {
                for (Kept k : page(me, "pf", type, r.getCount() - out.getMsglistCount(), r.getLastupdate())) {
                    out.addMsglist((ImHxmessage.ChatMsg) k.msg);
                }
            }
            send(s, 0x3018, out.build());
            break;
        }
        case 0x5002:
            forget(me, Collections.singletonList(ImHxbpn.pushMsgRsp.parseFrom(body).getMsgid()));
            break;
        case 0x3029: {
            ImHxkefu.P2COfflineMsgReq r = ImHxkefu.P2COfflineMsgReq.parseFrom(body);
            ImHxkefu.P2COfflineMsgRsp.Builder out = ImHxkefu.P2COfflineMsgRsp.newBuilder().setUserid(r.getToid())
                    .setCode(ResultCode.NO_ERROR);
            for (Kept k : page(me, "kefu", r.getFromid(), r.getCount(), r.getLastupdate())) {
                out.addMsglist((ImHxkefu.P2CMsg) k.msg);
            }
            send(s, 0x3030, out.build());
            break;
        }
        case 0x3013: case 0x3015: case 0x3019: case 0x3021: case 0x3025: case 0x3027: case 0x3031: case 0x3033: {
            ImHxmessage.BatchMsgAckReq r = ImHxmessage.BatchMsgAckReq.parseFrom(body);
            if (cmd == 0x3013 || cmd == 0x3019 || cmd == 0x3025 || cmd == 0x3031) {
                forget(me, r.getMsgidlistList());
            }
            // the reply is the next number written in decimal digits (0x3019 -> 0x3020), as the client reads it
            int reply = cmd == 0x3019 ? 0x3020 : cmd + 1;
            send(s, reply, ImHxmessage.BatchMsgAckRsp.newBuilder().setUserid(r.getUserid()).setCode(ResultCode.NO_ERROR).build());
            break;
        }
        case 0x4001: {
            ImHxfriend.AddFriendReq r = ImHxfriend.AddFriendReq.parseFrom(body);
            ResultCode code = key(r.getFriendId()).equals(me) ? ResultCode.ERROR_FRIEND_CANNOT_ADD_YOURSELF
                    : friendship(me, r.getFriendId()) != null ? ResultCode.ERROR_FRIEND_ALREADY_EXIST : ResultCode.NO_ERROR;
            send(s, 0x4002, ImHxfriend.AddFriendRsp.newBuilder().setUserId(r.getUserId()).setFriendId(r.getFriendId())
                    .setResultCode(code).build());
            if (code == ResultCode.NO_ERROR) {
                notice("add", r.getUserId(), r.getFriendId(), r.getContent());
            }
            break;
        }
        case 0x4003: {
            ImHxfriend.VerifyFriendReq r = ImHxfriend.VerifyFriendReq.parseFrom(body);
            if (r.getAgree() == 0) {
                for (String[] p : new String[][]{{me, key(r.getFriendId())}, {key(r.getFriendId()), me}}) {
                    if (friendship(p[0], p[1]) == null) {
                        store.add("imFriends", new JSONObject().fluentPut("userId", p[0]).fluentPut("friendId", p[1])
                                .fluentPut("remark", "").fluentPut("teamId", ""));
                    }
                }
            }
            send(s, 0x4004, ImHxfriend.VerifyFriendRsp.newBuilder().setUserId(r.getUserId()).setFriendId(r.getFriendId())
                    .setResultCode(ResultCode.NO_ERROR).build());
            notice(r.getAgree() == 0 ? "agree" : "refuse", r.getUserId(), r.getFriendId(), r.getContent());
            break;
        }
        case 0x4005: {
            ImHxfriend.DelFriendReq r = ImHxfriend.DelFriendReq.parseFrom(body);
            JSONObject mine = friendship(me, r.getFriendId()), theirs = friendship(r.getFriendId(), me);
            boolean was = mine != null && store.remove("imFriends", mine);
            if (theirs != null) {
                store.remove("imFriends", theirs);
            }
            send(s, 0x4006, ImHxfriend.DelFriendRsp.newBuilder().setUserId(r.getUserId()).setFriendId(r.getFriendId())
                    .setResultCode(was ? ResultCode.NO_ERROR : ResultCode.ERROR_FRIEND_STRANGER).build());
            if (was) {
                notice("del", r.getUserId(), r.getFriendId(), "");
            }
            break;
        }
        case 0x4007: {
            ImHxfriend.ModifyFriendReq r = ImHxfriend.ModifyFriendReq.parseFrom(body);
            JSONObject mine = friendship(me, r.getFriendId());
            if (mine != null) {
                mine.put("remark", r.getFriendRemark());
            }
            send(s, 0x4008, ImHxfriend.ModifyFriendRsp.newBuilder().setUserId(r.getUserId()).setFriendId(r.getFriendId())
                    .setResultCode(mine != null ? ResultCode.NO_ERROR : ResultCode.ERROR_FRIEND_STRANGER)
                    .build());
            break;
        }
        case 0x6001:
            createSession(s, me, ImHxkefu.CreateP2CSessionReq.parseFrom(body));
            break;
        case 0x6003: {
            ImHxkefu.CloseP2CSessionReq r = ImHxkefu.CloseP2CSessionReq.parseFrom(body);
            ImHxkefu.P2CSession open = sessions.get(r.getSession().getSessionid());
            boolean mine = open != null && (key(open.getConsumerid()).equals(me) || key(open.getKefuid()).equals(me));
            ImHxkefu.CloseP2CSessionRsp out = ImHxkefu.CloseP2CSessionRsp.newBuilder().setUserid(r.getUserid())
                    .setGreeting(mine ? "感谢您的咨询，再见！" : "").setResptime(now()).setContent(r.getContent())
                    .setCode(mine ? ResultCode.NO_ERROR : ResultCode.ERROR_P2C_SESSION_NOT_EXIST).build();
            send(s, 0x6004, out);
            if (mine) {
                sessions.remove(open.getSessionid());
                String other = key(open.getConsumerid()).equals(me) ? open.getKefuid() : open.getConsumerid();
                if (online.get(key(other)) != null) {
                    send(online.get(key(other)), 0x6006, out);
                }
            }
            break;
        }
        case 0x6007: {
            ImHxkefu.P2CMsg m = ImHxkefu.P2CMsg.parseFrom(body);
            ImHxkefu.P2CSession open = sessions.get(m.getSessionid());
            boolean ok = open != null && key(m.getFromid()).equals(me)
                    && (key(open.getConsumerid()).equals(me) || key(open.getKefuid()).equals(me));
            long time = now();
            send(s, 0x6008, ImHxkefu.P2CMsgRsp.newBuilder().setUserid(m.getFromid()).setGuid(m.getGuid()).setSendtime(time)
                    .setCode(ok ? ResultCode.NO_ERROR : ResultCode.ERROR_P2C_INVALID_SESSION).build());
            if (ok) {
                String to = key(open.getConsumerid()).equals(me) ? open.getKefuid() : open.getConsumerid();
                ImHxkefu.P2CMsg out = m.toBuilder().setToid(to).setMsgid("kefu" + (++seq)).setSendtime(time).build();
                relay("kefu", m.getFromid(), to, out.getMsgid(), time, 0x6010, out);
            }
            break;
        }
        case 0x6023: {
            ImHxkefu.P2CLeaveMsgReq m = ImHxkefu.P2CLeaveMsgReq.parseFrom(body);
            String[] open = leaving.get(m.getSessionid());
            boolean ok = open != null && open[0].equals(me) && open[1].equals(m.getEntid()) && key(m.getFromid()).equals(me);
            long time = now();
            send(s, 0x6024, ImHxkefu.P2CLeaveMsgRsp.newBuilder().setUserid(m.getFromid()).setGuid(m.getGuid()).setSendtime(time)
                    .setCode(ok ? ResultCode.NO_ERROR : ResultCode.ERROR_P2C_INVALID_SESSION).build());
            if (ok) {
                taken(m.getFromid(), m.getEntid(), "leave" + (++seq), time, m.getContent());
            }
            break;
        }
        case 0x6011:
        case 0x6013: {
            ImHxkefu.P2CMsgAckReq r = ImHxkefu.P2CMsgAckReq.parseFrom(body);
            if (cmd == 0x6011) {
                forget(me, Collections.singletonList(r.getMsgid()));
            }
            send(s, cmd + 1, ImHxkefu.P2CMsgAckRsp.newBuilder().setUserid(r.getUserid()).setCode(ResultCode.NO_ERROR).build());
            break;
        }
        default:
            break;
        }
    }

    private void login(IoSession s, ImHxconn.LoginReq r) {
        String id = r.getSCustID(), me = key(id);
        JSONObject user = store.userByToken(r.getSLoginToken());
        boolean tokenOk = user != null && me.substring(me.indexOf('_') + 1).equals(user.getString("custId"));
        IoSession before = online.get(me);
        ResultCode code = !tokenOk ? ResultCode.ERROR_LOGIN_AUTH
                : before != null && before != s && !r.getBForceLogin() ? ResultCode.ERROR_RELOGIN : ResultCode.NO_ERROR;
        if (code == ResultCode.NO_ERROR) {
            if (before != null && before != s) {
                send(before, 0x2006, ImHxconn.KickoutNotify.newBuilder().setSCustID(id).setNDeviceType(r.getNDeviceType()).build());
                before.removeAttribute("user");
                before.closeOnFlush();
            }
            online.put(me, s);
            s.setAttribute("user", me);
        }
        send(s, 0x2002, ImHxconn.LoginAck.newBuilder().setNRet(code).setScustID(id).build());
    }

    /** Keeps the message for its receiver and hands it over at once when the receiver is logged in. */
    private void relay(String category, String from, String to, String msgid, long time, int cmd, MessageLite msg) {
        kept.add(new Kept(category, from, key(to), msgid, time, msg));
        taken(from, to, msgid, time, msg instanceof ImHxmessage.ChatMsg ? ((ImHxmessage.ChatMsg) msg).getContent()
                : ((ImHxkefu.P2CMsg) msg).getContent());
        IoSession there = online.get(key(to));
        if (there != null) {
            send(there, cmd, msg);
        }
    }

    /** Records a message the server took, as checkMsgExist looks it up. */
    private void taken(String from, String to, String msgid, long time, String content) {
        store.add("imMessages", new JSONObject(true).fluentPut("msgId", msgid).fluentPut("fromId", key(from))
                .fluentPut("toId", key(to)).fluentPut("sendTime", String.valueOf(time)).fluentPut("content", content));
    }

    private void notice(String what, String from, String to, String content) {
        long time = now();
        ImHxmessage.ChatMsg m = ImHxmessage.ChatMsg.newBuilder().setMsgid("friend" + (++seq)).setFromid(from).setToid(to)
                .setSessiontype("friend").setMsgtype(what).setSendtime(time).setContent(content).build();
        relay("friend", from, to, m.getMsgid(), time, 0x3008, m);
    }

    private void forget(String me, List<String> msgids) {
        for (Iterator<Kept> i = kept.iterator(); i.hasNext(); ) {
            Kept k = i.next();
            if (k.to.equals(me) && msgids.contains(k.msgid)) {
                i.remove();
            }
        }
    }

    private ImHxmessage.OfflineMsgSumRsp summary(String me) {
        Map<String, ImHxmessage.OfflineMsgSum.Builder> by = new LinkedHashMap<String, ImHxmessage.OfflineMsgSum.Builder>();
        for (Kept k : kept) {
            if (!k.to.equals(me)) {
                continue;
            }
            ImHxmessage.OfflineMsgSum.Builder b = by.get(k.category + " " + key(k.from));
            if (b == null) {
                b = ImHxmessage.OfflineMsgSum.newBuilder().setCategory(k.category).setFromid(k.from);
                by.put(k.category + " " + key(k.from), b);
            }
            String content = k.msg instanceof ImHxmessage.ChatMsg ? ((ImHxmessage.ChatMsg) k.msg).getContent()
                    : ((ImHxkefu.P2CMsg) k.msg).getContent();
            b.setLastupdate(k.time).setLastcontent(content).setUnreadedcnt(b.getUnreadedcnt() + 1);
        }
        ImHxmessage.OfflineMsgSumRsp.Builder out = ImHxmessage.OfflineMsgSumRsp.newBuilder().setUserid(me)
                .setCode(ResultCode.NO_ERROR);
        for (ImHxmessage.OfflineMsgSum.Builder b : by.values()) {
            out.addSummary(b);
        }
        return out.build();
    }

    /** Up to count kept messages from one sender, sent at lastupdate or before, the newest first. */
    private List<Kept> page(String me, String category, String from, int count, long lastupdate) {
        List<Kept> out = new ArrayList<Kept>();
        for (int i = kept.size() - 1; i >= 0 && out.size() < count; i--) {
            Kept k = kept.get(i);
            if (k.to.equals(me) && k.category.equals(category) && key(k.from).equals(key(from)) && k.time <= lastupdate) {
                out.add(k);
            }
        }
        return out;
    }

    /** a's record in imFriends for b (one record per direction, ids as key() gives them), or null. */
    private JSONObject friendship(String a, String b) {
        for (JSONObject f : store.where("imFriends", "userId", key(a))) {
            if (key(b).equals(f.getString("friendId"))) {
                return f;
            }
        }
        return null;
    }

    /**
     * Stands for the platform: sends a push (0x5001) to toId (e.g. "m_c_" + custId) at once when it is
     * logged in, and keeps it for the offline "pf" summary (the msgtype as its fromid) and pages
     * until acknowledged (0x5002, 0x3019).
     */
    public synchronized void push(String toId, String msgtype, String content) {
        long time = now();
        String msgid = "pf" + (++seq);
        kept.add(new Kept("pf", msgtype, key(toId), msgid, time, ImHxmessage.ChatMsg.newBuilder().setMsgid(msgid)
                .setFromid("pf").setToid(toId).setSessiontype("pf").setMsgtype(msgtype).setContent(content)
                .setSendtime(time).build()));
        IoSession there = online.get(key(toId));
        if (there != null) {
            send(there, 0x5001, ImHxbpn.pushMsgReq.newBuilder().setMsgid(msgid).setFromid("pf").setToid(toId)
                    .setMsgtype(msgtype).setContent(content).build());
        }
    }

    private void createSession(IoSession s, String me, ImHxkefu.CreateP2CSessionReq r) {
        String ent = r.getEntid();
        JSONObject shop = store.find("hsecShops", "custId", ent);
        ImHxkefu.CreateP2CSessionRsp.Builder out = ImHxkefu.CreateP2CSessionRsp.newBuilder().setResptime(now())
                .setContent(r.getContent());
        if (shop == null) {
            send(s, 0x6002, out.setCode(ResultCode.ERROR_P2C_INVALID_ENTID).build());
            return;
        }
        // a connected agent of the shop, the one already serving this consumer first
        String kefuid = null;
        ImHxkefu.P2CSession session = null;
        JSONArray agents = shop.getJSONArray("kefuIds");
        for (int i = 0; agents != null && i < agents.size(); i++) {
            String agent = "m_e_" + agents.getString(i);
            if (online.get(key(agent)) == null) {
                continue;
            }
            kefuid = kefuid == null ? agent : kefuid;
            for (ImHxkefu.P2CSession open : sessions.values()) {
                if (session == null && key(open.getConsumerid()).equals(me) && open.getKefuid().equals(agent)) {
                    session = open;
                    kefuid = agent;
                }
            }
        }
        if (kefuid == null) {
            // no agent connected: a session for leaving a message to the shop (0x6023)
            ImHxkefu.P2CSession leave = ImHxkefu.P2CSession.newBuilder().setConsumerid(r.getConsumerid()).setKefuid(ent)
                    .setSessionid("leave" + (++seq)).build();
            leaving.put(leave.getSessionid(), new String[]{me, ent});
            send(s, 0x6002, out.setCode(ResultCode.ERROR_P2C_KEFU_OFFLINE).setWelcomeword(shop.getOrDefault("kefuOffline", "").toString())
                    .setSession(leave).build());
            return;
        }
        if (session == null) {
            session = ImHxkefu.P2CSession.newBuilder().setConsumerid(r.getConsumerid()).setKefuid(kefuid)
                    .setSessionid("session" + (++seq)).build();
            sessions.put(session.getSessionid(), session);
            send(online.get(key(kefuid)), 0x6026, ImHxkefu.CreateP2CSessionNotify.newBuilder().setUserid(kefuid)
                    .setConsumerid(r.getConsumerid()).setContent(r.getContent()).setSendtime(now())
                    .setSessionid(session.getSessionid()).build());
        }
        send(s, 0x6002, out.setCode(ResultCode.NO_ERROR).setWelcomeword(shop.getOrDefault("kefuWelcome", "").toString())
                .setSession(session).build());
    }
}
