/*
 * Integer error codes returned in IM messages, grouped by hundreds. 0 is success, 1–6 are database
 * and data errors, 101–110 are login and logout, 201 is content, 301–315 are friend and message-id
 * errors, 401–404 are session errors, and 601–606 are token, message-id and target-id errors.
 */
package com.cyderel.hsim.config;

/**
 * IM返回message错误的错误码
 */
public class ImErrorContant {
    /**
     * Only this value means success, and every other code in this class is above zero, so a caller
     * can treat any non-zero value as a failure.
     */
    public static final int NO_ERROR = 0;

    public static final int ERROR_CONNECT_DATABASE = 1;
    public static final int ERROR_QUERY_DATABASE = 2;
    public static final int ERROR_INSERT_DATABASE = 3;
    public static final int ERROR_UPDATE_DATABASE = 4;
    public static final int ERROR_DELETE_DATABASE = 5;
    public static final int ERROR_INVALID_DATA = 6;

    public static final int ERROR_LOGIN_FORBIDDEN = 101;// 该用户已被禁用
    public static final int ERROR_LOGIN_AUTH = 102;// 没有该登录帐号
    public static final int ERROR_RELOGIN = 103;
    public static final int ERROR_LOGOUT = 110;

    public static final int ERROR_ILLEGAL_CONTENT = 201;// 包含非法内容

    public static final int ERROR_FRIEND_ALREADY_EXIST = 301;
    public static final int ERROR_FRIEND_CANNOT_ADD_YOURSELF = 302;
    public static final int ERROR_FRIEND_RQU_TOOMUCH = 303;
    public static final int ERROR_FRIEND_STRANGER = 304;
    public static final int ERROR_FRIEND_I_TOOMUCH_FRIENDS = 305;
    public static final int ERROR_FRIEND_U_TOOMUCH_FRIENDS = 306;
    public static final int ERROR_FRIEND_TEAM_TOOMUCH = 307;
    public static final int ERROR_FRIEND_TEAM_ALREADY_EXSIT = 308;
    public static final int ERROR_FRIEND_I_NULL = 309;
    public static final int ERROR_FRIEND_U_NULL = 310;
    public static final int ERROR_FRIEND_YOURSELF = 311;// friend_userid is yourself
    public static final int ERROR_FRIEND_FRIEND = 312;// 好友已添加

    /**
     * 313–315 sit in the same hundred as the friend codes but reject a bad sender, target or user
     * id on a message.
     */
    public static final int ERROR_MSG_FROMID = 313;// 非法的fromid
    public static final int ERROR_MSG_TOID = 314;
    public static final int ERROR_MSG_USERID = 315;

    public static final int ERROR_P2C_KEFU_OFFLINE = 401;// 客服离线无法创建会话
    public static final int ERROR_P2C_UNCLOSED = 402;// 商户与该客服会话还未关闭
    public static final int ERROR_P2C_SESSION_NOT_EXIST = 403;// 不存在会话
    public static final int ERROR_P2C_SWITCH_NOT_NEWKEFU = 404;//转接无效


    /**
     * 601–603 and 604–606 repeat the same three meanings under the BPN and MSG prefixes, so they
     * are distinct numbers and are compared separately.
     */
    public static final int ERROR_BPN_TOKEN_ERROR = 601;//token无效
    public static final int ERROR_BPN_MSGID_ERROR = 602;//消息ID无效
    public static final int ERROR_BPN_TOID_ERROR = 603;//TOID无效

    public static final int ERROR_MSG_TOKEN_ERROR = 604;//token无效
    public static final int ERROR_MSG_MSGID_ERROR = 605;//消息ID无效
    public static final int ERROR_MSG_TOID_ERROT = 606;//TOID无效


}
