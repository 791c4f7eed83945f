/*
 * Uploads the local audio file of one IM message to the user's upload address and reports the
 * outcome through a Handler. doTask only starts the request and returns null. Later, the HTTP
 * callback or resultJson sets load state and status to 8 and sends what 37 on success, or sets
 * them to 9 and sends what 38 on failure. In both cases the message is saved through
 * MessageManager.updateAudioUrl before anything is sent.
 */
package com.gy.amobile.person.lib.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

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
 * 上传音频
 * ClassName: UploadAudioTask
 */
public class UploadAudioTask extends MAsyncTask{
	private IMMessage messageInfo;
	private Handler handler;
	private Context ctx;

	public UploadAudioTask(Handler handler,IMMessage msgInfo, Context ctx) {
		this.handler = handler;
		messageInfo = msgInfo;
		this.ctx = ctx;
	}

	@Override
	public int getTaskType() {
		return 11;
	}

	@Override
	public Object doTask()
	{
		try
		{
			StringBuffer url = new StringBuffer();
			// If no user is stored, the next line throws; the catch block then reports it as
			// failure 38.
			User user = (User)Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
			String uploadAddress = user.getHdimImgcAddr() + "/hsim-imgc/upload/audioUpload";
			url.append(uploadAddress);
			url.append("?type=default&fileType=audio");
			url.append("&custId=").append(user.getCustId()).append("&loginToken=").append(user.getToken()).append("&channelType=").append("40");

			Map<String, Object> params = new HashMap<>();
			// At this point the message content holds the local file path; on success it is
			// replaced by the remote URL.
			params.put("fileName",new File(messageInfo.getMsgContent().getMsg_content()));

			// 日志中不输出登录令牌
			HSLoger.debug("上传地址-===",uploadAddress);
			RequestUtils.upLoadFile(url.toString(), params, new HttpProgressCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					resultJson(result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					// A network failure follows the same steps as the failure branches in
					// resultJson.
					Message message = handler.obtainMessage();
					message.what = 38;
					message.obj = messageInfo;
					messageInfo.setMsgLoadState(9);
					messageInfo.setStatus(9);
					MessageManager.getInstance(ctx).updateAudioUrl(messageInfo);
					handler.sendMessage(message);
				}
			});

			HSLoger.debug("", "上传音频地址:"+uploadAddress);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = handler.obtainMessage();
			message.what = 38;
			message.obj = messageInfo;
			messageInfo.setMsgLoadState(9);
			messageInfo.setStatus(9);
			MessageManager.getInstance(ctx).updateAudioUrl(messageInfo);
			handler.sendMessage(message);
		}
		// The result is delivered only through the handler, never through this return value.
		return null;
	}


	private void resultJson(String result) {
		// Without a handler nothing is sent or saved; the response is only logged.
		if(handler != null){
			Message message = handler.obtainMessage();
			HSLoger.debug("","上传文件结果:"+result);
			JSONObject jo = JSON.parseObject(result);
			if(jo != null && "200".equals(jo.getString("state")) )
			{
				String audioUrl = jo.getString("audioUrl");
				HSLoger.debug("","audio#upload ok, url:"+audioUrl);
				// The URL is set before the field checks, so a message that fails the check below
				// still carries it.
				messageInfo.setUrl(audioUrl);
				String timelen = jo.getString("timelen");
				// Success needs a duration other than "0" and non-empty tfsServerUrl and audioUrl;
				// for example, state "200" with timelen "0" still ends as failure 38.
				if(!"0".equals(timelen) && !StringUtils.isEmpty(timelen) && !StringUtils.isEmpty(jo.getString("tfsServerUrl")) && !StringUtils.isEmpty(jo.getString("audioUrl"))){
					message.what = 37;
					messageInfo.setMsgLoadState(8);
					messageInfo.setStatus(8);
					MsgContent msgContent = messageInfo.getMsgContent();
					msgContent.setMsg_content(audioUrl);
					messageInfo.setMsgContent(msgContent);
					MessageManager.getInstance(ctx).updateAudioUrl(messageInfo);
					message.obj = messageInfo;
				}else{
					message.what = 38;
					message.obj = messageInfo;
					messageInfo.setMsgLoadState(9);
					messageInfo.setStatus(9);
					MessageManager.getInstance(ctx).updateAudioUrl(messageInfo);
				}
			}else{
				HSLoger.debug("audio # upload failed");
				message.what = 38;
				message.obj = messageInfo;
				messageInfo.setMsgLoadState(9);
				messageInfo.setStatus(9);
				MessageManager.getInstance(ctx).updateAudioUrl(messageInfo);
			}
			// Exactly one message is sent per response, whichever branch ran.
			handler.sendMessage(message);
		}else{
			HSLoger.debug("","MP3#handler is null");
		}
	}
}
