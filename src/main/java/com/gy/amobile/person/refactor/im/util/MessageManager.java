/*
 * Keeps the signed-in user's instant-messaging data in a per-user SQLite database reached through
 * DBManager and SQLiteTemplate: chat and push messages in im_msg_his, friends in im_friends, shops
 * in im_company, friend teams in im_team, friend remarks in im_mark and apply counters in
 * im_apply_msg, with unread counts read from im_notice. A lazily built singleton picks the
 * database from the User held in preferences, and data methods run on the static DBManager it
 * sets, so calling clearMessageManager and then getInstance rebinds after the stored user changes.
 * Writes copy IMMessage, ImUser, ShopListBean and FriendTeam fields into ContentValues; reads map
 * cursor rows back through anonymous RowMappers or the private getNotice, getImMessage and
 * getCompanyBean helpers. Conversation list screens pair a query that picks the latest row of each
 * conversation with an im_notice count of rows whose status is 1 and type is 3.
 */
package com.gy.amobile.person.refactor.im.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.util.Log;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.LogoBean;
import com.gy.amobile.person.refactor.hsec.model.ShopListBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.db.DBManager;
import com.gy.amobile.person.refactor.im.model.FriendTeam;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.model.Notice;
import com.gy.amobile.person.refactor.im.tool.SQLiteTemplate;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function：消息管理
 */

public class MessageManager {
    /**
     * Singleton built by getInstance and dropped by clearMessageManager. The instance has no
     * fields of its own, so everything it works with lives in the static fields below.
     */
    private static MessageManager messageManager = null;
    /**
     * Shared DBManager for the database named in databaseName. Only the constructor assigns it,
     * and only when a user is stored. Every SQLiteTemplate.getInstance call in this class is
     * handed this value, so queries run against whichever database this class opened last.
     */
    private static DBManager manager = null;
    /**
     * Name of the per-user database, which the list queries also write to their debug logs. It
     * keeps its previous value when the constructor finds no stored user.
     */
    private static String databaseName ;

