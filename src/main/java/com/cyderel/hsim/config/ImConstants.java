/*
 * String codes shared by the IM code: one message subcode, the system ("1") and personal ("2")
 * message types, and two-character codes that say which kind of payload a message carries.
 */
package com.cyderel.hsim.config;

public interface ImConstants {
    String MSG_SUBCODE_HS = "10101";
    String MSG_TYPE_SYSTEM = "1";//系统消息
    String MSG_TYPE_PERSON = "2";//个人消息
    /**
     * 00: 文本消息
     * 10: 图片
     * 11: 位置
     * 12: 文件
     * 13: 音频
     * 14: 视频
     * 15: 商品
     * 16: 订单
     * 17: 分享企业
     * 18: 分享商品
     */
    String MSG_CODE_TEXT = "00";
    String MSG_CODE_IMG = "10";
    String MSG_CODE_LOCATION = "11";
    String MSG_CODE_FILE = "12";
    String MSG_CODE_AUDIO = "13";
    String MSG_CODE_VIDEO = "14";
    String MSG_CODE_PROD = "15";
    String MSG_CODE_MORDER = "16";
    String MSG_CODE_SHARE_COMPANY = "17";
    String MSG_CODE_SHARE_PROD = "18";

}
