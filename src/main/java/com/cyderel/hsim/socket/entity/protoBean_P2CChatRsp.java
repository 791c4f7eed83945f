/*
 * Response bean that adds a guid and a sendtime value to the base user id and result code.
 */
package com.cyderel.hsim.socket.entity;

public class protoBean_P2CChatRsp extends protoBean_BaseRsp {
    private String guid;
    private long sendtime;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public long getSendtime() {
        return sendtime;
    }

    /**
     * Stored as given; its unit is not fixed here.
     */
    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }
}