    /**
     * Reads the User saved in preferences and opens that user's database. When no user is stored,
     * or reading throws, the exception is printed and the static fields keep their old values, so
     * a first construction without a user leaves manager null.
     */
    private MessageManager(Context context) {
        try {
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                // A card holder gets a database named after their resNo and any other user one
                // named after their custId, so each account's messages and friends go to a
                // database of its own name.
                if (user.getCardHolder()) {
                    databaseName = user.getResNo();
                } else {
                    databaseName = user.getCustId();
                }
                manager = DBManager.getInstance(context, databaseName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the instance lazily on first use. The Context of that first call is the one passed
     * to DBManager, and later calls ignore their argument until clearMessageManager resets the
     * holder.
     */
    public static MessageManager getInstance(Context context) {
        if (messageManager == null) {
            messageManager = new MessageManager(context);
        }
        return messageManager;
    }


    /**
     * Clears only the instance reference. manager and databaseName keep their values until the
     * next getInstance call runs the constructor again, which replaces them only if a user is
     * stored at that moment.
     */
    public static void clearMessageManager(){
        messageManager = null;

    }

    //*********************************************消息插入**********************************************************************************************************************************************************************************************************************//

    /**
     * Function: 保存消息
     *
     * @param msg
     */
    public long saveIMMessage(IMMessage msg) {
        // Maps an IMMessage and its MsgContent onto the im_msg_his columns and writes one row with
        // the template's replace, whose result is returned unchanged. Nothing is written and 0 is
        // returned when the message's raw content string is empty.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        Log.d("", "保存的content:" + msg.getContent());
        // The check is on msg.getContent(), but the column values come from msg.getMsgContent(),
        // so a message needs both a content string and a MsgContent object before a row is stored.
        if (!StringUtils.isEmpty(msg.getContent())) {
            MsgContent msgContent = msg.getMsgContent();
            contentValues.put("msg_code", msgContent.getMsg_code());
            // The content column is filled from MsgContent's msg_content, not from
            // msg.getContent(), which only acts as the gate above. Readers such as getImMessage
            // copy this column into both IMMessage.content and MsgContent.msg_content.
            contentValues.put("content", msgContent.getMsg_content());
            contentValues.put("msg_icon", msgContent.getMsg_icon());
            contentValues.put("msg_id", msgContent.getMsg_id());
            contentValues.put("msg_note", msgContent.getMsg_note());
            contentValues.put("msg_subject", msgContent.getMsg_subject());
            contentValues.put("msg_vshopId", msgContent.getMsg_vshopId());
            contentValues.put("sub_msg_code", msgContent.getSub_msg_code());
            contentValues.put("res_no", msgContent.getRes_no());
            contentValues.put("message_type", msgContent.getMsg_type());
            contentValues.put("img_path", msgContent.getImg_path());
            contentValues.put("notice_id", msg.getNoticeId());
            contentValues.put("msg_to", msgContent.getTo());
            contentValues.put("msg_repast_type", msgContent.getMsg_repast_type());
            contentValues.put("msg_sale_network", msgContent.getMsg_sale_network());
            // msg_from is put only when the sender id is non-empty, so a message without a sender
            // leaves that column to the table's default instead of storing an empty string.
            if (StringUtil.notEmpty(msg.getFromSubJid()))
                contentValues.put("msg_from", StringUtil.doEmpty(msg.getFromSubJid()));
            // A null request id is stored as an empty string, and getImMessage maps a null column
            // to "" on read, so callers never see null here on either path.
            contentValues.put("msg_request_id", msg.getRequestId() == null ? "" : msg.getRequestId());
            contentValues.put("msg_type", msg.getMsgType());
            contentValues.put("msg_time", msg.getTime());
            contentValues.put("status", msg.getStatus());
            contentValues.put("msg_imageNailsUrl", msgContent.getMsg_imageNailsUrl());
            contentValues.put("msg_imageNails_height", msgContent.getMsg_imageNails_height());
            contentValues.put("msg_imageNails_width", msgContent.getMsg_imageNails_width());
            contentValues.put("msg_parent_id", msg.getMsgParentId());
            contentValues.put("msg_save_path", msg.getSavePath());
            contentValues.put("msg_fileSize", msgContent.getMsg_fileSize());
            contentValues.put("msg_imageNail", msgContent.getMsg_imageNail());
            contentValues.put("msg_imageNailSize", msgContent.getMsg_imageNailSize());
            contentValues.put("order_id", msgContent.getOrderId());
            contentValues.put("order_type", msgContent.getOrderType());
            contentValues.put("order_time", msgContent.getOrderTime());
            contentValues.put("order_state", msgContent.getOrderState());
            contentValues.put("price", msgContent.getPrice());
            contentValues.put("pv", msgContent.getPv());
            contentValues.put("goods_title", msgContent.getGoodTitle());
            contentValues.put("goods_msg", msgContent.getGoodsMsg());
            contentValues.put("goods_url", msgContent.getGoodsUrl());
            contentValues.put("map_name", msgContent.getMap_name());
            contentValues.put("map_adr", msgContent.getMap_address());
            contentValues.put("map_lat", msgContent.getMap_lat());
            contentValues.put("map_lng", msgContent.getMap_lng());
            contentValues.put("map_level", msgContent.getMap_level());
            contentValues.put("map_poi", msgContent.getMap_poi());
            // Every stored message starts with integral_state "0". Only updateIntegral_state,
            // which matches on refunId, moves it to "1", and getBusinessMsgList reads it back.
            contentValues.put("integral_state", "0");
            contentValues.put("amount", msgContent.getAmount());
            contentValues.put("read_status", msg.getReadStatus());
            // session_id, guid and company_custid are written only when non-empty. As a result,
            // updateStatusByGuId, updateTimeByGuId and getStatusByGuId can find a message only if
            // it was saved with a guid.
            if (!StringUtils.isEmpty(msg.getSessionId())) {
                contentValues.put("session_id", msg.getSessionId());
            }
            if (!StringUtils.isEmpty(msg.getGuid())) {
                contentValues.put("guid", msg.getGuid());
            }
            if (!StringUtils.isEmpty(msgContent.getCompanyCustId())) {
                contentValues.put("company_custid", msgContent.getCompanyCustId());
            }
            // The top type is chosen in three steps: the message's own value, else the value
            // already stored for this sender through getTopType, else "-1". For example, if a new
            // message arrives without a top type and the sender's earlier non-4000 rows carry
            // top_type "2", it is saved with "2". A first message from an unknown sender gets
            // "-1", the value getTopTypeCount leaves out.
            String topType = msg.getTopType();
            if (StringUtils.isEmpty(topType)) {
                topType = getTopType(msg.getFromSubJid());
                if (StringUtils.isEmpty(topType)) {
                    contentValues.put("top_type", "-1");
                } else {
                    contentValues.put("top_type", topType);
                }
            } else {
                contentValues.put("top_type", topType);
            }
            contentValues.put("msg_vshopId", msgContent.getMsg_vshopId());
            contentValues.put("req_info", msgContent.getReqInfo());
            contentValues.put("friend_state", msgContent.getFriendState());
            contentValues.put("account_id", msgContent.getAccountId());
            contentValues.put("time_zone", msg.getTimeZone());
            contentValues.put("created", msg.getCreated());
            contentValues.put("ent_name", msgContent.getEnt_name());
            contentValues.put("ent_logo", msgContent.getEnt_logo());
            contentValues.put("ent_hsnum", msgContent.getEnt_hsnum());
            contentValues.put("ent_vshopid", msgContent.getEnt_vshopid());
            contentValues.put("prod_name", msgContent.getProd_name());
            contentValues.put("prod_id", msgContent.getProd_id());
            contentValues.put("prod_type", msgContent.getProd_type());
            contentValues.put("refunId", msgContent.getRefunId());
            contentValues.put("points", msgContent.getPoints());
            contentValues.put("serialNumber", msgContent.getSerialNumber());
            return st.replace("im_msg_his", contentValues);
        }
        return 0l;
    }

    /**
     * 清空好友备注
     */
    public void cleanFriendRemark(){
        // Deletes every row of im_mark with no condition. The remark column of im_friends, which
        // saveFriendMark also writes, is left as it is.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        st.execSQL("delete from im_mark");
    }


    /**
     * 更新好友备注时，用户标识
     *
     * @return
     */
    public long saveFriendMark(String from, String mark) {
        // Writes the remark in two places: a new im_mark row keyed by friend_id, which
        // getFriendMark reads, and the remark column of the im_friends row whose cust_id equals
        // from. The insert's result is returned. It stays -1 only when the insert itself throws;
        // if just the update throws, the insert's result is still returned.
        long len = -1;
        try {
            SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
            ContentValues contentValues = new ContentValues();
            contentValues.put("mark", mark);
            contentValues.put("friend_id", from);
            len = st.insert("im_mark", contentValues);

            // The same ContentValues is reused, so it has to be cleared first; otherwise mark and
            // friend_id would be sent along with remark in the im_friends update.
            contentValues.clear();
            contentValues.put("remark", mark);
            // The from argument is matched against cust_id here and stored as friend_id in
            // im_mark, so callers pass a friend's cust id.
            st.update("im_friends", contentValues, "cust_id=?", new String[]{from});
        }catch (Exception e){
            e.printStackTrace();
        }


        return len;
    }

    /*
    根据用户custId删除备注
    */
    public void deleteFrinendMarkByCustId(String from){
        // Removes every im_mark row whose friend_id equals from. The remark column in im_friends
        // is not cleared here.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager,false);
        st.deleteByField("im_mark","friend_id",from);
    }

    /*
    * 得到该用户消息的请求id
    * */
    public List<String> getRequestId(String from) {
        // Collects msg_request_id for every im_msg_his row with this msg_from, one entry per row,
        // so duplicates are kept. The sender is bound as ""+from, so a null argument becomes the
        // text "null".
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<String> requestIds = st.queryForList(new SQLiteTemplate.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int index) {
                String requestId = new String();
                requestId = cursor.getString(cursor.getColumnIndex("msg_request_id"));
                return requestId;
            }
        }, "select msg_request_id from im_msg_his where msg_from = ? ", new String[]{"" + from});
        return requestIds;
    }

    /**
     * Runs the same query as getRequestId and returns the sender's msg_request_id values. Neither
     * im_team nor the team columns of im_friends are read.
     */
    public List<String> getFriendTeamName(String from) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<String> requestIds = st.queryForList(new SQLiteTemplate.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int index) {
                String requestId = new String();
                requestId = cursor.getString(cursor.getColumnIndex("msg_request_id"));
                return requestId;
            }
        }, "select msg_request_id from im_msg_his where msg_from = ? ", new String[]{"" + from});
        return requestIds;
    }

    /*
    * 得到好友备注
    * */
    public String getFriendMark(String from) {
        // Returns the mark of the im_mark row for this friend_id, read through queryForObject.
        // saveFriendMark inserts without removing older rows, so a friend can have several marks,
        // and which one is returned depends on how queryForObject picks among them.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        String mark = st.queryForObject(new SQLiteTemplate.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int index) {
                return cursor.getString(cursor.getColumnIndex("mark"));
            }
        }, "select * from im_mark where friend_id= ?", new String[]{"" + from});
        return mark;
    }


    //按Id修改状态执行
    public void updateStatus(String id, Integer status) {
        // Sets status on the im_msg_his row with this _id through the template's updateById. The
        // methods that follow differ only in which key column the template matches or which column
        // they write.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);
        st.updateById("im_msg_his", id, contentValues);
    }

    //按父Id修改状态执行
    public void updateStatusByParentId(String id, Integer status) {
        // Same status write, but keyed on msg_parent_id instead of _id.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);
        st.updateByParentId("im_msg_his", id, contentValues);
    }

    //按Guid修改状态执行
    public void updateStatusByGuId(String id, Integer status) {
        // Keyed on guid, which saveIMMessage writes only for messages that had one.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);
        st.updateByGuId("im_msg_his", id, contentValues);
    }


    //按Guid修改时间执行
    public void updateTimeByGuId(String id, String time) {
        // Overwrites msg_time for the message with this guid. This moves the message in every list
        // here, because those queries order by msg_time.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("msg_time", time);
        st.updateByGuId("im_msg_his", id, contentValues);
    }

    //查询Guid对应状态执行
    public int getStatusByGuId(String id) {
        // Starts at -1, which is returned whenever the lookup throws. Otherwise the status column
        // of the im_msg_his row with this guid becomes the int result.
        int status = -1;
        try {
            SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);

            status = st.queryForObject(new SQLiteTemplate.RowMapper<Integer>() {
                @Override
                public Integer mapRow(Cursor cursor, int index) {
                    return cursor.getInt(cursor.getColumnIndex("status"));
                }
            }, "select * from im_msg_his where guid = ?", new String[]{"" + id});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Function: 根据父id修改聊天热量 已读状态执行
     *
     * @param id
     * @param status
     */

    public void updateReadStatus(String id, Integer status) {
        // Updates read_status keyed by msg_parent_id. updatePushMsgReadStatus below writes the
        // same column keyed by _id, so callers choose between them by which id they hold.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("read_status", status);
        st.updateByParentId("im_msg_his", id, contentValues);
    }

    /**
     * Function: 根据子id修改聊天热量 已读状态
     *
     * @param id
     * @param status
     */
    public void updatePushMsgReadStatus(String id, Integer status) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("read_status", status);
        st.updateById("im_msg_his", id, contentValues);
    }

    //按RequestId修改状态执行
    public void updateStatusByRequestId(String requestId, Integer status) {
        // Keyed on msg_request_id, the values getRequestId returns. Rows saved without a request
        // id hold "", so passing "" would update all of them.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);
        st.updateByRequestId("im_msg_his", requestId, contentValues);
    }

    //上传完图片，服务器返回服务器图片地址
    public void updateImageUrl(IMMessage info) {
        // After an image upload, writes the new status and the content from MsgContent to the row
        // with the message's _id. updateImageUrlByParentId below writes the same two columns
        // through msg_parent_id.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", info.getStatus());
        contentValues.put("content", info.getMsgContent().getMsg_content());
        st.updateById("im_msg_his", info.getMsgId(), contentValues);
    }

    //上传完图片，服务器返回服务器图片地址 更新父消息
    public void updateImageUrlByParentId(IMMessage info) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", info.getStatus());
        contentValues.put("content", info.getMsgContent().getMsg_content());
        st.updateByParentId("im_msg_his", info.getMsgParentId(), contentValues);
    }

    //上传完语音，服务器返回服务器图片地址
    public void updateAudioUrl(IMMessage info) {
        // After an audio upload, also stores msg_fileSize. The row is keyed by msg_parent_id, so
        // the message must carry its parent id.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", info.getStatus());
        contentValues.put("content", info.getMsgContent().getMsg_content());
        contentValues.put("msg_fileSize", info.getMsgContent().getMsg_fileSize());
        st.updateByParentId("im_msg_his", info.getMsgParentId(), contentValues);
    }

    //上传完视频，服务器返回服务器地址
    public void updateVideoUrl(IMMessage info) {
        // After a video upload, stores status, content and the thumbnail columns msg_imageNail and
        // msg_imageNailSize, keyed by msg_parent_id.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", info.getStatus());
        contentValues.put("content", info.getMsgContent().getMsg_content());
        contentValues.put("msg_imageNail", info.getMsgContent().getMsg_imageNail());
        contentValues.put("msg_imageNailSize", info.getMsgContent().getMsg_imageNailSize());
        st.updateByParentId("im_msg_his", info.getMsgParentId(), contentValues);
    }

    //下载完图片，替换本正存储地址
    public void updateSavePath(IMMessage info) {
        // After a download, records the local save path and img_path for the message's parent id.
        // getImMessage reads both back.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("msg_save_path", info.getSavePath());
        contentValues.put("img_path", info.getMsgContent().getImg_path());
        st.updateByParentId("im_msg_his", info.getMsgParentId(), contentValues);
    }

    //更新置顶状态
    public void updateTopType(Notice notice) {
        // Applies the notice's top type to all of the sender's rows except those with msg_code
        // 4000. This mirrors the filter getTopType reads with, so the value saveIMMessage carries
        // over to new messages stays in step.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("top_type", notice.getTopType());
        st.update("im_msg_his", contentValues, "msg_from = ? and msg_code != '4000'", new String[]{"" + notice.getFrom()});
    }

    //更新置顶状态【好友邀请】
    public void updateFriendApplyTopType(Notice notice) {
        // Counterpart for rows of one code: only the sender's rows with the notice's msg_code are
        // touched. getFriendApplyTopType reads them back with the same sender and code.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("top_type", notice.getTopType());
        st.update("im_msg_his", contentValues, "msg_from = ? and msg_code = ?",
                new String[]{"" + notice.getFrom(), "" + notice.getMsgContent().getMsg_code()});
    }

    //更新好友邀请状态
    public void updateFriendState(String from, String state) {
        // Sets friend_state on every row from this sender, whatever its msg_code. getFriendRequest
        // maps this column back.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("friend_state", state);
        st.update("im_msg_his", contentValues, "msg_from = ?", new String[]{"" + from});
    }

    /**
     * Sets integral_state to "1" on every message whose refunId equals id. Rows without that
     * refunId keep the "0" written by saveIMMessage.
     */
    public void updateIntegral_state(String id) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("integral_state", "1");
        st.update("im_msg_his", contentValues, "refunId = ?", new String[]{"" + id});
    }


    /**
     * Deletes one message by _id through the template.
     */
    public void deleteMsgById(String id) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        st.deleteById("im_msg_his", id);
    }

    /**
     * Deletes by msg_parent_id, the same key that the upload and download updates above use.
     */
    public void deleteMsgByParentId(String parentId) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        st.deleteByParentId("im_msg_his", parentId);
    }


    // 获取业务消息列表
    public List<IMMessage> getBusinessMsgList(String msgCode, int fromIndex, int pageSize, String id) {
        HSLoger.debug("", "读取数据:" + databaseName);
        // Reads business messages (message_type 1) of one msg_code, newest first, one page at a
        // time. The id anchor keeps paging stable, because only rows with _id not above it are
        // counted, so rows added later with a larger _id do not shift later pages. With anchor
        // 120, fromIndex 20 and pageSize 20, the query skips the 20 newest rows with _id at most
        // 120 and returns the next 20.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<IMMessage> list = st.queryForList(new SQLiteTemplate.RowMapper<IMMessage>() {
            @Override
            public IMMessage mapRow(Cursor cursor, int index) {
                // Business rows are mapped here rather than through getImMessage. Columns such as
                // session_id or the thumbnail fields stay unset, while integral_state, amount,
                // refunId, points and serialNumber are read, which getImMessage does not do.
                IMMessage msg = new IMMessage();
                msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
                msg.setFromSubJid(cursor.getString(cursor.getColumnIndex("msg_from")));
                msg.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
                msg.setTime(cursor.getString(cursor.getColumnIndex("msg_time")));
                msg.setMsgId(cursor.getString(cursor.getColumnIndex("_id")));
                msg.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                msg.setReadStatus(cursor.getInt(cursor.getColumnIndex("read_status")));
                msg.setNoticeId(cursor.getString(cursor.getColumnIndex("notice_id")));

                MsgContent msgContent = new MsgContent();

                msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
                msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
                msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
                msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
                msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
                msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
                msgContent.setMsg_content(cursor.getString(cursor.getColumnIndex("content")));
                msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
                msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
                msgContent.setRefunId(cursor.getString(cursor.getColumnIndex("refunId")));
                msgContent.setPoints(cursor.getString(cursor.getColumnIndex("points")));
                msgContent.setSerialNumber(cursor.getString(cursor.getColumnIndex("serialNumber")));
                msgContent.setEnt_name(cursor.getString(cursor.getColumnIndex("ent_name")));

                msgContent.setIntegral_state(cursor.getString(cursor.getColumnIndex("integral_state")));
                msgContent.setAmount(cursor.getString(cursor.getColumnIndex("amount")));

                // getColumnIndex returns -1 when the result has no img_path column, so the path is
                // left unset instead of being read at index -1.
                if (cursor.getColumnIndex("img_path") != -1) {
                    msgContent.setImg_path(cursor.getString(cursor.getColumnIndex("img_path")));
                }

                //订单详情
                msgContent.setOrderId(cursor.getString(cursor.getColumnIndex("order_id")));

                msg.setMsgContent(msgContent);

                return msg;
            }
        }, "select * from im_msg_his where message_type=1 and msg_code = ? and _id <= ? order by msg_time desc limit ?,?", new String[]{"" + msgCode, "" + id, "" + fromIndex, "" + pageSize});
        HSLoger.debug("消息数:" + list.size());
        return list;

    }

    //（检查更多）
    public String getMaxIdBusinessMsgList(String msg_code) {

        // Returns the largest _id among business messages of this code, as a string, to serve as
        // the anchor for getBusinessMsgList. The where clause fixes the code, so group by msg_code
        // yields at most one row.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        String topType = st.queryForObject(new SQLiteTemplate.RowMapper<String>() {
                                               @Override
                                               public String mapRow(Cursor cursor, int index) {
                                                   return cursor.getString(cursor.getColumnIndex("_id"));
                                               }
                                           }, "select max(_id) as _id from im_msg_his where message_type=1 and msg_code = ? group by msg_code"
                , new String[]{"" + msg_code});

        return topType;
    }

    /**
     * @Title: getRecentMsgCount
     * @Description: 得到最近单个群组消息总数
     * @return int
     */

    public int getRecentMsgCount() {
        // Counts im_notice rows with status 1 and type 3 across all senders and codes. The list
        // methods below add code or sender filters to the same pair.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);

        int count = st.getCount("select _id from im_notice where status = ? and type = ?"
                , new String[]{"1", "" + 3});
        return count;
    }


    /**
     * @Title: getRecentBusinessWithLast
     * @Description: 得到最近业务群消息列表
     * @return List<Notice>
     */

    public List<Notice> getRecentBusinessWithLast() {
        // Builds the list entry for msg_code 2000. The inner select uses max(msg_time) without
        // group by, and SQLite fills the bare _id and message_type from the row holding that
        // maximum. The join therefore keeps only that latest row, and only if it also has
        // message_type 1 and a null show_type, so the result holds at most one notice.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<Notice> list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
            @Override
            public Notice mapRow(Cursor cursor, int index) {
                Notice notice = new Notice();
                notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
                notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
                notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));


                MsgContent msgContent = new MsgContent();

                msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
                msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
                msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
                msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
                msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
                msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
                msgContent.setMsg_content(cursor.getString(cursor.getColumnIndex("content")));
                msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
                msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
                if (cursor.getColumnIndex("img_path") != -1) {
                    msgContent.setImg_path(cursor.getString(cursor.getColumnIndex("img_path")));
                }
                notice.setMsgContent(msgContent);
                notice.setTopType(cursor.getString(cursor.getColumnIndex("top_type")));
                notice.setType(cursor.getString(cursor.getColumnIndex("message_type")));

                return notice;
            }
        }, "select * from im_msg_his  m join (select msg_code, message_type,max(msg_time) as time, _id from im_msg_his  where msg_code = '2000' ) as tem" +
                " on tem.time=m.msg_time and tem.message_type=m.message_type and tem._id = m._id" +
                " where m.message_type = 1 and m.msg_code = '2000' and m.show_type is null order by _id desc", null);
        // The count query takes no value from the notice, so each notice gets the same total of
        // im_notice rows with status 1, type 3, msg_code 2000 and message_type 1.
        for (Notice b : list) {
            int count = st.getCount("select _id from im_notice where status=? and type=?  and msg_code = '2000' and message_type=1"
                    , new String[]{"1", "" + 3});
            b.setNoticeSum(count);
        }
        return list;
    }


    /**
     * @Title: getRecentHSWithLast
     * @Description: 得到msg_code为1000的群消息列表
     * @return List<Notice>
     */

    public List<Notice> getRecentHSWithLast() {
        // Same latest-row query and count as getRecentBusinessWithLast, for msg_code 1000, ordered
        // by msg_time instead of _id. With at most one row, the order has no visible effect.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<Notice> list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
            @Override
            public Notice mapRow(Cursor cursor, int index) {
                Notice notice = new Notice();
                notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
                notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
                notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));


                MsgContent msgContent = new MsgContent();

                msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
                msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
                msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
                msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
                msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
                msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
                msgContent.setMsg_content(cursor.getString(cursor.getColumnIndex("content")));
                msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
                msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
                if (cursor.getColumnIndex("img_path") != -1) {
                    msgContent.setImg_path(cursor.getString(cursor.getColumnIndex("img_path")));
                }
                notice.setMsgContent(msgContent);
                notice.setTopType(cursor.getString(cursor.getColumnIndex("top_type")));
                notice.setType(cursor.getString(cursor.getColumnIndex("message_type")));

                return notice;
            }
        }, "select * from im_msg_his m join " +
                "(select msg_code, message_type,max(msg_time) as time, _id from im_msg_his  where msg_code = '1000' ) as tem" +
                " on tem.time=m.msg_time and tem.message_type=m.message_type and tem._id = m._id" +
                " where m.message_type = 1 and m.msg_code = '1000' and m.show_type is null order by m.msg_time desc", null);
        // As above, the count ignores the row and filters im_notice on msg_code 1000.
        for (Notice b : list) {
            int count = st.getCount("select _id from im_notice where status=? and type=?  and msg_code = '1000' and message_type=1"
                    , new String[]{"1", "" + 3});
            b.setNoticeSum(count);
        }
        return list;
    }


    /**
     * @Title: getRecentHSPointLast
     * @Description: 得到msg_code为800的群消息列表
     * @return List<Notice>
     */

    public List<Notice> getRecentHSPointLast() {
        // Same latest-row query and unread count, for msg_code 800.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<Notice> list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
            @Override
            public Notice mapRow(Cursor cursor, int index) {
                Notice notice = new Notice();
                notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
                notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
                notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));


                MsgContent msgContent = new MsgContent();

                msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
                msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
                msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
                msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
                msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
                msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
                msgContent.setMsg_content(cursor.getString(cursor.getColumnIndex("content")));
                msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
                msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
                if (cursor.getColumnIndex("img_path") != -1) {
                    msgContent.setImg_path(cursor.getString(cursor.getColumnIndex("img_path")));
                }
                notice.setMsgContent(msgContent);
                notice.setTopType(cursor.getString(cursor.getColumnIndex("top_type")));
                notice.setType(cursor.getString(cursor.getColumnIndex("message_type")));

                return notice;
            }
        }, "select * from im_msg_his m join " +
                "(select msg_code, message_type,max(msg_time) as time, _id from im_msg_his  where msg_code = '800' ) as tem" +
                " on tem.time=m.msg_time and tem.message_type=m.message_type and tem._id = m._id" +
                " where m.message_type = 1 and m.msg_code = '800' and m.show_type is null order by m.msg_time desc", null);
        for (Notice b : list) {
            int count = st.getCount("select _id from im_notice where status=? and type=?  and msg_code = '800' and message_type=1"
                    , new String[]{"1", "" + 3});
            b.setNoticeSum(count);
        }
        return list;
    }

    /**
     * @Title: getRecentHSBPayLast
     * @Description: 得到msg_code为900的群消息列表
     * @return List<Notice>
     */

    public List<Notice> getRecentHSBPayLast() {
        // Same latest-row query and unread count, for msg_code 900.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<Notice> list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
            @Override
            public Notice mapRow(Cursor cursor, int index) {
                Notice notice = new Notice();
                notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
                notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
                notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));


                MsgContent msgContent = new MsgContent();

                msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
                msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
                msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
                msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
                msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
                msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
                msgContent.setMsg_content(cursor.getString(cursor.getColumnIndex("content")));
                msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
                msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
                if (cursor.getColumnIndex("img_path") != -1) {
                    msgContent.setImg_path(cursor.getString(cursor.getColumnIndex("img_path")));
                }
                notice.setMsgContent(msgContent);
                notice.setTopType(cursor.getString(cursor.getColumnIndex("top_type")));
                notice.setType(cursor.getString(cursor.getColumnIndex("message_type")));

                return notice;
            }
        }, "select * from im_msg_his m join " +
                "(select msg_code, message_type,max(msg_time) as time, _id from im_msg_his  where msg_code = '900' ) as tem" +
                " on tem.time=m.msg_time and tem.message_type=m.message_type and tem._id = m._id" +
                " where m.message_type = 1 and m.msg_code = '900' and m.show_type is null order by m.msg_time desc", null);
        for (Notice b : list) {
            int count = st.getCount("select _id from im_notice where status=? and type=?  and msg_code = '900' and message_type=1"
                    , new String[]{"1", "" + 3});
            b.setNoticeSum(count);
        }
        return list;
    }

    /**
     * Same latest-row pattern, but keyed on sub_msg_code 4101 instead of msg_code, with req_info
     * also mapped. The unread count filters im_notice on sub_msg_code 4101.
     */
    public List<Notice> getLastFriendRequest() {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<Notice> list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
            @Override
            public Notice mapRow(Cursor cursor, int index) {
                Notice notice = new Notice();
                notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
                notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
                notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));

                MsgContent msgContent = new MsgContent();

                msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
                msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
                msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
                msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
                msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
                msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
                msgContent.setMsg_content(cursor.getString(cursor.getColumnIndex("content")));
                msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
                msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
                if (cursor.getColumnIndex("img_path") != -1) {
                    msgContent.setImg_path(cursor.getString(cursor.getColumnIndex("img_path")));
                }

                notice.setMsgContent(msgContent);
                notice.setTopType(cursor.getString(cursor.getColumnIndex("top_type")));
                notice.setType(cursor.getString(cursor.getColumnIndex("message_type")));
                // req_info is set after msgContent was attached to the notice. The notice holds
                // the same object, so the value still reaches the caller.
                msgContent.setReqInfo(cursor.getString(cursor.getColumnIndex("req_info")));

                return notice;
            }
        }, "select * from im_msg_his  m join " +
                "(select sub_msg_code, message_type,max(msg_time) as time, _id from im_msg_his  where sub_msg_code = '4101' ) as tem" +
                " on tem.time=m.msg_time and tem.message_type=m.message_type and tem._id = m._id" +
                " where m.message_type = 1 and m.sub_msg_code = '4101' and m.show_type is null order by _id desc", null);
        for (Notice b : list) {
            int count = st.getCount("select _id from im_notice where status=? and type=?  and sub_msg_code = '4101' and message_type=1"
                    , new String[]{"1", "" + 3});
            b.setNoticeSum(count);
        }
        return list;
    }


    /**
     * Lists rows with msg_code 4000 and sub_msg_code 4101, one per sender through group by
     * msg_from, newest first. Unlike getLastFriendRequest, it also maps friend_state and
     * account_id and computes no unread count.
     */
    public List<Notice> getFriendRequest() {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<Notice> list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
            @Override
            public Notice mapRow(Cursor cursor, int index) {
                Notice notice = new Notice();
                notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
                notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
                notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));

                MsgContent msgContent = new MsgContent();

                msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
                msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
                msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
                msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
                msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
                msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
                msgContent.setMsg_content(cursor.getString(cursor.getColumnIndex("content")));
                msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
                msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
                if (cursor.getColumnIndex("img_path") != -1) {
                    msgContent.setImg_path(cursor.getString(cursor.getColumnIndex("img_path")));
                }

                notice.setTopType(cursor.getString(cursor.getColumnIndex("top_type")));
                notice.setType(cursor.getString(cursor.getColumnIndex("message_type")));

                msgContent.setReqInfo(cursor.getString(cursor.getColumnIndex("req_info")));
                msgContent.setFriendState(cursor.getString(cursor.getColumnIndex("friend_state")));
                msgContent.setAccountId(cursor.getString(cursor.getColumnIndex("account_id")));

                notice.setMsgContent(msgContent);


                return notice;
            }
        }, "select * from im_msg_his where msg_code = ? and sub_msg_code = ? group by msg_from order by msg_time desc ", new String[]{"4000", "4101"});

        return list;
    }

    // 删除好友申请数据
    public void delFriendRequest(String from) {
        // Deletes only the sender's rows with msg_code 4000, so chat history with the same sender
        // survives. delChatHisWithSb removes everything from that sender.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        st.deleteByCondition("im_msg_his", "msg_from = ? and msg_code = ?", new String[]{"" + from, "4000"});
    }

    /**
     * Returns null, not an empty list, when the sender id is empty. Otherwise it returns one page
     * of that sender's message_type 2 rows, newest first, each mapped through getImMessage.
     */
    public List<IMMessage> getMessageListByFrom(String fromUser, int pageNum, int pageSize) {
        List<IMMessage> list = null;
        if (StringUtil.empty(fromUser)) {
            return list;
        }
        // Pages are 1-based. For example, pageNum 3 with pageSize 20 gives fromIndex 40, so rows
        // 41 to 60 are returned. A pageNum below 1 gives a negative offset.
        int fromIndex = (pageNum - 1) * pageSize;
        HSLoger.debug("", "读取数据:" + databaseName);
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        list = st.queryForList(new SQLiteTemplate.RowMapper<IMMessage>() {
            @Override
            public IMMessage mapRow(Cursor cursor, int index) {
                return getImMessage(cursor);
            }
        }, "select * from im_msg_his where msg_from=? and message_type=2 order by msg_time desc limit ? , ? ", new String[]{"" + fromUser, "" + fromIndex, "" + pageSize});

        HSLoger.debug("消息数:" + list.size());
        return list;
    }

    /**
     * Loads newer messages of a shop conversation (message_type 2 for this res_no) from the anchor
     * onward: rows with _id at or above it, oldest first, at most pageSize of them, with the
     * anchor row included. The outer order by and limit decide the result, not the inner order by.
     * Returns null for an empty resNo.
     */
    public List<IMMessage> searchPullUpMessageListByResNo(String resNo, String _id, int pageSize) {
        List<IMMessage> list = null;
        if (StringUtil.empty(resNo)) {
            return list;
        }
        HSLoger.debug("读取数据:" + databaseName);
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        list = st.queryForList(new SQLiteTemplate.RowMapper<IMMessage>() {
            @Override
            public IMMessage mapRow(Cursor cursor, int index) {
                return getImMessage(cursor);
            }
        }, "select * from (select * from im_msg_his where res_no = ? and message_type = 2 order by msg_time desc) where _id >= ? order by msg_time asc limit ? ", new String[]{"" + resNo, "" + _id,
                "" + pageSize});

        HSLoger.debug("消息数:" + list.size());
        return list;
    }

    /**
     * Pull-down twin: rows with _id at or below the anchor, newest first by msg_time. Because the
     * bound is inclusive, passing the oldest returned _id as the next anchor returns that row
     * again at the top of the next page.
     */
    public List<IMMessage> searchPullDownMessageListByResNo(String resNo, String _id, int pageSize) {
        List<IMMessage> list = null;
        if (StringUtil.empty(resNo)) {
            return list;
        }
        HSLoger.debug("读取数据:" + databaseName);
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        list = st.queryForList(new SQLiteTemplate.RowMapper<IMMessage>() {
            @Override
            public IMMessage mapRow(Cursor cursor, int index) {
                return getImMessage(cursor);
            }
        }, "select * from (select * from im_msg_his where res_no = ? and message_type = 2 order by _id desc) where _id <= ? order by msg_time desc limit ? ", new String[]{"" + resNo, "" + _id,
                "" + pageSize});

        HSLoger.debug("消息数:" + list.size());
        return list;
    }

    /**
     * Same as the res_no pull-up, but for personal chats: rows from this msg_from with
     * message_type 2 and msg_code '00'.
     */
    public List<IMMessage> searchPullUpMessageListByFrom(String fromUser, String _id, int pageSize) {
        List<IMMessage> list = null;
        if (StringUtil.empty(fromUser)) {
            return list;
        }
        HSLoger.debug("读取数据:" + databaseName);
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        list = st.queryForList(new SQLiteTemplate.RowMapper<IMMessage>() {
            @Override
            public IMMessage mapRow(Cursor cursor, int index) {
                return getImMessage(cursor);
            }
        }, "select * from (select * from im_msg_his where msg_from = ? and message_type = 2 and msg_code = '00' order by _id desc) where _id >= ? order by msg_time asc limit ? ", new String[]{"" + fromUser, "" + _id,
                "" + pageSize});

        HSLoger.debug("消息数:" + list.size());
        return list;
    }


    /**
     * Pull-down counterpart for personal chats, with the same inclusive anchor and newest-first
     * order as the res_no version.
     */
    public List<IMMessage> searchPullDownMessageListByFrom(String fromUser, String _id, int pageSize) {
        List<IMMessage> list = null;
        if (StringUtil.empty(fromUser)) {
            return list;
        }
        HSLoger.debug("读取数据:" + databaseName);
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        list = st.queryForList(new SQLiteTemplate.RowMapper<IMMessage>() {
            @Override
            public IMMessage mapRow(Cursor cursor, int index) {
                return getImMessage(cursor);
            }
        }, "select * from (select * from im_msg_his where msg_from = ? and message_type = 2 and msg_code = '00' order by _id desc) where _id <= ? order by msg_time desc limit ? ", new String[]{"" + fromUser, "" + _id,
                "" + pageSize});

        HSLoger.debug("消息数:" + list.size());
        return list;
    }


    /**
     * @param rno
     * @param pageNum
     * @param pageSize
     * @Title: getMessageListByRno
     * @Description: 获得单个会话列表
     */

    public List<IMMessage> getMessageListByRno(String rno, int pageNum, int pageSize) {

        // Pages through all rows for this res_no, whatever their message_type, except msg_code
        // 102, newest first. It uses the same 1-based offset as getMessageListByFrom and matches
        // the shop branch of getMsgList.
        List<IMMessage> list = null;
        if (StringUtil.empty(rno)) {
            return list;
        }
        int fromIndex = (pageNum - 1) * pageSize;
        HSLoger.debug("读取数据:" + databaseName);
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        list = st.queryForList(new SQLiteTemplate.RowMapper<IMMessage>() {
            @Override
            public IMMessage mapRow(Cursor cursor, int index) {
                return getImMessage(cursor);
            }
        }, "select * from im_msg_his where res_no=? and msg_code <> 102 order by msg_time desc limit ? , ? ", new String[]{"" + rno, "" + fromIndex, "" + pageSize});

        HSLoger.debug("消息数:" + list.size());
        return list;
    }

    /**
     * @param rno           商家账户
     * @param pageNum       第几页
     * @param pageSize      每页条数
     * @param fromUser      好友账户
     * @param isShopMessage 是否商家消息
     * @param isImgAndVoide 是否只查图片和视频
     * @Title: getMsgList
     * @Description: 获得消息列表，或图片和视频的消息列表
     */

    public List<IMMessage> getMsgList(String rno, int pageNum, int pageSize
            , String fromUser, boolean isShopMessage, boolean isImgAndVoide) {
        // Chooses one of four queries. isImgAndVoide selects all rows with msg_code 10 or 14,
        // oldest first and unpaged; otherwise a page of ordinary history is returned.
        // isShopMessage makes res_no the key; otherwise msg_from is. Each branch returns null when
        // its own key is empty and ignores the other key, so rno may be null for a personal chat.
        HSLoger.debug("读取数据:" + databaseName);
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        if (isImgAndVoide) {
            if (isShopMessage) {
                if (StringUtil.empty(rno)) {
                    return null;
                }
                List<IMMessage> list = st.queryForList(new SQLiteTemplate.RowMapper<IMMessage>() {
                    @Override
                    public IMMessage mapRow(Cursor cursor, int index) {
                        return getImMessage(cursor);
                    }
                }, "select * from im_msg_his where res_no=? and (msg_code =10 or msg_code =14) order by msg_time", new String[]{"" + rno});

                HSLoger.debug("消息数:" + list.size());
                return list;
            } else {
                if (StringUtil.empty(fromUser)) {
                    return null;
                }
                List<IMMessage> list = st.queryForList(new SQLiteTemplate.RowMapper<IMMessage>() {
                    @Override
                    public IMMessage mapRow(Cursor cursor, int index) {
                        return getImMessage(cursor);
                    }
                }, "select * from im_msg_his where msg_from=? and (msg_code =10 or msg_code =14) order by msg_time", new String[]{"" + fromUser});

                HSLoger.debug("消息数:" + list.size());
                return list;
            }

        } else {
            // The offset is computed only for the paged branches. pageNum and pageSize have no
            // effect when only media rows are requested.
            int fromIndex = (pageNum - 1) * pageSize;
            if (isShopMessage) {
                if (StringUtil.empty(rno)) {
                    return null;
                }
                List<IMMessage> list = st.queryForList(new SQLiteTemplate.RowMapper<IMMessage>() {
                    @Override
                    public IMMessage mapRow(Cursor cursor, int index) {
                        return getImMessage(cursor);
                    }
                }, "select * from im_msg_his where res_no=? and msg_code <> 102 order by msg_time desc limit ? , ? ", new String[]{"" + rno, "" + fromIndex, "" + pageSize});

                HSLoger.debug("消息数:" + list.size());
                return list;
            } else {
                if (StringUtil.empty(fromUser)) {
                    return null;
                }
                List<IMMessage> list = st.queryForList(new SQLiteTemplate.RowMapper<IMMessage>() {
                    @Override
                    public IMMessage mapRow(Cursor cursor, int index) {
                        return getImMessage(cursor);
                    }
                }, "select * from im_msg_his where msg_from=? and message_type=2 order by msg_time desc limit ? , ? ", new String[]{"" + fromUser, "" + fromIndex, "" + pageSize});

                HSLoger.debug("消息数:" + list.size());
                return list;
            }
        }


    }

    /**
     * @param fromUser
     * @Title: delChatHisWithSb
     * @Description: 根据fromUser 清空一个人的聊天记录
     * @return int    返回类型
     */

    public int delChatHisWithSb(String fromUser) {
        // Deletes every im_msg_his row whose msg_from matches through LIKE and returns the count
        // the template reports. An empty id returns 0 without touching the table. Because of LIKE,
        // a % or _ in the id acts as a wildcard and ASCII letters match case-insensitively.
        int i = 0;
        if (!StringUtil.empty(fromUser)) {
            SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
            i = st.deleteByCondition("im_msg_his", "msg_from like ?", new String[]{"" + fromUser});
        }
        return i;
    }

    /**
     * @param resNo
     * @Title: delChatHisWithCo
     * @Description: 根据resno 清空商家聊天记录
     * @return int    返回类型
     */

    public int delChatHisWithCo(String resNo) {
        // Same deletion for a shop conversation, matching res_no with LIKE, so the same wildcard
        // and case rules apply.
        int i = 0;
        if (!StringUtil.empty(resNo)) {
            SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
            i = st.deleteByCondition("im_msg_his", "res_no like ?", new String[]{"" + resNo});
        }
        return i;
    }

    /**
     * @param msgCode
     * @Title: delChatHisWithMsgCode
     * @Description: 根据MsgCode清空
     * @return int    返回类型
     */

    public int delChatHisWithMsgCode(String msgCode) {
        // Deletes rows with an exact msg_code, for example every business message of one code.
        // Returns 0 for an empty code.
        int i = 0;
        if (!StringUtil.empty(msgCode)) {
            SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
            i = st.deleteByCondition("im_msg_his", "msg_code=?", new String[]{"" + msgCode});
        }
        return i;
    }

    /*
        查询最近联系商家列表
    */

