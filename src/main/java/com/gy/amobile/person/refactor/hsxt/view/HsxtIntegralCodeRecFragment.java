/*
 * Shows the user's member number as a barcode and a QR code. initWidget reads the last stored
 * resNo, prefixes it with 1101 to form code, draws the barcode and the formatted number, and then
 * starts a thread in getImg. That thread writes a QR image with a centre logo to a file, decodes
 * it, and posts the bitmap to the main-thread handler with what 200. Tapping the barcode builds a
 * rotated, larger barcode dialog with the digits shown one per view, and tapping the QR code opens
 * it in a square dialog. FLAG_SECURE is added in initData and cleared in onDestroyView, so the
 * window cannot be captured in screenshots while the codes are shown.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.google.zxing.utils.QRCodeUtil;
import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.widget.HSDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;

import java.io.File;

/**
 * 描述：HSXT 积分码
 */
@SuppressLint("ResourceAsColor")
public class HsxtIntegralCodeRecFragment extends HSBaseFragment {

    /**
     * The scroll view whose back callback removes this page from the parent.
     */
    @BindView(id = R.id.sc_content)
    private HSScrollView hsScrollView;
    @BindView(click = true, id = R.id.iv_one_code)
    private ImageView ivOneCode;
    @BindView(click = true, id = R.id.iv_two_code)
    private ImageView ivTwoCode;
    @BindView(id = R.id.tv_hs_no)
    private TextView tvHsNo;
    @BindView(click = true, id = R.id.iv_bottom)
    private ImageView iv_bottom;

    private User user;
    /**
     * Built once in initWidget and reused by both barcode renders and the QR thread.
     */
    String code = null;
    /**
     * Holds the small barcode; a non-null value also shows that the first render worked, which the
     * barcode tap depends on.
     */
    Bitmap bitmap = null;
    private String resNo = null;

    private HsxtHomeRecFragment fragment;
    /**
     * Holds this instance, because inside the anonymous scroll listener this refers to the
     * listener, not the fragment handed to removeChildFragment.
     */
    private HsxtIntegralCodeRecFragment hsxtIntegralCodeRecFragment;
    public HsxtIntegralCodeRecFragment() {

    }
    public HsxtIntegralCodeRecFragment(HsxtHomeRecFragment fragment) {
        this.fragment = fragment;
        this.hsxtIntegralCodeRecFragment=this;

    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup  container, Bundle bundle) {
        return inflater.inflate(R.layout.hsxt_integral_code_rec,null);
    }


