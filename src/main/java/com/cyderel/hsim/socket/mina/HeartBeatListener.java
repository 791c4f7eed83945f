/*
 * Rebuilds the MINA client connection after a session is destroyed. As an IoServiceListener, it
 * answers sessionDestroyed by setting the manager state to reconnecting and looping connect
 * attempts against Const.SOCKET_SERVER and Const.SOCKET_PORT. The loop waits longer between tries
 * as failures add up. It runs until a session connects or SocketConstant.socket_reconnect becomes
 * false. A newly connected session goes to the sessionOutListener, if one is set, so its owner can
 * adopt it.
 */
package com.cyderel.hsim.socket.mina;

import android.util.Log;

import com.cyderel.hsim.socket.Const;
import com.cyderel.hsim.socket.config.SocketConstant;

import java.net.InetSocketAddress;

import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class HeartBeatListener implements IoServiceListener{
    private sessionOutListener msessionOutListener;

    /**
     * Receives the new connected session, called on the thread that is running repeatConnect.
     */
    public interface sessionOutListener {
        void OnSessionOut(IoSession io);
    }

    /**
     * Only one listener is kept. A later call replaces the earlier one, and null turns the handoff
     * off.
     */
    public void setOnSessionOutListener(sessionOutListener mgetMinaReceiveListener) {
        msessionOutListener = mgetMinaReceiveListener;
    }

    /**
     * Connector used for every reconnect attempt. It is public and is assigned here only by the
     * constructor.
     */
    public NioSocketConnector connector;

    public HeartBeatListener(NioSocketConnector connector) {
        this.connector = connector;
    }

    public void serviceActivated(IoService arg0) throws Exception {

    }

    public void serviceDeactivated(IoService arg0) throws Exception {

    }

    public void serviceIdle(IoService arg0, IdleStatus arg1) throws Exception {

    }

    public void sessionClosed(final IoSession io) throws Exception {
        Log.i("HSLoger-mina", "HeartBeatListener-----客户端session退出了");
    }

    /**
     * 重连
     *
     * @param content
     */
    public void repeatConnect(String content ,IoSession session) {
        // The session argument is replaced by each attempt's session before it is read. content
        // only prefixes the success log line.
        ConnectFuture future = null;
        // i counts attempts and picks the wait tier below.
        int i = 0;
        //连接成功就跳出
        while (SocketConstant.socket_reconnect) {
            // Counted before the attempt, so the first failure sees i = 1.
            i++;
            try {
                // 采用阻塞的方式进行连接
                future = connector.connect(new InetSocketAddress(Const.SOCKET_SERVER, Const.SOCKET_PORT));
                future.awaitUninterruptibly();
                session = future.getSession();
                // A session that exists but is not connected throws nothing. The loop then tries
                // again at once, without sleeping.
                if (session.isConnected())
                {
                    System.out.println(content + Const.stringNowTime() + " : 断线重连" + (i) + "次之后成功.....");
                    i = 0;
                    // State is set to reconnecting before the listener takes the new session. The
                    // listener runs synchronously before break.
                    SocketMinaThreadManager.getInstance().setState(SocketMinaThreadManager.State.reconnecting);
                    if (msessionOutListener!=null) {
                        msessionOutListener.OnSessionOut(session);
                    }
                    // Besides socket_reconnect turning false, this break is the only way out of
                    // the loop.
                    break;
                }
            } catch (RuntimeIoException e) {
                // Waits by attempt count: attempts 1 to 5 sleep 2 s, 6 to 10 sleep 5 s, 11 to 15
                // sleep 10 s, and later attempts sleep 30 s. For example, the 7th failure waits
                // 5000 ms.
                if (i <= 5) {
                    Log.d("HSLoger-mina",Const.stringNowTime() + " : 第" + (i) + "次客户端连接服务器失败，因为 2s 没有连接成功");
                    try {
                        Thread.sleep(2000);
                        Log.d("HSLoger-mina",Const.stringNowTime() + " : 开始第" + (i + 1) + "次连接服务器");
                    } catch (InterruptedException e1) {
                        // An interrupt is only printed, and the loop goes on to the next attempt.
                        e1.printStackTrace();
                    }

                } else if (i <= 10) {
                    Log.d("HSLoger-mina",Const.stringNowTime() + " : 第" + (i) + "次客户端连接服务器失败，因为 5s 没有连接成功");
                    try {
                        Thread.sleep(5000);
                        Log.d("HSLoger-mina",Const.stringNowTime() + " : 开始第" + (i + 1) + "次连接服务器");
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                } else if (i <= 15) {
                    Log.d("HSLoger-mina",Const.stringNowTime() + " : 第" + (i) + "次客户端连接服务器失败，因为 10s 没有连接成功");
                    try {
                        Thread.sleep(10000);
                        Log.d("HSLoger-mina",Const.stringNowTime() + " : 开始第" + (i + 1) + "次连接服务器");
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    Log.d("HSLoger-mina",Const.stringNowTime() + " : 第" + (i) + "次客户端连接服务器失败，因为 30s 没有连接成功");
                    try {
                        Thread.sleep(30000);
                        Log.d("HSLoger-mina",Const.stringNowTime() + " : 开始第" + (i + 1) + "次连接服务器");
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Any other exception marks the manager disconnected but does not end the loop.
                // This branch does not sleep before the next try.
                SocketMinaThreadManager.getInstance().setState(SocketMinaThreadManager.State.disconnected);
                e.printStackTrace();
            }
        }
    }

    public void sessionCreated(IoSession io) throws Exception {

    }


    /**
     * 销毁
     */
    @Override
    public void sessionDestroyed(IoSession session) {
        // Runs the reconnect loop on the thread that delivers this callback. The callback returns
        // only after a reconnect succeeds or socket_reconnect becomes false.
        SocketMinaThreadManager.getInstance().setState(SocketMinaThreadManager.State.reconnecting);
        repeatConnect("demouser",session);
    }
}
