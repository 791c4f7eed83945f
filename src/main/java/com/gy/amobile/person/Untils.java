/*
 * Static UI helpers: a 500 ms fast-click check, a mapping from a 0–100 score to a half-star
 * RatingBar value, a two-second view lock, and a background thread that clears logcat and then
 * reads its output until a matching line appears. The only shared state is the two static fields,
 * lastClickTime and mKeepListenFlag.
 */
package com.gy.amobile.person;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;

import com.gy.mobile.gyaf.HSLoger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 工具类
 *
 *
 */
public class Untils {
    private static long lastClickTime;
    /**
     * Returns true when called within 500 ms of the last accepted call. Only a false result stores
     * the new time, so rapid calls keep measuring from the first accepted one. Example: accepted
     * at 1000, a call at 1300 returns true, and a call at 1600 returns false and stores 1600.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = true;
        if (time - lastClickTime < 500) {
            flag = true;
        } else {
            lastClickTime = time;
            flag = false;
        }
        return flag;
    }
    //服务评价--星星数
    public static void setScore(RatingBar view,float score) {
        // Scores fall into 10-point bands: above 0 up to 60 gives 1 star, and each further band
        // adds 0.5, up to 3 for 90–100; for example, 85 gives 2.5. Zero, negative values, values
        // above 100 and NaN reach the else branch and show 0.
        if (score > 0 && score <= 60) {
            view.setRating(1);
        } else if (score > 60 && score <= 70) {
            view.setRating((float) 1.5);
        } else if (score > 70 && score <= 80) {
            view.setRating(2);
        } else if (score > 80 && score <= 90) {
            view.setRating((float) 2.5);
        } else if (score > 90 && score <= 100) {
            view.setRating(3);
        } else {
            view.setRating(0);
        }
    }
    /**
     * @Description: 锁定界面当前按钮2s, 让用户不能进行选择其他按钮
     * @param view
     */
    public static void getViewLockIn2s(final View view){
        view.setEnabled(false);
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the UI thread. The re-enable then runs on that thread after 2000
        // ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 2000);
    }


    private static boolean mKeepListenFlag = true;
    public static void ListenLog() {
        Thread readLog = new Thread(new Runnable() {

            @Override
            public void run() {
                Log.v("Fuck", "Start listening log");

                Process process = null;
                String[] cmds = {"logcat","-c"};
                String shellCmd = "logcat";
                InputStream is = null;
                DataInputStream dis = null;

                Runtime runtime = Runtime.getRuntime();
                try {
                    //先清除一遍日志
                    Process clearProcess = runtime.exec(cmds);
                    try {
                        clearProcess.waitFor();
                    } finally {
                        clearProcess.destroy();
                    }

                    process = runtime.exec(shellCmd);
                    is = process.getInputStream();
                    dis = new DataInputStream(is);

                    String line;
                    // readLine is evaluated before the flag, so once the flag is cleared the loop
                    // still blocks until one more line arrives or the stream ends.
                    while ((line = dis.readLine()) != null && mKeepListenFlag) {
                        // The first line that does not contain the remote process name clears the
                        // flag, so the loop ends after the next read.
                        if (!line.contains("com.gy.amobile.person:remote")) {
                            Log.v("Fuck", line);
                            HSLoger.debug("被卸载了--------------");
                            mKeepListenFlag = false;
                        }
                    }

                    Log.v("Fuck", "finished listen");

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether reading ended normally or by an IOException; it closes the
                    // streams and kills the logcat process, and close errors are only printed.
                    try {
                        if (dis != null) {
                            dis.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (process != null) {
                            process.destroy();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The flag is static, so it is reset before each start. Every listener thread reads the
        // same flag, so clearing it in one stops them all at their next line.
        mKeepListenFlag = true;
        readLog.start();
    }
}
