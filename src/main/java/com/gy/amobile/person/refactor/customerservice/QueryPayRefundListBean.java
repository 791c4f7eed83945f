package com.gy.amobile.person.refactor.customerservice;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Serializable holder for one payment or refund record plus paging fields. It contains only
 * getters and setters.
 */
public class QueryPayRefundListBean implements Serializable {

	/**
	 * BigDecimal keeps the coupon amount exact, with no binary rounding.
	 */
	private BigDecimal amountRefundCoupon; // 购物卷退东的金额

	private String accountNo; // 资源帐号

	private int accountType; // 额度类型

	/**
	 * amount and amountRefund are both marked as fen (分) but use different types. Compare them
	 * with BigDecimal.valueOf(amountRefund).compareTo(amount); for example, 1500 fen is 15.00
	 * yuan.
	 */
	private BigDecimal amount; // 交易金额(分)

	private String amountBatchNo; // 金额批次号

	/**
	 * As an int in fen, this holds at most 2,147,483,647 fen, about 21.47 million yuan; larger
	 * values overflow.
	 */
	private int amountRefund; // 交易退款金额额(分)

	private BigDecimal amountRefunded; // 被退款的生活店/公益金额

	private String companyName; // 会员名称

	private String companyResourceNo; // 会员资源号

	/**
	 * All times are plain strings; nothing here parses them or checks their format.
	 */
	private String createTime; // 创建时间

	/**
	 * The three paging fields are set independently; this class does not keep them consistent with
	 * each other.
	 */
	private int currentPageIndex; // 当前页

	private int eachPageSize; // 每页条数

	private String finishTime; // 完成时间

	private int firstRecordIndex; // 第一条记录索引

	private String id; // id

	private String modifyTime; // 更新时间

	private int orderLineType;

	private String orderNo; // 订单号

	private String payLineId; // 天波支付ID号

	private int payType; // 支付类型

	/**
	 * pv is a double while pvRefunded is a BigDecimal. Use BigDecimal.valueOf(pv) so 0.1 becomes
	 * 0.1, not the longer binary expansion that new BigDecimal(pv) gives.
	 */
	private double pv;

	private String pvBatchNo; // 积分批次号

	private BigDecimal pvRefunded; // 被退回的积分额

	/**
	 * Like every primitive int field, this reads 0 when never set, so 0 cannot be told apart from
	 * a missing value.
	 */
	private int pvStatus; // 积分池是否返还

	private String refundLine;

	private String remark; // 备注

	private String serviceResourceNo; // 服务网点资源号

	private int settleStatus;

	/**
	 * An int code; its meaning comes from whoever fills the bean, and nothing here limits the
	 * range.
	 */
	private int status; // 支付状态

	private String userId;

	private String virtualShopId; // 虚拟店ID

	private String virtualShopName; // 虚拟店名称

	/**
	 * amountRefundCoupon.
	 * 
	 * @return the amountRefundCoupon
	 */

	public BigDecimal getAmountRefundCoupon() {
		return amountRefundCoupon;
	}

	/**
	 * @param amountRefundCoupon
	 *            the amountRefundCoupon to set
	 */
	public void setAmountRefundCoupon(BigDecimal amountRefundCoupon) {
		this.amountRefundCoupon = amountRefundCoupon;
	}

	/**
	 * accountNo.
	 * 
	 * @return the accountNo
	 */

	public String getAccountNo() {
		return accountNo;
	}

	/**
	 * @param accountNo
	 *            the accountNo to set
	 */
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	/**
	 * accountType.
	 * 
	 * @return the accountType
	 */

	public int getAccountType() {
		return accountType;
	}

	/**
	 * @param accountType
	 *            the accountType to set
	 */
	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	/**
	 * amount.
	 * 
	 * @return the amount
	 */

	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	/**
	 * amountBatchNo.
	 * 
	 * @return the amountBatchNo
	 */

	public String getAmountBatchNo() {
		return amountBatchNo;
	}

	/**
	 * @param amountBatchNo
	 *            the amountBatchNo to set
	 */
	public void setAmountBatchNo(String amountBatchNo) {
		this.amountBatchNo = amountBatchNo;
	}

	/**
	 * amountRefund.
	 * 
	 * @return the amountRefund
	 */

	public int getAmountRefund() {
		return amountRefund;
	}

	/**
	 * @param amountRefund
	 *            the amountRefund to set
	 */
	public void setAmountRefund(int amountRefund) {
		this.amountRefund = amountRefund;
	}

	/**
	 * amountRefunded.
	 * 
	 * @return the amountRefunded
	 */

	public BigDecimal getAmountRefunded() {
		return amountRefunded;
	}

	/**
	 * @param amountRefunded
	 *            the amountRefunded to set
	 */
	public void setAmountRefunded(BigDecimal amountRefunded) {
		this.amountRefunded = amountRefunded;
	}

	/**
	 * companyName.
	 * 
	 * @return the companyName
	 */

	public String getCompanyName() {
		return companyName;
	}

	/**
	 * @param companyName
	 *            the companyName to set
	 */
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * companyResourceNo.
	 * 
	 * @return the companyResourceNo
	 */

	public String getCompanyResourceNo() {
		return companyResourceNo;
	}

	/**
	 * @param companyResourceNo
	 *            the companyResourceNo to set
	 */
	public void setCompanyResourceNo(String companyResourceNo) {
		this.companyResourceNo = companyResourceNo;
	}

	/**
	 * createTime.
	 * 
	 * @return the createTime
	 */

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * currentPageIndex.
	 * 
	 * @return the currentPageIndex
	 */

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	/**
	 * @param currentPageIndex
	 *            the currentPageIndex to set
	 */
	public void setCurrentPageIndex(int currentPageIndex) {
		this.currentPageIndex = currentPageIndex;
	}

