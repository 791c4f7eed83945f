/*
 * Builds protobuf requests for an IM server, frames each behind a packet header and writes it to
 * the Mina socket manager, while forwarding that manager's connection events to listeners
 * registered here. Most static methods follow the same path: fill a generated builder, call
 * toByteArray, pass a command code and the body length to PakeageHeadHelper.buildHeader, join
 * header and body with ByteUtils.arraycat, and return the boolean from
 * SocketMinaThreadManager.sendMsg. init hands the server address and protobufReceHandler's receive
 * handler to that same socket manager, which every send method writes through. The constructor
 * wires socket callbacks to listener fields that the setters fill, so events reach a listener only
 * once an instance exists and a listener is set. The instance also stores heartbeat,
 * connection-state and analysis thread references for other code to fetch.
 */
package com.cyderel.hsim;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.cyderel.hsim.entity.Hsim_MessageBean;
import com.cyderel.hsim.entity.Hsim_SessionCloseBean;
import com.cyderel.hsim.entity.Hsim_SessionCreateBean;
import com.cyderel.hsim.entity.Hsim_SessionTranBean;
import com.cyderel.hsim.socket.ConnectStateThread;
import com.cyderel.hsim.socket.HeartBeatThread;
import com.cyderel.hsim.socket.mina.SocketMinaThreadManager;
import com.cyderel.hsim.socket.util.ByteUtils;
import com.cyderel.hsim.socket.util.PakeageHeadHelper;
import com.cyderel.hsim.utils.DataAnaysisThread;

import im.ImHxbpn;
import im.ImHxconn;
import im.ImHxfriend;
import im.ImHxkefu;
import im.ImHxmessage;

import java.util.List;

public class protobufCenterManager {
	/**
	 * Static, unlike the other listener fields, so setOnSocketReconn can set it without an
	 * instance; the reconnect callback reads it when the event fires, so a listener set after
	 * construction still receives reconnects.
	 */
	private static ISocketReConnListener iSocketReConnListener;
	/**
	 * Read by the constructor's connect callback at the moment the socket reports success; while
	 * null the event is dropped silently.
	 */
	private ISocketConnSuccessListener iSocketConnSuccessListener;
	private ISocketConnStateChangeListener iSocketConnStateChangeListener;
	private ISocketConnErrorChangeListener iSocketConnErrorChangeListener;
	/**
	 * Public, so other code can read or set it directly as well as through setOnSocketBreak.
	 */
	public ISocketBreakListener iSocketBreakListener;

	/**
	 * Lazily created by getInstance; creating it is also what registers the socket callbacks in
	 * the constructor.
	 */
	private static protobufCenterManager s_protoManager = null;

	private static int packageLength = 0; // 解析包长度

	/**
	 * Registers four anonymous callbacks on the SocketMinaThreadManager singleton; each reads its
	 * listener field when the event arrives, not when it is registered, so listeners may be set or
	 * replaced at any later time.
	 */
	public protobufCenterManager() {
		SocketMinaThreadManager.getInstance().setOnConn(new SocketMinaThreadManager.IConnSuccessListener() {
			@Override
			public void OnConn() {
				if (iSocketConnSuccessListener != null) {
					iSocketConnSuccessListener.OnSocketConnSuccess();
				}
			}
		});

		SocketMinaThreadManager.getInstance().setOnSessionReconn(new SocketMinaThreadManager.IsessionReConnListener() {
			@Override
			public void OnSessionReconn() {
				if (iSocketReConnListener != null) {
					iSocketReConnListener.OnSocketReconn();
				}
			}
		});

		SocketMinaThreadManager.getInstance().setOnStateChange(new SocketMinaThreadManager.IConnStateChangeListener() {
			@Override
			public void OnStateChange(SocketMinaThreadManager.State state) {
				// Only the state-change path logs when no listener is set; the connect, reconnect
				// and error paths skip silently.
				if (iSocketConnStateChangeListener != null)
					iSocketConnStateChangeListener.OnSocketConnStateChange(state);
				else
					Log.d("im-hs"," iSocketConnStateChangeListener is null");
			}
		});

		SocketMinaThreadManager.getInstance().setOnErrorChange(new SocketMinaThreadManager.IConnErrorChangeListener() {
			@Override
			public void OnErrorChange(SocketMinaThreadManager.Error error) {
				if (iSocketConnErrorChangeListener != null) {
					iSocketConnErrorChangeListener.OnSocketConnErrorChange(error);
				}

			}
		});

	}

	/**
	 * Fired through the constructor's connect callback each time the socket manager reports a
	 * successful connection.
	 */
	public interface ISocketConnSuccessListener {
		void OnSocketConnSuccess();
	}

	public interface ISocketConnStateChangeListener {
		void OnSocketConnStateChange(SocketMinaThreadManager.State state);
	}

	public interface ISocketConnErrorChangeListener {
		void OnSocketConnErrorChange(SocketMinaThreadManager.Error error);
	}

	public interface ISocketBreakListener {
		void OnSocketBreak();
	}

	public interface ISocketReConnListener {
		void OnSocketReconn();
	}

	/**
	 * First call constructs the instance and thereby hooks the socket callbacks; later calls
	 * return the same object.
	 */
	public static protobufCenterManager getInstance() {
		if (s_protoManager == null) {
			s_protoManager = new protobufCenterManager();
		}
		return s_protoManager;
	}

