package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the runtime derives one from the class structure. Adding,
 * removing or retyping a member changes that value, and Welfare data serialized earlier then no
 * longer deserializes.
 */
public class Welfare implements Serializable {

    /**
     * The codes are the text "0", "2" and "3", with no "1". The status field uses the same set,
     * and no code here compares or validates either one.
     */
    private String approvalStatus; // 分享关爱标币申请状态(0:待审核 2:未通过 3:审核通过)

    /**
     * amount, appAmount and approvalAmount are all Strings. Nothing here parses them, checks that
     * they are numeric, or relates approvalAmount to appAmount.
     */
    private String amount; // 申报金额

    /**
     * endDate and startDate are free text. Nothing here enforces a format or requires startDate to
     * come before endDate.
     */
    private String endDate; // 分享关爱标币申请结束日期

    /**
     * Nothing here ties the medical fields or the death fields to applyType or welfareType.
     * Whichever group the caller leaves unset stays null.
     */
    private String applyType; // 申请类型(1:扣取分享关爱标币 2:创建分享关爱标币账户)

    private String applyDate; // 申请时间

    private String welfareType; // 分享关爱标币账户类型

    private String applyId; // 分享关爱标币申请编号

    /**
     * The picture fields hold whatever string the caller sets. This class never loads or checks
     * what they refer to.
     */
    private String trusteeIdCardPic; // 委托人身份证扫描照片

    private String lrcCardFacePic; // 分享关爱标币账户卡正面扫描照片

    private String pointCardFacePic; // 积分卡或者消费指标卡正面扫描照片

    /**========================医疗分享关爱标币申请属性============================ **/

    private String medicalId; // 医疗证编号

    private String hospital; // 医院

    private String city; // 城市

    private String healthCardNo; // 农合或者合医证编号

    private String medicalCer; // 医疗证有效期

    /**========================身故分享关爱标币申请属性============================ **/

    private String idLogoutCer; // 户口注销证扫描照片

    private String deathResNo; // 身故人互生号

    private String deathCer; // 死亡证明扫描照片

    private String elseCer; // 其他证明扫描照片

    private String status; // 分享关爱标币状态(0:未审核 2:未通过 3:通过)

    /**
     * Kept as the text "0" or "1", not a boolean, so an unset value is null rather than false.
     */
    private String isActive; // 有效标志(0:否 1:是)

    private String createdBy; // 创建人

    /**
     * created and updated are Strings, so no date format is enforced. createdBy and updateBy are
     * likewise stored exactly as given.
     */
    private String created; // 创建时间

    private String updateBy; // 更新人

    private String updated; // 更新时间

    private String agentAccreditPic; // 委托授权书扫描照片

    private String pointNo; // 消费指标卡或者积分

    private String lrcCardBackPic; // 分享关爱标币账户卡背面扫描照片

    private String pointCardBackPic; // 积分卡或者消费指标卡背面扫描照片

    private String appAmount; // 申请金额

    private String approvalAmount; // 审核批准金额

    private String applyWelfareNo; // 分享关爱标币账户(日常消费)

    private String customId; // 客户互生号

    private String applyNo; // 申请单号

    private String startDate; // 分享关爱标币申请开始日期

    private String custName;

    /**
     * 获取agentAccreditPic
     * <p>
     * 
     * @return agentAccreditPic agentAccreditPic
     */
    public String getAgentAccreditPic() {
        return agentAccreditPic;
    }

    /**
     * 获取amount
     * <p>
     * 
     * @return amount amount
     */
    public String getAmount() {
        return amount;
    }

    /**
     * 获取appAmount
     * <p>
     * 
     * @return appAmount appAmount
     */
    public String getAppAmount() {
        return appAmount;
    }

    /**
     * 获取applyDate
     * <p>
     * 
     * @return applyDate applyDate
     */
    public String getApplyDate() {
        return applyDate;
    }

    /**
     * 获取applyId
     * <p>
     * 
     * @return applyId applyId
     */
    public String getApplyId() {
        return applyId;
    }

    /**
     * 获取applyNo
     * <p>
     * 
     * @return applyNo applyNo
     */
    public String getApplyNo() {
        return applyNo;
    }

    /**
     * 获取applyType
     * <p>
     * 
     * @return applyType applyType
     */
    public String getApplyType() {
        return applyType;
    }

    /**
     * 获取applyWelfareNo
     * <p>
     * 
     * @return applyWelfareNo applyWelfareNo
     */
    public String getApplyWelfareNo() {
        return applyWelfareNo;
    }

    /**
     * 获取approvalAmount
     * <p>
     * 
     * @return approvalAmount approvalAmount
     */
    public String getApprovalAmount() {
        return approvalAmount;
    }

    /**
     * 获取approvalStatus
     * <p>
     * 
     * @return approvalStatus approvalStatus
     */
    public String getApprovalStatus() {
        return approvalStatus;
    }

