/*
 * Turns what the user types or picks in a chat screen (text, location, photo, video, goods, orders
 * and shared company or product cards) into IMMessage records, then sends them. Each send path
 * fills an IMMessage and its MsgContent, shows it through ImChatMessageFragment, stores it with
 * MessageManager, and then builds an Hsim_*MessageBean that goes to protobufCenterManager. Photos
 * and videos go first to upload tasks on worker threads, which get uiHandler; its switch then
 * calls the matching send method or marks the item as failed. Shared state includes a
 * server-to-device clock offset that now() uses, the JSON of the last bean sent, and the message
 * ids that page through search history. Records are always added to the view and saved before the
 * network send, and updateMessageState runs after it.
 */
package com.gy.amobile.person.refactor.im.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.cyderel.hsim.entity.Hsim_AudioMessageBean;
import com.cyderel.hsim.entity.Hsim_ImageMessageBean;
import com.cyderel.hsim.entity.Hsim_LocationMessageBean;
import com.cyderel.hsim.entity.Hsim_MessageBean;
import com.cyderel.hsim.entity.Hsim_OrderMessageBean;
import com.cyderel.hsim.entity.Hsim_ProdMessageBean;
import com.cyderel.hsim.entity.Hsim_SessionCreateBean;
import com.cyderel.hsim.entity.Hsim_ShareCompanyMsgBean;
import com.cyderel.hsim.entity.Hsim_ShareProdMessageBean;
import com.cyderel.hsim.entity.Hsim_TextMessageBean;
import com.cyderel.hsim.entity.Hsim_VideoMessageBean;
import com.cyderel.hsim.protobufCenterManager;
import com.cyderel.hsim.socket.entity.protoBean_P2CCreateRsp;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.task.UploadImageTask;
import com.gy.amobile.person.lib.task.UploadVideoTask;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.model.ImConstants;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.util.DateUtil;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.PhotoHandler;
import com.gy.amobile.person.refactor.im.view.ImChatMessageFragment;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.ui.ViewInject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ImChatMsgPresenter {
	private Context context;
	/**
	 * Only the four-argument constructor creates this handler, through initHandler; with the
	 * one-argument constructor it stays null.
	 */
	public Handler uiHandler;
	/**
	 * The chat screen that supplies the recipient, session id, shop flags and nickname, and that
	 * shows each message. The one-argument constructor leaves it null, so only the share-sending
	 * paths, which check for null, can run without it.
	 */
	private ImChatMessageFragment chatView;

	/**
	 * 服务器的时间
	 */
	private volatile long org_server_tm = 0;
	/**
	 * 调取客户端服务器开始时的时间
	 */
	private long org_tablet_tm = 0;

	private int width;
	private int height;
	/**
	 * Passed as the last argument to MessageManager.getMsgList to choose between the image/video
	 * query and the text query.
	 */
	public static final boolean ISIMGANDVOIDE = true;// 判断是图片和音频
	public static final boolean NOIMGANDVOIDE = false;// 判断不是图片和音频的文本
	/**
	 * 每页条数
	 */
	public int MSG_CNT_PER_PAGE = 20;
	/**
	 * Page number and page size for getMsgList; the search-history methods use only the page size,
	 * together with the id cursors below.
	 */
	public int MSG_PAGE_NUM = 1;
	/**
	 * Message ids of the last and first rows in the current search window. Later pull-up and
	 * pull-down queries start from them, and they are recorded before the list is sorted.
	 */
	public String endId;
	public String startId;

	/**
	 * Lightweight form with no chat view or handler. It still starts the clock sync so that now()
	 * can correct the device time.
	 */
	public ImChatMsgPresenter(Context context) {
		super();
		this.context = context;
		// getBeijinTime may block, so it runs off the caller's thread. If it throws, both stamps
		// stay 0 and now() keeps the plain device time.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					long serverTm = DateUtil.getBeijinTime();
					// The device stamp is written before the volatile server stamp. Under the Java
					// memory model, a thread that reads a non-zero org_server_tm in now()
					// therefore also sees the matching org_tablet_tm.
					org_tablet_tm = DateUtil.getCurTimeStamp();
					org_server_tm = serverTm;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Full form used by the chat screen. It keeps the view and the size values, starts the same
	 * clock sync and builds uiHandler, so it must run on a thread with a Looper, normally the main
	 * thread.
	 */
	public ImChatMsgPresenter(Context context, ImChatMessageFragment chatView, int width, int height) {
		super();
		this.context = context;
		this.chatView = chatView;
		this.width = width;
		this.height = height;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					long serverTm = DateUtil.getBeijinTime();
					org_tablet_tm = DateUtil.getCurTimeStamp();
					org_server_tm = serverTm;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		// The handler is built after the fields are set because its cases call back into chatView.
		initHandler();
	}

	/**
	 * Creates the main-thread handler that upload tasks receive. Each what code maps to one of
	 * three actions: mark the item failed in the view, stamp msg_code and call a send method, or
	 * drop the item. In every case msg.obj must be an IMMessage.
	 */
	@SuppressLint("HandlerLeak")
	protected void initHandler() {
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Marks the image item failed in the view, passing 5 as the second argument.
				case 22:
					IMMessage picInfo = (IMMessage) msg.obj;
					chatView.onUploadMsgFaild(picInfo, 5);
					break;
				// Both codes reset msg_code to "10", the image code also set in
				// handleTakePhotoData, before the image bean is sent. Any exception from the send
				// stops here, so the item keeps its current view state.
				case 21:
				case 34:
					try {
						IMMessage messageInfo = (IMMessage) msg.obj;
						messageInfo.getMsgContent().setMsg_code("10");
						sendImageMessage(messageInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Sends the message again as text with no msg_code change. sendTextMessage
				// swallows its own exceptions.
				case 33:
					IMMessage messageInfo = (IMMessage) msg.obj;
					sendTextMessage(messageInfo);
					break;
				// Same failure path as code 22, but passes 9 for audio.
				case 38:
					IMMessage audioInfo = (IMMessage) msg.obj;
					chatView.onUploadMsgFaild(audioInfo, 9);
					break;
				// Audio counterpart of 21/34: sets msg_code "13", which matches the bean's msgType
				// in sendAudioMessage, and then sends.
				case 35:
				case 37:
					try {
						IMMessage info = (IMMessage) msg.obj;
						info.getMsgContent().setMsg_code("13");
						sendAudioMessage(info);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Video failure: passes 15 to onUploadMsgFaild.
				case 40:
					IMMessage msgInfo = (IMMessage) msg.obj;
					chatView.onUploadMsgFaild(msgInfo, 15);
					break;
				// Video counterpart: sets msg_code "14" to match handleVideoData and
				// sendVideoMessage, then sends the bean.
				case 36:
				case 39:
					HSLoger.debug("video#upload video ok");
					IMMessage videoInfo = (IMMessage) msg.obj;
					try {
						videoInfo.getMsgContent().setMsg_code("14");
						sendVideoMessage(videoInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Shows a toast and takes the audio item out of the list rather than marking it
				// failed.
				case 41:
					Toast.makeText(context, context.getResources().getString(R.string.im_record_error), Toast.LENGTH_SHORT).show();
					IMMessage pInfo = (IMMessage) msg.obj;
					chatView.removeAudioItem(pInfo);
					break;
				// Resends a stored location message. The coordinates are read from its MsgContent
				// inside sendLocationMessage.
				case 46:
					IMMessage locContent = (IMMessage) msg.obj;
					sendLocationMessage(locContent);
					break;
				// Both share cases send to chatView.getTo() and do nothing while no chat view is
				// attached, because the recipient comes from it.
				case 47:// 分享公司信息
					IMMessage shareCom = (IMMessage) msg.obj;
					if (chatView != null) {
						sendShareCompanyMsg(shareCom, chatView.getTo());
					}
					break;
				case 48:// 分享产品信息
					IMMessage shareProd = (IMMessage) msg.obj;
					if (chatView != null) {
						sendShareProdMsg(shareProd, chatView.getTo());
					}
					break;
				}
			}
		};
	}

	/**
	 * Returns the device time moved by the offset measured when the presenter was built. Example:
	 * reference 1,000,500 ms and device stamp 1,000,000 ms give +500, so a device reading of
	 * 2,000,000 becomes 2,000,500.
	 */
	public Date now() {
		// 当前时间
		Date times = new Date();
		// 0 means the sync has not finished or has failed; in that case the offset is skipped and
		// the raw device time is returned.
		if (org_server_tm != 0) {
			times.setTime(times.getTime() + (org_server_tm - org_tablet_tm));
		}
		return times;
	}

	/**
	 * Input that is empty after trimming only shows a toast. Otherwise the untrimmed text is sent,
	 * so leading and trailing spaces are kept.
	 */
	public void sendTextMsg() {
		if ("".equals(chatView.getContent().trim())) {
			ViewInject.toast(context, context.getResources().getString(R.string.message_null));
			return;
		}
		// 512 characters is the largest single text message; longer input is cut into several
		// messages, sent in order.
		if (chatView.getContent().length() > 512) {
			splitMessage(chatView.getContent());
		} else {
			saveTextMsg(chatView.getContent());
		}
	}

	/**
	 * Cuts the text into consecutive 512-character messages by recursion. The caller must pass
	 * more than 512 characters, because substring(0, 512) throws on shorter text. Example: 1200
	 * chars gives 512, then a recursive call on 688 gives 512 and 176. Exactly 1024 gives 512 and
	 * then 512, because the remainder is not greater than 512.
	 */
	public void splitMessage(String content) {
		if (!StringUtils.isEmpty(content)) {
			String now = content.substring(0, 512);
			saveTextMsg(now);
			String next = content.substring(512, content.length());
			// The remainder is split again only while it is still too long; otherwise it goes out
			// as the last message.
			if (next.length() > 512) {
				splitMessage(next);
			} else {
				saveTextMsg(next);
			}
		}
	}

	/**
	 * Builds, shows, stores and sends one outgoing text message, in that order. Empty content
	 * returns before anything changes, including the input box.
	 */
	public void saveTextMsg(String content) {
		if (StringUtils.isEmpty(content)) {
			return;
		}
		// The input box is cleared for every chunk; with split text, later chunks just clear it
		// again.
		chatView.cleanText();
		String time = DateUtil.date2Str(now(), "yyyy-MM-dd HH:mm:ss.SSS");
		IMMessage newMessage = new IMMessage();
		newMessage.setMsgType(1);
		newMessage.setFromSubJid(chatView.getTo());
		newMessage.setContent(content);
		newMessage.setTime(time);
		HSLoger.debug("time===   保存时间" + time);
		newMessage.setStatus(ImConstants.MESSAGE_STATE_SENDEDING);
		// 组装成json
		MsgContent msgContent = new MsgContent();
		msgContent.setMsg_content(content);
		msgContent.setMsg_type("2");
		msgContent.setMsg_code("00");
		msgContent.setSub_msg_code("10101");
		msgContent.setMsg_note(chatView.getNickName());
		msgContent.setMsg_icon(chatView.getToMsgIcon());
		msgContent.setRes_no(chatView.getResNo());
		msgContent.setCompanyCustId(chatView.getCompanyCustId());
		// The guid is the device time in milliseconds, not the corrected now(). It is the key that
		// the share paths later use in MessageManager.updateStatusByGuId.
		String guid = "" + System.currentTimeMillis();
		newMessage.setGuid(guid);
		newMessage.setMsgContent(msgContent);
		newMessage.setMsgParentId(UUID.randomUUID().toString());
		String created = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis());
		newMessage.setCreated(created);

		// Shown first, then saved, then sent, so the item appears even if saving or sending fails.
		// sendTextMessage then moves it on with updateMessageState.
		chatView.addMessage(newMessage);

		// 对话view更新成功后加
		MessageManager.getInstance(context).saveIMMessage(newMessage);
		sendTextMessage(newMessage);
	}

	/**
	 * Reads a place chosen on a map from the bundle and sends it as msg_code "11". A null bundle
	 * is ignored. A missing "mapAddress" key gives a null Address and an exception, which is
	 * thrown to the caller.
	 */
	public void saveLocationMsg(Bundle bundle) throws Exception {

		if (bundle != null) {

			double mapLng = bundle.getDouble("mapLng");
			double mapLat = bundle.getDouble("mapLat");
			String mapLevel = bundle.getString("mapLevel");
			String mapName = bundle.getString("mapName");
			String Address = bundle.getString("mapAddress");
			String mapAddress;
			// Drops the leading two-character country prefix from the address. Example: "中国广东省"
			// becomes "广东省".
			if (Address.startsWith("中国")) {
				mapAddress = Address.substring(2);

			} else {
				mapAddress = Address;
			}
			/** 1. 保存到本地 */
			MsgContent msgContent = new MsgContent();
			msgContent.setMap_lng(mapLng + "");
			msgContent.setMap_lat(mapLat + "");
			msgContent.setMap_level(mapLevel);
			msgContent.setMap_name(mapName);
			msgContent.setMap_address(mapAddress);

			Date now = now();
			String time = DateUtil.date2Str(now, "yyyy-MM-dd HH:mm:ss.SSS");
			IMMessage newMessage = new IMMessage();
			newMessage.setMsgType(1);
			newMessage.setFromSubJid(chatView.getTo());
			newMessage.setContent(context.getString(R.string.im_my_location));
			newMessage.setTime(time);
			newMessage.setStatus(ImConstants.MESSAGE_STATE_SENDEDING);
			msgContent.setMsg_content(context.getString(R.string.im_my_location));
			msgContent.setMsg_type("2");
			msgContent.setMsg_code("11");
			msgContent.setSub_msg_code("10101");
			msgContent.setMsg_note(chatView.getNickName());
			msgContent.setMsg_icon(chatView.getToMsgIcon());
			// Only shop chats carry company id, shop id and resource number; plain chats send the
			// location without them.
			if (chatView.isShopMsg()) {
				msgContent.setCompanyCustId(chatView.getCompanyCustId());
				msgContent.setMsg_vshopId(Utils.getObjectFromPreferences(chatView.getResNo()) + "");
				msgContent.setRes_no(chatView.getResNo());
			}
			String guid = System.currentTimeMillis() + "";
			newMessage.setGuid(guid);
			newMessage.setMsgContent(msgContent);
			newMessage.setMsgParentId(UUID.randomUUID().toString());
			String created = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis());
			newMessage.setCreated(created);

			// Same show, save and send order as saveTextMsg; the send reads the coordinates back
			// out of msgContent.
			chatView.addMessage(newMessage);
			MessageManager.getInstance(context).saveIMMessage(newMessage);
			sendLocationMessage(newMessage);
		}
	}

	/**
	 * Wraps a stored text message into an Hsim_TextMessageBean and sends it through sendMsg.
	 * chatView.checkNetState decides whether to send at all, and when it refuses,
	 * updateMessageState is not called here.
	 */
	public void sendTextMessage(IMMessage msg) {
		if (msg != null) {
			User user = (User) Utils.getObjectFromPreferences();
			// The User is read from preferences before the check; inside the try, a null user
			// makes getConsumerCustid return null and then fails on getHeadPic, which the catch
			// logs.
			if (chatView.checkNetState(msg)) {
				try {
					Hsim_TextMessageBean bean = new Hsim_TextMessageBean();
					String from = getConsumerCustid(user);
					bean.setFromUrl(from);
					bean.setToUrl(chatView.getTo());
					bean.setGuid(msg.getGuid());
					String headPic = user.getHeadPic();
					bean.setFromHead(headPic);
					String name = user.getNickName();
					// For users who are not card holders and whose nickname is still their user
					// name, the name goes through ReplaceUtils.replaceString(name, 5) before it is
					// sent as the sender nick. The same rule appears in every send method that
					// masks names.
					if (!user.getCardHolder()) {
						if (!StringUtils.isEmpty(name) && name.equals(user.getUserName())) {
							name = ReplaceUtils.replaceString(name, 5);
						}
					}
					bean.setFromNick(name);
					bean.setMsgType("00");
					bean.setMsgContent(msg.getMsgContent().getMsg_content());
					sendMsg(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the try, so the view state is updated even when building or sending
				// the bean threw.
				chatView.updateMessageState(msg);
			}
		}
	}

	/**
	 * Audio version of the send path, with msgType "13" and the file size from MsgContent.
	 * Exceptions are not caught here but thrown to the caller, which in uiHandler is cases 35/37.
	 */
	public void sendAudioMessage(IMMessage msg) throws Exception {
		if (msg != null) {
			User user = (User) Utils.getObjectFromPreferences();
			if (chatView.checkNetState(msg)) {
				Hsim_AudioMessageBean bean = new Hsim_AudioMessageBean();
				String from = getConsumerCustid(user);
				bean.setGuid(msg.getGuid());
				bean.setFromUrl(from);
				bean.setToUrl(chatView.getTo());
				String headPic = user.getHeadPic();
				bean.setFromHead(headPic);
				String name = user.getNickName();
				if (!user.getCardHolder()) {
					if (!StringUtils.isEmpty(name) && name.equals(user.getUserName())) {
						name = ReplaceUtils.replaceString(name, 5);
					}
				}
				bean.setFromNick(name);
				bean.setMsgContent(msg.getMsgContent().getMsg_content());
				bean.setMsgType("13");
				// msg_fileSize must already be in MsgContent; this method does not work it out.
				bean.setMsgFileSize(msg.getMsgContent().getMsg_fileSize());
				sendMsg(bean);
				chatView.updateMessageState(msg);
			}
		}
	}

	/**
	 * Image version: sends msgType "10" with the thumbnail URL. Like audio, it throws exceptions
	 * on to the handler's catch.
	 */
	public void sendImageMessage(IMMessage msg) throws Exception {

		if (msg != null) {
			User user = (User) Utils.getObjectFromPreferences();
			if (chatView.checkNetState(msg)) {
				// The corrected time is only logged here; the bean itself carries no timestamp.
				String time = DateUtil.date2Str(now(), "yyyy-MM-dd HH:mm:ss.SSS");
				HSLoger.debug("服务器北京时间---------" + time);
				Hsim_ImageMessageBean bean = new Hsim_ImageMessageBean();
				String from = getConsumerCustid(user);
				bean.setGuid(msg.getGuid());
				bean.setFromUrl(from);
				bean.setToUrl(chatView.getTo());
				String headPic = user.getHeadPic();
				bean.setFromHead(headPic);
				String name = user.getNickName();
				if (!user.getCardHolder()) {
					if (!StringUtils.isEmpty(name) && name.equals(user.getUserName())) {
						name = ReplaceUtils.replaceString(name, 5);
					}
				}
				bean.setFromNick(name);
				bean.setMsgContent(msg.getMsgContent().getMsg_content());
				bean.setMsgType("10");
				// The image URL is read from msg_imageNailsUrl. handleTakePhotoData only sets
				// img_path, so this field has to be filled by the time the upload finishes and the
				// handler calls this method.
				bean.setSmallImgUrl(msg.getMsgContent().getMsg_imageNailsUrl());
				sendMsg(bean);
				chatView.updateMessageState(msg);
			}
		}
	}

	/**
	 * Video version: msgType "14", carrying msg_imageNail taken from MsgContent.
	 */
	public void sendVideoMessage(IMMessage msg) throws Exception {
		User user = (User) Utils.getObjectFromPreferences();
		if (chatView.checkNetState(msg)) {
			String time = DateUtil.date2Str(now(), "yyyy-MM-dd HH:mm:ss.SSS");
			HSLoger.debug("服务器北京时间---------" + time);
			Hsim_VideoMessageBean bean = new Hsim_VideoMessageBean();
			bean.setGuid(msg.getGuid());
			String from = getConsumerCustid(user);
			bean.setFromUrl(from);
			bean.setToUrl(chatView.getTo());
			String headPic = user.getHeadPic();
			bean.setFromHead(headPic);
			String name = user.getNickName();
			if (!user.getCardHolder()) {
				if (!StringUtils.isEmpty(name) && name.equals(user.getUserName())) {
					name = ReplaceUtils.replaceString(name, 5);
				}
			}
			bean.setFromNick(name);
			bean.setMsgContent(msg.getMsgContent().getMsg_content());
			bean.setMsgType("14");
			// The thumbnail field read here is msg_imageNail, which is a different MsgContent
			// field from the img_path that handleVideoData sets.
			bean.setMsgImageNail(msg.getMsgContent().getMsg_imageNail());
			sendMsg(bean);
			chatView.updateMessageState(msg);

		}
	}

	/**
	 * Location version: copies the five map fields from MsgContent as strings. Unlike text,
	 * updateMessageState is inside the try, so it is skipped if the send throws.
	 */
	public void sendLocationMessage(IMMessage msg) {
		if (msg != null) {
			User user = (User) Utils.getObjectFromPreferences();
			if (chatView.checkNetState(msg)) {
				try {
					Hsim_LocationMessageBean bean = new Hsim_LocationMessageBean();
					String from = getConsumerCustid(user);
					bean.setGuid(msg.getGuid());
					bean.setFromUrl(from);
					bean.setToUrl(chatView.getTo());
					String headPic = user.getHeadPic();
					bean.setFromHead(headPic);
					String name = user.getNickName();
					if (!user.getCardHolder()) {
						if (!StringUtils.isEmpty(name) && name.equals(user.getUserName())) {
							name = ReplaceUtils.replaceString(name, 5);
						}
					}
					bean.setFromNick(name);
					bean.setMsgType("11");
					bean.setMap_name(msg.getMsgContent().getMap_name());
					bean.setMap_address(msg.getMsgContent().getMap_address());
					bean.setMap_lat(msg.getMsgContent().getMap_lat());
					bean.setMap_lng(msg.getMsgContent().getMap_lng());
					bean.setMap_level(msg.getMsgContent().getMap_level());
					sendMsg(bean);
					chatView.updateMessageState(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * JSON of the bean most recently sent; every send path overwrites it before handing it to
	 * chatView or the callback.
	 */
	String msg_contentJson = "";

	/**
	 * Serialises the bean once and uses that JSON both for storage and as the wire payload. Any
	 * exception from the build or the transport is thrown to the calling send method.
	 */
	private void sendMsg(Hsim_MessageBean bean) throws Exception {
		msg_contentJson = Utils.buildJson(bean);
		// The JSON is handed to the view before the send, so it is stored even if the transport
		// call then throws.
		chatView.saveJsonMsgContent(msg_contentJson);
		// Routing: a shop chat that is online goes to the live session, a shop chat that is
		// offline leaves a message against the company's customer id, and any other chat uses the
		// common path.
		if (chatView.isShopMsg()) {
			if (chatView.isOnline()) {
				protobufCenterManager.P2C_chat(chatView.getSessionId(), bean, msg_contentJson);
			} else {
				protobufCenterManager.P2C_LeaveMsg(chatView.getCompanyCustId(), chatView.getSessionId(), bean, msg_contentJson);
			}
		} else {
			protobufCenterManager.CommonSendMessage(bean, msg_contentJson);
		}
	}

	/**
	 * Sends a goods card (msg_code and msgType "15") into a shop session. Unlike sendMsg it always
	 * uses the session calls, online or offline, and never the common path. A null bundle, or a
	 * checkState failure, returns without adding anything.
	 */
	public void sendGoodsMessage(Bundle bundle) {
		if (bundle != null) {
			User user = (User) Utils.getObjectFromPreferences();
			// The checks come before any record is built, so a failed check leaves no item in the
			// view or the database.
			if (checkState(user)) {
				MsgContent msgContent = new MsgContent();
				msgContent.setGoodsUrl(bundle.getString("goodsUrl"));
				msgContent.setGoodTitle(bundle.getString("goodsTitle"));
				msgContent.setGoodsMsg(bundle.getString("goodsMsg")); // info
				msgContent.setPrice(bundle.getString("goodsPrice"));
				msgContent.setPv(bundle.getString("goodsPv"));
				String time = DateUtil.date2Str(now(), "yyyy-MM-dd HH:mm:ss.SSS");
				HSLoger.debug("服务器北京时间---------" + time);
				IMMessage newMessage = new IMMessage();
				newMessage.setMsgType(1);
				newMessage.setFromSubJid(chatView.getTo());
				newMessage.setContent(context.getString(R.string.im_goods_message));
				newMessage.setTime(time);
				String guid = "" + System.currentTimeMillis();
				newMessage.setGuid(guid);
				newMessage.setStatus(ImConstants.MESSAGE_STATE_SENDEDING);
				msgContent.setMsg_content(context.getString(R.string.im_goods_message));
				msgContent.setMsg_type("2");
				msgContent.setMsg_code("15");
				msgContent.setSub_msg_code("10101");
				msgContent.setMsg_note(chatView.getNickName());
				msgContent.setMsg_icon(chatView.getToMsgIcon());
				// The shop id is looked up in preferences under the resource number and turned
				// into text with + ""; a missing entry therefore becomes the text "null".
				msgContent.setMsg_vshopId(Utils.getObjectFromPreferences(chatView.getResNo()) + "");
				msgContent.setRes_no(chatView.getResNo());
				msgContent.setCompanyCustId(chatView.getCompanyCustId());
				String created = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis());
				newMessage.setCreated(created);
				newMessage.setMsgContent(msgContent);
				newMessage.setMsgParentId(UUID.randomUUID().toString());
				chatView.addMessage(newMessage);
				// 存到本地数据库
				MessageManager.getInstance(context).saveIMMessage(newMessage);
				Hsim_ProdMessageBean bean = new Hsim_ProdMessageBean();
				String from = getConsumerCustid(user);
				bean.setGuid(guid);
				bean.setFromUrl(from);
				bean.setToUrl(chatView.getTo());
				String headPic = user.getHeadPic();
				bean.setFromHead(headPic);
				String name = user.getNickName();
				if (!user.getCardHolder()) {
					if (!StringUtils.isEmpty(name) && name.equals(user.getUserName())) {
						name = ReplaceUtils.replaceString(name, 5);
					}
				}
				bean.setFromNick(name);
				bean.setMsgType("15");
				bean.setProd_name(msgContent.getGoodTitle());
				bean.setProd_des(msgContent.getGoodsMsg());
				bean.setProd_price(msgContent.getPrice());
				bean.setProd_pv(msgContent.getPv());
				bean.setImageNailsUrl(msgContent.getGoodsUrl());
				msg_contentJson = Utils.buildJson(bean);
				chatView.saveJsonMsgContent(msg_contentJson);
				// Send errors are logged and ignored, so the next line still updates the item's
				// state.
				try {
					if (chatView.isOnline()) {
						protobufCenterManager.P2C_chat(chatView.getSessionId(), bean, msg_contentJson);
					} else {
						protobufCenterManager.P2C_LeaveMsg(chatView.getCompanyCustId(), chatView.getSessionId(), bean, msg_contentJson);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				chatView.updateMessageState(newMessage);
			}
		}
	}

	/**
	 * Builds a company-share record (msg_code "17") for a recipient given in the bundle, not one
	 * taken from chatView, so it works with no chat screen attached. The record is saved but never
	 * added to a view here.
	 */
	public void saveShareCompanyMessage(Bundle bundle) {
		if (bundle != null) {
			MsgContent msgContent = new MsgContent();
			msgContent.setEnt_name(bundle.getString("ent_name"));
			msgContent.setEnt_logo(bundle.getString("ent_logo"));
			msgContent.setEnt_hsnum(bundle.getString("ent_hsnum"));
			msgContent.setEnt_vshopid(bundle.getString("ent_vshopid"));
			msgContent.setMsg_vshopId(bundle.getString("item_id"));

			String time = DateUtil.date2Str(now(), "yyyy-MM-dd HH:mm:ss.SSS");
			HSLoger.debug("服务器北京时间---------" + time);
			IMMessage newMessage = new IMMessage();
			newMessage.setMsgType(1);
			// The bundle's "to" is used as the stored sub-jid and is passed on as the wire
			// recipient.
			String to = bundle.getString("to");
			newMessage.setFromSubJid(to);
			newMessage.setContent(context.getString(R.string.im_share_message));
			newMessage.setTime(time);
			String guid = System.currentTimeMillis() + "";
			newMessage.setGuid(guid);
			newMessage.setStatus(ImConstants.MESSAGE_STATE_SENDEDING);
			msgContent.setMsg_content(context.getString(R.string.im_share_message));
			msgContent.setMsg_type("2");
			msgContent.setMsg_code("17");
			msgContent.setSub_msg_code("10101");
			msgContent.setMsg_note(bundle.getString("nick_name"));
			msgContent.setMsg_icon(bundle.getString("to_msg_icon"));
			String created = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis());
			newMessage.setCreated(created);
			newMessage.setMsgContent(msgContent);
			newMessage.setMsgParentId(UUID.randomUUID().toString());
			// 存到本地数据库
			MessageManager.getInstance(context).saveIMMessage(newMessage);
			// The record is saved before sending, so a failed check in sendShareCompanyMsg can set
			// its stored status by guid.
			sendShareCompanyMsg(newMessage, to);
		}
	}

	/**
	 * Product counterpart of saveShareCompanyMessage, with msg_code "18" and product fields taken
	 * from the bundle.
	 */
	public void saveShareProdMessage(Bundle bundle) {
		if (bundle != null) {
			MsgContent msgContent = new MsgContent();
			msgContent.setProd_name(bundle.getString("prod_name"));
			msgContent.setMsg_imageNailsUrl(bundle.getString("msg_imageNailsUrl"));
			msgContent.setProd_id(bundle.getString("prod_id"));
			msgContent.setEnt_vshopid(bundle.getString("ent_vshopid"));
			msgContent.setProd_type(bundle.getString("prod_type"));

			String time = DateUtil.date2Str(now(), "yyyy-MM-dd HH:mm:ss.SSS");
			HSLoger.debug("服务器北京时间---------" + time);
			IMMessage newMessage = new IMMessage();
			newMessage.setMsgType(1);
			String to = bundle.getString("to");
			newMessage.setFromSubJid(to);
			newMessage.setContent(context.getString(R.string.im_share_message));
			newMessage.setTime(time);
			String guid = System.currentTimeMillis() + "";
			newMessage.setGuid(guid);
			newMessage.setStatus(ImConstants.MESSAGE_STATE_SENDEDING);
			msgContent.setMsg_content(context.getString(R.string.im_share_message));
			msgContent.setMsg_type("2");
			msgContent.setMsg_code("18");
			msgContent.setSub_msg_code("10101");
			msgContent.setMsg_note(bundle.getString("nick_name"));
			msgContent.setMsg_icon(bundle.getString("to_msg_icon"));
			String created = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis());
			newMessage.setCreated(created);
			newMessage.setMsgContent(msgContent);
			newMessage.setMsgParentId(UUID.randomUUID().toString());
			// 存到本地数据库
			MessageManager.getInstance(context).saveIMMessage(newMessage);
			sendShareProdMsg(newMessage, to);
		}
	}

	/**
	 * Sends a company card. Without a logged-in user, or without a network, it sets the stored
	 * status to -1 by guid, shows a toast and returns before the bean is built.
	 */
	private void sendShareCompanyMsg(IMMessage msg, String to) {
		try {
			User user = (User) Utils.getObjectFromPreferences();
			if (user == null) {
				ViewInject.toast(context.getResources().getString(R.string.reloginning));
				MessageManager.getInstance(context).updateStatusByGuId(msg.getGuid(), -1);
				return;
			}
			if (!SystemTool.checkNet(context)) {
				MessageManager.getInstance(context).updateStatusByGuId(msg.getGuid(), -1);
				ViewInject.toast(context.getResources().getString(R.string.netproblem));
				return;
			}
			Hsim_ShareCompanyMsgBean bean = new Hsim_ShareCompanyMsgBean();
			String from = getConsumerCustid(user);
			bean.setGuid(msg.getGuid());
			bean.setFromUrl(from);
			bean.setToUrl(to);
			bean.setFromHead(user.getHeadPic());
			// The nickname is sent as it stands; the masking done in the other send methods is not
			// applied on this path.
			bean.setFromNick(user.getNickName());
			bean.setMsgType("17");
			bean.setEnt_name(msg.getMsgContent().getEnt_name());
			bean.setEnt_logo(msg.getMsgContent().getEnt_logo());
			bean.setEnt_hsnum(msg.getMsgContent().getEnt_hsnum());
			bean.setEnt_vshopid(msg.getMsgContent().getEnt_vshopid());
			msg_contentJson = Utils.buildJson(bean);
			protobufCenterManager.CommonSendMessage(bean, msg_contentJson);
			// A chat view, when there is one, takes the state and JSON update. Otherwise the
			// UpdateMsgStateCallBack, if one was set, receives the message and JSON, and with
			// neither the update is dropped.
			if (chatView != null) {
				chatView.updateMessageState(msg);
				chatView.saveJsonMsgContent(msg_contentJson);
			} else if (updateMsgState != null) {
				updateMsgState.updateMsg(msg, msg_contentJson);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Product-card twin of sendShareCompanyMsg: same checks, the same -1 status on failure and the
	 * same view-or-callback update, with msgType "18" and product fields.
	 */
	private void sendShareProdMsg(IMMessage msg, String to) {
		try {
			User user = (User) Utils.getObjectFromPreferences();
			if (user == null) {
				MessageManager.getInstance(context).updateStatusByGuId(msg.getGuid(), -1);
				ViewInject.toast(context.getResources().getString(R.string.reloginning));
				return;
			}
			if (!SystemTool.checkNet(context)) {
				MessageManager.getInstance(context).updateStatusByGuId(msg.getGuid(), -1);
				ViewInject.toast(context.getResources().getString(R.string.netproblem));
				return;
			}
			Hsim_ShareProdMessageBean bean = new Hsim_ShareProdMessageBean();
			String from = getConsumerCustid(user);
			bean.setGuid(msg.getGuid());
			bean.setFromUrl(from);
			bean.setToUrl(to);
			bean.setFromHead(user.getHeadPic());
			bean.setFromNick(user.getNickName());
			bean.setMsgType("18");
			bean.setProd_name(msg.getMsgContent().getProd_name());
			bean.setMsg_imageNailsUrl(msg.getMsgContent().getMsg_imageNailsUrl());
			bean.setProd_id(msg.getMsgContent().getProd_id());
			bean.setEnt_vshopid(msg.getMsgContent().getEnt_vshopid());
			bean.setProd_type(msg.getMsgContent().getProd_type());
			msg_contentJson = Utils.buildJson(bean);
			protobufCenterManager.CommonSendMessage(bean, msg_contentJson);
			if (chatView != null) {
				chatView.updateMessageState(msg);
				chatView.saveJsonMsgContent(msg_contentJson);
			} else if (updateMsgState != null) {
				updateMsgState.updateMsg(msg, msg_contentJson);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order-card version of sendGoodsMessage (msg_code and msgType "16"). It uses the same
	 * checkState gate, the same show-then-save order and the same session-only routing.
	 */
	public void sendOrderMessage(Bundle bundle) {
		if (bundle != null) {
			User user = (User) Utils.getObjectFromPreferences();
			if (checkState(user)) {
				MsgContent msgContent = new MsgContent();
				msgContent.setOrderId(bundle.getString("orderId"));
				msgContent.setOrderType(bundle.getString("orderType"));
				msgContent.setOrderTime(bundle.getString("orderTime"));
				msgContent.setPrice(bundle.getString("orderPrice"));
				msgContent.setPv(bundle.getString("orderPv"));
				msgContent.setOrderState(bundle.getString("orderState"));

				String time = DateUtil.date2Str(now(), "yyyy-MM-dd HH:mm:ss.SSS");
				HSLoger.debug("服务器北京时间---------" + time);
				IMMessage newMessage = new IMMessage();
				newMessage.setMsgType(1);
				newMessage.setFromSubJid(chatView.getTo());
				newMessage.setContent(context.getString(R.string.im_order_message));
				newMessage.setTime(time);
				String guid = System.currentTimeMillis() + "";
				newMessage.setGuid(guid);
				newMessage.setStatus(ImConstants.MESSAGE_STATE_SENDEDING);
				msgContent.setMsg_content(context.getString(R.string.im_order_message));
				msgContent.setMsg_type("2");
				msgContent.setMsg_code("16");
				msgContent.setSub_msg_code("10101");
				msgContent.setMsg_note(chatView.getNickName());
				msgContent.setMsg_icon(chatView.getToMsgIcon());
				msgContent.setMsg_vshopId(Utils.getObjectFromPreferences(chatView.getResNo()) + "");
				msgContent.setRes_no(chatView.getResNo());
				msgContent.setCompanyCustId(chatView.getCompanyCustId());
				String created = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis());
				newMessage.setCreated(created);
				newMessage.setMsgContent(msgContent);
				newMessage.setMsgParentId(UUID.randomUUID().toString());
				chatView.addMessage(newMessage);
				// 存到本地数据库
				MessageManager.getInstance(context).saveIMMessage(newMessage);

				Hsim_OrderMessageBean bean = new Hsim_OrderMessageBean();
				String from = getConsumerCustid(user);
				bean.setGuid(guid);
				bean.setFromUrl(from);
				bean.setToUrl(chatView.getTo());
				String headPic = user.getHeadPic();
				bean.setFromHead(headPic);
				String name = user.getNickName();
				if (!user.getCardHolder()) {
					if (!StringUtils.isEmpty(name) && name.equals(user.getUserName())) {
						name = ReplaceUtils.replaceString(name, 5);
					}
				}
				bean.setFromNick(name);
				bean.setMsgType("16");
				bean.setOrder_no(msgContent.getOrderId());
				bean.setOrder_type(msgContent.getOrderType());
				bean.setOrder_time(msgContent.getOrderTime());
				bean.setOrder_price(msgContent.getPrice());
				bean.setOrder_pv(msgContent.getPv());
				bean.setOrder_state(msgContent.getOrderState());
				msg_contentJson = Utils.buildJson(bean);
				chatView.saveJsonMsgContent(msg_contentJson);
				// As with goods, a failed send is only logged and updateMessageState still runs on
				// the new record.
				try {
					if (chatView.isOnline()) {
						protobufCenterManager.P2C_chat(chatView.getSessionId(), bean, msg_contentJson);
					} else {
						protobufCenterManager.P2C_LeaveMsg(chatView.getCompanyCustId(), chatView.getSessionId(), bean, msg_contentJson);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				chatView.updateMessageState(newMessage);
			}
		}
	}

	/**
	 * Stops at the first failed condition and shows one toast for it. The order is a logged-in
	 * user, then a non-empty session id from chatView, then network.
	 */
	@Nullable
	private boolean checkState(User user) {
		if (user == null) {
			ViewInject.toast(context.getResources().getString(R.string.reloginning));
			return false;
		}
		if (StringUtils.isEmpty(chatView.getSessionId())) {
			ViewInject.toast(context.getResources().getString(R.string.im_create_chat_failed));
			return false;
		}
		if (!SystemTool.checkNet(context)) {
			ViewInject.toast(context.getResources().getString(R.string.netproblem));
			return false;
		}
		return true;
	}

	/**
	 * Turns a captured photo into an image item that is still uploading, then starts
	 * UploadImageTask with this presenter's uiHandler; sendImageMessage runs later, from the
	 * handler.
	 */
	public void handleTakePhotoData(Intent data) {
		if (data == null) {
			return;
		}
		if (data != null) {
			String takePhotoSavePath = data.getStringExtra("photoPath");
			String thumPath = data.getStringExtra("thumPath");
			IMMessage msg = new IMMessage();
			String time = DateUtil.date2Str(now(), "yyyy-MM-dd HH:mm:ss.SSS");
			msg.setTime(time);
			msg.setDisplayType(ImConstants.DISPLAY_TYPE_IMAGE);// 设定为显示图片
			msg.setMsgType(1);
			msg.setContent(takePhotoSavePath);
			MsgContent msgContent = new MsgContent();
			msgContent.setMsg_code("10");
			msgContent.setMsg_content(takePhotoSavePath);
			msgContent.setMsg_type("2");
			msgContent.setMsg_note(chatView.getNickName());
			msgContent.setSub_msg_code("10101");
			msgContent.setRes_no(chatView.getResNo());
			msgContent.setImg_path(thumPath);
			msgContent.setMsg_icon(chatView.getToMsgIcon());
			msg.setMsgContent(msgContent);
			// Status and load state both start as the image-loading value, so the view can show
			// progress until the handler changes them.
			msg.setStatus(ImConstants.MESSAGE_IMG_STATE_LOADDING);

			msg.setTargetId(chatView.getTo());
			msg.setFromSubJid(chatView.getTo());
			msg.setMsgLoadState(ImConstants.MESSAGE_IMG_STATE_LOADDING);
			msg.setMsgParentId(UUID.randomUUID().toString());
			String guid = "" + System.currentTimeMillis();
			msg.setGuid(guid);
			msg.setSavePath(takePhotoSavePath);
			String created = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis());
			msg.setCreated(created);

			// Unlike the text path, this record is saved first and shown second.
			MessageManager.getInstance(context).saveIMMessage(msg);
			chatView.addMessage(msg);
			List<IMMessage> list = new ArrayList<IMMessage>();
			list.add(msg);
			// The task gets a one-item list and runs on its own raw thread, because doTask runs
			// synchronously.
			final UploadImageTask upTask = new UploadImageTask(uiHandler, list, context, false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					upTask.doTask();
				}
			}).start();
		}
	}

	/**
	 * Builds the sender address from the customer id: card holders get "m_c_" and others "m_nc_".
	 * Example: custId 123 gives "m_c_123" or "m_nc_123". A null user gives null.
	 */
	public static String getConsumerCustid(User user) {
		if (user == null) {
			return null;
		}
		if (user.getCardHolder()) {
			return "m_c_" + user.getCustId();
		} else {
			return "m_nc_" + user.getCustId();
		}
	}

	/**
	 * Decides whether a shop-session reply should add a tip message. It returns true when the
	 * company has no stored tip, when the last one has status 1, when its time is empty, or when
	 * the response send time is more than 900000 ms (15 minutes) past the last tip.
	 */
	public boolean isAddTipMsg(protoBean_P2CCreateRsp rsp) {
		if (rsp != null) {
			try {
				/*
				 * 当前时间比较数据库提示表中该企业最后一条提示信息b的时间,如果当前时间大于最后一条提示信息时间15分钟，就要显示提示信息并记录
				 * 如果没数据，就要显示文本提示并记录
				 */
				IMMessage msg = MessageManager.getInstance(context).getLastTipMsgTimeByFrom(chatView.getResNo());
				// MessageManager looks up the last tip by chatView's resource number, so the
				// result is per company, not per session.
				if (msg == null) {
					return true;

				} else if (1 == msg.getStatus()) {
					// 顾客发的文本消息
					return true;
				} else {
					String lastTipMsgTime = msg.getTime();// 最近一次提示信息时间
					if (StringUtils.isEmpty(lastTipMsgTime)) {
						return true;
					}
					// The stored time is parsed with the same "yyyy-MM-dd HH:mm:ss.SSS" pattern
					// that the save paths write.
					Date date = formats.parse(lastTipMsgTime);
					long tipTime = date.getTime();
					// Example: last tip at 10:00:00.000 and send time at 10:16:00.000 gives 960000
					// > 900000, so the tip is shown; at 10:14 the difference is 840000 and the
					// method falls through to false.
					if (rsp.getSendtime() - tipTime > 900000L) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A null response, a parse error, or a recent tip all end here.
		return false;
	}

	/**
	 * Declared below isAddTipMsg but still set at construction, like any instance field
	 * initialiser, before any method can run.
	 */
	private SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * Same page, page size and recipient as loadHistory, but asks for the image/video set.
	 */
	public List<IMMessage> getHistoryImgAndVoide() {
		return MessageManager.getInstance(context).getMsgList(chatView.getResNo(), MSG_PAGE_NUM, MSG_CNT_PER_PAGE, chatView.getTo(),
				chatView.isShopMsg(), ISIMGANDVOIDE);
	}

	/**
	 * 获取聊天记录
	 */
	public List<IMMessage> loadHistory() {
		// Loads page MSG_PAGE_NUM of text history and sorts it oldest first. Any failure returns
		// whatever list was assigned before the exception, possibly the empty starting list.
		List<IMMessage> historyMsgInfo = new ArrayList<IMMessage>();
		try {
			historyMsgInfo = MessageManager.getInstance(context).getMsgList(chatView.getResNo(), MSG_PAGE_NUM, MSG_CNT_PER_PAGE, chatView.getTo(),
					chatView.isShopMsg(), NOIMGANDVOIDE);
			// The image/video page is fetched only for its size in the debug log; it is not merged
			// into the result.
			List<IMMessage> his = getHistoryImgAndVoide();
			HSLoger.debug("-----------------", his.size() + "");
			if (historyMsgInfo != null && historyMsgInfo.size() > 0) {
				// Makes Collections.sort use the legacy merge sort for the rest of the process.
				// TimSort can throw IllegalArgumentException when compare results don't agree with
				// each other, and this comparator gives -1 whenever the first date is null.
				System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
				// Puts times in ascending order. If a date fails to parse and throws, len stays 0
				// and the pair counts as equal.
				Collections.sort(historyMsgInfo, new Comparator<IMMessage>() {
					@Override
					public int compare(IMMessage lhs, IMMessage rhs) {
						int len = 0;
						try {
							String lhsTime = lhs.getTime();
							String rhsTime = rhs.getTime();
							Date date1 = DateUtil.str2Date(lhsTime);
							Date date2 = DateUtil.str2Date(rhsTime);
							// Example: lhs "2020-01-01 10:00:01.000" and rhs "…10:00:00.000" gives
							// 1, so lhs sorts after rhs.
							if (date1 != null && date1.after(date2)) {
								// 如果 date1 在 date2 之后
								len = 1;
							} else if (date1 != null && date1.equals(date2)) {
								len = 0;
							} else {
								len = -1;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						return len;
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyMsgInfo;
	}

	/**
	 * First search-history window, starting at message id and reading upward by shop resource
	 * number or by peer. The id cursors come from the query order, before sorting.
	 */
	public List<IMMessage> loadSearchHistory(String id) {
		List<IMMessage> historyMsgInfo = new ArrayList<IMMessage>();
		try {
			if (chatView.isShopMsg()) {
				historyMsgInfo = MessageManager.getInstance(context).searchPullUpMessageListByResNo(chatView.getResNo(), id, MSG_CNT_PER_PAGE);
			} else {
				historyMsgInfo = MessageManager.getInstance(context).searchPullUpMessageListByFrom(chatView.getTo(), id, MSG_CNT_PER_PAGE);
			}
			if (historyMsgInfo != null && historyMsgInfo.size() > 0) {
				// The last row becomes endId for the next pull-up and the first row becomes
				// startId for the next pull-down.
				endId = historyMsgInfo.get(historyMsgInfo.size() - 1).getMsgId();
				startId = historyMsgInfo.get(0).getMsgId();
				System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
				Collections.sort(historyMsgInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyMsgInfo;
	}

	/**
	 * Extends the search window up or down from id. Each direction moves only its own cursor, and
	 * an empty result leaves both cursors as they were.
	 */
	public List<IMMessage> loadMoreSearchHistory(boolean up, String id) {
		List<IMMessage> historyMsgInfo = new ArrayList<IMMessage>();
		try {
			if (up) {
				if (chatView.isShopMsg()) {
					historyMsgInfo = MessageManager.getInstance(context).searchPullUpMessageListByResNo(chatView.getResNo(), id, MSG_CNT_PER_PAGE);
				} else {
					historyMsgInfo = MessageManager.getInstance(context).searchPullUpMessageListByFrom(chatView.getTo(), id, MSG_CNT_PER_PAGE);
				}
				if (historyMsgInfo != null && historyMsgInfo.size() > 0) {
					// Pull-up moves endId to the last row returned.
					endId = historyMsgInfo.get(historyMsgInfo.size() - 1).getMsgId();
				}
			} else {
				if (chatView.isShopMsg()) {
					historyMsgInfo = MessageManager.getInstance(context).searchPullDownMessageListByResNo(chatView.getResNo(), id, MSG_CNT_PER_PAGE);
				} else {
					historyMsgInfo = MessageManager.getInstance(context).searchPullDownMessageListByFrom(chatView.getTo(), id, MSG_CNT_PER_PAGE);
				}
				if (historyMsgInfo != null && historyMsgInfo.size() > 0) {
					// Pull-down also takes the last row returned, as the new startId.
					startId = historyMsgInfo.get(historyMsgInfo.size() - 1).getMsgId();
				}
			}
			if (historyMsgInfo != null && historyMsgInfo.size() > 0) {
				System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
				Collections.sort(historyMsgInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyMsgInfo;
	}

	/**
	 * Turns a recorded video into an item that is still uploading and makes a thumbnail with
	 * PhotoHandler. The path work and upload then go to compressThread.
	 */
	public void handleVideoData(Intent data) {
		if (data != null) {
			String savePath = data.getStringExtra("savePath");
			int video_width = data.getIntExtra("video_width", 0);
			int video_height = data.getIntExtra("video_height", 0);
			String time = DateUtil.date2Str(now(), "yyyy-MM-dd HH:mm:ss.SSS");
			HSLoger.debug("服务器北京时间---------" + time);
			// The thumbnail path is stored as img_path so that the view can show a preview while
			// uploading.
			final String videoPath = PhotoHandler.createVideoThumbnail(savePath);
			final IMMessage message = new IMMessage();
			message.setTime(time);
			message.setDisplayType(ImConstants.DISPLAY_TYPE_VIDEO);// 设定为显示视频
			message.setMsgType(1);
			message.setContent(savePath);
			MsgContent msgContent = new MsgContent();
			msgContent.setMsg_code("14");
			msgContent.setSub_msg_code("10101");
			msgContent.setMsg_type("2");
			msgContent.setMsg_icon(chatView.getToMsgIcon());
			msgContent.setMsg_content(savePath);
			msgContent.setCompanyCustId(chatView.getCompanyCustId());
			msgContent.setRes_no(chatView.getResNo());
			msgContent.setMsg_note(chatView.getNickName());
			msgContent.setImg_path(videoPath);
			message.setMsgContent(msgContent);
			message.setSavePath(savePath);
			message.setStatus(ImConstants.MESSAGE_VIDEO_STATE_LOADDING);
			message.setTargetId(chatView.getTo());
			message.setFromSubJid(chatView.getTo());
			message.setMsgLoadState(ImConstants.MESSAGE_VIDEO_STATE_LOADDING);
			String guid = "" + System.currentTimeMillis();
			message.setGuid(guid);
			message.setMsgParentId(UUID.randomUUID().toString());
			String created = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis());
			message.setCreated(created);
			MessageManager.getInstance(context).saveIMMessage(message);
			chatView.addMessage(message);
			// The save and addMessage calls come first, so the background thread updates a record
			// that already exists.
			compressThread(message, video_width, video_height);
		}
	}

	/**
	 * Runs the file step on one background thread, which then starts UploadVideoTask on another.
	 * The width and height are passed in.
	 */
	private void compressThread(final IMMessage message, final int video_width, final int video_height) {
		new Thread() {
			@Override
			public void run() {
				compressSize();
			}

			private void compressSize() {
				// 确保视频文件存在后再更新路径并上传
				File file = new File(message.getContent());
				// A missing file is created empty so that getAbsolutePath and the upload have a
				// real path; the upload may then send zero bytes.
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					// The absolute path is written in three places, then saved with
					// updateSavePath, so that view, database and upload all use the same path.
					message.setContent(file.getAbsolutePath());
					message.getMsgContent().setMsg_content(file.getAbsolutePath());
					message.setSavePath(file.getAbsolutePath());
					MessageManager.getInstance(context).updateSavePath(message);
					chatView.updateMessage(message);
					// Like the photo path, the task gets uiHandler; the video cases in initHandler
					// then call sendVideoMessage or onUploadMsgFaild.
					final UploadVideoTask upTask = new UploadVideoTask(uiHandler, message, context);
					new Thread(new Runnable() {
						@Override
						public void run() {
							upTask.doTask();
						}
					}).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 获取文件名
	 */
	public String getFileName(String pathandname) {
		// Takes the text between the last '/' and the last '.'. Example: "/sdcard/v/clip.mp4"
		// gives "clip". With no slash or no dot it returns null.
		int start = pathandname.lastIndexOf("/");
		int end = pathandname.lastIndexOf(".");
		if (start != -1 && end != -1) {
			return pathandname.substring(start + 1, end);
		} else {
			return null;
		}
	}

	/**
	 * Asks the server for a shop session between the logged-in consumer and chatView's company,
	 * using the id from getConsumerCustid. A null user throws and is only logged, so no request is
	 * sent.
	 */
	public void createSessionForward() {

		Hsim_SessionCreateBean createBean;
		try {
			createBean = new Hsim_SessionCreateBean();
			createBean.setCompany_name(chatView.getNickName());
			createBean.setCompany_logo(chatView.getToMsgIcon());
			createBean.setCompany_entid(chatView.getCompanyCustId());
			User user = (User) Utils.getObjectFromPreferences();
			String from = getConsumerCustid(user);
			createBean.setConsumer_name(user.getNickName());
			createBean.setConsumer_head(user.getHeadPic());
			createBean.setConsumer_id(from);
			// The first argument is the global proto user id from ApplicationHelper, not the
			// custom consumer id placed in the bean.
			protobufCenterManager.P2C_SessionCreate(ApplicationHelper.proto_userid, chatView.getCompanyCustId(), createBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fallback target for the share-sending paths when no chatView is attached; until it is set,
	 * those updates are dropped.
	 */
	private UpdateMsgStateCallBack updateMsgState;

	public void setUpdateMsgStateCallBack(UpdateMsgStateCallBack callBack) {
		this.updateMsgState = callBack;
	}

	/**
	 * Adds a shop-side text to the view and the database only; nothing is sent to the server and
	 * no status is set.
	 */
	public void insertShopMsg(String content) {
		if (StringUtils.isEmpty(content)) {
			return;
		}
		String time = DateUtil.date2Str(now(), "yyyy-MM-dd HH:mm:ss.SSS");
		IMMessage newMessage = new IMMessage();
		// msgType 0 here, where every send path uses 1.
		newMessage.setMsgType(0);
		newMessage.setFromSubJid(chatView.getTo());
		newMessage.setContent(content);
		newMessage.setTime(time);
		HSLoger.debug("time===   保存时间" + time);
		// 组装成json
		MsgContent msgContent = new MsgContent();
		msgContent.setMsg_content(content);
		msgContent.setMsg_type("2");
		msgContent.setMsg_code("00");
		msgContent.setSub_msg_code("10101");
		msgContent.setMsg_note(chatView.getNickName());
		msgContent.setMsg_icon(chatView.getToMsgIcon());
		msgContent.setRes_no(chatView.getResNo());
		msgContent.setCompanyCustId(chatView.getCompanyCustId());
		String guid = "" + System.currentTimeMillis();
		newMessage.setGuid(guid);
		newMessage.setMsgContent(msgContent);
		newMessage.setMsgParentId(UUID.randomUUID().toString());
		String created = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis());
		newMessage.setCreated(created);

		// Same show-then-save order as saveTextMsg, with no network step after it.
		chatView.addMessage(newMessage);
		// 对话view更新成功后加
		MessageManager.getInstance(context).saveIMMessage(newMessage);
	}

	/**
	 * Implemented by screens that use the share paths without a chat view; it receives the sent
	 * message and the JSON that was built for it.
	 */
	public interface UpdateMsgStateCallBack {
		public void updateMsg(IMMessage msg, String msgContentJson);
	}

}
