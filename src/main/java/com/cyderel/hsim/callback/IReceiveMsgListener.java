/*
 * Callbacks for an incoming P2C chat message and the generic send-message response.
 */
package com.cyderel.hsim.callback;

import com.cyderel.hsim.socket.entity.ProtobufRspBean;
import com.cyderel.hsim.socket.entity.protoBean_P2CChatRsp;

public interface IReceiveMsgListener {

	public void onP2CChat(protoBean_P2CChatRsp rspbean);
	public void onSendMsgRsp(ProtobufRspBean rspbean);//发送消息返回
}
