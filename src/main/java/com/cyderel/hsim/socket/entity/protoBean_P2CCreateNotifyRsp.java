/*
 * Adds the consumer id, session id, send time and content to the fields of protoBean_BaseRsp.
 */
package com.cyderel.hsim.socket.entity;

/**
 * The notice that a shop session was created for the consumer (0x6005).
 */
public class protoBean_P2CCreateNotifyRsp extends protoBean_BaseRsp {
    private String consumerid;
    private String sessionid;
    /**
     * sendtime stays 0 when the reply gives none.
     */
    private long sendtime;
    private String content;

    public String getConsumerid() {
        return consumerid;
    }

    public void setConsumerid(String consumerid) {
        this.consumerid = consumerid;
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
