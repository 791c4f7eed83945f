/*
 * Holds one platform push as five strings. Unlike the chat replies, it has no send time.
 */
package com.cyderel.hsim.socket.entity;

/**
 * A platform push (0x5001): ids, type and JSON content.
 */
public class protoBean_PushRsp {
    private String msgid;
    private String fromid;
    private String toid;
    /**
     * msgtype is text, and any value is accepted.
     */
    private String msgtype;
    private String content;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getToid() {
        return toid;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
