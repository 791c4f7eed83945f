/*
 * Runs a long-lived Android service that owns the instant-messaging socket session and routes
 * every server reply and push to local storage or the UI. onCreate registers the connection
 * callbacks and starts the shared monitor, heartbeat and analysis threads. onStartCommand reads
 * the stored user, builds the login id and server address, then connects, reconnects or logs out
 * according to the intent's "protobuf_action" extra. When the socket connects, the success
 * callback sends the login; a good login ack requests the offline summary, and that summary starts
 * one paged offline request chain per category. Each page reply acknowledges its messages and asks
 * for the next page until a page comes back empty, while real-time callbacks acknowledge and hand
 * messages to ImAnalysisMsg; kick-out and logout tear the session down and stop the service.
 */
package com.gy.amobile.person.refactor.im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.cyderel.hsim.callback.IReceiveCmdListener;
import com.cyderel.hsim.protobufCenterManager;
import com.cyderel.hsim.protobufReceHandler;
import com.cyderel.hsim.socket.ConnectStateThread;
import com.cyderel.hsim.socket.HeartBeatThread;
import com.cyderel.hsim.socket.config.SocketConstant;
import com.cyderel.hsim.socket.entity.ProtobufRspBean;
import com.cyderel.hsim.socket.entity.protoBean_BaseRsp;
import com.cyderel.hsim.socket.entity.protoBean_ChatMsgRsp;
import com.cyderel.hsim.socket.entity.protoBean_KickOutRsp;
import com.cyderel.hsim.socket.entity.protoBean_OfflineMsgListRsp;
import com.cyderel.hsim.socket.entity.protoBean_OfflineP2CListRsp;
import com.cyderel.hsim.socket.entity.protoBean_OfflineSummaryRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CChatReceRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CCloseRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CCreateNotifyRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CTranReceRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CTranRsp;
import com.cyderel.hsim.socket.entity.protoBean_PushRsp;
import com.cyderel.hsim.socket.mina.SocketMinaThreadManager;
import com.cyderel.hsim.utils.DataAnaysisThread;
import com.cyderel.hsim.utils.DataQueue;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.ImConstants;
import com.gy.amobile.person.refactor.im.tool.ImAnalysisMsg;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import de.greenrobot.event.EventBus;

import im.ImHxcommon;
import im.ImHxkefu;
import im.ImHxmessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single receive listener of protobufReceHandler: protobufCallBackinit installs it and
 * onDestroy removes it, so the service gets server messages only between those two calls.
 */
public class GyIMService extends Service implements IReceiveCmdListener {
    private String TAG = GyIMService.class.getSimpleName();
    /**
     * Created only when neither this field nor protobufCenterManager already holds an analysis
     * thread, so a recreated service reuses the thread the manager still references.
     */
    private DataAnaysisThread dataAnaysisThread;

    /**
     * Loaded from preferences on every onStartCommand and set to null by logout and kick-out. Most
     * message callbacks pass it on to ImAnalysisMsg, and onPush treats a null user as accepting a
     * push for any recipient.
     */
    private User user;
    //当前登录用户名称
    private String loginId;
    /**
     * Both date patterns are handed as a pair to ImAnalysisMsg.processHSPushMessage from onPush
     * and onOfflinePlatList; this class never formats with them itself.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmsss");
    private SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Default server host and port, replaced in onStartCommand when the stored user has a
     * non-empty ttMsgServer. Every connect, restart and reconnect path reads these two fields at
     * the moment it calls init.
     */
    private String PROTOBUFHOST = "192.168.229.192";
    private int PROTOBUFPORT = 13000;
    /**
     * Set to this service only in onStartCommand and only when a stored user exists; the receive
     * callbacks and the handler pass it to ImAnalysisMsg and use it for the roster broadcast.
     */
    private Context context;

    /**
     * Each req* method records the from-id or message type it asked for here, and the matching
     * list reply handler copies it into a local as the starting value before walking the page.
     */
    private String savechat_lastFromId, savefriend_lastFromId, saveplat_lastMsgType,
            savekefu_lastFromId;

