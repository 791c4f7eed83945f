/*
 * Turns a server result code from the protobuf common enum into an empty Handler message whose
 * what value identifies the error, so the receiving Handler decides how to present it. The
 * constructor stores the Handler and HandleResult posts to it. Codes are grouped by hundreds:
 * single digits for database and data errors, 100s for login, 201 for input content, 300s for
 * friend and message ids, 400s for customer-service sessions, and 600s for merchant chat and sync.
 * A code without a case falls through to default and sends nothing.
 */
package com.cyderel.hsim.utils;

import android.os.Handler;

import im.ImHxcommon;

/**
 * 功能：HsxtProto辅助类, 返回处理message
 */
public class ProtoBufResultUtils {
    /**
     * Target for every message HandleResult sends; for any listed code the call dereferences it,
     * so constructing with a null Handler makes those cases throw NullPointerException.
     */
    private Handler mHandler = null;

    /**
     * Messages are handled on the thread of the Handler's Looper, so the caller chooses which
     * thread reacts to these errors.
     */
    public ProtoBufResultUtils(Handler handler) {
        this.mHandler = handler;
    }

    /* 处理返回的枚举内容 */
    public void HandleResult(ImHxcommon.ResultCode code) {
        // Switching on a null code throws NullPointerException before any message is sent. Each
        // case posts exactly one message; for example, ERROR_FRIEND_RQU_TOOMUCH posts what = 303
        // and nothing else.
        switch (code) {
            // 数据库相关错误
            case ERROR_CONNECT_DATABASE:
                // "操作失败，服务器无法连接数据库"
                mHandler.sendEmptyMessage(1);
                break;
            case ERROR_QUERY_DATABASE:
                // "查询失败，服务器无法连接数据库"
                mHandler.sendEmptyMessage(2);
                break;
            case ERROR_INSERT_DATABASE:
                // "添加数据失败，服务器无法连接数据库"
                mHandler.sendEmptyMessage(3);
                break;
            case ERROR_UPDATE_DATABASE:
                // "更新数据失败，服务器无法连接数据库"
                mHandler.sendEmptyMessage(4);
                break;
            case ERROR_DELETE_DATABASE:
                // "删除数据失败，服务器无法连接数据库"
                mHandler.sendEmptyMessage(5);
                break;
            // Invalid data shares the single-digit group with the database errors and posts 6.
            case ERROR_INVALID_DATA:
                mHandler.sendEmptyMessage(6);
                break;


            // 用户功能相关
            case ERROR_LOGIN_FORBIDDEN:
                // "登录禁止"
                mHandler.sendEmptyMessage(101);
                break;
            case ERROR_LOGIN_AUTH:
                // "登录验证失败，TOKEN失效或不匹配"
                mHandler.sendEmptyMessage(102);
                break;
            case ERROR_RELOGIN:
                // "重复登录"
                mHandler.sendEmptyMessage(103);
                break;
            case ERROR_LOGOUT:
                // "登出失败"
                mHandler.sendEmptyMessage(110);
                break;
            case ERROR_ILLEGAL_CONTENT:
                // 用户提交的输入内容非法
                mHandler.sendEmptyMessage(201);
                break;

            // 好友相关
            case ERROR_FRIEND_ALREADY_EXIST:
                // "您已经是该用户好友了"
                mHandler.sendEmptyMessage(301);
                break;
            case ERROR_FRIEND_CANNOT_ADD_YOURSELF:
                // "您不能加自己好友"
                mHandler.sendEmptyMessage(302);
                break;
            case ERROR_FRIEND_RQU_TOOMUCH:
                // "申请过于频繁"
                mHandler.sendEmptyMessage(303);
                break;
            case ERROR_FRIEND_STRANGER:
                // "对方不是您的好友"
                mHandler.sendEmptyMessage(304);
                break;
            case ERROR_FRIEND_I_TOOMUCH_FRIENDS:
                // "好友上限:您的好友数量已经达到上限"
                mHandler.sendEmptyMessage(305);
                break;
            case ERROR_FRIEND_U_TOOMUCH_FRIENDS:
                // "好友上限:对方的好友数量已经达到上限"
                mHandler.sendEmptyMessage(306);
                break;
            // Posts 307 with no wording given here; the receiving Handler supplies any text.
            case ERROR_FRIEND_TEAM_TOOMUCH:
                mHandler.sendEmptyMessage(307);
                break;

            case ERROR_FRIEND_TEAM_ALREADY_EXSIT:
                // "分组名已经存在"
                mHandler.sendEmptyMessage(308);
                break;
            case ERROR_FRIEND_I_NULL:
                mHandler.sendEmptyMessage(309);
                break;

            case ERROR_FRIEND_U_NULL:
                mHandler.sendEmptyMessage(310);
                break;
            case ERROR_FRIEND_YOURSELF:
                // "你这货，你自己就是你自己的好友"
                mHandler.sendEmptyMessage(311);
                break;
            case ERROR_FRIEND_FRIEND:
                mHandler.sendEmptyMessage(312);
                break;
            // The message-id errors FROMID, TOID and USERID continue the 300 range at 313 to 315
            // rather than taking a group of their own.
            case ERROR_MSG_FROMID:
                mHandler.sendEmptyMessage(313);
                break;
            case ERROR_MSG_TOID:
                mHandler.sendEmptyMessage(314);
                break;
            case ERROR_MSG_USERID:
                mHandler.sendEmptyMessage(315);
                break;

            // 客服点对点会话相关
            case ERROR_P2C_KEFU_OFFLINE:
                // "客服离线"
                mHandler.sendEmptyMessage(401);
                break;
            case ERROR_P2C_UNCLOSED:
                // "存在未关闭的会话"
                mHandler.sendEmptyMessage(402);
                break;
            case ERROR_P2C_SESSION_NOT_EXIST:
                mHandler.sendEmptyMessage(403);
                break;
            case ERROR_P2C_SWITCH_NOT_NEWKEFU:
                // "对方已下线，不能转接客服"
                mHandler.sendEmptyMessage(404);
                break;
            // 商家聊天
            case ERROR_BPN_TOKEN_ERROR:
                // "处理失败，请重新登录"
                mHandler.sendEmptyMessage(601);
                break;
            // 602 and 603 carry no wording here either, so the Handler must map them itself.
            case ERROR_BPN_MSGID_ERROR:
                mHandler.sendEmptyMessage(602);
                break;
            case ERROR_BPN_TOID_ERROR:
                mHandler.sendEmptyMessage(603);
                break;
            case ERROR_MSG_TOKEN_ERROR:
                // "数据同步失败，请重新登录"
                mHandler.sendEmptyMessage(604);
                break;
            case ERROR_MSG_MSGID_ERROR:
                // "数据同步失败，消息ID不存在"
                mHandler.sendEmptyMessage(605);
                break;

            // 606 is the highest what value this method sends.
            case ERROR_MSG_TOID_ERROT:
                mHandler.sendEmptyMessage(606);
                break;
            // Unlisted codes are ignored, so a new enum constant reaches no Handler until a case
            // is added here.
            default:
                break;
        }
    }
}
