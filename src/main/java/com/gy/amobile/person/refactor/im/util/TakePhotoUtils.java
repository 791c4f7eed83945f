/*
 * Lets a screen get an image from the system camera or from a content picker, and can then pass an
 * image URI to the system crop activity. Each entry point shows a chooser: an action sheet, an
 * ImDialog, or two text views already in a layout. Every entry point except doPickPhotoAction
 * checks the camera or storage permission first. Intents are launched with request code 0 for the
 * picker, 3 for the camera and 2 for cropping, so the caller's result handler must tell these
 * apart. The instance field photoName is the shared state: it is set just before a capture or crop
 * launch and is then read by getFullPhotoName, getCropFullPhotoName and getCropUri, so those must
 * be read before the next launch replaces it.
 */
package com.gy.amobile.person.refactor.im.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.view.ImNetInfoFragment;
import com.gy.amobile.person.refactor.im.widget.ImDialog;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.DensityUtils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照、选图与裁剪工具
 */
public class TakePhotoUtils {
    /**
     * Screen width and height as reported by DensityUtils. They are static, so each new instance
     * overwrites them for every other instance. Only w feeds the crop size; h is only logged.
     */
    public static int w, h;
    /**
     * 拍照文件存放路径
     */
    private final File PHOTO_DIR;
    /** 剪切文件存放路径 */
    private final File PHOTO_DIR_CROP;
    /** 照片文件名 */
    public String photoName;
    /** 上下文 */
    private Activity activity;

