/*
 * Takes the result of a camera or gallery activity, resolves it to a local image path kept in
 * mPhotoPath, checks the extension and size, and uploads a temporary re-encoded copy as multipart
 * form data. mPhotoPath is state shared by onActivityResultCamera, reqUploadPic and the response
 * handler, and it is cleared only after a 200 response. On that response a thumbnail is decoded
 * from the original path and handed, with the file name the server returned, to the callback
 * registered through setOnItemClickListener, so registration must happen before the result
 * arrives. Response codes 215 or 22004 blank the stored user info and call Utils.noLogin.
 */
package com.gy.amobile.person.refactor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.util.PhotoHandler;
import com.gy.amobile.person.dbutils.FileUtils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.http.FileParams;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 上传图片
 */
public class UploadImageUtils
{
    /**
     * Request code for the only upload slot handled: onActivityResultCamera uploads only when
     * requestCode is 0, and the response handler notifies Callback only for index 0.
     */
    private final int REQUEST_CHOOSE_POSITIVE = 0;//底部正面

    /**
     * Stays set between calls unless overwritten or cleared, so a call that resolves no new source
     * re-checks and re-uploads the previous path.
     */
    private String mPhotoPath;

    /**
     * May stay null, in which case a successful upload notifies no one.
     */
    private UploadImageCallback Callback;
    
    public interface UploadImageCallback {
        /**
         * Called once per successful slot-0 upload with a thumbnail decoded within 200x200 and the
         * bare server file name, not a full URL.
         */
        public void setImageBitmapCallback(final Bitmap bitmap, final String resultimgurl);
    }

    public UploadImageUtils()
    {
    }

    /**
     * Only the most recently registered receiver is kept.
     */
    public void setOnItemClickListener(UploadImageCallback _callback)
    {
        this.Callback = _callback;
    }

