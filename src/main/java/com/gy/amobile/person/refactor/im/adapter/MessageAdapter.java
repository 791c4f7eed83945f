/*
 * Drives a chat ListView from one mixed list that holds IMMessage entries, TimeTileMessage date
 * headings and a history-divider string. The addItem methods insert messages and place a heading
 * before a message whenever DateUtil.needDisplayTime asks for one after the previous message;
 * timeTitleList records heading texts already placed. getView picks a layout from the message
 * direction and message code, caches its widgets in a holder tagged on the row, and hands binding
 * to one handle method per type. Each message's status value decides whether the progress
 * animation and failure icon show, and tapping the failure icon resends or re-uploads. Received
 * audio and video are downloaded on background threads into folders under external storage, and
 * the update methods find entries by guid, msgId or parent id to change their state and redraw.
 */
package com.gy.amobile.person.refactor.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.task.UploadAudioTask;
import com.gy.amobile.person.lib.task.UploadImageTask;
import com.gy.amobile.person.lib.task.UploadVideoTask;
import com.gy.amobile.person.refactor.hsec.model.GoodsDetailBean;
import com.gy.amobile.person.refactor.hsec.presenter.SbDetailPresenter;
import com.gy.amobile.person.refactor.hsec.view.SBGoodDetailFragment;
import com.gy.amobile.person.refactor.hsec.view.SBServerGoodDetailFragment;
import com.gy.amobile.person.refactor.hsec.view.ShopMainFragment;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.model.ImConstants;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.model.TimeTileMessage;
import com.gy.amobile.person.refactor.im.presenter.ImChatMsgPresenter;
import com.gy.amobile.person.refactor.im.tool.Emoparser;
import com.gy.amobile.person.refactor.im.tool.ImAnalysisMsg;
import com.gy.amobile.person.refactor.im.util.CommonUtil;
import com.gy.amobile.person.refactor.im.util.DateUtil;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.PhotoHandler;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.view.ImFriendInfoFragment;
import com.gy.amobile.person.refactor.im.view.ImNetInfoFragment;
import com.gy.amobile.person.refactor.im.view.ImSelectContactsFragment;
import com.gy.amobile.person.refactor.im.view.MsgImgVideoActivity;
import com.gy.amobile.person.refactor.im.widget.BtnImageListener;
import com.gy.amobile.person.refactor.im.widget.MessageOperatePopup;
import com.gy.amobile.person.refactor.im.widget.OperateItemClickListener;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.common.Callback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a single list. Positions in messageList are the adapter positions, and showMenu
 * hands the same list object to OperateItemClickListener, so popup actions work on the rows this
 * adapter shows. Neither addItem method calls notifyDataSetChanged, so callers must refresh the
 * view after adding.
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * May be null. The constructor then leaves inflater unset and getView cannot inflate new rows.
     * Otherwise it supplies resources, image loading, fragment replacement and activity starts.
     */
    private FragmentActivity context;
    /**
     * Holds IMMessage entries, TimeTileMessage headings and possibly the string
     * ImConstants.HISTORY_DIVIDER_TAG. getItemViewType tells them apart with instanceof. Any other
     * object is cast to IMMessage, and a failed cast makes its row type invalid.
     */
    private ArrayList<Object> messageList = new ArrayList<Object>();
    /**
     * Date.toString texts of the headings already inserted, used only to keep out a second heading
     * with the same text. The batch addItem clears it first, the single addItem never clears it,
     * and clearItem leaves it as it is.
     */
    private ArrayList<String> timeTitleList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Target folders for downloaded video and audio files. Both sit under the external storage
     * root, and the constructor creates them when absent.
     */
    private String videoTempPath;
    private String audioTempPath;

    /**
     * Decides what tapping the other party's portrait opens: the shop page for shopId when true,
     * and a friend info page otherwise.
     */
    private boolean isShop;
    private SimpleDateFormat format;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateTimeFormat;
    /**
     * Supplies uiHandler, which receives resend requests and the upload tasks' reports, and
     * getHistoryImgAndVoide, the media list handed to the image and video viewer.
     */
    private ImChatMsgPresenter chatMsgPresenter;

    public MessageAdapter(FragmentActivity cxt, ImChatMsgPresenter chatMsgPresenter, boolean isShop) {
        this.context = cxt;
        this.isShop = isShop;
        this.chatMsgPresenter = chatMsgPresenter;
        // Without a context no inflater exists. getView's catch then supplies a plain View for
        // most rows it would have had to inflate.
        if (context != null) {
            inflater = context.getLayoutInflater();
        }
        // Both paths are built from the external storage root and end in hsim/thumPath for videos
        // and hsim/audio for audio.
        videoTempPath =
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "hsim" + File.separator + "thumPath";
        audioTempPath =
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "hsim" + File.separator + "audio";
        // The folders are made up front so downFile can write straight into them without creating
        // parent folders.
        if (!new File(audioTempPath).exists()) {
            new File(audioTempPath).mkdirs();
        }
        if (!new File(videoTempPath).exists()) {
            new File(videoTempPath).mkdirs();
        }
        // format parses message times; timeFormat and dateTimeFormat only render titles.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeFormat = new SimpleDateFormat("HH:mm");
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public int getCount() {
        return messageList == null ? 0 : messageList.size();
    }

    @Override
    public Object getItem(int position) {
        // A negative position or one past the end yields null instead of an
        // IndexOutOfBoundsException.
        return position < getCount() && position >= 0 ? messageList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes whenever headings or older messages are
        // inserted in front of it.
        return position;
    }

    /**
     * Removes messages, headings and the divider alike, then redraws.
     */
    public void clearItem() {
        messageList.clear();
        notifyDataSetChanged();
    }

    /**
     * Inserts a batch at the front (older history, isFromStart true) or at the end. It then adds
     * headings among the new entries and prunes out-of-order headings across the whole list.
     * Message times must match format's yyyy-MM-dd HH:mm:ss pattern; a ParseException stops the
     * heading work for the rest of the batch.
     */
    public void addItem(boolean isFromStart, List<IMMessage> list) {
        try {
            // A null or empty list returns at once and leaves timeTitleList untouched.
            if (list != null && list.size() != 0) {
                // Because the list is cleared here, duplicate headings are only prevented within
                // this batch. Headings left from earlier calls are no longer recorded.
                timeTitleList.clear();
                // The batch keeps its given order at index 0 or at the end. The walk below treats
                // the entry before each message as the earlier one, so the batch must run oldest
                // to newest.
                messageList.addAll(isFromStart ? 0 : messageList.size(), list);
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    IMMessage info = list.get(i);
                }
                // The walk covers only the newly inserted messages: positions count-1 down to 0
                // when isFromStart is true, and the last count positions on an append.
                int start = isFromStart ? 0 : messageList.size() - count;
                // Walking from the last new entry backwards keeps the unvisited indexes valid. A
                // heading inserted at index only shifts entries at or after index, and those are
                // already done. Example: prepending [A, B] to [C] gives [A, B, C]. B is checked
                // first, against A; if it needs a heading the list becomes [A, T, B, C]. A, still
                // at 0, is then checked with no previous message.
                int index = start + count - 1;
                while (index >= start) {
                    Object obj = messageList.get(index);
                    IMMessage preInfo = null;
                    if (obj instanceof IMMessage) {
                        // Searches the whole list behind index, not only the new batch, and skips
                        // headings. On an append, the first new message is therefore compared with
                        // the last older message.
                        for (int i = index - 1; i >= 0; i--) {
                            if (messageList.get(i) instanceof IMMessage) {
                                preInfo = (IMMessage) messageList.get(i);
                                break;
                            }
                        }

                        IMMessage info = (IMMessage) obj;
                        // This batch path compares getTime strings, with null standing for no
                        // earlier message. The single addItem compares getCreated values instead.
                        if (DateUtil.needDisplayTime(
                                preInfo == null ? null : preInfo
                                        .getTime(), info.getTime())) {
                            TimeTileMessage timeTile = new TimeTileMessage();
                            // A time that format cannot parse throws here. The outer catch then
                            // ends the walk, so the batch stays inserted but the headings for its
                            // remaining messages are never added.
                            timeTile.setTime(format.parse(info.getTime()));
                            // Headings are matched by Date.toString text, which drops
                            // milliseconds. Messages whose times parse to the same second
                            // therefore share one heading within a batch.
                            if ((!(messageList.get(index) instanceof TimeTileMessage)) &&
                                    (!timeTitleList.contains(timeTile.getTime().toString()))) {
                                timeTitleList.add(timeTile.getTime().toString());
                                // Inserting at index places the heading directly before its
                                // message and pushes the message one place on.
                                messageList.add(index, timeTile);
                            }
                        }
                    }
                    index--;
                }
                // Pass over the whole list: timeTmp holds the latest heading time met so far, and
                // a heading whose time is not later is removed. Example: headings at 10:00, 10:05
                // and 10:03, in that order, keep the first two and drop 10:03.
                long timeTmp = 0;
                for (int i = 0; i < messageList.size(); i++) {
                    if (messageList.get(i) instanceof TimeTileMessage) {
                        if (timeTmp < ((TimeTileMessage) messageList.get(i)).getTime().getTime()) {
                            timeTmp = ((TimeTileMessage) messageList.get(i)).getTime().getTime();
                        } else if (timeTmp > 0) {
                            messageList.remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse and cast failures are printed and swallowed. Whatever was inserted before the
            // failure stays in the list.
            e.printStackTrace();
        }
    }

    /**
     * Appends one message unless an equal entry is already listed. A heading goes right before it
     * when DateUtil.needDisplayTime asks for one for the previous message's created value and this
     * one's. Example: with four entries, the append makes count 5 and puts the message at 4; a
     * heading inserted at 4 moves the message to 5.
     */
    public void addItem(IMMessage info) {
        try {
            if (info != null && !messageList.contains(info)) {
                messageList.add(info);
                int count = messageList.size();
                IMMessage preInfo = null;
                for (int i = count - 2; i >= 0; i--) {
                    if (messageList.get(i) instanceof IMMessage) {
                        preInfo = (IMMessage) messageList.get(i);
                        break;
                    }
                }
                // The decision uses getCreated, but the heading's date is parsed from getTime. An
                // unparsable time is printed by the catch and leaves the message added without a
                // heading.
                if (DateUtil.needDisplayTime(
                        preInfo == null ? null : preInfo.getCreated(),
                        info.getCreated())) {
                    TimeTileMessage timeTitle = new TimeTileMessage();
                    timeTitle.setTime(format.parse(info.getTime()));
                    if (timeTitle != null
                            && !timeTitleList.contains(timeTitle.getTime().toString())) {
                        // timeTitleList is never cleared on this path, so its texts pile up across
                        // single adds until the next batch addItem.
                        timeTitleList.add(timeTitle.getTime().toString());
                        messageList.add(count - 1, timeTitle);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Linear search on the public msgId field. It returns the first match, or null when none is
     * found, and updateMessageState relies on it.
     */
    private IMMessage getMsgInfo(String msgId) {
        for (Object obj : messageList) {
            if (obj instanceof IMMessage) {
                IMMessage message = (IMMessage) obj;
                if (message.msgId.equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * Linear search for the first message whose getMsgParentId equals parentId, returning null
     * when none matches. updateMsgState relies on it.
     */
    private IMMessage getMsgInfoByParentId(String parentId) {
        for (Object obj : messageList) {
            if (obj instanceof IMMessage) {
                IMMessage message = (IMMessage) obj;
                if (parentId.equals(message.getMsgParentId())) {
                    return message;
                }
            }
        }
        return null;

    }

    /**
     * getView skips the MessageHolderBase cast for heading, order and goods rows and reads their
     * tags only while binding.
     */
    private static class TimeTitleMessageHodler {
        TextView time_title;
    }

    /**
     * Filled by fillOrderMessageHolder. It has no portrait or status views, so order rows show no
     * send state.
     */
    private static class OrderMessageHolder {
        TextView orderId;
        TextView orderType;
        TextView orderTime;
        TextView orderPrice;
        TextView orderPv;
        TextView orderState;
    }

    /**
     * Extends MessageHolderBase, but fillGoodsMessageHolder sets only the goods fields. Portrait,
     * progress and failure views stay null, and the goods binding never touches them.
     */
    private static class GoodsMessageHolder extends MessageHolderBase {
        ImageView goodsPic;
        TextView goodsName;
        TextView goodsMsg;
        TextView goodsPrice;
        TextView goodsPv;
    }

    /**
     * As with goods rows, the inherited fields stay null. Only tvTip is filled and bound.
     */
    private static class TipMessageHolder extends MessageHolderBase {
        TextView tvTip;
    }

    /**
     * Views shared by every sender and receiver row, filled by fillBaseMessageholder. getView's
     * status block expects messageFailed to be present, and the progress helpers expect
     * loadingProgressBar to carry an AnimationDrawable background.
     */
    private static class MessageHolderBase {
        ImageView portrait;
        View loadingProgressBar;
        ImageView messageFailed;
        TextView name;
    }

    /**
     * message_content receives the emoji-parsed text and the long-press menu.
     */
    private static class TextMessageHolder extends MessageHolderBase {
        TextView message_content;
    }

    /**
     * message_image shows the picture and takes taps and long presses; message_layout anchors the
     * popup.
     */
    private static class ImageMessageHolder extends MessageHolderBase {
        ImageView message_image;
        View message_layout;
    }

    /**
     * audio_antt_view carries the play animation, and message_layout is resized by duration.
     * im_audio_left_rl is repositioned only for own messages.
     */
    private static class AudioMessageHolder extends MessageHolderBase {
        View message_layout;
        View audio_antt_view;
        TextView audio_duration;
        View audio_unread_notify;
        RelativeLayout im_audio_left_rl;
    }

    /**
     * message_video_content shows the thumbnail. video_unread_notify is updated only for received
     * videos.
     */
    private static class VideoMessageHolder extends MessageHolderBase {
        ImageView message_video_content;
        View video_unread_notify;
        View message_layout;
    }

    /**
     * This name field hides MessageHolderBase.name. fillBaseMessageholder sets the inherited one
     * to R.id.name, fillLocationMessageHolder sets this one to R.id.im_location_name, and the
     * location and share handlers write to this one.
     */
    private static class LocationMessageHolder extends MessageHolderBase {
        TextView address;
        View message_layout;
        TextView name;
    }

    /**
     * Reuses the location fields. name shows the company or product name, address a fixed label,
     * and message_layout is the tap target. shareLogo is looked up under R.id.message_image.
     */
    private static class ShareMessageHolder extends LocationMessageHolder {
        ImageView shareLogo;
        TextView shareForward;
        TextView shareCollection;

    }

    /**
     * Deletes the stored records that share the message's parent id through MessageManager, then
     * drops the message from the list and redraws. A message not found in the list by equals
     * changes nothing, and a heading placed before it stays.
     */
    public void removeAudioItem(IMMessage info) {
        if (info != null) {
            if (messageList.contains(info)) {
                MessageManager.getInstance(context)
                        .deleteMsgByParentId(info.getMsgParentId());
                messageList.remove(info);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Finds the message by guid and sets both msgLoadState and status to the same value.
     * Exceptions are swallowed without logging, so a missing message or a failure leaves no trace.
     */
    public void updateItemStateByGuId(String msgid, int state) {
        try {
            IMMessage msgInfo = getMsgInfoByGuId(msgid);
            if (msgInfo != null) {
                msgInfo.setMsgLoadState(state);
                msgInfo.setStatus(state);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * First moves the heading just before the message to the new time, then sets the message's own
     * time. timeTitleList keeps the old heading text, and the view refreshes only when the message
     * is found.
     */
    public void updateItemTimeByGuId(String msgid, String time) {
        try {
            IMMessage msgInfo = getMsgInfoByGuId(msgid);
            updateTimeTileMsg(msgid, time);
            if (msgInfo != null) {
                msgInfo.setTime(time);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Calls msgid.equals, so msgid must not be null; a null msgid throws to the caller. Entries
     * whose guid is null never match.
     */
    public IMMessage getMsgInfoByGuId(String msgid) {
        for (Object obj : messageList) {
            if (obj instanceof IMMessage) {
                IMMessage message = (IMMessage) obj;
                if (msgid.equals(message.getGuid()))
                    return message;
            }
        }
        return null;
    }

    /**
     * Only the entry directly before the first message with this guid changes, and only if it is a
     * heading. A message at position 0, or one without a heading in front, leaves everything as it
     * was. This method does not refresh the view.
     */
    public void updateTimeTileMsg(String msgid, String time) {
        try {
            for (int i = 0; i < messageList.size(); i++) {
                Object obj = messageList.get(i);
                if (obj instanceof IMMessage) {
                    IMMessage msgInfo = (IMMessage) obj;
                    if (msgid.equals(msgInfo.getGuid())) {
                        if ((i - 1) < 0)
                            return;
                        obj = messageList.get(i - 1);
                        if (obj instanceof TimeTileMessage) {
                            TimeTileMessage tileMessage = (TimeTileMessage) obj;
                            tileMessage.setTime(format.parse(time));
                            return;
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the listed message that shares messageInfo's parent id and sets its status, then
     * redraws. For code "14", which getItemViewType maps to video rows, it first copies the
     * thumbnail reference from messageInfo into the listed message's content.
     */
    public void updateMsgState(IMMessage messageInfo, int state) {
        if (messageInfo != null) {
            try {
                String msgId = messageInfo.getMsgParentId();
                IMMessage msgInfo = getMsgInfoByParentId(msgId);
                if (msgInfo != null) {
                    MsgContent content = msgInfo.getMsgContent();
                    if ("14".equals(messageInfo
                            .getMsgContent().getMsg_code())) {
                        content.setMsg_imageNail(messageInfo.getMsgContent()
                                .getMsg_imageNail());
                    }
                    msgInfo.setStatus(state);
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies savePath and img_path from message onto the listed entry with the same guid, without
     * refreshing. Callers must pass a message whose guid is listed; otherwise msgInfo is null and
     * the call throws NullPointerException.
     */
    public void updateMessage(IMMessage message) {
        IMMessage msgInfo = getMsgInfoByGuId(message.getGuid());
        msgInfo.setSavePath(message.getSavePath());
        msgInfo.getMsgContent().setImg_path(
                message.getMsgContent().getImg_path());
    }

    /**
     * Accepts only msgState values 2 to 5 inclusive, and only when a context exists; anything else
     * returns quietly. It finds the entry by msgId and changes msgLoadState, not status, before
     * refreshing. downLoadImage calls it with 4.
     */
    public void updateMessageState(IMMessage messageInfo, int msgState) {
        try {
            if (null == messageInfo
                    || msgState < 2
                    || msgState > 5 || context == null)
                return;

            String msgId = messageInfo.msgId;
            IMMessage msgInfo = getMsgInfo(msgId);
            if (msgInfo != null) {
                msgInfo.setMsgLoadState(msgState);
                if (messageInfo.getDisplayType() == ImConstants.DISPLAY_TYPE_IMAGE && messageInfo.getSavePath() != null) {
                    messageInfo.getSavePath();
                }
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works in two phases. First it creates a row and holder for a null convertView, or takes the
     * holder from a reused row. Then it binds the entry at position according to its view type. An
     * exception in either phase yields an empty View.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View itemView = convertView;
        try {
            // ListView recycles rows per view type, so a reused convertView was built for this
            // same type and its tag holds the holder class created for it.
            final int type = getItemViewType(position);
            MessageHolderBase holder = null;
            // With a null inflater no row is created, and itemView and holder stay null. The
            // binding below then throws and ends in the catch, except for the divider, which binds
            // nothing.
            if (convertView == null && inflater != null) {

                // For a fresh row, each type inflates its own layout and sets a new holder as the
                // tag before filling it, so later binds fetch the views without further lookups.
                if (type == ImConstants.MESSAGE_TYPE_TIME_TITLE) {
                    itemView = inflater.inflate(R.layout.tt_message_title_time, parent, false);
                    TimeTitleMessageHodler ttHodler = new TimeTitleMessageHodler();
                    itemView.setTag(ttHodler);
                    ttHodler.time_title = (TextView) itemView.findViewById(R.id.time_title);

                } else if (type == ImConstants.MESSAGE_TYPE_HISTORY_DIVIDER) {
                    // The divider layout needs no holder, and nothing is bound into it.
                    itemView = inflater.inflate(R.layout.tt_history_divider_item, parent, false);
                } else if (type == ImConstants.MESSAGE_TYPE_MINE_TETX) {
                    itemView = inflater.inflate(R.layout.tt_mine_text_message_item, parent, false);
                    holder = new TextMessageHolder();
                    itemView.setTag(holder);
                    fillTextMessageHolder((TextMessageHolder) holder, itemView);

                } else if (type == ImConstants.MESSAGE_TYPE_MINE_IMAGE) {
                    itemView = inflater.inflate(R.layout.tt_mine_image_message_item, parent, false);
                    holder = new ImageMessageHolder();
                    itemView.setTag(holder);
                    fillImageMessageHolder((ImageMessageHolder) holder, itemView);

                } else if (type == ImConstants.MESSAGE_TYPE_MINE_AUDIO) {
                    itemView = inflater.inflate(R.layout.tt_mine_audio_message_item, parent, false);
                    holder = new AudioMessageHolder();
                    itemView.setTag(holder);
                    fillAudioMessageHolder((AudioMessageHolder) holder, itemView);

                } else if (type == ImConstants.MESSAGE_TYPE_OTHER_TEXT) {
                    itemView = inflater.inflate(R.layout.tt_other_text_message_item, parent, false);
                    holder = new TextMessageHolder();
                    itemView.setTag(holder);
                    fillTextMessageHolder((TextMessageHolder) holder, itemView);

                } else if (type == ImConstants.MESSAGE_TYPE_OTHER_IMAGE) {
                    itemView = inflater.inflate(R.layout.tt_other_image_message_item, parent, false);
                    holder = new ImageMessageHolder();
                    itemView.setTag(holder);
                    fillImageMessageHolder((ImageMessageHolder) holder, itemView);

                } else if (type == ImConstants.MESSAGE_TYPE_OTHER_AUDIO) {
                    itemView = inflater.inflate(R.layout.tt_other_audio_message_item, parent, false);
                    holder = new AudioMessageHolder();
                    itemView.setTag(holder);
                    fillAudioMessageHolder((AudioMessageHolder) holder, itemView);

                } else if (type == ImConstants.MESSAGE_TYPE_MINE_VIDEO) {
                    itemView = inflater.inflate(R.layout.tt_mine_video_message_item, parent, false);
                    holder = new VideoMessageHolder();
                    itemView.setTag(holder);
                    fillVideoMessageHolder((VideoMessageHolder) holder, itemView);

                } else if (type == ImConstants.MESSAGE_TYPE_OTHER_VIDEO) {
                    itemView =
                            inflater.inflate(R.layout.tt_other_video_message_item, parent, false);
                    holder = new VideoMessageHolder();
                    itemView.setTag(holder);
                    fillVideoMessageHolder((VideoMessageHolder) holder, itemView);

                } else if (type == ImConstants.MESSAGE_TYPE_MINE_LOCATION) {
                    itemView =
                            inflater.inflate(R.layout.tt_mine_location_message_item, parent, false);
                    holder = new LocationMessageHolder();
                    itemView.setTag(holder);
                    fillLocationMessageHolder((LocationMessageHolder) holder, itemView);

                } else if (type == ImConstants.MESSAGE_TYPE_OTHER_LOCATION) {
                    itemView =
                            inflater.inflate(R.layout.tt_other_location_message_item, parent, false);
                    holder = new LocationMessageHolder();
                    itemView.setTag(holder);
                    fillLocationMessageHolder((LocationMessageHolder) holder, itemView);

                } else if (type == ImConstants.MESSAGE_TYPE_MINE_ORDER) {
                    // Order rows use a holder outside the MessageHolderBase family, so the local
                    // holder stays null for them.
                    itemView =
                            inflater.inflate(R.layout.tt_mine_order_message_item, parent, false);
                    OrderMessageHolder orderHodler = new OrderMessageHolder();
                    itemView.setTag(orderHodler);
                    fillOrderMessageHolder(orderHodler, itemView);

                } else if (type == ImConstants.MESSAGE_TYPE_MINE_GOODS) {
                    itemView =
                            inflater.inflate(R.layout.tt_mine_goods_message_item, parent, false);
                    GoodsMessageHolder goodsHodler = new GoodsMessageHolder();
                    itemView.setTag(goodsHodler);
                    fillGoodsMessageHolder(goodsHodler, itemView);
                } else if (type == ImConstants.MESSAGE_TYPE_TIP) {
                    itemView =
                            inflater.inflate(R.layout.tt_tip_message_item, parent, false);
                    TipMessageHolder tipHodler = new TipMessageHolder();
                    itemView.setTag(tipHodler);
                    fillTipMessageHolder(tipHodler, itemView);
                } else if (type == ImConstants.MESSAGE_TYPE_MINE_SHARE_COMPANY) {
                    // Company shares pass true to fillShareMessageHolder, which relabels the
                    // collect button; product shares pass false. Own and other share rows differ
                    // only in layout file.
                    itemView =
                            inflater.inflate(R.layout.tt_mine_share_msg_item, parent, false);
                    holder = new ShareMessageHolder();
                    itemView.setTag(holder);
                    fillShareMessageHolder((ShareMessageHolder) holder, itemView, true);
                } else if (type == ImConstants.MESSAGE_TYPE_OTHER_SHARE_COMPANY) {
                    itemView =
                            inflater.inflate(R.layout.tt_other_share_msg_item, parent, false);
                    holder = new ShareMessageHolder();
                    itemView.setTag(holder);
                    fillShareMessageHolder((ShareMessageHolder) holder, itemView, true);
                } else if (type == ImConstants.MESSAGE_TYPE_MINE_SHARE_PROD) {
                    itemView =
                            inflater.inflate(R.layout.tt_mine_share_msg_item, parent, false);
                    holder = new ShareMessageHolder();
                    itemView.setTag(holder);
                    fillShareMessageHolder((ShareMessageHolder) holder, itemView, false);
                } else if (type == ImConstants.MESSAGE_TYPE_OTHER_SHARE_PROD) {
                    itemView =
                            inflater.inflate(R.layout.tt_other_share_msg_item, parent, false);
                    holder = new ShareMessageHolder();
                    itemView.setTag(holder);
                    fillShareMessageHolder((ShareMessageHolder) holder, itemView, false);
                }
            } else if (type == ImConstants.MESSAGE_TYPE_TIME_TITLE
                    || type == ImConstants.MESSAGE_TYPE_MINE_ORDER
                    || type == ImConstants.MESSAGE_TYPE_MINE_GOODS) {
                // do nothing
            } else {
                // Every other type, tip and divider included, has its tag cast to
                // MessageHolderBase. A divider's tag is null, and the divider binds nothing.
                holder = (MessageHolderBase) convertView.getTag();
            }
            if (type == ImConstants.MESSAGE_TYPE_HISTORY_DIVIDER) {
                // do nothing
            } else if (type == ImConstants.MESSAGE_TYPE_INVALID) {
                // An invalid type, such as an unlisted message code, shows as an empty View in
                // place of any reused row.
                itemView = new View(context);
            } else if (type == ImConstants.MESSAGE_TYPE_TIME_TITLE) {
                // The heading holder was set either at inflation above or earlier on the reused
                // row.
                TimeTileMessage msg = (TimeTileMessage) messageList.get(position);
                TimeTitleMessageHodler tMsgHodler = (TimeTitleMessageHodler) itemView.getTag();
                // Compared with the current time (null). 1 and -1 show fixed words, 2 shows date
                // and time with dateTimeFormat, and anything else shows only HH:mm with timeFormat.
                int dateType = CommonUtil.switchDay(msg.getTime(), null);
                if (dateType == 1) {
                    tMsgHodler.time_title.setText(ApplicationHelper.getInstatnce().getResources()
                            .getString(R.string.day_before));
                } else if (dateType == -1) {
                    tMsgHodler.time_title.setText(ApplicationHelper.getInstatnce().getResources()
                            .getString(R.string.yesterday));
                } else if (dateType == 2) {
                    tMsgHodler.time_title.setText(dateTimeFormat.format(msg.getTime()));
                } else {
                    tMsgHodler.time_title.setText(timeFormat.format(msg.getTime()));
                }
            } else if (type == ImConstants.MESSAGE_TYPE_MINE_ORDER) {
                // Order, goods and tip rows skip the portrait and status handling that message
                // rows get.
                IMMessage info = (IMMessage) messageList.get(position);
                OrderMessageHolder orderHolder = (OrderMessageHolder) itemView.getTag();
                handleOrderMessage(orderHolder, info);
            } else if (type == ImConstants.MESSAGE_TYPE_MINE_GOODS) {
                IMMessage info = (IMMessage) messageList.get(position);
                GoodsMessageHolder goodsHolder = (GoodsMessageHolder) itemView.getTag();
                handleGoodsMessage(goodsHolder, info);
            } else if (type == ImConstants.MESSAGE_TYPE_TIP) {
                IMMessage info = (IMMessage) messageList.get(position);
                TipMessageHolder tipHolder = (TipMessageHolder) itemView.getTag();
                handleTipMessage(tipHolder, info);
            } else {
                // Message rows: the status block sets the failure icon and the retry action, then
                // the portrait is loaded. The per-type handler then binds content and may set the
                // progress and failure views again for its own statuses.
                final IMMessage info = (IMMessage) messageList.get(position);
                // 处理消息的发送状态
                if (5 == info.getStatus()
                        || 9 == info.getStatus()
                        || 8 == info.getStatus()
                        || -1 == info.getStatus()
                        || 15 == info.getStatus()) {
                    // Statuses 5, 9, 8, -1 and 15 show the failure icon, and tapping it retries.
                    // The listener is rebuilt on every bind, so it captures the message now at
                    // this position.
                    holder.messageFailed.setVisibility(View.VISIBLE);
                    if (holder.loadingProgressBar != null)
                        hideProgressBar(holder.loadingProgressBar);
                    // The listener re-reads info.getStatus() when tapped, so it acts on the status
                    // the message has at that moment, not the one it had when the row was bound.
                    holder.messageFailed.setOnClickListener(new OnClickDoubleEvent() {

                        @Override
                        public void singleClick(View arg0) {
                            // Without a network the tap only shows a toast, and the status is left
                            // unchanged.
                            if (!SystemTool.checkNet(context)) {
                                ViewInject.toast(context.getResources().getString(R.string.netproblem));
                                return;
                            } else {
                                // 再次发送
                                if (info.getStatus() == ImConstants.MESSAGE_STATE_FAILED) {
                                    // A MESSAGE_STATE_FAILED message is resent by its code, each
                                    // code sending its own what value to the presenter's uiHandler
                                    // through resendMessage. A code not listed here is not resent.
                                    if ("00".equals(info.getMsgContent().getMsg_code())) {
                                        // 文本
                                        resendMessage(info, 33);
                                    } else if ("11".equals(info.getMsgContent().getMsg_code())) {
                                        // 地理位置
                                        resendMessage(info, 46);
                                    } else if ("13".equals(info.getMsgContent().getMsg_code())) {
                                        // 语音
                                        resendMessage(info, 35);
                                    } else if ("14".equals(info.getMsgContent().getMsg_code())) {
                                        // 视频
                                        resendMessage(info, 36);
                                    } else if ("10".equals(info.getMsgContent().getMsg_code())) {
                                        // 图片
                                        resendMessage(info, 34);
                                    } else if ("17".equals(info.getMsgContent().getMsg_code())) {
                                        // 共享微店消息
                                        resendMessage(info, 47);
                                    } else if ("18".equals(info.getMsgContent().getMsg_code())) {
                                        // 共享商品消息
                                        resendMessage(info, 48);
                                    }
                                }
                                // 重新上传图片
                                if (info.getStatus() == ImConstants.MESSAGE_IMG_STATE_UPLOAD_FAILED) {
                                    // Status becomes loading in storage and in memory before the
                                    // upload thread starts, so the refresh at the end of the tap
                                    // already shows the row as loading. UploadImageTask takes a
                                    // one-item list and reports through uiHandler.
                                    MessageManager.getInstance(context).updateStatusByParentId(
                                            info.getMsgParentId(), ImConstants.MESSAGE_IMG_STATE_LOADDING);
                                    info.setStatus(ImConstants.MESSAGE_IMG_STATE_LOADDING);
                                    final List<IMMessage> list = new ArrayList<IMMessage>();
                                    list.add(info);
                                    final UploadImageTask upTask =
                                            new UploadImageTask(chatMsgPresenter.uiHandler, list,
                                                    context, false);
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            upTask.doTask();
                                        }
                                    }).start();

                                }
                                // 重新上传语音
                                if (9 == info.getStatus()) {
                                    // Status 9 switches the message to sending and restarts the
                                    // audio upload on a new thread. Status 8 is instead resent
                                    // through uiHandler with the same what value used for a failed
                                    // audio-code message.
                                    MessageManager.getInstance(context).updateStatusByParentId(
                                            info.getMsgParentId(), ImConstants.MESSAGE_STATE_SENDEDING);
                                    info.setStatus(ImConstants.MESSAGE_STATE_SENDEDING);
                                    final UploadAudioTask upTask =
                                            new UploadAudioTask(chatMsgPresenter.uiHandler, info,
                                                    context);
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            upTask.doTask();
                                        }
                                    }).start();

                                } else if (8 == info.getStatus()) {
                                    resendMessage(info, 35);
                                }
                                // 视频上传失败
                                if (15 == info.getStatus()) {
                                    // Status 15 restarts the video upload the same way: it marks
                                    // the message as sending in storage and memory, then runs
                                    // UploadVideoTask on its own thread.
                                    MessageManager.getInstance(context).updateStatusByParentId(
                                            info.getMsgParentId(), ImConstants.MESSAGE_STATE_SENDEDING);
                                    info.setStatus(ImConstants.MESSAGE_STATE_SENDEDING);
                                    final UploadVideoTask upTask =
                                            new UploadVideoTask(chatMsgPresenter.uiHandler, info,
                                                    context);
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            upTask.doTask();
                                        }
                                    }).start();
                                }
                                // Redraws at once with the changed status. The upload threads
                                // report their outcome later through uiHandler.
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    // For all other statuses the failure icon hides, and the progress animation
                    // runs only while the message is sending.
                    holder.messageFailed.setVisibility(View.GONE);
                    if (info.getStatus() == ImConstants.MESSAGE_STATE_SENDEDING) {
                        showProgressBar(holder.loadingProgressBar);
                    } else {
                        if (holder.loadingProgressBar != null)
                            hideProgressBar(holder.loadingProgressBar);

                    }

                }

                // 设置头像
                if (info.getMsgType() == 0) {
                    // Received messages (msgType 0) show the partner picture. The stored User
                    // supplies the base URL, and without one the default portrait shows.
                    User user = (User) Utils.getObjectFromPreferences();
                    if (user == null) {
                        holder.portrait
                                .setImageResource(R.drawable.im_adr_list_default);
                    } else {
                        // friendPic comes from setFriendPic. A path not starting with http is
                        // prefixed with user.getPicUrl().
                        if (!StringUtil.empty(friendPic)) {
                            if (!StringUtil.isStartWithHttp(friendPic)) {
                                // The prefixed value is written back to the field, so later binds
                                // see the already prefixed path.
                                friendPic = user.getPicUrl() + friendPic;
                            }
                            HSImageLoadManager.getInstance(context).loadRoundTransform(holder.portrait, friendPic,
                                    R.drawable.im_adr_list_default, R.drawable.im_adr_list_default, 10);
                        } else {
                            holder.portrait
                                    .setImageResource(R.drawable.im_adr_list_default);
                        }
                    }
                } else {

                    // 设置自己的头像
                    User user = (User) Utils.getObjectFromPreferences();
                    if (user == null) {
                        holder.portrait
                                .setImageResource(R.drawable.im_adr_list_default);
                    } else {
                        // Own messages use the stored user's head picture, prefixed the same way
                        // when relative but held in a local variable.
                        if (!StringUtils.isEmpty(user.getHeadPic())) {
                            String picUrl = user.getHeadPic();
                            if (!StringUtil.isStartWithHttp(picUrl)) {
                                picUrl = user.getPicUrl() + picUrl;
                            }
                            HSImageLoadManager.getInstance(context).loadRoundTransform(holder.portrait, picUrl,
                                    R.drawable.im_adr_list_default, R.drawable.im_adr_list_default, 10);
                        } else {
                            holder.portrait
                                    .setImageResource(R.drawable.im_adr_list_default);
                        }
                    }

                }

                // Both share directions use the same handler; the isMine flag matters only to the
                // image, audio, video and location handlers.
                if (type == ImConstants.MESSAGE_TYPE_MINE_TETX
                        || type == ImConstants.MESSAGE_TYPE_OTHER_TEXT) {
                    handleTextMessage((TextMessageHolder) holder, info, position, parent);
                } else if (type == ImConstants.MESSAGE_TYPE_MINE_IMAGE) {
                    handleImageMessage((ImageMessageHolder) holder, info, position, true, parent);
                } else if (type == ImConstants.MESSAGE_TYPE_OTHER_IMAGE) {
                    handleImageMessage((ImageMessageHolder) holder, info, position, false, parent);
                } else if (type == ImConstants.MESSAGE_TYPE_MINE_AUDIO) {
                    handleAudioMessage((AudioMessageHolder) holder, info, true, parent, position);
                } else if (type == ImConstants.MESSAGE_TYPE_OTHER_AUDIO) {
                    handleAudioMessage((AudioMessageHolder) holder, info, false, parent,
                            position);
                } else if (type == ImConstants.MESSAGE_TYPE_MINE_VIDEO) {
                    handleVideoMessage((VideoMessageHolder) holder, info, true, parent,
                            position);
                } else if (type == ImConstants.MESSAGE_TYPE_OTHER_VIDEO) {
                    handleVideoMessage((VideoMessageHolder) holder, info, false, parent,
                            position);
                } else if (type == ImConstants.MESSAGE_TYPE_MINE_LOCATION) {
                    handleLocationMessage((LocationMessageHolder) holder, info, true, parent,
                            position);
                } else if (type == ImConstants.MESSAGE_TYPE_OTHER_LOCATION) {
                    handleLocationMessage((LocationMessageHolder) holder, info, false, parent,
                            position);
                } else if (type == ImConstants.MESSAGE_TYPE_MINE_SHARE_COMPANY) {
                    handleShareCompanyMessage((ShareMessageHolder) holder, info, parent, position);
                } else if (type == ImConstants.MESSAGE_TYPE_OTHER_SHARE_COMPANY) {
                    handleShareCompanyMessage((ShareMessageHolder) holder, info, parent, position);
                } else if (type == ImConstants.MESSAGE_TYPE_MINE_SHARE_PROD) {
                    handleShareProdMessage((ShareMessageHolder) holder, info, parent, position);
                } else if (type == ImConstants.MESSAGE_TYPE_OTHER_SHARE_PROD) {
                    handleShareProdMessage((ShareMessageHolder) holder, info, parent, position);
                }
            }

        } catch (Exception e) {
            // Any failure while binding returns an empty view.
            e.printStackTrace();
            // parent.getContext() is used so that a plain View can be built even when context is
            // null.
            itemView = new View(parent.getContext());
        }
        return itemView;
    }

    /**
     * The chat partner's picture path, shown on received messages. getView may replace it with its
     * prefixed form.
     */
    private String friendPic;

    public void setFriendPic(String picNail) {
        this.friendPic = picNail;
    }

    public String getFriendPic() {
        return friendPic;
    }

    /**
     * Maps an entry to a row type. Only getMsgType 1 counts as an own message; any other value
     * counts as received. Codes 15 and 16 map only for own messages and code 70 only for received
     * ones, so the same code from the other side, or any unlisted code, stays
     * MESSAGE_TYPE_INVALID.
     */
    @Override
    public int getItemViewType(int position) {
        int type = ImConstants.MESSAGE_TYPE_INVALID;
        try {
            // A position past the end stays invalid. A negative one throws in get and is caught,
            // with the same result.
            if (position < messageList.size()) {
                Object obj = messageList.get(position);
                if (obj instanceof TimeTileMessage) {
                    type = ImConstants.MESSAGE_TYPE_TIME_TITLE;
                } else if (obj instanceof String && obj.equals(ImConstants.HISTORY_DIVIDER_TAG)) {
                    type = ImConstants.MESSAGE_TYPE_HISTORY_DIVIDER;
                } else {
                    // Any object that is neither a heading nor the divider tag is cast here. A
                    // wrong class or null content throws, and the swallowed exception leaves the
                    // type invalid.
                    IMMessage entity = (IMMessage) obj;
                    int isComMsg = entity.getMsgType();
                    MsgContent msgContent = entity.getMsgContent();
                    if (isComMsg == 1) {
                        // 自己发出的消息
                        if ("00".equals(msgContent.getMsg_code())) {
                            type = ImConstants.MESSAGE_TYPE_MINE_TETX;
                        } else if ("10".equals(msgContent.getMsg_code())) {
                            type = ImConstants.MESSAGE_TYPE_MINE_IMAGE;
                        } else if ("13".equals(msgContent.getMsg_code())) {
                            type = ImConstants.MESSAGE_TYPE_MINE_AUDIO;
                        } else if ("14".equals(msgContent.getMsg_code())) {
                            type = ImConstants.MESSAGE_TYPE_MINE_VIDEO;
                        } else if ("16".equals(msgContent.getMsg_code())) {
                            type = ImConstants.MESSAGE_TYPE_MINE_ORDER;
                        } else if ("15".equals(msgContent.getMsg_code())) {
                            type = ImConstants.MESSAGE_TYPE_MINE_GOODS;
                        } else if ("11".equals(msgContent.getMsg_code())) {
                            type = ImConstants.MESSAGE_TYPE_MINE_LOCATION;
                        } else if ("17".equals(msgContent.getMsg_code())) {
                            type = ImConstants.MESSAGE_TYPE_MINE_SHARE_COMPANY;
                        } else if ("18".equals(msgContent.getMsg_code())) {
                            type = ImConstants.MESSAGE_TYPE_MINE_SHARE_PROD;
                        }
                    } else {
                        // 对方发来的消息
                        if ("00".equals(msgContent.getMsg_code())) {
                            type = ImConstants.MESSAGE_TYPE_OTHER_TEXT;
                        } else if ("10".equals(msgContent.getMsg_code())) {
                            type = ImConstants.MESSAGE_TYPE_OTHER_IMAGE;
                        } else if ("13".equals(msgContent.getMsg_code())) {
                            type = ImConstants.MESSAGE_TYPE_OTHER_AUDIO;
                        } else if ("14".equals(msgContent.getMsg_code())) {
                            type = ImConstants.MESSAGE_TYPE_OTHER_VIDEO;
                        } else if ("11".equals(msgContent.getMsg_code())) {
                            type = ImConstants.MESSAGE_TYPE_OTHER_LOCATION;
                        } else if ("17".equals(msgContent.getMsg_code())) {
                            type = ImConstants.MESSAGE_TYPE_OTHER_SHARE_COMPANY;
                        } else if ("18".equals(msgContent.getMsg_code())) {
                            type = ImConstants.MESSAGE_TYPE_OTHER_SHARE_PROD;
                        } else if ("70".equals(msgContent.getMsg_code())) {
                            type = ImConstants.MESSAGE_TYPE_TIP;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects each getItemViewType result to lie between 0 and this count minus one.
        // VIEW_TYPE_COUNT must therefore exceed every MESSAGE_TYPE constant returned above.
        return ImConstants.VIEW_TYPE_COUNT;
    }

    /**
     * The four ids are looked up in whatever layout was inflated. A layout lacking one of them
     * leaves that field null.
     */
    private void fillBaseMessageholder(MessageHolderBase holder, View convertView) {
        holder.portrait = (ImageView) convertView.findViewById(R.id.user_portrait);
        holder.messageFailed = (ImageView) convertView.findViewById(R.id.message_state_failed);
        holder.loadingProgressBar = convertView.findViewById(R.id.im_msg_loading_tip);
        holder.name = (TextView) convertView.findViewById(R.id.name);
    }

    private void fillTextMessageHolder(TextMessageHolder holder, View convertView) {
        fillBaseMessageholder(holder, convertView);
        holder.message_content = (TextView) convertView.findViewById(R.id.message_content);
    }

    private void fillImageMessageHolder(ImageMessageHolder holder, View convertView) {
        fillBaseMessageholder(holder, convertView);
        holder.message_layout = convertView.findViewById(R.id.message_layout);
        holder.message_image = (ImageView) convertView.findViewById(R.id.message_image);
    }

    private void fillAudioMessageHolder(AudioMessageHolder holder, View convertView) {
        fillBaseMessageholder(holder, convertView);
        holder.message_layout = convertView.findViewById(R.id.message_layout);
        holder.audio_antt_view = convertView.findViewById(R.id.audio_antt_view);
        holder.audio_duration = (TextView) convertView.findViewById(R.id.audio_duration);
        holder.audio_unread_notify = convertView.findViewById(R.id.audio_unread_notify);
        holder.im_audio_left_rl = (RelativeLayout) convertView.findViewById(R.id.im_audio_left_rl);
    }

    private void fillVideoMessageHolder(VideoMessageHolder holder, View convertView) {
        fillBaseMessageholder(holder, convertView);
        holder.message_layout = convertView.findViewById(R.id.message_layout);
        holder.message_video_content = (ImageView) convertView.findViewById(R.id.message_video_content);
        holder.video_unread_notify = convertView.findViewById(R.id.video_unread_notify);
    }

    private void fillLocationMessageHolder(LocationMessageHolder holder, View convertView) {
        fillBaseMessageholder(holder, convertView);
        holder.message_layout = convertView.findViewById(R.id.message_layout);
        // Sets the location holder's own name field, not the inherited one set by
        // fillBaseMessageholder.
        holder.name = (TextView) convertView.findViewById(R.id.im_location_name);
        holder.address = (TextView) convertView.findViewById(R.id.im_location_adr);
    }

    private void fillOrderMessageHolder(OrderMessageHolder holder, View convertView) {
        holder.orderId = (TextView) convertView.findViewById(R.id.tv_order_id);
        holder.orderType = (TextView) convertView.findViewById(R.id.tv_order_type);
        holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
        holder.orderPrice = (TextView) convertView.findViewById(R.id.tv_order_price);
        holder.orderPv = (TextView) convertView.findViewById(R.id.tv_order_pv);
        holder.orderState = (TextView) convertView.findViewById(R.id.tv_order_status);
    }

    private void fillGoodsMessageHolder(GoodsMessageHolder holder,
                                        View convertView) {
        holder.goodsPic = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
        holder.goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
        holder.goodsMsg = (TextView) convertView.findViewById(R.id.tv_goods_des);
        holder.goodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
        holder.goodsPv = (TextView) convertView.findViewById(R.id.tv_goods_pv);
    }

    private void fillTipMessageHolder(TipMessageHolder holder,
                                      View convertView) {
        holder.tvTip = (TextView) convertView.findViewById(R.id.tv_message_tip);
    }

    /**
     * The isShop parameter hides the field of the same name. getView passes true for company
     * shares, which relabels the collect button with R.string.care at inflation. Company and
     * product shares have separate view types, so a reused row keeps the label that fits it.
     */
    private void fillShareMessageHolder(ShareMessageHolder holder, View convertView, boolean isShop) {
        fillLocationMessageHolder(holder, convertView);
        holder.shareLogo = (ImageView) convertView.findViewById(R.id.message_image);
        holder.shareCollection = (TextView) convertView.findViewById(R.id.im_msg_collection);
        holder.shareForward = (TextView) convertView.findViewById(R.id.im_msg_forward);
        if (isShop) {
            holder.shareCollection.setText(context.getResources().getString(R.string.care));
        }
    }

    /**
     * 处理订单消息
     */
    private void handleOrderMessage(final OrderMessageHolder holder, final IMMessage info) {
        // Fills the fields straight from the message content. Price and pv go through
        // Utils.stringFormat with the shared number format.
        holder.orderId.setText(info.getMsgContent().getOrderId());
        holder.orderType.setText(info.getMsgContent().getOrderType());
        holder.orderTime.setText(info.getMsgContent().getOrderTime());
        holder.orderState.setText(info.getMsgContent().getOrderState());
        holder.orderPrice.setText(Utils.stringFormat(info.getMsgContent().getPrice(), Utils.getNumberFormat()));
        holder.orderPv.setText(Utils.stringFormat(info.getMsgContent().getPv(), Utils.getNumberFormat()));
    }

    private void handleGoodsMessage(GoodsMessageHolder holder, final IMMessage info) {
        // The goods picture URL is loaded as given, with the default message image as both
        // placeholder and error image.
        HSImageLoadManager.getInstance(context).load(holder.goodsPic, info.getMsgContent().getGoodsUrl(),
                R.drawable.tt_default_message_image, R.drawable.tt_default_message_image);
        holder.goodsName.setText(info.getMsgContent().getGoodTitle());
        holder.goodsMsg.setText(info.getMsgContent().getGoodsMsg());
        holder.goodsPrice.setText(Utils.stringFormat(info.getMsgContent().getPrice(), Utils.getNumberFormat()));
        holder.goodsPv.setText(Utils.stringFormat(info.getMsgContent().getPv(), Utils.getNumberFormat()));
    }

    private void handleTipMessage(TipMessageHolder holder, final IMMessage info) {
        // Tip rows show only msg_content.
        holder.tvTip.setText(info.getMsgContent().getMsg_content());
    }

    /**
     * 处理文本消息
     */
    private void handleTextMessage(final TextMessageHolder holder, final IMMessage info, final int position, final ViewGroup parent) {
        // Guards against a null holder or message before anything is bound.
        if (holder == null || info == null) {
            return;
        }
        String msgContent;
        if ("1".equals(info.getMsgContent()
                .getMsg_type())
                && "101".equals(info.getMsgContent()
                .getMsg_code())) {
            holder.message_content.setText(Html.fromHtml("<h5>" + "["
                    + info.getMsgContent().getMsg_subject() + "]" + "</h5>"
                    + "<p>"
                    + Html.fromHtml(info.getMsgContent().getMsg_content())));
        } else {
            msgContent = info.getMsgContent().getMsg_content();
            if (!StringUtils.isEmpty(msgContent)) {
                // Received text containing any of the listed HTML markers is parsed as HTML before
                // emoji replacement, so the markup becomes spans. Own messages and plain text go
                // to Emoparser as raw strings.
                if (info.getMsgType() == 0) {
                    if (msgContent.contains("<div>")
                            || msgContent.contains("<br>")
                            || msgContent.contains("</div>")
                            || msgContent.contains("&nbsp")) {
                        holder.message_content
                                .setText(Emoparser.getInstance(context)
                                        .emoCharsequence(
                                                Html.fromHtml(msgContent)));
                    } else {
                        holder.message_content
                                .setText(Emoparser.getInstance(context)
                                        .emoCharsequence(msgContent));
                    }
                } else {
                    holder.message_content.setText(Emoparser.getInstance(
                            context).emoCharsequence(msgContent));
                }
            }
        }

        // A long press opens the text popup, anchored on the text view itself.
        holder.message_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {

                // 文本消息
                showMenu(context, ImConstants.POPUP_MENU_TYPE_TEXT, parent, info, position, holder.message_content);
                return true;
            }
        });

        // Repeats the status display for three states, overriding getView's status block for them.
        // Other statuses keep what getView set.
        int msgLoadState = info.getStatus();
        switch (msgLoadState) {
            case ImConstants.MESSAGE_STATE_FAILED:
                hideProgressBar(holder.loadingProgressBar);
                holder.messageFailed.setVisibility(View.VISIBLE);
                break;
            case ImConstants.MESSAGE_STATE_SENDED:
                hideProgressBar(holder.loadingProgressBar);
                holder.messageFailed.setVisibility(View.GONE);
                break;
            case ImConstants.MESSAGE_STATE_SENDEDING:
                showProgressBar(holder.loadingProgressBar);
                holder.messageFailed.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // For text rows, portrait taps are wired after the content.
        handlePortraitClick(holder, info);
    }

    /**
     * Wires the portrait. Own messages open ImNetInfoFragment. Received ones open the shop page
     * when isShop is set, and a friend info page otherwise. The stored user is checked at tap
     * time, and a tap without one does nothing.
     */
    private void handlePortraitClick(final MessageHolderBase holder, final IMMessage msg) {
        if (holder != null && msg != null && holder.portrait != null) {
            holder.portrait.setOnClickListener(new OnClickDoubleEvent() {

                @Override
                public void singleClick(View arg0) {
                    User user = (User) Utils.getObjectFromPreferences();
                    if (user == null) {
                        return;
                    }
                    try {
                        if (msg.getMsgType() == 1) {
                            FragmentUtils.replaceFragment(context, new ImNetInfoFragment(), null, R.id.content);
                        } else if (msg.getMsgType() == 0) {
                            if (isShop) {
                                Bundle arguments = new Bundle();
                                // shopId comes from setShopId; if that was never called, null is
                                // passed.
                                arguments.putString("vShopId", shopId);
                                arguments.putString("ShopType", "511");
                                FragmentUtils.replaceNoDrawingFragment(context, new ShopMainFragment(), arguments, R.id.content);
                            } else {
                                //不是店铺不是自己的话，那就是朋友咯
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isNewFriend", true);
                                bundle.putString("friendState", "2");
                                String custId = null;
                                // The friend id is the third part of fromSubJid split on
                                // underscores, taken only when there are exactly three parts. For
                                // example "a_b_123" gives "123", while "a_123" leaves the id null.
                                if (msg.getFromSubJid().split("_").length == 3) {
                                    custId = msg.getFromSubJid().split("_")[2];
                                }
                                bundle.putString("friendId", custId);

                                FragmentUtils.replaceFragment(context, new ImFriendInfoFragment(), bundle, R.id.content);
                            }
                        }
                    } catch (Exception e) {
                        // Failures while opening the page, such as a null fromSubJid, are printed
                        // and swallowed.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shop id sent to ShopMainFragment when a portrait is tapped in a shop chat.
     */
    private String shopId;

    public void setShopId(String id) {
        shopId = id;
    }

    /**
     * 处理图片消息
     */
    private void handleImageMessage(final ImageMessageHolder holder, final IMMessage info,
                                    final int position, boolean isMine, final ViewGroup parent) {
        // Portrait wiring runs before the null guard; handlePortraitClick checks its own
        // arguments.
        handlePortraitClick(holder, info);
        if (holder == null || info == null) {
            return;
        }

        try {

            String imgPath = info.getMsgContent().getImg_path();
            String url;
            if (StringUtils.isEmpty(info.getMsgContent().getMsg_imageNailsUrl())) {
                url = info.getMsgContent().getMsg_content();
            } else {
                url = info.getMsgContent().getMsg_imageNailsUrl();
            }
            if (!StringUtil.empty(imgPath)) {
                url = imgPath;
            }
            if (1 == info.getMsgType() || !StringUtil.empty(imgPath)) {
                url = "file://" + url;
            } else {
                User user = (User) Utils.getObjectFromPreferences();
                url = ImAnalysisMsg.addAuthorized(url, user);
            }
            // Each status chooses the progress view, the failure icon and whether to load. Every
            // load uses the default message image as both placeholder and error image.
            int msgLoadState = info.getStatus();
            switch (msgLoadState) {
                case ImConstants.MESSAGE_STATE_SENDEDING:
                    HSImageLoadManager.getInstance(context).load(holder.message_image, url,
                            R.drawable.tt_default_message_image, R.drawable.tt_default_message_image);
                    showProgressBar(holder.loadingProgressBar);
                    holder.messageFailed.setVisibility(View.GONE);
                    // 当消息处在发送状态时，如果已经上传完成则把状态改为上传完成
                    if (!StringUtils.isEmpty(info.getContent())) {
                        // Content starting with http marks the upload as finished, and other
                        // non-empty content marks it failed. Both results are stored and set in
                        // memory, but this bind has already shown the progress view, so the new
                        // state appears on the next redraw. Empty content leaves the status as
                        // sending.
                        if (StringUtil.isStartWithHttp(info.getContent())) {
                            MessageManager.getInstance(context).updateStatusByParentId(
                                    info.getMsgParentId(), ImConstants.MESSAGE_IMG_STATE_FINISH_SUCCESSED);
                            info.setStatus(ImConstants.MESSAGE_IMG_STATE_FINISH_SUCCESSED);
                        } else {
                            MessageManager.getInstance(context).updateStatusByParentId(
                                    info.getMsgParentId(), ImConstants.MESSAGE_IMG_STATE_UPLOAD_FAILED);
                            info.setStatus(ImConstants.MESSAGE_IMG_STATE_UPLOAD_FAILED);
                        }
                    }
                    break;
                case ImConstants.MESSAGE_STATE_SENDED:
                    // Only this case sets a scale type on the image view.
                    holder.message_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    HSImageLoadManager.getInstance(context)
                            .load(holder.message_image, url, R.drawable.tt_default_message_image,
                                    R.drawable.tt_default_message_image);
                    break;
                case ImConstants.MESSAGE_STATE_FAILED:
                    hideProgressBar(holder.loadingProgressBar);
                    holder.messageFailed.setVisibility(View.VISIBLE);
                    break;
                case ImConstants.MESSAGE_IMG_STATE_LOADDING:
                    HSImageLoadManager.getInstance(context)
                            .load(holder.message_image, url, R.drawable.tt_default_message_image,
                                    R.drawable.tt_default_message_image);
                    showProgressBar(holder.loadingProgressBar);
                    holder.messageFailed.setVisibility(View.GONE);
                    break;
                case ImConstants.MESSAGE_IMG_STATE_FINISH_SUCCESSED:
                    // The finished state still runs the progress animation while the image loads.
                    showProgressBar(holder.loadingProgressBar);
                    holder.messageFailed.setVisibility(View.GONE);
                    HSImageLoadManager.getInstance(context)
                            .load(holder.message_image, url, R.drawable.tt_default_message_image,
                                    R.drawable.tt_default_message_image);
                    break;
                case ImConstants.MESSAGE_IMG_STATE_UPLOAD_FAILED:
                    hideProgressBar(holder.loadingProgressBar);
                    holder.messageFailed.setVisibility(View.VISIBLE);
                    HSImageLoadManager.getInstance(context)
                            .load(holder.message_image, url, R.drawable.tt_default_message_image,
                                    R.drawable.tt_default_message_image);
                    break;
                case ImConstants.MESSAGE_IMG_STATE_UNLOAD:
                    // Shows the placeholder and starts downLoadImage, which moves the status to
                    // loading so that the next bind loads from url.
                    holder.message_image.setImageResource(R.drawable.tt_default_message_image);
                    showProgressBar(holder.loadingProgressBar);
                    downLoadImage(info);
                    break;
                default:
                    // Any other status shows the error image without loading anything.
                    hideProgressBar(holder.loadingProgressBar);
                    holder.message_image
                            .setImageResource(R.drawable.tt_default_message_error_image);
                    break;
            }
            holder.message_image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {

                    // 图片消息
                    showMenu(context, ImConstants.POPUP_MENU_TYPE_IMAGE, parent, info, position, holder.message_layout);
                    return true;
                }
            });
            // A tap opens MsgImgVideoActivity with an ArrayList copy of the presenter's image and
            // video history plus this message's guid. When context is null, MainActivity.main
            // starts it.
            holder.message_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The history is fetched at tap time, so it reflects the chat as it is when
                    // tapped.
                    List<IMMessage> list = chatMsgPresenter.getHistoryImgAndVoide();
                    ArrayList<IMMessage> arrayList = new ArrayList<IMMessage>();
                    arrayList.addAll(list);
                    intent.putExtra("list", arrayList);
                    intent.putExtra("msgid", info.getGuid());
                    intent.setClass(context, MsgImgVideoActivity.class);
                    if (context == null) {
                        MainActivity.main.startActivity(intent);
                    } else {
                        context.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads msg_content, authorized with the stored user, to path through RequestUtils. On
     * success it sets savePath, adds a thumbnail path from PhotoHandler for code "14", and stores
     * the path with MessageManager. It does not refresh the list, so the row changes on its next
     * bind. Errors are only logged and leave savePath empty.
     */
    public void downFile(final IMMessage msgInfo, final String path) throws Exception {
        User user = (User) Utils.getObjectFromPreferences();
        String url = ImAnalysisMsg.addAuthorized(msgInfo.getMsgContent().getMsg_content(), user);
        RequestUtils.downLoadFile(url, path, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                HSLoger.debug("音频/视频下载成功" + path);
                try {
                    msgInfo.setSavePath(path);
                    if (msgInfo.getMsgContent().getMsg_code()
                            .equals("14")) {
                        // The thumbnail is made from the freshly downloaded video file at path.
                        msgInfo.getMsgContent().setImg_path(PhotoHandler.getVideoThumbnail(path));
                    }
                    MessageManager.getInstance(context).updateSavePath(msgInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                HSLoger.debug("音频/视频下载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 处理有关地理位置消息类型
     */
    private void handleLocationMessage(final LocationMessageHolder holder, final IMMessage info,
                                       boolean isMine, final ViewGroup parent, final int position) {
        // Taps go to BtnImageListener with the message, position, direction and this adapter. Long
        // presses open the location popup.
        handlePortraitClick(holder, info);
        holder.message_layout.setOnClickListener(new BtnImageListener(info, position,
                isMine, context, MessageAdapter.this));
        holder.message_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 地理位置消息类型
                showMenu(context, ImConstants.POPUP_MENU_TYPE_LOCATION, parent, info, position, holder.message_layout);
                return true;
            }
        });
        // The map name and address come straight from the content.
        holder.name.setText(info.getMsgContent().getMap_name());
        holder.address.setText(info.getMsgContent().getMap_address());
        int msgLoadState = info.getStatus();
        // Same three-state status display as text rows; other statuses keep what getView set.
        switch (msgLoadState) {
            case ImConstants.MESSAGE_STATE_SENDEDING:
                showProgressBar(holder.loadingProgressBar);
                holder.messageFailed.setVisibility(View.GONE);
                break;
            case ImConstants.MESSAGE_STATE_SENDED:
                hideProgressBar(holder.loadingProgressBar);
                holder.messageFailed.setVisibility(View.GONE);
                break;
            case ImConstants.MESSAGE_STATE_FAILED:
                hideProgressBar(holder.loadingProgressBar);
                holder.messageFailed.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 共享微店消息类型
     */
    private void handleShareCompanyMessage(final ShareMessageHolder holder, final IMMessage info, final ViewGroup parent, final int position) {

        // A null message returns before any view is touched.
        if (info == null) {
            return;
        }
        handlePortraitClick(holder, info);
        holder.message_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 共享微店消息类型
                showMenu(context, ImConstants.POPUP_MENU_TYPE_SHARE, parent, info, position, holder.message_layout);
                return true;
            }
        });
        // A tap opens the shared shop's page, using the same fixed ShopType value as a portrait
        // tap in a shop chat.
        holder.message_layout.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                if (info.getMsgContent() == null) {
                    return;
                }
                Bundle arguments = new Bundle();
                arguments.putString("vShopId", info.getMsgContent().getEnt_vshopid());
                arguments.putString("ShopType", "511");
                FragmentUtils.replaceNoDrawingFragment(context, new ShopMainFragment(), arguments , R.id.content);
            }
        });
        holder.name.setText(info.getMsgContent().getEnt_name());
        holder.address.setText(context.getString(R.string.im_share_company_msg));
        // The company logo URL is loaded as given, without authorization added.
        HSImageLoadManager.getInstance(context).load(holder.shareLogo, info.getMsgContent().getEnt_logo(),
                R.drawable.tt_default_message_image, R.drawable.tt_default_message_image);
        // Forwarding opens contact selection with the shared company's name, number, shop id and
        // logo.
        holder.shareForward.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                if (info.getMsgContent() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("ent_name", info.getMsgContent().getEnt_name());
                bundle.putString("ent_hsnum", info.getMsgContent().getEnt_hsnum());
                bundle.putString("ent_vshopid", info.getMsgContent().getEnt_vshopid());
                bundle.putString("ent_logo", info.getMsgContent().getEnt_logo());
                FragmentUtils.replaceFragment(context, new ImSelectContactsFragment(), bundle, R.id.content);
            }
        });
        // Following the shop passes handler to SbDetailPresenter.reqConcernshop; handleMessage
        // below turns what, arg1 and arg2 into a toast.
        holder.shareCollection.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                new SbDetailPresenter();
                SbDetailPresenter.reqConcernshop(context, info.getMsgContent().getEnt_vshopid(), handler);
            }
        });

        int msgLoadState = info.getStatus();
        switch (msgLoadState) {
            case ImConstants.MESSAGE_STATE_SENDEDING:
                showProgressBar(holder.loadingProgressBar);
                holder.messageFailed.setVisibility(View.GONE);
                break;
            case ImConstants.MESSAGE_STATE_SENDED:
                hideProgressBar(holder.loadingProgressBar);
                holder.messageFailed.setVisibility(View.GONE);
                break;
            case ImConstants.MESSAGE_STATE_FAILED:
                hideProgressBar(holder.loadingProgressBar);
                holder.messageFailed.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Request code for collecting a product. It is passed to reqConcernshop for shared products
     * and matched as arg1 in handler.
     */
    public static final int CONCERNPROD = 1002;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the adapter, and that thread must have one. what 201 selects the failure texts
     * and 200 the result texts; arg1 chooses shop (1001) or product (CONCERNPROD) wording.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    // 请求失败
                    switch (msg.arg1) {
                        case 1001:
                            // 关注微店
                            ViewInject.toast(context.getString(R.string.focus_failed));
                            break;
                        case CONCERNPROD:
                            // 关注商品
                            ViewInject.toast(context.getString(R.string.collection_failed));
                            break;
                        default:
                            break;
                    }
                    break;
                case 200:
                    switch (msg.arg1) {
                        case 1001:
                            // 关注微店成功
                            ApplicationHelper.isRefreshCompany = true;
                            String txt = context.getString(R.string.focus_shop_success);
                            // arg2 203 selects the already text, and 204 or 205 the non-existent
                            // text; any other arg2 keeps the success text. isRefreshCompany was
                            // already set before this check, whatever arg2 is.
                            if (msg.arg2 == 203) {
                                // 已经关注
                                txt = context.getString(R.string.focus_shop_already);
                            } else if (msg.arg2 == 204 || msg.arg2 == 205) {
                                txt = context.getString(R.string.focus_shop_non_existent);
                            }
                            ViewInject.toast(txt);
                            break;
                        case CONCERNPROD:
                            // 关注商品
                            String txt1 = context.getString(R.string.collection_success);
                            if (msg.arg2 == 203) {
                                // 已经关注
                                txt1 = context.getString(R.string.collection_success_already);
                            } else if (msg.arg2 == 204 || msg.arg2 == 205) {
                                txt1 = context.getString(R.string.collection_success__non_existent);
                            }
                            ViewInject.toast(txt1);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Returns early when the message or its content is null. Otherwise it binds like a company
     * share, but with product data.
     */
    private void handleShareProdMessage(final ShareMessageHolder holder, final IMMessage info, final ViewGroup parent, final int position) {
        if (info == null || info.getMsgContent() == null) {
            return;
        }
        handlePortraitClick(holder, info);
        holder.message_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 共享商品消息类型
                showMenu(context, ImConstants.POPUP_MENU_TYPE_SHARE, parent, info, position, holder.message_layout);
                return true;
            }
        });

        holder.message_layout.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                Bundle arguments = new Bundle();
                arguments.putString("itemId", info.getMsgContent().getProd_id());
                HSBaseFragment fragment;
                String prod_type = info.getMsgContent().getProd_type();
                // prod_type "A" or "0" opens SBGoodDetailFragment; any other value, null included,
                // opens SBServerGoodDetailFragment. Both receive the product id as itemId.
                if ("A".equals(prod_type)
                        || "0".equals(prod_type)) {
                    fragment = new SBGoodDetailFragment();
                } else {
                    fragment = new SBServerGoodDetailFragment();
                }
                FragmentUtils.replaceNoDrawingFragment(context, fragment, arguments, R.id.content);
            }
        });
        holder.name.setText(info.getMsgContent().getProd_name());
        holder.address.setText(context.getString(R.string.im_share_prod_msg));
        // The product picture comes from msg_imageNailsUrl and is loaded without addAuthorized.
        HSImageLoadManager.getInstance(context).load(holder.shareLogo, info.getMsgContent().getMsg_imageNailsUrl(),
                R.drawable.tt_default_message_image, R.drawable.tt_default_message_image);
        holder.shareForward.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                Bundle bundle = new Bundle();
                // Forwarding carries the product's name, id, picture URL, type and shop id to
                // contact selection.
                bundle.putString("prod_name", info.getMsgContent().getProd_name());
                bundle.putString("prod_id", info.getMsgContent().getProd_id());
                bundle.putString("msg_imageNailsUrl", info.getMsgContent().getMsg_imageNailsUrl());
                bundle.putString("prod_type", info.getMsgContent().getProd_type());
                bundle.putString("ent_vshopid", info.getMsgContent().getEnt_vshopid());
                FragmentUtils.replaceFragment(context, new ImSelectContactsFragment(), bundle, R.id.content);
            }
        });
        // Collecting sends the product id, a GoodsDetailBean carrying only the shop id, handler,
        // and CONCERNPROD, the arg1 value handler's product branch matches.
        holder.shareCollection.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                SbDetailPresenter presenter = new SbDetailPresenter();
                GoodsDetailBean bean = new GoodsDetailBean();
                bean.setVshopId(info.getMsgContent().getEnt_vshopid());
                presenter.reqConcernshop(info.getMsgContent().getProd_id(), context, bean, handler, CONCERNPROD);
            }
        });
        int msgLoadState = info.getStatus();
        switch (msgLoadState) {
            case ImConstants.MESSAGE_STATE_SENDEDING:
                showProgressBar(holder.loadingProgressBar);
                holder.messageFailed.setVisibility(View.GONE);
                break;
            case ImConstants.MESSAGE_STATE_SENDED:
                hideProgressBar(holder.loadingProgressBar);
                holder.messageFailed.setVisibility(View.GONE);
                break;
            case ImConstants.MESSAGE_STATE_FAILED:
                hideProgressBar(holder.loadingProgressBar);
                holder.messageFailed.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 处理视频消息
     */
    private void handleVideoMessage(final VideoMessageHolder holder, final IMMessage info,
                                    boolean isMine, final ViewGroup parent, final int position) {
        // Received videos show or hide the unread dot by readStatus; own videos leave it
        // untouched.
        handlePortraitClick(holder, info);
        if (!isMine) {
            int readStatus = info.getReadStatus();
            switch (readStatus) {
                case ImConstants.MESSAGE_ALREADY_READ:
                    holder.video_unread_notify.setVisibility(View.GONE);
                    break;
                case ImConstants.MESSAGE_UNREAD:
                    holder.video_unread_notify.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        // Only received videos (isMine false) are downloaded. Because savePath is set only on
        // success, each bind while it is still empty, including after a failed download, starts a
        // new thread and a new file.
        if (!isMine && StringUtils.isEmpty(info.getSavePath())) {
            // The file name is the current millisecond count plus .mp4, so each download writes a
            // new file.
            final String fileName = System.currentTimeMillis() + ".mp4";
            final String srcPath = videoTempPath + File.separator + fileName;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        downFile(info, srcPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
        // Tapping an unread received video (msgType 0, readStatus 0) marks it read in memory,
        // redraws, and stores the read state by parent id. Without a savePath the tap only shows a
        // toast; otherwise it opens the viewer.
        holder.message_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getMsgType() == 0
                        && info.getReadStatus() == 0) {
                    info.setReadStatus(1);
                    notifyDataSetChanged();
                    MessageManager.getInstance(context).updateReadStatus(
                            info.getMsgParentId(), 1);
                }
                if (StringUtils.isEmpty(info.getSavePath())) {
                    ViewInject.toast("视频下载中");
                } else {
                    Intent intent = new Intent(context, MsgImgVideoActivity.class);
                    List<IMMessage> list = chatMsgPresenter.getHistoryImgAndVoide();
                    ArrayList<IMMessage> arrayList = new ArrayList<IMMessage>();
                    arrayList.addAll(list);
                    if (arrayList != null) {
                        // The entry with the same guid in the list sent to the viewer gets this
                        // message's savePath and img_path, so the viewer sees the downloaded file
                        // and its thumbnail.
                        for (int i = 0; i < arrayList.size(); i++) {
                            if (!StringUtils.isEmpty(info.getGuid()) && info.getGuid().equals(arrayList.get(i).getGuid())) {
                                arrayList.get(i).setSavePath(info.getSavePath());
                                arrayList.get(i).getMsgContent().setImg_path(info.getMsgContent().getImg_path());
                                break;
                            }
                        }
                    }
                    intent.putExtra("list", arrayList);
                    intent.putExtra("msgid", info.getGuid());
                    context.startActivity(intent);
                }
            }
        });

        holder.message_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {

                // 视频消息
                showMenu(context, ImConstants.POPUP_MENU_TYPE_VIDEO, parent, info, position, holder.message_layout);
                return true;
            }
        });
        // A received video that is already sent shows the authorized remote thumbnail
        // msg_imageNail. Every other case shows the local img_path as a file URL.
        User user = (User) Utils.getObjectFromPreferences();
        String url = ImAnalysisMsg.addAuthorized(info.getMsgContent().getMsg_imageNail(), user);
        String thumPath = info.getMsgContent().getImg_path();
        thumPath = "file://" + thumPath;
        int msgLoadState = info.getStatus();
        // Statuses 13 and 14 show progress. Status 15, which getView also treats as failed and
        // retries by re-uploading, shows the failure icon.
        switch (msgLoadState) {
            case ImConstants.MESSAGE_STATE_SENDEDING:
                holder.messageFailed.setVisibility(View.GONE);
                showProgressBar(holder.loadingProgressBar);
                HSImageLoadManager.getInstance(context)
                        .load(holder.message_video_content, thumPath, R.drawable.tt_default_message_image,
                                R.drawable.tt_default_message_image);
                break;
            case ImConstants.MESSAGE_STATE_SENDED:
                hideProgressBar(holder.loadingProgressBar);
                holder.messageFailed.setVisibility(View.GONE);
                // Only received videos get CENTER_CROP; own sent videos keep the view's current
                // scale type.
                if (!isMine) {
                    holder.message_video_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    HSImageLoadManager.getInstance(context)
                            .load(holder.message_video_content, url, R.drawable.tt_default_message_image,
                                    R.drawable.tt_default_message_image);
                } else {
                    HSImageLoadManager.getInstance(context)
                            .load(holder.message_video_content, thumPath, R.drawable.tt_default_message_image,
                                    R.drawable.tt_default_message_image);
                }
                break;
            case ImConstants.MESSAGE_STATE_FAILED:
                holder.messageFailed.setVisibility(View.VISIBLE);
                hideProgressBar(holder.loadingProgressBar);
                HSImageLoadManager.getInstance(context)
                        .load(holder.message_video_content, thumPath, R.drawable.tt_default_message_image,
                                R.drawable.tt_default_message_image);
                break;
            case 13:
                showProgressBar(holder.loadingProgressBar);
                HSImageLoadManager.getInstance(context).load(holder.message_video_content, thumPath,
                        R.drawable.tt_default_message_image, R.drawable.tt_default_message_image);
                holder.messageFailed.setVisibility(View.GONE);
                break;
            case 15:
                HSImageLoadManager.getInstance(context).load(holder.message_video_content, thumPath,
                        R.drawable.tt_default_message_image, R.drawable.tt_default_message_image);
                holder.messageFailed.setVisibility(View.VISIBLE);
                hideProgressBar(holder.loadingProgressBar);
                break;
            case 14:
                HSImageLoadManager.getInstance(context)
                        .load(holder.message_video_content, thumPath, R.drawable.tt_default_message_image,
                                R.drawable.tt_default_message_image);
                holder.messageFailed.setVisibility(View.GONE);
                showProgressBar(holder.loadingProgressBar);
                break;
            default:
                break;
        }
    }

    /**
     * 处理音频消息
     */
    private void handleAudioMessage(final AudioMessageHolder holder, final IMMessage info,
                                    boolean isMine, final View parent, final int position) {
        // The bar width grows with duration: width = x40 + duration × x5. Example: if x40 were 80
        // px and x5 10 px, msg_fileSize "3" gives a sum of 30 and a width of 110. An empty or "0"
        // size counts as 1. A non-numeric size throws, and the catch skips the rest of the
        // binding.
        try {

            String timeLen = info.getMsgContent().getMsg_fileSize();
            int time = 1;
            if (!StringUtils.isEmpty(timeLen)) {
                if (Integer.parseInt(timeLen) == 0) {
                    time = 1;
                } else {
                    time = Integer.parseInt(timeLen);
                }
            }

            float dimen = context.getResources().getDimension(R.dimen.x5);
            // The cast truncates the product; for example, 3 × 10.5 gives 31.
            int sum = (int) (time * dimen);
            int width = (int) context.getResources().getDimension(R.dimen.x40) + sum;

            // isMine is true for own messages (type 2) and false for received ones (type 5).
            // The LayoutParams class must match the parent layout in each item file:
            // RelativeLayout for own messages, LinearLayout for received ones. The wrong class
            // fails when the parent measures.
            if (isMine) {
                holder.message_layout.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) context.getResources().getDimension(R.dimen.x30)));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        (int) context.getResources().getDimension(R.dimen.x30),
                        (int) context.getResources().getDimension(R.dimen.x30));
                // For own messages the left block gets an x30 square size and is placed left of
                // R.id.content_layout.
                params.addRule(RelativeLayout.LEFT_OF,
                        R.id.content_layout);
                HSLoger.debug("音频宽度==position " + position + "-----------width" + width);
                holder.im_audio_left_rl.setLayoutParams(params);
            } else {
                holder.message_layout.setLayoutParams(new LinearLayout.LayoutParams(width, (int) context.getResources().getDimension(R.dimen.x30)));
            }
            handlePortraitClick(holder, info);
            // Taps go to BtnImageListener, whose GetPlayingPath also decides, below, which row
            // animates.
            BtnImageListener btnImageListener = new BtnImageListener(info, position, isMine,
                    context, MessageAdapter.this);
            holder.message_layout.setOnClickListener(btnImageListener);
            // A null length hides the duration; the status switch below may change its visibility
            // again.
            if (timeLen == null) {
                holder.audio_duration.setVisibility(View.GONE);
            }
            holder.message_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {

                    // 音频消息
                    showMenu(context, ImConstants.POPUP_MENU_TYPE_AUDIO, parent, info, position, holder.message_layout);
                    return true;
                }
            });
            if (info.getMsgContent().getMsg_content() != null) {

                // The background is reset to the direction's animation on each bind. It runs only
                // when msg_content equals the path BtnImageListener reports as playing. Otherwise
                // a running animation is stopped and rewound to frame 0, so a reused row shows the
                // idle frame.
                holder.audio_antt_view
                        .setBackgroundResource(isMine ? R.drawable.tt_voice_play_mine
                                : R.drawable.tt_voice_play_other);
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.audio_antt_view
                        .getBackground();
                if (BtnImageListener.GetPlayingPath() != null && BtnImageListener.GetPlayingPath().equals(info.getMsgContent().getMsg_content())) {
                    animationDrawable.start();
                } else {
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(0);
                    }
                }
            }
            if (!isMine) {
                int readStatus = info.getReadStatus();
                switch (readStatus) {
                    case ImConstants.MESSAGE_ALREADY_READ:
                        holder.audio_unread_notify.setVisibility(View.GONE);
                        break;
                    case ImConstants.MESSAGE_UNREAD:
                        holder.audio_unread_notify.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // Received audio without a savePath starts a download into audioTempPath on a new
                // thread, named by the current milliseconds. As with video, each bind before the
                // download finishes starts another.
                if (StringUtils.isEmpty(info.getSavePath())) {
                    String fileName = System.currentTimeMillis() + ".mp3";
                    final String desPath = audioTempPath + File.separator + fileName;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                downFile(info, desPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
            int msgLoadState = info.getStatus();
            // Statuses 7 and 8 show progress, 8 together with the failure icon, and 9 shows only
            // the failure icon. Statuses 8 and 9 are also in getView's retry set, where 9
            // re-uploads and 8 resends.
            switch (msgLoadState) {
                case ImConstants.MESSAGE_STATE_FAILED:
                    holder.messageFailed.setVisibility(View.VISIBLE);
                    holder.audio_duration.setVisibility(View.GONE);
                    hideProgressBar(holder.loadingProgressBar);
                    break;
                case ImConstants.MESSAGE_STATE_SENDED:
                    hideProgressBar(holder.loadingProgressBar);
                    holder.audio_duration.setVisibility(View.VISIBLE);
                    holder.messageFailed.setVisibility(View.GONE);
                    // The duration text is timeLen followed by a double-quote mark.
                    holder.audio_duration.setText(timeLen + "\"");
                    break;
                case ImConstants.MESSAGE_STATE_SENDEDING:
                    holder.messageFailed.setVisibility(View.GONE);
                    holder.audio_duration.setVisibility(View.GONE);
                    showProgressBar(holder.loadingProgressBar);
                    break;
                case 7:
                    showProgressBar(holder.loadingProgressBar);
                    holder.audio_duration.setVisibility(View.GONE);
                    holder.messageFailed.setVisibility(View.GONE);
                    break;
                case 8:
                    holder.messageFailed.setVisibility(View.VISIBLE);
                    showProgressBar(holder.loadingProgressBar);
                    break;
                case 9:
                    holder.messageFailed.setVisibility(View.VISIBLE);
                    holder.audio_duration.setVisibility(View.GONE);
                    hideProgressBar(holder.loadingProgressBar);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an OperateItemClickListener over the live messageList and this adapter for the given
     * popup code, and hands it the message and position. It then shows a MessageOperatePopup
     * anchored at layout. isMine is true only for msgType 1.
     */
    public void showMenu(Context cxt, int code, View parentView, IMMessage msg,
                         int position, View layout) {
        boolean isMine = false;
        if (msg.getMsgType() == 1) {
            isMine = true;
        }
        OperateItemClickListener listener = new OperateItemClickListener(code, context,
                messageList, MessageAdapter.this);
        listener.setMessageInfo(msg, position);
        MessageOperatePopup popupView = new MessageOperatePopup(context, parentView);
        popupView.setOnItemClickListener(listener);
        popupView.show(layout, code, isMine);

    }

    /*
     * 下载图片
     */
    private void downLoadImage(final IMMessage messageInfo) {
        // Sets the loading state in memory only, then derives a cache path from msg_content via
        // CommonUtil.getMd5Path and records it as savePath. If a file is already there,
        // updateMessageState(..., 4) runs at once; otherwise ImageLoader fetches the bitmap and it
        // is written as JPEG. Without a context nothing happens.
        try {
            if (context == null)
                return;
            messageInfo.setMsgLoadState(ImConstants.MESSAGE_IMG_STATE_LOADDING);
            messageInfo.setStatus(ImConstants.MESSAGE_IMG_STATE_LOADDING);
            final String smallImageUrl = messageInfo.getMsgContent().getMsg_content();
            final String smallImagePath = CommonUtil.getMd5Path(smallImageUrl, ImConstants.FILE_SAVE_TYPE_IMAGE);
            messageInfo.setSavePath(smallImagePath);
            File myFile = new File(smallImagePath);
            if (myFile.exists()) {
                updateMessageState(messageInfo, 4);
            } else {
                final IMMessage messageInfoFinal = messageInfo;
                ImageLoader.getInstance().loadImage(smallImageUrl, null, null, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap bitmap) {
                        String smallImagePath = CommonUtil.getMd5Path(smallImageUrl,
                                ImConstants.FILE_SAVE_TYPE_IMAGE);
                        File myFile = new File(smallImagePath);
                        // The existence check is repeated because the file may have been written
                        // after the request started. If it exists by then, or the bitmap is null,
                        // no state update is made.
                        if (!myFile.exists()) {
                            BufferedOutputStream bos = null;
                            if (bitmap != null) {
                                try {
                                    FileOutputStream fout = new FileOutputStream(myFile);
                                    bos = new BufferedOutputStream(fout);
                                    // Always written as JPEG at quality 100, whatever the source
                                    // format.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                    bos.flush();
                                    bos.close();
                                    bos = null;
                                    // 4 lies in the 2 to 5 range that updateMessageState accepts.
                                    updateMessageState(messageInfoFinal, 4);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // bos is set to null after a normal close, so this cleanup
                                    // runs only when writing failed partway.
                                    if (bos != null)
                                        try {
                                            bos.flush();
                                            bos.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 重发消息
     */
    private void resendMessage(IMMessage info, int msg) {
        // Posts to the presenter's uiHandler with what set to the given code and obj to the
        // message; that handler decides what each code does.
        Message message = chatMsgPresenter.uiHandler.obtainMessage();
        message.what = msg;
        message.obj = info;
        chatMsgPresenter.uiHandler.sendMessage(message);
    }

    /**
     * Shows the view and starts its animation. The background must be an AnimationDrawable;
     * anything else throws ClassCastException, which the calling methods' catch blocks handle.
     */
    public void showProgressBar(View view) {
        view.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) view
                .getBackground();
        animationDrawable.start();
    }

    /**
     * Hides the view and stops the animation at its current frame. It has the same
     * AnimationDrawable requirement as showProgressBar.
     */
    public void hideProgressBar(View view) {
        view.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) view
                .getBackground();
        animationDrawable.stop();
    }

}
