/*
 * Holds one medical-subsidy record with account, member, balance, amount, point and date fields,
 * all plain values set and read through accessors. Amounts, points and dates are strings that
 * callers must parse. The only int fields are the validity flag and the failure reason code.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;

/**
 * 医补请求返回对象
 */
public class MedicalSubsidyBean implements Serializable{
    private String welfareId;//福利账户
    private String welfareType;//福利类型
    /**
     * As an int, isvalid defaults to 0, which is the invalid value, so a bean whose flag was never
     * set reads as invalid.
     */
    private int isvalid;//是否有效 0-无效
    /**
     * The default int 0 is also the code for expiry, so an unset failureReason cannot be told
     * apart from an expired record.
     */
    private int failureReason;//失效原因    0-过期失效 1-消费点转学习积分失效 2-用户资格注销
    private String custId;//成员编号
    private String hsResNo;// 互生号
    private String custName;// 姓名
    /**
     * subsidyBalance is the account total, while subsidyTotalAmount and grantAmount describe one
     * record and one batch. Nothing here sums them or checks them against each other.
     */
    private String subsidyBalance;// 医疗补助账户总余额
    private String subsidyTotalAmount;//某条记录发放总金额
    private String grantAmount;//当前批次发放金额
    private String investPoint;//消费点
    private String lastInvalidDate;//最近一次失效日期
    private String consumePoint;//已消费积分
    /**
     * allFailureDateList is a single String rather than a list, so splitting it into separate
     * dates falls to the reader, using whatever separator the source used.
     */
    private String allFailureDateList;//所有失效日期
    private String failureDate;//当前批次失效日期
    private String effectDate;//当前批次生效日期

    public String getWelfareId() {
        return welfareId;
    }

    public void setWelfareId(String welfareId) {
        this.welfareId = welfareId;
    }

    public int getIsvalid() {
        return isvalid;
    }

    public void setIsvalid(int isvalid) {
        this.isvalid = isvalid;
    }

    public int getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(int failureReason) {
        this.failureReason = failureReason;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getHsResNo() {
        return hsResNo;
    }

    public void setHsResNo(String hsResNo) {
        this.hsResNo = hsResNo;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getSubsidyTotalAmount() {
        return subsidyTotalAmount;
    }

    public void setSubsidyTotalAmount(String subsidyTotalAmount) {
        this.subsidyTotalAmount = subsidyTotalAmount;
    }

    public String getGrantAmount() {
        return grantAmount;
    }

    public void setGrantAmount(String grantAmount) {
        this.grantAmount = grantAmount;
    }

    public String getInvestPoint() {
        return investPoint;
    }

    public void setInvestPoint(String investPoint) {
        this.investPoint = investPoint;
    }

    public String getLastInvalidDate() {
        return lastInvalidDate;
    }

    public void setLastInvalidDate(String lastInvalidDate) {
        this.lastInvalidDate = lastInvalidDate;
    }

    public String getConsumePoint() {
        return consumePoint;
    }

    public void setConsumePoint(String consumePoint) {
        this.consumePoint = consumePoint;
    }

    public String getAllFailureDateList() {
        return allFailureDateList;
    }

    public void setAllFailureDateList(String allFailureDateList) {
        this.allFailureDateList = allFailureDateList;
    }

    public String getFailureDate() {
        return failureDate;
    }

    public void setFailureDate(String failureDate) {
        this.failureDate = failureDate;
    }

    public String getEffectDate() {
        return effectDate;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public String getWelfareType() {
        return welfareType;
    }

    public void setWelfareType(String welfareType) {
        this.welfareType = welfareType;
    }

    public String getSubsidyBalance() {
        return subsidyBalance;
    }

    public void setSubsidyBalance(String subsidyBalance) {
        this.subsidyBalance = subsidyBalance;
    }
}
