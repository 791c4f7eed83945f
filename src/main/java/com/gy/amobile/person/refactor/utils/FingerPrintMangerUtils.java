/*
 * Wraps FingerprintManagerCompat to run one fingerprint scan with a prompt dialog and report the
 * outcome to a FingerPrintCallBack. A caller sets the callback, may check isFinger and
 * isHasEnrolledFingerprints, then calls showFingerDialog and startListening. The framework answers
 * through mSelfCancelled, which updates the shared dialog and mState. cancelFingerprintRecognition
 * stops the scan through the CancellationSignal and is reached from the dialog's cancel buttons
 * and from error code 7.
 */
package com.gy.amobile.person.refactor.utils;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.im.util.CryptoObjectCreator;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

public class FingerPrintMangerUtils {
    /**
     * Created once in the constructor and reused: showFingerDialog puts it in single-button mode,
     * and an authentication error other than 7 switches it to two buttons.
     */
    private final HSNewDialog dialog;

    private final static int       CANCEL         = 1;
    private final static int       AUTHENTICATING = 2;
    private final static int       NONE           = 0;
    /**
     * NONE until startListening, AUTHENTICATING while a scan may be running, CANCEL once
     * cancelFingerprintRecognition has stopped it, and NONE again after a success.
     */
    private       int mState         = NONE;
    private Context context;
    private FingerPrintCallBack callback;

    private FingerprintManagerCompat manager;
    /**
     * cancelFingerprintRecognition sets this to null, and startListening creates a new one when needed.
     */
    CancellationSignal mCancellationSignal = new CancellationSignal();
    private CryptoObjectCreator mCryptoObjectCreator;

    public FingerPrintMangerUtils(Context context) {
        // May be null, because getFingerprintManager returns null when
        // FingerprintManagerCompat.from throws.
        manager = getFingerprintManager(context);
        this.context = context;


        dialog = new HSNewDialog(context).buildDialog(false);
    }

    public void setFingerPrintCallBack(FingerPrintCallBack callback) {
        this.callback = callback;
    }

