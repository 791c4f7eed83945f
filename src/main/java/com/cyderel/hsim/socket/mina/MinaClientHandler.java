/*
 * Receives MINA I/O events for the client session and forwards raw inbound bytes to an Android
 * Handler. Each received IoBuffer is copied into a byte array and posted as a Message whose what
 * is SOCKET_DATA. Sends and receives both refresh the shared timestamps in SocketConstant. On
 * close, only a session whose id matches SocketMinaThreadManager.currentSessionId triggers the
 * manager's disConnect and then the socket-break listener.
 */
package com.cyderel.hsim.socket.mina;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyderel.hsim.protobufCenterManager;
import com.cyderel.hsim.socket.config.SocketConstant;
import com.cyderel.hsim.socket.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class MinaClientHandler extends IoHandlerAdapter {
    private static MinaClientHandler s_Handler = null;

    /**
     * Lazily created single instance. The Handler is used only on the first call; later calls
     * return the existing instance and ignore their argument.
     */
    public static MinaClientHandler getInstance(Handler handler) {
        Log.i("HSLoger-mina","客户端初始化 MinaClientHandler");
        if (s_Handler == null) {
            s_Handler = new MinaClientHandler(handler);
        }
        return s_Handler;
    }


    private List<Byte> cachelistByte = new ArrayList<>();//客户端接受缓存byte集合
    private List<Byte> headByte= new ArrayList<>();//协议缓冲头byte集合
    private List<Byte[]>commandList=new ArrayList<>();//命令集合
    private int commandlength = 0;//处理命令标志
    /**
     * Must be non-null, because messageReceived posts to it without a check.
     */
    private Handler mHandler = null;

    public MinaClientHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void exceptionCaught(IoSession arg0, Throwable arg1) throws Exception {
        Log.i("HSLoger-mina","客户端发生异常+exceptionCaught");

        super.exceptionCaught(arg0, arg1);
    }

    /**
     * 打开
     */
    @Override
    public void sessionOpened(IoSession arg0) throws Exception {
        super.sessionOpened(arg0);

        Log.i("HSLoger-mina","客户端打开+sessionOpened");

    }


    /**
     * 关闭
     */
    @Override
    public void sessionClosed(IoSession arg0) throws Exception {
        super.sessionClosed(arg0);

        // Runs only for the current session, so a close of an older session leaves the live one alone.
        if (SocketMinaThreadManager.getInstance().currentSessionId==arg0.getId()) {
            SocketMinaThreadManager.getInstance().disConnect();
        }

        Log.i("HSLoger-mina","客户端session退出了"+"  id = "+arg0.getId());

        // The same id check runs again, so the break listener is told only after disConnect has
        // run for the live session.
        if (SocketMinaThreadManager.getInstance().currentSessionId==arg0.getId()) {
            Log.i("HSLoger-mina","发送及异常sessionid一致，才进入重连机制"+"  id = "+arg0.getId());
            protobufCenterManager.getInstance().iSocketBreakListener.OnSocketBreak();
        }

    }





    /**
     * 接收信息
     */
    @Override
    public void messageReceived(IoSession arg0, Object arg1) throws Exception {
        IoBuffer ioBuff = (IoBuffer) arg1;
        // The array is sized by the buffer's limit and filled from its current position.
        byte[] retByte = new byte[ioBuff.limit()];
        ioBuff.get(retByte);
        // A receive counts as activity for socket_freetime and also sets socket_lastreceivetime,
        // both in epoch milliseconds.
        SocketConstant.socket_freetime=System.currentTimeMillis();
        SocketConstant.socket_lastreceivetime=System.currentTimeMillis();//更新最后收到的时间

        // The bytes reach mHandler's thread as msg.obj. No parsing happens on this I/O thread.
        Message msg=new Message();
        msg.what=SocketConstant.SOCKET_DATA;
        msg.obj=retByte;
        mHandler.sendMessage(msg);


        Log.i("HSLoger-mina","客户端【接收信息】:"+ByteUtils.byte2hex(retByte));


        super.messageReceived(arg0, arg1);
    }


    /**
     * 闲置状态，没有读和写信息的时候
     */
    @Override
    public void sessionIdle(IoSession arg0, IdleStatus arg1) throws Exception {
        super.sessionIdle(arg0, arg1);
        Log.i("HSLoger-mina","客户端【闲置状态】:sessionIdle");

    }


    /**
     * 发送信息
     */
    @Override
    public void messageSent(IoSession arg0, Object arg1) throws Exception {
        // A send refreshes only socket_freetime, so socket_lastreceivetime moves only on inbound
        // data.
        SocketConstant.socket_freetime=System.currentTimeMillis();
        // The bytes are copied only for the hex log line below.
        IoBuffer ioBuff = (IoBuffer) arg1;
        byte[] retByte = new byte[ioBuff.limit()];
        ioBuff.get(retByte);
        super.messageSent(arg0, arg1);
        Log.i("HSLoger-mina","客户端【发送信息】:"+ByteUtils.byte2hex(retByte));
    }
}
