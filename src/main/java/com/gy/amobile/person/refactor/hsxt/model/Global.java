/*
 * Holds global parameters as one set of String fields: random point percentage bands, conversion
 * rates, limits for transfers and points, currency details, a file prefix and a resultCode. Every
 * value is text, and nothing here parses, defaults or cross-checks it, so each caller converts and
 * validates what it reads. A field stays null until its setter runs.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;

/**
 * 全局参数
 */
public class Global implements Serializable {

    /**
     * The first tier has high, middle and lower values, but the second tier has only high and
     * lower. Code that treats both tiers alike cannot ask the second tier for a middle value.
     * Nothing checks that a lower bound sits below its upper bound.
     */
    private String pointRandomFirstHigh;//积分随机产生百分比上限(第一档)
    private String pointRandomSecodeHigh;//积分随机产生百分比上限(第二档)

    private String pointRandomFirstMiddle;//积分随机产生百分比中间值(第一档)
    private String pointRandomFirstLower;//积分随机产生百分比下限(第一档)
    private String pointRandomSecodeLower;//积分随机产生百分比下限(第二档)
    /**
     * The prefix is stored as given. When it is joined to a relative path by string concatenation,
     * a separator appears between them only if one of the two already has it.
     */
    private String fileHttpUrl;//文件请求的前缀地址
    /**
     * A rate held as text such as "0.5" must be parsed before use. new BigDecimal("0.5") keeps it
     * exact, where a double may not. Both BigDecimal and Double.parseDouble throw
     * NumberFormatException on empty or non-numeric text, and a null has to be checked before
     * either.
     */
    private String integralTransferToHsbRate;//积分转成互生币比率
    private String resultCode;
    private String accidentTimesMax;
    private String accidentYearMax;
    /**
     * Values such as bankCardBindCount, hbToBankMin and hbToBankMax are strings, so comparing them
     * as text goes wrong: "10".compareTo("9") is negative although 10 > 9. Parse them to numbers
     * before comparing.
     */
    private String bankCardBindCount;
    private String countryNo;
    private String currencyCode;
    private String currencyEnName;
    private String currencyName;
    private String currencyToHsbRate;
    private String consumeThresholdPoint;
    private String dayHbToBankMax;
    private String deathExpiry;
    private String deathYearMax;
    private String durInvalidDays;
    private String freeMedicalMax;
    /**
     * The hbToBank minimum, maximum and check fields and dayHbToBankMax are independent strings.
     * Nothing here keeps a minimum at or below its maximum, so a caller checking an amount against
     * them should parse both ends and handle either being null.
     */
    private String hbToBankCheckMin;
    private String hbToBankCheckNum;
    private String hbToBankMax;
    private String hbToBankMin;
    /**
     * hsbToHbMin and hsbToHbRate are separate string slots, like currencyToHsbRate and
     * integralTransferToHsbRate above, with no link between them. Changing one rate does not touch
     * any other.
     */
    private String hsbToHbMin;
    private String hsbToHbRate;
    private String investPointMin;
    private String investThresholdPoint;
    private String pointMin;
    private String pointSave;

    public String getPointRandomFirstHigh() {
        return pointRandomFirstHigh;
    }

    public void setPointRandomFirstHigh(String pointRandomFirstHigh) {
        this.pointRandomFirstHigh = pointRandomFirstHigh;
    }

    public String getPointRandomSecodeHigh() {
        return pointRandomSecodeHigh;
    }

    public void setPointRandomSecodeHigh(String pointRandomSecodeHigh) {
        this.pointRandomSecodeHigh = pointRandomSecodeHigh;
    }

    public String getPointRandomFirstMiddle() {
        return pointRandomFirstMiddle;
    }

    public void setPointRandomFirstMiddle(String pointRandomFirstMiddle) {
        this.pointRandomFirstMiddle = pointRandomFirstMiddle;
    }

    public String getPointRandomFirstLower() {
        return pointRandomFirstLower;
    }

    public void setPointRandomFirstLower(String pointRandomFirstLower) {
        this.pointRandomFirstLower = pointRandomFirstLower;
    }

    public String getPointRandomSecodeLower() {
        return pointRandomSecodeLower;
    }

    public void setPointRandomSecodeLower(String pointRandomSecodeLower) {
        this.pointRandomSecodeLower = pointRandomSecodeLower;
    }

    public String getFileHttpUrl() {
        return fileHttpUrl;
    }

    public void setFileHttpUrl(String fileHttpUrl) {
        this.fileHttpUrl = fileHttpUrl;
    }

