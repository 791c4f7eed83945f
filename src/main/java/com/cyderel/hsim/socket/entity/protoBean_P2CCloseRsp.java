/*
 * Response bean that adds greeting and conetnt strings and a sendtime to the base user id and
 * result code.
 */
package com.cyderel.hsim.socket.entity;

public class protoBean_P2CCloseRsp extends protoBean_BaseRsp {
    /**
     * Both strings are declared on one line and stay null until set.
     */
    private String greeting,conetnt;
    private long sendtime;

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

    public String getConetnt() {
        return conetnt;
    }

    public void setConetnt(String conetnt) {
        this.conetnt = conetnt;
    }
}
