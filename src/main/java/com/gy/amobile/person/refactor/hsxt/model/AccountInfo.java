/*
 * Holds one account transaction record as a serializable bean of string properties, filled through
 * its setters and read back through its getters. Every amount, balance, point total and date is
 * kept as text, so callers parse and format these values themselves. getTransDate is the one
 * accessor that transforms data. It passes the stored date through Utils.getStringDate with two
 * date patterns instead of returning it as stored, so the value read back may differ from the
 * value set.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import com.gy.amobile.person.refactor.utils.Utils;

import java.io.Serializable;

public class AccountInfo implements Serializable
{
    /**
     * sourceTransNo is declared apart from the other fields at the bottom. It is used only by the
     * accessor pair below and, like every field here, starts as null.
     */
    private String sourceTransNo;
    
    public String getSourceTransNo() {
        return sourceTransNo;
    }

    public void setSourceTransNo(String sourceTransNo) {
        this.sourceTransNo = sourceTransNo;
    }
    
    public String getAccBalanceNew()
    {
        return accBalanceNew;
    }
    
    public String getAmount()
    {
        return amount;
    }
    
    public String getBalance()
    {
        return balance;
    }
    
    public String getBusinessType()
    {
        return businessType;
    }
    
    public String getCorpId()
    {
        return corpId;
    }
    
    public String getCurrDividendsTotal()
    {
        return currDividendsTotal;
    }
    
    public String getCustId()
    {
        return custId;
    }
    
    public String getCustName()
    {
        return custName;
    }
    
    public String getFresNo()
    {
        return fresNo;
    }
    
    public String getItemId()
    {
        return itemId;
    }
    
    public String getItemName()
    {
        return itemName;
    }
    
    public String getJournalId()
    {
        return journalId;
    }
    
    public String getOperId()
    {
        return operId;
    }
    
    public String getOperTime()
    {
        return operTime;
    }
    
    public String getPayMode()
    {
        return payMode;
    }
    
    public String getRefOEvidence()
    {
        return refOEvidence;
    }
    
    public String getRemark()
    {
        return remark;
    }
    
    public String getResNo()
    {
        return resNo;
    }
    
    public String getSetsId()
    {
        return setsId;
    }
    
    public String getSrcOrderNo()
    {
        return srcOrderNo;
    }
    
    public String getTransAmount()
    {
        return transAmount;
    }
    
    public String getTransCode()
    {
        return transCode;
    }
    
    public String getTransCurrencyCode()
    {
        return transCurrencyCode;
    }
    
    /**
     * Does not return transDate as stored. It hands the patterns "yyyy-MM-dd" and "yyyy/MM/dd" and
     * the raw value to Utils.getStringDate and returns that result, so the output depends on how
     * that helper parses and formats. For a null or unparsable transDate, the result is whatever
     * the helper returns in that case.
     */
    public String getTransDate()
    {
        return Utils.getStringDate("yyyy-MM-dd", "yyyy/MM/dd", transDate);
    }
    
    public String getTransNo()
    {
        return transNo;
    }
    
    public String getTransSys()
    {
        return transSys;
    }
    
    public String getTransType()
    {
        return transType;
    }
    
    public String getTransTypePs()
    {
        return transTypePs;
    }
    
    public String getTresNo()
    {
        return tresNo;
    }
    
    public void setAccBalanceNew(String accBalanceNew)
    {
        this.accBalanceNew = accBalanceNew;
    }
    
    public void setAmount(String amount)
    {
        this.amount = amount;
    }
    
    public void setBalance(String balance)
    {
        this.balance = balance;
    }
    
    public void setBusinessType(String businessType)
    {
        this.businessType = businessType;
    }
    
    public void setCorpId(String corpId)
    {
        this.corpId = corpId;
    }
    
    public void setCurrDividendsTotal(String currDividendsTotal)
    {
        this.currDividendsTotal = currDividendsTotal;
    }
    
    public void setCustId(String custId)
    {
        this.custId = custId;
    }
    
    public void setCustName(String custName)
    {
        this.custName = custName;
    }
    
    public void setFresNo(String fresNo)
    {
        this.fresNo = fresNo;
    }
    
    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }
    
    public void setItemName(String itemName)
    {
        this.itemName = itemName;
    }
    
    public void setJournalId(String journalId)
    {
        this.journalId = journalId;
    }
    
    public void setOperId(String operId)
    {
        this.operId = operId;
    }
    
    public void setOperTime(String operTime)
    {
        this.operTime = operTime;
    }
    
    public void setPayMode(String payMode)
    {
        this.payMode = payMode;
    }
    
    public void setRefOEvidence(String refOEvidence)
    {
        this.refOEvidence = refOEvidence;
    }
    
    public void setRemark(String remark)
    {
        this.remark = remark;
    }
    
    public void setResNo(String resNo)
    {
        this.resNo = resNo;
    }
    
    public void setSetsId(String setsId)
    {
        this.setsId = setsId;
    }
    
    public void setSrcOrderNo(String srcOrderNo)
    {
        this.srcOrderNo = srcOrderNo;
    }
    
    public void setTransAmount(String transAmount)
    {
        this.transAmount = transAmount;
    }
    
    public void setTransCode(String transCode)
    {
        this.transCode = transCode;
    }
    
    public void setTransCurrencyCode(String transCurrencyCode)
    {
        this.transCurrencyCode = transCurrencyCode;
    }
    
    /**
     * Stores the date text unchanged; any conversion happens later in getTransDate. A set followed
     * by a get can therefore return a differently formatted string.
     */
    public void setTransDate(String transDate)
    {
        this.transDate = transDate;
    }
    
    public void setTransNo(String transNo)
    {
        this.transNo = transNo;
    }
    
    public void setTransSys(String transSys)
    {
        this.transSys = transSys;
    }
    
    public void setTransType(String transType)
    {
        this.transType = transType;
    }
    
    public void setTransTypePs(String transTypePs)
    {
        this.transTypePs = transTypePs;
    }
    
    public void setTresNo(String tresNo)
    {
        this.tresNo = tresNo;
    }
    
    public String getEntResNo()
    {
        return entResNo;
    }
    
    public void setEntResNo(String entResNo)
    {
        this.entResNo = entResNo;
    }
    
    public String getPerPoint()
    {
        return perPoint;
    }
    
    public void setPerPoint(String perPoint)
    {
        this.perPoint = perPoint;
    }
    
    /**
     * The accessor names fix the bean property name as entNEame, spelled this way. Renaming this
     * getter or setter changes the property name that any name-based bean mapping sees.
     */
    public String getEntNEame()
    {
        return entNEame;
    }
    
    public void setEntNEame(String entNEame)
    {
        this.entNEame = entNEame;
    }
    
    public String getEntPoint()
    {
        return entPoint;
    }
    
    public void setEntPoint(String entPoint)
    {
        this.entPoint = entPoint;
    }
    
    public String getMallName()
    {
        return mallName;
    }
    
    public void setMallName(String mallName)
    {
        this.mallName = mallName;
    }
    
    
    /**
     * The monetary fields (accBalanceNew, amount, balance, currDividendsTotal, transAmount) are
     * plain strings with no validation or scale. A value such as "100.50" is kept exactly as
     * supplied, so arithmetic requires parsing it first, for example into a BigDecimal.
     */
    private String accBalanceNew;// 账户余额_新
    private String amount;// 金额
    private String balance;// 账户余额
    private String businessType;// 业务类型
    private String corpId;// 机构编号
    private String currDividendsTotal;// 金额
    private String custId;// 客户号
    private String custName;// 客户名称
    /**
     * fresNo, resNo and tresNo are three separate account numbers stored independently. Nothing in
     * this class links them or checks them against each other.
     */
    private String fresNo;// 成员货币账号
    private String itemId;// 分录号
    private String itemName;// 分录名称
    private String journalId;// 流水号
    private String operId;// 操作员编号
    private String operTime;// 操作时间
    private String payMode;// 支付方式
    private String refOEvidence;// 参考号
    private String remark;// 备注
    private String resNo;// 实际货币账号
    private String setsId;// 交易主流水号
    private String srcOrderNo;// 商城订单号
    private String transAmount;// 交易金额
    private String transCode;// 交易码
    private String transCurrencyCode;// 交易货币码
    /**
     * Raw date text exactly as set; read it through getTransDate, which reformats it.
     */
    private String transDate;// 交易日期
    private String transNo;// 交易流水号
    private String transSys;// 交易系统
    private String transType;// 交易类型
    private String transTypePs;// 内部交易明细类型
    private String tresNo;// 系统虚拟账号
    /**
     * These five fields follow the same private-field pattern. They are reached through the
     * accessor pairs placed after setTresNo rather than alongside the other accessors.
     */
    private String entResNo;//子公司货币账号
    private String perPoint;//消費積分
    private String entNEame;//子公司名称
    private String entPoint;//增值积分
    private String mallName;//商城名称
    
}
