/*
 * Holds one forwarded chat message as six strings and a long, filled in through the setters.
 * Fields that are never set stay null, or 0 for sendtime.
 */
package com.cyderel.hsim.socket.entity;

/**
 * A chat message the server forwards (0x3008): p2p chat or a friend notice.
 */
public class protoBean_ChatMsgRsp {
    private String msgid;
    private String fromid;
    private String toid;
    /**
     * Session type and message type are kept as text, and their values are not checked here.
     */
    private String sessiontype;
    private String msgtype;
    /**
     * sendtime is a primitive, so it cannot be null and stays 0 when never set.
     */
    private long sendtime;
    /**
     * content is stored as given; nothing here parses it.
     */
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

    public String getSessiontype() {
        return sessiontype;
    }

    public void setSessiontype(String sessiontype) {
        this.sessiontype = sessiontype;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
