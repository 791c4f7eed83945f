/*
 * Holds one message with its text, state codes, ids, and its local and remote file places. It
 * orders messages by the time field alone, so sorting a list puts them oldest first. compareTo
 * parses both time strings through DateUtil.str2Date on every call. msgId is a public field with a
 * getter and setter as well, so reads and writes either way touch the same value.
 */
package com.gy.amobile.person.refactor.im.model;

import com.gy.amobile.person.refactor.im.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * A chat message or platform notice as it is shown and stored (table im_msg_his). Messages sort
 * by their time, oldest first.
 */
public class IMMessage implements Serializable, Comparable<IMMessage> {
	private static final long serialVersionUID = 1L;
	/** The row id in im_msg_his. */
	public String msgId;
	private String content; // 消息内容（MsgContent 的 JSON 或本地路径）
	/**
	 * The only field compareTo reads, so it must be set on every message before a list of them is
	 * sorted.
	 */
	private String time; // 显示时间 yyyy-MM-dd HH:mm:ss.SSS
	/**
	 * Not used for ordering; changing it does not move a message in a sort.
	 */
	private String created; // 创建时间
	private String timeZone;
	/**
	 * An int field starts at 0, so a new message counts as received here and as unread in
	 * readStatus until they are set.
	 */
	private int msgType; // 0 收到，1 发出
	private int status; // 发送状态
	private int readStatus; // 0 未读，1 已读
	private int displayType; // 显示类型，如 9 图片、33 视频
	private int msgLoadState; // 上传/下载状态
	private String fromSubJid; // 对方 id
	private String targetId; // 接收方 id
	private String guid; // 发送标识
	private String msgParentId; // 父消息 id
	private String noticeId; // 通知 id
	private String requestId;
	private String sessionId; // 客服会话 id
	private String savePath; // 本地文件路径
	private String url; // 上传后的地址
	private String topType; // 置顶
	private String custId;
	private int type;
	/**
	 * Kept beside content; nothing here parses content into this object or writes it back, so the
	 * two can disagree.
	 */
	private MsgContent msgContent;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	public int getMsgLoadState() {
		return msgLoadState;
	}

	public void setMsgLoadState(int msgLoadState) {
		this.msgLoadState = msgLoadState;
	}

	public String getFromSubJid() {
		return fromSubJid;
	}

	public void setFromSubJid(String fromSubJid) {
		this.fromSubJid = fromSubJid;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getMsgParentId() {
		return msgParentId;
	}

	public void setMsgParentId(String msgParentId) {
		this.msgParentId = msgParentId;
	}

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTopType() {
		return topType;
	}

	public void setTopType(String topType) {
		this.topType = topType;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public MsgContent getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(MsgContent msgContent) {
		this.msgContent = msgContent;
	}

	/** Oldest first; a time that can't be read sorts before the others. */
	@Override
	public int compareTo(IMMessage another) {
		// Both strings are parsed again on each comparison, so sorting n messages parses two
		// strings in each of roughly n log n comparisons.
		Date date1 = DateUtil.str2Date(time);
		Date date2 = DateUtil.str2Date(another.getTime());
		// Trace: if this time can't be parsed and the other can, the result is -1 and this message
		// comes first; if neither can, the result is 0; if only the other can't, the result is 1.
		if (date1 == null || date2 == null) {
			return date1 == null ? (date2 == null ? 0 : -1) : 1;
		}
		// Date.compareTo is negative when date1 is earlier, which gives the ascending order. Equal
		// times give 0, so a stable sort such as Collections.sort keeps those messages in their
		// existing order.
		return date1.compareTo(date2);
	}
}
