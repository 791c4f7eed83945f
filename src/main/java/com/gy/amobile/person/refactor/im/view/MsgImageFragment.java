package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.util.FileUtil;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.widget.ImZoomableImageView;
import com.gy.amobile.person.dbutils.FileUtils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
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

public class MsgImageFragment extends HSBaseFragment {

    @BindView(id = R.id.im_detail_portrait)
    ImZoomableImageView portraitView;
    /**
     * Host activity used for the dialog, toasts, media scanning and finish(); newInstance sets it
     * directly, and initWidget sets it again from getActivity().
     */
    public MsgImgVideoActivity activity = null;
    /**
     * Normalized image URI, set only in initWidget; saveImage reloads from it, so saving needs
     * initWidget to have run with a non-empty argument.
     */
    private String resUri;
    private Context context;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.im_detail_portrait, container, false);
    }

    @Override
    public void initWidget(View parentView) {
        super.initWidget(parentView);
        Bundle bundle = getArguments();
        if (bundle == null) {
            // Without arguments nothing is loaded and resUri stays null.
            HSLoger.debug("", "detailPortrait#displayimage#null intent");
        } else {
            // The host activity is taken from the fragment itself, so it stays current after the
            // fragment is recreated.
            activity = (MsgImgVideoActivity) getActivity();
            resUri = bundle.getString("key_avatar_url");
            if (!StringUtils.isEmpty(resUri)) {
                if (!StringUtil.isStartWithHttp(resUri)) {
                    resUri = "file://" + resUri;
                }
                HSLoger.debug("", "detailPortrait#displayimage#resUri:" + resUri);
                portraitView.setActivity(activity);
                if (portraitView == null) {
                    Log.e("", "detailPortrait#displayimage#portraitView is null");
                } else {
                    // The hud is shown before loading, so each outcome must dismiss it: the
                    // listener's onSuccess or onError, or the branch below.
                    HSHud.showLoadingMessage(activity, getResources().getString(R.string.loading_pic), true);
                    if (!StringUtils.isEmpty(resUri)) {
                        HSImageLoadManager.getInstance(activity).load(portraitView, resUri, listener);
                    } else {
                        HSHud.dismiss();
                        ViewInject.toast(getResources().getString(R.string.loading_pic_failed));
                    }
                }
            }
        }
    }

    /**
     * 返回Fragment
     *
     * @param imageUrl
     * @return
     */
    public static MsgImageFragment newInstance(String imageUrl, MsgImgVideoActivity activity) {
        // The URL goes into the arguments so that it survives when the system recreates the
        // fragment; the plain activity field is not restored then, which is why initWidget assigns
        // it again.
        MsgImageFragment fragment = new MsgImageFragment();
        Bundle args = new Bundle();
        args.putString("key_avatar_url", imageUrl);
        fragment.activity = activity;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 图片加载回调
     */
    HSImageLoadManager.HSImageLoadCallBack listener = new HSImageLoadManager.HSImageLoadCallBack() {

        @Override
        public void onSuccess(ImageView view, Bitmap bmp) {

            // The loader has already put the bitmap into the view, so success only has to clear
            // the hud.
            HSHud.dismiss();
        }

        @Override
        public void onError() {
            HSHud.dismiss();
            ViewInject.toast(resources.getString(R.string.loading_pic_failed));
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void showDialog() {
        // Cancellable sheet with a single "save" item; tapping it runs saveImage.
        new ActionSheetDialog(activity).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setCancelTextColor(ActionSheetDialog.SheetItemColor.Blue)
                .addSheetItem(getResources().getString(R.string.save), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                saveImage();

                            }
                        })
                .show();
    }

    public void saveImage() {
        try {
            HSLoger.debug("图片地址---------" + resUri);
            // Images are saved under DCIM/Camera below FileUtil.SDCardRoot; mkdirs also creates
            // any missing parent folders.
            String savePath = FileUtil.SDCardRoot + "/DCIM/Camera/";
            File savedir = new File(savePath);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
            // The millisecond timestamp in the name gives each save its own file, so earlier saves
            // are not overwritten.
            final File cacheDir = new File(savedir, "hs_img" + System.currentTimeMillis() + ".jpg");
            // Universal Image Loader must be initialized before loadImage; this uses its default
            // configuration bound to the host activity.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
            // loadImage is asynchronous, so the file is written later in the callback, which is
            // why cacheDir is final.
            ImageLoader.getInstance().loadImage(resUri, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    HSHud.dismiss();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    HSHud.dismiss();
                    BufferedOutputStream bos = null;
                    try {
                        if (bitmap != null) {
                            FileOutputStream fout = new FileOutputStream(cacheDir);
                            bos = new BufferedOutputStream(fout);
                            // JPEG at quality 100, the highest setting, written through the
                            // buffered stream.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                            // Clearing bos after a normal close means the finally block closes the
                            // stream only when an exception interrupted the write.
                            bos = null;
                        }
                        ViewInject.toast(activity, "保存成功");
                        // 更新相册
                        FileUtils.saveImgToGallery(cacheDir.getAbsolutePath());
                        MediaScannerConnection.scanFile(activity, new String[]{cacheDir.getAbsolutePath()}, null, null);
                        activity.finish();
                    } catch (Exception e) {
                        HSLoger.debug("图片保存失败");
                        e.printStackTrace();
                        ViewInject.toast(activity, "保存失败");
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
            // This catch covers errors raised before the asynchronous load starts, such as in
            // directory creation or loader setup; errors in the callback are handled by its own
            // catch.
            e.printStackTrace();
        }
    }
}
