/*
 * Callbacks for P2C session lifecycle events: create, status change, chat, leave, transfer notice
 * and close. onP2CChat and onP2CLeave share protoBean_P2CChatRsp, so the method called, not the
 * type, distinguishes them.
 */
package com.cyderel.hsim.callback;

import com.cyderel.hsim.socket.entity.protoBean_P2CChatRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CCloseRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CCreateRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CStatusChangeRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CTranReceRsp;

public interface IReceiveSessionListener {

	public void onP2CSessionCreate(protoBean_P2CCreateRsp rspbean);
	public void onP2CStatusChange(protoBean_P2CStatusChangeRsp rspbean);
	public void onP2CChat(protoBean_P2CChatRsp rspbean);
	public void onP2CLeave(protoBean_P2CChatRsp rspbean);
	public void forConsumer_onP2CNotifyTran(protoBean_P2CTranReceRsp rspbean);
	public void onP2CSessionClose(protoBean_P2CCloseRsp rspbean);
}
