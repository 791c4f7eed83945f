/*
 * Mutable holder for the values one payment request needs. The first six fields go into the nested
 * jsonObject block only for operate code HSXT_PS_0001. orderNo and amount are read for every
 * request and sent as orderNo and transAmount. All values are strings, so the amount reaches the
 * server in exactly the text form the caller gives.
 */
package com.gy.amobile.person.lib.pay;

/**
 * Description:易联支付参数
 */
public class YilianPayData {
    private String sourcePosDate;
    private String equipmentNo;
    private String termRunCode;
    private String sourceBatchNo;
    private String entResNo;
    private String entCustId;
    /**
     * Sent as transAmount; it is kept as text, so no numeric check or rounding happens here.
     */
    private String amount;
    private String orderNo;

    /**
     * amount comes before orderNo in the argument list, so swapping those two strings still
     * compiles but sends each under the other's key.
     */
    public YilianPayData(String sourcePosDate, String equipmentNo, String termRunCode, String sourceBatchNo, String entResNo, String entCustId, String amount, String orderNo) {
        this.sourcePosDate = sourcePosDate;
        this.equipmentNo = equipmentNo;
        this.termRunCode = termRunCode;
        this.sourceBatchNo = sourceBatchNo;
        this.entResNo = entResNo;
        this.entCustId = entCustId;
        this.amount = amount;
        this.orderNo = orderNo;
    }

    /**
     * Leaves every field null; orderNo and amount are still read when a request is built, so a
     * null value is put into those parameters.
     */
    public YilianPayData() {
    }

    public String getSourcePosDate() {
        return sourcePosDate;
    }

    public void setSourcePosDate(String sourcePosDate) {
        this.sourcePosDate = sourcePosDate;
    }

    public String getEquipmentNo() {
        return equipmentNo;
    }

    public void setEquipmentNo(String equipmentNo) {
        this.equipmentNo = equipmentNo;
    }

    public String getTermRunCode() {
        return termRunCode;
    }

    public void setTermRunCode(String termRunCode) {
        this.termRunCode = termRunCode;
    }

    public String getSourceBatchNo() {
        return sourceBatchNo;
    }

    public void setSourceBatchNo(String sourceBatchNo) {
        this.sourceBatchNo = sourceBatchNo;
    }

    public String getEntResNo() {
        return entResNo;
    }

    public void setEntResNo(String entResNo) {
        this.entResNo = entResNo;
    }

    public String getEntCustId() {
        return entCustId;
    }

    public void setEntCustId(String entCustId) {
        this.entCustId = entCustId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
