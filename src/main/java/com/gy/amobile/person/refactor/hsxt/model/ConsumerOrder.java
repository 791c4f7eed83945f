/*
 * Models one consumer order: shop, status, images, reservation data, items and amounts, filled
 * through setters and read back through getters. Only getStatusCode does work of its own. It turns
 * the text set by setStatusCode into an int, and when that text is empty it writes "0" back into
 * the field first. Two nested types hang off the order. PicsBean holds one image's size variants
 * and serves both logo and mobile_pic. ItemInfoBean, an inner subclass of ConsumerOrder, carries
 * an item id and sku id for the itemInfo list.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import com.gy.amobile.person.refactor.im.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 消费者订单 实体
 */
public class ConsumerOrder implements Serializable {


    private String orderCode; //订单号码
    private String orderTitle; //订单标题
    private String shopId; //店铺id
    private String shopName; //店铺名称
    /**
     * status and statusCode are separate fields with separate setters. Nothing keeps them in step,
     * so reading one says nothing about the other.
     */
    private int status; //订单状态 0-未付款，1-未发货，2-已发货，3-已完成，4-交易关闭，5-等待预约，6-预约中，7-预约成功，8-预约失败，99-异常
    private int num; //商品数量
    private PicsBean logo;
    private PicsBean mobile_pic;
    private String reservationNum; //预约号码
    private String reservationTime;//预约时间
    private String reservationType;//预约周期

    private String skus; //属性值集合
    private String entResNo; //互生号

    private String itemIds; //商品id集合
    private List<ItemInfoBean> itemInfo;
    /**
     * createTime is a boxed Long and stays null until set, while paidTime is a Date. The two times
     * come in different forms and must be converted separately.
     */
    private Long createTime; //下单时间
    private Date paidTime; //付款时间
    /**
     * actuallyAmount and totalPoints are BigDecimal and start null, so arithmetic on them needs a
     * null check first.
     */
    private BigDecimal actuallyAmount; //实付金额
    private String receiver;//收货人
    private String bookType;//预约类型 Y-是; N-否
    private String receiverContact;//收货人联系方式
    private String userNote;//买家留言
    private int isPayOnDelivery = 0;//是否货到付款
    private String statusCode; //订单状态 0-未付款，1-未发货，2-已发货，3-已完成，4-交易关闭，5-等待预约，6-预约中，7-预约成功，8-预约失败，99-异常
    private int shopStatus; //在线店铺是否停用
    private BigDecimal totalPoints;
    /**
     * Defaults to false, so an order whose flag was never set does not allow an after-sale
     * request.
     */
    private boolean applyedAfterSale; //true 可以申请售后   false 不允许进行售后申请

    public boolean isApplyedAfterSale() {
        return applyedAfterSale;
    }

    public void setApplyedAfterSale(boolean applyedAfterSale) {
        this.applyedAfterSale = applyedAfterSale;
    }

    public int getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(int shopStatus) {
        this.shopStatus = shopStatus;
    }

    public List<ItemInfoBean> getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(List<ItemInfoBean> itemInfo) {
        this.itemInfo = itemInfo;
    }

    public String getReceiverContact() {
        return receiverContact;
    }

    public void setReceiverContact(String receiverContact) {
        this.receiverContact = receiverContact;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public String getReservationType() {
        return reservationType;
    }

    public void setReservationType(String reservationType) {
        this.reservationType = reservationType;
    }

    public String getEntResNo() {
        return entResNo;
    }

    public void setEntResNo(String entResNo) {
        this.entResNo = entResNo;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Text such as "7" gives 7. When StringUtil.empty reports the stored text as empty, "0" is
     * written into statusCode before parsing, so this getter changes state and later reads also
     * see "0". Text that is not a whole number, such as "7a" or " 7", makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getStatusCode() {
        if (StringUtil.empty(statusCode)) {
            statusCode = "0";
        }
        return Integer.parseInt(statusCode);
    }


    public int getIsPayOnDelivery() {
        return isPayOnDelivery;
    }

    public void setIsPayOnDelivery(int isPayOnDelivery) {
        this.isPayOnDelivery = isPayOnDelivery;
    }

    public Date getpaidTime() {
        return paidTime;
    }


    public void setPaidTime(Date paidTime) {
        this.paidTime = paidTime;
    }


    public PicsBean getLogo() {
        return logo;
    }

    public void setLogo(PicsBean logo) {
        this.logo = logo;
    }


    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }


    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public PicsBean getMobile_pic() {
        return mobile_pic;
    }

    public void setMobile_pic(PicsBean mobile_pic) {
        this.mobile_pic = mobile_pic;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getItemIds() {
        return itemIds;
    }

    public void setItemIds(String itemIds) {
        this.itemIds = itemIds;
    }

    public String getSkus() {
        return skus;
    }

    public void setSkus(String skus) {
        this.skus = skus;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
    }

    public BigDecimal getActuallyAmount() {
        return actuallyAmount;
    }

    public void setActuallyAmount(BigDecimal actuallyAmount) {
        this.actuallyAmount = actuallyAmount;
    }

    public BigDecimal getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(BigDecimal totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getReservationNum() {
        return reservationNum;
    }

    public void setReservationNum(String reservationNum) {
        this.reservationNum = reservationNum;
    }


    /**
     * This class is static nested, so it needs no enclosing order and can be built or deserialized
     * on its own. Each field holds one image string per size name, plus sourceSize, stored as
     * given. Nothing fills a missing size from another.
     */
    public static class PicsBean  implements Serializable{
        private String p110x110;
        private String p200x200;
        private String p300x300;
        private String p340x340;
        private String p400x400;
        private String p700x700;
        private String sourceSize;

        public String getP110x110() {
            return p110x110;
        }

        public void setP110x110(String p110x110) {
            this.p110x110 = p110x110;
        }

        public String getP200x200() {
            return p200x200;
        }

        public void setP200x200(String p200x200) {
            this.p200x200 = p200x200;
        }

        public String getP300x300() {
            return p300x300;
        }

        public void setP300x300(String p300x300) {
            this.p300x300 = p300x300;
        }

        public String getP340x340() {
            return p340x340;
        }

        public void setP340x340(String p340x340) {
            this.p340x340 = p340x340;
        }

        public String getP400x400() {
            return p400x400;
        }

        public void setP400x400(String p400x400) {
            this.p400x400 = p400x400;
        }

        public String getP700x700() {
            return p700x700;
        }

        public void setP700x700(String p700x700) {
            this.p700x700 = p700x700;
        }

        public String getSourceSize() {
            return sourceSize;
        }

        public void setSourceSize(String sourceSize) {
            this.sourceSize = sourceSize;
        }
    }

    /**
     * As an inner (non-static) class, each instance keeps a hidden reference to the ConsumerOrder
     * that created it and must be built as order.new ItemInfoBean(). Because it also extends
     * ConsumerOrder, it carries a full set of order fields of its own besides itemId and skuId.
     * Java serialization writes the enclosing order along with it.
     */
    public class ItemInfoBean extends ConsumerOrder implements Serializable{
        private String itemId;
        private String skuId;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }
    }

}
