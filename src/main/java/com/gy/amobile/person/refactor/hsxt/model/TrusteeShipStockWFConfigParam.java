/*
 * Holds one stock-allocation record for serialization, with plain accessors and three derived
 * display values. getIsProfitStr, getsetAcquisitionMethodStr, getacquisitionBasisStr and
 * getacquisitionBasisStatus compute their results on each call from isProfit, acquisitionMethod
 * and acquisitionBasis; nothing is cached. The last two share one rule: when acquisitionMethod is
 * 4 or 5 and the parsed acquisitionBasis is 0, the record is in the card-issuing state, and any
 * other record is described by its profit flag.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import com.gy.mobile.gyaf.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @描述     互生积分股配置 委托认养请求对象
 * 互生积分股 上传 委托认养对象
 * DetailId  cardApplyId  stockClassify  profitPrice
 * interestPrice  isProfit  realnameRegisterRate
 * acquisitionMethod  acquisitionBasis  entResNo dividendYear
 */
public class TrusteeShipStockWFConfigParam implements Serializable
{
    /*认养申请表编号*/
    private	String	cardApplyId;
    /*认养年度*/
    private	String	dividendYear;
    // 明细编号
    private String	detailId;
    /* 企业资源号*/
    private	String	entResNo;
    /*股份类型*/
    private String	stockClassify;
    /*年预派利息1*/
    private	BigDecimal	profitPrice;
    /*本期预计派息2*/
    private	BigDecimal	interestPrice;
    /*是否分红*/
    private int	isProfit;
    /*实名注册折扣*/
    private	BigDecimal	realnameRegisterRate;
    /*认养方式*/
    private int	acquisitionMethod;
    /*认养依据*/
    private	String	acquisitionBasis;
    /*认养份数*/
    private double stockProportion;
    public String getCardApplyId() {
        return cardApplyId;
    }

    public void setCardApplyId(String cardApplyId) {
        this.cardApplyId = cardApplyId;
    }

    public String getDividendYear() {
        return dividendYear;
    }

    public void setDividendYear(String dividendYear) {
        this.dividendYear = dividendYear;
    }
    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getEntResNo() {
        return entResNo;
    }

    public void setEntResNo(String entResNo) {
        this.entResNo = entResNo;
    }

    public String getStockClassify() {
        return stockClassify;
    }

    public void setStockClassify(String stockClassify) {
        this.stockClassify = stockClassify;
    }

    public BigDecimal getProfitPrice() {
        return profitPrice;
    }

    public void setProfitPrice(BigDecimal profitPrice) {
        this.profitPrice = profitPrice;
    }

    public BigDecimal getInterestPrice() {
        return interestPrice;
    }

    public void setInterestPrice(BigDecimal interestPrice) {
        this.interestPrice = interestPrice;
    }

    public int getIsProfit() {
        return isProfit;
    }

    public void setIsProfit(int isProfit) {
        this.isProfit = isProfit;
    }

    public double getStockProportion() {
        return stockProportion;
    }

    public void setStockProportion(double stockProportion) {
        this.stockProportion = stockProportion;
    }

    public BigDecimal getRealnameRegisterRate() {
        return realnameRegisterRate;
    }

    public void setRealnameRegisterRate(BigDecimal realnameRegisterRate) {
        this.realnameRegisterRate = realnameRegisterRate;
    }

    public int getAcquisitionMethod() {
        return acquisitionMethod;
    }

    public void setAcquisitionMethod(int acquisitionMethod) {
        this.acquisitionMethod = acquisitionMethod;
    }

    public String getAcquisitionBasis() {
        return acquisitionBasis;
    }

    public void setAcquisitionBasis(String acquisitionBasis) {
        this.acquisitionBasis = acquisitionBasis;
    }

    //返回分红字符串
    public String getIsProfitStr() {
        // Stays null for any isProfit other than 0 or 1, so callers receive null in that case;
        // both texts end with a space.
        String IsProfitStr = null;
        switch (isProfit)
        {
            case 0:IsProfitStr="还款中 ";break;
            case 1:IsProfitStr="盈利中 ";break;
            default:
                break;
        }
        return IsProfitStr;
    }
    //返回认养方式字符串
    public String getsetAcquisitionMethodStr() {
        // The default text is also the case-5 text, so any code outside 1 to 6 (for example 0 or
        // 7) displays the same as 5.
        String	acquisitionMethodstr="创业发卡";
        switch (acquisitionMethod)
        {
            case 1:acquisitionMethodstr="购买系统";break;
            case 2:acquisitionMethodstr="经营发卡";break;
            case 3:acquisitionMethodstr="管理服务";break;
            case 4:acquisitionMethodstr="中介服务";break;
            case 5:acquisitionMethodstr="创业发卡";break;
            case 6:acquisitionMethodstr="孵化互助";break;
            default:
                break;
        }
        return acquisitionMethodstr;
    }
    //授权状态翻译
    public String	getacquisitionBasisStr() {
        int acquisitionBasisRec=0;
        // An empty basis counts as 0, which with method 4 or 5 yields the issuing text below.
        if(StringUtils.isEmpty(this.acquisitionBasis)){
            acquisitionBasisRec = 0;
        }
        else {
            // Surrounding whitespace is trimmed before parsing, so " 0 " reads as 0; a non-numeric
            // basis throws NumberFormatException out of this getter.
            acquisitionBasisRec = Integer.parseInt(this.acquisitionBasis.trim());
        }
        String	acquisitionMethodstr="";
        // For example, method 5 with basis "0" gives 发卡中, method 5 with basis "2" gives 查看详情, and
        // method 3 gives 查看详情 whatever the basis.
        if((5==this.acquisitionMethod||4==this.acquisitionMethod)&&acquisitionBasisRec==0)
        {
            acquisitionMethodstr="发卡中";
        }
        else
            acquisitionMethodstr="查看详情";
        return	acquisitionMethodstr;
    }
    //状态整理
    public int getacquisitionBasisStatus() {
        int acquisition=0;
        if(StringUtils.isEmpty(this.acquisitionBasis)){
            acquisition = 0;
        }
        else {
            // Parses acquisitionBasis exactly as getacquisitionBasisStr does, so a non-numeric
            // basis throws here too, and the two methods agree on which records count as issuing.
            acquisition = Integer.parseInt(this.acquisitionBasis.trim());
        }
        int acquisitionMethodstatus=0;
        // 0 发卡中 1 还款中 2 盈利中
        if((5==this.acquisitionMethod||4==this.acquisitionMethod)&&acquisition==0)
        {
            acquisitionMethodstatus=0;
        }
        else
        {
            // Only isProfit 1 maps to status 2; 0 and every other value map to 1. For example,
            // method 4, basis "1" and isProfit 1 give 2, while the same record with isProfit 7
            // gives 1 even though getIsProfitStr returns null for 7.
            if(this.isProfit ==1)
                acquisitionMethodstatus=2;
            else
                acquisitionMethodstatus=1;
        }
        return	acquisitionMethodstatus;
    }

}
