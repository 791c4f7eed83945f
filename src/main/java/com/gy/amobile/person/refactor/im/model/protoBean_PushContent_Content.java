/*
 * Carries the content of a pushed message as plain strings: a receipt id, goods, order and venue
 * ids, message text, note, subject and dining type. It also has the same amount, points, serial
 * number, trade time and refund id fields as the refund message type. Each field is read and
 * written only through its own getter and setter pair, with no validation or conversion, so any
 * field that is not set stays null.
 */
package com.gy.amobile.person.refactor.im.model;

/**
 * Holds no logic of its own: an instance is filled field by field and then read, so its state is
 * exactly what the last setter calls left.
 */
public class protoBean_PushContent_Content {

    //是否使用积分
    private String integral_state;
    //收款单id
    private String entId;
    //商品id
    private String goodsId;
    //收款单人象显示
    private String msg_content;
    //收款备注
    private String msg_note;
    //1.点餐2预约点餐 3.外卖
    private String msg_repast_type;
    //主题
    private String msg_subject;
    //订单id
    private String orderId;
    //进场id
    private String shopsId;
    // 进场名称
    private String entName;
    //消费金额
    private String amount;
    //钱或积分
    private String points;
    //负流水号
    private String serialNumber;
    //交易时间
    private String tradingTime;
    //退款单号
    private String refunId;

    public String getIntegral_state() {
        return integral_state;
    }

    public void setIntegral_state(String integral_state) {
        this.integral_state = integral_state;
    }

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

    /**
     * Accessors for the message text keep the field's underscore, so the getter is getMsg_content
     * rather than getMsgContent.
     */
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

    /**
     * The dining type is kept as text, so a caller matching the 1, 2 or 3 codes from the field
     * comment must compare strings, not ints.
     */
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

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTradingTime() {
        return tradingTime;
    }

    public void setTradingTime(String tradingTime) {
        this.tradingTime = tradingTime;
    }

    public String getRefunId() {
        return refunId;
    }

    public void setRefunId(String refunId) {
        this.refunId = refunId;
    }
}
