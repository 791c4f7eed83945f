/*
 * Holds one application record for a subsidy as a mutable bean: plain string fields for the
 * applicant, the deceased person, the claim and its approval, plus string arrays of scan file
 * paths. Callers fill it through the setters and read it back through the getters, which return
 * fields as stored except the four dates, which pass through Utils.getStringDate on each read. No
 * field is validated, defaulted or copied, so anything never set stays null. toString builds a
 * one-line text dump from the raw fields and the path arrays, for logging or debugging.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import com.gy.amobile.person.refactor.utils.Utils;

import java.util.Arrays;

/**
 * 养老医疗补贴申请明细bean
 */
public class WelfareBean {

    // 申请养老保险医疗费用补贴编号
    // 养老保险医疗费用补贴类别
    // 审批状态
    // 申请日期
    // 持卡人客户号
    // 持卡人互生号
    // 持卡人姓名
    // 持卡人联系电话
    // 持卡人证件号
    // 申请金额
    // 持卡人医保号
    // 补贴开始时间
    // 补贴结束时间
    // 补贴所在城市
    // 医院
    // 死亡人员证件号
    // 死亡人员姓名
    // 审批不通过时拒绝理由
    // 审批时间
    // 持卡人证件扫描件路径,数组
    // 死亡人员持卡人养老、医疗保险缴费凭证扫描件 起止日期
    // 医疗费用原始凭证扫描件 起止时间
    // 原始病历扫描件
    // 费用清单
    // 出院小结（治疗过程）
    // 其他证明
    // 持卡人死亡证明
    // 申请人与被保险人关系证明
    // 死亡人员身份证
    // 个人缴费凭证
    // 客户代理委托书

    private String applyWelfareNo, welfareType, approvalStatus, applyDate;
    /**
     * Identity, contact and claim fields are plain strings, kept exactly as set; the amount is
     * text, not a number, so any arithmetic or format check happens outside this bean.
     */
    private String custId, hsResNo, proposerName, proposerPhone, proposerPapersNo;
    /**
     * startDate and endDate are stored raw, like applyDate and approvalDate; only their getters
     * convert them.
     */
    private String replyAmount, healthCardNo, startDate, endDate;
    private String city, hospital, deathResNo, diePeopleName, approvalReason, approvalDate;
    /**
     * Each path field holds an array of strings and is null until its setter runs; nothing here
     * checks the array length or what its elements contain.
     */
    private String[] hscPositivePath, hscReversePath, cerPositivePath, cerReversePath;
    private String[] medicalProvePath, medicalAcceptPath, costCountPath, sscPath, imrPath, ofrPath, ddcPath,
            cdlPath, omrPath, deathProvePath, hrcPath, diePeopleCerPath, ifpPath, agentAccreditPath, otherProvePath;
    /**
     * aipPath has its own getter and setter like the other path arrays.
     */
    private String[] aipPath;

    /**
     * Array getters hand back the stored array itself, not a copy, so a caller that edits its
     * elements changes this bean and what toString prints.
     */
    public String[] getAgentAccreditPath() {
        return agentAccreditPath;
    }

    public String[] getAipPath() {
        return aipPath;
    }

    /**
     * Returns the result of Utils.getStringDate on the raw applyDate, computed again on every
     * call; setApplyDate and toString deal with the unconverted text, so the getter's value can
     * differ from both.
     */
    public String getApplyDate() {
        return Utils.getStringDate(applyDate);
    }

    public String getApplyWelfareNo() {
        return applyWelfareNo;
    }

    /**
     * Converted on read in the same way as getApplyDate; setApprovalDate stores the value
     * unchanged.
     */
    public String getApprovalDate() {
        return Utils.getStringDate(approvalDate);
    }

