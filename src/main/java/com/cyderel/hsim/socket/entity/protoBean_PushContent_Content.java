/*
 * Holds the eight string fields of one pushed content payload: the entId, goodsId, orderId and
 * shopsId identifiers, plus message content, note, subject and msg_repast_type. It has no base
 * class, so it carries no user id or result code. Every field stays null until its setter runs.
 * Setters store the given string as is, so null or empty values pass through unchanged.
 */
package com.cyderel.hsim.socket.entity;

public class protoBean_PushContent_Content {
    private String entId;
    private String goodsId;
    private String msg_content;
    private String msg_note;
    /**
     * Kept as a String, so any value is stored without parsing.
     */
    private String msg_repast_type;
    private String msg_subject;
    private String orderId;
    private String shopsId;

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getMsg_note() {
        return msg_note;
    }

    public void setMsg_note(String msg_note) {
        this.msg_note = msg_note;
    }

    public String getMsg_repast_type() {
        return msg_repast_type;
    }

    public void setMsg_repast_type(String msg_repast_type) {
        this.msg_repast_type = msg_repast_type;
    }

    public String getMsg_subject() {
        return msg_subject;
    }

    public void setMsg_subject(String msg_subject) {
        this.msg_subject = msg_subject;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getShopsId() {
        return shopsId;
    }

    public void setShopsId(String shopsId) {
        this.shopsId = shopsId;
    }
}
