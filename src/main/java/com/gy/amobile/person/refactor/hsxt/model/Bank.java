/*
 * Carries a user's bank card or account details as a serializable bean: holder identity, account
 * and card numbers, bank and branch codes, region names and numbers, and status flags. Most
 * values, including coded flags such as account type, validation status and enable state, are
 * stored as strings; only delFlag is an int. Several pairs of fields hold overlapping data, such
 * as defaultFlag and isDefault or bankAcctName and bankAccName. Neither field of a pair is copied
 * into the other, so callers must set whichever one their reader expects. toString prints a fixed
 * subset of the fields.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;

public class Bank implements Serializable
{ // 用于平台验证，公司后台显示用 用户银行卡
    /**
     * Fixed serialization id. Changing it makes previously serialized Bank instances fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -7060240653045416208L;
    
    public String getAccId()
    {
        return accId;
    }
    
    public String getAcctType()
    {
        return acctType;
    }
    
    public String getAddress()
    {
        return address;
    }
    
    public String getBankAccName()
    {
        return bankAccName;
    }
    
    public String getBankAccNo()
    {
        return bankAccNo;
    }
    
    public String getBankAccount()
    {
        return bankAccount;
    }
    
    public String getBankAcctId()
    {
        return bankAcctId;
    }
    
    public String getBankAcctName()
    {
        return bankAcctName;
    }
    
    public String getBankAreaNo()
    {
        return bankAreaNo;
    }
    
    public String getBankBranch()
    {
        return bankBranch;
    }
    
    public String getBankCardNo()
    {
        return bankCardNo;
    }
    
    public String getBankCardType()
    {
        return bankCardType;
    }
    
    public String getBankCode()
    {
        return bankCode;
    }
    
    public String getBankName()
    {
        return bankName;
    }
    
    public String getBankNo()
    {
        return bankNo;
    }
    
    public String getCityCode()
    {
        return cityCode;
    }
    
    public String getCityName()
    {
        return cityName;
    }
    
    public String getCityNo()
    {
        return cityNo;
    }
    
    public String getCountryName()
    {
        return countryName;
    }
    
    public String getCountryNo()
    {
        return countryNo;
    }
    
    public String getCustId()
    {
        return custId;
    }
    
    public String getCustResNo()
    {
        return custResNo;
    }
    
    public String getCustResType()
    {
        return custResType;
    }
    
    public String getDefaultFlag()
    {
        return defaultFlag;
    }
    
    /**
     * Returns an int rather than a string. An instance whose flag was never set reports 0, which
     * the field comment maps to not deleted.
     */
    public int getDelFlag()
    {
        return delFlag;
    }
    
    public String getEnName()
    {
        return enName;
    }
    
    public String getFullName()
    {
        return fullName;
    }
    
    public String getIsDefault()
    {
        return isDefault;
    }
    
    public String getIsValidAccount()
    {
        return isValidAccount;
    }
    
    public String getOldBankCode()
    {
        return oldBankCode;
    }
    
    public String getProvinceCode()
    {
        return provinceCode;
    }
    
    public String getProvinceName()
    {
        return provinceName;
    }
    
    public String getProvinceNo()
    {
        return provinceNo;
    }
    
    public String getRealName()
    {
        return realName;
    }
    
    public String getResNo()
    {
        return resNo;
    }
    
    public String getSettleCode()
    {
        return settleCode;
    }
    
    public String getSwift()
    {
        return swift;
    }
    
    public String getUsedFlag()
    {
        return usedFlag;
    }
    
    public String getValidateStatus()
    {
        return validateStatus;
    }

    public void setAccId(String accId)
    {
        this.accId = accId;
    }
    
    public void setAcctType(String acctType)
    {
        this.acctType = acctType;
    }
    
    public void setAddress(String address)
    {
        this.address = address;
    }
    
    public void setBankAccName(String bankAccName)
    {
        this.bankAccName = bankAccName;
    }
    
    public void setBankAccNo(String bankAccNo)
    {
        this.bankAccNo = bankAccNo;
    }
    
    public void setBankAccount(String bankAccount)
    {
        this.bankAccount = bankAccount;
    }
    
    public void setBankAcctId(String bankAcctId)
    {
        this.bankAcctId = bankAcctId;
    }
    
    public void setBankAcctName(String bankAcctName)
    {
        this.bankAcctName = bankAcctName;
    }
    
    public void setBankAreaNo(String bankAreaNo)
    {
        this.bankAreaNo = bankAreaNo;
    }
    
    public void setBankBranch(String bankBranch)
    {
        this.bankBranch = bankBranch;
    }
    
    public void setBankCardNo(String bankCardNo)
    {
        this.bankCardNo = bankCardNo;
    }
    
    public void setBankCardType(String bankCardType)
    {
        this.bankCardType = bankCardType;
    }
    
    public void setBankCode(String bankCode)
    {
        this.bankCode = bankCode;
    }
    
    public void setBankName(String bankName)
    {
        this.bankName = bankName;
    }
    
    public void setBankNo(String bankNo)
    {
        this.bankNo = bankNo;
    }
    
    public void setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
    }
    
    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }
    
    public void setCityNo(String cityNo)
    {
        this.cityNo = cityNo;
    }
    
    public void setCountryName(String countryName)
    {
        this.countryName = countryName;
    }
    
    public void setCountryNo(String countryNo)
    {
        this.countryNo = countryNo;
    }
    
    public void setCustId(String custId)
    {
        this.custId = custId;
    }
    
    public void setCustResNo(String custResNo)
    {
        this.custResNo = custResNo;
    }
    
    public void setCustResType(String custResType)
    {
        this.custResType = custResType;
    }
    
    public void setDefaultFlag(String defaultFlag)
    {
        this.defaultFlag = defaultFlag;
    }
    
    public void setDelFlag(int delFlag)
    {
        this.delFlag = delFlag;
    }
    
    public void setEnName(String enName)
    {
        this.enName = enName;
    }
    
    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }
    
    public void setIsDefault(String isDefault)
    {
        this.isDefault = isDefault;
    }
    
    public void setIsValidAccount(String isValidAccount)
    {
        this.isValidAccount = isValidAccount;
    }
    
    public void setOldBankCode(String oldBankCode)
    {
        this.oldBankCode = oldBankCode;
    }
    
    public void setProvinceCode(String provinceCode)
    {
        this.provinceCode = provinceCode;
    }
    
    public void setProvinceName(String provinceName)
    {
        this.provinceName = provinceName;
    }
    
    public void setProvinceNo(String provinceNo)
    {
        this.provinceNo = provinceNo;
    }
    
    public void setRealName(String realName)
    {
        this.realName = realName;
    }
    
    public void setResNo(String resNo)
    {
        this.resNo = resNo;
    }
    
    public void setSettleCode(String settleCode)
    {
        this.settleCode = settleCode;
    }
    
    public void setSwift(String swift)
    {
        this.swift = swift;
    }
    
    public void setUsedFlag(String usedFlag)
    {
        this.usedFlag = usedFlag;
    }
    
    public void setValidateStatus(String validateStatus)
    {
        this.validateStatus = validateStatus;
    }
    
    /**
     * Builds the text from 23 of the 39 fields in a fixed order. The card number, account number,
     * real name, delFlag and the other unlisted fields are left out, so a new field appears here
     * only if it is added to this concatenation. Null fields print as the word null.
     */
    @Override
    public String toString()
    {
        return "Bank [custId=" + custId + ", acctType=" + acctType + ", cityName=" + cityName + ", custResNo="
                + custResNo + ", defaultFlag=" + defaultFlag + ", custResType=" + custResType + ", bankAcctId="
                + bankAcctId + ", bankAreaNo=" + bankAreaNo + ", bankAcctName=" + bankAcctName + ", bankAccount="
                + bankAccount + ", bankBranch=" + bankBranch + ", provinceCode=" + provinceCode + ", usedFlag="
                + usedFlag + ", address=" + address + ", fullName=" + fullName + ", swift=" + swift + ", enName="
                + enName + ", bankName=" + bankName + ", oldBankCode=" + oldBankCode + ", validateStatus="
                + validateStatus + ", settleCode=" + settleCode + ", bankCode=" + bankCode + ", bankNo=" + bankNo + "]";
    }
   
    private String accId;// 账户id
    
    /**
     * Coded flags like this one (acctType, custResType, isValidAccount, usedFlag, validateStatus)
     * hold numeric codes as strings. Compare them with equals against text such as "1", not with
     * ==. No setter checks the value against the allowed codes.
     */
    private String acctType;// 1:个人，2:企业
    
    private String address;// 地址
    
    /**
     * bankAccName and bankAcctName are separate fields with similar descriptions. Setting one
     * leaves the other unchanged, and only bankAcctName appears in toString.
     */
    private String bankAccName;// 银行账户名
    
    private String bankAccNo;// 货币帐号
    
    private String bankAccount;// 银行开户行英文名，用于国际汇款用
    
    private String bankAcctId;// 银行账户ID
    
    private String bankAcctName;// 银行户口名称
    
    private String bankAreaNo;// 银行地区码
    
    private String bankBranch;// 分行名称
    
    private String bankCardNo;// 银行卡号
    
    /**
     * Kept as its own field even though its comment ties it to the account type. Setting acctType
     * does not change this value, and neither does the reverse.
     */
    private String bankCardType;// 银行卡类型（同 accType 账户类型）
    
    private String bankCode;// 银行代码
    
    private String bankName;// 所属银行名称
    
    /**
     * The examples given, 222291000058 here and 222291 in settleCode, show settleCode matching the
     * leading six digits of bankNo. The class still stores both separately and derives neither
     * from the other.
     */
    private String bankNo;// 银行机构编号，支行级别 联行号,如222291000058
    
    private String cityCode;// 城市编码
    
    private String cityName;// 城市名称
    
    private String cityNo;// 城市编号(移动端异地汇款使用)
    
    private String countryName;// 国家名称
    
    private String countryNo;// 国家编号(移动端异地汇款使用)
    
    private String custId;// 持卡人ID
    
    private String custResNo;// 持卡人汇商通ID
    
    private String custResType;// 角色类型(1、个人成员；2、企业成员；3、管理公司成员)
    
    /**
     * defaultFlag and isDefault carry the same described meaning but are independent. toString
     * shows only defaultFlag.
     */
    private String defaultFlag;// 是否默认账号
    
    private int delFlag;// 删除标识(0 未删除，1:已删除)
    
    private String enName;// 账户名称(输入英文)
    
    private String fullName;// 银行账户英文名(用于国际汇款用),
    
    private String isDefault;// 是否默认账号
    
    /**
     * Three-state code held as text, where -1 means not yet reviewed. An unset field is null
     * rather than any of the three codes, so callers must handle null separately.
     */
    private String isValidAccount;// 账户是否有效（-1：未审核，0：无效，1：有效）
    
    private String oldBankCode;// 老汇付卡必需
    
    private String provinceCode;// 省份编码
    
    private String provinceName;// 省份名称
    
    private String provinceNo;// 省份编号（移动端异地汇款使用）
    
    private String realName;// 持卡人真实姓名
    
    private String resNo;// 汇付账户号
    
    private String settleCode;// 联行号, 如 222291 （接口使用银行联行号使用）
    
    private String swift;// 银行汇款代码（欧盟、美国、澳大利亚、加拿大、等国家和地区，使用 银行 SWIFT CODE 填入：如，中国工商银行，ICBKCNBJ）
    
    private String usedFlag;// 启用禁用 0 禁用；1 启用
    
    /**
     * Codes 1, 2 and -1 are strings here. A fresh instance holds null, which matches none of them.
     */
    private String validateStatus;// 认证状态（1为已认证，2为已提交，-1为未认证）
    
}
