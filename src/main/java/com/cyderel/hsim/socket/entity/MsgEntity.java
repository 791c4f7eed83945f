package com.cyderel.hsim.socket.entity;

/**
 * One packet (header and body) waiting in SocketOutputThread's send list.
 */
public class MsgEntity {
    private final byte[] bytes;

    public MsgEntity(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
