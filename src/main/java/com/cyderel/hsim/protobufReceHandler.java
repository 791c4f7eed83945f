/*
 * Decodes protobuf frames that arrive from the IM socket and passes the results to registered
 * listener interfaces. anysRecevice picks a branch from the header's command value and parses the
 * body with the matching generated message class. It copies the fields into a plain bean and then
 * either posts the bean to mRevHandler under one of the SOCKET_HANDLE_* codes or, for
 * acknowledgement and read replies, calls the command listener directly. mRevHandler's switch maps
 * each posted code back to one or more listener callbacks, so each code constant, the branch that
 * posts it and the case that consumes it must agree. One shared instance from getInstance holds
 * the listener slots, and each setter replaces one slot.
 */
package com.cyderel.hsim;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cyderel.hsim.callback.IPosReceiveCmdListener;
import com.cyderel.hsim.callback.IReceiveCmdListener;
import com.cyderel.hsim.callback.IReceiveFriendAddListener;
import com.cyderel.hsim.callback.IReceiveFriendOtherListener;
import com.cyderel.hsim.callback.IReceiveFriendVerifyListener;
import com.cyderel.hsim.callback.IReceiveMsgListener;
import com.cyderel.hsim.callback.IReceiveSessionListener;
import com.cyderel.hsim.socket.ConnectStateThread;
import com.cyderel.hsim.socket.config.SocketConstant;
import com.cyderel.hsim.socket.entity.ProtobufRspBean;
import com.cyderel.hsim.socket.entity.SDataHeader;
import com.cyderel.hsim.socket.entity.protoBean_BaseRsp;
import com.cyderel.hsim.socket.entity.protoBean_ChatMsgRsp;
import com.cyderel.hsim.socket.entity.protoBean_FriendRsp;
import com.cyderel.hsim.socket.entity.protoBean_KickOutRsp;
import com.cyderel.hsim.socket.entity.protoBean_OfflineMsgListRsp;
import com.cyderel.hsim.socket.entity.protoBean_OfflineP2CListRsp;
import com.cyderel.hsim.socket.entity.protoBean_OfflineSummaryRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CChatReceRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CChatRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CCloseRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CCreateNotifyRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CCreateRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CStatusChangeRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CTranReceRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CTranRsp;
import com.cyderel.hsim.socket.entity.protoBean_PushRsp;
import com.cyderel.hsim.socket.mina.SocketMinaThreadManager;
import com.cyderel.hsim.utils.DataAnalysisHelper;
import com.cyderel.hsim.utils.DataQueue;

import im.ImHxbpn;
import im.ImHxcommon;
import im.ImHxconn;
import im.ImHxfriend;
import im.ImHxkefu;
import im.ImHxmessage;

import java.util.ArrayList;
import java.util.List;

public class protobufReceHandler {

	/******** protobuf 解析开始*******/

	public static final int SOCKET_ANYISIS = 1000;

	/**
	 * These are the `what` codes posted to mRevHandler. They must stay distinct from each other
	 * and from SocketConstant.SOCKET_DATA that mRevHandler also switches on. Otherwise a frame would reach
	 * the wrong case, where the instanceof check drops it silently.
	 */
	public static final int SOCKET_HANDLE_LOGIN = 80001;
	public static final int SOCKET_HANDLE_LOGOUT = 80002;
	public static final int SOCKET_HANDLE_KICKOFF = 80003;
	public static final int SOCKET_HANDLE_PUSH = 80004;
	/**
	 * The send-result reply posted under this code reaches two listeners: the message listener and
	 * the friend listener both get onSendMsgRsp with the same bean.
	 */
	public static final int SOCKET_HANDLE_P2PRSP = 80005;
	/**
	 * Used only for forwarded chats whose session type is exactly "p2p". Forwarded chats of type
	 * "friend" are posted under the four friend notification codes below.
	 */
	public static final int SOCKET_HANDLE_P2PFORWARD = 80006;

	/******** 好友消息包 开始*******/
	// 消息包
	public static final int SOCKET_HANDLE_NOTIFY_FRIEND_ADD = 80007;// 添加好友请求，转发对方
	public static final int SOCKET_HANDLE_NOTIFY_FRIEND_AGREE = 80008;// 通同意好友添加，转发对方
	public static final int SOCKET_HANDLE_NOTIFY_FRIEND_REFUSE = 80009;// 通知拒绝好有添加，转发对方
	public static final int SOCKET_HANDLE_NOTIFY_FRIEND_DEL = 80010;// 通知解除好友关系通知，转发对方

	// 响应包
	public static final int SOCKET_HANDLE_FRIEND_ADD = 80011;
	/**
	 * Of these response codes, ADD and VERIFY each go to a dedicated listener, while DEL, MODIFY
	 * and SHIELD all go to the shared friend listener.
	 */
	public static final int SOCKET_HANDLE_FRIEND_VERIFY = 80012;
	public static final int SOCKET_HANDLE_FRIEND_DEL = 80013;
	public static final int SOCKET_HANDLE_FRIEND_MODIFY = 80014;
	public static final int SOCKET_HANDLE_FRIEND_SHIELD = 80015;

	/******** 好友消息包 结束*******/

	/******** P2C session  S*******/
	// 消息包
	public static final int SOCKET_HANDLE_SESSION_LEAVE = 80020;// 留言
	/**
	 * Each session code reaches listeners through mRevHandler, but which listener gets it differs
	 * from case to case. Check the matching case before assuming the session listener sees a given
	 * code.
	 */
	public static final int SOCKET_HANDLE_SESSION_CREATE = 80021;// 生产会话请求，消费者
	public static final int SOCKET_HANDLE_SESSION_P2CRSP = 80022;// 会话消息，生产消费都是
	public static final int SOCKET_HANDLE_SESSION_P2CFORWARD = 80023;// 会话消转发
	public static final int SOCKET_HANDLE_SESSION_CLOSE = 80024;// 会话请求关闭
	public static final int SOCKET_HANDLE_SESSION_CLOSEFORWARD = 80025;// 会话请求关闭转发
	public static final int SOCKET_HANDLE_SESSION_TRAN = 80026;// 会话转移
	public static final int SOCKET_HANDLE_SESSION_TRAN_NOTIFY_NEWKEFU = 80027;// 新客服会话转移通知
	public static final int SOCKET_HANDLE_SESSION_TRAN_NOTIFY_CONSUMER = 80028;// 消费者会话转移通知
	public static final int SOCKET_HANDLE_SESSION_TRAN_NOTIFY_OLDKEFU = 80029;// 老客服会话转移通知
	/**
	 * Values 80030 to 80036 already belong to the offline codes below, so this session code sits
	 * after them. Any new code must likewise avoid every value used in this class and SOCKET_DATA.
	 */
	public static final int SOCKET_HANDLE_SESSION_CREATE_NOTIFY = 80037;// 客服会话 生产创建通知

	/******** P2C session  E *******/

	/******** 离线消息 包 开始*******/
	// 消息包
	public static final int SOCKET_HANDLE_OFFLINE_SUMM = 80030;
	/**
	 * The P2P, friend and P2C offline lists go to the command listener alone, while the platform
	 * list also reaches the POS command listener.
	 */
	public static final int SOCKET_HANDLE_OFFLINE_LIST_P2P = 80031;// 普通点对点IM
	public static final int SOCKET_HANDLE_OFFLINE_LIST_PLAT = 80032;// 平台消息
	public static final int SOCKET_HANDLE_OFFLINE_LIST_FRIEND = 80033;// 说友消息
	public static final int SOCKET_HANDLE_OFFLINE_LIST_P2C = 80034;// 在线客服咨询
	/**
	 * Posted for the leave-message assignment reply and delivered to onAssignOffline on the
	 * command listener.
	 */
	public static final int SOCKET_HANDLE_OFFLINE_ASSIGN = 80035;// 客服应答分配

	/**
	 * Posted for the notice that turns a left message into a consultation. It reaches only the
	 * session listener.
	 */
	public static final int SOCKET_HANDLE_P2C_STATUS_CHANGE = 80036;// 状态改变，离线客服状态通知

	/******** 离线消息 包 结束*******/

