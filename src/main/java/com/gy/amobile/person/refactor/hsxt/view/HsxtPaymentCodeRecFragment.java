/*
 * Shows a regularly refreshed pay code as a one-dimensional barcode, a readable number and a QR
 * image, plus whether the user has set a trade password. onResume calls timerGenerateCode, which
 * reads the stored User and either computes the code with getPaycode or first fetches a secret key
 * and retries. The handler's message 201 draws the barcode and starts getImg. getImg writes the QR
 * file on a worker thread and posts 200, which shows the QR image and restarts a 60-second timer
 * that calls timerGenerateCode again. checkInfoStatus runs at init and on a broadcast, and toggles
 * the password views from the server's reply.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.WriterException;
import com.google.zxing.utils.QRCodeUtil;
import com.gui.yi.guiyipaycode.PayCode;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Child fragment of HsxtHomeRecFragment when built with the one-argument constructor; with the
 * no-argument constructor there is no parent, so the close actions do nothing.
 */
@SuppressLint("ResourceAsColor")
public class HsxtPaymentCodeRecFragment extends HSBaseFragment {

    /**
     * Set in onAttach; used for resources, requests and starting activities, so the code that uses
     * it must run after attach.
     */
    private Context mContext;
    @BindView(id = R.id.iv_one_code, click = true)
    private ImageView ivOneCode;

    @BindView(id = R.id.iv_two_code, click = true)
    private ImageView ivTwoCode;
    @BindView(id = R.id.tv_hs_no)
    private TextView tvHsNo;

    @BindView(id = R.id.tv_payment_limited_to_face_use, click = true)
    private TextView tv_payment_limited_to_face_use;

    @BindView(id = R.id.tv_setting_no_password, click = true)
    private TextView tvSettingNoPassword;
    @BindView(id = R.id.sc_content)
    private HSScrollView hsScrollView;
    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private RefrushDataReceiver refrushDataReceiver;
    /**
     * Recreated on each successful QR render and cancelled before each reschedule, so this
     * fragment runs at most one periodic refresh; cancelled again in onDestroyView, onDestroy and
     * onDetach.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set to whether the status reply's isSetTradePwd equals "1".
     */
    private boolean isSetPwd = false;
    @BindView(id = R.id.iv_already_setting_password, click = true)
    private ImageView llAlreadySettingPassword;

    @BindView(id = R.id.ll_no_setting_password)
    private LinearLayout llNoSettingPassword;
    /**
     * Reloaded from preferences in initWidget and in the receiver; case 201 only checks that it is
     * non-null before showing the number and building the QR image.
     */
    private User user;
    /**
     * An intent with this action makes the receiver re-run checkInfoStatus, but only while a User
     * is stored in preferences.
     */
    public static final String REFRUSH_DATA_RECEIVER = "com.gy.amobile.person.hsxt.ui.profile.RefrushDataReceiver";
    /**
     * The barcode currently shown; case 201 recycles it before replacing it so its pixels are
     * released.
     */
    private Bitmap bitmap;
    /**
     * Static, so it is shared by every instance: when true, the next onResume skips regeneration
     * once and resets it to false.
     */
    public static boolean isFrush = false;
    /**
     * Decoded in initData and passed to QRCodeUtil as the QR image's centre picture; it stays null
     * if the fragment was not added at that point.
     */
    Bitmap centerBitmap;
    /**
     * Written on getImg's worker thread before message 200 is sent, then read on the handler's
     * thread and in the QR click.
     */
    Bitmap twoCodeBitmap;

    private HsxtHomeRecFragment fragment;

    @BindView(click = true, id = R.id.iv_bottom)
    private ImageView iv_bottom;

    private HsxtIntegralCodeRecFragment hsxtIntegralCodeRecFragment;

    /**
     * Self-reference set only by the one-argument constructor, so anonymous listeners can pass
     * this fragment to the parent's removeChildFragment.
     */
    private HsxtPaymentCodeRecFragment hsxtPaymentCodeRecFragment;

    public HsxtPaymentCodeRecFragment() {

    }

    public HsxtPaymentCodeRecFragment(HsxtHomeRecFragment fragment) {
        this.fragment = fragment;
        hsxtPaymentCodeRecFragment = this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext =context;
    }


