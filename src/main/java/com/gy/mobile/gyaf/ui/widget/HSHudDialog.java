/*
 * Dialog that plays a looping frame animation with an optional message. createDialog builds it
 * only for a live Activity and decodes the ten frame bitmaps once into a static list shared by
 * every later dialog. show() looks up the views and starts a SceneAnimation, which swaps one
 * bitmap per tick by re-posting a Runnable on the ImageView. dismiss() and clearHandlerMessage()
 * stop that chain, so one of them must run before a dialog is dropped or replaced, as HSHud does.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.code.common.util.DensityUtil;
import com.gy.mobile.gyaf.R;
import com.gy.mobile.gyaf.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongViewCast")
public class HSHudDialog extends Dialog {

    /**
     * Decoded frames, filled on the first successful createDialog and then reused by all instances
     * for the life of the process.
     */
    private static List progressImage;
    private ImageView imgLoading;
    private SceneAnimation sceneAnimation;
    private LinearLayout ll_progressBar;

    /**
     * 加载动态图片资源
     */
    private static int[] loadingFrames = {
            R.drawable.hs_loading_01, R.drawable.hs_loading_02,
            R.drawable.hs_loading_03, R.drawable.hs_loading_04,
            R.drawable.hs_loading_05, R.drawable.hs_loading_06,
            R.drawable.hs_loading_07, R.drawable.hs_loading_08,
            R.drawable.hs_loading_09, R.drawable.hs_loading_10};

    public HSHudDialog(Context context) {
        super(context);
    }

    public HSHudDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Returns null for a null context or one that is not a live Activity, so callers must check
     * the result.
     */
    public static HSHudDialog createDialog(Context context) {
        HSHudDialog dialog = null;
        if (context != null && HSHud.isContextValid(context)) {
            dialog = new HSHudDialog(context, R.style.HSHud_rec);
            dialog.setContentView(R.layout.hshud);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            if (progressImage == null) {
                progressImage = getProgressImage(context, loadingFrames);
            }
        }
        return dialog;
    }

    /**
     * Views are looked up after super.show(). A new SceneAnimation starts at frame 0 with 100 ms
     * per frame, so ten frames loop about once a second.
     */
    @Override
    public void show() {
        super.show();

        imgLoading = (ImageView) findViewById(R.id.img_loading);
        ll_progressBar = (LinearLayout) findViewById(R.id.ll_progressBar);
        sceneAnimation = new SceneAnimation(imgLoading, progressImage, 100);
    }

    /**
     * Removes the pending frame Runnable and clears the flag. A Runnable that is already running
     * then posts nothing more, because playConstant checks the flag first.
     */
    public void clearHandlerMessage() {
        if (sceneAnimation != null) {
            if (sceneAnimation.mImageView != null && sceneAnimation.runnable != null) {
                sceneAnimation.mImageView.removeCallbacks(sceneAnimation.runnable);
            }
            sceneAnimation.sceneAnimationflag = false;
            sceneAnimation = null;
        }
    }

    @Override
    public void dismiss() {
        // Stops the frame chain so it does not keep posting to a view that is no longer shown.
        clearHandlerMessage();
        super.dismiss();
    }


    public void setMessage(String msg) {
        // For an empty msg the text view is left as the layout defines it.
        if (!StringUtils.isEmpty(msg)) {
            TextView msgView = (TextView) findViewById(R.id.tv_hshud_msg);
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(msg);
        }
    }


    /**
     * Sets img_hshud and starts the progressbar animation only when the image is the spinner
     * drawable.
     */
    public void setImage(Context context, int imgId) {
        // 显示导入的Drawable
        ImageView image = (ImageView) findViewById(R.id.img_hshud);
        image.setImageResource(imgId);
        if (imgId == R.drawable.hs_spinner) {
            // 代码定义动画对象
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.progressbar);
            animation.start();
            image.startAnimation(animation);
        }

    }

    /**
     * Inner class, so it holds a reference to its dialog; the constructor shows frame 0 and
     * schedules frame 1 at once.
     */
    class SceneAnimation {
        private ImageView mImageView;
        private List<Bitmap> mFrameRess;
        /**
         * Never assigned, so it stays 0 and the last frame also waits mDuration.
         */
        private long mBreakDelay;
        private int mDuration;
        private int mLastFrameNo;
        private int[] mDurations;
        public Runnable runnable;
        public boolean sceneAnimationflag = true;

        public SceneAnimation(ImageView pImageView, List<Bitmap> pFrameRess,
                              int pDuration) {
            this.mImageView = pImageView;
            this.mFrameRess = pFrameRess;

            this.mDuration = pDuration;
            // Index 9 for the ten loaded frames; an empty list would throw at get(0) below.
            this.mLastFrameNo = pFrameRess.size() - 1;

            mImageView.setImageBitmap(mFrameRess.get(0));
            playConstant(1);
        }

        /**
         * Posts a Runnable that shows frame pFrameNo and then schedules the next index, wrapping
         * from mLastFrameNo to 0. For example, frame 9 is shown and playConstant(0) posts frame 0
         * 100 ms later. The latest Runnable is kept in runnable so clearHandlerMessage can remove
         * it.
         */
        private void playConstant(final int pFrameNo) {
            if (this.sceneAnimationflag) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        mImageView.jumpDrawablesToCurrentState();
                        mImageView.setImageBitmap(mFrameRess.get(pFrameNo));
                        if (pFrameNo == mLastFrameNo)
                            playConstant(0);
                        else
                            playConstant(pFrameNo + 1);
                    }
                };
                System.gc();
                // 计算延时时间
                long delay = (pFrameNo == mLastFrameNo) ? ((mBreakDelay > 0) ? mBreakDelay
                        : mDuration) : mDuration;

                this.mImageView.postDelayed(runnable, delay);
            }
        }
    }

    /**
     * Decodes each raw resource in order as RGB_565 (2 bytes per pixel) and closes each stream
     * even if decoding throws. A frame that fails to decode is added as null, so list positions
     * still match loadingFrames.
     */
    public static List getProgressImage(Context context, int[] loadingFrames) {
        List<Bitmap> imageList = new ArrayList<Bitmap>();

        for (int i = 0; i < loadingFrames.length; i++) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            InputStream is = context.getResources().openRawResource(
                    loadingFrames[i]);
            Bitmap bm;
            try {
                bm = BitmapFactory.decodeStream(is, null, opt);
            } finally {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            imageList.add(bm);

        }


        return imageList;

    }

    public void setProgressBarBackground(Context context) {
        // Padding is 15 dp left and right and 20 dp top and bottom, passed through
        // DensityUtil.dip2px.
        ll_progressBar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.seller_service_btn_yuan1));
        int paddingW = DensityUtil.dip2px(15);
        int paddingH = DensityUtil.dip2px(20);
        ll_progressBar.setPadding(paddingW, paddingH, paddingW, paddingH);

    }
}
