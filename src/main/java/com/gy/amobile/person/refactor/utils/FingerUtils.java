/*
 * Wraps a FingerprintCore session in an HSSingleDialog prompt and reports the outcome to a
 * FingerPrintCallBack. The constructor builds the dialog and registers mResultListener with the
 * core. A caller then shows the prompt with showFingerDialog and starts matching with
 * startFingerprintRecognition. Results return through mResultListener, which restyles the dialog
 * and forwards the outcome to the callback. FailedAccount and the title passed to showFingerDialog
 * are state shared between calls: the count ends the session on the third failed match, and the
 * title picks the payment or login wording. release() destroys the core and dismisses the dialog.
 */
package com.gy.amobile.person.refactor.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.widget.HSSingleDialog;
import com.gy.amobile.person.refactor.im.util.CryptoObjectCreator;
import com.gy.amobile.person.refactor.im.util.FingerprintCore;
import com.gy.amobile.person.refactor.im.util.KeyguardLockScreenManager;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

/**
 * 指纹操作类
 *
 */
public class FingerUtils {

    /**
     * Receives every outcome; left null, failed matches are never counted and no fallback is
     * triggered.
     */
    private FingerPrintCallBack callback;

    private HSSingleDialog dialog;
    private Context context;
    /**
     * Counts failed matches in the current session. It is reset to 0 when a session starts and
     * when it reaches 3.
     */
    private int FailedAccount = 0;
    private Animation animation; // 动画
    private String title;

    /***
     * 跳转到系统设置
     */
    private static final String ACTION_SETTING = "android.settings.SETTINGS";
    /**
     * Toast text for the third failure. showDialogFailedMessage fills it just before
     * onAuthenticateFailed reads it, so it follows the current title.
     */
    private String fingerCheckFailed;


    // 高级指纹
    private FingerprintCore mFingerprintCore;
    // 识别回调
    private com.fingerprints.service.FingerprintManager.IdentifyCallback mIdentifyCallback;
    // 加密
    private CryptoObjectCreator mCryptoObjectCreator;
    // 开启锁键盘
    private static KeyguardLockScreenManager mKeyguardLockScreenManager;
    // 兼容低版本指纹
    private FingerprintManagerCompat mfingerprintManager;
    // 取消操作
    private CancellationSignal mCancellationSignal;
    private FingerprintManagerCompat.AuthenticationCallback mAuthCallback;


    /*** 指纹回调状态 */
    public interface FingerPrintCallBack {

        void transactionPassword(final View view, int positon);

        void errorAcountmax(final HSSingleDialog hsSingleDialog, int num);

        void clickFingerLogoCall(int num);

        void onAuthenticateSuccess();
    }

    public FingerUtils(Context context) {

        this.context = context;
        // The dialog is built once here and reused by every show, failure and dismiss call in this
        // class.
        dialog = HSSingleDialog.getHsSingleDialog();
        dialog.buildDialog(context, false);
        mfingerprintManager = FingerprintCore.getFingerprintManager(context);
        mFingerprintCore = new FingerprintCore(context, true);
        // Field initializers run before the constructor body, so mResultListener is already
        // assigned when it is handed to the core here.
        mFingerprintCore.setFingerprintManager(mResultListener);
        mFingerprintCore.initCryptoObject();
    }

    /***
     * 设置接口回调
     *
     * @param callBack
     */
    public void setFingerPrintCallBack(FingerPrintCallBack callBack) {
        this.callback = callBack;
    }