/**********************************************************************商家与用户数据查询*******************************************************************************************************************************************************/
    public List<Notice> getRecentContactsWithLastShopMsg() {        // 商家最新消息列表
        // One row per shop conversation. The inner select groups all messages by res_no and, by
        // SQLite's bare-column rule, takes the _id and msg_code of each group's newest row; the
        // join keeps those rows. In the where clause AND binds tighter than OR, so rows with
        // message_type 1 and msg_code 103 pass whatever their show_type, while the null show_type
        // test applies only to message_type 2 rows with a non-empty res_no.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<Notice> list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
            @Override
            public Notice mapRow(Cursor cursor, int index) {
                return getNotice(cursor);
            }
        }, "select * from im_msg_his  m join " +
                "(select msg_code,max(msg_time) as msg_time,_id from im_msg_his group by res_no) as tem" +
                "  on  tem._id=m._id and tem.msg_code=m.msg_code " +
                "where  (m.message_type = 1 and m.msg_code = '103') or " +
                "(m.message_type = 2 and m.res_no <> '') and m.show_type is null order by msg_time desc", null);
        // Each shop row gets its own unread count, matching im_notice on the row's sender and
        // msg_code. The group lists above, by contrast, give every row the same count.
        for (Notice b : list) {
            int count = st.getCount("select _id from im_notice where status=? and type=? and notice_from=? and msg_code=?"
                    , new String[]{"1", "" + 3, b.getFrom(), b.getMsgContent().getMsg_code()});
            b.setNoticeSum(count);
        }
        return list;
    }

    public List<Notice> getRecentContactsWithLastPersonMsg() {        // 个人消息列表
        // One row per sender. The inner select groups by msg_from and takes the _id of each
        // sender's newest message. The outer filter keeps personal chats (message_type 2 or
        // sub_msg_code 4102) that have no res_no and no show_type, newest first. Status and
        // show_type are mapped here, which getNotice does not do.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<Notice> list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
            @Override
            public Notice mapRow(Cursor cursor, int index) {
                Notice notice = new Notice();
                notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
                notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
                notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));

                MsgContent msgContent = new MsgContent();

                msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
                msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
                msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
                msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
                msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
                msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
                msgContent.setMsg_content(cursor.getString(cursor.getColumnIndex("content")));
                msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
                msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
                if (cursor.getColumnIndex("img_path") != -1) {
                    msgContent.setImg_path(cursor.getString(cursor.getColumnIndex("img_path")));
                }
                notice.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                notice.setMsgContent(msgContent);
                notice.setType(cursor.getString(cursor.getColumnIndex("message_type")));
                notice.setTopType(cursor.getString(cursor.getColumnIndex("top_type")));
                notice.setShowType(cursor.getString(cursor.getColumnIndex("show_type")));
                return notice;
            }
        }, "select * from im_msg_his  m join " +
                "(select msg_from,max(msg_time) as msg_time, _id from im_msg_his group by msg_from) as tem" +
                "  on  tem._id=m._id and tem.msg_from=m.msg_from " +
                "where (m.message_type = 2 or sub_msg_code = 4102) " +
                " and (res_no is null or res_no = '') and m.show_type is null order by msg_time desc ", null);
        // Unread count per sender from im_notice with status 1 and type 3, without a msg_code
        // filter.
        for (Notice b : list) {
            int count = st.getCount("select _id from im_notice where status=? and type=? and notice_from=?"
                    , new String[]{"1", "" + 3, b.getFrom()});
            b.setNoticeSum(count);
        }
        return list;
    }


    /*
        得到黑名单
    */
    public String getBlackListedForm() {
        // Reads the account_id of friends placed in the blacklisted team through either team
        // column, then joins them into an SQL literal list for an IN clause.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<String> list = st.queryForList(new SQLiteTemplate.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int index) {
                return cursor.getString(cursor.getColumnIndex("account_id"));
            }
        }, "select account_id from im_friends where team_id_freind_set = 'blacklisted' or team_id = 'blacklisted'", null);
        // Each id gets an m_ prefix and single quotes, with commas only between entries. For
        // example, ids a1 and b2 give 'm_a1','m_b2', and no matching rows give an empty string.
        StringBuffer sql = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sql.append("'m_" + list.get(i) + "'");
            if (i != list.size() - 1) {
                sql.append(",");
            }
        }
        return sql.toString();
    }


    // 查询最近联系人及最后一条聊天记录
    public List<Notice> searchHistoryByKeyword(final String keyWord) {
        // Keyword search over chat history, one entry per conversation. The first half of the
        // union takes shop chats (msg_code 00, 70, 15 or 16 with a res_no), one row per res_no.
        // The second takes personal chats (msg_code 00 without res_no), one row per sender. The
        // union is ordered newest first. The keyword is wrapped in % for a substring match, so a %
        // or _ typed by the user acts as a wildcard.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<Notice> list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
            @Override
            public Notice mapRow(Cursor cursor, int index) {
                Notice notice = new Notice();
                notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
                notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
                notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));
                MsgContent msgContent = new MsgContent();
                msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
                msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
                msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
                msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
                msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
                msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
                msgContent.setMsg_content(cursor.getString(cursor.getColumnIndex("content")));
                msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
                msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
                msgContent.setRes_no(cursor.getString(cursor.getColumnIndex("res_no")));
                msgContent.setMsg_vshopId(cursor.getString(cursor.getColumnIndex("msg_vshopId")));
                if (cursor.getColumnIndex("img_path") != -1) {
                    msgContent.setImg_path(cursor.getString(cursor.getColumnIndex("img_path")));
                }
                notice.setMsgContent(msgContent);
                HSLoger.debug("查询到的聊天记录相关用户" + notice.getMsgContent().getMsg_note());
                return notice;
            }
        }, "select * from (select * from im_msg_his where (msg_code = ? or msg_code = ? or msg_code = ? or msg_code = ?) and content " +
                "LIKE ? and res_no is not null group by res_no " +
                        "union select * from im_msg_his " +
                        "where msg_code = ? and content LIKE ? and res_no is null " +
                        "group by msg_from) newt order by newt.msg_time desc",
                new String[]{"00", "70", "15", "16", "%" + keyWord + "%", "00", "%" + keyWord + "%"});
        // Each entry's total is count plus count2. count is the number of matching personal
        // messages from the entry's sender without a res_no; count2 is the number of matching shop
        // messages with the entry's res_no. For a personal entry getRes_no is null, and ""+null
        // binds the text "null", so count2 only counts rows whose res_no is that text.
        for (Notice b : list) {
            int count = st.getCountnum("select count(msg_note) " +
                    "from (select * from im_msg_his where msg_code = ? and content like ?) where res_no is null and msg_from = ? ", new String[]{"00", "%" + keyWord + "%", "" + b.getFrom()});
            int count2 = st.getCountnum("select count(msg_note) from (select * from im_msg_his where (msg_code = ? or msg_code = ?" +
                    "or msg_code = ? or msg_code = ?) and " +
                    "content like ?) where res_no is not null and res_no = ? ", new String[]{"00", "70", "15", "16", "%" + keyWord + "%", "" + b.getMsgContent().getRes_no()});
            b.setNoticeSum(count + count2);
            HSLoger.debug(b.getMsgContent().getMsg_note() + "-----,消息条数count===" + count + "," + "消息条数count2===" + count2);
        }
        return list;
    }

    // 查询推送消息
    public List<Notice> searchPushMsgByKeyword(final String keyWord) {
        // Keyword search over push messages (message_type 1), skipping msg_code 4000 and
        // sub_msg_code 01009, with one entry per msg_code.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<Notice> list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
            @Override
            public Notice mapRow(Cursor cursor, int index) {
                Notice notice = new Notice();
                notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
                notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
                notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));
                MsgContent msgContent = new MsgContent();
                msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
                msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
                msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
                msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
                msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
                msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
                msgContent.setMsg_content(cursor.getString(cursor.getColumnIndex("content")));
                msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
                msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
                msgContent.setRes_no(cursor.getString(cursor.getColumnIndex("res_no")));
                msgContent.setMsg_vshopId(cursor.getString(cursor.getColumnIndex("msg_vshopId")));
                if (cursor.getColumnIndex("img_path") != -1) {
                    msgContent.setImg_path(cursor.getString(cursor.getColumnIndex("img_path")));
                }
                notice.setMsgContent(msgContent);
                HSLoger.debug("查询到的推送消息记录" + notice.getMsgContent().getMsg_content());
                return notice;
            }
        }, "select * from im_msg_his where message_type = ? and msg_code != ? and sub_msg_code != ? and content " +
                "LIKE ? group by msg_code ",
                new String[]{"1", "4000", "01009", "%" + keyWord + "%"});
        // The count takes nothing from the entry, so each entry gets the same number: all matching
        // push messages across every code. The order by inside the count query does not change the
        // result.
        for (Notice b : list) {
            int count = st.getCountnum("select count(msg_note) from (select * from im_msg_his where message_type = ? and msg_code != ? and sub_msg_code != ? and content like ?) order by msg_time desc",
                    new String[]{"1", "4000", "01009", "%" + keyWord + "%"});
            b.setNoticeSum(count);
            HSLoger.debug(b.getMsgContent().getMsg_content() + "推送消息条数count===" + count);
        }
        return list;
    }

    // 查询历史纪录详情
    public List<Notice> searchHistoryDetailByKeyword(final String keyWord, final String from, final String resNo) {
        // Lists every matching message of one conversation, newest first: shop rows with the given
        // res_no and the four chat codes, combined with personal rows from the given sender with
        // code 00 and no res_no. Passing both a res_no and a sender returns the two sets mixed.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<Notice> list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
            @Override
            public Notice mapRow(Cursor cursor, int index) {
                Notice notice = new Notice();
                notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
                notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
                notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));
                MsgContent msgContent = new MsgContent();
                msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
                msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
                msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
                msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
                msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
                msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
                msgContent.setMsg_content(cursor.getString(cursor.getColumnIndex("content")));
                msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
                msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
                msgContent.setRes_no(cursor.getString(cursor.getColumnIndex("res_no")));
                msgContent.setMsg_vshopId(cursor.getString(cursor.getColumnIndex("msg_vshopId")));
                msgContent.setOrderId(cursor.getString(cursor.getColumnIndex("order_id")));
                if (cursor.getColumnIndex("img_path") != -1) {
                    msgContent.setImg_path(cursor.getString(cursor.getColumnIndex("img_path")));
                }
                notice.setMsgContent(msgContent);
                // The notice type here comes from msg_type, while the other Notice mappings in
                // this class use message_type, so getType means a different column for results of
                // this method.
                notice.setType(cursor.getString(cursor.getColumnIndex("msg_type")));
                HSLoger.debug("查询详细聊天记录" + notice.getMsgContent().getMsg_content());
                return notice;
            }
        }, "select * from (select * from im_msg_his where content LIKE ? and (msg_code = '00' or msg_code = '70' or msg_code = '15' or msg_code = '16') " +
                " and res_no = ? and res_no is not null " +
                "union " +
                "select * from im_msg_his where content LIKE ? and msg_code = '00' and msg_from = ? and res_no is null) newt order by newt.msg_time desc",
                new String[]{"%" + keyWord + "%", "" + resNo, "%" + keyWord + "%", "" + from});
        return list;
    }

    // 查询推送消息详情
    public List<Notice> searchPushMsgDetailByKeyword(final String keyWord, final String from) {
        // This returns an empty list, never null, when keyword or from is empty. The query itself
        // filters on keyword, message_type 1, sub code 01009 and the sender.
        List<Notice> list = new ArrayList<>();
        if (StringUtils.isEmpty(keyWord) || StringUtils.isEmpty(from)) {
            return list;
        }
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
            @Override
            public Notice mapRow(Cursor cursor, int index) {
                Notice notice = new Notice();
                notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
                notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
                notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));
                // Unlike searchPushMsgByKeyword, each row here also carries status and order_id.
                notice.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                MsgContent msgContent = new MsgContent();
                msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
                msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
                msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
                msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
                msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
                msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
                msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
                msgContent.setMsg_content(cursor.getString(cursor.getColumnIndex("content")));
                msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
                msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
                msgContent.setRes_no(cursor.getString(cursor.getColumnIndex("res_no")));
                msgContent.setMsg_vshopId(cursor.getString(cursor.getColumnIndex("msg_vshopId")));
                msgContent.setOrderId(cursor.getString(cursor.getColumnIndex("order_id")));
                if (cursor.getColumnIndex("img_path") != -1) {
                    msgContent.setImg_path(cursor.getString(cursor.getColumnIndex("img_path")));
                }
                notice.setMsgContent(msgContent);
                HSLoger.debug("查询详细推送消息" + notice.getMsgContent().getMsg_content());
                return notice;
            }
        }, "select * from im_msg_his where content LIKE ? and message_type = ? and sub_msg_code != ? and msg_from = ? order by msg_time desc",
                new String[]{"%" + keyWord + "%", "1", "01009", "" + from});
        return list;
    }

    // 查询好友
    public List<ImUser> searchFriendByKeyword(final String keyWord) {
        // Matches the keyword as a substring of nick_name, remark, res_no or mobile in im_friends.
        // An empty keyword becomes "%%", which matches every row with a non-null value in any of
        // those columns. sort_letters is not mapped here.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<ImUser> list = st.queryForList(new SQLiteTemplate.RowMapper<ImUser>() {
            @Override
            public ImUser mapRow(Cursor cursor, int index) {
                ImUser Imuser = new ImUser();
                Imuser.setAccountId(cursor.getString(cursor.getColumnIndex("account_id")));
                Imuser.setFriendStatus(cursor.getString(cursor.getColumnIndex("friend_status")));
                Imuser.setHeadImage(cursor.getString(cursor.getColumnIndex("head_pic")));
                Imuser.setIsShield(cursor.getString(cursor.getColumnIndex("is_shield")));
                Imuser.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));
                Imuser.setTeamId(cursor.getString(cursor.getColumnIndex("team_id")));
                Imuser.setTeamName(cursor.getString(cursor.getColumnIndex("team_name")));
                Imuser.setTeamRemark(cursor.getString(cursor.getColumnIndex("team_remark")));

                Imuser.setSign(cursor.getString(cursor.getColumnIndex("sign")));
                Imuser.setCustId(cursor.getString(cursor.getColumnIndex("cust_id")));
                Imuser.setSex(cursor.getString(cursor.getColumnIndex("sex")));
                Imuser.setRemark(cursor.getString(cursor.getColumnIndex("remark")));

                Imuser.setProvince(cursor.getString(cursor.getColumnIndex("province")));
                Imuser.setCity(cursor.getString(cursor.getColumnIndex("city")));
                Imuser.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
                Imuser.setHobby(cursor.getString(cursor.getColumnIndex("hobby")));
                Imuser.setName(cursor.getString(cursor.getColumnIndex("name")));
                Imuser.setUsernames(cursor.getString(cursor.getColumnIndex("user_nickname")));
                Imuser.setTeamIdFreindSet(cursor.getString(cursor.getColumnIndex("team_id_freind_set")));
                Imuser.setResNo(cursor.getString(cursor.getColumnIndex("res_no")));
                Imuser.setReq_info(cursor.getString(cursor.getColumnIndex("req_info")));

                HSLoger.debug("查询到的用户" + "--昵称：" + Imuser.getNickName() + "--备注：" + Imuser.getRemark() + "--手机：" + Imuser.getMobile() + "--互生号：" + Imuser.getResNo());
                return Imuser;
            }
        }, "select * from im_friends where nick_name LIKE ? or remark like ? or res_no like ? or mobile like ?",
                new String[]{"%" + keyWord + "%", "%" + keyWord + "%", "%" + keyWord + "%", "%" + keyWord + "%"});
        return list;
    }

    // 查询商家
    public List<ShopListBean> searchCompanyByKeyword(final String keyWord) {
        // Substring match on shop name or resource number in im_company. Each row is mapped
        // through getCompanyBean.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<ShopListBean> list = st.queryForList(new SQLiteTemplate.RowMapper<ShopListBean>() {
            @Override
            public ShopListBean mapRow(Cursor cursor, int index) {
                return getCompanyBean(cursor, new ShopListBean());
            }
        }, "select * from im_company where v_shop_name LIKE ? or ent_resource_no like ?",
                new String[]{"%" + keyWord + "%", "%" + keyWord + "%"});
        return list;
    }

    // 获取好友分组
    public List<FriendTeam> getFriendTeam() {
        // The team list is built from the distinct team_id and team_name pairs present in
        // im_friends, not from im_team. A team without friends is therefore absent, and one id
        // stored with two names appears twice.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<FriendTeam> list = st.queryForList(new SQLiteTemplate.RowMapper<FriendTeam>() {
            @Override
            public FriendTeam mapRow(Cursor cursor, int index) {
                FriendTeam friendTeam = new FriendTeam();
                friendTeam.setTeamId(cursor.getString(cursor.getColumnIndex("team_id")));
                friendTeam.setTeamName(cursor.getString(cursor.getColumnIndex("team_name")));
                HSLoger.debug("查询到的分组" + friendTeam.getTeamName());
                return friendTeam;
            }
        }, "select distinct team_id,team_name from im_friends ", null);

        // 黑名单分组
        FriendTeam blacklist = new FriendTeam();
        // A blacklisted team is always appended last, even when no friend is in it. Its id is the
        // value getBlackListedForm filters on, and its name comes from the app's string resources
        // through ApplicationHelper.
        blacklist.setTeamId("blacklisted");
        blacklist.setTeamName(ApplicationHelper.getInstatnce().getResources().getString(R.string.im_blacklist));
        list.add(blacklist);
        return list;
    }


    // 保存好友
    public long saveFriend(ImUser friend) {
        // Inserts one friend row without checking for an existing row of the same account. Unlike
        // saveFriends, it does not write sort_letters.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("account_id", friend.getAccountId());
        contentValues.put("friend_status", friend.getFriendStatus());
        contentValues.put("head_pic", friend.getHeadImage());
        contentValues.put("is_shield", friend.getIsShield());
        contentValues.put("nick_name", friend.getNickName());
        contentValues.put("team_id", friend.getTeamId());
        contentValues.put("team_name", friend.getTeamName());
        contentValues.put("team_remark", friend.getTeamRemark());
        contentValues.put("cust_id", friend.getCustId());
        contentValues.put("sign", friend.getSign());
        contentValues.put("city", friend.getCity());
        contentValues.put("hobby", friend.getHobby());
        contentValues.put("remark", friend.getRemark());
        contentValues.put("province", friend.getProvince());
        contentValues.put("mobile", friend.getMobile());
        contentValues.put("name", friend.getName());
        contentValues.put("sex", friend.getSex());
        contentValues.put("user_nickname", friend.getUsername());
        contentValues.put("team_id_freind_set", friend.getTeamIdFreindSet());
        contentValues.put("res_no", friend.getResNo());
        contentValues.put("req_info", friend.getReq_info());

        return st.insert("im_friends", contentValues);
    }

    // 批量保存好友
    public long saveFriends(List<ImUser> friends) {
        // Inserts each friend in turn and returns only the last insert's result; an empty list
        // returns -1 with no insert. Existing rows are not removed here; cleanFriends does that.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        long len = -1;
        for (ImUser friend : friends) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("account_id", friend.getAccountId());
            contentValues.put("friend_status", friend.getFriendStatus());
            contentValues.put("head_pic", friend.getHeadImage());
            contentValues.put("is_shield", friend.getIsShield());
            contentValues.put("nick_name", friend.getNickName());
            contentValues.put("team_id", friend.getTeamId());
            contentValues.put("team_name", friend.getTeamName());
            contentValues.put("team_remark", friend.getTeamRemark());
            contentValues.put("cust_id", friend.getCustId());
            contentValues.put("sign", friend.getSign());
            contentValues.put("city", friend.getCity());
            contentValues.put("hobby", friend.getHobby());
            contentValues.put("remark", friend.getRemark());
            contentValues.put("province", friend.getProvince());
            contentValues.put("mobile", friend.getMobile());
            contentValues.put("name", friend.getName());
            contentValues.put("sex", friend.getSex());
            contentValues.put("user_nickname", friend.getUsername());
            contentValues.put("team_id_freind_set", friend.getTeamIdFreindSet());
            contentValues.put("res_no", friend.getResNo());
            contentValues.put("req_info", friend.getReq_info());
            contentValues.put("sort_letters", friend.getSortLetters());

            len = st.insert("im_friends", contentValues);
        }
        return len;
    }

    /**
     * Empties im_friends. cleanCompany and cleanTeams below do the same for im_company and
     * im_team.
     */
    public void cleanFriends() {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        st.execSQL("delete from im_friends");
    }

    public void cleanCompany() {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        st.execSQL("delete from im_company");
    }

    public void cleanTeams() {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        st.execSQL("delete from im_team");
    }

    // 保存商家
    public void saveCompany(List<ShopListBean> beans) {
        // Inserts one im_company row per bean without removing old rows. vshopId is written to
        // both id and shop_id, and the logo's 300x300 address goes to url, so each bean needs a
        // non-null logo.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        for (ShopListBean bean : beans) {
            ContentValues contentValues = new ContentValues();

            contentValues.put("ent_cust_id", bean.getCustId());
            contentValues.put("id", bean.getVshopId());
            contentValues.put("scope", bean.getMpNames());
            contentValues.put("shop_id", bean.getVshopId());
            contentValues.put("title", bean.getVshopName());
            contentValues.put("url", bean.getLogo().getP300x300());
            contentValues.put("v_shop_name", bean.getVshopName());
            contentValues.put("ent_resource_no", bean.getResourceNo());
            contentValues.put("v_shop_url", bean.getVshopPage());

            st.insert("im_company", contentValues);
        }
    }

    // 保存分组信息
    public void saveTeam(List<FriendTeam> teams) {
        // An empty list leaves im_team as it was. Otherwise the table is emptied and refilled, so
        // afterwards it holds the rows of this list.
        if (teams.size() > 0) {
            SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
            st.execSQL("delete from im_team");
            for (FriendTeam bean : teams) {
                ContentValues contentValues = new ContentValues();

                contentValues.put("friend_id", bean.getFriendId());
                contentValues.put("team_created", bean.getTeamCreated());
                contentValues.put("team_creator", bean.getTeamCreator());
                contentValues.put("team_id", bean.getTeamId());
                contentValues.put("team_name", bean.getTeamName());
                contentValues.put("team_remark", bean.getTeamRemark());
                contentValues.put("team_updated", bean.getTeamUpdated());
                contentValues.put("user_id", bean.getUserId());

                st.insert("im_team", contentValues);
            }
        }
    }

    /**
     * Returns all im_friends rows in table order, including sort_letters. The ArrayList created
     * first is replaced by the query result.
     */
    public List<ImUser> getFriends() {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<ImUser> items = new ArrayList<>();
        items = st.queryForList(new SQLiteTemplate.RowMapper<ImUser>() {
            @Override
            public ImUser mapRow(Cursor cursor, int index) {
                ImUser item = new ImUser();

                item.setAccountId(cursor.getString(cursor.getColumnIndex("account_id")));
                item.setFriendStatus(cursor.getString(cursor.getColumnIndex("friend_status")));
                item.setHeadImage(cursor.getString(cursor.getColumnIndex("head_pic")));
                item.setIsShield(cursor.getString(cursor.getColumnIndex("is_shield")));
                item.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));
                item.setTeamId(cursor.getString(cursor.getColumnIndex("team_id")));
                item.setTeamName(cursor.getString(cursor.getColumnIndex("team_name")));
                item.setTeamRemark(cursor.getString(cursor.getColumnIndex("team_remark")));
                item.setCustId(cursor.getString(cursor.getColumnIndex("cust_id")));
                item.setSign(cursor.getString(cursor.getColumnIndex("sign")));
                item.setCity(cursor.getString(cursor.getColumnIndex("city")));
                item.setHobby(cursor.getString(cursor.getColumnIndex("hobby")));
                item.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                item.setProvince(cursor.getString(cursor.getColumnIndex("province")));
                item.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
                item.setName(cursor.getString(cursor.getColumnIndex("name")));
                item.setSex(cursor.getString(cursor.getColumnIndex("sex")));
                item.setUsername(cursor.getString(cursor.getColumnIndex("user_nickname")));
                item.setTeamIdFreindSet(cursor.getString(cursor.getColumnIndex("team_id_freind_set")));
                item.setResNo(cursor.getString(cursor.getColumnIndex("res_no")));
                item.setReq_info(cursor.getString(cursor.getColumnIndex("req_info")));
                item.setSortLetters(cursor.getString(cursor.getColumnIndex("sort_letters")));

                return item;
            }
        }, "select * from im_friends", null);
        return items;
    }

    /**
     * Returns all im_company rows, each mapped through getCompanyBean.
     */
    public List<ShopListBean> getCompany() {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<ShopListBean> items = new ArrayList<>();
        items = st.queryForList(new SQLiteTemplate.RowMapper<ShopListBean>() {
            @Override
            public ShopListBean mapRow(Cursor cursor, int index) {
                ShopListBean bean = new ShopListBean();

                bean = getCompanyBean(cursor, bean);

                return bean;
            }
        }, "select * from im_company", null);
        return items;
    }

    // 从游标读取商家信息
    private ShopListBean getCompanyBean(Cursor cursor, ShopListBean bean) {
        // Fills the bean in place and returns it. Two bean fields are read from two columns each,
        // and the later read wins: vshopId from id then shop_id, and vshopName from title then
        // v_shop_name. saveCompany writes the same value into each pair, so either column gives
        // the same result.
        bean.setCustId(cursor.getString(cursor.getColumnIndex("ent_cust_id")));
        bean.setVshopId(cursor.getString(cursor.getColumnIndex("id")));
        bean.setMpNames(cursor.getString(cursor.getColumnIndex("scope")));
        bean.setVshopId(cursor.getString(cursor.getColumnIndex("shop_id")));
        bean.setVshopName(cursor.getString(cursor.getColumnIndex("title")));
        LogoBean logoBean = new LogoBean();
        logoBean.setP300x300(cursor.getString(cursor.getColumnIndex("url")));
        bean.setLogo(logoBean);
        bean.setResourceNo(cursor.getString(cursor.getColumnIndex("ent_resource_no")));

        bean.setVshopName(cursor.getString(cursor.getColumnIndex("v_shop_name")));
        bean.setVshopPage(cursor.getString(cursor.getColumnIndex("v_shop_url")));
        return bean;
    }

    // 获取分组信息
    public List<FriendTeam> getTeam() {
        // Returns all im_team rows as saveTeam wrote them.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<FriendTeam> items = new ArrayList<>();
        items = st.queryForList(new SQLiteTemplate.RowMapper<FriendTeam>() {
            @Override
            public FriendTeam mapRow(Cursor cursor, int index) {
                FriendTeam item = new FriendTeam();

                item.setFriendId(cursor.getString(cursor.getColumnIndex("friend_id")));
                item.setTeamCreated(cursor.getString(cursor.getColumnIndex("team_created")));
                item.setTeamCreator(cursor.getString(cursor.getColumnIndex("team_creator")));
                item.setTeamId(cursor.getString(cursor.getColumnIndex("team_id")));
                item.setTeamName(cursor.getString(cursor.getColumnIndex("team_name")));
                item.setTeamRemark(cursor.getString(cursor.getColumnIndex("team_remark")));
                item.setTeamUpdated(cursor.getString(cursor.getColumnIndex("team_updated")));
                item.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));

                return item;
            }
        }, "select * from im_team", null);
        return items;
    }


    /*
        得到置顶id
    */

    public String getTopType(String from) {
        // Looks up the sender's stored top type, ignoring null values and rows with msg_code 4000.
        // group by reduces the sender's rows to one per distinct top_type. saveIMMessage calls
        // this when a new message arrives without a top type.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        String topType = st.queryForObject(new SQLiteTemplate.RowMapper<String>() {
                                               @Override
                                               public String mapRow(Cursor cursor, int index) {
                                                   return cursor.getString(cursor.getColumnIndex("top_type"));
                                               }
                                           }, "select top_type from im_msg_his where msg_from = ?"
                                                   + "  and top_type is not null and msg_code != '4000' group by top_type",
                new String[]{"" + from});

        return topType;
    }


    /*
        得到置顶id
    */

    public String getFriendApplyTopType(String from, String code) {
        // Same lookup limited to one msg_code. It pairs with updateFriendApplyTopType for
        // friend-apply rows.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        String topType = st.queryForObject(new SQLiteTemplate.RowMapper<String>() {
                                               @Override
                                               public String mapRow(Cursor cursor, int index) {
                                                   return cursor.getString(cursor.getColumnIndex("top_type"));
                                               }
                                           }, "select top_type from im_msg_his where msg_from = ? and msg_code = ?"
                                                   + " and top_type is not null group by top_type",
                new String[]{"" + from, "" + code});

        return topType;
    }

    /*
        根据custId查询ImUser
    */
    public ImUser getUser(String custId){
        // Finds the im_friends row with this cust_id. The ImUser created first is replaced by the
        // queryForObject result, so the caller receives whatever that call returns when no row
        // matches. sort_letters is not mapped.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager,false);
        ImUser IMuser = new ImUser();
        IMuser = st.queryForObject(new SQLiteTemplate.RowMapper<ImUser>() {
            @Override
            public ImUser mapRow(Cursor cursor, int index) {
                ImUser Imuser = new ImUser();
                Imuser.setAccountId(cursor.getString(cursor.getColumnIndex("account_id")));
                Imuser.setFriendStatus(cursor.getString(cursor.getColumnIndex("friend_status")));
                Imuser.setHeadImage(cursor.getString(cursor.getColumnIndex("head_pic")));
                Imuser.setIsShield(cursor.getString(cursor.getColumnIndex("is_shield")));
                Imuser.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));
                Imuser.setTeamId(cursor.getString(cursor.getColumnIndex("team_id")));
                Imuser.setTeamName(cursor.getString(cursor.getColumnIndex("team_name")));
                Imuser.setTeamRemark(cursor.getString(cursor.getColumnIndex("team_remark")));
                Imuser.setCustId(cursor.getString(cursor.getColumnIndex("cust_id")));
                Imuser.setSign(cursor.getString(cursor.getColumnIndex("sign")));
                Imuser.setCity(cursor.getString(cursor.getColumnIndex("city")));
                Imuser.setHobby(cursor.getString(cursor.getColumnIndex("hobby")));
                Imuser.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                Imuser.setProvince(cursor.getString(cursor.getColumnIndex("province")));
                Imuser.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
                Imuser.setName(cursor.getString(cursor.getColumnIndex("name")));
                Imuser.setSex(cursor.getString(cursor.getColumnIndex("sex")));
                Imuser.setUsername(cursor.getString(cursor.getColumnIndex("user_nickname")));
                Imuser.setTeamIdFreindSet(cursor.getString(cursor.getColumnIndex("team_id_freind_set")));
                Imuser.setResNo(cursor.getString(cursor.getColumnIndex("res_no")));
                Imuser.setReq_info(cursor.getString(cursor.getColumnIndex("req_info")));
                return Imuser;
            }
        },"select * from im_friends where cust_id = ?",new String[]{""+custId});
        return IMuser;
    }
    /*
        根据互生号查询ImUser
    */
    public ImUser serachFriendByResNo(String resno){
        // Same mapping as getUser, keyed on res_no instead of cust_id.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager,false);
        ImUser IMuser = new ImUser();
        IMuser = st.queryForObject(new SQLiteTemplate.RowMapper<ImUser>() {
            @Override
            public ImUser mapRow(Cursor cursor, int index) {
                ImUser Imuser = new ImUser();
                Imuser.setAccountId(cursor.getString(cursor.getColumnIndex("account_id")));
                Imuser.setFriendStatus(cursor.getString(cursor.getColumnIndex("friend_status")));
                Imuser.setHeadImage(cursor.getString(cursor.getColumnIndex("head_pic")));
                Imuser.setIsShield(cursor.getString(cursor.getColumnIndex("is_shield")));
                Imuser.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));
                Imuser.setTeamId(cursor.getString(cursor.getColumnIndex("team_id")));
                Imuser.setTeamName(cursor.getString(cursor.getColumnIndex("team_name")));
                Imuser.setTeamRemark(cursor.getString(cursor.getColumnIndex("team_remark")));
                Imuser.setCustId(cursor.getString(cursor.getColumnIndex("cust_id")));
                Imuser.setSign(cursor.getString(cursor.getColumnIndex("sign")));
                Imuser.setCity(cursor.getString(cursor.getColumnIndex("city")));
                Imuser.setHobby(cursor.getString(cursor.getColumnIndex("hobby")));
                Imuser.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                Imuser.setProvince(cursor.getString(cursor.getColumnIndex("province")));
                Imuser.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
                Imuser.setName(cursor.getString(cursor.getColumnIndex("name")));
                Imuser.setSex(cursor.getString(cursor.getColumnIndex("sex")));
                Imuser.setUsername(cursor.getString(cursor.getColumnIndex("user_nickname")));
                Imuser.setTeamIdFreindSet(cursor.getString(cursor.getColumnIndex("team_id_freind_set")));
                Imuser.setResNo(cursor.getString(cursor.getColumnIndex("res_no")));
                Imuser.setReq_info(cursor.getString(cursor.getColumnIndex("req_info")));
                return Imuser;
            }
        },"select * from im_friends where res_no = ?",new String[]{""+resno});
        return IMuser;
    }

    /*
        获取好友请求信息
    */
    public String getFriendReqInfo(String from) {
        // Returns a non-null req_info from this sender's messages. group by collapses repeats of
        // the same text into one row.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        String reqInfo = st.queryForObject(new SQLiteTemplate.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int index) {
                return cursor.getString(cursor.getColumnIndex("req_info"));
            }
        }, "select req_info from im_msg_his where msg_from = ?" +
                " and req_info is not null group by req_info", new String[]{"" + from});
        return reqInfo;
    }

    /*
        判断好友是否是自己脚前的好友
        is true 是好友  is false 不是好友
    */
    public boolean getFriendIsInMyFriend(String from){
        // Returns true only when exactly one im_friends row has this account_id and friend_status
        // 2. No row and duplicate rows both return false; for example, two stored copies of the
        // same friend give a count of 2 and false.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        int count = st.getCount("select _id from im_friends where account_id=? and friend_status=2",
                new String[] {""+from});
        if(count==1){
            return true;
        }else{
            return false;
        }
    }
    /*
        获取我在对方的昵称
    */
    public String getMyUserName(String friendId) {
        // Returns the user_nickname of the friend with this cust_id, skipping rows where it is
        // null.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        String userNickname = st.queryForObject(new SQLiteTemplate.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int index) {
                return cursor.getString(cursor.getColumnIndex("user_nickname"));
            }
        }, "select user_nickname from im_friends where cust_id = ?" +
                " and user_nickname is not null", new String[]{"" + friendId});
        return userNickname;
    }

    /**
     * Returns the times value stored in im_apply_msg for this user and friend pair, as a string.
     */
    public String getApplyMsgTimes(String userId, String friendId) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        String times = st.queryForObject(new SQLiteTemplate.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int index) {
                return cursor.getString(cursor.getColumnIndex("times"));
            }
        }, "select times from im_apply_msg where user_id = ? and friend_id = ?", new String[]{"" + userId, "" + friendId});
        return times;
    }

    /**
     * @param fromUser
     * @Title: cleanApplyMsgTimes
     */

    public int cleanApplyMsgTimes(String fromUser) {
        // Deletes the apply-counter rows for this friend_id, whatever their user_id. Returns 0 for
        // an empty id.
        int i = 0;
        if (!StringUtil.empty(fromUser)) {
            SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
            i = st.deleteByCondition("im_apply_msg", "friend_id=?", new String[]{"" + fromUser});
        }
        return i;
    }

    /**
     * Upsert keyed on friend_id alone. If a row for that friend exists, its times is replaced
     * whatever its user_id; user_id is written only when a new row is inserted. For example, a
     * call with user u1, friend f1 and time 3, made after an earlier call with u2 and f1, updates
     * the u2 row to 3, so getApplyMsgTimes for u1 and f1 still finds no row.
     */
    public void updateApplyMsg(String userId, String friendId, int time) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("times", time);
        if (st.isExistsByField("im_apply_msg", "friend_id", friendId)) {
            st.update("im_apply_msg", contentValues, "friend_id=?", new String[]{friendId});
        } else {
            contentValues.put("user_id", userId);
            contentValues.put("friend_id", friendId);
            st.insert("im_apply_msg", contentValues);
        }
    }


    /**
     * @Title: getMerchantId
     * @return: String
     */

    public String getMerchantId(String entResno) {
        // Maps a shop's resource number to the id column of im_company, which saveCompany fills
        // from vshopId.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        String shopId = st.queryForObject(new SQLiteTemplate.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int index) {
                return cursor.getString(cursor.getColumnIndex("id"));
            }
        }, "select id from im_company where ent_resource_no = ?", new String[]{"" + entResno});
        return shopId;
    }

    /**
     * Adds two row counts. The first query keeps rows whose top_type is not -1, including msg_code
     * 4000 rows, grouped per sender; rows with a null top_type drop out because the comparison is
     * not true for null. The second counts each such 4000 row separately. For example, sender A
     * with three chat rows and sender B with two 4000 rows, all with top_type other than -1, give
     * 2 groups plus 2 rows, so 4.
     */
    public int getTopTypeCount() {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        Integer count = st.getCount("select * from im_msg_his where top_type != -1 group by msg_from", null);

        Integer count1 = st.getCount("select * from im_msg_his where top_type != -1 and msg_code = '4000'", null);

        return (count + count1);
    }

    // 表名和字段名由调用方给出，取值通过参数绑定
    public void updateField(String form, String field, String fieldValue, String condition, String conditionValue) {
        // Only the column value is bound; the condition column is written into the where text as
        // "condition = ?". For example, updateField("im_friends", "remark", "x", "cust_id", "42")
        // sets remark to x on rows whose cust_id is 42.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put(field, fieldValue);
        st.update(form, contentValues, condition + " = ?", new String[]{"" + conditionValue});
    }

    /**
     * Two-column variant: both conditions are joined with "and", and their values are bound in
     * order.
     */
    public void updateFieldTwo(String form, String field, String fieldValue
            , String condition, String conditionValue, String condition2, String conditionValue2) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put(field, fieldValue);
        st.update(form, contentValues, condition + " = ? and " + condition2 + " = ?",
                new String[]{"" + conditionValue, "" + conditionValue2});
    }


    /**
     * Mapper for shop conversation rows. Besides the common fields, it reads res_no, the order and
     * goods columns, session_id, company_custid and msg_vshopId. It does not read status or
     * show_type.
     */
    @NonNull
    private Notice getNotice(Cursor cursor) {
        Notice notice = new Notice();
        notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
        notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
        notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
        notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));

        MsgContent msgContent = new MsgContent();
        msgContent.setRes_no(cursor.getString(cursor.getColumnIndex("res_no")));
        msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
        msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
        msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
        msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
        msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
        msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
        msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
        msgContent.setMsg_content(cursor.getString(cursor.getColumnIndex("content")));
        msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
        msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));

        msgContent.setOrderId(cursor.getString(cursor.getColumnIndex("order_id")));
        msgContent.setOrderType(cursor.getString(cursor.getColumnIndex("order_type")));
        msgContent.setOrderTime(cursor.getString(cursor.getColumnIndex("order_time")));
        msgContent.setPrice(cursor.getString(cursor.getColumnIndex("price")));
        msgContent.setPv(cursor.getString(cursor.getColumnIndex("pv")));
        msgContent.setOrderState(cursor.getString(cursor.getColumnIndex("order_state")));
        msgContent.setGoodTitle(cursor.getString(cursor.getColumnIndex("goods_title")));
        msgContent.setGoodsMsg(cursor.getString(cursor.getColumnIndex("goods_msg")));
        msgContent.setGoodsUrl(cursor.getString(cursor.getColumnIndex("goods_url")));
        if (cursor.getColumnIndex("img_path") != -1) {
            msgContent.setImg_path(cursor.getString(cursor.getColumnIndex("img_path")));
        }
        notice.setMsgContent(msgContent);
        notice.setTopType(cursor.getString(cursor.getColumnIndex("top_type")));
        notice.setType(cursor.getString(cursor.getColumnIndex("message_type")));
        notice.setSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
        msgContent.setCompanyCustId(cursor.getString(cursor.getColumnIndex("company_custid")));
        msgContent.setMsg_vshopId(cursor.getString(cursor.getColumnIndex("msg_vshopId")));
        return notice;
    }

    /**
     * Full message mapper used by the IMMessage list queries and by getLastTipMsgTimeByFrom. It
     * reads most of the columns saveIMMessage writes, including the thumbnail, map, order,
     * headline and coupon fields, so a column added in saveIMMessage needs a matching read here
     * before it comes back to callers.
     */
    @NonNull
    private IMMessage getImMessage(Cursor cursor) {
        IMMessage msg = new IMMessage();
        msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
        msg.setFromSubJid(cursor.getString(cursor.getColumnIndex("msg_from")));
        msg.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
        msg.setTime(cursor.getString(cursor.getColumnIndex("msg_time")));
        msg.setMsgId(cursor.getString(cursor.getColumnIndex("_id")));
        msg.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        // A null msg_request_id is turned into "", matching how saveIMMessage stores a missing
        // request id.
        String requestId = cursor.getString(cursor.getColumnIndex("msg_request_id"));
        if (requestId == null) {
            requestId = "";
        }
        msg.setRequestId(requestId);
        MsgContent msgContent = new MsgContent();
        msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
        msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
        msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
        msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
        msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
        msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
        msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
        msgContent.setMsg_content(cursor.getString(cursor.getColumnIndex("content")));
        msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
        msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
        if (cursor.getColumnIndex("img_path") != -1) {
            msgContent.setImg_path(cursor.getString(cursor.getColumnIndex("img_path")));
        }
        msgContent.setMsg_imageNails_height(cursor.getString(cursor.getColumnIndex("msg_imageNails_height")));
        msgContent.setMsg_imageNails_width(cursor.getString(cursor.getColumnIndex("msg_imageNails_width")));
        msgContent.setMsg_imageNailsUrl(cursor.getString(cursor.getColumnIndex("msg_imageNailsUrl")));
        msgContent.setOrderId(cursor.getString(cursor.getColumnIndex("order_id")));
        msgContent.setOrderType(cursor.getString(cursor.getColumnIndex("order_type")));
        msgContent.setOrderTime(cursor.getString(cursor.getColumnIndex("order_time")));
        msgContent.setPrice(cursor.getString(cursor.getColumnIndex("price")));
        msgContent.setPv(cursor.getString(cursor.getColumnIndex("pv")));
        msgContent.setOrderState(cursor.getString(cursor.getColumnIndex("order_state")));
        msgContent.setGoodTitle(cursor.getString(cursor.getColumnIndex("goods_title")));
        msgContent.setGoodsMsg(cursor.getString(cursor.getColumnIndex("goods_msg")));
        msgContent.setGoodsUrl(cursor.getString(cursor.getColumnIndex("goods_url")));
        msgContent.setMap_name(cursor.getString(cursor.getColumnIndex("map_name")));
        msgContent.setMap_address(cursor.getString(cursor.getColumnIndex("map_adr")));
        msgContent.setMap_level(cursor.getString(cursor.getColumnIndex("map_level")));
        msgContent.setMap_lat(cursor.getString(cursor.getColumnIndex("map_lat")));
        msgContent.setMap_lng(cursor.getString(cursor.getColumnIndex("map_lng")));
        msgContent.setMap_poi(cursor.getString(cursor.getColumnIndex("map_poi")));
        msg.setMsgParentId(cursor.getString(cursor.getColumnIndex("msg_parent_id")));
        msg.setSavePath(cursor.getString(cursor.getColumnIndex("msg_save_path")));
        msgContent.setMsg_fileSize(cursor.getString(cursor.getColumnIndex("msg_fileSize")));
        msgContent.setMsg_imageNail(cursor.getString(cursor.getColumnIndex("msg_imageNail")));
        msgContent.setMsg_imageNailSize(cursor.getString(cursor.getColumnIndex("msg_imageNailSize")));
        msgContent.setRes_no(cursor.getString(cursor.getColumnIndex("res_no")));
        msg.setReadStatus(cursor.getInt(cursor.getColumnIndex("read_status")));
        msg.setSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
        msg.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
        msg.setTimeZone(cursor.getString(cursor.getColumnIndex("time_zone")));
        msg.setCreated(cursor.getString(cursor.getColumnIndex("created")));

        //头条
        msgContent.setEnt_name(cursor.getString(cursor.getColumnIndex("ent_name")));
        msgContent.setEnt_logo(cursor.getString(cursor.getColumnIndex("ent_logo")));
        msgContent.setEnt_hsnum(cursor.getString(cursor.getColumnIndex("ent_hsnum")));
        msgContent.setEnt_vshopid(cursor.getString(cursor.getColumnIndex("ent_vshopid")));

        //优惠券
        msgContent.setProd_name(cursor.getString(cursor.getColumnIndex("prod_name")));
        msgContent.setProd_id(cursor.getString(cursor.getColumnIndex("prod_id")));
        msgContent.setProd_type(cursor.getString(cursor.getColumnIndex("prod_type")));

        msg.setMsgContent(msgContent);
        return msg;
    }

    /**
     * Writes -1 into session_id on all of the sender's rows except those with msg_code 4000.
     * getNotice and getImMessage then report that value.
     */
    public void updateCloseSession(String fromid) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("session_id", -1);
        st.update("im_msg_his", contentValues, "msg_from = ? and msg_code != '4000'", new String[]{"" + fromid});
    }


    /**
     * Moves a conversation to another sender id. In one update, the old sender's rows, except
     * those with msg_code 4000, get msg_from set to newfromid and the new session id, so
     * afterwards they are found only under the new id.
     */
    public void updateTranSession(String oldfromid, String newfromid, String sessionid) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("session_id", sessionid);
        contentValues.put("msg_from", newfromid);
        st.update("im_msg_his", contentValues, "msg_from = ? and msg_code != '4000'", new String[]{"" + oldfromid});
    }


    /**
     * 得到最后的提示消息时间
     *
     * @param res_no
     * @return
     */
    public IMMessage getLastTipMsgTimeByFrom(String res_no) {
        // Returns the newest message with msg_code 70 for this res_no, mapped in full by
        // getImMessage. The IMMessage created first is replaced by the query result.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        IMMessage msg = new IMMessage();
        msg = st.queryForObject(new SQLiteTemplate.RowMapper<IMMessage>() {
                                    @Override
                                    public IMMessage mapRow(Cursor cursor, int index) {
                                        return getImMessage(cursor);
                                    }
                                }, "select * from im_msg_his where msg_code = '70' and res_no = ?"
                                        + " order by msg_time desc limit 1",
                new String[]{"" + res_no});

        return msg;
    }


    // 查询数据是否存在
    public boolean checkIsExistenceMsg(String sql) {
        // Runs caller-built SQL with no bound arguments. The row mapper returns null for each row,
        // so only the number of rows matters, and the method returns true when the query yields at
        // least one row.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        List<IMMessage> list = st.queryForList(new SQLiteTemplate.RowMapper<IMMessage>() {
            @Override
            public IMMessage mapRow(Cursor cursor, int index) {
                return null;
            }
        }, sql, null);
        int size = list.size();
        return size != 0;
    }


}
