/*
 * Wraps the support-library fingerprint manager to run one authentication session at a time and
 * report each outcome to a listener held by weak reference. The constructor looks up the manager
 * and records hardware support, and can build a CryptoObjectCreator whose prepared crypto object
 * starts authentication. Starting authentication creates a cancellation signal and one shared
 * system callback on demand, then calls authenticate, falling back to no crypto object if that
 * throws. The callback updates mState and forwards success, failure and error; each failure raises
 * mFailedTimes and may cancel and schedule a retry on the main thread. onDestroy cancels and drops
 * every reference.
 */
package com.gy.amobile.person.refactor.im.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.util.Log;

import java.lang.ref.WeakReference;

/** 指纹识别处理核心类 */
public class FingerprintCore {

    /**
     * States are NONE, CANCEL and AUTHENTICATING. Every system callback except a help hint
     * resets the state to NONE. Only cancelAuthenticate sets CANCEL.
     */
    private static final int NONE = 0;
    // 已取消认证
    private static final int CANCEL = 1;
    // 指纹内部认证状态
    private static final int AUTHENTICATING = 2;
    /**
     * Read only by isAuthenticating; changed by start, cancel and each system callback.
     */
    private int mState = NONE;
    private Context context;
    // 错误次数
    private int mFailedTimes = 0;

    private FingerprintManagerCompat mFingerprintManagerCompat;

    /**
     * Computed once in the constructor, so later hardware changes are not reflected.
     */
    private boolean isSupport = false;
    private CryptoObjectCreator mCryptoObjectCreator;

