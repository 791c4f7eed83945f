/*
 * Shows one app-wide loading or message dialog and hides it again after a timeout. Every show
 * method first calls dismiss(), then setDialog tries to build a fresh HSHudDialog, shows it and
 * calls autoDismiss. autoDismiss starts a timer thread that sleeps and then posts message 0 to the
 * static handler. The handler dismisses the dialog and fires any stored callback once. The dialog,
 * last context, timer threads and callback all live in static fields, so at most one dialog is
 * tracked and each show call replaces the previous one.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.gy.mobile.gyaf.R;

public class HSHud {

    /**
     * The dialog currently tracked, or null; setDialog replaces it and dismiss() clears it.
     */
    private static HSHudDialog dialog;

    /**
     * Last context given to setDialog; the no-argument isContextValid() tests this one, so
     * dismiss() depends on the most recent caller's Activity.
     */
    private static Context context;

    /**
     * Timer behind the current auto-dismiss; autoDismiss interrupts and replaces it.
     */
    private static Thread dismissTimerThread;

    /**
     * Timer used by autoShow, which posts message 1 instead of 0.
     */
    private static Thread showTimerThread;

    private static HSHudDismissCallback callback;

    private static long AUTOSHOWTIME = 1000;

    //显示风火轮
    public static void showLoadingMessage(Context ctx, String msg, boolean cancel) {
        try {
            // Closing the old dialog first keeps dialogs from stacking, because setDialog only
            // overwrites the reference.
            dismiss();
            if (ctx != null) {
                setDialog(ctx, msg, R.drawable.hs_spinner, cancel);
                if (dialog != null) {
                    dialog.show();
                    // Loading dialogs close after 15 seconds unless a later show call restarts the
                    // timer.
                    autoDismiss(15000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when no dialog exists and when one exists but is hidden.
     */
    public static boolean isShowDialog() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    //显示风火轮
    public static void showLoadingMessage(Context ctx, String msg, boolean cancel, boolean isLongTime) {
        try {
            dismiss();
            if (ctx != null) {
                setDialog(ctx, msg, R.drawable.hs_spinner, cancel);
                if (dialog != null) {
                    dialog.show();
                    // isLongTime stretches the timeout from 15 to 60 seconds.
                    if (isLongTime) {
                        autoDismiss(60000);
                    } else {
                        autoDismiss(15000);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLoadingMessage(Context ctx) {
        try {
            dismiss();
            if (ctx != null) {
                // Spinner with no text that the back key cannot cancel.
                setDialog(ctx, "", R.drawable.hs_spinner, false);
                if (dialog != null) {
                    dialog.show();
                    autoDismiss(15000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLoadingMessage(Context ctx, String msg) {
        try {
            dismiss();
            if (ctx != null) {
                setDialog(ctx, msg, R.drawable.hs_spinner, false);
                if (dialog != null) {
                    dialog.show();
                    autoDismiss(15000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示错误信息
    public static void showErrorMessage(Context ctx, String msg) {
        try {
            dismiss();
            if (ctx != null) {
                setDialog(ctx, msg, R.drawable.hs_spinner, true);
                if (dialog != null) {
                    dialog.show();
                    // Error, success and info dialogs are cancelable and close after 2 seconds
                    // instead of 15.
                    autoDismiss(2000);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示成功信息
    public static void showSuccessMessage(Context ctx, String msg) {
        // With a null ctx setDialog does nothing, so whether anything shows depends on whether
        // dismiss() cleared the previous dialog.
        dismiss();
        setDialog(ctx, msg, R.drawable.hs_spinner, true);
        if (dialog != null) {
            dialog.show();
            autoDismiss(2000);

        }
    }

    //显示成功信息
    public static void showSuccessMessage(Context ctx, String msg, HSHudDismissCallback callback) {
        dismiss();
        setDialog(ctx, msg, R.drawable.hs_spinner, true);
        // The callback is stored statically and only assigned here. It is cleared once it fires,
        // so later timed dismissals from other show methods do not call it again.
        HSHud.callback = callback;
        // The callback is stored even when no dialog was created, and then waits for the next
        // timed dismissal of any later dialog.
        if (dialog != null) {
            dialog.show();
            autoDismiss(2000);

        }
    }

    //显示普通信息
    public static void showInfoMessage(Context ctx, String msg) {
        dismiss();
        setDialog(ctx, msg, R.drawable.hs_spinner, true);
        if (dialog != null) {
            dialog.show();
            autoDismiss(2000);
        }
    }


    /**
     * Stores ctx before checking it, so even a finishing Activity becomes the context dismiss()
     * tests later. The old dialog only has its frame callbacks stopped here and is not dismissed,
     * which is why callers run dismiss() first. The resId argument is not read.
     */
    private static void setDialog(Context ctx, String msg, int resId, boolean cancel) {
        if (ctx != null) {
            try {
                context = ctx;
                if (isContextValid()) {
                    if (dialog != null) {
                        dialog.clearHandlerMessage();
                    }
                    // createDialog repeats the same validity check, so it returns non-null on this
                    // path.
                    dialog = HSHudDialog.createDialog(ctx);
                    dialog.setMessage(msg);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(cancel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void dismiss() {
        // Does nothing when the last context is not a live Activity, leaving the dialog reference
        // set.
        if (isContextValid() && dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Interrupting a live timer makes its sleep throw so it never posts, and removeMessages(0)
     * drops a message it already queued. Example: a loading dialog shown at t=0 s (15 s timeout),
     * then an error at t=5 s restarts the timer at 2 s, so the dialog closes at t=7 s.
     */
    private static void autoDismiss(final long time) {
        if (dismissTimerThread != null && dismissTimerThread.isAlive()) {
            dismissTimerThread.interrupt();
            handler.removeMessages(0);
            dismissTimerThread = null;
        }
        dismissTimerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sleeps off the UI thread; the handler performs the actual dismissal.
                    Thread.sleep(time);
                    handler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        dismissTimerThread.start();
    }

    private static void autoShow(final long time) {
        if (showTimerThread != null && showTimerThread.isAlive()) {
            showTimerThread.interrupt();
            showTimerThread = null;
        }
        showTimerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time);
                    handler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        showTimerThread.start();
    }


    /**
     * Only an Activity that is not finishing counts; other contexts make setDialog build nothing
     * and dismiss() do nothing.
     */
    private static boolean isContextValid() {
        if (context != null && (context instanceof Activity || context instanceof FragmentActivity)) {
            return !((Activity) context).isFinishing();
        } else {
            return false;
        }
    }

    /**
     * Same test on a given context; HSHudDialog.createDialog uses it.
     */
    public static boolean isContextValid(Context context) {
        if (context != null && (context instanceof Activity || context instanceof FragmentActivity)) {
            return !((Activity) context).isFinishing();
        } else {
            return false;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first loads HSHud, and the
     * timer threads post here. For message 0, the callback field is cleared before onDismiss runs,
     * so a callback that shows another success dialog with its own callback keeps the new one.
     */
    private static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                HSHud.dismiss();
                if (callback != null) {
                    HSHudDismissCallback cb = callback;
                    callback = null;
                    cb.onDismiss();
                }
            }
            if (msg.what == 1) {
                if (dialog != null) {

                    dialog.show();
                }
            }
        }
    };

    /**
     * Only affects the current dialog; the next show call builds a new dialog with its own flag.
     */
    public static void setCancelable(boolean cancel) {
        if (dialog != null) {
            dialog.setCancelable(cancel);
        }
    }

    //切换加载框的背景
    public static void setBackgroundProgressBar(Context context) {
        // Call after a show method, because ll_progressBar is only looked up in
        // HSHudDialog.show().
        if (dialog != null && context != null) {
            dialog.setProgressBarBackground(context);
        }
    }


}
