/*
 * Carries out the copy and delete actions chosen from a message's popup menu. setMessageInfo must
 * be called before any click so mMsgInfo and position describe the pressed message, and mType,
 * fixed at construction, decides what copying does. Text is put on the clipboard; an image is
 * downloaded with ImageLoader, written as a JPEG under DCIM/Camera and handed to the gallery
 * helper and the media scanner. Deleting removes the message from MessageManager storage and from
 * the list shared with MessageAdapter, drops a time header left with nothing under it, refreshes
 * the adapter and deletes the local file saved for codes "13" and "14".
 */
package com.gy.amobile.person.refactor.im.widget;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.view.View;

import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.adapter.MessageAdapter;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.model.ImConstants;
import com.gy.amobile.person.refactor.im.model.TimeTileMessage;
import com.gy.amobile.person.refactor.im.tool.ImAnalysisMsg;
import com.gy.amobile.person.refactor.im.util.FileUtil;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.dbutils.FileUtils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class OperateItemClickListener implements
        MessageOperatePopup.OnItemClickListener {
    /**
     * One of the ImConstants POPUP_MENU_TYPE values; copy does nothing for any other value.
     */
    private int mType;
    private final Context context;
    /**
     * The same list the adapter shows; items are removed here directly and the adapter is told
     * afterwards.
     */
    private final ArrayList<Object> messageList;
    private IMMessage mMsgInfo;
    private MessageAdapter messageAdapter;
    /**
     * Index of mMsgInfo in messageList when it was set; after removal it is used to look at the
     * neighbouring items.
     */
    private int position;
    public OperateItemClickListener(final int nType,
                                    final Context context,
                                    final ArrayList<Object> messageList,
                                    final MessageAdapter messageAdapter) {
        this.mType = nType;
        this.context = context;
        this.messageList = messageList;
        this.messageAdapter = messageAdapter;
    }
    @Override
    @SuppressLint("NewApi")
    public void onCopyClick() {
        if (mType == ImConstants.POPUP_MENU_TYPE_TEXT) {
            try {
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip holds the raw message content under the label "simple text"; any
                // exception, e.g. a null content object, is printed and ignored.
                ClipData clip = ClipData.newPlainText("simple text", mMsgInfo
                        .getMsgContent().getMsg_content());
                clipboard.setPrimaryClip(clip);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mType == ImConstants.POPUP_MENU_TYPE_IMAGE) {
            // 复制图片到相册
            try {
                User user = (User) Utils.getObjectFromPreferences();
                String source = mMsgInfo.getMsgContent().getMsg_content();
                // The download URL is the stored image content passed to addAuthorized together
                // with the User read from preferences.
                final String url = ImAnalysisMsg.addAuthorized(source, user);
                HSLoger.debug("图片地址---------" + url);
                //路径
                final String filePath = FileUtil.SDCardRoot+"/DCIM/Camera/";
                File file = new File(filePath);
                // 目录不存在，创建目录
                if(!file.exists()){
                    file.mkdirs();
                }
                //文件
                final File bitmapFile = new File(file, "hs_img"+System.currentTimeMillis() + ".jpg");
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
                // Loading runs later through these callbacks: the hud shown in onLoadingStarted is
                // dismissed in the failed, complete and cancelled callbacks.
                ImageLoader.getInstance().loadImage(url,new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        HSHud.showLoadingMessage(context, "图片保存中...", true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        HSHud.dismiss();
                        ViewInject.toast(context, "图片保存失败");
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        HSHud.dismiss();
                        BufferedOutputStream bos = null;

                        try {
                            // The JPEG is written at quality 100 only when a bitmap arrived.
                            if (loadedImage != null) {
                                bos = new BufferedOutputStream(
                                        new FileOutputStream(bitmapFile));
                                //将bitmap图片写入到bitmapFile
                                loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                bos.flush();
                                bos.close();
                                // Nulling the stream after a normal close keeps the finally block
                                // from closing it again; that block closes it only when an
                                // exception left it open.
                                bos = null;

                            }

                            ViewInject.toast(context, "图片保存成功,图片路径："+bitmapFile.getAbsolutePath());
                            // The saved path is passed to the gallery helper and the media scanner
                            // so gallery apps can list the new image.
                            FileUtils.saveImgToGallery(bitmapFile.getAbsolutePath());
                            MediaScannerConnection.scanFile(context, new String[] { bitmapFile.getAbsolutePath() }, null, null);
                        } catch (Exception e) {
                            ViewInject.toast(context, "图片保存失败");
                            e.printStackTrace();
                        } finally {
                            if (bos != null) {
                                try {
                                    bos.flush();
                                    bos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        HSHud.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void ondeleteClick() {
        // For message type 1, codes "00" and "13" delete every message sharing the parent id and
        // other codes delete only this id; for other types, type 0 deletes by parent id and the
        // rest by id.
        if (1 == mMsgInfo.getMsgType()) {
            if ("00".equals(mMsgInfo.getMsgContent().getMsg_code())
                    || "13".equals(mMsgInfo.getMsgContent().getMsg_code())) {
                MessageManager.getInstance(context).deleteMsgByParentId(
                        mMsgInfo.getMsgParentId());
            } else {
                MessageManager.getInstance(context).deleteMsgById(
                        mMsgInfo.getMsgId());
            }
        } else {
            if (mMsgInfo.getMsgType() == 0) {
                MessageManager.getInstance(context).deleteMsgByParentId(
                        mMsgInfo.getMsgParentId());
            } else {
                MessageManager.getInstance(context).deleteMsgById(
                        mMsgInfo.getMsgId());
            }
        }
        // List.remove(Object) removes the first element equal to mMsgInfo, so the shown list and
        // storage stay in step.
        messageList.remove(mMsgInfo);
        // After the removal, position points at the item that followed and position - 1 at the one
        // before. A preceding TimeTileMessage with nothing after it, or with another header after
        // it, heads no messages and is removed: [T, A, T, B] with A at 1 becomes [T, T, B], get(0)
        // and get(1) are both headers, giving [T, B]. Position 0 has no preceding item, so it is
        // skipped.
        if (position != 0) {
            Object object = messageList.get(position - 1);
            if (object instanceof TimeTileMessage && (position >= messageList.size()
                    || messageList.get(position) instanceof TimeTileMessage)) {
                messageList.remove(object);
            }
        }
        // Refreshes once, after both the message and any orphaned header are gone.
        messageAdapter.notifyDataSetChanged();
        // mMsgInfo is still held after leaving the list, so its code and save path can be read
        // here.
        if (("13".equals(mMsgInfo.getMsgContent().getMsg_code()) || ("14"
                .equals(mMsgInfo.getMsgContent().getMsg_code())))
                && !StringUtils.isEmpty(mMsgInfo.getSavePath())) {
            // 删除本地保存的文件
            File file = new File(mMsgInfo.getSavePath());
            com.gy.amobile.person.refactor.im.util.FileUtils.delete(file);
        }
    }

    @Override
    public void onSpeakerClick() {
    }
    /**
     * pos must be msgInfo's index in the list passed to the constructor, or the header cleanup in
     * ondeleteClick looks at the wrong items.
     */
    public void setMessageInfo(IMMessage msgInfo, int pos) {
        this.mMsgInfo = msgInfo;
        position = pos;
    }
}