	/**
	 * Connection status comes straight from the socket manager; this class keeps no connected flag
	 * of its own.
	 */
	public boolean isConnect() {
		return SocketMinaThreadManager.getInstance().isConnect();
	}

	/**
	 * Passes ip and port along with the receive handler owned by protobufReceHandler's singleton,
	 * so incoming packets are decoded there; any exception from initClientMina propagates to the
	 * caller.
	 */
	public static void init(String ip, int port) throws Exception {
		SocketMinaThreadManager.getInstance().initClientMina(ip, port, protobufReceHandler.getInstance().mRevHandler);
	}

	/*
	 * 心跳
	 */
	public static boolean heartBeat() {
		// Returns false unless sendMsg reports success.
		boolean res = false;
		byte[] outbytes;
		// A heartbeat carries no protobuf body: the header is built with body length 0 and command
		// 0x1001, and that header alone is the whole packet.
		byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x1001, 0);

		// 心跳包只有包头
		outbytes = headerbytes;
		// 发送至数据中心
		res = SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		return res;
	}

	/*
	 * IM登陆
	 */
	public static boolean login(String kefuid, String tocken, String entid, int devicetype, String mac)
			throws Exception {
		// Any exception while building or sending, such as the NullPointerException a generated
		// protobuf setter throws for a null String, is caught below, so the method then returns
		// false.
		boolean res = false;

		byte[] outbytes;
		ImHxconn.LoginReq loginreq;
		try {
			Log.d("im-hs"," login req    inside");

			// devicetype fills both the channel-type and device-type fields; BForceLogin is true
			// here, which is the one flag value that separates this request from relogin besides
			// the MAC.
			loginreq = ImHxconn.LoginReq.newBuilder().setSCustID(kefuid).setSLoginToken(tocken).setNChannelType(devicetype)
					.setSEntResNo(entid).setBForceLogin(true)// 是否强制将原设备踢下线
					.setNDeviceType(devicetype)
					.setSMac(mac).build();
			// The body is serialized first because the header must carry its exact byte length; a
			// receiver reading header then body relies on that length to find where the packet
			// ends.
			byte[] loginreqbytes = loginreq.toByteArray();// 得到对应的二进制
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x2001, loginreqbytes.length);
			// Header bytes go first, then the body, forming one contiguous packet for a single
			// sendMsg call.
			outbytes = ByteUtils.arraycat(headerbytes, loginreqbytes);

			// 发送至数据中心
			res = SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception e) {
			Log.d("im-hs"," login req    error" + e.toString());
		}

		return res;
	}

	/*
	 * IM 重登陆
	 */
	public static boolean relogin(String kefuid, String tocken, String entid, int devicetype, String mac)
			throws Exception {
		// Same packet shape and command code 0x2001 as login, so the server can tell the two apart
		// only by the fields inside the LoginReq.
		boolean res = false;

		byte[] outbytes;
		ImHxconn.LoginReq loginreq;
		try {
			Log.d("im-hs"," login req    inside");

			// Builds the request with BForceLogin false and leaves SMac unset; mac is accepted as
			// a parameter but not written into the message.
			loginreq = ImHxconn.LoginReq.newBuilder().setSCustID(kefuid).setSLoginToken(tocken).setNChannelType(devicetype)
					.setSEntResNo(entid)
					.setBForceLogin(false)// 是否强制将原设备踢下线
					.setNDeviceType(devicetype)
					.build();

			byte[] loginreqbytes = loginreq.toByteArray();// 得到对应的二进制
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x2001, loginreqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, loginreqbytes);

			// 发送至数据中心
			res = SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception e) {
			Log.d("im-hs"," login req    error" + e.toString());
		}

		return res;
	}

	/*
	 * 推送网关鉴权
	 */
	public static boolean testbpn(String ip, String port) {
		// Returns false if building or sending fails; the catch logs under the same text as login.
		boolean res = false;

		byte[] outbytes;
		// pushAuthReq
		try {
			ImHxbpn.pushAuthReq authreq;
			// ip and port are both strings in this message, so the port is sent as text rather
			// than a number.
			authreq = ImHxbpn.pushAuthReq.newBuilder().setIp(ip) // 推送网关地址按实际填写
					.setPort(port) // 是 推送网关端口号
					.build();

			byte[] authreqbytes = authreq.toByteArray();// 得到对应的二进制
			// Uses command 0x5003 with the serialized pushAuthReq as body.
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x5003, authreqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, authreqbytes);

			// 发送至数据中心
			res = SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception e) {
			Log.d("im-hs"," login req    error" + e.toString());
		}

		return res;
	}

	/*
	 * 登出
	 */
	public static boolean logout(String kefuid, int devicetype) {
		// No try block here, so an exception from the builder or from sendMsg reaches the caller
		// instead of turning into false as in login.
		boolean res = false;

		byte[] outbytes;
		// Logout identifies the session only by customer id and device type; no token is sent.
		ImHxconn.LogoutReq logoutreq = ImHxconn.LogoutReq.newBuilder().setSCustID(kefuid).setNDeviceType(devicetype).build();
		byte[] logoutreqbytes = logoutreq.toByteArray();
		byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x2003, logoutreqbytes.length);
		outbytes = ByteUtils.arraycat(headerbytes, logoutreqbytes);

		// 发送至数据中心
		res = SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		return res;
	}

	/*
	 * 推送确认reponse
	 */

	public static boolean rspPushPlatform(String toid, String msgid, String ack, String read) throws Exception {
		// Acknowledges a push message back to the server: toid, msgid, ack and read are all copied
		// as strings into pushMsgRsp and sent with command 0x5002.
		boolean res = false;
		byte[] outbytes;
		try {
			ImHxbpn.pushMsgRsp req;
			req = ImHxbpn.pushMsgRsp.newBuilder().setToid(toid)
					.setMsgid(msgid)
					.setAck(ack)
					.setRead(read)
					.build();

			byte[] body = req.toByteArray();// 得到对应的二进制
			byte[] header = PakeageHeadHelper.buildHeader(null, (short) 0x5002, body.length);
			outbytes = ByteUtils.arraycat(header, body);

			// 发送至数据中心
			res = SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception e) {
			Log.d("HSLoger-center", "rspPushPlatform error" + e.toString());
		}

		return res;
	}

	/*
	 * 加好友
	 */

	public static boolean addfriend(String userid, String friendid, String content, String tip) throws Exception {
		// Builds AddFriendReq with the tip argument going into the verify field and content into
		// content, then sends it with command 0x4001.
		boolean res = false;
		byte[] outbytes;
		try {
			ImHxfriend.AddFriendReq addfreq;
			addfreq = ImHxfriend.AddFriendReq.newBuilder().setUserId(userid)
					.setFriendId(friendid)
					.setContent(content)
					.setVerify(tip)
					.build();

			byte[] addfreqbytes = addfreq.toByteArray();// 得到对应的二进制
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x4001, addfreqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, addfreqbytes);

			// 发送至数据中心
			res = SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception e) {
			Log.d("HSLoger-center", "addfriend error" + e.toString());
		}

		return res;
	}

	/*
	 * 同意加好友
	 */
	public static boolean verifyfriend(String userid, String friendid, int isagree, String remark) throws Exception {
		// isagree is passed through as an int without range checks, and remark is stored in the
		// request's content field, not a remark field.
		boolean res = false;
		byte[] outbytes;
		try {
			ImHxfriend.VerifyFriendReq verifyfreq;
			verifyfreq = ImHxfriend.VerifyFriendReq.newBuilder().setUserId(userid)
					.setFriendId(friendid)
					.setAgree(isagree)
					.setContent(remark)
					.build();

			byte[] verifyreqbytes = verifyfreq.toByteArray();// 得到对应的二进制
			// Command 0x4003; the same header-plus-body framing as every other request here.
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x4003, verifyreqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, verifyreqbytes);

			// 发送至数据中心
			res = SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception e) {
			Log.d("HSLoger-center", "verifyfriend error" + e.toString());
		}

		return res;
	}

	/*
	 * 删除好友
	 */
	public static boolean delfriend(String userid, String friendid) throws Exception {
		// Sends only the two user ids; the server decides the outcome, and the boolean reports
		// only whether the packet was handed to the socket.
		boolean res = false;
		byte[] outbytes;
		try {
			ImHxfriend.DelFriendReq delfreq;
			delfreq = ImHxfriend.DelFriendReq.newBuilder().setUserId(userid)
					.setFriendId(friendid)
					.build();

			byte[] delfreqbytes = delfreq.toByteArray();// 得到对应的二进制
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x4005, delfreqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, delfreqbytes);

			// 发送至数据中心
			res = SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception e) {
			Log.d("HSLoger-center", "delfriend error" + e.toString());
		}

		return res;
	}

	/*
	 * 备注
	 */
	public static boolean remarkfriend(String userid, String friendid, String remark) throws Exception {
		// remark goes into FriendRemark of ModifyFriendReq, sent with command 0x4007.
		boolean res = false;
		byte[] outbytes;
		try {
			ImHxfriend.ModifyFriendReq mofreq;
			mofreq = ImHxfriend.ModifyFriendReq.newBuilder().setUserId(userid)
					.setFriendId(friendid)
					.setFriendRemark(remark)
					.build();

			byte[] mofreqbytes = mofreq.toByteArray();// 得到对应的二进制
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x4007, mofreqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, mofreqbytes);

			// 发送至数据中心
			res = SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception e) {
			Log.d("HSLoger-center", "remarkfriend error" + e.toString());
		}

		return res;
	}

	/*
	 * 屏蔽好友
	 */
	public static boolean shieldfriend(String userid, String friendid) throws Exception {
		// Like delfriend, carries only user id and friend id, but in a ShieldFriendReq with
		// command 0x4009.
		boolean res = false;
		byte[] outbytes;
		try {
			ImHxfriend.ShieldFriendReq req;
			req = ImHxfriend.ShieldFriendReq.newBuilder().setUserId(userid)
					.setFriendId(friendid)
					.build();

			byte[] body = req.toByteArray();// 得到对应的二进制
			byte[] header = PakeageHeadHelper.buildHeader(null, (short) 0x4009, body.length);
			outbytes = ByteUtils.arraycat(header, body);

			// 发送至数据中心
			res = SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception e) {
			Log.d("HSLoger-center", "shieldfriend error" + e.toString());
		}

		return res;
	}

	/*
	 * C2C 发送消息
	 */
	public static boolean CommonSendMessage(Hsim_MessageBean msgbean, String msg_content) throws Exception {
		// Sends a person-to-person chat message; both addresses are stripped of the chat domain
		// suffix before use, and a null URL or bean throws inside the try, ending as false.
		boolean res = false;
		byte[] outbytes;
		try {
			String toid = msgbean.getToUrl().replace("@im.chat.example", "");
			String fromid = msgbean.getFromUrl().replace("@im.chat.example", "");
			String fromHead = msgbean.getFromHead();
			
			Log.d("protobuf--sendMsg-", "toid=" + toid);
			Log.d("protobuf--sendMsg-", "fromHead=" + fromHead);
			
			// Each stripped id must split into exactly three underscore-separated parts;
			// String.split drops trailing empty parts, so an id like a_b_ yields two parts and the
			// message is not sent.
			if(toid.split("_").length != 3 || fromid.split("_").length != 3){
				Log.d("hsim","toid或fromid格式不正确");
				return res;
			}
			
			// The message type is the middle part of the sender id, the digit 2, then the middle
			// part of the receiver id; for fromid u_p_1 and toid v_c_2 this gives p2c.
			String mMsgType = fromid.split("_")[1] + "2" + toid.split("_")[1];
			Log.d("hsim","CommonSendMessage mMsgType is "+mMsgType);
			
			// msgid is empty and sendtime is 0, so the bean's guid is the only per-message
			// identifier the client supplies; contenttype comes from the bean's message type, and
			// isreaded starts false.
			ImHxmessage.ChatMsg msgreq = ImHxmessage.ChatMsg.newBuilder().setMsgid("").setFromid(fromid).setToid(toid)
					.setSessiontype("p2p").setMsgtype(mMsgType)
					.setGuid(msgbean.getGuid()).setSendtime(0).setContent(msg_content).setContenttype(msgbean.getMsgType())
					.setIsreaded(false).build();
			byte[] reqbytes = msgreq.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x3001, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			res = SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception ex) {
			Log.d("hsim","CommonSendMessage Error is "+ ex.toString());
		}
		return res;
	}

	/*
	 * 会话消息确认
	 */
	public static boolean ChatMessage_ACK(String userid, String msgid) throws Exception {
		// Sends a ChatMsgAckReq with command 0x3003; any failure is logged and leaves the result
		// false.
		boolean res = false;
		byte[] outbytes;
		try {
			// 是 消息接收人ID字符串
			// 消息guid字符串
			ImHxmessage.ChatMsgAckReq msgAckReqreq = ImHxmessage.ChatMsgAckReq.newBuilder()
					.setUserid(userid).setMsgid(msgid)
					.build();
			byte[] reqbytes = msgAckReqreq.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x3003, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			res = SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception e) {
			Log.d("HSLoger-center", "SeesionMessage_ACK error" + e.toString());
		}
		return res;
	}

	/*
	 * 会话消息已读
	 */
	public static boolean ChatMessage_READ(String userid, String msgid) throws Exception {
		// Mirrors ChatMessage_ACK with a ChatMsgReadReq and command 0x3005, so only the header
		// code and message type separate acknowledgement from read receipt.
		boolean res = false;
		byte[] outbytes;
		try {

			ImHxmessage.ChatMsgReadReq msgReadReqreq = ImHxmessage.ChatMsgReadReq.newBuilder()
					.setUserid(userid).setMsgid(msgid)
					.build();

			byte[] reqbytes = msgReadReqreq.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x3005, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			res = SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception e) {
			Log.d("HSLoger-center", "SeesionMessage_READ error" + e.toString());
		}
		return res;
	}

	/**
	 * Serializes a session bean into a JSON string with fastjson, picking the keys by the bean's
	 * runtime type: create carries consumer and company fields, close adds kefu_id, and transfer
	 * carries names and heads plus new and old kefu names but no ids.
	 */
	private static String buildSessionJson(Object msgbean) {
		JSONObject jso = new JSONObject();
		// A null argument or any other type matches no branch, so the result is an empty JSON
		// object.
		if (msgbean instanceof Hsim_SessionCreateBean) {
			Hsim_SessionCreateBean tbean = (Hsim_SessionCreateBean) msgbean;
			jso.put("consumer_id", tbean.getConsumer_id());
			jso.put("consumer_name", tbean.getConsumer_name());
			jso.put("consumer_head", tbean.getConsumer_head());
			jso.put("company_name", tbean.getCompany_name());
			jso.put("company_logo", tbean.getCompany_logo());
			jso.put("company_entid", tbean.getCompany_entid());
		} else if (msgbean instanceof Hsim_SessionCloseBean) {
			Hsim_SessionCloseBean tbean = (Hsim_SessionCloseBean) msgbean;
			jso.put("consumer_id", tbean.getConsumer_id());
			jso.put("consumer_name", tbean.getConsumer_name());
			jso.put("consumer_head", tbean.getConsumer_head());
			jso.put("kefu_id", tbean.getKefu_id());
			jso.put("company_entid", tbean.getCompany_entid());
			jso.put("company_name", tbean.getCompany_name());
			jso.put("company_logo", tbean.getCompany_logo());
		} else if (msgbean instanceof Hsim_SessionTranBean) {
			Hsim_SessionTranBean tbean = (Hsim_SessionTranBean) msgbean;
			jso.put("consumer_name", tbean.getConsumer_name());
			jso.put("consumer_head", tbean.getConsumer_head());
			jso.put("company_name", tbean.getCompany_name());
			jso.put("company_logo", tbean.getCompany_logo());
			jso.put("newkefu_name", tbean.getNewkefu_name());
			jso.put("oldkefu_name", tbean.getOldkefu_name());
		}
		return jso.toJSONString();
	}

	/*
	 * 客户留言消息
	 */
	public static boolean P2C_LeaveMsg(String toEntid, String sessionid, Hsim_MessageBean msgbean, String msg_content)
			throws Exception {
		// Unlike most senders, this method has no try block, so a null bean field or a send
		// failure exception propagates to the caller.
		byte[] outbytes;
		ImHxkefu.P2CLeaveMsgReq req;
		String fromid = msgbean.getFromUrl().replace("@im.chat.example", "");
		// The enterprise id is stripped of the same domain suffix as the sender before it becomes
		// the entid field.
		String toid = toEntid.replace("@im.chat.example", "");// 去掉域名再赋值
		Log.d("protobuf--sendMsg", "toid=" + toid);

		req = ImHxkefu.P2CLeaveMsgReq.newBuilder().setFromid(fromid)
				.setEntid(toid)// 企服id字符串
				.setSessionid(sessionid)// 客服留言会话id字符串
				.setGuid(msgbean.getGuid())// 消息GUID
				.setContent(msg_content).build();

		byte[] reqbytes = req.toByteArray();
		// Leave messages use command 0x6023 with a P2CLeaveMsgReq body.
		byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x6023, reqbytes.length);
		outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
		return SocketMinaThreadManager.getInstance().sendMsg(outbytes);
	}

	/*
	 * 客户session创建
	 */
	public static boolean P2C_SessionCreate(String consumerid, String entid, Hsim_SessionCreateBean createBean)
			throws Exception {
		byte[] outbytes;
		ImHxkefu.CreateP2CSessionReq req;
		// The session details travel as the JSON text built from createBean in the request's
		// content field, while consumerid and entid are sent as given, without stripping any
		// domain suffix.
		final String sessionJson = buildSessionJson(createBean);

		req = ImHxkefu.CreateP2CSessionReq.newBuilder().setConsumerid(consumerid).setEntid(entid)
				.setContent(sessionJson).build();

		byte[] reqbytes = req.toByteArray();
		byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x6001, reqbytes.length);
		outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
		return SocketMinaThreadManager.getInstance().sendMsg(outbytes);
	}

	/*
	 * 客户会话消息
	 */
	public static boolean P2C_chat(String sessionid, Hsim_MessageBean msgbean, String msg_content) throws Exception {
		// No try block: exceptions from the bean getters, builder or send reach the caller.
		byte[] outbytes;
		ImHxkefu.P2CMsg req;
		String toid = msgbean.getToUrl().replace("@im.chat.example", "");
		String fromid = msgbean.getFromUrl().replace("@im.chat.example", "");
		Log.d("protobuf--sendMsg", "toid=" + toid);

		// Like CommonSendMessage, msgid is empty and sendtime 0, but there is no three-part id
		// check and no msgtype; the session id ties the message to an existing customer-service
		// session.
		req = ImHxkefu.P2CMsg.newBuilder().setSessionid(sessionid).setFromid(fromid)
				.setToid(toid)
				.setGuid(msgbean.getGuid()) // 消息GUID
				.setMsgid("") // 消息ID
				.setSendtime(0) // 时间戳
				.setContent(msg_content) // 消息内容
				.setIsread(false) // 是否已读
				.build();

		byte[] reqbytes = req.toByteArray();
		byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x6007, reqbytes.length);
		outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
		return SocketMinaThreadManager.getInstance().sendMsg(outbytes);
	}

	/*
	 * 客户消息确认
	 */
	public static boolean P2C_MsgACK(String userid, String msgid) throws Exception {
		// The return sits inside the try, so success yields sendMsg's result and any exception
		// yields false after logging.
		byte[] outbytes;
		ImHxkefu.P2CMsgAckReq req;
		try {

			req = ImHxkefu.P2CMsgAckReq.newBuilder().setUserid(userid) // 接收人ID字符串
					.setMsgid(msgid) // 消息ID
					.build();

			byte[] reqbytes = req.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x6011, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);
		} catch (Exception e) {
			Log.d("HSLoger-center", "【P2C_MsgACK】 error" + e.toString());
			return false;
		}
	}

	/*
	 * 客户消息已读
	 */
	public static boolean P2C_MsgREAD(String userid, String msgid) throws Exception {
		// Same as P2C_MsgACK but with a P2CMsgReadReq and command 0x6013.
		byte[] outbytes;
		ImHxkefu.P2CMsgReadReq req;
		try {

			req = ImHxkefu.P2CMsgReadReq.newBuilder().setUserid(userid) // 接收人ID字符串
					.setMsgid(msgid) // 消息ID
					.build();

			byte[] reqbytes = req.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x6013, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception e) {
			Log.d("HSLoger-center", "【P2C_MsgREAD】 error" + e.toString());
			return false;
		}
	}

	/*
	 * 客户session关闭
	 */
	public static boolean P2C_SessionClose(String userid, String entid, String consumerid, String kefuid, String sessionid,
			Hsim_SessionCloseBean closeBean) throws Exception {
		// The nested P2CSession is built first and embedded in CloseP2CSessionReq, so the close
		// request carries both the flat userid and entid and the session triple of consumer, kefu
		// and session id.
		byte[] outbytes;
		ImHxkefu.CloseP2CSessionReq req;
		try {

			final String sessionJson = buildSessionJson(closeBean);

			ImHxkefu.P2CSession tsession = ImHxkefu.P2CSession.newBuilder().setConsumerid(consumerid).setKefuid(kefuid)
					.setSessionid(sessionid).build();

			req = ImHxkefu.CloseP2CSessionReq.newBuilder().setUserid(userid)// 接收人ID字符串
					.setEntid(entid)// 企业id
					.setContent(sessionJson).setSession(tsession).build();

			byte[] reqbytes = req.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x6003, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception e) {
			Log.d("HSLoger-center", "【P2C_Closesession】 error" + e.toString());
			e.printStackTrace();
			return false;
		}
	}

	/*
	 * 客户会话切换
	 */
	public static boolean P2C_SessionTran(String sessionid, String consumerid, String newkefuid, String oldkefuid,
			Hsim_SessionTranBean tranBean) throws Exception {
		// Wraps the transfer details in a P2CSwitchEntity, including the JSON from tranBean, and
		// embeds it in SwitchP2CReq.
		byte[] outbytes;
		ImHxkefu.SwitchP2CReq req;
		try {

			final String sessionJson = buildSessionJson(tranBean);

			ImHxkefu.P2CSwitchEntity tswitch = ImHxkefu.P2CSwitchEntity.newBuilder().setSessionid(sessionid)
					.setConsumerid(consumerid).setNewkefuid(newkefuid).setOldkefuid(oldkefuid).setContent(sessionJson)
					.build();

			// resptime is fixed at 0 and greeting at an empty string; callers cannot set either
			// through this method.
			req = ImHxkefu.SwitchP2CReq.newBuilder().setResptime(0).setGreeting("")
					.setElement(tswitch).build();

			byte[] reqbytes = req.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x6015, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception e) {
			Log.d("HSLoger-center", "【P2C_SessionTran】 error" + e.toString());
			return false;
		}
	}

	/*
	 * 离线消息记录摘要消息查询
	 */
	public static boolean OfflineSummary(String userid) throws Exception {
		// Asks for the offline message summary of one user with an OfflineMsgSumReq and command
		// 0x3009; returns false on any exception.
		byte[] outbytes;
		try {
			ImHxmessage.OfflineMsgSumReq offlineSummreq;

			offlineSummreq = ImHxmessage.OfflineMsgSumReq.newBuilder().setUserid(userid).build();

			byte[] reqbytes = offlineSummreq.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x3009, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);
		} catch (Exception e) {
			Log.d("HSLoger-center", "OfflineSummary error" + e.toString());
			return false;
		}
	}

	/*
	 * 离线普通消息查询
	 */
	public static boolean OfflineMsgListReq(String fromid, String toid, int count, long lastupdate) throws Exception {
		// Strips the domain suffix from both ids, then sends category p2p with count and
		// lastupdate as given; OfflineFriendListReq sends the same message type and differs only
		// in category friend and command code.
		byte[] outbytes;
		try {
			String from = fromid.replace("@im.chat.example", "");
			String to = toid.replace("@im.chat.example", "");

			ImHxmessage.OfflineMsgReq req;
			req = ImHxmessage.OfflineMsgReq.newBuilder()
					.setCategory("p2p") // 离线消息类型标识：如p2p,friend,kefu
					.setFromid(from) // 消息发送者地址
					.setToid(to) // 消息接收者地址
					.setCount(count)// 消息条数
					.setLastupdate(lastupdate)// 最后更新时间
					.build();

			byte[] reqbytes = req.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x3011, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);
		} catch (Exception e) {
			Log.d("HSLoger-center", "OfflineMsgListReq error" + e.toString());
			return false;
		}
	}

	/*
	 * 离线消息确认
	 */
	public static boolean OfflineMsgBatchACKReq(String userid, List<String> msgids) throws Exception {
		// An empty msgids list still sends a request with an empty id list; a null list or null
		// element makes the generated addAll throw, which ends as false.
		byte[] outbytes;
		try {
			ImHxmessage.BatchMsgAckReq req;
			req = ImHxmessage.BatchMsgAckReq.newBuilder().setUserid(userid) // 消息接收者地址
					.addAllMsgidlist(msgids) // 消息guid列表
					.build();

			byte[] reqbytes = req.toByteArray();
			// BatchMsgAckReq is reused for several acknowledgement kinds (0x3013, 0x3019, 0x3025,
			// 0x3031); only the header command code tells the server which record set is being
			// acknowledged.
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x3013, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);
		} catch (Exception e) {
			Log.d("HSLoger-center", "OfflineMsgBatchACKReq error" + e.toString());
			return false;
		}
	}

	/*
	 * 离线消息已读
	 */
	public static boolean OfflineMsgBatchREADReq(String userid, List<String> msgids) throws Exception {
		// Counterpart of OfflineMsgBatchACKReq using BatchMsgReadReq; the read requests likewise
		// share one message type across command codes 0x3015, 0x3021, 0x3027 and 0x3033.
		byte[] outbytes;
		try {
			ImHxmessage.BatchMsgReadReq req;
			req = ImHxmessage.BatchMsgReadReq.newBuilder().setUserid(userid) // 消息接收者地址
					.addAllMsgidlist(msgids) // 消息guid列表
					.build();

			byte[] reqbytes = req.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x3015, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);
		} catch (Exception e) {
			Log.d("HSLoger-center", "OfflineMsgBatchREADReq error" + e.toString());
			return false;
		}
	}

	/*
	 * 推送消息离线记录查询
	 */
	public static boolean OfflinePlatListReq(List<String> msgtypelist, String useid, int count, long lastupdate)
			throws Exception {
		// Requests offline push records filtered by the given type list; unlike the p2p and friend
		// queries it has no from or to id and no category, only userid, count and lastupdate.
		byte[] outbytes;
		try {
			ImHxmessage.PfOfflineMsgReq req;
			req = ImHxmessage.PfOfflineMsgReq.newBuilder().addAllMsgtypelist(msgtypelist) // 离线销息类型列表
					.setUserid(useid)// 用户ID
					.setCount(count)// 消息条数
					.setLastupdate(lastupdate)// 最后更新时间
					.build();

			byte[] reqbytes = req.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x3017, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);
		} catch (Exception e) {
			Log.d("HSLoger-center", "OfflinePlatListReq error" + e.toString());
			return false;
		}
	}

	/*
	 * 推送消息离线记录确认
	 */
	public static boolean OfflinePlatBatchACKReq(String userid, List<String> msgids) throws Exception {
		// Identical body to OfflineMsgBatchACKReq; command 0x3019 is what makes it apply to push
		// records.
		byte[] outbytes;
		try {
			ImHxmessage.BatchMsgAckReq req;
			req = ImHxmessage.BatchMsgAckReq.newBuilder().setUserid(userid)// 用户ID
					.addAllMsgidlist(msgids)// 消息guid列表
					.build();

			byte[] reqbytes = req.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x3019, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception e) {
			Log.d("HSLoger-center", "OfflinePlatBatchACKReq error" + e.toString());
			return false;
		}
	}

	/*
	 * 推送消息离线记录已读
	 */
	public static boolean OfflinePlatBatchREADReq(String userid, List<String> msgids) throws Exception {
		// Same body as OfflineMsgBatchREADReq, routed by command 0x3021.
		byte[] outbytes;
		try {
			ImHxmessage.BatchMsgReadReq req;
			req = ImHxmessage.BatchMsgReadReq.newBuilder().setUserid(userid) // 用户ID
					.addAllMsgidlist(msgids) // 消息guid列表
					.build();

			byte[] reqbytes = req.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x3021, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception e) {
			Log.d("HSLoger-center", "OfflinePlatBatchREADReq error" + e.toString());
			return false;
		}
	}

	/*
	 * 好友交互信息离线记录查询
	 */
	public static boolean OfflineFriendListReq(String fromid, String toid, int count, long lastupdate) throws Exception {
		// Same OfflineMsgReq as OfflineMsgListReq with category friend and command 0x3023; ids are
		// stripped of the domain suffix first.
		byte[] outbytes;
		try {
			String from = fromid.replace("@im.chat.example", "");
			String to = toid.replace("@im.chat.example", "");

			ImHxmessage.OfflineMsgReq req;
			req = ImHxmessage.OfflineMsgReq.newBuilder()
					.setCategory("friend") // 离线消息类型标识：如p2p,friend,kefu
					.setFromid(from) // 消息发送者地址
					.setToid(to) // 消息接收者地址
					.setCount(count)// 消息条数
					.setLastupdate(lastupdate)// 最后更新时间
					.build();

			byte[] reqbytes = req.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x3023, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);
		} catch (Exception e) {
			Log.d("HSLoger-center", "OfflineFriendListReq error" + e.toString());
			return false;
		}
	}

	/*
	 * 好友交互信息离线记录确认
	 */
	public static boolean OfflineFriendBatchACKReq(String userid, List<String> msgids) throws Exception {
		// BatchMsgAckReq body routed by command 0x3025.
		byte[] outbytes;
		try {
			ImHxmessage.BatchMsgAckReq req;
			req = ImHxmessage.BatchMsgAckReq.newBuilder().setUserid(userid)// 用户ID
					.addAllMsgidlist(msgids)// 消息guid列表
					.build();

			byte[] reqbytes = req.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x3025, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);
		} catch (Exception e) {
			Log.d("HSLoger-center", "OfflineFriendBatchACKReq error" + e.toString());
			return false;
		}
	}

	/*
	 * 好友交互信息离线记录已读
	 */
	public static boolean OfflineFriendBatchREADReq(String userid, List<String> msgids) throws Exception {
		// BatchMsgReadReq body routed by command 0x3027.
		byte[] outbytes;
		try {
			ImHxmessage.BatchMsgReadReq req;
			req = ImHxmessage.BatchMsgReadReq.newBuilder().setUserid(userid) // 用户ID
					.addAllMsgidlist(msgids) // 消息guid列表
					.build();

			byte[] reqbytes = req.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x3027, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);

		} catch (Exception e) {
			Log.d("HSLoger-center", "OfflineFriendBatchREADReq error" + e.toString());
			return false;
		}
	}

	/*
	 * 客户留言历史消息查询
	 */
	public static boolean OfflineP2CListReq(String fromid, String toid, int count, long lastupdate) throws Exception {
		// Uses the kefu module's P2COfflineMsgReq with category kefu, yet its command 0x3029 sits
		// with the message-module codes used by the other offline queries.
		byte[] outbytes;
		try {
			String from = fromid.replace("@im.chat.example", "");
			String to = toid.replace("@im.chat.example", "");

			ImHxkefu.P2COfflineMsgReq req;
			req = ImHxkefu.P2COfflineMsgReq.newBuilder().setFromid(from) // 消息发送者地址
					.setToid(to) // 消息接收者地址
					.setCategory("kefu") // 离线消息类型标识
					.setCount(count).setLastupdate(lastupdate).build();
			byte[] reqbytes = req.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x3029, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);
		} catch (Exception e) {
			Log.d("HSLoger-center", "OfflineP2CListReq error" + e.toString());
			return false;
		}
	}

	/*
	 * 客户留言消息确认
	 */
	public static boolean OfflineP2CBatchACKReq(String userid, List<String> msgids) throws Exception {
		// BatchMsgAckReq body routed by command 0x3031.
		byte[] outbytes;
		try {
			ImHxmessage.BatchMsgAckReq req;
			req = ImHxmessage.BatchMsgAckReq.newBuilder().setUserid(userid) // 用户ID
					.addAllMsgidlist(msgids) // 消息guid列表
					.build();

			byte[] reqbytes = req.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x3031, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);
		} catch (Exception e) {
			Log.d("HSLoger-center", "OfflineP2CBatchACKReq error" + e.toString());
			return false;
		}
	}

	/*
	 * 客户留言消息已读
	 */
	public static boolean OfflineP2CBatchREADReq(String userid, List<String> msgids) throws Exception {
		// BatchMsgReadReq body routed by command 0x3033.
		byte[] outbytes;
		try {
			ImHxmessage.BatchMsgReadReq req;
			req = ImHxmessage.BatchMsgReadReq.newBuilder().setUserid(userid) // 用户ID
					.addAllMsgidlist(msgids) // 消息guid列表
					.build();

			byte[] reqbytes = req.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x3033, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);
		} catch (Exception e) {
			Log.d("HSLoger-center", "OfflineP2CBatchREADReq error" + e.toString());
			return false;
		}
	}

	/*
	 * 客户留言分配
	 */
	public static boolean OfflineLeaveMsgAssignReq(String fromid, String entid) throws Exception {
		// Both ids are stripped of the domain suffix; the entid field receives the stripped
		// enterprise id, and the request goes out with command 0x3035.
		byte[] outbytes;
		try {
			String from = fromid.replace("@im.chat.example", "");
			String to = entid.replace("@im.chat.example", "");

			ImHxkefu.AssignP2CLeaveMsgReq req;
			req = ImHxkefu.AssignP2CLeaveMsgReq.newBuilder().setFromid(from).setEntid(to).build();
			byte[] reqbytes = req.toByteArray();
			byte[] headerbytes = PakeageHeadHelper.buildHeader(null, (short) 0x3035, reqbytes.length);
			outbytes = ByteUtils.arraycat(headerbytes, reqbytes);
			return SocketMinaThreadManager.getInstance().sendMsg(outbytes);
		} catch (Exception e) {
			Log.d("HSLoger-center", "OfflineLeaveMsgAssignReq error" + e.toString());
			return false;
		}
	}

	/**
	 * Static to match its static field, so a reconnect listener can be set before getInstance is
	 * ever called; a new call replaces the previous listener and null disables forwarding.
	 */
	public static void setOnSocketReconn(ISocketReConnListener l) {
		iSocketReConnListener = l;
	}

	/**
	 * Replaces any earlier listener; passing null stops connect events from being forwarded.
	 */
	public void setOnSocketConnSuccess(ISocketConnSuccessListener l) {
		iSocketConnSuccessListener = l;
	}

	/**
	 * Replacing with null makes the state-change callback log instead of forwarding.
	 */
	public void setOnSocketConnStateChange(ISocketConnStateChangeListener l) {
		iSocketConnStateChangeListener = l;
	}

	/**
	 * Replaces any earlier listener; passing null drops error events silently.
	 */
	public void setOnSocketConnErrorChange(ISocketConnErrorChangeListener l) {
		iSocketConnErrorChangeListener = l;
	}

	/**
	 * Stores the break listener in the public field.
	 */
	public void setOnSocketBreak(ISocketBreakListener l) {
		iSocketBreakListener = l;
	}

	/**
	 * Nothing in this class starts, stops or reads these thread references except through the
	 * getters and setters below; they start as null until some caller stores a thread.
	 */
	private HeartBeatThread beatThread = null;
	private ConnectStateThread connThread = null;
	private DataAnaysisThread anaysisThread = null;

	public HeartBeatThread getBeatThread() {
		return beatThread;
	}

	public void setBeatThread(HeartBeatThread beatThread) {
		this.beatThread = beatThread;
	}

	public ConnectStateThread getConnThread() {
		return connThread;
	}

	public void setConnThread(ConnectStateThread connThread) {
		this.connThread = connThread;
	}

	public DataAnaysisThread getAnaysisThread() {
		return anaysisThread;
	}

	public void setAnaysisThread(DataAnaysisThread anaysisThread) {
		this.anaysisThread = anaysisThread;
	}

}