	public static List<Byte> unHandleCacheByte = new ArrayList<Byte>();

	/**
	 * Lazily created shared instance; it stays null until the first getInstance call.
	 */
	private static protobufReceHandler s_handler = null;

	/**
	 * Creates the instance on the first call and returns the same one afterwards. The constructor
	 * builds Handlers bound to the calling thread's Looper. So the thread of that first call
	 * decides where every posted listener callback runs, and it must have a Looper or construction
	 * throws.
	 */
	public static protobufReceHandler getInstance() {
		if (s_handler == null)
			s_handler = new protobufReceHandler();

		return s_handler;
	}

	/**
	 * Each listener slot holds at most one listener, starts as null and is replaced by its setter.
	 * Every dispatch checks for null first, so an empty slot just skips that callback without
	 * error.
	 */
	private IReceiveCmdListener cmdlistener;
	private IPosReceiveCmdListener poscmdlistener;
	private IReceiveMsgListener msglistener;
	/**
	 * This listener receives send-result replies as well as the delete, modify and shield friend
	 * responses.
	 */
	private IReceiveFriendOtherListener friendListener;// 好友消息回应
	private IReceiveFriendAddListener friendAddListener;
	private IReceiveFriendVerifyListener friendVerrifyListener;
	private IReceiveSessionListener sessionListener;// 所有session消息

	private boolean isReset = true;

	private DataAnalysisHelper dataAnalysis = null;// 解析包头 数据组合

	public Handler threadHandler = null;
	/**
	 * mRevHandler is the dispatch point for every bean that anysRecevice posts through
	 * callHandler, and also for raw SOCKET_DATA frames.
	 */
	public Handler mRevHandler = null;