    public String getApprovalReason() {
        return approvalReason;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public String[] getCdlPath() {
        return cdlPath;
    }

    public String[] getCerPositivePath() {
        return cerPositivePath;
    }

    public String[] getCerReversePath() {
        return cerReversePath;
    }

    public String getCity() {
        return city;
    }

    public String[] getCostCountPath() {
        return costCountPath;
    }

    public String getCustId() {
        return custId;
    }

    public String[] getDdcPath() {
        return ddcPath;
    }

    public String[] getDeathProvePath() {
        return deathProvePath;
    }

    public String getDeathResNo() {
        return deathResNo;
    }

    public String[] getDiePeopleCerPath() {
        return diePeopleCerPath;
    }

    public String getDiePeopleName() {
        return diePeopleName;
    }

    /**
     * Converted on read through Utils.getStringDate, as the start date is; setEndDate keeps the
     * raw string.
     */
    public String getEndDate() {
        return Utils.getStringDate(endDate);
    }

    public String getHealthCardNo() {
        return healthCardNo;
    }

    public String getHospital() {
        return hospital;
    }

    public String[] getHrcPath() {
        return hrcPath;
    }

    public String[] getHscPositivePath() {
        return hscPositivePath;
    }

    public String[] getHscReversePath() {
        return hscReversePath;
    }

    public String getHsResNo() {
        return hsResNo;
    }

    public String[] getIfpPath() {
        return ifpPath;
    }

    public String[] getImrPath() {
        return imrPath;
    }

    public String[] getMedicalAcceptPath() {
        return medicalAcceptPath;
    }

    public String[] getMedicalProvePath() {
        return medicalProvePath;
    }

    public String[] getOfrPath() {
        return ofrPath;
    }

    public String[] getOmrPath() {
        return omrPath;
    }

    public String[] getOtherProvePath() {
        return otherProvePath;
    }

    public String getProposerName() {
        return proposerName;
    }

    public String getProposerPapersNo() {
        return proposerPapersNo;
    }

    public String getProposerPhone() {
        return proposerPhone;
    }

    public String getReplyAmount() {
        return replyAmount;
    }

    public String[] getSscPath() {
        return sscPath;
    }

    /**
     * Paired with getEndDate, and both are converted the same way, so they stay in one format when
     * shown side by side.
     */
    public String getStartDate() {
        return Utils.getStringDate(startDate);
    }

    public String getWelfareType() {
        return welfareType;
    }

    /**
     * Array setters keep a reference to the caller's array; later changes the caller makes to it
     * show up here, and passing null clears the field.
     */
    public void setAgentAccreditPath(String[] agentAccreditPath) {
        this.agentAccreditPath = agentAccreditPath;
    }

    public void setAipPath(String[] aipPath) {
        this.aipPath = aipPath;
    }

    /**
     * Stores the date unconverted; the conversion happens only in getApplyDate.
     */
    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public void setApplyWelfareNo(String applyWelfareNo) {
        this.applyWelfareNo = applyWelfareNo;
    }

    /**
     * Kept raw, like the other dates; it is converted only when read through getApprovalDate.
     */
    public void setApprovalDate(String approvalDate) {
        this.approvalDate = approvalDate;
    }

    public void setApprovalReason(String approvalReason) {
        this.approvalReason = approvalReason;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setCdlPath(String[] cdlPath) {
        this.cdlPath = cdlPath;
    }

    public void setCerPositivePath(String[] cerPositivePath) {
        this.cerPositivePath = cerPositivePath;
    }

    public void setCerReversePath(String[] cerReversePath) {
        this.cerReversePath = cerReversePath;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCostCountPath(String[] costCountPath) {
        this.costCountPath = costCountPath;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setDdcPath(String[] ddcPath) {
        this.ddcPath = ddcPath;
    }

    public void setDeathProvePath(String[] deathProvePath) {
        this.deathProvePath = deathProvePath;
    }

    public void setDeathResNo(String deathResNo) {
        this.deathResNo = deathResNo;
    }

    public void setDiePeopleCerPath(String[] diePeopleCerPath) {
        this.diePeopleCerPath = diePeopleCerPath;
    }

    public void setDiePeopleName(String diePeopleName) {
        this.diePeopleName = diePeopleName;
    }

    /**
     * Stored as given; no check ties it to startDate or requires it to come after the start.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHealthCardNo(String healthCardNo) {
        this.healthCardNo = healthCardNo;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setHrcPath(String[] hrcPath) {
        this.hrcPath = hrcPath;
    }

    public void setHscPositivePath(String[] hscPositivePath) {
        this.hscPositivePath = hscPositivePath;
    }

    public void setHscReversePath(String[] hscReversePath) {
        this.hscReversePath = hscReversePath;
    }

    public void setHsResNo(String hsResNo) {
        this.hsResNo = hsResNo;
    }

    public void setIfpPath(String[] ifpPath) {
        this.ifpPath = ifpPath;
    }

    public void setImrPath(String[] imrPath) {
        this.imrPath = imrPath;
    }

    public void setMedicalAcceptPath(String[] medicalAcceptPath) {
        this.medicalAcceptPath = medicalAcceptPath;
    }

    public void setMedicalProvePath(String[] medicalProvePath) {
        this.medicalProvePath = medicalProvePath;
    }

    public void setOfrPath(String[] ofrPath) {
        this.ofrPath = ofrPath;
    }

    public void setOmrPath(String[] omrPath) {
        this.omrPath = omrPath;
    }

    public void setOtherProvePath(String[] otherProvePath) {
        this.otherProvePath = otherProvePath;
    }

    public void setProposerName(String proposerName) {
        this.proposerName = proposerName;
    }

    public void setProposerPapersNo(String proposerPapersNo) {
        this.proposerPapersNo = proposerPapersNo;
    }

    public void setProposerPhone(String proposerPhone) {
        this.proposerPhone = proposerPhone;
    }

    public void setReplyAmount(String replyAmount) {
        this.replyAmount = replyAmount;
    }

    public void setSscPath(String[] sscPath) {
        this.sscPath = sscPath;
    }

    /**
     * Stored as given; getStartDate converts it each time it is read.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setWelfareType(String welfareType) {
        this.welfareType = welfareType;
    }


    /**
     * Prints each scalar field straight from the field, not through its getter, so the four dates
     * show in their stored form, not the converted one.
     */
    @Override
    public String toString() {
        // Each path array goes through Arrays.toString, which prints null for an unset array and a
        // bracketed list such as [a, b] for a set one, so a null field does not throw here.
        return "WelfareBean ["
                + "applyWelfareNo=" + applyWelfareNo
                + ", welfareType=" + welfareType
                + ", approvalStatus=" + approvalStatus
                + ", applyDate=" + applyDate
                + ", custId=" + custId
                + ", hsResNo=" + hsResNo
                + ", proposerName=" + proposerName
                + ", proposerPhone=" + proposerPhone
                + ", proposerPapersNo=" + proposerPapersNo
                + ", replyAmount=" + replyAmount
                + ", healthCardNo=" + healthCardNo
                + ", startDate=" + startDate
                + ", endDate=" + endDate
                + ", city=" + city
                + ", hospital=" + hospital
                + ", deathResNo=" + deathResNo
                + ", diePeopleName=" + diePeopleName
                + ", approvalReason=" + approvalReason
                + ", approvalDate=" + approvalDate
                + ", hscPositivePath=" + Arrays.toString(hscPositivePath)
                + ", hscReversePath=" + Arrays.toString(hscReversePath)
                + ", cerPositivePath=" + Arrays.toString(cerPositivePath)
                + ", cerReversePath=" + Arrays.toString(cerReversePath)
                + ", medicalProvePath=" + Arrays.toString(medicalProvePath)
                + ", medicalAcceptPath=" + Arrays.toString(medicalAcceptPath)
                + ", costCountPath=" + Arrays.toString(costCountPath)
                + ", sscPath=" + Arrays.toString(sscPath)
                + ", imrPath=" + Arrays.toString(imrPath)
                + ", ofrPath=" + Arrays.toString(ofrPath)
                + ", ddcPath=" + Arrays.toString(ddcPath)
                + ", cdlPath=" + Arrays.toString(cdlPath)
                + ", omrPath=" + Arrays.toString(omrPath)
                + ", deathProvePath=" + Arrays.toString(deathProvePath)
                + ", hrcPath=" + Arrays.toString(hrcPath)
                + ", diePeopleCerPath=" + Arrays.toString(diePeopleCerPath)
                + ", ifpPath=" + Arrays.toString(ifpPath)
                + ", agentAccreditPath=" + Arrays.toString(agentAccreditPath)
                + ", otherProvePath=" + Arrays.toString(otherProvePath) + "]";
    }


}
