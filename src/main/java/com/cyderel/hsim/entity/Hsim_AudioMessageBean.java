/*
 * Audio-message variant of Hsim_MessageBean that adds a content string and a file size, both
 * stored as plain strings with no parsing or checks.
 */
package com.cyderel.hsim.entity;

public class Hsim_AudioMessageBean extends Hsim_MessageBean {

    private String msgContent;
    private String msgFileSize;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgFileSize() {
        return msgFileSize;
    }

    public void setMsgFileSize(String msgFileSize) {
        this.msgFileSize = msgFileSize;
    }
}
