/*
 * Implements every IReceiveCmdListener callback as an empty method, so an instance accepts any
 * login, push, chat, friend, P2C or offline command and does nothing with it. register installs
 * the instance on the shared protobufReceHandler. The class is public and not final, so a subclass
 * can override just the callbacks it needs and inherit no-ops for the rest.
 */
package com.cyderel.hsim;

import com.cyderel.hsim.callback.IReceiveCmdListener;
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

public class EmptyCmdListener implements IReceiveCmdListener {

	public void register()
	{
		// Hands this object to the handler singleton through setOnReceiveCmdListener; the empty
		// methods below can only be reached through the handler once this has run.
		protobufReceHandler.getInstance().setOnReceiveCmdListener(this);
	}
	
	/**
	 * Login and logout acknowledgements arrive as the generic ProtobufRspBean and are ignored
	 * here, as are kick-out and push commands.
	 */
	@Override
	public void onLoginAck(ProtobufRspBean rspbean) {
		
	}

	@Override
	public void onLogoutAck(ProtobufRspBean rspbean) {
		
	}

	@Override
	public void onKickOut(protoBean_KickOutRsp rspbean) {
		
	}

	@Override
	public void onPush(protoBean_PushRsp rspbean) {
		
	}

	/**
	 * Forwarded messages and the ACK and READ responses for sent messages are dropped without any
	 * state change.
	 */
	@Override
	public void onMsgForward(protoBean_ChatMsgRsp rspbean) {
		
	}

	@Override
	public void onSendMsgACKRsp(ProtobufRspBean rspbean) {
		
	}

	@Override
	public void onSendMsgREADRsp(ProtobufRspBean rspbean) {
		
	}

	@Override
	public void onNotifyFriendAdd(protoBean_ChatMsgRsp rspbean) {
		
	}

	@Override
	public void onNotifyAgreeFriendVerify(protoBean_ChatMsgRsp rspbean) {
		
	}

	@Override
	public void onNotifyRefuseFriendVerify(protoBean_ChatMsgRsp rspbean) {
		
	}

	@Override
	public void onNotifyFriendDel(protoBean_ChatMsgRsp rspbean) {
		
	}

	/**
	 * P2C session events, including creation, receipt, ACK, READ, close and both transfer notices,
	 * have no handling here.
	 */
	@Override
	public void onP2CCreateNotify(protoBean_P2CCreateNotifyRsp rspbean) {
		
	}

	@Override
	public void onP2CReceive(protoBean_P2CChatReceRsp rspbean) {
		
	}

	@Override
	public void onP2CACK(ProtobufRspBean rspbean) {
		
	}

	@Override
	public void onP2CREAD(ProtobufRspBean rspbean) {
		
	}

	@Override
	public void onP2CSessionClose(protoBean_P2CCloseRsp rspbean) {
		
	}

	@Override
	public void onP2CNotifyTran_oldkefu(protoBean_P2CTranRsp rspbean) {
		
	}

	@Override
	public void onP2CNotifyTran_newkefu(protoBean_P2CTranReceRsp rspbean) {
		
	}

	/**
	 * Offline callbacks for the general, platform, friend and P2C lists, with their batch ACK and
	 * READ replies, are likewise left empty.
	 */
	@Override
	public void onAssignOffline(protoBean_BaseRsp rspbean) {
		
	}

	@Override
	public void onOfflineSumm(protoBean_OfflineSummaryRsp rspbean) {
		
	}

	@Override
	public void onOfflineMsgList(protoBean_OfflineMsgListRsp rspbean) {
		
	}

	@Override
	public void onOfflineBatchACK(protoBean_BaseRsp rspbean) {
		
	}

	@Override
	public void onOfflineBatchREAD(protoBean_BaseRsp rspbean) {
		
	}

	@Override
	public void onOfflinePlatList(protoBean_OfflineMsgListRsp rspbean) {
		
	}

	@Override
	public void onOfflinePlatBatchACK(protoBean_BaseRsp rspbean) {
		
	}

	@Override
	public void onOfflinePlatBatchREAD(protoBean_BaseRsp rspbean) {
		
	}

	@Override
	public void onOfflineFriendList(protoBean_OfflineMsgListRsp rspbean) {
		
	}

	@Override
	public void onOfflineFriendBatchACK(protoBean_BaseRsp rspbean) {
		
	}

	@Override
	public void onOfflineFriendBatchREAD(protoBean_BaseRsp rspbean) {
		
	}

	@Override
	public void onOfflineP2CList(protoBean_OfflineP2CListRsp rspbean) {
		
	}

	@Override
	public void onOfflineP2CBatchACK(protoBean_BaseRsp rspbean) {
		
	}

	@Override
	public void onOfflineP2CBatchREAD(protoBean_BaseRsp rspbean) {
		
	}
}
