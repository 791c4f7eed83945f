/*
 * Uploads the images of several IM messages one after another, using field i as the index of the
 * current message. Each outcome advances i and calls doTask again: success in resultJson, an HTTP
 * error, or an exception while preparing the file. So the next upload starts only after the
 * previous one answers, and the chain ends when i reaches the list size. Success sets state 4,
 * stores the big and small image URLs and sends what 21. Failure sets state 5 and sends what 22,
 * with statuses saved by parent id.
 */
package com.gy.amobile.person.lib.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.util.FileUtils;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.PhotoHandler;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpProgressCallBack;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传图片
 * ClassName: UploadImageTask
 */
public class UploadImageTask extends MAsyncTask{
	private List<IMMessage> messages;
	private Handler handler;
	/**
	 * Shared by doTask and the HTTP callbacks; it is only advanced after the current image has an
	 * outcome.
	 */
	private int i = 0;
	private Context ctx;
	private boolean isOriginal;

	public UploadImageTask(Handler handler,List<IMMessage> imMessage, Context ctx, boolean isOriginal) {
		this.handler = handler;
		this.isOriginal = isOriginal;
		this.messages = imMessage;
		this.ctx = ctx;
	}

	@Override
	public int getTaskType() {
		return 5;
	}

	@SuppressLint("NewApi")
	@Override
	public Object doTask()
	{
		// Once every message has been handled, doTask returns without sending anything.
		if(i < messages.size()){
			final IMMessage messageInfo = messages.get(i);
			try{
				String fileName = FileUtils.getThumImgPath();
				File file = null;
				// With isOriginal the file at the content path is sent as is. Otherwise the bytes
				// read from savePath are written to the thumbnail path and that file is sent.
				if(isOriginal)
				{
					file = new File(messageInfo.getMsgContent().getMsg_content());
				}else{
					byte[] bytes = PhotoHandler.getBitmapBytes(messageInfo.getSavePath());
					file = PhotoHandler.byte2File(bytes, fileName);
				}

				StringBuffer url = new StringBuffer();
				// A null user throws here and is handled in the catch block like any other
				// failure.
				User user = (User)Utils.getObjectFromPreferences();
				String uploadAddress = user.getHdimImgcAddr() + "/hsim-imgc/upload/imageUpload";
				url.append(uploadAddress);
				url.append("?type=default&fileType=image");
				url.append("&custId=").append(user.getCustId()).append("&loginToken=").append(user.getToken())
				.append("&channelType=").append("40");

				Map<String, Object> params = new HashMap<>();
				params.put("fileName",file);

				// 日志中不输出登录令牌
				HSLoger.debug("上传地址-===",uploadAddress);
				// The upload runs asynchronously, so doTask returns null before the result is
				// known.
				RequestUtils.upLoadFile(url.toString(), params, new HttpProgressCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						resultJson(messageInfo, result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// The failure is saved by parent id, then i is advanced and doTask is
						// called so the remaining images are still uploaded.
						super.onError(ex, isOnCallback);
						HSLoger.debug("", "pic#upload failed");
						Message message = handler.obtainMessage();
						message.what = 22;
						message.obj = messageInfo;
						messageInfo.setMsgLoadState(5);
						messageInfo.setStatus(5);
						MessageManager.getInstance(ctx).updateStatusByParentId(messageInfo.getMsgParentId(), 5);
						handler.sendMessage(message);
						i++;
						doTask();
					}

					@Override
					public void onLoading(long total, long current, boolean isDownloading) {
						super.onLoading(total, current, isDownloading);
					}
				});
			}catch (Exception e) {
				e.printStackTrace();
				// Marks this image as failed and moves on to the next one, so one bad file does
				// not stop the rest.
				Message message = handler.obtainMessage();
				message.what = 22;
				message.obj = messageInfo;
				messageInfo.setMsgLoadState(5);
				messageInfo.setStatus(5);
				MessageManager.getInstance(ctx).updateStatusByParentId(messageInfo.getMsgParentId(), 5);
				handler.sendMessage(message);
				i++;
				doTask();
			}
		}
		return null;
	}

	private void resultJson(IMMessage messageInfo, String result) {
		// If handler is null or the result is empty, i is not advanced and doTask is not called,
		// so the chain stops at this image.
		if(handler != null && messageInfo != null && !StringUtils.isEmpty(result)) {
			HSLoger.debug("","上传文件结果:"+result);
			JSONObject jo = JSON.parseObject(result);
			Message message = handler.obtainMessage();
			if(jo != null && "200".equals(jo.getString("state")) )
			{
				// All three URLs must be non-empty; state "200" with an empty smallImgUrl still
				// counts as failure 22.
				if(!StringUtils.isEmpty(jo.getString("tfsServerUrl")) && !StringUtils.isEmpty(jo.getString("bigImgUrl")) && !StringUtils.isEmpty(jo.getString("smallImgUrl"))){
					String imageUrl = jo.getString("bigImgUrl");
					HSLoger.debug("上传图片成功url:"+imageUrl);
					messageInfo.setUrl(imageUrl);
					MsgContent msgContent = messageInfo.getMsgContent();
					msgContent.setMsg_content(imageUrl);
					msgContent.setMsg_imageNailsUrl(jo.getString("smallImgUrl"));
					messageInfo.setMsgLoadState(4);
					messageInfo.setStatus(4);
					messageInfo.setMsgContent(msgContent);
					// The image URLs are saved before the status is updated to 4 below.
					MessageManager.getInstance(ctx).updateImageUrlByParentId(messageInfo);
					message.what = 21;
					message.obj = messageInfo;
					MessageManager.getInstance(ctx).updateStatusByParentId(messageInfo.getMsgParentId(),4);
				}else{
					message.what = 22;
					message.obj = messageInfo;
					messageInfo.setMsgLoadState(5);
					messageInfo.setStatus(5);
					MessageManager.getInstance(ctx).updateStatusByParentId(messageInfo.getMsgParentId(), 5);
				}
			}else{
				HSLoger.debug("","pic#upload failed");
				message.what = 22;
				message.obj = messageInfo;
				messageInfo.setMsgLoadState(5);
				messageInfo.setStatus(5);
				MessageManager.getInstance(ctx).updateStatusByParentId(messageInfo.getMsgParentId(), 5);
			}
			handler.sendMessage(message);
			HSLoger.debug("上传下一个图片");
			// Advance to the next message and start its upload.
			i++;
			doTask();
		}else {
			HSLoger.debug("返回数据为空","pic#handler is null");
		}
	}
}
