/*
 * Holds a wide, flat set of values (product, cart, order, logistics, after-sale, coupon and shop
 * details, going by the field notes) in one serializable object that extends SearchBean. Every
 * method is a getter or setter that reads or assigns one field with no checks. Nothing here
 * validates, derives or defaults a value beyond Java's own 0, false and null. Nested non-static
 * inner classes model list entries and a coupon, and each instance keeps a reference to the object
 * that created it. List and object fields are stored and returned by reference, so a caller that
 * edits a returned list is editing the bean itself.
 */
package com.gy.amobile.person.refactor.hsec.model;

import com.gy.amobile.person.refactor.im.model.SearchBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Serializing a GoodsBean also writes its lists and the inner-class objects inside them, and each
 * nested type implements Serializable so those entries can be written. Whether SearchBean's own
 * fields travel along depends on SearchBean being Serializable. If it is not, its fields are
 * skipped and it needs an accessible no-argument constructor for reading objects back.
 */
public class GoodsBean extends SearchBean implements Serializable{

	/**
	 * Fixed at 1, so Java serialization still accepts previously written objects after fields are
	 * added or removed. Added fields read back as 0, false or null, and removed ones are dropped.
	 */
	private static final long serialVersionUID = 1L;

	private float activityAmount;//活动商品总金额
	private double actuallyAmount;//实付金额
	
	private String addr;//地址
	
	/**
	 * amount and count are independent fields with their own accessors. Writing one through
	 * setAmount or setCount never updates the other, so a reader of count does not see a value set
	 * through setAmount.
	 */
	private int amount;//原有的商品数量  amount  现有用  count 
	private int count;
	
	private String area;//区县
	
	//基本信息参数
	private List<BasicParameter> basicParameter;
	//商品是否可以充值话费 
	private boolean beCash;//false 不能充 ,true 可充
	
	private boolean beFocus;//是否收藏
	
	private boolean beQuan;//商品是否可以赠送券
	//产品是否可以设置赠送 的进程 
	private boolean beReach;//false 不可设置赠送 true 设置赠送
	
	/**
	 * Defaults to false, so a bean that never had setBeSell(true) called reads as off the shelf
	 * according to the note.
	 */
	private boolean beSell;//true 商品在售 false 商品已经下架
	
	private boolean beTake;//false 不可自提 true 可以自提
	//商品是否可以赠送话费
	private boolean beTicket;
	
	private String cartId;//购物车ID
	
	private String categoryId;//商品类别ID
	
	private String categoryNames;
	
	private String city;//商品的所在省
	
	private String companyName;//自营类型   供应商名称
	
	private String companyResourceNo;//自营类型 对应供应商id
	
	private String contactWay;
	
	private String couponDesc;//优惠券描述
	
	/**
	 * CouponInfo is an inner class, so a new one must be made from an existing bean, for example
	 * bean.new CouponInfo(). Its faceValue is an int while this bean's faceValue is a float, and
	 * nothing keeps the two in step.
	 */
	private CouponInfo couponInfo;//优惠券信息
	private String couponName;//优惠券名称
	
	private String createTime;//创建时间
	private int data;//数据	
	private String day;//已提交售后天数
	
	private int deliveryType;//类型（（当配送方式为自提时，此字段为必传，0 ：快递发货， 1 ：门店自提
	
	private String desc;//商品描述
	
	private float dist;//距离
	
	private String entResourceNo;
	
	private String entCustId;
	
	/**
	 * items and the later types field are both lists of GoodsItem but are separate; nothing copies
	 * entries from one to the other.
	 */
	private List<GoodsItem> items;
	

	private int evacount;   //商品评论评论数， 
	
	private float faceValue;//优惠券面值
	
	private String factoryName;//扶贫  产品
	
	private float freight;//运费
	
	private float goodsTotal;//订单中所有商品总价
	
	private String hotline;
	private String hour;//时间（几小时）	
	private String id;//商品id
	private String introduces;//订单中商品简介
	private String invoiceTitle;//发票抬头	
	/**
	 * These four flags take 0 or 1 according to their notes, but any int is stored as given. A
	 * test such as flag == 1 therefore treats 2 or -1 the same as 0.
	 */
	private int isApplyCard;//是否申请过售后(0:未申请，1:申请过)
	private int isDrawed;// 是否开过发票了（0：没有开过，1：开过了）
	private int isPostPay;//是否可以使用货到付款（0：否，1：是）
	private int isRefund;//是否可申请售后（0：否，1：是）
	private String itemName;//商品名称
	private String itemUrl;	//商品URL
	
	
	private String logisticCode;//物流编号
	private String logisticId;//物流号
	private String logisticName;//物流名称
	private String logisticNode;//物流节点
	private String logo;
	