    /**
     * The status check runs before the receiver is registered, so a broadcast sent during this
     * call is not received.
     */
    @Override
    protected void initData() {
        super.initData();
        checkInfoStatus();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRUSH_DATA_RECEIVER);
        refrushDataReceiver = new RefrushDataReceiver();
        getActivity().registerReceiver(refrushDataReceiver, intentFilter);
        // Block screenshots while the pay code is on screen
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // Scrolling back removes this fragment from the parent and turns interception back on for
        // the parent's scroll view.
        hsScrollView.setHsScrollListener(new HSScrollView.HsScrollListener() {
            @Override
            public void backRefrush() {
                if(fragment != null && fragment != null){
                    fragment.removeChildFragment(hsxtPaymentCodeRecFragment);
                    fragment.hsScrollView.setIsIntercept(true);
                }
            }
        }, height);
        // Resource decoding needs an attached fragment; if it is not added, centerBitmap stays
        // null.
        if (isAdded()) {
            centerBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.hsxt_payment_code_person_bg);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(refrushDataReceiver);
        if (timer != null) {
            if (timerTask != null) {
                timerTask.cancel();
            }
            timer.cancel();
        }
    }

    /**
     * Stopping the timer here keeps timerGenerateCode from running after the view is gone; the
     * window flag added in initData is cleared here too.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            if (timerTask != null) {
                timerTask.cancel();
            }
            timer.cancel();
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (timer != null) {
            if (timerTask != null) {
                timerTask.cancel();
            }
            timer.cancel();
        }
    }


    /**
     * Reloads the user field first, so a status check only runs for a logged-in user.
     */
    class RefrushDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            user = (User) Utils.getObjectFromPreferences();
            if (user != null && intent.getAction().equals(REFRUSH_DATA_RECEIVER)) {
                checkInfoStatus();

            }
        }
    }

    /**
     * The path is the storage root plus "hs_" + resNo + ".jpg", so each resNo reuses one file. The
     * worker reads result when it runs, not when getImg is called, and posts 200 only if QR
     * creation and the file write succeed; failures are printed and dropped.
     */
    private void getImg(String resNo) {
        final String filePath = getFileRoot(mContext) + File.separator + "hs_" + resNo + ".jpg";
        HSLoger.debug("filePath:" + filePath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    try {
                        boolean success = QRCodeUtil.createQRImage(result, 500, 500, centerBitmap, filePath);
                        if (success) {
                            Bitmap bm = BitmapFactory.decodeFile(filePath);
                            HSLoger.debug("\u65b0\u751f\u6210\u6211\u7684\u4e8c\u7ef4\u7801\u56fe\u7247");
                            Message msg = handler.obtainMessage();
                            msg.what = 200;
                            twoCodeBitmap = bm;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }


    /**
     * Uses the app-specific external directory when storage is mounted and that directory is
     * non-null; otherwise it falls back to internal app storage.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated with a null parent, so the root view gets no layout params from the container.
        View view = inflater.inflate(
                R.layout.hsxt_payment_code_rec, null);
        view.setFocusable(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        HSLoger.debug("onresume-------");
        // Skips regeneration once after isFrush has been set, for example by a return from the
        // amount-setting screen that asked for it.
        if (!isFrush) {
            timerGenerateCode();
        }
        isFrush = false;
    }

    @Override
    public void initWidget(View parentView) {
        super.initWidget(parentView);
        super.initWidget(parentView);
        user = (User) Utils.getObjectFromPreferences();

    }

    /**
     * Called from onResume, the click handler, the secret-key callback and the Timer thread.
     * Because of the Timer thread, UI changes go only through message 201. A missing user does
     * nothing, and any exception is printed and swallowed.
     */
    private void timerGenerateCode() {
        try {
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                if (!StringUtils.isEmpty(user.getSecretKey())) {
                    result = getPaycode(user);
                    handler.sendEmptyMessage(201);
                } else {
                    requestSecretKey(user);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GETs the key for the user's resNo. On a non-empty "data" it saves the key to preferences and
     * calls timerGenerateCode again, which then takes the generation branch. If the reply is
     * empty, nothing is retried until the next resume or click.
     */
    private void requestSecretKey(@NonNull final User user) {
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_COMMON_GETSECRETKEY);
        StringParams params = new StringParams();
        params.put("resNo", user.getResNo());
        UrlRequestUtils.get(mContext, url, params, new ServiceCallback() {
            @Override
            public void onSuccessJson(String t) {
                super.onSuccess(t);
                HSLoger.debug("requestSecretKey---->");
                JSONObject jsonData = JSON.parseObject(t);
                if (jsonData != null && !StringUtils.isEmpty(jsonData.getString("data"))) {
                    user.setSecretKey(jsonData.getString("data"));
                    Utils.saveObjectToPreferences(user);
                    timerGenerateCode();
                }

            }
        });
    }

    /**
     * Carries results from the worker and timer threads back to the UI: 200 means the QR file is
     * ready, and 201 means result holds a new code.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // The getView check keeps a late worker message from touching views after the
                    // view is destroyed. The schedule waits 60 000 ms and then repeats every 60
                    // 000 ms, so each successful render restarts the countdown.
                    if (twoCodeBitmap != null && getView() != null) {
                        ivTwoCode.setImageBitmap(twoCodeBitmap);
                        if (timerTask != null) {
                            timerTask.cancel();
                        }
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                timerGenerateCode();
                            }
                        };
                        timer.schedule(timerTask, 60 * 1000, 60 * 1000);
                    }

                    break;
                case 201:
                    // A null result means generation failed, so the old number, barcode and QR
                    // stay on screen.
                    if (result != null) {
                        if (user != null) {
                            tvHsNo.setText(result);
                        }
                        try {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                            // The barcode is 800 by 50 dp converted to pixels; the QR image is
                            // requested only after the barcode has been created.
                            bitmap = QRCodeUtil.CreateOneDCode(result, DisplayUtil.dip2px(mContext, 800), DisplayUtil.dip2px(mContext, 50));
                            ivOneCode.setImageBitmap(bitmap);
                            if (user != null) {
                                getImg(user.getResNo());
                            }
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }


                    break;
            }
        }
    };


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_bottom:
                if(fragment!= null){
                    fragment.removeChildFragment(hsxtPaymentCodeRecFragment);
                    fragment.hsScrollView.setIsIntercept(true);
                }
                break;
            // Rebuilds the barcode at 300 by 100 dp, rotates it 90 degrees about its centre for
            // the horizontal picture dialog, and adds one 25 by 20 dp TextView per character. An
            // 18-character code gives 18 views.
            case R.id.iv_one_code:
                if (bitmap != null && result != null) {
                    try {
                        bitmap = QRCodeUtil.CreateOneDCode(result, DisplayUtil.dip2px(getActivity(), 300), DisplayUtil.dip2px(getActivity(), 100));
                    } catch (WriterException e1) {
                        e1.printStackTrace();
                    }

                    Matrix m = new Matrix();

                    m.setRotate(90, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                    WindowManager wm = getActivity().getWindowManager();
                    HSDialog hsDialog = new HSDialog(getActivity()).BuildHorizionPic(wm);
                    hsDialog.getSimaplePic().setImageBitmap(rotated);
                    hsDialog.getSimaplePic().setScaleType(ImageView.ScaleType.FIT_XY);

                    char[] chrCharArray = result.toCharArray();
                    for (int i = 0; i < chrCharArray.length; i++) {
                        TextView textView = new TextView(getActivity());
                        textView.setText(String.valueOf(chrCharArray[i]));
                        textView.setTextSize(18.0f);
                        textView.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil
                                .dip2px(getActivity(), 25), DisplayUtil.dip2px(
                                getActivity(), 20));
                        textView.setLayoutParams(layoutParams);
                        hsDialog.getLinearLayout().addView(textView);
                        // A 10 ms animation with fillAfter leaves each character turned 90 degrees
                        // to match the rotated barcode.
                        RotateAnimation animation = new RotateAnimation(0f, 90,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(10);
                        animation.setFillAfter(true);
                        textView.setAnimation(animation);
                        animation.startNow();
                    }
                }
                break;
            case R.id.iv_two_code:
                if (twoCodeBitmap != null) {
                        WindowManager windowManager = getActivity().getWindowManager();
                        // The square dialog side is 0.8 times width, truncated to int: a width of
                        // 1080 gives 864.
                        HSDialog hsDialog = new HSDialog(mContext).BuildWatchPic(windowManager, (int) (width * 0.8), (int) (width * 0.8));

                        if (isAdded()) {
                            hsDialog.getCodeBackgroundLayout().setBackgroundColor(resources.getColor(R.color.white));
                        }
                        hsDialog.getSimaplePic().setImageBitmap(twoCodeBitmap);
                        hsDialog.show();

                }
                break;
            // Any open amount-setting activity is finished first, so only one exists; both
            // triggers are then disabled for 2000 ms so a quick double tap opens it once.
            case R.id.iv_already_setting_password:
            case R.id.tv_setting_no_password:
                HSActivityManager actManager = HSActivityManager.create();
                Activity activity = actManager.findActivity(HsxtPayAmountSettingActivity.class);
                if (activity != null) {
                    actManager.finishActivity(activity);
                }
                Intent intentAmount = new Intent(mContext, HsxtPayAmountSettingActivity.class);
                intentAmount.putExtra("isFrush", true);
                mContext.startActivity(intentAmount);

                llAlreadySettingPassword.setClickable(false);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        llAlreadySettingPassword.setClickable(true);
                    }
                }, 2000);

                tvSettingNoPassword.setClickable(false);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        tvSettingNoPassword.setClickable(true);
                    }
                }, 2000);

                break;
            case R.id.tv_payment_limited_to_face_use:
                // Regenerates the code on demand with the same path as the timer.
                timerGenerateCode();
                break;
        }
    }

    /**
     * Without a stored user it calls Utils.noLogin. Otherwise it sends userType "2" for a card
     * holder and "1" for anyone else, plus the current time in milliseconds. Only retCode "200"
     * changes the password views, a parse failure is printed and ignored, and HSHud is dismissed
     * on both success and failure.
     */
    private void checkInfoStatus() {
        User user = (User) Utils.getObjectFromPreferences();
        if (user == null) {
            Utils.noLogin(mContext, "blue");
        } else {
            StringParams params = new StringParams();
            params.put("custId", user.getCustId());
            if (user.getCardHolder()) {
                params.put("userType", "2");
            } else {
                params.put("userType", "1");
            }
            params.put("perResNo", user.getResNo());
            params.put("time", System.currentTimeMillis() + "");

            String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_CUSTOMER_CHECKINFOSTATUS);
            UrlRequestUtils.getNoDialog(mContext, url, params, new ServiceCallback() {
                @Override
                public void onSuccessJson(String t) {
                    super.onSuccessJson(t);
                    try {
                        JSONObject obj = JSON.parseObject(t);
                        String retCode = obj.getString("retCode");
                        Log.i("retCode is ", retCode);
                        if ("200".equals(retCode)) {
                            JSONObject data = obj.getJSONObject("data");
                            String address = data.getString("address");
                            String secret = data.getString("secret");
                            String isSetTradePwd = data.getString("isSetTradePwd");
                            if ("1".equals(isSetTradePwd)) {
                                isSetPwd = true;
                                llNoSettingPassword.setVisibility(View.GONE);
                                llAlreadySettingPassword.setVisibility(View.VISIBLE);
                            } else {
                                isSetPwd = false;
                                llNoSettingPassword.setVisibility(View.VISIBLE);
                                llAlreadySettingPassword.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    HSHud.dismiss();
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    HSHud.dismiss();
                }
            });
        }
    }


    /**
     * The latest pay code, or null when none is valid. It can be written on the Timer thread and
     * is read by the handler, the getImg worker and the click handlers.
     */
    String result;

    /**
     * A card holder uses channel "21" with resNo, and anyone else uses channel "22" with userName.
     * The generator's "-1" becomes null; a null user, an empty key or any exception also return
     * null.
     */
    public String getPaycode(User user) throws UnsupportedEncodingException {
        try {
            PayCode payCode = new PayCode();
            if (user != null) {
                String channelId;
                String userId;
                if (user.getCardHolder()) {
                    channelId = "21";
                    userId = user.getResNo();
                } else {
                    channelId = "22";
                    userId = user.getUserName();
                }

                String result = null;
                String key = user.getSecretKey();
                if (!StringUtils.isEmpty(key)) {
                    long nTime;
                    // Positive timestamp: (now - timestamp) / 1000, so now 10 000 and timestamp 4
                    // 000 give 6. Zero or negative: (now + timestamp) / 1000, so timestamp -2 000
                    // gives 8. Integer division truncates.
                    if (HsxtHomeRecFragment.timestamp > 0) {
                        nTime = (System.currentTimeMillis() - HsxtHomeRecFragment.timestamp) / 1000;
                    } else {
                        nTime = (System.currentTimeMillis() + HsxtHomeRecFragment.timestamp) / 1000;
                    }
                    result = payCode.GeneratePayCode(channelId, userId, key, nTime);
                    HSLoger.debug("channelId---" + channelId + ":" + userId + ":" + nTime + ":--result-->" + result);
                }
                if ("-1".equals(result)) {
                    result = null;
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;

    }

    /**
     * Adds nothing to the base lazy loading.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }
}