	/**
	 * The constructor is public, so further instances can be made, each with its own handlers and
	 * listener slots. Only the instance returned by getInstance is shared.
	 */
	public protobufReceHandler() {
		// The no-argument Handler constructor binds to the Looper of the thread that runs this
		// constructor.
		threadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SOCKET_ANYISIS:

					if (msg.obj instanceof byte[]) {

						byte[] obj = (byte[]) msg.obj;

					}
					break;
				}
			}
		};

		// Like threadHandler, this Handler runs its switch on the constructing thread's Looper.
		// Every listener call made from these cases therefore happens on that one thread, in the
		// order the messages were posted.
		mRevHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Raw socket bytes are only queued here for later parsing. Payloads that are not
				// byte arrays are ignored.
				case SocketConstant.SOCKET_DATA: {
					// 原始数据存入数据队列
					if (msg.obj instanceof byte[]) {
						// An exception while saving is logged and swallowed, so a bad frame cannot
						// stop this Handler from processing later messages.
						try {
							byte[] byt = (byte[]) msg.obj;

							DataQueue.getInstance().save(byt);
						} catch (Exception ex) {
							ex.printStackTrace();
							Log.d("HSLoger-handler", "解析包头出错..." + ex.toString());
						}

					}
				}
					break;

				// By the time this case runs, anysRecevice has already set
				// ConnectStateThread.isLoginOK for a successful reply, so either listener can read
				// the flag. The command listener is called before the POS listener, and either may
				// be absent.
				case SOCKET_HANDLE_LOGIN:

					if (msg.obj instanceof ProtobufRspBean) {
						ProtobufRspBean bean = (ProtobufRspBean) msg.obj;

						if (cmdlistener != null)
							cmdlistener.onLoginAck(bean);
						if (poscmdlistener != null)
							poscmdlistener.onLoginAck(bean);

					}

					break;
				// The logout bean carries only the result code; no user id is set on it.
				case SOCKET_HANDLE_LOGOUT:

					if (msg.obj instanceof ProtobufRspBean) {
						ProtobufRspBean bean = (ProtobufRspBean) msg.obj;

						if (cmdlistener != null)
							cmdlistener.onLogoutAck(bean);
						if (poscmdlistener != null)
							poscmdlistener.onLogoutAck(bean);

					}

					break;

				// The kick-out branch records the resourceConflict error on
				// SocketMinaThreadManager before posting, so the error is already set when these
				// callbacks run.
				case SOCKET_HANDLE_KICKOFF:

					if (msg.obj instanceof protoBean_KickOutRsp) {
						protoBean_KickOutRsp bean = (protoBean_KickOutRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onKickOut(bean);
						if (poscmdlistener != null)
							poscmdlistener.onKickOut(bean);

					}

					break;

				// The offline summary reaches the command listener and then the POS command
				// listener.
				case SOCKET_HANDLE_OFFLINE_SUMM:

					if (msg.obj instanceof protoBean_OfflineSummaryRsp) {
						protoBean_OfflineSummaryRsp bean = (protoBean_OfflineSummaryRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onOfflineSumm(bean);
						if (poscmdlistener != null)
							poscmdlistener.onOfflineSumm(bean);
					}

					break;
				// Push beans go to both command listeners. Nothing here filters on the push's
				// message type or target.
				case SOCKET_HANDLE_PUSH:

					if (msg.obj instanceof protoBean_PushRsp) {
						protoBean_PushRsp bean = (protoBean_PushRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onPush(bean);
						if (poscmdlistener != null)
							poscmdlistener.onPush(bean);
					}

					break;

				// Both listeners receive the same bean object, and the friend listener runs
				// second, so it sees any change the message listener made to the bean.
				case SOCKET_HANDLE_P2PRSP:

					if (msg.obj instanceof ProtobufRspBean) {
						ProtobufRspBean bean = (ProtobufRspBean) msg.obj;
						if (msglistener != null)
							msglistener.onSendMsgRsp(bean);
						if (friendListener != null)
							friendListener.onSendMsgRsp(bean);
					}

					break;
				// Only p2p-type forwarded chats arrive here, and only the command listener is
				// told.
				case SOCKET_HANDLE_P2PFORWARD:

					if (msg.obj instanceof protoBean_ChatMsgRsp) {
						protoBean_ChatMsgRsp bean = (protoBean_ChatMsgRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onMsgForward(bean);
					}

					break;

				// The four friend notification cases share the same bean type and differ only in
				// which command listener method they call.
				case SOCKET_HANDLE_NOTIFY_FRIEND_ADD:

					if (msg.obj instanceof protoBean_ChatMsgRsp) {
						protoBean_ChatMsgRsp bean = (protoBean_ChatMsgRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onNotifyFriendAdd(bean);
					}

					break;

				case SOCKET_HANDLE_NOTIFY_FRIEND_AGREE:

					if (msg.obj instanceof protoBean_ChatMsgRsp) {
						protoBean_ChatMsgRsp bean = (protoBean_ChatMsgRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onNotifyAgreeFriendVerify(bean);
					}

					break;
				case SOCKET_HANDLE_NOTIFY_FRIEND_REFUSE:

					if (msg.obj instanceof protoBean_ChatMsgRsp) {
						protoBean_ChatMsgRsp bean = (protoBean_ChatMsgRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onNotifyRefuseFriendVerify(bean);
					}

					break;
				case SOCKET_HANDLE_NOTIFY_FRIEND_DEL:

					if (msg.obj instanceof protoBean_ChatMsgRsp) {
						protoBean_ChatMsgRsp bean = (protoBean_ChatMsgRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onNotifyFriendDel(bean);
					}

					break;
				/******** 好友操作响应 S ******/
				case SOCKET_HANDLE_FRIEND_ADD:

					// Add-friend responses reach only the dedicated add listener, not the shared
					// friend listener.
					if (msg.obj instanceof protoBean_FriendRsp) {
						protoBean_FriendRsp bean = (protoBean_FriendRsp) msg.obj;
						if (friendAddListener != null)
							friendAddListener.onFriendAdd(bean);
					}

					break;
				case SOCKET_HANDLE_FRIEND_VERIFY:

					// Verify responses likewise reach only the dedicated verify listener.
					if (msg.obj instanceof protoBean_FriendRsp) {
						protoBean_FriendRsp bean = (protoBean_FriendRsp) msg.obj;
						if (friendVerrifyListener != null)
							friendVerrifyListener.onFriendVerify(bean);
					}

					break;
				case SOCKET_HANDLE_FRIEND_DEL:

					// Delete, modify and shield responses all use the shared friend listener, each
					// through its own method.
					if (msg.obj instanceof protoBean_FriendRsp) {
						protoBean_FriendRsp bean = (protoBean_FriendRsp) msg.obj;
						if (friendListener != null)
							friendListener.onFriendDel(bean);
					}

					break;
				case SOCKET_HANDLE_FRIEND_MODIFY:

					if (msg.obj instanceof protoBean_FriendRsp) {
						protoBean_FriendRsp bean = (protoBean_FriendRsp) msg.obj;
						if (friendListener != null)
							friendListener.onFriendModify(bean);
					}

					break;
				case SOCKET_HANDLE_FRIEND_SHIELD:

					if (msg.obj instanceof protoBean_FriendRsp) {
						protoBean_FriendRsp bean = (protoBean_FriendRsp) msg.obj;
						if (friendListener != null)
							friendListener.onFriendShield(bean);
					}

					break;

				/******** 好友操作响应 E ******/

				/******** session C 开始******/
				case SOCKET_HANDLE_SESSION_LEAVE:

					// Leave-message replies go to the session listener only.
					if (msg.obj instanceof protoBean_P2CChatRsp) {
						protoBean_P2CChatRsp bean = (protoBean_P2CChatRsp) msg.obj;
						if (sessionListener != null)
							sessionListener.onP2CLeave(bean);
					}

					break;
				case SOCKET_HANDLE_SESSION_CREATE:

					// The session-create reply reaches only the session listener; the command
					// listener is not told.
					if (msg.obj instanceof protoBean_P2CCreateRsp) {
						protoBean_P2CCreateRsp bean = (protoBean_P2CCreateRsp) msg.obj;
						if (sessionListener != null)
							sessionListener.onP2CSessionCreate(bean);// 消费者处理此消息
					}

					break;
				case SOCKET_HANDLE_SESSION_P2CRSP:

					// Both the message listener and the session listener receive onP2CChat with
					// the same bean, the message listener first.
					if (msg.obj instanceof protoBean_P2CChatRsp) {
						protoBean_P2CChatRsp bean = (protoBean_P2CChatRsp) msg.obj;
						if (msglistener != null)
							msglistener.onP2CChat(bean);// 消费和生产都都要此消息
						if (sessionListener != null)
							sessionListener.onP2CChat(bean);
					}

					break;
				case SOCKET_HANDLE_SESSION_P2CFORWARD:

					// Incoming consultation messages go only to the command listener.
					if (msg.obj instanceof protoBean_P2CChatReceRsp) {
						protoBean_P2CChatReceRsp bean = (protoBean_P2CChatReceRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onP2CReceive(bean);
					}

					break;
				case SOCKET_HANDLE_SESSION_CLOSE:

					// This case and the forwarded-close case below make the same calls. Through
					// these methods, a listener cannot tell its own close reply from a close
					// forwarded by the server.
					if (msg.obj instanceof protoBean_P2CCloseRsp) {
						protoBean_P2CCloseRsp bean = (protoBean_P2CCloseRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onP2CSessionClose(bean);
						if (sessionListener != null)
							sessionListener.onP2CSessionClose(bean);
					}

					break;
				case SOCKET_HANDLE_SESSION_CLOSEFORWARD:

					if (msg.obj instanceof protoBean_P2CCloseRsp) {
						protoBean_P2CCloseRsp bean = (protoBean_P2CCloseRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onP2CSessionClose(bean); // 会话结束
						if (sessionListener != null)
							sessionListener.onP2CSessionClose(bean);
					}

					break;
				case SOCKET_HANDLE_SESSION_TRAN:

					// The transfer reply for the agent giving up the session is delivered to the
					// command listener.
					if (msg.obj instanceof protoBean_P2CTranRsp) {
						protoBean_P2CTranRsp bean = (protoBean_P2CTranRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onP2CNotifyTran_oldkefu(bean);// 老客服请求改变会话时
					}

					break;
				case SOCKET_HANDLE_SESSION_TRAN_NOTIFY_NEWKEFU:

					// The notice for the agent receiving a transferred session is also delivered
					// to the command listener.
					if (msg.obj instanceof protoBean_P2CTranReceRsp) {
						protoBean_P2CTranReceRsp bean = (protoBean_P2CTranReceRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onP2CNotifyTran_newkefu(bean);// 通知新客服
					}

					break;
				case SOCKET_HANDLE_SESSION_TRAN_NOTIFY_CONSUMER:

					// The consumer's transfer notice goes to the session listener instead, through
					// its consumer-specific method.
					if (msg.obj instanceof protoBean_P2CTranReceRsp) {
						protoBean_P2CTranReceRsp bean = (protoBean_P2CTranReceRsp) msg.obj;
						if (sessionListener != null)
							sessionListener.forConsumer_onP2CNotifyTran(bean);
					}

					break;
				case SOCKET_HANDLE_SESSION_CREATE_NOTIFY:

					// The agent-side session-creation notice reaches only the command listener.
					if (msg.obj instanceof protoBean_P2CCreateNotifyRsp) {
						protoBean_P2CCreateNotifyRsp bean = (protoBean_P2CCreateNotifyRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onP2CCreateNotify(bean);// 客服会话创建通知
					}

					break;
				/******** session C 结束******/

				/***********离线消息 开始********/
				case SOCKET_HANDLE_OFFLINE_LIST_P2P:

					// Offline IM message lists reach only the command listener.
					if (msg.obj instanceof protoBean_OfflineMsgListRsp) {
						protoBean_OfflineMsgListRsp bean = (protoBean_OfflineMsgListRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onOfflineMsgList(bean);
					}

					break;
				case SOCKET_HANDLE_OFFLINE_LIST_PLAT:

					// The platform offline list is the only offline list that also reaches the POS
					// command listener.
					if (msg.obj instanceof protoBean_OfflineMsgListRsp) {
						protoBean_OfflineMsgListRsp bean = (protoBean_OfflineMsgListRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onOfflinePlatList(bean);
						if (poscmdlistener != null)
							poscmdlistener.onOfflinePlatList(bean);
					}

					break;
				case SOCKET_HANDLE_OFFLINE_LIST_FRIEND:

					if (msg.obj instanceof protoBean_OfflineMsgListRsp) {
						protoBean_OfflineMsgListRsp bean = (protoBean_OfflineMsgListRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onOfflineFriendList(bean);
					}

					break;
				case SOCKET_HANDLE_OFFLINE_LIST_P2C:

					if (msg.obj instanceof protoBean_OfflineP2CListRsp) {
						protoBean_OfflineP2CListRsp bean = (protoBean_OfflineP2CListRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onOfflineP2CList(bean);
					}

					break;
				case SOCKET_HANDLE_OFFLINE_ASSIGN:

					if (msg.obj instanceof protoBean_OfflineP2CListRsp) {
						protoBean_OfflineP2CListRsp bean = (protoBean_OfflineP2CListRsp) msg.obj;
						if (cmdlistener != null)
							cmdlistener.onAssignOffline(bean);
					}

					break;
				case SOCKET_HANDLE_P2C_STATUS_CHANGE:

					// Status-change notices go only to the session listener.
					if (msg.obj instanceof protoBean_P2CStatusChangeRsp) {
						protoBean_P2CStatusChangeRsp bean = (protoBean_P2CStatusChangeRsp) msg.obj;
						if (sessionListener != null)
							sessionListener.onP2CStatusChange(bean);// 通知接入的会话状态变更
					}

					break;

				/************离线消息 结束******/

				}
			}
		};
	}

	/**
	 * 分发处理 protobuf包
	 * 
	 * @param head
	 */
	public void anysRecevice(SDataHeader head, byte[] bodybytes)
			throws Exception {

		// The branches test the header's command value in order, and the first matching constant
		// wins. A command that matches none of them is ignored without a log entry, and the
		// heartbeat command only logs. Each branch catches only InvalidProtocolBufferException,
		// which it logs and drops without posting anything. Any other exception leaves through the
		// throws clause to the caller.
		if (4098L == head.getCmd()) {
			// 响应心跳
			Log.d("HSLoger-handler", " anysRecevice   【响应心跳】");
		} else if (8194L == head.getCmd()) {

			// The body length is read for this log line before parsing, so a null body fails here
			// rather than inside parseFrom.
			Log.d("HSLoger-handler", " anysRecevice   【响应登录】"
					+ bodybytes.length);

			try {
				ImHxconn.LoginAck loginack = ImHxconn.LoginAck
						.parseFrom(bodybytes);
				ProtobufRspBean bean = new ProtobufRspBean();
				bean.setResultCode(loginack.getNRet());
				bean.setUseid(loginack.getScustID());

				// isLoginOK is only ever set to true in this method, and only when the reply's
				// result equals NO_ERROR. A failed or later login reply never clears it here.
				if (ImHxcommon.ResultCode.NO_ERROR.equals(loginack.getNRet())) {
					ConnectStateThread.isLoginOK = true;
				}

				// The ack is posted for every login reply that parses, successful or not, so
				// listeners must check the result code on the bean.
				callHandler(SOCKET_HANDLE_LOGIN, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", " InvalidProtocolBufferException "
						+ e.toString());
				e.printStackTrace();
			}

		} else if (8196L == head.getCmd()) {
			Log.d("HSLoger-handler", " anysRecevice   【响应登出】");
			// A logout reply does not change isLoginOK in this method.
			try {
				ImHxconn.LogoutAck logioutack = ImHxconn.LogoutAck
						.parseFrom(bodybytes);
				ProtobufRspBean bean = new ProtobufRspBean();
				bean.setResultCode(logioutack.getNRet());

				callHandler(SOCKET_HANDLE_LOGOUT, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", " InvalidProtocolBufferException "
						+ e.toString());
				e.printStackTrace();
			}

		} else if (8198L == head.getCmd()) {
			Log.d("HSLoger-handler", " anysRecevice   【响应被踢】");

			// Parsing happens before setError, so a kick-out body that fails to parse leaves the
			// error reason untouched and posts nothing.
			try {
				ImHxconn.KickoutNotify kickout = ImHxconn.KickoutNotify
						.parseFrom(bodybytes);

				// 设置当前异常reason
				SocketMinaThreadManager
						.getInstance()
						.setError(
								SocketMinaThreadManager.Error.resourceConflict);

				protoBean_KickOutRsp bean = new protoBean_KickOutRsp();
				bean.setsCustID(kickout.getSCustID());
				// The numeric device type is stored as its decimal string; for example, 2 becomes
				// "2".
				bean.setnDeviceType(kickout.getNDeviceType() + "");

				callHandler(SOCKET_HANDLE_KICKOFF, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", " InvalidProtocolBufferException "
						+ e.toString());
				e.printStackTrace();
			}

		} else if (20481L == head.getCmd()) {
			Log.d("HSLoger-handler", " anysRecevice   【在线BPN】");

			try {
				// The push body's fields are copied one to one into the bean. No check on message
				// type or target id happens at this point.
				ImHxbpn.pushMsgReq push = ImHxbpn.pushMsgReq
						.parseFrom(bodybytes);

				protoBean_PushRsp bean = new protoBean_PushRsp();
				bean.setMsgid(push.getMsgid());
				bean.setFromid(push.getFromid());
				bean.setToid(push.getToid());
				bean.setContent(push.getContent());
				bean.setMsgtype(push.getMsgtype());

				callHandler(SOCKET_HANDLE_PUSH, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", " InvalidProtocolBufferException "
						+ e.toString());
				e.printStackTrace();
			}
		} else if (12290L == head.getCmd()) {
			Log.d("HSLoger-handler", " anysRecevice   【响应发送结果】");
			try {
				ImHxmessage.ChatMsgRsp chatrsp = ImHxmessage.ChatMsgRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【响应发送结果】" + " [Userid]"
						+ chatrsp.getUserid() + " [retcode]"
						+ chatrsp.getCode() + " [sendtime]"
						+ chatrsp.getSendtime() + " [guid]"
						+ chatrsp.getGuid());

				// Unlike the login bean, this one also carries the send time and guid taken from
				// the reply.
				ProtobufRspBean bean = new ProtobufRspBean();
				bean.setResultCode(chatrsp.getCode());
				bean.setUseid(chatrsp.getUserid());
				bean.setSendtime(chatrsp.getSendtime());
				bean.setGuid(chatrsp.getGuid());

				callHandler(SOCKET_HANDLE_P2PRSP, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", " InvalidProtocolBufferException "
						+ e.toString());
				e.printStackTrace();
			}

		} else if (12292L == head.getCmd()) {
			// The ACK reply does not go through mRevHandler: onSendMsgACKRsp runs on the thread
			// that called anysRecevice. It can therefore reach the listener before earlier replies
			// that were posted and are still queued. The bean is built only when a command
			// listener is set.
			Log.d("HSLoger-handler", " anysRecevice   【响应消息已收到】");
			try {
				ImHxmessage.ChatMsgAckRsp chatrsp = ImHxmessage.ChatMsgAckRsp
						.parseFrom(bodybytes);

				if (cmdlistener != null) {
					ProtobufRspBean bean = new ProtobufRspBean();
					bean.setResultCode(chatrsp.getCode());
					bean.setUseid(chatrsp.getUserid());

					cmdlistener.onSendMsgACKRsp(bean);
				}

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", " InvalidProtocolBufferException "
						+ e.toString());
				e.printStackTrace();
			}

		} else if (12294L == head.getCmd()) {
			// Read replies take the same direct-call path as ACK replies, through
			// onSendMsgREADRsp.
			Log.d("HSLoger-handler", " anysRecevice   【响应消息已读】");
			try {
				ImHxmessage.ChatMsgReadRsp chatreadrsp = ImHxmessage.ChatMsgReadRsp
						.parseFrom(bodybytes);

				if (cmdlistener != null) {
					ProtobufRspBean bean = new ProtobufRspBean();
					bean.setResultCode(chatreadrsp.getCode());
					bean.setUseid(chatreadrsp.getUserid());

					cmdlistener.onSendMsgREADRsp(bean);
				}

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", " InvalidProtocolBufferException "
						+ e.toString());
				e.printStackTrace();
			}

		} else if (12296L == head.getCmd()) {

			try {

				ImHxmessage.ChatMsg chat = ImHxmessage.ChatMsg
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应服务器转发消息  】" + " [fromid]"
						+ chat.getFromid() + "[msgid]" + chat.getMsgid()
						+ "[sessiontype]" + chat.getSessiontype()
						+ "[msgtype]" + chat.getMsgtype() + "[content]"
						+ chat.getContent());

				protoBean_ChatMsgRsp bean = new protoBean_ChatMsgRsp();
				bean.setMsgid(chat.getMsgid());
				bean.setSessiontype(chat.getSessiontype());
				bean.setMsgtype(chat.getMsgtype());
				bean.setSendtime(chat.getSendtime());
				bean.setContent(chat.getContent());
				bean.setFromid(chat.getFromid());
				bean.setToid(chat.getToid());

				// For example, sessiontype "friend" with msgtype "agree" posts
				// SOCKET_HANDLE_NOTIFY_FRIEND_AGREE, which ends in
				// cmdlistener.onNotifyAgreeFriendVerify. The comparisons are exact and
				// case-sensitive. So "P2P", any other session type, or a friend message type other
				// than add, agree, refuse or del is parsed and logged but never delivered.
				if (chat.getSessiontype().equals("p2p")) {
					callHandler(SOCKET_HANDLE_P2PFORWARD, bean);
				} else if (chat.getSessiontype().equals("friend")) {
					if (chat.getMsgtype().equals("add")) {
						callHandler(SOCKET_HANDLE_NOTIFY_FRIEND_ADD, bean);
					} else if (chat.getMsgtype().equals("agree")) {
						callHandler(SOCKET_HANDLE_NOTIFY_FRIEND_AGREE,
								bean);
					} else if (chat.getMsgtype().equals("refuse")) {
						callHandler(SOCKET_HANDLE_NOTIFY_FRIEND_REFUSE,
								bean);
					} else if (chat.getMsgtype().equals("del")) {
						callHandler(SOCKET_HANDLE_NOTIFY_FRIEND_DEL, bean);
					}
				}

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", " InvalidProtocolBufferException "
						+ e.toString());
				e.printStackTrace();
			}

		} else if (16386L == head.getCmd()) {
			// The five friend response branches share one shape. Each parses, logs the user id,
			// friend id and result code, copies those three into a protoBean_FriendRsp, and posts
			// it under that operation's code.
			try {
				ImHxfriend.AddFriendRsp Rsp = ImHxfriend.AddFriendRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应好友添加  】" + " [userid]"
						+ Rsp.getUserId() + "[friendid]" + Rsp.getFriendId()
						+ "[retcode]" + Rsp.getResultCode());

				protoBean_FriendRsp bean = new protoBean_FriendRsp();
				bean.setUseid(Rsp.getUserId());
				bean.setResultCode(Rsp.getResultCode());
				bean.setFriendid(Rsp.getFriendId());

				callHandler(SOCKET_HANDLE_FRIEND_ADD, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", " InvalidProtocolBufferException "
						+ e.toString());
				e.printStackTrace();
			}
		} else if (16388L == head.getCmd()) {
			try {
				ImHxfriend.VerifyFriendRsp Rsp = ImHxfriend.VerifyFriendRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应好友验证  】" + " [userid]"
						+ Rsp.getUserId() + "[friendid]" + Rsp.getFriendId()
						+ "[retcode]" + Rsp.getResultCode());

				protoBean_FriendRsp bean = new protoBean_FriendRsp();
				bean.setUseid(Rsp.getUserId());
				bean.setResultCode(Rsp.getResultCode());
				bean.setFriendid(Rsp.getFriendId());

				callHandler(SOCKET_HANDLE_FRIEND_VERIFY, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", " InvalidProtocolBufferException "
						+ e.toString());
				e.printStackTrace();
			}
		} else if (16390L == head.getCmd()) {
			try {
				ImHxfriend.DelFriendRsp Rsp = ImHxfriend.DelFriendRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应删除好友  】" + " [userid]"
						+ Rsp.getUserId() + "[friendid]" + Rsp.getFriendId()
						+ "[retcode]" + Rsp.getResultCode());

				protoBean_FriendRsp bean = new protoBean_FriendRsp();
				bean.setUseid(Rsp.getUserId());
				bean.setResultCode(Rsp.getResultCode());
				bean.setFriendid(Rsp.getFriendId());

				callHandler(SOCKET_HANDLE_FRIEND_DEL, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", " InvalidProtocolBufferException "
						+ e.toString());
				e.printStackTrace();
			}
		} else if (16392L == head.getCmd()) {
			try {
				ImHxfriend.ModifyFriendRsp Rsp = ImHxfriend.ModifyFriendRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应修改好友备注  】" + " [userid]"
						+ Rsp.getUserId() + "[friendid]" + Rsp.getFriendId()
						+ "[retcode]" + Rsp.getResultCode());

				protoBean_FriendRsp bean = new protoBean_FriendRsp();
				bean.setUseid(Rsp.getUserId());
				bean.setResultCode(Rsp.getResultCode());
				bean.setFriendid(Rsp.getFriendId());

				callHandler(SOCKET_HANDLE_FRIEND_MODIFY, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", " InvalidProtocolBufferException "
						+ e.toString());
				e.printStackTrace();
			}
		} else if (16400L == head.getCmd()) {
			try {
				ImHxfriend.ShieldFriendRsp Rsp = ImHxfriend.ShieldFriendRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应屏蔽好友  】" + " [userid]"
						+ Rsp.getUserId() + "[friendid]" + Rsp.getFriendId()
						+ "[retcode]" + Rsp.getResultCode());

				protoBean_FriendRsp bean = new protoBean_FriendRsp();
				bean.setUseid(Rsp.getUserId());
				bean.setResultCode(Rsp.getResultCode());
				bean.setFriendid(Rsp.getFriendId());

				callHandler(SOCKET_HANDLE_FRIEND_SHIELD, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", " InvalidProtocolBufferException "
						+ e.toString());
				e.printStackTrace();
			}
		} else if (24612L == head.getCmd()) {
			// The leave-message reply copies the user id, send time, guid and result code into a
			// P2C chat bean.
			try {
				ImHxkefu.P2CLeaveMsgRsp Rsp = ImHxkefu.P2CLeaveMsgRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应留言  】" + " [userid]"
						+ Rsp.getUserid() + "[guid]" + Rsp.getGuid()
						+ "[sendtime]" + Rsp.getSendtime() + "[retcode]"
						+ Rsp.getCode());

				protoBean_P2CChatRsp bean = new protoBean_P2CChatRsp();
				bean.setUseid(Rsp.getUserid());
				bean.setSendtime(Rsp.getSendtime());
				bean.setGuid(Rsp.getGuid());
				bean.setResultCode(Rsp.getCode());

				callHandler(SOCKET_HANDLE_SESSION_LEAVE, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler",
						"【 响应留言  】" + "  InvalidProtocolBufferException "
								+ e.toString());
				e.printStackTrace();
			}
		} else if (24578L == head.getCmd()) {
			try {
				ImHxkefu.CreateP2CSessionRsp Rsp = ImHxkefu.CreateP2CSessionRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应消费者请求建立会话结果  】"
						+ " [session {Consumerid "
						+ Rsp.getSession().getConsumerid() + ",kefuid "
						+ Rsp.getSession().getKefuid() + ",sessionid "
						+ Rsp.getSession().getSessionid() + "}]"
						+ "[welcome]" + Rsp.getWelcomeword() + "[time]"
						+ Rsp.getResptime() + "[content]"
						+ Rsp.getContent() + "[retcode]" + Rsp.getCode());

				protoBean_P2CCreateRsp bean = new protoBean_P2CCreateRsp();
				bean.setResultCode(Rsp.getCode());
				bean.setWelcomeword(Rsp.getWelcomeword());
				// The whole session object from the reply is handed to the bean, and the reply's
				// response time is stored as the bean's send time.
				bean.setP2CSession(Rsp.getSession());
				bean.setSendtime(Rsp.getResptime());
				bean.setContent(Rsp.getContent());

				callHandler(SOCKET_HANDLE_SESSION_CREATE, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", "【 响应消费者请求建立会话结果  】"
						+ "  InvalidProtocolBufferException " + e.toString());
				e.printStackTrace();
			}
		} else if (24614L == head.getCmd()) {
			try {
				// The session id is copied into the bean even though the log line above does not
				// print it.
				ImHxkefu.CreateP2CSessionNotify Rsp = ImHxkefu.CreateP2CSessionNotify
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 客服通知被建立会话结果  】"
						+ " [session {userid " + Rsp.getUserid()
						+ ",consumerid " + Rsp.getConsumerid()
						+ ",content " + Rsp.getContent() + "]" + "[time]"
						+ Rsp.getSendtime());

				protoBean_P2CCreateNotifyRsp bean = new protoBean_P2CCreateNotifyRsp();
				bean.setUseid(Rsp.getUserid());
				bean.setConsumerid(Rsp.getConsumerid());
				bean.setSendtime(Rsp.getSendtime());
				bean.setSessionid(Rsp.getSessionid());
				bean.setContent(Rsp.getContent());

				callHandler(SOCKET_HANDLE_SESSION_CREATE_NOTIFY, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", "【 响应消费者请求建立会话结果  】"
						+ "  InvalidProtocolBufferException " + e.toString());
				e.printStackTrace();
			}
		} else if (24584L == head.getCmd()) {
			// The consultation send reply uses the same bean type as leave-message replies. It is
			// posted under SESSION_P2CRSP, which reaches both the message and session listeners.
			try {
				ImHxkefu.P2CMsgRsp Rsp = ImHxkefu.P2CMsgRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应发送在线咨询  】" + " [userid]  "
						+ Rsp.getUserid() + "[guid]" + Rsp.getGuid()
						+ "[sendtime]" + Rsp.getSendtime() + "[retcode]"
						+ Rsp.getCode());

				protoBean_P2CChatRsp bean = new protoBean_P2CChatRsp();
				bean.setResultCode(Rsp.getCode());
				bean.setUseid(Rsp.getUserid());
				bean.setSendtime(Rsp.getSendtime());
				bean.setGuid(Rsp.getGuid());

				callHandler(SOCKET_HANDLE_SESSION_P2CRSP, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", "【 响应发送在线咨询  】"
						+ "  InvalidProtocolBufferException " + e.toString());
				e.printStackTrace();
			}
		} else if (24592L == head.getCmd()) {
			// For an incoming consultation message, fromid, toid, sessionid, msgid, sendtime and
			// content are all copied.
			try {
				ImHxkefu.P2CMsg Rsp = ImHxkefu.P2CMsg
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 收到在线咨询信息  】" + " [fromid]  "
						+ Rsp.getFromid() + "[toid]" + Rsp.getToid()
						+ "[sessionid]" + Rsp.getSessionid() + "[msgid]"
						+ Rsp.getMsgid() + "[sendtime]" + Rsp.getSendtime()
						+ "[content]" + Rsp.getContent());

				protoBean_P2CChatReceRsp bean = new protoBean_P2CChatReceRsp();
				bean.setFromid(Rsp.getFromid());
				bean.setToid(Rsp.getToid());
				bean.setSessionid(Rsp.getSessionid());
				bean.setMsgid(Rsp.getMsgid());
				bean.setSendtime(Rsp.getSendtime());
				bean.setContent(Rsp.getContent());

				callHandler(SOCKET_HANDLE_SESSION_P2CFORWARD, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", "【 收到在线咨询信息  】"
						+ "  InvalidProtocolBufferException " + e.toString());
				e.printStackTrace();
			}
		} else if (24594L == head.getCmd()) {
			// Like the chat ACK branch, this consultation ACK branch and the read branch after it
			// call the command listener directly on the current thread, bypassing mRevHandler.
			try {
				ImHxkefu.P2CMsgAckRsp Rsp = ImHxkefu.P2CMsgAckRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应在线咨询ACK  】" + " [userid]"
						+ Rsp.getUserid() + "[ResultCode]" + Rsp.getCode());

				if (cmdlistener != null) {
					ProtobufRspBean bean = new ProtobufRspBean();
					bean.setUseid(Rsp.getUserid());
					bean.setResultCode(Rsp.getCode());

					cmdlistener.onP2CACK(bean);
				}

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", "【 响应在线咨询ACK  】"
						+ "  InvalidProtocolBufferException " + e.toString());
				e.printStackTrace();
			}
		} else if (24596L == head.getCmd()) {
			try {
				ImHxkefu.P2CMsgReadRsp Rsp = ImHxkefu.P2CMsgReadRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应在线咨询已读  】" + " [userid]"
						+ Rsp.getUserid() + "[ResultCode]" + Rsp.getCode());

				if (cmdlistener != null) {
					ProtobufRspBean bean = new ProtobufRspBean();
					bean.setUseid(Rsp.getUserid());
					bean.setResultCode(Rsp.getCode());

					cmdlistener.onP2CREAD(bean);
				}

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", "【 响应在线咨询已读  】"
						+ "  InvalidProtocolBufferException " + e.toString());
				e.printStackTrace();
			}
		} else if (24580L == head.getCmd()) {
			// Commands 24580 and 24582 parse the same CloseP2CSessionRsp message and fill the bean
			// identically. Only the posted code differs, and mRevHandler handles both codes alike.
			try {
				ImHxkefu.CloseP2CSessionRsp Rsp = ImHxkefu.CloseP2CSessionRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应结束会话  】" + " [userid]"
						+ Rsp.getUserid() + "[greeting]" + Rsp.getGreeting()
						+ "[time]" + Rsp.getResptime() + "[content]"
						+ Rsp.getContent() + "[ResultCode]" + Rsp.getCode());

				protoBean_P2CCloseRsp bean = new protoBean_P2CCloseRsp();
				bean.setUseid(Rsp.getUserid());
				bean.setGreeting(Rsp.getGreeting());
				bean.setSendtime(Rsp.getResptime());
				bean.setResultCode(Rsp.getCode());
				bean.setConetnt(Rsp.getContent());

				callHandler(SOCKET_HANDLE_SESSION_CLOSE, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", "【 响应结束会话  】"
						+ "  InvalidProtocolBufferException " + e.toString());
				e.printStackTrace();
			}
		} else if (24582L == head.getCmd()) {
			try {
				ImHxkefu.CloseP2CSessionRsp Rsp = ImHxkefu.CloseP2CSessionRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应会话被结束  】" + " [userid]"
						+ Rsp.getUserid() + "[greeting]" + Rsp.getGreeting()
						+ "[time]" + Rsp.getResptime() + "[content]"
						+ Rsp.getContent() + "[ResultCode]" + Rsp.getCode());

				protoBean_P2CCloseRsp bean = new protoBean_P2CCloseRsp();
				bean.setUseid(Rsp.getUserid());
				bean.setSendtime(Rsp.getResptime());
				bean.setGreeting(Rsp.getGreeting());
				bean.setResultCode(Rsp.getCode());
				bean.setConetnt(Rsp.getContent());

				callHandler(SOCKET_HANDLE_SESSION_CLOSEFORWARD, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", "【 响应会话被结束  】"
						+ "  InvalidProtocolBufferException " + e.toString());
				e.printStackTrace();
			}
		} else if (24598L == head.getCmd()) {
			// The three transfer branches each copy the shared transfer element from their
			// message. This one also copies the result code, while the two notices that follow
			// copy a greeting instead.
			try {
				ImHxkefu.SwitchP2CRsp Rsp = ImHxkefu.SwitchP2CRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 通知老客服转移会话  】" + " [ {sessionid} "
						+ Rsp.getElement().getSessionid() + " {consumerid}"
						+ Rsp.getElement().getConsumerid()
						+ " {newkefuid}"
						+ Rsp.getElement().getNewkefuid() + " {oldkefuid}"
						+ Rsp.getElement().getOldkefuid()
						+ "] [content]"
						+ Rsp.getElement().getContent() + "[ResultCode]"
						+ Rsp.getCode());

				protoBean_P2CTranRsp bean = new protoBean_P2CTranRsp();
				bean.setEntity(Rsp.getElement());
				bean.setResultCode(Rsp.getCode());
				bean.setSendtime(Rsp.getResptime());

				callHandler(SOCKET_HANDLE_SESSION_TRAN, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", "【 通知老客服转移会话  】"
						+ "  InvalidProtocolBufferException " + e.toString());
				e.printStackTrace();
			}
		} else if (24600L == head.getCmd()) {
			// The receiving agent's notice arrives as a SwitchP2CReq message and is posted for the
			// command listener.
			try {
				ImHxkefu.SwitchP2CReq Rsp = ImHxkefu.SwitchP2CReq
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 新客服通知被转移会话  】" + " [ {sessionid} "
						+ Rsp.getElement().getSessionid() + " {consumerid}"
						+ Rsp.getElement().getConsumerid()
						+ " {newkefuid}"
						+ Rsp.getElement().getNewkefuid() + " {oldkefuid}"
						+ Rsp.getElement().getOldkefuid()
						+ "] [content]"
						+ Rsp.getElement().getContent() + "[greeting]"
						+ Rsp.getGreeting() + "[time]"
						+ Rsp.getResptime());

				protoBean_P2CTranReceRsp bean = new protoBean_P2CTranReceRsp();
				bean.setEntity(Rsp.getElement());
				bean.setGreeting(Rsp.getGreeting());
				bean.setSendtime(Rsp.getResptime());

				callHandler(SOCKET_HANDLE_SESSION_TRAN_NOTIFY_NEWKEFU, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", "【 新客服通知被转移会话  】"
						+ "  InvalidProtocolBufferException " + e.toString());
				e.printStackTrace();
			}
		} else if (24608L == head.getCmd()) {
			// The consumer's notice is posted under the consumer code, which mRevHandler sends to
			// the session listener.
			try {
				ImHxkefu.NotifySwitchP2C Rsp = ImHxkefu.NotifySwitchP2C
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 通知消费者会话变更  】" + " [ {sessionid} "
						+ Rsp.getElement().getSessionid() + " {consumerid}"
						+ Rsp.getElement().getConsumerid()
						+ " {newkefuid}"
						+ Rsp.getElement().getNewkefuid() + " {oldkefuid}"
						+ Rsp.getElement().getOldkefuid()
						+ "] [content]"
						+ Rsp.getElement().getContent() + "[欢迎语greeting]"
						+ Rsp.getGreeting() + "[time]"
						+ Rsp.getResptime());

				protoBean_P2CTranReceRsp bean = new protoBean_P2CTranReceRsp();
				bean.setEntity(Rsp.getElement());
				bean.setGreeting(Rsp.getGreeting());
				bean.setSendtime(Rsp.getResptime());

				callHandler(SOCKET_HANDLE_SESSION_TRAN_NOTIFY_CONSUMER,
						bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", "【 通知消费者会话变更  】"
						+ "  InvalidProtocolBufferException " + e.toString());
				e.printStackTrace();
			}
		}
		/** ********* 以下为离线信息解析 =================================== */

		else if (12304L == head.getCmd()) {
			// The summary list from the reply is stored whole on the bean.
			try {
				ImHxmessage.OfflineMsgSumRsp Rsp = ImHxmessage.OfflineMsgSumRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应离线信息汇总  】" + " [userid]"
						+ Rsp.getUserid() + "[retcode]" + Rsp.getCode());

				protoBean_OfflineSummaryRsp bean = new protoBean_OfflineSummaryRsp();
				bean.setUseid(Rsp.getUserid());
				bean.setResultCode(Rsp.getCode());
				bean.setOffSummList(Rsp.getSummaryList());

				callHandler(SOCKET_HANDLE_OFFLINE_SUMM, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler",
						"" + " InvalidProtocolBufferException "
								+ e.toString());
				e.printStackTrace();
			}
		} else if (12306L == head.getCmd()) {
			// The P2P offline list reply and the friend offline list reply parse the same
			// OfflineMsgRsp type; only the command value separates them.
			try {
				ImHxmessage.OfflineMsgRsp Rsp = ImHxmessage.OfflineMsgRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应IM离线消息列表   】" + " [userid]"
						+ Rsp.getUserid() + "[retcode]" + Rsp.getCode()
						+ "----" + Rsp.getMsglistCount());

				protoBean_OfflineMsgListRsp bean = new protoBean_OfflineMsgListRsp();
				bean.setUseid(Rsp.getUserid());
				bean.setResultCode(Rsp.getCode());
				bean.setMsglist(Rsp.getMsglistList());

				callHandler(SOCKET_HANDLE_OFFLINE_LIST_P2P, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler",
						"" + " InvalidProtocolBufferException "
								+ e.toString());
				e.printStackTrace();
			}
		} else if (12308L == head.getCmd()) {
			// This IM batch ACK and the platform ACK under command 12320 both call
			// onOfflineBatchACK, so the listener cannot tell the two apart by the method alone.
			try {
				ImHxmessage.BatchMsgAckRsp Rsp = ImHxmessage.BatchMsgAckRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应离线批量ACK   】" + " [userid]"
						+ Rsp.getUserid() + "[retcode]" + Rsp.getCode());

				if (cmdlistener != null) {
					protoBean_BaseRsp bean = new protoBean_BaseRsp();
					bean.setUseid(Rsp.getUserid());
					bean.setResultCode(Rsp.getCode());

					cmdlistener.onOfflineBatchACK(bean);
				}

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler",
						"" + " InvalidProtocolBufferException "
								+ e.toString());
				e.printStackTrace();
			}
		} else if (12310L == head.getCmd()) {
			// Likewise, this batch read reply and command 12322 both call onOfflineBatchREAD.
			try {
				ImHxmessage.BatchMsgReadRsp Rsp = ImHxmessage.BatchMsgReadRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【  响应离线批量已读  】" + " [userid]"
						+ Rsp.getUserid() + "[retcode]" + Rsp.getCode());

				if (cmdlistener != null) {
					protoBean_BaseRsp bean = new protoBean_BaseRsp();
					bean.setUseid(Rsp.getUserid());
					bean.setResultCode(Rsp.getCode());

					cmdlistener.onOfflineBatchREAD(bean);
				}

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler",
						"" + " InvalidProtocolBufferException "
								+ e.toString());
				e.printStackTrace();
			}
		} else if (12312L == head.getCmd()) {
			// The log line reads getMsglistList().size(), so an empty platform list logs size = 0
			// and still posts a bean holding the empty list.
			try {
				ImHxmessage.PfOfflineMsgRsp Rsp = ImHxmessage.PfOfflineMsgRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应平台离线消息   】" + " [userid]"
						+ Rsp.getUserid() + "[retcode]" + Rsp.getCode()
						+ "size = " + Rsp.getMsglistList().size());

				protoBean_OfflineMsgListRsp bean = new protoBean_OfflineMsgListRsp();
				bean.setUseid(Rsp.getUserid());
				bean.setResultCode(Rsp.getCode());
				bean.setMsglist(Rsp.getMsglistList());

				callHandler(SOCKET_HANDLE_OFFLINE_LIST_PLAT, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler",
						"" + " InvalidProtocolBufferException "
								+ e.toString());
				e.printStackTrace();
			}
		} else if (12320L == head.getCmd()) {
			// This branch parses the same BatchMsgAckRsp type as command 12308 and calls the same
			// listener method directly.
			try {
				ImHxmessage.BatchMsgAckRsp Rsp = ImHxmessage.BatchMsgAckRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应平台ACK   】" + " [userid]"
						+ Rsp.getUserid() + "[retcode]" + Rsp.getCode());

				if (cmdlistener != null) {
					protoBean_BaseRsp bean = new protoBean_BaseRsp();
					bean.setUseid(Rsp.getUserid());
					bean.setResultCode(Rsp.getCode());

					cmdlistener.onOfflineBatchACK(bean);
				}

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler",
						"" + " InvalidProtocolBufferException "
								+ e.toString());
				e.printStackTrace();
			}
		} else if (12322L == head.getCmd()) {
			try {
				ImHxmessage.BatchMsgReadRsp Rsp = ImHxmessage.BatchMsgReadRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【  响应平台已读  】" + " [userid]"
						+ Rsp.getUserid() + "[retcode]" + Rsp.getCode());

				if (cmdlistener != null) {
					protoBean_BaseRsp bean = new protoBean_BaseRsp();
					bean.setUseid(Rsp.getUserid());
					bean.setResultCode(Rsp.getCode());

					cmdlistener.onOfflineBatchREAD(bean);
				}

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler",
						"" + " InvalidProtocolBufferException "
								+ e.toString());
				e.printStackTrace();
			}
		} else if (12324L == head.getCmd()) {
			// The friend offline list is posted for the command listener only.
			try {
				ImHxmessage.OfflineMsgRsp Rsp = ImHxmessage.OfflineMsgRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应FRIEND离线消息列表   】" + " [userid]"
						+ Rsp.getUserid() + "[retcode]" + Rsp.getCode());

				protoBean_OfflineMsgListRsp bean = new protoBean_OfflineMsgListRsp();
				bean.setUseid(Rsp.getUserid());
				bean.setResultCode(Rsp.getCode());
				bean.setMsglist(Rsp.getMsglistList());

				callHandler(SOCKET_HANDLE_OFFLINE_LIST_FRIEND, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler",
						"" + " InvalidProtocolBufferException "
								+ e.toString());
				e.printStackTrace();
			}
		} else if (12326L == head.getCmd()) {
			// The friend batch ACK and read replies use their own methods, onOfflineFriendBatchACK
			// and onOfflineFriendBatchREAD, unlike the IM and platform replies, which share one
			// pair.
			try {
				ImHxmessage.BatchMsgAckRsp Rsp = ImHxmessage.BatchMsgAckRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应离线FRIEND批量ACK   】" + " [userid]"
						+ Rsp.getUserid() + "[retcode]" + Rsp.getCode());

				if (cmdlistener != null) {
					protoBean_BaseRsp bean = new protoBean_BaseRsp();
					bean.setUseid(Rsp.getUserid());
					bean.setResultCode(Rsp.getCode());

					cmdlistener.onOfflineFriendBatchACK(bean);
				}

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler",
						"" + " InvalidProtocolBufferException "
								+ e.toString());
				e.printStackTrace();
			}
		} else if (12328L == head.getCmd()) {
			try {
				ImHxmessage.BatchMsgReadRsp Rsp = ImHxmessage.BatchMsgReadRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【  响应离线FRIEND批量已读  】" + " [userid]"
						+ Rsp.getUserid() + "[retcode]" + Rsp.getCode());

				if (cmdlistener != null) {
					protoBean_BaseRsp bean = new protoBean_BaseRsp();
					bean.setUseid(Rsp.getUserid());
					bean.setResultCode(Rsp.getCode());

					cmdlistener.onOfflineFriendBatchREAD(bean);
				}

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler",
						"【  响应离线FRIEND批量已读  】 " + "InvalidProtocolBufferException "
								+ e.toString());
				e.printStackTrace();
			}
		} else if (12336L == head.getCmd()) {
			// The P2C offline list is the only offline list parsed with an ImHxkefu message type,
			// and it fills a protoBean_OfflineP2CListRsp.
			try {
				ImHxkefu.P2COfflineMsgRsp Rsp = ImHxkefu.P2COfflineMsgRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应客服离线消息列表   】" + " [userid]"
						+ Rsp.getUserid() + "[retcode]" + Rsp.getCode()
						+ "[listsize]" + Rsp.getMsglistCount());

				protoBean_OfflineP2CListRsp bean = new protoBean_OfflineP2CListRsp();
				bean.setUseid(Rsp.getUserid());
				bean.setResultCode(Rsp.getCode());
				bean.setMsglist(Rsp.getMsglistList());

				callHandler(SOCKET_HANDLE_OFFLINE_LIST_P2C, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", "【 响应客服离线消息列表   】 "
						+ "InvalidProtocolBufferException " + e.toString());
				e.printStackTrace();
			}
		} else if (12338L == head.getCmd()) {
			// The P2C batch ACK and read replies parse the ImHxmessage batch types shared with the
			// other offline groups, but call their own P2C listener methods.
			try {
				ImHxmessage.BatchMsgAckRsp Rsp = ImHxmessage.BatchMsgAckRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应离线客服批量ACK   】" + " [userid]"
						+ Rsp.getUserid() + "[retcode]" + Rsp.getCode());

				if (cmdlistener != null) {
					protoBean_BaseRsp bean = new protoBean_BaseRsp();
					bean.setUseid(Rsp.getUserid());
					bean.setResultCode(Rsp.getCode());

					cmdlistener.onOfflineP2CBatchACK(bean);
				}

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", "【 响应离线客服批量ACK   】 "
						+ "InvalidProtocolBufferException " + e.toString());
				e.printStackTrace();
			}
		} else if (12340L == head.getCmd()) {
			try {
				ImHxmessage.BatchMsgReadRsp Rsp = ImHxmessage.BatchMsgReadRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【  响应离线客服批量已读  】" + " [userid]"
						+ Rsp.getUserid() + "[retcode]" + Rsp.getCode());

				if (cmdlistener != null) {
					protoBean_BaseRsp bean = new protoBean_BaseRsp();
					bean.setUseid(Rsp.getUserid());
					bean.setResultCode(Rsp.getCode());

					cmdlistener.onOfflineP2CBatchREAD(bean);
				}

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", " 【  响应离线客服批量已读  】 "
						+ "InvalidProtocolBufferException " + e.toString());
				e.printStackTrace();
			}
		} else if (12342L == head.getCmd()) {

			// The assignment reply's list is not copied; only the user id and result code go into
			// the bean.
			try {
				ImHxkefu.AssignP2CLeaveMsgRsp Rsp = ImHxkefu.AssignP2CLeaveMsgRsp
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应客服分配留言   】" + " [userid]"
						+ Rsp.getUserid() + "[retcode]" + Rsp.getCode());

				protoBean_OfflineP2CListRsp bean = new protoBean_OfflineP2CListRsp();
				bean.setUseid(Rsp.getUserid());
				bean.setResultCode(Rsp.getCode());

				callHandler(SOCKET_HANDLE_OFFLINE_ASSIGN, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", "【 响应客服分配留言   】 "
						+ "InvalidProtocolBufferException " + e.toString());
				e.printStackTrace();
			}
		} else if (12344L == head.getCmd()) {

			// The status-change notice copies the user id, agent id, send time and session id into
			// its bean.
			try {
				ImHxkefu.P2CAssignKefuNotify Rsp = ImHxkefu.P2CAssignKefuNotify
						.parseFrom(bodybytes);

				Log.d("HSLoger-handler", " 【 响应留言变咨询   】" + " [userid]"
						+ Rsp.getUserid() + "[kefuid]" + Rsp.getKefuid()
						+ "[sessionid]" + Rsp.getSessionid());

				protoBean_P2CStatusChangeRsp bean = new protoBean_P2CStatusChangeRsp();
				bean.setUseid(Rsp.getUserid());
				bean.setKefuid(Rsp.getKefuid());
				bean.setSendtime(Rsp.getSendtime());
				bean.setSessionid(Rsp.getSessionid());

				callHandler(SOCKET_HANDLE_P2C_STATUS_CHANGE, bean);

			} catch (InvalidProtocolBufferException e) {
				Log.d("HSLoger-handler", "【 响应留言变咨询   】 "
						+ "InvalidProtocolBufferException " + e.toString());
				e.printStackTrace();
			}
		}

	}

	/**
	 * 设置命令消息监听
	 * 
	 * @param iBack
	 */
	public void setOnReceiveCmdListener(IReceiveCmdListener iBack) {
		// Replaces any earlier command listener. Passing null stops command callbacks on both the
		// posted path and the direct-call path.
		this.cmdlistener = iBack;
	}

	/**
	 * 设置POS命令消息监听
	 * 
	 * @param iBack
	 */
	public void setOnPosReceiveCmdListener(IPosReceiveCmdListener iBack) {
		// The POS listener gets only the login, logout, kick-out, offline summary, push and
		// platform offline list callbacks.
		this.poscmdlistener = iBack;
	}

	/**
	 * 设置消息发送结果监听
	 * 
	 * @param iBack
	 */
	public void setOnReceiveMsgListener(IReceiveMsgListener iBack) {
		// The message listener receives chat send results and consultation send replies.
		this.msglistener = iBack;
	}

	/**
	 * 设置好友操作结果监听
	 * 
	 * @param iBack
	 */
	public void setOnReceiveFriendListener(IReceiveFriendOtherListener iBack) {
		// Setting this listener adds a second receiver for chat send results, after the message
		// listener.
		this.friendListener = iBack;
	}

	/**
	 * friend add response
	 * 
	 * @param iBack
	 */
	public void setOnReceiveFriendAddListener(
			IReceiveFriendAddListener iBack) {
		// Only add-friend responses reach this listener.
		this.friendAddListener = iBack;
	}

	/**
	 * friend VerifyResponse
	 * 
	 * @param iBack
	 */
	public void setOnReceiveFriendVerifyListener(
			IReceiveFriendVerifyListener iBack) {
		// Only verify-friend responses reach this listener.
		this.friendVerrifyListener = iBack;
	}

	/**
	 * session messages
	 * 
	 * @param iBack
	 */
	public void setOnReceiveSessionListener(
			IReceiveSessionListener iBack) {
		// The session listener receives leave-message, session-create and consultation replies,
		// both close codes, the consumer transfer notice and status changes.
		this.sessionListener = iBack;
	}

	/**
	 * 根据 what 及 bean 来构建 handler 消息
	 * 
	 * @param what
	 * @param bean
	 */
	private void callHandler(int what, Object bean) {

		// Each call builds a fresh Message that carries the bean as its payload.
		Message msg = new Message();
		msg.what = what;
		msg.obj = bean;
		// sendMessage queues the message with no delay, so beans posted from one thread are
		// delivered in posting order. This method returns before any listener runs.
		mRevHandler.sendMessage(msg);
	}

}
