/*
 * Holds one agent message in a shop session. Unlike protoBean_ChatMsgRsp it has a sessionid in
 * place of the session and message types.
 */
package com.cyderel.hsim.socket.entity;

/**
 * A message from a shop's agent in a session (0x6010).
 */
public class protoBean_P2CChatReceRsp {
    private String msgid;
    private String fromid;
    private String toid;
    private String sessionid;
    /**
     * Stays 0 when never set, because a primitive long cannot be null.
     */
    private long sendtime;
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

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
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