    /**
     * Bound to the main looper, so the delayed retry runs on the main thread whatever thread
     * delivered the failure.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Restarts with the creator's current crypto object; if no creator was built, the retry does
     * nothing.
     */
    private Runnable mFailedRetryRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCryptoObjectCreator != null) {
                startAuthenticate(mCryptoObjectCreator.getCryptoObject());
            }
        }
    };

    /***
     *认证结果接口
     */
    public interface IFingerprintResultListener {
        /***
         * 开始认证结果接口
         * @param isSuccess 开始认证结果
         */
        void onStartAuthenticateResult(boolean isSuccess);

        /***
         * 认证成功
         */
        void onAuthenticateSuccess();

        /***
         * 认证失败
         */
        void onAuthenticateFailed(int msgId);

        /***
         * 认证错误
         */
        void onAuthenticateError(int errMsgId);
    }


    /**
     * Weak so this class does not keep the listener alive; once it is collected, every notify
     * method silently drops results.
     */
    private WeakReference<IFingerprintResultListener> mFpResultListener;
    private CancellationSignal mCancellationSignal;
    private FingerprintManagerCompat.AuthenticationCallback mAuthCallback;
    private Class<FingerprintManagerCompat> aClass;

    public FingerprintCore(Context context, boolean isInitFinger) {
        this.context = context;
        mFingerprintManagerCompat = getFingerprintManager(context);
        // The null check must come first because isHardwareDetected calls the manager; that method
        // swallows any throwable, so a failing probe also yields false.
        this.isSupport = mFingerprintManagerCompat != null && isHardwareDetected();
        // 按需初始化CryptoObject
        if (isInitFinger) {
            initCryptoObject();
        }

        if(mFailedTimes>0){
            mFailedTimes = 0 ;
        }
    }

    /** 初始化CryptoObject，准备完成后开始认证 */
    public void initCryptoObject() {
        // Any failure is reported as a failed start and leaves mCryptoObjectCreator null.
        try {
            // Authentication starts from onDataPrepared, so whenever the creator delivers its
            // crypto object no separate startAuthenticate call is needed.
            mCryptoObjectCreator = new CryptoObjectCreator(new CryptoObjectCreator.ICryptoObjectCreateListener() {
                @Override
                public void onDataPrepared(FingerprintManagerCompat.CryptoObject cryptoObject) {
                    startAuthenticate(cryptoObject);
                }
            });
        } catch (Throwable e) {
            notifyStartAuthenticateResult(false, Log.getStackTraceString(e));
        }
    }

    public void setFingerprintManager(IFingerprintResultListener fingerprintResultListener) {
        mFpResultListener = new WeakReference<>(fingerprintResultListener);
    }

    /** 开始认证 */
    public void startAuthenticate() {
        // Passes null when no creator exists, which authenticate accepts as authentication without
        // a crypto object.
        startAuthenticate(mCryptoObjectCreator != null ? mCryptoObjectCreator.getCryptoObject() : null);
    }

    /**
     * @return 是否正在认证
     */
    public boolean isAuthenticating() {
        return mState == AUTHENTICATING;
    }

    // 调用系统指纹认证流程，失败时不带CryptoObject重试一次
    private void startAuthenticate(FingerprintManagerCompat.CryptoObject cryptoObject) {
        // Must run before authenticate so the signal and callback exist; after cancelAuthenticate
        // it builds a new signal because the old one was cleared.
        prepareData();
        mState = AUTHENTICATING;
        boolean isAuthSuccess = true ;
        try {
            mFingerprintManagerCompat.authenticate(cryptoObject, 0, mCancellationSignal, mAuthCallback, null);
            // Success here means only that the system accepted the request, not that a finger
            // matched.
            notifyStartAuthenticateResult(isAuthSuccess, "");
        } catch (Exception e) {
            // Any exception from the first call triggers one more attempt without crypto; a failed
            // start is reported only if that also throws.
            try {
                mFingerprintManagerCompat.authenticate(null, 0, mCancellationSignal, mAuthCallback, null);
                notifyStartAuthenticateResult(isAuthSuccess, "");
            } catch (Exception e2) {
                isAuthSuccess = false ;
                notifyStartAuthenticateResult(isAuthSuccess, Log.getStackTraceString(e2));
            }
        }
    }

    private void notifyStartAuthenticateResult(boolean isSuccess, String exceptionMsg) {
        if (isSuccess) {
            if (mFpResultListener!=null && mFpResultListener.get() != null)
                mFpResultListener.get().onStartAuthenticateResult(true);
        } else {
            if (mFpResultListener!=null && mFpResultListener.get() != null)
                mFpResultListener.get().onStartAuthenticateResult(false);
        }
    }

    /** 认证成功 */
    private void notifyAuthenticationSucceeded() {
        if (mFpResultListener!=null && mFpResultListener.get() != null)
            mFpResultListener.get().onAuthenticateSuccess();
    }

    /** 认证错误 */
    private void notifyAuthenticationError(int errMsgId, CharSequence errString) {
        if (mFpResultListener!=null && mFpResultListener.get() != null)
            mFpResultListener.get().onAuthenticateError(errMsgId);
    }

    /** 认证失败 */
    private void notifyAuthenticationFailed(int msgId, String errString) {
        if (mFpResultListener!=null && mFpResultListener.get() != null)
            mFpResultListener.get().onAuthenticateFailed(msgId);
    }

    /** 构建系统指纹认证所需对象 */
    private void prepareData() {
        if (mCancellationSignal == null) {
            mCancellationSignal = new CancellationSignal();
        }
        if (mAuthCallback == null) {
            mAuthCallback = new FingerprintManagerCompat.AuthenticationCallback() {
                // Holds the last code from onAuthenticationError; onAuthenticationFailed reports
                // it, so a failure before any error reports 0.
                public int errMsgId ;
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    this.errMsgId =errMsgId ;
                    mState = NONE;
                    notifyAuthenticationError(errMsgId, errString);
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    mState = AUTHENTICATING;
                }

                @Override
                public void onAuthenticationFailed() {
                    mState = NONE;
                    notifyAuthenticationFailed(errMsgId,"");
                    // Counts failures across restarts; no method resets it after construction, so
                    // it keeps growing for the life of this instance.
                    mFailedTimes++;
                    onFailedRetry(mFailedTimes);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    mState = NONE;
                    notifyAuthenticationSucceeded();
                }
            };
        }
    }

    /** 取消认证 */
    public void cancelAuthenticate() {
        if (mCancellationSignal != null) {
            // State is set before cancel so isAuthenticating already reads false; the signal is
            // then dropped because a cancelled signal stays cancelled, and the next start builds a
            // new one.
            mState = CANCEL;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    public CancellationSignal getmCancellationSignal() {
        return mCancellationSignal;
    }

    /** 失败重试 */
    private void onFailedRetry(int msgId) {
        // The argument is the running failure count: counts 1 and 2 cancel and retry after 300 ms,
        // count 3 schedules nothing, and 4 and above retry again.
        if (msgId != 3) {
            cancelAuthenticate();
            // Removing first keeps at most one retry pending when failures arrive within 300 ms.
            mHandler.removeCallbacks(mFailedRetryRunnable);
            mHandler.postDelayed(mFailedRetryRunnable, 300);
        }
    }

    /** 设备是否支持指纹功能，只要有指纹硬件就是true，与是否已录入没关系 */
    public boolean isSupport(){
        return isSupport;
    }

    /** 是否检测到指纹硬件 */
    public boolean isHardwareDetected(){
        boolean isDetected = false ;
        try{
            isDetected = mFingerprintManagerCompat.isHardwareDetected();
        }catch (Throwable ex){}
        return isDetected;
    }

    /*** 是否已录入指纹 */
    public boolean isHasEnrolledFingerprints(){
        boolean hasEnrolled = false ;
        try{
            // Any exception yields false, so false means either no enrolled fingerprints or no way
            // to ask.
            hasEnrolled = mFingerprintManagerCompat.hasEnrolledFingerprints();
        }catch (Exception ex){
            //不支持指纹,返回
        }
        return hasEnrolled;
    }

    /** 获取指纹管理器，获取失败时返回null */
    public static FingerprintManagerCompat getFingerprintManager(Context mContext) {
        FingerprintManagerCompat fingerprintManagerCompat = null;
        try {
            // Any exception leaves the result null, which the constructor turns into isSupport
            // false.
            fingerprintManagerCompat = FingerprintManagerCompat.from(mContext);
        } catch ( Exception ex) {
        }
        return fingerprintManagerCompat;
    }

    /** 释放资源 */
    public void onDestroy() {
        // Cancel runs while the signal is still referenced, so the system session stops before
        // references are cleared.
        cancelAuthenticate();
        mHandler = null;
        mAuthCallback = null;
        mFpResultListener = null;
        mCancellationSignal = null;
        mFingerprintManagerCompat = null;
        if (mCryptoObjectCreator != null) {
            mCryptoObjectCreator.onDestroy();
            mCryptoObjectCreator = null;
        }
    }

    /** 判断锁屏是否设置了密码 */
    public static boolean startFingerprintRecognitionUnlockScreen(Context context){
        boolean isOpenLockScreenPwd = false ;
        try {
            // Any exception while building or querying the manager returns false, the same as no
            // lock screen password.
            KeyguardLockScreenManager mKeyguardLockScreenManager = new KeyguardLockScreenManager(
                    context);
            //判断是否锁屏是否设置密码
            isOpenLockScreenPwd = mKeyguardLockScreenManager.isOpenLockScreenPwd();
        } catch (Exception e) {}
        return isOpenLockScreenPwd;
    }
}