    public boolean isFinger() {
        boolean isFinger = false;
        // Permission is checked before hardware, so at most one toast appears, and the result is
        // true only when both checks pass.
        if (ActivityCompat.checkSelfPermission(context, permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            ViewInject.toast("\u6ca1\u6709\u6307\u7eb9\u8bc6\u522b\u6743\u9650");
        } else {
            if (!manager.isHardwareDetected()) {
                ViewInject.toast("\u6ca1\u6709\u6307\u7eb9\u8bc6\u522b\u6a21\u5757");
            } else {
                isFinger = true;
            }
        }

        return isFinger;
    }

    public void startListening() {
        mState = AUTHENTICATING;
        if (ActivityCompat.checkSelfPermission(context, permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            ViewInject.toast("\u6ca1\u6709\u6307\u7eb9\u8bc6\u522b\u6743\u9650");
        } else {
            if (mCancellationSignal == null) {
                mCancellationSignal = new CancellationSignal();
            }
            // No crypto object, flags 0 and no handler; every result arrives through
            // mSelfCancelled.
            manager.authenticate(null, 0, mCancellationSignal, mSelfCancelled, null);
        }
    }

    public boolean isHasEnrolledFingerprints() {
        boolean b = false;
        // Any exception is swallowed and reported as false, the same answer as having no enrolled
        // fingerprints.
        try {
            if (manager.hasEnrolledFingerprints()) {
                b = true;
            }
        } catch (Exception e) {

        }
        return b;
    }

    public static FingerprintManagerCompat getFingerprintManager(Context context) {
        FingerprintManagerCompat fpm = null;
        try {
            fpm = FingerprintManagerCompat.from(context);
        } catch (Exception e) {
            // The failure is only logged, and the caller receives a null manager.
            HSLoger.systemOutLog("have not class FingerprintManagerCompat");
        }
        return fpm;
    }

    FingerprintManagerCompat.AuthenticationCallback mSelfCancelled = new FingerprintManagerCompat.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            // 7: too many attempts, fingerprint temporarily locked
            if (errMsgId == 7) {
                // After retitling the dialog, cancelling moves the state to CANCEL, so a later
                // cancel call does nothing.
                dialog.setTitle(context.getString(R.string.error_acount_max));
                cancelFingerprintRecognition();

            } else {
                // Any other error shakes the title and shows two buttons: the left one cancels and
                // closes the dialog, and the right one hands over to password entry through the
                // callback.
                dialog.setTitle(context.getString(R.string.fingerprint_recognition_error));
                Animation shake = AnimationUtils.loadAnimation(context, R.anim.myanim);
                dialog.getTvTitle().setAnimation(shake);
                dialog.setDoubleVisiable(true);
                dialog.setRightButtonText(context.getString(R.string.password_login));
                dialog.setLeftButtonClick(new OnClickDoubleEvent() {
                    @Override
                    public void singleClick(View v) {
                        cancelFingerprintRecognition();
                        dialog.dissmiss();
                    }
                });
                dialog.setRightButtonClick(new OnClickDoubleEvent() {
                    @Override
                    public void singleClick(View v) {
                        if (callback != null) {
                            callback.transactionPassword(v);
                        }
                    }
                });
            }

        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            // Authentication keeps running after a help message, so the state stays
            // AUTHENTICATING and cancelFingerprintRecognition can still stop it.
            mState = AUTHENTICATING;
            ViewInject.toast(helpString.toString());
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            // Success ends the session without cancelling, so the signal stays set and the next
            // startListening reuses it.
            mState = NONE;
            if (dialog != null) {
                dialog.dissmiss();
            }

            if (callback != null) {
                callback.onAuthenticateSuccess();
            }
        }

        @Override
        public void onAuthenticationFailed() {
            mState = AUTHENTICATING;
            // A finger that does not match only retitles the dialog; scanning goes on, so the
            // state stays AUTHENTICATING.
            dialog.setTitle(context.getString(R.string.fingerprint_recognition_failed));
        }
    };

    public void cancelFingerprintRecognition() {
        // Acts only while authenticating with a live signal, so repeated calls and calls before
        // startListening do nothing.
        if (mState == AUTHENTICATING && mCancellationSignal != null && mState != CANCEL) {
            HSLoger.systemOutLog("cancelAuthenticate...");
            mState = CANCEL;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    /**
     * The context parameter supplies the resources here, while the callbacks use the context field
     * set in the constructor.
     */
    public void showFingerDialog(Context context, String str) {
        dialog.setDoubleVisiable(false);
        TextView tvTitle = dialog.getTvTitle();
        tvTitle.setText(str);
        Drawable fingerIcon = context.getResources().getDrawable(R.drawable.red_ic_finger);
        // setCompoundDrawables needs bounds to be set; the icon is drawn at half its minimum size,
        // so 96x96 becomes 48x48.
        fingerIcon.setBounds(0, 0, fingerIcon.getMinimumWidth() / 2, fingerIcon.getMinimumHeight() / 2);
        tvTitle.setCompoundDrawables(null, fingerIcon, null, null);
        tvTitle.setPadding(0, 5, 0, 5);
        dialog.setSingleButtonText(context.getString(R.string.cancel));
        dialog.getBtnSingle().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_round_bottom_bg));
        dialog.getBtnSingle().setTextColor(context.getResources().getColor(R.color.blue_text));
        dialog.setSingleButtonClick(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                // Cancelling before dismissing keeps the scan from running on after the dialog
                // closes.
                cancelFingerprintRecognition();
                dialog.dissmiss();
            }
        });
        dialog.show();
    }

    /**
     * Implemented by the caller: onAuthenticateSuccess runs after a match, and transactionPassword
     * runs when the user picks the password button in the error dialog.
     */
    public interface FingerPrintCallBack {
        void onAuthenticateSuccess();

        void transactionPassword(View view);
    }

}