	/**
	 * price, pv, lowPrice, lowPv and sum are BigDecimal, which keeps decimal values exact. The
	 * other money fields are float, double or String, so mixing them needs a conversion. For
	 * example, new BigDecimal(0.1f) gives 0.100000001490116119384765625, while new
	 * BigDecimal("0.1") gives 0.1.
	 */
	private BigDecimal lowPrice;
	
	
	private BigDecimal lowPv;
	
	private String monthlySales;//月销售数量
	private String name;//名称
	
	/**
	 * Held as text, unlike the int fields count and amount. Using it as a number needs parsing,
	 * and Integer.parseInt throws NumberFormatException for null, an empty string or non-digit
	 * text.
	 */
	private String number;//商品数量
	
	private String orderDetailId;//订单明细id
	private String orderId;//订单id
	private double orderTotal;//订单金额
	private int payType;//支付方式
	
	
	private String pic;//商品图片
	private String picDetails;
	private List<BasicParameter> picList;
	/**
	 * postAge and postage differ only in the case of one letter and in type (float versus double).
	 * getPostAge and getPostage read different fields, so the matching accessor must be used.
	 * freight is a third shipping-cost field, and none of the three is computed from another.
	 */
	private float postAge;
	
	private String postageMsg;
	
	private double postage;//运费
	private BigDecimal price;
	private List<PropItem> propList;//商品属性
	private BigDecimal pv;
	private String rate;
	
	
	private String rating;//评分
	private String receiver;//售后返还商家内容
	private String receiverAddress;//售后返还商家地址
	private String receiverContact;//售后返还商家联系人
	private String refundPrice;//退款金额
	
	
	private int refundType;//退货类别number
	
	private String resno;
	private String ruleId;
	/**
	 * Separate from monthlySales even though both notes describe monthly sales; setting one leaves
	 * the other unchanged.
	 */
	private String salesCount;//月销售数量
	private String scope;//行政区域大类
	/**
	 * The only field here that starts with a capital letter. setSection relies on that difference
	 * in case to assign it without this.
	 */
	private String Section;//所在市县下的商品分类
	
	private List<SendType> sendType;
	private String serviceResourceNo;
	
	
	private String shop;
	
	private String shopAddress;//门店位置
	private String shopId;
	
	
	private String shopName;//门店名字
	
	private String sku;
	
	private String skuId;
	
	private String sortLetters;
	
	private String source;//商品来源
	
	private int status;
	
	
	private String style;//商品信息：大小分属性
	
	private BigDecimal sum;
	
	private int surplusNum;//售后订单商品可退货的数量
	
	private String takeCode;//自提码
	
	private String tel;//客服电话
	
	private String time;//售后日志添加时间 || 赠送
	
	
	private String title;//商品标题
	private String total;//商品总价
	
	private double totalPoints;//总积分
	
	private String totalPv;
	
	private String type;//订单明细类型
	private List<GoodsItem> types;//订单明细列表 || 赠品详情
	private String url;//商品图片
	
	private String userCouponId;
	private String userNote;
	
	private String virtualShopId;//自营店ID
	
	private String virtualShopName;//自营店名称
	
	/**
	 * vShopId and virtualShopId, and vShopName and virtualShopName, are separate fields with
	 * separate accessors; nothing copies one into the other.
	 */
	private String vShopId;//门店Id
	
	private String vShopName;//门店名称
	
	private String vShopUrl;//门店url
	
	/**
	 * Boxed Integer, so it stays null until set, unlike the int flags above that default to 0. The
	 * note that follows gives 1 and 0 as its meaningful values.
	 */
	private Integer orderClickRefund;
	
	
	//系统配置页面：点击退货1售后，点击退货0不能售后
	
	
	private String vShopNameId;
	
	private String messageCard;
	
