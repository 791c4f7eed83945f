package com.gy.amobile.person.refactor.im.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.util.PhotoHandler;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.io.File;

/**
 * 查看大头像
 */
public class ImPhotoDetailActivity extends BaseActivity {
    /**
     * Image location from the intent; for local files it becomes the absolute path of the
     * rewritten file, and it is the value that send returns.
     */
    private String path;
    private ImageView mSend;
    private ImageView mCancle;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setRootView() {
        // requestWindowFeature must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.im_photo_detail_portrait);

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        final ImageView portraitView = (ImageView) findViewById(R.id.detail_portrait);
        mSend = (ImageView) findViewById(R.id.im_photo_send);
        mCancle = (ImageView) findViewById(R.id.im_photo_cancle);
        mSend.setOnClickListener(this);
        mCancle.setOnClickListener(this);

        Intent intent = getIntent();
        // With no intent, nothing loads and path stays null, so send returns a null photoPath.
        if (intent == null) {
            HSLoger.debug("", "detailPortrait#displayimage  # null intent");
        } else {
            path = intent.getStringExtra("key_avatar_url");

            String url = path;


            // Any exception from reworking or loading goes to listener.onError, so the HUD shown
            // here is dismissed and a failure toast appears.
            try {
                HSHud.showLoadingMessage(aty, getResources().getString(R.string.loading_pic), true);

                //压缩
                if (!StringUtil.isStartWithHttp(path)) {
                    Bitmap bitmap = PhotoHandler.revitionImage(path);
                    File file = new File(path);
                    PhotoHandler.saveBmpToSd(bitmap, file, 50);

                    path = file.getAbsolutePath();
                    HSLoger.debug("path------->" + path);
                    url = "file://" + path;
                }


                HSImageLoadManager.getInstance(this).load(portraitView, url, listener);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError();
            }


        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.im_photo_send:
                Intent intent = new Intent();
                intent.putExtra("photoPath", path);
                // Both outcomes use result code 9; the caller tells them apart by the photoPath
                // extra, which is absent on cancel.
                setResult(9, intent);
                finish();
                break;

            case R.id.im_photo_cancle:
                setResult(9, null);
                finish();
                break;
        }

    }

    /**
     * Both callbacks dismiss the HUD; only the error callback shows a toast.
     */
    HSImageLoadManager.HSImageLoadCallBack listener = new HSImageLoadManager.HSImageLoadCallBack() {

        @Override
        public void onSuccess(ImageView imageView, Bitmap bmp) {
            HSHud.dismiss();
        }

        @Override
        public void onError() {
            HSHud.dismiss();
            ViewInject.toast(getResources().getString(R.string.loading_pic_failed));
        }
    };
}
