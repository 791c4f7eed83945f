/*
 * Shared socket settings: the header tag bytes, protocol version, read buffer size, server address
 * and port, sleep and timeout values, and byte offsets of the packet header fields. The address
 * and port are not final because SocketThreadManager.onCreate overwrites them.
 */
package com.cyderel.hsim.socket;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Const {
    public final static byte HX_TAG_0 = (byte) 'H';
    public final static byte HX_TAG_1= (byte)'X';
    public final static int CUR_PROTO_VER=4;
    /**
     * 4096 bytes. SocketInputThread reads each chunk into a buffer of this size.
     */
    public final static int MAX_BUFFLENGTH=1024*4;

    public  static String SOCKET_SERVER = "192.168.229.139";
    public  static int SOCKET_PORT  =13000;

    /**
     * In seconds; SocketInputThread multiplies it by 1000 before sleeping. The timeouts below are
     * already in milliseconds.
     */
    public final static int SOCKET_SLEEP_SECOND =3;
    public final static int SOCKET_TIMOUT = 10*1000;

    public final static int SOCKET_FIRST_TIMOUT = 1000 * 2;
    public final static int SOCKET_SECOND_TIMOUT = 1000 * 5;
    public final static int SOCKET_THIRD_TIMOUT = 1000 * 10;
    public final static int SOCKET_FORTH_TIMOUT = 1000 * 30;

    public final static int SOCKET_FIRST_RECONNTIME = 5;
    public final static int SOCKET_SECOND_RECONNTIME = 10;
    public final static int SOCKET_THIRD_RECONNTIME = 15;
    public final static int SOCKET_FORTH_RECONNTIME = 20;

    public final static int SOCKET_SEND_TIMOUT = 1000*30;
    public final static int SOCKET_READ_TIMOUT = 1000*5;

    // 报文头各字段的字节偏移
    public final static int HEADER_TAG0_OFFSET = 0;
    public final static int HEADER_TAG1_OFFSET = HEADER_TAG0_OFFSET + 1;
    public final static int HEADER_VERSION_OFFSET = HEADER_TAG1_OFFSET + 1;
    public final static int HEADER_TRANSACT_OFFSET = HEADER_VERSION_OFFSET + 1;

    /**
     * The creation time shares offset 3 with the transact field, so it starts right after the
     * version byte. The offsets that follow are srcip 7, srcport 11, seq 13, ectype 17, cmd 21 and
     * size 23, and the body starts at 27.
     */
    public final static int HEADER_CRETIME_OFFSET = HEADER_TRANSACT_OFFSET;
    public final static int HEADER_SRCIP_OFFSET = HEADER_CRETIME_OFFSET + 4;
    public final static int HEADER_SRCPORT_OFFSET = HEADER_SRCIP_OFFSET + 4;
    public final static int HEADER_SEQ_OFFSET = HEADER_SRCPORT_OFFSET + 2;

    public final static int HEADER_ECTYPE_OFFSET = HEADER_SEQ_OFFSET + 4;
    public final static int HEADER_CMD_OFFSET = HEADER_ECTYPE_OFFSET + 4;
    public final static int HEADER_SIZE_OFFSET = HEADER_CMD_OFFSET + 2;
    public final static int HEADER_BH_OFFSET = HEADER_SIZE_OFFSET + 4;

    public static int radixChange(String str) {
        Integer.parseInt(str,16);//16任意进制变化
        return 0;
    }

    public static String stringNowTime() {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared between the socket threads. It uses a 24-hour clock in the default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date());
    }
}
