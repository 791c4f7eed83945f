/*
 * Adds one string, the message body, to what Hsim_MessageBean holds.
 */
package com.cyderel.hsim.entity;

/**
 * Text message (content type "00").
 */
public class Hsim_TextMessageBean extends Hsim_MessageBean {
    private String msgContent;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
