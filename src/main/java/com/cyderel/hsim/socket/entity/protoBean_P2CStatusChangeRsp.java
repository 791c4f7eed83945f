/*
 * Response bean that adds a target kefuid, a sessionid and a sendtime to the base user id and
 * result code.
 */
package com.cyderel.hsim.socket.entity;

public class protoBean_P2CStatusChangeRsp extends protoBean_BaseRsp {
    private String kefuid;//用户转接的目标客服id
    private String sessionid;//sessionid
    /**
     * A long that defaults to 0 when never set.
     */
    private long sendtime;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getKefuid() {
        return kefuid;
    }

    public void setKefuid(String kefuid) {
        this.kefuid = kefuid;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }
}