	/**
	 * eachPageSize.
	 * 
	 * @return the eachPageSize
	 */

	public int getEachPageSize() {
		return eachPageSize;
	}

	/**
	 * @param eachPageSize
	 *            the eachPageSize to set
	 */
	public void setEachPageSize(int eachPageSize) {
		this.eachPageSize = eachPageSize;
	}

	/**
	 * finishTime.
	 * 
	 * @return the finishTime
	 */

	public String getFinishTime() {
		return finishTime;
	}

	/**
	 * @param finishTime
	 *            the finishTime to set
	 */
	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	/**
	 * firstRecordIndex.
	 * 
	 * @return the firstRecordIndex
	 */

	public int getFirstRecordIndex() {
		return firstRecordIndex;
	}

	/**
	 * @param firstRecordIndex
	 *            the firstRecordIndex to set
	 */
	public void setFirstRecordIndex(int firstRecordIndex) {
		this.firstRecordIndex = firstRecordIndex;
	}

	/**
	 * id.
	 * 
	 * @return the id
	 */

	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * modifyTime.
	 * 
	 * @return the modifyTime
	 */

	public String getModifyTime() {
		return modifyTime;
	}

	/**
	 * @param modifyTime
	 *            the modifyTime to set
	 */
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * orderLineType.
	 * 
	 * @return the orderLineType
	 */

	public int getOrderLineType() {
		return orderLineType;
	}

	/**
	 * @param orderLineType
	 *            the orderLineType to set
	 */
	public void setOrderLineType(int orderLineType) {
		this.orderLineType = orderLineType;
	}

	/**
	 * orderNo.
	 * 
	 * @return the orderNo
	 */

	public String getOrderNo() {
		return orderNo;
	}

	/**
	 * @param orderNo
	 *            the orderNo to set
	 */
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * payLineId.
	 * 
	 * @return the payLineId
	 */

	public String getPayLineId() {
		return payLineId;
	}

	/**
	 * @param payLineId
	 *            the payLineId to set
	 */
	public void setPayLineId(String payLineId) {
		this.payLineId = payLineId;
	}

	/**
	 * payType.
	 * 
	 * @return the payType
	 */

	public int getPayType() {
		return payType;
	}

	/**
	 * @param payType
	 *            the payType to set
	 */
	public void setPayType(int payType) {
		this.payType = payType;
	}

	/**
	 * pv.
	 * 
	 * @return the pv
	 */

	public double getPv() {
		return pv;
	}

	/**
	 * @param pv
	 *            the pv to set
	 */
	public void setPv(double pv) {
		this.pv = pv;
	}

	/**
	 * pvBatchNo.
	 * 
	 * @return the pvBatchNo
	 */

	public String getPvBatchNo() {
		return pvBatchNo;
	}

	/**
	 * @param pvBatchNo
	 *            the pvBatchNo to set
	 */
	public void setPvBatchNo(String pvBatchNo) {
		this.pvBatchNo = pvBatchNo;
	}

	/**
	 * pvRefunded.
	 * 
	 * @return the pvRefunded
	 */

	public BigDecimal getPvRefunded() {
		return pvRefunded;
	}

	/**
	 * @param pvRefunded
	 *            the pvRefunded to set
	 */
	public void setPvRefunded(BigDecimal pvRefunded) {
		this.pvRefunded = pvRefunded;
	}

	/**
	 * pvStatus.
	 * 
	 * @return the pvStatus
	 */

	public int getPvStatus() {
		return pvStatus;
	}

	/**
	 * @param pvStatus
	 *            the pvStatus to set
	 */
	public void setPvStatus(int pvStatus) {
		this.pvStatus = pvStatus;
	}

	/**
	 * refundLine.
	 * 
	 * @return the refundLine
	 */

	public String getRefundLine() {
		return refundLine;
	}

	/**
	 * @param refundLine
	 *            the refundLine to set
	 */
	public void setRefundLine(String refundLine) {
		this.refundLine = refundLine;
	}

	/**
	 * remark.
	 * 
	 * @return the remark
	 */

	public String getRemark() {
		return remark;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * serviceResourceNo.
	 * 
	 * @return the serviceResourceNo
	 */

	public String getServiceResourceNo() {
		return serviceResourceNo;
	}

	/**
	 * @param serviceResourceNo
	 *            the serviceResourceNo to set
	 */
	public void setServiceResourceNo(String serviceResourceNo) {
		this.serviceResourceNo = serviceResourceNo;
	}

	/**
	 * settleStatus.
	 * 
	 * @return the settleStatus
	 */

	public int getSettleStatus() {
		return settleStatus;
	}

	/**
	 * @param settleStatus
	 *            the settleStatus to set
	 */
	public void setSettleStatus(int settleStatus) {
		this.settleStatus = settleStatus;
	}

	/**
	 * status.
	 * 
	 * @return the status
	 */

	public int getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * userId.
	 * 
	 * @return the userId
	 */

	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * virtualShopId.
	 * 
	 * @return the virtualShopId
	 */

	public String getVirtualShopId() {
		return virtualShopId;
	}

	/**
	 * @param virtualShopId
	 *            the virtualShopId to set
	 */
	public void setVirtualShopId(String virtualShopId) {
		this.virtualShopId = virtualShopId;
	}

	/**
	 * virtualShopName.
	 * 
	 * @return the virtualShopName
	 */

	public String getVirtualShopName() {
		return virtualShopName;
	}

	/**
	 * @param virtualShopName
	 *            the virtualShopName to set
	 */
	public void setVirtualShopName(String virtualShopName) {
		this.virtualShopName = virtualShopName;
	}

}
