/*
 * Fragment showing the current user's QR code, nickname and round avatar. initWidget reads the
 * cached user, fills the name, loads the avatar and calls getImg with the user's resNo. getImg
 * reuses a cached JPEG when it decodes, otherwise generates one on a background thread and passes
 * the bitmap to handler, which sets it on the thread that created the fragment. Image files live
 * in the app's external files directory when storage is mounted, otherwise in internal files.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.utils.QRCodeUtil;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.image.ImageOptions;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.RoundImageView;

import java.io.File;

/**
 * @Description: 我的二维码界面
 *
 */
@SuppressLint("ResourceAsColor")
public class ImUserQrCodeReFFragment extends HSBaseFragment {

    @BindView(id = R.id.tv_title)                   private TextView tvTitle;                       //标题
    @BindView(click = true, id = R.id.iv_back)      private ImageView ivBack;                       //返回
    @BindView(id = R.id.iv_two_code)                private ImageView ivTwoCode;                    //二维码
    @BindView(id = R.id.tv_user_name)               private TextView tvUserName;                    //用户名
    @BindView(click = true, id = R.id.iv_qr_head)   private RoundImageView ivQrHead;                //头像

    private User user;
    private ImageOptions optionHead;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.im_user_qr_code_ref, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText(resources.getString(R.string.im_my_qr));
        // With a null user the name and QR code stay empty and only the default avatar is shown.
        user = (User)Utils.getObjectFromPreferences();


        optionHead = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.im_adr_list_default)
                .setFailureDrawableId(R.drawable.im_adr_list_default)
                .setUseMemCache(true)
                .build();

        // Any exception while filling the views is only printed, leaving whatever was already set.
        try {
            if(user != null){
                tvUserName.setText(user.getNickName());
                getImg(user.getResNo());

                if (!StringUtils.isEmpty(user.getHeadPic())) {
                    String picUrl = user.getHeadPic();
                    // A headPic that does not start with http is treated as relative and gets the
                    // user's picture base URL prepended; absolute URLs are used as they are.
                    if (!StringUtil.isStartWithHttp(picUrl)) {//用户头像
                        picUrl =  user.getPicUrl() + user.getHeadPic();
                    }
                    HSImageLoadManager.getInstance(getActivity()).loadRoundTransform(ivQrHead, picUrl,
                            R.drawable.im_adr_list_default, R.drawable.im_adr_list_default, 10);
                } else {
                    ivQrHead.setImageDrawable(resources.getDrawable(R.drawable.im_adr_list_default));
                }
            }else{
                ivQrHead.setImageDrawable(resources.getDrawable(R.drawable.im_adr_list_default));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;

            default:
                break;
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    /**
     *
     * @Description 获取图片
     * @param resNo
     */
    private void getImg (final String resNo) {
        // The file name is keyed by resNo, e.g. resNo 123 gives hs_im_123.jpg, so each account
        // keeps its own image and later visits read it instead of regenerating.
        final String filePath = getFileRoot(getActivity()) + File.separator + "hs_im_" + resNo + ".jpg";
        // decodeFile returns null when the file is missing or unreadable, which falls through to
        // generation.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        HSLoger.debug("filePath:" + filePath);
        if (bitmap != null) {
            ivTwoCode.setImageBitmap(bitmap);
            HSLoger.debug("从文件读取我的二维码图片");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Encodes the text ID& followed by resNo into a 500 by 500 image written to
                    // filePath; if this fails nothing is posted and the view stays empty.
                    boolean success = QRCodeUtil.createQRImage("ID&"+resNo, 500, 500, null,  filePath);
                    if (success) {
                        Bitmap bm = BitmapFactory.decodeFile(filePath);
                        HSLoger.debug("新生成我的二维码图片");
                        // Views may be changed only on the thread that owns them, so the bitmap is
                        // passed through handler as what 200.
                        Message msg = handler.obtainMessage();
                        msg.what = 200;
                        msg.obj = bm;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * normally the main thread, so handleMessage runs there; only what 200 is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    ivTwoCode.setImageBitmap((Bitmap) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Falls back to internal storage when external storage is not mounted or getExternalFilesDir
     * returns null.
     */
    private String getFileRoot(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