    /**
     * 获取city
     * <p>
     * 
     * @return city city
     */
    public String getCity() {
        return city;
    }

    /**
     * 获取created
     * <p>
     * 
     * @return created created
     */
    public String getCreated() {
        return created;
    }

    /**
     * 获取createdBy
     * <p>
     * 
     * @return createdBy createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * 获取custName
     * <p>
     * 
     * @return custName custName
     */
    public String getCustName() {
        return custName;
    }

    /**
     * 获取customId
     * <p>
     * 
     * @return customId customId
     */
    public String getCustomId() {
        return customId;
    }

    /**
     * 获取deathCer
     * <p>
     * 
     * @return deathCer deathCer
     */
    public String getDeathCer() {
        return deathCer;
    }

    /**
     * 获取deathResNo
     * <p>
     * 
     * @return deathResNo deathResNo
     */
    public String getDeathResNo() {
        return deathResNo;
    }

    /**
     * 获取elseCer
     * <p>
     * 
     * @return elseCer elseCer
     */
    public String getElseCer() {
        return elseCer;
    }

    /**
     * 获取endDate
     * <p>
     * 
     * @return endDate endDate
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * 获取healthCardNo
     * <p>
     * 
     * @return healthCardNo healthCardNo
     */
    public String getHealthCardNo() {
        return healthCardNo;
    }

    /**
     * 获取hospital
     * <p>
     * 
     * @return hospital hospital
     */
    public String getHospital() {
        return hospital;
    }

    /**
     * 获取idLogoutCer
     * <p>
     * 
     * @return idLogoutCer idLogoutCer
     */
    public String getIdLogoutCer() {
        return idLogoutCer;
    }

    /**
     * 获取isActive
     * <p>
     * 
     * @return isActive isActive
     */
    public String getIsActive() {
        return isActive;
    }

    /**
     * 获取lrcCardBackPic
     * <p>
     * 
     * @return lrcCardBackPic lrcCardBackPic
     */
    public String getLrcCardBackPic() {
        return lrcCardBackPic;
    }

    /**
     * 获取lrcCardFacePic
     * <p>
     * 
     * @return lrcCardFacePic lrcCardFacePic
     */
    public String getLrcCardFacePic() {
        return lrcCardFacePic;
    }

    /**
     * 获取medicalCer
     * <p>
     * 
     * @return medicalCer medicalCer
     */
    public String getMedicalCer() {
        return medicalCer;
    }

    /**
     * 获取medicalId
     * <p>
     * 
     * @return medicalId medicalId
     */
    public String getMedicalId() {
        return medicalId;
    }

    /**
     * 获取pointCardBackPic
     * <p>
     * 
     * @return pointCardBackPic pointCardBackPic
     */
    public String getPointCardBackPic() {
        return pointCardBackPic;
    }

    /**
     * 获取pointCardFacePic
     * <p>
     * 
     * @return pointCardFacePic pointCardFacePic
     */
    public String getPointCardFacePic() {
        return pointCardFacePic;
    }

    /**
     * 获取pointNo
     * <p>
     * 
     * @return pointNo pointNo
     */
    public String getPointNo() {
        return pointNo;
    }

    /**
     * 获取startDate
     * <p>
     * 
     * @return startDate startDate
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * 获取status
     * <p>
     * 
     * @return status status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 获取trusteeIdCardPic
     * <p>
     * 
     * @return trusteeIdCardPic trusteeIdCardPic
     */
    public String getTrusteeIdCardPic() {
        return trusteeIdCardPic;
    }

    /**
     * 获取updateBy
     * <p>
     * 
     * @return updateBy updateBy
     */
    public String getUpdateBy() {
        return updateBy;
    }

    /**
     * 获取updated
     * <p>
     * 
     * @return updated updated
     */
    public String getUpdated() {
        return updated;
    }

    /**
     * 获取welfareType
     * <p>
     * 
     * @return welfareType welfareType
     */
    public String getWelfareType() {
        return welfareType;
    }

    /**
     * 设置agentAccreditPic
     * <p>
     * 
     * @param agentAccreditPic agentAccreditPic
     */
    public void setAgentAccreditPic(String agentAccreditPic) {
        this.agentAccreditPic = agentAccreditPic;
    }

    /**
     * 设置amount
     * <p>
     * 
     * @param amount amount
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * 设置appAmount
     * <p>
     * 
     * @param appAmount appAmount
     */
    public void setAppAmount(String appAmount) {
        this.appAmount = appAmount;
    }

