/*
 * Holds a greeting, a sendtime and a P2CSwitchEntity. It does not extend protoBean_BaseRsp, unlike
 * protoBean_P2CTranRsp, so it has no user id or result code.
 */
package com.cyderel.hsim.socket.entity;

import im.ImHxkefu;

public class protoBean_P2CTranReceRsp {
    private String greeting;//欢迎语
    private long sendtime;
    /**
     * A generated protobuf message, stored by reference.
     */
    private ImHxkefu.P2CSwitchEntity entity;

    public ImHxkefu.P2CSwitchEntity getEntity() {
        return entity;
    }

    public void setEntity(ImHxkefu.P2CSwitchEntity entity) {
        this.entity = entity;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }
}