    /**
     * 取得的图片类
     *
     * @param requestCode 图片要传（正面或者反面）
     * @param data
     */
    public void onActivityResultCamera(Context context, int requestCode, Intent data, Uri photo_url, boolean isDegree)
    {
        // Path resolution runs in a fixed order, each step overriding the previous one: the "data"
        // bitmap extra saved as a JPEG (isDegree, with a Uri present), then photo_url (isDegree),
        // then the Uri in data. For example, a gallery pick with isDegree false sets the path from
        // the Uri alone.
        Uri uri = null;
        if (data != null)
        {
            if (null != data)
                uri = data.getData();
            // /mnt/sdcard/DCIM/Camera
            if (isDegree)
            {
                if (uri != null)
                {
                    Bundle extras = data.getExtras();
                    if (extras != null)
                    {
                        Bitmap photo = (Bitmap) extras.get("data");

                        if (null != photo)
                        {
                            FileOutputStream fos = null;
                            try
                            {
                                // mkdir creates only the last directory level, so the parent must
                                // already exist for the save to succeed.
                                File sdcardDir = new File("mnt/sdcard/DCIM/Camera/");
                                if (!sdcardDir.exists())
                                {
                                    sdcardDir.mkdir();
                                }

                                // 取得正面图片
                                String filename = getPhotoFileName();
                                File file = new File(sdcardDir, filename);
                                fos = new FileOutputStream(file);
                                photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                // Set only if opening the stream and compressing did not throw;
                                // after a failure the earlier mPhotoPath is kept.
                                mPhotoPath = file.getPath();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            finally
                            {
                                if (fos != null)
                                {
                                    try
                                    {
                                        fos.close();
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                // photo_url replaces the path of the bitmap saved just above.
                if (photo_url != null)
                {
                    mPhotoPath = UploadImageUtil.getPath(context, photo_url);
                }
            }
        }

        // Covers results that carry no Intent: the path then comes from photo_url alone, and only
        // when isDegree is true.
        if (isDegree && data == null && photo_url != null)
        {
            mPhotoPath = UploadImageUtil.getPath(context, photo_url);
        }

        // A Uri in the result Intent wins over every path set above.
        if (null != uri)
            mPhotoPath = UploadImageUtil.getPath(context, uri);

        // Always false, so reqUploadPic passes false to revitionImageWithoutCompression whatever
        // isDegree was here.
        boolean degree = false;

        // 判断图片的类型（要是图片的类型，才上传）
        if (!StringUtils.isEmpty(mPhotoPath)
                && (mPhotoPath.endsWith("jpg") || mPhotoPath.endsWith("jpeg") || mPhotoPath.endsWith("png")
                || mPhotoPath.endsWith("PNG") || mPhotoPath.endsWith("bmp") || mPhotoPath.endsWith("JPG") || mPhotoPath.endsWith("JPEG") || mPhotoPath
                .endsWith("BMP")))
        {
            // Reached only for paths ending in jpg, jpeg, png or bmp in all-lower or all-upper
            // case; a mixed-case ending such as "Jpg" gets the format-error toast. The limit is 10
            // * 1024 * 1024 = 10,485,760 bytes, as measured by getBitmapSize.
            if (getBitmapSize(mPhotoPath) > 10 * 1024 * 1024)
            {
                ViewInject.toast(context.getString(R.string.image_limit));
            }
            else
            {
                // Any requestCode other than 0 passes every check but starts no upload.
                switch (requestCode)
                {
                    case REQUEST_CHOOSE_POSITIVE:
                        reqUploadPic(context, REQUEST_CHOOSE_POSITIVE, degree);
                        break;
                }
            }
        }
        else
        {
            // An empty path is silent: no toast and no upload.
            if (!StringUtils.isEmpty(mPhotoPath))
            {
                ViewInject.toast(context.getString(R.string.image_format_wrong));
            }
        }
    }

    /**
     * 上传图片
     *
     * @param index
     */
    private void reqUploadPic(final Context context, final int index, boolean isDegree)
    {
    	// With no user in preferences nothing is posted and no message is shown; the user also
    	// supplies picUrl, custId and token for the URL built after success.
    	final User user=(User) Utils.getObjectFromPreferences();
        
        if (user != null)
        {
            // A new client per upload with a 60-second read timeout.
            HttpConfig config = new HttpConfig();
            config.setReadTimeout(60 * 1000);
            config.setContentType("multipart/form-data");
            HSHttp http = new HSHttp(config);
            FileParams params = new FileParams();
            // With an empty path this block is skipped and the request is still posted with no
            // file attached.
            if (!StringUtils.isEmpty(mPhotoPath))
            {
                try
                {
                    File file = new File(mPhotoPath);
                    // The original is copied to image_tmp/<current millis> on external storage, so
                    // the re-encoding below overwrites the copy and never the user's file; only
                    // the last directory level is created.
                    String SDFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "image_tmp";
                    File fileDir = new File(SDFilePath);
                    if (!fileDir.exists())
                        fileDir.mkdir();
                    String targetFile = SDFilePath + File.separator + System.currentTimeMillis();
                    File newFile = new File(targetFile);

                    if (!newFile.exists())
                        newFile.createNewFile();
                    FileUtils.copyFile2(file, newFile);
                    System.out.println("file.length() = " + newFile.length());
                    Bitmap bitmap = null;
                    try
                    {
                        // Copies over 1,048,576 bytes go through revitionImage, smaller ones
                        // through revitionImageWithoutCompression; an IOException leaves bitmap
                        // null, so the unmodified copy is attached.
                        if (newFile.length() > (1024 * 1024))
                        {
                            bitmap = PhotoHandler.revitionImage(targetFile);
                        }
                        else
                        {
                            bitmap = PhotoHandler.revitionImageWithoutCompression(targetFile, isDegree);
                        }
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                    // When decoding succeeds, the copy is replaced by the re-encoded JPEG at
                    // quality 100 before it is attached.
                    BufferedOutputStream bos = null;
                    if (bitmap != null)
                    {
                        bos = new BufferedOutputStream(new FileOutputStream(newFile));
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        bos.close();
                    }
                    HSLoger.systemOutLog(newFile.length());
                    params.put(newFile);
                }
                catch (Exception e)
                {
                    // A failure while preparing the file is printed and shown, and no request is
                    // posted.
                    e.printStackTrace();
                    ViewInject.toast(context.getString(R.string.upload_pic_failed));
                    return;
                }
            }
            // Each handled response branch below dismisses this loading HUD.
            HSHud.showLoadingMessage(context, context.getString(R.string.upload_pic), true);
            // Upload endpoint with query type=webhead and fileType=image.
            String imgUrl = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.COMMONCONTROLLER_UPLOAD)+ "?type=" + "webhead" + "&fileType=image" ;
            http.urlPost(imgUrl, params, new StringCallback()
            {
            	
            	// Holds the server file name from the latest 200 response.
            	private String resultimgurl;
            	
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg)
                {
                    super.onFailure(t, errorNo, strMsg);
                    HSHud.dismiss();
                    ViewInject.toast(context.getString(R.string.upload_pic_failed));
                }

                @Override
                public void onSuccess(String json)
                {
                    try
                    {
                        HSLoger.systemOutLog("reqUploadPic--------->" + json);
                        JSONObject obj = JSONObject.parseObject(json);
                        if (obj != null)
                        {
                            int retCode = obj.getInteger("retCode");

                            // 215 and 22004 are treated as an invalid session: the "userinfo"
                            // preference is blanked, Utils.noLogin is called with "blue", and
                            // Callback is not invoked.
                            if (retCode == 215 || retCode == 22004)
                            {
                                HSHud.dismiss();
                                ViewInject.toast(context.getString(R.string.upload_pic_failed));
                                PreferenceHelper.write(context, "userinfo", "userinfo", "");
                                try {
                                    Utils.noLogin(context, "blue");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            }


                            if (retCode == 200)
                            {
                                HSHud.dismiss();
                                // The thumbnail is decoded from the original path, not the
                                // re-encoded copy; clearing mPhotoPath afterwards makes a later
                                // call with no new source do nothing.
                                Bitmap bmp = PictureUtils.convertToBitmap(mPhotoPath, 200, 200);
                                mPhotoPath = "";
                                resultimgurl = obj.getJSONObject("data").getString("fileName");
                                HSLoger.systemOutLog("图片名称：---------------------------------------------------" + resultimgurl);
                                final String imgUrl = user.getPicUrl()
                                        + "/" + resultimgurl
                                        + "?custId="
                                        + user.getCustId() + "&token=" + user.getToken() + "&isPub=1&channel=4";

                                switch (index)
                                {
                                    case REQUEST_CHOOSE_POSITIVE:
                                        // Callback fires only when a thumbnail could be decoded
                                        // and a receiver is registered.
                                        if (null != bmp && null != Callback)
                                            Callback.setImageBitmapCallback(bmp, resultimgurl);
                                        break;
                                }
                            }
                            else if (200 != retCode && 209 == retCode)
                            {
                                ViewInject.toast(context.getString(R.string.hsxt_image_size_not_greater_than_10m));
                                HSHud.dismiss();
                            }
                            else
                            {
                                ViewInject.toast(context.getString(R.string.upload_pic_failed));
                                HSHud.dismiss();
                            }

                        }
                    }
                    catch (Resources.NotFoundException e)
                    {
                        // Only a missing string resource is caught here; the HUD is dismissed and
                        // the failure toast shown.
                        e.printStackTrace();
                        HSHud.dismiss();
                        ViewInject.toast(context.getString(R.string.upload_pic_failed));
                    }
                }
            });
        }
    }

    /**
     * Names follow IMG_yyyyMMdd_HHmmss.jpg in local time, so two captures in the same second get
     * the same name and the later one overwrites the earlier.
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName()
    {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Uses FileInputStream.available() as the file's byte count; returns 0 when the file cannot be
     * opened.
     */
    @SuppressLint("NewApi")
	public long getBitmapSize(String path)
    {
        File file = new File(path);
        long filesize = 0l;
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(file);
            filesize = fis.available();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return filesize;
    }




}
