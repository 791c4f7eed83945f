/*
 * Base bean for chat messages. It holds the message type and the sender and target fields (URLs,
 * nick, head, guid) that the audio, image, video and share subclasses inherit, with no validation.
 */
package com.cyderel.hsim.entity;

public class Hsim_MessageBean {
    private String msgType;

    private String toUrl;
    /**
     * These two fields start with a capital letter, unlike the rest. Their setters assign them
     * without "this." because the parameter names differ in case.
     */
    private String FromNick;
    private String FromHead;
    private String fromUrl;
    private String guid;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getToUrl() {
        return toUrl;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }

    public String getFromNick() {
        return FromNick;
    }

    public void setFromNick(String fromNick) {
        FromNick = fromNick;
    }

    public String getFromHead() {
        return FromHead;
    }

    public void setFromHead(String fromHead) {
        FromHead = fromHead;
    }

    public String getFromUrl() {
        return fromUrl;
    }

    public void setFromUrl(String fromUrl) {
        this.fromUrl = fromUrl;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

}
