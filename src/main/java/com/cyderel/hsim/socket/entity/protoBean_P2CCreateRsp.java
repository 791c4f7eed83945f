/*
 * Adds the session object, welcome words, send time and content to the fields of
 * protoBean_BaseRsp.
 */
package com.cyderel.hsim.socket.entity;

import im.ImHxkefu;

/**
 * The reply to creating a shop session (0x6002): the session, the welcome words and the content JSON.
 */
public class protoBean_P2CCreateRsp extends protoBean_BaseRsp {
    /**
     * Holds a reference to the P2CSession it was given; a later change to that object shows
     * through here.
     */
    private ImHxkefu.P2CSession p2CSession;
    private String welcomeword;
    private long sendtime;
    /**
     * Content is stored as received and is not parsed here.
     */
    private String content;

    public ImHxkefu.P2CSession getP2CSession() {
        return p2CSession;
    }

    public void setP2CSession(ImHxkefu.P2CSession p2CSession) {
        this.p2CSession = p2CSession;
    }

    public String getWelcomeword() {
        return welcomeword;
    }

    public void setWelcomeword(String welcomeword) {
        this.welcomeword = welcomeword;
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