    /**
     * Init
     *
     * @param activity the activity
     */
    public TakePhotoUtils(Activity activity) {
        w = DensityUtils.getScreenW(activity);
        h = DensityUtils.getScreenH(activity);
        // Both folders sit under the external storage root. <root>/HS/Camera holds camera shots
        // and <root>/HS/Camera/Crop holds crop output, so the crop folder is a child of the photo
        // folder.
        PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/"
                + "HS" + "/" + "Camera");
        PHOTO_DIR_CROP = new File(Environment.getExternalStorageDirectory()
                + "/" + "HS" + "/" + "Camera" + "/" + "Crop");
        this.activity = activity;
        // The folders are created here, before any intent is launched, so the camera and crop
        // targets already have a directory. mkdirs also creates missing parents, and its boolean
        // result is not checked.
        if (!PHOTO_DIR.exists())
            PHOTO_DIR.mkdirs();
        if (!PHOTO_DIR_CROP.exists())
            PHOTO_DIR_CROP.mkdirs();
    }

    /**
     * 选择照片获取方式
     */
    public void doPickPhotoAction() {
        // Builds a non-cancelable sheet with a gallery option and a camera option. Unlike the
        // other pickers, it checks no runtime permission before launching either intent. Any
        // exception from building or showing the dialog is only printed.
        try {
            new ActionSheetDialog(activity).builder()
                    .setTitle(activity.getResources().getString(R.string.chose_pic))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem(activity.getResources().getString(R.string.chose_library_pic), ActionSheetDialog.SheetItemColor.Red,
                            new OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Request code 0 marks a picker result. ACTION_GET_CONTENT
                                    // returns the chosen image as a URI in the result intent, not
                                    // as a file in PHOTO_DIR.
                                    Intent intent = new Intent();
                                    //显示图片文件类型的意思
                                    intent.setType("image/*");
                                    //做选择动作
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    //调用系统相册获取相片
                                    activity.startActivityForResult(intent, 0);
                                }
                            })
                    .addSheetItem(activity.getResources().getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.Red,
                            new OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // photoName must be set before doTakePhoto, because the
                                    // capture target is built from it. Without a usable SD card no
                                    // name is generated, and the previous photoName is kept.
                                    if (FileUtil.isSdCardAvailuable()) {
                                        // 生成时间格式的文件名
                                        photoName = getPhotoFileName();
                                        doTakePhoto(activity);
                                    } else {
                                        Toast.makeText(activity, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下钻（图片和拍摄）
     *
     * @param fragment
     */
    public void doPickPicActionDown(final ImNetInfoFragment fragment) {
        // Offers the same two choices as doPickPhotoAction, but the sheet is cancelable, labelled
        // from the application resources and shown with showDown. Each choice checks its own
        // permission, and both intents are started from the given fragment instead of the stored
        // activity.
        new ActionSheetDialog(activity).building()
                .setTitle(ApplicationHelper.getInstatnce().getResources().getString(R.string.chose_pic))
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(ApplicationHelper.getInstatnce().getResources().getString(R.string.im_take_photo), ActionSheetDialog.SheetItemColor.DrakBlack,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The camera choice needs CAMERA. If it is missing the user only
                                // sees a toast and nothing is launched.
                                boolean cameraPermission = Utils.checkPermission(activity, Manifest.permission.CAMERA);
                                HSLoger.debug("cameraPermission" + cameraPermission);
                                if (!cameraPermission) {
                                    Toast.makeText(activity,
                                            activity.getResources().getString(R.string.im_has_not_camera_permission),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    if (FileUtil.isSdCardAvailuable()) {
                                        // 生成时间格式的文件名
                                        photoName = getPhotoFileName();
                                        doTakePhoto(fragment);
                                    } else {
                                        Toast.makeText(activity, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        })
                .addSheetItem(ApplicationHelper.getInstatnce().getResources().getString(R.string.im_chose_library_pic), ActionSheetDialog.SheetItemColor.DrakBlack,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The picker choice is gated on WRITE_EXTERNAL_STORAGE rather than
                                // CAMERA.
                                boolean picPermission = Utils.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                HSLoger.debug("picPermission" + picPermission);
                                if (!picPermission) {
                                    Toast.makeText(activity,
                                            activity.getResources().getString(R.string.im_has_not_external_storage_permission),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intent = new Intent();
                                    //显示图片文件类型的意思
                                    intent.setType("image/*");
                                    //做选择动作
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    //调用系统相册获取相片
                                    fragment.startActivityForResult(intent, 0);
                                }
                            }
                        }).showDown();
    }

    /**
     * 上报上传 image
     *
     * @param fragment
     * @param view
     */
    public void doPickPicActionDown(final ImNetInfoFragment fragment, View view) {
        // Both views are looked up by id in the supplied view, which must contain
        // txt_content_photo and txt_content_pic. If either is absent, findViewById returns null
        // and setting its listener throws.
        TextView txtContentPhoto = (TextView) view.findViewById(R.id.txt_content_photo);
        TextView txtContentPic = (TextView) view.findViewById(R.id.txt_content_pic);

        // No dialog is built here. The two text views themselves become the camera and picker
        // triggers, with the same permission and SD-card checks as the sheet variant.
        txtContentPhoto.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                boolean cameraPermission = Utils.checkPermission(activity, Manifest.permission.CAMERA);
                HSLoger.debug("cameraPermission" + cameraPermission);
                if (!cameraPermission) {
                    Toast.makeText(activity,
                            activity.getResources().getString(R.string.im_has_not_camera_permission),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (FileUtil.isSdCardAvailuable()) {
                        // 生成时间格式的文件名
                        photoName = getPhotoFileName();
                        doTakePhoto(fragment);
                    } else {
                        Toast.makeText(activity, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        txtContentPic.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                boolean picPermission = Utils.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                HSLoger.debug("picPermission" + picPermission);
                if (!picPermission) {
                    Toast.makeText(activity,
                            activity.getResources().getString(R.string.im_has_not_external_storage_permission),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    //显示图片文件类型的意思
                    intent.setType("image/*");
                    //做选择动作
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    //调用系统相册获取相片
                    fragment.startActivityForResult(intent, 0);
                }
            }
        });
    }

    /**
     * 上报上传 image Activity使用的方法
     *
     * @param activity
     */
    public void doPickPicActionDown(final Activity activity) {
        // The parameter shadows the activity field, so the sheet, permission checks, toasts and
        // both launches use the passed activity. PHOTO_DIR and photoName still belong to this
        // instance.
        new ActionSheetDialog(activity).building()
                .setTitle(ApplicationHelper.getInstatnce().getResources().getString(R.string.chose_pic))
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(ApplicationHelper.getInstatnce().getResources().getString(R.string.im_take_photo), ActionSheetDialog.SheetItemColor.DrakBlack,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Each handler wraps its whole body in a try. An exception from a
                                // permission check or a launch is printed, and the click then has
                                // no visible effect.
                                try {
                                    boolean cameraPermission = Utils.checkPermission(activity, Manifest.permission.CAMERA);
                                    HSLoger.debug("cameraPermission" + cameraPermission);
                                    if (!cameraPermission) {
                                        Toast.makeText(activity,
                                                activity.getResources().getString(R.string.im_has_not_camera_permission),
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (FileUtil.isSdCardAvailuable()) {
                                            // 生成时间格式的文件名
                                            photoName = getPhotoFileName();
                                            doTakePhoto(activity);
                                        } else {
                                            Toast.makeText(activity, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                .addSheetItem(ApplicationHelper.getInstatnce().getResources().getString(R.string.im_chose_library_pic), ActionSheetDialog.SheetItemColor.DrakBlack,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                try {
                                    boolean picPermission = Utils.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    HSLoger.debug("picPermission" + picPermission);
                                    if (!picPermission) {
                                        Toast.makeText(activity,
                                                activity.getResources().getString(R.string.im_has_not_external_storage_permission),
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        Intent intent = new Intent();
                                        //显示图片文件类型的意思
                                        intent.setType("image/*");
                                        //做选择动作
                                        intent.setAction(Intent.ACTION_GET_CONTENT);
                                        //调用系统相册获取相片
                                        activity.startActivityForResult(intent, 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).showDown();
    }

    /**
     * 选择照片获取方式
     */
    public void doPickPicAction() {

        // Uses an ImDialog from buildImLongClickDialog instead of an action sheet, with the camera
        // entry added first and the picker entry second.
        final ImDialog lDialog = new ImDialog(activity).buildImLongClickDialog();
        lDialog.setTitleText(activity.getResources().getString(R.string.chose_pic));
        lDialog.addMessage(activity.getResources().getString(R.string.im_take_photo), false, new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                // Dismissing first closes the dialog whatever the permission or storage outcome,
                // including when only a toast follows.
                lDialog.dismiss();
                boolean cameraPermission = Utils.checkPermission(activity, Manifest.permission.CAMERA);
                HSLoger.debug("cameraPermission" + cameraPermission);
                if (!cameraPermission) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.im_has_not_camera_permission), Toast.LENGTH_SHORT).show();
                } else {
                    // This prepares photoName and starts the capture on the field activity.
                    if (FileUtil.isSdCardAvailuable()) {
                        // 生成时间格式的文件名
                        photoName = getPhotoFileName();
                        doTakePhoto(activity);
                    } else {
                        Toast.makeText(activity, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
        lDialog.addMessage(activity.getResources().getString(R.string.im_chose_library_pic), true, new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                lDialog.dismiss();

                boolean picPermission = Utils.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                HSLoger.debug("picPermission" + picPermission);
                if (!picPermission) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.im_has_not_external_storage_permission), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    //显示图片文件类型的意思
                    intent.setType("image/*");
                    //做选择动作
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    //调用系统相册获取相片
                    activity.startActivityForResult(intent, 0);
                }
            }
        });
        lDialog.show();
    }

    /**
     * 拍照进入到系统拍照照相 Fragment
     *
     * @param fragment
     */
    public void doTakePhoto(ImNetInfoFragment fragment) {
        // Request code 3 identifies a capture. Through EXTRA_OUTPUT the camera writes the image to
        // PHOTO_DIR/photoName, which is the path getFullPhotoName returns. If photoName is still
        // null, the File constructor throws NullPointerException; the catch handles it and shows
        // it as a toast.
        try {
            // 激活相机
            Intent intent = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            // 指定拍照输出文件

            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(PHOTO_DIR, photoName)));
            fragment.startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "错误:" + e.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * 拍照进入到系统拍照照相 Activity
     *
     * @param activity
     */
    public void doTakePhoto(Activity activity) {
        // Same as the fragment overload, except the parameter shadows the activity field, so both
        // the launch and the error toast use the passed activity.
        try {
            // 激活相机
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // 指定拍照输出文件
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(PHOTO_DIR, photoName)));
            activity.startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "错误:" + e.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * 用当前时间给相片命名
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public String getPhotoFileName() {
        // Names take the form IMG_ followed by fourteen digits (year, month, day, hour, minute,
        // second), then .jpg; the quoted 'IMG' is literal text. Two calls within the same second
        // give the same name and so refer to the same file.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    public void doCropPhoto(Uri uri) {
        // Logs the static screen size that drives the crop output dimensions below.
        HSLoger.systemOutLog(w + "----------" + h);
        // A new photoName is generated before the intent is built, so getCropUri and
        // getCropFullPhotoName point at a fresh name in PHOTO_DIR_CROP. From then on,
        // getFullPhotoName no longer names a camera shot taken under the previous name.
        photoName = getPhotoFileName();
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", DensityUtils.getCropPhotoWH(w));
            // Both output dimensions use the same width-derived value, matching the 1:1 aspect
            // ratio, so the requested crop is square.
            intent.putExtra("outputY", DensityUtils.getCropPhotoWH(w));
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // With return-data true, the crop app is asked to return the bitmap in the result
            // intent as well as writing to EXTRA_OUTPUT. The fragment overload sets it to false.
            intent.putExtra("return-data", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getCropUri());
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            // Request code 2 identifies a crop result. This variant always starts from the stored
            // activity.
            activity.startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "错误:" + e.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * 裁剪图片
     * Fragment 使用
     *
     * @param fragment
     * @param uri
     */
    public void doCropPhoto(ImNetInfoFragment fragment, Uri uri) {
        // Follows the same steps as doCropPhoto(Uri), differing only in return-data and in
        // launching from the fragment.
        HSLoger.systemOutLog(w + "----------" + h);
        photoName = getPhotoFileName();
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", DensityUtils.getCropPhotoWH(w));
            intent.putExtra("outputY", DensityUtils.getCropPhotoWH(w));
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // With false, the result intent is not asked to carry the bitmap, so the cropped image
            // is read from the file named by getCropFullPhotoName.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getCropUri());
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            fragment.startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "错误:" + e.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * 临时文件的URI
     *
     * @return
     */
    public Uri getTempUri() {
        // getTempFile runs first and creates an empty file under PHOTO_DIR_CROP named by the
        // current photoName, so the returned URI points at an existing file.
        return Uri.fromFile(getTempFile());
    }

    /**
     * 裁剪文件的URI
     *
     * @return
     */
    public Uri getCropUri() {
        // Built by string concatenation rather than Uri.fromFile, from the same crop folder and
        // photoName that getCropFullPhotoName uses, so both name the same crop target.
        return Uri.parse("file://" + File.separator + PHOTO_DIR_CROP + File.separator + photoName);
    }

    /**
     * 生成临时文件
     *
     * @return
     */
    private File getTempFile() {
        // photoName must already be set, since a null child name makes the File constructor throw.
        // createNewFile returns false and leaves an existing file as it is. An IOException only
        // raises a toast, and the File is still returned.
        File f = new File(PHOTO_DIR_CROP, photoName);
        try {
            HSLoger.systemOutLog("创建图片------------" + f.createNewFile());
            HSLoger.systemOutLog(f.getAbsolutePath());
        } catch (IOException e) {
            Toast.makeText(activity, "图片错误", Toast.LENGTH_LONG).show();
        }
        // Logs the file length, which is 0 for a freshly created empty file.
        HSLoger.systemOutLog("-----f", f.length());
        return f;
    }

    /**
     * 获取全路径名
     *
     * @return full photo name
     */
    public String getFullPhotoName() {
        // Path of the camera output for the current photoName. It is valid only until doCropPhoto
        // or another capture assigns a new name.
        return PHOTO_DIR + File.separator + photoName;
    }

    /**
     * 获取裁剪后的路径名
     *
     * @return full photo name
     */
    public String getCropFullPhotoName() {
        // Path of the file the crop intent was told to write, built from the same folder and name
        // as getCropUri.
        return PHOTO_DIR_CROP + File.separator + photoName;
    }

    /**
     * 获取photoName
     *
     * @return the photoName
     */
    public String getPhotoName() {
        // Returns the shared name, which is null until a capture or crop has assigned one.
        return photoName;
    }

}
