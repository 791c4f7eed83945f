/*
 * Response bean that adds a P2CSwitchEntity and a sendtime to the base user id and result code.
 */
package com.cyderel.hsim.socket.entity;

import im.ImHxkefu;

public class protoBean_P2CTranRsp extends protoBean_BaseRsp {
    /**
     * Null until set; no default entity is built.
     */
    private ImHxkefu.P2CSwitchEntity entity;
    private long sendtime;

    public ImHxkefu.P2CSwitchEntity getEntity() {
        return entity;
    }

    public void setEntity(ImHxkefu.P2CSwitchEntity entity) {
        this.entity = entity;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }
}
