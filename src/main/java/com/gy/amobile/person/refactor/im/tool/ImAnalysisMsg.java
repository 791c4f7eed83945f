/*
 * Turns incoming IM chat beans and push payloads into MsgContent records, stores them and
 * announces them to the rest of the app. The three processing methods share one pattern: parse the
 * payload into a MsgContent, then build two IMMessage objects with the same random parent id. One
 * copy is persisted through MessageManager and the other travels in the broadcast. A Notice is
 * saved through NoticeManager, and only when that save returns an id other than -1 are the
 * "roster.newmessage" broadcast and a system notification sent. No state is kept between calls;
 * storage sits behind the MessageManager and NoticeManager singletons.
 */
package com.gy.amobile.person.refactor.im.tool;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyderel.hsim.socket.entity.protoBean_ChatMsgRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CChatReceRsp;
import com.cyderel.hsim.socket.entity.protoBean_PushRsp;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.model.ImConstants;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.model.Notice;
import com.gy.amobile.person.refactor.im.model.ThirdPartyPay_PushConten_msgContent;
import com.gy.amobile.person.refactor.im.model.ThirdPartyPay_PushContent;
import com.gy.amobile.person.refactor.im.model.ThirdPartyPay_PushContent_Content;
import com.gy.amobile.person.refactor.im.model.protoBean_PushContent;
import com.gy.amobile.person.refactor.im.model.protoBean_PushContent_Content;
import com.gy.amobile.person.refactor.im.presenter.NotificationCenter;
import com.gy.amobile.person.refactor.im.util.JsonUtils;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.NoticeManager;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;

import de.greenrobot.event.EventBus;

import im.ImHxkefu;
import im.ImHxmessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * All members are static, so callers use them without an instance.
 */
public class ImAnalysisMsg {