    @Override
    protected void initData() {
        super.initData();
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays until
        // onDestroyView clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void initWidget(View parentView) {
        super.initWidget(parentView);

        try{
            resNo = PreferenceHelper.readString(getActivity(), "token", "lastResNo");
            code = 1101 + resNo;

            // With no number, noLogin is called and initWidget returns before drawing or setting
            // the scroll listener; if noLogin throws, drawing goes on anyway.
            if (StringUtils.isEmpty(resNo)) {
                try {
                    Utils.noLogin(getActivity(), "blue");
                    return;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Renders an 800 by 50 dp barcode; any exception here or below jumps to the catch and
            // skips the rest of the try.
            bitmap = QRCodeUtil.CreateOneDCode(code, DisplayUtil.dip2px(getActivity(), 800), DisplayUtil.dip2px(getActivity(), 50));
            ivOneCode.setImageBitmap(bitmap);
            // centerBitmap is decoded before getImg starts its thread, because the thread reads
            // that field when drawing the QR image.
            tvHsNo.setText(Utils.subsectionsHsReNo(resNo));

            // 二维码中间的图片
            centerBitmap=BitmapFactory.decodeResource(getContext().getResources(),R.drawable.two_code_center_pic);
            //加载二维码
            getImg(code);

        }catch (Exception e){
            e.printStackTrace();
        }

        // This is set after the try, so it runs even when code generation failed.
        hsScrollView.setHsScrollListener(new HSScrollView.HsScrollListener() {
            @Override
            public void backRefrush() {
                if (fragment!=null){
                    fragment.removeChildFragment(hsxtIntegralCodeRecFragment);
                    fragment.hsScrollView.setIsIntercept(true);
                }
            }
        },height);
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()){
            case R.id.iv_bottom:
                if (fragment!=null){
                    fragment.removeChildFragment(hsxtIntegralCodeRecFragment);
                    fragment.hsScrollView.setIsIntercept(true);
                }
                break;
            case R.id.iv_one_code:
                // 条形码
                if (bitmap != null) {

                    // Re-renders at 300 by 100 dp and replaces the field; after a WriterException
                    // the older 800 by 50 bitmap is rotated instead.
                    try {
                        bitmap = QRCodeUtil.CreateOneDCode(code, DisplayUtil.dip2px(getActivity(), 300), DisplayUtil.dip2px(getActivity(), 100));
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }

                    Matrix m = new Matrix();//设置图片的旋转角度
                    // A 90-degree turn about the centre, applied through createBitmap, gives a
                    // bitmap whose width and height are swapped; 300 by 100 becomes 100 by 300.
                    m.setRotate(90, (float)bitmap.getWidth() / 2, (float)bitmap.getHeight() / 2);//以图片中心为旋转点

                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);// 创建新的图片
                    WindowManager wm = getActivity().getWindowManager();
                    HSDialog hsDialog= new HSDialog(getActivity()).BuildHorizionPic(wm);
                    hsDialog.getSimaplePic().setImageBitmap(rotated);
                    hsDialog.getSimaplePic().setScaleType(ImageView.ScaleType.FIT_XY);
                    // Adds one 25 by 20 dp TextView per character of resNo, so a number with 11
                    // characters adds 11 views.
                    char[] chrCharArray = resNo.toCharArray();
                    for(int i = 0;i<chrCharArray.length; i++){
                        TextView textView=new TextView(getActivity());//创建新的textView添加到linear布局中
                        textView.setText(String.valueOf(chrCharArray[i]));
                        textView.setTextSize(18);
                        textView.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 25),
                                DisplayUtil.dip2px(getActivity(), 20));
                        textView.setLayoutParams(layoutParams);
                        final LinearLayout linearLayout = hsDialog.getLinearLayout();
                        linearLayout.addView(textView);
                        //设置文字旋转
                        RotateAnimation animation = new RotateAnimation(0,90,Animation.RELATIVE_TO_SELF,0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(10);
                        animation.setFillAfter(true);//动画结束后保持旋转状态
                        textView.setAnimation(animation);//TextView设置动画
                        animation.startNow();
                    }
                }

                break;

            case R.id.iv_two_code:
                // Null until the QR thread delivers its bitmap, so taps before then do nothing.
                if (twoCodeBitmap != null) {
                    WindowManager wm = getActivity().getWindowManager();
                    // A square dialog 0.8 times the width; a width of 1080 gives 864 by 864.
                    HSDialog hsDialog= new HSDialog(getActivity()).BuildWatchPic(wm,(int)(width*0.8),(int)(width*0.8));
                    // The colour is read only while the fragment is attached, since reading
                    // resources needs a host.
                    if(isAdded()){
                        hsDialog.getCodeBackgroundLayout().setBackgroundColor(resources.getColor(R.color.white));
                    }
                    hsDialog.getSimaplePic().setImageBitmap(twoCodeBitmap);
                    hsDialog.getSimaplePic().setScaleType(ImageView.ScaleType.FIT_XY);
                    hsDialog.show();
                }
                break;
        }
    }
    Bitmap centerBitmap;
    Bitmap twoCodeBitmap;
    /**
     * Built with the fragment on the main thread, so handleMessage sets the QR image on the UI
     * thread even though the bitmap comes from a worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:

                    ivTwoCode.setImageBitmap((Bitmap) msg.obj);
                    twoCodeBitmap = (Bitmap) msg.obj;
                    break;
            }
        }
    };

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    private void getImg(final String code) {
        // A fixed file name, so each call overwrites the previous image.
        final String filePath =  getFileRoot(getActivity()) + File.separator
                + "hs_integral_two_dimensional_code.jpg";
        Thread r = new Thread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(code)) {
                    try {
                        Utils.noLogin(getActivity(), "blue");
                        return;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                // Draws a 500 by 500 QR image with centerBitmap in the middle and writes it to
                // filePath; on false, nothing is posted and the QR view stays empty.
                boolean success = QRCodeUtil.createQRImage(code, 500, 500,centerBitmap, filePath);

                if (success) {
                    // The image is read back from the file rather than passed along in memory;
                    // what 200 is the only message the handler acts on.
                    Bitmap bm = BitmapFactory.decodeFile(filePath);
                    HSLoger.debug("新生成我的二维码图片");
                    Message msg = handler.obtainMessage();
                    msg.what = 200;
                    msg.obj = bm;
                    handler.sendMessage(msg);
                }
            }
        });
        r.start();

    }

    /**
     * Uses the app's external files directory when storage is mounted and that directory is
     * available, and otherwise falls back to internal storage.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the flag added in initData, so later screens in the same activity can be captured
        // again.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
