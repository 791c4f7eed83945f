/*
 * Holds string constants shared by account code: account category codes, account type codes,
 * letter-prefixed transaction type codes, two-digit business codes for order and payment flows,
 * time-range keys, a page size, code keys for security and verification flows, and dotted
 * identifier strings. Nothing here keeps state or runs logic; callers read the fields directly and
 * compare them with values they receive. Every value is a String, even numeric-looking ones such
 * as the page size "10", so comparisons need equals and arithmetic needs parsing first. Several
 * values repeat across groups ("1" and "2" are category, card-holder and income/pay codes), so a
 * value's meaning depends on the field it is checked against.
 */
package com.gy.amobile.person.config;

/**
 * Only static fields are declared, so the class is used by name and never needs an instance.
 */
public class AccountConfig {

	/**
	 * 一卡通积分业务类型（账户类别）,1-一卡通积分,2-互生币,3-报单币
	 */
	public static final String INTEGRAL_ACC_CATEGORY = "1";

	/**
	 * Category code "2" in the 1–3 list above; like the other category codes it is a String, so
	 * match it with equals, not ==.
	 */
	public static final String HSB_ACC_CATEGORY = "2";

	/**
	 * Category code "3" in the same list; the three category codes are distinct, so each selects a
	 * single category.
	 */
	public static final String CURRENCY_ACC_CATEGORY = "3";


	/**
	 * "0" lies outside the 1–3 category codes, so it can stand for all categories without clashing
	 * with any one of them.
	 */
	public static final String ALL = "0";

    /**
     * 账户信息类型
     */
    public final static String ACCTYPE_JFZH = "10110";
    /**
     * The five account type codes are all five-digit strings and no two are equal, so each matches
     * exactly one account type.
     */
    public final static String ACCTYPE_TZZH = "10410";
    public final static String ACCTYPE_LTB = "20110";
    public final static String ACCTYPE_XFB = "20120";
    public final static String ACCTYPE_HBZH = "30110";

    /*所有消费积分交易类型*/
    public static final String CONSUMER_POINTS = "D03000";
    /*消费积分退货交易类型*/
    public static final String CONSUMER_POINTS_RETURN_GOODS = "D03200";
    /**
     * 普通(自定义)积分转互生币（消费积分）
     交易类型：M11000
     */
    public static final String INTEGRAL_TO_HSB_CODE = "M11000";

    /**
     * 提购消费积分转提购总积分
     交易类型：M32000
     */
    public static final String HSB_TO_CURRENCY_CODE = "M32000";

    /**
     * 公积金返慈善币
     交易类型：M61000
     */
    public static final String INTEGRAL_TO_CURRENCY_CODE = "M61000";

    /**
     * 其他互生币兑换互生币（消费积分）
     交易类型：M52000
     */
    public static final String OTHER_EXCHANGE_HSB_CODE = "M52000";


    /**
     * 消费积分转投资
     交易类型：T11000
     */
    public static final String INTEGRAL_TO_INVEST_CODE = "T11000";

    /**
     * Same letter-plus-five-digit form as the other transaction type codes; the in and out
     * variants differ only in their fourth character (X10530 vs X10630), so they must be compared
     * in full.
     */
    public static final String CHECK_BALANCE_IN = "X10530";

    public static final String CHECK_BALANCE_OUT = "X10630";

    /**
     * 系统充值标识
     */
    public static final String SYSTEM_PINGZHANG_INTEGRAL_IN = "X14000";

    /**
     * 系统扣减标识
     */
    public static final String SYSTEM_PINGZHANG_INTEGRAL_OUT = "X11000";

    /**
     * 未持卡
     */
    public static final String NOT_CARDHOLDER = "1";

    /**
     * 已持卡
     */
    public static final String CARDHOLDER = "2";

    /**
     * Direction flag "1"; the same string is also INTEGRAL_ACC_CATEGORY and NOT_CARDHOLDER, so a
     * bare "1" has no meaning without knowing which field it came from.
     */
    public static final String INCOME = "1";

    /**
     * Direction flag "2"; equal by value to HSB_ACC_CATEGORY and CARDHOLDER, so these constants
     * cannot be told apart from the string alone.
     */
    public static final String PAY = "2";


    /**
     * Pairs with HSB_PAY_RETURN_GOODS below the way CONSUMER_POINTS pairs with
     * CONSUMER_POINTS_RETURN_GOODS: each return code differs from its base code only in the fourth
     * character (D01000 vs D01200, D03000 vs D03200).
     */
    public static final String HSB_PAY = "D01000";

    /**
     * Belongs to the S-prefixed group of transaction type codes, alongside the card reissue codes
     * S22000, S22100 and S24100 further down.
     */
    public static final String DEDUCT_HSB_FROM_CUST = "S72000";

    public static final String HSB_PAY_RETURN_GOODS = "D01200";

    /**
     * 公益基金在线转存
     */
    public static final String ONLINE_DEPOSIT_REFUND = "15";

    /**
     * 公益基金线下转存
     */
    public static final String OFFLINE_DEPOSIT_REFUND = "25";


    /**
     * 消费者系统类型
     */
    public static final String CONSUMER_SYSTEM_TYPE = "consumer";

