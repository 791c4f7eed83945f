/*
 * Shows one full-screen image whose address comes from the launching intent, and lets the user
 * save that image to the camera folder. initWidget reads the address and gives local paths a file
 * scheme. It then shows a loading hud and passes the view to the shared image loader, whose
 * callback closes the hud. showDialog offers a Save action that runs saveImage. saveImage loads
 * the same address again through Universal Image Loader, writes the bitmap as a JPEG, registers it
 * with the gallery and media scanner, and closes the activity. resUri is the state these steps
 * share, so saveImage depends on initWidget having set it.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.util.FileUtil;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.widget.ImZoomableImageView;
import com.gy.amobile.person.dbutils.FileUtils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.SystemBarTintManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImDetailPortraitActivity extends BaseActivity {

    private String resUri;

    /**
     * Callback for the view load started in initWidget. Either outcome closes the loading hud
     * opened there, and only a failure shows the load-failed toast.
     */
    HSImageLoadManager.HSImageLoadCallBack listener = new HSImageLoadManager.HSImageLoadCallBack() {

        @Override
        public void onSuccess(ImageView imageView,
                              Bitmap bmp) {
            HSHud.dismiss();
        }

        @Override
        public void onError() {
            HSHud.dismiss();
            ViewInject.toast(getResources().getString(R.string.loading_pic_failed));
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressLint("NewApi")
    public void setRootView() {
        // The title feature has to be requested before setContentView, because Android rejects
        // window feature requests once the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.im_detail_portrait);
    }

    /**
     * On KitKat and later this makes the status and navigation bars translucent and tints the
     * status bar red through SystemBarTintManager. Older versions get a titleless full-screen
     * window instead. The else branch calls requestWindowFeature, so this must run before any
     * content view is set.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(
                    R.color.red));
            tintManager.setStatusBarTintEnabled(true);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        //显示单张图片
        Intent intent = getIntent();
        // With no intent there is no address, so the screen stays empty and nothing is loaded.
        if (intent == null) {
            HSLoger.debug("", "detailPortrait#displayimage#null intent");
            return;
        }

        resUri = intent.getStringExtra("key_avatar_url");
        // A missing or empty extra also leaves the view blank, with no hud and no toast.
        if (StringUtils.isEmpty(resUri)) {
            return;
        } else {
            if (!StringUtil.isStartWithHttp(resUri)) {
                resUri = "file://" + resUri;
            }

            HSLoger.debug("", "detailPortrait#displayimage#resUri:" + resUri);

            ImZoomableImageView portraitView = (ImZoomableImageView) findViewById(R.id.im_detail_portrait);
            portraitView.setActivity(this);
            if (portraitView == null) {
                Log.e("", "detailPortrait#displayimage#portraitView is null");
            } else {
                HSHud.showLoadingMessage(aty,
                        getResources().getString(R.string.loading_pic), true);

                if (!StringUtils.isEmpty(resUri)) {
                    HSImageLoadManager.getInstance(this).load(portraitView, resUri, listener);
                } else {
                    HSHud.dismiss();
                    ViewInject.toast(getResources().getString(R.string.loading_pic_failed));
                }

            }
        }

    }

    // 弹出保存图片的选项
    public void showDialog() {
        // Builds a cancelable action sheet with a single Save item whose click runs saveImage.
        // Cancel or a tap outside the sheet dismisses it without saving.
        new ActionSheetDialog(this).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setCancelTextColor(ActionSheetDialog.SheetItemColor.Blue)
                .addSheetItem(getResources().getString(R.string.save), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                saveImage();
                            }
                        }).show();
    }

    /**
     * Saves the image at resUri into DCIM/Camera under the SD card root, using a name built from
     * the current time in milliseconds, e.g. hs_img123.jpg. The folder is created when it does not
     * exist. The load runs asynchronously, so this method returns at once and the file is written
     * later in onLoadingComplete. The outer catch only covers errors thrown while setting up the
     * load.
     */
    public void saveImage() {
        try {
            HSLoger.debug("图片地址---------" + resUri);
            String savePath = FileUtil.SDCardRoot
                    + "/DCIM/Camera/";
            File saveDir = new File(savePath);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            final File cacheDir = new File(saveDir, "hs_img"
                    + System.currentTimeMillis() + ".jpg");
            // Universal Image Loader must be initialised before loadImage. If it was already
            // initialised, the library keeps its existing configuration and ignores this default
            // one.
            ImageLoader.getInstance().init(
                    ImageLoaderConfiguration.createDefault(this));

            ImageLoader.getInstance().loadImage(resUri,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            // A failed load only closes the hud. No file is created, because
                            // cacheDir is opened only on completion.
                            HSHud.dismiss();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap bitmap) {
                            BufferedOutputStream bos = null;
                            try {
                                HSHud.dismiss();
                                if (bitmap != null) {
                                    bos = new BufferedOutputStream(
                                            new FileOutputStream(cacheDir));
                                    // Quality 100 is the highest JPEG quality. The stream is
                                    // closed and cleared right away, so the finally block finds
                                    // nothing left to close.
                                    bitmap.compress(
                                            Bitmap.CompressFormat.JPEG,
                                            100, bos);
                                    bos.flush();
                                    bos.close();
                                    bos = null;
                                }
                                // Gallery registration sits in its own try block. A failure there
                                // is logged without deleting the file just written and without
                                // showing the failure toast.
                                try {
                                    ViewInject.toast(
                                            ImDetailPortraitActivity.this,
                                            "保存成功");
                                    FileUtils.saveImgToGallery(cacheDir
                                            .getAbsolutePath());
                                    // The scan makes the new file visible to gallery apps. finish
                                    // then closes the viewer once the save steps have run.
                                    MediaScannerConnection.scanFile(
                                            ImDetailPortraitActivity.this,
                                            new String[]{cacheDir
                                                    .getAbsolutePath()}, null,
                                            null);
                                    finish();
                                } catch (Exception e) {
                                    HSLoger.debug("图片保存失败");
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                HSLoger.debug("图片保存失败");
                                e.printStackTrace();
                                // On a write error the partial file is deleted before the failure
                                // toast is shown.
                                cacheDir.delete();
                                ViewInject.toast(
                                        ImDetailPortraitActivity.this,
                                        "保存失败");
                            } finally {
                                // bos is still non-null only when an exception occurred between
                                // opening and closing the stream, so it is closed here.
                                if (bos != null) {
                                    try {
                                        bos.flush();
                                        bos.close();
                                        bos = null;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {
                            // A cancelled load, like a failed one, only closes the hud and leaves
                            // no file behind.
                            HSHud.dismiss();
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
