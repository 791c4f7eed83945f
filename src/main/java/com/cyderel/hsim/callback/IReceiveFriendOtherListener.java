/*
 * Callbacks for friend shield, delete and modify responses, all as protoBean_FriendRsp, plus the
 * generic send-message response.
 */
package com.cyderel.hsim.callback;

import com.cyderel.hsim.socket.entity.ProtobufRspBean;
import com.cyderel.hsim.socket.entity.protoBean_FriendRsp;

public interface IReceiveFriendOtherListener {

	public void onFriendShield(protoBean_FriendRsp rspbean);
	public void onFriendDel(protoBean_FriendRsp rspbean);
	public void onSendMsgRsp(ProtobufRspBean rspbean);//发送消息返回
	public void onFriendModify(protoBean_FriendRsp rspbean);
	
}
