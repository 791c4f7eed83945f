/*
 * Holds shared string and integer constants: separators, markers, colour names, display texts and
 * a chain of request codes. All are public static final, so callers read them directly without an
 * instance.
 */
package com.gy.amobile.person.config;

public class ConstantPool {

    public static final String DELETE = "delete";
    public static final String ZERO = "0";
    public static final String X = "x";
    public static final String COMMA = ",";
    /**
     * The dot is backslash-escaped so this can be passed to String.split, whose argument is a
     * regular expression in which a bare dot matches any character.
     */
    public static final String SPLIT_DOT = "\\.";
    public static final String FINGERLOGIN = "fingerLogin";
    public static final String FINGERPAY = "fingerpay";
    /**
     * 小量云类型
     */
    public static final String SURROUND_BUSINESS = "surround_business";
    /**
     * 小量云类型
     */
    public static final String EASY_BUY ="easy_buy";
    public static final String DOT = ".";
    public static final String OVERARM = "-";
    public static final String CHINA = "中国";
    public static final String LOAD_FAILED = "加载失败";
    public static final String EMPTY_STRING ="";
    public static final String REPEAT_VISIT = "重复访问";

    public static final String COLON = ":";
    public static final String BLUE = "blue";
    public static final String RED = "red";
    public static final String ORANGE = "orange";

    public static final int GET_DEFAULT_DELIVERY_ADDRESS = 1008;
    /**
     * Each code adds one to the previous one, so the four values run 1008, 1009, 1010 and 1011,
     * and changing the first shifts all the rest.
     */
    public static final int GET_SERVER_LIST =GET_DEFAULT_DELIVERY_ADDRESS+1;
    public static final int GET_SHOP_LIST =GET_SERVER_LIST+1;
    public static final int GET_TAKEAWAY_LIST =GET_SHOP_LIST+1;

    public static final String HASCARD="c";
    public static final String NOT_HASCARD="nc";


    public static final int LOGIN_HINT = 100;
}
