/*
 * Video-message variant of Hsim_MessageBean that adds a content string and a thumbnail with its
 * size.
 */
package com.cyderel.hsim.entity;

public class Hsim_VideoMessageBean extends Hsim_MessageBean {

    private String msgContent;
    private String msgImageNail;
    /**
     * The size is a string, not a number, so its unit and format are up to whoever fills it and
     * reads it.
     */
    private String msgImageNailSize;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgImageNail() {
        return msgImageNail;
    }

    public void setMsgImageNail(String msgImageNail) {
        this.msgImageNail = msgImageNail;
    }

    public String getMsgImageNailSize() {
        return msgImageNailSize;
    }

    public void setMsgImageNailSize(String msgImageNailSize) {
        this.msgImageNailSize = msgImageNailSize;
    }
}
