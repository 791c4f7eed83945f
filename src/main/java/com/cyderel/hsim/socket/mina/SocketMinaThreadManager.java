/*
 * Keeps one shared TCP client connection to a server using Apache MINA, and reports connection
 * state and errors through listener callbacks. initClientMina runs on its own thread. It builds a
 * connector if none is usable, then retries the connect with growing pauses until a session is up
 * or isReconnect is cleared. After that it registers a heartbeat listener that can replace the
 * session. disConnect and logoutDisConnect tear everything down and clear the connector, so the
 * next initClientMina starts fresh. sendMsg writes on the current session and blocks until the
 * write finishes. setState passes changes to the state listener unless a blocking Error has been
 * recorded.
 */
package com.cyderel.hsim.socket.mina;

import android.os.Handler;
import android.util.Log;

import com.cyderel.hsim.socket.ConnectStateThread;
import com.cyderel.hsim.socket.Const;
import com.cyderel.hsim.socket.config.SocketConstant;

import java.net.InetSocketAddress;

import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class SocketMinaThreadManager {
    private static int minainitCount = 0;
    /**
     * 当前Session的ID
     */
    public long currentSessionId = 0;
    /**
     * Lazily created shared instance; getInstance creates it on first call with no locking.
     */
    private static SocketMinaThreadManager s_SocketManager = null;
    private Handler mHandler = null;
    private IoSession session = null;
    private WriteFuture writeFuture = null;
    /**
     * Drives the retry loop in initClientMina; volatile so that clearing it from another thread,
     * as disConnect does, ends that loop.
     */
    public volatile boolean isReconnect = false;// 是否需要重连 如果有掉线或其他情况需要
    private NioSocketConnector connector = null;
    /* 连接状态 */
    private State state;
    private SocketMinaThreadManager.Error error;
    // 通知监听事件类及其事件处理类
    private IConnSuccessListener iConnSuccessListener;
    private IConnStateChangeListener iConnStateChangeListener;
    private IConnErrorChangeListener iConnErrorChangeListener;
    private IsessionReConnListener isessionReConnListener;
    /**
     * Pending connect attempt, kept so disConnect can cancel it.
     */
    private ConnectFuture future = null;// 通信连接对象
    /**
     * mina 服务器连接状态通知接口下列
     */

    public interface IsessionReConnListener {
        public void OnSessionReconn();
    }

    public interface IConnSuccessListener {
        public void OnConn();
    }

    public interface IConnStateChangeListener {
        public void OnStateChange(State state);
    }

    public interface IConnErrorChangeListener {
        public void OnErrorChange(Error error);
    }

    public static SocketMinaThreadManager getInstance() {
        if (s_SocketManager == null) {
            s_SocketManager = new SocketMinaThreadManager();
        }
        return s_SocketManager;
    }

    private SocketMinaThreadManager() {
    }

    /**
     * 判断当前是否处于连接状态
     *
     * @return
     */
    public boolean isConnect() {
        // False when no session has been obtained yet or after a disconnect has nulled it.
        return session == null ? false : session.isConnected();
    }

    /**
     * 初始化tcp服务器连接
     *
     * @param host
     * @param port
     * @param inputHanlder
     * @throws Exception
     */
    public void initClientMina(final String host, final int port, final Handler inputHanlder) throws Exception {
        // All connect work runs on a new thread, so this method returns at once; outcomes arrive
        // only through the listeners and setState.
        new Thread(new Runnable() {
            @Override
            public void run() {
                {
                    int count = 0;
                    mHandler = inputHanlder;
                     ConnectStateThread.isLoginOK=false;
                    setState(State.connecting);
                    // A connector is built only when none exists or the old one was disposed,
                    // which is the state disConnect leaves. Only in that case is isReconnect set
                    // to true here; with a live connector, the loop below runs only if isReconnect
                    // is already true.
                    if (connector == null || connector.isDisposed()) {
                        isReconnect = true;
                        try {
                            Log.d("HSLoger-mina", "init  NioSocketHelper.....");
                            connector = new NioSocketConnector();
                            Log.d("HSLoger-mina", "init  setting MinaClientHandler.....");
                            MinaClientHandler handler = MinaClientHandler.getInstance(mHandler);
                            connector.setHandler(handler);
                            connector.getSessionConfig().setReceiveBufferSize(2048);
                            connector.getSessionConfig().setSendBufferSize(2048);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            Log.d("HSLoger-mina", e2.toString());
                        }
                        // Bounds each connect attempt to 10 seconds; a timeout surfaces as the
                        // RuntimeIoException handled below.
                        connector.setConnectTimeoutMillis(10 * 1000L);// 连接建立超时时间
                    }
                    // 连接失败时按次数逐步加长等待间隔后重试
                    while (isReconnect) {
                        // Attempt count that selects the pause before the next try.
                        count++;
                        try {
                            future = connector.connect(new InetSocketAddress(host, port));
                            // Blocks this background thread until the attempt succeeds, fails or
                            // times out.
                            future.awaitUninterruptibly();
                            if (future == null) {
                                return;
                            }
                            session = future.getSession();
                            if (session != null && session.isConnected()) {
                                Log.d("HSLoger-mina", Const.stringNowTime() + " : 客户端连接服务器成功..... sessioid =" + session.getId());
                                SocketConstant.socket_heartbeat = true;
                                setState(State.connecting);
                                if (iConnSuccessListener != null) {
                                    iConnSuccessListener.OnConn();// socket
                                    // 连接成功
                                }
                                // The only normal exit from the loop apart from isReconnect being
                                // cleared.
                                break;
                            }
                        } catch (RuntimeIoException e) {
                            // Pause schedule by attempt count: attempts 1 to 5 wait 2 s, 6 to 10
                            // wait 5 s, 11 to 15 wait 10 s, and after that 30 s each. For example,
                            // a failure on attempt 7 sleeps 5 s before attempt 8.
                            if (count <= 5) {
                                Log.d("HSLoger-mina", Const.stringNowTime() + " : " + "" + "第" + count + "次客户端连接服务器失败，因为 2s 没有连接成功");
                                try {
                                    Thread.sleep(1000 * 2);
                                    Log.d("HSLoger-mina", Const.stringNowTime() + " : " + "" + "开始第" + (count + 1) + "次连接服务器");
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                            } else if (count <= 10) {
                                Log.d("HSLoger-mina", Const.stringNowTime() + " : " + "" + "第" + count + "次客户端连接服务器失败，因为 5s 没有连接成功");
                                try {
                                    Thread.sleep(1000 * 5);
                                    Log.d("HSLoger-mina", Const.stringNowTime() + " : " + "" + "开始第" + (count + 1) + "次连接服务器");
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                            } else if (count <= 15) {
                                Log.d("HSLoger-mina", Const.stringNowTime() + " : " + "" + "第" + count + "次客户端连接服务器失败，因为 10s 没有连接成功");
                                try {
                                    Thread.sleep(1000 * 10);
                                    Log.d("HSLoger-mina", Const.stringNowTime() + " : " + "" + "开始第" + (count + 1) + "次连接服务器");
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                            } else {
                                Log.d("HSLoger-mina", Const.stringNowTime() + " : " + "" + "第" + count + "次客户端连接服务器失败，因为 30s 没有连接成功");
                                try {
                                    Thread.sleep(1000 * 30);
                                    Log.d("HSLoger-mina", Const.stringNowTime() + " : " + "" + "开始第" + (count + 1) + "次连接服务器");
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            // Other exceptions do not sleep, so the loop retries at once while
                            // isReconnect stays true.
                            setState(State.disconnected);
                            e.printStackTrace();
                            Log.d("HSLoger-mina", "initClientMina Error == " + e.toString());
                        }

                    }
                    // Reached after a successful connect or once isReconnect has been cleared.
                    if (connector != null) {
                        HeartBeatListener HbListener = new HeartBeatListener(connector);
                        HbListener.setOnSessionOutListener(new HeartBeatListener.sessionOutListener() {
                            @Override
                            public void OnSessionOut(IoSession mSession) {
                                // When the heartbeat listener reports a session, that session
                                // becomes the current one used by sendMsg and isConnect, and the
                                // reconnect listener is notified.
                                session = mSession;
                                if(isessionReConnListener!=null){
                                    isessionReConnListener.OnSessionReconn();
                                }
                            }
                        });
                        connector.addListener(HbListener);
                    }
                }
            }
        }).start();
    }

    /**
     * 关闭通道,断开连接,释放内存
     */
    public void disConnect() {
        // The order is: close the session at once, cancel any pending connect, then dispose the
        // connector. The fields are then nulled so that initClientMina builds a new connector next
        // time.
        try {
            if (session != null) {
                session.close(true);
            }
            if (future != null) {
                future.cancel();
            }
            if (connector != null) {
                connector.dispose();
            }
            connector = null;
            session = null;
            future = null;
            writeFuture = null;
            SocketConstant.socket_reconnect = false;
            // Clearing this ends a retry loop still running in initClientMina after its current
            // attempt or pause.
            isReconnect = false;
             ConnectStateThread.isLoginOK=false;
            Log.d("HSLoger-mina", "disConnect finish.....");
            // May be ignored by setState if a blocking Error was set earlier.
            setState(State.disconnected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 主动注销/退出
     * 关闭通道,断开连接,释放内存
     */
    public void logoutDisConnect() {
        // Performs the same teardown as disConnect; only the log text differs.
        try {
            if (session != null) {
                session.close(true);
            }
            if (future != null) {
                future.cancel();
            }
            if (connector != null) {
                connector.dispose();
            }
            connector = null;
            session = null;
            future = null;
            writeFuture = null;
            SocketConstant.socket_reconnect = false;
            isReconnect = false;
            ConnectStateThread.isLoginOK=false;
            Log.d("HSLoger-mina", "logoutDisConnect finish.....");
            setState(State.disconnected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送消息，等待写入完成
     *
     * @param msg
     * @return 是否写入成功
     */
    public boolean sendMsg(byte[] msg) {
        boolean retbool = false;
        // Returns false without writing when there is no session or it is not connected.
        if (session != null && session.isConnected()) {
            // Records which session carried the latest send.
            currentSessionId = session.getId();
            Log.d("HSLoger-mina", "send byte sessionid = " + session.getId());
            writeFuture = session.write(IoBuffer.wrap(msg));
            if (writeFuture != null) {
                // Blocks the calling thread until MINA completes or fails the write, so callers
                // should not run this on a thread that must stay responsive.
                writeFuture.awaitUninterruptibly();
                if (writeFuture.isWritten()) {
                    Log.d("sendlog", "【mina sendMsg】 success");
                    retbool = true;
                } else {
                    Log.d("sendlog", "【mina sendMsg】 faile");
                }
            }
        }
        return retbool;
    }
    /**
     * 各种监听调用方法
     */
    public void setOnSessionReconn(IsessionReConnListener listener) {
        this.isessionReConnListener = listener;
    }
    public void setOnConn(IConnSuccessListener listener) {
        this.iConnSuccessListener = listener;
    }

    public void setOnStateChange(IConnStateChangeListener listener) {
        this.iConnStateChangeListener = listener;
    }

    public void setOnErrorChange(IConnErrorChangeListener listener) {
        this.iConnErrorChangeListener = listener;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        // While the recorded error is networkError, authFailed or resourceConflict, state changes
        // are dropped and no listener is told. Only a null error or Error.other lets them through,
        // and only setError changes the error.
        if (this.error == Error.networkError || this.error == Error.authFailed || this.error == Error.resourceConflict) {
            return;
        }

        this.state = state;
        if ((this.iConnStateChangeListener != null)) {
            this.iConnStateChangeListener.OnStateChange(state);
        } else {
            Log.d("HSLoger", "iConnStateChangeListener is null");
        }
    }

    public Error getError() {
        return error;
    }

    /**
     * Records the error and notifies the listener. Setting a blocking value here freezes later
     * setState calls.
     */
    public void setError(Error error) {
        this.error = error;
        if ((this.iConnErrorChangeListener != null)) {
            this.iConnErrorChangeListener.OnErrorChange(error);
        }
    }

    /**
     * 连接状态监听变量和标记类
     */
    public enum State {
        disconnected, connecting, reconnecting, connected
    }

    public enum Error {
        networkError, authFailed, resourceConflict, other
    }
}
