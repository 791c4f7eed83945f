/*
 * Declares callbacks for session acknowledgements, forwarded chat and its ACK and READ replies,
 * friend notices, P2C session events, and offline message retrieval in four groups.
 * EmptyCmdListener implements all of them as no-ops. Acknowledgement-style callbacks take the
 * generic ProtobufRspBean or protoBean_BaseRsp, while data-bearing ones get a specific protoBean
 * type.
 */
package com.cyderel.hsim.callback;

import com.cyderel.hsim.socket.entity.ProtobufRspBean;
import com.cyderel.hsim.socket.entity.protoBean_BaseRsp;
import com.cyderel.hsim.socket.entity.protoBean_ChatMsgRsp;
import com.cyderel.hsim.socket.entity.protoBean_KickOutRsp;
import com.cyderel.hsim.socket.entity.protoBean_OfflineMsgListRsp;
import com.cyderel.hsim.socket.entity.protoBean_OfflineP2CListRsp;
import com.cyderel.hsim.socket.entity.protoBean_OfflineSummaryRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CChatReceRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CCloseRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CCreateNotifyRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CTranReceRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CTranRsp;
import com.cyderel.hsim.socket.entity.protoBean_PushRsp;

public interface IReceiveCmdListener {

	public void onLoginAck(ProtobufRspBean rspbean);//登陆返回
    public void onLogoutAck(ProtobufRspBean rspbean);//登出返回
    public void onKickOut(protoBean_KickOutRsp rspbean);//上指令：被踢
    public void onPush(protoBean_PushRsp rspbean);//上指令：推送
    
    
    

    /**
     * Forwarded messages carry protoBean_ChatMsgRsp, but their ACK and READ responses carry only
     * the generic ProtobufRspBean.
     */
    public void onMsgForward(protoBean_ChatMsgRsp rspbean);//转发消息
    public void onSendMsgACKRsp(ProtobufRspBean rspbean);
    public void onSendMsgREADRsp(ProtobufRspBean rspbean);
    
    
    /**
     * All four friend notices share protoBean_ChatMsgRsp, so a handler tells them apart by which
     * method is called, not by the argument type.
     */
    public void onNotifyFriendAdd(protoBean_ChatMsgRsp rspbean);//通知：好友邀请
    public void onNotifyAgreeFriendVerify(protoBean_ChatMsgRsp rspbean);//通知：同意添加好友
    public void onNotifyRefuseFriendVerify(protoBean_ChatMsgRsp rspbean);//通知：拒绝添加好友
    public void onNotifyFriendDel(protoBean_ChatMsgRsp rspbean);//通知：删除好友
    
    
    public void onP2CCreateNotify(protoBean_P2CCreateNotifyRsp rspbean);
    public void onP2CReceive(protoBean_P2CChatReceRsp rspbean);
    public void onP2CACK(ProtobufRspBean rspbean);
    public void onP2CREAD(ProtobufRspBean rspbean);
    
    public void onP2CSessionClose(protoBean_P2CCloseRsp rspbean);
    /**
     * onP2CNotifyTran_oldkefu takes protoBean_P2CTranRsp while onP2CNotifyTran_newkefu takes
     * protoBean_P2CTranReceRsp, so the two notices are not interchangeable.
     */
    public void onP2CNotifyTran_oldkefu(protoBean_P2CTranRsp rspbean);
    public void onP2CNotifyTran_newkefu(protoBean_P2CTranReceRsp rspbean);
    
    
    
    
    public void onAssignOffline(protoBean_BaseRsp rspbean);
    
    
    /**
     * The general, platform and friend offline lists all arrive as protoBean_OfflineMsgListRsp,
     * while the P2C list has its own type; every batch ACK and READ reply is a protoBean_BaseRsp.
     */
    public void onOfflineSumm(protoBean_OfflineSummaryRsp rspbean);
    public void onOfflineMsgList(protoBean_OfflineMsgListRsp rspbean);
    
    public void onOfflineBatchACK(protoBean_BaseRsp rspbean);
    public void onOfflineBatchREAD(protoBean_BaseRsp rspbean);
    
    
    
    public void onOfflinePlatList(protoBean_OfflineMsgListRsp rspbean);
    public void onOfflinePlatBatchACK(protoBean_BaseRsp rspbean);
    public void onOfflinePlatBatchREAD(protoBean_BaseRsp rspbean);
    
    
    public void onOfflineFriendList(protoBean_OfflineMsgListRsp rspbean);
    public void onOfflineFriendBatchACK(protoBean_BaseRsp rspbean);
    public void onOfflineFriendBatchREAD(protoBean_BaseRsp rspbean);
    
    public void onOfflineP2CList(protoBean_OfflineP2CListRsp rspbean);
    public void onOfflineP2CBatchACK(protoBean_BaseRsp rspbean);
    public void onOfflineP2CBatchREAD(protoBean_BaseRsp rspbean);
    
    
}
