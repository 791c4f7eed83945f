/*
 * Holds the four parts of a transaction id: creation time, client IP, client port and send
 * sequence number. Each value is stored as given.
 */
package com.cyderel.hsim.socket.entity;

public class SCustomID {
    private long cre_time;//	创建时间
    private long src_ip;//	客户端IP
    /**
     * A short is signed 16-bit, so ports above 32767 read back negative. For example, 50000 cast
     * to short is -15536.
     */
    private short src_port;//	客户端端口
    private long seq;//	客户端底层发包序号

    public long getCre_time() {
        return cre_time;
    }

    public void setCre_time(long cre_time) {
        this.cre_time = cre_time;
    }

    public long getSrc_ip() {
        return src_ip;
    }

    public void setSrc_ip(long src_ip) {
        this.src_ip = src_ip;
    }

    public short getSrc_port() {
        return src_port;
    }

    public void setSrc_port(short src_port) {
        this.src_port = src_port;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }
}
