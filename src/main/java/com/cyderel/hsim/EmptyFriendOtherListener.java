/*
 * Implements IReceiveFriendOtherListener with empty bodies, so friend shield, delete, modify and
 * send-message responses are accepted and ignored; a subclass may override only the ones it needs.
 */
package com.cyderel.hsim;

import com.cyderel.hsim.callback.IReceiveFriendOtherListener;
import com.cyderel.hsim.socket.entity.ProtobufRspBean;
import com.cyderel.hsim.socket.entity.protoBean_FriendRsp;

public class EmptyFriendOtherListener implements IReceiveFriendOtherListener {

	@Override
	public void onFriendShield(protoBean_FriendRsp rspbean) {

	}

	@Override
	public void onFriendDel(protoBean_FriendRsp rspbean) {

	}

	@Override
	public void onSendMsgRsp(ProtobufRspBean rspbean) {

	}

	@Override
	public void onFriendModify(protoBean_FriendRsp rspbean) {

	}

}
