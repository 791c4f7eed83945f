/*
 * Turns one incoming session notice (create, close, transfer or status change) into a stored chat
 * message and a stored notice, then tells the UI about it. Each branch reads the send time, sender
 * id, company details and greeting text from its own bean into a shared MsgContent, and leaves
 * `from` and `datetime` set. The shared tail then fills in a missing company name or logo from
 * preferences keyed by the 11-character res_no, or saves them there. It saves the IMMessage
 * through MessageManager and the Notice through NoticeManager, broadcasts both when the notice
 * saved, and always posts a count event of 1.
 */
package com.gy.amobile.person.refactor.im.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyderel.hsim.entity.Hsim_SessionCloseBean;
import com.cyderel.hsim.entity.Hsim_SessionCreateBean;
import com.cyderel.hsim.entity.Hsim_SessionTranBean;
import com.cyderel.hsim.socket.entity.protoBean_P2CCloseRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CCreateRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CStatusChangeRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CTranReceRsp;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.model.ImConstants;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.model.Notice;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;

import de.greenrobot.event.EventBus;

public class TipMessageUtil {

	private Context mContext;
	/**
	 * Lazily created singleton with no locking. The Context given on the first call is kept for
	 * the life of the process, and later calls ignore their argument.
	 */
	private static TipMessageUtil util = null;

	public static TipMessageUtil getInstance(Context context) {
		if (util == null) {
			util = new TipMessageUtil(context);
		}
		return util;
	}

	/**
	 * Public, so callers can also build their own instance and bypass the shared one.
	 */
	public TipMessageUtil(Context mContext) {
		this.mContext = mContext;
	}

