/*
 * Click handler for a chat's more button that opens a top menu with two entries: clear the chat
 * history, or delete the friend. Each entry closes the menu and asks for confirmation in a second
 * dialog. Only the right button acts; the left one just closes the dialog. Clearing empties the
 * adapter and removes both the chat and the notice history stored for the conversation id to.
 * Deleting sends a delete-friend request for friendId with an "m_" prefix.
 */
package com.gy.amobile.person.refactor.im.presenter;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyderel.hsim.protobufCenterManager;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.im.adapter.MessageAdapter;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.NoticeManager;
import com.gy.amobile.person.refactor.im.widget.ImDialog;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

public class MoreOnClickListener extends OnClickDoubleEvent {

    private FragmentActivity activity;
    private MessageAdapter adapter;
    /**
     * Conversation id whose stored chat and notice history are deleted when clearing.
     */
    private String to;
    /**
     * Account id; the delete request prefixes it with "m_".
     */
    private String friendId;

    public MoreOnClickListener(FragmentActivity activity, MessageAdapter adapter, String to, String friendId) {
        this.activity = activity;
        this.adapter = adapter;
        this.to = to;
        this.friendId = friendId;
    }

    @Override
    public void singleClick(View v) {
        // A new menu is built on every click, and the inner handlers capture it so they can
        // dismiss it before opening the confirmation.
        final ImDialog lDialog = new ImDialog(activity).buildTopTitleDialog();
        lDialog.addTitleMessage(activity.getResources().getString(R.string
                .im_clean_msg), false, true, new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                lDialog.dismiss();
                final HSNewDialog newDiag = new HSNewDialog(activity).buildDialog(true);
                newDiag.setTitle(activity.getResources().getString(R.string.im_clean_chat_msg));
                newDiag.setRightButtonClick(new OnClickDoubleEvent() {
                    @Override
                    public void singleClick(View v) {
                        // The visible list is cleared first, then the stored chat and notice
                        // history for to, and the confirmation closes last.
                        adapter.clearItem();
                        MessageManager.getInstance(activity).delChatHisWithSb(to);
                        NoticeManager.getInstance(activity).delNoticeHisWithSb(to);
                        newDiag.dissmiss();
                    }
                });
                newDiag.setLeftButtonClick(new OnClickDoubleEvent() {
                    @Override
                    public void singleClick(View v) {
                        newDiag.dissmiss();
                    }
                });
                if (newDiag != null) {
                    newDiag.show();
                }
            }
        });
        lDialog.addTitleMessage(activity.getResources().getString(R.string.deletefriend), true, false, new
                OnClickDoubleEvent() {
                    @Override
                    public void singleClick(View v) {
                        lDialog.dismiss();
                        final HSNewDialog newDiag = new HSNewDialog(activity).buildDialog(true);
                        newDiag.setTitle(activity.getResources().getString(R.string
                                .im_del_friend_will_not_in_friend_list));
                        newDiag.setRightButtonClick(new OnClickDoubleEvent() {
                            @Override
                            public void singleClick(View v) {
                                try {
                                    // The request uses the logged-in proto user id. Failures are
                                    // only printed, the dialog closes either way, and the local
                                    // message list is left unchanged here.
                                    protobufCenterManager.delfriend(ApplicationHelper.proto_userid, "m_" + friendId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                newDiag.dissmiss();
                            }
                        });
                        newDiag.setLeftButtonClick(new OnClickDoubleEvent() {
                            @Override
                            public void singleClick(View v) {
                                newDiag.dissmiss();
                            }
                        });
                        if (newDiag != null) {
                            newDiag.show();
                        }
                    }
                });
        lDialog.show();
    }
}
