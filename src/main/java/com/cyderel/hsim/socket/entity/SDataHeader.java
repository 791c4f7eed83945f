/*
 * Holds one packet header as plain fields: two tag bytes, a version, a transaction id, a reserved
 * error type, a size and a command number. Nothing here encodes or decodes bytes, and no field is
 * checked, so numbers stay 0 and transact_id stays null until set.
 */
package com.cyderel.hsim.socket.entity;

public class SDataHeader {
    private byte tag0;//标识字符
    private byte tag1;//标识字符
    private byte version;//协议版本号
    private SCustomID transact_id;//事务ID
    private long ec_type;//错误类型--预留
    /**
     * int, unlike the long fields around it, so the largest size it can hold is 2147483647.
     */
    private int size;//包体大小4+数据包大小
    private long cmd;//业务号

    public byte getTag0() {
        return tag0;
    }

    public void setTag0(byte tag0) {
        this.tag0 = tag0;
    }

    public byte getTag1() {
        return tag1;
    }

    public void setTag1(byte tag1) {
        this.tag1 = tag1;
    }

    public byte getVersion() {
        return version;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public SCustomID getTransact_id() {
        return transact_id;
    }

    public void setTransact_id(SCustomID transact_id) {
        this.transact_id = transact_id;
    }

    public long getEc_type() {
        return ec_type;
    }

    public void setEc_type(long ec_type) {
        this.ec_type = ec_type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getCmd() {
        return cmd;
    }

    public void setCmd(long cmd) {
        this.cmd = cmd;
    }
}
