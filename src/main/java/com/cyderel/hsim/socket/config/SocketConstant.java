/*
 * Shared socket constants and process-wide mutable state. MinaClientHandler uses SOCKET_DATA as
 * the Message code for received bytes and updates socket_freetime and socket_lastreceivetime.
 * HeartBeatListener's reconnect loop keeps running while socket_reconnect is true.
 */
package com.cyderel.hsim.socket.config;

public class SocketConstant {
    public final static int SOCKET_FREE=1000;
    public final static int SOCKET_DATA=1001;

    /**
     * Written by MinaClientHandler on every send and every receive, in epoch milliseconds.
     */
    public static long socket_freetime;//最后一次发包时间
    public static long socket_lastreceivetime;//最后接收消息时间

    public static boolean socket_ischeckstate=true;
    public static boolean socket_reconnect=true;//默认为true 需要重连
    public static boolean socket_heartbeat=false;

    //protobuf 错误类型
    public final static int PROTOBUF_ERROR_NETWORK=0x3000;//网络错误
    public final static int PROTOBUF_ERROR_KICKOFF=0x3001;//踢出
    public final static int PROTOBUF_ERROR_AUTHFAILED=0x3002;//鉴权失败
    public final static int PROTOBUF_ERROR_OTHER=0x3009;
    public final static int PROTOBUF_STATE_OK=0x2000;
    public final static int PROTOBUF_STATE_DISCONNECT=0x2001;
    public final static int PROTOBUF_STATE_CONNECTING=0x2008;
    public final static int PROTOBUF_STATE_RECONNECTING=0x2009;

    public static int reConnectCount=0;//重连次数
}