    /**
     * Returns no binder, so clients can only start this service, never bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        HSLoger.debug(TAG + "------onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HSLoger.debug(TAG, "-----onCreate");
        // Callbacks are registered before anything else, so they are in place before
        // onStartCommand calls init and the first connection event can arrive.
        protobufCallBackinit();
        try {
            /** 创建Socket连接的状态监控及心跳线程 */
            SocketConstant.socket_lastreceivetime = System.currentTimeMillis();
            // Only this instance's field is checked here, whereas the heartbeat and analysis
            // threads below also consult protobufCenterManager before a new thread is made.
            if (null == stateThread) {
                stateThread = new ConnectStateThread();
                // 监听连接状态
                stateThread.start();
                protobufCenterManager.getInstance().setConnThread(stateThread);
            }
            // A new heartbeat thread starts only when both this field and the manager are empty;
            // after logout nulls the field, the manager's reference still keeps a second thread
            // from starting.
            if (null == beatThread && protobufCenterManager.getInstance().getBeatThread() == null) {
                beatThread = new HeartBeatThread();
                // 心跳线程
                beatThread.start();
                protobufCenterManager.getInstance().setBeatThread(beatThread);
            }
            /** 清空收到的数据队列 */
            DataQueue.socket_Rece.clear();
            /** 创建收到的数据的分析线程 */
            if (null == dataAnaysisThread && protobufCenterManager.getInstance().getAnaysisThread() == null) {
                dataAnaysisThread = new DataAnaysisThread();
                dataAnaysisThread.start();
                protobufCenterManager.getInstance().setAnaysisThread(dataAnaysisThread);
            }
            // Any earlier session is dropped and the state forced to disconnected, and a
            // login-failed event is posted, so the UI shows "not connected" until onOfflineSumm
            // later reports connected.
            SocketMinaThreadManager.getInstance().logoutDisConnect();
            SocketMinaThreadManager.getInstance().setState(SocketMinaThreadManager.State.disconnected);
            EventBus.getDefault().post(new GyEvent.GyConnectEvent(ImConstants.CM_CUST_LOGIN_VALUE_FAILED));

        } catch (Exception ex) {
            // Failures are only printed; the service keeps running even if some threads did not
            // start.
            ex.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start re-reads the user and recomputes the login id and server address, then acts
        // on the "protobuf_action" extra. START_REDELIVER_INTENT makes Android redeliver the last
        // intent if the process is killed, which repeats that action.
        HSLoger.debug(TAG, "-----onStartCommand");
        try {
            user = (User) Utils.getObjectFromPreferences();
            // Reset to empty first; with no stored user it stays empty, so the connect-success
            // callback sends no login and the logout branch sends no logout.
            loginId = "";
            if (null != user) {
                // The login id is a prefix plus the customer id: a card holder with custId 123
                // gives "c_123", any other user gives "nc_123".
                StringBuffer loginName = new StringBuffer();
                if (user.getCardHolder()) {
                    loginName.append("c_");
                    loginName.append(user.getCustId());
                } else {
                    loginName.append("nc_");
                    loginName.append(user.getCustId());
                }
                loginId = loginName.toString();
                String ttMsgServer = user.getTtMsgServer();
                // ttMsgServer is split on ':'; "host:13001" sets the host to "host" and the port
                // to 13001. A value with no ':' makes server[1] throw, and the outer catch then
                // skips all action handling below.
                if (!StringUtils.isEmpty(ttMsgServer)) {
                    String[] server = ttMsgServer.split(":");
                    PROTOBUFHOST = server[0];
                    PROTOBUFPORT = Integer.parseInt(server[1]);
                }
                context = GyIMService.this;
                // A null intent only logs and leaves the connection as it is.
                if (null == intent) {
                    HSLoger.systemOutLog("intent is null .....");
                } else {
                    String action = intent.getStringExtra("protobuf_action");
                    // init runs on a new thread so the connect never blocks the main thread that
                    // delivers onStartCommand; its failures are only printed.
                    if ("protobuf_action_login_in".equals(action)) {
                        HSLoger.debug("START服务");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    protobufCenterManager.init(PROTOBUFHOST, PROTOBUFPORT);
                                    //参数1：tcp服务器的ip 参数2：端口
                                    HSLoger.debug("连接protobuf服务-------" + PROTOBUFHOST + "-----" + PROTOBUFPORT);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else if ("protobuf_action_login_restart".equals(action)) {
                        // Does exactly what the login branch does; only the log text differs.
                        HSLoger.debug("RESTART服务");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    protobufCenterManager.init(PROTOBUFHOST, PROTOBUFPORT);
                                    HSLoger.debug("连接protobuf服务-------host" + PROTOBUFHOST + "---port--" + PROTOBUFPORT);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    } else if ("protobuf_action_login_out".equals(action)) {
                        // Logout stops the heartbeat flag first, sends a logout only if a login id
                        // was built, then drops the session and stops the service.
                        ApplicationHelper.isHeartBet = false;
                        if (!StringUtils.isEmpty(loginId)) {
                            HSLoger.debug("protobuf -- 登出");
                            // Uses the same value 40 that the connect-success callback passes to
                            // login.
                            protobufCenterManager.logout(loginId, Integer.parseInt("40"));
                        }
                        user = null;
                        SocketMinaThreadManager.getInstance().logoutDisConnect();
                        // Only the local fields are cleared; the manager keeps its own references,
                        // which onCreate checks before making new threads.
                        stateThread = null;
                        beatThread = null;
                        // stopSelf leads to onDestroy, which unregisters every callback and
                        // disconnects the socket.
                        stopSelf();
                    }
                }
            } else {
                HSLoger.systemOutLog("user in getObjectFromPreferences is null .....");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_REDELIVER_INTENT;
    }

    //protobuf相关回调接口初始化
    private void protobufCallBackinit() {
        // 连接上socket并且登录成功的回调
        protobufCenterManager.getInstance().setOnSocketConnSuccess(new protobufCenterManager.ISocketConnSuccessListener() {
            // Fires once the socket is connected: it logs in with the login id, the user's token
            // and the device MAC, and the result comes back through onLoginAck. It needs
            // onStartCommand to have set loginId and user first, or no login is sent.
            @Override
            public void OnSocketConnSuccess() {
                HSLoger.debug("连接并且登录protobuf服务器-------------");
                try {
                    if (!StringUtils.isEmpty(loginId) && null != user) {
                        HSLoger.systemOutLog("【protobuf】  loginName.." + loginId);
                        protobufCenterManager.login(loginId, user.getToken(), "", Integer.parseInt("40"), SystemTool.getMac());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // This listener is set through a static setter rather than through getInstance(). On each
        // reconnect signal a new thread drops the old session, calls init again, and only then
        // marks the state reconnecting and posts the login-failed event.
        protobufCenterManager.setOnSocketReconn(new protobufCenterManager.ISocketReConnListener() {
            @Override
            public void OnSocketReconn() {
                // 重连的回调接口
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            HSLoger.debug("重连服务setOnSocketReconn");
                            SocketMinaThreadManager.getInstance().logoutDisConnect();
                            protobufCenterManager.init(PROTOBUFHOST, PROTOBUFPORT);
                            SocketMinaThreadManager.getInstance().setState(SocketMinaThreadManager.State.reconnecting);
                            EventBus.getDefault().post(new GyEvent.GyConnectEvent(ImConstants.CM_CUST_LOGIN_VALUE_FAILED));
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        //Socket连接断开的回调接口
        protobufCenterManager.getInstance().setOnSocketBreak(new protobufCenterManager.ISocketBreakListener() {
            // After a socket break, a new thread waits 5 seconds and reconnects only if a user and
            // login id are still present, so a break after logout or kick-out, which null the
            // user, leads to no reconnect.
            @Override
            public void OnSocketBreak() {
                try {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // An interrupted sleep is only printed; the reconnect check still
                                // runs right away.
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            if (!StringUtils.isEmpty(loginId) && null != user) {
                                HSLoger.debug("[HSLoger] socket异常！.............. " + PROTOBUFHOST + ":" + PROTOBUFPORT);
                                HSLoger.debug("Socket发生异常时，重连");
                                // The session is dropped and the UI told it is reconnecting before
                                // init, so the state is already reconnecting while the new connect
                                // is in progress.
                                SocketMinaThreadManager.getInstance().logoutDisConnect();
                                SocketMinaThreadManager.getInstance().setState(SocketMinaThreadManager.State.reconnecting);
                                EventBus.getDefault().post(new GyEvent.GyConnectEvent(ImConstants.CM_CUST_LOGIN_VALUE_FAILED));
                                try {
                                    protobufCenterManager.init(PROTOBUFHOST, PROTOBUFPORT);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Registered with an empty body, so error changes reported by the manager have no effect
        // here.
        protobufCenterManager.getInstance().setOnSocketConnErrorChange(new protobufCenterManager.ISocketConnErrorChangeListener() {
            //错误状态更改的回调接口
            @Override
            public void OnSocketConnErrorChange(SocketMinaThreadManager.Error error) {

            }
        });

        // Also empty: this service tracks state by setting it directly, not through this callback.
        protobufCenterManager.getInstance().setOnSocketConnStateChange(new protobufCenterManager.ISocketConnStateChangeListener() {
            //连接状态更改回调
            @Override
            public void OnSocketConnStateChange(SocketMinaThreadManager.State state) {

            }
        });
        //添加监听对象
        protobufReceHandler.getInstance().setOnReceiveCmdListener(this);
    }

    @Override
    public void onDestroy() {
        // Undoes every registration made in protobufCallBackinit, the receive listener and five
        // connection listeners, so no callback reaches this stopped instance. Turning off the
        // state-check flag before disconnecting keeps the monitor from treating this disconnect as
        // a break.
        super.onDestroy();
        protobufReceHandler.getInstance().setOnReceiveCmdListener(null);
        protobufCenterManager.getInstance().setOnSocketConnSuccess(null);
        protobufCenterManager.setOnSocketReconn(null);
        protobufCenterManager.getInstance().setOnSocketBreak(null);
        protobufCenterManager.getInstance().setOnSocketConnErrorChange(null);
        protobufCenterManager.getInstance().setOnSocketConnStateChange(null);
        try {
            SocketConstant.socket_ischeckstate = false;
            SocketMinaThreadManager.getInstance().disConnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //一对一请求离线消息
    private void reqOfflineChat(final String fromid, long lastupdate) throws Exception {
        // Needs both a sender id and proto_userid; proto_userid is set only by a successful login
        // ack and cleared by the logout ack, so before login or after logout this sends nothing.
        // The page size is 20.
        if (!TextUtils.isEmpty(fromid) && !TextUtils.isEmpty(ApplicationHelper.proto_userid)) {
            HSLoger.debug("[离线聊天] fromid " + fromid + "-[] toid " + ApplicationHelper.proto_userid + "- [] lastupdate " + lastupdate);
            savechat_lastFromId = fromid;
            protobufCenterManager.OfflineMsgListReq(fromid, ApplicationHelper.proto_userid, 20, lastupdate);
        }
    }

    //平台
    private void reqOfflinePlat(long lastupdate, String msgtype) throws Exception {
        // The parameter order differs from the other req* methods. onOfflineSumm passes the
        // summary item's from-id as msgtype, which is wrapped in a one-element list.
        if (!TextUtils.isEmpty(ApplicationHelper.proto_userid)) {
            HSLoger.debug("[离线平台] toid " + ApplicationHelper.proto_userid + "- [loadhistory] lastupdate " + lastupdate + " msgtype- " + msgtype);
            List<String> msgtypelist = new ArrayList<String>();
            msgtypelist.add(msgtype);
            saveplat_lastMsgType = msgtype;
            protobufCenterManager.OfflinePlatListReq(msgtypelist, ApplicationHelper.proto_userid, 20, lastupdate);
        }
    }

    //离线好友
    private void reqOfflineFriend(final String fromid, long lastupdate) throws Exception {
        // Same guard and page size as the chat request; the friend page reply arrives in
        // onOfflineFriendList.
        if (!TextUtils.isEmpty(fromid) && !TextUtils.isEmpty(ApplicationHelper.proto_userid)) {
            HSLoger.debug("[离线好友] fromid " + fromid + "-[loadhistory] toid " + ApplicationHelper.proto_userid + "- [loadhistory] lastupdate " + lastupdate);
            savefriend_lastFromId = fromid;
            protobufCenterManager.OfflineFriendListReq(fromid, ApplicationHelper.proto_userid, 20, lastupdate);
        }
    }

    //离线客服
    private void reqOfflineKefu(final String fromid, long lastupdate) throws Exception {
        // The customer-service page reply arrives in onOfflineP2CList.
        if (!TextUtils.isEmpty(fromid) && !TextUtils.isEmpty(ApplicationHelper.proto_userid)) {
            HSLoger.debug("[离线客服] fromid " + fromid + "-[loadhistory] toid " + ApplicationHelper.proto_userid + "- [loadhistory] lastupdate " + lastupdate);
            savekefu_lastFromId = fromid;
            protobufCenterManager.OfflineP2CListReq(fromid, ApplicationHelper.proto_userid, 20, lastupdate);
        }
    }

    /**
     * 登录socket服务，返回数据
     */
    @Override
    public void onLoginAck(ProtobufRspBean protobufRspBean) {
        // On NO_ERROR the server user id gets the "m_" prefix (id 1001 gives "m_1001"); every
        // later ack, read and offline request is sent under this id. The connected state is not
        // set here but in onOfflineSumm.
        try {
            if (ImHxcommon.ResultCode.NO_ERROR.equals(protobufRspBean.getResultCode())) {
                HSLoger.debug("登录protobuf成功,proto_userid = " + protobufRspBean.getUseid());
                ApplicationHelper.proto_userid = "m_" + protobufRspBean.getUseid();
                // Message 1 goes to the handler, which fetches the offline summary on a new
                // thread; the reply arrives in onOfflineSumm.
                handler.sendEmptyMessage(1);// 获取离线消息
                // Turns on reconnect and heartbeat only after a good login, and clears the
                // reconnect counter so later retries count from zero.
                SocketConstant.socket_reconnect = true;// 是否重新连接
                SocketConstant.socket_heartbeat = true;// 是否开启心跳数据传输
                SocketConstant.reConnectCount = 0;
            } else if (ImHxcommon.ResultCode.ERROR_LOGIN_AUTH.equals(protobufRspBean.getResultCode())) {
                SocketMinaThreadManager.getInstance().setState(SocketMinaThreadManager.State.disconnected);
                SocketMinaThreadManager.getInstance().setError(SocketMinaThreadManager.Error.authFailed);
                EventBus.getDefault().post(new GyEvent.GyConnectEvent(ImConstants.CM_CUST_LOGIN_VALUE_FAILED));
            } else {
                // 其他错误，标记为断开
                HSLoger.debug("登录出错" + protobufRspBean.getResultCode().toString());
                SocketMinaThreadManager.getInstance().setState(SocketMinaThreadManager.State.disconnected);
                SocketMinaThreadManager.getInstance().setError(SocketMinaThreadManager.Error.authFailed);
                EventBus.getDefault().post(new GyEvent.GyConnectEvent(ImConstants.CM_CUST_LOGIN_VALUE_FAILED));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 登出socket返回数据
     */
    @Override
    public void onLogoutAck(ProtobufRspBean protobufRspBean) {
        // Clearing proto_userid makes every req* method skip its request until the next good
        // login.
        HSLoger.debug("protobuf 登出成功");
        ApplicationHelper.proto_userid = "";
    }

    /**
     * 被踢出
     */
    @Override
    public void onKickOut(final protoBean_KickOutRsp protoBean_kickOutRsp) {
        // On kick-out, a re-login dialog is shown when BaseApplication.selectFlag is 1 or 4;
        // otherwise a kick-out event is posted. In every case the session is then torn down like a
        // logout, and the stored user is also erased.
        try {
            HSLoger.debug("你被踢出了----" + protoBean_kickOutRsp.getsCustID());
            HSLoger.debug("被踢出后弹出登录提示");
            if (BaseApplication.selectFlag == 1 || BaseApplication.selectFlag == 4) {
                HSLoger.debug("弹出登录提示");
                HSNewDialog lDialog = new HSNewDialog(MainActivity.main).buildDialog(false);
                lDialog.setTitleText(MainActivity.main.getResources().getString(R.string.im_user_invalid_login_again));
                lDialog.setSingleButtonClick(new OnClickDoubleEvent() {
                    @Override
                    public void singleClick(View v) {
                        // The button branches on the same two flag values: 1 recreates the IM
                        // fragment, 4 switches fragments and then sets the flag back to 4.
                        if (BaseApplication.selectFlag == 1) {
                            MainActivity.main.recreateImnewFragment();
                        } else if (BaseApplication.selectFlag == 4) {
                            MainActivity.main.changeFragmentHsxt(false, true);
                            BaseApplication.selectFlag = 4;
                        }
                    }
                });
                lDialog.show();
            } else {
                EventBus.getDefault().post(new GyEvent.GyConnectEvent(ImConstants.CM_CUST_KICKOUT_VALUE));
            }

            // Marks the session disconnected with a resourceConflict error before the teardown
            // below.
            SocketMinaThreadManager.getInstance().setState(SocketMinaThreadManager.State.disconnected);
            SocketMinaThreadManager.getInstance().setError(SocketMinaThreadManager.Error.resourceConflict);
            ApplicationHelper.isHeartBet = false;
            MainActivity.main.clearUserInfo();
            user = null;
            // Saving the null user erases it from preferences, so the next onStartCommand finds no
            // user and does not connect.
            Utils.saveObjectToPreferences(user);
            SocketMinaThreadManager.getInstance().logoutDisConnect();
            stateThread = null;
            beatThread = null;
            // stopSelf triggers onDestroy, which unregisters callbacks and disconnects.
            stopSelf();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 实时推送
     */
    @Override
    public void onPush(final protoBean_PushRsp protoBean_pushRsp) {
        try {
            // Every push is answered with rspPushPlatform before filtering, so pushes for another
            // user and duplicates are answered as well.
            String toid = protoBean_pushRsp.getToid();
            String fromid = protoBean_pushRsp.getFromid();
            String content = protoBean_pushRsp.getContent();
            String msgid = protoBean_pushRsp.getMsgid();
            String msgtpye = protoBean_pushRsp.getMsgtype();
            HSLoger.debug("收到即时推送信息 [toid]" + toid + "[fromid]" + fromid + "[msgid]" + msgid + "[msgtpye]" + msgtpye + " [content]:" + content);
            protobufCenterManager.rspPushPlatform(toid, msgid, "2", "1");

            // Handled only when there is no user or the recipient id contains the custId, and the
            // message id is not already stored. This is a substring test: with custId 123, the
            // toid "c_123" passes.
            if ((null == user || protoBean_pushRsp.getToid().contains(user.getCustId())) //若以登录用户一致，则返回true
                    && !ImAnalysisMsg.isExistenceMsg(msgid, context))                    //不存在这条信息  则处理消息
            {
                ImAnalysisMsg.processHSPushMessage(context, protoBean_pushRsp, format, formats);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 实时信息*
     */
    @Override
    public void onMsgForward(final protoBean_ChatMsgRsp chatMsgRspBean) {
        try {
            // Dispatches on session type: "pf" is processed right away through processMessage;
            // "p2p" is saved on a new thread; "friend" and any other value are not processed.
            HSLoger.debug("收到即时聊天信息from " + chatMsgRspBean.getFromid() + " content:" + chatMsgRspBean.toString());
            // sessiontype 的取值如：p2p，pf，friend
            if ("pf".equals(chatMsgRspBean.getSessiontype())) {
                ImAnalysisMsg.processMessage(context, user, chatMsgRspBean, handler);
            } else if ("p2p".equals(chatMsgRspBean.getSessiontype())) {
                //聊天消息先存起来
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ImAnalysisMsg.saveMsg(context, user, chatMsgRspBean);
                    }
                }).start();
            } else if ("friend".equals(chatMsgRspBean.getSessiontype())) {

            }

            // ACK and READ go out for every forwarded message, whatever its session type, and do
            // not wait for the p2p save to finish.
            protobufCenterManager.ChatMessage_ACK(ApplicationHelper.proto_userid, chatMsgRspBean.getMsgid());
            protobufCenterManager.ChatMessage_READ(ApplicationHelper.proto_userid, chatMsgRspBean.getMsgid());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * desc: 【收到来自好友的添加请求】好友添加消息
     */
    @Override
    public void onNotifyFriendAdd(final protoBean_ChatMsgRsp rsp) {
        // Acknowledges and marks read before processing, so the message is confirmed to the server
        // even if processMessage throws.
        try {
            protobufCenterManager.ChatMessage_ACK(ApplicationHelper.proto_userid,
                    rsp.getMsgid());
            protobufCenterManager.ChatMessage_READ(ApplicationHelper.proto_userid,
                    rsp.getMsgid());
            HSLoger.debug("收到好友添加请求-----" + rsp.toString());
            ImAnalysisMsg.processMessage(context, user, rsp, handler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * desc: 好友同意添加好友的通知
     */
    @Override
    public void onNotifyAgreeFriendVerify(
            final protoBean_ChatMsgRsp rsp) {
        // Handled like a friend-add request: confirm first, then processMessage with the handler.
        try {
            protobufCenterManager.ChatMessage_ACK(ApplicationHelper.proto_userid,
                    rsp.getMsgid());
            protobufCenterManager.ChatMessage_READ(ApplicationHelper.proto_userid,
                    rsp.getMsgid());
            HSLoger.debug("收到好友同意添加好友通知----" + rsp.toString());
            ImAnalysisMsg.processMessage(context, user, rsp, handler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * desc: 好友拒绝添加好友的通知
     */
    @Override
    public void onNotifyRefuseFriendVerify(
            final protoBean_ChatMsgRsp rsp) {
        // The ACK/READ pair runs first here too, and any failure is only printed.
        try {
            protobufCenterManager.ChatMessage_ACK(ApplicationHelper.proto_userid,
                    rsp.getMsgid());
            protobufCenterManager.ChatMessage_READ(
                    ApplicationHelper.proto_userid, rsp.getMsgid());
            HSLoger.debug("收到好友拒绝添加好友通知" + rsp.toString());
            ImAnalysisMsg.processMessage(context, user, rsp, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * desc: 删除好友的通知
     */
    @Override
    public void onNotifyFriendDel(final protoBean_ChatMsgRsp rsp) {
        // Same confirm-then-process order as the other friend notices.
        try {
            protobufCenterManager.ChatMessage_ACK(ApplicationHelper.proto_userid, rsp.getMsgid());
            protobufCenterManager.ChatMessage_READ(ApplicationHelper.proto_userid, rsp.getMsgid());
            HSLoger.debug("收到好友删除好友信息通知-----" + rsp.toString());
            ImAnalysisMsg.processMessage(context, user, rsp, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对P2C消息的接收处理
     */
    @Override
    public void onP2CReceive(final protoBean_P2CChatReceRsp rsp) {
        // The save runs on its own thread; the P2C-specific ACK and READ are sent at once without
        // waiting for it.
        try {
            //保存本地库
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ImAnalysisMsg.saveMsg(context, user, rsp);
                }
            }).start();
            protobufCenterManager.P2C_MsgACK(ApplicationHelper.proto_userid, rsp.getMsgid());
            protobufCenterManager.P2C_MsgREAD(ApplicationHelper.proto_userid, rsp.getMsgid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 离线消息返回数据
    @Override
    public void onOfflineSumm(protoBean_OfflineSummaryRsp protoBean_offlineSummaryRsp) {
        // A successful summary is what marks the connection connected and posts the success event.
        // Each item then starts the paged request chain for its category; items of any other
        // category are skipped, and an exception from one request ends the loop for the remaining
        // items.
        try {
            HSLoger.debug(protoBean_offlineSummaryRsp.getUseid() + "离线信息" + "[code]=" + protoBean_offlineSummaryRsp.getResultCode() + "-----size=" + protoBean_offlineSummaryRsp.getOffSummList().size());
            if (ImHxcommon.ResultCode.NO_ERROR.equals(protoBean_offlineSummaryRsp.getResultCode())) {
                SocketMinaThreadManager.getInstance().setState(SocketMinaThreadManager.State.connected);
                EventBus.getDefault().post(new GyEvent.GyConnectEvent(ImConstants.CM_CUST_LOGIN_VALUE_SUCCESSED));
                if (protoBean_offlineSummaryRsp.getOffSummList() != null) {
                    for (ImHxmessage.OfflineMsgSum item : protoBean_offlineSummaryRsp.getOffSummList()) {
                        HSLoger.debug(item.getFromid() + "[类型]：" + item.getCategory() + "[来源]：" + item.getFromid() + "[最后信息]:" + item.getLastcontent() + "----【未读数】" + item.getUnreadedcnt());
                        // For "pf" the item's from-id is used as the message type: category "pf"
                        // with from-id X calls reqOfflinePlat(lastupdate, X).
                        if ("pf".equals(item.getCategory())) {
                            reqOfflinePlat(item.getLastupdate(), item.getFromid());
                        } else if ("friend".equals(item.getCategory())) {
                            reqOfflineFriend(item.getFromid(), item.getLastupdate());
                        } else if ("p2p".equals(item.getCategory())) {
                            reqOfflineChat(item.getFromid(), item.getLastupdate());
                        } else if ("kefu".equals(item.getCategory())) {
                            reqOfflineKefu(item.getFromid(), item.getLastupdate());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //离线消息列表
    @Override
    public void onOfflineMsgList(protoBean_OfflineMsgListRsp protoBean_offlineMsgListRsp) {
        try {
            // Walks one page of chat messages from the last index to the first, collects ids,
            // remembers the sender and the newest send time, then confirms the whole page and asks
            // for the next one. An empty page sends nothing, which ends the chain.
            if (ImHxcommon.ResultCode.NO_ERROR.equals(protoBean_offlineMsgListRsp.getResultCode())) {
                List<String> doneMsgid = new ArrayList<>();
                long savechat_lastupdate = 0;
                String savechat_lastFromIdTemp = savechat_lastFromId;
                if (protoBean_offlineMsgListRsp.getMsglist().size() > 0) {
                    List<ImHxmessage.ChatMsg> hisstoryMsg = protoBean_offlineMsgListRsp.getMsglist();
                    if (hisstoryMsg != null) {
                        for (int i = hisstoryMsg.size() - 1; i >= 0; i--) {
                            final ImHxmessage.ChatMsg msg = hisstoryMsg.get(i);
                            // Each message is handed to the handler as RECEIVE_OFFLINEMSG, so the save itself
                            // runs on the handler's thread. The batch ACK/READ below is sent right
                            // after the loop and does not wait for those saves.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message hanMsg = new Message();
                                    hanMsg.obj = msg;
                                    hanMsg.what = ImConstants.RECEIVE_OFFLINEMSG;
                                    handler.sendMessage(hanMsg);
                                }
                            }).start();
                            doneMsgid.add(msg.getMsgid());
                            // Every occurrence of "p_", "w_" and "m_" is removed, not only a
                            // leading one: "m_55" gives "55". Because the loop runs backwards, the
                            // value left after the loop is from index 0.
                            savechat_lastFromIdTemp = msg.getFromid().replace("p_", "").replace("w_", "").replace("m_", "");
                            // Tracks the largest send time on the page; with send times 100, 250
                            // and 180 it ends at 250.
                            if (savechat_lastupdate < msg.getSendtime()) {
                                savechat_lastupdate = msg.getSendtime();
                            }
                        }
                        // The batch ACK and READ list every id on the page, even though the saves
                        // run later on the handler's thread.
                        protobufCenterManager.OfflineMsgBatchACKReq(ApplicationHelper.proto_userid, doneMsgid);
                        protobufCenterManager.OfflineMsgBatchREADReq(ApplicationHelper.proto_userid, doneMsgid);
                        //最后一条信息的时间戳   --->离线消息的返回数据
                        savechat_lastupdate = savechat_lastupdate - 1;
                        // The next page is requested with the index-0 sender's id, not necessarily
                        // the one that reqOfflineChat stored.
                        protobufCenterManager.OfflineMsgListReq(savechat_lastFromIdTemp, ApplicationHelper.proto_userid, 20, savechat_lastupdate);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //离线平台数据
    @Override
    public void onOfflinePlatList(
            protoBean_OfflineMsgListRsp protoBean_offlineMsgListRsp) {
        try {
            // Platform pages follow the same paging as chat pages, but each message not already
            // stored is rebuilt as a push and processed inline, and the Plat-specific batch
            // ACK/READ are used.
            if (ImHxcommon.ResultCode.NO_ERROR
                    .equals(protoBean_offlineMsgListRsp.getResultCode())) {
                List<String> doneMsgid = new ArrayList<String>();
                long saveplat_lastupdate = 0;
                String saveplat_lastMsgTypeTemp = saveplat_lastMsgType;
                if (protoBean_offlineMsgListRsp.getMsglist().size() > 0) {
                    List<ImHxmessage.ChatMsg> hisstoryMsg = protoBean_offlineMsgListRsp
                            .getMsglist();
                    if (hisstoryMsg != null) {
                        for (int i = hisstoryMsg.size() - 1; i >= 0; i--) {
                            final ImHxmessage.ChatMsg msg = hisstoryMsg.get(i);
                            doneMsgid.add(msg.getMsgid());
                            HSLoger.debug(msg.getContent() + "离线推送消息时间"
                                    + msg.getSendtime());
                            if (saveplat_lastupdate < msg.getSendtime()) {
                                saveplat_lastupdate = msg.getSendtime();
                            }
                            // The message type left after the backward loop is that of index 0,
                            // and it is the type the next page is requested for.
                            saveplat_lastMsgTypeTemp = msg.getMsgtype();
                            if (!ImAnalysisMsg.isExistenceMsg(msg.getMsgid(), context)) {
                                // Only content, from-id, message id, type and recipient are
                                // copied; the send time is not part of the rebuilt push.
                                protoBean_PushRsp pushRsp = new protoBean_PushRsp();
                                pushRsp.setContent(msg.getContent());
                                pushRsp.setFromid(msg.getFromid());
                                pushRsp.setMsgid(msg.getMsgid());
                                pushRsp.setMsgtype(msg.getMsgtype());
                                pushRsp.setToid(msg.getToid());
                                ImAnalysisMsg.processHSPushMessage(context, pushRsp, format, formats);
                            }
                        }
                        protobufCenterManager.OfflinePlatBatchACKReq(
                                ApplicationHelper.proto_userid, doneMsgid);
                        protobufCenterManager.OfflinePlatBatchREADReq(
                                ApplicationHelper.proto_userid, doneMsgid);
                        // Subtracting one from the newest send time has the same paging role as in
                        // onOfflineMsgList.
                        saveplat_lastupdate = saveplat_lastupdate - 1;
                        List<String> msgtypelist = new ArrayList<>();
                        msgtypelist.add(saveplat_lastMsgTypeTemp);
                        protobufCenterManager.OfflinePlatListReq(msgtypelist,
                                ApplicationHelper.proto_userid, 20, saveplat_lastupdate);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //离线好友
    @Override
    public void onOfflineFriendList(
            protoBean_OfflineMsgListRsp protoBean_offlineMsgListRsp) {
        try {
            // Friend pages are processed inline, each message rebuilt as a forwarded chat message
            // and passed to processMessage, the same path as the real-time friend notices.
            if (ImHxcommon.ResultCode.NO_ERROR
                    .equals(protoBean_offlineMsgListRsp.getResultCode())) {
                List<String> doneMsgid = new ArrayList<>();
                long savefriend_lastupdate = 0;
                String savefriend_lastFromIdTemp = savefriend_lastFromId;
                if (protoBean_offlineMsgListRsp.getMsglist().size() > 0) {
                    final List<ImHxmessage.ChatMsg> hisstoryMsg = protoBean_offlineMsgListRsp
                            .getMsglist();
                    if (hisstoryMsg != null) {
                        for (int i = hisstoryMsg.size() - 1; i >= 0; i--) {
                            ImHxmessage.ChatMsg msg = hisstoryMsg.get(i);
                            doneMsgid.add(msg.getMsgid());
                            if (savefriend_lastupdate < msg.getSendtime()) {
                                savefriend_lastupdate = msg.getSendtime();
                            }
                            savefriend_lastFromIdTemp = msg.getFromid().replace("p_", "").replace("w_", "").replace("m_", "");
                            // Seven fields are copied, the send time among them, which the rebuilt
                            // platform push above does not carry.
                            protoBean_ChatMsgRsp rsp = new protoBean_ChatMsgRsp();
                            rsp.setContent(msg.getContent());
                            rsp.setFromid(msg.getFromid());
                            rsp.setToid(msg.getToid());
                            rsp.setMsgid(msg.getMsgid());
                            rsp.setSessiontype(msg.getSessiontype());
                            rsp.setMsgtype(msg.getMsgtype());
                            rsp.setSendtime(msg.getSendtime());
                            ImAnalysisMsg.processMessage(context, user, rsp, handler);
                        }
                        // Confirmed with the same OfflineMsgBatch ACK/READ requests that
                        // onOfflineMsgList uses.
                        protobufCenterManager.OfflineMsgBatchACKReq(
                                ApplicationHelper.proto_userid, doneMsgid);
                        protobufCenterManager.OfflineMsgBatchREADReq(
                                ApplicationHelper.proto_userid, doneMsgid);

                        // The next page is requested for the index-0 sender with the newest send
                        // time minus one.
                        savefriend_lastupdate = savefriend_lastupdate - 1;
                        protobufCenterManager.OfflineFriendListReq(
                                savefriend_lastFromIdTemp,
                                ApplicationHelper.proto_userid, 20,
                                savefriend_lastupdate);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //离线客服
    @Override
    public void onOfflineP2CList(final protoBean_OfflineP2CListRsp rsp) {
        try {
            // Customer-service pages save each message on its own thread, confirm with the P2C
            // batch requests and page on from the newest send time minus one.
            if (ImHxcommon.ResultCode.NO_ERROR.equals(rsp.getResultCode())) {
                List<String> doneMsgid = new ArrayList<>();
                long savekefu_lastupdate = 0;
                String savekefu_lastFromIdTemp = savekefu_lastFromId;
                if (rsp.getMsglist().size() > 0) {
                    List<ImHxkefu.P2CMsg> hisstoryMsg = rsp.getMsglist();
                    if (hisstoryMsg != null) {
                        for (int i = hisstoryMsg.size() - 1; i >= 0; i--) {
                            final ImHxkefu.P2CMsg p2CMsg = hisstoryMsg.get(i);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ImAnalysisMsg.saveMsg(context, user, p2CMsg);
                                }
                            }).start();

                            // The same prefix stripping as the chat list; the id left after the
                            // loop is from index 0.
                            savekefu_lastFromIdTemp = p2CMsg.getFromid().replace("p_", "").replace("w_", "").replace("m_", "");
                            doneMsgid.add(hisstoryMsg.get(i).getMsgid());
                            if (savekefu_lastupdate < hisstoryMsg.get(i).getSendtime()) {
                                savekefu_lastupdate = hisstoryMsg.get(i).getSendtime();
                            }

                        }
                        protobufCenterManager.OfflineP2CBatchACKReq(
                                ApplicationHelper.proto_userid, doneMsgid);
                        protobufCenterManager.OfflineP2CBatchREADReq(
                                ApplicationHelper.proto_userid, doneMsgid);
                        savekefu_lastupdate = savekefu_lastupdate - 1;
                        protobufCenterManager.OfflineP2CListReq(
                                savekefu_lastFromIdTemp,
                                ApplicationHelper.proto_userid, 20,
                                savekefu_lastupdate);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies to the batch ACK/READ requests arrive here and in the seven methods below; all have
     * empty bodies, so reply codes are not checked and nothing is sent again.
     */
    @Override
    public void onOfflineP2CBatchACK(
            protoBean_BaseRsp protoBean_baseRsp) {

    }

    @Override
    public void onOfflineP2CBatchREAD(
            protoBean_BaseRsp protoBean_baseRsp) {

    }

    @Override
    public void onOfflineFriendBatchACK(
            protoBean_BaseRsp protoBean_baseRsp) {

    }

    @Override
    public void onOfflineFriendBatchREAD(
            protoBean_BaseRsp protoBean_baseRsp) {

    }

    @Override
    public void onOfflinePlatBatchACK(
            protoBean_BaseRsp protoBean_baseRsp) {

    }

    @Override
    public void onOfflinePlatBatchREAD(
            protoBean_BaseRsp protoBean_baseRsp) {

    }

    @Override
    public void onOfflineBatchACK(
            protoBean_BaseRsp protoBean_baseRsp) {

    }

    @Override
    public void onOfflineBatchREAD(
            protoBean_BaseRsp protoBean_baseRsp) {

    }

    /**
     * Single-message P2C ACK and READ replies are likewise ignored.
     */
    @Override
    public void onP2CACK(ProtobufRspBean protobufRspBean) {

    }

    @Override
    public void onP2CREAD(ProtobufRspBean protobufRspBean) {

    }

    //关闭会话
    @Override
    public void onP2CSessionClose(
            protoBean_P2CCloseRsp protoBean_p2CCloseRsp) {
        // Closing a session, the two transfer notices and the assign-offline notice are only
        // logged; no state changes.
        HSLoger.debug("服务关闭会话");
    }

    @Override
    public void onP2CNotifyTran_newkefu(
            protoBean_P2CTranReceRsp protoBean_p2CTranReceRsp) {
        HSLoger.debug("onP2CNotifyTran_newkefu");
    }

    @Override
    public void onP2CNotifyTran_oldkefu(
            protoBean_P2CTranRsp protoBean_p2CTranRsp) {
        HSLoger.debug("onP2CNotifyTran_oldkefu");
    }

    @Override
    public void onAssignOffline(protoBean_BaseRsp protoBean_baseRsp) {
        HSLoger.debug("onAssignOffline");
    }

    /**
     * desc: 分配好的客服通知*
     */
    @Override
    public void onP2CCreateNotify(
            protoBean_P2CCreateNotifyRsp protoBean_p2CCreateNotifyRsp) {

    }

    /**
     * Replies to this client's own message ACK and READ are ignored.
     */
    @Override
    public void onSendMsgACKRsp(ProtobufRspBean protobufRspBean) {

    }

    @Override
    public void onSendMsgREADRsp(ProtobufRspBean protobufRspBean) {

    }

    /**
     * Set in onCreate and nulled on logout and kick-out; only this instance's reference, not the
     * manager's, decides whether onCreate starts a new monitor thread.
     */
    private ConnectStateThread stateThread = null;
    /**
     * onCreate checks this field and the manager's reference before starting a heartbeat thread.
     */
    private HeartBeatThread beatThread = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the service, which
     * for an Android service is the main thread, so handleMessage runs there; that is why case 1
     * makes its network request on a new thread. Other what values are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Sent by onLoginAck after a good login; the summary reply arrives in
                // onOfflineSumm.
                case 1:
                    HSLoger.debug("获取聊天离线记录" + ApplicationHelper.proto_userid);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                protobufCenterManager.OfflineSummary(ApplicationHelper.proto_userid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
                case ImConstants.HANDLER_FRIEND_MESSAGE:// 更新列表
                    // This case expects a String in obj; any other type throws here.
                    final String fromId = (String) msg.obj;
                    // Receivers must register for this exact action string; the sender id travels
                    // as the "fromId" extra.
                    Intent intent = new Intent("roster.updated");
                    intent.putExtra("fromId", fromId);
                    context.sendBroadcast(intent);
                    break;
                // Posted by onOfflineMsgList for each offline chat message; the instanceof check
                // drops any other object, and the save runs on the main thread.
                case ImConstants.RECEIVE_OFFLINEMSG:
                    if (msg.obj instanceof ImHxmessage.ChatMsg) {
                        ImHxmessage.ChatMsg chatMsg = (ImHxmessage.ChatMsg) msg.obj;
                        ImAnalysisMsg.saveMsg(context, user, chatMsg);
                    }
                    break;
            }
        }
    };
}
