/*
 * Holds the details of a refund push message as plain strings: venue name, refund and spent
 * amounts, points, a serial number, trade time and refund id. Each field has one getter and one
 * setter that read or overwrite it directly, with no checks, so a field stays null until it is
 * set.
 */
package com.gy.amobile.person.refactor.im.model;

/**
 * Amounts, points and the trade time stay text here, so any caller that sums or compares them must
 * parse them itself.
 */
public class ThirdPartyPay_PushConten_msgContent {
    // 是否使用积分
    private String integral_state;
    //进场名称
    private String entName;
    //退款金额
    private String refundAmount;
    //钱或积分
    private String points;
    //负流水号
    private String serialNumber;
    //交易时间
    private String tradingTime;
    //退款单号
    private String refunId;
    //消费金额
    private String amount;

    /**
     * The accessor names keep the field's underscore, so renaming the field means renaming both
     * accessors to match.
     */
    public String getIntegral_state() {
        return integral_state;
    }

    public void setIntegral_state(String integral_state) {
        this.integral_state = integral_state;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
