/*
 * Callbacks for login and logout acknowledgements, kick-out and push commands, and platform
 * offline messages. Each signature matches one in IReceiveCmdListener, so a single class can
 * implement both interfaces.
 */
package com.cyderel.hsim.callback;

import com.cyderel.hsim.socket.entity.ProtobufRspBean;
import com.cyderel.hsim.socket.entity.protoBean_BaseRsp;
import com.cyderel.hsim.socket.entity.protoBean_KickOutRsp;
import com.cyderel.hsim.socket.entity.protoBean_OfflineMsgListRsp;
import com.cyderel.hsim.socket.entity.protoBean_OfflineSummaryRsp;
import com.cyderel.hsim.socket.entity.protoBean_PushRsp;

public interface IPosReceiveCmdListener {

	public void onLoginAck(ProtobufRspBean rspbean);//登陆返回
    public void onLogoutAck(ProtobufRspBean rspbean);//登出返回
    public void onKickOut(protoBean_KickOutRsp rspbean);//上指令：被踢
    public void onPush(protoBean_PushRsp rspbean);//上指令：推送
    
    
    /**
     * Platform batch ACK and READ replies arrive only as protoBean_BaseRsp.
     */
    public void onOfflineSumm(protoBean_OfflineSummaryRsp rspbean);
    public void onOfflinePlatList(protoBean_OfflineMsgListRsp rspbean);
    public void onOfflinePlatBatchACK(protoBean_BaseRsp rspbean);
    public void onOfflinePlatBatchREAD(protoBean_BaseRsp rspbean);

}