	// isonline:是否在线，创建消息时只有在线才显示客服服务语
	public void saveTipMessage(Object obj, String code, Boolean isonline) {
		IMMessage immessage = new IMMessage();
		IMMessage immessage_temp = new IMMessage();
		String from = "";
		String datetime = "";
		MsgContent msgContent = null;
		if (obj instanceof protoBean_P2CCreateRsp) {
			protoBean_P2CCreateRsp bean = (protoBean_P2CCreateRsp) obj;

			datetime = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", bean.getSendtime());
			HSLoger.debug("", "时间："+datetime);
			immessage.setTime(datetime);

			Hsim_SessionCreateBean createbean = JsonUtils.parseToCreateBean(bean.getContent());
			msgContent = new MsgContent();
			// 获取会话信息
			String company_id = createbean.getCompany_entid();
			// The first 11 characters of the company entid are used as res_no, the key for the
			// cached company name and logo further down.
			String res_no = createbean.getCompany_entid().substring(0, 11);
			msgContent.setFrom(bean.getP2CSession().getKefuid());
			msgContent.setMsg_note(createbean.getCompany_name());
			msgContent.setMsg_icon(createbean.getCompany_logo());
			msgContent.setMsg_code(code);
			msgContent.setMsg_type("2");
			msgContent.setCompanyCustId(company_id);
			// Code "70" with the user online swaps the server welcome word for a local "customer
			// service NNNN at your service" line and marks the message status 1; offline keeps the
			// server text with status 0; every other code keeps the server text and leaves the
			// status unset.
			if ("70".equals(code)) {
				if (isonline) {
					String kefuno = "0000";
					if (!TextUtils.isEmpty(bean.getP2CSession().getKefuid())) {
						// The agent number is the 4 characters at indexes 15 to 18 of the kefu id;
						// an empty id keeps "0000".
						kefuno = bean.getP2CSession().getKefuid().substring(15, 19);
					}
					String welcomeword = mContext.getString(R.string.customer_service) + kefuno
							+ mContext.getString(R.string.service_for_you);
					msgContent.setMsg_content(welcomeword);

					immessage_temp.setStatus(1);
				} else {
					immessage_temp.setStatus(0);
					msgContent.setMsg_content(bean.getWelcomeword());
				}
			} else {
				msgContent.setMsg_content(bean.getWelcomeword());
			}
			msgContent.setRes_no(res_no);
			from = bean.getP2CSession().getKefuid();

			HSLoger.debug("hsim", "您有新的创建消息----------:" + from);
		} else if (obj instanceof protoBean_P2CCloseRsp) {
			protoBean_P2CCloseRsp bean = (protoBean_P2CCloseRsp) obj;
			datetime = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", bean.getSendtime());
			HSLoger.debug("", "时间："+datetime);
			immessage.setTime(datetime);
			Hsim_SessionCloseBean closebean = JsonUtils.parseToCloseBean(bean.getConetnt());
			msgContent = new MsgContent();
			String res_no = null;
			String companyid = closebean.getCompany_entid();
			// When the entid is present, its first 11 characters become res_no. Otherwise the
			// third "_"-separated part of the kefu id is used, but only if there are exactly three
			// parts and that part is longer than 11 characters; in any other case res_no stays
			// null. For example, "a_b_1234567890123" gives "12345678901".
			if (!StringUtils.isEmpty(companyid)) {
				res_no = companyid.substring(0, 11);
			} else {
				// 企业编号为空时从客服id中截取
				String kefuid = closebean.getKefu_id();
				String[] id = kefuid.split("_");
				if (id.length == 3) {
					String number = id[2];
					if (number.length() > 11) {
						res_no = number.substring(0, 11);
					}
				}
			}
			msgContent.setFrom(closebean.getKefu_id());
			msgContent.setMsg_note(closebean.getCompany_name());
			msgContent.setMsg_icon(closebean.getCompany_logo());
			msgContent.setMsg_code(code);
			msgContent.setMsg_type("2");
			msgContent.setCompanyCustId(companyid);
			msgContent.setMsg_content(bean.getGreeting());
			msgContent.setRes_no(res_no);
			from = closebean.getKefu_id();

			HSLoger.debug("hsim", "您有新的结束消息----------:" + from);

		} else if (obj instanceof protoBean_P2CTranReceRsp) {
			protoBean_P2CTranReceRsp bean = (protoBean_P2CTranReceRsp) obj;
			datetime = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", bean.getSendtime());
			HSLoger.debug("", "时间："+datetime);
			immessage.setTime(datetime);
			String kefuno = "";
			// With no new kefu id, or one shorter than 19 characters, kefuno stays empty and the
			// greeting gets nothing appended.
			if (!TextUtils.isEmpty(bean.getEntity().getNewkefuid()) && bean.getEntity().getNewkefuid().length() >= 19) {
				kefuno = bean.getEntity().getNewkefuid().substring(15, 19);
			}

			Hsim_SessionTranBean tranbean = JsonUtils.parseToTranBean(bean.getEntity().getContent());
			msgContent = new MsgContent();
			String company_id = bean.getEntity().getNewkefuid();
			String ressNo = "";
			String companyId = "";
			// The id must split into exactly three "_" parts, with the third at least 11
			// characters long; that whole part becomes the company id and its first 11 characters
			// the res_no. For any other id both stay empty.
			if (!StringUtils.isEmpty(company_id) && company_id.split("_").length == 3
					&& company_id.split("_")[2].length() >= 11) {
				companyId = company_id.split("_")[2];
				ressNo = companyId.substring(0, 11);
			}
			msgContent.setFrom(bean.getEntity().getNewkefuid());
			msgContent.setMsg_note(tranbean.getCompany_name());
			msgContent.setMsg_icon(tranbean.getCompany_logo());
			msgContent.setMsg_code(code);
			msgContent.setMsg_type("2");
			msgContent.setCompanyCustId(companyId);
			// Appends the 4-character agent number to the server greeting, which is an empty
			// string when the new kefu id is too short.
			msgContent.setMsg_content(bean.getGreeting() + kefuno);
			msgContent.setRes_no(ressNo);
			from = bean.getEntity().getNewkefuid();
			HSLoger.debug("hsim", "您有新的转移消息----------:" + from);
		} else if (obj instanceof protoBean_P2CStatusChangeRsp) {
			protoBean_P2CStatusChangeRsp bean = (protoBean_P2CStatusChangeRsp) obj;
			datetime = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", bean.getSendtime());
			HSLoger.debug("", "时间："+datetime);
			immessage.setTime(datetime);
			msgContent = new MsgContent();
			msgContent.setFrom(bean.getKefuid());
			String kefuno = "0000";
			String ressNo = "";
			String companyId = "";
			// Same three-part rule as the transfer branch, applied to the kefu id of the status
			// change.
			if (!StringUtils.isEmpty(bean.getKefuid()) && bean.getKefuid().split("_").length == 3
					&& bean.getKefuid().split("_")[2].length() >= 11) {
				companyId = bean.getKefuid().split("_")[2];
				ressNo = companyId.substring(0, 11);
			}

			// Takes the same indexes 15 to 18 as the create branch; a kefu id shorter than 19
			// characters keeps "0000".
			if (!TextUtils.isEmpty(bean.getKefuid()) && bean.getKefuid().length() >= 19) {
				kefuno = bean.getKefuid().substring(15, 19);
			}
			msgContent.setMsg_code(code);
			msgContent.setMsg_type("2");
			String msg = mContext.getString(R.string.customer_service) + kefuno
					+ mContext.getString(R.string.service_for_you);
			msgContent.setMsg_content(msg);
			msgContent.setCompanyCustId(companyId);

			msgContent.setMsg_content(msg);
			msgContent.setRes_no(ressNo);
			from = bean.getKefuid();
		} else {
			// Any other object type returns here, so nothing is saved, broadcast or counted.
			return;
		}
		// Without a res_no there is no cache key, so name and logo stay as the bean gave them.
		// With one, an empty name or logo is read back from the preferences stored under res_no,
		// and a non-empty one overwrites that entry. This is how a close notice without company
		// details can still show the name cached from an earlier create.
		if (!StringUtils.isEmpty(msgContent.getRes_no())) {
			if (StringUtils.isEmpty(msgContent.getMsg_note())) {
				String companyName = PreferenceHelper.readString(mContext, msgContent.getRes_no(), "companyName");
				msgContent.setMsg_note(companyName);
			} else {
				PreferenceHelper.write(mContext, msgContent.getRes_no(), "companyName", msgContent.getMsg_note());
			}
			if (StringUtils.isEmpty(msgContent.getMsg_icon())) {
				String companyLogo = PreferenceHelper.readString(mContext, msgContent.getRes_no(), "companyLogo");
				msgContent.setMsg_icon(companyLogo);
			} else {
				PreferenceHelper.write(mContext, msgContent.getRes_no(), "companyLogo", msgContent.getMsg_icon());
			}
		}
		NoticeManager nm = NoticeManager.getInstance(mContext);
		Notice n = new Notice();
		n.setTitle(mContext.getString(R.string.im_session_information));
		n.setNoticeType(3);
		n.setMsgContent(msgContent);
		n.setContent(msgContent.getMsg_content());
		n.setFrom(from);
		// 消息未读
		n.setStatus(1);
		// Uses the server send time. `datetime` is only reassigned to the local time after this
		// point.
		n.setNoticeTime(datetime);
		n.setType("2");

		// 私信
		immessage_temp.setMsgType(0);
		// 用户的jid
		immessage_temp.setFromSubJid(from);
		immessage_temp.setMsgContent(msgContent);
		immessage_temp.setContent(msgContent.getMsg_content());
		immessage_temp.setTime(datetime);
		// 生成唯一标识ID
		immessage_temp.setMsgParentId(System.currentTimeMillis() + "");
		immessage_temp.setGuid(System.currentTimeMillis() + "");
		// 消息未读
		immessage_temp.setReadStatus(ImConstants.MESSAGE_UNREAD);
		// 保存当前时间
		datetime = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis());
		immessage_temp.setCreated(datetime);
		immessage.setCreated(datetime);
		// Any pinned state already stored for this sender is copied onto both the message and the
		// notice; "-1" or an empty value both end up as "-1", meaning not pinned.
		String topType = MessageManager.getInstance(mContext).getTopType(n.getFrom());
		if (!"-1".equals(topType) && !StringUtils.isEmpty(topType)) {
			immessage_temp.setTopType(topType);
			n.setTopType(topType);
		} else {
			immessage_temp.setTopType("-1");
			n.setTopType("-1");
		}
		// The message is saved even if the notice save below fails.
		MessageManager.getInstance(mContext).saveIMMessage(immessage_temp);
		long id = nm.saveNotice(n);
		// saveNotice returns -1 on failure. Only a saved notice gets its row id and is broadcast
		// on "roster.newmessage" with the message and notice as extras.
		if (id != -1) {
			// 发送提示显示消息广播到ui显示
			Intent intent = new Intent("roster.newmessage");
			intent.putExtra("immessage.key", immessage_temp);
			n.setId(String.valueOf(id));
			intent.putExtra("notice", n);
			mContext.sendBroadcast(intent);
		}
		// Posted whether or not the notice was saved.
		GyEvent.GyMsgCount count = new GyEvent.GyMsgCount(1);
		EventBus.getDefault().post(count);
	}
}