    public String getIntegralTransferToHsbRate() {
        return integralTransferToHsbRate;
    }

    public void setIntegralTransferToHsbRate(String integralTransferToHsbRate) {
        this.integralTransferToHsbRate = integralTransferToHsbRate;
    }


    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getAccidentTimesMax() {
        return accidentTimesMax;
    }

    public void setAccidentTimesMax(String accidentTimesMax) {
        this.accidentTimesMax = accidentTimesMax;
    }

    public String getAccidentYearMax() {
        return accidentYearMax;
    }

    public void setAccidentYearMax(String accidentYearMax) {
        this.accidentYearMax = accidentYearMax;
    }

    public String getBankCardBindCount() {
        return bankCardBindCount;
    }

    public void setBankCardBindCount(String bankCardBindCount) {
        this.bankCardBindCount = bankCardBindCount;
    }

    public String getCountryNo() {
        return countryNo;
    }

    public void setCountryNo(String countryNo) {
        this.countryNo = countryNo;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyEnName() {
        return currencyEnName;
    }

    public void setCurrencyEnName(String currencyEnName) {
        this.currencyEnName = currencyEnName;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getCurrencyToHsbRate() {
        return currencyToHsbRate;
    }

    public void setCurrencyToHsbRate(String currencyToHsbRate) {
        this.currencyToHsbRate = currencyToHsbRate;
    }

    public String getConsumeThresholdPoint() {
        return consumeThresholdPoint;
    }

    public void setConsumeThresholdPoint(String consumeThresholdPoint) {
        this.consumeThresholdPoint = consumeThresholdPoint;
    }

    public String getDayHbToBankMax() {
        return dayHbToBankMax;
    }

    public void setDayHbToBankMax(String dayHbToBankMax) {
        this.dayHbToBankMax = dayHbToBankMax;
    }

    public String getDeathExpiry() {
        return deathExpiry;
    }

    public void setDeathExpiry(String deathExpiry) {
        this.deathExpiry = deathExpiry;
    }

    public String getDeathYearMax() {
        return deathYearMax;
    }

    public void setDeathYearMax(String deathYearMax) {
        this.deathYearMax = deathYearMax;
    }

    public String getDurInvalidDays() {
        return durInvalidDays;
    }

    public void setDurInvalidDays(String durInvalidDays) {
        this.durInvalidDays = durInvalidDays;
    }

    public String getFreeMedicalMax() {
        return freeMedicalMax;
    }

    public void setFreeMedicalMax(String freeMedicalMax) {
        this.freeMedicalMax = freeMedicalMax;
    }

    public String getHbToBankCheckMin() {
        return hbToBankCheckMin;
    }

    public void setHbToBankCheckMin(String hbToBankCheckMin) {
        this.hbToBankCheckMin = hbToBankCheckMin;
    }

    public String getHbToBankCheckNum() {
        return hbToBankCheckNum;
    }

    public void setHbToBankCheckNum(String hbToBankCheckNum) {
        this.hbToBankCheckNum = hbToBankCheckNum;
    }

    public String getHbToBankMax() {
        return hbToBankMax;
    }

    public void setHbToBankMax(String hbToBankMax) {
        this.hbToBankMax = hbToBankMax;
    }

    public String getHbToBankMin() {
        return hbToBankMin;
    }

    public void setHbToBankMin(String hbToBankMin) {
        this.hbToBankMin = hbToBankMin;
    }

    public String getHsbToHbMin() {
        return hsbToHbMin;
    }

    public void setHsbToHbMin(String hsbToHbMin) {
        this.hsbToHbMin = hsbToHbMin;
    }

    public String getHsbToHbRate() {
        return hsbToHbRate;
    }

    public void setHsbToHbRate(String hsbToHbRate) {
        this.hsbToHbRate = hsbToHbRate;
    }

    public String getInvestPointMin() {
        return investPointMin;
    }

    public void setInvestPointMin(String investPointMin) {
        this.investPointMin = investPointMin;
    }

    public String getInvestThresholdPoint() {
        return investThresholdPoint;
    }

    public void setInvestThresholdPoint(String investThresholdPoint) {
        this.investThresholdPoint = investThresholdPoint;
    }

    public String getPointMin() {
        return pointMin;
    }

    public void setPointMin(String pointMin) {
        this.pointMin = pointMin;
    }

    public String getPointSave() {
        return pointSave;
    }

    public void setPointSave(String pointSave) {
        this.pointSave = pointSave;
    }
}