	/**
	 * Accepts four chat bean types and reads send time, content, sender id and msg id from each in
	 * the same way. Only messages whose msg_code is 00, 10, 11, 13, 14, 17 or 18 are stored; other
	 * codes and other bean types are dropped without any signal. The user argument is only
	 * null-checked here.
	 */
	public static void saveMsg (Context context, User user,
			Object rspbean) {
		// A missing argument makes the call a no-op.
		if (user == null || rspbean == null || context == null) {
			return;
		}
		// Any exception below, including malformed JSON or a short sender id, is caught at the end
		// and only printed, so the message is lost and the caller is not told.
		try {
			
			IMMessage msg = new IMMessage();
			MsgContent msgContent = null;
			String time = null;
			String from = null;
			
			// The four branches differ only in bean type. sendtime is formatted with milliseconds,
			// content passes through JsonUtils.exMsg before fastjson parses it, and the bean's
			// msgid replaces any msg_id from the JSON. A null parse result throws at setMsg_id and
			// ends in the catch.
			if (rspbean instanceof protoBean_ChatMsgRsp) {
				protoBean_ChatMsgRsp chatMsgRspBean = (protoBean_ChatMsgRsp) rspbean;
				// time
				time = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS",
					chatMsgRspBean.getSendtime());
				HSLoger.debug("", "时间：" + time);
				msg.setTime(time);
				// content parse
				msgContent = JSON.parseObject(JsonUtils.exMsg(chatMsgRspBean.getContent()), MsgContent.class);
				// from
				from = chatMsgRspBean.getFromid();
				// msgid to set msgContent
				msgContent.setMsg_id(chatMsgRspBean.getMsgid());
				HSLoger.debug("hsim", "您有新的p2p消息----------:" + from);
			} else if (rspbean instanceof protoBean_P2CChatReceRsp) {
				protoBean_P2CChatReceRsp chatMsgRspBean = (protoBean_P2CChatReceRsp) rspbean;
				HSLoger.debug("MsgID:" + chatMsgRspBean.getMsgid());
				// time
				time = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS",
					chatMsgRspBean.getSendtime());
				HSLoger.debug("", "时间：" + time);
				msg.setTime(time);
				// content parse
				msgContent = JSON.parseObject(JsonUtils.exMsg(chatMsgRspBean.getContent()), MsgContent.class);
				// from
				from = chatMsgRspBean.getFromid();
				// msgid to set msgContent
				msgContent.setMsg_id(chatMsgRspBean.getMsgid());
				HSLoger.debug("hsim", "您有新的客服消息----------:" + from);
			} else if (rspbean instanceof ImHxkefu.P2CMsg) {
				ImHxkefu.P2CMsg p2CMsg = (ImHxkefu.P2CMsg) rspbean;
				HSLoger.debug("MsgID:" + p2CMsg.getMsgid());
				// time
				time = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS",
					p2CMsg.getSendtime());
				HSLoger.debug("", "时间：" + time);
				msg.setTime(time);
				// content parse
				msgContent = JSON.parseObject(JsonUtils.exMsg(p2CMsg.getContent()), MsgContent.class);
				// from
				from = p2CMsg.getFromid();
				// msgid to set msgContent
				msgContent.setMsg_id(p2CMsg.getMsgid());
				HSLoger.debug("hsim", "您有新的客服消息----------:" + from);
			} else if (rspbean instanceof ImHxmessage.ChatMsg) {
				ImHxmessage.ChatMsg chatMsg = (ImHxmessage.ChatMsg) rspbean;
				HSLoger.debug("MsgID:" + chatMsg.getMsgid());
				// time
				time = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS",
					chatMsg.getSendtime());
				HSLoger.debug("", "时间：" + time);
				msg.setTime(time);
				// content parse
				msgContent = JSON.parseObject(JsonUtils.exMsg(chatMsg.getContent()), MsgContent.class);
				// from
				from = chatMsg.getFromid();
				// msgid to set msgContent
				msgContent.setMsg_id(chatMsg.getMsgid());
				HSLoger.debug("hsim", "您有新的客服消息----------:" + from);
			} else {
				// Unknown bean types return before anything is stored or counted.
				return;
			}
			
			// msg_code to judge msg type
			// 00,单聊消息 10图片消息
			if (("00".equals(msgContent.getMsg_code())
					|| "10".equals(msgContent.getMsg_code())
					|| "11".equals(msgContent.getMsg_code())
					|| "17".equals(msgContent.getMsg_code())
							|| "18".equals(msgContent.getMsg_code())
							|| "13".equals(msgContent.getMsg_code())
							|| "14".equals(msgContent.getMsg_code()))) {
				// Sender ids are split on underscores. For x_e_12345678901abc the second part is
				// e, so resNo becomes the first 11 characters of the third part, 12345678901. An
				// id with no underscore throws at index 1, and a third part shorter than 11
				// characters throws in substring; both end in the catch.
				String resNo = "";
				// there is entno
				if ("e".equals((from.split("_")[1]))) {
					resNo = from.split("_")[2].substring(0, 11);
					msgContent.setRes_no(resNo);
				}
				
				// custId is the whole third part, 12345678901abc in the example, and stays empty
				// unless the id has exactly three parts.
				String custId = "";
				if (from.split("_").length == 3) {
					String str = from.split("_")[2];
					custId = str.substring(0, str.length());
				}
				// set custId
				msg.setCustId(custId);
				HSLoger.debug("custId ========" + custId);
				
				msg.setMsgContent(msgContent);
				msg.setContent(msgContent.getMsg_content());
				// get the notice content
				String contentText = msgContent.getMsg_subject();
				// The notification text prefers the subject and falls back to the content; the
				// code checks below may then overwrite it.
				if (contentText == null) {
					contentText = msgContent.getMsg_content();
				}
				// media, location and share messages get a placeholder text
				if ("10".equals(msgContent.getMsg_code())) {
					contentText = "[ " + "图片" + " ]";
				}
				if ("13".equals(msgContent.getMsg_code())) {
					contentText = "[ "
							+ "语音" + " ]";
				}
				if ("14".equals(msgContent.getMsg_code())) {
					contentText = "[ " + "视频" + " ]";
				}
				// For codes 11, 17 and 18 the stored msg_content is replaced as well, so the
				// notice and the saved row show the bracketed text. For 10, 13 and 14 only the
				// notification text changes.
				if ("11".equals(msgContent.getMsg_code())) {
					contentText = "[ " + "位置" + " ]";
					msgContent.setMsg_content("[ " + "位置" + " ]");
				}
				if ("17".equals(msgContent.getMsg_code())
						|| "18".equals(msgContent.getMsg_code())) {
					contentText = "[ " + "分享消息" + " ]";
					msgContent.setMsg_content("[ "
							+ "分享消息" + " ]");
				}
				// set the stored company name and logo
				if (!StringUtils.isEmpty(resNo)) {
					// Name and logo are read from preferences stored under the resNo key, so they
					// apply only to ids of the e form. Empty values leave the parsed note and icon
					// in place.
					String companyName = PreferenceHelper.readString(context,
							resNo, "companyName");
					if (!StringUtils.isEmpty(companyName)) {
						msgContent.setMsg_note(companyName);
					}
					String companyLogo = PreferenceHelper.readString(context,
							resNo, "companyLogo");
					if (!StringUtils.isEmpty(companyLogo)) {
						msgContent.setMsg_icon(companyLogo);
					}
				}
				
				msg.setFromSubJid(from);
				
				// set parentId
				String id = UUID.randomUUID().toString();
				// The same random UUID is later given to newMessage, which links the broadcast
				// copy to the stored row.
				msg.setMsgParentId(id);
				msg.setReadStatus(ImConstants.MESSAGE_UNREAD);
				
				NoticeManager noticeManager = NoticeManager.getInstance(context);
				// create notice
				Notice notice = new Notice();
				// Chat notices always get noticeType 3, status 1 and type "2".
				notice.setTitle(context.getString(R.string.im_session_information));
				notice.setNoticeType(3);
				notice.setMsgContent(msgContent);
				notice.setContent(msgContent.getMsg_content());
				notice.setFrom(from);
				notice.setStatus(1);
				notice.setNoticeTime(time);
				notice.setType("2");
				// newMessage is the copy persisted to IM data. msg, the only copy that carries
				// custId, is used just in the broadcast intent.
				IMMessage newMessage = new IMMessage();
				newMessage.setMsgType(0);
				newMessage.setFromSubJid(from);
				newMessage.setMsgContent(msgContent);
				newMessage.setContent(msgContent.getMsg_content());
				newMessage.setTime(time);
				
				// set parentId
				newMessage.setMsgParentId(id);
				newMessage.setReadStatus(ImConstants.MESSAGE_UNREAD);
				// set topType
				String topType = MessageManager.getInstance(context).getTopType(
						notice.getFrom());
				// fall back to the default topType when none is stored
				if ("-1".equals(topType) || StringUtils.isEmpty(topType)) {
					// Both "-1" and an empty lookup result become "-1", so the message and the
					// notice always share one topType.
					newMessage.setTopType("-1");
					notice.setTopType("-1");
				} else {
					newMessage.setTopType(topType);
					notice.setTopType(topType);
				}
				// set created time and guid
				String created=Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS",
						System.currentTimeMillis());
				// created is read once and shared. Each guid reads the clock separately, so the
				// two guids can differ by a millisecond.
				newMessage.setCreated(created);
				newMessage.setGuid(""+System.currentTimeMillis());
				msg.setGuid(""+System.currentTimeMillis());
				msg.setCreated(created);
				
				
				//save to IM data
				MessageManager.getInstance(context).saveIMMessage(newMessage);
				// save the notice
				long noticeId = noticeManager.saveNotice(notice);
				// broadcast the new message
				if (noticeId != -1) {
					// The IM row is saved before the notice here. A notice save that returns -1
					// skips the broadcast and the notification, but the saved row and the count
					// event remain.
					Intent intent = new Intent(
							"roster.newmessage");
					intent.putExtra("immessage.key", msg);
					// The id is set before the notice is put into the intent, so receivers get the
					// stored id.
					notice.setId(String.valueOf(noticeId));
					intent.putExtra("notice", notice);
					context.sendBroadcast(intent);
					// The notification shows contentText, which can differ from the stored notice
					// content for codes 10, 13 and 14.
					NotificationCenter.getInstance(context).setNotiType(
							context,
							R.drawable.ic_launcher,
							context.getResources().getString(
									R.string.new_message), contentText, notice);
				}
				// Posted for every message that reached this branch, whether or not the notice was
				// saved.
				EventBus.getDefault().post(new GyEvent.GyMsgCount(1));
				
			}
		} catch (Exception e) {
			// Because of this catch, a failure after saveIMMessage leaves that row stored without
			// a notice.
			e.printStackTrace();
		}
	}

	/**
	 * Handles push-server chat beans whose sessiontype is pf or friend. A non-empty content is
	 * stored and announced like a chat message. An empty content instead leads to a roster.updated
	 * broadcast, and for a del type it first purges that sender's records. handler is used only on
	 * the delayed-message path.
	 */
	public static  void  processMessage(Context context, User user, protoBean_ChatMsgRsp chatMsgRsg,Handler handler){
		// context is not checked here; a null context fails later inside the catch.
		if (user == null || chatMsgRsg == null) {
			return;
		}
		try {
			String content = chatMsgRsg.getContent();
			HSLoger.debug("您有从推送服务器来新的消息----------" + chatMsgRsg.toString());
			// pf: platform message, friend: friend related message
			String sessiontype = chatMsgRsg.getSessiontype();
			// agree:同意 add：添加 refuse:拒绝 del：删除
			String msgtype = chatMsgRsg.getMsgtype();
			long sendtime = chatMsgRsg.getSendtime();
			String from = chatMsgRsg.getFromid();
			MsgContent msgContent;
			// An empty content still gets a MsgContent so the session-type branches can set codes
			// on it. That object is never stored, because storage requires non-empty content.
			if (StringUtils.isEmpty(content)) {
				msgContent = new MsgContent();
			} else {
				msgContent = FastJsonUtils.getSingleBean(content, MsgContent.class);
			}
			// internal message type, stays null for unknown types
			String msgType = null;
			// pf messages keep msgType only for 01001 and 01002, and every one is marked with
			// msg_code 1000 and the system-message note.
			if ("pf".equals(sessiontype)) {
				if ("01001".equals(msgtype)) {
					msgType = "01001";
				} else if ("01002".equals(msgtype)) {
					msgType = "01002";
				}
				msgContent.setMsg_code("1000");

				msgContent.setMsg_note(context.getString(R.string.im_system_msg));

			} else if ("friend".equals(sessiontype)) {
				// refreshList runs for every friend message before its type is checked.
				StringUtil.refreshList();
				// agree produces a chat-style entry: msg_code 00, msg_type 2, sub code 10101, and
				// a content built from the note between two resource strings. msgType 4102 later
				// selects notice type "2".
				if ("agree".equals(msgtype)) {
					msgContent.setSub_msg_code("10101");
					msgContent.setMsg_code("00");
					msgContent.setMsg_type("2");
					msgContent.setMsg_subject(context.getString(R.string.im_friend_agree));
					msgContent
							.setMsg_content(context.getResources().getString(R.string.youand) + msgContent.getMsg_note() + context.getResources().getString(R.string.befriend));
					msgType = "4102";
				} else {
					// The other friend types share msg_code 4000 and msg_type 1, and their sub
					// code is set to msgType. An unrecognised type leaves that sub code null. An
					// empty sender is replaced with 4000.
					if ("add".equals(msgtype)) {
						msgType = "4101";
						msgContent.setMsg_subject(msgContent.getMsg_note() + context.getString(R.string.im_request_add_friend));
						msgContent.setMsg_content(msgContent.getReqInfo());
					} else if ("refuse".equals(msgtype)) {
						msgType = "4103";
					} else if ("del".equals(msgtype)) {
						msgType = "4104";
					}
					msgContent.setSub_msg_code(msgType);
					msgContent.setMsg_type("1");
					msgContent.setMsg_code("4000");

					if (StringUtils.isEmpty(from)) {
						from = "4000";
					}
					msgContent.setFriendState("1");
				}
			}
			// msg_data to save the pushcontent
			if (!StringUtils.isEmpty(content)) {
				// accountId drops the first two characters of the sender, so from 4000 gives 00. A
				// null or one-character from throws and ends in the catch.
				msgContent.setAccountId(from.substring(2, from.length()));
				msgContent.setFrom(from);
				IMMessage msg = new IMMessage();
				String time = Utils.transferLongToDate(
						"yyyy-MM-dd HH:mm:ss.SSS", sendtime);
				HSLoger.debug("savePushNotice--->time::" + time);

				msg.setTime(time);
				msg.setMsgContent(msgContent);

				msg.setContent(msgContent.getMsg_content());

				msg.setFromSubJid(from);
				// set parentId
				String id = UUID.randomUUID().toString();
				msg.setMsgParentId(id);
				msg.setReadStatus(ImConstants.MESSAGE_UNREAD);

				NoticeManager noticeManager = NoticeManager
						.getInstance(ApplicationHelper.getInstatnce());
				// create notice
				Notice notice = new Notice();
				notice.setTitle(ApplicationHelper.getInstatnce().getString(R.string.im_session_information));
				notice.setNoticeType(3);
				notice.setMsgContent(msgContent);
				notice.setContent(msgContent.getMsg_content());
				notice.setFrom(from);
				notice.setStatus(1);
				notice.setNoticeTime(time);
				// Only the agree case (4102) gets notice type "2"; every other stored friend or pf
				// message gets "1".
				if ("4102".equals(msgType)) {
					notice.setType("2");
				} else {
					notice.setType("1");
				}

				IMMessage newMessage = new IMMessage();
				newMessage.setMsgType(0);
				newMessage.setFromSubJid(from);
				newMessage.setMsgContent(msgContent);
				newMessage.setContent(msgContent.getMsg_content());
				newMessage.setTime(time);

				// set parentId
				newMessage.setMsgParentId(id);
				newMessage.setReadStatus(ImConstants.MESSAGE_UNREAD);

				String created = Utils.transferLongToDate(
						"yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis());
				newMessage.setCreated(created);
				msg.setCreated(created);
				String msg_code = notice.getMsgContent().getMsg_code();

				// set topType
				String topType = null;
				// Category codes 1000, 2000 and 4000 use the friend-apply lookup keyed by sender
				// and code. Other codes use the plain per-sender lookup.
				if ("1000".equals(msg_code) || "2000".equals(msg_code)
						|| "4000".equals(msg_code)) {
					topType = MessageManager.getInstance(context)
							.getFriendApplyTopType(notice.getFrom(),
									notice.getMsgContent().getMsg_code());
				} else {
					topType = MessageManager.getInstance(context).getTopType(
							notice.getFrom());
				}

				// fall back to the default topType when none is stored
				if ("-1".equals(topType) || StringUtils.isEmpty(topType)) {
					newMessage.setTopType("-1");
					notice.setTopType("-1");
				} else {
					newMessage.setTopType(topType);
					notice.setTopType(topType);
				}
				// As in saveMsg, the IM row is stored before the notice, so it survives a failed
				// notice save.
				MessageManager.getInstance(ApplicationHelper.getInstatnce()).saveIMMessage(newMessage);

				// save
				long noticeId = noticeManager.saveNotice(notice);
				// broadcast the new message
				if (noticeId != -1) {
					Intent intent = new Intent(
							"roster.newmessage");
					intent.putExtra("immessage.key", msg);
					notice.setId(String.valueOf(noticeId));
					intent.putExtra("notice", notice);
					ApplicationHelper.getInstatnce().sendBroadcast(intent);
					// A del message that carries content is stored and broadcast but raises no
					// system notification. For the other types the notification text is the
					// subject, not the content.
					if (!"4104".equals(msgType)) {
						NotificationCenter.getInstance(context).setNotiType(
								context,
								R.drawable.ic_launcher,
								ApplicationHelper.getInstatnce().getResources()
										.getString(R.string.new_message),
								msgContent.getMsg_subject(), notice);
					}
				}
				EventBus.getDefault().post(new GyEvent.GyMsgCount(1));
			} else if ("4105".equals(msgType) || "4106".equals(msgType)) {
				
				StringUtil.refreshList();
				Message m = handler.obtainMessage();
				m.what = ImConstants.HANDLER_FRIEND_MESSAGE;
				m.obj = chatMsgRsg.getFromid();
				handler.sendMessageDelayed(m, 1000);
				
			} else {
				// Reached only when content is empty. For del, the code removes the sender's chat
				// history, apply counters and notices. It then removes the friend mark, keyed by
				// the third id part and only for three-part ids. Finally it clears every
				// notification the app has posted, in that order.
				if ("4104".equals(msgType)) {// Delete friend information
					HSLoger.debug("删除好友相关记录--" + from);
					// 1：Delete only the user session
					MessageManager.getInstance(context).delChatHisWithSb(from);
					MessageManager.getInstance(context)
							.cleanApplyMsgTimes(from);
					// 2：delete user related notices
					NoticeManager.getInstance(context).delNoticeHisWithSb(from);
					// 3：Custom fields
					if (!StringUtils.isEmpty(from) && from.split("_").length == 3) {
						String custId = from.split("_")[2];
						// delete markinfo
						MessageManager.getInstance(context)
								.deleteFrinendMarkByCustId(custId);
					}
					// 4:Delete message bar information
					NotificationManager notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancelAll();
				}
				// 刷新缓存
				Intent intent_new_friend = new Intent(
						"roster.updated");
				// The sender id rides along with roster.updated, which is sent for every
				// empty-content message that reaches this branch.
				intent_new_friend.putExtra("from", from);
				context.sendBroadcast(intent_new_friend);
				EventBus.getDefault().post(new GyEvent.GyMsgCount(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Converts a push payload into a stored notice whose category code is 2000, 2900, 1000, 800 or
	 * 900, chosen from msgtype. format parses the payload's time string and formats renders it for
	 * storage; both are supplied by the caller. Only non-empty content is processed.
	 */
	public static void processHSPushMessage(Context  context,protoBean_PushRsp  protoBean_pushRsp,SimpleDateFormat format,SimpleDateFormat formats){
		if (protoBean_pushRsp == null) {
			return;
		}
		try {
			String content = protoBean_pushRsp.getContent();
			if (!StringUtils.isEmpty(content)) {
				HSLoger.debug("您有从推送服务器来新的消息----------" + content.toString());
				String msgtype = protoBean_pushRsp.getMsgtype();
				// Types 01030 to 01034 are forwarded raw as an integrating.code broadcast. They
				// are not stored and not counted.
				if ("01030".equals(msgtype) || "01031".equals(msgtype)
						|| "01032".equals(msgtype) || "01033".equals(msgtype)
						|| "01034".equals(msgtype)) {
					Intent intent = new Intent("integrating.code");
					intent.putExtra("msg_content", content);
					intent.putExtra("msgType", msgtype);
					ApplicationHelper.getInstatnce().sendBroadcast(intent);
				} else {

					protoBean_PushContent protoBean_pushContent = new protoBean_PushContent();
					// For these types the payload's content field is itself a JSON string, so it
					// is parsed twice. time and type come from the outer object.
					if ("01009".equals(msgtype) || "01006".equals(msgtype) || "01007".equals(msgtype)
							|| "01008".equals(msgtype) || "01010".equals(msgtype)) {
						
						JSONObject jsonObject = com.alibaba.fastjson.JSONObject
								.parseObject(content);
						JSONObject contentJson = com.alibaba.fastjson.JSONObject
								.parseObject(jsonObject.getString("content"));
						String time = jsonObject.getString("time");
						String type = jsonObject.getString("type");
						
						protoBean_pushContent.setTime(time);
						protoBean_pushContent.setType(type);
						 protoBean_PushContent_Content singleBean =
						 FastJsonUtils.getSingleBean(
						 contentJson.toString(),
						 protoBean_PushContent_Content.class);
						 protoBean_pushContent.setContent(singleBean);
						
					}else if("0801".equals(msgtype) || "0802".equals(msgtype) || "802".equals(msgtype)
							|| "0803".equals(msgtype) || "0901".equals(msgtype) || "0902".equals(msgtype)){
					
					// Third-party payment payloads nest three levels: the outer object, a content
					// string, and a msg_content string inside that. Only subject, time, type and a
					// message text are carried over.
					ThirdPartyPay_PushContent  thirdPartyPay_pushContent=FastJsonUtils.getSingleBean(content,ThirdPartyPay_PushContent .class);
					String ThirdPartyPay_Content = thirdPartyPay_pushContent.getContent();
					ThirdPartyPay_PushContent_Content  thirdPartyPay_pushContent_content=FastJsonUtils.getSingleBean(ThirdPartyPay_Content, ThirdPartyPay_PushContent_Content.class);
					String ThirdPartyPay_msgContent = thirdPartyPay_pushContent_content.getMsg_content();
					
					
					protoBean_PushContent_Content   protoBean_pushContent_content=new protoBean_PushContent_Content();
					protoBean_pushContent_content.setMsg_subject(thirdPartyPay_pushContent_content.getMsg_subject());
					protoBean_pushContent.setTime(thirdPartyPay_pushContent.getTime());
					protoBean_pushContent.setType(thirdPartyPay_pushContent.getType());
					// For 0802 and 802 the innermost msg_content is parsed again into refund
					// fields, and the text is rebuilt from them. Other types in this group keep
					// msg_content as received.
					if("0802".equals(msgtype)||"802".equals(msgtype)){
						ThirdPartyPay_PushConten_msgContent thirdPartyPay_PushConten_msgContent=FastJsonUtils.getSingleBean(ThirdPartyPay_msgContent, ThirdPartyPay_PushConten_msgContent.class);
						protoBean_pushContent_content.setRefunId(thirdPartyPay_PushConten_msgContent.getRefunId());
						protoBean_pushContent_content.setSerialNumber(thirdPartyPay_PushConten_msgContent.getSerialNumber());
						protoBean_pushContent_content.setAmount(thirdPartyPay_PushConten_msgContent.getRefundAmount());
						protoBean_pushContent_content.setPoints(thirdPartyPay_PushConten_msgContent.getPoints());
						protoBean_pushContent_content.setTradingTime(thirdPartyPay_PushConten_msgContent.getTradingTime());
						protoBean_pushContent_content.setEntName(thirdPartyPay_PushConten_msgContent.getEntName());
						String  msg_content="";
						
						msg_content=getContentString(msgtype, protoBean_pushContent_content, msg_content);
						protoBean_pushContent_content.setMsg_content(msg_content);
					}else{
						
						protoBean_pushContent_content.setMsg_content(ThirdPartyPay_msgContent);
					}
					protoBean_pushContent.setContent(protoBean_pushContent_content);
					}else{
						
						// All remaining types map the whole payload directly onto
						// protoBean_PushContent.
						protoBean_pushContent = FastJsonUtils.getSingleBean(
								content, protoBean_PushContent.class);
					}
					String type = protoBean_pushContent.getType();
					String fromid = protoBean_pushRsp.getFromid();
					String time = "";
					// An empty time leaves time empty. A value that format cannot parse throws
					// ParseException, which the catch swallows, and the push is dropped.
					if (!StringUtils.isEmpty(protoBean_pushContent.getTime())) {
						Date parse = format.parse(protoBean_pushContent
								.getTime());
						time = formats.format(parse);
					}

					HSLoger.debug("解析时间" + time);
					HSLoger.debug("msgType===" + msgtype);
					// Every branch above must leave a non-null content object, because each field
					// below reads from it.
					MsgContent msgContent = new MsgContent();
					// sub msgcontent
					msgContent.setOrderId(protoBean_pushContent.getContent()
							.getOrderId());
					msgContent.setMsg_subject(protoBean_pushContent.getContent()
							.getMsg_subject());
					msgContent.setMsg_repast_type(protoBean_pushContent.getContent()
							.getMsg_repast_type());
					msgContent.setMsg_sale_network("");
					msgContent.setMsg_note(protoBean_pushContent.getContent()
							.getMsg_note());
					msgContent.setMsg_content(protoBean_pushContent.getContent()
							.getMsg_content());
					msgContent.setAmount(protoBean_pushContent.getContent().getAmount());
					msgContent.setEntName(protoBean_pushContent.getContent().getEntName());
					msgContent.setPoints(protoBean_pushContent.getContent().getPoints());
					//for 802-getSerialNumber 
					msgContent.setSerialNumber(protoBean_pushContent.getContent().getSerialNumber());
					//for 802-getRefunId 
					msgContent.setRefunId(protoBean_pushContent.getContent().getRefunId());
					//for 802
					msgContent.setTradingTime(protoBean_pushContent.getContent().getTradingTime());
					msgContent.setMsg_id(protoBean_pushRsp.getMsgid());

					// fromId is the category code used as the notice's sender. It stays empty for
					// a msgtype found in none of the lists below, while both message rows keep the
					// raw fromid.
					String fromId = "";
					if ("02001".equals(msgtype) || "02002".equals(msgtype)
							|| "02004".equals(msgtype) || "02006".equals(msgtype)
							|| "02007".equals(msgtype) || "02009".equals(msgtype)
							|| "02010".equals(msgtype) || "02041".equals(msgtype)
							|| "02042".equals(msgtype) || "02043".equals(msgtype)
							|| "02044".equals(msgtype) || "02045".equals(msgtype)
							|| "02046".equals(msgtype) || "02047".equals(msgtype)
							|| "02048".equals(msgtype) || "02051".equals(msgtype)
							|| "02052".equals(msgtype) || "02053".equals(msgtype)
							|| "02054".equals(msgtype) || "02055".equals(msgtype)
							|| "02056".equals(msgtype) || "02057".equals(msgtype)
							|| "02060".equals(msgtype) || "02061".equals(msgtype)
							|| "02062".equals(msgtype) || "02063".equals(msgtype)
							|| "02064".equals(msgtype) || "02065".equals(msgtype)
							|| "02066".equals(msgtype)) {
						// order messages
						msgContent.setMsg_code("2000");
						msgContent.setMsg_note(ApplicationHelper.getInstatnce()
								.getString(R.string.ordermsg));
						fromId = "2000";
					} else if ("02901".equals(msgtype)||"02902".equals(msgtype)||"02904".equals(msgtype)||"02903".equals(msgtype)) {
						// { 订阅通知 }
						msgContent.setMsg_code("2900");
						msgContent.setMsg_note(ApplicationHelper.getInstatnce()
								.getString(R.string.subscmsg));
						fromId = "2900";
					} else if ("01006".equals(msgtype) || "01002".equals(msgtype)
							|| "01001".equals(msgtype) || "01007".equals(msgtype)
							|| "01010".equals(msgtype) || "01008".equals(msgtype)
							|| "01009".equals(msgtype) || "01010".equals(msgtype)) {
						msgContent.setMsg_code("1000");
						msgContent.setMsg_note(ApplicationHelper.getInstatnce()
								.getString(R.string.im_system_msg));
						fromId = "1000";
					} else if ("0801".equals(msgtype) || "0802".equals(msgtype) || "802".equals(msgtype)
							|| "0803".equals(msgtype)) {
						msgContent.setMsg_code("800");
						msgContent.setMsg_note(ApplicationHelper.getInstatnce()
								.getString(R.string.hs_point));
						fromId = "800";
					} else if ("0901".equals(msgtype) || "0902".equals(msgtype)) {
						msgContent.setMsg_code("900");
						msgContent.setMsg_note(ApplicationHelper.getInstatnce()
								.getString(R.string.hsb_payment));
						fromId = "900";
					}
					// sub_msg_code keeps the exact msgtype alongside the category code in
					// msg_code.
					msgContent.setSub_msg_code(msgtype);
					msgContent.setMsg_type(type);
					msgContent.setFrom(fromid);
					msgContent.setEnt_name(protoBean_pushContent.getContent().getEntName());
					IMMessage msg = new IMMessage();

					HSLoger.debug("savePushNotice--->time::" + time);
					msg.setTime(time);
					msg.setMsgContent(msgContent);
					msg.setContent(msgContent.getMsg_content());
					msg.setFromSubJid(fromid);
					// set parentId
					String id = UUID.randomUUID().toString();
					msg.setMsgParentId(id);
					msg.setReadStatus(ImConstants.MESSAGE_UNREAD);

					NoticeManager noticeManager = NoticeManager
							.getInstance(ApplicationHelper.getInstatnce());
					// create notice
					Notice notice = new Notice();

					notice.setTitle(ApplicationHelper.getInstatnce().getString(R.string.im_session_information));
					notice.setNoticeType(3);

					notice.setMsgContent(msgContent);
					notice.setContent(msgContent.getMsg_content());
					notice.setFrom(fromId);
					notice.setStatus(1);
					notice.setNoticeTime(time);
					notice.setType(type);

					IMMessage newMessage = new IMMessage();
					newMessage.setMsgType(0);
					newMessage.setFromSubJid(fromid);
					newMessage.setMsgContent(msgContent);
					newMessage.setContent(msgContent.getMsg_content());
					newMessage.setTime(time);
					// set parentId
					newMessage.setMsgParentId(id);
					newMessage.setReadStatus(ImConstants.MESSAGE_UNREAD);

					// set topType
					String topType = null;
					// The lookup is keyed by notice.getFrom(), which is the category code and not
					// the raw fromid.
					String msg_code = notice.getMsgContent().getMsg_code();
					if ("1000".equals(msg_code) || "2000".equals(msg_code)
							|| "4000".equals(msg_code)) {
						topType = MessageManager.getInstance(context)
								.getFriendApplyTopType(notice.getFrom(),
										notice.getMsgContent().getMsg_code());
					} else {
						topType = MessageManager.getInstance(context)
								.getTopType(notice.getFrom());
					}

					// fall back to the default topType when none is stored
					if ("-1".equals(topType) || StringUtils.isEmpty(topType)) {
						newMessage.setTopType("-1");
						notice.setTopType("-1");
					} else {
						newMessage.setTopType(topType);
						notice.setTopType(topType);
					}
					// save
					long noticeId = noticeManager.saveNotice(notice);
					// broadcast the new message
					Intent intent = new Intent("roster.newmessage");
					// Unlike the other two paths, the notice is saved first, so its id can be
					// attached to newMessage before that row is stored. The broadcast waits until
					// after the row is saved and goes out only when the notice save succeeded.
					if (noticeId != -1) {
						intent.putExtra("immessage.key",msg);
						notice.setId(String.valueOf(noticeId));
						intent.putExtra("notice", notice);
						NotificationCenter.getInstance(context)
								.setNotiType(context,
										R.drawable.ic_launcher,
										ApplicationHelper.getInstatnce().getResources().getString(R.string.new_message),
										msgContent.getMsg_subject(), notice);
					}
					// A notice id exists only when the save returned something other than -1.
					if (!TextUtils.isEmpty(notice.getId())) {
						newMessage.setNoticeId(notice.getId());
					}
					// save to IM data
					MessageManager.getInstance(ApplicationHelper.getInstatnce()).saveIMMessage(newMessage);
					EventBus.getDefault().post(new GyEvent.GyMsgCount(1));
					if (noticeId != -1) {
						ApplicationHelper.getInstatnce().sendBroadcast(intent);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Builds the refund text for 0802 and 802 from the entity name, points and refund id. Any
	 * other msgtype returns the given msg_content unchanged. A null field appears as the text
	 * null.
	 */
	private static String getContentString(String msgtype,
			protoBean_PushContent_Content protoBean_pushContent_content,
			String msg_content) {
		switch (msgtype) {
		case "0802":
		case "802":
			msg_content="您在"+protoBean_pushContent_content.getEntName()+"消费，因交易退款原因，需从您互生积分帐户中扣除交易所得相应积分"+protoBean_pushContent_content.getPoints()+"，积分流水单号"+protoBean_pushContent_content.getRefunId()+"。请授权确认。";
			break;

		default:
			break;
		}
		return msg_content;
	}

	/**
	 * Leaves content unchanged when StringUtil.isStartWithHttp accepts it. Otherwise it returns
	 * imService + content + "&custId=…&channelType=40&loginToken=…", so content abc becomes head,
	 * abc, then the parameters. user must be non-null, and nothing here catches a failure.
	 */
	public static String addAuthorized(String content, User user) {
		if (!StringUtil.isStartWithHttp(content)) {
			String endKey = "&custId=" + user.getCustId() + "&channelType=40"
					+ "&loginToken=" + user.getToken();
			String head = user.getImService();
			content = head + content + endKey;
		}
		return content;
	}

	/**
	 * Determine whether there is a message
	 * 
	 * @param msgid
	 * @param context
	 * @return true if a message with this id is stored
	 * @throws RemoteException
	 */
	public static boolean isExistenceMsg(String msgid, Context context)
			throws RemoteException {
		// quotes are doubled so the id cannot break out of the SQL literal
		String safeId = msgid == null ? null : msgid.replace("'", "''");
		// A null id is concatenated as the text null.
		String sql = "select * from im_msg_his where msg_id = '" + safeId + "'";
		return MessageManager.getInstance(context).checkIsExistenceMsg(sql);
	}


}
