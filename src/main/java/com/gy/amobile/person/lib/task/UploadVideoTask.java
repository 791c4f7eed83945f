/*
 * Uploads the local video file named by a chat message and reports the outcome through a Handler.
 * doTask builds the upload URL from the user record cached in preferences, passes the File to
 * RequestUtils.upLoadFile and returns null. onSuccess hands the body to resultJson. onError, and
 * any exception while building the request, mark the message with state 15, store that status by
 * parent id and send what 40. resultJson sends what 39 only for state "200" with both returned
 * URLs present, after rewriting the message to its remote video and first-frame URLs and
 * persisting it with state 14.
 */
package com.gy.amobile.person.lib.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpProgressCallBack;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传视频
 **/
public class UploadVideoTask extends MAsyncTask {
    /**
     * Target for the outcome Message, which always carries messageInfo as obj; resultJson returns
     * without sending when this is null.
     */
    private Handler handler = null;
    /**
     * The message being uploaded, shared with the callback and changed in place: its status fields
     * and, on success, its content are rewritten before it is sent as message.obj.
     */
    private IMMessage messageInfo = null;
    private Context ctx = null;

    public UploadVideoTask(Handler handler, IMMessage msgInfo, Context context) {
        this.handler = handler;
        this.messageInfo = msgInfo;
        this.ctx = context;
        Log.d("", "chat#MP4#put uploading video msg list into unack manager");
    }

    @Override
    public int getTaskType() {
        return 12;
    }

    @Override
    public Object doTask() {
        try {
            // 拼接视频上传地址
            StringBuffer url = new StringBuffer();
            // If this yields null, the dereference on the next line throws and the catch block
            // reports the upload as failed with what 40.
            User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
            url.append(user.getHdimImgcAddr() + "/hsim-imgc/upload/videoUpload");
            url.append("?type=default&fileType=video&dealFirstFrame=Y");
            // The user's id and token go in the query string next to the fixed flags; channelType
            // is the literal string "40".
            url.append("&custId=").append(user.getCustId()).append("&loginToken=").append(user.getToken())
                    .append("&channelType=").append("40");

            // 上传文件
            Map<String, Object> params = new HashMap<String, Object>();
            // Before upload msg_content holds the local file path; resultJson replaces it with the
            // remote video URL on success.
            File file = new File(messageInfo.getMsgContent().getMsg_content());

            HSLoger.debug("file.length():---", file.length() + "");
            // The File object itself, not its path, is passed under the key fileName.
            params.put("fileName", file);
            HSLoger.debug("", "上传视频地址:" + user.getHdimImgcAddr() + "/hsim-imgc/upload/videoUpload");
            // The outcome arrives only through these callbacks; doTask returns null either way.
            RequestUtils.upLoadFile(url.toString(), params, new HttpProgressCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    resultJson(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // Same failure reporting as the catch block below: the in-memory message and
                    // the stored status for its parent id get 15, then the handler gets what 40.
                    Message message = UploadVideoTask.this.handler.obtainMessage();
                    message.what = 40;
                    message.obj = UploadVideoTask.this.messageInfo;// 上传视频消息
                    UploadVideoTask.this.messageInfo.setMsgLoadState(15);
                    UploadVideoTask.this.messageInfo.setStatus(15);
                    MessageManager.getInstance(UploadVideoTask.this.ctx).updateStatusByParentId(
                            UploadVideoTask.this.messageInfo.getMsgParentId(), 15);
                    UploadVideoTask.this.handler.sendMessage(message);
                }
            });
        } catch (Exception e) {
            // Covers failures before the request starts, such as a missing user record or message
            // content, and reports them exactly like onError.
            e.printStackTrace();
            Message message = handler.obtainMessage();
            message.what = 40;
            message.obj = messageInfo;// 上传视频消息
            messageInfo.setMsgLoadState(15);
            messageInfo.setStatus(15);
            MessageManager.getInstance(ctx).updateStatusByParentId(messageInfo.getMsgParentId(), 15);
            handler.sendMessage(message);
        }

        return null;
    }

    /**
     * 解析json
     * 
     * @param result
     *            接口结果
     */
    private void resultJson(String result) {
        // A null body or a null handler ends here, with nothing sent and the message state left
        // unchanged.
        if (handler == null || result == null) {
            Log.e("", "MP4#handler is null");
            return;
        } else {

            Message message = handler.obtainMessage();

            HSLoger.debug("", "上传文件结果:" + result);
            // Success needs the state field to read as the string "200": {"state":"200",...}
            // continues, while {"state":"500"} or a body that parses to null is reported as
            // failed.
            JSONObject jo = JSON.parseObject(result);
            if (jo == null || !"200".equals(jo.getString("state"))) {

                // 接口返回错误
                HSLoger.debug("", "pic#upload failed");
                message.what = 40;
                message.obj = messageInfo;
                messageInfo.setMsgLoadState(15);
                messageInfo.setStatus(15);
                MessageManager.getInstance(ctx).updateStatusByParentId(messageInfo.getMsgParentId(), 15);
            } else {
                HSLoger.debug("", "pic#upload failed");
                // Both tfsServerUrl and videoUrl must be non-empty, though only videoUrl and
                // firstFrameUrl are stored; a missing firstFrameUrl becomes a null thumbnail.
                if (StringUtils.isEmpty(jo.getString("tfsServerUrl"))
                        || StringUtils.isEmpty(jo.getString("videoUrl"))) {
                    // 接口返回的地址为空
                    message.what = 40;
                    message.obj = messageInfo;
                    messageInfo.setMsgLoadState(15);
                    messageInfo.setStatus(15);
                    MessageManager.getInstance(ctx).updateStatusByParentId(messageInfo.getMsgParentId(), 15);
                } else {
                    String videoUrl = jo.getString("videoUrl");
                    String firstFrameUrl = jo.getString("firstFrameUrl");
                    // The remote URL replaces the local path in both url and msg_content, and the
                    // first-frame image becomes the thumbnail, before updateVideoUrl persists the
                    // message with state 14.
                    messageInfo.setUrl(videoUrl);
                    MsgContent msgContent = messageInfo.getMsgContent();
                    msgContent.setMsg_content(videoUrl);
                    msgContent.setMsg_imageNail(firstFrameUrl);
                    messageInfo.setMsgLoadState(14);
                    messageInfo.setStatus(14);
                    messageInfo.setMsgContent(msgContent);
                    MessageManager.getInstance(ctx).updateVideoUrl(messageInfo);
                    // 返回成功
                    message.what = 39;
                    message.obj = messageInfo;
                }
            }

            // Exactly one Message is sent for each non-null result, whichever branch filled it in.
            handler.sendMessage(message);
        }
    }

}
