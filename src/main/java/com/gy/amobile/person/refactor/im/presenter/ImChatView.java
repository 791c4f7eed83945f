package com.gy.amobile.person.refactor.im.presenter;

import com.gy.amobile.person.refactor.im.model.IMMessage;

/**
 *
 * Description: 聊天界面提供消息处理需要处理的内容<br/>
 *
 */
public interface ImChatView{

    /* 更新消息 */
    void updateMessage(IMMessage msg);
    /* 添加消息 */
    void addMessage(IMMessage msg);
    /* 判断当前是否在线 */
    boolean isOnline();
    /* 获取聊天界面接受方企业客户号 */
    String getCompanyCustId();
    /* 获取聊天界面接受方昵称等信息 */
    String getContent();
    /* 获取聊天界面接受方资源号 */
    String getResNo();
    /* 获取聊天界面接受方昵称 */
    String getNickName();
    /* 获取聊天界面接受方头像 */
    String getToMsgIcon();
    /* 删除输入框中的所有内容 */
    void cleanText();
    /* 删除正在加载动画 */
    void removeAudioItem(IMMessage msg);
    /* 判断当前消息是不是商户消息 */
    boolean isShopMsg();
    /* 获取聊天界面接受方id */
    String getTo();
    /* 获取聊天界面发送方id */
    String getSessionId();
    /* 上传消息的错误处理*/
    void onUploadMsgFaild(IMMessage msg, int errCode);
    /* 更改消息状态 */
    void updateMessageState(IMMessage msg);
    //检查当前消息的发送状况 返回值为false则为重发消息
    boolean checkNetState(IMMessage msg);
}