	/**
	 * A key, value and url triple, used by both basicParameter and picList. As a non-static inner
	 * class it can only be created through a GoodsBean instance, as in bean.new BasicParameter().
	 * Serializing it also serializes that enclosing bean.
	 */
	public class BasicParameter implements Serializable{

		private static final long serialVersionUID = 1L;
		private String key;
		private String url;
		private String value;
		public String getKey() {
			return key;
		}
		public String getUrl() {
			return url;
		}
		public String getValue() {
			return value;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public void setValue(String value) {
			this.value = value;
		}

	}
	
	/**
	 * A coupon summary reached through couponInfo. Its ints and Strings are stored unchecked, so
	 * faceValue and num can be zero or negative if set that way.
	 */
	public class CouponInfo implements Serializable{
		
		private static final long serialVersionUID = 1L;
		private int faceValue;
		private String id;		
		private String name;
		private int num;
		
		public int getFaceValue() {
			return faceValue;
		}
		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public int getNum() {
			return num;
		}
		public void setFaceValue(int faceValue) {
			this.faceValue = faceValue;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setNum(int num) {
			this.num = num;
		}
		
		
	}
	

	/**
	 * One entry in the items or types list of the enclosing bean, mixing a boxed Double price with
	 * float subTotal and subPoints and an int count. Nothing computes subTotal from price and
	 * count: with price 2.5 and count 4, subTotal stays whatever was set rather than 10.
	 */
	public class GoodsItem implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		private int count;//数量
		private String desc;//商品名称
		private String id;//商品编号
		private String orderDetailId;//订单明细id
		/**
		 * Boxed, so it is null until set. Auto-unboxing a null, as in double p = item.getPrice(),
		 * throws NullPointerException.
		 */
		private Double price;//单品单价
		private int refundStatus;//（0 ：不可售后， 1：可售后）
		private String shopId;//实体門店id
		private String shopName;//实体门店名称
		private String skuId;//规格对应的id
		private float  subPoints;//单品总积分
		private float  subTotal;//单品总价
		private String title;//单品标题
		/**
		 * Stored as a String even though its note lists 0 and 1, so a check must compare text.
		 * "1".equals(type) also returns false instead of throwing when type is null.
		 */
		private String type;//订单明细类型（0 为赠品   1为商品）
		private String url;//单品url
		private String vShopId;//自营店id
		private String vShopName;//自营店名字
		private String itemId;//活动商品的itemId
		private boolean beSelected;
		
		
		public String getItemId() {
			return itemId;
		}
		public void setItemId(String itemId) {
			this.itemId = itemId;
		}
		public boolean isBeSelected() {
			return beSelected;
		}
		public void setBeSelected(boolean beSelected) {
			this.beSelected = beSelected;
		}
		public int getCount() {
			return count;
		}
		public String getDesc() {
			return desc;
		}
		public String getId() {
			return id;
		}
		public String getOrderDetailId() {
			return orderDetailId;
		}
		public Double getPrice() {
			return price;
		}
		public int getRefundStatus() {
			return refundStatus;
		}
		public String getShopId() {
			return shopId;
		}
		public String getShopName() {
			return shopName;
		}
		public String getSkuId() {
			return skuId;
		}
		public float getSubPoints() {
			return subPoints;
		}
		public float getSubTotal() {
			return subTotal;
		}
		public String getTitle() {
			return title;
		}
		public String getType() {
			return type;
		}
		public String getUrl() {
			return url;
		}
		public String getVShopId() {
			return vShopId;
		}
		public String getVShopName() {
			return vShopName;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setOrderDetailId(String orderDetailId) {
			this.orderDetailId = orderDetailId;
		}
		public void setPrice(Double price) {
			this.price = price;
		}
		public void setRefundStatus(int refundStatus) {
			this.refundStatus = refundStatus;
		}
		public void setShopId(String shopId) {
			this.shopId = shopId;
		}
		public void setShopName(String shopName) {
			this.shopName = shopName;
		}
		public void setSkuId(String skuId) {
			this.skuId = skuId;
		}
		public void setSubPoints(float subPoints) {
			this.subPoints = subPoints;
		}
		public void setSubTotal(float subTotal) {
			this.subTotal = subTotal;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setType(String type) {
			this.type = type;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public void setVShopId(String vShopId) {
			this.vShopId = vShopId;
		}
		public void setVShopName(String vShopName) {
			this.vShopName = vShopName;
		}
		
		
	}
	
	/**
	 * A named property together with its list of values. Sub is itself an inner class of PropItem,
	 * so each Sub is created as prop.new Sub() and keeps a reference to that PropItem, and through
	 * it to the enclosing GoodsBean.
	 */
	public class PropItem implements Serializable{
		
		private static final long serialVersionUID = 1L;
		private String id;
		private String name;
		private List<Sub> subs;
		
		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public List<Sub> getSubs() {
			return subs;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setSubs(List<Sub> subs) {
			this.subs = subs;
		}
		
		/**
		 * One value of a property, held as a vid and vname pair. Nothing checks that vid values
		 * are unique within the subs list.
		 */
		public class Sub implements Serializable{
			
			private static final long serialVersionUID = 1L;
			private String vid;
			private String vname;
			
			public String getVid() {
				return vid;
			}
			public String getVname() {
				return vname;
			}
			public void setVid(String vid) {
				this.vid = vid;
			}
			public void setVname(String vname) {
				this.vname = vname;
			}


		}

	}
	
	/**
	 * An id and description pair held in the bean's sendType list. Like the other inner classes,
	 * it is bound to an enclosing GoodsBean and stored by reference, not copied.
	 */
	public class SendType implements Serializable{
		private static final long serialVersionUID = 1L;
		private String id;
		private String desc;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		
		
	}
	
	
	/**
	 * Pairs an id with a current and an original price, both float. Nothing here compares the two
	 * or checks that price is at or below originalPrice.
	 */
	public class SkuItem implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		private String id;
		private float originalPrice;
		private float price;
		
		public String getId() {
			return id;
		}
		public float getOriginalPrice() {
			return originalPrice;
		}
		public float getPrice() {
			return price;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setOriginalPrice(float originalPrice) {
			this.originalPrice = originalPrice;
		}
		public void setPrice(float price) {
			this.price = price;
		}
		
		
	}
	/**
	 * @return the data
	 */
	public int getData() {
		return data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(int data) {
		this.data = data;
	}
	
	public float getActivityAmount() {
		return activityAmount;
	}
	

	public double getActuallyAmount() {
		return actuallyAmount;
	}

	public String getAddr() {
		return addr;
	}
	
	public int getAmount() {
		return amount;
	}

	public String getArea() {
		return area;
	}

	/**
	 * Returns the stored list itself, or null if it was never set. Adding to or removing from the
	 * returned list changes this bean.
	 */
	public List<BasicParameter> getBasicParameter() {
		return basicParameter;
	}

	public String getCartId() {
		return cartId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryNames() {
		return categoryNames;
	}

	public String getCity() {
		return city;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyResourceNo() {
		return companyResourceNo;
	}

	public String getContactWay() {
		return contactWay;
	}

	public int getCount() {
		return count;
	}

	public String getCouponDesc() {
		return couponDesc;
	}

	public CouponInfo getCouponInfo() {
		return couponInfo;
	}

	public String getCouponName() {
		return couponName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDay() {
		return day;
	}
	
	public int getDeliveryType() {
		return deliveryType;
	}

	public String getDesc() {
		return desc;
	}

	public float getDist() {
		return dist;
	}

	public int getEvacount() {
		return evacount;
	}

	public float getFaceValue() {
		return faceValue;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public float getFreight() {
		return freight;
	}

	public float getGoodsTotal() {
		return goodsTotal;
	}

	public String getHotline() {
		return hotline;
	}

	public String getHour() {
		return hour;
	}

	public String getId() {
		return id;
	}

	public String getIntroduces() {
		return introduces;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public int getIsApplyCard() {
		return isApplyCard;
	}
	
	public int getIsDrawed() {
		return isDrawed;
	}

	public int getIsPostPay() {
		return isPostPay;
	}

	public int getIsRefund() {
		return isRefund;
	}

	public String getItemName() {
		return itemName;
	}

	public List<GoodsItem> getItems() {
		return items;
	}

	public String getItemUrl() {
		return itemUrl;
	}

	/**
	 * Reads lat, which is declared near the end of the class; Java lets methods use fields
	 * declared after them. lat stays 0.0 until setLat is called, so 0.0 cannot be told apart from
	 * an unset position.
	 */
	public double getLat() {
		return lat;
	}

	public String getLogisticCode() {
		return logisticCode;
	}

	public String getLogisticId() {
		return logisticId;
	}

	public String getLogisticName() {
		return logisticName;
	}

	public String getLogisticNode() {
		return logisticNode;
	}

	public String getLogo() {
		return logo;
	}

	public double getLongitude() {
		return longitude;
	}

	public BigDecimal getLowPrice() {
		return lowPrice;
	}

	public BigDecimal getLowPv() {
		return lowPv;
	}

	public String getMonthlySales() {
		return monthlySales;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getOrderDetailId() {
		return orderDetailId;
	}

	public String getOrderId() {
		return orderId;
	}

	public double getOrderTotal() {
		return orderTotal;
	}
	public int getPayType() {
		return payType;
	}

	
	public String getPic() {
		return pic;
	}

	
	public String getPicDetails() {
		return picDetails;
	}
	
	public List<BasicParameter> getPicList() {
		return picList;
	}

	public double getPostage() {
		return postage;
	}

	public float getPostAge() {
		return postAge;
	}

	public String getPostageMsg() {
		return postageMsg;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public List<PropItem> getPropList() {
		return propList;
	}

	public BigDecimal getPv() {
		return pv;
	}

	public String getRate() {
		return rate;
	}

	public String getRating() {
		return rating;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public String getReceiverContact() {
		return receiverContact;
	}

	
	public int getRefundType() {
		return refundType;
	}

	public String getResno() {
		return resno;
	}

	public String getRuleId() {
		return ruleId;
	}

	public String getSalesCount() {
		return salesCount;
	}

	public String getScope() {
		return scope;
	}

	public String getSection() {
		return Section;
	}

	public List<SendType> getSendType() {
		return sendType;
	}

	public String getServiceResourceNo() {
		return serviceResourceNo;
	}

	public String getShop() {
		return shop;
	}

	public String getShopAddress() {
		return shopAddress;
	}
	
	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	
	public String getSku() {
		return sku;
	}


	public String getSkuId() {
		return skuId;
	}

	public String getSource() {
		return source;
	}

	public int getStatus() {
		return status;
	}

	public String getStyle() {
		return style;
	}

	public BigDecimal getSum() {
		return sum;
	}

	public int getSurplusNum() {
		return surplusNum;
	}

	public String getTakeCode() {
		return takeCode;
	}

	public String getTel() {
		return tel;
	}
	
	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}
	
	public String getTotal() {
		return total;
	}
	
	public String getRefundPrice() {
		return refundPrice;
	}

	public void setRefundPrice(String refundPrice) {
		this.refundPrice = refundPrice;
	}


	public double getTotalPoints() {
		return totalPoints;
	}

	public String getTotalPv() {
		return totalPv;
	}

	public String getType() {
		return type;
	}

	public List<GoodsItem> getTypes() {
		return types;
	}

	public String getUrl() {
		return url;
	}

	public String getUserCouponId() {
		return userCouponId;
	}

	
	public String getUserNote() {
		return userNote;
	}

	public String getVirtualShopId() {
		return virtualShopId;
	}

	
	public String getVirtualShopName() {
		return virtualShopName;
	}

	public String getVShopId() {
		return vShopId;
	}

	
	public String getVShopName() {
		return vShopName;
	}

	
	public boolean isBeCash() {
		return beCash;
	}

	
	public boolean isBeFocus() {
		return beFocus;
	}

	public boolean isBeQuan() {
		return beQuan;
	}
	
	public boolean isBeReach() {
		return beReach;
	}


	public boolean isBeSell() {
		return beSell;
	}

	
	public boolean isBeTake() {
		return beTake;
	}

	public boolean isBeTicket() {
		return beTicket;
	}

	/**
	 * Reads checkApply, declared further down. It defaults to false, which the field's note treats
	 * as not supporting after-sale, so a bean where setCheckApply was never called reads as
	 * unsupported.
	 */
	public boolean isCheckApply() {
		return checkApply;
	}
	public void setActivityAmount(float activityAmount) {
		this.activityAmount = activityAmount;
	}
	public void setActuallyAmount(double actuallyAmount) {
		this.actuallyAmount = actuallyAmount;
	}
	public void setAddr(String address) {
		this.addr = address;
	}
	
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setBasicParameter(List<BasicParameter> basicParameter) {
		this.basicParameter = basicParameter;
	}
	/**
	 * Parameter names such as isCash are only names; each of these setters assigns the matching
	 * beX field.
	 */
	public void setBeCash(boolean isCash) {
		this.beCash = isCash;
	}
	public void setBeFocus(boolean beFocus) {
		this.beFocus = beFocus;
	}
	public void setBeQuan(boolean beQuan) {
		this.beQuan = beQuan;
	}
	public void setBeReach(boolean isReach) {
		this.beReach = isReach;
	}
	public void setBeSell(boolean isSell) {
		this.beSell = isSell;
	}
	public void setBeTake(boolean isTake) {
		this.beTake = isTake;
	}
	public void setBeTicket(boolean isTicket) {
		this.beTicket = isTicket;
	}
	public void setCartId(String cartId) {
		this.cartId = cartId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public void setCategoryNames(String categoryNames) {
		this.categoryNames = categoryNames;
	}
	public void setCheckApply(boolean checkApply) {
		this.checkApply = checkApply;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public void setCompanyResourceNo(String companyResourceNo) {
		this.companyResourceNo = companyResourceNo;
	}
	public void setContactWay(String contactWay) {
		this.contactWay = contactWay;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setCouponDesc(String couponDesc) {
		this.couponDesc = couponDesc;
	}
	public void setCouponInfo(CouponInfo couponInfo) {
		this.couponInfo = couponInfo;
	}
	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public void setDeliveryType(int deliveryType) {
		this.deliveryType = deliveryType;
	}
	public void setDesc(String describe) {
		this.desc = describe;
	}
	public void setDist(float dist) {
		this.dist = dist;
	}
	public void setEvacount(int evacount) {
		this.evacount = evacount;
	}
	public void setFaceValue(float faceValue) {
		this.faceValue = faceValue;
	}
	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}
	
	public void setFreight(float freight) {
		this.freight = freight;
	}
	public void setGoodsTotal(float goodsTotal) {
		this.goodsTotal = goodsTotal;
	}
	public void setHotline(String hotline) {
		this.hotline = hotline;
	}
	public void setHour(String hour) {
		this.hour = hour;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIntroduces(String introduces) {
		this.introduces = introduces;
	}
	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}
	public void setIsApplyCard(int isApplyCard) {
		this.isApplyCard = isApplyCard;
	}
	public void setIsDrawed(int isDrawed) {
		this.isDrawed = isDrawed;
	}
	public void setIsPostPay(int isPostPay) {
		this.isPostPay = isPostPay;
	}
	
	public void setIsRefund(int isRefund) {
		this.isRefund = isRefund;
	}
	
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	/**
	 * Keeps the caller's list rather than a copy, so later changes to that list show through
	 * getItems. Passing null makes getItems return null.
	 */
	public void setItems(List<GoodsItem> items) {
		this.items = items;
	}
	public void setItemUrl(String itemUrl) {
		this.itemUrl = itemUrl;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public void setLogisticCode(String logisticCode) {
		this.logisticCode = logisticCode;
	}
	public void setLogisticId(String logisticId) {
		this.logisticId = logisticId;
	}

	public void setLogisticName(String logisticName) {
		this.logisticName = logisticName;
	}

	public void setLogisticNode(String logisticNode) {
		this.logisticNode = logisticNode;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLowPrice(BigDecimal lowPrice) {
		this.lowPrice = lowPrice;
	}

	public void setLowPv(BigDecimal lowPv) {
		this.lowPv = lowPv;
	}

	public void setMonthlySales(String monthlySales) {
		this.monthlySales = monthlySales;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setOrderDetailId(String orderDetailId) {
		this.orderDetailId = orderDetailId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderTotal(double orderTotal) {
		this.orderTotal = orderTotal;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}
	
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setPicDetails(String picDetails) {
		this.picDetails = picDetails;
	}

	/**
	 * picList reuses BasicParameter, so each picture entry carries key, value and url fields, and
	 * nothing checks which of them are filled.
	 */
	public void setPicList(List<BasicParameter> picList) {
		this.picList = picList;
	}
	public void setPostage(double postage) {
		this.postage = postage;
	}

	public void setPostAge(float postAge) {
		this.postAge = postAge;
	}

	public void setPostageMsg(String postageMsg) {
		this.postageMsg = postageMsg;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public void setPropList(List<PropItem> propList) {
		this.propList = propList;
	}

	public void setPv(BigDecimal pv) {
		this.pv = pv;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
	
	public void setRating(String rating) {
		this.rating = rating;
	}

	
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	
	public void setReceiverContact(String receiverContact) {
		this.receiverContact = receiverContact;
	}

	
	public void setRefundType(int refundType) {
		this.refundType = refundType;
	}
	public void setResno(String resno) {
		this.resno = resno;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}
	public void setSalesCount(String salesCount) {
		this.salesCount = salesCount;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}
	/**
	 * The bare assignment works because the field Section and the parameter section differ in
	 * case. Renaming the parameter to Section would make this line assign the parameter to itself
	 * and leave the field unchanged.
	 */
	public void setSection(String section) {
		Section = section;
	}

	public void setSendType(List<SendType> sendType) {
		this.sendType = sendType;
	}
	public void setServiceResourceNo(String serviceResourceNo) {
		this.serviceResourceNo = serviceResourceNo;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	
	public void setSku(String sku) {
		this.sku = sku;
	}
	
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	public void setStyle(String style) {
		this.style = style;
	}
	public void setSum(BigDecimal sum) {
		this.sum = sum;
	}

	
	public void setSurplusNum(int surplusNum) {
		this.surplusNum = surplusNum;
	}

	public void setTakeCode(String takeCode) {
		this.takeCode = takeCode;
	}
	
	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Stores the text as given. total is a String while goodsTotal and orderTotal are numbers, and
	 * none of them is derived from the others.
	 */
	public void setTotal(String totalPrice) {
		this.total = totalPrice;
	}

	public void setTotalPoints(double totalPoints) {
		this.totalPoints = totalPoints;
	}
	public void setTotalPv(String totalPv) {
		this.totalPv = totalPv;
	}
	
	public void setType(String type) {
		this.type = type;
	}

	public void setTypes(List<GoodsItem> types) {
		this.types = types;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setUserCouponId(String userCouponId) {
		this.userCouponId = userCouponId;
	}

	public void setUserNote(String userNote) {
		this.userNote = userNote;
	}

	public void setVirtualShopId(String virtualShopId) {
		this.virtualShopId = virtualShopId;
	}

	public void setVirtualShopName(String virtualShopName) {
		this.virtualShopName = virtualShopName;
	}
	
	public void setVShopId(String vShopId) {
		this.vShopId = vShopId;
	}

	public void setVShopName(String vShopName) {
		this.vShopName = vShopName;
	}


	/**
	 * lat and longitude are doubles with no range check, so values outside -90..90 or -180..180
	 * are stored as given.
	 */
	private double lat;//纬度

	private double longitude;//经度
	public String getVShopUrl() {
		return vShopUrl;
	}
	public void setVShopUrl(String vShopUrl) {
		this.vShopUrl = vShopUrl;
	}
	public String getEntResourceNo() {
		return entResourceNo;
	}
	public void setEntResourceNo(String entResourceNo) {
		this.entResourceNo = entResourceNo;
	}
	public String getEntCustId() {
		return entCustId;
	}
	public void setEntCustId(String entCustId) {
		this.entCustId = entCustId;
	}
	/**
	 * Declared after isCheckApply and setCheckApply, which use it; the position of a field
	 * declaration has no effect on behaviour.
	 */
	private boolean checkApply;//true 支持售后的 false 不支持售后商品
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	
	/**
	 * Returns the boxed value, so null comes back when nothing was set.
	 * Integer.valueOf(1).equals(getOrderClickRefund()) avoids unboxing a null.
	 */
	public Integer getOrderClickRefund() {
		return orderClickRefund;
	}
	public void setOrderClickRefund(Integer orderClickRefund) {
		this.orderClickRefund = orderClickRefund;
	}
	public String getVShopNameId() {
		return vShopNameId;
	}
	public void setVShopNameId(String vShopNameId) {
		this.vShopNameId = vShopNameId;
	}
	public String getMessageCard() {
		return messageCard;
	}
	/**
	 * Accepts null, and getMessageCard then returns null unchanged.
	 */
	public void setMessageCard(String messageCard) {
		this.messageCard = messageCard;
	}
	
}
