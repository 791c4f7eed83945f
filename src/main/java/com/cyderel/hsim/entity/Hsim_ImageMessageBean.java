/*
 * Image-message variant of Hsim_MessageBean that carries a content string plus a small image's
 * URL, height and width.
 */
package com.cyderel.hsim.entity;

public class Hsim_ImageMessageBean extends Hsim_MessageBean {
    /**
     * The dimensions are strings stored exactly as set. Nothing here converts them to numbers, so
     * a reader must parse them and must handle null or non-numeric text.
     */
    private String smallImageHeight;
    private String smallImageWidth;
    private String smallImgUrl;
    private String msgContent;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getSmallImageHeight() {
        return smallImageHeight;
    }

    public void setSmallImageHeight(String smallImageHeight) {
        this.smallImageHeight = smallImageHeight;
    }

    public String getSmallImageWidth() {
        return smallImageWidth;
    }

    public void setSmallImageWidth(String smallImageWidth) {
        this.smallImageWidth = smallImageWidth;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

}
