/*
 * Keeps a shared in-memory list of notice entries up to date as broadcasts arrive, and hands that
 * list to the message fragment for display. A roster update only asks the fragment to reload its
 * history. A new-message broadcast carries a serialized Notice. Depending on its message type,
 * res_no, msg_code and sub-code, that notice is merged into a matching entry or inserted as a new
 * one; a merge overwrites content, payload and time and increments the entry's count. The list
 * reference comes from the constructor and can be replaced through refresh, so the caller and this
 * receiver edit the same list.
 */
package com.gy.amobile.person.refactor.im.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gy.amobile.person.refactor.im.model.Notice;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.NoticeManager;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.view.ImNewMsgFragment;
import com.gy.mobile.gyaf.StringUtils;

import java.util.LinkedList;

public class ContacterReceiver extends BroadcastReceiver {

    /**
     * Used only as the context for the message and notice manager singletons in the 4104 branch.
     */
    private final Activity mActivity;
    private ImNewMsgFragment fragment;
    /**
     * Only the reference is stored, so entries are added to and edited in the caller's own list,
     * and the fragment is given that whole list after each new message.
     */
    private LinkedList<Notice> inviteNotices;

    public ContacterReceiver(Activity mActivity, ImNewMsgFragment fragment, LinkedList<Notice> inviteNotices) {
        this.mActivity = mActivity;
        this.fragment = fragment;
        this.inviteNotices = inviteNotices;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, such as a missing notice extra or a null field inside it, is printed and
        // swallowed, and the fragment then gets no update for that broadcast.
        try {
            String action = intent.getAction();
            if ("roster.updated".equals(action)) {
                fragment.getHistoryListData();
            } else if ("roster.newmessage".equals(action)) {
                Notice notice = (Notice) intent.getSerializableExtra("notice");
                // Seeds an empty list with the incoming notice. The matching loops below then find
                // this same object and raise its count from 0 to 1 instead of adding it a second
                // time.
                if (inviteNotices.size() <= 0) {
                    inviteNotices.add(notice);
                }
                // The type is consulted only after both msg_type "2" branches fail, so a msg_type
                // "2" notice never reaches the msg_code branches.
                String type = notice.getType();

                // Invitation entries are matched by sender together with sub-code.
                if ("2".equals(notice.getMsgContent().getMsg_type()) && StringUtil.empty(notice.getMsgContent().getRes_no())) {//要约

                    boolean flag = true;

                    // The loop does not stop at the first match, so every entry with the same
                    // sender and sub-code is updated and counted.
                    for (Notice ch : inviteNotices) {
                        if (ch.getFrom().equals(notice.getFrom()) && ch.getMsgContent().getSub_msg_code().equals(notice.getMsgContent().getSub_msg_code())) {
                            ch.setContent(notice.getContent());
                            ch.setMsgContent(notice.getMsgContent());
                            ch.setNoticeTime(notice.getNoticeTime());
                            // A null count is treated as 0, so the first merge gives 1, and an
                            // entry already at 3 goes to 4.
                            Integer x = ch.getNoticeSum() == null ? 0 : ch.getNoticeSum();
                            ch.setNoticeSum(x+1);
                            flag = false;
                        }
                    }
                    if (flag) {
                        Integer x = notice.getNoticeSum() == null ? 0 : notice.getNoticeSum();
                        notice.setNoticeSum(x+1);

                        // Unlike the res_no branch below, a new invitation is appended at the
                        // tail.
                        inviteNotices.add(notice);
                    }


                } else if (!StringUtil.empty(notice.getMsgContent().getRes_no()) && "2".equals(notice.getMsgContent().getMsg_type())) {//通知

                    // Here the incoming notice has a non-empty res_no and is matched to any entry
                    // with the same res_no, whatever its sender; an unmatched notice is put at the
                    // head.
                    boolean flag = true;
                    for (Notice ch : inviteNotices) {
                        // Entries without a res_no are skipped rather than compared.
                        if (ch.getMsgContent().getRes_no() != null && ch.getMsgContent().getRes_no().equals(notice.getMsgContent().getRes_no())) {
                            ch.setContent(notice.getContent());
                            ch.setMsgContent(notice.getMsgContent());
                            ch.setNoticeTime(notice.getNoticeTime());
                            Integer x = ch.getNoticeSum() == null ? 0 : ch.getNoticeSum();
                            ch.setNoticeSum(x+1);
                            flag = false;
                        }
                    }
                    if (flag) {
                        Integer x = notice.getNoticeSum() == null ? 0 : notice.getNoticeSum();
                        notice.setNoticeSum(x+1);

                        inviteNotices.add(0, notice);
                    }


                } else if ("1".equals(type)) {


                    if ("800".equals(notice.getMsgContent().getMsg_code())) {//800黑名单信息
                        // Codes 800, 900, 2000 and 1000 each keep one entry per msg_code, and
                        // sub-code 4101 keeps one entry of its own. A
                        // later notice with the same code overwrites content, payload and time,
                        // and raises the count.
                        boolean flag = true;
                        for (Notice ch : inviteNotices) {
                            if (ch.getMsgContent().getMsg_code().equals(notice.getMsgContent().getMsg_code())) {
                                ch.setContent(notice.getContent());
                                ch.setMsgContent(notice.getMsgContent());
                                ch.setNoticeTime(notice.getNoticeTime());
                                Integer x = ch.getNoticeSum() == null ? 0 : ch.getNoticeSum();
                                ch.setNoticeSum(x+1);
                                flag = false;
                            }
                        }
                        if (flag) {
                            Integer x = notice.getNoticeSum() == null ? 0 : notice.getNoticeSum();
                            notice.setNoticeSum(x+1);

                            inviteNotices.add(0, notice);
                        }
                    } else if ("900".equals(notice.getMsgContent().getMsg_code())) {//900取消关注的好友信息
                        boolean flag = true;

                        for (Notice ch : inviteNotices) {
                            if (ch.getMsgContent().getMsg_code().equals(notice.getMsgContent().getMsg_code())) {
                                ch.setContent(notice.getContent());
                                ch.setMsgContent(notice.getMsgContent());
                                ch.setNoticeTime(notice.getNoticeTime());
                                Integer x = ch.getNoticeSum() == null ? 0 : ch.getNoticeSum();
                                ch.setNoticeSum(x+1);
                                flag = false;
                            }
                        }
                        if (flag) {
                            Integer x = notice.getNoticeSum() == null ? 0 : notice.getNoticeSum();
                            notice.setNoticeSum(x+1);
                            inviteNotices.add(0, notice);
                        }
                    } else if ("2000".equals(notice.getMsgContent().getMsg_code())) {
                        boolean flag = true;
                        for (Notice ch : inviteNotices) {
                            if (ch.getMsgContent().getMsg_code().equals(notice.getMsgContent().getMsg_code())) {
                                ch.setContent(notice.getContent());
                                ch.setMsgContent(notice.getMsgContent());
                                ch.setNoticeTime(notice.getNoticeTime());

                                Integer x = ch.getNoticeSum() == null ? 0 : ch.getNoticeSum();
                                ch.setNoticeSum(x+1);
                                flag = false;
                            }
                        }
                        if (flag) {
                            Integer x = notice.getNoticeSum() == null ? 0 : notice.getNoticeSum();
                            notice.setNoticeSum(x+1);

                            inviteNotices.add(0, notice);
                        }
                    } else if ("4000".equals(notice.getMsgContent().getMsg_code())) {
                        // Within msg_code 4000, only sub-codes 4104, 4101 and 4102 change
                        // anything; any other sub-code leaves the list as it is, apart from the
                        // seeding above.
                        if ("4104".equals(notice.getMsgContent().getSub_msg_code())) {

                            // Deletes the chat and notice history stored for the sender named
                            // inside the payload, not the outer notice's sender.
                            MessageManager.getInstance(mActivity).delChatHisWithSb(notice.getMsgContent().getFrom());
                            NoticeManager.getInstance(mActivity).delNoticeHisWithSb(notice.getMsgContent().getFrom());
                            String from = notice.getMsgContent().getFrom();
                            // The sender id is used only when splitting on underscores gives
                            // exactly three parts; for a value shaped like a_b_c the customer id
                            // is c, and that friend's remark is deleted.
                            if (!StringUtils.isEmpty(from) && from.split("_").length == 3) {
                                String custId = from.split("_")[2];
                                //删除备注
                                MessageManager.getInstance(mActivity).deleteFrinendMarkByCustId(custId);
                            }
                            // Reloads the history and returns before receiveMsg, so the list stays
                            // as it was, including any entry seeded above.
                            fragment.getHistoryListData();
                            return;
                        } else if ("4101".equals(notice.getMsgContent().getSub_msg_code())) {//资源信息
                            boolean flag = true;

                            for (Notice ch : inviteNotices) {
                                // Matches only entries whose own sub-code is 4101, which keeps
                                // this entry apart from other 4000 entries.
                                if (ch.getMsgContent().getMsg_code().equals(notice.getMsgContent().getMsg_code()) && "4101".equals(ch.getMsgContent().getSub_msg_code())) {
                                    ch.setContent(notice.getContent());
                                    ch.setMsgContent(notice.getMsgContent());
                                    ch.setNoticeTime(notice.getNoticeTime());

                                    Integer x = ch.getNoticeSum() == null ? 0 : ch.getNoticeSum();
                                    ch.setNoticeSum(x+1);
                                    flag = false;
                                }
                            }
                            if (flag) {
                                Integer x = notice.getNoticeSum() == null ? 0 : notice.getNoticeSum();
                                notice.setNoticeSum(x+1);

                                inviteNotices.add(0, notice);
                            }
                        } else if ("4102".equals(notice.getMsgContent().getSub_msg_code())) {//订单信息
                            // Order notices are never merged with others: each one gets its own
                            // entry with its count incremented once.
                            Integer x = notice.getNoticeSum() == null ? 0 : notice.getNoticeSum();
                            notice.setNoticeSum(x+1);

                            // The reference check stops a second insert when this notice was just
                            // seeded into an empty list.
                            if (inviteNotices.getFirst() != notice) {
                                inviteNotices.add(0, notice);
                            }
                        }
                    } else if ("2900".equals(notice.getMsgContent().getMsg_code())) {
                        // 2900 is not added to the list
                    } else if ("1000".equals(notice.getMsgContent().getMsg_code())) {//点对点的聊天信息
                        boolean flag = true;

                        for (Notice ch : inviteNotices) {
                            if (ch.getMsgContent().getMsg_code().equals(notice.getMsgContent().getMsg_code())) {
                                ch.setContent(notice.getContent());
                                ch.setMsgContent(notice.getMsgContent());
                                ch.setNoticeTime(notice.getNoticeTime());
                                Integer x = ch.getNoticeSum() == null ? 0 : ch.getNoticeSum();
                                ch.setNoticeSum(x+1);
                                flag = false;
                            }
                        }
                        if (flag) {
                            Integer x = notice.getNoticeSum() == null ? 0 : notice.getNoticeSum();
                            notice.setNoticeSum(x+1);
                            inviteNotices.add(0, notice);
                        }
                    }
                }
                // Runs for every new-message broadcast except the 4104 case, even when the list
                // did not change.
                fragment.receiveMsg(inviteNotices);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Later broadcasts edit the new list; the previous one is no longer touched.
     */
    public void refresh(LinkedList<Notice> inviteNotices) {
        this.inviteNotices = inviteNotices;
    }
}
