package com.gy.amobile.person.refactor.im.util;

import android.content.ContentValues;
import android.content.Context;

import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.db.DBManager;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.model.Notice;
import com.gy.amobile.person.refactor.im.tool.SQLiteTemplate;
import com.gy.amobile.person.refactor.utils.Utils;

/**
 * The notices of the message home (table im_notice): saved with status 1 (unread) when a message
 * or push arrives, set read (status 0) when its chat or list is opened, deleted with the chat.
 * Like MessageManager, it works on the database of the logged-in user (resNo for a card holder,
 * else custId); clearNoticeManager makes the next getInstance read the user again.
 */
public class NoticeManager {
	private static NoticeManager noticeManager = null;
	private static DBManager manager = null;

	private NoticeManager(Context context) {
		try {
			User user = (User) Utils.getObjectFromPreferences();
			if (user != null) {
				manager = DBManager.getInstance(context, user.getCardHolder() ? user.getResNo() : user.getCustId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static NoticeManager getInstance(Context context) {
		if (noticeManager == null) {
			noticeManager = new NoticeManager(context);
		}
		return noticeManager;
	}

	/** Call when the user changes. */
	public static void clearNoticeManager() {
		noticeManager = null;
	}

	/** Saves a notice; returns its row id, or -1 when it could not be saved. */
	public long saveNotice(Notice notice) {
		try {
			SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
			ContentValues values = new ContentValues();
			values.put("type", notice.getNoticeType());
			values.put("title", notice.getTitle());
			values.put("content", notice.getContent());
			values.put("notice_from", notice.getFrom());
			values.put("notice_to", notice.getTo());
			values.put("notice_time", notice.getNoticeTime());
			values.put("msg_type", notice.getType());
			values.put("session_id", notice.getSessionId());
			values.put("status", notice.getStatus());
			MsgContent msgContent = notice.getMsgContent();
			if (msgContent != null) {
				values.put("msg_from", msgContent.getFrom());
				values.put("msg_to", msgContent.getTo());
				values.put("msg_time", notice.getNoticeTime());
				values.put("msg_code", msgContent.getMsg_code());
				values.put("msg_icon", msgContent.getMsg_icon());
				values.put("msg_id", msgContent.getMsg_id());
				values.put("msg_note", msgContent.getMsg_note());
				values.put("msg_subject", msgContent.getMsg_subject());
				values.put("msg_vshopId", msgContent.getMsg_vshopId());
				values.put("sub_msg_code", msgContent.getSub_msg_code());
				values.put("res_no", msgContent.getRes_no());
				values.put("message_type", msgContent.getMsg_type());
				values.put("img_path", msgContent.getImg_path());
				values.put("msg_repast_type", msgContent.getMsg_repast_type());
				values.put("msg_sale_network", msgContent.getMsg_sale_network());
			}
			return st.insert("im_notice", values);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	private int updateStatusWhere(String where, String[] args, int status) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues values = new ContentValues();
		values.put("status", status);
		return st.update("im_notice", values, where, args);
	}

	/** Sets the status of one notice. */
	public void updateStatus(String id, int status) {
		updateStatusWhere("_id = ?", new String[]{"" + id}, status);
	}

	/** Sets the status of all notices from one sender. */
	public void updateStatusByFrom(String from, int status) {
		updateStatusWhere("notice_from = ?", new String[]{"" + from}, status);
	}

	/** Sets the status of all notices of one shop (by its resNo). */
	public void updateStatusByResNo(String resNo, int status) {
		updateStatusWhere("res_no = ?", new String[]{"" + resNo}, status);
	}

	/** Sets the status of all friend-request notices (code 4000). */
	public void updateStatusByFriendState(int status) {
		updateStatusWhere("msg_code = ?", new String[]{"4000"}, status);
	}

	/** Deletes all notices from one sender; returns how many. */
	public int delNoticeHisWithSb(String from) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.deleteByCondition("im_notice", "notice_from = ?", new String[]{"" + from});
	}

	/** Deletes all notices of one message code (e.g. "2000" orders); returns how many. */
	public int delNoticeHisWithMsgCode(String msgCode) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.deleteByCondition("im_notice", "msg_code = ?", new String[]{"" + msgCode});
	}
}
