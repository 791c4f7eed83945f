/*
 * Groups the integer and string codes used across the app: numeric result codes, order actions,
 * transaction-password codes, order statuses and types, shop types and limits. Most are final
 * compile-time constants. MAX_NUM, MAX_ADDRESS and maxTips are plain static fields that any class
 * can overwrite, so their values are shared, mutable state.
 */
package com.gy.amobile.person.config;

public class HsecConfig {

    //编码内容
    public static final int ONETHOUSAND = 1000;
    public static final int ONETHOUSANDANDONE = 1001;
    public static final int ONETHOUSANDANDTWO = 1002;
    public static final int ONETHOUSANDANDTHREE = 1003;
    public static final int ONETHOUSANDFOUR = 1004;
    public static final int ONETHOUSANDFIVE = 1005;
    public static final int ONETHOUSANDSIX = 1006;
    public static final int ONETHOUSANDSEVEN = 1007;
    public static final int ONETHOUSANDSEIGHT = 1008;
    public static final int ONETHOUSANDSNINE = 1009;
    public static final int ONETHOUSANDANDTEN = 1010;
    public static final int ONETHOUSANDANDTWOHUNDRED = 1200;
    public static final int ONETHOUSANDANDFOURHUNDRED = 1400;
    public static final int ONETHOUSANDANDTHREEHUNDRED = 1300;
    public static final int ONETHOUSANDANDTHIRTEEN = 1013;
    public static final int ONETHOUSANDANDFOURTEEN = 1014;
    public static final int ONETHOUSANDANDTWENTYONE=1021;
    public static final int ONETHOUSANDANDTWENTYTWO=1022;





    /**
     * The action codes run from 10001 to 10007, then skip to 10011.
     */
    public static final int GETMYORDER = 10001;
    public static final int DELETEORDER = 10002;
    public static final int CANCELORDER = 10003;
    public static final int PAYORDERINONLINEBANK = 10004;
    public static final int CONFIRMRECEIPT = 10005;
    public static final int BUYAGAIN = 10006;
    public static final int DELAYDELICER = 10007;
    public static final int REMINDDELIVER = 10011;

    /**
     * 支付密码
     */

    public static final int SETTING_TRANSACTION_PASSWORD = 30161;

    public static final int TRANSACTION_PASSWORD_ERROR = 160360;

    public static final int TRANSACTION_PASSWORD_LOCK = 160411;

    public static final int TRANSACTION_PASSWORD_IS_NOT_SET = 160415;

    //订单状态
    public static final int ORDER_WAITTINGPAY = 0;
    public static final int ORDER_HASPAY = 1;
    public static final int ORDER_WAITTINGDELIVERY = 2;
    public static final int ORDER_WAITTINGCONFIRM = 3;
    public static final int ORDER_FINISHED = 4;
    public static final int ORDER_CLOSED = 5;
    public static final int ORDER_WAIT_PICK_UP = 6;
    public static final int ORDER_WAIT_HOME_DELIVERY = 7;
    public static final int ORDER_WAIT = 9;

    /**
     * 订单系统取消
     */
    public static final int ORDER_SYSTEM_CANCELD = -1;

    /**
     * 卖家取消订单
     */
    public static final int ORDER_CANCEL_BY_SELLER = 98;

    /**
     * These are not final, so a write from any class changes the limit for every reader. Until
     * then they keep the defaults set here.
     */
    public static int MAX_NUM = 100;
    public static int MAX_ADDRESS = 5;

    public static final int WM_PREPARE_MEAL = 2;
    //订单类型
    public static final int ELERYORDER = 0;
    public static final String ORDER_TAKEOUT = "1";

    /**
     * 洗车单据
     */
    public static final String ORDER_SERVICE = "2";

    /**
     * 小量云预订单据
     */
    public static final String ORDER_RETAIL = "3";


    /**
     * 买家取消订单
     */
    public static final int ORDER_CANCEL_BY_BUYER = 99;

    public static final int MAXDAY = 60;
    //特殊商品标记
    public static final String SPECIAL_GOOD_SIGN = "D";
    public static final String itemStatus = "3";

    //sku状态
    public static final String skuStatus = "1";

    /**
     * 商品分组中门店类型
     */
    public static final String SHOPTYPESAIL = "511";


    /**
     * 商品分组中门店类型
     */
    public static final String SHOPTYPETAKEOUT = "512";

    /**
     * 服务门店
     */
    public static final String SHOPTYPESERVER = "513";

    /**
     * 最大打赏金额
     */
    public static String maxTips;

}