    private FingerprintCore.IFingerprintResultListener mResultListener = new FingerprintCore.IFingerprintResultListener() {
        @Override
        public void onAuthenticateSuccess() {
            if (dialog != null) {
                dialog.dissmiss();
            }
            if (null != callback) {
                callback.onAuthenticateSuccess();
            }

        }

        @Override
        public void onStartAuthenticateResult(boolean isSuccess) {

        }

        @Override
        public void onAuthenticateFailed(int errMsgId) {
            try {
                // The title text is swapped first, then showDialogFailedMessage shakes it and
                // switches the dialog to two buttons.
                dialog.setTitle(context.getString(R.string.fingerprint_recognition_error));
                showDialogFailedMessage(errMsgId);
                if (null != callback) {

                    // Example: failures 1 and 2 only update the dialog; failure 3 shows the toast,
                    // closes the dialog, resets the count to 0 and passes that 0 to
                    // transactionPassword, so the caller can fall back to a password.
                    FailedAccount++;
                    if (FailedAccount == 3) {

                        ViewInject.toast(fingerCheckFailed);
                        dialog.dissmiss();
                        FailedAccount = 0;
                        callback.transactionPassword(null, FailedAccount);
                        cancelFingerprintRecognition();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onAuthenticateError(int errMsgId) {
            try {
                // If the device is currently in keyguard restricted input mode, matching is
                // cancelled and the prompt closed. The errMsgId branch below still runs
                // afterwards.
                KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                boolean flag = mKeyguardManager.inKeyguardRestrictedInputMode();
                if (flag) {
                    cancelFingerprintRecognition();
                    dialog.dissmiss();
                }
                //指纹触发了锁定状态
                if (errMsgId == 7) {
                    // The lockout case stops matching and hands the dialog and the code to
                    // errorAcountmax. Every other error code goes to clickFingerLogoCall instead.
                    cancelFingerprintRecognition();
                    if (null != callback) {
                        dialog.dissmiss();
                        callback.errorAcountmax(dialog, errMsgId);
                    }
                } else {
                    if (null != callback) {
                        callback.clickFingerLogoCall(errMsgId);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 开始指纹识别
     */
    public void startFingerprintRecognition() {
        // Each new session starts with a fresh failure count.
        if (FailedAccount > 0) {
            FailedAccount = 0;
        }
        if (mFingerprintCore.isSupport()) {
            // No session is started when no fingerprint is enrolled or one is already running, so
            // repeated calls never stack two sessions.
            if (mFingerprintCore.isHasEnrolledFingerprints() && !mFingerprintCore.isAuthenticating()) {
                mFingerprintCore.startAuthenticate();
            }
        } else {
            ViewInject.toast(context.getString(R.string.fingerprint_recognition_not_support));
        }
    }


    /**
     * 显示识别失败的提示及按钮
     */
    private void showDialogFailedMessage(final int errMsgId) {

        // The animation is kept in a field so that showFingerDialogRect can clear it from the
        // title the next time the prompt opens.
        animation = AnimationUtils.loadAnimation(context, R.anim.myanim);
        animation.setFillAfter(true);//设置动画后图片会显示在运动后的位置
        dialog.getTvTitle().setAnimation(animation);//给标题添加动画
        dialog.setDoubleVisiable(true);

        // Only an exact match with the payment verification title gives the trading password
        // wording. Any other title, including an empty one, gives the login wording.
        if (!StringUtils.isEmpty(title) && title.equals(context.getResources().getString(R.string.verification_finger_payment))) {
            dialog.setRightButtonText(context.getString(R.string.input_trading_pwd_tips));
            fingerCheckFailed = context.getString(R.string.finger_pay_on_check_failed);
        } else {
            dialog.setRightButtonText(context.getString(R.string.use_password_login));
            fingerCheckFailed = context.getString(R.string.finger_check_failed);
        }

        dialog.getBtnRight().setTextColor(context.getResources().getColor(R.color.title_color));
        dialog.getBtnLeft().setTextColor(context.getResources().getColor(R.color.title_color));
        dialog.getBtnRight().setBackgroundResource(R.drawable.yuan_right_white_bottom);
        dialog.getBtnLeft().setBackgroundResource(R.drawable.yuan_left_bottom);
        // Left button: stop matching and close the dialog without notifying the callback.
        dialog.setLeftButtonClick(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                cancelFingerprintRecognition();
                dialog.dissmiss();
            }
        });
        // Right button: passes the error code of the failure that built these buttons to
        // transactionPassword, then stops matching. The dialog itself is not dismissed here.
        dialog.setRightButtonClick(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                if (null != callback) {
                    callback.transactionPassword(null, errMsgId);
                    cancelFingerprintRecognition();
                }
            }
        });

    }

    /**
     * 判断系统是否开启了锁屏密码
     */
    public static boolean startFingerprintRecognitionUnlockScreen(Context context) {
        // The method returns false when the query throws.
        boolean flag = false;
        try {

            // The manager is static, so it is shared by all instances. Any leftover one is
            // destroyed first, and after a normal return the field is null again.
            if (mKeyguardLockScreenManager != null) {
                mKeyguardLockScreenManager.onDestroy();
            }
            mKeyguardLockScreenManager = new KeyguardLockScreenManager(context);
            flag = mKeyguardLockScreenManager.isOpenLockScreenPwd();
            mKeyguardLockScreenManager.onDestroy();
            mKeyguardLockScreenManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /***
     * 取消识别
     */
    public void cancelFingerprintRecognition() {
        if (mFingerprintCore != null) {
            mFingerprintCore.cancelAuthenticate();
        }
    }

    /**
     * 判断指纹是否有效(存在硬件)
     */
    public boolean isHardwareDetected() {
        // Asks the compat manager from the constructor, not FingerprintCore.
        return mfingerprintManager.isHardwareDetected();
    }

    /**
     * 是否存在指纹
     */
    public boolean isHasEnrolledFingerprints() {
        boolean flag = false;
        try {

            // Any exception from the core is reported as false, meaning no fingerprints are
            // enrolled.
            flag = mFingerprintCore.isHasEnrolledFingerprints();
        } catch (Exception e) {

        }
        return flag;
    }


    /**
     * 释放资源
     */
    public void release() {
        if (mFingerprintCore != null) {
            mFingerprintCore.onDestroy();
            // With the core nulled, cancelFingerprintRecognition becomes a no-op, so the
            // dismissDialog call below can still run.
            mFingerprintCore = null;
        }

        if (mKeyguardLockScreenManager != null) {
            mKeyguardLockScreenManager.onDestroy();
            mKeyguardLockScreenManager = null;
        }

        mResultListener = null;
        dismissDialog();
    }


    /**
     * Shows the prompt with the chosen icon colour and show delay.
     */
    public void showFingerDialog(Context context, String title, boolean textColor, boolean isLoginFragment) {
        showFingerDialogRect(context, title, textColor, isLoginFragment);
    }


    /**
     * Uses the red icon and the 200 ms delayed show.
     */
    public void showFingerDialog(Context context, String title) {
        showFingerDialogRect(context, title, true, false);
    }


    private void showFingerDialogRect(Context context, String title, boolean textColor, boolean isLoginFragment) {
        HSLoger.systemOutLog("弹出对话框----showFingerDialogRect");
        if (context != null) {
            // Stored for showDialogFailedMessage, which compares it to choose the failure wording.
            this.title = title;
            // With no enrolled fingerprints the prompt is skipped and the caller goes straight to
            // the password path with code 7.
            if (mFingerprintCore != null && !mFingerprintCore.isHasEnrolledFingerprints()) {
                callback.transactionPassword(null, 7);
            } else {
                // This clears the shake left from a previous failure and returns the dialog to its
                // single Cancel button.
                if (null != animation) {
                    dialog.getTvTitle().setAnimation(null);
                }
                dialog.setDoubleVisiable(false);
                TextView tvTitle = dialog.getTvTitle();
                tvTitle.setText(title);
                Drawable fingerIcon = null;
                // true selects the red fingerprint icon, false the blue one.
                if (textColor) {
                    fingerIcon = context.getResources().getDrawable(R.drawable.red_ic_finger);
                } else {
                    fingerIcon = context.getResources().getDrawable(R.drawable.blue_ic_finger);
                }
                // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized
                // to its minimum dimensions.
                fingerIcon.setBounds(0, 0, fingerIcon.getMinimumWidth(), fingerIcon.getMinimumHeight());
                tvTitle.setCompoundDrawables(null, fingerIcon, null, null);
                tvTitle.setPadding(0, 5, 0, 5);
                dialog.setSingleButtonText(context.getString(R.string.cancel));
                dialog.getBtnSingle().setTextColor(context.getResources().getColor(R.color.title_color));
                dialog.getBtnSingle().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_round_bottom_bg));
                dialog.getBtnSingle().setTextColor(context.getResources().getColor(R.color.blue_text));
                dialog.setSingleButtonClick(new OnClickDoubleEvent() {
                    @Override
                    public void singleClick(View v) {
                        cancelFingerprintRecognition();
                        dialog.dissmiss();
                    }
                });
                if (null != dialog) {
                    try {
                        // Outside the login screen the calling thread sleeps 200 ms before showing
                        // the dialog.
                        if (isLoginFragment) {
                            dialog.show();
                        } else {
                            Thread.sleep(200);
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }

    }


    public void dismissDialog() {
        HSLoger.systemOutLog("弹出对话框----dismissDialog");
        // Matching is cancelled only when the dialog is actually showing. Otherwise the call does
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            cancelFingerprintRecognition();
            dialog.dissmiss();
        }

    }
}
