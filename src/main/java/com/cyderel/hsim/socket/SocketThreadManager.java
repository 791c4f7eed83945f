/*
 * Singleton that owns the input, output and heartbeat threads of the socket connection. onCreate
 * must run first: it writes the server address and port into Const, stores the GyPushHandler,
 * builds all three threads and starts only the heartbeat thread. The input and output threads
 * start when handlerDispatchMsg(true) reports a connect. sendMsg queues bytes on the output
 * thread, and received bodies reach the handler through handlerDispatchMsg(cmdId, bytes).
 */
package com.cyderel.hsim.socket;

import android.os.Handler;
import android.util.Log;

import com.cyderel.hsim.socket.entity.MsgEntity;

public class SocketThreadManager{
	private static SocketThreadManager s_SocketManager=null;
	private SocketInputThread mInputThread=null;
	private SocketOutputThread mOutThread=null;
	private SocketHeartThread mHeartThread=null;
    /**
     * Static, and not cleared by releaseInstance, so dispatches after a release still reach the
     * last handler passed to onCreate.
     */
    private static GyPushHandler handler;
    private Handler mcallBackHandler;
	private SocketThreadManager(){}

    public void onCreate(String ip, int port, GyPushHandler handlers, Handler mHandler){
        Const.SOCKET_SERVER = ip;
        Const.SOCKET_PORT = port;
        handler=handlers;
        this.mcallBackHandler=mHandler;
        mInputThread = new SocketInputThread(mHandler);
        mOutThread = new SocketOutputThread();
        mHeartThread = new SocketHeartThread();
        mHeartThread.start();
    }

	/**
	 * Creates the instance on first call. The new instance has no threads until onCreate runs.
	 */
	public static SocketThreadManager getInstance(){
		if(s_SocketManager == null){
			s_SocketManager = new SocketThreadManager();
		}
		return s_SocketManager;
	}
	public static boolean isInstance(){
	    return s_SocketManager!=null;
    }

    /**
     * Called only from handlerDispatchMsg(true). The null checks cover a connect reported before
     * onCreate built the threads.
     */
    private void startThreads(){
        if(mOutThread!=null){
            mOutThread.start();
			mOutThread.setStart(true);
		}
		if(mInputThread!=null){
            mInputThread.start();
			mInputThread.setStart(true);
		}
	}

	/**
	 * Only stops the heartbeat and clears the run flags. The input thread exits once its blocking
	 * select returns and its loop sees the flag.
	 */
	public void stopThreads(){
		if(mHeartThread!=null){
            mHeartThread.stopThread();
		}
		if(mInputThread!=null){
            mInputThread.setStart(false);
		}
		if(mOutThread!=null){
            mOutThread.setStart(false);
		}
	}
	
	/**
	 * Stops the threads and drops the singleton so the next getInstance builds a fresh,
	 * thread-less instance. It then calls TCPClient.instance(1) even when there was no instance.
	 */
	public static void releaseInstance(){
        Log.i("HSLoger", "releaseInstance()-------"+s_SocketManager);
		if(s_SocketManager!=null){
			s_SocketManager.stopThreads();
			s_SocketManager=null;
		}
		TCPClient.instance(1);
	}

	
	public void addMsgToSendList(GyPushHandler msg){

	}

    /**
     * Passes a received command id and body on to the handler. The call is dropped silently if
     * onCreate never stored a handler.
     */
    public static void handlerDispatchMsg(short cmdId, byte[] bytes) {
        if(handler!=null){
            handler.onSuccess(cmdId,bytes);
        }
    }

    /**
     * true starts the input and output threads (only while the singleton exists) and then calls
     * onConnect. false only calls disConnect and leaves the threads running.
     */
    public static void handlerDispatchMsg(boolean flag) {
        if(handler!=null){
            if(flag){
                if(s_SocketManager!=null)
                    s_SocketManager.startThreads();
                handler.onConnect("connect success");
            }else{
                handler.disConnect("connect failed");
            }
        }
    }

	
	
	public void reMoveSendCallBack( GyPushHandler sendBack){
	}
	
	/**
	 * Wraps the bytes in a MsgEntity and queues it on the output thread. Before onCreate,
	 * mOutThread is null and the message is dropped.
	 */
	public void sendMsg(byte[] buffer){//外部调用
		MsgEntity entity = new MsgEntity(buffer);
		if(mOutThread!=null){
            mOutThread.addMsgToSendList(entity);
		}

	}

}
