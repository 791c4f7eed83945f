/*
 * Keeps one long toast on screen by showing it again on the main looper every 3300 ms, from
 * showToast until stopToast. Text set through setText is used by the next repeat.
 */
package com.gy.amobile.person.lib.calendarlistview;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Description:
 * 自定义Toast
 */
public class CustomToast {

    /**  主线程的上下文环境 */
    private Context             context;

    /**  Toast的信息  */
    private Toast               toast   = null;

    /**  设置任务使用的Handler  */
    private Handler             handler = null;

    /**  Toast 显示的自我检测任务 */
    private Runnable            toastThread = new Runnable() {
        @Override
        public void run() {
            toast.show();
            // The task posts itself again, so the loop runs until stopToast removes the pending
            // callback and cancels the toast.
            handler.postDelayed(toastThread, 3300);
        }
    };

    public CustomToast(Context context) {
        this.context = context;
        handler = new Handler(this.context.getMainLooper());
        toast = Toast.makeText(this.context, "", Toast.LENGTH_LONG);
    }

    public void setText(String text) {
        toast.setText(text);
    }

    public void showToast() {
        handler.post(toastThread);
    }

    public void stopToast() {
        if (handler != null) {
            handler.removeCallbacks(toastThread);
        }

        if (toast != null) {
            toast.cancel();
        }
    }
}
