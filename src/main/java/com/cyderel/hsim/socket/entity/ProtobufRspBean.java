/*
 * Response bean that adds msgid, guid and sendtime to the user id and result code inherited from
 * protoBean_BaseRsp.
 */
package com.cyderel.hsim.socket.entity;

public class ProtobufRspBean extends protoBean_BaseRsp {
    private String msgid;
    private String guid;
    private long sendtime;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }
}