    /**
     * 设置applyDate
     * <p>
     * 
     * @param applyDate applyDate
     */
    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    /**
     * 设置applyId
     * <p>
     * 
     * @param applyId applyId
     */
    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    /**
     * 设置applyNo
     * <p>
     * 
     * @param applyNo applyNo
     */
    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }

    /**
     * 设置applyType
     * <p>
     * 
     * @param applyType applyType
     */
    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    /**
     * 设置applyWelfareNo
     * <p>
     * 
     * @param applyWelfareNo applyWelfareNo
     */
    public void setApplyWelfareNo(String applyWelfareNo) {
        this.applyWelfareNo = applyWelfareNo;
    }

    /**
     * 设置approvalAmount
     * <p>
     * 
     * @param approvalAmount approvalAmount
     */
    public void setApprovalAmount(String approvalAmount) {
        this.approvalAmount = approvalAmount;
    }

    /**
     * 设置approvalStatus
     * <p>
     * 
     * @param approvalStatus approvalStatus
     */
    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    /**
     * 设置city
     * <p>
     * 
     * @param city city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 设置created
     * <p>
     * 
     * @param created created
     */
    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * 设置createdBy
     * <p>
     * 
     * @param createdBy createdBy
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * 设置custName
     * <p>
     * 
     * @param custName custName
     */
    public void setCustName(String custName) {
        this.custName = custName;
    }

    /**
     * 设置customId
     * <p>
     * 
     * @param customId customId
     */
    public void setCustomId(String customId) {
        this.customId = customId;
    }

    /**
     * 设置deathCer
     * <p>
     * 
     * @param deathCer deathCer
     */
    public void setDeathCer(String deathCer) {
        this.deathCer = deathCer;
    }

    /**
     * 设置deathResNo
     * <p>
     * 
     * @param deathResNo deathResNo
     */
    public void setDeathResNo(String deathResNo) {
        this.deathResNo = deathResNo;
    }

    /**
     * 设置elseCer
     * <p>
     * 
     * @param elseCer elseCer
     */
    public void setElseCer(String elseCer) {
        this.elseCer = elseCer;
    }

    /**
     * 设置endDate
     * <p>
     * 
     * @param endDate endDate
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * 设置healthCardNo
     * <p>
     * 
     * @param healthCardNo healthCardNo
     */
    public void setHealthCardNo(String healthCardNo) {
        this.healthCardNo = healthCardNo;
    }

    /**
     * 设置hospital
     * <p>
     * 
     * @param hospital hospital
     */
    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    /**
     * 设置idLogoutCer
     * <p>
     * 
     * @param idLogoutCer idLogoutCer
     */
    public void setIdLogoutCer(String idLogoutCer) {
        this.idLogoutCer = idLogoutCer;
    }

    /**
     * 设置isActive
     * <p>
     * 
     * @param isActive isActive
     */
    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    /**
     * 设置lrcCardBackPic
     * <p>
     * 
     * @param lrcCardBackPic lrcCardBackPic
     */
    public void setLrcCardBackPic(String lrcCardBackPic) {
        this.lrcCardBackPic = lrcCardBackPic;
    }

    /**
     * 设置lrcCardFacePic
     * <p>
     * 
     * @param lrcCardFacePic lrcCardFacePic
     */
    public void setLrcCardFacePic(String lrcCardFacePic) {
        this.lrcCardFacePic = lrcCardFacePic;
    }

    /**
     * 设置medicalCer
     * <p>
     * 
     * @param medicalCer medicalCer
     */
    public void setMedicalCer(String medicalCer) {
        this.medicalCer = medicalCer;
    }

    /**
     * 设置medicalId
     * <p>
     * 
     * @param medicalId medicalId
     */
    public void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    /**
     * 设置pointCardBackPic
     * <p>
     * 
     * @param pointCardBackPic pointCardBackPic
     */
    public void setPointCardBackPic(String pointCardBackPic) {
        this.pointCardBackPic = pointCardBackPic;
    }

    /**
     * 设置pointCardFacePic
     * <p>
     * 
     * @param pointCardFacePic pointCardFacePic
     */
    public void setPointCardFacePic(String pointCardFacePic) {
        this.pointCardFacePic = pointCardFacePic;
    }

    /**
     * 设置pointNo
     * <p>
     * 
     * @param pointNo pointNo
     */
    public void setPointNo(String pointNo) {
        this.pointNo = pointNo;
    }

    /**
     * 设置startDate
     * <p>
     * 
     * @param startDate startDate
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * 设置status
     * <p>
     * 
     * @param status status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 设置trusteeIdCardPic
     * <p>
     * 
     * @param trusteeIdCardPic trusteeIdCardPic
     */
    public void setTrusteeIdCardPic(String trusteeIdCardPic) {
        this.trusteeIdCardPic = trusteeIdCardPic;
    }

    /**
     * 设置updateBy
     * <p>
     * 
     * @param updateBy updateBy
     */
    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    /**
     * 设置updated
     * <p>
     * 
     * @param updated updated
     */
    public void setUpdated(String updated) {
        this.updated = updated;
    }

    /**
     * 设置welfareType
     * <p>
     * 
     * @param welfareType welfareType
     */
    public void setWelfareType(String welfareType) {
        this.welfareType = welfareType;
    }

}