    /**
     * 在线订单支付
     */
    public static final String ONLINE_ORDER_PAY_CODE = "10";

    /**
     * 在线订单支付取消
     */
    public static final String ONLINE_ORDER_PAY_CANCEL_CODE = "11";


    /**
     * 在线订单支付退货
     */
    public static final String ONLINE_ORDER_PAY_RETURN_CODE = "12";

    /**
     * 在线订单支付部分退货
     */
    public static final String ONLINE_ORDER_PAY_RETURN_PART_CODE = "16";


    /**
     * 消费积分交易
     */
    public static final String CONSUMPTION_POINT = "1123";

    /**
     * 互生币付款
     */
    public static final String HSB_PAY_CODE = "20";


    /**
     * 互生币付款撤销
     */
    public static final String HSB_PAY_CANCEL_CODE = "21";

    /**
     * 互生币付款退货
     */
    public static final String HSB_PAY_RETURN_CODE = "22";

    /**
     * 互生币现金付款退货
     */
    public static final String HSB_PAY_RETURN_CODE2 = "26";


    /**
     * 货到付款预付金
     */
    public static final String PREPAID_DEPOSIT = "28";


    /**
     * 货到付款预付金退货
     */
    public static final String DOWN_PAYMENT_CANCEL = "29";

    /**
     * 订单首付款
     */
    public static final String DOWN_PAYMENT = "27";

    /**
     * 月份
     */
    public static final String MONTH = "month";

    /**
     * 今天
     */
    public static final String TODAY = "today";

    /**
     * 周
     */
    public static final String WEEK = "week";

    /**
     * 1年
     */
    public static final String ONEYEAR = "oneYear";

    /**
     * 3年
     */
    public static final String THREEYEAR = "threeYear";

    /**
     * 5年
     */
    public static final String FIVEYEAR = "fiveYear";

    /**
     * 一页显示数量
     */
    public static final String PAGE_COUNT = "10";

    /**
     * 意外伤亡补贴交易类型
     */
    public static final String ACCIDENTAL_INJURY_SUBSIDY_CODE = "W10000";

    /**
     * 意外死亡补贴交易类型
     */
    public static final String OTHERS_DEATH_SUBSIDY_CODE = "W20000";

    /**
     * 免费医疗补贴交易类型
     */
    public static final String FREE_MEDICAL_CARE_SUBSIDY_CODE = "W30000";


    /**
     * 投资分红
     */
    public static final String INVESTMENT_DIVIDENDS_CODE = "T36000";



    /**
     * 货币转互生币
     */
    public static final String CURRENCY_TO_HSB_CODE = "K13000";

    /**
     * 网银转账到互生币（消费积分）
     */

    public static final String ONLINE_BANK_TO_HSB_CODE = "K14000";


    /**
     * 互生币转账到网银
     */
    public static final String CURRENCY_TO_BANK_CODE = "L13000";


    /**
     * 互生币转账到网银（收取手续费）
     */
    public static final String CURRENCY_TO_BANK_FACTORAGE_CODE = "L33000";


    /**
     * 互生币转账到网银（银行转账失败）
     */
    public static final String CURRENCY_TO_BANK_FAILED_CODE = "L13200";



    /**
     * 互生币转账到网银（转账失败，资金退回）
     */
    public static final String CURRENCY_TO_BANK_CANCEL_CODE = "L13100";


    /**
     * 补办互生卡银行卡
     */
    public static final String REISSUED_HS_CARD_BANK_CODE = "S24100";


    /**
     * 补办互生卡业务费（互生卡）
     */
    public static final String REISSUED_HS_CARD_CODE = "S22000";


    /**
     * 	补办互生卡业务费（消费积分）
     */
    public static final String REISSUED_HS_CARD_HSB_CODE = "S22100";


    /**
     * 修改安全码
     */
    public static final String HSXT_AO_0001 = "HSXT_AO_0001";

    /**
     * 设置安全问题
     */
    public static final String HSXT_BS_0001 = "HSXT_BS_0001";

    /**
     * ERP推送,在ERP完成预注册后推送过来的短信验证码在数据库中注册时验证使用
     */
    public static final String HSEC_TMS_001 = "HSEC_TMS_001";

    /**
     * ERP推送,在ERP完成预注册后推送过来的短信验证码在异地登录时使用
     **/
    public static final String HSEC_TMS_002 = "HSEC_TMS_002";



    /**
     * 身份证验证过期, 重置支付密码
     */
    public static final String HSXT_PS_0001 = "HSXT_PS_0001";

    /**
     * These dotted names are plain identifier strings; each one is unique, so matching on one
     * never also matches another.
     */
    public static final String QUESTION_SETTING = "com.gy.amobile.person.hsxt.ui.profile.questionSetting";

    /**
     * Unlike its neighbours this field is not final, so an assignment anywhere changes the value
     * that every later reader sees.
     */
    public static String CLEAN_BANK_NO = "com.gy.amobile.person.hsxt.ui.account.HsxtCurrency2BankRecFragment.clean";

    /**
     * The string is split over two lines only for width; the value is the single dotted name with
     * nothing added between the parts.
     */
    public static final String REFRUSH_DATA_RECEIVER =
            "com.gy.amobile.person.hsxt.ui.profile.RefrushDataReceiver";
}
